/*
 * Tests the snapshot writing settings posted to the RtSnapshot page and read back from
 * RealtimeSnapshotConfig. A valid post stores the enable flags and the interval, and the init page
 * shows the saved host again. A post with an empty host and a non-numeric interval is refused and
 * leaves the stored host unchanged.
 */
package com.cisco.appadmin.rtsnapshot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.appadmin.ConsoleTest;
import com.cisco.crs.rtsnapshot.RealtimeSnapshotConfig;

import org.junit.jupiter.api.Test;

/** AP-43: the real-time snapshot (wallboard) data writing configuration. */
class RtSnapshotTest extends ConsoleTest {

    @Test
    void theWritingConfigurationIsSavedAndReadBack() throws Exception {
        signIn(ADMIN, PASSWORD);
        // A checkbox counts as on only when its field is present; no sys stats field is sent, so
        // sys stats must end up off.
        String page = post("/RtSnapshot", "request_type=realtime.update&WBEnable=on&csq=on&interval=15"
                + "&wbhost=wb.t8.example&wbuser=t8&wbpwd=t8-secret").body();
        assertTrue(page.contains("The real-time snapshot configuration was saved."), page);
        RealtimeSnapshotConfig saved = (RealtimeSnapshotConfig) RealtimeSnapshotConfig.getRealtimeSnapshotConfig();
        assertTrue(saved.isWriteEnabled() && saved.isCsqStatsEnabled() && !saved.isSysStatsEnabled());
        assertEquals(15, saved.getWriteInterval());
        assertTrue(get("/RtSnapshot?request_type=realtime.init").body().contains("value=\"wb.t8.example\""));
    }

    @Test
    void writingWithNoWallboardServerIsRefused() throws Exception {
        signIn(ADMIN, PASSWORD);
        // String.valueOf lets a null host compare equal as "null" before and after.
        String before = String.valueOf(((RealtimeSnapshotConfig) RealtimeSnapshotConfig.getRealtimeSnapshotConfig()).getWallboardHost());
        String page = post("/RtSnapshot", "request_type=realtime.update&WBEnable=on&interval=abc&wbhost=").body();
        assertTrue(page.contains("could not be read or saved"), page);
        // the interval that is no number falls back to 30 on the page
        assertTrue(page.contains("name=\"interval\" value=\"30\""), page);
        // The refused post must not touch the saved configuration.
        assertEquals(before, String.valueOf(((RealtimeSnapshotConfig) RealtimeSnapshotConfig.getRealtimeSnapshotConfig()).getWallboardHost()));
    }
}
