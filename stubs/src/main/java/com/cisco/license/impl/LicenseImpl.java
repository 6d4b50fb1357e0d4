package com.cisco.license.impl;

import com.cisco.crs.cluster.config.NodeConfig;

import java.util.Date;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

/** Stand-in for the platform's licence implementation: its grace period reckoning. */
public class LicenseImpl {

    /** The grace period a node may run without a valid licence, in days. */
    private static final long GRACE_PERIOD_DAYS = 30;

    private LicenseImpl() {
    }

    /** A licence reader; with {@code inactiveVersion} it reads the licence of the node's other installed version. */
    public LicenseImpl(boolean inactiveVersion) {
    }

    /** The licensed features of the inactive version: none, no other version is installed here. */
    public Vector<String> fetchLicenseForInactiveVersion() {
        return new Vector<>();
    }

    /**
     * The whole days left of the node's grace period, counted from its begin date to now (negative once
     * it is over); the full period when none has begun.
     */
    public static long calculateRemainingGracePeriod(NodeConfig nodeConfig) {
        Date begin = nodeConfig.getGraceBeginDate();
        if (begin == null) {
            return GRACE_PERIOD_DAYS;
        }
        long elapsedDays = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - begin.getTime());
        return GRACE_PERIOD_DAYS - elapsedDays;
    }
}
