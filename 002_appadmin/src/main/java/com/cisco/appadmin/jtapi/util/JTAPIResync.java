package com.cisco.appadmin.jtapi.util;

import com.cisco.appadmin.ccmconfig.util.CCMConstants;
import com.cisco.appadmin.ccmconfig.util.CCMUtil;
import com.cisco.appadmin.jtapi.bean.JTAPIResyncBean;
import com.cisco.appadmin.jtapi.bean.JTAPITriggerCCMDataBean;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.Node;
import com.cisco.config.ConfigException;
import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.CCMApplicationUserSOAPAdmin;
import com.cisco.config.axl.CCMCTIRoutePointSOAPAdmin;
import com.cisco.config.axl.CCMLineSOAPAdmin;
import com.cisco.config.axl.CCMPhoneSOAPAdmin;
import com.cisco.config.axl.DuplicateValueAXLException;
import com.cisco.crs.jtapi.JTAPICallControlGroupConfig;
import com.cisco.crs.jtapi.JTAPIProviderConfig;
import com.cisco.crs.jtapi.JTAPITriggerConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

// Synchronises the JTAPI provider users, their associated devices and the telephony
// triggers with Unified CM.
@Scope("prototype")
@Service(value = "telephonyTriggerService")
@Lazy
public class JTAPIResync implements JTAPICallConstants, CCMConstants
{
	public static final String RESOURCE_BUNDLE = "com.cisco.appadmin.text.resources.JTAPIRB";
	public static final String CONFIGNAME = "wfjtapi";
	
	private CCMApplicationUserSOAPAdmin userAdmin;
	private CCMPhoneSOAPAdmin phoneAdmin;
	private CCMCTIRoutePointSOAPAdmin rpAdmin;
	private CCMLineSOAPAdmin lineAdmin;
    
	public static final String DEFAULT_CCM_FIRSTNAME = "crs";
	public static final String DEFAULT_CCM_LASTNAME = "user";
	public static final String DEFAULT_CCM_EMAIL = "help@mail.example";
	
	public static final String DEFAULT_CCM_PIN = "12345";
	
	/**
	 * Values 4 and 5 are also used by USER_NOT_FOUND and DEVICES_NOT_ASSOCIATED, so a bare int
	 * code does not say which set it belongs to.
	 */
	public static final int 
		ROUTE_POINT_CREATED = 1,
		ROUTE_POINT_CREATED_FAILED = 2,
		ROUTE_POINT_NOT_FOUND = 3,
		ROUTE_POINT_DN_CREATED = 4,
		ROUTE_POINT_DN_CREATE_FAILED = 5,
		ROUTE_POINT_DN_NOT_FOUND = 8,
		ROUTE_POINT_UPDATED = 9,
		ROUTE_POINT_UPDATE_FAILED = 10;

	public static final int USER_NOT_FOUND = 4;
	public static final int DEVICES_NOT_ASSOCIATED = 5;
	
	// JTAPI User Status and devices
	private ArrayList resultsList = new ArrayList();
	private Hashtable devicesAssWithUsersList = new Hashtable();
		
	// Telephony Trigger Status message
	private HashMap statusMessages = new HashMap();
	private List<TelephonyTriggerResult> triggerResultList = null;
	
	private String ccmUsername = "";
	private String ccmDecryptedPassword = "";
	
	private String previousUserPrefix = "";
	
	// constants for the requirement and successful client install message
	public static final String ACTION_REQ = "action";
	public static final String SYNC_REQ = "jtapi.sync";
	public static final String CHECK_REQ = "jtapi.check";
	public static String successfulClientInstall = "<b>" + "For the changes to take effect, please restart the" +
    												" Cisco Unified CCX Engine.</b>";
	
	/**
	 * The bean has prototype scope, so each instance gets its own AXL handles and its own result
	 * lists and maps.
	 */
	public JTAPIResync()
	{
		triggerResultList = new ArrayList<TelephonyTriggerResult>(2);
		AppAdminUtil.log("JTAPIResync.JTAPIResync() - Calling CCMApplicationUserSOAPAdmin.getHandle()");
		userAdmin = CCMApplicationUserSOAPAdmin.getHandle();
		AppAdminUtil.log("JTAPIResync.() - Calling CCMCTIRoutePointSOAPAdmin.getHandle()");
		rpAdmin = CCMCTIRoutePointSOAPAdmin.getHandle();
		AppAdminUtil.log("JTAPIResync.() - Calling CCMLineSOAPAdmin.getHandle()");
		lineAdmin = CCMLineSOAPAdmin.getHandle();
		AppAdminUtil.log("JTAPIResync.() - Calling CCMPhoneSOAPAdmin.getHandle()");
		phoneAdmin = CCMPhoneSOAPAdmin.getHandle();
		
	}

	public JTAPIResyncBean syncJTAPI(HttpServletRequest req, boolean resync, Map<String, List<String>> devicesAssWithUsers)
	{
		// Each caller list is copied, so later changes to this table leave the caller's lists
		// untouched.
		devicesAssWithUsersList.clear();
		// copy the contents of devicesAssWithUsers into devicesAssWithUsersList
		for (Map.Entry<String, List<String>> entry : devicesAssWithUsers.entrySet())
		{
			devicesAssWithUsersList.put(entry.getKey(), new ArrayList<String>(entry.getValue()));
		}

		JTAPIResyncBean resyncBean = syncJTAPI(req, resync);
		
		return resyncBean;
	}
	
	/**
	 * Returns true if any inner map holds exactly " Does not exist", leading space included. A
	 * null argument gives false.
	 */
	private boolean isCCMDataInvalid(HashMap statusMessages)
	{
		boolean ccmDataInvalid = false;
		
		if (statusMessages != null)
		{
			Iterator it = statusMessages.keySet().iterator();
				
			while(it.hasNext())
			{
				HashMap ccmStatusMap = (HashMap) statusMessages.get(it.next());
				
				if (ccmStatusMap.containsValue(" Does not exist"))
				{
					ccmDataInvalid = true;
				}
			}
		}
		
		return ccmDataInvalid;
	}
	
	public boolean resyncJTAPIUsers(HttpServletRequest req, boolean resync)
	{
		HttpSession session = req.getSession();
		if (session != null)
		{
			session.setAttribute("jtapiresult", resultsList);
		}

		// Clear previous contents from the previous list
        resultsList.clear();
        devicesAssWithUsersList.clear();
        return resyncJTAPIUsers(resync);
	}
	
	private boolean resyncJTAPIUsers(boolean resync)
	{
		// A set drops duplicate status lines, and their order in resultsList is not kept.
		HashSet usersStatusList = new HashSet();
		boolean resyncNeeded = false;
		
		// This local hides the field of the same name, and the field is not changed here.
		String previousUserPrefix = null;
		String previousPassword = null;

		JTAPIProviderConfig jtapiProviderConfigObj = null;
		
		ArrayList createdUsers = new ArrayList();

		try
		{
			try
			{
				jtapiProviderConfigObj = JTAPIProviderConfig.getJTAPIProviderConfig();
			}
			catch (ClassNotFoundException ce)
			{
				AppAdminUtil.log("JTAPIResync.resyncJTAPIUsers() - JTAPIProviderConfig class not found "
						+ ce.getMessage(), ce);
			}
			catch (IOException ioe)
			{
				AppAdminUtil.log("JTAPIResync.resyncJTAPIUsers() - IO Error occured during object import "
						+ ioe.getMessage(), ioe);
			}
			catch (ConfigException ce)
			{
				AppAdminUtil.log("JTAPIResync.resyncJTAPIUsers() - Config Error Occured "
						+ ce.getMessage(), ce);
			}
			
			// If loading failed above, jtapiProviderConfigObj is null here and the outer catch
			// ends the run, returning false.
			previousUserPrefix = jtapiProviderConfigObj.getUserID();
			previousPassword = jtapiProviderConfigObj.getPassword();
			
			AppAdminUtil.log("JTAPIResync.resyncJTAPIUsers() - userAdmin=" + userAdmin);
			Iterator nodeList = Cluster.getCluster().getNodes();
			
			while(nodeList.hasNext())
			{
		    	Node node = (Node)nodeList.next();
		    	int nodeId = node.getId();
		    	
		    	AppAdminUtil.log("JTAPIResync.resyncJTAPIUsers() - NodeID : " + nodeId);
		    	
			    // Users are checked and created only for Unified CCX nodes.
			    if(!AppAdminUtil.isCRSServer(nodeId))
			    {
			    	AppAdminUtil.log("JTAPIResync.resyncJTAPIUsers() - NodeID : " + nodeId + " not a Cisco Unified CCX Node.");
			    	continue;
			    }
			    
			    String prevJtapiUser = null;
				// With a null or empty prefix no user is checked on any node, and the result reads
				// "No Unified CM Telephony Users found".
				if (previousUserPrefix != null && !previousUserPrefix.equals(""))
				{
					// There is one user per node, for example prefix "jtapi" on node 2 gives
					// "jtapi_2".
					prevJtapiUser = previousUserPrefix + "_" + nodeId;
					AppAdminUtil.log("JTAPIResync.resyncJTAPIUsers() - prevJtapiUser=" + prevJtapiUser);

					String userXML = userAdmin.getUser(prevJtapiUser);
					AppAdminUtil.log("JTAPIResync.resyncJTAPIUsers() - userXML=" + userXML);
				    // An existing user counts as Ok, and the devices recorded for it are the ones
				    // Unified CM already associates.
				    if (userXML != null)
				    {
				    	usersStatusList.add(prevJtapiUser + " -- Ok");
				    	ArrayList assDevicesfromCCM = userAdmin.getAssociatedDevices(userXML);
				    	AppAdminUtil.log("JTAPIResync.resyncJTAPIUsers() - jtapiUser =" + prevJtapiUser + "  assDevicesfromCCM=" + assDevicesfromCCM);
				    	 
				    	devicesAssWithUsersList.put(prevJtapiUser,assDevicesfromCCM);
				    	continue;
				    }
				    else
				    if (resync == true)
				    {
				    	// 0 means the user was added, 1 marks a failure reported below, and 2
				    	// means the CTI group step failed.
				    	int addUser = 0;
					    // JTAPI provider not in the CCM: create it.
						AppAdminUtil.log("JTAPIResync.resyncJTAPIUsers - Creating new JTAPI Provider Entry for " + prevJtapiUser);
			            
			            try 
			            {
			            	addUser = userAdmin.addUser(prevJtapiUser, previousPassword);
			            	AppAdminUtil.log("JTAPIResync.resyncJTAPIUsers - after addUser " + addUser);

			            	if (addUser == 0) 
			            	{
						        // A user counts as Created only if it can also be put in the CTI
						        // group.
						        String pkidForUser = CCMUtil.getUserPkid(prevJtapiUser);
						    	if (CCMUtil.addUserToCTIGroup(pkidForUser)) 
						    	{
			                        AppAdminUtil.log("JTAPIResync.resyncJTAPIUsers - Added User :" + prevJtapiUser);
			                        createdUsers.add(prevJtapiUser);
			                        
									String pwdMsg = "";
	                        
			                        usersStatusList.add(prevJtapiUser + " -- Created" + pwdMsg);
			                        
			                        // The new user gets the CTI ports of this node plus every
			                        // trigger device.
			                        ArrayList assDevices = getAllDevicesFromLDAP(nodeId);
			                        updateUserWithAssDevices(assDevices, prevJtapiUser);
			                        
			                        devicesAssWithUsersList.put(prevJtapiUser, assDevices);
			                        continue;
			                    }
			            		// Problem in adding user to CTI group
				                else 
				                {
			                        addUser = 2;
			                    }
				            }
			            }
			            catch (DuplicateValueAXLException dvae) 
			            {
			            	AppAdminUtil.log("JTAPIResync.resyncJTAPIUsers - Error: User :" + prevJtapiUser + " : already Exists");
			            	addUser = 1;
			            }
			            catch (AXLException ae) 
			            {
			            	AppAdminUtil.log("JTAPIResync.resyncJTAPIUsers - Error: AXLException :" + ae.getMessage());
			            	addUser = 1;
			            	AppAdminUtil.log("JTAPIResync.resyncJTAPIUsers - after addUser befor end try-catch");
			            }
			            
			            if (addUser == 1)
			            {
				            devicesAssWithUsersList.put(prevJtapiUser, new ArrayList());
				            usersStatusList.add(JTAPIUtil.formatErrorMessage(prevJtapiUser + " -- Could not create"));
			            }
				    }
				    else
				    {
			            // Without resync a missing user gets an empty device list, and the true
			            // return tells the caller a resync is needed.
			            devicesAssWithUsersList.put(prevJtapiUser, new ArrayList());
			            usersStatusList.add(JTAPIUtil.formatErrorMessage(prevJtapiUser +  " not found"));
			            resyncNeeded = true;
			            AppAdminUtil.log("JTAPIResync.resyncJTAPIUsers() - resyncNeeded = " + resyncNeeded );
				    }
				} 
			}
			AppAdminUtil.log("JTAPIResync.resyncJTAPIUsers - after addUser after while");
			
			// This header always comes before the user status lines.
			resultsList.add("<b>Unified CM Telephony Users</b>");
	        
			if (usersStatusList.size() > 0)
			{
				resultsList.addAll(usersStatusList);
			}
			else
			{
				resultsList.add("No Unified CM Telephony Users found");
			}
			AppAdminUtil.log("JTAPIResync.resyncJTAPIUsers - resultsList: " + resultsList.toString());
	    }
	    catch (Exception e) 
	    {
	    	AppAdminUtil.log("JTAPIResync.resyncJTAPIUsers - Error in writing JTAPI Config data.", e);
	    }
	    return resyncNeeded;
	}
	private ArrayList getAllDevicesFromLDAP(int nodeId)
	{
		ArrayList devices = new ArrayList();
		StringTokenizer st = null;

        ArrayList allCtiPGsList = JTAPICallControlGroupUtil.readGroupList(JTAPICallConstants.CHANNEL_CLASS, "Cisco CTI Port");
		AppAdminUtil.log("JTAPIResync.getAllDevicesFromLDAP() - allCtiPGsList=" + allCtiPGsList);

        ArrayList allTriggersList = JTAPITriggerUtil.readTriggerList("Cisco JTAPI Trigger");
        AppAdminUtil.log("JTAPIResync.getAllDevicesFromLDAP() - allTriggersList=" + allTriggersList);

		if (allCtiPGsList != null && allCtiPGsList.size() > 0)
		{
			AppAdminUtil.log("JTAPIResync.getAllDevicesFromLDAP() - past CTI Ports exist.");
			
            Iterator iterator = allCtiPGsList.iterator();
            
            while (iterator.hasNext())
            {
                JTAPICallControlGroupConfig ldapGroupData = (JTAPICallControlGroupConfig) iterator.next();
                
                // Port names come as one comma-separated string per node, for example "p1,,p2"
                // gives p1 and p2, because empty tokens are skipped. A null list adds nothing for
                // that group.
                String portList = ldapGroupData.getChannelDeviceNames(Integer.valueOf(nodeId));
            	
                AppAdminUtil.log("JTAPIResync.getAllDevicesFromLDAP() - ctiports=" + portList);
                if (portList == null)
                {
                	continue;
                }
                
                st = new StringTokenizer(portList, ",");
                while (st !=null && st.hasMoreTokens()) 
                {
                	devices.add(st.nextToken());
                }
            }
		}
		
		AppAdminUtil.log("JTAPIResync.getAllDevicesFromLDAP() - devices=" + devices);

		// Trigger devices are not filtered by node, and the same name can be added more than once.
		if (allTriggersList != null && allTriggersList.size() > 0)
		{
			AppAdminUtil.log("JTAPIResync.getAllDevicesFromLDAP() - past CTI Ports exist.");
			
            Iterator iterator = allTriggersList.iterator();
            
            while (iterator.hasNext())
            {
                JTAPITriggerConfig triggerData = (JTAPITriggerConfig) iterator.next();
                
                if (triggerData == null)
                {
                    AppAdminUtil.log("JTAPIResync.getAllDevicesFromLDAP() - triggerData is Null.");
                    continue;
                }
                JTAPITriggerCCMDataBean triggerCCMDatabean = setTriggerCCMDataBean(triggerData);
                devices.add(triggerCCMDatabean.getDeviceName());
            }
		}
		
		AppAdminUtil.log("JTAPIResync.getAllDevicesFromLDAP() - devices=" + devices);
		return devices;
	}
}
