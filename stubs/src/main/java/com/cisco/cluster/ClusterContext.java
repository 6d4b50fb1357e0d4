package com.cisco.cluster;

import com.cisco.standin.Store;

import java.util.Map;

/**
 * Stand-in for a node's cluster context, where the node's components register the objects other
 * nodes reach them by: {@code Store.kind("clusterContext.<node id>")}, key the service name.
 */
public class ClusterContext {

    private final Map<Object, Object> entries;

    ClusterContext(int nodeId) {
        this.entries = Store.kind("clusterContext." + nodeId);
    }

    public void put(String name, Object value) {
        entries.put(name, value);
    }

    /** The object registered under that name; null when there is none. */
    public Object get(String name) {
        return entries.get(name);
    }
}
