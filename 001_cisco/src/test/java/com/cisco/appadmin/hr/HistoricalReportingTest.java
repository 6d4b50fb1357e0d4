/*
 * Exercises the historical reporting pages through the console: database connections per node,
 * restore of backup files, the purge schedule and an immediate purge. Each test signs in, posts
 * the page's form and then checks both the reply text and the state the server keeps. That state
 * is read from the live Store maps or from HRConfig and CcrHrDb. Tests that put files or store
 * entries in place remove them afterwards, because the store and home folder outlast a single
 * test.
 */
package com.cisco.appadmin.hr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.appadmin.ConsoleTest;
import com.cisco.avvid.customerresponse.hist.CcrHrDb;
import com.cisco.crs.cluster.config.HRConfig;
import com.cisco.crs.hr.DbPurgeStatusConfig;
import com.cisco.standin.Store;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** AP-38 to AP-41: historical reporting database connections, file restore, purge schedule, purge now. */
class HistoricalReportingTest extends ConsoleTest {

    @Test
    void theConnectionsOfEachNodeAreSavedAndThePoolResized() throws Exception {
        signIn(ADMIN, PASSWORD);
        assertTrue(get("/HrDBServerConfig?request_type=hr.dbserverconfig").body().contains("name=\"MAXCONN_1\""));
        // Saving 6 first means the later 7 replaces a value this test itself wrote, so the checks
        // below cannot pass on a count left by another run.
        post("/HrDBServerConfig", "request_type=hr.dbserverconfig.update&nodeIDsList=1&MAXCONN_1=6");
        String saved = post("/HrDBServerConfig", "request_type=hr.dbserverconfig.update&nodeIDsList=1&MAXCONN_1=7").body();
        assertEquals("The database connection settings were updated.", saved);
        assertEquals(7, HRConfig.getHRConfig(1).getDBConn());
        // The reporting data source's pool size follows the node's connection count.
        assertEquals(7, Store.kind("cuicDataSource").get("maxPoolSize"));
        assertTrue(get("/HrDBServerConfig").body().contains("value=\"7\""));
    }

    @Test
    void aConnectionCountThatIsNoNumberIsRefused() throws Exception {
        signIn(ADMIN, PASSWORD);
        // A connection count of "many" cannot be read as a number, so the update is reported as
        // failed.
        String refused = post("/HrDBServerConfig", "request_type=hr.dbserverconfig.update&nodeIDsList=1&MAXCONN_1=many").body();
        assertTrue(refused.contains("could not be updated"), refused);
    }

    @Test
    void backupFilesAreRestoredIntoTheDatabase() throws Exception {
        File folder = new File(Store.home(), "hrbackup/1");
        folder.mkdirs();
        File backup = new File(folder, "t8-restore.hr");
        // The file has three lines with an empty one in the middle. Records are keyed as file name
        // and line number, so the second record is stored under "t8-restore.hr:3"; the blank line
        // still counts toward the numbering.
        Files.writeString(backup.toPath(), "2021-03-04,call t8-restore 1\n\n2021-03-05,call t8-restore 2\n");
        signIn(ADMIN, PASSWORD);
        assertTrue(get("/HrFileRestore?request_type=hr.filerestore").body().contains("Backup files are waiting"));
        assertEquals("Completed", post("/HrFileRestore", "request_type=hr.filerestore.restore").body());
        assertEquals("2021-03-05,call t8-restore 2", Store.kind("hrRecords").get("t8-restore.hr:3"));
        // A file that restored completely is removed from the backup folder.
        assertFalse(backup.exists());
        assertTrue(get("/HrFileRestore?request_type=hr.filerestore.cancel").body().contains("no backup files"));
        // fetch_results reports the outcome of the restore that last ran, here the completed one.
        assertEquals("File Restore in progress....100% Completed",
                post("/HrFileRestore", "request_type=hr.filerestore.restore&action=fetch_results").body());
    }

    @Test
    void aBackupFileWithALineThatIsNoRecordIsKept() throws Exception {
        File backup = new File(Store.home(), "hrbackup/1/t8-bad.hr");
        backup.getParentFile().mkdirs();
        Files.writeString(backup.toPath(), "not a record\n");
        try {
            signIn(ADMIN, PASSWORD);
            // A line without the date, comma and text shape makes the restore answer "Exception"
            // and leaves the file in place.
            assertEquals("Exception", post("/HrFileRestore", "request_type=hr.filerestore.restore").body());
            assertTrue(backup.exists());
            assertEquals("An expection occured while trying to restore HR files",
                    post("/HrFileRestore", "request_type=hr.filerestore.restore&action=fetch_results").body());
        } finally {
            // The file is deleted even if an assertion fails, so the bad line is not picked up by
            // a later restore test.
            Files.delete(backup.toPath());
        }
    }

    @Test
    void thePurgeScheduleIsSavedAndReadBack() throws Exception {
        signIn(ADMIN, PASSWORD);
        String saved = post("/HrPurgeNotify", "request_type=hr.purgenotify.update&maxdbsize=70&days=2&schtime=01:30"
                + "&months=6&runDurationInHours=5&maxExtentsPercentage=75").body();
        assertTrue(saved.contains("The purge schedule was saved."), saved);
        assertEquals(70, CcrHrDb.getNewInstance().getPurgeConfig().getHrdbmaxsize());
        String page = get("/HrPurgeNotify?request_type=hr.purgenotify").body();
        // The saved time 01:30 is shown back without its leading zero, as "1:30".
        assertTrue(page.contains("value=\"1:30\"") && page.contains("value=\"75\""), page);
        // A non-numeric maxdbsize is refused, and the check after it proves the saved size of 70
        // stays.
        String refused = post("/HrPurgeNotify", "request_type=hr.purgenotify.update&maxdbsize=high&days=2&schtime=01:30").body();
        assertTrue(refused.contains("could not be read or saved"), refused);
        assertEquals(70, CcrHrDb.getNewInstance().getPurgeConfig().getHrdbmaxsize());
    }

    @Test
    void purgeNowDropsTheRecordsOlderThanTheMonthsKept() throws Exception {
        // The store map is live, so records put here are the ones the purge sees.
        Map<Object, Object> records = Store.kind("hrRecords");
        records.put("t8-purge-old", "2001-01-01,call t8-purge old");
        records.put("t8-purge-new", LocalDate.now() + ",call t8-purge new");
        signIn(ADMIN, PASSWORD);
        // With months=1, the record dated 2001-01-01 is older than the kept month and is dropped,
        // while today's record stays.
        String page = post("/HrPurgeNow", "request_type=hr.purgenow.update&months=1&days=0&purgeRunTimeInHours=1").body();
        assertTrue(page.contains("The last manual purge completed"), page);
        assertFalse(records.containsKey("t8-purge-old"));
        assertTrue(records.containsKey("t8-purge-new"));
        String refused = post("/HrPurgeNow", "request_type=hr.purgenow.update&months=one").body();
        assertTrue(refused.contains("The purge could not be started"), refused);
    }

    @Test
    void purgeNowWithoutMonthsKeepsTodaysRecords() throws Exception {
        Map<Object, Object> records = Store.kind("hrRecords");
        records.put("t8-purge-today", LocalDate.now() + ",call t8-purge today");
        signIn(ADMIN, PASSWORD);
        // No months parameter is sent. The record dated today must still survive, and it is
        // removed afterwards by hand.
        post("/HrPurgeNow", "request_type=hr.purgenow.update&days=2&purgeRunTimeInHours=1");
        assertTrue(records.containsKey("t8-purge-today"));
        records.remove("t8-purge-today");
    }

    @Test
    void noPurgeStartsWhileAnotherRuns() throws Exception {
        Map<Object, Object> purge = Store.kind("hrPurge");
        // Any status already stored is kept so that the finally block can put it back, or remove
        // the key if there was none.
        Object status = purge.get("status");
        // A scheduled purge marked RUNNING with the current time makes the page report it and
        // refuse a manual start.
        purge.put("status", new DbPurgeStatusConfig(DbPurgeStatusConfig.PurgeType.SCHEDULED,
                DbPurgeStatusConfig.PurgeState.RUNNING, System.currentTimeMillis()));
        try {
            signIn(ADMIN, PASSWORD);
            assertTrue(get("/HrPurgeNow").body().contains("A scheduled purge is running"));
            String refused = post("/HrPurgeNow", "request_type=hr.purgenow.update&months=1&days=0&purgeRunTimeInHours=1").body();
            assertTrue(refused.contains("Another purge is in progress."), refused);
        } finally {
            if (status == null) {
                purge.remove("status");
            } else {
                purge.put("status", status);
            }
        }
    }
}
