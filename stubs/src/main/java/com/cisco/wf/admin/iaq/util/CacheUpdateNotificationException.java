package com.cisco.wf.admin.iaq.util;

/** Stand-in for the platform's exception: the engines could not be told to reload a cached record. */
public class CacheUpdateNotificationException extends Exception {

    private static final long serialVersionUID = 1L;

    public CacheUpdateNotificationException(String message) {
        super(message);
    }
}
