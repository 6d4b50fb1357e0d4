/*
 * Supplies the log and alert definitions for the ADM_CFG subfacility. The constructor passes the
 * given facility, the subfacility name and a US locale to ListLogCatalog, and getContents returns
 * the definitions keyed by the mnemonics from Mnemonics. The message and action texts come from
 * Constants, so an alert's wording is changed there rather than here.
 */
package com.cisco.appadmin.log;

import com.cisco.log.ListLogCatalog;
import com.cisco.log.LogDefinition;
import com.cisco.log.LogParameter;

import java.util.Locale;

/**
 * A container for LogDefinitions for ADM_CFG facility.
 */
public class LogCatalog extends ListLogCatalog implements Constants, Mnemonics {

	/** Standard list of alert destinations */
	String[] alertRoutes = { "Sys Log", "Event Log", "Alert Manager" };

	/**
	 * Constructor for the log catalog.
	 */
	public LogCatalog(String facility) {
		super(facility, TRACE_SUB_FACILITY_NAME, Locale.US);
	}

	protected LogDefinition[] getContents() {
		// There are five definitions: ADM_EXCEPTION with ERROR and the exception reason as its
		// only parameter, and four with ALERT that all set ListedOnly to the shared alertRoutes
		// array. Of those four, EMAIL_SERVER_DOWN takes no parameters, while the other three pass
		// their description text twice and take a Message string followed by the exception reason.
		return new LogDefinition[] {
				new LogDefinition(ADM_EXCEPTION, ERROR,
						"Unknown ADM Exception",
						"Verify and update the configuration",
						"Unknown ADM Exception", LogParameter.EXCEPTION_REASON),

				new LogDefinition(EMAIL_SERVER_DOWN, ALERT,
						"Email Server Configured is not reachable",
						EMAIL_SERVER_NOT_REACHABLE,
						"Email Server Configured is not reachable")
						.set("ListedOnly", alertRoutes),

				new LogDefinition(EMAIL_OAUTH_CONNECTION_FAILED, ALERT,
						EMAIL_OAUTH_CONNECTION_FAILED_DESC,
						EMAIL_OAUTH_CONNECTION_FAILED_ACTION,
						EMAIL_OAUTH_CONNECTION_FAILED_DESC,
						new LogParameter[] {
								new LogParameter("Message", "Message",
										"String",
										"Message for the Email OAuth Connection Failure."),
								LogParameter.EXCEPTION_REASON }).set(
						"ListedOnly", alertRoutes),

				new LogDefinition(EMAIL_AUTHENTICATION_FAILED,
						ALERT,
						EMAIL_AUTHENTICATION_FAILED_DESC,
						EMAIL_AUTHENTICATION_FAILED_ACTION,
						EMAIL_AUTHENTICATION_FAILED_DESC,
						new LogParameter[] {
								new LogParameter("Message", "Message",
										"String",
										"Message for the Email Authentication Failure."),
								LogParameter.EXCEPTION_REASON }).set(
						"ListedOnly", alertRoutes),
								
				new LogDefinition(AXL_DELETE_SHADOW_RMCM_USER_FAILED, ALERT,
						AXL_DELETE_SHADOW_RMCM_USER_FAILED_DESC,
						AXL_DELETE_SHADOW_RMCM_USER_FAILED_ACTION,
						AXL_DELETE_SHADOW_RMCM_USER_FAILED_DESC, new LogParameter[] {
								new LogParameter("Message", "Message",
										"String",
										"Message for the CUCM AXL Application User delete Failure."),
								LogParameter.EXCEPTION_REASON }).set(
						"ListedOnly", alertRoutes)

		};
	}

}
