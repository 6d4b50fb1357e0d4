package com.cisco.config.axl;

/**
 * Stand-in for the error a request to the CallManager (AXL) fails with. The more specific errors
 * below extend it; callers catch them before it.
 */
public class AXLException extends Exception {

    public AXLException(String message) {
        super(message);
    }
}
