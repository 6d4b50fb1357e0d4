package com.cisco.cluster;

import com.cisco.standin.Store;
import com.cisco.user.User;

/**
 * Stand-in for the primary (publisher) of a datastore of the cluster: the node holding it is kept
 * in {@code Store.kind("datastorePrimaries")}, key the datastore's component type; there is none
 * until one is set.
 */
public class Primary {

    static final String PRIMARIES = "datastorePrimaries";

    private final String datastore;

    Primary(String datastore) {
        this.datastore = datastore;
    }

    /** The datastore component of the node that is primary; null while none is. */
    public Component getComponent() {
        Object nodeId = Store.kind(PRIMARIES).get(datastore);
        Node node = nodeId == null ? null : Cluster.getCluster().getNode((Integer) nodeId);
        return node == null ? null : node.getComponent(datastore);
    }

    public Controller getController(User user) {
        return new Controller();
    }

    @Override
    public String toString() {
        return "Primary of " + datastore;
    }

    /** Stand-in for the controller that moves the primary of the datastore. */
    public class Controller {

        Controller() {
        }

        /** Whether the operation is supported; "setPrimary" is. */
        public boolean supports(String operation) {
            return "setPrimary".equals(operation);
        }

        /** Makes that component's node the primary; a component of another datastore or a deactivated one is refused. */
        public void setPrimary(Component component) throws ClusterException {
            if (!datastore.equals(component.getType()) || !component.isEnabled() || component.getNode() == null) {
                throw new ClusterException(component + " cannot be the primary of " + datastore);
            }
            Store.kind(PRIMARIES).put(datastore, component.getNode().getId());
        }
    }
}
