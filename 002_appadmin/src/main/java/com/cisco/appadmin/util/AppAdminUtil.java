/*
 * Static helpers shared by the administration web pages. They cover role- and license-based access
 * checks for request URLs, locale-aware lookup of JSP files on disk, HTML table and checkbox
 * builders, and cached property and version lookups. They also answer cluster questions about
 * nodes, services and database state, and push property or trace files to the other nodes over
 * RMI. Several values are cached in static fields on first use (the menu list, loaded properties
 * files, install path, version and logger) and are never refreshed by this code. Class
 * initialization calls getPath for the script and IP file paths, so the services root must be
 * resolvable when the class is first loaded.
 */
package com.cisco.appadmin.util;

import com.cisco.app.ApplicationException;
import com.cisco.appadmin.bean.ClusterMutexBean;
import com.cisco.appadmin.ccmconfig.util.CCMUtil;
import com.cisco.appadmin.remote.rmi.RMIAppAdmin;
import com.cisco.appadmin.ui.AppAdminMenuItemObject;
import com.cisco.appadmin.ui.AppAdminMenuMerger;
import com.cisco.bootstrap.impl.BootstrapManagerImpl;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.ClusterContext;
import com.cisco.cluster.Component;
import com.cisco.cluster.License;
import com.cisco.cluster.Node;
import com.cisco.cluster.Service;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.AXLUtil;
import com.cisco.config.axl.CCMAXLExecutionContext;
import com.cisco.config.axl.CCMExecuteSQLQuerySOAPAdmin;
import com.cisco.config.axl.InvalidUserAXLException;
import com.cisco.config.axl.UnknownHostAXLException;
import com.cisco.crs.cluster.config.AppAdminSetupConfig;
import com.cisco.crs.cluster.config.CMEAuthenticationConfig;
import com.cisco.crs.cluster.config.ClusterMutex;
import com.cisco.crs.cluster.config.ClusterSpecificConfig;
import com.cisco.crs.cluster.config.PropertiesConfig;
import com.cisco.crs.sysparams.SystemParamsConfig;
import com.cisco.executor.ClockDaemon;
import com.cisco.locale.AppLocale;
import com.cisco.log.DebugLevel;
import com.cisco.log.Log;
import com.cisco.log.LogLevels;
import com.cisco.services.Services;
import com.cisco.timezone.ClusterTimeZone;
import com.cisco.uccx.rest.util.common.CommonRestUtil;
import com.cisco.uccx.webapp.util.ArchiveNotificationUtil;
import com.cisco.user.AdministratorCapability;
import com.cisco.user.Capability;
import com.cisco.user.SupervisorCapability;
import com.cisco.user.User;
import com.cisco.util.Environment;
import com.cisco.util.Properties;
import com.cisco.util.RegistryProperties;
import com.google.common.base.Optional;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.Collator;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Base64;

/**
 * contains a bunch of the resuable functions.
 */
public class AppAdminUtil {

	// Service name whose debug level needs to be set
	private static final String SERVICE_NAME = "Cisco Application Engine";

	// registry paths
	public static final String HLM_CRA_VERSION = "HKEY_LOCAL_MACHINE\\Software\\Cisco Systems\\CRA\\CurrentVersion";

	public static final String HLM_CM_VERSION = "HKEY_LOCAL_MACHINE\\Software\\Spirian\\CRA";

	public static final String REG_ENTRY_INSTALL_PATH = "InstallPath";

	public static final String REG_ENTRY_VERSION = "Version";

	public static final String REG_ENTRY_CM_VERSION = "CMVersion";

	// system properties files name
	private static final String SYSTEM_PROPERTIES = "system.properties";

	// debug property
	private static final String DEBUG = "TRACELEVEL.MIVR.ADM.DEBUGGING";

	// Windows Env. Variable
	private static final String WIN_DIR = "windir";

	// ccn dir & path
	private static final String CCNDIR_PATH = "\\system32\\ccn\\ccndir.ini";

	// pattern to validate the input string for valid FQDN
	private static final Pattern fqdnPattern = Pattern
			.compile("(?=^.{1,254}$)(^((?!-)[a-zA-Z0-9-_]{0,62}[a-zA-Z0-9_]\\.)+[a-zA-Z]{2,63}$)",
					Pattern.CASE_INSENSITIVE);

	// used for constructing tables
	public static final int DELETE = 1;

	/**
	 * The icon codes DELETE through SUMMARY are matched against the icons arrays passed to the
	 * table builders, and each code selects the image drawn in its cell.
	 */
	public static final int COPY = 2;

	public static final int RELOAD = 3;

	public static final int RESTORE = 4;

	public static final int UPLOAD = 5;

	public static final int DOWNLOAD = 6;

	public static final int SCRIPT_UPLOAD = 7;

	public static final int SUMMARY = 8;

	// SORT
	public static final String UP = "up";

	/**
	 * UP and DOWN are passed as the second argument of the page's reSort JavaScript function by
	 * the sort arrows that the table builders draw.
	 */
	public static final String DOWN = "down";

	public static final String SORT_BY = "sort_by";

	public static final String SORT_DIR = "sort_dir";

	// storing properties files
	private static Hashtable files = new Hashtable();

	// path where all the stuff is installed
	private static String crsPath;

	// application Version
	private static String crsVersion;

	public static final String DUMMY_PASSWORD = "&&&&&&&&";

	public static final long CLUSTERMUTEX_EXPIRY = 90000;

	public static final long CLUSTERMUTEX_ATTEMPT_EXPIRY = 3000;

	public static final long CLUSTERMUTEX_RENEW_SLEEP = 60000;

	public static final long CLUSTERMUTEX_RENEW = 60000;

	/**
	 * ARCHIVE_OPERATION_BACKUP is compared with the other node's archive request in
	 * readArchiveInProgressForRemoteNode to decide whether a blocking message is built.
	 */
	public static final String ARCHIVE_OPERATION_BACKUP = "Backup";
	public static final String ARCHIVE_OPERATION_RESTORE = "Restore";
	public static final String ARCHIVE_OPERATION_UPGRADE = "Upgrade";
	public static final String ARCHIVE_OPERATION_PATCH = "Patch";

	// logger
	volatile static Log log = null;

	// Role Names (Current live server URI operating as)
	public static String ADMINISTRATOR_ROLE = "ADMINISTRATOR";

	/**
	 * getSessionUserRole returns these role strings, and hasAccess compares them with each menu
	 * item's minimum role, so both sides must agree on the exact text.
	 */
	public static String SUPERVISOR_ROLE = "SUPERVISOR";

	public static String USER_ROLE = "USER";

	public static String APPADMIN_MAIN_URL = "/appadmin/main";

	public static String APPADMIN_CTX_URL = "/appadmin/";

	public static String ACCESS_ERROR_JSP = "/jsp/access_error.jsp";

	/**
	 * hasAccess fills this lazily from AppAdminMenuMerger on its first call and reuses it for
	 * every later check; getMenuList returns null until then.
	 */
	private static ArrayList arrMenuList = null;

	public static final int SB_INTIAL_SIZE = 20;

	public static final String CHAR_UTF8 = "UTF-8";

	public static final int PRIMARY_NODE_ID = 1;

	// script used to open the CME port in the iptables
	public static final String SIP_SCRIPT_PATH = getPath() + File.separator + "bin" + File.separator;

	public static final String SIP_SCRIPT_NAME = "ipspecificportctl";

	/**
	 * Full command prefix, run through sudo as root; openSIPPortForCMEIP appends the script's
	 * arguments after it. It is built from SIP_SCRIPT_PATH, which calls getPath during class
	 * initialization.
	 */
	public static final String SIP_OPEN_IPTABLES_SCRIPT = "sudo -u root " + SIP_SCRIPT_PATH + SIP_SCRIPT_NAME;

	// file holding the CME IP for the script
	public static final String SIP_CME_IPS_FILE_PATH = getPath() + File.separator + "properties" + File.separator;

	/**
	 * Name of the file that writeUccxCmeIpFile fills with the configured host; its full path is
	 * also handed to the script as an argument.
	 */
	public static final String SIP_CME_IPS_FILE = "UccxCme.ips";

	// arguments passed to the script
	public static final String UNIQUE_TAG = "CME_ACCESS_PORT";

	public static final String CME_ACCESS_PROTOCOL = "TCP";

	public static final String PRODUCT_TAG = "Cisco_CME";

	public static final String CME_APPLICATION = "Cisco_Unified_Call_Manager_Express";

	public static final String CME_DESCRIPTION = "The_CME_Host_communicates_with_UCCX_using_this_port";

	public static final String EMPTY_JSON = "{}";

	// Method to decide if the logged in User has access based on role and
	// whether the submenu item or a jsp URL is licensed.
	public static boolean hasAccess(HttpServletRequest req) {

		// Access is decided in stages. Fixed URLs are denied or allowed first, then license and
		// supervisor-level checks run for the ICD and RmCm pages. Last, every menu item whose URL
		// contains the request URL is scanned, and access is denied when the user's role is below
		// the item's minimum role. Any exception, such as a missing license object, denies access.
		try {
			String strURL = req.getRequestURI();

			// Check for Expert UserUI pages which are not applicable for
			// AppAdmin Admin Role.
			if (strURL.startsWith("/appuser/main")) {
				// Pages under /appuser/main are never granted through this check, whatever the
				// role.
				return false;
			}

			// User-side URLs are rewritten into the admin namespace so one menu table covers both;
			// /appuser/x becomes /appadmin/x before the comparisons below.
			strURL = strURL.replaceAll("/appuser/", "/appadmin/");
			// The main page, the context root and the login page are open to every role and skip
			// the license and menu checks.
			if (strURL.equals(APPADMIN_MAIN_URL) || strURL.equals(APPADMIN_CTX_URL)
					|| strURL.indexOf("/CRALogin/AppAdminLogin") != -1) {
				return true;
			}

			log("hasaccess url == " + strURL);
			Cluster clusterHandle = Cluster.getCluster();
			License licObj = clusterHandle.getLicense();
			// getSessionUserRole falls back to USER_ROLE when no user is in the session, so the
			// menu scan then applies its strictest rule.
			String curUserRole = AppAdminUtil.getSessionUserRole(req);
			boolean hasSupervisorAccess = curUserRole.equals(SUPERVISOR_ROLE);
			boolean hasUserAccess = curUserRole.equals(USER_ROLE);
			// This is read on every call even though only the ICD check below uses it; a config
			// error yields 0, which blocks supervisors from ICD pages.
			int supAccessLevel = supervisorHasAccess();

			// Special Check - If this is ICD page for unlicensed node then
			// return false
			if ((strURL.indexOf("/appadmin/ICD") != -1) || (strURL.indexOf("/appadmin/RmCm") != -1)) {

				// A failed checkout of the ICD_Menu license denies both ICD and RmCm pages to
				// every role, administrators included.
				if (!licObj.checkout("ICD_Menu")) {
					return false;
				}
			}

			// Special Check - added to prevent supervisor from accessing ICD
			// pages
			// if Supervisor Access is set to 0.
			if (hasSupervisorAccess && (strURL.indexOf("/appadmin/ICD") != -1)) {
				// Level 0 means supervisors get no ICD pages at all; any other value lets them
				// fall through to the menu scan.
				if (supAccessLevel == 0) {
					return false;
				}
			}

			/*
			 * Iterate through the entire menu to check the URL called and the
			 * Minimum Role assigned to the item, there by overriding the
			 * NoAccessPermissions set to a URL.
			 */
			if (arrMenuList == null) {
				// Built once and kept in the static field, so later calls see the menu exactly as
				// it was merged here.
				AppAdminMenuMerger menumerger = new AppAdminMenuMerger();
				arrMenuList = menumerger.getCompleteMenuList();
			}

			int topmenussize = arrMenuList.size();
			for (int l = 0; l < topmenussize; l++) {

				AppAdminMenuItemObject topmobj = (AppAdminMenuItemObject) arrMenuList.get(l);
				ArrayList menuitems = topmobj.getAllMenuItems();

				if (menuitems != null) {
					for (int k = 0; k < menuitems.size(); k++) {
						AppAdminMenuItemObject itemObj = (AppAdminMenuItemObject) menuitems.get(k);

						if (itemObj != null) {
							String menuitemurl = itemObj.getItemURL();
							String menurole = itemObj.getMinRole();

							// This is a substring match: the item's URL only has to contain the
							// request URL, so a short request path matches every item URL
							// containing it. The scan goes on after a match that permits access,
							// so any later matching item can still deny.
							if (menuitemurl.indexOf(strURL) != -1) {

								// Check if Logged in User is Supervisor and see
								// if Menuitem required ADMIN or not
								// if required, return false.
								if (hasSupervisorAccess && menurole.equals(ADMINISTRATOR_ROLE)) {
									log("returning false for access check");
									return false;
								} else if (hasUserAccess) {
									// If Logged in User is User and menuitem
									// does not require
									// USER role then also less privilegies, then
									// return false
									if (!menurole.equals(USER_ROLE)) {
										log("returning false for access check");
										return false;
									}
								}
							}
						}

					}
				}
			}

		} catch (Exception ex) {
			log("exception while checking access = " + ex.getMessage());
			ex.printStackTrace();
			return false;
		}

		// Access is granted when no menu item matched, or when every matching item allowed the
		// user's role.
		return true;
	}

	/*
	 * Method returns the list of items for the complete application menu
	 * structure.
	 */
	public static ArrayList getMenuList() {
		// Returns the shared cached list itself rather than a copy, and null before hasAccess has
		// built it.
		return arrMenuList;
	}

	// used for localization
	/**
	 * finds the jsp based on the filename, locale and path. It tries to find
	 * the most specific file with filename i.e /path/pages/<filename>_<locale>
	 * 
	 * @param name
	 *            name of the jsp file
	 * @param locale
	 *            prefered locale
	 * @param jspPath
	 *            path on the disk where we expect to find the jsp
	 * @return real path of the file. null if the file is not found.
	 */
	public static String findJSP(String name, Locale locale, String jspPath) {
		// Builds name_locale.jsp and searches jspPath recursively, dropping one trailing
		// underscore segment after each miss. With locale en_US and name page.jsp it tries
		// page_en_US.jsp, then page_en.jsp, then page.jsp, and stops once no underscore is left.
		String jspName = null;
		String localeStr = null;
		String jspRelativePath = null;
		File fileFound = null;

		String query = null;

		// A null or blank name returns null before any file system access.
		if ((name == null) || (name.trim().length() < 1)) {
			return null;
		}

		// removing query part from the input string
		int k = name.lastIndexOf("?");
		// The query is kept from the last '?' so it can be reattached to the result; a '?' at
		// position 0 is not treated as a query.
		if (k > 0) {
			query = name.substring(k);
		}

		// strip off the trailing jsp (i.e /jsp/page.jsp becomes /jsp/page)
		int j = name.lastIndexOf(".jsp");
		// A name without .jsp is returned unchanged, query included, without any search. Cutting
		// at the last .jsp also removes the query from the name being searched.
		if (j > 0) {
			name = name.substring(0, j);
		} else {
			return name;
		}

		// A null locale falls back to the JVM default locale.
		if (locale == null) {
			locale = Locale.getDefault();
		}

		log("Name:" + name + ",locale:" + locale.toString() + ",jspPath:" + jspPath);
		localeStr = locale.toString();

		if ((name != null) && (localeStr != null)) {
			jspName = new StringBuffer(name).append("_").append(localeStr).append(".jsp").toString();
		}

		while (true) {
			fileFound = doesFileExist(jspPath, jspName);
			if (fileFound != null) {
				break;
			}

			// not found. strip off the second part of locale and
			// look for the file again
			int i = jspName.lastIndexOf('_');
			// lastIndexOf gives -1 once no underscore remains, and an underscore at index 0 also
			// ends the loop, so a name starting with an underscore is never shortened further.
			if (i < 1) {
				break;
			}

			jspName = jspName.substring(0, i);
			jspName = new StringBuffer(jspName).append(".jsp").toString();
		}

		if (fileFound != null) {
			// found
			// fixing the path (e.g removing the jspPath and file name from the
			// path )

			int len = jspPath.length();
			// The found path is made relative by cutting off jspPath's length. With jspPath
			// D:\app\jsp and a hit at D:\app\jsp\sub\page_en.jsp, the remainder \sub\page_en.jsp
			// becomes /jsp/sub/page_en.jsp. This relies on the found path starting with jspPath
			// exactly as given.
			jspRelativePath = fileFound.getPath();
			jspRelativePath = jspRelativePath.substring(len);

			// make it use forward slashes
			jspRelativePath = jspRelativePath.replace('\\', '/');

			// append jsp
			jspRelativePath = new StringBuffer("/").append("jsp").append(jspRelativePath).toString();
		} else {
			// not found.
			jspRelativePath = null;
		}

		// return therequested filename + any query parameters (object=xyz)
		if (query != null && jspRelativePath != null) {
			// The query is appended only when a file was found; a miss returns null.
			jspRelativePath += query;
		}

		return jspRelativePath;
	}

	/**
	 * finds the file if exists and returns the File otherwise null.
	 * 
	 * @param path
	 *            directory to search in
	 * @param folder
	 *            filename to be search
	 * @return File if found otherwise null
	 */
	public static File doesFileExist(String path, String folder) {
		// Lists the top-level entries of path and passes them to searchDeeper. Any exception,
		// including a null listing when path is not a readable directory, becomes a null result.
		String[] folders = null;
		File fileFound = null;
		try {
			File f = new File(path);
			folders = f.list();
			fileFound = searchDeeper(path, folders, folder);
		} catch (Exception e) {
			fileFound = null;
		}

		return fileFound;
	}

	/**
	 * A utility method to validate the syntax of a given string to be a valid
	 * FQDN. The format of a FQDN is with no prefix/suffix/extra spaces nor
	 * protocol prefixes. The top level domain must have a min of 2 upto 63
	 * characters
	 * 
	 * @param fqdn
	 *            a string to be validated for valid FQDN format.
	 * @return true if input string is in FQDN format, false otherwise.
	 */
	public static boolean isValidFQDN(String fqdn) {
		boolean isValidFQDN = false;
		// Blank input short-circuits to false. The pattern caps the whole string at 254 characters
		// and needs at least one dot-terminated label of 1 to 63 characters that does not start
		// with a hyphen, followed by a top-level label of 2 to 63 letters. host.example.com
		// matches, while localhost and -a.example.com do not.
		isValidFQDN = StringUtils.isBlank(fqdn) ? false : fqdnPattern.matcher(fqdn).matches();
		return isValidFQDN;
	}

	/**
	 * Reads one JSON object from the reader through a JSONTokener. Malformed input or a top-level
	 * value that is not an object raises JSONException, and the reader is left open for the
	 * caller.
	 */
	public static JSONObject parseJSON(Reader reader) throws JSONException {
		JSONTokener tokener = new JSONTokener(reader);
		return new JSONObject(tokener);
	}

	/**
	 * recurse down the tree if needed
	 */
	private static File searchDeeper(String path, String[] dirList, String folder) throws Exception {
		// Depth-first search: entries are visited in listing order, each directory is searched
		// completely before the next sibling, and the first plain file whose name equals folder,
		// ignoring case, is returned. Directory names themselves are never matched.
		File dir = null;
		File file = null;
		String path2 = null;
		String absPath = null;
		String fileName = null;

		for (int i = 0; i < dirList.length; i++) {
			fileName = dirList[i];
			dir = new File(path, fileName);

			if (dir.isDirectory()) {
				path2 = path + File.separator + dir.getName() + File.separator;
				// A null listing for an unreadable subdirectory throws in the recursive call,
				// which aborts the whole search and makes doesFileExist return null.
				String[] subDirList = dir.list();

				dir = searchDeeper(path2, subDirList, folder);
				if (dir != null) {
					return dir;
				}
			} else {
				if (fileName.equalsIgnoreCase(folder)) {
					return dir;
				}
			}
		}

		return null;
	}

	/** construct a html table with first column rendered as image */
	private static String construct(String[] headers, String[] headerSort, String[][] values, String[][] valueURLs,
			String[] colWidth, int[] icons, String[] iconHeaders, String[][] iconURLs, boolean open) {
		// Writes the header row, then one row per values entry. Column 0 is an image whose src is
		// the value, optionally wrapped in a link from valueURLs; other columns are text or links
		// sized by colWidth[j]; each icon code adds a linked image cell. headerSort, valueURLs,
		// colWidth and iconURLs must be at least as large as the dimension they are indexed by, or
		// an index error is thrown.
		int k = 0;
		int j = 0;
		int i = 0;
		StringBuffer table = new StringBuffer("");
		table.append("<table id=\"t1.td\"" + " baseid=\"t1\"" + " border=\"0\" cellspacing=\"0\""
				+ " class=\"cuesTableNonscrollable\"" + " reorderable=\"false\"" + " summary=\"\"" + ">\n");

		table.append("<tr>\n");

		// headers
		for (i = 0; i < headers.length; i++) {
			table.append("<th>").append(headers[i]).append("\n");

			// Sort arrows are drawn only for columns flagged "1" and only when there are rows to
			// sort; each arrow calls reSort with the header index and UP or DOWN.
			if (headerSort[i].equals("1") && (values != null)) {

				table.append(
						"<a href=\"javascript: reSort('" + i + "','" + UP + "')\">" + "<img src=\""
								+ "/appadmin/images/arrowsmall_up.gif"
								+ "\" border=\"0\"></img></a>\n");

				table.append("<a href=\"javascript: reSort('" + i + "','" + DOWN + "')\">"
						+ "<img src=\"/appadmin/images/arrowsmall_down.gif\" border=\"0\"></img></a>\n");
			}

			table.append("</th>\n");
		}

		// Headers for the icon columns follow the data headers so they line up with the icon cells
		// appended to each row.
		if (iconHeaders != null) {
			for (i = 0; i < iconHeaders.length; i++) {
				table.append("<th>").append(iconHeaders[i]).append("</th>\n");
			}
		}

		if (values != null) {
			for (i = 0; i < values.length; i++) {

				// rows
				if ((i % 2) == 0) {
					// The first row, index 0, gets the Odd class, which matches a count starting
					// at one.
					table.append("<tr class=\"cuesTableRowOdd\">\n");
				} else {
					table.append("<tr class=\"cuesTableRowEven\">\n");
				}

				// columns
				for (j = 0; j < values[i].length; j++) {
					if (j == 0) {
						// check not null
						if ((valueURLs[i][j]) != null && (!valueURLs[i][j].equals(""))) {
							table.append("<td width=\"5%\" valign=\"top\" align=\"center\">"
									+ "<a class=\"itemLinkList\" href=\"" + valueURLs[i][j] + "\">"
									+ "<img src=\"" + values[i][j]
									+ "\" height=\"20\" width=\"20\" border=\"0\" /></a></td>\n");
						} else {
							table.append("<td width=\"5%\" valign=\"top\" align=\"center\">"
									+ "<img src=\"" + values[i][j]
									+ "\" height=\"20\" width=\"20\" border=\"0\" />"
									+ "</td>\n");
						}
					} else {
						// check not null
						if ((valueURLs[i][j] != null) && (!valueURLs[i][j].equals(""))) {
							// colWidth is indexed by the value column, so it needs an entry for
							// every column of the widest row.
							table.append("<td valign=\"top\" width=\"" + colWidth[j]
									+ "\">" + "<a class=\"itemLinkList\" href=\"" + valueURLs[i][j] + "\">"
									+ values[i][j] + "</a></td>\n");
						} else {
							table.append("<td valign=\"top\" width=\"" + colWidth[j]
									+ "\">" + values[i][j] + "</td>\n");
						}
					}
				} // end - for - columns

				// icons
				if (icons != null) {
					for (k = 0; k < icons.length; k++) {
						table.append("<td valign=\"top\" nowrap>&nbsp;&nbsp;\n");
						// open decides whether each icon link opens a new window;
						// constructNewWindowTable passes true and constructTable passes false.
						if (open) {
							table.append("<a target=\"_blank\" href=\"" + iconURLs[i][k] + "\">\n");
						} else {
							table.append("<a href=\"" + iconURLs[i][k] + "\">\n");
						}

						// The link is opened before the code is tested; each of the codes DELETE
						// through SCRIPT_UPLOAD adds its image together with the closing link tag.
						if (icons[k] == AppAdminUtil.COPY) {
							table.append("<img src=\"" + "/appadmin/images/16x16copy.gif"
									+ "\" border=\"0\"></a>\n");
						}

						if (icons[k] == AppAdminUtil.DELETE) {
							table.append("<img src=\"" + "/appadmin/images/16x16delete.gif"
									+ "\" border=\"0\"></a>\n");
						}

						if (icons[k] == AppAdminUtil.RELOAD) {
							table.append("<img src=\"" + "/appadmin/images/16x16reload.gif"
									+ "\" border=\"0\"></a>\n");
						}

						if (icons[k] == AppAdminUtil.RESTORE) {
							table.append("<img src=\"" + "/appadmin/images/16x16restore.gif"
									+ "\" border=\"0\"></a>\n");
						}

						if (icons[k] == AppAdminUtil.UPLOAD) {
							table.append("<img src=\"" + "/appadmin/images/upload.gif"
									+ "\" border=\"0\"></a>\n");
						}

						if (icons[k] == AppAdminUtil.DOWNLOAD) {
							table.append("<img src=\"" + "/appadmin/images/16x16reload.gif"
									+ "\" border=\"0\"></a>\n");
						}

						if (icons[k] == AppAdminUtil.SCRIPT_UPLOAD) {
							table.append("<img src=\"" + "/appadmin/images/scriptupload.gif"
									+ "\" border=\"0\"></a>\n");
						}

						table.append("&nbsp;</td>\n");
					}
				} // end - for icons

			}
		}

		table.append("</table>\n");
		return table.toString();
	}

	public static String constructAppTable(String headers[], String values[][], String valueURLs[][], String colWidth[],
			int icons[], String iconURLs[][], boolean changeDisplay) {
		// Follows the same idea as construct with the older table classes. colWidth is also
		// indexed by header, sort arrows go on every column except the first and last, and all
		// icons of a row share one cell with alt text and status-bar handlers.
		int k = 0;
		int j = 0;
		int i = 0;
		StringBuffer table = new StringBuffer("");
		table.append("<table width=\"100%\" border=\"0\" cellSpacing=\"0\" cellPadding=\"3\">\n");
		table.append("<tr class=\"tableHeading\">\n");
		for (i = 0; i < headers.length; i++) {
			table.append("<th width=\"" + colWidth[i] + "\" valign=\"top\" >").append(headers[i]).append("\n");
			// With four headers, only columns 1 and 2 get arrows: the first column holds images
			// and the last holds the icons.
			if (values != null && i != 0 && i != (headers.length - 1)) {
				table.append("<a href=\"javascript: reSort('" + i + "','" + DOWN + "')\">"
						+ "<img src=\"/appadmin/images/arrowsmall_down.gif\" border=\"0\"></a>\n");
				table.append("<a href=\"javascript: reSort('" + i + "','" + UP + "')\">"
						+ "<img src=\"/appadmin/images/arrowsmall_up.gif\" border=\"0\"></a>\n");
			}
			table.append("</th>\n");
		}
		if (values != null) {
			for (i = 0; i < values.length; i++) {
				if (i % 2 == 0) {
					table.append("<tr>\n");
				} else {
					table.append("<tr class=\"tableContrast\">\n");
				}

				for (j = 0; j < values[i].length; j++) {
					if (j == 0) {
						if (valueURLs[i][j] != null && !valueURLs[i][j].equals("")) {
							table.append("<td width=\"5%\" valign=\"top\" align=\"center\">"
									+ "<a class=\"itemLinkList\" href=\"" + valueURLs[i][j] + "\">"
									+ "<img src=\"" + values[i][j]
									+ "\" height=\"20\" width=\"20\" border=\"0\"></a></td>\n");
						} else {
							table.append("<td width=\"5%\" valign=\"top\" align=\"center\">"
									+ "<img src=\"" + values[i][j]
									+ "\" height=\"20\" width=\"20\" border=\"0\"></td>\n");
						}
					} else {
						if (valueURLs[i][j] != null && !valueURLs[i][j].equals("")) {
							table.append("<td valign=\"top\" width=\"" + colWidth[j]
									+ "\">" + "<a class=\"itemLinkList\" href=\"" + valueURLs[i][j] + "\">"
									+ values[i][j] + "</a></td>\n");
						} else {
							table.append("<td valign=\"top\" width=\"" + colWidth[j]
									+ "\">" + values[i][j] + "</td>\n");
						}
					}
				}

				// icons
				table.append("<td valign=\"top\" nowrap>\n");
				// Each icon's link comes from iconURLs[i][k], so that array needs one entry per
				// row and per icon.
				if (icons != null) {
					for (k = 0; k < icons.length; k++) {
						table.append("<a href=\"" + iconURLs[i][k] + "\">\n");
						if (icons[k] == AppAdminUtil.COPY) {
							table.append("<img src=\"" + "/appadmin/images/16x16copy.gif" + " "
									+ "\" border=\"0\" alt=\"Copy\" width=\"16\" height=\"16\""
									+ " onMouseover=\"window.status='Copy Application'; return true\""
									+ " onMouseout=\"window.status=' '; return true\">" + "</a>\n");
						}
						if (icons[k] == AppAdminUtil.DELETE) {
							table.append("<img src=\"" + "/appadmin/images/16x16delete.gif" + " "
									+ "\" border=\"0\" alt=\"Delete\" width=\"16\" height=\"16\""
									+ " onMouseover=\"window.status='Delete Application'; return true\""
									+ " onMouseout=\"window.status=' '; return true\">" + "</a>\n");
						}
						if (icons[k] == AppAdminUtil.RELOAD) {
							table.append("<img src=\"" + "/appadmin/images/16x16reload.gif" + " "
									+ "\" border=\"0\" alt=\"Refresh\" width=\"16\" height=\"16\""
									+ " onMouseover=\"window.status='Refresh Application'; return true\""
									+ " onMouseout=\"window.status=' '; return true\">" + "</a>\n");
						}
						if (icons[k] == AppAdminUtil.SUMMARY) {
							table.append("<img src=\"" + "/appadmin/images/16x16summary.gif" + " "
									+ "\" border=\"0\" alt=\"Application Summary\" width=\"16\" height=\"16\""
									+ " onMouseover=\"window.status='Display Application Summary'; return true\""
									+ " onMouseout=\"window.status=' '; return true\">" + "</a>\n");
							table.append("&nbsp;</td>\n");
						}
					}
				}
			}
		}
		table.append("</table>\n");
		return table.toString();
	}

	/** construct a html table with first column rendered as image */
	public static String constructTable(String[] headers, String[] headerSort, String[][] values, String[][] valueURLs,
			String[] colWidth, int[] icons, String[] iconHeaders, String[][] iconURLs) {
		// Delegates to construct with icon links opening in the same window.
		return construct(headers, headerSort, values, valueURLs, colWidth, icons, iconHeaders, iconURLs, false);
	}

	/** construct a html table with first column rendered as image , and Icons in New Window */
	public static String constructNewWindowTable(String[] headers, String[] headerSort, String[][] values,
			String[][] valueURLs, String[] colWidth, int[] icons, String[] iconHeaders, String[][] iconURLs) {
		// Same as constructTable, except that every icon link carries target _blank.
		return construct(headers, headerSort, values, valueURLs, colWidth, icons, iconHeaders, iconURLs, true);
	}

	/** construct a html table with first column rendered as checkbox */
	public static String constructTable1(String[] headers, String[] headerSort, String[][] values, String[][] valueURLs,
			String[] colWidth) {
		// Column 0 becomes a checkbox named after that column's value, so the form posts one field
		// per ticked row under that name. Other columns are text or links, every row is closed,
		// and rows alternate between plain and tableContrast.
		int j = 0;
		int i = 0;
		StringBuffer table = new StringBuffer("");
		table.append("<table width=\"100%\" border=\"0\" cellSpacing=\"0\" cellPadding=\"3\">\n");
		table.append("<tr class=\"tableHeading\">\n");
		for (i = 0; i < headers.length; i++) {
			table.append("<th width=\"" + colWidth[i] + "\" valign=\"top\" >").append(headers[i]).append("\n");

			// Arrows appear only for columns flagged "1" and only when values is non-null; here
			// the down arrow is drawn before the up arrow.
			if (headerSort[i].equals("1") && (values != null)) {
				table.append("  <a href=\"javascript: reSort('" + i + "','" + DOWN + "')\">"
						+ "<img src=\"/appadmin/images/arrowsmall_down.gif\" border=\"0\"></a>\n");

				table.append("  <a href=\"javascript: reSort('" + i + "','" + UP + "')\">"
						+ "<img src=\"/appadmin/images/arrowsmall_up.gif\" border=\"0\"></a>\n");
			}
			table.append("</th>\n\n");
		}

		if (values != null) {
			for (i = 0; i < values.length; i++) {
				if (i % 2 == 0) {
					table.append("<tr>\n");
				} else {
					table.append("<tr class=\"tableContrast\">\n");
				}

				for (j = 0; j < values[i].length; j++) {
					if (j == 0) {
						table.append("  <td width=\"5%\" valign=\"top\" align=\"center\">");
						table.append("<input type=\"checkbox\" " + "name=\"" + values[i][j] + "\">");
						table.append("</td>\n");
					} else {
						table.append("  <td width=\"" + colWidth[j] + "\">");
						if ((valueURLs[i][j] != null) && !(valueURLs[i][j].equals(""))) {
							table.append("<a class=\"itemLinkList\" href=\"" + valueURLs[i][j] + "\">"
									+ values[i][j] + "</a>");
						} else {
							table.append(values[i][j]);
						}
						table.append("</td>\n");
					}
				}
				table.append("</tr>\n\n");
			}
		}

		table.append("</table>\n");
		return table.toString();
	}

	/** returns a short version of the path also file maybe shortened 8.3 */
	public static String getShortPath(String path) {
		// Rebuilds the path token by token. Segments of 1 to 8 characters are kept, and longer
		// ones become their first six characters plus ~1, so Program Files turns into Progra~1. A
		// leading separator is dropped and a trailing one is always added: with / as separator,
		// /opt/verylongname becomes opt/verylo~1/. The ~1 suffix is fixed and never checked
		// against the file system.
		StringBuffer sb = new StringBuffer("");

		StringTokenizer tokens = new StringTokenizer(path, File.separator);
		String token = null;

		while (tokens.hasMoreTokens()) {
			token = tokens.nextToken();

			if ((token.length() > 0) && (token.length() < 9)) {
				sb.append(token).append(File.separator);
			} else {
				sb.append(token.substring(0, 6)).append("~1").append(File.separator);
			}
		}

		return sb.toString();
	}

	// Sorts the words in place using the given collator
	public static void sortStrings(Collator collator, String[] words) {
		// Exchange sort: each position i is compared with every later position and swapped when
		// the collator orders it after, which gives ascending collation order in O(n²)
		// comparisons. Equal strings may end up in a different relative order.
		for (int i = 0; i < words.length; i++) {
			for (int j = i + 1; j < words.length; j++) {
				if (collator.compare(words[i], words[j]) > 0) {
					String tmp = words[i];
					words[i] = words[j];
					words[j] = tmp;
				}
			}
		}
	}

	public static String bool2Checked(boolean b) {
		// Produces the HTML checked attribute text for a checkbox, or an empty string.
		return b ? "CHECKED" : "";
	}

	/**
	 * Synchronized on the class together with setProperty, so the shared cache is never read and
	 * filled at the same time. A file is loaded through Config.getProperties on first request and
	 * kept in files for the life of the class, and later calls do not reread it. Null arguments or
	 * a load failure give null.
	 */
	public static synchronized String getProperty(String propertiesFile, String propertyName) {
		if ((propertiesFile == null) || (propertyName == null)) {
			return null;
		}

		String propertyValue = null;
		Properties fileprops = null;

		try {
			fileprops = (Properties) files.get(propertiesFile);

			if (fileprops == null) {
				fileprops = Config.getProperties(propertiesFile);
				files.put(propertiesFile, fileprops);
			}

			propertyValue = fileprops.getProperty(propertyName);
		} catch (Exception e) {
			log("AppAdminUtil.getProperty() - ERROR - " + e.getMessage(), e);
		}

		return propertyValue;
	}

	/**
	 * Loads and caches the file as getProperty does, then puts the value into the cached
	 * Properties object; nothing in this method writes it to storage. A load failure is only
	 * logged.
	 */
	public static synchronized void setProperty(String propertiesFile, String propertyName, String propertyValue) {
		if ((propertiesFile == null) || (propertyName == null)) {
			return;
		}

		Properties fileprops = null;
		try {
			fileprops = (Properties) files.get(propertiesFile);

			if (fileprops == null) {
				fileprops = Config.getProperties(propertiesFile);
				files.put(propertiesFile, fileprops);
			}

			fileprops.put(propertyName, propertyValue);
		} catch (Exception e) {
			log("AppAdminUtil.setProperty() - Error Setting the Property value:" + e.getMessage(), e);
		}
	}

	/**
	 * Reads one value under the given registry entry through RegistryProperties and passes the
	 * result through, which may be null.
	 */
	public static String getRegistryKeyValue(String regEntry, String regKey) {
		String regKeyValue = null;

		RegistryProperties regProp = new RegistryProperties(regEntry);

		if (regProp != null) {
			regKeyValue = regProp.getProperty(regKey);
		}

		return regKeyValue;
	}

	// get path where all the stuff is installed
	public static String getPath() {
		// Resolved once from the services root and then cached; a null or blank cached value is
		// resolved again. The static SIP path fields call this during class initialization.
		if ((crsPath == null) || (crsPath.trim().length() < 1)) {
			crsPath = Services.getServices().getRoot().getAbsolutePath();
		}

		return crsPath;
	}

	/**
	 * Delegates to the native helper; any exception it raises is reported as "?" instead of being
	 * thrown.
	 */
	public static String getFileVersion(String filename) {
		try {
			ProcCtlJNI procCtlJNI = new ProcCtlJNI();
			return procCtlJNI.getFileVersion(filename);
		} catch (Exception e) {
			return "?";
		}
	}

	public static String getApplicationVersion() {
		// Cached after the first lookup on the local cluster node; a null result is looked up
		// again on the next call.
		if (crsVersion == null) {
			Cluster clusterHandle = Cluster.getCluster();
			crsVersion = clusterHandle.getLocalNode().getVersion();
		}
		log("AppAdminUtil.getApplicationVersion() - crsVersion:" + crsVersion);

		return crsVersion;
	}

	/*
	 * Appends COP version to the appserver version
	 */
	public static String getApplicationVersionWithCOP() {
		log("AppAdminUtil.getApplicationVersionWithCOP() - Entering...");

		String copVersion = "";
		try {
			// System.getenv returns null when COP_VERSION is unset; the catch covers a security
			// manager refusing the read.
			copVersion = System.getenv("COP_VERSION");
			log("AppAdminUtil.getApplicationVersionWithCOP() - copVersion:" + copVersion);
		} catch (Exception e) {
			log("AppAdminUtil.getApplicationVersionWithCOP() - Exception caught =" + e.getMessage());
		}

		// An unset or empty variable adds nothing; otherwise the value is wrapped in parentheses
		// after a space, so version V with COP_VERSION C becomes "V (C)".
		if ((copVersion == null) || copVersion.length() == 0) {
			copVersion = "";
		} else {
			copVersion = " " + "(" + copVersion + ")";
		}

		log("AppAdminUtil.getApplicationVersionWithCOP() - copVersion: " + copVersion);
		return (getApplicationVersion() + copVersion);
	}

	// Get file's last modified date in a human readable format
	public static String getLastModified(File f) {
		// lastModified gives 0 for a missing file, which formats as the epoch. The formatter uses
		// the short date style and long time style of the JVM default locale and time zone.
		long l = f.lastModified();
		Date date = new Date(l);

		DateFormat dFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG);
		return dFormat.format(date);
	}

	// copies a wave file byte by byte
	public static boolean copyWaveFile(File fromFile, File toFile) throws Exception {
		// Copies bytes unchanged, one read and one write per byte through buffered streams, so
		// binary content survives. Any failure, a null toFile included, is printed and reported as
		// false instead of being thrown, and the target may then be partly written.
		boolean copyOK = false;
		BufferedInputStream iStream = null;
		BufferedOutputStream oStream = null;
		int stream = -1;

		// A null source returns false before any file is opened.
		if (fromFile == null) {
			return false;
		}

		try {
			// use buffered streams, for performance reasons !
			iStream = new BufferedInputStream(new FileInputStream(fromFile));
			oStream = new BufferedOutputStream(new FileOutputStream(toFile));

			if ((iStream != null) && (oStream != null)) {
				while ((stream = iStream.read()) != -1) {
					oStream.write(stream);
				}
			} else {
				return copyOK;
			}

			copyOK = true;
		} catch (Exception e) {
			copyOK = false;
			e.printStackTrace();
		} finally {
			// don't forget to close streams
			try {
				// Closing the buffered output stream flushes it; the output is closed before the
				// input.
				oStream.close();
				iStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return copyOK;

	}

	// copy file - charwise (works for ccn    scripts)
	public static boolean copyFile(File fromFile, File toFile) throws Exception {
		// Copies text through a reader and writer in the platform default charset, so it suits
		// text files, unlike copyWaveFile; failures are printed and then rethrown. Because
		// ONE_BLOCK is Integer.MAX_VALUE, numOfBlocks is 0 for any smaller file and the whole copy
		// runs in the remainder loop: a 1000-byte file gets a 1000-char buffer that is read until
		// exhausted.
		BufferedReader reader = null;
		BufferedWriter writer = null;

		int ONE_BLOCK = Integer.MAX_VALUE;

		// A null source or target returns false without opening anything.
		if ((fromFile == null) || (toFile == null)) {
			return false;
		}

		try {
			reader = new BufferedReader(new FileReader(fromFile));
			writer = new BufferedWriter(new FileWriter(toFile));

			if ((reader != null) && (writer != null)) {
				long fileSize = fromFile.length();
				// number of blocks when read this size
				int numOfBlocks = (int) (fileSize / ONE_BLOCK);
				if (numOfBlocks > 0) {
					char[] oneBlockBytes = new char[ONE_BLOCK];
					// read blockwise
					for (int ii = 0; ii < numOfBlocks; ii++) {
						reader.read(oneBlockBytes, 0, ONE_BLOCK);
						writer.write(oneBlockBytes, 0, ONE_BLOCK);
					}
				}
				// last bytes
				int lastBytes = (int) (fileSize % ONE_BLOCK);
				// For an empty file lastBytes is 0, reading zero chars returns 0, and the loop
				// ends at once, leaving an empty target.
				char[] bytesLeft = new char[lastBytes];
				// read left over bytes
				int charsRead;
				// The loop keeps reading until read returns no more chars, because the byte length
				// need not equal the number of chars after decoding.
				while ((charsRead = reader.read(bytesLeft, 0, lastBytes)) > 0) {
					writer.write(bytesLeft, 0, charsRead);
				}
				// flush what ever remains
				writer.flush();
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			// don't forget to close streams
			try {
				writer.close();
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return true;
	}

	/**
	 * Wraps the message in a small red div prefixed with an asterisk; the text is inserted exactly
	 * as given.
	 */
	public static String formatErrorMessage(String errMsg) {
		return "<br><div STYLE=\"font-size:smaller;color:red\">* " + errMsg + "<div>";
	}

	/**
	 * Manual check of findJSP: it needs one argument, the JSP name, searches with the default
	 * locale under a fixed directory, and logs the result.
	 */
	public static void main(String args[]) {
		String jsp = AppAdminUtil.findJSP(args[0], null, "D:\\jakarta-tomcat-3.2.1\\webapps\\appadmin\\jsp");
		log("JSP:" + jsp);
	}

	/*
	 * Searches for all tokens in <code>input</code>, separated by
	 * <code>delim</code> and replaces the <code>delim</code> with
	 * <code>replaceWith</code>.
	 * 
	 * @param input The input string where the replacement will take place.
	 * 
	 * @param delim The token/key that will be replaced.
	 * 
	 * @param replaceWith The string that will replace <code>delim</code>.
	 * 
	 * @return The string with all occurrences of
	 * <code>delim</code> replaced with <code>replaceWith</code>.
	 */
	public static String replace(String input, String delim, String replaceWith) {
		// StringTokenizer treats delim as a set of single characters and skips empty tokens. So
		// replace("a,,b", ",", ";") gives a;b, and replace("a-b+c", "-+", "_") gives a_b_c. A
		// leading or trailing delimiter adds one replaceWith at that edge.
		String startsWith = "";
		String endsWith = "";

		if (input.startsWith(delim)) {
			startsWith = replaceWith;
		}

		if (input.endsWith(delim)) {
			endsWith = replaceWith;
		}

		StringTokenizer tokenizer = new StringTokenizer(input, delim);

		// nTokens is the number of separators to insert between tokens, which is one less than the
		// token count.
		int nTokens = tokenizer.countTokens() - 1;

		// With exactly one token the input is returned whole, with only the edge replacements
		// added; abc with delim "," comes back as abc.
		if (nTokens == 0) {
			return startsWith + input + endsWith;
		}

		StringBuffer sb = new StringBuffer("");
		int count = 0;

		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			sb.append(token);

			if (count < nTokens) {
				sb.append(replaceWith);
			}

			count++;
		}

		return startsWith + sb.toString() + endsWith;
	}

	public static String getDisplayString(Locale forLocale, Locale dLocale) {
		// Null locales default to the JVM default before LocaleFormat does the formatting.
		if (forLocale == null) {
			forLocale = java.util.Locale.getDefault();
		}

		if (dLocale == null) {
			dLocale = java.util.Locale.getDefault();
		}

		String displayName = null;

		displayName = com.cisco.text.LocaleFormat.getDisplayString(forLocale, dLocale);
		return displayName;
	}

	/**
	 * Shows forLocale's name in the JVM default locale.
	 */
	public static String getDisplayString(Locale forLocale) {
		return AppAdminUtil.getDisplayString(forLocale, Locale.getDefault());
	}

	/**
	 * Parses the locale string with LocaleFormat, then formats the result in the default locale.
	 */
	public static String getDisplayString(String localeString) {
		return AppAdminUtil.getDisplayString(com.cisco.text.LocaleFormat.parseLocale(localeString));
	}

	public static String getServerIPAddress() {
		try {
			// Resolves the local host name, so the result is whichever address the resolver
			// returns for it; null when the name cannot be resolved.
			String ipadr = InetAddress.getLocalHost().getHostAddress();
			log("LOcal Host is:" + ipadr);
			return ipadr;
		} catch (UnknownHostException ex) {
			log("AppAdminUtil.getServerIPAddress() - ERROR - " + ex.getMessage(), ex);
			return null;
		}
	}

	/**
	 * Always returns true; neither the logger nor the DEBUG property key is consulted.
	 */
	public static boolean isDebugMode() {
		return true;
	}

	/**
	 * Creates the ADM_CFG logger lazily; the field is volatile, so concurrent first calls may each
	 * create it but always see a complete value. The message is written only when DEBUG is
	 * enabled, though callers still build the string.
	 */
	public static void log(String message) {
		if (log == null) {
			log = Log.getLog("ADM_CFG");
		}

		if (log.isEnabled(LogLevels.DEBUG)) {
			log.debug(message);
		}

	}

	/**
	 * Works like log(String) but is gated on, and writes at, the level the caller passes.
	 */
	public static void log(String message, DebugLevel level) {
		if (log == null) {
			log = Log.getLog("ADM_CFG");
		}

		if (log.isEnabled(level)) {
			log.debug(level, message);
		}

	}

	/**
	 * Appends the messages of the cause chain to message, skips a cause whose text is already
	 * contained in the message before it, and always ends with the innermost message. For an
	 * exception "x: y" caused by "y", the result is "message y".
	 */
	public static void log(String message, Throwable ex) {
		StringBuilder sb = new StringBuilder(message);
		sb.append(" ");

		if (log == null) {
			log = Log.getLog("ADM_CFG");
		}

		// The chain is walked only when DEBUG is enabled; a null exception appends nothing and
		// logs the message alone.
		if (log.isEnabled(LogLevels.DEBUG)) {
			Throwable exception = ex;

			while (ex != null) {
				String msg = ex.getMessage();
				ex = ex.getCause();

				if ((ex == null) || (ex.getMessage() == null)) {
					sb.append(msg);
				} else {
					// if message is the same, don't duplicate it
					if (msg.indexOf(ex.getMessage()) == -1) {
						sb.append(ex.getMessage());
					}
				}

			}

			log.debug(sb.toString(), exception);
		}
	}

	/**
	 * Raises the ADM_EXCEPTION alarm with the throwable as its only parameter, without the level
	 * check used by the debug helpers.
	 */
	public static void logAlarm(Throwable throwable) {
		if (log == null) {
			log = Log.getLog("ADM_CFG");
		}

		log.log("ADM_EXCEPTION", new Object[] { throwable });
	}

	/**
	 * Logs the text through Log.log, outside the DEBUG gate.
	 */
	public static void logAlert(String message) {
		if (log == null) {
			log = Log.getLog("ADM_CFG");
		}

		log.log(message);
	}

	/**
	 * Logs a message identified by a mnemonic together with its parameters, as logAlarm does with
	 * its fixed mnemonic.
	 */
	public static void logAlert(String mnemonics, Object[] parameters) {
		if (log == null) {
			log = Log.getLog("ADM_CFG");
		}

		log.log(mnemonics, parameters);
	}

	/*
	 * returns the path of the ccndir.ini below the windows directory
	 */
	public static String getCCNPath() {
		// Appends the ccndir.ini location to the windir environment property, or returns null when
		// that property is not set.
		Properties props = Environment.getProperties();
		String winPath = props.getProperty(AppAdminUtil.WIN_DIR);

		if (winPath != null) {
			winPath = winPath + AppAdminUtil.CCNDIR_PATH;
		} else {
			winPath = null;
		}

		return winPath;
	}

	/**
	 * Returns the windir property as read by Environment, or null when it is absent.
	 */
	public static String getWindowsDirectory() {
		Properties props = Environment.getProperties();
		return props.getProperty(AppAdminUtil.WIN_DIR);
	}

	/*
	 * returns true if there is space in any of the direcctory/file entered by
	 * users
	 */
	public static boolean checkIfSpaceExistInName(String name) {
		// Only the ASCII space counts; tabs and other whitespace are not detected. Null input
		// means no space.
		if (name == null) {
			return false;
		}

		int length = name.length();
		boolean hasSpace = false;

		char c;

		for (int i = 0; i < length; i++) {
			c = name.charAt(i);

			if (c == ' ') {
				hasSpace = true;
				break;
			}
		}

		return hasSpace;
	}

	/**
	 * Replaces each ASCII space with specialChars, so "a b" with "%20" gives a%20b; null input
	 * gives an empty string.
	 */
	public static String putSpecialCharsForSpace(String name, String specialChars) {
		StringBuffer newName = new StringBuffer("");

		if (name != null) {
			int length = name.length();
			char c;

			for (int i = 0; i < length; i++) {
				c = name.charAt(i);

				if (c == ' ') {
					// put specail chars
					newName.append(specialChars);
				} else {
					newName.append(c);
				}

			}
		}

		return newName.toString();
	}

	/*
	 * returns - G711 - for any variant of 64 returns - G729 - for any variant
	 * of 8K returns - empty if codec is blank or error, otherwise the
	 * configured codec unchanged
	 */
	public static String getPromptCodec() {
		// Normalizes the cluster codec setting: a value starting with G711 or G729 is cut down to
		// that prefix, so G711xyz becomes G711, and other values pass unchanged. A missing config,
		// a null value or any error gives an empty string. promptCompatible relies on these
		// prefixes.
		String codec = null;
		try {
			ClusterSpecificConfig prop = null;
			try {
				prop = ClusterSpecificConfig.getClusterSpecificConfig();

				if (prop != null) {
					codec = prop.getCodec();
				}
			} catch (ConfigNotFoundException cne) {
				codec = "";
			}

			if (codec == null) {
				codec = "";
			}

			if (codec.startsWith("G711")) {
				codec = "G711";
			} else if (codec.startsWith("G729")) {
				codec = "G729";
			}
		} catch (Exception e) {
			log("AppAdminUtil.getPromptCodec() - ERROR - " + e.getMessage(), e);
			codec = "";
		}

		return codec;
	}

	/*
	 * function returns true if a prompt file has compatible codec with what is
	 * installed
	 */
	public static boolean promptCompatible(String srcFile) {
		// Reads the first 22 bytes and compares the little-endian 16-bit value in bytes 20 and 21
		// with the installed codec. 0x07 is accepted only with G711, and 0x133 only with G729. A
		// file that is null, shorter than 22 bytes or unreadable returns false.
		if (srcFile == null) {
			return false;
		}

		log("AppAdminUtil.promptCompatible - check compatibility: " + srcFile);

		// windows wav file format - codec info location
		// byte location in file - 20 - little endian short - 07 - 307
		FileInputStream in = null;
		try {
			byte[] bytes = new byte[22];

			in = new FileInputStream(srcFile);
			// read bytes from the file
			int byteRead = in.read(bytes, 0, bytes.length);

			// can't read
			if (byteRead != bytes.length) {
				log("AppAdminUtil.promptCompatible - can't read: " + srcFile);
				return false;
			}

			short codec = 0;
			String codecInstalled = getPromptCodec();

			// least significant is in byte 20
			codec = (short) ((bytes[20] & 0x7F) + (bytes[20] & 0x80));
			// Each byte is widened as (b & 0x7F) + (b & 0x80), which equals b & 0xFF, and the high
			// byte is shifted left by 8; bytes 0x33 then 0x01 give 0x133.
			codec += (short) (((bytes[21] & 0x7F) + (bytes[21] & 0x80)) << 8);

			log("AppAdminUtil.promptCompatible - current codec: " + codec);

			// An empty installed codec matches neither branch, so every prompt is rejected when
			// the codec cannot be read.
			if (((codec == 0x133) && codecInstalled.startsWith("G729"))
					|| ((codec == 0x07) && codecInstalled.startsWith("G711"))) {
				return true;
			}

			return false;
		} catch (IOException e) {
			log("AppAdminUtil.promptCompatible - error reading: " + srcFile);
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				log("AppAdminUtil.promptCompatible - error closing input stream.");
			}
		}

	}

	/*
	 * maximum file size allowd in MB
	 */
	public static int maxUploadSize() {
		// Defaults to 20 and returns the fileupload.maxsize entry of appadmin.properties when it
		// parses as an integer; a missing file, a missing key or a non-numeric value all give 20.
		int maxUpload = 20;

		try {
			Properties fileprops = Config.getProperties("appadmin.properties");
			maxUpload = Integer.parseInt(fileprops.getProperty("fileupload.maxsize"));
		} catch (Exception e) {
			maxUpload = 20;
		}

		return maxUpload;
	}

	/*
	 * collapses all spaces and commas in a string -> returns the tokens
	 * separated by single commas
	 */
	public static String collapseSpaces(String unformatedString) {
		// first replace ',' with space
		unformatedString = unformatedString.replace(',', ' ');

		// Commas become spaces first, so both act as separators and runs of them collapse: " a, b
		// ,c " gives a,b,c. The input must not be null.
		StringTokenizer tokenizer = new StringTokenizer(unformatedString, " ");

		StringBuffer buffer = new StringBuffer();

		while (tokenizer.hasMoreTokens()) {
			buffer.append(tokenizer.nextToken()).append(",");
		}

		// remove the last coma
		if (buffer.length() > 0) {
			// Drops the trailing comma; input made only of spaces and commas gives an empty
			// string.
			buffer.setLength(buffer.length() - 1);
		}

		unformatedString = buffer.toString();

		return unformatedString;
	}

	/**
	 * Tests the AXL credentials by running a select query against the configured server list. It
	 * returns 0 on success, -2 when the credentials are rejected, and -1 for an unknown host or
	 * any other failure. If no server is configured the query never runs and the result stays -2,
	 * or -1 when the node lookup had already failed.
	 */
	public static int validateCCMUser(String axlUserName, String axlPassword) {
		int returnCode = -2;
		String sqlQuery = getQueryBasedOnCCMVersion();
		int nodeIdForConfig = -1;
		boolean isNodeSpecific = false;
		try {
			// When the config is node-specific, the server list is read for the local node's id;
			// otherwise -1 is passed as the id.
			ClusterSpecificConfig csconfig = ClusterSpecificConfig.getClusterSpecificConfig();
			isNodeSpecific = csconfig.isNodeSpecific();
			if (isNodeSpecific) {
				Node node = Cluster.getCluster().getLocalNode();
				nodeIdForConfig = node.getId();
				log("AppAdminUtil.validateCCMUser() - Node Id of Local Node " + nodeIdForConfig);
			}
		} catch (Exception ex) {
			log("AppAdminUtil.validateCCMUser() - Exception occured while trying to get the Node ID for the Local Node: "
					+ ex.getMessage(), ex);
			returnCode = -1;
		}
		// Runs even when the node lookup above threw, using whatever isNodeSpecific and node id
		// had been set before the failure.
		ArrayList cm = CCMUtil.getAXLInfoFromDB(isNodeSpecific, nodeIdForConfig);
		ArrayList alCm = new ArrayList();
		String selectedCm = null;
		StringTokenizer stCm = null;
		int count = 0;
		int size = 0;
		if (cm != null) {
			// Only the first entry is used; it holds a comma-separated host list such as h1,h2,
			// which becomes two addresses below.
			selectedCm = cm.get(0).toString();
			if (selectedCm != null && selectedCm.length() > 0) {
				stCm = new StringTokenizer(selectedCm, ",");
				while (stCm != null && stCm.hasMoreTokens()) {
					size++;
					{
						alCm.add(stCm.nextToken());
					}
				}

			}
		}
		log("AppAdminUtil.validateCCMUser() - size " + size);
		log("AppAdminUtil.validateCCMUser() - alCm " + alCm);
		if (size > 0) {
			try {
				InetAddress addr[] = new InetAddress[size];

				for (count = 0; count < size; count++) {
					// Every host is resolved before the query runs; one name that cannot be
					// resolved throws UnknownHostException, the generic catch takes it, and the
					// result is -1.
					addr[count] = InetAddress.getByName(alCm.get(count).toString());
				}

				CCMAXLExecutionContext context = new CCMAXLExecutionContext(addr, axlUserName, axlPassword);
				CCMExecuteSQLQuerySOAPAdmin query = CCMExecuteSQLQuerySOAPAdmin.getHandle();
				// Success means only that the query ran; its rows are not inspected.
				query.executeSQLQuery(sqlQuery, context);
				returnCode = 0;
			} catch (UnknownHostAXLException uhe) {
				returnCode = -1;
			} catch (InvalidUserAXLException iue) {
				returnCode = -2;
			} catch (Exception e) {
				returnCode = -1;
			}

		}
		log("AppAdminUtil.validateCCMUser() - returnCode " + returnCode);
		return returnCode;
	}
	
	/**
	 * Gets the CUCM publisher node
	 * @return the CUCM publisher IP address
	 * @throws AXLException
	 * @throws UnknownHostException
	 */
	public static String getCUCMPublisherNode() throws AXLException, UnknownHostException {
		// Reads the name of process node 2 over AXL and resolves it to an IP address. An absent or
		// empty name throws RuntimeException, and a name that does not resolve throws
		// UnknownHostException.
		log("AppAdminUtil.getCUCMPublisherNode() in");
	
		String ipAddress = null;
		String sqlQuery = "select name from processnode where nodeid=2";
		log("AppAdminUtil.getCUCMPublisherNode() sqlQuery: " + sqlQuery);

		CCMExecuteSQLQuerySOAPAdmin sqlQuerySOAPAdmin = CCMExecuteSQLQuerySOAPAdmin.getHandle();
		// No execution context is passed here, unlike validateCCMUser, which supplies explicit
		// addresses and credentials.
		String[][] data = sqlQuerySOAPAdmin.executeSQLQuery(sqlQuery);
		Optional<String> value = AXLUtil.getValueOfColumnIfPresent(data, "name");
		if (value.isPresent()) {
			String publisher = value.get();
			log("AppAdminUtil.getCUCMPublisherNode() publisher: " + publisher);
			if (StringUtils.isNotEmpty(publisher)) {
				ipAddress = InetAddress.getByName(publisher).getHostAddress();
				log("AppAdminUtil.getCUCMPublisherNode() ipAddress: " + ipAddress);
				return ipAddress;
			} else {
				throw new RuntimeException("AppAdminUtil.getCUCMPublisherNode() Occurred RuntimeException while getting CUCM publisher node");
			}
		} else {
			throw new RuntimeException("AppAdminUtil.getCUCMPublisherNode() Occurred RuntimeException while getting CUCM publisher node");
		}
	}
	
	/**
	 * MIME Base64 encoding of the string's bytes in the platform default charset, split into
	 * 76-character lines separated by a newline; decrypt reverses it. A null input throws.
	 */
	public static String encrypt(String decryptedString) {
		String encryptedString = Base64.getMimeEncoder(76, "\n".getBytes()).encodeToString(decryptedString.getBytes());
		return encryptedString;
	}

	/**
	 * A version starting with 9 selects all process nodes; any other version adds the
	 * tkprocessnoderole=1 filter. If the version lookup throws, the unfiltered query is returned.
	 */
	public static String getQueryBasedOnCCMVersion() {
		String sqlQuery = "Select name from ProcessNode";
		try {
			if (CCMUtil.getCCMVersion().startsWith("9")) {
				sqlQuery = "Select name from ProcessNode";
			} else {
				sqlQuery = "Select name from ProcessNode where tkprocessnoderole=1";
			}
		} catch (Exception e) {
			log("CCMUtil.getCCMVersion failed to get version", e);
		}
		return sqlQuery;
	}

	/**
	 * Null or empty input returns null. The MIME decoder skips the line breaks that encrypt
	 * inserts, and the bytes are decoded with the default charset, so both sides must use the same
	 * charset.
	 */
	public static String decrypt(String encryptedString) throws IOException {
		if (encryptedString == null || encryptedString.length() == 0) {
			return null;
		} else {
			String decryptedString = new String(Base64.getMimeDecoder().decode(encryptedString));
			return decryptedString;
		}
	}

	/**
	 * Sends an RMI notifications to all the other nodes in the cluster to
	 * synchronize the given property file
	 * 
	 * @param properties
	 *            properties to be synchronized
	 * @return names of the servers that could not be notified
	 */
	public static ArrayList sendRMINotification(String PROPERTY_FILENAME, Properties properties) {
		// Visits every cluster node except the local one, looks up the RMIAppAdmin object in that
		// node's serviceability service context, and asks it to synchronize the named property
		// file. A node where the object is missing, or where any step throws, adds its computer
		// name to the returned list, so an empty list means every remote node was reached.
		log("AppAdminUtil.sendRMINotification() - START.");

		Cluster clusterHandle = Cluster.getCluster();
		Node node = clusterHandle.getLocalNode();
		int localNodeId = node.getId();

		Iterator iterator = clusterHandle.getNodes();
		log("AppAdminUtil.sendRMINotification() - localNodeId:" + localNodeId);

		ArrayList failedServers = new ArrayList();
		String serverName = null;
		int nodeId = 0;
		while (iterator.hasNext()) {
			try {
				Node remoteNode = (Node) iterator.next();
				nodeId = remoteNode.getId();
				serverName = remoteNode.getComputerName();
				log("AppAdminUtil.sendRMINotification() - remote nodeId:" + nodeId);

				long currTime = 0;

				// dont notify on local host.
				if (localNodeId != nodeId) {
					currTime = System.currentTimeMillis();
					log("AppAdminUtil.sendRMINotification() - Trying to notify on remote node:" + nodeId);
					Service adminService = clusterHandle.getNode(nodeId).getService("Cisco Unified CCX Serviceability");
					ClusterContext clusterContext = adminService.getContext();
					RMIAppAdmin remoteAdmin = (RMIAppAdmin) clusterContext
							.get("com.cisco.appadmin.remote.rmi.RMIAppAdmin");

					// Elapsed times are logged in whole seconds using integer division, so 1999 ms
					// is logged as 1.
					currTime = System.currentTimeMillis() - currTime;
					log("AppAdminUtil.sendRMINotification() - time it took to get RemoteAdmin:" + (currTime / 1000));

					if (remoteAdmin != null) {
						currTime = System.currentTimeMillis();

						// sync file over
						remoteAdmin.synchronizePropertyFile(PROPERTY_FILENAME, properties);

						currTime = System.currentTimeMillis() - currTime;
						log("AppAdminUtil.sendRMINotification() - time it took to sychronizePropertyFile:"
								+ (currTime / 1000));

						log("AppAdminUtil.sendRMINotification() - notified on remote node.");
					} else {
						failedServers.add(serverName);
						log("AppAdminUtil.sendRMINotification() - RMIAppAdmin NOT found.");
					}
				}
			} catch (Exception e) {
				// Failures are recorded per node and the loop moves on, so one unreachable node
				// does not stop the others from being notified.
				failedServers.add(serverName);
				log("AppAdminUtil.sendRMINotification() - ERROR - " + e.getMessage(), e);
			}
		}

		log("AppAdminUtil.sendRMINotification() - END.");

		return failedServers;
	}

	/*
	 * Writes the given properties to the cluster config of the property file
	 * and reloads them. Always returns null.
	 */
	public static ArrayList updateClusterFile(String PROPERTY_FILE_NAME, Properties propertyFile)
			throws com.cisco.config.ConfigException, IOException, ClassNotFoundException {
		// Loads the cluster config for the property file, or creates it from the given properties
		// when it does not exist. It then sets the properties, replaces the stored config and
		// reloads the local Properties object. Errors from replace or reload propagate, and the
		// return value is always null.
		long currTime = System.currentTimeMillis();
		// call Config here.

		log("AppAdminUtil.updateClusterFile() - 1. updating property file:" + PROPERTY_FILE_NAME);

		PropertiesConfig propConfig = null;
		try {
			propConfig = PropertiesConfig.getPropertiesConfig(PROPERTY_FILE_NAME);
		} catch (com.cisco.config.ConfigNotFoundException cne) {
			// A newly created config is set and replaced again below with the same properties.
			propConfig = new PropertiesConfig(PROPERTY_FILE_NAME, propertyFile);
			propConfig.create();
		}

		currTime = System.currentTimeMillis() - currTime;
		log("AppAdminUtil.updateClusterFile() - time it took to init ClusterpropertyFile:" + (currTime / 1000));
		currTime = System.currentTimeMillis();

		log("AppAdminUtil.updateClusterFile() - 2. call set on ClusterPropertyFiles:");

		propConfig.setProperties(propertyFile);
		propConfig.replace();

		log("AppAdminUtil.updateClusterFile() - 3. reload()");
		propertyFile.reload();

		currTime = System.currentTimeMillis() - currTime;
		log("AppAdminUtil.updateClusterFile() - time it took to reload:" + (currTime / 1000));
		log("AppAdminUtil.updateClusterFile() - Done.");

		return null;
	}

	/**
	 * Utility method to return a delimited list of strings into the
	 * corresponding strings that are separated by the delimiter.This method
	 * removes any leading or trailing spaces before tokenizing.
	 * 
	 * @param unparsedString
	 *            is the string to be parsed
	 * 
	 * @return a string array of tokens based on the delimiter. safe for null
	 *         strings.
	 */
	public static String[] parseString(String unparsedString, String delimiter) {
		// Trims the input and splits it on any character of delimiter, skipping empty tokens, so "
		// a,,b " with "," gives [a, b]. Null, blank or delimiter-only input returns null, never an
		// empty array.
		if (unparsedString == null || unparsedString.trim().length() < 1) {
			return null;
		}

		String trimmedString = unparsedString.trim();

		StringTokenizer tokens = new StringTokenizer(trimmedString, delimiter);
		int nTokens = tokens.countTokens();

		log("AppAdminUtil.parseString() - # of tokens ->" + nTokens);
		if (nTokens > 0) {

			String[] hostArray = new String[nTokens];
			int i = 0;
			while (tokens.hasMoreTokens()) {
				hostArray[i] = tokens.nextToken();
				i++;
			}

			log("AppAdminUtil.parseString() - hostArray" + java.util.Arrays.asList(hostArray));
			return hostArray;
		}

		return null;
	}

	/**
	 * Determines if current node is a CRS server in the cluster.
	 * 
	 * @return true if currnet node is CRS server, false otherwise.
	 */
	public static boolean isCRSServer() {
		// True only when the local node has the engine service and that service is enabled; a
		// missing service gives false.
		boolean isEnabled = false;

		Service svc = Cluster.getCluster().getLocalNode().getService("Cisco Unified CCX Engine");

		if (svc == null) {
			log("AppAdminUtil.isCRSServer() - No CRS_ENGINE service.");
			return false;
		}

		isEnabled = svc.isEnabled();

		log("AppAdminUtil.isCRSServer() - Service Exists and isEnabled:" + isEnabled);

		return isEnabled;
	}

	/**
	 * retrun true is passed node id is crs server or else false
	 */
	public static boolean isCRSServer(int nodeId) {
		// Runs the same test for another node; a negative id returns false without touching the
		// cluster.
		if (nodeId < 0) {
			return false;
		}

		boolean isEnabled = false;

		Service svc = Cluster.getCluster().getNode(nodeId).getService("Cisco Unified CCX Engine");

		if (svc == null) {
			log("AppAdminUtil.isCRSServer() - No CRS_ENGINE service.");
			return false;
		}

		isEnabled = svc.isEnabled();

		log("AppAdminUtil.isCRSServer() - Service Exists and isEnabled:" + isEnabled);

		return isEnabled;
	}

	/**
	 * returns the this Appserver's IP address.
	 */
	public static String getICDDownloadServerAddr() {

		String nodeIP = null;
		// Returns the address the cluster records for the local node rather than a resolver lookup
		// as in getServerIPAddress.
		Node node = Cluster.getCluster().getLocalNode();
		nodeIP = node.getAddress().getHostAddress();

		log("AppAdminUtil.getICDDownloadServerAddr() - local node IP " + nodeIP);

		return nodeIP;
	}

	/**
	 * creates the checkBox as html
	 * 
	 * @return strCheckBox.....
	 */

	public static String createCheckBox(List list) {
		// Builds one table row per entry. Each row has an unchecked checkbox named locale0,
		// locale1 and so on by position, with the entry text beside it, so the submitted names map
		// back to this list's order. Entries must be Strings, and a null list gives an empty
		// string.
		if (list == null) {
			log("AppAdminUtil.createCheckBox() - list == null");
			return ("");
		}

		log("AppAdminUtil.createCheckBox() - Starting - list size = " + String.valueOf(list.size()));
		if (!list.isEmpty()) {
			log("AppAdminUtil.createCheckBox() - first entry - " + (String) list.get(0));
		}

		StringBuffer table = new StringBuffer("");
		int length = list.size();

		for (int i = 0; i < length; i++) {
			log("AppAdminUtil.createCheckBox() Looping.... i = " + Integer.toString(i));
			table.append("<TR><TD width=\"45%\" align=right" + " >" + "<INPUT" + " " + "TYPE=\"checkbox\"" + " " + "NAME="
					+ "\"");
			table.append("locale" + String.valueOf(i) + "\"" + " " + "VALUE=\"off\"" + " >");
			table.append((String) list.get(i) + " " + "</TD>" + "<TD width=\"55%\" ></TD></TR>\n");
		}

		log("AppAdminUtil.createCheckBox() Final String is: " + table.toString());
		return table.toString();
	}

	/**
     * Check If the Page is Licensed
     * 
     * @param page
     *            the licensed feature to check out
     * @throws Exception
     *             if the page is not licensed
     */
    public static boolean isPageLicensed(String page) throws Exception {
        // Never returns false: an unlicensed feature throws, so callers must treat the exception
        // as the negative answer.
        License lic = Cluster.getCluster().getLicense();
        if (!lic.checkout(page))
            throw new Exception("This Component is not licensed. Please check the license.");
        return true;
    }	
	
	/**
	 * The cluster mutex is not attempted here; always returns null.
	 */
	public static ClusterMutexBean attemptClusterMutex(HttpServletRequest req) throws Exception {
		// Always returns null without touching the request or the mutex; releaseClusterMutex
		// accepts null and only logs it.
		return null;
	}

	/**
	 * This method is used to release a cluster Mutex
	 * 
	 * @param clusterMutexBean
	 */
	static public void releaseClusterMutex(ClusterMutexBean clusterMutexBean) {
		// Releases the mutex when the bean has an owner, then shuts down the bean's ClockDaemon.
		// An ApplicationException shuts the daemon down in its own handler, retries the release
		// once if the cause is a ConfigMergeException, and returns. Any other exception is logged
		// and falls through to the shutdown below.
		if (clusterMutexBean != null) {
			String owner = clusterMutexBean.getOwner();
			String usage = clusterMutexBean.getUsage();
			String userInfo = clusterMutexBean.getUserInfo();
			try {

				// An empty owner means nothing was acquired, so no release is attempted, but the
				// daemon is still shut down below.
				if (owner != null && owner.length() > 0) {
					ClusterMutex.release(owner, usage, userInfo);
					log("AppAdminUtil.releaseClusterMutex() - mutex released.");
				} else {
					log("AppAdminUtil.releaseClusterMutex() - No Owner assigned. The Mutex may not have been acquired.");

				}

			} catch (NullPointerException npe) {
				log("AppAdminUtil.releaseClusterMutex() - NullPointerException occured - " + npe.getMessage(), npe);
				npe.printStackTrace();

			} catch (ApplicationException appex) {
				log("AppAdminUtil.releaseClusterMutex() - ApplicationException occured - " + appex.getMessage(), appex);
				appex.printStackTrace();

				// shut down the ClockDaemon of the mutex bean
				ClockDaemon clockDaemon = clusterMutexBean.getClockDaemon();

				if (clockDaemon != null) {
					com.cisco.executor.Thread thread = clockDaemon.getThread();
					clockDaemon.shutDown();

					log("AppAdminUtil.releaseClusterMutex() - wait thread :" + thread.getName() + " interrupted.");
					System.out.println("AppAdminUtil.releaseClusterMutex() - wait thread :" + thread.getName()
							+ " interrupted.");

				} else {
					log("AppAdminUtil.releaseClusterMutex() - wait thread couldn't be interrupted.");
					System.out.println("AppAdminUtil.releaseClusterMutex() - wait thread couldn't be interrupted.");

				}

				Throwable cause = appex.getCause();
				if (cause instanceof ConfigMergeException) {
					try {

						// The release is retried only when the cause is a ConfigMergeException; a
						// failed retry is just logged.
						ClusterMutex.release(owner, usage, userInfo);
						log("AppAdminUtil.releaseClusterMutex() - mutex released.");
						System.out.println("AppAdminUtil.releaseClusterMutex() - mutex released.");

					} catch (Exception ex) {
						log("AppAdminUtil.releaseClusterMutex() - Exception occured - " + ex.getMessage(), ex);
						ex.printStackTrace();
					}

				}

				// Returning here keeps the daemon shutdown below from running a second time.
				return;

			} catch (Exception e) {
				log("AppAdminUtil.releaseClusterMutex() - Exception occured - " + e.getMessage(), e);
				e.printStackTrace();
			}

			// shut down the ClockDaemon of the mutex bean
			ClockDaemon clockDaemon = clusterMutexBean.getClockDaemon();

			// Reached after a successful release, after an empty owner, or after an exception
			// other than ApplicationException.
			if (clockDaemon != null) {
				com.cisco.executor.Thread thread = clockDaemon.getThread();
				clockDaemon.shutDown();

				log("AppAdminUtil.releaseClusterMutex() - wait thread :" + thread.getName() + " interrupted.");
				System.out
						.println("AppAdminUtil.releaseClusterMutex() - wait thread :" + thread.getName() + " interrupted.");

			} else {
				log("AppAdminUtil.releaseClusterMutex() - wait thread couldn't be interrupted.");
				System.out.println("AppAdminUtil.releaseClusterMutex() - wait thread couldn't be interrupted.");

			}

		} else {
			log("AppAdminUtil.releaseClusterMutex() - clusterMutexBean is null");
		}
	}
	
	/**
	 * Reads the value from 'archiveInProgress' on local node or on remote node if present and returns the value to the UI
	 * 
	 * @return String : the archive message of the local node, or else the message built for the remote node
	 */
	public static String getArchiveRequestValue(){
		// The local node's archive message takes precedence; only when it is blank and the cluster
		// has more than one node is the other node asked. A remote address that cannot be resolved
		// is logged, and the blank local message is returned.
		String message = ArchiveNotificationUtil.readArchiveInProgress();
		if(StringUtils.isBlank(message) && Cluster.getCluster().getNodeCount() > 1){
			try {
				message = readArchiveInProgressForRemoteNode().toString();
			} catch (UnknownHostException ex) {
				log("AppAdminUtil.getArchiveRequestValue: The remote node IP address couldn't be resolved");
			}
		}
		return message;
	}
	
	/**
	 * Get Remote Nodes information (name 'archiveInProgress') and returns the String to be shown on the UI.
	 * 
	 * 
	 * @return the message, empty if no backup is running on the remote node
	 * @throws UnknownHostException
	 */
	private static StringBuilder readArchiveInProgressForRemoteNode() throws UnknownHostException {
		StringBuilder strVal = new StringBuilder();
		// Fetches the other node's cluster config through a bootstrap sync task and builds a
		// message only when its archive request equals Backup. Any other request, an absent
		// address or an absent config gives an empty builder.
		Optional<String> mayBeIPAddress = CommonRestUtil.getOtherNodeIpAddress();
		if (mayBeIPAddress.isPresent()) {
			Optional<ClusterSpecificConfig> remoteCfg = new BootstrapManagerImpl.BootstrapSyncTask(mayBeIPAddress.get()).getClusterConfigFromRemoteNode();
			if (remoteCfg.isPresent()) {
				ClusterSpecificConfig configObj = remoteCfg.get();
				String remoteArchiveRequest = configObj.getArchiveRequest();
				if (ARCHIVE_OPERATION_BACKUP.equals(remoteArchiveRequest)) {
					strVal.append("Configuration changes are not allowed during '").append(remoteArchiveRequest).append("' operation, which was started at '").append(configObj.getArchiveTime())
							.append("'. Please try again after '").append(remoteArchiveRequest).append("' is complete.");
				}
			}

		}

		return strVal;
	}

	/**
	 * Returns the type of deployment from the license, ipcc express only.
	 * 
	 * @return the deployment type, 1 (CCM_DEPLOYMENT_TYPE) on error
	 */
	public static int getDeploymentType() {
		// Reads the deployment type from the cluster license; any failure returns 1.
		int typeOfLicense;
		try {
			log("AppAdminUtil.getDeploymentType()- getting the license");
			License license = Cluster.getCluster().getLicense();
			log("AppAdminUtil.getDeploymentType()- getting the getDeploymentType");
			typeOfLicense = license.getDeploymentType();
			log("AppAdminUtil.getDeploymentType()- getting the getDeploymentType is successful");
		} catch (Exception e) {
			log("MainMenuController.License() - getDeploymentType exception setting to CCM_DEPLOYMENT_TYPE"
					+ e.getMessage(), e);
			typeOfLicense = 1;

		}

		return typeOfLicense;
	}

	/**
	 * Gets the User Role of the Logged In USER. If the Role Asscoiated is
	 * ADMIN, then method returns ADMINISTRATOR_ROLE, if it is supervisor
	 * SUPERVISOR_ROLE, else returns USER_ROLE.
	 * 
	 * @param req
	 *            - incoming HttpServletRequest
	 * @return String - Role Name of the Logged in User
	 */

	public static String getSessionUserRole(HttpServletRequest req) {
		// getSession(true) creates a session when none exists. Capabilities are tried in rank
		// order, administrator first, so a user holding both gets ADMINISTRATOR_ROLE. A lookup
		// error or a missing user gives USER_ROLE.
		HttpSession session = req.getSession(true);
		Object authenticatedUser = session.getAttribute("appadmin.authenticatedUser");

		User user = (User) authenticatedUser;
		if (user != null) {
			log("AppadminUtil.getSessionUserRole() -  User is :" + user.getId());
			try {
				Capability cap = user.getCapability(AdministratorCapability.class);
				log("AppadminUtil.getSessionUserRole() -  User is :" + user.getId() + "role is:" + cap.toString());
				return ADMINISTRATOR_ROLE;
			} catch (com.cisco.user.CapabilityNotFoundException cnfe) {
				try {
					Capability cap = user.getCapability(SupervisorCapability.class);
					log("AppadminUtil.getSessionUserRole() -  User is :" + user.getId() + "role is:" + cap.toString());
					return SUPERVISOR_ROLE;
				} catch (com.cisco.user.CapabilityNotFoundException cnfe1) {
					return USER_ROLE;
				} catch (com.cisco.user.UserException ue) {
					return USER_ROLE;
				}

			} catch (com.cisco.user.UserException uee) {
				return USER_ROLE;
			}

		}

		log("AppadminUtil.getSessionUserRole() -  User not in Session");
		return USER_ROLE;
	}

	/**
	 * Returns the supervisor access level from the System ParamsConfig, 0 if
	 * it can't be read.
	 */
	public static int supervisorHasAccess() {
		// Returns the supervisor access level from the system parameters. Config, I/O and
		// class-loading errors give 0, which hasAccess treats as no ICD access; other runtime
		// exceptions propagate.
		int superAccess = 0;
		try {
			SystemParamsConfig systemParams = SystemParamsConfig.getSystemParamsConfig();
			superAccess = systemParams.getSupervisorAccess();
		} catch (ConfigException ce) {
			log("AppAdminUtil.supervisorHasAccss()- ConfigException occured:" + ce.getMessage());
			superAccess = 0;
		} catch (IOException iox) {
			log("AppAdminUtil.supervisorHasAccss()- IOException occured:" + iox.getMessage());
			superAccess = 0;
		} catch (ClassNotFoundException cnfe) {
			log("AppAdminUtil.supervisorHasAccss()- ClassNotFoundException occured:" + cnfe.getMessage());
			superAccess = 0;
		}

		return superAccess;
	}

	/**
	 * Gets the User ID of the Logged In USER.
	 * 
	 * @param req
	 *            - incoming HttpServletRequest
	 * @return String - ID of the Logged in User, null if not in session
	 */

	public static String getSessionUserID(HttpServletRequest req) {
		// req.getSession() also creates a session when none exists; the result is null when no
		// authenticated user is stored.
		HttpSession session = req.getSession();
		String userid = null;
		Object authenticatedUser = session.getAttribute("appadmin.authenticatedUser");
		User user = (User) authenticatedUser;
		if (user != null) {
			log("AppadminUtil.getSessionUserID() -  User is :" + user.getId());
			userid = user.getId();
		}
		return userid;
	}

	/**
	 * String Validation for empty or null
	 */
	public static boolean isEmpty(String string) {
		// A whitespace-only string counts as empty, unlike a plain length check.
		return string == null || "".equals(string.trim());
	}

	/**
	 * Sync the Service Level Tracing to other Nodes
	 */
	public static ArrayList syncSLTraceConfig(StringBuffer fileContents, String filePath) {
		// Walks the nodes the same way as sendRMINotification but pushes the given file contents
		// and path through SyncSLFile. It returns the computer names of nodes that failed or had
		// no RMIAppAdmin object.
		log("AppAdminUtil.syncSLTraceConfig() - START. " + filePath);
		Cluster clusterHandle = Cluster.getCluster();
		Node node = clusterHandle.getLocalNode();
		int localNodeId = node.getId();
		Iterator iterator = clusterHandle.getNodes();
		log("AppAdminUtil.syncSLTraceConfig() - localNodeId:" + localNodeId);
		ArrayList failedServers = new ArrayList();
		String serverName = null;
		int nodeId = 0;
		while (iterator.hasNext()) {
			try {
				Node remoteNode = (Node) iterator.next();
				nodeId = remoteNode.getId();
				serverName = remoteNode.getComputerName();
				log("AppAdminUtil.syncSLTraceConfig() - remote nodeId:" + nodeId);
				long currTime = 0;
				if (localNodeId != nodeId) { // dont notify on local host.
					currTime = System.currentTimeMillis();
					log("AppAdminUtil.syncSLTraceConfig() - Trying to notify on remote node:" + nodeId);
					Service adminService = clusterHandle.getNode(nodeId).getService(
							"Cisco Unified CCX Serviceability");
					ClusterContext clusterContext = adminService.getContext();
					RMIAppAdmin remoteAdmin = (RMIAppAdmin) clusterContext
							.get("com.cisco.appadmin.remote.rmi.RMIAppAdmin");
					currTime = System.currentTimeMillis() - currTime;
					log("AppAdminUtil.syncSLTraceConfig() - time it took to get RemoteAdmin:" + (currTime / 1000));
					if (remoteAdmin != null) {
						currTime = System.currentTimeMillis();
						remoteAdmin.SyncSLFile(fileContents, filePath); // sync
																		// file
																		// over
						currTime = System.currentTimeMillis() - currTime;
						log("AppAdminUtil.syncSLTraceConfig() - time it took to sychronizePropertyFile:"
								+ (currTime / 1000));
						log("AppAdminUtil.syncSLTraceConfig() - notified on remote node.");
					} else {
						failedServers.add(serverName);
						log("AppAdminUtil.syncSLTraceConfig() - RMIAppAdmin NOT found.");
					}
				}
			} catch (Exception e) {
				failedServers.add(serverName);
				log("AppAdminUtil.syncSLTraceConfig() - ERROR - " + e.getMessage(), e);
			}
		}
		log("AppAdminUtil.syncSLTraceConfig() - END.");
		return failedServers;
	}

	/**
	 * Copies the cluster's node iterator into a new list sorted by ascending id; the comparator
	 * compares ids directly instead of subtracting them.
	 */
	public static ArrayList<Node> getClusterNodes() throws Exception {

		Cluster clusterhandle = Cluster.getCluster();
		ArrayList<Node> clusterNode = new ArrayList<Node>();

		Iterator<Node> nodeIterator = clusterhandle.getNodes();

		while(nodeIterator.hasNext()){
			Node nodetemp = nodeIterator.next();
			clusterNode.add(nodetemp);
		}
		
		
	
		// Sort by the node id and return the arraylist
		Collections.sort(clusterNode, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				Node d1 = (Node) o1;
				Node d2 = (Node) o2;
				return (d1.getId() < d2.getId() ? -1 : (d1.getId() == d2.getId() ? 0 : 1));
			}
		});

		return clusterNode;
	}

	
	/**
	 * Exceptions from loading the cluster-specific config propagate to the caller.
	 */
	public static boolean isNodeSpecific() throws Exception {
		ClusterSpecificConfig csconfig = ClusterSpecificConfig.getClusterSpecificConfig();
		return csconfig.isNodeSpecific();
	}

	public static int getLocalNodeId() {
		int nodeIdForConfig;
		Node node = Cluster.getCluster().getLocalNode();
		nodeIdForConfig = node.getId();
		log("AppAdminUtil.readConfigurationInformation() - Node Id of Local Node " + nodeIdForConfig);

		return nodeIdForConfig;
	}
	
	/**
	 * Returns the Cluster TimeZone as configured in the system.
	 */
	public static String getClusterTimeZone(){
		// Returns the display name of the primary time zone reported by ClusterTimeZone.
		String timeZone = null;
		ClusterTimeZone clusterTZ = new ClusterTimeZone();
		timeZone = clusterTZ.getPrimaryTimezone().getDisplayName();
		log("AppAdminUtil.getClusterTimeZone() -Primary TimeZone is :"+timeZone);
		return timeZone;
	}
	
	/**
	 * Returns the primary Node Id
	 */
	public static int getPrimaryNodeId(){
		// Starts from 1 and scans the nodes in ascending id order. Every node whose os.primary
		// property is Boolean true overwrites the result, so the highest such id wins. On an
		// exception the value found so far is returned, or 1 if none was found.
		int primNodeId=1;
		ArrayList<Node> nodes;
		try {
			nodes = getClusterNodes();

			for (Node node : nodes) {
				Boolean b = (Boolean) node.getProperty("os.primary");
				if (b != null && b) {
					primNodeId= node.getId();
				}
			}
		} catch (Exception ex) {
			log("AppAdminUtil.getPrimaryNodeId() returned exception, so, using default primary Node Id of 1", ex);
		}

		log("AppAdminUtil.getPrimaryNodeId(): Primary Node Id is :"+primNodeId);
		return primNodeId;
	}
	
	
	
	/**
	 * Returns the name of the node with the given id
	 */
	public static String getNodeName(int nodeid){
		// Returns the computer name of the node with the given id, or null when no node matches or
		// the node list cannot be read.
		String nodename=null;
		ArrayList<Node> nodes;
		
		try {
			nodes = getClusterNodes();

			for (Node node : nodes) {
			
				if(node.getId()==nodeid) {
					nodename= node.getComputerName();
					log("AppAdminUtil.getNodeName(): Name for the Node with ID:"+nodeid+" is :"+nodename);
					return nodename ;
				}
			}
				
			return null;
			
		} catch (Exception ex) {
			log("AppAdminUtil.getNodeName() returned exception while getting Name of the Node", ex);
		}

		return null;
	}
	
	/**
	 * Returns the CME IP as configured from the page: CME Configuration
	 */
	public static String getCMEIP() throws Exception{
		// Returns the host from the CME authentication config; any failure is logged and rethrown,
		// so unlike the neighbouring helpers there is no default value.
		String cmeIP ="";
		CMEAuthenticationConfig cmeAuthenticationObj = null;
		try {
			cmeAuthenticationObj = CMEAuthenticationConfig.getCMEAuthenticationConfig();
			cmeIP = cmeAuthenticationObj.getCmeHost(); 
			log("AppAdminUtil.getCMEIP() - cmeIP:"+cmeIP);
			 return cmeIP;
			
		} catch(Exception e){
			log("AppAdminUtil.getCMEIP() - ERROR occurred in getting the CME IP: "+e.getMessage());
			 throw e;
		}
	}
	
	/**
	 * Creates the file with CME IP to allow the iptables to open port for CME IP by a shell script
	 */
	public static synchronized boolean writeUccxCmeIpFile() throws Exception {
		
	      // Overwrites the IP file with the configured host. The FileWriter empties the file
	      // before getCMEIP runs, so a failure to read the host leaves an empty file and returns
	      // false; errors are not thrown despite the signature.
	      Writer output = null;
	     boolean writeStatus = false;
		try {
		  File file = new File(SIP_CME_IPS_FILE_PATH + SIP_CME_IPS_FILE);
			 log("AppAdminUtil.writeUccxCmeIpFile() "+" - file to be written:"+SIP_CME_IPS_FILE_PATH + SIP_CME_IPS_FILE);
	      output = new BufferedWriter(new FileWriter(file));
	      output.write(getCMEIP());
	         writeStatus = true;
		} catch(Exception e ){
			log("AppAdminUtil.writeUccxCmeIpFile() "+" - Exception while writing into the IPs file ",e);
			writeStatus =false;
		}finally{
			  //Flush and close the file
			  if(output!=null){
				  try{
				      output.close();
				  } catch(IOException ioe){
				      log("AppAdminUtil.writeUccxCmeIpFile()"+" - Exception closing writer",ioe);
				  }
			  }
		}
		
		log("AppAdminUtil.writeUccxCmeIpFile()"+" - file write status:"+ writeStatus);
		return writeStatus;
	}
	
	/**
	 * Create the file required to be written and then invoke the Script that would do the iptables changes
	 */
	public static synchronized boolean openSIPPortForCMEIP() throws Exception {
		// Writes the IP file first and runs the script only if that succeeded, because the script
		// is given the file's path. The command passes, in this order, the unique tag, the IP file
		// path, port 5062, the protocol, the product tag, the application and the description. A
		// non-zero exit status or an exception returns false.
		int status = -1;
		ArrayList<String> commandList = null;
		RunCommandutil cmdUtil = new RunCommandutil();
		
		 // First write the IP onto the file
		if ( writeUccxCmeIpFile()){
		
		try{
			// 5062 is the CME access port
			StringBuilder scriptCommand = new StringBuilder(SIP_OPEN_IPTABLES_SCRIPT)
			.append(" ").append(UNIQUE_TAG)
			.append(" ").append(SIP_CME_IPS_FILE_PATH+ SIP_CME_IPS_FILE)
			.append(" ").append(5062)
			.append(" ").append(CME_ACCESS_PROTOCOL)
			.append(" ").append(PRODUCT_TAG)
			.append(" ").append(CME_APPLICATION)
			.append(" ").append(CME_DESCRIPTION);
			
			log("AppAdminUtil.openIPTablesForCME()"+" - scriptCommand:"+scriptCommand.toString());
			status = cmdUtil.execute(scriptCommand.toString(), null);

			log("AppAdminUtil.openIPTablesForCME()"+" - exitvalue:"+status);
		} catch(Exception e){
			log("AppAdminUtil.openIPTablesForCME()"+" - ERROR occurred while opening Local CME Port for CME host  "+e.getMessage());
			return false;
		}
		
			if(status != 0) {
				log("AppAdminUtil.openIPTablesForCME()"+" - status:"+status);
				return false;
			}
			
		} else
			return false;
		
		log("AppAdminUtil.openIPTablesForCME()"+" - script execution passes, returning true");
		return true;
	}
	
	/**
	 * Sets the local node's setup state to DONE in its AppAdminSetupConfig, creating that config
	 * with DONE when it does not exist yet. I/O, config and other errors are logged and wrapped in
	 * a plain Exception.
	 */
	public static void setServerSetup() throws Exception{
		
		log("AppAdminUtil.setServerSetup() - Setting the server setup flag to DONE.");
		
		int nodeId = 0;
		AppAdminSetupConfig appadminconfig = null;
		try {
	        	nodeId = Cluster.getCluster().getLocalNode().getId();
	        	log("AppAdminUtil.setServerSetup() - Node Id:"+nodeId);
	                appadminconfig = AppAdminSetupConfig.getAppAdminSetupConfig(nodeId);
	                appadminconfig.setSetupState("DONE");
	                appadminconfig.replace();
           }
           catch (com.cisco.config.ConfigNotFoundException e)
           {
                log("AppAdminUtil.setServerSetup() - AppAdminSetupConfig("+nodeId+")Not found creating the new config for server setup"+ e.getMessage(),e);
                            
                // An exception thrown here is not caught by the handlers below and reaches the
                // caller unwrapped.
                appadminconfig = new AppAdminSetupConfig(nodeId,"DONE");
                appadminconfig.replace();
                log("First time creation of AppAdminSetupConfig with node id "+ nodeId +  "(ServerSetup) " );
                         
                                                
           }
           catch (java.io.IOException ioe)
           {
                  log("AppAdminUtil.setServerSetup() - AppAdminSetupConfig "+ ioe.getMessage(), ioe);
                  throw new Exception(ioe);
          }
          catch (com.cisco.config.ConfigException ce)
          {
             log("AppAdminUtil.setServerSetup() - AppAdminSetupConfig - Config Error Occured " + ce.getMessage(), ce);
             throw new Exception(ce);
           }
           catch (Exception e)
           {     
               log("AppAdminUtil.setServerSetup() - AppAdminSetupConfig  - Error:"+ e.getMessage(), e);
               throw new Exception(e);
           }
         
	}
	
	 /**
	 * Check for database status on publisher
	 */
	public static boolean isValidPublisherDBStatus() {
		// Only the database service state on the publisher node is checked; any state other than 2
		// is treated as down.
		log("TelephonyAdminUtil.isValidPublisherDBStatus() - start");
		
		Node node = Cluster.getCluster().getDBPublisherNode();
		// state 2 is up
		if (node.getService("Cisco Unified CCX Database").getState() != 2){
			log("TelephonyAdminUtil.isValidPublisherDBStatus() - false");
			return false;
		}
		log("TelephonyAdminUtil.isValidPublisherDBStatus() - true");
		return true;
	}
	
	/**
	 * Check for database status on subscriber(s).
	 */
	public static boolean isValidSubscriberDBStatus() {
		
		log("TelephonyAdminUtil.isValidSubscriberDBStatus() - start");
		
		// A subscriber whose database service is not in state 2 fails the check only when its
		// config datastore component is enabled, and the first such node ends the scan. The
		// publisher is skipped because getClusterDBStatus checks it separately.
		boolean status = true;

		Iterator nodeitr = Cluster.getCluster().getNodes();
		while (nodeitr.hasNext())
		{
			Node node = (Node) nodeitr.next();

			// the db publisher node is checked by getClusterDBStatus
			// before calling isValidSubscriberDBStatus
			if (node.isDBPublisherNode())
				continue;

			if (node.getService("Cisco Unified CCX Database").getState() != 2)
			{
				Component aComponent = node.getComponent("CRS Config Datastore");
				if ( aComponent.isEnabled() ) {
					status = false;
					break;
				}
			}
		}

		log("TelephonyAdminUtil.isValidSubscriberDBStatus() -  status: "+status);
		return status;
	}
	
	 /**
	 * Specify whether any updation is allowed in this cluster or not.
	 * 
	 * @return 0 - if updates are allowed, 1 - if the publisher database is
	 *         down, 2 - if a subscriber database is down and its CDS is
	 *         enabled
	 */
	public static int getClusterDBStatus() {
		// The publisher is checked first, so a cluster with both problems reports 1, not 2.
		log("TelephonyAdminUtil.getClusterDBStatus() - start");
		
		if (!isValidPublisherDBStatus()){
			log("TelephonyAdminUtil.getClusterDBStatus() - publisher node is down");
			return 1;
		}

		if (!isValidSubscriberDBStatus()){
				log("TelephonyAdminUtil.getClusterDBStatus() - subscriber node is down and CDS for this node is not disabled");
				return 2;
			}
			
		log("TelephonyAdminUtil.getClusterDBStatus() - any updates allowed in this cluster");
		return 0;	
	}
	
	/**
	 * This util method will be responsible for creating the dynamic
	 * Documents Folder for enabling file manager functionality
	 * in Document Administration.
	 * @param user User Object to authenticate dynamic document creation 
	 *             and administration.  
	 * @param defaultDir - Directory Name to be added to Document root
	 *                     as default folder.
	 * @param clazz Class Object used for default document creation.
	 */
	public static void createDefaultDocumentFolders(User user,
	        String defaultDir,
	        Class clazz)
	                    throws Exception {
	    // Creates three folders under defaultDir, relative to clazz, each through a controller
	    // obtained for user: classpath, webapps and webapps/ROOT, in that order.
	    String defaultClasspathFolder = null;
	    String defaultWebappsFolder = null;
	    String defaultRootFolder = null;
	
	  // folders below the default directory
	  defaultClasspathFolder =   defaultDir + File.separator+ "classpath";
	  defaultWebappsFolder =  defaultDir + File.separator + "webapps";
	  defaultRootFolder =   defaultDir + File.separator + "webapps" + File.separator + "ROOT";
	
	  log("AppAdminUtil.createDefaultDocumentFolders() - user:"+user);
	  log("AppAdminUtil.createDefaultDocumentFolders() - defaultDir:"+defaultDir);
	  log("AppAdminUtil.createDefaultDocumentFolders() - clazz:"+clazz);
	  
	  //Creating the dir
	  com.cisco.file.File localeFile = new com.cisco.file.File(clazz, File.separator + defaultClasspathFolder + File.separator);
	  com.cisco.file.File.Controller controller = localeFile.getController(user);
	  controller.mkdirs();
	
	  //Creating the dir
	  com.cisco.file.File localeFileWebapps = new com.cisco.file.File(clazz, File.separator + defaultWebappsFolder + File.separator);
	  com.cisco.file.File.Controller controllerWebapps = localeFileWebapps.getController(user);
	  controllerWebapps.mkdirs();
	
	  //Creating the dir
	  com.cisco.file.File localeFileRoot = new com.cisco.file.File(clazz, File.separator + defaultRootFolder + File.separator);
	  com.cisco.file.File.Controller controllerRoot= localeFileRoot.getController(user);
	  controllerRoot.mkdirs();
	}
	
    /**
     * This util method will be responsible for creating the dynamic
     * Document Folders for all supported locales.
     * @param user - User Object used to create the folders
     * @param clazz - Class Object used for the folder creation
     */	
    public static  void createDefaultLocaleFolders(User user,  
    	    									   Class clazz)
            throws Exception {
    	
    	// For each supported locale, one folder is created for each prefix of its
    	// underscore-separated form, so en_US yields en and then en_US. Shared prefixes are
    	// requested again for every locale that has them, and a segment equal to [isoivrlangs] is
    	// not created.
    	AppLocale appLocale=new AppLocale();
    	HashSet  testLocale = appLocale.getSupportedLocales();
    	log("AppAdminUtil.createDefaultDocumentFolders() - local properties::\t"+testLocale);
    	
        Iterator iterator = testLocale.iterator();
        
        while (iterator.hasNext()) {
        	
			Locale tmpLocale = (Locale) iterator.next();
			String localeString=tmpLocale.toString();
			StringTokenizer tokenizer = new StringTokenizer(localeString, "_");
			StringBuffer dirStrBuffer = new StringBuffer();
			
			while (tokenizer.hasMoreTokens()) {
			    dirStrBuffer.append(tokenizer.nextToken());
			    if(dirStrBuffer.toString().equalsIgnoreCase("[isoivrlangs]")){
			    	log("AppAdminUtil.createDefaultDocumentFolders():---Exclude creation [isoivrlangs] folder ===");
			    	continue;
			    }
			    com.cisco.file.File localeFile = new com.cisco.file.File(clazz, File.separator + dirStrBuffer.toString() + File.separator);
			    com.cisco.file.File.Controller controller = localeFile.getController(user);
			    controller.mkdirs();
			   
				// The underscore is added after each folder is created so the next token extends
				// the prefix: en becomes en_, and then en_US.
				dirStrBuffer.append('_');
				String dirStr = dirStrBuffer.toString();
				dirStrBuffer.setLength(0);
				dirStrBuffer.append(dirStr);
		    }
		}
    }
    
	 /**
     * Tells if Reporting component is enabled or NOT
     * 
     * @return boolean
     */
	public static boolean isCuicReportingEnabled(){
		// Reads the enabled flag of the reporting component on the local node.
		return Cluster.getCluster().getLocalNode().getComponent("Cisco Unified Intelligence Center Reporting").isEnabled();
	}
	
	/**
	 * Sums file lengths recursively as a double. An error while listing or sizing ends that
	 * folder's loop, is logged, and returns the partial sum for that folder, so the total can come
	 * out lower.
	 */
	public static double getFolderSize(com.cisco.file.File folder) {
		log("Folder: " + folder.getName());
	    double foldersize = 0;
	    com.cisco.file.File[] filelist = null;
	    try{
	     filelist = folder.listFiles();
	    for (int i = 0; i < filelist.length; i++) {
	        if (filelist[i].isDirectory()) {
	        	foldersize += getFolderSize(filelist[i]);
	        } else {
	            foldersize += filelist[i].length();
	        }
	    }
	    }catch(Exception e){
	     log("Exception occured while calculating the size for the folder:: "+folder.getName());
	    }
	    return foldersize;
	}
	/*
	 * Get Appadmin Log
	 */
	public static Log getLog() {
		// Returns null until one of the log helpers has created the logger.
		return log;
	}


	/**
	 * get the script string from the expression to return
	 * 
	 * @param wfValue - the expression
	 * 
	 * @return the return string. empty string is returned if something goes wrong
	 */
	public static String getScriptValue(String wfValue) {

		String resultStr = null;
		int firstIndex = wfValue.lastIndexOf('[');
		int lastIndex = wfValue.indexOf(']');

		// Check if the Expression contains the string "FILE" and the the braces "[]" are placed correctly
		 if(wfValue.indexOf("FILE[") != -1 && (firstIndex != -1 && lastIndex > firstIndex)){ 
			 resultStr = "file://" + wfValue.substring(firstIndex + 1, lastIndex);
			 log("AppAdminUtil:getScriptValue() - Script extracted from expression is = " + resultStr);
			 return resultStr;
		 }
		 else{ 
			 //this is not file script, may be any user or system or url script
			 if((firstIndex != -1) && (lastIndex > firstIndex)){
				log("AppAdminUtil:getScriptValue() - Not file script, may be any user or system or url script");
				 log(wfValue.substring(firstIndex + 1, lastIndex));
				 return wfValue.substring(firstIndex + 1, lastIndex);
			 }
			 else{
				 return "";
			 }
		 }	

	}	
	
    @edu.umd.cs.findbugs.annotations.SuppressWarnings(value = "DMI_HARDCODED_ABSOLUTE_FILENAME", justification = "VOS platform path")
	public static Optional<String> getCustomlogonMsg() {
        // Reads the platform login banner file as UTF-8 and escapes it for use in a JavaScript
        // string literal; a missing file, blank text or any read error gives an absent value.
        Optional<String> mayBeLogonMsg = Optional.absent();
        try {
            final Path bannerFilePath = Paths.get("/", "usr", "local", "platform", "conf", "cli", "loginWarning.txt");
            if (Files.exists(bannerFilePath)) {
                String logonMsg = new String(Files.readAllBytes(bannerFilePath), StandardCharsets.UTF_8);
                if (StringUtils.isNotBlank(logonMsg)) {
                    mayBeLogonMsg = Optional.of(StringEscapeUtils.escapeEcmaScript(logonMsg));
                    AppAdminUtil.log("Custom logon msg is:"+logonMsg);
                }
            }
        }catch(Exception e){
            AppAdminUtil.log("Failed to read custom logon message",e);
        }
        return mayBeLogonMsg;
    }		
}
