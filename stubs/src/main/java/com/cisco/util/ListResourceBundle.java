package com.cisco.util;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the platform's list resource bundle: like {@link java.util.ListResourceBundle}, a
 * subclass lists its texts as {key, value} pairs in {@link #getContents()}. {@link ResourceBundle}
 * loads these bundles.
 */
public abstract class ListResourceBundle extends java.util.ResourceBundle {

    private volatile Map<String, Object> lookup;

    protected ListResourceBundle() {
    }

    /** The {key, value} pairs of this bundle. */
    protected abstract Object[][] getContents();

    @Override
    protected Object handleGetObject(String key) {
        if (key == null) {
            throw new NullPointerException();
        }
        return lookup().get(key);
    }

    @Override
    public Enumeration<String> getKeys() {
        Set<String> keys = new LinkedHashSet<>(lookup().keySet());
        if (parent != null) {
            keys.addAll(Collections.list(parent.getKeys()));
        }
        return Collections.enumeration(keys);
    }

    @Override
    protected Set<String> handleKeySet() {
        return lookup().keySet();
    }

    private Map<String, Object> lookup() {
        Map<String, Object> map = lookup;
        if (map == null) {
            map = new LinkedHashMap<>();
            for (Object[] pair : getContents()) {
                String key = (String) pair[0];
                Object value = pair[1];
                if (key == null || value == null) {
                    throw new NullPointerException();
                }
                map.put(key, value);
            }
            lookup = map;
        }
        return map;
    }
}
