/*
 * Drives the skill and contact service queue pages of the /ICD servlet through HTTP requests. It
 * checks both the returned HTML and the records left in the Store under the kinds iaq.skills and
 * iaq.csqs. Each test creates its own t11-prefixed records through the inherited helpers, then
 * finds them again by name with id, which the tests expect to give -1 once a name is gone. A queue
 * is built in steps: a GET of csd.configure, a csd.configure.next post with the general settings,
 * and then either a skill selection or a csd.rg.update post naming a resource group.
 */
package com.cisco.appadmin.icd;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.standin.Store;
import com.cisco.wf.admin.iaq.EventServiceDeskData;

import org.junit.jupiter.api.Test;

/** CC-01 to CC-10: skills and voice contact service queues. */
class SkillAndQueueTest extends IcdTest {

    /**
     * Reads the saved queue straight from the store, so assertions see what the servlet persisted
     * rather than what it rendered; the cast assumes the iaq.csqs kind holds EventServiceDeskData
     * records.
     */
    private EventServiceDeskData csq(String name) {
        return (EventServiceDeskData) Store.kind("iaq.csqs").get(id("csqs", name));
    }

    @Test
    void skillsAreListedAndSortedByName() throws Exception {
        addSkill("t11 Alpha");
        // Only the second add's page is checked, since by then it must list both skills.
        String list = addSkill("t11 Beta");
        assertTrue(list.contains("t11 Alpha") && list.contains("t11 Beta"), list);
        // Here the direction called up gives descending names: indexOf must find Beta before
        // Alpha.
        String descending = get("/ICD?request_type=skill.sort&sort_by=1&sort_dir=up").body();
        assertTrue(descending.indexOf("t11 Beta") < descending.indexOf("t11 Alpha"));
    }

    @Test
    void aSkillIsAddedAndRenamed() throws Exception {
        addSkill("t11 Billing");
        int id = id("skills", "t11 Billing");
        // The configure page must fill the name field with the current name before a rename is
        // posted.
        assertTrue(get("/ICD?request_type=skill.configure&skillid=" + id).body().contains("value=\"t11 Billing\""));
        // The old name travels with the new one and isnewrecord=false, so the existing record is
        // updated rather than a second one added.
        String list = post("/ICD", "request_type=skill.update&skillid=" + id + "&skillname=t11+Invoices"
                + "&skillname_old=t11+Billing&isnewrecord=false").body();
        assertTrue(list.contains("t11 Invoices"), list);
        // A rename keeps the numeric id: the new name resolves to the same id and the old name to
        // -1.
        assertEquals(id, id("skills", "t11 Invoices"));
        assertEquals(-1, id("skills", "t11 Billing"));
    }

    @Test
    void aDuplicateOrSpecialSkillNameIsRefused() throws Exception {
        addSkill("t11 Dup");
        // The duplicate check ignores case, so T11 DUP clashes with t11 Dup.
        assertTrue(addSkill("T11 DUP").contains("A skill of that name exists already."));
        // A name with a slash is refused with a message and, as the next check shows, never
        // stored.
        assertTrue(addSkill("t11/bad").contains("may not contain"));
        assertEquals(-1, id("skills", "t11/bad"));
    }

    @Test
    void aSkillInUseIsShownFirstAndLeavesTheQueuesAndAgentsWhenDeleted() throws Exception {
        addSkill("t11 Used");
        int id = id("skills", "t11 Used");
        // The pool string carries the skill's name, a level in parentheses and the skill's id, so
        // the queue refers to the skill by its id.
        addSkillCsq("t11 UsedQ", "t11 Used(2)-" + id + "*1+1", "Longest Available");
        updateAgent("t11ann", "t11 Used(4)-" + id + "*1+1", "");
        // For a skill in use, the first delete request only returns a warning naming the queue and
        // the agent that hold it; the skill stays stored until the confirmed request follows.
        String warning = get("/ICD?request_type=skill.delete&skillid=" + id + "&skillname=t11+Used").body();
        assertTrue(warning.contains("t11 UsedQ") && warning.contains("t11ann"), warning);
        assertTrue(Store.kind("iaq.skills").containsKey(id));
        post("/ICD", "request_type=skill.delete.confirmed&skillid=" + id);
        assertFalse(Store.kind("iaq.skills").containsKey(id));
        // After the confirmed delete the queue keeps its SK: prefix with nothing after it, and the
        // agent is left with an empty skill list.
        assertEquals("SK:", csq("t11 UsedQ").getResourcePool());
        assertEquals(0, agent("t11ann").getSkillList().length);
    }

    @Test
    void anUnusedSkillIsDeletedAtOnce() throws Exception {
        addSkill("t11 Unused");
        int id = id("skills", "t11 Unused");
        // An unused skill needs no confirmation: this same request removes it at once and returns
        // the list without it.
        String list = get("/ICD?request_type=skill.delete&skillid=" + id + "&skillname=t11+Unused").body();
        assertFalse(list.contains("t11 Unused"));
        assertEquals(-1, id("skills", "t11 Unused"));
    }

    @Test
    void theSkillReportListsItsAgents() throws Exception {
        addSkill("t11 Reported");
        int id = id("skills", "t11 Reported");
        updateAgent("t11bob", "t11 Reported(3)-" + id + "*1+1", "");
        // The report for a skill lists the agents holding it, here t11bob at level 3.
        String report = get("/ICD?request_type=skill.openreport&skillid=" + id + "&skillname=t11+Reported").body();
        assertTrue(report.contains("t11bob"), report);
    }

    @Test
    void theQueuesAreListedAndSorted() throws Exception {
        addSkill("t11 Q");
        int id = id("skills", "t11 Q");
        addSkillCsq("t11 QueueA", "t11 Q(1)-" + id + "*1+1", "Longest Available");
        String list = addSkillCsq("t11 QueueB", "t11 Q(1)-" + id + "*1+1", "Longest Available");
        assertTrue(list.contains("t11 QueueA") && list.contains("t11 QueueB"), list);
        // As with skills, sort_dir=up on the first column gives descending names, QueueB before
        // QueueA.
        String descending = get("/ICD?request_type=csd.sort&sort_by=1&sort_dir=up").body();
        assertTrue(descending.indexOf("t11 QueueB") < descending.indexOf("t11 QueueA"));
    }

    @Test
    void aQueueIsDeletedAndAnUnknownOneReported() throws Exception {
        addSkill("t11 Del");
        addSkillCsq("t11 DelQ", "t11 Del(1)-" + id("skills", "t11 Del") + "*1+1", "Longest Available");
        int id = id("csqs", "t11 DelQ");
        // Deleting returns the queue list without the queue and removes its record from the store.
        assertFalse(get("/ICD?request_type=csd.delete&csdid=" + id).body().contains("t11 DelQ"));
        assertFalse(Store.kind("iaq.csqs").containsKey(id));
        // A second delete of the same id, now absent, answers with an error message instead of
        // failing.
        assertTrue(get("/ICD?request_type=csd.delete&csdid=" + id).body()
                .contains("The contact service queue could not be deleted."));
    }

    @Test
    void theWizardLeadsToTheSkillsPageAndRefusesATakenName() throws Exception {
        addSkill("t11 Wiz");
        addSkillCsq("t11 WizQ", "t11 Wiz(1)-" + id("skills", "t11 Wiz") + "*1+1", "Longest Available");
        get("/ICD?request_type=csd.configure");
        // After the general settings, the next step offers the skill selection, with a
        // skillresources field that lists the existing skill by name and level.
        String next = post("/ICD", "request_type=csd.configure.next&csdid=1111&csdname=t11+NewQ&csdname_old="
                + "&queuetype_index=0&queuealgorithm=FIFO&wrapuptime=0&csdrpmodel_index=0").body();
        assertTrue(next.contains("name=\"skillresources\"") && next.contains("t11 Wiz(1)-"), next);
        // The same step refuses a name that another queue already has.
        String refused = post("/ICD", "request_type=csd.configure.next&csdid=1111&csdname=t11+WizQ&csdname_old="
                + "&queuetype_index=0&queuealgorithm=FIFO&csdrpmodel_index=0").body();
        assertTrue(refused.contains("A contact service queue of that name exists already."), refused);
    }

    @Test
    void theResourcesOfASelectionComeMostSkilledFirst() throws Exception {
        addSkill("t11 Rank");
        int id = id("skills", "t11 Rank");
        // Ann holds the skill at level 3 and Bob at 8, so under Most Skilled Bob must be listed
        // before Ann.
        updateAgent("t11ann", "t11 Rank(3)-" + id + "*1+1", "");
        updateAgent("t11bob", "t11 Rank(8)-" + id + "*1+1", "");
        get("/ICD?request_type=csd.configure");
        post("/ICD", "request_type=csd.configure.next&csdid=1111&csdname=t11+RankQ&csdname_old=&csdrpmodel_index=0");
        // Only the selected skill string is posted; the resources shown come from the agents who
        // hold that skill.
        String shown = post("/ICD", "request_type=csd.skills.showresources&csdid=1111&csdRSC=Most+Skilled&skillresources="
                + enc("t11 Rank(2)-" + id + "*1+1")).body();
        assertTrue(shown.indexOf("t11bob") > 0 && shown.indexOf("t11bob") < shown.indexOf("t11ann"), shown);
    }

    @Test
    void aQueueIsSavedWithSkillsOrAResourceGroup() throws Exception {
        addSkill("t11 Save");
        int skill = id("skills", "t11 Save");
        addSkillCsq("t11 SkillQ", "t11 Save(5)-" + skill + "*2+1", "Most Skilled");
        // A skill pool is stored as SK: followed by the posted skill string exactly, and the
        // selection criteria as given.
        assertEquals("SK:t11 Save(5)-" + skill + "*2+1", csq("t11 SkillQ").getResourcePool());
        assertEquals("Most Skilled", csq("t11 SkillQ").getResourceSelectionCriteria());
        addGroup("t11 SaveRG");
        int group = id("resourceGroups", "t11 SaveRG");
        get("/ICD?request_type=csd.configure");
        // csdrpmodel_index=1 chooses the resource group model, so the next step is csd.rg.update
        // rather than a skill selection, and the settings posted here must reach the saved queue.
        post("/ICD", "request_type=csd.configure.next&csdid=1111&csdname=t11+GroupQ&csdname_old=&queuetype_index=0"
                + "&queuealgorithm=FIFO&autowork=YES&wrapuptime=15&servicelevel=5&servicelevelpercentage=70&csdrpmodel_index=1");
        String list = post("/ICD", "request_type=csd.rg.update&csdRG=" + group + "&csdRSC=Longest+Available&csdagentorder=").body();
        assertTrue(list.contains("t11 GroupQ"), list);
        // A group pool is stored as RG: plus the group's id, and the wrap-up time and autowork
        // flag from the first step survive into the saved record.
        assertEquals("RG:" + group, csq("t11 GroupQ").getResourcePool());
        assertEquals(15, csq("t11 GroupQ").getWrapUpTime());
        assertTrue(csq("t11 GroupQ").getAutoWork());
    }

    @Test
    void theQueueReportsShowTheirAgents() throws Exception {
        addGroup("t11 RepRG");
        int group = id("resourceGroups", "t11 RepRG");
        // The group string carries the group's id in parentheses, which puts ann in the group.
        updateAgent("t11ann", "", "t11 RepRG(" + group + ")");
        get("/ICD?request_type=csd.configure");
        post("/ICD", "request_type=csd.configure.next&csdid=1111&csdname=t11+RepQ&csdname_old=&csdrpmodel_index=1");
        post("/ICD", "request_type=csd.rg.update&csdRG=" + group + "&csdRSC=Linear");
        // The queue report must show the resource group and, through it, the agent in that group.
        String report = get("/ICD?request_type=csd.openreport&csdid=" + id("csqs", "t11 RepQ")).body();
        assertTrue(report.contains("t11 RepRG") && report.contains("t11ann"), report);
    }
}
