package com.cisco.timezone;

import java.util.TimeZone;

/**
 * Stand-in for the platform's cluster time zone. The stand-in cluster is this machine, its primary
 * node, so the primary time zone is this machine's.
 */
public class ClusterTimeZone {

    public ClusterTimeZone() {
    }

    /** The time zone of the primary node. */
    public TimeZone getPrimaryTimezone() {
        return TimeZone.getDefault();
    }
}
