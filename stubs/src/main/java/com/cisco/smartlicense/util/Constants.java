package com.cisco.smartlicense.util;

/** Stand-in for the smart licensing constants: task results and task types. */
public final class Constants {

    private Constants() {
    }

    public enum ResultType {
        SUCCESS, ERROR
    }

    public enum TaskType {
        REGISTER, RENEW_AUTH, RENEW_REGISTRATION, DEREGISTER
    }
}
