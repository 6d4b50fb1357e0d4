package com.cisco.crs.cluster.config;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.standin.Store;

import java.io.IOException;

/**
 * Stand-in for a Historical Datastore node's configuration record (its maximum database client
 * connections): records of {@code Store.kind("hrConfig")}, key the node id. A node has none until one
 * is saved. Reads hand out copies, so a change is kept only once {@link #replace()} saves it.
 */
public class HRConfig extends Config implements Cloneable {

    private static final String KIND = "hrConfig";

    private final int nodeId;
    private int dbConn;

    public HRConfig(int nodeId, int dbConn) {
        this.nodeId = nodeId;
        this.dbConn = dbConn;
    }

    /** The saved record of that node; ConfigNotFoundException when none was saved. */
    public static HRConfig getHRConfig(int nodeId) throws ConfigException, IOException {
        HRConfig config = (HRConfig) Store.kind(KIND).get(nodeId);
        if (config == null) {
            throw new ConfigNotFoundException("No historical reporting configuration saved for node " + nodeId);
        }
        return config.copy();
    }

    public int getDBConn() {
        return dbConn;
    }

    public void setDBConn(int dbConn) {
        this.dbConn = dbConn;
    }

    /** Saves this record over the node's earlier one; a count below 1 is refused. */
    public void replace() throws ConfigException, IOException {
        if (dbConn < 1) {
            throw new ConfigException("The maximum database connections of node " + nodeId + " must be at least 1");
        }
        Store.kind(KIND).put(nodeId, copy());
    }

    private HRConfig copy() {
        try {
            return (HRConfig) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
