package com.cisco.appadmin.chat.integration.util;

import java.util.ResourceBundle;

public class MessageBundle {
	/**
	 * Retrieves message based on key give for property file
	 * 
	 * @return String message
	 */
	public static String getMessage(String messageKey) {
		// The bundle is looked up on every call using the JVM default locale; a missing key throws
		// MissingResourceException.
		ResourceBundle rb = ResourceBundle.getBundle("com.cisco.appadmin.text.resources.FBMConfigRB");
		return rb.getString(messageKey);
	}
}
