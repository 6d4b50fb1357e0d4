package com.cisco.appadmin.hr.util;

/** 
 * @interface HrFileRestoreConstants
 *
 * Constants for the HRFileRestore page.
 * It stores the action keys, the resource bundle name and the pages used by the page.
 *
 */
public interface HrFileRestoreConstants {

	public static final String HRFILERESTORE_VIEW = "hr.filerestore";

	/**
	 * Action keys are built from the view key, for example "hr.filerestore.restore", so changing
	 * the view key changes every action key.
	 */
	public static final String HRFILERESTORE_RESTORE = HRFILERESTORE_VIEW +".restore";
	public static final String HRFILERESTORE_CANCEL = HRFILERESTORE_VIEW +".cancel";

	public static final String RESOURCE_BUNDLE = "com.cisco.appadmin.text.resources.HrFileRestoreRB";

	public static final String HRFILERESTORE_VIEW_JSP = "hr_filerestore.jsp";

	public static final String MAINMENU_JSP = "/appadmin/main";
}
