package com.cisco.persistence.entities;

import java.io.Serializable;

/**
 * Stand-in for the platform's historical-reporting purge settings entity (the record of
 * {@code Store.kind("hrPurge")} under "config", see {@code CcrHrDb}).
 */
public class PurgeConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int hrdbmaxsize;
    private final int hrdbdays;
    private final int retaininterval;
    private final String scheduledTime;
    private final int runDurationInHours;
    private final int maxExtentsPercentage;

    /**
     * @param hrdbmaxsize the database use (percent) at which the oldest days are purged
     * @param hrdbdays how many of the oldest days are purged then
     * @param retaininterval the months of data the daily purge keeps (-1: not set)
     * @param scheduledTime the daily purge's time of day (H:MM)
     */
    public PurgeConfig(int hrdbmaxsize, int hrdbdays, int retaininterval, String scheduledTime,
            int runDurationInHours, int maxExtentsPercentage) {
        this.hrdbmaxsize = hrdbmaxsize;
        this.hrdbdays = hrdbdays;
        this.retaininterval = retaininterval;
        this.scheduledTime = scheduledTime;
        this.runDurationInHours = runDurationInHours;
        this.maxExtentsPercentage = maxExtentsPercentage;
    }

    public int getHrdbmaxsize() {
        return hrdbmaxsize;
    }

    public int getHrdbdays() {
        return hrdbdays;
    }

    public int getRetaininterval() {
        return retaininterval;
    }

    public String getScheduledTime() {
        return scheduledTime;
    }

    public int getRunDurationInHours() {
        return runDurationInHours;
    }

    public int getMaxExtentsPercentage() {
        return maxExtentsPercentage;
    }
}
