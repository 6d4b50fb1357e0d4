package com.cisco.appadmin.filemgmt.grammar.ui;

import com.cisco.appadmin.filemgmt.grammar.util.GrammarConstants;
import com.cisco.appadmin.filemgmt.ui.FileMgmtServlet;

import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;

/* Servlet that handles the grammar management user interface */

public class GrammarMgmtServlet extends FileMgmtServlet implements GrammarConstants{
   
	 /**
	  * The base init runs first, then the user class is set. If the class cannot be found, only
	  * the stack trace is printed. userClassName is already assigned by then, and userClass keeps
	  * whatever value it held.
	  */
	 public final void init(ServletConfig config) throws ServletException, UnavailableException{
		super.init(config);
		
		try {
			userClassName = USER_GRAMMAR_CLASS;
			userClass = Class.forName(USER_GRAMMAR_CLASS);
			log("GrammarMgmtServlet.init() - USER_GRAMMAR_CLASS\t"+USER_GRAMMAR_CLASS);
		}
		catch(ClassNotFoundException cnfe){
			cnfe.printStackTrace();
		}
	}
	
	/*
	Method from FileMgmtServlet
    returns the RESOURCE_BUNDLE variable from GrammarConstants
	*/
	public String getResourceBundleClassName() {
		return RESOURCE_BUNDLE;
	}
	/*
	Method from FileMgmtServlet that returns the name of this servlet
	*/
	public String getServletName() {
      // Returns this fixed name whatever name the servlet is given in its configuration.
      return "Grammar";
   }

	/*
	Method from FileMgmtServlet that returns the JSP page to forward to
	*/
	public String getPage(int pageType) {  	
		log("GrammarMgmtServlet.getPage() - pageType\t" + pageType);
		// The numbers follow DISPLAY through DEL_LANG in DocumentConstants, since GrammarConstants
		// defines no page types. Types 2 and 3 both give the upload page, and any other number
		// gives null.
		if (pageType == 0) {
			return GRAMMAR_MGMT_DISPLAY_JSP;
		} else if (pageType == 1) {
			return GRAMMAR_MGMT_CREATE_LANG_JSP;
		} else if (pageType == 2) {
			return GRAMMAR_MGMT_UPLOAD_JSP;
		} else if (pageType == 3){
			return GRAMMAR_MGMT_UPLOAD_JSP;
		}else if (pageType == 4) {
			return GRAMMAR_MGMT_CREATE_FOLDER_JSP;
		}else if (pageType == 5) {
			return GRAMMAR_MGMT_RENAME_FOLDER_JSP;
		}else if (pageType == 6) {
			return GRAMMAR_MGMT_RENAME_LANG_FOLDER_JSP;
		}else if (pageType == 7) {
			return GRAMMAR_MGMT_DELETE_FOLDER_JSP;
		}else if (pageType == 8) {
			return GRAMMAR_MGMT_RENAME_FILE_JSP;
		}else if (pageType == 9) {
			return GRAMMAR_MGMT_ERROR_JSP;
		}else if (pageType == 10) {
			return GRAMMAR_MGMT_DELETE_LANG_FOLDER_JSP;
		}
		return null;
	}
	/*
	No refresh is performed for grammars; always returns null.
	*/
	public Hashtable refreshScript(HttpServletRequest req, boolean refreshApp, String srcFilePath){
		return null;
	}
}
