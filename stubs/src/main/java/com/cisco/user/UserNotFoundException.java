package com.cisco.user;

/**
 * Stand-in for the platform's UserNotFoundException: the user directory has no user of the id asked for.
 */
public class UserNotFoundException extends UserException {

    private static final long serialVersionUID = 1L;

    public UserNotFoundException(String message) {
        super(message);
    }
}
