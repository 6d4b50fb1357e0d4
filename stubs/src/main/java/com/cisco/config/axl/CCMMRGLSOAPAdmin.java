package com.cisco.config.axl;

import java.util.Map;

import org.w3c.dom.Element;

/**
 * Stand-in for the AXL handle that reads the CallManager's media resource group lists: rows of
 * table mediaresourcelist of the in-memory store (see {@link CCMDatabase}).
 */
public class CCMMRGLSOAPAdmin {

    private static final CCMMRGLSOAPAdmin HANDLE = new CCMMRGLSOAPAdmin();

    public static CCMMRGLSOAPAdmin getHandle() {
        return HANDLE;
    }

    /** The lists whose name matches the pattern (% for any text, _ for one character). */
    public Element listByName(String pattern) throws AXLException {
        CCMDatabase.connect();
        return CCMDatabase.list("mediaResourceList", CCMDatabase.rowsNamed("mediaresourcelist", pattern));
    }

    /** The list with that UUID, or null when there is none. */
    public Element getMRGLById(String uuid) throws AXLException {
        CCMDatabase.connect();
        Map<String, String> row = CCMDatabase.get("mediaresourcelist", uuid);
        return row == null ? null : CCMDatabase.element("mediaResourceList", row);
    }
}
