package com.cisco.jtapi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Stand-in for the settings file of the JTAPI client (its advanced settings and its trace
 * settings), read from and written to the file named, as Java properties. A file that does not
 * exist yet reads as empty.
 */
public class JTAPIProperties {

    private final Properties properties = new Properties();

    public JTAPIProperties(String path) throws IOException {
        File file = new File(path);
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            }
        }
    }

    /** Writes the settings to the file named. */
    public void save(String path) throws IOException {
        try (OutputStream out = new FileOutputStream(path)) {
            properties.store(out, "JTAPI client settings");
        }
    }

    private void set(String name, Object value) {
        properties.setProperty(name, String.valueOf(value));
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
