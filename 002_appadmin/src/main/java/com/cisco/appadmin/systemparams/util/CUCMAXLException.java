/*
 * Carries an AXL failure under a message key; SystemParameterJTAPIService converts AXLException
 * into it, and each constructor passes its arguments to BaseException.
 */
package com.cisco.appadmin.systemparams.util;

public class CUCMAXLException extends BaseException
{
    private static final long serialVersionUID = 1L;

    public CUCMAXLException(String key,String errorMessage)
    {
        super(key, errorMessage);
    }

    public CUCMAXLException(String key, Exception exception)
    {
        super(key, exception);
    }

}
