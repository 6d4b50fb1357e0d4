package com.cisco.config.util;

import com.cisco.config.Config;
import com.cisco.config.ConfigNotFoundException;

/**
 * Stand-in for the platform's configuration settings helper: whether outgoing HTTPS connections
 * verify the server's host name (setting "verifyHostname" of appadmin.properties, on unless it
 * says false).
 */
public final class ConfigPropertyUtil {

    private ConfigPropertyUtil() {
    }

    public static boolean isVerifyHostnameEnabled() {
        try {
            return !"false".equalsIgnoreCase(Config.getProperties("appadmin.properties").getProperty("verifyHostname"));
        } catch (ConfigNotFoundException e) {
            return true;
        }
    }
}
