/*
 * Checks the Cloud Connect pages: the status page, the deployment name update, and the test
 * connection. The state lives in the Store kind "cloudconnect", and tests read it and write it
 * directly to set up registration and memory cases. A copy of that map is taken before each test
 * and written back afterwards, so keys a test adds do not reach the next test.
 */
package com.cisco.appadmin.cloudconnect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.appadmin.ConsoleTest;
import com.cisco.standin.Store;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** CH-30 to CH-32: Cloud Connect status, deployment name and test connection. */
class CloudConnectTest extends ConsoleTest {

    private Map<Object, Object> saved;

    @BeforeEach
    void keep() {
        // A copy, since the live map is changed during the test.
        saved = new HashMap<>(Store.kind("cloudconnect"));
    }

    @AfterEach
    void putBack() {
        // Clearing first removes keys a test added, such as registration or memoryInsufficient,
        // which putAll alone would leave behind.
        Store.kind("cloudconnect").clear();
        Store.kind("cloudconnect").putAll(saved);
    }

    private HttpResponse<String> postJson(String path, String json) throws Exception {
        // JSON POST with the console's Origin and Referer.
        return send(HttpRequest.newBuilder(URI.create(base + path)).header("Origin", origin)
                .header("Referer", base + "/main").header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(json)));
    }

    @Test
    void theStatusShowsTheDeploymentAndTheNameGivenIsKept() throws Exception {
        signIn(ADMIN, PASSWORD);
        String page = get("/cloudconnect/status.do").body();
        // Defaults: not registered, node shown as PUBLISHER.
        assertTrue(page.contains("<td id=\"registration\">NOT_REGISTERED") && page.contains("<td>PUBLISHER"), page);
        HttpResponse<String> updated = postJson("/cloudconnect/update.do", "{\"deploymentName\":\"t13 lab\"}");
        assertEquals(200, updated.statusCode());
        // The exact body is compared, so any extra field or spacing fails the test.
        assertEquals("{\"status\":\"success\"}", updated.body());
        // The name is stored under deploymentName in the same map that the status page reads.
        assertEquals("t13 lab", Store.kind("cloudconnect").get("deploymentName"));
        assertTrue(get("/cloudconnect/status.do").body().contains("<td id=\"deploymentName\">t13 lab"));
    }

    @Test
    void testConnectionFailsUntilRegisteredAndASmallNodeIsTold() throws Exception {
        signIn(ADMIN, PASSWORD);
        // Unregistered: the test connection answers 500 with a message saying so.
        HttpResponse<String> test = postJson("/cloudconnect/testConnection.do", "");
        assertEquals(500, test.statusCode());
        assertTrue(test.body().contains("not registered"), test.body());
        // Registration is set straight in the store; no page does it.
        Store.kind("cloudconnect").put("registration", "REGISTERED");
        test = postJson("/cloudconnect/testConnection.do", "");
        assertEquals(200, test.statusCode());
        assertTrue(get("/cloudconnect/status.do").body().contains("<td id=\"registration\">REGISTERED"));
        // The status page warns when this flag is set.
        Store.kind("cloudconnect").put("memoryInsufficient", true);
        assertTrue(get("/cloudconnect/status.do").body().contains("not have enough memory"));
    }
}
