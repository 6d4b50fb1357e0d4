/*
 * Backs the real-time reporting pages. For a recognised request type it loads license flags, the
 * MADM property file and client trace levels into fields, then names the JSP to render, whose
 * getters expose that state. The admin name comes from the session at construction. Any failure
 * during loading is recorded through hasErrorOccurred and getErrorMessage rather than thrown, so
 * the page must check it. Getters read fields set by execute, so they return defaults until it has
 * run.
 */
package com.cisco.appadmin.reporting.ui;

import com.cisco.appadmin.ui.AppAdminController;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.License;
import com.cisco.config.Config;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.timezone.ClusterTimeZone;
import com.cisco.user.User;
import com.cisco.util.Properties;

import java.util.Calendar;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class RTRController extends AppAdminController {
    private boolean enableICD = false;
    private boolean enableOB = false;
    private boolean enableIVR = false;
    private boolean enableChat = false;
    private boolean errorOccurred = false;
    private String errorMessage = null;
    private String adminName = null;
    Properties applicationMADMPropertyFile = null;
    private boolean rtrTraceInfoEnabled = false;
    private boolean rtrTraceDebugEnabled = false;
    private boolean rtrTraceEDBSDebugEnabled = false;
    private boolean rtrTraceCoreRTRDebugEnabled = false;
    private ClusterTimeZone ctz = null;
    private Properties props =null;
    private static final String ENGINE_CONFIG_FILE = "wfengine.properties";
    public static final String APPLICATION_MADM_PROPERTYFILE =                                       "application.MADM.properties";
    public static final String RMIPORT_NAME = "com.cisco.manager.rmi.port";


    public RTRController() {}

    /**
     * A missing or non-User session attribute raises an exception that is caught, leaving
     * adminName as the empty string rather than null.
     */
    public RTRController(HttpServletRequest req, HttpServletResponse res) {
        super( req, res );
        try{
            HttpSession session = req.getSession(true);
            Object authenticatedUser= session.getAttribute(
                    "appadmin.authenticatedUser");
            User user= (User) authenticatedUser;
            adminName = user.getId();
        }catch(Exception e) {
            adminName = "";
        }
    }
    
    @Override
    public void execute() {
        // A null or "rtrdownload" type renders the JNLP launcher page and "reporting" renders the
        // reporting page; any other type sets no next page and loads nothing.
        String requestType = getRequestType();
        if ( requestType == null || "rtrdownload".equals(requestType) ) {
            initRTR();
            setNextPage("real_time_reporting_jnlp.jsp");
        } else if ( "reporting".equals(requestType) ) {
            initRTR();
            setNextPage("real_time_reporting.jsp");
        }
    }
    
    private void initRTR() {
        try {
            // These steps run in order and stop at the first exception, so fields set earlier keep
            // their new values while later license flags and trace settings stay false.
            ctz = new ClusterTimeZone();
            License lic = Cluster.getCluster().getLicense();
            enableICD = lic.checkout("ICD");
            enableOB = lic.checkout("Outbound Subsystem");
            if (enableOB ) {
            // The IVR license is checked out only when the outbound license is held; otherwise
            // enableIVR stays false.
            enableIVR = lic.checkout("OUTBOUND_IVR");
            }
            enableChat = lic.checkout("NonVoice Subsystem");

            applicationMADMPropertyFile = Config.getProperties(APPLICATION_MADM_PROPERTYFILE);
            
            loadRTRTraceSettings();
          
        } catch (Exception e) {
            errorOccurred = true;
            // The user-facing text comes from the rtr.error.init resource key; the exception
            // itself is only logged.
            errorMessage = getResourceBundle().getString("rtr.error.init");
            log("RTRController.getRMIPort() -Error initializing  applicationMADMPropertyFile - "
                    + e.getMessage(), e);

        }
    }

    public boolean hasICDLicense() {
        return enableICD;
    }

    public boolean hasOBLicense() {
        return enableOB;
    }

    public boolean showICDStats() {
        try {
            Properties props = Config.getProperties(
                "SubsystemRmCm.properties");
            String prop = props.getProperty(
                "com.cisco.wf.subsystems.rmcm.showRTRStats");
            // Reads the flag fresh on every call; a missing file, missing key or any other
            // exception counts as false, and Boolean.valueOf accepts only "true" in any case, so
            // "yes" is false.
            if(prop == null) {
                return false;
            }
            return Boolean.valueOf(prop).booleanValue();
        } catch(Exception e) {
            return false;
        }
    }

    public boolean hasErrorOccurred() {
        return errorOccurred;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getRMIPort() {
        // Falls back to 6999 when the property file was not loaded, the key is absent or the value
        // is not an integer; e.g. "7001" gives 7001, but "7001 " with a trailing space gives 6999.
        int rmiPort = 6999;
        try {
            rmiPort =
                    Integer.parseInt(
                            applicationMADMPropertyFile.getProperty(RMIPORT_NAME));
        } catch (Exception e) {
            rmiPort = 6999;
            log("RTRController.getRMIPort() -Error Reading  applicationMADMPropertyFile - "
                    + e.getMessage(), e);
        }

        return rmiPort;
    }

    public String getServerIPAddress() {
        return AppAdminUtil.getServerIPAddress();
    }

    public boolean isRtrTraceInfoEnabled() {
        return rtrTraceInfoEnabled;
    }

    public boolean isRtrTraceDebugEnabled() {
        return rtrTraceDebugEnabled;
    }

    public boolean isRtrTraceCoreRTRDebugEnabled() {
        return rtrTraceCoreRTRDebugEnabled;
    }
    
    public boolean isRtrTraceEDBSDebugEnabled() {
        return rtrTraceEDBSDebugEnabled;
    }

    public String getAdminName() {
        return adminName;
    }

    public String getPrimaryTimeZone() {
        // Uses the cluster primary zone when set, else this JVM's default zone, and returns its ID
        // such as "America/New_York"; it relies on initRTR having created ctz.
        TimeZone primaryTZ = ctz.getPrimaryTimezone();
        if(primaryTZ == null) {
            primaryTZ = Calendar.getInstance().getTimeZone();
        }
        return primaryTZ.getID();
    }

    private void loadRTRTraceSettings() {
        try {
            Properties properties = Config.getProperties(
                "system.MIVR.properties");

            String prop = properties.getProperty(
                    "TRACELEVEL.MIVR.RTR_CLIENT.XDEBUGGING");
            // Each trace flag changes only when its key is present, so absent keys keep the false
            // default; a missing property file is ignored, while other exceptions reach initRTR's
            // handler.
            if (prop != null) {
                rtrTraceInfoEnabled = Boolean.valueOf(prop).booleanValue();
            }
            prop = properties.getProperty(
                    "TRACELEVEL.MIVR.RTR_CLIENT.XDEBUGGING2");
            if (prop != null) {
                rtrTraceDebugEnabled = Boolean.valueOf(prop).booleanValue();
            }
            
            prop = properties.getProperty(
                "TRACELEVEL.MIVR.RTR_CLIENT.XDEBUGGING3");
                    if (prop != null) {
            rtrTraceCoreRTRDebugEnabled = Boolean.valueOf(prop).booleanValue();
                    }
            
            prop = properties.getProperty(
                "TRACELEVEL.MIVR.RTR_CLIENT.XDEBUGGING4");
                    if (prop != null) {
            rtrTraceEDBSDebugEnabled = Boolean.valueOf(prop).booleanValue();
                    }

        }
        catch (ConfigNotFoundException e) {}
    }

    public boolean isEnableIVR() {
        return enableIVR;
    }

    public boolean isEnableChat() {
        return enableChat;
    }


}
