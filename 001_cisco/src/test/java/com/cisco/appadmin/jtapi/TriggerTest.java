/*
 * Adds, edits, copies and deletes triggers through the trigger pages and checks both the saved
 * trigger config and the route point rows kept in Store. Each test makes a one-port call control
 * group with the group helper, posts trigger forms from TelephonyTest, and edits them with string
 * replacements. It then deletes the trigger before the group, and any dialog group in between.
 * offered pulls a group's option value out of a rendered form, so the value the page offers can be
 * posted back as it stands.
 */
package com.cisco.appadmin.jtapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.config.axl.CCMApplicationUserSOAPAdmin;
import com.cisco.crs.jtapi.JTAPITriggerConfig;
import com.cisco.standin.Store;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** TL-10 to TL-15: the Unified CM triggers (CTI route points). */
class TriggerTest extends TelephonyTest {

    /**
     * A one-port group starting at dn; its id is read back by description.
     */
    private int group(String description, String prefix, String dn) throws Exception {
        post("/JTAPICTIGroup", group(description, prefix, dn, 1));
        return CallControlGroupTest.saved(description).getId();
    }

    /** The value of the form's call control group option of that description. */
    private static String offered(String form, String description) {
        // The description is placed in the pattern unquoted, so it must hold no regex
        // metacharacters; the option's text is the description directly followed by "(".
        Matcher option = Pattern.compile("<option value=\"([^\"]*)\"[^>]*>" + description + "\\(").matcher(form);
        assertTrue(option.find(), form);
        return option.group(1);
    }

    @Test
    void theAddEditAndCopyFormsOfferTheGroupsByIdAndTheirPostsSave() throws Exception {
        int id = group("tlTrigForm", "TlL", "9551");
        String ccg = offered(get("/JTAPITrigger?request_type=new_trig").body(), "tlTrigForm");
        // Posting the offered value and then finding the group's own id on the saved trigger shows
        // the option value is the group id.
        post("/JTAPITrigger", trigger("9595", "TlRp9595", 0).replace("&ccg=0&", "&ccg=" + enc(ccg) + "&"));
        assertEquals(id, JTAPITriggerConfig.getJTAPITrigger("9595").getControlGroupId());

        String edit = get("/JTAPITrigger?request_type=configure&trigname=9595").body();
        // The edit form marks the trigger's group as the selected option.
        assertTrue(edit.contains("<option value=\"" + id + "\" selected>"), edit);
        // The edit form's offered value is posted back with update, so the route point's
        // description changes on the device row.
        post("/JTAPITrigger", trigger("9595", "TlRp9595", 0).replace("&ccg=0&", "&ccg=" + enc(offered(edit, "tlTrigForm")) + "&")
                .replace("request_type=update_new", "request_type=update").replace("description=tl&", "description=tlEdited&"));
        assertEquals("tlEdited", device("TlRp9595").get("description"));
        // The copy form keeps the group selected too.
        assertTrue(get("/JTAPITrigger?request_type=copy&trigname=9595").body().contains("<option value=\"" + id + "\" selected>"));
        post("/JTAPITrigger", "request_type=delete&trigname=9595&isFromList=true");
        post("/JTAPICTIGroup", "request_type=delete&groupid=" + id + "&delete_asc_triggers=NO");
    }

    @Test
    void theFormsOfferTheDialogGroupsByIdWithTheTriggersOwnMarked() throws Exception {
        int id = group("tlTrigDialog", "TlD", "9571");
        // A dialog group 926 is made first so the trigger form has one to offer.
        post("/CMTDialog", "request_type=update_new&groupid=926&description=tl+dialog&noofsessions=1");
        String form = get("/JTAPITrigger?request_type=new_trig").body();
        // The default dialog group has value 0 and is selected on a new trigger.
        assertTrue(form.contains("<option value=\"0\" selected>Default</option>")
                && form.contains("<option value=\"926\">tl dialog</option>"), form);
        // The trigger is saved with dialog group 926 and with omt set.
        post("/JTAPITrigger", trigger("9596", "TlRp9596", id).replace("&seldgs=&", "&seldgs=926&omt=true&"));
        for (String type : new String[] {"configure", "copy"}) {
            // The edit and copy pages must both keep the dialog group selected and omt checked.
            String page = get("/JTAPITrigger?request_type=" + type + "&trigname=9596").body();
            assertTrue(page.contains("<option value=\"926\" selected>tl dialog(926)</option>")
                    && page.contains("name=\"omt\" value=\"true\" checked"), page);
        }
        // Deleted in reverse order of creation: trigger, then dialog group, then call control
        // group.
        post("/JTAPITrigger", "request_type=delete&trigname=9596&isFromList=true");
        post("/CMTDialog", "request_type=delete&groupid=926");
        post("/JTAPICTIGroup", "request_type=delete&groupid=" + id + "&delete_asc_triggers=NO");
    }

    @Test
    void aTriggerIsAddedListedChangedAndDeleted() throws Exception {
        int id = group("tlTrigGroup", "TlE", "9501");
        // A successful add answers with the trigger list, which already shows the new route point.
        String list = post("/JTAPITrigger", trigger("9590", "TlRp9590", id)).body();
        assertTrue(list.contains("Unified CM Telephony Triggers") && list.contains("TlRp9590"), list);
        assertEquals(APP, JTAPITriggerConfig.getJTAPITrigger("9590").getApplicationName());
        assertEquals("CTI Route Point", device("TlRp9590").get("class"));
        // The route point must be associated with the provider's application user so the provider
        // can control it.
        assertTrue(CCMApplicationUserSOAPAdmin.getHandle().getDevicesAssociatedWithAppUser(USER + "_1").contains("TlRp9590"));

        post("/JTAPITrigger", trigger("9590", "TlRp9590", id).replace("request_type=update_new", "request_type=update")
                .replace("description=tl&", "description=tlChanged&"));
        assertEquals("tlChanged", device("TlRp9590").get("description"));

        assertTrue(get("/JTAPITrigger?request_type=configure&trigname=9590").body().contains("value=\"tlChanged\""));
        // The list returned after the delete no longer names the route point, and its device row
        // is gone.
        assertTrue(!post("/JTAPITrigger", "request_type=delete&trigname=9590&isFromList=true").body().contains("TlRp9590"));
        assertNull(device("TlRp9590"));
        post("/JTAPICTIGroup", "request_type=delete&groupid=" + id + "&delete_asc_triggers=NO");
    }

    @Test
    void aTriggerStoredWithoutALocaleIsShownAndDeleted() throws Exception {
        int id = group("tlTrigNoLocale", "TlS", "9621");
        post("/JTAPITrigger", trigger("9629", "TlRp9629", id));
        JTAPITriggerConfig stored = JTAPITriggerConfig.getJTAPITrigger("9629");
        // The locale is cleared on the stored trigger only, leaving the form unchanged, to check
        // that the edit page still renders.
        stored.setLocale(null);
        stored.replace();
        String edit = get("/JTAPITrigger?request_type=configure&trigname=9629").body();
        assertTrue(edit.contains("value=\"TlRp9629\""), edit);
        post("/JTAPITrigger", "request_type=delete&trigname=9629&isFromList=true");
        assertNull(device("TlRp9629"));
        post("/JTAPICTIGroup", "request_type=delete&groupid=" + id + "&delete_asc_triggers=NO");
    }

    @Test
    void aTakenNumberAnEmptyNumberAndATakenDeviceNameAreRefused() throws Exception {
        int id = group("tlTrigRules", "TlF", "9601");
        post("/JTAPITrigger", trigger("9690", "TlRp9690", id));
        // Same number as the first trigger with a new device name; the refused form keeps the
        // chosen group selected.
        String refused = post("/JTAPITrigger", trigger("9690", "TlRpOther", id)).body();
        assertTrue(refused.contains("A trigger with that directory number already exists.")
                && refused.contains("<option value=\"" + id + "\" selected>"), refused);
        assertTrue(post("/JTAPITrigger", trigger("", "TlRpEmpty", id)).body().contains("The directory number is not valid."));
        // A new number with the device name already taken fails when the route point is created.
        assertTrue(post("/JTAPITrigger", trigger("9691", "TlRp9690", id)).body()
                .contains("The CTI route point could not be created on Unified CM."));
        // The refused duplicate number must not leave a device behind.
        assertNull(device("TlRpOther"));
        post("/JTAPITrigger", "request_type=delete&trigname=9690&isFromList=true");
        post("/JTAPICTIGroup", "request_type=delete&groupid=" + id + "&delete_asc_triggers=NO");
    }

    @Test
    void withNoCallManagerConfiguredAnAddShowsTheList() throws Exception {
        // An empty callManager value is restored by putBack after this test.
        Store.kind("jtapi.provider").put("callManager", "");
        String page = get("/JTAPITrigger?request_type=new_trig").body();
        assertTrue(page.contains("<h1>Unified CM Telephony Triggers</h1>"), page);
    }
}
