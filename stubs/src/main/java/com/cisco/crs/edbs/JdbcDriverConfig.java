package com.cisco.crs.edbs;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.standin.NamedConfig;

import java.io.IOException;

/**
 * Stand-in for the configuration of an uploaded JDBC driver: its driver class and the name of the jar
 * file in the document repository; records of {@code Store.kind("jdbcDrivers")}, key the class.
 */
public class JdbcDriverConfig extends NamedConfig {

    private static final String KIND = "jdbcDrivers";

    private final String fileName;

    public JdbcDriverConfig(String driverclass, String fileName) {
        super(KIND, driverclass);
        this.fileName = fileName;
    }

    public static JdbcDriverConfig getDriverInfo(String driverclass) throws ConfigException, IOException, ClassNotFoundException {
        return (JdbcDriverConfig) get(KIND, driverclass);
    }

    public static Config[] getAllDriverInfo() throws ConfigException, IOException, ClassNotFoundException {
        return getAll(KIND);
    }

    public String getDriverclass() {
        return name();
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public String toString() {
        return "JdbcDriver[" + name() + ", " + fileName + "]";
    }
}
