/*
 * Signals an application-user sync failure; each constructor passes its key and either a message
 * or a cause unchanged to BaseException.
 */
package com.cisco.appadmin.systemparams.util;

public class AppUserSyncException extends BaseException
{
    private static final long serialVersionUID = 1L;


    public AppUserSyncException(String key,String errorMessage) {
        super(key, errorMessage);
    }

    public AppUserSyncException(String key, Exception exception) {
        super(key, exception);
    }

}
