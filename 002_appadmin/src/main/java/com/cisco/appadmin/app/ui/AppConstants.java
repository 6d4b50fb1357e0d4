/*
 * Shared constants for the application administration UI: names of session and application
 * attributes, action command values, form field names and prefixes, value-type names, name
 * suffixes, separators and logout paths. Code that writes an attribute or form value and code that
 * reads it both refer to the same constant, so each key is spelled in one place. Changing a value
 * changes the key under which every user of that constant stores or looks up data, so anything
 * saved or submitted under the old text would no longer match.
 */
package com.cisco.appadmin.app.ui;

import com.cisco.appadmin.util.cfgvar.ConfigVarInt;
import com.cisco.appadmin.util.cfgvar.ConfigVarString;

public interface AppConstants {
	//
	// Session attributes
	//
	public static final String OPT_VARIABLES = "configVariables";
	public static final String SIM_VARIABLES = "simVariables";
	public static final String OPT_FIELDS = "appOptionalFields";
	/**
	 * Groups the three session attribute names defined just above. The array refers to those
	 * constants, so it follows their values, but a new session attribute must be added to it by
	 * hand.
	 */
	public static final String[] SESS_ATTRS_ARRAY = { OPT_VARIABLES,
			SIM_VARIABLES, OPT_FIELDS };
	//
	// Application attributes
	//
	public static final String SCRIPT_NAME = "script";
	public static final String INITIAL_SCRIPT = "initialScript";
	public static final String DEFAULT_SCRIPT = "defaultScript";
	public static final String SURVEY_SCRIPT = "surveyScript";
	public static final String TIMEOUT = "idleTimeout";
	public static final String CFG_VARS = "cfgVars";
	public static final String DEFAULT_VARS = "defaultCfgVars";
	public static final String SURVEY_VARS = "surveyCfgVars";
	public static final String SIM_VARS_ORDER = "simVarsOrder";
	/**
	 * A plain count rather than an attribute key, unlike the names around it.
	 */
	public static final int TOTAL_SIM_VARS = 20;
	public static final String SHARED_CTX = "sharedContext";
	
	//
	// Application action commands
	//
	public static final String CMD_UPDATE = "update";
	public static final String CMD_LIST = "list";
	public static final String CMD_CANCEL = "cancel";
	public static final String CMD_SORT = "sort";
	public static final String CMD_NEWCFG = "new_configuration";
	public static final String CMD_NEXT = "next";
	public static final String CMD_CFG = "configure";
	public static final String CMD_DELETE = "delete";
	public static final String CMD_RELOAD = "reload";
	public static final String CMD_RELOADAPP = "reloadApp";
	public static final String CMD_COPY = "copy";
	public static final String CMD_RELOADAPPS = "reloadApps";
	public static final String CMD_PLAYPROMPTS = "playPrompts";
	public static final String CMD_APP_TRIG_DELETE = "deletetriggers";
	public static final String CMD_SUMMARY = "summary";
	public static final String CMD_SUMMARY_UPDATE = "update_sum";
	
	//
	// Summary Report Updates
	//
	public static final String CMD_SELECT_PROPMT_APP = "app_select_prompt";
	public static final String CMD_SELECT_DOCUMENT_APP = "app_select_document";
	public static final String CMD_SELECT_GRAMMAR_APP = "app_select_grammar";
	
	//
	// Application attributes
	//
	public static final String OLDAPPNAME = "oldappname";
	public static final String APPNAME = "appname";
	public static final String DESC = "desc";
	public static final String APPID = "appid";
	public static final String SESSION = "session";
	public static final String ENABLED = "enabled";
	public static final String APPTYPE = "apptype";

	//
	// Prompt
	//
	public static final String PROMPTNAME = "promptName";

	//
	// Optional fields used in forms
	//
	public static final String SURVEYS = "surveys";
	public static final String DISPATCH_TEMPLATE = "dispatch_template";
	public static final String WXM_POST_CALL_SURVEY = "wxm_post_call_survey";
	public static final String WXM_POST_CALL_SURVEY_RADIO = "wxm_post_call_survey_radio";
	/**
	 * These end in an underscore and are prefixes, not complete field names.
	 */
	public static final String NAME_PREFIX = "name_";
	public static final String TYPE_PREFIX = "type_";	
	public static final String VALUE_PREFIX = "value_";
	/** Types of optional variable.*/
	public static final String STRING_TYPE = ConfigVarString.type;
	public static final String INTEGER_TYPE = ConfigVarInt.type;
	public static final String BOOLEAN_TYPE = Boolean.class.getName();

	/** Play Prompt Template.*/
	public static final String CMD_PLAYPROMPT = "pgd.play";
	public static final String PROMPT_FILE = "filename";
	public static final String PROMPT_DIR = "currentDir";
	
	//
	// CB Application name suffix
	//
	public static final String CB_SUFFIX = "_cb";
	/**
	 * Name suffixes, like CB_SUFFIX above, each begin with an underscore; the separators and
	 * trigger type name that follow are kept with them.
	 */
	public static final String HD_SUFFIX = "_hd";
    public static final String COLON = ":";
    public static final String COMMA = ",";
    public static final String SEMI_COLON = ";";
    public static final String HTTP_TRIGGER_TYPE = "Cisco HTTP Trigger";
    public static final String EB_SUFFIX = "_eb";
    public static final String PD_SUFFIX = "_pd";
    public static final String CUR_SUFFIX = "_cur";
    /**
     * Logout targets given as a path with a request_type query parameter, not a full URL, so the
     * host is not part of the constant.
     */
    public static final String APP_ADMIN_URI = "/appadmin/CRALogin/AppAdminLogin?request_type=logout";
    public static final String APP_USER_URI = "/appuser/appusermain?request_type=appuser.logout";
}
