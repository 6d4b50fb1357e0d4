/*
 * Thrown by SystemParameterJTAPIService when a remote JTAPI engine call cannot connect, reports
 * false, or does not become reachable in time.
 */
package com.cisco.appadmin.systemparams.util;

public class RemoteJTAPIException extends BaseException
{

    private static final long serialVersionUID = 1L;

    public RemoteJTAPIException(String key, String errorMessage)
    {
        super(key, errorMessage);
    }

    public RemoteJTAPIException(String key, Exception exception)
    {
        super(key, exception);
    }

}
