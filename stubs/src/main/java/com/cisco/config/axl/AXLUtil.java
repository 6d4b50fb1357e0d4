package com.cisco.config.axl;

import com.google.common.base.Optional;

/**
 * Stand-in for the AXL helper that reads SQL query results. A result is a table of strings whose
 * first row holds the column names and whose further rows hold the values.
 */
public final class AXLUtil {

    private AXLUtil() {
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
