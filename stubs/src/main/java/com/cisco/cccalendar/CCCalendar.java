package com.cisco.cccalendar;

import java.io.Serializable;

/**
 * Stand-in for the platform's contact-center calendar value: the calendar a script variable refers
 * to, by calendar id (the calendars themselves are records of the in-memory store, kind
 * "calendars").
 */
public class CCCalendar implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;

    public CCCalendar(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return id;
    }
}
