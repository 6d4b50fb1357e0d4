/*
 * REST endpoints for reading and changing the single sign-on state at /sso/state.do. Each handler
 * first checks the Authorization header through SSOUtil and throws an IdSClientException with HTTP
 * 401 if it fails. GET returns the state held by SSOComponent. PUT parses the JSON body with Gson
 * and passes it to SSOComponent.updateSSOState, turning malformed JSON into the component's
 * invalid-input client error. Both handlers answer with the state object's toString.
 */
package com.cisco.appadmin.sso.controller;

import com.cisco.appadmin.sso.util.SSOUtil;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.ccbu.common.ids.client.IdSClientException;
import com.cisco.ccbu.common.ids.client.SSOComponent;
import com.cisco.ccbu.common.ids.client.models.ApiError;
import com.cisco.ccbu.common.ids.client.models.SSOState;
import com.cisco.ccbu.common.ids.client.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.net.HttpURLConnection;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * The class has no fields, so a single instance serves all requests.
 */
@Controller
@RequestMapping(value={"/sso/*.do"})
// CHECKSTYLE IGNORE NEXT FAnalysis
public class SSOStateController {

    // Get / Read Operation
    @RequestMapping(value = {"/sso/state.do"}, method = RequestMethod.GET)
    public @ResponseBody String getSSOState(@ModelAttribute("ssoState") SSOState ssoState,
            @RequestHeader("Authorization") String authorization) throws IdSClientException  {

        log("SSOStateController.getSSOState() - request_type: state.do");

        // authenticate user credential
        if(!SSOUtil.authenticateUserCredential(authorization)) {

            log("SSOStateController.getSSOState() - user authentication failed");

            // Same rejection as the configuration endpoints, so clients get one uniform 401 error
            // for bad credentials.
            ApiError error = new ApiError(Utils.Error.CLIENT_ERROR.toString(), "Failed to authenticate the provided user credentials");
            throw new IdSClientException(HttpURLConnection.HTTP_UNAUTHORIZED, error);

        }

        try {
            // The bound model attribute is replaced by the state the component currently holds.
            ssoState = SSOComponent.getSSOState();

            log("SSOStateController.getSSOState() - ssoState: " + ssoState.getSSOMode());
        } catch (IdSClientException e) {
            log("SSOStateController.getSSOState() - IdSClientException : ", e);
            // Rethrown after logging so the component's original status reaches the caller.
            throw e;
        }

        return ssoState.toString();
    }

    // Update the SSOState
    @RequestMapping(value = {"/sso/state.do"}, method = RequestMethod.PUT)
    public @ResponseBody String updateSSOState(@RequestBody String payload,
            @ModelAttribute("ssoState") SSOState ssoState,
            @RequestHeader("Authorization") String authorization)
                    throws IdSClientException {

        log("SSOStateController.updateSSOState() - request_type: update.do");

        // authenticate user credential
        if(!SSOUtil.authenticateUserCredential(authorization)) {

            log("SSOStateController.getSSOState() - user authentication failed");

            ApiError error = new ApiError(Utils.Error.CLIENT_ERROR.toString(), "Failed to authenticate the provided user credentials");
            throw new IdSClientException(HttpURLConnection.HTTP_UNAUTHORIZED, error);

        }

        try {
            Gson gson = new Gson();
            // The state comes only from the raw request body; the model attribute parameter is
            // overwritten here.
            ssoState = gson.fromJson(payload, SSOState.class);

            // The success message below is logged only if this call returns without throwing.
            SSOComponent.updateSSOState(ssoState);

            log("SSOStateController.updateSSOState() - SSO State updated successfully ");
        } catch(JsonSyntaxException e) {
            log ("SSOConfigController.updateSSOState() - JsonSyntaxException - ", e);
            // A JSON syntax error becomes the component's predefined invalid-input client
            // exception.
            throw SSOComponent.SSOComponentError.INVALID_INPUT_PARAMS.getClientException();
        } catch (IdSClientException e) {
            log ("SSOConfigController.updateSSOState() - IdSClientException - ", e);
            throw e;
        }

        // Returns the parsed request state, not a fresh read from the component.
        return ssoState.toString();
    }

    // Forwarders to AppAdminUtil, with and without an attached throwable.
    private static void log(String msg) {
        AppAdminUtil.log(msg);
    }

    private static void log(String msg, Throwable ex) {
        AppAdminUtil.log(msg, ex);

    }

}
