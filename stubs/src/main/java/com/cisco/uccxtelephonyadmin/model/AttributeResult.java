package com.cisco.uccxtelephonyadmin.model;

/**
 * Stand-in for the telephony admin library's result of comparing one attribute of a device with
 * the CallManager: why it differs (or what the resync did).
 */
public class AttributeResult {

    private String reason = "";

    public AttributeResult() {
    }

    public AttributeResult(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
