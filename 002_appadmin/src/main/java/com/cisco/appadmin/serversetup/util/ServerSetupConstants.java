/*
 * Holds the shared constants for the server setup pages: request action names, JSP targets,
 * session keys that track the page sequence, default values for the telephony user it creates,
 * channel class names, and a shell command for password reset. It extends AppAdminBaseConstants,
 * so any class implementing it sees both sets of names. Most values are literals, but the channel
 * class names and the password command are computed when the interface is first initialized.
 */
package com.cisco.appadmin.serversetup.util;

import com.cisco.appadmin.util.AppAdminBaseConstants;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.crs.cmt.CMTDialogChannel;
import com.cisco.crs.jtapi.JTAPICallControlChannel;

public interface ServerSetupConstants extends AppAdminBaseConstants {

    /**
     * The two setup modes differ only in these short tokens, "server" for a single node and
     * "cluster" for the cluster-wide setup.
     */
    public static final String SERVER_SETUP = "server";
    public static final String CRS_SETUP = "cluster";
    public static final String SERVER_SETUP_MAINMENU = "mainmenu.setup";
    //Server Setup Finish page
    public static final String SERVER_SETUP_FINISH = "serversetup.addcti";
    
    //Server Setup component activation
    public static final String CC_SERVER_COMPONENT_ACTIVATION_REQ = "controlcenter.activatecomponents";
     
    /**
     * Unlike the dotted request names around it, this token has no dots.
     */
    public static final String CC_COMP_ACTIVATION_FINISH = "compactivationfinish";
    
    public static final String SHOW_RESULTS = "show_results";
    
    /**
     * The number of seconds time that user will be redirected to
     * ControlCenter page from ServerSetup page.
     */
    public static final int  ENGINE_RMI_CONNECTION_WAIT_ITERATIONS = 60;
    
    // datastore constants
    public static final int DATASTORE_HISTORICAL    = 2;
    /**
     * The datastore codes 2, 3 and 4 are distinct, so one int can select a datastore.
     */
    public static final int DATASTORE_REPOSITORY    = 3;
    public static final int DATASTORE_CONFIG        = 4;
    
    public static final String DEPLOYMENT_TYPE_LAN = "LAN";
    public static final String DEPLOYMENT_TYPE_WAN = "WAN";
    
    /**
     * These page names have no leading slash, so they resolve relative to the current request
     * path, unlike MAINMENU_JSP.
     */
    public static final String SERVER_SETUP_WAIT_PAGE_JSP = "wait_page_serversetup.jsp";
    public static final String SERVER_SETUP_RESULTS_JSP    = "serversetup_results.jsp";
    public static final String SERVER_SINLE_SETUP_RESULTS_JSP = "setup_results.jsp";
    public static final String SERVER_ADDTOCLUSTER_SETUP_RESULTS_JSP = "setup_addtocluster_results.jsp";
    public static final String COMPONENT_ACTIVATION_JSP  = "serversetup_component_activation.jsp";
    

    public static final String USER_SELECTION_COMPLETE_JSP  = "user_updated.jsp";
    /**
     * Carries its own query string, so appending another parameter needs "&" rather than "?".
     */
    public static final String CC_ERROR_JSP                 = "cc_error.jsp?setup=true";    

    public static final String RUN_UPDATE_TOOL_JSP		= "PopRunUpdateTool.jsp";
    public static final String RUN_UPDATE_TOOL_REQ		= "run.update.tool";
    public static final String RUN_UPDATE_TOOL_OK_REQ		= "run.update.tool.ok";
    public static final String RUN_UPDATE_TOOL_CANCEL_REQ	= "run.update.tool.cacnel";

    /**
     * The properties file name and the key inside it are used as a pair.
     */
    public static final String APPADMIN_PROPERTIES      = "appadmin.properties";
    public static final String INSTALLED_KEY            = "com.cisco.wf.admin.installed";

    public static final int IN_SERVICE = 2;
    
    public static final String PUBLISHER_ACTIVATION_JSP = "activate_publisher.jsp";
    public static final String PUBLISHER_ACTIVATION_REQ = "serversetup.activate";
    public static final String PUBLISHER_CANCEL         = "serversetup.cancel";

    /**
     * An absolute web path rather than a JSP file name.
     */
    public static final String MAINMENU_JSP             = "/appadmin/main";
    public static final String QUERY_STRING             = "query.string";
    public static final String RESOURCE_BUNDLE          = "com.cisco.appadmin.text.resources.ServerSetupRB";
    public final static int UPDATE = 1;
    
    
    //constants related to enduser authentication
    public static final String CTI_PORTS_LIST_PREFIX    = "cti.ports.node.";  
    /**
     * Pairs with CHANNEL_CLASS: the CTI port group type goes with the JTAPI call control channel
     * class.
     */
    public static final String GROUP_TYPE               = "Cisco CTI Port";
    /**
     * Computed from the class object at initialization, so it is not a compile-time constant and
     * is not inlined into classes that read it.
     */
    public static final String CHANNEL_CLASS            = JTAPICallControlChannel.class.getName(); 
    /**
     * These three are dotted message keys rather than display text, unlike INSTALL_CLIENT_ERROR
     * and NODE_ADDED.
     */
    public static final String CCM_LOGIN_ERROR          = "ctigroup.error.ccmloginfailed";
    public static final String UPDATE_USER_ERROR        = "ctigroup.error.update.user";
    public static final String ADD_USER_ERROR           =  "control.error.adduser";
    public static final String DEFAULT_CCM_FIRSTNAME    =  "crs";
    public static final String DEFAULT_CCM_LASTNAME     =  "user";
    public static final String DEFAULT_CCM_EMAIL        =  "help@vendor.example";
    public static final String DEFAULT_CCM_PIN          =  "12345";
    /**
     * The port is kept as a String like the other defaults, so any numeric use must parse it.
     */
    public static final String DEFAULT_CCM_PORT         =  "1994";
    public static final String CCM_USER_REQ             =  "ccmUser";
    public static final String CCM_PWD_REQ              =  "ccmPassword";
    public static final String STARTING_DIRECTORY_NUMBER = "startingDN";
    public static final String DEVICE_NAME_PREFIX       = "devicenameprefix";    
    public static final String IVR_PORTS                = "IVR_PORTS";
	
	//media channel
	public static final String CHANNEL_CLASS_CMT = CMTDialogChannel.ChannelClass.getName();
	/**
	 * Pairs with CHANNEL_CLASS_CMT in the same way GROUP_TYPE pairs with CHANNEL_CLASS.
	 */
	public static final String GROUP_TYPE_CMT = "Cisco Media Channel";
	
	//constants for activation progress page
	public static final String SINGLE_SERVER_COMPONENT_ACTIVATION_REQ = "single.serversetup.activate";
	
	public static final String SETUP_COMP_WAIT_JSP ="wait_page_setup.jsp";
	
	public static final String ACTIVATION_COMPLETE = "setup.activation.complete";
	
	//Variables for the logic of screen flow (pages names) to track the page cycle
	public static final String CCM_PREVIOUSPAGE="ccm.previous";
	/**
	 * Each page-flow value is distinct, so a stored value identifies exactly one setup step.
	 */
	public static final String WELCOMESTATUS = "welcomePage";
	public static final String CMSTATUS = "cmpage"; 
	public static final String LICENSESTATUS="licensepage";
	public static final String SYSPARAM="sysparamspage"; 
	public static final String LANGUAGE="languagepage";  
	public static final String USERCOMPONENT="userpage"; 
	  
	public static final String SERVERSETUP="serversetup";
	public static final String FAILED="failed";  
	 
	//iscme
	public static final  String ISCMESETUP="iscme";
	
	//constants for add to cluster/ update to cluster
	public static final String ADDTOCLUSTER="server.addcluster";
	public static final String ADDTOCLUSTER_UPDATE="server.addcluster.update";
	public static final String ADDTOCLUSTERPAGE="ccm_cluster_configuration.jsp";
	public static final String CLUSTERSTATUS="clusterstatus";
	
	/**
	 * Contains HTML tags, so it is written into page markup as it stands.
	 */
	public static final String INSTALL_CLIENT_ERROR="<BR><b>The Cisco JTAPI Client installation failed. Please go to Cisco JTAPI Resync in the Unified CM Telephony Subsystem to install the Cisco JTAPI Client.</b>";
	
	/**
	 * The trailing semicolon is part of the string.
	 */
	public static final String NODE_ADDED="This node has already been added to the cluster;";
	//multiple DP error message
	public static final String CCGSWITHMULTIPLEDPS="ccgsWithMultipleDP";	
	
     //System password reset  command to execute
    public static final String UCCX_PATH = AppAdminUtil.getPath();
    /**
     * Taken from the JVM property, so it is "/" on Unix-like systems and "\" on Windows.
     */
    public static final String FILE_SEPERATOR = System.getProperty("file.separator");
    public static final String BIN_DIR="bin";
    public static final String PWD_SCRIPT="uccxuserpassreset.sh";
    /**
     * With UCCX_PATH "/opt/x" and separator "/", this yields "sudo -u root
     * /opt/x/bin/uccxuserpassreset.sh ", with two spaces after root. The trailing space means any
     * text appended becomes a separate argument.
     */
    public static final String PWD_CMD="sudo -u root  " + UCCX_PATH + FILE_SEPERATOR + BIN_DIR + FILE_SEPERATOR + PWD_SCRIPT + " ";
	
}
