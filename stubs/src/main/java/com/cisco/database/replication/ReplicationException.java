package com.cisco.database.replication;

/**
 * Stand-in for the replication manager's exception: the publisher asked for is not there.
 */
public class ReplicationException extends Exception {

    private static final long serialVersionUID = 1L;

    public ReplicationException(String message) {
        super(message);
    }
}
