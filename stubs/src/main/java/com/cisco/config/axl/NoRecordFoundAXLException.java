package com.cisco.config.axl;

/** Stand-in for the AXL error of a request for a record the CallManager does not hold. */
public class NoRecordFoundAXLException extends AXLException {

    public NoRecordFoundAXLException(String message) {
        super(message);
    }
}
