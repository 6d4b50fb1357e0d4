/*
 * Covers the Unified CM telephony pages: /JTAPI for the provider and /JTAPICTIGroup for call
 * control groups, with their CTI ports, triggers and media groups. Groups are created from forms
 * built by the inherited group and trigger helpers, and found again by description with saved.
 * They are checked both in the config store and on the CallManager side, through device lookups
 * and the application user's device associations. Each test deletes the groups it adds.
 */
package com.cisco.appadmin.jtapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.config.Config;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.axl.CCMApplicationUserSOAPAdmin;
import com.cisco.crs.cmt.CMTDialogGroupConfig;
import com.cisco.crs.jtapi.JTAPICallControlGroupConfig;
import com.cisco.standin.Store;

import org.junit.jupiter.api.Test;

/** TL-01 to TL-09 and FW-05: the telephony provider page and the CTI port groups. */
class CallControlGroupTest extends TelephonyTest {

    /**
     * Returns the first group whose description equals the one given. It returns null both when
     * none matches and when no group exists at all, which the config layer signals with
     * ConfigNotFoundException; FreshCallManagerTest reuses it.
     */
    static JTAPICallControlGroupConfig saved(String description) throws Exception {
        Config[] groups;
        try {
            groups = JTAPICallControlGroupConfig.getAllJTAPICallControlGroups();
        } catch (ConfigNotFoundException e) {
            return null;
        }
        for (Config group : groups) {
            if (description.equals(group.getDescription())) {
                return (JTAPICallControlGroupConfig) group;
            }
        }
        return null;
    }

    @Test
    void aGroupIsAddedWithItsPortsListedAndDeleted() throws Exception {
        // Two ports with prefix TlA starting at 9101 are named TlA_9101 and TlA_9102, one for each
        // consecutive number.
        assertEquals("The call control group was added.", post("/JTAPICTIGroup", group("tlSales", "TlA", "9101", 2)).body());
        JTAPICallControlGroupConfig group = saved("tlSales");
        assertEquals("TlA_9101,TlA_9102", group.getChannelDeviceNames(1));
        assertNotNull(device("TlA_9102"));
        // The ports are also associated on the CallManager with the application user named USER
        // followed by _1.
        assertTrue(CCMApplicationUserSOAPAdmin.getHandle().getDevicesAssociatedWithAppUser(USER + "_1").contains("TlA_9101"));
        String list = get("/JTAPICTIGroup?request_type=list").body();
        assertTrue(list.contains("tlSales") && list.contains("request_type=configure&amp;groupid=" + group.getId()), list);
        // Posting update_new with fetch_results answers DONE once the add has completed.
        assertEquals("DONE", post("/JTAPICTIGroup", "request_type=update_new&action=fetch_results").body());

        // With delete_asc_triggers=NO, only the group and its ports are deleted.
        assertEquals("The call control group was deleted.",
                post("/JTAPICTIGroup", "request_type=delete&groupid=" + group.getId() + "&delete_asc_triggers=NO").body());
        assertNull(saved("tlSales"));
        assertNull(device("TlA_9101"));
    }

    @Test
    void anUpdateAddsPortsAndRenamesTheGroup() throws Exception {
        post("/JTAPICTIGroup", group("tlSupport", "TlB", "9201", 2));
        int id = saved("tlSupport").getId();
        // An update form is the new-group form with request_type=update and the group's id;
        // raising the count from 2 to 3 adds the port TlB_9203.
        String form = group("tlSupport team", "TlB", "9201", 3).replace("request_type=update_new", "request_type=update&groupid=" + id);
        assertEquals("The call control group was updated.", post("/JTAPICTIGroup", form).body());
        assertEquals(3, saved("tlSupport team").getNumChannels());
        // The added port's description is the group's new description followed by -1.
        assertEquals("tlSupport team-1", device("TlB_9203").get("description"));
        post("/JTAPICTIGroup", "request_type=delete&groupid=" + id + "&delete_asc_triggers=NO");
    }

    @Test
    void theFormsOfferTheCallManagerListsAndShowTheSavedGroup() throws Exception {
        // The new-group form must offer the device pool POOL and the music-on-hold source
        // 71-tlMoh, and post back as update_new.
        String form = get("/JTAPICTIGroup?request_type=new_ctigroup").body();
        assertTrue(form.contains("value=\"" + POOL + "\"") && form.contains("71-tlMoh")
                && form.contains("name=\"request_type\" value=\"update_new\""), form);
        post("/JTAPICTIGroup", group("tlShown", "TlC", "9301", 1));
        int id = saved("tlShown").getId();
        String edit = get("/JTAPICTIGroup?request_type=configure&groupid=" + id).body();
        assertTrue(edit.contains("value=\"tlShown\"") && edit.contains("name=\"groupid\" value=\"" + id + "\""), edit);
        post("/JTAPICTIGroup", "request_type=delete&groupid=" + id + "&delete_asc_triggers=NO");
    }

    @Test
    void theProviderPageLeadsToTheGroupsAndShowsTheProvider() throws Exception {
        assertTrue(get("/JTAPI").body().contains("Unified CM Telephony Call Control Groups"));
        String provider = get("/JTAPI?request_type=jtapi.configure").body();
        assertTrue(provider.contains("<td>localhost</td>") && provider.contains("<td>" + USER + "</td>"), provider);
    }

    @Test
    void deletingAGroupWithItsTriggersRemovesTheRoutePoints() throws Exception {
        post("/JTAPICTIGroup", group("tlWithTrigger", "TlD", "9401", 1));
        int id = saved("tlWithTrigger").getId();
        // A trigger is added on the group so that there is a route point device for the delete to
        // remove.
        post("/JTAPITrigger", trigger("9490", "TlRp9490", id));
        assertNotNull(device("TlRp9490"));
        assertEquals("The call control group was deleted.",
                post("/JTAPICTIGroup", "request_type=delete&groupid=" + id + "&delete_asc_triggers=YES").body());
        assertNull(device("TlRp9490"));
        assertNull(device("TlD_9401"));
    }

    @Test
    void deletingAGroupDeletesItsOwnMediaGroupOnly() throws Exception {
        post("/JTAPICTIGroup", group("tlMedia", "TlE", "9501", 1));
        int id = saved("tlMedia").getId();
        // Two media groups are named after the group's id, the second with an extra 0. The delete
        // must remove only the exact name, so the second survives and the test deletes it itself.
        new CMTDialogGroupConfig(881, 1, "CMT Auto#" + id).create();
        new CMTDialogGroupConfig(882, 1, "CMT Auto#" + id + "0").create();
        post("/JTAPICTIGroup", "request_type=delete&groupid=" + id + "&delete_asc_triggers=NO");
        assertThrows(ConfigNotFoundException.class, () -> CMTDialogGroupConfig.getCMTDialogGroup(881));
        CMTDialogGroupConfig.getCMTDialogGroup(882).delete();
    }

    @Test
    void theProviderPageShowsAProviderWithoutHosts() throws Exception {
        // Without a callManager entry the provider page must still render and show the user.
        Store.kind("jtapi.provider").remove("callManager");
        String provider = get("/JTAPI?request_type=jtapi.configure").body();
        assertTrue(provider.contains("<td>" + USER + "</td>"), provider);
    }
}
