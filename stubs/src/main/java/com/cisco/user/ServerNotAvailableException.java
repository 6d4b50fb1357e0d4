package com.cisco.user;

/**
 * Stand-in for the platform's ServerNotAvailableException: the user directory's server (the Unified CM) cannot be reached.
 */
public class ServerNotAvailableException extends UserIOException {

    private static final long serialVersionUID = 1L;

    public ServerNotAvailableException(String message) {
        super(message);
    }

    public ServerNotAvailableException(String message, Throwable cause) {
        super(message, cause);
    }
}
