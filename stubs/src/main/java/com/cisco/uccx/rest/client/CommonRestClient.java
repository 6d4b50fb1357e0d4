package com.cisco.uccx.rest.client;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.config.ClientConfig;
import com.sun.jersey.api.client.config.DefaultClientConfig;
import com.sun.jersey.api.client.filter.HTTPBasicAuthFilter;
import com.sun.jersey.client.urlconnection.HTTPSProperties;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the platform's REST client of the contact-center web services: a Jersey client for
 * {@code http(s)://server:port/relativeUrl} signing in with basic authentication.
 */
public class CommonRestClient {

    private final WebResource resource;

    public CommonRestClient(boolean secure, String server, String port, String relativeUrl, String user,
            String password) throws RestClientException {
        if (server == null || server.isEmpty()) {
            throw new RestClientException("No server to call");
        }
        Client client = Client.create();
        client.addFilter(new HTTPBasicAuthFilter(user, password));
        String path = relativeUrl == null ? "" : relativeUrl.startsWith("/") ? relativeUrl : "/" + relativeUrl;
        resource = client.resource((secure ? "https://" : "http://") + server + ":" + port + path);
    }

    /**
     * A client for a full URL, with connect and read timeouts (ms), basic authentication when a user
     * is given, and the server's host name checked against its certificate unless verifyHostname is
     * false. Use of a proxy (useProxy, proxyHost, proxyPort) is not stood in for: it is refused.
     */
    public CommonRestClient(boolean secure, boolean verifyHostname, String url, String user, String password,
            int connectTimeout, int readTimeout, boolean useProxy, String proxyHost, int proxyPort)
            throws RestClientException {
        if (url == null || url.isEmpty()) {
            throw new RestClientException("No URL to call");
        }
        if (useProxy) {
            throw new RestClientException("No proxy can be used");
        }
        ClientConfig config = new DefaultClientConfig();
        config.getProperties().put(ClientConfig.PROPERTY_CONNECT_TIMEOUT, connectTimeout);
        config.getProperties().put(ClientConfig.PROPERTY_READ_TIMEOUT, readTimeout);
        if (secure && !verifyHostname) {
            try {
                config.getProperties().put(HTTPSProperties.PROPERTY_HTTPS_PROPERTIES,
                        new HTTPSProperties((host, session) -> true, SSLContext.getDefault()));
            } catch (NoSuchAlgorithmException e) {
                throw new RestClientException(e.getMessage());
            }
        }
        Client client = Client.create(config);
        if (user != null && !user.isEmpty()) {
            client.addFilter(new HTTPBasicAuthFilter(user, password));
        }
        resource = client.resource(url);
    }

    public WebResource getWebResource() {
        return resource;
    }
}
