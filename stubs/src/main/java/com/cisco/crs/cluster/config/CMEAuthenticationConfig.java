package com.cisco.crs.cluster.config;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.standin.Store;

import java.io.IOException;

/**
 * Stand-in for the Unified CM Express settings of the cluster: one record of
 * {@code Store.kind("cmeAuthentication")}; there is none until one is saved.
 */
public class CMEAuthenticationConfig extends Config implements Cloneable {

    private static final String KIND = "cmeAuthentication";
    private static final String KEY = "cluster";

    private String cmeHost;

    private CMEAuthenticationConfig() {
    }

    /** The saved settings; ConfigNotFoundException when none were saved. */
    public static CMEAuthenticationConfig getCMEAuthenticationConfig()
            throws ConfigException, IOException, ClassNotFoundException {
        CMEAuthenticationConfig config = (CMEAuthenticationConfig) Store.kind(KIND).get(KEY);
        if (config == null) {
            throw new ConfigNotFoundException("No Unified CM Express settings saved");
        }
        return config.copy();
    }

    /** The Unified CM Express host. */
    public String getCmeHost() {
        return cmeHost;
    }

    private CMEAuthenticationConfig copy() {
        try {
            return (CMEAuthenticationConfig) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
