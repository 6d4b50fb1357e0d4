/*
 * Checks the filters in front of the console pages, mostly end to end: requests go out with or
 * without a Referer, with a crafted session cookie or with markup in parameters, and the status
 * code, redirect, headers or page text show which filter acted. Two tests sign in as users created
 * on the spot, to check the access rules for a supervisor and for a user without administration.
 * The last test drives XssFilter directly with Spring's mock request, response and filter chain,
 * giving its deny patterns through an init parameter.
 */
package com.cisco.appadmin.esapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.appadmin.ConsoleTest;
import com.cisco.appadmin.util.XssFilter;
import com.cisco.standin.Store;
import com.cisco.user.SupervisorCapability;
import com.cisco.user.User;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/** FW-30 to FW-33: the three filters web.xml puts in front of every page. */
class FiltersTest extends ConsoleTest {

    @Test
    void aRequestFromAnotherSiteOrALinkWithoutRefererIsRefused() throws Exception {
        signIn(ADMIN, PASSWORD);
        // Even for a signed-in administrator, a Referer from another host gets 403, and so does a
        // non-entry page requested with no Referer; the plain main page without a Referer is
        // redirected with 302 instead.
        assertEquals(403, send(HttpRequest.newBuilder(URI.create(base + "/main"))
                .header("Referer", "http://elsewhere.example/page")).statusCode());
        assertEquals(403, send(HttpRequest.newBuilder(URI.create(base + "/main?request_type=mainmenu.versiondetails")))
                .statusCode());
        // the whitelisted entry page needs no Referer
        assertEquals(302, send(HttpRequest.newBuilder(URI.create(base + "/main"))).statusCode());
        // markup in a parameter never reaches the servlet
        assertNotEquals(200, get("/GenericController?request_type=halt_session.timeout&x=%3Cscript%3E").statusCode());
        // The same request with a harmless value answering 200 shows that the markup alone caused
        // the refusal just above.
        assertEquals(200, get("/GenericController?request_type=halt_session.timeout&x=plain").statusCode());
    }

    @Test
    void anExpiredSessionCookieSendsToTheLogoutOnlyThatBrowser() throws Exception {
        signIn(ADMIN, PASSWORD);
        // The cookie value false is what marks this browser's session as expired; the answer
        // redirects to the logout request and sets the cookie back to true in the same response.
        HttpResponse<String> expired = send(HttpRequest.newBuilder(URI.create(base + "/main"))
                .header("Referer", base + "/main").header("Cookie", "appadminsession=false"));
        assertEquals(302, expired.statusCode());
        assertEquals("/appadmin/CRALogin/AppAdminLogin?request_type=logout", expired.headers().firstValue("Location").get());
        assertTrue(expired.headers().allValues("Set-Cookie").stream().anyMatch(c -> c.startsWith("appadminsession=true")));
        // a browser that sends no such cookie is not logged out by another's
        assertEquals(200, get("/GenericController?request_type=halt_session.timeout").statusCode());
    }

    @Test
    void aSupervisorReachesOnlyTheSupervisorPages() throws Exception {
        // The supervisor is created with SupervisorCapability and the setup state set to DONE
        // before signing in; the main page must answer 200 with caching switched off, the AXL
        // error handler answers Access denied, and the session timeout page still works.
        User.createUser("super1", "Super-Secret-1", SupervisorCapability.class);
        setupState("DONE");
        signIn("super1", "Super-Secret-1");
        HttpResponse<String> main = get("/main");
        assertEquals(200, main.statusCode());
        assertEquals("no-cache, no-store, must-revalidate", main.headers().firstValue("Cache-Control").orElse(""));
        assertTrue(get("/AXLErrorHandler?request_type=TimeoutAXLException").body().contains("Access denied"));
        assertTrue(get("/GenericController?request_type=halt_session.timeout").body().startsWith("Session retained"));
    }

    @Test
    void aUserWithoutAdministrationIsRefusedAlsoWhenTheSetupStateCannotBeRead() throws Exception {
        User.createUser("plain1", "Plain-Secret-1");
        setupState("DONE");
        signIn("plain1", "Plain-Secret-1");
        // The setup state is overwritten with an unreadable value only after sign-in, so the
        // access check on the password page must refuse this user even though the state cannot be
        // read.
        Store.kind("appAdminSetup").put(1, "unreadable");
        assertTrue(get("/PasswordMgmt").body().contains("Access denied"));
    }

    @Test
    void theServletReadsScriptCallsEscapedAndADeniedValueIsRefused() throws Exception {
        signIn(ADMIN, PASSWORD);
        // The error and cm parameters carry eval( and setTimeout( calls; the page shows eval(1) as
        // eval&amp;#40;1), the opening parenthesis turned into &#40; with that entity's ampersand
        // escaped once more, while the plus signs of the query arrive as spaces.
        String page = get("/AXLErrorHandler?request_type=ChangeCluster&error=eval(1)+setTimeout(2)&cm=cm-eval(3)").body();
        assertTrue(page.contains("eval&amp;#40;1) setTimeout&amp;#40;2)") && page.contains("cm-eval&amp;#40;3)"), page);
        // A script tag with a space after the angle bracket is not escaped like the calls above
        // but refused outright with 403.
        assertEquals(403, get("/AXLErrorHandler?request_type=ChangeCluster&error=%3C+script%3E").statusCode());
    }

    @Test
    void textNamingADocumentAndLaterACookieIsKept() throws Exception {
        signIn(ADMIN, PASSWORD);
        // The words document and cookie in ordinary prose pass through and are shown unchanged, so
        // they alone do not trigger either filter.
        String page = get("/AXLErrorHandler?request_type=ChangeCluster&error=Print+the+document.+Then+bake+a+cookie").body();
        assertTrue(page.contains("Print the document. Then bake a cookie"), page);
    }

    @Test
    void theXssFilterRefusesADeniedValueAndPassesOthers() throws Exception {
        XssFilter filter = new XssFilter();
        MockFilterConfig config = new MockFilterConfig();
        // The deny value holds two case-insensitive patterns separated by a comma and a space: one
        // matches an opening or closing script tag with optional whitespace, the other a
        // javascript: scheme with optional whitespace before the colon.
        config.addInitParameter("deny", "(?i)<\\s*/?\\s*script, (?i)javascript\\s*:");
        filter.init(config);

        MockHttpServletResponse refused = new MockHttpServletResponse();
        MockFilterChain notReached = new MockFilterChain();
        MockHttpServletRequest bad = new MockHttpServletRequest("GET", "/appadmin/main");
        bad.addParameter("name", "<script>alert(1)</script>");
        // A parameter matching a deny pattern gets 403 and the chain is never called, which leaves
        // the request recorded by MockFilterChain null.
        filter.doFilter(bad, refused, notReached);
        assertEquals(403, refused.getStatus());
        assertNull(notReached.getRequest());

        MockHttpServletResponse passed = new MockHttpServletResponse();
        MockFilterChain reached = new MockFilterChain();
        MockHttpServletRequest good = new MockHttpServletRequest("GET", "/appadmin/main");
        good.addParameter("name", "Sales queue");
        filter.doFilter(good, passed, reached);
        assertEquals(200, passed.getStatus());
        assertEquals(good, reached.getRequest());
        assertEquals("no-cache", passed.getHeader("Pragma"));
    }
}
