package com.cisco.user;

/**
 * Stand-in for the platform's name capability: the first and last name in a user's profile (every user has one; values kept by {@link #commit()}).
 */
public class NameCapability extends Capability {

    public NameCapability() {
    }

    @Override
    boolean granted() {
        return false;
    }

    public String getFirstName() {
        String value = value("firstName");
        return value == null ? "" : value;
    }

    public void setFirstName(String value) {
        set("firstName", value);
    }

    public String getLastName() {
        String value = value("lastName");
        return value == null ? "" : value;
    }

    public void setLastName(String value) {
        set("lastName", value);
    }
}
