package com.cisco.ccbu.common.ids.client;

/** Stand-in for the identity service client's constants: the states an identity service reports. */
public final class IdSClientConstants {

    private IdSClientConstants() {
    }

    public enum IdSState {
        STATE_IN_SERVICE, STATE_OUT_OF_SERVICE, STATE_NOT_CONFIGURED
    }
}
