/*
 * Holds display values for one campaign: ID, name, start and end time, pending contacts, enabled
 * state, time zone, auto-import status, campaign type and dialer type. Setters store values
 * without checks, and no field is derived from another.
 */
package com.cisco.appadmin.outbound.util;

/*
******************************************************************************************************
**
** CampDisplayInfo Bean
** --------------------
**
******************************************************************************************************
*/
public class CampDisplayInfo {
	
	/**
	 * campID, startTime and endTime start at -1 and pendContacts at 0 until a setter runs.
	 */
	private int campID		= -1;
	private String campName	= null;
	private int startTime	= -1;
	private int endTime		= -1;
	private int pendContacts= 0;	
	private boolean enabled	= false;
	private String timeZone = null;
	/**
	 * A plain string that stays null until set; if it is turned into an AutoImportStatus with
	 * getImportStatus, null or any unmatched text maps to NOT_CONFIGURED.
	 */
	private String autoImportStatus;

	/**
	 * A new bean reports campType 1 and dialerType 0; both are stored as bytes, so an int must be
	 * cast when calling the setters.
	 */
	private byte campType		= 1;
	private byte dialerType	= 0;

	// constructor
	public CampDisplayInfo() {

	}

	public void setCampID(int id) {
		this.campID = id;
	}

	public int getCampID() {
		return campID;
	}

	public void setCampName(String name) {
		this.campName = name;
	}

	public String getCampName() {
		return campName;
	}

	public void setStartTime(int st) {
		this.startTime = st;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setEndTime(int et) {
		this.endTime = et;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setPendContacts(int contacts) {
		this.pendContacts = contacts;
	}

	public int getPendContacts() {
		return pendContacts;
	}
	
	public void setEnabled(boolean en) {
		this.enabled = en;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setTimeZone(String tz) {
		this.timeZone = tz;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public byte getCampType() {
		return campType;
	}

	public void setCampType(byte campType) {
		this.campType = campType;
	}

	public byte getDialerType() {
		return dialerType;
	}

	public void setDialerType(byte dialerType) {
		this.dialerType = dialerType;
	}

    /**
     * @return the autoImportStatus
     */
    public String getAutoImportStatus() {
        return autoImportStatus;
    }

    /**
     * @param autoImportStatus the autoImportStatus to set
     */
    public void setAutoImportStatus(String autoImportStatus) {
        this.autoImportStatus = autoImportStatus;
    }
}
