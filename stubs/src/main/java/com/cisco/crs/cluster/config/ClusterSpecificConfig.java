package com.cisco.crs.cluster.config;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.standin.Store;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the cluster-wide configuration: one record of {@code Store.kind("clusterSpecific")}.
 * The platform writes it at install, with nothing chosen yet (no cluster type, not node specific, no
 * codec, no archive running); a new store has it. Reads hand out copies, so a change is kept only once
 * {@link #replace()} saves it.
 */
public class ClusterSpecificConfig extends Config implements Cloneable {

    private static final String KIND = "clusterSpecific";
    private static final String KEY = "cluster";
    private static final String SINGLE_NODE_CLUSTER = "SINGLE_NODE_CLUSTER";
    private static final String MULTIPLE_NODES_CLUSTER = "MULTIPLE_NODES_CLUSTER";

    private String clusterType;
    private boolean nodeSpecific;
    private String codec;
    private String archiveRequest;
    private String archiveTime;
    private String mrcp = "MRCPv2";
    private boolean srtpConfigured;
    private String networkDeploymentType;
    private String ivrLang;

    private ClusterSpecificConfig() {
    }

    public static ClusterSpecificConfig getClusterSpecificConfig()
            throws ConfigException, IOException, ClassNotFoundException {
        Map<Object, Object> records = Store.kind(KIND);
        synchronized (records) {
            ClusterSpecificConfig config = (ClusterSpecificConfig) records.get(KEY);
            if (config == null) {
                config = new ClusterSpecificConfig();
                records.put(KEY, config);
            }
            return config.copy();
        }
    }

    /** SINGLE_NODE_CLUSTER or MULTIPLE_NODES_CLUSTER once chosen; null before. */
    public String getClusterType() {
        return clusterType;
    }

    public void setClusterType(String clusterType) {
        this.clusterType = clusterType;
    }

    /** Whether each node has its own Unified CM settings. */
    public boolean isNodeSpecific() {
        return nodeSpecific;
    }

    /** The prompt codec chosen for the cluster; null before one is chosen. */
    public String getCodec() {
        return codec;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    /** The prompt languages installed for the cluster (comma-separated locales); null before any is chosen. */
    public String getIVRLang() {
        return ivrLang;
    }

    public void setIVRLang(String ivrLang) {
        this.ivrLang = ivrLang;
    }

    public void setSRTPConfig(boolean srtpConfigured) {
        this.srtpConfigured = srtpConfigured;
    }

    /** Whether secure RTP (SRTP) is configured for the cluster; false until it is. */
    public boolean isSRTPConfigured() {
        return srtpConfigured;
    }

    /** The network deployment type chosen for the cluster; null before one is chosen. */
    public String getNetworkDeploymentType() {
        return networkDeploymentType;
    }

    /** The MRCP version the cluster's speech servers speak, "MRCPv1" or "MRCPv2" (installed as MRCPv2). */
    public String getMrcp() {
        return mrcp;
    }

    public void setMrcp(String mrcp) {
        this.mrcp = mrcp;
    }

    /** The backup or restore running on the cluster; null when none is. */
    public String getArchiveRequest() {
        return archiveRequest;
    }

    /** When the running backup or restore started; null when none is. */
    public String getArchiveTime() {
        return archiveTime;
    }

    /** Saves this configuration; a cluster type other than the two above is refused. */
    public void replace() throws ConfigException {
        if (clusterType != null && !SINGLE_NODE_CLUSTER.equals(clusterType)
                && !MULTIPLE_NODES_CLUSTER.equals(clusterType)) {
            throw new ConfigException("Unknown cluster type " + clusterType);
        }
        Store.kind(KIND).put(KEY, copy());
    }

    private ClusterSpecificConfig copy() {
        try {
            return (ClusterSpecificConfig) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
