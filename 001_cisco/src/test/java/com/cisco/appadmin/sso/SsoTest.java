/*
 * Tests the single sign-on dashboard, which works through the console session, and the /sso REST
 * API, which works with Basic credentials. The effects are checked in the Store kinds that hold
 * client registrations, component states and component config. Before and after each test those
 * kinds are cleared, so every test starts with nothing registered. The dashboard test has to run
 * its steps in order: register, enable, test, then disable.
 */
package com.cisco.appadmin.sso;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.appadmin.ConsoleTest;
import com.cisco.ccbu.common.ids.client.models.SSOConfiguration;
import com.cisco.ccbu.common.ids.client.util.Utils.SSOMode;
import com.cisco.standin.Store;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** SS-47 to SS-52: the single sign-on dashboard and the node's single sign-on REST API. */
class SsoTest extends ConsoleTest {

    /**
     * These are the Store kinds cleared around each test; clearing them stops registrations and
     * modes from carrying over between tests.
     */
    private static final String[] KINDS = {"ids.clients", "sso.componentConfig", "sso.componentState", "sso.component"};

    @BeforeEach
    void signedIn() throws Exception {
        for (String kind : KINDS) {
            Store.kind(kind).clear();
        }
        signIn(ADMIN, PASSWORD);
    }

    @AfterEach
    void nothingRegistered() {
        for (String kind : KINDS) {
            Store.kind(kind).clear();
        }
    }

    @Test
    void componentsAreRegisteredTestedAndSwitchedToSingleSignOnAndBack() throws Exception {
        String dashboard = get("/ssoweb/uccxssodashboard.do").body();
        // With nothing registered, the identity service is in service but registration is still
        // pending.
        assertTrue(dashboard.contains("The identity service is in service."));
        assertTrue(dashboard.contains("Registration with the identity service is pending."));
        assertTrue(post("/ssoweb/config.do", "").body().contains("Every component is registered with the identity service."));
        // Registering adds three clients, and a second registration still reports every component
        // as registered.
        assertEquals(3, Store.kind("ids.clients").size());
        assertTrue(post("/ssoweb/config.do", "").body().contains("Every component is registered with the identity service."));
        assertTrue(post("/ssoweb/enablesso.do", "").body().contains("Single sign-on was enabled on every component."));
        // Enabling must put every stored component state in SSO mode.
        assertTrue(Store.kind("sso.componentState").values().stream().allMatch(SSOMode.SSO::equals));
        // Only the Finesse primary test fails. The request redirects back to the dashboard, which
        // must report the failure in that row.
        HttpResponse<String> tested = post("/ssoweb/testsso.do", "ccxPrimaryTestStatus=true&cuicPrimaryTestStatus=true"
                + "&finessePrimaryTestStatus=false&ccxSecondaryTestStatus=true&cuicSecondaryTestStatus=true&finesseSecondaryTestStatus=true");
        assertTrue(tested.headers().firstValue("Location").get().endsWith("/ssoweb/uccxssodashboard.do"));
        String dashboard2 = get("/ssoweb/uccxssodashboard.do").body();
        assertTrue(dashboard2.contains("The single sign-on test failed on a component."));
        assertTrue(dashboard2.contains("<td>Finesse (primary)</td><td>PASSED</td><td>FAILED</td>"));
        assertTrue(post("/ssoweb/disablesso.do", "").body().contains("Single sign-on was disabled on every component."));
        // Disabling must put every component back to NON_SSO.
        assertTrue(Store.kind("sso.componentState").values().stream().allMatch(SSOMode.NON_SSO::equals));
    }

    @Test
    void anIdentityServiceOutOfServiceDisablesRegistration() throws Exception {
        // The identity service state is forced to out of service and removed in finally, so other
        // tests see the default state.
        Store.kind("ids").put("state", com.cisco.ccbu.common.ids.client.IdSClientConstants.IdSState.STATE_OUT_OF_SERVICE);
        try {
            assertTrue(get("/ssoweb/uccxssodashboard.do").body().contains("The identity service is not configured."));
        } finally {
            Store.kind("ids").remove("state");
        }
    }

    private HttpResponse<String> rest(String path, String method, String body, String password) throws Exception {
        // The credentials go in a Basic header instead of the session cookie; a null body sends no
        // body at all.
        String basic = Base64.getEncoder().encodeToString((ADMIN + ":" + password).getBytes(StandardCharsets.UTF_8));
        return send(HttpRequest.newBuilder(URI.create(base + path)).header("Authorization", "Basic " + basic)
                .header("Content-Type", "application/json")
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body)));
    }

    @Test
    void theNodesConfigurationAndModeAreReadAndWrittenWithThePlatformAdministratorsCredentials() throws Exception {
        assertEquals("{\"ssoMode\":\"NON_SSO\"}", rest("/sso/state.do", "GET", null, PASSWORD).body());
        // The PUT must return the new mode, and the GET after it must return the same mode.
        assertEquals("{\"ssoMode\":\"SSO\"}", rest("/sso/state.do", "PUT", "{\"ssoMode\":\"SSO\"}", PASSWORD).body());
        assertEquals("{\"ssoMode\":\"SSO\"}", rest("/sso/state.do", "GET", null, PASSWORD).body());
        rest("/sso/config.do", "PUT", "{\"client_id\":\"t6-client\",\"secret\":\"s\"}", PASSWORD);
        assertTrue(rest("/sso/config.do", "GET", null, PASSWORD).body().contains("\"client_id\":\"t6-client\""));
        // The config sent over REST must be stored under the key config in the sso.component kind.
        assertEquals("t6-client", ((SSOConfiguration) Store.kind("sso.component").get("config")).getClient_id());
        // A wrong password and a config without client_id must both get an error status.
        assertTrue(rest("/sso/state.do", "GET", null, "wrong").statusCode() >= 400);
        assertTrue(rest("/sso/config.do", "PUT", "{\"secret\":\"no client\"}", PASSWORD).statusCode() >= 400);
    }
}
