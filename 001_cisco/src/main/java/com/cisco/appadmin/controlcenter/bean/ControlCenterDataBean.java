package com.cisco.appadmin.controlcenter.bean;

import com.cisco.appadmin.bean.DataBean;
import com.cisco.appadmin.util.AppAdminFile;
import com.cisco.cluster.Node;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 *This java class ControlCenterDataBean contains the datamembers and methods to store and retrieve
 *various types of data used in Control Center user interface.
 */
public class ControlCenterDataBean implements DataBean {

//Datamembers
	private String clusterName;
	/**
	 * Holds the data shown by the Control Center pages. Lists and arrays are stored and returned
	 * as the same references, not copies, so changes by a caller are visible through the bean.
	 */
	private ArrayList clusterNodes;
	private ArrayList services;
	private Node node;
	/**
	 * Stays at -1 until setNodeId is called. A node id explicitly set to -1 cannot be told apart
	 * from one that was never set.
	 */
	private int nodeId = -1;
	private String clusterStatus;
	private String nodeStatus;
	private ArrayList logServices;
	private String serverName;
	private String serviceName;
	private AppAdminFile[] logFileList;
	private String serviceStatus;
	private String logFileString;
	private String serviceDetails;
	private ArrayList clusterFeatures;
	private boolean serviceStatusFlag;
	private String feature;
	private String featureStatus;
	private ArrayList components;
	private String featureDescription;
	private String serviceDescription;

    /**
     * Defaults to false. The getter is isJavaService, not getJavaService.
     */
    private boolean javaService = false;
	/**
	 * Stays at -1 until setValidateSessionCCMUser is called.
	 */
	private int validateSessionCCMUser = -1;
	private String cmFromLDAP = null;
	private String cmFromDatabase = null;
    /**
     * Starts as an empty string rather than null, so string methods can be called on it before
     * setIsCCMValidated runs.
     */
    private String isCCMValidated = "";
    /**
     * Stays at -1 until setLocalNode is called.
     */
    private int localNode = -1; 
    
    private String prefix;
    /**
     * Null until set. A LinkedHashMap keeps insertion order, and
     * ControlCenterUtil.constructStatusReport writes one row per entry in that order.
     */
    private LinkedHashMap activateComponentStatus = null;
    private String parentServiceName = null;
    /**
     * Stays at 0 until setClusterLastFailureTime is called.
     */
    private long clusterLastFailureTime = 0;

    /**
     * Stored in the field prefix, under the accessor name FilePrefix.
     */
    public void setFilePrefix(String filePrefix){
        prefix = filePrefix;
    }
    public String getFilePrefix(){
        return prefix;
    }

	/**getClusterName returns the Cluster Name
	 *@return String clusterName
	 */
	public String getClusterName() {
		return clusterName;
	}

	/**setClusterName sets the Cluster Name
	 *@param String clusterName
	 */
	public void setClusterName(String clusterName) {
		this.clusterName = clusterName;
	}

	/**getClusterNodes returns the all the Cluster Nodes
	 *@return ArrayList clusterNodes
	 */
	public ArrayList getClusterNodes() {
		return clusterNodes;
	}

	/**setClusterNodes sets the cluster Nodes.
	 *@param ArrayList clusterNodes
	 */
	public void setClusterNodes(ArrayList clusterNodes) {
		this.clusterNodes=clusterNodes;
	}

	/**getServices returns the all the Cluster services.
	 *@return ArrayList Services
	 */
	public ArrayList getServices() {
		return services;
	}

	/**setServices sets the all the Cluster services.
	 *@param ArrayList Services
	 */
	public void setServices(ArrayList services) {
		this.services=services;
	}

	/**getNode returns the Node object
	 *@return Node node
	 */
	public Node getNode() {
		return node;
	}

	/**setNode sets the node object
	 *@param Node node
	 */
	public void setNode( Node node) {
		this.node=node;
	}

	/**getClusterStatus returns cluster status
	 *@return String cluster status
	 */
	public String getClusterStatus() {
		return clusterStatus;
	}

	/**setClusterStatus sets the cluster status
	 *@param String cluster status
 	 */
	public void setClusterStatus(String clusterStatus) {
		this.clusterStatus=clusterStatus;
	}

	/**getLogServices returns the Log services
	 *@return ArrayList Log services
 	 */
	public ArrayList getLogServices() {
		return logServices;
	}

	/**setLogServices sets the Log Services.
	 *@param ArrayList  Log services
	 */
	public void setLogServices(ArrayList logServices) {
		this.logServices=logServices;
	}

	/**getServerName returns the ServerName
	 *@return String ServerName
	 */
	public String getServerName(){
		return serverName;
	}

	/**setServerName sets the ServerName
	 *@param String ServerName
	 */
	public void setServerName(String serverName) {
		this.serverName=serverName;
	}

	/**getNodeStatus returns the Node Status
	 *@return String NodeStatus
	 */
	public String getNodeStatus() {
		return nodeStatus;
	}

	/**setNodeStatus sets the nodeStatus
	 *@param String NodeStatus
	 */
	public void setNodeStatus(String nodeStatus) {
		this.nodeStatus=nodeStatus;
	}

	/**getServiceName returns the serviceName
	 *@return String serviceName
	 */
	public String getServiceName(){
		return serviceName;
	}

	/**setServiceName sets the serviceName
	 * @param String ServiceName
	 */
	public void setServiceName(String serviceName) {
		this.serviceName=serviceName;
	}

	/**getLogFileList returns the log file array
	 *@return AppAdminFile[] LogFileList
	 */
	public AppAdminFile[] getLogFileList() {
		// Returns the stored array itself, so changing its elements changes the bean's data.
		return logFileList;
	}

	/**setLogFileList sets the log file array
	 *@param AppAdminFile[] LogFileList
	 */
	public void setLogFileList(AppAdminFile[] logFileList) {
		this.logFileList=logFileList;
	}

	/**getServiceStatus returns the ServiceStatus
	 *@return String ServiceStatus
	 */
	public String getServiceStatus() {
		return serviceStatus;
	}

	/**setServiceStatus sets the ServiceStatus
	 *@param String ServiceStatus
	 */
	public void setServiceStatus(String serviceStatus) {
		this.serviceStatus=serviceStatus;
	}

	/**getLogFileString returns the string of logfiles
	 *@return String LogFileString
	 */
	public String getLogFileString() {
		return logFileString;
	}

	/**setLogFileString setting the  string of logfiles
	 *@param String LogFileString
	 */
	public void setLogFileString(String logFileString) {
		this.logFileString=logFileString;
	}

	/**getServiceDetails returns the service details
	 *@return String ServiceDetails
	 */
	public String getServiceDetails() {
		return serviceDetails;
	}

	/**setServiceDetails sets the service details
	 *@param String ServiceDetails
	 */
	public void setServiceDetails(String serviceDetails) {
		this.serviceDetails=serviceDetails;
	}

	/**getClusterFeatures returns all the cluster features
	 *@return ArrayList ClusterFeatures
	 */
	public ArrayList getClusterFeatures() {
		return clusterFeatures;
	}

	/**setClusterFeatures setting all the cluster features.
	 *@param ArrayList ClusterFeatures
	 */
	public void setClusterFeatures(ArrayList clusterFeatures) {
		this.clusterFeatures=clusterFeatures;
	}

	/**getServiceStatusFlag returns the service Status flag
	 *@return boolean ServiceStatusFlag
	 */
	public boolean getServiceStatusFlag() {
		// Defaults to false until set.
		return serviceStatusFlag;
	}

	/**setServiceStatusFlag sets the Service Status flag
	 *@param boolean ServiceStatusFlag
	 */
	public void setServiceStatusFlag(boolean serviceStatusFlag) {
		this.serviceStatusFlag=serviceStatusFlag;
	}

	/**getFeature returns the Feature Name
	 *@return String Feature
	 */
	public String getFeature() {
		return feature;
	}

	/**setFeature sets the Feature
	 *@param String Feature
	 */
	public void setFeature(String feature) {
		this.feature=feature;
	}

	/**getFeatureStatus returns the Feature status
	 *@return String FeatureStatus
	 */
	public String getFeatureStatus() {
		return featureStatus;
	}

	/**setFeatureStatus sets the Feature status
	 *@param String FeatureStatus
	 */
	public void setFeatureStatus(String featureStatus) {
		this.featureStatus=featureStatus;
	}

	/**getComponents returns the all the Components for one Feature
	 *@return ArrayList Components
	 */
	public ArrayList getComponents() {
		return components;
	}

	/**setComponents sets all the Components of a Feature
	 *@param ArrayList Components
	 */
	public void setComponents(ArrayList components) {
		this.components=components;
	}

	/**getFeatureDescription returns the feature description
	 *@return String featureDescription
	 */
	public String getFeatureDescription() {
		return featureDescription;
	}

	/**setFeatureDescription sets the feature description
	 *@param String FeatureDescription
	 */
	public void setFeatureDescription(String featureDescription) {
		this.featureDescription=featureDescription;
	}

	/**getServiceDescription returns service description
	 *@return String ServiceDescription
	 */
	public String getServiceDescription() {
		return serviceDescription;
	}

	/**setServiceDescription sets the service description
	 *@param String ServiceDescription
	 */
	public void setServiceDescription(String serviceDescription) {
		this.serviceDescription=serviceDescription;
	}
	
	public int getNodeId() {
		return nodeId;
	}
	public void setNodeId(int nodeId) {
		this.nodeId = nodeId;
	}
    public boolean isJavaService() {
        return javaService;
    }
    public int getLocalNode() {
        return localNode;
    }
    public void setLocalNode(int node) {
        localNode=node;
    }
    public void setJavaService(boolean svc) {
        javaService=svc;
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
	// Returns the value telling whether the validation of CCM
	// has already been carried out.
	public String getIsCCMValidated() {
		return isCCMValidated;
	}
	// Sets the value telling whether the CCM user has already been validated.
	public void setIsCCMValidated(String signal) {
		// The value is stored as given; null is accepted and will be returned by
		// getIsCCMValidated.
		isCCMValidated = signal;
	}

     /**
      * Sets value for the activated/de-activated component status.
      * @param componentsStatus
      */
    public void setActivateComponentStatus(LinkedHashMap componentsStatus) {
            activateComponentStatus = componentsStatus;
    }

    /**
     * Obtain the component activation or deactivation state.
     * @return the component status map
     */
     public LinkedHashMap getActivateComponentStatus() {
            return activateComponentStatus;
    	}

   /**
    * Store the parent service name for which the components details are shown
    * @param name The parent service name
    */
    public void setParentServiceName(String name) {
            parentServiceName = name;
    	}

   /*
    * Return the parent service name for which the components details are shown.
    * @return The parent service name.
    */
    public String getParentSericeName() {
        return parentServiceName;
	}

   /**
    * setClusterLastFailureTime
    * Store the current cluster last failure time.
    * @param lastFailureTime
    */
    public void setClusterLastFailureTime(long lastFailureTime) {
        clusterLastFailureTime = lastFailureTime;
	}

   /**
    * getClusterLastFailureTime
    * Returns the last cluster failure time.
    * @return the system time of the last cluster failure time.
    */
	public long getClusterLastFailureTime() {
        return clusterLastFailureTime;
    }
	

}
