/*
 * Carries purge notification settings: size limits, a day count, a schedule time string, a
 * retention interval, a run duration, an extents percentage and an update result flag. The
 * three-argument constructor sets only the two size fields and the day count, leaving the defaults
 * below in place, while the seven-argument one sets every field except updateSuccess. Setters
 * store values as given, with no range or format checks.
 */
package com.cisco.appadmin.hr.bean;

import com.cisco.appadmin.bean.DataBean;

/**
 * Historical Reporting Purge Notification Settings bean
 */
public class HrPurgeNotifyDataBean implements DataBean {
    private int maxDbSize = 0;
    private int numDays = 0;
    private int maxDbSizeInMb = 0;
    /**
     * Defaults kept when a constructor does not supply them: 7 hours, 80 percent and "12:00 AM",
     * the time held as text and never parsed here.
     */
    private int runDurationInHours = 7;
    private int maxExtentsPercentage = 80;
    private String schTime = "12:00 AM";
    private int dataRetainInterval = 0;
    /**
     * Package-private, unlike the other fields, so it can be changed through setUpdateSuccess or
     * directly within the package; false until then.
     */
    boolean updateSuccess = false;
    
    public HrPurgeNotifyDataBean() {
    }
    
    public HrPurgeNotifyDataBean(int maxDbSize, int numDays, int maxDbSizeInMb) {
        this.maxDbSize = maxDbSize;
        this.numDays = numDays;
        this.maxDbSizeInMb = maxDbSizeInMb;
    }
    
    public HrPurgeNotifyDataBean(int maxDbSize, int numDays, int maxDbSizeInMb, String schTime, int dataRetainInterval, int runDurationInHours, int maxExtentsPercentage) {
        this.maxDbSize = maxDbSize;
        this.numDays = numDays;
        this.maxDbSizeInMb = maxDbSizeInMb;
        this.schTime = schTime;
        this.dataRetainInterval = dataRetainInterval;
        this.runDurationInHours=runDurationInHours;
        this.maxExtentsPercentage=maxExtentsPercentage;
    }
    
    public int getMaxDbSize() {
        return maxDbSize;
    }
    
    public void setMaxDbSize(int maxDbSize) {
        this.maxDbSize = maxDbSize;
    }
    
    public int getRunDurationInHours() {
        return runDurationInHours;
    }
    public void setRunDurationInHours(int runDurationInHours) {
        this.runDurationInHours = runDurationInHours;
    }
    
    public int getMaxExtentsPercentage() {
        return maxExtentsPercentage;
    }
    
    public void setMaxExtentsPercentage(int maxExtentsPercentage) {
        this.maxExtentsPercentage = maxExtentsPercentage;
    }
    public int getNumDays() {
        return numDays;
    }
    
    public void setNumDays(int numDays) {
        this.numDays = numDays;
    }

    public int getMaxDbSizeInMb() {
        return maxDbSizeInMb;
    }
    
    public void setMaxDbSizeInMb(int maxDbSizeInMb) {
        this.maxDbSizeInMb = maxDbSizeInMb;
    }


    public String getSchTime() {
        return schTime;
    }
    
    public void setSchTime(String schTime) {
        this.schTime = schTime;
    }

    public int getDataRetainInterval() {
        return dataRetainInterval;
    }
    
    public void setdataRetainInterval(int dataRetainInterval) {
        this.dataRetainInterval = dataRetainInterval;
    }

    public boolean isUpdateSuccess() {
        return updateSuccess;
    }
    
    public void setUpdateSuccess(boolean updateSuccess) {
        this.updateSuccess = updateSuccess;
    }

}
