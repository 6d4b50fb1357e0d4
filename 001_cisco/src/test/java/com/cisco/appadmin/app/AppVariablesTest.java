/*
 * Checks how a script application's page edits a workflow variable. A workflow with one Integer
 * variable, count, is stored under the script name t7vars.aef. The test opens the application page
 * for that script and posts the form twice. The first post, with a non-numeric value, must be
 * refused and must not create the application; the second, with 5, must save it with exactly that
 * variable.
 */
package com.cisco.appadmin.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.app.ApplicationConfig;
import com.cisco.appadmin.ConsoleTest;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.app.ScriptApplicationConfig;
import com.cisco.standin.Store;
import com.cisco.wfapi.WFContextDefinition;
import com.cisco.wfapi.WFNameValueTuple;
import com.cisco.wfapi.WFWorkflow;
import com.cisco.wfapi.util.WFNameValuePair;

import org.junit.jupiter.api.Test;

/** FW-47 through AP-05: the workflow-variable editors of a script application's page. */
class AppVariablesTest extends ConsoleTest {

    /**
     * The form ends with "appname=", so each post appends the application name t7Vars and then the
     * variable fields; the script parameter is the URL-encoded form of SCRIPT[t7vars.aef].
     */
    private static final String FORM = "request_type=update&apptype=Cisco+Script+Application&oldappname=&appid=&desc=v"
            + "&session=2&enabled=yes&defaultScript=&script=SCRIPT%5Bt7vars.aef%5D&appname=";

    @Test
    void aScriptVariableIsEditedAndAWrongValueRefused() throws Exception {
        WFContextDefinition context = new WFContextDefinition();
        context.define("count", "java.lang.Integer", 1, 3);
        Store.kind("scripts").put("t7vars.aef", new WFWorkflow(context));
        signIn(ADMIN, PASSWORD);
        String page = get("/App?request_type=next&apptype=Cisco+Script+Application&script=SCRIPT%5Bt7vars.aef%5D").body();
        // The page names each variable's field as cfgVars plus the variable name, so cfgVarscount
        // shows the defined variable was rendered.
        assertTrue(page.contains("cfgVarscount"), page);

        // The value is sent with its cfgVarscount_cb flag set to on; abc is not a whole number, so
        // the Integer variable refuses it.
        String refused = post("/App", FORM + "t7Vars&cfgVarscount=abc&cfgVarscount_cb=on").body();
        assertTrue(refused.contains("Enter a whole number"), refused);
        // A refused save must leave nothing behind: looking the application up throws.
        assertThrows(ConfigNotFoundException.class, () -> ApplicationConfig.getApp("t7Vars"));

        get("/App?request_type=next&apptype=Cisco+Script+Application&script=SCRIPT%5Bt7vars.aef%5D");
        assertTrue(post("/App", FORM + "t7Vars&cfgVarscount=5&cfgVarscount_cb=on").body().contains("The application was saved."));
        // The variable comes back as a name/value pair whose value, as a string, is "5".
        WFNameValueTuple[] vars = ((ScriptApplicationConfig) ApplicationConfig.getApp("t7Vars")).getScriptConfigVars();
        assertEquals(1, vars.length);
        assertEquals("count", ((WFNameValuePair) vars[0]).getName());
        assertEquals("5", String.valueOf(((WFNameValuePair) vars[0]).getValue()));
    }
}
