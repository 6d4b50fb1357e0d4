package com.cisco.persistence.util;

/** Stand-in for the platform's calendar-associated entity type: the kind of entity a calendar is associated with. */
public enum CalendarAssociatedEntityType {
    Application
}
