package com.cisco.config.axl;

import com.cisco.standin.Store;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Stand-in helper: the CallManager's database, which the AXL stand-ins read and write, kept in the
 * in-memory store. Table {@code t} is the store kind {@code "ccm.t"} (lower case: "ccm.device",
 * "ccm.numplan", "ccm.devicenumplanmap", "ccm.processnode", "ccm.applicationuser", ...). A row is a
 * map of lower-case column names to string values, kept under its pkid, a lower-case UUID without
 * braces; AXL hands UUIDs out in braces and upper case ("{1A2B...}") and takes either form.
 * <p>
 * There is no CallManager here: a host is a CallManager only when table processnode has a row
 * whose name is that host name or IP address. While processnode is empty every request fails with
 * {@link UnknownHostAXLException}. The store kind "ccm.settings" holds the CallManager's own
 * values ("version", "jtapiClientVersion", "clusterSecurityMode").
 */
public final class CCMDatabase {

    /** The message of a duplicate value, which callers compare. */
    static final String DUPLICATE = "Could not insert new row - duplicate value in a UNIQUE INDEX column.";

    /** Columns whose values are unique together, per table (the pkid always is). */
    private static final Map<String, String[]> UNIQUE = Map.of(
            "device", new String[] {"name"},
            "numplan", new String[] {"dnorpattern", "fkroutepartition"},
            "applicationuser", new String[] {"name"},
            "enduser", new String[] {"userid"},
            "applicationuserdirgroupmap", new String[] {"fkapplicationuser", "fkdirgroup"});

    /** The rows a freshly installed CallManager holds: table, then column and value pairs. */
    private static final String[][] FRESH = {
        {"devicepool", "name", "Default"},
        {"location", "name", "Hub_None"},
        {"mohaudiosource", "name", "SampleAudioSource", "sourceid", "1"},
        {"matrix", "name", "Standard Presence group", "tkmatrix", "1"}};

    private CCMDatabase() {
    }

    static Map<Object, Object> table(String name) {
        return Store.kind("ccm." + name.toLowerCase(Locale.ROOT));
    }

    /** The CallManager's own setting of that name, or null. */
    static String setting(String name) {
        Object value = Store.kind("ccm.settings").get(name);
        return value == null ? null : value.toString();
    }

    /**
     * The CallManager the settings name, put in the store while its node table is empty:
     * {@code ccm.host} (its node's host name, which must resolve on this machine, e.g. localhost)
     * becomes the processnode row of its publisher (nodeid 2), {@code ccm.mixedmode=true} puts its
     * cluster in mixed mode, {@code ccm.axl.user} / {@code ccm.axl.password} its AXL
     * application user, with the rows of a freshly installed CallManager ({@link #FRESH}) and the
     * JTAPI client it offers.
     * Nothing is added without {@code ccm.host}.
     */
    static void seedFromSettings() throws AXLException {
        String host = System.getProperty("ccm.host");
        if (host == null || !table("processnode").isEmpty()) {
            return;
        }
        insert("processnode", new LinkedHashMap<>(Map.of("name", host, "nodeid", "2")));
        for (String[] fresh : FRESH) {
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 1; i < fresh.length; i += 2) {
                row.put(fresh[i], fresh[i + 1]);
            }
            insert(fresh[0], row);
        }
        Store.kind("ccm.settings").putIfAbsent("jtapiClientVersion", "12.5(1)");
        if (Boolean.getBoolean("ccm.mixedmode")) {
            Store.kind("ccm.settings").putIfAbsent("clusterSecurityMode", "1");
        }
        String user = System.getProperty("ccm.axl.user");
        if (user != null && find("applicationuser", "name", user) == null) {
            insert("applicationuser", new LinkedHashMap<>(Map.of("name", user,
                    "password", System.getProperty("ccm.axl.password", ""))));
        }
    }

    /** Fails unless the store lists a CallManager node. */
    static void connect() throws AXLException {
        seedFromSettings();
        if (table("processnode").isEmpty()) {
            throw new UnknownHostAXLException("No Unified CM node is reachable");
        }
    }

    /**
     * Fails unless one of the context's hosts is a CallManager node and its user id and password
     * are those of an application user of that CallManager.
     */
    static void connect(CCMAXLExecutionContext context) throws AXLException {
        seedFromSettings();
        boolean reached = false;
        for (InetAddress address : context.getAddresses()) {
            reached |= isNode(address);
        }
        if (!reached) {
            throw new UnknownHostAXLException("Unified CM is not reachable at " + context);
        }
        Map<String, String> user = find("applicationuser", "name", context.getUserName());
        if (user == null || user.get("password") == null || !user.get("password").equals(context.getPassword())) {
            throw new InvalidUserAXLException("The AXL user id or password is not valid");
        }
    }

    /**
     * Whether the address is a CallManager node: its name or IP address is in processnode, or it is
     * the address a node's name resolves to (the console keeps a single CallManager by its address).
     */
    public static boolean isNode(InetAddress address) {
        if (address == null) {
            return false;
        }
        // toString() is "name/address" and looks nothing up, unlike getHostName().
        String text = address.toString();
        String name = text.substring(0, text.indexOf('/'));
        for (Map<String, String> node : rows("processnode")) {
            String nodeName = node.get("name");
            if (nodeName != null && (nodeName.equalsIgnoreCase(name)
                    || nodeName.equals(address.getHostAddress()) || address.equals(resolve(nodeName)))) {
                return true;
            }
        }
        return false;
    }

    private static InetAddress resolve(String host) {
        try {
            return InetAddress.getByName(host);
        } catch (java.net.UnknownHostException e) {
            return null;
        }
    }

    /** Copies of the table's rows, in the order they were added. */
    @SuppressWarnings("unchecked")
    static List<Map<String, String>> rows(String table) {
        Map<Object, Object> rows = table(table);
        List<Map<String, String>> copies = new ArrayList<>();
        synchronized (rows) {
            for (Object row : rows.values()) {
                copies.add(new LinkedHashMap<>((Map<String, String>) row));
            }
        }
        return copies;
    }

    /** A copy of the first row whose column equals the value (ignoring case), or null. */
    static Map<String, String> find(String table, String column, String value) {
        if (value == null) {
            return null;
        }
        for (Map<String, String> row : rows(table)) {
            if (value.equalsIgnoreCase(row.get(column))) {
                return row;
            }
        }
        return null;
    }

    /** A copy of the row with that UUID, or null. */
    @SuppressWarnings("unchecked")
    static Map<String, String> get(String table, String uuid) {
        Map<String, String> row = (Map<String, String>) table(table).get(pkid(uuid));
        return row == null ? null : new LinkedHashMap<>(row);
    }

    /** Adds a row (with a new pkid unless it has one) and returns its pkid. */
    @SuppressWarnings("unchecked")
    static String insert(String table, Map<String, String> row) throws DuplicateValueAXLException {
        Map<String, String> added = new LinkedHashMap<>();
        added.put("pkid", row.get("pkid") == null ? UUID.randomUUID().toString() : pkid(row.get("pkid")));
        for (Map.Entry<String, String> value : row.entrySet()) {
            if (value.getValue() != null && !value.getKey().equals("pkid")) {
                added.put(value.getKey().toLowerCase(Locale.ROOT), value.getValue());
            }
        }
        Map<Object, Object> rows = table(table);
        synchronized (rows) {
            if (rows.containsKey(added.get("pkid"))) {
                throw new DuplicateValueAXLException(DUPLICATE);
            }
            String[] unique = UNIQUE.get(table);
            if (unique != null) {
                for (Object other : rows.values()) {
                    if (sameValues((Map<String, String>) other, added, unique)) {
                        throw new DuplicateValueAXLException(DUPLICATE);
                    }
                }
            }
            rows.put(added.get("pkid"), added);
        }
        return added.get("pkid");
    }

    private static boolean sameValues(Map<String, String> one, Map<String, String> other, String[] columns) {
        for (String column : columns) {
            String value = one.get(column) == null ? "" : one.get(column);
            if (!value.equalsIgnoreCase(other.get(column) == null ? "" : other.get(column))) {
                return false;
            }
        }
        return true;
    }

    /** Sets the non-null values on the row with that pkid; false when there is no such row. */
    @SuppressWarnings("unchecked")
    static boolean update(String table, String pkid, Map<String, String> values) {
        Map<Object, Object> rows = table(table);
        synchronized (rows) {
            Map<String, String> row = (Map<String, String>) rows.get(pkid(pkid));
            if (row == null) {
                return false;
            }
            for (Map.Entry<String, String> value : values.entrySet()) {
                if (value.getValue() != null) {
                    row.put(value.getKey(), value.getValue());
                }
            }
            return true;
        }
    }

    /** Removes the row with that UUID; false when there is none. */
    static boolean delete(String table, String uuid) {
        return uuid != null && table(table).remove(pkid(uuid)) != null;
    }

    /** Sets the values (removing the columns whose value is null) on each row that passes the test. */
    @SuppressWarnings("unchecked")
    static int updateWhere(String table, Predicate<Map<String, String>> test, Map<String, String> values) {
        Map<Object, Object> rows = table(table);
        int count = 0;
        synchronized (rows) {
            for (Object value : rows.values()) {
                Map<String, String> row = (Map<String, String>) value;
                if (test.test(row)) {
                    for (Map.Entry<String, String> column : values.entrySet()) {
                        if (column.getValue() == null) {
                            row.remove(column.getKey());
                        } else {
                            row.put(column.getKey(), column.getValue());
                        }
                    }
                    count++;
                }
            }
        }
        return count;
    }

    /** Removes each row that passes the test. */
    @SuppressWarnings("unchecked")
    static int deleteWhere(String table, Predicate<Map<String, String>> test) {
        Map<Object, Object> rows = table(table);
        int count = 0;
        synchronized (rows) {
            for (Iterator<Object> it = rows.values().iterator(); it.hasNext();) {
                if (test.test((Map<String, String>) it.next())) {
                    it.remove();
                    count++;
                }
            }
        }
        return count;
    }

    /** The pkid form of a UUID: no braces, lower case. */
    static String pkid(String uuid) {
        if (uuid == null) {
            return null;
        }
        String pkid = uuid.trim();
        if (pkid.startsWith("{") && pkid.endsWith("}")) {
            pkid = pkid.substring(1, pkid.length() - 1);
        }
        return pkid.toLowerCase(Locale.ROOT);
    }

    /** The AXL form of a pkid: in braces, upper case. */
    static String uuid(String pkid) {
        return pkid == null ? null : "{" + pkid.toUpperCase(Locale.ROOT) + "}";
    }

    /**
     * The pkid of the row a reference names, by UUID or else by name: "" for none (null or
     * empty); a reference to no row of the table is refused.
     */
    static String reference(String table, String reference, String what) throws AXLException {
        if (reference == null || reference.trim().length() == 0) {
            return "";
        }
        Map<String, String> row = get(table, reference);
        if (row == null) {
            row = find(table, "name", reference);
        }
        if (row == null) {
            throw new AXLException("Item not valid: The specified " + what + " was not found");
        }
        return row.get("pkid");
    }

    /** Whether the value matches the pattern, where % stands for any text and _ for one character. */
    static boolean like(String value, String pattern) {
        StringBuilder regex = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
        }
        return value != null && Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL)
                .matcher(value).matches();
    }

    /** The rows of the table whose name matches the pattern (see {@link #like}). */
    static List<Map<String, String>> rowsNamed(String table, String pattern) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : rows(table)) {
            if (pattern == null || like(row.get("name"), pattern)) {
                rows.add(row);
            }
        }
        return rows;
    }

    static Document document() {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The AXL answer for one row: {@code <tag uuid="{..}"><column>value</column>...</tag>}. */
    static Element element(String tag, Map<String, String> row) {
        return element(document(), tag, row);
    }

    static Element element(Document document, String tag, Map<String, String> row) {
        Element element = document.createElement(tag);
        element.setAttribute("uuid", uuid(row.get("pkid")));
        for (Map.Entry<String, String> column : row.entrySet()) {
            if (!column.getKey().equals("pkid") && column.getValue() != null) {
                Element child = document.createElement(column.getKey());
                child.setTextContent(column.getValue());
                element.appendChild(child);
            }
        }
        return element;
    }

    /** The AXL answer for a list: {@code <return>} holding one element per row. */
    static Element list(String tag, List<Map<String, String>> rows) {
        Document document = document();
        Element list = document.createElement("return");
        for (Map<String, String> row : rows) {
            list.appendChild(element(document, tag, row));
        }
        return list;
    }

    /** A copy of the device of that name (ignoring case) and class, or null. */
    static Map<String, String> device(String name, String deviceClass) {
        for (Map<String, String> device : rows("device")) {
            if (name != null && name.equalsIgnoreCase(device.get("name")) && deviceClass.equals(device.get("class"))) {
                return device;
            }
        }
        return null;
    }

    /** Removes the device of that name and class with its lines' places; false when there is none. */
    static boolean removeDevice(String name, String deviceClass) {
        Map<String, String> device = device(name, deviceClass);
        if (device == null || !delete("device", device.get("pkid"))) {
            return false;
        }
        deleteWhere("devicenumplanmap", row -> device.get("pkid").equals(row.get("fkdevice")));
        return true;
    }

    /** Puts the line on the device as its first line; a line that does not exist is refused. */
    static void addDeviceLine(String devicePkid, String lineUUID, String display, String e164Mask,
            String maxNumCalls, String busyTrigger) throws AXLException {
        if (get("numplan", lineUUID) == null) {
            throw new AXLException("Item not valid: The specified Line was not found");
        }
        Map<String, String> place = new LinkedHashMap<>();
        place.put("fkdevice", devicePkid);
        place.put("fknumplan", pkid(lineUUID));
        place.put("numplanindex", "1");
        place.put("display", display);
        place.put("e164mask", e164Mask);
        place.put("maxnumcalls", maxNumCalls);
        place.put("busytrigger", busyTrigger);
        insert("devicenumplanmap", place);
    }

    /**
     * The AXL answer for a device: its columns, then {@code <lines>} with one
     * {@code <line uuid="{place}"><dirn uuid="{line}">number</dirn></line>} per line on it.
     */
    static Element device(String tag, Map<String, String> device) {
        Document document = document();
        Element element = element(document, tag, device);
        Element lines = document.createElement("lines");
        for (Map<String, String> place : rows("devicenumplanmap")) {
            Map<String, String> line = get("numplan", place.get("fknumplan"));
            if (device.get("pkid").equals(place.get("fkdevice")) && line != null) {
                Element lineElement = document.createElement("line");
                lineElement.setAttribute("uuid", uuid(place.get("pkid")));
                lineElement.setAttribute("index", place.get("numplanindex"));
                Element dirn = document.createElement("dirn");
                dirn.setAttribute("uuid", uuid(line.get("pkid")));
                dirn.setTextContent(line.get("dnorpattern"));
                lineElement.appendChild(dirn);
                lines.appendChild(lineElement);
            }
        }
        element.appendChild(lines);
        return element;
    }
}
