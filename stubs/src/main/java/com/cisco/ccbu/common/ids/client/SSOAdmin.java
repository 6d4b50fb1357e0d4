package com.cisco.ccbu.common.ids.client;

import com.cisco.ccbu.common.ids.client.models.ApiError;
import com.cisco.ccbu.common.ids.client.models.SSOConfiguration;
import com.cisco.ccbu.common.ids.client.models.SSOState;
import com.cisco.ccbu.common.ids.client.util.Utils;
import com.cisco.ccbu.common.ids.client.util.Utils.SSOMode;
import com.cisco.standin.Store;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Stand-in for the identity service client's administration of other components' single sign-on
 * REST APIs. Each component's configuration is the record of {@code Store.kind("sso.componentConfig")}
 * and its mode the record of {@code Store.kind("sso.componentState")}, keyed by the REST URL. A
 * component that was never configured answers with its name and address and no client id, in
 * non-SSO mode.
 */
public final class SSOAdmin {

    private SSOAdmin() {
    }

    public static SSOConfiguration getSSOConfig(URL configUrl, String user, String password) throws IdSClientException {
        check(configUrl, user);
        SSOConfiguration config = (SSOConfiguration) Store.kind("sso.componentConfig").get(configUrl.toString());
        if (config == null) {
            String app = configUrl.getPath().split("/")[1];
            config = new SSOConfiguration();
            config.setName(app.toUpperCase() + "_" + configUrl.getHost());
            config.setRedirect_base_uri(configUrl.getProtocol() + "://" + configUrl.getAuthority() + "/" + app);
        }
        return config;
    }

    /** Keeps the component's new configuration; its name and redirect address stay as they were. */
    public static void updateSSOConfig(SSOConfiguration config, URL configUrl, String user, String password)
            throws IdSClientException {
        SSOConfiguration old = getSSOConfig(configUrl, user, password);
        config.setName(old.getName());
        config.setRedirect_base_uri(old.getRedirect_base_uri());
        Store.kind("sso.componentConfig").put(configUrl.toString(), config);
    }

    public static SSOState getSSOState(URL statusUrl, String user, String password) throws IdSClientException {
        check(statusUrl, user);
        SSOMode mode = (SSOMode) Store.kind("sso.componentState").get(statusUrl.toString());
        SSOState state = new SSOState();
        state.setSSOMode(mode == null ? SSOMode.NON_SSO : mode);
        return state;
    }

    public static void updateSSOState(SSOState state, URL statusUrl, String user, String password) throws IdSClientException {
        check(statusUrl, user);
        Map<Object, Object> states = Store.kind("sso.componentState");
        states.put(statusUrl.toString(), state.getSSOMode());
    }

    private static void check(URL url, String user) throws IdSClientException {
        if (url == null || user == null) {
            throw new IdSClientException(HttpURLConnection.HTTP_BAD_REQUEST,
                    new ApiError(Utils.Error.CLIENT_ERROR.toString(), "No component address or user"));
        }
    }
}
