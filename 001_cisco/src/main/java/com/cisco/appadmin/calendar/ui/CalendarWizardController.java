/*
 * Serves the pages and JSON endpoints for listing, sorting, previewing, creating, editing and
 * deleting calendars, handing storage to one calendar service held by the controller. The list
 * handler loads every calendar, sorts it by name and puts it in the model, where the session keeps
 * it; the sort handler later picks it up and reorders it in place. Save parses a JSON body into a
 * calendar bean. It rejects names or descriptions that contain listed special characters, and
 * names already used by another calendar. It then modifies or creates the record and answers with
 * a small JSON status object. Most failures are logged and become message keys on the request or
 * error JSON, so the handlers return a view or response instead of passing the exception on.
 */
package com.cisco.appadmin.calendar.ui;

import com.cisco.appadmin.asc.service.ResponseType;
import com.cisco.appadmin.framework.controller.BaseController;
import com.cisco.config.Config;
import com.cisco.wf.admin.iaq.util.CacheUpdateNotificationException;
import com.cisco.wf.calendar.beans.CCCalendarBean;
import com.cisco.wf.calendar.beans.CCHolidayBean;
import com.cisco.wf.calendar.beans.CCSpecialDayBean;
import com.cisco.wf.calendar.service.CCCalendarService;
import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.Response;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.SessionAttributes;

/**
 * Request mappings sit under the calendar path. The model attribute named calendars is kept in the
 * HTTP session between requests, which is how the sort handler receives the list built by the list
 * handler.
 */
@Controller
@RequestMapping("/calendar/*.do")
@SessionAttributes("calendars")
public class CalendarWizardController extends BaseController {

    private static final String CALENDAR_ERROR_READ = "calendar.error.read";
    private static final String CALENDAR_ERROR_NOT_FOUND = "calendar.error.not.found";
    private static final String CALENDAR_LIST_JSP = "/calendar/calendar_list";
    private static final String CALENDAR_LIST_INC_JSP = "/calendar/calendar_list_inc";
    /**
     * Delete returns this redirect on every path, so after any delete attempt the browser reloads
     * the list through list.do.
     */
    private static final String REDIRECT_TO_LIST_CONTROLLER = "redirect:/calendar/list.do";
    private static final String CALENDAR_EDIT_JSP = "/calendar/calendar_edit";
    private static final String CALENDAR_PREVIEW_JSP = "/calendar/calendar_preview";
    private static final String DELETE_ERROR_KEY = "calendar.delete.error";
    private static final String LIST_ERROR_KEY = "calendar.list.error";
    private static final String LIST_SORT_ERROR_KEY = "calendar.list.sort.error";
    private static final String CALENDARS = "calendars";
    private static final String CALENDAR_ID = "calendarId";
    private static final String CALENDAR = "calendar";
    private static final String SORT_DIRECTION = "sortDirection";
    private static final String SORT_ASC = "asc";
    /**
     * Only this value reverses the order; asc or any other string sorts ascending.
     */
    private static final String SORT_DEC = "dec";
    private static final String STATUS_RECORDS_KEY = "status.records";

    private static final String DUPLICATE_CALENDAR_NAME_ERROR = "calendar.error.name.duplicate";
    private static final String VALIDATE_CALENDAR_DESCRIPTION_ERROR = "calendar.error.description.invalidcharacters";
    private static final String VALIDATE_CALENDAR_NAME_ERROR = "calendar.error.name.invalidcharacters";

    private static final String SAVE_FAILED_ERROR = "calendar.error.save";

    private static final String ACTION = "action";
    private static final String ACTION_CREATE = "create";
    private static final String ACTION_EDIT = "edit";

    /**
     * MAX_CALENDARS is the key read from the properties file, while MAX_CALENDARS_LIMIT is the
     * model attribute name the list page reads. The default of 50 applies when the property cannot
     * be read or parsed.
     */
    private static final String MAX_CALENDARS = "appadmin.maxcalendars";
    private static final String APPADMIN_PROPS = "appadmin.properties";
    private static final String MAX_CALENDARS_LIMIT = "maxCalendars";
    private static final int DEFAULT_MAX_CALENDARS_LIMIT = 50;
    private static final String CALENDAR_NOTIFY_CACHE_ERROR = "calendar.notify.cache.error";

    /**
     * All handlers share this one service instance, which is created here with new.
     */
    private final CCCalendarService calendarService = new CCCalendarService();
    private final Comparator<CCCalendarBean> ccComparator = new Comparator<CCCalendarBean>() {
        @Override
        public int compare(CCCalendarBean c1, CCCalendarBean c2) {
            // Orders by name with a Collator for the default locale, fetched on each comparison,
            // so the ordering follows locale collation rules rather than raw character codes.
            return Collator.getInstance().compare(c1.getName(), c2.getName());
        }
    };

    /**
     * This Gson instance parses the save body and writes every JSON response and model attribute.
     * Dates are read and written as day, abbreviated month name and four-digit year.
     */
    private Gson gson = new GsonBuilder().setDateFormat("dd-MMM-yyyy").create();

    @RequestMapping(value = "/calendar/list.do", method = RequestMethod.GET)
    public String listCalendars(HttpServletRequest request, final Model model) {
        log("CalendarWizardController.listCalendars() - request_type: list.do");
        try {

            List<CCCalendarBean> calList = this.calendarService.getAllCalendarsInDB();
            log("CalendarWizardController: List of Calendars: " + calList);
            // Sorting ascending here matches the SORT_DIRECTION set below. The list is sorted in
            // place before it goes into the model and so into the session.
            sort(calList, SORT_ASC);
            String msg = getMessage(STATUS_RECORDS_KEY, request.getLocale());
            // With 12 calendars the saved message is 12 followed by the localized status.records
            // text.
            saveMessage(request, calList.size() + " " + msg);
            model.addAttribute(CALENDARS, calList);
            model.addAttribute(MAX_CALENDARS_LIMIT, getMaxCalendarLimit());
            model.addAttribute(SORT_DIRECTION, SORT_ASC);
        } catch (Exception e) {
            log("CalendarWizardController: Exception while getting list of calendars", e);
            saveErrorKey(request, LIST_ERROR_KEY);
        }
        return CALENDAR_LIST_JSP;
    }

    @RequestMapping(value = "/calendar/sort.do", method = RequestMethod.GET)
    public String sortCalendars(HttpServletRequest request, final Model model,
            @RequestParam(value = SORT_DIRECTION, required = true) final String sortDir,
            @ModelAttribute(CALENDARS) List<CCCalendarBean> calList) {
        log("CalendarWizardController.sortCalendars() - request_type: sort.do");
        try {
            // Sorting changes the session list itself, so the next sort request starts from this
            // order.
            sort(calList, sortDir);
            String msg = getMessage(STATUS_RECORDS_KEY, request.getLocale());
            saveMessage(request, calList.size() + " " + msg);
            model.addAttribute(CALENDARS, calList);
            model.addAttribute(SORT_DIRECTION, sortDir);
        } catch (Exception e) {
            log("CalendarWizardController: Exception in sorting calendars: ", e);
            saveErrorKey(request, LIST_SORT_ERROR_KEY);
        }
        return CALENDAR_LIST_INC_JSP;

    }

    private void sort(List<CCCalendarBean> calendars, final String sortDir) {
        // Any direction other than dec keeps the ascending comparator, so a missing or misspelled
        // value gives ascending order rather than an error.
        Comparator<CCCalendarBean> comparator = (SORT_DEC.equals(sortDir)) ? Collections
                .reverseOrder(this.ccComparator)
                : this.ccComparator;
        Collections.sort(calendars, comparator);
    }

    @RequestMapping(value = "/calendar/delete.do", method = RequestMethod.GET)
    public String deleteCalendar(HttpServletRequest request,
            @RequestParam(value = CALENDAR_ID, required = true) final int calendarId) {
        log("CalendarWizardController: deleteCalendar() - request_type: delete.do, Id = " + calendarId);
        try {
            // When the database status check fails, the delete is skipped and the user goes
            // straight back to the list.
            if (!validateDBStatus(request)) {
                log("CalendarWizardController: deleteCalendar() - DB validation failed.");
                return REDIRECT_TO_LIST_CONTROLLER;
            }
            this.calendarService.deleteCalendarFromDB(calendarId);
        } catch (CacheUpdateNotificationException e) {
            log("CalendarWizardController.deleteCalendar(): CacheUpdateNotificationException occured in notifying to update cache ",
                    e);
            saveErrorKey(request, CALENDAR_NOTIFY_CACHE_ERROR);
        } catch (Exception e) {
            log("CalendarWizardController: Exception in deleting Calendar. Id : " + calendarId, e);
            saveErrorKey(request, DELETE_ERROR_KEY);
        }
        return REDIRECT_TO_LIST_CONTROLLER;
    }
    
    public boolean isSpecialCharString(String sInputString) {
        // The lookahead is anchored at the start and succeeds when any listed character appears
        // later in the text. The dot does not match line terminators, so only text before the
        // first line break is checked. For example, Sales/Support returns true and Main Office
        // returns false.
        String sRegExp = "^(?=.*[&()\\\\{}:\"',?/*+<>|%])";
        Pattern pattern = Pattern.compile(sRegExp);
        Matcher matcher = pattern.matcher(sInputString);
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    @RequestMapping(value = "/calendar/save.do", method = RequestMethod.POST)
    public void saveCalendar(final HttpServletRequest request, final HttpServletResponse response,
            @RequestBody final String requestBody) {
        log("CalendarWizardController.saveCalendar() - request_type: save.do");
        log("Calendar Data for Save : " + requestBody);
        String msg = "";
        try {

            // The parsed bean already has its holiday and special-day flags set and its version
            // forced to 1.
            CCCalendarBean ccCalendarBean = getCalendarBean(requestBody);

            //Check if the Calendar name has any special characters - IF YES: DO NOT continue
                
           boolean bIsSpecialChar = isSpecialCharString(ccCalendarBean.getName());
           // A rejected name sends an error response and returns before any database lookup or
           // write.
           if (bIsSpecialChar == true)
           {
           	log("CalendarWizardController.saveCalendar(): Enter a valid Name, Special characters are not allowed. ");
                buildErrorResponse(response, MessageFormat.format(getMessage(VALIDATE_CALENDAR_NAME_ERROR, request.getLocale()),
                        ccCalendarBean.getName()));
                return;
           	
           }
            //Check if the Calendar description has any special characters - IF YES: DO NOT continue
                
           boolean bIsSpecialCharDesc = isSpecialCharString(ccCalendarBean.getDescription());
           // The description gets the same character check, and a match likewise stops the save
           // before touching the database.
           if (bIsSpecialCharDesc == true)
           {
           	log("CalendarWizardController.saveCalendar(): Enter a valid Description, Special characters are not allowed.. ");
                buildErrorResponse(response, MessageFormat.format(getMessage(VALIDATE_CALENDAR_DESCRIPTION_ERROR, request.getLocale()),
                        ccCalendarBean.getDescription()));
                return;
           	
           }

            // Lookup by name decides between refusing, editing and creating, as the branches below
            // show.
            Optional<CCCalendarBean> maybeCalBean = this.calendarService.getCalendarByName(ccCalendarBean.getName());
            if (maybeCalBean.isPresent()) {
                // Same name with another id is a clash. Saving a new calendar with id 0 while a
                // calendar named Weekdays has id 7: since 7 differs from 0, the save is refused.
                if (maybeCalBean.get().getId() != ccCalendarBean.getId()) {
                    log("CalendarWizardController.saveCalendar(): Duplicate Calendar Name. Save aborted.");
                    buildErrorResponse(response,
                            MessageFormat.format(getMessage(DUPLICATE_CALENDAR_NAME_ERROR, request.getLocale()),
                                    ccCalendarBean.getName()));
                    return;
                }
                // Same name and same id is an edit that keeps the current name.
                this.calendarService.modifyCalendarInDB(ccCalendarBean);
                msg = "Successfully edited Calendar in Server. Calendar Id: " + ccCalendarBean.getId();
            } else if (ccCalendarBean.getId() != 0) {
                this.calendarService.modifyCalendarInDB(ccCalendarBean);
                msg = "Successfully edited Calendar in Server. Calendar Id: " + ccCalendarBean.getId();
            } else {
                // Id 0 with an unused name creates a new record, and the new id from the service
                // goes into the success message.
                int calId = this.calendarService.createCalendarRecord(ccCalendarBean);
                msg = "Successfully created Calendar in Server. Calendar Id: " + calId;
            }
            log("CalendarWizardController.saveCalendar(): " + msg);
            buildSuccessResponse(response, msg);
        } catch (CacheUpdateNotificationException e) {
            log("CalendarWizardController.saveCalendar(): CacheUpdateNotificationException occured in notifying to update cache ",
                    e);
            // Cache notification failure gets its own localized message, separate from the generic
            // save failure below.
            buildErrorResponse(response, getMessage(CALENDAR_NOTIFY_CACHE_ERROR, request.getLocale()));
        } catch (Exception e) {
            log("CalendarWizardController.saveCalendar(): Exception in create or edit calendar in Server. ", e);
            buildErrorResponse(response, getMessage(SAVE_FAILED_ERROR, request.getLocale()));
        }
    }

    /**
     * Builds the bean from the request JSON, then derives the two flags from the lists it carries
     * rather than trusting flags sent by the client.
     */
    private CCCalendarBean getCalendarBean(String calendarJson) {
        CCCalendarBean ccCalendarBean = gson.fromJson(calendarJson, CCCalendarBean.class);
        Optional<List<CCSpecialDayBean>> specialDays = Optional.fromNullable(ccCalendarBean.getSpecialDays());
        // Null and empty lists both clear the flag, so it is true only when at least one special
        // day was sent.
        if (specialDays.isPresent() && !(specialDays.get().isEmpty())) {
            ccCalendarBean.setHasSpecialDays(true);
        } else {
            ccCalendarBean.setHasSpecialDays(false);
        }

        Optional<List<CCHolidayBean>> holidays = Optional.fromNullable(ccCalendarBean.getHolidays());
        // Holidays follow the same rule: the flag is set only for a non-null, non-empty list.
        if (holidays.isPresent() && !(holidays.get().isEmpty())) {
            ccCalendarBean.setHasholidays(true);
        } else {
            ccCalendarBean.setHasholidays(false);
        }
        // Version is always 1 from UI.
        ccCalendarBean.setVersion((short) 1);
        return ccCalendarBean;
    }

    private void buildSuccessResponse(final HttpServletResponse response, final String successMsg) {
        try {
            // The body has two keys, status and successMsg. The HTTP status is left at its
            // default, unlike the error path.
            Map<String, String> successJson = new HashMap<String, String>(2);
            successJson.put("status", ResponseType.SUCCESS.getResponseMsg());
            successJson.put("successMsg", successMsg);
            response.setContentType("application/json");
            response.getWriter().write(gson.toJson(successJson));
        } catch (IOException ex) {
            log("IOException occurred while writing the response", ex);
        }
    }

    private void buildErrorResponse(final HttpServletResponse response, final String errorResponseMsg) {
        try {
            Map<String, String> errorJson = new HashMap<String, String>(2);
            errorJson.put("errorMsg", errorResponseMsg);
            errorJson.put("status", ResponseType.FULL_FAILURE.getResponseMsg());
            response.setContentType("application/json");
            // Every error, including validation and duplicate-name refusals, is sent with HTTP
            // 500, so the client can tell failure by the status code as well as by the status
            // field.
            response.setStatus(Response.Status.INTERNAL_SERVER_ERROR.getStatusCode());
            response.getWriter().write(gson.toJson(errorJson));
        } catch (IOException ex) {
            log("IOException occurred while writing the response", ex);
        }
    }

    @RequestMapping(value = "/calendar/addNew.do", method = RequestMethod.GET)
    public String addNewCalendar(final HttpServletRequest request, final Model model) {
        log("CalendarWizardController: addNewCalendar() - request_type: addNew.do");
        CCCalendarBean calendarBean = new CCCalendarBean();
        // A fresh bean is serialized so the edit page starts from the bean's default field values,
        // and the action tells the page it is creating.
        model.addAttribute(CALENDAR, gson.toJson(calendarBean));
        model.addAttribute(ACTION, ACTION_CREATE);
        return CALENDAR_EDIT_JSP;
    }

    @RequestMapping(value = "/calendar/edit.do", method = RequestMethod.GET)
    public String editCalendar(final HttpServletRequest request, final Model model,
            @RequestParam(value = CALENDAR_ID, required = true) String calId) {
        log("CalendarWizardController: editCalendar() - request_type: edit.do. CalendarId: " + calId);
        try {
            // A non-numeric calId throws NumberFormatException, and an absent calendar throws from
            // get(). Both are only logged, so the edit page still renders; for an absent calendar,
            // calendarId is set but calendar and action are not.
            Optional<CCCalendarBean> calendarBean = this.calendarService
                    .getCalendarFromDB(Integer.parseInt(calId));
            model.addAttribute(CALENDAR_ID, calId);
            model.addAttribute(CALENDAR, gson.toJson(calendarBean.get()));
            model.addAttribute(ACTION, ACTION_EDIT);
        } catch (Exception e) {
            log("CalendarWizardController.editCalendar(): Exception in getting calendar details. ", e);
        }
        return CALENDAR_EDIT_JSP;
    }

    @RequestMapping(value = "/calendar/preview.do", method = RequestMethod.GET)
    public String previewCalendar(final HttpServletRequest request, final Model model,
            @RequestParam(value = CALENDAR, required = true) int calendar) {
        log("CalendarWizardController: previewCalendar() - request_type: preview.do. CALENDAR: " + calendar);
        try {
            Optional<CCCalendarBean> mayBeCalendar = this.calendarService.getCalendarFromDB(calendar);
            // An absent calendar is reported with the not-found key, while an exception during the
            // read uses the separate read-error key.
            if (mayBeCalendar.isPresent()) {
                model.addAttribute(CALENDAR, gson.toJson(mayBeCalendar.get()));
            } else {
                saveErrorKey(request, CALENDAR_ERROR_NOT_FOUND);
            }
        } catch (Exception e) {
            log("CalendarWizardController.previewCalendar(): Exception in getting calendar details. ", e);
            saveErrorKey(request, CALENDAR_ERROR_READ);
        }
        return CALENDAR_PREVIEW_JSP;
    }

    private int getMaxCalendarLimit() {
        int maxCalendars = DEFAULT_MAX_CALENDARS_LIMIT;
        try {
            Properties prop = Config.getProperties(APPADMIN_PROPS);
            // A missing property makes getProperty return null and parseInt throw, so the catch
            // keeps the default of 50; a value such as 80 replaces it.
            maxCalendars = Integer.parseInt(prop.getProperty(MAX_CALENDARS));
        } catch (Exception e) {
            log("CalendarWizardController.getMaxCalendarLimit(): Exception in getting max calendar limit. ", e);
        }
        return maxCalendars;
    }
}
