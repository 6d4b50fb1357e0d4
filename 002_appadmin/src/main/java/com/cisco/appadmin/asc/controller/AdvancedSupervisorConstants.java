/*
 * String constants for the advanced supervisor screens: view paths, names of list and sort
 * attributes, message keys for error and success text, and names used to pick data-access objects.
 * The private constructor blocks instantiation, so the values are reached only through static
 * references.
 */
package com.cisco.appadmin.asc.controller;

/**
 * AdvancedSupervisorConstants class holds different constants used in controller component
 * 
 */
public class AdvancedSupervisorConstants {

    /**
     * View paths start with a slash and carry no file extension.
     */
    public static final String ASC_LIST_JSP = "/asc/asc_list";
    public static final String ASC_EDIT_JSP = "/asc/asc_edit";

    public static final String ASSIGN_PROMPTS_JSP = "/asc/assign_prompts";
    public static final String ASC_LIST = "asclist";
    public static final String ASC_LIST_SORT_ORDER = "sortOrder";
    /**
     * The asc.* values are message keys, not display text; the words shown come from wherever
     * these keys are resolved, so renaming a key must be matched there.
     */
    public static final String LIST_ERROR_KEY = "asc.list.error";
    public static final String LIST_DB_CONN_ERROR_KEY = "asc.list.dbconnerror";
    
    public static final String SUPERVISOR_TEAMDATA_READ_ERROR = "asc.edit.teamdata.readerrror";
    public static final String SUPERVISOR_CAPABILITIES_READ_ERROR = "asc.edit.capabilities.readerror";
    public static final String SUPERVISOR_CAPABILITIES_SAVE_ERROR = "asc.edit.save.failure.msg";
    public static final String SUPERVISOR_CAPABILITIES_SAVE_PARTIAL_ERROR = "asc.edit.save.partial.failure.msg";
    
    
    public static final String ALL_TEAMS_READ_ERROR = "asc.edit.teams.readerror";
    public static final String VALIDATION_DOES_NOT_EXIST_ERROR = "asc.edit.save.validation.failure.msg";
    public static final String VALIDATION_AGENT_NOT_A_SUPERVISOR = "asc.edit.save.not_supervisor.failure.msg";
    /**
     * Data-access objects are selected by these names, not by class references.
     */
    public static final String ADVANCED_SUPERVISOR_DAO_NAME = "AdvancedSupervisorDAO";
    public static final String TEAM_DAO_NAME = "TeamDAO";
    
    public static final String SUPERVISOR_CAPABILITIES_SAVE_SUCCESS = "asc.edit.save.success.msg";
    public static final String ASC_ASSIGN_TEAMS_ERROR = "asc.assign.teams.error";
    public static final String ASC_ASSIGN_CAPABILITIES_ERROR = "asc.assign.capabilities.error";
    public static final String ASC_ASSIGN_APPLICATIONS_ERROR = "asc.assign.applications.error";
    public static final String ASC_ASSIGN_CAMPAIGNS_ERROR = "asc.assign.campaigns.error";
    public static final String ASC_ASSIGN_CALENDARS_ERROR = "asc.assign.calendars.error";
    
    public static final String ASC_VALIDATE_SUPERVISOR_ERROR = "asc.validate.supervisor.error";
    public static final String ASC_ASSIGN_QUEUE_CAPABILITY_ERROR = "asc.assign.queue.capabilities.error";
    public static final String SUPERVISOR_CAMPAIGN_READ_ERROR = "asc.edit.campaigndata.readerror";
    public static final String SUPERVISOR_APPLICATION_READ_ERROR = "asc.edit.applicationdata.readerror";
    public static final String SUPERVISOR_CALENDAR_READ_ERROR = "asc.edit.calendardata.readerror";
    
    private AdvancedSupervisorConstants() {}

}
