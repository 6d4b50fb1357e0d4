package com.cisco.config.axl;

import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the AXL helper that reads SQL query results and lists the CallManager's items (rows
 * of the in-memory store, see {@link CCMDatabase}) by name and UUID. A result is a table of strings whose
 * first row holds the column names and whose further rows hold the values.
 */
public final class AXLUtil {

    /** A handle for the lists of the CallManager's items that pages offer. */
    public AXLUtil() {
    }

    /** Each device pool's name with its UUID. */
    public HashMap<String, String> getAllDevicePoolNameUUID() throws AXLException {
        return names("devicepool");
    }

    /** Each calling search space's name with its UUID. */
    public HashMap<String, String> getAllCSSByNameAndUUIDOnly() throws AXLException {
        return names("callingsearchspace");
    }

    /** Each media resource group list's name with its UUID. */
    public HashMap<String, String> getAllMGRLNameUUID() throws AXLException {
        return names("mediaresourcelist");
    }

    /** Each location's name with its UUID. */
    public HashMap<String, String> getAllLocationNameUUID() throws AXLException {
        return names("location");
    }

    /** Each route partition's name with its UUID. */
    public HashMap<String, String> getAllPartitionNameUUID() throws AXLException {
        return names("routepartition");
    }

    /** Each call pickup group's name with its UUID. */
    public HashMap<String, String> getAllCallPickupGroupUUID() throws AXLException {
        return names("pickupgroup");
    }

    private static HashMap<String, String> names(String table) throws AXLException {
        CCMDatabase.connect();
        HashMap<String, String> names = new LinkedHashMap<>();
        for (Map<String, String> row : CCMDatabase.rows(table)) {
            names.put(row.get("name"), CCMDatabase.uuid(row.get("pkid")));
        }
        return names;
    }

    /** The value of the named column (ignoring case) in the first row of values, if there is one. */
    public static Optional<String> getValueOfColumnIfPresent(String[][] data, String column) {
        if (data == null || data.length < 2 || column == null) {
            return Optional.absent();
        }
        for (int i = 0; i < data[0].length && i < data[1].length; i++) {
            if (column.equalsIgnoreCase(data[0][i])) {
                return Optional.fromNullable(data[1][i]);
            }
        }
        return Optional.absent();
    }
}
