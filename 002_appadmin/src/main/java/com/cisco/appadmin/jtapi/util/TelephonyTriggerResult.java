package com.cisco.appadmin.jtapi.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
* embodies the information for a telephony trigger result
*/

public class TelephonyTriggerResult implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * directoryNumber
     * deviceName
     * description
     */
    private String description = null;
    private String deviceName = null;
    private String directoryNumber = null;
    
    /**
     * trigger sync state and check state
     */
    private boolean isTriggerInSync = true;
    /**
     * This flag and the one above start true, so a result that is never updated reads as in sync
     * and checked.
     */
    private boolean isCheck = true;
    
    /**
     * device association and its status
     */
    private boolean deviceAssociation = true;
    /**
     * deviceAssociation starts true while this status and the two status codes below start at 0
     * until a setter runs.
     */
    private int deviceAssociationStatus = 0;
    
    /**
     * route point status
     */
    private int routePointStatus = 0;
    
    /**
     * line status
     */
    private int lineStatus = 0;
    
    /**
     * HashMap containing the attributes name to String mapping
     * to identify the differences
     */
    private Map<String, String> attributesStatusMsgsMap = new HashMap<String, String>(2);
    
    /**
     * @getter for attribute mapping
     * @return  attributesStatusMsgsMap
     */
    public Map<String, String> getAttributesStatusMsgsMap() {
		// Returns the live map, not a copy. Entries added by callers take part in equals and
		// hashCode.
		return attributesStatusMsgsMap;
	}

    /**
     * @setter for attribute mapping
     * @param attributesStatusMsgsMap
     */
	public void setAttributesStatusMsgsMap(
			Map<String, String> attributesStatusMsgsMap) {
		// Kept as is. A null map is accepted: the commons-lang builders compare and hash null, and
		// toString prints it as <null>.
		this.attributesStatusMsgsMap = attributesStatusMsgsMap;
	}

	
	/**
     * @getter for Description
     * @return  description
     */
    public String getDescription() {
        return description;
    }
    /**
     * @setter for description
     * @param description
     */
    public void setDescription(String description) {
        this.description = description;
    }
    /**
     * @getter for device association
     * @return  boolean
     */
    public boolean isDeviceAssociation() {
        return deviceAssociation;
    }
    /**
     * @setter for device association
     * @param deviceAssociation
     */
    public void setDeviceAssociation(boolean deviceAssociation) {
        this.deviceAssociation = deviceAssociation;
    }
    /**
     * @getter for device name
     * @return  String
     */
    public String getDeviceName() {
        return deviceName;
    }
    /**
     * @setter for device name
     * @param deviceName
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
    /**
     * @getter for dir number
     * @return  String
     */
    public String getDirectoryNumber() {
        return directoryNumber;
    }
    /**
     * @setter for dir number
     * @param directoryNumber
     */
    public void setDirectoryNumber(String directoryNumber) {
        this.directoryNumber = directoryNumber;
    }
    /**
     * @getter for check boolean
     * @return  boolean
     */
    public boolean isCheck() {
        return isCheck;
    }
    /**
     * @setter for check boolean
     * @param isCheck
     */
    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
    /**
     * @getter for isTriggerInSync boolean
     * @return  flag value
     */
    public boolean isTriggerInSync() {
        return isTriggerInSync;
    }
    /**
     * @setter for triggerInSync boolean value
     * @param isTriggerInSync
     */
    public void setTriggerInSync(boolean isTriggerInSync) {
        this.isTriggerInSync = isTriggerInSync;
    }
    /**
     * @getter for line status
     * @return  lineStatus
     */
    public int getLineStatus() {
        return lineStatus;
    }
    /**
     * @setter for lineStatus
     * @param lineStatus
     */
    public void setLineStatus(int lineStatus) {
        this.lineStatus = lineStatus;
    }
    /**
     * @getter for routepoint status
     * @return  routePointStatus
     */
    public int getRoutePointStatus() {
        return routePointStatus;
    }
    /**
     * @setter for routePoint Status
     * @param routePointStatus
     */
    public void setRoutePointStatus(int routePointStatus) {
        this.routePointStatus = routePointStatus;
    }
    /**
     * @getter for device association Status
     * @return  deviceAssociationStatus
     */
    public int getDeviceAssociationStatus() {
        return deviceAssociationStatus;
    }
    /**
     * @setter for deviceAssociationStatus
     * @param deviceAssociationStatus
     */
    public void setDeviceAssociationStatus(int deviceAssociationStatus) {
        this.deviceAssociationStatus = deviceAssociationStatus;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof also returns false for null. It accepts subclasses, so a subclass instance
        // can compare equal.
        if (!(object instanceof TelephonyTriggerResult)) {
            return false;
        }
        TelephonyTriggerResult rhs = (TelephonyTriggerResult) object;
        // All ten fields are compared, and the map by its contents. hashCode must append the same
        // fields, or equal results would hash differently.
        return new EqualsBuilder().append(this.deviceAssociation, rhs.deviceAssociation)
                .append(this.routePointStatus, rhs.routePointStatus)
                .append(this.attributesStatusMsgsMap, rhs.attributesStatusMsgsMap)
                .append(this.deviceAssociationStatus, rhs.deviceAssociationStatus)
                .append(this.isCheck, rhs.isCheck)
                .append(this.lineStatus, rhs.lineStatus)
                .append(this.directoryNumber, rhs.directoryNumber)
                .append(this.description, rhs.description)
                .append(this.isTriggerInSync, rhs.isTriggerInSync)
                .append(this.deviceName, rhs.deviceName).isEquals();
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder requires both seeds to be odd and throws otherwise. All fields are
        // mutable, so changing one after the object is stored in a hashed collection makes it
        // unfindable there.
        return new HashCodeBuilder(1677704269, 1014151093).append(this.deviceAssociation).append(this.routePointStatus)
                .append(this.attributesStatusMsgsMap).append(this.deviceAssociationStatus)
                .append(this.isCheck).append(this.lineStatus).append(this.directoryNumber)
                .append(this.description).append(this.isTriggerInSync)
                .append(this.deviceName).toHashCode();
    }

    @Override
    public String toString() {
        // Fields print in the order appended here, not in declaration order, after the class name
        // and identity hash.
        return new ToStringBuilder(this, ToStringStyle.DEFAULT_STYLE).append("lineStatus", this.lineStatus)
                .append("description", this.description).append("check", this.isCheck())
                .append("attributesStatusMsgsMap", this.attributesStatusMsgsMap)
                .append("routePointStatus", this.routePointStatus).append("deviceName", this.deviceName)
                .append("triggerInSync", this.isTriggerInSync()).append("deviceAssociationStatus", this.deviceAssociationStatus)
                .append("directoryNumber", this.directoryNumber).append("deviceAssociation", this.deviceAssociation).toString();
    }

}
