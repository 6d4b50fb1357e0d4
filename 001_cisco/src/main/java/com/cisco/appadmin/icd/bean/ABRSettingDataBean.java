package com.cisco.appadmin.icd.bean;

import com.cisco.appadmin.bean.DataBean;

/**
 * Holds the ABR settings for one profile. profileID starts at 0, the flags start false, and
 * wrapUpTime starts at 0 until the setters run.
 */
public class ABRSettingDataBean implements DataBean {

	private int profileID;									// profile ID number
	private boolean autoWork = false;				// auto work available
	private int wrapUpTime = 0;								// wrap up time
	private boolean updateFailed = false;					// has the update operation failed?
	private boolean isTimerEnabled = false;                // Enable Work Timer or not.

	/**
	 * Contructor
	 */
	public ABRSettingDataBean() {
		// Contructor
	}

	/**
	 * Constructor
	 * 
	 * @param updateFailed - true if update fails
	 */
	public ABRSettingDataBean(boolean updateFailed) {
		// This constructor records only the failure flag. Every other field keeps its default.
		this.updateFailed = updateFailed;
	}

	public int getProfileID() {
		return this.profileID;
	}

	public void setProfileID(int pid) {
		this.profileID = pid;
	}

	public boolean getAutoWork() {
		return this.autoWork;
	}

	public void setAutoWork(boolean aw) {
		this.autoWork = aw;
	}

	public int getWrapUpTime() {
		return this.wrapUpTime;
	}

	public void setWrapUpTime(int wt) {
		this.wrapUpTime = wt;
	}

	public boolean getTimerEnabled() {
		return isTimerEnabled;
	}

	public void setTimerEnabled(boolean wt) {
		this.isTimerEnabled = wt;
	}

	/**
	 * Checks to see if there is an error condition.
	 * @return true if an error has occurred.
	 */
	public boolean hasUpdateFailed() {
		return this.updateFailed;
	}

	/**
	 * Sets the error condition.
	 */
	public void setUpdateFailed() {
		// No method sets the flag back to false, so once it is set it stays true for the life of
		// the bean.
		this.updateFailed = true;
	}
}
