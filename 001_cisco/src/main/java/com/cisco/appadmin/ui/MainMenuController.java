/*
 * Chooses the admin page shown when the main menu is opened, and supplies the version-details
 * table and the status warnings that the pages display. execute routes on the request type. With
 * no request type, checkSetupStatus reads this node's setup state, the cluster type and the
 * license deployment type. A node on a first install is then sent into cluster setup. A node whose
 * setup is done has warnings gathered into request attributes (license grace period, IP or host
 * name change, JTAPI consistency, backup status, license expiry, smart licensing) before the main
 * menu page is chosen. constructVersionDetails builds HTML rows and records any failure in two
 * instance fields that pages read back through the accessors.
 */
package com.cisco.appadmin.ui;

import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.jtapi.util.JTAPIUtil;
import com.cisco.appadmin.license.util.LicenseUtil;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.License;
import com.cisco.cluster.Node;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.cluster.config.AppAdminSetupConfig;
import com.cisco.crs.cluster.config.ClusterSpecificConfig;
import com.cisco.crs.cluster.config.NodeConfig;
import com.cisco.jtapiclient.JtapiClientInstallException;
import com.cisco.license.impl.LicenseImpl;
import com.cisco.smartlicense.EntitlementReportStatus;
import com.cisco.smartlicense.bean.SmartAgentInfo;
import com.cisco.smartlicense.util.SmartLicenseUtil;
import com.cisco.util.Properties;
import com.cisco.vos.platform.api.manager.ClusterManager;
import com.google.common.base.Optional;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.TimeUnit;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The only instance state is the version error flag and message; constructVersionDetails sets
 * them, and the accessors report them only for the instance that built the details.
 */
public class MainMenuController extends AppAdminController {
  
    private static final String INSTALLED_KEY = "com.cisco.wf.admin.installed";
    private static final String LDAP_SETUP_MAINMENU = "mainmenu.setup"; 
    private static final String APPADMIN_PROPERTIES = "appadmin.properties";
    private static final String JTAPI_VERSION = "jtapi.version";
    private static final String MAINMENU_VERSION_DETAILS = "mainmenu.versiondetails";    
    private static final String LDAP_CLUSTER_SETUP_WELCOME_JSP = "ldap_setup_welcome.jsp?setup=cluster";
    private static final String SERVER_SETUP_WELCOME_JSP = "ldap_setup_welcome.jsp?setup=server";        
    private static final String LDAP_CME_CLUSTER_SETUP_WELCOME_JSP = "ldap_setup_welcome.jsp?setup=cluster";
    private static final String LDAP_CCM_CLUSTER_SETUP_WELCOME_JSP = "ccm_setup_welcome.jsp?setup=cluster";
    /**
     * checkSetupStatus returns this path for a primary node on a fresh install. execute compares
     * against the same literal text and sends it as a redirect instead of forwarding to it.
     */
    private static final String LDAP_CCM_CLUSTER_SETUP_CONTROLLER = "/appadmin/LDAPSetup?request_type=mainmenu.setup&setup=cluster&setupType=2";
    private static final String MAIN_MENU_JSP = "main_menu.jsp";    
    private static final String VERSION_DETAILS_JSP = "version_details.jsp";
    private static final String ERROR_JSP = "error.jsp";
    /**
     * checkDRFStatus returns this key, not display text, and it is placed on the request as
     * drfWarningMessage.
     */
    public static final String NoBackupDevice = "no.backup.device";
	public static final String NoSuccessfulBackup = "no.successful.backup";
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000, which fits in an int before it is widened to long.
     */
    public static final long MILLISECONDS_PER_DAY = 24 * 60 * 60 * 1000;
    private static final String USER_JSP = "user_maintenance.jsp";
    
    private static final String WF_ENGINE_SERVICE = "WFEngineService.exe";
    
    /**
     * Only FRESH_INSTALL and DONE are compared by checkSetupStatus; any other stored state selects
     * neither branch.
     */
    private static final String NOT_READY = "NOT_READY";
    private static final String UPGRADE_READY = "UPGRADE_READY";
    private static final String FRESH_INSTALL = "FRESH_INSTALL";
    private static final String DONE = "DONE";
  
    private static final String RESTORE = "datamigration";
    private static final String RESTORE_CAPS = "DATAMIGRATION";

    // prop files for host and IP change
    public static final String IP_CHANGE_PROP_FILE = "IPAddressChange.properties";
    public static final String HOSTNAME_CHANGE_PROP_FILE = "HostNameChange.properties";
    /**
     * Flag key shared by both change files; the value "true" marks a change that has not yet been
     * reported on the main menu.
     */
    public static final String IP_HOSTNAME_CHANGE_PROP = "appadmin.ip_host_change";
    public static final String NEW_IP_PROP = "New_IP";
    public static final String OLD_IP_PROP = "Old_IP";
    public static final String NEW_HOST_PROP = "New_Host";
    public static final String OLD_HOST_PROP = "Old_Host";
    /**
     * Built once at class load from an environment variable; if the variable is unset, string
     * concatenation puts the text "null" at the start of the path.
     */
    public static final String Prop_Directory = System.getenv("UCCX_HOME") + System.getProperty("file.separator") + "properties";
    
    // Grace period strings.
    private static final String LICENSE_GRACE_PERIOD_PRE = "WARNING: The Unified CCX system is currently using a license "
            + "that has a grace period of 30 days. You have ";
    private static final String LICENSE_GRACE_PERIOD_POST = " days remaining. When the grace period ends, the "
            + "Unified CCX system will no longer function. Refer to the Administration Guide of the system on "
            + "obtaining a valid license.";
    /**
     * checkLicenseGracePeriodNumberOfDays returns this text when the computed remaining grace days
     * are negative.
     */
    private static final String LICENSE_GRACE_PERIOD_EXPIRED = "The 30 day license grace period has been "
            + "expired. The Unified CCX system is no longer functioning until a proper license is uploaded. "
            + "Please refer to the Administration Guide of the system on obtaining a valid license.";

    /**
     * Set only in the catch block of constructVersionDetails, so it stays false until a version
     * lookup fails.
     */
    private boolean versionErrorOccurred = false;
    private String versionErrorMessage = null;
    
    /**
     * Two characters, a backslash and an n, not a newline; the status text carries this escape
     * between messages rather than a real line break.
     */
    public static final String LINE_SEPARATOR = "\\n";

    public MainMenuController() {
    }
    
    public MainMenuController(HttpServletRequest req, HttpServletResponse res) {
        super (req, res);
    }    
    
    /**
     * @see com.cisco.appadmin.ui.AppAdminController#execute()
     */
    @Override
    public void execute() {
        // A null request type means the menu was opened directly, so the setup state decides the
        // page.
        String requestType = getRequestType();
        if (requestType == null) {
            // If "request_type" is not set, the next page depends on the setup status
            String nextPage = checkSetupStatus();
      
            log("Next Page set is " + nextPage);  
            if (nextPage != null)
            {
                // This literal is the same text as LDAP_CCM_CLUSTER_SETUP_CONTROLLER, the servlet
                // path a primary node gets on a fresh install. It is redirected because it is a
                // servlet URL, not a JSP. If sendRedirect throws, the error is logged and control
                // falls through to setNextPage with the same path.
                if ("/appadmin/LDAPSetup?request_type=mainmenu.setup&setup=cluster&setupType=2".equals(nextPage))
                {
                    try{
                            res.sendRedirect("/appadmin/LDAPSetup?request_type=mainmenu.setup&setup=cluster&setupType=2");
                            return;
                     }
                    catch(IOException e){     
                    AppAdminUtil.log("MainMenuController::Exception occured while loading Cisco Unified CM Configuration page", e);
                    }                
                }
                 // A null result, for example after the call manager change redirect, leaves the
                 // next page unset.
                 setNextPage(nextPage);
            }
        } 
        else if (requestType.equals(MAINMENU_VERSION_DETAILS)) {
            // If version_details was requested
            setNextPage(VERSION_DETAILS_JSP);
        }
    }
  
	private String getIPHostNameChangeMsg() {
        String ipHostNameChangeMessage = null;
        Properties props = new Properties();
        String ipPropFile = Prop_Directory + System.getProperty("file.separator") + IP_CHANGE_PROP_FILE;
		String hostPropFile = Prop_Directory + System.getProperty("file.separator") + HOSTNAME_CHANGE_PROP_FILE;
        String newIP = null;
        String oldIP = null;
		String newHost = null;
        String oldHost = null;
        
        //Reading the IP Properties to see if IP is changed and is its yes 
        //return message
        try {
            loadProps(props, ipPropFile);
            String propValue = props.getProperty(IP_HOSTNAME_CHANGE_PROP);
            if ("true".equals(propValue)) {
                newIP = props.getProperty(NEW_IP_PROP);
                oldIP = props.getProperty(OLD_IP_PROP);
                // Clearing the flag and storing it before the message is shown keeps the same
                // change from being reported on the next visit.
                props.setProperty(IP_HOSTNAME_CHANGE_PROP, "false");
                storeProps(props, ipPropFile);
            }
        } catch (IOException e) {
            log("IP Address has not changed as property file does not exist");
            log(e.getMessage());
        }
        
		//Reading the HostName Properties to see if HostName is changed and is its yes 
        //return message
        try {
            // A fresh object keeps keys loaded from the IP file from mixing with the host name
            // file.
            props = new Properties();
		    loadProps(props, hostPropFile);
			String propValue = props.getProperty(IP_HOSTNAME_CHANGE_PROP);
			if ("true".equals(propValue)) {
				newHost = props.getProperty(NEW_HOST_PROP);
				oldHost = props.getProperty(OLD_HOST_PROP);
				props.setProperty(IP_HOSTNAME_CHANGE_PROP, "false");
				storeProps(props, hostPropFile);
            }
		}catch (IOException e) {
		    log("Host Name has not changed as property file does not exist");
		    log(e.getMessage());
		}
        
        String param1 = null;
		String param2 = null;
		// Only the old values pick the case; a matching new value that is absent is still passed
		// to the format as null.
		if (oldHost == null && oldIP != null) {
			param1 = oldIP;
            param2 = newIP;
			ipHostNameChangeMessage = getResourceBundle().format("mainmenu.ip.change", new String[]{param1, param2});	
        } else if (oldHost != null && oldIP == null) {
			param1 = oldHost;
            param2 = newHost;
			ipHostNameChangeMessage = getResourceBundle().format("mainmenu.hostname.change", new String[]{param1, param2});
		} else if (oldHost != null && oldIP != null) {
			param1 = oldHost + " [" + oldIP +"]";
            param2 = newHost + " [" + newIP +"]" ;
			ipHostNameChangeMessage = getResourceBundle().format("mainmenu.ip.hostname.change", new String[]{param1, param2});
		} else {
			return null;
        }   
		return ipHostNameChangeMessage;
	}
    
    /**
     * The finally block closes the stream even when load throws. A missing file raises
     * FileNotFoundException, an IOException, which reaches the caller's catch.
     */
    private static void loadProps(Properties props, String path) throws IOException {
        FileInputStream in = new FileInputStream(path);
        try {
            props.load(in);
        } finally {
            in.close();
        }
    }

    /**
     * Rewrites the whole file with the current properties and passes no header comment; the stream
     * is closed even if store fails.
     */
    private static void storeProps(Properties props, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            props.store(out, null);
        } finally {
            out.close();
        }
    }

    /**
     * Returns the next page, or null when a redirect was sent or no branch chose a page. Failures
     * in the config lookups set errmsg and ERROR_JSP but do not stop the method, so a later branch
     * can still assign another page. Messages for the error bean accumulate in statusMsgBuffer,
     * and the finally block publishes them.
     */
    private String checkSetupStatus() {
        String setupStatus = null;        
		String setupType = null;
        // The starting value 2 is replaced by the license deployment type, or by 1 when reading it
        // fails; only the value 1 runs the JTAPI check.
        int typeOfLicense = 2;
		StringBuffer welcomeStatus = null;
        AppAdminSetupConfig nodeSetup=null;
        StringBuffer statusMsgBuffer = new StringBuffer();

       
        try {
            // The local node id is the key of the per-node setup config used below.
            int nodeId = Cluster.getCluster().getLocalNode().getId();
            
            // getSession() with no arguments returns the existing session or creates one, so the
            // welcomePage marker is available on a first visit too.
            HttpSession session=req.getSession();
            if(session!=null)
            {
                log("MainMenuController.checkSetupStatus() Retrieving the setupstatus");   
                // The welcomePage attribute holds ";" when unused. Any other content has a note
                // appended and logged, and the buffer is stored back into the session near the end
                // of the try block.
                welcomeStatus=(StringBuffer)session.getAttribute("welcomePage");
                log("MainMenuController.checkSetupStatus() Retrieved successfully");   
				// if the attribute is not set just put a ";" since
				// there is no session when this constructs is executed 
				if (welcomeStatus == null) {
				   welcomeStatus = new StringBuffer(";");
				} else if (!";".equals(welcomeStatus.toString())) {
				   welcomeStatus.append("The session is already in use.");
				   log ("The session is already in use. welcomeStatus is: " + welcomeStatus.toString());
				}
            }	
            // create the setup bean if it does not exist
            try {
                // use node id for appadminsetup key
                nodeSetup = AppAdminSetupConfig.getAppAdminSetupConfig(nodeId);                
            } catch (ConfigNotFoundException e) {
              
                    log("MainMenuController.checkSetupStatus() - AppAdminSetupConfig Not found creating the new config for cluster setup" + e.getMessage(), e);
					// use node id as the appadmin setup key
                    nodeSetup = new AppAdminSetupConfig(nodeId,FRESH_INSTALL);                    
                    nodeSetup.replace();
					log ("First time creation of AppAdminSetupConfig with node id "+nodeId+"(Cluster setup) ");
                                   
            } catch (IOException ioe){
                log("MainMenuController.checkSetupStatus() - IO Error occured during object import " + ioe.getMessage(), ioe);                
                String errmsg = getResourceBundle().getString( "mainmenu.error.general" );
                req.setAttribute("errmsg", errmsg);
                setupStatus = ERROR_JSP;
            } catch (ConfigException ce)
            {
                log("MainMenuController.checkSetupStatus() - Config Error Occured " +ce.getMessage(), ce);
                String errmsg = getResourceBundle().getString( "mainmenu.error.general" );
                    req.setAttribute("errmsg", errmsg);
                setupStatus = ERROR_JSP;
            }
            catch (Exception e) {
                log("MainMenuController.checkSetupStatus() - Error:" + e.getMessage(), e);                
                String errmsg = getResourceBundle().getString( "mainmenu.error.general" );
                req.setAttribute("errmsg", errmsg);
                setupStatus = ERROR_JSP;
            }
            // If every lookup above failed, nodeSetup is still null; this call then throws, and
            // the outer catch selects the error page.
            String nodeSpecificSetupStatus=nodeSetup.getSetupState();
      
            log("MainMenuController.checkSetupStatus() - nodeSpecificSetupStatus:" + nodeSpecificSetupStatus); 
            try{
                log("MainMenuController.ClusterSpecificConfig.getClusterSpecificConfig:");
                // The cluster type only drives the TypeofSetup attribute. A missing config is only
                // logged, which leaves setupType null and TypeofSetup "0".
                ClusterSpecificConfig clusterSpecificConfig = ClusterSpecificConfig.getClusterSpecificConfig();
                setupType = clusterSpecificConfig.getClusterType();

                log("Successfully retrieved setuptype" + setupType);
            }
            catch (ConfigNotFoundException e) {
                log("MainMenuController.checkSetupStatus() - ClusterSpecificConfig Not found " + e.getMessage(), e);       
            }       
            catch (ClassNotFoundException ce)
            {
                log("MainMenuController.checkSetupStatus()- Config class not found " +ce.getMessage(), ce);                
                String errmsg = getResourceBundle().getString( "mainmenu.error.general" );
                req.setAttribute("errmsg", errmsg);
                setupStatus = ERROR_JSP;
            }
            catch (IOException ioe){
                log("MainMenuController.checkSetupStatus() - IO Error occured during object import " + ioe.getMessage(), ioe);                
                String errmsg = getResourceBundle().getString( "mainmenu.error.general" );
                req.setAttribute("errmsg", errmsg);
                setupStatus = ERROR_JSP;
            } 
            catch (ConfigException ce)
            {
                log("MainMenuController.checkSetupStatus() - Config Error Occured " +ce.getMessage(), ce);
                String errmsg = getResourceBundle().getString( "mainmenu.error.general" );
                req.setAttribute("errmsg", errmsg);
                setupStatus = ERROR_JSP;
            }
            catch (Exception e) {
                log("MainMenuController.checkSetupStatus() - Error:" + e.getMessage(), e);                        
                String errmsg = getResourceBundle().getString( "mainmenu.error.general" );
                req.setAttribute("errmsg", errmsg);
                setupStatus = ERROR_JSP;
            }   
            try {
                log("MainMenuController.checkSetupStatus() getting the license");
                License license = Cluster.getCluster().getLicense();
                log("MainMenuController.checkSetupStatus() getting the getDeploymentType");
                typeOfLicense = license.getDeploymentType();
                log("MainMenuController.checkSetupStatus() getting the getDeploymentType is successful");
            } catch (Exception e) {
                log("MainMenuController.License() - getDeploymentType exception setting to CCM_DEPLOYMENT_TYPE" + e.getMessage(), e);
                // Any failure reading the license falls back to deployment type 1, the value that
                // enables the JTAPI consistency check.
                typeOfLicense=1;
            }
   
            // Setup done: either redirect because the call manager changed, or build the main menu
            // with its warnings.
            if(nodeSpecificSetupStatus.equalsIgnoreCase(DONE))
            {
                // callManagerChanged lives in the servlet context, so it is shared by every
                // session of the application, not just this request.
                ServletContext context = getServletContext();

				//Read the value of callManagerChanged from context.
                String hasCallManagerChanged = null;
                if (context != null) {
                    log("MainMenuController.License() - context is not null");
                    if (context.getAttribute("callManagerChanged") != null) {
						hasCallManagerChanged = context.getAttribute("callManagerChanged").toString();
						}
                }
                log("MainMenuController.License() - hasCallManagerChanged in main menu controller = " + hasCallManagerChanged);

                // The condition holds only when the attribute's text is exactly "true". The
                // redirect then leaves setupStatus null, so execute sets no page. A null or any
                // other value takes the main menu path.
                if (hasCallManagerChanged!= null && (hasCallManagerChanged == null || "true".equals(hasCallManagerChanged))) {
                    if (hasCallManagerChanged.equalsIgnoreCase("true")){
                        log("MainMenuController.License() - Forwarding to user selection page");
                        res.sendRedirect("/appadmin/LDAPSetup?request_type=ldapsetup.waitpage.usermaintenance&setup=cluster");
                    }
                }
                else {
                    String GracePeriodWarningMsg = null;
                    // The grace-period result becomes its own request attribute; it is not added
                    // to the error bean.
                    GracePeriodWarningMsg = checkLicenseGracePeriodNumberOfDays();
                    if (GracePeriodWarningMsg != null) {
                        req.setAttribute("licenseGracePeriodWarningMessage", GracePeriodWarningMsg);
                    }
                    String ipHostNameChangeMsg = getIPHostNameChangeMsg();
					if (ipHostNameChangeMsg != null) {
                        // The IP or host name message goes first in the buffer and has no
                        // separator appended after it.
                        statusMsgBuffer.append(ipHostNameChangeMsg);
                    } 
                    // JTAPI consistency is checked only for deployment type 1, including the
                    // fallback value used when the license could not be read.
                    if (typeOfLicense == 1) {
                        String JtapiErrorMsg = checkJtapiConsistency();
                        if (JtapiErrorMsg != null) {
                            statusMsgBuffer.append(JtapiErrorMsg); 
                            statusMsgBuffer.append(LINE_SEPARATOR);
                        }
                    }
                    
                    String drfWarningMessage = checkDRFStatus();
                    if(drfWarningMessage != null){
                        AppAdminUtil.log("MainMenuController::checkSetupStatus. Setting warning message.." + drfWarningMessage);
                        req.setAttribute("drfWarningMessage", drfWarningMessage);
                    }

                    try
                    {
                        log("MainMenuController doing check for license expiry");
                        List<String> expirymsgsList = new ArrayList<String>();
                        // Expiry messages are concatenated with no separator, and the attribute is
                        // set only when the result is non-empty. Any exception here, including
                        // from setSmartLicBanners, is only logged, so the main menu is still
                        // chosen.
                        expirymsgsList = LicenseUtil.getLicenseExpiry();
                        StringBuffer licenseExpiryStatusMsgBuffer = new StringBuffer();
                        log("MainMenuController license expiry list: " + expirymsgsList.toString());
    
                        if(expirymsgsList != null && expirymsgsList.size() > 0)
						{
							for (Iterator iterator = expirymsgsList.iterator(); iterator.hasNext();) 
							{
								licenseExpiryStatusMsgBuffer.append((String)iterator.next());
							}             
						}
						if(licenseExpiryStatusMsgBuffer.length()>0)
							req.setAttribute("licenseExpiryStatus",licenseExpiryStatusMsgBuffer);
                        //setting Smart Licensing Banners
                        setSmartLicBanners();
                    }
                    catch (Exception ex) 
                    {
                        log("MainMenuController - failed while check for license");
                        ex.printStackTrace();
                    }
                    
                    setupStatus = MAIN_MENU_JSP;
                    log("MainMenuController.License() - setupstatus set to main menu");
                }
            }
            else
            if(nodeSpecificSetupStatus.equalsIgnoreCase(FRESH_INSTALL)){
                                
                // Fresh install: a primary node starts cluster setup, and other nodes join an
                // existing cluster.
                log("Initiating Cluster setup ");
                                            
                                ClusterManager.getInstance();
                                // For the primary node, execute recognises this path and redirects
                                // to it.
                                if (ClusterManager.isPrimaryNode()) // Primary Node
								{
									setupStatus = LDAP_CCM_CLUSTER_SETUP_CONTROLLER;
								} 
								else // Secondary Node. Mark it as Cluster setup.  
								{
									try
									{
										// A secondary node records the cluster type as multi-node
										// and persists it. setupType was read earlier, so
										// TypeofSetup below still reflects the value from before
										// this update.
										ClusterSpecificConfig clusterSpecificCfg = ClusterSpecificConfig.getClusterSpecificConfig();
										clusterSpecificCfg.setClusterType("MULTIPLE_NODES_CLUSTER");
									    clusterSpecificCfg.replace(); 
									}
									catch (ConfigNotFoundException e)
									{
									    log("MainMenuController.execute() - ClusterSpecificConfig Not found creating the new config for cluster setup" + e.getMessage(), e);       
									    setupStatus = "ldap_setup_error.jsp";
									}
									catch (Exception ex)
									{
										log("MainMenuController.execute() - ClusterSpecificConfig Not found creating the new config for cluster setup" +ex.getMessage(), ex);          
										setupStatus = "ldap_setup_error.jsp";
									}
            
									// Session marker read by the setup pages for a node that joins
									// a cluster.
									session.setAttribute("CRSSetup", "3");
									log("CRSSetup value is " + setupType);      
									
									try{
										log("Cluster type is selected");
										// A secondary node is forwarded to the server setup page
										// that adds it to the cluster, through setNextPage rather
										// than a redirect.
										setupStatus = "/appadmin/ServerSetup?request_type=server.addcluster&setup=cluster";
									}
									catch(Exception e){   
										log("error in main menu controller "+e.getMessage());                 
										setupStatus = "ldap_setup_error.jsp";
									}
								}
                            
                                // SINGLE_NODE_CLUSTER maps to "1" and MULTIPLE_NODES_CLUSTER to
                                // "2", ignoring case. A null or empty type maps to "0". Any other
                                // non-empty type leaves the attribute unset.
                                if(setupType != null && setupType.length() > 0)
                                {
                                    if(setupType.equalsIgnoreCase("SINGLE_NODE_CLUSTER"))
                                        req.setAttribute("TypeofSetup", "1");
                                    else if(setupType.equalsIgnoreCase("MULTIPLE_NODES_CLUSTER"))
                                        req.setAttribute("TypeofSetup", "2");               
                                }
                                else
                                    req.setAttribute("TypeofSetup", "0");
								// An OVF template mismatch overrides any page chosen above with
								// the error page and its message.
								if(com.cisco.license.impl.LicenseUtil.isOVFTemplateMismatched()) {
									String ovfMismatchErrMsg = getResourceBundle().getString( "ovf.error.mismatch" );
									req.setAttribute("errmsg", ovfMismatchErrMsg);
									setupStatus = ERROR_JSP;
								} 

                            log("MainMenuController.Alex:FRESH_INSTALL");
                           
            }
            
          if (session != null)
          {
            // Writes the welcomePage buffer back so the next visit sees whether the marker was
            // still ";".
            session.setAttribute("welcomePage", welcomeStatus);
          }  
        } 
       
        catch (Exception e) {
            // Any failure not caught above, including a null nodeSetup, replaces the page with the
            // general error page.
            log("MainMenuController.checkSetupStatus() - Error:" + e.getMessage(), e);                                    
            String errmsg = getResourceBundle().getString( "mainmenu.error.general" );            
            req.setAttribute("errmsg", errmsg);
            setupStatus = ERROR_JSP;
        } finally {
            // Runs on success and on failure alike, so messages gathered before an exception still
            // reach the page as an error bean.
            if (statusMsgBuffer != null && statusMsgBuffer.length() > 0)
            {
                ErrorBean errBean = new ErrorBean();
                errBean.setErrorOccurred(true);
                errBean.setErrorMessage(statusMsgBuffer.toString());
                req.setAttribute("errbean", errBean);
                log("MainMenuController.checkSetupStatus() - Errorbean is set");
            }
        }
        
        return setupStatus;
    }
    
    /**
     * Convenient method for external callers (eg. jsp's) to query whether 
     * error occurred during version details.
     */
    public boolean hasVersionErrorOccurred() {
        return versionErrorOccurred;
    }
    
    /**
     * Convenient method for external callers (eg. jsp's) to get error message
     * during version details.
     */
    public String getVersionErrorMessage() {
        return versionErrorMessage;
    }
    
    /**
     * Returns table rows for three files under getPath(), joined with a backslash, followed by a
     * JTAPI row. For example, a path "C:\wf" gives "C:\wf\WFCCNEditor.exe". The JTAPI row shows
     * "-" for date and size. On any exception, building stops, the rows built so far are returned,
     * and the version error flag and localized message are set for the page.
     */
    public String constructVersionDetails() {
        String wfAvvidPath = null;
        StringBuffer sb = new StringBuffer("");
        String filename = null;
        String filepath = null;
        File file = null;
        String fileversion = null;    
        try {
            wfAvvidPath = getPath();
            sb.append("<TR>");
            filename = WF_ENGINE_SERVICE;
            filepath = wfAvvidPath+"\\"+filename;
            sb.append(getFileDetails(filename, filepath));
            filename = "WFCCNEditor.exe";
            filepath = wfAvvidPath+"\\"+filename;
            sb.append(getFileDetails(filename, filepath));
            filename = "INSTTOOLS.DLL";
            filepath = wfAvvidPath+"\\"+filename;          
            sb.append(getFileDetails(filename, filepath));     
            sb.append("<TR>");
            sb.append("<TD>").append("JTAPI").append("</TD>");
            sb.append("<TD>").append(getJTAPIVersion()).append("</TD>");
            sb.append("<TD>").append("-").append("</TD>");
            sb.append("<TD>").append("-").append("</TD>");
            sb.append("</TR>");
            sb.append("</TR>");			
        }
        catch (Exception e) {
            // errors are not propagated but shown on the page
            versionErrorOccurred = true;
            versionErrorMessage = getResourceBundle().getString("version.error");
        }
        return sb.toString();
    }
    
    /**
     * This method returns the file details of file specified in filepath
     * along with filename in HTML Format
     *
     */
    private String getFileDetails(String filename, String filepath) throws Exception {
        StringBuffer sb = new StringBuffer("");
        File file = new File(filepath);
        sb.append("<TR>");
        sb.append("<TD>").append(filename).append("</TD>");
        log("MainMenuController.getFileDetails() - filePath:" + file.getPath() + ", fileVersion:" + getFileVersion(file.getPath()));
        // the engine shows the application version instead of the file version
        if(filename.equals(WF_ENGINE_SERVICE)) {
            sb.append("<TD>").append(AppAdminUtil.getApplicationVersion()).append("</TD>");
        }
        else {
            sb.append("<TD>").append(getFileVersion(file.getPath())).append("</TD>");
        }
        sb.append("<TD>").append(AppAdminUtil.getLastModified(file)).append("</TD>");
        sb.append("<TD>").append(file.length()).append("</TD>");
        sb.append("</TR>");
        return sb.toString();
    }
  
    /**
    * Returns the JTAPI version, falling back to the value stored in the appadmin
    * properties and then to the "unavailable" text.
    */
   private String getJTAPIVersion() {
       String jtapiVersion = null;
       Properties prop = null;
       try {
           // If loading the properties throws, prop stays null and the stored-value fallback below
           // is skipped.
           prop = Config.getProperties(APPADMIN_PROPERTIES);
           jtapiVersion = JTAPIUtil.getJTAPIVersion();
           if (jtapiVersion != null && prop != null) {
               // The live version is put into the loaded properties object; this method writes it
               // nowhere else.
               prop.put(JTAPI_VERSION, jtapiVersion);
           }        
       } catch (Exception e) {
           jtapiVersion = null;
       }
    
       if (jtapiVersion == null && prop != null) {
           jtapiVersion = prop.getProperty(JTAPI_VERSION);
       }
      
       if (jtapiVersion == null) {
           jtapiVersion = getResourceBundle().getString("version.unavailable");
       }
    
       return jtapiVersion;
   }
   
    /**
     * Logs and rethrows any failure, so callers must handle the exception themselves.
     */
    public String getClusterType() throws Exception
    {
      try{
      
            ClusterSpecificConfig clusterSpecificConfig = ClusterSpecificConfig.getClusterSpecificConfig();    
            return clusterSpecificConfig.getClusterType();
            
        }
        catch (Exception e) {
                log("MainMenuController.checkSetupStatus() - Error:" + e.getMessage(), e);                                    
                String errmsg = getResourceBundle().getString( "mainmenu.error.general" );                
                throw e;
            }
    }

    private boolean isCCXHA() 
	{   
	    // The node is treated as high availability when the cluster has more than one node.
	    boolean isHA = Cluster.getCluster().getNodeCount() > 1; 
        
        AppAdminUtil.log("MainMenuController.isCCXHA() - isHA: " + isHA);
		return isHA;
	}
    
    /**
     * Returns null when there is nothing to report; otherwise it returns messages with
     * LINE_SEPARATOR after each one. Known failure types add the JTAPI inconsistent message. Any
     * other exception adds the "fail to check" message instead.
     */
    private String checkJtapiConsistency()
    {
        boolean JtapiConsistent = true;
        String errorMsg = null;
        // Fetched up front because several catch blocks below append the same message.
        String jtapiInconsistentMsg= getResourceBundle().getString( "mainmenu.jtapi.inconsistent.warning" );
        StringBuffer statusMsgs = new StringBuffer();
        try {
            // On a multi-node cluster where the remote node's Tomcat RMI is not active, the check
            // is skipped and null is returned.
            if (isCCXHA() && !JTAPIUtil.isRemoteCCXNodeTomcatRMIActive()) { 
                // only the active node will have the JtapiConsistency setting
                // so do not perform this check if tomcat is not active
                AppAdminUtil.log("MainMenuController.checkJtapiConsistency() - Skipping JTAPI Consistency check");
                return null; //return no error 
            }
        if (!cluster.isConsistent())
        {  
            AppAdminUtil.log("MainMenuController.checkJtapiConsistency() - cluster.isConsistent() is false");
            errorMsg = cluster.getInconsistencyReason();
            AppAdminUtil.log("MainMenuController.checkJtapiConsistency() - errorMsg is: " + cluster.getInconsistencyReason());
            // The reason string is split on '*' and '@' characters. Each token is appended, and
            // the version-difference header is added once, before the first token that mentions a
            // release. For example, "Release A*@Node2 down" gives the header, "Release A", then
            // "Node2 down".
            StringTokenizer st = new StringTokenizer(errorMsg, "*@");
            boolean messageAdded = false;
            while (st.hasMoreTokens()) 
            {
                String temp = st.nextToken();
                if (temp.contains("Release") || temp.contains("ServiceRelease") || temp.contains("EngineeringSpecial")) {
                    if(!messageAdded) {
                        statusMsgs.append(getResourceBundle().getString( "mainmenu.warning.versions.different" ));
                        statusMsgs.append(LINE_SEPARATOR);
                        messageAdded = true;
                    }
                }
                statusMsgs.append(temp);
                statusMsgs.append(LINE_SEPARATOR);
            }
        }
        // Any node whose JTAPI version differs sets the flag, and the inconsistent message is
        // appended only once after the loop.
        Iterator nodeList = cluster.getNodes();
        while(nodeList.hasNext())
        {
            Node node = (Node)nodeList.next();
            if(!JTAPIUtil.isJTAPIVersionSame(node) )
            {
                JtapiConsistent = false;                  
                AppAdminUtil.log("MainMenuController.checkJtapiConsistency() - JtapiConsistent is: " + JtapiConsistent);
            }
         } 
        
        if (!JtapiConsistent)
        {                                             
                statusMsgs.append(jtapiInconsistentMsg);
				statusMsgs.append(LINE_SEPARATOR);
			    AppAdminUtil.log("MainMenuController.checkJtapiConsistency() - errorMsg is: " + statusMsgs.toString());
        }      
        }
        catch (ClassNotFoundException ce)                
        {    
			AppAdminUtil.log("MainMenuController.checkJtapiConsistency() - ClassNotFoundException Occured");                
            statusMsgs.append(jtapiInconsistentMsg);
			statusMsgs.append(LINE_SEPARATOR);                
        }
        catch (IOException ioe)
        {
            AppAdminUtil.log("MainMenuController.checkJtapiConsistency() - IOException Occured");
            statusMsgs.append(jtapiInconsistentMsg); 
			statusMsgs.append(LINE_SEPARATOR);
        } 
        catch (ConfigException ce)
        {			
            AppAdminUtil.log("MainMenuController.checkJtapiConsistency() - ConfigException Occured");
            statusMsgs.append(jtapiInconsistentMsg);
			statusMsgs.append(LINE_SEPARATOR);
        }
        catch (JtapiClientInstallException je)
        {
            AppAdminUtil.log("MainMenuController.checkJtapiConsistency() - JTAPIClientInstallException Occured");
            statusMsgs.append(jtapiInconsistentMsg);
			statusMsgs.append(LINE_SEPARATOR);
        }
		catch (Exception e)
		{
			AppAdminUtil.log("MainMenuController.checkJtapiConsistency() - An Exception has Occured");
			statusMsgs.append(getResourceBundle().getString("mainmenu.jtapi.failtocheck"));
		    statusMsgs.append(LINE_SEPARATOR);
		}
		return (statusMsgs != null && statusMsgs.length() > 0)? statusMsgs.toString() : null;
    }
    
    /**
     * Looks up this node's config by the short host name, the part before the first dot, e.g.
     * "node1.example.com" becomes "node1". A failed lookup returns null. With no grace start date
     * it also returns null. A negative remainder returns the expired text; otherwise it returns
     * the day count as a plain string, e.g. 12 becomes "12".
     */
    private String checkLicenseGracePeriodNumberOfDays() {
        String warningMsg = null;
        NodeConfig localNodeConfig = null;
        try
        {
            log("MainMenuController.checkGracePeriod() :: Getting the local Node Config Object.");
            localNodeConfig = NodeConfig.getNodeConfig(InetAddress.getLocalHost()
                            .getHostName().split("\\.")[0]);
        }
        catch (Exception e)
        {
            log("MainMenuController.checkGracePeriod() :: Exception while getting the NodeConfig ");
            log("MainMenuController.checkGracePeriod() ::  Not changing any Mac addrs in local Node Config and returning FALSE.");
            return null;
        }

        if (localNodeConfig.getGraceBeginDate() != null)
        {
            long remainingDays = LicenseImpl.calculateRemainingGracePeriod(localNodeConfig);
            if (remainingDays < 0)
            {
                 warningMsg = LICENSE_GRACE_PERIOD_EXPIRED ;
            }
            else
            {
                    warningMsg =  remainingDays +"";
            }
        }
        log("MainMenuController.checkGracePeriod() :: Grace Period WarningMsg is " + warningMsg);
        return warningMsg;
    }
    
    /** Parse the backup history xml file to get the timestamp of the last
     * successful backup.
     */
    @edu.umd.cs.findbugs.annotations.SuppressWarnings(value = "REC_CATCH_EXCEPTION", justification = "Not required to propagate exception from method")
    public String getBackupHistory(){
	String timestamp = "";
        String backupHistoryPath =  getResourceBundle().getString( "backup.history.path" );
	File f= new File(backupHistoryPath); 
	if(f.exists() && f.length() != 0){
            try {
                // External general and parameter entities are turned off and entity references are
                // not expanded, so the parser reads only the file's own content.
                DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
                // do not resolve external entities
                docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                docBuilderFactory.setExpandEntityReferences(false);
                DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
                Document doc = docBuilder.parse(backupHistoryPath);
                if (doc.hasChildNodes()) {
                    NodeList lHistoryNode = doc.getElementsByTagName("History");  
                    /*parse the history from the last entry which will be the latest 
                    * successful backup
                    */
                    for (int j = lHistoryNode.getLength()-1; j >= 0; j--) {
                        if (lHistoryNode.item(j) != null && lHistoryNode.item(j).hasChildNodes()) { 
                            Element eParams = (Element) lHistoryNode.item(j); 
                            NodeList statusNode = eParams.getElementsByTagName("status");
                            Element nParam = (Element) statusNode.item(0);
                            String sStatus = nParam.getChildNodes().item(0).getNodeValue();
							if(sStatus.equals("SUCCESS")){
								NodeList timeStamp = eParams.getElementsByTagName("timestamp");
								Element nParamTS = (Element) timeStamp.item(0);
								return nParamTS.getChildNodes().item(0).getNodeValue();
							}
                        } 
                    } 
                } 
            }catch(Exception ex){
                AppAdminUtil.log("MainMenuController::getBackupHistory.."+ ex);
                return timestamp;
            }
	} 
        return timestamp; 
    }
    
    /** Check if any backup devices configured
     */
    @edu.umd.cs.findbugs.annotations.SuppressWarnings(value = "REC_CATCH_EXCEPTION", justification = "Not required to propagate exception from method")
    public boolean checkDevice(){
	String deviceXmlPath =  getResourceBundle().getString( "device.xml.path" );
	File f= new File(deviceXmlPath); 
	if (f.exists() && f.length() != 0) {
            try {
                DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
                // do not resolve external entities
                docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                docBuilderFactory.setExpandEntityReferences(false);
                DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
                Document doc = docBuilder.parse(deviceXmlPath);
                if (doc.hasChildNodes()) {
                    NodeList deviceNode = doc.getDocumentElement().getElementsByTagName("entry");
                    for (int j = 0; j < deviceNode.getLength(); j++) {
                      if (deviceNode.item(j) != null && deviceNode.item(j).hasChildNodes()) {
                          return true;
                      }
                    }
                }
            } catch(Exception ex){
                AppAdminUtil.log("MainMenuController::checkDevice.."+ ex);
                return false;
            }
	}
	return false;
    }

    /** 
     * @return true - if this is the PUB server
     */
    public boolean isServerPub()
    {
        return Cluster.getCluster().getLocalNode().isVosPublisherNode();
    }

    /**
     * Applies only on the publisher node; other nodes always get null. It returns NoBackupDevice
     * when no device is configured. It returns NoSuccessfulBackup when no successful backup
     * happened less than MILLISECONDS_PER_DAY ago, or when the timestamp is empty or cannot be
     * parsed.
     */
    public String checkDRFStatus() {
        if(isServerPub()) { 
            /* get backup history and check for successful backup entry within 24 hrs*/
            if(!checkDevice()){
                AppAdminUtil.log("MainMenuController::checkDRFStatus..No backup device configured");
                return NoBackupDevice;
            } else {
                boolean successfulBackupExists = false;
                String lastBackupDate = getBackupHistory();
                AppAdminUtil.log("Last backup date.." + lastBackupDate);
                if(!lastBackupDate.isEmpty()){
                    try {
                        // The pattern matches the Date.toString form, e.g. "Tue Mar 05 10:15:00
                        // UTC 2024". A backup 23 hours old gives 82,800,000 ms, which is under
                        // 86,400,000, so no warning. A timestamp in the future gives a negative
                        // age and also counts as recent.
                        Date timestampBackup = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy").parse(lastBackupDate); 
                        long timeSinceLastBackupMilliSec = new Date().getTime()- timestampBackup.getTime() ; 
                        AppAdminUtil.log("MainMenuController::checkDRFStatus.. time since last backup (msec)" + timeSinceLastBackupMilliSec); 
                        successfulBackupExists = timeSinceLastBackupMilliSec < MILLISECONDS_PER_DAY; 
                    } catch (ParseException ex){
                        AppAdminUtil.log("MainMenuController::checkDRFStatus.." + ex);
                    }
                }
                if(!successfulBackupExists){
                    AppAdminUtil.log("MainMenuController::checkDRFStatus..No successful backup for over a day.");
                    return NoSuccessfulBackup;
                }
            }
        }
        return null;
    }

    /**
     * Sets nothing when the entitlement status is absent from config. Otherwise
     * smartLicErrorBanner is always set, possibly to "". Enforcement takes precedence over an
     * exceeded out-of-compliance time, which takes precedence over the evaluation case. Only the
     * evaluation case sets smartLicWarningBanner.
     */
    public void setSmartLicBanners(){
        Optional<EntitlementReportStatus> mayBeEntitlement = SmartLicenseUtil.getEntitlementReportStatusFromConfig();

        if (!mayBeEntitlement.isPresent()) {
            AppAdminUtil.log("MainMenuController: EntitlementReportStatus is not available from Config");
            return;
        }

        EntitlementReportStatus entitlementReportStatus = mayBeEntitlement.get();

        String smartLicErrorBanner = "";
        if(entitlementReportStatus.isEnforcement()){
          smartLicErrorBanner = "This Product Instance is in Enforcement mode. Refer to the Unified CCX Features Guide to know how to exit Enforcement mode and be In Compliance.";
          AppAdminUtil.log("System is in enforcement mode. Setting banner to " + smartLicErrorBanner);
        } else if (SmartLicenseUtil.isOutofComplianceTimeBreached(entitlementReportStatus.getOocTimestamp())) {
          // Days.daysBetween counts whole calendar days between the two local dates. For example,
          // entering out of compliance 85 days ago leaves 90 - 85 = 5, and the banner says "within
          // 5 days"; exactly 90 days selects the "by today" text.
          long daysElapsedInOOC = Days.daysBetween(new LocalDate(entitlementReportStatus.getOocTimestamp()), new LocalDate()).getDays();
          // buffered out of compliance period is 90 days
          long bufferedOOCDaysLeft = 90L - daysElapsedInOOC;
          smartLicErrorBanner = (bufferedOOCDaysLeft == 0) ?
              "This Product Instance is currently in Out of Compliance state because of insufficient licenses. Purchase " +
                  "additional licenses by today to avoid Enforcement mode." :
              MessageFormat.format("This Product Instance is currently in Out of Compliance state because of " +
                  "insufficient licenses. Purchase additional licenses within {0} days to avoid Enforcement mode.", bufferedOOCDaysLeft);
          AppAdminUtil.log("OOC is breached. Setting banner to " + smartLicErrorBanner);
        } else if (SmartAgentInfo.AgentState.UNIDENTIFIED.toString().equals(entitlementReportStatus.getSmartAccountStatus())) {
          Optional<SmartAgentInfo> mayBeSmartAgentInfo = SmartLicenseUtil.getSmartAgentInfo();
          if (!mayBeSmartAgentInfo.isPresent()) {
            // no warning banner
            AppAdminUtil.log("Agent info not available. Hence, not setting banner");
          } else {
            // The remaining time in milliseconds is converted to whole days by truncation: 36
            // hours gives 1, and anything under 24 hours gives 0, which selects the "expire by
            // today" text.
            long evalDaysRemaining = TimeUnit.DAYS.convert(mayBeSmartAgentInfo.get().getEvaluationPeriodRemaining(), TimeUnit.MILLISECONDS);
            String smartLicWarningBanner = evalDaysRemaining == 0 ?
                "This Product Instance is in Evaluation period and will expire by today. Register this Product Instance at the earliest." :
                MessageFormat.format("This Product Instance is in Evaluation period and will expire in {0} days. " +
                    "Register this Product Instance at the earliest.", evalDaysRemaining);
            req.setAttribute("smartLicWarningBanner", smartLicWarningBanner);
            AppAdminUtil.log("System is in evaluation mode. Setting banner to " + smartLicWarningBanner);
          }
        }
        req.setAttribute("smartLicErrorBanner", smartLicErrorBanner);
    }
}
