package com.cisco.crs.rmcm;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.standin.Store;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the configuration of the JTAPI provider of the resource manager (RmCM): the record
 * of the in-memory store kind "rmcm.provider". There is none while the kind is empty.
 */
public class IAQJtapiProviderConfig extends Config {

    static final String KIND = "rmcm.provider";

    private IAQJtapiProviderConfig() {
    }

    /** The RmCM JTAPI provider's configuration; ConfigNotFoundException when there is none. */
    public static IAQJtapiProviderConfig getIAQJtapiProviderConfig()
            throws ConfigException, IOException, ClassNotFoundException {
        Map<Object, Object> stored = Store.kind(KIND);
        synchronized (stored) {
            if (stored.isEmpty()) {
                throw new ConfigNotFoundException("The RmCM JTAPI provider is not configured");
            }
            return new IAQJtapiProviderConfig();
        }
    }

    public void delete() throws ConfigException {
        Store.kind(KIND).clear();
    }
}
