/*
 * Holds the properties file name, the property keys for the SM REST read and connection timeouts
 * with default values of 7000 and 5000, and a limit of 50 CSQs to read.
 */
package com.cisco.appadmin.chat.integration.util;

public interface ChatIntegrationConstants {
	public static final String APPLICATION_MADM_PROPERTIES = "application.MADM.properties";
	public static final String READ_TIMEOUT_KEY = "com.cisco.ccbu.uccx.SM_REST_READ_TIMEOUT";
	public static final String CONNECTION_TIMEOUT_KEY = "com.cisco.ccbu.uccx.SM_REST_CONNECTION_TIMEOUT";
	public static final int    DEFAULT_READ_TIMEOUT = 7000;
	public static final int    DEFAULT_CONNECTION_TIMEOUT = 5000;
	public static final int    MAX_CSQ_TO_READ = 50;
	
}
