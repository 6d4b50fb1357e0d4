/*
 * Tests the calendar pages. save posts calendar JSON to /calendar/save.do, with id 0 for a new
 * calendar and an existing id for an update. The results are checked through CCCalendarService and
 * through the list, edit, delete and preview pages. The second test checks that a duplicate name,
 * or a name with a special character, is answered with 500 and is not stored.
 */
package com.cisco.appadmin.calendar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.appadmin.ConsoleTest;
import com.cisco.wf.calendar.beans.CCCalendarBean;
import com.cisco.wf.calendar.service.CCCalendarService;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** AP-28 to AP-31: calendars (CalendarWizardController, /calendar/*.do). */
class CalendarTest extends ConsoleTest {

    /**
     * Sends the calendar as a JSON POST with the Origin and the console Referer.
     */
    private HttpResponse<String> save(String json) throws Exception {
        return send(HttpRequest.newBuilder(URI.create(base + "/calendar/save.do")).header("Origin", origin)
                .header("Referer", base + "/main").header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(json)));
    }

    @Test
    void addTwoCalendarsListEditAndDeleteOne() throws Exception {
        signIn(ADMIN, PASSWORD);
        // The holiday date uses the dd-MMM-yyyy form, and a calendar saved with holidays reports
        // isHasholidays.
        HttpResponse<String> first = save("{\"id\":0,\"name\":\"t7Week\",\"description\":\"office\","
                + "\"holidays\":[{\"date\":\"25-Dec-2026\",\"description\":\"Holiday\"}]}");
        assertEquals(200, first.statusCode());
        assertTrue(first.body().contains("\"status\":\"success\""));
        save("{\"id\":0,\"name\":\"t7Weekend\",\"description\":\"closed\"}");
        CCCalendarBean week = new CCCalendarService().getCalendarByName("t7Week").get();
        assertTrue(week.isHasholidays());
        String list = get("/calendar/list.do").body();
        assertTrue(list.contains("t7Week") && list.contains("t7Weekend"));
        assertTrue(get("/calendar/edit.do?calendarId=" + week.getId()).body().contains("t7Week"));

        // Saving with the calendar's own id and name updates it in place, so only the description
        // changes.
        save("{\"id\":" + week.getId() + ",\"name\":\"t7Week\",\"description\":\"changed\"}");
        assertEquals("changed", new CCCalendarService().getCalendarFromDB(week.getId()).get().getDescription());

        int weekend = new CCCalendarService().getCalendarByName("t7Weekend").get().getId();
        get("/calendar/delete.do?calendarId=" + weekend);
        assertFalse(new CCCalendarService().getCalendarFromDB(weekend).isPresent());
        assertTrue(get("/calendar/preview.do?calendar=" + weekend).body().contains("The calendar was not found."));
    }

    @Test
    void aDuplicateOrBadNameIsRefusedWith500() throws Exception {
        signIn(ADMIN, PASSWORD);
        save("{\"id\":0,\"name\":\"t7Dup\",\"description\":\"d\"}");
        // A second new calendar with the same name is refused with 500 and a message naming it.
        HttpResponse<String> dup = save("{\"id\":0,\"name\":\"t7Dup\",\"description\":\"d\"}");
        assertEquals(500, dup.statusCode());
        assertTrue(dup.body().contains("A calendar named t7Dup already exists."));
        // The & travels inside the JSON body, not in a URL query, so it reaches the name check
        // intact, and the calendar is not stored.
        String bad = save("{\"id\":0,\"name\":\"t7Bad&Name\"}").body();
        assertTrue(bad.contains("may not hold special characters"), bad);
        assertFalse(new CCCalendarService().getCalendarByName("t7Bad&Name").isPresent());
    }
}
