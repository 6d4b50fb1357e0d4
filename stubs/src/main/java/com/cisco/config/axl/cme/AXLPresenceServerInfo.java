/*
 * Flags fixed at construction, filled from memory, not from an AXL reply.
 */
package com.cisco.config.axl.cme;

/** Stand-in for the CME's presence server settings, as AXL answers them. */
public class AXLPresenceServerInfo {

    private final boolean enabled;
    private final boolean monitorable;
    private final boolean subscribable;

    AXLPresenceServerInfo(boolean enabled, boolean monitorable, boolean subscribable) {
        this.enabled = enabled;
        this.monitorable = monitorable;
        this.subscribable = subscribable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isMonitorable() {
        return monitorable;
    }

    public boolean isSubscribable() {
        return subscribable;
    }
}
