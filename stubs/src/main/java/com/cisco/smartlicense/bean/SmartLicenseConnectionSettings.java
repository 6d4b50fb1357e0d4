package com.cisco.smartlicense.bean;

/** Stand-in for the smart licensing agent's transport settings (JSON): how it reaches the licensing cloud. */
public class SmartLicenseConnectionSettings {

    public enum TransportMode {
        DIRECT, PROXY, TRANSPORT_GATEWAY
    }

    private TransportMode transportMode;
    private String transportUrl;
    private String proxyAddress;
    private int proxyPort;

    public TransportMode getTransportMode() {
        return transportMode;
    }

    public String getTransportUrl() {
        return transportUrl;
    }

    public String getProxyAddress() {
        return proxyAddress;
    }

    public int getProxyPort() {
        return proxyPort;
    }
}
