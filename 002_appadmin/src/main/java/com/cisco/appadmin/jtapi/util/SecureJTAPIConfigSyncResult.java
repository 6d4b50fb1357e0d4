/*
 * Holds the outcome of a secure JTAPI configuration check: whether the sync ran, whether secure
 * JTAPI is enabled in the CCX configuration, and a map from node id to a per-node status object.
 * Callers add one entry per node through addSecureJTAPIConfigStatusForNode and can empty the map
 * with clearSecureJTAPIConfigStatus before a new pass. The getter returns the live map, not a
 * copy, so changes made through it are seen by later adds, clears and toString.
 */
package com.cisco.appadmin.jtapi.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
* Secure JTAPI configuration check status
* per node detailed information
*/

public class SecureJTAPIConfigSyncResult implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Whether the secure JTAPI sync was executed
	 */
	private boolean sJTAPISyncExecuted;
	
	/**
	 * Keyed by node id with an initial capacity of 2; package-private, so code in the same package
	 * can reach it directly.
	 */
	Map<Integer,NodeSpecificSecureJTAPIConfigStatus> sJTAPIConfigStatus =
			new HashMap<Integer,NodeSpecificSecureJTAPIConfigStatus>(2);
	
	private boolean sJTAPIEnabledInCCXConfig;
		
	
	
	public Map<Integer, NodeSpecificSecureJTAPIConfigStatus> getsJTAPIConfigStatus() {
		return sJTAPIConfigStatus;
	}

	public void setsJTAPIConfigStatus(
			Map<Integer, NodeSpecificSecureJTAPIConfigStatus> sJTAPIConfigStatus) {
		// After this call the caller and this object share the same map, and later adds and clears
		// act on it.
		this.sJTAPIConfigStatus = sJTAPIConfigStatus;
	}
	
	public boolean issJTAPIEnabledInCCXConfig() {
		return sJTAPIEnabledInCCXConfig;
	}

	public void setsJTAPIEnabledInCCXConfig(boolean sJTAPIEnabledInCCXConfig) {
		this.sJTAPIEnabledInCCXConfig = sJTAPIEnabledInCCXConfig;
	}

	

	/**
	 * Records the secure JTAPI configuration status for the given node
	 */
	public void addSecureJTAPIConfigStatusForNode(int nodeid, boolean sjtapiStatusInEngine,
			boolean applicationUserAssociatedWithCAPFProfile,
			boolean applicationUserPartOfAllowSRTPKeyMaterialGroup,
			boolean applicationUserPartOfStandardSecureConnectionGroup) {
		// A repeat call for the same node id replaces that node's earlier entry instead of adding
		// a second one.
		sJTAPIConfigStatus.put(nodeid, new NodeSpecificSecureJTAPIConfigStatus(sjtapiStatusInEngine,
				applicationUserAssociatedWithCAPFProfile, applicationUserPartOfAllowSRTPKeyMaterialGroup,
				applicationUserPartOfStandardSecureConnectionGroup));

	}


	/**
	 * Clears all per node secure JTAPI configuration status entries
	 */
	public void clearSecureJTAPIConfigStatus() {
		sJTAPIConfigStatus.clear();
	}
	
	@Override
	public String toString() {
		return String.format("sJTAPIEnabledInCCXConfig {%b} ",sJTAPIEnabledInCCXConfig) + sJTAPIConfigStatus.toString();
	}

	
       public boolean isSJTAPISyncExecuted() {
		return sJTAPISyncExecuted;
	       }

    	public void setSJTAPISyncExecuted(boolean syncExecuted) {
		sJTAPISyncExecuted = syncExecuted;
	}
}
