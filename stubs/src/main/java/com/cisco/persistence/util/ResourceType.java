package com.cisco.persistence.util;

/** Stand-in for the platform's resource type: the resource type column of a resource (agent or supervisor). */
public enum ResourceType {
    AGENT((short) 1),
    SUPERVISOR((short) 2);

    private final short type;

    ResourceType(short type) {
        this.type = type;
    }

    public short getType() {
        return type;
    }
}
