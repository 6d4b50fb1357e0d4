package com.cisco.wf.calendar.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the platform's calendar bean: a contact-center calendar (records of the in-memory
 * store, kind "calendars", keyed by calendar id) with its description, holidays and special days.
 * A deleted calendar stays as an inactive one. The editor posts it as JSON (Gson).
 */
public class CCCalendarBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private boolean active = true;
    private String description;
    private short version;
    private boolean hasSpecialDays;
    private boolean hasholidays;
    private List<CCHolidayBean> holidays;
    private List<CCSpecialDayBean> specialDays;

    public CCCalendarBean() {
    }

    public CCCalendarBean(int id, String name, boolean active) {
        this.id = id;
        this.name = name;
        this.active = active;
    }

    /** A copy of this calendar with another id and active flag (the store's record). */
    public CCCalendarBean copy(int newId, boolean newActive) {
        CCCalendarBean copy = new CCCalendarBean(newId, name, newActive);
        copy.description = description;
        copy.version = version;
        copy.hasSpecialDays = hasSpecialDays;
        copy.hasholidays = hasholidays;
        copy.holidays = holidays;
        copy.specialDays = specialDays;
        return copy;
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

    public String getDescription() {
        return description;
    }

    public short getVersion() {
        return version;
    }

    public void setVersion(short version) {
        this.version = version;
    }

    public boolean isHasSpecialDays() {
        return hasSpecialDays;
    }

    public void setHasSpecialDays(boolean hasSpecialDays) {
        this.hasSpecialDays = hasSpecialDays;
    }

    public boolean isHasholidays() {
        return hasholidays;
    }

    public void setHasholidays(boolean hasholidays) {
        this.hasholidays = hasholidays;
    }

    public List<CCHolidayBean> getHolidays() {
        return holidays;
    }

    public List<CCSpecialDayBean> getSpecialDays() {
        return specialDays;
    }
}
