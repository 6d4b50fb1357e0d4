/*
 * Names the resource bundle, JSP pages, user class and page-type numbers that DocumentMgmtServlet
 * uses. Its getPage method maps each page-type number to one of these pages and returns null for
 * any other number.
 */
package com.cisco.appadmin.filemgmt.document.util;

/*
  This interface is used to define constants and named desire to the Document Servlet.
*/
public interface DocumentConstants{
	 
	/**
	 * Returned by DocumentMgmtServlet.getResourceBundleClassName.
	 */
	public static final String RESOURCE_BUNDLE =			"com.cisco.appadmin.text.resources.DocumentConfigRB";
	public static final String DOC_MGMT_DISPLAY_JSP = 		"document_mgmt_display.jsp";
	public static final String DOC_MGMT_CREATE_LANG_JSP = 	"document_mgmt_create_lang.jsp";
	public static final String DOC_MGMT_UPLOAD_JSP = 		"document_mgmt_upload.jsp";
	public static final String DOC_MGMT_UPLOAD_RESULTS_JSP ="document_mgmt_upload_results.jsp";
	public static final String DOC_MGMT_CREATE_FOLDER_JSP ="document_mgmt_create_folder.jsp";
	public static final String DOC_MGMT_RENAME_FOLDER_JSP ="document_mgmt_rename_folder.jsp";
	public static final String DOC_MGMT_RENAME_LANG_FOLDER_JSP ="document_mgmt_rename_langfolder.jsp";
	public static final String DOC_MGMT_DELETE_FOLDER_JSP = "document_mgmt_delete_folder.jsp";
	public static final String DOC_MGMT_RENAME_FILE_JSP ="document_mgmt_rename_file.jsp";
	public static final String DOC_MGMT_ERROR_JSP ="document_mgmt_error.jsp";
	public static final String DOC_MGMT_DELETE_LANG_FOLDER_JSP ="document_mgmt_delete_langfolder.jsp";

	/**
	 * In init, this name is stored in userClassName before Class.forName runs. The name therefore
	 * stays set even when loading fails, and only a stack trace is printed.
	 */
	public static final String USER_DOCUMENT_CLASS =				"com.cisco.doc.UserDocument";
	//page types passed to getPage
	public static final int DISPLAY = 					0;
	/**
	 * GrammarMgmtServlet compares pageType with the literals 0 to 10 in this same order.
	 * Renumbering these constants changes the document mapping only.
	 */
	public static final int CREAT_LANG =				1;
	public static final int UPLOAD = 					2;
	/**
	 * getPage returns the same upload page for this value as for UPLOAD.
	 */
	public static final int UPLOAD_RESULTS = 			3;
	public static final int CREATE_FOLDER =				4;
	public static final int RENAME_FOLDER =				5;
	public static final int RENAME_LANG =				6;
	public static final int DEL_FOLDER =				7;
	public static final int RENAME_FILE =				8;
	public static final int ERROR =						9;
	public static final int DEL_LANG =					10;
}
