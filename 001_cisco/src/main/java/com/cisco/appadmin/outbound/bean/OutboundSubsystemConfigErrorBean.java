package com.cisco.appadmin.outbound.bean;

import com.cisco.appadmin.bean.ErrorBean;

/*
******************************************************************************************************
**
** Java Bean
** ---------------
** OutboundSubsystemConfigErrorBean
** holds error data for Outbound Subsystem Config
**
******************************************************************************************************
*/

public class OutboundSubsystemConfigErrorBean extends ErrorBean {
	
	private boolean OutboundSubsystemConfigErrorOccurred = false;
	private String OutboundSubsystemConfigErrorMessage = null;
	
	// Constructor
	public OutboundSubsystemConfigErrorBean() {
	}
	
	// OutboundSubsystemConfigErrorOccurred methods
	
	public boolean hasOutboundSubsystemConfigErrorOccurred() {
		return OutboundSubsystemConfigErrorOccurred;
	}
	
	public void setOutboundSubsystemConfigErrorOccurred(boolean error) {
		OutboundSubsystemConfigErrorOccurred = error;
		// Also sets the inherited errorOccurred, so code that reads only the ErrorBean flag sees
		// this error. Both flags are equal after this call.
		errorOccurred = error;
	}
	
	// OutboundSubsystemConfigErrorMessage methods
	
	public String getOutboundSubsystemConfigErrorMessage() {
		return OutboundSubsystemConfigErrorMessage;
	}
	
	public void setOutboundSubsystemConfigErrorMessage(String msg) {
		// Setting the message leaves both flags unchanged.
		OutboundSubsystemConfigErrorMessage = msg;
	}
}
