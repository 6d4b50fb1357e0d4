package com.cisco.appadmin.jtapi.util;

import com.cisco.appadmin.ccmconfig.util.CCMConstants;
import com.cisco.appadmin.jtapi.bean.JTAPITriggerCCMDataBean;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.ConfigException;
import com.cisco.config.axl.AXLCTIRoutePoint;
import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.AXLLine;
import com.cisco.config.axl.CCMLineSOAPAdmin;
import com.cisco.config.axl.util.XMLUtil;
import com.cisco.crs.jtapi.JTAPIProviderConfig;
import com.cisco.crs.jtapi.JTAPITriggerConfig;

import java.io.IOException;
import java.util.ArrayList;

import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;
import org.w3c.dom.Element;

/**
 * Prototype scope gives every lookup of this bean its own instance, so resultsList and
 * previousUserPrefix hold state for one resync run only. Lazy means the bean is created only when
 * first requested.
 */
@Scope("prototype")
@Service("telephonyTriggerService")
@Lazy
public class JTAPIResync implements JTAPICallConstants, CCMConstants {

    private CCMLineSOAPAdmin lineAdmin;
    private ArrayList resultsList = new ArrayList<>();
    private String previousUserPrefix = "";


    /**
     * Compares the route point on Unified CM with the trigger data held in LDAP.
     *
     * @return true if any of the compared values differ
     */
    private boolean compareRP(AXLCTIRoutePoint axlCTIRP, JTAPITriggerCCMDataBean triggerCCMDatabean) throws Exception {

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
        // The bean must supply a non-null directory number here. A leading '+' is escaped with a
        // backslash, e.g. "+4420" becomes "\+4420". The first-DN comparison below uses this
        // escaped form.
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

        // If the pickup group id cannot be resolved, the group is treated as none (""). That empty
        // value then matches a line on Unified CM that has no pickup group.
        try{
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

        // Only the exact string "1" turns forwarding to voicemail on. "0", "true" or any other
        // value means off, and a null value throws here.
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

        axldevicePool      = axlCTIRP.getDevicePoolName();
        axllocation        = axlCTIRP.getLocationName();
        axlcallingSearchSpace = axlCTIRP.getCSSName();
        axldisplay         = axlCTIRP.getDisplay();
        axlexternalPhNumMask = axlCTIRP.getMask();

        axldeviceName      = axlCTIRP.getDeviceName();
        axldescription     = axlCTIRP.getDescription();

        // strip the surrounding braces from the line UUID
        String pkid = axlCTIRP.getDirnUUID().substring(1, axlCTIRP.getDirnUUID().length()-1).trim().toLowerCase();
        // pkid is the directory UUID without its braces, trimmed and lowercased, e.g. "{AB12-CD}"
        // becomes "ab12-cd". The UUID must be at least two characters long.
        axlAlName = JTAPIUtil.getAlName(pkid);
        axlPresenceGroup = JTAPIUtil.getPresenceGroupSelected(pkid);


        // An unset CSS or location on Unified CM becomes "None", and the other device fields
        // become "". An LDAP value of "None" or "" then matches an unset value. Device pool gets
        // no default, so a null pool never equals a non-null LDAP name.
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
        // Each field is appended to err whether it differs or not. err only reaches the log at the
        // end; the caller sees just the returned flag.
        err.append( "<BR> DevicePool ldap=" + devicePoolName +
                    "  Unified CM=" + axldevicePool);

        if (callingSearchSpaceName != null && !callingSearchSpaceName.equals(axlcallingSearchSpace)){
           // The LDAP CSS name is looked up on Unified CM. If no CSS has that name, the name is
           // resolved from the LDAP CSS id, which catches a CSS renamed on Unified CM. This branch
           // writes into the caller's bean, and every path through it flags a difference.
           String axlcssuuid = JTAPIResyncUtil.getCSSUUID(callingSearchSpaceName);
           if (axlcssuuid == null){
             String axlcssname = JTAPIResyncUtil.getCSSName(callingSearchSpace);
             if (axlcssname != null){
                 triggerCCMDatabean.setCallingSearchSpaceName(axlcssname);
                 AppAdminUtil.log("JTAPIResync.compareRP() - changed name from " + callingSearchSpaceName + " to " + axlcssname);
                 invalid_flag = true;
             }else{
               // Neither the LDAP name nor the LDAP id resolves, so the bean takes Unified CM's
               // CSS name. It also takes that CSS's id, or "" when the id cannot be found.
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

        // The presence group compared here is the one looked up by pkid. The later read from the
        // line XML runs after this check and does not change its result.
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
        Element lineXML = lineAdmin.getLine(dnUUID);
        AppAdminUtil.log("JTAPIResync.compareRP() - lineXML=" + lineXML);
        // With no line for the UUID, the route point is flagged and every line-level check below
        // is skipped.
        if (lineXML == null) {
          invalid_flag = true;
          err.append("<BR> Line does not exist");
        }
        else {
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


          // Unset line values become "" so they compare equal to empty LDAP values. Without this,
          // equals() against null would flag every unset field.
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




          // Only the first DN on the line is compared with the LDAP directory number.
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

           // The forward-busy CSS is the only field compared without regard to case.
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
            // The id is wrapped only when it has neither a leading '{' nor a trailing '}', e.g.
            // "ab12" becomes "{ab12}". An empty value stays empty.
            axlcallPickUpGroup = "{"+ axlcallPickUpGroup +"}" ;
          }

          // An empty pickup group on both sides counts as a match. This includes the "" set above
          // when the id lookup failed.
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


        // Returns true if any single field differs. Every field is still checked and logged.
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
      // The CCM data bean is built and a success entry is recorded only after createCTIRP reports
      // success. A failure adds a formatted error to resultsList instead of throwing.
      if( createCTIRP(triggerData) ) {
          ccmBean = setTriggerCCMDataBean( triggerData);
          deviceName = ccmBean.getDeviceName();
          AppAdminUtil.log("JTAPIResync.createRP() - Created Route Point :" + deviceName );
          // resultsList grows with each call on this instance and is never cleared here.
          resultsList.add("Created Route Point " + triggerName);


          create_success = true;

      } else {
        AppAdminUtil.log("JTAPIResync.createRP() - trigger:" + triggerName + " not added.");
        resultsList.add( JTAPIUtil.formatErrorMessage("Couldn't create Trigger " +  triggerName));
      }
      return create_success;
    }


    /**
     * Returns null when the provider config cannot be read. In that case previousUserPrefix keeps
     * its earlier value, "" on a fresh instance.
     */
    private JTAPIProviderConfig readJTAPIConfig() {
          JTAPIProviderConfig jtapiProviderConfigObj = null;
          try {
            jtapiProviderConfigObj = JTAPIProviderConfig.getJTAPIProviderConfig();
            // The provider's current user id is kept as the previous prefix for later use by this
            // instance.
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
}
