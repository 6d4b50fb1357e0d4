/*
 * Holds the outcome of a secure RmCm configuration check: whether the sync ran, whether secure
 * RmCm is enabled in the CCX configuration, and a map from node id to a per-node status object.
 * Each node is recorded through addSecureRmcmConfigStatusForNode, which also carries the user name
 * and the device and profile association flags. clearSecureRmcmConfigStatus empties the map for a
 * new pass. The getter returns the live map and the setter installs the caller's map, so the
 * caller and this object share it afterwards.
 */
package com.cisco.appadmin.jtapi.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
* Secure RMCM configuration check status
* per node detailed information
*/

public class SecureRmcmConfigSyncResult implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Whether the secure RmCm sync was executed
	 */
	private boolean secureRmCmSyncExecuted;
	
	Map<Integer,NodeSpecificSecureRmCmConfigStatus> sRmcmConfigStatus =
			new HashMap<Integer,NodeSpecificSecureRmCmConfigStatus>(2);
	
	private boolean sRmcmEnabledInCCXConfig;
	
		

	public boolean isSecureRmCmSyncExecuted() {
		return secureRmCmSyncExecuted;
	}

	public void setSecureRmCmSyncExecuted(boolean secureRmCmSyncExecuted) {
		this.secureRmCmSyncExecuted = secureRmCmSyncExecuted;
	}

	public Map<Integer, NodeSpecificSecureRmCmConfigStatus> getsRmcmConfigStatus() {
		return sRmcmConfigStatus;
	}

	public void setSRmcmConfigStatus(
			Map<Integer, NodeSpecificSecureRmCmConfigStatus> sRmcmConfigStatus) {
		this.sRmcmConfigStatus = sRmcmConfigStatus;
	}
	
	public boolean issRmcmEnabledInCCXConfig() {
		return sRmcmEnabledInCCXConfig;
	}

	public void setsRmcmEnabledInCCXConfig(boolean sRmcmEnabledInCCXConfig) {
		this.sRmcmEnabledInCCXConfig = sRmcmEnabledInCCXConfig;
	}

	

	/**
	 * Records the secure RmCm configuration status for the given node
	 */
	public void addSecureRmcmConfigStatusForNode(int nodeid, boolean sjtapiStatusInEngine,
			boolean applicationUserAssociatedWithCAPFProfile,
			 boolean applicationUserPartOfStandardSecureConnectionGroup,
			 boolean deviceAssociation,
             boolean profileAssociation,
             String userName) {
		// The six arguments go to the status object in the order received, and a repeat node id
		// overwrites its earlier entry.
		sRmcmConfigStatus.put(nodeid, new NodeSpecificSecureRmCmConfigStatus(sjtapiStatusInEngine,
				applicationUserAssociatedWithCAPFProfile,
				 applicationUserPartOfStandardSecureConnectionGroup, deviceAssociation,
                  profileAssociation, userName));

	}


	/**
	 * Clears all per node secure RmCm configuration status entries
	 */
	public void clearSecureRmcmConfigStatus() {
		sRmcmConfigStatus.clear();
	}
	
	@Override
	public String toString() {
		// Builds the text through the getters, so the node map appears in its own toString form
		// after both flags.
		return "SecureRmcmConfigSyncResult(sRmcmEnabledInCCXConfig=" + this.issRmcmEnabledInCCXConfig() + ", secureRmCmSyncExecuted="
				+ this.isSecureRmCmSyncExecuted() + ", sRmcmConfigStatus=" + this.getsRmcmConfigStatus() + ")";
	}
}
