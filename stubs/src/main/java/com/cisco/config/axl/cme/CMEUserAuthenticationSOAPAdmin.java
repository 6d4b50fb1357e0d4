package com.cisco.config.axl.cme;

import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.UnknownHostAXLException;
import com.cisco.standin.Store;

import java.net.InetAddress;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the AXL handle that checks a user against Unified CM Express. There is no router
 * here: the routers are the records of {@code Store.kind("cme.routers")}, key the router's host
 * name or IP address (lower case), value a map with its AXL user ("axlUser", "axlPassword"). The
 * settings {@code cme.host}, {@code cme.axl.user} and {@code cme.axl.password} put one router there
 * (its host must resolve on this machine). A request to no router of the store is refused with
 * {@link UnknownHostAXLException}.
 */
public class CMEUserAuthenticationSOAPAdmin {

    static final String ROUTERS = "cme.routers";

    private static final CMEUserAuthenticationSOAPAdmin HANDLE = new CMEUserAuthenticationSOAPAdmin();

    public static CMEUserAuthenticationSOAPAdmin getHandle() {
        return HANDLE;
    }

    /** Whether the user id and password are the router's AXL user. */
    public boolean isUserAuthenticated(String userName, String password, CMEAXLExecutionContext context)
            throws AXLException {
        Map<?, ?> router = router(context);
        return userName != null && userName.equals(router.get("axlUser"))
                && password != null && password.equals(router.get("axlPassword"));
    }

    private static Map<?, ?> router(CMEAXLExecutionContext context) throws AXLException {
        Map<Object, Object> routers = Store.kind(ROUTERS);
        String host = System.getProperty("cme.host");
        if (host != null && routers.isEmpty()) {
            Map<String, String> router = new LinkedHashMap<>();
            router.put("axlUser", System.getProperty("cme.axl.user"));
            router.put("axlPassword", System.getProperty("cme.axl.password"));
            routers.put(host.toLowerCase(), router);
        }
        for (InetAddress address : context.getAddresses()) {
            String text = address.toString();
            Object router = routers.get(text.substring(0, text.indexOf('/')).toLowerCase());
            if (router == null) {
                router = routers.get(address.getHostAddress());
            }
            if (router != null) {
                return (Map<?, ?>) router;
            }
        }
        throw new UnknownHostAXLException("Unified CM Express is not reachable at " + context);
    }
}
