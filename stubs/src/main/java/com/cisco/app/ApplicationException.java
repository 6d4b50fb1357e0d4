package com.cisco.app;

/**
 * Stand-in for the platform's application exception: an application-level operation (for example
 * the cluster mutex) was refused.
 */
public class ApplicationException extends Exception {

    public ApplicationException(String message) {
        super(message);
    }

    public ApplicationException(String message, Throwable cause) {
        super(message, cause);
    }
}
