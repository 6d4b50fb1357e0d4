package com.cisco.appadmin.jtapi.util;

import com.cisco.appadmin.ccmconfig.util.CCMConstants;
import com.cisco.appadmin.jtapi.bean.JTAPICallControlGroupCCMDataBean;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.Node;
import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.AXLLine;
import com.cisco.config.axl.AXLPhone;
import com.cisco.config.axl.CCMLineSOAPAdmin;
import com.cisco.config.axl.CCMPhoneSOAPAdmin;
import com.cisco.config.axl.DuplicateValueAXLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;
import org.w3c.dom.Element;

/**
 * Prototype scope gives every injection its own instance, so statusMessages is not shared between
 * them.
 */
@Service("telephonyTriggerService")
@Scope("prototype")
@Lazy
public class JTAPIResync implements JTAPICallConstants, CCMConstants {
	
	private CCMPhoneSOAPAdmin phoneAdmin;
	private CCMLineSOAPAdmin lineAdmin;
	/**
	 * Maps each group id to that group's refresh status map. The create and modify paths merge
	 * their property resets into it.
	 */
	private HashMap statusMessages = new HashMap();
	
	
	/**
	 * Returns null when the group data holds no "CCMData" bean. Otherwise the device pools are
	 * filtered to valid ones and the work is handed to JTAPICallControlGroupUtil along with the
	 * ports to skip.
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
		HashMap LDAPdevicePools = JTAPIUtil.getValidDevicePools(jtapiCallControlGroupCCMDataBean.getDevicePool());
		AppAdminUtil.log("JTAPIResync.createCTIPortsAndLinesOnCCM() - After removing non exisiting LDAP devicePools="+LDAPdevicePools);
		// A missing "id" entry throws NullPointerException here.
		String groupid = newldapGroupData.get("id").toString();
		AppAdminUtil.log("JTAPIResync.createCTIPortsAndLinesOnCCM() - groupid="+groupid);
	
		HashMap invalidPropStatus = JTAPICallControlGroupUtil.setInvalidPGPropertiesToDefault(jtapiCallControlGroupCCMDataBean,groupid,LDAPdevicePools);
		AppAdminUtil.log("JTAPIResync.createCTIPortsAndLinesOnCCM() - invalidPropStatus="+invalidPropStatus);
		// statusMessages must already hold an entry for groupid, or putAll throws
		// NullPointerException.
		HashMap currentRefreshStatus = (HashMap)statusMessages.get(groupid);
		currentRefreshStatus.putAll(invalidPropStatus);
		AppAdminUtil.log("JTAPIResync.createCTIPortsAndLinesOnCCM() - currentRefreshStatus=" + currentRefreshStatus);	
		statusMessages.put(groupid,currentRefreshStatus);
		
		AppAdminUtil.log("JTAPIResync.resyncJTAPI() - cti.ports.node.old="+(String)newldapGroupData.get("cti.ports.node.old"));
		String portList = (String)newldapGroupData.get("cti.ports.node.old");

		// Collect the port lists of all cluster nodes; fall back to this node's list on failure
		String portListNode="";
		try{
			Iterator nodeList = Cluster.getCluster().getNodes();
			while(nodeList.hasNext()){
				Node node = (Node)nodeList.next();
				int id = node.getId();	
				portListNode += (String)newldapGroupData.get(Integer.toString(id));			
			}
		}catch (Exception e){
			AppAdminUtil.log("JTAPIResync.resyncJTAPI() - an error occurred when tryingg to obtain the full list of ports");
			portListNode = (String)newldapGroupData.get(nodeId);}
		AppAdminUtil.log("JTAPIResync.resyncJTAPI() - portListNode is: "+portListNode);
		Set ctiPortsToSkip = getPortsToSkip(portList,portListNode,missingPorts);
		return JTAPICallControlGroupUtil.createCTIPortsAndLinesOnCCM(jtapiCallControlGroupCCMDataBean, groupid, currentDirectoryNumber,
				numPorts, devicePools, devicenameprefix, (String)newldapGroupData.get("desc"), nodeId, null, ctiPortsToSkip, true);


	}
	
	
	
	/**
	 * Updates each existing port and its line only where they differ from the group data, and
	 * returns the ports that went through. Returns null when "CCMData" is missing.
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
		HashMap invalidPropStatus = JTAPICallControlGroupUtil.setInvalidPGPropertiesToDefault(jtapiCallControlGroupCCMDataBean,groupid,devicePools);
		AppAdminUtil.log("JTAPIResync.modifyCTIPortsAndLinesOnCCM() - after modification jtapiCallControlGroupCCMDataBean.getDevicePool()="+jtapiCallControlGroupCCMDataBean.getDevicePool());
		
		AppAdminUtil.log("JTAPIResync.modifyCTIPortsAndLinesOnCCM() - invalidPropStatus="+invalidPropStatus);
		// As in the create path, statusMessages must already hold a map for groupid.
		HashMap currentRefreshStatus = (HashMap)statusMessages.get(groupid);
		currentRefreshStatus.putAll(invalidPropStatus);
		AppAdminUtil.log("JTAPIResync.modifyCTIPortsAndLinesOnCCM() - currentRefreshStatus="+currentRefreshStatus);		
		statusMessages.put(groupid,currentRefreshStatus);
		
		
		String pickupGroupPkid = JTAPIUtil.getPickupGroupPkid(jtapiCallControlGroupCCMDataBean.getCallPickUpGroup());


		int finalCount = 0;
		boolean update_success = true;
		// Ports are spread over the device pools in turns. Each pass restarts the pool iterator,
		// so 5 ports over pools A and B go to A, B, A, B, A, in the HashMap's key-set order. Only
		// the inner loop advances the port iterator, so the filtered pool map must not be empty.
		for(Iterator portsIterator = existingPorts.iterator(); portsIterator.hasNext(); ){
			update_success = true;
			String deviceVal="", devicePoolName = "";

			AppAdminUtil.log("JTAPIResync.modifyCTIPortsAndLinesOnCCM() - devicePools="+devicePools);
			Set devicePoolKeySet = devicePools.keySet();
			Iterator devicePoolIterator = devicePoolKeySet.iterator();

			// Pair each port with the next device pool
			for(; devicePoolIterator!=null && devicePoolIterator.hasNext(); ){
				if(!portsIterator.hasNext())break;
				String port = (String)portsIterator.next();
				AppAdminUtil.log("JTAPIResync.modifyCTIPortsAndLinesOnCCM() - port ="+port);
				devicePoolName = (String)devicePoolIterator.next();
				deviceVal = (String)devicePools.get(devicePoolName);

				// The device pool name is the last token of the key
				StringTokenizer devicePoolTokenizer = new StringTokenizer(devicePoolName, "@!@");
				AppAdminUtil.log("JTAPIResync.modifyCTIPortsAndLinesOnCCM() - devicePoolName="+devicePoolName);
				while(devicePoolTokenizer.hasMoreTokens())
				{
					devicePoolName = devicePoolTokenizer.nextToken();
				}


				boolean creatLinePortFlag = false;

				// The break at the end means this body runs once per port.
				while(!creatLinePortFlag){
					// Both tables need an entry for every port in existingPorts, otherwise the
					// UUID reads below throw NullPointerException.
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
					// "None" is sent to updateLine as an empty name, here and for the presence
					// group.
					String voiceMailProfileName = jtapiCallControlGroupCCMDataBean.getVoiceMailProfileName().equals("None")?"":jtapiCallControlGroupCCMDataBean.getVoiceMailProfileName();

					AppAdminUtil.log("JTAPIResync.modifyCTIPortsAndLinesOnCCM() - Going to modfiy a LINE");
					String presenceGroupName = jtapiCallControlGroupCCMDataBean.getPresenceGroupName().equals("None")?"":jtapiCallControlGroupCCMDataBean.getPresenceGroupName();

					try{
					// The phone is rewritten when its device data or the line's partition differs.
					// The line update below is decided separately.
					if(hasCTIPortDataChanged(axlPhone,newldapGroupData,devicePoolName)||hasPartitionChanged(axlLine,jtapiCallControlGroupCCMDataBean.getPartition()))
					{
						AppAdminUtil.log("JTAPIResync.modifyCTIPortsAndLinesOnCCM()- invoking overloaded updatePhone()");
						lineUUID = ((AXLPhone)portsAXLPhones.get(port)).getLineUUID();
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
						axlPhone = new AXLPhone(phoneXml);
						lineUUID = axlPhone.getLineUUID();
						dirnUUID = axlPhone.getDirectoryNumberUUID();
						AppAdminUtil.log("JTAPIResyncmodifyCTIPortsAndLinesOnCCM()- new lineUUID="+lineUUID);
						AppAdminUtil.log("JTAPIResyncmodifyCTIPortsAndLinesOnCCM()- new dirnUUID="+dirnUUID);
						// The line is looked up by its number in the bean's partition, which the
						// phone update has just applied. Its UUID replaces the one taken from the
						// phone.
						Element lineXml = lineAdmin.getLineByPattern(directoryNo,jtapiCallControlGroupCCMDataBean.getPartition());
						axlLine = new AXLLine(lineXml);
						dirnUUID = axlLine.getUUID();
						AppAdminUtil.log("JTAPIResyncmodifyCTIPortsAndLinesOnCCM() from AXLLine- lineUUID ="+lineUUID);
						AppAdminUtil.log("JTAPIResyncmodifyCTIPortsAndLinesOnCCM() from AXLLine- dirnUUID ="+dirnUUID);
					}
					// This runs after the reload above, so the comparison sees the state left by
					// the phone update.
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
						AppAdminUtil.log("JTAPIResyncmodifyCTIPortsAndLinesOnCCM()- DuplicateValueAXLException : " + directoryNo + " already exists. Ignore this.");
						lineUUID = null;
						update_success = false;
					}
					// Only ports updated without a duplicate error are returned and have their
					// group settings pushed by updatePortGroupInCM.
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
	 * A null route partition counts as "", so an empty LDAP partition matches a line that has
	 * none. ldapPartition itself must not be null.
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
	 * Returns true when the pickup group, voice mail profile, AAR group name, presence group, DTMF
	 * setting or alerting name differs from Unified CM. The full comparison is logged either way.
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

		axlcallPickUpGroup = axlLine.getCallPickupGroup();
		axlvoiceMailProfile = axlLine.getVoiceMailProfile();
		axlaarGroup = axlLine.getAARNeighborhoodName();
		

		axlcallPickUpGroup = axlcallPickUpGroup != null ? axlcallPickUpGroup : "";
		axlvoiceMailProfile = axlvoiceMailProfile != null ? axlvoiceMailProfile : "";
		// A missing AAR group counts as "None" here, while a missing pickup group or voice mail
		// profile counts as empty.
		axlaarGroup = axlaarGroup != null ? axlaarGroup : "None";

			// Directory number UUID without its surrounding braces
			String pkid = axlPhone.getDirectoryNumberUUID().substring(1,axlPhone.getDirectoryNumberUUID().length()-1).trim().toLowerCase();
			// Lookups take the lowercased bare id, e.g. "{AB12-CD}" gives "ab12-cd".
			axlPresenceGroup = JTAPIUtil.getPresenceGroupSelected(pkid);

			axldtmf = JTAPIUtil.getdtmf(axlPhone.getDeviceName());
			axlAlName = JTAPIUtil.getAlName(pkid);

			StringBuffer err = new StringBuffer();

			boolean invalid_flag=false;
			
			// A bare id is wrapped to match the braced LDAP form, e.g. "ab12" becomes "{ab12}". A
			// value that has either brace is left as is.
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




}
