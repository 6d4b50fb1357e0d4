package com.cisco.cluster;

import com.cisco.standin.Store;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's cluster handle. The nodes are the records of {@code Store.kind("nodes")}
 * (key the node id). The store starts as one freshly installed node: node 1, this machine (host
 * name {@code Store.hostName()}, the local IP address), the cluster's first node and so its
 * publisher.
 */
public class Cluster {

    static final String NODES = "nodes";

    /** The service this web application runs as on its node. */
    static final String LOCAL_SERVICE = "Cisco Unified CCX Serviceability";

    private static final Cluster CLUSTER = new Cluster();

    private final License license = new License();

    private Cluster() {
    }

    public static Cluster getCluster() {
        return CLUSTER;
    }

    public License getLicense() {
        return license;
    }

    /** The node on this machine (its host name is {@code Store.hostName()}); null when there is none. */
    public Node getLocalNode() {
        String hostName = Store.hostName();
        for (Node node : nodes()) {
            if (node.getComputerName().equalsIgnoreCase(hostName)) {
                return node;
            }
        }
        return null;
    }

    /** The service this web application runs as on the local node; null when there is no local node. */
    public Service getLocalService() {
        Node node = getLocalNode();
        return node == null ? null : node.getService(LOCAL_SERVICE);
    }

    /** The node of that id; null when there is none. */
    public Node getNode(int nodeId) {
        return (Node) records().get(nodeId);
    }

    /** The nodes, in the order they joined the cluster. */
    public Iterator<Node> getNodes() {
        return nodes().iterator();
    }

    /** The master of that service. */
    public Master getMaster(String service) {
        return new Master(service);
    }

    /** The node of that address (or of that host name's address); null when there is none. */
    public Node getNode(InetAddress address) {
        for (Node node : nodes()) {
            if (node.getAddress().equals(address) || node.getComputerName().equalsIgnoreCase(address.getHostName())) {
                return node;
            }
        }
        return null;
    }

    /** That component of each node, in the order the nodes joined the cluster. */
    public Iterator<Component> getComponents(String name) {
        List<Component> components = new ArrayList<>();
        for (Node node : nodes()) {
            components.add(node.getComponent(name));
        }
        return components.iterator();
    }

    /** The primary (publisher) of that datastore of the cluster. */
    public Primary getPrimary(String datastore) {
        return new Primary(datastore);
    }

    /** Adds a node that joined the cluster. */
    static void join(Node node) {
        records().put(node.getId(), node);
    }

    public int getNodeCount() {
        return nodes().size();
    }

    /** The node of the cluster that is the operating system's publisher. */
    public Node getVosPublisherNode() {
        for (Node node : nodes()) {
            if (node.isVosPublisherNode()) {
                return node;
            }
        }
        return getLocalNode();
    }

    /** The node that holds the publisher database; null when there is none. */
    public Node getDBPublisherNode() {
        for (Node node : nodes()) {
            if (node.isDBPublisherNode()) {
                return node;
            }
        }
        return null;
    }

    /** True when every node runs the same version as the local node. */
    public boolean isConsistent() {
        return getInconsistencyReason() == null;
    }

    /**
     * Why the cluster is not consistent: one "Release" entry for each node whose version differs from
     * the local node's, separated by "*"; null when it is consistent.
     */
    public String getInconsistencyReason() {
        Node local = getLocalNode();
        if (local == null) {
            return null;
        }
        StringBuilder reason = new StringBuilder();
        for (Node node : nodes()) {
            if (!node.getVersion().equals(local.getVersion())) {
                if (reason.length() > 0) {
                    reason.append('*');
                }
                reason.append("Release ").append(node.getVersion()).append(" on ").append(node.getComputerName())
                        .append(" differs from Release ").append(local.getVersion()).append(" on ")
                        .append(local.getComputerName());
            }
        }
        return reason.length() == 0 ? null : reason.toString();
    }

    private static List<Node> nodes() {
        Map<Object, Object> records = records();
        synchronized (records) {
            List<Node> nodes = new ArrayList<>();
            for (Object node : records.values()) {
                nodes.add((Node) node);
            }
            return nodes;
        }
    }

    /** The node records; a new store gets the freshly installed node first. */
    private static Map<Object, Object> records() {
        Map<Object, Object> records = Store.kind(NODES);
        synchronized (records) {
            if (records.isEmpty()) {
                records.put(1, new Node(1, Store.hostName(), localAddress(), true));
            }
        }
        return records;
    }

    private static InetAddress localAddress() {
        try {
            return InetAddress.getByAddress(Store.hostName(), InetAddress.getLocalHost().getAddress());
        } catch (UnknownHostException e) {
            return InetAddress.getLoopbackAddress();
        }
    }
}
