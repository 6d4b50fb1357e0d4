/*
 * Base class for the admin servlets. GET and POST both run processService, which picks a resource
 * bundle from the request's Accept-Language and Accept-Charset headers and wraps it in a
 * LocaleBean stored as request attribute "localebean". It checks the user's access once node setup
 * is done, then calls the subclass's execute and forwards to the JSP named in the returned
 * ExecuteResult. Failures in execute are turned into error.jsp with a message key. Helpers for
 * trimmed parameters, logging, session credentials, the cluster mutex and configured host lists
 * are shared with subclasses.
 */
package com.cisco.appadmin.ui;

import com.cisco.appadmin.bean.ClusterMutexBean;
import com.cisco.appadmin.bean.DataBean;
import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.util.AppAdminBaseConstants;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Cluster;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.axl.AXLCallManagerCommunicationException;
import com.cisco.config.axl.AXLOutOfMemoryException;
import com.cisco.config.axl.AXLPublisherDownException;
import com.cisco.crs.cluster.config.AppAdminSetupConfig;
import com.cisco.crs.cluster.config.CCMAuthenticationConfig;
import com.cisco.crs.jtapi.JTAPIProviderConfig;
import com.cisco.log.Log;
import com.cisco.log.LogLevels;
import com.cisco.text.ThrowableFormat;
import com.cisco.util.ResourceBundle;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Subclasses supply the bundle base name and the page logic in execute; everything around that
 * call (locale, access check, error mapping, forwarding) is done here.
 */
public abstract class AppAdminBaseServlet extends HttpServlet implements AppAdminBaseConstants
{
    /**
     * Shared logger for the servlet. The log methods below write messages only when DEBUG or
     * XDEBUG is enabled, but throwables are always logged under "ADM_EXCEPTION".
     */
    private Log log = Log.getLog("ADM_CFG");

    protected HashMap initParameters = null;
    protected Cluster cluster;

    /**
     * Base name handed to ResourceBundle.getBundle in processLanguage, both for the header match
     * and for the en fallback.
     */
    protected abstract String getResourceBundleClassName();
    /**
     * Does the page work and returns the next page, the data and error beans and the ajax flag. A
     * null result sends the user to error.jsp, and thrown exceptions are caught and mapped in
     * processService.
     */
    protected abstract ExecuteResult execute(HttpServletRequest req,
            HttpServletResponse res,
            LocaleBean localeBean) throws Exception;

    /**
     * Servlet initialization method.
     * @param config ServletConfig
     * @throws ServletException
     * @throws UnavailableException
     */
    public void init(ServletConfig config)
            throws ServletException, UnavailableException {

        // The superclass keeps the config, which getServletContext relies on later in
        // processService and forwardToJSP.
        super.init(config);
    }

    /**
     * Redirects doGet() method calls to processService.
     * @param req HttpServletRequest
     * @param res HttpServletResponse
     * @throws IOException
     * @throws ServletException
     */
    public void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException, ServletException
    {
        // GET and POST share one path, so a page behaves the same under either method.
        processService(req, res);
    }

    /**
     * Redirects doPost() method calls to processService.
     * @param req HttpServletRequest
     * @param res HttpServletResponse
     * @throws IOException
     * @throws ServletException
     */
    public void doPost(HttpServletRequest req, HttpServletResponse res) throws IOException, ServletException
    {
        processService(req, res);
    }

    /**
     * Serves both doGet() and doPost() method calls.
     * @param req HttpServletRequest
     * @param res HttpServletResponse
     * @throws IOException
     * @throws ServletException
     */
    protected void processService(HttpServletRequest req, HttpServletResponse res) throws IOException, ServletException
    {
        Locale locale = null;                                                       // Locale to be used.
        LocaleBean localeBean = null;                                               // Locale encapsulation object.
        ExecuteResult result = null;                                                // Object to encapsulate return results.
        DataBean dBean = null;                                                      // Return Data Bean from execute().
        ErrorBean errBean = null;                                                   // Return Error  Bean from execute().

        // Must run first, since the locale and charset below come from the matched bundle.
        ResourceBundle rBundle = processLanguage(req);

        locale = rBundle.getLocale();
        // A null locale falls back to the JVM default; an empty locale string, as on a root
        // bundle, becomes en_US.
        if(locale==null) locale = Locale.getDefault();
        else
        	if(locale.toString().equals(""))
           locale = new Locale("en", "US");

        // The charset falls back to file.encoding, and three ISO-2022 variants are replaced with
        // UTF-8. The value is only logged: the LocaleBean always gets UTF-8.
        String charset = rBundle.getCharset();
        if (charset == null  || charset.trim().length() < 1) {
            charset = System.getProperty("file.encoding");
        }
        if (charset.equals("ISO-2022-JP-2") || charset.equals("ISO-2022-KR") || charset.equals("ISO-2022-CN-EXT"))
                    {
                        charset = "UTF-8";
                    }

        log("AppAdminBaseServlet.processService() - encoding or charset is:" + charset);

        localeBean = new LocaleBean();
        localeBean.setResourceBundle(rBundle);
        localeBean.setLocale(locale);
        localeBean.setCharset("UTF-8");

        // Set before the access check so that the access error page also has the locale and
        // bundle.
        req.setAttribute("localebean", localeBean);

        //check valid user
        AppAdminSetupConfig nodeSetup = null;
		String setupStatus = null;
		boolean setupReadFailed = false;
		String hasCallManagerChanged = null;
		try{
		   // The setup state is read for the local node's id. ConfigNotFoundException leaves
		   // setupStatus null, so no access check is done; any other failure sets setupReadFailed,
		   // and the check applies.
		   int nodeId = Cluster.getCluster().getLocalNode().getId();
		   nodeSetup = AppAdminSetupConfig.getAppAdminSetupConfig(nodeId);
		   setupStatus = nodeSetup.getSetupState();
		   ServletContext context = getServletContext();
		   if( context != null ){
			   try{
			     // If the context attribute is absent, toString throws, the catch logs it, and
			     // hasCallManagerChanged stays null, which counts the same as "false" below.
			     hasCallManagerChanged = context.getAttribute("callManagerChanged").toString();
			     log("AppAdminBaseServlet.processService() - hasCallManagerChanged = "+hasCallManagerChanged);
			   }catch(Exception e) {
				   log("AppAdminBaseServlet.processService() - Exception occured while accessing the attribute hasCallManager changed");
			   }
		   }
		} catch (ConfigNotFoundException e)
      {
      	//do nothing since serving the error.jsp page should be
        	//based on setup status as done or not
      } catch (Exception e)
      {
      	//the setup status could not be read: access is checked as once setup is done
      	setupReadFailed = true;
      }


		//check access once setup is "DONE", or when its status could not be read,
		//and the CallManager changed flag is not "true"
		if ((setupReadFailed || (setupStatus != null && setupStatus.equalsIgnoreCase("DONE"))) && (hasCallManagerChanged == null || hasCallManagerChanged.equalsIgnoreCase("false"))) {
			// Example: status "done" with the flag null or "false" is checked; status
			// "IN_PROGRESS" or flag "true" skips the check; a failed setup read with no flag is
			// checked.
			if(!AppAdminUtil.hasAccess(req)){
				//forward to access error page in case of invalid user
				try {
				    // The forward ends this request, and the return keeps execute from running for
				    // a user without access. A failed dispatch is logged and also returns.
				    RequestDispatcher dispatcher =  getServletContext().getRequestDispatcher(AppAdminUtil.ACCESS_ERROR_JSP);
				    dispatcher.forward(req,res);
				    return ;
				} catch (Exception ex) {
					log("error in dispatching for invalid user access "+ex.getMessage());
					ex.printStackTrace();
					return;
				}
			}
		}
		//check valid user ends
		
        try
        {
            // On a non-null result, errbean is set only when present, while databean is set even
            // if null. A null result goes to error.jsp.
            result = execute(req, res, localeBean);
        if(result != null){
             dBean = result.getDataBean();
           errBean = result.getErrorBean();
           if (errBean != null) {
              req.setAttribute("errbean", errBean);
          }
           req.setAttribute("databean", dBean);
           } else {
              log("AppAdminBaseServlet.processService() - No Exception and result is NULL");
              result = new ExecuteResult();
              result.setNextPage("error.jsp");
        }
       } catch (AXLOutOfMemoryException ae) {
        log("AppAdminBaseServlet.processService() - AXLOutOfMemoryException"+ae.getMessage());
        errBean = new ErrorBean();
        errBean.setErrorMessage(ae.getErrorMessage());
        req.setAttribute("errbean", errBean);
        if(result == null){
          result = new ExecuteResult();
        }
        result.setNextPage("error.jsp");
      } catch (AXLPublisherDownException ae) {
        log("AppAdminBaseServlet.processService() - AXLPublisherDownException"+ae.getMessage());
        errBean = new ErrorBean();
        String errMessageKey = null;
        // The key depends on setup state: before setup is done, the menu is hidden through
        // "showmenu" = "false" and the ".setup" variant key is used. The ErrorBean carries no
        // message, so the page uses errMessageKey.
        if (setupStatus != null && setupStatus.equalsIgnoreCase("DONE")) errMessageKey = "error.ccm.pub.down";
        else {
              req.setAttribute("showmenu","false");
              errMessageKey = "error.ccm.pub.down.setup";
        }
        req.setAttribute("errMessageKey", errMessageKey);
        req.setAttribute("errbean", errBean);
        if(result == null){
          result = new ExecuteResult();
        }
        result.setNextPage("error.jsp");
      } catch (AXLCallManagerCommunicationException ae) {
        log("AppAdminBaseServlet.processService() - AXLCallManagerCommunicationException"+ae.getMessage());
        errBean = new ErrorBean();
        String errMessageKey = null;
        // Same pattern as the publisher-down case, with the database-down keys.
        if (setupStatus != null && setupStatus.equalsIgnoreCase("DONE")) errMessageKey = "error.ccm.db.down";
        else {
              req.setAttribute("showmenu","false");
              errMessageKey = "error.ccm.db.down.setup";
        }
        req.setAttribute("errMessageKey", errMessageKey);
        req.setAttribute("errbean", errBean);
        if(result == null){
           result = new ExecuteResult();
        }
        result.setNextPage("error.jsp");
      } catch (Exception e) {
        log("AppAdminBaseServlet.processService() - Error in execute() method.",e);
        // The whole formatted throwable, nested causes included, is lowercased and searched for
        // the persistence exception class name, so a cause at any depth selects
        // "generic.persistance.error".
        String errMessage = ThrowableFormat.getHtmlString(e);
        errMessage = errMessage.toLowerCase();
        log("errMessage" + errMessage);
        if(errMessage.indexOf("javax.persistence.persistenceexception") != -1){
           log("root cause is PersistenceException ");
           req.setAttribute("errMessageKey", "generic.persistance.error");
        }else{
           req.setAttribute("errMessageKey", "generic.error");
        }
        if(result == null){
           result = new ExecuteResult();
        }
        result.setNextPage("error.jsp");
      }
      // Result is non-null on every path here. When the ajax flag is set no forward happens, and
      // the response is left as execute made it.
      result.setLocaleBean(localeBean);
      if(!result.getAjaxFlag()){
         log("AppAdminBaseServlet.processService() - forwarding ...");
         forwardToJSP(req, res, result);
      }
    }

    /**
     * Get matching resource bundle with client supported languages
     * @param req HttpServletRequest
     */
    protected ResourceBundle processLanguage(HttpServletRequest req) {

        /*Get the client available languages from "Accept-Language" header attribute*/
        String acceptLanguage = req.getHeader("Accept-Language");
        // Both raw header values go to getBundle, which does the matching; either header may be
        // null.
        String acceptCharset = req.getHeader("Accept-Charset");
        log("AppAdminBaseServlet.processService() - Accept-Language:"+ acceptLanguage);
        log("AppAdminBaseServlet.processService() - Accept-Charset:"+ acceptCharset);
        log("AppAdminBaseServlet.processService() - RBClassName():"+ getResourceBundleClassName());

        ResourceBundle rBundle = null;
        try {
          rBundle = ResourceBundle.getBundle(getResourceBundleClassName(), acceptLanguage, acceptCharset);

          log("AppAdminBaseServlet.processService() - Matched Locale:"+ rBundle.getLocale().toString());
          log("AppAdminBaseServlet.processService() - Matched Charset:"+ rBundle.getCharset());

          // When the match gives an empty or blank locale, the bundle is fetched again for
          // English. A MissingResourceException makes this method return null.
          Locale locale = null;
          locale = rBundle.getLocale();

          /*Fall back to the en_US bundle when no locale matched*/
          if(locale.toString().equals("") || locale.toString().equals(" ")
            || locale == null) {

              log("AppAdminServlet.processService() - bundle doesn't exists giving en_us as default locale");
              locale = new Locale("en","US");
              log("AppAdminServlet.processService() - New Matched Locale.toString():"+locale.getLanguage());
          // Only the language "en" is passed, not the "US" country, so the English bundle is
          // chosen by language alone.
          rBundle = ResourceBundle.getBundle(getResourceBundleClassName(), locale.getLanguage(), acceptCharset);
          log("AppAdminServlet.processService() - Default Matched Locale:"+ rBundle.getLocale());
          log("AppAdminServlet.processService() - Default Matched Locale.toString():"+ rBundle.getLocale().toString());
          log("AppAdminServlet.processService() - Default Matched Charset:"+ rBundle.getCharset());

          }
        } catch (MissingResourceException mre) {
            mre.printStackTrace();
            log("AppAdminBaseServlet.processService() - Missing Resource Exception");
            rBundle = null;
        }
        return rBundle;
    }


    /**
     * Sets Key/Value pairs from jspAttributes to req as attributes.
     * @param req HttpServletRequest
     * @param jspAttributes
     */
    protected void setJSPRequestAttributes(HttpServletRequest req, Map jspAttributes)
    {
        // Keys must be Strings or the cast throws ClassCastException; entries overwrite existing
        // request attributes that have the same name.
        Map.Entry anEntry = null;
        Iterator i = jspAttributes.entrySet().iterator();
        while (i.hasNext())
        {
            anEntry = (Map.Entry)i.next();
            req.setAttribute((String)anEntry.getKey(),anEntry.getValue());
        }
    }

    /**
     * Utility method for forwarding request to appropriate JSP.
     * @param req HttpServletRequest
     * @param res HttpServletResponse
     * @param result object to which JSP name is derived from.
     * @throws ServletException
     * @throws IOException
     */
    protected void forwardToJSP(HttpServletRequest req, HttpServletResponse res, ExecuteResult result) throws ServletException, IOException
    {
        RequestDispatcher dispatcher = null;

        ServletContext context = getServletContext();
        String jspPath = null;

        // getRealPath of a file name inside the context gives the context's directory on disk, and
        // the name is cut off at the last separator. Example: "/srv/app/xxx.txt" becomes
        // "/srv/app/jsp". The servlet API allows a null here, and null is then passed on to
        // findJSP.
        jspPath = context.getRealPath("xxx.txt");
        if(jspPath!=null) {
            int i=-1;
            i = jspPath.lastIndexOf(File.separator);
            jspPath = jspPath.substring(0,i);
            jspPath = jspPath + File.separator + "jsp";
        }

        log("AppAdminBaseServlet.Init JSP_PATH:" + jspPath);

        // With no next page nothing is forwarded, and the response stays as execute left it.
        String nextPage = result.getNextPage();
        if(nextPage!=null) {
            Locale locale = null;
            locale = (result.getLocaleBean()).getLocale();

            // findJSP resolves the page for the bean's locale under jspPath.
            String path = AppAdminUtil.findJSP(nextPage, locale, jspPath);
            log("AppAdminBaseServlet.fwd2JSP() - nextPage:" + nextPage + ",locale:" + locale.toString() + ",jspPath:" + jspPath);
            log("AppAdminBaseServlet.fwd2JSP() - path:" + path);
            // Dispatcher paths are relative to the context, so the 9-character "/appadmin" prefix
            // is removed. Example: "/appadmin/jsp/x.jsp" becomes "/jsp/x.jsp", and the bare root
            // "/appadmin" or "/appadmin/" maps to "/main".
            if(path.startsWith("/appadmin")) {
                if(path.equals("/appadmin/") || path.equals("/appadmin"))
                    path = "/main";
                else
                    path = path.substring(9);
            }
            dispatcher = context.getRequestDispatcher(path);
            dispatcher.forward(req, res);
        }
    }

    /**
     * Returns the trimmed value, or null when the parameter is absent; an empty value stays an
     * empty string.
     */
    public String getParameter(HttpServletRequest req, String key)
    {
        String value = null;
        String encValue = null;
        value = req.getParameter(key);
        if(value!=null)
        {
            return value.trim();
        }
        return null;
    }

    /**
     * Each value is trimmed, then its characters are turned back into ISO-8859-1 bytes and decoded
     * with the bundle charset, falling back to file.encoding. Example: UTF-8 bytes C3 A9 read by
     * the container as Latin-1 "Ã©" give back C3 A9, which decode to "é".
     */
    public String[] getParameterValues(HttpServletRequest req, String key)
    {
        String[] values = null;
        String[] encValues = null;

        values = req.getParameterValues(key);
        if(values==null) return null;

        encValues = new String[values.length];
        try
        {
            for(int i=0; i<values.length; i++) {
                values[i] = values[i].trim();
                String charset = processLanguage(req).getCharset();
                if (charset == null || charset.trim().length() < 1) charset = System.getProperty("file.encoding");
                encValues[i] = new String(values[i].getBytes("ISO8859_1"), charset);
            }
        }
        catch(UnsupportedEncodingException ue) {
                log("AppAdminBaseServlet.getParameterValues() - Error:" + ue.getMessage());
        }
        return encValues;
    }

    /**
     * Return the requested action.
     * @param req HttpServletRequest
     * @return requested action.
     */
    protected String getRequestType(HttpServletRequest req)
    {
        // The action comes from the "request_type" parameter and is null when it is absent.
        String action = null;
        action = this.getParameter(req,"request_type");
        if(action!=null) action = action.trim();
        log("AppAdminBaseServlet.getRequestType() - request_type:" + action);
        return action;
    }

    /**
     * Returns init parameters hash map.
     * @return HashMap of init parameters.
     */
    public HashMap getInitParameters(){
        // Returns the field itself, without a copy.
        return initParameters;
    }

    /**
     * Logging utility method.
     * @param message String message to log
     */
    public void log(String message){
        if (log.isEnabled(LogLevels.DEBUG)) {
            log.debug(message);
        }
    }

    /**
     * Logging utility method.
     * @param message String message to log.
     * @param throwable Throwable object to log.
     */
    public void log(String message, Throwable throwable) {
      // The message appears only at DEBUG, but the throwable is logged under "ADM_EXCEPTION" at
      // every level.
      if (log.isEnabled(LogLevels.DEBUG)) {
            log.debug(message);
        }
       log.log("ADM_EXCEPTION", new Object[] { throwable });
    }

    /**
     * Logging utility method.
     * @param message String message to log
     */
    public void log_xdebug(String message){
        // Gated on XDEBUG, but written through debug().
        if (log.isEnabled(LogLevels.XDEBUG)) {
            log.debug(message);
        }
    }

    /**
     * Logging utility method.
     * @param message String message to log.
     * @param throwable Throwable object to log.
     */
    public void log_xdebug(String message, Throwable throwable){
      if (log.isEnabled(LogLevels.XDEBUG)) {
            log.debug(message);
        }
        log.log("ADM_EXCEPTION", new Object[] { throwable });
    }

    /**
     * The cluster-wide host is read first and replaced by the local node's value in node-specific
     * mode. Every failure is logged and the value assigned so far is returned: null if the first
     * read failed, the cluster value if only the per-node read failed.
     */
    public String getCMFromDatabase(){
    	 String ccmHost = null;
    	   try{
    	      CCMAuthenticationConfig  ccmConfig = CCMAuthenticationConfig.getCCMAuthenticationConfig();
    	      ccmHost = ccmConfig.getCcmHost();
    	      if(AppAdminUtil.isNodeSpecific()){
    	      	ccmHost = ccmConfig.getCcmHost(AppAdminUtil.getLocalNodeId());
    	      }
    	  }catch (ClassNotFoundException ce) {
    		  AppAdminUtil.log("AppAdminBaseServlet.getCMFromDatabase() - JTAPIProviderConfig class not found "
                    + ce.getMessage(),ce);
    	   } catch (IOException ioe)
    	    {
    	    	AppAdminUtil.log("AppAdminBaseServlet.getCMFromDatabase() - IO Error occured during object import "
                    + ioe.getMessage(), ioe);
    	    } catch (ConfigException ce)
    	    {
    	    	AppAdminUtil.log("AppAdminBaseServlet.getCMFromDatabase() - Config Error Occured " + ce.getMessage(),ce);
    	    } catch (Exception ce) {
    	    	AppAdminUtil.log("AppAdminBaseServlet.getCMFromDatabase() - General Error Occured " + ce.getMessage(),ce);
    	    }
    	   AppAdminUtil.log("AppAdminBaseServlet.getCMFromDatabase() - CCM Host is "+ccmHost);
    	   return ccmHost;
    }
    
     /**
     *  Validates the CCM user stored in the session.
     * @param req HttpServletRequest
     * @return result of AppAdminUtil.validateCCMUser for the session credentials.
      */
    public int validateSessionCCMUser(HttpServletRequest req)
    {
    	  // Credentials come from the session keys that addUserInfoToSession writes; either one is
    	  // null when nothing was stored. AppAdminUtil's result code is returned unchanged.
    	  log("AppAdminBaseServlet.validateSessionCCMUser()- start");
    	  HttpSession session = req.getSession();
          String userid = (String)session.getAttribute("appadmin.ccmuserid");
          String password = (String)session.getAttribute("appadmin.ccmpassword");
          return AppAdminUtil.validateCCMUser(userid,password);
    }

    /**
     *  Add userinformation to session
     * @param req HttpServletRequest
     */
    public void addUserInfoToSession(HttpServletRequest req,String userid,String password){
    	log("AppAdminBaseServlet.addUserInfoToSession() - Start");
    	// getSession creates a session if none exists. Only the user id is logged, not the
    	// password.
    	HttpSession session = req.getSession();
		log("AppAdminBaseServlet.addUserInfoToSession() - userid:"+userid);
	    session.setAttribute("appadmin.ccmuserid", userid);	
	    session.setAttribute("appadmin.ccmpassword", password);
    }

    /**
     * Thin delegate to AppAdminUtil; the bean it returns is what releaseClusterMutex takes back.
     */
    public ClusterMutexBean attemptClusterMutex(HttpServletRequest req) throws Exception {
        return (AppAdminUtil.attemptClusterMutex(req));
    }

    public void releaseClusterMutex(ClusterMutexBean clusterMutexBean) {
        AppAdminUtil.releaseClusterMutex(clusterMutexBean);
    }
    /**
     * Returns the configured call manager list as an unparsed string, per node in node-specific
     * mode. It is null when the config object is null or any exception is caught.
     */
    public String getJtapiProviderConfig() {
       String cmUnparsedList = null;
      try
      {
         JTAPIProviderConfig jtapiProviderConfigObj = JTAPIProviderConfig.getJTAPIProviderConfig();
         if (jtapiProviderConfigObj != null)
         {
           if (AppAdminUtil.isNodeSpecific()) cmUnparsedList = jtapiProviderConfigObj.getCallManager(AppAdminUtil.getLocalNodeId());
           else cmUnparsedList = jtapiProviderConfigObj.getCallManager();
           log("AppAdminBaseServlet.getJtapiProviderConfig() - cmUnparsedList:"+ cmUnparsedList);
         }
      }catch (ClassNotFoundException ce)
    {
        log("JTAPIController.getJtapiProviderConfig() - JTAPIProviderConfig class not found "+ce.getMessage(),ce);
    }catch (IOException ioe)
    {
        log("JTAPIController.getJtapiProviderConfig() - IO Error occured during object import "+ioe.getMessage(),ioe);
    }catch (ConfigException ce)
    {
        log("JTAPIController.getJtapiProviderConfig() - Config Error Occured "+ce.getMessage(),ce);
    }catch (Exception ex)
    {
       log("JTAPIController.getJtapiProviderConfig() - General Error Occured "+ex.getMessage(),ex);
    }
    return cmUnparsedList;
   }
}
