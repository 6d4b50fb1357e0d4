package com.cisco.uccxtelephonyadmin.ccg.util;

import com.cisco.cluster.Cluster;
import com.cisco.cluster.Node;
import com.cisco.crs.jtapi.JTAPICallControlGroupConfig;
import com.cisco.uccxtelephonyadmin.ccg.model.CallControlGroup;

import java.util.Iterator;

/**
 * Stand-in for the telephony admin library's copy of a CTI port group's configuration into its
 * plain model.
 */
public final class CopyUtil {

    private CopyUtil() {
    }

    /** Copies the group's id, description, number of ports, port prefix and device pools per node. */
    public static void copy(JTAPICallControlGroupConfig from, CallControlGroup to) {
        to.setGroupID(from.getId());
        to.setDescription(from.getDescription());
        to.setNumChannels(from.getNumChannels());
        to.setDeviceNamePrefix(from.getChannelDeviceNamePrefix());
        for (Iterator<Node> nodes = Cluster.getCluster().getNodes(); nodes.hasNext();) {
            int nodeId = nodes.next().getId();
            to.getAdvancedCallControlGroupData(nodeId).setDevicePoolCount(from.getCMDevicePools(nodeId).size());
        }
    }
}
