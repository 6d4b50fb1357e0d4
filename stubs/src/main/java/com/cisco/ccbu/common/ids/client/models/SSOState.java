package com.cisco.ccbu.common.ids.client.models;

import com.cisco.ccbu.common.ids.client.util.Utils.SSOMode;
import com.google.gson.Gson;

/** Stand-in for a component's sign-on mode, as its REST API reads and writes it (JSON). */
public class SSOState {

    private SSOMode ssoMode;

    public SSOMode getSSOMode() {
        return ssoMode;
    }

    public void setSSOMode(SSOMode ssoMode) {
        this.ssoMode = ssoMode;
    }

    /** The state as JSON. */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
