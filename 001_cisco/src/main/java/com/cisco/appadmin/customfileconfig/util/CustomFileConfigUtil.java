package com.cisco.appadmin.customfileconfig.util;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Utility class for CustomFileConfig module
 * 
 */
public class CustomFileConfigUtil {

	private static CustomFileConfigUtil util = null;

	/**
	 * 
	 * Constructor for CustomFileConfigUtil Constructor is protected since Util
	 * class is singleton.
	 * 
	 */
	protected CustomFileConfigUtil() {

	}

	/**
	 * Singleton pattern: get instance of the util
	 * 
	 * @return CustomFileConfigUtil
	 * 
	 */
	public static CustomFileConfigUtil getCustomFileConfigUtil() {

		// The instance has no fields, so every instance behaves the same.
		if (util == null) {

			util = new CustomFileConfigUtil();
		}

		return util;

	}

	/**
	 * Util method for the JSP to construct a list of options for the select
	 * list.
	 */
	public String constructOptionList(ArrayList availableList) {

		StringBuffer sb = new StringBuffer("");

		// A null or empty list gives an empty string, so the select list gets no options.
		if ((availableList == null) || (availableList.isEmpty())) {
			return sb.toString();
		}

		Iterator iterator = availableList.iterator();

		while (iterator.hasNext()) {
			// Elements must be Strings; a null element fails at trim().
			String classpathEntry = (String) iterator.next();
			// The value is trimmed before escaping, so the option value and text are always the
			// same.
			classpathEntry = escapeHtml(classpathEntry.trim());

			// Each OPTION has no closing tag and ends with a newline.
			sb.append("<OPTION VALUE=\"" + classpathEntry + "\">"
					+ classpathEntry + "\n");
		}

		return sb.toString();
	}

	/**
	 * Util method for the JSP to construct a list of options for the select
	 * list of Steps. For entries containing '|', only the text after it is
	 * displayed.
	 */
	public String constructStepList(ArrayList availableList) {

		StringBuffer sb = new StringBuffer("");

		if ((availableList == null) || (availableList.isEmpty())) {
			return sb.toString();
		}

		Iterator iterator = availableList.iterator();

		while (iterator.hasNext()) {
			String optionValue = (String) iterator.next();
			optionValue = optionValue.trim();

			String optionText = optionValue;
			int index = optionText.indexOf('|');
			// Only the first '|' splits, and only past position 0. For "a|b|c" the text is "-
			// b|c" while the value stays "a|b|c".
			if (index > 0) {
				optionText = "-  " + optionText.substring(index + 1);
			}

			sb.append("<OPTION VALUE=\"" + escapeHtml(optionValue) + "\">"
					+ escapeHtml(optionText) + "\n");
		}

		return sb.toString();
	}

	/**
	 * Escapes the HTML special characters of a value written into the page.
	 */
	private static String escapeHtml(String value) {
		// '&' must be replaced first; otherwise "<" would become "&amp;lt;" instead of "&lt;". A
		// null value throws.
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;");
	}

}
