package com.cisco.appadmin.ldapconfig.ui;
import com.cisco.appadmin.icd.util.ICDUtil;
import com.cisco.appadmin.ldapconfig.bean.UserType;
import com.cisco.appadmin.ldapconfig.util.UccxInvalidateSessionHelper;
import com.cisco.appadmin.ui.AppAdminController;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.License;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.cluster.config.AppAdminSetupConfig;
import com.cisco.uccx.rest.client.RestClientException;
import com.cisco.uccx.rest.util.cuic.CuicUserMgmtRestUtils;
import com.cisco.user.AdministratorCapability;
import com.cisco.user.AgentCapability;
import com.cisco.user.Capability;
import com.cisco.user.DuplicateCapabilityException;
import com.cisco.user.HistoricalCapability;
import com.cisco.user.SupervisorCapability;
import com.cisco.user.User;
import com.cisco.user.UserException;
import com.cisco.user.UserIOException;
import com.cisco.user.UserNotFoundException;
import com.cisco.util.ResourceBundle;
import com.cisco.wf.admin.iaq.AgentData;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;
import com.cisco.wf.admin.iaq.TeamData;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.servlet.http.HttpServletRequest;

public class LDAPSetupController extends AppAdminController {

    /**
     * Set when the DB configuration cannot be read while sorting users by role. The message comes
     * from the ldapsetup.error.generic resource key.
     */
    private boolean updateUserErrorOccurred = false; 
    private String updateUserErrorMessage = null;
    
    public UserType[] userType = null;
    private boolean CallManagerChangedFlag = false;
    
    private void updateUsersCapability(String[] users, String cap) throws UserIOException, UserException {        
        int i = 0;
        String uId = null;
        // Arrays.asList gives a fixed-size view of the array, and a null array throws
        // NullPointerException here.
        List tempArray = Arrays.asList(users);
        List<String> listOfUsersToBeInvalidated = new ArrayList<String>(); 
        log("LDAPSetupController.updateUsersCapability() - arraySize " + tempArray.size() + " Capability " + cap );
        try {
            //for selected users, add the requested capability
            for(i=0 ; i < tempArray.size() ; i++) {
                uId = (String)tempArray.get(i);
                // The id is queued for session invalidation as received, before any URL decoding.
                // Users whose capability already exists are taken off this list again in the
                // duplicate handlers below.
                listOfUsersToBeInvalidated.add(uId);
                //user ids are URL encoded except for the historical capability
                if(!"ldapsetup.hist.cap".equals(cap)) {
                	uId = URLDecoder.decode(uId, "UTF-8");
                }
                User selectedUser = User.getUserById(uId); 
                // "Administrator" is accepted as well as the ldapsetup key. A null user or an
                // unrecognised cap adds nothing, yet the id stays in the invalidation list.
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
                        // The user is read again after the add, and the historical capability is
                        // taken from that fresh object. Both IVR and ACD reporting are then
                        // enabled and committed. When the add throws a duplicate, these defaults
                        // are not reapplied.
                        selectedUser = null;
                        selectedUser = User.getUserById(uId);
                        // Sets up the IVRReporting and ACDReporting by default
                        HistoricalCapability h = (HistoricalCapability)selectedUser.getCapability(HistoricalCapability.class);
                        h.setIVRReporting(true);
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
            // Sessions are invalidated only if the whole loop finishes. A UserNotFoundException or
            // UserException for any user ends the loop and skips invalidation for everyone, and it
            // is only logged. UserIOException is rethrown, and any other exception is dropped
            // silently.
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
        log("LDAPSetupController.getUserCapabilities " + userCapabilities);
        // A null argument throws NullPointerException. split drops trailing empty entries: "a,b,"
        // gives {"a","b"}, while "" gives a one-element array holding "".
        return userCapabilities.split(",");
    }
    
    private String ConstructUserList(HttpServletRequest request) {
        License lic = Cluster.getCluster().getLicense(); 
        int deploymentType = lic.getDeploymentType();
        String tableValue = null;
        AppAdminUtil.log("LdapSetupController.ConstructUserList() - starts ");
        
        // Deployment type 1 fills a missing row count itself and shows no delete column. Any other
        // type expects counter to be set and offers deletion outside wizard mode.
        if( deploymentType == 1 ) {
            if (request.getAttribute("counter") == null) {
                constructAdminSupervisorUsers();
            }
            
            // Unboxing needs the counter attribute to be present; if it is still null here, this
            // throws NullPointerException.
            int size = (Integer) request.getAttribute("counter");
            AppAdminUtil.log("user_maintenance.jsp::size :: " + size);
            ResourceBundle rb = getResourceBundle();
            // This local shadows the public userType field.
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

                // The wizard flag is carried into the detail links only when the parameter is
                // exactly "true".
                String wizard = (request.getParameter("wizard") != null) ? request.getParameter("wizard") : "";
                String parameter = "";

                if (wizard.equals("true")) {
                    parameter = "&wizard=true";
                }
                AppAdminUtil.log("LdapSetupController.ConstructUserList() - parameter: " + parameter);

                // With size 0 the value and URL arrays stay null and are passed to constructTable
                // as null.
                if (size > 0) {
                    values = new String[size][headers.length];
                    valueURLs = new String[size][headers.length];
                    // userType must hold at least size entries, or this loop throws
                    // ArrayIndexOutOfBoundsException.
                    for (i = 0; i < size; i++) {
                        values[i][0] = "/appadmin/images/user.gif";
                        values[i][1] = userType[i].getuserId();
                        values[i][2] = userType[i].getfirstName();
                        values[i][3] = userType[i].getlastName();
                        values[i][4] = userType[i].getuserCapability();
                        try{
                            // All five cells link to the same detail page. Only the user id is
                            // URL-encoded; the capability and wizard parameter are appended as
                            // they are.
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
            // Nothing fills counter on this path, so it must already be set on the request or the
            // unboxing throws NullPointerException.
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
                
                // There is one icon column, headed by the localized delete label, with one
                // deleteUser link per row.
                String[] iconHeaders = new String[1];
                iconHeaders[0] = rb.getString("ldapsetup.button.delete");
                int[] icons = new int[1];
                icons[0] = 1;
                int i = 0;
                
                if(size > 0) {
                    values = new String[size][headers.length];
                    valueURLs = new String[size][headers.length];
                    iconURLs = new String[size][iconHeaders.length];
                    for(i=0 ; i < size ; i++) {
                        values[i][0] = "/appadmin/images/user.gif";
                        String userName = userType[i].getuserId();
                        // Single quotes are escaped so the id can sit inside the single-quoted
                        // JavaScript argument of deleteUser; for example O'Neil becomes O\'Neil.
                        // The escaped form is also what column 1 displays, while the detail URL
                        // below encodes the unescaped id.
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
                
                // In wizard mode the delete column is left out, so the icon arrays built above go
                // unused.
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
        boolean isTeamsUpdationSuccess = false;
        List<Integer> failedTeamIds = new ArrayList<Integer>(teamids.length);
        boolean success = false;
        List<String> liveDataUsersList = null;
        // Every team is attempted even after a failure, so one bad team does not block the rest.
        // An empty teamids array returns true, and a null one throws at the list allocation above.
        for (int l = 0; l < teamids.length; l++) {

            TeamData teamData = iaqConfig.getTeamData(teamids[l]);
            if (teamData != null) {
                // For the agent's own assigned team no live data user is removed
                liveDataUsersList = ((teamids[l].intValue() == agentData.getAssignedTeamID()) ? Collections.emptyList()
                        : Collections.singletonList(agentData.getUserID()));

                success = iaqConfig.notifySupervisorUnAssignForTeam(liveDataUsersList,
                        Collections.singletonList(agentData.getUserID()), teamData.getDescName());

                // A team whose notification fails or whose data is missing is recorded, and any
                // such entry makes the method return false.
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
        Map<String, List<String>> mapOfUserIdsWithCapabilities = populateUsersIdsWithHigeshtCapability(pUserIDsWithSupervisorCapabilityAdded);
        try {
            // The reporting list is sent first, so a RestClientException there skips the
            // supervisor call. Ids whose highest role is agent alone are not sent.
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
    	Map<String, List<String>> mapOfUserIdsWithCapabilities = populateUsersIdsWithHigeshtCapability(pUserIDsWithSupervisorCapabilityAdded);
    	try {
			// Deletion is reported by adding each user again under the role that remains:
			// reporting users as REPORTING_ADMIN, the rest as AGENT. Users who still hold both
			// supervisor and agent roles are not sent.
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
			// A UserException for one id stops this loop. Ids processed before it stay in their
			// lists, and all three keys are still put in the map.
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
		User userById = User.getUserById(userID,true);
		List<String> roleList = dbConfiguration.getCapabilities(userById);
		log(userID + " role list is " + roleList);
		// Each id lands in at most one list, by precedence: ROLE_REPORTING, then ROLE_SUPERVISOR
		// together with ROLE_AGENT, then ROLE_AGENT alone. A supervisor without ROLE_AGENT is in
		// none. For example, "JSmith" with [ROLE_SUPERVISOR, ROLE_AGENT] adds "jsmith" to the
		// supervisor list. Lowercasing uses the JVM default locale, so the result can differ
		// between locales.
		if(roleList.contains("ROLE_REPORTING"))
			userIdsWithHistoricalCapabilities.add(userID.toLowerCase(Locale.getDefault()));
		else if(roleList.contains("ROLE_SUPERVISOR") && roleList.contains("ROLE_AGENT"))
			userIdsWithSupervisorCapabilities.add(userID.toLowerCase(Locale.getDefault()));
		else if(roleList.contains("ROLE_AGENT"))
			userIdsWithAgentCapabalities.add(userID.toLowerCase(Locale.getDefault()));
	}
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
