package com.cisco.avvid.serviceability.hr;

/** Stand-in for the platform's historical-reporting exception: the database could not be read. */
public class HrException extends Exception {

    public HrException(String message) {
        super(message);
    }
}
