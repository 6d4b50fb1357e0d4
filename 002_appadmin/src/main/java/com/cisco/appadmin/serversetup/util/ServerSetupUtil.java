package com.cisco.appadmin.serversetup.util;

import com.cisco.appadmin.icd.util.ICDUtil;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.ClusterException;
import com.cisco.cluster.License;
import com.cisco.cluster.Node;
import com.cisco.cluster.Service;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.chat.ChatSocialMinerConfig;
import com.cisco.crs.cluster.CRSComponent;
import com.cisco.crs.cluster.config.ClusterDependentConfig;
import com.cisco.user.User;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

import javax.servlet.http.HttpSession;

/**
 * Utility class for the Server setup
 */
public class ServerSetupUtil {
    
    /**
     * Created on first call without locking, so concurrent first calls may each build an instance;
     * the object has no fields, so such instances behave alike.
     */
    private static ServerSetupUtil util = null;
    
    /**
     * Protected constructor for ServerSetupUtil
     * Not to be called from outside of this package.
     */
    protected ServerSetupUtil() {
    }
    
    /**
     * Method used to retrieve the ServerSetupUtil object
     *
     * @return ServerSetupUtil object for retriving the ServerSetupUtil
     */
    public static ServerSetupUtil getServerSetupUtil() {
        if (util == null) {
            util = new ServerSetupUtil();
        }
        return util;
    }
    
    /**
     * Method used to translate the LinkedHashMap object to a String by using the map values.
     *
     * @param availableList map of component name to component status
     *
     * @return String object of the list
     */
    public String constructStatusReport(LinkedHashMap availableList) {
        // A null or empty map yields an empty string.
        StringBuffer sb = new StringBuffer("");                
        if (availableList != null) {
            Iterator iterator = availableList.keySet().iterator();
            while (iterator.hasNext()) {
                String componentName = (String)iterator.next();
                // The status is read with the untrimmed key; trimming first would miss entries
                // whose keys carry surrounding spaces.
                String componentStatus = (String)availableList.get(componentName);

                // The trimmed name is used only for logging and the display-name lookup.
                componentName = componentName.trim();
                AppAdminUtil.log("ServerSetupUtil.constructStatusReport() - componentName:" + componentName);
                AppAdminUtil.log("ServerSetupUtil.constructStatusReport() - componentStatus:" + componentStatus);

                sb.append("<TR><TD valign=\"top\">" + CRSComponent.getComponentDisplayName(componentName) + "</TD><TD>"
                                                                + componentStatus + "</TD><TR>\n");
            }
        }
        return sb.toString();
    }

    /**
     * Method used to gather/check datastores status among <linkedhashmap> that has all the components.
     *
     * @param activatedlist map of component name to component status
     *
     * @return boolean true ds activated or false ds not
     */
    public boolean hasAnyDataStoreActivated(LinkedHashMap activatedlist) {
        // Unlike constructStatusReport, a null map is not accepted here.
        String name;
        for (Iterator names = activatedlist.keySet().iterator(); names.hasNext();) {
            name = (String) names.next();
            if (name.equals("CRS Repository Datastore")
                || name.equals("CRS Historical Datastore")
                || name.equals("CRS Config Datastore")) {
                // Status must equal "Activated" exactly, case included; a null status does not
                // match. Returns on the first activated datastore.
                if ("Activated".equals(activatedlist.get(name))) {
                    return true;
                }
            }
        }
        
        return false;
    }
    
    /**
     * Method used to return true if SQL2K Installed. Read from JAVA cluster oject
     *
     * @return true or false
     */
    public boolean SQL2KInstalled() {

        try {
            ClusterDependentConfig cfg = ClusterDependentConfig.getClusterDependentConfig();
            // A null edition yields false, and any failure to read the config is also reported as
            // false.
            return "SQL2K".equals(cfg.getDBEdition());
        }
        catch (Exception e) {
            AppAdminUtil.log("ServerSetupUtil.SQL2KInstalled() - Error retrieving ClusterDependentConfig", e);
            return false;
        }
    }
    
    
    public boolean nodeClusterHasSameDB()
            throws ConfigException, IOException, ClassNotFoundException, ConfigNotFoundException {

        
        ClusterDependentConfig cluster = ClusterDependentConfig.getClusterDependentConfig();
        int nodeId = Cluster.getCluster().getLocalNode().getId();
        ClusterDependentConfig node = ClusterDependentConfig.getClusterDependentConfig(nodeId);
       
        // The local node's edition must be non-null; a null cluster edition gives false.
        return (node.getDBEdition().equals(cluster.getDBEdition()));      
    }
          
    
    /**
     * Method used to tell whether the update tool should be run; currently always false
     *
     * @return false
     */
    public boolean runUpdateTool()
            throws ConfigException, IOException, ClassNotFoundException, ConfigNotFoundException {

        AppAdminUtil.log("ServerSetupUtil.runUpdateTool(): ENTER");
        
        return false;
    }
 
    /**
     * Method used to tell whether the update tool should be run; currently always false
     *
     * @param activeString activated component display names separated by "^&^"
     *
     * @return false
     */
    public boolean runUpdateTool(String activeString)
            throws ConfigException, IOException, ClassNotFoundException, ConfigNotFoundException {

        AppAdminUtil.log("ServerSetupUtil.runUpdateTool(activeString): ENTER");
        
        if (activeString == null) {
            AppAdminUtil.log("ServerSetupUtil.runUpdateTool(activeString): EXIT with false");
            return false;
        }
            
        //Need to check whether DS activated
        
        boolean dsactivation = false;
        String component;

        // StringTokenizer treats each of '^' and '&' as a delimiter on its own, not "^&^" as one
        // sequence, and skips empty tokens: "A^&^B" gives "A" and "B", but a name containing '&'
        // is split as well.
        StringTokenizer activeTokenizer = new StringTokenizer(activeString, "^&^");
       
        // Stops scanning at the first datastore found.
        while (activeTokenizer.hasMoreTokens() && !dsactivation) {
            component = CRSComponent.getComponentTypeByDisplayName(activeTokenizer.nextToken());
            if(component.equals("CRS Repository Datastore") ||
               component.equals("CRS Historical Datastore") ||
               component.equals("CRS Config Datastore") )
                dsactivation = true;
        }

        // Both this path and the one below return false; the datastore check only decides which
        // exit is taken.
        if (!dsactivation) {
            AppAdminUtil.log("ServerSetupUtil.runUpdateTool(activeString): EXIT with false");
            return false;
        }

        boolean bRunUpgradeTool = false;
        
        AppAdminUtil.log("ServerSetupUtil.runUpdateTool(activeString): EXIT with false");
        return bRunUpgradeTool;
    }
        
    /**
     * Method used to translate a ";" separated status string to table rows.
     *
     * @param availableBuffer statuses separated by ";"
     *
     * @return String object of the list
     */
    public String constructSetupReport(String availableBuffer) {
        StringBuffer sb = new StringBuffer("");                
        if (availableBuffer != null) {
          
          // Empty segments are skipped: "a;;b" gives two rows.
          StringTokenizer strtoken = new StringTokenizer(availableBuffer, ";");
          String status;
            
          while (strtoken.hasMoreTokens()) {
            
              status = strtoken.nextToken();
              AppAdminUtil.log("ServerSetupUtil.constructStatusReport() - componentStatus:" + status);
              sb.append("<TR><TD valign=\"top\">" + status + "</TD><TR>\n");
          }
        }
        return sb.toString();
    }
    
    /**
     * Method used to restart the UCCX engine
     * @param session The servlet session
     */
    public void restartEngine(HttpSession session) {       
        // These lookups run outside the try block, so their failures reach the caller instead of
        // being logged.
        Node local = Cluster.getCluster().getLocalNode();
        Service service = local.getService("Cisco Unified CCX Engine");
        Object authenticatedUser = session.getAttribute("appadmin.authenticatedUser");
        
        // The session must hold a User under this attribute.
        User user = (User )authenticatedUser;
        Service.Controller controller = (Service.Controller)service.getController(user);
        
        boolean restarted = true;
        try {
           // The session is invalidated only when restart() returns normally; after a failure it
           // stays valid.
           controller.restart();           
           session.invalidate();
        }
        catch(ClusterException ce) {
           // Failures are only logged, never rethrown, so the caller cannot tell whether the
           // restart happened.
           restarted = false; 
           AppAdminUtil.log("Unified CCX setup Completed() - Cluster exception Error in restarting the engine", ce);        
        }
        catch(Exception e) {    
           restarted = false;     
           AppAdminUtil.log("Unified CCX setup Completed() - Error in restarting the engine", e);         
        }
              
        if(restarted) {
            AppAdminUtil.log("Unified CCX setup Completed() - restarted  the engine");
        }
    }
    
    /**
      * Method used to determine if this server is licensed for any level of ICD.
      *
      * @return true or false
      */
    public static boolean hasICDLicense() {
        // Either the basic or the enterprise level counts.
        if (ICDUtil.isICDBasicInstalled() || ICDUtil.isICDEnterpriseInstalled()) {
            return true;
        }
        return false;
    }
    
     /**
     * Method used to determine if this server is enabled for Chat
     *
     * @return true or false
     */
    public static boolean isChatEnabled(){
     
     AppAdminUtil.log("ServerSetupUtil.isChatEnabled() ");
     
     try{
        License license = Cluster.getCluster().getLicense();
        // A null license and a failed checkout both return false directly.
        if (license != null && license.checkout("PRE_SEAT")) {
            ChatSocialMinerConfig chatSocialMinerConfig = null;
            String ipAddress = null;
            chatSocialMinerConfig = ChatSocialMinerConfig.getChatSocialMinerConfig();      
            ipAddress = chatSocialMinerConfig.getIPAddress();                
            // Only null is tested, so any other address counts as chat enabled.
            if(ipAddress != null){
                AppAdminUtil.log("ServerSetupUtil.isChatEnabled() - SM IPaddress is not null, returning true ");
                return true;
            }
        }
       else {
             AppAdminUtil.log("ServerSetupUtil.isChatEnabled() - returning false for license check ");
            return false;
        }
     }catch(Exception e){
        // Exceptions, like a missing address, fall through to the final false.
        AppAdminUtil.log("ServerSetupUtil.isChatEnabled() - Exception occured: " + e);
     }
     
     AppAdminUtil.log("ServerSetupUtil.isChatEnabled() - returning false ");
     return false;
     
    }

} // end of ServerSetupUtil class
