package com.cisco.crs.hr;

/**
 * Stand-in for the platform's status record of the historical-reporting purge: the record "status"
 * of {@code Store.kind("hrPurge")}, written by the node's controller as it purges.
 */
public class DbPurgeStatusConfig {

    /** What started the purge. */
    public enum PurgeType { SCHEDULED, MANUAL }

    public enum PurgeState { NOT_YET_RUN, RUNNING, COMPLETED, FAILED }

    private final PurgeType type;
    private final PurgeState state;
    private final long timestamp;

    /** @param timestamp when the purge started (ms since 1970) */
    public DbPurgeStatusConfig(PurgeType type, PurgeState state, long timestamp) {
        this.type = type;
        this.state = state;
        this.timestamp = timestamp;
    }

    public PurgeType getType() {
        return type;
    }

    public PurgeState getState() {
        return state;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
