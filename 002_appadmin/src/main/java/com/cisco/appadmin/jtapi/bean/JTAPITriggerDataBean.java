/*
 * Holds the state of a trigger configuration page as a serializable bean. It carries the trigger
 * list, the call control and dialog group lists each paired with a display list of names, the
 * selected and available dialog group lists, CCM lookup maps and scalar settings, all read and
 * written through plain accessors. getGroupDisplayName is the one method with logic: it maps a
 * numeric group id back to its display name by walking a group list and its display list side by
 * side, then a second pair of lists. Numeric selections start at sentinel values and the lookup
 * maps start empty, so callers see defaults before any setter runs.
 */
package com.cisco.appadmin.jtapi.bean;

import com.cisco.appadmin.bean.GenericTriggerBean;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.call.CallControlChannel;
import com.cisco.call.CallControlGroupConfig;
import com.cisco.channel.GroupConfig;
import com.cisco.dialog.DialogChannel;
import com.cisco.dialog.DialogGroupConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class JTAPITriggerDataBean extends GenericTriggerBean implements Serializable 
{
	/**
	 * Trigger entries returned through the overridden getTriggerList; null until setTriggerList is
	 * called.
	 */
	private ArrayList triggerList;
	/**
	 * Group config objects whose order matches callControlGroupDisplayList, the pairing
	 * getGroupDisplayName relies on when it reads a name at the same index as a matched id.
	 */
	private ArrayList callControlGroupList;
	private ArrayList callControlGroupDisplayList;
	
	/**
	 * Dialog group configs; index i here is expected to line up with index i of
	 * dialogGroupDisplayList when both are passed to getGroupDisplayName.
	 */
	private ArrayList dialogGroupList;
    private ArrayList selectedDialogGroupList;
    
    //Dialog Groups
    private ArrayList avaiDialogGroupList;
    private ArrayList selectedDGDispList;
    private ArrayList availableDGDispList;
    private ArrayList dialogGroupDisplayList;
    
    
    private ArrayList applicationsList;
    private boolean isCRSEngineEnabled = false;

    /**
     * Starts as an empty string, and validateSessionCCMUser starts as -1; both keep those values
     * until their setters run.
     */
    private String isCCMValidated = "";
    private int validateSessionCCMUser = -1;

    /**
     * Each lookup map starts empty rather than null, so its getter returns a usable map until a
     * setter replaces it; a setter given null makes the getter return null.
     */
    private HashMap devicePoolName = new HashMap();
    private HashMap cssName = new HashMap();
    
    /**
     * Defaults to the literal string default until setRedirectCSS overrides it.
     */
    private String redirectCSS = "default";
    private HashMap mgrlName = new HashMap();
    private HashMap locationNameUUID = new HashMap();
    private HashMap partitionNameUUID = new HashMap();
    private HashMap mohNameSourceId = new HashMap();
    private HashMap callPickUpGroupId = new HashMap();
    private HashMap voiceMailProfile = new HashMap();
    private HashMap aarGroupNameUUID = new HashMap();
    private HashMap presenceGroup = new HashMap();
    private String alertingNameAscii = "";
    private String ctiportList = "";
    private boolean overMediaTerm = false;
    /**
     * Unlike the maps, starts null, so callers of getFailedServers must handle null.
     */
    private ArrayList failedServers = null;
    /**
     * -999 is the starting value for the selected call control group, and the two dialog group
     * fields below use the same starting value.
     */
    private int callControlGroup = -999;
    
    private int primaryDialogGroup = -999;
    private int secondaryDialogGroup = -999;
	
	private String callCGDisplay = null;
    
    private String cmFromDatabase = null;
    private JTAPITriggerCCMDataBean jtapiTriggerCCMDataBean = null;
    /**
     * Starts at -1 until setCampaignID assigns a campaign.
     */
    private int campaignID=-1;
     
    public int getCallControlGroup() {
        return callControlGroup;
    }

    public void setCallControlGroup(int ccg) {
        this.callControlGroup = ccg;
    }

    public String getCallControlGroupDisplay() {
        return callCGDisplay;
    }

    public void setCallControlGroupDisplay(String callCGDisplay) {
        this.callCGDisplay = callCGDisplay;
    }
	
	public boolean getOverMediaTerm() {
        return overMediaTerm;
    }

    public void setOverMediaTerm(boolean overMediaTerm) {
        this.overMediaTerm = overMediaTerm;
    }

	public ArrayList getAvaiDialogGroupList() {
        return avaiDialogGroupList;
    }

    public void setAvaiDialogGroupList(ArrayList avaiDialogGroupList) {
        this.avaiDialogGroupList = avaiDialogGroupList;
    }

    public ArrayList getSelectedDGDispList() {
        return selectedDGDispList;
    }

    public void setSelectedDGDispList(ArrayList selectedDGDispList) {
        this.selectedDGDispList = selectedDGDispList;
    }

    public ArrayList getAvailableDGDispList() {
        return availableDGDispList;
    }

    public void setAvailableDGDispList(ArrayList availableDGDispList) {
        this.availableDGDispList = availableDGDispList;
    }
    
	public ArrayList getSelectedDialogGroupList() {
        return selectedDialogGroupList;
    }

    public void setSelectedDialogGroupList(ArrayList selectedDialogGroupList) {
        this.selectedDialogGroupList = selectedDialogGroupList;
    }
    
	public ArrayList getFailedServers() {
        return failedServers;
    }

    public void setFailedServers(ArrayList failedServers) {
        this.failedServers = failedServers;
    }

    public ArrayList getApplicationsList() {
        return applicationsList;
    }

    public void setApplicationsList(ArrayList applicationsList) {
        this.applicationsList = applicationsList;
    }

    public String getIsCCMValidated() {
        return isCCMValidated;
    }

    public void setIsCCMValidated(String isCCMValidated) {
        this.isCCMValidated = isCCMValidated;
    }

    public int getValidateSessionCCMUser() {
        return validateSessionCCMUser;
    }

    public void setValidateSessionCCMUser(int validateSessionCCMUser) {
        this.validateSessionCCMUser = validateSessionCCMUser;
    }

    public String getCMFromDatabase() {
        return cmFromDatabase;
    }

    public void setCMFromDatabase(String cmFromDatabase) {
        this.cmFromDatabase = cmFromDatabase;
    }
 
    public JTAPITriggerCCMDataBean getJTAPITriggerCCMDataBean() {
        return jtapiTriggerCCMDataBean;
    }

    public void setJTAPITriggerCCMDataBean(JTAPITriggerCCMDataBean jtapiTriggerCCMDataBean){
        this.jtapiTriggerCCMDataBean = jtapiTriggerCCMDataBean;
    }
	
	public int getPrimaryDialogGroup() {
        return primaryDialogGroup;
    }

    public void setPrimaryDialogGroup(int pdg) {
        this.primaryDialogGroup = pdg;
    }
    
	public int getSecondaryDialogGroup() {
        return secondaryDialogGroup;
    }

    public void setSecondaryDialogGroup(int sdg) {
        this.secondaryDialogGroup = sdg;
    }
	
	/**
	 * Overrides the GenericTriggerBean accessor and returns the stored list reference itself, so
	 * changes made by the caller show up in this bean.
	 */
	@Override
	public ArrayList getTriggerList() {
        return triggerList;
    }

    public void setTriggerList(ArrayList triggerList) {
        this.triggerList = triggerList;
    }

    public ArrayList getCallControlGroupList() {
        return callControlGroupList;
    }

    public void setCallControlGroupList(ArrayList ccgList) {
        this.callControlGroupList = ccgList;
    }

    public ArrayList getCallControlGroupDisplayList() {
        return callControlGroupDisplayList;
    }

    public void setCallControlGroupDisplayList(ArrayList ccgList) {
        this.callControlGroupDisplayList = ccgList;
    }
    
    public ArrayList getDialogGroupList() {
        return dialogGroupList;
    }

    public void setDialogGroupList(ArrayList dgList) {
        this.dialogGroupList = dgList;
    }   
    
    public ArrayList getDialogGroupDisplayList() {
        return dialogGroupDisplayList;
    }

    public void setDialogGroupDisplayList(ArrayList dgList) {
        this.dialogGroupDisplayList = dgList;
    }
    
    /**
     * Returns the display name whose index matches the group with id gdid, looking first in list
     * with dispList and then in outlist with dispOutList; returns null when neither pair holds the
     * id. Each pair must be parallel: dispList.get(i) names list.get(i), and dispList needs at
     * least as many entries as list. Example: list ids [3, 7] with dispList [A, B] and gdid 7
     * returns B on the first pass; gdid 9 falls through to the out lists and, if it is absent
     * there too, gives null.
     */
    public String getGroupDisplayName(ArrayList dispList,ArrayList list,int gdid,ArrayList dispOutList,ArrayList outlist){
        String groupDispName=null;
        int i =0;
        ArrayList dispGroupList=dispList;
        ArrayList groupList =list;
        boolean outListsSearched = false;
        /*
         * Search the first pair of display/group lists, then the out
         * lists. If the id is found in neither, return null.
         */
        AppAdminUtil.log("JTAPITriggerDataBean.getGroupDisplayName() - GroupID:" + gdid);
        // Runs at most two passes: the first over the lists passed first, the second over the out
        // lists once the locals are swapped below.
        while (true) {
            // A null group list is skipped without error, so either pair may be null; a null out
            // list simply ends the search with null.
            if (groupList != null) {
                AppAdminUtil.log("JTAPITriggerDataBean.getGroupDisplayName() - In group Disp not null");
                for (i = 0; i < groupList.size(); i++) {
                    // The name is read before the id is compared, so a display list shorter than
                    // its group list throws IndexOutOfBoundsException once i passes its end.
                    groupDispName = (String) (dispGroupList.get(i));
                    int tmpVal2 = 0;
                    @SuppressWarnings("rawtypes")
                    Class configClass = ((GroupConfig) groupList.get(i)).getChannelClass(); 
                    if (configClass.isAssignableFrom(CallControlChannel.class)) {
                        tmpVal2 = ((CallControlGroupConfig) groupList.get(i)).getId();
                    }else if (configClass.isAssignableFrom(DialogChannel.class)) {
                        tmpVal2 = ((DialogGroupConfig) groupList.get(i)).getId();
                    }
                    // An entry whose channel class matches neither branch keeps tmpVal2 at 0, so
                    // it compares as id 0.
                    AppAdminUtil.log("JTAPITriggerDataBean.getGroupDisplayName() - tmpVal2:" + tmpVal2);
                    if (gdid == tmpVal2) {
                        AppAdminUtil.log("JTAPITriggerDataBean.getGroupDisplayName() - GroupDispName:" + groupDispName);
                        return groupDispName;
                    }
                }
            }
            // Reached after a pass finds no match; stopping after the out-list pass is what ends
            // the otherwise unbounded loop.
            if (outListsSearched) {

                // Out lists searched as well without a match, just
                // return null
                break;
            }
            // Swaps the out lists into the search locals so the next pass reuses the same matching
            // code.
            dispGroupList = dispOutList;
            groupList = outlist;
            outListsSearched = true;
        }
        return null;
    }
    
    public boolean getIsCRSEngineEnabled() {
        return isCRSEngineEnabled;
    }

    public void setIsCRSEngineEnabled(boolean isCRSEngineEnabled) {
        this.isCRSEngineEnabled = isCRSEngineEnabled;
    }

    /**
     * Each map getter returns the field's own map, not a copy, so entries the caller adds or
     * removes change this bean's state.
     */
    public HashMap getAllDevicePoolNameUUID() {
        return devicePoolName;
    }

    public void setAllDevicePoolNameUUID(HashMap devicePoolName) {
        this.devicePoolName = devicePoolName;
    }
    
    public HashMap getAllCSSNameUUID() {
        return cssName;
    }

    public void setAllCSSNameUUID(HashMap cssName) {
        this.cssName = cssName;
    }

    public String getRedirectCSS() {
        return redirectCSS;
    }

    public void setRedirectCSS(String redirectCSS) {
        this.redirectCSS = redirectCSS;
    }

    public HashMap getAllLocationNameUUID() {
        return locationNameUUID;
    }

    public void setAllLocationNameUUID(HashMap locationNameUUID) {
        this.locationNameUUID = locationNameUUID;
    }

    public HashMap getAllCallPickupGroupUUID() {
        return callPickUpGroupId;
    }

    public void setAllCallPickupGroupUUID(HashMap callPickUpGroupId) {
        this.callPickUpGroupId = callPickUpGroupId;
    }

    public HashMap getAllPartitionNameUUID() {
        return partitionNameUUID;
    }

    public void setAllPartitionNameUUID(HashMap partitionNameUUID) {
        this.partitionNameUUID = partitionNameUUID;
    }

    public HashMap getVoiceMailProfile() {
        return voiceMailProfile;
    }

    public void setVoiceMailProfile(HashMap voiceMailProfile) {
        this.voiceMailProfile = voiceMailProfile;
    }

    public HashMap getPresenceGroup() {
        return presenceGroup;
    }

    public void setPresenceGroup(HashMap presenceGroup) {
        this.presenceGroup = presenceGroup;
    }

    public String getAlertingNameAscii() {
        return alertingNameAscii;
    }

    public void setAlertingNameAscii(String alertingNameAscii) {
        this.alertingNameAscii = alertingNameAscii;
    }
    
    public int getCampaignID() {
        return campaignID;
    }
    
    public void setCampaignID(int campaignID) {
        this.campaignID = campaignID;
    }

}
