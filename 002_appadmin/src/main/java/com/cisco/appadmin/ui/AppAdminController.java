package com.cisco.appadmin.ui;

import com.cisco.appadmin.bean.ClusterMutexBean;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.crs.cluster.config.CCMAuthenticationConfig;
import com.cisco.log.Log;
import com.cisco.log.LogLevels;
import com.cisco.util.ResourceBundle;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * This is the abstract class from which all application administration controller are derived.
 */
public abstract class AppAdminController {
    private  Log                log               = null;

    // update status values
    public final static String NO_UPDATE          = "0";
    /**
     * Status codes are strings ("0", "1", "2"), so compare them with equals rather than ==.
     */
    public final static String SUCCESS_UPDATE     = "1";
    public final static String ERROR_UPDATE       = "2";

    protected static final String MAINMENU_JSP = "/appadmin/main";
    protected HttpServletRequest  req;
    protected HttpServletResponse res;
    /**
     * ServletContext from the servlet, type java.servlet.ServletContext.
     */
    protected static ServletContext servletContext;
    private Locale                  locale;
    private String                  charset;
    private ResourceBundle          rBundle;
    protected static final String SERVICE_NAME = "Cisco CRS Engine";
    protected String              crsPath;
    protected HashMap             initParameters = null;
    protected com.cisco.cluster.Cluster     cluster;
    protected String              nextPage;
    
    /**
     * Stays false unless setAjaxFlag is called.
     */
    protected boolean ajaxFlag = false;
    
    /**
     * Leaves req and res null. Methods that read them, such as getParameter and
     * validateSessionCCMUser, need the two-argument constructor or a subclass that sets both.
     */
    public AppAdminController() {
        log = Log.getLog("ADM_CFG");
        cluster = com.cisco.cluster.Cluster.getCluster();
    }
    
    /**
     * Constructor that takes request and response object.
     */
    public AppAdminController(HttpServletRequest req, HttpServletResponse res) {
        // Must run first so that log and cluster are set before the request and response are
        // stored.
        this();
        this.req = req;
        this.res = res;
    }
    
    /**
     * Retrieves the CM Host name from the CCM authentication configuration
     */
    public String getCMFromDatabase(){
        // Stays null if any of the three caught exceptions occurs, so callers must handle a null
        // host. The value is logged in every case.
        String ccmHost = null;
        try {
            CCMAuthenticationConfig ccmConfig = com.cisco.crs.cluster.config.CCMAuthenticationConfig.getCCMAuthenticationConfig();
            ccmHost = ccmConfig.getCcmHost();
        } catch(ClassNotFoundException ce) {
            AppAdminUtil.log("AppAdminBaseServlet.getCMFromDatabase() - JTAPIProviderConfig class not found "+ce.getMessage(), ce);
        } catch(java.io.IOException ioe){
            AppAdminUtil.log("AppAdminBaseServlet.getCMFromDatabase() - IO Error occured during object import "+ioe.getMessage(), ioe);
        } catch(com.cisco.config.ConfigException ce) {
            AppAdminUtil.log("AppAdminBaseServlet.getCMFromDatabase() - Config Error Occured "+ce.getMessage(), ce);
        }
        AppAdminUtil.log("AppAdminBaseServlet.getCMFromDatabase() - CCM Host is "+ccmHost);                   
        return ccmHost;
    }
    
    /**
     * This method validates the user login information stored in the session
     */
    public int validateSessionCCMUser(){
        // getSession() creates a session when none exists. The attributes are then null and are
        // passed on to validateCCMUser unchanged.
        HttpSession session = req.getSession();
        String userid = (String)session.getAttribute("appadmin.ccmuserid");
        String password = (String)session.getAttribute("appadmin.ccmpassword");
        return AppAdminUtil.validateCCMUser(userid, password);
    }
    
    /**
     * Stores the user credentials in the session
     * @param userid
     * @param password
     */
    public void addUserInfoToSession(String userid, String password){
        log("AppAdminController.addUserInfoToSession() - Start");
        HttpSession session = req.getSession();
        // Only the user id is logged, and only at debug level.
        this.log("AppAdminController.addUserInfoToSession() - userid:"+userid);
        // These keys must match the ones read in validateSessionCCMUser.
        session.setAttribute("appadmin.ccmuserid", userid);
        session.setAttribute("appadmin.ccmpassword", password);
    }
    
    /**
     * This is the only method to implemented for each Controller.
     * This method contains the Business Logic for each
     * application administration functionality
     * @throws Exception
     */
    protected abstract void execute() throws Exception;
    
    /**
     * To get the HttpServletRequest Object
     * @return request object
     */
    public HttpServletRequest getHttpServletRequest() {
        return req;
    }
    
    /**
     * To get the HttpServletResponse Object
     * @return response object
     */
    public HttpServletResponse getHttpServletResponse() {
        return res;
    }
    
    /**
     * To get the ServletContext Object
     * @return servlet context
     */
    public ServletContext getServletContext() {
        return servletContext;
    }
    
    /**
     * servletContext is static, so setting it through any controller changes the value every
     * controller sees.
     */
    public void setServletContext(ServletContext sc) {
        servletContext = sc;
    }
    
    /**
     * To get the ResourceBundle Object
     * @return resource bundle
     */
    public ResourceBundle getResourceBundle() {
        return rBundle;
    }
    
    public void setResourceBundle(ResourceBundle rb) {
        rBundle = rb;
    }
    
    public Locale getLocale() {
        return locale;
    }
    
    public void setLocale(Locale l) {
        locale = l;
    }
    
    public String getCharset() {
        return charset;
    }
    
    public void setCharset(String c) {
        charset = c;
    }
    
    
    public String getNextPage(){
        return nextPage;
    }
    
    public void setNextPage(String np){
        nextPage = np;
    }
    
    /**
     * Sets the application administration specific initialization parameters.
     */
    public void setInitParameters(HashMap map){
        initParameters = map;
    }
    
    /**
     * Returns the application administration specific initialization parameters.
     */
    public HashMap getInitParameters(){
        return initParameters;
    }
    
    /**
     * Returns a parameter value as given in the request, trimmed.
     */
    protected String getParameter(String key) {
        String      value = null;
        String      encValue = null;
        
        
        // Returns null when the parameter is absent. Otherwise the value is trimmed, so a
        // parameter of only spaces comes back as "".
        value = req.getParameter(key);
        if (value != null)
        {
            value = value.trim();
            return value;
        } else
            return null;
    }
    
    /**
     * Returns the parameter values as given in the request, trimmed and
     * converted from ISO8859_1 to the current charset.
     */
    protected String[] getParameterValues(String key) {
        String[]    values = null;
        String[]    encValues = null;
        
        
        values = req.getParameterValues(key);
        if (values == null) {
            return null;
        }
        
        encValues = new String[values.length];
        try
        {
            for (int i=0; i<values.length; i++)
            {
                values[i] = values[i].trim();
                // Re-decodes text that the container read as ISO-8859-1. For example, "é" sent as
                // two UTF-8 bytes arrives as two Latin-1 chars. getBytes recovers those two bytes,
                // and decoding them with a UTF-8 charset gives "é" again. setCharset must have
                // been called first, because a null charset name makes this String constructor
                // throw NullPointerException.
                encValues[i] = new String(values[i].getBytes("ISO8859_1"), getCharset());
            }
        } catch(UnsupportedEncodingException ue) {
            log("AppAdminController.getParameterValues() - Error:"+ue.getMessage());
        };
        
        return encValues;

    }
    
    protected String getRequestType(){
        String action = null;
        action = getParameter("request_type");
        if (action != null) {
            action = action.trim();
        }
        this.log("AppAdminController.getRequestType() - request_type:"+action);
        return action;
    }
    
    public String getPath() {
        // Caches the first non-blank path. A null or blank result is looked up again on the next
        // call.
        if (crsPath == null || crsPath.trim().length() < 1) {
            crsPath = AppAdminUtil.getPath();
        }
        return crsPath;
    }
    
    /**
     * Gets the version of the named file
     */
    public String getFileVersion(String filename) {
        return AppAdminUtil.getFileVersion(filename);
    }
    
    public void log(String message) {
        // Messages are written only when DEBUG is enabled for this log.
        if (log.isEnabled(LogLevels.DEBUG)) {
            log.debug(message);
        }
    };
    
    public void log(String message, Throwable throwable) {
        // Only the throwable is passed, under the "ADM_EXCEPTION" key. The message argument is not
        // written.
        log.log("ADM_EXCEPTION", new Object[] { throwable });
    }
    
    /**
     * Puts delim between elements with none trailing. For example, {"a","b","c"} with "," gives
     * "a,b,c", and an empty array gives "".
     */
    public String strArrayToStr(String strArray[], String delim) {
        String str="";
        
        int i=0;
        if(0<strArray.length){
            for(i=0;i<strArray.length-1;i++){
                
                str +=strArray[i]+delim;
            }
            str+=strArray[i];
        }
        return str;
    }
    
    public String[] strToStrArray(String str, String delim) {
        int i=0;
        // Each character of delim acts as a separator, and empty tokens are skipped. For example,
        // "a,,b" gives {"a","b"}. This is therefore not an exact inverse of strArrayToStr when
        // elements are empty or contain a delimiter character.
        StringTokenizer st = new StringTokenizer(str,delim);
        String[] strArray = new String[st.countTokens()];
        
        while(st.hasMoreTokens()){
            strArray[i++] = st.nextToken();
        }
        
        return strArray;
    }
    
    // redirect to the application administration main page
    protected void redirectToMainPage(){
        try{
            // Failures are only printed, so callers are not told whether the redirect was sent.
            res.sendRedirect(MAINMENU_JSP);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * This method attempts to get a mutex on the cluster. Performs validation of whether
     * this can safely proceed or a message needs to be sent to the client.
     * @param req The HttpServletRequest object provided by servlet container
     * @return A ClusterMutexBean instance
     * @throws java.lang.Exception
     */
    public ClusterMutexBean attemptClusterMutex(HttpServletRequest req) throws Exception {
        // Uses the req argument, not the req field.
        return AppAdminUtil.attemptClusterMutex(req);
    }
    
    /**
     * Releases the mutex on the cluster.
     */
    public void releaseClusterMutex(ClusterMutexBean clusterMutexBean) {
        AppAdminUtil.releaseClusterMutex(clusterMutexBean);
    }
    
    /**
     * Reads the call manager list from the JTAPI provider configuration.
     * @return the unparsed call manager list, or null on error
     */
    public String getJtapiProviderConfig(){
        // Returns null when any of the caught exceptions occurs, otherwise whatever getCallManager
        // returns.
        String cmUnparsedList = null;
        try {
            com.cisco.crs.jtapi.JTAPIProviderConfig jtapiProviderConfigObj = com.cisco.crs.jtapi.JTAPIProviderConfig.getJTAPIProviderConfig();
            //look up valid CM hosts
            cmUnparsedList = jtapiProviderConfigObj.getCallManager();
            log("AppAdminController.getJtapiProviderConfig() - cmUnparsedList:"+cmUnparsedList);
        } catch(ClassNotFoundException ce) {
            log("AppAdminController.getJtapiProviderConfig() - JTAPIProviderConfig class not found - Error in Reading JTAPI Config data "+ce.getMessage(), ce);
        } catch(java.io.IOException ioe){
            log("AppAdminController.getJtapiProviderConfig() - IO Error occured during object import - Error in Reading JTAPI Config data "+ioe.getMessage(), ioe);
        } catch(com.cisco.config.ConfigException ce) {
            log("AppAdminController.getJtapiProviderConfig() - Config Error Occured - Error in Reading JTAPI Config data"+ce.getMessage(), ce);
        }
        
        return cmUnparsedList;
        
    }

    public boolean isAjaxFlag()
    {
        return ajaxFlag;
    }

    public void setAjaxFlag(boolean ajaxFlag)
    {
        this.ajaxFlag = ajaxFlag;
    }    
}
