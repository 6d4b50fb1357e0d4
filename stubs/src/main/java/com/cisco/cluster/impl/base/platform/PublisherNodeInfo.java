package com.cisco.cluster.impl.base.platform;

import com.cisco.cluster.Cluster;

/** Stand-in for the platform's publisher node information: whether this node is the operating system's publisher. */
public final class PublisherNodeInfo {

    private static final PublisherNodeInfo INSTANCE = new PublisherNodeInfo();

    private PublisherNodeInfo() {
    }

    public static PublisherNodeInfo getInstance() {
        return INSTANCE;
    }

    public boolean isVosPublisher() {
        return Cluster.getCluster().getLocalNode().isVosPublisherNode();
    }
}
