package com.cisco.uccx.rest.client;

/** Stand-in for the platform's REST client exception: a remote REST service could not answer. */
public class RestClientException extends Exception {

    public RestClientException(String message) {
        super(message);
    }
}
