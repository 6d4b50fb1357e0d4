package com.cisco.appadmin.filemgmt.document.ui;

import com.cisco.appadmin.filemgmt.document.util.DocumentConstants;
import com.cisco.appadmin.filemgmt.ui.FileMgmtServlet;

import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;

/* Servlet that handles the document management user interface */

public class DocumentMgmtServlet extends FileMgmtServlet implements DocumentConstants{
   
	/**
	 * The base init runs first, then the user class is set. If the class cannot be found, only the
	 * stack trace is printed. userClassName is already assigned by then, and userClass keeps
	 * whatever value it held.
	 */
	public final void init(ServletConfig config) throws ServletException, UnavailableException{
		super.init(config);
		
		try {
			userClassName = USER_DOCUMENT_CLASS;
			userClass = Class.forName(USER_DOCUMENT_CLASS);
			log("DocumentMgmtServlet.init()\t- USER_DOCUMENT_CLASS\t"+USER_DOCUMENT_CLASS);
		}
		catch(ClassNotFoundException cnfe) {
			cnfe.printStackTrace();
		}
	}
	
	/*  Method from FileMgmtServlet
		returns the RESOURCE_BUNDLE variable from DocumentConstants
	*/      
	public String getResourceBundleClassName() {
		return RESOURCE_BUNDLE;
	}

	/* Method from FileMgmtServlet
		returns the name of this servlet
	*/
	public String getServletName() {
		// Returns this fixed name whatever name the servlet is given in its configuration.
		return "Document";
	}
	
	/*	Method from FileMgmtServlet
		returns the JSP page to forward to
	*/
	public String getPage(int pageType) {  	
	  	log("DocumentMgmtServlet.getPage() - pageType\t" + pageType);
		// Page types are the DocumentConstants values. UPLOAD and UPLOAD_RESULTS both lead to the
		// upload page. Any other number returns null.
		if (pageType == DISPLAY) {
			return DOC_MGMT_DISPLAY_JSP;
		} else if (pageType == CREAT_LANG) {
			return DOC_MGMT_CREATE_LANG_JSP;
		} else if (pageType == UPLOAD) {
			return DOC_MGMT_UPLOAD_JSP;
		} else if (pageType == UPLOAD_RESULTS){
			return DOC_MGMT_UPLOAD_JSP;
		}else if (pageType == CREATE_FOLDER) {
			return DOC_MGMT_CREATE_FOLDER_JSP;
		}else if (pageType == RENAME_FOLDER) {
			return DOC_MGMT_RENAME_FOLDER_JSP;
		}else if (pageType == RENAME_LANG) {
			return DOC_MGMT_RENAME_LANG_FOLDER_JSP;
		}else if (pageType == DEL_FOLDER) {
			return DOC_MGMT_DELETE_FOLDER_JSP;
		}else if (pageType == RENAME_FILE) {
			return DOC_MGMT_RENAME_FILE_JSP;
		}else if (pageType == ERROR) {
			return DOC_MGMT_ERROR_JSP;
		}else if (pageType == DEL_LANG) {
			return DOC_MGMT_DELETE_LANG_FOLDER_JSP;
		}
		return null;
	}
	/*
	No refresh is performed for documents; always returns null.
	*/
	public Hashtable refreshScript(HttpServletRequest req, boolean refreshApp, String srcFilePath){
		
	  	return null;
	}
}
