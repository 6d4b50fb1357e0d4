/*
 * Turns a help file name into a URL path under /appadmin/help by probing a directory for the full
 * locale, then for the bare language, then a default directory, returning a fixed index page when
 * none holds the file. Tag lookups read from a static map shared by every caller, loaded from
 * appadmin.properties the first time getTag finds it empty.
 */
package com.cisco.appadmin.util;

import com.cisco.config.Config;
import com.cisco.util.Properties;

import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;

/**
 * Locates localized help files and maps help tags from appadmin.properties
 * to help file names.
 */
public class HelpHandler {

	/**
	 * Maps tag names to property values. It stays empty if loading fails or the file defines
	 * nothing, so each later getTag call tries the load again.
	 */
	private static HashMap  tags  = new HashMap();

	/**
	 * A null or blank name returns null; a null locale falls back to Locale.getDefault() and a
	 * null urlContext to appadmin.
	 */
	public static String findHelpFile(String helpFileName,Locale locale,String helpPath, String urlContext ) {

		String searchPath = null;
		String relativePath = null;
		File file = null;

		if ( ( helpFileName == null ) || ( helpFileName.trim().length() < 1) ) {
			return null;
		}

		if (locale == null) {
			locale = Locale.getDefault();
		}

		if ( urlContext  == null ) {
			urlContext = "appadmin";
		}

		AppAdminUtil.log("HelpHandler.findHelpFile helpFileName:" + helpFileName + ",locale:" + locale.toString() + ",helpPath:" + helpPath );

		// With helpPath /h, locale zh_TW, context appadmin and / as separator, the probes are
		// /h/zh_TW/appadmin/help/output, then /h/zh/appadmin/help/output, then
		// /h/default/appadmin/help/output.
		searchPath = helpPath + File.separator + locale.toString() + File.separator + urlContext + File.separator + "help" + File.separator + "output";

		AppAdminUtil.log("HelpHandler.findHelpFile searchPath:" + searchPath);
		file = AppAdminUtil.doesFileExist( searchPath, helpFileName );

		//use basic locale name, e.g. zh for zh_TW
		if ( file == null ) {
			searchPath = helpPath + File.separator + locale.getLanguage() + File.separator + urlContext + File.separator + "help" + File.separator + "output";
			file = AppAdminUtil.doesFileExist( searchPath, helpFileName );
		}

		//use default locale dir if by chance the above didn't work
		if ( file == null ) {
			searchPath = helpPath + File.separator + "default" + File.separator + urlContext + File.separator + "help" + File.separator + "output";
			file = AppAdminUtil.doesFileExist( searchPath, helpFileName );
		}

		if (file != null) {
				AppAdminUtil.log("HelpHandler.findHelpFile file:" + file.toString());
				AppAdminUtil.log("HelpHandler.findHelpFile file.getPath():" + file.getPath());
				// substring drops as many leading characters as helpPath has, separators become
				// slashes and /appadmin/help is prefixed, so /h/zh/appadmin/help/output/a.html
				// becomes /appadmin/help/zh/appadmin/help/output/a.html.
				int len = helpPath.length();
				relativePath = file.getPath();
				relativePath = relativePath.substring(len);
				relativePath = relativePath.replace(File.separatorChar,'/');
				relativePath = new StringBuffer("/appadmin/help").append(relativePath).toString();
				AppAdminUtil.log("HelpHandler.findHelpFile relativePath:" + relativePath);
				return relativePath;
		} else {
			AppAdminUtil.log("HelpHandler.findHelpFile file NOT found.");
			// When no directory holds the file, the default index page is returned rather than
			// null.
			return "/appadmin/help/default/appadmin/help/output/index.html";
		}

	}

	/**
	 * Returns the help file name (with ".html" appended) configured for the
	 * given tag in appadmin.properties, or null if the tag is not defined.
	 */
	public static String getTag(String tag) {
		String tagValue = null;
		try {
			// Any exception while loading or reading the map is logged and the method returns
			// null.
			if (tags.size() <= 0) {
				//cache all properties on first use
				AppAdminUtil.log("HelpHandler.getTag() - caching all tags.");
				com.cisco.util.Properties fileprops = Config.getProperties("appadmin.properties");
				Enumeration names = fileprops.propertyNames();
				while (names.hasMoreElements()) {
					String name = (String) names.nextElement();
					if (name == null)
						continue;
					String value = fileprops.getProperty(name);

					AppAdminUtil.log("HelpHandler.getTag() storing tags - tagname:" + name + ", tagValue:" + value);
					tags.put(name,value);
				}
			} else
				AppAdminUtil.log("HelpHandler.getTag() - already cached.");

			tagValue = (String) tags.get(tag);
			if (tagValue != null) {
				// A stored value intro comes back as intro.html.
				tagValue = tagValue + ".html";
			}
			AppAdminUtil.log("HelpHandler.getTag() - tagname:" + tag + ", tagValue:" + tagValue);
		}
		catch (Exception e) {
			AppAdminUtil.log("HelpHandler.getTag() - ERROR -", e);
		}
		return tagValue;
	}
}
