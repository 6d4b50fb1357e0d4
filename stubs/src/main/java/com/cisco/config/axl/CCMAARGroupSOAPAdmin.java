package com.cisco.config.axl;

import java.util.Map;

import org.w3c.dom.Element;

/**
 * Stand-in for the AXL handle that reads the CallManager's AAR groups: rows of table aargroup of
 * the in-memory store (see {@link CCMDatabase}).
 */
public class CCMAARGroupSOAPAdmin {

    private static final CCMAARGroupSOAPAdmin HANDLE = new CCMAARGroupSOAPAdmin();

    public static CCMAARGroupSOAPAdmin getHandle() {
        return HANDLE;
    }

    /** The groups whose name matches the pattern (% for any text, _ for one character). */
    public Element listByName(String pattern) throws AXLException {
        CCMDatabase.connect();
        return CCMDatabase.list("aarGroup", CCMDatabase.rowsNamed("aargroup", pattern));
    }

    /** The name of the group with that UUID, or null when there is none. */
    public String getAARGroupById(String uuid) throws AXLException {
        CCMDatabase.connect();
        Map<String, String> row = CCMDatabase.get("aargroup", uuid);
        return row == null ? null : row.get("name");
    }

    /** The UUID of the group of that name (ignoring case), or null when there is none. */
    public String getAARGroupByName(String name) throws AXLException {
        CCMDatabase.connect();
        Map<String, String> row = CCMDatabase.find("aargroup", "name", name);
        return row == null ? null : CCMDatabase.uuid(row.get("pkid"));
    }
}
