/*
 * Holds a named server's port, provider, locales, description and node set; locales and nodes are
 * copied on each get, set and copy(), so callers never share the stored array or set.
 */
package com.cisco.standin;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in helper: a server record known by its name (the MRCP speech servers): its port, provider,
 * the locales it serves, a description and the cluster nodes it is tied to (none: every node).
 */
public abstract class NamedServerConfig extends NamedConfig {

    private int port;
    private String providerName;
    private String[] locales;
    private String description;
    private Set<Integer> associatedNodes;

    protected NamedServerConfig(String kind, String serverName) {
        super(kind, serverName);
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
        NamedServerConfig copy = (NamedServerConfig) super.copy();
        copy.setLocales(locales);
        copy.setAssociatedNodes(associatedNodes);
        return copy;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + name() + ", port=" + port + ", provider=" + providerName + "]";
    }
}
