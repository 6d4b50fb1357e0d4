package com.cisco.crs.cluster.config;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.standin.Store;

import java.io.IOException;

/**
 * Stand-in for the Unified CM Express settings of the cluster: one record of
 * {@code Store.kind("cmeAuthentication")}; there is none until one is saved.
 */
public class CMEAuthenticationConfig extends Config implements Cloneable {

    private static final String KIND = "cmeAuthentication";
    private static final String KEY = "cluster";

    private String cmeHost;

    private String axlPwd;
    private String axlUid;

    private CMEAuthenticationConfig() {
    }

    /** New settings (kept once {@link #create()} or {@link #replace()} saves them). */
    public CMEAuthenticationConfig(String cmeHost, String axlPwd, String axlUid) {
        this.cmeHost = cmeHost;
        this.axlPwd = axlPwd;
        this.axlUid = axlUid;
    }

    /** The saved settings; ConfigNotFoundException when none were saved. */
    public static CMEAuthenticationConfig getCMEAuthenticationConfig()
            throws ConfigException, IOException, ClassNotFoundException {
        CMEAuthenticationConfig config = (CMEAuthenticationConfig) Store.kind(KIND).get(KEY);
        if (config == null) {
            throw new ConfigNotFoundException("No Unified CM Express settings saved");
        }
        return config.copy();
    }

    /** The Unified CM Express host. */
    public String getCmeHost() {
        return cmeHost;
    }

    public void setCmeHost(String cmeHost) {
        this.cmeHost = cmeHost;
    }

    /** The AXL user id on the Unified CM Express. */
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

    /** Saves these settings as the first ones; ConfigException when settings were saved already. */
    public void create() throws ConfigException, IOException {
        java.util.Map<Object, Object> records = Store.kind(KIND);
        synchronized (records) {
            if (records.containsKey(KEY)) {
                throw new ConfigException("Unified CM Express settings exist already");
            }
            records.put(KEY, copy());
        }
    }

    /** Saves these settings over the earlier ones. */
    public void replace() throws ConfigException, IOException {
        Store.kind(KIND).put(KEY, copy());
    }

    private CMEAuthenticationConfig copy() {
        try {
            return (CMEAuthenticationConfig) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
