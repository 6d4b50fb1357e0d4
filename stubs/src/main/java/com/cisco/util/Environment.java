package com.cisco.util;

/** Stand-in for the platform's view of its environment: the environment variables of this process. */
public class Environment {

    private Environment() {
    }

    /** A copy of the environment variables, by name. */
    public static Properties getProperties() {
        Properties properties = new Properties();
        properties.putAll(System.getenv());
        return properties;
    }
}
