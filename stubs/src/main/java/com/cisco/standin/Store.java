package com.cisco.standin;

import java.io.File;
import java.net.InetAddress;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in: the one in-memory store behind every platform stand-in (cluster, configuration store,
 * database, CallManager, user directory). Records are kept by kind, then by key, in insertion order,
 * so what one screen saves the next screen reads. It starts as one freshly installed node on this
 * machine; {@link #reset()} brings it back to that state.
 */
public final class Store {

    private static final Map<String, Map<Object, Object>> KINDS = new ConcurrentHashMap<>();

    private Store() {
    }

    /** The records of one kind (a synchronized, insertion-ordered map), created on first use. */
    public static Map<Object, Object> kind(String kind) {
        return KINDS.computeIfAbsent(kind, k -> Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    /** Forgets every record: the store is a freshly installed node again. */
    public static void reset() {
        KINDS.clear();
    }

    /** The product home (setting {@code uccx.home}, else environment UCCX_HOME, else ./uccx). */
    public static File home() {
        String home = System.getProperty("uccx.home", System.getenv("UCCX_HOME"));
        return new File(home == null ? "uccx" : home).getAbsoluteFile();
    }

    /** This machine's host name, as the installed node is known by. */
    public static String hostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            return "localhost";
        }
    }
}
