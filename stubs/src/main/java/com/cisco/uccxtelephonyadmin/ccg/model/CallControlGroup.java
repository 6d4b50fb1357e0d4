package com.cisco.uccxtelephonyadmin.ccg.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the telephony admin library's plain copy of a CTI port group: its id, description,
 * number of ports, port name prefix and, per node, the device pools its ports are in.
 */
public class CallControlGroup {

    private int groupID;
    private String description;
    private int numChannels;
    private String deviceNamePrefix;
    private final Map<Integer, AdvancedCallControlGroupData> advanced = new HashMap<>();

    public CallControlGroup() {
    }

    public int getGroupID() {
        return groupID;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getNumChannels() {
        return numChannels;
    }

    public void setNumChannels(int numChannels) {
        this.numChannels = numChannels;
    }

    public String getDeviceNamePrefix() {
        return deviceNamePrefix;
    }

    public void setDeviceNamePrefix(String deviceNamePrefix) {
        this.deviceNamePrefix = deviceNamePrefix;
    }

    /** The group's settings on that node (empty ones when none were copied). */
    public AdvancedCallControlGroupData getAdvancedCallControlGroupData(int nodeId) {
        return advanced.computeIfAbsent(nodeId, id -> new AdvancedCallControlGroupData());
    }

    @Override
    public String toString() {
        return "CallControlGroup[" + groupID + ", " + description + ", " + numChannels + " ports]";
    }

    /** The settings of a CTI port group on one node. */
    public static class AdvancedCallControlGroupData {

        private int devicePoolCount;

        /** Whether the group's ports on the node are spread over more than one device pool. */
        public boolean isMultiDevicePool() {
            return devicePoolCount > 1;
        }

        public void setDevicePoolCount(int devicePoolCount) {
            this.devicePoolCount = devicePoolCount;
        }
    }
}
