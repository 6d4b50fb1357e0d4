package com.cisco.uccx.rest.client;

import com.cisco.standin.Store;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the REST client of the agent desktop server's (Finesse) system configuration: the
 * configuration XML is record "systemConfig" of {@code Store.kind("finesse")}.
 */
public class FinesseRestClient {

    private static final String KIND = "finesse";
    private static final String KEY = "systemConfig";

    public FinesseRestClient() {
    }

    /** The system configuration XML; RestClientException while none was written. */
    public String getFinesseSystemConfig() throws RestClientException {
        Object xml = Store.kind(KIND).get(KEY);
        if (xml == null) {
            throw new RestClientException("No Finesse system configuration is set");
        }
        return (String) xml;
    }

    /** Writes the system configuration XML (UTF-8); an empty one is refused. */
    public void updateFinesseSystemConfig(byte[] xml) throws RestClientException {
        if (xml == null || xml.length == 0) {
            throw new RestClientException("An empty Finesse system configuration is refused");
        }
        Store.kind(KIND).put(KEY, new String(xml, StandardCharsets.UTF_8));
    }
}
