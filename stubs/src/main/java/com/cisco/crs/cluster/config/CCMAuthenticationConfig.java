package com.cisco.crs.cluster.config;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.standin.Store;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Unified CM settings of the cluster: the AXL hosts chosen (and those left
 * unchosen), cluster-wide and per node, and the Unified CM and AXL credentials. One record of
 * {@code Store.kind("ccmAuthentication")}; there is none until one is saved. Reads hand out copies,
 * so a change is kept only once {@link #replace()} or {@link #store()} saves it.
 */
public class CCMAuthenticationConfig extends Config implements Cloneable {

    private static final String KIND = "ccmAuthentication";
    private static final String KEY = "cluster";

    private String ccmHost;
    private String ccmHostUnselected;
    private HashMap<Integer, String> nodeCcmHost = new HashMap<>();
    private HashMap<Integer, String> nodeCcmHostUnselected = new HashMap<>();
    private String ccmUid;
    private String ccmPwd;
    private String axlUid;
    private String axlPwd;

    private CCMAuthenticationConfig() {
    }

    /** New settings (kept once {@link #create()} or {@link #replace()} saves them). */
    public CCMAuthenticationConfig(String ccmHost, String ccmUid, String ccmPwd, String axlPwd, String axlUid) {
        this.ccmHost = ccmHost;
        this.ccmUid = ccmUid;
        this.ccmPwd = ccmPwd;
        this.axlPwd = axlPwd;
        this.axlUid = axlUid;
    }

    /** The saved settings; ConfigNotFoundException when none were saved. */
    public static CCMAuthenticationConfig getCCMAuthenticationConfig()
            throws ConfigException, IOException, ClassNotFoundException {
        CCMAuthenticationConfig config = (CCMAuthenticationConfig) Store.kind(KIND).get(KEY);
        if (config == null) {
            throw new ConfigNotFoundException("No Unified CM settings saved");
        }
        return config.copy();
    }

    /** The chosen AXL hosts of the cluster, comma-separated. */
    public String getCcmHost() {
        return ccmHost;
    }

    public void setCcmHost(String ccmHost) {
        this.ccmHost = ccmHost;
    }

    /** The chosen AXL hosts of that node, comma-separated; null when the node has none of its own. */
    public String getCcmHost(int nodeId) {
        return nodeCcmHost.get(nodeId);
    }

    public void setCcmHost(int nodeId, String ccmHost) {
        nodeCcmHost.put(nodeId, ccmHost);
    }

    /** The AXL hosts of the cluster not chosen, comma-separated. */
    public String getCcmHostUnselected() {
        return ccmHostUnselected;
    }

    public void setCcmHostUnselected(String ccmHostUnselected) {
        this.ccmHostUnselected = ccmHostUnselected;
    }

    /** The AXL hosts of that node not chosen, comma-separated; null when the node has none of its own. */
    public String getCcmHostUnselected(int nodeId) {
        return nodeCcmHostUnselected.get(nodeId);
    }

    public void setCcmHostUnselected(int nodeId, String ccmHostUnselected) {
        nodeCcmHostUnselected.put(nodeId, ccmHostUnselected);
    }

    public String getCcmUid() {
        return ccmUid;
    }

    public void setCcmUid(String ccmUid) {
        this.ccmUid = ccmUid;
    }

    public String getCcmPwd() {
        return ccmPwd;
    }

    public void setCcmPwd(String ccmPwd) {
        this.ccmPwd = ccmPwd;
    }

    public String getAxlUid() {
        return axlUid;
    }

    public void setAxlUid(String axlUid) {
        this.axlUid = axlUid;
    }

    public String getAxlPwd() {
        return axlPwd;
    }

    public void setAxlPwd(String axlPwd) {
        this.axlPwd = axlPwd;
    }

    /** The AXL hosts chosen for the cluster and for each node, comma-separated, each once. */
    public String getAllCcmHost() {
        java.util.Set<String> hosts = new java.util.LinkedHashSet<>();
        java.util.List<String> lists = new java.util.ArrayList<>();
        lists.add(ccmHost);
        lists.addAll(nodeCcmHost.values());
        for (String list : lists) {
            for (String host : list == null ? new String[0] : list.split(",")) {
                if (host.trim().length() > 0) {
                    hosts.add(host.trim());
                }
            }
        }
        return String.join(",", hosts);
    }

    /** Saves these settings as the first ones; ConfigException when settings were saved already. */
    public void create() throws ConfigException, IOException {
        Map<Object, Object> records = Store.kind(KIND);
        synchronized (records) {
            if (records.containsKey(KEY)) {
                throw new ConfigException("Unified CM settings exist already");
            }
            records.put(KEY, copy());
        }
    }

    /** Saves these settings over the earlier ones. */
    public void replace() throws ConfigException, IOException {
        Store.kind(KIND).put(KEY, copy());
    }

    /** Saves these settings over the earlier ones, as {@link #replace()}. */
    public void store() throws ConfigException, IOException, ClassNotFoundException {
        replace();
    }

    @SuppressWarnings("unchecked")
    private CCMAuthenticationConfig copy() {
        try {
            CCMAuthenticationConfig copy = (CCMAuthenticationConfig) clone();
            copy.nodeCcmHost = (HashMap<Integer, String>) nodeCcmHost.clone();
            copy.nodeCcmHostUnselected = (HashMap<Integer, String>) nodeCcmHostUnselected.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** Drops the hosts set per node (the cluster-wide ones stay). */
    public void clearAllNodeSpecificData() {
        nodeCcmHost.clear();
        nodeCcmHostUnselected.clear();
    }
}
