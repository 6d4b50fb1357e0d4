/*
 * Configures the shared file-management servlet for script files and adds a refresh step after an
 * upload. getPage maps ScriptConstants page codes to JSP names. refreshScript builds script names
 * from request parameters and the uploaded file path. It asks ScriptManagementUtil to refresh each
 * one on every cluster node and, when requested, asks AppUtil to notify applications. A zip upload
 * is expanded through zipFileData so that each of its file entries is refreshed in turn, while any
 * other upload refreshes a single script. Failed server lists are returned in a Hashtable.
 */
package com.cisco.appadmin.filemgmt.scripts.ui;

import com.cisco.appadmin.filemgmt.scripts.util.ScriptConstants;
import com.cisco.appadmin.filemgmt.scripts.util.ScriptManagementUtil;
import com.cisco.appadmin.filemgmt.ui.FileMgmtServlet;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.appadmin.util.AppUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;

public class ScriptManagementServlet extends FileMgmtServlet implements
		ScriptConstants {

	@Override
	public final void init(ServletConfig config) throws ServletException,
			UnavailableException {
		super.init(config);
		try {
			userClassName = "com.cisco.script.UserScript";
			// If the class cannot be loaded, the stack trace is printed and init still completes
			// normally.
			userClass = Class.forName(USER_SCRIPT_CLASS);
			log("PromptManagementServlet.init() - USER_SCRIPT_CLASS\t"
					+ USER_SCRIPT_CLASS);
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
		return "Script";
	}

	@Override
	public String getPage(int pageType) {
		log("PromptManagementServlet.getPage() - pageType\t" + pageType);
		if (pageType == DISPLAY) {
			return SCRIPT_MGMT_DISPLAY_JSP;
		} else if (pageType == CREAT_LANG) {
			return SCRIPT_MGMT_CREATE_LANG_JSP;
		} else if (pageType == UPLOAD) {
			return SCRIPT_MGMT_UPLOAD_JSP;
		} else if (pageType == UPLOAD_RESULTS) {
			return SCRIPT_MGMT_UPLOAD_JSP;
		} else if (pageType == CREATE_FOLDER) {
			return SCRIPT_MGMT_CREATE_FOLDER_JSP;
		} else if (pageType == RENAME_FOLDER) {
			return SCRIPT_MGMT_RENAME_FOLDER_JSP;
		} else if (pageType == RENAME_LANG) {
			return SCRIPT_MGMT_RENAME_LANG_FOLDER_JSP;
		} else if (pageType == DEL_FOLDER) {
			return SCRIPT_MGMT_DELETE_FOLDER_JSP;
		} else if (pageType == RENAME_FILE) {
			return SCRIPT_MGMT_RENAME_FILE_JSP;
		} else if (pageType == ERROR) {
			return SCRIPT_MGMT_ERROR_JSP;
		} else if (pageType == DEL_LANG) {
			return SCRIPT_MGMT_DELETE_LANG_FOLDER_JSP;
		} else if (pageType == REFRESH_ERROR) {
			return SCRIPT_MGMT_REFRESH_ERROR;
		} else if (pageType == PROMPT_REFRESH) {
			return SCRIPT_MGMT_PROMPT_REFRESH;
		} else if (pageType == PROMPT_REFRESH_ALL) {
			return SCRIPT_MGMT_PROMPT_REFRESH_ALL;
		}
		return null;
	}

	@Override
	public Hashtable refreshScript(HttpServletRequest req, boolean refreshApp,
			String srcFilePath) {
		// Holds at most two entries, under SCRIPTS_FAILED_SERVER and APPS_FAILED_SERVER, each a
		// list of server names. An empty table means nothing failed or nothing was tried.
		Hashtable failedServers = new Hashtable();
		String script = null;
		String absolutePath = null;
		String dir_name = null;
		String tempScript = null;
		String[] fileList = null;
		script = getParameter(req, "script");
		absolutePath = getParameter(req, "absolutePath");
		dir_name = getParameter(req, "dir_name");
		// A missing or blank script parameter ends the refresh at once and returns the empty
		// table.
		if (script == null || script.trim().length() < 1) {
			AppAdminUtil
					.log("ScriptManagementServlet.refreshScript() - script is null.");
			return failedServers;
		}
		int checkVal = srcFilePath.lastIndexOf("zip");
		AppAdminUtil.log("ScriptManagementServlet.Upload check " + checkVal);
		if (checkVal > 0) {
			// Backslashes are turned into forward slashes before the path is handed to ZipFile.
			String finalValue = srcFilePath.replace('\\', '/');
			try {
				fileList = zipFileData(finalValue);
			} catch (IOException ioe) {
				AppAdminUtil
						.log("ScriptManagementServlet.IOException  " + ioe);
			} catch (Exception e) {
				AppAdminUtil.log("ScriptManagementServlet.Exception  " + e);
			}
			// An unreadable or empty archive yields no scripts to refresh
			if (fileList == null) {
				fileList = new String[0];
			}

			// When the current folder is not the root, each entry is prefixed with absolutePath,
			// dir_name and a slash. At the root, entries are used as they stand.
			if (!absolutePath.equals("/")) {
				tempScript = absolutePath + dir_name + "/";
			}

			for (int i = 0; i < fileList.length; i++) {
				// Entry names use '/', which is turned into '\' before the name is sent for
				// refresh.
				String changeScript = fileList[i].replace('/', '\\');
				if (tempScript != null) {
					script = tempScript + changeScript;
				} else {
					script = changeScript;
				}

				AppAdminUtil.log("ScriptManagementServlet.Script Path "
						+ script);
				ArrayList notifyScriptFailedServers = ScriptManagementUtil
						.notifyScriptManager(
								ScriptManagementUtil.REFRESH_SCRIPT, script);

				AppAdminUtil.log("ScriptManagementServlet.REFRESH_SCRIPT  "
						+ script);
				// Within the loop, a later failing script's list replaces the one stored earlier
				// under the same key.
				if (notifyScriptFailedServers.size() > 0) {
					failedServers.put(ScriptManagementUtil.SCRIPTS_FAILED_SERVER,
							notifyScriptFailedServers);
					AppAdminUtil
							.log("ScriptManagementServlet.SCRIPTS_FAILED_SERVER "
									+ script);
				}

				// Application notification uses message code 2. It runs only when refreshApp is
				// set, and always after the script refresh for the same name.
				if (refreshApp) {
					ArrayList notifyAppsFailedServers = AppUtil
							.notifyApplicationManager(2, script);
					AppAdminUtil
							.log("ScriptManagementServlet.REFRESH_ALL_APPS_ASSOC_WITH_SCRIPT - script."
									+ script);
					if (notifyAppsFailedServers.size() > 0) {
						failedServers.put(ScriptManagementUtil.APPS_FAILED_SERVER,
								notifyAppsFailedServers);
						AppAdminUtil
								.log("ScriptManagementServlet.APPS_FAILED_SERVER "
										+ script);
					}
				}

			}
		} else {

			// At the root, the script parameter is sent unchanged.
			if (!absolutePath.equals("/")) {
				tempScript = absolutePath + dir_name + "/" + script;
				// The first nine characters of the joined path are dropped. The joined path must
				// therefore be at least nine characters long, or substring throws
				// StringIndexOutOfBoundsException.
				script = tempScript.substring(9);
			}

			AppAdminUtil.log("ScriptManagementServlet.Script Path " + script);
			ArrayList notifyScriptFailedServers = ScriptManagementUtil
					.notifyScriptManager(ScriptManagementUtil.REFRESH_SCRIPT,
							script);

			AppAdminUtil.log("ScriptManagementServlet.REFRESH_SCRIPT  "
					+ script);
			if (notifyScriptFailedServers.size() > 0) {
				failedServers.put(ScriptManagementUtil.SCRIPTS_FAILED_SERVER,
						notifyScriptFailedServers);
				AppAdminUtil
						.log("ScriptManagementServlet.SCRIPTS_FAILED_SERVER "
								+ script);
			}

			if (refreshApp) {
				ArrayList notifyAppsFailedServers = AppUtil
						.notifyApplicationManager(2, script);
				AppAdminUtil
						.log("ScriptManagementServlet.REFRESH_ALL_APPS_ASSOC_WITH_SCRIPT - script."
								+ script);
				if (notifyAppsFailedServers.size() > 0) {
					failedServers.put(ScriptManagementUtil.APPS_FAILED_SERVER,
							notifyAppsFailedServers);
					AppAdminUtil
							.log("ScriptManagementServlet.APPS_FAILED_SERVER "
									+ script);
				}
			}

		}

		return failedServers;
	}

	/**
	 * Returns the names of non-directory entries in archive order. It returns null for an archive
	 * with no entries, because finalArray is only built inside the loop.
	 */
	private String[] zipFileData(String fileName) throws IOException {
		ZipFile zip = null;
		ZipEntry entry = null;
		String[] fileNames = null;

		String[] finalArray = null;
		int i = 0;
		AppAdminUtil.log("ScriptManagementServlet.zipFileData");
		// The archive is opened outside the try, so a failed open throws to the caller with
		// nothing left to close.
		zip = new ZipFile(fileName);
		int max = zip.size();
		// Sized to all entries, directories included, so it cannot overflow. i counts the files
		// stored so far.
		fileNames = new String[max];
		try {
			for (Enumeration list = zip.entries(); list.hasMoreElements();) {
				entry = (ZipEntry) list.nextElement();
				if (!entry.isDirectory()) {
					fileNames[i] = entry.getName();
					i++;
				}
				// Rebuilt on every entry and trimmed to i. For entries d/ and d/a.aef, the first
				// pass gives an empty array and the second gives the single name d/a.aef.
				finalArray = new String[i];
				System.arraycopy(fileNames, 0, finalArray, 0, i);
			}
		} finally {
			// Closing in finally releases the archive even when reading an entry fails.
			zip.close();
		}
		return finalArray;
	}
}
