package com.cisco.appadmin.jtapi.util;

import com.cisco.appadmin.ccmconfig.util.CCMConstants;
import com.cisco.appadmin.jtapi.bean.JTAPICallControlGroupCCMDataBean;
import com.cisco.appadmin.jtapi.bean.JTAPITriggerCCMDataBean;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.Node;
import com.cisco.config.axl.AXLCTIRoutePoint;
import com.cisco.config.axl.AXLLine;
import com.cisco.config.axl.CCMCTIRoutePointSOAPAdmin;
import com.cisco.config.axl.CCMLineSOAPAdmin;
import com.cisco.crs.jtapi.JTAPICallControlGroupConfig;
import com.cisco.crs.jtapi.JTAPIProviderConfig;
import com.cisco.crs.jtapi.JTAPITriggerConfig;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;
import org.w3c.dom.Element;

/**
 * Results, status messages and the user prefix accumulate in fields across a run. Prototype scope
 * gives each container lookup its own instance.
 */
@Scope("prototype")
@Service("telephonyTriggerService")
@Lazy
public class JTAPIResync implements JTAPICallConstants, CCMConstants {

private CCMCTIRoutePointSOAPAdmin rpAdmin;
private CCMLineSOAPAdmin lineAdmin;
private ArrayList resultsList = new ArrayList();
private Hashtable devicesAssWithUsersList = new Hashtable();
private HashMap statusMessages = new HashMap();
private List<TelephonyTriggerResult> triggerResultList;
private String previousUserPrefix = "";

/**
 * Walks every trigger and checks its CTI route point, line and user associations. With resync
 * false it only reports. With resync true it creates or modifies CCM data and writes the trigger
 * back. triggerResultList must be non-null, since it is dereferenced outside the try block as
 * well.
 */
private boolean resyncJTAPI(boolean resync) {

	TelephonyTriggerResult triggerResult = null; 

	boolean resyncNeeded = false;
	
	// Get a list of all the triggers in CCM
	ArrayList allTriggersList = JTAPITriggerUtil.readTriggerList(
			"Cisco JTAPI Trigger");
	AppAdminUtil.log("JTAPIResync.resyncJTAPI() - allTriggersList="
			+ allTriggersList);

	resultsList.add("<BR><BR><b>Unified CM Telephony Triggers</b>");

	try {

		// check whether any triggers exist
		if ((allTriggersList != null) && (allTriggersList.size() > 0)) {

			// Device names of created or not yet associated route points
			HashSet newTriggerList = new HashSet();
			AppAdminUtil
					.log("JTAPIResync.resyncJTAPI() - past Triggers exist.");

			for (Iterator triggersIterator = allTriggersList.iterator(); triggersIterator
					.hasNext();) {

				boolean updateUsersWithDevices = false;

				JTAPITriggerConfig triggerData = (JTAPITriggerConfig) triggersIterator
						.next();
				// Null entries are skipped and produce no entry in triggerResultList.
				if (triggerData == null) {
					AppAdminUtil
							.log("JTAPIResync.resyncJTAPI() - triggerData is Null.");
					continue;
				}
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
				triggerResult.setDeviceName(deviceName);
				triggerResult.setDirectoryNumber(triggerData.getDN());
				triggerResult.setDescription(triggerData.getCMDescription());

				boolean invalid_flag = false, reportDone = false, line_invalid_flag = false;

				boolean syncreportAdded = false;
				// check the ccm-data
				Element ctiRPXML = rpAdmin.getCTIRoutePointByName(deviceName);
				if (ctiRPXML == null) { // ctiRP is null
							// create rp

					if (resync) {
						// create
						boolean create_success = createRP(triggerData);
						if (create_success) {
							newTriggerList.add(deviceName);
							triggerResult.setRoutePointStatus(1);
						} else
							triggerResult.setRoutePointStatus(2);
						invalid_flag = !create_success;

					} else {
						invalid_flag = true;
						String status = new StringBuffer()
								.append(" CTI RoutePoint ").append(deviceName)
								.append(" does not exist").toString();

						resultsList.add(JTAPIUtil.formatErrorMessage(status));
						triggerResult.setRoutePointStatus(3);
					}
					// In resync mode this suppresses the generic "Ok" line added further down.
					syncreportAdded = true;
				} else { // ctiRP exists, check its line
					AXLCTIRoutePoint axlCTIRP = new AXLCTIRoutePoint(ctiRPXML);
					AppAdminUtil.log("JTAPIResync.compareRP() - Line data : "
							+ "dnUUID=" + axlCTIRP.getDirnUUID());
					Element lineXML = null;
					// With no directory number UUID the line stays null, so the route point is
					// handled as having no line.
					if (axlCTIRP.getDirnUUID() != null)
						lineXML = lineAdmin.getLine(axlCTIRP.getDirnUUID());
					AppAdminUtil.log("JTAPIResync.compareRP() - lineXML="
							+ lineXML);
					if (lineXML == null) {
						if (resync) {
							// create a new line
							boolean create_success = addLine(triggerData,
									axlCTIRP);
							if (create_success) {
								resultsList.add("Line " + triggerName
										+ " -- Created");
								triggerResult.setLineStatus(4);
							} else {
								invalid_flag = true;
								String status = new StringBuffer()
										.append(" Line ").append(triggerName)
										.append(" -- Could not create")
										.toString();
								resultsList
										.add(JTAPIUtil.formatErrorMessage(status));
								triggerResult.setLineStatus(5);
							}

						} else {
							invalid_flag = true;
							AppAdminUtil
									.log("JTAPIResync.compareRP() - Line does not exist");
							line_invalid_flag = true;
							triggerResult.setLineStatus(8);
						}

					} else {
						AXLLine axlLine = new AXLLine(lineXML);

						// If Line exist then compare line and modify
						invalid_flag = compareRP(axlCTIRP, triggerCCMDatabean);

						if (resync) {
							// write the calling search space
							triggerData.setCMCallingSearchSpace(triggerCCMDatabean
									.getCallingSearchSpace(), triggerCCMDatabean
									.getCallingSearchSpaceName());

							if (invalid_flag) {
								// Modify CTI RP trigger
								boolean update_success = modifyCTIRP(
										triggerData, axlCTIRP, axlLine);
								AppAdminUtil
										.log("JTAPIResync.resyncJTAPI() - update_success="
												+ update_success);
								if (update_success) {
									resultsList.add(deviceName + " -- Modified");
									triggerResult.setRoutePointStatus(9);
								} else {
									resultsList.add(JTAPIUtil
											.formatErrorMessage(deviceName
													+ " -- Could not Modify Trigger Data"));
									triggerResult.setRoutePointStatus(10);
								}

								// After an attempted modify, the flag reflects only whether the
								// modify failed. The mismatch itself no longer counts.
								invalid_flag = !update_success;
								syncreportAdded = true;
							}
						}
					}

					// check and update the list of devices associated
					ArrayList devAssWithUser = null;
					String users = "";
					boolean isUserExists = true;

					AppAdminUtil
							.log("JTAPIResync.resyncJTAPI() - devicesAssWithUsersList="
									+ devicesAssWithUsersList);

					// Iterate over the previous JTAPI User on all cluster nodes
					String prevUserPrefix = getUserPrefix();
					if (prevUserPrefix != null && prevUserPrefix.length() > 0) {
						Iterator nodeList = Cluster.getCluster().getNodes();

						while (nodeList.hasNext()) {
							Node node = (Node) nodeList.next();
							int nodeId = node.getId();
							// The user name is the prefix, an underscore and the node id, e.g.
							// prefix "jtapi" on node 2 gives "jtapi_2". It must match the keys of
							// devicesAssWithUsersList.
							String username = prevUserPrefix + '_' + nodeId;

							AppAdminUtil
									.log("JTAPIResync.resyncJTAPI() - username:"
											+ username);

							if (!devicesAssWithUsersList
									.containsKey(username)) {
								AppAdminUtil
										.log("JTAPIResync.resyncJTAPI() - user doesnt exist");
								// Any single node lacking its user marks the whole trigger. The
								// loop still goes on to check the remaining nodes.
								isUserExists = false;
								continue;
							}

							devAssWithUser = (ArrayList) devicesAssWithUsersList
									.get(username);
							AppAdminUtil
									.log("JTAPIResync.resyncJTAPI() - deviceName:"
											+ deviceName);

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

						// A missing user takes precedence over the association message. It sets
						// only a status code and adds no line to resultsList.
						if (!isUserExists) {
							triggerResult.setDeviceAssociationStatus(4);
							reportDone = true;
						} else if (updateUsersWithDevices) {
							resultsList
									.add(JTAPIUtil.formatErrorMessage(deviceName
											+ " -- Not associated to user(s) : "
											+ users));
							triggerResult.setDeviceAssociationStatus(5);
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
				// In resync mode every trigger gets a status report, including route points just
				// created. In report mode only existing route points get one.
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

				// In resync mode the flag is left set only by a failed create or modify, so
				// resyncNeeded means something could not be fixed. In report mode it means
				// something is out of sync.
				if (invalid_flag) {
					resyncNeeded = true;
					triggerResult.setTriggerInSync(false);
				}
				
				if (resync)
					JTAPIUtil.writeJTAPIRP(triggerData, invalid_flag);
				AppAdminUtil
						.log("JTAPIResync.resyncJTAPI() - trigger resyncNeeded = "
								+ resyncNeeded);
				AppAdminUtil
				.log("JTAPIResync.resyncJTAPI() - Trigger Result = "
						+ triggerResult.toString());
				triggerResultList.add(triggerResult);
				AppAdminUtil.log("JTAPIResync.resyncJTAPI() - log1 :" + triggerResult.toString());

			}
		} else {
			resultsList.add("<BR> No Triggers found");
			AppAdminUtil
					.log("JTAPIResync.resyncJTAPI() - No CTI RPS exists.");
		}
		
	} catch (Exception e) {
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
	
		try {
		JTAPIProviderConfig jtapiProviderConfigObj = JTAPIProviderConfig
				.getJTAPIProviderConfig();
		// This overwrites the field that resyncNodeSpecificJTAPIData() uses for user names. If the
		// read fails, the value from the last successful read, or "", is kept.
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

	boolean resyncNeeded = false, invalid_flag = false;

	// If the node lookup fails, the list stays empty. No node is checked and the method returns
	// false.
	ArrayList<Node> nodeList = new ArrayList<Node>(0);

	try {
		nodeList = AppAdminUtil.getClusterNodes();
	} catch (Exception ex) {
		AppAdminUtil.log(
						"JTAPIResync.resyncJTAPI() - Error occurred getting the Cluster Nodes.",
						ex);
	}
	
	int groupid = ldapGroupData.getId();
	resultsList.add("<BR><b>Port Group " + groupid + "</b>");

	Hashtable newldapGroupData = new Hashtable();

	AppAdminUtil.log("JTAPIResync.resyncJTAPI() - description "
			+ ldapGroupData.getDescription());
	// Node ids are stored as keys alongside the string keys. The per-node entries are replaced on
	// each iteration before compare and write.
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
	    if (ldapGroupData.getStartingDN (nodeId.intValue())!= null)
	        newldapGroupData.put("startingDN", ldapGroupData.getStartingDN (nodeId.intValue()));
		if (ldapGroupData.getRedirectCSS(nodeId.intValue()) != null)
			newldapGroupData.put("css.redirect", ldapGroupData.getRedirectCSS(nodeId.intValue()));

		// The CCM bean is built for every node, before the check that skips nodes which are not
		// Cisco Unified CCX nodes.
		JTAPICallControlGroupCCMDataBean ctiCCMBean = setCTIPortCCMDataBean (ldapGroupData, true, true, nodeId);
		newldapGroupData.put("CCMData", ctiCCMBean);
			
		AppAdminUtil
				.log("JTAPIResync.resyncJTAPI() - "
						+ ldapGroupData.getDescription() + "-"
						+ ldapGroupData.getId());
		AppAdminUtil.log("JTAPIResync.resyncJTAPI() - resync=" + resync);
		devicesAssWithUsersList.keySet().iterator();

		// Skipped nodes get no compare, no status report and no write.
		if (!AppAdminUtil.isCRSServer(nodeId.intValue())) {
			AppAdminUtil.log("JTAPIResync.resyncJTAPI() - NodeID : " + nodeId
					+ " not a Cisco Unified CCX Node.");
			continue;
		}

		ArrayList devAssWithUser = null;
		String username = "";
		// This reads the field as last set by getUserPrefix() without refreshing it, so that
		// method must have run first. Before that the field is "" and the name becomes
		// "_<nodeId>".
		username = previousUserPrefix + "_" + nodeId;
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
if (invalid_flag)
	resyncNeeded = invalid_flag;
AppAdminUtil
		.log("JTAPIResync.resyncJTAPI() - PG resyncNeeded = "
				+ resyncNeeded);
return resyncNeeded;
		}

}
