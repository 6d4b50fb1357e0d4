/*
 * Drives the main menu and the small helper servlets over HTTP, checking redirects, rendered
 * menus, AXL popups and role checks. The way /main routes depends on the node's setup state: a
 * node not marked DONE is sent into setup. Tests that expect the menu therefore call
 * setupState("DONE") before signing in. Tests that move a file or clear a Store kind put it back
 * in a finally block, because other tests read the same file and kind.
 */
package com.cisco.appadmin.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.appadmin.ConsoleTest;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.standin.Store;
import com.cisco.user.User;

import java.io.File;
import java.net.InetAddress;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** FW-01, FW-07, FW-08, FW-09, FW-13, FW-14, FW-15, FW-16, FW-45, FW-46: the main menu servlet, the small servlets, access. */
class MainMenuTest extends ConsoleTest {

    /**
     * Without setupState the node is not marked DONE, so /main answers 302 with the cluster setup
     * step of LDAPSetup.
     */
    @Test
    void aFreshNodeIsRoutedIntoSetup() throws Exception {
        signIn(ADMIN, PASSWORD);
        HttpResponse<String> main = get("/main");
        assertEquals(302, main.statusCode());
        assertTrue(main.headers().firstValue("Location").orElse("")
                .endsWith("/appadmin/LDAPSetup?request_type=mainmenu.setup&setup=cluster&setupType=2"));
    }

    @Test
    void aPageAskedForByAddressIsSentToTheHostName() throws Exception {
        // not signed in there, so the login page the sign-in forwards to is what moves
        HttpResponse<String> moved = send(HttpRequest.newBuilder(URI.create(base.replace("localhost", "127.0.0.1") + "/main")));
        assertEquals(302, moved.statusCode());
        // The expected Location swaps in this machine's canonical host name, so the test depends
        // on that name resolving here.
        assertEquals(base.replace("localhost", InetAddress.getLocalHost().getCanonicalHostName())
                + "/CRALogin/AppAdminLogin?request_type=login", moved.headers().firstValue("Location").orElse(""));
    }

    @Test
    void onceSetupIsDoneTheMainMenuShowsItsMenusAndBanners() throws Exception {
        setupState("DONE");
        signIn(ADMIN, PASSWORD);
        HttpResponse<String> main = get("/main");
        assertEquals(200, main.statusCode());
        assertTrue(main.body().contains("<h2>System</h2>"), main.body());
        // The menu must carry the server list link, proof that the standard menu entries were
        // rendered.
        assertTrue(main.body().contains("/appadmin/ServerConfig?request_type=list"));
        // no JTAPI client is installed on this node: the consistency banner says so
        assertTrue(main.body().contains("JTAPI"), main.body());
        // the help link of the page (HelpHandler: appadmin.properties tag, default locale folder)
        String help = "/appadmin/help/default/appadmin/help/output/main_menu.html";
        // The help link is built from the appadmin.properties tag and the default locale folder,
        // and the test then fetches it to prove the page exists.
        assertTrue(main.body().contains("href=\"" + help + "\""));
        // The leading /appadmin is removed because get takes paths without it everywhere in these
        // tests.
        assertEquals(200, get(help.substring("/appadmin".length())).statusCode());
    }

    @Test
    void withoutACustomMenuFileTheStandardMenusAreShown() throws Exception {
        // renameTo returns false instead of throwing, so asserting it makes the test stop at once
        // if the custom menu file is absent.
        File custom = new File(AppAdminUtil.getPath(), "CustomMenu.xml");
        File away = new File(AppAdminUtil.getPath(), "CustomMenu.xml.away");
        assertTrue(custom.renameTo(away));
        try {
            setupState("DONE");
            signIn(ADMIN, PASSWORD);
            HttpResponse<String> main = get("/main");
            assertEquals(200, main.statusCode());
            assertTrue(main.body().contains("<h2>System</h2>"), main.body());
        } finally {
            // Moving the file back is asserted too, so a failed restore is reported instead of
            // breaking later tests.
            assertTrue(away.renameTo(custom));
        }
    }

    @Test
    void versionDetailsListTheComponents() throws Exception {
        signIn(ADMIN, PASSWORD);
        HttpResponse<String> page = get("/main?request_type=mainmenu.versiondetails");
        assertEquals(200, page.statusCode());
        assertTrue(page.body().contains("Version details"), page.body());
        assertTrue(page.body().contains("JTAPI"));
    }

    @Test
    void theKeepAliveAnswersWithTheSessionTimeout() throws Exception {
        signIn(ADMIN, PASSWORD);
        // With request_type halt_session.timeout the controller reports the session timeout, 1800;
        // without a request_type it answers with an empty body.
        assertEquals("Session retained upto:1800", get("/GenericController?request_type=halt_session.timeout").body().trim());
        assertEquals("", get("/GenericController").body().trim());
    }

    @Test
    void axlErrorsOpenTheirPopups() throws Exception {
        signIn(ADMIN, PASSWORD);
        assertTrue(get("/AXLErrorHandler?request_type=InvalidUserAXLException").body().contains("AXL authentication failed"));
        assertTrue(get("/AXLErrorHandler?request_type=TimeoutAXLException").body().contains("AXL request timed out"));
        // The ChangeCluster popup echoes the cm parameter as the server name.
        HttpResponse<String> change = get("/AXLErrorHandler?request_type=ChangeCluster&error=e1&activation=a&cm=cm1&user=u&psswd=p");
        assertTrue(change.body().contains("Server: cm1"), change.body());
    }

    @Test
    void anUnreachableAxlServiceOpensItsPopupBeforeAnyCallManagerIsSaved() throws Exception {
        // The authentication kind is copied and then cleared, so no call manager is saved during
        // the check; the copy is put back in finally.
        Map<Object, Object> saved = new LinkedHashMap<>(Store.kind("ccmAuthentication"));
        Store.kind("ccmAuthentication").clear();
        try {
            signIn(ADMIN, PASSWORD);
            HttpResponse<String> popup = get("/AXLErrorHandler?request_type=UnknownHostAXLException");
            assertTrue(popup.body().contains("AXL service not reachable"), popup.body());
        } finally {
            Store.kind("ccmAuthentication").putAll(saved);
        }
    }

    @Test
    void aUserWithoutARoleIsRefusedAnAdministratorScreen() throws Exception {
        // The user is created with no capability, so it has no administrator role.
        User.createUser("agent1", "Agent-Secret-1");
        setupState("DONE");
        signIn("agent1", "Agent-Secret-1");
        // An administrator screen is refused with "Access denied", yet /main still opens with 200
        // for the same user.
        assertTrue(get("/Trigger?request_type=new_configuration").body().contains("Access denied"));
        assertEquals(200, get("/main").statusCode());
    }

    @Test
    void aTriggerTypeIsChosenThenItsScreenOpens() throws Exception {
        setupState("DONE");
        signIn(ADMIN, PASSWORD);
        assertTrue(get("/Trigger?request_type=new_configuration").body().contains("name=\"triggertype\""));
        // The next step must link to the JTAPI trigger screen and carry the appname value forward
        // into that page.
        HttpResponse<String> next = get("/Trigger?request_type=next&triggertype=Cisco+JTAPI+Trigger&appname=sales");
        assertTrue(next.body().contains("/appadmin/JTAPITrigger"), next.body());
        assertTrue(next.body().contains("value=\"sales\""));
    }
}
