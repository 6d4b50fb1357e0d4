package com.cisco.crs.rmcm;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.standin.Store;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the configuration of the JTAPI provider of the resource manager (RmCM): the record
 * of the in-memory store kind "rmcm.provider". There is none while the kind is empty.
 */
public class IAQJtapiProviderConfig extends Config {

    static final String KIND = "rmcm.provider";

    /** Values set and not saved yet. */
    private final Map<Object, Object> pending = new java.util.LinkedHashMap<>();

    private IAQJtapiProviderConfig() {
    }

    /** A new configuration (kept once {@link #create()} or {@link #replace()} saves it). */
    public IAQJtapiProviderConfig(String userID, String password, String callManager) {
        pending.put("userID", userID);
        pending.put("password", password);
        pending.put("callManager", callManager);
    }

    public void setCallManager(String callManager) {
        pending.put("callManager", callManager);
    }

    public void setCallManager(int nodeId, String callManager) {
        pending.put("callManager." + nodeId, callManager);
    }

    public void setUserID(String userID) {
        pending.put("userID", userID);
    }

    public void setPassword(String password) {
        pending.put("password", password);
    }

    /** Saves this configuration as the first one; ConfigException when there is one already. */
    public void create() throws ConfigException, IOException {
        Map<Object, Object> stored = Store.kind(KIND);
        synchronized (stored) {
            if (!stored.isEmpty()) {
                throw new ConfigException("The RmCM JTAPI provider is configured already");
            }
            stored.putAll(pending);
        }
        pending.clear();
    }

    /** Saves the values set over the earlier ones. */
    public void replace() throws ConfigException, IOException {
        Store.kind(KIND).putAll(pending);
        pending.clear();
    }

    /** The RmCM JTAPI provider's configuration; ConfigNotFoundException when there is none. */
    public static IAQJtapiProviderConfig getIAQJtapiProviderConfig()
            throws ConfigException, IOException, ClassNotFoundException {
        Map<Object, Object> stored = Store.kind(KIND);
        synchronized (stored) {
            if (stored.isEmpty()) {
                throw new ConfigNotFoundException("The RmCM JTAPI provider is not configured");
            }
            return new IAQJtapiProviderConfig();
        }
    }

    /** The provider's user id (value "userID"), or null. */
    public String getUserID() {
        return value("userID");
    }

    /** The provider user's password (value "password"), or null. */
    public String getPassword() {
        return value("password");
    }

    /** The CallManager hosts (value "callManager"), separated by commas, or null. */
    public String getCallManager() {
        return value("callManager");
    }

    /** The CallManager hosts of that node (value "callManager.&lt;node id&gt;"), or null. */
    public String getCallManager(int nodeId) {
        return value("callManager." + nodeId);
    }

    private String value(String name) {
        Object value = pending.containsKey(name) ? pending.get(name) : Store.kind(KIND).get(name);
        return value == null ? null : value.toString();
    }

    public void delete() throws ConfigException {
        Store.kind(KIND).clear();
    }

    /** Drops the values set per node, saved and not saved (the cluster-wide ones stay). */
    public void clearAllNodeSpecificData() {
        Store.kind(KIND).keySet().removeIf(key -> key.toString().startsWith("callManager."));
        pending.keySet().removeIf(key -> key.toString().startsWith("callManager."));
    }
}
