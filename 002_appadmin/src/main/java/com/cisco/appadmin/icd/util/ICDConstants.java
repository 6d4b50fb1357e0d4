/*
 * Holds the shared constants for the application admin pages as an interface made only of static
 * final fields: configuration names, resource pool model codes and expression prefixes, report
 * type codes, request parameter names, dispatch action keys, view page names, and one property
 * file with its key. Each String and int here is a compile-time constant, so Java copies its value
 * into every class that reads it. Changing a value therefore takes effect only after those classes
 * are recompiled too.
 */
package com.cisco.appadmin.icd.util;

/**
 * Constants used in the ICD application admin TAPIs
 */
public interface ICDConstants {

    /**
     * Dotted base name of a text resource bundle; the bundle has to be found under exactly this
     * name on the classpath.
     */
    public static final String RESOURCE_BUNDLE = "com.cisco.appadmin.text.resources.ICDRB";

   /**
    * constant distinct string for use in acd direcotry
    */
    public static final String CONFIGNAME = "iaqjtapi";

    /**
     * Workforce JTAPI config name
     */
    public static final String WFJTAPI_CONFIGNAME = "wfjtapi";

    /**
     * Resource pool model type for the resource pool using skills
     */
    public static final int RESOURCE_POOL_MODEL_SKILLS = 0;

    /**
     * Resource pool model type for the resource pool using Resource groups
     */
    public static final int RESOURCE_POOL_MODEL_GROUP = 1;

    /**
     * Both model prefixes are three characters long and differ in their first two, so a startsWith
     * check tells the models apart, and substring(3) strips either one: "RG:" plus "x" gives
     * "RG:x", and substring(3) gives "x".
     */
    public static final String RP_RG_EXPRESSION = "RG:";

    public static final String RP_SKILLS_EXPRESSION = "SK:";

    /**
     * A single character, so splitting on it needs no regex escaping.
     */
    public static final String SKILL_SEPARATOR = ";";

    /**
     * Int codes here are unique only within their own group: 2 is also TYPE_RESOURCE, and 1 is
     * both RESOURCE_POOL_MODEL_GROUP and TYPE_CSD. An int on its own does not show which group it
     * came from.
     */
    public static final int SUPERVISOR = 2;

    public static final int BOGUS_ID = 1111;

    // Report Type
    public static final int TYPE_CSD = 1;
    /**
     * Report type codes run from 1 to 5 with no gaps, starting at TYPE_CSD, and no two codes share
     * a value.
     */
    public static final int TYPE_RESOURCE = 2;
    public static final int TYPE_SKILL = 3;
    public static final int TYPE_RESOURCE_GROUP = 4;
    public static final int TYPE_ID = 5;

    // Request parameter for the rmjtapi configuration.
    public static final String CCM_USER_REQ = "ccmUser";
    public static final String CCM_PWD_REQ = "ccmPassword";
    /**
     * Fixed lowercase key names, distinct from the ccmUser and ccmPassword request parameter names
     * above.
     */
    public static final String RMJTAPI_USERNAME = "username";
    public static final String RMJTAPI_PASSWORD = "password";
    public static final String RMJTAPI_PROVIDER = "callmanager";



    // Request parameter that is used by dispatch action
    public static final String RMJTAPI_REQ = "rmjtapi";
    /**
     * Each request value is the first segment of its own group of action keys below, so "rg" leads
     * "rg.list" and "team" leads "team.sort". DELETERESOURCE_LIST is the one key that starts with
     * "deleteresource." and not "resource.".
     */
    public static final String SKILLS_REQ = "skill";
    public static final String RESOURCE_REQ = "resource";
    public static final String RESOURCEGROUP_REQ = "rg";
    public static final String CSD_REQ = "csd";
    public static final String BULKSKILL_REQ = "bulkskill";
    public static final String ABR_REQ = "abr";
    public static final String TEAM_REQ = "team";

    // RMJTAPI related
    public static final String RMJTAPI_CONFIGURE = "rmjtapi.configure";
    /**
     * Keys are case-sensitive, so "rmjtapi.updateOnlyLDAP" matches only when spelled in that exact
     * mixed case.
     */
    public static final String RMJTAPI_UPDATE = "rmjtapi.update";
    public static final String RMJTAPI_UPDATEONLYLDAP = "rmjtapi.updateOnlyLDAP";
    public static final String RMJTAPI_CANCEL = "rmjtapi.cancel";
    public static final String RMJTAPI_CANCELUPDATE = "rmjtapi.cancelUpdate";

    // Skill Action constants
    public static final String SKILLS_LIST = "skill.list";
    public static final String SKILLS_SORT = "skill.sort";
    /**
     * SKILLS_DELETE is a leading part of SKILLS_DELETE_CONFIRMED, so compare keys with equals; a
     * prefix test on the shorter key would also match the longer one.
     */
    public static final String SKILLS_DELETE = "skill.delete";
    public static final String SKILLS_DELETE_CONFIRMED = "skill.delete.confirmed";
    public static final String SKILLS_CONFIGURE = "skill.configure";
    public static final String SKILLS_CANCEL = "skill.cancel";
    public static final String SKILLS_UPDATE = "skill.update";
    public static final String SKILLS_OPENREPORT = "skill.openreport";

    // Resource Action constants
    public static final String RESOURCE_LIST = "resource.list";
    /**
     * Starts with the value of RESOURCE_LIST, so, as with the skill keys, only an exact comparison
     * tells the two apart.
     */
    public static final String RESOURCE_LIST_OPENREPORT = "resource.list.openreport";
    public static final String RESOURCE_SORT = "resource.sort";
    public static final String RESOURCE_DELETE = "resource.delete";
    public static final String RESOURCE_CANCEL = "resource.cancel";
    public static final String RESOURCE_OPENREPORT = "resource.openreport";
    public static final String RESOURCE_CONFIGURE = "resource.configure";
    public static final String RESOURCE_UPDATE = "resource.update";
    public static final String DELETERESOURCE_LIST = "deleteresource.list";

    // ResourceGroup Action constants
    public static final String RESOURCEGROUP_LIST = "rg.list";
    public static final String RESOURCEGROUP_SORT = "rg.sort";
    /**
     * "rg.delete" is a leading part of "rg.delete.confirmed", so the same exact-match rule holds
     * here.
     */
    public static final String RESOURCEGROUP_DELETE = "rg.delete";
    public static final String RESOURCEGROUP_DELETE_CONFIRMED = "rg.delete.confirmed";
    public static final String RESOURCEGROUP_CANCEL = "rg.cancel";
    public static final String RESOURCEGROUP_OPENREPORT = "rg.openreport";
    public static final String RESOURCEGROUP_CONFIGURE = "rg.configure";
    public static final String RESOURCEGROUP_UPDATE = "rg.update";

    // CSD Action constants
    public static final String CSD_LIST = "csd.list";
    public static final String CSD_CONFIGURE_CANCEL = "csd.configure.cancel";
    public static final String CSD_SORT = "csd.sort";
    public static final String CSD_DELETE = "csd.delete";
    /**
     * CSD_CONFIGURE is a leading part of CSD_CONFIGURE_CANCEL, CSD_CONFIGURE_NEXT and
     * CSD_CONFIGURE_TYPE, so checks on "csd.configure" must use equals.
     */
    public static final String CSD_CONFIGURE = "csd.configure";
    public static final String CSD_CONFIGURE_NEXT = "csd.configure.next";
    public static final String CSD_RG_SHOWRESOURCES = "csd.rg.showresources";
    public static final String CSD_RG_UPDATE = "csd.rg.update";
    public static final String CSD_OPENREPORT = "csd.openreport";
    public static final String CSD_SKILLS_OPENREPORT = "csd.skills.openreport";
    public static final String CSD_SKILLS_SHOWRESOURCES = "csd.skills.showresources";
    public static final String CSD_SKILLS_UPDATE = "csd.skills.update";
    public static final String CSD_SKILLS_CANCEL = "csd.skills.cancel";
    /**
     * The key text, "csd.skills.reloadrscsel", does not follow the constant's name; search by this
     * value when tracing where the action is handled.
     */
    public static final String CSD_SKILLS_UPDATE_AFTER_RSCSEL = "csd.skills.reloadrscsel";
    public static final String CSD_CONFIGURE_TYPE = "csd.configure.type";

    // Bulk Skill constants
    public static final String BULKSKILL_LIST = "bulkskill.list";
      public static final String BULKSKILL_SORT = "bulkskill.sort";
      public static final String BULKSKILL_CANCEL = "bulkskill.cancel";
      public static final String BULKSKILL_ADD = "bulkskill.add";
      public static final String BULKSKILL_DEL = "bulkskill.del";
      public static final String BULKSKILL_UPDATE = "bulkskill.update";

    // Team constants
    public static final String TEAM_LIST = "team.list";
    public static final String TEAM_SORT = "team.sort";
    public static final String TEAM_DELETE = "team.delete";
    public static final String TEAM_CANCEL = "team.cancel";
    public static final String TEAM_OPENREPORT = "team.openreport";
    public static final String TEAM_CONFIGURE = "team.configure";
    public static final String TEAM_UPDATE = "team.update";

    // ABR constants
    public static final String ABR_LIST = "abr.list";
    /**
     * The abr group has only list, update and cancel keys; it has no sort, delete or report key.
     */
    public static final String ABR_UPDATE = "abr.update";
    public static final String ABR_CANCEL = "abr.cancel";

    // Feature JSP
    public static final String RMJTAPI_CONFIGURE_JSP = "icd_rmjtapi_configure.jsp";
    /**
     * Most view names are bare file names with no directory part.
     */
    public static final String RMJTAPI_CONFIGURE_RESULTS_JSP = "icd_rmjtapi_configure_results.jsp";
    /**
     * Unlike the other view names, this one is a path that starts with a slash and has no .jsp
     * ending.
     */
    public static final String MAINMENU_JSP = "/appadmin/main";
    public static final String SKILLS_LIST_JSP = "icd_skill_list.jsp";
    public static final String SKILLS_CONFIGURE_JSP = "icd_skill_configure.jsp";
    public static final String SKILLS_REPORT_JSP = "icd_skill_report.jsp";
    public static final String SKILLS_DELETE_ERROR_JSP = "icd_skill_delete_error.jsp";
    public static final String RESOURCE_LIST_JSP = "icd_resource_list.jsp";
    public static final String RESOURCE_LIST_REPORT_JSP = "icd_resource_list_report.jsp";
    public static final String RESOURCE_CONFIGURE_JSP = "icd_resource_configure.jsp";
    public static final String RESOURCE_REPORT_JSP = "icd_resource_report.jsp";
    public static final String DELETE_RESOURCE_LIST_JSP = "icd_deleteresources_list.jsp";
    public static final String RESOURCEGROUP_LIST_JSP = "icd_rg_list.jsp";
    public static final String RESOURCEGROUP_CONFIGURE_JSP = "icd_rg_configure.jsp";
    public static final String RESOURCEGROUP_REPORT_JSP = "icd_rg_report.jsp";
    public static final String RESOURCEGROUP_DELETE_WARNING_JSP = "icd_rg_delete_warning.jsp";
    /**
     * Both the list and configure page names spell "esd", not "csd" as CSD_RG_CONFIGURE_JSP does,
     * so look for these files under the names given here.
     */
    public static final String CSD_LIST_JSP = "icd_esd_list.jsp";
    public static final String CSD_CONFIGURE_JSP = "icd_esd_configure.jsp";
    public static final String CSD_RG_CONFIGURE_JSP = "icd_csd_rg_configure.jsp";
    /**
     * Shared by all features, not tied to one of the groups above.
     */
    public static final String ERROR_JSP = "error.jsp";
    public static final String CSD_RG_REPORT_JSP = "icd_csd_rg_report.jsp";
    public static final String CSD_SKILLS_CONFIGURE_JSP = "icd_csd_skills_configure.jsp";
    public static final String CSD_SKILLS_SHOWRESOURCES_JSP = "icd_csd_skills_showresources.jsp";
    public static final String CSD_SKILLS_REPORT_JSP = "icd_csd_skills_report.jsp";
    public static final String BULKSKILL_LIST_JSP = "icd_bulkskill_list.jsp";
    public static final String BULKSKILL_ADD_JSP = "icd_bulkskill_add.jsp";
    public static final String ABR_SETTING_JSP = "icd_abr_setting.jsp";
    /**
     * The name's "configure_results" wording differs from the constant's SETTING_RESULTS; the file
     * is found by this string.
     */
    public static final String ABR_SETTING_RESULTS_JSP = "icd_abr_configure_results.jsp";
    public static final String TEAM_LIST_JSP = "icd_team_list.jsp";
    public static final String TEAM_CONFIGURE_JSP = "icd_team_configure.jsp";
    public static final String TEAM_REPORT_JSP = "icd_team_report.jsp";

    /**
     * Capitalised, so an equals check against "default" in lowercase returns false.
     */
    public final static String DEFAULT = "Default";

    /**
     * Bare file name with no directory part; the key below is a full dotted key within this file.
     */
    public static final String SUBSYSTEM_RMCM_PROPERTYFILE = "SubsystemRmCm.properties";
    /**
     * The key is split across two lines, but it is one String literal, so the value is the whole
     * dotted name.
     */
    public static final String MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL_PROP_KEY =
        "com.cisco.wf.subsystems.rmcm.moveAgentToNotReadyOnNonICDCall";

}
