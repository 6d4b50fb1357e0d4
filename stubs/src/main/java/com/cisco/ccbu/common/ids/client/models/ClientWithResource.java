package com.cisco.ccbu.common.ids.client.models;

/** Stand-in for a client registered with the identity service: its id, secret and resource. */
public class ClientWithResource {

    private final String id;
    private String secret;
    private final String resource_id;
    private final String resource_secret;

    public ClientWithResource(String id, String secret, String resourceId, String resourceSecret) {
        this.id = id;
        this.secret = secret;
        this.resource_id = resourceId;
        this.resource_secret = resourceSecret;
    }

    public String getId() {
        return id;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getResource_id() {
        return resource_id;
    }

    public String getResource_secret() {
        return resource_secret;
    }
}
