package com.cisco.config.axl;

/**
 * Stand-in for the error of a CallManager database that cannot be reached. Unchecked, so it
 * reaches the servlets' top-level handlers, which show their own message for it.
 */
public class AXLCallManagerCommunicationException extends RuntimeException {

    public AXLCallManagerCommunicationException(String message) {
        super(message);
    }
}
