package com.cisco.wf.calendar.beans;

import java.io.Serializable;
import java.util.Date;

/** Stand-in for the platform's calendar holiday: a day the contact center is closed. */
public class CCHolidayBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date date;
    private String description;

    public Date getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }
}
