package com.cisco.persistence.dao;

import java.util.List;

/** Stand-in for the platform's supervisor-calendar map DAO: the calendars each supervisor manages (store kind "db.supervisorCalendars"). */
public class SupervisorCalendarMapDAO {

    public List<Integer> getSupervisorCalendarList(String supervisorId) {
        return Rows.ids(Rows.SUPERVISOR_CALENDARS, supervisorId);
    }

    public void txReplace(String supervisorId, List<Integer> calendarIds) {
        Rows.replaceIds(Rows.SUPERVISOR_CALENDARS, supervisorId, calendarIds);
    }
}
