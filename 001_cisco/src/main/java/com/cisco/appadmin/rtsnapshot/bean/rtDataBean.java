/*
 * Carries the realtime snapshot data-writing settings from the servlet to the configuration page.
 * It holds an enable flag, three table flags, a writing interval, a status code and the wallboard
 * host, user and password. Values come either from the nine-argument constructor or from the
 * setters, and are read back through the getters. Without them, the defaults are false, an
 * interval of 30, status 1 and empty strings.
 */
package com.cisco.appadmin.rtsnapshot.bean;

import com.cisco.appadmin.bean.DataBean;

public class rtDataBean implements DataBean {
	private boolean feature = false;
	private boolean csqInfo = false;
	private boolean agentsInfo = false;
	private boolean summaryInfo = false;
	
	private int writingInterval = 30;
	
	/**
	 * The servlet stores 1 after a successful read, 2 after a successful update and 3 after any
	 * failure.
	 */
	private int updatedStatus = 1;
	
	private String host = "";
	private String userId = "";
	private String pwd = "";
	
	public rtDataBean() {}
	
	/**
	 * The argument order differs from the field order: the status comes before the interval, so
	 * callers must pass ustatus then inte.
	 */
	public rtDataBean(boolean fe, boolean csq, boolean ag, boolean sum, 
		int ustatus, int inte, String host,  String userId,  String pwd) {
		
		feature = fe;
		csqInfo = csq;
		agentsInfo = ag;
		summaryInfo = sum;		
		updatedStatus = ustatus;
		writingInterval = inte;
		this.host = host;
		this.userId = userId;
		this.pwd = pwd;
	}
	
	public void setWallboardHostName(String s) {
		host = s;
	}
	
	public void setWallboardUser(String s) {
		userId = s;
	}
	
	public void setWallboardPwd(String s) {
		pwd = s;
	}
	
	public void setWallboardDataWriting(boolean b) {
		feature = b;
	}
	
	public void setUpdatedStaus(int s) {
		updatedStatus = s;
	}
	
	public void setCsqInfo(boolean b) {
		csqInfo = b;
	}
	
	public void setAgentsInfo(boolean b) {
		agentsInfo = b;
	}
	
	public void setSummaryInfo(boolean b) {
		summaryInfo = b;
	}
	
	public void setWritingInterval(int b) {
		writingInterval = b;
	}
	
	public boolean getCsqInfo() {
		return csqInfo;
	}
	
	public boolean getAgentsInfo() {
		return agentsInfo;
	}
	
	public boolean getSummaryInfo() {
		return summaryInfo;
	}
	
	/**
	 * Returns the data-writing flag, the same value set through setWallboardDataWriting.
	 */
	public boolean IsEnabled() {
		return feature;
	}
	
	public int getWritingInterval() {
		return writingInterval;
	}
	
	public int getUpdateStatus() {
		return updatedStatus;
	}
	
	public String getWallboardHostName() {
		return host;
	}
	
	public String getWallboardUser() {
		return userId;
	}
	
	public String getWallboardPwd() {
		return pwd;
	}
	
}
