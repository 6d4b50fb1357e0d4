/*
 * Manages secure JTAPI for the RmCm provider across the CCX cluster, using AXL admin handles for
 * application users, CAPF profiles and the secure connection group, and remote RmCm subsystem
 * calls on each node. Per node, the application user is the configured RmCm user on the publisher
 * and a shadow user on the other nodes, and the shadow user exists only in an HA setup.
 * Cluster-wide enable creates the shadow user before it touches any node, and cluster-wide disable
 * removes it only after every node is done. The sync and check methods keep the shadow user's
 * devices and profiles equal to the primary user's while SRTP is on.
 */
package com.cisco.appadmin.systemparams.util;

import com.cisco.appadmin.ccmconfig.util.CCMUtil;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Node;
import com.cisco.cluster.util.SystemUtil;
import com.cisco.config.ConfigException;
import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.CCMApplicationUserCapfProfileSOAPAdmin;
import com.cisco.config.axl.CCMApplicationUserSOAPAdmin;
import com.cisco.crs.rmcm.IAQJtapiProviderConfig;
import com.cisco.crs.util.UccxConfigHelper;
import com.cisco.jtapiclient.TelephonyProviderConfigUtil;
import com.cisco.log.Log;
import com.cisco.random.impl.SecureRandomGenerator;
import com.cisco.wf.jtapi.security.JTAPISecurityUtil;
import com.cisco.wf.subsystems.rmcm.jtapi.RemoteSubsystemRmCm;

import java.io.IOException;
import java.rmi.ConnectException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Random;
import java.util.Set;

import org.apache.axis.utils.StringUtils;

/**
 * All members are static and the class holds no per-call state; each method reads the JTAPI
 * provider config and fetches AXL handles again on every call.
 */
public class SystemParameterRmCmService {

	private static final String RMCM_SUFFIX = "RmCm";
	/**
	 * Shared by every static method; as a volatile static, a reassignment made on one thread is
	 * visible to the others.
	 */
	private static volatile Log log = Log.getLog("LIB_TC");

	/**
	 * Runs the per-node enable for every CCX node in turn and stops at the first node that throws.
	 * Nodes handled before the failure keep their secured state, and nothing here rolls them back.
	 */
	public static void enableSecurity() throws Exception {
		try {
			// Get all CCX cluster nodes
			ArrayList<Node> nodes = SystemParameterSecurityService
					.getCCXClusterNodes();

			//Create Shadow Application User
			createShadowRmCmApplicationUser();

			// The shadow user is created before this loop because the per-node enable adds the
			// shadow user to the secure group and builds a CAPF profile for it on any node that is
			// not the DB publisher. Both steps would need the user to exist in CUCM already.
			for (Node node : nodes) {
				log.debug("SystemParameterRmCmService.enableSecurity() RmCm Subsystem enabling JTAPI security for node "
						+ node.getComputerName());
				// Enable security for each node
				enableSecurity(node);
			}
		} catch (Exception e) {
			log.debug("SystemParameterRmCmService.enableSecurity() failed", e);
			// Rethrows the same exception object, so callers receive the per-node mapped types
			// such as CUCMAXLException or RemoteJTAPIException unchanged.
			throw e;
		}
		log.debug("SystemParameterRmCmService.enableSecurity() success");
	}

	/**
	 * The reverse of the cluster-wide enable: it disables every node first, and only then removes
	 * the shadow user. The per-node disable still needs the shadow user's CAPF profile and group
	 * membership while it runs.
	 */
	public static void disableSecurity() throws Exception {
		try {
			// Get all CCX cluster nodes
			ArrayList<Node> nodes = SystemParameterSecurityService
					.getCCXClusterNodes();
			// If any node throws, the loop stops and the shadow user removal further down is
			// skipped, so the shadow user stays in CUCM.
			for (Node node : nodes) {
				log.debug("SystemParameterRmCmService.disableSecurity() RmCm Subsystem disabling JTAPI security for node "
						+ node.getComputerName());
				// Disable security for each node
				disableSecurity(node);
			}

			//Remove Shadow Application User
			removeShadowRmCmApplicationUser();

			log.debug("SystemParameterRmCmService.disableSecurity() success");
		} catch (Exception e) {
			log.debug("SystemParameterRmCmService.disableSecurity() failed", e);
			throw e;
		}
	}

	/**
	 * Order matters here. The user joins the secure group first, then its CAPF profile is created
	 * if missing and updated with a fresh auth string, and only then is the node's RmCm subsystem
	 * told to enable secure JTAPI with that same string. Calling the remote step before the
	 * profile update would hand the node a string that CUCM does not hold.
	 */
	public static void enableSecurity(Node node) throws Exception {
		try {
			
			// First Get the values required for JTAPI Security
			IAQJtapiProviderConfig jtapiCfg = IAQJtapiProviderConfig.getIAQJtapiProviderConfig();

			// Get the active call manager host
			String callManagerHost = TelephonyProviderConfigUtil
					.getActiveCallManager(node.getId(), IAQJtapiProviderConfig
							.getIAQJtapiProviderConfig());

			// Picks the account by DB publisher status. The publisher uses the configured RmCm
			// user ID, and every other node uses the shadow ID derived from the same config.
			String applicationUser = node.isDBPublisherNode() ? jtapiCfg
					.getUserID() : UccxConfigHelper.getRmCmProviderShadowUserID(jtapiCfg);
			
			// A new secure random value is made on every call, so each enable leaves the CAPF
			// profile with a different auth string than the last run.
			Random randomGenerator = SecureRandomGenerator.getInstance().getRandom();
	        // The bound keeps the value non-negative, from 0 to 2147483646, so the string is at
	        // most ten decimal digits. For example, nextInt returning 4071 gives "4071".
	        String authString = String.valueOf(randomGenerator.nextInt(Integer.MAX_VALUE));
						
			// Return the node capf instance ID
			String instanceId = JTAPISecurityUtil.getCAPFInstaneId(node, true);
			String capfServer = SystemParameterSecurityService.getCapfServer();

			log.debug(String
					.format("SystemParameterRmCmService.enableSecurity() enabling JTAPI security for node {%s} applicationUser {%s} callManagerHost {%s} capfServer {%s} instanceId {%s}",
							node.getComputerName(), applicationUser,
							callManagerHost, capfServer, instanceId));
			
			// Add Application user to Standard Secure Connection Group
			CCMUtil.addUserToStandardSecureConnectionGroup(CCMUtil.getUserPkid(applicationUser));

			// Does the capf profile already exist
			CCMApplicationUserCapfProfileSOAPAdmin ccmApplicationUserCapfProfileAdmin = CCMApplicationUserCapfProfileSOAPAdmin
					.getHandle();
			// Either branch ends in the same update call. Add only creates the profile, and update
			// then writes the auth string whether or not the profile was just created.
			if (ccmApplicationUserCapfProfileAdmin
					.isApplicationUserCapfProfileConfigured(applicationUser,
							instanceId)) { // CAPF Profile exists
				log.debug("SystemParameterRmCmService.enableSecurity() CAPF profile exists, update CAPF profile");
			} else {
				log.debug("SystemParameterRmCmService.enableSecurity() add and update CAPF profile");
				// Adding Capf Profile
				ccmApplicationUserCapfProfileAdmin
						.addApplicationUserCapfProfile(applicationUser,
								instanceId);
			}
			// Updating Capf Profile
			ccmApplicationUserCapfProfileAdmin
					.updateApplicationUserCapfProfile(applicationUser,
							instanceId, authString);
			
			// Enable security
			RemoteSubsystemRmCm remoteRmCm = (RemoteSubsystemRmCm) SystemParameterSecurityService
					.getRemoteManager(node,
							"com.cisco.wf.subsystems.rmcm.jtapi.RemoteSubsystemRmCm");		
			// A false return means the node did not enable security. It is turned into
			// RemoteJTAPIException, but the CAPF profile and group membership set above are left
			// as they are.
			if (!remoteRmCm.enableSecureJTAPI(capfServer, 
					callManagerHost, applicationUser, instanceId, authString)) {
				// Fail if security not enabled
				log.debug("SystemParameterRmCmService.enableSecurity() failed");
				throw new RemoteJTAPIException(
						"systemparams.securertp.internalserver.error",
						new Exception("Error enabling JTAPI security"));
			}
		} catch (AXLException e) {
			// AXL failures from the CUCM calls are wrapped as CUCMAXLException. RMI connection
			// failures are wrapped as RemoteJTAPIException, and everything else is rethrown as is.
			log.debug("SystemParameterRmCmService.enableSecurity() Exception found : ", e);
			throw new CUCMAXLException(
					"systemparams.securertp.axl.error", e);
		} catch (ConnectException e) {
			log.debug("SystemParameterRmCmService.enableSecurity() ConnectException",e);
			throw new RemoteJTAPIException("securertp.rmi.error", e);
		} catch (Exception e) {
			log.debug("SystemParameterRmCmService.enableSecurity() Exception: ", e);
			throw e;
		}
		log.debug("SystemParameterRmCmService.enableSecurity() - success");
	}

	/**
	 * The remote disable runs first, and the CAPF profile delete and group removal run only if it
	 * returns true. A node that fails to disable therefore keeps its profile and group membership,
	 * so a later attempt still finds them.
	 */
	public static void disableSecurity(Node node) throws Exception {
		try {

			// First Get the values required for JTAPI Security
			IAQJtapiProviderConfig jtapiCfg = IAQJtapiProviderConfig
					.getIAQJtapiProviderConfig();

			// Get the active call manager host
			String callManagerHost = TelephonyProviderConfigUtil
					.getActiveCallManager(node.getId(), IAQJtapiProviderConfig
							.getIAQJtapiProviderConfig());
			// Uses the same DB publisher rule as the per-node enable, so disable addresses the
			// same account that enable secured.
			String applicationUser = node.isDBPublisherNode() ? jtapiCfg
					.getUserID() : UccxConfigHelper.getRmCmProviderShadowUserID(jtapiCfg);
			// Return the node capf instance ID
			String instanceId = JTAPISecurityUtil.getCAPFInstaneId(node, true);
			String capfServer = SystemParameterSecurityService.getCapfServer();

			log.debug(String
					.format("SystemParameterRmCmService.disableSecurity() disabling RmCm security for node {%s} applicationUser {%s} callManagerHost {%s} instanceId {%s} capfServer {%s}",
							node.getComputerName(), applicationUser,
							callManagerHost, instanceId, capfServer));

			// Disable security
			RemoteSubsystemRmCm remoteRmCm = (RemoteSubsystemRmCm) SystemParameterSecurityService
					.getRemoteManager(node,
							"com.cisco.wf.subsystems.rmcm.jtapi.RemoteSubsystemRmCm");
			// A false status is only logged, not thrown. The method then returns normally with the
			// CUCM side left unchanged.
			boolean disableSecurityStatus = remoteRmCm.disableSecureJTAPI(
					capfServer, callManagerHost, applicationUser, instanceId);

			CCMApplicationUserCapfProfileSOAPAdmin ccmApplicationUserCapfProfileAdmin = CCMApplicationUserCapfProfileSOAPAdmin.getHandle();
			log.debug("SystemParameterRmCmService.disableSecurity() disableSecurityStatus: "+disableSecurityStatus);
			if(disableSecurityStatus) {
				ccmApplicationUserCapfProfileAdmin.deleteApplicationUserCapfProfile(applicationUser, instanceId);
				CCMUtil.removeUserFromStandardSecureConnectionGroup(CCMUtil.getUserPkid(applicationUser));
			}

		} catch (AXLException e) {
			log.debug("SystemParameterRmCmService.disableSecurity() AXLException: ", e);
			throw new CUCMAXLException("systemparams.securertp.axl.error", e);

		} catch (ConnectException e) {
			log.debug("SystemParameterRmCmService.disableSecurity() ConnectException: ",e);
			throw new RemoteJTAPIException("securertp.rmi.error", e);

		} catch (Exception e) {
			log.debug("SystemParameterRmCmService.disableSecurity() Exception: ", e);
			throw e;
		}
		log.debug("SystemParameterRmCmService.disableSecurity() success");
	}

	/**
	 * In a non-HA setup this does nothing. In HA it always rebuilds the shadow user: any existing
	 * one is removed, a new one is added with the primary user's password, and then the primary's
	 * devices and profiles are copied onto it.
	 */
	public static void createShadowRmCmApplicationUser() throws Exception {

		IAQJtapiProviderConfig jtapiCfg = null;

		try {
			jtapiCfg = IAQJtapiProviderConfig.getIAQJtapiProviderConfig();

			// If HA setup, we need to create shadow application user
			if (SystemUtil.isHaSetup()) {
				// The HA check is what makes creation conditional. The cluster-wide enable calls
				// this on every run and relies on it being a no-op without HA.
				log.debug("SystemParameterRmCmService.createShadowRmCmApplicationUser() - Detected HA setup");
				String rmCmUserId = jtapiCfg.getUserID();
				String shadowRmCmUserId = UccxConfigHelper
						.getRmCmProviderShadowUserID(jtapiCfg);

				CCMApplicationUserSOAPAdmin userAdmin = CCMApplicationUserSOAPAdmin
						.getHandle();
				// Delete shadow application user if exist
				if (null != userAdmin.getUser(shadowRmCmUserId)) {
					// Deleting first means a rerun never fails on a duplicate user, but the
					// removal also drops whatever devices, profiles or CAPF profile the old shadow
					// user had.
					log.debug(String
							.format("SystemParameterRmCmService.createShadowRmCmApplicationUser() - app-user-id=%s already exists. Deleting...",
									shadowRmCmUserId));
					userAdmin.removeUser(shadowRmCmUserId);
				}
				// Create shadow application user
				userAdmin.addUser(shadowRmCmUserId, jtapiCfg.getPassword());
				// The shadow user gets the same password as the configured RmCm user, read from
				// the provider config.
				log.debug(String
						.format("SystemParameterRmCmService.createShadowRmCmApplicationUser() - Shadow RmCm app-user-id=%s created",
								shadowRmCmUserId));

				// Copy device and profiles
				userAdmin.copyUser(rmCmUserId, shadowRmCmUserId);

				// The copy runs after the add, so if the add throws, no copy is tried and the
				// exception goes up to the caller.
				log.debug(String
						.format("SystemParameterRmCmService.createShadowRmCmApplicationUser() - Copied RmCm app-user-id=%s attributes to app-user-id=%s",
								rmCmUserId, shadowRmCmUserId));
			}

		} catch (Exception e) {
			log.debug(
					"SystemParameterRmCmService.createShadowRmCmApplicationUser() - Exception",
					e);
			throw e;
		}
	}

	/**
	 * Returns the application user's profile names as a Set. The sync and in-sync checks compare
	 * these sets for the primary and shadow users.
	 */
	private static Set<String> getProfilesAssociatedWithAppUser(String appuser)
			throws AXLException {
		CCMApplicationUserSOAPAdmin userAdmin = CCMApplicationUserSOAPAdmin
				.getHandle();
		return userAdmin.getProfilesAssociatedWithAppUser(appuser);
	}

	/**
	 * Returns the device names for the application user, in the same form as the profile helper so
	 * the two can be compared as sets.
	 */
	private static Set<String> getDevicesAssociatedWithAppUser(String appuser)
			throws AXLException {
		CCMApplicationUserSOAPAdmin userAdmin = CCMApplicationUserSOAPAdmin
				.getHandle();
		return userAdmin.getDevicesAssociatedWithAppUser(appuser);
	}

	/**
	 * This function syncs devices and profiles associated with the rmcm user to the shadow rmcm user,
	 * when SRTP is enabled in an HA setup.
	 */
	public static void syncDeviceAndProfiles() throws Exception {

		IAQJtapiProviderConfig jtapiCfg = null;

		log.debug("SystemParameterRmCmService.syncDeviceAndProfiles() sync start");

		// The SRTP and HA checks sit outside the try block, so exceptions from them reach the
		// caller without the AppUserSyncException wrapping below.
		if (!SystemParameterSecurityService.getSecureRTPStatusFromConfig()) {
			log.debug("SystemParameterRmCmService.syncDeviceAndProfiles() - SRTP is disabled. Not syncing device and profiles");
			return;
		}

		if (!SystemUtil.isHaSetup()) {
			log.debug("SystemParameterRmCmService.syncDeviceAndProfiles() - Not a HA deployment. Not syncing device and profiles");
			return;
		}

		try {
			jtapiCfg = IAQJtapiProviderConfig.getIAQJtapiProviderConfig();
			String rmCmUserId = jtapiCfg.getUserID();

			CCMApplicationUserSOAPAdmin userAdmin = CCMApplicationUserSOAPAdmin.getHandle();
			String shadowRmCmUserId = UccxConfigHelper.getRmCmProviderShadowUserID(jtapiCfg);
			// If the shadow user cannot be found, nothing is synced and the method returns quietly
			// instead of failing.
			if(StringUtils.isEmpty(userAdmin.getUser(shadowRmCmUserId))){
				log.debug("SystemParameterRmCmService.syncDeviceAndProfiles() - Shadow RmCm app user not found. Not syncing device and profiles");
				return;
			}

			Set<String> rmcmUserDevices = getDevicesAssociatedWithAppUser(rmCmUserId);
			Set<String> shadowRmCmUserDevices = getDevicesAssociatedWithAppUser(shadowRmCmUserId);
			Set<String> rmcmUserProfiles = getProfilesAssociatedWithAppUser(rmCmUserId);
			Set<String> shadowRmCmUserProfiles = getProfilesAssociatedWithAppUser(shadowRmCmUserId);

			boolean syncDevices = true;
			boolean syncProfiles = true;

			// Equal size plus containsAll means the two sets are equal. For example, primary {A,B}
			// against shadow {A,C} has equal sizes, but containsAll fails, so devices sync.
			// Primary {A,B} against shadow {A} differs in size and syncs as well.
			if (rmcmUserDevices.size() == shadowRmCmUserDevices.size()) {
				if (rmcmUserDevices.containsAll(shadowRmCmUserDevices)) {
					syncDevices = false;
				}
			}

			// Profiles are compared by the same rule as devices, on their own, so a change in
			// either set alone is enough to trigger the update.
			if (rmcmUserProfiles.size() == shadowRmCmUserProfiles.size()) {
				if (rmcmUserProfiles.containsAll(shadowRmCmUserProfiles)) {
					syncProfiles = false;
				}
			}

			// One update pushes the primary user's full device and profile sets onto the shadow
			// user, even when only one of the two differed.
			if (syncDevices || syncProfiles) {
				// sync from rmcm user to shadow rmcm user
				userAdmin.updateDevicesAndProfilesToAppUser(shadowRmCmUserId, rmcmUserDevices, rmcmUserProfiles);
				log.debug("SystemParameterRmCmService.syncDeviceAndProfiles() sync completed");
			} else {
				log.debug("SystemParameterRmCmService.syncDeviceAndProfiles() Nothing to sync");
			}
		} catch (Exception e) {
			log.debug("SystemParameterRmCmService.syncDeviceAndProfiles() - Exception", e);
			// Every failure inside the try, including AXL and config errors, reaches callers as
			// AppUserSyncException with this message key.
			throw new AppUserSyncException("systemparams.appuser.sync.error.msg", e);
		}
	}

	/**
	 * Delete shadow RmCm user in HA set-up.
	 *
	 * @return true if the shadow user was deleted
	 */
	public static boolean removeShadowRmCmApplicationUser() throws Exception {
		AppAdminUtil
				.log("SystemParameterRmCmService.removeShadowRmCmApplicationUser() - BEGIN");
		boolean deleted = false;
		// Outside an HA setup the result is always false and CUCM is not contacted.
		if (SystemUtil.isHaSetup()) {
			AppAdminUtil
					.log("SystemParameterRmCmService.removeShadowRmCmApplicationUser() - Detected HA setup");
			deleted = removeShadowRmCmAppUser();
		}
		AppAdminUtil
				.log("SystemParameterRmCmService.removeShadowRmCmApplicationUser() - END");

		return deleted;
	}

	/**
	 * Deletes the shadow user without checking HA. The config lookup sits outside the try, so
	 * config, IO and class-loading errors go up to the caller.
	 */
	public static boolean removeShadowRmCmAppUser() throws ConfigException, IOException, ClassNotFoundException {
		String shadowRmCmUserId = UccxConfigHelper
				.getRmCmProviderShadowUserID(IAQJtapiProviderConfig
						.getIAQJtapiProviderConfig());
		boolean deleted = false;
		// The boolean from removeUser picks the log wording, so a false result is logged as the
		// user not existing in CUCM.
		try {
			deleted = CCMApplicationUserSOAPAdmin.getHandle().removeUser(
					shadowRmCmUserId);
			AppAdminUtil
					.log(String
							.format("SystemParameterRmCmService.removeShadowRmCmAppUser() - Shadow RmCm app-user-id=%s %s.",
									shadowRmCmUserId,
									deleted ? "deleted"
											: "does not exist in CUCM"));
		} catch (AXLException axle) {
			// An AXL failure is logged and an alert is raised, but it is not rethrown; the method
			// then returns false, the same as when no user was found.
			AppAdminUtil
					.log(String
							.format("SystemParameterRmCmService.removeShadowRmCmAppUser() - Shadow RmCm app-user-id=%s delete FAILED",
									shadowRmCmUserId), axle);
			// Publish Alert
			AppAdminUtil
					.logAlert(
							"AXL_DELETE_SHADOW_RMCM_USER_FAILED",
							new Object[] { "AXL operation failed while deleting the RmCm provider user for the Subscriber node in SRTP mode. ShadowRmCmUserId: "
									+ shadowRmCmUserId });

		}
		return deleted;
	}

	/**
	 * Asks the node's RmCm subsystem whether secure JTAPI is enabled for that node's application
	 * user and CAPF instance. The answer comes from the running engine, not from the CUCM
	 * configuration.
	 */
	public static boolean getSecureRmCmStatusInEngineForProvidedNode(Node node)
			throws RemoteJTAPIException, InternalServerException {

		boolean secureJTAPIStatus = false;

		try {
			IAQJtapiProviderConfig jtapiConfig = IAQJtapiProviderConfig
					.getIAQJtapiProviderConfig();
			String callManagerHost = TelephonyProviderConfigUtil
					.getActiveCallManager(node.getId(), jtapiConfig);
			// Uses the DB publisher rule, the same as enable and disable, to pick the primary or
			// shadow user.
			String applicationUser = node.isDBPublisherNode() ? jtapiConfig
					.getUserID() : UccxConfigHelper
					.getRmCmProviderShadowUserID(jtapiConfig);

			// Query security status
			RemoteSubsystemRmCm remoteRmCm = (RemoteSubsystemRmCm) SystemParameterSecurityService
					.getRemoteManager(node,
							"com.cisco.wf.subsystems.rmcm.jtapi.RemoteSubsystemRmCm");
			String instanceID = JTAPISecurityUtil.getCAPFInstaneId(node, true);

			secureJTAPIStatus = remoteRmCm.isSecureJTAPIEnabled(
					callManagerHost, applicationUser, instanceID);

		} catch (RemoteException e) {
			// ConnectException is a subclass of RemoteException, so a failed connection also ends
			// up here. Any other failure becomes InternalServerException.
			throw new RemoteJTAPIException("securertp.rmi.error", e);
		} catch (Exception e) {
			throw new InternalServerException("systemparams.securertp.internalserver.error", e);
		}
		log.debug("SystemParameterJTAPIService.getSecureRmCmStatusInEngineForProvidedNode() secureJTAPIStatus: "+secureJTAPIStatus);
		return secureJTAPIStatus;
	}

	/**
	 * Decides the user by VOS publisher status through getRmCmApplicationUser, then checks the
	 * CAPF profile for that user on the node.
	 */
	public static boolean isApplicationUserCapfProfileConfigured(Node node)
			throws AXLException, ConfigException, ClassNotFoundException, IOException {

		return SystemParameterSecurityService.isApplicationUserCapfProfileConfigured(node,
				getRmCmApplicationUser(node), true);
	}

	/**
	 * Checks whether the application user picked for this node by VOS publisher status holds the
	 * given role.
	 */
	public static boolean isApplicationUserAssociatedWithUserRole(Node node, String role)
			throws AXLException, ConfigException, ClassNotFoundException,
			IOException {

		return SystemParameterSecurityService.isApplicationUserAssociatedWithUserRole(role,
				getRmCmApplicationUser(node));
	}

	/**
	 * This function will check if devices of shadow rmcm app user and rmcm app user are in sync
	 * @return true if devices are in sync, false otherwise
	 */
	public static boolean isDeviceAssociationInSync(Node node)
			throws InternalServerException, ConfigException, ClassNotFoundException, IOException, AXLException {

		boolean isSecureRTPEnabledInCCX = SystemParameterSecurityService.getSecureRTPStatusFromConfig();

		// The VOS publisher always counts as in sync, and so does any node when SRTP is off, since
		// the shadow user's associations only matter while SRTP is on.
		if (node.isVosPublisherNode()) {
			return true;
		} else if (isSecureRTPEnabledInCCX) {
			IAQJtapiProviderConfig jtapiConfig = IAQJtapiProviderConfig.getIAQJtapiProviderConfig();
			String applicationUser = jtapiConfig.getUserID();
			String shadowApplicationUser = UccxConfigHelper.getRmCmProviderShadowUserID(jtapiConfig);

			Set<String> devicesListForAppUser = getDevicesAssociatedWithAppUser(applicationUser);
			Set<String> devicesListForShadowAppUser = getDevicesAssociatedWithAppUser(shadowApplicationUser);

			// Same set-equality rule as the device sync. Different sizes mean out of sync;
			// otherwise containsAll decides.
			if (devicesListForAppUser.size() != devicesListForShadowAppUser.size()) {
				return false;
			} else {
				return devicesListForAppUser.containsAll(devicesListForShadowAppUser);
			}
		}

		// Reached only when the node is not the VOS publisher and SRTP is off.
		return true;
	}

	/**
	 * This function will check if profiles of shadow rmcm app user and rmcm app user are in sync
	 * @return true if profiles are in sync, false otherwise
	 */
	public static boolean isProfileAssociationInSync(Node node)
			throws InternalServerException, ConfigException, ClassNotFoundException, IOException, AXLException {
		// Check if srtp was enabled
		boolean isSecureRTPEnabledInCCX = SystemParameterSecurityService.getSecureRTPStatusFromConfig();

		if (node.isVosPublisherNode()) {
			return true;
		} else if (isSecureRTPEnabledInCCX) {
			IAQJtapiProviderConfig jtapiConfig = IAQJtapiProviderConfig.getIAQJtapiProviderConfig();
			String applicationUser = jtapiConfig.getUserID();
			String shadowApplicationUser = UccxConfigHelper.getRmCmProviderShadowUserID(jtapiConfig);

			Set<String> profileListForAppUser = getProfilesAssociatedWithAppUser(applicationUser);
			Set<String> profileListForShadowAppUser = getProfilesAssociatedWithAppUser(shadowApplicationUser);

			if (profileListForAppUser.size() != profileListForShadowAppUser.size()) {
				return false;
			} else {
				return profileListForAppUser.containsAll(profileListForShadowAppUser);
			}
		}
		return true;
	}

	/**
	 * This method will return RmCm application user to be used for this node - either RmCmUser (for the VOS
	 * publisher) or shadow RmCmUser (for other nodes)
	 * 
	 * @return rmcm application user for provided node.
	 */
	public static String getRmCmApplicationUser(Node node) throws ConfigException, ClassNotFoundException,
			IOException {
		IAQJtapiProviderConfig jtapiConfig = IAQJtapiProviderConfig.getIAQJtapiProviderConfig();
		// Unlike the per-node enable, disable and status methods, which test DB publisher status,
		// this picks the user by VOS publisher status.
		return node.isVosPublisherNode() ? jtapiConfig.getUserID() : UccxConfigHelper
				.getRmCmProviderShadowUserID(jtapiConfig);
	}

	/**
	 * This method will add RmCm application user to the "Standard Secure Connection Group".
	 */
	public static void addUserToStandardSecureConnectionGroup(Node node) throws ConfigException,
			ClassNotFoundException, IOException, AXLException {
		// Resolves the node's user first, so the VOS publisher's primary user or the shadow user
		// on other nodes is the one added to the group.
		String applicationUser = getRmCmApplicationUser(node);
		SystemParameterSecurityService.addUserToStandardSecureConnectionGroup(applicationUser);
	}

	/**
	 * This method will remove CAPF profile from RMCM application user for the provided node.
	 */
	public static void removeCAPFProfile(Node node) throws ConfigException, ClassNotFoundException, IOException, AXLException {
		// The true flag matches the one used for the CAPF instance ID elsewhere in this class.
		SystemParameterSecurityService.removeCAPFProfile(node, getRmCmApplicationUser(node), true);
	}

	/**
	 * This method will remove user from the "Standard Secure Connection Group".
	 */
	public static void removeUserFromStandardSecureConnectionGroup(Node node) throws AXLException, ConfigException,
			ClassNotFoundException, IOException {
		// Passes the node along with the resolved user, while the add method above passes only the
		// user.
		SystemParameterSecurityService.removeUserFromStandardSecureConnectionGroup(node, getRmCmApplicationUser(node)); 
	}

	/**
	 * This method will check whether rmcm application for provided node exist or not.
	 */
	public static boolean isRmCmAppUserExist(Node node) {
		// Any exception is logged and swallowed, so a config or AXL failure reads as false, the
		// same as a missing user.
		log.debug("SystemParameterRmCmService.isRmCmAppUserExist() - checking for node "+node.getComputerName()+":: "+node.isDBPublisherNode()+" vos :: "+node.isVosPublisherNode());
		IAQJtapiProviderConfig jtapiConfig = null;
		String userId;
		boolean isUserExist = false;
		try {
			jtapiConfig = IAQJtapiProviderConfig.getIAQJtapiProviderConfig();

			userId =  node.isVosPublisherNode() ? jtapiConfig.getUserID()
					: UccxConfigHelper.getRmCmProviderShadowUserID(jtapiConfig);
			log.debug("SystemParameterRmCmService.isRmCmAppUserExist() - checking for User "+userId);

			CCMApplicationUserSOAPAdmin userAdmin = CCMApplicationUserSOAPAdmin
					.getHandle();

			// A null user ID gives false without calling CUCM.
			if (null != userId && null != userAdmin.getUser(userId)) {
				log.debug(String
						.format("SystemParameterRmCmService.isRmCmAppUserExist() - user  exists. "+userId));
				isUserExist = true;
			}

		} catch (Exception ex) {
			log.debug("SystemParameterRmCmService.isRmCmAppUserExist() - exception while fetching RmCm Application User ", ex);
		}
		return isUserExist;

	}

	/**
	 * This method will create Shadow RMCM User on CUCM.
	 */
	public static void createShadowApplicationUserIfNotExist(Node node) {

		// In HA, when the shadow user is missing, this first removes any leftover CAPF profile for
		// the node and then rebuilds the user. Exceptions are logged only, so callers cannot tell
		// whether it succeeded.
		IAQJtapiProviderConfig jtapiCfg = null;

		try {
			jtapiCfg = IAQJtapiProviderConfig.getIAQJtapiProviderConfig();

			// If HA setup, we need to create shadow application user
			if (SystemUtil.isHaSetup()) {

				log.debug("SystemParameterRmCmService.syncAndCreateShadowApplicationUser() - Detected HA setup");
				String shadowRmCmUserId = UccxConfigHelper
						.getRmCmProviderShadowUserID(jtapiCfg);

				CCMApplicationUserSOAPAdmin userAdmin = CCMApplicationUserSOAPAdmin
						.getHandle();
				// Thrown inside the try, so it ends as a log line in the catch below rather than
				// reaching the caller.
				if(null == shadowRmCmUserId){
					throw new Exception("unable to get the userID for shadowRmCmApplication User");
				}
				//check shadow application user is exist or not.
				if (null == userAdmin.getUser(shadowRmCmUserId)) {
					//remove capf profile if exist for this shadow application user
					SystemParameterSecurityService.removeCAPFProfileIFExist(node, true);
					// The leftover CAPF profile is cleared before creation, so the new user does
					// not meet an old profile for the node.
					log.debug(String
							.format("SystemParameterRmCmService.syncAndCreateShadowApplicationUser() -shadow user does not exists. "));
					// if shadow application user is not exist then create it
					createShadowRmCmApplicationUser();
					log.debug(String
							.format("SystemParameterRmCmService.syncAndCreateShadowApplicationUser() - app-user-id=%s created ",
									shadowRmCmUserId));

				}
			}

		} catch (Exception ex) {
			// Swallows every failure from lookup, profile removal and creation alike.
			log.debug("SystemParameterRmCmService.syncAndCreateShadowApplicationUser() - exception while creating shadow Application User ", ex);
		}

	}

	/**
	 * This method will remove Shadow RMCM User from CUCM.
	 */
	public static void removeShadowApplicationUserIfExist(Node node) {

		// The mirror of the create helper. In HA, an existing shadow user is removed and then the
		// node's CAPF profile is cleared; errors are logged only.
		IAQJtapiProviderConfig jtapiCfg = null;

		try {
			jtapiCfg = IAQJtapiProviderConfig.getIAQJtapiProviderConfig();

			// If HA setup, we need to remove shadow application user
			if (SystemUtil.isHaSetup()) {
				log.debug("SystemParameterRmCmService.syncAndRemoveShadowApplicationUser() - Detected HA setup");
				String shadowRmCmUserId = UccxConfigHelper
						.getRmCmProviderShadowUserID(jtapiCfg);

				CCMApplicationUserSOAPAdmin userAdmin = CCMApplicationUserSOAPAdmin
						.getHandle();
				// if user exists then remove it.
				if (null != userAdmin.getUser(shadowRmCmUserId)) {
					log.debug(String
							.format("SystemParameterRmCmService.syncAndRemoveShadowApplicationUser() - app-user-id=%s already exists. and removing the shadow application user", shadowRmCmUserId));
					// This re-checks HA inside, which already holds here, and then deletes the
					// user through AXL.
					removeShadowRmCmApplicationUser();
					// Runs after the user delete, so the CAPF cleanup is still tried when
					// removeUser returned false without throwing.
					SystemParameterSecurityService.removeCAPFProfileIFExist(node, true);
				}
			}

		} catch (Exception ex) {
			log.debug("SystemParameterRmCmService.syncAndRemoveShadowApplicationUser() - exception while removing shadow Application User ", ex);
		}
	}

	/**
	 * This method will update the call manager host and CAPF server in the jtapi.ini
	 * file of each CCX cluster node.
	 */
	public static void updateSecureJTAPIProvider() throws Exception {
		// Called before the try, so anything it throws reaches the caller directly, without the
		// exception mapping below.
		SystemParameterSecurityService.isEngineRunningOnBothCCXNodes();

		try {
			// First Get the values required for JTAPI Security
			IAQJtapiProviderConfig rmcmJTAPICfg = IAQJtapiProviderConfig
					.getIAQJtapiProviderConfig();
			// Get all CCX cluster nodes
			ArrayList<Node> nodes = SystemParameterSecurityService
					.getCCXClusterNodes();

			// Read once and reused for every node, so all nodes are pointed at the same CAPF
			// server.
			String capfServer = SystemParameterSecurityService.getCapfServer();

			for (Node node : nodes) {

				// Picks the user by VOS publisher status, as getRmCmApplicationUser does, rather
				// than the DB publisher test used by enable and disable.
				String applicationUser = node.isVosPublisherNode() ? rmcmJTAPICfg
						.getUserID() : UccxConfigHelper
						.getRmCmProviderShadowUserID(rmcmJTAPICfg);

				String callManagerHost = TelephonyProviderConfigUtil
						.getActiveCallManager(node.getId(),
								IAQJtapiProviderConfig
										.getIAQJtapiProviderConfig());

				String instanceId = JTAPISecurityUtil.getCAPFInstaneId(node,
						true);

				log.debug(String
						.format("SystemParameterRmCmService.updateSecureJTAPIProvider() updating JTAPI security for node{%s} appuser{%s} instanceID{%s}",
								node.getComputerName(), applicationUser,
								instanceId));

				/*
				 * Update secure JTAPI provider
				 */
				RemoteSubsystemRmCm remoteRmCm = (RemoteSubsystemRmCm) SystemParameterSecurityService
						.getRemoteManager(
								node,
								"com.cisco.wf.subsystems.rmcm.jtapi.RemoteSubsystemRmCm");
				// A false return on any node stops the loop with RemoteJTAPIException. Nodes
				// already updated keep their new settings, and later nodes are not touched.
				if (!remoteRmCm.updateSecureJTAPIProvider(capfServer,
						callManagerHost, applicationUser, instanceId)) {
					// Fail if update did not succeed
					log.debug("SystemParameterRmCmService.updateSecureJTAPIProvider() failed to update call manager host and capf profile in jtapi.ini file");
					throw new RemoteJTAPIException(
							"systemparams.securertp.internalserver.error",
							new Exception(
									"Error enabling JTAPI security for RmCm Subsystem"));
				}
			}
		} catch (AXLException e) {
			log.debug("SystemParameterRmCmService.updateSecureJTAPIProvider() AXLException - ", e);
			throw new CUCMAXLException("systemparams.securertp.axl.error", e);
		} catch (ConnectException e) {
			log.debug("SystemParameterRmCmService.updateSecureJTAPIProvider() ConnectException", e);
			throw new RemoteJTAPIException("securertp.rmi.error", e);
		} catch (Exception e) {
			log.debug("SystemParameterRmCmService.updateSecureJTAPIProvider() Exception: ", e);
			throw e;
		}

	}
}
