/*
 * Base class for the console's HTTP tests. It starts one embedded server per JVM and gives each
 * test instance its own HttpClient with its own cookie jar. Tests sign in through signIn, then
 * call get, post or send, which add the Referer and Origin headers a browser would. After every
 * test, the setup state is reset to FRESH_INSTALL so the next test starts alike.
 */
package com.cisco.appadmin;

import com.cisco.crs.cluster.config.AppAdminSetupConfig;
import com.cisco.manager.NodeManagerLauncher;

import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import javax.servlet.ServletContext;

import org.apache.catalina.startup.Tomcat;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;

/**
 * Starts the console once for all tests, through the same launcher as the README's start command,
 * and drives it over HTTP as a browser does: one cookie jar a test, links followed with a Referer,
 * forms posted with an Origin. Each test leaves the setup state as it found it: a fresh node.
 */
public abstract class ConsoleTest {

    /**
     * These credentials are written into system properties before the launcher starts, so the
     * console accepts exactly these from signIn.
     */
    protected static final String ADMIN = "admin";
    protected static final String PASSWORD = "Admin-Secret-1";

    /**
     * Static and shared by every subclass. Once set, it is never reset, so later test classes
     * reuse the running server.
     */
    private static Tomcat tomcat;
    protected static String origin;
    protected static String base;

    /**
     * JUnit makes a new test instance per test method by default, so each test gets a fresh
     * CookieManager and starts signed out.
     */
    protected final HttpClient browser = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1)
            .cookieHandler(new CookieManager()).build();

    @BeforeAll
    static synchronized void startConsole() throws Exception {
        if (tomcat == null) {
            System.setProperty("appadmin.admin.user", ADMIN);
            System.setProperty("appadmin.admin.password", PASSWORD);
            // Port 0 is passed in, so origin is built from the port the connector actually bound.
            tomcat = NodeManagerLauncher.start(0);
            origin = "http://localhost:" + tomcat.getConnector().getLocalPort();
            base = origin + "/appadmin";
        }
    }

    @AfterEach
    void freshNode() throws Exception {
        setupState("FRESH_INSTALL");
    }

    protected static void setupState(String state) throws Exception {
        new AppAdminSetupConfig(1, state).replace();
    }

    protected static ServletContext servletContext() {
        return ((org.apache.catalina.Context) tomcat.getHost().findChild("/appadmin")).getServletContext();
    }

    /** A link followed from the main menu. */
    protected HttpResponse<String> get(String path) throws Exception {
        return send(HttpRequest.newBuilder(URI.create(base + path)).header("Referer", base + "/main").GET());
    }

    /** A form posted from a page of the console. */
    protected HttpResponse<String> post(String path, String form) throws Exception {
        // The form body is sent as given. Callers must pass it already URL-encoded, because a raw
        // & or = inside a value would split the fields.
        return send(HttpRequest.newBuilder(URI.create(base + path)).header("Origin", origin).header("Referer", base + "/main")
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)));
    }

    protected HttpResponse<String> send(HttpRequest.Builder request) throws Exception {
        return browser.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    /**
     * Opens the console (the login page), signs in and follows the sign-in's redirect back to the
     * page first asked for, as a browser does; returns the answer to the sign-in.
     */
    protected HttpResponse<String> signIn(String user, String password) throws Exception {
        // Opens /main once without a Referer before posting credentials, in the order a browser
        // would.
        send(HttpRequest.newBuilder(URI.create(base + "/main")).GET());
        // user and password are pasted into the form unencoded. This holds for ADMIN and PASSWORD,
        // which contain no & or =.
        HttpResponse<String> signedIn = post("/j_security_check", "j_username=" + user + "&j_password=" + password);
        if (signedIn.statusCode() == 303) {
            // Prefixing origin works only while Location is a path starting with /. An absolute
            // URL there would produce a malformed address.
            send(HttpRequest.newBuilder(URI.create(origin + signedIn.headers().firstValue("Location").get()))
                    .header("Referer", base + "/main"));
        }
        return signedIn;
    }
}
