package com.cisco.cluster;

/** Stand-in for the platform's licence observer: told when the cluster's licence changes or its check fails. */
public interface LicenseObserver {

    void update(License license);

    void failure(License license);
}
