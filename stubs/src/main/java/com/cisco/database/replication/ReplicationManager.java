package com.cisco.database.replication;

import com.cisco.cluster.Cluster;
import com.cisco.cluster.Component;
import com.cisco.cluster.Node;

/**
 * Stand-in for the database replication manager: finds the publisher of a datastore on a node.
 * The publisher is the node the cluster made primary of that datastore.
 */
public class ReplicationManager {

    public ReplicationManager() {
    }

    /**
     * The publisher of that datastore on the host; ReplicationException when the host's node is not
     * the datastore's primary.
     */
    public Publisher getPublisher(String host, String datastore) throws ReplicationException {
        Component primary = Cluster.getCluster().getPrimary(datastore).getComponent();
        Node node = primary == null ? null : primary.getNode();
        if (node == null || !node.getComputerName().equalsIgnoreCase(host)) {
            throw new ReplicationException("No publisher of " + datastore + " on " + host);
        }
        return new Publisher(primary);
    }
}
