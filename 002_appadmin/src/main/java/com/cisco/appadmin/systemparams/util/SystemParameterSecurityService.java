package com.cisco.appadmin.systemparams.util;

import com.cisco.appadmin.ccmconfig.util.CCMUtil;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.ClusterContext;
import com.cisco.cluster.Node;
import com.cisco.cluster.Service;
import com.cisco.config.ConfigException;
import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.CCMApplicationUserCapfProfileSOAPAdmin;
import com.cisco.config.axl.CCMClusterSecurityModeSOAPAdmin;
import com.cisco.crs.cluster.config.ClusterSpecificConfig;
import com.cisco.jtapiclient.JtapiClientInstall;
import com.cisco.jtapiclient.JtapiClientInstallException;
import com.cisco.log.Log;
import com.cisco.wf.jtapi.security.JTAPISecurityUtil;
import com.cisco.wf.subsystems.jtapi.RemoteSubsystemJTAPI;
import com.google.common.base.Optional;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;

/**
 * Static helpers that enable or disable JTAPI security across every CCX cluster node. They also
 * run the engine and CUCM reachability checks that guard those changes. Every failure is logged
 * and rethrown, so the caller decides how to report it.
 */
public class SystemParameterSecurityService {

    private static volatile Log log = Log.getLog(SystemParamsConstants.TRACE_SUB_FACILITY);

    /**
     * This Method enables JTAPI security on both engines
     *
     * @throws Exception
     */
    public static void enableJTAPISecurity() throws Exception {
        // first check if both engines running
        isEngineRunningOnBothCCXNodes();
        //check if CUCM Publisher is reachable
        isCUCMPublisherAccessible();
        // The checks above ran on their own lookup of the cluster, so this list is fetched again.
        // It is never empty, so each loop below runs at least once.
        ArrayList<Node> nodes = getCCXClusterNodes();
        // Nodes are not rolled back. If a node fails part-way, the nodes already handled stay
        // enabled and the exception goes up unchanged.
        try {
            for (Node node : nodes) {
                log.debug("SystemParameterSecurityService.enableJTAPISecurity() JTAPI Subsystem enabling JTAPI security for node " + node.getComputerName());
                SystemParameterJTAPIService.enableSecurity(node);
            }

            // The shadow RmCm user is created once, before any node's RmCm security is enabled. If
            // any JTAPI step fails, it is never created.
            SystemParameterRmCmService.createShadowRmCmApplicationUser();
            for (Node node : nodes) {
                log.debug("SystemParameterSecurityService.enableJTAPISecurity() RmCm Subsystem enabling JTAPI security for node " + node.getComputerName());
                SystemParameterRmCmService.enableSecurity(node);
            }
        } catch (Exception e) {
            // Logged here only for the trace; the same exception object is rethrown.
            log.debug("SystemParameterSecurityService.enableJTAPISecurity() failed", e);
            throw e;
        }
        log.debug("SystemParameterSecurityService.enableJTAPISecurity() success");
    }

    /**
     * This Method disables JTAPI security on both engines and removes the shadow RmCm application user
     *
     * @throws Exception
     */
    public static void disableJTAPISecurity() throws Exception {
        // first check if both engines running
        isEngineRunningOnBothCCXNodes();

        // Unlike enabling, disabling does not check that the CUCM publisher is reachable first.
        ArrayList<Node> nodes = getCCXClusterNodes();
        // An absent application user is passed to every node's JTAPI disable call.
        Optional<String> appUser = Optional.absent();
        try {
            for (Node node : nodes) {
                log.debug("SystemParameterSecurityService.disableJTAPISecurity() disabling JTAPI security for node " + node.getComputerName());
                SystemParameterJTAPIService.disableSecurity(node, appUser);
            }

            for (Node node : nodes) {
                log.debug("SystemParameterSecurityService.disableJTAPISecurity() disabling RmCm security for node " + node.getComputerName());
                SystemParameterRmCmService.disableSecurity(node);
            }
        } catch (Exception e) {
            log.debug("SystemParameterSecurityService.disableJTAPISecurity() failed", e);
            throw e;

        }
        // Reached only when both loops finish without throwing. On any failure the shadow RmCm
        // user is left in place.
        SystemParameterRmCmService.removeShadowRmCmApplicationUser();
        log.debug("SystemParameterSecurityService.disableJTAPISecurity() success");
    }

    /**
     * This Method checks if both engines running currently
     *
     * @throws InternalServerException
     * @throws RemoteJTAPIException
     */
    public static void isEngineRunningOnBothCCXNodes() throws InternalServerException, RemoteJTAPIException {
        // Every node returned is checked, whatever the cluster size. The first node that fails
        // stops the check.
        ArrayList<Node> nodes = getCCXClusterNodes();
        for (Node node : nodes) {
            log.debug("SystemParameterSecurityService.isEngineRunningOnBothCCXNodes() on node: " + node.getId());
            // The object bound under this name must implement RemoteSubsystemJTAPI, or the cast
            // throws ClassCastException.
            RemoteSubsystemJTAPI remoteJTAPI = (RemoteSubsystemJTAPI) getRemoteManager(node, "com.cisco.wf.subsystems.jtapi.RemoteSubsystemJTAPI");
            try {
                // Only a RemoteException fails this check; the value the call returns is not
                // examined.
                remoteJTAPI.isEngineRMIConnectionAlive();
            } catch (RemoteException e) {
                log.debug("SystemParameterSecurityService.isEngineRunningOnBothCCXNodes() Exception", e);
                throw new RemoteJTAPIException(SystemParamsConstants.SYSPARAMS_SECURERTP_RMI_ERROR, e);
            }
        }
        log.debug("SystemParameterSecurityService.isEngineRunningOnBothCCXNodes() true");
    }

    /**
     * This Method checks if CUCM Publisher is reachable
     *
     * @throws AXLException
     * @throws CUCMConnectException
     * @throws UnknownHostException
     */
    private static void isCUCMPublisherAccessible()
        throws AXLException, CUCMConnectException, UnknownHostException {
        // This lookup is outside the try below, so its UnknownHostException or AXLException
        // reaches the caller unwrapped.
        String publisherIP = getCapfServer();

        try {
            // A name that cannot be resolved is turned into the same CUCMConnectException as an
            // unreachable host.
            InetAddress ccmInet = InetAddress.getByName(publisherIP);
            if (!JtapiClientInstall.checkCallManagerConnectivity(ccmInet)) {
                log.debug("SystemParameterSecurityService.isCUCMPublisherAccessible() - CallManager Publisher not reachable : " + publisherIP);
                throw new CUCMConnectException(publisherIP, SystemParamsConstants.SYSPARAMS_SECURERTP_CUCM_PUBLISHER_UNAVAILABLE_ERROR, new Exception("CUCM publisher unreachable"));
            }
            else {
                log.debug("SystemParameterSecurityService.isCUCMPublisherAccessible() - CallManager Publisher reachable : " + publisherIP);
            }
        }
        catch (UnknownHostException | JtapiClientInstallException e) {
            log.debug("SystemParameterSecurityService.isCUCMPublisherAccessible() - Exception occured ", e);
            throw new CUCMConnectException(publisherIP, SystemParamsConstants.SYSPARAMS_SECURERTP_CUCM_PUBLISHER_UNAVAILABLE_ERROR, e);
        }
    }

    /**
     * This method returns all nodes in CCX cluster
     *
     * @return nodes of the CCX cluster
     * @throws InternalServerException
     */
    public static ArrayList<Node> getCCXClusterNodes()
        throws InternalServerException {
        ArrayList<Node> nodes;
        try {
            // Any failure in the lookup becomes an InternalServerException, with the cause kept.
            nodes = AppAdminUtil.getClusterNodes();

        }
        catch (Exception e) {
            log.debug("SystemParameterSecurityService.getCCXClusterNodes() Exception while getting Cluster Nodes: ", e);
            throw new InternalServerException(SystemParamsConstants.SYSPARAMS_SECURERTP_INTERNAL_SERVER_ERROR, e);
        }

        // An empty cluster is treated as an error, so callers never loop over zero nodes.
        if (nodes.isEmpty()) {
            log.debug("SystemParameterSecurityService.getCCXClusterNodes() Cluster nodes empty");
            throw new InternalServerException(SystemParamsConstants.SYSPARAMS_SECURERTP_INTERNAL_SERVER_ERROR, "No nodes found in CCX Cluster");
        }

        return nodes;
    }

    /**
     * This Method gets remote service based on service name
     *
     * @param remoteNode
     * @param serviceName
     * @return remote RMI object bound under the service name
     * @throws InternalServerException
     */
    public static Remote getRemoteManager(Node remoteNode, String serviceName)
        throws InternalServerException {
        // Each link in node, engine service, context and bound object is checked in turn. The
        // message then tells which one was missing.
        if (remoteNode == null) {
            log.debug("SystemParameterSecurityService.getRemoteManager() remoteNode null");
            throw new InternalServerException(SystemParamsConstants.SYSPARAMS_SECURERTP_INTERNAL_SERVER_ERROR, "Remote Cluster Node is null");
        }
        // The service is looked up by this exact display name; any other spelling returns null
        // here.
        Service engSvc = remoteNode.getService("Cisco Unified CCX Engine");
        if (engSvc == null) {
            log.debug("SystemParameterSecurityService.getRemoteManager() engSvc null");
            throw new InternalServerException(SystemParamsConstants.SYSPARAMS_SECURERTP_INTERNAL_SERVER_ERROR, "Engine Servie on Remote Cluster Node is null");
        }
        ClusterContext context = engSvc.getContext();
        if (context == null) {
            log.debug("SystemParameterSecurityService.getRemoteManager() context null");
            throw new InternalServerException(SystemParamsConstants.SYSPARAMS_SECURERTP_INTERNAL_SERVER_ERROR, "Cluster Context of Engine Service is null");
        }
        // The object must implement java.rmi.Remote, or this cast throws ClassCastException.
        Remote remoteObj = (Remote) context.get(serviceName);
        if (remoteObj == null) {
            log.debug("SystemParameterSecurityService.getRemoteManager() remoteRM null");
            throw new InternalServerException(SystemParamsConstants.SYSPARAMS_SECURERTP_INTERNAL_SERVER_ERROR, "Remote RMI object of Cluster Context is null");
        }
        return remoteObj;
    }

    /**
     * Get CUCM Publisher IP Addres
     *
     * @return IP address of the CUCM publiser
     */
    public static String getCapfServer()
        throws UnknownHostException, AXLException {
        // The CAPF server is taken to be the CUCM publisher node.
        String capfServer = AppAdminUtil.getCUCMPublisherNode();
        log.debug("SystemParameterSecurityService.getCapfServer() capfServer:" + capfServer);
        return capfServer;
    }

    /**
     * Method to get whether or not SecureRTP feature is configured from Config
     *
     * @return secureRTPstatus
     * @throws InternalServerException
     */
    public static boolean getSecureRTPStatusFromConfig()
        throws InternalServerException {
        boolean secureRTPstatus = false;
        try {
            // Any exception while reading the config is wrapped. The false default is never
            // returned on failure.
            ClusterSpecificConfig clusterConfig = ClusterSpecificConfig.getClusterSpecificConfig();
            secureRTPstatus = clusterConfig.isSRTPConfigured();
            log.debug("SystemParameterSecurityService::getSecureRTPStatusFromConfig() - secure RTP value from config: " + secureRTPstatus);
            return secureRTPstatus;
        } catch (Exception e) {
            log.debug("SystemParameterSecurityService::getSecureRTPStatusFromConfig() - Exception while reading secure RTP value from Config", e);
            throw new InternalServerException(SystemParamsConstants.SYSPARAMS_SECURERTP_INTERNAL_SERVER_ERROR, e);
        }
    }

    /**
     * Method to get CUCM Cluster Security Mode
     *
     * @return cucmClusterSecurityMode
     * @throws CUCMAXLException
     */
    public static boolean getCUCMClusterSecurityMode()
        throws CUCMAXLException {
        boolean cucmClusterSecurityMode = false;
        CCMClusterSecurityModeSOAPAdmin ccmClusterSecurityModeSOAPAdmin = CCMClusterSecurityModeSOAPAdmin.getHandle();
        try {
            cucmClusterSecurityMode = ccmClusterSecurityModeSOAPAdmin.isCUCMClusterSecurityModeEnabled();
        } catch (AXLException e) {
            log.debug("SystemParameterSecurityService.getCUCMClusterSecurityMode() AXLException: ", e);
            throw new CUCMAXLException(SystemParamsConstants.SYSPARAMS_SECURERTP_AXL_ERROR, e);
        }
        log.debug("SystemParameterSecurityService.getCUCMClusterSecurityMode() : " + cucmClusterSecurityMode);
        return cucmClusterSecurityMode;
    }

    /**
     * Method to check if Application User Capf profile is already configured
     *
     * @return true if the profile is configured
     * @throws AXLException
     * @throws ConfigException
     * @throws ClassNotFoundException
     * @throws IOException
     */
    public static boolean isApplicationUserCapfProfileConfigured(Node node, String applicationUser, boolean isRmCmCAPFProfile)
        throws AXLException, ConfigException, ClassNotFoundException, IOException {
        CCMApplicationUserCapfProfileSOAPAdmin ccmApplicationUserCapfProfileAdmin = CCMApplicationUserCapfProfileSOAPAdmin.getHandle();
        // The instance ID is built from the node and the flag in the same way as in the removal
        // methods. This keeps the check and the delete on the same profile.
        String instanceId = JTAPISecurityUtil.getCAPFInstaneId(node, isRmCmCAPFProfile);
        return ccmApplicationUserCapfProfileAdmin.isApplicationUserCapfProfileConfigured(applicationUser, instanceId);
    }

    /**
     * Method to remove CAPF Profile from applicationUser ..if exist
     *
     * @throws AXLException
     * @throws ConfigException
     * @throws ClassNotFoundException
     * @throws IOException
     */
    public static boolean removeCAPFProfileIFExist(Node node, boolean isRmCmCAPFProfile)
        throws AXLException, ConfigException, ClassNotFoundException, IOException {
        CCMApplicationUserCapfProfileSOAPAdmin ccmApplicationUserCapfProfileAdmin = CCMApplicationUserCapfProfileSOAPAdmin.getHandle();
        String instanceId = JTAPISecurityUtil.getCAPFInstaneId(node, isRmCmCAPFProfile);
        // This deletes by instance ID alone. removeCAPFProfile also passes the application user.
        return ccmApplicationUserCapfProfileAdmin.deleteApplicationUserCapfProfile(instanceId);
    }

    /**
     * Method to check if application user is already associated with specific user role
     *
     * @param role
     * @return true if associated already
     * @throws AXLException
     * @throws ConfigException
     * @throws ClassNotFoundException
     * @throws IOException
     */
    public static boolean isApplicationUserAssociatedWithUserRole(String role, String applicationUser)
        throws AXLException, ConfigException, ClassNotFoundException, IOException {
        // Group membership is checked by the user's PKID, not by the user's name.
        String userPKID = CCMUtil.getUserPkid(applicationUser);
        return CCMUtil.isUserPresentInAccessControlGroup(userPKID, role);
    }

    /**
     * Method to add Application User to Standard_Secure_Connection_Group
     *
     * @param applicationUser
     * @throws ConfigException
     * @throws ClassNotFoundException
     * @throws IOException
     * @throws AXLException
     */
    public static void addUserToStandardSecureConnectionGroup(String applicationUser)
        throws ConfigException, ClassNotFoundException, IOException, AXLException {
        CCMUtil.addUserToStandardSecureConnectionGroup(CCMUtil.getUserPkid(applicationUser));
    }

    /**
     * Method to add Application Userto Standard_CTI_Allow_SRTP_Key_Material
     *
     * @param applicationUser
     * @throws ConfigException
     * @throws ClassNotFoundException
     * @throws IOException
     * @throws AXLException
     */
    public static void addUserToAllowSRTPKeyMaterialGroup(String applicationUser)
        throws ConfigException, ClassNotFoundException, IOException, AXLException {
        CCMUtil.addUserToAllowSRTPKeyMaterialGroup(CCMUtil.getUserPkid(applicationUser));
    }

    /**
     * Method to remove CAPF Installation Profile
     *
     * @param applicationUser
     * @throws ConfigException
     * @throws ClassNotFoundException
     * @throws IOException
     * @throws AXLException
     */
    public static void removeCAPFProfile(Node node, String applicationUser, boolean isRmCmUser)
        throws ConfigException, ClassNotFoundException, IOException, AXLException {
        String instanceId = JTAPISecurityUtil.getCAPFInstaneId(node, isRmCmUser);
        CCMApplicationUserCapfProfileSOAPAdmin ccmApplicationUserCapfProfileAdmin = CCMApplicationUserCapfProfileSOAPAdmin.getHandle();
        ccmApplicationUserCapfProfileAdmin.deleteApplicationUserCapfProfile(applicationUser, instanceId);
    }

    /**
     * Method to remove Application User from Standard_Secure_Connection_Group
     *
     * @param node
     * @param applicationUser
     * @throws AXLException
     * @throws ConfigException
     * @throws ClassNotFoundException
     * @throws IOException
     */
    public static void removeUserFromStandardSecureConnectionGroup(Node node, String applicationUser)
        throws AXLException, ConfigException, ClassNotFoundException, IOException {
        CCMUtil.removeUserFromStandardSecureConnectionGroup(CCMUtil.getUserPkid(applicationUser));
    }

    /**
     * Method to remove Application User from Standard_CTI_Allow_SRTP_Key_Material Group
     *
     * @param applicationUser
     * @throws AXLException
     * @throws ConfigException
     * @throws ClassNotFoundException
     * @throws IOException
     */
    public static void removeUserFromAllowSRTPKeyMaterialGroup(String applicationUser)
        throws AXLException, ConfigException, ClassNotFoundException, IOException {
        CCMUtil.removeUserFromAllowSRTPKeyMaterialGroup(CCMUtil.getUserPkid(applicationUser));
    }

}
