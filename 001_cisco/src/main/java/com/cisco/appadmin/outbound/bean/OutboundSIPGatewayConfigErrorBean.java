/*
 * Carries the error state of the SIP gateway configuration page as a flag and a message, on top of
 * what ErrorBean already holds.
 */
package com.cisco.appadmin.outbound.bean;

import com.cisco.appadmin.bean.ErrorBean;

/*
******************************************************************************************************
**
** Java Bean
** ---------------
** OutboundSIPGatewayConfigErrorBean
** holds error data for Outbound SIP Gateway Config
**
******************************************************************************************************
*/

public class OutboundSIPGatewayConfigErrorBean extends ErrorBean {
	
	private boolean OutboundSIPGatewayConfigErrorOccurred = false;
	private String OutboundSIPGatewayConfigErrorMessage = null;
	
	// Constructor
	public OutboundSIPGatewayConfigErrorBean() {
	}
	
	// OutboundSIPGatewayConfigErrorOccurred methods
	
	public boolean hasOutboundSIPGatewayConfigErrorOccurred() {
		return OutboundSIPGatewayConfigErrorOccurred;
	}
	
	public void setOutboundSIPGatewayConfigErrorOccurred(boolean error) {
		OutboundSIPGatewayConfigErrorOccurred = error;
		// Copies the value into the inherited errorOccurred flag as well, so both match after this
		// call; passing false also clears the inherited flag even if another check had set it.
		errorOccurred = error;
	}
	
	// OutboundSIPGatewayConfigErrorMessage methods
	
	public String getOutboundSIPGatewayConfigErrorMessage() {
		return OutboundSIPGatewayConfigErrorMessage;
	}
	
	public void setOutboundSIPGatewayConfigErrorMessage(String msg) {
		// The message is stored on its own; setting it does not raise either flag.
		OutboundSIPGatewayConfigErrorMessage = msg;
	}
}
