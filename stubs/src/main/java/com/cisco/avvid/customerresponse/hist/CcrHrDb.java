package com.cisco.avvid.customerresponse.hist;

import com.cisco.persistence.entities.PurgeConfig;
import com.cisco.standin.Store;

import java.sql.SQLException;

/**
 * Stand-in for the platform's historical-reporting database access. Its purge settings are the
 * record "config" of {@code Store.kind("hrPurge")}; until one is saved the database's installed
 * default is read (purge the oldest day at 80% use, daily at 0:00 for at most 7 hours, 80% extents
 * threshold, no retain interval). The database's size limit is the setting {@code hr.maxDbSizeMb}
 * (default 1024).
 */
public class CcrHrDb {

    private static final PurgeConfig INSTALLED = new PurgeConfig(80, 1, -1, "00:00", 7, 80);

    private CcrHrDb() {
    }

    public static CcrHrDb getNewInstance() {
        return new CcrHrDb();
    }

    public PurgeConfig getPurgeConfig() {
        PurgeConfig config = (PurgeConfig) Store.kind("hrPurge").get("config");
        return config == null ? INSTALLED : config;
    }

    /** Saves the purge settings; percentages outside 1-100, no days or no H:MM time are refused. */
    public void setPurgeConfig(PurgeConfig config) throws SQLException {
        if (config.getHrdbmaxsize() < 1 || config.getHrdbmaxsize() > 100 || config.getMaxExtentsPercentage() < 1
                || config.getMaxExtentsPercentage() > 100 || config.getHrdbdays() < 1
                || config.getScheduledTime() == null || !config.getScheduledTime().matches("\\d{1,2}:\\d{2}")) {
            throw new SQLException("Purge settings refused: percentages 1-100, at least one day and a H:MM time are required");
        }
        Store.kind("hrPurge").put("config", config);
    }

    /** The database's size limit in MB. */
    public int getMaxDbSize() {
        return Integer.getInteger("hr.maxDbSizeMb", 1024);
    }
}
