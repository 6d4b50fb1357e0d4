package com.cisco.persistence.util;

/** Stand-in for the platform's sign-in kinds of an email CSQ's mailbox: its stored code and its name. */
public enum EmailAuthenticationType {

    BASIC((short) 0, "BASIC"),
    OAUTH((short) 1, "OAUTH"),
    OAUTH_MS((short) 2, "OAUTH_MS");

    private final short type;
    private final String name;

    EmailAuthenticationType(short type, String name) {
        this.type = type;
        this.name = name;
    }

    public short getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /** The kind of that code; null for an unknown code. */
    public static EmailAuthenticationType getAuthenticationType(short type) {
        for (EmailAuthenticationType each : values()) {
            if (each.type == type) {
                return each;
            }
        }
        return null;
    }
}
