/*
 * Bundles a ClockDaemon with owner, usage and user-info strings for work around a ClusterMutex;
 * the constructor fixes all of these values, since the class has no setters.
 */
package com.cisco.appadmin.bean;

import com.cisco.crs.cluster.config.ClusterMutex;
import com.cisco.executor.ClockDaemon;

public class ClusterMutexBean {
    private ClusterMutex lock = null;
    private ClockDaemon clockDaemon = null;
    private String owner = "";
    private String usage = "";
    private String userInfo = "";

    /**
     * The cmname argument is kept as the owner that getOwner returns.
     */
    public ClusterMutexBean(ClockDaemon clockDaemon, String cmname, String usage, String userInfo) {
        this.clockDaemon = clockDaemon;
        this.owner = cmname;
        this.usage = usage;
        this.userInfo = userInfo;
    }
    public ClusterMutex getClusterMutex() {
        return lock;
    }
    public ClockDaemon getClockDaemon() {
        return clockDaemon;
    }
    public String getOwner() {
        return owner;
    }
    public String getUsage() {
        return usage;
    }
    public String getUserInfo() {
        return userInfo;
    }
}
