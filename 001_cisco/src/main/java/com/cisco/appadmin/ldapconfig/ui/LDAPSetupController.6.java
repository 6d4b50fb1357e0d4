package com.cisco.appadmin.ldapconfig.ui;
import com.cisco.appadmin.icd.util.ICDUtil;
import com.cisco.appadmin.jtapi.util.JTAPIUtil;
import com.cisco.appadmin.ldapconfig.bean.UserType;
import com.cisco.appadmin.ui.AppAdminController;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.License;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.cluster.config.AppAdminSetupConfig;
import com.cisco.user.AuthenticationFailedException;
import com.cisco.user.Capability;
import com.cisco.user.ServerNotAvailableException;
import com.cisco.user.ServiceNotAvailableException;
import com.cisco.user.TimeoutException;
import com.cisco.user.User;
import com.cisco.user.UserException;
import com.cisco.user.UserIOException;
import com.cisco.util.RegistryProperties;
import com.cisco.wf.admin.iaq.AgentData;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;
import com.cisco.wf.admin.iaq.util.NotifyRemoteRsrcMgr;

import java.io.IOException;
import java.net.InetAddress;
import java.sql.SQLException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import javax.servlet.http.HttpServletRequest;

public class LDAPSetupController extends AppAdminController {

    private boolean updateUserErrorOccurred = false;
    private String updateUserErrorMessage = null;
    private ArrayList cmUsers = new ArrayList();
        	
    // List of users with Administrator capability
    private ArrayList adminUsersList = new ArrayList();
    private ArrayList superUsersList = new ArrayList();
    private ArrayList historicalUsersList = new ArrayList();
    private ArrayList agentUsersList = new ArrayList();

   
    public UserType userType[] =  null;
    private int deploymentType = 0;


    public String initializeConfigurationProfile(String setupProcess) throws Exception {
        String longPath = null;
        boolean bSetup = false, setSetupFlag = true;
        StringBuffer ldapResult = new StringBuffer("");
        if (setupProcess != null && setupProcess.trim().equals("cluster")) {
            bSetup = true;
        } else {
            bSetup = false;
        }
        
        try{
        	// A failure here is only logged and does not stop the initialization.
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
        // Node id 0 holds the cluster-wide setup state. An existing record is switched to DONE,
        // and a missing one is created already in DONE.
        try {
            appadminconfig = AppAdminSetupConfig.getAppAdminSetupConfig(0);
            appadminconfig.setSetupState("DONE");
            appadminconfig.replace();
            log("LDAPSetupController.initializeConfigurationProfile() - User Configuration Done...................");
            // The completion message is added only when the record already existed, so the first
            // creation returns an empty string.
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
     * Maps each AXL failure type to an error code in the request. Any other UserIOException also
     * sets the instance error fields and uses the localized message as the code.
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
     * Wraps the exception in a new one of the same type, so instanceof checks such as those in
     * setAXLErrorMsg still map it to the same code.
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
     * Returns 0 when the registry key or value is missing or is not an integer.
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
	 * Returns false as soon as any old host resolves to an address in the new cluster's host set,
	 * so one shared node means the cluster has not changed. An empty old list, or one where no
	 * host resolves, reports a change.
	 */
	private boolean hasCallManagerChanged(String oldUnparsedCCMHosts, String newUnparsedCCMHosts) {
		boolean changed = true;
		String ccmParsedHosts[] = AppAdminUtil.parseString(oldUnparsedCCMHosts, ",");
		HashSet ccmClusterHosts = JTAPIUtil.getCCMClusterHosts(newUnparsedCCMHosts);
		for (int i = 0; i < ccmParsedHosts.length; i++) {
		    try {	    
		        // This lookup may query DNS. A host that cannot be resolved is logged and skipped
		        // rather than counted as a match.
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
	
	public UserType[] getuserData() 
	{
		return userType;
	}
	
	
	/**
	 * Reads sort_by and sort_dir from the request. "up" passes true to sortData, which reverses
	 * the collated order. Any other or missing pair falls back to user id with no reversal.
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
	 * Sorts userType in place by the column code "1" to "4". Each compare takes a Collator for the
	 * default locale, so ordering follows that locale rather than raw character codes. An unknown
	 * code leaves the order unchanged before the optional reversal.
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
	    // Arrays.asList gives a view backed by userType, so reversing the list reverses the array
	    // itself.
	    if (reverse) {
	    	List<UserType> list = Arrays.asList(userType);
	    	Collections.reverse(list);
	    }
	  }

	
	/**
	 * Keeps in each capability list only the users also found in cmUsers, reordered to follow
	 * cmUsers. Matching relies on User.equals. Each cmUsers entry adds at most one match per list.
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
	    		// The role iterators are recreated for every cmUsers entry, because each search
	    		// has to start from the head of its list.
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
	    		
	    	// The lists are cleared only after every match is collected, so an exception during
	    	// matching leaves them as they were.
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
	 * Returns false, with updateUserErrorOccurred and updateUserErrorMessage set, when the update
	 * is refused or fails.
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
        
        // Deployment type 1 refuses to drop Supervisor from a user who is primary supervisor of
        // any team. The check runs before any write, so nothing is changed in that case.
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
					if (allAgents[i].getUserID().equals(uId))
					{					
						if(isSuperCapAssigned)
						{					
							log("LDAPSetupController.updateCapabilities() - Supervisor found: " + uId);
							// The existing comments in this block treat type 2 as supervisor and
							// type 1 as agent. Only records whose type actually changes are saved
							// and reported.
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
									// The secondary-supervisor team ids are read before the type
									// is reset, and they drive both notifications below.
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
										// A failed CUIC permission update flags the error but does
										// not undo the saved agent change or stop the loop.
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
			// A single changed agent is announced on its own, while several are sent as one batch.
			if(changedAgents != null && changedAgents.size() > 0) {
				if(changedAgents.size() == 1) {
					NotifyRemoteRsrcMgr.notifyResourceChange(2, (String)changedAgents.get(0), true);
				} else {
					NotifyRemoteRsrcMgr.notifyUpdateRsrcs(2, false, changedAgents, true);
				}
			}
		}
		// The agent records above are written before this check, so they keep their new types even
		// when this returns false.
		if(!isSaved) {
			updateUserErrorOccurred =  true;
			updateUserErrorMessage = getResourceBundle().getString("ldapsetup.error.generic");
			return false;
		}
	  log("LDAPSetupController.updateCapabilities() - Users saved...");
	  return  isSaved;
	}
	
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

}
