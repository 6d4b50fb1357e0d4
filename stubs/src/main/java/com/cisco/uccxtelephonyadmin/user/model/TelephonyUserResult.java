package com.cisco.uccxtelephonyadmin.user.model;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the telephony admin library's result of checking (or resyncing) the CallManager
 * application users of the JTAPI provider, per user name: the user's status (0 ok, 1 created, 2
 * create failed, 4 not found), its device association (0 ok, 4 user not found, 5 devices not
 * associated, 7 association failed) with the devices not associated; per node id whether its
 * CallManager answered.
 */
public class TelephonyUserResult {

    private final Map<String, Integer> userStatus = new LinkedHashMap<>();
    private final Map<String, Integer> deviceAssociationStatus = new LinkedHashMap<>();
    private final Map<String, String> devicesNotAssociated = new LinkedHashMap<>();
    private final Map<Integer, Boolean> nodeHealthStatus = new TreeMap<>();

    public Map<String, Integer> getUserStatus() {
        return userStatus;
    }

    public Map<String, Integer> getDeviceAssociationStatus() {
        return deviceAssociationStatus;
    }

    public Map<String, String> getDevicesNotAssociated() {
        return devicesNotAssociated;
    }

    public Map<Integer, Boolean> getNodeHealthStatus() {
        return nodeHealthStatus;
    }

    @Override
    public String toString() {
        return "users " + userStatus + " devices " + deviceAssociationStatus + " not associated " + devicesNotAssociated;
    }
}
