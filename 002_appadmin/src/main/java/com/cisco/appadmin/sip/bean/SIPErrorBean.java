/*
 * Keeps two separate error flags, each with its own message, on top of ErrorBean's general error
 * state: one for SIP errors and one for outbound trigger errors. Only the SIP flag setter copies
 * its value into the inherited errorOccurred field.
 */
package com.cisco.appadmin.sip.bean;

import com.cisco.appadmin.bean.ErrorBean;

public class SIPErrorBean extends ErrorBean
{
    private boolean sipErrorOccurred = false;
    private String sipErrorMessage = null;
    private boolean outboundTrigErrOccurred = false;
    private String outboundTrigErrMsg = null;
    
    public boolean hasSIPErrorOccurred()
    {
        return this.sipErrorOccurred;
    }
    
    public void setSIPErrorOccurred(boolean sipErrorOccurred)
    {
        this.sipErrorOccurred = sipErrorOccurred;
        // Passing false here also clears the inherited errorOccurred flag, whatever had set it.
        errorOccurred = sipErrorOccurred;
    }
	
	public String getSIPErrorMessage()
    {
        return this.sipErrorMessage;
    }
    
    public void setSIPErrorMessage(String sipErrorMessage)
    {
        this.sipErrorMessage = sipErrorMessage;
    }
    
    public boolean hasOBTriggerErrorOccurred()
    {
        return this.outboundTrigErrOccurred;
    }
    
    /**
     * Leaves the inherited errorOccurred untouched, so code that checks only the base flag will
     * not see outbound trigger errors.
     */
    public void setOBTriggerErrorOccurred(boolean outboundTrigErrOccurred)
    {
        this.outboundTrigErrOccurred = outboundTrigErrOccurred;
    }

    public String getOBTriggerErrorMessage()
    {
        return this.outboundTrigErrMsg;
    }
    
    public void setOBTriggerErrorMessage(String outboundTrigErrMsg)
    {
        this.outboundTrigErrMsg = outboundTrigErrMsg;
    }
}
