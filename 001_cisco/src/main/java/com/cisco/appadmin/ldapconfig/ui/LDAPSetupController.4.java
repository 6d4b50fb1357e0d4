package com.cisco.appadmin.ldapconfig.ui;
import com.cisco.appadmin.icd.util.ICDUtil;
import com.cisco.appadmin.ldapconfig.bean.UserType;
import com.cisco.appadmin.ui.AppAdminController;
import com.cisco.user.AdministratorCapability;
import com.cisco.user.AgentCapability;
import com.cisco.user.Capability;
import com.cisco.user.CapabilityNotFoundException;
import com.cisco.user.DuplicateCapabilityException;
import com.cisco.user.HistoricalCapability;
import com.cisco.user.NameCapability;
import com.cisco.user.SupervisorCapability;
import com.cisco.user.User;
import com.cisco.user.UserException;
import com.cisco.user.UserIOException;
import com.cisco.user.UserIterator;
import com.cisco.user.UserNotFoundException;
import com.cisco.wf.admin.iaq.AgentData;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;
import com.cisco.wf.admin.iaq.util.NotifyRemoteRsrcMgr;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import javax.servlet.http.HttpSession;

/**
 * Holds per-request state for the user maintenance screens. The userType array and the count field
 * are shared by both construct methods, and the error flag and message are left for the caller to
 * read after a failed save.
 */
public class LDAPSetupController extends AppAdminController {

	/* Track if the update user function results in an error */
	private boolean updateUserErrorOccurred = false;

	/* Error message returned by updateUser function */
	private String updateUserErrorMessage = null;

	/**
	 * List to store all the users in the CM. cmUsers is a list
	 * of type com.cisco.user.User
	 */
	private ArrayList cmUsers = new ArrayList();

	/**
	 * List to store all users having administrator access in CM.
	 */
	private ArrayList adminUsersList = new ArrayList();

	/**
	 * List to store all users having Supervisor Access in CM.
	 */
	private ArrayList superUsersList = new ArrayList();

	/**
	 * Array of UserType holding the user elements shown on screen
	 */
	public UserType[] userType = null;

	/**
	 * variable to track the size of the userType array
	 */
	public int count = 0;

	/**
	 * This method will construct all the CM users from the arraylist
	 * cmUsers.
	 */
	public void constructCMUsers() {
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
			// Sorting casts every element to Comparable, so each entry of cmUsers must be a User
			// that can be compared with the others.
			Collections.sort(cmUsers);
		}

		users = cmUsers.iterator();
		iterator = users;
		user = null;
		log("LDAPSetupController.constructCMUsers() - Starting....");
		int size = 0;

		/** create userType array equal to its arraylist size. */
		if (userType == null) {

			// The array is sized only when it is still null, so an existing array is reused and
			// count keeps growing from its current value. The count field is never reset here.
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
			// A user whose NameCapability lookup throws is only logged. Because count++ is the
			// last step of the try, no slot is used for that user and the next user fills it.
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

					// Reporting always comes before Agent in the combined label, and a user with
					// neither is shown as "None".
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

		req.setAttribute("counter", new Integer(count));

	}

	/**
	 * This method will construct all the CM users from the arraylist
	 * cmUsers, listing each user's capabilities.
	 */
	public void constructAdminSupervisorUsers() {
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
		// The array is reallocated on every call to hold exactly one row per CM user, but count is
		// not reset, so rows are written starting from its current value.
		userType = new UserType[size];

		try {
			if (users != null && users.hasNext()) {
				log("LDAPSetupController.constructAdminSupervisorUsers users  exists");
				iterator = users;
				while (iterator.hasNext()) {
					userCapability = null;
					user = (User) iterator.next();

					// Absence of a capability is signalled only by CapabilityNotFoundException.
					// Each probe therefore sits in its own try, so a missing capability skips just
					// its own label.
					try {
						ap = (AdministratorCapability) user
								.getCapability(AdministratorCapability.class);
						userCapability = adminUser;

					} catch (CapabilityNotFoundException e) {
						
					}

					try {
						sp = (SupervisorCapability) user
								.getCapability(SupervisorCapability.class);
						// Labels are appended in a fixed order: Administrator, Supervisor,
						// Reporting, Agent. For example, a user with the admin and agent
						// capabilities gets "Administrator,Agent".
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

					// This lookup is outside the per-capability tries. If it throws, the outer
					// catch ends the whole loop, the remaining users get no row, and the "counter"
					// attribute is not set.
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
			// The JSP reads "counter" to know how many userType entries are filled.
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
			// Part 1 of the parsed token string holds the selected administrators. One non-blank
			// entry is enough to pass.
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
		// A null parameter, an empty list or only blank ids all fail here and set the shared error
		// message.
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
		if (isSetup) {
			// During setup the selection is stored in the session rather than the request. A new
			// session cannot hold it, so that case is rejected straight away.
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
				// The attribute is removed as soon as it is read, so one stored selection is saved
				// at most once.
				session.removeAttribute("UserMaintenance");
			}
		} else {
			unparsedUsers = getParameter("users");
		}
		log("LDAPSetupController.saveAdminSupervisors() - unparsedUsers:"
				+ unparsedUsers);

		try {
			// This runs before the selection is parsed. Any failure is logged and rethrown, so
			// nothing below runs.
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
			// Part 2 of the same token string holds the selected supervisors.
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

				// The loop stops at the first current supervisor who is missing from the new
				// selection and still supervises teams. That user's id is then reported, and the
				// save is refused before any agent or capability changes are made.
				iterator = User.getUsers(SupervisorCapability.class);

				if (iterator != null && iterator.hasNext()) {
					while (iterator.hasNext()) {
						foundMatch = false;
						supUser = (User) iterator.next();
						oldSupervisor = supUser;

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
			AgentData[] allAgents = iaqConfig.getAllAgents(false);

			if (allAgents != null) {
				ArrayList changedAgents = new ArrayList(10); 

				// Agent types are brought in line with the selection. Selected supervisors get
				// type 2, and any unselected agent that currently has type 2 is set back to type
				// 1. Agents already at the target type are not saved again.
				for (int i = 0; i < allAgents.length; i++) {
					// The inner loop breaks on a match and clears the flag on each mismatch, so
					// after the loop the flag tells whether this agent's id is in the selection.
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
									// Only agents whose save returned true are queued for
									// notification.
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
				if (changedAgents != null && changedAgents.size() > 0) {

					// One change is sent as a single resource notification with that id. Two or
					// more are sent together as one list update.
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
			// Capabilities are granted only after the team check and the agent updates have
			// passed.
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

		// Administrators are handled before supervisors. A UserException other than the ones
		// caught below returns false before any supervisor is processed, and grants already made
		// stay in place.
		if (admins != null && admins.length > 0) {
			for (int i = 0; i < admins.length; i++) {
				log("LDAPSetupController.saveUserstoCM() - Admin - user:"
						+ admins[i]);
				try {
					if (admins[i] != null) {
						User adminUser = User.getUserById(admins[i]);
						if (adminUser != null) {

							// Users already in adminUsersList are skipped, so this method only
							// adds capabilities and never removes them. The list check uses the
							// trimmed id.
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
								// Users already in superUsersList are skipped. The check uses the
								// trimmed id.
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
		boolean isUserSelected = false;

		try {
			Iterator iterator = adminUsersList.iterator();
			User user = null;
			while (iterator.hasNext()) {
				user = (User) iterator.next();
				// Entries that are null or have an empty id are skipped.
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
						// The user's sessions are invalidated right after the capability is
						// removed, so the revoked access does not stay live in an open session.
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

}
