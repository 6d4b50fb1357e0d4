package com.cisco.crs.outbound;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.standin.Store;
import java.util.Hashtable;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the outbound subsystem configuration: the dialing window, preview call timeout,
 * dialing prefixes and local area code, auto-answer and the share of each CSQ (CSQ id to percent)
 * given to outbound calls. One record of the in-memory store, kind "outboundSubsystem".
 */
public class OutboundSubsystemConfig extends Config {

    private final Map<String, Object> values;

    private OutboundSubsystemConfig(Map<String, Object> values) {
        this.values = values;
    }

    /** The subsystem's one record (a copy); a fresh node has the defaults. */
    @SuppressWarnings("unchecked")
    public static OutboundSubsystemConfig getOutboundSubsystemConfig() throws ConfigException, IOException, ClassNotFoundException {
        Map<String, Object> stored = (Map<String, Object>) Store.kind("outboundSubsystem").get("outboundSubsystem");
        return new OutboundSubsystemConfig(stored == null ? defaults() : new LinkedHashMap<>(stored));
    }

    /** Stores the changes. */
    @Override
    public void replace() throws ConfigException, IOException {
        Store.kind("outboundSubsystem").put("outboundSubsystem", new LinkedHashMap<>(values));
    }

    /** The values, for the log. */
    public String paramString() {
        return values.toString();
    }

    @Override
    public String toString() {
        return "outboundSubsystem" + values;
    }

    private static Map<String, Object> defaults() {
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("custDialingStartTime", 480);
        values.put("custDialingEndTime", 1020);
        values.put("previewCallTimeout", 15);
        values.put("allCSQAllocPerct", new Hashtable<Object, Object>());
        return values;
    }

    /** CSQ id (Integer) to the percent of its agents given to outbound (Integer); a copy. */
    @SuppressWarnings("rawtypes")
    public Hashtable getAllCSQAllocPerct() {
        Hashtable stored = (Hashtable) values.get("allCSQAllocPerct");
        return stored == null ? new Hashtable() : (Hashtable) stored.clone();
    }

    @SuppressWarnings("rawtypes")
    public void setAllCSQAllocPerct(Hashtable csqAllocPercts) {
        values.put("allCSQAllocPerct", csqAllocPercts == null ? null : csqAllocPercts.clone());
    }

    public int getCustDialingStartTime() {
        Object value = values.get("custDialingStartTime");
        return value == null ? 0 : (Integer) value;
    }

    public void setCustDialingStartTime(int value) {
        values.put("custDialingStartTime", value);
    }

    public int getCustDialingEndTime() {
        Object value = values.get("custDialingEndTime");
        return value == null ? 0 : (Integer) value;
    }

    public void setCustDialingEndTime(int value) {
        values.put("custDialingEndTime", value);
    }

    public int getPreviewCallTimeout() {
        Object value = values.get("previewCallTimeout");
        return value == null ? 0 : (Integer) value;
    }

    public void setPreviewCallTimeout(int value) {
        values.put("previewCallTimeout", value);
    }

    public String getDialingPrefix() {
        return (String) values.get("dialingPrefix");
    }

    public void setDialingPrefix(String value) {
        values.put("dialingPrefix", value);
    }

    public String getLongDistancePrefix() {
        return (String) values.get("longDistancePrefix");
    }

    public void setLongDistancePrefix(String value) {
        values.put("longDistancePrefix", value);
    }

    public boolean isIncludeLongDistancePrefix() {
        Object value = values.get("includeLongDistancePrefix");
        return value == null ? false : (Boolean) value;
    }

    public void setIncludeLongDistancePrefix(boolean value) {
        values.put("includeLongDistancePrefix", value);
    }

    public String getInternationalPrefix() {
        return (String) values.get("internationalPrefix");
    }

    public void setInternationalPrefix(String value) {
        values.put("internationalPrefix", value);
    }

    public String getLocalAreaCode() {
        return (String) values.get("localAreaCode");
    }

    public void setLocalAreaCode(String value) {
        values.put("localAreaCode", value);
    }

    public boolean isIncludeLocalAreaCode() {
        Object value = values.get("includeLocalAreaCode");
        return value == null ? false : (Boolean) value;
    }

    public void setIncludeLocalAreaCode(boolean value) {
        values.put("includeLocalAreaCode", value);
    }

    public boolean isAutoAnswer() {
        Object value = values.get("autoAnswer");
        return value == null ? false : (Boolean) value;
    }

    public void setAutoAnswer(boolean value) {
        values.put("autoAnswer", value);
    }
}
