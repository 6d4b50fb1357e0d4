package com.cisco.wf.admin.servicecontrol;

/** Stand-in for the platform's service control exception: a CallManager server's service control could not be reached or refused. */
public class ServiceControlException extends Exception {

    public ServiceControlException(String message) {
        super(message);
    }
}
