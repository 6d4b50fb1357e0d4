package com.cisco.ccbu.common.ids.client.models;

/** Stand-in for the identity service's error body. */
public class ApiError {

    private final String error;
    private final String error_description;

    public ApiError(String error, String errorDescription) {
        this.error = error;
        this.error_description = errorDescription;
    }

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }
}
