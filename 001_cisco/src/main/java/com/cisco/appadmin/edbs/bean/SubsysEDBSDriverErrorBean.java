/*
 * Adds a driver-specific error flag and message to the shared error bean. The flag starts false
 * and the message null, and setting one never changes the other, so callers set both.
 */
package com.cisco.appadmin.edbs.bean;

import com.cisco.appadmin.bean.ErrorBean;

/**
 * This is error bean for driver related operations
 * 
 */
public class SubsysEDBSDriverErrorBean extends ErrorBean {

	private boolean driverErrorOccurred = false;

	private String  driverErrorMessage = null;


	public String getDriverErrorMessage() {
		return driverErrorMessage;
	}

	public void setDriverErrorMessage(String s) {
		driverErrorMessage = s;
	}


	public boolean isDriverErrorOccurred() {
		return driverErrorOccurred;
	}

	public void setDriverErrorOccurred(boolean b) {
		driverErrorOccurred = b;
	}

}
