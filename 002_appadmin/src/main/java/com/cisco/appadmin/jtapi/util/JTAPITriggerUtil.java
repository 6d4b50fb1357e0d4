/*
 * Manages JTAPI triggers in two places: the trigger configuration records, which are read into and
 * written from beans, and the CTI route point with its directory-number line that each trigger
 * owns on the call manager. Creating and removing a route point and its line goes through
 * RetryRollbackServiceImpl as ordered lists of callback commands, while updates call the AXL admin
 * handles directly. The two refreshRP overloads compare the UUIDs and names cached in a
 * JTAPITriggerCCMDataBean with the live call-manager data, rewrite whatever changed and raise
 * invalid flags for each property. setInvalidRPPropertiesToDefault later resets the flagged
 * properties. The remaining helpers load dialog and call-control groups to build id lists, display
 * lists and availability checks for the trigger configuration page.
 */
package com.cisco.appadmin.jtapi.util;

import com.cisco.app.ApplicationConfig;
import com.cisco.app.ApplicationTriggerConfig;
import com.cisco.appadmin.jtapi.bean.JTAPITriggerCCMDataBean;
import com.cisco.appadmin.jtapi.bean.JTAPITriggerDataBean;
import com.cisco.appadmin.jtapi.retryrollback.AddLineCallBackCommand;
import com.cisco.appadmin.jtapi.retryrollback.AddRPCallBackCommand;
import com.cisco.appadmin.jtapi.retryrollback.RemoveLineCallBackCommand;
import com.cisco.appadmin.jtapi.retryrollback.RemoveRPCallBackCommand;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.appadmin.util.GenericTriggerUtil;
import com.cisco.ccbu.uccx.retryrollback.CallBackCommand;
import com.cisco.ccbu.uccx.retryrollback.RetryRollbackService;
import com.cisco.ccbu.uccx.retryrollback.RetryRollbackServiceImpl;
import com.cisco.channel.GroupConfig;
import com.cisco.channel.GroupInfo;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.axl.AXLCTIRoutePoint;
import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.CCMCTIRoutePointSOAPAdmin;
import com.cisco.config.axl.CCMExecuteSQLQuerySOAPAdmin;
import com.cisco.config.axl.CCMLineSOAPAdmin;
import com.cisco.config.axl.DuplicateValueAXLException;
import com.cisco.config.axl.util.XMLUtil;
import com.cisco.crs.jtapi.JTAPICallControlGroupConfig;
import com.cisco.crs.jtapi.JTAPITriggerConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Element;

/**
 * Utility class for managing JTAPI triggers
 */
public class JTAPITriggerUtil implements JTAPITriggerConstants
{
    private GenericTriggerUtil trigUtil;
    private String ccmUsername;
    private String ccmPassword;
    private String cmValue;
	private ExecuteResult result;
	/**
	 * Holds the map passed to setAssociatedDevicesMap; it starts as null until that setter runs.
	 */
	private HashMap deviceMap =null;
    private ArrayList rpList = new ArrayList();
    
    /**
     * Appends one JTAPITriggerDataBean per JTAPI trigger to the caller's list, so the caller owns
     * triggerBeans and anything already in it stays. Returns true once the loop finishes. Any
     * exception is logged and rethrown, and the beans added before the failure remain in the list.
     */
    public static boolean readJtapiTriggersFromLDAP(ArrayList triggerBeans) throws Exception {
		try {
			AppAdminUtil.log("JtapiTriggerUtil.readJtapiTriggerFromLDAP()-start reading triggers from LDAP");
			// Access the list of Triggers
			ArrayList triggerList = (new GenericTriggerUtil()).readTriggerList("Cisco JTAPI Trigger");
			AppAdminUtil.log("JtapiTriggerUtil.readJtapiTriggerFromLDAP()-triggerList" + triggerList.size());
			JTAPITriggerConfig trigData = null;
			JTAPITriggerDataBean bean = null;
			// When the reader returns null, the method logs that no triggers exist and still
			// returns true, leaving triggerBeans unchanged.
			if (triggerList != null) {
				for (int i=0; i<triggerList.size(); i++) {
           // Each element must be a JTAPITriggerConfig. Any other type throws ClassCastException,
           // which the outer catch logs and rethrows.
           trigData = (JTAPITriggerConfig)triggerList.get(i);
          AppAdminUtil.log("JtapiTriggerUtil.readJtapiTriggerFromLDAP()-trigData" + trigData);
					bean = new JTAPITriggerDataBean();
					// The type written into the bean is the same fixed trigger-type string used to
					// select the triggers, so every bean built here reports that type.
					bean.setTriggerType("Cisco JTAPI Trigger");
          AppAdminUtil.log("JtapiTriggerUtil.readJtapiTriggerFromLDAP()-JTAPITriggerConstants.TRIGGER_TYPE" + "Cisco JTAPI Trigger");
					// A null trigger name or application name is not copied, so the bean keeps its
					// own default for that field.
					if (trigData.getName() != null) {
						bean.setTriggerName(trigData.getName());
						
					}
          AppAdminUtil.log("JtapiTriggerUtil.readJtapiTriggerFromLDAP()-trigData.getName()" + trigData.getName());
					if (trigData.getApplicationName() != null) {
						bean.setAppName(trigData.getApplicationName());
						
					}
					AppAdminUtil.log("JtapiTriggerUtil.readJtapiTriggerFromLDAP()-trigData.getApplicationName()" + trigData.getApplicationName());
					bean.setEnabled(trigData.isEnabled());
					AppAdminUtil.log("JtapiTriggerUtil.readJtapiTriggerFromLDAP()-trigData.isEnabled()" + trigData.isEnabled());

					bean.setMaxSessions(trigData.getMaxSessions());
					AppAdminUtil.log("JtapiTriggerUtil.readJtapiTriggerFromLDAP()-trigData.getMaxSessions()" + trigData.getMaxSessions());
					// The locale is stored as the text that toString gives. A null locale leaves
					// the bean's locale unset, although the log line below still prints it.
					if (trigData.getLocale() != null) {
						
						bean.setLocale(trigData.getLocale().toString());
					}
					AppAdminUtil.log("JtapiTriggerUtil.readJtapiTriggerFromLDAP()-trigData.getLocale().toString()" + trigData.getLocale());
					bean.setIdleTime(trigData.getIdleTimeout());
					AppAdminUtil.log("JtapiTriggerUtil.readJtapiTriggerFromLDAP()-trigData.getIdleTimeout()" + trigData.getIdleTimeout());

					// A control group id of -1 is not copied, so the bean keeps its default
					// call-control group. createJTAPIDataBeanFromLDAP copies the id without this
					// check.
					if (trigData.getControlGroupId() != -1) {
						bean.setCallControlGroup(trigData.getControlGroupId());
					}
					AppAdminUtil.log("JtapiTriggerUtil.readJtapiTriggerFromLDAP()-trigData.getControlGroupId()" + trigData.getControlGroupId());
				
					// Contact group index 0 becomes the primary dialog group and index 1 the
					// secondary. A null GroupInfo at either index leaves that field unset, and
					// groups past index 1 are not read here.
					GroupInfo info = trigData.getContactGroup(0);
					if (info != null) {
						bean.setPrimaryDialogGroup(info.getId());
					}
					AppAdminUtil.log("JtapiTriggerUtil.readJtapiTriggerFromLDAP()-Primary Dialog Group:" + (info != null ? info.getId() : "None"));
					info = trigData.getContactGroup(1);
					if (info != null) {
						
						bean.setSecondaryDialogGroup(info.getId());
					}
					AppAdminUtil.log("JtapiTriggerUtil.readJtapiTriggerFromLDAP()-Secondary Dialog Group:" + (info != null ? info.getId() : "None"));

					AppAdminUtil.log("JtapiTriggerUtil.readJtapiTriggerFromLDAP()-read Trigger:" + bean.getTriggerName());
					
					// The bean is appended only after every field is set, so an exception part-way
					// through a trigger leaves that trigger out of the list.
					triggerBeans.add(bean);
				}
				AppAdminUtil.log("JtapiTriggerUtil.readJtapiTriggerFromLDAP()- Read " + triggerList.size() + " JTAPI triggers from LDAP");
				
			}
			else 
				AppAdminUtil.log("JtapiTriggerUtil.readJtapiTriggerFromLDAP()-There are no triggers available");
               
		}
		catch (Exception ex) {
			AppAdminUtil.log("JtapiTriggerUtil.readJtapiTriggersFromLDAP", ex);
			throw ex;
		}
		return true;
	}
    
    /**
     * Removes a trigger's route point and its line as one unit through the retry-rollback service.
     * Returns that service's verdict, or false when the route point cannot be read or an
     * AXLException is raised while it is being read.
     */
    public static boolean removeRPAndLineFromCCM(String deviceToBeRemoved) {

            CCMCTIRoutePointSOAPAdmin rpAdmin = CCMCTIRoutePointSOAPAdmin.getHandle();

            RetryRollbackService retryRollBackService;
            ArrayList<CallBackCommand> removeCommands ;
            CallBackCommand removeRpCommand;
            CallBackCommand removeLineCommand;
            
            AppAdminUtil.log("JTAPITriggerServlet.removeRPAndLineFromCCM() - deviceToBeRemoved:"+ deviceToBeRemoved);

            try{
                boolean deleteResult = false;

                // The route point is looked up by device name. A null result means nothing is
                // removed and the method reports false.
                Element ctiRPXML = rpAdmin.getCTIRoutePointByName(deviceToBeRemoved);
                if (ctiRPXML == null) {
                    AppAdminUtil
                            .log("JTAPITriggerUtil.removeRPAndLineFromCCM() - ERROR - Error retrieving RP.");
                    return false;
                }
                AppAdminUtil
                        .log("JTAPITriggerUtil.removeRPAndLineFromCCM() ---- CTI RP XML ----");
                AppAdminUtil.log(XMLUtil.convertToString(ctiRPXML));

                AXLCTIRoutePoint axlCTIRP = new AXLCTIRoutePoint(ctiRPXML);
                // The line is addressed by the directory-number UUID held in the route point's
                // XML, so this UUID has to be read before the device is removed.
                String dirnUUID = axlCTIRP.getDirnUUID();
                
                // The remove-RP command goes ahead of the remove-line command in the list.
                // createRPAndLineOnCCM builds its add list in the opposite order, line first.
                removeRpCommand = new RemoveRPCallBackCommand(deviceToBeRemoved);
                removeLineCommand = new RemoveLineCallBackCommand(deviceToBeRemoved,dirnUUID );
                retryRollBackService = new RetryRollbackServiceImpl(3, AppAdminUtil.getLog());
                removeCommands = new ArrayList<CallBackCommand>();
                removeCommands.add(removeRpCommand);
                removeCommands.add(removeLineCommand);
                // The boolean from execute is returned unchanged, so a failure inside either
                // command is seen only as false here.
                return retryRollBackService.execute(removeCommands);
            }catch( AXLException ex){
                AppAdminUtil.log("JTAPITriggerUtil.removeRPAndLineFromCCM() - ERROR - Deleting the the Route Point:" + deviceToBeRemoved, ex);
                AppAdminUtil.log("JTAPITriggerUtil.removeRPAndLineFromCCM()- Exception is :" + ex.getStackTrace());
                return false;
            }

        }

    /**
     * createRPAndLineOnCCM
     * 
     * @param ccmBean
     * @param dirNum
     * @param status:
     *                0-add a new line. 1-update an existing line.
     * @return
     * @throws DuplicateValueAXLException
     */
    public static String createRPAndLineOnCCM(JTAPITriggerCCMDataBean ccmBean, String dirNum, int status) throws DuplicateValueAXLException{
        int errorCount = 0;
        String routePoint = null;
        String deviceName = null;
    	boolean forwardBusyVM = false;
        String routePointUUID = null;
        String lineUUID = null;
        
        CCMCTIRoutePointSOAPAdmin rpAdmin = CCMCTIRoutePointSOAPAdmin.getHandle();
        CCMLineSOAPAdmin lineAdmin = CCMLineSOAPAdmin.getHandle();
        AppAdminUtil.log("JTAPITriggerUtil.createRPAndLineOnCCM() - Mode:" + status);
        
        try{
            // routePoint starts as dirNum, the directory number, while deviceName comes from the
            // bean. The two are separate values.
            routePoint = dirNum;
            deviceName = ccmBean.getDeviceName();
            AppAdminUtil.log("JTAPITriggerUtil.createRPAndLineOnCCM() - routePoint=" + routePoint);
            AppAdminUtil.log("JTAPITriggerUtil.createRPAndLineOnCCM() - deviceName=" + deviceName);

            String fbVM = ccmBean.getForwardBusyVM();

            // Forwarding to voicemail is on for any non-blank value other than "0". For example,
            // "1" gives true, while "0", "", "  " and null give false. This accepts both the
            // "1"/"" form from setTriggerCCMDataBean and the "1"/"0" form from
            // createJTAPIDataBeanFromLDAP.
            if(fbVM != null && fbVM.trim().length()!= 0 && !fbVM.equals("0")){
                forwardBusyVM = true;
            }else{
                forwardBusyVM = false;
            }
            AppAdminUtil.log("JTAPITriggerUtil.createRPAndLineOnCCM() - forwardBusyVM:" + forwardBusyVM);

            // The pickup-group UUID is turned into a pkid before the branch, so the add path and
            // the update path pass the same value.
            String pickupGroupPkid = JTAPIUtil.getPickupGroupPkid(ccmBean.getCallPickUpGroup());

            // A leading plus sign is escaped with a backslash, so "+1000" becomes "\+1000". The
            // add path hands this value to the line command. The update path does not pass
            // routePoint to updateLine, so there it only appears in the final log line.
            if(routePoint.startsWith("+")){
                routePoint = "\\" + routePoint;
            }
            
            // Add mode builds the line and the route point as two callback commands. On success,
            // the UUIDs the commands produce are written back into the bean.
            if(status == 0){
                AppAdminUtil.log("JTAPITriggerUtil.createRPAndLineOnCCM() - Creating a LINE");
                RetryRollbackService retryRollBackService;
                ArrayList<CallBackCommand> callbackCommands ;
                AddLineCallBackCommand addLineCommand;
                AddRPCallBackCommand addRPCommand;
                boolean createStatus;
                AppAdminUtil.log("JTAPITriggerUtil.createRPAndLineOnCCM() - voiceMailProfileName::"+ccmBean.getVoiceMailProfileName());
                AppAdminUtil.log("JTAPITriggerUtil.createRPAndLineOnCCM() -  presenceGroupName::"+ccmBean.getPresenceGroupName() );
                String voiceMailProfileName ="";
                String presenceGroupName ="";
                
                // The UI placeholder "None" is mapped to an empty string, and a null stays "". So
                // "None" gives "", and "VM1" gives "VM1".
                if( ccmBean.getVoiceMailProfileName()!=null){
                	voiceMailProfileName  = (ccmBean.getVoiceMailProfileName().equals("None"))?"":ccmBean.getVoiceMailProfileName();
                }
                if(ccmBean.getPresenceGroupName()!=null){
                	presenceGroupName = (ccmBean.getPresenceGroupName().equals("None"))?"":ccmBean.getPresenceGroupName();
                }
                addLineCommand = new AddLineCallBackCommand(routePoint, forwardBusyVM, ccmBean, deviceName,pickupGroupPkid,voiceMailProfileName,presenceGroupName);
                addRPCommand = new AddRPCallBackCommand(ccmBean, deviceName);
                retryRollBackService = new RetryRollbackServiceImpl(3, AppAdminUtil.getLog());
                callbackCommands = new ArrayList<CallBackCommand>();
                // The add-line command is listed ahead of the add-RP command, so the service
                // receives the line before the device.
                callbackCommands.add(addLineCommand);
                callbackCommands.add(addRPCommand);
                createStatus = retryRollBackService.execute(callbackCommands);
                // When the service reports failure, null is returned and the bean's line and RP
                // UUIDs are left as they were.
                if (!createStatus) {
                    return null;
                }
                // The results are stored as text by concatenation, so a null command result
                // becomes the string "null" rather than null.
                ccmBean.setLineUUID("" + addLineCommand.getResult());
                ccmBean.setRPUUID("" + addRPCommand.getResult());
                return deviceName;
            }else if(status == 1){
                AppAdminUtil.log("JTAPITriggerUtil.createRPAndLineOnCCM() - updating a LINE");
                Element ctiRPXML = rpAdmin.getCTIRoutePointByName(ccmBean.getDeviceName());
                if (ctiRPXML == null) {
                    AppAdminUtil.log("JTAPITriggerUtil.createRPAndLineOnCCM() - ERROR - Error retrieving RP.");
                    return null;
                }

                AXLCTIRoutePoint axlCTIRP = new AXLCTIRoutePoint(ctiRPXML);

                AppAdminUtil.log("JTAPITriggerUtil.createRPAndLineOnCCM() -- axlCTIRP :: " + axlCTIRP);

                // The line UUID and directory-number UUID both come from the route point as it
                // stands on the server, not from the bean.
                lineUUID = axlCTIRP.getLineUUID();
                AppAdminUtil.log("JTAPITriggerUtil.createRPAndLineOnCCM() -- lineUUID :: " + lineUUID);

                String dirnUUID = axlCTIRP.getDirnUUID();
                AppAdminUtil.log("JTAPITriggerUtil.createRPAndLineOnCCM() -- dirnUUID :: " + dirnUUID);

                String voiceMailProfileName ="";
                String presenceGroupName ="";
                
                if( ccmBean.getVoiceMailProfileName()!=null){
                	voiceMailProfileName  = (ccmBean.getVoiceMailProfileName().equals("None"))?"":ccmBean.getVoiceMailProfileName();
                }
                if(ccmBean.getPresenceGroupName()!=null){
                	presenceGroupName = (ccmBean.getPresenceGroupName().equals("None"))?"":ccmBean.getPresenceGroupName();
                }
                         
                // updateLine returns the UUID of the line it updated. A null return is treated as
                // failure before the route point is touched.
                lineUUID = lineAdmin.updateLine(lineUUID, dirnUUID, null, false, null,
                                                null, forwardBusyVM, ccmBean.getForwardBusyDestination(), 
                                                ccmBean.getForwardBusyCSS(), false, null, null, false,
                                                deviceName, ccmBean.getCallingSearchSpace(),ccmBean.getPartition(),
                                                pickupGroupPkid,voiceMailProfileName, ccmBean.getAlertingNameAscii(),presenceGroupName);

                if (lineUUID == null) {
                    AppAdminUtil.log("JTAPITriggerUtil.createRPAndLineOnCCM() - ERROR - Line couldn't be created/updated.");
                    return null;
                }
                AppAdminUtil.log("JTAPITriggerUtil.createRPAndLineOnCCM() - Line successful.");

                AppAdminUtil.log("JTAPITriggerUtil.createRPAndLineOnCCM() - updating CTI Route Point.");

                // The route point is read a second time after the line update, so the RP UUID and
                // directory-number UUID sent with the RP update come from the record after the
                // line change.
                ctiRPXML = rpAdmin.getCTIRoutePointByName(ccmBean.getDeviceName());
                if (ctiRPXML == null) {
                    AppAdminUtil.log("JTAPITriggerUtil.createRPAndLineOnCCM() - ERROR - Error retrieving RP.");
                    return null;
                }

                axlCTIRP = new AXLCTIRoutePoint(ctiRPXML);
                String rpUUID = axlCTIRP.getUUID();
                dirnUUID = axlCTIRP.getDirnUUID();

                // The first argument is the device name used to find the route point, and
                // deviceName is sent as its name. The external phone number mask is passed in two
                // argument positions.
                boolean routePointUpdated = rpAdmin.updateCTIRoutePointByName(ccmBean.getDeviceName(), rpUUID, 
                                                                                deviceName, ccmBean.getDescription(),
			                                                                    ccmBean.getDevicePool(), ccmBean.getLocation(),
                                                                                lineUUID, dirnUUID, ccmBean.getCallingSearchSpace(), 
                                                                                ccmBean.getExternalPhNumMask(), ccmBean.getDisplay(), 
                                                                                ccmBean.getExternalPhNumMask(), "10000", "10000");
                      
                if (!routePointUpdated) {
                    AppAdminUtil.log("JTAPITriggerUtil.createRPAndLineOnCCM() - ERROR updating a CTI RP.");
                    return null;
                }	                

                AppAdminUtil.log("JTAPITriggerUtil.createRPAndLineOnCCM() - CTI RP updated.");            

                // Only the line UUID is written back in update mode. The bean's RP UUID is left
                // unchanged.
                ccmBean.setLineUUID(lineUUID);    
            }
            AppAdminUtil.log("JTAPITriggerUtil.createRPAndLineOnCCM() - Created a Route Point = " + routePoint);
        }catch(DuplicateValueAXLException dvae){
            String errMsg = dvae.getMessage();
            
            // Only this exact message triggers removing the line and rethrowing. A duplicate error
            // with any other message is logged and the method returns null.
            if (errMsg != null && (errMsg.equals("Could not insert new row - duplicate value in a UNIQUE INDEX column."))) {
                AppAdminUtil.log("JTAPITriggerUtil.createRPAndLineOnCCM() - Duplicate Device Name.");
                try {
                    // Removes the line whose UUID lineUUID held when the exception was raised. A
                    // failure here is only logged, and the original exception is still rethrown.
                    lineAdmin.removeLine(lineUUID);
                    AppAdminUtil.log("JTAPITriggerUtil.createRPAndLineOnCCM() - The line was deleted.");
                } catch (Exception e) {
                    AppAdminUtil.log("JTAPITriggerUtil.createRPAndLineOnCCM() - Failed to delete line: " + e.getMessage());
                }
                throw (dvae);
            } else {
                AppAdminUtil.log("JTAPITriggerUtil.createRPAndLineOnCCM() - Failed to create Route Point = " + routePoint);
                AppAdminUtil.log("JTAPITriggerUtil.createRPAndLineOnCCM() - DuplicateValueAXLException is = " + dvae.getStackTrace());
                return null;
            }
        }catch(AXLException aex){
            AppAdminUtil.log("JTAPITriggerUtil.createRPAndLineOnCCM() - Faild to create Route Point = " + routePoint);
            AppAdminUtil.log("JTAPITriggerUtil.createRPAndLineOnCCM() - AXLException is = " + aex.getStackTrace());
            return null;
        }
        // A status other than 0 or 1 skips both branches and reaches this point without calling
        // the server, and still returns deviceName.
        return deviceName;
    }    

	/**
	 * Resets each property whose invalid flag is set, normally after refreshRP has flagged it, and
	 * clears that flag. Returns a map with one entry per reset property, keyed by display label.
	 * The map is empty when no flag was set.
	 */
	public static HashMap setInvalidRPPropertiesToDefault(JTAPITriggerCCMDataBean triggerCCMBean) {
        // All eight flags are read into locals at the start, so clearing one on the bean does not
        // affect the later checks.
        boolean devicePool_invalid_flag = triggerCCMBean.getDevicePool_invalid_flag();
        boolean css_invalid_flag = triggerCCMBean.getCss_invalid_flag();
        boolean forwardcss_invalid_flag = triggerCCMBean.getForwardcss_invalid_flag();
        boolean location_invalid_flag = triggerCCMBean.getLocation_invalid_flag();
        boolean partition_invalid_flag = triggerCCMBean.getPartition_invalid_flag();
        boolean voiceMailProfile_invalid_flag = triggerCCMBean.getVoiceMailProfile_invalid_flag();
        boolean callPickUpGroup_invalid_flag = triggerCCMBean.getCallPickUpGroup_invalid_flag();
        boolean presenceGroup_invalid_flag = triggerCCMBean.getPresenceGroup_invalid_flag();
        HashMap refreshStatus = new HashMap();
	    // The device pool is reset to the pool named "Default" only if its UUID can be found. When
	    // it cannot, the flag stays true and no map entry is added, so the caller can still see
	    // the problem.
	    if (devicePool_invalid_flag) {	    	
           AppAdminUtil.log("JTAPIUtil.setInvalidRPPropertiesToDefault() - devicePool_invalid_flag true: Setting to Default");
           AppAdminUtil.log("JTAPIUtil.setInvalidRPPropertiesToDefault() - devicePools retrieving uuid");
           String axldevicePool = JTAPIResyncUtil.getDevicePoolUUID("Default");
           AppAdminUtil.log("JTAPIUtil.setInvalidRPPropertiesToDefault() - axldevicePool:"+ axldevicePool);
           if(axldevicePool!= null){
               triggerCCMBean.setDevicePool(axldevicePool);
               triggerCCMBean.setDevicePoolName("Default");
               triggerCCMBean.setDevicePool_invalid_flag(false);
               refreshStatus.put("Device Pool", "set to Default");  
           }
        }
	    
	    // The other properties are cleared rather than defaulted. The UUID becomes "" and the
	    // display name becomes "None", which createRPAndLineOnCCM maps back to "" for the
	    // voicemail profile and presence group.
	    if(css_invalid_flag) {
            AppAdminUtil.log("JTAPIUtil.setInvalidRPPropertiesToDefault() - css_invalid_flag true: Setting to Default");
            triggerCCMBean.setCallingSearchSpace("");
            triggerCCMBean.setCallingSearchSpaceName("None");
            triggerCCMBean.setCss_invalid_flag(false);
            refreshStatus.put("Calling Search Space", "set to None"); 
        }
	    
	    if (forwardcss_invalid_flag) {
            AppAdminUtil.log("JTAPIUtil.setInvalidRPPropertiesToDefault() - forwardcss_invalid_flag true: Setting to Default");
            triggerCCMBean.setForwardBusyCSS("");
            triggerCCMBean.setForwardBusyCSSName("None");
            triggerCCMBean.setForwardcss_invalid_flag(false);
            refreshStatus.put("Forward Busy Calling Search Space", "set to None"); 
		}

        if (location_invalid_flag) {
            AppAdminUtil.log("JTAPIUtil.setInvalidRPPropertiesToDefault() - location_invalid_flag true: Setting to Default");
            triggerCCMBean.setLocation("");
            triggerCCMBean.setLocationName("None");
            triggerCCMBean.setLocation_invalid_flag(false);
            refreshStatus.put("Location", "set to None");  
        	 }
	    
        if (partition_invalid_flag) {
            AppAdminUtil.log("JTAPIUtil.setInvalidRPPropertiesToDefault() - partition_invalid_flag true: Setting to Default");
            triggerCCMBean.setPartition("");
            triggerCCMBean.setPartitionName("None");
            triggerCCMBean.setPartition_invalid_flag(false);
            refreshStatus.put("Partition", "set to None");
        	}
        
        if (voiceMailProfile_invalid_flag) {
            AppAdminUtil.log("JTAPIUtil.setInvalidRPPropertiesToDefault() - voiceMailProfile_invalid_flag true: Setting to Default");
            triggerCCMBean.setVoiceMailProfile("");
            triggerCCMBean.setVoiceMailProfileName("None");
            triggerCCMBean.setVoiceMailProfile_invalid_flag(false);
            refreshStatus.put("VoiceMailProfile", "set to None");
        }
        
        // The presence group map key here is "PresenceGroup", which is the same spelling the pkid
        // overload of refreshRP uses.
        if(presenceGroup_invalid_flag){
            AppAdminUtil.log("JTAPIUtil.setInvalidRPPropertiesToDefault() - presenceGroup_invalid_flag true: Setting to Default");
            triggerCCMBean.setPresenceGroup("");
            triggerCCMBean.setPresenceGroupName("None");
            triggerCCMBean.setPresenceGroup_invalid_flag(false);
            refreshStatus.put("PresenceGroup", "set to None");	
        }
        // The pickup group's display name is set to "< None >", unlike the plain "None" used for
        // the other properties.
        if(callPickUpGroup_invalid_flag){
            AppAdminUtil.log("JTAPIUtil.setInvalidRPPropertiesToDefault() - callPickUpGroup_invalid_flag true: Setting to Default");
            triggerCCMBean.setCallPickUpGroup("");
            triggerCCMBean.setCallPickUpGroupName("< None >");
            triggerCCMBean.setCallPickUpGroup_invalid_flag(false);
            refreshStatus.put("CallPickUpGroup", "set to None");
        }
		return refreshStatus;
    }

    

	/**
	 * Returns the names of the JTAPI triggers whose control group id equals cpgid. For example, if
	 * triggers are in groups 2, 3 and 2, then cpgid 2 returns the first and third names.
	 */
	public static ArrayList getJTAPIRPList(int cpgid) {
            // readTriggerList returns an empty list rather than null when reading fails, so the
            // size calls below do not need a null check.
            ArrayList route_points = readTriggerList("Cisco JTAPI Trigger");
            // The capacity is sized for every trigger and then trimmed to the number of matches
            // once the loop ends.
            ArrayList assocRPList = new ArrayList(route_points.size());
            for (int i = 0; i < route_points.size(); i++) {
                JTAPITriggerConfig tg = (JTAPITriggerConfig) route_points.get(i);
                int gid = tg.getControlGroupId();
                if (gid == cpgid) {
                    assocRPList.add(tg.getName());
                }
            }
            assocRPList.trimToSize();
            return assocRPList;
        }
    
	/**
	 * Stores the caller's map reference itself, so later changes the caller makes to that map are
	 * visible through deviceMap.
	 */
	public void setAssociatedDevicesMap(HashMap map){
	        deviceMap = map;
	    } 
   
    /**
     * Sets the instance's cmValue. The static methods do not read this field.
     */
    public void setCMValue(String cmValue){
        this.cmValue = cmValue;
    }

    /**
     * Loads every application trigger and keeps those whose type equals the given type, ignoring
     * case. Each read failure is logged and the triggers gathered so far are returned, so an empty
     * list can mean either no triggers or a failed read.
     */
    public static ArrayList readTriggerList(String type){

        ArrayList triggerList = new ArrayList();
        try{
            ApplicationTriggerConfig trigger ;
            Config[] triggerListAll;

            // All application triggers are fetched in one call and filtered in memory rather than
            // queried by type.
            triggerListAll = ApplicationTriggerConfig.getAllAppTriggers();
            int size = triggerListAll.length;
            AppAdminUtil.log("JTAPIUtil.readTriggerList() - DB Data is:" +  triggerListAll);
            for(int count = 0;count < size;count ++){
                // Each entry must be an ApplicationTriggerConfig. The returned list holds those
                // objects, which callers such as getJTAPIRPList then cast to JTAPITriggerConfig.
                trigger = (ApplicationTriggerConfig)((Object) triggerListAll[count]);
                AppAdminUtil.log("JTAPIUtil.readTriggerList() - DB Data is:" +  trigger.getType());
                // The match ignores case, so a stored type that differs from the requested text
                // only in letter case is still kept.
                if(trigger.getType().equalsIgnoreCase(type)){
                    triggerList.add(trigger);
                }
            }
        }
        catch(ClassNotFoundException ce){
            AppAdminUtil.log("JTAPIUtil.readTriggerList() - ApplicationTriggerConfig class not found " + ce.getMessage() , ce);
        }catch(IOException ioe){
            AppAdminUtil.log("JTAPIUtil.readTriggerList() - IO Error occured during object import " + ioe.getMessage() , ioe);
        }catch(ConfigNotFoundException cnfe){
            AppAdminUtil.log("JTAPIUtil.readTriggerList() - no "+type+" defined");
        }catch(ConfigException ce){
            AppAdminUtil.log("JTAPIUtil.readTriggerList() - Config Error Occured " + ce.getMessage() , ce);
        }
        return triggerList;
    }

	/**
	 * Reads through GenericTriggerUtil with the fixed JTAPI trigger-type string, the same source
	 * readJtapiTriggersFromLDAP uses, instead of the in-memory filter in the one-argument
	 * overload.
	 */
	public static ArrayList readTriggerList(String type, boolean flag){
        GenericTriggerUtil gtUtil = new GenericTriggerUtil();
        return gtUtil.readTriggerList("Cisco JTAPI Trigger");
    }


    /**
     * Fetches a single trigger by its name alone. Returns null if the lookup throws one of the
     * caught exceptions, and otherwise whatever getAppTrigger returns.
     */
    public static ApplicationTriggerConfig readTrigger(String type, String tname){
        ApplicationTriggerConfig reqTrigger = null;
        try{
            reqTrigger = ApplicationTriggerConfig.getAppTrigger(tname);
        }catch(ClassNotFoundException ce){
            AppAdminUtil.log("JTAPIUtil.readTriggerList() - JTAPITriggerConfig class not found " + ce.getMessage() , ce);
        }catch(IOException ioe){
            AppAdminUtil.log("JTAPIUtil.readTriggerList() - IO Error occured during object import " + ioe.getMessage() , ioe);
        }catch(ConfigException ce){
            AppAdminUtil.log("JTAPIUtil.readTriggerList() - Config Error Occured " + ce.getMessage() , ce);
        }
        return reqTrigger;
    }
    /**
     * Packs the call-control group, the CCM bean and the redirect CSS into the bean's optional
     * data, then hands the bean to GenericTriggerUtil.writeTrigger. The result of that write is
     * returned unchanged.
     */
    public static boolean writeTriggerToLDAP(JTAPITriggerDataBean bean, int upds){
        AppAdminUtil.log("***A1***SelectedDialogGroupList = " + bean.getSelectedDialogGroupList());
        AppAdminUtil.log("***A1***SelectedDGDispList = " + bean.getSelectedDGDispList());     
        AppAdminUtil.log("***A1***AvaiDialogGroupList = " + bean.getAvaiDialogGroupList());
        AppAdminUtil.log("***A1***AvailableDGDispList = " + bean.getAvailableDGDispList());  
        
        AppAdminUtil.log("Dialog Group List from bean= " + bean.getDialogGroupList());
        boolean isLDAPWriteSucessful;
        
        AppAdminUtil.log("JTAPITriggerUtil.writeToLDAP() - Starting........................");
        HashMap optionalLDAPData = new HashMap();
        
        // These three keys are the names under which the data reaches the writer, so renaming any
        // of them changes what the writer receives.
        optionalLDAPData.put("callControlGroup", bean.getCallControlGroup());
        optionalLDAPData.put("CCMData", bean.getJTAPITriggerCCMDataBean());
        optionalLDAPData.put("css.redirect", bean.getRedirectCSS());
        
        AppAdminUtil.log("JTAPITriggerUtil.writeToLDAP() - Initiallly HashMap=:" + optionalLDAPData + " CCG:" + bean.getCallControlGroup());
            
        // The map is attached to the bean before the write, because writeTrigger receives only the
        // bean, the update mode and the dialog group list.
        bean.setOptionalData(optionalLDAPData);
        
        // upds is passed through unchanged, and the selected dialog group list is passed
        // separately from the bean.
        isLDAPWriteSucessful = (new GenericTriggerUtil()).writeTrigger(bean, upds, bean.getSelectedDialogGroupList());
        
        return isLDAPWriteSucessful;
	}

/**
 * Revalidates each route-point property cached in the bean against the call manager. For every
 * property the bean's UUID or name may be rewritten and its invalid flag is set or cleared.
 * Returns one status entry per property: " Ok", " Name changed from A to B", " UUID changed from X
 * to Y" or " Does not exist".
 */
public static HashMap refreshRP(JTAPITriggerCCMDataBean triggerCCMDatabean){
    	StringBuffer err = new StringBuffer("CCM Data");
    	String status = " Ok";

        HashMap propStatus = new HashMap();

		String devicePool = "";
		String callingSearchSpace = "";
		String location = "";
		String partition = "";
		String voiceMailProfile = "";
		String presenceGroup = "";
		String callPickUpGroup = "";
		
		String devicePoolName = "";
		String callingSearchSpaceName = "";
		String locationName = "";
		String partitionName = "";
		String voiceMailProfileName = "";
		String presenceGroupName = "";
		String callPickUpGroupName = "";
		
        String forwardBusyVM ="";
        String forwardBusyDestination ="";
        String forwardBusyCSS ="";
        String forwardBusyCSSName ="";
        
        String axlcallingSearchSpace="", axllocation="", axlpartition ="", axlvoiceMailProfile="", axlpresenceGroup="", axlcallPickUpGroup="";
        String axldisplay ="", axlexternalPhNumMask ="";
        boolean devicePool_invalid_flag = false, css_invalid_flag = false, forwardcss_invalid_flag= false
        , location_invalid_flag=false, partition_invalid_flag= false, voiceMailProfile_invalid_flag=false
        , callPickUpGroup_invalid_flag =false, presenceGroup_invalid_flag=false;
        
		// The stored UUIDs and names are copied into locals first. Each property block compares
		// against these snapshots, so setters called in earlier blocks do not change later
		// comparisons.
		devicePool = triggerCCMDatabean.getDevicePool();
		devicePoolName = triggerCCMDatabean.getDevicePoolName();
		callingSearchSpace = triggerCCMDatabean.getCallingSearchSpace();
		callingSearchSpaceName = triggerCCMDatabean.getCallingSearchSpaceName();
		location = triggerCCMDatabean.getLocation();
		locationName = triggerCCMDatabean.getLocationName();
		partition = triggerCCMDatabean.getPartition();
		partitionName = triggerCCMDatabean.getPartitionName();
		voiceMailProfile = triggerCCMDatabean.getVoiceMailProfile();
		voiceMailProfileName = triggerCCMDatabean.getVoiceMailProfileName();
		presenceGroup = triggerCCMDatabean.getPresenceGroup();
        presenceGroupName = triggerCCMDatabean.getPresenceGroupName();
        callPickUpGroup = triggerCCMDatabean.getCallPickUpGroup();
		callPickUpGroupName = triggerCCMDatabean.getCallPickUpGroupName();
		
        forwardBusyCSS =  triggerCCMDatabean.getForwardBusyCSS();
        forwardBusyCSSName = triggerCCMDatabean.getForwardBusyCSSName();

		AppAdminUtil.log("JTAPIUtil.refreshRP() - devicePool =" + devicePool);  
		AppAdminUtil.log("JTAPIUtil.refreshRP() - devicePoolName =" + devicePoolName);  
		AppAdminUtil.log("JTAPIUtil.refreshRP() - callingSearchSpace=" + callingSearchSpace);  
		AppAdminUtil.log("JTAPIUtil.refreshRP() - callingSearchSpaceName=" + callingSearchSpaceName);  
		AppAdminUtil.log("JTAPIUtil.refreshRP() - location=" + location);
		AppAdminUtil.log("JTAPIUtil.refreshRP() - locationName=" + locationName);
		AppAdminUtil.log("JTAPIUtil.refreshRP() - partition=" + partition);
		AppAdminUtil.log("JTAPIUtil.refreshRP() - partitionName=" + partitionName);  
		AppAdminUtil.log("JTAPIUtil.refreshRP() - voiceMailProfile=" + voiceMailProfile);
		AppAdminUtil.log("JTAPIUtil.refreshRP() - voiceMailProfileName=" + voiceMailProfileName);
		AppAdminUtil.log("JTAPIUtil.refreshRP() - presenceGroup=" + presenceGroup);
		AppAdminUtil.log("JTAPIUtil.refreshRP() - presenceGroupName=" + presenceGroupName);
 		AppAdminUtil.log("JTAPIUtil.refreshRP() - callPickUpGroup=" + callPickUpGroup);
		AppAdminUtil.log("JTAPIUtil.refreshRP() - callPickUpGroupName=" + callPickUpGroupName);
		
		AppAdminUtil.log("JTAPIUtil.refreshRP() - forwardBusyCSS=" + forwardBusyCSS);
		AppAdminUtil.log("JTAPIUtil.refreshRP() - forwardBusyCSSName=" + forwardBusyCSSName);

        AppAdminUtil.log("JTAPIUtil.refreshRP() - DevicePool_invalid_flag=" + triggerCCMDatabean.getDevicePool_invalid_flag());
        AppAdminUtil.log("JTAPIUtil.refreshRP() - Css_invalid_flag=" + triggerCCMDatabean.getCss_invalid_flag());
        AppAdminUtil.log("JTAPIUtil.refreshRP() - Forwardcss_invalid_flag=" + triggerCCMDatabean.getForwardcss_invalid_flag());
        AppAdminUtil.log("JTAPIUtil.refreshRP() - Location_invalid_flag=" + triggerCCMDatabean.getLocation_invalid_flag());
        AppAdminUtil.log("JTAPIUtil.refreshRP() - Partition_invalid_flag=" + triggerCCMDatabean.getPartition_invalid_flag());
        AppAdminUtil.log("JTAPIUtil.refreshRP() - VoiceMailProfile_invalid_flag=" + triggerCCMDatabean.getVoiceMailProfile_invalid_flag());
        AppAdminUtil.log("JTAPIUtil.refreshRP() - presenceGroup_invalid_flag=" + triggerCCMDatabean.getPresenceGroup_invalid_flag());
        AppAdminUtil.log("JTAPIUtil.refreshRP() - CallPickUpGroup_invalid_flag=" + triggerCCMDatabean.getCallPickUpGroup_invalid_flag());
     

        // status is reset to " Ok" before each property, so a property with an empty UUID, or one
        // that matches exactly, reports " Ok".
        status = " Ok"; 
            
		// partition
	    AppAdminUtil.log("JTAPIUtil.refreshRP() - partition retrieving name=" + partition);
        // If a UUID is stored, its current name is fetched. Example: stored UUID p1 named
        // "Internal", and the server now names p1 "Internal2", so the name is updated and the
        // status reads " Name changed from Internal to Internal2".
        if(partition != null && !(partition.equals(""))) {
	    axlpartition = JTAPIResyncUtil.getPartitionName(partition);
		    AppAdminUtil.log("JTAPIUtil.refreshRP() - partition:"+ axlpartition);
            // When the UUID is unknown, the stored name is looked up instead. If the name is
            // found, the bean takes the new UUID. If both lookups fail, the property is flagged
            // invalid.
            if (axlpartition == null) {
            	axlpartition = JTAPIResyncUtil.getPartitionUUID(partitionName);
			    AppAdminUtil.log("JTAPIUtil.refreshRP() - partition:"+ axlpartition);
                if (axlpartition != null) {
            	   status = " UUID changed from " + partition + " to " + axlpartition;
            	   triggerCCMDatabean.setPartition(axlpartition);
			    } else {
        	    status = " Does not exist";
        	    partition_invalid_flag = true;
			    AppAdminUtil.log("JTAPIUtil.refreshRP() - partition - does not exist; flag the error in ldap");

	    	    }
            }	else if(!(axlpartition.equals(partitionName))){ 
            	status = " Name changed from " + partitionName + " to " + axlpartition;
            	triggerCCMDatabean.setPartitionName(axlpartition);
              AppAdminUtil.log("JTAPIUtil.refreshRP() - updating partition name");
           }
		    
        }
               
        // The flag is written on every call, so a property that validates now clears a flag left
        // from an earlier refresh.
        triggerCCMDatabean.setPartition_invalid_flag(partition_invalid_flag);
        err.append("<BR> Partition --" + status);
        propStatus.put("Partition",status);

		// device pool
		AppAdminUtil.log("JTAPIUtil.refreshRP() - device pool uuid:"+devicePool);
	    status = " Ok";
		
		// The device pool follows the same order: look up the name by UUID, fall back to the UUID
		// by name, and flag the pool when neither is found.
		if(devicePool!= null && !(devicePool.equals(""))) {
        	String axldevicePool = JTAPIResyncUtil.getDevicePoolName(devicePool);
            if(axldevicePool == null){
                AppAdminUtil.log("JTAPIUtil.refreshRP() - devicePool retrieving uuid");
        	    axldevicePool = JTAPIResyncUtil.getDevicePoolUUID(devicePoolName);
                AppAdminUtil.log("JTAPIUtil.refreshRP() - axldevicePool:"+ axldevicePool);
        	    if(axldevicePool!= null) {
        			status = " UUID changed from " + devicePool + " to " + axldevicePool;
			        triggerCCMDatabean.setDevicePool(axldevicePool);
                } else {
                    status = " Does not exist";
            		AppAdminUtil.log("JTAPIUtil.refreshRP() - Device Pool does not exist; flag the error in ldap");
               		devicePool_invalid_flag = true;	
           		}
        	} else 	if(!(axldevicePool.equals(devicePoolName))){ 
        		status = " Name changed from " + devicePoolName + " to " + axldevicePool;
        		triggerCCMDatabean.setDevicePoolName(axldevicePool);
		        AppAdminUtil.log("JTAPIUtil.refreshRP() - updating devicePool:");
           }   
		}
        
        // The device pool map entry uses the same label that setInvalidRPPropertiesToDefault uses
        // when it reports a reset pool.
        triggerCCMDatabean.setDevicePool_invalid_flag(devicePool_invalid_flag);
        err.append("<BR> Device Pool --"+status);
        propStatus.put("Device Pool",status);
            
		// location
	    AppAdminUtil.log("JTAPIUtil.refreshRP() - location retrieving name");
	    status = " Ok";

        // The location uses the same UUID-then-name resolution as the partition and the device
        // pool.
        if(location != null && !(location.equals(""))) {
		    axllocation = JTAPIResyncUtil.getLocationName(location);
            AppAdminUtil.log("JTAPIUtil.refreshRP() - axllocation:"+ axllocation);
            if(axllocation == null){
                AppAdminUtil.log("JTAPIUtil.refreshRP() - location retrieving uuid" + " locationName=" + locationName );
                axllocation = JTAPIResyncUtil.getLocationUUID(locationName);
                if(axllocation!= null){
                    status = " UUID changed from " + location + " to " + axllocation;
                    triggerCCMDatabean.setLocation(axllocation);
                }else{
                    status = " Does not exist";
                    location_invalid_flag = true;
                    AppAdminUtil.log("JTAPIUtil.refreshRP() - location does not exist; flag the error in ldap");
                }
            }else if(!(axllocation.equals(locationName))){ 
                status = " Name changed from " + locationName + " to " + axllocation;
                AppAdminUtil.log("JTAPIUtil.refreshRP() - updating locationname");
                triggerCCMDatabean.setLocationName(axllocation);
            }
        }
                    
       triggerCCMDatabean.setLocation_invalid_flag(location_invalid_flag);
       err.append("<BR> Location --"+status);
       propStatus.put("Location",status);

		// voiceMailProfile
	    AppAdminUtil.log("JTAPIUtil.refreshRP() - voiceMailProfile retrieving name=" + voiceMailProfile);
	    status = " Ok";
		
		// The voicemail profile UUID is used exactly as stored here. The pkid overload strips
		// surrounding braces before the lookup.
		if(voiceMailProfile != null && !(voiceMailProfile.equals(""))){
			axlvoiceMailProfile = JTAPIResyncUtil.getVoiceMailProfileName(voiceMailProfile);
			AppAdminUtil.log("JTAPIUtil.refreshRP() - axlvoiceMailProfile:"+ axlvoiceMailProfile);
			if(axlvoiceMailProfile == null){
				axlvoiceMailProfile = JTAPIResyncUtil.getVoiceMailProfileUUID(voiceMailProfileName);
				AppAdminUtil.log("JTAPIUtil.refreshRP() - voiceMailProfile:"+ axlvoiceMailProfile);
				if(axlvoiceMailProfile != null){
                    status = " UUID changed from " + voiceMailProfile + " to " + axlvoiceMailProfile;
                    triggerCCMDatabean.setVoiceMailProfile(axlvoiceMailProfile);
                }else{
                    status = " Does not exist";
                    voiceMailProfile_invalid_flag = true;	
                    AppAdminUtil.log("JTAPIUtil.refreshRP() - VoiceMailProfile - does not exist; flag the error in ldap");
				}
			} else if(!(axlvoiceMailProfile.equals(voiceMailProfileName))){ 
				status = " Name changed from " + voiceMailProfileName + " to " + axlvoiceMailProfile;
				triggerCCMDatabean.setVoiceMailProfileName(axlvoiceMailProfile);
				AppAdminUtil.log("JTAPIUtil.refreshRP() - updating VoiceMailProfile name");
			}	
		} 
        err.append("<BR> VoiceMailProfile --"+status);
        triggerCCMDatabean.setVoiceMailProfile_invalid_flag(voiceMailProfile_invalid_flag);
        propStatus.put("VoiceMailProfile",status);
		
		// presenceGroup
	    AppAdminUtil.log("JTAPIUtil.refreshRP() - presenceGroup retrieving name=" + presenceGroup);
	    status = " Ok";
		
		// The presence group follows the same steps, but its status key here is "presenceGroup" in
		// lower camel case. The pkid overload uses "PresenceGroup".
		if(presenceGroup != null && !(presenceGroup.equals(""))){
			axlpresenceGroup = JTAPIResyncUtil.getPresenceGroupName(presenceGroup);
			AppAdminUtil.log("JTAPIUtil.refreshRP() - axlpresenceGroup:"+ axlpresenceGroup);
			if(axlpresenceGroup == null){
				axlpresenceGroup = JTAPIResyncUtil.getPresenceGroupUUID(presenceGroupName);
				AppAdminUtil.log("JTAPIUtil.refreshRP() - presencegroup:"+ presenceGroup);
				if(axlpresenceGroup != null){
                    status = " UUID changed from " + presenceGroup + " to " + axlpresenceGroup;
                    triggerCCMDatabean.setPresenceGroup(axlpresenceGroup);
                }else{
                    status = " Does not exist";
                    presenceGroup_invalid_flag = true;	
                    AppAdminUtil.log("JTAPIUtil.refreshRP() - presenceGroup- does not exist; flag the error in ldap");
				}
			} else if(!(axlpresenceGroup.equals(presenceGroupName))){ 
				status = " Name changed from " + presenceGroupName + " to " + axlpresenceGroup;
				triggerCCMDatabean.setPresenceGroupName(axlpresenceGroup);
				AppAdminUtil.log("JTAPIUtil.refreshRP() - updating presenceGroup name");
			}	
		} 
        err.append("<BR> presenceGroup --"+status);
        triggerCCMDatabean.setPresenceGroup_invalid_flag(presenceGroup_invalid_flag);
        propStatus.put("presenceGroup",status);
		
		
		// axlcallingSearchSpace 
	    
	    status = " Ok";
	    AppAdminUtil.log("JTAPIUtil.refreshRP() - axlcallingSearchSpace retrieving name=" + callingSearchSpace);
		// The calling search space is resolved with the CSS lookups getCSSName and getCSSUUID.
		if(callingSearchSpace != null && !(callingSearchSpace.equals(""))) {
    	    axlcallingSearchSpace = JTAPIResyncUtil.getCSSName(callingSearchSpace);
    	    AppAdminUtil.log("JTAPIUtil.refreshRP() - axlcallingSearchSpace:"+ axlcallingSearchSpace);
            if(axlcallingSearchSpace == null){
        	   	axlcallingSearchSpace = JTAPIResyncUtil.getCSSUUID(callingSearchSpaceName);
			    AppAdminUtil.log("JTAPIUtil.refreshRP() - axlcallingSearchSpace:"+ axlcallingSearchSpace);

			    if(axlcallingSearchSpace != null){
                    status = " UUID changed from " + callingSearchSpace + " to " + axlcallingSearchSpace;
                    triggerCCMDatabean.setCallingSearchSpace(axlcallingSearchSpace);
                    
                }else{
                    status = " Does not exist";
                    css_invalid_flag = true;
                    AppAdminUtil.log("JTAPIUtil.refreshRP() - axlcallingSearchSpace -does not exist; flag the error in ldap");

                }
			} else if(!(axlcallingSearchSpace.equals(callingSearchSpaceName))){ 
				status = " Name changed from " + callingSearchSpaceName + " to " + axlcallingSearchSpace;
				triggerCCMDatabean.setCallingSearchSpaceName(axlcallingSearchSpace);
				AppAdminUtil.log("JTAPIUtil.refreshRP() - updating axlcallingSearchSpace name");
			}	
		}
        
        triggerCCMDatabean.setCss_invalid_flag(css_invalid_flag);
        err.append("<BR> Calling Search Space --"+status);
        propStatus.put("Calling Search Space",status);
		
        status = " Ok";
        //forwardBusyCallingSearchSpace 
        AppAdminUtil.log("JTAPIUtil.refreshRP() - forwardBusy CallingSearchSpace retrieving name=" + forwardBusyCSS);
        // The forward-busy CSS is also a calling search space, so it uses the same CSS lookups and
        // reuses the axlcallingSearchSpace variable after the main CSS is done.
        if(forwardBusyCSS != null && !(forwardBusyCSS.equals(""))){
            axlcallingSearchSpace = JTAPIResyncUtil.getCSSName(forwardBusyCSS);
            AppAdminUtil.log("JTAPIUtil.refreshRP() - axlcallingSearchSpace:"+ axlcallingSearchSpace);
            if(axlcallingSearchSpace == null){
                axlcallingSearchSpace = JTAPIResyncUtil.getCSSUUID(forwardBusyCSSName);
                AppAdminUtil.log("JTAPIUtil.refreshRP() - axlcallingSearchSpace:"+ axlcallingSearchSpace);

                if(axlcallingSearchSpace != null){
                    status = " UUID changed from " + forwardBusyCSS + " to " + axlcallingSearchSpace;
                    triggerCCMDatabean.setForwardBusyCSS(axlcallingSearchSpace);
                    
                }else{
                    status = " Does not exist";
                    forwardcss_invalid_flag = true;
                    AppAdminUtil.log("JTAPIUtil.refreshRP() - axlcallingSearchSpace -does not exist; flag the error in ldap");

                }
            } else if(!(axlcallingSearchSpace.equals(forwardBusyCSSName))){ 
                status = " Name changed from " + forwardBusyCSSName + " to " + axlcallingSearchSpace;
                triggerCCMDatabean.setForwardBusyCSSName(axlcallingSearchSpace);
                AppAdminUtil.log("JTAPIUtil.refreshRP() - updating forwardBusy CallingSearchSpace name");
            } 
        }

        triggerCCMDatabean.setForwardcss_invalid_flag(forwardcss_invalid_flag);
        err.append("<BR> Forward Busy Calling Search Space --"+status);
        propStatus.put("Forward Busy Calling Search Space",status);
            
		// callPickUpGroup
	    AppAdminUtil.log("JTAPIUtil.refreshRP() - callPickUpGroup retrieving name=" + callPickUpGroup);
	    status = " Ok";
		
		// The call pickup group has no fallback by name. An unknown UUID flags it invalid right
		// away, and only a rename updates the bean.
		if(callPickUpGroup != null && !(callPickUpGroup.equals(""))){
			axlcallPickUpGroup = JTAPIResyncUtil.getCallPickupGroupName(callPickUpGroup);
			AppAdminUtil.log("JTAPIUtil.refreshRP() - axlcallPickUpGroup:"+ axlcallPickUpGroup);
			if(axlcallPickUpGroup == null){
                status = " Does not exist";
                callPickUpGroup_invalid_flag = true;	
                AppAdminUtil.log("JTAPIUtil.refreshRP() - CallPickUpGroup - does not exist; flag the error in ldap");
			} else if(!(axlcallPickUpGroup.equals(callPickUpGroupName))){ 
				status = " Name changed from " + callPickUpGroupName + " to " + axlcallPickUpGroup;
				triggerCCMDatabean.setCallPickUpGroupName(axlcallPickUpGroup);
				AppAdminUtil.log("JTAPIUtil.refreshRP() - updating callPickUpGroup name");
			}	
		} 

		triggerCCMDatabean.setCallPickUpGroup_invalid_flag(callPickUpGroup_invalid_flag);
        err.append("<BR> CallPickUpGroup --"+status);
        propStatus.put("CallPickUpGroup",status);
        
        // The map always holds eight entries, one per property, whether or not anything changed.
        return propStatus;
    }

/**
 * Runs the same revalidation as the single-argument refreshRP and adds an alerting-name check
 * keyed by pkid. It uses "PresenceGroup" as the presence status key, checks the presence group
 * before the voicemail profile, and returns nine entries.
 */
public static HashMap refreshRP(JTAPITriggerCCMDataBean triggerCCMDatabean, String pkid){
        StringBuffer err = new StringBuffer("CCM Data");
        String errorMessage = null;
        String status = " Ok";

        HashMap propStatus = new HashMap();
        // A null or empty pkid returns an empty map without reading or changing the bean, so the
        // invalid flags keep their previous values.
        if(pkid == null || pkid.length()==0 ){
            return propStatus;
        }
        // The first and last characters are dropped, and the rest is trimmed and lowercased. For
        // example, "{AB-12}" becomes "ab-12", so pkid is expected to arrive wrapped in braces.
        pkid = pkid.substring(1,pkid.length()-1).trim().toLowerCase();

        String devicePool = "";
        String callingSearchSpace = "";
        String location = "";
        String partition = "";
        String voiceMailProfileID = "";
        String callPickUpGroup = "";

        String devicePoolName = "";
        String callingSearchSpaceName = "";
        String locationName = "";
        String partitionName = "";
        String voiceMailProfileName = "";
        String callPickUpGroupName = "";

        String forwardBusyVM ="";
        String forwardBusyDestination ="";
        String forwardBusyCSS ="";
        String forwardBusyCSSName ="";
        String presenceGroup ="";
        String presenceGroupName ="";
        String alName ="";

        String axlAlName, axlpresenceGroup;
        String axlcallingSearchSpace="", axllocation="", axlpartition ="", axlvoiceMailProfile="", axlcallPickUpGroup="";
        String axldisplay ="", axlexternalPhNumMask ="";
        boolean devicePool_invalid_flag = false, css_invalid_flag = false, forwardcss_invalid_flag= false
        , location_invalid_flag=false, partition_invalid_flag= false, voiceMailProfile_invalid_flag=false
        , callPickUpGroup_invalid_flag =false, presenceGroup_invalid_flag=false, alName_invalid_flag = false;

        devicePool = triggerCCMDatabean.getDevicePool();
        devicePoolName = triggerCCMDatabean.getDevicePoolName();
        callingSearchSpace = triggerCCMDatabean.getCallingSearchSpace();
        callingSearchSpaceName = triggerCCMDatabean.getCallingSearchSpaceName();
        location = triggerCCMDatabean.getLocation();
        locationName = triggerCCMDatabean.getLocationName();
        partition = triggerCCMDatabean.getPartition();
        partitionName = triggerCCMDatabean.getPartitionName();
        voiceMailProfileID = triggerCCMDatabean.getVoiceMailProfile();
        voiceMailProfileName = triggerCCMDatabean.getVoiceMailProfileName();
        callPickUpGroup = triggerCCMDatabean.getCallPickUpGroup();
        callPickUpGroupName = triggerCCMDatabean.getCallPickUpGroupName();

        forwardBusyCSS =  triggerCCMDatabean.getForwardBusyCSS();
        forwardBusyCSSName = triggerCCMDatabean.getForwardBusyCSSName();
        presenceGroup = triggerCCMDatabean.getPresenceGroup();
        presenceGroupName = triggerCCMDatabean.getPresenceGroupName();

        alName = triggerCCMDatabean.getAlertingNameAscii();

        // Only the voicemail profile UUID has its braces removed, and only when both are present.
        // "{X1}" becomes "X1", while "X1" and "{X1" are left as they are.
        voiceMailProfileID = voiceMailProfileID != null && voiceMailProfileID.startsWith("{")&& voiceMailProfileID.endsWith("}")?voiceMailProfileID.substring(1,voiceMailProfileID.length()-1):voiceMailProfileID;

        AppAdminUtil.log("JTAPIUtil.refreshRP() - devicePool =" + devicePool);
        AppAdminUtil.log("JTAPIUtil.refreshRP() - devicePoolName =" + devicePoolName);
        AppAdminUtil.log("JTAPIUtil.refreshRP() - callingSearchSpace=" + callingSearchSpace);
        AppAdminUtil.log("JTAPIUtil.refreshRP() - callingSearchSpaceName=" + callingSearchSpaceName);
        AppAdminUtil.log("JTAPIUtil.refreshRP() - location=" + location);
        AppAdminUtil.log("JTAPIUtil.refreshRP() - locationName=" + locationName);
        AppAdminUtil.log("JTAPIUtil.refreshRP() - partition=" + partition);
        AppAdminUtil.log("JTAPIUtil.refreshRP() - partitionName=" + partitionName);
        AppAdminUtil.log("JTAPIUtil.refreshRP() - voiceMailProfile=" + voiceMailProfileID);
        AppAdminUtil.log("JTAPIUtil.refreshRP() - voiceMailProfileName=" + voiceMailProfileName);
        AppAdminUtil.log("JTAPIUtil.refreshRP() - callPickUpGroup=" + callPickUpGroup);
        AppAdminUtil.log("JTAPIUtil.refreshRP() - callPickUpGroupName=" + callPickUpGroupName);

        AppAdminUtil.log("JTAPIUtil.refreshRP() - forwardBusyCSS=" + forwardBusyCSS);
        AppAdminUtil.log("JTAPIUtil.refreshRP() - forwardBusyCSSName=" + forwardBusyCSSName);
        AppAdminUtil.log("JTAPIUtil.refreshRP() - presenceGroup=" + presenceGroup);
        AppAdminUtil.log("JTAPIUtil.refreshRP() - presenceGroupName=" + presenceGroupName);
        AppAdminUtil.log("JTAPIUtil.refreshRP() - alName=" + alName);

        AppAdminUtil.log("JTAPIUtil.refreshRP() - DevicePool_invalid_flag=" + triggerCCMDatabean.getDevicePool_invalid_flag());
        AppAdminUtil.log("JTAPIUtil.refreshRP() - Css_invalid_flag=" + triggerCCMDatabean.getCss_invalid_flag());
        AppAdminUtil.log("JTAPIUtil.refreshRP() - Forwardcss_invalid_flag=" + triggerCCMDatabean.getForwardcss_invalid_flag());
        AppAdminUtil.log("JTAPIUtil.refreshRP() - Location_invalid_flag=" + triggerCCMDatabean.getLocation_invalid_flag());
        AppAdminUtil.log("JTAPIUtil.refreshRP() - Partition_invalid_flag=" + triggerCCMDatabean.getPartition_invalid_flag());
        AppAdminUtil.log("JTAPIUtil.refreshRP() - VoiceMailProfile_invalid_flag=" + triggerCCMDatabean.getVoiceMailProfile_invalid_flag());
        AppAdminUtil.log("JTAPIUtil.refreshRP() - CallPickUpGroup_invalid_flag=" + triggerCCMDatabean.getCallPickUpGroup_invalid_flag());

        status = " Ok";

        // partition
        AppAdminUtil.log("JTAPIUtil.refreshRP() - partition retrieving name=" + partition);
        // The partition, device pool and location blocks work as in the other overload: look up
        // the name by UUID, fall back to the UUID by the stored name, and flag the property when
        // neither is found.
        if(partition != null && !(partition.equals(""))) {
            axlpartition = JTAPIResyncUtil.getPartitionName(partition);
            AppAdminUtil.log("JTAPIUtil.refreshRP() - partition:"+ axlpartition);
            if (axlpartition == null) {
                axlpartition = JTAPIResyncUtil.getPartitionUUID(partitionName);
                AppAdminUtil.log("JTAPIUtil.refreshRP() - partition:"+ axlpartition);
                if (axlpartition != null) {
                    status = " UUID changed from " + partition + " to " + axlpartition;
                    triggerCCMDatabean.setPartition(axlpartition);
                } else {
                    status = " Does not exist";
                    partition_invalid_flag = true;
                    AppAdminUtil.log("JTAPIUtil.refreshRP() - partition - does not exist; flag the error in ldap");

                }
            }	else if(!(axlpartition.equals(partitionName))){
                status = " Name changed from " + partitionName + " to " + axlpartition;
                triggerCCMDatabean.setPartitionName(axlpartition);
                AppAdminUtil.log("JTAPIUtil.refreshRP() - updating partition name");
            }

        }

        triggerCCMDatabean.setPartition_invalid_flag(partition_invalid_flag);
        err.append("<BR> Partition --" + status);
        propStatus.put("Partition",status);

        // device pool
        AppAdminUtil.log("JTAPIUtil.refreshRP() - device pool uuid:"+devicePool);
        status = " Ok";
        if(devicePool!= null && !(devicePool.equals(""))) {
            String axldevicePool = JTAPIResyncUtil.getDevicePoolName(devicePool);
            if(axldevicePool == null){
                AppAdminUtil.log("JTAPIUtil.refreshRP() - devicePool retrieving uuid");
                axldevicePool = JTAPIResyncUtil.getDevicePoolUUID(devicePoolName);
                AppAdminUtil.log("JTAPIUtil.refreshRP() - axldevicePool:"+ axldevicePool);
                if(axldevicePool!= null) {
                    status = " UUID changed from " + devicePool + " to " + axldevicePool;
                    triggerCCMDatabean.setDevicePool(axldevicePool);
                } else {
                    status = " Does not exist";
                    AppAdminUtil.log("JTAPIUtil.refreshRP() - Device Pool does not exist; flag the error in ldap");
                    devicePool_invalid_flag = true;
                }
            } else 	if(!(axldevicePool.equals(devicePoolName))){
                status = " Name changed from " + devicePoolName + " to " + axldevicePool;
                triggerCCMDatabean.setDevicePoolName(axldevicePool);
                AppAdminUtil.log("JTAPIUtil.refreshRP() - updating devicePool:");
            }
        }

        triggerCCMDatabean.setDevicePool_invalid_flag(devicePool_invalid_flag);
        err.append("<BR> Device Pool --"+status);
        propStatus.put("Device Pool",status);

        // location
        AppAdminUtil.log("JTAPIUtil.refreshRP() - location retrieving name");
        status = " Ok";

        if(location != null && !(location.equals(""))) {
            axllocation = JTAPIResyncUtil.getLocationName(location);
            AppAdminUtil.log("JTAPIUtil.refreshRP() - axllocation:"+ axllocation);
            if(axllocation == null){
                AppAdminUtil.log("JTAPIUtil.refreshRP() - location retrieving uuid" + " locationName=" + locationName );
                axllocation = JTAPIResyncUtil.getLocationUUID(locationName);
                if(axllocation!= null){
                    status = " UUID changed from " + location + " to " + axllocation;
                    triggerCCMDatabean.setLocation(axllocation);
                }else{
                    status = " Does not exist";
                    location_invalid_flag = true;
                    AppAdminUtil.log("JTAPIUtil.refreshRP() - location does not exist; flag the error in ldap");
                }
            }else if(!(axllocation.equals(locationName))){
                status = " Name changed from " + locationName + " to " + axllocation;
                AppAdminUtil.log("JTAPIUtil.refreshRP() - updating locationname");
                triggerCCMDatabean.setLocationName(axllocation);
            }
        }

        triggerCCMDatabean.setLocation_invalid_flag(location_invalid_flag);
        err.append("<BR> Location --"+status);
        propStatus.put("Location",status);

        // presenceGroup
        status = " Ok";
        AppAdminUtil.log("JTAPIUtil.refreshRP() - presenceGroup retrieving name for uuid=" + presenceGroup);
        
        // The presence group is resolved before the voicemail profile here, under the status key
        // "PresenceGroup".
        if(presenceGroup != null && !(presenceGroup.equals(""))){
            axlpresenceGroup = JTAPIResyncUtil.getPresenceGroupName(presenceGroup);
            AppAdminUtil.log("JTAPIUtil.refreshRP() - axllocation:"+ axlpresenceGroup);
            if(axlpresenceGroup == null){
                AppAdminUtil.log("JTAPIUtil.refreshRP() - presenceGroup retrieving uuid" + " presenceGroupName=" + presenceGroupName );
                axlpresenceGroup = JTAPIResyncUtil.getPresenceGroupUUID(presenceGroupName);
                if(axlpresenceGroup!= null){
                    status = " UUID changed from " + presenceGroup + " to " + axlpresenceGroup;
                    triggerCCMDatabean.setPresenceGroup(axlpresenceGroup);
                }else{
                    status = " Does not exist";
                    presenceGroup_invalid_flag = true;
                    AppAdminUtil.log("JTAPIUtil.refreshRP() - pr group  does not exist; flag the error in ldap");
                }
            }else if(!(axlpresenceGroup.equals(presenceGroupName))){
                status = " Name changed from " + presenceGroupName + " to " + axlpresenceGroup;
                AppAdminUtil.log("JTAPIUtil.refreshRP() - updating presenceGroupName");
                triggerCCMDatabean.setPresenceGroupName(axlpresenceGroup);
            }
        }

        err.append("<BR> Presence Group --"+status);
        propStatus.put("PresenceGroup",status);
        triggerCCMDatabean.setPresenceGroup_invalid_flag(presenceGroup_invalid_flag);

        // voiceMailProfile
        AppAdminUtil.log("JTAPIUtil.refreshRP() - voiceMailProfile retrieving name=" + voiceMailProfileID);
        status = " Ok";

        // The brace-stripped id is used for the lookup and for the status text. The bean's stored
        // voicemail UUID changes only if the fallback by name finds a different one.
        if(voiceMailProfileID != null && !(voiceMailProfileID.equals(""))){
            axlvoiceMailProfile = JTAPIResyncUtil.getVoiceMailProfileName(voiceMailProfileID);
            AppAdminUtil.log("JTAPIUtil.refreshRP() - axlvoiceMailProfile:"+ axlvoiceMailProfile);
            if(axlvoiceMailProfile == null){
                axlvoiceMailProfile = JTAPIResyncUtil.getVoiceMailProfileUUID(voiceMailProfileName);
                AppAdminUtil.log("JTAPIUtil.refreshRP() - voiceMailProfile:"+ axlvoiceMailProfile);
                if(axlvoiceMailProfile != null){
                    status = " UUID changed from " + voiceMailProfileID + " to " + axlvoiceMailProfile;
                    triggerCCMDatabean.setVoiceMailProfile(axlvoiceMailProfile);
                }else{
                    status = " Does not exist";
                    voiceMailProfile_invalid_flag = true;
                    AppAdminUtil.log("JTAPIUtil.refreshRP() - VoiceMailProfile - does not exist; flag the error in ldap");
                }
            } else if(!(axlvoiceMailProfile.equals(voiceMailProfileName))){
                status = " Name changed from " + voiceMailProfileName + " to " + axlvoiceMailProfile;
                triggerCCMDatabean.setVoiceMailProfileName(axlvoiceMailProfile);
                AppAdminUtil.log("JTAPIUtil.refreshRP() - updating VoiceMailProfile name");
            }
        }

        err.append("<BR> VoiceMailProfile --"+status);
        triggerCCMDatabean.setVoiceMailProfile_invalid_flag(voiceMailProfile_invalid_flag);
        propStatus.put("VoiceMailProfile",status);

        // axlcallingSearchSpace

        status = " Ok";
        AppAdminUtil.log("JTAPIUtil.refreshRP() - axlcallingSearchSpace retrieving name=" + callingSearchSpace);
        if(callingSearchSpace != null && !(callingSearchSpace.equals(""))) {
            axlcallingSearchSpace = JTAPIResyncUtil.getCSSName(callingSearchSpace);
            AppAdminUtil.log("JTAPIUtil.refreshRP() - axlcallingSearchSpace:"+ axlcallingSearchSpace);
            if(axlcallingSearchSpace == null){
                axlcallingSearchSpace = JTAPIResyncUtil.getCSSUUID(callingSearchSpaceName);
                AppAdminUtil.log("JTAPIUtil.refreshRP() - axlcallingSearchSpace:"+ axlcallingSearchSpace);

                if(axlcallingSearchSpace != null){
                    status = " UUID changed from " + callingSearchSpace + " to " + axlcallingSearchSpace;
                    triggerCCMDatabean.setCallingSearchSpace(axlcallingSearchSpace);

                }else{
                    status = " Does not exist";
                    css_invalid_flag = true;
                    AppAdminUtil.log("JTAPIUtil.refreshRP() - axlcallingSearchSpace -does not exist; flag the error in ldap");

                }
            } else if(!(axlcallingSearchSpace.equals(callingSearchSpaceName))){
                status = " Name changed from " + callingSearchSpaceName + " to " + axlcallingSearchSpace;
                triggerCCMDatabean.setCallingSearchSpaceName(axlcallingSearchSpace);
                AppAdminUtil.log("JTAPIUtil.refreshRP() - updating axlcallingSearchSpace name");
            }
        }

        triggerCCMDatabean.setCss_invalid_flag(css_invalid_flag);
        err.append("<BR> Calling Search Space --"+status);
        propStatus.put("Calling Search Space",status);

        status = " Ok";
        //forwardBusyCallingSearchSpace
        AppAdminUtil.log("JTAPIUtil.refreshRP() - forwardBusy CallingSearchSpace retrieving name=" + forwardBusyCSS);
        // The forward-busy CSS is resolved with the same CSS lookups as the main calling search
        // space.
        if(forwardBusyCSS != null && !(forwardBusyCSS.equals(""))){
            axlcallingSearchSpace = JTAPIResyncUtil.getCSSName(forwardBusyCSS);
            AppAdminUtil.log("JTAPIUtil.refreshRP() - axlcallingSearchSpace:"+ axlcallingSearchSpace);
            if(axlcallingSearchSpace == null){
                axlcallingSearchSpace = JTAPIResyncUtil.getCSSUUID(forwardBusyCSSName);
                AppAdminUtil.log("JTAPIUtil.refreshRP() - axlcallingSearchSpace:"+ axlcallingSearchSpace);

                if(axlcallingSearchSpace != null){
                    status = " UUID changed from " + forwardBusyCSS + " to " + axlcallingSearchSpace;
                    triggerCCMDatabean.setForwardBusyCSS(axlcallingSearchSpace);

                }else{
                    status = " Does not exist";
                    forwardcss_invalid_flag = true;
                    AppAdminUtil.log("JTAPIUtil.refreshRP() - axlcallingSearchSpace -does not exist; flag the error in ldap");

                }
            } else if(!(axlcallingSearchSpace.equals(forwardBusyCSSName))){
                status = " Name changed from " + forwardBusyCSSName + " to " + axlcallingSearchSpace;
                triggerCCMDatabean.setForwardBusyCSSName(axlcallingSearchSpace);
                AppAdminUtil.log("JTAPIUtil.refreshRP() - updating forwardBusy CallingSearchSpace name");
            }
        }

        triggerCCMDatabean.setForwardcss_invalid_flag(forwardcss_invalid_flag);
        err.append("<BR> Forward Busy Calling Search Space --"+status);
        propStatus.put("Forward Busy Calling Search Space",status);

        // callPickUpGroup
        AppAdminUtil.log("JTAPIUtil.refreshRP() - callPickUpGroup retrieving name=" + callPickUpGroup);
        status = " Ok";

        // As in the other overload, the call pickup group has no fallback by name, so an unknown
        // UUID means invalid.
        if(callPickUpGroup != null && !(callPickUpGroup.equals(""))){
            axlcallPickUpGroup = JTAPIResyncUtil.getCallPickupGroupName(callPickUpGroup);
            AppAdminUtil.log("JTAPIUtil.refreshRP() - axlcallPickUpGroup:"+ axlcallPickUpGroup);
            if(axlcallPickUpGroup == null){
                status = " Does not exist";
                callPickUpGroup_invalid_flag = true;
                AppAdminUtil.log("JTAPIUtil.refreshRP() - CallPickUpGroup - does not exist; flag the error in ldap");
            } else if(!(axlcallPickUpGroup.equals(callPickUpGroupName))){
                status = " Name changed from " + callPickUpGroupName + " to " + axlcallPickUpGroup;
                triggerCCMDatabean.setCallPickUpGroupName(axlcallPickUpGroup);
                AppAdminUtil.log("JTAPIUtil.refreshRP() - updating callPickUpGroup name");
            }
        }

        triggerCCMDatabean.setCallPickUpGroup_invalid_flag(callPickUpGroup_invalid_flag);
        err.append("<BR> CallPickUpGroup --"+status);
        propStatus.put("CallPickUpGroup",status);

        status = " Ok";
        AppAdminUtil.log("JTAPIUtil.refreshRP() - alerting name retrieving name =" + alName );
               

        // The alerting name is checked only when the bean already has one. The current value is
        // fetched by the normalised pkid. A null result, or the same name, leaves the status at "
        // Ok".
        if(alName != null && !(alName.equals(""))){
            axlAlName = JTAPIUtil.getAlName(pkid);
            AppAdminUtil.log("JTAPIUtil.refreshRP() - axlAlName:"+ axlAlName);
            if(axlAlName != null && !axlAlName.equals(alName)){
                status = " Name changed from " + alName + " to " + axlAlName;
                triggerCCMDatabean.setAlertingNameAscii(axlAlName);
                AppAdminUtil.log("JTAPIUtil.refreshRP() - alName mismatch");
            }
        }

        err.append("<BR> Alerting Name Ascii --"+status);
        propStatus.put("Alerting Name Ascii",status);
        // The alerting name has no failure path, so its invalid flag is always written as false.
        triggerCCMDatabean.setAlName_invalid_flag(alName_invalid_flag);

        return propStatus;
    }
    
    
	/**
	 * Deletes the trigger by name only. A ConfigException is logged and not passed on, so the
	 * caller gets no sign of failure.
	 */
	public static void deleteTrigger(String type, String tname){
        AppAdminUtil.log("JTAPIUtil.deleteTrigger() - Deleting Trigger name :" + tname);
        try{
            ApplicationTriggerConfig.delete(tname);
        }catch(ConfigException ce){
            AppAdminUtil.log("JTAPIUtil.deleteTrigger() - Config Error Occured " + ce.getMessage() , ce);
        }
    }
    
    /**
     * Copies every CCM field of a trigger, including the directory number, into a new bean.
     */
    public static JTAPITriggerCCMDataBean setTriggerCCMDataBean(JTAPITriggerConfig triggerData){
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
        // The forward-busy voicemail flag becomes "1" or "". createRPAndLineOnCCM reads "" as off.
        String fbVm = "1";
        if(!triggerData.isCMForwardBusyToVoicemail()){
            fbVm = "";
        }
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
     * Builds a trigger bean together with its CCM bean and the trigger's selected dialog groups.
     * Exceptions are logged and the bean is returned as far as it was filled, so a partly filled
     * bean can come back.
     */
    public static JTAPITriggerDataBean createJTAPIDataBeanFromLDAP(JTAPITriggerConfig trigData){
        AppAdminUtil.log("JTAPITriggerUtil.createJTAPIDataBeanFromLDAP() - Trigger Name:" + trigData.getName());
        AppAdminUtil
                .log("JTAPITriggerUtil.createJTAPIDataBeanFromLDAP() - Application Name:" + trigData.getApplicationName());
        AppAdminUtil.log("JTAPITriggerUtil.createJTAPIDataBeanFromLDAP() - Enabled:" + trigData.isEnabled());
        AppAdminUtil.log("JTAPITriggerUtil.createJTAPIDataBeanFromLDAP() - Sessions:" + trigData.getMaxSessions());
        AppAdminUtil.log("JTAPITriggerUtil.createJTAPIDataBeanFromLDAP() - Locale:" + trigData.getLocale());
        AppAdminUtil.log("JTAPITriggerUtil.createJTAPIDataBeanFromLDAP() - Timeout:" + trigData.getIdleTimeout());
        AppAdminUtil.log("JTAPITriggerUtil.createJTAPIDataBeanFromLDAP() - CampaignID:" + trigData.getCampaignID());
        JTAPITriggerDataBean bean = new JTAPITriggerDataBean();
        try{
            bean.setTriggerName(trigData.getName());
            bean.setAppName(trigData.getApplicationName());
            bean.setEnabled(trigData.isEnabled());
            bean.setMaxSessions(trigData.getMaxSessions());
            // A null locale leaves the bean's locale unset instead of storing the text "null".
            if (trigData.getLocale() != null)
                bean.setLocale(trigData.getLocale().toString());
            bean.setIdleTime(trigData.getIdleTimeout());
            bean.setRedirectCSS(trigData.getRedirectCSS());
            bean.setCampaignID(trigData.getCampaignID());
            
            // The CCM bean built here does not copy the directory number, unlike
            // setTriggerCCMDataBean.
            JTAPITriggerCCMDataBean ldapCCMBean = new JTAPITriggerCCMDataBean();
            ldapCCMBean.setAlertingNameAscii(trigData.getCMAlertingNameASCII());
            ldapCCMBean.setCallPickUpGroup(trigData.getCMCallPickUpGroupUUID());
            ldapCCMBean.setCallPickUpGroupName(trigData.getCMCallPickUpGroupName());
            ldapCCMBean.setCallingSearchSpace(trigData.getCMCallingSearchSpaceUUID());
            ldapCCMBean.setCallingSearchSpaceName(trigData.getCMCallingSearchSpaceName());
            ldapCCMBean.setDescription(trigData.getCMDescription());
            ldapCCMBean.setDeviceName(trigData.getCMDeviceName());
            ldapCCMBean.setDevicePool(trigData.getCMDevicePoolUUID());
            ldapCCMBean.setDevicePoolName(trigData.getCMDevicePoolName());
            ldapCCMBean.setDisplay(trigData.getCMDisplay());
            ldapCCMBean.setExternalPhNumMask(trigData.getCMExternalPhNumMask());
            ldapCCMBean.setForwardBusyCSS(trigData.getCMForwardBusyCallingSearchSpaceUUID());
            ldapCCMBean.setForwardBusyCSSName(trigData.getCMForwardBusyCallingSearchSpaceName());
            ldapCCMBean.setForwardBusyDestination(trigData.getCMForwardBusyDestination());
            // This path writes "0" for off, while setTriggerCCMDataBean writes "". Both count as
            // off in createRPAndLineOnCCM.
            String fbVm = "1";
            if(!trigData.isCMForwardBusyToVoicemail()){
                fbVm = "0";
            }
            ldapCCMBean.setForwardBusyVM(fbVm);
            ldapCCMBean.setLocation(trigData.getCMLocationUUID());
            ldapCCMBean.setLocationName(trigData.getCMLocationName());
            ldapCCMBean.setPartition(trigData.getCMPartitionUUID());
            ldapCCMBean.setPartitionName(trigData.getCMPartitionName());
            ldapCCMBean.setPresenceGroup(trigData.getCMPresenceGroupUUID());
            ldapCCMBean.setPresenceGroupName(trigData.getCMPresenceGroupName());
            ldapCCMBean.setVoiceMailProfile(trigData.getCMVoiceMailProfileUUID());
            ldapCCMBean.setVoiceMailProfileName(trigData.getCMVoiceMailProfileName());
            bean.setJTAPITriggerCCMDataBean(ldapCCMBean);
            AppAdminUtil.log("JTAPITriggerUtil.createJTAPIDataBeanFromLDAP() - trigData.getControlGroupId():" 
                                + trigData.getControlGroupId());
            
            // The control group id is copied even when it is -1.
            bean.setCallControlGroup(trigData.getControlGroupId());
            
            Iterator dialogGroup = trigData.getContactGroups();
            ArrayList dgGroupList = new ArrayList();
            ArrayList dgGroupDispList = new ArrayList();
            ArrayList dgGroupAvaiList = new ArrayList();
            int count = 0;
            int ii;
            String last="";
            ArrayList gList1 = new ArrayList();
            // Fetching all dialog groups shares a try block with the contact-group loop. If that
            // fetch throws, the loop never runs and the selected id and display lists are stored
            // empty.
            try { 
                    //              get names from LDAP
                    Config[] dgList = GroupConfig.getAllGroups(Class.forName(JTAPITriggerConstants.DIALOG_CHANNEL_CLASS));
                    AppAdminUtil.log("JTAPITriggerUtil.getGroupDisplayName() - DB Data is:" + dgList);
                    if(dgList != null){
                          for(int i = 0; i < dgList.length; i++ ){
                               GroupConfig gd = (GroupConfig)((Object) dgList[i]);
                               AppAdminUtil.log("JTAPITriggerUtil.getGroupDisplayName() - GroupID is:" + gd.getId());
                               gList1.add(gd);
                          }
                    }
                AppAdminUtil.log("dgList is " + dgList);
                AppAdminUtil.log("gList1 size is " + gList1.size());  
                    while(dialogGroup.hasNext()) {
                        AppAdminUtil.log("count is " + count);
		        // Each contact group id is converted to an int and stored boxed. Its display name
		        // comes from getGroupDisplayName, which fetches every dialog group again on each
		        // call. An id with no match adds null, which keeps the two lists aligned by index.
		        ii = Integer.valueOf(((GroupInfo) dialogGroup.next()).getId()).intValue();
                   		dgGroupList.add(Integer.valueOf(ii));
		        AppAdminUtil.log("after dgGroupList.add; added value " + ii);
                        last = getGroupDisplayName(ii);
                        AppAdminUtil.log("after last; value " + last);
    		        dgGroupDispList.add(last);
                        AppAdminUtil.log("Added grp id: " + ii);
                        AppAdminUtil.log("last is: " + last);
		        ++count;
	        }
                } catch(ConfigNotFoundException ex){
                    AppAdminUtil.log("JTAPITriggerUtil.getGroupDisplayName() - No specified criteria available- ERROR - " + ex.getMessage() , ex);
                } catch(ClassNotFoundException ce){
                    AppAdminUtil.log("JTAPITriggerUtil.getGroupDisplayName() - GroupConfig class not found " + ce.getMessage() , ce);
                }catch(IOException ioe){
                    AppAdminUtil.log("JTAPITriggerUtil.getGroupDisplayName() - IO Error occured during object import " + ioe.getMessage() , ioe);
                }catch(ConfigException ce){
                    AppAdminUtil.log("JTAPITriggerUtil.getGroupDisplayName() - Config Error Occured " + ce.getMessage() , ce);
                }
    
            AppAdminUtil.log("JTAPITriggerUtil.createJTAPIDataBeanFromLDAP: dgGroupList is: " + dgGroupList + " size is " + dgGroupList.size());
            // The id list and the display list are parallel: the display text at index i belongs
            // to the id at index i.
            bean.setSelectedDialogGroupList(dgGroupList);	
            bean.setSelectedDGDispList(dgGroupDispList);
            AppAdminUtil.log("After setting DGs to bean");
        }
        catch(Exception ee) {
            AppAdminUtil.log("JTAPITriggerUtil.createJTAPIDataBeanFromLDAP- Error Occured " + ee.getMessage() , ee);
        }
        return bean;
    }
    
    /**
     * Finds the name of a device whose line has the given directory number, by running a SQL query
     * through the call manager's query handle. Any exception is logged and the method returns
     * null.
     */
    public static String getTriggerDeviceName(String dirNo){
        // escape single quotes so the number cannot break out of the SQL literal
        String safeDirNo = (dirNo == null) ? null : dirNo.replace("'", "''");
        // The query joins Device to NumPlan through DeviceNumPlanMap and selects only the device
        // name for rows whose DNOrPattern equals the escaped number.
        String sql = "SELECT     Device.Name FROM  Device INNER JOIN  DeviceNumPlanMap ON Device.pkid = DeviceNumPlanMap.fkDevice INNER JOIN  NumPlan ON DeviceNumPlanMap.fkNumPlan = NumPlan.pkid WHERE  (NumPlan.DNOrPattern = '"
            + safeDirNo
            + "')";
        AppAdminUtil.log("JTAPITriggerUtil.getQuery - sql=" + sql);
        CCMExecuteSQLQuerySOAPAdmin sqlQuerySOAPAdmin;
        String[][] data = null;
        String deviceName = null;
        try{
            sqlQuerySOAPAdmin = CCMExecuteSQLQuerySOAPAdmin.getHandle();
            data = sqlQuerySOAPAdmin.executeSQLQuery(sql);
            // A null result is logged as an empty table, and deviceName stays null.
            if(data != null){
                AppAdminUtil.log("JTAPITriggerUtil.getQuery - nRows:" + data.length);	
                AppAdminUtil.log("JTAPITriggerUtil.getQuery - nCols:" + data[0].length);	
                String row ="";

                for ( int x = 0; x<data.length; x++ ) {
                     row = "";
                     for ( int y = 0; y<data[x].length; y++ ) {
                         AppAdminUtil.log("JTAPITriggerUtil.getQuery - data["+x+"]["+y+"]:" + data[x][y]);	
                         row+= ("," + data[x][y]);
                         // Only the row at index 1 sets deviceName, each column overwriting the
                         // last. A result with fewer than two rows returns null even though the
                         // other rows are logged.
                         if(x==1){
                            deviceName = data[x][y];
                         }
                    }
                    AppAdminUtil.log("-------------------------------");
                    AppAdminUtil.log("JTAPITriggerUtil.getQuery - data["+x+"][]:" + row);	
                    AppAdminUtil.log("-------------------------------");
                }
            }else {
                AppAdminUtil.log("JTAPITriggerUtil.getQuery - no Data in Table.");	
            }
            
        } catch(Exception ex){
            AppAdminUtil.log("JTAPITriggerUtil.getQuery() - ERROR - " + ex.getMessage(), ex);
        }
        AppAdminUtil.log("JTAPITriggerUtil.getQuery() - deviceName=" + deviceName);
        return deviceName;
    }



    /**
     * Returns the application's max sessions. Returns 0 when the application cannot be loaded or a
     * load exception is caught.
     */
    public static int getMaxSessFromApp(String appName){
		int maxSess = 0;

        ApplicationConfig appConfig = null;
		try{ 
            appConfig = ApplicationConfig.getApp(appName);	
        }catch(ConfigException ce){
        	AppAdminUtil.log("ConfigException found " + ce.getMessage(), ce);
        }catch(IOException ioe){
        	AppAdminUtil.log("IOException found " + ioe.getMessage(), ioe);
		}catch(ClassNotFoundException cnfe){
            AppAdminUtil.log("ClassNotFoundException found " + cnfe.getMessage(), cnfe);
        }

		if(appConfig != null)
			maxSess = appConfig.getMaxSessions();

		AppAdminUtil.log("JTAPITriggerUtil. getMaxSessFromApp " + maxSess);
		return maxSess;
    }
    
    /**
     * Looks up a display name in a group list the caller has already loaded, so nothing is fetched
     * again. al must not be null because its size is logged first.
     */
    public static String getGroupDisplayNameDG(ArrayList al,  int id) {
            AppAdminUtil.log("JTAPITriggerUtil-getGroupDisplayNameDG beginning" + al + al.size());
            String desc =null;
    		GroupConfig gc = null;

    		// Id 0 returns "Default" without scanning the list.
    		if(id == 0) {
    			desc="Default";
    			AppAdminUtil.log("id is 0; desc return: " +desc);
    			return desc;
    			}	

    		for(int i = 0; i < al.size() ; i++ ) {
    			gc = (GroupConfig)(al.get(i));
    			AppAdminUtil.log("id: " +id);
    			AppAdminUtil.log("gc.getId(): " +gc.getId());
    			AppAdminUtil.log("gc.getDescription(): " +gc.getDescription());
    				// The first GroupConfig with a matching id supplies the description. No match
    				// returns null.
    				if(id == gc.getId()) {
    					AppAdminUtil.log("id and group config id are same." + "gc.getId()=" + gc.getId());
    					desc = gc.getDescription();
    					break;
    				}
            }
    	AppAdminUtil.log("desc return: " +desc);
    	return desc;

    }

    /**
     * Returns true when gId matches the id of any call-channel group. A failed group read is
     * logged and leaves the list empty, so the result is then false.
     */
    public static boolean checkCCGAvailable(int gId) {
		boolean val = false;
                ArrayList gList = new ArrayList();
                try { 
                    //              get names from LDAP
                    Config[] ccgList = GroupConfig.getAllGroups(Class.forName(CALL_CHANNEL_CLASS));
                    AppAdminUtil.log("JTAPITriggerServlet.readGroupDisplayList() - DB Data is:" + ccgList);
                    if(ccgList != null){
                          for(int i = 0; i < ccgList.length; i++ ){
                               GroupConfig gd = (GroupConfig)((Object) ccgList[i]);
                               AppAdminUtil.log("JTAPITriggerServlet.readGroupDisplayList() - GroupID is:" + gd.getId());
                               gList.add(gd);
                          }
                    }
                } catch(ConfigNotFoundException ex){
                    AppAdminUtil.log("JTAPITriggerUtil.getGroupDisplayName() - No specified criteria available- ERROR - " + ex.getMessage() , ex);
                } catch(ClassNotFoundException ce){
                    AppAdminUtil.log("JTAPITriggerUtil.getGroupDisplayName() - GroupConfig class not found " + ce.getMessage() , ce);
                }catch(IOException ioe){
                    AppAdminUtil.log("JTAPITriggerUtil.getGroupDisplayName() - IO Error occured during object import " + ioe.getMessage() , ioe);
                }catch(ConfigException ce){
                    AppAdminUtil.log("JTAPITriggerUtil.getGroupDisplayName() - Config Error Occured " + ce.getMessage() , ce);
                }

		if(gList != null) {
                    for (int j = 0; j < gList.size(); j++) { 
                        GroupConfig gd = (GroupConfig) gList.get(j);
                        if (gId == gd.getId()) {
                            AppAdminUtil.log("matched gd.getId() here="+gd.getId());
                            AppAdminUtil.log("returning true");
                            val = true;
                            break;
                        }
                    } // for
                } // if gList != null
                AppAdminUtil.log("return value val is " + val); 
		return val;
    } 

    /**
     * Returns true as soon as any one id in dGsInTrigger names an existing dialog group, so the
     * other ids may be missing. Elements must be Integers. An empty list or a failed group read
     * gives false.
     */
    public static boolean checkDialogGroupsAvailable(ArrayList dGsInTrigger) {
		boolean isDgAvailable = false;
                ArrayList gList = new ArrayList();
                try { 
                    //              get names from LDAP
                    Config[] dgList = GroupConfig.getAllGroups(Class.forName(DIALOG_CHANNEL_CLASS));
                    AppAdminUtil.log("JTAPITriggerUtil.getGroupDisplayName() - DB Data is:" + dgList);
                    if(dgList != null){
                          for(int i = 0; i < dgList.length; i++ ){
                               GroupConfig gd = (GroupConfig)((Object) dgList[i]);
                               AppAdminUtil.log("JTAPITriggerUtil.getGroupDisplayName() - GroupID is:" + gd.getId());
                               gList.add(gd);
                          }
                    }
                } catch(ConfigNotFoundException ex){
                    AppAdminUtil.log("JTAPITriggerUtil.getGroupDisplayName() - No specified criteria available- ERROR - " + ex.getMessage() , ex);
                } catch(ClassNotFoundException ce){
                    AppAdminUtil.log("JTAPITriggerUtil.getGroupDisplayName() - GroupConfig class not found " + ce.getMessage() , ce);
                }catch(IOException ioe){
                    AppAdminUtil.log("JTAPITriggerUtil.getGroupDisplayName() - IO Error occured during object import " + ioe.getMessage() , ioe);
                }catch(ConfigException ce){
                    AppAdminUtil.log("JTAPITriggerUtil.getGroupDisplayName() - Config Error Occured " + ce.getMessage() , ce);
                }

                if(gList != null) {
                    AppAdminUtil.log("hello 1 dGsInTrigger.size(): " + dGsInTrigger.size()); 
                    for (int j = 0; j < dGsInTrigger.size(); j++) {
                        int k = 0;  
                        AppAdminUtil.log("hello 2");
                        AppAdminUtil.log("hello 3"); 
                        for (k = 0; k < gList.size(); k++) { 
                            GroupConfig gk = (GroupConfig) gList.get(k);
                            AppAdminUtil.log("hello 4");
                            AppAdminUtil.log("dGsInTrigger.get(j): " +(Integer) (dGsInTrigger.get(j)));
                            AppAdminUtil.log("hello 5");
                            AppAdminUtil.log("gk.getId(): " +gk.getId());
                            // Each trigger id is compared with every loaded group until one
                            // matches. The break then leaves only this inner loop.
                            if (gk.getId() ==((Integer) (dGsInTrigger.get(j))).intValue() ) {
                                AppAdminUtil.log("matched checkDialogGroupsAvailable value=" + gk.getId());
                                AppAdminUtil.log("returning true");
                                isDgAvailable = true;
                                break;
                            } //if
                        } //for
                        // The outer loop stops after the first match, or after the last trigger id
                        // has been checked.
                        if ((j + 1 == dGsInTrigger.size()) || isDgAvailable) {
                            AppAdminUtil.log("trigger iteration over,isDgAvailable:" + isDgAvailable + 
                                             " dGsInTrigger.size():" + dGsInTrigger.size());
                            break;
                        } 
                    } //for
                } // if gList != null
                AppAdminUtil.log("isDgAvailable is " + isDgAvailable); 
		return isDgAvailable;
    } 

    /**
     * Fetches all dialog groups on every call and returns the description of the first group whose
     * id matches. Returns null when there is no match or the read fails.
     */
    public static String getGroupDisplayName(int id) {
            String desc =null;
            ArrayList gList = new ArrayList();
            try { 
                    //              get names from LDAP
                    Config[] dgList = GroupConfig.getAllGroups(Class.forName(DIALOG_CHANNEL_CLASS));
                    AppAdminUtil.log("JTAPITriggerUtil.getGroupDisplayName() - DB Data is:" + dgList);
                    if(dgList != null){
                          for(int i = 0; i < dgList.length; i++ ){
                               GroupConfig gd = (GroupConfig)((Object) dgList[i]);
                               AppAdminUtil.log("JTAPITriggerUtil.getGroupDisplayName() - GroupID is:" + gd.getId());
                               gList.add(gd);
                          }
                    }
            } catch(ConfigNotFoundException ex){
                    AppAdminUtil.log("JTAPITriggerUtil.getGroupDisplayName() - No specified criteria available- ERROR - " + ex.getMessage() , ex);
            } catch(ClassNotFoundException ce){
                    AppAdminUtil.log("JTAPITriggerUtil.getGroupDisplayName() - GroupConfig class not found " + ce.getMessage() , ce);
            }catch(IOException ioe){
                    AppAdminUtil.log("JTAPITriggerUtil.getGroupDisplayName() - IO Error occured during object import " + ioe.getMessage() , ioe);
            }catch(ConfigException ce){
                    AppAdminUtil.log("JTAPITriggerUtil.getGroupDisplayName() - Config Error Occured " + ce.getMessage() , ce);
            }
    		  if(gList != null) {
    	   for (int j = 0; j < gList.size(); j++) { 
   	     		GroupConfig gd = (GroupConfig) gList.get(j);
   	     	   if (id == gd.getId()) {
   	     		AppAdminUtil.log("matched gd.getId() here="+gd.getId());
   	     		desc = gd.getDescription();
   	     		AppAdminUtil.log("desc in loop is "+desc);
   	     		break;	
   	     	   	} // if
   	        } // for
   	      } // if gList != null
    	  AppAdminUtil.log("return value desc is "+desc); 
    		  return desc;
    }  

    /**
     * Returns true when any element of al equals id. Elements must be Integers, and a null list
     * returns false.
     */
    public static boolean  checkArray(ArrayList al,int id){
            int val =0;
            if(al!=null && al.size()>=0){
                    for(int ii=0;ii<al.size();ii++){
                        val=((Integer)(al.get(ii))).intValue();
        	        if( val == id){
       	                   AppAdminUtil.log("found val,id"+val+id);
                           return true; 
                        }
                    }
                 AppAdminUtil.log("did not find val,id"+val+id);
              return false;
            }else {
                    AppAdminUtil.log("empty array");
                       return false;
                }
    }

    /**
     * Adds to the caller's available-group lists every dialog group that is in neither selDGList
     * nor avaiDGList, adding the id and its description together. Nothing is added when selDGList
     * is null.
     */
    public static void setDGListDisp(ArrayList avaiDGList, ArrayList avaiDGDispList,ArrayList selDGList){
                GroupConfig gd;
                ArrayList gList1 = new ArrayList();
                try {
//              get names from LDAP
                    Config[] dgList = GroupConfig.getAllGroups(Class.forName(JTAPITriggerConstants.DIALOG_CHANNEL_CLASS));
                    AppAdminUtil.log("JTAPITriggerUtil.getGroupDisplayName() - DB Data is:" + dgList);
                    if(dgList != null){
                          for(int i = 0; i < dgList.length; i++ ){
                               gd = (GroupConfig)((Object) dgList[i]);
                               AppAdminUtil.log("JTAPITriggerUtil.getGroupDisplayName() - GroupID is:" + gd.getId());
                               gList1.add(gd);
                          }
                    }
            } catch(ConfigNotFoundException ex){
                    AppAdminUtil.log("JTAPITriggerUtil.getGroupDisplayName() - No specified criteria available- ERROR - " + ex.getMessage() , ex);
            } catch(ClassNotFoundException ce){
                    AppAdminUtil.log("JTAPITriggerUtil.getGroupDisplayName() - GroupConfig class not found " + ce.getMessage() , ce);
            }catch(IOException ioe){
                    AppAdminUtil.log("JTAPITriggerUtil.getGroupDisplayName() - IO Error occured during object import " + ioe.getMessage() , ioe);
            }catch(ConfigException ce){
                    AppAdminUtil.log("JTAPITriggerUtil.getGroupDisplayName() - Config Error Occured " + ce.getMessage() , ce);
            }
                String tempDesc = "";
                if(gList1 != null) {
                    AppAdminUtil.log("gList1 != null");
                    if (selDGList!=null){
                        for(int j = 0; j < gList1.size(); j++){
                            gd = (GroupConfig)gList1.get(j);
                            // contains compares against a boxed Integer, so the lists must hold
                            // Integer ids. A list holding other types, such as the string "3",
                            // never matches, and the group would be added again.
                            if(!(selDGList.contains(gd.getId()))){	
                                 if(!(avaiDGList.contains(gd.getId()))){
                                     tempDesc = gd.getDescription();
                                     // The id and description are added together, so avaiDGList
                                     // and avaiDGDispList stay aligned by index as long as the
                                     // caller passed them aligned.
                                     avaiDGList.add(Integer.valueOf(gd.getId()));
                                     AppAdminUtil.log("tempDesc added is " + tempDesc);
                                     AppAdminUtil.log("gd.getId() added is " + gd.getId());
                                     avaiDGDispList.add(tempDesc);
                                 } //inner if
                                 else {
                                      AppAdminUtil.log("Skip");
                                 } 
                            } //outer if
                            else {
                                    AppAdminUtil.log("Skip1");
                            } 
                      } //for
                   } //if
                } //if
                AppAdminUtil.log("jtapi_trigger_configure.jsp --avaiDGDispList: " + avaiDGDispList);
                AppAdminUtil.log("jtapi_trigger_configure.jsp --avaiDGList: " + avaiDGList);
                AppAdminUtil.log("jtapi_trigger_configure.jsp -- avail DG set");
                
    }// end of setDGListDisp

    /**
     * Sorts every call-channel group into the outbound list or the inbound list, then builds a
     * display string for every entry in each list. All four lists are caller-owned outputs that
     * must not be null.
     */
    public static void setCCGListDisp(ArrayList ccgList, ArrayList ccgDispList,ArrayList ccgOutList, ArrayList ccgDispOutList) {
        GroupConfig gd;
        try {
             Config[] ccgList1 = GroupConfig.getAllGroups(Class.forName(JTAPITriggerConstants.CALL_CHANNEL_CLASS));
             AppAdminUtil.log("jtapi_trigger_configure.jsp --- DB Data is:" + ccgList1);
             if(ccgList1 != null){
                for(int i = 0; i < ccgList1.length; i++ ){
                    gd = (GroupConfig)((Object) ccgList1[i]);
                    // Only a JTAPICallControlGroupConfig that reports isOutboundGroup goes to the
                    // outbound list. Every other group, including other GroupConfig types, counts
                    // as inbound.
                    if((Object) gd instanceof JTAPICallControlGroupConfig
                            && ((JTAPICallControlGroupConfig)(Object) gd).isOutboundGroup()){		
                    		ccgOutList.add(gd);
                        	AppAdminUtil.log("jtapi_trigger_configure.jsp -- - GroupID is:" + gd.getId() + " added to outbound group");
                    } else {
                            ccgList.add(gd);
                        	AppAdminUtil.log("jtapi_trigger_configure.jsp -- - GroupID is:" + gd.getId() + " added to inbound group");
                    }
                }// for
            } // if ccgList1
        } catch(ConfigNotFoundException ex){
            AppAdminUtil.log("jtapi_trigger_configure.jsp -- - No specified criteria available- ERROR - " + ex.getMessage() , ex);
        } catch(ClassNotFoundException ce){
            AppAdminUtil.log("jtapi_trigger_configure.jsp -- - GroupConfig class not found " + ce.getMessage() , ce);
        }catch(IOException ioe){
            AppAdminUtil.log("jtapi_trigger_configure.jsp -- - IO Error occured during object import " + ioe.getMessage() , ioe);
        }catch(ConfigException ce){
             AppAdminUtil.log("jtapi_trigger_configure.jsp -- - Config Error Occured " + ce.getMessage() , ce);
        }
        // Display strings are built from each list's full contents, so entries already in ccgList
        // or ccgOutList before the call get display strings too.
        if (ccgList != null) {
            for(int j = 0; j < ccgList.size();j++){
                gd = (GroupConfig)ccgList.get(j);
                // The display form is the description followed by the id in parentheses, so
                // description "Main" with id 4 gives "Main(4)".
                String ccgDisplay = gd.getDescription() + "(" + gd.getId() + ")";
                ccgDispList.add(ccgDisplay);
            } //for
        } //if
        if (ccgOutList != null) {
            for(int j = 0; j < ccgOutList.size();j++){
                gd = (GroupConfig)ccgOutList.get(j);
                String ccgDisplay = gd.getDescription() + "(" + gd.getId() + ")";
                ccgDispOutList.add(ccgDisplay);
            } //for
        } //if

        AppAdminUtil.log("jtapi_trigger_configure.jsp --ccgDispList: " + ccgDispList);
        AppAdminUtil.log("jtapi_trigger_configure.jsp --ccgList: " + ccgList);
        AppAdminUtil.log("jtapi_trigger_configure.jsp --ccgDispOutList: " + ccgDispOutList);
        AppAdminUtil.log("jtapi_trigger_configure.jsp --ccgOutList: " + ccgOutList);
    } // setCCGListDisp
}
