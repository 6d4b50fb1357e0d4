package com.cisco.crs.cluster.config;

import com.cisco.cluster.Cluster;
import com.cisco.cluster.Node;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.standin.Store;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a node's configuration: records of {@code Store.kind("nodeConfig")}, key the node id.
 * The platform writes one at each node's install: its name (the first label of its host name), its
 * install path (the product home) and no licence grace period begun; every node of the store has it.
 */
public class NodeConfig extends Config implements Cloneable {

    private static final String KIND = "nodeConfig";

    private final String name;
    private final String installPath;
    private Date graceBeginDate;
    private boolean demoLicenseUsed;

    private NodeConfig(String name, String installPath) {
        this.name = name;
        this.installPath = installPath;
    }

    /** The configuration of that node; ConfigNotFoundException when there is no such node. */
    public static NodeConfig getNodeConfig(int nodeId) throws ConfigException, IOException, ClassNotFoundException {
        NodeConfig config = (NodeConfig) records().get(nodeId);
        if (config == null) {
            throw new ConfigNotFoundException("No configuration for node " + nodeId);
        }
        return config.copy();
    }

    /** The configuration of the node of that name; ConfigNotFoundException when there is none. */
    public static NodeConfig getNodeConfig(String name) throws ConfigException, IOException, ClassNotFoundException {
        for (Config config : getAllNodeConfig()) {
            if (((NodeConfig) config).name.equalsIgnoreCase(name)) {
                return (NodeConfig) config;
            }
        }
        throw new ConfigNotFoundException("No configuration for node " + name);
    }

    /** The configuration of every node, by node id. */
    public static Config[] getAllNodeConfig() throws ConfigException, IOException, ClassNotFoundException {
        Map<Object, Object> records = records();
        List<Config> configs = new ArrayList<>();
        synchronized (records) {
            for (Object config : records.values()) {
                configs.add(((NodeConfig) config).copy());
            }
        }
        return configs.toArray(new Config[0]);
    }

    /** The folder the product is installed in, ending with a separator. */
    public String getInstallPath() {
        return installPath;
    }

    /** When the node's licence grace period began; null when none has. */
    public Date getGraceBeginDate() {
        return graceBeginDate == null ? null : new Date(graceBeginDate.getTime());
    }

    /** The node's hardware model as the machine reports it (its DMI product name); null when it reports none. */
    public String getModel() {
        try {
            return new String(Files.readAllBytes(Paths.get("/sys/devices/virtual/dmi/id/product_name"))).trim();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Whether a demo licence was ever loaded on the node: none can be here. */
    public boolean isDemoLicenseUsed() {
        return demoLicenseUsed;
    }

    /** The records, with the install-time one of each node the store has and that lacks one. */
    private static Map<Object, Object> records() {
        Map<Object, Object> records = Store.kind(KIND);
        synchronized (records) {
            for (Iterator<Node> nodes = Cluster.getCluster().getNodes(); nodes.hasNext();) {
                Node node = nodes.next();
                if (!records.containsKey(node.getId())) {
                    records.put(node.getId(), new NodeConfig(node.getComputerName().split("\\.")[0],
                            Store.home().getPath() + File.separator));
                }
            }
        }
        return records;
    }

    private NodeConfig copy() {
        try {
            return (NodeConfig) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
