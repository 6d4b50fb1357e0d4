package com.cisco.uccxtelephonyadmin.user.service;

import com.cisco.uccxtelephonyadmin.user.model.TelephonyUserResult;

import java.util.List;
import java.util.Map;

/** Stand-in for the telephony admin library's check and resync of the JTAPI provider's users. */
public interface TelephonyUserService {

    /** Each node user's name with the names of the devices it controls on the CallManager. */
    Map<String, List<String>> getDevicesAssWithUsers() throws Exception;

    /** Checks (check true) or creates the missing node users. */
    void resyncUser(boolean check) throws Exception;

    /** Checks (check true) or associates the route points (trigger) and CTI ports (ccg) each node user must control. */
    void resyncControlledDevices(boolean check, boolean trigger, boolean ccg) throws Exception;

    TelephonyUserResult getUserResults();

    /** Forgets what was gathered. */
    void clearTelephonyUserMap();
}
