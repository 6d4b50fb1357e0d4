package com.cisco.manager;

/** Stand-in for the node manager's exception: a component failed to start, keep alive or stop. */
public class ManagerException extends Exception {

    public ManagerException(String message, Throwable cause) {
        super(message, cause);
    }
}
