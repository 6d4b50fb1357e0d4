package com.cisco.database.config;

/**
 * Stand-in for the platform's data source settings of the configuration database. The stand-in
 * database is the in-memory store, which has no data source settings to read.
 */
public class DSConfigProp {

    private static final DSConfigProp DS_CONFIG_PROP = new DSConfigProp();

    private DSConfigProp() {
    }

    public static DSConfigProp getDSConfigProp() {
        return DS_CONFIG_PROP;
    }

    /** Reads the data source settings again: there are none to read here. */
    public void refresh() throws DBConfigException {
    }
}
