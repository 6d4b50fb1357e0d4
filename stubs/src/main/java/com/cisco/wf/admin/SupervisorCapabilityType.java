package com.cisco.wf.admin;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's supervisor capability type: the advanced capabilities a supervisor
 * can have, each one bit (2 to the power of its capability number) of the capability mask.
 */
public enum SupervisorCapabilityType {
    QUEUE_MGMT(0),
    CAMPAIGN_MGMT(1),
    APPLICATION_MGMT(2),
    CALENDAR_MGMT(3);

    private final int capability;

    SupervisorCapabilityType(int capability) {
        this.capability = capability;
    }

    /** The bit position of the capability in the mask. */
    public int getCapability() {
        return capability;
    }

    /** The names of the capabilities whose bits are set in the mask of the supervisor. */
    public static List<String> convertBitMaskToCapabilities(short mask, String supervisor) {
        List<String> capabilities = new ArrayList<String>();
        for (SupervisorCapabilityType type : values()) {
            if ((mask & (1 << type.capability)) != 0) {
                capabilities.add(type.name());
            }
        }
        return capabilities;
    }

    /** The mask with the bits of the named capabilities set; an unknown name is refused. */
    public static int convertCapabilitiesToBitMask(List<String> capabilities, String supervisor) {
        int mask = 0;
        for (String name : capabilities) {
            try {
                mask |= 1 << valueOf(name).capability;
            } catch (IllegalArgumentException e) {
                throw new IllegalArgumentException("Unknown capability " + name + " for supervisor " + supervisor, e);
            }
        }
        return mask;
    }
}
