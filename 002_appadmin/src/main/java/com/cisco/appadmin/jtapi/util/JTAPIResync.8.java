package com.cisco.appadmin.jtapi.util;

import com.cisco.appadmin.ccmconfig.util.CCMConstants;
import com.cisco.appadmin.jtapi.bean.JTAPICallControlGroupCCMDataBean;
import com.cisco.appadmin.jtapi.bean.JTAPIResyncBean;
import com.cisco.appadmin.jtapi.bean.JTAPITriggerCCMDataBean;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.axl.AXLLine;
import com.cisco.crs.jtapi.JTAPICallControlGroupConfig;
import com.cisco.crs.jtapi.JTAPIProviderConfig;
import com.cisco.crs.jtapi.JTAPITriggerConfig;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope gives each injection point its own instance. The per-call state in resultsList
 * and statusMessages is therefore not shared between separate instances.
 */
@Scope("prototype")
@Service("telephonyTriggerService")
@Lazy
public class JTAPIResync implements com.cisco.appadmin.jtapi.util.JTAPICallConstants, CCMConstants {
	private ArrayList resultsList = new ArrayList();
	private HashMap statusMessages = new HashMap();
	/**
	 * Null until setTriggerResultList is called; nothing shown here assigns it otherwise.
	 */
	private List<TelephonyTriggerResult> triggerResultList;
	private String ccmUsername = "";
	private String ccmDecryptedPassword = "";
	
	
	/**
	 * compares line data with the stored trigger data
	 * @param axlLine - Data for a line read from CCM
	 * @param triggerCCMDatabean - stored trigger data
	 * @return boolean - true if any of the compared fields differs, false otherwise.
	 */
	private boolean hasCTIRPLineDataChanged(AXLLine axlLine, JTAPITriggerCCMDataBean triggerCCMDatabean){
				
		// Starts false and is only ever set to true. Every field is compared and appended to err
		// even after a mismatch is found, so one differing field is enough for a true result.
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
		// The stored flag is encoded as "1" for true and "" for false (see setTriggerCCMDataBean).
		// Any other value, including "", reads as false. A null stored value would throw here.
		forwardBusyVM = strforwardBusyVM.equals("1")?true:false;

		axlforwardBusyVM=axlLine.isCallForwardBusy();
		axlforwardBusyDestination = axlLine.getCallForwardBusyDestination();
		axlforwardBusyCSS =  axlLine.getCallForwardBusyCSS();
		axlcallPickUpGroup = axlLine.getCallPickupGroup();
		axlvoiceMailProfile= axlLine.getVoiceMailProfile();
		axlpresenceGroup = axlLine.getPresenceGroup();

  		AppAdminUtil.log("JTAPIResync.compareRP() - Line data : axlforwardBusyCSS=" + axlforwardBusyCSS);
    		
    		
    		// CCM may return null for these fields. Mapping null to "" lets an unset CCM value
    		// match an empty stored value. The later calls made on the CCM value itself (length,
    		// startsWith, equals on the presence group) also rely on it being non-null.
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
  		
						
		if( axlforwardBusyVM != forwardBusyVM){
			invalid_flag = true;
		}
		err.append("<BR> forwardBusyVM ldap=" + forwardBusyVM + "  ccm=" + axlforwardBusyVM);

		// The stored value is the receiver of equals on this line and on the pickup group and
		// voicemail profile checks. Those stored values must therefore be non-null.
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
		
		// Here the receiver is the normalised CCM value. A null stored presence group never throws
		// on this line; it simply counts as a change.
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
		
		// Both collections are cleared so that results from an earlier call on this instance do
		// not carry over. The list is cleared in place, so any earlier holder of the same
		// reference sees it emptied too.
		resultsList.clear();
		statusMessages.clear();
			
		AppAdminUtil.log("JTAPIResync.syncJTAPI() - Getting Http session");
		HttpSession session = req.getSession();
		
			if(session != null){
				AppAdminUtil.log("JTAPIResync.syncJTAPI() - session is not null");
				synchronized(session) {
					AppAdminUtil.log("JTAPIResync.syncJTAPI() - Inside the synchronized(session)");
					// The list object itself is stored, not a copy. Entries added to resultsList
					// later in this call are visible through the session attribute.
					session.setAttribute("jtapiresult", resultsList);		
				}
				
			}
		
		AppAdminUtil.log("JTAPIResync.syncJTAPI() - Before readJTAPIConfig()");
		JTAPIProviderConfig providerConfig = readJTAPIConfig();
		
		statusMessages = JTAPIUtil.refreshJTAPI(resync);	
		AppAdminUtil.log("JTAPIResync.syncJTAPI() -statusMessages=" + statusMessages);
		
		// A CCM data mismatch is decided from the status map just returned by refreshJTAPI, not
		// from the map cleared above.
		resyncCCMDataneeded = isCCMDataInvalid(statusMessages);
		
		resyncneeded = resyncJTAPI(resync);
		
		JTAPIResyncBean resyncBean = new JTAPIResyncBean();
		resyncBean.setResultsList(resultsList);
		// Uses non-short-circuit OR, so all three flags are evaluated. Any one of them being true
		// marks a resync as needed.
		resyncBean.setResyncNeeded( resyncCCMDataneeded | resyncneeded | resyncJtapiClientNeeded );
			// The config is read again after the refresh and resync, so the call manager placed in
			// the bean comes from the configuration as it stands after them.
			providerConfig = readJTAPIConfig();
			String callmanager = null;
			// In node-specific mode the call manager is looked up for the local node id. Any
			// exception is logged and leaves callmanager null, and the bean then carries null.
			try {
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
		
		// true is passed as the resync argument, so this path always requests the client resync.
		boolean resyncJtapiClientNeeded = resyncJTAPIClient(true,req);
		AppAdminUtil.log("JTAPIResync.syncJTAPI() - resyncJtapiClientNeeded is: " + resyncJtapiClientNeeded);

		
		JTAPIResyncBean resyncBean = new JTAPIResyncBean();
		resyncBean.setResultsList(resultsList);


		if(session!=null) {
			synchronized(session) {			
			try{
				AppAdminUtil.log("JTAPIResync.syncJTAPIClient() -session setting to Done");
				
				// This replaces the list stored earlier under "jtapiresult" with the string
				// "DONE". Anything reading this attribute may therefore see either a List or this
				// String.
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
	 * Copies the stored trigger settings into the bean that hasCTIRPLineDataChanged compares
	 * against the line read from CCM.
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
		
		// This encoding must stay in step with the equals("1") decoding in
		// hasCTIRPLineDataChanged.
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
	
	private JTAPICallControlGroupCCMDataBean setCTIPortCCMDataBean(JTAPICallControlGroupConfig ctiData, boolean newformat, boolean isNodeSpecific, int nodeId) {
		// newformat selects which converter builds the device pool map. Both converters receive
		// isNodeSpecific and nodeId.
		HashMap devicePool = newformat ? 
				(HashMap)JTAPICallControlGroupUtil.toCCMDataDevicePool(ctiData, isNodeSpecific, nodeId) : 
					(HashMap)JTAPICallControlGroupUtil.toOldCCMDataDevicePool(ctiData,isNodeSpecific, nodeId);
		JTAPICallControlGroupCCMDataBean ctiCCMDataBean = new JTAPICallControlGroupCCMDataBean();		

		// When node specific, every value is read for nodeId. Otherwise nodeId is used only by the
		// device pool converter above.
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
			// DTMF is stored as the lowercase string "true" or "false", not as a boolean.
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

		// The port count comes from the channel count in both modes and is not read per node.
		ctiCCMDataBean.setNumctiPorts(ctiData.getNumChannels());
		
		return ctiCCMDataBean;
	}
	
	public List<TelephonyTriggerResult> getTriggerResultList() {
		return triggerResultList;
	}

	public void setTriggerResultList(List<TelephonyTriggerResult> triggerResultList) {
		this.triggerResultList = triggerResultList;
	}
}
