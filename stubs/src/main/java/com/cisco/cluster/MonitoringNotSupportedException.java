package com.cisco.cluster;

/** Stand-in for the platform's exception: the licence cannot be monitored for changes. */
public class MonitoringNotSupportedException extends Exception {
}
