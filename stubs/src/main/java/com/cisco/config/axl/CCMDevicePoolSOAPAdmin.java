package com.cisco.config.axl;

import java.util.Map;

import org.w3c.dom.Element;

/**
 * Stand-in for the AXL handle that reads the CallManager's device pools: rows of table devicepool
 * of the in-memory store (see {@link CCMDatabase}).
 */
public class CCMDevicePoolSOAPAdmin {

    private static final CCMDevicePoolSOAPAdmin HANDLE = new CCMDevicePoolSOAPAdmin();

    public static CCMDevicePoolSOAPAdmin getHandle() {
        return HANDLE;
    }

    /** The device pool of that name (ignoring case), or null when there is none. */
    public Element getDevicePoolByName(String name) throws AXLException {
        CCMDatabase.connect();
        Map<String, String> row = CCMDatabase.find("devicepool", "name", name);
        return row == null ? null : CCMDatabase.element("devicePool", row);
    }

    /** The device pool with that UUID, or null when there is none. */
    public Element getDevicePoolById(String uuid) throws AXLException {
        CCMDatabase.connect();
        Map<String, String> row = CCMDatabase.get("devicepool", uuid);
        return row == null ? null : CCMDatabase.element("devicePool", row);
    }
}
