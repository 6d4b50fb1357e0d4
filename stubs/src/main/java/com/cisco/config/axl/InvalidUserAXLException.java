package com.cisco.config.axl;

/**
 * Stand-in for the AXL error of a user id or password the CallManager refuses.
 */
public class InvalidUserAXLException extends AXLException {

    public InvalidUserAXLException(String message) {
        super(message);
    }
}
