/*
 * Tests the ICM administration screens at two levels: once through the /ICM servlet, where the
 * licence check keeps the pages closed, and otherwise by calling private ICMController steps
 * through reflection on mock requests, which never reach that check. Results are read back from
 * VRUScriptConfig, ICMSubsystemConfig and ICMPGHostConfig rather than from rendered pages. Each
 * test first marks setup as done and signs in, and the general-settings test puts the saved
 * configuration back in finally.
 */
package com.cisco.appadmin.icm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.appadmin.ConsoleTest;
import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.icm.ui.ICMController;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.icm.ICMPGHostConfig;
import com.cisco.crs.icm.ICMSubsystemConfig;
import com.cisco.crs.icm.VRUScriptConfig;
import com.cisco.util.ResourceBundle;

import java.lang.reflect.Method;
import java.net.URLDecoder;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/** The ICM pages: VRU scripts and general settings, behind the ICM_Menu licence check. */
class IcmTest extends ConsoleTest {

    /**
     * The controller needs this bundle to fill in its messages, and the tests compare error texts
     * against keys from the same bundle.
     */
    private static final ResourceBundle RB = ResourceBundle.getBundle("com.cisco.appadmin.text.resources.ICMRB");

    @BeforeEach
    void signedIn() throws Exception {
        setupState("DONE");
        signIn(ADMIN, PASSWORD);
    }

    /** The controller's step behind the page's licence check, on a request with that form; returns the controller. */
    private static ICMController call(String step, String form) throws Exception {
        // Looks up the named no-argument private method and runs it on a new controller; callers
        // inspect the returned controller for its error state and lists rather than the method's
        // own result.
        ICMController controller = controller(form);
        Method method = ICMController.class.getDeclaredMethod(step);
        method.setAccessible(true);
        Object result = method.invoke(controller);
        return controller;
    }

    private static ICMController controller(String form) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        // Splits the form on & and each pair on the first = only, so a value may itself contain =;
        // a pair without = is skipped, and values are URL-decoded as UTF-8, so %22 becomes a
        // double quote.
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                request.setParameter(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        // Each controller gets its own request and response, so nothing carries over between calls
        // except what the config classes have stored.
        ICMController controller = new ICMController(request, new MockHttpServletResponse());
        controller.setResourceBundle(RB);
        return controller;
    }

    private static ErrorBean writeGeneral(String form) throws Exception {
        // This step reports failure through the ErrorBean it returns rather than through fields on
        // the controller.
        Method method = ICMController.class.getDeclaredMethod("writeGeneralConfiguration");
        method.setAccessible(true);
        return (ErrorBean) method.invoke(controller(form));
    }

    @Test
    void thePagesAreNotShownWithoutTheLicence() throws Exception {
        // Through the servlet the licence check applies, so the list page lacks its VRU Scripts
        // heading.
        assertFalse(get("/ICM?request_type=vru.list").body().contains("VRU Scripts"));
    }

    @Test
    void aVruScriptIsAddedEditedSortedAndDeleted() throws Exception {
        // An empty scriptid_old marks a new script; its expression is the quoted file name.
        call("writeVRU", "scriptid_old=&scriptid=icm.test.b&scriptname=%22b.aef%22");
        call("writeVRU", "scriptid_old=&scriptid=icm.test.a&scriptname=%22z.aef%22");
        assertEquals("\"b.aef\"", VRUScriptConfig.getVRUScript("icm.test.b").getScriptExpression().getText());

        // Giving the same id as scriptid_old edits the stored script in place.
        call("writeVRU", "scriptid_old=icm.test.b&scriptid=icm.test.b&scriptname=%22c.aef%22");
        assertEquals("\"c.aef\"", VRUScriptConfig.getVRUScript("icm.test.b").getScriptExpression().getText());

        // readVRUList only loads the list and its sort settings; the private sort step must run
        // afterwards for the order to apply. Sorting by the script column puts b, whose script is
        // c.aef, before a, whose script is z.aef.
        ICMController sorted = call("readVRUList", "sort_by=2&sort_dir=down");
        Method sort = ICMController.class.getDeclaredMethod("sort");
        sort.setAccessible(true);
        sort.invoke(sorted);
        int b = indexOf(sorted, "icm.test.b");
        int a = indexOf(sorted, "icm.test.a");
        assertTrue(b < a, "by script, ascending");

        // Each script is deleted by scriptid_old, after which a lookup throws
        // ConfigNotFoundException.
        call("deleteVRU", "scriptid_old=icm.test.a");
        call("deleteVRU", "scriptid_old=icm.test.b");
        assertThrows(ConfigNotFoundException.class, () -> VRUScriptConfig.getVRUScript("icm.test.a"));
    }

    private static int indexOf(ICMController c, String name) {
        for (int i = 0; i < c.getVRUList().size(); i++) {
            if (((VRUScriptConfig) c.getVRUList().get(i)).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    void aVruScriptNeedsAFreeNameAndAValidExpression() throws Exception {
        call("writeVRU", "scriptid_old=&scriptid=icm.test.c&scriptname=%22c.aef%22");
        // The id check ignores case, so ICM.TEST.C clashes with icm.test.c and the controller
        // holds the uniqueness message.
        ICMController twice = call("writeVRU", "scriptid_old=&scriptid=ICM.TEST.C&scriptname=%22d.aef%22");
        assertEquals(RB.getString("vru.error.scriptid.unique"), twice.getScriptIDErrorMessage());
        // An unclosed quote fails the lexical check of the expression, and nothing is saved under
        // the new id.
        ICMController bad = call("writeVRU", "scriptid_old=&scriptid=icm.test.d&scriptname=%22unclosed");
        assertTrue(bad.hasScriptFileNameErrorOccurred());
        assertEquals(RB.getString("vru.error.scriptexpression.lexical"), bad.getScriptFileErrorMessage());
        assertThrows(ConfigNotFoundException.class, () -> VRUScriptConfig.getVRUScript("icm.test.d"));
        // The test deletes its own script so that later runs can add it again.
        call("deleteVRU", "scriptid_old=icm.test.c");
    }

    @Test
    void generalSettingsSaveUnlessThePortOrAHostIsRefused() throws Exception {
        // Both configs are kept so that finally can write them back, whatever the assertions do.
        ICMSubsystemConfig before = ICMSubsystemConfig.getICMSubsystem();
        ICMPGHostConfig hostsBefore = ICMPGHostConfig.getICMPGHostConfig();
        int port = before.getVRUPort();
        // Keeping the present port means this form changes only the flags and the side A host.
        String same = "tcpport=" + port + "&svccontrol=No&taskid=on&agentwhisper=on&pg_a_address=127.0.0.1&pg_b_address=";
        try {
            // The save turns task id and agent whisper on and service control off, and leaves
            // media id off because the form has no field for it.
            assertFalse(writeGeneral(same).hasErrorOccurred());
            ICMSubsystemConfig saved = ICMSubsystemConfig.getICMSubsystem();
            assertFalse(saved.isServiceControl());
            assertTrue(saved.getTaskIDFlag() && saved.getAgentWhisperFlag() && !saved.getMediaIDFlag());
            assertEquals("127.0.0.1", ICMPGHostConfig.getICMPGHostConfig().getPg_a_address());

            // A new port needs the operating system's port commands, which this machine lacks.
            ErrorBean portRefused = writeGeneral(same.replace("tcpport=" + port, "tcpport=" + (port + 1)).replace("svccontrol=No", "svccontrol=Yes"));
            // After the refusal the port and the service control flag keep their earlier values,
            // so the refused save changed neither.
            assertEquals(RB.getString("icm.error.chkfailed"), portRefused.getErrorMessage());
            assertEquals(port, ICMSubsystemConfig.getICMSubsystem().getVRUPort());
            assertFalse(ICMSubsystemConfig.getICMSubsystem().isServiceControl());

            // A host under the reserved .invalid domain cannot resolve, so the save is refused and
            // the side A address keeps its earlier value.
            ErrorBean hostRefused = writeGeneral(same.replace("127.0.0.1", "no-such-host.invalid"));
            assertEquals(RB.getString("icm.error.invalidhost") + " 1", hostRefused.getErrorMessage());
            assertEquals("127.0.0.1", ICMPGHostConfig.getICMPGHostConfig().getPg_a_address());
        } finally {
            // replace writes the kept objects back over whatever the test stored.
            before.replace();
            hostsBefore.replace();
        }
    }
}
