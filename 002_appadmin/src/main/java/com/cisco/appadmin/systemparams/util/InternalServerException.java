/*
 * Signals an internal server failure; SystemParameterJTAPIService wraps unexpected errors from its
 * secure JTAPI status query in it, passing the key and cause to BaseException.
 */
package com.cisco.appadmin.systemparams.util;

public class InternalServerException extends BaseException
{

    private static final long serialVersionUID = 1L;

    public InternalServerException(String key, String errorMessage)
    {
        super(key, errorMessage);
    }

    public InternalServerException(String key, Exception exception)
    {
        super(key, exception);
    }

}
