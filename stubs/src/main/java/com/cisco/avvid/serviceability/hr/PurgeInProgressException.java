package com.cisco.avvid.serviceability.hr;

/** Stand-in for the platform's refusal to start a purge while another one runs. */
public class PurgeInProgressException extends HrException {

    public PurgeInProgressException(String message) {
        super(message);
    }
}
