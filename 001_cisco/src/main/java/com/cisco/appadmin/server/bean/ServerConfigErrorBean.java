package com.cisco.appadmin.server.bean;

import com.cisco.appadmin.bean.ErrorBean;

/**
 * This is the Error Bean related to server configuration.
 * 
 */
public class ServerConfigErrorBean extends ErrorBean {
	private boolean serverErrorOccurred = false;

	private String serverErrorMessage;

	/**
	 * Kept apart from serverErrorOccurred; setting it does not change hasErrorOccurred.
	 */
	private boolean clusterErrorOccured = false;

	/**
	 * @return Returns the serverErrorOccurred.
	 */
	@Override
	public boolean hasErrorOccurred() {
		return serverErrorOccurred;
	}

	/**
	 * @param serverErrorOccurred
	 *            The serverErrorOccurred to set.
	 */
	@Override
	public void setErrorOccurred(boolean serverErrorOccurred) {
		this.serverErrorOccurred = serverErrorOccurred;
		// Mirrors the flag into the superclass field so code reading errorOccurred directly agrees
		// with hasErrorOccurred.
		super.errorOccurred = serverErrorOccurred;
	}

	/**
	 * @return Returns the serverErrorMessage.
	 */
	@Override
	public String getErrorMessage() {
		return serverErrorMessage;
	}

	/**
	 * @param serverErrorMessage
	 *            The serverErrorMessage to set.
	 */
	@Override
	public void setErrorMessage(String serverErrorMessage) {
		// Unlike setErrorOccurred, this updates nothing in the superclass.
		this.serverErrorMessage = serverErrorMessage;
	}

	/**
	 * @return Returns the clusterErrorOccured.
	 */
	public boolean isClusterErrorOccured() {
		return clusterErrorOccured;
	}

	/**
	 * @param clusterErrorOccured
	 *            The clusterErrorOccured to set.
	 */
	public void setClusterErrorOccured(boolean clusterErrorOccured) {
		this.clusterErrorOccured = clusterErrorOccured;
	}

}
