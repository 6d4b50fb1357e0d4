/*
 * Checks the smart licensing pages while the licensing agent refuses to enable or register. The
 * node must stay unlicensed and each agent task must report an error. Transport settings, on the
 * other hand, are stored in LicenseConfig exactly as sent. Each test signs in first, and both
 * licence records are removed afterwards, so a saved setting can't reach the next test.
 */
package com.cisco.appadmin.smartLicense;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.appadmin.ConsoleTest;
import com.cisco.appadmin.license.util.LicenseUtil;
import com.cisco.crs.cluster.config.LicenseConfig;
import com.cisco.standin.Store;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** SS-26 to SS-31: smart licensing, whose agent refuses to enable and to register. */
class SmartLicenseTest extends ConsoleTest {

    @BeforeEach
    void signedIn() throws Exception {
        signIn(ADMIN, PASSWORD);
    }

    @AfterEach
    void noSmartLicenceRecords() {
        Store.kind("licenses").remove("smartlicense.json");
        Store.kind("licenses").remove("connectionsettings.json");
    }

    private HttpResponse<String> json(String path, String body) throws Exception {
        // Sends a JSON POST with the same Origin and Referer headers as the other console
        // requests; base and origin come from ConsoleTest.
        return send(HttpRequest.newBuilder(URI.create(base + path)).header("Origin", origin).header("Referer", base + "/main")
                .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(body)));
    }

    @Test
    void aFreshNodeIsOfferedTheLicenceTypesAndEnablingIsRefused() throws Exception {
        // On a fresh node the mode page links to the licence type page, which reports the
        // fresh-install state.
        assertTrue(get("/smartlicense/licmode.do").body().contains("/smartlicense/type.do"));
        assertTrue(get("/smartlicense/type.do").body().contains("<span id=\"state\">nolicense_freshinstall</span>"));
        // Even a well-formed enable request with a feature count is refused, and the licence must
        // stay invalid.
        String answer = json("/smartlicense/enable.do", "{\"licenseType\":\"FLEX\",\"licenseFeatureMap\":{\"AGENT_STD\":5}}").body();
        assertTrue(answer.contains("Failed to enable Smart Licensing"));
        assertFalse(LicenseUtil.isLicenseValid());
        // After the refusal the config page still asks for a licence type.
        assertTrue(get("/smartlicense/config.do").body().contains("<h1>License Type</h1>"));
    }

    @Test
    void registrationAndTheAgentsTasksFailWhileSmartLicensingIsNotEnabled() throws Exception {
        assertTrue(get("/smartlicense/registerdisplay.do?request_type=register").body().contains("<span id=\"result\">ERROR</span>"));
        assertTrue(json("/smartlicense/register.do", "{\"IdToken\":\"t6\",\"forceFlag\":false}").body()
                .contains("Smart licensing is not enabled"));
        // The renew-authorization task is posted with an empty body and must report ERROR.
        assertTrue(post("/smartlicense/renewauth.do", "").body().contains("RENEW_AUTH: ERROR"));
        assertTrue(get("/smartlicense/displayOverageAllowanceCfg.do").body().contains("<p id=\"result\">ERROR</p>"));
    }

    @Test
    void transportSettingsAreKeptAndShown() throws Exception {
        String direct = "{\"transportMode\":\"DIRECT\",\"transportUrl\":\"https://t6.example/its\",\"proxyAddress\":\"\",\"proxyPort\":0}";
        assertEquals("{\"status\":\"success\"}", json("/smartlicense/updatetransportsettings.do", direct).body());
        // The stored record holds the exact bytes that were sent, read as UTF-8, including the
        // empty proxy address and port 0.
        assertEquals(direct, new String(LicenseConfig.getLicenseConfig("connectionsettings.json").getLicense(), StandardCharsets.UTF_8));
        String gateway = direct.replace("DIRECT", "TRANSPORT_GATEWAY");
        // A second save replaces the mode, and the settings page must show the new one.
        json("/smartlicense/updatetransportsettings.do", gateway);
        assertTrue(get("/smartlicense/transportsettings.do").body().contains("TRANSPORT_GATEWAY"));
    }
}
