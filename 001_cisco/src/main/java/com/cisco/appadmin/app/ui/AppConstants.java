/*
 * Gathers the constants the application pages share: session attribute names, command values,
 * field names and prefixes, widget name suffixes, separators and logout paths. Each string must
 * equal the name the reading page or handler uses, because only matching text links them.
 */
package com.cisco.appadmin.app.ui;

import com.cisco.appadmin.util.cfgvar.ConfigVarInt;
import com.cisco.appadmin.util.cfgvar.ConfigVarString;

public interface AppConstants {
    String OPT_VARIABLES = "configVariables";
    String SIM_VARIABLES = "simVariables";
    String OPT_FIELDS = "appOptionalFields";
    /**
     * Groups the three session attribute names declared above, in that order, so code can treat
     * them as one set.
     */
    String[] SESS_ATTRS_ARRAY = {OPT_VARIABLES, SIM_VARIABLES, OPT_FIELDS};

    String SCRIPT_NAME = "script";
    String INITIAL_SCRIPT = "initialScript";
    String DEFAULT_SCRIPT = "defaultScript";
    String SURVEY_SCRIPT = "surveyScript";

    String TIMEOUT = "idleTimeout";
    String CFG_VARS = "cfgVars";
    String DEFAULT_VARS = "defaultCfgVars";
    String SURVEY_VARS = "surveyCfgVars";
    String SIM_VARS_ORDER = "simVarsOrder";
    /**
     * Fixed count of 20, a compile-time constant copied into each class that uses it, so a change
     * needs those classes rebuilt.
     */
    int TOTAL_SIM_VARS = 20;
    String SHARED_CTX = "sharedContext";

    String CMD_UPDATE = "update";

    String CMD_LIST = "list";
    String CMD_CANCEL = "cancel";
    String CMD_SORT = "sort";

    String CMD_NEWCFG = "new_configuration";
    String CMD_NEXT = "next";
    String CMD_CFG = "configure";
    String CMD_DELETE = "delete";
    String CMD_RELOAD = "reload";
    String CMD_RELOADAPP = "reloadApp";

    String CMD_COPY = "copy";

    String CMD_RELOADAPPS = "reloadApps";
    String CMD_PLAYPROMPTS = "playPrompts";

    String CMD_APP_TRIG_DELETE = "deletetriggers";

    String CMD_SUMMARY = "summary";
    String CMD_SUMMARY_UPDATE = "update_sum";
    String CMD_SELECT_PROPMT_APP = "app_select_prompt";
    String CMD_SELECT_DOCUMENT_APP = "app_select_document";
    String CMD_SELECT_GRAMMAR_APP = "app_select_grammar";

    String OLDAPPNAME = "oldappname";
    String APPNAME = "appname";
    String DESC = "desc";
    String APPID = "appid";
    String SESSION = "session";
    String ENABLED = "enabled";
    String APPTYPE = "apptype";

    String PROMPTNAME = "promptName";

    // AA Surveys
    String SURVEYS = "surveys";
    String DISPATCH_TEMPLATE = "dispatch_template";
    String WXM_POST_CALL_SURVEY = "wxm_post_call_survey";
    String WXM_POST_CALL_SURVEY_RADIO = "wxm_post_call_survey_radio";
    String NAME_PREFIX = "name_";
    String TYPE_PREFIX = "type_";
    String VALUE_PREFIX = "value_";
    /**
     * STRING_TYPE and INTEGER_TYPE come from the ConfigVar classes, while BOOLEAN_TYPE is the
     * class name java.lang.Boolean.
     */
    String STRING_TYPE = ConfigVarString.type;
    String INTEGER_TYPE = ConfigVarInt.type;
    String BOOLEAN_TYPE = (Boolean.class).getName();

    // prompt controls
    String CMD_PLAYPROMPT = "pgd.play";
    String PROMPT_FILE = "filename";
    String PROMPT_DIR = "currentDir";

    // widget name decoration
    String CB_SUFFIX = "_cb";
    String HD_SUFFIX = "_hd";
    String EB_SUFFIX = "_eb";
    String PD_SUFFIX = "_pd";
    String CUR_SUFFIX = "_cur";


    // 'special' chars
    String COLON = ":";
    String COMMA = ",";
    String SEMI_COLON = ";";

    // 'misc' constants
    String HTTP_TRIGGER_TYPE = "Cisco HTTP Trigger";

    /**
     * Each logout path carries a fixed request_type query parameter naming the logout request.
     */
    String APP_ADMIN_URI = "/appadmin/CRALogin/AppAdminLogin?request_type=logout";
    String APP_USER_URI = "/appuser/appusermain?request_type=appuser.logout";

}
