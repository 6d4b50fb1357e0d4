package com.cisco.appadmin.server.bean;

import com.cisco.appadmin.bean.DataBean;
import com.cisco.cluster.Node;

import java.util.ArrayList;

/**
 * This is the Presentation Bean used to hold all data displayed in the JSP.
 */

public class ServerConfigDataBean implements DataBean {
    /**
     * A fresh bean counts as a new record until setNewRecord(false) is called.
     */
    private boolean newRecord = true;

    /**
     * Null, like the status and name lists, until a setter supplies one; callers must check before
     * iterating.
     */
    private ArrayList serverIDList = null;

    /**
     * Text fields start as empty strings so the page reads blank, not null, until set; a setter
     * can still store null.
     */
    private String computerName = "";

    private String macAddress = "";

    private String description = "";

    private ArrayList serverStatusList;

    private ArrayList serverNameList;

    /**
     * Read and written through getID and setID; null until set.
     */
    private String nodeID;

    private Node node;

    private boolean addToCluster = true;

    private boolean deploymentType = true;

    private String publisherNode = "";

    private boolean isPublisherNode = true;

    private boolean isDeleteSuccessful = false;

    /**
     * Null until set, unlike the other text fields.
     */
    private String setupType = null;

    /**
     * Defaults to installed, as do addToCluster, deploymentType and isPublisherNode, until a
     * setter says otherwise.
     */
    private boolean isHALicenseInstalled = true;

    // -1 until the flag has been set
    private int validateSessionCCMUser = -1;

    // IPv6 name of the node
    private String ipv6Name = "";

    /**
     * @return Returns the setupType.
     * @uml.property name="setupType"
     */
    public String getSetupType() {
        return setupType;
    }

    /**
     * @param setupType
     *            The setupType to set.
     * @uml.property name="setupType"
     */
    public void setSetupType(String setupType) {
        this.setupType = setupType;
    }

    public boolean isNewRecord() {
        return newRecord;
    }

    public void setNewRecord(boolean newRecord) {
        this.newRecord = newRecord;
    }

    public ArrayList getServerIDList() {
        return serverIDList;
    }

    public void setServerIDList(ArrayList serverIDList) {
        // Keeps the caller's list itself, so later changes to it show through the getter; null
        // until set.
        this.serverIDList = serverIDList;
    }

    public ArrayList getServerStatusList() {
        return serverStatusList;
    }

    public void setServerStatusList(ArrayList serverStatusList) {
        this.serverStatusList = serverStatusList;
    }

    public ArrayList getServerNameList() {
        return serverNameList;
    }

    public void setServerNameList(ArrayList serverNameList) {
        this.serverNameList = serverNameList;
    }

    public String getComputerName() {
        return computerName;
    }

    public void setComputerName(String computerName) {
        this.computerName = computerName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setID(String id) {
        this.nodeID = id;
    }

    public String getID() {
        return nodeID;
    }

    public void setNode(Node _node) {
        this.node = _node;
    }

    public Node getNode() {
        return this.node;
    }

    public void setAddToCluster(boolean addToCluster) {
        this.addToCluster = addToCluster;
    }

    public boolean getAddToCluster() {
        return addToCluster;
    }

    /**
     * @return Returns the isCCMDeploymentType.
     */
    public boolean isCCMDeploymentType() {
        // Backed by the deploymentType field, which setDeploymentType writes; true until set.
        return deploymentType;
    }

    /**
     * @param deploymentType
     *            The deploymentType to set.
     */
    public void setDeploymentType(boolean deploymentType) {
        this.deploymentType = deploymentType;
    }

    public String getPublisherNode() {
        return this.publisherNode;
    }

    /**
     * Sets the publisher node name; the boolean overload sets the isPublisherNode flag instead.
     */
    public void setPublisherNode(String publisherNode) {
        this.publisherNode = publisherNode;
    }

    public boolean isPublisherNode() {
        return this.isPublisherNode;
    }

    /**
     * Overload of the String setter: a boolean argument sets the isPublisherNode flag, not the
     * publisher node name.
     */
    public void setPublisherNode(boolean isPublisherNode) {
        this.isPublisherNode = isPublisherNode;
    }

    /**
     * @return Returns the flag to know whether the node is deleted successfully
     *         or not.
     */
    public boolean isDeleteSuccessful() {
        return isDeleteSuccessful;
    }

    public void setDeleteSuccessful(boolean isDeleteSuccessful) {
        this.isDeleteSuccessful = isDeleteSuccessful;
    }

    /**
     * @return Returns the HA License installation flag.
     */
    public boolean isHALicenseInstalled() {
        return isHALicenseInstalled;
    }

    /**
     * Sets the HA License Installation flag.
     * 
     * @param isHALicenseInstalled
     */
    public void setHALicenseInstalled(boolean isHALicenseInstalled) {
        this.isHALicenseInstalled = isHALicenseInstalled;
    }

    /**
     * @return Returns the validate session CCM user flag.
     */
    public int getValidateSessionCCMUser() {
        return validateSessionCCMUser;
    }

    /**
     * @param flag
     *            The validate session CCM user flag to set.
     */
    public void setValidateSessionCCMUser(int flag) {
        this.validateSessionCCMUser = flag;
    }

    /**
     * Method to get IPv6 Name.
     * 
     * @return IPv6 name
     */
    public String getIPv6Name() {
        return ipv6Name;
    }

    /**
     * Method to set IPv6 Name
     * 
     * @param name
     */
    public void setIPv6Name(String name) {
        this.ipv6Name = name;
    }

}
