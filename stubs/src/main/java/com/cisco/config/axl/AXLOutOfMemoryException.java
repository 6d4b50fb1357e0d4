package com.cisco.config.axl;

/**
 * Stand-in for the error of a CallManager that ran out of memory answering a request. Unchecked, so
 * it reaches the servlets' top-level handlers through any code in between.
 */
public class AXLOutOfMemoryException extends RuntimeException {

    public AXLOutOfMemoryException(String message) {
        super(message);
    }

    /** The message shown on the error page. */
    public String getErrorMessage() {
        return getMessage();
    }
}
