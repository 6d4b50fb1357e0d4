package com.cisco.cluster;

/**
 * Stand-in for a platform service of a cluster node. Every service runs in this process, so it is
 * enabled and running. Its context is the node's {@link ClusterContext}.
 */
public class Service {

    /** The state callers read as a running service. */
    private static final int RUNNING = 2;

    private final Node node;
    private final String name;

    Service(Node node, String name) {
        this.node = node;
        this.name = name;
    }

    public Node getNode() {
        return node;
    }

    public ClusterContext getContext() {
        return new ClusterContext(node.getId());
    }

    public boolean isEnabled() {
        return true;
    }

    public int getState() {
        return RUNNING;
    }

    @Override
    public String toString() {
        return name + " on node " + node.getId();
    }
}
