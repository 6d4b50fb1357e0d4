package com.cisco.user;

/**
 * Stand-in for the platform's DuplicateCapabilityException: the user holds that capability already.
 */
public class DuplicateCapabilityException extends UserException {

    private static final long serialVersionUID = 1L;

    public DuplicateCapabilityException(String message) {
        super(message);
    }
}
