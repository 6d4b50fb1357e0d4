package com.cisco.config.axl;

import java.util.Map;

import org.w3c.dom.Element;

/**
 * Stand-in for the AXL handle that reads the CallManager's calling search spaces: rows of table
 * callingsearchspace of the in-memory store (see {@link CCMDatabase}).
 */
public class CCMCSSSOAPAdmin {

    private static final CCMCSSSOAPAdmin HANDLE = new CCMCSSSOAPAdmin();

    public static CCMCSSSOAPAdmin getHandle() {
        return HANDLE;
    }

    /** The calling search space of that name (ignoring case), or null when there is none. */
    public Element getCSSByName(String name) throws AXLException {
        CCMDatabase.connect();
        Map<String, String> row = CCMDatabase.find("callingsearchspace", "name", name);
        return row == null ? null : CCMDatabase.element("css", row);
    }

    /** The calling search space with that UUID, or null when there is none. */
    public Element getCSSById(String uuid) throws AXLException {
        CCMDatabase.connect();
        Map<String, String> row = CCMDatabase.get("callingsearchspace", uuid);
        return row == null ? null : CCMDatabase.element("css", row);
    }
}
