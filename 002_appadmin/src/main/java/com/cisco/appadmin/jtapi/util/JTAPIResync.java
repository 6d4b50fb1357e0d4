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
import com.cisco.appadmin.jtapi.bean.JTAPICallControlGroupCCMDataBean;
import com.cisco.config.axl.AXLCTIRoutePoint;
import com.cisco.config.axl.AXLLine;
import org.w3c.dom.Element;
import com.cisco.appadmin.systemparams.util.SystemParameterSecurityService;
import com.cisco.cluster.ClusterException;
import com.cisco.jtapiclient.JtapiClientInstallException;
import java.net.UnknownHostException;
import com.cisco.config.axl.AXLPhone;
import com.cisco.config.axl.util.XMLUtil;
import java.util.Set;

// Synchronises the JTAPI provider users, their associated devices and the telephony
// triggers with Unified CM.
@Scope("prototype")
@Service(value = "telephonyTriggerService")
@Lazy
public class JTAPIResync implements JTAPICallConstants, CCMConstants
{
	public static final String RESOURCE_BUNDLE = "com.cisco.appadmin.text.resources.JTAPIRB";
	public static final String CONFIGNAME = "wfjtapi";
	
	/**
	 * AXL admin handles for application users, CTI ports (phones), CTI route points and lines.
	 * They are fetched once in the constructor and used by every check and repair step of this
	 * instance.
	 */
	private CCMApplicationUserSOAPAdmin userAdmin;
	private CCMPhoneSOAPAdmin phoneAdmin;
	private CCMCTIRoutePointSOAPAdmin rpAdmin;
	private CCMLineSOAPAdmin lineAdmin;
    
	public static final String DEFAULT_CCM_FIRSTNAME = "crs";
	public static final String DEFAULT_CCM_LASTNAME = "user";
	public static final String DEFAULT_CCM_EMAIL = "help@mail.example";
	
	public static final String DEFAULT_CCM_PIN = "12345";
	
	/**
	 * Outcome codes for TelephonyTriggerResult. Codes 1 to 3, 9 and 10 go to setRoutePointStatus;
	 * codes 4, 5 and 8 go to setLineStatus. USER_NOT_FOUND and DEVICES_NOT_ASSOCIATED reuse the
	 * values 4 and 5, which causes no clash because those are passed to a different setter.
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

	/**
	 * Passed only to setDeviceAssociationStatus, by resyncJTAPI, when a per-node user is missing
	 * or does not have the trigger's device.
	 */
	public static final int USER_NOT_FOUND = 4;
	public static final int DEVICES_NOT_ASSOCIATED = 5;
	
	// JTAPI User Status and devices
	private ArrayList resultsList = new ArrayList();
	/**
	 * Maps each per-node JTAPI user name (prefix + "_" + node id) to an ArrayList of the device
	 * names associated with it on CM. It is filled by resyncJTAPIUsers or copied in by the
	 * syncJTAPI overload. resyncJTAPI only reads it. compareCTIPortGroup removes deleted ports
	 * from the stored lists and replaces lists with unions that include new or newly associated
	 * ports.
	 */
	private Hashtable devicesAssWithUsersList = new Hashtable();
		
	// Telephony Trigger Status message
	private HashMap statusMessages = new HashMap();
	/**
	 * Holds one TelephonyTriggerResult per non-null trigger, appended by resyncJTAPI in trigger
	 * order. syncJTAPI clears resultsList and statusMessages but not this list.
	 */
	private List<TelephonyTriggerResult> triggerResultList = null;
	
	private String ccmUsername = "";
	private String ccmDecryptedPassword = "";
	
	/**
	 * The last JTAPI user prefix read from the provider config by getUserPrefix or
	 * readJTAPIConfig; a failed read keeps the previous value. resyncNodeSpecificJTAPIData builds
	 * user names from it. resyncJTAPIUsers declares a local variable with the same name and does
	 * not update this field.
	 */
	private String previousUserPrefix = "";
	
	// constants for the requirement and successful client install message
	public static final String ACTION_REQ = "action";
	public static final String SYNC_REQ = "jtapi.sync";
	public static final String CHECK_REQ = "jtapi.check";
	/**
	 * Bold notice appended, through formatErrorMessage, to the report line of each node whose
	 * client install passes the second version check in resyncJTAPIClient.
	 */
	public static String successfulClientInstall = "<b>" + "For the changes to take effect, please restart the" +
    												" Cisco Unified CCX Engine.</b>";
	
	/**
	 * Gives the trigger result list an initial capacity of two and obtains the four AXL handles
	 * used by every later call on this instance.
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

	/**
	 * Uses a device association map supplied by the caller instead of reading it from CM, then
	 * runs the normal trigger sync. Each list is copied into a new ArrayList because
	 * compareCTIPortGroup removes entries from the stored lists and replaces them, which would
	 * otherwise change the caller's map. The map must not be null. An empty map makes every
	 * per-node user count as not found in resyncJTAPI.
	 */
	public JTAPIResyncBean syncJTAPI(HttpServletRequest req, boolean resync, Map<String, List<String>> devicesAssWithUsers)
	{
		devicesAssWithUsersList.clear();
		// copy the contents of devicesAssWithUsers into devicesAssWithUsersList
		for (Map.Entry<String, List<String>> entry : devicesAssWithUsers.entrySet())
		{
			devicesAssWithUsersList.put(entry.getKey(), new ArrayList<String>(entry.getValue()));
		}

		return syncJTAPI(req, resync);
	}
	
	/**
	 * Returns true when any per-device or per-group status map from JTAPIUtil.refreshJTAPI holds
	 * the exact value " Does not exist", leading space included. For example, {"RP1" -> {attr -> "
	 * Does not exist"}} yields true. A null outer map, or inner maps holding only other values,
	 * yield false.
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
	
	/**
	 * Publishes resultsList in the session before clearing it. The attribute refers to the same
	 * list object, so anything reading it sees the user lines as they are added. The device map is
	 * cleared so that the private overload rebuilds it from CM. That overload's result is
	 * returned: true when a user is missing and resync is false.
	 */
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
	
	/**
	 * For each node that passes isCRSServer, looks up the user prefix + "_" + node id on CM. A
	 * found user is reported Ok and its associated devices are recorded. In resync mode a missing
	 * user is created, added to the CTI group and given the node's port and trigger devices;
	 * otherwise it is reported as not found. Returns true only for a missing user in check mode.
	 * For prefix "jtapi" and nodes 1 and 2 the names are jtapi_1 and jtapi_2. With an empty prefix
	 * no user is checked, and the report says no users were found.
	 */
	private boolean resyncJTAPIUsers(boolean resync)
	{
		// A set, so identical status lines collapse into one. The lines reach resultsList in the
		// set's iteration order, not in node order.
		HashSet usersStatusList = new HashSet();
		boolean resyncNeeded = false;
		
		String previousUserPrefix = null;
		String previousPassword = null;

		JTAPIProviderConfig jtapiProviderConfigObj = null;
		
		ArrayList createdUsers = new ArrayList();

		try
		{
			try
			{
				// If this load throws one of the caught exceptions, the config stays null and the
				// getUserID call below throws. The outer catch then logs the exception, the method
				// returns false, and no user lines are added to resultsList.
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
			
			// The stored password is used only when a missing user has to be created.
			previousUserPrefix = jtapiProviderConfigObj.getUserID();
			previousPassword = jtapiProviderConfigObj.getPassword();
			
			AppAdminUtil.log("JTAPIResync.resyncJTAPIUsers() - userAdmin=" + userAdmin);
			Iterator nodeList = Cluster.getCluster().getNodes();
			
			while(nodeList.hasNext())
			{
		    	Node node = (Node)nodeList.next();
		    	int nodeId = node.getId();
		    	
		    	AppAdminUtil.log("JTAPIResync.resyncJTAPIUsers() - NodeID : " + nodeId);
		    	
			    // Only nodes accepted by isCRSServer get a per-node user. Other nodes add nothing
			    // to the report or to the device map.
			    if(!AppAdminUtil.isCRSServer(nodeId))
			    {
			    	AppAdminUtil.log("JTAPIResync.resyncJTAPIUsers() - NodeID : " + nodeId + " not a Cisco Unified CCX Node.");
			    	continue;
			    }
			    
			    String prevJtapiUser = null;
				if (previousUserPrefix != null && !previousUserPrefix.equals(""))
				{
					// With prefix "jtapi" on node 3 this gives "jtapi_3", the same name
					// resyncJTAPI and compareCTIPortGroup look up in the device map.
					prevJtapiUser = previousUserPrefix + "_" + nodeId;
					AppAdminUtil.log("JTAPIResync.resyncJTAPIUsers() - prevJtapiUser=" + prevJtapiUser);

					// A null result means the user does not exist on CM. Otherwise the returned
					// user XML is parsed for its associated devices.
					String userXML = userAdmin.getUser(prevJtapiUser);
					AppAdminUtil.log("JTAPIResync.resyncJTAPIUsers() - userXML=" + userXML);
				    if (userXML != null)
				    {
				    	usersStatusList.add(prevJtapiUser + " -- Ok");
				    	ArrayList assDevicesfromCCM = userAdmin.getAssociatedDevices(userXML);
				    	AppAdminUtil.log("JTAPIResync.resyncJTAPIUsers() - jtapiUser =" + prevJtapiUser + "  assDevicesfromCCM=" + assDevicesfromCCM);
				    	 
				    	// The list is stored as returned, so later changes made by
				    	// compareCTIPortGroup, such as removing a deleted port, act on this same
				    	// list.
				    	devicesAssWithUsersList.put(prevJtapiUser,assDevicesfromCCM);
				    	continue;
				    }
				    else
				    if (resync == true)
				    {
				    	// Result code of the create attempt: 0 means added, 1 means an AXL
				    	// failure, and 2 is set when the CTI group step fails.
				    	int addUser = 0;
					    // JTAPI provider not in the CCM: create it.
						AppAdminUtil.log("JTAPIResync.resyncJTAPIUsers - Creating new JTAPI Provider Entry for " + prevJtapiUser);
			            
			            try 
			            {
			            	// Code 0 means the user was added to CM. The pkid lookup and the CTI
			            	// group step below must also succeed before the user counts as
			            	// created.
			            	addUser = userAdmin.addUser(prevJtapiUser, previousPassword);
			            	AppAdminUtil.log("JTAPIResync.resyncJTAPIUsers - after addUser " + addUser);

			            	if (addUser == 0) 
			            	{
						        String pkidForUser = CCMUtil.getUserPkid(prevJtapiUser);
						    	// Only when the user joins the CTI group is it recorded as created
						    	// and given devices. Otherwise the code becomes 2.
						    	if (CCMUtil.addUserToCTIGroup(pkidForUser)) 
						    	{
			                        AppAdminUtil.log("JTAPIResync.resyncJTAPIUsers - Added User :" + prevJtapiUser);
			                        createdUsers.add(prevJtapiUser);
			                        
									String pwdMsg = "";
	                        
			                        usersStatusList.add(prevJtapiUser + " -- Created" + pwdMsg);
			                        
			                        // A new user gets every CTI port of this node's port groups
			                        // plus every trigger's device name from the stored
			                        // configuration. The boolean result of the update is not
			                        // checked here, so the map records this list whether or not CM
			                        // accepted it.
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
			            	// A duplicate name and any other AXL failure both set code 1, so both
			            	// produce the same "Could not create" line.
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
				            // An empty list is stored so that resyncJTAPI finds the user key and
				            // reports the trigger as not associated, rather than the user as
				            // missing.
				            devicesAssWithUsersList.put(prevJtapiUser, new ArrayList());
				            usersStatusList.add(JTAPIUtil.formatErrorMessage(prevJtapiUser + " -- Could not create"));
			            }
				    }
				    else
				    {
			            // In check mode the user is recorded with no devices, so later trigger and
			            // port checks report missing associations, and the run is flagged as
			            // needing a resync.
			            devicesAssWithUsersList.put(prevJtapiUser, new ArrayList());
			            usersStatusList.add(JTAPIUtil.formatErrorMessage(prevJtapiUser +  " not found"));
			            resyncNeeded = true;
			            AppAdminUtil.log("JTAPIResync.resyncJTAPIUsers() - resyncNeeded = " + resyncNeeded );
				    }
				} 
			}
			AppAdminUtil.log("JTAPIResync.resyncJTAPIUsers - after addUser after while");
			
			// The header is added only after the node loop completes. An exception inside the loop
			// skips it and all user lines.
			resultsList.add("<b>Unified CM Telephony Users</b>");
	        
			// An empty set, for example because the prefix is empty or no node passes isCRSServer,
			// produces a single "none found" line.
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
	    	// Catches anything thrown by the config read, the cluster lookup or the AXL calls that
	    	// the inner catches do not handle. resyncNeeded keeps whatever value it had reached.
	    	AppAdminUtil.log("JTAPIResync.resyncJTAPIUsers - Error in writing JTAPI Config data.", e);
	    }
	    return resyncNeeded;
	}
	/**
	 * Collects the device names a newly created user should be associated with. It takes the
	 * comma-separated CTI port names that each stored port group lists for nodeId, then the device
	 * name of every stored trigger; triggers are not filtered by node. For a group listing "P1,P2"
	 * and one trigger with device "RP1", the result is [P1, P2, RP1]. Duplicates are kept.
	 */
	private ArrayList getAllDevicesFromLDAP(int nodeId)
	{
		ArrayList devices = new ArrayList();
		StringTokenizer st = null;

        ArrayList allCtiPGsList = JTAPICallControlGroupUtil.readGroupList(JTAPICallConstants.CHANNEL_CLASS, "Cisco CTI Port");
		AppAdminUtil.log("JTAPIResync.getAllDevicesFromLDAP() - allCtiPGsList=" + allCtiPGsList);

        ArrayList allTriggersList = JTAPITriggerUtil.readTriggerList("Cisco JTAPI Trigger");
        AppAdminUtil.log("JTAPIResync.getAllDevicesFromLDAP() - allTriggersList=" + allTriggersList);

		// Port group devices come first in the result, trigger devices after them.
		if (allCtiPGsList != null && allCtiPGsList.size() > 0)
		{
			AppAdminUtil.log("JTAPIResync.getAllDevicesFromLDAP() - past CTI Ports exist.");
			
            Iterator iterator = allCtiPGsList.iterator();
            
            while (iterator.hasNext())
            {
                JTAPICallControlGroupConfig ldapGroupData = (JTAPICallControlGroupConfig) iterator.next();
                
                // A null list means this group has no ports on the node.
                String portList = ldapGroupData.getChannelDeviceNames(Integer.valueOf(nodeId));
            	
                AppAdminUtil.log("JTAPIResync.getAllDevicesFromLDAP() - ctiports=" + portList);
                if (portList == null)
                {
                	continue;
                }
                
                // StringTokenizer skips empty tokens, so "P1,,P2," yields only P1 and P2.
                st = new StringTokenizer(portList, ",");
                while (st !=null && st.hasMoreTokens()) 
                {
                	devices.add(st.nextToken());
                }
            }
		}
		
		AppAdminUtil.log("JTAPIResync.getAllDevicesFromLDAP() - devices=" + devices);

		if (allTriggersList != null && allTriggersList.size() > 0)
		{
			AppAdminUtil.log("JTAPIResync.getAllDevicesFromLDAP() - past CTI Ports exist.");
			
            Iterator iterator = allTriggersList.iterator();
            
            while (iterator.hasNext())
            {
                JTAPITriggerConfig triggerData = (JTAPITriggerConfig) iterator.next();
                
                // Null trigger entries are skipped.
                if (triggerData == null)
                {
                    AppAdminUtil.log("JTAPIResync.getAllDevicesFromLDAP() - triggerData is Null.");
                    continue;
                }
                // The device name comes from the same bean builder that resyncJTAPI and
                // createCTIRP use, so the names match the route points those methods look up.
                JTAPITriggerCCMDataBean triggerCCMDatabean = setTriggerCCMDataBean(triggerData);
                devices.add(triggerCCMDatabean.getDeviceName());
            }
		}
		
		AppAdminUtil.log("JTAPIResync.getAllDevicesFromLDAP() - devices=" + devices);
		return devices;
	}


/**
 * Walks every stored trigger and checks on CM the trigger's CTI route point, that route point's
 * line, the route point and line data, and whether each per-node JTAPI user is associated with the
 * route point. In resync mode, missing route points or lines are created, mismatched data is
 * written to CM, and the trigger is written back to the stored config. In check mode each problem
 * is reported. Returns true when any trigger still has a missing, mismatched or failed route point
 * or line. Association gaps change the report and the TelephonyTriggerResult but not the return
 * value.
 */
private boolean resyncJTAPI(boolean resync) {

	TelephonyTriggerResult triggerResult = null; 

	boolean resyncNeeded = false;
	
	// Get a list of all the triggers in CCM
	ArrayList allTriggersList = JTAPITriggerUtil.readTriggerList(
			"Cisco JTAPI Trigger");
	AppAdminUtil.log("JTAPIResync.resyncJTAPI() - allTriggersList="
			+ allTriggersList);

	// The section header is added even when there are no triggers or an exception stops the walk.
	resultsList.add("<BR><BR><b>Unified CM Telephony Triggers</b>");

	try {

		// check whether any triggers exist
		if ((allTriggersList != null) && (allTriggersList.size() > 0)) {

			// Device names of created or not yet associated route points
			HashSet newTriggerList = new HashSet();
			AppAdminUtil
					.log("JTAPIResync.resyncJTAPI() - past Triggers exist.");

			// Each trigger gets its own flags, result object and report lines. The per-trigger
			// state is reset at the top of each iteration.
			for (Iterator triggersIterator = allTriggersList.iterator(); triggersIterator
					.hasNext();) {

				// Set when at least one per-node user lacks this trigger's device. It drives the
				// "Not associated" report in check mode.
				boolean updateUsersWithDevices = false;

				JTAPITriggerConfig triggerData = (JTAPITriggerConfig) triggersIterator
						.next();
				// Null entries get no TelephonyTriggerResult and no report lines.
				if (triggerData == null) {
					AppAdminUtil
							.log("JTAPIResync.resyncJTAPI() - triggerData is Null.");
					continue;
				}
				// A new result object for each trigger. It is appended to triggerResultList at the
				// end of the iteration, whatever the outcome.
				triggerResult = new TelephonyTriggerResult();
				String triggerName = triggerData.getName();
				AppAdminUtil.log("JTAPIResync.resyncJTAPI() - triggerName:"
						+ triggerName);
				// Get trigger data bean
				JTAPITriggerCCMDataBean triggerCCMDatabean = setTriggerCCMDataBean(triggerData);
					
				// get device name to use
				String deviceName = triggerCCMDatabean.getDeviceName();
				AppAdminUtil.log("JTAPIResync.resyncJTAPI() - deviceName:"
						+ deviceName);

				// Update list of triggers
				resultsList.add("<BR><b>" + deviceName + "</b>");
				// The result's directory number and description come from the stored trigger, not
				// from CM.
				triggerResult.setDeviceName(deviceName);
				triggerResult.setDirectoryNumber(triggerData.getDN());
				triggerResult.setDescription(triggerData.getCMDescription());

				// invalid_flag marks a route point or line that is missing, mismatched or could
				// not be updated. line_invalid_flag is set only in check mode when the line is
				// missing, to select the "Line ... does not exist" message. reportDone records
				// whether check mode wrote any problem line for this trigger.
				boolean invalid_flag = false, reportDone = false, line_invalid_flag = false;

				// True once a line about the route point itself has been written (created, could
				// not create, does not exist, modified, could not modify). This stops the resync
				// branch below from adding "-- Ok" as well.
				boolean syncreportAdded = false;
				// check the ccm-data
				Element ctiRPXML = rpAdmin.getCTIRoutePointByName(deviceName);
				// No route point exists on CM. The association check and the check-mode report are
				// in the other branch, so in check mode a missing route point gets only the "does
				// not exist" line and no attribute status report.
				if (ctiRPXML == null) { // ctiRP is null
							// create rp

					if (resync) {
						// create
						boolean create_success = createRP(triggerData);
						// createRP writes its own report line. On success the device is noted and
						// the route point status is set to created.
						if (create_success) {
							newTriggerList.add(deviceName);
							triggerResult.setRoutePointStatus(ROUTE_POINT_CREATED);
						} else
							triggerResult.setRoutePointStatus(ROUTE_POINT_CREATED_FAILED);
						invalid_flag = !create_success;

					} else {
						invalid_flag = true;
						String status = new StringBuffer()
								.append(" CTI RoutePoint ").append(deviceName)
								.append(" does not exist").toString();

						resultsList.add(JTAPIUtil.formatErrorMessage(status));
						triggerResult.setRoutePointStatus(ROUTE_POINT_NOT_FOUND);
					}
					syncreportAdded = true;
				} else { // ctiRP exists, check its line
					AXLCTIRoutePoint axlCTIRP = new AXLCTIRoutePoint(ctiRPXML);
					AppAdminUtil.log("JTAPIResync.compareRP() - Line data : "
							+ "dnUUID=" + axlCTIRP.getDirnUUID());
					Element lineXML = null;
					// A route point without a DN UUID is handled like one whose line is missing.
					if (axlCTIRP.getDirnUUID() != null)
						lineXML = lineAdmin.getLine(axlCTIRP.getDirnUUID());
					AppAdminUtil.log("JTAPIResync.compareRP() - lineXML="
							+ lineXML);
					if (lineXML == null) {
						// In resync mode, addLine creates the line and attaches it to the existing
						// route point. Its success alone decides invalid_flag here; compareRP is
						// not run on this pass.
						if (resync) {
							// create a new line
							boolean create_success = addLine(triggerData,
									axlCTIRP);
							if (create_success) {
								resultsList.add("Line " + triggerName
										+ " -- Created");
								triggerResult.setLineStatus(ROUTE_POINT_DN_CREATED);
							} else {
								invalid_flag = true;
								String status = new StringBuffer()
										.append(" Line ").append(triggerName)
										.append(" -- Could not create")
										.toString();
								resultsList
										.add(JTAPIUtil.formatErrorMessage(status));
								triggerResult.setLineStatus(ROUTE_POINT_DN_CREATE_FAILED);
							}

						} else {
							// In check mode the trigger is flagged, and line_invalid_flag makes
							// the report below say the line does not exist rather than that the
							// data differs.
							invalid_flag = true;
							AppAdminUtil
									.log("JTAPIResync.compareRP() - Line does not exist");
							line_invalid_flag = true;
							triggerResult.setLineStatus(ROUTE_POINT_DN_NOT_FOUND);
						}

					} else {
						// When the line exists, compareRP reports whether any field differs from
						// CM. It may also rewrite the bean's calling search space name and UUID
						// when the stored name no longer resolves on CM.
						AXLLine axlLine = new AXLLine(lineXML);

						// If Line exist then compare line and modify
						invalid_flag = compareRP(axlCTIRP, triggerCCMDatabean);

						// In resync mode the bean's calling search space, possibly corrected by
						// compareRP, is copied into the stored trigger. writeJTAPIRP persists it
						// at the end of this iteration.
						if (resync) {
							// write the calling search space
							triggerData.setCMCallingSearchSpace(triggerCCMDatabean
									.getCallingSearchSpace(), triggerCCMDatabean
									.getCallingSearchSpaceName());

							// Only a mismatch calls modifyCTIRP. A successful update clears
							// invalid_flag, so the trigger no longer counts toward the return
							// value.
							if (invalid_flag) {
								// Modify CTI RP trigger
								boolean update_success = modifyCTIRP(
										triggerData, axlCTIRP, axlLine);
								AppAdminUtil
										.log("JTAPIResync.resyncJTAPI() - update_success="
												+ update_success);
								if (update_success) {
									resultsList.add(deviceName + " -- Modified");
									triggerResult.setRoutePointStatus(ROUTE_POINT_UPDATED);
								} else {
									resultsList.add(JTAPIUtil
											.formatErrorMessage(deviceName
													+ " -- Could not Modify Trigger Data"));
									triggerResult.setRoutePointStatus(ROUTE_POINT_UPDATE_FAILED);
								}

								invalid_flag = !update_success;
								syncreportAdded = true;
							}
						}
					}

					// check and update the list of devices associated
					ArrayList devAssWithUser = null;
					// Space-separated names of the users that lack this device, used in the
					// check-mode message, for example "jtapi_1 jtapi_2 ".
					String users = "";
					boolean isUserExists = true;

					AppAdminUtil
							.log("JTAPIResync.resyncJTAPI() - devicesAssWithUsersList="
									+ devicesAssWithUsersList);

					// Iterate over the previous JTAPI User on all cluster nodes
					String prevUserPrefix = getUserPrefix();
					// The prefix is re-read for every trigger; getUserPrefix falls back to the
					// last known prefix when the read fails. An empty prefix means no user can
					// exist, so isUserExists becomes false.
					if (prevUserPrefix != null && prevUserPrefix.length() > 0) {
						// All cluster nodes are walked for every trigger, but only nodes that pass
						// isCRSServer have a user to check.
						Iterator nodeList = Cluster.getCluster().getNodes();

						while (nodeList.hasNext()) {
							Node node = (Node) nodeList.next();
							int nodeId = node.getId();
							// Users exist only for Unified CCX nodes.
							if (!AppAdminUtil.isCRSServer(nodeId)) {
								continue;
							}
							String username = prevUserPrefix + '_' + nodeId;

							AppAdminUtil
									.log("JTAPIResync.resyncJTAPI() - username:"
											+ username);

							// No entry means the user was not found on CM, or was absent from the
							// caller's map. isUserExists then stays false for this trigger even if
							// other users exist, and check mode reports USER_NOT_FOUND.
							if (!devicesAssWithUsersList
									.containsKey(username)) {
								AppAdminUtil
										.log("JTAPIResync.resyncJTAPI() - user doesnt exist");
								isUserExists = false;
								continue;
							}

							devAssWithUser = (ArrayList) devicesAssWithUsersList
									.get(username);
							AppAdminUtil
									.log("JTAPIResync.resyncJTAPI() - deviceName:"
											+ deviceName);

							// The device counts as associated only if it is in this user's list.
							// Otherwise the user is added to the message and the device to
							// newTriggerList.
							if (devAssWithUser != null
									&& devAssWithUser.contains(deviceName))
								continue;
							else {
								updateUsersWithDevices = true;
								newTriggerList.add(deviceName);
								users += username + " ";
								AppAdminUtil
										.log("JTAPIResync.resyncJTAPI() - not in list;"
												+ "users=" + users);
							}
						}
					}
					// User prefix is null or empty
					else
						isUserExists = false;

					// The check-mode report runs in priority order: a missing line, otherwise
					// mismatched data; then a missing user, otherwise missing associations. "--
					// Ok" appears only when none of these applied. The trigger's attribute status
					// report from statusMessages follows in every case.
					if (!resync) {
						// Check if line data was invalid
						// And check if user exists or the device is associated
						// to user
						reportDone = false;

						// Report invalid rp
						if (line_invalid_flag) {
							String status = new StringBuffer()
									.append(" Line ").append(triggerName)
									.append(" does not exist").toString();
							resultsList.add(JTAPIUtil.formatErrorMessage(status));
							reportDone = true;
						} else if (invalid_flag) {
							resultsList.add(JTAPIUtil.formatErrorMessage(deviceName + 
									" -- CTI RP data does not match Cisco Unified CCX data"));
							reportDone = true;
						}

						// A missing user sets only a status code, with no report line. reportDone
						// still becomes true, so "-- Ok" is withheld and the trigger is marked out
						// of sync.
						if (!isUserExists) {
							triggerResult.setDeviceAssociationStatus(USER_NOT_FOUND);
							reportDone = true;
						} else if (updateUsersWithDevices) {
							resultsList
									.add(JTAPIUtil.formatErrorMessage(deviceName
											+ " -- Not associated to user(s) : "
											+ users));
							triggerResult.setDeviceAssociationStatus(DEVICES_NOT_ASSOCIATED);
							reportDone = true;
						}
						if (!reportDone) {
							resultsList.add(deviceName + " -- Ok");
						}
						else
							triggerResult.setTriggerInSync(false);
						resultsList.add(JTAPIUtil
								.formatStatusReport((HashMap) statusMessages
										.get(deviceName)));
						triggerResult
								.setAttributesStatusMsgsMap((HashMap) statusMessages
										.get(deviceName));
					}
				}

				AppAdminUtil
						.log("JTAPIResync.resyncJTAPI() - syncreportAdded = "
								+ syncreportAdded);
				AppAdminUtil.log("JTAPIResync.resyncJTAPI() - resync= "
						+ resync);
				// In resync mode, "-- Ok" is added unless a route point line was already written,
				// and the attribute status report follows. A line created by addLine leaves
				// syncreportAdded false, so such a trigger shows "Line ... -- Created" followed by
				// "-- Ok".
				if (resync) {
					AppAdminUtil.log("JTAPIResync.resyncJTAPI() - in resync"
							+ (HashMap) statusMessages.get(deviceName));

					if (!syncreportAdded) {
						resultsList.add(deviceName + " -- Ok");
					}
					resultsList.add(JTAPIUtil
							.formatStatusReport((HashMap) statusMessages
									.get(deviceName)));
					 
					triggerResult
							.setAttributesStatusMsgsMap((HashMap) statusMessages
									.get(deviceName));
				}
				AppAdminUtil.log("JTAPIResync.resyncJTAPI() - new log1, statusMessages.get(deviceName):"
			+ statusMessages.get(deviceName)); 
			AppAdminUtil.log("JTAPIResync.resyncJTAPI() - new log2, triggerResult:" + triggerResult);
			 
				AppAdminUtil
						.log("JTAPIResync.resyncJTAPI() - trigger invalid_flag = "
								+ invalid_flag);

				// Any remaining route point or line problem makes the whole run need a resync and
				// marks this trigger out of sync.
				if (invalid_flag) {
					resyncNeeded = true;
					triggerResult.setTriggerInSync(false);
				}
				
				// Persists the trigger, with its possibly updated calling search space, together
				// with the final invalid flag. In check mode nothing is written.
				if (resync)
					JTAPIUtil.writeJTAPIRP(triggerData, invalid_flag);
				AppAdminUtil
						.log("JTAPIResync.resyncJTAPI() - trigger resyncNeeded = "
								+ resyncNeeded);
				AppAdminUtil
				.log("JTAPIResync.resyncJTAPI() - Trigger Result = "
						+ triggerResult.toString());
				// Appended for every non-null trigger, including triggers with problems.
				triggerResultList.add(triggerResult);
				AppAdminUtil.log("JTAPIResync.resyncJTAPI() - log1 :" + triggerResult.toString());

			}
		} else {
			// Reached for a null or empty trigger list. The method then returns false.
			resultsList.add("<BR> No Triggers found");
			AppAdminUtil
					.log("JTAPIResync.resyncJTAPI() - No CTI RPS exists.");
		}
		
	} catch (Exception e) {
		// An exception stops the walk. Triggers already processed keep their report lines and
		// results, and resyncNeeded keeps the value reached so far.
		AppAdminUtil.log("JTAPIResync.resyncJTAPI() - Exception " + e.getMessage(), e);
	}
	AppAdminUtil.log("JTAPIResync.resyncJTAPI() - resyncNeeded = "
			+ resyncNeeded);
	AppAdminUtil.log("JTAPIResync.resyncJTAPI() - Trigger Result List = "
			+ triggerResultList.size());
	return resyncNeeded;
}

/**
 * Reads the JTAPI user prefix from the provider configuration.
 * 
 * @return the user prefix, or the previously known one if it cannot be read
 */
private String getUserPrefix () {
	
		// Any exception, including one from a null config, is only logged and the field is left
		// unchanged. Callers then get the prefix from the last successful read, or the initial
		// empty string, which resyncJTAPI treats as no prefix.
		try {
		JTAPIProviderConfig jtapiProviderConfigObj = JTAPIProviderConfig
				.getJTAPIProviderConfig();
		previousUserPrefix = jtapiProviderConfigObj.getUserID();
		AppAdminUtil.log("JTAPIResync.getUserPrefix() - previousUserPrefix: " +
				previousUserPrefix);
		} catch (Exception e) {
			AppAdminUtil.log("JTAPIResync.resyncJTAPIUsers() - Exception occured " + e.getMessage(), e);
		}

		return previousUserPrefix;
}

/**
 * Compares the port group data of each Cisco Unified CCX node against the
 * CCM data and, on resync, writes the port group data back.
 * 
 */
private boolean resyncNodeSpecificJTAPIData(JTAPICallControlGroupConfig ldapGroupData,
		boolean resync) {

	// invalid_flag latches: once any node's comparison reports a problem it stays true, and
	// writeJTAPIPG receives true for that node and every later one.
	boolean resyncNeeded = false, invalid_flag = false;

	// If the node list cannot be read it stays empty. Only the header is then written and false is
	// returned.
	ArrayList<Node> nodeList = new ArrayList<Node>(0);

	try {
		nodeList = AppAdminUtil.getClusterNodes();
	} catch (Exception ex) {
		AppAdminUtil.log(
						"JTAPIResync.resyncJTAPI() - Error occurred getting the Cluster Nodes.",
						ex);
	}
	
	// The group id names the report section, and its string form is the statusMessages key for
	// this group.
	int groupid = ldapGroupData.getId();
	resultsList.add("<BR><b>Port Group " + groupid + "</b>");

	// Collects this group's data under string keys, with per-node port lists under Integer node
	// ids, for compareCTIPortGroup, addLine and the create and modify helpers to read. Hashtable
	// rejects null values, which is why the optional entries are checked for null before they are
	// put.
	Hashtable newldapGroupData = new Hashtable();

	AppAdminUtil.log("JTAPIResync.resyncJTAPI() - description "
			+ ldapGroupData.getDescription());
	newldapGroupData.put("id", ldapGroupData.getId());
	newldapGroupData.put("chan", ldapGroupData.getNumChannels());
	newldapGroupData.put("desc", ldapGroupData.getDescription());
	newldapGroupData.put("devicenameprefix", ldapGroupData
			.getChannelDeviceNamePrefix());
	
	if (ldapGroupData.getChannelDNPrefix() != null)
	    newldapGroupData.put("cti.ports.DN.prefix", ldapGroupData.getChannelDNPrefix());
	if (ldapGroupData.getChannelDNSuffix()!= null)
	    newldapGroupData.put("cti.ports.DN.suffix", ldapGroupData.getChannelDNSuffix());
	
	// iterate over the list of nodes and check channels
	for (Node thisnode : nodeList) {

		String ports = "";
		Integer nodeId = thisnode.getId();
		if (ldapGroupData.getChannelDeviceNames(nodeId) != null)
	       newldapGroupData.put(nodeId, ldapGroupData.getChannelDeviceNames(nodeId));
	    // "startingDN" and "css.redirect" are single keys, so each node that has a value
	    // overwrites the previous one, and a node without a value keeps the previous node's entry.
	    if (ldapGroupData.getStartingDN (nodeId.intValue())!= null)
	        newldapGroupData.put("startingDN", ldapGroupData.getStartingDN (nodeId.intValue()));
		if (ldapGroupData.getRedirectCSS(nodeId.intValue()) != null)
			newldapGroupData.put("css.redirect", ldapGroupData.getRedirectCSS(nodeId.intValue()));

		// A new CCM data bean built from this node's values replaces "CCMData" for every node,
		// including nodes that are skipped below.
		JTAPICallControlGroupCCMDataBean ctiCCMBean = setCTIPortCCMDataBean (ldapGroupData, true, true, nodeId);
		newldapGroupData.put("CCMData", ctiCCMBean);
			
		AppAdminUtil
				.log("JTAPIResync.resyncJTAPI() - "
						+ ldapGroupData.getDescription() + "-"
						+ ldapGroupData.getId());
		AppAdminUtil.log("JTAPIResync.resyncJTAPI() - resync=" + resync);
		devicesAssWithUsersList.keySet().iterator();

		// Nodes that fail isCRSServer keep their port list in the table but are neither compared
		// nor written.
		if (!AppAdminUtil.isCRSServer(nodeId.intValue())) {
			AppAdminUtil.log("JTAPIResync.resyncJTAPI() - NodeID : " + nodeId
					+ " not a Cisco Unified CCX Node.");
			continue;
		}

		ArrayList devAssWithUser = null;
		String username = "";
		// The user name comes from the shared prefix field. If neither getUserPrefix nor
		// readJTAPIConfig has run, the prefix is empty and the name becomes "_" + node id.
		username = previousUserPrefix + "_" + nodeId;
		// May be null when the user has no entry. compareCTIPortGroup then treats every existing
		// port as not associated.
		devAssWithUser = (ArrayList)devicesAssWithUsersList.get(username);
		AppAdminUtil
		.log("JTAPIResync.resyncJTAPI() - username=" + username + " associated devices=" + devAssWithUser);
		ports = ldapGroupData.getChannelDeviceNames (nodeId);
		String devicenameprefix = ldapGroupData.getChannelDeviceNamePrefix();
		
		AppAdminUtil.log("JTAPIResync.resyncJTAPI() - devicenameprefix=" + devicenameprefix);
		AppAdminUtil
		.log("JTAPIResync.resyncJTAPI() - found cti ports:" + ports);

		AppAdminUtil.log("JTAPIResync.resyncJTAPI() - ldapGroupData="
				+ ldapGroupData.toString());	// compare the data
		// compareCTIPortGroup may add ports, change the "CCMData" bean and the node's port list in
		// newldapGroupData, and update the shared device map. The group's status report, keyed by
		// the group id string, is then added. In resync mode the table, with those changes, is
		// written back for this node together with the latched flag.
		boolean tmpinvalid_flag = compareCTIPortGroup (devAssWithUser, nodeId, username, resync, newldapGroupData);
		//if tmpinvalid_flag is true then it will override invalid_flag
		if (tmpinvalid_flag) invalid_flag = tmpinvalid_flag;
		
		// Add the statuses of attributes to the results
		resultsList.add(JTAPIUtil
				.formatStatusReport((HashMap) statusMessages.get(String
						.valueOf(groupid))));
		//if resync then write the port group data
    	if (resync) {
    		// Pass invalid_flag too to know which ones have changed
    		JTAPICallControlGroupUtil.writeJTAPIPG(newldapGroupData,
    				invalid_flag, true, nodeId);
    	}
}
// The returned value is the latched flag, so it is true if any node reported a problem.
if (invalid_flag)
	resyncNeeded = invalid_flag;
AppAdminUtil
		.log("JTAPIResync.resyncJTAPI() - PG resyncNeeded = "
				+ resyncNeeded);
return resyncNeeded;
		}


    /**
     * <p>
     * Verifies that the JTAPI clients in the cluster are the same version.  If
     * the versions are not the same and 'reSync' is set to true, then it 
     * attempts to install the JTAPI client on each node whose version differs.
     * </p>
     * The method returns false if the JTAPI client on all of the nodes is the
     * same or if it was able to install the JTAPI client on the inconsistent
     * nodes.
     * <p>
     * If the versions of JTAPI client on the nodes is not the same and 'reSync' 
     * is set to false, then the method returns true.  It also returns true when
     * the FIPS dependencies cannot be downloaded or an error occurs.
     * </p>
     */
    @SuppressWarnings({ "rawtypes" })
	private boolean resyncJTAPIClient(boolean reSync, HttpServletRequest request) {
        // Nodes are not filtered by isCRSServer here, so every cluster node is checked, and report
        // lines are added in node order.
        boolean resyncNeeded = false;
        boolean installJTAPI = false;
        Iterator nodeList = null;
        Node node = null;
        String resultsMsg = "";
        
        this.resultsList.add("<b>Cisco JTAPI Client</b>");

        try {
            nodeList = Cluster.getCluster().getNodes();
            while(nodeList.hasNext()) {
                node = (Node) nodeList.next();
                int nodeid = node.getId();
            	boolean isSecureRTP = false;
    			// The secure RTP setting is read from config for each node. When it is on, the
    			// FIPS dependencies must be downloaded to the node before its version is checked.
    			isSecureRTP = SystemParameterSecurityService.getSecureRTPStatusFromConfig();
    			
    			if (isSecureRTP) {
	            	AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - SRTP enabled."
	            					+ " FIPS dependencies needs to be downloaded on node " + node.getId());
	            	// A failed download ends the whole check at once and returns true. Later nodes
	            	// are neither checked nor reported.
	            	if (!JTAPIUtil.downloadFIPSDependencies(request, node)) {
	                	AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - Failed to download FIPS dependencies");
	                    this.resultsList.add("An error has occurred while trying to download FIPS dependencies from CUCM. Please try again and if the problem persists, contact Cisco Support.");
	                    return true;
	                }
	            	AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - "
	            					+ "FIPS dependencies check completed. Checking consistancy for node id: " + nodeid);
    			} else {
	            	AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - SRTP disabled."
	            					+ " Not downloading FIPS dependencies on node " + node.getId());    				
    			}    			              
    			boolean JTAPIVersionSame = JTAPIUtil.isJTAPIVersionSame(node);
    			AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - JTAPIVersionSame is: " + JTAPIVersionSame);
                if(JTAPIVersionSame) {
                	AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - JTAPI Versions are consistent for node id " + nodeid);
                    this.resultsList.add("Node ID: " + nodeid + " -- Cisco JTAPI Client versions are consistent");
                } else {
                	AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - JTAPIVersionSame is: " + JTAPIVersionSame);
                    if(reSync) {
                    	AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - JTAPI Versions are inconsistent and it is in Syncronize mode.");
                        // Trying to install JTAPI
                        boolean installSuccessful = JTAPIUtil.installJTAPIClient(request, node);
                        AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - installSuccessful is: " + installSuccessful);
                        // An install that reports success counts only if the version check passes
                        // again afterwards. Otherwise the node is reported as failed and flagged.
                        if(installSuccessful) {
                            // Check if the installation was successful
                            boolean JTAPIVersionInstallSame = JTAPIUtil.isJTAPIVersionSame(node);
                            AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - JTAPIVersionSame is: " + JTAPIVersionSame);
                            if(JTAPIVersionInstallSame) {
                                this.resultsList.add("Node ID: " + nodeid
                                    + " -- Cisco JTAPI Client has been installed successfully. "
                                    + JTAPIUtil.formatErrorMessage(successfulClientInstall));
                                AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - resyncNeeded is: " + resyncNeeded);
                            } else {
                                this.resultsList.add(JTAPIUtil.formatErrorMessage("Node ID: " + nodeid 
                                                                    + " - Failed to install the Cisco JTAPI Client"));
                                resyncNeeded = true;
                                AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - resyncNeeded is: " + resyncNeeded);
                            }
                        } else {
                            // When installJTAPIClient itself returns false, the node is flagged
                            // but no report line is added for it.
                            resyncNeeded = true;
                            AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - resyncNeeded is: " + resyncNeeded);
                        }
                    } else {
                        // In check mode an inconsistent node is reported and flagged without
                        // installing anything.
                        this.resultsList.add(JTAPIUtil.formatErrorMessage("Node ID: " + nodeid 
                                                            + " - Cisco JTAPI Client versions are inconsistent"));
                        resyncNeeded = true;
                    }
                }
            }
            
        	AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - Finished checking all of the nodes.");
            
        } catch (UnknownHostException e) {
        	// Every failure type is handled the same way: it is logged, the result is flagged, and
        	// one generic line is added. Nodes after the failing one are not checked.
        	AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - UnknownHostException Occured", e);
        	resyncNeeded = true;
        	this.resultsList.add("An error has occurred while trying to resynchronize Cisco JTAPI Client. Please try again and if the problem persists, contact Cisco Support.");
        } catch (ClassNotFoundException e) {
        	AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - ClassNotFoundException Occured", e);
        	resyncNeeded = true;
        	this.resultsList.add("An error has occurred while trying to resynchronize Cisco JTAPI Client. Please try again and if the problem persists, contact Cisco Support.");
        } catch (IOException e) {
        	AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - IOException Occured", e);
        	resyncNeeded = true;
        	this.resultsList.add("An error has occurred while trying to resynchronize Cisco JTAPI Client. Please try again and if the problem persists, contact Cisco Support.");
        } catch (ConfigException e) {
        	AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - ConfigException Occured", e);
        	resyncNeeded = true;
        	this.resultsList.add("An error has occurred while trying to resynchronize Cisco JTAPI Client. Please try again and if the problem persists, contact Cisco Support.");
        } catch (ClusterException e) {
        	AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - ClusterException Occured", e);
        	resyncNeeded = true;
        	this.resultsList.add("An error has occurred while trying to resynchronize Cisco JTAPI Client. Please try again and if the problem persists, contact Cisco Support.");
        } catch (JtapiClientInstallException e) {
        	AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - JTAPIClientInstallException Occured", e);
        	resyncNeeded = true;
        	this.resultsList.add("An error has occurred while trying to resynchronize Cisco JTAPI Client. Please try again and if the problem persists, contact Cisco Support.");
        } catch (Exception e) {
        	AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - An Exception has Occured", e);
        	resyncNeeded = true;
        	this.resultsList.add("An error has occurred while trying to resynchronize Cisco JTAPI Client. Please try again and if the problem persists, contact Cisco Support.");
 		}
        
		return resyncNeeded;
	}
	/**
	 * Replaces null with "" in the display, mask, voicemail profile, presence group, partition,
	 * pickup group, forward-busy destination and calling search space, description, location name,
	 * calling search space name and device pool name. After that, a calling search space or
	 * location UUID that is empty, but not null, becomes "None". For example, a null calling
	 * search space UUID stays null, while "" becomes "None".
	 */
	private void setNullToEmpty(JTAPITriggerCCMDataBean triggerCCMDatabean) {
		// set null to empty.
		triggerCCMDatabean.setDisplay(triggerCCMDatabean.getDisplay() != null ? triggerCCMDatabean.getDisplay() : "");
		triggerCCMDatabean.setExternalPhNumMask(triggerCCMDatabean.getExternalPhNumMask() != null ? triggerCCMDatabean.getExternalPhNumMask() : "");
        triggerCCMDatabean.setVoiceMailProfile(triggerCCMDatabean.getVoiceMailProfile() != null ? triggerCCMDatabean.getVoiceMailProfile() : "");
        triggerCCMDatabean.setPresenceGroup(triggerCCMDatabean.getPresenceGroup() != null ? triggerCCMDatabean.getPresenceGroup() : "");
        triggerCCMDatabean.setPartition(triggerCCMDatabean.getPartition() != null ? triggerCCMDatabean.getPartition() : "");
        triggerCCMDatabean.setCallPickUpGroup(triggerCCMDatabean.getCallPickUpGroup() != null ? triggerCCMDatabean.getCallPickUpGroup() : "");
        triggerCCMDatabean.setForwardBusyDestination(triggerCCMDatabean.getForwardBusyDestination() != null ? triggerCCMDatabean.getForwardBusyDestination() : "");
        triggerCCMDatabean.setPartition(triggerCCMDatabean.getPartition() != null ? triggerCCMDatabean.getPartition() : "");
        triggerCCMDatabean.setForwardBusyCSS(triggerCCMDatabean.getForwardBusyCSS() != null ? triggerCCMDatabean.getForwardBusyCSS() : "");
        triggerCCMDatabean.setDescription(triggerCCMDatabean.getDescription() != null ? triggerCCMDatabean.getDescription() : "");
        triggerCCMDatabean.setLocationName(triggerCCMDatabean.getLocationName() != null ? triggerCCMDatabean.getLocationName() : "");
        triggerCCMDatabean.setCallingSearchSpaceName(triggerCCMDatabean.getCallingSearchSpaceName() != null ? triggerCCMDatabean.getCallingSearchSpaceName() : "");
        triggerCCMDatabean.setDevicePoolName(triggerCCMDatabean.getDevicePoolName() != null ? triggerCCMDatabean.getDevicePoolName() : "");
        String css = triggerCCMDatabean.getCallingSearchSpace();
        if (css != null && css.equals(""))
        	triggerCCMDatabean.setCallingSearchSpace("None");
        String location = triggerCCMDatabean.getLocation();
        if (location != null && location.equals(""))
        	triggerCCMDatabean.setLocation("None");
	}



    /**
	 * verify all ports in the group to ensure that all ports exist on CM and have the same data as in LDAP
	 * 
	 * There are 3 flags checked  
	 * 
	 * 1. invalid_flag checks for data mismatch for the CTI port
	 * 2. PG_invalid_flag checks for the following
	 *     a)CTI port not associated to user (devAssWithUser)
	 *     b)CTI port data mismatch; in the resync case, ports that could not be created, modified or associated
	 * 3. DP_invalid_flag for device pool count mismatch (the count check is currently bypassed)

	 * errorMessage is built but not returned
	 */
    private boolean compareCTIPortGroup(ArrayList devAssWithUser, int nodeId, String username, boolean resync, 
   		                                Hashtable newldapGroupData)
    {	
		// Per-port mismatch flag, reset for each port. After the loop it holds only the last
		// port's result, which is logged but not returned.
		boolean invalid_flag = false;
		// Per-port comparison report, built only for the log and errorMessage.
		StringBuffer err = new StringBuffer("");
		String errorMessage = null;
		
		HashMap devicePool = new HashMap();
		String callingSearchSpace = "", mediaResourceGL = "", location = "", partition = "";
		String presenceGroup = "", voiceMailProfile = "", aarGroup = "",  userHoldAS = "";
		String netWorkHoldAS = "", callPickUpGroup = "", display = "", externalPhNumMask = "", description = "";
		String callingSearchSpaceName = "", mediaResourceGLName = "", locationName = "", partitionName = "";
		String voiceMailProfileName = "", presenceGroupName = "", aarGroupName = "",  userHoldASName = "";
		String netWorkHoldASName = "", callPickUpGroupName = "", alName = "", dtmf = "";
		
		AXLPhone axlPhone = null;
		String axlcallingSearchSpace = "", axlmediaResourceGL = "", axllocation = "", axlPresenceGroup = "", axlpartition = "";
		String axlvoiceMailProfile = "", axlaarGroup = "", axluserHoldAS = "", axlnetWorkHoldAS = "";
		String axlcallPickUpGroup = "", axldisplay = "", axlexternalPhNumMask = "", axldescription = "" ;
		String axlAlName = "", axldtmf = "";
		
		// These values were put into newldapGroupData by the caller. The port list is read with
		// the node id as an Integer key, the same key resyncNodeSpecificJTAPIData used.
		String startingDN = (String)newldapGroupData.get("startingDN");
		String portList = (String)newldapGroupData.get(new Integer(nodeId)); 
		String devicenameprefix = (String)newldapGroupData.get("devicenameprefix");
		description = (String)newldapGroupData.get("desc");
		
		String dirNoPrefix = (String)newldapGroupData.get("cti.ports.DN.prefix");
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - original dirNoPrefix=" + dirNoPrefix);
		// A missing DN prefix or suffix becomes "", so the directory number is then just the
		// digits taken from the port name.
		dirNoPrefix = (dirNoPrefix == null ? "" : dirNoPrefix);
		String dirNoSuffix =(String)newldapGroupData.get("cti.ports.DN.suffix");
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - original dirNoSuffix=" + dirNoSuffix);
		dirNoSuffix = (dirNoSuffix == null ? "" : dirNoSuffix);
		
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - devicenameprefix=" + devicenameprefix);
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - dirNoPrefix=" + dirNoPrefix);
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - dirNoSuffix=" + dirNoSuffix);
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - found cti ports:" + portList);
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - description:" + description);
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - startingDN:" + startingDN);
        
		//-----Unified CM parameters of the call control group
		JTAPICallControlGroupCCMDataBean jtapiCallControlGroupCCMDataBean = 
										(JTAPICallControlGroupCCMDataBean)newldapGroupData.get("CCMData");
		
		// All stored values used for comparison come from this node's "CCMData" bean, which must
		// be present or the first getter throws.
		devicePool = jtapiCallControlGroupCCMDataBean.getDevicePool();
		callingSearchSpace = jtapiCallControlGroupCCMDataBean.getCallingSearchSpace();
		callingSearchSpaceName = jtapiCallControlGroupCCMDataBean.getCallingSearchSpaceName();
		mediaResourceGL = jtapiCallControlGroupCCMDataBean.getMediaResourceGL();
		mediaResourceGLName = jtapiCallControlGroupCCMDataBean.getMediaResourceGLName();
		location = jtapiCallControlGroupCCMDataBean.getLocation();
		presenceGroup = jtapiCallControlGroupCCMDataBean.getPresenceGroup();
		presenceGroupName = jtapiCallControlGroupCCMDataBean.getPresenceGroupName();
		alName = jtapiCallControlGroupCCMDataBean.getAlertingNameAscii();
		dtmf = jtapiCallControlGroupCCMDataBean.getDTMFRequired();
		locationName = jtapiCallControlGroupCCMDataBean.getLocationName(); 
		partition = jtapiCallControlGroupCCMDataBean.getPartition();
		partitionName = jtapiCallControlGroupCCMDataBean.getPartitionName();
		voiceMailProfile = jtapiCallControlGroupCCMDataBean.getVoiceMailProfile();
		voiceMailProfileName = jtapiCallControlGroupCCMDataBean.getVoiceMailProfileName();
		aarGroup = jtapiCallControlGroupCCMDataBean.getAARGroup();
		aarGroupName = jtapiCallControlGroupCCMDataBean.getAARGroupName(); 
		userHoldAS = jtapiCallControlGroupCCMDataBean.getUserHoldASSrcId();
		userHoldASName = jtapiCallControlGroupCCMDataBean.getUserHoldASName();
		netWorkHoldAS = jtapiCallControlGroupCCMDataBean.getNetWorkHoldASSrcId();
		netWorkHoldASName = jtapiCallControlGroupCCMDataBean.getNetWorkHoldASName();
		// Converts the stored pickup group into the form CM reports. An AXL failure is treated as
		// no pickup group, which matches a line that has none.
		try{
		callPickUpGroup = JTAPIUtil.getPickupGroupPkid(jtapiCallControlGroupCCMDataBean.getCallPickUpGroup());}
		catch(AXLException axle){
			callPickUpGroup ="";
		}
	
		callPickUpGroupName = jtapiCallControlGroupCCMDataBean.getCallPickUpGroupName();
		display = jtapiCallControlGroupCCMDataBean.getDisplay();
		externalPhNumMask = jtapiCallControlGroupCCMDataBean.getExternalPhNumMask();
		
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - devicePool size=" + (devicePool != null ? devicePool.size() : -1) + "" + devicePool);
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - callingSearchSpace=" + callingSearchSpace);
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - callingSearchSpaceName=" + callingSearchSpaceName);
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - mediaResourceGL=" + mediaResourceGL);
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - mediaResourceGLName=" + mediaResourceGLName);
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - location=" + location);
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - locationName=" + locationName);
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - presenceGroup=" + presenceGroup);
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - presenceGroupName=" + presenceGroupName);
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - partition=" + partition);
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - partitionName=" + partitionName);
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - voiceMailProfile=" + voiceMailProfile);
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - voiceMailProfileName=" + voiceMailProfileName);
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - aarGroup=" + aarGroup);
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - aarGroupName=" + aarGroupName);
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - userHoldAS=" + userHoldAS);
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - userHoldASName=" + userHoldASName);
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - netWorkHoldAS=" + netWorkHoldAS);
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - netWorkHoldASName=" + netWorkHoldASName);
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - callPickUpGroup=" + callPickUpGroup);
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - callPickUpGroupName=" + callPickUpGroupName);
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - display=" + display);
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - externalPhNumMask=" + externalPhNumMask);
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - alName=" + alName);
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - dtmf=" + dtmf);

		/**
		 * datastructures used for the check
		 */
		Hashtable dpCMMList = new Hashtable();  //used for the device pool count check
		// missingPorts are listed but absent on CM; dataOutofSyncPorts have differing data;
		// notasswithUserPorts are missing from the user's device list; existingPorts were found on
		// CM, plus any created later in resync mode.
		ArrayList missingPorts = new ArrayList();
		ArrayList dataOutofSyncPorts = new ArrayList();
		ArrayList notasswithUserPorts = new ArrayList();
		ArrayList existingPorts = new ArrayList();
		
		// AXL phone and line objects for each port, reused by modifyCTIPortsAndLinesOnCCM so that
		// it does not fetch each port again.
		Hashtable portsAXLPhones = new Hashtable();
		Hashtable portsAXLLines = new Hashtable();
		
		// Group-level result. In check mode any out-of-sync or unassociated port sets it. In
		// resync mode it is reset before the repair steps and then marks only what could not be
		// repaired.
		boolean PG_invalid_flag = false;
		boolean portsNotInLDAP = false;
		
		// No stored port list exists for this node. The loop then has nothing to check, and in
		// resync mode the full channel count is created below.
		if(portList == null){
			portsNotInLDAP = true;
			portList = "";
		}
		// Each port named in the node's list is checked independently.
		StringTokenizer tokens = new StringTokenizer(portList, ",");
		while(tokens.hasMoreTokens()){
			err = new StringBuffer();
			invalid_flag = false;
			String ctiPortDeviceName = tokens.nextToken();
			com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() -  ctiPortDeviceName=" + ctiPortDeviceName);
			
			String status = ctiPortDeviceName + " on node " + nodeId + " --  Ok";
			// The directory number is the text after the device name prefix and one separator
			// character, wrapped in the DN prefix and suffix. With device prefix "cti", port
			// "cti_4001", DN prefix "9" and no suffix: the index is 0, 0+3+1 = 4 < 8, the digits
			// are "4001", and the DN is "94001". A port name with nothing after the separator, or
			// without the prefix, gives an empty DN.
			int prefixIndex = ctiPortDeviceName.indexOf(devicenameprefix);
			int prefixLength = devicenameprefix.length();
			String dirNo = "";
			if(prefixIndex > -1){
				if((prefixIndex + prefixLength + 1) < ctiPortDeviceName.length()){
					dirNo = ctiPortDeviceName.substring(prefixIndex + prefixLength + 1);
					dirNo = dirNoPrefix + dirNo + dirNoSuffix;
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - Line data : dirNo=" + dirNo);
				}
			}
			
			try{
				Element phoneXML = phoneAdmin.getPhoneByName(ctiPortDeviceName);
				// A port missing on CM is only listed here. In resync mode it is recreated after
				// the loop.
				if(phoneXML == null){
					missingPorts.add(ctiPortDeviceName);
					status = ctiPortDeviceName + " on node " + nodeId + " -- does not exist";
					status = missingPorts + " on node " + nodeId + " -- does not exist";
				} else  {
					existingPorts.add(ctiPortDeviceName);
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() -  phoneXML=" + phoneXML);
					axlPhone = new AXLPhone(phoneXML);
					portsAXLPhones.put(ctiPortDeviceName, axlPhone);
					String dnUUID = ((AXLPhone)axlPhone).getDirectoryNumberUUID() ;
	               
					// The port's current CM device pool name is kept for the pool count and for
					// addLine, which updates the port with that same pool.
					String axldevicePool =  ((AXLPhone)axlPhone).getDevicePoolName();
					axlcallingSearchSpace =  ((AXLPhone)axlPhone).getCSSName();
					axlmediaResourceGL =  ((AXLPhone)axlPhone).getMediaResourceListName();
					axllocation =  ((AXLPhone)axlPhone).getLocationName();
					axlaarGroup =  ((AXLPhone)axlPhone).getAARNeighborhoodName();
					axluserHoldAS =  ((AXLPhone)axlPhone).getUserHoldMOHAudioSourceId();
					axlnetWorkHoldAS =  ((AXLPhone)axlPhone).getNetworkHoldMOHAudioSourceId();
					axldisplay =  ((AXLPhone)axlPhone).getDisplay();
					axlexternalPhNumMask =  ((AXLPhone)axlPhone).getMask();
					axldescription =  ((AXLPhone)axlPhone).getDescription();
					
					// Absent CM values are normalised before comparing: "None" for the calling
					// search space, media resource group list and location, and "" for the others.
					axlcallingSearchSpace =  (axlcallingSearchSpace != null ? axlcallingSearchSpace : "None");
					axlmediaResourceGL =  (axlmediaResourceGL  != null ? axlmediaResourceGL : "None");
					axllocation =  (axllocation != null ? axllocation : "None");
					axlaarGroup =  (axlaarGroup != null ? axlaarGroup : "");
					axluserHoldAS =  (axluserHoldAS != null ? axluserHoldAS : "");
					axlnetWorkHoldAS =  (axlnetWorkHoldAS != null ? axlnetWorkHoldAS : "");
		
					
					axldisplay =  (axldisplay != null ? axldisplay : "");
					axlexternalPhNumMask =  (axlexternalPhNumMask != null ? axlexternalPhNumMask : "");
					
					// The DN and device UUIDs lose their first and last characters and are trimmed
					// and lowercased. The DN key is then used for the presence group and alerting
					// name lookups; for example, "{AB-12}" becomes "ab-12".
					String pkid = ((AXLPhone)axlPhone).getDirectoryNumberUUID().substring(1, 
					(((AXLPhone)axlPhone).getDirectoryNumberUUID().length()-1)).trim().toLowerCase();
					String devicepkid = ((AXLPhone)axlPhone).getDeviceUUID().substring(1, 
					(((AXLPhone)axlPhone).getDeviceUUID().length()-1)).trim().toLowerCase();
					axlPresenceGroup =  JTAPIUtil.getPresenceGroupSelected(pkid);
					axlAlName =  JTAPIUtil.getAlName(pkid);
					axldtmf =  JTAPIUtil.getdtmf(ctiPortDeviceName);
					
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() -  getDescription=" + axldescription);
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() -  getDeviceName=" + ((AXLPhone)axlPhone).getDeviceName());
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() -  getDevicePoolName=" + ((AXLPhone)axlPhone).getDevicePoolName());
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() -  getLocationName=" + ((AXLPhone)axlPhone).getLocationName());
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() -  getCSSName=" + ((AXLPhone)axlPhone).getCSSName());
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() -  getAARNeighborhoodName=" + ((AXLPhone)axlPhone).getAARNeighborhoodName());
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() -  getDisplay=" + ((AXLPhone)axlPhone).getDisplay());
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() -  getMask=" + ((AXLPhone)axlPhone).getMask());
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() -  getAllNames=" + ((AXLPhone)axlPhone).getAllNames());
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() -  getDeviceUUID=" + ((AXLPhone)axlPhone).getDeviceUUID());
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() -  getLineUUID=" + ((AXLPhone)axlPhone).getLineUUID());
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() -  getAllLineUUIDs=" + ((AXLPhone)axlPhone).getAllLineUUIDs());
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() -  getDirectoryNumberUUID="
						+ ((AXLPhone)axlPhone).getDirectoryNumberUUID());
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() -  getAllDirectoryNumberUUIDs="
						+ ((AXLPhone)axlPhone).getAllDirectoryNumberUUIDs());
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() -  getUserHoldMOHAudioSourceId="
						+ ((AXLPhone)axlPhone).getUserHoldMOHAudioSourceId());
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() -  getNetworkHoldMOHAudioSourceId="
						+ ((AXLPhone)axlPhone).getNetworkHoldMOHAudioSourceId());
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() -  axluserHoldAS=" + axluserHoldAS);
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() -  axlnetWorkHoldAS=" + axlnetWorkHoldAS);
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() -  axlPresenceGroup=" + axlPresenceGroup);
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() -  axlAlName=" + axlAlName);
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() -  axldtmf=" + axldtmf);
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() -  axlmediaResourceGL=" + axlmediaResourceGL);
				
					// A differing calling search space name is resolved in one of three ways, each
					// of which flags the port. If the stored name exists on CM, the port must
					// change. Otherwise, if the stored UUID resolves to a name, the bean takes
					// that name, so "CSS_A" renamed on CM to "CSS_B" becomes "CSS_B". Otherwise
					// the bean takes the port's current space, both name and UUID. The bean is the
					// one held under "CCMData", so the corrected value goes to writeJTAPIPG with
					// newldapGroupData in resync mode.
					if(callingSearchSpaceName != null && !callingSearchSpaceName.equals(axlcallingSearchSpace)){
						String axlcssuuid = JTAPIResyncUtil.getCSSUUID(callingSearchSpaceName);
						if(axlcssuuid == null){//now try CSS name
							String axlcssname = JTAPIResyncUtil.getCSSName(callingSearchSpace);
							if(axlcssname != null){
								jtapiCallControlGroupCCMDataBean.setCallingSearchSpaceName(axlcssname);
								newldapGroupData.put("CCMData", jtapiCallControlGroupCCMDataBean);
								com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - changed name from " +  callingSearchSpaceName + " to " + axlcssname);
								invalid_flag = true;
							}else{
								jtapiCallControlGroupCCMDataBean.setCallingSearchSpaceName(axlcallingSearchSpace);
								jtapiCallControlGroupCCMDataBean.setCallingSearchSpace(JTAPIResyncUtil.getCSSUUID(axlcallingSearchSpace));
								newldapGroupData.put("CCMData", jtapiCallControlGroupCCMDataBean);
								com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - setting both name and id to  " 
									+  axlcallingSearchSpace);
								invalid_flag = true;
								com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - axlcallingSearchSpace - does not exist; flag the error in ldap");
								
							}
						}else{
							// The stored name resolves on CM, so only the port needs to change;
							// the bean keeps the stored value.
							invalid_flag =  true;
							com.cisco.appadmin.util.AppAdminUtil.log(" JTAPIResync.compareCTIPortGroup() - Data on CM needs to change from " 
							+ axlcallingSearchSpace + " to " + callingSearchSpaceName);
						}
						
					}
					// Each field's stored and CM values are added to the report whether they match
					// or not.
					err.append("<BR> Calling Search Space ldap=" + callingSearchSpaceName + "  Unified CM=" + axlcallingSearchSpace);
					
					//media resource grouplist
					
					if(mediaResourceGLName != null && !mediaResourceGLName.equals(axlmediaResourceGL)){
						String axlmediaResourceGLuuid = JTAPIResyncUtil.getMediaResourceListUUID(mediaResourceGLName);
						if(axlmediaResourceGLuuid == null){//now try media resource gl name
							String axlmediaResourceGLName = JTAPIResyncUtil.getMediaResourceListName(mediaResourceGL);
							if(axlmediaResourceGLName != null){
								jtapiCallControlGroupCCMDataBean.setMediaResourceGLName(axlmediaResourceGLName);
								newldapGroupData.put("CCMData", jtapiCallControlGroupCCMDataBean);
								com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - mediaResourceGL changed name from " +  mediaResourceGLName + " to " + axlmediaResourceGLName);
								invalid_flag = true;
							}else{
								jtapiCallControlGroupCCMDataBean.setMediaResourceGLName(axlmediaResourceGL);
								jtapiCallControlGroupCCMDataBean.setMediaResourceGL(JTAPIResyncUtil.getMediaResourceListUUID(axlmediaResourceGL));
								newldapGroupData.put("CCMData", jtapiCallControlGroupCCMDataBean);
								com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - setting both name and id for mediaResourceGL to  " 
									+  axlmediaResourceGL);
								invalid_flag = true;
								com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - mediaResourceGL - does not exist; flag the error in ldap");
								
							}
						}else{
							invalid_flag =  true;
							com.cisco.appadmin.util.AppAdminUtil.log(" JTAPIResync.compareCTIPortGroup() - Data on CM for mediaResourceGL needs to change from " 
							+ axlmediaResourceGL + " to " + mediaResourceGLName);
						}
						
					}
					err.append("<BR> mediaResourceGL ldap=" + mediaResourceGLName + "  Unified CM="+ axlmediaResourceGL);
					
					//-----verify location
					if(locationName != null && !locationName.equals(axllocation)){
						invalid_flag = true;
					}
					err.append("<BR> location ldap=" + locationName + "  Unified CM=" + axllocation);
					
					//----verify presencegroup 
					
					if(presenceGroup != null && !presenceGroup.equals(axlPresenceGroup)){
						invalid_flag =  true;
					}
					err.append("<BR> presenceGroup ldap=" + presenceGroup + "  Unified CM=" + axlPresenceGroup);
					
					//-----verify alertingname
					
					if(alName != null && !alName.equals(axlAlName)){
						invalid_flag =  true;
					}
					err.append("<BR> alName ldap=" + alName + "  Unified CM=" + axlAlName);
					
					//-----verify dtmf
					
					if(dtmf != null && !dtmf.equals(axldtmf)){
						invalid_flag =  true;
					}
					err.append("<BR> dtmf ldap=" + dtmf + "  Unified CM=" + axldtmf);
					
					
					//-----verify userholdas
					
					if(userHoldAS != null && !userHoldAS.equals(axluserHoldAS)){
						invalid_flag =  true;
					}
					err.append("<BR> userHoldAS ldap=" + userHoldAS + "..  Unified CM=" + (((AXLPhone)axlPhone).getUserHoldMOHAudioSourceId()) + "..");
					
					//-----verify networkholdas
					
					if(netWorkHoldAS != null && !netWorkHoldAS.equals(axlnetWorkHoldAS)){
						invalid_flag =  true;
					}
					err.append("<BR> netWorkHoldAS ldap=" + netWorkHoldAS + "..  Unified CM=" 
							+ (((AXLPhone)axlPhone).getNetworkHoldMOHAudioSourceId()) +  "..");
					
					//-----verify display
					
					if(display != null && !display.equals(axldisplay)){
						invalid_flag =  true;
					}
					err.append("<BR> display ldap=" + display + "  Unified CM=" + axldisplay);
					
					//-----verify externalPhNumMask
					
					if(externalPhNumMask != null && !externalPhNumMask.equals(axlexternalPhNumMask)){
						invalid_flag =  true;
					}
					err.append("<BR>externalPhNumMask ldap=" + externalPhNumMask + "  Unified CM=" + axlexternalPhNumMask);
					
					//----verify description
					
					if(axldescription != null){
						int index = axldescription.lastIndexOf("-");
						if(index > 0){
						axldescription = axldescription.substring(0, index);
						}
					}
					
					if(description != null && !description.equals(axldescription)){
						invalid_flag =  true;
					}
					err.append("<BR> description ldap=" + description + "  Unified CM=" + axldescription);
					
					//----verify line
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - Line data : dnUUID=" + dnUUID);
					Element lineXML = lineAdmin.getLine(dnUUID);
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - lineXML=" + lineXML);
					if(lineXML == null){
						// In resync mode, addLine creates the line and attaches it to the port.
						// The new line is read back by DN and partition so that it is cached for
						// the modify step. This branch does not set invalid_flag.
						if(resync){
							boolean create_success = addLine(newldapGroupData, axlPhone, ctiPortDeviceName, dirNo, nodeId, axldevicePool);
							if(create_success){
								lineXML = lineAdmin.getLineByPattern(dirNo, partition);
								com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - lineXML=" + lineXML);
								portsAXLLines.put(ctiPortDeviceName, new AXLLine(lineXML));
								resultsList.add("Line " + dirNo + " " + "created");
							}else{
								//line could not be created: remove the port and treat it as missing
								phoneAdmin.removePhoneByName(ctiPortDeviceName);
								// The port deleted just above is moved from the existing list to
								// the missing list, so the create step after the loop rebuilds it.
								// It is also removed from the user's device list, which is the
								// same object held in devicesAssWithUsersList, so the shared map
								// changes too.
								missingPorts.add(ctiPortDeviceName);
								existingPorts.remove(ctiPortDeviceName);
								com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() -  current devAssWithUser=" + devAssWithUser);
								devAssWithUser.remove(ctiPortDeviceName);
								com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() -  after removing the deleted port devAssWithUser=" 
								+ devAssWithUser);
							}
						}else{
							//resync is false
							invalid_flag = true;
							// In check mode a missing line is flagged and reported immediately,
							// one line per port.
							String errstatus =  new StringBuffer().append(" Line")
								.append(" ").append(dirNo).append(" does not exist").toString();
							resultsList.add(JTAPIUtil.formatErrorMessage(errstatus));
						}
					}else{
					// Cached for the modify step.
					AXLLine axlLine = new AXLLine(lineXML);
					portsAXLLines.put(ctiPortDeviceName, axlLine);
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - Line data : getUUID=" + axlLine.getUUID());
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - Line data : getRoutePartition=" + axlLine.getRoutePartition());
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - Line data : getVoiceMailProfile=" + axlLine.getVoiceMailProfile());
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - Line data : getCallPickupGroup=" + axlLine.getCallPickupGroup());
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - Line data : getFirstDN=" + axlLine.getFirstDN());
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - Line data : getAARNeighborhoodName=" + 
					axlLine.getAARNeighborhoodName());
					
					// The derived DN must equal CM's first DN exactly.
					if( !(dirNo.equals(axlLine.getFirstDN())) ){
						invalid_flag =  true;
					}
					err.append("<BR> Line ldap=" + dirNo + "  Unified CM=" + axlLine.getFirstDN());
					
					
					// Line-level values replace the port-level values read earlier. The presence
					// group is compared again below against the line's own value, replacing the
					// lookup result.
					axlcallPickUpGroup = axlLine.getCallPickupGroup();
					axlvoiceMailProfile = axlLine.getVoiceMailProfile(); 
					axlPresenceGroup = axlLine.getPresenceGroup();
					axlpartition = axlLine.getRoutePartition();
					axlaarGroup = axlLine.getAARNeighborhoodName();
					
					axlcallPickUpGroup = (axlcallPickUpGroup != null ? axlcallPickUpGroup : "");
					axlvoiceMailProfile = (axlvoiceMailProfile != null ? axlvoiceMailProfile : "");
					axlPresenceGroup = (axlPresenceGroup != null ? axlPresenceGroup : "");
					axlpartition = (axlpartition != null ? axlpartition : "");
					// A line without an AAR group reads as "None".
					axlaarGroup = (axlaarGroup != null ? axlaarGroup : "None");
					
					// CM's pickup group is wrapped in braces unless it already starts or ends with
					// one, so that it compares with the stored form; "abc" becomes "{abc}".
					if((axlcallPickUpGroup.length() > 0) && (!axlcallPickUpGroup.startsWith("{")) && (!axlcallPickUpGroup.endsWith("}"))){
					axlcallPickUpGroup = "{" + axlcallPickUpGroup + "}";
					}
			
					//----verify callpickupgroup
					
					if(callPickUpGroup != null && !callPickUpGroup.equals(axlcallPickUpGroup)){
						invalid_flag =  true;
					}
					err.append("<BR> callPickUpGroup ldap=" + callPickUpGroup + "  Unified CM=" + axlcallPickUpGroup);
					
					//----verify vmProfile
					
					if(voiceMailProfile != null && !voiceMailProfile.equals(axlvoiceMailProfile)){
						invalid_flag =  true;
					}
					err.append("<BR> voiceMailProfile ldap=" + voiceMailProfile + "  Unified CM=" + axlvoiceMailProfile);
					
					//----verify partition
					if(partition != null && !partition.equals(axlpartition)){
						invalid_flag =  true;
					}
					err.append("<BR> partition ldap=" + partition + "  Unified CM=" + axlpartition);
					
					//----verify aarGroup
					if(aarGroupName != null && !aarGroupName.equals(axlaarGroup)){
						invalid_flag =  true;
					}
					err.append("<BR> aarGroup ldap=" + aarGroupName + "  Unified CM=" + axlaarGroup);
					
					//----verify presenceGroup
					if(presenceGroup != null && !presenceGroup.equals(axlPresenceGroup)){
						invalid_flag =  true;
					}
					err.append("<BR> aarGroup ldap=" + presenceGroup + "  Unified CM=" + axlPresenceGroup);
					
					//-----verify dtmf
					if(dtmf != null && !dtmf.equals(axldtmf)){
						invalid_flag =  true;
					}
					err.append("<BR> dtmf ldap=" + dtmf + "  Unified CM=" + axldtmf);
					
					//-----verify alertingname
					if(alName != null && !alName.equals(axlAlName)){
						invalid_flag =  true;
					}
					err.append("<BR> alName ldap=" + alName + "  Unified CM=" + axlAlName);
					
					
					//-----------------------------
					
					/**
					 * populate the devicepool count
					 */
					if(dpCMMList != null && dpCMMList.containsKey(axldevicePool)){
						// Counts ports per CM device pool as decimal strings. Three ports in "DP1"
						// give "DP1" -> "3".
						String dpCnt = (String)dpCMMList.get(axldevicePool);
						dpCMMList.put(axldevicePool, String.valueOf((Integer.parseInt(dpCnt) + 1)));
					}else{
						//first time reading devicePool
						dpCMMList.put(axldevicePool, String.valueOf((1)));
					}
					
					/**
					 * verify if the port is not associated to the user
					 */
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() -  devAssWithUser=" + devAssWithUser);
					// Only ports whose line exists reach this association check. A null user list
					// means no port is associated.
					if(devAssWithUser == null || !devAssWithUser.contains(ctiPortDeviceName)){
						PG_invalid_flag = true;
						notasswithUserPorts.add(ctiPortDeviceName);
						status = ctiPortDeviceName + " on node " + nodeId + " -- not associated to user " + username;
					}					
					
					 }
				
				if(!(err.toString().equals(""))){
					errorMessage = "Port "  + ctiPortDeviceName + " " + err.toString();
				}
				
				// An out-of-sync port goes to dataOutofSyncPorts, which the resync branch passes
				// to modifyCTIPortsAndLinesOnCCM.
				if(invalid_flag){
					PG_invalid_flag  = true;
					dataOutofSyncPorts.add(ctiPortDeviceName);
					status =  ctiPortDeviceName + " on node " + nodeId + " -- CTI port data doesn't match Cisco Unified CCX data";
				}
				com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() -  PG_invalid_flag=" + PG_invalid_flag);
				}
				
			}catch(Exception ex){
				// An exception for one port is logged and the next port is checked. Depending on
				// where it stopped, the failing port may be in some of the lists or in none.
				com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - Error - " + ex.getMessage(), ex);
			}
			com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() -  errors=" + err.toString());
		}//ctiports tokenizing ends here
		
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() -  Device Pools in Unified CM=" + dpCMMList);
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() -  Device Pools in LDAP=" + devicePool);
	    // Left empty here, so after the loop it is replaced by the stored device pools, which
	    // createCTIPortsAndLinesOnCCM then uses.
	    HashMap tmpDevicePool = new HashMap();
		boolean DP_invalid_flag  = false;
		//add devicepool validation
		if(devicePool !=null){
			Iterator it = devicePool.keySet().iterator();
			String dpName = "";
			while(it.hasNext()){
				String key = (String)it.next();
				Object obj = devicePool.get(key);
				String dpCount = null;
				
				// A String[] value holds the ports for all nodes. The per-node count is its length
				// divided by the number of isCRSServer nodes, so 6 entries and 3 nodes give "2". A
				// plain String value is used as the count directly.
				if(obj instanceof String[]){ //hack  for  multiple CRA server tab support
					int totalNumNodes = 0;
					
					try{
						Iterator nodeList;
						for(nodeList = Cluster.getCluster().getNodes(); nodeList.hasNext(); ){
							Node node = (Node)nodeList.next();
							if (AppAdminUtil.isCRSServer(node.getId())){ 
								totalNumNodes++ ;	     
							}
						}
					}catch (Exception e){
						com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - An error occured while trying to obtain the total number of nodes");
					}
										
					// The node count is forced to at least 1 so that the division below cannot be
					// by zero.
					if (totalNumNodes == 0){
						com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - setting totalNumNodes to 1");
						totalNumNodes = 1;
					}
					
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - totalNumNodes is: " + totalNumNodes);
					
					dpCount = String.valueOf(((((String[])obj).length)/totalNumNodes)); //number of ports required per device pool per CRAS server
					com.cisco.appadmin.util.AppAdminUtil.log("Inside String[]: dpCount is: " + dpCount);
				}	else
				{
					dpCount = (String)(obj);
					com.cisco.appadmin.util.AppAdminUtil.log("Inside String: dpCount is: " + dpCount);
				} // end hack
				
				// the device pool name is the part of the key before the "@!@" separator
				int sepIndex = key.indexOf("@!@");
				if(sepIndex > -1){
					dpName = key.substring(0, sepIndex);
				}
                com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - Device Pool Name=" + dpName);
				
			    String dpCMMCnt = (String)dpCMMList.get(dpName);
			    com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - Device Pool Count=" + dpCMMCnt);
				
				if(dpCMMCnt == null){
					dpCMMCnt = "0";
				}
				
				com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup(): Bypassing dpCount missmatch");
			}//device pool while loop ends here
		
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() -after modify  tmpDevicePool=" + tmpDevicePool);
		if(tmpDevicePool.isEmpty()){  //when there is no device pool count mismatch use the ldap device pools
			tmpDevicePool = devicePool;
		}
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() -after modify  tmpDevicePool=" + tmpDevicePool);	
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - invalid_flag=" + invalid_flag);		
		}//devicePool != null
		
		// In check mode the report gives one line for mismatched ports, then one for missing
		// ports, then one for unassociated ports, each naming the node, for example "CTI ports
		// [P1, P2] on node 1 -- does not exist". "Ok" is written only when none of these appear.
		if(!resync){     
			/**
			*update results
			*/
			boolean nodesOkFlag = true;
			/**
			 * print the line data mismatch message first and then the devicepool count mismatch message
			 */
			if(dataOutofSyncPorts.size()>0){
				com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - dataOutofSyncPorts=" + dataOutofSyncPorts);
				nodesOkFlag = false;
				resultsList.add(JTAPIUtil.formatErrorMessage("CTI ports " +  dataOutofSyncPorts + " on node " +
										nodeId + " -- CTI port data doesn't match Cisco Unified CCX data"));
			}else if(DP_invalid_flag){
				com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - DP_invalid_flag=" + DP_invalid_flag);
				nodesOkFlag = false;
				resultsList.add(JTAPIUtil.formatErrorMessage("CTI ports " + " on node " +
                        nodeId + " -- CTI port data doesn't match Cisco Unified CCX data"));
			}
			
			if(missingPorts.size()>0){
				nodesOkFlag = false;
				resultsList.add(JTAPIUtil.formatErrorMessage("CTI ports " +  missingPorts + " on node " + 
										nodeId + " -- does not exist"));
			}
			
			if(notasswithUserPorts.size()>0){
				nodesOkFlag = false;
				resultsList.add(JTAPIUtil.formatErrorMessage("CTI ports " +  notasswithUserPorts  + 
												" on node " + nodeId + " -- not associated to user " + username));
			}
			
			if(nodesOkFlag){
				resultsList.add("CTI ports " + " on node " + nodeId + " -- Ok");
			}
			
		}else{
			/**
			 * update the resultsList - this is the resync case
			 */
			boolean nodesOkFlag = true;
			boolean portsCreated = false;
			// From here the flag means the group could not be repaired. Only a failed creation,
			// modification or association sets it.
			PG_invalid_flag = false;
			// Creation runs when ports are missing on CM, or when the node has no stored port list
			// at all.
			if(missingPorts.size()>0 || portsNotInLDAP){
				ArrayList createdPorts = null;
				try{
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - " +
					"startingDN =" + newldapGroupData.get("startingDN"));
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - " +
					"startingDN=" + startingDN);
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - calling createCTIPortsAndLinesOnCCM");
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - missingPorts.size()=" + missingPorts.size());
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - (Integer(newldapGroupData.get(JTAPICallConstants.CHAN)=" + 
					((Integer)newldapGroupData.get("chan")).intValue());
					/**
					 *
					 * if the group from ldap is missing, create all ports
					 */
					 int noOfPortsToCreate = ((missingPorts.size() > 0) ? missingPorts.size() : 
					 				((Integer)newldapGroupData.get("chan")).intValue());  
					// Creates the missing ports, or all "chan" ports when the node had no stored
					// list: 2 missing out of 10 gives 2, and no list with "chan" = 10 gives 10.
					// missingPorts is passed so that their names are not skipped.
					createdPorts = createCTIPortsAndLinesOnCCM(startingDN, tmpDevicePool, 
								noOfPortsToCreate, newldapGroupData, nodeId, missingPorts);
					
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - existingPorts=" + existingPorts);
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - createdPorts=" + createdPorts);
					
					// Creating fewer ports than requested is reported as an error and flags the
					// group.
					if(noOfPortsToCreate == createdPorts.size()){
						resultsList.add("CTI ports " + createdPorts + " created for node " + nodeId);
					}else{
						PG_invalid_flag = true;
						resultsList.add(JTAPIUtil.formatErrorMessage("CTI ports " + 
									createdPorts + "Couldn't create for node " + nodeId));
					}
					
					// Created ports join the existing ones, and the node's entry becomes their
					// comma-joined list with a trailing comma, for example "P1,P2,P3,".
					existingPorts.addAll(createdPorts);
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - adding createdPorts to existingPorts=" + existingPorts);
					
					/**
					 * update newldapGroupData with these ports
					 */
					Iterator it1 = existingPorts.iterator();
					String existingPortsList = "";
					while(it1.hasNext()){
						existingPortsList += (it1.next() + ",");
					}
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - existingPortsList="
                              + existingPortsList);
					newldapGroupData.put(new Integer(nodeId), existingPortsList);
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - newldapGroupData="
                              + newldapGroupData);
					
					
					/**
					 * update users about the new ports on the node
					 */
					ArrayList assDevices = (ArrayList)devicesAssWithUsersList.get(username);
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - assDevices="
                              + assDevices);
					
					HashSet assDevices1 = null;
					if(assDevices != null){  //some ports already exists
						assDevices1 = new HashSet(assDevices);
					}else{
						assDevices1 = new HashSet();
					}
					
					// The user's device list becomes the union of its current devices and all
					// existing ports, including the ports just created. Order is lost because a
					// HashSet is used. The union is stored in the shared map and sent to CM, and
					// the update result is not checked here.
					assDevices1.addAll(existingPorts);  //even the ones that have been just created
					assDevices = new ArrayList(assDevices1);
					devicesAssWithUsersList.put(username, assDevices);
					
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - updating user with device list="
                              + assDevices);
					updateUserWithAssDevices(assDevices, username);
					portsCreated = true;
				}catch(Exception e){
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - Exception e");
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - Exception ", e);
					resultsList.add(JTAPIUtil.formatErrorMessage("CTI ports "+ createdPorts + " on node "+ nodeId + " -- could not create"));
					PG_invalid_flag = true;
				}
				// Set even on success, so the node is not reported as plain "Ok" after a creation.
				nodesOkFlag = false;
			}
			
			if(DP_invalid_flag && !portsCreated){
				com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - Device Pool invalid flag");
				ArrayList modifyPorts = null;
				try{
					
					modifyPorts = modifyCTIPortsAndLinesOnCCM(existingPorts, jtapiCallControlGroupCCMDataBean.getDevicePool(), 
								newldapGroupData, portsAXLLines, portsAXLPhones, nodeId);
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - update success nodes=" 
						+ dataOutofSyncPorts.equals(modifyPorts));
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - modifyPorts=" + modifyPorts);
					
					resultsList.add("CTI ports " + modifyPorts + " on node " + nodeId + " -- modified");
				}catch(Exception e){
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - Exception "+ e, e);
					resultsList.add(JTAPIUtil.formatErrorMessage("CTI ports " + modifyPorts + " on node " + nodeId + " -- could not modify the data"));
					PG_invalid_flag = true;
				}
				nodesOkFlag = false;
			}
			
			else if (dataOutofSyncPorts.size() > 0){ 
				// Modifies the out-of-sync ports using the stored device pools. The returned list
				// holds the updated ports in the same order, so equality means every port
				// succeeded; otherwise the remaining ports are reported as failed. For [P1, P2]
				// with [P1] returned, the report gives "CTI ports [P1] ... modified" and an error
				// for [P2]. A partial failure does not set PG_invalid_flag; only an exception
				// does.
				ArrayList modifyPorts = null;
				try{
					modifyPorts = modifyCTIPortsAndLinesOnCCM(dataOutofSyncPorts, devicePool, newldapGroupData, 
									portsAXLLines, portsAXLPhones, nodeId);
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - update success nodes=" 
					+ dataOutofSyncPorts.equals(modifyPorts));
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - modifyPorts=" + modifyPorts);
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - dataOutofSyncPorts.equals(modifyPorts)=" 
					+ dataOutofSyncPorts.equals(modifyPorts));
					if(dataOutofSyncPorts.equals(modifyPorts)){
						resultsList.add("CTI ports " + modifyPorts + " on node " + nodeId + " -- modified");
					}else{
						/**
						 * keep only the ports that could not be updated
						 */
						dataOutofSyncPorts.removeAll(modifyPorts);
						
						/**
						 * report the updated ports, then the ones that could not be updated as errors
						 */
						 if(modifyPorts.size() > 0)
							resultsList.add("CTI ports " + modifyPorts + " on node " + nodeId + " -- modified");
						
						resultsList.add(JTAPIUtil.formatErrorMessage("CTI ports " + dataOutofSyncPorts + " on node "
											+ nodeId +  " -- could not modify the data"));
					}
				}catch(Exception e){
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - Exception "+ e, e);
					resultsList.add(JTAPIUtil.formatErrorMessage("CTI ports " + modifyPorts + " on node " + nodeId + " -- could not modify the data"));
					PG_invalid_flag = true;
				}
				
				nodesOkFlag = false;
			}
			// Unassociated ports are added to the user's device list as a union and sent to CM. A
			// false result or an exception is reported and flags the group.
			if(notasswithUserPorts.size()>0){
				ArrayList assDevices = (ArrayList)devicesAssWithUsersList.get(username);
				com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - assDevices="
                              + assDevices);
				
				HashSet assDevices1 = null;
				if(assDevices != null){  //some ports already exists
					assDevices1 = new HashSet(assDevices);
				}else{
					assDevices1 = new HashSet();
				}
				assDevices1.addAll(notasswithUserPorts);
				assDevices = new ArrayList(assDevices1);
				devicesAssWithUsersList.put(username, assDevices);
				
				com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - updating user with device list=" 
					+ assDevices);
				try{
					boolean update_success = updateUserWithAssDevices(assDevices, username);
					if(update_success){
						resultsList.add("CTI ports " + notasswithUserPorts + " on node " + nodeId + " associated to " + username);
					}else{
						PG_invalid_flag = true;
						resultsList.add(JTAPIUtil.formatErrorMessage("CTI ports " + notasswithUserPorts + " on node " + nodeId 
										+ " could not associate to " + username));
					}
				}catch(Exception e){
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - Exception "+ e, e);
					resultsList.add(JTAPIUtil.formatErrorMessage("CTI ports " + notasswithUserPorts+ " on node " + nodeId 
										+ " could not associate to " + username));
					PG_invalid_flag = true;
				}
				nodesOkFlag = false;
			}
			
			if(nodesOkFlag){
				resultsList.add("CTI ports " + " on node " + nodeId + " -- Ok");
			}
			/**
			 * update newldapGroupData with existing ports
			 */
			com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - existingPorts=" + existingPorts);
			// The node's existing ports, including any created above, are joined with a trailing
			// comma.
			Iterator it1 = existingPorts.iterator();
			String existingPortsList = "";
			while(it1.hasNext()){
				existingPortsList += (it1.next() + ",");
			}
			com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - existingPortsList="
                     + existingPortsList);
			
			// Appends the existing ports to whatever list is held under Integer key 0 (get(0)
			// autoboxes), starting from "" when there is none. Each call on the same table appends
			// again.
			String allPortList = (String)newldapGroupData.get(0);
			newldapGroupData.put(0, (allPortList == null ? "" : allPortList) + existingPortsList);
			com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - newldapGroupData=" 
				+ newldapGroupData);
			
		}
		
		
		return PG_invalid_flag;
    }



    /**
     * Compares the route point on Unified CM with the trigger data held in LDAP.
     *
     * @return true if any of the compared values differ
     */
    private boolean compareRP(AXLCTIRoutePoint axlCTIRP, JTAPITriggerCCMDataBean triggerCCMDatabean) throws Exception {

        // Report of every compared pair; it is only logged.
        StringBuffer err = new StringBuffer("");
        String errorMessage = null;
        boolean invalid_flag = false;
        String action = "Ok";

        // Trigger

        String directoryNumber = "";
        String devicePool = "";
        String callingSearchSpace = "";
        String location = "";
        String partition = "";
        String voiceMailProfile = "";
        String callPickUpGroup = "";
        String display = "";
        String externalPhNumMask = "";
        String deviceName = "";
        String description = "";
        String devicePoolName = "";
        String callingSearchSpaceName = "";
        String locationName = "";
        String partitionName = "";
        String voiceMailProfileName = "";
        String callPickUpGroupName = "";
        String strforwardBusyVM = "";
        String forwardBusyDestination = "";
        String forwardBusyCSS = "";
        String forwardBusyCSSName = "";
        boolean forwardBusyVM = false;
        String alName = "";
        String presenceGroup = "";
        String presenceGroupName = "";

        // CCM data

        String axldeviceName = "";
        String axldescription = "";
        String axldevicePool = "";
        String axlcallingSearchSpace = "";
        String axllocation = "";
        String axlpartition = "";
        String axlvoiceMailProfile = "";
        String axlcallPickUpGroup = "";
        String axldisplay = "";
        String axlexternalPhNumMask = "";
        boolean axlforwardBusyVM = false;
        String axlforwardBusyCSS = "";
        String axlforwardBusyDestination = "";
        String axlAlName = "";
        String axlPresenceGroup = "";


        directoryNumber = triggerCCMDatabean.getDirectoryNumber();
        // A DN that starts with "+" gets a backslash in front, the same escaping createCTIRP
        // applies to the name it sends as the line pattern. "+1555" becomes "\+1555" before it is
        // compared with CM's first DN.
        if (directoryNumber.startsWith("+")){
          directoryNumber = "\\" + directoryNumber;
        }
        devicePool       = triggerCCMDatabean.getDevicePool();
        devicePoolName = triggerCCMDatabean.getDevicePoolName();
        callingSearchSpace   = triggerCCMDatabean.getCallingSearchSpace();
        callingSearchSpaceName = triggerCCMDatabean.getCallingSearchSpaceName();
        location         = triggerCCMDatabean.getLocation();
        locationName   = triggerCCMDatabean.getLocationName();
        partition        = triggerCCMDatabean.getPartition();
        partitionName  = triggerCCMDatabean.getPartitionName();
        voiceMailProfile = triggerCCMDatabean.getVoiceMailProfile();
        voiceMailProfileName = triggerCCMDatabean.getVoiceMailProfileName();
        presenceGroupName = triggerCCMDatabean.getPresenceGroupName();

        try{
          // Converts the stored pickup group into CM's form. An AXL failure is treated as no
          // pickup group.
          callPickUpGroup = JTAPIUtil.getPickupGroupPkid(triggerCCMDatabean.getCallPickUpGroup());
        }catch(AXLException axle){
            callPickUpGroup = "";
          }
        callPickUpGroupName = triggerCCMDatabean.getCallPickUpGroupName();
        display          = triggerCCMDatabean.getDisplay();
        externalPhNumMask = triggerCCMDatabean.getExternalPhNumMask();
        strforwardBusyVM  = triggerCCMDatabean.getForwardBusyVM();
        forwardBusyDestination = triggerCCMDatabean.getForwardBusyDestination();
        forwardBusyCSS        = triggerCCMDatabean.getForwardBusyCSS();
        forwardBusyCSSName        = triggerCCMDatabean.getForwardBusyCSSName();
        deviceName                    = triggerCCMDatabean.getDeviceName();
        description                   = triggerCCMDatabean.getDescription();
        alName                   = triggerCCMDatabean.getAlertingNameAscii();
        presenceGroup       = triggerCCMDatabean.getPresenceGroup();

        // Forward busy to voicemail is true only for "1", the value setTriggerCCMDataBean stores
        // when the trigger has it enabled; otherwise it stores "".
        forwardBusyVM = strforwardBusyVM.equals("1");
        AppAdminUtil.log("JTAPIResync.compareRP() - directoryNumber=" + directoryNumber);
        AppAdminUtil.log("JTAPIResync.compareRP() - devicePool =" + devicePool );
        AppAdminUtil.log("JTAPIResync.compareRP() - devicePoolName =" + devicePoolName );
        AppAdminUtil.log("JTAPIResync.compareRP() - callingSearchSpace=" + callingSearchSpace);
        AppAdminUtil.log("JTAPIResync.compareRP() - callingSearchSpaceName=" + callingSearchSpaceName);
        AppAdminUtil.log("JTAPIResync.compareRP() - location=" + location);
        AppAdminUtil.log("JTAPIResync.compareRP() - locationName=" + locationName);
        AppAdminUtil.log("JTAPIResync.compareRP() - partition=" + partition);
        AppAdminUtil.log("JTAPIResync.compareRP() - partitionName=" + partitionName);
        AppAdminUtil.log("JTAPIResync.compareRP() - voiceMailProfile=" + voiceMailProfile);
        AppAdminUtil.log("JTAPIResync.compareRP() - voiceMailProfileName=" + voiceMailProfileName);
        AppAdminUtil.log("JTAPIResync.compareRP() - callPickUpGroup=" + callPickUpGroup);
        AppAdminUtil.log("JTAPIResync.compareRP() - callPickUpGroupName=" + callPickUpGroupName);
        AppAdminUtil.log("JTAPIResync.compareRP() - display=" + display);
        AppAdminUtil.log("JTAPIResync.compareRP() - externalPhNumMask=" + externalPhNumMask);
        AppAdminUtil.log("JTAPIResync.compareRP() - strforwardBusyVM=" + strforwardBusyVM);
        AppAdminUtil.log("JTAPIResync.compareRP() - forwardBusyVM=" + forwardBusyVM );
        AppAdminUtil.log("JTAPIResync.compareRP() - forwardBusyDestination=" + forwardBusyDestination );
        AppAdminUtil.log("JTAPIResync.compareRP() - forwardBusyCSS=" + forwardBusyCSS );
        AppAdminUtil.log("JTAPIResync.compareRP() - forwardBusyCSSName=" + forwardBusyCSSName );
        AppAdminUtil.log("JTAPIResync.compareRP() - deviceName=" + deviceName );
        AppAdminUtil.log("JTAPIResync.compareRP() - description=" + description );
        AppAdminUtil.log("JTAPIResync.compareRP() - presenceGroup=" + presenceGroup);
        AppAdminUtil.log("JTAPIResync.compareRP() - presenceGroupName=" + presenceGroupName);
        AppAdminUtil.log("JTAPIResync.compareRP() - alName=" + alName);


        //---------------------------------------//

        String dnUUID = axlCTIRP.getDirnUUID();
        AppAdminUtil.log("JTAPIResync.compareRP() -  dnUUID=" + dnUUID);

        // Route point values from CM; missing values are normalised below before comparing.
        axldevicePool      = axlCTIRP.getDevicePoolName();
        axllocation        = axlCTIRP.getLocationName();
        axlcallingSearchSpace = axlCTIRP.getCSSName();
        axldisplay         = axlCTIRP.getDisplay();
        axlexternalPhNumMask = axlCTIRP.getMask();

        axldeviceName      = axlCTIRP.getDeviceName();
        axldescription     = axlCTIRP.getDescription();

        // strip the surrounding braces from the line UUID
        String pkid = axlCTIRP.getDirnUUID().substring(1, axlCTIRP.getDirnUUID().length()-1).trim().toLowerCase();
        // The DN key has its braces stripped. resyncJTAPI calls this method only after finding the
        // line by this UUID, so the UUID is not null here.
        axlAlName = JTAPIUtil.getAlName(pkid);
        axlPresenceGroup = JTAPIUtil.getPresenceGroupSelected(pkid);


        // "None" replaces a missing calling search space or location, and "" replaces the other
        // missing values, the same normalisation the port comparison uses.
        axlcallingSearchSpace = axlcallingSearchSpace != null ? axlcallingSearchSpace : "None";
        axllocation = axllocation != null ? axllocation : "None";
        axldeviceName = axldeviceName != null ? axldeviceName : "";
        axldescription = axldescription != null ? axldescription : "";
        axldisplay      = axldisplay != null ? axldisplay : "";
        axlexternalPhNumMask = axlexternalPhNumMask != null ? axlexternalPhNumMask : "";


        AppAdminUtil.log("JTAPIResync.compareRP() - axllocation=" + axllocation);
        //---------------------------------------//
        AppAdminUtil.log("JTAPIResync.compareRP() -  getDescription=" + axlCTIRP.getDescription());
        AppAdminUtil.log("JTAPIResync.compareRP() -  getDeviceName=" + axlCTIRP.getDeviceName());
        AppAdminUtil.log("JTAPIResync.compareRP() -  getDevicePoolName=" + axlCTIRP.getDevicePoolName());
        AppAdminUtil.log("JTAPIResync.compareRP() -  getLocationName=" + axlCTIRP.getLocationName());
        AppAdminUtil.log("JTAPIResync.compareRP() -  getCSSName=" + axlCTIRP.getCSSName());
        AppAdminUtil.log("JTAPIResync.compareRP() -  getDisplay=" + axldisplay);
        AppAdminUtil.log("JTAPIResync.compareRP() -  getMask=" + axlexternalPhNumMask);
        AppAdminUtil.log("JTAPIResync.compareRP() -  axlAlName=" + axlAlName);
        AppAdminUtil.log("JTAPIResync.compareRP() -  axlPresenceGroup=" + axlPresenceGroup);
        //---------------------------------------//

        if (devicePoolName != null && !devicePoolName.equals(axldevicePool)
           )
        { invalid_flag = true;
        }
        err.append( "<BR> DevicePool ldap=" + devicePoolName +
                    "  Unified CM=" + axldevicePool);

        // Uses the same three-way calling search space resolution as for CTI ports, except that
        // when the CM name cannot be resolved the UUID is set to "". resyncJTAPI copies these bean
        // changes into the stored trigger.
        if (callingSearchSpaceName != null && !callingSearchSpaceName.equals(axlcallingSearchSpace)){
           String axlcssuuid = JTAPIResyncUtil.getCSSUUID(callingSearchSpaceName);
           if (axlcssuuid == null){
             String axlcssname = JTAPIResyncUtil.getCSSName(callingSearchSpace);
             if (axlcssname != null){
                 triggerCCMDatabean.setCallingSearchSpaceName(axlcssname);
                 AppAdminUtil.log("JTAPIResync.compareRP() - changed name from " + callingSearchSpaceName + " to " + axlcssname);
                 invalid_flag = true;
             }else{
               triggerCCMDatabean.setCallingSearchSpaceName(axlcallingSearchSpace);
               String axlcallingSearchSpaceUuid = JTAPIResyncUtil.getCSSUUID(axlcallingSearchSpace);
               triggerCCMDatabean.setCallingSearchSpace( (axlcallingSearchSpaceUuid != null) ? axlcallingSearchSpaceUuid : "" );
               AppAdminUtil.log("JTAPIResync.compareRP() - setting both name and id to  " + axlcallingSearchSpace);
               invalid_flag = true;
               AppAdminUtil.log("JTAPIResync.compareRP() - axlcallingSearchSpace - does not exist; flag the error in ldap");
             }
           }else{
             invalid_flag = true;
             AppAdminUtil.log(" JTAPIResync.compareRP() - Data on CM needs to change from " + axlcallingSearchSpace + " to " + callingSearchSpaceName);
           }
        }
        err.append( "<BR> Calling Search Space ldap=" + callingSearchSpaceName +
                    "  Unified CM=" + axlcallingSearchSpace);


        if (locationName != null && !locationName.equals(axllocation)) {
           invalid_flag = true;
        }
         err.append( "<BR> location ldap=" + locationName +
                     "  Unified CM=" + axllocation);

        if (presenceGroup != null && !presenceGroup.equals(axlPresenceGroup)){
           invalid_flag = true;
        }
         err.append( "<BR> presenceGroup ldap=" + presenceGroup +
                     "  Unified CM=" + axlPresenceGroup);

        if (alName != null && !alName.equals(axlAlName)){
          invalid_flag = true;
        }
      err.append( "<BR> alName ldap=" + alName +
                  "  Unified CM=" + axlAlName);

        if (deviceName != null && !deviceName.equals(axldeviceName)) {
          invalid_flag = true;
        }
         err.append( "<BR> deviceName ldap=" + deviceName +
                     "  Unified CM=" + axldeviceName);

        // Compared whole, since createCTIRP and modifyCTIRP send the description without a node
        // suffix.
        if (description != null && !description.equals(axldescription) ) {
          invalid_flag = true;
        }
         err.append( "<BR> description ldap=" + description +
                     "  Unified CM=" + axldescription);

        if (display != null && !display.equals(axldisplay)) {
          invalid_flag = true;
        }
         err.append( "<BR> display ldap=" + display +
                     "  Unified CM=" + axldisplay);

        if (externalPhNumMask != null &&
            !externalPhNumMask.equals(axlexternalPhNumMask)) {
          invalid_flag = true;
        }
         err.append( "<BR>externalPhNumMask ldap=" + externalPhNumMask +
                     "  Unified CM=" + axlexternalPhNumMask);

        AppAdminUtil.log("JTAPIResync.compareRP() - Line data : dnUUID=" + dnUUID);
        // The line is fetched again here. A missing line flags the route point and skips the line
        // field checks.
        Element lineXML = lineAdmin.getLine(dnUUID);
        AppAdminUtil.log("JTAPIResync.compareRP() - lineXML=" + lineXML);
        if (lineXML == null) {
          invalid_flag = true;
          err.append("<BR> Line does not exist");
        }
        else {
          // Line-level values from CM; missing values become "" before comparing.
          AXLLine axlLine = new AXLLine( lineXML );

          axlforwardBusyVM  = axlLine.isCallForwardBusy();
          axlforwardBusyDestination = axlLine.getCallForwardBusyDestination();
          axlforwardBusyCSS = axlLine.getCallForwardBusyCSS();
          axlcallPickUpGroup = axlLine.getCallPickupGroup();
          axlvoiceMailProfile  = axlLine.getVoiceMailProfile();
          axlPresenceGroup = axlLine.getPresenceGroup();
          axlpartition = axlLine.getRoutePartition();

          axlforwardBusyVM  = axlLine.isCallForwardBusy();
          axlforwardBusyCSS = axlLine.getCallForwardBusyCSS();
          axlforwardBusyDestination = axlLine.getCallForwardBusyDestination();
          AppAdminUtil.log("JTAPIResync.compareRP() - Line data : axlforwardBusyCSS=" + axlforwardBusyCSS);


          axlcallPickUpGroup = axlcallPickUpGroup != null ? axlcallPickUpGroup : "";
          axlvoiceMailProfile = axlvoiceMailProfile != null ? axlvoiceMailProfile : "";
          axlPresenceGroup = axlPresenceGroup != null ? axlPresenceGroup : "";
          axlpartition = axlpartition != null ? axlpartition : "";
          axlforwardBusyCSS = axlforwardBusyCSS != null ? axlforwardBusyCSS : "";
          axlforwardBusyDestination = axlforwardBusyDestination != null ? axlforwardBusyDestination : "";
          //..............................................//

          AppAdminUtil.log("JTAPIResync.compareRP() - forwardToVoiceMail list of values=" + XMLUtil.getAllTextValues("forwardToVoiceMail", lineXML));
          AppAdminUtil.log("JTAPIResync.compareRP() - destination list of values=" + XMLUtil.getAllTextValues("destination", lineXML));
          AppAdminUtil.log("JTAPIResync.compareRP() - callingSearchSpace list of values=" + XMLUtil.getAllTextValues("callingSearchSpace", lineXML));

          //.............................................//

          AppAdminUtil.log("JTAPIResync.compareRP() - Line data : getUUID=" + axlLine.getUUID());
          AppAdminUtil.log("JTAPIResync.compareRP() - Line data : getRoutePartition=" + axlLine.getRoutePartition());
          AppAdminUtil.log("JTAPIResync.compareRP() - Line data : getVoiceMailProfile=" + axlLine.getVoiceMailProfile());
          AppAdminUtil.log("JTAPIResync.compareRP() - Line data Morgan : getPresenceGroup=" + axlLine.getPresenceGroup());
          AppAdminUtil.log("JTAPIResync.compareRP() - Line data : getCallPickupGroup=" + axlLine.getCallPickupGroup());
          AppAdminUtil.log("JTAPIResync.compareRP() - Line data : getFirstDN=" + axlLine.getFirstDN());
          AppAdminUtil.log("JTAPIResync.compareRP() - Line data : isCallForwardBusy=" + axlforwardBusyVM);
          AppAdminUtil.log("JTAPIResync.compareRP() - Line data : getCallForwardBusyCSS=" + axlforwardBusyCSS);
          AppAdminUtil.log("JTAPIResync.compareRP() - Line data : getCallForwardBusyDestination=" + axlforwardBusyDestination);




          // Compared with the escaped DN, so a "+" number matches CM only in its escaped form.
          if (directoryNumber !=null && !directoryNumber.equals( axlLine.getFirstDN())
              ){invalid_flag = true;
          }
           err.append( "<BR> line dirno ldap=" + directoryNumber +
                       "  Unified CM=" + axlLine.getFirstDN());

          if (axlforwardBusyVM != forwardBusyVM) {
            invalid_flag = true;
          }
           err.append( "<BR> forwardBusyVM ldap=" + forwardBusyVM +
                       "  Unified CM=" + axlforwardBusyVM);

           // The forward-busy calling search space is the only field compared ignoring case.
           if (forwardBusyCSS != null &&
               !forwardBusyCSS.equalsIgnoreCase(axlforwardBusyCSS)) {
            invalid_flag = true;
          }
           err.append( "<BR> forwardBusyCSS ldap=" + forwardBusyCSS +
                       "  Unified CM=" + axlforwardBusyCSS);

           if (forwardBusyDestination !=null && !forwardBusyDestination.equals(axlforwardBusyDestination)
           ){invalid_flag = true;
            }
            err.append( "<BR> forwardBusyDestination ldap=" + forwardBusyDestination +
                        "  Unified CM=" + axlforwardBusyDestination);

          // wrap the pickup group id in braces so it compares with the LDAP form
          if (axlcallPickUpGroup.length() > 0 &&
               !axlcallPickUpGroup.startsWith("{") && !axlcallPickUpGroup.endsWith("}")) {
            axlcallPickUpGroup = "{"+ axlcallPickUpGroup +"}" ;
          }

          if (callPickUpGroup !=null &&
             !callPickUpGroup.equals(axlcallPickUpGroup)
               )
            {invalid_flag = true;
           }
           err.append( "<BR> callPickUpGroup ldap=" + callPickUpGroup +
                       "  Unified CM=" + axlcallPickUpGroup);

           if (voiceMailProfile !=null && !voiceMailProfile.equals(axlvoiceMailProfile)
           ){invalid_flag = true;
           }
           err.append( "<BR> voiceMailProfile ldap=" + voiceMailProfile +
                                      "  Unified CM=" + axlvoiceMailProfile);

           if (partition !=null && !partition.equals(axlpartition)
           ){invalid_flag = true;
           }
           err.append( "<BR> partition ldap=" + partition +
                                      "  Unified CM=" + axlpartition);

        } // lineXML != null ends


        AppAdminUtil.log("JTAPIResync.compareRP() -  errors=" + err.toString());


        return invalid_flag;
    }


    /**
     * Creates a route point on Unified CM for the trigger held in
     * JTAPITriggerConfig and records the outcome in the results list.
     *
     * @param triggerData JTAPITriggerConfig object.
     * @return true if the route point was created, otherwise false
     */
    private boolean createRP(JTAPITriggerConfig triggerData) throws Exception {

      boolean create_success = false;
      String triggerName   = triggerData.getName();
      JTAPITriggerCCMDataBean ccmBean = null;
      String deviceName = "";

      AppAdminUtil.log("JTAPIResync.createRP() - triggerName=" + triggerName);
      // createCTIRP does the CM work. The bean is rebuilt here only to log the device name, and
      // the result line uses the trigger name.
      if( createCTIRP(triggerData) ) {
          ccmBean = setTriggerCCMDataBean( triggerData);
          deviceName = ccmBean.getDeviceName();
          AppAdminUtil.log("JTAPIResync.createRP() - Created Route Point :" + deviceName );
          resultsList.add("Created Route Point " + triggerName);


          create_success = true;

      } else {
        AppAdminUtil.log("JTAPIResync.createRP() - trigger:" + triggerName + " not added.");
        resultsList.add( JTAPIUtil.formatErrorMessage("Couldn't create Trigger " +  triggerName));
      }
      return create_success;
    }


    /**
     * Loads the provider config and refreshes previousUserPrefix. On any of the three caught
     * exceptions it returns null and leaves the prefix unchanged. syncJTAPI calls it both before
     * and after the trigger sync.
     */
    private JTAPIProviderConfig readJTAPIConfig() {
          JTAPIProviderConfig jtapiProviderConfigObj = null;
          try {
            jtapiProviderConfigObj = JTAPIProviderConfig.getJTAPIProviderConfig();
            previousUserPrefix = jtapiProviderConfigObj.getUserID();
          } catch (ClassNotFoundException ce) {
            AppAdminUtil.log("JTAPIResync.readJTAPIConfig() - JTAPIProviderConfig class not found " + ce.getMessage(), ce);
          } catch (IOException ioe) {
            AppAdminUtil.log("JTAPIResync.readJTAPIConfig() - IO Error occured during object import " + ioe.getMessage(), ioe);
          } catch (ConfigException ce) {
            AppAdminUtil.log("JTAPIResync.readJTAPIConfig() - Config Error Occured " + ce.getMessage(), ce);
          }
           return jtapiProviderConfigObj;
    }


  /**
   * Creates the CTI route point and associated line if route point doesn't
   * exist in the CM
   */
  private boolean createCTIRP(JTAPITriggerConfig triggerData){

    String lineUUID = null;
    String routePointUUID = null;

    //Get the route point from the JTAPITriggerConfig object(LDAP data)
    //First check if first character is +, if -s change to \+

    String routePoint = triggerData.getName();
    // A leading "+" is escaped with a backslash before the name is sent as the line pattern;
    // "+1555" becomes "\+1555".
    if (routePoint.startsWith("+")){
      routePoint = "\\"+routePoint;
    }
    AppAdminUtil.log ("JTAPIResync.createCTIRP() - routePoint = "+routePoint);

    JTAPITriggerCCMDataBean ccmBean = setTriggerCCMDataBean(triggerData);



    String deviceName = ccmBean.getDeviceName();

    AppAdminUtil.log ("JTAPIResynccreateCTIRP() - deviceName="+deviceName);


    //Set the invalid properties to default
    HashMap invalidPropStatus = JTAPITriggerUtil.setInvalidRPPropertiesToDefault(ccmBean);
    AppAdminUtil.log ("JTAPIResynccreateCTIRP() - invalidPropStatus="+invalidPropStatus);
    // Defaults replace invalid route point properties in the bean, and the returned notes are
    // merged into this device's map in statusMessages. That map must already exist, which
    // syncJTAPI ensures by loading statusMessages from refreshJTAPI first. A missing entry makes
    // putAll throw here, outside the try below.
    HashMap currentRefreshStatus = (HashMap) statusMessages.get(deviceName);
    AppAdminUtil.log ("JTAPIResynccreateCTIRP() - currentRefreshStatus="+currentRefreshStatus);
    currentRefreshStatus.putAll(invalidPropStatus);
    AppAdminUtil.log ("JTAPIResynccreateCTIRP() - currentRefreshStatus="+currentRefreshStatus);
    statusMessages.put(deviceName,currentRefreshStatus);


    //Create a line

    boolean forwardBusyVM = true;
    // Null, blank or "0" means no forward busy to voicemail. With values from
    // setTriggerCCMDataBean, only "1" leaves it true.
    String fbVM = ccmBean.getForwardBusyVM();
    if ((fbVM==null)||(fbVM.trim().length() == 0)||(fbVM.equals("0"))){
        forwardBusyVM = false;
    }

    try {
        String voiceMailProfileName = ccmBean.getVoiceMailProfileName();
        // A voicemail profile or presence group named "None" is sent as "".
        voiceMailProfileName = (voiceMailProfileName.equals("None"))?"":voiceMailProfileName;
        String presenceGroupName = ccmBean.getPresenceGroupName();
        presenceGroupName = (presenceGroupName.equals("None"))?"":presenceGroupName;
        // The line is created first because the route point is created with the line's UUID. A
        // null UUID stops the method with nothing created.
        lineUUID = lineAdmin.addLine(routePoint,
                              null,
                              false,
                              null,
                              null,
                              forwardBusyVM,
                              ccmBean.getForwardBusyDestination(),
                              ccmBean.getForwardBusyCSS(),
                              false,
                              null,
                              null,
                              false,
                              deviceName,
                               ccmBean.getCallingSearchSpace(),
                               ccmBean.getPartition(),
                               ccmBean.getCallPickUpGroup(),
                               voiceMailProfileName,
							   ccmBean.getAlertingNameAscii(),
							   presenceGroupName);
      if (lineUUID == null){
          AppAdminUtil.log ("JTAPIResync.createCTIRP() - ERROR - Line couldn't be created/updated.");
          return false;
      }



      //Create a CTIRoutePoint
      routePointUUID = rpAdmin.addCTIRoutePoint(deviceName,
                                             ccmBean.getDescription(),
                                             ccmBean.getDevicePool(),
                                             ccmBean.getLocation(),
                                             lineUUID,
                                             ccmBean.getCallingSearchSpace(),
                                             ccmBean.getExternalPhNumMask(),
                                             ccmBean.getDisplay(),
                                             ccmBean.getExternalPhNumMask(),
                                             "10000", "10000");



      // If the route point cannot be created, the line made for it is removed. false is returned
      // whether or not the removal worked.
      if (routePointUUID == null) {
        AppAdminUtil.log ("JTAPIResync.createCTIRP() - ERROR - CTI RP couldn't be created/updated.");
        //Created Line will be deleted here as CTI RP is failed to create
        boolean isLineRemoved = lineAdmin.removeLine(lineUUID);
        if (isLineRemoved) {
          AppAdminUtil.log ("JTAPIResync.createCTIRP() - Line deleted.");
          return false;
        }
        else {
          AppAdminUtil.log ("JTAPIResync.createCTIRP() - ERROR - Deleting the line.");
          return false;
        }
      }



      // Runs only after both the line and the route point exist on CM.
      JTAPIUtil.updateTriggerInCM(deviceName, ccmBean.getPresenceGroup(), ccmBean.getAlertingNameAscii());
           


    } catch (Exception ex) {
        // Any exception from the CM calls gives false.
        AppAdminUtil.log ("JTAPIResync.createCTIRP - Error - " + ex.getMessage(), ex);
        return false;
    }

    AppAdminUtil.log ("JTAPIResync.createCTIRP() - CTI RP created successfully.");


    return true;
  }


  /**
   * A generic method to add line
   */
  private boolean addLine(Hashtable newldapGroupData,
                          AXLPhone axlPhone,
                          String port,
                          String directoryNo,
                          int nodeId,
                          String devicePoolName)
  {

            String lineUUID = null;
            boolean create_success = false;
            // This node's group bean, which supplies every line and port setting below.
            JTAPICallControlGroupCCMDataBean jtapiCallControlGroupCCMDataBean = (JTAPICallControlGroupCCMDataBean)
            newldapGroupData.get("CCMData");

            AppAdminUtil.log("JTAPIResync.addLine() - Going to create a LINE");

            //Add Line to the config
            String voiceMailProfileName = jtapiCallControlGroupCCMDataBean.getVoiceMailProfileName();

            // A voicemail profile or presence group named "None" is sent as "".
            voiceMailProfileName = (voiceMailProfileName.equals("None"))?"":voiceMailProfileName;
            String presenceGroupName = jtapiCallControlGroupCCMDataBean.getPresenceGroupName();
            presenceGroupName = (presenceGroupName.equals("None"))?"":presenceGroupName;

            try {
                // The new line gets the port's DN together with the group's AAR group, partition,
                // pickup group in CM form, voicemail profile and presence group.
                String pickupGroupPkid =
                JTAPIUtil.getPickupGroupPkid(jtapiCallControlGroupCCMDataBean.getCallPickUpGroup());
                lineUUID =
                lineAdmin.addLine(directoryNo,
                                 jtapiCallControlGroupCCMDataBean.getAARGroup(),
                                 false,
                                 null,
                                 null,
                                 false,
                                 null,
                                 null,
                                 false,
                                 null,
                                 null,
                                 false,
                                 null,
                                 null,
                                 jtapiCallControlGroupCCMDataBean.getPartition(),
                                 pickupGroupPkid,
                                 voiceMailProfileName,
								 null,
								 presenceGroupName);

         if (lineUUID != null){
             boolean updatePhone = false;


             //Now update the port also
             String devicePoolUUID = JTAPIResyncUtil.getDevicePoolUUID(devicePoolName);
             // The existing port is updated to carry the new line. It keeps the device pool it had
             // on CM, resolved to a UUID, and gets the description group description + "-" + node
             // id, the suffix that compareCTIPortGroup strips.
             updatePhone = phoneAdmin.updatePhone(axlPhone.getDeviceUUID(),
                               port,
                               port,
                               newldapGroupData.get("desc") + "-" + nodeId,
                               devicePoolUUID,
                               jtapiCallControlGroupCCMDataBean.getNetWorkHoldASSrcId(),
                               jtapiCallControlGroupCCMDataBean.getUserHoldASSrcId(),
                               jtapiCallControlGroupCCMDataBean.getMediaResourceGL(),
                               jtapiCallControlGroupCCMDataBean.getCallingSearchSpace(),
                               jtapiCallControlGroupCCMDataBean.getLocation(),
                               jtapiCallControlGroupCCMDataBean.getAARGroup(),
                               lineUUID, directoryNo,
                               jtapiCallControlGroupCCMDataBean.getPartition(),
                               jtapiCallControlGroupCCMDataBean.getExternalPhNumMask(),
                               jtapiCallControlGroupCCMDataBean.getDisplay(),
                               jtapiCallControlGroupCCMDataBean.getExternalPhNumMask(),
                               "4", "2", false);

             // Success needs both the new line and the port update. The port group data is then
             // written to CM.
             if (updatePhone){
                create_success = true;
                JTAPIUtil.updatePortGroupInCM(port,
                                              jtapiCallControlGroupCCMDataBean.getPresenceGroup(),
                                              jtapiCallControlGroupCCMDataBean.getAlertingNameAscii(),
                                              jtapiCallControlGroupCCMDataBean.getDTMFRequired());
             }
         }//if line created successfully

         } catch (DuplicateValueAXLException dvae){
            // Duplicate and other AXL failures are logged and return false. compareCTIPortGroup
            // then deletes the port and lists it for recreation.
            AppAdminUtil.log ("JTAPIResync.addLine()- DuplicateValueAXLException : " + directoryNo + " already exists and is associated to another device.");
            lineUUID = null;
        } catch (AXLException dvae){
            AppAdminUtil.log ("JTAPIResync.addLine()- AXLException : " + directoryNo + " already exists and is associated to another device.");
            lineUUID = null;
        }

        return create_success;
  }

	/**
	 * A CTIRP specific add line method.
	 * Adds the line and updates the existing route point in the CM with it.
	 */
	private boolean addLine(JTAPITriggerConfig triggerData, AXLCTIRoutePoint ccmAXLCTIRoutePoint)
    {
		String lineUUID = null;

		//Get the route point from the JTAPITriggerConfig object(LDAP data)
	    String routePoint = triggerData.getName();
	    AppAdminUtil.log ("JTAPIResync.addLine() - routePoint = "+routePoint);

	    // The bean gives the line the trigger's forward-busy, calling search space, partition,
	    // pickup group, voicemail, alerting name and presence group settings.
	    JTAPITriggerCCMDataBean ccmBean = setTriggerCCMDataBean(triggerData);
	    String deviceName = ccmBean.getDeviceName();
	    AppAdminUtil.log ("JTAPIResync.addLine() - deviceName="+deviceName);

	    //Set the invalid properties to default
	    HashMap invalidPropStatus = JTAPITriggerUtil.setInvalidRPPropertiesToDefault(ccmBean);
	    AppAdminUtil.log ("JTAPIResync.addLine() - invalidPropStatus="+invalidPropStatus);
	    // Same precondition as in createCTIRP: statusMessages must hold a map for this device, or
	    // putAll throws outside the try.
	    HashMap currentRefreshStatus = (HashMap) statusMessages.get(deviceName);
	    AppAdminUtil.log ("JTAPIResync.addLine() - currentRefreshStatus="+currentRefreshStatus);
	    currentRefreshStatus.putAll(invalidPropStatus);
	    AppAdminUtil.log ("JTAPIResync.addLine() - currentRefreshStatus="+currentRefreshStatus);
	    statusMessages.put(deviceName,currentRefreshStatus);

	    // The existing route point's UUID, used to update that route point in place with the new
	    // line.
	    String rpUUID = ccmAXLCTIRoutePoint.getUUID();

	    boolean forwardBusyVM = true;
	    // Forward busy to voicemail is off for null, blank or "0".
	    String fbVM = ccmBean.getForwardBusyVM();
	    if ((fbVM==null)||(fbVM.trim().length() == 0)||(fbVM.equals("0"))){
	        forwardBusyVM = false;
	    }

	    try {
	        String voiceMailProfileName = ccmBean.getVoiceMailProfileName();
	        voiceMailProfileName = (voiceMailProfileName.equals("None"))?"":voiceMailProfileName;

	        String presenceGroupName = ccmBean.getPresenceGroupName();
	        presenceGroupName = (presenceGroupName.equals("None"))?"":presenceGroupName;
	        lineUUID = lineAdmin.addLine(routePoint,
					                  null,
					                  false,
					                  null,
					                  null,
					                  forwardBusyVM,
					                  ccmBean.getForwardBusyDestination(),
					                  ccmBean.getForwardBusyCSS(),
					                  false,
					                  null,
					                  null,
					                  false,
					                  deviceName,
					                   ccmBean.getCallingSearchSpace(),
					                   ccmBean.getPartition(),
					                   ccmBean.getCallPickUpGroup(),
					                   voiceMailProfileName,
									   ccmBean.getAlertingNameAscii(),
									   presenceGroupName);
	      if (lineUUID == null){
	    	  AppAdminUtil.log ("JTAPIResync.addLine() - ERROR - Line couldn't be created/updated.");
	          return false;
	      }



	      //Update the CTIRoutePoint with the new line
	      boolean updateRP = rpAdmin.updateCTIRoutePointByName(deviceName,
	    		  							 rpUUID,
	                                         deviceName,
	                                         ccmBean.getDescription(),
	                                         ccmBean.getDevicePool(),
	                                         ccmBean.getLocation(),
	                                         lineUUID,
	                                         ccmBean.getDirectoryNumber(),
	                                         ccmBean.getPartition(),
	                                         ccmBean.getCallingSearchSpace(),
	                                         ccmBean.getExternalPhNumMask(),
	                                         ccmBean.getDisplay(),
	                                         ccmBean.getExternalPhNumMask(),
	                                         "10000", "10000");

	      //Update the config with the new trigger information
	      if (updateRP){
	          // Trigger data on CM is updated only when the route point update succeeded, and that
	          // update result is returned.
	          JTAPIUtil.updateTriggerInCM(deviceName, ccmBean.getPresenceGroup(), ccmBean.getAlertingNameAscii());
	      }

	      // True means the line was created and attached to the route point.
	      return updateRP;

	    } catch (Exception ex) {
	        AppAdminUtil.log ("JTAPIResync.addLine() - Error - " + ex.getMessage(), ex);
	        return false;
	    }
  }

    /**
     * Updates the CTI route point and associated line if route point exists in the CM
     * @param ccmAXLCTIRoutePoint is the CTI RP on the CM
     */
    private boolean modifyCTIRP(JTAPITriggerConfig triggerData, AXLCTIRoutePoint ccmAXLCTIRoutePoint, AXLLine axlLine) {


      // Only an exception in the CM steps below turns this false.
      boolean update_success = true;
      boolean updateRP = true;

      String lineUUID = null;

      //Get the route point from the JTAPITriggerConfig object(LDAP data)
      String routePoint = triggerData.getName();

      AppAdminUtil.log ("JTAPIResync.modifyCTIRP() - routePoint = "+routePoint);


      JTAPITriggerCCMDataBean ccmBean = setTriggerCCMDataBean(triggerData);

      //Set the invalid properties to default
      AppAdminUtil.log ("JTAPIResync.modifyCTIRP() - before setting invalid properties to default");
      String deviceName = ccmBean.getDeviceName();
      AppAdminUtil.log ("JTAPIResyncmodifyCTIRP() - deviceName="+deviceName);
      // Invalid properties are set to defaults in the bean before anything is compared or sent, so
      // the comparisons use the defaulted values. The notes join this device's statusMessages map,
      // which must already exist.
      HashMap invalidPropStatus = JTAPITriggerUtil.setInvalidRPPropertiesToDefault(ccmBean);
      AppAdminUtil.log ("JTAPIResyncmodifyCTIRP() - invalidPropStatus="+invalidPropStatus);
      HashMap currentRefreshStatus = (HashMap) statusMessages.get(deviceName);
      currentRefreshStatus.putAll(invalidPropStatus);
      AppAdminUtil.log ("JTAPIResyncmodifyCTIRP() - currentRefreshStatus="+currentRefreshStatus);
      statusMessages.put(deviceName,currentRefreshStatus);

      AppAdminUtil.log ("JTAPIResync.modifyCTIRP() - after setting invalid properties to default");

      boolean forwardBusyVM = true;


      String fbVM = ccmBean.getForwardBusyVM();
      AppAdminUtil.log ("JTAPIResyncmodifyCTIRP() - fbVM: " + fbVM +"..");
      if ((fbVM==null)||(fbVM.trim().length() == 0)||(fbVM.equals("0"))){
          forwardBusyVM = false;
      }

      AppAdminUtil.log ("JTAPIResyncmodifyCTIRP() - ccmAXLCTIRoutePoint: "+ccmAXLCTIRoutePoint);
      AppAdminUtil.log ("JTAPIResyncmodifyCTIRP() - forwardBusyVM: "+forwardBusyVM);

      AppAdminUtil.log ("JTAPIResyncmodifyCTIRP() - ccmBean.getForwardBusyDestination(): "+ccmBean.getForwardBusyDestination());
      AppAdminUtil.log ("JTAPIResyncmodifyCTIRP() - ccmBean.getForwardBusyCSS(): "+ccmBean.getForwardBusyCSS());

      // UUIDs of the route point, its line and its DN as currently held on CM. They are replaced
      // below when the route point is updated.
      String rpUUID = ccmAXLCTIRoutePoint.getUUID();
      lineUUID = ccmAXLCTIRoutePoint.getLineUUID();
      String dirnUUID = ccmAXLCTIRoutePoint.getDirnUUID();
      AppAdminUtil.log ("JTAPIResyncmodifyCTIRP() - rpUUID ="+rpUUID);
      AppAdminUtil.log ("JTAPIResyncmodifyCTIRP() - lineUUID ="+lineUUID);
      AppAdminUtil.log ("JTAPIResyncmodifyCTIRP() - dirnUUID ="+dirnUUID);

      String voiceMailProfileName = ccmBean.getVoiceMailProfileName();
      voiceMailProfileName = (voiceMailProfileName.equals("None"))?"":voiceMailProfileName;

      String presenceGroupName = ccmBean.getPresenceGroupName();
      presenceGroupName = (presenceGroupName.equals("None"))?"":presenceGroupName;

      try {

        // When the route point differs and the bean's device pool was marked invalid and
        // defaulted, the default pool is written into the stored trigger.
        boolean hasRPDataChanged = hasCTIRPDataChanged(ccmAXLCTIRoutePoint, ccmBean);
      	if (hasRPDataChanged && ccmBean.getDevicePool_invalid_flag()){
      		 AppAdminUtil.log ("JTAPIResyncmodifyCTIRP() - getDevicePool_invalid_flag is set, update DB");
            //Update the entry in DB with the valid default device pool info
           triggerData.setCMDevicePool(ccmBean.getDevicePool(), ccmBean.getDevicePoolName());

      	}

      	//Only if route point data or partition has changed
      	if (hasRPDataChanged||hasPartitionChanged(axlLine,ccmBean.getPartition())){
	      	//Update CTIRoutePoint

	      	 AppAdminUtil.log ("JTAPIResyncmodifyCTIRP() - CTIRPDataChanged, update the CM with the new data");
	         // The route point is rewritten when its data or the line's partition differs. The
	         // route point is then read again, and the line is read by DN and partition, because
	         // the line comparison and update below must use the current UUIDs.
	         updateRP = rpAdmin.updateCTIRoutePointByName(deviceName,
																		    			rpUUID,
																		    			deviceName,
																		                ccmBean.getDescription(),
																		                ccmBean.getDevicePool(),
																		                ccmBean.getLocation(),
																		                lineUUID,
																		                ccmBean.getDirectoryNumber(),
																		                ccmBean.getPartition(),
																		                ccmBean.getCallingSearchSpace(),
																		                ccmBean.getExternalPhNumMask(),
																		                ccmBean.getDisplay(),
																		                ccmBean.getExternalPhNumMask(),
																		                "10000", "10000");

				//Getting the current route point too from CM
      		Element rpXml = rpAdmin.getCTIRoutePointByName(deviceName);
                // The reloaded route point supplies the line UUID passed to updateLine.
                AXLCTIRoutePoint axlCtiRP = new AXLCTIRoutePoint(rpXml);
                lineUUID = axlCtiRP.getLineUUID();
                dirnUUID = axlCtiRP.getDirnUUID();


                AppAdminUtil.log ("JTAPIResyncmodifyCTIRP() from AXLCTIRoutePoint- lineUUID ="+lineUUID);
                AppAdminUtil.log ("JTAPIResyncmodifyCTIRP() from AXLCTIRoutePoint- dirnUUID ="+dirnUUID);

				//Getting the current Line too from CM
      		Element lineXml = lineAdmin.getLineByPattern(ccmBean.getDirectoryNumber(),ccmBean.getPartition());

      		axlLine = new AXLLine(lineXml);

      	    // The DN UUID is taken from the line found by DN and partition, replacing the one read
      	    // from the route point.
      	    dirnUUID = axlLine.getUUID();
	      	AppAdminUtil.log ("JTAPIResyncmodifyCTIRP() from AXLLine- lineUUID ="+lineUUID);
	      	AppAdminUtil.log ("JTAPIResyncmodifyCTIRP() from AXLLine- dirnUUID ="+dirnUUID);

      	}

	      // The line is updated only when forward busy, pickup group, voicemail profile or
	      // presence group differ. The comparison uses the reloaded line when the route point was
	      // rewritten.
	      boolean hasLineDataChanged = hasCTIRPLineDataChanged(axlLine,ccmBean);

	      if (hasLineDataChanged) {

              String pickupGroupPkid =
              JTAPIUtil.getPickupGroupPkid(ccmBean.getCallPickUpGroup());
              AppAdminUtil.log ("JTAPIResyn Updateline 2724");
              //Update Line
              lineUUID =  lineAdmin.updateLine(lineUUID,
                                      dirnUUID,
                                      null,
                                      false,
                                      null,
                                      null,
                                      forwardBusyVM,
                                      ccmBean.getForwardBusyDestination(),
                                      ccmBean.getForwardBusyCSS(),
                                      false,
                                      null,
                                      null,
                                      false,
                                      deviceName,
                                       ccmBean.getCallingSearchSpace(),
                                       ccmBean.getPartition(),
                                       pickupGroupPkid,
                                       voiceMailProfileName,
                                       ccmBean.getAlertingNameAscii(),
                                       presenceGroupName);

	      }//If linedata has changed


         // The UUID returned by updateLine decides whether trigger data is updated on CM. A null
         // UUID is logged, but update_success stays true.
         if (lineUUID == null){
             AppAdminUtil.log ("JTAPIResync.modifyCTIRP() - ERROR - Line couldn't be updated");
         } else {
             JTAPIUtil.updateTriggerInCM(deviceName, ccmBean.getPresenceGroup(), ccmBean.getAlertingNameAscii());
         }
      } catch (DuplicateValueAXLException dvae){
            AppAdminUtil.log ("JTAPIResync.modifyCTIRP() - Error in updating line - " + dvae.getMessage(),dvae);
            AppAdminUtil.log ("JTAPIResync.modifyCTIRP() - updateCTIRoutePointByName using pattern and paritionid");
            update_success = false;

        } catch (Exception ex) {
            AppAdminUtil.log ("JTAPIResync.modifyCTIRP() - Error in updating line - " + ex.getMessage(),ex);
            update_success = false;
      }

      AppAdminUtil.log ("JTAPIResync.modifyCTIRP() - CTI RP modified status="+update_success);

      return update_success;

    }


    /**
     * API to update user with list of devices associated
     * @param allDeviceNames
     * @param jtapiUser
     * @return true if the user was updated
     */
    private boolean updateUserWithAssDevices(ArrayList allDeviceNames,String jtapiUser){
        //Update the user with the new list of devices associated to user

        boolean returnValue = false;

        //Result codes: 4 = success, 2 = failure
        int updateUser = 2;

        AppAdminUtil.log("JTAPIResync.updateUserWithAssDevices() - Updating User :"+jtapiUser+" with the list of devices");
        AppAdminUtil.log("JTAPIResync.updateUserWithAssDevices() - allDeviceNames="+allDeviceNames);
        // An AXLException leaves the code at 2. Only code 4 returns true; every other code returns
        // false.
        try{
            updateUser =
            userAdmin.updateUser(jtapiUser, allDeviceNames);
        } catch(AXLException axlExcep){
            AppAdminUtil.log("JTAPIResync.updateUserWithAssDevices() - AXLException occured"+axlExcep);
        }

        if (updateUser == 4){
            AppAdminUtil.log("JTAPIResync.updateUserWithAssDevices() - Successfully Updated User :"+jtapiUser+" with the list of devices");
            returnValue = true;
        }
        else if (updateUser == 2){
            AppAdminUtil.log("JTAPIResync.updateUserWithAssDevices() - Failed to  Update User :"+jtapiUser+" with the list of devices");
            returnValue = false;
        }
        return returnValue;
    }

    /**
     * Returns every port named in either comma-separated list except those in missingPorts. The
     * result is passed to JTAPICallControlGroupUtil as names to skip, so missing ports can be
     * created under their names. For "P1,P2" and "P2,P3" with missing [P2], the result is {P1,
     * P3}. Null lists add nothing.
     */
    private Set getPortsToSkip(String portlist1, String portlist2,
        ArrayList missingPorts) {
        Set portsToSkip = new HashSet();
        if (portlist1 != null) {
            String[] ports = portlist1.split(",");
            // String.split drops trailing empty pieces, so a trailing comma adds no empty name.
            for (int ii = 0; ii < ports.length; ii++) {
                // takeout the ports added back
                if (!missingPorts.contains(ports[ii]))
                    portsToSkip.add(ports[ii]);
            }
        }
        if (portlist2 != null) {
            String[] ports = portlist2.split(",");
            for (int ii = 0; ii < ports.length; ii++) {
                // takeout the ports added back
                if (!missingPorts.contains(ports[ii]))
                    portsToSkip.add(ports[ii]);
            }

        }

        return portsToSkip;

    }

	
	
	/**
	 * Prepares, then delegates, the creation of noOfPorts CTI ports and lines for nodeId. Device
	 * pools are filtered to those valid on CM, and invalid group properties are defaulted in the
	 * group bean, with their notes merged into the group's statusMessages map, which must already
	 * exist. The names of ports already listed on any node, except the missing ones, are passed as
	 * names to skip. Returns the util's list of created ports, or null when the table has no
	 * "CCMData" bean.
	 */
	private ArrayList createCTIPortsAndLinesOnCCM(String currentDirectoryNumber, HashMap devicePool, int noOfPorts, 
			Hashtable newldapGroupData, int nodeId, ArrayList missingPorts) throws AXLException{
		String ctiPortName;
		String devicenameprefix = (String)newldapGroupData.get("devicenameprefix");
		int errorCount = 0;
		ctiPortName = "";
		ArrayList ctiPortList = new ArrayList();
		AppAdminUtil.log("JTAPIResync.createCTIPortsAndLinesOnCCM() - currentDirectoryNumber: " + currentDirectoryNumber);
		JTAPICallControlGroupCCMDataBean jtapiCallControlGroupCCMDataBean = (JTAPICallControlGroupCCMDataBean)newldapGroupData.get("CCMData");

		if(jtapiCallControlGroupCCMDataBean==null){
			AppAdminUtil.log("JTAPIResync.createCTIPortsAndLinesOnCCM() - jtapiCallControlGroupCCMDataBean is null.");
			return null;
		}
		HashMap devicePools = devicePool;
		AppAdminUtil.log("JTAPIResync.createCTIPortsAndLinesOnCCM() - devicePools.size(): " + devicePools.size());
		AppAdminUtil.log("JTAPIResync.createCTIPortsAndLinesOnCCM() - Original devicePools="+devicePools);
		devicePools = JTAPIUtil.getValidDevicePools(devicePools);
		AppAdminUtil.log("JTAPIResync.createCTIPortsAndLinesOnCCM() - After removing non exisiting devicePools="+devicePools);

		HashMap tmpPool1 = null;

		int devicePoolSize = devicePools.size();
		int numPorts = noOfPorts;
		AppAdminUtil.log("JTAPIResync.createCTIPortsAndLinesOnCCM() - numPorts: " + numPorts);
		AppAdminUtil.log("JTAPIResync.createCTIPortsAndLinesOnCCM() - Original LDAP devicePools="+jtapiCallControlGroupCCMDataBean.getDevicePool());
		// The bean's own stored pools are validated separately and passed to the defaulting step.
		HashMap LDAPdevicePools = JTAPIUtil.getValidDevicePools(jtapiCallControlGroupCCMDataBean.getDevicePool());
		AppAdminUtil.log("JTAPIResync.createCTIPortsAndLinesOnCCM() - After removing non exisiting LDAP devicePools="+LDAPdevicePools);
		String groupid = newldapGroupData.get("id").toString();
		AppAdminUtil.log("JTAPIResync.createCTIPortsAndLinesOnCCM() - groupid="+groupid);
	
		HashMap invalidPropStatus = JTAPICallControlGroupUtil.setInvalidPGPropertiesToDefault(jtapiCallControlGroupCCMDataBean,groupid,LDAPdevicePools);
		AppAdminUtil.log("JTAPIResync.createCTIPortsAndLinesOnCCM() - invalidPropStatus="+invalidPropStatus);
		HashMap currentRefreshStatus = (HashMap)statusMessages.get(groupid);
		currentRefreshStatus.putAll(invalidPropStatus);
		AppAdminUtil.log("JTAPIResync.createCTIPortsAndLinesOnCCM() - currentRefreshStatus=" + currentRefreshStatus);	
		statusMessages.put(groupid,currentRefreshStatus);
		
		AppAdminUtil.log("JTAPIResync.resyncJTAPI() - cti.ports.node.old="+(String)newldapGroupData.get("cti.ports.node.old"));
		// "cti.ports.node.old" is optional. When it is absent, getPortsToSkip ignores it.
		String portList = (String)newldapGroupData.get("cti.ports.node.old");

		// Collect the port lists of all cluster nodes; fall back to this node's list on failure
		String portListNode="";
		// Joins the port lists of all nodes with commas. If the cluster cannot be read, only this
		// node's list is used.
		try{
			Iterator nodeList = Cluster.getCluster().getNodes();
			while(nodeList.hasNext()){
				Node node = (Node)nodeList.next();
				int id = node.getId();	
				String nodePorts = (String)newldapGroupData.get(Integer.valueOf(id));
				if (nodePorts != null)
					portListNode += nodePorts + ",";
			}
		}catch (Exception e){
			AppAdminUtil.log("JTAPIResync.resyncJTAPI() - an error occurred when tryingg to obtain the full list of ports");
			portListNode = (String)newldapGroupData.get(nodeId);}
		AppAdminUtil.log("JTAPIResync.resyncJTAPI() - portListNode is: "+portListNode);
		Set ctiPortsToSkip = getPortsToSkip(portList,portListNode,missingPorts);
		// The util receives the group bean, id, starting DN, count, valid pools, name prefix,
		// description, node id and skip set. Its list of created ports is returned as is.
		return JTAPICallControlGroupUtil.createCTIPortsAndLinesOnCCM(jtapiCallControlGroupCCMDataBean, groupid, currentDirectoryNumber,
				numPorts, devicePools, devicenameprefix, (String)newldapGroupData.get("desc"), nodeId, null, ctiPortsToSkip, true);


	}
	
	
	
	/**
	 * Updates the CTI port and line on CM for each given port. Returns, in input order, the ports
	 * whose update did not hit a duplicate value. Ports are paired with the valid device pools in
	 * the map's key order, starting over when the pools run out: ports P1, P2, P3 with pools A, B
	 * go to A, B, A. Each port must have cached phone and line objects from compareCTIPortGroup.
	 * An AXL failure other than a duplicate ends the method with an exception.
	 */
	private ArrayList modifyCTIPortsAndLinesOnCCM(ArrayList existingPorts, HashMap devicePool, Hashtable newldapGroupData,
			Hashtable portsAXLLines, Hashtable portsAXLPhones, int nodeId) throws AXLException{
		String ctiPortName;
		String devicenameprefix = (String)newldapGroupData.get("devicenameprefix");

		int errorCount = 0;
		ctiPortName = "";
		ArrayList ctiPortList = new ArrayList();

		JTAPICallControlGroupCCMDataBean jtapiCallControlGroupCCMDataBean = (JTAPICallControlGroupCCMDataBean)newldapGroupData.get("CCMData");

		if(jtapiCallControlGroupCCMDataBean==null){
			AppAdminUtil.log("JTAPIResync.modifyCTIPortAndLineOnCCM() - jtapiCallControlGroupCCMDataBean is null.");
			return null;
		}
		HashMap devicePools = devicePool;
		AppAdminUtil.log("JTAPIResync.modifyCTIPortsAndLinesOnCCM() - Original devicePools=" + devicePools);
		devicePools = JTAPIUtil.getValidDevicePools(devicePools);
		AppAdminUtil.log("JTAPIResync.modifyCTIPortsAndLinesOnCCM() - After removing non exisiting devicePools="+devicePools);
		AppAdminUtil.log("JTAPIResync.modifyCTIPortsAndLinesOnCCM() - # of devicePools.size(): " + devicePools.size());
		int devicePoolSize = devicePools.size();
		AppAdminUtil.log("JTAPIResync.modifyCTIPortsAndLinesOnCCM() - setting invalid properties to default");
		String groupid = newldapGroupData.get("id").toString();
		AppAdminUtil.log("JTAPIResync.modifyCTIPortsAndLinesOnCCM() - groupid="+groupid);
		AppAdminUtil.log("JTAPIResync.modifyCTIPortsAndLinesOnCCM() - jtapiCallControlGroupCCMDataBean.getDevicePool()="+jtapiCallControlGroupCCMDataBean.getDevicePool());
		// Defaults are applied against the valid pools, and their notes join the group's
		// statusMessages map, which must already exist.
		HashMap invalidPropStatus = JTAPICallControlGroupUtil.setInvalidPGPropertiesToDefault(jtapiCallControlGroupCCMDataBean,groupid,devicePools);
		AppAdminUtil.log("JTAPIResync.modifyCTIPortsAndLinesOnCCM() - after modification jtapiCallControlGroupCCMDataBean.getDevicePool()="+jtapiCallControlGroupCCMDataBean.getDevicePool());
		
		AppAdminUtil.log("JTAPIResync.modifyCTIPortsAndLinesOnCCM() - invalidPropStatus="+invalidPropStatus);
		HashMap currentRefreshStatus = (HashMap)statusMessages.get(groupid);
		currentRefreshStatus.putAll(invalidPropStatus);
		AppAdminUtil.log("JTAPIResync.modifyCTIPortsAndLinesOnCCM() - currentRefreshStatus="+currentRefreshStatus);		
		statusMessages.put(groupid,currentRefreshStatus);
		
		
		String pickupGroupPkid = JTAPIUtil.getPickupGroupPkid(jtapiCallControlGroupCCMDataBean.getCallPickUpGroup());


		int finalCount = 0;
		boolean update_success = true;
		// The outer loop restarts the device pool iterator each time the pools are used up.
		for(Iterator portsIterator = existingPorts.iterator(); portsIterator.hasNext(); ){
			update_success = true;
			String deviceVal="", devicePoolName = "";

			AppAdminUtil.log("JTAPIResync.modifyCTIPortsAndLinesOnCCM() - devicePools="+devicePools);
			Set devicePoolKeySet = devicePools.keySet();
			Iterator devicePoolIterator = devicePoolKeySet.iterator();

			// Pair each port with the next device pool
			for(; devicePoolIterator!=null && devicePoolIterator.hasNext(); ){
				// Pairing stops when the ports run out, even partway through the pools.
				if(!portsIterator.hasNext())break;
				String port = (String)portsIterator.next();
				AppAdminUtil.log("JTAPIResync.modifyCTIPortsAndLinesOnCCM() - port ="+port);
				devicePoolName = (String)devicePoolIterator.next();
				deviceVal = (String)devicePools.get(devicePoolName);

				// The device pool name is the last token of the key
				StringTokenizer devicePoolTokenizer = new StringTokenizer(devicePoolName, "@!@");
				AppAdminUtil.log("JTAPIResync.modifyCTIPortsAndLinesOnCCM() - devicePoolName="+devicePoolName);
				// StringTokenizer treats "@" and "!" each as a delimiter, and the last token is
				// kept, so the key "x@!@DP1" yields "DP1". A pool name containing "@" or "!" is
				// cut at that character.
				while(devicePoolTokenizer.hasMoreTokens())
				{
					devicePoolName = devicePoolTokenizer.nextToken();
				}


				boolean creatLinePortFlag = false;

				// The loop body runs once, because it ends with an unconditional break.
				while(!creatLinePortFlag){
					// Cached objects from compareCTIPortGroup supply the port's UUIDs and its
					// current DN.
					AXLPhone axlPhone = (AXLPhone)portsAXLPhones.get(port);
					AXLLine axlLine = (AXLLine)portsAXLLines.get(port);


					String ctiPortUUID = axlPhone.getDeviceUUID();
					String lineUUID = axlPhone.getLineUUID();
					String dirnUUID = axlPhone.getDirectoryNumberUUID();
					String directoryNo = axlLine.getFirstDN();


					AppAdminUtil.log("JTAPIResync.modifyCTIPortsAndLinesOnCCM() - ctiPortUUID ="+ctiPortUUID);
					AppAdminUtil.log("JTAPIResync.modifyCTIPortsAndLinesOnCCM() - lineUUID ="+lineUUID);
					AppAdminUtil.log("JTAPIResync.modifyCTIPortsAndLinesOnCCM() - dirnUUID ="+dirnUUID);
					AppAdminUtil.log("JTAPIResync.modifyCTIPortsAndLinesOnCCM() - directoryNo ="+directoryNo);

					AppAdminUtil.log("JTAPIResync.modifyCTIPortsAndLinesOnCCM() - Going to modfiy a LINE");
					String voiceMailProfileName = jtapiCallControlGroupCCMDataBean.getVoiceMailProfileName().equals("None")?"":jtapiCallControlGroupCCMDataBean.getVoiceMailProfileName();

					AppAdminUtil.log("JTAPIResync.modifyCTIPortsAndLinesOnCCM() - Going to modfiy a LINE");
					String presenceGroupName = jtapiCallControlGroupCCMDataBean.getPresenceGroupName().equals("None")?"":jtapiCallControlGroupCCMDataBean.getPresenceGroupName();

					try{
					// The port is rewritten when its data differs from the group (using the paired
					// pool) or its line's partition differs.
					if(hasCTIPortDataChanged(axlPhone,newldapGroupData,devicePoolName)||hasPartitionChanged(axlLine,jtapiCallControlGroupCCMDataBean.getPartition()))
					{
						AppAdminUtil.log("JTAPIResync.modifyCTIPortsAndLinesOnCCM()- invoking overloaded updatePhone()");
						lineUUID = ((AXLPhone)portsAXLPhones.get(port)).getLineUUID();
						// The port keeps its name, gets the description group description + "-" +
						// node id, and is assigned the paired pool's name.
						phoneAdmin.updatePhone(ctiPortUUID, port, port,newldapGroupData.get("desc")+"-"+nodeId, devicePoolName,
								jtapiCallControlGroupCCMDataBean.getNetWorkHoldASSrcId(), jtapiCallControlGroupCCMDataBean.getUserHoldASSrcId(),
								jtapiCallControlGroupCCMDataBean.getMediaResourceGL(), jtapiCallControlGroupCCMDataBean.getCallingSearchSpace(),
								jtapiCallControlGroupCCMDataBean.getLocation(), jtapiCallControlGroupCCMDataBean.getAARGroup(),
								lineUUID,directoryNo, jtapiCallControlGroupCCMDataBean.getPartition(),
								jtapiCallControlGroupCCMDataBean.getExternalPhNumMask(),
								jtapiCallControlGroupCCMDataBean.getDisplay(),
								jtapiCallControlGroupCCMDataBean.getExternalPhNumMask(),
								"4", "2", false);
						// Reload the phone and line to get the UUIDs after the update
						Element phoneXml = phoneAdmin.getPhoneByName(port);
						// The phone is reloaded and the line is read by DN and partition, so that
						// the line update below uses the current UUIDs.
						axlPhone = new AXLPhone(phoneXml);
						lineUUID = axlPhone.getLineUUID();
						dirnUUID = axlPhone.getDirectoryNumberUUID();
						AppAdminUtil.log("JTAPIResyncmodifyCTIPortsAndLinesOnCCM()- new lineUUID="+lineUUID);
						AppAdminUtil.log("JTAPIResyncmodifyCTIPortsAndLinesOnCCM()- new dirnUUID="+dirnUUID);
						Element lineXml = lineAdmin.getLineByPattern(directoryNo,jtapiCallControlGroupCCMDataBean.getPartition());
						axlLine = new AXLLine(lineXml);
						dirnUUID = axlLine.getUUID();
						AppAdminUtil.log("JTAPIResyncmodifyCTIPortsAndLinesOnCCM() from AXLLine- lineUUID ="+lineUUID);
						AppAdminUtil.log("JTAPIResyncmodifyCTIPortsAndLinesOnCCM() from AXLLine- dirnUUID ="+dirnUUID);
					}
					// The line is updated only when the pickup group, voicemail profile, AAR
					// group, presence group, DTMF or alerting name differ.
					if(hasLineDataChanged(axlLine,axlPhone, jtapiCallControlGroupCCMDataBean)){
						lineAdmin.updateLine(lineUUID, dirnUUID, jtapiCallControlGroupCCMDataBean.getAARGroup(), false, null, null,
								false, null, null, false, null, null, false, null, null, 
								jtapiCallControlGroupCCMDataBean.getPartition(),
								pickupGroupPkid, 
								voiceMailProfileName,
								null,
								presenceGroupName);}
						AppAdminUtil.log("JTAPIResync.modifyCTIPortsAndLinesOnCCM() - lineUUID="+lineUUID);
					}catch (DuplicateValueAXLException dvae) {
						// A duplicate value drops this port from the result, and the loop
						// continues with the next port.
						AppAdminUtil.log("JTAPIResyncmodifyCTIPortsAndLinesOnCCM()- DuplicateValueAXLException : " + directoryNo + " already exists. Ignore this.");
						lineUUID = null;
						update_success = false;
					}
					// Successful ports are collected in input order, which lets
					// compareCTIPortGroup compare the result with its own list using equals. Their
					// port group data is then written to CM.
					if(update_success){
					ctiPortList.add(port);

					JTAPIUtil.updatePortGroupInCM(port,	jtapiCallControlGroupCCMDataBean.getPresenceGroup(),
							jtapiCallControlGroupCCMDataBean.getAlertingNameAscii(),
							jtapiCallControlGroupCCMDataBean.getDTMFRequired());
					}
					break;
				}

				AppAdminUtil.log("JTAPIResync.modifyCTIPortsAndLinesOnCCM() - createDevice Pool:\t" + devicePoolName);
				finalCount ++;

			}

		}
		AppAdminUtil.log("JTAPIResync.modifyCTIPortsAndLinesOnCCM() - ctiPortList="+ctiPortList);

		return ctiPortList;
	}

	/**
	 * Compares the stored partition with the line's route partition, where a missing route
	 * partition counts as "". ldapPartition must not be null.
	 */
	private boolean hasPartitionChanged(AXLLine axlLine, String ldapPartition) {
		String partition = axlLine.getRoutePartition();
		partition = (partition!=null)?partition:"";
		AppAdminUtil.log("JTAPIResync.hasPartitionChanged() -partition="+partition+"  ldapPartition="+ldapPartition);
		if(!ldapPartition.equals(partition))
			return true;
		AppAdminUtil.log("JTAPIResync.hasPartitionChanged() -returning false");
		return false;
	}




	/**
	 * Returns true when the line's pickup group (wrapped in braces as in compareCTIPortGroup),
	 * voicemail profile or AAR group name (missing reads as "None") differ from the group bean. It
	 * also returns true when the presence group or alerting name looked up by DN key, or the DTMF
	 * setting looked up by device name, differ. Every stored value must be non-null, since equals
	 * is called on it.
	 */
	private boolean hasLineDataChanged(AXLLine axlLine,AXLPhone axlPhone, JTAPICallControlGroupCCMDataBean jtapiCallControlGroupCCMDataBean) {
		String voiceMailProfile = "", aarGroup="", callPickUpGroup="",presenceGroup="",presenceGroupName="",dtmf="",alName="";
		String voiceMailProfileName = "", aarGroupName="", callPickUpGroupName="";

		String axlvoiceMailProfile = "",axlaarGroup = "", axlcallPickUpGroup="",axlPresenceGroup="",axldtmf = "",axlAlName="";

		voiceMailProfile = jtapiCallControlGroupCCMDataBean.getVoiceMailProfile();
		voiceMailProfileName = jtapiCallControlGroupCCMDataBean.getVoiceMailProfileName();
		aarGroup = jtapiCallControlGroupCCMDataBean.getAARGroup();
		aarGroupName = jtapiCallControlGroupCCMDataBean.getAARGroupName();
		callPickUpGroup = jtapiCallControlGroupCCMDataBean.getCallPickUpGroup();
		callPickUpGroupName = jtapiCallControlGroupCCMDataBean.getCallPickUpGroupName();
		
		presenceGroup = jtapiCallControlGroupCCMDataBean.getPresenceGroup();
		presenceGroupName = jtapiCallControlGroupCCMDataBean.getPresenceGroupName();
		
		dtmf = jtapiCallControlGroupCCMDataBean.getDTMFRequired();
		alName = jtapiCallControlGroupCCMDataBean.getAlertingNameAscii();

		// Line values from CM; nulls are normalised just below.
		axlcallPickUpGroup = axlLine.getCallPickupGroup();
		axlvoiceMailProfile = axlLine.getVoiceMailProfile();
		axlaarGroup = axlLine.getAARNeighborhoodName();
		

		axlcallPickUpGroup = axlcallPickUpGroup != null ? axlcallPickUpGroup : "";
		axlvoiceMailProfile = axlvoiceMailProfile != null ? axlvoiceMailProfile : "";
		axlaarGroup = axlaarGroup != null ? axlaarGroup : "None";

			// Directory number UUID without its surrounding braces
			String pkid = axlPhone.getDirectoryNumberUUID().substring(1,axlPhone.getDirectoryNumberUUID().length()-1).trim().toLowerCase();
			axlPresenceGroup = JTAPIUtil.getPresenceGroupSelected(pkid);

			axldtmf = JTAPIUtil.getdtmf(axlPhone.getDeviceName());
			axlAlName = JTAPIUtil.getAlName(pkid);

			StringBuffer err = new StringBuffer();

			boolean invalid_flag=false;
			
			// The pickup group is wrapped in braces only when it has neither a leading nor a
			// trailing brace.
			if(axlcallPickUpGroup.length()>0 && !axlcallPickUpGroup.startsWith("{") && !axlcallPickUpGroup.endsWith("}"))
    			axlcallPickUpGroup = "{"+axlcallPickUpGroup+"}";

			if(!callPickUpGroup.equals(axlcallPickUpGroup)){
				invalid_flag=true;
			}
			err.append("<BR> callPickUpGroup ldap="+callPickUpGroup+"  Unified CM="+axlcallPickUpGroup);

			if(!voiceMailProfile.equals(axlvoiceMailProfile)){
				invalid_flag=true;
			}
			err.append("<BR> voiceMailProfile ldap="+voiceMailProfile+"  Unified CM="+axlvoiceMailProfile);

			if(!aarGroupName.equals(axlaarGroup)){
				invalid_flag=true;
			}
			err.append("<BR> aarGroup ldap="+aarGroupName+"  Unified CM="+axlaarGroup);

			if(!presenceGroup.equals(axlPresenceGroup)){
				invalid_flag=true;
			}
			err.append("<BR> presenceGroup ldap="+presenceGroup+"  Unified CM="+axlPresenceGroup);

			if(!dtmf.equals(axldtmf)){
				invalid_flag=true;
			}
			err.append("<BR> dtmf ldap="+dtmf+"  Unified CM="+axldtmf);

			if(!alName.equals(axlAlName)){
				invalid_flag=true;
			}
			err.append("<BR> alName ldap="+alName+"  Unified CM="+axlAlName);

			AppAdminUtil.log("JTAPIResync.hasLineDataChanged() - compare report="+err);
			return invalid_flag;
	}

	
	
	/**
	 * compares line data with the stored trigger data
	 * @param axlLine - Data for a line read from CCM
	 * @param triggerCCMDatabean - stored trigger data
	 * @return boolean - true if any of the compared fields differs, false otherwise.
	 */
	private boolean hasCTIRPLineDataChanged(AXLLine axlLine, JTAPITriggerCCMDataBean triggerCCMDatabean){
				
		boolean invalid_flag=false;

		StringBuffer err = new StringBuffer();
		
		String voiceMailProfile="", presenceGroup="", presenceGroupName="", callPickUpGroup = "", voiceMailProfileName="", callPickUpGroupName="";
		String strforwardBusyVM = "", forwardBusyDestination = "", forwardBusyCSS= "", forwardBusyCSSName="";
		boolean	  forwardBusyVM = false;
		String axlvoiceMailProfile="", axlpresenceGroup="", axlcallPickUpGroup = "";
		boolean  axlforwardBusyVM=false;
		String axlforwardBusyCSS="", axlforwardBusyDestination="";		

		presenceGroup = triggerCCMDatabean.getPresenceGroup();
		voiceMailProfile =  triggerCCMDatabean.getVoiceMailProfile();
		voiceMailProfileName = triggerCCMDatabean.getVoiceMailProfileName();
		callPickUpGroup =  triggerCCMDatabean.getCallPickUpGroup();
		callPickUpGroupName =  triggerCCMDatabean.getCallPickUpGroupName();
		strforwardBusyVM =  triggerCCMDatabean.getForwardBusyVM();
		forwardBusyDestination =  triggerCCMDatabean.getForwardBusyDestination();
		forwardBusyCSS = triggerCCMDatabean.getForwardBusyCSS();
		// Forward busy to voicemail is true only for "1". The stored strings must be non-null,
		// since equals is called on them.
		forwardBusyVM = strforwardBusyVM.equals("1")?true:false;

		axlforwardBusyVM=axlLine.isCallForwardBusy();
		axlforwardBusyDestination = axlLine.getCallForwardBusyDestination();
		axlforwardBusyCSS =  axlLine.getCallForwardBusyCSS();
		axlcallPickUpGroup = axlLine.getCallPickupGroup();
		axlvoiceMailProfile= axlLine.getVoiceMailProfile();
		axlpresenceGroup = axlLine.getPresenceGroup();

  		AppAdminUtil.log("JTAPIResync.compareRP() - Line data : axlforwardBusyCSS=" + axlforwardBusyCSS);
    		
    		
    		// Missing CM values become "", so a line without a value matches a stored "".
    		if (axlcallPickUpGroup == null) axlcallPickUpGroup = "";
    		if (axlvoiceMailProfile == null) axlvoiceMailProfile = "";
    		if (axlpresenceGroup == null) axlpresenceGroup = "";
    		if (axlforwardBusyCSS == null) axlforwardBusyCSS = "";
    		if (axlforwardBusyDestination == null) axlforwardBusyDestination = "";
    				
  		
  		AppAdminUtil.log("JTAPIResync.compareRP() - Line data : getUUID=" + axlLine.getUUID());
  		AppAdminUtil.log("JTAPIResync.compareRP() - Line data : getRoutePartition=" + axlLine.getRoutePartition());
  		AppAdminUtil.log("JTAPIResync.compareRP() - Line data : getVoiceMailProfile=" + axlLine.getVoiceMailProfile());
  		AppAdminUtil.log("JTAPIResync.compareRP() - Line data : getPresenceGroup=" + axlLine.getPresenceGroup());
  		AppAdminUtil.log("JTAPIResync.compareRP() - Line data : getCallPickupGroup=" + axlLine.getCallPickupGroup());
  		AppAdminUtil.log("JTAPIResync.compareRP() - Line data : getFirstDN=" + axlLine.getFirstDN());
  		AppAdminUtil.log("JTAPIResync.compareRP() - Line data : isCallForwardBusy=" + axlforwardBusyVM);
  		AppAdminUtil.log("JTAPIResync.compareRP() - Line data : getCallForwardBusyCSS=" + axlforwardBusyCSS);
  		AppAdminUtil.log("JTAPIResync.compareRP() - Line data : getCallForwardBusyDestination=" + axlforwardBusyDestination);
  		
						
		// Each field is compared even after a difference is found, so the report lists every pair.
		if( axlforwardBusyVM != forwardBusyVM){
			invalid_flag = true;
		}
		err.append("<BR> forwardBusyVM ldap=" + forwardBusyVM + "  ccm=" + axlforwardBusyVM);

		if(!forwardBusyCSS.equals(axlforwardBusyCSS)) {
			invalid_flag = true;
		}
		err.append("<BR> forwardBusyCSS ldap=" + forwardBusyCSS + "  ccm=" + axlforwardBusyCSS);

		if(!forwardBusyDestination.equals(axlforwardBusyDestination)) {
			invalid_flag = true;
		}
		err.append("<BR> forwardBusyDestination ldap=" + forwardBusyDestination + "  ccm=" + axlforwardBusyDestination);

		// wrap the pickup group read from CCM in braces to match the stored form
		if( axlcallPickUpGroup.length() > 0 && !axlcallPickUpGroup.startsWith("{") && !axlcallPickUpGroup.endsWith("}") ){
			axlcallPickUpGroup="{"+ axlcallPickUpGroup +"}";
		}
		if (!callPickUpGroup.equals(axlcallPickUpGroup)) {
			invalid_flag = true;
		}
		err.append("<BR> callPickUpGroup ldap=" + callPickUpGroup + "  ccm=" + axlcallPickUpGroup);
		
		if(!voiceMailProfile.equals(axlvoiceMailProfile)){
			invalid_flag = true;
		}
		err.append("<BR> voiceMailProfile ldap=" + voiceMailProfile + "  ccm=" + axlvoiceMailProfile);
		
		// The presence group here comes from the line itself, not from a lookup by DN key.
		if(!axlpresenceGroup.equals(presenceGroup)){
			invalid_flag = true;
		}
		err.append("<BR> presenceGroup ldap=" + presenceGroup + "  ccm=" + axlpresenceGroup);
				
		return invalid_flag;
	}
	
	/**
	 * synchronize the jtapi profile contents with what is in the CCM database
	 */
	public JTAPIResyncBean syncJTAPI( HttpServletRequest req, boolean resync ) {
		
		AppAdminUtil.log("JTAPIResync.syncJTAPI() - Inside the syncJTAPI method");
		
		boolean resyncneeded = false;
		boolean resyncJtapiClientNeeded = false;
		boolean resyncCCMDataneeded = false;
		ccmUsername = ccmUsername;
		ccmDecryptedPassword = ccmDecryptedPassword;
		String fileMgmtErrorMsg = null;
		
		// Only the report and the status map are cleared. The device association map is kept, so a
		// map supplied through the overload is used.
		resultsList.clear();
		statusMessages.clear();
			
		AppAdminUtil.log("JTAPIResync.syncJTAPI() - Getting Http session");
		// The attribute refers to the same list this run fills, so readers of the session see
		// lines as they are added.
		HttpSession session = req.getSession();
		
			if(session != null){
				AppAdminUtil.log("JTAPIResync.syncJTAPI() - session is not null");
				synchronized(session) {
					AppAdminUtil.log("JTAPIResync.syncJTAPI() - Inside the synchronized(session)");
					session.setAttribute("jtapiresult", resultsList);		
				}
				
			}
		
		AppAdminUtil.log("JTAPIResync.syncJTAPI() - Before readJTAPIConfig()");
		JTAPIProviderConfig providerConfig = readJTAPIConfig();
		
		// statusMessages is replaced by the result of JTAPIUtil.refreshJTAPI before the trigger
		// walk, because the route point create and modify helpers merge into the per-device maps
		// it holds.
		statusMessages = JTAPIUtil.refreshJTAPI(resync);	
		AppAdminUtil.log("JTAPIResync.syncJTAPI() -statusMessages=" + statusMessages);
		
		// Any attribute reported as " Does not exist" makes the result ask for a resync, even when
		// every trigger checks out.
		resyncCCMDataneeded = isCCMDataInvalid(statusMessages);
		
		// Runs the trigger walk, which adds its section to resultsList and appends to
		// triggerResultList.
		resyncneeded = resyncJTAPI(resync);
		
		JTAPIResyncBean resyncBean = new JTAPIResyncBean();
		resyncBean.setResultsList(resultsList);
		// Non-short-circuit OR of booleans. The client flag is not changed in this method, so the
		// result comes from the data check and the trigger walk.
		resyncBean.setResyncNeeded( resyncCCMDataneeded | resyncneeded | resyncJtapiClientNeeded );
			// The config is read again after the sync. If it is null, the call below throws and
			// the catch leaves callmanager null.
			providerConfig = readJTAPIConfig();
			String callmanager = null;
			try {
				// On node-specific installs the local node's call manager is reported; otherwise
				// the general one is.
				if(AppAdminUtil.isNodeSpecific()){
					callmanager = providerConfig.getCallManager(AppAdminUtil.getLocalNodeId());
				}
				else{
					callmanager = providerConfig.getCallManager();
				}
			} catch (Exception ex) {
				AppAdminUtil.log("JTAPIResync.syncJTAPI() - Error occurred checking Node Specific", ex);
			}
			

			AppAdminUtil.log("JTAPIResync.syncJTAPI() -callmanager=" + callmanager);
			
			resyncBean.setCallManager(callmanager);

			if(session != null) {
				synchronized(session) {
			try{
				AppAdminUtil.log("JTAPIResync.syncJTAPI() -session setting to Done");
				AppAdminUtil.log("JTAPIResync.syncJTAPI() -session set to Done");
				
			}
			catch(IllegalStateException ise) {
				resultsList.add("DONE");
				AppAdminUtil.log("JTAPIResync.syncJTAPI() -Exception = " + ise.getMessage(),ise);
				System.out.println("Error in JTAPIResync.");
			}
			
				}
			}

		return (resyncBean);
	}
	
	
	/**
	 * resync the jtapi client and mark the session result as done
	 */
	public JTAPIResyncBean syncJTAPIClient( HttpServletRequest req ) {
		
		AppAdminUtil.log("JTAPIResync.syncJTAPIClient() - starting the method");	
		
		resultsList.clear();
			
		AppAdminUtil.log("JTAPIResync.syncJTAPI() - Getting Http session");
		HttpSession session = req.getSession();
		
		// Always runs in resync mode, so inconsistent nodes get the client installed.
		boolean resyncJtapiClientNeeded = resyncJTAPIClient(true,req);
		AppAdminUtil.log("JTAPIResync.syncJTAPI() - resyncJtapiClientNeeded is: " + resyncJtapiClientNeeded);

		
		// The bean carries only the results list; no resync flag is set on it here.
		JTAPIResyncBean resyncBean = new JTAPIResyncBean();
		resyncBean.setResultsList(resultsList);


		if(session!=null) {
			synchronized(session) {			
			try{
				AppAdminUtil.log("JTAPIResync.syncJTAPIClient() -session setting to Done");
				
				// The attribute switches from the result list to the string "DONE". If the session
				// is already invalid, setAttribute throws IllegalStateException and "DONE" is
				// appended to the returned results instead.
				session.setAttribute("jtapiresult", "DONE");
				AppAdminUtil.log("JTAPIResync.syncJTAPIClient() -session set to Done");
			}
			catch(IllegalStateException ise) {
				resultsList.add("DONE");
				AppAdminUtil.log("JTAPIResync.syncJTAPIClient() -Exception = " + ise.getMessage(),ise);
				System.out.println("Error in JTAPIResync.");
			}
			}
		}

		return (resyncBean);
	}
	
	/**
	 * Copies the stored trigger's CM fields, both UUIDs and names, into a new bean. Later changes
	 * to the bean do not reach triggerData unless they are copied back, as resyncJTAPI does for
	 * the calling search space.
	 */
	private JTAPITriggerCCMDataBean setTriggerCCMDataBean(JTAPITriggerConfig triggerData) {
		JTAPITriggerCCMDataBean triggerCCMDatabean = new JTAPITriggerCCMDataBean();

		triggerCCMDatabean.setDirectoryNumber(triggerData.getDN());
		triggerCCMDatabean.setAlertingNameAscii(triggerData.getCMAlertingNameASCII());
		triggerCCMDatabean.setCallPickUpGroup(triggerData.getCMCallPickUpGroupUUID());
		triggerCCMDatabean.setCallPickUpGroupName(triggerData.getCMCallPickUpGroupName());
		triggerCCMDatabean.setCallingSearchSpace(triggerData.getCMCallingSearchSpaceUUID());
		triggerCCMDatabean.setCallingSearchSpaceName(triggerData.getCMCallingSearchSpaceName());
		triggerCCMDatabean.setDescription(triggerData.getCMDescription());
		triggerCCMDatabean.setDeviceName(triggerData.getCMDeviceName());
		triggerCCMDatabean.setDevicePool(triggerData.getCMDevicePoolUUID());
		triggerCCMDatabean.setDevicePoolName(triggerData.getCMDevicePoolName());
		triggerCCMDatabean.setDisplay(triggerData.getCMDisplay());
		triggerCCMDatabean.setExternalPhNumMask(triggerData.getCMExternalPhNumMask());
		triggerCCMDatabean.setForwardBusyCSS(triggerData.getCMForwardBusyCallingSearchSpaceUUID());
		triggerCCMDatabean.setForwardBusyCSSName(triggerData.getCMForwardBusyCallingSearchSpaceName());
		triggerCCMDatabean.setForwardBusyDestination(triggerData.getCMForwardBusyDestination());
		
		// Forward busy to voicemail is stored as "1" when enabled and "" otherwise. The comparison
		// and create methods test for "1".
		String fbVm = "1";
		if(!triggerData.isCMForwardBusyToVoicemail())
			fbVm = "";
		
		triggerCCMDatabean.setForwardBusyVM(fbVm);
		triggerCCMDatabean.setLocation(triggerData.getCMLocationUUID());
		triggerCCMDatabean.setLocationName(triggerData.getCMLocationName());
		triggerCCMDatabean.setPartition(triggerData.getCMPartitionUUID());
		triggerCCMDatabean.setPartitionName(triggerData.getCMPartitionName());
		triggerCCMDatabean.setPresenceGroup(triggerData.getCMPresenceGroupUUID());
		triggerCCMDatabean.setPresenceGroupName(triggerData.getCMPresenceGroupName());
		triggerCCMDatabean.setVoiceMailProfile(triggerData.getCMVoiceMailProfileUUID());
		triggerCCMDatabean.setVoiceMailProfileName(triggerData.getCMVoiceMailProfileName());

		
		return triggerCCMDatabean;
	}
	
	/**
	 * Builds the CM data bean for one port group. newformat picks which device pool map builder is
	 * used, and isNodeSpecific picks the per-node getters for nodeId or the group-wide ones.
	 * resyncNodeSpecificJTAPIData passes true for both.
	 */
	private JTAPICallControlGroupCCMDataBean setCTIPortCCMDataBean(JTAPICallControlGroupConfig ctiData, boolean newformat, boolean isNodeSpecific, int nodeId) {
		HashMap devicePool = newformat ? 
				(HashMap)JTAPICallControlGroupUtil.toCCMDataDevicePool(ctiData, isNodeSpecific, nodeId) : 
					(HashMap)JTAPICallControlGroupUtil.toOldCCMDataDevicePool(ctiData,isNodeSpecific, nodeId);
		JTAPICallControlGroupCCMDataBean ctiCCMDataBean = new JTAPICallControlGroupCCMDataBean();		

		if(isNodeSpecific){
			ctiCCMDataBean.setAARGroup(ctiData.getCMAARGroupUUID(nodeId));
			ctiCCMDataBean.setAARGroupName(ctiData.getCMAARGroupName(nodeId));
			ctiCCMDataBean.setAlertingNameAscii(ctiData.getCMAlertingNameASCII(nodeId));
			ctiCCMDataBean.setCallPickUpGroup(ctiData.getCMCallPickUpGroupUUID(nodeId));
			ctiCCMDataBean.setCallPickUpGroupName(ctiData.getCMCallPickUpGroupName(nodeId));
			ctiCCMDataBean.setCallingSearchSpace(ctiData.getCMCallingSearchSpaceUUID(nodeId));
			ctiCCMDataBean.setCallingSearchSpaceName(ctiData.getCMCallingSearchSpaceName(nodeId));
			ctiCCMDataBean.setDevicePool(devicePool);
			ctiCCMDataBean.setDisplay(ctiData.getCMDisplay(nodeId));
			ctiCCMDataBean.setExternalPhNumMask(ctiData.getCMExternalPhNumMask(nodeId));			
			ctiCCMDataBean.setMediaResourceGL(ctiData.getCMMediaResourceGroupListUUID(nodeId));
			ctiCCMDataBean.setMediaResourceGLName(ctiData.getCMMediaResourceGroupListName(nodeId));
			ctiCCMDataBean.setUserHoldAS(ctiData.getCMUserHoldAudioSourceUUID(nodeId));
			ctiCCMDataBean.setUserHoldASName(ctiData.getCMUserHoldAudioSourceName(nodeId));
			ctiCCMDataBean.setUserHoldASSrcId(ctiData.getCMUserHoldAudioSourceID(nodeId));
			ctiCCMDataBean.setNetWorkHoldAS(ctiData.getCMNetworkHoldAudioSourceUUID(nodeId));
			ctiCCMDataBean.setNetWorkHoldASName(ctiData.getCMNetworkHoldAudioSourceName(nodeId));
			ctiCCMDataBean.setNetWorkHoldASSrcId(ctiData.getCMNetworkHoldAudioSourceID(nodeId));
			ctiCCMDataBean.setLocation(ctiData.getCMLocationUUID(nodeId));
			ctiCCMDataBean.setLocationName(ctiData.getCMLocationName(nodeId));
			ctiCCMDataBean.setPartition(ctiData.getCMPartitionUUID(nodeId));
			ctiCCMDataBean.setPartitionName(ctiData.getCMPartitionName(nodeId));
			ctiCCMDataBean.setPresenceGroup(ctiData.getCMPresenceGroupUUID(nodeId));
			ctiCCMDataBean.setPresenceGroupName(ctiData.getCMPresenceGroupName(nodeId));
			ctiCCMDataBean.setVoiceMailProfile(ctiData.getCMVoiceMailProfileUUID(nodeId));
			ctiCCMDataBean.setVoiceMailProfileName(ctiData.getCMVoiceMailProfileName(nodeId));		
			// The DTMF flag is stored as "true" or "false", the string form compared with CM's
			// value in compareCTIPortGroup and hasLineDataChanged.
			ctiCCMDataBean.setDTMFRequired(Boolean.valueOf(ctiData.isCMDtmfRequired(nodeId)).toString().toLowerCase());
		}
		else{
			ctiCCMDataBean.setAARGroup(ctiData.getCMAARGroupUUID());
			ctiCCMDataBean.setAARGroupName(ctiData.getCMAARGroupName());
			ctiCCMDataBean.setAlertingNameAscii(ctiData.getCMAlertingNameASCII());
			ctiCCMDataBean.setCallPickUpGroup(ctiData.getCMCallPickUpGroupUUID());
			ctiCCMDataBean.setCallPickUpGroupName(ctiData.getCMCallPickUpGroupName());
			ctiCCMDataBean.setCallingSearchSpace(ctiData.getCMCallingSearchSpaceUUID());
			ctiCCMDataBean.setCallingSearchSpaceName(ctiData.getCMCallingSearchSpaceName());
			ctiCCMDataBean.setDevicePool(devicePool);
			ctiCCMDataBean.setDisplay(ctiData.getCMDisplay());
			ctiCCMDataBean.setExternalPhNumMask(ctiData.getCMExternalPhNumMask());			
			ctiCCMDataBean.setMediaResourceGL(ctiData.getCMMediaResourceGroupListUUID());
			ctiCCMDataBean.setMediaResourceGLName(ctiData.getCMMediaResourceGroupListName());
			ctiCCMDataBean.setUserHoldAS(ctiData.getCMUserHoldAudioSourceUUID());
			ctiCCMDataBean.setUserHoldASName(ctiData.getCMUserHoldAudioSourceName());
			ctiCCMDataBean.setUserHoldASSrcId(ctiData.getCMUserHoldAudioSourceID());
			ctiCCMDataBean.setNetWorkHoldAS(ctiData.getCMNetworkHoldAudioSourceUUID());
			ctiCCMDataBean.setNetWorkHoldASName(ctiData.getCMNetworkHoldAudioSourceName());
			ctiCCMDataBean.setNetWorkHoldASSrcId(ctiData.getCMNetworkHoldAudioSourceID());
			ctiCCMDataBean.setLocation(ctiData.getCMLocationUUID());
			ctiCCMDataBean.setLocationName(ctiData.getCMLocationName());
			ctiCCMDataBean.setPartition(ctiData.getCMPartitionUUID());
			ctiCCMDataBean.setPartitionName(ctiData.getCMPartitionName());
			ctiCCMDataBean.setPresenceGroup(ctiData.getCMPresenceGroupUUID());
			ctiCCMDataBean.setPresenceGroupName(ctiData.getCMPresenceGroupName());
			ctiCCMDataBean.setVoiceMailProfile(ctiData.getCMVoiceMailProfileUUID());
			ctiCCMDataBean.setVoiceMailProfileName(ctiData.getCMVoiceMailProfileName());		
			ctiCCMDataBean.setDTMFRequired(Boolean.valueOf(ctiData.isCMDtmfRequired()).toString().toLowerCase());
		}

		ctiCCMDataBean.setNumctiPorts(ctiData.getNumChannels());
		
		return ctiCCMDataBean;
	}
	
	public List<TelephonyTriggerResult> getTriggerResultList() {
		return triggerResultList;
	}

	/**
	 * resyncJTAPI appends to whatever list is set here.
	 */
	public void setTriggerResultList(List<TelephonyTriggerResult> triggerResultList) {
		this.triggerResultList = triggerResultList;
	}

	/**
	 * Returns true when the CTI port on Unified CM differs from the group's data: its device pool
	 * (the one given), calling search space, location, media resource group list, AAR group, music
	 * on hold sources, display or external phone number mask. An unset value, "" and "None" are
	 * taken as the same.
	 */
	private boolean hasCTIPortDataChanged(AXLPhone axlPhone, Hashtable newldapGroupData, String devicePoolName) {
		JTAPICallControlGroupCCMDataBean ccmBean = (JTAPICallControlGroupCCMDataBean) newldapGroupData.get("CCMData");
		// Stops at the first differing field. differs treats null, "" and "None" alike, so a
		// stored "None" matches a port with no value, while case still counts ("A" differs from
		// "a").
		boolean changed = differs(devicePoolName, axlPhone.getDevicePoolName())
				|| differs(ccmBean.getCallingSearchSpaceName(), axlPhone.getCSSName())
				|| differs(ccmBean.getLocationName(), axlPhone.getLocationName())
				|| differs(ccmBean.getMediaResourceGLName(), axlPhone.getMediaResourceListName())
				|| differs(ccmBean.getAARGroupName(), axlPhone.getAARNeighborhoodName())
				|| differs(ccmBean.getUserHoldASSrcId(), axlPhone.getUserHoldMOHAudioSourceId())
				|| differs(ccmBean.getNetWorkHoldASSrcId(), axlPhone.getNetworkHoldMOHAudioSourceId())
				|| differs(ccmBean.getDisplay(), axlPhone.getDisplay())
				|| differs(ccmBean.getExternalPhNumMask(), axlPhone.getMask());
		AppAdminUtil.log("JTAPIResync.hasCTIPortDataChanged() - " + axlPhone.getDeviceName() + " changed=" + changed);
		return changed;
	}

	/**
	 * Returns true when the CTI route point on Unified CM differs from the trigger's data: its
	 * description, device pool, calling search space, location, display or external phone number
	 * mask (compared as in hasCTIPortDataChanged).
	 */
	private boolean hasCTIRPDataChanged(AXLCTIRoutePoint axlCTIRP, JTAPITriggerCCMDataBean triggerCCMDatabean) {
		// Uses the same rule as hasCTIPortDataChanged. modifyCTIRP uses the result to decide
		// whether to rewrite the route point.
		boolean changed = differs(triggerCCMDatabean.getDescription(), axlCTIRP.getDescription())
				|| differs(triggerCCMDatabean.getDevicePoolName(), axlCTIRP.getDevicePoolName())
				|| differs(triggerCCMDatabean.getCallingSearchSpaceName(), axlCTIRP.getCSSName())
				|| differs(triggerCCMDatabean.getLocationName(), axlCTIRP.getLocationName())
				|| differs(triggerCCMDatabean.getDisplay(), axlCTIRP.getDisplay())
				|| differs(triggerCCMDatabean.getExternalPhNumMask(), axlCTIRP.getMask());
		AppAdminUtil.log("JTAPIResync.hasCTIRPDataChanged() - " + axlCTIRP.getDeviceName() + " changed=" + changed);
		return changed;
	}

	/**
	 * Maps null and "None" to "" on both sides, then compares exactly. differs("None", null) is
	 * false, differs("", "None") is false, and differs("DP1", "dp1") is true.
	 */
	private static boolean differs(String ldapValue, String axlValue) {
		String ldap = (ldapValue == null || "None".equals(ldapValue)) ? "" : ldapValue;
		String axl = (axlValue == null || "None".equals(axlValue)) ? "" : axlValue;
		return !ldap.equals(axl);
	}
}
