package com.cisco.wf.subsystems.edbs;

/** Stand-in for the database subsystem's exception: a jar does not hold a usable JDBC driver. */
public class JDBCDriverException extends Exception {

    public JDBCDriverException(String message) {
        super(message);
    }
}
