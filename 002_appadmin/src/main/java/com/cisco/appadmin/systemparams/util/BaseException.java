/*
 * Both constructors fix the final error key, which may be null if the caller passes null; with the
 * cause constructor, getMessage returns the cause's toString.
 */
package com.cisco.appadmin.systemparams.util;

/**
 * Base of the errors the system parameter services throw: carries the message key a page
 * resolves (getErrorKey) with a message or the cause.
 */
public class BaseException extends Exception
{
    private static final long serialVersionUID = 1L;

    private final String errorKey;

    public BaseException(String key, String errorMessage)
    {
        super(errorMessage);
        errorKey = key;
    }

    public BaseException(String key, Exception exception)
    {
        super(exception);
        errorKey = key;
    }

    public String getErrorKey()
    {
        return errorKey;
    }
}
