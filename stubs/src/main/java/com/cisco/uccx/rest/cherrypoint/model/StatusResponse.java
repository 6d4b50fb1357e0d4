package com.cisco.uccx.rest.cherrypoint.model;

/** Stand-in for the platform's status response of the customer-experience survey service. */
public class StatusResponse {

    /** The state of the survey service. */
    public enum Status {
        IN_SERVICE
    }
}
