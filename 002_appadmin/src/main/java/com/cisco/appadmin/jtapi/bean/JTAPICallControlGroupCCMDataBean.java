/*
 * Holds the settings of one call control group as a serializable DataBean. Most settings are a
 * pair of strings, a plain one and a Name twin, and sit beside a device pool map, a port count and
 * a set of invalid flags. Callers fill the bean through the long constructor or the setters, and
 * the getters return the stored values unchanged. No method checks, converts or links values, so a
 * pair member, a per-setting flag or the overall invalid_flag changes only when its own setter or
 * the constructor writes it.
 */
package com.cisco.appadmin.jtapi.bean;

import com.cisco.appadmin.bean.DataBean;

import java.io.Serializable;
import java.util.HashMap;

/***
 * JTAPI CallControlGroup Data Bean.
 * 
 * 
 */
public class JTAPICallControlGroupCCMDataBean implements DataBean, Serializable {
	/**
	 * Fixed id for Java serialization; the maps are serialized with the bean, so every key and
	 * value put in them must be serializable too.
	 */
	static final long serialVersionUID = -7618394776596787311L;
	/***************************************************************************
	 * Fields
	 **************************************************************************/
	private HashMap devicePool = new HashMap();
	/**
	 * Raw HashMap, so any key and value types can be stored; the long constructor never sets it,
	 * so it stays an empty map until setExtraDevicePool is called.
	 */
	private HashMap extraDevicePool = new HashMap();

	/**
	 * Each setting from here to callPickUpGroup is a pair; both members start empty and are
	 * written by separate setters, so one can change without the other.
	 */
	private String callingSearchSpace = "";
	private String callingSearchSpaceName = "";

	private String mediaResourceGL = "";
	private String mediaResourceGLName = "";

	private String location = "";
	private String locationName = "";

	private String partition = "";
	private String partitionName = "";

	private String voiceMailProfile = "";
	private String voiceMailProfileName = "";

	private String aarGroup = "";
	private String aarGroupName = "";

	private String userHoldAS = "";
	private String userHoldASName = "";

	private String netWorkHoldAS = "";
	private String netWorkHoldASName = "";

	private String callPickUpGroup = "";
	private String callPickUpGroupName = "";

	private String display = "";
	private String externalPhNumMask = "";

	/**
	 * Neither constructor sets this, so it stays 0 until setNumctiPorts is called.
	 */
	private int numctiPorts;

	/**
	 * Held as text rather than a boolean, so any string may be stored; its accessors spell it
	 * DTMFRequired.
	 */
	private String dtmfRequired = "";
	private String presenceGroup = "";
	private String presenceGroupName = "";
	private String alertingNameAscii = "";

	
	/**
	 * Validation markers, all false in both constructors; display, externalPhNumMask and
	 * numctiPorts have none.
	 */
	private boolean devicePool_invalid_flag = false;
	private boolean css_invalid_flag = false;
	private boolean mediaResourceGL_invalid_flag = false;
	private boolean location_invalid_flag = false;
	private boolean partition_invalid_flag = false;
	private boolean voiceMailProfile_invalid_flag = false;
	private boolean aarGroup_invalid_flag = false;
	private boolean userHoldAS_invalid_flag = false;
	private boolean netWorkHoldAS_invalid_flag = false;
	private boolean callPickUpGroup_invalid_flag = false;
	/**
	 * Exposed as PresenceGroup_invalid_flag through its getter and setter.
	 */
	private boolean prGroup_invalid_flag = false;
	private boolean alName_invalid_flag = false;
	private boolean dtmf_invalid_flag = false;
	/**
	 * Overall flag kept apart from the per-setting flags; setting any of them leaves this one
	 * unchanged.
	 */
	private boolean invalid_flag = false;
	/**
	 * Like numctiPorts, these two strings are not constructor parameters and keep their empty
	 * defaults until their setters run.
	 */
	private String userHoldASSrcId = "";
	private String netWorkHoldASSrcId = "";
	
	/***************************************************************************
	 * Constructors
	 **************************************************************************/
	public JTAPICallControlGroupCCMDataBean() {
		// Leaves every field at its declared default: empty strings, empty maps, 0 and false.
		super();
	}

	/**
	 * Assigns each argument to the field of the same name. The map is stored by reference, so
	 * later changes to the caller's map show through getDevicePool. A null argument replaces the
	 * empty default with null. extraDevicePool, numctiPorts, the invalid flags and the two SrcId
	 * strings are not parameters and keep their defaults.
	 */
	public JTAPICallControlGroupCCMDataBean(HashMap devicePool, String callingSearchSpace, String callingSearchSpaceName, String mediaResourceGL,
	        String mediaResourceGLName, String location, String locationName, String partition, String partitionName, String voiceMailProfile,
	        String voiceMailProfileName, String aarGroup, String aarGroupName, String userHoldAS, String userHoldASName,
	        String netWorkHoldAS, String netWorkHoldASName, String callPickUpGroup, String callPickUpGroupName, String display,
	        String externalPhNumMask, String dtmfRequired, String presenceGroup, String presenceGroupName, String alertingNameAscii) {

		this.devicePool = devicePool;
		this.callingSearchSpace = callingSearchSpace;
		this.callingSearchSpaceName = callingSearchSpaceName;
		this.mediaResourceGL = mediaResourceGL;
		this.mediaResourceGLName = mediaResourceGLName;
		this.location = location;
		this.locationName = locationName;
		this.partition = partition;
		this.partitionName = partitionName;
		this.voiceMailProfile = voiceMailProfile;
		this.voiceMailProfileName = voiceMailProfileName;
		this.aarGroup = aarGroup;
		this.aarGroupName = aarGroupName;
		this.userHoldAS = userHoldAS;
		this.userHoldASName = userHoldASName;
		this.netWorkHoldAS = netWorkHoldAS;
		this.netWorkHoldASName = netWorkHoldASName;
		this.callPickUpGroup = callPickUpGroup;
		this.callPickUpGroupName = callPickUpGroupName;
		this.display = display;
		this.externalPhNumMask = externalPhNumMask;
		this.dtmfRequired = dtmfRequired;
		this.presenceGroup = presenceGroup;
		this.presenceGroupName = presenceGroupName;
		this.alertingNameAscii = alertingNameAscii; 
	}

	public String getPresenceGroup() {
		return presenceGroup;
	}

	/**
	 * Whatever string is passed, null included, replaces the stored value; presenceGroupName is
	 * left as it was.
	 */
	public void setPresenceGroup(String prGroup) {
		this.presenceGroup = prGroup;
	}

	public String getPresenceGroupName() {
		return presenceGroupName;
	}

	public void setPresenceGroupName(String prGroupname) {
		this.presenceGroupName = prGroupname;
	}

	public String getAlertingNameAscii() {
		return alertingNameAscii;
	}

	public void setAlertingNameAscii(String alName) {
		this.alertingNameAscii = alName;
	}

	/**
	 * Because the name starts with two capitals, JavaBeans introspection names this property
	 * DTMFRequired rather than dtmfRequired.
	 */
	public String getDTMFRequired() {
		return dtmfRequired;
	}

	public void setDTMFRequired(String dtmfRequired) {
		this.dtmfRequired = dtmfRequired;
	}

	/**
	 * Returns the stored map itself, so changes the caller makes to it change this bean's device
	 * pool.
	 */
	public HashMap getDevicePool() {
		return devicePool;
	}

	/**
	 * Keeps the given map itself; passing null makes getDevicePool return null.
	 */
	public void setDevicePool(HashMap deviceSelDataModel) {
		this.devicePool = deviceSelDataModel;
	}

	public HashMap getExtraDevicePool() {
		return extraDevicePool;
	}

	/**
	 * Replaces the map held since construction; nothing from the old map is carried over.
	 */
	public void setExtraDevicePool(HashMap extraDeviceModel) {
		this.extraDevicePool = extraDeviceModel;
	}

	public String getCallingSearchSpace() {
		return callingSearchSpace;
	}

	public void setCallingSearchSpace(String callingSearchSpace) {
		this.callingSearchSpace = callingSearchSpace;
	}

	public String getCallingSearchSpaceName() {
		return callingSearchSpaceName;
	}

	public void setCallingSearchSpaceName(String callingSearchSpaceName) {
		this.callingSearchSpaceName = callingSearchSpaceName;
	}

	public String getMediaResourceGL() {
		return mediaResourceGL;
	}

	public void setMediaResourceGL(String mediaResourceGL) {
		this.mediaResourceGL = mediaResourceGL;
	}

	public String getMediaResourceGLName() {
		return mediaResourceGLName;
	}

	/**
	 * Writes mediaResourceGLName despite the parameter's name; the plain mediaResourceGL field is
	 * untouched.
	 */
	public void setMediaResourceGLName(String mediaResourceGL) {
		this.mediaResourceGLName = mediaResourceGL;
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

	/**
	 * Writes partitionName only; partition keeps its value.
	 */
	public void setPartitionName(String partition) {
		this.partitionName = partition;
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

	/**
	 * The accessors spell the group AARGroup, while its invalid flag uses AarGroup.
	 */
	public String getAARGroup() {
		return aarGroup;
	}

	public void setAARGroup(String aar) {
		this.aarGroup = aar;
	}

	public String getAARGroupName() {
		return aarGroupName;
	}

	public void setAARGroupName(String aarGroupName) {
		this.aarGroupName = aarGroupName;
	}

	public String getUserHoldAS() {
		return userHoldAS;
	}

	public void setUserHoldAS(String usersAS) {
		this.userHoldAS = usersAS;
	}

	public String getUserHoldASName() {
		return userHoldASName;
	}

	/**
	 * Writes only the Name field; userHoldAS and userHoldASSrcId are set through their own
	 * methods.
	 */
	public void setUserHoldASName(String usersAS) {
		this.userHoldASName = usersAS;
	}

	public String getNetWorkHoldAS() {
		return netWorkHoldAS;
	}

	public void setNetWorkHoldAS(String networksAS) {
		this.netWorkHoldAS = networksAS;
	}

	public String getNetWorkHoldASName() {
		return netWorkHoldASName;
	}

	/**
	 * Writes netWorkHoldASName only; netWorkHoldAS is left as it was.
	 */
	public void setNetWorkHoldASName(String networksAS) {
		this.netWorkHoldASName = networksAS;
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

	/**
	 * Writes callPickUpGroupName only; the plain callPickUpGroup field keeps its value.
	 */
	public void setCallPickUpGroupName(String callPickUpGroup) {
		this.callPickUpGroupName = callPickUpGroup;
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

	public int getNumctiPorts() {
		return numctiPorts;
	}

	/**
	 * Any int is accepted, including zero and negatives.
	 */
	public void setNumctiPorts(int numcti) {
		this.numctiPorts = numcti;
	}

	/**
	 * The flag readers use a get prefix on a boolean rather than is, so the flag is read through
	 * this getter.
	 */
	public boolean getDevicePool_invalid_flag() {
		return devicePool_invalid_flag;
	}

	public void setDevicePool_invalid_flag(boolean flag) {
		this.devicePool_invalid_flag = flag;
	}

	public boolean getCss_invalid_flag() {
		return css_invalid_flag;
	}

	public void setCss_invalid_flag(boolean flag) {
		this.css_invalid_flag = flag;
	}

	public boolean getMediaResourceGL_invalid_flag() {
		return mediaResourceGL_invalid_flag;
	}

	public void setMediaResourceGL_invalid_flag(boolean flag) {
		this.mediaResourceGL_invalid_flag = flag;
	}

	public boolean getLocation_invalid_flag() {
		return location_invalid_flag;
	}

	public void setLocation_invalid_flag(boolean flag) {
		this.location_invalid_flag = flag;
	}

	public boolean getAarGroup_invalid_flag() {
		return aarGroup_invalid_flag;
	}

	public void setAarGroup_invalid_flag(boolean flag) {
		this.aarGroup_invalid_flag = flag;
	}

	public boolean getPartition_invalid_flag() {
		return partition_invalid_flag;
	}

	public void setPartition_invalid_flag(boolean flag) {
		this.partition_invalid_flag = flag;
	}

	public boolean getVoiceMailProfile_invalid_flag() {
		return voiceMailProfile_invalid_flag;
	}

	public void setVoiceMailProfile_invalid_flag(boolean flag) {
		this.voiceMailProfile_invalid_flag = flag;
	}

	public boolean getUserHoldAS_invalid_flag() {
		return userHoldAS_invalid_flag;
	}

	public void setUserHoldAS_invalid_flag(boolean flag) {
		this.userHoldAS_invalid_flag = flag;
	}

	public boolean getNetWorkHoldAS_invalid_flag() {
		return netWorkHoldAS_invalid_flag;
	}

	public void setNetWorkHoldAS_invalid_flag(boolean flag) {
		this.netWorkHoldAS_invalid_flag = flag;
	}

	public boolean getCallPickUpGroup_invalid_flag() {
		return callPickUpGroup_invalid_flag;
	}

	public void setCallPickUpGroup_invalid_flag(boolean flag) {
		this.callPickUpGroup_invalid_flag = flag;
	}

	/**
	 * Returns prGroup_invalid_flag; the presence group value itself is not looked at.
	 */
	public boolean getPresenceGroup_invalid_flag() {
		return prGroup_invalid_flag;
	}

	public void setPresenceGroup_invalid_flag(boolean flag) {
		this.prGroup_invalid_flag = flag;
	}

	public boolean getAlName_invalid_flag() {
		return alName_invalid_flag;
	}

	public void setAlName_invalid_flag(boolean flag) {
		this.alName_invalid_flag = flag;
	}

	/**
	 * Reader with no get or is prefix; it pairs with setdtmf_invalid_flag below.
	 */
	public boolean dtmf_invalid_flag() {
		return dtmf_invalid_flag;
	}

	public void setdtmf_invalid_flag(boolean flag) {
		this.dtmf_invalid_flag = flag;
	}
	
	public String getUserHoldASSrcId() {
		return userHoldASSrcId;
	}

	/**
	 * Stores the string as given; nothing links it to userHoldAS or checks it against that value.
	 */
	public void setUserHoldASSrcId(String flagsrnId) {
		this.userHoldASSrcId = flagsrnId;
	}

	public String getNetWorkHoldASSrcId() {
		return netWorkHoldASSrcId;
	}

	/**
	 * Stored separately from netWorkHoldAS; setting one never changes the other.
	 */
	public void setNetWorkHoldASSrcId(String flagsrnId) {
		this.netWorkHoldASSrcId = flagsrnId;
	}

	/**
	 * @return the invalid_flag
	 */
	public boolean getinvalid_flag() {
		// Returns only what setinvalid_flag last stored, false if it was never called; it is not
		// worked out from the per-setting flags.
		return invalid_flag;
	}

	/**
	 * @param flag the invalid_flag to set
	 */
	public void setinvalid_flag(boolean flag) {
		// Changes only the overall flag; each per-setting flag keeps its own value.
		this.invalid_flag = flag;
	}
	
}
