/*
 * Adds file-operation error state and refresh-failure details to the inherited error bean, keeping
 * the inherited error flag in step with the file error flag.
 */
package com.cisco.appadmin.filemgmt.bean;

import com.cisco.appadmin.bean.ErrorBean;

import java.util.Hashtable;

public class FileMgmtErrorBean extends ErrorBean {
	private boolean fileErrorOccurred = false;
	private String fileErrorMessage;	
	//	used for the refreshFailed messages
	private Hashtable failedServers = new Hashtable();
	private boolean refreshFailed = false;
	
	public boolean hasFileErrorOccurred () {
		return fileErrorOccurred;
	}
	
	public void setFileErrorOccurred (boolean e) {
		this.fileErrorOccurred = e;
		// Writes the inherited errorOccurred too, so passing false also clears the general error
		// flag.
		this.errorOccurred = e;
	}
	
	public String getFileErrorMessage() {
		return fileErrorMessage;
	}
	
	public void setFileErrorMessage (String s) {
		this.fileErrorMessage = s;
	}
	
	public void setRefreshFailed(Hashtable failedServers) {
		this.failedServers = failedServers;
		// Marks the refresh as failed even when the given table is empty or null; nothing here
		// sets the flag back to false.
		this.refreshFailed = true;		
	}
	
	public boolean hasRefreshFailed() {
		return refreshFailed;
	}
	
	public Hashtable getFailedServers() {
		return failedServers;
	}		
}
