package com.cisco.user;

/**
 * Stand-in for the platform's administrator capability: the user is an administrator of the console.
 */
public class AdministratorCapability extends Capability {

    public AdministratorCapability() {
    }
}
