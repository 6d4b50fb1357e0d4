/*
 * Carries the settings of one call control group as a mutable bean, including port counts,
 * directory-number and device-name parts, node selection, validation results and a set of lookup
 * maps. Every member is a plain field behind a getter and setter. No method reads one field to
 * compute another, so callers must keep related values in step, such as numIVRPorts and
 * numOutboundIVRPorts, or isOutboundCCG and isOutbound. Getters return the stored list or map
 * objects themselves, so changing a returned collection changes the bean's state.
 */
package com.cisco.appadmin.jtapi.bean;

import com.cisco.appadmin.bean.DataBean;
import com.cisco.channel.GroupConfig;
import com.cisco.cluster.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class JTAPICallControlGroupDataBean implements DataBean, Serializable {

    /**
     * Stays null until setGroupList runs, unlike the lookup maps below, which start empty, so a
     * caller reading getGroupList first must handle null.
     */
    private ArrayList groupList  = null;
    /**
     * Each lookup map is created empty so its getter returns a usable map before any setter runs;
     * the matching setter replaces the whole map instead of merging, and passing null makes the
     * getter return null.
     */
    private HashMap devicePoolName = new HashMap();
    private HashMap cssName = new HashMap();
    private HashMap mgrlName = new HashMap();
    private HashMap locationNameUUID = new HashMap();
    private HashMap partitionNameUUID = new HashMap();

    //Holding all the Music On Hold Audio Source ID and Audio Source Name
    private HashMap mohNameSourceId = new HashMap();

    /**
     * Exposed as getAllCallPickupGroupUUID/setAllCallPickupGroupUUID, not under the field name.
     */
    private HashMap callPickUpGroupId = new HashMap();

    private HashMap voiceMailProfileNameUUID = new HashMap(); 
    private HashMap aarGroupNameUUID = new HashMap();
    private HashMap presenceGroup = new HashMap();
    /**
     * Kept as a String, not a boolean; it reads "" until setIsCCMValidated stores something else.
     */
    private String isCCMValidated      = "";
    /**
     * -1 is the value before setValidateSessionCCMUser is called.
     */
    private int    validateSessionCCMUser = -1;
    private ArrayList failedServers = null;
    private String cmFromDatabase = null;
    /**
     * -1 until setGroupID runs, so a caller can tell an unset id from a real one only if real ids
     * are never -1.
     */
    private int  groupID = -1;
    private String description = null;
    private JTAPICallControlGroupCCMDataBean jtapiCallControlGroupCCMDataBean = null;
    private GroupConfig groupData = null;
    private String startingDirectoryNumber = "";
    private String deviceNamePrefix;
    private String dirNoPrefix;
    private String dirNoSuffix;
    /**
     * Defaults to 0, while numOutboundIVRPorts defaults to -1, so an outbound count that was never
     * set can be told apart from one explicitly set to 0.
     */
    private int numIVRPorts = 0;
    /**
     * isOutboundCCG and isOutbound are two separate fields with separate accessors; setting one
     * leaves the other unchanged.
     */
    private boolean isOutboundCCG = false;
    private int numOutboundIVRPorts = -1;
    /**
     * nodeId and selectedNodeId are independent ints that both start at -1; neither setter touches
     * the other.
     */
    private int nodeId = -1;
    /**
     * Default text returned by getRedirectCSS until setRedirectCSS replaces it.
     */
    private String redirectCSS = "redirecting.party";
    private HashMap extraDevicePools = new HashMap();
    private String extendedStartingDirectoryNumber = "";
    private int newCtiPorts = 0;
    /**
     * Held as the text "true", not a boolean, so setDTMFRequired takes and stores any string as
     * given.
     */
    private String dtmfRequired = "true";
    /**
     * The port list is held as one String; the bean does no splitting or parsing of it.
     */
    private String ctiportList = "";
    private boolean isNodeSpecific = false;
    private int selectedNodeId = -1;
    /**
     * clusterNodes, completePortGroup and noPortsNodesList all stay null until their setters run.
     */
    private ArrayList<Node> clusterNodes = null;
    /**
     * Keyed by GroupConfig objects, so lookups depend on how GroupConfig defines equals and
     * hashCode.
     */
    private HashMap<GroupConfig, Boolean> completePortGroup = null;
    private String noPortsNodesList = null;
    /**
     * Starts true, unlike the other boolean fields, which start false.
     */
    private boolean isEqualNodeSpecificPorts = true ;
    private boolean isOutbound = false;

    public int getNumIVRPorts() {
        return this.numIVRPorts;
    }

    public void setNumIVRPorts(int port) {
        this.numIVRPorts = port;
    }

    public int getNumOutboundIVRPorts() {
        return this.numOutboundIVRPorts;
    }

    public void setNumOutboundIVRPorts(int numPorts) {
        this.numOutboundIVRPorts = numPorts;
    }

    /**
     * Reads isOutboundCCG under the name getOutboundCCG, while isOutbound below uses an
     * is-prefixed getter.
     */
    public boolean getOutboundCCG() {
        return this.isOutboundCCG;
    }

    public void setOutboundCCG(boolean flag) {
        this.isOutboundCCG = flag;
    }

    public ArrayList getGroupList() {
        return this.groupList;
    }

    public void setGroupList(ArrayList groupList) {
        this.groupList = groupList;
    }

    public String getIsCCMValidated() {
        return isCCMValidated;
    }

    public void setIsCCMValidated(String flag) {
        this.isCCMValidated = flag;
    }

    public int getValidateSessionCCMUser() {
        return validateSessionCCMUser;
    }

    public void setValidateSessionCCMUser(int attribute) {
        this.validateSessionCCMUser = attribute;
    }

    public ArrayList getFailedServers() {
        return this.failedServers;
    }

    public void setFailedServers(ArrayList list) {
        this.failedServers = list;
    }

    public String getCMFromDatabase() {
        return cmFromDatabase;
    }

    public void setCMFromDatabase(String cm) {
        this.cmFromDatabase = cm;
    }

    public int getGroupID() {
        return groupID;
    }

    public void setGroupID(int ID) {
        this.groupID = ID;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public JTAPICallControlGroupCCMDataBean getJTAPICallControlGroupCCMDataBean() {
        return jtapiCallControlGroupCCMDataBean;
    }

    public void setJTAPICallControlGroupCCMDataBean(JTAPICallControlGroupCCMDataBean bean) {
        this.jtapiCallControlGroupCCMDataBean = bean;
    }

    public void setGroupData(GroupConfig groupConfig) {
        this.groupData = groupConfig;
    }

    public GroupConfig getGroupData() {
        return this.groupData;
    }

    public String getDeviceNamePrefix() {
        return this.deviceNamePrefix;
    }

    public void setDeviceNamePrefix(String devicePrefix) {
        this.deviceNamePrefix = devicePrefix;
    }

    public String getDirNoPrefix() {
        return this.dirNoPrefix;
    }

    public void setDirNoPrefix(String prefix) {
        this.dirNoPrefix = prefix;
    }


    public String getDirNoSuffix() {
        return this.dirNoSuffix;
    }

    public void setDirNoSuffix(String suffix) {
        this.dirNoSuffix = suffix;
    }

    public String getStartingDirectoryNumber() {
        return this.startingDirectoryNumber;
    }

    public void setStartingDirectoryNumber(String number) {
        this.startingDirectoryNumber = number;
    }

    /**
     * Starts as an empty map; setExtraDevicePools swaps in the caller's map object, so later
     * changes the caller makes to that map show through this getter.
     */
    public HashMap getExtraDevicePools() {
        return this.extraDevicePools;
    }

    public void setExtraDevicePools(HashMap list) {
        this.extraDevicePools = list;
    }

    public String getExtendedStartingDirectoryNumber() {
        return this.extendedStartingDirectoryNumber;
    }

    public void setExtendedStartingDirectoryNumber(String number) {
        this.extendedStartingDirectoryNumber = number;
    }

    public int getNewCtiPorts() {
        return newCtiPorts;
    }

    public void setNewCtiPorts(int newPorts) {
        this.newCtiPorts = newPorts;
    } 
  
    public int getNodeId() {
        return this.nodeId;
    }

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    public String getRedirectCSS() {
        return redirectCSS;
    }

    public void setRedirectCSS(String redirectCSS) {
        this.redirectCSS = redirectCSS;
    }

    /**
     * Returns the devicePoolName field; the accessor name and field name differ, as for cssName
     * and mgrlName below.
     */
    public HashMap getAllDevicePoolNameUUID() {
        return devicePoolName;
    } 

    public void setAllDevicePoolNameUUID(HashMap map) {
        this.devicePoolName = map;
    }

    public HashMap getAllCSSNameUUID() {
        return cssName;
    }

    public void setAllCSSNameUUID(HashMap map) {
        this.cssName = map;
    }

    public HashMap getAllMGRLNameUUID() {
        return mgrlName;
    }

    public void setAllMGRLNameUUID(HashMap map) {
        this.mgrlName = map;
    } 
 
    public HashMap getAllLocationNameUUID() {
        return locationNameUUID;
    }
  
    public void setAllLocationNameUUID(HashMap map) {
        this.locationNameUUID = map;
    }

    public HashMap getAllPartitionNameUUID() {
        return partitionNameUUID;
    }

    public void setAllPartitionNameUUID(HashMap map) {
        this.partitionNameUUID = map;
    }

    public HashMap getAllCallPickupGroupUUID() {
        return callPickUpGroupId;
    }
 
    public void setAllCallPickupGroupUUID(HashMap map) {
        this.callPickUpGroupId = map;
    }

    /**
     * Returns the mohNameSourceId field under the accessor name getMOHAS.
     */
    public HashMap getMOHAS() {
        return mohNameSourceId;
    }

    public void setMOHAS(HashMap map) {
        this.mohNameSourceId = map;
    }

    public HashMap getVoiceMailProfile() {
        return voiceMailProfileNameUUID;
    }

    public void setVoiceMailProfile(HashMap map) {
        this.voiceMailProfileNameUUID = map;
    } 

    public HashMap getAARGroupNameUUID() {
        return aarGroupNameUUID;
    } 

    public void setAARGroupNameUUID(HashMap map) {
        this.aarGroupNameUUID = map;
    }

    public HashMap getPresenceGroup() {
        return presenceGroup;
    }

    public void setPresenceGroup(HashMap map) {
        this.presenceGroup = map;
    } 

    public String getDTMFRequired() {
        return dtmfRequired;
    }

    public void setDTMFRequired(String flag) {
        this.dtmfRequired = flag;
    } 
    
    public String getCtiPortList()
    {
    	return ctiportList;
    }
    
    public void setCtiPortList(String portlist)
    {
    	this.ctiportList=portlist;
    }
    
    /**
     * Together with setNodeSpecific, exposes isNodeSpecific as the boolean property nodeSpecific.
     */
    public boolean isNodeSpecific() {
    	return isNodeSpecific ;
    }

    public void setNodeSpecific(boolean b) {
    	isNodeSpecific = b;
    }
    
    public ArrayList<Node> getClusterNodes() {
		return clusterNodes;
	}

	public void setClusterNodes(ArrayList<Node> clusterNodes) {
		this.clusterNodes = clusterNodes;
	}

	public int getSelectedNodeId() {
		return selectedNodeId;
	}

	public void setSelectedNodeId(int selectedNodeId) {
		this.selectedNodeId = selectedNodeId;
	}

	public HashMap<GroupConfig, Boolean> getCompletePortGroup() {
		return completePortGroup;
	}

	public void setCompletePortGroup(HashMap<GroupConfig, Boolean> completePortGroup) {
		this.completePortGroup = completePortGroup;
	}

	public String getNoPortsNodesList() {
		return noPortsNodesList;
	}

	public void setNoPortsNodesList(String noPortsNodesList) {
		this.noPortsNodesList = noPortsNodesList;
	}

	/**
	 * Returns true unless setEqualNodeSpecificPorts(false) has been called, matching the field's
	 * default.
	 */
	public boolean isEqualNodeSpecificPorts() {
		return isEqualNodeSpecificPorts;
	}

	public void setEqualNodeSpecificPorts(boolean b) {
		isEqualNodeSpecificPorts = b;
	}
	
	public boolean isOutbound()
	{
		return this.isOutbound;
	}
	
	public void setOutbound(boolean isOutbound)
	{
		this.isOutbound = isOutbound;
	}
}
