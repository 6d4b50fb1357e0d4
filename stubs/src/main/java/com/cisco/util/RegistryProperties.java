package com.cisco.util;

import com.cisco.standin.Store;

import java.util.Map;

/**
 * Stand-in for the values under one key of the operating system's registry. This machine has no
 * such registry: the keys are {@code Store.kind("registry")} (key the registry key, value a map of
 * its values by name), and none is there unless put there.
 */
public class RegistryProperties {

    private final String entry;

    public RegistryProperties(String entry) {
        this.entry = entry;
    }

    /** The value of that name under this key; null when there is none. */
    public String getProperty(String name) {
        Map<?, ?> values = (Map<?, ?>) Store.kind("registry").get(entry);
        Object value = values == null ? null : values.get(name);
        return value == null ? null : value.toString();
    }
}
