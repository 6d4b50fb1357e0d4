package com.cisco.user;

/**
 * Stand-in for the platform's UserIOException: the user directory could not be read or written.
 */
public class UserIOException extends UserException {

    private static final long serialVersionUID = 1L;

    public UserIOException(String message) {
        super(message);
    }

    /** That failure, with the message followed by the cause's. */
    public UserIOException(String message, Throwable cause) {
        super(message + cause.getMessage());
        initCause(cause);
    }
}
