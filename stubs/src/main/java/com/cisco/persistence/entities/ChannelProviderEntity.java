package com.cisco.persistence.entities;

import java.io.Serializable;

/** Stand-in for the platform's channel provider row: a mail server email CSQs read from. */
public class ChannelProviderEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private int channelproviderid;
    private String name;
    private String host;

    public int getChannelproviderid() { return channelproviderid; }
    public void setChannelproviderid(int channelproviderid) { this.channelproviderid = channelproviderid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getHost() { return host; }
    public void setHost(String host) { this.host = host; }

    private String receiveServerFQDN;
    private int receiveServerPort;
    private String sendServerFQDN;
    private int sendServerPort;
    private String mailservertype;

    /** The id (as {@link #getChannelproviderid()}). */
    public int getId() { return channelproviderid; }
    public String getReceiveServerFQDN() { return receiveServerFQDN; }
    public void setReceiveServerFQDN(String receiveServerFQDN) { this.receiveServerFQDN = receiveServerFQDN; }
    public int getReceiveServerPort() { return receiveServerPort; }
    public void setReceiveServerPort(int receiveServerPort) { this.receiveServerPort = receiveServerPort; }
    public String getSendServerFQDN() { return sendServerFQDN; }
    public void setSendServerFQDN(String sendServerFQDN) { this.sendServerFQDN = sendServerFQDN; }
    public int getSendServerPort() { return sendServerPort; }
    public void setSendServerPort(int sendServerPort) { this.sendServerPort = sendServerPort; }
    /** The kind of mail server (e.g. "microsoft", "microsoftO365", "gmail"). */
    public String getMailservertype() { return mailservertype; }
    public void setMailservertype(String mailservertype) { this.mailservertype = mailservertype; }
    private String proxyType;
    private boolean useHttpProxy;
    /** The proxy the provider reaches its server through ("socks", "http"); null when none. */
    public String getProxyType() { return proxyType; }
    public void setProxyType(String proxyType) { this.proxyType = proxyType; }
    public boolean isUseHttpProxy() { return useHttpProxy; }
    public void setUseHttpProxy(boolean useHttpProxy) { this.useHttpProxy = useHttpProxy; }
    private String channelType;
    private String description;
    private String sendProtocol;
    private String receiveProtocol;
    /** Sets the id (as {@link #setChannelproviderid(int)}). */
    public void setId(int id) { this.channelproviderid = id; }
    /** The kind of channel the provider serves ("email"). */
    public String getChannelType() { return channelType; }
    public void setChannelType(String channelType) { this.channelType = channelType; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getSendProtocol() { return sendProtocol; }
    public void setSendProtocol(String sendProtocol) { this.sendProtocol = sendProtocol; }
    public String getReceiveProtocol() { return receiveProtocol; }
    public void setReceiveProtocol(String receiveProtocol) { this.receiveProtocol = receiveProtocol; }
}
