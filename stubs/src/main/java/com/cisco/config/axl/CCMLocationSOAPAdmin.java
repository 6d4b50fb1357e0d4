package com.cisco.config.axl;

import java.util.Map;

import org.w3c.dom.Element;

/**
 * Stand-in for the AXL handle that reads the CallManager's locations: rows of table location of
 * the in-memory store (see {@link CCMDatabase}).
 */
public class CCMLocationSOAPAdmin {

    private static final CCMLocationSOAPAdmin HANDLE = new CCMLocationSOAPAdmin();

    public static CCMLocationSOAPAdmin getHandle() {
        return HANDLE;
    }

    /** The location of that name (ignoring case), or null when there is none. */
    public Element getLocationByName(String name) throws AXLException {
        CCMDatabase.connect();
        Map<String, String> row = CCMDatabase.find("location", "name", name);
        return row == null ? null : CCMDatabase.element("location", row);
    }

    /** The location with that UUID, or null when there is none. */
    public Element getLocationById(String uuid) throws AXLException {
        CCMDatabase.connect();
        Map<String, String> row = CCMDatabase.get("location", uuid);
        return row == null ? null : CCMDatabase.element("location", row);
    }
}
