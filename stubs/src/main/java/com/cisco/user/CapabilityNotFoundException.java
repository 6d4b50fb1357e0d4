package com.cisco.user;

/**
 * Stand-in for the platform's CapabilityNotFoundException: the user lacks the capability asked for.
 */
public class CapabilityNotFoundException extends UserException {

    private static final long serialVersionUID = 1L;

    public CapabilityNotFoundException(String message) {
        super(message);
    }
}
