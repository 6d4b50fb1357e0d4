/*
 * Turns secure JTAPI on or off, refreshes it, and reports its state for each node of the CCX
 * cluster. For every node, the service derives a per-node application user, looks up the active
 * CallManager host and the CAPF instance id, and then drives two sides. The engine side goes
 * through the node's RemoteSubsystemJTAPI RMI object, and the CUCM side goes through the CAPF
 * profile AXL admin and CCMUtil group membership. AXL failures surface as CUCMAXLException, RMI
 * connect failures as RemoteJTAPIException, and other errors are rethrown. The static log is the
 * only shared state.
 */
package com.cisco.appadmin.systemparams.util;

import com.cisco.appadmin.ccmconfig.util.CCMUtil;
import com.cisco.cluster.Node;
import com.cisco.config.ConfigException;
import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.CCMApplicationUserCapfProfileSOAPAdmin;
import com.cisco.crs.jtapi.JTAPIProviderConfig;
import com.cisco.jtapiclient.TelephonyProviderConfigUtil;
import com.cisco.log.Log;
import com.cisco.random.impl.SecureRandomGenerator;
import com.cisco.wf.jtapi.security.JTAPISecurityUtil;
import com.cisco.wf.subsystems.jtapi.RemoteSubsystemJTAPI;
import com.google.common.base.Optional;

import java.io.IOException;
import java.rmi.ConnectException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Random;

public class SystemParameterJTAPIService
{
    private static volatile Log log = Log.getLog("LIB_TC");
    
    /**
     * Polls the node's remote JTAPI object up to 60 times, sleeping 3000 ms after each failure, so
     * it gives up after about 180 seconds of sleep. Tracing count: the checks compare 1 through
     * 60, and each one passes, which gives 60 attempts. The next check compares 61 and fails.
     */
    public static void waitTillRemoteSubsystemJTAPIInService(Node node) throws InternalServerException, RemoteJTAPIException 
    {
        log.debug("SystemParameterJTAPIService.waitTillRemoteSubsystemJTAPIInService() start"); 
        int count = 1;
        while(count++ <= 60)
        {
            try
            {
                 RemoteSubsystemJTAPI remoteJTAPI = (RemoteSubsystemJTAPI) SystemParameterSecurityService.getRemoteManager(node, "com.cisco.wf.subsystems.jtapi.RemoteSubsystemJTAPI");
                 // Only whether this call throws matters here; the method returns as soon as one
                 // attempt completes without an exception.
                 remoteJTAPI.isEngineRMIConnectionAlive();
                 log.debug("SystemParameterJTAPIService.waitTillRemoteSubsystemJTAPIInService() completed");
                 return;
            } 
            catch (Exception e) 
            {
                log.debug("SystemParameterJTAPIService.waitTillRemoteSubsystemJTAPIInService() Exception. Sleeping ...count: "+count, e);
                sleep(3000);
                log.debug("SystemParameterJTAPIService.waitTillRemoteSubsystemJTAPIInService() Sleep completed");
            }
        }
        throw new RemoteJTAPIException("securertp.rmi.error", "Unable to invoke Engine Remote methods");
    }
    
    /**
     * An interrupt only cuts the current sleep short, and the caller's retry loop then goes on to
     * its next attempt.
     */
    private static void sleep(long timeInMs) {
        try {
            Thread.sleep(timeInMs);
        } catch (InterruptedException e) {
            // do nothing
        }
    }
    
    /**
     * Runs the cluster-wide engine check first, so an exception from it stops the method before
     * any node is changed. It then disables security node by node. The first failure is rethrown
     * and ends the loop, which leaves nodes already processed disabled.
     */
    public static void disableJTAPISecurity() throws Exception
    {
        SystemParameterSecurityService.isEngineRunningOnBothCCXNodes();
        // An absent user makes disableSecurity derive the per-node application user name.
        Optional<String> appUser = Optional.absent();
        ArrayList<Node> nodes = SystemParameterSecurityService.getCCXClusterNodes();
        for(Node node: nodes)
        {
            try
            {
                log.debug("SystemParameterJTAPIService.disableJTAPISecurity() disabling JTAPI security for node "+node.getComputerName());
                disableSecurity(node, appUser);
            }
            catch(Exception e)
            {
                log.debug("SystemParameterJTAPIService.disableJTAPISecurity() failed", e);
                throw e;
            }
            // Logged after each node, not once for the whole cluster.
            log.debug("SystemParameterJTAPIService.disableJTAPISecurity() success");
        }
    }
    
    /**
     * Example: a configured user ID of "ccxuser" and node id 2 give "ccxuser_2". Because this is
     * string concatenation, a null user ID would yield "null_2".
     */
    public static String getApplicationUserForNode(int nodeId, JTAPIProviderConfig jtapiConfig)
    {
        //create the application user with the number id appended to the userid
        String userPrefix = jtapiConfig.getUserID();
        return userPrefix + "_" + nodeId;
    }
    
    /**
     * Enables nodes in list order and, unlike disableJTAPISecurity and updateSecureJTAPIProvider,
     * makes no engine check first. An exception from any node stops the loop, so nodes before it
     * stay enabled.
     */
    public static void enableSecurity() throws Exception
    {
        ArrayList<Node> nodes = SystemParameterSecurityService.getCCXClusterNodes();
        try
        {
            for(Node node : nodes)
            {
                log.debug("SystemParameterJTAPIService.enableSecurity() JTAPI Subsystem enabling JTAPI security for node "+node.getComputerName());
                enableSecurity(node);
            }
            log.debug("SystemParameterJTAPIService.enableSecurity() success");
        }
        catch (Exception e)
        {
            log.debug("SystemParameterJTAPIService.enableSecurity() failed", e);
            throw e;
        }
    }
    
    /**
     * Adds logging around disableSecurity(Node, Optional), taking the same arguments in the
     * opposite order.
     */
    public static void disableSecurity(Optional<String> appUser,Node node) throws Exception 
    {
        try
        {
            log.debug("SystemParameterJTAPIService.disableSecurity() JTAPI Subsystem disabling JTAPI security for node "+node.getComputerName());
            disableSecurity(node, appUser);
        }
        catch (Exception e)
        {
            log.debug("SystemParameterJTAPIService.disableSecurity() failed", e);
            throw e;
        }
        log.debug("SystemParameterJTAPIService.disableSecurity() success");
    }
    
    
    /**
     * Sets up the CUCM side before asking the engine to enable security. First it adds the user to
     * both groups, then makes sure a CAPF profile exists, then stores a fresh auth string in that
     * profile. The same auth string is then passed to enableSecureJTAPI, so the profile update
     * must happen before the engine call.
     */
    public static void enableSecurity(Node node) throws Exception
    { 
        try 
        {
            JTAPIProviderConfig jtapiConfig = JTAPIProviderConfig.getJTAPIProviderConfig();
            String callManagerHost = TelephonyProviderConfigUtil.getActiveCallManager(node.getId(), JTAPIProviderConfig.getJTAPIProviderConfig());
            String applicationUser = getApplicationUserForNode(node.getId(), jtapiConfig);
            Random randomGenerator = SecureRandomGenerator.getInstance().getRandom();
            // nextInt(Integer.MAX_VALUE) gives a value from 0 to 2147483646, so the auth string is
            // a decimal number of up to ten digits.
            String authString = String.valueOf(randomGenerator.nextInt(Integer.MAX_VALUE));
            String instanceId = JTAPISecurityUtil.getCAPFInstaneId(node, false);
            String capfServer = SystemParameterSecurityService.getCapfServer();
            RemoteSubsystemJTAPI remoteJTAPI = (RemoteSubsystemJTAPI) SystemParameterSecurityService.getRemoteManager(node, "com.cisco.wf.subsystems.jtapi.RemoteSubsystemJTAPI");
            CCMApplicationUserCapfProfileSOAPAdmin ccmApplicationUserCapfProfileAdmin = CCMApplicationUserCapfProfileSOAPAdmin.getHandle();
            
            log.debug(String.format("SystemParameterJTAPIService.enableSecurity() enabling JTAPI security for node {%s} applicationUser {%s} callManagerHost {%s} capfServer {%s} instanceId {%s}", node.getComputerName(), applicationUser, callManagerHost, capfServer, instanceId));
 
            /* Add the user into standard secure connection and allow SRTP keymaterial group */   
            CCMUtil.addUserToStandardSecureConnectionGroup(CCMUtil.getUserPkid(applicationUser));
            CCMUtil.addUserToAllowSRTPKeyMaterialGroup(CCMUtil.getUserPkid(applicationUser));
            
                       
            // An existing profile skips the add step; either way the update below runs, so the
            // profile always receives the new auth string.
            boolean isProfileConfigured = ccmApplicationUserCapfProfileAdmin.isApplicationUserCapfProfileConfigured(applicationUser, instanceId);
            if(isProfileConfigured){
                 log.debug("SystemParameterJTAPIService.enableSecurity() CAPF profile exists, update CAPF profile");
            } else {
                log.debug("SystemParameterJTAPIService.enableSecurity() add and update CAPF profile");
                 ccmApplicationUserCapfProfileAdmin.addApplicationUserCapfProfile(applicationUser, instanceId);
             }
             
            ccmApplicationUserCapfProfileAdmin.updateApplicationUserCapfProfile(applicationUser, instanceId, authString);
            // A false result from the engine is turned into an exception, and the CUCM changes
            // made above are not rolled back.
            if(!remoteJTAPI.enableSecureJTAPI(capfServer, callManagerHost, applicationUser, instanceId, authString)){
                log.debug("SystemParameterJTAPIService.enableSecurity() failed");
                throw new RemoteJTAPIException("systemparams.securertp.internalserver.error", new Exception("Error enabling JTAPI security"));
            }
        } 
        catch (AXLException e) 
        {
            log.debug("SystemParameterJTAPIService.enableSecurity() Exception found : ",e);
            throw new CUCMAXLException("systemparams.securertp.axl.error", e);
        } 
        catch (ConnectException e)
        {
            log.debug("SystemParameterJTAPIService.enableSecurity() ConnectException", e);
            throw new RemoteJTAPIException("securertp.rmi.error", e);
        }
        catch (Exception e)
        {
            log.debug("SystemParameterJTAPIService.enableSecurity() Exception: ", e);
            throw e;
        }
        // Reached only when no exception was thrown.
        log.debug("SystemParameterJTAPIService.enableSecurity() success");
    }
    
    /**
     * Derives the node's application user and asks SystemParameterSecurityService whether its CAPF
     * profile exists.
     */
    public static boolean isApplicationUserCapfProfileConfigured(Node node) throws AXLException, ConfigException, ClassNotFoundException, IOException
    {
        JTAPIProviderConfig jtapiConfig = JTAPIProviderConfig.getJTAPIProviderConfig();
        String applicationUser = getApplicationUserForNode(node.getId(), jtapiConfig);
        return SystemParameterSecurityService.isApplicationUserCapfProfileConfigured(node, applicationUser, false);
    }
    
    /**
     * Checks the node's derived application user against the given role.
     */
    public static boolean isApplicationUserAssociatedWithUserRole(Node node, String role) throws AXLException, ConfigException, ClassNotFoundException, IOException
    {
        JTAPIProviderConfig jtapiConfig = JTAPIProviderConfig.getJTAPIProviderConfig();
        String applicationUser = getApplicationUserForNode(node.getId(), jtapiConfig);
        return SystemParameterSecurityService.isApplicationUserAssociatedWithUserRole(role, applicationUser);
    }
    
    /**
     * Adds the node's derived application user to the standard secure connection group.
     */
    public static void addUserToStandardSecureConnectionGroup(Node node) throws ConfigException, ClassNotFoundException, IOException, AXLException
    {
        JTAPIProviderConfig jtapiConfig = JTAPIProviderConfig.getJTAPIProviderConfig();
        String applicationUser = getApplicationUserForNode(node.getId(), jtapiConfig);
        SystemParameterSecurityService.addUserToStandardSecureConnectionGroup(applicationUser);
    }
    
    /**
     * Adds the node's derived application user to the SRTP key material group.
     */
    public static void addUserToAllowSRTPKeyMaterialGroup(Node node) throws ConfigException, ClassNotFoundException, IOException, AXLException
    {
        JTAPIProviderConfig jtapiConfig = JTAPIProviderConfig.getJTAPIProviderConfig();
        String applicationUser = getApplicationUserForNode(node.getId(), jtapiConfig);
        SystemParameterSecurityService.addUserToAllowSRTPKeyMaterialGroup(applicationUser);
    }
    
    
    /**
     * Refreshes the engine's secure JTAPI provider on each node without touching CUCM profiles,
     * groups or auth strings. The engine check runs outside the try, so its failures are not
     * mapped. The first node whose engine reports false throws, and later nodes are skipped.
     */
    public static void updateSecureJTAPIProvider() throws Exception
    {
        SystemParameterSecurityService.isEngineRunningOnBothCCXNodes();
        try
        {
            JTAPIProviderConfig jtapiConfig = JTAPIProviderConfig.getJTAPIProviderConfig();
            ArrayList<Node> nodes = SystemParameterSecurityService.getCCXClusterNodes();
            String capfServer = SystemParameterSecurityService.getCapfServer();
            
            // Reassigned for each node, so each update goes to that node's own remote object.
            RemoteSubsystemJTAPI remoteJTAPI;
            for(Node node : nodes)
            {
                String applicationUser = getApplicationUserForNode(node.getId(), jtapiConfig);
                String callManagerHost = TelephonyProviderConfigUtil.getActiveCallManager(node.getId(), JTAPIProviderConfig.getJTAPIProviderConfig());
                String instanceId = JTAPISecurityUtil.getCAPFInstaneId(node, false);
                
                log.debug(String.format("SystemParameterJTAPIService.updateSecureJTAPIProvider() updating JTAPI security for node{%s} appuser{%s} instanceId{%s}", node.getComputerName(), applicationUser ,instanceId));
                remoteJTAPI = (RemoteSubsystemJTAPI) SystemParameterSecurityService.getRemoteManager(node, "com.cisco.wf.subsystems.jtapi.RemoteSubsystemJTAPI");
                if(!remoteJTAPI.updateSecureJTAPIProvider(capfServer, callManagerHost, applicationUser, instanceId)){
                    throw new RemoteJTAPIException("systemparams.securertp.internalserver.error", new Exception("Error updating JTAPI security file"));
                }
            }
        }
        catch (AXLException e)
        {
            log.debug("SystemParameterJTAPIService.updateSecureJTAPIProvider() AXLException - ",e);
            throw new CUCMAXLException("systemparams.securertp.axl.error", e);
        }
        catch (ConnectException e)
        {
            log.debug("SystemParameterJTAPIService.updateSecureJTAPIProvider() ConnectException", e);
            throw new RemoteJTAPIException("securertp.rmi.error", e);
        }
        catch (Exception e)
        {
            log.debug("SystemParameterJTAPIService.updateSecureJTAPIProvider() Exception: ", e);
            throw e;
        }
    }
    
    /**
     * Disables security on the engine first, and cleans up CUCM only if the engine reports
     * success. The cleanup deletes the CAPF profile, then removes the user from both groups. If
     * the engine returns false, nothing on CUCM changes and no exception is thrown, so the method
     * still logs success.
     */
    public static void disableSecurity(Node node, Optional<String> appUser) throws Exception 
    {
        try
        {
            JTAPIProviderConfig jtapiConfig = JTAPIProviderConfig.getJTAPIProviderConfig();
            String callManagerHost = TelephonyProviderConfigUtil.getActiveCallManager(node.getId(), JTAPIProviderConfig.getJTAPIProviderConfig());
            // A supplied user overrides the derived name; for example Optional.of("olduser") is
            // used exactly as given, while an absent value yields something like "ccxuser_2".
            String applicationUser = appUser.isPresent() ? appUser.get() : getApplicationUserForNode(node.getId(), jtapiConfig);
            String instanceId = JTAPISecurityUtil.getCAPFInstaneId(node, false);
            String capfServer = SystemParameterSecurityService.getCapfServer();
            log.debug(String.format("SystemParameterJTAPIService.disableSecurity() disabling JTAPI security for node {%s} applicationUser {%s} callManagerHost {%s} instanceId {%s} capfServer {%s}",node.getComputerName(), applicationUser, callManagerHost, instanceId, capfServer));
            RemoteSubsystemJTAPI remoteJTAPI = (RemoteSubsystemJTAPI) SystemParameterSecurityService.getRemoteManager(node, "com.cisco.wf.subsystems.jtapi.RemoteSubsystemJTAPI");
            boolean disableSecurityStatus = remoteJTAPI.disableSecureJTAPI(capfServer, callManagerHost, applicationUser, instanceId );
            // Fetched before the status check, although it is used only when the engine reported
            // success.
            CCMApplicationUserCapfProfileSOAPAdmin ccmApplicationUserCapfProfileAdmin = CCMApplicationUserCapfProfileSOAPAdmin.getHandle();
            log.debug("SystemParameterJTAPIService.disableSecurity() disableSecurityStatus: " +disableSecurityStatus);
            if(disableSecurityStatus)
            {
                ccmApplicationUserCapfProfileAdmin.deleteApplicationUserCapfProfile(applicationUser, instanceId);
                /* Remove the user from standard secure connection and allow SRTP keymaterial group */   
                CCMUtil.removeUserFromStandardSecureConnectionGroup(CCMUtil.getUserPkid(applicationUser));
                CCMUtil.removeUserFromAllowSRTPKeyMaterialGroup(CCMUtil.getUserPkid(applicationUser));
            }
           
        }
        catch (AXLException e)
        {
            log.debug("SystemParameterJTAPIService.disableSecurity() AXLException: ", e);
            throw new CUCMAXLException("systemparams.securertp.axl.error", e);
        }
        catch (ConnectException e)
        {
            log.debug("SystemParameterJTAPIService.disableSecurity() ConnectException: ", e);
            throw new RemoteJTAPIException("securertp.rmi.error", e);
        }
        catch (Exception e)    
        {
            log.debug("SystemParameterJTAPIService.disableSecurity() Exception: ", e);
            throw e;
        }
        log.debug("SystemParameterJTAPIService.disableSecurity() success");
    }
    
    
  /**
   * Deletes the CAPF profile of the node's derived application user.
   */
  public static void removeCAPFProfile(Node node) throws ConfigException, ClassNotFoundException, IOException, AXLException
  {
      JTAPIProviderConfig jtapiConfig = JTAPIProviderConfig.getJTAPIProviderConfig();
      String applicationUser = getApplicationUserForNode(node.getId(), jtapiConfig);
      SystemParameterSecurityService.removeCAPFProfile(node, applicationUser, false);
  }
  
  /**
   * Removes the node's derived application user from the standard secure connection group; this
   * call also passes the node.
   */
  public static void removeUserFromStandardSecureConnectionGroup(Node node) throws AXLException, ConfigException, ClassNotFoundException, IOException 
  {
      JTAPIProviderConfig jtapiConfig = JTAPIProviderConfig.getJTAPIProviderConfig();
      String applicationUser = getApplicationUserForNode(node.getId(), jtapiConfig);
      SystemParameterSecurityService.removeUserFromStandardSecureConnectionGroup(node, applicationUser);
  }
  
  /**
   * Removes the node's derived application user from the SRTP key material group.
   */
  public static void removeUserFromAllowSRTPKeyMaterialGroup(Node node) throws AXLException, ConfigException, ClassNotFoundException, IOException 
  {
      JTAPIProviderConfig jtapiConfig = JTAPIProviderConfig.getJTAPIProviderConfig();
      String applicationUser = getApplicationUserForNode(node.getId(), jtapiConfig);
      SystemParameterSecurityService.removeUserFromAllowSRTPKeyMaterialGroup(applicationUser);
  }
  
  
  /**
   * Returns the engine's own view of whether secure JTAPI is on for this node's user and instance.
   * Failures never turn into false: any RemoteException, ConnectException included, becomes
   * RemoteJTAPIException. Any other failure, such as a config lookup or a bad cast, becomes
   * InternalServerException.
   */
  public static boolean getSecureJTAPIStatusInEngineForProvidedNode(Node node) throws RemoteJTAPIException, InternalServerException
  {
        boolean secureJTAPIStatus = false;
        try
        {
            JTAPIProviderConfig jtapiConfig = JTAPIProviderConfig.getJTAPIProviderConfig();
            String callManagerHost = TelephonyProviderConfigUtil.getActiveCallManager(node.getId(), JTAPIProviderConfig.getJTAPIProviderConfig() );
            String applicationUser = getApplicationUserForNode(node.getId(), jtapiConfig);
            String instanceID = JTAPISecurityUtil.getCAPFInstaneId(node, false);
            
            RemoteSubsystemJTAPI remoteJTAPI = (RemoteSubsystemJTAPI) SystemParameterSecurityService.getRemoteManager(node, "com.cisco.wf.subsystems.jtapi.RemoteSubsystemJTAPI");
            secureJTAPIStatus = remoteJTAPI.isSecureJTAPIEnabled(callManagerHost, applicationUser, instanceID);
        }
        catch (RemoteException e)
        {
            throw new RemoteJTAPIException("securertp.rmi.error", e);
        }
        catch (Exception e)
        {
            throw new InternalServerException("systemparams.securertp.internalserver.error", e);
        }
        log.debug("SystemParameterJTAPIService.getSecureJTAPIStatusInEngineForProvidedNode() secureJTAPIStatus: " + secureJTAPIStatus);
        return secureJTAPIStatus;
    }
  
}
