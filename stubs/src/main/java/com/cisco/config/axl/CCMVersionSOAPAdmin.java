package com.cisco.config.axl;

/**
 * Stand-in for the AXL handle that reads the CallManager's version: the setting "version" of the
 * store kind "ccm.settings" (see {@link CCMDatabase}).
 */
public class CCMVersionSOAPAdmin {

    private static final CCMVersionSOAPAdmin HANDLE = new CCMVersionSOAPAdmin();

    public static CCMVersionSOAPAdmin getHandle() {
        return HANDLE;
    }

    public String getVersion() throws AXLException {
        CCMDatabase.connect();
        String version = CCMDatabase.setting("version");
        if (version == null) {
            throw new AXLException("The Unified CM did not give its version");
        }
        return version;
    }
}
