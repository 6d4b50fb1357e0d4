package com.cisco.wf.admin.servicecontrol;

import com.cisco.standin.Store;

import java.util.Map;

/**
 * Stand-in for the platform's CallManager control center client: reads, starts and stops a service
 * (e.g. the AXL web service) on a CallManager server. The servers are records of the in-memory
 * store, kind "ccm.services", keyed by host, each a map of service name to status ("Started" or
 * "Stopped"); a host or service not there cannot be reached.
 */
public final class CCMControlCenterCommunication {

    private static final String KIND = "ccm.services";

    private CCMControlCenterCommunication() {
    }

    /** Opens the secure connection to the server; ServiceControlException when it cannot be reached. */
    public static void getSSLConnection(String host) throws ServiceControlException {
        services(host);
    }

    public static String getServiceStatus(String host, String user, String password, int timeout, String service)
            throws ServiceControlException {
        return status(host, user, password, service);
    }

    public static void enableService(String host, String user, String password, int timeout, String service)
            throws ServiceControlException {
        status(host, user, password, service);
        services(host).put(service, "Started");
    }

    public static void disableService(String host, String user, String password, int timeout, String service)
            throws ServiceControlException {
        status(host, user, password, service);
        services(host).put(service, "Stopped");
    }

    private static String status(String host, String user, String password, String service)
            throws ServiceControlException {
        if (user == null || user.length() == 0 || password == null) {
            throw new ServiceControlException("No credentials for " + host);
        }
        String status = services(host).get(service);
        if (status == null) {
            throw new ServiceControlException("No service " + service + " on " + host);
        }
        return status;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> services(String host) throws ServiceControlException {
        Map<String, String> services = (Map<String, String>) Store.kind(KIND).get(host);
        if (services == null) {
            throw new ServiceControlException("Cannot reach " + host);
        }
        return services;
    }
}
