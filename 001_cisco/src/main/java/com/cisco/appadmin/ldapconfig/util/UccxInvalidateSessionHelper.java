/*
 * Invalidates cached login sessions for users on one or both cluster nodes without blocking the
 * caller. Each call starts a new thread that clears the local UCCXSessionCache entry, then sends
 * HTTP DELETE requests to the web services authenticate endpoint and the admin API user cache
 * endpoint on the current node and, when CommonRestUtil reports another node, on that node too.
 * Credentials and REST clients are prepared once per call and reused for every user; failures are
 * only logged at debug level and never reach the caller.
 */
package com.cisco.appadmin.ldapconfig.util;

import com.cisco.log.Log;
import com.cisco.uccx.UCCXSessionCache;
import com.cisco.uccx.UccxRestUtils;
import com.cisco.uccx.rest.client.CommonRestClient;
import com.cisco.uccx.rest.client.RestClientException;
import com.cisco.uccx.rest.util.common.CommonRestUtil;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import java.util.Arrays;
import java.util.List;

import javax.ws.rs.core.Response;

public class UccxInvalidateSessionHelper {

    protected final Log log = Log.getLog("ADM_CFG");

    public void invalidateSession(String userId) {
        // Wraps the single id in a one-element list so both entry points share the same background
        // path.
        invalidateSession(Arrays.asList(userId));
    }

    /**
     * Returns as soon as the thread starts; the list is read later from that thread, so changes
     * the caller makes to it afterwards may or may not be seen.
     */
    public void invalidateSession(List<String> userIds) {
        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    final String currentNodeHostName = CommonRestUtil.getCurrentNodeHostName();
                    final String otherNodeHostName = CommonRestUtil.getOtherNodeHostName();
                    // A credential failure here, or a client failure in init below, lands in the
                    // outer catch and ends the run before any user is processed.
                    final String[] adminCredentials = getAdminCredentials();

                    WebResource uccxWebServiceResource =
                            init(currentNodeHostName, LDAPConfigConstants.UCCXWEBSERVICES_PORT,
                                    LDAPConfigConstants.UCCXWEBSERVICES_BASE_URL, adminCredentials);
                    WebResource uccxAdminAPIResource =
                            init(currentNodeHostName, LDAPConfigConstants.UCCXADMINAPI_PORT,
                                    LDAPConfigConstants.UCCXADMINAPI_BASE_URL, adminCredentials);
                    WebResource uccxOtherNodeWebServiceResource = null;
                    WebResource uccxOtherNodeAdminAPIResource = null;
                    if (otherNodeHostName != null) {
                        uccxOtherNodeWebServiceResource =
                                init(otherNodeHostName, LDAPConfigConstants.UCCXWEBSERVICES_PORT,
                                        LDAPConfigConstants.UCCXWEBSERVICES_BASE_URL, adminCredentials);
                        uccxOtherNodeAdminAPIResource =
                                init(otherNodeHostName, LDAPConfigConstants.UCCXADMINAPI_PORT,
                                        LDAPConfigConstants.UCCXADMINAPI_BASE_URL, adminCredentials);
                    }
                    // The admin API cache delete also accepts 404, so a user with no cached entry
                    // is logged as invalidated, while the authenticate delete must return 200.
                    List<Integer> codes200n404 =
                            Arrays.asList(Response.Status.OK.getStatusCode(),
                                    Response.Status.NOT_FOUND.getStatusCode());
                    List<Integer> only200 = Arrays.asList(Response.Status.OK.getStatusCode());
                    // An exception for one user is logged and the loop goes on with the next user.
                    for (String user : userIds) {
                        try {
                            // drop the local session cache entry, then the remote ones on each node
                            UCCXSessionCache.invalidateUserSession(user);
                            // An exception from any call skips the remaining calls for this user
                            // only; a non-success status does not throw, so it never stops the
                            // sequence by itself.
                            invokeResource(uccxWebServiceResource,
                                    LDAPConfigConstants.UCCXWEBSERVICES_AUTHENTICATE_PATH, only200, user);
                            invokeResource(uccxAdminAPIResource, "cache/user/", codes200n404, user);

                            if (otherNodeHostName != null) {
                                invokeResource(uccxOtherNodeWebServiceResource,
                                        LDAPConfigConstants.UCCXWEBSERVICES_AUTHENTICATE_PATH, only200, user);
                                invokeResource(uccxOtherNodeAdminAPIResource, "cache/user/",
                                        codes200n404, user);
                            }
                        } catch (Exception e) {
                            log.debug("Exception while invalidating the cache for " + user, e);
                        }
                    }
                } catch (Exception e) {
                    log.debug("Exception while invalidating the cache", e);
                }
            };
        };
        new Thread(runnable).start();
    }

    private String[] getAdminCredentials() throws Exception {
        String platformCreds = UccxRestUtils.getPlatformAdminCredentials();
        // Expects exactly two parts, user then password: "user##pass" yields two and passes, while
        // "a##b##c" yields three and "user##" yields one because split drops trailing empty parts,
        // and both throw.
        String[] adminCredentials = platformCreds.split("##");

        if (adminCredentials.length != 2) {
            log.debug("Platform credentials were not retrieved correctly");
            throw new RestClientException("Failed to retrieve platform admin credentials correctly");
        }

        return adminCredentials;
    }

    private WebResource init(String server, String port, String relativeUrl, String[] adminCredentials)
            throws RestClientException {
        boolean bSecureHttp = true;
        // Always uses secure HTTP whatever port is passed, handing over the two credential parts
        // in their split order.
        CommonRestClient restclient = new CommonRestClient(bSecureHttp, server, port,
                relativeUrl, adminCredentials[0], adminCredentials[1]);
        return restclient.getWebResource();
    }

    private void invokeResource(WebResource resource, String path, List<Integer> successCodes,
            String userId) throws RestClientException {
        ClientResponse res = null;
        try {
            // Appends the id to the path, so "cache/user/" with user agent1 sends DELETE to
            // cache/user/agent1 under the resource's base URL.
            res = resource.path(path + userId).method(LDAPConfigConstants.DELETE, ClientResponse.class);
            if (res != null && successCodes.contains(res.getStatus())) {
                log.debug(userId + " user session invalidated");
            } else {
                log.debug(userId + " user Session invalidation failed, result=" + res);
            }
        } finally {
            // Closing in finally releases the response even when the status check or logging
            // throws.
            if (res != null) {
                res.close();
            }
        }
    }
}
