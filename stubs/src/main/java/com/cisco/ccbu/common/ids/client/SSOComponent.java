package com.cisco.ccbu.common.ids.client;

import com.cisco.ccbu.common.ids.client.models.ApiError;
import com.cisco.ccbu.common.ids.client.models.SSOConfiguration;
import com.cisco.ccbu.common.ids.client.models.SSOState;
import com.cisco.ccbu.common.ids.client.util.Utils;
import com.cisco.ccbu.common.ids.client.util.Utils.SSOMode;
import com.cisco.standin.Store;

import java.net.HttpURLConnection;

/**
 * Stand-in for the identity service client's side inside this node's component: the node's single
 * sign-on configuration and mode, records "config" and "state" of {@code Store.kind("sso.component")}.
 * A node never configured has an empty configuration and is in non-SSO mode.
 */
public final class SSOComponent {

    private SSOComponent() {
    }

    public enum SSOComponentError {
        INVALID_INPUT_PARAMS("Invalid input parameters");

        private final String description;

        SSOComponentError(String description) {
            this.description = description;
        }

        public IdSClientException getClientException() {
            return new IdSClientException(HttpURLConnection.HTTP_BAD_REQUEST,
                    new ApiError(Utils.Error.CLIENT_ERROR.toString(), description));
        }
    }

    public static SSOConfiguration getSSOConfig() throws IdSClientException {
        SSOConfiguration config = (SSOConfiguration) Store.kind("sso.component").get("config");
        return config == null ? new SSOConfiguration() : config;
    }

    /** Keeps the new configuration; refused without a client id. */
    public static void updateSSOConfig(SSOConfiguration config) throws IdSClientException {
        if (config == null || config.getClient_id() == null || config.getClient_id().isEmpty()) {
            throw SSOComponentError.INVALID_INPUT_PARAMS.getClientException();
        }
        Store.kind("sso.component").put("config", config);
    }

    public static SSOState getSSOState() throws IdSClientException {
        SSOState state = (SSOState) Store.kind("sso.component").get("state");
        if (state == null) {
            state = new SSOState();
            state.setSSOMode(SSOMode.NON_SSO);
        }
        return state;
    }

    /** Keeps the new mode; refused without one. */
    public static void updateSSOState(SSOState state) throws IdSClientException {
        if (state == null || state.getSSOMode() == null) {
            throw SSOComponentError.INVALID_INPUT_PARAMS.getClientException();
        }
        Store.kind("sso.component").put("state", state);
    }
}
