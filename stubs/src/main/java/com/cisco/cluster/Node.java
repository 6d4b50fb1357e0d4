package com.cisco.cluster;

import com.cisco.avvid.serviceability.hr.PurgeInProgressException;
import com.cisco.crs.hr.DbPurgeStatusConfig;
import com.cisco.jtapiclient.JtapiClientInstall;
import com.cisco.jtapiclient.JtapiClientInstallException;
import com.cisco.standin.Store;
import com.cisco.user.User;

import java.net.InetAddress;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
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

    /**
     * The node's state as the cluster sees it: 0 unknown, 1 in service. Every node runs in this
     * process (see above), so each is in service.
     */
    public int getState() {
        return 1;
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

    /** When the node was installed (ms since 1970): the first time the store was asked, kept from then on. */
    public long getInstallTime() {
        return (Long) com.cisco.standin.Store.kind("nodeInstallTimes").computeIfAbsent(id, k -> System.currentTimeMillis());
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
        return DatastoreComponent.HISTORICAL.equals(name) ? new DatastoreComponent(this, name) : new Component(this, name);
    }

    /** The components installed on every node, in the order they are activated at setup. */
    static final String[] COMPONENTS = {"CRS Config Datastore", "CRS Engine", "CRS Historical Datastore",
        "CRS Repository Datastore"};

    /** The node's components, in the order they are activated at setup. */
    public java.util.Iterator<Component> getComponents() {
        java.util.List<Component> components = new java.util.ArrayList<>();
        for (String name : COMPONENTS) {
            components.add(getComponent(name));
        }
        return components.iterator();
    }

    /** The node's controller, acting for that user. */
    public Controller getController(User user) {
        return new Controller(user);
    }

    /**
     * Stand-in for the node manager's controller of a node. Installing the JTAPI client records the
     * version the CallManager offers as the one installed (see {@link JtapiClientInstall}).
     */
    public class Controller {

        private final User user;

        Controller(User user) {
            this.user = user;
        }

        /**
         * Installs the JTAPI client that CallManager offers and answers its version; refused when
         * that CallManager cannot be reached or offers none.
         */
        public String installJtapi(InetAddress callManager) throws ClusterException {
            try {
                String version = JtapiClientInstall.getCMJtapiClientVersion(null, callManager);
                Store.kind("jtapi.client").put("version", version);
                return version;
            } catch (JtapiClientInstallException e) {
                throw new ClusterException("Node " + id + " cannot install the JTAPI client from " + callManager
                        + " for " + user + ": " + e.getMessage(), e);
            }
        }

        /**
         * Purges the historical database ({@code Store.kind("hrRecords")}, records "yyyy-MM-dd,...") of
         * every record of a day before that date, recording the purge's status in
         * {@code Store.kind("hrPurge")} under "status". The purge runs to its end within the run time
         * here. Refused while another purge runs (the cause a {@link PurgeInProgressException}).
         */
        public void purgeDatabase(Date before, int runTimeInHours) throws ClusterException {
            Map<Object, Object> purge = Store.kind("hrPurge");
            long started = System.currentTimeMillis();
            synchronized (purge) {
                DbPurgeStatusConfig status = (DbPurgeStatusConfig) purge.get("status");
                if (status != null && status.getState() == DbPurgeStatusConfig.PurgeState.RUNNING) {
                    throw new ClusterException("Node " + id + " cannot start a purge for " + user,
                            new PurgeInProgressException("A purge is in progress"));
                }
                purge.put("status", new DbPurgeStatusConfig(DbPurgeStatusConfig.PurgeType.MANUAL,
                        DbPurgeStatusConfig.PurgeState.RUNNING, started));
            }
            LocalDate cutoff = before.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
            Map<Object, Object> records = Store.kind("hrRecords");
            synchronized (records) {
                List<Object> old = new ArrayList<>();
                for (Map.Entry<Object, Object> record : records.entrySet()) {
                    if (LocalDate.parse(((String) record.getValue()).substring(0, 10)).isBefore(cutoff)) {
                        old.add(record.getKey());
                    }
                }
                records.keySet().removeAll(old);
            }
            purge.put("status", new DbPurgeStatusConfig(DbPurgeStatusConfig.PurgeType.MANUAL,
                    DbPurgeStatusConfig.PurgeState.COMPLETED, started));
        }

        /**
         * Joins this node to the cluster of the node at that address: the node manager there is
         * reached at that port and signs the user in. A node that cannot be reached is refused with
         * the connection's error ("Connection refused", "Connection timed out"), a user who is not
         * in the user directory with that password with "UserNotFound". Once joined the cluster
         * knows a second node, that one.
         */
        public void addToCluster(InetAddress primary, int port, String userId, String password, String deploymentType)
                throws ClusterException {
            try (java.net.Socket socket = new java.net.Socket()) {
                socket.connect(new java.net.InetSocketAddress(primary, port), 5000);
            } catch (java.io.IOException e) {
                throw new ClusterException(String.valueOf(e.getMessage()));
            }
            try {
                User.getUserById(userId).authenticate(password, true);
            } catch (Exception e) {
                throw new ClusterException("UserNotFound: " + userId);
            }
            Cluster.join(new Node(Cluster.getCluster().getNodeCount() + 1, primary.getHostName(), primary, false));
        }

        /**
         * Removes this node from the cluster; the node this process runs on is refused (it would
         * remove itself).
         */
        public void remove() throws ClusterException {
            if (Cluster.getCluster().getLocalNode() == Node.this) {
                throw new ClusterException("Node " + id + " is this node and cannot remove itself from the cluster");
            }
            Store.kind(Cluster.NODES).remove(id);
        }

        /** Downloads the FIPS dependencies of the installed JTAPI client; false: nothing is downloaded here. */
        public boolean downloadFIPSDependencies() {
            return false;
        }
    }
}
