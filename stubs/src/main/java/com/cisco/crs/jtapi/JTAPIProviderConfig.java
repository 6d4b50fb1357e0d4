package com.cisco.crs.jtapi;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.standin.Store;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the configuration of the JTAPI provider: the record of the in-memory store kind
 * "jtapi.provider", whose values are "callManager" (the CallManager hosts, separated by commas) and
 * "callManager.&lt;node id&gt;" (those of one node where they are set per node), "userID" and
 * "password" (the CallManager application user the provider signs in as). There is none
 * while the kind is empty.
 */
public class JTAPIProviderConfig extends Config {

    static final String KIND = "jtapi.provider";

    private final Map<Object, Object> values;

    private JTAPIProviderConfig(Map<Object, Object> values) {
        this.values = values;
    }

    /** The JTAPI provider's configuration; ConfigNotFoundException when there is none. */
    public static JTAPIProviderConfig getJTAPIProviderConfig()
            throws ConfigException, IOException, ClassNotFoundException {
        Map<Object, Object> stored = Store.kind(KIND);
        synchronized (stored) {
            if (stored.isEmpty()) {
                throw new ConfigNotFoundException("The JTAPI provider is not configured");
            }
            return new JTAPIProviderConfig(new LinkedHashMap<>(stored));
        }
    }

    /** The CallManager hosts, separated by commas, or null. */
    public String getCallManager() {
        Object hosts = values.get("callManager");
        return hosts == null ? null : hosts.toString();
    }

    /** The CallManager hosts of that node, separated by commas, or null. */
    public String getCallManager(int nodeId) {
        Object hosts = values.get("callManager." + nodeId);
        return hosts == null ? null : hosts.toString();
    }

    /** The provider's user id (value "userID"), or null. */
    public String getUserID() {
        Object user = values.get("userID");
        return user == null ? null : user.toString();
    }

    /** The provider user's password (value "password"), or null. */
    public String getPassword() {
        Object password = values.get("password");
        return password == null ? null : password.toString();
    }

    /** A new configuration (kept once {@link #create()} or {@link #replace()} saves it). */
    public JTAPIProviderConfig(String userID, String password, String callManager) {
        this(new LinkedHashMap<>());
        values.put("userID", userID);
        values.put("password", password);
        values.put("callManager", callManager);
    }

    public void setCallManager(String callManager) {
        values.put("callManager", callManager);
    }

    public void setCallManager(int nodeId, String callManager) {
        values.put("callManager." + nodeId, callManager);
    }

    public void setUserID(String userID) {
        values.put("userID", userID);
    }

    public void setPassword(String password) {
        values.put("password", password);
    }

    /** Saves this configuration as the first one; ConfigException when there is one already. */
    public void create() throws ConfigException, IOException {
        Map<Object, Object> stored = Store.kind(KIND);
        synchronized (stored) {
            if (!stored.isEmpty()) {
                throw new ConfigException("The JTAPI provider is configured already");
            }
            stored.putAll(values);
        }
    }

    /** Saves this configuration over the earlier one. */
    public void replace() throws ConfigException, IOException {
        Map<Object, Object> stored = Store.kind(KIND);
        synchronized (stored) {
            stored.clear();
            stored.putAll(values);
        }
    }

    public void delete() throws ConfigException {
        Store.kind(KIND).clear();
    }

    /** Drops the values set per node (the cluster-wide ones stay). */
    public void clearAllNodeSpecificData() {
        values.keySet().removeIf(key -> key.toString().startsWith("callManager."));
    }
}
