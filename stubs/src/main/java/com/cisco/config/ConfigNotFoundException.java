package com.cisco.config;

/** Stand-in for the platform's configuration store exception: no such record (or properties file). */
public class ConfigNotFoundException extends ConfigException {

    public ConfigNotFoundException() {
        super("Configuration not found");
    }

    public ConfigNotFoundException(String message) {
        super(message);
    }
}
