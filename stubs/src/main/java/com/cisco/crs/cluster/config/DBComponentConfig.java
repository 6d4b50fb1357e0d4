package com.cisco.crs.cluster.config;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.standin.Store;

import java.io.IOException;

/**
 * Stand-in for the configuration of a node's datastore components (the database instance each one
 * runs on): records of {@code Store.kind("dbComponents")}, key "node id/component name"; a
 * component none was saved for has no configuration (null).
 */
public class DBComponentConfig extends Config {

    private final int instancePort;

    public DBComponentConfig(int instancePort) {
        this.instancePort = instancePort;
    }

    /** That component's configuration on that node; null when it has none. */
    public static Config getComponentConfig(int nodeId, String componentName)
            throws ConfigException, IOException, ClassNotFoundException {
        return (Config) Store.kind("dbComponents").get(nodeId + "/" + componentName);
    }

    /** The port of the database instance the component runs on. */
    public int getInstancePort() {
        return instancePort;
    }
}
