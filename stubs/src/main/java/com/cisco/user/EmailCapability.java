package com.cisco.user;

/**
 * Stand-in for the platform's e-mail capability: a user's e-mail address (every user has one).
 */
public class EmailCapability extends Capability {

    public EmailCapability() {
    }

    @Override
    boolean granted() {
        return false;
    }

    public String getAddress() {
        String value = value("email");
        return value == null ? "" : value;
    }

    public void setAddress(String value) {
        set("email", value);
    }
}
