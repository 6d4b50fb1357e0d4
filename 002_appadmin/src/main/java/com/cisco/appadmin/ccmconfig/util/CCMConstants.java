/*
 * Holds string and int constants for the CCM configuration pages: request types, JSP names,
 * request parameter names, SQL queries against the ProcessNode table and fixed group UUIDs.
 */
package com.cisco.appadmin.ccmconfig.util;

public interface CCMConstants {
    /**
     * Base name of the resource bundle that supplies this area's display text.
     */
    public static final String RESOURCE_BUNDLE = "com.cisco.appadmin.text.resources.CCMConfigRB";
    // Request types that will be coming in
    public static final String CONFIGURE           = "configure";
    public static final String CHANGECLUSTER       = "changeCluster";
    public static final String RELOAD              = "reload";
    public static final String CONFIG_UPDATE       = "update";
    public static final String CONFIG_CANCEL       = "cancel";
    public static final String UPDATE_CONFIG_ONLY_REQ = "updateconfigonly";
    public static final String ACTION_REQ		   = "action";
	public static final String CCM_CHANGED_REQ = "ccmchanged";
    public static final String CCM_RECREATE_PG_RP_REQ = "jtapi_recreatePG_RP";

    // The JSP pages used
    public static final String CHANGECLUSTER_LOGOUT = "changeCluster.logout";
	public static final String CCM_RECREATE_WAIT_JSP = "wait_page_ccmconfigjtapirecreate.jsp";
    public static final String CCM_CONFIG_JSP     = "ccm_config.jsp";
    /**
     * An application path, not a bare JSP filename like its neighbours.
     */
    public static final String MAINMENU_JSP = "/appadmin/main";

    // Request names being passed in to get data
    public static final String CALLMANAGER = "axlcms";
    /**
     * The parameter values differ from the constant names; for example, CALLMANAGER reads the
     * request parameter "axlcms", so forms and code must use these exact strings.
     */
    public static final String AXL_USERNAME = "axlUserName";
    public static final String AXL_PASSWORD = "axlpasswd";
    public static final String JTAPI_PROVIDER = "jtapicms";
    public static final String JTAPI_PROVIDER_SECONDARY = "jtapisecondary";
    public static final String JTAPI_USERNAME = "jtapiusername";
    public static final String JTAPI_PASSWORD = "jtapipasswd";
    public static final String RMJTAPI_PROVIDER = "rmcmcms";
    public static final String RMJTAPI_PROVIDER_SECONDARY = "rmcmsecondary";
    public static final String RMJTAPI_USERNAME = "rmcmusername";
    public static final String RMJTAPI_PASSWORD = "rmcmpasswd";
    public static final String NTP_IPADDRESS = "ntpipaddress";
    /**
     * A service display name rather than a request parameter name.
     */
    public static final String AXL_SERVICE_NAME = "Cisco AXL Web Service";

    public static final int IDLE_TIME_OUT = 360000;
    public static final String SETUP_CONFIG = "setupconfigure";
    public static final String SETUP_CONFIG_UPDATE = "setupconfigure_update";
	/**
	 * Keeps only the ProcessNode rows whose tkprocessnoderole is 1; the next query is the same but
	 * without that filter.
	 */
	public static final String SQL_QUERY_CCMCLUSTER =  "Select name from ProcessNode where tkprocessnoderole=1";
	public static final String SQL_QUERY_CCMCLUSTER_NO_PROCESSNODE =  "Select name from ProcessNode";
    /**
     * Returns the name of any ProcessNode row whose nodeid is 2.
     */
    public static final String SQL_QUERY_GET_CUCM_PUBLISHER_NODE = "select name from processnode where nodeid=2";
	 public static final String SETUP_CCM_CONFIG_JSP = "ccm_configuration.jsp";
	 public static final String SERVER_SETUP_RESULTS_JSP =  "setup_results.jsp";
	 public static final String USER_GROUP_PKID = "64a8af58-7a0d-4a06-a7e9-d8e033510cea";
     
     // UUID corresponding to CTI Monitoring Directory Number Group
     public static final String CTI_MONITORING_DIRGROUP_PKID = "af032e82-bd68-4c3e-a27e-7e33cd797b3c";
     
     // UUID corresponding to CTI Recording Directory Number Group
     public static final String CTI_RECORDING_DIRGROUP_PKID = "0b5b7b9b-f261-447a-a9b9-3aefa73f0c0a";
     
     // User Group Standard SRTP key Exporter for Secure Connection
     public static final String USER_GROUP_SECURE_CONNECTION_PKID = "53576043-7be1-48ea-92da-5794cca42b38";
     
     // User Group Standard SRTP RTCP material
     public static final String USER_GROUP_RCPT_SRTP_MATERIAL_PKID = "55bff9d7-a3b8-4eb6-ad95-03eb76bf19f5" ;
    
    // Constants for CCM User Types
    int JTAPI_USER = 0;
    /**
     * Fields in an interface are implicitly public static final, so JTAPI_USER (0) and RMCM_USER
     * (1) are constants just like the ones declared with modifiers above.
     */
    int RMCM_USER = 1;

}
