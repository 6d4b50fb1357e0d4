package com.cisco.persistence.util;

/** Stand-in for the platform's supervisor type: how a supervisor supervises a team (primary or secondary). */
public enum SupervisorType {
    PRIMARY((short) 1),
    SECONDARY((short) 2);

    private final short type;

    SupervisorType(short type) {
        this.type = type;
    }

    public short getType() {
        return type;
    }

    /** The name of the supervisor type with that column value; IllegalArgumentException for an unknown one. */
    public static String getSupervisorType(short type) {
        for (SupervisorType supervisorType : values()) {
            if (supervisorType.type == type) {
                return supervisorType.name();
            }
        }
        throw new IllegalArgumentException("Unknown supervisor type " + type);
    }
}
