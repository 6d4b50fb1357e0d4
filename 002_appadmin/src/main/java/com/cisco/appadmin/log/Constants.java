package com.cisco.appadmin.log;

/**
 * Interface for static constants. This provides a central location to define
 * static values that can be referenced from all parts of the system
 */
public interface Constants {	
	//the trace subfacility name
	public static final String TRACE_SUB_FACILITY_NAME = "ADM_CFG";
	
	//the trace upgrade field
	public static final String TRACE_W1_UPGRADE = "W1_UPGRADE";

	// Alert string description for Email server not Reachable state
	public static final String EMAIL_SERVER_NOT_REACHABLE = "Problem connecting to the Email server.If problem persists, contact Cisco Technical Assistance Center.";
	
	// Alert string for Email OAuth Connection Failed status
	public static final String EMAIL_OAUTH_CONNECTION_FAILED_STATUS = "EMAIL_OAUTH_CONNECTION_FAILED";

	// Alert string for Email OAuth Connection Failed description
	public static final String EMAIL_OAUTH_CONNECTION_FAILED_DESC = "CCP is unable to connect to the email OAuth server or get the access token.";

	// Alert string for Email OAuth Connection Failed action
	public static final String EMAIL_OAUTH_CONNECTION_FAILED_ACTION = "Check if network connectivity between CCP and email server is proper. Ensure that the service account is configured properly, HTTP proxy (if applicable) and Private Key details are valid. If problem persists, contact Cisco Technical Assistance Center.";
	
	// Alert string for email authentication failed status
	public static final String EMAIL_AUTHENTICATION_FAILED_STATUS = "EMAIL_AUTHENTICATION_FAILED";

	// Alert string for email authentication failed description
	public static final String EMAIL_AUTHENTICATION_FAILED_DESC = "Authentication failed for the configured email account.";

	// Alert string for email authentication failed action
	public static final String EMAIL_AUTHENTICATION_FAILED_ACTION = "Check if correct credentials are provided for the configured email account. If problem persists, contact Cisco Technical Assistance Center.";
	
	// Alert string for AXL Shadow RMCM user delete failed status
	public static final String AXL_DELETE_SHADOW_RMCM_USER_FAILED_STATUS = "AXL_DELETE_SHADOW_RMCM_USER_FAILED";

	// Alert string for AXL Shadow RMCM user delete failed description
	public static final String AXL_DELETE_SHADOW_RMCM_USER_FAILED_DESC = "AXL operation failed while deleting the RmCm provider user for the Subscriber node in SRTP mode.";

	// Alert string for AXL Shadow RMCM user delete failed action
	public static final String AXL_DELETE_SHADOW_RMCM_USER_FAILED_ACTION = "Check if Cisco Unified Call Manager is down. Consider deleting the user manually.  If problem persists, contact Cisco Technical Assistance Center.";
	
	
}
