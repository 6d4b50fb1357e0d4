package com.cisco.wf.admin.icd.entity;

import java.util.Date;

/** Stand-in for the platform's chat widget holiday or special day. */
public class ChatScheduledSpecialDaysBean {

    private Date date;
    private String startTime;
    private String endTime;

    public Date getDate() { return date; }
    public void setDate(Date date) { this.date = date; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
}
