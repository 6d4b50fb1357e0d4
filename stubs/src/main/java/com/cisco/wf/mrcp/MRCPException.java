package com.cisco.wf.mrcp;

/** Stand-in for the MRCP subsystem's exception: the subsystem could not answer. */
public class MRCPException extends Exception {

    public MRCPException(String message) {
        super(message);
    }
}
