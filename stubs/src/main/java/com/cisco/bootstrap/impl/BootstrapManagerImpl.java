package com.cisco.bootstrap.impl;

import com.cisco.cluster.Cluster;
import com.cisco.cluster.Node;
import com.cisco.crs.cluster.config.ClusterSpecificConfig;
import com.google.common.base.Optional;

import java.util.Iterator;

/** Stand-in for the platform's bootstrap manager, which brings a node's configuration in line with the cluster's. */
public class BootstrapManagerImpl {

    private BootstrapManagerImpl() {
    }

    /**
     * Stand-in for the task that reads the configuration of another node of the cluster. Every node
     * of the store shares the one configuration store, so a node's cluster-wide configuration is the
     * store's.
     */
    public static class BootstrapSyncTask {

        private final String ipAddress;

        public BootstrapSyncTask(String ipAddress) {
            this.ipAddress = ipAddress;
        }

        /** The cluster-wide configuration as the node at that IP address has it; absent when no node has that address. */
        public Optional<ClusterSpecificConfig> getClusterConfigFromRemoteNode() {
            for (Iterator<Node> nodes = Cluster.getCluster().getNodes(); nodes.hasNext();) {
                if (nodes.next().getAddress().getHostAddress().equals(ipAddress)) {
                    try {
                        return Optional.of(ClusterSpecificConfig.getClusterSpecificConfig());
                    } catch (Exception e) {
                        return Optional.absent();
                    }
                }
            }
            return Optional.absent();
        }
    }
}
