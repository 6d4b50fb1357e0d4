package com.cisco.crs.sip;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.standin.Store;

import java.io.IOException;

/**
 * Stand-in for the configuration of the SIP telephony provider (one record of
 * {@code Store.kind("sipProvider")}): its local and remote SIP ports, transport, user agent,
 * keepalive interval and the tag and register id of its voice register session server on the
 * CallManager Express. Reads hand out copies.
 */
public class SIPProviderConfig extends Config implements Cloneable {

    private static final String KIND = "sipProvider";
    private static final String KEY = "provider";

    private int localSIPPort = 5062;
    private int remoteSIPPort = 5060;
    private String signalTransport = "TCP";
    private String userAgent = "Cisco-UCCX";
    private int kaInterval = 120;
    private int sessionServerTag;
    private String sessionRegID;
    private boolean providerInvalid;

    public SIPProviderConfig() {
    }

    /** The provider's configuration; ConfigNotFoundException until one is created. */
    public static SIPProviderConfig getSIPProviderConfig() throws ConfigException, IOException, ClassNotFoundException {
        SIPProviderConfig stored = (SIPProviderConfig) Store.kind(KIND).get(KEY);
        if (stored == null) {
            throw new ConfigNotFoundException("No SIP provider configured");
        }
        return stored.copy();
    }

    @Override
    public void create() throws ConfigException, IOException {
        if (Store.kind(KIND).putIfAbsent(KEY, copy()) != null) {
            throw new ConfigException("The SIP provider is configured already");
        }
    }

    @Override
    public void replace() throws ConfigException, IOException {
        Store.kind(KIND).put(KEY, copy());
    }

    private SIPProviderConfig copy() {
        try {
            return (SIPProviderConfig) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getLocalSIPPort() {
        return localSIPPort;
    }

    public void setLocalSIPPort(int localSIPPort) {
        this.localSIPPort = localSIPPort;
    }

    public int getRemoteSIPPort() {
        return remoteSIPPort;
    }

    public void setRemoteSIPPort(int remoteSIPPort) {
        this.remoteSIPPort = remoteSIPPort;
    }

    public String getSignalTransport() {
        return signalTransport;
    }

    public void setSignalTransport(String signalTransport) {
        this.signalTransport = signalTransport;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public int getKAInterval() {
        return kaInterval;
    }

    public void setKAInterval(int kaInterval) {
        this.kaInterval = kaInterval;
    }

    public int getSessionServerTag() {
        return sessionServerTag;
    }

    public void setSessionServerTag(int sessionServerTag) {
        this.sessionServerTag = sessionServerTag;
    }

    public String getSessionRegID() {
        return sessionRegID;
    }

    public void setSessionRegID(String sessionRegID) {
        this.sessionRegID = sessionRegID;
    }

    /** Whether the provider's session server was found invalid on the CME. */
    public boolean isProviderInvalid() {
        return providerInvalid;
    }
}
