package com.cisco.cluster;

/** Stand-in for the platform's cluster exception: a cluster operation failed. */
public class ClusterException extends Exception {

    /** The failure of the node's component that caused this one; null when there is none. */
    public Throwable detail;

    public ClusterException(String message) {
        super(message);
    }

    public ClusterException(String message, Throwable detail) {
        super(message, detail);
        this.detail = detail;
    }
}
