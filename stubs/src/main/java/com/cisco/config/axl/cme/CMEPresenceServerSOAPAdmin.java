package com.cisco.config.axl.cme;

import com.cisco.config.axl.AXLException;

/** Stand-in for the AXL service of the CME's presence server. */
public class CMEPresenceServerSOAPAdmin {

    private static final CMEPresenceServerSOAPAdmin HANDLE = new CMEPresenceServerSOAPAdmin();

    public static CMEPresenceServerSOAPAdmin getHandle() {
        return HANDLE;
    }

    public AXLPresenceServerInfo getPresenceServer() throws AXLException {
        // Asks no router; it returns one stored, all-true record.
        return (AXLPresenceServerInfo) CMEDevice.records("presence").computeIfAbsent("presence",
                k -> new AXLPresenceServerInfo(true, true, true));
    }
}
