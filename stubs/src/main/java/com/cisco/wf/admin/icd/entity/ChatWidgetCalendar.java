package com.cisco.wf.admin.icd.entity;

/** Stand-in for the platform's chat widget calendar: the business calendar a bubble widget follows (0: none). */
public class ChatWidgetCalendar {

    private int calendarId;

    public int getCalendarId() { return calendarId; }
    public void setCalendarId(int calendarId) { this.calendarId = calendarId; }
}
