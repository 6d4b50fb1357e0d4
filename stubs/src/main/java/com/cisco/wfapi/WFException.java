package com.cisco.wfapi;

/** Stand-in for the platform's workflow exception: a workflow operation failed. */
public class WFException extends Exception {

    public WFException(String message) {
        super(message);
    }
}
