package com.cisco.uccx.rest.sm.model;

/** Stand-in for the Facebook Messenger settings SocialMiner is asked to test: page token and proxy. */
public class FBMConfig {

    private String accessToken;
    private HttpProxy httpProxy;

    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public HttpProxy getHttpProxy() { return httpProxy; }
    public void setHttpProxy(HttpProxy httpProxy) { this.httpProxy = httpProxy; }

    /** The proxy SocialMiner reaches Facebook through. */
    public static class HttpProxy {
        private String hostname;
        private Integer port;

        public String getHostname() { return hostname; }
        public void setHostname(String hostname) { this.hostname = hostname; }
        public Integer getPort() { return port; }
        public void setPort(Integer port) { this.port = port; }
    }
}
