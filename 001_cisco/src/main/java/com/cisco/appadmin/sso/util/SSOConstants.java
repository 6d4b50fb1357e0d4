/*
 * Holds the string constants shared by the single sign-on admin code: page paths, pieces of the
 * identity service URLs, test status values, dotted message keys for success and error outcomes,
 * default timing values kept as strings, and an enum of the three component names. SSOUtil reads
 * the default IdS URL keys and the timeout and polling defaults from here.
 */
package com.cisco.appadmin.sso.util;

/**
 * This class contain all the constant values
 * 
 *
 */
public class SSOConstants 
{
	public static final String SSO_Model = "ssoModel";
	public static final String SSO_DASHBOARD = "/sso/sso_dashboard";
	public static final String UCCX_SSO_DASHBOARD = "/ssoweb/uccxssodashboard.do";
	public static final String IDS_CLUSTER_NAME = "OPTIONAL";
	public static final String IDS_CLUSTER_MODE = "PAIR";
	/**
	 * Default IdS URL values handed to each component entry by SSOUtil; the node the code runs on
	 * always gets the first one and the other node gets the second.
	 */
	public static final String IDS_DEFAULT_URL_1 = "ids1_url";
	public static final String IDS_DEFAULT_URL_2 = "ids2_url";
	public static final String IDS_RESOURCE_ID = "";
	public static final String IDS_RESOURCE_SECRET = "";
	/**
	 * Appended directly after a host name, so it carries its own leading colon and port, as in
	 * host + ":8553/ids/v1/".
	 */
	public static final String IDS_RELATIVE_URL = ":8553/ids/v1/";
	public static final String IDS_ADMIN_RELATIVE_URL = ":8553/idsadmin";
	public static final String CCX_TOMCAT_PORT = "443";
	public static final String HTTPS = "https://";
	/**
	 * The Java literal "\\" is a single backslash character.
	 */
	public static final String CUIC_USER_DELIMITER = "\\";
	//Test Status
	public static final String INPROGRESS = "INPROGRESS";
	public static final String PASSED = "PASSED";
	public static final String FAILED = "FAILED";
	public static final String NO_STATUS = "NO_STATUS";
	/**
	 * These values are dotted keys rather than display text.
	 */
	public static final String ENABLE_ERROR="sso.state.status.enable.error";
	public static final String DISABLE_ERROR="sso.state.status.disable.error";
	public static final String GET_STATUS_ERROR="sso.state.api.error";
	public static final String SSOMODE = "sso.status.ssomode";
	public static final String NON_SSOMODE = "sso.status.nonssomode";
	public static final String ENABLE_SUCCESS="sso.enable.success";
	public static final String DISABLE_SUCCESS="sso.disable.success";
	public static final String SSO_IDS_DOWN_ERROR="sso.ids.down.error";
	public static final String SSO_IDS_INITIALIZATION_ERROR="sso.initialization.error";
	public static final String SSO_IDS_INITIALIZATION_SUCCESS = "sso.initialization.success";
	public static final String SSO_REGISTRATION_NO_DATA_ERROR=
			"sso.registration.no.data.error";
	public static final String REGISTER_ERROR="sso.register.error";
	public static final String REGISTER_GET_ERROR="sso.register.api.error";
	public static final String REGISTER_SUCCESS="sso.register.label.success";
	public static final String REGISTER_PENDING="sso.enable.status.register.pending";
	
	public static final String SSO_TEST_PENDING="sso.test.status.pending";
	public static final String SSO_TEST_SUCCESS="sso.test.status.success";
	public static final String SSO_TEST_ERROR="sso.test.status.error";
	public static final String SSO_TEST_GET_ERROR="sso.test.api.error";
	
	/**
	 * Used by SSOUtil.getSSOTestTimeout when SSO_TEST_TIMEOUT is absent from the properties, and
	 * returned as a string, not parsed.
	 */
	public static final String SSO_TEST_TIMEOUT_SECS_DEFAULT = "90";
	/**
	 * Message texts that the Java socket classes put in exceptions for a refused connection and a
	 * connect timeout.
	 */
	public static final String IDS_CONNECTION_REFUSED_EXCEPTION = "Connection refused";
	public static final String IDS_CONNECTION_TIMEOUT_EXCEPTION = "connect timed out";
	/**
	 * Fallback for getSSOTestCookiePollingInetrval when its property is missing.
	 */
	public static final String SSO_TEST_COOKIE_POLLING_INTERVAL_DEFAULT_IN_SECONDS = "1";
	
	public enum COMPONENT_NAME
	{
		CCX,
		CUIC,
		FINESSE
	}
	
}
