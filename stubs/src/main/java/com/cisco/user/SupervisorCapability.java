package com.cisco.user;

/**
 * Stand-in for the platform's supervisor capability: the user is a supervisor of the console.
 */
public class SupervisorCapability extends Capability {

    public SupervisorCapability() {
    }
}
