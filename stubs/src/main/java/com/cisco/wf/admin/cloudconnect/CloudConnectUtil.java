package com.cisco.wf.admin.cloudconnect;

import com.cisco.cluster.Cluster;
import com.cisco.crs.sysparams.SystemParamsConfig;
import com.cisco.config.ConfigNotFoundException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Stand-in for the platform's Cloud Connect helpers. */
public final class CloudConnectUtil {

    private CloudConnectUtil() {
    }

    public static boolean isHASetup() {
        return Cluster.getCluster().getNodeCount() > 1;
    }

    /** The registration state in a Cloud Connect status answer ({"registrationStatus": ...}); UNKNOWN when it has none. */
    public static CloudConnectConstants.REGISTRATION_STATUS getRegistrationStatusFromResponse(String response) {
        try {
            JsonObject json = JsonParser.parseString(response).getAsJsonObject();
            return CloudConnectConstants.REGISTRATION_STATUS.valueOf(json.get("registrationStatus").getAsString());
        } catch (RuntimeException e) {
            return CloudConnectConstants.REGISTRATION_STATUS.UNKNOWN;
        }
    }

    /** {host, port} of the HTTP proxy of the system parameters; empty when none is saved. */
    public static String[] getProxyHostAndPortFromSysParamsConfig() throws Exception {
        try {
            SystemParamsConfig config = SystemParamsConfig.getSystemParamsConfig();
            return new String[] {config.getHttpProxyHostName(), config.getHttpProxyPort()};
        } catch (ConfigNotFoundException e) {
            return new String[] {"", ""};
        }
    }
}
