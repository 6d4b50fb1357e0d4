package com.cisco.License.flexlm;

import com.cisco.cluster.Cluster;

/** Stand-in for the licensing service's view of the installation: its engines and this host's addresses. */
public class LicenseInstallInfo {

    /** The engines the cluster runs: one for each node. */
    public int getActiveCrsEngineCount() {
        return Cluster.getCluster().getNodeCount();
    }

    public static String[] getMacAddresses() {
        return LicenseCheck.getSystemMacAddresses();
    }
}
