/*
 * Before each setup test, every kind listed in KINDS is copied, then one processnode row named
 * localhost and the AXL application user are seeded. After the test, each kind is cleared and
 * refilled from its copy while holding the kind's map as a lock. The static helpers build form
 * values with Base64 and URL encoding and read redirects; follow walks a redirect chain, and
 * signInToSetup opens setup the way the main menu does.
 */
package com.cisco.appadmin.serversetup;

import com.cisco.appadmin.ConsoleTest;
import com.cisco.standin.Store;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * The setup screens' tests: a Unified CM named "localhost" with AXL user ss-axl is on the stand-in
 * store while a test runs, and the records the setup screens write are put back as they were after
 * it, so other areas' tests find the store as before.
 */
abstract class SetupTest extends ConsoleTest {

    static final String AXL_USER = "ss-axl";
    static final String AXL_PASSWORD = "Ss-Axl-Secret";

    /**
     * Every kind a setup screen writes must be listed here, or its changes outlive the test and
     * reach other tests.
     */
    private static final String[] KINDS = {"ccmAuthentication", "cmeAuthentication", "components", "datastorePrimaries",
        "jtapi.provider", "rmcm.provider", "clusterSpecific", "cme.routers", "ccm.processnode", "ccm.applicationuser",
        "ccm.applicationuserdirgroupmap", "users", "userProfiles", "cuic.users", "db.crsProperties", "finesse",
        "nodes", "iaq.teams", "iaq.resources"};

    private final Map<String, Map<Object, Object>> saved = new HashMap<>();

    @BeforeEach
    void callManagerOnThisMachine() {
        for (String kind : KINDS) {
            // The LinkedHashMap copy is of the kind's map only; the row objects in it are shared
            // with the store.
            saved.put(kind, new LinkedHashMap<>(Store.kind(kind)));
        }
        // The processnode row makes "localhost" a known host, and the application user row holds
        // the password the AXL tests sign in with.
        row("ccm.processnode", "ss-node", Map.of("pkid", "ss-node", "name", "localhost"));
        row("ccm.applicationuser", "ss-axl", Map.of("pkid", "ss-axl", "name", AXL_USER, "password", AXL_PASSWORD));
    }

    @AfterEach
    void putTheStoreBack() {
        for (String kind : KINDS) {
            Map<Object, Object> records = Store.kind(kind);
            // Clear and putAll run under the map's lock, so other code locking the same map never
            // sees it half refilled.
            synchronized (records) {
                records.clear();
                records.putAll(saved.get(kind));
            }
        }
    }

    static void row(String kind, String key, Map<String, String> row) {
        // Copies the row into a LinkedHashMap because rows built with Map.of cannot be modified.
        Store.kind(kind).put(key, new LinkedHashMap<>(row));
    }

    static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    static String enc(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    /** Follows a redirect as a browser does (the page it lands on). */
    HttpResponse<String> follow(HttpResponse<String> answer) throws Exception {
        // Repeats for 302 and 303, resolving each Location against origin and sending the main
        // page as Referer; a redirect without a Location header makes get() throw.
        while (answer.statusCode() == 302 || answer.statusCode() == 303) {
            answer = send(HttpRequest.newBuilder(URI.create(origin).resolve(answer.headers().firstValue("Location").get()))
                    .header("Referer", base + "/main"));
        }
        return answer;
    }

    /** Where a redirect points. */
    static String location(HttpResponse<String> answer) {
        // Empty when the answer carries no Location header, for example a page that was not a
        // redirect.
        return answer.headers().firstValue("Location").orElse("");
    }

    /** Signs in and opens setup as the main menu sends a fresh node there (CRSSetup "2"). */
    void signInToSetup() throws Exception {
        // mainmenu.setup with setupType=2 is the LDAPSetup request that starts setup for a
        // cluster.
        signIn(ADMIN, PASSWORD);
        get("/LDAPSetup?request_type=mainmenu.setup&setup=cluster&setupType=2");
    }
}
