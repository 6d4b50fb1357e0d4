/*
 * Tests the CCMConfig requests of setup and configuration against the host "localhost" that
 * SetupTest seeds with its AXL user. A setup update posts the host, the AXL user, the password
 * Base64- and URL-encoded, and a retryCount that the page carries from one failure to the next. On
 * success the page answers with a redirect to the next setup step, which the tests read through
 * location without following it. They then check the saved CCMAuthenticationConfig and
 * JTAPIProviderConfig, and the application user rows in the store.
 */
package com.cisco.appadmin.serversetup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.crs.cluster.config.CCMAuthenticationConfig;
import com.cisco.crs.jtapi.JTAPIProviderConfig;
import com.cisco.standin.Store;

import java.net.http.HttpResponse;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** SS-16 to SS-19: the Unified CM reached over AXL in setup, the providers, the cluster change. */
class CallManagerConfigTest extends SetupTest {

    /**
     * Base64 output can hold +, / and =, so it is URL-encoded as well; retryCount is the number of
     * earlier failed tries.
     */
    private HttpResponse<String> setupUpdate(String host, String password, int retryCount) throws Exception {
        return post("/CCMConfig", "request_type=setupconfigure_update&cmeServer=" + host + "&axluname=" + AXL_USER
                + "&temppasswd=" + enc(base64(password)) + "&retryCount=" + retryCount);
    }

    @Test
    void theCallManagerIsSavedOnceItAcceptsTheAxlUser() throws Exception {
        signInToSetup();
        assertTrue(get("/CCMConfig?request_type=setupconfigure&setup=cluster").body().contains("setupconfigure_update"));
        // A wrong password on the first try is refused, and the page sends back retryCount 1 for
        // the next try.
        HttpResponse<String> refused = setupUpdate("localhost", "Wrong-Secret", 0);
        assertTrue(refused.body().contains("The Unified CM refused the AXL user name or password.")
                && refused.body().contains("name=\"retryCount\" value=\"1\""), refused.body());
        HttpResponse<String> accepted = setupUpdate("localhost", AXL_PASSWORD, 1);
        assertEquals("/appadmin/smartlicense/type.do", location(accepted));
        CCMAuthenticationConfig saved = CCMAuthenticationConfig.getCCMAuthenticationConfig();
        assertEquals("localhost", saved.getCcmHost());
        assertEquals(AXL_USER, saved.getAxlUid());
    }

    @Test
    void aHostThatIsNoCallManagerIsRefusedAndTheFourthFailureEndsOnTheResults() throws Exception {
        signInToSetup();
        assertTrue(setupUpdate("127.0.0.2", AXL_PASSWORD, 2).body().contains("No Unified CM answers at that host."));
        // retryCount 3 plus this failure makes the fourth failure, so setup stops and shows the
        // results page instead of asking again.
        String page = setupUpdate("localhost", "Wrong-Secret", 3).body();
        assertTrue(page.contains("Setup did not complete.") && page.contains("could not be reached with the settings given"), page);
    }

    @Test
    void theConfigurationPageShowsTheSavedAxlUser() throws Exception {
        signInToSetup();
        // Saves the AXL user first, so the configure page has a saved value to show.
        setupUpdate("localhost", AXL_PASSWORD, 0);
        String page = get("/CCMConfig?request_type=configure").body();
        assertTrue(page.contains("name=\"axlUserName\" value=\"" + AXL_USER + "\""), page);
    }

    @Test
    void updatingTheProvidersCreatesTheJtapiUserAndGoesOnToTheSystemParameters() throws Exception {
        signInToSetup();
        setupUpdate("localhost", AXL_PASSWORD, 0);
        // The *InfoChanged flags choose what gets updated: AXL, JTAPI and RMCM change, NTP does
        // not, and the RMCM fields are left empty.
        HttpResponse<String> answer = post("/CCMConfig", "request_type=update&setup=cluster&axlInfoChanged=true"
                + "&jtapiInfoChanged=true&rmcmInfoChanged=true&ntpInfoChanged=false&clusterflag=false&axlcms=localhost"
                + "&axlUserName=" + AXL_USER + "&axlpasswd=" + enc(base64(AXL_PASSWORD)) + "&jtapicms=localhost"
                + "&jtapiusername=ss18jtapi&jtapipasswd=" + enc(base64("Ss18-Jtapi")) + "&rmcmcms=&rmcmusername=&rmcmpasswd="
                + "&axlServiceActivationConfirmed=false&enableServers=false");
        assertEquals("/appadmin/SystemParams?request_type=sysparams.setup.configure", location(answer));
        // The provider keeps the user ID as posted, while the application user row created in the
        // store is named with a "_1" suffix, as the loop checks.
        assertEquals("ss18jtapi", JTAPIProviderConfig.getJTAPIProviderConfig().getUserID());
        boolean created = false;
        for (Object row : Store.kind("ccm.applicationuser").values()) {
            // |= keeps the result true once any row matches.
            created |= "ss18jtapi_1".equals(((Map<?, ?>) row).get("name"));
        }
        assertTrue(created);
    }

    @Test
    void changingToTheSameClusterChangesNothingAndLogoutEndsTheSession() throws Exception {
        signInToSetup();
        setupUpdate("localhost", AXL_PASSWORD, 0);
        // Posting the host and user that are already saved is recognised as the same cluster, so
        // nothing changes.
        String page = post("/CCMConfig", "request_type=changeCluster&changeclustercm=localhost&changeclusterusername=" + AXL_USER
                + "&changeclusterpsswd=" + enc(base64(AXL_PASSWORD)) + "&axlServiceActivationConfirmed=false&enableServers=false")
                .body();
        assertTrue(page.contains("id=\"samecluster\""), page);
        // Logout redirects to /appadmin. After that the configure page either fails or shows the
        // sign-in form, so the session has ended.
        assertEquals("/appadmin", location(get("/CCMConfig?request_type=changeCluster.logout")));
        assertTrue(get("/CCMConfig?request_type=configure").statusCode() != 200
                || get("/CCMConfig?request_type=configure").body().contains("j_security_check"));
    }
}
