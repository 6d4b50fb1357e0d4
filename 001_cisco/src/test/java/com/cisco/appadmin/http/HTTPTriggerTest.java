/*
 * Tests HTTP trigger creation, listing, duplicate checks and deletion by building an
 * HTTPTriggerController directly over a mock POST request filled with the form's parameters. It
 * then invokes the controller's non-public methods by reflection. The results are checked through
 * ApplicationTriggerConfig, which reads the saved triggers. Each controller is built fresh, so an
 * error flag and message set by one call stay on that instance only.
 */
package com.cisco.appadmin.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.app.ApplicationTriggerConfig;
import com.cisco.appadmin.ConsoleTest;
import com.cisco.appadmin.http.ui.HTTPTriggerController;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.app.BusyConfig;
import com.cisco.util.ResourceBundle;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * AP-35 to AP-37 and FW-04: HTTP triggers (HTTPTriggerServlet at /HTTPTrigger). The page asks the
 * licence (HTTP_Menu), which always refuses here, so the jobs are run on the controller from behind
 * that check, on a request as the form posts it.
 */
class HTTPTriggerTest extends ConsoleTest {

    /**
     * The mock request is built on the test's servlet context and carries one parameter per map
     * entry. The English trigger bundle is set so that error messages come back as the English
     * text the tests compare against.
     */
    private static HTTPTriggerController controller(Map<String, String> params) {
        MockHttpServletRequest req = new MockHttpServletRequest(servletContext(), "POST", "/appadmin/HTTPTrigger");
        params.forEach(req::addParameter);
        HTTPTriggerController c = new HTTPTriggerController(req, new MockHttpServletResponse());
        c.setResourceBundle(ResourceBundle.getBundle("com.cisco.appadmin.text.resources.HTTPTriggerRB", "en", null));
        return c;
    }

    /**
     * Searches the runtime class and then each superclass for a method declared with exactly this
     * name and these parameter types. setAccessible lets private and protected methods be invoked.
     * The method must exist somewhere in the hierarchy, since the loop only ends by returning or
     * by an exception; a failure inside the method reaches the caller wrapped in
     * InvocationTargetException.
     */
    private static Object call(HTTPTriggerController c, String method, Class<?>[] types, Object... args) throws Exception {
        Class<?> owner = c.getClass();
        while (true) {
            try {
                Method m = owner.getDeclaredMethod(method, types);
                m.setAccessible(true);
                return m.invoke(c, args);
            } catch (NoSuchMethodException e) {
                owner = owner.getSuperclass();
            }
        }
    }

    /**
     * Saves an enabled trigger with 3 sessions and an idle timeout of 5000. The tests pass a
     * status of 0 when adding a trigger and 1 when updating the same URL, and the result is true
     * when the save succeeded.
     */
    private static boolean write(String url, String app, int status) throws Exception {
        HTTPTriggerController c = controller(Map.of("trigname", url, "appname", app, "enabled", "Yes", "maxsessions", "3",
                "idleTimeout", "5000", "locale", "NO_LOCALE"));
        return (Boolean) call(c, "writeHTTPTrigger", new Class<?>[] {int.class}, status);
    }

    @Test
    void thePageIsRefusedWithoutTheLicence() throws Exception {
        signIn(ADMIN, PASSWORD);
        assertTrue(get("/HTTPTrigger?request_type=list").body().contains("An error occurred"));
    }

    @Test
    void addTwoTriggersListThemAndDeleteOne() throws Exception {
        // The application is created first so that triggers can name it.
        new BusyConfig("t7HttpApp", -1, "h", 5).create();
        assertTrue(write("/t7one", "t7HttpApp", 0));
        assertTrue(write("/t7two", "t7HttpApp", 0));
        ApplicationTriggerConfig one = ApplicationTriggerConfig.getAppTrigger("/t7one");
        assertEquals("t7HttpApp", one.getApplicationName());
        assertEquals(3, one.getMaxSessions());
        assertEquals(5000, one.getIdleTimeout());

        HTTPTriggerController list = controller(Map.of());
        // readTriggerList fills this controller's list, which getTriggerList then returns.
        call(list, "readTriggerList", new Class<?>[] {String.class}, HTTPTriggerController.TRIGGER_TYPE);
        List<?> triggers = list.getTriggerList();
        assertTrue(triggers.stream().anyMatch(t -> ((ApplicationTriggerConfig) t).getName().equals("/t7two")));

        call(controller(Map.of()), "deleteTrigger", new Class<?>[] {String.class}, "/t7two");
        // Once deleted, looking the URL up throws ConfigNotFoundException instead of returning
        // null.
        assertThrows(ConfigNotFoundException.class, () -> ApplicationTriggerConfig.getAppTrigger("/t7two"));
    }

    @Test
    void aTriggerURLAlreadyInUseIsRefused() throws Exception {
        new BusyConfig("t7HttpApp2", -1, "h", 5).create();
        assertTrue(write("/t7dup", "t7HttpApp2", 0));
        HTTPTriggerController again = controller(Map.of("trigname", "/t7dup", "appname", "t7HttpApp2", "enabled", "No",
                "maxsessions", "1", "idleTimeout", "1000", "locale", "NO_LOCALE"));
        // A second add (status 0) with a URL already saved is refused. The refusal sets this
        // controller's error flag and message.
        assertFalse((Boolean) call(again, "writeHTTPTrigger", new Class<?>[] {int.class}, 0));
        assertTrue(again.hasHTTPTriggerErrorOccurred());
        assertEquals("An HTTP trigger with this URL already exists.", again.getHTTPTriggerErrorMessage());
        // an update of the same URL is allowed
        assertTrue((Boolean) call(again, "writeHTTPTrigger", new Class<?>[] {int.class}, 1));
        // The update took effect: enabled was posted as "No".
        assertFalse(ApplicationTriggerConfig.getAppTrigger("/t7dup").isEnabled());
    }
}
