package com.cisco.user;

/**
 * Stand-in for the platform's TimeoutException: the user directory did not answer in time.
 */
public class TimeoutException extends UserIOException {

    private static final long serialVersionUID = 1L;

    public TimeoutException(String message) {
        super(message);
    }

    public TimeoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
