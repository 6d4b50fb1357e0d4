package com.cisco.appadmin.ldapconfig.ui;

import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.ccmconfig.util.CCMUtil;
import com.cisco.appadmin.icd.util.ICDUtil;
import com.cisco.appadmin.ldapconfig.bean.UserType;
import com.cisco.appadmin.ui.AppAdminController;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.License;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.cluster.config.ClusterSpecificConfig;
import com.cisco.persistence.Provider;
import com.cisco.persistence.dao.ResourceDAO;
import com.cisco.uccx.UccxRestUtils;
import com.cisco.uccx.rest.util.cuic.CuicUserMgmtRestUtils;
import com.cisco.user.AdministratorCapability;
import com.cisco.user.AgentCapability;
import com.cisco.user.AuthenticationCapability;
import com.cisco.user.Capability;
import com.cisco.user.CapabilityNotFoundException;
import com.cisco.user.DialableNameCapability;
import com.cisco.user.EmailCapability;
import com.cisco.user.HistoricalCapability;
import com.cisco.user.NameCapability;
import com.cisco.user.OrganizationCapability;
import com.cisco.user.TelephonyCapability;
import com.cisco.user.User;
import com.cisco.user.UserException;
import com.cisco.user.UserIOException;
import com.cisco.wf.admin.iaq.AgentData;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;
import com.cisco.wf.admin.iaq.util.NotifyRemoteRsrcMgr;
import com.google.gson.Gson;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;

/**
 * This controller handles user maintenance and the user step of setup, dispatching on the request
 * type. It creates, updates and deletes users and assigns administrator, supervisor, historical
 * and agent capabilities. It keeps ICD agents and CUIC in step, and redirects the cluster setup
 * flow. Errors not handled inside a branch end in the catches at the bottom.
 */
public class LDAPSetupController extends AppAdminController {
	/**
	 * These error flags and messages are reset at the start of every execute call.
	 */
	private boolean updateDBErrorOccured = false;
	private String updateDBErrorMessage = null;
	private boolean updateUserErrorOccurred = false;
	private String updateUserErrorMessage = null;
	private ArrayList adminUsersList = new ArrayList();
	private ArrayList superUsersList = new ArrayList();
	private ArrayList historicalUsersList = new ArrayList();
	/**
	 * When set, this holds exactly one entry: the user shown on the details page.
	 */
	public UserType[] userType = null;
	private String wfavvidPath = null;
	private int deploymentType = 0;
	/**
	 * This holds the ";"-separated failure codes for the cluster setup results page. It is loaded
	 * from or created for the session on each request.
	 */
	StringBuffer usercompstatus = null;
	/**
	 * This is set when the servlet context attribute callManagerChanged is "true", ignoring case.
	 */
	private boolean CallManagerChangedFlag = false;

	@Override
	public void execute() {
		try {
			// This must run before any parameter is read, or the servlet container will not apply
			// UTF-8 to the request body.
			req.setCharacterEncoding("UTF-8");
			res.setContentType("charset=UTF-8");
			License lic = Cluster.getCluster().getLicense();
			this.deploymentType = lic.getDeploymentType();
			this.wfavvidPath = getPath();
			String requestType = getRequestType();
			ErrorBean errBean = null;
			String archiveReqVal = AppAdminUtil.getArchiveRequestValue();
			String setup = getParameter("setup");

			String request_type_axl = null;
			log("");
			log("=========== request====== " + requestType);
			log("=========== setup====== " + setup);
			log("");
			// The type from getRequestType wins. The "request_type" parameter is used only when
			// that is null.
			if (requestType != null) {
				request_type_axl = requestType;
			} else {
				request_type_axl = getParameter("request_type");
			}

			// The error state is reset for every request, so a flag from an earlier call on this
			// instance cannot leak into this one.
			this.updateDBErrorOccured = false;
			this.updateDBErrorMessage = "";
			this.updateUserErrorOccurred = false;
			this.updateUserErrorMessage = "";

			ExecuteResult result = new ExecuteResult();
			// Store the reqest type required for ldap configuation
			if (request_type_axl != null) {
				req.setAttribute("request_type_axl", request_type_axl);
			} else {
				req.setAttribute("request_type_axl", "");
			}
			log("LDAPSetupController execute : setting the attribute  request_type_axl");
			// Store the platform admin user
			String appUser = null;
			try {
				// The credential string is split on "##" and only the first part is kept. For
				// example, "name##rest" gives "name". On UserException, app_user is set to null.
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
			// The AXL server list is rewritten only when hasCallManagerChanged returns false for
			// the selected servers. The request then blocks for two seconds either way.
			if (axlservererror != null && "true".equalsIgnoreCase(axlservererror)) {
				boolean isNodeSpecific = AppAdminUtil.isNodeSpecific();
				int localNodeId = AppAdminUtil.getLocalNodeId();

				if (!hasCallManagerChanged(req.getParameter("selectedcm"),
						CCMUtil.getTotalList(isNodeSpecific, localNodeId))) {
					CCMUtil.writeAXLConfigInfo(req.getParameter("selectedcm"),
							req.getParameter("availablecm"), isNodeSpecific,
							localNodeId);
				}
				Thread.sleep(2000);
			} // end axlservererror

			// Unlike axlservererror, this flag must be exactly "true" in lowercase. After the
			// credentials are written, the AXL error attributes are cleared.
			if (authenticationerror != null
					&& "true".equals(authenticationerror)) {
				CCMUtil.writeAXLAuthenticationInfo(req.getParameter("axluser"),
						req.getParameter("axlpsswd"));
				req.setAttribute("axlerror", null);
				req.setAttribute("axlerrorcode", null);

				Thread.sleep(2000);
			}

			HttpSession session = req.getSession();
			// Failure codes collect in the session under "userpage" as a list bounded by ";". It
			// starts as ";", so one failure with code X gives ";X;". The buffer is put back into
			// the session only on failure paths.
			usercompstatus = (StringBuffer) session.getAttribute("userpage");
			if (usercompstatus == null)
				usercompstatus = new StringBuffer(";");

			// In this branch a user is created with name, telephony, email and organization data.
			// Each handler then routes by setup: null means user maintenance, anything else means
			// cluster setup.
			if (requestType.equals("singlecme.ldapsetup.waitpage.usermaintenance")) {
				log("LDAPSetupController.LDAP_SETUP_CME_USER():Begins........");

				String userId = getParameter("userId");
				String password = getParameter("Password");
				String lastName = getParameter("lastName");
				String pin = getParameter("PIN");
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
				log("LDAPSetupController.LDAP_SETUP_CME_USER():pin " + (pin != null ? "****" : null));
				log("LDAPSetupController.LDAP_SETUP_CME_USER():firstName "
						+ firstName);
				log("LDAPSetupController.LDAP_SETUP_CME_USER():name_Dial "
						+ name_Dial);
				try {
					// A UserException from the lookup is taken to mean the id is free. If a user
					// is found, a UserException is thrown whose message starts with "Failed to
					// create user with id <id>". The UserException handler below recognizes a
					// duplicate only by that exact prefix, so both strings must stay identical.
					User oldUsr = null;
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

					User usr = User.createUser(userId, password, pin);
					log("LDAPSetupController.LDAP_SETUP_CME_USER():Create user Successful........");
					NameCapability np = (NameCapability) usr
							.getCapability(NameCapability.class);
					// The first name is set only when non-empty, but the last name is always set,
					// even when not submitted.
					if (!"".equals(firstName))
						np.setFirstName(firstName);
					np.setLastName(lastName);
					np.commit();

					log("LDAPSetupController.LDAP_SETUP_CME_USER():First Name/Last Name  Updated........");

					DialableNameCapability dp = (DialableNameCapability) usr.getCapability(DialableNameCapability.class);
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

					// Telephony and email are committed only when a value was submitted. The
					// organization capability is committed every time, even with no field set.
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

					// Without setup, the capabilities from "users" are applied and the result is
					// only logged. With setup, the new user always gets the administrator
					// capability and setServerSetup runs.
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
						this.setNextPage("user_maintenance.jsp");
						log("LDAPSetupController.LDAP_SETUP_CME_USER():Next Page ");

						return;
					}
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
					// A duplicate is detected purely by message prefix. It always returns to the
					// creation page, in both setup and maintenance mode, with userExist set so the
					// page can tell this failure apart.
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
					// A short password is recognized only by this message prefix. If the thrown
					// message wording differs, the error falls through to the generic or
					// cluster-setup handling below.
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

			if (requestType.equals("ldapsetup.create.user")) {
				this.setNextPage("user_creation_cme.jsp");
				log("LDAPSetupController LDAP_CREATE_USER : CME User Creation Page user_creation_cme.jsp");
				return;
			}

			else if (requestType.equals("ldapsetup.delete.user")) {
				// A missing or blank search becomes "*". Otherwise it is trimmed, so "  ab "
				// becomes "ab".
				String search = getParameter("search_criteria");
				if (search == null || search.trim().length() < 1) {
					search = "*";
				} else {
					search = search.trim();
				}
				log("LDAPSetupController LDAP_DELETE_USER ........");
				String userId = getParameter("users");
				try {
					readAdminUsers();
					Object authenticatedUser = session.getAttribute("appadmin.authenticatedUser");
					String currUser = ((User) authenticatedUser).getId();
					// Deletion is refused only when there is exactly one administrator and the
					// target is the logged-in user, compared case-insensitively. A user who is not
					// the sole administrator can delete themselves.
					if (adminUsersList.size() == 1 && userId.equalsIgnoreCase(currUser)) {
						log("LDAPSetupController LDAP_DELETE_USER : trying to delete logged in user - NOT possible");
						req.setAttribute("onlyAdminUser", "true");
						req.setAttribute("statusMsg", "Logged in user can not be deleted.");

						this.setNextPage("user_maintenance.jsp");
						return;
					}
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
			} else if (requestType.equals("ldapsetup.admin.cap")
					|| requestType.equals("ldapsetup.super.cap")
					|| requestType.equals("ldapsetup.hist.cap")
					|| requestType.equals("ldapsetup.agent.cap")
					|| requestType.equals("ldapsetup.capability.update")) {
				String search = getParameter("search_criteria");
				String chkLoginUser = getParameter("chkLoginUser");
				log("LDAPSetupController LDAP_ADMIN_VIEW : search criteria :"+ search + " chkLoginUser " + chkLoginUser);

				if (search == null || search.trim().length() < 1) {
					search = "*";
				} else {
					search = search.trim();
				}

				// Updates dispatch on the "capability" parameter, not on the request type. Each
				// case reloads the lists afterward so the page shows the new state.
				if (requestType.equals("ldapsetup.capability.update")) {
					String user = getParameter("users");
					String capViewUpdate = getParameter("capability");
					log("LDAPSetupController LDAP_CAPABILITY_UPDATE : Users : "	+ user);
					log("LDAPSetupController LDAP_CAPABILITY_UPDATE : capViewUpdate : " + capViewUpdate);

					String userId[] = getUserId(user);
					DBIAQConfiguration iaqConfig = null;
					AgentData[] allAgents = null;
					ArrayList changedAgents = new ArrayList(10);
					boolean isSuperCapAssigned = false;
					boolean isAgentSaved = false;
					String agtName = null;
					int i = 0;
					int j = 0;

					if ("ldapsetup.admin.cap".equals(capViewUpdate)) {
						this.readAdminUsers();
						// The admin list is read again after revoking, so the update step starts
						// from the state after revocation.
						this.revokeAdminProvision(user);
						this.readAdminUsers();
						this.updateUsersCapability(userId, capViewUpdate);
						// When the logged-in user's own row is changed, the results page is shown
						// and the user lists are not reloaded.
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
						this.readSuperUsers();
						List<String> userIDsWithSupervisorCapabilityAdded = new ArrayList<>(10);
						List<String> userIDsWithSupervisorCapabilityRemoved = new ArrayList<>(10);

						// If revocation reports a team supervisor, nothing else is done: the
						// supervisor list is not updated and an error is shown.
						boolean chkTeamSupervised = revokeSupervisorProvision(user);
						if (chkTeamSupervised) {
							this.readCMUsers(search, false);
							req.setAttribute("error", "Cannot remove Supervisor role");
							this.setNextPage("user_maintenance.jsp?request_type=ldapsetup.super.cap");
							log("LDAPSetupController revokeSupervisorProvision : Cannot remove Supervisor role Is a TEAM SUPERVISOR : user_maintenance.jsp");
							return;
						}

						// The removed users are computed against superUsersList before
						// updateUsersCapability runs. That way the list still holds the
						// supervisors from before this request, and the difference is exactly the
						// users the page dropped.
						List<String> decodedUsersFromUI = this.decodeUserIds(userId);
						List<String> deletedUsersFromUi = this.getDeletedUsers(decodedUsersFromUI, superUsersList);
						this.updateUsersCapability(userId, capViewUpdate);

						License license = Cluster.getCluster().getLicense();
						int typeOfLicense = license.getDeploymentType();
						// The ICD agent records are kept in step only for deployment type 1. For
						// other types only the user capabilities change.
						if (typeOfLicense == 1) {
							// Sync the supervisor type of the agents in the ICD configuration

							log("LDAPSetupController.LDAP_CAPABILITY_UPDATE() - Executing..... DBIAQConfiguration code  ");
							iaqConfig = ICDUtil.getDbConfig();
							log("LDAPSetupController.LDAP_CAPABILITY_UPDATE - Before: allAgents");
							allAgents = iaqConfig.getAllAgents(false);
							log("LDAPSetupController.LDAP_CAPABILITY_UPDATE - Before: "+ userId.length);

							if (allAgents != null) {
								log("LDAPSetupController.LDAP_CAPABILITY_UPDATE - Inside: allAgents!= null "+ allAgents.length);

								// Each agent is handled by exactly one of two rules. An agent
								// named on the page whose type is not 2 is set to 2. An agent of
								// type 2 that was dropped on the page is set to 1. The flag is
								// cleared at the end of every iteration so one agent's match never
								// carries into the next.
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
													// The team ids are captured before the type is
													// changed. They drive the per-team notifications and
													// the CUIC team update, which run only if the save
													// succeeded.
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
								// The resource manager is notified once after the loop. A single
								// changed agent uses the single-resource call, and two or more use
								// the batch call.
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

								if (null != userIDsWithSupervisorCapabilityAdded && userIDsWithSupervisorCapabilityAdded.size() > 0) {
									log("Notification to CUIC on super capability add");
									notifyCuicOnSupCapabilityAdded(
											userIDsWithSupervisorCapabilityAdded);
								}

								// For removed supervisors, CUIC is told first, then their sessions
								// are invalidated so the reduced rights take effect without
								// waiting for logout.
								if (null != userIDsWithSupervisorCapabilityRemoved && userIDsWithSupervisorCapabilityRemoved.size() > 0) {
									log("Notification to CUIC on super capability removed");
									notifyCuicOnSupCapabilityDeletion(
											userIDsWithSupervisorCapabilityRemoved);
									log("LDAPSetupController. invalidating the session for removed list of supervisor user: "
													+ userIDsWithSupervisorCapabilityRemoved);
									invalidateSessionOnCapabilityModification(userIDsWithSupervisorCapabilityRemoved);
								}
							} // if allAgents!=null{
						}
						this.readCMUsers(search, false);
						this.readSuperUsers();
						log("Read Supervisors in update function");
						this.setNextPage("user_maintenance.jsp?request_type=ldapsetup.super.cap");
						log("LDAPSetupController LDAP_CAPABILITY_UPDATE : setNextPage: user_maintenance.jsp");
						return;
					} else if ("ldapsetup.hist.cap".equals(capViewUpdate)) {
						this.readHistoricalUsers();
						// The removals are derived from historicalUsersList before it is re-read.
						// They are revoked locally before CUIC is updated.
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
							// The array is sized for every submitted user, and users that failed
							// in CUIC are skipped. The unused trailing slots stay null. For
							// example, submitted [a, b, c] with b failed gives {a, c, null}.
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
					// isonload defaults to "true". When it is "false", the reply is XML written
					// directly with the AJAX flag set and no next page.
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
						res.getWriter().write(
								this.constructNonCapView("ldapsetup.admin.cap"));
						result.setAjaxFlag(true);
						return;
					}
					this.setNextPage("user_maintenance.jsp?request_type=ldapsetup.admin.cap");
					log("LDAPSetupController LDAP_ADMIN_VIEW : setNextPage: user_maintenance.jsp");
					return;
				} else if (requestType.equals("ldapsetup.super.cap")) {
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
				setup = getParameter("setup");
				log("LDAPSetupController.execute() - Add License Invokation ");
				try {
					// In cluster setup, setupType "1" selects a single-node cluster, and "2" or
					// "3" selects multiple nodes. Any other value leaves the cluster type
					// unchanged.
					if (setup != null && setup.trim().equals("cluster")) {
						// ccm cluster setup flow here
						log("LDAPSetupController.execute() - Calling res.sendRedirect for  LICENSE_CONFIG_UPLOAD  ");
						log("LDAPSetupController - : setupType "
								+ getParameter("setupType"));
						String setupType = getParameter("setupType");
						log("SetupType is " + setupType);
						session.setAttribute("CRSSetup", setupType);
						ClusterSpecificConfig clusterSpecificConfig = null;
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
							// Deployment type 2 always goes to the CME configuration. Otherwise
							// setupType "3" goes to adding a cluster server, and everything else
							// goes to the CCM configuration.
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
						// Outside cluster setup, this request type always redirects to license
						// configuration.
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
				String UiD = getParameter("uId");
				log("LDAPSetupController.execute() - LDAP_USER_DETAILS..... "
						+ UiD);
				String CAP = getParameter("cap");
				String uCap = getParameter("userCap");

				String passwordInSufficient = getParameter("pwdIn");

				// This flag is set on the way back from a password that was too short, so the
				// details page can show the error.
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
				User userObj = User.getUserById(UiD);

				NameCapability cp = (NameCapability) userObj.getCapability(NameCapability.class);

				String strFirstName = (cp.getFirstName() != null) ? cp.getFirstName(): "";

				DialableNameCapability dp = (DialableNameCapability) userObj.getCapability(DialableNameCapability.class);

				String strDialName = (dp.getName() != null) ? dp.getName() : "";
				log("LDAPSetupController.execute() - LDAP_USER_DETAILS:: strDialName"+ strDialName);

				// The historical capability is optional. When it is missing, isIVR and isICD are
				// left unset.
				try {
					HistoricalCapability hist = (HistoricalCapability) userObj.getCapability(HistoricalCapability.class);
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

				// The agent extension is "" when ICD is not licensed or the user has no agent
				// capability. It is a single space when the capability exists but holds no
				// extension.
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
				String userId = getParameter("selected_user");
				// The container has already decoded this parameter once, so the page must send the
				// id URL-encoded twice and it is decoded a second time here. For example, "a b" is
				// sent as "a%2Bb", arrives here as "a+b", and becomes "a b". The wait-page
				// redirect for a short password encodes the id twice for the same reason.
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

				String capbilities[] = getUserCapabilities(cap);
				// The last-admin check runs only when isAdminRightsRemoved returns false. If the
				// target is the only administrator and is the logged-in user, onlyAdminUser
				// becomes "true" and none of the update below runs.
				boolean isAdmin = isAdminRightsRemoved(capbilities);
				if (!isAdmin) {
					this.readAdminUsers();
					Object authenticatedUser = session.getAttribute("appadmin.authenticatedUser");
					String currUser = ((User) authenticatedUser).getId();
					if (adminUsersList.size() == 1
							&& userId.equalsIgnoreCase(currUser)) {
						req.setAttribute("onlyAdminUser", "true");
						this.setNextPage("user_maintenance_results.jsp");
						log("LDAPSetupController LDAP_USER_UPDATE : Administrator Check:: setNextPage: user_maintenance_results.jsp");
					}

				}
				log("============= logging ============= "+ (String) req.getAttribute("onlyAdminUser"));
				// The update proceeds only while onlyAdminUser still holds the "false" set above.
				String isLastAdmin = (String) req.getAttribute("onlyAdminUser");
				if (("false").equals(isLastAdmin)) {
					Object authenticatedUser = session.getAttribute("appadmin.authenticatedUser");

					// Capabilities are changed before any profile field. A false result returns to
					// the details page with the profile untouched.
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
						// Profile fields are edited only for deployment type 2. For other types
						// this branch changes capabilities only.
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

							// A submitted password of exactly "00000" means "leave unchanged", and
							// it is not written. Any other value, including an empty one, is set
							// and committed.
							if (!"00000".equals(password)) {
								ap.setPassword(password, loginUser);
								ap.commit();
								log("LDAPSetupController.LDAP_USER_UPDATE():Password Updated........");
							}
							// A submitted PIN of exactly "11111" means "leave unchanged". Any
							// other value is set and committed with the logged-in user passed as
							// the actor.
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

							this.readAgentUsers();
							boolean isAUser = isAgentUser(userObj);
							log("LDAPSetupController.LDAP_USER_UPDATE():isAUser"
									+ isAUser);
							// The agent extension is written only when the ICD license checks out
							// and the user is in the agent list read just above. It is committed
							// even when no extension was submitted.
							if (lic.checkout("ICD") && isAUser) {
								AgentCapability Ac = (AgentCapability) userObj
										.getCapability(AgentCapability.class);

								if (agentExtn != null)
									Ac.setExtension(agentExtn);

								Ac.commit();
							}

							// These values were defaulted to "" when read, so they are never null
							// here. An empty field therefore overwrites a stored non-empty value.
							if ((primaryExtn != null)
									&& !Tc.getExtension().equals(primaryExtn)) {
								Tc.setExtension(primaryExtn);
								Tc.commit();
								log("LDAPSetupController.LDAP_USER_UPDATE():Updating Primary Extension "
										+ primaryExtn);
							}
							if (email != null && !Ec.getAddress().equals(email)) {
								Ec.setAddress(email);
								Ec.commit();
								log("LDAPSetupController.LDAP_USER_UPDATE():Updating Email Address "
										+ email);
							}
							if (title != null && !Oc.getTitle().equals(title)) {
								Oc.setTitle(title);
								Oc.commit();
								log("LDAPSetupController.LDAP_USER_UPDATE():Updating Title  "
										+ title);
							}
							if (managerId != null
									&& !Oc.getManager().equals(managerId)) {
								Oc.setManager(managerId);
								Oc.commit();
								log("LDAPSetupController.LDAP_USER_UPDATE():Updating Manager Id  "
										+ managerId);

							}
							if (dept != null
									&& !Oc.getDepartment().equals(dept)) {
								Oc.setDepartment(dept);
								Oc.commit();
								log("LDAPSetupController.LDAP_USER_UPDATE():Updating Departement  "
										+ dept);
							}

						}
						req.setAttribute("request_type", requestType);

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
						String errMessage = "Password length is too short. Required atleast 5 characters";
						// A short password sends the user back through the wait page to the
						// details view. The id is encoded twice because the userupdate branch
						// expects a doubly encoded id.
						if (e.getMessage().startsWith(errMessage)) {
							this.updateUserErrorMessage = errMessage;
							req.setAttribute("passwordInSufficient", "true");
							log("LDAPSetupController::LDAP_USER_UPDATE - failed:Exception Password Lenght too Short required 5 chars  ");
							this.setNextPage("wait_page.jsp?request_type=ldapsetup.userdetails&uId="+ URLEncoder.encode(URLEncoder.encode(userId,"UTF-8"), "UTF-8")
																									+ "&cap="+ cap);
							return;
						}
						this.updateUserErrorMessage = this.getResourceBundle().getString("ldapsetup.error.generic");
						// The details page is refilled from the submitted values so the user sees
						// the input again. userType was created earlier in this branch, so index 0
						// exists.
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
				setup = req.getParameter("setup");
				String search = req.getParameter("search_criteria");
				log("LDAPSetupController LDAP_SETUP_WAIT_PAGE_USER_MAINTENANCE : search criteria :"+ search + " setup" + setup);

				if (search == null || search.trim().length() < 1) {
					search = "*";
				} else {
					search = search.trim();
				}
				log("LDAPSetupController.execute() - Search in wait page:"	+ search);
				// In cluster setup, deployment type 2 shows the CME setup page. Otherwise the CCM
				// user list is read for a page or an AJAX reply.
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
						this.getSearchedUsers();
						log("LDAPSetupController CCM SETUP PAGE :getSearchedUsers successful:");
						if (isOnLoad.equals("false")) {
							res.getWriter().write(this.constructNonCapView("ldapsetup.admin.cap"));
							result.setAjaxFlag(true);
						} else {
							ServletContext context = getServletContext();
							String hasCallManagerChanged = null;
							if (context != null) {
								log("LDAPSetupController.execute() - context is not null");
								// The context attribute is read through toString and compared
								// ignoring case.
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
						res.setContentType("text/xml; charset=UTF-8");
					}
					log("LDAPSetupController LDAP_SETUP_WAIT_PAGE_USER_MAINTENANCE :reaCMUsers successful:");
					log("LDAPSetupController LDAP_SETUP_WAIT_PAGE_USER_MAINTENANCE :initAdminSupervisorUsers successful");
					log("LDAPSetupController LDAP_SETUP_WAIT_PAGE_USER_MAINTENANCE: Search= *");
					this.constructAdminSupervisorUsers();
					this.sort();
					if (isOnLoad.equals("false")) {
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
					// In the non-cluster path a UserException is answered with a plain text
					// message as the AJAX response, not with a page.
					log("LDAPSetupController LDAP_SETUP_WAIT_PAGE_USER_MAINTENANCE - UserException occured, sending error response to Dojo");
					res.getWriter().write("Unable to perform the User operation. Please contact your System Administrator. You may refer to Application Administration logs for more details");
					result.setAjaxFlag(true);
					return;
				}
			} else if (requestType.equals("ldapsetup.next.usermaintenance")) {
				setup = getParameter("setup");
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

					adminStatus = (String) req.getSession().getAttribute("updateStatus");
					log("LDAPSetupController.execute() - LDAP_SETUP_WAIT_PAGE_INITIALIZE - adminStatus :"+ adminStatus);

					// The session value must be exactly "sucess", the same string the finish
					// branch uses for adminStatus.
					if ("sucess".equals(adminStatus)) {
						this.setServerSetup();
						log("LDAPSetupController.execute() - LDAP_SETUP_WAIT_PAGE_INITIALIZE - Successful :"+ adminStatus);
					} else {
						log("LDAPSetupController.execute() - LDAP_SETUP_WAIT_PAGE_INITIALIZE - Unsuccessful :");
						if (session != null) {
							session.setAttribute("failed", "failed");
						}
					}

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

				// This branch always grants the capability named "Administrator". Because
				// adminStatus is always "sucess" before the try, setServerSetup runs unless an
				// earlier step throws.
				String capViewUpdate = "Administrator";
				log("LDAPSetupController.execute() - request_type:LDAP_SETUP_FINISH_USER_MAINTENANCE : Users : "+ user);
				log("LDAPSetupController.execute() - request_type:LDAP_SETUP_FINISH_USER_MAINTENANCE : capViewUpdate : "	+ capViewUpdate);

				String userId[] = getUserId(user);
				this.readAdminUsers();
				this.revokeAdminProvision(user);
				this.readAdminUsers();
				this.updateUsersCapability(userId, capViewUpdate);
				adminStatus = "sucess";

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
					this.setNextPage("user_maintenance.jsp?request_type=ldapsetup.finish.usermaintenance");
					return;
				}
			} else if (requestType.equals("asc.list")) {

				Gson gson = new Gson();
				// The AJAX flag is set first, so the reply is always JSON. If the lookup fails, an
				// empty JSON list is written instead of an error page.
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

}
