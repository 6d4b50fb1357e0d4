package com.cisco.config.axl;

/**
 * Stand-in for the AXL handle that reads the CallManager cluster's security mode: the
 * CallManager's setting "clusterSecurityMode" (1: mixed mode, secure; anything else: not secure).
 */
public class CCMClusterSecurityModeSOAPAdmin {

    private static final CCMClusterSecurityModeSOAPAdmin HANDLE = new CCMClusterSecurityModeSOAPAdmin();

    public static CCMClusterSecurityModeSOAPAdmin getHandle() {
        return HANDLE;
    }

    public boolean isCUCMClusterSecurityModeEnabled() throws AXLException {
        CCMDatabase.connect();
        return "1".equals(CCMDatabase.setting("clusterSecurityMode"));
    }
}
