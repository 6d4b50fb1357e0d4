package com.cisco.wf.calendar.service;

import com.cisco.standin.Store;
import com.cisco.wf.admin.iaq.util.CacheUpdateNotificationException;
import com.cisco.wf.calendar.beans.CCCalendarBean;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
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

    /** The active calendars, in the order they were created. */
    public List<CCCalendarBean> getAllCalendarsInDB() {
        List<CCCalendarBean> calendars = new ArrayList<>();
        Map<Object, Object> table = Store.kind(CALENDARS);
        synchronized (table) {
            for (Object row : table.values()) {
                if (((CCCalendarBean) row).isActive()) {
                    calendars.add((CCCalendarBean) row);
                }
            }
        }
        return calendars;
    }

    /** The active calendar with that id; absent when there is none. */
    public Optional<CCCalendarBean> getCalendarFromDB(int calendarId) {
        CCCalendarBean calendar = (CCCalendarBean) Store.kind(CALENDARS).get(calendarId);
        return calendar == null || !calendar.isActive() ? Optional.<CCCalendarBean>absent() : Optional.of(calendar);
    }

    /** The active calendar of that name; absent when there is none. */
    public Optional<CCCalendarBean> getCalendarByName(String name) {
        for (CCCalendarBean calendar : getAllCalendarsInDB()) {
            if (calendar.getName().equals(name)) {
                return Optional.of(calendar);
            }
        }
        return Optional.absent();
    }

    /** Stores a new active calendar under the next free id and returns that id; a blank name is refused. */
    public int createCalendarRecord(CCCalendarBean calendar) throws CacheUpdateNotificationException {
        if (calendar.getName() == null || calendar.getName().trim().isEmpty()) {
            throw new PersistenceException("A calendar needs a name");
        }
        Map<Object, Object> table = Store.kind(CALENDARS);
        synchronized (table) {
            int id = 1;
            for (Object key : table.keySet()) {
                id = Math.max(id, (Integer) key + 1);
            }
            table.put(id, calendar.copy(id, true));
            return id;
        }
    }

    /** Replaces an active calendar; one with no such id is refused. */
    public void modifyCalendarInDB(CCCalendarBean calendar) throws CacheUpdateNotificationException {
        Map<Object, Object> table = Store.kind(CALENDARS);
        synchronized (table) {
            if (!getCalendarFromDB(calendar.getId()).isPresent()) {
                throw new PersistenceException("No calendar with id " + calendar.getId());
            }
            table.put(calendar.getId(), calendar.copy(calendar.getId(), true));
        }
    }

    /** Makes the calendar inactive (it stays as a deleted one); one with no such id is refused. */
    public void deleteCalendarFromDB(int calendarId) throws CacheUpdateNotificationException {
        Map<Object, Object> table = Store.kind(CALENDARS);
        synchronized (table) {
            Optional<CCCalendarBean> calendar = getCalendarFromDB(calendarId);
            if (!calendar.isPresent()) {
                throw new PersistenceException("No calendar with id " + calendarId);
            }
            table.put(calendarId, calendar.get().copy(calendarId, false));
        }
    }
}
