/*
 * Serves the language and locale setup page. It builds a map from language short names to vectors
 * of country mapping elements and flags each element as selected or default using two
 * comma-separated lists read through LanguageUtil. The map is stored in the session under
 * "CountryMapping" and shown on language_disp.jsp inside a LanguageConfigDataBean. Saving turns
 * the flags into one comma list that is written to cluster-specific config, and the chosen default
 * locale goes to locale.properties. The default-locale prompt folders are then copied on this
 * node, and every other node is asked over RMI to do the same. SelectionChange and LanguageUpdate
 * reuse the map that an earlier request left in the session.
 */
package com.cisco.appadmin.language.ui;

import com.cisco.appadmin.bean.ClusterMutexBean;
import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.language.bean.CountryMappingElement;
import com.cisco.appadmin.language.bean.LanguageConfigDataBean;
import com.cisco.appadmin.language.util.LanguageConstants;
import com.cisco.appadmin.language.util.LanguageUtil;
import com.cisco.appadmin.remote.rmi.RMIAppAdmin;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.ClusterContext;
import com.cisco.cluster.License;
import com.cisco.cluster.Node;
import com.cisco.cluster.Service;
import com.cisco.config.Config;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.cluster.config.ClusterSpecificConfig;
import com.cisco.crs.cluster.config.PropertiesConfig;
import com.cisco.text.LocaleFormat;
import com.cisco.user.User;
import com.cisco.util.Properties;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Handles every request type through execute, which the base servlet calls with the locale bean;
 * each branch returns an ExecuteResult that carries a data bean and the next page.
 */
public class LanguageServlet extends AppAdminBaseServlet implements LanguageConstants {

	public static final String LOCALE_PROPERTYFILE = "locale.properties";

	public static final String DEFAULT_LOCALE = "default.locale";

	public static final String SUPPORTED_LOCALES = "languages.supported";
	/**
	 * saveLanguages appends "cluster" to this path to form the next page when the request runs in
	 * cluster setup mode.
	 */
	public static final String CONFIG_JSP_SETUP = "/LDAPSetup?request_type=ldapsetup.waitpage.usermaintenance&setup=";

	/**
	 * A request whose type equals this value, or which has no type, takes the initial-load branch
	 * of execute.
	 */
	public static final String READLANGUAGES = "readlanuages";

	/**
	 * Platform file separator used to join the parts of the prompt folder paths in
	 * copyDefaultDirectory.
	 */
	public static final String PATH_SEPARATOR = System.getProperty("file.separator");

	/**
	 * Loaded once in init and shared by all requests to this instance; readLanguages reads the
	 * default locale from it and saveDefaultLanguage changes it in memory before writing it back.
	 */
	private Properties localePropertyFile;
	/**
	 * Reset from a license checkout at the start of every execute call; as an instance field it is
	 * shared by concurrent requests.
	 */
	private boolean isICD = true;

	/**
	 * Default locale stored when a save runs in cluster setup mode, in place of the locale picked
	 * in the form.
	 */
	private static final String DEFAULT_LANGUAGE_SETUP = "en_US";

	public String getResourceBundleClassName() {
		return "com.cisco.appadmin.text.resources.TraceConfigRB";
	}

	/**
	 * A missing locale.properties gives an empty Properties, so later lookups return null instead
	 * of failing; any other exception is only logged and leaves the field unassigned.
	 */
	public void init(ServletConfig config) throws ServletException, UnavailableException {
		super.init(config);

		try {
			try {
				localePropertyFile = Config.getProperties(LOCALE_PROPERTYFILE);
			} catch (ConfigNotFoundException cne) {
				localePropertyFile = new Properties();
			}
		} catch (Exception cne) {
			log("LanguageServlet.init() - ERROR - " + cne.getMessage(), cne);
		}

	}

	/**
	 * Dispatches on request type: null or READLANGUAGES loads the page with "English" selected,
	 * "cancel" reloads the flags from config for the posted country, "SelectionChange" applies the
	 * form edits to the session map, and "LanguageUpdate" saves. Any other type returns an empty
	 * result with no next page set.
	 */
	public ExecuteResult execute(HttpServletRequest req, HttpServletResponse res, LocaleBean localeBean) throws Exception {
		String requestType = getRequestType(req);
		ExecuteResult result = new ExecuteResult();
		String setup = req.getParameter("setup");

		log("setup value" + setup);
		ClusterMutexBean clusterMutexBean = null;
		ErrorBean errBean = null;
		AppAdminUtil.getArchiveRequestValue();

		License license = Cluster.getCluster().getLicense();
		isICD = license.checkout("ICD");
		AppAdminUtil.log("LanguageServlet.execute() - isICD:" + isICD);

		try {
			if (requestType != null && !requestType.equals(READLANGUAGES)) {
				if (requestType.equals("cancel")) {
					HttpSession session = req.getSession();
					// Starts from a fresh mapping so that flags from earlier edits are discarded;
					// readPropertyfileValue only ever sets flags to true.
					HashMap p_countriesList = LanguageUtil.lanugateCountryMappings();
					session = req.getSession();
					String strSuppLocale = LanguageUtil.getConfigProperties("CS");
					String strDefaultLocale = LanguageUtil.getConfigProperties("GD");
					String selectedcountry = req.getParameter("selectedcountry");
					// Both passes change the same map: the first sets selected flags from the
					// supported list and the second sets default flags from the default list.
					p_countriesList = readPropertyfileValue(strSuppLocale,
							p_countriesList, false);
					p_countriesList = readPropertyfileValue(strDefaultLocale,
							p_countriesList, true);
					session.setAttribute("CountryMapping", p_countriesList);
					result = readLanguages(selectedcountry, p_countriesList);
					// The "setup=cluster" query is kept on the next page so the page stays in the
					// cluster setup flow.
					if (setup != null && setup.trim().equals("cluster")) {
						result.setNextPage("language_disp.jsp?setup=cluster");
					} else {
						result.setNextPage("language_disp.jsp");
					}
				} else if (requestType.equals("SelectionChange")) {
					HttpSession session = req.getSession();
					String selectedcountry = req.getParameter("selectedcountry");
					// setUpdatedValues changes the map already held in the session and returns it,
					// so it must run after a request that stored "CountryMapping".
					HashMap p_countriesList = setUpdatedValues(req);
					session.setAttribute("CountryMapping", p_countriesList);
					result = readLanguages(selectedcountry, p_countriesList);
					String selectedValues = req.getParameter("setupValue");
					// In this branch setup mode is read from the "setupValue" parameter being
					// "true", not from the "setup" parameter.
					if (selectedValues != null && selectedValues.trim().equals("true")) {
						result.setNextPage("language_disp.jsp?setup=cluster");
					} else {
						result.setNextPage("language_disp.jsp");
					}
				} else if (requestType.equals("LanguageUpdate")) {
					result = saveLanguages(req);
					HttpSession session = req.getSession();
					// Default folders are created for the session user after every save attempt,
					// including one that reported an error.
					createDefaultFolders(session);
				}
			} else {
				HttpSession session = req.getSession();
				HashMap p_countriesList = LanguageUtil.lanugateCountryMappings();
				session = req.getSession();
				String strSuppLocale = LanguageUtil
						.getConfigProperties("CS");
				String strDefaultLocale = LanguageUtil
						.getConfigProperties("GD");
				log("strSuppLocale" + strSuppLocale);
				log("strDefaultLocale" + strDefaultLocale);
				p_countriesList = readPropertyfileValue(strSuppLocale,
						p_countriesList, false);
				log("READLANGUAGES:p_countriesList:strSuppLocale completed");
				p_countriesList = readPropertyfileValue(strDefaultLocale,
						p_countriesList, true);
				log("READLANGUAGES:p_countriesList:strDefaultLocale completed");
				session.setAttribute("CountryMapping", p_countriesList);
				log("READLANGUAGES:readLanguages():start");
				result = readLanguages("English", p_countriesList);
				log("READLANGUAGES:readLanguages():end-- Setting next page");
				if (setup != null && setup.trim().equals("cluster")) {
					result.setNextPage("language_disp.jsp?setup=cluster");
				} else {
					result.setNextPage("language_disp.jsp");
				}
			}
		} catch (Exception ex) {
			log("TraceConfigFileServlet.execute() - ERROR - " + ex.getMessage(), ex);
			throw ex;
		} finally {
			releaseClusterMutex(clusterMutexBean);
		}

		return result;
	}

	private ExecuteResult readLanguages(String SelectionChange, HashMap p_countriesList) {
		ExecuteResult result = new ExecuteResult();
		log("LanguageServlet.readLanguages() - start");
		// Pairs the language list and the name-to-short-name map with the caller's country map;
		// the selected language string only tells the page which language to show.
		ArrayList langVals = LanguageUtil.getLanguages();
		HashMap p_lanugageList = LanguageUtil.languageList();
		LanguageConfigDataBean languageConfigBean = new LanguageConfigDataBean(p_lanugageList, p_countriesList);
		languageConfigBean.setLanguages(langVals);
		languageConfigBean.setSelectedLanguage(SelectionChange);
		// The default locale comes from the in-memory locale properties, so a change made by
		// saveDefaultLanguage shows on the next read without a reload.
		String old_defLocale = localePropertyFile.getProperty(LanguageServlet.DEFAULT_LOCALE);
		Locale locale = LocaleFormat.parseLocale(old_defLocale);
		languageConfigBean.setDefLocale(locale);
		result.setDataBean(languageConfigBean);
		return result;
	}

	/**
	 * Applies the posted edits, then builds the config list from every element flagged selected or
	 * default across all languages. It writes the list and the default locale, copies prompt
	 * folders locally and on the other nodes, and returns a fresh view with any error text placed
	 * in request and session attributes.
	 */
	private ExecuteResult saveLanguages(HttpServletRequest req) {

		ExecuteResult result = new ExecuteResult();
		log("LanguageServlet.saveLanguages() - Start");
		String nextPage = "";
		String selectedValues = req.getParameter("setupValue");
		HttpSession session = req.getSession();
		// The next page is chosen up front so that every error path below can return to the same
		// place.
		if (selectedValues != null && selectedValues.trim().equals("true")) {
			nextPage = CONFIG_JSP_SETUP + "cluster";
		} else {
			nextPage = "language_disp.jsp";
		}
		try {
			String value = req.getParameter("selectedcountry");
			log("LanguageServlet.saveLanguages() - selectedcountry:" + value);
			HashMap p_countriesList = setUpdatedValues(req);
			session.setAttribute("CountryMapping", p_countriesList);
			String codec = AppAdminUtil.getPromptCodec();
			String[] country = {"CS", "GD"};
			HashMap mapLangList = LanguageUtil.languageList();
			ArrayList languageList = LanguageUtil.getLanguages();
			Iterator i = languageList.iterator();
			String ivrlang = "";
			String setup1 = "";
			String setup2 = "";
			String selected_locale_str = "";
			String default_locale_str = "";
			while (i.hasNext()) {
				String langName = (String) i.next();
				String langShortName = (String) mapLangList.get(langName);
				// Each language returned by getLanguages needs a vector in the map under its short
				// name; the loop reads the size of that vector without a null check.
				Vector countrylanglist = (Vector) p_countriesList.get(langShortName);
				for (int indexVal = 0; indexVal < countrylanglist.size(); indexVal++) {
					CountryMappingElement countryMappingElement = (CountryMappingElement) countrylanglist.get(indexVal);
					String shorName = countryMappingElement.getshortName();
					setup1 = "";
					setup2 = "";
					String selected_locale = "";
					String default_locale = "";
					if (countryMappingElement.getselected()) {
						// With codec value c, a selected element of language "en" and country "US"
						// gives c + "CS_en_US", and the same element flagged default gives c +
						// "GD_en_US".
						setup1 = codec + country[0] + "_" + langShortName + "_" + shorName;
						selected_locale = langShortName + "_" + shorName;
					}
					if (countryMappingElement.getdefaultIndex()) {
						setup2 = codec + country[1] + "_" + langShortName + "_" + shorName;
						default_locale = langShortName + "_" + shorName;
						log("LanguageServlet.saveLanguages() - default_locale" + default_locale);
					}
					// Joins the tokens with commas: the first non-empty token starts the list and
					// later ones are appended, with an element's selected token placed before its
					// default token. The length > 1 checks treat empty strings as absent.
					if (ivrlang.length() > 1) {
						if (setup1.length() > 1) {
							ivrlang += ("," + setup1);
						}
						if (setup2.length() > 1) {
							ivrlang += ("," + setup2);
						}
					} else {
						if (setup1.length() > 1) {
							ivrlang = setup1;
						}
						if (setup1.length() > 1) {
							if (setup2.length() > 1) {
								ivrlang += ("," + setup2);
							}
						} else {
							if (setup2.length() > 1) {
								ivrlang = setup2;
							}
						}
					}
					if (selected_locale.length() > 1) {
						if (selected_locale_str.length() > 1) {
							selected_locale_str += ("," + selected_locale);
						} else {
							selected_locale_str = selected_locale;
						}
					}
					if (default_locale.length() > 1) {
						if (default_locale_str.length() > 1) {
							default_locale_str += ("," + default_locale);
						} else {
							default_locale_str = default_locale;
						}
					}
				}
			}
			// An empty list means no element was flagged at all, so nothing is written and the
			// user is sent back to pick a language.
			if (ivrlang.length() == 0) {
				req.setAttribute("errmsg",
						"You must pick a language before proceeding. Please go back and pick a language.");
				req.setAttribute("showmenu", "false");
				result.setNextPage("language_disp.jsp");
			} else {
				ClusterSpecificConfig prop = null;
				try {
					prop = ClusterSpecificConfig.getClusterSpecificConfig();
					if (prop != null) {
						// replace() persists the list set just before it; both calls happen only
						// when a cluster-specific config object is returned.
						prop.setIVRLang(ivrlang);
						prop.replace();
						// Setup mode always stores DEFAULT_LANGUAGE_SETUP; otherwise the
						// "defaultLanguage" form parameter becomes the default locale.
						if (selectedValues != null && selectedValues.trim().equals("true")) {
							log("LanguageServlet.saveLanguages() - default locale update - Starts");
							log("LanguageServlet.saveLanguages() - default locale update ivrlang: " + ivrlang);
							if (saveDefaultLanguage(DEFAULT_LANGUAGE_SETUP)) {
								log("LanguageServlet.saveLanguages() - default locale update prop replaced");
							} else {
								log("LanguageServlet.saveLanguages() - language updation failed");
								req.setAttribute("errmsg", "Language updation failed");
								if (selectedValues != null && selectedValues.trim().equals("true")) {
									session.setAttribute("languagepage", new StringBuffer("Language updation failed"));
								}
								result.setNextPage(nextPage);
							}
							log("LanguageServlet.saveLanguages() - default locale update - End");
						} else {
							String defLocale = getParameter(req, "defaultLanguage");
							log("LanguageServlet.saveLanguages() - default locale from UI:" + defLocale);
							if (saveDefaultLanguage(defLocale)) {
								log("LanguageServlet.saveLanguages() - default locale update success");
							} else {
								log("LanguageServlet.saveLanguages() - language updation failed");
								req.setAttribute("errmsg", "Default Language updation failed");
							}
						}
					}
				} catch (Exception cne) {
					log("LanguageServlet.saveLanguages() - language updation failed");
					req.setAttribute("errmsg", "Language updation failed");
					if (selectedValues != null && selectedValues.trim().equals("true")) {
						session.setAttribute("languagepage", new StringBuffer("Language updation failed"));
					}
					result.setNextPage(nextPage);
				}
				// Copies the default-locale prompt folders on this node; that method logs its own
				// failures and does not throw from its body.
				try {
					copyDefaultDirectory(codec);
				} catch (Exception e) {
					log("LanguageServlet.saveLanguages() - Error in copyDefaultDirectory() method");
					req.setAttribute("errmsg", "Language updation failed. Please check the logs");
					e.printStackTrace();
				}
				// The default-locale list is read again through LanguageUtil and passed to every
				// other node for the same folder copy.
				String default_locale_str_copy = LanguageUtil.getConfigProperties("GD");
				ArrayList failedServers = copyDefaultDirectory(codec, default_locale_str_copy);
				log("LanguageServlet.saveLanguages() - List of servers in which language update failed:" + failedServers.toString());
				boolean dispFlag = false;
				if (failedServers != null && failedServers.size() > 0) {
					dispFlag = true;
				}
				// The page data is rebuilt from the session map, replacing the result and next
				// page set by any earlier error branch.
				p_countriesList = (HashMap) session.getAttribute("CountryMapping");
				result = readLanguages(value, p_countriesList);
				// Setup mode also stores a status in the "languagepage" session attribute: the
				// failure text, or "done" when every node succeeded.
				if (dispFlag) {
					log("LanguageServlet.saveLanguages() - IVR Language update failed");
					String str = getMessage(failedServers);
					req.setAttribute("errmsg", str);
					if (selectedValues != null && selectedValues.trim().equals("true")) {
						session.setAttribute("languagepage", new StringBuffer(str));
					}
					result.setNextPage(nextPage);
				} else {
					log("LanguageServlet.saveLanguages() - update successful returning to jsp");
					result.setNextPage(nextPage);
					if (selectedValues != null && selectedValues.trim().equals("true")) {
						session.setAttribute("languagepage", new StringBuffer("done"));
					}
				}
			}
		} catch (Exception ex) {
			log("LanguageServlet.saveLanguages() - exception occured:");
			req.setAttribute("errmsg", "Language updation failed. Please check the logs");
			ex.printStackTrace();
			result.setNextPage(nextPage);
			if (selectedValues != null && selectedValues.trim().equals("true")) {
				session.setAttribute("languagepage", new StringBuffer("Language updation failed"));
			}
		}
		log("LanguageServlet.saveLanguages() - update succesful returning result");
		return result;
	}

	/**
	 * Writes the locale only when the stored value is missing, empty or different, and returns
	 * true without writing when it is unchanged. The in-memory property is set before the write,
	 * so it stays changed even when false is returned after a failed write.
	 */
	private boolean saveDefaultLanguage(String defLocale) {

		PropertiesConfig prop = null;
		String old_defLocale = "";
		old_defLocale = localePropertyFile.getProperty(DEFAULT_LOCALE);
		log("LanguageServlet.saveDefaultLanguage() - default Locale from UI:" + defLocale + ", existing default locale:" + old_defLocale);
		if (old_defLocale == null || old_defLocale.equals("") || !defLocale.equals(old_defLocale)) {
			localePropertyFile.setProperty(DEFAULT_LOCALE, defLocale);

			try {
				prop = PropertiesConfig.getPropertiesConfig(LOCALE_PROPERTYFILE);
				// The whole property set is handed to PropertiesConfig and replaced, so any other
				// keys in locale.properties are written back along with the default locale.
				prop.setProperties(localePropertyFile);
				prop.replace();
			} catch (ConfigNotFoundException cne) {
				log("LanguageServlet.saveDefaultLanguage() - " + "ConfigNotFoundException " + cne.getMessage(), cne);
				return false;
			} catch (Exception e) {
				log("LanguageServlet.saveDefaultLanguage() - " + "Exception " + e.getMessage(), e);
				return false;
			}
		}
		log("LanguageServlet.saveDefaultLanguage() - update succesful returning true");
		return true;

	}

	/**
	 * Deletes depth-first, removing children before their directory. A path that does not exist
	 * counts as success, and the walk stops at the first failed delete and returns false.
	 */
	public boolean delFile(File fileobj) {
		if (fileobj.exists()) {
			if (fileobj.isDirectory()) {
				String[] children = fileobj.list();
				for (int i = 0; i < children.length; i++) {
					log("fileobj ... " + fileobj.getName());
					boolean success = delFile(new File(fileobj, children[i]));
					if (!success) {
						return false;
					}
				}
			}
			return fileobj.delete();
		}
		return true;
	}

	/**
	 * Creates the destination tree if needed and then copies entry by entry, recursing into
	 * subdirectories; destination files of the same name are overwritten and extra destination
	 * files are left in place.
	 */
	public static void copyDirectory(File srcDirectory, File destDirectory) throws IOException {
		if (!destDirectory.exists()) {
			destDirectory.mkdirs();
		}
		File[] srcs = srcDirectory.listFiles();
		for (int i = 0; i < srcs.length; i++) {
			File src = srcs[i];
			File dest = new File(destDirectory, src.getName());
			if (src.isFile()) {
				doCopyFile(src, dest);
			} else {
				copyDirectory(src, dest);
			}
		}
	}

	/**
	 * Copies in 4096-byte chunks until read returns -1, then closes both streams, which flushes
	 * the buffered output.
	 */
	private static void doCopyFile(File srcFile, File destFile) throws IOException {
		int BUFFER_SIZE = 4096;
		byte[] buff = new byte[BUFFER_SIZE];
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(srcFile));
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(destFile));
		for (;;) {
			int len = bis.read(buff, 0, BUFFER_SIZE);
			if (len != -1) {
				bos.write(buff, 0, len);
			} else {
				bis.close();
				bos.close();
				break;
			}
		}
	}

	/**
	 * Each comma token is split on "_" into a language part and a country part. The language part
	 * is matched case-insensitively against the map keys, and the element whose short name matches
	 * the country gets the default flag (defaultVal true) or the selected flag. For example,
	 * "en_US" marks the "US" element under key "en". The map passed in is changed in place and
	 * also returned.
	 */
	public HashMap readPropertyfileValue(String strSuppLocale, HashMap p_countriesList, boolean defaultVal) {
		HashMap countriesList = p_countriesList;
		StringTokenizer stcustomizableLocales = new StringTokenizer(strSuppLocale, ",");
		String token = null;
		Set keySet = p_countriesList.keySet();
		HashMap tempcountriesList = countriesList;
		while (stcustomizableLocales.hasMoreTokens()) {
			token = stcustomizableLocales.nextToken();
			log("Locales" + token);
			StringTokenizer strtokens = new StringTokenizer(token, "_");
			// language and country parts of the locale token
			String[] element = {"", ""};
			// At most two parts are taken; a token without "_" leaves the country part as "" and
			// matches no short name.
			for (int i = 0; strtokens.hasMoreTokens() && i < 2; i++) {
				element[i] = strtokens.nextToken();
			}
			log(element[0] + "-----" + element[1]);
			keySet = countriesList.keySet();
			Iterator listIterator = keySet.iterator();
			String keyString = "";
			boolean found = false;
			while (listIterator.hasNext()) {
				// The break stops the scan with keyString left at the matched key; without a
				// match, found stays false and the token is skipped.
				found = false;
				keyString = (String) listIterator.next();
				if (keyString.equalsIgnoreCase(element[0])) {
					found = true;
					break;
				}
			}
			Vector mappingVector = null;
			// Keys must be longer than one character to be used.
			if (keyString.length() > 1 && found) {
				if (countriesList.containsKey(keyString)) {
					mappingVector = (Vector) countriesList.get(keyString);
				} else
					log("does not contain the key");
			}
			log("one");
			if (mappingVector != null) {
				log("two");
				for (int j = 0; j < mappingVector.size(); j++) {
					CountryMappingElement countryMappingElement = (CountryMappingElement) mappingVector.get(j);
					String shorName = countryMappingElement.getshortName();
					log("shortname" + shorName);
					if (element[1].equalsIgnoreCase(shorName)) {
						log("shortName" + shorName + "Setting to true");
						if (defaultVal) {
							countryMappingElement.setdefaultIndex(true);
						} else {
							countryMappingElement.setselected(true);
						}
					}
					mappingVector.set(j, countryMappingElement);
				}
				Object value = tempcountriesList.put(keyString, mappingVector);
				countriesList = tempcountriesList;
				if (value == null) {
					log("not updated");
				}
				log("updating the value for" + element[0]);
				log("updating the value forkeyString" + keyString);
			}
			log("Going for next item");
		}
		return countriesList;
	}

	/**
	 * Reads "selectedValues" as semicolon-separated "index,boolean" pairs that set each listed
	 * element's selected flag in the vector for the session's "Language" key. A valid
	 * "selectedIndex" marks that index as default and clears the default flag on every other
	 * listed index. For example, "0,true;1,false" with selectedIndex "1" leaves element 0 selected
	 * but not default and element 1 unselected but default.
	 */
	HashMap setUpdatedValues(HttpServletRequest req) {
		req.getParameter("selectedcountry");
		HttpSession session = req.getSession();
		String str = (String) session.getAttribute("Language");
		log("LanguageUpdate str value is" + str);
		HashMap p_countriesList = (HashMap) session.getAttribute("CountryMapping");
		Vector v = (Vector) p_countriesList.get(str);
		String selectedcountrymappings = req.getParameter("selectedValues");
		String selectedIndex = req.getParameter("selectedIndex");
		log("selectedIndex" + selectedIndex);
		// Stays -1 when "selectedIndex" is absent or not a number, and in that case no default
		// flag is touched.
		int indexValue = -1;
		if (selectedIndex != null) {
			try {
				indexValue = Integer.parseInt(selectedIndex);
			} catch (Exception e) {
				indexValue = -1;
				log("exception");
			}
		}
		log("index value is " + indexValue);
		log("LanguageUpdate vector" + selectedcountrymappings);
		if (selectedcountrymappings != null) {
			StringTokenizer tokens = new StringTokenizer(selectedcountrymappings, ";");
			String token = null;
			boolean boolvalue = false;
			while (tokens.hasMoreTokens()) {
				token = tokens.nextToken();
				StringTokenizer strtokens = new StringTokenizer(token, ",");
				String[] element = {"", ""};
				for (int i = 0; strtokens.hasMoreTokens() && i < 2; i++) {
					element[i] = strtokens.nextToken();
				}
				// A non-numeric or out-of-range index throws, and the exception reaches the
				// caller.
				int index = Integer.parseInt(element[0]);
				boolvalue = false;
				if (element[1].equalsIgnoreCase("true")) {
					boolvalue = true;
				}
				log("The value of index " + index);
				CountryMappingElement countryMappingElement = (CountryMappingElement) v.get(index);
				String shortnameVal = countryMappingElement.getshortName();
				countryMappingElement.setselected(boolvalue);
				if (indexValue >= 0) {
					if (indexValue == index) {
						log("setting the index value for shortnameVal" + indexValue + shortnameVal);
						countryMappingElement.setdefaultIndex(true);
					} else {
						countryMappingElement.setdefaultIndex(false);
					}
				}
				v.set(index, countryMappingElement);
			}
			// The vector is put back under the same key; elements not named in "selectedValues"
			// keep their earlier flags.
			p_countriesList.put(str, v);
		}
		return p_countriesList;
	}

	/*
	 * Copies default Directory Parameter codec : Holds value of the Codec E.g
	 * G711_Ulaw
	 */
	public void copyDefaultDirectory(String codec) throws IOException {
		// For each default locale token such as "en_US", copies <base>Prompts/system/<codec
		// folder>/en_US over <same folder>/en after deleting the target. A codec starting with
		// "G711" uses the G711_ULAW folder and any other codec uses G729. If the list cannot be
		// read the method returns without copying, and all other exceptions are caught and logged.
		try {
			String default_locale_str_copy = "";
			try {
				default_locale_str_copy = LanguageUtil.getConfigProperties("GD");
			} catch (Exception e) {
				log("failed to read getConfigProperties");
				return;
			}
			String sourceDirectory = "";
			String absDirectory = "";
			String desDiretory = "";
			String wfavvidpath = AppAdminUtil.getPath();
			if (!wfavvidpath.endsWith(PATH_SEPARATOR)) {
				wfavvidpath += PATH_SEPARATOR;
			}
			if (codec.startsWith("G711")) {
				log("insdie G711");
				absDirectory = wfavvidpath + "Prompts" + PATH_SEPARATOR + "system" + PATH_SEPARATOR + "G711_ULAW";
			} else {
				absDirectory = wfavvidpath + "Prompts" + PATH_SEPARATOR + "system" + PATH_SEPARATOR + "G729";
			}
			log("default_locale_str_copy = " + default_locale_str_copy);
			StringTokenizer defaultStrtokenizer = new StringTokenizer(default_locale_str_copy, ",");
			while (defaultStrtokenizer.hasMoreTokens()) {
				String default_locale_str_token = defaultStrtokenizer.nextToken();
				sourceDirectory = absDirectory + PATH_SEPARATOR + default_locale_str_token;
				log("LanguageServlet.copyDefaultDirectory() - source file is" + sourceDirectory);
				StringTokenizer strtokenizer = new StringTokenizer(default_locale_str_token, "_");
				String dirName = strtokenizer.nextToken();
				// The target folder name is the text before the first "_" and must be longer than
				// one character.
				if (dirName != null && dirName.length() > 1) {
					desDiretory = absDirectory + PATH_SEPARATOR + dirName;
					log("desDiretory " + desDiretory);
					File source = new File(sourceDirectory);
					File dest = new File(desDiretory);
					log("LanguageServlet.copyDefaultDirectory() - destination file " + dest.getName());
					// A missing source folder is skipped and leaves the existing target untouched.
					if (source.isDirectory()) {
						delFile(dest);
						copyDirectory(source, dest);
					} else {
						log("LanguageServlet.copyDefaultDirectory() - source folder not found, skipped:" + sourceDirectory);
					}
				}
			}
		} catch (Exception e) {
			log("LanguageServlet.copyDefaultDirectory() - Error occured" + e.getMessage());
		}
	}

	/**
	 * Visits every cluster node except the local one and asks the RMI admin object registered in
	 * the named service's context on that node to run the same folder copy. Any exception adds
	 * that server's name to the returned list, and a node without the admin object is skipped
	 * without error.
	 */
	public ArrayList copyDefaultDirectory(String codec, String value) {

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
				if (localNodeId != nodeId) {
					currTime = System.currentTimeMillis();
					log("AppAdminUtil.sendRMINotification() - Trying to notify on remote node:" + nodeId);
					Service adminService = clusterHandle.getNode(nodeId)
							.getService("Cisco Unified CCX Serviceability");
					ClusterContext clusterContext = adminService.getContext();
					RMIAppAdmin remoteAdmin = (RMIAppAdmin) clusterContext
							.get("com.cisco.appadmin.remote.rmi.RMIAppAdmin");
					if (remoteAdmin != null) {
						remoteAdmin.copyDefaultDirectory(codec, value);
					}
				}
			} catch (Exception e) {
				failedServers.add(serverName);
				log("AppAdminUtil.GGsendRMINotification() - " + "ERROR - " + e.getMessage(), e);
			}
		}

		return failedServers;
	}

	/**
	 * Returns "" for a null or empty list. Because the header is already in the buffer, a comma
	 * goes before every name, so ["a","b"] gives "<br>Failed to update the Languages to servers
	 * ,a,b".
	 */
	private String getMessage(List obj) {
		String servername = "";
		StringBuffer returnMsg = new StringBuffer("");
		try {
			if (obj != null) {
				List failedservers = (List) obj;
				if (!failedservers.isEmpty()) {
					returnMsg.append("<br>Failed to update the Languages to servers ");
					int size = failedservers.size();
					for (int i = 0; i < size; i++) {
						servername = (String) failedservers.get(i);
						if (returnMsg != null && returnMsg.length() > 0) {
							returnMsg.append(",");
						}
						returnMsg.append(servername);
					}
				}
			}

		}

		catch (Exception e) {
			e.printStackTrace();
		}

		return returnMsg.toString();
	}

	/**
	 * Requires the user document class to be loadable by name and an authenticated user stored in
	 * the session. It then creates the locale folders and the "default" document folders for that
	 * user; errors are only logged.
	 */
	public void createDefaultFolders(HttpSession session) {

		Class userClass = null;
		Object authenticatedUser = null;
		User user = null;

		try {
			userClass = Class.forName("com.cisco.doc.UserDocument");
		} catch (ClassNotFoundException ex) {
			log("Language servlet.createDefaultFolders() - Class Not found" + ex.getMessage(), ex);
			return;
		}

		if (session != null) {
			authenticatedUser = session.getAttribute("appadmin.authenticatedUser");
			if (authenticatedUser != null) {
				user = (com.cisco.user.User) authenticatedUser;
			}
			if ((user != null) && (userClass != null)) {
				try {
					AppAdminUtil.createDefaultLocaleFolders(user, userClass);
					String defaultDir = "default";
					AppAdminUtil.createDefaultDocumentFolders(user, defaultDir, userClass);
				} catch (Exception e) {
					log("LanguageServlet.createDefaultFolders() - Error creating default folders" + e.getMessage(), e);
				}
			} else {
				log("Language servlet.createDefaultFolders() - folder creation couldn't proceed because either user or userclass was null");
			}
		} else {
			log("Language servlet.createDefaultFolders() - session is null; couldn't proceed");
		}

	}

}
