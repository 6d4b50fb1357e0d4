/*
 * Holds the error state of the advanced JTAPI settings form on top of ErrorBean: an action string
 * that starts empty and an error-in-HA flag that starts false.
 */
package com.cisco.appadmin.jtapi.bean;

import com.cisco.appadmin.bean.ErrorBean;

public class JTAPIAdvSettingsErrorBean extends ErrorBean{

	private String jtapiaction ="";
	private boolean errrorInHA = false;
	
	public String getJtapiaction() {
		return jtapiaction;
	}
	public void setJtapiaction(String jtapiaction) {
		this.jtapiaction = jtapiaction;
	}
	public boolean isErrrorInHA() {
		return errrorInHA;
	}
	public void setErrrorInHA(boolean errrorInHA) {
		this.errrorInHA = errrorInHA;
	}
	
}
