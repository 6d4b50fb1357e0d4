package com.cisco.uccx.webapp.util;

import com.cisco.standin.Store;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the platform's Java VM parameters of one service. The settings of each service are
 * kept in {@code Store.kind("svcVmParams")} under the service name, as a map of parameter name to
 * value; a service with no record has none.
 */
public class SvcVmParamsConfiguration {

    private final String serviceName;

    public SvcVmParamsConfiguration(String serviceName) {
        this.serviceName = serviceName;
    }

    /** The service's current VM parameter settings (a copy). */
    public Map<String, String> getCurrentVmParamSettings() {
        Map<String, String> settings = new LinkedHashMap<>();
        Object record = Store.kind("svcVmParams").get(serviceName);
        if (record instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) record).entrySet()) {
                settings.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        return settings;
    }
}
