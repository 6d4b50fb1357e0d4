package com.cisco.cluster;

/** Stand-in for the platform's cluster exception: a cluster operation failed. */
public class ClusterException extends Exception {

    public ClusterException(String message) {
        super(message);
    }
}
