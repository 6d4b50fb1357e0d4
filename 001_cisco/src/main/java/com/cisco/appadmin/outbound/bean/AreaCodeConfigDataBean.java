/*
 * Carries one area code's settings for outbound configuration: the code, its region, an integer
 * time zone, a daylight-saving flag held as a string, and whether the record is new.
 */
package com.cisco.appadmin.outbound.bean;

import com.cisco.appadmin.bean.DataBean;

public class AreaCodeConfigDataBean implements DataBean {

    private String areaCode = null;
    private String region = null;
    private int     timeZone = 0;
    /**
     * The daylight-saving flag is a string starting at "N"; setIsDst stores any string unchecked.
     */
    private String isDstStr     = "N"; 
    /**
     * Starts true, so the bean counts as new until setNewRecord(false) is called.
     */
    private boolean newRecord = true;
    		
	public String getAreaCode() {
	    return areaCode;
	}
		
	public String getRegion() {
	    return region;
	}
	
	public int getTimeZone() {
	    return timeZone;
	}
	
	public String getIsDst() {
	    return isDstStr;
	}
	
	public void setAreaCode(String aCode) {
	    areaCode = aCode;
	}
	
	public void setRegion(String aRegion) {
	    region = aRegion;
	}
	
	public void setTimeZone(int tz) {
	    timeZone = tz;
	}
	
	public void setIsDst(String isObserved) {
	    isDstStr = isObserved;
	}

	public boolean isNewRecord() {
	    return newRecord;
	}
	
	public void setNewRecord(boolean record) {
	    newRecord = record;
	}
	
}
