package com.cisco.cluster;

/**
 * Stand-in for a datastore component of a cluster node (e.g. the Historical Datastore). Every
 * datastore runs in this process on the store, so it is valid: it holds the node's current data.
 */
public class DatastoreComponent extends Component {

    static final String HISTORICAL = "CRS Historical Datastore";

    DatastoreComponent(Node node, String name) {
        super(node, name);
    }

    public boolean isValid() {
        return true;
    }
}
