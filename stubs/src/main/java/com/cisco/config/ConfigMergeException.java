package com.cisco.config;

/** Stand-in for the platform's configuration store exception: a change could not be merged with another node's. */
public class ConfigMergeException extends ConfigException {

    public ConfigMergeException(String message) {
        super(message);
    }
}
