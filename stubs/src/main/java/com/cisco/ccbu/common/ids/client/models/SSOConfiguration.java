package com.cisco.ccbu.common.ids.client.models;

import com.google.gson.Gson;

/** Stand-in for a component's single sign-on configuration, as its REST API reads and writes it (JSON). */
public class SSOConfiguration {

    private String name;
    private String redirect_base_uri;
    private String client_id;
    private String secret;
    private String default_ids_ref;
    private String cluster_name;
    private String cluster_mode;
    private String ids1_url;
    private String ids2_url;
    private String resource_id;
    private String resource_secret;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRedirect_base_uri() {
        return redirect_base_uri;
    }

    public void setRedirect_base_uri(String redirectBaseUri) {
        this.redirect_base_uri = redirectBaseUri;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String clientId) {
        this.client_id = clientId;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getDefault_ids_ref() {
        return default_ids_ref;
    }

    public void setDefault_ids_ref(String defaultIdsRef) {
        this.default_ids_ref = defaultIdsRef;
    }

    public void setCluster_name(String clusterName) {
        this.cluster_name = clusterName;
    }

    public void setCluster_mode(String clusterMode) {
        this.cluster_mode = clusterMode;
    }

    public String getIds1_url() {
        return ids1_url;
    }

    public void setIds1_url(String ids1Url) {
        this.ids1_url = ids1Url;
    }

    public void setIds2_url(String ids2Url) {
        this.ids2_url = ids2Url;
    }

    public void setResource_id(String resourceId) {
        this.resource_id = resourceId;
    }

    public void setResource_secret(String resourceSecret) {
        this.resource_secret = resourceSecret;
    }

    /** The configuration as JSON. */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
