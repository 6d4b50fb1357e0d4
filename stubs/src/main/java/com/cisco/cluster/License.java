package com.cisco.cluster;

import com.cisco.standin.Store;

import java.util.Collections;
import java.util.Iterator;

/**
 * Stand-in for the cluster's licence. No licence is loaded here and none can be: every feature is
 * refused, has no count and no expiry date. The observers that watch it for changes are kept in
 * {@code Store.kind("licenseObservers")} (key and value the observer).
 */
public class License {

    /**
     * Unified CM deployment: the type the console's code takes when it cannot read one from the
     * licence.
     */
    private static final int CCM_DEPLOYMENT_TYPE = 1;

    License() {
    }

    /** Checks that feature out of the licence: always refused. */
    public boolean checkout(String feature) {
        return false;
    }

    /** Checks that feature out of the licence (the flag changes nothing here): always refused. */
    public boolean checkout(String feature, boolean flag) {
        return false;
    }

    /** The licensed count of that feature: 0, nothing is licensed. */
    public int get(String feature) {
        return 0;
    }

    /** The expiry date of that licence package: null, none is loaded. */
    public String getExpDate(String licensePackage) {
        return null;
    }

    public int getDeploymentType() {
        return CCM_DEPLOYMENT_TYPE;
    }

    /** Keeps that observer, to be told when the licence changes. */
    public void addObserver(LicenseObserver observer) throws MonitoringNotSupportedException {
        Store.kind("licenseObservers").put(observer, observer);
    }

    /** The most of that feature the platform allows, licensed or not: 0, nothing is licensed. */
    public int getMaxPermitsForPlatform(String feature) {
        return 0;
    }

    /** Reads the licence again: there is still none. */
    public void refresh() {
    }

    /** The licensed features: none. */
    public Iterator<Object> info() {
        return Collections.emptyIterator();
    }
}
