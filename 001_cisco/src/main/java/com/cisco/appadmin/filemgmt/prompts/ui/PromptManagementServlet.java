/*
 * Configures the shared file-management servlet for prompt files. init loads the prompt user
 * class, and the overrides supply the resource bundle, the servlet name and the JSP for each page
 * code. FileMgmtServlet calls getPage with the int codes from PromptConstants. Prompts have no
 * script refresh step, so refreshScript does nothing.
 */
package com.cisco.appadmin.filemgmt.prompts.ui;

import com.cisco.appadmin.filemgmt.prompts.util.PromptConstants;
import com.cisco.appadmin.filemgmt.ui.FileMgmtServlet;

import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;

public class PromptManagementServlet extends FileMgmtServlet implements
        PromptConstants {

    @Override
    public final void init(ServletConfig config) throws ServletException,
            UnavailableException {
        // Base initialisation runs first so that the servlet config, which log depends on, is
        // stored before the logging below.
        super.init(config);
        try {
            userClassName = "com.cisco.prompt.UserPrompt";
            // If the class cannot be loaded, the stack trace is printed and init still completes
            // normally.
            userClass = Class.forName(USER_PROMPT_CLASS);
            log("PromptManagementServlet.init() - USER_PROMPT_CLASS\t" + USER_PROMPT_CLASS);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getResourceBundleClassName() {
        return RESOURCE_BUNDLE;
    }

    @Override
    public String getServletName() {
        return "Prompt";
    }

    @Override
    public String getPage(int pageType) {
        log("PromptManagementServlet.getPage() - pageType\t" + pageType);
        if (pageType == DISPLAY) {
            return PROMPT_MGMT_DISPLAY_JSP;
        }else if(pageType == CREAT_LANG){
            return PROMPT_MGMT_CREATE_LANG_JSP;
        }else if(pageType == UPLOAD){
            return PROMPT_MGMT_UPLOAD_JSP;
        }else if(pageType == UPLOAD_RESULTS){
            return PROMPT_MGMT_UPLOAD_JSP;
        }else if(pageType == CREATE_FOLDER){
            return PROMPT_MGMT_CREATE_FOLDER_JSP;
        }else if(pageType == RENAME_FOLDER){
            return PROMPT_MGMT_RENAME_FOLDER_JSP;
        }else if(pageType == RENAME_LANG){
            return PROMPT_MGMT_RENAME_LANG_FOLDER_JSP;
        }else if(pageType == DEL_FOLDER){
            return PROMPT_MGMT_DELETE_FOLDER_JSP;
        }else if(pageType ==RENAME_FILE){
            return PROMPT_MGMT_RENAME_FILE_JSP;
        }else if(pageType == ERROR){
            return PROMPT_MGMT_ERROR_JSP;
        }else if(pageType == DEL_LANG){
            return PROMPT_MGMT_DELETE_LANG_FOLDER_JSP;
        }
        return null;
    }

    @Override
    public Hashtable refreshScript(HttpServletRequest req, boolean refreshApp,
            String srcFilePath) {
        // Callers get null here rather than an empty table, so they must check for it before
        // reading failed servers.
        return null;
    }
}
