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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;
import org.w3c.dom.Element;

@Scope("prototype")
@Service("telephonyTriggerService")
@Lazy
public class JTAPIResync 
implements JTAPICallConstants, CCMConstants{
  /**
   * compareCTIPortGroup calls phoneAdmin and lineAdmin for every port. If either is null, each
   * port throws inside the per-port try, is only logged, and ends up in none of the result lists.
   */
  private CCMPhoneSOAPAdmin phoneAdmin = null;
	private CCMLineSOAPAdmin lineAdmin = null;
  /**
   * Result lines gathered across calls; error lines go through JTAPIUtil.formatErrorMessage.
   * Nothing here clears the list.
   */
  private ArrayList resultsList = new ArrayList();
	/**
	 * Maps a username to an ArrayList of associated device names. It is merged, never replaced,
	 * when ports are created or associated.
	 */
	private Hashtable devicesAssWithUsersList = new Hashtable();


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
		// Returns true when the group needs attention. Besides reading it, the method writes
		// "CCMData", the node's port-list entry and key 0 in newldapGroupData, and may remove
		// names from devAssWithUser.
		boolean invalid_flag = false;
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
		
		String startingDN = (String)newldapGroupData.get("startingDN");
		// The key is the node id as an Integer, not a string; the value is a comma-separated list
		// of device names.
		String portList = (String)newldapGroupData.get(new Integer(nodeId)); 
		String devicenameprefix = (String)newldapGroupData.get("devicenameprefix");
		description = (String)newldapGroupData.get("desc");
		
		String dirNoPrefix = (String)newldapGroupData.get("cti.ports.DN.prefix");
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - original dirNoPrefix=" + dirNoPrefix);
		// A null prefix or suffix becomes "" so that building dirNo never inserts "null".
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
		try{
		// If the pickup-group lookup fails, "" is used; that only matches a line with no pickup
		// group.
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
		ArrayList missingPorts = new ArrayList();
		ArrayList dataOutofSyncPorts = new ArrayList();
		ArrayList notasswithUserPorts = new ArrayList();
		ArrayList existingPorts = new ArrayList();
		
		Hashtable portsAXLPhones = new Hashtable();
		Hashtable portsAXLLines = new Hashtable();
		
		boolean PG_invalid_flag = false;
		boolean portsNotInLDAP = false;
		
		// With no port list the loop runs zero times. In resync this triggers creating the full
		// group; otherwise the node reports Ok.
		if(portList == null){
			portsNotInLDAP = true;
			portList = "";
		}
		StringTokenizer tokens = new StringTokenizer(portList, ",");
		while(tokens.hasMoreTokens()){
			// Resets the per-port message and flag so one port's mismatch is not carried into the
			// next.
			err = new StringBuffer();
			invalid_flag = false;
			String ctiPortDeviceName = tokens.nextToken();
			com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() -  ctiPortDeviceName=" + ctiPortDeviceName);
			
			String status = ctiPortDeviceName + " on node " + nodeId + " --  Ok";
			// Runs outside the per-port try, so devicenameprefix must be non-null whenever the
			// node has a port list; String.indexOf(null) throws and the exception leaves the whole
			// method.
			int prefixIndex = ctiPortDeviceName.indexOf(devicenameprefix);
			int prefixLength = devicenameprefix.length();
			String dirNo = "";
			if(prefixIndex > -1){
				// The extra 1 skips one separator character after the prefix, and at least one
				// character must follow it. For example, prefix "CTIP", device "CTIP_3001", DN
				// prefix "9" and empty suffix give dirNo "93001". If the prefix is not found,
				// dirNo stays "" and the line check below flags the port.
				if((prefixIndex + prefixLength + 1) < ctiPortDeviceName.length()){
					dirNo = ctiPortDeviceName.substring(prefixIndex + prefixLength + 1);
					dirNo = dirNoPrefix + dirNo + dirNoSuffix;
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - Line data : dirNo=" + dirNo);
				}
			}
			
			try{
				// A null phone means the port does not exist on Unified CM.
				Element phoneXML = phoneAdmin.getPhoneByName(ctiPortDeviceName);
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
					
					// Missing values default to "None" for these three and "" for the rest, to
					// match how the LDAP side stores an unset value.
					axlcallingSearchSpace =  (axlcallingSearchSpace != null ? axlcallingSearchSpace : "None");
					axlmediaResourceGL =  (axlmediaResourceGL  != null ? axlmediaResourceGL : "None");
					axllocation =  (axllocation != null ? axllocation : "None");
					axlaarGroup =  (axlaarGroup != null ? axlaarGroup : "");
					axluserHoldAS =  (axluserHoldAS != null ? axluserHoldAS : "");
					axlnetWorkHoldAS =  (axlnetWorkHoldAS != null ? axlnetWorkHoldAS : "");
		
					
					axldisplay =  (axldisplay != null ? axldisplay : "");
					axlexternalPhNumMask =  (axlexternalPhNumMask != null ? axlexternalPhNumMask : "");
					
					// Drops the first and last character of the UUID (the enclosing braces) and
					// lowercases it, so "{AB12}" becomes "ab12". A UUID shorter than two
					// characters throws here; the port has already been added to existingPorts and
					// portsAXLPhones, and nothing else is checked for it.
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
				
					// When the names differ, this works out which side is current. If the LDAP
					// name still exists on Unified CM, only the port needs changing. If not, the
					// LDAP id is resolved to its current name (a rename), or else the bean adopts
					// the port's name and id. Every branch marks the port out of sync.
					if(callingSearchSpaceName != null && !callingSearchSpaceName.equals(axlcallingSearchSpace)){
						String axlcssuuid = JTAPIResyncUtil.getCSSUUID(callingSearchSpaceName);
						if(axlcssuuid == null){//now try CSS name
							String axlcssname = JTAPIResyncUtil.getCSSName(callingSearchSpace);
							if(axlcssname != null){
								// Only the bean stored under "CCMData" is updated;
								// callingSearchSpaceName, read before the loop, keeps its old
								// value, so later ports in this call still compare against the
								// original name.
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
							invalid_flag =  true;
							com.cisco.appadmin.util.AppAdminUtil.log(" JTAPIResync.compareCTIPortGroup() - Data on CM needs to change from " 
							+ axlcallingSearchSpace + " to " + callingSearchSpaceName);
						}
						
					}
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
					// Looks the line up by the braced UUID as returned, not the stripped pkid.
					Element lineXML = lineAdmin.getLine(dnUUID);
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - lineXML=" + lineXML);
					if(lineXML == null){
						// With no line on Unified CM, resync creates one and reads it back by
						// pattern and LDAP partition id. The port then skips the line-field
						// checks, the device-pool count and the user-association check, because
						// all of those sit in the branch for an existing line.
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
							String errstatus =  new StringBuffer().append(" Line")
								.append(" ").append(dirNo).append(" does not exist").toString();
							resultsList.add(JTAPIUtil.formatErrorMessage(errstatus));
						}
					}else{
					AXLLine axlLine = new AXLLine(lineXML);
					portsAXLLines.put(ctiPortDeviceName, axlLine);
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - Line data : getUUID=" + axlLine.getUUID());
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - Line data : getRoutePartition=" + axlLine.getRoutePartition());
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - Line data : getVoiceMailProfile=" + axlLine.getVoiceMailProfile());
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - Line data : getCallPickupGroup=" + axlLine.getCallPickupGroup());
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - Line data : getFirstDN=" + axlLine.getFirstDN());
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - Line data : getAARNeighborhoodName=" + 
					axlLine.getAARNeighborhoodName());
					
					if( !(dirNo.equals(axlLine.getFirstDN())) ){
						invalid_flag =  true;
					}
					err.append("<BR> Line ldap=" + dirNo + "  Unified CM=" + axlLine.getFirstDN());
					
					
					axlcallPickUpGroup = axlLine.getCallPickupGroup();
					axlvoiceMailProfile = axlLine.getVoiceMailProfile(); 
					axlPresenceGroup = axlLine.getPresenceGroup();
					axlpartition = axlLine.getRoutePartition();
					axlaarGroup = axlLine.getAARNeighborhoodName();
					
					axlcallPickUpGroup = (axlcallPickUpGroup != null ? axlcallPickUpGroup : "");
					axlvoiceMailProfile = (axlvoiceMailProfile != null ? axlvoiceMailProfile : "");
					axlPresenceGroup = (axlPresenceGroup != null ? axlPresenceGroup : "");
					axlpartition = (axlpartition != null ? axlpartition : "");
					// The line's AAR group replaces the one read from the phone before the
					// comparison below.
					axlaarGroup = (axlaarGroup != null ? axlaarGroup : "None");
					
					// Wraps a bare pickup-group id in braces so it can match the braced form
					// returned by JTAPIUtil.getPickupGroupPkid. For example, "ab12" becomes
					// "{ab12}". An empty value stays empty.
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
					// A null association list counts as no port being associated.
					if(devAssWithUser == null || !devAssWithUser.contains(ctiPortDeviceName)){
						PG_invalid_flag = true;
						notasswithUserPorts.add(ctiPortDeviceName);
						status = ctiPortDeviceName + " on node " + nodeId + " -- not associated to user " + username;
					}					
					
					 }
				
				if(!(err.toString().equals(""))){
					errorMessage = "Port "  + ctiPortDeviceName + " " + err.toString();
				}
				
				// One mismatched field marks the whole group invalid and lists the port for
				// modification in resync.
				if(invalid_flag){
					PG_invalid_flag  = true;
					dataOutofSyncPorts.add(ctiPortDeviceName);
					status =  ctiPortDeviceName + " on node " + nodeId + " -- CTI port data doesn't match Cisco Unified CCX data";
				}
				com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() -  PG_invalid_flag=" + PG_invalid_flag);
				}
				
			}catch(Exception ex){
				// Any failure for one port is logged and the loop moves on to the next port.
				com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - Error - " + ex.getMessage(), ex);
			}
			com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() -  errors=" + err.toString());
		}//ctiports tokenizing ends here
		
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() -  Device Pools in Unified CM=" + dpCMMList);
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() -  Device Pools in LDAP=" + devicePool);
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
				
				// A String[] value lists ports for every CRS node. The per-node count is the array
				// length divided by the number of CRS nodes, using integer division: 10 entries on
				// 3 nodes give "3".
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
										
					// Keeps the division safe when node enumeration fails or finds no CRS node;
					// the full array length is then used.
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
		// devicePool is the pool map passed to createCTIPortsAndLinesOnCCM when tmpDevicePool is
		// empty. If devicePool is null, tmpDevicePool stays as an empty map.
		if(tmpDevicePool.isEmpty()){  //when there is no device pool count mismatch use the ldap device pools
			tmpDevicePool = devicePool;
		}
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() -after modify  tmpDevicePool=" + tmpDevicePool);	
		com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - invalid_flag=" + invalid_flag);		
		}//devicePool != null
		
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
			// In resync the return value reports only repairs that failed (create, modify or
			// associate), not the mismatches found above.
			PG_invalid_flag = false;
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
					createdPorts = createCTIPortsAndLinesOnCCM(startingDN, tmpDevicePool, 
								noOfPortsToCreate, newldapGroupData, nodeId, missingPorts);
					
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - existingPorts=" + existingPorts);
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - createdPorts=" + createdPorts);
					
					// A partial creation is reported as an error, but the ports that were created
					// are still added to existingPorts, the node's list and the user's devices.
					if(noOfPortsToCreate == createdPorts.size()){
						resultsList.add("CTI ports " + createdPorts + " created for node " + nodeId);
					}else{
						PG_invalid_flag = true;
						resultsList.add(JTAPIUtil.formatErrorMessage("CTI ports " + 
									createdPorts + "Couldn't create for node " + nodeId));
					}
					
					existingPorts.addAll(createdPorts);
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - adding createdPorts to existingPorts=" + existingPorts);
					
					/**
					 * update newldapGroupData with these ports
					 */
					Iterator it1 = existingPorts.iterator();
					String existingPortsList = "";
					while(it1.hasNext()){
						// Produces a list with a trailing comma, for example "P1,P2,".
						// StringTokenizer skips the empty last token when the list is read back.
						existingPortsList += (it1.next() + ",");
					}
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - existingPortsList="
                              + existingPortsList);
					// Replaces this node's port list with the ports that now exist on Unified CM,
					// in place of the list read at the start.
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
						// Merging through a HashSet drops duplicate device names and does not keep
						// their order.
						assDevices1 = new HashSet(assDevices);
					}else{
						assDevices1 = new HashSet();
					}
					
					assDevices1.addAll(existingPorts);  //even the ones that have been just created
					assDevices = new ArrayList(assDevices1);
					devicesAssWithUsersList.put(username, assDevices);
					
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - updating user with device list="
                              + assDevices);
					// The user gets the full set of devices (earlier ones plus every existing port
					// on this node), not just the new ports.
					updateUserWithAssDevices(assDevices, username);
					portsCreated = true;
				}catch(Exception e){
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - Exception e");
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - Exception ", e);
					resultsList.add(JTAPIUtil.formatErrorMessage("CTI ports "+ createdPorts + " on node "+ nodeId + " -- could not create"));
					PG_invalid_flag = true;
				}
				nodesOkFlag = false;
			}
			
			// Modifies every existing port with the bean's device pool; this is skipped when ports
			// were just created in this call.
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
				ArrayList modifyPorts = null;
				try{
					modifyPorts = modifyCTIPortsAndLinesOnCCM(dataOutofSyncPorts, devicePool, newldapGroupData, 
									portsAXLLines, portsAXLPhones, nodeId);
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - update success nodes=" 
					+ dataOutofSyncPorts.equals(modifyPorts));
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - modifyPorts=" + modifyPorts);
					com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - dataOutofSyncPorts.equals(modifyPorts)=" 
					+ dataOutofSyncPorts.equals(modifyPorts));
					// ArrayList.equals requires the same elements in the same order. If the lists
					// differ, dataOutofSyncPorts is cut down to the ports that
					// modifyCTIPortsAndLinesOnCCM did not return.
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
			if(notasswithUserPorts.size()>0){
				// Associates the unassociated ports by adding them to the user's device list for
				// this username.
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
			Iterator it1 = existingPorts.iterator();
			String existingPortsList = "";
			while(it1.hasNext()){
				existingPortsList += (it1.next() + ",");
			}
			com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - existingPortsList="
                     + existingPortsList);
			
			// The key 0 is autoboxed to Integer 0, the same key type as the per-node lists. The
			// node's ports are appended to that entry rather than replacing it.
			String allPortList = (String)newldapGroupData.get(0);
			newldapGroupData.put(0, allPortList + existingPortsList);
			com.cisco.appadmin.util.AppAdminUtil.log("JTAPIResync.compareCTIPortGroup() - newldapGroupData=" 
				+ newldapGroupData);
			
		}
		
		
		return PG_invalid_flag;
    }

}
