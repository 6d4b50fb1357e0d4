package com.cisco.crs.jtapi;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.standin.Store;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the configuration of the JTAPI provider: the record of the in-memory store kind
 * "jtapi.provider", whose values are "callManager" (the CallManager hosts, separated by commas) and
 * "callManager.&lt;node id&gt;" (those of one node where they are set per node). There is none
 * while the kind is empty.
 */
public class JTAPIProviderConfig extends Config {

    static final String KIND = "jtapi.provider";

    private final Map<Object, Object> values;

    private JTAPIProviderConfig(Map<Object, Object> values) {
        this.values = values;
    }

    /** The JTAPI provider's configuration; ConfigNotFoundException when there is none. */
    public static JTAPIProviderConfig getJTAPIProviderConfig()
            throws ConfigException, IOException, ClassNotFoundException {
        Map<Object, Object> stored = Store.kind(KIND);
        synchronized (stored) {
            if (stored.isEmpty()) {
                throw new ConfigNotFoundException("The JTAPI provider is not configured");
            }
            return new JTAPIProviderConfig(new LinkedHashMap<>(stored));
        }
    }

    /** The CallManager hosts, separated by commas, or null. */
    public String getCallManager() {
        Object hosts = values.get("callManager");
        return hosts == null ? null : hosts.toString();
    }

    /** The CallManager hosts of that node, separated by commas, or null. */
    public String getCallManager(int nodeId) {
        Object hosts = values.get("callManager." + nodeId);
        return hosts == null ? null : hosts.toString();
    }

    public void delete() throws ConfigException {
        Store.kind(KIND).clear();
    }
}
