package com.cisco.cluster;

import com.cisco.user.User;

/**
 * Stand-in for the master of a cluster service: the node's instance of the service that leads the
 * others. Every service runs in this process, so each one asked for has a master.
 */
public class Master {

    private final String service;

    Master(String service) {
        this.service = service;
    }

    /** The master's controller, acting for that user. */
    public Controller getController(User user) {
        return new Controller();
    }

    @Override
    public String toString() {
        return "Master of " + service;
    }

    /** Stand-in for the controller of a service's master. */
    public class Controller {

        Controller() {
        }

        /**
         * Whether the operation is supported: "renegotiate" (choosing the master again among the
         * nodes) only where the cluster has more than one node.
         */
        public boolean supports(String operation) {
            return "renegotiate".equals(operation) && Cluster.getCluster().getNodeCount() > 1;
        }
    }
}
