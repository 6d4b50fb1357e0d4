package com.cisco.appadmin.jtapi.ui;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.jtapi.bean.JTAPICallControlGroupCCMDataBean;
import com.cisco.appadmin.jtapi.bean.JTAPICallControlGroupDataBean;
import com.cisco.appadmin.jtapi.bean.JTAPICallControlGroupErrorBean;
import com.cisco.appadmin.jtapi.util.JTAPICallConstants;
import com.cisco.appadmin.jtapi.util.JTAPICallControlGroupUtil;
import com.cisco.appadmin.jtapi.util.JTAPIUtil;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Node;
import com.cisco.config.ConfigException;
import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.AXLPhone;
import com.cisco.config.axl.CCMApplicationUserSOAPAdmin;
import com.cisco.config.axl.CCMLineSOAPAdmin;
import com.cisco.config.axl.CCMPhoneSOAPAdmin;
import com.cisco.config.axl.util.XMLUtil;
import com.cisco.crs.jtapi.JTAPICallControlGroupConfig;
import com.cisco.crs.jtapi.JTAPIProviderConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.w3c.dom.Element;

/**
 * Servlet handling CTI port group changes; constants such as CHANNEL_CLASS come from
 * JTAPICallConstants.
 */
public class JTAPICallControlGroupServlet extends AppAdminBaseServlet implements JTAPICallConstants 
{
    
	/* class data */
	boolean dirFlag = false;
	LocaleBean localebean = null;

	/**
	 * Applies an edited CTI port group across all cluster nodes. Each node's data bean is rebuilt
	 * and one of three paths runs: recreate ports, update ports in place, or rewrite LDAP only. CM
	 * user and line failures return at once; phone and LDAP failures are recorded and processing
	 * continues.
	 */
	private ExecuteResult updateNodeSpecificCTIPortGroup(HttpServletRequest req, LocaleBean localeBean, 
			                                              JTAPICallControlGroupDataBean jtapiCallControlGroupDataBean)
	throws AXLException, ClassNotFoundException, IOException
	{
		try
		{
			CCMPhoneSOAPAdmin phoneAdmin = CCMPhoneSOAPAdmin.getHandle();
			CCMApplicationUserSOAPAdmin userAdmin = CCMApplicationUserSOAPAdmin.getHandle();
			CCMLineSOAPAdmin lineAdmin = CCMLineSOAPAdmin.getHandle();
			
			JTAPIProviderConfig jtapiProviderConfigObj = null;
			String ccmUsername = null;
			String ccmDecryptedPassword = null;
			ArrayList jtapiCallControlGroupDataBeans = new ArrayList(0);
			/* Get the group id from requests */
			int groupId = ((Integer) req.getAttribute("groupid")).intValue();
			/* get existing data from ldap in cisco object format */
			JTAPICallControlGroupConfig ldapGroupData = (JTAPICallControlGroupConfig) JTAPICallControlGroupUtil.readGroup(CHANNEL_CLASS, groupId);		
			/* get the selected nodes */
			boolean isNodeSpecific = jtapiCallControlGroupDataBean.isNodeSpecific();
			int selectedNodeId = jtapiCallControlGroupDataBean.getSelectedNodeId();
			String ports = null;
			
			boolean ctiGroupErrorOccurred = false;
			// Starts at the success value so no failure is reported when no user update runs.
			int updateUser = 4;
			String ctiGroupErrorMessage = null;

			ExecuteResult result = new ExecuteResult();
			JTAPICallControlGroupErrorBean jtapiCallControlGroupErrorBean =  new JTAPICallControlGroupErrorBean();
			JTAPICallControlGroupCCMDataBean jtapiCallControlGroupCCMDataBean = null;

			HttpSession session = req.getSession();
			
			try
			{
				// Only class-not-found and IO errors are rethrown; a ConfigException is just
				// logged and processing continues.
				jtapiProviderConfigObj = JTAPIProviderConfig.getJTAPIProviderConfig();
			}
			catch(ClassNotFoundException ce)
			{
				log("JTAPICallControlGroupServlet.updateNodeSpecificCTIPortGroup() - JTAPIProviderConfig class not found " + ce.getMessage(), ce);
				throw ce;
			}
			catch(java.io.IOException ioe)
			{
				log("JTAPICallControlGroupServlet.updateNodeSpecificCTIPortGroup() - IO Error occured during object import " + ioe.getMessage(), ioe);
				throw ioe;
			}
			catch(ConfigException ce)
			{
				log("JTAPICallControlGroupServlet.updateNodeSpecificCTIPortGroup() - Config Error Occured " + ce.getMessage(), ce);
			}

			ArrayList<Node> nodeObjList = jtapiCallControlGroupDataBean.getClusterNodes();
			for(Node node : nodeObjList) {
				int nodeId = node.getId();
				/* Build the data bean for this node from the user's changes and the LDAP data. */
				jtapiCallControlGroupDataBean = getNodeSpecificCallControlGroupDataBean(req, localeBean, jtapiCallControlGroupDataBean, ldapGroupData, nodeId);
				jtapiCallControlGroupCCMDataBean = jtapiCallControlGroupDataBean.getJTAPICallControlGroupCCMDataBean();

				/* Has anything actually changed for this node? */
				if (!hasDataChanged(jtapiCallControlGroupDataBean, ldapGroupData)){
					log("JTAPICallControlGroupServlet.updateNodeSpecificCTIPortGroup() for Node Id :" + nodeId +
							" with selected Node id=" + selectedNodeId + " - NO DATA CHANGE, don't do update");
					continue;
				}
				
					boolean hasDescriptionChanged = hasDescriptionChanged(jtapiCallControlGroupDataBean, ldapGroupData);
					boolean hasDeviceNamePrefixChanged = hasDeviceNamePrefixChanged(jtapiCallControlGroupDataBean, ldapGroupData);
					
					// Resolved once per node; used only by the line update below.
					String pickupGroupPkid = JTAPIUtil.getPickupGroupPkid(jtapiCallControlGroupCCMDataBean.getCallPickUpGroup());
					/* Skip other nodes that have no node-specific data. */
					if(nodeId != selectedNodeId && ldapGroupData.getNodeSpecificData(nodeId) == null) {
						continue;
					}
					
					// Both 1 and -1 from hasNumberOfCTIPortsChanged count as a change; only 0
					// leaves the port count unchanged. Any of these changes on the selected node
					// forces a full recreate of its ports.
					if(nodeId == selectedNodeId && (hasStartingDirectoryNumberChanged(jtapiCallControlGroupDataBean, ldapGroupData) || (hasNumberOfCTIPortsChanged(jtapiCallControlGroupDataBean, ldapGroupData) == 1) || 
							(hasNumberOfCTIPortsChanged(jtapiCallControlGroupDataBean, ldapGroupData) == -1) || hasDevicePoolOrderChanged(jtapiCallControlGroupDataBean, ldapGroupData))) {
						
						log("JTAPICallControGroupServlet.updateNodeSpecificCTIPortGroup() - StartingDirectoryNumberChanged.");
						
						HashMap nodeDevicesMap = new HashMap();
					
					    ldapGroupData.getChannelDeviceNamePrefix();
					
						// The node's existing ports are removed from CM before the new set is
						// created, so the group is rebuilt from scratch rather than patched.
						removeGroupFromCCM(req, ldapGroupData, isNodeSpecific, nodeId);

						String prevjtapiUser = "";
					
						// The node id is set on the bean before the ports are created from it.
						jtapiCallControlGroupDataBean.setNodeId(nodeId);
						if (!AppAdminUtil.isCRSServer(nodeId))
						{
							log("JTAPICallControlGroupServlet.updateNodeSpecificCTIPortGroup() - NodeID : " + nodeId + 
																	" not a CRS Node.");
							continue;
						}
						
						// The JTAPI user is per node: provider user id, underscore, node id, e.g.
						// "jtapi" on node 2 gives "jtapi_2".
						String jtapiUser = jtapiProviderConfigObj.getUserID() + "_" + nodeId;
						prevjtapiUser = jtapiUser;
						
						ArrayList newlyCreatedCtiPortList = JTAPICallControlGroupUtil.createCTIPortsAndLinesOnCCM(req, jtapiCallControlGroupDataBean, false);
						
						
						dirFlag = true;
						
						// The map receives its own copy of the list; the original list is the one
						// passed to updateUser below.
						if(newlyCreatedCtiPortList != null)
							nodeDevicesMap.put(nodeId, (ArrayList)newlyCreatedCtiPortList.clone());

						// To Dump Existing JTAPI User Info
						String userXML=userAdmin.getUser(jtapiUser);
						log ( "JTAPIResyncServlet.resyncJTAPIUsers() - userXML=" + userXML);
						ArrayList assDevicesfromCCM = null;
						if(userXML != null){
							assDevicesfromCCM = userAdmin.getAssociatedDevices(userXML);
							log ("JTAPIResyncServlet.resyncJTAPIUsers() - assDevicesfromCCM=" +assDevicesfromCCM);							
						}

						updateUser = userAdmin.updateUser(jtapiUser, newlyCreatedCtiPortList);

						// To Dump Existing JTAPI User Info
						userXML=userAdmin.getUser(prevjtapiUser);
						log ( "JTAPICallControlGroupServlet.updateNodeSpecificCTIPortGroup() - userXML=" + userXML);
						if(userXML != null){
							assDevicesfromCCM = userAdmin.getAssociatedDevices(userXML);
							log ("JTAPIResyncServlet.resyncJTAPIUsers() - assDevicesfromCCM=" +assDevicesfromCCM);							
						}
							
						
						// Only a return of 4 counts as success. On failure the method returns
						// immediately and dirFlag stays true; it is cleared only on success.
						if(updateUser != 4) {
							log("JTAPICallControlGroupServlet.createCTIPortGroup() - Error: Failed to update user on CM");
							ctiGroupErrorOccurred = true;
							ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.update.user");
							jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(ctiGroupErrorOccurred);
							jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(ctiGroupErrorMessage);
							result.setErrorBean(jtapiCallControlGroupErrorBean);
							result.setDataBean(jtapiCallControlGroupDataBean);
							return result;
						}
						else {
							dirFlag = false;
						}
						
						HashMap devicePoolMap = jtapiCallControlGroupDataBean.getJTAPICallControlGroupCCMDataBean().getDevicePool();
						// Device pools are taken from the new data bean, so the LDAP record
						// reflects the user's new pool order.
						boolean ldapUpdateSucesful = writeToLDAP(req, nodeDevicesMap, true, localeBean, devicePoolMap);
						if(!ldapUpdateSucesful) {
							ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.genericwrite");
							jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(true);
							jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(ctiGroupErrorMessage);
							// An LDAP write failure is recorded but the loop carries on with the
							// remaining nodes.
							result.setErrorBean(jtapiCallControlGroupErrorBean);
						}
						log("JTAPICallControlGroupServlet.createCTIPortGroup() - returning back" );
						userXML=userAdmin.getUser(prevjtapiUser);
						log ( "JTAPIResyncServlet.resyncJTAPIUsers() - userXML=" + userXML);
						if(userXML != null){
							assDevicesfromCCM = userAdmin.getAssociatedDevices(userXML);
							log ("JTAPIResyncServlet.resyncJTAPIUsers() - assDevicesfromCCM=" +assDevicesfromCCM);							
						}

						if(nodeId == selectedNodeId) {
							result.setDataBean(jtapiCallControlGroupDataBean);
						}
 					}
					else if ((nodeId == selectedNodeId && (hasLineDataChanged(jtapiCallControlGroupDataBean, ldapGroupData) || hasCTIPortDataChanged(jtapiCallControlGroupDataBean, ldapGroupData))) || hasDescriptionChanged || hasDeviceNamePrefixChanged) {
						
						HashMap nodeDevicesMap = new HashMap();
						boolean deviceNamePrefixFlag = false;

						log("JTAPICallControlGroupServlet.updateNodeSpecificCTIPortGroup() - NodeID : " + nodeId);
						
						String jtapiUser = jtapiProviderConfigObj.getUserID() + "_" + nodeId;
						log ("JTAPICallControlGroupServlet.updateNodeSpecificCTIPortGroup() - jtapiUser: " + jtapiUser);			
						ArrayList existingCTIPortList = new ArrayList();
						ArrayList newCTIPortList = new ArrayList();

						ports = null;
						ports = ldapGroupData.getChannelDeviceNames(Integer.valueOf(nodeId));
						log("JTAPICallControlGroupServlet.updateNodeSpecificCTIPortGroup() - found cti ports:" + ports);
						
						String ldapDeviceNamePrefix = ldapGroupData.getChannelDeviceNamePrefix();
						log("JTAPICallControlGroupServlet.updateNodeSpecificCTIPortGroup() - ldapDeviceNamePrefix: " + ldapDeviceNamePrefix);

						String newDeviceNamePrefix = jtapiCallControlGroupDataBean.getDeviceNamePrefix();
						log("JTAPICallControlGroupServlet.updateNodeSpecificCTIPortGroup() - newDeviceNamePrefix: " + newDeviceNamePrefix);

						/*
					     * Compare existing device name prefix from LDAP with new device name prefix from UI. Set deviceNamePrefixFlag value
					     * accordingly.
						 */
						if (!ldapDeviceNamePrefix.equals(newDeviceNamePrefix)) {
							deviceNamePrefixFlag = true;
						}
						        
						String ctiPortLineName = "";
						if (ports != null) {
							StringTokenizer tokens = new StringTokenizer(ports, ",");
							while (tokens.hasMoreTokens()) {
								ctiPortLineName = tokens.nextToken();
								existingCTIPortList.add(ctiPortLineName); 
								/*
								 * Form the newCTIPortList if device name prefix is changed.
								 */
								if (deviceNamePrefixFlag) {
									/* Retrieve that part of the CTI port line number which is the original
									 * CTI port line number.
									 */
									ctiPortLineName = ctiPortLineName.substring(ldapDeviceNamePrefix.length()+1, ctiPortLineName.length());
									String newCtiPortLineName = newDeviceNamePrefix + "_" + ctiPortLineName; 
									log("JTAPICallControlGroupServlet.hasLineDataChanged -- newCtiPortLineName: " + ctiPortLineName);
									newCTIPortList.add(newCtiPortLineName);
								}
							}
						}

						log("JTAPICallControlGroupServlet.updateNodeSpecificCTIPortGroup() - existingCTIPortList: " + existingCTIPortList);
						log("JTAPICallControlGroupServlet.updateNodeSpecificCTIPortGroup() - newCTIPortList: " + newCTIPortList);

						// When the prefix changed, the map written to LDAP holds the renamed
						// ports, while existingCTIPortList keeps the old names so the CM lookups
						// below still find the phones before updatePhone renames them.
						if (deviceNamePrefixFlag) {
							nodeDevicesMap.put(nodeId, (ArrayList)newCTIPortList.clone());
						}
						else {
							nodeDevicesMap.put(nodeId, (ArrayList)existingCTIPortList.clone());
						}

						int citiPortListSize = existingCTIPortList.size();
						/*
						 * Get the Phone names from the existingCTIPortList and update them on CUCM.
						 */
						if(citiPortListSize > 0) {
							for (int i = 0; i < citiPortListSize; i++) {
								boolean updateCTIPortSuccess = false;
								ctiPortLineName = (String)existingCTIPortList.get(i);			       	
						    	// The phone is fetched by its current, old name; any rename
						    	// happens only in the updatePhone call further down.
						    	Element phoneXML = phoneAdmin.getPhoneByName(ctiPortLineName);
						    	XMLUtil.convertToString(phoneXML);
						    	AXLPhone axlPhone = new AXLPhone(phoneXML);
						        String lineUUID = axlPhone.getLineUUID();
						        String dirnUUID = axlPhone.getDirectoryNumberUUID();
						        String aarUUID = jtapiCallControlGroupCCMDataBean.getAARGroup();
						        String routePartitionUUID = jtapiCallControlGroupCCMDataBean.getPartition();
						        // A "None" selection is sent to CM as an empty string.
						        String voiceMailProfileUUID = ("None".equals((jtapiCallControlGroupCCMDataBean.getVoiceMailProfileName()))) ? "": jtapiCallControlGroupCCMDataBean.getVoiceMailProfileName() ;
						        String presenceGroupUUID = ("None".equals(jtapiCallControlGroupCCMDataBean.getPresenceGroupName())) ? "": jtapiCallControlGroupCCMDataBean.getPresenceGroupName();
						        log("JTAPICallControlGroupServlet.updateCtiPortGroup() -- voicemailprofie name before updateLine method::  "
										+ voiceMailProfileUUID);
						        log("JTAPICallControlGroupServlet.updateCtiPortGroup() -- PresenceGroup name before updateLine method::  "
										+ presenceGroupUUID);
						        String deviceUUID = axlPhone.getDeviceUUID();
						        
							        // Line settings are pushed only for the selected node. A
							        // failure returns at once, so ports already updated in earlier
							        // iterations stay changed and nothing is written to LDAP for
							        // this node.
							        if((nodeId == selectedNodeId) && hasLineDataChanged(jtapiCallControlGroupDataBean, ldapGroupData))
								      {
									      String updateLineRV = lineAdmin.updateLine(lineUUID, dirnUUID, aarUUID, false, null,
									    		       null, false, null,
									    		       null, false, null,
									    		       null, false, null, 
									    		       null, routePartitionUUID, pickupGroupPkid, voiceMailProfileUUID, null, presenceGroupUUID);
									      
									      if(updateLineRV == null)
									        {
										        log("JTAPICallControlGroupServlet.updateNodeSpecificCTIPortGroup() - Error: Failed to update line on CM");
										        ctiGroupErrorOccurred = true;
										        ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.update.line");
										        jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(ctiGroupErrorOccurred);
										        jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(ctiGroupErrorMessage);
										        result.setErrorBean(jtapiCallControlGroupErrorBean);
										        result.setDataBean(jtapiCallControlGroupDataBean);
										        return(result);
									        }
									      else
									      {
									    	  
									    	updateCTIPortSuccess = true;
									        
									      }
								       }
							        
							        
							        /*
								     * Form modified CTI port line name based on new device name prefix received from UI.
								     */
								    log("JTAPICallControlGroupServlet.hasLineDataChanged -- ctiPortLineName: " + ctiPortLineName);
								    String newCtiPortLineName = ctiPortLineName;
								    if (deviceNamePrefixFlag) {
										/* Retrieve that part of the CTI port line number which is the original
										 * CTI port line number.
										 */
										newCtiPortLineName = ctiPortLineName.substring(ldapDeviceNamePrefix.length()+1, ctiPortLineName.length());
										newCtiPortLineName = newDeviceNamePrefix + "_" + newCtiPortLineName; 
										log("JTAPICallControlGroupServlet.hasLineDataChanged -- newCtiPortLineName: " + newCtiPortLineName);
								    }
								    
								      log("JTAPICallControlGroupServlet.hasLineDataChanged -- description: " + jtapiCallControlGroupDataBean.getDescription());
								      // One of the two branches below always runs, because this
								      // path is entered only for the selected node or when the
								      // description or prefix changed; false therefore means the
								      // CM update failed.
								      boolean phoneUUID = false;
								      // Non-selected nodes keep their own per-node settings from
								      // LDAP, and only the name and description change; the
								      // selected node takes every value from the UI. The
								      // description gets the node id appended, so "Sales" on node
								      // 3 becomes "Sales-3".
								      if(nodeId != selectedNodeId && (hasDescriptionChanged || hasDeviceNamePrefixChanged)) {
									      phoneUUID =  phoneAdmin.updatePhone(deviceUUID,
								    	                                 ctiPortLineName ,
								    	                                 newCtiPortLineName,
								    	                                 jtapiCallControlGroupDataBean.getDescription() + "-" +nodeId , "", 
								    	                                 ldapGroupData.getCMNetworkHoldAudioSourceID(nodeId),
								    	                                 ldapGroupData.getCMUserHoldAudioSourceID(nodeId),
								    	                                 ldapGroupData.getCMMediaResourceGroupListUUID(nodeId),
								    	                                 ldapGroupData.getCMCallingSearchSpaceUUID(nodeId),
								    	                                 ldapGroupData.getCMLocationUUID(nodeId) , 
								    	                                 ldapGroupData.getCMAARGroupUUID(nodeId) , lineUUID , dirnUUID, 
								    	                                 ldapGroupData.getCMExternalPhNumMask(nodeId), 
								    	                                 ldapGroupData.getCMDisplay(nodeId), ldapGroupData.getCMExternalPhNumMask(nodeId),"2","1",false);
								      }
								      else if(nodeId == selectedNodeId) {
								    	   
									      phoneUUID =  phoneAdmin.updatePhone(deviceUUID, 
									    		                         ctiPortLineName, 
									    		                         newCtiPortLineName, 
									    		                         jtapiCallControlGroupDataBean.getDescription() + "-" +nodeId, "", 
									    		                         jtapiCallControlGroupCCMDataBean.getNetWorkHoldASSrcId(), 
									    		                         jtapiCallControlGroupCCMDataBean.getUserHoldASSrcId(), 
									    		                         jtapiCallControlGroupCCMDataBean.getMediaResourceGL(), 
									    		                         jtapiCallControlGroupCCMDataBean.getCallingSearchSpace(),
									    		                         jtapiCallControlGroupCCMDataBean.getLocation(), jtapiCallControlGroupCCMDataBean.getAARGroup(), lineUUID, dirnUUID, 
									    		                         jtapiCallControlGroupCCMDataBean.getExternalPhNumMask(), jtapiCallControlGroupCCMDataBean.getDisplay(), jtapiCallControlGroupCCMDataBean.getExternalPhNumMask() ,"2","1",false);
								      }
								      
								      
								      // A failed phone update records the error but does not
								      // return, so the remaining ports are still updated and LDAP
								      // is still written.
								      if(!phoneUUID)
								      {
									      log("JTAPICallControlGroupServlet.updateNodeSpecificCTIPortGroup() - Error: Failed to update phone on CM");
									      ctiGroupErrorOccurred = true;
									      ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.update.phone");
									      jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(ctiGroupErrorOccurred);
									      jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(ctiGroupErrorMessage);
									      result.setErrorBean(jtapiCallControlGroupErrorBean);
									      result.setDataBean(jtapiCallControlGroupDataBean);
								      }
								      else
								      {
									     updateCTIPortSuccess = true;
									     if(phoneUUID) {
									    	 // Uses the new name when the prefix changed, because
									    	 // the phone already carries that name on CM.
									    	 JTAPIUtil.updatePortGroupInCM(deviceNamePrefixFlag ? newCtiPortLineName : ctiPortLineName, jtapiCallControlGroupCCMDataBean.getPresenceGroup(), jtapiCallControlGroupCCMDataBean.getAlertingNameAscii(), jtapiCallControlGroupCCMDataBean.getDTMFRequired());
									     }
									     
									     if(updateCTIPortSuccess && session != null)
									     {
								    		  // Appending is serialized on the session because
								    		  // concurrent requests in one session share the same
								    		  // result list. The list must already be stored under
								    		  // "jtapiresult".
								    		  synchronized (session){
								    			  ArrayList jtapiResultsList = (ArrayList) session.getAttribute("jtapiresult");
								    			  log("jtapiResultsList="+jtapiResultsList);
								    			  jtapiResultsList.add(localebean.getResourceBundle().getString("ctigroup.fetchresults.status.modifiedctiport")+ ctiPortLineName);
								    			  session.setAttribute("jtapiresult", jtapiResultsList);
								    		  }
									     }
								      }
							}
						}
						boolean ldapUpdateSucesful = writeToLDAP(req, nodeDevicesMap, true, localeBean, deviceNamePrefixFlag, ldapGroupData, jtapiCallControlGroupDataBean);
						if(!ldapUpdateSucesful) {
						   ctiGroupErrorOccurred = true;
						   jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(true);
						   ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.genericwrite");
						   jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(ctiGroupErrorOccurred);
						   jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(ctiGroupErrorMessage);
						   result.setErrorBean(jtapiCallControlGroupErrorBean);
						}
						if(nodeId == selectedNodeId) {
							result.setDataBean(jtapiCallControlGroupDataBean);
						}
					}
					else if (hasRedirectCSSChanged(jtapiCallControlGroupDataBean, ldapGroupData)) {
						
						HashMap nodeDevicesMap = new HashMap();

						ArrayList existingCTIPortList = new ArrayList();

						ports = null;
						ports = ldapGroupData.getChannelDeviceNames(Integer.valueOf(nodeId));
						log("JTAPICallControlGroupServlet.updateNodeSpecificCTIPortGroup() - found cti ports:" + ports);
						
						String ldapDeviceNamePrefix = ldapGroupData.getChannelDeviceNamePrefix();
						log("JTAPICallControlGroupServlet.updateNodeSpecificCTIPortGroup() - ldapDeviceNamePrefix: " + ldapDeviceNamePrefix);
						        
						if (ports != null) {
							StringTokenizer tokens = new StringTokenizer(ports, ",");
							while (tokens.hasMoreTokens()) {
								existingCTIPortList.add(tokens.nextToken()); 
							}
						}

						nodeDevicesMap.put(nodeId, (ArrayList)existingCTIPortList.clone());

						/* Keep the device pools as stored in LDAP. */
						Map dbmap = JTAPICallControlGroupUtil.toDataBeanDevicePool(ldapGroupData, jtapiCallControlGroupDataBean.isNodeSpecific(), selectedNodeId);
						boolean ldapUpdateSucesful = writeToLDAP(req, nodeDevicesMap, true, localeBean, dbmap);
						if(!ldapUpdateSucesful) {
						   ctiGroupErrorOccurred = true;
						   jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(true);
						   ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.genericwrite");
						   jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(ctiGroupErrorOccurred);
						   jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(ctiGroupErrorMessage);
						   result.setErrorBean(jtapiCallControlGroupErrorBean);
						}
						if(nodeId == selectedNodeId) {
							result.setDataBean(jtapiCallControlGroupDataBean);
						}
					}
			}
			// The error bean is always attached, even when nothing failed, so callers must check
			// its error flag rather than its presence.
			result.setErrorBean(jtapiCallControlGroupErrorBean);
			return result;
		} catch (AXLException axle) {
			throw axle;
		}
	}
}
