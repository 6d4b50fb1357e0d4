/*
 * Tests form-based sign-in, a failed sign-in with its audit record, logout, and the host-to-IP
 * redirect, all over HTTP through the inherited helpers. The last test changes a shared property
 * and puts it back, so test order does not matter.
 */
package com.cisco.appadmin.login.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.appadmin.ConsoleTest;
import com.cisco.config.Config;
import com.cisco.standin.Store;
import com.cisco.util.Properties;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** FW-10, FW-11, FW-12: the login form, a failed login, the logout. */
class LoginTest extends ConsoleTest {

    @Test
    void aProtectedPageShowsTheLoginFormAndTheRightPasswordSignsIn() throws Exception {
        // The request is not signed in, so the protected page answers with the login form itself,
        // whose action is the container's j_security_check under /appadmin.
        HttpResponse<String> page = send(HttpRequest.newBuilder(URI.create(base + "/main")));
        assertTrue(page.body().contains("action=\"/appadmin/j_security_check\""), page.body());
        assertTrue(page.body().contains("User Identification"));

        HttpResponse<String> signedIn = post("/j_security_check", "j_username=" + ADMIN + "&j_password=" + PASSWORD);
        // A correct login answers 303 with a Location header instead of rendering a page.
        assertEquals(303, signedIn.statusCode());
        assertEquals("/appadmin/main", signedIn.headers().firstValue("Location").orElse(""));
    }

    @Test
    void aWrongPasswordGivesTheLoginPageWithItsErrorAndIsAudited() throws Exception {
        // Counting the audit records first lets the test find the new one without assuming the
        // store starts empty.
        int audited = Store.kind("audit").size();
        HttpResponse<String> refused = signIn(ADMIN, "wrong");
        // A refusal is still status 200: the login page comes back carrying the error text, not a
        // 401.
        assertEquals(200, refused.statusCode());
        assertTrue(refused.body().contains("Unauthorized"), refused.body());
        assertTrue(refused.body().contains("You failed to authenticate yourself"));

        assertEquals(audited + 1, Store.kind("audit").size());
        // Audit records are keyed by Long from 1 upward, so with 5 records before the attempt the
        // new one is under key 6.
        Map<?, ?> record = (Map<?, ?>) Store.kind("audit").get((long) audited + 1);
        assertEquals(ADMIN, record.get("user"));
        assertEquals("appadmin", record.get("resource"));

    }

    @Test
    void logoutEndsTheSession() throws Exception {
        signIn(ADMIN, PASSWORD);
        // Before logout, the timeout request answers with the retained-session text, which proves
        // the session is live.
        assertTrue(get("/GenericController?request_type=halt_session.timeout").body().startsWith("Session retained upto:"));

        HttpResponse<String> loggedOut = get("/CRALogin/AppAdminLogin?request_type=logout");
        assertEquals(200, loggedOut.statusCode());
        assertTrue(loggedOut.body().contains("Log On"), loggedOut.body());
        // After logout the same request gets the login form again.
        assertTrue(get("/GenericController?request_type=halt_session.timeout").body().contains("j_security_check"));
    }

    @Test
    void withHostToIpOnALoginByHostNameIsSentToTheAddress() throws Exception {
        Properties properties = Config.getProperties("appadmin.properties");
        String was = properties.getProperty("appadmin.hosttoip");
        // The value sits on the shared Properties object, so it is saved first and restored in
        // finally even when an assertion fails.
        properties.setProperty("appadmin.hosttoip", "TRUE");
        try {
            HttpResponse<String> page = get("/CRALogin/AppAdminLogin?request_type=login");
            assertEquals(302, page.statusCode());
            // The redirect goes to the origin with localhost replaced by the loopback address,
            // plus the context path.
            assertEquals(origin.replace("localhost", "127.0.0.1") + "/appadmin", page.headers().firstValue("Location").orElse(""));
        } finally {
            properties.setProperty("appadmin.hosttoip", was);
        }
    }
}
