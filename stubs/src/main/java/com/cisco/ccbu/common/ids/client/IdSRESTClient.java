package com.cisco.ccbu.common.ids.client;

import com.cisco.ccbu.common.ids.client.IdSClientConstants.IdSState;
import com.cisco.ccbu.common.ids.client.models.ApiError;
import com.cisco.ccbu.common.ids.client.models.IdSStatusResponse;
import com.cisco.ccbu.common.ids.client.util.Utils;
import com.cisco.standin.Store;

import java.net.HttpURLConnection;

/**
 * Stand-in for the identity service's REST client. The identity service runs on the cluster's nodes;
 * its state is the record {@code Store.kind("ids")} key "state" (in service until another is set).
 */
public final class IdSRESTClient {

    private IdSRESTClient() {
    }

    /** The state of the identity service at that address; refused when no address is given. */
    public static IdSStatusResponse getStatus(String idsUrl) throws IdSClientException {
        if (idsUrl == null || idsUrl.isEmpty()) {
            throw new IdSClientException(HttpURLConnection.HTTP_UNAVAILABLE,
                    new ApiError(Utils.Error.CLIENT_ERROR.toString(), "Connection refused"));
        }
        Object state = Store.kind("ids").get("state");
        return new IdSStatusResponse(state == null ? IdSState.STATE_IN_SERVICE : (IdSState) state);
    }
}
