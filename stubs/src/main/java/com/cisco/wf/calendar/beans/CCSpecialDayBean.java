package com.cisco.wf.calendar.beans;

import java.io.Serializable;
import java.util.Date;

/** Stand-in for the platform's calendar special day: a day with its own opening hours. */
public class CCSpecialDayBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date date;
    private String startTime;
    private String endTime;
    private String description;

    public Date getDate() {
        return date;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getDescription() {
        return description;
    }
}
