package com.cisco.config;

/** Stand-in for the platform's configuration store exception: a record of that key exists already. */
public class ConfigAlreadyExistException extends ConfigException {

    public ConfigAlreadyExistException(String message) {
        super(message);
    }
}
