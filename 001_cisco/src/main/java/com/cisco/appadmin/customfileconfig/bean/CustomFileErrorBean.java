package com.cisco.appadmin.customfileconfig.bean;

import com.cisco.appadmin.bean.ErrorBean;

import java.util.ArrayList;

/**
 * ErrorBean for the CustomFile. The bean holds whether a file error occurred,
 * an errorMessage applicable to the error, whether the cluster update failed
 * and the servers that failed.
 */
public class CustomFileErrorBean extends ErrorBean {

	private boolean fileErrorOccurred = false;
	private boolean clusterupdateFailed = false;
	private String fileErrorMessage;
	private ArrayList failedServers;

	/**
	 * Default Constructor
	 */
	public CustomFileErrorBean() {
		super();
	}

	/**
	 * Method to get if a file error occurred
	 */
	public boolean hasFileErrorOccurred() {

		return fileErrorOccurred;
	}

	/**
	 * Method to set the error flag
	 */
	public void setFileErrorOccurred(boolean error) {

		fileErrorOccurred = error;
		// Also sets the inherited base flag, so passing false clears it even if it was set
		// elsewhere.
		errorOccurred = error;
	}

	/**
	 * Method to get the error message to the servlet
	 */
	public String getFileErrorMessage() {

		return fileErrorMessage;
	}

	/**
	 * Method to set the error message
	 */
	public void setFileErrorMessage(String msg) {

		this.fileErrorMessage = msg;
	}

	/**
	 * Method to set the failed servers
	 * 
	 * @param failedServers
	 */
	public void setFailedServers(ArrayList failedServers) {
		this.failedServers = failedServers;
	}

	/**
	 * @return Returns the failedServers.
	 */
	public ArrayList getFailedServers() {

		return failedServers;
	}

	/**
	 * Method to get the cluster update status to the servlet
	 */
	public boolean hasClusterupdateFailed() {

		return clusterupdateFailed;
	}

	/**
	 * Method to set the cluster update status error flag
	 */
	public void setClusterupdateFailed(boolean error) {

		// Unlike setFileErrorOccurred, this leaves the inherited errorOccurred flag unchanged.
		clusterupdateFailed = error;
	}
}
