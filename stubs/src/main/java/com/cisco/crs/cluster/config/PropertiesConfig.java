package com.cisco.crs.cluster.config;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.standin.Store;
import com.cisco.util.Properties;

import java.io.IOException;

/**
 * Stand-in for the cluster-wide copy of a properties file, shared by every node: records of
 * {@code Store.kind("propertiesConfig")}, key the file name. Until one is saved, the file of that name
 * in the product's {@code conf} folder (installed on every node) is its cluster copy; without such a
 * file there is none until one is created.
 * Records keep their own copy of the properties.
 */
public class PropertiesConfig extends Config implements Cloneable {

    private static final String KIND = "propertiesConfig";

    private final String name;
    private Properties properties;

    public PropertiesConfig(String name, Properties properties) {
        this.name = name;
        setProperties(properties);
    }

    /** The cluster-wide copy of that file; ConfigNotFoundException when there is none and no such file. */
    public static PropertiesConfig getPropertiesConfig(String name)
            throws ConfigException, IOException, ClassNotFoundException {
        PropertiesConfig config = (PropertiesConfig) Store.kind(KIND).get(name);
        if (config == null) {
            try {
                return new PropertiesConfig(name, Config.getProperties(name));
            } catch (ConfigNotFoundException e) {
                throw new ConfigNotFoundException("No cluster copy of " + name);
            }
        }
        return config.copy();
    }

    /** A copy of the properties. */
    public Properties getProperties() {
        Properties copy = new Properties();
        copy.putAll(properties);
        return copy;
    }

    public void setProperties(Properties properties) {
        Properties copy = new Properties();
        if (properties != null) {
            copy.putAll(properties);
        }
        this.properties = copy;
    }

    /** Saves this new cluster-wide copy; one that already exists for the file is refused. */
    public void create() throws ConfigException {
        if (Store.kind(KIND).putIfAbsent(name, copy()) != null) {
            throw new ConfigException("A cluster copy of " + name + " already exists");
        }
    }

    /** Saves this cluster-wide copy over the earlier one. */
    public void replace() throws ConfigException {
        Store.kind(KIND).put(name, copy());
    }

    private PropertiesConfig copy() {
        try {
            PropertiesConfig copy = (PropertiesConfig) clone();
            copy.setProperties(properties);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
