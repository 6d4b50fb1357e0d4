package com.cisco.appadmin.jtapi.util;

import com.cisco.appadmin.ccmconfig.util.CCMConstants;
import com.cisco.appadmin.jtapi.bean.JTAPICallControlGroupCCMDataBean;
import com.cisco.appadmin.jtapi.bean.JTAPITriggerCCMDataBean;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.axl.AXLCTIRoutePoint;
import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.AXLLine;
import com.cisco.config.axl.AXLPhone;
import com.cisco.config.axl.CCMApplicationUserSOAPAdmin;
import com.cisco.config.axl.CCMCTIRoutePointSOAPAdmin;
import com.cisco.config.axl.CCMLineSOAPAdmin;
import com.cisco.config.axl.CCMPhoneSOAPAdmin;
import com.cisco.config.axl.DuplicateValueAXLException;
import com.cisco.crs.jtapi.JTAPITriggerConfig;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;
import org.w3c.dom.Element;

/**
 * Prototype scope gives each lookup its own instance, so statusMessages is not shared between
 * instances.
 */
@Scope("prototype")
@Service("telephonyTriggerService")
@Lazy
public class JTAPIResync implements JTAPICallConstants, CCMConstants {

  private CCMApplicationUserSOAPAdmin userAdmin;
  private CCMPhoneSOAPAdmin phoneAdmin;
  private CCMCTIRoutePointSOAPAdmin rpAdmin;
  private CCMLineSOAPAdmin lineAdmin;

  //Refresh status per device name
  private HashMap statusMessages = new HashMap();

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
    // A leading "+" is escaped, so "+1000" becomes "\+1000". The escaped value is used only as the
    // line pattern; the device name comes from the bean unchanged.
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
    // statusMessages must already hold a map for this device name. A missing entry makes putAll
    // throw a NullPointerException before anything is created in the CM.
    HashMap currentRefreshStatus = (HashMap) statusMessages.get(deviceName);
    AppAdminUtil.log ("JTAPIResynccreateCTIRP() - currentRefreshStatus="+currentRefreshStatus);
    currentRefreshStatus.putAll(invalidPropStatus);
    AppAdminUtil.log ("JTAPIResynccreateCTIRP() - currentRefreshStatus="+currentRefreshStatus);
    // This puts back the same map object that putAll already changed, so the entry stays keyed by
    // device name.
    statusMessages.put(deviceName,currentRefreshStatus);


    //Create a line

    boolean forwardBusyVM = true;
    String fbVM = ccmBean.getForwardBusyVM();
    // Forward busy to voicemail is off for null, blank or "0". Any other value, such as "1", turns
    // it on.
    if ((fbVM==null)||(fbVM.trim().length() == 0)||(fbVM.equals("0"))){
        forwardBusyVM = false;
    }

    try {
        String voiceMailProfileName = ccmBean.getVoiceMailProfileName();
        // A profile named "None" is sent as an empty string. A null name throws here; inside this
        // try, that makes the method return false.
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
      // Stop before creating the route point, so a route point is never added without its line.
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



      // If the route point fails, remove the line just created so it does not stay in the CM
      // without a device. The method returns false whether or not the removal works.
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



      // The trigger config is updated only after both the line and the route point exist.
      JTAPIUtil.updateTriggerInCM(deviceName, ccmBean.getPresenceGroup(), ccmBean.getAlertingNameAscii());
           


    } catch (Exception ex) {
        // Any exception returns false. The catch only logs and removes nothing created earlier in
        // the try.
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
            // The table must hold a JTAPICallControlGroupCCMDataBean under "CCMData". A missing
            // entry gives a NullPointerException on the next bean call.
            JTAPICallControlGroupCCMDataBean jtapiCallControlGroupCCMDataBean = (JTAPICallControlGroupCCMDataBean)
            newldapGroupData.get("CCMData");

            AppAdminUtil.log("JTAPIResync.addLine() - Going to create a LINE");

            //Add Line to the config
            String voiceMailProfileName = jtapiCallControlGroupCCMDataBean.getVoiceMailProfileName();

            // Unlike createCTIRP, this check is outside the try. A null profile or presence group
            // name throws straight to the caller.
            voiceMailProfileName = (voiceMailProfileName.equals("None"))?"":voiceMailProfileName;
            String presenceGroupName = jtapiCallControlGroupCCMDataBean.getPresenceGroupName();
            presenceGroupName = (presenceGroupName.equals("None"))?"":presenceGroupName;

            try {
                String pickupGroupPkid =
                JTAPIUtil.getPickupGroupPkid(jtapiCallControlGroupCCMDataBean.getCallPickUpGroup());
                lineUUID =
                lineAdmin.addLine(Integer.valueOf(directoryNo).toString(),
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

             // Success needs both the new line and the phone update. If the phone update fails,
             // the line already added is left in place and false is returned.
             if (updatePhone){
                create_success = true;
                JTAPIUtil.updatePortGroupInCM(port,
                                              jtapiCallControlGroupCCMDataBean.getPresenceGroup(),
                                              jtapiCallControlGroupCCMDataBean.getAlertingNameAscii(),
                                              jtapiCallControlGroupCCMDataBean.getDTMFRequired());
             }
         }//if line created successfully

         } catch (DuplicateValueAXLException dvae){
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

	    JTAPITriggerCCMDataBean ccmBean = setTriggerCCMDataBean(triggerData);
	    String deviceName = ccmBean.getDeviceName();
	    AppAdminUtil.log ("JTAPIResync.addLine() - deviceName="+deviceName);

	    //Set the invalid properties to default
	    HashMap invalidPropStatus = JTAPITriggerUtil.setInvalidRPPropertiesToDefault(ccmBean);
	    AppAdminUtil.log ("JTAPIResync.addLine() - invalidPropStatus="+invalidPropStatus);
	    // Same precondition as createCTIRP: the device must already have a status map.
	    HashMap currentRefreshStatus = (HashMap) statusMessages.get(deviceName);
	    AppAdminUtil.log ("JTAPIResync.addLine() - currentRefreshStatus="+currentRefreshStatus);
	    currentRefreshStatus.putAll(invalidPropStatus);
	    AppAdminUtil.log ("JTAPIResync.addLine() - currentRefreshStatus="+currentRefreshStatus);
	    statusMessages.put(deviceName,currentRefreshStatus);

	    String rpUUID = ccmAXLCTIRoutePoint.getUUID();

	    boolean forwardBusyVM = true;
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
	          JTAPIUtil.updateTriggerInCM(deviceName, ccmBean.getPresenceGroup(), ccmBean.getAlertingNameAscii());
	      }

	      // True means the line was created. A failed route point update only skips the config
	      // update; it does not change the result.
	      return true;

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


      // This only turns false when an exception is caught. A null lineUUID below is logged, but
      // the method still returns true.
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

      String rpUUID = ccmAXLCTIRoutePoint.getUUID();
      lineUUID = ccmAXLCTIRoutePoint.getLineUUID();
      String dirnUUID = ccmAXLCTIRoutePoint.getDirnUUID();
      AppAdminUtil.log ("JTAPIResyncmodifyCTIRP() - rpUUID ="+rpUUID);
      AppAdminUtil.log ("JTAPIResyncmodifyCTIRP() - lineUUID ="+lineUUID);
      AppAdminUtil.log ("JTAPIResyncmodifyCTIRP() - dirnUUID ="+dirnUUID);

      String voiceMailProfileName = ccmBean.getVoiceMailProfileName();
      // These checks are outside the try, so a null profile or presence group name is not turned
      // into a false result.
      voiceMailProfileName = (voiceMailProfileName.equals("None"))?"":voiceMailProfileName;

      String presenceGroupName = ccmBean.getPresenceGroupName();
      presenceGroupName = (presenceGroupName.equals("None"))?"":presenceGroupName;

      try {

        boolean hasRPDataChanged = hasCTIRPDataChanged(ccmAXLCTIRoutePoint, ccmBean);
      	// The defaulted device pool is saved back to the trigger data only when route point data
      	// also changed and the pool was flagged invalid.
      	if (hasRPDataChanged && ccmBean.getDevicePool_invalid_flag()){
      		 AppAdminUtil.log ("JTAPIResyncmodifyCTIRP() - getDevicePool_invalid_flag is set, update DB");
            //Update the entry in DB with the valid default device pool info
           triggerData.setCMDevicePool(ccmBean.getDevicePool(), ccmBean.getDevicePoolName());

      	}

      	//Only if route point data or partition has changed
      	if (hasRPDataChanged||hasPartitionChanged(axlLine,ccmBean.getPartition())){
	      	//Update CTIRoutePoint

	      	 AppAdminUtil.log ("JTAPIResyncmodifyCTIRP() - CTIRPDataChanged, update the CM with the new data");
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
                // Re-read the route point after the update so that lineUUID and dirnUUID match
                // what the CM now links to it. The update sends the directory number and
                // partition, so the linked line can change. Without this, updateLine below would
                // target the ids read before the update.
                AXLCTIRoutePoint axlCtiRP = new AXLCTIRoutePoint(rpXml);
                lineUUID = axlCtiRP.getLineUUID();
                dirnUUID = axlCtiRP.getDirnUUID();


                AppAdminUtil.log ("JTAPIResyncmodifyCTIRP() from AXLCTIRoutePoint- lineUUID ="+lineUUID);
                AppAdminUtil.log ("JTAPIResyncmodifyCTIRP() from AXLCTIRoutePoint- dirnUUID ="+dirnUUID);

				//Getting the current Line too from CM
      		Element lineXml = lineAdmin.getLineByPattern(ccmBean.getDirectoryNumber(),ccmBean.getPartition());

      		// Replace the caller's axlLine with the line found by the new pattern and partition.
      		// hasCTIRPLineDataChanged then compares against the line the route point now uses.
      		axlLine = new AXLLine(lineXml);

      	    // The line's own UUID replaces the dirnUUID just read from the route point, so
      	    // updateLine gets the id of the line looked up by pattern.
      	    dirnUUID = axlLine.getUUID();
	      	AppAdminUtil.log ("JTAPIResyncmodifyCTIRP() from AXLLine- lineUUID ="+lineUUID);
	      	AppAdminUtil.log ("JTAPIResyncmodifyCTIRP() from AXLLine- dirnUUID ="+dirnUUID);

      	}

	      boolean hasLineDataChanged = hasCTIRPLineDataChanged(axlLine,ccmBean);

	      if (hasLineDataChanged) {

              // The line update gets the pickup group pkid, not the group name that the trigger
              // line add passes.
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


         // lineUUID is null here only if the route point had no line or updateLine returned null.
         // The config is not updated in that case.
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
        try{
            // updateUser stays 2 if an AXLException is thrown, so the method returns false.
            updateUser =
            userAdmin.updateUser(jtapiUser, allDeviceNames);
        } catch(AXLException axlExcep){
            AppAdminUtil.log("JTAPIResync.updateUserWithAssDevices() - AXLException occured"+axlExcep);
        }

        // Only 4 counts as success. Any other code, including ones other than 2, returns false.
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
     * Returns both comma lists merged, minus any port in missingPorts. A null list adds nothing,
     * and duplicates collapse in the set. For example, "1,2,3" and "3,4" with missing [2] give
     * {1,3,4}. Entries are not trimmed, so "1, 2" yields " 2", which does not match "2". An empty
     * string adds "" unless missingPorts contains "".
     */
    private Set getPortsToSkip(String portlist1, String portlist2,
        ArrayList missingPorts) {
        Set portsToSkip = new HashSet();
        if (portlist1 != null) {
            String[] ports = portlist1.split(",");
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

}
