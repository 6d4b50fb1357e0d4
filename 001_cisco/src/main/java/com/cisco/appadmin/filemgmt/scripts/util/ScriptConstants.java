/*
 * Defines the script pages: the resource bundle class name, the JSP file names, the user class
 * name, and the int page codes that ScriptManagementServlet.getPage turns into JSP names.
 */
package com.cisco.appadmin.filemgmt.scripts.util;

public interface ScriptConstants {
    public static final String RESOURCE_BUNDLE = "com.cisco.appadmin.text.resources.ScriptConfigRB";
    public static final String SCRIPT_MGMT_DISPLAY_JSP = "script_mgmt_display.jsp";
    public static final String SCRIPT_MGMT_CREATE_LANG_JSP = "script_mgmt_create_lang.jsp";
    public static final String SCRIPT_MGMT_UPLOAD_JSP = "script_mgmt_upload.jsp";
    public static final String SCRIPT_MGMT_UPLOAD_RESULTS_JSP = "script_mgmt_upload_results.jsp";
    public static final String SCRIPT_MGMT_CREATE_FOLDER_JSP = "scripts_mgmt_create_folder.jsp";
    public static final String SCRIPT_MGMT_RENAME_FOLDER_JSP = "script_mgmt_rename_folder.jsp";
    public static final String SCRIPT_MGMT_RENAME_LANG_FOLDER_JSP = "script_mgmt_rename_langfolder.jsp";
    public static final String SCRIPT_MGMT_DELETE_FOLDER_JSP = "script_mgmt_delete_folder.jsp";
    public static final String SCRIPT_MGMT_RENAME_FILE_JSP = "script_mgmt_rename_file.jsp";
    public static final String SCRIPT_MGMT_ERROR_JSP= "script_mgmt_error.jsp";
    public static final String SCRIPT_MGMT_DELETE_LANG_FOLDER_JSP = "script_mgmt_delete_langfolder.jsp";
    public static final String SCRIPT_MGMT_REFRESH_ERROR="script_refresh_error.jsp";
    public static final String SCRIPT_MGMT_PROMPT_REFRESH="script_mgmt_prompt_refresh.jsp";
    public static final String SCRIPT_MGMT_PROMPT_REFRESH_ALL="refresh_scripts_apps.jsp";


	public static final String USER_SCRIPT_CLASS="com.cisco.script.UserScript";
    /**
     * Codes 0 to 10 match PromptConstants page for page. They are compared by value, so they must
     * stay distinct.
     */
    public static final int DISPLAY = 0;
    public static final int CREAT_LANG = 1;
    public static final int UPLOAD = 2;
    public static final int UPLOAD_RESULTS = 3;
    public static final int CREATE_FOLDER = 4;
    public static final int RENAME_FOLDER = 5;
    public static final int RENAME_LANG = 6;
    public static final int DEL_FOLDER = 7;
    public static final int RENAME_FILE = 8;
    public static final int ERROR = 9;
    public static final int DEL_LANG = 10;
	/**
	 * Codes 11 to 13 select the refresh pages. Their order differs from the order of the JSP
	 * constants above, so pair them by name rather than by position.
	 */
	public static final int PROMPT_REFRESH=11;
	public static final int REFRESH_ERROR=12;
	public static final int PROMPT_REFRESH_ALL =13;
}
