package com.cisco.cluster.util;

import com.cisco.cluster.Cluster;

/** Stand-in for the cluster's system helper: whether the cluster is a high-availability pair; licence refresh. */
public final class SystemUtil {

    private SystemUtil() {
    }

    /** Whether the cluster has more than one node. */
    public static boolean isHaSetup() {
        return Cluster.getCluster().getNodeCount() > 1;
    }

    /** Tells the licensing service to read the licence records again: it still grants nothing. */
    public static void refreshLicense() {
        Cluster.getCluster().getLicense().refresh();
    }

    /**
     * Whether this node's virtual machine is too small to run the cloud services: the node's sizing
     * record in {@code Store.kind("cloudconnect")} ("memoryInsufficient"); a node is large enough
     * unless that record says otherwise.
     */
    public static boolean isMemInsufficientForCloudServices() {
        return Boolean.TRUE.equals(com.cisco.standin.Store.kind("cloudconnect").get("memoryInsufficient"));
    }
}
