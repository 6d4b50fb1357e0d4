/*
 * Defines the prompt pages: the resource bundle class name, the JSP file names, the user class
 * name, and the int page codes that PromptManagementServlet.getPage turns into JSP names.
 */
package com.cisco.appadmin.filemgmt.prompts.util;

public interface PromptConstants {
    public static final String RESOURCE_BUNDLE = "com.cisco.appadmin.text.resources.PromptConfigRB";
    public static final String PROMPT_MGMT_DISPLAY_JSP = "prompt_mgmt_display.jsp";
    public static final String PROMPT_MGMT_CREATE_LANG_JSP = "prompt_mgmt_create_lang.jsp";
    public static final String PROMPT_MGMT_UPLOAD_JSP = "prompt_mgmt_upload.jsp";
    public static final String PROMPT_MGMT_UPLOAD_RESULTS_JSP = "prompt_mgmt_upload_results.jsp";
    public static final String PROMPT_MGMT_CREATE_FOLDER_JSP = "prompts_mgmt_create_folder.jsp";
    public static final String PROMPT_MGMT_RENAME_FOLDER_JSP = "prompt_mgmt_rename_folder.jsp";
    public static final String PROMPT_MGMT_RENAME_LANG_FOLDER_JSP = "prompt_mgmt_rename_langfolder.jsp";
    public static final String PROMPT_MGMT_DELETE_FOLDER_JSP = "prompt_mgmt_delete_folder.jsp";
    public static final String PROMPT_MGMT_RENAME_FILE_JSP = "prompt_mgmt_rename_file.jsp";
    public static final String PROMPT_MGMT_ERROR_JSP= "prompt_mgmt_error.jsp";
    public static final String PROMPT_MGMT_DELETE_LANG_FOLDER_JSP = "prompt_mgmt_delete_langfolder.jsp";
    /**
     * Same string that init assigns to userClassName and loads with Class.forName.
     */
    public static final String USER_PROMPT_CLASS="com.cisco.prompt.UserPrompt";
    /**
     * Page codes run from 0 to 10 and are matched by value, so each must stay distinct.
     * ScriptConstants uses the same numbers for the same pages.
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
}
