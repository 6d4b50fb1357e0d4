package com.cisco.crs.rtsnapshot;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.standin.Store;

import java.io.IOException;

/**
 * Stand-in for the cluster's real-time snapshot (wallboard) writer configuration: the record "config"
 * of {@code Store.kind("rtSnapshot")}. Until one is saved the installed default is read (writing off,
 * every 30 seconds, no wallboard server). Reads hand out copies, so a change is kept only once
 * {@link #replace()} saves it.
 */
public class RealtimeSnapshotConfig extends Config implements Cloneable {

    private static final String KIND = "rtSnapshot";

    private boolean writeEnabled;
    private int writeInterval = 30;
    private boolean csqStatsEnabled;
    private boolean sysStatsEnabled;
    private String wallboardHost = "";
    private String wallboardUser = "";
    private String wallboardPassword = "";

    public static Config getRealtimeSnapshotConfig() throws ConfigNotFoundException, ConfigException, IOException {
        RealtimeSnapshotConfig saved = (RealtimeSnapshotConfig) Store.kind(KIND).get("config");
        return saved == null ? new RealtimeSnapshotConfig() : saved.copy();
    }

    /** Saves the configuration; writing turned on with no wallboard server to write to is refused. */
    public void replace() throws ConfigException, IOException {
        if (writeEnabled && (wallboardHost == null || wallboardHost.trim().isEmpty())) {
            throw new ConfigException("Real-time snapshot writing needs a wallboard server");
        }
        Store.kind(KIND).put("config", copy());
    }

    public boolean isWriteEnabled() {
        return writeEnabled;
    }

    public void setWriteEnabled(boolean writeEnabled) {
        this.writeEnabled = writeEnabled;
    }

    public int getWriteInterval() {
        return writeInterval;
    }

    public void setWriteInterval(int writeInterval) {
        this.writeInterval = writeInterval;
    }

    public boolean isCsqStatsEnabled() {
        return csqStatsEnabled;
    }

    public void setCsqStatsEnabled(boolean csqStatsEnabled) {
        this.csqStatsEnabled = csqStatsEnabled;
    }

    public boolean isSysStatsEnabled() {
        return sysStatsEnabled;
    }

    public void setSysStatsEnabled(boolean sysStatsEnabled) {
        this.sysStatsEnabled = sysStatsEnabled;
    }

    public String getWallboardHost() {
        return wallboardHost;
    }

    public void setWallboardHost(String wallboardHost) {
        this.wallboardHost = wallboardHost;
    }

    public String getWallboardUser() {
        return wallboardUser;
    }

    public void setWallboardUser(String wallboardUser) {
        this.wallboardUser = wallboardUser;
    }

    public String getWallboardPassword() {
        return wallboardPassword;
    }

    public void setWallboardPassword(String wallboardPassword) {
        this.wallboardPassword = wallboardPassword;
    }

    private RealtimeSnapshotConfig copy() {
        try {
            return (RealtimeSnapshotConfig) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
