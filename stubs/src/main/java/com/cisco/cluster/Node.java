package com.cisco.cluster;

import com.cisco.user.User;

import java.net.InetAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the platform's cluster node: a record of {@code Store.kind("nodes")}. Its version is the
 * setting {@code uccx.version} ("unknown" without it). Every service and component of a node runs in
 * this process, so each one asked for is there and enabled.
 */
public class Node {

    private final int id;
    private final String computerName;
    private final InetAddress address;
    private final boolean publisher;
    private final String version;
    private final Map<String, Object> properties;

    Node(int id, String computerName, InetAddress address, boolean publisher) {
        this.id = id;
        this.computerName = computerName;
        this.address = address;
        this.publisher = publisher;
        this.version = System.getProperty("uccx.version", "unknown");
        Map<String, Object> props = new HashMap<>();
        props.put("os.primary", publisher);
        this.properties = Collections.unmodifiableMap(props);
    }

    public int getId() {
        return id;
    }

    /** The node's host name. */
    public String getComputerName() {
        return computerName;
    }

    /** The node's IP address, named by its host name. */
    public InetAddress getAddress() {
        return address;
    }

    public String getVersion() {
        return version;
    }

    /** A platform property of the node ("os.primary": whether it is the cluster's primary node); null if unset. */
    public Object getProperty(String name) {
        return properties.get(name);
    }

    public boolean isDBPublisherNode() {
        return publisher;
    }

    public boolean isVosPublisherNode() {
        return publisher;
    }

    public Service getService(String name) {
        return new Service(this, name);
    }

    public Component getComponent(String name) {
        return new Component(name);
    }

    /** The node's controller, acting for that user. */
    public Controller getController(User user) {
        return new Controller(user);
    }

    /**
     * Stand-in for the node manager's controller of a node. There is no node manager to install
     * software here, so the installs it is asked for fail.
     */
    public class Controller {

        private final User user;

        Controller(User user) {
            this.user = user;
        }

        /** Installs the JTAPI client from that Unified CM; always refused here. */
        public String installJtapi(InetAddress callManager) throws ClusterException {
            throw new ClusterException("Node " + id + " cannot install the JTAPI client from " + callManager
                    + " for " + user + ": no node manager is running to install it");
        }

        /** Downloads the FIPS dependencies of the installed JTAPI client; false: nothing is downloaded here. */
        public boolean downloadFIPSDependencies() {
            return false;
        }
    }
}
