package com.cisco.appadmin.jtapi.ui;

import com.cisco.appadmin.bean.ClusterMutexBean;
import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.jtapi.bean.JTAPIResyncBean;
import com.cisco.appadmin.jtapi.util.JTAPICallConstants;
import com.cisco.appadmin.jtapi.util.JTAPIResync;
import com.cisco.appadmin.jtapi.util.JTAPIUtil;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.ConfigException;
import com.cisco.config.axl.CCMApplicationUserSOAPAdmin;
import com.cisco.crs.cluster.config.CCMAuthenticationConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/** 
 * A Web Controller for handling all incoming requests for JTAPI Resync.
 * Each request must be accounted for.
 */

public class JTAPIResyncServlet extends AppAdminBaseServlet implements
		JTAPICallConstants {
	
	/** A fully qualified class name referencing the properties file. */
    public static final String RESOURCE_BUNDLE = "com.cisco.appadmin.text.resources.CTIGROUPRB";
    
    /** reference to UCMApplicationUser SOAP admin object. */
    private CCMApplicationUserSOAPAdmin userAdmin;
    
    /** LocaleBean object used to store the preferred locale of the user. */
    private LocaleBean localeBean;

    /**
     * Initializes the servlet.
     * 
     * @throws javax.servlet.ServletException if an exception occurs that
     *    interferes with the servlet's normal operation.
     * @throws javax.servlet.UnavailableException if an exception occurs that
     *    interferes with the servlet's normal operation.
     * 
     * @param config The <code>ServletConfig</code> object that contains
     *           properties for the servlet.  The web container typically
     *           reads these properties from the <code>web.xml</code>
     *           configuration file.
     */
    public void init(ServletConfig config) throws ServletException, UnavailableException
    {
        super.init(config);
        // Obtained once per servlet instance and shared by all requests it handles.
        userAdmin = CCMApplicationUserSOAPAdmin.getHandle();
    }

    /**
    * Retrieves the name of the resource bundle that belongs to
    * this webapp.
    *
    * @return The name of the resource bundle
    */
    public String getResourceBundleClassName()
    {
        return RESOURCE_BUNDLE;
    }
    
    /*
     * This method validates the CCM credentials, falling back to the
     * credentials stored in LDAP when the session credentials are not valid.
     */
    public int validateCCMCredentials(HttpServletRequest req)
	{			
		String cmValue = null;
    	int ccmValidationStatus = 0;
    	String ccmUser = null;
		String ccmDecryptedPassword = null;

		cmValue = getJtapiProviderConfig();		
		if(cmValue != null) 
		{
			try
			{
				CCMAuthenticationConfig ccmAuthenticationConfig = CCMAuthenticationConfig.getCCMAuthenticationConfig();
				if(ccmAuthenticationConfig != null)
				{
					ccmUser = ccmAuthenticationConfig.getAxlUid();
					ccmDecryptedPassword = ccmAuthenticationConfig.getAxlPwd();
					// Stored before validateSessionCCMUser is called below, so the session check
					// runs after the AXL credentials are in the session whenever a provider CM
					// value exists.
					addUserInfoToSession(req,ccmUser,ccmDecryptedPassword);
					log("JTAPICallControlGroupServlet.execute() - ccmUser:" + ccmUser);				
				}
			}
			catch(ClassNotFoundException ce)
			{
				log("JTAPICallControlGroupServlet.execute() - JTAPIProviderConfig class not found " + ce.getMessage(), ce);						
			}
			catch(IOException ioe)
			{
				log("JTAPICallControlGroupServlet.execute() - IO Error occured during object import " + ioe.getMessage(), ioe);					
			}
			catch (ConfigException ce)
			{
				log("JTAPICallControlGroupServlet.execute() - Config Error Occured " + ce.getMessage(), ce);
			}	
		}
		//validate the existing credentials on the session
		ccmValidationStatus = validateSessionCCMUser(req);
		if(ccmValidationStatus != 0) 
		{
			HashMap ccmCredentials = JTAPIUtil.getCCMCredentialsFromLDAP();
			//validate it only if something is there
			if (ccmCredentials != null) 
			{
				ccmUser = (String)ccmCredentials.get("ccmUserId");
				ccmDecryptedPassword = (String)ccmCredentials.get("ccmPassword");
				log("JTAPIController.validateCCMCredentials() - before validating ccmValidationStatus=" + ccmValidationStatus);
				ccmValidationStatus = AppAdminUtil.validateCCMUser(ccmUser,ccmDecryptedPassword);
				log("JTAPIController.validateCCMCredentials() - ccmValidationStatus=" + ccmValidationStatus);
				if(ccmValidationStatus == 0)
				{
					log("JTAPIController.execute() - LDAPCCMCredentials valid");		
				}
				else
				{
					log("JTAPIController.execute() - LDAPCCMCredentials not valid");			
				}								
			}		
		}
		else
		{
			log("JTAPIController.execute() - ccmValidationStatus=" + ccmValidationStatus);
		}
		return ccmValidationStatus;
	}
    
    /**
     * Demultiplexes the incoming requests.
     * 
     * This method uses the request parameters to figure out how to 
     * distribute the request. To do this, it defers all the work 
     * to the JTAPI controller utility component. Once the incoming 
     * request has been managed to proper utility component, all 
     * processing is done within each component. In other words, it 
     * is up to each sub component to fully process the request.
     *          
     * @throws Exception for any error that occurs.
     *
     * @param req The <code>HttpServletRequest</code> object that
     *              contains the request the client has made
     *              of the servlet.
     * @param res The <code>HttpServletResponse</code> object that
     *              contains the response the servlet sends back
     *              to the client.
     * @param localeBean LocaleBean for determining preferred locale of user.
     * @return The <code>ExecuteResult</code> object that represents
     *              the results of the execution of this web application.
     *           In addition, also implimented is a hook to render the generated
     *           response if the incoming request is an Ajax request.
     */
    public ExecuteResult execute(HttpServletRequest req, HttpServletResponse res, LocaleBean localeBean) throws Exception
    {
    	this.localeBean = localeBean;
        String requestType = getRequestType(req);
		ExecuteResult result = new ExecuteResult();
		ClusterMutexBean clusterMutexBean = null;
		ErrorBean errBean = null;
		// Read once per request. A non-empty value is shown as the error message and refuses sync
		// and client-install requests. Check and page requests never look at it.
		String archiveReqVal = AppAdminUtil.getArchiveRequestValue();
		
        log("JTAPIResyncServlet.execute() - requestType ="  + requestType);
		try{

			if (requestType == null ||
					requestType.equals("jsp.check") || 
					requestType.equals("jsp.sync") ||
					requestType.equals("jsp.installClient"))
			{
				// check if the CCM credentials are valid. If they are not, redirect back to .jsp 
				// along with view data bean and appropriate error message
				int ccmValidationStatus = this.validateCCMCredentials(req);
				// Any nonzero status puts a credentials-needed bean on the page. Only -1 and -2
				// also get a localized message.
				if(ccmValidationStatus!=0)
				{
					log("JTAPIResyncServlet.syncJTAPI() - LDAPCCMCredentials not valid");
					JTAPIResyncBean resyncBean = new JTAPIResyncBean();				
					resyncBean.setCallManager( getCMFromDatabase() );
					resyncBean.setCcmCredentialsNeeded();
					if(ccmValidationStatus == -1)
					{
						resyncBean.setCcmValidationStatus(ccmValidationStatus);
						resyncBean.setCcmValidationStatusMsg((localeBean.getResourceBundle().getString("jtapi.resync.error.invalidccm")));
					}
					else if(ccmValidationStatus == -2)
					{
						resyncBean.setCcmValidationStatus(ccmValidationStatus);
						resyncBean.setCcmValidationStatusMsg((localeBean.getResourceBundle().getString("jtapi.resync.error.loginfailed")));
					}					
					result.setDataBean(resyncBean);
				}
				log("JTAPIResyncServlet.execute() - Redirecting to jtapi_resync.jsp.");
		        result.setNextPage("jtapi_resync.jsp");
			}
			else if (requestType.equals("jtapi.check") && 
					req.getParameter("action") == null)
			{
				// The usage text is placed on the request before attemptClusterMutex is called, so
				// it is already there when the mutex is taken.
				req.setAttribute("MutexUsage", "Cluster Mutex acquired by Unified CM Telephony Resync - Check.");
				clusterMutexBean = attemptClusterMutex(req);
				String queryString = req.getQueryString();
				req.setAttribute("query_string", queryString);

				log("JTAPIResyncServlet.execute() - invoking JTAPI data check process");

				//set the content type to text/xml since Ajax response is xml. 
				res.setContentType("text/xml");
				// false runs the data check only. The sync branch passes true to perform the
				// resync.
				result = this.syncJTAPI(req,false);
				JTAPIResyncBean resyncBean = (JTAPIResyncBean)result.getDataBean();
        boolean resyncNeeded = true;
		resyncNeeded = resyncBean.getResyncNeeded();
        log("JTAPIResyncServlet.execute - ResyncNeeded - " + resyncNeeded);
        ArrayList resultList = resyncBean.getResultsList();
        StringBuffer sbResults = new StringBuffer();
        String temp = "";
        // If the bean has no results list, temp stays empty and an empty body is written.
        if ( resultList != null ) {
        	Iterator it = resultList.iterator();
			while(it.hasNext()){
				sbResults.append("<BR>" + it.next());
			}
            log("JTAPITResyncServlet.execute() - Final String " + sbResults.toString());
            // When a resync is needed, the localized sync label is placed before the result lines.
            if (resyncNeeded){
            	temp = "<BR>" + JTAPIUtil.formatErrorMessage(localeBean.getResourceBundle().getString("jtapi.resync.label.sync")) + "<BR>" + sbResults.toString();
            }
            else {
            	temp = sbResults.toString();
            }
		} 
                log("JTAPITResyncServlet.execute() - Final String temp: " + temp);
		res.getWriter().write(temp);
		//your controller should set this to true to indicate to the framework that it should monkey with the output stream
				result.setAjaxFlag(true);
				
				log("JTAPIResyncServlet.execute() - Data Check is completed redirecting to Jsp");
			}
			else if (requestType.equals("jtapi.sync") && 
					req.getParameter("action") == null)
			{
				if(archiveReqVal.length()>0)
				{
					log("Inside archive Request NOT EMPTY Block");
					log("Performing '"+archiveReqVal+"'Operation");
					errBean = new ErrorBean();
					errBean.setErrorMessage(archiveReqVal);
					req.setAttribute("errbean",errBean);
					result.setNextPage("error.jsp");
					return result;
				}
				
				req.setAttribute("MutexUsage", "Cluster Mutex acquired by Unified CM Telephony Resync - Sync.");
				clusterMutexBean = attemptClusterMutex(req);
				// The archive value is read again after the mutex is acquired, so an archive
				// operation that started while this request waited for the mutex still aborts the
				// sync.
				archiveReqVal = AppAdminUtil.getArchiveRequestValue();
												
				if(archiveReqVal.length()>0)
				{
					log("Inside archive Request NOT EMPTY Block");
					log("Performing '"+archiveReqVal+"'Operation");
					errBean = new ErrorBean();
					errBean.setErrorMessage(archiveReqVal);
					req.setAttribute("errbean",errBean);
					result.setNextPage("error.jsp");
					releaseClusterMutex(clusterMutexBean);
					return result;
				}
				
				String queryString = req.getQueryString();
				req.setAttribute("query_string", queryString);

				log("JTAPIResyncServlet.execute() - invoking JTAPI data resync process");
                result = this.syncJTAPI(req,true);
				//set the content type to text/xml since Ajax response is xml. 
		        res.setContentType("text/xml");
		        JTAPIResyncBean resyncBean = (JTAPIResyncBean)result.getDataBean();
		        ArrayList resultList = resyncBean.getResultsList();
		        StringBuffer sbResults = new StringBuffer();
		        if ( resultList != null ) {
		        	Iterator it = resultList.iterator();
					while(it.hasNext()){
						sbResults.append("<BR>" + it.next());
					}
		            log("JTAPITResyncServlet.execute() - Final String" + sbResults.toString());
		            res.getWriter().write(sbResults.toString());
				} 

				//your controller should set this to true to indicate to the framework that it should monkey with the output stream
				result.setAjaxFlag(true);
		        log("JTAPIResyncServlet.execute() - Data Resync is completed redirecting to Jsp");

			}
			else if (requestType.equals("installClient") && 
					req.getParameter("action") == null)
			{
				if(archiveReqVal.length()>0)
				{
					log("Inside archive Request NOT EMPTY Block");
					log("Performing '"+archiveReqVal+"'Operation");
					errBean = new ErrorBean();
					errBean.setErrorMessage(archiveReqVal);
					req.setAttribute("errbean",errBean);
					result.setNextPage("error.jsp");
					return result;
				}
				req.setAttribute("MutexUsage", "Cluster Mutex acquired by Unified CM Telephony Resync - Sync.");
				clusterMutexBean = attemptClusterMutex(req);				
				// Re-read after acquiring the mutex for the same reason as in the sync branch. A
				// non-empty value takes the else branch, which releases the mutex and shows
				// error.jsp.
				archiveReqVal = AppAdminUtil.getArchiveRequestValue();

				if(archiveReqVal.length()<=0)
			    {
			    	String queryString = req.getQueryString();
				    req.setAttribute("query_string", queryString);
				    log("JTAPIResyncServlet.execute() - invoking JTAPI client sync process");
				    result = this.syncJTAPIClient(req);
	                //set the content type to text/xml since Ajax response is xml. 
		            res.setContentType("text/xml");
		            JTAPIResyncBean resyncBean = (JTAPIResyncBean)result.getDataBean();
		            ArrayList resultList = resyncBean.getResultsList();
		            StringBuffer sbResults = new StringBuffer();
		            if ( resultList != null ) 
		            {
		        	    Iterator it = resultList.iterator();
		        	    String temp = null;
					    while(it.hasNext()){
						    temp = (String)it.next();
						    sbResults.append("<BR>" + temp);
					    }
		                log("JTAPITResyncServlet.execute() - Final String" + sbResults.toString());
		                res.getWriter().write(sbResults.toString());
		            } 

		            //your controller should set this to true to indicate to the framework that it should monkey with the output stream
			        result.setAjaxFlag(true);
			        log("JTAPIResyncServlet.execute() - Cisco JTAPI client sync process complete Redirecting to jtapi_resync.jsp.");
			    }
				else
				{
					log("Inside archive Request NOT EMPTY Block");
					log("Performing '"+archiveReqVal+"'Operation");
					errBean = new ErrorBean();
					errBean.setErrorMessage(archiveReqVal);
					req.setAttribute("errbean",errBean);
					result.setNextPage("error.jsp");
					releaseClusterMutex(clusterMutexBean);
					return result;
				}
			}
			else if (req.getParameter("action") != null && req.getParameter("action").equals("fetch_results"))
			{
				log("JTAPIResyncServlet.execute() - Sending response for an Ajax call to fetch intermediate results ");
				HttpSession session = req.getSession();
				Object jtapiresult = session.getAttribute("jtapiresult");
		
				//set the content type to text/xml since Ajax response is xml. 
		        res.setContentType("text/xml");

		        String jtapiResultsList = "";
		        if (jtapiresult != null) 
				{
					if(jtapiresult instanceof String)				
					{
						jtapiResultsList = jtapiresult.toString();
						log("JTAPIResyncServlet.execute() - Sending response for an Ajax call - jtapiResultsList " + jtapiResultsList);
						if(jtapiResultsList.equals("DONE"))
						{
							log("JTAPIResyncServlet.execute() - Sync Process Done");
							//The process is done, so the flag is reset in the session for the 
							//next check or sync process.
							session.removeAttribute("jtapiresult");
							res.getWriter().write("<p>" + jtapiResultsList + "</P>");
							log("returning the string " + jtapiResultsList);
						}	
					}
					else if (jtapiresult instanceof ArrayList) {
						// The list is written whole and left in the session, so each poll returns
						// every line gathered so far, not only the new ones.
						Iterator it = ((ArrayList)jtapiresult).iterator();
						StringBuffer sbResults = new StringBuffer();
						while(it.hasNext())
						{
						    sbResults.append("<BR>" + it.next());
						}
						log("JTAPITResyncServlet.execute() - fetch_results " + sbResults.toString());
						res.getWriter().write(sbResults.toString());
					}					
				}

				//your controller should set this to true to indicate to the framework that it should monkey with the output stream
		        result.setAjaxFlag(true);
			}
			else
			{
				// Reached by unknown request types, and by check, sync or installClient requests
				// whose action parameter is anything other than fetch_results. A null or jsp.*
				// request type never gets here, whatever its action.
				result.setNextPage("/appadmin/main");
				return result;
			}
		} catch (Exception ex){
			log("JTAPIResyncServlet.execute() - ERROR - " + ex.getMessage(), ex );
			throw ex;
		}finally{
			// Runs on every exit, including the early returns. clusterMutexBean is still null on
			// paths that never call attemptClusterMutex.
			releaseClusterMutex(clusterMutexBean);
		}
        
		return result;
	}

	/*
	 * This method invokes methods in jtapi Resync Utility to 
	 * perform data sync and data check. 
	 */
	private ExecuteResult syncJTAPI(HttpServletRequest req, boolean resync)
	{
		ExecuteResult result = new ExecuteResult();
		
		JTAPIResync resyncUtil = null;
		JTAPIResyncBean resyncBean = null;
		
		String fileMgmtErrorMsg = null;
		HttpSession session = null;
		
		// Validated here because the check branch reaches this method without any earlier
		// credential check. On failure no JTAPIResync work runs, and a credentials-needed bean is
		// returned with a "Login failed" error.
		if(this.validateCCMCredentials(req) != 0)
		{
			//set the thread flags to DONE so that it doesn't loop indefinitely in ajax call
			session = req.getSession();
			if(session!=null)
			{
				// This write is serialized only with other code that locks the same session
				// object.
				synchronized(session)
				{
					session.setAttribute("jtapiresult","DONE");
				}
			}
			log("JTAPIResyncServlet.syncJTAPI() - LDAPCCMCredentials not valid");			
		    ErrorBean errBean = new ErrorBean();
			errBean.setErrorOccurred(true);
		    errBean.setErrorMessage("Login failed");						
			resyncBean = new JTAPIResyncBean();
			resyncBean.setCallManager( getCMFromDatabase() );
			resyncBean.setCcmCredentialsNeeded();
			result.setDataBean(resyncBean);
			result.setErrorBean(errBean);
			return result;
		}
		else
		{
			resyncUtil = new JTAPIResync();
			session = req.getSession();
			resyncBean = resyncUtil.syncJTAPI(req,resync);
			result.setDataBean(resyncBean);
		}
		return result;
	}

	private ExecuteResult syncJTAPIClient(HttpServletRequest req)
	{
		ExecuteResult result = new ExecuteResult();
		
		JTAPIResync resyncUtil = null;
		JTAPIResyncBean resyncBean = null;
		
		String fileMgmtErrorMsg = null;
		HttpSession session = null;
		
		// Unlike syncJTAPI, no credential validation happens before JTAPIResync runs.
		resyncUtil = new JTAPIResync();
		session = req.getSession();
		log("JTAPIResyncServlet.syncJTAPIClient() - Starting to run resyncJtapiClient");
		resyncBean = resyncUtil.syncJTAPIClient(req);
		log("JTAPIResyncServlet.syncJTAPIClient() - Finished running resyncJtapiClient");
		result.setDataBean(resyncBean);
		return result;
	}

}
