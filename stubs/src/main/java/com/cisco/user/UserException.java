package com.cisco.user;

/**
 * Stand-in for the platform's UserException: any failure of the user directory.
 */
public class UserException extends Exception {

    private static final long serialVersionUID = 1L;

    public UserException(String message) {
        super(message);
    }
}
