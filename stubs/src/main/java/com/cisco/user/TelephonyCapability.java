package com.cisco.user;

/**
 * Stand-in for the platform's telephony capability: a user's primary extension (every user has one).
 */
public class TelephonyCapability extends Capability {

    public TelephonyCapability() {
    }

    @Override
    boolean granted() {
        return false;
    }

    public String getExtension() {
        String value = value("extension");
        return value == null ? "" : value;
    }

    public void setExtension(String value) {
        set("extension", value);
    }
}
