package com.cisco.appadmin.controlcenter.bean;

import com.cisco.appadmin.bean.ErrorBean;

/**
 *This java class ControlCenterErrorBean contains the datamembers and methods to store and retrieve
 *data related to various types of error messages and flags to identify errors.
 */
public class ControlCenterErrorBean extends ErrorBean {

	//Datamembers
	private boolean resourceErrorOccurred = false;
	private String resourceErrorMessage;
	/**
	 * Starts as an empty string rather than null, so it can be shown before any message is set.
	 */
	private String ADPasswordMsg = "";
	/**
	 * Kept separate from the inherited errorOccurred flag; setRemoteError does not change that
	 * flag.
	 */
	private boolean remoteError = false;

	public boolean isRemoteError() {
		return remoteError;
	}
	public void setRemoteError(boolean error) {
		remoteError = error;
	}

    /**returns whether resource Error Occurred
     *@return boolean resourceErrorOccurred
     */
    public boolean hasControlErrorOccurred() {
            return resourceErrorOccurred;
    }

    /**sets the value whether resource Error Occurred
     *@param boolean resourceErrorOccurred
     */
    public void setControlErrorOccurred( boolean resourceErrorOccurred ) {
            this.resourceErrorOccurred = resourceErrorOccurred;
			// Keeps the inherited ErrorBean flag in step. Passing false also clears errorOccurred,
			// even if other code had set it.
			errorOccurred = resourceErrorOccurred;
    }


	/**getControlErrorMessage returns the resource Error Message
	 *@return String resourceErrorMessage
	 */
	public String getControlErrorMessage() {
		return resourceErrorMessage;
	}

	/**setControlErrorMessage sets the resource Error Message
	 *@param String resourceErrorMessage
	 */
	public void setControlErrorMessage( String resourceErrorMessage) {
		this.resourceErrorMessage=resourceErrorMessage;
	}

	public String getADPasswordMsg() {
		return ADPasswordMsg;
	}

	public void setADPasswordMsg(String ADPasswordMsg) {
		this.ADPasswordMsg = ADPasswordMsg;
	}
}
