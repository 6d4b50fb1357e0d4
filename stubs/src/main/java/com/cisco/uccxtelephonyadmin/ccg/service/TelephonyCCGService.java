package com.cisco.uccxtelephonyadmin.ccg.service;

import com.cisco.uccxtelephonyadmin.ccg.model.CallControlGroup;
import com.cisco.uccxtelephonyadmin.ccg.model.TelephonyCCGResult;
import com.cisco.uccxtelephonyadmin.user.service.TelephonyUserService;

import java.util.List;

/** Stand-in for the telephony admin library's check and resync of the CTI port groups. */
public interface TelephonyCCGService {

    List<TelephonyCCGResult> checkAll() throws Exception;

    List<TelephonyCCGResult> syncAll() throws Exception;

    /** The results of the last check or resync (the same list, filled as it runs). */
    List<TelephonyCCGResult> getResults();

    void setUserService(TelephonyUserService userService);

    /**
     * Creates the CTI ports (and their lines) of the group for a node that joined the cluster and
     * records them on the group; the names of the ports created.
     */
    List<String> createCTIDataDuringAddToCluster(CallControlGroup ccg, int nodeId) throws Exception;
}
