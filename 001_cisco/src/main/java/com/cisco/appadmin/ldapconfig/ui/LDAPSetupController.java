package com.cisco.appadmin.ldapconfig.ui;

import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.ccmconfig.util.CCMUtil;
import com.cisco.appadmin.icd.util.ICDUtil;
import com.cisco.appadmin.jtapi.util.JTAPIUtil;
import com.cisco.appadmin.ldapconfig.bean.UserType;
import com.cisco.appadmin.ldapconfig.util.UccxInvalidateSessionHelper;
import com.cisco.appadmin.ui.AppAdminController;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.License;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.cluster.config.AppAdminSetupConfig;
import com.cisco.crs.cluster.config.ClusterSpecificConfig;
import com.cisco.crs.cluster.config.PropertiesConfig;
import com.cisco.persistence.Provider;
import com.cisco.persistence.dao.ResourceDAO;
import com.cisco.uccx.UccxRestUtils;
import com.cisco.uccx.rest.client.RestClientException;
import com.cisco.uccx.rest.util.cuic.CuicUserMgmtRestUtils;
import com.cisco.user.AdministratorCapability;
import com.cisco.user.AgentCapability;
import com.cisco.user.AuthenticationCapability;
import com.cisco.user.AuthenticationFailedException;
import com.cisco.user.Capability;
import com.cisco.user.CapabilityNotFoundException;
import com.cisco.user.DialableNameCapability;
import com.cisco.user.DuplicateCapabilityException;
import com.cisco.user.EmailCapability;
import com.cisco.user.HistoricalCapability;
import com.cisco.user.NameCapability;
import com.cisco.user.OrganizationCapability;
import com.cisco.user.ServerNotAvailableException;
import com.cisco.user.ServiceNotAvailableException;
import com.cisco.user.SupervisorCapability;
import com.cisco.user.TelephonyCapability;
import com.cisco.user.TimeoutException;
import com.cisco.user.User;
import com.cisco.user.UserException;
import com.cisco.user.UserIOException;
import com.cisco.user.UserIterator;
import com.cisco.user.UserNotFoundException;
import com.cisco.util.Properties;
import com.cisco.util.RegistryProperties;
import com.cisco.util.ResourceBundle;
import com.cisco.wf.admin.iaq.AgentData;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;
import com.cisco.wf.admin.iaq.TeamData;
import com.cisco.wf.admin.iaq.util.NotifyRemoteRsrcMgr;
import com.google.gson.Gson;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The two-argument constructor binds an instance to one request and response, and execute then
 * works through the inherited req, res, getParameter, setNextPage, log and getResourceBundle. The
 * list, row and error fields below start empty for each new instance, are filled while a request
 * runs, and are read back by the JSPs through the public getters.
 */
public class LDAPSetupController extends AppAdminController
{
    /**
     * CRS_SETUP and CLUSTER_SETUP hold the same value, the setup parameter that selects the
     * cluster setup flow; execute and isClusterSetup compare the trimmed parameter against the
     * literal "cluster" rather than these constants.
     */
    public static final String CRS_SETUP = "cluster";
    public static final String CLUSTER_SETUP="cluster";	

    /**
     * ADMINISTRATOR and SUPERVISOR equal the group numbers 1 and 2 that saveAdminSupervisors and
     * saveUserstoCM pass to parseUsers; AGENT shares the value 1. The supervisor sync code writes
     * the literals 2 and 1 with setType, the same values as SUPERVISOR and AGENT.
     */
    public static final int ADMINISTRATOR = 1;
    public static final int SUPERVISOR = 2;
    public static final int AGENT = 1;

    /**
     * Set by readCMUsers when a search returns more users than the configured display limit, and
     * reported to the page through hasSearchOverflow; it is never cleared once set on an instance.
     */
    private boolean searchOverflow = false;

    /**
     * The DB and user error flags and messages are reset at the start of every execute call and
     * then set by catch blocks and helpers; the JSPs read them through hasUpdateDBErrorOccurred,
     * getUpdateDBErrorMessage, hasUpdateUserErrorOccurred and getUpdateUserErrorMessage.
     */
    private boolean updateDBErrorOccured = false;

    private String updateDBErrorMessage = null;

    private boolean updateUserErrorOccurred = false;

    private String updateUserErrorMessage = null;
    
    /**
     * User objects matching the current search, filled by readCMUsers; that method only appends
     * and nothing clears this list, so every read on the same instance adds to what earlier reads
     * left.
     */
    private ArrayList cmUsers = new ArrayList();
    
    /**
     * adminUsersList, superUsersList, historicalUsersList and agentUsersList hold the User objects
     * holding each capability. The read*Users methods clear and refill them, getSearchedUsers
     * narrows them to cmUsers, and the revoke methods walk them, so each must be read before the
     * matching revoke call or the revoke sees stale or empty data.
     */
    private ArrayList adminUsersList = new ArrayList();

    private ArrayList superUsersList = new ArrayList();
    
    private ArrayList historicalUsersList = new ArrayList();
    
    private ArrayList agentUsersList = new ArrayList();

    /**
     * Rows rendered by the user maintenance and user details pages. constructCMUsers,
     * constructAdminSupervisorUsers, pageset and the userdetails and userupdate branches replace
     * or fill it, sortData reorders it in place, and getuserData hands it to callers.
     */
    public UserType[] userType = null;

    /**
     * Number of rows written into userType. The construct methods start writing at its current
     * value and increment it, then publish it as the counter request attribute that
     * ConstructUserList sizes its table from; nothing resets it between calls on the same
     * instance.
     */
    public int count = 0;

    /**
     * Filled from the inherited getPath at the start of execute.
     */
    private String wfavvidPath = null;
    
    /**
     * Property file from which readCMUsers reads setup.maxusers, the search display limit.
     */
    private static final String APPADMIN_PROPERTIES = "appadmin.properties";
    private static final String INSTALLED_KEY = "com.cisco.wf.admin.installed";
    private static final String DELIMETER = ";";

    /**
     * Request type values; execute compares requestType against the same literal strings directly
     * rather than through these constants, so a change to one must be mirrored in the other.
     */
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

    /**
     * Pages and servlet addresses passed to setNextPage or res.sendRedirect; execute again uses
     * matching literals.
     */
    private static final String LDAP_SETUP_USER_MAINTENANCE_JSP = "user_maintenance.jsp";
    private static final String LDAP_SETUP_USER_MAINTENANCE_JSP_WITH_PARAM = "user_maintenance.jsp?setup=cluster";
    private static final String LDAP_SETUP_USER_MAINTENANCE_RESULTS_JSP = "user_maintenance_results.jsp";
    private static final String CLUSTER_SETUP_CONFG_INITIALIZATION_JSP = "cluster_setup_result.jsp";
    private static final String LICENSE_CONFIG_UPLOAD = "/appadmin/License?request_type=lic.configure&setup=cluster";
    
    /**
     * Resource bundle key for the message shown when CUIC team permissions could not be updated
     * after a supervisor is unassigned; execute and updateCapabilities use the literal key.
     */
    private static final String CUIC_PERMISSIONS_FAILURE_KEY = "ldapsetup.capabiltyupdate.cuicpermissions.error";

    public static final String LDAP_SETUP_ERROR_JSP = "ldap_setup_error.jsp";
    private static final String LDAP_USER_DETAILS_JSP = "user_details.jsp";
    private static final String LDAP_USER_SETUP_CME_JSP = "user_CME_setup.jsp";
    private static final String WAIT_PAGE_JSP = "wait_page.jsp";
    private static final String LDAP_USER_CREATE_CME_JSP = "user_creation_cme.jsp";

    /**
     * Names and per-file size consumed by uploadDefaultTraceFileConfig: the default trace
     * properties map disk-size thresholds to total trace sizes, and the MIVR properties receive
     * the computed file count and file size.
     */
    public static final String TRACEFILE_DEFAULT_PROPERTIES = "tracefile.default.properties";
    public static final String SYSTEM_MIVR_PROPERTIES = "system.MIVR.properties";
    public static final int TRACEFILE_SIZE = 3;

    private static final String DRIVESIZE_REG_PATH = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Example Vendor\\CRS\\DiskDrivesSize";
    private static final String DRIVESIZE_REG_KEY = "C_DRIVE_SIZE";

    /**
     * Deployment type read from the cluster license at the start of execute; the branches that act
     * on the deployment type read the license again into local variables.
     */
    private int deploymentType = 0;

    private static final String COMPONENT_ACTIVATION = "/appadmin/ServerSetup?request_type=server&setup=cluster";
    private static final String CCM_CONFIG = "/appadmin/CCMConfig?request_type=setupconfigure&setup=cluster";

    /**
     * Ids that CUIC reported as failed in the last modifyUsersInCuic call; that call replaces it
     * with the delete failures and then appends the add/update failures, and getFailedUsers
     * returns it.
     */
    private List<String> failedUsersList = new ArrayList<>();

    /**
     * Semicolon-separated error codes collected during cluster setup. execute loads it from the
     * session attribute userpage on every request, starting a new buffer as ";" when there is
     * none, and stores it back there when a CME user creation fails.
     */
    StringBuffer usercompstatus = null;

    /**
     * Set true when the servlet context attribute callManagerChanged is "true" in the wait-page
     * and finish branches; the page reads it through isCallManagerChangedFlag.
     */
    private boolean CallManagerChangedFlag = false;

    /**
     * Role names used as the keys of the map that populateUsersIdsWithHigeshtCapability builds and
     * matched against the role lists DBIAQConfiguration returns; the code uses the literal
     * strings.
     */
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
		// Passes the pair to AppAdminController, whose req and res fields every method of this
		// class uses.
		super(req, res);
	}

	/**
	 * Entry point for each request. It prepares shared request attributes, applies any AXL
	 * settings submitted with an error form, then runs the first branch whose request type
	 * matches. Each branch ends by choosing a next page, redirecting, or writing an asynchronous
	 * response body and setting the ajax flag. SQLException, UserException and any other exception
	 * escaping a branch end in the outer catches, which set an error message and return to the
	 * user maintenance page.
	 */
	@Override
	public void execute() {
		try {
			// Parameters are decoded as UTF-8; the servlet API applies this only if it is called
			// before the first parameter is read, so it has to stay ahead of every getParameter
			// call.
			req.setCharacterEncoding("UTF-8");
			res.setContentType("charset=UTF-8");
			// The license is read once here; lic is reused later by the userdetails and userupdate
			// branches for the ICD checkout test.
			License lic = Cluster.getCluster().getLicense();
			this.deploymentType = lic.getDeploymentType();
			this.wfavvidPath = getPath();
			// requestType drives the dispatch below. When it is null the raw request_type
			// parameter is used only for the request_type_axl attribute, while the dispatch still
			// sees null and falls into the license/setup branch.
			String requestType = getRequestType();
			ErrorBean errBean = null;
			// Non-empty while an archive operation is in progress; the initialize and finish
			// branches then show error.jsp with this text instead of completing setup.
			String archiveReqVal = AppAdminUtil.getArchiveRequestValue();
			String setup = getParameter("setup");

			String request_type_axl = null;
			log("");
			log("=========== request====== " + requestType);
			log("=========== setup====== " + setup);
			log("");
			if (requestType != null) {
				request_type_axl = requestType;
			} else {
				request_type_axl = getParameter("request_type");
			}

			// Error state lives in fields, so it is cleared here before any branch can set it; a
			// value left from an earlier use of the instance would otherwise reach the page.
			this.updateDBErrorOccured = false;
			this.updateDBErrorMessage = "";
			this.updateUserErrorOccurred = false;
			this.updateUserErrorMessage = "";

			ExecuteResult result = new ExecuteResult();
			// Store the reqest type required for ldap configuation
			if (request_type_axl != null) {
				// Each *_axl attribute mirrors one request value, with null replaced by the empty
				// string, so the pages always find a string.
				req.setAttribute("request_type_axl", request_type_axl);
			} else {
				req.setAttribute("request_type_axl", "");
			}
			log("LDAPSetupController execute : setting the attribute  request_type_axl");
			// Store the platform admin user
			String appUser = null;
			try {
				// The platform credentials come as one string joined by "##"; only the part before
				// the first separator is exposed as app_user. If they cannot be read, the failure
				// is logged, app_user is set to null and processing continues.
				appUser = UccxRestUtils
						.getPlatformAdminCredentials().split("##")[0];
				log("LDAPSetupController execute : setting the app_user value "
						+ appUser);
			} catch (UserException ue) {
				log("LDAPSetupController.execute(): FAILED to get platform user"
						+ " credentials !! Reason: " + ue.getMessage());
				log("LDAPSetupController.execute(): Exception thrown: "
						+ ue.getMessage(), ue);
			}
			req.setAttribute("app_user", appUser);
			if (setup != null) {
				req.setAttribute("setup_axl", setup);
			} else {
				req.setAttribute("setup_axl", "");
			}
			log("LDAPSetupController execute : setting the setup value " + setup);
			// Store the search_criteria required for ldap configuation
			String search_criteria_axl = getParameter("search_criteria");
			if (search_criteria_axl != null) {
				req.setAttribute("search_criteria_axl", search_criteria_axl);
			} else {
				req.setAttribute("search_criteria_axl", "");
			}
			log("LDAPSetupController execute : setting thesearch_criteria value "
					+ search_criteria_axl);
			// Store the users required for ldap configuation
			String users_axl = getParameter("users");
			log("LDAPSetupController execute : users_axl = " + users_axl);
			if (users_axl != null) {
				req.setAttribute("users_axl", users_axl);
			} else {
				req.setAttribute("users_axl", "");
			}
			log("LDAPSetupController execute : setting the users value "
					+ users_axl);
			// Store the search_assigned_users required for ldap configuation
			String search_assigned_users_axl = getParameter("search_assigned_users");
			if (search_assigned_users_axl != null) {
				req.setAttribute("search_assigned_users_axl",
						search_assigned_users_axl);
			} else {
				req.setAttribute("search_assigned_users_axl", "");
			}
			log("LDAPSetupController execute : setting the earch_assigned_users  value "
					+ search_assigned_users_axl);

			// Check for AXL/Authentication error
			String axlservererror = req.getParameter("axlservererror");
			String authenticationerror = req
					.getParameter("authenticationerror");
			if (axlservererror != null && "true".equalsIgnoreCase(axlservererror)) {
				boolean isNodeSpecific = AppAdminUtil.isNodeSpecific();
				int localNodeId = AppAdminUtil.getLocalNodeId();

				// The host list is written only when hasCallManagerChanged returns false, that is
				// when at least one selected host resolves to an address in the current cluster
				// host list that CCMUtil returns.
				if (!hasCallManagerChanged(req.getParameter("selectedcm"),
						CCMUtil.getTotalList(isNodeSpecific, localNodeId))) {
					CCMUtil.writeAXLConfigInfo(req.getParameter("selectedcm"),
							req.getParameter("availablecm"), isNodeSpecific,
							localNodeId);
				}
				Thread.sleep(2000);
			} // end axlservererror

			if (authenticationerror != null
					&& "true".equals(authenticationerror)) {
				CCMUtil.writeAXLAuthenticationInfo(req.getParameter("axluser"),
						req.getParameter("axlpsswd"));
				// Setting a request attribute to null removes it under the servlet API, so any AXL
				// error state set earlier in this request is dropped after the new credentials are
				// written.
				req.setAttribute("axlerror", null);
				req.setAttribute("axlerrorcode", null);

				Thread.sleep(2000);
			}

			HttpSession session = req.getSession();
			// The session carries the accumulated status across requests; starting from ";" and
			// appending code plus ';' gives strings such as ";E1;E2;".
			usercompstatus = (StringBuffer) session.getAttribute("userpage");
			if (usercompstatus == null)
				usercompstatus = new StringBuffer(";");

			// Creates a user from the form fields. With no setup parameter it then applies the
			// comma-separated capabilities in users and returns to user maintenance; in cluster
			// setup it grants the Administrator capability, marks this node's setup as DONE and
			// shows the setup results.
			if ("singlecme.ldapsetup.waitpage.usermaintenance".equals(requestType)) {
				log("LDAPSetupController.LDAP_SETUP_CME_USER():Begins........");

				String userId = getParameter("userId");
				String password = getParameter("Password");
				String lastName = getParameter("lastName");
				String pin = getParameter("PIN");
				// First name and dialable name default to the empty string, which the code below
				// treats as "leave unset"; the other fields stay null when absent and are then
				// skipped.
				String firstName = (getParameter("firstName") != null) ? getParameter("firstName") : "";
				String name_Dial = (getParameter("name_Dialing") != null) ? getParameter("name_Dialing") : "";

				String primaryExtn = getParameter("primaryExtn");
				String email = getParameter("email");
				String spokenLanguage = getParameter("spokenLanguage");
				String writtenLanguage = getParameter("writtenLanguage");
				String title = getParameter("title");
				String managerId = getParameter("managerId");
				String dept = getParameter("dept");
				String usrExist = "true";

				req.setAttribute("userId", userId);
				req.setAttribute("lastName", lastName);
				req.setAttribute("firstName", firstName);
				req.setAttribute("name_Dial", name_Dial);

				log("LDAPSetupController.LDAP_SETUP_CME_USER():userId "
						+ userId);
				log("LDAPSetupController.LDAP_SETUP_CME_USER():lastName "
						+ lastName);
				// Only whether a PIN was sent is logged, as "****"; the PIN itself never reaches
				// the log.
				log("LDAPSetupController.LDAP_SETUP_CME_USER():pin " + (pin != null ? "****" : null));
				log("LDAPSetupController.LDAP_SETUP_CME_USER():firstName "
						+ firstName);
				log("LDAPSetupController.LDAP_SETUP_CME_USER():name_Dial "
						+ name_Dial);
				try {
					User oldUsr = null;
					// Any UserException from the lookup is taken to mean the id is free. A user
					// that is found is turned into a UserException whose message starts with
					// "Failed to create user with id ", which the UserException catch below
					// recognises by that prefix to show the duplicate-user message.
					try {
						oldUsr = User.getUserById(userId, true);
					} catch (UserException uex) {
						log(" user not found so we are good to go ahead "
								+ uex.getMessage());
					}
					if (oldUsr != null) {
						log(" user found so we are NOT good to go ahead");
						throw new UserException("Failed to create user with id "
								+ userId);
					}

					// The password and PIN are passed as submitted; a too-short password surfaces
					// in the generic Exception catch below, which recognises it by message prefix.
					User usr = User.createUser(userId, password, pin);
					log("LDAPSetupController.LDAP_SETUP_CME_USER():Create user Successful........");
					// The name changes are stored by the commit call; an empty first name is not
					// written, while the last name is written even when null.
					NameCapability np = (NameCapability) usr
							.getCapability(NameCapability.class);
					if (!"".equals(firstName))
						np.setFirstName(firstName);
					np.setLastName(lastName);
					np.commit();

					log("LDAPSetupController.LDAP_SETUP_CME_USER():First Name/Last Name  Updated........");

					DialableNameCapability dp = (DialableNameCapability) usr.getCapability(DialableNameCapability.class);
					// The dialable name capability is written and committed only when a name was
					// given.
					if (!"".equals(name_Dial)) {
						dp.setName(name_Dial);
						dp.commit();
					}
					log("LDAPSetupController.LDAP_SETUP_CME_USER():Name Dialing  Updated........");

					// Adding Other Properties

					log("LDAP_SETUP_CME_USER:: Primary Extn " + primaryExtn
							+ "email  " + email + " spokenLanguage "
							+ spokenLanguage);
					log("LDAP_SETUP_CME_USER:: writtenLanguage "
							+ writtenLanguage + "title  " + title
							+ " managerId " + managerId + "dept  " + dept);

					TelephonyCapability Tc = (TelephonyCapability) usr
							.getCapability(TelephonyCapability.class);
					EmailCapability Ec = (EmailCapability) usr
							.getCapability(EmailCapability.class);
					OrganizationCapability Oc = (OrganizationCapability) usr
							.getCapability(OrganizationCapability.class);

					// Telephony and email are set and committed only for non-null form values; the
					// organisation fields are set one by one but committed once, even when none of
					// them was given.
					if (primaryExtn != null) {
						Tc.setExtension(primaryExtn);
						Tc.commit();
					}
					if (email != null) {
						Ec.setAddress(email);
						Ec.commit();
					}
					if (title != null)
						Oc.setTitle(title);
					if (managerId != null)
						Oc.setManager(managerId);
					if (dept != null)
						Oc.setDepartment(dept);
					Oc.commit();

					// A null setup parameter is the user maintenance case: the users parameter
					// holds comma-separated capability names, for example "Administrator,Agent",
					// and updateCapabilities applies them with the team-supervisor and CUIC
					// handling.
					if (setup == null) {
						// For Update in User Maintenance
						log("LDAPSetupController.LDAP_SETUP_CME_USER():!= Setup..... ");
						String users = getParameter("users");
						log("LDAPSetupController.LDAP_SETUP_CME_USER():Capabilities "
								+ users);
						String capbilities[] = getUserCapabilities(users);
						boolean chkStatus = updateCapabilities(userId,
								capbilities);
						log("LDAPSetupController.LDAP_SETUP_CME_USER():updateCapabilities "
								+ chkStatus);

						req.setAttribute("request_type", requestType);
						// The result of updateCapabilities is only logged; the list page is shown
						// whether or not the capabilities were applied.
						this.setNextPage("user_maintenance.jsp");
						log("LDAPSetupController.LDAP_SETUP_CME_USER():Next Page ");

						return;
					}
					// In cluster setup the new user becomes an administrator through a system
					// capability, then setServerSetup records the local node's setup state as DONE
					// before the results page.
					AdministratorCapability myAdminCap = null;
					myAdminCap = (AdministratorCapability) Capability
							.createSystemCapability(AdministratorCapability.class);
					usr.addCapability(myAdminCap);
					log("LDAPSetupController.LDAP_SETUP_CME_USER():Admin Capability Updated........");
					this.setServerSetup();
					this.setNextPage("setup_results.jsp");
					return;
				} catch (CapabilityNotFoundException CNF) {
					log("LDAPSetupController::LDAP_SETUP_CME_USER.execute() - failed:CapabilityNotFoundException "
							+ CNF);
					this.updateUserErrorOccurred = true;
					this.updateUserErrorMessage = this.getResourceBundle().getString("ldapsetup.error.user");
					String axlerrorcode = CNF.getMessage();
					if (setup == null) {
						req.setAttribute("statusMsg",
								this.updateUserErrorMessage);
						this.setNextPage("user_creation_cme.jsp");
						return;
					} else {
						// For cluster setup case
						usercompstatus.append(axlerrorcode + ';');
						session.setAttribute("failed", "failed");
						session.setAttribute("userpage", usercompstatus);
						this.setNextPage("setup_results.jsp");
						return;
					}
				} catch (UserIOException uio) {
					log("LDAPSetupController::LDAP_SETUP_CME_USER.execute() - failed:UserIOException "
							+ uio);
					this.updateUserErrorOccurred = true;
					this.updateUserErrorMessage = this.getResourceBundle().getString("ldapsetup.error.user");
					// setAXLErrorMsg maps the subtype of the I/O failure to an AXL error code and
					// sets the axlerror attributes the page reads.
					String axlerrorcode = setAXLErrorMsg(req, uio);
					if (setup == null) {
						req.setAttribute("statusMsg",
								this.updateUserErrorMessage);
						this.setNextPage("user_creation_cme.jsp");
					} else {
						// For cluster setup case
						usercompstatus.append(axlerrorcode + ';');
						session.setAttribute("failed", "failed");
						session.setAttribute("userpage", usercompstatus);
						this.setNextPage("setup_results.jsp");
					}

					log("LDAPSetupController LDAP_SETUP_CME_USER axlerrorcode "
							+ axlerrorcode + "  " + uio.getMessage() + ' '
							+ uio);
					return;
				} catch (UserException ue) {
					log("LDAPSetupController::LDAP_SETUP_CME_USER.execute() - failed:UserException "
							+ ue);
					this.updateUserErrorOccurred = true;
					String errMessage = "Failed to create user with id "
							+ userId;
					String axlerrorcode = ue.getMessage();
					// The duplicate case, recognised from the message thrown above, always returns
					// to the creation page with userExist true, whether or not setup is running.
					if (ue.getMessage().startsWith(errMessage)) {
						req.setAttribute("userExist", usrExist);
						this.updateUserErrorMessage = this.getResourceBundle().getString(
								"userconfiguration.duplicate.error");
						log("LDAPSetupController::LDAP_SETUP_CME_USER.execute() - failed:UserException User Exists  "
								+ userId);
						req.setAttribute("statusMsg",
								this.updateUserErrorMessage);
						this.setNextPage("user_creation_cme.jsp");
					} else {
						if (setup == null) {
							this.updateUserErrorMessage = this.getResourceBundle().getString(
							"ldapsetup.error.user");
							req.setAttribute("statusMsg",
							this.updateUserErrorMessage);
							this.setNextPage("user_creation_cme.jsp");
						} else {
							// For cluster setup case
							usercompstatus.append(axlerrorcode + ';');
							session.setAttribute("failed", "failed");
							session.setAttribute("userpage", usercompstatus);
							this.setNextPage("setup_results.jsp");
						}
					}
					log("LDAPSetupController LDAP_SETUP_CME_USER axlerrorcode "
							+ axlerrorcode + "  " + ue.getMessage() + ' ' + ue);
					return;
				} catch (Exception e) {
					log("LDAPSetupController::LDAP_SETUP_CME_USER.execute() - Exception: - :"
							+ e.getMessage() + "e - " + e);
					this.updateUserErrorOccurred = true;
					// This branch depends on the thrown message starting with exactly this text;
					// the message is then shown verbatim with userExist false.
					String errMessage = "Password length is too short. Required atleast 5 characters";
					String axlerrorcode = e.getMessage();

					if (e.getMessage().startsWith(errMessage)) {
						this.updateUserErrorMessage = errMessage;
						usrExist = "false";
						req.setAttribute("userExist", usrExist);
						log("LDAPSetupController::LDAP_SETUP_CME_USER.execute() - failed:Exception Password Lenght too Short required 5 chars  ");
						req.setAttribute("statusMsg",
								this.updateUserErrorMessage);
						this.setNextPage("user_creation_cme.jsp");
						return;
					}
					if (setup == null) {
						this.updateUserErrorMessage = this.getResourceBundle().getString(
								"ldapsetup.error.generic");
						req.setAttribute("statusMsg",
								this.updateUserErrorMessage);
						this.setNextPage("user_creation_cme.jsp");
					} else {
						// For cluster setup case
						usercompstatus.append(axlerrorcode + ';');
						session.setAttribute("failed", "failed");
						session.setAttribute("userpage", usercompstatus);
						this.setNextPage("setup_results.jsp");
					}
					return;
				}
			} // End of singlecme.ldapsetup.waitpage.usermaintenance

			// Only shows the creation form; nothing is read or written.
			if ("ldapsetup.create.user".equals(requestType)) {
				this.setNextPage("user_creation_cme.jsp");
				log("LDAPSetupController LDAP_CREATE_USER : CME User Creation Page user_creation_cme.jsp");
				return;
			}

			else if ("ldapsetup.delete.user".equals(requestType)) {
				String search = getParameter("search_criteria");
				if (search == null || search.trim().length() < 1) {
					search = "*";
				} else {
					search = search.trim();
				}
				log("LDAPSetupController LDAP_DELETE_USER ........");
				// users holds a single id here. Deletion is refused only when exactly one
				// administrator exists and the id equals the logged-in user ignoring case; with
				// two or more administrators the logged-in user can be deleted.
				String userId = getParameter("users");
				try {
					readAdminUsers();
					// The logged-in User is read from the session attribute
					// appadmin.authenticatedUser; if it is absent, getId fails and the generic
					// catch below reports the error.
					Object authenticatedUser = session.getAttribute("appadmin.authenticatedUser");
					String currUser = ((User) authenticatedUser).getId();
					if (adminUsersList.size() == 1 && userId.equalsIgnoreCase(currUser)) {
						log("LDAPSetupController LDAP_DELETE_USER : trying to delete logged in user - NOT possible");
						req.setAttribute("onlyAdminUser", "true");
						req.setAttribute("statusMsg", "Logged in user can not be deleted.");

						this.setNextPage("user_maintenance.jsp");
						return;
					}
					// On success statusMsg carries a confirmation and the list page is shown; both
					// the wizard and the normal path lead to the same page.
					User.deleteUser(userId);
					req.setAttribute("statusMsg", " User: " + userId + " deleted successfully.");
					log("LDAPSetupController LDAP_DELETE_USER  User Deleted ::userId..." + userId);
					if (("true").equals(req.getParameter("wizard"))) {
						// Deleted from the setup wizard: back to the user maintenance page
						this.setNextPage("user_maintenance.jsp");
					} else {
						this.setNextPage("user_maintenance.jsp");
					}
					log("LDAPSetupController LDAP_DELETE_USER  redirectin to list page....");
					return;
				} catch (UserIOException uio) {
					req.setAttribute("setup", setup);
					// An I/O failure also records the AXL error code through setAXLErrorMsg so the
					// page can show it.
					req.setAttribute("statusMsg", this.getResourceBundle().getString("ldapsetup.error.user"));
					String axlerrorcode = setAXLErrorMsg(req, uio);
					this.setNextPage("user_maintenance.jsp");
					log("LDAPSetupController LDAP_DELETE_USER axlerrorcode " + axlerrorcode + "  " + uio.getMessage()
							+ ' ' + uio);
					return;
				} catch (Exception e) {
					req.setAttribute("statusMsg", this.getResourceBundle().getString("ldapsetup.error.generic"));
					this.setNextPage("user_maintenance.jsp");
					log("LDAPSetupController LDAP_DELETE_USER " + e);
					return;
				}
			} else if ("ldapsetup.admin.cap".equals(requestType)
					|| "ldapsetup.super.cap".equals(requestType)
					|| "ldapsetup.hist.cap".equals(requestType)
					|| "ldapsetup.agent.cap".equals(requestType)
					|| "ldapsetup.capability.update".equals(requestType)) {
				// Handles the four capability list pages and their save action. The view types
				// read the matching users and either render the page or, for isonload=false, write
				// the option list of users lacking the capability; capability.update replaces the
				// holders of the capability named by the capability parameter with the users
				// listed in users.
				String search = getParameter("search_criteria");
				String chkLoginUser = getParameter("chkLoginUser");
				log("LDAPSetupController LDAP_ADMIN_VIEW : search criteria :"+ search + " chkLoginUser " + chkLoginUser);

				// A blank search becomes "*", which readCMUsers passes as the pattern unchanged
				// because it already contains a wildcard.
				if (search == null || search.trim().length() < 1) {
					search = "*";
				} else {
					search = search.trim();
				}

				if (requestType.equals("ldapsetup.capability.update")) {
					String user = getParameter("users");
					String capViewUpdate = getParameter("capability");
					log("LDAPSetupController LDAP_CAPABILITY_UPDATE : Users : "	+ user);
					log("LDAPSetupController LDAP_CAPABILITY_UPDATE : capViewUpdate : " + capViewUpdate);

					// getUserId splits the selection on ';' and keeps the ids URL-encoded, for
					// example "a%40b;carl" gives ["a%40b", "carl"].
					String userId[] = getUserId(user);
					DBIAQConfiguration iaqConfig = null;
					AgentData[] allAgents = null;
					ArrayList changedAgents = new ArrayList(10);
					boolean isSuperCapAssigned = false;
					boolean isAgentSaved = false;
					String agtName = null;
					int i = 0;
					int j = 0;

					// Order matters: the admin list must be read before revokeAdminProvision,
					// which removes the capability from every listed administrator not in the
					// selection; it is read again afterwards, and only then are the selected users
					// granted the capability.
					if ("ldapsetup.admin.cap".equals(capViewUpdate)) {
						this.readAdminUsers();
						this.revokeAdminProvision(user);
						this.readAdminUsers();
						this.updateUsersCapability(userId, capViewUpdate);
						// With chkLoginUser "true" the results page is shown at once, without
						// reading the lists again for the maintenance page.
						if (("true").equals(chkLoginUser)) {
							this.setNextPage("user_maintenance_results.jsp");
							log("LDAPSetupController LDAP_ADMIN_VIEW : setNextPage: user_maintenance.jsp");
							return;
						}
						this.readCMUsers(search, false);
						log("readCMUsers during update of admin");
						this.readAdminUsers();
						this.setNextPage("user_maintenance.jsp?request_type=ldapsetup.admin.cap");
						log("LDAPSetupController LDAP_CAPABILITY_UPDATE : setNextPage: user_maintenance.jsp");
						return;
					} else if ("ldapsetup.super.cap".equals(capViewUpdate)) {
						// The supervisor list read here is walked by revokeSupervisorProvision and
						// is also the basis for deletedUsersFromUi, so both see the holders as
						// they were before this update.
						this.readSuperUsers();
						List<String> userIDsWithSupervisorCapabilityAdded = new ArrayList<>(10);
						List<String> userIDsWithSupervisorCapabilityRemoved = new ArrayList<>(10);

						// A true result means an unselected supervisor is primary supervisor of a
						// team; nothing has been revoked and the page shows the error.
						boolean chkTeamSupervised = revokeSupervisorProvision(user);
						if (chkTeamSupervised) {
							this.readCMUsers(search, false);
							req.setAttribute("error", "Cannot remove Supervisor role");
							this.setNextPage("user_maintenance.jsp?request_type=ldapsetup.super.cap");
							log("LDAPSetupController revokeSupervisorProvision : Cannot remove Supervisor role Is a TEAM SUPERVISOR : user_maintenance.jsp");
							return;
						}

						// decodedUsersFromUI holds the selection as plain ids; deletedUsersFromUi
						// holds each current supervisor whose id is not among them, compared
						// exactly and case-sensitively.
						List<String> decodedUsersFromUI = this.decodeUserIds(userId);
						List<String> deletedUsersFromUi = this.getDeletedUsers(decodedUsersFromUI, superUsersList);
						this.updateUsersCapability(userId, capViewUpdate);

						License license = Cluster.getCluster().getLicense();
						int typeOfLicense = license.getDeploymentType();
						// The agent records are synchronised only for deployment type 1; other
						// deployment types skip straight to reloading the lists.
						if (typeOfLicense == 1) {
							// Sync the supervisor type of the agents in the ICD configuration

							log("LDAPSetupController.LDAP_CAPABILITY_UPDATE() - Executing..... DBIAQConfiguration code  ");
							iaqConfig = ICDUtil.getDbConfig();
							log("LDAPSetupController.LDAP_CAPABILITY_UPDATE - Before: allAgents");
							allAgents = iaqConfig.getAllAgents(false);
							log("LDAPSetupController.LDAP_CAPABILITY_UPDATE - Before: "+ userId.length);

							if (allAgents != null) {
								log("LDAPSetupController.LDAP_CAPABILITY_UPDATE - Inside: allAgents!= null "+ allAgents.length);

								// For each agent record: if the agent is selected, its type
								// becomes 2 unless it already is; if not selected, a type-2 agent
								// that lost the capability in this request goes back to 1. Other
								// agents are left as they are, and the flag is cleared at the end
								// of every iteration.
								for (i = 0; i < allAgents.length; i++) {
									agtName = allAgents[i].getUserID();
									if (null != decodedUsersFromUI && decodedUsersFromUI.contains(agtName)) {
										isSuperCapAssigned = true;
										log("LDAPSetupController.LDAP_CAPABILITY_UPDATE - isSuperCapAssigned = true for "
															+ agtName);
									}
									if (isSuperCapAssigned) {
										log("LDAPSetupController.LDAP_CAPABILITY_UPDATE - Supervisor found: "
															+ agtName + "==" + i);

										// For example, a selected agent ann with type 1 is saved
										// as type 2 and recorded both in changedAgents and in the
										// list sent to CUIC as added.
										if (allAgents[i].getType() != 2) {
											try {
												allAgents[i].setType(2);
												isAgentSaved = iaqConfig.saveAgentData(allAgents[i],
																			false);
												if (isAgentSaved) {
													log("LDAPSetupController.updateCapabilities() - Supervisor Capability added: "
																		+ agtName);
													changedAgents.add(agtName);
													userIDsWithSupervisorCapabilityAdded.add(agtName);
												}
											} catch (Exception e) {
												log("LDAPSetupController.LDAP_CAPABILITY_UPDATE- Error saving supervisor: "
																	+ agtName + "- " + e);
												this.updateUserErrorOccurred = true;
												this.updateUserErrorMessage = this.getResourceBundle().getString(
																	"usermaintenance.error.saveDB");
												req.setAttribute("error",	this.updateUserErrorMessage);
											}// catch

										} // if(allAgents[i].getType()!=2)

									} else { // if !isSuperCapAssigned

										if (allAgents[i].getType() == 2) {
											if (deletedUsersFromUi.contains(agtName)) {
												try {
													// The secondary-supervised teams are read before the
													// type changes; after a successful save each team
													// gets a change notice, and
													// sendTeamUpdateNotificationOnSuperviserUnassign
													// updates the CUIC team data for the user.
													Integer[] teamid = allAgents[i].getSecondarySupervisorOf();

													allAgents[i].setType(1);

													isAgentSaved = iaqConfig.saveAgentData(allAgents[i], false);
													if (isAgentSaved) {
														log("LDAPSetupController.LDAP_CAPABILITY_UPDATE - Supervisor Capability Removed: "+ agtName);

														changedAgents.add(agtName);

														for (int l = 0; l < teamid.length; l++) {
															NotifyRemoteRsrcMgr.notifyAgentTeamChange(
																					2,teamid[l]);
														}
														userIDsWithSupervisorCapabilityRemoved.add(agtName);

														boolean isTeamsUpdationSuccess = sendTeamUpdateNotificationOnSuperviserUnassign(
																					iaqConfig, teamid, allAgents[i]);

														// A CUIC team failure is reported on the page but
														// the saved type change stays.
														if (!isTeamsUpdationSuccess) {
															this.updateUserErrorOccurred = true;
															this.updateUserErrorMessage = this.getResourceBundle().getString(
																					"ldapsetup.capabiltyupdate.cuicpermissions.error");
															req.setAttribute("error",this.updateUserErrorMessage);
														}
													}
												} catch (Exception e) {
													log("LDAPSetupController.LDAP_CAPABILITY_UPDATE - Error resetting resourceType for agent: "
																		+ agtName + "- " + e);
													this.updateUserErrorOccurred = true;
													this.updateUserErrorMessage = this.getResourceBundle().getString(
																		"usermaintenance.error.saveDB");
													req.setAttribute("error",this.updateUserErrorMessage);
												}
											} // if deletedusersfromui contains
										}
									} // if !isSuperCapAssigned

									// after save
									isSuperCapAssigned = false;
								} // for
								// One changed agent is announced with notifyResourceChange,
								// several with a single notifyUpdateRsrcs call carrying the whole
								// list.
								if (null != changedAgents && changedAgents.size() > 0) {
									log("LDAPSetupController.LDAP_CAPABILITY_UPDATE - Supervisor Capability changedAgents: "+ changedAgents.size());

									if (changedAgents.size() == 1) {
										NotifyRemoteRsrcMgr.notifyResourceChange(
																	2,
																	(String) changedAgents.get(0), true);
									} else {
										NotifyRemoteRsrcMgr.notifyUpdateRsrcs(2,
																	false, changedAgents, true);
									}
								}

								// The CUIC calls come after the agent records are saved;
								// notifyCuicOnSupCapabilityAdded and
								// notifyCuicOnSupCapabilityDeletion look up each user's roles
								// through DBIAQConfiguration to choose the CUIC role.
								if (null != userIDsWithSupervisorCapabilityAdded && userIDsWithSupervisorCapabilityAdded.size() > 0) {
									log("Notification to CUIC on super capability add");
									notifyCuicOnSupCapabilityAdded(
											userIDsWithSupervisorCapabilityAdded);
								}

								if (null != userIDsWithSupervisorCapabilityRemoved && userIDsWithSupervisorCapabilityRemoved.size() > 0) {
									log("Notification to CUIC on super capability removed");
									notifyCuicOnSupCapabilityDeletion(
											userIDsWithSupervisorCapabilityRemoved);
									log("LDAPSetupController. invalidating the session for removed list of supervisor user: "
													+ userIDsWithSupervisorCapabilityRemoved);
									// Sessions are invalidated here for the supervisors whose
									// agent record was switched back to 1.
									invalidateSessionOnCapabilityModification(userIDsWithSupervisorCapabilityRemoved);
								}
							} // if allAgents!=null{
						}
						// cmUsers is read again for the page after the update; the supervisor list
						// is re-read so the page shows the new holders.
						this.readCMUsers(search, false);
						this.readSuperUsers();
						log("Read Supervisors in update function");
						this.setNextPage("user_maintenance.jsp?request_type=ldapsetup.super.cap");
						log("LDAPSetupController LDAP_CAPABILITY_UPDATE : setNextPage: user_maintenance.jsp");
						return;
					} else if ("ldapsetup.hist.cap".equals(capViewUpdate)) {
						// Reporting holders missing from the selection lose the capability first;
						// CUIC is then updated for those removals and for the whole selection, and
						// the capability is granted only when no error has been flagged.
						this.readHistoricalUsers();
						List<String> decodedUsersFromUI = this.decodeUserIds(userId);
						List<String> deletedUsersFromUi = this.getDeletedUsers(decodedUsersFromUI,
								historicalUsersList);
						// removal
						this.revokeHistoricalProvision(deletedUsersFromUi);

						List<String> failedUsers = modifyUsersInCuic(decodedUsersFromUI,
								deletedUsersFromUi,
								CuicUserMgmtRestUtils.UserRole.REPORTING_ADMIN);

						// Assign the capability only to the users that were
						// updated in CUIC
						if (!this.updateUserErrorOccurred) {
							// finalUserIds is sized for the whole selection, so when some users
							// failed in CUIC its tail holds nulls; for example, selection [ann,
							// bob, carl] with bob failed gives [ann, carl, null].
							String[] finalUserIds = new String[decodedUsersFromUI
									.size()];
							int index = 0;
							for (String userFromui : decodedUsersFromUI) {
								if (!failedUsers.contains(userFromui)) {
									finalUserIds[index++] = userFromui;
								}
							}
							// addition
							this.readHistoricalUsers();
							// The ids passed here are already decoded, which is why
							// updateUsersCapability skips URL decoding for the hist capability.
							this.updateUsersCapability(finalUserIds,
									capViewUpdate);
						}
						this.readCMUsers(search, false);
						this.readHistoricalUsers();
						log("Read HIST in update function");
						this.setNextPage("user_maintenance.jsp?request_type=ldapsetup.hist.cap");
						log("LDAPSetupController LDAP_CAPABILITY_UPDATE : setNextPage: user_maintenance.jsp");
						return;
					} else if ("ldapsetup.agent.cap".equals(capViewUpdate)) {
						// Same read, revoke, re-read, grant order as the admin case, applied to
						// the agent list and the Agent capability.
						this.readAgentUsers();
						this.revokeAgentProvision(user);
						this.readAgentUsers();
						this.updateUsersCapability(userId, capViewUpdate);

						this.readCMUsers(search, false);

						this.readAgentUsers();
						log("Read Agent in update function");
						this.setNextPage("user_maintenance.jsp?request_type=ldapsetup.agent.cap");
						log("LDAPSetupController LDAP_CAPABILITY_UPDATE : setNextPage: user_maintenance.jsp");
					}
					return;
				}
				if (requestType.equals("ldapsetup.admin.cap")) {
					// isonload defaults to "true"; only the exact value "false" switches to the
					// asynchronous XML response.
					String isOnLoad = (getParameter("isonload") != null) ? getParameter("isonload") : "true";
					if (isOnLoad.equals("false")) {
						res.setContentType("text/xml");
					}
					this.readCMUsers(search, false);
					log("LDAPSetupController LDAP_ADMIN_VIEW :reaCMUsers successful:");
					this.readAdminUsers();
					log("LDAPSetupController LDAP_ADMIN_VIEW :readAdminUsers successful:");
					log("LDAPSetupController LDAP_ADMIN_VIEW :getSearchedUsers successful:");
					if (isOnLoad.equals("false")) {
						// The asynchronous body lists users from the search who lack the
						// Administrator capability as option elements, and no page is chosen.
						res.getWriter().write(
								this.constructNonCapView("ldapsetup.admin.cap"));
						result.setAjaxFlag(true);
						return;
					}
					this.setNextPage("user_maintenance.jsp?request_type=ldapsetup.admin.cap");
					log("LDAPSetupController LDAP_ADMIN_VIEW : setNextPage: user_maintenance.jsp");
					return;
				} else if (requestType.equals("ldapsetup.super.cap")) {
					// The supervisor, reporting and agent views follow the admin view: read the
					// search result, read the holders, then render or write the non-holder
					// options.
					this.readCMUsers(search, false);
					String isOnLoad = (getParameter("isonload") != null) ? getParameter("isonload")
							: "true";

					if (isOnLoad.equals("false")) {
						res.setContentType("text/xml");
					}
					log("LDAPSetupController LDAP_SUPER_VIEW :readCMUsers successful:");
					this.readSuperUsers();
					log("LDAPSetupController LDAP_SUPER_VIEW :readSuperUsers successful:");
					log("LDAPSetupController LDAP_SUPER_VIEW :getSearchedUsers successful:");
					if (isOnLoad.equals("false")) {
						res.getWriter().write(
								this.constructNonCapView("ldapsetup.super.cap"));
						result.setAjaxFlag(true);
						return;
					}
					this.setNextPage("user_maintenance.jsp?request_type=ldapsetup.super.cap");
					log("LDAPSetupController LDAP_SUPER_VIEW : setNextPage: user_maintenance.jsp");
					return;
				} else if (requestType.equals("ldapsetup.hist.cap")) {
					this.readCMUsers(search, false);
					String isOnLoad = (getParameter("isonload") != null) ? getParameter("isonload")
							: "true";

					if (isOnLoad.equals("false")) {
						res.setContentType("text/xml");
					}
					log("LDAPSetupController LDAP_HIST_VIEW :reaCMUsers successful:");
					this.readHistoricalUsers();
					log("LDAPSetupController LDAP_HIST_VIEW :readSuperUsers successful:");
					log("LDAPSetupController LDAP_HIST_VIEW :getSearchedUsers successful:");
					if (isOnLoad.equals("false")) {
						res.getWriter().write(
								this.constructNonCapView("ldapsetup.hist.cap"));
						result.setAjaxFlag(true);
						return;
					}
					this.setNextPage("user_maintenance.jsp?request_type=ldapsetup.hist.cap");
					log("LDAPSetupController LDAP_HIST_VIEW : setNextPage: user_maintenance.jsp");
					return;
				} else if (requestType.equals("ldapsetup.agent.cap")) {
					this.readCMUsers(search, false);
					log("LDAPSetupController LDAP_AGENT_VIEW :reaCMUsers successful:");
					String isOnLoad = (getParameter("isonload") != null) ? getParameter("isonload")
							: "true";

					if (isOnLoad.equals("false")) {
						res.setContentType("text/xml");
					}
					this.readAgentUsers();
					log("LDAPSetupController LDAP_AGENT_VIEW :readSuperUsers successful:");
					log("LDAPSetupController LDAP_AGENT_VIEW :getSearchedUsers successful:");
					if (isOnLoad.equals("false")) {
						res.getWriter().write(
								this.constructNonCapView("ldapsetup.agent.cap"));
						result.setAjaxFlag(true);
						return;
					}
					this.setNextPage("user_maintenance.jsp?request_type=ldapsetup.agent.cap");
					log("LDAPSetupController LDAP_AGENT_VIEW : setNextPage: user_maintenance.jsp");
				}
				return;
			} else if (requestType == null
					|| requestType.equals("ldapsetup.license.configure")
					|| requestType.equals("mainmenu.setup")) {
				// A null requestType lands here; because this test comes before the remaining
				// branches, their requestType.equals calls never see null. In cluster setup the
				// chosen setupType is kept in the session as CRSSetup; any other setup value
				// redirects to the license page.
				setup = getParameter("setup");
				log("LDAPSetupController.execute() - Add License Invokation ");
				try {
					if (setup != null && setup.trim().equals("cluster")) {
						// ccm cluster setup flow here
						log("LDAPSetupController.execute() - Calling res.sendRedirect for  LICENSE_CONFIG_UPLOAD  ");
						log("LDAPSetupController - : setupType "
								+ getParameter("setupType"));
						String setupType = getParameter("setupType");
						log("SetupType is " + setupType);
						session.setAttribute("CRSSetup", setupType);
						ClusterSpecificConfig clusterSpecificConfig = null;
						// Setup type 1 gives SINGLE_NODE_CLUSTER, types 2 and 3 give
						// MULTIPLE_NODES_CLUSTER, and replace stores the change; other setup types
						// leave the cluster type as stored.
						if ("1".equalsIgnoreCase(setupType)
								|| "2".equalsIgnoreCase(setupType)
								|| "3".equalsIgnoreCase(setupType)) {

							try {
								clusterSpecificConfig = ClusterSpecificConfig
										.getClusterSpecificConfig();
								if ("1".equalsIgnoreCase(setupType))
									clusterSpecificConfig
											.setClusterType("SINGLE_NODE_CLUSTER");
								else if ("2".equalsIgnoreCase(setupType)
										|| "3".equalsIgnoreCase(setupType))
									clusterSpecificConfig
											.setClusterType("MULTIPLE_NODES_CLUSTER");
								clusterSpecificConfig.replace();

							} catch (ConfigNotFoundException e) {
								log("LDAPSetupController.execute() - AppAdminSetupConfig Not found creating the new config for cluster setup"
										+ e.getMessage(), e);
								this.setNextPage("ldap_setup_error.jsp");
							} catch (Exception ex) {
								log("LDAPSetupController.execute() - AppAdminSetupConfig Not found creating the new config for cluster setup"
										+ ex.getMessage(), ex);
								this.setNextPage("ldap_setup_error.jsp");
							}

						}// setup type
						// 1,2,3
						log("a redirecting to ccmconfig page ");
						try {
							int typeOfLicense = 1;
							License license = Cluster.getCluster().getLicense();
							log("LDAPSetupController.checkSetupStatus() getting the license is successful");
							log("Trying to call getDeploymentType");
							typeOfLicense = license.getDeploymentType();
							// Redirect choice: deployment type 2 goes to CMEConfig, otherwise
							// setup type 3 goes to the add-cluster server page, and everything
							// else to CCMConfig; each sendRedirect is followed by return so no
							// next page is set as well.
							if (typeOfLicense == 2) {
								log("redirecting to CMEConfig page");
								res.sendRedirect("/appadmin/CMEConfig?request_type=setupconfigure&setup=cluster");
								return;

							}
							if ("3".equalsIgnoreCase(setupType)) {
								log("Cluster type is selected");
								res.sendRedirect("/appadmin/ServerSetup?request_type=server.addcluster&setup=cluster");
								return;
							}
							log("redirecting to CCMConfig page");
							res.sendRedirect("/appadmin/CCMConfig?request_type=setupconfigure&setup=cluster");
							return;
						} catch (Exception e) {
							String errorMessage = this.getResourceBundle().getString("ldapsetup.error.generic");
							log(errorMessage + ' ' + e.getMessage(), e);
							this.setNextPage("ldap_setup_error.jsp");
							return;
						}
					} else {
						res.sendRedirect("/appadmin/License?request_type=lic.configure&setup=cluster");
						return;

					}
				} catch (Exception e) {
					String errorMessage = this.getResourceBundle().getString("ldapsetup.error.generic");
					log(errorMessage + ' ' + e.getMessage(), e);
					this.setNextPage("ldap_setup_error.jsp");
				} // end of catch
				return;
			} else if (requestType.equals("ldapsetup.userdetails")) {
				log("LDAPSetupController.execute() - LDAP_USER_DETAILS..... "
						+ getParameter("uId"));
				// Builds a single userType row for user_details.jsp from what is stored for uId;
				// the cap parameter is shown as given, not recomputed. pwdIn=true carries the
				// too-short-password message back from a failed update.
				String UiD = getParameter("uId");
				log("LDAPSetupController.execute() - LDAP_USER_DETAILS..... "
						+ UiD);
				String CAP = getParameter("cap");
				String uCap = getParameter("userCap");

				String passwordInSufficient = getParameter("pwdIn");

				if (passwordInSufficient != null && "true".equalsIgnoreCase(passwordInSufficient)) {
					req.setAttribute("passwordInSufficient", "true");
					req.setAttribute("errMsg","Password length is too short. Required atleast 5 characters");
				}
				log("LDAPSetupController.execute() - LDAP_USER_DETAILS :: passwordInSufficient "	+ passwordInSufficient);
				String strAgentExtn = "";
				log("LDAPSetupController.execute() - LDAP_USER_DETAILS :: uCap "+ uCap);

				log("LDAPSetupController.execute() - LDAP_USER_DETAILS :: UserId "+ UiD);
				log("LDAPSetupController.execute() - LDAP_USER_DETAILS :: Capabilities "+ CAP);
				userType = new UserType[1];
				// Name, dialable name, telephony, email and organisation capabilities are read
				// without a local catch, so a failure there ends in the outer handlers; Historical
				// and Agent are optional and only logged when absent.
				User userObj = User.getUserById(UiD);

				NameCapability cp = (NameCapability) userObj.getCapability(NameCapability.class);

				String strFirstName = (cp.getFirstName() != null) ? cp.getFirstName(): "";

				DialableNameCapability dp = (DialableNameCapability) userObj.getCapability(DialableNameCapability.class);

				String strDialName = (dp.getName() != null) ? dp.getName() : "";
				log("LDAPSetupController.execute() - LDAP_USER_DETAILS:: strDialName"+ strDialName);

				try {
					HistoricalCapability hist = (HistoricalCapability) userObj.getCapability(HistoricalCapability.class);
					// The IVR and ACD reporting flags go to the page as isIVR and isICD.
					boolean isIVR = hist.hasIVRReporting();
					boolean isICD = hist.hasACDReporting();
					req.setAttribute("isIVR", isIVR);
					req.setAttribute("isICD", isICD);
					log("LDAPSetupController.execute() - LDAP_USER_DETAILS:: isIVR "+ isIVR + " isICD " + isICD);
				} catch (CapabilityNotFoundException CNF) {

					log("LDAPSetupController.execute()- LDAP_USER_DETAILS:: Historical Capability Not Found "+ CNF.getMessage());
				}
				TelephonyCapability Tc = (TelephonyCapability) userObj.getCapability(TelephonyCapability.class);
				EmailCapability Ec = (EmailCapability) userObj.getCapability(EmailCapability.class);
				OrganizationCapability Oc = (OrganizationCapability) userObj.getCapability(OrganizationCapability.class);
				log("LDAPSetupController.execute() - LDAP_USER_DETAILS :: Primary Extn "+ Tc.getExtension());
				log("LDAPSetupController.execute() - LDAP_USER_DETAILS :: Email "+ Ec.getAddress());

				log("LDAPSetupController.execute() - LDAP_USER_DETAILS :: Title "+ Oc.getTitle());
				log("LDAPSetupController.execute() - LDAP_USER_DETAILS :: Manager "+ Oc.getManager());
				log("LDAPSetupController.execute() - LDAP_USER_DETAILS :: Dept "+ Oc.getDepartment());

				userType[0] = new UserType();
				userType[0].setuserId(UiD);
				userType[0].setfirstName(strFirstName);
				userType[0].setlastName(cp.getLastName());
				userType[0].setuserCapability(CAP);
				userType[0].setnameDial(strDialName);

				// The agent extension is read only when the ICD feature can be checked out from
				// the license; without it, or without the Agent capability, it stays the empty
				// string, and a stored null extension becomes a single space.
				if (lic.checkout("ICD")) {
					try {
						AgentCapability Ac = (AgentCapability) userObj.getCapability(AgentCapability.class);
						strAgentExtn = (Ac.getExtension() != null) ? Ac.getExtension() : " ";
					} catch (CapabilityNotFoundException CNF) {
						log("LDAPSetupController.execute()- LDAP_USER_DETAILS:: Agent Capability Not Found "+ CNF.getMessage());
					}
				}
				userType[0].setagentExtn(strAgentExtn);

				String strPrimeExtn = (Tc.getExtension() != null) ? Tc.getExtension() : "";
				userType[0].setprimaryExtn(strPrimeExtn);

				userType[0].setemail(Ec.getAddress());
				userType[0].settitle(Oc.getTitle());
				userType[0].setmanagerId(Oc.getManager());
				userType[0].setdept(Oc.getDepartment());

				this.setNextPage("user_details.jsp");
				return;

			} else if (requestType.equals("ldapsetup.sort")) {
				log("LDAPSetupController.execute() - LDAP_SETUP_SORT.....");
				// Rebuilds the rows from a fresh search, labels every capability, and orders them
				// by the sort_by and sort_dir parameters.
				String search = req.getParameter("search_criteria");
				log("LDAPSetupController LDAP_SETUP_SORT :search:" + search);
				if (search == null || search.trim().length() < 1) {
					search = "*";
				} else {
					search = search.trim();
				}
				this.readCMUsers(search, false);
				log("LDAPSetupController LDAP_SETUP_SORT :reaCMUsers successful:");
				log("LDAPSetupController LDAP_SETUP_SORT :search=*");
				this.constructAdminSupervisorUsers();
				this.sort();
				this.setNextPage("user_maintenance.jsp");
				return;
			} else if (requestType.equals("ldapsetup.userupdate")) {
				// Update other properties
				log("LDAPSetupController.execute() - LDAP_USER_UPDATE.....");
				// selected_user arrives URL-encoded and is decoded once here; the id is used in
				// decoded form from here on.
				String userId = getParameter("selected_user");
				userId = URLDecoder.decode(userId, "UTF-8");
				log("LDAPSetupController.execute() - userId: " + userId);

				String cap = getParameter("users");
				String deployment_Type = getParameter("deploymentType");
				String password = getParameter("Password");
				String lastName = getParameter("lastName");
				String pin = getParameter("PIN");
				String firstName = (getParameter("firstName") != null) ? getParameter("firstName") : "";
				String name_Dial = (getParameter("name_Dialing") != null) ? getParameter("name_Dialing"): "";

				String chkLoginUsr = getParameter("chkLoginUser");
				String primaryExtn = (getParameter("primaryExtn") != null) ? getParameter("primaryExtn") : "";
				String agentExtn = getParameter("agentExtn");
				String email = (getParameter("email") != null) ? getParameter("email") : "";
				String spokenLanguage = (getParameter("spokenLanguage") != null) ? getParameter("spokenLanguage") : "";
				String writtenLanguage = (getParameter("writtenLanguage") != null) ? getParameter("writtenLanguage") : "";
				String title = (getParameter("title") != null) ? getParameter("title") : "";
				String managerId = (getParameter("managerId") != null) ? getParameter("managerId") : "";
				String dept = (getParameter("dept") != null) ? getParameter("dept") : "";

				log("LDAPSetupController LDAP_USER_UPDATE:: Primary Extn "+ primaryExtn + "email  " + email + " spokenLanguage "+ spokenLanguage);
				log("LDAPSetupController LDAP_USER_UPDATE:: writtenLanguage "+ writtenLanguage + "title  " + title + " managerId "+ managerId + "dept  " + dept);

				req.setAttribute("onlyAdminUser", "false");

				// isAdminRightsRemoved returns true when "Administrator" is among the requested
				// names, so the last-administrator check below runs only when the update would
				// drop that capability.
				String capbilities[] = getUserCapabilities(cap);
				boolean isAdmin = isAdminRightsRemoved(capbilities);
				if (!isAdmin) {
					this.readAdminUsers();
					Object authenticatedUser = session.getAttribute("appadmin.authenticatedUser");
					String currUser = ((User) authenticatedUser).getId();
					// If the target is the logged-in user and the only administrator,
					// onlyAdminUser becomes true, the results page is chosen and nothing below
					// runs.
					if (adminUsersList.size() == 1
							&& userId.equalsIgnoreCase(currUser)) {
						req.setAttribute("onlyAdminUser", "true");
						this.setNextPage("user_maintenance_results.jsp");
						log("LDAPSetupController LDAP_USER_UPDATE : Administrator Check:: setNextPage: user_maintenance_results.jsp");
					}

				}
				log("============= logging ============= "+ (String) req.getAttribute("onlyAdminUser"));
				String isLastAdmin = (String) req.getAttribute("onlyAdminUser");
				// Everything below runs only when the last-administrator check passed or did not
				// apply.
				if (("false").equals(isLastAdmin)) {
					Object authenticatedUser = session.getAttribute("appadmin.authenticatedUser");

					// updateCapabilities returns false when a team-supervisor check, an agent save
					// or a CUIC step failed; pageset then rebuilds the details page from stored
					// data.
					boolean chkStatus = updateCapabilities(userId, capbilities);
					if (!chkStatus) {
						this.pageset(lic, "selected_user", "users");
						this.setNextPage("user_details.jsp");
						log("LDAPSetupController LDAP_USER_UPDATE : Cannot remove Supervisor role Is a TEAM SUPERVISOR : user_maintenance.jsp");
						return;
					}
					log("LDAPSetupController.execute() - LDAP_USER_UPDATE..:: uId "
							+ userId + "Cap " + cap
							+ "deploymentType " + deployment_Type);

					userType = new UserType[1];
					User userObj = User.getUserById(userId);

					User user = (User) authenticatedUser;
					String currUsr = user.getId();
					User loginUser = User.getUserById(currUsr);
					log("LDAPSetupController.execute() - LDAP_USER_UPDATE..:: Current Logged in User "
							+ currUsr);
					try {
						int typeOfLicense = 1;
						License license = Cluster.getCluster().getLicense();
						log("LDAPSetupController.LDAP_USER_UPDATE() getting the license is successful");
						typeOfLicense = license.getDeploymentType();
						// Names, credentials and contact fields are written only for deployment
						// type 2; for other deployment types only the capabilities above change.
						if (typeOfLicense == 2) {
							NameCapability np = (NameCapability) userObj
									.getCapability(NameCapability.class);
							// Update FirstName
							if (!"".equals(firstName)
									&& !np.getFirstName().equals(firstName)) {
								np.setFirstName(firstName);
								np.commit();
								log("LDAPSetupController.LDAP_USER_UPDATE():First Name Updated :: "
										+ firstName);
							}

							// Update LastName
							if (!np.getLastName().equals(lastName)) {
								np.setLastName(lastName);
								np.commit();
								log("LDAPSetupController.LDAP_USER_UPDATE():Last Name Updated :: "
										+ lastName);
							}

							// Set NameDialing
							DialableNameCapability dp = (DialableNameCapability) userObj
									.getCapability(DialableNameCapability.class);
							if (!"".equals(name_Dial)
									&& !dp.getName().equals(name_Dial)) {
								dp.setName(name_Dial);
								dp.commit();
								log("LDAPSetupController.LDAP_USER_UPDATE():Name Dialing Updated "
										+ name_Dial);
							}

							// update password & PIN

							AuthenticationCapability ap = (AuthenticationCapability) userObj
									.getCapability(AuthenticationCapability.class);

							// A password equal to "00000" or a PIN equal to "11111" is not
							// written; any other value replaces the stored one, with loginUser
							// passed along.
							if (!"00000".equals(password)) {
								ap.setPassword(password, loginUser);
								ap.commit();
								log("LDAPSetupController.LDAP_USER_UPDATE():Password Updated........");
							}
							if (!("11111").equals(pin)) {
								ap.setPIN(pin, loginUser);
								ap.commit();
								log("LDAPSetupController.LDAP_USER_UPDATE():PIN  Updated........");
							}

							// Update PrimaryExtn, Email, Title, ManagerId,
							// Dept
							TelephonyCapability Tc = (TelephonyCapability) userObj
									.getCapability(TelephonyCapability.class);
							EmailCapability Ec = (EmailCapability) userObj
									.getCapability(EmailCapability.class);
							OrganizationCapability Oc = (OrganizationCapability) userObj
									.getCapability(OrganizationCapability.class);

							// The agent extension is written only when the ICD feature is licensed
							// and the user holds the Agent capability; a null agentExtn leaves the
							// extension unchanged but the capability is still committed.
							this.readAgentUsers();
							boolean isAUser = isAgentUser(userObj);
							log("LDAPSetupController.LDAP_USER_UPDATE():isAUser"
									+ isAUser);
							if (lic.checkout("ICD") && isAUser) {
								AgentCapability Ac = (AgentCapability) userObj
										.getCapability(AgentCapability.class);

								if (agentExtn != null)
									Ac.setExtension(agentExtn);

								Ac.commit();
							}

							// Defaults of "" mean these null tests always pass, so an empty field
							// clears a stored value.
							if ((primaryExtn != null)
									&& !primaryExtn.equals(Tc.getExtension())) {
								Tc.setExtension(primaryExtn);
								Tc.commit();
								log("LDAPSetupController.LDAP_USER_UPDATE():Updating Primary Extension "
										+ primaryExtn);
							}
							if (email != null && !email.equals(Ec.getAddress())) {
								Ec.setAddress(email);
								Ec.commit();
								log("LDAPSetupController.LDAP_USER_UPDATE():Updating Email Address "
										+ email);
							}
							if (title != null && !title.equals(Oc.getTitle())) {
								Oc.setTitle(title);
								Oc.commit();
								log("LDAPSetupController.LDAP_USER_UPDATE():Updating Title  "
										+ title);
							}
							if (managerId != null
									&& !managerId.equals(Oc.getManager())) {
								Oc.setManager(managerId);
								Oc.commit();
								log("LDAPSetupController.LDAP_USER_UPDATE():Updating Manager Id  "
										+ managerId);

							}
							if (dept != null
									&& !dept.equals(Oc.getDepartment())) {
								Oc.setDepartment(dept);
								Oc.commit();
								log("LDAPSetupController.LDAP_USER_UPDATE():Updating Departement  "
										+ dept);
							}

						}
						req.setAttribute("request_type", requestType);

						// chkLoginUser "true" sends the request to the results page instead of the
						// list.
						if (("true").equals(chkLoginUsr)) {
							this.setNextPage("user_maintenance_results.jsp");
							log("LDAPSetupController LDAP_USER_UPDATE : setNextPage: user_maintenance.jsp");
							return;
						}
						this.setNextPage("user_maintenance.jsp");
						return;

					} catch (CapabilityNotFoundException CNF) {
						log("LDAPSetupController::LDAP_USER_UPDATE.execute() - failed:CapabilityNotFoundException "
								+ CNF.getMessage());
						this.updateUserErrorOccurred = true;
						this.updateUserErrorMessage = this.getResourceBundle().getString("ldapsetup.error.user");
						this.pageset(lic, "selected_user", "users");
						this.setNextPage("user_details.jsp");
						return;
					} catch (UserIOException uio) {
						log("LDAPSetupController::LDAP_USER_UPDATE.execute() - failed:UserException "+ uio);
						this.updateUserErrorOccurred = true;
						this.updateUserErrorMessage = this.getResourceBundle().getString("ldapsetup.error.user");
						this.pageset(lic, "selected_user", "users");
						this.setNextPage("user_details.jsp");
						return;
					} catch (UserException ue) {
						log("LDAPSetupController::LDAP_USER_UPDATE.execute() - failed:UserException "+ ue);
						this.updateUserErrorOccurred = true;
						this.updateUserErrorMessage = this.getResourceBundle().getString("ldapsetup.error.user");
						this.pageset(lic, "selected_user", "users");
						this.setNextPage("user_details.jsp");
						return;
					} catch (Exception e) {
						log("LDAPSetupController::LDAP_USER_UPDATE.execute() - Exception: - :"+ e.getMessage() + "e - ", e);
						this.updateUserErrorOccurred = true;
						// A too-short password is reported by going through the wait page back to
						// the details view; the user id is URL-encoded twice and cap is appended
						// as received.
						String errMessage = "Password length is too short. Required atleast 5 characters";
						if (e.getMessage().startsWith(errMessage)) {
							this.updateUserErrorMessage = errMessage;
							req.setAttribute("passwordInSufficient", "true");
							log("LDAPSetupController::LDAP_USER_UPDATE - failed:Exception Password Lenght too Short required 5 chars  ");
							this.setNextPage("wait_page.jsp?request_type=ldapsetup.userdetails&uId="+ URLEncoder.encode(URLEncoder.encode(userId,"UTF-8"), "UTF-8")
																									+ "&cap="+ cap);
							return;
						}
						// Other failures fill the row from the submitted values rather than the
						// stored ones; email is not copied back.
						this.updateUserErrorMessage = this.getResourceBundle().getString("ldapsetup.error.generic");
						userType[0] = new UserType();
						userType[0].setuserId(userId);
						userType[0].setfirstName(firstName);
						userType[0].setlastName(lastName);
						userType[0].setnameDial(name_Dial);
						userType[0].setprimaryExtn(primaryExtn);
						userType[0].setagentExtn(agentExtn);
						userType[0].settitle(title);
						userType[0].setmanagerId(managerId);
						userType[0].setdept(dept);

						this.setNextPage("user_details.jsp");
						return;
					}
				}
				return;
			} else if (requestType.equals("ldapsetup.waitpage.usermaintenance")) {
				// Loads the user maintenance list. In cluster setup, deployment type 2 gets the
				// CME setup page, otherwise the search result and administrators are read and
				// narrowed; outside setup all rows are built, sorted and either rendered by the
				// JSP or, for isonload=false, written as a table.
				setup = req.getParameter("setup");
				String search = req.getParameter("search_criteria");
				log("LDAPSetupController LDAP_SETUP_WAIT_PAGE_USER_MAINTENANCE : search criteria :"+ search + " setup" + setup);

				if (search == null || search.trim().length() < 1) {
					search = "*";
				} else {
					search = search.trim();
				}
				log("LDAPSetupController.execute() - Search in wait page:"	+ search);
				if (setup != null && setup.trim().equals("cluster")) {
					int typeOfLicense = 1;
					License license = Cluster.getCluster().getLicense();
					typeOfLicense = license.getDeploymentType();
					log("LDAPSetupController LDAP_SETUP_WAIT_PAGE_USER_MAINTENANCE :CCM/CME Setup page::deploymentType "
							+ this.deploymentType);
					if (typeOfLicense == 2) {
						log("LDAPSetupController LDAP_SETUP_WAIT_PAGE_USER_MAINTENANCE : CME Setup "+ this.deploymentType);
						this.setNextPage("user_CME_setup.jsp");
						return;
					}
					// In case of CCM setup
					try {
						log("LDAPSetupController LDAP_SETUP_WAIT_PAGE_USER_MAINTENANCE : search criteria :"+ search);
						this.readCMUsers(search, false);

						String isOnLoad = (getParameter("isonload") != null) ? getParameter("isonload"): "true";

						if (isOnLoad.equals("false")) {
							res.setContentType("text/xml");
						}
						log("LDAPSetupController CCM SETUP PAGE :reaCMUsers successful:");
						this.readAdminUsers();
						log("LDAPSetupController CCM SETUP PAGE :readAdminUsers successful:");
						// getSearchedUsers keeps only the administrators who are in the search
						// result, so the cluster page shows administrators within the search.
						this.getSearchedUsers();
						log("LDAPSetupController CCM SETUP PAGE :getSearchedUsers successful:");
						if (isOnLoad.equals("false")) {
							res.getWriter().write(this.constructNonCapView("ldapsetup.admin.cap"));
							result.setAjaxFlag(true);
						} else {
							ServletContext context = getServletContext();
							String hasCallManagerChanged = null;
							// callManagerChanged is a servlet context attribute shared by all
							// sessions; this branch only reads it, while the initialize and finish
							// branches reset it.
							if (context != null) {
								log("LDAPSetupController.execute() - context is not null");
								if (context.getAttribute("callManagerChanged") != null) {
									hasCallManagerChanged = context.getAttribute("callManagerChanged").toString();
								}
							}
							if (hasCallManagerChanged != null) {
								log("LDAPSetupController.execute() - inside hasCall manager changed not null");
								if (hasCallManagerChanged.equalsIgnoreCase("true")) {
									this.CallManagerChangedFlag = true;
								}
							}
							this.setNextPage("user_maintenance.jsp?setup=cluster");
						}
						log("LDAPSetupController CCM SETUP PAGE :next page set : user_maintenance.jsp?setup=cluster");
						return;
					} catch (UserIOException uio) {
						req.setAttribute("setup", setup);
						this.updateUserErrorOccurred = true;
						this.updateUserErrorMessage = this.getResourceBundle().getString(
								"ldapsetup.error.user");
						String axlerrorcode = setAXLErrorMsg(req, uio);
						req.setAttribute("errorMsg", axlerrorcode);
						log("LDAPSetupController LDAP_SETUP_WAIT_PAGE_USER_MAINTENANCE axlerrorcode "+ axlerrorcode + "  " + uio.getMessage() + ' ' + uio);
						return;
					}
				} // In case of CCM Cluster Setup

				// In case of CCM Non-Cluster Setup
				try {
					this.readCMUsers(search, false);
					String isOnLoad = (getParameter("isonload") != null) ? getParameter("isonload"): "true";
					if (isOnLoad.equals("false")) {
						// The non-cluster asynchronous response names UTF-8 in its content type;
						// the cluster one above sets only text/xml.
						res.setContentType("text/xml; charset=UTF-8");
					}
					log("LDAPSetupController LDAP_SETUP_WAIT_PAGE_USER_MAINTENANCE :reaCMUsers successful:");
					log("LDAPSetupController LDAP_SETUP_WAIT_PAGE_USER_MAINTENANCE :initAdminSupervisorUsers successful");
					log("LDAPSetupController LDAP_SETUP_WAIT_PAGE_USER_MAINTENANCE: Search= *");
					this.constructAdminSupervisorUsers();
					this.sort();
					if (isOnLoad.equals("false")) {
						// ConstructUserList renders from the counter attribute and the userType
						// rows built and sorted just above.
						res.getWriter().write(this.ConstructUserList(req));
						result.setAjaxFlag(true);
						return;
					}
					this.setNextPage("user_maintenance.jsp");
					log("LDAPSetupController LDAP_SETUP_WAIT_PAGE_USER_MAINTENANCE :next page setuser_maintenance.jsp");
					return;
				} catch (UserIOException uio) {

					req.setAttribute("setup", setup);
					this.updateUserErrorOccurred = true;
					this.updateUserErrorMessage = this.getResourceBundle().getString("ldapsetup.error.user");
					String axlerrorcode = setAXLErrorMsg(req, uio);
					req.setAttribute("errorMsg", axlerrorcode);
					this.setNextPage("ldap_setup_error.jsp");
					log("LDAPSetupController LDAP_SETUP_WAIT_PAGE_USER_MAINTENANCE axlerrorcode "+ axlerrorcode + "  " + uio.getMessage() + ' '	+ uio);
					return;
				} catch (UserException ue) {
					// A UserException on this path returns a plain-text message as the response
					// body instead of a page.
					log("LDAPSetupController LDAP_SETUP_WAIT_PAGE_USER_MAINTENANCE - UserException occured, sending error response to Dojo");
					res.getWriter().write("Unable to perform the User operation. Please contact your System Administrator. You may refer to Application Administration logs for more details");
					result.setAjaxFlag(true);
					return;
				}
			} else if (requestType.equals("ldapsetup.next.usermaintenance")) {
				setup = getParameter("setup");
				// Every path of this branch shows user_maintenance.jsp; the deployment, uId and
				// cap parameters are only logged.
				String depType = getParameter("deployment");
				log("LDAPSetupController LDAP_SETUP_USER_MAINTENANCE :Deployment Type "	+ depType);
				String search = getParameter("search_criteria");
				log("LDAPSetupController LDAP_SETUP_USER_MAINTENANCE : search criteria : setup"+ search + "  " + setup);

				if (search == null || search.trim().length() < 1) {
					search = "*";
				} else {
					search = search.trim();
				}
				log("LDAPSetupController.execute() LDAP_SETUP_USER_MAINTENANCE - Search:" + search);

				if (setup != null && setup.trim().equals("cluster")) { 

					this.setNextPage("user_maintenance.jsp");
					log("LDAPSetupController LDAP_SETUP_USER_MAINTENANCE : IN SETUP next page ....");
					return;
				} else {
					if (depType != null) {
						String userId = getParameter("uId");
						String cap = getParameter("cap");
						log("LDAPSetupController.execute() LDAP_SETUP_USER_MAINTENANCE - userId:"
								+ userId);
						log("LDAPSetupController.execute() LDAP_SETUP_USER_MAINTENANCE - cap:"
								+ cap);

						this.setNextPage("user_maintenance.jsp");
						return;
					} else {
						this.setNextPage("user_maintenance.jsp");
						log("LDAPSetupController LDAP_SETUP_USER_MAINTENANCE : NOT IN SETUP next page ....");
						return;
					}
				}

			} else if (requestType.equals("ldapsetup.waitpage.initialize")) {
				/**
				 * Check the archive request value for the Operations performed
				 * *
				 */
				if (archiveReqVal.length() > 0) {
					log("Inside archive Request NOT EMPTY Block");
					log("Performing '" + archiveReqVal + "'Operation");
					// An archive operation in progress blocks completion; its text is shown
					// through an ErrorBean on error.jsp.
					errBean = new ErrorBean();
					errBean.setErrorMessage(archiveReqVal);
					req.setAttribute("errbean", errBean);
					this.setNextPage("error.jsp");
					return;
				}
				/**
				 * Request type:LDAP_SETUP_WAIT_PAGE_INITIALIZE for Cluster
				 * Setup
				 **/
				log("LDAPSetupController.execute() - LDAP_SETUP_WAIT_PAGE_INITIALIZE :: Archive Request EMPTY Block");
				String adminStatus = null;

				try {
					ServletContext context = getServletContext();
					String hasCallManagerChanged = null;

					if (context != null) {

						log("LDAPSetupController.execute() - context is not null");
						if (context.getAttribute("callManagerChanged") != null) {
							hasCallManagerChanged = context.getAttribute(
									"callManagerChanged").toString();
						}

					}

					// setServerSetup runs only when the session holds exactly the string the
					// finish branch stores under updateStatus, "sucess"; anything else marks the
					// session failed.
					adminStatus = (String) req.getSession().getAttribute("updateStatus");
					log("LDAPSetupController.execute() - LDAP_SETUP_WAIT_PAGE_INITIALIZE - adminStatus :"+ adminStatus);

					if ("sucess".equals(adminStatus)) {
						this.setServerSetup();
						log("LDAPSetupController.execute() - LDAP_SETUP_WAIT_PAGE_INITIALIZE - Successful :"+ adminStatus);
					} else {
						log("LDAPSetupController.execute() - LDAP_SETUP_WAIT_PAGE_INITIALIZE - Unsuccessful :");
						if (session != null) {
							session.setAttribute("failed", "failed");
						}
					}

					// When callManagerChanged is "true" the user_updated page is shown, and the
					// attribute is set back to "false" just below so later requests do not see the
					// change again.
					if (hasCallManagerChanged != null) {
						log("LDAPSetupController.execute() - inside hasCall manager changed not null");
						if (hasCallManagerChanged
								.equalsIgnoreCase("true")) {

							this.CallManagerChangedFlag = true;
							this.setNextPage("user_updated.jsp");

						} else {
							this.setNextPage("setup_results.jsp");
						}
					} else {
						this.setNextPage("setup_results.jsp");
					}

					// setting call manager changed back to false
					if (hasCallManagerChanged != null) {
						log("LDAPSetupController.execute() - inside hasCall manager changed not null");
						if (hasCallManagerChanged.equalsIgnoreCase("true")) {
							log("LDAPSetupController.execute() -  inside has call manager changed == true");
							context.setAttribute("callManagerChanged", "false");
							log("LDAPSetupController.execute() - after setting call manager changed to false");
							log("context.getAttribute(callManagerChagned) = "
									+ context.getAttribute("callManagerChanged"));
						}
					}

				} catch (Exception e) {
					log("LDAPSetupController.execute() - requesttype:LDAP_SETUP_WAIT_PAGE_INITIALIZE - ERROR :"+ e);
				}
			}

			else if (requestType.equals("ldapsetup.finish.usermaintenance")) {
				String adminStatus = "";

				// Check the archive request value for the Operations performed
				if (archiveReqVal.length() > 0) {
					log("Inside archive Request NOT EMPTY Block");
					log("Performing '" + archiveReqVal + "'Operation");
					errBean = new ErrorBean();
					errBean.setErrorMessage(archiveReqVal);
					req.setAttribute("errbean", errBean);
					this.setNextPage("error.jsp");
					return;
				}
				setup = getParameter("setup");
				log("LDAPSetupController.execute() - request_type:LDAP_SETUP_FINISH_USER_MAINTENANCE.........  ");
				String user = getParameter("users");

				// The selected users become the only administrators: the admin list is read,
				// unselected administrators lose the capability, and updateUsersCapability grants
				// it to the rest, accepting "Administrator" as the capability name.
				String capViewUpdate = "Administrator";
				log("LDAPSetupController.execute() - request_type:LDAP_SETUP_FINISH_USER_MAINTENANCE : Users : "+ user);
				log("LDAPSetupController.execute() - request_type:LDAP_SETUP_FINISH_USER_MAINTENANCE : capViewUpdate : "	+ capViewUpdate);

				String userId[] = getUserId(user);
				this.readAdminUsers();
				this.revokeAdminProvision(user);
				this.readAdminUsers();
				this.updateUsersCapability(userId, capViewUpdate);
				adminStatus = "sucess";
				// adminStatus is assigned before the check below, so that check takes the DONE
				// path, and the session keeps the value for a later initialize request.
				session.setAttribute("updateStatus", adminStatus);

				try {
					ServletContext context = getServletContext();
					String hasCallManagerChanged = null;

					if (context != null) {

						log("LDAPSetupController.execute() - context is not null");
						if (context.getAttribute("callManagerChanged") != null) {
							hasCallManagerChanged = context.getAttribute(
									"callManagerChanged").toString();
						}

					}

					log("LDAPSetupController.execute() - LDAP_SETUP_FINISH_USER_MAINTENANCE - adminStatus :" + adminStatus);

					if ("sucess".equals(adminStatus)) {
						this.setServerSetup();
						log("LDAPSetupController.execute() - LDAP_SETUP_FINISH_USER_MAINTENANCE - Successful :"+ adminStatus);
					} else {
						log("LDAPSetupController.execute() - LDAP_SETUP_FINISH_USER_MAINTENANCE - Unsuccessful :");
						if (session != null) {
							session.setAttribute("failed", "failed");
						}
					}

					if (hasCallManagerChanged != null) {
						log("LDAPSetupController.execute()-LDAP_SETUP_FINISH_USER_MAINTENANCE - inside hasCall manager changed not null");
						if (hasCallManagerChanged.equalsIgnoreCase("true")) {

							this.CallManagerChangedFlag = true;
							this.setNextPage("user_updated.jsp");

						} else {
							this.setNextPage("setup_results.jsp");
						}
					} else {
						this.setNextPage("setup_results.jsp");
					}

					// setting call manager changed back to false
					if (hasCallManagerChanged != null) {
						log("LDAPSetupController.execute() LDAP_SETUP_FINISH_USER_MAINTENANCE- inside hasCall manager changed not null");
						if (hasCallManagerChanged.equalsIgnoreCase("true")) {
							log("LDAPSetupController.execute() LDAP_SETUP_FINISH_USER_MAINTENANCE-  inside has call manager changed == true");
							context.setAttribute("callManagerChanged", "false");
							log("LDAPSetupController.execute() LDAP_SETUP_FINISH_USER_MAINTENANCE- after setting call manager changed to false");
							log("context.getAttribute(callManagerChagned) = "
									+ context.getAttribute("callManagerChanged"));
						}
					}

				} catch (Exception e) {
					log("LDAPSetupController.execute() - requesttype:LDAP_SETUP_FINISH_USER_MAINTENANCE - ERROR :"	+ e);
					this.updateUserErrorOccurred = true;
					this.updateUserErrorMessage = this.getResourceBundle().getString("ldapsetup.error.generic");
					req.setAttribute("error", this.updateUserErrorMessage);
					// A failure after the update returns to user maintenance with the generic
					// error instead of the setup result pages.
					this.setNextPage("user_maintenance.jsp?request_type=ldapsetup.finish.usermaintenance");
					return;
				}
			} else if (requestType.equals("asc.list")) {

				// Writes the supervisors that have the advanced supervisor capability as JSON; on
				// any failure an empty JSON array is written, so the caller always receives an
				// array.
				Gson gson = new Gson();
				result.setAjaxFlag(true);
				ResourceDAO resourceDAO = null;

				try {
					resourceDAO = (ResourceDAO) Provider.getDAO(ResourceDAO.class
							.getSimpleName());
					res.setContentType("application/json");
					res.getWriter().write(
							gson.toJson(resourceDAO
									.getSupervisorsWithAdvancedSupervisorCapability()));

				} catch (Exception e) {
					log("LDAPSetupController.SQLException() - fetching of supervisors with Advanced Supervisor Capability failed",
							e);
					res.getWriter().write(gson.toJson(Collections.EMPTY_LIST));
				}

			}

		} // end of try
		catch (SQLException e) {
			// Errors escaping a branch send the user to user maintenance with the
			// next.usermaintenance request type; SQL errors use the DB error fields, all others
			// the user error fields.
			String search = "*";
			log("LDAPSetupController.SQLException() - failed", e);
			this.updateDBErrorOccured = true;
			this.updateDBErrorMessage = this.getResourceBundle().getString("ldapsetup.error.dberror");
			req.setAttribute("error", this.updateDBErrorMessage);
			this.setNextPage("user_maintenance.jsp?request_type=ldapsetup.next.usermaintenance");
		} catch (UserException ex) {
			String search = "*";
			log("LDAPSetupController.execute() - failed:UserException " + ex);
			this.updateUserErrorOccurred = true;
			this.updateUserErrorMessage = this.getResourceBundle().getString("ldapsetup.error.user");
			req.setAttribute("error", this.updateUserErrorMessage);
			this.setNextPage("user_maintenance.jsp?request_type=ldapsetup.next.usermaintenance");
		} catch (Exception ee) {
			String search = "*";
			log("LDAPSetupController.execute() - Exception: - :" + ee);
			this.updateUserErrorOccurred = true;
			this.updateUserErrorMessage = this.getResourceBundle().getString("ldapsetup.error.generic");
			req.setAttribute("error", this.updateUserErrorMessage);
			this.setNextPage("user_maintenance.jsp?request_type=ldapsetup.next.usermaintenance");
		}
	}

	/**
	 * Handles adding, editing and removing of CUIC users.
	 * 
	 * @param usersFromUI
	 * @param deletedUsersFromUi
	 * @param userRole
	 */
	private List<String> modifyUsersInCuic(List<String> usersFromUI, List<String> deletedUsersFromUi, CuicUserMgmtRestUtils.UserRole userRole) {
		// Runs only when CUIC reporting is enabled; otherwise it returns failedUsersList as left
		// by the previous call on this instance. Ids are lower-cased with the default locale
		// before each CUIC call, for example "Ann" becomes "ann", and removals run before
		// additions. A RestClientException sets the generic error, which makes the hist branch of
		// execute skip granting the capability.
		try {
			if (AppAdminUtil.isCuicReportingEnabled()) {
				// remove the deleted users from CUIC
				List<String> deletedUserIdsInLowerCase = new ArrayList();
				for (String id : deletedUsersFromUi) {
					deletedUserIdsInLowerCase.add(id.toLowerCase(Locale.getDefault()));
					log("LDAPSetupController:modifyUsersInCuic: added userId in lowercase for Delete from CUIC");
				}
				// The field is replaced by the deletion failures and then extended with the
				// add/update failures, so one list holds both kinds.
				failedUsersList = deleteUsersFromCuic(deletedUserIdsInLowerCase, userRole);

				// add or update the users selected in the UI in CUIC
				List<String> userIdsFromUIinLowerCase = new ArrayList();
				for (String userId : usersFromUI) {
					userIdsFromUIinLowerCase.add(userId.toLowerCase(Locale.getDefault()));
					log("LDAPSetupController:modifyUsersInCuic: added userId in lowercase for addOrUpdate to CUIC");
				}
				List<String> failedToUpdateUsers = addOrUpdateUsersInCuic(userIdsFromUIinLowerCase, userRole);
				
				failedUsersList.addAll(failedToUpdateUsers);
				
			}
			log("LDAPSetupController.modifyUsersInCuic() - failed users: " + failedUsersList);
		} catch (RestClientException re) {
			log("LDAPSetupController.execute() - RestClientException occured: ", re);
			updateUserErrorOccurred = true;
			updateUserErrorMessage = getResourceBundle().getString("ldapsetup.error.generic");
		}
		return failedUsersList;
	}

	/**
	 * Decodes the URL-encoded user ids received from the UI.
	 * 
	 * @param userIds
	 */
	private List<String> decodeUserIds(String[] userIds) {
		// Each id is URL-decoded as UTF-8, for example "a%40b" becomes "a@b" and "+" becomes a
		// space; an id that cannot be decoded is dropped, and null or empty input gives an empty
		// list.
		if (userIds != null && userIds.length > 0) {
			List<String> usersFromUi = new ArrayList(userIds.length);
			for (String user : userIds) {
				try {
					user = URLDecoder.decode(user, "UTF-8");
					usersFromUi.add(user);
				} catch (UnsupportedEncodingException e) {
					log("decodeUserIds() - User docode failed", e);
				}
			}
			return usersFromUi;
		}
		return new ArrayList(0);
	}

	/**
	 * get the users to be deleted from CUIC.
	 * 
	 * @param decodedUsersFromUI
	 * @param usersList
	 */
	private List<String> getDeletedUsers(List<String> decodedUsersFromUI, ArrayList usersList) {
		// Returns the ids of current holders whose id is not in the decoded selection, in
		// usersList order, comparing exactly and case-sensitively; for example, holders [ann, bob]
		// and selection [bob, carl] give [ann].
		List<String> deletedusers = new ArrayList(usersList.size());
		Iterator itr = usersList.iterator();
		while (itr.hasNext()) {
			User user = (User) itr.next();
			String userId = user.getId();
			if (!decodedUsersFromUI.contains(userId)) {
				deletedusers.add(userId);
			}
		}
		log("LDAPSetupController.getDeletedUsers() - users to be deleted: " + deletedusers.toString());
		return deletedusers;
	}

	/**
	 * Returns the live list from the last modifyUsersInCuic call, not a copy.
	 */
	public List<String> getFailedUsers() {
		return failedUsersList;
	}

	/**
	 * Delete the user info in cuic.
	 * 
	 * @param userIdsToDelete
	 * @throws RestClientException
	 */
	private List<String> deleteUsersFromCuic(List<String> userIdsToDelete, CuicUserMgmtRestUtils.UserRole userRole) throws RestClientException {
		// For ids losing a role: each id is classified by its remaining roles in the agent
		// configuration, supervisor-with-agent users are re-added to CUIC as SUPERVISOR,
		// agent-only users as AGENT, reporting users are left as they are, and only the
		// unclassified rest are deleted. Deletions that fail are deactivated, and only ids that
		// also fail deactivation are returned.
		List<String> failedUserIds = new ArrayList<String>(10);
		if (userIdsToDelete != null && userIdsToDelete.size() > 0) {
			log("LDAPSetupController.deleteUsersFromCuic() - userIdsToDelete: " + userIdsToDelete.toString());
		
		    Map<String,List<String>> mapOfUserIdsWithCapabilities = populateUsersIdsWithHigeshtCapability(userIdsToDelete);
		    for (Map.Entry<String, List<String>> me : mapOfUserIdsWithCapabilities.entrySet())
		    {
		    	log("**** Printing the value here" + me.getValue());
		    	log("**** Priting the key here" + me.getKey());
		    }				
		    
		     
		    // Failures of these re-adds are only logged; they do not appear in the returned list.
		    List<String> failedSupervisorUserIds = CuicUserMgmtRestUtils.addUsers(mapOfUserIdsWithCapabilities.get("ROLE_SUPERVISOR"),CuicUserMgmtRestUtils.UserRole.SUPERVISOR);
		    List<String> failedAgentUserIds  = CuicUserMgmtRestUtils.addUsers(mapOfUserIdsWithCapabilities.get("ROLE_AGENT"),CuicUserMgmtRestUtils.UserRole.AGENT);
		    	
		    log("deleteUsersFromCuic failed for supervisors: " + failedSupervisorUserIds);
		    log("deleteUsersFromCuic failed for agents: " + failedAgentUserIds);		    		    	    
		    
		    // userIdsToDelete is changed in place: removing every classified id leaves those with
		    // none of the three roles. For example, from [ann, bob, carl] with bob still
		    // supervisor and agent, ann and carl remain to be deleted.
		    userIdsToDelete.removeAll(mapOfUserIdsWithCapabilities.get("ROLE_REPORTING"));
		    userIdsToDelete.removeAll(mapOfUserIdsWithCapabilities.get("ROLE_SUPERVISOR"));
		    userIdsToDelete.removeAll(mapOfUserIdsWithCapabilities.get("ROLE_AGENT"));
		    		    		 
		    if (userIdsToDelete.size() > 0)
		    {
		       failedUserIds = CuicUserMgmtRestUtils.deleteUsers(userIdsToDelete);
		    }
		    
			log("LDAPSetupController.deleteUsersFromCuic() - failed users after delete in cuic: "
					+ failedUserIds.toString());
			// If carl's deletion fails he is passed to deactivation, and he is returned only when
			// that also fails.
			failedUserIds = deactivateusersInCuic(failedUserIds);
		    
		}
		return failedUserIds;

	}

	/**
	 * Makes the users which failed to delete from CUIC as in-active.
	 * 
	 * @param userIdsTodeactivate
	 * @throws RestClientException
	 */
	private List<String> deactivateusersInCuic(List<String> userIdsTodeactivate) throws RestClientException {
		// Returns the ids CUIC could not deactivate; null or empty input gives an empty list
		// without any REST call.
		List<String> failedUserIds = new ArrayList<String>(10);
		if (userIdsTodeactivate != null && userIdsTodeactivate.size() > 0) {
			log("LDAPSetupController.deactivateusersInCuic() - userIdsTodeactivate: "
					+ userIdsTodeactivate.toString());
			failedUserIds = CuicUserMgmtRestUtils.deactivateUsers(userIdsTodeactivate);
			log("LDAPSetupController.deactivateusersInCuic() - failed users after deactivate: "
					+ failedUserIds.toString());
		}
		return failedUserIds;
	}

	/**
	 * Adds/updates the user to CUIC.
	 * 
	 * @param usersToAddOrUpdate
	 * @throws RestClientException
	 */
	private List<String> addOrUpdateUsersInCuic(List<String> usersToAddOrUpdate, CuicUserMgmtRestUtils.UserRole userRole)
			throws RestClientException {
		// Returns the ids CUIC reports as failed, or an empty list without a REST call when there
		// is nothing to send.
		List<String> failedUserIds = new ArrayList<String>(10);
		if (usersToAddOrUpdate != null && usersToAddOrUpdate.size() > 0) {
			failedUserIds = CuicUserMgmtRestUtils.addOrUpdateUsers(usersToAddOrUpdate, userRole);
			log("LDAPSetupController.addOrUpdateUsersInCuic() - failed users: " + failedUserIds.toString());
		} else {
			return failedUserIds;
		}
		return failedUserIds;
	}
	
	/**
	 * Rebuilds userType[0] for user_details.jsp after a failed update, reading the URL-decoded
	 * user id from the parameter named by id and the capability label from the parameter named by
	 * cape. It mirrors the userdetails branch of execute, and every exception is swallowed, so
	 * userType may be left as a one-element array with no row in it.
	 */
	private void pageset(License lic, String id,String cape) {
	      try {
		String UiD =  URLDecoder.decode(getParameter(id),"UTF-8"); 
		String CAP = getParameter(cape);
		String uCap = getParameter("userCap");  
                 /* Variable which holds the param that specifies whether password entered is minimum 5 chars */
                 String passwordInSufficient = getParameter("pwdIn");
                 if (passwordInSufficient !=null && "true".equalsIgnoreCase(passwordInSufficient)){
                      req.setAttribute("passwordInSufficient", "true");
                      req.setAttribute("errMsg", "Password length is too short. Required atleast 5 characters");
                 }
                 log("LDAPSetupController.execute() - LDAP_USER_DETAILS :: passwordInSufficient " + passwordInSufficient);
                 String strAgentExtn = "";
                 log("LDAPSetupController.execute() - LDAP_USER_DETAILS :: uCap " + uCap);
                 log("LDAPSetupController.execute() - LDAP_USER_DETAILS :: UserId " + UiD);
                 log("LDAPSetupController.execute() - LDAP_USER_DETAILS :: Capabilities " + CAP); 
                 userType = new UserType[1];
                 User userObj = User.getUserById(UiD);                 
                 NameCapability cp = (NameCapability) userObj.getCapability(NameCapability.class);
                 String strFirstName = cp.getFirstName() != null ? cp.getFirstName() : "" ;	
                  
                 DialableNameCapability dp = (DialableNameCapability) userObj.getCapability(DialableNameCapability.class);
                 String strDialName = dp.getName() != null ? dp.getName() : "";
                 log("LDAPSetupController.execute() - LDAP_USER_DETAILS:: strDialName" + strDialName);
            		try {
                                HistoricalCapability hist = (HistoricalCapability)userObj.getCapability(HistoricalCapability.class);
                       			boolean isIVR = hist.hasIVRReporting();
               				boolean isICD = hist.hasACDReporting();
 					req.setAttribute("isIVR",isIVR); 
					req.setAttribute("isICD",isICD);
		                	log("LDAPSetupController.execute() - LDAP_USER_DETAILS:: isIVR "+isIVR + " isICD "+isICD);
                 	} catch(CapabilityNotFoundException CNF) {
				log("LDAPSetupController.execute()- LDAP_USER_DETAILS:: Historical Capability Not Found "+CNF.getMessage()); 
                 	}                                              
                 TelephonyCapability Tc = (TelephonyCapability) userObj.getCapability(TelephonyCapability.class);
                 EmailCapability Ec = (EmailCapability) userObj.getCapability(EmailCapability.class);
                 OrganizationCapability Oc = (OrganizationCapability) userObj.getCapability(OrganizationCapability.class);
                 log("LDAPSetupController.execute() - LDAP_USER_DETAILS :: Primary Extn " + Tc.getExtension());
                 log("LDAPSetupController.execute() - LDAP_USER_DETAILS :: Email " + Ec.getAddress());
                 log("LDAPSetupController.execute() - LDAP_USER_DETAILS :: Title " + Oc.getTitle());
                 log("LDAPSetupController.execute() - LDAP_USER_DETAILS :: Manager " + Oc.getManager());
                 log("LDAPSetupController.execute() - LDAP_USER_DETAILS :: Dept " + Oc.getDepartment());
                 userType[0] = new UserType();

                 userType[0].setuserId(UiD);
       		 userType[0].setfirstName(strFirstName);
       		 userType[0].setlastName(cp.getLastName());
                 userType[0].setuserCapability(CAP);
       		 userType[0].setnameDial(strDialName);
       		 /* Setting agentextn and primaryextn */
       		 if (lic.checkout("ICD")) {
                     try{
                         AgentCapability Ac = (AgentCapability) userObj.getCapability(AgentCapability.class);
       	             strAgentExtn = Ac.getExtension() != null ? Ac.getExtension() : "";
                     } catch(CapabilityNotFoundException CNF) {
          		  log("LDAPSetupController.execute()- LDAP_USER_DETAILS:: Agent Capability Not Found "+CNF.getMessage());
                     }
       	         }
                 userType[0].setagentExtn(strAgentExtn);
                 String strPrimeExtn = Tc.getExtension() != null ? Tc.getExtension() : "";
                 userType[0].setprimaryExtn(strPrimeExtn);
                 userType[0].setemail(Ec.getAddress());
                 userType[0].settitle(Oc.getTitle());
                 userType[0].setmanagerId(Oc.getManager());
                 userType[0].setdept(Oc.getDepartment());
                 }
                 catch (Exception e) {
                 } 
     }

	/**
	 * True only when the setup parameter, trimmed, equals "cluster"; an absent parameter or any
	 * other value gives false.
	 */
	private boolean isClusterSetup() {
		boolean boolClusterSetup = false;
		String clusterSetup = getParameter("setup");
		if (clusterSetup != null) {
			if (clusterSetup.trim().equals("cluster")) {
				boolClusterSetup = true;
			} else {
				boolClusterSetup = false;
			}
		}
		return boolClusterSetup;
	}

	/* Some getter methods */

	public boolean hasSearchOverflow() {
		return searchOverflow;
	}

	public boolean hasUpdateUserErrorOccurred() {
		return updateUserErrorOccurred;
	}

	public String getUpdateUserErrorMessage() {
		return updateUserErrorMessage;
	}

	public boolean hasUpdateDBErrorOccurred() {
		return updateDBErrorOccured;
	}

	public String getUpdateDBErrorMessage() {
		return updateDBErrorMessage;
	}

	/**
	 * Turns a backslash-separated path into short names: components of up to 8 characters are
	 * kept, longer ones become their first six characters plus "~1", and every component is
	 * followed by a backslash. For example C:\Program Files\app gives C:\Progra~1\app\.
	 */
	private String getShortPath(String path) {
		StringBuffer sb = new StringBuffer("");

		StringTokenizer tokens = new StringTokenizer(path, "\\");
		String token = null;
		while (tokens.hasMoreTokens()) {
			token = tokens.nextToken();
			if (token.length() > 0 && token.length() < 9) {
				sb.append(token).append("\\");
			} else {
				sb.append(token.substring(0, 6)).append("~1").append("\\");
			}

		}

		return sb.toString();
	}

	/**
	 * Chooses how many trace files to keep from the disk size and writes NumTraceFiles and
	 * TraceFileSize into the cluster copy of system.MIVR.properties, returning an HTML fragment
	 * that reports success or failure to the caller.
	 */
	public String uploadDefaultTraceFileConfig(HttpServletRequest req) {

		log("LDAPSetupController.uploadDefaultTraceFileConfig() - Upload started..............");
		float hardDiskSize = 38f;
		int numTraceFiles = 20;
		float traceFileSize = 3;

		float totaltraceSize = 1.2f;

		StringBuffer ldapResult = new StringBuffer("");

		try {

			// A positive registry value is divided by 1024, for example 40960 gives 40.0; a zero
			// result, which readDeskSizeRegistry returns on any failure, keeps the default 38.
			float hdSizeMB = readDeskSizeRegistry();
			if (hdSizeMB > 0) {
				hardDiskSize = hdSizeMB / 1024;
			}

			log("LDAPSetupController.uploadDefaultTraceFileConfig()- Hard Drive Size is:"
					+ hardDiskSize);

			Properties properties = null;

			try {
				properties = Config.getProperties("tracefile.default.properties");
			} catch (Exception e) {
				log("LDAPSetupController.uploadDefaultTraceFileConfig()- Error reading the trace file:tracefile.default.properties");
				properties = null;
			}
			Enumeration propnames = null;
			// If the defaults file cannot be read, nothing is written and an empty string is
			// returned.
			if (properties != null) {

				propnames = properties.propertyNames();
				log("LDAPSetupController.uploadDefaultTraceFileConfig()- propnames"
						+ propnames);

				Vector rangeVector = new Vector();
				int[] ranges = null;

				if (propnames != null) {
					while (propnames.hasMoreElements()) {
						rangeVector.addElement(((String) propnames
								.nextElement()));
					}

					// find the range the hard disk size falls into
					ranges = new int[rangeVector.size()];

					for (int i = 0; i < rangeVector.size(); i++) {
						log("LDAPSetupController.uploadDefaultTraceFileConfig()- rangeVector Element at :"
								+ i
								+ " is :"
								+ (String) rangeVector.elementAt(i));

						// Every property name must parse as an integer threshold; a non-numeric
						// name throws NumberFormatException, which the outer catch turns into the
						// failure fragment.
						ranges[i] = (new Integer((String) rangeVector
								.elementAt(i))).intValue();

						log("LDAPSetupController.uploadDefaultTraceFileConfig()- Hard Drive Range["
								+ i + "] is:" + ranges[i]);
					}

					// sort the array
					Arrays.sort(ranges);

					// Above the largest threshold that threshold's value is used; otherwise the
					// first pair of neighbours strictly enclosing the size is used. For thresholds
					// 20, 40 and 80, a size of 50 uses the value for 40, while a size equal to a
					// threshold or below 20 matches no pair and keeps 1.2.
					if (hardDiskSize > ranges[ranges.length - 1]) {
						totaltraceSize = ((Float) Float.valueOf(properties
								.getProperty(ranges[ranges.length - 1] + "")))
								.floatValue();
					} else {

						for (int i = 0; i < ranges.length - 1; i++) {
							if (hardDiskSize > ranges[i]) {
								if (hardDiskSize < ranges[i + 1]) {
									totaltraceSize = ((Float) Float
											.valueOf(properties
													.getProperty(ranges[i] + "")))
											.floatValue();
									break;
								}
							}
						}
					}
					log("LDAPSetupController.uploadDefaultTraceFileConfig()- totaltracesize:"
							+ totaltraceSize);

					// The total is multiplied by 1024, divided by the per-file size 3 and
					// truncated: 1.2 gives 1.2 × 1024 / 3 = 409.6, so 409 files.
					numTraceFiles = new Float(totaltraceSize
							* (float) 1024/traceFileSize).intValue();
					
					log("LDAPSetupController.uploadDefaultTraceFileConfig()- numTraceFiles:"
							+ numTraceFiles);
				}

				Properties mivrproperties = readProperties("system.MIVR.properties");

				// readProperties returns null on failure, which makes this synchronized statement
				// throw, and the outer catch then reports failure. Locking the Properties object
				// keeps the two writes together with respect to other code that locks the same
				// object.
				synchronized (mivrproperties) {
					mivrproperties.setProperty("NumTraceFiles", new String("" +
						 numTraceFiles));
					Float tracefloatValue = new Float(traceFileSize);
          				int traceValue = tracefloatValue.intValue();
          				// TraceFileSize is written as 3 × 1024 × 1024 = 3145728.
          				mivrproperties.setProperty("TraceFileSize", new String("" +  traceValue*1024*1024));
				}

				log("LDAPSetupController.uploadDefaultTraceFileConfig()- Cfg Mgr update, uploading to LDAP.");

				// updateClusterFile stores the modified properties under the same file name.
				AppAdminUtil.updateClusterFile("system.MIVR.properties",
						mivrproperties);

				ldapResult
						.append(
								getResourceBundle()
										.getString(
												"ldapsetup.initialize.defaulttrace.completed"))
						.append("<P>");

			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ldapResult.append("<P STYLE=\"color:red;padding-bottom:12\">"
					+ "Exception: " + ex + "</P>");
			ldapResult
					.append("<P STYLE=\"color:red;padding-bottom:12\">")
					.append(
							getResourceBundle().getString(
									"ldapsetup.initialize.defaulttrace.failed"))
					.append("</P>");
		}

		return ldapResult.toString();

	}

	/**
	 * Returns null instead of throwing when Config cannot supply the file; the failure is only
	 * logged.
	 */
	private Properties readProperties(String propertyFile) {

		Properties properties = null;

		try {
			log("LDAPSetupController.readProperties:" + propertyFile);
			properties = Config.getProperties(propertyFile);

		} catch (Exception e) {
			log("LDAPSetupController.readProperties(" + propertyFile
					+ ") - Error:" + e.getMessage(), e);
		}

		return properties;

	}

	/**
	 * Returns true if compareUser, trimmed, equals a trimmed String from adminUsers, otherwise
	 * whether it equals one from supervisorUsers. Both iterators must yield Strings and are
	 * consumed; when no administrator matches, the labelled block is left with break so the
	 * supervisor search runs, and any exception gives false.
	 */
	private boolean checkUserExists(String compareUser, Iterator adminUsers,
			Iterator supervisorUsers) {
		String user = null;
		try {
			// when no admin user matches, go on with the supervisor users
			adminCheck: {
				if (adminUsers != null && adminUsers.hasNext()) {
					do {
						if (!adminUsers.hasNext()) {
							break adminCheck;
						}

						user = (String) adminUsers.next();
						user = user.trim();
					} while (!(compareUser.trim()).equals(user));
					return true;
				} else {
					log("LDAPSetupController.checkUserExists() - adminUsers is EMPTY.");
				}
			}

			// Checking in other users
			if (supervisorUsers != null && supervisorUsers.hasNext()) {
				do {

					if (!supervisorUsers.hasNext()) {
						return false;
					}

					user = (String) supervisorUsers.next();
					user = user.trim();
					log(" CheckUserExists CompareUser" + compareUser
							+ " CheckUserExists User" + user);

				} while (!compareUser.trim().equals(user));
				return true;
			} else {
				log("LDAPSetupController.checkUserExists() - supervisorUsers is EMPTY.");
				return false;
			}
		} catch (Exception e) {
		}

		return false;
	}

	private void initAdminSupervisorUsers() throws UserIOException,
			UserException, Exception {
		try {
			// Reads each of the four capability lists only when it is empty, so lists already read
			// or narrowed in this request are kept while an empty list is read again on every
			// call. Exceptions are logged and rethrown unchanged.
			if (adminUsersList == null || adminUsersList.size() < 1) {
				readAdminUsers();
				log("LDAPSetupController.initAdminSupervisorUsers()::Reading Admin Users is successful");
			} 
			if (superUsersList == null || superUsersList.size() < 1) {
                              readSuperUsers();
                              log("LDAPSetupController.initAdminSupervisorUsers()::Reading Supervisor Users is Successful");
			}

                         if(historicalUsersList == null  || historicalUsersList.size() < 1) {
                              readHistoricalUsers();
                              log("LDAPSetupController.initAdminSupervisorUsers()::Reading Historical Users is Successful");
                         }

                         if(agentUsersList == null ||  agentUsersList.size() < 1) {
                                 readAgentUsers();
                                 log("LDAPSetupController.initAdminSupervisorUsers()::Reading Agent Users is Successful");
                         }

		}catch(UserIOException uio) {
                       log("LDAPSetupController.initAdminSupervisorUsers() - UserIOException:",uio);
			throw uio;
		} catch (UserException ex) {
			log("LDAPSetupController.initAdminSupervisorUsers() - UserException:",ex);
			throw ex;
		} catch (Exception e) {
			log("LDAPSetupController.initAdminSupervisorUsers() - Error:", e);
			throw e;
		}
	}


	/**
	 * This method will construct all the CM users from the arraylist
	 * cmUsers.
	 */
	public void constructCMUsers() {
		// Sorts cmUsers by the natural order of User and writes one row per user starting at index
		// count. Only the Historical and Agent capabilities are considered, giving the labels
		// Reporting, Agent, "Reporting,Agent" or "None". userType is allocated only when null, so
		// rows go into whatever array an earlier call left, and a failing user is logged and
		// skipped.
		Iterator users;
		Iterator iterator = null;
		User user = null;
		Iterator adminUsersTemp;
		Iterator supervisorUsersTemp;
		NameCapability cp;
		String strFirstName;
		boolean isHistUser;
		boolean isAgentUser;
		String histUser = "Reporting";
		String agentUser = "Agent";
		String HistAgentUser = "Reporting,Agent";

		if (cmUsers != null){
			Collections.sort(cmUsers);
		}

		users = cmUsers.iterator();
		iterator = users;
		user = null;
		log("LDAPSetupController.constructCMUsers() - Starting....");
		int size = 0;

		/** create userType array equal to its arraylist size. */
		if (userType == null) {

			size = cmUsers.size();
			userType = new UserType[size];
			log("LDAPSetupController.constructCMUsers() - UserType Intiliazing...."
					+ size);
		}

		while (iterator.hasNext()) {
			user = (User) iterator.next();
			adminUsersTemp = adminUsersList.iterator();
			supervisorUsersTemp = superUsersList.iterator();
			log("LDAPSetupController.constructCMUsers() - User ID=" + user);
			try {
				if (user != null && adminUsersTemp != null
						&& supervisorUsersTemp != null) {

					isHistUser = isHistoricalUser(user);
					isAgentUser = isAgentUser(user);
					cp = (NameCapability) user
							.getCapability(NameCapability.class);
					strFirstName = (cp.getFirstName() != null) ? cp
							.getFirstName() : "";
					userType[count] = new UserType(); 
					userType[count].setuserId(user.getId());
					userType[count].setfirstName(strFirstName);
					userType[count].setlastName(cp.getLastName());

					if (isHistUser && isAgentUser) {
						userType[count].setuserCapability(HistAgentUser);
					} else if (isHistUser && !isAgentUser) {
						userType[count].setuserCapability(histUser);
					} else if (!isHistUser && isAgentUser) {
						userType[count].setuserCapability(agentUser);
					} else {
						userType[count].setuserCapability("None");
					}

					count++;
				} else {
					log("LDAPSetupController.constructCMUsers() - User not added.");
				}

			} catch (Exception e) {
				log("LDAPSetupController.constructCMUsers - Error:"
						+ e.getMessage(), e);
			}

		}

		// counter tells the page how many rows are filled.
		req.setAttribute("counter", new Integer(count));

	}

	/**
	 * This method will construct all the CM users from the arraylist
	 * cmUsers, listing each user's capabilities.
	 */
	public void constructAdminSupervisorUsers() {
		// Replaces userType with an array sized to cmUsers and writes a row per user whose label
		// lists, in fixed order, Administrator, Supervisor, Reporting and Agent for each
		// capability held; admin plus agent gives "Administrator,Agent", none gives "None". Rows
		// start at the current count, and a failure ends the whole loop with only a log entry.
		Iterator users = null;
		Iterator iterator = null;

		User user = null;
		NameCapability cp;
		AdministratorCapability ap;
		SupervisorCapability sp;
		HistoricalCapability hp;
		AgentCapability Ap;
		String strFirstName;
		String adminUser = "Administrator";
		String superUser = "Supervisor";
		String histUser = "Reporting";
		String agentUser = "Agent";
		String userCapability = null;
		int size = 0;
		log("LDAPSetupController.constructAdminSupervisorUsers() - getting admins....");
		users = cmUsers.iterator();

		size = cmUsers.size();
		userType = new UserType[size];

		try {
			if (users != null && users.hasNext()) {
				log("LDAPSetupController.constructAdminSupervisorUsers users  exists");
				iterator = users;
				while (iterator.hasNext()) {
					userCapability = null;
					user = (User) iterator.next();

					try {
						ap = (AdministratorCapability) user
								.getCapability(AdministratorCapability.class);
						userCapability = adminUser;

					} catch (CapabilityNotFoundException e) {
						
					}

					try {
						sp = (SupervisorCapability) user
								.getCapability(SupervisorCapability.class);
						if (userCapability != null) {
							userCapability = userCapability + ',' + superUser;
						} else {
							userCapability = superUser;
						}

					} catch (CapabilityNotFoundException e) {
						
					}

					try {
						hp = (HistoricalCapability) user
								.getCapability(HistoricalCapability.class);
						if (userCapability != null) {
							userCapability = userCapability + ',' + histUser;
						} else {
							userCapability = histUser;
						}

					} catch (CapabilityNotFoundException e) {
					} 

					try {
						Ap = (AgentCapability) user
								.getCapability(AgentCapability.class);
						if (userCapability != null) {
							userCapability = userCapability + ',' + agentUser;
						} else {
							userCapability = agentUser;
						}

					} catch (CapabilityNotFoundException e) {
					}

					cp = (NameCapability) user
							.getCapability(NameCapability.class);
					strFirstName = (cp.getFirstName() != null) ? cp
							.getFirstName() : "";
					if (userCapability != null) {

					} else {
						userCapability = "None";
					} 
					userType[count] = new UserType();  
					userType[count].setuserId(user.getId()); 		
					log("LDAPSetupController.constructAdminSupervisorUsers - user.getId() "
							+ user.getId());
					userType[count].setfirstName(strFirstName);
					userType[count].setlastName(cp.getLastName());
					userType[count].setuserCapability(userCapability);
					count++;
				}
			} else {
				log("LDAPSetupController.constructAdminSupervisorUsers - users is null");
			}
			req.setAttribute("counter", new Integer(count));

		} catch (Exception e) {
			log("LDAPSetupController.constructAdminSupervisorUsers - Error:"
					+ e.getMessage());
		}

	}

	/**
	 * This method checks that at least one administrator was selected.
	 * 
	 * @return boolean true if an administrator was selected
	 */
	private boolean checkAdminSupervisorSelection() {
		// Parses the group-1 entries from the users parameter and passes when at least one is
		// non-blank; "ann(2);bob(1,2)" passes through bob, while "ann(2)" fails and sets
		// usermaintenance.error.users.
		String unparsedUsers;
		String[] users = null;
		int j;
		boolean adminFound = false;
		unparsedUsers = getParameter("users");
		log("LDAPSetupController.checkAdminSupervisors() - unparsedUsers:"
				+ unparsedUsers);

		if (unparsedUsers == null) {
			adminFound = false;
		} else {
			users = parseUsers(unparsedUsers, 1);
			if (users != null && users.length >= 1) {
				for (j = 0; j < users.length; j++) {
					if (users[j] != null && users[j].trim().length() > 0) {
						adminFound = true;
						break;
					}
				}
			} else {
				adminFound = false;
			}
		}
		if (adminFound == false) {
			log("LDAPSetupController.checkAdminSupervisorSelection() - Admin NOT found.");
			updateUserErrorOccurred = true;
			updateUserErrorMessage = getResourceBundle().getString(
					"usermaintenance.error.users");
			return false;
		}

		return true;
	}

	/**
	 * This method will grant administrator capability to user selected during
	 * initial LDAP Setup and for ongoing provisioning after LDAP is setup
	 * successfully
	 * 
	 * @return boolean true if action is successfully saved
	 * @throws Exception
	 */
	private boolean saveAdminSupervisors(boolean isSetup) throws SQLException,
			UserIOException, UserException, Exception {
		boolean isSaved = false;
		boolean adminFound = false;

		String unparsedUsers;

		String[] users = null;
		String[] supervisors = null;
		boolean supervisorFound = false;
		boolean isAgentSaved = false;
		unparsedUsers = null;
		HttpSession session = null;
		// In setup the selection comes from the session attribute UserMaintenance, which is
		// removed after reading so it is used only once, and a brand-new session fails at once.
		// Outside setup it comes from the users parameter. parseUsers reads it, group 1 for
		// administrators and group 2 for supervisors.
		if (isSetup) {
			session = req.getSession();
			if (session.isNew()) {
				log("LDAPSetupController.saveAdminSupervisors() - Some problem with session. Admin NOT found.");
				updateUserErrorOccurred = true;
				updateUserErrorMessage = getResourceBundle().getString(
						"usermaintenance.error.users");
				return false;
			} else {
				unparsedUsers = (String) session.getAttribute("UserMaintenance");
				log("LDAPSetupController.saveAdminSupervisors() - before removed the attribute, users:"
						+ unparsedUsers);
				session.removeAttribute("UserMaintenance");
			}
		} else {
			unparsedUsers = getParameter("users");
		}
		log("LDAPSetupController.saveAdminSupervisors() - unparsedUsers:"
				+ unparsedUsers);

		try {
			// The lists are loaded first because saveUserstoCM compares the selection against
			// them.
			initAdminSupervisorUsers();
		} catch (UserIOException uio) {
			log("LDAPSetupController.saveAdminSupervisors() - UserException:"
					+ uio.getMessage(), uio);
			throw uio;
		} catch (UserException ue) {
			log("LDAPSetupController.saveAdminSupervisors() - UserException:"
					+ ue.getMessage(), ue);
			throw ue;
		} catch (Exception ex) {
			ex.printStackTrace();
			log("LDAPSetupController.saveAdminSupervisors() - Error:"
					+ ex.getMessage(), ex);
			throw ex;
		}

		if (unparsedUsers == null) {
			adminFound = false;
		} else {
			users = parseUsers(unparsedUsers, 1);
			supervisors = parseUsers(unparsedUsers, 2);
			if (users != null && users.length >= 1) {
				for (int j = 0; j < users.length; j++) {
					if (users[j] != null && users[j].trim().length() > 0) {
						adminFound = true;
						break;
					}
				}
			} else {
				adminFound = false;
			}
		}

		if (adminFound == false) {
			log("LDAPSetupController.saveAdminSupervisors() - Admin NOT found.");
			updateUserErrorOccurred = true;
			updateUserErrorMessage = getResourceBundle().getString(
					"usermaintenance.error.users");
			return false;
		}

		if (!isSetup) {
			boolean foundMatch;
			Integer[] teamsSupervised = null;
			User supUser;
			User oldSupervisor = null;
			UserIterator iterator;
			try {

				// Outside setup, removal is refused if any current supervisor missing from the
				// selection is primary supervisor of a team; the scan stops at the first such
				// user, whose id is appended to the error message.
				iterator = User.getUsers(SupervisorCapability.class);

				if (iterator != null && iterator.hasNext()) {
					while (iterator.hasNext()) {
						foundMatch = false;
						supUser = (User) iterator.next();
						oldSupervisor = supUser;

						// supervisors may hold null padding from parseUsers; getId().equals
						// returns false for those slots.
						for (int i = 0; i < supervisors.length; i++) {
							if (oldSupervisor.getId().equals(supervisors[i])) {
								foundMatch = true;
								break;
							}
						}
						if (!foundMatch) {
							teamsSupervised = getTeamsSupervised(oldSupervisor
									.getId());
							if (teamsSupervised != null
									&& teamsSupervised.length > 0) {
								break;
							}
						}
					}
				} // end check for old supervisors

				if (teamsSupervised != null && teamsSupervised.length > 0) {
					log("LDAPSetupController.saveAdminSupervisors() - Cannot remove Primary Supervisor of a team "
							+ oldSupervisor
							+ ". Teams supervised: "
							+ Arrays.toString(teamsSupervised));
					updateUserErrorOccurred = true;
					updateUserErrorMessage = getResourceBundle().getString(
							"usermaintenance.error.supervisors")
							+ " " + oldSupervisor.getId();
					return false;
				}
			}

			catch (UserIOException uio) {
				log("LDAPSetupController.saveAdminSupervisors() - UserIOException:"
						+ uio.getMessage(), uio);
				throw uio;
			} catch (UserException ue) {
				log("LDAPSetupController.saveAdminSupervisors() - UserException:"
						+ ue.getMessage(), ue);
				throw ue;
			} catch (Exception ex) {
				ex.printStackTrace();
				log("LDAPSetupController.saveAdminSupervisors() - Error:"
						+ ex.getMessage(), ex);
				throw ex;
			}

			DBIAQConfiguration iaqConfig = null;
			try {
				iaqConfig = ICDUtil.getDbConfig();

			} catch (Exception e) {
				log("LDAPSetupController.saveAdminSupervisors() -DBIAQConfiguration exception");

			}
			// The agent records are then aligned with the selection: selected users get type 2,
			// unselected type-2 agents get type 1, and the first save failure returns false with
			// usermaintenance.error.saveDB.
			AgentData[] allAgents = iaqConfig.getAllAgents(false);

			if (allAgents != null) {
				ArrayList changedAgents = new ArrayList(10); 

				for (int i = 0; i < allAgents.length; i++) {
					// supervisorFound ends true only when a match breaks out of the loop; each
					// non-matching entry sets it back to false.
					for (int j = 0; j < supervisors.length; j++) {
						if (allAgents[i].getUserID().equals(supervisors[j])) {
							supervisorFound = true;
							log("LDAPSetupController.saveAdminSupervisors() - Supervisor found: "
									+ supervisors[j]);
							break;
						} else {
							supervisorFound = false;
						}
					}

					if (supervisorFound) {
						if (allAgents[i].getType() != 2) {
							try {
								allAgents[i].setType(2);
								isAgentSaved = iaqConfig.saveAgentData(
										allAgents[i], false);

								if (isAgentSaved) {
									changedAgents.add(allAgents[i].getUserID());
								}
							} catch (Exception e) {
								log("LDAPSetupController.saveAdminSupervisors()- Error saving supervisor: "
										+ allAgents[i].getUserID()
										+ "- "
										+ e);
								updateUserErrorOccurred = true;
								updateUserErrorMessage = getResourceBundle()
										.getString(
												"usermaintenance.error.saveDB");
								return false; 
							}
						}
					} else {
						if (allAgents[i].getType() == 2) {
							try {
								allAgents[i].setType(1);
								isAgentSaved = iaqConfig.saveAgentData(
										allAgents[i], false);
								if (isAgentSaved) {
									changedAgents.add(allAgents[i].getUserID());
								}

							} catch (Exception e) {
								log("LDAPSetupController.saveAdminSupervisors() - Error resetting resourceType for agent: "
										+ allAgents[i].getUserID()
										+ "- "
										+ e);
								updateUserErrorOccurred = true;
								updateUserErrorMessage = getResourceBundle()
										.getString(
												"usermaintenance.error.saveDB");
								return false; 
							}
						} 
					}

				}
				// Changed agents are announced once: one id through notifyResourceChange, several
				// through notifyUpdateRsrcs.
				if (changedAgents != null && changedAgents.size() > 0) {

					if (changedAgents.size() == 1) {
						NotifyRemoteRsrcMgr.notifyResourceChange(
								2,
								(String) changedAgents.get(0), true);
					} else {
						NotifyRemoteRsrcMgr.notifyUpdateRsrcs(
								2, false,
								changedAgents, true);
					}
				}
			} // end check allAgents
		}
		if (users != null) {
			for (int i = 0; i < users.length; i++) {
				log("LDAPSetupController.saveAdminSupervisors() - Admin - user:"
						+ users[i]);
			}
		}
		try {
			// Capabilities are granted last, after the team checks and agent saves succeeded.
			isSaved = saveUserstoCM(unparsedUsers);
		} catch (UserIOException uio) {
			log("LDAPSetupController.saveAdminSupervisors() - UserIOException:"
					+ uio.getMessage(), uio);
			throw uio;
		} catch (UserException ue) {
			log("LDAPSetupController.saveAdminSupervisors() - UserException:"
					+ ue.getMessage(), ue);
			throw ue;

		}
		if (!isSaved) {
			updateUserErrorOccurred = true;
			updateUserErrorMessage = getResourceBundle().getString(
					"ldapsetup.error.cmuser.saveerror");
			return false;
		}

		log("LDAPSetupController.saveAdminSupervisors() - Users saved...");

		return isSaved;
	}

	/**
	 * This method will grant administrator and supervisor capabilities to the
	 * selected users that do not have them yet.
	 * 
	 * @param unparsedUsers
	 *            tokens indicating which users to grant administrator and
	 *            supervisor privileges to, or null
	 * 
	 * @return boolean true if action is successfully saved
	 * @throws Exception
	 */
	private boolean saveUserstoCM(String unparsedUsers)
			throws UserIOException, UserException, Exception {

		// Grants the Administrator capability to each group-1 user and the Supervisor capability
		// to each group-2 user not yet in the matching list; nothing is removed here. Duplicates
		// and unknown users are logged and skipped, an I/O failure is rethrown, and any other
		// UserException stops the method with false.
		String[] admins = null;
		String[] supervisors = null;

		log("LDAPSetupController.saveUserstoCM() - Begin");
		if (unparsedUsers == null) {
			return false;
		}
		admins = parseUsers(unparsedUsers, 1);
		supervisors = parseUsers(unparsedUsers, 2);

		
		try {
			initAdminSupervisorUsers();
		} catch (UserIOException uio) {
			log("LDAPSetupController.saveUserstoCM():initAdminSupervisorUsers - UserIOException:"
					+ uio.getMessage(), uio);
			throw uio;
		} catch (UserException ue) {
			log("LDAPSetupController.saveUserstoCM():initAdminSupervisorUsers - UserException:"
					+ ue.getMessage(), ue);
			throw ue;

		} catch (Exception ex) {

			ex.printStackTrace();
			log("LDAPSetupController.saveUserstoCM():initAdminSupervisorUsers - Error:"
					+ ex.getMessage(), ex);
			throw ex;
		} 

		if (admins != null && admins.length > 0) {
			for (int i = 0; i < admins.length; i++) {
				log("LDAPSetupController.saveUserstoCM() - Admin - user:"
						+ admins[i]);
				try {
					if (admins[i] != null) {
						User adminUser = User.getUserById(admins[i]);
						if (adminUser != null) {

							// isAdminSupervisor consumes a fresh iterator for each user and
							// compares ids exactly against the trimmed selected id.
							boolean adminFlag = isAdminSupervisor(
									adminUsersList.iterator(),
									admins[i].trim());
							if (adminFlag == true) {
								continue;
							} else {
								
								AdministratorCapability myAdminCap = null;
								myAdminCap = (AdministratorCapability) Capability
										.createSystemCapability(AdministratorCapability.class);
								adminUser.addCapability(myAdminCap);
								log("successfully added the Admin capability to user  "
										+ admins[i]);
							}
						} else {
							log("User with user id " + admins[i]
									+ "is not admin");
						}
					}
				} catch (DuplicateCapabilityException dce) {
					log("LDAPSetupController.saveUserstoCM() - Admin - user:"
							+ admins[i] + " capability Exists");
				} catch (UserNotFoundException unfe) {
					log("LDAPSetupController.saveUserstoCM() - Admin - user:"
							+ admins[i] + " not found");
				} catch (UserIOException exio) {
					log("LDAPSetupController.saveUserstoCM() - Admin - user:UserIOException is:"
							+ exio.getMessage());
					throw exio;
				} catch (UserException ex) {
					log("LDAPSetupController.saveUserstoCM() - Admin - user:"
							+ admins[i] + " exception is:" + ex.getMessage()
							+ ' ' + ex);
					return false;
				}

			}
		}

		if (supervisors != null && supervisors.length > 0) {
			for (int i = 0; i < supervisors.length; i++) {
				if (supervisors[i] != null) {
					log("LDAPSetupController.saveUserstoCM() - Supervisor - user:"
							+ supervisors[i]);
					try {
						if (supervisors[i] != null) {
							User superUser = User.getUserById(supervisors[i]);
							if (superUser != null) {
								boolean supervisorFlag = isAdminSupervisor(
										superUsersList.iterator(),
										supervisors[i].trim());
								
								if (supervisorFlag == true) {
									continue;

								} else {

									SupervisorCapability mySuperCap = null;
									mySuperCap = (SupervisorCapability) Capability
											.createSystemCapability(SupervisorCapability.class);
									superUser.addCapability(mySuperCap);
									log("successfully added the Supervisor capability to user  "
											+ supervisors[i]);
								}
							} else {
								log("User with user id " + supervisors[i]
										+ "is not Supervisor");
							}
						}
					} catch (DuplicateCapabilityException dce) {
						log("LDAPSetupController.saveUserstoCM() - Supervisor - user:"
								+ supervisors[i] + " capability Exists");
					} catch (UserNotFoundException unfe) {
						log("LDAPSetupController.saveUserstoCM() - Supervisor - user:"
								+ supervisors[i] + " not found");
					} catch (UserIOException exio) {
						log("LDAPSetupController.saveUserstoCM() - Admin - user:UserIOException is:"
								+ exio.getMessage() + "  " + exio);
						throw exio;
					} catch (UserException ex) {
						log("LDAPSetupController.saveUserstoCM() - Supervisor - user:"
								+ supervisors[i]
								+ " exception is:"
								+ ex.getMessage() + "  " + ex);
						return false;
					}
				}
			}
		}

		log("LDAPSetupController.saveUserstoCM() - End");
		return true;

	}

	/*
	 * This method will revoke administrator capability from every current
	 * administrator that is not among the selected users.
	 */
	public void revokeAdminProvision(String selectedUsers) throws UserIOException,
			UserException {
		// Removes the Administrator capability from each user in adminUsersList not named in
		// selectedUsers, as decided by checkUserId ignoring case, and invalidates that user's
		// sessions. adminUsersList must be read first. Every exception is logged and swallowed, so
		// a failure ends the loop and leaves later administrators untouched.
		boolean isUserSelected = false;

		try {
			Iterator iterator = adminUsersList.iterator();
			User user = null;
			while (iterator.hasNext()) {
				user = (User) iterator.next();
				if (user != null && user.getId().length() > 0) {

					isUserSelected = checkUserId(user.getId(), selectedUsers);
					if (isUserSelected) {
						continue;
					} else {

						user.removeCapability(AdministratorCapability.class);
						log("LDAPSetupController.revokeProvision() - Administrator Capability removed for user:"
								+ user);
						log("LDAPSetupController.revokeAdminProvision() - invalidating the session for Admin for user:"
								+ user.getId());
						invalidateSessionOnCapabilityModification(user.getId());
					}
				}
			}
		} catch (UserNotFoundException unfe) {
			log("LDAPSetupController.revokeAdminProvision() Exception -  user:"
					+ unfe.getMessage() + ' ' + unfe);

		} catch (UserIOException exio) {
			log("LDAPSetupController.revokeAdminProvision() - user:UserIOException is:"
					+ exio.getMessage() + ' ' + exio);
		}

		catch (UserException ex) {
			log("LDAPSetupController.revokeAdminProvision() - Exception user: exception is:"
					+ ex.getMessage() + ' ' + ex);

		} catch (Exception e) {
			log("LDAPSetupController.revokeAdminProvision() - Exception "
					+ e.getMessage() + ' ' + e);

		}
	}

  /**
   * Function to Revoke Supervisor Privileges from a User.
   *
   * @return true if a selected supervisor is the primary supervisor of a team and nothing was revoked
   */

  public boolean revokeSupervisorProvision(String selectedUsers) throws UserIOException, UserException, SQLException
  {
    /** do not remove the supervisor role from a user who is the primary supervisor of a team **/
    Integer[] teamsSupervised = null;    
    // Two passes over superUsersList, which must be read first. For deployment type 1 the first
    // pass sets the error and returns true as soon as an unselected supervisor is primary
    // supervisor of a team, before anything is removed; an exception in that pass is logged and
    // the removal pass still runs. The second pass removes the Supervisor capability from each
    // unselected user and returns false, swallowing its exceptions like revokeAdminProvision.
    License license = Cluster.getCluster().getLicense();
    int typeOfLicense = license.getDeploymentType();
    try {
   		if(typeOfLicense == 1){
   			Iterator iterator = superUsersList.iterator();
   			while(iterator.hasNext()){
   				User user = (User)iterator.next();
   				if (user != null && user.getId().length() > 0){
   					boolean isUserSelected = checkUserId(user.getId(), selectedUsers);
   					if(!isUserSelected){
   						teamsSupervised = getTeamsSupervised( user.getId() );
   						if(teamsSupervised != null && teamsSupervised.length>0){
   							log("LDAPSetupController.revokeSupervisorProvision() - Cannot remove Primary Supervisor of a team "+ user + ". Teams supervised: " + teamsSupervised.length);
   							updateUserErrorOccurred = true;
   							updateUserErrorMessage = getResourceBundle().getString("usermaintenance.error.supervisors")+" "+ user.getId();
   							log("LDAPSetupController revokeSupervisorProvision : Cannot remove Supervisor role Is a TEAM SUPERVISOR : " +user);
   							return true;
   						}
   					}
   				}
   			}   			
   		}    		
    }catch(Exception e){
    	log("in revokeSupervisorProvision - exception.. "+e.getMessage());
    }
    try
    {
      Iterator iterator = superUsersList.iterator();
      while(iterator.hasNext())
      {
    	  User user = (User)iterator.next();
        if (user != null && user.getId().length() > 0)
        {
        	  boolean isUserSelected = checkUserId(user.getId(), selectedUsers);
        	  if(!isUserSelected) {
        		  user.removeCapability(SupervisorCapability.class);
        		  log("LDAPSetupController.revokeSupervisorProvision() - user: " + user.getId());
        	  }      
        }
      }

    } catch(UserNotFoundException unfe) {
    	log("LDAPSetupController.revokeSupervisorProvision()  Exception -  user: " + unfe.getMessage() + " " +  unfe );
    	
    } catch(UserIOException exio) {
        log("LDAPSetupController.revokeSupervisorProvision() - user:UserIOException is:" + exio.getMessage() + " " +  exio );
    } catch(UserException ex) {
        log("LDAPSetupController.revokeSupervisorProvision() - Exception user: exception is:" + ex.getMessage() + " " + ex );
    } catch(Exception e){
        log("LDAPSetupController.revokeSupervisorProvision() - Exception "  + e.getMessage() + " " + e);
    }
    return false;
  }

  /**
   * Function to Revoke History capablities provision  from a set of users.
   *
   * @param deletedUsersFromUi ids of the users to revoke the capability from
   */

  public void revokeHistoricalProvision( List<String> deletedUsersFromUi) throws UserIOException, UserException
  {
	  // Takes already-decoded ids, which must not be null, removes the Historical capability from
	  // each and invalidates their sessions; a failure ends the loop and is only logged.
	  log("LDAPSetupController.revokeHistoricalProvision() - userIds: " + deletedUsersFromUi.toString());
	  
	  try
	    {
		for(String user : deletedUsersFromUi) {
			User selectedUser = User.getUserById(user);
			log("LDAPSetupController.revokeHistoricalProvision() - remove hr cap for user: " + selectedUser);
			if (selectedUser != null && selectedUser.getId().length() > 0) {
				selectedUser.removeCapability(HistoricalCapability.class);

				log("LDAPSetupController.revokeHistoricalProvision() - invalidating the session for user: " + user);
				invalidateSessionOnCapabilityModification(user);
			}
		}
    } catch(UserNotFoundException unfe) {
        log("LDAPSetupController.revokeHistoricalProvision()  Exception -  user: " + unfe.getMessage() + " " , unfe );
    } catch(UserIOException exio) {
        log("LDAPSetupController.revokeHistoricalProvision() - user:UserIOException is:" + exio.getMessage() + " " , exio );
    } catch(UserException ex) {
    	log("LDAPSetupController.revokeHistoricalProvision() - Exception user: exception is:" + ex.getMessage() + " " , ex );
    } catch(Exception e){
	    log("LDAPSetupController.revokeHistoricalProvision() - Exception "  + e.getMessage() + " " , e);
    }
  }

  /**
   * Function to Revoke Agent Privileges from a User.
   */

  public void revokeAgentProvision(String selectedUsers) throws UserIOException, UserException
  {
	  // Same pattern as revokeAdminProvision over agentUsersList and the Agent capability;
	  // agentUsersList must be read first.
	  try
	  {
		  Iterator iterator = agentUsersList.iterator();
		  while(iterator.hasNext())
		  {
			  User user = (User)iterator.next();
			  if (user != null && user.getId().length() > 0)
			  {
				  boolean isUserSelected = checkUserId(user.getId(), selectedUsers);
				  if(!isUserSelected) {
					  user.removeCapability(AgentCapability.class);
					  log("LDAPSetupController.revokeAgentProvision() - user: " + user);
					  log("LDAPSetupController.revokeAgentProvision() - invalidating the session for Agent for user: " + user.getId());
		        	  invalidateSessionOnCapabilityModification(user.getId());
				  }          
			  }
		  }
	  }
	  catch(UserNotFoundException unfe)
	  {
		  log("LDAPSetupController.revokeAgentProvision()  Exception -  user: " + unfe.getMessage() + " " + unfe  );

	  } catch(UserIOException exio)
	  {
		  log("LDAPSetupController.revokeAgentProvision() - user:UserIOException is:" + exio.getMessage() + " " +  exio );
	  } catch(UserException ex)
	  {
		  log("LDAPSetupController.revokeAgentProvision() - Exception user: exception is:" + ex.getMessage() + " " + ex );
	  } catch(Exception e){
		  log("LDAPSetupController.revokeAgentProvision() - Exception "  + e.getMessage() + " " + e);
	  }
  }
  
  /**
   * get Teams Supervised by a user
   *
   * @param userID userID of supervisor
   * @return Integer[] array of teamID's
   */

   private Integer[] getTeamsSupervised(String userID) throws SQLException {
       // Looks up the agent record for userID and returns the ids of the teams it is primary
       // supervisor of. Any failure, including an unavailable configuration or a missing agent
       // record, is logged and gives null, which callers treat as supervising no team.
       log("LDAPSetupController.getTeamsSupervised() - userID: " + userID);
       /** getAgentData for supervisor user and fetch teams he/she is primary supervisor of **/
       DBIAQConfiguration iaqConfig=null;
      try {
          iaqConfig = ICDUtil.getDbConfig();
      } catch (Exception e) {
          log("LDAPSetupController.getTeamsSupervised()- DBIAQConfiguration caught exception: "+e);
      }
      Integer[] teamsSupervised = null;
      try {
          AgentData superAgent = iaqConfig.getAgentData(userID,false);
          log("LDAPSetupController.getTeamsSupervised()- agent: "+superAgent.getUserID());
          if(superAgent != null){
              teamsSupervised = superAgent.getPrimarySupervisorOf();
          }
      } catch (Exception e) {
          log("LDAPSetupController.getTeamsSupervised()- caught exception: "+e);
      }
      return teamsSupervised;
}
  /**
   * Function to Parse the User string separated by ";"
   *
   * @param unparsedUsers String in the format of UserId ; UserId...
   * @return Array of Users
   */

  private String[] makeArrayOfUsers(String unparsedUsers)
{
	// Splits on ';' and trims each entry; blank input gives null, and empty segments are skipped
	// by StringTokenizer, so "ann; bob;;" gives [ann, bob].
	String[] users = null;
	String userGroup = null;

	// If No users in the list return null
	if (unparsedUsers == null || unparsedUsers.trim().length() < 1)
		return null;

	StringTokenizer tokens = new StringTokenizer(unparsedUsers, ";");
	int count = 0;

	if (tokens != null)
	{
		// One entry per token
		users = new String[tokens.countTokens()];
		log("LDAPSetupController.makeArrayOfUsers() - Tokens:" + tokens.countTokens());

		while (tokens.hasMoreTokens())
		{
			userGroup = tokens.nextToken();
			users[count] = userGroup.trim();
			log("LDAPSetupController.makeArrayOfUsers() - User:" + users[count]);
			count++;
		}
		return users;
	}else {
		return null;
	}
}
  
  /**
   * Function to Parse the User string separated by ";"
   *
   * @param unparsedUsers String in the format of UserId(1,3) ; UserId(3,2)... where 2 and 3 are the group #s
   * @return Array of Users from a given group #
   */

  private String[] parseUsers(String unparsedUsers, int group)
{
	// Reads entries of the form id(groups), separated by ';', where groups is one number or a
	// comma list, and returns the trimmed ids belonging to group in input order. The array is
	// twice the token count and unused slots stay null. For "ann(1,2);bob(2);carl" and group 2 the
	// result is [ann, bob, null, null, null, null]; carl has no parenthesis and is ignored. Blank
	// input gives null.
	String[] users = null;
	String user = null;
	String userGroup = null;
	String grp = null;
	String roleId = null;

	// If No users in the list return null
	if (unparsedUsers == null || unparsedUsers.trim().length() < 1)
		return null;

	log("unParsed Users:" +unparsedUsers);
	StringTokenizer tokens = new StringTokenizer(unparsedUsers, ";");
	int count = 0;

	if (tokens != null)
	{
		// Initialize the array to twice the number of tokens;
		// only the matching users are filled in.
		users = new String[tokens.countTokens() * 2];
		log("LDAPSetupController.parseUsers() - Tokens:" + tokens.countTokens());
		log("LDAPSetupController.parseUsers() - users.length:" + users.length);

		while (tokens.hasMoreTokens())
		{
			userGroup = tokens.nextToken();
			log("Value of userGroup" + userGroup);
			if (userGroup != null && userGroup.trim().length() > 0)
			{
				// So, the user name has an additional property of group which is stored within brackets.
				// So, get Index of the item within braces
				int idx1 = userGroup.indexOf("(");

				// User does not have association to a given group, ignore the user
				if(idx1 < 0)
				{
					log("Error processing user" + userGroup + " ignoring the user");
					continue;
				}
				// Strip the part of User Name prior to brackets
				user = userGroup.substring(0, idx1);

				// now get the value within brackets
				int idx2 = userGroup.indexOf(")");
				// The group text runs from after the first '(' to the first ')', which has to come
				// after the '(' for substring to succeed.
				grp = userGroup.substring(idx1 + 1, idx2);
				log("LDAPSetupController.parseUsers() -- grp : " + grp);
				log("LDAPSetupController.parseUsers() -- grp index: " + grp.indexOf(','));

				// If Group has multiple roles attached to it, e.g. Admin & Super Visor
				if(grp.indexOf(',') != -1)
				{
					StringTokenizer tokenizer = new StringTokenizer(grp, ",");
					log("LDAPSetupController.parseUsers() -- tokenizer : " + tokenizer.hasMoreTokens());
					while (tokenizer.hasMoreTokens())
					{
						roleId = tokenizer.nextToken();
						log("LDAPSetupController.parseUsers() -- roleId : " + roleId);
						log("LDAPSetupController.parseUsers() -- group : " + group);
						log("LDAPSetupController.parseUsers() -- count : " + count);

						// Role tokens are compared as strings without trimming, so "1, 2" matches
						// group 1 but not group 2.
						if(roleId.equals(String.valueOf(group)))
						{
							users[count] = user.trim();
							count++;
						}
					}
				}
				else if(grp.equals(String.valueOf(group)))
				{
					users[count] = user.trim();
					count++;
				}
				log("LDAPSetupController.parseUsers() - group:"+ group + ", user:" + user + ",grp:" + grp);
			}
		}
		return users;
	}
	else
	{
		return null;
	}
}
  


  /**
   * Function to read all the users(Agents) from CM
   *
   * @param search Search criteria
   * @param check  not used
   */
   private void readCMUsers(String search, boolean check) throws UserIOException, UserException, Exception
   {
       // Adds users matching search to cmUsers, bounded by setup.maxusers from
       // appadmin.properties, or 75 when that is absent or not a number. A search without '*' is
       // wrapped, so "ann" becomes "*ann*", while "an*" is used as is. Every exception is logged
       // and swallowed despite the throws clause, leaving cmUsers with what was read so far.
       String userOU = "";
       String userCN = "";
       int countUsers = 0;
       int nbrOfUsersToDisplay = 75; /* Defaulting it to 75*/
       try {
	  PropertiesConfig propConfig =
		   PropertiesConfig.getPropertiesConfig("appadmin.properties");
	  log("LDAPSetupController.readCMUsers(appadmin.properties ) - retrieved property file using PropertiesConfig.");
	  Properties prop = propConfig.getProperties();
	  nbrOfUsersToDisplay =
		   Integer.parseInt(prop.getProperty("setup.maxusers"));
       } catch(Exception e) {
	  nbrOfUsersToDisplay = 75; /* property unavailable or invalid, default to 75 */
       }
       try
       {
           log("LDAPSetupController.readCMUsers() - Search criteria is:" +search);
           String filter = search;

           // If the beginning and end of string have no wildcard then add it
           if (search.indexOf("*") == -1)
               filter = "*" + search + "*";
		   UserIterator userIterator = User.getUsersByPattern(filter);
		   if(userIterator != null) {
		       // Stop once more than the display limit has been read
		       while (userIterator.hasNext())
		       {
			  User userObj = (User)userIterator.next();
			  cmUsers.add(userObj);
			  // The count is checked after adding, so with a limit of 75 the 76th user is kept
			  // before searchOverflow is set and the loop stops.
			  if (++countUsers > nbrOfUsersToDisplay) {
				  searchOverflow = true;
				  break;
			  }
		       }
		   }

         log("LDAPSetupController.readCMUsers() - List done...");
         log(" Call Manager users list" + cmUsers.toString());
       } catch(UserIOException uio) { 
         log("LDAPSetupController.readCMUsers() - user:UserIOException is:" + uio.getMessage() + " " +  uio );
       } catch(UserException userexcep) { 
         log("LDAPSetupController.readCMUsers() - userException:" + userexcep.getMessage() , userexcep );
       } catch(Exception e) { 
         log("LDAPSetupController.readCMUsers() - Error:" + e.getMessage() , e );
       } 
   }

   /**
    * Function to read all the users(Agents) having Admin caps, and store in
    * global list for further use.
    *
    * @exception Exception on a problem while accessing CM, reading user
			  properties
    */
    private void readAdminUsers() throws UserIOException, UserException, Exception
    {
        // Clears and refills adminUsersList with each user holding the Administrator capability.
        // I/O errors, other UserExceptions and general exceptions are rethrown after logging,
        // while UserNotFoundException is only logged and leaves the list partly filled.
        try
        {
            log("LDAPSetupController.readAdminUsers() ");

            adminUsersList.clear();

            UserIterator userIterator =
                 User.getUsers(AdministratorCapability.class);

            while (userIterator.hasNext())
            {
               User userObj = (User)userIterator.next();
               adminUsersList.add(userObj);
            }
            log("LDAPSetupController.readAdminUsers() - List done...");
            log("readAdminUsers users list" + adminUsersList.toString());
        } catch(UserIOException uio) {
            log("LDAPSetupController.readAdminUsers() - user:UserIOException is:" + uio.getMessage() + " " +  uio );
            throw uio;
        } catch(UserNotFoundException unfe) {
            log("LDAPSetupController.readAdminUsers() - UserIOException:" + unfe.getMessage() , unfe );
        } catch(UserException userexcep) {
            log("LDAPSetupController.readAdminUsers() - userException:" + userexcep.getMessage() , userexcep );
            throw userexcep;
        } catch(Exception e) {
            log("LDAPSetupController.readAdminUsers() - Error:" + e.getMessage() , e );
            throw e;
        }
    }

    /**
     * Fucntion to read all of the Super Visor users in CM and store in global
     * list, for later use.
     *
     * @exception Exception on a problem while accessing CM, reading user
				  properties
     */

    private void readSuperUsers() throws UserIOException, UserException, Exception
    {
        // Same as readAdminUsers for the Supervisor capability and superUsersList.
        try
        {
            log("LDAPSetupController.readSuperUsers()... ");
            superUsersList.clear();

            UserIterator userIterator =
                  User.getUsers(SupervisorCapability.class);

            while (userIterator.hasNext())
            {
               User userObj = (User)userIterator.next();
               superUsersList.add(userObj);
            }
            log("LDAPSetupController.readSuperUsers() - List done...");
            log("LDAPSetupController.readSuperUsers() users list" + superUsersList.toString());
        } catch(UserIOException uio) {
            log("LDAPSetupController.readSuperUsers() - UserIOException:" + uio.getMessage() , uio );
            throw uio;
        } catch(UserNotFoundException unfe) {
            log("LDAPSetupController.readSuperUsers() - UserIOException:" + unfe.getMessage() , unfe );
        } catch(UserException userexcep) {
            log("LDAPSetupController.readSuperUsers() - userException:" + userexcep.getMessage() , userexcep );
            throw userexcep;
        } catch(Exception e) {
            log("LDAPSetupController.readSuperUsers() - Error:" + e.getMessage() , e );
            throw e;
        }
     }

     /**
      * Read all of the users in CM with Historical capabilities.
      *
      * @exception Exception on a problem while accessing CM, reading user
			 properties
      */

     private void readHistoricalUsers() throws UserIOException, UserException, Exception
     {
           // Same as readAdminUsers for the Historical capability and historicalUsersList.
           try
           {
               log("LDAPSetupController.readHistoricalUsers()....... ");
               historicalUsersList.clear();

               UserIterator userIterator =
                    User.getUsers(HistoricalCapability.class);

               while (userIterator.hasNext())
               {
                  User userObj = (User)userIterator.next();
                  historicalUsersList.add(userObj);
               }
               log("LDAPSetupController.readHistoricalUsers() - List done...");
               log("LDAPSetupController.readHistoricalUsers users list" + historicalUsersList.toString());
           } catch(UserIOException uio) { 
              log("LDAPSetupController.readHistoricalUsers() - UserIOException:" + uio.getMessage() , uio );
              throw uio;
           } catch(UserNotFoundException unfe) { 
              log("LDAPSetupController.readHistoricalUsers() - UserIOException:" + unfe.getMessage() , unfe );
           } catch(UserException userexcep) { 
               log("LDAPSetupController.readHistoricalUsers() - userException:" + userexcep.getMessage() , userexcep );
               throw userexcep;
           } catch(Exception e) { 
               log("LDAPSetupController.readHistoricalUsers() - Error:" + e.getMessage() , e );
               throw e;
           }
       }

       /**
        * Read all of the users in CM with Agent capabilities.
        *
        * @exception Exception on a problem while accessing CM, reading user
			   properties
        */
        private void readAgentUsers() throws UserIOException, UserException, Exception
        {
            // Same as readAdminUsers for the Agent capability and agentUsersList.
            try
            {
                log("LDAPSetupController.readAgentUsers()....... ");
                agentUsersList.clear();

                UserIterator userIt = User.getUsers(AgentCapability.class);

                while (userIt.hasNext())
                {
                   User userObj = (User)userIt.next();
                   agentUsersList.add(userObj);
                }

                log("LDAPSetupController.readAgentUsers() - List done...");
                log("LDAPSetupController.readAgentUsers users list" + agentUsersList.toString());
            } catch(UserIOException uio) { 
                log("LDAPSetupController.readAgentUsers() - UserIOException:" + uio.getMessage() , uio );
                throw uio;
            } catch(UserNotFoundException unfe) { 
                log("LDAPSetupController.readAgentUsers() - UserIOException:" + unfe.getMessage() , unfe );
            } catch(UserException userexcep) { 
                log("LDAPSetupController.readAgentUsers() - userException:" + userexcep.getMessage() , userexcep );
                throw userexcep;
            } catch(Exception e) { 
                log("LDAPSetupController.readAgentUsers() - Error:" + e.getMessage() , e );
                throw e;
            }
        }

     /**
       * Function to compare the two set of users and return the set of users
       * which is common to both.
       *  Used to know if Admin Users are Super Visors
       *
       * @param adminUsersArry Set1 of Users with Admin Capabilities
       * @param supervisorUsers Set2 of Users with SuperVisor Capabilities
       * @return User Iterator of common users between Set1 & Set 2.
       */
   private Iterator getAdminSuperUsers(ArrayList adminUsersArry , ArrayList supervisorUsers)
    {
        // Returns an iterator over the users of the first list that equal some user of the second,
        // in the first list's order; the flag is reset after each match, and an exception ends the
        // scan with what was found so far.
        ArrayList  adminsuperUsers = new ArrayList();

        User adminUsr = null;
        boolean flag = false;

        try
        {
            for(Iterator adminUsers = adminUsersArry.iterator(); adminUsers.hasNext();)
            {
              adminUsr = (User)adminUsers.next();

              for(Iterator supervisorUsersTemp = supervisorUsers.iterator(); supervisorUsersTemp.hasNext();)
              {
                User superUsr = (User)supervisorUsersTemp.next();
                if(adminUsr.equals(superUsr)) {
                  flag = true;
                }
              }

              if(flag)
              {
                    adminsuperUsers.add(adminUsr);
                    flag = false;
              }
            }
        } catch(Exception e) {
            log("LDAPSetupController.getAdminSuperUsers() - Error:" + e.getMessage() , e );
        }
        log("return LDAPSetupController.getAdminSuperUsers() " + adminsuperUsers.toString());
        return adminsuperUsers.iterator();
    }

    /**
      * Function to check if the user is Admin Super Visor
      * @param adminSuperUsers Set of Admin Users who are SuperVisors
      * @param user Individual user which we need to check
      * @return true if Admin SuperVisor, else false
      *
      */
    private boolean isAdminSupervisor(Iterator adminSuperUsers, String user)
    {
        // Consumes the iterator and returns true if any User's id equals user exactly; case
        // matters, and the caller must trim user beforehand.
        boolean isSuperVisor = false;
        try
        {
            while (adminSuperUsers.hasNext())
            {
              User userObj = (User)adminSuperUsers.next();

              if(userObj.getId().equals(user))
                isSuperVisor = true;
            }

        } catch(Exception e) {
            log("LDAPSetupController.isAdminSupervisor() - Error:" + e.getMessage() , e );
        }
        return isSuperVisor;
    }

    /**
         * Function to check if a user is historical user
         *
         * @param user user to check
         * @return true if it is historical user, else false.
         */
    private boolean isHistoricalUser(User user)
    {
        // Success of the capability lookup is the test: CapabilityNotFoundException or any other
        // UserException gives false. isAgentUser, isAdminUser and isSuperUser below use the same
        // pattern for their capabilities.
        boolean isHistuser = false;
         String userId = user.getId();
         try {
           HistoricalCapability ap = (HistoricalCapability)user.getCapability(HistoricalCapability.class);

           // User has Historical Capablities
           isHistuser = true;
         } catch(CapabilityNotFoundException CNF) {
           log("LDAPSetupController.isHistuser():: !Historical User " + userId + " CapabilityNotFoundException : " + CNF.getMessage());
         } catch(UserException unfe) {
           log("LDAPSetupController.isHistuser() - user Exception:" + userId + " " + unfe.getMessage() );
         }
        return isHistuser;
    }

    /**
     * Function to check if a user is agent user.
     *
     * @param user user to check
     * @return true if it is agent, else false
     */
    private boolean isAgentUser(User user)
    {
        boolean isAgentuser = false;
         String userId = user.getId();
         try {
          AgentCapability ap =(AgentCapability)user.getCapability(AgentCapability.class);

          // User has Agent Capabilities
          isAgentuser = true;
         } catch(CapabilityNotFoundException CNF) {
           log("LDAPSetupController.isAgentuser():: CapabilityNotFoundException : " + CNF.getMessage());
         } catch(UserException unfe) {
           log("LDAPSetupController.isAgentuser() - user Exception:" + userId + " " + unfe.getMessage() );
         }
         return isAgentuser;
     }

     /**
      * Function to check if a user is admin user.
      *
      * @param user user to check
      * @return true if it is admin user, else false
      */
     private boolean isAdminUser(User user)
     {
         boolean isAdminUser = false;
         String userId = user.getId();
         try {
            AdministratorCapability ap = (AdministratorCapability)user.getCapability(AdministratorCapability.class);

            // User has Administrator Capabilities
             isAdminUser = true;
         } catch(CapabilityNotFoundException CNF) {
            log("LDAPSetupController.isAdminUser()::  CapabilityNotFoundException : " + CNF.getMessage());
         } catch(UserException unfe) {
               log("LDAPSetupController.isAdminUser() - user Exception:" + userId + " " + unfe.getMessage() );
         }

         return isAdminUser;
     }

     /**
      * Function to check if a user is supervisor user.
      *
      * @param user user to check
      * @return true if it is supervisor user, else false
      */
     private boolean isSuperUser(User user)
     {
         boolean isSuperUser = false;
         String userId = user.getId();
          try {
           SupervisorCapability ap = (SupervisorCapability)user.getCapability(SupervisorCapability.class);

          // User has Supervisor Capabilities
          isSuperUser = true;
          } catch(CapabilityNotFoundException CNF) {
           log("LDAPSetupController.isSuperUser():: CapabilityNotFoundException : " + CNF.getMessage());
          } catch(UserException unfe) {
           log("LDAPSetupController.isSuperUser() - user Exception:" + userId + " " + unfe.getMessage() );
          }

          return isSuperUser;
     }

     /**
      * Returns true when X equals a whole ';'-separated entry of the URL-decoded Y, ignoring case. The callers
      * pass one user id as X and the encoded selection string as Y. For example, X "ann" and Y
      * "bob;ann" give limit 7 - 3 + 1 = 5, and the match is found at i = 4. When X is longer than
      * Y, limit is zero or less and the result is false. An empty X matches only an empty entry, so
      * callers check for a non-empty id first.
      */
     public boolean checkUserId(String X, String Y) throws Exception
      {
		  log("checkuserid X "+X);
		  log("checkuserid Y "+Y);
		  // Y is URL-decoded first, so an encoded selection such as "bob;a%40b" matches the id
		  // "a@b".
		  Y = URLDecoder.decode(Y, "UTF-8");
		  log("checkuserid Y... "+Y);
      	//here try and test for substr of a string
    	boolean found = false;
    	int i=0;
    	int limit = Y.length()- X.length() +1;
    	System.out.println("limit -- >"+limit);
    	if (limit > 0) {
		  	while (i < limit&& found == false)  {
			  	// regionMatches with true ignores case; the two further tests require the match to
			  	// start at the beginning or after ';' and to end at the end or before ';', so
			  	// "ann" does not match inside "joann;bob".
			  	if (Y.regionMatches(true,i,X,0,X.length())
			  			&& (i == 0 || Y.charAt(i - 1) == ';')
			  			&& (i + X.length() == Y.length() || Y.charAt(i + X.length()) == ';'))
			  	{
		    		found = true;
		  		} else {
		    		i++;
		  		}
			 }//end of while looop.
		}//end of if limit.
		return found;
	}
//end of method.


    public String initializeConfigurationProfile(String setupProcess) throws Exception {
        // Marks the setup state of the configuration with node id 0 as DONE, creating that
        // configuration when it does not exist, and returns the completion text only when an
        // existing configuration was updated. Read and configuration errors are wrapped in a plain
        // Exception and thrown.
        String longPath = null;
        boolean bSetup = false, setSetupFlag = true;
        StringBuffer ldapResult = new StringBuffer("");
        if (setupProcess != null && setupProcess.trim().equals("cluster")) {
            bSetup = true;
        } else {
            bSetup = false;
        }
        
        try{
        	longPath = getPath();
        }
        catch (Exception e) {
            log("LDAPSetupController.initializeConfigurationProfile() - Error:" + e.getMessage(), e);
        }    	
        log("LDAPSetupController.initializeConfigurationProfile() - Starting the initialization........");
        Cluster cluster = Cluster.getCluster();
        License license = cluster.getLicense();

        // User maintenance: set AppAdminSetupConfig with nodeID = 0 to state DONE for cluster setup
        AppAdminSetupConfig appadminconfig = null;
        try {
            appadminconfig = AppAdminSetupConfig.getAppAdminSetupConfig(0);
            appadminconfig.setSetupState("DONE");
            appadminconfig.replace();
            log("LDAPSetupController.initializeConfigurationProfile() - User Configuration Done...................");
            ldapResult.append(getResourceBundle().getString("ldapsetup.initialize.usermaintenance.completed")).append("<P>");
        } catch (ConfigNotFoundException e) {
            // If its not found then create a new app admin setup config in state DONE.
            log("LDAPSetupController.initializeConfigurationProfile() - AppAdminSetupConfig(0) found creating the new config for cluster setup" + e.getMessage(), e);
            appadminconfig = new AppAdminSetupConfig(0, "DONE");
            appadminconfig.replace();
            log("First time creation of AppAdminSetupConfig with node id 0 ");
        } catch (IOException ioe) {
            log("LDAPSetupController.initializeConfigurationProfile() - AppAdminSetupConfig " + ioe.getMessage(), ioe);
            throw new Exception(ioe);
        } catch (ConfigException ce) {
            log("LDAPSetupController.initializeConfigurationProfile() - AppAdminSetupConfig - Config Error Occured " + ce.getMessage(), ce);
            throw new Exception(ce);
        } catch (Exception e) {
            log("LDAPSetupController.initializeConfigurationProfile() - AppAdminSetupConfig  - Error:" + e.getMessage(), e);
            throw new Exception(e);
        }

        return ldapResult.toString();
    }

    /**
     * Maps the I/O failure subtype to an error code: server not available gives
     * UnknownHostAXLException, service not available ServiceDisabledAXLException, authentication
     * failure InvalidUserAXLException and timeout TimeoutAXLException. Any other subtype sets the
     * user error fields and uses the ldapsetup.error.user text as the code. In every case axlerror
     * becomes "true" and axlerrorcode holds the returned code.
     */
    public String setAXLErrorMsg(HttpServletRequest req, UserIOException ex) {
        String axlerrorcode = "";

        if (ex instanceof ServerNotAvailableException) {
            axlerrorcode = "UnknownHostAXLException";
            req.setAttribute("axlerror", "true");
            req.setAttribute("axlerrorcode", axlerrorcode);
        } else if (ex instanceof ServiceNotAvailableException) {
            axlerrorcode = "ServiceDisabledAXLException";
            req.setAttribute("axlerror", "true");
            req.setAttribute("axlerrorcode", axlerrorcode);
        } else if (ex instanceof AuthenticationFailedException) {
            axlerrorcode = "InvalidUserAXLException";
            req.setAttribute("axlerror", "true");
            req.setAttribute("axlerrorcode", axlerrorcode);
        } else if (ex instanceof TimeoutException) {
            axlerrorcode = "TimeoutAXLException";
            req.setAttribute("axlerror", "true");
            req.setAttribute("axlerrorcode", axlerrorcode);
        } else {
            updateUserErrorOccurred = true;
            updateUserErrorMessage = getResourceBundle().getString("ldapsetup.error.user");
            axlerrorcode = getResourceBundle().getString("ldapsetup.error.user");
            req.setAttribute("axlerror", "true");
            req.setAttribute("axlerrorcode", axlerrorcode);
            log("LDAPSetupController.setAXLErrorMsg() - setting the next error page in UserIOException");
        }

        return axlerrorcode;
    }

    /**
     * Returns a new exception of the same subtype with a prefixed message and the original as
     * cause; it neither logs nor throws. The instanceof tests run in this order, so a class
     * passing two of them gets the first wrapper.
     */
    public UserIOException logUserIOException(UserIOException ex) {
        // Wraps AXL exceptions with a more descriptive message
        if (ex instanceof ServiceNotAvailableException) {
            return new ServiceNotAvailableException("AXL Service possibly disabled: ", ex);
        } else if (ex instanceof ServerNotAvailableException) {
            return new ServerNotAvailableException("AXL Server not found: ", ex);
        } else if (ex instanceof AuthenticationFailedException) {
            return new AuthenticationFailedException("AXL Authentication failed: ", ex);
        } else if (ex instanceof TimeoutException) {
            return new TimeoutException("AXL operation timed out: ", ex);
        } else {
            return new UserIOException("I/O Error in AXL: ", ex);
        }
    }

    /**
     * Returns the registry drive size parsed as an integer, or 0 when the value is absent,
     * unreadable or not a number; failures are printed, not rethrown.
     */
    public int readDeskSizeRegistry() {
		int returnValue = 0;
		try {
			RegistryProperties prop = new RegistryProperties(
					"HKEY_LOCAL_MACHINE\\SOFTWARE\\Cisco Systems, Inc.\\CRS\\DiskDrivesSize");
			String hdsizeStr = prop.getProperty("C_DRIVE_SIZE");
			returnValue = Integer.parseInt(hdsizeStr);
			log("Hard disk size value from registry " + returnValue);

		} catch (Exception excep) {
			excep.printStackTrace();
		}
		log("Return value LDAPSetupController - readDeskSizeRegistry:"
				+ returnValue);
		return returnValue;
	}
    
  
	/**
	 * Splits the first argument on commas, resolves each host name to an IP address, and returns
	 * false at the first address found in the host set JTAPIUtil builds from the second argument;
	 * unresolvable hosts are logged and skipped. For "cm1,cm2" where cm2 resolves to an address in
	 * that set the result is false, and an empty list or no match gives true. Each lookup may wait
	 * on name resolution.
	 */
	private boolean hasCallManagerChanged(String oldUnparsedCCMHosts, String newUnparsedCCMHosts) {
		boolean changed = true;
		String ccmParsedHosts[] = AppAdminUtil.parseString(oldUnparsedCCMHosts, ",");
		HashSet ccmClusterHosts = JTAPIUtil.getCCMClusterHosts(newUnparsedCCMHosts);
		for (int i = 0; i < ccmParsedHosts.length; i++) {
		    try {	    
		        String ipAddress = InetAddress.getByName(ccmParsedHosts[i]).getHostAddress();
			if (ccmClusterHosts.contains(ipAddress)) {
			    log("CallManagerConfigServlet.hasCallManagerChanged() - this node :" + ipAddress + " exists in current cluster.");
			    changed = false;
			    break;
			}	
		    } catch (Exception e) {
		    	log("CallManagerConfigServlet.hasCallManagerChanged - ERROR - " + e.getMessage(), e);
		    }
		}
		
		if (changed)
		    log("CallManagerConfigServlet.hasCallManagerChanged() - CCM Cluster changed.");
		else
			log("CallManagerConfigServlet.hasCallManagerChanged() - CCM Cluster hasn't changed."); 
		return changed;
	}
	
	/**
	 * Returns the live rows array, not a copy.
	 */
	public UserType[] getuserData() 
	{
		return userType;
	}
	
	
	/**
	 * Maps sort_by 1 to 4 (user id, first name, last name, capability) and sort_dir up or down to
	 * sortData; any other combination, including absent parameters, sorts by user id with reverse
	 * false.
	 */
	private void sort() {
		String User_Id = "1", 
		First_Name = "2",
	    Last_Name = "3", 
	    Capability = "4", 
	    UP = "up", 
	    DOWN = "down",
		sortBy, sortDir;

	    sortBy = req.getParameter("sort_by");
	    log("LDAPSetupController.sort() -  sortBy:" +sortBy);
	    sortDir = req.getParameter("sort_dir");
	    log("LDAPSetupController.sort() -  sortDir:" +sortDir);

	    if ( (User_Id.equals(sortBy)) && (UP.equals(sortDir))) {
	      sortData("1",true);
	    } else if ( (User_Id.equals(sortBy)) && (DOWN.equals(sortDir))) {
	      sortData("1",false);
	    } else if ( (First_Name.equals(sortBy)) && (UP.equals(sortDir))) {
	      sortData("2",true);
	    } else if ( (First_Name.equals(sortBy)) && (DOWN.equals(sortDir))) {
	      sortData("2",false);
	    } else if ( (Last_Name.equals(sortBy)) && (UP.equals(sortDir))) {
	      sortData("3",true);
	    } else if ( (Last_Name.equals(sortBy)) && (DOWN.equals(sortDir))) {
	      sortData("3",false);
	    } else if ( (Capability.equals(sortBy)) && (UP.equals(sortDir))) {
	      sortData("4",true);
	    } else if ( (Capability.equals(sortBy)) && (DOWN.equals(sortDir))) {
	      sortData("4",false);
	    } 
	    else {
	      // default
	      sortData("1",false);
	    }
	    log("LDAPSetupController.sort() -  after sorting: " +Arrays.toString(userType));
	}
	
	/**
	 * Sorts userType in place with the default-locale Collator on the chosen field, which needs
	 * non-null rows and values. When reverse is true, Collections.reverse on the Arrays.asList
	 * view reverses the array itself. sort passes reverse true for "up", so "up" gives descending
	 * collation order and "down" ascending.
	 */
	private void sortData( String type, boolean reverse) {
	    if ( ("1").equals(type)) {
	      Arrays.sort( userType, new Comparator() {
	        public int compare(Object o1, Object o2) {

	          UserType a1 = (UserType) o1;
	          UserType a2 = (UserType) o2;
	          return Collator.getInstance().compare(a1.getuserId(), a2.getuserId());
	        }
	      });
	    } else if ( ("2").equals(type)) {
		      Arrays.sort(userType, new Comparator() {
		        public int compare(Object o1, Object o2) {

		          UserType a1 = (UserType) o1;
		          UserType a2 = (UserType) o2;
		          return Collator.getInstance().compare(a1.getfirstName(), a2.getfirstName());
		        }
		      });
	    } else if ( ("3").equals(type)) {
		      Arrays.sort( userType, new Comparator() {
		        public int compare(Object o1, Object o2) {

		          UserType a1 = (UserType) o1;
		          UserType a2 = (UserType) o2;
		          return Collator.getInstance().compare(a1.getlastName(), a2.getlastName());
		        }
		      });
	    } else if ( ("4").equals(type)) {
		      Arrays.sort( userType, new Comparator() {
		        public int compare(Object o1, Object o2) {

		          UserType a1 = (UserType) o1;
		          UserType a2 = (UserType) o2;
		          return Collator.getInstance().compare(a1.getuserCapability(), a2.getuserCapability());
		        }
		      });
		    }
	    if (reverse) {
	    	List<UserType> list = Arrays.asList(userType);
	    	Collections.reverse(list);
	    }
	  }

	
	/**
	 * Narrows each capability list to users also in cmUsers, keeping cmUsers' order and matching
	 * with User.equals; admins [ann, bob] and a search result [bob, carl] leave adminUsersList as
	 * [bob]. The lists are cleared and refilled only after all matching is done, so an exception
	 * leaves them untouched.
	 */
	public void getSearchedUsers() {
		User adminUsr = null;
	    User cmUsr = null;
	    User superUsr = null;
	    
	    ArrayList tempAdmin  = new ArrayList();
	    ArrayList tempSuper  = new ArrayList();
	    ArrayList tempHist   = new ArrayList();
	    ArrayList tempAgent  = new ArrayList();
	    
	    try {
	    	
	    	Iterator cmUsersTemp = cmUsers.iterator();
	    	
	    	while (cmUsersTemp.hasNext()) {		    		
	    		Iterator adminUsersTemp = adminUsersList.iterator();
		    	Iterator superUsersTemp = superUsersList.iterator();
		    	Iterator histUsersTemp = historicalUsersList.iterator();
		    	Iterator agentUsersTemp = agentUsersList.iterator();
	    		cmUsr = (User) cmUsersTemp.next();
	    		log("LDAPSetupController::getSearchedUsers()::cmUsrStr "+cmUsr.getId());
	    		
	    		while (adminUsersTemp.hasNext()) {		    			
	    			adminUsr = (User) adminUsersTemp.next();
	    			if (cmUsr.equals(adminUsr)) {
	    				tempAdmin.add(adminUsr);
	    				log("LDAPSetupController::getSearchedUsers()::selected from Administrator list " + adminUsr.getId());
	    				break;
	    			}
	    		}
	    			
	    		while (superUsersTemp.hasNext()) {
	    			superUsr = (User) superUsersTemp.next();
	    			if (cmUsr.equals(superUsr)) {
	    				tempSuper.add(superUsr);
	    				log("LDAPSetupController::getSearchedUsers()::selected from Supervisors list " + superUsr.getId());
	    				break;
	    			}
	    		}
	    			
	    		while (histUsersTemp.hasNext()) {
	    			superUsr = (User) histUsersTemp.next();
	    			if (cmUsr.equals(superUsr)) {
	    				tempHist.add(superUsr);
	    				log("LDAPSetupController::getSearchedUsers()::selected from Historical list " + superUsr.getId());
	    				break;
	    			}
	    		}
	    			
	    		while (agentUsersTemp.hasNext()) {
	    			superUsr = (User) agentUsersTemp.next();
	    			if (cmUsr.equals(superUsr)) {
	    				tempAgent.add(superUsr);
	    				log("LDAPSetupController::getSearchedUsers()::selected from Agent list " + superUsr.getId());
	    				break;
	    			}
	    		}
	    	}
	    		
	    	adminUsersList.clear();
	    	superUsersList.clear();
	    	historicalUsersList.clear();
	    	agentUsersList.clear();
	    		
	    	adminUsersList.addAll(tempAdmin);
	    	log("LDAPSetupController.getSearchedUsers()::readAdminUsers users list" + adminUsersList.toString());
	    		
	    	superUsersList.addAll(tempSuper);
	    	log("LDAPSetupController.getSearchedUsers()::readSuperUsers users list" + superUsersList.toString());
	    		    	
	    	historicalUsersList.addAll(tempHist);
	    	log("LDAPSetupController.getSearchedUsers()::readHistoricalUsers users list" + historicalUsersList.toString());
	    		
	    	agentUsersList.addAll(tempAgent);
	    	log("LDAPSetupController.getSearchedUsers()::readAgentUsers users list" + agentUsersList.toString());			
		} catch (Exception e) {
			log("LDAPSetupController.getAdminSuperUsers() - Error:" + e.getMessage(),e);
		}
	}
	
	/**
	 * Applies the full capability set uCap to one user. For deployment type 1 a user who is
	 * primary supervisor of a team cannot lose Supervisor, and the method returns false before
	 * changing anything. updateUserstoCMAndCuic then revokes and grants in the user store and
	 * CUIC, and for deployment type 1 the user's agent record is moved to type 2 or back to 1 with
	 * the resource managers notified. Any failure returns false with the error fields set.
	 */
	private boolean updateCapabilities(String uId, String[] uCap) throws java.sql.SQLException, UserIOException, UserException, Exception {

	    boolean isSaved = false;
	    boolean adminFound = false;
	    boolean foundMatch = false;
	    boolean supervisorFound = false;
	    boolean isAgentSaved = false;
	    boolean isSuperCapAssigned = false;
	    String users[] = null;
	    String supervisors[] = null;
	    AgentData allAgents[] = null;
	    ArrayList changedAgents = new ArrayList(10);
	    DBIAQConfiguration iaqConfig = null;
	    int i = 0;
		log("LDAPSetupController.updateCapabilities()::Begins ..");
	    
		License license = com.cisco.cluster.Cluster.getCluster().getLicense();
        int typeOfLicense = license.getDeploymentType();
        
        if (typeOfLicense == 1)
        {
            Integer[] teamsSupervised = null;
	    	  	
	    	for (String userCap : uCap) {	    		
	    		if ("Supervisor".equals(userCap)) {
	    			isSuperCapAssigned = true;
	    			break;
	    		}	    		
	    	}
	    	log("LDAPSetupController.updateCapabilities():: foundMatch : false" );
	    	if (!isSuperCapAssigned) {
	    		teamsSupervised = getTeamsSupervised(uId);			
	    		if (teamsSupervised != null && teamsSupervised.length > 0) {
	    			log("LDAPSetupController.updateCapabilities() - Cannot remove Primary Supervisor of a team " + uId + ". Teams supervised: " + Arrays.toString(teamsSupervised));
	    			updateUserErrorOccurred = true;
	    			updateUserErrorMessage= getResourceBundle().getString("usermaintenance.error.supervisors") + " " + uId;
	    			return false;
	    		}	
	    	}	    	
        }
	  
		try {
		    
	   	    log("LDAPSetupController.updateCapabilities()::before updateUserstoCM:: uId " +uId + " Cap " + Arrays.toString(uCap));
		    isSaved = updateUserstoCMAndCuic(uId, uCap);
	    }
		catch(UserIOException uio)
	    {
	    	log("LDAPSetupController.updateCapabilities() - UserIOException:" + uio.getMessage(),uio);
	    	throw uio;	    	
	    }
	    catch(UserException ue)
	    {
	    	log("LDAPSetupController.updateCapabilities() - UserException:" + ue.getMessage(),ue);
	    	throw ue;	    	
	    }
		catch(Exception ex)
	    {
	    	// Other exceptions return false only when an error was already flagged; otherwise the
	    	// agent sync still runs, and isSaved, still false, produces the generic error at the
	    	// end.
	    	if(updateUserErrorOccurred) {
	    		return false;
	    	}
	    }
		log("LDAPSetupController.updateCapabilities() - Check before Executing:: DBIAQConfiguration code  " + deploymentType );
		
		if (typeOfLicense == 1) {
			log("LDAPSetupController.updateCapabilities() - Executing..... DBIAQConfiguration code  " );
			 iaqConfig = ICDUtil.getDbConfig();
			log("LDAPSetupController.updateCapabilities() - Before: allAgents" );
			allAgents = iaqConfig.getAllAgents(false);
			log("LDAPSetupController.updateCapabilities() - Before:" + isSuperCapAssigned);		
		
			if (allAgents != null)
			{
				log("LDAPSetupController.updateCapabilities() - Inside: allAgents!= null" + allAgents.length);
				for (i = 0; i < allAgents.length; i++)
				{
					log("LDAPSetupController.updateCapabilities() - Agent Name" + allAgents[i].getUserID());
					// Only the agent record whose id equals uId exactly, case included, is
					// changed.
					if (allAgents[i].getUserID().equals(uId))
					{					
						if(isSuperCapAssigned)
						{					
							log("LDAPSetupController.updateCapabilities() - Supervisor found: " + uId);
							if (allAgents[i].getType() != 2 )
							{
								// Replace the Agent with Supervisor in DB
								try
								{									
									allAgents[i].setType(2);
									isAgentSaved = iaqConfig.saveAgentData (allAgents[i], false);
									if (isAgentSaved)
									{
										log("LDAPSetupController.updateCapabilities() - Supervisor Capability added: " + uId);
										changedAgents.add(allAgents[i].getUserID());
									}
								}
								
								catch(Exception e)
								{
								    log("LDAPSetupController.updateCapabilities()- Error saving supervisor: " + allAgents[i].getUserID() + "- " + e);
									updateUserErrorOccurred = true;
									updateUserErrorMessage = getResourceBundle().getString("usermaintenance.error.saveDB");
									return false;
								}
							}
							
						}
						else
						{
							if (allAgents[i].getType() == 2 )
							{
								// If Supervisor Replace the Supervisor with Agent in DB
							    // Update the Team as well
								try
								{
									// The secondary-supervised teams are read before the type
									// change; each gets a team change notice after a successful
									// save, and a CUIC team failure is reported without undoing
									// the save.
									Integer [] teamid = allAgents[i].getSecondarySupervisorOf();
									allAgents[i].setType(1);
									isAgentSaved = iaqConfig.saveAgentData (allAgents[i], false);
									if (isAgentSaved)
									{
										log("LDAPSetupController.LDAP_CAPABILITY_UPDATE - Supervisor Capability Removed: " + allAgents[i].getUserID());
										changedAgents.add(allAgents[i].getUserID());	
																				
										for (int l = 0; l < teamid.length; ++l)
											NotifyRemoteRsrcMgr.notifyAgentTeamChange(2, teamid[l]);
										
										// Update the CUIC team permissions of the unassigned supervisor
										boolean isTeamsUpdationSuccess = sendTeamUpdateNotificationOnSuperviserUnassign(iaqConfig, teamid, allAgents[i]);	
										if(!isTeamsUpdationSuccess)
										{
											updateUserErrorOccurred =  true;
											updateUserErrorMessage = getResourceBundle().getString("ldapsetup.capabiltyupdate.cuicpermissions.error");
											req.setAttribute("error", updateUserErrorMessage);
										}
									}
									
								}
								catch(Exception e)
								{
								    log("LDAPSetupController.updateCapabilities() - Error resetting resourceType for agent: " + allAgents[i].getUserID() + "- " + e);
									updateUserErrorOccurred = true;
									updateUserErrorMessage = getResourceBundle().getString("usermaintenance.error.saveDB");
									return false;
								}
							}
						}
					}	
				}					
			}
			// As elsewhere, one changed agent is announced with notifyResourceChange and several
			// with notifyUpdateRsrcs; here the list holds at most the one user.
			if(changedAgents != null && changedAgents.size() > 0) {
				if(changedAgents.size() == 1) {
					NotifyRemoteRsrcMgr.notifyResourceChange(2, (String)changedAgents.get(0), true);
				} else {
					NotifyRemoteRsrcMgr.notifyUpdateRsrcs(2, false, changedAgents, true);
				}
			}
		}
		if(!isSaved) {
			updateUserErrorOccurred =  true;
			updateUserErrorMessage = getResourceBundle().getString("ldapsetup.error.generic");
			return false;
		}
	  log("LDAPSetupController.updateCapabilities() - Users saved...");
	  return  isSaved;
	}
	
	/**
	 * Returns true when the array contains the exact name "Administrator", and false for null; the
	 * userupdate branch of execute acts on the negation of this result.
	 */
	private boolean isAdminRightsRemoved(String[] capabilities) {
		if(capabilities == null) {
			return false;
		}
		boolean isAdmin = false;
		for (String capability : capabilities) {
			if ("Administrator".equals(capability)) {
				return true;
			}
		}
	
		return false;
	}

    // Handles updating user capabilities in the CM and CUIC stores, revoking capabilities, and
    // building the HTML option lists shown for capability and non-capability users.

    private boolean updateUserstoCMAndCuic(String userId, String[] uCap) throws UserIOException, UserException, Exception {

        // Recognises the exact names Supervisor, Administrator, Reporting and Agent; other strings
        // are ignored. revokeUserCapability removes the capabilities not requested and reports
        // which requested ones the user already has, so each add below runs only for a missing
        // capability, while the Reporting settings are rewritten every time.
        boolean isAdminCap = false, isSuperCap = false, isHistCap = false, isAgentCap = false;
        int i = 0;
        List tempArray = Arrays.asList(uCap);
        log("LDAPSetupController.updateUserstoCM() - userId " + userId + "; capabilities: " + tempArray);
        String uId = userId.trim();
        for (String capability : uCap) {
            if ("Supervisor".equals(capability)) {
                isSuperCap = true;
            } else if ("Administrator".equals(capability)) {
                isAdminCap = true;
            } else if ("Reporting".equals(capability)) {
                isHistCap = true;
            } else if ("Agent".equals(capability)) {
                isAgentCap = true;
            }
        }
        log(" LDAPSetupController.updateUserstoCM():: isAdminCap " + isAdminCap);
        log(" LDAPSetupController.updateUserstoCM()::isSuperCap " + isSuperCap);
        log(" LDAPSetupController.updateUserstoCM()::isHistCap   " + isHistCap);
        log(" LDAPSetupController.updateUserstoCM()::isAgentCap  " + isAgentCap);
        // Removes the capabilities that were not requested; each flag tells whether the capability already exists
        boolean[] chkCap = revokeUserCapability(uId, isAdminCap, isSuperCap, isHistCap, isAgentCap);
        try {
            log("LDAPSetupController.updateUserstoCM() - Updating the User Capabilites");
            User selectedUser = User.getUserById(uId);
            if (isAdminCap && !chkCap[0]) {
                AdministratorCapability myAdminCap = null;
                myAdminCap = (AdministratorCapability) Capability.createSystemCapability(AdministratorCapability.class);
                selectedUser.addCapability(myAdminCap);
                log("LDAPSetupController.updateUserstoCM(): Successfully added the Admin capability to user  " + uId);
            }
            if (isSuperCap && !chkCap[1]) {
                SupervisorCapability mySuperCap = null;
                mySuperCap = (SupervisorCapability) Capability.createSystemCapability(SupervisorCapability.class);
                selectedUser.addCapability(mySuperCap);
                log("LDAPSetupController.updateUserstoCM(): Successfully added the Supervisor capability to user  " + uId);
            }
            // Reporting users get IVR reporting on and ACD reporting off on every update; the
            // capability is read back through a new getUserById before the flags are set and
            // committed.
            if (isHistCap) {
                HistoricalCapability myHistCap = null;
                myHistCap = (HistoricalCapability) Capability.createSystemCapability(HistoricalCapability.class);
                if (!chkCap[2]) {
                    selectedUser.addCapability(myHistCap);
                }
                User hisuser = User.getUserById(uId);
                HistoricalCapability h = (HistoricalCapability) hisuser.getCapability(HistoricalCapability.class);
                h.setIVRReporting(true);
                h.setACDReporting(false);
                h.commit();
                log("LDAPSetupController.updateUserstoCM(): IVR and ICD Historical Added  " + uId);
                log("LDAPSetupController.updateUserstoCM(): Successfully added the Historical capability to user  " + uId);
            }
            if (isAgentCap && !chkCap[3]) {
                AgentCapability myAgentCap = null;
                myAgentCap = (AgentCapability) Capability.createSystemCapability(AgentCapability.class);
                selectedUser.addCapability(myAgentCap);
                log("LDAPSetupController.updateUserstoCM(): Successfully added the Agent capability to user  " + uId);
            }
            if (selectedUser == null) {
                return true;
            }
            // CUIC is updated after the user store; sessions are invalidated only when that
            // succeeds, and a CUIC failure returns false with the user store already changed.
            boolean isupdateSuccessinCuic = updateUserInCuic(uId, isSuperCap, isHistCap);
            if (isupdateSuccessinCuic) {
                log("LDAPSetupController.updateUserstoCM() :  ABOUT TO INVALIDATE CACHE from updateUserstoCMAndCuic");
                invalidateSessionOnCapabilityModification(uId);
                return true;
            }
            return false;
        } catch (DuplicateCapabilityException dce) {
            log("LDAPSetupController.updateUserstoCM() - user:" + uId + " capability Exists");
            return true;
        } catch (UserNotFoundException unfe) {
            log("LDAPSetupController.updateUserstoCM() -  user:" + uId + " not found");
            return true;
        } catch (UserIOException exio) {
            log("LDAPSetupController.updateUserstoCM() - user:UserIOException is:" + exio.getMessage() + ' ' + exio);
            throw exio;
        } catch (UserException ex) {
            log("LDAPSetupController.updateUserstoCM() - user:" + uId + " User Exception is:" + ex.getMessage() + ' ' + ex);
            return false;
        }
    }

    /**
     * Chooses one CUIC role: Reporting gives REPORTING_ADMIN; otherwise Supervisor gives
     * SUPERVISOR only when the agent configuration lists both the supervisor and agent roles. With
     * no role the user goes through deleteUsersFromCuic, and that path returns true unless a
     * RestClientException is thrown. Otherwise the result is false on a REST error or when the
     * add/update reports the user as failed.
     */
    private boolean updateUserInCuic(String userId, boolean isSuperCap, boolean isHistCap) {
        log("LDAPSetupController.updateUserInCuic() - userId:" + userId + ", isSuperCap:" + isSuperCap + ", isHistCap:" + isHistCap);
        List<String> userList = new ArrayList<String>(1);
        userList.add(userId.toLowerCase(Locale.getDefault()));
        List<String> failedList = null;
        CuicUserMgmtRestUtils.UserRole userRole = null;
        if (isHistCap) {
            userRole = CuicUserMgmtRestUtils.UserRole.REPORTING_ADMIN;
        } else if (isSuperCap) {
            userRole = getSupervisorRoleWithAgentRole(userId);
        }
        try {
            if (userRole != null) {
                failedList = addOrUpdateUsersInCuic(userList, userRole);
            } else {
                deleteUsersFromCuic(userList, null);
            }
        } catch (RestClientException re) {
            log("LDAPSetupController.updateUserInCuic()- RestClientException occured", re);
            updateUserErrorOccurred = true;
            updateUserErrorMessage = getResourceBundle().getString("ldapsetup.error.generic");
            return false;
        }
        return failedList == null || failedList.size() <= 0;
    }

    /**
     * Returns SUPERVISOR only when the user's role list contains both the ICDUtil supervisor and
     * agent roles; otherwise, or on any failure, null, which sends updateUserInCuic down the
     * delete path.
     */
    @edu.umd.cs.findbugs.annotations.SuppressWarnings(value = {"REC_CATCH_EXCEPTION"}, justification = "Catching exception instead of specific exception because code is just ignoring all exceptions")
    private CuicUserMgmtRestUtils.UserRole getSupervisorRoleWithAgentRole(String userId) {
        CuicUserMgmtRestUtils.UserRole userRole = null;
        try {
            DBIAQConfiguration dbConfiguration = ICDUtil.getDbConfig();
            User userById = User.getUserById(userId, true);
            List<String> roleList = dbConfiguration.getCapabilities(userById);
            if (roleList.contains(ICDUtil.IAQ_ROLE_SUPERVISOR)
                    && roleList.contains(ICDUtil.IAQ_ROLE_AGENT)) {
                log(userId + " has both roles: sup and agent");
                userRole = CuicUserMgmtRestUtils.UserRole.SUPERVISOR;
            }
        } catch (Exception e) {
            log("getSupervisorRoleWithAgentRole failed for user: " + userId, e);
        }
        return userRole;
    }

    /**
     * For each of the four capabilities: when not requested it is removed if present, and when
     * requested the matching slot is set true if the user already holds it. Slots are 0
     * Administrator, 1 Supervisor, 2 Historical, 3 Agent; requesting only Agent for an
     * administrator who is also an agent removes Administrator and returns [false, false, false,
     * true]. A SecurityException while removing Agent sets userconfiguration.alert.agentCap and is
     * rethrown.
     */
    public boolean[] revokeUserCapability(String usr, boolean isAdmin, boolean isSuper, boolean isHist, boolean isAgent) throws UserIOException, UserException {
        boolean[] addCap = new boolean[4];
        User userObj = User.getUserById(usr);
        log("LDAPSetupController::revokeUserCapability Inside....." + usr);
        usr = usr.trim();
        if (!isAdmin) {
            try {
                AdministratorCapability sp = (AdministratorCapability) userObj.getCapability(AdministratorCapability.class);
                userObj.removeCapability(AdministratorCapability.class);
                log("LDAPSetupController.revokeUserCapability() - Administrator Capability revoked for User :" + usr);
            } catch (CapabilityNotFoundException cnf) {
                log("LDAPSetupController.revokeUserCapability() - Administrator Capability not found user :" + usr);
            } catch (UserException ex) {
                log("LDAPSetupController.revokeAdministratorCapability - failed for user: " + usr, ex);
                throw ex;
            }
        } else {
            if (isAdminUser(userObj)) {
                log("LDAPSetupController.revokeUserCapability() - Administrator Capability Already Exists for user " + usr);
                addCap[0] = true;
            }
        }
        if (!isSuper) {
            try {
                SupervisorCapability sp = (SupervisorCapability) userObj.getCapability(SupervisorCapability.class);
                userObj.removeCapability(SupervisorCapability.class);
                log("LDAPSetupController.revokeUserCapability() - Supervisor Capability revoked for User :" + usr);
            } catch (CapabilityNotFoundException cnf) {
                log("LDAPSetupController.revokeUserCapability() - Supervisor Capability not found user :" + usr);
            } catch (UserException ex) {
                log("LDAPSetupController.revokeSupervisorCapability failed for user: " + usr, ex);
                throw ex;
            }
        } else {
            if (isSuperUser(userObj)) {
                log("LDAPSetupController.revokeUserCapability() - Supervisor Capability Already Exists for user " + usr);
                addCap[1] = true;
            }
        }
        if (!isHist) {
            try {
                HistoricalCapability sp = (HistoricalCapability) userObj.getCapability(HistoricalCapability.class);
                userObj.removeCapability(HistoricalCapability.class);
                log("LDAPSetupController.revokeUserCapability() - Historical Capability revoked for User :" + usr);
            } catch (CapabilityNotFoundException cnf) {
                log("LDAPSetupController.revokeUserCapability() - Historical Capability not found user :" + usr);
            } catch (UserException ex) {
                log("LDAPSetupController.revokeHistoricalCapability failed for user: " + usr, ex);
                throw ex;
            }
        } else {
            if (isHistoricalUser(userObj)) {
                log("LDAPSetupController.revokeUserCapability() - Historical Capability Already Exists for user " + usr);
                addCap[2] = true;
            }
        }
        if (!isAgent) {
            try {
                AgentCapability sp = (AgentCapability) userObj.getCapability(AgentCapability.class);
                userObj.removeCapability(AgentCapability.class);
                log("LDAPSetupController.revokeUserCapability() - Agent Capability revoked for User :" + usr);
            } catch (CapabilityNotFoundException cnf) {
                log("LDAPSetupController.revokeUserCapability() - Agent Capability not found user :" + usr);
            } catch (UserException ex) {
                log("LDAPSetupController.revokeAgentCapability failed for user: " + usr, ex);
                throw ex;
            } catch (SecurityException ex1) {
                log("security exception - cannot remove agent capability for user: " + usr);
                updateUserErrorOccurred = true;
                updateUserErrorMessage = getResourceBundle().getString("userconfiguration.alert.agentCap");
                throw ex1;
            }
        } else {
            if (isAgentUser(userObj)) {
                log("LDAPSetupController.revokeUserCapability() - Agent Capability Already Exists for user " + usr);
                addCap[3] = true;
            }
        }
        return addCap;
    }

    /**
     * Renders the users holding the capability named by capType as option elements, loading any
     * empty list first; the value is the URL-encoded id, and the title and text are the
     * HTML-escaped id. An unknown capType gives an empty string, and an error while rendering ends
     * the list with the options built so far.
     */
    public String constructCapabilityView(String capType) {
        StringBuffer sb = new StringBuffer("");
        Iterator users = null;
        User user = null;
        String strUser = null;
        try {
            initAdminSupervisorUsers();
        } catch (Exception e) {
            log("LDAPSetupController.constructCapabilityView - Error initalizing AdminSupervisorUsers :" + e.getMessage(), e);
        }
        log("LDAPSetupController.constructCapabilityView() param - " + capType);
        if (capType.equals("ldapsetup.admin.cap")) {
            if (adminUsersList == null) {
                return sb.toString();
            }
            users = adminUsersList.iterator();
            try {
                while (users.hasNext()) {
                    user = (User) users.next();
                    strUser = escapeOptionText(user.getId());
                    log("LDAPSetupController.constructCapabilityView() LDAP_ADMIN_VIEW::user - " + user.getId());
                    sb.append("<OPTION VALUE=\"" + URLEncoder.encode(user.getId(), "UTF-8") + "\" title=\"" + strUser + "\" style=\"text-overflow: ellipsis; white-space: nowrap; overflow: hidden; width: 15em;\">" + strUser + "\n");
                }
            } catch (Exception e) {
                log("LDAPSetupController.constructCapabilityView - Error:" + e.getMessage(), e);
            }
        } else if (capType.equals("ldapsetup.super.cap")) {
            if (superUsersList == null) {
                return sb.toString();
            }
            users = superUsersList.iterator();
            try {
                while (users.hasNext()) {
                    user = (User) users.next();
                    strUser = escapeOptionText(user.getId());
                    log("LDAPSetupController.constructCapabilityView() LDAP_SUPER_VIEW::user - " + user.getId());
                    sb.append("<OPTION VALUE=\"" + URLEncoder.encode(user.getId(), "UTF-8") + "\" title=\"" + strUser + "\" style=\"text-overflow: ellipsis; white-space: nowrap; overflow: hidden; width: 15em;\">" + strUser + "\n");
                }
            } catch (Exception e) {
                log("LDAPSetupController.constructCapabilityView - Error:" + e.getMessage(), e);
            }
        } else if (capType.equals("ldapsetup.hist.cap")) {
            if (historicalUsersList == null) {
                return sb.toString();
            }
            users = historicalUsersList.iterator();
            try {
                while (users.hasNext()) {
                    user = (User) users.next();
                    strUser = escapeOptionText(user.getId());
                    log("LDAPSetupController.constructCapabilityView() LDAP_HIST_VIEW::user - " + user.getId());
                    sb.append("<OPTION VALUE=\"" + URLEncoder.encode(user.getId(), "UTF-8") + "\" title=\"" + strUser + "\" style=\"text-overflow: ellipsis; white-space: nowrap; overflow: hidden; width: 15em;\">" + strUser + "\n");
                }
            } catch (Exception e) {
                log("LDAPSetupController.constructCapabilityView - Error:" + e.getMessage(), e);
            }
        } else if (capType.equals("ldapsetup.agent.cap")) {
            if (agentUsersList == null) {
                return sb.toString();
            }
            users = agentUsersList.iterator();
            try {
                while (users.hasNext()) {
                    user = (User) users.next();
                    strUser = escapeOptionText(user.getId());
                    log("LDAPSetupController.constructCapabilityView() LDAP_AGENT_VIEW::user - " + user.getId());
                    sb.append("<OPTION VALUE=\"" + URLEncoder.encode(user.getId(), "UTF-8") + "\" title=\"" + strUser + "\" style=\"text-overflow: ellipsis; white-space: nowrap; overflow: hidden; width: 15em;\">" + strUser + "\n");
                }
            } catch (Exception e) {
                log("LDAPSetupController.constructCapabilityView - Error:" + e.getMessage(), e);
            }
        }
        log("LDAPSetupController.constructCapabilityView Users returned " + sb.toString());
        return sb.toString();
    }

    /**
     * The opposite view: sorts cmUsers and emits an option for each searched user who lacks the
     * capability named by reqType, detected by CapabilityNotFoundException. A UserException skips
     * that user, and a failure outside the per-user handlers ends the list quietly with what was
     * built.
     */
    public String constructNonCapView(String reqType) {
        log("LDAPSetupController.constructNonCapView Users...." + reqType);
        StringBuffer sb = new StringBuffer("");
        User user = null;
        if (cmUsers != null) {
            try {
                Collections.sort(cmUsers);
            } catch (Exception e) {
                log("LDAPSetupController.constructNonCapView: unable to sort cmUsers " + e.getMessage());
            }
        }
        Iterator iterator = cmUsers.iterator();
        try {
            while (iterator.hasNext()) {
                user = (User) iterator.next();
                String strUser = null;
                try {
                    strUser = escapeOptionText(user.getId());
                } catch (Exception e) {
                    strUser = escapeOptionText(user.getId());
                }
                if (reqType.equals("ldapsetup.admin.cap")) {
                    try {
                        AdministratorCapability capability = (AdministratorCapability) user.getCapability(AdministratorCapability.class);
                    } catch (CapabilityNotFoundException CNF) {
                        sb.append("<OPTION VALUE=\"" + URLEncoder.encode(user.getId(), "UTF-8") + "\" title=\"" + strUser + "\" style=\"text-overflow: ellipsis; white-space: nowrap; overflow: hidden; width: 15em;\">" + strUser + "\n");
                        log("LDAPSetupController.constructNonCapView()::  Administrator CapabilityNotFoundException Administrator User Added: " + user);
                    } catch (UserException ue) {
                        log("LDAPSetupController.constructNonCapView()::  User Exception " + ue.getMessage());
                    }
                } else if (reqType.equals("ldapsetup.super.cap")) {
                    try {
                        SupervisorCapability capability = (SupervisorCapability) user.getCapability(SupervisorCapability.class);
                    } catch (CapabilityNotFoundException CNF) {
                        sb.append("<OPTION VALUE=\"" + URLEncoder.encode(user.getId(), "UTF-8") + "\" title=\"" + strUser + "\" style=\"text-overflow: ellipsis; white-space: nowrap; overflow: hidden; width: 15em;\">" + strUser + "\n");
                        log("LDAPSetupController.constructNonCapView()::  SupervisorCapability CapabilityNotFoundException Administrator User Added: " + user);
                    } catch (UserException ue) {
                        log("LDAPSetupController.constructNonCapView()::  User Exception " + ue.getMessage());
                    }
                } else if (reqType.equals("ldapsetup.hist.cap")) {
                    try {
                        HistoricalCapability capability = (HistoricalCapability) user.getCapability(HistoricalCapability.class);
                    } catch (CapabilityNotFoundException CNF) {
                        sb.append("<OPTION VALUE=\"" + URLEncoder.encode(user.getId(), "UTF-8") + "\" title=\"" + strUser + "\" style=\"text-overflow: ellipsis; white-space: nowrap; overflow: hidden; width: 15em;\">" + strUser + "\n");
                        log("LDAPSetupController.constructNonCapView()::  HistoricalCapability CapabilityNotFoundException Administrator User Added: " + user);
                    } catch (UserException ue) {
                        log("LDAPSetupController.constructNonCapView()::  User Exception " + ue.getMessage());
                    }
                } else if (reqType.equals("ldapsetup.agent.cap")) {
                    try {
                        AgentCapability capability = (AgentCapability) user.getCapability(AgentCapability.class);
                    } catch (CapabilityNotFoundException CNF) {
                        sb.append("<OPTION VALUE=\"" + URLEncoder.encode(user.getId(), "UTF-8") + "\" title=\"" + strUser + "\" style=\"text-overflow: ellipsis; white-space: nowrap; overflow: hidden; width: 15em;\">" + strUser + "\n");
                        log("LDAPSetupController.constructNonCapView()::  AgentCapability CapabilityNotFoundException Administrator User Added: " + user);
                    } catch (UserException ue) {
                        log("LDAPSetupController.constructNonCapView()::  User Exception " + ue.getMessage());
                    } catch (Exception e) {
                        log("LDAPSetupController.constructNonCapView():: Some Other Exception " + e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
        }
        log("LDAPSetupController.constructNonCapView Users returned " + sb.toString());
        return sb.toString();
    }

    // Escapes a user id for use as HTML attribute value and option text
    private static String escapeOptionText(String text) {
        // Replaces the five characters & < > " ' with entities, so a&b becomes a&amp;b; null stays
        // null and every other character is copied as is.
        if (text == null) {
            return null;
        }
        StringBuilder escaped = new StringBuilder(text.length());
        for (int index = 0; index < text.length(); index++) {
            char ch = text.charAt(index);
            switch (ch) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(ch);
            }
        }
        return escaped.toString();
    }

    /**
     * users must not be null. Tokens keep their URL encoding and any surrounding spaces, and empty
     * segments are skipped; decoding is left to updateUsersCapability and decodeUserIds.
     */
    private String[] getUserId(String users) {
        int i = 0;
        StringTokenizer tokens = new StringTokenizer(users, ";");
        log("LDAPSetupController.getUserId Users length: " + tokens.countTokens());
        String[] userId = new String[tokens.countTokens()];
        try {
            while (tokens.hasMoreTokens()) {
                String uId = tokens.nextToken();
                userId[i] = uId;
                log("LDAPSetupController.getUserId User  ::" + uId + " index: " + i);
                log("LDAPSetupController.getUserId User decoded ::" + userId[i] + " index: " + i);
                i++;
            }
        } catch (Exception e) {
        }
        return userId;
    }
    
    /**
     * Grants the capability named by cap to each listed user; it only adds, since revocation is
     * done beforehand by the revoke methods. Ids are URL-decoded except for ldapsetup.hist.cap,
     * whose ids arrive decoded, and the admin case accepts both "ldapsetup.admin.cap" and
     * "Administrator". Users who already hold the capability are dropped from the invalidation
     * list, and the rest have their sessions invalidated once at the end. Only UserIOException
     * propagates; any other failure ends the loop and skips the invalidation.
     */
    private void updateUsersCapability(String[] users, String cap) throws UserIOException, UserException {        
        int i = 0;
        String uId = null;
        List tempArray = Arrays.asList(users);
        List<String> listOfUsersToBeInvalidated = new ArrayList<String>(); 
        log("LDAPSetupController.updateUsersCapability() - arraySize " + tempArray.size() + " Capability " + cap );
        try {
            //for selected users, add the requested capability
            for(i=0 ; i < tempArray.size() ; i++) {
                uId = (String)tempArray.get(i);
                listOfUsersToBeInvalidated.add(uId);
                //user ids are URL encoded except for the historical capability
                if(!"ldapsetup.hist.cap".equals(cap)) {
                	uId = URLDecoder.decode(uId, "UTF-8");
                }
                User selectedUser = User.getUserById(uId); 
                if(selectedUser!=null && ("ldapsetup.admin.cap".equals(cap) || "Administrator".equals(cap))){
                    try { 
                        AdministratorCapability myAdminCap = null;
                        myAdminCap = (AdministratorCapability) Capability.createSystemCapability(AdministratorCapability.class);
                        selectedUser.addCapability(myAdminCap);
                        log("LDAPSetupController.updateUsersCapability::successfully added the Admin capability to user  " + uId);
                    } catch (DuplicateCapabilityException dce){
                        log("LDAPSetupController.updateUsersCapability() - Administrator Capability for  user:"+uId+" Exists");
                        listOfUsersToBeInvalidated.remove(uId);
                    }
                } else if(selectedUser!=null && "ldapsetup.super.cap".equals(cap)){
                	 try { 
                		 SupervisorCapability myAdminCap = null;
                         myAdminCap = (SupervisorCapability) Capability.createSystemCapability(SupervisorCapability.class);
                         selectedUser.addCapability(myAdminCap);		
                         log("LDAPSetupController.updateUsersCapability::successfully added the Supervisor capability to user  " + uId);
                     } catch (DuplicateCapabilityException dce) {
                         log("LDAPSetupController.updateUsersCapability() - Supervisor Capability for  user:"+uId+" Exists");
                         listOfUsersToBeInvalidated.remove(uId);
                     }
                } else if(selectedUser!=null && "ldapsetup.hist.cap".equals(cap)){
                    try{
                    	HistoricalCapability myAdminCap = null;
                        myAdminCap = (HistoricalCapability) Capability.createSystemCapability(HistoricalCapability.class);
                        selectedUser.addCapability(myAdminCap);
                        selectedUser = null;
                        selectedUser = User.getUserById(uId);
                        // Sets up the IVRReporting and ACDReporting by default
                        HistoricalCapability h = (HistoricalCapability)selectedUser.getCapability(HistoricalCapability.class);
                        h.setIVRReporting(true);
                        // Granting Reporting through this path enables both IVR and ACD reporting.
                        h.setACDReporting(true);
                        h.commit();
                        log("LDAPSetupController.updateUsersCapability(): IVR and ICD Historical Added  " + uId);
                        log("LDAPSetupController.updateUsersCapability::successfully added the Historical capability to user  " + uId);
                    } catch (DuplicateCapabilityException dce){
                    	log("LDAPSetupController.updateUsersCapability() - Historical Capability for  user:"+uId+" Exists");
                        listOfUsersToBeInvalidated.remove(uId);
                    }
                }else if(selectedUser!=null && "ldapsetup.agent.cap".equals(cap)){
                    try {
                    	AgentCapability myAdminCap = null;
                        myAdminCap = (AgentCapability) Capability.createSystemCapability(AgentCapability.class);
                        selectedUser.addCapability(myAdminCap);
                        log("LDAPSetupController.updateUsersCapability::successfully added the Agent capability to user  " + uId);
                    } catch (DuplicateCapabilityException dce){
                        log("LDAPSetupController.updateUsersCapability() - Agent Capability for  user:"+uId+" Exists");
                        listOfUsersToBeInvalidated.remove(uId);
                    }
                }
            }
            for (String user : listOfUsersToBeInvalidated) {
                log("LDAPSetupController.updateUsersCapability() : list of user to be invalidated user : " + user);	
            }
            log("LDAPSetupController.updateUsersCapability() : invalidating session here from updateUsersCapability");
            invalidateSessionOnCapabilityModification(listOfUsersToBeInvalidated);
        }catch(DuplicateCapabilityException dce) {
            log("LDAPSetupController.updateUsersCapability() - user:"+uId+" capability Exists");
        } 
        catch(UserNotFoundException unfe) {
            log("LDAPSetupController.updateUsersCapability() - user:"+uId+" not found");           
        }
        catch(UserIOException exio) {
            log("LDAPSetupController.updateUsersCapability() - user:UserIOException is:"+exio.getMessage()+" "+exio);
            throw exio; 
        } catch(UserException ex) {
            log("LDAPSetupController.updateUsersCapability() - user:"+uId+" exception is:"+ex.getMessage()+" "+ex);
        } catch(Exception e){
            //Ignore this exception
        }
    }

    
        
    /**
     * Marks the local node's AppAdminSetupConfig as DONE, creating it when none exists; other
     * errors are wrapped in a plain Exception and thrown.
     */
    private void setServerSetup() throws Exception{
        log("ServerSetup.setServerSetup() - Setting the server setup flag to DONE.");
        int         nodeId = 0;
        AppAdminSetupConfig appadminconfig = null;
        try
        {
            nodeId = Cluster.getCluster().getLocalNode().getId();
            log("ServerSetup.setServerSetup() - Node Id:" + nodeId);
            appadminconfig = AppAdminSetupConfig.getAppAdminSetupConfig(nodeId);        
            appadminconfig.setSetupState("DONE");
            appadminconfig.replace();
        }
        catch(ConfigNotFoundException e)
        {
            log("ServerSetup.setServerSetup() - AppAdminSetupConfig("+nodeId+")Not found creating the new config for server setup" + e.getMessage(), e); 
            appadminconfig = new AppAdminSetupConfig(nodeId,"DONE");           
            appadminconfig.replace();
            log("First time creation of AppAdminSetupConfig with node id " + nodeId + "(ServerSetup) ");
        }
        catch(IOException ioe)
        {
            log("ServerSetup.setServerSetup() - AppAdminSetupConfig " + ioe.getMessage(), ioe); 
            throw new Exception(ioe);
        }catch(ConfigException ce){
            log("ServerSetup.setServerSetup() - AppAdminSetupConfig - Config Error Occured " + ce.getMessage(), ce);
            throw new Exception(ce);
        }catch(Exception e){
            log("ServerSetup.setServerSetup() - AppAdminSetupConfig  - Error:" + e.getMessage(), e); 
            throw new Exception(e);
        }
    }
    
    /**
     * This method splits the Capabilities string passed and returns it
     * @param userCapabilities comma separated capabilities
     * @return the capabilities
     */
    private String[] getUserCapabilities(String userCapabilities) {
        // Splits on commas without trimming, so "Administrator,Agent" gives two names while
        // "Administrator, Agent" gives " Agent", which updateUserstoCMAndCuic does not recognise;
        // null input throws.
        log("LDAPSetupController.getUserCapabilities " + userCapabilities);
        return userCapabilities.split(",");
    }
    
    /**
     * Builds the HTML user table from userType and the counter attribute. Deployment type 1 builds
     * the rows first when counter is absent and shows no delete column; other deployment types
     * need counter already set and add a delete column unless wizard=true. Every cell links to the
     * userdetails request for that user with its capability label, and wizard=true is carried into
     * the link.
     */
    private String ConstructUserList(HttpServletRequest request) {
        License lic = Cluster.getCluster().getLicense(); 
        int deploymentType = lic.getDeploymentType();
        String tableValue = null;
        AppAdminUtil.log("LdapSetupController.ConstructUserList() - starts ");
        
        if( deploymentType == 1 ) {
            if (request.getAttribute("counter") == null) {
                constructAdminSupervisorUsers();
            }
            
            int size = (Integer) request.getAttribute("counter");
            AppAdminUtil.log("user_maintenance.jsp::size :: " + size);
            ResourceBundle rb = getResourceBundle();
            UserType[] userType = getuserData();
            if (userType == null) {
                AppAdminUtil.log("userFirstName:: fNameList is Null :  ");
            } else {
                String[] headers = { "", rb.getString("userconfiguration.label.userid"),
                        rb.getString("userconfiguration.label.firstname"), rb.getString("userconfiguration.label.lastname"),
                        rb.getString("userconfiguration.label.capability") };

                int[] icons = null;
                String[] iconHeaders = new String[0];
                String[] colWidth = { "5%", "22%", "27%", "22%", "52%" };
                String[] headerSort = { "0", "1", "1", "1", "1" };
                String[][] values = null;
                String[][] valueURLs = null;
                String[][] iconURLs = null;
                int i = 0;

                String wizard = (request.getParameter("wizard") != null) ? request.getParameter("wizard") : "";
                String parameter = "";

                if (wizard.equals("true")) {
                    parameter = "&wizard=true";
                }
                AppAdminUtil.log("LdapSetupController.ConstructUserList() - parameter: " + parameter);

                if (size > 0) {
                    values = new String[size][headers.length];
                    valueURLs = new String[size][headers.length];
                    for (i = 0; i < size; i++) {
                        values[i][0] = "/appadmin/images/user.gif";
                        values[i][1] = userType[i].getuserId();
                        values[i][2] = userType[i].getfirstName();
                        values[i][3] = userType[i].getlastName();
                        values[i][4] = userType[i].getuserCapability();
                        try{
                            valueURLs[i][0] = valueURLs[i][1] = valueURLs[i][2] = valueURLs[i][3] = valueURLs[i][4] = "/appadmin/LDAPSetup?request_type=ldapsetup.userdetails&uId=" + URLEncoder.encode(userType[i].getuserId(),
                                    "UTF-8")+"&cap=" + userType[i].getuserCapability()+ parameter; 
                        }catch(UnsupportedEncodingException e){
                            AppAdminUtil.log("LdapSetupController.ConstructUserList() - UnsupportedEncodingException occured "+e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }

                tableValue = AppAdminUtil.constructTable(headers, headerSort, values, valueURLs, colWidth, icons, iconHeaders,
                        iconURLs);
            }
        } else {
            
            String wizard = (request.getParameter("wizard") != null) ? request.getParameter("wizard") : "";
            String parameter = ""; 
            
            if(wizard.equals("true")){ 
                parameter = "&wizard=true"; 
            }
            int size = (Integer)request.getAttribute("counter");
            AppAdminUtil.log ("user_maintenance.jsp::size :: "+size);
            
            ResourceBundle rb = getResourceBundle();
            UserType[] userType = getuserData();
            if (userType == null) {
                AppAdminUtil.log("user_maintenance.jsp::userFirstName:: fNameList is Null :  ");
            } else {
                String[] headers = {"" , rb.getString("userconfiguration.label.userid"), rb.getString("userconfiguration.label.firstname"), rb.getString("userconfiguration.label.lastname"), rb.getString("userconfiguration.label.capability")};
                String[] colWidth = { "5%","19%","28%","25%","48%" };
                String[] headerSort = {"0" , "1", "1", "1", "1"};
                String[][] values = null;
                String[][] valueURLs = null;
                String[][] iconURLs = null;
                
                String[] iconHeaders = new String[1];
                iconHeaders[0] = rb.getString("ldapsetup.button.delete");
                int[] icons = new int[1];
                icons[0] = AppAdminUtil.DELETE;
                int i = 0;
                
                if(size > 0) {
                    values = new String[size][headers.length];
                    valueURLs = new String[size][headers.length];
                    iconURLs = new String[size][iconHeaders.length];
                    for(i=0 ; i < size ; i++) {
                        values[i][0] = "/appadmin/images/user.gif";
                        String userName = userType[i].getuserId();
                        // Apostrophes are backslash-escaped because the id is placed inside a
                        // single-quoted JavaScript call for the delete link; the link target still
                        // uses the URL-encoded original id.
                        userName = userName.replace("'", "\\'");
                        values[i][1] = userName; 
                        values[i][2] = userType[i].getfirstName();
                        values[i][3] = userType[i].getlastName(); 
                        values[i][4] = userType[i].getuserCapability();
                        try{
                            valueURLs[i][0] = valueURLs[i][1] = valueURLs[i][2] = valueURLs[i][3] = valueURLs[i][4] = "/appadmin/LDAPSetup?request_type=ldapsetup.userdetails&uId=" + URLEncoder.encode(userType[i].getuserId(),
                                    "UTF-8")+"&cap=" + userType[i].getuserCapability()+ parameter;
                            iconURLs[i][0] =  "javascript: deleteUser('" + userName + "')"; 
                          }catch(UnsupportedEncodingException e){
                            AppAdminUtil.log("LdapSetupController.ConstructUserList() - UnsupportedEncodingException occured "+e.getMessage());
                            e.printStackTrace();
                         }
                    }
                }
                
                if(wizard.equals("true")){
                    tableValue = AppAdminUtil.constructTable(headers, headerSort, values, valueURLs, colWidth, null , null, (String[][]) null);
                }else{
                    tableValue = AppAdminUtil.constructTable(headers, headerSort, values, valueURLs, colWidth, icons , iconHeaders, iconURLs);
                }
            }
        }
        return tableValue;
    }
    
    public boolean isCallManagerChangedFlag() {
        return CallManagerChangedFlag;
    }

    /**
     * Notifies every given team that the supervisor was unassigned from it
     * 
     * @param iaqConfig
     *            : DBIAQConfiguration object
     * @param teamids
     *            : ids of the teams the supervisor was unassigned from
     * @param agentData
     *            :AgentData object
     * @return true if all teams were updated, false otherwise
     */
    private boolean sendTeamUpdateNotificationOnSuperviserUnassign(DBIAQConfiguration iaqConfig, Integer[] teamids,
            AgentData agentData) {
        // Notifies each team in teamids that agentData's user no longer supervises it, passing
        // that user as the supervisor removed; for teams other than the user's own assigned team
        // the user is also passed as a live data user to remove. Missing teams and failed
        // notifications are collected and logged, and the result is true only when none failed,
        // including for an empty array.
        boolean isTeamsUpdationSuccess = false;
        List<Integer> failedTeamIds = new ArrayList<Integer>(teamids.length);
        boolean success = false;
        List<String> liveDataUsersList = null;
        for (int l = 0; l < teamids.length; l++) {

            TeamData teamData = iaqConfig.getTeamData(teamids[l]);
            if (teamData != null) {
                // For the agent's own assigned team no live data user is removed
                liveDataUsersList = ((teamids[l].intValue() == agentData.getAssignedTeamID()) ? Collections.emptyList()
                        : Collections.singletonList(agentData.getUserID()));

                success = iaqConfig.notifySupervisorUnAssignForTeam(liveDataUsersList,
                        Collections.singletonList(agentData.getUserID()), teamData.getDescName());

                if (!success) {
                    failedTeamIds.add(teamids[l]);
                }
            } else {
                log("LDAPSetupController.sendTeamUpdateNotificationOnSuperviserUnassign - Error getting team data for team id: "
                        + teamids[l] + " from DB ");
                failedTeamIds.add(teamids[l]);
            }
        }
        if (failedTeamIds.size() > 0) {
            log("LDAPSetupController.sendTeamUpdateNotificationOnSuperviserUnassign - Error while updating the team collections in CUIC. Team ids  "
                    + failedTeamIds + " are inconsistent");
        } else {
            isTeamsUpdationSuccess = true;
        }
        return isTeamsUpdationSuccess;
    }

    /**
     * This method notifies to CUIC on Supervisor Capability addition
     * 
     * @param pUserIDsWithSupervisorCapabilityAdded
     *            : List of UserId's for whom Supervisor capability Added.
     */
    private void notifyCuicOnSupCapabilityAdded(List<String> pUserIDsWithSupervisorCapabilityAdded) {
        // Re-adds users to CUIC according to their role in the agent configuration: reporting
        // users as REPORTING_ADMIN and supervisor-with-agent users as SUPERVISOR; agent-only users
        // are not sent. Failures are logged only.
        Map<String, List<String>> mapOfUserIdsWithCapabilities = populateUsersIdsWithHigeshtCapability(pUserIDsWithSupervisorCapabilityAdded);
        try {
            List<String> failedHistoricalUserIds = CuicUserMgmtRestUtils.addUsers(
                    mapOfUserIdsWithCapabilities.get("ROLE_REPORTING"), CuicUserMgmtRestUtils.UserRole.REPORTING_ADMIN);

            log("notifyCuicOnSupCapabilityAdd failed for reporting users: " + failedHistoricalUserIds);
            List<String> failedSupervisorUserIds = CuicUserMgmtRestUtils.addUsers(
                    mapOfUserIdsWithCapabilities.get("ROLE_SUPERVISOR"), CuicUserMgmtRestUtils.UserRole.SUPERVISOR);
            log("notifyCuicOnSupCapabilityAdd failed for supervisors: " + failedSupervisorUserIds);
        } catch (RestClientException re) {
            log("Failed to notify CUIC on supervisor capability addition", re);
        }
    }

    /**
     * This method notifies to CUIC on supervisor Capability deletion
     * 
     * @param pUserIDsWithSupervisorCapabilityAdded
     *            : List of UserId's of Supervisors for whom Historical Capability and supervisor capability deleted.
     */
    private void notifyCuicOnSupCapabilityDeletion(List<String> pUserIDsWithSupervisorCapabilityAdded) {
    	// After Supervisor is removed, reporting users are re-added as REPORTING_ADMIN and agent
    	// users as AGENT; users whose roles still include both supervisor and agent are not sent.
    	// Failures are logged only.
    	Map<String, List<String>> mapOfUserIdsWithCapabilities = populateUsersIdsWithHigeshtCapability(pUserIDsWithSupervisorCapabilityAdded);
    	try {
			List<String> failedHistoricalUserIds = CuicUserMgmtRestUtils.addUsers(mapOfUserIdsWithCapabilities.get("ROLE_REPORTING"),CuicUserMgmtRestUtils.UserRole.REPORTING_ADMIN);
            
			log("notifyCuicOnSupCapabilityDeletion failed for reporting users: " + failedHistoricalUserIds);
			List<String> failedAgentUserIds = CuicUserMgmtRestUtils.addUsers(mapOfUserIdsWithCapabilities.get("ROLE_AGENT"), CuicUserMgmtRestUtils.UserRole.AGENT);
			log("notifyCuicOnSupCapabilityDeletion failed for agents: " + failedAgentUserIds);
    	} catch (RestClientException re) {
        	log("Failed to notify CUIC on supervisor capability deletion",re);
        }
	}
    
    /**
     * Populates Map of Users with Capabilities by finding Capability associated with Each UserID
     * @param userIds
     * 				List of UserIDs whose Capability to be modified
     * @return Map<String, List<String>> this map Contains the List of UserIDs with Historical, Supervisor And Agent Capabilities, 
     */
    private Map<String, List<String>> populateUsersIdsWithHigeshtCapability(List<String> userIds){
    	// Sorts ids into ROLE_REPORTING, ROLE_SUPERVISOR and ROLE_AGENT lists, each id lower-cased
    	// with the default locale. If the agent configuration cannot be opened, the generic error
    	// is set and an empty map without those keys is returned; a UserException stops the
    	// sorting, but the three keys are still present with the ids handled so far.
    	Map<String, List<String>> mapOfUserIdsWithCapabilities = new HashMap<String, List<String>>();
    	List<String> userIdsWithHistoricalCapabilities = new ArrayList<String>();
    	List<String> userIdsWithSupervisorCapabilities = new ArrayList<String>();
    	List<String> userIdsWithAgentCapabalities = new ArrayList<String>();
    	DBIAQConfiguration dbConfiguration;
    	try {
    		dbConfiguration= ICDUtil.getDbConfig();
		} catch (final Exception re) {
            log("Exception occured: ", re);
            this.updateUserErrorOccurred = true;
            this.updateUserErrorMessage = getResourceBundle().getString("ldapsetup.error.generic");
            return mapOfUserIdsWithCapabilities;
        }
    	try {
			for (String userID : userIds) {
				populateUserIdsWithCapabilities(userIdsWithHistoricalCapabilities, userIdsWithSupervisorCapabilities,
						userIdsWithAgentCapabalities, dbConfiguration, userID);
			}
		} catch (UserException e) {
			log("Exception while populating users with capabilities",e);
		}
    	mapOfUserIdsWithCapabilities.put("ROLE_REPORTING", userIdsWithHistoricalCapabilities);
    	mapOfUserIdsWithCapabilities.put("ROLE_SUPERVISOR", userIdsWithSupervisorCapabilities);
    	mapOfUserIdsWithCapabilities.put("ROLE_AGENT", userIdsWithAgentCapabalities);
    	return mapOfUserIdsWithCapabilities;
    }
    
    /**
     * Finds Capability associated with Each UserID
     * @param userIdsWithHistoricalCapabilities
     * 				List to put the UserID with Historical Capability
     * @param userIdsWithSupervisorCapabilities
     * 				List to put the UserID With Supervisor Capability
     * @param userIdsWithAgentCapabalities
     * 				List to put the UserID With Agent Capability
     * @param dbConfiguration
     * 				Getting Roles from this
     * @param userID
     * 				User for which Capability need to be retrieved
     * @throws UserException
     */
	private void populateUserIdsWithCapabilities(List<String> userIdsWithHistoricalCapabilities,
			List<String> userIdsWithSupervisorCapabilities, List<String> userIdsWithAgentCapabalities,
			DBIAQConfiguration dbConfiguration, String userID) throws UserException {
		// Puts the id in at most one list, by precedence: ROLE_REPORTING first, then
		// ROLE_SUPERVISOR only together with ROLE_AGENT, then ROLE_AGENT. Roles [ROLE_SUPERVISOR,
		// ROLE_AGENT] go to the supervisor list, while [ROLE_SUPERVISOR] alone goes nowhere.
		User userById = User.getUserById(userID,true);
		List<String> roleList = dbConfiguration.getCapabilities(userById);
		log(userID + " role list is " + roleList);
		if(roleList.contains("ROLE_REPORTING"))
			userIdsWithHistoricalCapabilities.add(userID.toLowerCase(Locale.getDefault()));
		else if(roleList.contains("ROLE_SUPERVISOR") && roleList.contains("ROLE_AGENT"))
			userIdsWithSupervisorCapabilities.add(userID.toLowerCase(Locale.getDefault()));
		else if(roleList.contains("ROLE_AGENT"))
			userIdsWithAgentCapabalities.add(userID.toLowerCase(Locale.getDefault()));
	}
    /**
     * Invalidates the sessions of one user through a new UccxInvalidateSessionHelper; the list
     * overload below does the same for several users in one call.
     */
    private void invalidateSessionOnCapabilityModification(String user) {
    	log("LDAPSetupController.invalidateSessionOnCapabilityModification for user: " + user);
    	UccxInvalidateSessionHelper invalidateSessionHelper = new UccxInvalidateSessionHelper();
    	invalidateSessionHelper.invalidateSession(user);
    }
    private void invalidateSessionOnCapabilityModification(List<String> users) {
    	log("LDAPSetupController.invalidateSessionOnCapabilityModification for users: " + users);
    	UccxInvalidateSessionHelper invalidateSessionHelper = new UccxInvalidateSessionHelper();
    	invalidateSessionHelper.invalidateSession(users);
    }
	
}
