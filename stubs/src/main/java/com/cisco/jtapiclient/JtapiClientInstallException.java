package com.cisco.jtapiclient;

/**
 * Stand-in for the error of the JTAPI client install: a CallManager that cannot be reached or
 * offers no client, or a client that is not installed.
 */
public class JtapiClientInstallException extends Exception {

    public JtapiClientInstallException(String message) {
        super(message);
    }
}
