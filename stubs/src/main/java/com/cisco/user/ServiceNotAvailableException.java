package com.cisco.user;

/**
 * Stand-in for the platform's ServiceNotAvailableException: the user directory's service (AXL on the Unified CM) is not running.
 */
public class ServiceNotAvailableException extends UserIOException {

    private static final long serialVersionUID = 1L;

    public ServiceNotAvailableException(String message) {
        super(message);
    }

    public ServiceNotAvailableException(String message, Throwable cause) {
        super(message, cause);
    }
}
