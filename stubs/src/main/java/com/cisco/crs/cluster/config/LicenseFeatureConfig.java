package com.cisco.crs.cluster.config;

import com.cisco.config.Config;
import com.cisco.config.ConfigAlreadyExistException;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.standin.Store;

import java.io.IOException;

/**
 * Stand-in for the cluster's licence feature settings (whether development features are on): one
 * record of {@code Store.kind("licenseFeature")}; there is none until one is saved.
 */
public class LicenseFeatureConfig extends Config implements Cloneable {

    private static final String KIND = "licenseFeature";
    private static final String KEY = "cluster";

    private boolean devFeature;
    private String filterType;

    private LicenseFeatureConfig() {
    }

    public LicenseFeatureConfig(String filterType, boolean devFeature) {
        this.filterType = filterType;
        this.devFeature = devFeature;
    }

    /** The saved settings; ConfigNotFoundException when none were saved. */
    public static LicenseFeatureConfig getLicenseFeatureConfig()
            throws ConfigException, IOException, ClassNotFoundException {
        LicenseFeatureConfig config = (LicenseFeatureConfig) Store.kind(KIND).get(KEY);
        if (config == null) {
            throw new ConfigNotFoundException("No licence feature settings saved");
        }
        return config.copy();
    }

    public boolean isDevFeature() {
        return devFeature;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    @Override
    public void create() throws ConfigException {
        if (Store.kind(KIND).putIfAbsent(KEY, copy()) != null) {
            throw new ConfigAlreadyExistException("Licence feature settings exist already");
        }
    }

    @Override
    public void replace() throws ConfigException {
        if (Store.kind(KIND).replace(KEY, copy()) == null) {
            throw new ConfigNotFoundException("No licence feature settings saved");
        }
    }

    private LicenseFeatureConfig copy() {
        try {
            return (LicenseFeatureConfig) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
