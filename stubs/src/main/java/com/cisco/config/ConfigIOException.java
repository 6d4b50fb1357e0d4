package com.cisco.config;

/** Stand-in for the platform's configuration store exception: a record could not be read or written. */
public class ConfigIOException extends ConfigException {

    public ConfigIOException(String message) {
        super(message);
    }
}
