/*
 * Tests the CMEConfig requests for the router provider, and the Wizard entry pages. The CME tests
 * put a router under "localhost" in cme.routers, holding its AXL user and password, and post forms
 * built by update. In those forms, isValidate makes the page check the credentials against that
 * router before saving. The wizard test marks setup as done and signs in the ordinary way.
 */
package com.cisco.appadmin.serversetup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.crs.cluster.config.CMEAuthenticationConfig;
import com.cisco.standin.Store;

import java.net.http.HttpResponse;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** SS-20, SS-21: the Unified CM Express provider; SS-46: the wizard entry pages. */
class CmeAndWizardTest extends SetupTest {

    /**
     * The password is Base64-encoded and then URL-encoded; isValidate is sent only when validate
     * is true.
     */
    private String update(String requestType, String password, boolean validate) throws Exception {
        return "request_type=" + requestType + "&cmeHost=localhost&axlUserName=ss-cme&axlPassword=" + enc(base64(password))
                + (validate ? "&isValidate=true" : "");
    }

    @Test
    void theCmeProviderIsSavedOnlyWhenTheRouterAcceptsTheUser() throws Exception {
        // cme.routers is one of the kinds SetupTest restores, so this router does not outlive the
        // test.
        Store.kind("cme.routers").put("localhost", Map.of("axlUser", "ss-cme", "axlPassword", "Ss-Cme-Secret"));
        signInToSetup();
        assertTrue(get("/CMEConfig?request_type=configure").body().contains("name=\"cmeHost\""));
        String refused = post("/CMEConfig", update("update", "Wrong-Secret", true)).body();
        assertTrue(refused.contains("refused the AXL user name or password"), refused);
        String saved = post("/CMEConfig", update("update", "Ss-Cme-Secret", true)).body();
        assertTrue(saved.contains("id=\"saved\""), saved);
        assertEquals("ss-cme", CMEAuthenticationConfig.getCMEAuthenticationConfig().getAxlUid());
    }

    @Test
    void anUnknownRouterIsRefusedAndSetupGoesOnToTheLicences() throws Exception {
        signInToSetup();
        String page = post("/CMEConfig", update("setupupdate", "x", true).replace("localhost", "127.0.0.1")).body();
        assertTrue(page.contains("No Unified CM Express answers at that host."), page);
        // Without isValidate the credentials are not checked: even with no router in the store,
        // the host is saved and the page redirects to the licence step.
        HttpResponse<String> next = post("/CMEConfig", update("setupupdate", "Ss-Cme-Secret", false));
        assertEquals("/appadmin/License?request_type=lic.configure&setup=cluster", location(next));
        assertEquals("localhost", CMEAuthenticationConfig.getCMEAuthenticationConfig().getCmeHost());
    }

    @Test
    void theWizardPagesAreShown() throws Exception {
        // With setup marked DONE, a plain signIn reaches the wizard pages instead of the setup
        // path.
        setupState("DONE");
        signIn(ADMIN, PASSWORD);
        assertTrue(get("/Wizard?request_type=application_wizard").body().contains("Application Wizard"));
        assertTrue(get("/Wizard?request_type=icd_wizard").body().contains("Create resource groups"));
        assertTrue(get("/Wizard").body().contains("RmCm Wizard"));
        assertTrue(get("/Wizard?request_type=ccm_add_resource").body().contains("id=\"host\""));
    }
}
