/*
 * Exercises the team pages of the ICD servlet and the RmCm provider page, building on IcdTest and
 * on the agents t11sue, t11ann and t11bob, with team 1 as the Default team. addTeam opens the
 * configure page and then posts an update as a new record; each test then checks the returned
 * page, the TeamData stored under the iaq.teams kind, or the team each agent is assigned to. Tests
 * that put values into the rmcm.provider or clusterSpecific kinds restore them in a finally block,
 * so later tests see the earlier state.
 */
package com.cisco.appadmin.icd;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.standin.Store;
import com.cisco.wf.admin.iaq.TeamData;

import org.junit.jupiter.api.Test;

/** CC-20 to CC-24: teams and the RmCm provider entry, and the licence check before them. */
class TeamTest extends IcdTest {

    /**
     * The configure request goes first and its answer is discarded; the update then posts
     * isnewrecord=true with an empty teamname_old, and the teamid 1111 in the form is not what the
     * tests rely on, since they look the team up by its name afterwards. Only the name passes
     * through enc; supervisor, agents and queues are placed in the form as given.
     */
    private String addTeam(String name, String supervisor, String agents, String csqs) throws Exception {
        get("/ICD?request_type=team.configure");
        return post("/ICD", "request_type=team.update&teamid=1111&teamname=" + enc(name) + "&teamname_old=&isnewrecord=true"
                + "&supervisorid=" + supervisor + "&secondarysupervisors=&assignedresources=" + agents
                + "&assignedcsqs=" + csqs + "&autoanswer=NO_AUTOANSWER").body();
    }

    @Test
    void theTeamsAreListedWithTheirSupervisor() throws Exception {
        addTeam("t11 Listed", "t11sue", "", "");
        String list = get("/ICD?request_type=team.list").body();
        assertTrue(list.contains("Default") && list.contains("t11 Listed") && list.contains("Sue Tee"), list);
    }

    @Test
    void aTeamPageOffersTheSupervisorsAgentsAndQueues() throws Exception {
        addTeam("t11 Shown", "t11sue", "t11ann", "");
        int id = id("teams", "t11 Shown");
        String page = get("/ICD?request_type=team.configure&teamid=" + id + "&teamname=t11+Shown").body();
        // The supervisor must be the selected option and the assigned agent an option value; the
        // report for the same team then lists the agent by display name.
        assertTrue(page.contains("<option value=\"t11sue\" selected") && page.contains("value=\"t11ann\""), page);
        assertTrue(get("/ICD?request_type=team.openreport&teamid=" + id + "&teamname=t11+Shown").body().contains("Ann Tee"));
    }

    @Test
    void aTeamIsAddedThenChangedAndItsAgentsFollow() throws Exception {
        addTeam("t11 Team", "t11sue", "t11ann", "");
        int id = id("teams", "t11 Team");
        // Adding the team with t11ann in assignedresources moves that agent to the new team's id.
        assertEquals(id, agent("t11ann").getAssignedTeamID());
        get("/ICD?request_type=team.configure&teamid=" + id + "&teamname=t11+Team");
        // The change renames the team, replaces t11ann with t11bob in the agent list and picks
        // AUTOANSWER_WITH_ZIPTONE, which is stored as 1; t11ann, no longer listed, falls back to
        // team 1 while t11bob moves to this team.
        post("/ICD", "request_type=team.update&teamid=" + id + "&teamname=t11+Renamed&teamname_old=t11+Team"
                + "&isnewrecord=false&supervisorid=t11sue&secondarysupervisors=&assignedresources=t11bob&assignedcsqs="
                + "&autoanswer=AUTOANSWER_WITH_ZIPTONE");
        TeamData team = (TeamData) Store.kind("iaq.teams").get(id);
        assertEquals("t11 Renamed", team.getDescName());
        assertArrayEquals(new String[] {"t11bob"}, team.getAgentIdList());
        assertEquals(1, team.getAutoAnswer());
        assertEquals(id, agent("t11bob").getAssignedTeamID());
        assertEquals(1, agent("t11ann").getAssignedTeamID());
    }

    @Test
    void aDuplicateOrSpecialTeamNameIsRefused() throws Exception {
        addTeam("t11 Unique", "", "", "");
        // The duplicate check ignores case, since T11 UNIQUE clashes with t11 Unique; an @ in a
        // name is refused with a may not contain message.
        assertTrue(addTeam("T11 UNIQUE", "", "", "").contains("A team of that name exists already."));
        assertTrue(addTeam("t11@team", "", "", "").contains("may not contain"));
    }

    @Test
    void aTeamIsDeletedItsAgentsGoBackAndTheDefaultTeamStays() throws Exception {
        addTeam("t11 Gone", "", "t11bob", "");
        int id = id("teams", "t11 Gone");
        // Deleting returns the list without the team, removes its store entry and sends t11bob
        // back to team 1; team 1 itself cannot be deleted.
        assertFalse(get("/ICD?request_type=team.delete&teamid=" + id).body().contains("t11 Gone"));
        assertFalse(Store.kind("iaq.teams").containsKey(id));
        assertEquals(1, agent("t11bob").getAssignedTeamID());
        assertTrue(get("/ICD?request_type=team.delete&teamid=1").body().contains("The team could not be deleted."));
    }

    @Test
    void theRmCmEntryShowsTheProviderToAnAdministrator() throws Exception {
        Store.kind("rmcm.provider").put("userID", "t11rmuser");
        Store.kind("rmcm.provider").put("callManager", "cm-a.example,cm-b.example");
        try {
            String page = get("/RmCm").body();
            assertTrue(page.contains("cm-a.example") && page.contains("cm-b.example") && page.contains("t11rmuser"), page);
        } finally {
            Store.kind("rmcm.provider").clear();
        }
    }

    @Test
    void aFailedRmCmReadShowsTheErrorPage() throws Exception {
        Store.kind("rmcm.provider").put("userID", "t11rmuser");
        // Store put returns the previous value, which the finally block puts back so the
        // unreadable cluster entry reaches no other test.
        Object cluster = Store.kind("clusterSpecific").put("cluster", "unreadable");
        try {
            assertTrue(get("/RmCm").body().contains("The RmCm provider could not be shown."));
        } finally {
            Store.kind("clusterSpecific").put("cluster", cluster);
            Store.kind("rmcm.provider").clear();
        }
    }

    @Test
    void onceSetupIsDoneTheRefusedLicenceKeepsThePagesClosed() throws Exception {
        // With setup marked DONE the licence is refused, so the skill list offers no Add new
        // action and the RmCm page loses its provider content.
        setupState("DONE");
        assertFalse(get("/ICD?request_type=skill.list").body().contains("Add new"));
        assertFalse(get("/RmCm").body().contains("Unified CM"));
    }
}
