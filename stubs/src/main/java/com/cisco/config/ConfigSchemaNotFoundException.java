package com.cisco.config;

/** Stand-in for the platform's configuration store exception: the record type has no schema in the store. */
public class ConfigSchemaNotFoundException extends ConfigException {
    public ConfigSchemaNotFoundException(String message) {
        super(message);
    }
}
