package com.cisco.License.flexlm;

/** Stand-in for the platform's licence exception (a licence refused or not to be had). */
public class LicenseException extends Exception {

    private static final long serialVersionUID = 1L;

    public LicenseException(String message) {
        super(message);
    }
}
