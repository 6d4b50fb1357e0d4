/*
 * Checks the media dialog group page by posting its forms as the administrator and reading the
 * saved groups back through CMTDialogGroupConfig. The request_type picks the action: update_new
 * adds a group, update changes an existing one and delete removes one. A refused add must leave
 * the store as it was, so each refusal is followed by reading the group back from the store.
 */
package com.cisco.appadmin.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.appadmin.ConsoleTest;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.cmt.CMTDialogGroupConfig;

import org.junit.jupiter.api.Test;

/** AP-32 to AP-34: media dialog groups (CMTDialogServlet at /CMTDialog). */
class CMTDialogTest extends ConsoleTest {

    @Test
    void addTwoGroupsChangeOneAndDeleteOne() throws Exception {
        signIn(ADMIN, PASSWORD);
        post("/CMTDialog", "request_type=update_new&groupid=771&description=t7+media+one&noofsessions=3");
        // The page returned after an add lists every group, so the second add's body must show
        // both descriptions.
        String list = post("/CMTDialog", "request_type=update_new&groupid=772&description=t7+media+two&noofsessions=2").body();
        assertTrue(list.contains("t7 media one") && list.contains("t7 media two"));
        post("/CMTDialog", "request_type=update&groupid=771&description=t7+changed&noofsessions=4");
        assertEquals("t7 changed", CMTDialogGroupConfig.getCMTDialogGroup(771).getDescription());
        // The form's noofsessions field is read back as the group's channel count, 4 after the
        // change.
        assertEquals(4, CMTDialogGroupConfig.getCMTDialogGroup(771).getNumChannels());
        post("/CMTDialog", "request_type=delete&groupid=772");
        // A deleted group is no longer found and the lookup throws ConfigNotFoundException.
        assertThrows(ConfigNotFoundException.class, () -> CMTDialogGroupConfig.getCMTDialogGroup(772));
    }

    @Test
    void aGroupIdInUseOrADescriptionWithSpecialCharactersIsRefused() throws Exception {
        signIn(ADMIN, PASSWORD);
        post("/CMTDialog", "request_type=update_new&groupid=773&description=t7+first&noofsessions=1");
        // Adding with an id already in use returns an error and must not overwrite the first
        // group's description.
        assertTrue(post("/CMTDialog", "request_type=update_new&groupid=773&description=t7+again&noofsessions=1").body()
                .contains("A dialog group with this ID already exists."));
        assertEquals("t7 first", CMTDialogGroupConfig.getCMTDialogGroup(773).getDescription());
        // %26 puts an ampersand into the description, which the page refuses, so group 774 is
        // never created.
        assertTrue(post("/CMTDialog", "request_type=update_new&groupid=774&description=t7%26bad&noofsessions=1").body()
                .contains("The description may not be empty or hold special characters."));
        assertThrows(ConfigNotFoundException.class, () -> CMTDialogGroupConfig.getCMTDialogGroup(774));
    }
}
