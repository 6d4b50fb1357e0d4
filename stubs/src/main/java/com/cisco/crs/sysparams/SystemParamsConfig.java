package com.cisco.crs.sysparams;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.standin.Store;

import java.io.IOException;

/**
 * Stand-in for the cluster's system parameters: one record of {@code Store.kind("systemParams")};
 * there is none until one is saved.
 */
public class SystemParamsConfig extends Config implements Cloneable {

    private static final String KIND = "systemParams";
    private static final String KEY = "cluster";

    private int supervisorAccess;

    private SystemParamsConfig() {
    }

    /** The saved parameters; ConfigNotFoundException when none were saved. */
    public static SystemParamsConfig getSystemParamsConfig() throws ConfigException, IOException, ClassNotFoundException {
        SystemParamsConfig config = (SystemParamsConfig) Store.kind(KIND).get(KEY);
        if (config == null) {
            throw new ConfigNotFoundException("No system parameters saved");
        }
        return config.copy();
    }

    /** The supervisors' access level to the administration pages. */
    public int getSupervisorAccess() {
        return supervisorAccess;
    }

    private SystemParamsConfig copy() {
        try {
            return (SystemParamsConfig) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
