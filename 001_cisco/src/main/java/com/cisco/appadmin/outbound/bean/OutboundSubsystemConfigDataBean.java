/*
 * Holds the outbound subsystem's general settings: the customer dialing window, preview call
 * timeout, dial prefixes, local area code with its include flags, auto answer, and the assigned
 * and unassigned CSQ lists. It only stores values; no setter checks ranges or formats or that the
 * start time comes before the end time, and no field depends on another.
 */
package com.cisco.appadmin.outbound.bean;

import com.cisco.appadmin.bean.DataBean;

import java.util.ArrayList;

/*
******************************************************************************************************
**
** Java Bean
** ---------------
** OutboundSubsystemConfigDataBean
** holds data for Outbound Subsystem Config
**
******************************************************************************************************
*/

public class OutboundSubsystemConfigDataBean implements DataBean {
	
	private int custDialingStartTime;
	private int custDialingEndTime;
	private int previewCallTimeout;
	private String dialPrefix;
	private String longDistPrefix;
	private boolean isIncludeLongDistPrefix = false;
	private String internationalPrefix;
	private String localAreaCode;
	private boolean isIncludeLocalAreaCode = false;
	/**
	 * Auto answer is on for a new bean, while both include flags start off.
	 */
	private boolean autoAnswer = true;

	// Assigned and Unassigned CSQ list
	private ArrayList assignedCSQs = null;
	/**
	 * Both CSQ lists stay null until set, so readers must handle null as well as an empty list.
	 */
	private ArrayList unAssignedCSQs = null;

	// Constructor
	public OutboundSubsystemConfigDataBean() {
	}

	public void setAutoAnswer(boolean autoAnswer) {
		this.autoAnswer = autoAnswer;
    }

	public boolean isAutoAnswer() {
		return this.autoAnswer;
    }

	// getXXX methods
	public int getCustDialingStartTime() {
		return custDialingStartTime;
    }
	
	public int getCustDialingEndTime() {
		return custDialingEndTime;
    }
	
	public int getPreviewCallTimeout() {
		return previewCallTimeout;
    }
	
	public String getDialPrefix() {
		return dialPrefix;
    }

	public String getLongDistPrefix() {
		return longDistPrefix;
    }

	public boolean getIsIncludeLongDistPrefix() {
		return isIncludeLongDistPrefix;
    }
	
	public String getInternationalPrefix() {
		return internationalPrefix;
    }
	
	public String getLocalAreaCode() {
		return localAreaCode;
    }
	
	public boolean getIsIncludeLocalAreaCode() {
		return isIncludeLocalAreaCode;
    }

	// setXXX methods
	public void setCustDialingStartTime(int startTime) {
		custDialingStartTime = startTime;
    }
	
	public void setCustDialingEndTime(int endTime) {
		custDialingEndTime = endTime;
    }

	public void setPreviewCallTimeout(int timeout) {
		previewCallTimeout = timeout;
    }

	public void setDialPrefix(String dPrefix) {
		dialPrefix = dPrefix;
    }

	/**
	 * The lowercase l is part of the method name; callers must use this exact spelling, which
	 * differs from getLongDistPrefix.
	 */
	public void setlongDistPrefix(String lPrefix) {
		longDistPrefix = lPrefix;
    }

	public void setIsIncludeLongDistPrefix(boolean isInclude) {
		isIncludeLongDistPrefix = isInclude;
    }
	
	public void setInternationalPrefix(String iPrefix) {
		internationalPrefix = iPrefix;
    }
	
	public void setLocalAreaCode(String code) {
		localAreaCode = code;
    }
	
	public void setIsIncludeLocalAreaCode(boolean isInclude) {
		isIncludeLocalAreaCode = isInclude;
    }
	
	// assigned/un-assigned CSQ methods
	public ArrayList getAssignedCSQs() {
		// Returns the stored list itself, so changes the caller makes show up in this bean; the
		// raw ArrayList fixes no element type.
		return assignedCSQs;
	}
	
	/**
	 * Keeps the caller's reference rather than a copy.
	 */
	public void setAssignedCSQs(ArrayList aCSQs) {
		this.assignedCSQs = aCSQs;
	}
	
	public ArrayList getUnassignedCSQs() {
		return unAssignedCSQs;
	}
	
	public void setUnassignedCSQs(ArrayList uCSQs) {
		this.unAssignedCSQs = uCSQs;
	}
}
