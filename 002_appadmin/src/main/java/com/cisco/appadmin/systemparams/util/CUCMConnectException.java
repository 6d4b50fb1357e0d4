/*
 * Reports a failed connection to a CUCM server and can carry that server's address. Only the
 * three-argument constructor sets cucmIPaddress; the other two leave it as an empty string.
 */
package com.cisco.appadmin.systemparams.util;

public class CUCMConnectException extends BaseException
{
    private static final long serialVersionUID = 1L;
    private String cucmIPaddress = "";
    
    public String getCucmIPaddress()
    {
        return cucmIPaddress;
    }

    public CUCMConnectException(String key,String errorMessage)
    {
        super(key, errorMessage);
    }

    public CUCMConnectException(String key, Exception exception)
    {
        super(key, exception);
    }
    
    public CUCMConnectException(String cucmIPaddr,String key,Exception exception)
    {
        super(key, exception);
        cucmIPaddress = cucmIPaddr; 
    }
}
