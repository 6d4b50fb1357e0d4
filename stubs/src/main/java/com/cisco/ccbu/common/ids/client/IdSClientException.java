package com.cisco.ccbu.common.ids.client;

import com.cisco.ccbu.common.ids.client.models.ApiError;

/** Stand-in for the identity service client's error: an HTTP status and the service's error body. */
public class IdSClientException extends Exception {

    private final int statusCode;
    private final ApiError apiError;

    public IdSClientException(int statusCode, ApiError apiError) {
        super(apiError.getError() + ": " + apiError.getError_description());
        this.statusCode = statusCode;
        this.apiError = apiError;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public ApiError getApiError() {
        return apiError;
    }
}
