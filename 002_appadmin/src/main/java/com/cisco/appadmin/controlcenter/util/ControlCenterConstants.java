/*
 * Collects constants for the control center pages: service action names, JSP filenames, request
 * names built from a shared prefix, status icon filenames, integer state codes and defaults for
 * CCM user and CTI port setup. Each request name joins a prefix and a suffix; for example,
 * CC_SERVER plus ".listnodes" gives "controlcenter.listnodes". Because the interface extends
 * AppAdminBaseConstants, any class that implements it also sees those base constants.
 */
package com.cisco.appadmin.controlcenter.util;

import com.cisco.appadmin.util.AppAdminBaseConstants;
import com.cisco.crs.jtapi.JTAPICallControlChannel;

public interface ControlCenterConstants extends AppAdminBaseConstants {

    // Resource bundle for getting strings
    public static final String RESOURCE_BUNDLE =
                                    "com.cisco.appadmin.text.resources.ControlCenterRB";
	
	// Service actions
	public static final String START_SERVER_CONST = "START_SERVICE";
	/**
	 * These action names are upper case, unlike the dotted lower-case request names below.
	 */
	public static final String STOP_SERVER_CONST = "STOP_SERVICE";
	public static final String RESTART_SERVER_CONST = "RESTART_SERVICE";
    public static final String RE_ELECT_MASTER = "RE_ELECT_SERVICE";

	//JSP pages used
	public static final String CC_NODE_SERVICES_JSP 	  = "cc_servers_services.jsp";
	public static final String CC_NODE_LIST_JSP 		  = "cc_servers_list.jsp";
	public static final String CC_NODE_TRACE_LIST_JSP 	  = "cc_server_trace_processes_list.jsp";
	public static final String CC_NODE_TRACE_FILE_LIST_JSP 	  = "cc_server_trace_file_list.jsp";	
	public static final String CC_NODE_TRACE_FILE_JSP 	  = "cc_server_trace_file.jsp";
	public static final String CC_NODE_DETAILS_JSP  	   = "cc_server_details.jsp";
	public static final String CC_ERROR_JSP               = "cc_error.jsp";
	public static final String CC_SERVICE_DETAILS_JSP 	  = "cc_service_details.jsp";
	public static final String CC_FEATURE_LIST_JSP 	  	  = "cc_cluster_feature_list.jsp";
	public static final String CC_FEATURE_SERVICES_JSP    = "cc_feature_services.jsp";
	public static final String CC_FEATURE_DETAILS_JSP 	  = "cc_feature_details.jsp";
	public static final String CC_COMP_ACTIVATION_JSP = "cc_component_activation.jsp";
	public static final String COMP_ACTIVATION_WAIT_PAGE_JSP = "wait_page_componentactivation.jsp";
	public static final String CC_COMP_ACTIVATION_RESULTS_JSP = "cc_component_results.jsp";
	public static final String CC_NODE_DEACTIVATION_JSP     = "cc_deactivate_node.jsp";


	
	// Server menu and action items
	public static final String CC_SERVER  					  = "controlcenter";
	/**
	 * Concatenation of constants is folded at compile time, so these values are inlined into the
	 * classes that use them, and a change requires those classes to be rebuilt.
	 */
	public static final String CC_SERVER_LIST  				  = CC_SERVER + ".listnodes";
	public static final String CC_SERVER_SERVICES  			  = CC_SERVER + ".listservices";
	public static final String CC_SERVER_SERVICE_START  	  = CC_SERVER + ".startservice";
	public static final String CC_SERVER_SERVICE_STOP  		  = CC_SERVER + ".stopservice";
	public static final String CC_SERVER_SERVICE_RESTART  	  = CC_SERVER + ".restartservice";
    public static final String CC_SERVER_SERVICE_RE_ELECT_MASTER  	  = CC_SERVER + ".reelectmaster";
	public static final String CC_SERVER_TRACES  			  = CC_SERVER + ".servertraces";
	public static final String CC_SERVER_TRACE_LOGS  		  = CC_SERVER + ".tracelogs";	
	public static final String CC_SERVER_TRACE_LOG_FILE  	  = CC_SERVER + ".tracefile";
	public static final String CC_SERVER_DETAILS_REQ  	  	  = CC_SERVER + ".serverdetails";
	public static final String CC_SERVER_COMPONENTS_REQ 	  = CC_SERVER + ".componentlist";
	public static final String CC_SERVER_REMOVE_NODE_REQ      = CC_SERVER + ".removenode";
	public static final String CC_SERVER_NODE_DEACTIVATION_REQ = CC_SERVER + ".deactivatenode";
	public static final String CC_SERVER_COMPONENT_ACTIVATION_REQ = CC_SERVER + ".activatecomponents";
	public static final String CC_SERVICE_DETAILS_REQ 	      = CC_SERVER + ".servicedetails"; 
	public static final String CC_SERVER_SERVICES_SORT		  = CC_SERVER + ".sort"; 
	
    // Feature menu and action items
	public static final String CC_FEATURE      				  = "controlcenter";
	/**
	 * CC_FEATURE has the same value as CC_SERVER, so feature and server requests share the
	 * "controlcenter" prefix and only the suffix tells them apart; a new suffix must not repeat an
	 * existing one.
	 */
	public static final String CC_FEATURE_REQ 				  = CC_FEATURE + ".allfeaturelist";
	public static final String CC_FEATURE_SERVICES_LIST_REQ 	  = CC_FEATURE + ".featureservices";
	public static final String CC_FEATURE_DETAILS_REQ  	  	  = CC_FEATURE + ".featuredetails";
	/**
	 * Built on CC_SERVER even though it is listed with the feature items, giving
	 * "controlcenter.dumpThreads".
	 */
	public static final String CC_DUMP_THREADS_REQ  = CC_SERVER + ".dumpThreads";
	public static final String CC_DUMP_MEMORY_REQ  = CC_SERVER + ".dumpMemory";

	/**
	 * Icon filenames whose names line up with the state codes below, such as IN_SERVICE_GIF with
	 * IN_SERVICE.
	 */
	public static final String UNKNOWN_GIF 			= "unknown.gif";
    public static final String INITIALIZING_GIF 	= "initializing.gif";
    public static final String IN_SERVICE_GIF 		= "in_service.gif";
    public static final String OUT_OF_SERVICE_GIF 	= "out_of_service.gif";
    public static final String SHUTTING_DOWN_GIF	= "shutting_down.gif";
    public static final String SHUTDOWN_GIF 	    = "shutdown.gif";
   	public static final String PARTIAL_SERVICE_GIF  = "partial_service.gif";
   	public static final String DISABLED_GIF  = "disabled.gif";
    public static final String REMOVED_GIF  = "removed.gif";
    public static final String NON_CONFIGURED_GIF	= "non_configured.gif";  	
   	public static final String UNKNOWN_STATE_GIF  = "unknown_state.gif";  	
  
    // State Codes
    public static final int UNKNOWN        		= 0;
    /**
     * Codes 0 to 7 are consecutive; DISABLED and REMOVED sit at 4096 and 4097, well clear of that
     * range.
     */
    public static final int INITIALIZING   		= 1;
    public static final int IN_SERVICE     		= 2;
    public static final int OUT_OF_SERVICE 		= 3;
    public static final int SHUTTING_DOWN   	= 4;
    public static final int SHUTDOWN   	  		= 5;
   	public static final int PARTIAL_SERVICE  	= 6;
   	public static final int NON_CONFIGURED  	= 7;
   	public static final int DISABLED  			= 4096;
    public static final int REMOVED  			= 4097;
    /**
     * UPDATE equals INITIALIZING (1), so the two cannot both be case labels in one switch
     * statement, and a value of 1 alone cannot tell them apart.
     */
    public static final int UPDATE 				= 1;
	
	// Prefix for list of CTI ports per node
	public static final String CTI_PORTS_LIST_PREFIX = "cti.ports.node.";
	
	// CCM user constants
	public static final String GROUP_TYPE = "Cisco CTI Port";
	/**
	 * Not a compile-time constant, because it calls getName(). It is therefore set when this
	 * interface is initialized, needs JTAPICallControlChannel on the classpath, and changes if
	 * that class is renamed or moved to another package.
	 */
	public static final String CHANNEL_CLASS = JTAPICallControlChannel.class.getName();
	public static final String CCM_LOGIN_ERROR = "ctigroup.error.ccmloginfailed";
	public static final String UPDATE_USER_ERROR = "ctigroup.error.update.user";
	public static final String CONFIGNAME = "wfjtapi";
    public static final String DEFAULT_CCM_FIRSTNAME = "crs";
    public static final String DEFAULT_CCM_LASTNAME = "user";
    public static final String DEFAULT_CCM_EMAIL = "help@helpdesk.example";
    public static final String DEFAULT_CCM_PIN = "12345";
    /**
     * Request parameter names for the CCM user and password.
     */
    public static final String CCM_USER_REQ = "ccmUser";
    public static final String CCM_PWD_REQ = "ccmPassword";
	public static final String STARTING_DIRECTORY_NUMBER = "startingDN";
	public static final String DEVICE_NAME_PREFIX = "devicenameprefix";
    /**
     * Contains HTML tags, so it shows as formatted text only if the page writes it without
     * escaping.
     */
    public static final String INSTALL_CLIENT_ERROR = 
			                   "<BR><b>The Cisco JTAPI Client installation failed. Please go " + 
			                   "to Cisco JTAPI Resync in the Unified CM Telephony Subsystem " + 
			                   "to install the Cisco JTAPI Client.</b>";

	/**
	 * Name of the properties file; no path is given, so where it is found depends on the code that
	 * loads it.
	 */
	public static final String PROPERTY_FILENAME = "appadmin.properties";
}
