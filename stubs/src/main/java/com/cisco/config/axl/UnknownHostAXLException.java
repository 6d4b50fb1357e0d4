package com.cisco.config.axl;

/**
 * Stand-in for the AXL error of a CallManager host that cannot be reached. There is no CallManager
 * here: a host is known only when the in-memory store lists it as a CallManager node (table
 * processnode).
 */
public class UnknownHostAXLException extends AXLException {

    public UnknownHostAXLException(String message) {
        super(message);
    }
}
