package com.cisco.util;

/**
 * Stand-in for the platform's properties: {@link java.util.Properties} that can be read again from
 * where they came from. The properties files of the configuration store
 * ({@code com.cisco.config.Config.getProperties}) reload from their file; others have nothing to
 * reload from.
 */
public class Properties extends java.util.Properties {

    public Properties() {
    }

    /** Reads the properties again from where they came from. */
    public void reload() {
    }
}
