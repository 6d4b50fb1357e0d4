package com.cisco.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the platform's two-level hash map: a value is kept under a pair of keys.
 */
public class MultiLevelHashMap {

    private final int initialCapacity;
    private final Map<Object, Map<Object, Object>> levels;

    public MultiLevelHashMap(int initialCapacity) {
        this.initialCapacity = initialCapacity;
        this.levels = new HashMap<>(initialCapacity);
    }

    /** Keeps {@code value} under ({@code key1}, {@code key2}) and returns the value it replaces. */
    public synchronized Object put(Object key1, Object key2, Object value) {
        return levels.computeIfAbsent(key1, k -> new HashMap<>(initialCapacity)).put(key2, value);
    }

    /** The value under ({@code key1}, {@code key2}), or null. */
    public synchronized Object get(Object key1, Object key2) {
        Map<Object, Object> level = levels.get(key1);
        return level == null ? null : level.get(key2);
    }
}
