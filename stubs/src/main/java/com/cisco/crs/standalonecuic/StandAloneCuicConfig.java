package com.cisco.crs.standalonecuic;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.standin.Store;

import java.io.IOException;

/**
 * Stand-in for the cluster's stand-alone reporting server (CUIC) settings: one record of
 * {@code Store.kind("standAloneCuic")}; until one is saved, an empty one (no host).
 */
public class StandAloneCuicConfig extends Config implements Cloneable {

    private static final String KIND = "standAloneCuic";
    private static final String KEY = "cluster";

    private String hostname;
    private String userName;
    private String password;
    private String datasourceName;

    private StandAloneCuicConfig() {
    }

    public static StandAloneCuicConfig getStandAloneCuicConfig() throws ConfigException, IOException, ClassNotFoundException {
        StandAloneCuicConfig config = (StandAloneCuicConfig) Store.kind(KIND).get(KEY);
        return config == null ? new StandAloneCuicConfig() : config.copy();
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDatasourceName() {
        return datasourceName;
    }

    public void setDatasourceName(String datasourceName) {
        this.datasourceName = datasourceName;
    }

    @Override
    public void replace() throws ConfigException {
        Store.kind(KIND).put(KEY, copy());
    }

    private StandAloneCuicConfig copy() {
        try {
            return (StandAloneCuicConfig) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
