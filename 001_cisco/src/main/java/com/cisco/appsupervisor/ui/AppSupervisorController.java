/*
 * Request controller for the supervisor web pages. execute picks the next page from the request
 * type: the welcome page, the real-time reporting page, or a logout that ends the session and
 * redirects. For reporting, initRTR first fills instance fields with license checks and system
 * parameters, which the page then reads through getters such as hasICDLicense and isEnableIVR.
 * Until initRTR runs, those getters return their defaults of false and null. Other public methods
 * build the download table from the HRC license and read the RTR-stats property for the page.
 */
package com.cisco.appsupervisor.ui;

import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.ui.AppAdminController;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.License;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.sysparams.SystemParamsConfig;
import com.cisco.util.Properties;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class AppSupervisorController extends AppAdminController {

    private boolean copyFailed = false;
    private String copyFailedErrorMessage = null;

    private static final String APPSUPERVISOR_WELCOME_PAGE = "appsupervisor.welcome";

    private static final String APPSUPERVISOR_REPORTING = "appsupervisor.reporting";

    private static final String APPSUPERVISOR_LOGOUT = "appsupervisor.logout";

    private static final String WELCOME_PAGE_JSP = "appsupervisor_welcome.jsp";

    private static final String APPSUPERVISOR_REPORTING_JSP = "appsupervisor_reporting.jsp";
    
    private static final String APPSUPERVISOR_URL = "/appsupervisor";
    
    /**
     * Set only by initRTR, so these stay false on the welcome and logout paths.
     */
    private boolean enableICD = false;

    private boolean enableOB = false;
    
    private boolean enableIVR = false;
    
    private boolean errorOccurred = false;
    
    private String errorMessage = null;
    
    private static final int TYPE_CSD = 1;
    
    /**
     * Set by initRTR; stays null when SystemParamsConfig fails to load.
     */
    SystemParamsConfig sysParamsConfigObject = null;

    public AppSupervisorController() {
        super();
    }

    public AppSupervisorController(HttpServletRequest req, HttpServletResponse res) {
        super(req, res);
    }
    
    /**
     * Define the command execute method. This method has is reponsible for
     * required calculations for the response and setting the next page.
     */
    @Override
    public void execute() {
        try {
            String requestType = getRequestType();
            // A null, blank (after trimming) or welcome request type all lead to the welcome page.
            // A non-empty type that matches no branch sets no next page here.
            if (requestType == null || requestType.trim().length() < 1 || requestType.equals(APPSUPERVISOR_WELCOME_PAGE)) {
                setNextPage(WELCOME_PAGE_JSP);
            }
            else if (requestType.equals(APPSUPERVISOR_REPORTING)) {
                initRTR();
                setNextPage(APPSUPERVISOR_REPORTING_JSP);
            }
            else if(requestType.equals(APPSUPERVISOR_LOGOUT)){
                    // getSession(true) creates a session if none exists, so invalidate always has
                    // one to act on.
                    HttpSession session = req.getSession(true);
                    session.invalidate();
                    try {
                        // No next page is set on this path; the response is a redirect to
                        // /appsupervisor.
                        res.sendRedirect(APPSUPERVISOR_URL);
                    } catch( Exception e) {
                        e.printStackTrace();
                    }
            }
        }
        catch (Exception e) {
            log("AppAdminController.execute()", e);

            // The full stack trace goes into an ErrorBean stored as the "errbean" request
            // attribute, which error.jsp then receives.
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            ErrorBean errBean = new ErrorBean();
            errBean.setErrorMessage(sw.toString());
            req.setAttribute("errbean", errBean);
            setNextPage("error.jsp");
        }
    }

    public boolean hasCopyFailed() {
        return copyFailed;
    }

    public String getCopyFailedErrorMessage() {
        return copyFailedErrorMessage;
    }

    /**
     * Constructs the table of available downloads. The table is a 2-D Matrix
     * with each row consisting of a link, label and description.
     * 
     * @return the array containing download link, label and description.
     */
    public String[][] constructAvailableDownloads() {

        StringBuffer hrcFolderPath = new StringBuffer("");
        License lic = Cluster.getCluster().getLicense();
        boolean enableHRC;
        // Only the HRC result below affects the table; the results of these checkouts are not
        // kept.
        lic.checkout("ICM");
        lic.checkout("Outbound Subsystem");
        lic.checkout("IVR");
        lic.checkout("AA");
        lic.checkout("EDITOR");
        lic.checkout("CRS_SDK");
        enableHRC = lic.checkout("HRC");
        // One row for real-time reporting is always present, and a second row is added only when
        // HRC is licensed.
        int rindex = 0, rows = 1;
        if (enableHRC) {
            ++rows;
        }
        String[][] r = new String[rows][3];

        // APPSUPERVISOR_URL appears twice, giving
        // "javascript:doRTR('/appsupervisor/appsupervisor?request_type=appsupervisor.reporting')".
        r[rindex][0] = "javascript:doRTR('" + APPSUPERVISOR_URL + APPSUPERVISOR_URL + "?request_type=" + APPSUPERVISOR_REPORTING + "')";
        r[rindex][1] = getResourceBundle().getString("download.reporting.label") + " (in U.S. English only)";
        r[rindex][2] = getResourceBundle().getString("download.reporting.description");
        rindex++;

        if (enableHRC) {

            // If the init parameter is absent, string concatenation produces "/installs/null".
            r[rindex][0] = "/installs/" + (String) getInitParameters().get("downloadfilename.ciscoapplicationreport");

            r[rindex][1] = getResourceBundle().getString("download.hrc.label");

            r[rindex][2] = getResourceBundle().getString("download.hrc.description");
            rindex++;
        }

        return r;
    }


    /**
     * When createNewFile returns false because the file already exists, it is deleted and created
     * again, so the caller always gets the File for tempPath/folder. Exceptions are rethrown
     * unchanged.
     */
    private File createNewFile(String tempPath, String folder) throws Exception {
        File tempFile = null;
        try {
            tempFile = new File(tempPath, folder);
            if (tempFile.createNewFile()) {
                return tempFile;
            }
            else {
                tempFile.delete();
                tempFile = new File(tempPath, folder);
                tempFile.createNewFile();
                return tempFile;
            }
        }
        catch (Exception e) {
            throw e;
        }
    }
    
    private void initRTR(){
        try {
            License lic = Cluster.getCluster().getLicense();
            enableICD = lic.checkout("ICD");
            enableOB = lic.checkout("Outbound Subsystem");
            if (enableOB)
            	enableIVR = lic.checkout("OUTBOUND_IVR");
            try {
                // Failures to load SystemParamsConfig are only logged, and the page still loads
                // with a null sysParamsConfigObject. Any other exception sets errorOccurred and
                // the localized "rtr.error.init" message.
                sysParamsConfigObject = SystemParamsConfig.getSystemParamsConfig();
            }
            catch (ClassNotFoundException ce) {
                log("AppSupervisorController.initRTR() - SystemParamsConfig class not found " + ce.getMessage(), ce);
            }
            catch (IOException ioe) {
                log("AppSupervisorController.initRTR() - IO Error occured during object import " + ioe.getMessage(), ioe);
            }
            catch (ConfigException ce) {
                log("AppSupervisorController.initRTR() - Config Error Occured " + ce.getMessage(), ce);
            }
        }
        catch (Exception e) {
            this.errorOccurred = true;
            errorMessage = getResourceBundle().getString("rtr.error.init");
        }
    }

    public boolean hasICDLicense(){
        return enableICD;
    }
            
    public boolean hasOBLicense(){
        return enableOB;
    }
            
    public boolean hasErrorOccurred(){
        return errorOccurred;
    }
    
    public String getErrorMessage(){
        return errorMessage;
    }
    
    public boolean showICDStats() {
        try {
            // A missing properties file or a missing key both give false. Boolean.valueOf is true
            // only for "true", ignoring case.
            Properties props = Config.getProperties("SubsystemRmCm.properties");
            String prop = props.getProperty("com.cisco.wf.subsystems.rmcm.showRTRStats");
            if (prop == null) {
                return false;
            }
            return Boolean.valueOf(prop).booleanValue();
        }
        catch (ConfigNotFoundException e) {
            return false;
        }
    }   
    
    public String getServerIPAddress() {
		return AppAdminUtil.getServerIPAddress();
	}
    
    protected DBIAQConfiguration getDbConfig() throws SQLException {
        try {
        	// A missing configuration gives null, while a SQLException reaches the caller.
        	return DBIAQConfiguration.getInstance();
        } catch (ConfigNotFoundException ex) {
        	return null;
        }
    }

	public boolean isEnableIVR() {
		return enableIVR;
	}
 
}
