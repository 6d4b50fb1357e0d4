package com.cisco.ccbu.common.ids.client.models;

import com.cisco.ccbu.common.ids.client.IdSClientConstants.IdSState;

/** Stand-in for the identity service's status answer. */
public class IdSStatusResponse {

    private final IdSState state;

    public IdSStatusResponse(IdSState state) {
        this.state = state;
    }

    public IdSState getState() {
        return state;
    }
}
