package com.cisco.wf.admin.cloudconnect;

/** Stand-in for the platform's Cloud Connect constants: the registration states and the node kinds. */
public final class CloudConnectConstants {

    private CloudConnectConstants() {
    }

    public enum REGISTRATION_STATUS {
        REGISTERED, NOT_REGISTERED, UNKNOWN
    }

    public enum NODE {
        PUBLISHER, SUBSCRIBER
    }
}
