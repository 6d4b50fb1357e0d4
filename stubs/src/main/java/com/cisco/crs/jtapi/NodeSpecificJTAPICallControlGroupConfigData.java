package com.cisco.crs.jtapi;

/**
 * Stand-in for the values one node holds of a CTI port group (see
 * {@link JTAPICallControlGroupConfig#getAllNodeSpecificData()}): the device names of its ports.
 */
public class NodeSpecificJTAPICallControlGroupConfigData {

    private final String channelDeviceNames;

    NodeSpecificJTAPICallControlGroupConfigData(String channelDeviceNames) {
        this.channelDeviceNames = channelDeviceNames;
    }

    /** The node's port names, separated by commas. */
    public String getChannelDeviceNames() {
        return channelDeviceNames;
    }
}
