/*
 * Serializable holder linking one calendar, by name and integer id, to its supervisors' names and
 * login ids, kept in two separate lists. Setters store the caller's list objects as given, so
 * later changes to them show here.
 */
package com.cisco.appadmin.asc.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * SupervisorCalendarData
 * Represents Calendar to Supervisor Mapping data
 *
 */
public class SupervisorCalendarData implements Serializable{
    /**
     * Generated Serial Number
     */
    private static final long serialVersionUID = 1L;
    
    private String calendarName;
    private int calendarId;
    /**
     * Both lists start empty rather than null, and this class does not keep them aligned.
     */
    private List<String> supervisorNames = new ArrayList<String>();
    private List<String> supervisorLoginIds = new ArrayList<String>();
    
    public String getCalendarName() {
        return calendarName;
    }
    public void setCalendarName(String calendarName) {
        this.calendarName = calendarName;
    }
    public List<String> getSupervisorNames() {
        return supervisorNames;
    }
    public void setSupervisorNames(List<String> supervisorNames) {
        this.supervisorNames = supervisorNames;
    }
    public int getCalendarId() {
        return calendarId;
    }
    public void setCalendarId(int calendarId) {
        this.calendarId = calendarId;
    }
    public List<String> getSupervisorLoginIds() {
        return supervisorLoginIds;
    }
    public void setSupervisorLoginIds(List<String> supervisorLoginIds) {
        this.supervisorLoginIds = supervisorLoginIds;
    }
    @Override
    public String toString() {
        // Builds a readable summary with the lists printed as bracketed, comma-separated items.
        return "SupervisorCalendarData [CalendarName=" + calendarName + ", "
                + "CalendarType=" + "" + ", calendarId=" + calendarId + ", "
                + "supervisorNames=" + supervisorNames + ", "
                + "supervisorLoginIds=" + supervisorLoginIds + "]";
    }
}
