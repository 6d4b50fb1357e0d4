/*
 * Stores one trigger's line and device settings as strings, mostly in pairs of a value field and a
 * matching Name field such as devicePool/devicePoolName or partition/partitionName, plus a group
 * of boolean invalid flags. Each string and each flag is set independently: no method keeps a pair
 * in step or derives invalid_flag from the per-field flags. Instances are built either empty or
 * through the 24-argument constructor. Either way, lineUUID and rpUUID stay null and every flag
 * stays false until their setters run.
 */
package com.cisco.appadmin.jtapi.bean;

import com.cisco.appadmin.bean.DataBean;

import java.io.Serializable;

/**
 * Class that contains the CallManager line and device attributes of a trigger.
 */

public class JTAPITriggerCCMDataBean implements DataBean, Serializable {
    /**
     * Java serialization compares this id with the one in the stream, so changing it makes
     * instances serialized under the old id fail to deserialize with InvalidClassException.
     */
    static final long serialVersionUID = -6519202714923377554L;

    /**
     * Most string fields start as "" so a default-built bean returns non-null values, but the full
     * constructor and the setters store whatever they are given, null included.
     */
    private String deviceName = "";

    private String directoryNumber = "";

    private String description = "";

    /**
     * devicePool and devicePoolName form one of several value/Name pairs; each half has its own
     * setter, and changing one leaves the other as it was.
     */
    private String devicePool = "";

    private String devicePoolName = "";

    private String callingSearchSpace = "";

    private String callingSearchSpaceName = "";

    private String location = "";

    private String locationName = "";

    private String partition = "";

    private String partitionName = "";

    private String voiceMailProfile = "";

    private String voiceMailProfileName = "";

    private String callPickUpGroup = "";

    private String callPickUpGroupName = "";

    /**
     * display, externalPhNumMask and the forward-busy strings are stored as given; the bean does
     * no format checking on them.
     */
    private String display = "";

    private String externalPhNumMask = "";

    /**
     * Held as a String rather than a boolean, so any text passed to setForwardBusyVM is kept
     * unchanged.
     */
    private String forwardBusyVM = "";

    private String forwardBusyDestination = "";

    private String forwardBusyCSS = "";

    private String forwardBusyCSSName = "";

    /**
     * lineUUID and rpUUID have no initializer and are not constructor parameters, so they read
     * null until setLineUUID or setRPUUID runs.
     */
    private String lineUUID;

    private String rpUUID;

    private String presenceGroup = "";

    private String presenceGroupName = "";

    /**
     * Unlike most strings here, alertingNameAscii has no initializer, so it is null on a bean
     * built with the no-argument constructor.
     */
    private String alertingNameAscii;

    /**
     * Every invalid flag starts false and changes only through its own setter.
     */
    private boolean devicePool_invalid_flag = false;

    private boolean css_invalid_flag = false;

    private boolean forwardcss_invalid_flag = false;

    private boolean location_invalid_flag = false;

    private boolean partition_invalid_flag = false;

    private boolean voiceMailProfile_invalid_flag = false;

    private boolean callPickUpGroup_invalid_flag = false;

    /**
     * Exposed as getPresenceGroup_invalid_flag and setPresenceGroup_invalid_flag, not under the
     * field name.
     */
    private boolean prGroup_invalid_flag = false;

    private boolean alName_invalid_flag = false;

    /**
     * Separate from the per-field flags: setting, say, the partition flag to true leaves
     * invalid_flag false until setinvalid_flag(true) is called, so an overall result must be set
     * explicitly.
     */
    private boolean invalid_flag = false;

    /**
     * Default constructor
     */
    public JTAPITriggerCCMDataBean() {

    }

    /**
     * Parameter order differs from field order: dirNum comes before deviceName, and the four
     * forward-busy values come before alertingNameAscii and the presence group pair. Because all
     * 24 parameters are Strings, the compiler cannot catch two swapped arguments. Each argument is
     * assigned directly, so a null argument replaces the "" default.
     */
    public JTAPITriggerCCMDataBean(String dirNum, String deviceName, String description, String devicePool,
            String devicePoolName, String callingSearchSpace, String callingSearchSpaceName, String location,
            String locationName, String partition, String partitionName, String voiceMailProfile,
            String voiceMailProfileName, String callPickUpGroup, String callPickUpGroupName, String display,
            String externalPhNumMask, String fbVM, String fbD, String fbCSS, String forwardBusyCSSName,
            String alertingNameAscii, String presenceGroup, String presenceGroupName) {
        this.directoryNumber = dirNum;
        this.deviceName = deviceName;
        this.description = description;
        this.devicePool = devicePool;
        this.devicePoolName = devicePoolName;
        this.callingSearchSpace = callingSearchSpace;
        this.callingSearchSpaceName = callingSearchSpaceName;
        this.location = location;
        this.locationName = locationName;
        this.partition = partition;
        this.partitionName = partitionName;
        this.voiceMailProfile = voiceMailProfile;
        this.voiceMailProfileName = voiceMailProfileName;
        this.callPickUpGroup = callPickUpGroup;
        this.callPickUpGroupName = callPickUpGroupName;
        this.display = display;
        this.externalPhNumMask = externalPhNumMask;
        this.forwardBusyVM = fbVM;
        this.forwardBusyDestination = fbD;
        this.forwardBusyCSS = fbCSS;
        this.forwardBusyCSSName = forwardBusyCSSName;
        // alertingNameAscii is set here, but on the no-argument path it stays null.
        this.alertingNameAscii = alertingNameAscii;
        this.presenceGroup = presenceGroup;
        this.presenceGroupName = presenceGroupName;
    }

    public String getDirectoryNumber() {
        return directoryNumber;
    }

    public void setDirectoryNumber(String dirNum) {
        this.directoryNumber = dirNum;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDevicePool() {
        return devicePool;
    }

    public void setDevicePool(String devicePool) {
        this.devicePool = devicePool;
    }

    /**
     * Returns only what was last stored here; setDevicePool does not update it.
     */
    public String getDevicePoolName() {
        return devicePoolName;
    }

    public void setDevicePoolName(String devicePoolName) {
        this.devicePoolName = devicePoolName;
    }

    public String getCallingSearchSpace() {
        return callingSearchSpace;
    }

    public void setCallingSearchSpace(String callingSearchSpace) {
        this.callingSearchSpace = callingSearchSpace;
    }

    /**
     * Paired with callingSearchSpace by name only; each is read and written on its own.
     */
    public String getCallingSearchSpaceName() {
        return callingSearchSpaceName;
    }

    public void setCallingSearchSpaceName(String callingSearchSpaceName) {
        this.callingSearchSpaceName = callingSearchSpaceName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getPartition() {
        return partition;
    }

    public void setPartition(String partition) {
        this.partition = partition;
    }

    public String getPartitionName() {
        return partitionName;
    }

    public void setPartitionName(String partitionName) {
        this.partitionName = partitionName;
    }

    public String getVoiceMailProfile() {
        return voiceMailProfile;
    }

    public void setVoiceMailProfile(String voiceMailProfile) {
        this.voiceMailProfile = voiceMailProfile;
    }

    public String getVoiceMailProfileName() {
        return voiceMailProfileName;
    }

    public void setVoiceMailProfileName(String voiceMailProfileName) {
        this.voiceMailProfileName = voiceMailProfileName;
    }

    public String getCallPickUpGroup() {
        return callPickUpGroup;
    }

    public void setCallPickUpGroup(String callPickUpGroup) {
        this.callPickUpGroup = callPickUpGroup;
    }

    public String getCallPickUpGroupName() {
        return callPickUpGroupName;
    }

    public void setCallPickUpGroupName(String callPickUpGroupName) {
        this.callPickUpGroupName = callPickUpGroupName;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getExternalPhNumMask() {
        return externalPhNumMask;
    }

    public void setExternalPhNumMask(String externalPhNumMask) {
        this.externalPhNumMask = externalPhNumMask;
    }

    public String getForwardBusyVM() {
        return forwardBusyVM;
    }

    public void setForwardBusyVM(String fbVM) {
        this.forwardBusyVM = fbVM;
    }

    public String getForwardBusyDestination() {
        return forwardBusyDestination;
    }

    public void setForwardBusyDestination(String fbD) {
        this.forwardBusyDestination = fbD;
    }

    public String getForwardBusyCSS() {
        return forwardBusyCSS;
    }

    public void setForwardBusyCSS(String fbCSS) {
        this.forwardBusyCSS = fbCSS;
    }

    /**
     * Stored apart from forwardBusyCSS, so the two can disagree if only one is updated.
     */
    public String getForwardBusyCSSName() {
        return forwardBusyCSSName;
    }

    public void setForwardBusyCSSName(String fbCSSName) {
        this.forwardBusyCSSName = fbCSSName;
    }

    /**
     * Gets the UUID of the selected line.
     * 
     * @return Selected line UUID
     */
    public String getLineUUID() {
        // Null until setLineUUID runs, because neither constructor sets this field.
        return this.lineUUID;
    }

    /**
     * Sets the UUID for the selected line.
     * 
     * @param line
     */
    public void setLineUUID(String line) {
        lineUUID = line;
    }

    /**
     * Gets the UUID of the selected routepartition.
     * 
     * @return Selected routepartition UUID
     */
    public String getRPUUID() {
        // Null until setRPUUID runs, for the same reason as getLineUUID.
        return this.rpUUID;
    }

    /**
     * Sets the UUID for the selected routepartition.
     * 
     * @param rp
     */
    public void setRPUUID(String rp) {
        rpUUID = rp;
    }

    /**
     * @return Returns the devicePool_invalid_flag.
     */
    public boolean getDevicePool_invalid_flag() {
        // Reports only what the last setDevicePool_invalid_flag call stored; it is not computed
        // from devicePool or devicePoolName.
        return devicePool_invalid_flag;
    }

    /**
     * @param devicePool_invalid_flag
     *            The devicePool_invalid_flag to set.
     */
    public void setDevicePool_invalid_flag(boolean devicePool_invalid_flag) {
        this.devicePool_invalid_flag = devicePool_invalid_flag;
    }

    /**
     * @return Returns the css_invalid_flag.
     */
    public boolean getCss_invalid_flag()
    {
        return css_invalid_flag;
    }

    /**
     * @param css_invalid_flag
     *            The css_invalid_flag to set.
     */
    public void setCss_invalid_flag(boolean css_invalid_flag)
    {
        this.css_invalid_flag = css_invalid_flag;
    }
    
    /**
     * @return Returns the forwardcss_invalid_flag.
     */
    public boolean getForwardcss_invalid_flag()
    {
        return forwardcss_invalid_flag;
    }

    /**
     * @param forwardcss_invalid_flag
     *            The forwardcss_invalid_flag to set.
     */
    public void setForwardcss_invalid_flag(boolean forwardcss_invalid_flag)
    {
        this.forwardcss_invalid_flag = forwardcss_invalid_flag;
    }

    /**
     * @return Returns the partition_invalid_flag.
     */
    public boolean getPartition_invalid_flag() {
        return partition_invalid_flag;
    }

    /**
     * @param partition_invalid_flag
     *            The partition_invalid_flag to set.
     */
    public void setPartition_invalid_flag(boolean partition_invalid_flag) {
        this.partition_invalid_flag = partition_invalid_flag;
    }

    /**
     * @return Returns the voiceMailProfile_invalid_flag.
     */
    public boolean getVoiceMailProfile_invalid_flag() {
        return voiceMailProfile_invalid_flag;
    }

    /**
     * @param voiceMailProfile_invalid_flag
     *            The voiceMailProfile_invalid_flag to set.
     */
    public void setVoiceMailProfile_invalid_flag(boolean voiceMailProfile_invalid_flag) {
        this.voiceMailProfile_invalid_flag = voiceMailProfile_invalid_flag;
    }

    /**
     * @return Returns the callPickUpGroup_invalid_flag.
     */
    public boolean getCallPickUpGroup_invalid_flag() {
        return callPickUpGroup_invalid_flag;
    }

    /**
     * @param callPickUpGroup_invalid_flag
     *            The callPickUpGroup_invalid_flag to set.
     */
    public void setCallPickUpGroup_invalid_flag(boolean callPickUpGroup_invalid_flag) {
        this.callPickUpGroup_invalid_flag = callPickUpGroup_invalid_flag;
    }

    /**
     * @return Returns the location_invalid_flag.
     */
    public boolean getLocation_invalid_flag() {
        return location_invalid_flag;
    }

    /**
     * @param location_invalid_flag
     *            The location_invalid_flag to set.
     */
    public void setLocation_invalid_flag(boolean location_invalid_flag) {
        this.location_invalid_flag = location_invalid_flag;
    }

    /**
     * @return Returns the invalid_flag.
     */
    public boolean getinvalid_flag() {
        // Uses a lowercase name after "get", unlike the other flag accessors.
        return invalid_flag;
    }

    /**
     * @param invalid_flag
     *            The invalid_flag to set.
     */
    public void setinvalid_flag(boolean invalid_flag) {
        this.invalid_flag = invalid_flag;
    }

    /**
     * @param pg
     */
    public void setPresenceGroup(String pg) {
        this.presenceGroup = pg;
    }

    public String getPresenceGroup() {
        return this.presenceGroup;
    }

    /**
     * @param pgn
     */
    public void setPresenceGroupName(String pgn) {
        this.presenceGroupName = pgn;
    }

    /**
     * @return Returns the presenceGroupName.
     */
    public String getPresenceGroupName() {
        return this.presenceGroupName;
    }

    /**
     * Gets Alerting Name ASCII
     * 
     * @return String
     */
    public String getAlertingNameAscii() {
        // May return null, both on a default-built bean and when the full constructor received
        // null.
        return this.alertingNameAscii;
    }

    // sets the alerting name
    /**
     * @param alertingNameAscii
     */
    public void setAlertingNameAscii(String alertingNameAscii) {
        this.alertingNameAscii = alertingNameAscii;
    }

    /**
     * Retrieves the prgroup invalid flag
     * 
     * @return boolean
     */
    public boolean getPresenceGroup_invalid_flag() {
        // Reads prGroup_invalid_flag; false unless setPresenceGroup_invalid_flag(true) was called.
        return this.prGroup_invalid_flag;
    }

    /**
     * Sets the prgroup invalid flag
     * 
     * @param flag
     */
    public void setPresenceGroup_invalid_flag(boolean flag) {
        this.prGroup_invalid_flag = flag;
    }

    /**
     * Gets the alName invalid flag
     * 
     * @return boolean
     */
    public boolean getAlName_invalid_flag() {
        // Reads alName_invalid_flag, which is set only through setAlName_invalid_flag and is
        // independent of alertingNameAscii's value.
        return this.alName_invalid_flag;
    }

    /**
     * Sets the alName invalid flag
     * 
     * @param flag
     */
    public void setAlName_invalid_flag(boolean flag) {
        this.alName_invalid_flag = flag;
    }
}
