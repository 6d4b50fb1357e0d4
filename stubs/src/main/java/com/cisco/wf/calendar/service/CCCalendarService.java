package com.cisco.wf.calendar.service;

import com.cisco.standin.Store;
import com.cisco.wf.calendar.beans.CCCalendarBean;
import com.google.common.base.Optional;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.persistence.PersistenceException;

/**
 * Stand-in for the platform's calendar service: the calendars (store kind "calendars", keyed by
 * calendar id) and the calendars each application uses (kind "calendar.associations", keyed by
 * "Application:name", each the set of calendar ids).
 */
public class CCCalendarService {

    private static final String CALENDARS = "calendars";
    private static final String ASSOCIATIONS = "calendar.associations";

    /** Calendar id to name, for the active calendars. */
    public Map<Integer, String> getCalendarIdNameMap() {
        Map<Integer, String> calendars = new LinkedHashMap<>();
        Map<Object, Object> table = Store.kind(CALENDARS);
        synchronized (table) {
            for (Object row : table.values()) {
                CCCalendarBean calendar = (CCCalendarBean) row;
                if (calendar.isActive()) {
                    calendars.put(calendar.getId(), calendar.getName());
                }
            }
        }
        return calendars;
    }

    /** The calendar with that id when it is inactive (deleted); absent otherwise. */
    public Optional<CCCalendarBean> getInactiveCalendarFromDB(Integer calendarId) {
        CCCalendarBean calendar = (CCCalendarBean) Store.kind(CALENDARS).get(calendarId);
        if (calendar == null || calendar.isActive()) {
            return Optional.absent();
        }
        return Optional.of(calendar);
    }

    /** The application now uses exactly these calendars; an id that is not an active calendar is refused. */
    public void updateCalendarsAssociatedWithApplication(String applicationName, Set<Integer> calendarIds) {
        Map<Integer, String> calendars = getCalendarIdNameMap();
        for (Integer calendarId : calendarIds) {
            if (!calendars.containsKey(calendarId)) {
                throw new PersistenceException("No calendar with id " + calendarId);
            }
        }
        String key = "Application:" + applicationName;
        if (calendarIds.isEmpty()) {
            Store.kind(ASSOCIATIONS).remove(key);
        } else {
            Store.kind(ASSOCIATIONS).put(key, new LinkedHashSet<>(calendarIds));
        }
    }
}
