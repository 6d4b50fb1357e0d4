package com.cisco.license.impl;

import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the smart licence a product instance is set to (JSON): its type, the count of each
 * feature family it asks for, and whether it may go over them. It grants nothing by itself: only the
 * licensing service does, and it refuses.
 */
public class SmartLicenseEntitlements {

    public enum LICENSE_TYPE {
        FLEX, HCS_FLEX, IP_IVR, PERPETUAL_ENHANCED, PERPETUAL_PREMIUM, NPS, NFR
    }

    private LICENSE_TYPE licenseType;
    private Map<String, Integer> licenseFeatureMap = new HashMap<>();
    private boolean overageAllowanceEnabled;

    public LICENSE_TYPE getLicenseType() {
        return licenseType;
    }

    public Map<String, Integer> getLicenseFeatureMap() {
        return licenseFeatureMap == null ? new HashMap<>() : licenseFeatureMap;
    }

    public void setLicenseFeatureMap(Map<String, Integer> licenseFeatureMap) {
        this.licenseFeatureMap = licenseFeatureMap;
    }

    public boolean isOverageAllowanceEnabled() {
        return overageAllowanceEnabled;
    }

    public void setOverageAllowanceEnabled(boolean overageAllowanceEnabled) {
        this.overageAllowanceEnabled = overageAllowanceEnabled;
    }

    /** The count asked for of that feature family; absent when none is. */
    public Optional<Integer> getCount(String featureFamily) {
        return Optional.fromNullable(getLicenseFeatureMap().get(featureFamily));
    }
}
