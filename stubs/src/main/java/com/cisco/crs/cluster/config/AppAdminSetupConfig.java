package com.cisco.crs.cluster.config;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.standin.Store;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the setup state of a node's administration (e.g. FRESH_INSTALL, DONE): records of
 * {@code Store.kind("appAdminSetup")}, key the node id. The platform's install leaves the installed
 * node (node 1) in FRESH_INSTALL; other nodes have none until one is saved. Reads hand out copies,
 * so a change is kept only once {@link #replace()} saves it.
 */
public class AppAdminSetupConfig extends Config implements Cloneable {

    private static final String KIND = "appAdminSetup";

    private final int nodeId;
    private String setupState;

    public AppAdminSetupConfig(int nodeId, String setupState) {
        this.nodeId = nodeId;
        this.setupState = setupState;
    }

    /** The saved setup state of that node; ConfigNotFoundException when none was saved. */
    public static AppAdminSetupConfig getAppAdminSetupConfig(int nodeId)
            throws ConfigException, IOException, ClassNotFoundException {
        AppAdminSetupConfig config = (AppAdminSetupConfig) records().get(nodeId);
        if (config == null) {
            throw new ConfigNotFoundException("No setup state saved for node " + nodeId);
        }
        return config.copy();
    }

    public String getSetupState() {
        return setupState;
    }

    public void setSetupState(String setupState) {
        this.setupState = setupState;
    }

    /** Saves this setup state, over the node's earlier one if any; a blank state is refused. */
    public void replace() throws ConfigException {
        if (setupState == null || setupState.trim().isEmpty()) {
            throw new ConfigException("A setup state is required for node " + nodeId);
        }
        records().put(nodeId, copy());
    }

    /** The setup records; a new store gets the installed node's FRESH_INSTALL first. */
    private static Map<Object, Object> records() {
        Map<Object, Object> records = Store.kind(KIND);
        synchronized (records) {
            if (records.isEmpty()) {
                records.put(1, new AppAdminSetupConfig(1, "FRESH_INSTALL"));
            }
        }
        return records;
    }

    private AppAdminSetupConfig copy() {
        try {
            return (AppAdminSetupConfig) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
