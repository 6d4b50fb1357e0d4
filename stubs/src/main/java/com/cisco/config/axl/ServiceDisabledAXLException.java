package com.cisco.config.axl;

/**
 * Stand-in for the AXL error of a CallManager whose AXL service is not enabled.
 */
public class ServiceDisabledAXLException extends AXLException {

    public ServiceDisabledAXLException(String message) {
        super(message);
    }
}
