/*
 * Extends ErrorBean with error state for server setup: a database password message, and a boolean
 * flag paired with a message for each of AXL authentication, AXL AddCTIPG and publisher
 * activation. Each flag and its message are set separately, so callers must set both. Unlike
 * ActivatePublisherDataBean.setError, storing a message here does not turn on its flag.
 */
package com.cisco.appadmin.serversetup.bean;

import com.cisco.appadmin.bean.ErrorBean;

public class ServerSetupErrorBean extends ErrorBean 
{
    private boolean axlAuthenticationErrorOccurred = false;
    /**
     * Null until set, unlike the database password and publisher activation messages, which start
     * empty; callers reading it should expect null.
     */
    private String axlAuthenticationErrorMessage;

    
    /**
     * Gets the strDbPasswordMsg attribute of the ServerSetupErrorBean object
     * @return               The strDbPasswordMsg value
     */
    public String getDbPasswordMsg() 
    {
        return strDbPasswordMsg;
    }
    
    /**
     * Starts as an empty string, so getDbPasswordMsg returns a non-null value unless a caller
     * passes null to the setter.
     */
    private String strDbPasswordMsg = "";
    
    /**
     * Sets the strDbPasswordMsg attribute of the ServerSetupErrorBean object
     * @param msg  The new strDbPasswordMsg value
     */
    public void setDbPasswordMsg( String msg ) 
    {
        strDbPasswordMsg = msg;
    }
    
    public boolean hasAxlAuthenticationConfigErrorOccurred()
    {
        return axlAuthenticationErrorOccurred;
    }
    
    public void setAxlAuthenticationErrorOccurred( boolean error )
    {
        axlAuthenticationErrorOccurred = error;
    }

    public String getAxlAuthenticationErrorMessage()
    {
        return axlAuthenticationErrorMessage;
    }
   
    public void setAxlAuthenticationErrorMessage( String msg )
    {
        axlAuthenticationErrorMessage = msg;
    }
    
    private boolean axlAddCTIPGErrorOccurred = false;
    private String axlAddCTIPGErrorMessage;

    
    
    public boolean hasAxlAddCTIPGConfigErrorOccurred()
    {
        return axlAddCTIPGErrorOccurred;
    }
    
    public void setAxlAddCTIPGErrorOccurred( boolean error )
    {
        axlAddCTIPGErrorOccurred = error;
    }

    public String getAxlAddCTIPGErrorMessage()
    {
        return axlAddCTIPGErrorMessage;
    }
   
    public void setAxlAddCTIPGErrorMessage( String msg )
    {
        axlAddCTIPGErrorMessage = msg;
    }
    
    private boolean publisherActivationErrorOccured = false;
    private String  publisherActivationErrorMessage = "";  
  
    public boolean hasPublisherActivationErrorOccured()
    {
        return publisherActivationErrorOccured;
    }
    
    public String getPublisherActivationErrorMessage()
    {
        return publisherActivationErrorMessage;
    }
    
    public void setPublisherActivationErrorOccured(boolean error)
    {
        publisherActivationErrorOccured = error;
    }
    
    public void setPublisherActivationErrorMessage(String errMsg)
    {
        publisherActivationErrorMessage = errMsg;
    }
    
}
