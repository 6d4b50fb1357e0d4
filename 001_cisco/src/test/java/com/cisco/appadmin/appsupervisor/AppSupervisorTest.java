/*
 * Tests the supervisor console at /appsupervisor through a form sign-in. signInSupervisor creates
 * the supervisor t15sup if it is absent and opens the console. It then posts the credentials to
 * j_security_check and expects a 303. The later page requests depend on the session that sign-in
 * sets up. page sends each request with the console's own page as Referer, because one test shows
 * that a Referer from another site is answered with 403.
 */
package com.cisco.appadmin.appsupervisor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.appadmin.ConsoleTest;
import com.cisco.user.SupervisorCapability;
import com.cisco.user.User;
import com.cisco.user.UserNotFoundException;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** FW-27 to FW-29: the supervisor pages at /appsupervisor, as a supervisor signed in there. */
class AppSupervisorTest extends ConsoleTest {

    /**
     * All console requests carry this same-console Referer; the query selects the page through
     * request_type, and an empty query opens the console itself.
     */
    private HttpResponse<String> page(String query) throws Exception {
        return send(HttpRequest.newBuilder(URI.create(origin + "/appsupervisor/appsupervisor" + query))
                .header("Referer", origin + "/appsupervisor/appsupervisor"));
    }

    /**
     * The user is created only when the lookup throws, so every test reuses the same account and
     * password.
     */
    private void signInSupervisor() throws Exception {
        try {
            User.getUserById("t15sup");
        } catch (UserNotFoundException e) {
            User.createUser("t15sup", "T15-Secret-1", SupervisorCapability.class);
        }
        // The console is opened before the credentials are posted, which is the order a form
        // sign-in follows. The 303 answer marks a successful sign-in.
        page("");
        HttpResponse<String> signedIn = send(HttpRequest.newBuilder(URI.create(origin + "/appsupervisor/j_security_check"))
                .header("Origin", origin).header("Referer", origin + "/appsupervisor/appsupervisor")
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString("j_username=t15sup&j_password=T15-Secret-1")));
        assertEquals(303, signedIn.statusCode());
    }

    @Test
    void theWelcomePageLinksTheRealTimeReportsOnly() throws Exception {
        signInSupervisor();
        String welcome = page("?request_type=appsupervisor.welcome").body();
        // The welcome page must greet the user by id and link the real-time reporting page.
        assertTrue(welcome.contains("Welcome t15sup") && welcome.contains("request_type=appsupervisor.reporting"), welcome);
        // no licence: no historical reports client to install
        assertTrue(!welcome.contains("/installs/"), welcome);
    }

    @Test
    void theConsoleOpensFromItsAddressTyped() throws Exception {
        signInSupervisor();
        // the sign-in replays the typed request, with no Referer
        for (String typed : new String[] {"/appsupervisor/", "/appsupervisor/appsupervisor"}) {
            String welcome = send(HttpRequest.newBuilder(URI.create(origin + typed))).body();
            assertTrue(welcome.contains("Welcome t15sup"), welcome);
        }
        // A Referer from another site is refused with 403, while the typed addresses above, sent
        // with no Referer, are served.
        assertEquals(403, send(HttpRequest.newBuilder(URI.create(origin + "/appsupervisor/appsupervisor"))
                .header("Referer", "http://elsewhere.example/")).statusCode());
    }

    @Test
    void theReportsPageShowsTheUnlicensedFeaturesOff() throws Exception {
        signInSupervisor();
        String reports = page("?request_type=appsupervisor.reporting").body();
        // The reports page must show the literal "false, false, false" together with the ICD
        // statistics label.
        assertTrue(reports.contains("false, false, false") && reports.contains("ICD statistics shown"), reports);
    }

    @Test
    void theAdministrationPagesAreNotServedAtTheSupervisorAndUserPaths() throws Exception {
        try {
            User.getUserById("t18plain");
        } catch (UserNotFoundException e) {
            // This user is created with a PIN instead of the supervisor capability. It still signs
            // in at both consoles, with a 303, but must not reach the administration pages there.
            User.createUser("t18plain", "T18-Secret-1", "24680");
        }
        for (String console : new String[] {origin + "/appsupervisor", origin + "/appuser"}) {
            send(HttpRequest.newBuilder(URI.create(console + "/")).header("Referer", console + "/"));
            assertEquals(303, send(HttpRequest.newBuilder(URI.create(console + "/j_security_check")).header("Origin", origin)
                    .header("Referer", console + "/").header("Content-Type", "application/x-www-form-urlencoded")
                    .POST(HttpRequest.BodyPublishers.ofString("j_username=t18plain&j_password=T18-Secret-1"))).statusCode());
            // Both an application update and a calendar preview must answer 404 under each console
            // prefix.
            for (String page : new String[] {"/App?request_type=update&apptype=Busy&appname=T18", "/calendar/preview.do"}) {
                assertEquals(404, send(HttpRequest.newBuilder(URI.create(console + page)).header("Referer", console + "/")).statusCode(), page);
            }
        }
    }

    @Test
    void logoutEndsTheSession() throws Exception {
        signInSupervisor();
        // Logout answers 302 to a Location ending in /appsupervisor. The console page shows the
        // sign-in form again afterwards, so the session is gone.
        HttpResponse<String> out = page("?request_type=appsupervisor.logout");
        assertEquals(302, out.statusCode());
        assertTrue(out.headers().firstValue("Location").orElse("").endsWith("/appsupervisor"));
        assertTrue(page("").body().contains("j_security_check"));
    }
}
