/*
 * Tests the mail server page in two layers. Over HTTP it checks that nothing is saved. Below the
 * licence check it asks EmailServlet for the controller it would build for a request and invokes
 * that controller's private readData and writeData reflectively, always reading before writing.
 * Entry 0 of the email control group store is taken out before each test and put back afterwards,
 * so each test starts without a mail server and leaves the store as it found it.
 */
package com.cisco.appadmin.email;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.appadmin.ConsoleTest;
import com.cisco.appadmin.email.ui.EmailController;
import com.cisco.appadmin.email.ui.EmailServlet;
import com.cisco.crs.email.CiscoEmailControlGroupConfig;
import com.cisco.standin.Store;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * CH-23 to CH-25: the mail server. The page is behind the "eMail_Menu" licence check, which the
 * licence stand-in refuses: over HTTP the error page comes back; the reading and writing behind the
 * check are run on the controller the servlet makes for a request.
 */
class MailServerTest extends ConsoleTest {

    /**
     * Slot 0 of the control group store as it was before the test; putBack restores it.
     */
    private Object saved;

    @BeforeEach
    void keep() {
        // Keeps what remove takes out, which also leaves slot 0 empty for the test.
        saved = Store.kind("email.controlGroups").remove(0);
    }

    @AfterEach
    void putBack() {
        // Drops whatever the test wrote to slot 0; the kept entry is put back only when remove
        // returned one.
        Store.kind("email.controlGroups").remove(0);
        if (saved != null) {
            Store.kind("email.controlGroups").put(0, saved);
        }
    }

    private EmailController controller(String... params) {
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/appadmin/Email");
        // Parameters come as name and value pairs, so the array length must be even.
        for (int i = 0; i < params.length; i += 2) {
            request.addParameter(params[i], params[i + 1]);
        }
        // Uses the controller the servlet builds for this request, cast to EmailController.
        return (EmailController) new EmailServlet().getController(request, new MockHttpServletResponse());
    }

    private static Object call(EmailController controller, String method) throws Exception {
        Method m = EmailController.class.getDeclaredMethod(method);
        m.setAccessible(true);
        return m.invoke(controller);
    }

    private static Object field(EmailController controller, String name) throws Exception {
        Field f = EmailController.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(controller);
    }

    @Test
    void overHttpTheUnlicensedPageEndsOnTheErrorPage() throws Exception {
        setupState("DONE");
        signIn(ADMIN, PASSWORD);
        String page = get("/Email?request_type=update&txtMailServer=t13.mail&txtFrom=a%40t13").body();
        assertTrue(page.contains("<h1>Error</h1>"), page);
        // The error page is reached before anything is stored, so slot 0 is still empty.
        assertEquals(null, Store.kind("email.controlGroups").get(0));
    }

    @Test
    void behindTheLicenceTheMailServerIsCreatedReadAndChanged() throws Exception {
        // addParameter keeps values as given, so %40 stays undecoded here, unlike in the HTTP
        // request above.
        EmailController first = controller("txtMailServer", "mail.t13.example", "txtFrom", "ccx%40t13.example");
        call(first, "readData");
        call(first, "writeData");
        assertEquals("mail.t13.example", CiscoEmailControlGroupConfig.getCiscoEmailControlGroup(0).getMailServer());
        // A controller with no parameters only reads, which is how the stored server is viewed.
        EmailController view = controller();
        call(view, "readData");
        assertEquals("mail.t13.example", view.getEmailServer());
        EmailController change = controller("txtMailServer", "mail2.t13.example", "txtFrom", "ccx%40t13.example");
        call(change, "readData");
        call(change, "writeData");
        assertEquals("mail2.t13.example", CiscoEmailControlGroupConfig.getCiscoEmailControlGroup(0).getMailServer());
    }

    @Test
    void behindTheLicenceAnUnchangedMailServerIsRefused() throws Exception {
        // Entry 0 is created directly with the same server and sender the form will post.
        new CiscoEmailControlGroupConfig(0, 0xFFFE, "mail.t13.example", "ccx@t13.example").create();
        EmailController same = controller("txtMailServer", "mail.t13.example", "txtFrom", "ccx@t13.example");
        call(same, "readData");
        call(same, "writeData");
        // An unchanged save sets the controller's private error flag and a not-changed message
        // instead of writing.
        assertEquals(Boolean.TRUE, field(same, "m_bErrorOccurred"));
        assertTrue(((String) field(same, "m_strErrorMessage")).contains("not changed"));
    }
}
