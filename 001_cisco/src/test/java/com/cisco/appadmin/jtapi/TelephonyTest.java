/*
 * Sets up before every telephony test the call manager rows, JTAPI provider and AXL sign-in those
 * tests rely on, and builds the form bodies they post. Rows are added with row, which keys each on
 * a name-derived UUID and records it, so putBack deletes exactly the rows of the test. The
 * provider and ccmAuthentication kinds are copied before being cleared and overwritten, then
 * copied back afterwards. POOL, CSS, PARTITION and MOH are made by uuid from the same table and
 * name as their rows, so the ids in the forms point at those rows. device and
 * removeFromCallManager read and delete rows directly in Store, letting tests act as a call
 * manager administrator would.
 */
package com.cisco.appadmin.jtapi;

import com.cisco.appadmin.ConsoleTest;
import com.cisco.crs.app.ScriptApplicationConfig;
import com.cisco.crs.cluster.config.CCMAuthenticationConfig;
import com.cisco.standin.Store;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * The telephony tests' CallManager: a stand-in Unified CM node with the JTAPI provider's node user,
 * its AXL user, a device pool, calling search space, partition and music on hold source of their
 * own (names starting "tl"), the JTAPI provider and the AXL sign-in pointing at it and an
 * application for triggers. The provider and sign-in records are put back and the rows, groups and triggers of a test removed afterwards.
 */
abstract class TelephonyTest extends ConsoleTest {

    /**
     * The provider's user ID; its application user row is named USER + "_1".
     */
    static final String USER = "tljtapi";
    static final String POOL = uuid("devicepool", "tlPool");
    static final String CSS = uuid("callingsearchspace", "tlCss");
    static final String PARTITION = uuid("routepartition", "tlPartition");
    static final String MOH = uuid("mohaudiosource", "tlMoh");
    static final String APP = "tlApp";

    /**
     * Table and pkid of each row added through row during this test, deleted by putBack.
     */
    private final List<String[]> rows = new ArrayList<>();
    /**
     * The provider record as it was before callManager replaced it.
     */
    private Map<Object, Object> provider;
    private Map<Object, Object> authentication;

    /**
     * Hashes table + name into a name-based UUID, upper-cased and wrapped in braces. For example
     * uuid("devicepool", "tlPool") always yields the same id, derived from the bytes of
     * "devicepooltlPool".
     */
    static String uuid(String table, String name) {
        return "{" + UUID.nameUUIDFromBytes((table + name).getBytes()).toString().toUpperCase() + "}";
    }

    /**
     * Takes key and value pairs, so values needs an even length with a name value second.
     */
    void row(String table, String... values) {
        Map<String, String> row = new LinkedHashMap<>();
        // The pkid is the same UUID that uuid gives for this table and the first value, but in
        // lower case and without braces, so ids in forms and Store keys agree.
        row.put("pkid", UUID.nameUUIDFromBytes((table + values[1]).getBytes()).toString());
        for (int i = 0; i < values.length; i += 2) {
            row.put(values[i], values[i + 1]);
        }
        Store.kind("ccm." + table).put(row.get("pkid"), row);
        rows.add(new String[] {table, row.get("pkid")});
    }

    @BeforeEach
    void callManager() throws Exception {
        row("processnode", "name", "localhost");
        row("applicationuser", "name", USER + "_1", "password", "Tl-Secret-1");
        row("applicationuser", "name", "tlaxl", "password", "Tl-Axl-1");
        row("devicepool", "name", "tlPool");
        row("callingsearchspace", "name", "tlCss");
        row("routepartition", "name", "tlPartition");
        row("mohaudiosource", "name", "tlMoh", "sourceid", "71");
        // The current provider is copied before clearing, so putBack can restore it.
        provider = new LinkedHashMap<>(Store.kind("jtapi.provider"));
        Store.kind("jtapi.provider").clear();
        Store.kind("jtapi.provider").put("callManager", "localhost");
        Store.kind("jtapi.provider").put("userID", USER);
        Store.kind("jtapi.provider").put("password", "Tl-Secret-1");
        // The sign-in records are saved the same way, and the test's own AXL sign-in is then
        // created against the tlaxl user added above.
        authentication = new LinkedHashMap<>(Store.kind("ccmAuthentication"));
        Store.kind("ccmAuthentication").clear();
        new CCMAuthenticationConfig("localhost", "tlaxl", "Tl-Axl-1", "Tl-Axl-1", "tlaxl").create();
        // The application stays in place between tests, so a create after the first one fails and
        // is ignored.
        try {
            new ScriptApplicationConfig(APP, 9901, "Telephony test application", 5).create();
        } catch (Exception e) {
            // made by an earlier test
        }
        setupState("DONE");
        signIn(ADMIN, PASSWORD);
    }

    @AfterEach
    void putBack() {
        Store.kind("jtapi.provider").clear();
        Store.kind("jtapi.provider").putAll(provider);
        Store.kind("ccmAuthentication").clear();
        Store.kind("ccmAuthentication").putAll(authentication);
        // Only the rows this test added are removed; the application created above is left in
        // place.
        for (String[] row : rows) {
            Store.kind("ccm." + row[0]).remove(row[1]);
        }
    }

    static String enc(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    /** The form of a new CTI port group (its ports in the test pool, lines in the test partition). */
    static String group(String description, String prefix, String startingDN, int ports) {
        // The pool field joins POOL and the port count with the "$%#" separator; the music on hold
        // fields show the source as its sourceid 71 joined to the name.
        return "request_type=update_new&description=" + enc(description) + "&devicenameprefix=" + prefix
                + "&startingDN=" + startingDN + "&numberOfCTIPorts=" + ports + "&grouptype=false&redirectCSS=default"
                + "&devicePoolString=" + enc(POOL + "$%#" + ports) + "&css=" + enc(CSS) + "&cssName=tlCss"
                + "&mrgl=&mrglName=None&location=&locationName=None&partition=" + enc(PARTITION)
                + "&partitionName=tlPartition&vmProfile=&voiceProfileName=None&aarGroup=&aarGroupName=None"
                + "&uhas=" + enc(MOH) + "&uhasName=71-tlMoh&nhas=" + enc(MOH) + "&nhasName=71-tlMoh"
                + "&callPickupGroup=&callpickGroupName=None&presencegroup=&presenceGroupName=None&display=&epnm="
                + "&alertingnameascii=tl";
    }

    /** The form of a new trigger (route point) of the test application in that call control group. */
    static String trigger(String dn, String device, int group) {
        // The form has no port count; the trigger's number is trigname, and ccg names the call
        // control group by id.
        return "request_type=update_new&hidCheck=true&trigname=" + dn + "&appname=" + APP + "&enabled=Yes"
                + "&maxsessions=2&idleTimeout=5000&locale=en_US&ccg=" + group + "&seldgs=&redirectCSS=default"
                + "&deviceName=" + device + "&description=tl&devicePool=" + enc(POOL) + "&devicePoolName=tlPool"
                + "&css=" + enc(CSS) + "&cssName=tlCss&location=&locationName=None&partition=" + enc(PARTITION)
                + "&partitionName=tlPartition&vmProfile=&vmProfileName=None&callPickupGroup=&callPickupGroupName=None"
                + "&presencegroup=&presenceGroupName=None&forwardBusyDestination=&forwardBusyCSS=&forwardBusyCSSName=None"
                + "&display=&epnm=&alertingnameascii=tl";
    }

    /** The device of that name on the stand-in CallManager, or null. */
    @SuppressWarnings("unchecked")
    static Map<String, String> device(String name) {
        // Names are compared ignoring case, and the first match is returned.
        for (Object row : Store.kind("ccm.device").values()) {
            if (name.equalsIgnoreCase(((Map<String, String>) row).get("name"))) {
                return (Map<String, String>) row;
            }
        }
        return null;
    }

    /** Removes the device, its lines and their places, as a CallManager administrator would. */
    @SuppressWarnings("unchecked")
    static void removeFromCallManager(String name) {
        Map<String, String> device = device(name);
        // The mappings are copied to a list, because rows are removed from the same kind while it
        // is iterated.
        for (Object place : new ArrayList<>(Store.kind("ccm.devicenumplanmap").values())) {
            Map<String, String> map = (Map<String, String>) place;
            // A NullPointerException is thrown if no device has that name; the device must exist.
            if (map.get("fkdevice").equals(device.get("pkid"))) {
                // The line's numplan row goes too, so a resync has to recreate the number as well
                // as the device.
                Store.kind("ccm.numplan").remove(map.get("fknumplan"));
                Store.kind("ccm.devicenumplanmap").remove(map.get("pkid"));
            }
        }
        Store.kind("ccm.device").remove(device.get("pkid"));
    }
}
