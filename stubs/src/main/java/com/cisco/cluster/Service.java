package com.cisco.cluster;

import com.cisco.user.User;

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

    public String getName() {
        return name;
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

    /** Whether the service is its cluster's master: the one running on the primary node. */
    public boolean isMaster() {
        return node.isVosPublisherNode();
    }

    /** That part (subsystem) of the service; it runs in this process too and shares the node's context. */
    public Service getChild(String childName) {
        return new Service(node, name + "/" + childName);
    }

    /** The service's controller, acting for that user. */
    public Controller getController(User user) {
        return new Controller();
    }

    /**
     * Stand-in for the node manager's controller of a service. The service is this process, which
     * the node manager here cannot restart: a restart is refused.
     */
    public class Controller {

        Controller() {
        }

        public void restart() throws ClusterException {
            throw new ClusterException(name + " on node " + node.getId() + " cannot be restarted: no node manager runs it");
        }
    }

    @Override
    public String toString() {
        return name + " on node " + node.getId();
    }
}
