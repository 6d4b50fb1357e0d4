package com.cisco.jtapi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import com.cisco.standin.Store;

/**
 * Stand-in for the settings file of the JTAPI client (its advanced settings and its trace
 * settings), read from and written to the file named (or jtapi.ini in the folder named, see
 * file(String)), as Java properties. A file that does not exist yet reads as empty (a number not set reads as 0, a flag as false).
 */
public class JTAPIProperties {

    private final Properties properties = new Properties();

    public JTAPIProperties(String path) throws IOException {
        File file = file(path);
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            }
        }
    }

    /** Writes the settings to the file named. */
    public void save(String path) throws IOException {
        File file = file(path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, "JTAPI client settings");
        }
    }

    /**
     * The settings file: the one named, or "jtapi.ini" in the folder named (a path ending in "/"
     * or naming a folder); a path in the server's install folder (/opt/cisco/...) is taken within
     * the product home.
     */
    private static File file(String path) {
        File file = path.startsWith("/opt/cisco/") ? new File(Store.home(), path) : new File(path);
        return path.endsWith("/") || file.isDirectory() ? new File(file, "jtapi.ini") : file;
    }

    private void set(String name, Object value) {
        properties.setProperty(name, String.valueOf(value));
    }

    private int number(String name) {
        return Integer.parseInt(properties.getProperty(name, "0").trim());
    }

    public boolean getPeriodicWakeupEnabled() {
        return Boolean.parseBoolean(properties.getProperty("PeriodicWakeupEnabled"));
    }

    public int getPeriodicWakeupInterval() {
        return number("PeriodicWakeupInterval");
    }

    public boolean getQueueStatsEnabled() {
        return Boolean.parseBoolean(properties.getProperty("QueueStatsEnabled"));
    }

    public int getQueueSizeThreshold() {
        return number("QueueSizeThreshold");
    }

    public int getCtiRequestTimeout() {
        return number("CtiRequestTimeout");
    }

    public int getProviderOpenRequestTimeout() {
        return number("ProviderOpenRequestTimeout");
    }

    public int getProviderRetryInterval() {
        return number("ProviderRetryInterval");
    }

    public int getDesiredServerHeartbeatInterval() {
        return number("DesiredServerHeartbeatInterval");
    }

    public int getRouteSelectTimeout() {
        return number("RouteSelectTimeout");
    }

    public int getJtapiPostConditionTimeout() {
        return number("JtapiPostConditionTimeout");
    }

    public String getUseProgressAsDisconnectedCauses() {
        return properties.getProperty("UseProgressAsDisconnectedCauses", "");
    }

    public void setPeriodicWakeupEnabled(boolean enabled) {
        set("PeriodicWakeupEnabled", enabled);
    }

    public void setPeriodicWakeupInterval(int seconds) {
        set("PeriodicWakeupInterval", seconds);
    }

    public void setQueueStatsEnabled(boolean enabled) {
        set("QueueStatsEnabled", enabled);
    }

    public void setQueueSizeThreshold(int size) {
        set("QueueSizeThreshold", size);
    }

    public void setCtiRequestTimeout(int seconds) {
        set("CtiRequestTimeout", seconds);
    }

    public void setProviderOpenRequestTimeout(int seconds) {
        set("ProviderOpenRequestTimeout", seconds);
    }

    public void setProviderRetryInterval(int seconds) {
        set("ProviderRetryInterval", seconds);
    }

    public void setDesiredServerHeartbeatInterval(int seconds) {
        set("DesiredServerHeartbeatInterval", seconds);
    }

    public void setRouteSelectTimeout(int milliseconds) {
        set("RouteSelectTimeout", milliseconds);
    }

    public void setJtapiPostConditionTimeout(int seconds) {
        set("JtapiPostConditionTimeout", seconds);
    }

    public void setUseProgressAsDisconnectedCauses(String causes) {
        set("UseProgressAsDisconnectedCauses", causes);
    }

    public void setTraceFileSize(int size) {
        set("TraceFileSize", size);
    }

    public void setNumTraceFiles(int files) {
        set("NumTraceFiles", files);
    }

    /** Turns a trace level (WARNING, INFORMATIONAL, DEBUG) on or off. */
    public void setTraceValue(String level, boolean on) {
        set(level, on);
    }

    /** Turns a debugging area (JTAPI_DEBUGGING, CTI_DEBUGGING, ...) on or off. */
    public void setDebuggingValue(String area, boolean on) {
        set(area, on);
    }
}
