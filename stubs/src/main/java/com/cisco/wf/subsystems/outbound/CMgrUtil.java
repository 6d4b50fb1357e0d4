package com.cisco.wf.subsystems.outbound;

import java.util.Arrays;
import java.util.Properties;
import java.util.TimeZone;

/** Stand-in for the outbound subsystem's time zone table: index (from 0, as text) to time zone id, ids sorted. */
public final class CMgrUtil {

    private CMgrUtil() {
    }

    public static Properties getTimezoneTbl() {
        String[] ids = TimeZone.getAvailableIDs();
        Arrays.sort(ids);
        Properties table = new Properties();
        for (int i = 0; i < ids.length; i++) {
            table.setProperty(String.valueOf(i), ids[i]);
        }
        return table;
    }
}
