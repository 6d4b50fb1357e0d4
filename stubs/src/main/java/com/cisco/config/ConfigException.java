package com.cisco.config;

/** Stand-in for the platform's configuration store exception: a record could not be read or saved. */
public class ConfigException extends Exception {

    public ConfigException(String message) {
        super(message);
    }
}
