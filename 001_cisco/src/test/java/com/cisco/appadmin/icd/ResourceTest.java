/*
 * Covers the agent pages: agents taken in from the CallManager's end users or from its end-user
 * file, agents that have gone inactive, resource groups, skills added or removed for several
 * agents at once, and the default agent setting. Each test works on the agents IcdTest sets up, or
 * on records it names itself, through the same form posts the pages make. It then checks the reply
 * and the records kept in the "iaq." stores.
 */
package com.cisco.appadmin.icd;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.standin.Store;
import com.cisco.wf.admin.iaq.ABRSetting;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** CC-11 to CC-19: agents, inactive agents, resource groups, bulk skills, default agent settings. */
class ResourceTest extends IcdTest {

    @Test
    void theResourceListTakesInTheCallManagersAgents() throws Exception {
        // The new end user only becomes an agent when the resource list is loaded again on the
        // next line.
        endUser("t11cal", "Cal", "Tee", "3003");
        String list = get("/ICD?request_type=resource.list").body();
        assertTrue(list.contains("t11cal") && list.contains("3003"), list);
        // The supervisor t11sue has type 2, and the plain agent t11cal has type 1.
        assertEquals(2, agent("t11sue").getType());
        assertEquals(1, agent("t11cal").getType());
        // Sorted by extension, ann (3001) is listed before cal (3003).
        String byExtension = get("/ICD?request_type=resource.sort&sort_by=3&sort_dir=down").body();
        assertTrue(byExtension.indexOf("t11ann") < byExtension.indexOf("t11cal"));
    }

    @Test
    void theEndUsersOfTheCallManagersFileAreAgentsUntilTheirLineIsRemoved() throws Exception {
        Path file = Store.home().toPath().resolve("conf/ccm-endusers.txt");
        // Each line is id, first name, last name and extension. Rewriting the file without Eve's
        // line turns her into an inactive agent.
        Files.writeString(file, "t19dan,Dan,Dee,3101\nt19eve,Eve,Dee,3102\n");
        try {
            String list = get("/ICD?request_type=resource.list").body();
            assertTrue(list.contains("Dan Dee") && list.contains("Eve Dee") && list.contains("3102"), list);
            Files.writeString(file, "t19dan,Dan,Dee,3101\n");
            assertFalse(get("/ICD?request_type=resource.list").body().contains("Eve Dee"));
            assertTrue(get("/ICD?request_type=deleteresource.list").body().contains("t19eve"));
        } finally {
            // Deleting the file and loading the list again drops the file's users before their
            // agent records are removed.
            Files.delete(file);
            get("/ICD?request_type=resource.list");
            Store.kind("iaq.resources").remove("t19dan");
            Store.kind("iaq.resources").remove("t19eve");
        }
    }

    @Test
    void anAgentIsShownAndAnUnknownOneReported() throws Exception {
        String page = get("/ICD?request_type=resource.configure&resourceid=t11bob").body();
        assertTrue(page.contains("name=\"resourceid\" value=\"t11bob\"") && page.contains("3002"), page);
        assertTrue(get("/ICD?request_type=resource.configure&resourceid=t11nobody").body()
                .contains("The resource could not be read."));
    }

    @Test
    void anAgentsSkillsAndGroupAreSaved() throws Exception {
        addSkill("t11 Agent");
        addGroup("t11 AgentRG");
        int skill = id("skills", "t11 Agent");
        int group = id("resourceGroups", "t11 AgentRG");
        // A skill item has the form "name(level)-id*1+1"; with skill id 5 it is "t11
        // Agent(6)-5*1+1". The report shows it as "t11 Agent (6)".
        String list = updateAgent("t11ann", "t11 Agent(6)-" + skill + "*1+1", "t11 AgentRG(" + group + ")");
        assertTrue(list.contains("The resource was saved."), list);
        assertArrayEquals(new String[] {"t11 Agent(6)-" + skill + "*1+1"}, agent("t11ann").getSkillList());
        assertEquals(group, agent("t11ann").getResourceGroupID());
        assertTrue(get("/ICD?request_type=resource.openreport&resourceid=t11ann").body().contains("t11 Agent (6)"));
    }

    @Test
    void aResourceThatIsNotSavedIsReportedNotSaved() throws Exception {
        // t11nobody has no agent record, so the save fails and no success message may appear.
        String list = updateAgent("t11nobody", "", "");
        assertTrue(list.contains("The resource could not be saved.") && !list.contains("The resource was saved."), list);
    }

    @Test
    void anAgentGoneFromTheCallManagerIsListedInactiveAndRemoved() throws Exception {
        // The list load makes t11gone an agent, and removing the end-user row afterwards turns it
        // inactive on the next load.
        endUser("t11gone", "Gone", "Tee", "3004");
        get("/ICD?request_type=resource.list");
        Store.kind("ccm.enduser").remove("t11gone-pkid");
        assertFalse(get("/ICD?request_type=resource.list").body().contains("t11gone"));
        assertTrue(get("/ICD?request_type=deleteresource.list").body().contains("t11gone"));
        // Selected ids are joined with "$#@*". The unknown t11none does not stop t11gone from
        // being deleted.
        String list = post("/ICD", "request_type=resource.delete&selectedresources=" + enc("t11gone$#@*t11none")).body();
        assertTrue(list.contains("The inactive resources were deleted."), list);
        assertNull(agent("t11gone"));
    }

    @Test
    void resourceGroupsAreListedAndOpened() throws Exception {
        addGroup("t11 ListRG");
        int id = id("resourceGroups", "t11 ListRG");
        assertTrue(get("/ICD?request_type=rg.list").body().contains("t11 ListRG"));
        assertTrue(get("/ICD?request_type=rg.configure&rgid=" + id + "&rgname=t11+ListRG").body()
                .contains("name=\"rgname\" value=\"t11 ListRG\""));
        // No group has id 9999, so the page reports that it could not be read.
        assertTrue(get("/ICD?request_type=rg.configure&rgid=9999&rgname=t11+None").body()
                .contains("The resource group could not be read."));
    }

    @Test
    void aResourceGroupIsRenamedAndADuplicateRefused() throws Exception {
        addGroup("t11 East");
        addGroup("t11 West");
        int id = id("resourceGroups", "t11 East");
        // A rename posts the id together with the old name, and the id stays the same.
        post("/ICD", "request_type=rg.update&rgid=" + id + "&rgname=t11+NorthEast&rgname_old=t11+East&isnewrecord=false");
        assertEquals(id, id("resourceGroups", "t11 NorthEast"));
        // The duplicate check ignores case: "t11 west" clashes with "t11 West".
        assertTrue(addGroup("t11 west").contains("A resource group of that name exists already."));
    }

    @Test
    void aResourceGroupInUseIsShownFirstThenDeleted() throws Exception {
        addGroup("t11 InUse");
        int id = id("resourceGroups", "t11 InUse");
        updateAgent("t11bob", "", "t11 InUse(" + id + ")");
        // The first delete request only lists the agents using the group and leaves the group
        // stored; the confirmed post deletes it and sets those agents' group to -1.
        assertTrue(get("/ICD?request_type=rg.delete&rgid=" + id + "&rgname=t11+InUse").body().contains("t11bob"));
        assertTrue(Store.kind("iaq.resourceGroups").containsKey(id));
        post("/ICD", "request_type=rg.delete.confirmed&rgid=" + id);
        assertFalse(Store.kind("iaq.resourceGroups").containsKey(id));
        assertEquals(-1, agent("t11bob").getResourceGroupID());
    }

    @Test
    void skillsAreAddedToAndRemovedFromSeveralAgents() throws Exception {
        addSkill("t11 Bulk");
        int skill = id("skills", "t11 Bulk");
        // Agents are chosen by parameters named "userId<id>" set to "on", and the reply offers the
        // skill to add.
        String chosen = post("/ICD", "request_type=bulkskill.add&userIdt11ann=on&userIdt11bob=on").body();
        assertTrue(chosen.contains("t11ann") && chosen.contains("name=\"skillToAdd\""), chosen);
        // opMode=1 adds the skill item to every listed agent.
        post("/ICD", "request_type=bulkskill.update&resourceIDs=t11ann,t11bob&opMode=1&rgidandvalue=&skillToAdd="
                + enc("t11 Bulk(4)-" + skill + "*1+1"));
        assertTrue(String.join(";", agent("t11ann").getSkillList()).contains("t11 Bulk(4)-" + skill));
        assertTrue(String.join(";", agent("t11bob").getSkillList()).contains("t11 Bulk(4)-" + skill));
        // opMode=2 removes the skill. The item is given with level 1 although it was added with
        // level 4, and the check below expects it gone all the same.
        post("/ICD", "request_type=bulkskill.update&resourceIDs=t11bob&opMode=2&rgidandvalue=&skillToDel="
                + enc("t11 Bulk(1)-" + skill + "*1+1"));
        assertFalse(String.join(";", agent("t11bob").getSkillList()).contains("t11 Bulk"));
    }

    @Test
    void theDefaultAgentSettingIsSavedAndABadValueRefused() throws Exception {
        assertTrue(get("/ICD?request_type=abr.list").body().contains("name=\"wrapValue\""));
        // autoWork=1 is saved as true, with a wrap-up time of 45.
        post("/ICD", "request_type=abr.update&autoWork=1&wrapValue=45");
        ABRSetting saved = (ABRSetting) Store.kind("iaq.abr").get("setting");
        assertTrue(saved.getAutoWork());
        assertEquals(45, saved.getWrapUpTime());
        // "soon" is no number, so the save is refused and the wrap-up time of 45 remains.
        assertTrue(post("/ICD", "request_type=abr.update&autoWork=0&wrapValue=soon").body()
                .contains("The agent settings could not be saved."));
        assertEquals(45, ((ABRSetting) Store.kind("iaq.abr").get("setting")).getWrapUpTime());
    }
}
