/*
 * REST endpoints for reading and updating the single sign-on configuration at /sso/config.do. Both
 * handlers first check the Authorization header through SSOUtil and throw an IdSClientException
 * carrying HTTP 401 when the check fails, before any other work. GET fetches the configuration
 * from SSOComponent, overwrites its name with the CCX component name, and sets a redirect base URI
 * built from this node's host name. PUT parses the JSON body with Gson and passes the result to
 * SSOComponent.updateSSOConfig. Both handlers return the object's toString as the response body.
 */
package com.cisco.appadmin.sso.controller;

import com.cisco.appadmin.sso.util.SSOConstants;
import com.cisco.appadmin.sso.util.SSOUtil;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.ccbu.common.ids.client.IdSClientException;
import com.cisco.ccbu.common.ids.client.SSOComponent;
import com.cisco.ccbu.common.ids.client.models.ApiError;
import com.cisco.ccbu.common.ids.client.models.SSOConfiguration;
import com.cisco.ccbu.common.ids.client.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.List;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The only field is a constant list, so one instance can serve concurrent requests.
 */
@Controller
@RequestMapping(value={"/sso/*.do"})
// CHECKSTYLE IGNORE NEXT FAnalysis
public class SSOConfigController {

    public SSOConfigController() {
    }

    // buildRedirectURI reads these by index, adding ":8443" and then ":443" in that order.
    private static final List<String> CCX_PORTS = Arrays.asList("8443", "443");
    // Get / Read Operation
    @RequestMapping(value = {"/sso/config.do"}, method = RequestMethod.GET)
    public @ResponseBody String getSSOConfig(@ModelAttribute("ssoConfiguration") SSOConfiguration ssoConfig,
            @RequestHeader("Authorization") String authorization) throws IdSClientException {

        log("SSOConfigController.getSSOConfig() - request_type: config.do");
        // Stays null until the authentication check passes.
        String redirectURI = null;

        // authenticate user credential
        if(!SSOUtil.authenticateUserCredential(authorization)) {

            log("SSOConfigController.getSSOConfig() - user authentication failed");

            // The ApiError carries the client-error category and the 401 status is set on the
            // exception, so the caller sees an authentication failure and not a server error.
            ApiError error = new ApiError(Utils.Error.CLIENT_ERROR.toString(), "Failed to authenticate the provided user credentials");
            throw new IdSClientException(HttpURLConnection.HTTP_UNAUTHORIZED, error);

        }

        try {
            redirectURI = buildRedirectURI();

            // The bound model attribute is replaced; only the component's stored configuration is
            // returned.
            ssoConfig = SSOComponent.getSSOConfig();
            // set component name
            ssoConfig.setName(SSOConstants.COMPONENT_NAME.CCX.toString());

            // set redirect_base_uri
            ssoConfig.setRedirect_base_uri(redirectURI);

            log("SSOConfigController.getSSOConfig() - ssoConfig: " + ssoConfig.getClient_id());

        } catch (IdSClientException e) {
            log ("SSOConfigController.getSSOConfig() - IdSClientException - ", e);
            // Rethrown after logging so the caller keeps the component's original status and
            // error.
            throw e;
        }

        return ssoConfig.toString();
    }

    // A helper method to build redirect_base_uri
    private String buildRedirectURI() {

        StringBuilder redirectURI = new StringBuilder();
        String hostName = SSOUtil.getCurrentNodeHostName();
        // append hostname to redirectURI
        redirectURI.append("https://");
        redirectURI.append(hostName);
        log("SSOConfigController.buildRedirectURI() - redirectURL : " + redirectURI);

        String allRedirectURIs = redirectURI.toString() + "," + redirectURI.toString() + ":" + CCX_PORTS.get(0) + "," + redirectURI.toString() + ":" +CCX_PORTS.get(1);
        log("SSOConfigController.buildRedirectURI() - allRedirectURIs : " + allRedirectURIs);

        return allRedirectURIs;
    }

    // Update the SSOConfig
    @RequestMapping(value = {"/sso/config.do"}, method = RequestMethod.PUT)
    public @ResponseBody String updateSSOConfig(@RequestBody String ssoConfigJson,
            @ModelAttribute("ssoConfiguration") SSOConfiguration ssoConfig,
            @RequestHeader("Authorization") String authorization) throws IdSClientException {

        log("SSOConfigController.updateSSOConfig() - request_type: config.do");

        // authenticate user credential
        if(!SSOUtil.authenticateUserCredential(authorization)) {

            log("SSOConfigController.updateSSOConfig() - user authentication failed");

            ApiError error = new ApiError(Utils.Error.CLIENT_ERROR.toString(), "Failed to authenticate the provided user credentials");
            throw new IdSClientException(HttpURLConnection.HTTP_UNAUTHORIZED, error);
        }

        try {
            Gson gson = new Gson();
            // Gson builds the configuration only from the request body; the bound model attribute
            // is ignored.
            ssoConfig = gson.fromJson(ssoConfigJson, SSOConfiguration.class);

            SSOComponent.updateSSOConfig(ssoConfig);
        } catch(JsonSyntaxException e) {
            log ("SSOConfigController.updateSSOConfig() - JsonSyntaxException - ", e);
            // Malformed JSON is reported as the component's predefined invalid-input client error,
            // not as the raw parse error.
            throw SSOComponent.SSOComponentError.INVALID_INPUT_PARAMS.getClientException();
        } catch (IdSClientException e) {
            log ("SSOConfigController.updateSSOConfig() - IdSClientException - ", e);
            throw e;
        }

        // Echoes the parsed request object rather than re-reading the configuration stored by the
        // component.
        return ssoConfig.toString();
    }

    // Both overloads forward to AppAdminUtil so the controller logs to the same place as the rest
    // of the admin UI.
    private static void log(String msg) {
        AppAdminUtil.log(msg);
    }

    private static void log(String msg, Throwable ex) {
        AppAdminUtil.log(msg, ex);

    }

}
