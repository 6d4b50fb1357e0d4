/*
 * Tests the application pages by posting and getting the console's App request types as a
 * signed-in browser would. After each call, the tests check both the returned page text and the
 * stored configuration read through ApplicationConfig. This covers creating, editing and deleting
 * applications, refusing duplicates and invalid input, the script application form, the type list,
 * reloading, the summary popup and the prompt and grammar pickers.
 */
package com.cisco.appadmin.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.app.ApplicationConfig;
import com.cisco.appadmin.ConsoleTest;
import com.cisco.appadmin.util.AppUtil;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.app.BusyConfig;
import com.cisco.crs.app.ScriptApplicationConfig;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** AP-01 to AP-09: applications (AppServlet + AppController at /App). */
class AppTest extends ConsoleTest {

    /**
     * Form for a new Busy application. oldappname and appid are empty, and it ends in appname= so
     * each test appends the name. Replacing "appid=&" with "appid=73&" gives it a fixed id.
     */
    private static final String BUSY = "request_type=update&apptype=Busy&oldappname=&appid=&desc=d&session=3&enabled=yes&appname=";

    @Test
    void addTwoApplicationsEditOneAndDeleteOne() throws Exception {
        signIn(ADMIN, PASSWORD);
        assertTrue(post("/App", BUSY + "t7Busy1").body().contains("The application was saved."));
        assertTrue(post("/App", "request_type=update&apptype=Ring-No-Answer&oldappname=&appid=71&desc=r&session=2"
                + "&enabled=no&appname=t7Rna2").body().contains("The application was saved."));
        String list = get("/App?request_type=list").body();
        assertTrue(list.contains("t7Busy1") && list.contains("t7Rna2"));
        assertFalse(ApplicationConfig.getApp("t7Rna2").isEnabled());

        // oldappname equals appname, so this edits t7Busy1 in place and changes its id to 72, its
        // sessions to 5 and its description.
        post("/App", "request_type=update&apptype=Busy&oldappname=t7Busy1&appname=t7Busy1&appid=72&desc=changed&session=5&enabled=no");
        ApplicationConfig edited = ApplicationConfig.getApp("t7Busy1");
        assertEquals(72, edited.getId());
        assertEquals(5, edited.getMaxSessions());
        assertEquals("changed", edited.getDescription());
        // The configure page must prefill the stored description into its form.
        assertTrue(get("/App?request_type=configure&appname=t7Busy1&apptype=Busy").body().contains("value=\"changed\""));

        // The page returned after the delete must no longer list the deleted name.
        assertFalse(post("/App", "request_type=delete&appname=t7Rna2").body().contains("t7Rna2"));
        assertThrows(ConfigNotFoundException.class, () -> ApplicationConfig.getApp("t7Rna2"));
    }

    @Test
    void aDuplicateNameOrIdOrAnEmptyNameIsRefused() throws Exception {
        signIn(ADMIN, PASSWORD);
        // Creates t7Dup with id 73, which the next two posts collide with.
        post("/App", BUSY.replace("appid=&", "appid=73&") + "t7Dup");
        // Same name with no id: only the name collides.
        assertTrue(post("/App", BUSY + "t7Dup").body().contains("An application with this name already exists."));
        assertTrue(post("/App", BUSY.replace("appid=&", "appid=73&") + "t7Other").body()
                .contains("An application with this ID already exists."));
        assertThrows(ConfigNotFoundException.class, () -> ApplicationConfig.getApp("t7Other"));
        // BUSY alone has an empty appname. That gives the general read/write error rather than a
        // name-specific message.
        assertTrue(post("/App", BUSY).body().contains("An error occurred while reading or writing the application configuration."));
    }

    @Test
    void aScriptApplicationWithABadScriptExpressionIsNotSaved() throws Exception {
        signIn(ADMIN, PASSWORD);
        // the form page puts its optional fields into the session, as AppController reads them
        assertTrue(get("/App?request_type=next&apptype=Cisco+Script+Application").body().contains("name=\"script\""));
        String form = "request_type=update&apptype=Cisco+Script+Application&oldappname=&appid=&desc=s&session=2"
                + "&enabled=yes&defaultScript=&appname=";
        // SCRIPT%5B decodes to "SCRIPT[", which has no closing bracket.
        assertTrue(post("/App", form + "t7ScriptBad&script=SCRIPT%5B").body().contains("The script expression is not valid."));
        assertThrows(ConfigNotFoundException.class, () -> ApplicationConfig.getApp("t7ScriptBad"));
        // SCRIPT%5Bhello.aef%5D decodes to "SCRIPT[hello.aef]", which is stored and read back with
        // the same text.
        assertTrue(post("/App", form + "t7ScriptOk&script=SCRIPT%5Bhello.aef%5D").body().contains("The application was saved."));
        assertEquals("SCRIPT[hello.aef]",
                ((ScriptApplicationConfig) ApplicationConfig.getApp("t7ScriptOk")).getScriptExpression().toString());
    }

    @Test
    void theTypeListIsLoadedAndOffersNoUnlicensedType() throws Exception {
        signIn(ADMIN, PASSWORD);
        // With no licensed type, the new-configuration page says so.
        assertTrue(get("/App?request_type=new_configuration").body().contains("No application type is licensed"));
        assertNotNull(AppUtil.getAppTypes());
        // getAppTypes returns an empty array, not null. Asking for the Busy and Ring-No-Answer
        // forms directly still renders them.
        assertEquals(0, AppUtil.getAppTypes().length);
        assertTrue(get("/App?request_type=next&apptype=Busy").body().contains("Busy application"));
        assertTrue(get("/App?request_type=next&apptype=Ring-No-Answer").body().contains("Ring-No-Answer application"));
    }

    @Test
    void refreshSummaryAndAMissingApplication() throws Exception {
        signIn(ADMIN, PASSWORD);
        // The application is created directly through BusyConfig, bypassing the form, so the
        // reload and summary requests have something to act on.
        new BusyConfig("t7Sum", -1, "s", 2).create();
        // Only the status code is checked for a single-application reload; the page text is not.
        assertEquals(200, get("/App?request_type=reloadApp&appname=t7Sum").statusCode());
        assertTrue(get("/App?request_type=reloadApps").body().contains("The applications were reloaded."));
        assertTrue(get("/App?request_type=summary&appname=t7Sum&apptype=Busy").body().contains("Application Summary: t7Sum"));
        // t7Gone is never created, so the configure page must report it as possibly deleted
        // externally instead of failing.
        HttpResponse<String> gone = get("/App?request_type=configure&appname=t7Gone&apptype=Busy");
        assertTrue(gone.body().contains("The application might have been deleted externally"));
    }

    @Test
    void theSummaryPopupChangesSessionsAndEnabling() throws Exception {
        signIn(ADMIN, PASSWORD);
        new BusyConfig("t7Popup", -1, "p", 2).create();
        // The summary popup uses enabled=false, not the yes/no values of the main form, and
        // answers with a 302 redirect.
        HttpResponse<String> closed = post("/App", "request_type=update_sum&appname=t7Popup&apptype=Busy&enabled=false&session=9");
        assertEquals(302, closed.statusCode());
        assertTrue(closed.headers().firstValue("Location").get().endsWith("/appadmin/html/CloseWindow.html"));
        assertEquals(9, ApplicationConfig.getApp("t7Popup").getMaxSessions());
        assertFalse(ApplicationConfig.getApp("t7Popup").isEnabled());
    }

    @Test
    void choosingAPromptForAVariable() throws Exception {
        signIn(ADMIN, PASSWORD);
        // The prompt and grammar pickers echo the requested element name in their headings.
        assertTrue(get("/App?request_type=app_select_prompt&elemName=t7var").body().contains("Choose a prompt for t7var"));
        assertTrue(get("/App?request_type=app_select_grammar&elemName=t7g").body().contains("Choose a grammar for t7g"));
        // The play page renders its title even for a prompt file that was never created.
        assertTrue(get("/App?request_type=playPrompts&promptName=t7none.wav").body().contains("Play Prompt t7none.wav"));
    }
}
