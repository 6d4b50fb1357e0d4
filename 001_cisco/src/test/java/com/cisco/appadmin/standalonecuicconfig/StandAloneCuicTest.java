/*
 * Saves the stand-alone reporting server settings through /StandAloneCuic. The reporting server
 * checks the host, datasource and credentials before anything is stored. Each test signs in first,
 * and the stored settings record is removed afterwards, so the tests don't depend on each other's
 * saves.
 */
package com.cisco.appadmin.standalonecuicconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.appadmin.ConsoleTest;
import com.cisco.crs.standalonecuic.StandAloneCuicConfig;
import com.cisco.standin.Store;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** SS-44, SS-45: the stand-alone reporting server settings, checked against the reporting server. */
class StandAloneCuicTest extends ConsoleTest {

    /**
     * The host is taken from Store.hostName(), the name these tests use for the reporting server.
     */
    private static final String HOST = Store.hostName();

    @BeforeEach
    void signedIn() throws Exception {
        signIn(ADMIN, PASSWORD);
    }

    @AfterEach
    void noSettings() {
        // This removes the saved settings, which are stored under the key cluster.
        Store.kind("standAloneCuic").remove("cluster");
    }

    private HttpResponse<String> save(String host, String datasource, String password) throws Exception {
        // The values go into the form body without encoding, so they must not contain characters
        // that need URL encoding.
        return post("/StandAloneCuic", "request_type=sacuicconfig.save&hostName=" + host + "&datasourceName=" + datasource
                + "&userName=" + ADMIN + "&password=" + password);
    }

    @Test
    void settingsTheReportingServerAcceptsAreSavedAndShown() throws Exception {
        // Before anything is saved, the host field is empty.
        assertTrue(get("/StandAloneCuic?request_type=sacuic.configure").body().contains("name=\"hostName\" value=\"\""));
        HttpResponse<String> page = save(HOST, "historical", PASSWORD);
        assertTrue(page.body().contains("The standalone reporting configuration was saved."));
        assertTrue(page.body().contains("name=\"datasourceName\" value=\"historical\""));
        StandAloneCuicConfig saved = StandAloneCuicConfig.getStandAloneCuicConfig();
        assertEquals(HOST, saved.getHostname());
        assertEquals(ADMIN, saved.getUserName());
    }

    @Test
    void anUnknownDatasourceAWrongPasswordOrAnUnknownHostIsRefusedAndNothingSaved() throws Exception {
        // Each refusal changes a single field: first the datasource, then the password, then the
        // host.
        assertTrue(save(HOST, "nosuch", PASSWORD).body().contains("The datasource was not found on the reporting server."));
        assertTrue(save(HOST, "Historical", "wrong").body().contains("The reporting server refused the user name or password."));
        assertTrue(save("no-such-host.invalid", "Historical", PASSWORD).body().contains("The reporting server could not be reached."));
        // None of the refused saves may store a host.
        assertNull(StandAloneCuicConfig.getStandAloneCuicConfig().getHostname());
    }
}
