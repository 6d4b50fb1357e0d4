package com.cisco.uccxtelephonyadmin.ccg.model;

import com.cisco.uccxtelephonyadmin.model.AttributeResult;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the telephony admin library's result of checking (or resyncing) one CTI port group
 * against the CallManager: per node id the ports and lines missing there or created by the resync
 * (comma-separated device names), the attributes that differ, whether the node's CallManager
 * answered, and the device association of the node users (0 ok, 4 user not found, 5 devices not
 * associated).
 */
public class TelephonyCCGResult {

    private final int groupID;
    private final boolean check;
    private final Map<Integer, String> missingPorts = new TreeMap<>();
    private final Map<Integer, String> missingLines = new TreeMap<>();
    private final Map<Integer, String> createdPorts = new TreeMap<>();
    private final Map<Integer, String> createdLines = new TreeMap<>();
    private final Map<Integer, Map<String, AttributeResult>> mismatchedAttributeReultMap = new TreeMap<>();
    private final Map<Integer, Boolean> nodeHealthStatus = new TreeMap<>();
    private int devicesAssociatedWithUser;
    private boolean multipleDevicePools;

    public TelephonyCCGResult(int groupID, boolean check) {
        this.groupID = groupID;
        this.check = check;
    }

    public int getGroupID() {
        return groupID;
    }

    public boolean isCheck() {
        return check;
    }

    /** In sync when nothing was missing or different (a resync lists what it created as well). */
    public boolean isCcgInSync() {
        return missingPorts.isEmpty() && missingLines.isEmpty() && mismatchedAttributeReultMap.isEmpty();
    }

    public Map<Integer, String> getMissingPorts() {
        return missingPorts;
    }

    public Map<Integer, String> getMissingLines() {
        return missingLines;
    }

    public Map<Integer, String> getCreatedPorts() {
        return createdPorts;
    }

    public Map<Integer, String> getCreatedLines() {
        return createdLines;
    }

    public Map<Integer, Map<String, AttributeResult>> getMismatchedAttributeReultMap() {
        return mismatchedAttributeReultMap;
    }

    public Map<Integer, Boolean> getNodeHealthStatus() {
        return nodeHealthStatus;
    }

    public int getDevicesAssociatedWithUser() {
        return devicesAssociatedWithUser;
    }

    public void setDevicesAssociatedWithUser(int status) {
        devicesAssociatedWithUser = status;
    }

    public boolean isMultipleDevicePools() {
        return multipleDevicePools;
    }

    public void setMultipleDevicePools(boolean multiple) {
        multipleDevicePools = multiple;
    }

    @Override
    public String toString() {
        return "CCG " + groupID + " missing ports " + missingPorts + " lines " + missingLines + " created ports "
                + createdPorts + " lines " + createdLines + " users " + devicesAssociatedWithUser;
    }
}
