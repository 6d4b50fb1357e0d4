package com.cisco.appadmin.ldapconfig.ui;
import com.cisco.appadmin.ldapconfig.bean.UserType;
import com.cisco.appadmin.ui.AppAdminController;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.License;
import com.cisco.config.Config;
import com.cisco.uccx.rest.client.RestClientException;
import com.cisco.uccx.rest.util.cuic.CuicUserMgmtRestUtils;
import com.cisco.user.AgentCapability;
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
import com.cisco.util.Properties;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.servlet.http.HttpServletRequest;

public class LDAPSetupController extends AppAdminController {

	private boolean searchOverflow = false;
	private boolean updateDBErrorOccured = false;
	private String updateDBErrorMessage = null;
	private boolean updateUserErrorOccurred = false;
	private String updateUserErrorMessage = null;
	private ArrayList adminUsersList = new ArrayList();
	private ArrayList superUsersList = new ArrayList();
	private ArrayList historicalUsersList = new ArrayList();
	private ArrayList agentUsersList = new ArrayList();

	public UserType[] userType = null;
	private List<String> failedUsersList = new ArrayList();

	/**
	 * Handles adding, editing and removing of CUIC users.
	 * 
	 * @param usersFromUI
	 * @param deletedUsersFromUi
	 * @param userRole
	 */
	private List<String> modifyUsersInCuic(List<String> usersFromUI, List<String> deletedUsersFromUi, CuicUserMgmtRestUtils.UserRole userRole) {
		try {
			if (AppAdminUtil.isCuicReportingEnabled()) {
				// remove the deleted users from CUIC
				List<String> deletedUserIdsInLowerCase = new ArrayList();
				for (String id : deletedUsersFromUi) {
					// Ids are lowercased with the default locale before any CUIC call. The
					// comparison in getDeletedUsers runs earlier, on the ids as decoded.
					deletedUserIdsInLowerCase.add(id.toLowerCase(Locale.getDefault()));
					log("LDAPSetupController:modifyUsersInCuic: added userId in lowercase for Delete from CUIC");
				}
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
			// Ids already collected in failedUsersList are kept. The error flag and message are
			// set for the page to show.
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
		List<String> failedUserIds = new ArrayList<String>(10);
		if (userIdsToDelete != null && userIdsToDelete.size() > 0) {
			log("LDAPSetupController.deleteUsersFromCuic() - userIdsToDelete: " + userIdsToDelete.toString());
		
		    Map<String,List<String>> mapOfUserIdsWithCapabilities = populateUsersIdsWithHigeshtCapability(userIdsToDelete);
		    for (Map.Entry<String, List<String>> me : mapOfUserIdsWithCapabilities.entrySet())
		    {
		    	log("**** Printing the value here" + me.getValue());
		    	log("**** Priting the key here" + me.getKey());
		    }				
		    
		     
		    // Ids still mapped to supervisor or agent capability are passed to addUsers with that
		    // role rather than being deleted.
		    List<String> failedSupervisorUserIds = CuicUserMgmtRestUtils.addUsers(mapOfUserIdsWithCapabilities.get("ROLE_SUPERVISOR"),CuicUserMgmtRestUtils.UserRole.SUPERVISOR);
		    List<String> failedAgentUserIds  = CuicUserMgmtRestUtils.addUsers(mapOfUserIdsWithCapabilities.get("ROLE_AGENT"),CuicUserMgmtRestUtils.UserRole.AGENT);
		    	
		    log("deleteUsersFromCuic failed for supervisors: " + failedSupervisorUserIds);
		    log("deleteUsersFromCuic failed for agents: " + failedAgentUserIds);		    		    	    
		    
		    // After these removals, only ids found under none of the three role keys remain to be
		    // deleted.
		    userIdsToDelete.removeAll(mapOfUserIdsWithCapabilities.get("ROLE_REPORTING"));
		    userIdsToDelete.removeAll(mapOfUserIdsWithCapabilities.get("ROLE_SUPERVISOR"));
		    userIdsToDelete.removeAll(mapOfUserIdsWithCapabilities.get("ROLE_AGENT"));
		    		    		 
		    if (userIdsToDelete.size() > 0)
		    {
		       failedUserIds = CuicUserMgmtRestUtils.deleteUsers(userIdsToDelete);
		    }
		    
			log("LDAPSetupController.deleteUsersFromCuic() - failed users after delete in cuic: "
					+ failedUserIds.toString());
			// Only ids whose delete failed are deactivated, so the result holds ids that failed
			// both steps.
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
		List<String> failedUserIds = new ArrayList<String>(10);
		// An empty or null list returns an empty result without any REST call.
		if (usersToAddOrUpdate != null && usersToAddOrUpdate.size() > 0) {
			failedUserIds = CuicUserMgmtRestUtils.addOrUpdateUsers(usersToAddOrUpdate, userRole);
			log("LDAPSetupController.addOrUpdateUsersInCuic() - failed users: " + failedUserIds.toString());
		} else {
			return failedUserIds;
		}
		return failedUserIds;
	}
	
	/**
	 * Any exception in this method is caught and ignored. If it happens before userType[0] is
	 * assigned, userType stays a one-element array holding null.
	 */
	private void pageset(License lic, String id,String cape) {
	      try {
		String UiD =  URLDecoder.decode(getParameter(id),"UTF-8"); 
		String CAP = getParameter(cape);
		String uCap = getParameter("userCap");  
                 /* Variable which holds the param that specifies whether password entered is minimum 5 chars */
                 String passwordInSufficient = getParameter("pwdIn");
                 // The error attributes are set only when pwdIn equals "true", ignoring case.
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
            		// Historical capability is optional; when it is missing, isIVR and isICD are
            		// simply not set on the request.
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
                 // Telephony, email and organization capabilities are not guarded here. A missing
                 // one ends the method through the outer catch.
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
	 * True only when "setup", after trimming, equals "cluster" exactly, with case counted. A
	 * missing parameter gives false.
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
	 * Splits on backslashes and rebuilds an 8.3-style path. Tokens of 1 to 8 characters are kept,
	 * and longer ones become their first six characters plus "~1". For example, "Program
	 * Files\Cisco" becomes "Progra~1\Cisco\". The result always ends with a backslash.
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

	public String uploadDefaultTraceFileConfig(HttpServletRequest req) {

		log("LDAPSetupController.uploadDefaultTraceFileConfig() - Upload started..............");
		float hardDiskSize = 38f;
		int numTraceFiles = 20;
		float traceFileSize = 3;

		float totaltraceSize = 1.2f;

		StringBuffer ldapResult = new StringBuffer("");

		try {

			// The registry value is in MB and is converted to GB. For example, 40960 becomes 40.
			// Zero or less keeps the 38 GB default.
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
			// When the defaults file cannot be read, nothing is written and the returned string is
			// empty.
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

						// Every property name must parse as an integer GB threshold. Otherwise the
						// outer catch returns the failure message.
						ranges[i] = (new Integer((String) rangeVector
								.elementAt(i))).intValue();

						log("LDAPSetupController.uploadDefaultTraceFileConfig()- Hard Drive Range["
								+ i + "] is:" + ranges[i]);
					}

					// sort the array
					Arrays.sort(ranges);

					// Above the largest threshold, that threshold's value is used. Otherwise the
					// value comes from the threshold ranges[i] with ranges[i] < size <
					// ranges[i+1]. A size equal to a threshold or below the smallest one keeps the
					// 1.2 default.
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

					// The total size in GB becomes a file count of traceFileSize MB each. For
					// example, 1.2 * 1024 / 3 = 409.6, which truncates to 409.
					numTraceFiles = new Float(totaltraceSize
							* (float) 1024/traceFileSize).intValue();
					
					log("LDAPSetupController.uploadDefaultTraceFileConfig()- numTraceFiles:"
							+ numTraceFiles);
				}

				Properties mivrproperties = readProperties("system.MIVR.properties");

				synchronized (mivrproperties) {
					mivrproperties.setProperty("NumTraceFiles", new String("" +
						 numTraceFiles));
					Float tracefloatValue = new Float(traceFileSize);
          				int traceValue = tracefloatValue.intValue();
          				// The size is written in bytes, so 3 MB becomes 3 * 1024 * 1024 = 3145728.
          				mivrproperties.setProperty("TraceFileSize", new String("" +  traceValue*1024*1024));
				}

				log("LDAPSetupController.uploadDefaultTraceFileConfig()- Cfg Mgr update, uploading to LDAP.");

				// Both trace properties are written to the cluster copy of system.MIVR.properties
				// in one update.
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
	 * Returns null when the file cannot be read; the error is only logged.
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
	 * Both iterators are consumed by the search. Entries must be Strings and are compared after
	 * trimming both sides. Admin users are checked first. Any exception, such as a null
	 * compareUser, gives false.
	 */
	private boolean checkUserExists(String compareUser, Iterator adminUsers,
			Iterator supervisorUsers) {
		String user = null;
		try {
			// when no admin user matches, go on with the supervisor users
			adminCheck: {
				if (adminUsers != null && adminUsers.hasNext()) {
					do {
						// Reaching the end of the admin users with no match leaves the labeled
						// block and moves on to the supervisor users.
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

	/**
	 * Each list is read only when it is null or empty, so lists already loaded are not read again.
	 * Exceptions are logged and rethrown unchanged.
	 */
	private void initAdminSupervisorUsers() throws UserIOException,
			UserException, Exception {
		try {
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
}
