package com.cisco.wf.admin.icd.entity;

/** Stand-in for the platform's chat widget business hours of one day. */
public class ChatScheduledHoursBean {

    private String day;
    private String startTime;
    private String endTime;

    public String getDay() { return day; }
    public void setDay(String day) { this.day = day; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
}
