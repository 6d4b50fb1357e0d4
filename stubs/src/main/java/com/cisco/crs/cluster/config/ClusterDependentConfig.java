package com.cisco.crs.cluster.config;

import com.cisco.cluster.Cluster;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.standin.Store;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for a node's cluster-dependent configuration (the JTAPI client version installed on it):
 * records of {@code Store.kind("clusterDependent")}, key the node id. The platform writes one at each
 * node's install, with no JTAPI client version yet (empty). Reads hand out copies, so a change is
 * kept only once {@link #replace()} saves it.
 */
public class ClusterDependentConfig extends Config implements Cloneable {

    private static final String KIND = "clusterDependent";
    private static final String CLUSTER = "cluster";

    private final int nodeId;
    private String jtapiVer = "";
    private String dbEdition;
    private long dbHdSize;

    private ClusterDependentConfig(int nodeId) {
        this.nodeId = nodeId;
    }

    /** The configuration of that node; ConfigNotFoundException when there is no such node. */
    public static ClusterDependentConfig getClusterDependentConfig(int nodeId)
            throws ConfigException, IOException, ClassNotFoundException {
        Map<Object, Object> records = Store.kind(KIND);
        synchronized (records) {
            ClusterDependentConfig config = (ClusterDependentConfig) records.get(nodeId);
            if (config == null) {
                if (Cluster.getCluster().getNode(nodeId) == null) {
                    throw new ConfigNotFoundException("No configuration for node " + nodeId);
                }
                config = new ClusterDependentConfig(nodeId);
                records.put(nodeId, config);
            }
            return config.copy();
        }
    }

    /**
     * The cluster-wide configuration (key "cluster" of the same kind): the database edition and
     * historical data size the installer records; this stand-in installs no database server, so
     * it records neither.
     */
    public static ClusterDependentConfig getClusterDependentConfig()
            throws ConfigException, IOException, ClassNotFoundException {
        Map<Object, Object> records = Store.kind(KIND);
        synchronized (records) {
            ClusterDependentConfig config = (ClusterDependentConfig) records.get(CLUSTER);
            if (config == null) {
                config = new ClusterDependentConfig(0);
                records.put(CLUSTER, config);
            }
            return config.copy();
        }
    }

    /** The database edition installed; null when none is recorded. */
    public String getDBEdition() {
        return dbEdition;
    }

    /** The size of the historical datastore's data file; 0 when none is recorded. */
    public long getDBHdSize() {
        return dbHdSize;
    }

    /** The JTAPI client version installed on the node; empty before one is. */
    public String getJtapiVer() {
        return jtapiVer;
    }

    public void setJtapiVer(String jtapiVer) {
        this.jtapiVer = jtapiVer;
    }

    /** Saves this configuration; a node that is no longer in the cluster is refused. */
    public void replace() throws ConfigException {
        if (Cluster.getCluster().getNode(nodeId) == null) {
            throw new ConfigNotFoundException("No node " + nodeId);
        }
        Store.kind(KIND).put(nodeId, copy());
    }

    private ClusterDependentConfig copy() {
        try {
            return (ClusterDependentConfig) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
