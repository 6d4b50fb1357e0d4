package com.cisco.wf.admin.cloudconnect.bean;

/** Stand-in for the proxy Cloud Connect reaches the cloud through. */
public class CloudConnectProxyConfig {

    private final String host;
    private final String port;

    public CloudConnectProxyConfig(String host, String port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() { return host; }
    public String getPort() { return port; }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
