package com.cisco.wf.admin.cloudconnect.service;

import com.cisco.standin.Store;
import com.cisco.wf.admin.cloudconnect.bean.CloudConnectProxyConfig;
import com.google.common.base.Optional;
import com.google.gson.JsonObject;

import java.net.ConnectException;
import java.util.Map;

/**
 * Stand-in for the Cloud Connect service of each node, in-process on {@code Store.kind("cloudconnect")}:
 * its registration with the cloud ("registration", REGISTERED or NOT_REGISTERED, as the
 * platform's registration left it; NOT_REGISTERED on a fresh node) and the proxy it was given.
 * Only a node of this cluster runs one: asking for the second node of a single node cluster is
 * refused as a connection refused.
 */
public enum CloudConnectService {

    INSTANCE;

    private static Map<Object, Object> record() {
        return Store.kind("cloudconnect");
    }

    private static String registration() {
        Object registration = record().get("registration");
        return registration == null ? "NOT_REGISTERED" : (String) registration;
    }

    private static Optional<String> status() {
        JsonObject status = new JsonObject();
        status.addProperty("registrationStatus", registration());
        return Optional.of(status.toString());
    }

    public Optional<String> getCloudConnectStatusForPublisher() throws Exception {
        return status();
    }

    public Optional<String> getCloudConnectStatusForSubscriber() throws Exception {
        if (com.cisco.cluster.Cluster.getCluster().getNodeCount() < 2) {
            throw new ConnectException("Connection refused: no subscriber node");
        }
        return status();
    }

    /** The proxy Cloud Connect was given; absent when none. */
    public Optional<CloudConnectProxyConfig> getProxyDetails() throws ConnectException {
        Object host = record().get("proxyHost");
        if (host == null || ((String) host).isEmpty()) {
            return Optional.absent();
        }
        return Optional.of(new CloudConnectProxyConfig((String) host, (String) record().get("proxyPort")));
    }

    public void updateProxy(String host, String port) throws Exception {
        record().put("proxyHost", host == null ? "" : host);
        record().put("proxyPort", port == null ? "" : port);
    }

    /** Whether the cloud answers: only a registered Cloud Connect can reach it. */
    public JsonObject testConnection() throws Exception {
        JsonObject result = new JsonObject();
        boolean registered = "REGISTERED".equals(registration());
        result.addProperty("success", registered);
        result.addProperty("message", registered ? "Connection to the cloud succeeded."
                : "Cloud Connect is not registered with the cloud.");
        return result;
    }
}
