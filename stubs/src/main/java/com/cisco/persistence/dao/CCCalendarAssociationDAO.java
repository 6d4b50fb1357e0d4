package com.cisco.persistence.dao;

import com.cisco.persistence.util.CalendarAssociatedEntityType;

/**
 * Stand-in for the platform's calendar association DAO: which calendars an entity (an
 * application) uses. Associations are records of the in-memory store, kind
 * "calendar.associations", keyed by "type:name", each the set of calendar ids.
 */
public class CCCalendarAssociationDAO {

    /** Ends every calendar association of the entity. */
    public void txdeactiveCalendarsAssociatedWithEntity(String entityName, CalendarAssociatedEntityType type) {
        Rows.table(Rows.CALENDAR_ASSOCIATIONS).remove(type.name() + ":" + entityName);
    }
}
