package com.cisco.config.axl;

import java.util.Map;

import org.w3c.dom.Element;

/**
 * Stand-in for the AXL handle that reads the CallManager's route partitions: rows of table
 * routepartition of the in-memory store (see {@link CCMDatabase}).
 */
public class CCMPartitionSOAPAdmin {

    private static final CCMPartitionSOAPAdmin HANDLE = new CCMPartitionSOAPAdmin();

    public static CCMPartitionSOAPAdmin getHandle() {
        return HANDLE;
    }

    /** The partition of that name (ignoring case), or null when there is none. */
    public Element getPartitionByName(String name) throws AXLException {
        CCMDatabase.connect();
        Map<String, String> row = CCMDatabase.find("routepartition", "name", name);
        return row == null ? null : CCMDatabase.element("routePartition", row);
    }

    /** The partition with that UUID, or null when there is none. */
    public Element getPartitionById(String uuid) throws AXLException {
        CCMDatabase.connect();
        Map<String, String> row = CCMDatabase.get("routepartition", uuid);
        return row == null ? null : CCMDatabase.element("routePartition", row);
    }
}
