package com.cisco.wf.calendar.beans;

import java.io.Serializable;

/**
 * Stand-in for the platform's calendar bean: a contact-center calendar (records of the in-memory
 * store, kind "calendars", keyed by calendar id). A deleted calendar stays as an inactive one.
 */
public class CCCalendarBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int id;
    private final String name;
    private final boolean active;

    public CCCalendarBean(int id, String name, boolean active) {
        this.id = id;
        this.name = name;
        this.active = active;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isActive() {
        return active;
    }
}
