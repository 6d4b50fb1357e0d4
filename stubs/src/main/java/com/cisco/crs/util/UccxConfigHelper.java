package com.cisco.crs.util;

import com.cisco.crs.rmcm.IAQJtapiProviderConfig;

/**
 * Stand-in for the platform's configuration helper: the user id of the resource manager
 * provider's shadow user (its user id with "_shadow" appended; null while it has none).
 */
public final class UccxConfigHelper {

    private UccxConfigHelper() {
    }

    public static String getRmCmProviderShadowUserID(IAQJtapiProviderConfig config) {
        return config.getUserID() == null ? null : config.getUserID() + "_shadow";
    }
}
