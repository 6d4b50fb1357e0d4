package com.cisco.uccx.rest.sm.model;

/**
 * Stand-in for SocialMiner's answer to a Facebook Messenger settings test: PASSED, FAILED_NETWORK,
 * FAILED_INVALID_TOKEN or FAILED_UNKNOWN_ERROR.
 */
public class FBMConfigTestStatus {

    private String status;

    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
