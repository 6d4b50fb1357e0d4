package com.cisco.jtapiclient;

import com.cisco.crs.jtapi.JTAPIProviderConfig;
import com.cisco.crs.rmcm.IAQJtapiProviderConfig;

/**
 * Stand-in for the JTAPI client's helper that tells which CallManager a node's provider works
 * with: the first host of the node's own list, else of the provider's list.
 */
public final class TelephonyProviderConfigUtil {

    private TelephonyProviderConfigUtil() {
    }

    public static String getActiveCallManager(int nodeId, JTAPIProviderConfig config) {
        return first(config.getCallManager(nodeId), config.getCallManager());
    }

    public static String getActiveCallManager(int nodeId, IAQJtapiProviderConfig config) {
        return first(config.getCallManager(nodeId), config.getCallManager());
    }

    private static String first(String nodeHosts, String hosts) {
        String list = nodeHosts != null && nodeHosts.trim().length() > 0 ? nodeHosts : hosts;
        return list == null ? null : list.split(",")[0].trim();
    }
}
