package com.cisco.config.axl;

/**
 * Stand-in for the error of a CallManager publisher that is down. Unchecked, so it reaches the
 * servlets' top-level handlers, which show their own message for it.
 */
public class AXLPublisherDownException extends RuntimeException {

    public AXLPublisherDownException(String message) {
        super(message);
    }
}
