package com.cisco.uccx.rest.util.common;

import com.cisco.cluster.Cluster;
import com.cisco.cluster.Node;
import com.cisco.standin.Store;
import com.cisco.uccx.rest.client.RestClientException;
import com.google.common.base.Optional;

import java.util.Iterator;

/**
 * Stand-in for the platform's REST helpers: here, where the other node of the cluster is, and the
 * platform administrator's credentials (record "admin" of {@code Store.kind("platform")}, a user and
 * password pair; until one is set, the first administrator given on the start command).
 */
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

    /** The host name of this node. */
    public static String getCurrentNodeHostName() {
        return Cluster.getCluster().getLocalNode().getComputerName();
    }

    /** The host name of the cluster's other node; null on a single-node cluster. */
    public static String getOtherNodeHostName() {
        Cluster cluster = Cluster.getCluster();
        int localId = cluster.getLocalNode().getId();
        for (Iterator<Node> nodes = cluster.getNodes(); nodes.hasNext();) {
            Node node = nodes.next();
            if (node.getId() != localId) {
                return node.getComputerName();
            }
        }
        return null;
    }

    /** The platform administrator's user id and password; RestClientException when there is none. */
    public static String[] getPlatformAdminCredentials() throws RestClientException {
        String[] admin = (String[]) Store.kind("platform").get("admin");
        if (admin == null) {
            admin = new String[] {System.getProperty("appadmin.admin.user"), System.getProperty("appadmin.admin.password")};
        }
        if (admin[0] == null || admin[1] == null) {
            throw new RestClientException("No platform administrator is set");
        }
        return admin;
    }
}
