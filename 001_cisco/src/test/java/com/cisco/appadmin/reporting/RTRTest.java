/*
 * Checks that both views of the real-time reporting page render after sign-in and show the default
 * time zone ID of the JVM; the client view also lists the signed-in admin and the feature flags.
 */
package com.cisco.appadmin.reporting;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.appadmin.ConsoleTest;

import java.util.TimeZone;

import org.junit.jupiter.api.Test;

/** AP-44: the real-time reporting client page and the reports page. */
class RTRTest extends ConsoleTest {

    @Test
    void theClientPageShowsItsSettings() throws Exception {
        signIn(ADMIN, PASSWORD);
        String page = get("/reporting/rtr?request_type=rtrdownload").body();
        // The admin name must stand alone in a table cell, not merely appear somewhere on the
        // page.
        assertTrue(page.contains(TimeZone.getDefault().getID()) && page.contains("<td>" + ADMIN + "</td>"), page);
        // no licence: every feature is off
        assertTrue(page.contains("Unified ICD: false"), page);
    }

    @Test
    void theReportsPageIsSetUpToo() throws Exception {
        signIn(ADMIN, PASSWORD);
        String page = get("/reporting/rtr?request_type=reporting").body();
        assertTrue(page.contains(TimeZone.getDefault().getID()), page);
    }
}
