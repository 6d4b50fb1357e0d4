/*
 * Serves the admin pages that list, sort, reload, open, copy, create, update and delete JTAPI
 * triggers. execute reads the request type and hands it to one private handler, and each handler
 * fills a JTAPITriggerDataBean that carries request values, stored trigger data, group lists and
 * AXL lookup lists to the JSP named in the ExecuteResult. Create, update and delete first check
 * for a pending archive request, take the cluster mutex and check the cluster database status, and
 * execute's finally block releases the mutex. A create runs in a fixed order: the route point and
 * line are made on Unified CM over AXL, the device is added to the JTAPI user of each CRS node,
 * the trigger is written to the directory store, and the resource manager is notified. AXL
 * failures become request attributes (axlerror, axlerrorcode) so the configure or list page can
 * show them.
 */
package com.cisco.appadmin.jtapi.ui;

import com.cisco.appadmin.bean.ClusterMutexBean;
import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.ccmconfig.util.CCMUtil;
import com.cisco.appadmin.jtapi.bean.JTAPICallControlGroupErrorBean;
import com.cisco.appadmin.jtapi.bean.JTAPITriggerCCMDataBean;
import com.cisco.appadmin.jtapi.bean.JTAPITriggerDataBean;
import com.cisco.appadmin.jtapi.util.JTAPICallControlGroupUtil;
import com.cisco.appadmin.jtapi.util.JTAPITriggerConstants;
import com.cisco.appadmin.jtapi.util.JTAPITriggerUtil;
import com.cisco.appadmin.jtapi.util.JTAPIUtil;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.appadmin.util.GenericTriggerUtil;
import com.cisco.channel.GroupConfig;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.License;
import com.cisco.cluster.Node;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.axl.AXLCTIRoutePoint;
import com.cisco.config.axl.AXLCallManagerCommunicationException;
import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.AXLUtil;
import com.cisco.config.axl.CCMApplicationUserSOAPAdmin;
import com.cisco.config.axl.CCMCTIRoutePointSOAPAdmin;
import com.cisco.config.axl.CCMLineSOAPAdmin;
import com.cisco.config.axl.DuplicateValueAXLException;
import com.cisco.config.axl.InvalidUserAXLException;
import com.cisco.config.axl.ServiceDisabledAXLException;
import com.cisco.config.axl.TimeoutAXLException;
import com.cisco.config.axl.UnknownHostAXLException;
import com.cisco.crs.jtapi.JTAPIProviderConfig;
import com.cisco.crs.jtapi.JTAPITriggerConfig;
import com.cisco.crs.outbound.CampaignConfig;
import com.cisco.util.ResourceBundle;
import com.cisco.wf.admin.iaq.util.NotifyRemoteRsrcMgr;

import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.w3c.dom.Element;

/**
 * Implementing JTAPITriggerConstants lets the code use CALL_CHANNEL_CLASS and DIALOG_CHANNEL_CLASS
 * without qualification. The servlet container shares one instance across requests, so every
 * instance field below is seen by all concurrent requests.
 */
public class JTAPITriggerServlet extends AppAdminBaseServlet implements
    JTAPITriggerConstants
{
  private CCMCTIRoutePointSOAPAdmin rpAdmin;

  /**
   * Handle used by createTriggerData and updateTriggerData to add route point devices to the
   * per-node JTAPI application users; a return of 4 from updateUser is the only result those
   * methods accept as success.
   */
  private CCMApplicationUserSOAPAdmin userAdmin;

  private CCMLineSOAPAdmin lineAdmin;

  private ArrayList failedServers = null;

  /**
   * Generic trigger store access. Each call in this class passes the type name "Cisco JTAPI
   * Trigger", and the results are cast to JTAPITriggerConfig.
   */
  private GenericTriggerUtil trigUtil;

  /**
   * Loaded in init and loaded again at the start of createTriggerData and updateTriggerData, so
   * getUserID gives the current user ID when the per-node JTAPI user names are built. It stays
   * null if the load in init fails.
   */
  private JTAPIProviderConfig jtapiProviderConfigObj;
  
  String ccm_validated = "";
  
  /**
   * Set to true by copyTrigger and read back through isCopy. Because it is an instance field, the
   * value is shared by every request this servlet instance handles.
   */
  boolean copy = false;
  
  private int continuedDirectoryNumber = -1;
  
  boolean dirFlag = false;
  
  /**
   * Gives the class name of the resource bundle that holds this servlet's localized text. Keys
   * such as jtapitrig.error.* and error.cucmdb.status used below are read through the locale
   * bean's bundle.
   */
  @Override
  public String getResourceBundleClassName(){
	    return "com.cisco.appadmin.text.resources.JTAPITriggerRB";
  }

  /**
   * Runs once for the servlet instance: it gets the three SOAP admin handles, loads the provider
   * config and creates the trigger utility. A provider config load failure is only logged, so the
   * servlet still starts with jtapiProviderConfigObj null.
   */
  @Override
  public final void init(ServletConfig config) throws ServletException,
      UnavailableException
  {
    // super.init stores the ServletConfig first. The servlet log calls below go through the
    // servlet context, which needs that config.
    super.init(config);
    this.rpAdmin = CCMCTIRoutePointSOAPAdmin.getHandle();
    this.userAdmin = CCMApplicationUserSOAPAdmin.getHandle();
    this.lineAdmin = CCMLineSOAPAdmin.getHandle();
    try {
      jtapiProviderConfigObj = JTAPIProviderConfig.getJTAPIProviderConfig();
    }
    catch (ClassNotFoundException ce) {
      log("JTAPITriggerServlet.init() - JTAPIProviderConfig class not found " +
          ce.getMessage(), ce);
    }
    catch (IOException ioe) {
      log(
          "JTAPITriggerServlet.init() - IO Error occured during object import " +
          ioe.getMessage(), ioe);
    }
    catch (ConfigException ce) {
      log("JTAPITriggerServlet.init() - Config Error Occured " +
          ce.getMessage(), ce);
    }
    trigUtil = new GenericTriggerUtil();
    log("JTAPITriggerServlet.init() - Done");
  }

  /**
   * Dispatches one admin request. Two recovery steps can run first: axlservererror handles AXL
   * service activation, and authenticationerror stores new AXL credentials. Null, list, cancel,
   * sort and reload are then served without checking the CM configuration. Every other type needs
   * a CM value: new_trig, configure and copy open the configure page, while update_new, update and
   * delete change data under the cluster mutex. A request type that matches no branch returns an
   * empty ExecuteResult with no next page.
   */
  @Override
  public ExecuteResult execute(HttpServletRequest req, HttpServletResponse res,
                               LocaleBean localeBean) throws Exception
  {
    // Defaults to "" so the later wizard.equals("true") check cannot throw on a missing parameter.
    String wizard = (req.getParameter("wizard") != null ? 
    		        req.getParameter("wizard"):"") ;
    ErrorBean errBean = null;
    // When this value is non-empty it is shown as the error message, and new_trig, update_new,
    // update, delete and copy stop at error.jsp without doing any work.
    String archiveReqVal = AppAdminUtil.getArchiveRequestValue();
    ClusterMutexBean clusterMutexBean = null;
    ExecuteResult result = new ExecuteResult();
    // A null request type falls into the list branch below. Any other value that matches no branch
    // runs the CM check and then returns the empty result.
    String requestType = this.getRequestType(req);
    log("JTAPITriggerServlet.execute() -- requestType: " + requestType);
    String ccm_validated="";
    JTAPITriggerDataBean bean = null;
    boolean doWrite = false;

    String axlservererror = req.getParameter("axlservererror");
    String authenticationerror = req.getParameter("authenticationerror");
    String addnew = req.getParameter("addnew");
    
    
    // Recovery step after a page reported an AXL server error. It runs when addnew is "true" and
    // CCMUtil reports the selected CM as unchanged against entries 2 and 3 of the stored AXL info,
    // or when addnew is present with another value. When addnew is missing, the whole step is
    // skipped.
    if(axlservererror !=null && axlservererror.equals("true"))
    {
    	// check the DB & see what was the initial entry

    	boolean isNodeSpecific = AppAdminUtil.isNodeSpecific();
    	int localNodeId = AppAdminUtil.getLocalNodeId();
    	// The call control test below reads get(2) and get(3), so the AXL info from the database
    	// must hold at least four entries.
    	ArrayList axlInfo = CCMUtil.getAXLInfoFromDB(isNodeSpecific, localNodeId);
    	
    	if((addnew!=null && addnew.equals("true") && !CCMUtil.hasCallManagerChanged(CCMUtil.getTotalList(isNodeSpecific, localNodeId), 
    			req.getParameter("selectedcm"), axlInfo.get(2).toString(), axlInfo.get(3).toString())) || (addnew!=null && !addnew.equals("true")))
    	{
	    	// Unless the user has already confirmed service activation, the selected and available
	    	// CM lists from the form are written back, and the thread pauses one second before the
	    	// service status check.
	    	if(!(req.getParameter("axlServiceActivationConfirmed").toString().equals("true")) )
	    	{
	    		CCMUtil.writeAXLConfigInfo(req.getParameter("selectedcm"), req.getParameter("availablecm"), isNodeSpecific, localNodeId);
	    		Thread.sleep(1000);
	    	}
	    	
	    	// check for the AXL service status for all servers
	    	Object status = CCMUtil.checkServiceStatus(req.getParameter("axlServiceActivationConfirmed"), 
	    			req.getParameter("enableServers"), req.getParameter("selectedcm"), req, isNodeSpecific, localNodeId);
	    	log("JTAPICallControlGroupServlet.execute - status " + status  + " selected cms " + req.getParameter("selectedcm"));
	    	
	    	// A non-null status that is not a String is taken as the set of servers that still
	    	// need the AXL service enabled. The page is then shown again with that set and the
	    	// request ends here. A null or String status lets normal processing continue.
	    	if(status !=null && !(status instanceof String))
	    	{
	    		System.out.println("Inside axl server error*#$%$%*^&@#$$!@$ - status AL");
	    		// serversToEnable and axlerror go to the JSP as request attributes, not in the
	    		// bean.
	    		req.setAttribute("serversToEnable", status);
	    		req.setAttribute("axlerror", "true");
	    		bean = new JTAPITriggerDataBean();
	    		// For a delete, only the trigger name is carried back, as the dn attribute. For
	    		// any other type, the bean is rebuilt from the submitted form so the fields keep
	    		// their values.
	    		if(requestType.equals("delete"))
	    		{
	    			System.out.println("setting dn---------------"+req.getParameter("trigname"));
	    			req.setAttribute("dn", req.getParameter("trigname"));
	    		}
	    		else{
	    			bean = this.createJTAPITriggerDataBean(req);
	    		}
	    		trigUtil.executeFromBase(bean, req);
	            result.setDataBean(bean);
	    		
	    		String nextPage = "";
	    		
	    		// The page to return to follows the origin flag. If neither isFromConfigure nor
	    		// isFromList is "true", nextPage stays "".
	    		if(getParameter(req, "isFromConfigure") != null && getParameter(req, "isFromConfigure").equalsIgnoreCase("true"))
	    		{
	    			nextPage="jtapi_trigger_configure.jsp";
	    		}
	    		else if(getParameter(req, "isFromList") != null && getParameter(req, "isFromList").equalsIgnoreCase("true"))
	    		{
	    			nextPage="jtapi_trigger_list.jsp";
	    		}
	    		
	    		result.setNextPage(nextPage); 
	    		
	    		return result;
	    		
	    	}
	    	// Reached when the status check raised nothing to act on. The AXL error attributes are
	    	// cleared before normal dispatch continues.
	    	System.out.println("inside error");
    		req.setAttribute("axlerror", null);
    		req.setAttribute("axlerrorcode", null);
    	
    	}

    }
    
    // Stores the AXL user and password sent from the authentication error dialog and clears the
    // AXL error attributes. It then waits two seconds before the requested operation runs with the
    // new credentials.
    if(authenticationerror !=null && authenticationerror.equals("true"))
    {
    	CCMUtil.writeAXLAuthenticationInfo(req.getParameter("axluser"), req.getParameter("axlpsswd"));
    	System.out.println("inside error");
		req.setAttribute("axlerror", null);
		req.setAttribute("axlerrorcode", null);
		Thread.sleep(2000);
    }
    
    String ccmUser = null;
    String ccmDecryptedPassword = null;
    // A null or empty value here means no Unified CM is configured. That is tested after the
    // read-only request types have been served.
    String cmValue = getJtapiProviderConfig();
    try
    {
      // These read-only views are served before the CM check and without the mutex, so the trigger
      // list still renders when no CM is configured.
      if (requestType == null || requestType.equals("list")
          || requestType.equals("cancel")) {
          result = this.showTriggersList(req, res,localeBean);
          return result;
      }
      else if (requestType.equals("sort")) {
          result = this.sortTriggersList(req, res,localeBean);
          return result;
      }
      else if (requestType.equals("reload")) {
          result = this.reloadTrigger(req, res,localeBean);
          return result;
      }

      // With no CM configured, every other request type ends on the list page. The bean still gets
      // triggers, call control groups and dialog groups. createDialogGroupLists with status 1 on a
      // fresh bean has no selected list, so group 0 is shown as selected.
      if (cmValue == null || cmValue.length() <= 0) // no CM Value in
      // the database
      {
        ccm_validated = "NO_CM";
        ArrayList triggerList = trigUtil.readTriggerList("Cisco JTAPI Trigger");
        bean = new JTAPITriggerDataBean();
        result.setDataBean(bean);
        bean.setTriggerList(triggerList);
        this.createGroupLists(bean);
        this.setDialogGroupsInBean(bean);
        this.createDialogGroupLists(bean,1);
        bean.setIsCRSEngineEnabled(JTAPIUtil.isCRSEngineInstalled());
        result.setNextPage("jtapi_trigger_list.jsp");
        return result;
      }
      else {
        ccm_validated = "TRUE";
        doWrite = true;
      }
      log("JTAPITriggerServlet.execute() - doWrite=" + doWrite);

      if (!doWrite) {
        ArrayList triggerList = trigUtil.readTriggerList("Cisco JTAPI Trigger");
        bean.setTriggerList(triggerList);
        bean.setCMFromDatabase(getJtapiProviderConfig());
        bean.setIsCRSEngineEnabled(JTAPIUtil.isCRSEngineInstalled());
        this.createGroupLists(bean);
        this.setDialogGroupsInBean(bean);
        this.createDialogGroupLists(bean,1);
        result.setNextPage("jtapi_trigger_list.jsp");
        return result;
      }


      // new_trig opens an empty configure page with no mutex. The dialog group lists are built
      // with status 0, so the Default group appears as selected and every other group as
      // available.
      if (requestType.equals("new_trig")) {
    	  
    	  // A pending archive request blocks opening the add page, just as it blocks the write
    	  // paths.
    	  if((archiveReqVal.length() > 0)){
    		  
    		  log("Inside archive Request NOT EMPTY Block");
    		  log("Performing '"+archiveReqVal + "'Operation");
              errBean = new ErrorBean();
              errBean.setErrorMessage(archiveReqVal);
              req.setAttribute("errbean", errBean);
              result.setNextPage("error.jsp");
              
              return result;
    	  }
    	                
        log("JTAPITriggerServlet.execute() - Opening New Trigger Page");
        bean = new JTAPITriggerDataBean();        
        ArrayList triggerList = trigUtil.readTriggerList("Cisco JTAPI Trigger");
        bean.setTriggerList(triggerList);
        this.createGroupLists(bean);
        
        log("JTAPITriggerServlet.execute() - Checking to see if a dialog group exists.");
        // Makes sure a dialog group described "Default" exists before the lists are built. That
        // group is created with id 0, and readGroupDisplayListDG treats id 0 as Default.
        createDefaultCMTDialogGroup();
        this.createDialogGroupLists(bean,0);
        log("JTAPITriggerServlet.execute() - 1");
        // The AXL lookups fill the device pool, CSS, location, pickup group, partition, voicemail
        // and presence lists. An AXLException returns to the configure page with an error code. A
        // Unified CM communication failure is rethrown. Any other exception goes to error.jsp with
        // the CUCM database status message.
        try {
        	trigUtil.executeFromBase(bean,req);
            bean = this.setAXLDataInBean(bean);
            
        }
        catch (AXLException axlex) {
        	System.out.println("inside catch 1");
             
             log("AXL Exception....");
             String axlerrorcode = null;
            // Only these four AXLException subtypes get a code. Any other subtype still sets
            // axlerror to "true" but leaves axlerrorcode null.
            if (axlex instanceof UnknownHostAXLException)
            {
            	axlerrorcode = "UnknownHostAXLException";
            }
            else if (axlex instanceof ServiceDisabledAXLException) 
            {
            	axlerrorcode = "ServiceDisabledAXLException";
            }
            else if (axlex instanceof InvalidUserAXLException) 
            {
            	axlerrorcode = "InvalidUserAXLException";
            	
            }
            else if (axlex instanceof TimeoutAXLException) 
            {
             	axlerrorcode = "TimeoutAXLException";
             	
            }
           
            
            // request_type records which operation hit the AXL error, next to the error flag and
            // code.
            req.setAttribute("axlerror", "true");
            req.setAttribute("axlerrorcode", axlerrorcode);
            req.setAttribute("request_type", requestType);
            
            result.setNextPage("jtapi_trigger_configure.jsp");
            result.setDataBean(bean);
            return result;
         }
        catch (AXLCallManagerCommunicationException aAXLCallManagerCommunicationException){
           log("JTAPITriggerServlet throwing back the AXLCallManagerCommunicationException as that appadminBaseservlet will handle");
       	throw aAXLCallManagerCommunicationException;
         }
        catch (Exception e) {
          log("JTAPITriggerServlet.execute() - ERROR - " + e.getMessage(), e);
          log("Exception while creating a new trigger as cucm db is down ");
          errBean = new ErrorBean();
          errBean.setErrorMessage(getMessage("error.cucmdb.status", null, localeBean));
          req.setAttribute("errbean", errBean);
          result.setNextPage("error.jsp");
          return result;

        }

        // Runs only when the AXL lookups succeed. The application list, the stored CM value and
        // the engine flag complete the bean for the configure page.
        bean.setApplicationsList(trigUtil.readApplicationList());
        bean.setCMFromDatabase(getJtapiProviderConfig());
        bean.setIsCRSEngineEnabled(JTAPIUtil.isCRSEngineInstalled());
        result.setDataBean(bean);
        result.setNextPage("jtapi_trigger_configure.jsp");
        return result;
      }
      else if (requestType.equals("configure")) {
    	  log("JTAPITriggerServlet.execute() - Checking to see if a dialog group exists.");
          createDefaultCMTDialogGroup();
        result = this.configureTrigger(req, res,localeBean);
        return result;
      }
      else if (requestType.equals("update_new")) {
    	  	// The archive value is checked before the cluster mutex is taken and again after
    	  	// attemptClusterMutex, so a request raised in between also stops the write. The second
    	  	// path releases the mutex itself before returning.
    	  	if((archiveReqVal.length() > 0)){
      		  
      		  log("Inside archive Request NOT EMPTY Block");
      		  log("Performing '"+archiveReqVal + "'Operation");
                errBean = new ErrorBean();
                errBean.setErrorMessage(archiveReqVal);
                req.setAttribute("errbean", errBean);
                result.setNextPage("error.jsp");
                
                return result;
      	  }
    	  // The MutexUsage attribute is set on the request before the request is handed to
    	  // attemptClusterMutex.
    	  req.setAttribute("MutexUsage", "Cluster Mutex acquired by Unified CM Telephony Trigger - Add.");
    	  clusterMutexBean = this.attemptClusterMutex(req);
    	  archiveReqVal = AppAdminUtil.getArchiveRequestValue();
    	  if((archiveReqVal.length() > 0))
    	  {
    		  log("Inside archive Request NOT EMPTY Block");
      		  log("Performing '"+archiveReqVal + "'Operation");
                errBean = new ErrorBean();
                errBean.setErrorMessage(archiveReqVal);
                req.setAttribute("errbean", errBean);
                result.setNextPage("error.jsp");
                releaseClusterMutex(clusterMutexBean);
                return result;
      	  }
    	  // If the cluster database is not in a usable state, the configure page is shown again
    	  // with the submitted values and a JTAPI error message. Nothing is written.
    	  JTAPICallControlGroupErrorBean errorBean = getClusterDBStatus(localeBean);
    	  if(errorBean.hasJTAPIErrorOccurred())
    	  {
    		  result.setDataBean(this.createJTAPITriggerDataBean(req));
    		  result.setErrorBean(errorBean);
    		  result.setNextPage("jtapi_trigger_configure.jsp");
    		  return result;
    	  }
    	  try
    	  {
    		  log("JTAPITriggerServlet.execute() - Checking to see if a dialog group exists.");
              createDefaultCMTDialogGroup();
          result = this.updateNewTrigger(req, res,localeBean);
          // In the wizard flow, the user stays on the configure page whatever page
          // updateNewTrigger chose.
          if(wizard.equals("true"))
        	  result.setNextPage("jtapi_trigger_configure.jsp");
           return result;
    	  }
    	  catch(AXLException axlex)
    	  {
    		  // AXL failures that escape updateNewTrigger come from createTriggerData; they are
    		  // turned into the same axlerror and axlerrorcode attributes as the other branches.
    		  System.out.println("inside catch 1");
    		  log("Axl exception thrown...");
    		  String axlerrorcode = null;
              if (axlex instanceof UnknownHostAXLException) 
              {
              	axlerrorcode = "UnknownHostAXLException";
              }
              else if (axlex instanceof ServiceDisabledAXLException) 
              {
              	axlerrorcode = "ServiceDisabledAXLException";
              }
              else if (axlex instanceof InvalidUserAXLException) 
              {
              	axlerrorcode = "InvalidUserAXLException";
              	
              }
              else if (axlex instanceof TimeoutAXLException) 
              {
               	axlerrorcode = "TimeoutAXLException";
               	
              }
             
              
              req.setAttribute("axlerror", "true");
              req.setAttribute("axlerrorcode", axlerrorcode);
              req.setAttribute("request_type", requestType);
              
              result.setNextPage("jtapi_trigger_configure.jsp");
              result.setDataBean(bean);
              return result;
           
    		  
    	  }
    	  catch(Exception e)
    	  {
    		  // Any other failure during the add is reported as a CUCM database problem. The
    		  // configure page is shown again with the form values rebuilt from the request.
    		  log("Exception while cucm down");
    		  errorBean = new JTAPICallControlGroupErrorBean();
    		  errorBean.setJTAPIErrorOccurred(true);
          errorBean.setJTAPIErrorMessage(getMessage("error.cucmdb.status", null, localeBean));
  	      result.setDataBean(createJTAPITriggerDataBean(req));
          result.setErrorBean(errorBean);
          result.setNextPage("jtapi_trigger_configure.jsp");
          return result;
    		  
    	  }
        
      }
      else if (requestType.equals("update")) {
    	  	// update follows the same guard order as update_new: archive check, mutex, archive
    	  	// check again, cluster database status. updateExistingTrigger handles AXL errors from
    	  	// its own lookups, but AXL errors from updateTriggerData reach the catch below.
    	  	if((archiveReqVal.length() > 0)){
      		  
      		  log("Inside archive Request NOT EMPTY Block");
      		  log("Performing '"+archiveReqVal + "'Operation");
                errBean = new ErrorBean();
                errBean.setErrorMessage(archiveReqVal);
                req.setAttribute("errbean", errBean);
                result.setNextPage("error.jsp");
                
                return result;
      	    }
      	  req.setAttribute("MutexUsage", "Cluster Mutex acquired by Unified CM Telephony Trigger - Update.");
	   	  clusterMutexBean = this.attemptClusterMutex(req);
	   	  archiveReqVal = AppAdminUtil.getArchiveRequestValue();
	   	  if((archiveReqVal.length() > 0))
	   	  {
	   		  log("Inside archive Request NOT EMPTY Block");
	     		  log("Performing '"+archiveReqVal + "'Operation");
	               errBean = new ErrorBean();
	               errBean.setErrorMessage(archiveReqVal);
	               req.setAttribute("errbean", errBean);
	               result.setNextPage("error.jsp");
	               releaseClusterMutex(clusterMutexBean);
	               return result;
	     	  }
	   	  // A bad cluster database status stops the update before anything is read from or written
	   	  // to Unified CM.
	   	  JTAPICallControlGroupErrorBean errorBean = getClusterDBStatus(localeBean);
    	  if(errorBean.hasJTAPIErrorOccurred())
    	  {
    		  result.setDataBean(this.createJTAPITriggerDataBean(req));
    		  result.setErrorBean(errorBean);
    		  result.setNextPage("jtapi_trigger_configure.jsp");
        		  return result;
    	  }
    	  try 
    	  {
    		  log("JTAPITriggerServlet.execute() - Checking to see if a dialog group exists.");
              createDefaultCMTDialogGroup();
          result = this.updateExistingTrigger(req, res,localeBean);
          
          return result;
    	  }
    	  catch(AXLException axlex)
    	  {
    		  System.out.println("inside catch 1");
    		  String axlerrorcode = null;
              if (axlex instanceof UnknownHostAXLException)
              {
              	axlerrorcode = "UnknownHostAXLException";
              }
              else if (axlex instanceof ServiceDisabledAXLException) 
              {
              	axlerrorcode = "ServiceDisabledAXLException";
              }
              else if (axlex instanceof InvalidUserAXLException) 
              {
              	axlerrorcode = "InvalidUserAXLException";
              	
              }
              else if (axlex instanceof TimeoutAXLException) 
              {
               	axlerrorcode = "TimeoutAXLException";
               	
              }
             
              
              req.setAttribute("axlerror", "true");
              req.setAttribute("axlerrorcode", axlerrorcode);
              req.setAttribute("request_type", requestType);
              
              result.setNextPage("jtapi_trigger_configure.jsp");
              
              return result;
    	  }
    	  catch(Exception e)
    	  {
    		  log("Exception while cucm down");
    		  errorBean = new JTAPICallControlGroupErrorBean();
    		  errorBean.setJTAPIErrorOccurred(true);
          errorBean.setJTAPIErrorMessage(getMessage("error.cucmdb.status", null, localeBean));
  	      result.setDataBean(createJTAPITriggerDataBean(req));
          result.setErrorBean(errorBean);
          result.setNextPage("jtapi_trigger_configure.jsp");
          return result;
    		  
    	  }
      }
      else if (requestType.equals("delete")) {
    	  	// delete uses the same guards. On any error, the page it returns to depends on whether
    	  	// the request came from the configure page or the list page.
    	  	if((archiveReqVal.length() > 0)){
      		  
      		  log("Inside archive Request NOT EMPTY Block");
      		  log("Performing '"+archiveReqVal + "'Operation");
                errBean = new ErrorBean();
                errBean.setErrorMessage(archiveReqVal);
                req.setAttribute("errbean", errBean);
      		    result.setNextPage("error.jsp");
      		    
      		    return result;
      	    }
      	  req.setAttribute("MutexUsage", "Cluster Mutex acquired by Unified CM Telephony Trigger - Delete.");
	   	  clusterMutexBean = this.attemptClusterMutex(req);
	   	  archiveReqVal = AppAdminUtil.getArchiveRequestValue();
	   	  if((archiveReqVal.length() > 0))
	   	  {
	   		  log("Inside archive Request NOT EMPTY Block");
	     		  log("Performing '"+archiveReqVal + "'Operation");
	               errBean = new ErrorBean();
	               errBean.setErrorMessage(archiveReqVal);
	               req.setAttribute("errbean", errBean);
	               result.setNextPage("error.jsp");
	               releaseClusterMutex(clusterMutexBean);
	               return result;
	     	  }
	   	  JTAPICallControlGroupErrorBean errorBean = getClusterDBStatus(localeBean);
    	  if(errorBean.hasJTAPIErrorOccurred())
    	  {
    		     // From the configure page, the bean is rebuilt from the form. From the list, a
    		     // fresh list result replaces result. If neither flag is "true", only the error
    		     // bean is returned and there is no next page.
    		     if(getParameter(req, "isFromConfigure") != null && getParameter(req, "isFromConfigure").equalsIgnoreCase("true"))
    		     {
    		    	 	result.setDataBean(this.createJTAPITriggerDataBean(req));     		    	
    		     		result.setNextPage("jtapi_trigger_configure.jsp");
    		     }
    		     else if(getParameter(req, "isFromList") != null && getParameter(req, "isFromList").equalsIgnoreCase("true"))
    		     {
    		    	    result = this.showTriggersList(req, res,localeBean);
    		    	    result.setNextPage("jtapi_trigger_list.jsp");
    		    	 
    		     }
    		
    		result.setErrorBean(errorBean);
    	    return result;
    		 
    	  }
    	  try
    	  {
          result = this.deleteTrigger(req, res,localeBean);
          return result;
    	  }
    	  catch(AXLException axlex)
    	  {
    		  // The AXL error codes are set as in the other branches, and the trigger name goes
    		  // back as the dn attribute for the page.
    		  System.out.println("inside catch 1");
    		  String axlerrorcode = null;
              if (axlex instanceof UnknownHostAXLException) 
              {
              	axlerrorcode = "UnknownHostAXLException";
              }
              else if (axlex instanceof ServiceDisabledAXLException) 
              {
              	axlerrorcode = "ServiceDisabledAXLException";
              }
              else if (axlex instanceof InvalidUserAXLException)
              {
              	axlerrorcode = "InvalidUserAXLException";
              	
              }
              else if (axlex instanceof TimeoutAXLException)
              {
               	axlerrorcode = "TimeoutAXLException";
               	
              }
             
              
              req.setAttribute("axlerror", "true");
              req.setAttribute("axlerrorcode", axlerrorcode);
              req.setAttribute("dn", req.getParameter("trigname"));	
              String nextPage = "";
      		
      		System.out.println("OK until here");
      		if(getParameter(req, "isFromConfigure") != null && getParameter(req, "isFromConfigure").equalsIgnoreCase("true"))
      		{
      			nextPage="jtapi_trigger_configure.jsp";
      		}
      		else if(getParameter(req, "isFromList") != null && getParameter(req, "isFromList").equalsIgnoreCase("true"))
      		{
      			nextPage="jtapi_trigger_list.jsp";
      		}
      		result.setNextPage(nextPage);
    		  
              return result;
              
          }
    	  
    	  catch(Exception e)
    	  {
    		  // For a generic failure, the configure origin gets an inline error bean and returns
    		  // here. The list origin gets error.jsp and falls through to the final return. Any
    		  // other origin returns the empty result.
    		  log("Exception in deleting triggger while cucmDB down");
    		  log("isconfigure "+getParameter(req, "isFromConfigure")+"isfromlist "+getParameter(req, "isFromList"));
    		  if(getParameter(req, "isFromConfigure") != null && getParameter(req, "isFromConfigure").equalsIgnoreCase("true"))
    		  {
    			  log("from configure..");
    			  errorBean = new JTAPICallControlGroupErrorBean();
    			  errorBean.setJTAPIErrorOccurred(true);
              errorBean.setJTAPIErrorMessage(getMessage("error.cucmdb.status", null, localeBean));
              result.setErrorBean(errorBean);
              result.setDataBean(createJTAPITriggerDataBean(req));
         		 result.setNextPage("jtapi_trigger_configure.jsp");
    			  return result;
    		  }
    		  else if(getParameter(req, "isFromList") != null && getParameter(req, "isFromList").equalsIgnoreCase("true"))
    		  {
    			  log("from list..");
    			  errBean = new ErrorBean();
              errBean.setErrorMessage(getMessage("error.cucmdb.status", null, localeBean));
              req.setAttribute("errbean", errBean);
              result.setNextPage("error.jsp");
    		  }
    		  
    		  
    	  }
    	 
    	  
      }
      else if (requestType.equals("copy")) {
    	  // copy opens the configure page filled from an existing trigger. Like new_trig it takes
    	  // no mutex, but a pending archive request still blocks it.
    	  if((archiveReqVal.length() > 0)){
    		  log("Inside archive Request NOT EMPTY Block");
    		  log("Performing '"+archiveReqVal + "'Operation");
              errBean = new ErrorBean();
              errBean.setErrorMessage(archiveReqVal);
              req.setAttribute("errbean", errBean);
                result.setNextPage("error.jsp");
                return result;
          }
          else{
        	  log("JTAPITriggerServlet.execute() - Checking to see if a dialog group exists.");
              createDefaultCMTDialogGroup();
          	result = this.copyTrigger(req, res,localeBean);
          }
      }

    }
    catch (Exception ex) {
      // Every exception from the dispatch is logged and rethrown for the base servlet to handle,
      // and the finally block still runs.
      log("JTAPITriggerServlet.execute() - ERROR - " + ex.getMessage(), ex);
      throw ex;
    }finally
    { 
    	// Runs on every path. clusterMutexBean is null for request types that never took the
    	// mutex.
    	releaseClusterMutex(clusterMutexBean);
    }
    return result;
  }

 
  

  /**
   * Collects the id of every dialog group as an Integer into the bean's dialog group list. If the
   * group read fails, the error is logged and whatever was collected is still set on the bean, so
   * the list may be empty.
   */
  private void setDialogGroupsInBean(JTAPITriggerDataBean bean) {
	  ArrayList dialogList = new ArrayList();
	  		try {
	    	  // Class.forName resolves the dialog channel class named by the constant.
	    	  // getAllGroups returns all groups of that channel type.
	    	  Config[]  dgList = GroupConfig.getAllGroups(Class.forName(DIALOG_CHANNEL_CLASS));
	          log("JTAPITriggerServlet.setDialogGroupsInBean() - DB Data is:" + dgList);

	          if(dgList != null)
	          {
	          for(int i=0;i < dgList.length;i++)
	          {
	        	 GroupConfig gd = (GroupConfig)dgList[i];
	        	  log("JTAPITriggerServlet.setDialogGroupsInBean() - GroupID is:" + ((GroupConfig)gd).getId());
	             dialogList.add(Integer.valueOf(((GroupConfig)gd).getId()));
	           }
	          }
	          }
	          catch (ConfigNotFoundException ex) {
	            log(
	                "JTAPITriggerServlet.setDialogGroupsInBean() - No specified criteria available- ERROR - " +
	                ex.getMessage(), ex);
	          }
	          catch (ClassNotFoundException ce) {
	            log("JTAPITriggerServlet.setDialogGroupsInBean() - GroupConfig class not found " +
	                ce.getMessage(), ce);
	          }
	          catch (IOException ioe) {
	            log(
	                "JTAPITriggerServlet.setDialogGroupsInBean() - IO Error occured during object import " +
	                ioe.getMessage(), ioe);
	          }
	          catch (ConfigException ce) {
	            log("JTAPITriggerServlet.setDialogGroupsInBean() - Config Error Occured " +
	                ce.getMessage(), ce);
	          }
	          bean.setDialogGroupList(dialogList);
	          
	          log("JTAPITriggerServlet.setDialogGroupsInBean() - dialogList is: " + dialogList);
	     
  
  }

  /**
   * Opens the configure page filled from the trigger named by trigname, so a new trigger can start
   * from its values. It sets the shared copy flag. When trigname is null it returns a result with
   * neither a bean nor a next page.
   */
  private ExecuteResult copyTrigger(HttpServletRequest req,
                                 HttpServletResponse res, LocaleBean locBean)
  {
    JTAPITriggerDataBean bean = new JTAPITriggerDataBean();
    ExecuteResult result = new ExecuteResult();
    JTAPICallControlGroupErrorBean errorBean = new JTAPICallControlGroupErrorBean();
    copy = true;
    
    String jtapiTrigger = req.getParameter("trigname");
    
    if(jtapiTrigger != null) 
	 {
    	// readTrigger returns a Config, which is cast to JTAPITriggerConfig;
    	// createJTAPIDataBeanFromLDAP turns it into the bean the configure page uses.
    	JTAPITriggerConfig trigData = (JTAPITriggerConfig) trigUtil.readTrigger("Cisco JTAPI Trigger", jtapiTrigger);
        bean = JTAPITriggerUtil.createJTAPIDataBeanFromLDAP(trigData);
        
        
        ArrayList triggerList = trigUtil.readTriggerList("Cisco JTAPI Trigger");
        bean.setTriggerList(triggerList);
        
        this.createGroupLists(bean);
         this.setDialogGroupsInBean(bean);
        this.createDialogGroupLists(bean,1);
        
        
        bean.setApplicationsList(trigUtil.readApplicationList());
        
        try
        {
        	// Only the AXL lookups are guarded here. An AXLException returns the configure page
        	// with the bean already filled from the copied trigger, plus the error code
        	// attributes.
        	bean= this.setAXLDataInBean(bean);
        }
        catch (AXLException axlex) {
         	System.out.println("inside catch 1");
         	String axlerrorcode = null;
         	result.setDataBean(bean);
             if (axlex instanceof UnknownHostAXLException) 
             {
             	axlerrorcode = "UnknownHostAXLException";
             }
             else if (axlex instanceof ServiceDisabledAXLException) 
             {
             	axlerrorcode = "ServiceDisabledAXLException";
             }
             else if (axlex instanceof InvalidUserAXLException) 
             {
             	axlerrorcode = "InvalidUserAXLException";
             	
             }
             else if (axlex instanceof TimeoutAXLException) 
             {
              	axlerrorcode = "TimeoutAXLException";
              	
             }
            
             
             req.setAttribute("axlerror", "true");
             req.setAttribute("axlerrorcode", axlerrorcode);
             
             result.setNextPage("jtapi_trigger_configure.jsp");
             
             return result;
          
         } 
        bean.setCMFromDatabase(getJtapiProviderConfig());
        bean.setIsCRSEngineEnabled(JTAPIUtil.isCRSEngineInstalled());
	    result.setDataBean(bean);
        log("JTAPITriggerServlet.execute() - Copied Trigger:" + jtapiTrigger);

	    result.setNextPage("jtapi_trigger_configure.jsp");
	 
	 }
    return result;
  }


  /**
   * Deletes a trigger in this order: build the bean from the stored trigger, remove the route
   * point and line from Unified CM, note the campaigns that use the trigger, delete the trigger
   * from the store, detach and disable those campaigns, refresh, and notify the resource manager.
   * A failed CM removal does not stop the store delete; it is reported afterwards. AXL and other
   * exceptions are logged and rethrown to execute.
   */
  private ExecuteResult deleteTrigger(HttpServletRequest req,
                                   HttpServletResponse res, LocaleBean locBean)
      throws AXLException,Exception
  {
	JTAPITriggerDataBean bean = null;
    JTAPITriggerConfig trigData;
    JTAPICallControlGroupErrorBean errorBean = new JTAPICallControlGroupErrorBean();
    ExecuteResult result = new ExecuteResult();
    // When the request came from an application page, the response is redirected here with the app
    // query appended, instead of returning to the list page.
    String closeWinURL = "/appadmin/html/CloseWindow.html";
    HttpSession session = null;
    // Both credentials stay null. removeRPFromCCM takes them but does not read them.
    String ccmUsername = null;
    String ccmDecryptedPassword = null;
    String tname = null;
    
    session = req.getSession();
    try {
      bean = new JTAPITriggerDataBean();
      tname = req.getParameter("trigname");
      trigData = (JTAPITriggerConfig) trigUtil.readTrigger("Cisco JTAPI Trigger", tname);
      log("JTAPITriggerServlet.deleteTrigger() - Trigger to be deleted is :" + tname);
      if(tname != null) 
 	 {
      bean = JTAPITriggerUtil.createJTAPIDataBeanFromLDAP(trigData);
      bean.setIsCRSEngineEnabled(JTAPIUtil.isCRSEngineInstalled());
      // executeFromBase failures are only logged, so the delete goes on without whatever that step
      // adds to the bean.
      try
      {
      	trigUtil.executeFromBase(bean,req);
      }
      catch(Exception e)
      {
    	  log("JTAPITriggerServlet.deleteTrigger() - ERROR - " + e.getMessage(), e);
    	  
      }
      log("JTAPITriggerServlet.deleteTrigger() - Trigger to removed is:" + trigData.getName());
      boolean deleteResult = false;
      System.out.println("deleteResult "+deleteResult);
      // Returns false when the bean has no device name or the CM removal reports failure. The
      // value is acted on only after the store delete, at the deleteResult check below.
      try {
		deleteResult = this.removeRPFromCCM(ccmUsername, ccmDecryptedPassword, bean, locBean,
		                                      errorBean);
      }
		
      catch (AXLException axle) {
        log("JTAPITriggerServlet.deleteTrigger() - ERROR am hrere - " + axle.getMessage(), axle);
        throw axle;
      }
      if(errorBean!=null && errorBean.hasJTAPIErrorOccurred()) {
        log(
            "JTAPITriggerServlet.deleteTrigger() - Error removing trigger:" +
            trigData.getName());
        errorBean.setJTAPIErrorOccurred(true);
        errorBean.setJTAPIErrorMessage(locBean.getResourceBundle().getString("jtapitrig.error.deletetrigger"));
        result.setErrorBean(errorBean);
        bean.setCMFromDatabase(getJtapiProviderConfig());
        result.setDataBean(bean);
        result.setNextPage("jtapi_trigger_configure.jsp");
        
      }
      else
      {
        log(
            "JTAPITriggerServlet.deleteTrigger() - Trigger " + trigData.getName() +
            " removed from CCM");
        // Remember the campaigns using this trigger before it is deleted
        List<CampaignConfig> campaigns = null;
        // If the lookup fails, campaigns stays null and no campaign is detached below. The trigger
        // is still deleted.
        try {
	        	campaigns = CampaignConfig.getCampaignForTrigger(trigData.getDN());
			}
			catch (ConfigException ce) {
				log("ConfigException while replacing campaign in JTAPITriggerServlet.deleteTrigger(): " +
			    	   ce);
			}
			catch (IOException ie) {
				log("IOException while replacing campaign in JTAPITriggerServlet.deleteTrigger(): " +
						ie);
			}
			catch (ClassNotFoundException cnfe) {
				log("ClassNotFoundException while replacing campaign in JTAPITriggerServlet.deleteTrigger(): " +
						cnfe);
			} 
        // Deletes the trigger record from the store. From here on the trigger is gone even if a
        // later step fails.
        trigUtil.deleteTrigger("Cisco JTAPI Trigger", tname);
        log("JTAPITriggerServlet.execute() - Trigger " + trigData.getName() +
            " removed from LDAP");
        
        // Detach and disable the campaigns that used the deleted trigger
        CampaignConfig camp = null;
        // Each campaign gets its application trigger cleared and is disabled before replace()
        // saves it. A ConfigException or IOException ends the loop, so campaigns after the failing
        // one keep their old values.
        try {
        if ( null != campaigns ) {
        	log("Replacing campaigns in JTAPITriggerServlet.deleteTrigger()");
        	Iterator<CampaignConfig> it = campaigns.listIterator();
        	while (it.hasNext()) {
        		camp = (CampaignConfig)it.next();
        		camp.setApplicationTrigger(null);
        		camp.setEnabled (false);
        		camp.replace(); 
        		log("Replaced campaign in JTAPITriggerServlet.deleteTrigger() is :" + camp);
        	}
         }
        }
        	catch (ConfigException ce) {
	    	   log("ConfigException while replacing campaign in JTAPITriggerServlet.deleteTrigger(): " +
	    	   ce);
         }
        	catch (IOException ie) {
        		log("IOException while replacing campaign in JTAPITriggerServlet.deleteTrigger(): " +
 						ie);
         } 
        // Refreshes the JTAPITriggerConfig objects before the trigger list is read again below, so
        // that list is built after the delete.
        Config.refreshAll(JTAPITriggerConfig.class);
        
        log(
                "JTAPITriggerServlet.updateExistingTrigger() - CTI RP:" +
                tname + ", CTI PG ID:" + bean.getCallControlGroup());
        
        // 3 is the change code this class sends on delete; the add path sends 1 and the update
        // path 2, each with the trigger name and its call control group.
        NotifyRemoteRsrcMgr.notifyRoutePointChange(3, tname, bean.getCallControlGroup());
        log(
        		"JTAPITriggerServlet.deleteTrigger() - Trigger " + trigData.getName() +
                " removal notified");
        ArrayList triggerList = trigUtil.readTriggerList("Cisco JTAPI Trigger");
        bean.setTriggerList(triggerList);
        bean.setIsCRSEngineEnabled(JTAPIUtil.isCRSEngineInstalled());
        bean.setCMFromDatabase(getJtapiProviderConfig());
        // The store entry is already deleted at this point, so a failed CM removal shows up as an
        // error message on the list page. The delete is not undone.
        if(!deleteResult)
        {
        	errorBean.setJTAPIErrorOccurred(true);
            errorBean.setJTAPIErrorMessage(locBean.getResourceBundle().getString("jtapitrig.error.deletetriggerfromcm"));
            result.setErrorBean(errorBean);        	
        }
        
        result.setDataBean(bean);
        // For an application origin, the redirect is the response and no next page is set. An
        // IOException from sendRedirect is ignored.
        if (bean.getFromApp()) {
	    	   try {
	    	     res.sendRedirect(closeWinURL + trigUtil.getAppQuery(bean));
	    	   }
	    	   catch (IOException e) {
	    	    	   
	    	   }
	       }else{
	              result.setNextPage("jtapi_trigger_list.jsp");
	       }
      }
    }
    }catch (AXLException axle) {
        log("JTAPITriggerServlet.deleteTrigger() - ERROR ******* - " + axle.getMessage(), axle);
        throw axle;
      }
    catch (Exception ex) {
      log("JTAPITriggerServlet.deleteTrigger() - ERROR *** - " + ex.getMessage(), ex);
      throw ex;
    }
    
    return result;
  }


  /**
   * Updates an existing trigger from the submitted form. It rebuilds the bean from the request,
   * loads the AXL lookup lists, applies the change through updateTriggerData, then notifies the
   * resource manager with code 2. When updateTriggerData reports an error through the error bean,
   * the configure page is shown again with the application list; otherwise the list page is shown
   * or the browser is redirected for application callers.
   */
  private ExecuteResult updateExistingTrigger(HttpServletRequest req,
                                           HttpServletResponse res, LocaleBean locBean) throws AXLException
  {
	    JTAPITriggerDataBean bean = new JTAPITriggerDataBean();
	    ExecuteResult result = new ExecuteResult();
	    JTAPICallControlGroupErrorBean errorBean = new JTAPICallControlGroupErrorBean();
	    String closeWinURL = "/appadmin/html/CloseWindow.html";
	    HttpSession session = null;
	    String ccmUsername = null;
	    String ccmDecryptedPassword = null;
	    String tname = null;
        session = req.getSession();
        tname = req.getParameter("trigname");
        log("JTAPITriggerServlet.execute() - Updating Trigger :" + tname);
        bean = new JTAPITriggerDataBean();
        // The bean holds only form values. The stored trigger is read later, inside
        // updateTriggerData, for comparison.
        bean = this.createJTAPITriggerDataBean(req);
        // An AXLException from the lookups returns to the configure page with error codes and
        // skips the update entirely. Any other exception is only logged, and the update goes on.
        try
        {
        	trigUtil.executeFromBase(bean, req);
        	bean= this.setAXLDataInBean(bean);
        }
        catch (AXLException axlex) {
         	System.out.println("inside catch 1");
         	result.setDataBean(bean);
         	String axlerrorcode = null;
             if (axlex instanceof UnknownHostAXLException)
             {
             	axlerrorcode = "UnknownHostAXLException";
             }
             else if (axlex instanceof ServiceDisabledAXLException) 
             {
             	axlerrorcode = "ServiceDisabledAXLException";
             }
             else if (axlex instanceof InvalidUserAXLException) 
             {
             	axlerrorcode = "InvalidUserAXLException";
             	
             }
             else if (axlex instanceof TimeoutAXLException) 
             {
              	axlerrorcode = "TimeoutAXLException";
              	
             }
            
             
             req.setAttribute("axlerror", "true");
             req.setAttribute("axlerrorcode", axlerrorcode);
             
             result.setNextPage("jtapi_trigger_configure.jsp");
             result.setDataBean(bean);
             return result;
          }
         catch(Exception e)
         {
        	 log("JTAPITriggerServlet.updateExistingTrigger() - ERROR - " + e.getMessage(), e);
         	
         }
        bean.setCMFromDatabase(getJtapiProviderConfig());
        bean.setIsCRSEngineEnabled(JTAPIUtil.isCRSEngineInstalled());
        ArrayList tmpTriggerList = trigUtil.readTriggerList("Cisco JTAPI Trigger");
        bean.setTriggerList(tmpTriggerList);
        
        // updateTriggerData reports validation and write failures through errorBean and returns
        // normally. Only AXLExceptions escape; they are logged here and rethrown to execute.
        try{
        	this.updateTriggerData(ccmUsername, ccmDecryptedPassword, bean, locBean,
                    errorBean);
        } catch (AXLException e) {
        	log("JTAPITriggerServlet.updateExistingTrigger() - ERROR - " + e.getMessage(), e);
        	throw e;
        }
        if (errorBean!=null && errorBean.hasJTAPIErrorOccurred()) {
	        bean.setApplicationsList(trigUtil.readApplicationList());
	        result.setDataBean(bean);
	        result.setErrorBean(errorBean);
	        result.setNextPage("jtapi_trigger_configure.jsp");
	     } else {
	    	 log(
	                 "JTAPITriggerServlet.updateExistingTrigger() - CTI RP:" +
	                 tname + ", CTI PG ID:" + bean.getCallControlGroup());
	         // The resource manager is notified only when no error was recorded, so a failed
	         // update sends no change event.
	         NotifyRemoteRsrcMgr.notifyRoutePointChange(2, tname, bean.getCallControlGroup());
	         if (!bean.getFromApp()) {
	        	ArrayList triggerList = trigUtil.readTriggerList("Cisco JTAPI Trigger");
	        	bean.setTriggerList(triggerList);
	            result.setDataBean(bean);
	            result.setNextPage("jtapi_trigger_list.jsp");
	          } else {
	        	  try
	        	  {
	        		  res.sendRedirect(closeWinURL + trigUtil.getAppQuery(bean));
	        	  }
	        	  catch(IOException e)
	        	  {
	        		  log("JTAPITriggerServlet.updateExistingTrigger() - ERROR - " + e.getMessage(), e);
	        	  }
	          }
	     }
	     return result;
	  }


  /**
   * Adds a new trigger from the submitted form. createTriggerData does the CM, user and store
   * writes and reports problems in errorBean; the AXL lookup lists are then loaded so the
   * configure page can be shown again. On success the resource manager is notified with code 1,
   * and the response goes to the list page or redirects for application callers.
   */
  private ExecuteResult updateNewTrigger(HttpServletRequest req,
                                      HttpServletResponse res, LocaleBean locBean) throws AXLException,Exception
  {
	    JTAPITriggerDataBean bean = new JTAPITriggerDataBean();
	    ExecuteResult result = new ExecuteResult();
	    JTAPICallControlGroupErrorBean errorBean = new JTAPICallControlGroupErrorBean();
	    HttpSession session = null;
	    String ccmUsername = null;
	    String ccmDecryptedPassword = null;
	    String tname = null;
	    String closeWinURL = "/appadmin/html/CloseWindow.html";
	    
	    try {
	    session = req.getSession();
	    tname = req.getParameter("trigname");
        log("JTAPITriggerServlet.updateNewTrigger() - Creating a new Trigger :"+tname);
        // Builds the bean from the form; executeFromBase runs next on the same bean and request.
        // Exceptions at this stage are logged and rethrown.
        bean = this.createJTAPITriggerDataBean(req);
        trigUtil.executeFromBase(bean, req);
        ArrayList triggerList = trigUtil.readTriggerList("Cisco JTAPI Trigger");
        log("JTAPITriggerServlet.updateNewTrigger() - triggerList="+triggerList);
        bean.setTriggerList(triggerList);
        bean.setIsCRSEngineEnabled(JTAPIUtil.isCRSEngineInstalled());
        bean.setCMFromDatabase(getJtapiProviderConfig());
            // The lookup lists load after createTriggerData, so if creation throws an AXLException
            // they are not loaded. That exception returns the configure page with the error code
            // attributes.
            try
            {
            	this.createTriggerData(ccmUsername, ccmDecryptedPassword, bean, locBean,
                          errorBean);
             	bean = this.setAXLDataInBean(bean);
            	
            }
            catch (AXLException axlex) {
             	System.out.println("inside catch 1");
             	result.setDataBean(bean);
             	String axlerrorcode = null;
                 if (axlex instanceof UnknownHostAXLException)
                 {
                 	axlerrorcode = "UnknownHostAXLException";
                 }
                 else if (axlex instanceof ServiceDisabledAXLException) 
                 {
                 	axlerrorcode = "ServiceDisabledAXLException";
                 }
                 else if (axlex instanceof InvalidUserAXLException) 
                 {
                 	axlerrorcode = "InvalidUserAXLException";
                 	
                 }
                 else if (axlex instanceof TimeoutAXLException) 
                 {
                  	axlerrorcode = "TimeoutAXLException";
                  	
                 }
                 req.setAttribute("axlerror", "true");
                 req.setAttribute("axlerrorcode", axlerrorcode);
                 result.setNextPage("jtapi_trigger_configure.jsp");
                 result.setDataBean(bean);
                 return result;
              }
         // A validation or write failure keeps the user on the configure page with the form values
         // and the error message. No notification is sent.
         if (errorBean!=null && errorBean.hasJTAPIErrorOccurred()) {
        	   bean.setApplicationsList(trigUtil.readApplicationList());
               result.setDataBean(bean);
               result.setErrorBean(errorBean);
              result.setNextPage("jtapi_trigger_configure.jsp");
          } else {
          	log("JTAPITriggerServlet.updateNewTrigger() - CTI RP:" + tname + ", CTI PG ID:" + bean.getCallControlGroup());
              NotifyRemoteRsrcMgr.notifyRoutePointChange(1, tname, bean.getCallControlGroup());
            if (!bean.getFromApp()) {
              	ArrayList newtriggerList = trigUtil.readTriggerList("Cisco JTAPI Trigger");
            	bean.setTriggerList(newtriggerList);
            	bean.setApplicationsList(trigUtil.readApplicationList());
                result.setDataBean(bean);
                result.setNextPage("jtapi_trigger_list.jsp");
              } else {
            	try
            	{
            	  res.sendRedirect(closeWinURL + trigUtil.getAppQuery(bean));
            	}
            	catch(IOException e)
            	{}
              }
          }
    }
	    catch (AXLException aex) {
	       // AXLExceptions raised outside the inner try, for example by executeFromBase, are
	       // rethrown to execute's AXL handler.
	       log("JTAPITriggerServlet.updateNewTrigger() - ERROR - " + aex.getMessage(), aex);
           throw aex;
          }
	    catch (Exception ex) {
	      log("JTAPITriggerServlet.updateNewTrigger() - ERROR - " + ex.getMessage(), ex);
	      throw ex;
	    }
	     return result;
	  }

  /**
   * Re-reads the named trigger's stored config with refresh(), then shows the list page built from
   * freshly read triggers and groups. failedServers is passed to the bean as it is. A null
   * trigname gives an empty result with no next page.
   */
  private ExecuteResult reloadTrigger(HttpServletRequest req,
                                   HttpServletResponse res, LocaleBean locBean) throws Exception
  {
	  JTAPITriggerDataBean bean = new JTAPITriggerDataBean();
	    ExecuteResult result = new ExecuteResult();
	    String jtapiTrigger = req.getParameter("trigname");
	    log("JTAPITriggerServlet.execute() - Reloading trigger:" + jtapiTrigger);
	    if(jtapiTrigger != null) 
		{
	    	JTAPITriggerConfig jtc =JTAPITriggerConfig.getJTAPITrigger(jtapiTrigger);
	        jtc.refresh();
	        bean = new JTAPITriggerDataBean();        
	        ArrayList triggerList = trigUtil.readTriggerList("Cisco JTAPI Trigger");
	        bean.setTriggerList(triggerList);
	        this.createGroupLists(bean);
	        this.createDialogGroupLists(bean,1);
	        this.setDialogGroupsInBean(bean);
	        log("reloadTrigger 1");
	        bean.setCMFromDatabase(getJtapiProviderConfig());
	        bean.setIsCRSEngineEnabled(JTAPIUtil.isCRSEngineInstalled());
	        bean.setFailedServers(failedServers);       
	        result.setDataBean(bean);
	        result.setNextPage("jtapi_trigger_list.jsp");
		}
return result;
  }

  /**
   * Opens the configure page for an existing trigger. The bean comes from the stored record and is
   * filled with group lists, applications, CM value, engine flag and AXL lookup lists. An AXL
   * error keeps the configure page with error codes. Any other failure goes to error.jsp with the
   * CUCM database status message. A null trigname returns an empty result.
   */
  private ExecuteResult configureTrigger(HttpServletRequest req,
                                      HttpServletResponse res, LocaleBean locBean)
  {
    JTAPITriggerDataBean bean = new JTAPITriggerDataBean();
    ExecuteResult result = new ExecuteResult();
    JTAPITriggerConfig trigData;

    String tname = req.getParameter("trigname");
    log("JTAPITriggerServlet.configureTrigger() - Configuring trigger:" +tname);
    if (tname != null) {
      bean = new JTAPITriggerDataBean();
      trigData = (JTAPITriggerConfig) trigUtil.readTrigger("Cisco JTAPI Trigger", tname);
      bean = JTAPITriggerUtil.createJTAPIDataBeanFromLDAP(trigData);
      ArrayList triggerList = trigUtil.readTriggerList("Cisco JTAPI Trigger");
      bean.setTriggerList(triggerList);
      AppAdminUtil.log("After bean.setTriggerList");
      this.createGroupLists(bean);
      this.createDialogGroupLists(bean,1);
      bean.setApplicationsList(trigUtil.readApplicationList());
      bean.setCMFromDatabase(getJtapiProviderConfig());
      bean.setIsCRSEngineEnabled(JTAPIUtil.isCRSEngineInstalled());
      // The dialog group lists were already built with status 1 from the stored selection before
      // this call, so an AXL failure still returns a bean that has them.
      try
      {
    	  trigUtil.executeFromBase(bean, req);
    	  bean= this.setAXLDataInBean(bean);
      }
      catch (AXLException axlex) {
       	System.out.println("inside catch 1");
       	result.setDataBean(bean);
       	String axlerrorcode = null;
           if (axlex instanceof UnknownHostAXLException)
           {
           	axlerrorcode = "UnknownHostAXLException";
           }
           else if (axlex instanceof ServiceDisabledAXLException) 
           {
           	axlerrorcode = "ServiceDisabledAXLException";
           }
           else if (axlex instanceof InvalidUserAXLException) 
           {
           	axlerrorcode = "InvalidUserAXLException";
           	
           }
           else if (axlex instanceof TimeoutAXLException) 
           {
            	axlerrorcode = "TimeoutAXLException";
            	
           }
          
           
           req.setAttribute("axlerror", "true");
           req.setAttribute("axlerrorcode", axlerrorcode);
           
           result.setNextPage("jtapi_trigger_configure.jsp");
           result.setDataBean(bean);
           return result;
        }
       
        catch(Exception e)
         {
          log("JTAPITriggerServlet.configureTrigger() - ERROR - " + e.getMessage(), e);
          ErrorBean errorBean = new ErrorBean();
          errorBean.setErrorMessage(getMessage("error.cucmdb.status", null, locBean));
          req.setAttribute("errbean", errorBean);
          result.setNextPage("error.jsp");
          return result;
      }
      result.setDataBean(bean);
      result.setNextPage("jtapi_trigger_configure.jsp");
    }
   return result;
  }

  /**
   * Builds the list page bean from the stored triggers, the call control groups and the ids of all
   * dialog groups. Unlike sortTriggersList, it does not build the selected and available dialog
   * group lists.
   */
  private ExecuteResult showTriggersList(HttpServletRequest req,
                                      HttpServletResponse res, LocaleBean locBean)
  {
    JTAPITriggerDataBean bean = new JTAPITriggerDataBean();
    ExecuteResult result = new ExecuteResult();
    ArrayList triggerList = trigUtil.readTriggerList("Cisco JTAPI Trigger");
    bean.setTriggerList(triggerList);
    this.createGroupLists(bean);
    this.setDialogGroupsInBean(bean);
    log("showTriggersList, setDialogGroupsInBean(bean) done ");
    bean.setCMFromDatabase(getJtapiProviderConfig());
    bean.setIsCRSEngineEnabled(JTAPIUtil.isCRSEngineInstalled());
    result.setDataBean(bean);

    log("JTAPITriggerServlet.showTriggersList - Show Trigger List " +
        bean.getTriggerList());

    result.setNextPage("jtapi_trigger_list.jsp");
    return result;
  }


  /**
   * Reads the triggers again on every sort request and orders them in memory by sort_by and
   * sort_dir, so the order applies only to this response.
   */
  private ExecuteResult sortTriggersList(HttpServletRequest req,
                                      HttpServletResponse res, LocaleBean locBean)
  {
    ExecuteResult result = new ExecuteResult();
    JTAPITriggerDataBean bean = new JTAPITriggerDataBean();

    ArrayList triggerList = trigUtil.readTriggerList("Cisco JTAPI Trigger");
    bean.setTriggerList(triggerList);
    this.createGroupLists(bean);
    this.createDialogGroupLists(bean,1);
    this.setDialogGroupsInBean(bean);
    log("sortTriggersList 1");
    bean.setCMFromDatabase(getJtapiProviderConfig());
    bean.setIsCRSEngineEnabled(JTAPIUtil.isCRSEngineInstalled());
    result.setDataBean(bean);

    log("JTAPITriggerServlet.sortTriggersList - Sort Trigger List ");

    String sortBy = req.getParameter("sort_by");
    String sortDir = req.getParameter("sort_dir");

    // sort dereferences both parameters, so the list page must send sort_by and sort_dir with a
    // sort request.
    this.sort(sortBy, sortDir, bean);

    result.setNextPage("jtapi_trigger_list.jsp");
    return result;
  }

  /**
   * Fills the bean with every call control group. One list holds the GroupConfig objects; the
   * other holds the matching "description(id)" strings in the same order.
   */
  private void createGroupLists(JTAPITriggerDataBean bean) {
	  ArrayList callControlDisplayList = new ArrayList();
	  ArrayList callControlList = new ArrayList();
	  this.readGroupDisplayList(callControlDisplayList, callControlList,
	                            CALL_CHANNEL_CLASS);
	  AppAdminUtil.log("Size of callControlDisplayList is:" +
	                     callControlDisplayList.size());
	  AppAdminUtil.log("Size of callControlList is:" +
              callControlList.size());
	  bean.setCallControlGroupDisplayList(callControlDisplayList);
	  bean.setCallControlGroupList(callControlList);
  }
  
  /**
   * Builds the selected and available dialog group lists for the configure page. With status 0
   * (new trigger), the selection starts empty, so group 0 is preselected as Default and all others
   * are available. With status 1 (update or configure), the bean's existing selection is used. Any
   * other status behaves like 0.
   */
  private void createDialogGroupLists(JTAPITriggerDataBean bean, int status) {
	  ArrayList dialogDispListSelected = new ArrayList();
	  ArrayList dialogDispListAvailable = new ArrayList();
	  ArrayList avDialogGroupList = new ArrayList();
	  ArrayList selcDialogGroupList = new ArrayList();
	  ArrayList availableDGList = new ArrayList();
	  
	  log("JTAPITriggerServlet.createDialogGroupLists : status is: " +status);
	  if (status == 0) //this is from new trigger creation
	  {
		  log("JTAPITriggerServlet.createDialogGroupLists inside new trigger ");
	  }
	  else if (status == 1) //this is from update/configure
	    {
	    	log("JTAPITriggerServlet.createDialogGroupLists inside update trigger ");
	        selcDialogGroupList = bean.getSelectedDialogGroupList();
	        log("JTAPITriggerServlet.createDialogGroupLists selcDialogGroupList="+selcDialogGroupList);
	        // A missing selection is replaced by an empty list, which sends readGroupDisplayListDG
	        // into its nothing-selected branch.
	        if(selcDialogGroupList == null)
	        {
	        	selcDialogGroupList = new ArrayList();
	        	log("Resetting selcDialogGroupList value");
	        }
	    }	    
	  
	  log("JTAPITriggerServlet.createDialogGroupLists - before calling readGroupDisplayListDG");
	  log("***B***SelectedDialogGroupList = "+selcDialogGroupList);
	  log("***B***SelectedDGDispList = "+dialogDispListSelected);
	  log("***B***AvaiDialogGroupList = "+ availableDGList);
	  log("***B***AvailableDGDispList = "+dialogDispListAvailable);
	  // The four lists are filled in place by readGroupDisplayListDG and then stored on the bean.
	  this.readGroupDisplayListDG(dialogDispListSelected, dialogDispListAvailable, selcDialogGroupList, availableDGList,
			                      	                            DIALOG_CHANNEL_CLASS);
	  log("JTAPITriggerServlet.createDialogGroupLists - after called readGroupDisplayListDG");
	  log("***A***SelectedDialogGroupList = "+selcDialogGroupList);
	  log("***A***SelectedDGDispList = "+dialogDispListSelected);
	  log("***A***AvaiDialogGroupList = "+ availableDGList);
	  log("***A***AvailableDGDispList = "+dialogDispListAvailable);
	  bean.setSelectedDGDispList(dialogDispListSelected);
	  bean.setAvailableDGDispList(dialogDispListAvailable);
	  bean.setSelectedDialogGroupList(selcDialogGroupList);
	  bean.setAvaiDialogGroupList(availableDGList);
	  log("***A1***SelectedDialogGroupList = "+bean.getSelectedDialogGroupList());
	  log("***A1***SelectedDGDispList = "+bean.getSelectedDGDispList());
	  log("***A1***AvaiDialogGroupList = "+ bean.getAvaiDialogGroupList());
	  log("***A1***AvailableDGDispList = "+bean.getAvailableDGDispList());
}
  
  /**
   * Splits all groups of class cl into selected and available lists, filling the four lists passed
   * in. With nothing selected, group 0 becomes the selected Default entry and every other group is
   * available under its bare description. With a selection, the display names come from the
   * selected ids, and every group not in the selection is listed as available. Example: groups 0,
   * 3 and 5 with selection [3] give selected display [name of 3 + "(3)"] and available "Default"
   * and description of 5 + "(5)".
   */
  private void readGroupDisplayListDG(ArrayList selDGDispList, ArrayList availDGDispList,ArrayList selDGList, ArrayList avaiDGList,String cl) {
	  ArrayList gList = new ArrayList();
    try {
    	  // A failure reading the groups is logged and leaves gList empty. In the nothing-selected
    	  // branch this gives empty lists.
    	  Config[]  dgList = GroupConfig.getAllGroups(Class.forName(cl));
          log("JTAPITriggerServlet.readGroupDisplayListDG() - DB Data is:" + dgList);

          if(dgList != null)
          {
          for(int i=0;i < dgList.length;i++)
          {
        	 GroupConfig gd = (GroupConfig)dgList[i];
        	  log("JTAPITriggerServlet.readGroupDisplayListDG() - GroupID is:" + ((GroupConfig)gd).getId());
                gList.add(gd);
            }
          }
        }catch (ConfigNotFoundException ex) {
          log("JTAPITriggerServlet.readGroupDisplayListDG() - No specified criteria available- ERROR - " +
              ex.getMessage(), ex);
        }
        catch (ClassNotFoundException ce) {
          log("JTAPITriggerServlet.readGroupDisplayListDG() - GroupConfig class not found " +
              ce.getMessage(), ce);
        }
      catch (IOException ioe) {
        log("JTAPITriggerServlet.readGroupDisplayListDG() - IO Error occured during object import " +
            ioe.getMessage(), ioe);
      }
      catch (ConfigException ce) {
        log("JTAPITriggerServlet.readGroupDisplayListDG() - Config Error Occured " +
            ce.getMessage(), ce);
      }
      
      
      // Nothing-selected branch, used for new triggers. Available entries here store Integer ids
      // and bare descriptions.
      if(selDGList == null || selDGList.size() ==0)
      {
    	  log("selDGList null block");
    	  if (gList != null) {
              for (int i = 0; i < gList.size(); i++) {
                GroupConfig gd = (GroupConfig) gList.get(i);
                if(gd.getId() == 0 )
                {
                	log("111group id 0 , so display it in left side "+gd.getId());
                	selDGDispList.add("Default");
                	log("111selDGDispList = "+ selDGDispList);
                	selDGList.add(0);
                	log("111selDGList = "+ selDGList);
                }
                else
                {
                	log("222group id not zero , so display it in right side"+gd.getId());
                	availDGDispList.add(gd.getDescription());
                	log("availDGDispList = "+availDGDispList);
                	avaiDGList.add(gd.getId());
                	log("avaiDGList = "+ avaiDGList);
                	
                }
              }
              }
      }
      else //this is from update/configure
      {
    	  // Update branch. Available entries here store the GroupConfig objects and
    	  // "description(id)" strings.
    	  if (selDGList != null && selDGList.size()>0)
    	  {
    		  log("selDGList not null block; size is: "+selDGList.size());
    		  String desc = "";
    		  ArrayList selDgIdList = new ArrayList();
    		  for(int i=0; i< selDGList.size(); i++)
    		  {
    			  Integer gd = (Integer)selDGList.get(i);
    			  // Each selected id is an Integer; the comparison with 0 unboxes it, so a null
    			  // entry would throw a NullPointerException.
    			  if(gd == 0 )
                  {
                	  log("333group id 0 , so display it in left side "+gd);
                  	  selDGDispList.add("Default");
                  	  log("selDGDispList ="+selDGDispList);
                  }
                  else
                  {
                	  log("444group id not zero , so display it in right side"+gd);
                  
                  	  // Non-zero selected groups are shown by the name from JTAPITriggerUtil,
                  	  // followed by the id in parentheses.
                  	  desc = JTAPITriggerUtil.getGroupDisplayName(gd);
                  
                  	  selDGDispList.add(desc+"("+gd+")");
                  	  log("selDGDispList = "+selDGDispList);
                  }
    			  selDgIdList.add(gd);
    			  log("selDgIdList = "+selDgIdList);
    		  }
    		  if (gList != null) {
                  for (int j = 0; j < gList.size(); j++) {
                    GroupConfig gd = (GroupConfig) gList.get(j);
                    // selDgIdList holds Integers, so contains matches against the boxed id of each
                    // group.
                    if(!selDgIdList.contains(gd.getId()))
                    {
                    	if(gd.getId() == 0 )
                        {
                        	log("555group id zero , so display it in left side"+gd.getId());
                          	availDGDispList.add("Default");
                          	log("availDGDispList ="+availDGDispList);
                          	avaiDGList.add(gd);
                          	log("avaiDGList ="+avaiDGList);
                        }
                        else
                        {
                          	log("666group id not zero , so display it in right side"+gd.getId());
                          	availDGDispList.add(gd.getDescription()+"("+gd.getId()+")");
                          	log("availDGDispList = "+availDGDispList);
                          	avaiDGList.add(gd);
                          	log("avaiDGList ="+avaiDGList);
                        }
                    }              	                
                  }
                  }
    	  }
    	  
      }
  }
  
  public String isCCMValidated()
  {
	  return ccm_validated;
  }  
  
  /**
   * Creates the route point and line on Unified CM, associates it with the
   * JTAPI user of every CRS node and writes the trigger to LDAP. Failures are
   * reported through the error bean.
   */
  private void createTriggerData(String ccmUsername, String ccmDecryptedPassword,
                                      JTAPITriggerDataBean bean, LocaleBean locBean,
                                      JTAPICallControlGroupErrorBean errorBean) throws AXLException
   {
    int updateUser = 4;
    String deviceName = null;
    ArrayList rpList = null;
    ExecuteResult result = new ExecuteResult();

    try {
      // The provider config is loaded again so getUserID below gives the current JTAPI user ID. If
      // it cannot be loaded, the method stops before anything is written on Unified CM.
      jtapiProviderConfigObj = JTAPIProviderConfig.getJTAPIProviderConfig();
    }
    catch (ClassNotFoundException ce) {
      log(
          "JTAPITriggerServlet.createTriggerData() - JTAPIProviderConfig class not found " +
          ce.getMessage(), ce);
      errorBean.setJTAPIErrorOccurred(true);
      errorBean.setJTAPIErrorMessage("Error loading Unified CM Telephony Configuration");
      return;
    }
    catch (IOException ioe) {
      log(
          "JTAPITriggerServlet.createTriggerData() - IO Error occured during object import " +
          ioe.getMessage(), ioe);
      errorBean.setJTAPIErrorOccurred(true);
      errorBean.setJTAPIErrorMessage("Error loading Unified CM Telephony Configuration");
      return;
    }
    catch (ConfigException ce) {
      log("JTAPITriggerServlet.createTriggerData() - Config Error Occured " +
          ce.getMessage(), ce);
      errorBean.setJTAPIErrorOccurred(true);
      errorBean.setJTAPIErrorMessage("Error loading Unified CM Telephony Configuration");
      return;
    }
   
    String routePoint = bean.getTriggerName();
    
    try
    {
    	// Mode 0 is the value this class passes when validating a new trigger. An
    	// IllegalArgumentException is reported as an invalid directory number; any other exception
    	// is reported as a generic write error.
    	trigUtil.validateTriggerName(bean,0);	    	
    }
    catch (IllegalArgumentException illEx) {
        errorBean.setJTAPIErrorOccurred(true);
        errorBean.setJTAPIErrorMessage(locBean.getResourceBundle().getString("jtapitrig.error.InvalidDN"));
        log(
    		    "Invalid Directory Number entered: " +
    		        illEx);           
        return;
    } catch (Exception e)
    {
    	errorBean.setJTAPIErrorOccurred(true);
        errorBean.setJTAPIErrorMessage(locBean.getResourceBundle().getString("jtapitrig.error.genericwrite"));
        log("JTAPITriggerServlet.createTriggerData() - Error: " +e);
        return;
        
    }

    // The name is checked against the store before anything is created on Unified CM. An existing
    // name therefore never leads to a new device.
    if (trigUtil.checkTriggerExists("Cisco JTAPI Trigger", routePoint)) {
      errorBean.setJTAPIErrorOccurred(true);
      errorBean.setJTAPIErrorMessage(locBean.getResourceBundle().getString("jtapitrig.error.trigname"));
      log("JTAPITriggerServlet.createTriggerData() - Trigger Exists in LDAP.");
      return;
    }    
  
    try {
      // Mode 0 asks for creation of the route point and line. The return value is the new device
      // name, or null on failure.
      deviceName = createRPAndLineOnCCM(ccmUsername, ccmDecryptedPassword, bean,
    		  locBean, errorBean, 0);
    }
    catch(DuplicateValueAXLException dvae)
    {
    	errorBean.setJTAPIErrorOccurred(true);
    	String errmsg=dvae.getMessage();
    	
       	// A duplicate-value error with exactly this message is reported as an existing device
       	// name. Any other message, including null, is reported as an existing CTI route point.
       	if(errmsg!=null && errmsg.equals("Could not insert new row - duplicate value in a UNIQUE INDEX column.") )
    	{
       		log("JTAPITriggerServlet.createTriggerData - DuplicateValueAXLException: Device Name already exists. ");
    	    errorBean.setJTAPIErrorMessage(locBean.getResourceBundle().getString("jtapitrig.error.devicenameexists"));
    	    	    	
    	}
    	else
    	{
    		log("JTAPITriggerServlet.createTriggerData - DuplicateValueAXLException: routePoint :"+routePoint+" : already Exists");
    		errorBean.setJTAPIErrorMessage(locBean.getResourceBundle().getString("jtapitrig.error.ctirpexists"));
    		
    	}
    return;    
    }                        
    catch(AXLException axle)
    {
    	// Other AXL errors are rethrown unchanged, so updateNewTrigger's caller can map them to
    	// axlerrorcode values.
    	throw axle;
    }
    
    if (deviceName == null) {
      log(
          "JTAPITriggerServlet.createTriggerData() - " +
          "Error: Failed to create Route Point");
      errorBean.setJTAPIErrorOccurred(true);
      errorBean.setJTAPIErrorMessage(locBean.getResourceBundle().getString("jtapitrig.error.creation"));      
      return;
    }
    
    cluster = Cluster.getCluster();
    Iterator nodeList = cluster.getNodes();
    if(nodeList != null)
    {
    	log("Nodes in the list are:"+nodeList.hasNext());

    	while(nodeList.hasNext()){
    		// A fresh one-element list holding the new device is built for each node, so each user
    		// update gets only the new device.
    		rpList = new ArrayList();
    		rpList.add(deviceName);
    	Node node = (Node) nodeList.next();
        int nodeId = node.getId();
        log("Nodes in the list ID is:"+nodeId);
    // Only nodes that AppAdminUtil reports as CRS servers get the device; other nodes are skipped.
    if(!AppAdminUtil.isCRSServer(nodeId))
    	{
    		log("JTAPITriggerServlet.createTriggerData() - NodeID : " +
                      nodeId+" not a CRS Node.");
    			continue;
    	}
    	// The per-node JTAPI user name is the provider user ID, an underscore and the node id. For
    	// example, user ID "appuser" on node 2 gives "appuser_2".
    	String jtapiUser = jtapiProviderConfigObj.getUserID()+"_"+nodeId;
    	log("Associating users to JTAPI User :"+jtapiUser);	
    		
      updateUser = userAdmin.updateUser(jtapiUser,
                                        rpList);
      if (updateUser != 4)
        break;
    } 	
      // updateUser holds the result of the first failed updateUser call in the loop, else of the
      // last one, and starts at 4, the only value treated as success. If no node is a CRS server
      // it stays 4 and the LDAP write goes ahead.
      if (updateUser != 4) {
        log(
            "JTAPITriggerServlet.createTriggerData() - Error: Failed to update user on CM");
        // On a failed user update, the route point and line just created are removed from Unified
        // CM before the error is reported. The store is not written.
        JTAPITriggerUtil.removeRPAndLineFromCCM(deviceName);
        errorBean.setJTAPIErrorOccurred(true);
        errorBean.setJTAPIErrorMessage(locBean.getResourceBundle().getString("jtapitrig.error.update.user"));    
       
        return;
      }
      log("Updated User successfully; Add to LDAP");
      // Mode 0 makes writeToLDAP add a new trigger record rather than update an existing one.
      this.writeToLDAP(bean, locBean, errorBean,rpList,0);
    }
   }

  /**
   * Passes the bean's trigger name and CM data to JTAPITriggerUtil and returns the device name it
   * reports. The caller passes status 0 to create and 1 to update. The credential arguments are
   * not used.
   */
  private String createRPAndLineOnCCM( String ccmUsername,
                                  String ccmDecryptedPassword,
                                  JTAPITriggerDataBean bean, LocaleBean locBean,
                                  JTAPICallControlGroupErrorBean errorBean, int status) throws AXLException
  { 
   	 
    String routePoint = null;
    JTAPITriggerCCMDataBean ccmBean = bean.getJTAPITriggerCCMDataBean();
    log("JTAPITriggerServlet.createRPAndLineOnCCM() - Mode:" + status);
    routePoint = bean.getTriggerName();
    routePoint = JTAPITriggerUtil.createRPAndLineOnCCM(ccmBean, routePoint, status);
    log("JTAPITriggerServlet.createRPAndLineOnCCM() - Created a Route Point = " + routePoint);           
    return routePoint;
  }

  
  /**
   * Reports the shared copy flag set by copyTrigger.
   */
  public boolean isCopy() {
    return copy;
}
  
 
  /**
   * Maps the list page's column and direction codes to a sort: "1" is trigger name, "2"
   * application name, "3" maximum sessions. "down" sorts ascending and "up" descending. Any other
   * combination leaves the order as read. For example, sort_by "3" with sort_dir "up" puts the
   * trigger with the most sessions first.
   */
  private void sort(String sortBy, String sortDir, JTAPITriggerDataBean bean) {
    if (sortBy.equals("1") && sortDir.equals("up")) {
      reverseTrigName(bean);
    }
    else if (sortBy.equals("1") && sortDir.equals("down")) {
      sortTrigName(bean);
    }
    else if (sortBy.equals("3") && sortDir.equals("up")) {
      reverseMaxSessions(bean);
    }
    else if (sortBy.equals("3") && sortDir.equals("down")) {
      sortMaxSessions(bean);
    }
    else if (sortBy.equals("2") && sortDir.equals("up")) {
      reverseAppName(bean);
    }
    else if (sortBy.equals("2") && sortDir.equals("down")) {
      sortAppName(bean);
    }
  }

  /**
   * Sorts the trigger list in place, in ascending name order, using a Collator for the default
   * locale.
   */
  private void sortTrigName(JTAPITriggerDataBean bean) {
    Collections.sort(bean.getTriggerList(), new Comparator() {
          @Override
          public int compare( Object o1, Object
              o2) {
            JTAPITriggerConfig d1 = (JTAPITriggerConfig) o1;
            JTAPITriggerConfig d2 = (JTAPITriggerConfig) o2;
            return
                Collator.getInstance().compare(d1.getName(), d2.getName());
          }
        });
  }

  private void reverseTrigName(JTAPITriggerDataBean bean) {
    Collections.sort(bean.getTriggerList(), new Comparator() {
          @Override
          public int compare( Object o1, Object
              o2) {
            JTAPITriggerConfig d1 = (JTAPITriggerConfig) o1;
            JTAPITriggerConfig d2 = (JTAPITriggerConfig) o2;
            return
                Collator.getInstance().compare(d1.getName(), d2.getName());
          }
        });

    // Sorts ascending and then reverses, which gives descending order. Triggers with equal names
    // also end up in reversed order.
    Collections.reverse(bean.getTriggerList());
  }


  /**
   * Sorts ascending by application name with the default-locale Collator.
   */
  private void sortAppName(JTAPITriggerDataBean bean) {
    Collections.sort(bean.getTriggerList(), new Comparator() {
          @Override
          public int compare( Object o1, Object
              o2) {
            JTAPITriggerConfig d1 = (JTAPITriggerConfig) o1;
            JTAPITriggerConfig d2 = (JTAPITriggerConfig) o2;
            return
                Collator.getInstance().compare(d1.getApplicationName(),
                                               d2.getApplicationName());
          }
        });
  }

  /**
   * Ascending application-name sort followed by a reverse, for descending order.
   */
  private void reverseAppName(JTAPITriggerDataBean bean) {
    Collections.sort(bean.getTriggerList(), new Comparator() {
          @Override
          public int compare( Object o1, Object
              o2) {
            JTAPITriggerConfig d1 = (JTAPITriggerConfig) o1;
            JTAPITriggerConfig d2 = (JTAPITriggerConfig) o2;
            return
                Collator.getInstance().compare(d1.getApplicationName(),
                                               d2.getApplicationName());
          }
        });

    Collections.reverse(bean.getTriggerList());
  }

  /**
   * Compares the session counts with explicit less-than and equality tests, so the order comes out
   * ascending.
   */
  private void sortMaxSessions(JTAPITriggerDataBean bean) {
    Collections.sort(bean.getTriggerList(), new Comparator() {
          @Override
          public int compare( Object o1, Object
              o2) {
            JTAPITriggerConfig d1 = (JTAPITriggerConfig) o1;
            JTAPITriggerConfig d2 = (JTAPITriggerConfig) o2;
            return
                d1.getMaxSessions() < d2.getMaxSessions() ? -1 : (d1.
                getMaxSessions() == d2.getMaxSessions() ? 0 : 1);
          }
        });
  }

  /**
   * Ascending session-count sort followed by a reverse, so the largest counts come first.
   */
  private void reverseMaxSessions(JTAPITriggerDataBean bean) {
    Collections.sort(bean.getTriggerList(), new Comparator() {
          @Override
          public int compare( Object o1, Object
              o2) {
            JTAPITriggerConfig d1 = (JTAPITriggerConfig) o1;
            JTAPITriggerConfig d2 = (JTAPITriggerConfig) o2;
            return
                d1.getMaxSessions() < d2.getMaxSessions() ? -1 : (d1.
                getMaxSessions() == d2.getMaxSessions() ? 0 : 1);
          }
        });

    Collections.reverse(bean.getTriggerList());
  }
	/**
	 * Removes the trigger's route point and line from Unified CM by the device name in the bean's
	 * CM data. A null or blank device name returns false without calling Unified CM. The
	 * credentials, locale and error bean are not read.
	 */
	private boolean removeRPFromCCM(String ccmUsername, String ccmDecryptedPassword,
                                  JTAPITriggerDataBean bean, LocaleBean locBean,
                                  JTAPICallControlGroupErrorBean errorBean) throws AXLException
  {
    log("JTAPITriggerServlet.removeRPFromCCM() - Deleting the Route Point from the database");
    boolean deleteResult = false;
    JTAPITriggerCCMDataBean ccmBean = bean.getJTAPITriggerCCMDataBean();
    String deviceToBeRemoved = ccmBean.getDeviceName();
    log("JTAPITriggerServlet.removeRPFromCCM() -  DeviceToBeRemoved Name " + deviceToBeRemoved);
    if (deviceToBeRemoved != null && deviceToBeRemoved.trim().length() >= 1) 
    {
    		deleteResult = JTAPITriggerUtil.removeRPAndLineFromCCM(deviceToBeRemoved);
    		return deleteResult;
    }
    else
    {
      log("JTAPITriggerServlet.removeRPFromCCM() -  device name is null.");            
      return false;
    }
  }

/**
 * Applies an edited trigger by comparing it with the stored record. If device data changed, the
 * route point and line are updated on Unified CM in mode 1, each CRS node's JTAPI user is updated,
 * and the store is rewritten. If only trigger-level data changed, only the store is rewritten. It
 * returns false, with errorBean set, when a step fails.
 */
private boolean updateTriggerData(String ccmUsername, String ccmDecryptedPassword,
                                  JTAPITriggerDataBean bean, LocaleBean locBean,
                                  JTAPICallControlGroupErrorBean errorBean) throws AXLException
{
  String deviceName = null;
  JTAPITriggerDataBean trigBean = bean;
  
  try {
    // Unlike createTriggerData, a load failure here is only logged, and the previously loaded
    // provider config object stays in use.
    jtapiProviderConfigObj = JTAPIProviderConfig.getJTAPIProviderConfig();
  }
  catch (ClassNotFoundException ce) {
    log(
        "JTAPITriggerServlet.updateTriggerData() - JTAPIProviderConfig class not found " +
        ce.getMessage(), ce);
  }
  catch (IOException ioe) {
    log(
        "JTAPITriggerServlet.updateTriggerData() - IO Error occured during object import " +
        ioe.getMessage(), ioe);
  }
  catch (ConfigException ce) {
    log("JTAPITriggerServlet.updateTriggerData() - Config Error Occured " +
        ce.getMessage(), ce);
  }
  
  // The stored record for the same trigger name is the baseline for all the change checks below.
  JTAPITriggerConfig ldapTriggerData = (JTAPITriggerConfig) trigUtil.readTrigger("Cisco JTAPI Trigger", bean.getTriggerName());
    
  if (!hasDataChanged(trigBean,ldapTriggerData)) {
    log("JTAPITriggerServlet.updateTriggerData() - NO DATA CHANGE, don't do update");            
    return true;
  }
  // Device data is checked first, so a change to both device and trigger fields goes through the
  // CM path. That path also rewrites the whole store record.
  if (hasDeviceDataChanged(trigBean,ldapTriggerData)) {
    	
    ArrayList rpList = null;
    int updateUser = 4;
    Iterator nodeList = null;
    Node node = null;
    log("JTAPITriggerServlet.updateTriggerData() - " +            "CTI RP DATA Changed, updating line..");
        
    // Mode 1 asks JTAPITriggerUtil to update the existing route point and line. A null return is
    // reported as an update failure.
    deviceName = createRPAndLineOnCCM( ccmUsername, ccmDecryptedPassword, bean, locBean,
                                        errorBean, 1);
            
    if(deviceName != null){
      
    	log("JTAPITriggerServlet.updateTriggerData() - deviceName:"+deviceName);
    	
    	cluster = Cluster.getCluster();
    	nodeList = cluster.getNodes();
    	
    	while(nodeList.hasNext()) 
    	{
    		
    		rpList = new ArrayList();
    		node = (Node) nodeList.next();
    		int nodeId =  node.getId();
    	
    		log("JTAPITriggerServlet.updateTriggerData() - NodeID : " + nodeId);
      
    		if(!AppAdminUtil.isCRSServer(nodeId))
    		{
    			log("JTAPITriggerServlet.updateTriggerData() - NodeID : " +
                      nodeId+" not a CRS Node.");
    			continue;
    		}
    		
    		// The user name follows the same pattern as on create: provider user ID, an underscore
    		// and the node id.
    		String jtapiUser = jtapiProviderConfigObj.getUserID()+"_"+nodeId;
    		log("JTAPITriggerServlet.updateTriggerData() - jtapiUser : " + 	jtapiUser);
    		updateUser = userAdmin.updateUser(jtapiUser,rpList);
    		if (updateUser != 4)
    			break;
    	}
      // As in createTriggerData, the first failed updateUser call decides the result. A
      // starting value of 4 with no CRS nodes counts as success.
      if (updateUser != 4) {
        log(
            "JTAPITriggerServlet.updateTriggerData() - Error: Failed to update user on CM");
        errorBean.setJTAPIErrorOccurred(true);
        errorBean.setJTAPIErrorMessage(locBean.getResourceBundle().getString("jtapitrig.error.update.user"));    
        return false;
      }
      log(
          "JTAPITriggerServlet.updateTriggerData() - updating LDAP.");
      boolean ldapUpdateSucesful = this.writeToLDAP(bean, locBean, errorBean,rpList,1);
      log(
          "JTAPITriggerServlet.updateTriggerData() - LDAP Write:" +
          ldapUpdateSucesful);
      return ldapUpdateSucesful;      
    }
    else {
      log("JTAPITriggerServlet.updateTriggerData() - Error: Failed to update Route Point");
      errorBean.setJTAPIErrorOccurred(true);
      errorBean.setJTAPIErrorMessage(locBean.getResourceBundle().getString("jtapitrig.error.update"));    

      return false;
    }
  }
  else if (hasTriggerDataChanged(trigBean,ldapTriggerData)) {
    // Trigger-only changes skip Unified CM and write the store in mode 1 with no device list.
    log("JTAPITriggerServlet.updateTriggerData() - Trigger Data Changed, updating LDAP.");
    return this.writeToLDAP(bean, locBean, errorBean,null,1);
  }
  else {
    log("JTAPITriggerServlet.updateTriggerData() - Trigger Data Changed, updated.");            
    return true;
  }
}

/**
 * Builds a trigger bean from the configure form: the trigger fields, the call control group, the
 * dialog group selection, and a CCM data bean made from the raw device parameters. Missing or
 * non-numeric maxsessions (when hidCheck is "true"), idleTimeout and ccg values throw
 * NumberFormatException, which none of the catches here handles, so it reaches the caller. Group
 * read errors are only logged.
 */
private JTAPITriggerDataBean createJTAPITriggerDataBean(HttpServletRequest req) {
  JTAPITriggerDataBean bean = new JTAPITriggerDataBean();
  JTAPITriggerCCMDataBean ccmBean = null;
  boolean enabled;
  int maxSessions;
  boolean maxSessCheck;
  

  // A null request returns a bean with only its defaults set.
  if (req != null) {
    bean.setTriggerType("Cisco JTAPI Trigger");
    String appName = req.getParameter("appname");
    bean.setAppName(appName);      
    String routePoint = req.getParameter("trigname");
    bean.setTriggerName(routePoint);
    // Only the exact, case-sensitive value "Yes" enables the trigger; any other value or a missing
    // parameter disables it.
    if ((req.getParameter("enabled") != null) &&
        (req.getParameter("enabled").compareTo("Yes") == 0)) {
      enabled = true;
    }
    else {
      enabled = false;
    }
    bean.setEnabled(enabled);
    
    log("maxsessions check box="+req.getParameter("hidCheck"));
    
    // When hidCheck is exactly "true", the form's maxsessions value is used. Otherwise the maximum
    // is taken from the selected application through getMaxSessFromApp.
    if(req.getParameter("hidCheck")!=null && req.getParameter("hidCheck").compareTo("true") ==0)
    {
    	maxSessCheck = true;
    	log("11maxSessCheck = "+maxSessCheck);
    }
    else
    {
    	maxSessCheck = false;
    	log("22maxSessCheck = "+maxSessCheck);
    }
    
    if(maxSessCheck)
    {
    	log("max num sessions checked block");
        maxSessions = Integer.parseInt(req.getParameter("maxsessions"));
        log("maxSessions111 = "+maxSessions);
    }
    else
    {
    	log("max num sessions NOT checked block");
    	maxSessions = JTAPITriggerUtil.getMaxSessFromApp(appName);
    	log("maxSessions222 = "+maxSessions);
    }
    bean.setMaxSessions(maxSessions);
    
    String redirectCSS = "redirecting.party";
    redirectCSS = getParameter(req, "redirectCSS");
    bean.setRedirectCSS(redirectCSS);
    log("redirectCSS = "+redirectCSS);
        
    // idleTimeout is parsed outside the try block below, so a bad value throws before any group
    // data is read.
    int idleTimeout = Integer.parseInt(req.getParameter("idleTimeout"));
    bean.setIdleTime(idleTimeout);
    String defLocale = req.getParameter("locale");
    bean.setLocale(defLocale);        
    String jtapiTrigger = req.getParameter("trigname");
    log(
        "jtapiTrigger is " +
        jtapiTrigger);      
    String ccgDisplay = "";
    
    try
    {
      ArrayList gList = new ArrayList();
  
      String ccgtemp = req.getParameter("ccg");
      
      log("ccgid = "+ccgtemp);
      
      // The call control group id is stored first. Its display string is set only if a group with
      // that id is found below.
      int intccgtemp = Integer.valueOf(ccgtemp).intValue();
      log("intccgtemp = "+intccgtemp);
      bean.setCallControlGroup(intccgtemp);        
      this.createGroupLists(bean);
      JTAPITriggerConfig trigInfo =
          (JTAPITriggerConfig) trigUtil.readTrigger("Cisco JTAPI Trigger", routePoint);
      Config[] ccgList = GroupConfig.getAllGroups(Class.forName(CALL_CHANNEL_CLASS));
      log("JTAPITriggerServlet.readGroupDisplayList() - DB Data is:" +        ccgList);
      if (ccgList != null) {
        for (int i = 0; i < ccgList.length; i++) {
          GroupConfig gd = (GroupConfig) ccgList[i];
          log(
          "JTAPITriggerServlet.readGroupDisplayList() - GroupID is:" +
              ((GroupConfig) gd).getId());
          gList.add(gd);
        }
        
      }
      
      // The display string has the form "description(id)", for example group 4 with description
      // "Main" gives "Main(4)". If no group matches, no display is set.
      if (gList != null) {
        for (int i = 0; i < gList.size(); i++) {
          GroupConfig gd = (GroupConfig) gList.get(i);
          if(gd.getId() == intccgtemp)
            {
            ccgDisplay = gd.getDescription()+"("+gd.getId()+")";
             bean.setCallControlGroupDisplay(ccgDisplay);
            log("value set to bean is :"+ccgDisplay);
            break;
            }
        }
      }
      String id = null;
      int idInt = -999;
      ArrayList idAL = new ArrayList();
      ArrayList idALDisp = new ArrayList();  
      
      String selDGIds = req.getParameter("seldgs");
      log("List of comma seperated dialog group ids = "+selDGIds);
      String desc = "";
      int idc = 0;
      // seldgs is a comma-separated id list. For example "2,7" gives idAL [2, 7] and, for display,
      // the name JTAPITriggerUtil returns for each id. A non-numeric token throws
      // NumberFormatException out of this method.
      if (selDGIds != null){
    	  log("selected dialog group ids not null block");
    	  StringTokenizer st = new StringTokenizer(selDGIds, ",");
    	  
    	  while (st.hasMoreTokens()) {
    		    log("Inside, has more tokens block");
                  id = st.nextToken();
                  log("token = "+id);
                  idInt = Integer.parseInt(id);
                  log("After parseInt , id = "+idInt);

                  desc = JTAPITriggerUtil.getGroupDisplayName(idInt);
                  
                  log("desc is: "+desc);
                  idALDisp.add(desc);
                  idAL.add(Integer.valueOf(idInt));
                  log("idAL = "+ idAL);
                  log("idALDisp = "+idALDisp);
                  
              }
      }
      
      
      
      int size = idAL.size();
      log("size of the id arraylist = "+size);
        
     // The selection is set on the bean only when at least one id was parsed. The available lists
     // are then derived from idAL by setDGListDisp.
     if (size > 0)
      {	 
    	  log("idAL size > 0");
    	  bean.setSelectedDialogGroupList(idAL);
          bean.setSelectedDGDispList(idALDisp);
      }
      log("bean.getSelectedDGDispList() "+bean.getSelectedDGDispList());
      log("bean.getSelectedDialogGroupList() "+bean.getSelectedDialogGroupList());
      
      ArrayList avDGList = new ArrayList();
      ArrayList avDGDispList = new ArrayList();
      log("before avDGList is :"+avDGList);
      log("before avDGDispList is :"+avDGDispList);
      
      JTAPITriggerUtil.setDGListDisp(avDGList,avDGDispList,idAL);
      log("After JTAPITriggerUtil.setDGListDisp()");
      
      log("After setting to bean");
      log("avDGList is :"+avDGList);
      log("avDGDispList is :"+avDGDispList);
      
      bean.setAvaiDialogGroupList(avDGList);
      bean.setAvailableDGDispList(avDGDispList);
     
      
    }
    catch (ConfigNotFoundException ex) {
      log(
          "JTAPITriggerServlet.readGroupDisplayList() - No specified criteria available- ERROR - " +
          ex.getMessage(), ex);
        }
    catch (ClassNotFoundException ce) {
      log(
          "JTAPITriggerServlet.readGroupDisplayList() - GroupConfig class not found " +
          ce.getMessage(), ce);
    }
    
    catch (IOException ioe) {
      log("JTAPITriggerServlet.readGroupDisplayList() - IO Error occured during object import " +
          ioe.getMessage(), ioe);
    }
    catch (ConfigException ce) {
      log("JTAPITriggerServlet.readGroupDisplayList() - Config Error Occured " +
          ce.getMessage(), ce);
    }
    
    log("11omt = "+req.getParameter("omt") );
    
    // Only omt equal to "true" keeps the seldgs selection. Otherwise the else branch overwrites it
    // with group 0 as Default, even when seldgs carried ids.
    if( req.getParameter("omt") !=null 
    		&& 
    		req.getParameter("omt").compareTo("true") ==0){

    	log("11omt = true");
    }
    else
    {// no dialog group selection in the request, so select the default dialog group
    	ArrayList idAL = new ArrayList();
        ArrayList idALDisp = new ArrayList();
    	idAL.add(Integer.valueOf(0));
    	idALDisp.add("Default");
    	
     	bean.setSelectedDialogGroupList(idAL);
        bean.setSelectedDGDispList(idALDisp);
        
        ArrayList avDGList = new ArrayList();
        ArrayList avDGDispList = new ArrayList();
        log("before avDGList is :"+avDGList);
        log("before avDGDispList is :"+avDGDispList);
        
        JTAPITriggerUtil.setDGListDisp(avDGList,avDGDispList,idAL);
        log("After JTAPITriggerUtil.setDGListDisp()");
        
        log("After setting to bean");
        log("avDGList is :"+avDGList);
        log("avDGDispList is :"+avDGDispList);
        
        bean.setAvaiDialogGroupList(avDGList);
        bean.setAvailableDGDispList(avDGDispList);
    }
      
      // These raw parameters go straight into the CCM data bean. Any that are missing stay null,
      // and hasDeviceDataChanged skips null fields.
      String description = req.getParameter("description");
      String deviceName = req.getParameter("deviceName");
      String devicePool = req.getParameter("devicePool");
      String devicePoolName = req.getParameter("devicePoolName");

      String callingSearchSpace = req.getParameter("css");
      String callingSearchSpaceName = req.getParameter("cssName");
      String location = req.getParameter("location");
      String locationName = req.getParameter("locationName");

      String partition = req.getParameter("partition");
      String partitionName = req.getParameter("partitionName");
      String voiceMailProfile = req.getParameter("vmProfile");      
      String voiceMailProfileName = req.getParameter("vmProfileName");

      String alertingNameAscii = req.getParameter("alertingnameascii");
      String presenceGroup = req.getParameter("presencegroup");      
      String presenceGroupName = req.getParameter("presenceGroupName");

      String forwardBusyVM = req.getParameter("forwardBusyVM");
      // Missing forward-busy values become "". A stored trigger without forward-busy to voicemail
      // is compared as "", so a missing forwardBusyVM parameter matches it and does not count as a
      // change.
      if (forwardBusyVM == null) {
        forwardBusyVM = "";
      }
      String forwardBusyDestination = req.getParameter("forwardBusyDestination");
      if (forwardBusyDestination == null) {
        forwardBusyDestination = "";
      }
      String forwardBusyCSS = req.getParameter("forwardBusyCSS");
      if (forwardBusyCSS == null) {
        forwardBusyCSS = "";
      }
      String forwardBusyCSSName = req.getParameter("forwardBusyCSSName");      
      if (forwardBusyCSSName == null) {
        forwardBusyCSSName = "";
      }

      String callPickupGroup = req.getParameter("callPickupGroup");
      String callPickupGroupName = req.getParameter("callPickupGroupName");

      String display = req.getParameter("display");
      String externalPhoneNumberMask = req.getParameter("epnm");
      
      log(
          "JTAPITriggerServlet appName = " +
          appName);
      log(
          "JTAPITriggerServlet maxSessions = " +
          maxSessions);
      log(
          "JTAPITriggerServlet idleTimeout = " +
          idleTimeout);
      log(
          "JTAPITriggerServlet defLocale = " +
          defLocale);
      log(
          "JTAPITriggerServlet enabled = " +
          enabled);
      log(
          "JTAPITriggerServlet routePoint = " +
          routePoint);        
      log(
          "JTAPITriggerServlet description = " +
          description);
      log(
          "JTAPITriggerServlet deviceName = " +
          deviceName);
      log(
          "JTAPITriggerServlet devicePool = " +
          devicePool);
      log(
          "JTAPITriggerServlet devicePoolName = " +
          devicePoolName);
      log(
          "JTAPITriggerServlet callingSearchSpace = " +
          callingSearchSpace);
      log(
          "JTAPITriggerServlet callingSearchSpaceName = " +
          callingSearchSpaceName);
      log(
    		  "JTAPITriggerServlet redirectCSS = " +
              redirectCSS);
      log(
          "JTAPITriggerServlet location = " +
          location);
      log(
          "JTAPITriggerServlet locationName = " +
          locationName);
      log(
          "JTAPITriggerServlet partition = " +
          partition);
      log(
          "JTAPITriggerServlet partitionName = " +
          partitionName);
      log(
          "JTAPITriggerServlet voiceMailProfile = " +
          voiceMailProfile);
      log(
          "JTAPITriggerServlet voiceMailProfileName = " +
          voiceMailProfileName);
      log(
          "JTAPITriggerServlet forwardBusyVM = " +
          forwardBusyVM);
      log(
          "JTAPITriggerServlet forwardBusyDestination = " +
          forwardBusyDestination);
      log(
          "JTAPITriggerServlet forwardBusyCSS = " +
          forwardBusyCSS);
      log(
          "JTAPITriggerServlet forwardBusyCSSName = " +
          forwardBusyCSSName);      
      log(
          "JTAPITriggerServlet callPickupGroup = " +
          callPickupGroup);
      log(
          "JTAPITriggerServlet callPickupGroupName = " +
          callPickupGroupName);
      log(
          "JTAPITriggerServlet display = " +
          display);
      log(
          "JTAPITriggerServlet externalPhoneNumberMask = " +
          externalPhoneNumberMask);
      log(
          "JTAPITriggerServlet alertingNameAscii = " +
          alertingNameAscii);
      log(
          "JTAPITriggerServlet presenceGroup = " +                                           
          presenceGroup);
      log(
          "JTAPITriggerServlet presenceGroupNAMe = " +                                           
          presenceGroupName);
      
      // The constructor takes the route point first and the presence group pair last. Its argument
      // order must match the JTAPITriggerCCMDataBean constructor.
      ccmBean =
          new JTAPITriggerCCMDataBean(routePoint, deviceName, description,
                                      devicePool, devicePoolName,
                                      callingSearchSpace, callingSearchSpaceName,
                                       location, locationName,
                                      partition, partitionName, voiceMailProfile,
                                      voiceMailProfileName, callPickupGroup,
                                      callPickupGroupName, display,
                                      externalPhoneNumberMask, forwardBusyVM,
                                      forwardBusyDestination, forwardBusyCSS,
                                      forwardBusyCSSName, alertingNameAscii,
                                      presenceGroup,presenceGroupName);
      bean.setJTAPITriggerCCMDataBean(ccmBean);        
  }
  log("bean.getSelectedDGDispList() "+bean.getSelectedDGDispList());
  log("bean.getAvailableDGDispList() "+bean.getAvailableDGDispList());
  return bean;
}

/**
 * Writes the bean to the store through JTAPITriggerUtil. upds is 0 when called from
 * createTriggerData and 1 from updateTriggerData. On failure it sets the generic write error on
 * errorBean and returns false.
 */
private boolean writeToLDAP(JTAPITriggerDataBean bean,LocaleBean locBean,
                             JTAPICallControlGroupErrorBean errorBean,
                             ArrayList rpList, int upds) 
{
 boolean isLDAPWriteSucessful =  
     JTAPITriggerUtil.writeTriggerToLDAP(bean,upds);
 if (isLDAPWriteSucessful) {
   return true;
 }
 else {
   errorBean.setJTAPIErrorOccurred(true);
   errorBean.setJTAPIErrorMessage(locBean.getResourceBundle().getString("jtapitrig.error.genericwrite"));    
   log("JTAPITriggerServlet.writeToLDAP() - DSError:error writing to LDAP");
 }
 return false;
}
  
/**
 * Makes sure a dialog group described "Default" exists. If none does, it creates one with id 0,
 * sized from the licensed IVR port count. Every failure, including a failed license lookup, is
 * only logged, so callers always continue.
 */
private void createDefaultCMTDialogGroup() 
  {
	  try{
		  log("JTAPITriggerServlet.createDefaultCMTDialogGroup() - Starting the method");
		  int upd_status = 0;
		  int groupId = 0;
		  String groupDesc = "Default";
		  License lic = Cluster.getCluster().getLicense();
	    // The licensed IVR_PORTS value is the session count given to the default group if it has
	    // to be created.
	    int no_of_sessions = lic.get("IVR_PORTS");
		  
		boolean defaultCMTExists = false;
		log("JTAPITriggerServlet.createDefaultCMTDialogGroup() - group id:"+groupId+", group Desc:"+groupDesc+", no of sessions:"+no_of_sessions);
		try {
			Config[]  dialogList = GroupConfig.getAllGroups(Class.forName(DIALOG_CHANNEL_CLASS));
			log("JTAPITriggerServlet.createDefaultCMTDialogGroup() - dialogList is: "+dialogList);
	          log("JTAPITriggerServlet.createDefaultCMTDialogGroup() - There are already dialog groups - "+dialogList.length);

            if(dialogList!=null && dialogList.length > 0){
                for(int i=0;i<dialogList.length;i++){
                    // The existing group is found by its description "Default", not by id 0.
                    if(dialogList[i].getDescription().equals("Default")){
                    	log("JTAPITriggerServlet.createDefaultCMTDialogGroup() - Deafult CMT dialog group found");
                        defaultCMTExists = true;
                    }
                }
            }
            
            // Throwing here sends the case "groups exist but none is Default" into the same
            // creation path as getAllGroups throwing ConfigNotFoundException when no groups exist.
            if(!defaultCMTExists){
            	log("JTAPITriggerServlet.createDefaultCMTDialogGroup() - No Deafult CMT dialog group found");
                throw new
                    ConfigNotFoundException();
            	
            }
			
		}
		catch (ConfigNotFoundException ex) {            
			log("JTAPITriggerServlet.createDefaultCMTDialogGroup() - There is no default dialog group created. We will create a default.");
			// Creates the group with id 0 and description "Default" for the dialog channel class.
			// A false return is logged and not retried.
			if(JTAPICallControlGroupUtil.writeGroup(DIALOG_CHANNEL_CLASS,"Cisco Media Channel",0,"Default",no_of_sessions,null, 0,false,-1))
	        {
	        	log("JTAPITriggerServlet.createDefaultCMTDialogGroup() - CMT group creation is successful");
	        }else{
	        	log("JTAPITriggerServlet.createDefaultCMTDialogGroup() - CMT group creation failed");
	        }
		}
	 }
	 catch(Exception e){
		log("JTAPITriggerServlet.createDefaultCMTDialogGroup() - Failed to create default CMTDialogGroup: "+e.getMessage()); 
     }
 }
  

  /**
   * Reads all groups of class cl into gList and adds a "description(id)" string for each to
   * gdList, in the same order. If the read fails, the error is logged and both lists are left as
   * they were.
   */
  private void readGroupDisplayList(ArrayList gdList, ArrayList gList,
                                    String cl) {
    try {
      Config[] ccgList = GroupConfig.getAllGroups(Class.forName(cl));
      log("JTAPITriggerServlet.readGroupDisplayList() - DB Data is:" +        ccgList);

      if (ccgList != null) {
        for (int i = 0; i < ccgList.length; i++) {
          GroupConfig gd = (GroupConfig) ccgList[i];
          log(
              "JTAPITriggerServlet.readGroupDisplayList() - GroupID is:" +
              ((GroupConfig) gd).getId());
          gList.add(gd);
        }
      }
    }
    catch (ConfigNotFoundException ex) {
      log(
          "JTAPITriggerServlet.readGroupDisplayList() - No specified criteria available- ERROR - " +
          ex.getMessage(), ex);
    }
    catch (ClassNotFoundException ce) {
      log(
          "JTAPITriggerServlet.readGroupDisplayList() - GroupConfig class not found " +
          ce.getMessage(), ce);
    }
    catch (IOException ioe) {
      log(
          "JTAPITriggerServlet.readGroupDisplayList() - IO Error occured during object import " +
          ioe.getMessage(), ioe);
    }
    catch (ConfigException ce) {
      log("JTAPITriggerServlet.readGroupDisplayList() - Config Error Occured " +
          ce.getMessage(), ce);
    }
    if (gList != null) {
      for (int i = 0; i < gList.size(); i++) {
        GroupConfig gd = (GroupConfig) gList.get(i);
        gdList.add(gd.getDescription() + "(" + gd.getId() + ")");
      }
    }
  }
  
  /**
   * Evaluates device data first. Because || short-circuits, hasTriggerDataChanged runs only when
   * hasDeviceDataChanged returns false.
   */
  public boolean hasDataChanged(JTAPITriggerDataBean bean, JTAPITriggerConfig ldapData) 
  {
      return (hasDeviceDataChanged(bean,ldapData) || hasTriggerDataChanged(bean,ldapData));
  }
  
  /**
   * Copies the stored trigger's CM fields into a second CCM bean and compares it with the
   * submitted one, one field at a time, returning true at the first difference. A null submitted
   * field is skipped and counts as unchanged. Only the UUID-style fields are compared, not the
   * matching name fields. For example, a submitted devicePool of "A" against a stored "B" returns
   * true at the device pool check.
   */
  public boolean hasDeviceDataChanged(JTAPITriggerDataBean bean, JTAPITriggerConfig ldapData) 
  {
	JTAPITriggerConfig ldapTrigData = ldapData;
    JTAPITriggerCCMDataBean ccmBean = bean.getJTAPITriggerCCMDataBean();
    JTAPITriggerCCMDataBean ldapCCMBean = new JTAPITriggerCCMDataBean();                
	
    ldapCCMBean.setDirectoryNumber(ldapTrigData.getDN());
    ldapCCMBean.setAlertingNameAscii(ldapTrigData.getCMAlertingNameASCII());
    ldapCCMBean.setCallPickUpGroup(ldapTrigData.getCMCallPickUpGroupUUID());
    ldapCCMBean.setCallPickUpGroupName(ldapTrigData.getCMCallPickUpGroupName());
    ldapCCMBean.setCallingSearchSpace(ldapTrigData.getCMCallingSearchSpaceUUID());
    ldapCCMBean.setCallingSearchSpaceName(ldapTrigData.getCMCallingSearchSpaceName());
    ldapCCMBean.setDescription(ldapTrigData.getCMDescription());
    ldapCCMBean.setDeviceName(ldapTrigData.getCMDeviceName());
    ldapCCMBean.setDevicePool(ldapTrigData.getCMDevicePoolUUID());
    ldapCCMBean.setDevicePoolName(ldapTrigData.getCMDevicePoolName());
    ldapCCMBean.setDisplay(ldapTrigData.getCMDisplay());
    ldapCCMBean.setExternalPhNumMask(ldapTrigData.getCMExternalPhNumMask());
    ldapCCMBean.setForwardBusyCSS(ldapTrigData.getCMForwardBusyCallingSearchSpaceUUID());
    ldapCCMBean.setForwardBusyCSSName(ldapTrigData.getCMForwardBusyCallingSearchSpaceName());
    ldapCCMBean.setForwardBusyDestination(ldapTrigData.getCMForwardBusyDestination());
    // The stored boolean is mapped to "1" when forward-busy to voicemail is on and "" when it is
    // off, so it can be compared as a string with the form value.
    String fbVm = "1";
    if (!ldapTrigData.isCMForwardBusyToVoicemail()) {
    	fbVm = "";
    }
    ldapCCMBean.setForwardBusyVM(fbVm);
    ldapCCMBean.setLocation(ldapTrigData.getCMLocationUUID());
    ldapCCMBean.setLocationName(ldapTrigData.getCMLocationName());
    ldapCCMBean.setPartition(ldapTrigData.getCMPartitionUUID());
    ldapCCMBean.setPartitionName(ldapTrigData.getCMPartitionName());
    ldapCCMBean.setPresenceGroup(ldapTrigData.getCMPresenceGroupUUID());
    ldapCCMBean.setPresenceGroupName(ldapTrigData.getCMPresenceGroupName());
    ldapCCMBean.setVoiceMailProfile(ldapTrigData.getCMVoiceMailProfileUUID());
    ldapCCMBean.setVoiceMailProfileName(ldapTrigData.getCMVoiceMailProfileName());
	  
    if (ccmBean.getDeviceName() != null && !ccmBean.getDeviceName().equals(ldapCCMBean.getDeviceName())) {
        log("JTAPITriggerServlet.hasDeviceDataChanged() - deviceName changed.");  
        return true;
    }
    if (ccmBean.getDescription() != null && !ccmBean.getDescription().equals(ldapCCMBean.getDescription())) {
        log("JTAPITriggerServlet.hasDeviceDataChanged() - description changed.");            
        return true;
    }
    if (ccmBean.getDevicePool() != null && !ccmBean.getDevicePool().equals(ldapCCMBean.getDevicePool())) {
        log("JTAPITriggerServlet.hasDeviceDataChanged() - devicePool changed.");            
        return true;
    }
    if (ccmBean.getCallingSearchSpace() != null && !ccmBean.getCallingSearchSpace().equals(ldapCCMBean.getCallingSearchSpace())) {
        log("JTAPITriggerServlet.hasDeviceDataChanged() - callingSearchSpace changed.");            
        return true;
    }  
    
    if (ccmBean.getLocation() != null && !ccmBean.getLocation().equals(ldapCCMBean.getLocation())) {
        log("JTAPITriggerServlet.hasDeviceDataChanged() - location changed.");            
        return true;
    }
    if (ccmBean.getPresenceGroup() != null && !ccmBean.getPresenceGroup().equals(ldapCCMBean.getPresenceGroup())) {
        log("JTAPITriggerServlet.hasDeviceDataChanged() - presence group changed.");            
        return true;
    }
    log("JTAPITriggerServlet.hasDeviceDataChanged() - 1 "+ccmBean.getAlertingNameAscii()	);
    log("JTAPITriggerServlet.hasDeviceDataChanged() - 2 "+ldapCCMBean.getAlertingNameAscii()	);
    if (ccmBean.getAlertingNameAscii() != null && !ccmBean.getAlertingNameAscii().equals(ldapCCMBean.getAlertingNameAscii())) {
        log("JTAPITriggerServlet.hasDeviceDataChanged() - alerting name changed.");            
        return true;
    }
    if (ccmBean.getPartition() != null && !ccmBean.getPartition().equals(ldapCCMBean.getPartition())) {
        log("JTAPITriggerServlet.hasDeviceDataChanged() - partition changed.");            
        return true;
    }
    if (ccmBean.getCallPickUpGroup() != null && !ccmBean.getCallPickUpGroup().equals(ldapCCMBean.getCallPickUpGroup())) {
        log("JTAPITriggerServlet.hasDeviceDataChanged() - callPickupGroup changed.");            
        return true;
    }
    if (ccmBean.getVoiceMailProfile() != null && !ccmBean.getVoiceMailProfile().equals(ldapCCMBean.getVoiceMailProfile())) {
        log("JTAPITriggerServlet.hasDeviceDataChanged() - voiceMailProfile changed.");            
        return true;
    }
    // Any one of the three forward-busy fields differing counts as a change to forward-busy data.
    if ((ccmBean.getForwardBusyVM() != null && !ccmBean.getForwardBusyVM().equals(ldapCCMBean.getForwardBusyVM())) ||
        (ccmBean.getForwardBusyDestination() != null && !ccmBean.getForwardBusyDestination().equals(ldapCCMBean.getForwardBusyDestination())) ||
        (ccmBean.getForwardBusyCSS() != null && !ccmBean.getForwardBusyCSS().equals(ldapCCMBean.getForwardBusyCSS()))) {
        log("JTAPITriggerServlet.hasDeviceDataChanged() - CallFwdBusy changed.");            
        return true;
    }
    if (ccmBean.getDisplay() != null && !ccmBean.getDisplay().equals(ldapCCMBean.getDisplay())) {
        log("JTAPITriggerServlet.hasDeviceDataChanged() - display changed.");            
        return true;
    }
    if (ccmBean.getExternalPhNumMask() != null && !ccmBean.getExternalPhNumMask().equals(ldapCCMBean.getExternalPhNumMask())) {
        log("JTAPITriggerServlet.hasDeviceDataChanged() - externalPhoneNumberMask changed.");            
        return true;
    }
    if (ccmBean.getPresenceGroup() != null && !ccmBean.getPresenceGroup().equals(ldapCCMBean.getPresenceGroup())) {
        log("JTAPITriggerServlet.hasDeviceDataChanged() - presenceGroup changed.");            
        return true;
    }
    if (ccmBean.getAlertingNameAscii() != null && !ccmBean.getAlertingNameAscii().equals(ldapCCMBean.getAlertingNameAscii())) {
        log("JTAPITriggerServlet.hasDeviceDataChanged() -ascii name changed.");            
        return true;
    }
    
    log("JTAPITriggerServlet.hasDeviceDataChanged() - No change.");
    return false;
  }
  
  /**
   * Compares the trigger-level fields: application, maximum sessions, locale, idle timeout and
   * enabled. A null application or locale is skipped. Idle timeout and enabled are always
   * compared.
   */
  public boolean hasTriggerDataChanged(JTAPITriggerDataBean bean, JTAPITriggerConfig ldapData) 
  {
	JTAPITriggerConfig ldapTrigData = ldapData;
    
    if (bean.getAppName() != null && !bean.getAppName().equals(ldapTrigData.getApplicationName())) {
        log("JTAPITriggerServlet.hasTriggerDataChanged() - appname changed.");            
        return true;
    }
    // A bean maximum of 0 is not compared, so only a non-zero submitted value can count as a
    // change.
    if (bean.getMaxSessions() != 0 && bean.getMaxSessions() != ldapTrigData.getMaxSessions()) {
        log("JTAPITriggerServlet.hasTriggerDataChanged() - maxSessions changed.");            
        return true;
    }
    if (bean.getLocale() != null && !bean.getLocale().equals(ldapTrigData.getLocale())) {
        log("JTAPITriggerServlet.hasTriggerDataChanged() - defLocale changed.");            
        return true;
    }
    if (bean.getIdleTime() != ldapTrigData.getIdleTimeout()) {
        log("JTAPITriggerServlet.hasTriggerDataChanged() - idleTimeout changed.");            
        return true;
    }
    if (bean.getEnabled() != ldapTrigData.isEnabled()) {
        log("JTAPITriggerServlet.hasTriggerDataChanged() - enabled changed.");            
        return true;
    }
    
    log("JTAPITriggerServlet.hasTriggerDataChanged() - No change.");
    return true;
  }
  
  /**
   * Loads the AXL lookup lists for the configure page's drop-downs into the bean and returns the
   * same bean. Any AXLException from these calls reaches the caller unchanged, and the lists set
   * before the failure stay on the bean.
   */
  private JTAPITriggerDataBean setAXLDataInBean(JTAPITriggerDataBean bean) throws AXLException
  {
	  try
	  {
	  AXLUtil axlHTMLUtil = new AXLUtil();
	  bean.setAllDevicePoolNameUUID(axlHTMLUtil.getAllDevicePoolNameUUID());
	  bean.setAllCSSNameUUID(axlHTMLUtil.getAllCSSByNameAndUUIDOnly());
	  bean.setAllLocationNameUUID(axlHTMLUtil.getAllLocationNameUUID());
	  bean.setAllCallPickupGroupUUID(axlHTMLUtil.getAllCallPickupGroupUUID());
	  bean.setAllPartitionNameUUID(axlHTMLUtil.getAllPartitionNameUUID());
	  bean.setVoiceMailProfile(JTAPIUtil.getVoiceMailProfile());
	  
	  bean.setPresenceGroup(JTAPIUtil.getPresenceGroup());
	  return bean;
	  }catch(AXLException axle)
	  {
		throw axle;  
	  }
  }
  
  private JTAPITriggerCCMDataBean setLocationFromCM(String name,JTAPITriggerCCMDataBean ccmbean)
  {
	  log("JTAPITriggerServlet.getLocationFromCM() - id " + name);
	  String pkid="";
	  try {
		  	  
			CCMCTIRoutePointSOAPAdmin phoneAdmin = CCMCTIRoutePointSOAPAdmin.getHandle();
		  
		    Element phoneXML = phoneAdmin.getCTIRoutePointByName(name);
		    log("JTAPITriggerServlet.getLocationFromCM() - phoneXML " + phoneXML);
		    if (phoneXML != null) {
		      AXLCTIRoutePoint axlPhone = new AXLCTIRoutePoint(phoneXML);
		      log("JTAPITriggerServlet.getLocationFromCM() - axlPhone " + axlPhone);
		      if(axlPhone != null) {
		    	  String location = axlPhone.getLocationName();
		    	  log("JTAPITriggerServlet.getLocationFromCM() - location " + location);
		    	  if(location!=null)
		    	  {
		    		  ccmbean.setLocationName(location);
		    	  }
		    	  pkid = axlPhone.getDirnUUID().substring(1,axlPhone.getDirnUUID().length()-1).trim().toLowerCase();
		    	    log(
		                "JTAPICallControlGroupServlet.getLocationFromCM()"+ccmbean.getPresenceGroupName()+":");
		    	    if(ccmbean.getPresenceGroupName().equals("None"))
		    	    {
		    	    	String prGroupUUID = JTAPIUtil.getPresenceGroupSelected(pkid);
		    	    	String prGroupName = JTAPIUtil.getPresenceGroupName(prGroupUUID);
		    	    	ccmbean.setPresenceGroup(prGroupUUID);
		    	    	ccmbean.setPresenceGroupName(prGroupName);
		    	    	log("JTAPITriggerServlet.getLocationFromCM() - prGroupUUID " + prGroupUUID);
		    	    	log("JTAPITriggerServlet.getLocationFromCM() - prGroupName " + prGroupName);
		    	    }
		      }
		    }
		    
	  }catch(AXLException axle)
	  {
		 log("JTAPICallControlGroupServlet.getLocationFromCM() - AXL Exception ocurred");
	  }
		return ccmbean;
  }
  
  /**
   * Turns AppAdminUtil's cluster database status into an error bean. Status 1 adds the
   * publisher-down message and status 2 the subscriber-status message, each after the common
   * invalid-status prefix, and both the JTAPI and the general error fields are set. Any other
   * status returns a bean with no error flagged.
   */
  protected JTAPICallControlGroupErrorBean getClusterDBStatus(LocaleBean localeBean) {
		JTAPICallControlGroupErrorBean errorBean= new JTAPICallControlGroupErrorBean();
		StringBuffer errorMessage = new StringBuffer();
		int statusCode = AppAdminUtil.getClusterDBStatus();
		log("JTAPITriggerServlet.getClusterDBStatus() - status code:"+statusCode);
		// The message is the prefix followed by the specific text, joined with no separator in
		// between.
		if(1 == statusCode){
			errorMessage.append(getMessage("error.invalid.DBstatus", null, localeBean))
							.append(getMessage("error.pubDB.down", null, localeBean));

	    	errorBean.setJTAPIErrorOccurred(true);
	    	errorBean.setJTAPIErrorMessage(errorMessage.toString());
	    	
	    	errorBean.setErrorOccurred(true);
	        errorBean.setErrorMessage(errorMessage.toString());

		}else if(2 == statusCode){
			errorBean = new JTAPICallControlGroupErrorBean();
			errorMessage.append(getMessage("error.invalid.DBstatus", null, localeBean))
			.append(getMessage("error.subDB.invalid.status", null, localeBean));

			errorBean.setJTAPIErrorOccurred(true);
			errorBean.setJTAPIErrorMessage(errorMessage.toString());
	    	errorBean.setErrorOccurred(true);
	        errorBean.setErrorMessage(errorMessage.toString());
		}
		return errorBean;
	}
  
  /**
   * Looks up messageKey in the locale's bundle. When specialArgs is null the plain string is
   * returned; otherwise the arguments are formatted into it.
   */
  private String getMessage(String messageKey, Object[] specialArgs, LocaleBean localeBean) {
		ResourceBundle rb = localeBean.getResourceBundle();
		String message = null;
		if(specialArgs != null)
			message = rb.format(messageKey, specialArgs);
		else
			message = rb.getString(messageKey);
		return message;
	}
  
  
}
