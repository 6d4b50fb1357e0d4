package com.cisco.persistence.dao;

import java.util.Map;

/**
 * Stand-in for the platform's DAO of the cluster's node properties table: the IP address of each
 * node (store kind "db.crsProperties", key the node id).
 */
public class CRSPropertiesDAO {

    /** Records the node's IP address, over any earlier one. */
    public void txUpsert(String nodeId, String ipAddress) {
        Map<Object, Object> table = Rows.table(CRS_PROPERTIES);
        table.put(nodeId, ipAddress);
    }

    static final String CRS_PROPERTIES = "db.crsProperties";
}
