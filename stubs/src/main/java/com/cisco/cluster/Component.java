package com.cisco.cluster;

import com.cisco.standin.Store;
import com.cisco.user.User;

import java.util.Collections;
import java.util.Iterator;

/**
 * Stand-in for a platform component of a cluster node. Every component runs in this process, so it
 * is enabled until its controller deactivates it.
 */
public class Component {

    static final String STATES = "components";

    private final String name;
    private Node node;

    Component(String name) {
        this.name = name;
    }

    Component(Node node, String name) {
        this.node = node;
        this.name = name;
    }

    /** The node the component runs on. */
    public Node getNode() {
        return node;
    }

    /**
     * Whether the component is activated: a record of {@code Store.kind("components")} (key node id
     * "/" type) once its controller enabled or disabled it; without one it runs, as at install.
     */
    public boolean isEnabled() {
        return !Boolean.FALSE.equals(Store.kind(STATES).get(key()));
    }

    /** The component's type, e.g. "CRS Engine". */
    public String getType() {
        return name;
    }

    /** The name shown for the component, e.g. "Cisco Unified CCX Engine". */
    public String getDisplayName() {
        return com.cisco.crs.cluster.CRSComponent.getComponentDisplayName(name);
    }

    /** The sub-components; the components of this node have none. */
    public Iterator<Component> getChildren() {
        return Collections.<Component>emptyIterator();
    }

    /** 1 while the component is activated, 0 once it is deactivated. */
    public int getState() {
        return isEnabled() ? 1 : 0;
    }

    /** Whether this component is the publisher (primary) of its datastore in the cluster. */
    public boolean isPrimary() {
        return node != null && Integer.valueOf(node.getId()).equals(Store.kind(Primary.PRIMARIES).get(name));
    }

    /** The component's controller, acting for that user. */
    public Controller getController(User user) {
        return new Controller();
    }

    private String key() {
        return (node == null ? "" : String.valueOf(node.getId())) + "/" + name;
    }

    /** Stand-in for the node manager's controller of a component: activates and deactivates it. */
    public class Controller {

        Controller() {
        }

        public void enable() throws ClusterException {
            Store.kind(STATES).put(key(), Boolean.TRUE);
        }

        public void disable() throws ClusterException {
            Store.kind(STATES).put(key(), Boolean.FALSE);
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
