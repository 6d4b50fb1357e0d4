package com.cisco.config.axl;

/**
 * Stand-in for the AXL error of an AXL session that timed out.
 */
public class TimeoutAXLException extends AXLException {

    public TimeoutAXLException(String message) {
        super(message);
    }
}
