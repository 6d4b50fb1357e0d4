package com.cisco.uccx.rest.util.common;

import com.cisco.cluster.Cluster;
import com.cisco.cluster.Node;
import com.google.common.base.Optional;

import java.util.Iterator;

/** Stand-in for the platform's REST helpers: here, where the other node of the cluster is. */
public final class CommonRestUtil {

    private CommonRestUtil() {
    }

    /** The IP address of the cluster's other node; absent on a single-node cluster. */
    public static Optional<String> getOtherNodeIpAddress() {
        Cluster cluster = Cluster.getCluster();
        int localId = cluster.getLocalNode().getId();
        for (Iterator<Node> nodes = cluster.getNodes(); nodes.hasNext();) {
            Node node = nodes.next();
            if (node.getId() != localId && node.getAddress() != null) {
                return Optional.of(node.getAddress().getHostAddress());
            }
        }
        return Optional.absent();
    }
}
