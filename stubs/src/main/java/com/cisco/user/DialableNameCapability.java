package com.cisco.user;

/**
 * Stand-in for the platform's dialable-name capability: the name callers dial a user by (every user has one).
 */
public class DialableNameCapability extends Capability {

    public DialableNameCapability() {
    }

    @Override
    boolean granted() {
        return false;
    }

    public String getName() {
        String value = value("dialableName");
        return value == null ? "" : value;
    }

    public void setName(String value) {
        set("dialableName", value);
    }
}
