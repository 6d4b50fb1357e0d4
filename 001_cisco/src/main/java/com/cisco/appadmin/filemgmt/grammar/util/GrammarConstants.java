/*
 * Names the resource bundle, JSP pages and user class that GrammarMgmtServlet uses. No page-type
 * numbers are defined here, so its getPage matches the literals 0 to 10 in the order
 * DocumentConstants gives them.
 */
package com.cisco.appadmin.filemgmt.grammar.util;

/*
  This interface is used to define constants and named desire to the Grammar Servlet.
*/
public interface GrammarConstants{
	 
	/**
	 * Returned by GrammarMgmtServlet.getResourceBundleClassName.
	 */
	public static final String RESOURCE_BUNDLE =			"com.cisco.appadmin.text.resources.GrammarConfigRB";
	public static final String GRAMMAR_MGMT_DISPLAY_JSP = "grammar_mgmt_display.jsp";
	public static final String GRAMMAR_MGMT_CREATE_LANG_JSP = "grammar_mgmt_create_lang.jsp";
	public static final String GRAMMAR_MGMT_UPLOAD_JSP = 	"grammar_mgmt_upload.jsp";
	public static final String GRAMMAR_MGMT_UPLOAD_RESULTS_JSP ="grammar_mgmt_upload_results.jsp";
	public static final String GRAMMAR_MGMT_CREATE_FOLDER_JSP ="grammar_mgmt_create_folder.jsp";
	public static final String GRAMMAR_MGMT_RENAME_FOLDER_JSP = "grammar_mgmt_rename_folder.jsp";
	public static final String GRAMMAR_MGMT_RENAME_LANG_FOLDER_JSP = "grammar_mgmt_rename_langfolder.jsp";
	public static final String GRAMMAR_MGMT_DELETE_FOLDER_JSP = "grammar_mgmt_delete_folder.jsp";
	public static final String GRAMMAR_MGMT_RENAME_FILE_JSP = "grammar_mgmt_rename_file.jsp";
	public static final String GRAMMAR_MGMT_ERROR_JSP ="grammar_mgmt_error.jsp";
	public static final String GRAMMAR_MGMT_DELETE_LANG_FOLDER_JSP ="grammar_mgmt_delete_langfolder.jsp";
	

	/**
	 * Loaded with Class.forName in init after userClassName is set. A missing class only prints a
	 * stack trace, so init still completes.
	 */
	public static final String USER_GRAMMAR_CLASS =				"com.cisco.grammar.UserGrammar";
	
}
