package com.cisco.appadmin.ldapconfig.ui;

import com.cisco.appadmin.ldapconfig.bean.UserType;
import com.cisco.appadmin.ui.AppAdminController;
import java.util.ArrayList;
import java.util.List;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LDAPSetupController extends AppAdminController
{
    /**
     * CRS_SETUP and CLUSTER_SETUP hold the same value, so a comparison against either matches the
     * same request value.
     */
    public static final String CRS_SETUP = "cluster";
    public static final String CLUSTER_SETUP="cluster";	

    public static final int ADMINISTRATOR = 1;
    public static final int SUPERVISOR = 2;
    public static final int AGENT = 1;

    private boolean searchOverflow = false;

    /**
     * This flag starts false and is paired with updateDBErrorMessage, which stays null until a
     * message is set.
     */
    private boolean updateDBErrorOccured = false;

    private String updateDBErrorMessage = null;

    /**
     * This flag starts false and is paired with updateUserErrorMessage, which stays null until a
     * message is set.
     */
    private boolean updateUserErrorOccurred = false;

    private String updateUserErrorMessage = null;
    
    private ArrayList cmUsers = new ArrayList();
    
    private ArrayList adminUsersList = new ArrayList();

    private ArrayList superUsersList = new ArrayList();
    
    private ArrayList historicalUsersList = new ArrayList();
    
    private ArrayList agentUsersList = new ArrayList();

    /**
     * The array stays null until it is assigned, so it must be checked before indexing.
     */
    public UserType[] userType = null;

    public int count = 0;

    private String wfavvidPath = null;
    
    private static final String APPADMIN_PROPERTIES = "appadmin.properties";
    private static final String INSTALLED_KEY = "com.cisco.wf.admin.installed";
    private static final String DELIMETER = ";";

    private static final String LDAP_SETUP_CME_USER = "singlecme.ldapsetup.waitpage.usermaintenance";
    private static final String LDAP_SETUP_USER_MAINTENANCE = "ldapsetup.next.usermaintenance";
    private static final String LDAP_SETUP_FINISH_USER_MAINTENANCE = "ldapsetup.finish.usermaintenance";
    private static final String LDAP_SETUP_CANCEL = "ldapsetup.cancel";
    private static final String LDAP_SETUP_INITIALIZE = "ldapsetup.initialize";
    private static final String LDAP_SETUP_WAIT_PAGE_INITIALIZE = "ldapsetup.waitpage.initialize";
    private static final String LDAP_SETUP_MAINMENU = "mainmenu.setup";
    private static final String LDAP_SETUP_SORT = "ldapsetup.sort";
    private static final String LDAP_USER_UPDATE = "ldapsetup.userupdate";
    private static final String LDAP_USER_DETAILS = "ldapsetup.userdetails";
    private static final String LDAP_ADMIN_VIEW = "ldapsetup.admin.cap";
    private static final String LDAP_SUPER_VIEW = "ldapsetup.super.cap";
    private static final String LDAP_HIST_VIEW = "ldapsetup.hist.cap";
    private static final String LDAP_AGENT_VIEW = "ldapsetup.agent.cap";
    private static final String LDAP_DELETE_USER = "ldapsetup.delete.user";
    private static final String LDAP_CREATE_USER = "ldapsetup.create.user";
    private static final String LDAP_CAPABILITY_UPDATE= "ldapsetup.capability.update";
	private static final String LDAP_SETUP_WAIT_PAGE_USER_MAINTENANCE = "ldapsetup.waitpage.usermaintenance";
    private static final String LDAP_SETUP_LICENSE_CONFIG = "ldapsetup.license.configure";
    private static final String FETCH_ADVANCED_SUPERVISOR_LIST = "asc.list";
	private static final String WF_SETUP_USER_MAINTENANCE = "wfsetup.next.usermaintenance";

    private static final String LDAP_SETUP_USER_MAINTENANCE_JSP = "user_maintenance.jsp";
    /**
     * The setup=cluster parameter carries the same value as CLUSTER_SETUP, which keeps the cluster
     * setup flow going after the page loads.
     */
    private static final String LDAP_SETUP_USER_MAINTENANCE_JSP_WITH_PARAM = "user_maintenance.jsp?setup=cluster";
    private static final String LDAP_SETUP_USER_MAINTENANCE_RESULTS_JSP = "user_maintenance_results.jsp";
    private static final String CLUSTER_SETUP_CONFG_INITIALIZATION_JSP = "cluster_setup_result.jsp";
    /**
     * This URL also passes setup=cluster, so license configuration stays within the cluster setup
     * flow.
     */
    private static final String LICENSE_CONFIG_UPLOAD = "/appadmin/License?request_type=lic.configure&setup=cluster";
    
    private static final String CUIC_PERMISSIONS_FAILURE_KEY = "ldapsetup.capabiltyupdate.cuicpermissions.error";

    public static final String LDAP_SETUP_ERROR_JSP = "ldap_setup_error.jsp";
    private static final String LDAP_USER_DETAILS_JSP = "user_details.jsp";
    private static final String LDAP_USER_SETUP_CME_JSP = "user_CME_setup.jsp";
    private static final String WAIT_PAGE_JSP = "wait_page.jsp";
    private static final String LDAP_USER_CREATE_CME_JSP = "user_creation_cme.jsp";

    public static final String TRACEFILE_DEFAULT_PROPERTIES = "tracefile.default.properties";
    public static final String SYSTEM_MIVR_PROPERTIES = "system.MIVR.properties";
    public static final int TRACEFILE_SIZE = 3;

    /**
     * Each doubled backslash is a Java escape, so the stored path contains single backslashes
     * between its registry keys.
     */
    private static final String DRIVESIZE_REG_PATH = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Example Vendor\\CRS\\DiskDrivesSize";
    private static final String DRIVESIZE_REG_KEY = "C_DRIVE_SIZE";

    private int deploymentType = 0;

    /**
     * Component activation is reached with setup=cluster, keeping the request in the cluster setup
     * flow.
     */
    private static final String COMPONENT_ACTIVATION = "/appadmin/ServerSetup?request_type=singleccm.serversetup.activate&setup=cluster";
    private static final String CCM_CONFIG = "/appadmin/CCMConfig?request_type=setupconfigure&setup=cluster";

    /**
     * The list starts empty rather than null, so it can be iterated before any user is added.
     */
    private List<String> failedUsersList = new ArrayList<>();

    /**
     * The buffer stays null until it is assigned.
     */
    StringBuffer usercompstatus = null;

    private boolean CallManagerChangedFlag = false;

    private static final String ROLE_REPORTING = "ROLE_REPORTING";
    private static final String ROLE_AGENT = "ROLE_AGENT";
    private static final String ROLE_SUPERVISOR = "ROLE_SUPERVISOR";
    private static final String ROLE_ADMIN = "ROLE_ADMIN";
    
    /**
     * default constructor
     */

	public LDAPSetupController() 
    {
	}

	/**
	 * constructor with request and response
	 */
	public LDAPSetupController(HttpServletRequest req, HttpServletResponse res) 
    {
		// The request and response are handed to AppAdminController.
		super(req, res);
	}
	
}
