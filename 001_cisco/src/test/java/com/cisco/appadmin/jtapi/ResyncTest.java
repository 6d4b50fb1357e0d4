/*
 * Drives the telephony check and resync pages over HTTP against the call manager tables kept in
 * Store. Each test first deletes devices, lines or a partition there, then asserts on the reports
 * and on the rows the resync writes back. Tests build a CTI port group and route point with
 * groupWithTrigger and tear them down with remove, while the base class puts back the provider,
 * the sign-in and its own rows. The secure RTP tests snapshot the Store kinds they touch with
 * secureCluster and put them back with restore in a finally block, so a failed assertion does not
 * leave the cluster in mixed mode.
 */
package com.cisco.appadmin.jtapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.crs.cluster.config.CCMAuthenticationConfig;
import com.cisco.crs.cluster.config.ClusterSpecificConfig;
import com.cisco.standin.Store;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** TL-18 to TL-27: advanced settings, data check and resync of the CallManager's devices. */
class ResyncTest extends TelephonyTest {

    /**
     * Makes a group of two ports numbered from dn, then a trigger for number trigger on route
     * point "TlRp" + trigger inside that group. The group's id is read back through
     * CallControlGroupTest.saved with its description, so each test passes a description of its
     * own.
     */
    private int groupWithTrigger(String description, String prefix, String dn, String trigger) throws Exception {
        post("/JTAPICTIGroup", group(description, prefix, dn, 2));
        int id = CallControlGroupTest.saved(description).getId();
        post("/JTAPITrigger", trigger(trigger, "TlRp" + trigger, id));
        return id;
    }

    /**
     * Deletes the trigger before its group, because the group is deleted with
     * delete_asc_triggers=NO and so is not asked to take its triggers with it.
     */
    private void remove(int id, String trigger) throws Exception {
        post("/JTAPITrigger", "request_type=delete&trigname=" + trigger + "&isFromList=true");
        post("/JTAPICTIGroup", "request_type=delete&groupid=" + id + "&delete_asc_triggers=NO");
    }

    @Test
    void aRoutePointRemovedOnTheCallManagerIsFoundAndCreatedAgain() throws Exception {
        int id = groupWithTrigger("tlResync", "TlG", "9701", "9790");
        // Deleting the route point's rows directly in Store leaves the trigger configured but its
        // device gone, which is the mismatch the check must report.
        removeFromCallManager("TlRp9790");
        String check = post("/JTAPIResync", "request_type=jtapi.check").body();
        assertTrue(check.contains("Resync needed") && check.contains("CTI RoutePoint TlRp9790 does not exist"), check);
        String sync = post("/JTAPIResync", "request_type=jtapi.sync").body();
        assertTrue(sync.contains("Created Route Point 9790"), sync);
        assertNotNull(device("TlRp9790"));
        // fetch_results repeats the last sync's messages, each preceded by <BR>, so it only holds
        // them after the jtapi.sync POST above.
        assertTrue(get("/JTAPIResync?request_type=jtapi.sync&action=fetch_results").body().contains("<BR>Created Route Point 9790"));
        // With no request_type, the resync page opens on the check form again.
        assertTrue(get("/JTAPIResync").body().contains("value=\"jtapi.check\""));
        remove(id, "9790");
    }

    @Test
    void aRefusedAxlSignInIsShownOnTheResyncPage() throws Exception {
        // Cleared first so the refused sign-in is the only record, and putBack restores the saved
        // records afterwards.
        Store.kind("ccmAuthentication").clear();
        new CCMAuthenticationConfig("localhost", "tlaxl", "Wrong", "Wrong", "tlaxl").create();
        String page = get("/JTAPIResync").body();
        // The page names the host of the sign-in that failed, in parentheses.
        assertTrue(page.contains("(localhost)"), page);
    }

    @Test
    void theDataCheckReportsAMissingPortAndTheResyncCreatesIt() throws Exception {
        int id = groupWithTrigger("tlSync", "TlH", "9801", "9890");
        // Removing one port of the two leaves TlH_9801 in place, so the report must name only
        // TlH_9802.
        removeFromCallManager("TlH_9802");
        removeFromCallManager("TlRp9890");
        // The same three check boxes go with every step, because each POST is read on its own.
        String form = "&chkCCG=CCG&chkTrigger=TRIGGER&chkUser=USER";
        // The jtapi_check request only returns a page leading on to start_jtapi_check; the check
        // itself runs on the next POST.
        assertTrue(post("/JTAPISync", "request_type=jtapi_check" + form).body().contains("start_jtapi_check"));
        String check = post("/JTAPISync", "request_type=start_jtapi_check" + form).body();
        assertTrue(check.contains("CTI ports missing on node 1: TlH_9802")
                && check.contains("CTI RoutePoint TlRp9890 does not exist"), check);
        String resync = post("/JTAPISync", "request_type=start_jtapi_resync" + form).body();
        // USER + "_1" is the application user row made in callManager, and "-- OK" is its line in
        // the resync report.
        assertTrue(resync.contains("CTI ports created on node 1: TlH_9802") && resync.contains(USER + "_1 -- OK"), resync);
        // The recreated port's line shows up as a numplan row whose dnorpattern is 9802; the rows
        // are scanned because the new pkid is not known here.
        assertEquals("9802", Store.kind("ccm.numplan").values().stream().map(row -> ((java.util.Map<?, ?>) row).get("dnorpattern"))
                .filter("9802"::equals).findFirst().orElse(null));
        remove(id, "9890");
    }

    /** The directory number of the device's line on the stand-in CallManager, or null. */
    @SuppressWarnings("unchecked")
    private static String number(String device) {
        // Throws a NullPointerException when no device has that name; the first device-to-line
        // mapping found decides the answer.
        String pkid = device(device).get("pkid");
        for (Object place : Store.kind("ccm.devicenumplanmap").values()) {
            if (pkid.equals(((Map<String, String>) place).get("fkdevice"))) {
                // The mapping's fknumplan is the key of the line's row in ccm.numplan.
                return ((Map<String, String>) Store.kind("ccm.numplan").get(((Map<String, String>) place).get("fknumplan")))
                        .get("dnorpattern");
            }
        }
        return null;
    }

    @Test
    void aResyncRecreatesEachMissingPortWithItsOwnNameAndNumber() throws Exception {
        int first = groupWithTrigger("tlPortsA", "TlK", "9851", "9861");
        // A second group of two ports from 9860, with no trigger, so it is deleted on its own
        // below.
        post("/JTAPICTIGroup", group("tlPortsB", "TlM", "9860", 2));
        int second = CallControlGroupTest.saved("tlPortsB").getId();
        // TlM_9862 loses its device and its line, the usual removal.
        removeFromCallManager("TlM_9862");
        // TlM_9860 loses only its device and its mapping; its numplan row is kept, so the resync
        // has to cope with a line that still exists.
        String kept = device("TlM_9860").get("pkid");
        Store.kind("ccm.device").remove(kept);
        Store.kind("ccm.devicenumplanmap").values().removeIf(place -> kept.equals(((Map<?, ?>) place).get("fkdevice")));
        String resync = post("/JTAPISync", "request_type=start_jtapi_resync&chkCCG=CCG").body();
        // Both ports of the second group must come back, listed in this order.
        assertTrue(resync.contains("CTI ports created on node 1: TlM_9860, TlM_9862"), resync);
        // Each recreated port must be mapped to its own number, not to the other's.
        assertEquals("9860", number("TlM_9860"));
        assertEquals("9862", number("TlM_9862"));
        post("/JTAPICTIGroup", "request_type=delete&groupid=" + second + "&delete_asc_triggers=NO");
        remove(first, "9861");
    }

    @Test
    void aPortTheResyncCannotCreateIsReported() throws Exception {
        int id = groupWithTrigger("tlPortsC", "TlN", "9871", "9879");
        removeFromCallManager("TlN_9872");
        // PARTITION is "{" + an upper-case UUID + "}", while row stored the partition under the
        // same UUID in lower case without braces. For example, substring(1, 37) drops the braces
        // around the 36 UUID characters, and toLowerCase gives back that pkid.
        String partition = PARTITION.substring(1, 37).toLowerCase();
        // The removed row is kept so it can be put back under the same key.
        Object row = Store.kind("ccm.routepartition").remove(partition);
        get("/sync/syncconfig.do");
        String status = post("/sync/syncconfig.do", "callControlGroup=true&trigger=false&user=false&srtpConfig=false&actionId=SYNC")
                .body();
        // The partition is restored before the assertion, so a failure here cannot leave later
        // tests without it.
        Store.kind("ccm.routepartition").put(partition, row);
        // The port's creation fails because the partition its line names is gone, and the report
        // shows the device with the reason.
        assertTrue(status.contains("CTI ports not created: TlN_9872 (Item not valid: The specified Route Partition was not found)"),
                status);
        remove(id, "9879");
    }

    @Test
    void theSynchronizationPageChecksAndPollsTheResults() throws Exception {
        int id = groupWithTrigger("tlSyncPage", "TlJ", "9901", "9990");
        // This time the group's first port is removed, with no change to the route point.
        removeFromCallManager("TlJ_9901");
        assertTrue(get("/sync/syncconfig.do").body().contains("name=\"actionId\" value=\"CHECK\""));
        String status = post("/sync/syncconfig.do", "callControlGroup=true&trigger=true&user=true&srtpConfig=false&actionId=CHECK").body();
        assertTrue(status.contains("Telephony data check") && status.contains("The telephony data check is complete."), status);
        String results = get("/sync/syncconfig.do?actionId=POLL").body();
        // Missing ports are reported as a map from node 1 to the port names; the untouched route
        // point TlRp9990 is reported as in sync.
        assertTrue(results.contains("missing ports {1=TlJ_9901}")
                && results.contains("Trigger 9990 device TlRp9990 in sync true"), results);
        // The status page's messages are shown once: the next page that keeps its own opens.
        assertEquals(200, get("/ssoweb/uccxssodashboard.do").statusCode());
        remove(id, "9990");
    }

    /** A cluster in mixed mode with an RmCM provider; returns the store's kinds it changes, to restore. */
    private Map<String, Map<Object, Object>> secureCluster() throws Exception {
        // Shallow copies of every kind that this setup or the secure sync may change, kept in
        // insertion order for restore.
        Map<String, Map<Object, Object>> saved = new LinkedHashMap<>();
        for (String kind : new String[] {"ccm.settings", "rmcm.provider", "clusterSpecific",
                "ccm.applicationuserdirgroupmap", "ccm.applicationusercapfprofile", "jtapi.secure.1", "rmcm.secure.1"}) {
            saved.put(kind, new LinkedHashMap<>(Store.kind(kind)));
        }
        // Same pkid as the processnode row made in callManager, because pkids come from the table
        // and the name, so this replaces that row with one carrying nodeid 2.
        row("processnode", "name", "localhost", "nodeid", "2");
        // The RmCM provider's application user; row also records it, so putBack deletes it.
        row("applicationuser", "name", "tlrm", "password", "Tl-Rm-1");
        // A clusterSecurityMode of "1" is what these tests use for the mixed-mode cluster.
        Store.kind("ccm.settings").put("clusterSecurityMode", "1");
        Store.kind("rmcm.provider").putAll(Map.of("callManager", "localhost", "userID", "tlrm", "password", "Tl-Rm-1"));
        return saved;
    }

    private static void restore(Map<String, Map<Object, Object>> saved) {
        // Clearing before putAll drops any keys added since the snapshot, not just the changed
        // values.
        saved.forEach((kind, rows) -> {
            Store.kind(kind).clear();
            Store.kind(kind).putAll(rows);
        });
    }

    @Test
    void theSynchronizationSecuresTheEnginesJtapiAsTheConfigurationAsks() throws Exception {
        Map<String, Map<Object, Object>> saved = secureCluster();
        ClusterSpecificConfig config = ClusterSpecificConfig.getClusterSpecificConfig();
        // SRTP is switched on before the check, so the check finds the JTAPI settings file not yet
        // secured ({false}), and the sync is expected to secure it.
        config.setSRTPConfig(true);
        config.replace();
        try {
            get("/sync/syncconfig.do");
            post("/sync/syncconfig.do", "callControlGroup=false&trigger=false&user=false&srtpConfig=true&actionId=CHECK");
            assertTrue(get("/sync/syncconfig.do?actionId=POLL").body().contains("sJTAPIStatusInJTAPIINIFile {false}"));
            String status = post("/sync/syncconfig.do", "callControlGroup=false&trigger=false&user=false&srtpConfig=true"
                    + "&actionId=SYNC").body();
            assertTrue(status.contains("The telephony data synchronization is complete."), status);
            String results = get("/sync/syncconfig.do?actionId=POLL").body();
            // secureRmCmSyncExecuted=true shows the sync also secured the RmCM provider set up by
            // secureCluster.
            assertTrue(results.contains("sJTAPIStatusInJTAPIINIFile {true}") && results.contains("secureRmCmSyncExecuted=true"), results);
        } finally {
            restore(saved);
        }
    }

    @Test
    void theSynchronizationTakesTheSecureRtpSettingChangedSinceTheCheck() throws Exception {
        Map<String, Map<Object, Object>> saved = secureCluster();
        ClusterSpecificConfig config = ClusterSpecificConfig.getClusterSpecificConfig();
        // SRTP is off when the check runs.
        config.setSRTPConfig(false);
        config.replace();
        try {
            get("/sync/syncconfig.do");
            post("/sync/syncconfig.do", "callControlGroup=false&trigger=false&user=false&srtpConfig=true&actionId=CHECK");
            // The setting is switched on between the check and the sync; the sync must read the
            // current value, not the one seen by the check.
            config.setSRTPConfig(true);
            config.replace();
            post("/sync/syncconfig.do", "callControlGroup=false&trigger=false&user=false&srtpConfig=true&actionId=SYNC");
            String results = get("/sync/syncconfig.do?actionId=POLL").body();
            assertTrue(results.contains("sJTAPIStatusInJTAPIINIFile {true}"), results);
        } finally {
            restore(saved);
        }
    }

    @Test
    void theAdvancedSettingsAreSavedInTheClientSettingsFile() throws Exception {
        // The settings form is posted with the interval, queue threshold and CTI timeout fields
        // set, and the saved page shows them back.
        String saved = post("/JTAPAdvancedSetting", "request_type=jtapi.update.setting&periodicWakeupEnabled=on"
                + "&periodicWakeupInterval_Value=55&queueSizeThreshold_Value=26&ctiReqTimeout=16").body();
        assertTrue(saved.contains("name=\"periodicWakeupInterval_Value\" value=\"55\""), saved);
        // The client settings file sits under Store.home() at this relative path.
        File ini = new File(Store.home(), "opt/cisco/uccx/.jtapi/lib/jtapi.ini");
        // The form field ctiReqTimeout is written to the file as CtiRequestTimeout.
        assertTrue(Files.readString(ini.toPath()).contains("CtiRequestTimeout=16"));
        assertTrue(get("/JTAPAdvancedSetting?request_type=jtapi.setting").body().contains("value=\"26\""));
        // A non-numeric interval reaches number parsing, and the page shows the
        // NumberFormatException message, which starts with "For input string".
        assertTrue(post("/JTAPAdvancedSetting", "request_type=jtapi.update.setting&periodicWakeupInterval_Value=soon")
                .body().contains("For input string"));
    }
}
