package com.cisco.crs.mrcp.tts;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.standin.NamedConfig;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the configuration of an MRCP text-to-speech (TTS) server: its name, port, provider, the locales it
 * serves with the genders of each and its default gender, a description and the cluster nodes it is tied to (none: every node); records of
 * {@code Store.kind("mrcpTtsServers")}.
 */
public class MRCPTTSServerConfig extends NamedConfig {

    private static final String KIND = "mrcpTtsServers";

    private int port;
    private String providerName;
    private String[] locales;
    private String[] genders;
    private String[] defGenders;
    private String description;
    private Set<Integer> associatedNodes;

    public MRCPTTSServerConfig(String serverName) {
        super(KIND, serverName);
    }

    public static MRCPTTSServerConfig getMRCPTTSServer(String serverName) throws ConfigException {
        return (MRCPTTSServerConfig) get(KIND, serverName);
    }

    public static Config[] getAllMRCPTTSServers() throws ConfigException {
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

    public String[] getGenders() {
        return genders == null ? null : genders.clone();
    }

    public void setGenders(String[] genders) {
        this.genders = genders == null ? null : genders.clone();
    }

    public String[] getDefGenders() {
        return defGenders == null ? null : defGenders.clone();
    }

    public void setDefGenders(String[] defGenders) {
        this.defGenders = defGenders == null ? null : defGenders.clone();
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
        MRCPTTSServerConfig copy = (MRCPTTSServerConfig) super.copy();
        copy.setLocales(locales);
        copy.setGenders(genders);
        copy.setDefGenders(defGenders);
        copy.setAssociatedNodes(associatedNodes);
        return copy;
    }

    @Override
    public String toString() {
        return "MRCPTTSServer[" + name() + ", port=" + port + ", provider=" + providerName + "]";
    }
}
