/*
 * Keeps the secure RTP setting in the application's own config in line with what each cluster node
 * and its application user actually have, for two separate integrations named JTAPI and RmCm. For
 * each one, a check method rebuilds a per-node status map in a static result object. A sync method
 * reads the config flag, enforces the cluster security mode, refreshes that map, walks it node by
 * node to enable, disable or clean up, then checks again. Callers read the outcome through the two
 * getters.
 */
package com.cisco.appadmin.jtapi.util;

import static com.cisco.appadmin.util.AppAdminUtil.log;

import com.cisco.appadmin.systemparams.util.CUCMAXLException;
import com.cisco.appadmin.systemparams.util.InternalServerException;
import com.cisco.appadmin.systemparams.util.RemoteJTAPIException;
import com.cisco.appadmin.systemparams.util.SystemParameterJTAPIService;
import com.cisco.appadmin.systemparams.util.SystemParameterRmCmService;
import com.cisco.appadmin.systemparams.util.SystemParameterSecurityService;
import com.cisco.cluster.Node;
import com.cisco.config.ConfigException;
import com.cisco.config.axl.AXLException;
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Scope("prototype")
@Service("sRTPSyncService")
@Lazy
public class SRTPSyncService {
	/**
	 * Static, so every instance of this prototype-scoped bean reads and writes the same result
	 * object. Each check clears and refills it, and the getter hands out this object itself.
	 */
	static SecureJTAPIConfigSyncResult sJTAPISyncCheckResult = new SecureJTAPIConfigSyncResult();
	static SecureRmcmConfigSyncResult sRmcmSyncCheckResult = new SecureRmcmConfigSyncResult();
	/**
	 * getNode and both check methods pass this same text as a literal instead of through the
	 * constant.
	 */
	public static final String SECUREJTAPI_SYNC_SERVICE_INTERNAL_SERVER_ERROR = "securertp.syncservice.internalserver.error";
	public static final String SECUREJTAPI_SYNC_REMOTE_EXCEPTION = "securertp.syncservice.remote.error";
	/**
	 * The DATARESYNC key is used when a sync rejects the security mode, and the DATACHECK key when
	 * a check does.
	 */
	public static final String SECUREJTAPI_DATARESYNC_MIXED_MODE_DISABLED = "securertp.syncservice.dataresync.mixedmode.disabled";
	public static final String SECUREJTAPI_DATACHECK_MIXED_MODE_DISABLED = "securertp.syncservice.datacheck.mixedmode.disabled";

	public void syncSecureJTAPIConfig() throws Exception{
		log("SRTPSyncService.syncSecureJTAPIConfig() start");
		// This is a fresh read of the config, not the flag cached by the last check.
		boolean isSecureJTAPIEnabledInCCXConfig = SystemParameterSecurityService.getSecureRTPStatusFromConfig();
		// Throws before any node is touched when SRTP is on but the cluster mode query returns
		// false, carrying the resync key.
		checkClusterSecurityModeStatus(isSecureJTAPIEnabledInCCXConfig,SECUREJTAPI_DATARESYNC_MIXED_MODE_DISABLED);
		SystemParameterSecurityService.isEngineRunningOnBothCCXNodes();
		// Rebuilds the per-node map that the loop below walks, so decisions rest on current node
		// state. The mode rejection raised inside it comes out wrapped under the internal server
		// key.
		checkSecureJTAPIConfigStatus();
		// Reset after the check so the flag reflects only changes made in this run; every branch
		// that changes something sets it true.
		sJTAPISyncCheckResult.setSJTAPISyncExecuted(false);
		Map<Integer, NodeSpecificSecureJTAPIConfigStatus> sJTAPIConfigStatusMap = sJTAPISyncCheckResult.getsJTAPIConfigStatus();
		ArrayList<Node>  nodes = SystemParameterSecurityService.getCCXClusterNodes();
		Node node = null;
		// Walks the map keys, not the node list, so only nodes the check recorded are synced.
		// getNode throws if a recorded ID is missing from the freshly fetched list.
		for (Map.Entry entry : sJTAPIConfigStatusMap.entrySet()) {
			int nodeID = ((Integer)entry.getKey()).intValue();
			node = getNode(nodeID, nodes);
			NodeSpecificSecureJTAPIConfigStatus nodeSecureJTAPIStatus = (NodeSpecificSecureJTAPIConfigStatus)entry.getValue();
			boolean sJTAPIStatusInJtapiINIFile = nodeSecureJTAPIStatus.issJTAPIStatusInJTAPIINIFile();
			// Looks up the same map value the entry already holds, so these three flags come from
			// nodeSecureJTAPIStatus.
			boolean applicationUserAssociatedWithCAPFProfile = ((NodeSpecificSecureJTAPIConfigStatus)sJTAPISyncCheckResult.getsJTAPIConfigStatus().get(Integer.valueOf(nodeID))).isApplicationUserAssociatedWithCAPFProfile();
			boolean applicationUserPartOfAllowSRTPKeyMaterialGroup = ((NodeSpecificSecureJTAPIConfigStatus)sJTAPISyncCheckResult.getsJTAPIConfigStatus().get(Integer.valueOf(nodeID))).isApplicationUserPartOfAllowSRTPKeyMaterialGroup();
			boolean applicationUserPartOfStandardSecureConnectionGroup = ((NodeSpecificSecureJTAPIConfigStatus)sJTAPISyncCheckResult.getsJTAPIConfigStatus().get(Integer.valueOf(nodeID))).isApplicationUserPartOfStandardSecureConnectionGroup();
			// Four cases on the config flag against the node's own status. Example: config on and
			// node off runs enableSecurity only. Group membership is left for a later run, where
			// the node reports on and the both-on branch adds whatever is missing.
			if (isSecureJTAPIEnabledInCCXConfig && !sJTAPIStatusInJtapiINIFile) {
				log("SRTPSyncService.syncSecureJTAPIConfig(). Secure JTAPI enabled in CCX Config but disabled in Engine. Calling enableSecurity");
				SystemParameterJTAPIService.enableSecurity(node);
				sJTAPISyncCheckResult.setSJTAPISyncExecuted(true);
			} else if (isSecureJTAPIEnabledInCCXConfig && sJTAPIStatusInJtapiINIFile) {
				log("SRTPSyncService.syncSecureJTAPIConfig(). Secure JTAPI enabled in CCX Config and Engine.");
				addApplicationUserToUserGroups(node, applicationUserAssociatedWithCAPFProfile, applicationUserPartOfAllowSRTPKeyMaterialGroup, applicationUserPartOfStandardSecureConnectionGroup);
			} else if (!isSecureJTAPIEnabledInCCXConfig && sJTAPIStatusInJtapiINIFile) {
				log("SRTPSyncService.syncSecureJTAPIConfig(). Secure JTAPI disabled in CCX Config but enabled in Engine. Calling disableSecurity and removing the user roles and CAPF profile if exists");
				disableSecurityRemoveAppUserFromUserGroups(node);
				sJTAPISyncCheckResult.setSJTAPISyncExecuted(true);
			} else if (!isSecureJTAPIEnabledInCCXConfig && !sJTAPIStatusInJtapiINIFile) {
				cleanupCUCMSJTAPIConfig(node, applicationUserAssociatedWithCAPFProfile, applicationUserPartOfAllowSRTPKeyMaterialGroup, applicationUserPartOfStandardSecureConnectionGroup);
			}
		}
		// Checks again so the stored per-node map reflects the changes just made.
		checkSecureJTAPIConfigStatus();
		log("SRTPSyncService.syncSecureJTAPIConfig() end");
	}

	/**
	 * RmCm counterpart of syncSecureJTAPIConfig. Like that method, it reads the SRTP flag fresh
	 * from config instead of from the cached result.
	 */
	public void syncSecureRmCmConfig() throws Exception{
		log("SRTPSyncService.syncSecureRmCmConfig() start");
		// Unlike the JTAPI sync, the check runs before the mode check below. A mode mismatch
		// therefore normally surfaces here, rethrown under the internal server key, not with the
		// resync key.
		checkSecureRmCmConfigStatus(); 
		boolean isSecureJTAPIEnabledInCCXConfig = SystemParameterSecurityService.getSecureRTPStatusFromConfig();
		checkClusterSecurityModeStatus(isSecureJTAPIEnabledInCCXConfig,SECUREJTAPI_DATARESYNC_MIXED_MODE_DISABLED);
		SystemParameterSecurityService.isEngineRunningOnBothCCXNodes();
		sRmcmSyncCheckResult.setSecureRmCmSyncExecuted(false);
		Map<Integer, NodeSpecificSecureRmCmConfigStatus> sRmCmConfigStatusMap = sRmcmSyncCheckResult.getsRmcmConfigStatus();
		ArrayList<Node> nodes = SystemParameterSecurityService.getCCXClusterNodes();
		Node node = null;
		for(Map.Entry entry: sRmCmConfigStatusMap.entrySet()) {
			int nodeID = ((Integer) entry.getKey()).intValue();
			node = getNode(nodeID,nodes);
			// On non-publisher nodes a shadow application user is created while SRTP is on.
			// cleanupCUCMSRTPConfig removes it when both flags are off.
			if(isSecureJTAPIEnabledInCCXConfig && !node.isVosPublisherNode()){
				SystemParameterRmCmService.createShadowApplicationUserIfNotExist(node);
			}
			NodeSpecificSecureRmCmConfigStatus nodeSecureJTAPIStatus = (NodeSpecificSecureRmCmConfigStatus)entry.getValue();
			boolean sJTAPIStatusInJtapiINIFile = nodeSecureJTAPIStatus.issJTAPIStatusInJTAPIINIFile();
			// get(nodeID) autoboxes the int key and returns the same object as the entry value.
			boolean applicationUserAssociatedWithCAPFProfile = sRmcmSyncCheckResult.getsRmcmConfigStatus().get(nodeID).isApplicationUserAssociatedWithCAPFProfile();
			boolean applicationUserPartOfStandardSecureConnectionGroup = sRmcmSyncCheckResult.getsRmcmConfigStatus().get(nodeID).isApplicationUserPartOfStandardSecureConnectionGroup();
			// Mirrors the JTAPI cases with one group instead of two.
			if(isSecureJTAPIEnabledInCCXConfig && !sJTAPIStatusInJtapiINIFile){
				log("SRTPSyncService.syncSecureRmCmConfig(). Secure JTAPI enabled in CCX Config but disabled in jtapi.ini file. Calling enableSecurity");
				SystemParameterRmCmService.enableSecurity(node);
				sRmcmSyncCheckResult.setSecureRmCmSyncExecuted(true);
			} else if(isSecureJTAPIEnabledInCCXConfig && sJTAPIStatusInJtapiINIFile){
				log("SRTPSyncService.syncSecureRmCmConfig(). Secure JTAPI enabled in CCX Config and jtapi.ini.");
				addApplicationUserToUserGroupsForRmCm(node, applicationUserAssociatedWithCAPFProfile, applicationUserPartOfStandardSecureConnectionGroup);
			} else if (!isSecureJTAPIEnabledInCCXConfig && sJTAPIStatusInJtapiINIFile){
				log("SRTPSyncService.syncSecureRmCmConfig(). Secure JTAPI disabled in CCX Config but enabled in jtapi.ini. Calling disableSecurity and removing the user roles and CAPF profile if exists");
				disableSecurityRemoveAppUserFromUserGroupsForRmCm(node);
				sRmcmSyncCheckResult.setSecureRmCmSyncExecuted(true);
			} else if (!isSecureJTAPIEnabledInCCXConfig && !sJTAPIStatusInJtapiINIFile){
				cleanupCUCMSRTPConfig(node, applicationUserAssociatedWithCAPFProfile, applicationUserPartOfStandardSecureConnectionGroup);
			}
			// Runs after whichever branch was taken, on each node while SRTP is on, and queries
			// the node live rather than using the device and profile flags the check recorded.
			// syncDeviceAndProfiles takes no node, so a mismatch on several nodes calls it once
			// for each.
			if(isSecureJTAPIEnabledInCCXConfig && (!SystemParameterRmCmService.isDeviceAssociationInSync(node) || !SystemParameterRmCmService.isProfileAssociationInSync(node)))
			{
				SystemParameterRmCmService.syncDeviceAndProfiles();
			}
		}
		checkSecureRmCmConfigStatus();
		log("SRTPSyncService.syncSecureRmCmConfig() end");
	}

	/**
	 * Applies only the pieces the cached flags report missing, each marking the sync as executed.
	 * Example: in both groups but no CAPF profile, only enableSecurity runs.
	 */
	private void addApplicationUserToUserGroups(Node node, boolean applicationUserAssociatedWithCAPFProfile, boolean applicationUserPartOfAllowSRTPKeyMaterialGroup, boolean applicationUserPartOfStandardSecureConnectionGroup) throws ConfigException, ClassNotFoundException, IOException, AXLException, Exception{
		if (!applicationUserPartOfAllowSRTPKeyMaterialGroup) {
			log("SRTPSyncService.addApplicationUserToUserGroups() User role AllowSRTPKeyMaterialGroup missing, adding user role to application user");
			SystemParameterJTAPIService.addUserToAllowSRTPKeyMaterialGroup(node);
			sJTAPISyncCheckResult.setSJTAPISyncExecuted(true);
		}
		if (!applicationUserPartOfStandardSecureConnectionGroup) {
			log("SRTPSyncService.addApplicationUserToUserGroups() User role StandardSecureConnectionGroup missing, adding user role to application user");
			SystemParameterJTAPIService.addUserToStandardSecureConnectionGroup(node);
			sJTAPISyncCheckResult.setSJTAPISyncExecuted(true);
		}
		// A missing CAPF association is repaired by calling enableSecurity again, not by a
		// dedicated call.
		if (!applicationUserAssociatedWithCAPFProfile) {
			log("SRTPSyncService.addApplicationUserToUserGroups(). Application user not associated with CAPF Profile. Calling enableSecurity");
			SystemParameterJTAPIService.enableSecurity(node);
			sJTAPISyncCheckResult.setSJTAPISyncExecuted(true);
		}
	}

	/**
	 * Same as the JTAPI variant without the key-material group. These calls do not set the RmCm
	 * executed flag, so a run that only takes this path reports no sync.
	 */
	private void addApplicationUserToUserGroupsForRmCm(Node node,boolean applicationUserAssociatedWithCAPFProfile,boolean applicationUserPartOfStandardSecureConnectionGroup) throws Exception{
		if (!applicationUserPartOfStandardSecureConnectionGroup) {
			log("SRTPSyncService.addApplicationUserToUserGroupsForRmCm() User role StandardSecureConnectionGroup missing, adding user role to application user");
			SystemParameterRmCmService.addUserToStandardSecureConnectionGroup(node);
		}
		if (!applicationUserAssociatedWithCAPFProfile) {
			log("SRTPSyncService.addApplicationUserToUserGroupsForRmCm(). Application user not associated with CAPF Profile. Calling enableSecurity");
			SystemParameterRmCmService.enableSecurity(node);
		}
	}

	/**
	 * Passes an absent Optional as the application user argument. All four calls run whatever the
	 * current membership, and an exception from any call stops the ones after it.
	 */
	private void disableSecurityRemoveAppUserFromUserGroups(Node node) throws Exception, ConfigException, ClassNotFoundException, IOException, AXLException{
		Optional<String> appUser = Optional.absent();
		SystemParameterJTAPIService.disableSecurity(node,appUser);
		SystemParameterJTAPIService.removeCAPFProfile(node);
		SystemParameterJTAPIService.removeUserFromAllowSRTPKeyMaterialGroup(node);
		SystemParameterJTAPIService.removeUserFromStandardSecureConnectionGroup(node);
	}

	/**
	 * RmCm counterpart: disableSecurity takes no user argument, and there is one group to leave.
	 */
	private void disableSecurityRemoveAppUserFromUserGroupsForRmCm(Node node) throws Exception, ConfigException, ClassNotFoundException, IOException, AXLException{
		SystemParameterRmCmService.disableSecurity(node);
		SystemParameterRmCmService.removeCAPFProfile(node);
		SystemParameterRmCmService.removeUserFromStandardSecureConnectionGroup(node);
	}

	/**
	 * Each removal is guarded by its cached flag, so a node with nothing left over makes no remote
	 * calls and leaves the executed flag false.
	 */
	private void cleanupCUCMSJTAPIConfig(Node node, boolean applicationUserAssociatedWithCAPFProfile, boolean applicationUserPartOfAllowSRTPKeyMaterialGroup, boolean applicationUserPartOfStandardSecureConnectionGroup) throws ConfigException, ClassNotFoundException, IOException, AXLException {
		if (applicationUserAssociatedWithCAPFProfile)
		{
			log("SRTPSyncService.cleanupCUCMSRTPConfig(). CAPF profile associated with Application user wrongly. Removing the association");
			SystemParameterJTAPIService.removeCAPFProfile(node);
			sJTAPISyncCheckResult.setSJTAPISyncExecuted(true);
		}
		if (applicationUserPartOfAllowSRTPKeyMaterialGroup)
		{
			log("SRTPSyncService.cleanupCUCMSRTPConfig(). applicationUserPartOfAllowSRTPKeyMaterialGroup. Remove user from group");
			SystemParameterJTAPIService.removeUserFromAllowSRTPKeyMaterialGroup(node);
			sJTAPISyncCheckResult.setSJTAPISyncExecuted(true);
		}
		if (applicationUserPartOfStandardSecureConnectionGroup)
		{
			log("SRTPSyncService.cleanupCUCMSRTPConfig(). applicationUserPartOfStandardSecureConnectionGroup. Remove user from group");
			SystemParameterJTAPIService.removeUserFromStandardSecureConnectionGroup(node);
			sJTAPISyncCheckResult.setSJTAPISyncExecuted(true);
		}
	}

	/**
	 * Same guards as the JTAPI cleanup, with one group.
	 */
	private void cleanupCUCMSRTPConfig(Node node, boolean applicationUserAssociatedWithCAPFProfile, boolean applicationUserPartOfStandardSecureConnectionGroup) throws ConfigException, ClassNotFoundException, IOException, AXLException{
		if (applicationUserAssociatedWithCAPFProfile)
		{
			log("SRTPSyncService.cleanupCUCMSRTPConfig(). CAPF profile associated with Application user wrongly. Removing the association");
			SystemParameterRmCmService.removeCAPFProfile(node);
			sRmcmSyncCheckResult.setSecureRmCmSyncExecuted(true);
		}
		if (applicationUserPartOfStandardSecureConnectionGroup)
		{
			log("SRTPSyncService.cleanupCUCMSRTPConfig(). applicationUserPartOfStandardSecureConnectionGroup. Remove user from group");
			SystemParameterRmCmService.removeUserFromStandardSecureConnectionGroup(node);
			sRmcmSyncCheckResult.setSecureRmCmSyncExecuted(true);
		}
		// Runs whatever the cached flags say and does not touch the executed flag.
		if(!node.isVosPublisherNode()){
			SystemParameterRmCmService.removeShadowApplicationUserIfExist(node);
		}
	}

	/**
	 * Linear search by ID. It throws InternalServerException instead of returning null, so callers
	 * always get a node.
	 */
	private static Node getNode(int nodeID, ArrayList<Node> nodes) throws Exception {
		for (Node node : nodes) {
			if (node.getId() == nodeID) {
				log(String.format("SRTPSyncService.getNode() Node with nodeID {%d} found", new Object[] { Integer.valueOf(nodeID) }));
				return node;
			}
		}
		log(String.format("SRTPSyncService.getNode() Node with nodeID {%d} NOT found", new Object[] { Integer.valueOf(nodeID) }));
		throw new InternalServerException("securertp.syncservice.internalserver.error", "Unable to get UCCX node details");
	}

	/**
	 * Clears the stored map first, so after a failure partway through it holds only the nodes
	 * processed before it. The enabled flag is stored before the mode check, so it is recorded
	 * even when that check throws.
	 */
	public void checkSecureJTAPIConfigStatus() throws Exception {
		log("SRTPSyncService.checkSecureJTAPIConfigStatus() start");
		sJTAPISyncCheckResult.clearSecureJTAPIConfigStatus();
		try {
			boolean isSecureRTPEnabledInCCX = SystemParameterSecurityService.getSecureRTPStatusFromConfig();
			sJTAPISyncCheckResult.setsJTAPIEnabledInCCXConfig(isSecureRTPEnabledInCCX);
			checkClusterSecurityModeStatus(isSecureRTPEnabledInCCX,SECUREJTAPI_DATACHECK_MIXED_MODE_DISABLED);
			SystemParameterSecurityService.isEngineRunningOnBothCCXNodes();
			ArrayList<Node> nodes = SystemParameterSecurityService.getCCXClusterNodes();
			for (Node node : nodes) {
				boolean secureJTAPIEngineStatus = SystemParameterJTAPIService.getSecureJTAPIStatusInEngineForProvidedNode(node);
				boolean applicationUserAssociatedWithCAPFProfile = SystemParameterJTAPIService.isApplicationUserCapfProfileConfigured(node);
				boolean applicationUserAssociatedWithSRTPKeyMaterialUserRole = SystemParameterJTAPIService.isApplicationUserAssociatedWithUserRole(node, "55bff9d7-a3b8-4eb6-ad95-03eb76bf19f5");
				// The same role identifier is checked for RmCm users in
				// checkSecureRmCmConfigStatus.
				boolean applicationUserAssociatedWithSecureConnectionUserRole = SystemParameterJTAPIService.isApplicationUserAssociatedWithUserRole(node, "53576043-7be1-48ea-92da-5794cca42b38");
				sJTAPISyncCheckResult.addSecureJTAPIConfigStatusForNode(node.getId(), secureJTAPIEngineStatus, applicationUserAssociatedWithCAPFProfile, applicationUserAssociatedWithSRTPKeyMaterialUserRole, applicationUserAssociatedWithSecureConnectionUserRole);
			}
		} catch (RemoteJTAPIException e) {
			log("SRTPSyncService.checkSecureJTAPIConfigStatus() RemoteJTAPIException", e);
			throw new RemoteJTAPIException("securertp.syncservice.remote.error", e);
		} catch (InternalServerException e) {
			log("SRTPSyncService.checkSecureJTAPIConfigStatus() InternalServerException", e);
			throw new InternalServerException("securertp.syncservice.internalserver.error", e);
		} catch (Exception e) {
			log("SRTPSyncService.checkSecureJTAPIConfigStatus() Exception", e);
			throw new InternalServerException("securertp.syncservice.internalserver.error", e);
		}
		log("SRTPSyncService.checkSecureJTAPIConfigStatus() completed " + sJTAPISyncCheckResult);
	}

	/**
	 * Unlike the JTAPI check, it does not call isEngineRunningOnBothCCXNodes, and it wraps every
	 * failure, remote ones included, in InternalServerException.
	 */
	public void checkSecureRmCmConfigStatus() throws Exception {
		log("SRTPSyncService.checkSecureRmCmConfigStatus() start");
		sRmcmSyncCheckResult.clearSecureRmcmConfigStatus();
		try {
			boolean isSecureRTPEnabledInCCX = SystemParameterSecurityService.getSecureRTPStatusFromConfig();
			sRmcmSyncCheckResult.setsRmcmEnabledInCCXConfig(isSecureRTPEnabledInCCX);
			checkClusterSecurityModeStatus(isSecureRTPEnabledInCCX, SECUREJTAPI_DATACHECK_MIXED_MODE_DISABLED);
			ArrayList<Node> nodes = SystemParameterSecurityService.getCCXClusterNodes();
			for (Node node : nodes) {
				boolean secureJTAPIEngineStatus = false;
				boolean applicationUserAssociatedWithCAPFProfile = false;
				boolean applicationUserAssociatedWithSecureConnectionUserRole = false;
				boolean deviceAssociationSyncStatus = false;
				boolean profileAssociationSyncStatus = false;
				String userName = SystemParameterRmCmService.getRmCmApplicationUser(node);
				log("SRTPSyncService.checkSecureRmCmConfigStatus() checking log "+SystemParameterRmCmService.isRmCmAppUserExist(node)+ "for user "+ userName);
				// A node with no RmCm user name, or whose user does not exist, is recorded with
				// all flags false and an empty name. A later sync then treats it as off:
				// enableSecurity when SRTP is on, cleanup when it is off.
				if (userName != null && SystemParameterRmCmService.isRmCmAppUserExist(node)) {
					secureJTAPIEngineStatus = SystemParameterRmCmService.getSecureRmCmStatusInEngineForProvidedNode(node);
					applicationUserAssociatedWithCAPFProfile = SystemParameterRmCmService.isApplicationUserCapfProfileConfigured(node);
					applicationUserAssociatedWithSecureConnectionUserRole = SystemParameterRmCmService.isApplicationUserAssociatedWithUserRole(node, "53576043-7be1-48ea-92da-5794cca42b38");
					deviceAssociationSyncStatus = SystemParameterRmCmService.isDeviceAssociationInSync(node);
					profileAssociationSyncStatus = SystemParameterRmCmService.isProfileAssociationInSync(node);
				} else {
					userName = "";
				}
				sRmcmSyncCheckResult.addSecureRmcmConfigStatusForNode(node.getId(), secureJTAPIEngineStatus, applicationUserAssociatedWithCAPFProfile, applicationUserAssociatedWithSecureConnectionUserRole, deviceAssociationSyncStatus, profileAssociationSyncStatus, userName);
			}
		} catch (Exception e) {
			log("SRTPSyncService.checkSecureRmCmConfigStatus() Exception", e);
			throw new InternalServerException("securertp.syncservice.internalserver.error", e);
		}
		log("SRTPSyncService.checkSecureRmCmConfigStatus() completed."+sRmcmSyncCheckResult.toString());
	}

	/**
	 * SRTP off never throws here; SRTP on throws unless the mode query returns true. The mode is
	 * queried in both cases, so a failing query throws CUCMAXLException even when SRTP is off.
	 */
	private void checkClusterSecurityModeStatus(boolean isSecureRTPEnabledInCCX, String errorKey) throws CUCMAXLException, InternalServerException {
		boolean isCUCMMixModeEnable = SystemParameterSecurityService.getCUCMClusterSecurityMode();
		if (!isCUCMMixModeEnable && isSecureRTPEnabledInCCX) {
			throw new InternalServerException(errorKey, "SRTP enabled in CCX but Cluster Security mode is not set to Mixed Mode in CUCM");
		}
	}

	/**
	 * Returns the shared static object, so the caller sees later checks and syncs made through any
	 * instance.
	 */
	public SecureJTAPIConfigSyncResult getSecureJTAPISyncCheckResult() {
		log("SRTPSyncService.getSecureJTAPISyncCheckResult() : " + sJTAPISyncCheckResult);
		return sJTAPISyncCheckResult;
	}

	public SecureRmcmConfigSyncResult getSecureRmcmConfigSyncResult(){
		log("SRTPSyncService.getSecureRmcmConfigSyncResult() : " + sRmcmSyncCheckResult);
		return sRmcmSyncCheckResult;
	}

}
