package com.cisco.vos.platform.api.manager;

import com.cisco.cluster.Cluster;
import com.cisco.cluster.Node;

/** Stand-in for the platform's cluster manager of the operating system layer. */
public class ClusterManager {

    private static final ClusterManager INSTANCE = new ClusterManager();

    private ClusterManager() {
    }

    public static ClusterManager getInstance() {
        return INSTANCE;
    }

    /** The host name of the cluster's primary (publisher) node; null when there is none. */
    public String getPrimaryNode() {
        for (java.util.Iterator<Node> nodes = Cluster.getCluster().getNodes(); nodes.hasNext();) {
            Node node = nodes.next();
            if (node.isVosPublisherNode()) {
                return node.getComputerName();
            }
        }
        return null;
    }

    /** True when this machine's node is the cluster's primary (publisher) node. */
    public static boolean isPrimaryNode() {
        Node node = Cluster.getCluster().getLocalNode();
        return node != null && node.isVosPublisherNode();
    }
}
