package com.cisco.crs.mrcp.asr;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.standin.NamedConfig;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the configuration of an MRCP speech-recognition (ASR) server: its name, port, provider, the locales it
 * serves, a description and the cluster nodes it is tied to (none: every node); records of
 * {@code Store.kind("mrcpAsrServers")}.
 */
public class MRCPASRServerConfig extends NamedConfig {

    private static final String KIND = "mrcpAsrServers";

    private int port;
    private String providerName;
    private String[] locales;
    private String description;
    private Set<Integer> associatedNodes;

    public MRCPASRServerConfig(String serverName) {
        super(KIND, serverName);
    }

    public static MRCPASRServerConfig getMRCPASRServer(String serverName) throws ConfigException {
        return (MRCPASRServerConfig) get(KIND, serverName);
    }

    public static Config[] getAllMRCPASRServers() throws ConfigException {
        return getAll(KIND);
    }

    public static void delete(String serverName) throws ConfigException {
        delete(KIND, serverName);
    }

    public String getServerName() {
        return name();
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String[] getLocales() {
        return locales == null ? null : locales.clone();
    }

    public void setLocales(String[] locales) {
        this.locales = locales == null ? null : locales.clone();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean hasAssociatedNodes() {
        return associatedNodes != null && !associatedNodes.isEmpty();
    }

    public Set<Integer> getAssociatedNodes() {
        return associatedNodes == null ? null : new HashSet<>(associatedNodes);
    }

    public void setAssociatedNodes(Set<Integer> associatedNodes) {
        this.associatedNodes = associatedNodes == null ? null : new HashSet<>(associatedNodes);
    }

    @Override
    protected NamedConfig copy() {
        MRCPASRServerConfig copy = (MRCPASRServerConfig) super.copy();
        copy.setLocales(locales);
        copy.setAssociatedNodes(associatedNodes);
        return copy;
    }

    @Override
    public String toString() {
        return "MRCPASRServer[" + name() + ", port=" + port + ", provider=" + providerName + "]";
    }
}
