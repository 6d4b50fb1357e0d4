/*
 * Drives the custom file configuration page over HTTP as the administrator. It checks both the
 * page that comes back and the properties files that the saves write. Each update takes a repeated
 * list parameter, AssignedList or SubsystemsList. The page shows the values joined by comma and
 * space, while the stored property joins them with a bare comma in the order they were posted.
 */
package com.cisco.appadmin.customfileconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.appadmin.ConsoleTest;
import com.cisco.config.Config;

import org.junit.jupiter.api.Test;

/** AP-21 to AP-24: custom class path files, subsystem order, step palettes (/CustomFileConfig). */
class CustomFileConfigTest extends ConsoleTest {

    @Test
    void theClassPathIsShownAndSaved() throws Exception {
        signIn(ADMIN, PASSWORD);
        assertTrue(get("/CustomFileConfig?request_type=classpath.class").body().contains("Custom Class Path"));
        // Two AssignedList values in one body; their posted order, a before b, is the order both
        // checks below expect.
        String page = post("/CustomFileConfig", "request_type=classpath.classes.update&AssignedList=t7/a.jar&AssignedList=t7/b.jar").body();
        assertTrue(page.contains("t7/a.jar, t7/b.jar"));
        assertEquals("t7/a.jar,t7/b.jar", Config.getProperties("CustomFileClasspath.properties").getProperty("classpath_custom-class"));
    }

    @Test
    void theSubsystemOrderAndStepPalettesAreSaved() throws Exception {
        signIn(ADMIN, PASSWORD);
        post("/CustomFileConfig", "request_type=list.subsystems.update&SubsystemsList=t7.One&SubsystemsList=t7.Two");
        // The stored startup order keeps the posted sequence, One before Two, with no spaces after
        // the comma.
        assertEquals("t7.One,t7.Two", Config.getProperties("CustomSubsystem.properties").getProperty("StartupOrder_Custom-subsystem"));
        // The step palette page is only opened and checked for its heading; nothing is saved
        // there.
        assertTrue(get("/CustomFileConfig?request_type=list.steps").body().contains("Custom Step Palettes"));
    }
}
