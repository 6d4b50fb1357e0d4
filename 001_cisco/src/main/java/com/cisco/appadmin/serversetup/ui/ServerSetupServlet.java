/*
 * Runs the server setup flow of the admin web UI. execute reads the request type and then does one
 * of these: lists the local node's components, activates the selected ones, picks datastore
 * publishers, joins this node to another cluster, or routes to a result page. Activating the
 * engine component also creates default call control groups, adds a per-node CTI user and its
 * ports through the AXL user admin, and may install the JTAPI client. Publisher activation reads
 * each datastore's Primary, promotes a chosen node with setPrimary, and lists the other enabled
 * components as subscribers. Requests pass state to each other through session attributes such as
 * CRSSetup, componentStatus, jtapiresult, clusterstatus and failed, and through the clusterStatus
 * and activatePublisher fields. Branches that change the cluster take the cluster mutex first, and
 * the finally block of execute releases it.
 */
package com.cisco.appadmin.serversetup.ui;

import com.cisco.appadmin.bean.ClusterMutexBean;
import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.ccmconfig.util.CCMUtil;
import com.cisco.appadmin.controlcenter.bean.ControlCenterDataBean;
import com.cisco.appadmin.dscontrolcenter.util.DSControlCenterUtil;
import com.cisco.appadmin.jtapi.bean.JTAPICallControlGroupCCMDataBean;
import com.cisco.appadmin.jtapi.util.JTAPICallControlGroupUtil;
import com.cisco.appadmin.jtapi.util.JTAPITriggerUtil;
import com.cisco.appadmin.jtapi.util.JTAPIUtil;
import com.cisco.appadmin.server.util.ServerConfigUtil;
import com.cisco.appadmin.serversetup.bean.ActivatePublisherDataBean;
import com.cisco.appadmin.serversetup.bean.AddClusterDataBean;
import com.cisco.appadmin.serversetup.bean.DatastoreDetailsDataBean;
import com.cisco.appadmin.serversetup.bean.ServerSetupDataBean;
import com.cisco.appadmin.serversetup.bean.ServerSetupErrorBean;
import com.cisco.appadmin.serversetup.util.ServerSetupConstants;
import com.cisco.appadmin.serversetup.util.ServerSetupUtil;
import com.cisco.appadmin.systemparams.util.SystemParameterJTAPIService;
import com.cisco.appadmin.systemparams.util.SystemParameterRmCmService;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.appadmin.util.RunCommandutil;
import com.cisco.axl.client.exception.AXLServiceException;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.ClusterException;
import com.cisco.cluster.Component;
import com.cisco.cluster.License;
import com.cisco.cluster.Node;
import com.cisco.cluster.Primary;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.CCMApplicationUserSOAPAdmin;
import com.cisco.config.axl.DuplicateValueAXLException;
import com.cisco.crs.cluster.CRSComponent;
import com.cisco.crs.cluster.config.CCMAuthenticationConfig;
import com.cisco.crs.cluster.config.CMEAuthenticationConfig;
import com.cisco.crs.cluster.config.ClusterDependentConfig;
import com.cisco.crs.cluster.config.ClusterSpecificConfig;
import com.cisco.crs.cluster.config.NodeConfig;
import com.cisco.crs.jtapi.JTAPICallControlGroupConfig;
import com.cisco.crs.jtapi.JTAPIProviderConfig;
import com.cisco.crs.jtapi.JTAPITriggerConfig;
import com.cisco.crs.sip.SIPCallControlGroupConfig;
import com.cisco.database.replication.Publisher;
import com.cisco.database.replication.ReplicationManager;
import com.cisco.jtapiclient.JtapiClientInstallException;
import com.cisco.persistence.Provider;
import com.cisco.persistence.dao.CRSPropertiesDAO;
import com.cisco.text.ThrowableFormat;
import com.cisco.uccx.rest.client.FinesseRestClient;
import com.cisco.uccx.rest.util.common.CommonRestUtil;
import com.cisco.uccxtelephonyadmin.ccg.model.CallControlGroup;
import com.cisco.uccxtelephonyadmin.ccg.service.TelephonyCCGFactory;
import com.cisco.uccxtelephonyadmin.ccg.service.TelephonyCCGService;
import com.cisco.uccxtelephonyadmin.ccg.util.CopyUtil;
import com.cisco.user.User;
import com.cisco.vos.platform.api.manager.ClusterManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Implements ServerSetupConstants so that CHANNEL_CLASS, CHANNEL_CLASS_CMT and PWD_CMD can be used
 * unqualified. The fields below belong to the servlet instance, not to one request, so every
 * request this instance serves reads and writes them.
 */
public class ServerSetupServlet extends AppAdminBaseServlet implements
		ServerSetupConstants{

	/**
	 * Shared ServerSetupUtil instance. In this class it is read only for hasICDLicense, and that
	 * value only goes into log lines after component activation.
	 */
	private ServerSetupUtil util = ServerSetupUtil.getServerSetupUtil();
	StringBuffer ServerSetupStatus = null;
	/**
	 * Holds the add-to-cluster status text, with entries ending in semicolons. The
	 * server.addcluster step sets it to an empty buffer and stores it in the clusterstatus session
	 * attribute. Later steps reload it from the session. handleError and checkIfNodeSpecific
	 * append to whatever buffer it holds at that moment.
	 */
	StringBuffer clusterStatus = null;
	
	/**
	 * Gives AppAdminBaseServlet the fully qualified class name of this servlet's resource bundle.
	 */
	public String getResourceBundleClassName() {
		return ("com.cisco.appadmin.text.resources.ServerSetupRB");
	}
	/**
	 * Only getPublisherDetails writes this field, and it only ever assigns true. It does so when
	 * either datastore reports that activation is required, and then copies the value into the
	 * DatastoreDetailsDataBean it returns.
	 */
	boolean activatePublisher=false;
   
	/**
	 * Reads the request type from getRequestType and branches on it. Each branch either returns an
	 * ExecuteResult that names the next JSP, writes the response itself (an AJAX body or a
	 * redirect), or does both. Branches that change cluster state set a MutexUsage label on the
	 * request and acquire the cluster mutex. Any exception is logged with its message and rethrown
	 * to the base servlet.
	 */
	public ExecuteResult execute(HttpServletRequest req, 
			HttpServletResponse res, LocaleBean localeBean)throws Exception {

		ExecuteResult result = new ExecuteResult();
		ClusterMutexBean clusterMutexBean = null;
		
		try
		{
			String requestType = getRequestType(req);
			int[] DataStoreTypes= {2, 3};

			// A null request type is handled like server and mainmenu.setup. The activation page
			// shows the local node's components, or cc_error.jsp?setup=true is shown when
			// getNodeComponents reports an error.
			if(requestType == null || requestType.equals("server") || requestType.equals("mainmenu.setup"))
			{
					result = getNodeComponents(req,localeBean);
					if (result.getErrorBean().hasErrorOccurred()) 
					{
						result.setNextPage("cc_error.jsp?setup=true");
					} 
					else
					{
						result.setNextPage("serversetup_component_activation.jsp");
					}
					
					return result;
				
		    }			
	    	else if (requestType != null && requestType.equals("controlcenter.activatecomponents")) 
			{
				req.setAttribute("MutexUsage", "Cluster Mutex acquired by Server Setup - Component Activation.");
				// Acquired before any component is enabled. The outer finally releases it even
				// when this branch returns early or throws.
				clusterMutexBean = attemptClusterMutex(req);
				
				String cmValue=getCMFromDatabase();
						
				String ccmUser = req.getParameter("ccmUser");
				String ccmEncryptedPassword = req.getParameter("ccmPassword");
				String ccmDecryptedPassword = "";
				boolean doWrite = false;
				String ccm_validated="";
				// If the password cannot be decrypted, it becomes an empty string instead of
				// failing the request. ccmUser is logged, but the password never is.
				try{
					ccmDecryptedPassword = AppAdminUtil.decrypt(ccmEncryptedPassword);
					log("ServerSetupServlet.execute() - ccmUser:" + ccmUser);
				}catch(Exception ie){
					log("ServerSetupServlet.execute() - Error decrypting the password.");
					ccmDecryptedPassword = "";
				}
				HttpSession session=req.getSession();
				// Fallback to the session credentials: they are used only when the form sent no
				// non-blank user and both appadmin.ccmuserid and appadmin.ccmpassword are present
				// in the session.
				if((ccmUser == null || ccmUser.trim().length()<=0) && 
						session.getAttribute("appadmin.ccmuserid")!=null && 
						session.getAttribute("appadmin.ccmpassword")!=null )
				{
					ccmUser = (String)session.getAttribute("appadmin.ccmuserid");
					ccmDecryptedPassword = (String)session.getAttribute("appadmin.ccmpassword");
				}	
				
				log("ServerSetupServlet.execute() - CC_SERVER_COMPONENT_ACTIVATION_REQ cmValue="+cmValue);
				
				// componentActivation reads nodeid and componentToActivate from the request
				// itself. It records a status per component in the componentStatus session map and
				// sets the jtapiresult attribute to DONE.
				result=componentActivation(req,localeBean);
				log("ServerSetup.comp activate is error = "+(result.getErrorBean()!=null));
				String setupValue=(String)session.getAttribute("CRSSetup");
				log(" The value of setup is "+setupValue);

				// For any CRSSetup value other than "1", "2" or "3", including null, the result is
				// returned for normal JSP rendering and no body is written.
				if (!"1".equalsIgnoreCase(setupValue) && !"2".equalsIgnoreCase(setupValue)
						&& !"3".equalsIgnoreCase(setupValue))
				{ 
					log("Add to Cluster option redirecting to result page as there is no publisher to activate");
					return result;
				}

				// during setup the asynchronous caller only needs the plain status text
				res.setContentType("text/xml");
				log("ServerSetupServlet.execute() - returning response to DOJO callback: ");
				// The body is either the error bean's message or the literal PASS. setAjaxFlag
				// marks the result as an AJAX response whose body has already been written.
				if (result.getErrorBean() != null && result.getErrorBean().hasErrorOccurred())
				{
					res.getWriter().write(result.getErrorBean().getErrorMessage());
				}
				else
				{
					res.getWriter().write("PASS");
				}
				result.setAjaxFlag(true);
				return result;
	}	
	else if(requestType != null && requestType.equals("compactivationfinish")) 
	{
		// Finishes component activation for the local node. It stores the node id in the session,
		// upserts the node's id and address into CRSProperties, enables SRTP when the cluster has
		// it configured, and then uses the license deployment type to choose between publisher
		// activation, a redirect, or the next setup step.
		req.setAttribute("MutexUsage", "Cluster Mutex acquired by Server Setup - Component Activation Finish.");
		clusterMutexBean = attemptClusterMutex(req);
		HttpSession session=req.getSession();
		String setupValue=(String)session.getAttribute("CRSSetup");
		log("ServerSetup.execute  CALLING  getPublisherDetails");

		// Each setup step below has its own try block. A failure in one step is logged and does
		// not stop the steps that follow.
		try
		{
			/* BEGIN: setting the local node id */
			Cluster clusterhandle = Cluster.getCluster();
			Node local_node = clusterhandle.getLocalNode();
			int nodeId = local_node.getId();
			session.setAttribute("nodeId", String.valueOf(nodeId));
			/* END: setting the local node id */
		}
		catch (Exception ex)
		{
			log("failed to set the node id during publisher activation check" + ex.getMessage());
		}

/* BEGIN: Update CRS Properties table */
		try{
			Node node = Cluster.getCluster().getLocalNode();
			int nodeId = node.getId();
			String ipAddress = node.getAddress().getHostAddress();
			log("Updating CRSProperties(" + nodeId + ", " + ipAddress);
			CRSPropertiesDAO crsProp = (CRSPropertiesDAO)Provider.getDAO("CRSPropertiesDAO");
			// Stores the local node id as a decimal string together with its host address. Any
			// exception from the DAO is only logged.
			crsProp.txUpsert(Integer.toString(nodeId), ipAddress);
		} catch (Exception ex) {
			log("Exception occured while updating node info in CRSProperties", ex);
		}
/* END: Update CRS Properties table */

//	Enable SRTP on the local node if it is configured for the cluster
		try {
			updateSRTPConfigurationForClusteNode(Cluster.getCluster().getLocalNode());
		}catch(Exception e) {
			log("Exception while enabling SRTP",e);
			// When SRTP cannot be enabled, a localized note is appended to the clusterstatus
			// session buffer, which is created empty if missing, and the buffer is written back.
			// Setup then continues.
			clusterStatus = (StringBuffer)session.getAttribute("clusterstatus");
			if(clusterStatus==null)
				clusterStatus = new StringBuffer("");
			String srtpErrorMessage =localeBean.getResourceBundle().getString("setup.srtp.enable.failed");  			
			clusterStatus.append(srtpErrorMessage );
			session.setAttribute("clusterstatus", clusterStatus); 
		}

		// Stays 0 if the license cannot be read. In that case neither deployment branch runs and
		// execute returns the getPublisherDetails result, whose next page is set only when a
		// datastore lookup failed.
		int typeOfLicense=0;
		try {
			 License license = Cluster.getCluster().getLicense();
			 typeOfLicense = license.getDeploymentType();
			 log("ServerSetupServlet.execute() - typeOfLicense:"+typeOfLicense);
		    } catch (Exception e) {
				log("Exception getting the license type");
			}

		// getPublisherDetails checks the type 2 and type 3 datastores. Its
		// DatastoreDetailsDataBean holds one ActivatePublisherDataBean for each, plus the overall
		// publisher-activate flag.
		result=getPublisherDetails(localeBean);	       
		log("ServerSetup.execute  CALLING  getPublisherDetails VALUE OF activatePublisher" + (((DatastoreDetailsDataBean) result.getDataBean()).getPublisherActivate()));
       
		// Deployment type 1. Any CRSSetup other than "3" (the log calls this first-node setup)
		// always goes to activate_publisher.jsp. For "3", the page is shown only while either
		// datastore still needs activation; otherwise checkIfNodeSpecific picks the next step.
		if(typeOfLicense == 1)
		{
			if (setupValue == null || !"3".equalsIgnoreCase(setupValue))
			{
		         	log("ServerSetup.execute - First node setup redirecting to pub activation page");
			       	result.setNextPage("activate_publisher.jsp");
			       	return result;
			}
			else
			{
				ActivatePublisherDataBean HDS_dataBean = ((DatastoreDetailsDataBean)result.getDataBean()).getHDSDataBean();
				ActivatePublisherDataBean RDS_dataBean = ((DatastoreDetailsDataBean)result.getDataBean()).getRDSDataBean();
				if (!HDS_dataBean.getActivationRequired() && !RDS_dataBean.getActivationRequired())
				{


					log("ServerSetup.execute CHECKING THE VALUES OF DATABEAN HDS_dataBean    " + HDS_dataBean);
					log("Add to Cluster option redirecting to result page as there is no publisher to activate");					
					checkIfNodeSpecific(req,res,result);					
				}
				else
				{
					log("ServerSetup.execute - Add to cluster setup redirecting to pub activation page, as pub is not activated yet");
				     	result.setNextPage("activate_publisher.jsp");
				}
			}
		}
		else if(typeOfLicense == 2)
		{
			log("ServerSetupServlet.execute() - Activating publisher for CME deployment type START");
		boolean pub_check=false;
		log("ServerSetupServlet.execute()  CALLING  getPublisherDetails");
		// getPublisherDetails is called a second time here. This branch therefore works on a fresh
		// read of both datastores and replaces the result fetched just above.
		result=getPublisherDetails(localeBean);	       
		log("ServerSetupServlet.execute() - CALLING  getPublisherDetails VALUE OF activatePublisher" + (((DatastoreDetailsDataBean) result.getDataBean()).getPublisherActivate()));
       
		ActivatePublisherDataBean HDS_dataBean = ((DatastoreDetailsDataBean)result.getDataBean()).getHDSDataBean();
		ActivatePublisherDataBean RDS_dataBean = ((DatastoreDetailsDataBean)result.getDataBean()).getRDSDataBean();     
		if (!HDS_dataBean.getActivationRequired() && !RDS_dataBean.getActivationRequired())
            {
                        log("ServerSetupServlet.execute() - CHECKING THE VALUES OF DATABEAN HDS_dataBean    " + HDS_dataBean);
			log("ServerSetupServlet.execute() - No publisher to activate");
			
			// The status text starts with a semicolon, the same separator used between entries in
			// the clusterstatus buffer.
			StringBuffer serverstatus = new StringBuffer(";");
                        serverstatus.append(" All publishers are already activated;");
                        session.setAttribute("serversetup", serverstatus);
                        log("ServerSetupServlet.execute() - Redirecting to System Params Page");
                        res.sendRedirect("/appadmin/SystemParams?request_type=sysparams.setup.configure");
		}
		else
		{
			log("ServerSetupServlet.execute() - Publisher needs to be activated");				
			
			if(((DatastoreDetailsDataBean) result.getDataBean()).getPublisherActivate())
			{
				try {
					req.setAttribute("MutexUsage", "Cluster Mutex acquired by Server Setup - Single Node Publisher Activation.");
					log("ServerSetupServlet.execute() - BEFORE CALLING PUBLISHER ACTIVATION METHOD: activateAllPublisher()");
					
					// activateAllPublisher promotes the local node for each datastore whose bean
					// has no publisher name. It returns false when a setPrimary or lookup failed,
					// and that sets the failed session attribute before the redirect.
					boolean pubActivationVal=activateAllPublisher(localeBean,req, HDS_dataBean,RDS_dataBean);
					if(pubActivationVal == false)
					{
						log("ServerSetupServlet.execute() - Failed to activate the publisher setting to result page");
						if(session !=null) {
							session.setAttribute("failed", "failed");
							log("ServerSetupServlet.execute() - Publisher activation Failed status stored in session");
							log("ServerSetupServlet.execute() - Redirecting to Systems Params page");
							res.sendRedirect("/appadmin/SystemParams?request_type=sysparams.setup.configure");
						}
					} else {
						log("ServerSetupServlet.execute() - Sinlge Node AFTER PUBLISHERACTIVATION METHOD FINDING MORE COMPOENENTS FOR PUBLISHER ACTIVATION");
			        	log("ServerSetupServlet.execute() - Sinlge Node  BEFORE CALLING WAIT PAGE ");
						res.sendRedirect("/appadmin/SystemParams?request_type=sysparams.setup.configure");
					}
				} catch (SQLException ex) {
					log("ServerSetupServlet.execute() - SQLException occured during Publisher Activation: "+ex.getMessage(), ex);
					if(session !=null) {
						session.setAttribute("failed", "failed");
						log("ServerSetupServlet.execute() - Publisher activation Failed status stored in session");
						log("ServerSetupServlet.execute() - Redirecting to Systems Params page");
					}
					res.sendRedirect("/appadmin/SystemParams?request_type=sysparams.setup.configure");
				}
			}
		}
		}

			log("BEFORE CALLING Publisher activation PAGE ");
			return result;
	}

	else if(requestType != null && requestType.equals("serversetup.activate")) 
	{
			// Publisher activation chosen on activate_publisher.jsp. The hds and rds request
			// parameters give the node id for each datastore, or NONE, and activatePublisher
			// processes them.
			try{
				req.setAttribute("MutexUsage", "Cluster Mutex acquired by Server Setup - Publisher Activation.");
				clusterMutexBean = attemptClusterMutex(req);
				log("ServerSetup.execute BEFORE CALLING PUBLISHER ACTIVATION METHOD");
				req.setAttribute("nodeId", req.getParameter("nodeid"));
				result=activatePublisher(localeBean,req);
				log("ServerSetup.execute AFTER PUBLISHERACTIVATION METHOD FINDING MORE COMPOENENTS FOR PUBLISHER ACTIVATION");
				HttpSession session=req.getSession();
				String setupType=(String)session.getAttribute("CRSSetup");
				
				// When CRSSetup is not "3" (null included), the flow continues to the CCMConfig
				// configure page. For "3", a new result is handed to checkIfNodeSpecific, which
				// either redirects or sets setup_results.jsp.
				if (setupType == null || ( !"3".equalsIgnoreCase(setupType)) )
				{
	        		log("ServerSetupServlet.execute() - redirecting to CCMConfig ");
					res.sendRedirect("/appadmin/CCMConfig?request_type=configure&setup=cluster");
					log("ServerSetupServlet.execute() - redirecting to CCMConfig complete ");
				} 
				else 
				{
					result = new ExecuteResult();
					log("ServerSetupServlet.execute() - Sending to CheckIfNodeSpecific to check deployment type and go to the right step");
					checkIfNodeSpecific(req,res,result);
					return result;
				}
		} catch (SQLException ex) {
			log("ServerSetupServlet.execute() - SQLException occured during Publisher Activation: "+ex.getMessage(), ex);
			ErrorBean error=new ErrorBean();
			error.setErrorMessage(localeBean.getResourceBundle().getString("sql.error.general"));
			error.setErrorOccurred(true);
			result.setErrorBean(error);
			result.setNextPage("cc_error.jsp?setup=true");
		}
			return result;
	}
	else if(requestType != null && requestType.equals("serversetup.cancel")) 
	{
		    log("ServerSetup.execute  CANCEL BEFORE CALLING WAIT PAGE ");
			// Cancel shows the results page with a new ActivatePublisherDataBean built with type
			// 1, so none of the publisher state read earlier is shown.
			ActivatePublisherDataBean emptydatabean = new ActivatePublisherDataBean(1);
			result.setDataBean(emptydatabean);
			result.setNextPage("serversetup_results.jsp");
			return result;
	}
			 else if (requestType != null && requestType.equals("run.update.tool")) {
				result.setNextPage("PopRunUpdateTool.jsp");
				return result;
			 }
			 else if(requestType != null && requestType.equals("run.update.tool.cacnel"))
			 {
				 // Disables the datastore components listed in activeParam. On success it reloads
				 // the component list for the activation page; if any component failed, the
				 // results page shows the error bean.
				 result=deactivateDatastore(req,localeBean);
					if (result.getErrorBean() != null && result.getErrorBean().hasErrorOccurred()) 
					{
						result.setNextPage("serversetup_results.jsp");
						return result;
					}
					
					result.setNextPage("serversetup_component_activation.jsp");
					return result;					
			}
	else if(requestType != null && requestType.equals("server.addcluster") )
	{
		// Shows the add-to-cluster form with the platform's primary node filled in as the host. If
		// that lookup fails, the host is left unset and the form still opens. clusterStatus is
		// reset to a new empty buffer and stored in the session, so the update step that follows
		// starts a fresh record.
		HttpSession session=req.getSession();
		try
		{
			log("Displaying ADDTOCLUSTER page");
			result = new ExecuteResult();
			AddClusterDataBean clusterbean = new AddClusterDataBean();
			clusterStatus = new StringBuffer("");
			try{
				// The primary node name comes from the platform ClusterManager, not from the
				// application's own Cluster object used everywhere else.
				clusterbean.setcrsHost(ClusterManager.getInstance().getPrimaryNode());
				log("got the primary node "+clusterbean.getcrsHost());
			}catch(Exception ex)
			{
				log("exception while trying to fetch the primary hostname - "+ex.getMessage());
			}
			log("Created the sCLUSTERSTATUS ");
                        session.setAttribute("clusterstatus", clusterStatus);
			result.setDataBean(clusterbean);
			result.setNextPage("ccm_cluster_configuration.jsp");
			return result;
		}
		catch (Exception exp)
		{
			log("Problem displaying the Add to Cluster Page");
			result = new ExecuteResult();
                        clusterStatus.append("Problem displaying Add to Cluster Page;");
			session.setAttribute("failed", "failed");
                        session.setAttribute("clusterstatus", clusterStatus);
			result.setNextPage("setup_results.jsp");                        
			return result;
		}

	}
	else if(requestType != null && requestType.equals("server.addcluster.update"))
	{
		// Submits the add-to-cluster form. It first resets the system account password through
		// PWD_CMD, then joins the cluster at ipadd and portValue with the supplied credentials,
		// waits, and pushes the system config through configureFinesseSystemConfig. A join failure
		// brings the form back, up to three retries.
		try
		{
			HttpSession session=req.getSession();
			// Reuses the buffer stored by the server.addcluster step when one exists, so messages
			// from the display step and the update step collect in one record.
			clusterStatus =(StringBuffer) session.getAttribute("clusterstatus");
			if (clusterStatus == null)
			{
				clusterStatus = new StringBuffer("");
				log("creating new cluster error buffer");
			}

/* BEGIN: change the system password using script */

			try
			{
				RunCommandutil cmdUtil = new RunCommandutil();
				String tmpCmd = PWD_CMD;
				int status = -1;
				log("tmpCmd is "+tmpCmd);
				// Any status other than 0 counts as failure. The branch stops before touching the
				// cluster, marks the session failed and shows the results page.
				status = cmdUtil.execute(tmpCmd, null);
				if(status != 0)
				{
					result = new ExecuteResult();
                                	clusterStatus.append("Failed to reset system account password");
					session.setAttribute("failed", "failed");
                                        session.setAttribute("clusterstatus", clusterStatus);
                                	result.setNextPage("setup_results.jsp");
                                	return result;
				}
			}
			catch (Exception exp)
                        {
				log("Failed to reset system account password.");
                                result = new ExecuteResult();
                                clusterStatus.append("Failed to reset system account password.");
				session.setAttribute("failed", "failed");
                                session.setAttribute("clusterstatus", clusterStatus);
                                result.setNextPage("setup_results.jsp");
                                return result;
                        }
/* END: change the system password using script */

			log("Updating the cluster data");
			result = new ExecuteResult();
			String ipadd = req.getParameter("ipadd");
			String portStr = req.getParameter("portValue");
			String userId=req.getParameter("userName");
			String password = req.getParameter("password");
			String deploymentType = req.getParameter("dType");
			AddClusterDataBean clusterbean = new AddClusterDataBean();
			clusterbean.setcrsHost(ipadd);
			clusterbean.setPort(portStr);
			clusterbean.setCRSUserName(userId);
			clusterbean.setCRSPassword(password);
			clusterbean.setDeploymentType(deploymentType);
			// The host is resolved and the port parsed before any join attempt. An unknown host or
			// a non-numeric port goes to the outer catch, which reports a generic update problem
			// and does not count as a retry.
			InetAddress addraddr = InetAddress.getByName(ipadd);
			int port = Integer.parseInt(portStr);
			Object authenticatedUser = session.getAttribute("appadmin.authenticatedUser");
			User user =(User)authenticatedUser;
			// retryCount travels on the form URL that the retry path builds. A missing or
			// malformed value counts as 0.
			String retryCount = req.getParameter("retryCount");
			int intRetryCount=0;
			boolean failed = false;
			String errorMsg="";
			try{
				if(retryCount!=null)
					intRetryCount = Integer.parseInt(retryCount);
			}
			catch(Exception numExp)
			{
				log("Add to Cluster Number format exception" + numExp.getMessage());
				intRetryCount=0;
			}
			try
			{
				// getNumberOfNodes counts node configurations. More than one means this node
				// already belongs to a cluster, so the join is skipped. Only
				// configureFinesseSystemConfig runs, and the session is marked failed with a note
				// that the node was already added.
				int nunberofNodes = getNumberOfNodes();
				if(nunberofNodes > 1)
				{
					try{
						configureFinesseSystemConfig();
					}catch(Exception e)
					{
						log("Exception while updating Finesse SystemConfig ", e);
						handleError(result,session, req);
						return result;
					}

					session=req.getSession();
					log("The number of nodes is greater than 1 . AddtoCluster is not valid");
					session.setAttribute("failed", "failed");
					clusterStatus.append("This node has already been added to the cluster;");
                                        session.setAttribute("clusterstatus", clusterStatus);
				}
				else
				{
		                	// The node controller is requested for the session's authenticated
		                	// user. addToCluster does the join; if it throws a ClusterException,
		                	// that exception is turned into a message below.
		                	Node.Controller controller = (Node.Controller)Cluster.getCluster().getLocalNode().getController(user);
		                	controller.addToCluster(addraddr, port, userId, password, deploymentType);
					// wait 20 seconds after joining the cluster before updating Finesse
					try	{
					// If the sleep is interrupted, the exception is ignored and the system config
					// update runs early.
					Thread.sleep(20000);
					} catch(InterruptedException e)
					{
					}
					try{
						// If the system config update fails after a successful join, the flow
						// still stops here. handleError names the primary node's services that
						// must be in service before a retry.
						configureFinesseSystemConfig();
					}catch(Exception e)
					{
						log("Exception while updating Finesse SystemConfig ", e);
						handleError(result,session, req);
						return result;
					}
				}							
			}
			catch(ClusterException ce)
			{
				failed = true;
				log("Cluster Exception during addToCluster" + ce.getMessage());
				// For a ClusterException, a message mentioning a refused connection, a timeout or
				// UserNotFound is replaced by the matching localized text. Any other message is
				// kept as is, and an empty or null message gets a generic hint to check the logs.
				if(ce.getMessage() == null || ce.getMessage().length() ==0)
					errorMsg = "Add to Cluster is failed because of ClusterException. Please check the logs";
				else
				{
					errorMsg = "Add to Cluster is failed because of ClusterException " + ce.getMessage();
					if(errorMsg.indexOf("Connection refused")!=-1)
						errorMsg = localeBean.getResourceBundle().getString("setup.error.connectionrefused");
					else if(errorMsg.indexOf("Connection timed out")!=-1)
						errorMsg = localeBean.getResourceBundle().getString("setup.error.timeout");
					else if(errorMsg.indexOf("UserNotFound")!=-1)
						errorMsg = localeBean.getResourceBundle().getString("setup.error.usernotfound");
				}
			}
			catch(Exception e)
			{
				failed = true;
				log("Generic Exception during addToCluster" + e.getMessage());
				if(e.getMessage() == null || e.getMessage().length() ==0)
					errorMsg = "Add to Cluster is failed because of Exception. Please check the logs";
				else
				{
					errorMsg = "Add to Cluster is failed because of Exception " + e.getMessage();
				}
			}

			// After a failure with retryCount 3 or more, the results page shows the error. Below
			// 3, the form is shown again with the error and an incremented count. For example, a
			// failure at retryCount 1 reopens ccm_cluster_configuration.jsp?retryCount=2.
			if(failed)
			{
				if(intRetryCount >= 3)
				{
					log("Retry count exceeded 3 counts");
					session.setAttribute("failed", "failed");
					clusterStatus.append(errorMsg + ";");
            				req.setAttribute("clusterstatus",clusterStatus);
					result.setNextPage("setup_results.jsp");
					return result;
				}
				else
				{
					intRetryCount=intRetryCount + 1;
					clusterbean.setFailed();
					clusterbean.setErrorMsg(errorMsg);
					result.setDataBean(clusterbean);
					result.setNextPage("ccm_cluster_configuration.jsp?retryCount=" + intRetryCount);
					return result;
				}
			}

			log("ServerSetupServlet.execute() - Add To Cluster succeeded. Checking to see if the other node is recovering.");
			// After a successful join the flow restarts at request_type=server with setup=cluster,
			// which lists the components of the local node for activation.
			res.sendRedirect("/appadmin/ServerSetup?request_type=server&setup=cluster");
			return result;
		}
		catch (Exception exp)
                {
                        // Any other failure in this branch, including a bad host or port, ends on
                        // the results page with a generic status line and the failed flag set.
                        log("Problem displaying the Update to Cluster Page");
                        result = new ExecuteResult();
                        clusterStatus.append("Problem Updating Add to Cluster Page;");
			HttpSession session=req.getSession();
			session.setAttribute("failed", "failed");
                        session.setAttribute("clusterstatus", clusterStatus);
                        result.setNextPage("setup_results.jsp");
                        return result;
                }
	}
	else if(requestType != null && requestType.equals("ccm.previous"))
	{
		// Back navigation from the CCM page. CRSSetup "1" goes to wait_page_setup.jsp and any
		// other non-null value goes to activate_publisher.jsp. A missing value returns the initial
		// result, which names no next page.
		log("CCM_PREVIOUSPAGE start ");
		HttpSession session= req.getSession();
		String SetupValue = (String)session.getAttribute("CRSSetup");
		log("CCM_PREVIOUSPAGE SetupValue "+ SetupValue);
		if (SetupValue == null)
			return result;
		if ("1".equalsIgnoreCase(SetupValue))
		{
			result=new ExecuteResult();
			log("CCM_PREVIOUSPAGE SetupValue "+SetupValue+"sending to "+"wait_page_setup.jsp");			
			result.setNextPage("wait_page_setup.jsp");
			return result;
		}
		else
		{
			log("CCM_PREVIOUSPAGE SetupValue "+SetupValue+"Getting the publisher details");
			log("ServerSetup.execute   ACTIVATION REQUIRED FOR DATASTORE  activate_publisher.jsp");
			result.setNextPage("activate_publisher.jsp");
			return result;
		}
	}
	else if(requestType != null && requestType.equals("show_results"))
	{
		// AppAdminUtil.setServerSetup is called before the results page is named. The log line
		// after it records the setup status as DONE.
		result=new ExecuteResult();
		log(" Show Results Start ");

		AppAdminUtil.setServerSetup();
		log("after set status to DONE");		
		result.setNextPage("setup_results.jsp");
		return result;
	}
			else
			{
				// Any request type not matched above goes back to the main admin page.
				result.setNextPage("/appadmin/main");
				return result;
			}					
	}
	catch (Exception ex)
	{
		log("ServerSetup.execute() - ERROR - " + ex.getMessage(), ex);
		throw ex;
	}
	finally
	{
		// Runs for every branch. In branches that never tried to acquire the mutex,
		// clusterMutexBean is still null when it is passed here.
		releaseClusterMutex(clusterMutexBean);
	}
	}

    /**
     * Does nothing unless the cluster-specific config reports SRTP as configured. If it is, the
     * method waits for the node's JTAPI subsystem, enables security on the JTAPI provider, creates
     * the shadow RmCm application user and enables RmCm security, in that order. Any exception
     * stops the remaining steps and goes to the caller, which logs it and adds a note to
     * clusterstatus.
     */
    private void updateSRTPConfigurationForClusteNode(Node node) throws Exception {
        log("ServerSetupServlet.updateSRTPConfigurationForClusteNode() - node id " + node.getId());
        
        ClusterSpecificConfig clusterConfig = ClusterSpecificConfig.getClusterSpecificConfig();
        boolean secureJTAPIstatus = clusterConfig.isSRTPConfigured();
        log("ServerSetupServlet.updateSRTPConfigurationForClusteNode() - secureJTAPIstatus: "+secureJTAPIstatus);
        if(secureJTAPIstatus)
        {
            log("ServerSetupServlet.updateSRTPConfigurationForClusteNode() - enable SRTP start");
            // wait until the JTAPI subsystem is in service
            SystemParameterJTAPIService.waitTillRemoteSubsystemJTAPIInService(node);
            SystemParameterJTAPIService.enableSecurity(node);
            log("ServerSetupServlet.updateSRTPConfigurationForClusteNode() - SRTP enabled for JTAPI provider");
            // create shadow application user
            SystemParameterRmCmService.createShadowRmCmApplicationUser();

            SystemParameterRmCmService.enableSecurity(node);
            log("ServerSetupServlet.updateSRTPConfigurationForClusteNode() - SRTP enabled for RmCm provider");
            log("ServerSetupServlet.updateSRTPConfigurationForClusteNode() - enable SRTP completed");
        }
    }

	/**
	 * Builds the system config XML with the other node as host, this node as backup, the RmCm TCP
	 * port from SubsystemRmCm.properties, and the fixed peripheral id "1", then sends it through
	 * FinesseRestClient. Every exception goes to the caller; in execute, each call is followed by
	 * handleError when it throws.
	 */
	public void configureFinesseSystemConfig() throws Exception
	{
			log("configureFinesseSystemConfig Calling Finesse REST API SystemConfig to update server details");
			String host=CommonRestUtil.getOtherNodeHostName();
			String backupHost=CommonRestUtil.getCurrentNodeHostName();
			Properties prop = Config.getProperties("SubsystemRmCm.properties");
                    	// A missing tcpPort property gives null, and that null is passed unchanged
                    	// to getFinesseSysConfigXml.
                    	final String ctisvrPort = prop.getProperty("com.cisco.wf.subsystems.rmcm.tcpPort");
			String peripheralId="1";
			log("configureFinesseSystemConfig host: "+host+" ctisvrPort: "+ctisvrPort+" backupHost: "+backupHost+" peripheralId: "+peripheralId);
			
			FinesseRestClient client = new FinesseRestClient();
			client.updateFinesseSystemConfig(ServerConfigUtil.getFinesseSysConfigXml(host,ctisvrPort, backupHost,peripheralId));
			log("configureFinesseSystemConfig Finesse REST API SystemConfig to update server details completed");
	}

	/**
	 * Returns true when usable CM credentials exist. It accepts, in order: form credentials that
	 * validateCCMUser accepts with code 0 (these are also saved to the session); session
	 * credentials accepted by validateSessionCCMUser when the form sent no user; or credentials
	 * stored in the database that pass validateCCMUser.
	 */
	public boolean validateCCMCredentials(HttpServletRequest req){
		boolean doWrite = false;
		CCMApplicationUserSOAPAdmin.getHandle();

		String ccmUser = req.getParameter("ccmUser");
		String ccmEncryptedPassword = req.getParameter("ccmPassword");
		String ccmDecryptedPassword = "";
		try{
			ccmDecryptedPassword = AppAdminUtil.decrypt(ccmEncryptedPassword);
		}catch(IOException ie){
			log("ServerSetupServlet.validateCCMCredentials() - Error decrypting the password.");
			// An undecryptable password becomes an empty string, which is then passed to
			// validateCCMUser like any other value.
			ccmDecryptedPassword = "";
		}

		if (ccmUser != null && ccmUser.length() > 0)
		{
			int returnCode = AppAdminUtil.validateCCMUser(ccmUser,ccmDecryptedPassword);
			log("ServerSetupServlet.validateCCMCredentials() - AppAdminUtil.validateCCMUser() returnCode:" + returnCode);

			if (returnCode == 0) 
			{
				addUserInfoToSession(req,ccmUser, ccmDecryptedPassword);
				doWrite = true;
			} 
		} 
		else 
		{
			if(validateSessionCCMUser(req)!=0)
			{
				// Database credentials are tried only when the session check returns nonzero. A
				// null map from the database leaves the result false.
				HashMap ccmCredentials = JTAPIUtil.getCCMCredentialsFromDatabase();
				if(ccmCredentials != null)
				{
					ccmUser = (String)ccmCredentials.get("ccmUserId");
					ccmDecryptedPassword = (String)ccmCredentials.get("ccmPassword");
					if(AppAdminUtil.validateCCMUser(ccmUser, ccmDecryptedPassword)==0){
						log("ServerSetupServlet.validateCCMCredentials() - DbCCMCredentials valid");
						doWrite = true;
					}else{
						log("ServerSetupServlet.validateCCMCredentials() - DbCCMCredentials not valid");
					}
				}
			}
			else
				doWrite = true;
		}

		log("ServerSetupServlet.validateCCMCredentials() - doWrite=" + doWrite);
		return doWrite;
	}

	/**
	 * Puts every cluster node, sorted by id, and the local node's top-level components into a
	 * ControlCenterDataBean for the activation page. Display names are joined with a trailing @
	 * after each one into the componentsInOrder request attribute; for example, components A and B
	 * give "A@B@". On any exception, the error bean gets the localized cluster-nodes text plus the
	 * exception formatted as HTML. The error bean is attached whether or not an error occurred.
	 */
	private ExecuteResult getNodeComponents(HttpServletRequest req, 
			LocaleBean localeBean){
		ExecuteResult result = new ExecuteResult();
		ControlCenterDataBean controlCenterDataBean = new ControlCenterDataBean();
		ArrayList components = new ArrayList();
		ArrayList clusterNode=new ArrayList();
		Node node = null;
		String componentsInOrder = "";
		String serverSetupErrorMessage = null;
		ServerSetupErrorBean serverSetupErrorBean = new ServerSetupErrorBean();

		try 
		{
			Cluster clusterhandle=Cluster.getCluster();
			Iterator nodeIterator=clusterhandle.getNodes();
			while(nodeIterator.hasNext())
			{
				Node nodetemp=(Node)nodeIterator.next();
				clusterNode.add(nodetemp);
			}

			clusterNode = sortNodeID(clusterNode);
			node = clusterhandle.getLocalNode();
			int nodeId = node.getId();
			node = clusterhandle.getNode(nodeId);

			Iterator compIterator = node.getComponents();

			while (compIterator.hasNext()) 
			{
				Component tmpComp = (Component) compIterator.next();
				components.add(tmpComp);
				componentsInOrder += tmpComp.getDisplayName() + "@";
				log("ServerSetupServlet.getNodeComponents() - " + tmpComp.getType());
					
				tmpComp.getChildren();
			}

			log("ServerSetupServlet.componentsInOrder - " + componentsInOrder);
			req.setAttribute("componentsInOrder", componentsInOrder);
			controlCenterDataBean.setNode(node);
			controlCenterDataBean.setClusterNodes(clusterNode);
			controlCenterDataBean.setComponents(components);
			controlCenterDataBean.setCMFromDatabase(getCMFromDatabase());
			// Stored as 0 when validateCCMCredentials returns true and as -1 otherwise.
			controlCenterDataBean.setValidateSessionCCMUser(validateCCMCredentials(req) ? 0 : -1);
			result.setDataBean(controlCenterDataBean);

		} catch (Exception e) {
			log("ServerSetupServlet.getNodeComponents() -- Error in getting components -- " + e.getMessage(), e);

			serverSetupErrorMessage = localeBean.getResourceBundle().getString("control.error.clusternodes");
			serverSetupErrorMessage += "<BR>" + ThrowableFormat.getHtmlString(e);
			serverSetupErrorBean.setErrorOccurred(true);
			serverSetupErrorBean.setErrorMessage(serverSetupErrorMessage);
		}

		result.setErrorBean(serverSetupErrorBean);
		return result;
	}


	/**
	 * Activates components on the node named by the nodeid parameter; componentToActivate lists
	 * the component types. For each name, it looks the component up directly or searches its
	 * children, runs the engine-specific setup, and enables the component if it is disabled. It
	 * records a status string per component, keyed by display name. The map is read from and saved
	 * back to the componentStatus session attribute, so statuses build up across calls, and
	 * jtapiresult is set to DONE at the end.
	 */
	private ExecuteResult componentActivation(HttpServletRequest req, 
			LocaleBean localeBean) 
	{
		LinkedHashMap activateComponentStatus = null;
		HttpSession session = req.getSession();
		activateComponentStatus = (LinkedHashMap) session.getAttribute("componentStatus");

		if (activateComponentStatus == null) 
		{
			activateComponentStatus = new LinkedHashMap();
		}

		ExecuteResult result = new ExecuteResult();

    	Object authenticatedUser = session.getAttribute("appadmin.authenticatedUser");
    	User user = (User)authenticatedUser;

        boolean compEng = false;
		Component.Controller controller = null;
		String nodeString = req.getParameter("nodeid");
		// A missing or non-numeric nodeid throws NumberFormatException here, before the try block.
		// It therefore reaches execute's outer handler instead of becoming an error bean.
		int nodeid = Integer.parseInt(nodeString);

		String serverSetupErrorMessage = null;  
		
		ServerSetupErrorBean serverSetupErrorBean = new ServerSetupErrorBean();

		try {

			Cluster clusterhandle = Cluster.getCluster();
			Node node = clusterhandle.getNode(nodeid);

			String activeString = req.getParameter("componentToActivate");

			log("ServerSetupServlet.componentActivation() - Activating the components on node:" + nodeString);
			log("ServerSetupServlet.componentActivation() - Active Component String :: " + activeString);

			// If the license cannot be read, this falls back to deployment type 1, which enables
			// the JTAPI client install below.
			int typeOfLicense=0;
			try {
				 License license = Cluster.getCluster().getLicense();
				 typeOfLicense = license.getDeploymentType();
			    } catch (Exception e) {
			    	
					log("ServerSetupServlet.componentActivation() - Exception getting the license type");
					typeOfLicense= 1;
				}

			if (activeString != null && !activeString.equals("")) 
			{
				// StringTokenizer treats "^&^" as a set of single delimiter characters, so every ^
				// or & splits the text and empty tokens are dropped. For example, "A^&^B" gives
				// the tokens A and B.
				StringTokenizer activeTokenizer = new StringTokenizer(activeString, "^&^");

				int i = 0;
				while (activeTokenizer.hasMoreElements())
				{
					String compStr = "";
					String compStrDisp = "";
					try
					{
						compStr = activeTokenizer.nextToken();
						// The display name is taken from the token before trimming, while lookups
						// use the trimmed type. The status map is keyed by the display name.
						compStrDisp = CRSComponent.getComponentDisplayName(compStr);
						compStr = compStr.trim();

						log("ServerSetupServlet.componentActivation() - Active Component Name :: "+compStr);
	
						// A direct lookup by type on the node comes first. getChildComponent then
						// searches nested components in depth-first order.
						Component acComponent = node.getComponent(compStr);

						if(acComponent == null)
						{
							log("ServerSetupServlet.componentActivation() - component not found, getting the child component.");
							acComponent = getChildComponent(node, compStr);
						}
						else
						{
							log("ServerSetupServlet.componentActivation() - component found.");
						}

						// The status starts as "Activated" and collects any error text from the
						// engine steps. If enabling the engine fails it can be rewritten to
						// "Deactivated".
						String compStatus = "Activated";

						if(acComponent != null)
						{
							ServerSetupErrorBean errbean = null;
/* JTAPI Default CTI and CMT ports creation */
							if(compStr.trim().equals("CRS Engine") && nodeid >= 1) 
							{
								// Engine setup runs only for node ids of 1 and up. Deployment type
								// 2 gets a default SIP call control group, only node 1 gets the
								// default CMT dialog group, setups that are not node specific
								// create this node's CTI user and ports, and type 1 installs the
								// JTAPI client when its version differs.
								if(typeOfLicense == 2)
								{
									log("ServerSetupServlet.componentActivation() - createDefaultSIPCallControlGroup");
									boolean sipCallControlFlag = createDefaultSIPCallControlGroup();
									if(!sipCallControlFlag)
									{
										serverSetupErrorMessage = localeBean.getResourceBundle().getString("control.error.activatingengine.sipcallcontrolgroup");
										activateComponentStatus.put(compStr, serverSetupErrorMessage);             		
										log("ServerSetupServlet.componentActivation() - Failed to createDefaultSIPCallControlGroup");
									}
								}
								
								String errormsg=null;
								
								// Creating the CMT call control group only for node 1
								if(nodeid==1){
									log("ServerSetupServlet.componentActivation() - node=1, going to create CMT Dialog Groups");
									errormsg=processCMTDialogSetup(req,localeBean);
									
									if(errormsg!=null){
										log("Writing the error message on failure of CMT Dialog Groups");
										compStatus=compStatus+" "+errormsg;
									}
								}else{
									log("ServerSetupServlet.componentActivation() - node="+nodeString+", no need to create CMT Dialog Groups");
								}
								
								// processServerSetup runs only when the deployment is not node
								// specific. Its result replaces result, and an AXL CTI port group
								// error from it is appended to this component's status after a
								// period.
								if (!AppAdminUtil.isNodeSpecific())
						                {								
									result = processServerSetup(req,localeBean); 
								
									if(result.getErrorBean() != null) 
									{
										serverSetupErrorBean = (ServerSetupErrorBean)result.getErrorBean();

										if(serverSetupErrorBean.hasAxlAddCTIPGConfigErrorOccurred())
										{
											errormsg=serverSetupErrorBean.getAxlAddCTIPGErrorMessage();
											
											if(errormsg!=null){
												log("Writing the error message on failure of AXL CTI PG Add failure");
												compStatus=compStatus +". " +errormsg;
											}
										} 
									}
								}

								// JTAPI Client installation code
								String jtapiClientErrorMsg = "";
								log("ServerSetupServlet.componentActivation() - Install JTAPI Client if necessary.");
								try
								{
									log("ServerSetupServlet.componentActivation() - Getting the type of license");
								    if(typeOfLicense == 1)
								    {
										// installJTAPIClient returns false when the install fails
										// and throws on lookup or config errors. Both cases add
										// the same bold HTML hint to the status, and neither stops
										// the component from being enabled below.
										boolean installJTAPIClientFlag = installJTAPIClient(req,node);
										log("ServerSetupServlet.componentActivation() - installJTAPIClientFlag is: " + installJTAPIClientFlag );
										if(!installJTAPIClientFlag)
										{
											jtapiClientErrorMsg = "<BR><b>" + "The Cisco JTAPI Client installation failed. Please go to Cisco JTAPI Resync in the Unified CM Telephony Subsystem to install the Cisco JTAPI Client." + "</b>";
											log("ServerSetupServlet.componentActivation() - Failed to install the JTAPI Client");
										}
								    }
							    }
							    catch(UnknownHostException uhe)
								{
									AppAdminUtil.log("ServerSetupServlet.componentActivation() - Unknown Host Error Occured ");
									jtapiClientErrorMsg = "<BR><b>" + "The Cisco JTAPI Client installation failed. Please go to Cisco JTAPI Resync in the Unified CM Telephony Subsystem to install the Cisco JTAPI Client." + "</b>";
								}
								catch(ClassNotFoundException ce)
								{
									AppAdminUtil.log("ServerSetupServlet.componentActivation() - JTAPIProviderConfig class not found ");
									jtapiClientErrorMsg = "<BR><b>" + "The Cisco JTAPI Client installation failed. Please go to Cisco JTAPI Resync in the Unified CM Telephony Subsystem to install the Cisco JTAPI Client." + "</b>";
								}
								catch(IOException ioe)
								{
									AppAdminUtil.log("ServerSetupServlet.componentActivation() - IO Error occured during object import ");
									jtapiClientErrorMsg = "<BR><b>" + "The Cisco JTAPI Client installation failed. Please go to Cisco JTAPI Resync in the Unified CM Telephony Subsystem to install the Cisco JTAPI Client." + "</b>";
								}
								catch(ConfigException ce)
								{
									AppAdminUtil.log("ServerSetupServlet.componentActivation() - Config Error Occured ");
									jtapiClientErrorMsg = "<BR><b>" + "The Cisco JTAPI Client installation failed. Please go to Cisco JTAPI Resync in the Unified CM Telephony Subsystem to install the Cisco JTAPI Client." + "</b>";
								}
								catch(ClusterException ce)
								{
									AppAdminUtil.log("ServerSetupServlet.componentActivation() - Cluster Error Occured ");
									jtapiClientErrorMsg = "<BR><b>" + "The Cisco JTAPI Client installation failed. Please go to Cisco JTAPI Resync in the Unified CM Telephony Subsystem to install the Cisco JTAPI Client." + "</b>";
								}
								catch(JtapiClientInstallException je)
								{
									AppAdminUtil.log("ServerSetupServlet.componentActivation() - JTAPI Client Install Error Occured ");
									jtapiClientErrorMsg = "<BR><b>" + "The Cisco JTAPI Client installation failed. Please go to Cisco JTAPI Resync in the Unified CM Telephony Subsystem to install the Cisco JTAPI Client." + "</b>";
								}
								catch(Exception e)
								{
									AppAdminUtil.log("ServerSetupServlet.componentActivation() - An Exception has Occured ");
									jtapiClientErrorMsg = "<BR><b>" + "The Cisco JTAPI Client installation failed. Please go to Cisco JTAPI Resync in the Unified CM Telephony Subsystem to install the Cisco JTAPI Client." + "</b>";
								}

								compStatus += jtapiClientErrorMsg;

							    // End of JTAPI Client installation
							}

							log("ServerSetupServlet.componentActivation() - activating the component.");
							
							// The controller is requested for the session's authenticated user.
							// enable is called only when the component is not already enabled; an
							// enabled one is just logged.
							controller = (Component.Controller) acComponent.getController(user);							
							if (!acComponent.isEnabled()) 
							{
								String errMsg = "";
								try{
									controller.enable();
								
								}
								catch(Exception e)
								{
									// If enabling the engine fails on a node id above 1, a leading
									// "Activated" becomes "Deactivated", and a control-center hint
									// replaces an empty exception message. For any component, the
									// error text is appended after <BR> and the whole request is
									// marked as failed.
									errMsg = e.getMessage();
									if(compStr.trim().equals("CRS Engine") && nodeid > 1)
									{
										log("ServerSetupServlet.componentActivation() - The Unified CCX Engine failed to activate; the user can activate the engine in the control center.");
									if(compStatus.startsWith("Activated"))
											compStatus = compStatus.replaceFirst("Activated", "Deactivated");
								       if(errMsg == null || (errMsg != null && errMsg.length() == 0))
										errMsg = "The Cisco Unified CCX Engine failed to activate. Please activate the Cisco Unified CCX Engine in the Control Center of the Cisco Unified CCX Serviceability";
								}
									compStatus = compStatus + "<BR>" + errMsg;
									serverSetupErrorBean.setErrorOccurred(true);
									serverSetupErrorBean.setErrorMessage(compStatus);
								}
							} 
							else 
							{
								log("ServerSetupServlet.componentActivation()" + compStr + "is already enabled");
							}
							if(compStr.equals("CRS Engine"))
							    compEng = true;

							if (errbean != null) 
							{
								compStatus = new StringBuffer(compStatus).append(JTAPIUtil.formatErrorMessage(errbean.getDbPasswordMsg())).toString();
							}

							String controlErrorMessage = "";
							if(errbean != null && errbean.hasAxlAddCTIPGConfigErrorOccurred())
							{
								
								String errMessage = errbean.getAxlAddCTIPGErrorMessage();
								
								if (errMessage != null && errMessage.length() > 0)
								{
									compStatus += "<BR>" + JTAPIUtil.formatErrorMessage(errMessage);
								}
								
								controlErrorMessage= localeBean.getResourceBundle().getString("control.error.jtapiinfocreation");
								compStatus += "<BR>" + JTAPIUtil.formatErrorMessage(controlErrorMessage);
							}

							// The status map keeps insertion order. Putting a display name again
							// replaces its value but keeps its original position.
							activateComponentStatus.put(compStrDisp, compStatus);
							log("ServerSetupServlet.componentActivation() - component enabled.");
						}
					}
					catch (Exception e) 
					{
						// Errors are handled per component. The localized message and
						// HTML-formatted exception are stored under this component's display name,
						// and the loop moves on to the next token.
						log("ServerSetupServlet.componentActivation() - Error in Activating - " + e.getMessage(), e);
						serverSetupErrorMessage = localeBean.getResourceBundle().getString("control.error.activatecomponents");
						serverSetupErrorMessage += "<BR>" + ThrowableFormat.getHtmlString(e);
						serverSetupErrorBean.setErrorOccurred(true);
						serverSetupErrorBean.setErrorMessage(serverSetupErrorMessage);
						activateComponentStatus.put(compStrDisp, serverSetupErrorMessage);             		
					}
					i++;
				}

				log("ServerSetupServlet.componentActivation() - compEng="+compEng+" ICDLicense="+util.hasICDLicense());


			}

			// On success the method pauses five seconds and copies nodeid into the nodeId request
			// attribute. A failed run returns at once with the error bean.
			if (serverSetupErrorBean.hasErrorOccurred()) 
			{
				log("ServerSetupServlet.componentActivation() - Error Occurred.");               
				result.setErrorBean(serverSetupErrorBean);
			} 
			else 
			{
				log("ServerSetupServlet.componentActivation() - Success.");
				try { 
					Thread.sleep(5000); 
				} catch (Exception e) { }	
				req.setAttribute("nodeId", req.getParameter("nodeid"));
			}

			if(session != null){
				session.setAttribute("componentStatus", activateComponentStatus);
				// jtapiresult is written while holding the session lock. processServerSetup and
				// createCtiPorts also write it under that lock, switching it between a list of
				// messages and the string DONE.
				synchronized(session) {
					session.setAttribute("jtapiresult", "DONE");
				}
			}
			log("ServerSetupServlet.componentActivation() - activateComponentStatus=" + activateComponentStatus);
		} catch (Exception e) 
		{
			// A failure outside the per-component loop, such as the cluster or node lookup, gives
			// an error bean holding just the exception message.
			log("ServerSetupServlet.componentActivation() - Error Occurred.");               
			serverSetupErrorBean.setErrorOccurred(true);
			serverSetupErrorBean.setErrorMessage(e.getMessage());
			result.setErrorBean(serverSetupErrorBean);
		}
		return result;
	}

	/**
	 * Returns the first component on the node whose type equals compName. Each top-level component
	 * is tested, then its whole subtree is searched before moving on to the next top-level one;
	 * null means nothing matched. Callers use this when node.getComponent finds no direct match.
	 */
	private Component getChildComponent(Node node, String compName)
	{
		Component childComponent = null;

		Iterator compIterator = node.getComponents();

		while (compIterator.hasNext()) 
		{
			Component topLevelComponent = (Component) compIterator.next();

			if(topLevelComponent.getType().equals(compName))
			{
				childComponent = topLevelComponent;
				return childComponent;
			}
			else
			{
				childComponent = searchComponent(topLevelComponent, compName);

				if(childComponent != null)
				{
					return childComponent;
				}
			}
		}

		return childComponent;
	}

	/**
	 * Returns the first descendant of component whose type equals compName, or null when none does.
	 */
	private Component searchComponent(Component component, String compName)
	{
		Component childComponent = null;

		// Depth-first: each child is tested and, if it does not match, its own subtree is searched
		// before the next sibling.
		for(Iterator compIterator = component.getChildren(); compIterator.hasNext();)
		{
			childComponent = (Component) compIterator.next();

			if(childComponent.getType().equals(compName))
			{
				return childComponent;
			}
			else
			{
				childComponent = searchComponent(childComponent, compName);

				if(childComponent != null)
				{
					return childComponent;
				}
			}

		}

		return null;
	}

	/**
	 * Creates this node's CTI user and ports, but only when getJtapiProviderConfig returns a
	 * non-null value; null is logged as JTAPI not yet configured. A negative local node id gives
	 * an AXL CTI port group error instead. jtapiresult is first set to an empty list so
	 * createCtiPorts can add its user status line, and the finally block replaces it with DONE.
	 * After port creation without that error flag, JTAPITriggerConfig is refreshed.
	 */
	private ExecuteResult processServerSetup(HttpServletRequest req, LocaleBean localeBean) 
		throws AXLException, Exception
	{
		boolean processCTIPGSuccess = false;        
		ExecuteResult result = new ExecuteResult();  
		ServerSetupErrorBean serverSetupErrorBean = new ServerSetupErrorBean();
		ServerSetupDataBean serverSetupDataBean = new ServerSetupDataBean();
		String ccmUser = null;
		String ccmPassword = null;
		String cmName = "";
		int localNodeID = -1;

		HttpSession session = req.getSession();
		log("ServerSetup.processServerSetup() - Processing Server Setup...");

		cmName = getJtapiProviderConfig();
		log("ServerSetup.processServerSetup() - cmName:"+cmName);
		if(cmName != null)
		{
			cluster = Cluster.getCluster();
			Node localNode = cluster.getLocalNode();
			localNodeID = localNode.getId();

			if(localNodeID < 0)
			{
				serverSetupErrorBean.setAxlAddCTIPGErrorOccurred(true);
				serverSetupErrorBean.setAxlAddCTIPGErrorMessage(localeBean.getResourceBundle().getString("serversetup.error.axl_ctipg_failure"));
				result.setErrorBean(serverSetupErrorBean);
				return result;
			}
			
			try{
				log("ServerSetup.processServerSetup() - Processing CTI PG...");

				log("ServerSetupServlet.componentActivation() - setting attribute in session "+session);
				if(session != null){
					synchronized(session) {
						session.setAttribute("jtapiresult", new ArrayList());
					}
				}
				result = createCtiPorts(req,localNodeID,localeBean);

				if(result.getErrorBean() != null)
				{
					serverSetupErrorBean = (ServerSetupErrorBean)result.getErrorBean();
					if(serverSetupErrorBean.hasAxlAddCTIPGConfigErrorOccurred())
					{
						// An error bean without the CTI port group flag is not treated as fatal
						// here, so the JTAPI trigger refresh below still runs.
						log("ServerSetup.processServerSetup() - processCTIPGSuccess : error in creating the cti port groups");
						return result;
					}
				}

				log("ServerSetup.processServerSetup() - Notifying JTAPI Subsystem.");
				Config.refreshAll(JTAPITriggerConfig.class);
				log("ServerSetup.processServerSetup() - Notified JTAPI Subsystem.");
			}
			finally{
				if(session != null){
					synchronized(session) {
						// DONE is written only if the attribute still exists.
						if(session.getAttribute("jtapiresult") != null)
							session.setAttribute("jtapiresult", "DONE");
					}
				}
			}
		}
		else
		{
			log("ServerSetup.processServerSetup() - JTAPI not configured yet!");
			if(session != null){
				synchronized(session) {
					session.setAttribute("jtapiresult", "DONE");
				}
			}
		}
		return result;
	}

	/**
	 * Wraps createDefaultCMTDialogGroup. It returns null when the group already exists or was
	 * written, and otherwise returns the localized cmtCallControlGroup error; the same text is
	 * used when an exception is thrown.
	 */
	private String processCMTDialogSetup(HttpServletRequest req,LocaleBean localeBean){
		String serverSetupErrorMessage=null;
		try
		{
			log(" createDefaultCMTDialogGroup");
			boolean defaultCMTFlag = createDefaultCMTDialogGroup(localeBean);

			if(!defaultCMTFlag)
			{
				//putting the error for the engine
				serverSetupErrorMessage = localeBean.getResourceBundle().getString("control.error.activatingengine.cmtCallControlGroup");	
				log(" Failed to createDefaultCMTDialogGroup");
			}
		}
		catch(Exception ex)
		{
			log("Exception while creating CMTDialogGroup" + ex.getMessage());
			//putting the error for the engine
			serverSetupErrorMessage = localeBean.getResourceBundle().getString("control.error.activatingengine.cmtCallControlGroup");
		}
	
		return serverSetupErrorMessage;
	}
	
	/**
	 * True only when the setup parameter, once trimmed, equals "server". A missing value or any
	 * other value gives false.
	 */
	private boolean isServerSetup(HttpServletRequest req){
		boolean boolServerSetup=false;

		String serverSetup=getParameter(req,"setup");
		if((serverSetup!=null) && (serverSetup.trim().equals("server"))){
			boolServerSetup = true;
		}else{
			boolServerSetup = false;
		}
		return boolServerSetup;
	}

	/**
	 * Decides, for one datastore type, whether publisher activation is needed. If a Primary with a
	 * component exists, the bean records that component's host name and activation is not
	 * required. With no primary component, an enabled local component of the type hands off to
	 * getSubscriberList, whose bean lists the enabled components and requires activation; a
	 * disabled component means none is needed. Exceptions produce a publisher activation error
	 * bean.
	 */
	private ExecuteResult getComponentsToActivate(LocaleBean localeBean,int datastoreType) {
		
	
		log("ServerSetup.getComponentsToActivate starting for datastoreType ");
		ArrayList components = new ArrayList();
		ArrayList clusterNodes = new ArrayList();
		Node node = null;
		String controlErrorMessage = null;
		String datastoreTypeStr="";
		boolean publisherStatus=false;
		int nodeid=0;
		Component nodeComponent=null;
		ExecuteResult result=new ExecuteResult();
		ActivatePublisherDataBean publisherDataBean = new ActivatePublisherDataBean(datastoreType);
		log("ServerSetup.getComponentsToActivate after creating data  ");
		ServerSetupErrorBean serverSetupErrorBean = new ServerSetupErrorBean();
		log("ServerSetup.getComponentsToActivate after creating data and error bean ");

		try {
			log("ServerSetup.getComponentsToActivate before getting the cluster handle ");
			Cluster clusterHandle=Cluster.getCluster();
			log("ServerSetup.getComponentsToActivate after getting the cluster handle ");
			ReplicationManager replManager=new ReplicationManager();
			log("ServerSetup.getComponentsToActivate creating repl manager");		
			// Converts the numeric type to the component type name that is used for both the node
			// lookup and cluster.getPrimary.
			datastoreTypeStr = DSControlCenterUtil.getDatastoreTypeStr(datastoreType);
			log("ServerSetup.getComponentsToActivate details for DATASTORE " + datastoreTypeStr);


			/* BEGIN: Local node Info */
			Node local_node = clusterHandle.getLocalNode();
			nodeComponent = local_node.getComponent(datastoreTypeStr);
			InetAddress inetaddress = local_node.getAddress();
			nodeid = local_node.getId();
			log("ServerSetup.getComponentsToActivate  LOCAL NODE ID  "+nodeid);
			String node_ipaddress = inetaddress.getHostAddress();
			log("ServerSetup.getComponentsToActivate  LOCAL NODE IP ADDRESS  "+node_ipaddress);			
			String node_hostname = local_node.getComputerName();
			log("ServerSetup.getComponentsToActivate  LOCAL NODE HOST NAME  "+node_hostname);
			log("Processing component on Hostname:"+node_hostname+"Node Ip Address:"+node_ipaddress+"Node id:"+String.valueOf(nodeid));
			/* END: Local node Info */

			/* BEGIN: Primary Info */

			Primary primary_handle = clusterHandle.getPrimary(datastoreTypeStr);
			InetAddress primary_inetaddress = null;
			String primary_ipaddress = null;
			String primary_hostname = null;
			log("ServerSetup.getComponentsToActivate after getting the primary "+primary_handle);



			// A non-null Primary that has a component means some node already publishes this
			// datastore, so only its host name is recorded.
			if(primary_handle!=null){
					log("ServerSetup.getComponentsToActivate after getting the primary getting into NOT null    "+primary_handle);
					Component primary_component=primary_handle.getComponent();

					log("ServerSetup.getComponentsToActivate after getting primary component");

				if(primary_component!=null){
					log("ServerSetup.getComponentsToActivate PRIMARYCOMPONENT IS NOT NULL ");
					Node primary_node = primary_component.getNode();
					log("ServerSetup.getComponentsToActivate after getting node");
					primary_inetaddress = primary_node.getAddress();
					log("ServerSetup.getComponentsToActivate after inet address of primary"+primary_inetaddress);
					int primary_nodeid = primary_node.getId();
					log("ServerSetup.getComponentsToActivate after node id"+primary_nodeid);
					primary_ipaddress = primary_inetaddress.getHostAddress();
					log("ServerSetup.getComponentsToActivate after ip address"+primary_ipaddress);					
					primary_hostname = primary_node.getComputerName();
					log("ServerSetup.getComponentsToActivate after primary host name "+primary_hostname);

					try
					{
						log("ServerSetup.getComponentsToActivate publisher is present for   "+ primary_hostname + "for the datastore "+ datastoreTypeStr);
						publisherDataBean.setPublisherName(primary_hostname);
						publisherDataBean.setActivationRequired(false);

					}
					catch (Exception e)
					{
						log("ServerSetup.getComponentsToActivate EXCEPTION OCCURED WHILE FINDING THE PUBLISHER STATUS " + e.getMessage(), e);
					}
				}
				else
				{
					log("ServerSetup.getComponentsToActivate after getting the PRIMARYCOMPOENT is NULL   "+primary_component);
					local_node = clusterHandle.getLocalNode();
					log("ServerSetup.getComponentsToActivate after getting the cluster handle"+datastoreTypeStr);
					if(local_node != null)
					{
						nodeComponent = local_node.getComponent(datastoreTypeStr);
						/* BEGIN: getting the component to local machine   & node info */
						if ( (nodeComponent != null) && nodeComponent.isEnabled()) 
						{
							    log("ServerSetup.getComponentsToActivate NODE IS ENABLED FOR "+datastoreTypeStr);
								result = getSubscriberList(localeBean,datastoreType);
								return result;
						}
						else
						{
							publisherDataBean.setActivationRequired(false);
							log("ServerSetup.getComponentsToActivate Component is not enabled. Activation of Publisher is not required");
						}

					}
					else
					{
						log("ServerSetup.getComponentsToActivate Component is not present in the node .");
						publisherDataBean.setActivationRequired(false);
					}

				}
				
			}
			else
			{
				log("ServerSetup.getComponentsToActivate getting in to null");
				log("ServerSetup.getComponentsToActivate after getting the cluster handle"+datastoreTypeStr);
				if(local_node != null)
				{
					nodeComponent = local_node.getComponent(datastoreTypeStr);

					if (nodeComponent.isEnabled()) 
					{
						log("ServerSetup.getComponentsToActivate NODE IS ENABLED FOR "+datastoreTypeStr);
						result.setDataBean(publisherDataBean);
						result = getSubscriberList(localeBean,datastoreType);
						return result;					
					}
					else
					{
						publisherDataBean.setActivationRequired(false);
						result.setDataBean(publisherDataBean);
						log("ServerSetup.getComponentsToActivateComponent is not enabled. Activation of Publisher is not required");
						return result;
					}
				}
				else
				{
					log("ServerSetup.getComponentsToActivate Component is not present in the node ");
					publisherDataBean.setActivationRequired(false);
				}
			}
   		}
                catch(Exception ex)
                    {
                    log("ServerSetup.getComponentsToActivate() - ERROR:  adding the subscriber to the databean "+"datastoreType"+datastoreType+"  nodeid  "+nodeid+" nodeComponent.getState() " + ex.getMessage(), ex);
                    controlErrorMessage = localeBean.getResourceBundle().getString("serversetup.error.axl_ctipg_failure");
                    controlErrorMessage += "<BR>" + ThrowableFormat.getHtmlString(ex);
                    serverSetupErrorBean.setPublisherActivationErrorOccured(true);
                    serverSetupErrorBean.setPublisherActivationErrorMessage(controlErrorMessage);
                    }
		
		log("ServerSetup.getComponentsToActivate() -BEFORE RETURNING THE EXECUTE METHOD ");
		result.setErrorBean(serverSetupErrorBean);
		result.setDataBean(publisherDataBean);
		return result;
	}

	/**
	 * Appends a fixed message about the primary node's services to clusterStatus, exposes the
	 * buffer as a request attribute, and names setup_results.jsp. Every caller returns the same
	 * result right after this call.
	 */
	private void handleError(ExecuteResult result, HttpSession session, HttpServletRequest req)
	{	
		clusterStatus.append("Error occured while adding hostname of secondary node. Ensure \"Cisco Finesse Tomcat\" and \"A Cisco DB\" services are in \"IN SERVICE\" on primary node and retry");
		req.setAttribute("clusterstatus", clusterStatus);
		result.setNextPage("setup_results.jsp");
	}

	/**
	 * Promotes the chosen nodes to primary for datastore types 2 and 3, taken from the hds and rds
	 * parameters. A missing parameter defaults to node "1", and NONE skips that datastore. For
	 * each selected type, setPrimary is called unless the node's component is already primary and
	 * the local host's replication publisher responds. The method then lists the primary and the
	 * other enabled components in a new bean. publisherStatusMap grows across types and is saved
	 * as publisherStatus after each one; the result returns the bean and error bean of the last
	 * type processed.
	 */
	private ExecuteResult activatePublisher(LocaleBean localeBean, HttpServletRequest request) throws SQLException {

			int countDS=0;
			String HDS_dataStore=null;
			String RDS_dataStore=null;
			String HDS_param = request.getParameter("hds");
			HDS_param = HDS_param == null ? "1"  : HDS_param;
			String RDS_param = request.getParameter("rds");
			RDS_param = RDS_param == null ? "1"  : RDS_param;
			
			HttpSession session=request.getSession();
			Object authenticatedUser = session.getAttribute("appadmin.authenticatedUser");
			User user =(User)authenticatedUser;

			log("ServerSetupServlet:activatePublisher HDS_param "+ HDS_param+ "  RDS_param"+ RDS_param);

			// The arrays have room for three entries but at most two are filled. For example,
			// hds=2 and rds=NONE give countDS 1, with type 2 on node 2.
			int[] DataStoreTypes = new int[3];
			String[] nodeID_arr = new String[3];
			if((HDS_param != null) && (!HDS_param.equals("NONE"))) {
					DataStoreTypes[countDS] = 2;
					nodeID_arr[countDS]=HDS_param;
				countDS++;
			}
			if((RDS_param != null) && (!RDS_param.equals("NONE"))) {
					DataStoreTypes[countDS] = 3;
					nodeID_arr[countDS]=RDS_param;
				countDS++;
			}
			LinkedHashMap publisherStatusMap = new LinkedHashMap();

			ExecuteResult result=new ExecuteResult();
			ServerSetupErrorBean serverSetupErrorBean	=	null;
			if(countDS != 0)
			 {
				 log("ServerSetup.activatePublisher() - inside the ativation of publisher count "+countDS );				 
				 for(int i = 0; i < countDS; i++) 
					{

           				int datastoreType = DataStoreTypes[i];
					// A non-numeric hds or rds value throws NumberFormatException here. That
					// happens outside the per-type try, so the exception leaves this method.
					int nodeIdParam = Integer.valueOf(nodeID_arr[i]);
					ActivatePublisherDataBean publisherDataBean = new ActivatePublisherDataBean(datastoreType);
					log("ServerSetup.activatePublisher() - after creating the publisher databean");
					 serverSetupErrorBean	= new ServerSetupErrorBean();
					String publisherActivateErrorMessage = null;
					Cluster clusterHandle=Cluster.getCluster();

					log("ServerSetup.activatePublisher() - activating the publisher for "+ DSControlCenterUtil.getDatastoreTypeStr(datastoreType));
					String datastoreTypeStr = DSControlCenterUtil.getDatastoreTypeStr(datastoreType);
					log("ServerSetup.activatePublisher() - datastoretypString is "+ datastoreTypeStr );
						try
						{	
						       	log("ServerSetup.activatePublisher()Reading replication status for datastore type:"+datastoreTypeStr+" on node "+nodeIdParam);
						       

							Primary primary=clusterHandle.getPrimary(datastoreTypeStr);

							log("ServerSetup.activatePublisher()creating the replication managaer  primary"+primary);
						     	
							if(primary!=null)
							{
								log("ServerSetup.activatePublisher() before creating the controller object");
					
								Primary.Controller controller = (Primary.Controller)primary.getController(user);						
								
								log("ServerSetup.activatePublisher() after creating the controller object " +"  Primary.SET_PRIMARYsetPrimary");
								// If the controller does not support setPrimary, no promotion
								// happens, but the publisher and subscriber listing below still
								// runs.
								if(!controller.supports("setPrimary"))
								{
									log("ServerSetupServlet::activatePublisher()The Primary does not support SET_PRIMARY");
								}
								else
								{	
									log("ServerSetup.activatePublisher() INSIDE THE PRIMARY IF "+datastoreTypeStr);
									Component component = clusterHandle.getNode(nodeIdParam).getComponent(datastoreTypeStr);
									log("ServerSetup.activatePublisher() CALLING SET PRIMARY ");
									// For a component already marked as primary, the replication
									// Publisher found by the local node's host name is checked.
									// Only an exception from that check causes setPrimary to be
									// applied anyway.
									if(component.isPrimary())
									{
										Node local_node = clusterHandle.getLocalNode();
				                                               	log("ServerSetup.activatePublisher(): after getting the cluster handle"+datastoreTypeStr);
                                                                	        String node_hostname = local_node.getComputerName();
										log("ServerSetup.activatePublisher(): after getting the node_hostname  "+node_hostname);
										try
										{
										ReplicationManager replManager=new ReplicationManager();
										Publisher myPublisher=replManager.getPublisher(node_hostname, datastoreTypeStr);
										myPublisher.isPublicationAgtRunning();
										log("ServerSetup.activatePublisher()creating the replication managaer  replManager"+replManager);
 										log("The selected node is already a primary.");
										}
										catch(Exception e)
                            							{
                                    							log("ServerSetupServlet::activatePublisher() EXCEPTION T HE SELECTED NODE IS NOT A PRIMARY  "+e.getMessage(), e);
                                    							try
											{
                                    							controller.setPrimary(component);
                                    							publisherStatusMap.put(datastoreTypeStr,"Publisher is Activated");
                                    							publisherDataBean.setPublisherStatus(publisherStatusMap);
                                    							log("ServerSetupServlet::activatePublisher() setting the publisher status");
											}
                                        						catch(Exception ex)
                                                					{
                                                					 log("ServerSetupServlet::activatePublisher() THE STATUS OF THE PRIMARY IS NOT MATCHING  WITH DATABASE VALUES"+ex.getMessage(), ex);
											publisherActivateErrorMessage = localeBean.getResourceBundle().getString("serversetup.mismatchprimary.error");
											serverSetupErrorBean.setErrorOccurred(true);
											serverSetupErrorBean.setErrorMessage(publisherActivateErrorMessage);
											log("ServerSetupServlet::activatePublisher() exception occured "+ publisherActivateErrorMessage) ;
											publisherStatusMap.put(datastoreTypeStr,publisherActivateErrorMessage);
										         publisherDataBean.setPublisherStatus(publisherStatusMap);
											}	
                                    							}
	
									}
									else
									{
										log("ServerSetup.activatePublisher() "+datastoreTypeStr+" IS NOT PRIMARY SETTING IT AS PRIMARY ");
										try 
										{
											controller.setPrimary(component);
											publisherStatusMap.put(datastoreTypeStr,"Publisher is Activated");
				                        				        publisherDataBean.setPublisherStatus(publisherStatusMap);
											log("ServerSetup.activatePublisher() "+datastoreTypeStr+"  PRIMARY SETTING is done ");
										}
										catch(Exception ex)
										{
										 	log("ServerSetupServlet::activatePublisher() THE STATUS OF THE PRIMARY IS NOT MATCHING WITH DATABASE VALUES"+ ex.getMessage(), ex);
                                								publisherActivateErrorMessage = localeBean.getResourceBundle().getString("serversetup.mismatchprimary.error");
                                								serverSetupErrorBean.setErrorOccurred(true);
                                								serverSetupErrorBean.setErrorMessage(publisherActivateErrorMessage);
										
                                								publisherStatusMap.put(datastoreTypeStr,publisherActivateErrorMessage);
										 		publisherDataBean.setPublisherStatus(publisherStatusMap);
										}	
									}
								}
							
								/* ADD ALL OTHER COMPONENTS AS SUBSCRIBER AND PRIMARY COMPONENT AS PUBLISHER */										
								{
		
									// The Primary is read again after any setPrimary call, so the
									// listing reflects the publisher as it is now.
									Primary newprimary=clusterHandle.getPrimary(datastoreTypeStr);
									log("ServerSetup.activatePublisher() MAKE OTHER COMPONENTS AS SUBSCRIBERS");
									Component primary_component=newprimary.getComponent();
									log("ServerSetup.activatePublisher() PRIMARY COMPONENT  "+"****"+primary_component+"**");			
									
									if(primary_component!=null)
									{
										log("ServerSetup.activatePublisher() PRIMARY COMPONENT IS NOT NULL "+"****"+primary_component+"**");			
										Node primary_node = primary_component.getNode();
										log("ServerSetup.activatePublisher() PRIMARY NODE "+"****"+primary_node+"**");			
				
										InetAddress primary_inetaddress = primary_node.getAddress();
										log("ServerSetup.activatePublisher() primary_inetaddress "+"****"+primary_inetaddress+"**");			
									
										int primary_nodeid = primary_node.getId();
										log("ServerSetup.activatePublisher() primary_nodeid "+"****"+primary_nodeid+"**");			
										
										String primary_ipaddress = primary_inetaddress.getHostAddress();
										log("ServerSetup.activatePublisher() primary_ipaddress "+"****"+primary_ipaddress+"**");			
									
										String primary_hostname = primary_node.getComputerName();
										log("ServerSetup.activatePublisher() primary_hostname "+"****"+primary_hostname+"**");			
										log("ServerSetup.activatePublisher()  ADDMING PUBLISHER TO DATABEAN ");
										publisherDataBean.addPublisher(datastoreType,primary_nodeid,primary_component.getState());
		
										log("ServerSetup.activatePublisher()  Primary for datastore "+ datastoreTypeStr + " is on Hostname:"+primary_hostname+"Node Ip Address:"+primary_ipaddress+"Node id:"+String.valueOf(primary_nodeid));
		
										/* BEGIN: Adding other components in this datastore as Subscribers */
		
										Iterator componentIterator=clusterHandle.getComponents(datastoreTypeStr);
										log("ServerSetup.activatePublisher()  ADDINT OTHER COMPONENTS AS SUBSCRIBERS ");
		
										while(componentIterator.hasNext())
										{
											Component sub_component=(Component)componentIterator.next();
											log("ServerSetup.activatePublisher()  ADDINT OTHER COMPONENTS AS SUBSCRIBERS  sub_component"+sub_component);
											if(sub_component.isEnabled())
											{
												log("ServerSetup.activatePublisher()  ADDINg OTHER COMPONENTS AS SUBSCRIBERS  sub_component IS ENABLED");	
					
	 											Node sub_node = sub_component.getNode();
												log("ServerSetup.activatePublisher()  ADDINT OTHER COMPONENTS AS SUBSCRIBERS  sub_node"+sub_node);	
					
												InetAddress sub_inetaddress = sub_node.getAddress();
												int sub_nodeid = sub_node.getId();
												String sub_ipaddress = sub_inetaddress.getHostAddress();
												String sub_hostname = sub_node.getComputerName();
												log("ServerSetup.activatePublisher()  ADDINT OTHER COMPONENTS AS SUBSCRIBERS  sub_ipaddress"+sub_ipaddress+"sub_hostname  "+sub_hostname);
					
												// Enabled components on nodes other than the primary
												// become subscribers. Disabled components are logged
												// and left out.
												if(sub_nodeid != primary_nodeid)
												{
													publisherDataBean.addSubscriber(sub_hostname,datastoreType,sub_nodeid,sub_component.getState());
													log(" ServerSetup.activatePublisher() SUB NODE IS NOT SAME AS PRIMARY NODE Component on Hostname:"+sub_hostname+"Node Ip Address:"+sub_ipaddress+"Node id:"+String.valueOf(sub_nodeid)+"is a subscriber");
												}
												else
												{
													log("ServerSetup.activatePublisher() SUB NODE IS SAME AS PRIMARY NODE Component on Hostname:"+sub_hostname+"Node Ip Address:"+sub_ipaddress+"Node id:"+String.valueOf(sub_nodeid)+"is not a subscriber");
												}
											}
                                                     					else
                                                       					{
                                                               					log("ServerSetupServlet::activatePublisher()Component is not enabled");
	
                                                       					}
                                             					}	//end of while Iteration
                                     					} // end of if primary_component not null
									else
									{
										log("ServerSetupServlet::activatePublisher()Primary Component does not exist for datastore"+ datastoreTypeStr);
									}
								}		
								/* END: Adding other components in this datastore as Subscribers */
								}
                                                		else
                                                		{
                                                        		log("ServerSetupServlet::activatePublisher()Primary does not exist for datastore or datastore is not licensed"+ datastoreTypeStr);
					
                                                		}
						result.setDataBean(publisherDataBean);
				        }
					catch (Exception e) 
					{
						// A failure for one type is recorded in the status map under that type's
						// name, and the loop continues with the next type.
						log("ServerSetupServlet::activatePublisher() - Error:" + e.getMessage(), e);
						publisherActivateErrorMessage = localeBean.getResourceBundle().getString("dscontrol.error");
						publisherActivateErrorMessage += "<BR>" + ThrowableFormat.getHtmlString(e);
						serverSetupErrorBean.setErrorOccurred(true);
						serverSetupErrorBean.setErrorMessage(publisherActivateErrorMessage);
						
						publisherStatusMap.put(datastoreTypeStr,publisherActivateErrorMessage);
						publisherDataBean.setPublisherStatus(publisherStatusMap);
						
					}
					
					result.setDataBean(publisherDataBean);

					if(session != null){
						session.setAttribute("publisherStatus", publisherStatusMap);
					}
					
			}
		 }
			result.setErrorBean(serverSetupErrorBean);
			return result;
	}
        /**
         * Adds every enabled component of the datastore type in the cluster as a subscriber and
         * sets activation required once an enabled one appears. A disabled component can clear the
         * flag only while no enabled one has been seen. For example, components disabled, enabled,
         * disabled leave it true, while all disabled leaves it false. A null iterator also gives
         * false.
         */
        private ExecuteResult getSubscriberList(LocaleBean localeBean,int datastoreType)
        {
                log("ServerSetupServlet.getSubscriberList() : CALLED");
		ExecuteResult result = new ExecuteResult();
		ServerSetupErrorBean serverSetupErrorBean = new ServerSetupErrorBean();
		ActivatePublisherDataBean publisherDataBean = new ActivatePublisherDataBean(datastoreType);
		String datastoreTypeStr = DSControlCenterUtil.getDatastoreTypeStr(datastoreType);
        	try
                 {
                     Cluster clusterHandle=Cluster.getCluster();
	             Iterator componentIterator=clusterHandle.getComponents(datastoreTypeStr);

			if(componentIterator != null)
			{		
			/* BEGIN: Adding as Subscribers */		
			while(componentIterator.hasNext())
				{
				log("ServerSetupServlet.getSubscriberList() : INSIDE THE WHILE");
				Component sub_component=(Component)componentIterator.next();
				if(sub_component.isEnabled())
				{

				log("ServerSetupServlet.getSubscriberList() : COMPONENTS FOR "+ datastoreTypeStr + "ENABLED");
				Node sub_node = sub_component.getNode();
				InetAddress sub_inetaddress = sub_node.getAddress();
				log("ServerSetupServlet.getSubscriberList() : sub_inetaddress FOR "+ datastoreTypeStr + "IS "+ sub_inetaddress);
				int sub_nodeid = sub_node.getId();
				log("ServerSetupServlet.getSubscriberList() : sub_nodeid FOR "+ datastoreTypeStr + "IS "+ sub_nodeid);
				String sub_ipaddress = sub_inetaddress.getHostAddress();
				log("ServerSetupServlet.getSubscriberList() : sub_ipaddress FOR "+ datastoreTypeStr + "IS "+ sub_ipaddress);
				String sub_hostname = sub_node.getComputerName();
				log("ServerSetupServlet.getSubscriberList() : sub_hostname FOR "+ datastoreTypeStr + "IS "+ sub_hostname+"COMPONENT STATE  IS " + sub_component.getState());
				publisherDataBean.addSubscriber(sub_hostname,datastoreType,sub_nodeid,sub_component.getState());

				log("ServerSetupServlet.getSubscriberList() : Component on Hostname:"+sub_hostname+"Node Ip Address:"+sub_ipaddress+"Node id:"+String.valueOf(sub_nodeid)+"is a subscriber");
				publisherDataBean.setActivationRequired(true);
				}
				else
				{
				if(publisherDataBean.getActivationRequired())
				{
					log("ServerSetupServlet.getSubscriberList() : ActivationRequired is already set to TRUE.");
					// Do nothing
				}
				else
				{
				log("ServerSetupServlet.getSubscriberList() : Component is not enabled");
				publisherDataBean.setActivationRequired(false);
				}
				}
				}	
				}          
         			else
               			{
                       		log("ServerSetupServlet.getSubscriberList() : there are no compoenents present in the cluster for the datastoretype "+datastoreTypeStr);
                       		publisherDataBean.setActivationRequired(false);
                       		}
                         

                	}
                	catch (Exception e)
                	{
                    	log("ServerSetupServlet.getSubscriberList() :Exception occured while getting the subscriber list"+ e.getMessage(), e);
                    	String errMsg = localeBean.getResourceBundle().getString("serversetup.subscriberlist.error");
                    	errMsg += "<BR>" + ThrowableFormat.getHtmlString(e);
                    	serverSetupErrorBean.setErrorOccurred(true);
                    	serverSetupErrorBean.setErrorMessage(errMsg);
                	}

                result.setDataBean(publisherDataBean);
		result.setErrorBean(serverSetupErrorBean);
                return result;
        }

	/**
	 * Creates this node's JTAPI application user, named the provider user id plus "_" plus the
	 * node id (user id X on node 2 gives X_2), with the provider password, and adds it to the
	 * Standard CTI group. It then creates this node's ports from every CTI port call control group
	 * and associates those ports, plus every trigger device, with the user through updateUser. The
	 * nodeIdString parameter is already the int node id.
	 */
	public ExecuteResult createCtiPorts(HttpServletRequest req, int nodeIdString, LocaleBean localeBean) throws AXLException {

		log("ServerSetupServlet.createCtiPorts() - inside createCtiPorts method.");
		
		int nodeId = nodeIdString;
		
		String ccmUsername = null;
		String ccmDecryptedPassword = null;
		
		boolean isDbWriteSucessful = false;
		JTAPIProviderConfig jtapiProConfig = null;
		String ctiGroupErrorMessage = null;
		int updateUser = 4;
		CCMApplicationUserSOAPAdmin userAdmin = CCMApplicationUserSOAPAdmin.getHandle();
		String password;
		String callManager;
		String userPrefix;
		String username = "";
		int addUser = 0;
		ExecuteResult result = new ExecuteResult();
		ServerSetupErrorBean serverSetupErrorBean = new ServerSetupErrorBean();
		HttpSession session = req.getSession();
		String addUserStatus = "";

		try {
			
			try{
				jtapiProConfig = JTAPIProviderConfig.getJTAPIProviderConfig();
			}catch(ClassNotFoundException ce){
				log("ServerSetupServlet.createCtiPorts() - JTAPIProviderConfig class not found "+ce.getMessage(), ce);
			}catch(IOException ioe){
				log("ServerSetupServlet.createCtiPorts() - IO Error occured during object import "+ioe.getMessage(), ioe);
			}catch(ConfigException ce){
				log("ServerSetupServlet.createCtiPorts() - Config Error Occured "+ce.getMessage(), ce);
			}
			log("ServerSetupServlet.createCtiPorts() - jtapiProConfig   " + jtapiProConfig);

			userPrefix = jtapiProConfig.getUserID();
			username = userPrefix +"_"+ nodeId;			
			password = jtapiProConfig.getPassword();
			callManager = jtapiProConfig.getCallManager();

			log("ServerSetupServlet.addNodeToGroups() - creating user for this node as:"+username+", callManager:"+callManager);

			// A return of 0 from addUser means the user was created. Any other value records an
			// error status. A duplicate user throws DuplicateValueAXLException, is reused, and is
			// still added to the CTI group.
			addUser = userAdmin.addUser(username, password);
			if(addUser == 0){
				addUserStatus="Created Unified CM User "+username;
				if(!addUserToCTIGroup(username))
					addUserStatus=" Error associating user to Standard CTI Group: "+username;
			}else{
				ctiGroupErrorMessage = "Error creating user ";
				log("ServerSetupServlet.addNodeToGroups() - Could not add user on CCM");
				addUserStatus=ctiGroupErrorMessage + username;
			}
		} catch (DuplicateValueAXLException dvae) {
			log("ServerSetupServlet.createCtiPorts() - DuplicateValueAXLException. user already exists. " + dvae.getMessage());
			log("ServerSetupServlet.createCtiPorts() - Could not add user on CCM");
			addUserStatus="Unified CM User "+username+" already exists in Cisco Unified CM, so reusing the same.";
			if(!addUserToCTIGroup(username))
                                addUserStatus=addUserStatus + " Error associating user to Standard CTI Group: ";
		}
		session = req.getSession();

		// The user status line is appended to the jtapiresult list while holding the session lock.
		// If the attribute holds the string DONE instead, the cast fails and the failure is only
		// logged.
		if(session != null)
		synchronized(session) {

		try{
		  ArrayList jtapiResultsList = (ArrayList)session.getAttribute("jtapiresult");
                  AppAdminUtil.log("ServerSetupServlet.createCtiPorts() - jtapiResultsList="+jtapiResultsList);
                    if(jtapiResultsList != null) {
                        jtapiResultsList.add(addUserStatus);			
                        session.setAttribute("jtapiresult", jtapiResultsList);
				}
		}
		catch(ClassCastException cex){
			log("ServerSetupServlet.createCtiPorts() - Class cast exception while trying to update result list "+cex.getMessage());
		}}

		// Create this node's CTI ports from the existing CTI port call control groups
		ArrayList allCtiPGsList=JTAPICallControlGroupUtil.readGroupList(CHANNEL_CLASS,"Cisco CTI Port");              
		int size=allCtiPGsList.size();

		ArrayList allTriggers=JTAPITriggerUtil.readTriggerList("Cisco JTAPI Trigger");
		int triggersSize = allTriggers.size();

		// With no CTI port groups, no ports are created and the user's device list is not updated,
		// even when triggers exist.
		if(size > 0)
		{
			StringBuffer ccgsWithMultipleDP = new StringBuffer(2);
			log("ServerSetupServlet.createCtiPorts() - past CTI Ports exist.");
			ArrayList<String> ctiPortList = new ArrayList<String>(2);

			Iterator iterator = allCtiPGsList.iterator();
			while (iterator.hasNext()) {	    	
				JTAPICallControlGroupConfig groupData=(JTAPICallControlGroupConfig)iterator.next();
				CallControlGroup ccg = new CallControlGroup();
				List<String> newCtiPortList = new ArrayList<String>();
				try{
					CopyUtil.copy(groupData,ccg);
					log("ServerSetupServlet.createCtiPorts() - converted ccg config to pojo:"+ccg.toString());
					TelephonyCCGService telService = TelephonyCCGFactory.getServiceInstance();
					// createCTIDataDuringAddToCluster returns the device names of this node's new
					// ports. A null or empty list stops the method at once with the createports
					// error. An exception only sets that error, and the loop continues with the
					// next group.
					newCtiPortList= telService.createCTIDataDuringAddToCluster(ccg,nodeId);
					
					// see if there are multiple DPs, for the ccg
					if(ccg.getAdvancedCallControlGroupData(nodeId).isMultiDevicePool()) {
						log("ServerSetupServlet.createCtiPorts() - multiple DPs found for ccg "+ccg.getGroupID());
						ccgsWithMultipleDP.append(ccg.getDescription()).append(", ");
					}

					if (newCtiPortList != null && newCtiPortList.size() > 0) {
						ctiPortList.addAll(newCtiPortList);
					} else {
						log("ServerSetupServlet.createCtiPorts() - failed to create ctiports");
						ctiGroupErrorMessage= localeBean.getResourceBundle().getString("setup.addtocluster.error.createports");
						serverSetupErrorBean.setAxlAddCTIPGErrorOccurred(true);
						serverSetupErrorBean.setAxlAddCTIPGErrorMessage(ctiGroupErrorMessage);
						result.setErrorBean(serverSetupErrorBean);
						return result;
					}
	      		}catch (AXLServiceException e) {
	      			log("ServerSetupServlet.createCtiPorts() - AXLServiceException occured "+e.getMessage());
	      			ctiGroupErrorMessage= localeBean.getResourceBundle().getString("setup.addtocluster.error.createports");
					serverSetupErrorBean.setAxlAddCTIPGErrorOccurred(true);
					serverSetupErrorBean.setAxlAddCTIPGErrorMessage(ctiGroupErrorMessage);
					result.setErrorBean(serverSetupErrorBean);
	      			e.printStackTrace();
	      		}catch (Exception e) {
	      			log("ServerSetupServlet.createCtiPorts() - AXLServiceException occured "+e.getMessage());
	      			ctiGroupErrorMessage= localeBean.getResourceBundle().getString("setup.addtocluster.error.createports");
	      			serverSetupErrorBean.setAxlAddCTIPGErrorOccurred(true);
	      			serverSetupErrorBean.setAxlAddCTIPGErrorMessage(ctiGroupErrorMessage);
	      			result.setErrorBean(serverSetupErrorBean);
	      			e.printStackTrace();
	      		}
			}

			// set the multiple DP ccgs in the session
			if (session != null) {
				if (ccgsWithMultipleDP.length() > 0) {
					log("ServerSetupServlet.createCtiPorts() - total ccgsWithMultipleDPs: "+ccgsWithMultipleDP.toString());
					// Groups that use several device pools are listed, separated by commas, inside
					// an HTML table row stored in the ccgsWithMultipleDP session attribute.
					StringBuffer sb = new StringBuffer(3);
					sb.append("<tr><td nowrap colspan=\"2\"><font color=\"#800000\">");
					sb.append(ccgsWithMultipleDP.toString());
					sb.append("</font></td></tr>");
					session.setAttribute("ccgsWithMultipleDP", sb.toString());
				}
			}
			
			if(triggersSize>0){
				log("ServerSetupServlet.createCtiPorts() - past Triggers exist.");
				Iterator triggersIterator = allTriggers.iterator();
				while(triggersIterator.hasNext()){
					JTAPITriggerConfig trigInfo = (JTAPITriggerConfig)triggersIterator.next();
					String otherDevName = trigInfo.getCMDeviceName();
					ctiPortList.add(otherDevName);
				}
			}

			String jtapiUser = jtapiProConfig.getUserID() +"_"+nodeId;
			// Any return value other than 4 is treated as failure. The update-user error is then
			// joined with ", " to any earlier port error on the same bean.
			updateUser = userAdmin.updateUser(jtapiUser, ctiPortList);

            if(updateUser != 4){
				log("ServerSetupServlet.createCtiPorts() - Error: Failed to update user on CM");
				ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.update.user");
				serverSetupErrorBean.setAxlAddCTIPGErrorOccurred(true);
				if(serverSetupErrorBean.getAxlAddCTIPGErrorMessage()!=null){
					StringBuffer sb = new StringBuffer(serverSetupErrorBean.getAxlAddCTIPGErrorMessage());
					sb.append(", ").append(ctiGroupErrorMessage);
					serverSetupErrorBean.setAxlAddCTIPGErrorMessage(sb.toString());
				}else{
					serverSetupErrorBean.setAxlAddCTIPGErrorMessage(ctiGroupErrorMessage);
				}
				result.setErrorBean(serverSetupErrorBean);
				log("ServerSetupServlet.createCtiPorts() - updated the error bean");
			}
		}
		
		return result;
	}

	/**
	 * Looks up the user's pkid and adds it to the Standard CTI group. A DuplicateValueAXLException
	 * counts as success; a false return or any other exception gives false.
	 */
	private boolean addUserToCTIGroup(String userName){
		boolean updateUserStatus = true;
	    log("ServerSetupServlet.addUserToCTIGroup() - userName:"+userName);

		try{
			String pkidForUser = CCMUtil.getUserPkid(userName);
			log("ServerSetupServlet.addUserToCTIGroup() - pkidForUser:"+pkidForUser);
			if(!CCMUtil.addUserToCTIGroup(pkidForUser)){
				log("ServerSetupServlet.addUserToCTIGroup() - Could not associate User to Standard CTI Group ");
		  		updateUserStatus = false;
			}
			
		}catch(DuplicateValueAXLException e){
			log("ServerSetupServlet.addUserToCTIGroup() - CTI group already exists for the user: "+userName);
		}catch(Exception e){
			log("ServerSetupServlet.addUserToCTIGroup() - Could not associate User to Standard CTI Group ");
	  		updateUserStatus = false;
		}

		return updateUserStatus;
	}

    /**
     * Works only when session CM credentials are present. It removes the node's user (provider
     * user id plus "_" plus the node id), then, for each CTI port group, removes each
     * comma-separated device in its channel prefix from CM and calls writeToLDAP for the group.
     * Failures are logged and collected into a local message; the returned result is a new
     * ExecuteResult.
     */
    public ExecuteResult removeCtiPortsFromPG(HttpServletRequest req, String nodeString, LocaleBean localeBean) throws AXLException { 
        
        log("ServerSetupServlet.removeCtiPortsFromPG() - inside removeCtiPortsFromPG method.");
        
        int nodeId = Integer.parseInt(nodeString);
        
        String ccmUsername = null;
        String ccmDecryptedPassword = null;
        JTAPIProviderConfig jtapiProConfig = null;
        String ctiGroupErrorMessage = null;
        CCMApplicationUserSOAPAdmin userAdmin = CCMApplicationUserSOAPAdmin.getHandle();
        
        ExecuteResult result = new ExecuteResult();

        HttpSession session = req.getSession();
        if(session != null){
            ccmUsername = (String)session.getAttribute("appadmin.ccmuserid");
            ccmDecryptedPassword = (String)session.getAttribute("appadmin.ccmpassword");
            
        }
        if(ccmUsername != null && ccmDecryptedPassword != null){
        	try{
        		jtapiProConfig = JTAPIProviderConfig.getJTAPIProviderConfig();
        	}catch(ClassNotFoundException ce){
        		log("ServerSetupServlet.removeCtiPortsFromPG() - JTAPIProviderConfig class not found "+ce.getMessage(), ce);
        	}catch(IOException ioe){
        		log("ServerSetupServlet.removeCtiPortsFromPG() - IO Error occured during object import "+ioe.getMessage(), ioe);
        	}catch(ConfigException ce){
        		log("ServerSetupServlet.removeCtiPortsFromPG() - Config Error Occured "+ce.getMessage(), ce);
        	}
        	log("ServerSetupServlet.removeCtiPortsFromPG() - jtapiConfig    " + jtapiProConfig);
            String userPrefix = jtapiProConfig.getUserID();
            String username = userPrefix +"_"+ nodeId;			
            String password = jtapiProConfig.getPassword();
            String callManager = jtapiProConfig.getCallManager();
            log("ServerSetupServlet.addNodeToGroups() - creating user for this node as:"+username+", callManager:"+callManager);

            boolean removeUser = userAdmin.removeUser(username);
            if(!removeUser){
                ctiGroupErrorMessage = "Error removing user";
                log("ServerSetupServlet.removeCtiPortsFromPG() - Could not remove user on CCM");
            }

            // CTI Port PG
            ArrayList allCtiPGsList=JTAPICallControlGroupUtil.readGroupList(CHANNEL_CLASS,"Cisco CTI Port");              
            int size=allCtiPGsList.size();
            
            if(size>0){
                log("ServerSetupServlet.removeCtiPortsFromPG() - past CTI Ports exist.");
                Iterator iterator = allCtiPGsList.iterator();
                String ports = null;
                ArrayList indPortDetails=new ArrayList();
                while (iterator.hasNext()) {
                    
                    JTAPICallControlGroupConfig ctiInfo=(JTAPICallControlGroupConfig)iterator.next();
                    
                    ports=ctiInfo.getChannelDeviceNamePrefix();
					log("ServerSetupServlet.removeCtiPortsFromPG() - found cti ports:"+ports);
                    if(ports != null){
                        // The prefix is split on commas, so "a,b" gives two ports, and writeToLDAP
                        // runs once per port for the same group.
                        StringTokenizer tokens=new StringTokenizer(ports,",");
                        while(tokens.hasMoreTokens()){
                            String ctiPort=tokens.nextToken();
                            log("ServerSetupServlet.removeCtiPortsFromPG() - ctiPort."+ctiPort);
                            // delete CTI Ports from ccm
                            JTAPICallControlGroupUtil.removeCTIPortFromCCM(req,ctiPort);
                            boolean isLDAPWriteSuccessful = JTAPICallControlGroupUtil.writeToLDAP(req, nodeId,ctiInfo,localeBean,false,null);
                            if (!isLDAPWriteSuccessful) {
								ctiGroupErrorMessage="Failed to Create CTI Ports.";
								log("ServerSetupServlet.removeCtiPortsFromPG() - Failed to create CTI Ports.");
                            }
                        }
                    }
                }
            }
        }else{
            log("ServerSetupServlet.removeCtiPortsFromPG() - Invalid CCM Userid or Password.");
            ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.ccmloginfailed");
        }

        return result;
	}

	/**
	 * Calls getComponentsToActivate for type 2 and then type 3, stores the beans as the HDS and
	 * RDS beans of a DatastoreDetailsDataBean, and copies the activatePublisher field into it. The
	 * returned object is the type 3 call's result with its data bean replaced, so its error bean
	 * and any cc_error.jsp page come from the type 3 check.
	 */
	public ExecuteResult getPublisherDetails(LocaleBean localeBean)
	{
		ExecuteResult result = new ExecuteResult();
		ActivatePublisherDataBean HDS_databean = new ActivatePublisherDataBean(2);
		ActivatePublisherDataBean RDS_databean = new ActivatePublisherDataBean(3);
		DatastoreDetailsDataBean Datastore_databean=new DatastoreDetailsDataBean();

			log("ServerSetup.getPublisherDetails  before for loop ");
            log("ServerSetup.getPublisherDetails  before calling the getComponentsToActivate  HISTORICAL DATASTORE");
            result = getComponentsToActivate(localeBean,2);
            if (result.getErrorBean().hasErrorOccurred())
            {
                 log("ServerSetup.getPublisherDetails ERROR OCCURED HISTORICAL DATASTORE");
                 result.setNextPage("cc_error.jsp?setup=true");
            }
            else if( ((ActivatePublisherDataBean)result.getDataBean()).getActivationRequired())
            {
                activatePublisher=true;
            }
                log("ServerSetup.getPublisherDetails CALLING HDS DATABEAN ");

                HDS_databean=(ActivatePublisherDataBean) result.getDataBean();
                log("ServerSetup.getPublisherDetails SETTING DATABEAN HDS_databean"+HDS_databean);
                Datastore_databean.setHDSDataBean(HDS_databean);

	        result = getComponentsToActivate(localeBean,3);
	        log("ServerSetup.getPublisherDetails  after calling the getComponentsToActivate REPOSITORY DATASTORE");
	        if (result.getErrorBean().hasErrorOccurred())
	        {
	             log("ServerSetup.getPublisherDetails ERROR OCCURED  REPOSITORY DATASTORE");
	    		 result.setNextPage("cc_error.jsp?setup=true");
	        }
	        else if( ((ActivatePublisherDataBean)result.getDataBean()).getActivationRequired())
	        {
			activatePublisher=true;
	        }
			log("ServerSetup.getPublisherDetails CALLING RDS DATABEAN ");
			 RDS_databean=(ActivatePublisherDataBean) result.getDataBean();
			log("ServerSetup.getPublisherDetails SETTING HDS DATABEAN RDS_databean "+RDS_databean);
			Datastore_databean.setRDSDataBean(RDS_databean);
	
	 log("ServerSetup.getPublisherDetails CALLING COMPONETS METHOD RDS DASTORE ");
	 log("ServerSetup.getPublisherDetails  setting the ACTIVATION  flat to  "+activatePublisher);
	Datastore_databean.setPublisherActivate(activatePublisher);
	 result.setDataBean(Datastore_databean);
	 log("ServerSetup.getPublisherDetails  before returning RESULT  ");

	return result;
	}


	/**
	 * Sorts the list in place by ascending node id and returns the same list.
	 */
	private ArrayList sortNodeID(ArrayList clusterNode)
	{
		Collections.sort(clusterNode,
				new Comparator() {
			public int compare(Object o1, Object o2) {
				Node d1 = (Node) o1;
				Node d2 = (Node) o2;
				// Ids are compared directly instead of subtracted, so very large or negative ids
				// cannot overflow the result.
				return (d1.getId() < d2.getId() ? -1 : (d1.getId() == d2.getId() ? 0 : 1));
			}
		});
		return clusterNode;
	}

	/**
	 * Copies a CTI port group's CM device settings into a JTAPICallControlGroupCCMDataBean. Each
	 * UUID is paired with its name, the device pool map comes from toCCMDataDevicePool with false
	 * and -1, and DTMF required is stored as the lowercase string "true" or "false".
	 */
	private JTAPICallControlGroupCCMDataBean setCTIPortCCMDataBean(JTAPICallControlGroupConfig ctiData){
		JTAPICallControlGroupCCMDataBean ctiCCMDataBean = new JTAPICallControlGroupCCMDataBean();

		ctiCCMDataBean.setAARGroup(ctiData.getCMAARGroupUUID());
		ctiCCMDataBean.setAARGroupName(ctiData.getCMAARGroupName());
		ctiCCMDataBean.setAlertingNameAscii(ctiData.getCMAlertingNameASCII());
		ctiCCMDataBean.setCallPickUpGroup(ctiData.getCMCallPickUpGroupUUID());
		ctiCCMDataBean.setCallPickUpGroupName(ctiData.getCMCallPickUpGroupName());
		ctiCCMDataBean.setCallingSearchSpace(ctiData.getCMCallingSearchSpaceUUID());
		ctiCCMDataBean.setCallingSearchSpaceName(ctiData.getCMCallingSearchSpaceName());
		ctiCCMDataBean.setDevicePool((HashMap) JTAPICallControlGroupUtil.toCCMDataDevicePool(ctiData,false,-1));
		ctiCCMDataBean.setDisplay(ctiData.getCMDisplay());
		ctiCCMDataBean.setExternalPhNumMask(ctiData.getCMExternalPhNumMask());
		ctiCCMDataBean.setMediaResourceGL(ctiData.getCMMediaResourceGroupListUUID());
		ctiCCMDataBean.setMediaResourceGLName(ctiData.getCMMediaResourceGroupListName());
		ctiCCMDataBean.setUserHoldAS(ctiData.getCMUserHoldAudioSourceUUID());
		ctiCCMDataBean.setUserHoldASName(ctiData.getCMUserHoldAudioSourceName());
		ctiCCMDataBean.setUserHoldASSrcId(ctiData.getCMUserHoldAudioSourceID());
		ctiCCMDataBean.setNetWorkHoldAS(ctiData.getCMNetworkHoldAudioSourceUUID());
		ctiCCMDataBean.setNetWorkHoldASName(ctiData.getCMNetworkHoldAudioSourceName());
		ctiCCMDataBean.setNetWorkHoldASSrcId(ctiData.getCMNetworkHoldAudioSourceID());
		ctiCCMDataBean.setLocation(ctiData.getCMLocationUUID());
		ctiCCMDataBean.setLocationName(ctiData.getCMLocationName());
		ctiCCMDataBean.setPartition(ctiData.getCMPartitionUUID());
		ctiCCMDataBean.setPartitionName(ctiData.getCMPartitionName());
		ctiCCMDataBean.setPresenceGroup(ctiData.getCMPresenceGroupUUID());
		ctiCCMDataBean.setPresenceGroupName(ctiData.getCMPresenceGroupName());
		ctiCCMDataBean.setVoiceMailProfile(ctiData.getCMVoiceMailProfileUUID());
		ctiCCMDataBean.setVoiceMailProfileName(ctiData.getCMVoiceMailProfileName());
		ctiCCMDataBean.setDTMFRequired(new Boolean(ctiData.isCMDtmfRequired()).toString().toLowerCase());
		ctiCCMDataBean.setNumctiPorts(ctiData.getNumChannels());

		return ctiCCMDataBean;
	}

	/**
	 * Rebuilds a query string without any pair whose text starts with request_type, and puts "&"
	 * after each pair it keeps. For example, "request_type=x&a=1&b=2" becomes "a=1&b=2&". Empty
	 * pieces between separators are dropped by the tokenizer.
	 */
	private String removeRequestType(String queries)
    {
        StringTokenizer tokenizer = new StringTokenizer(queries, "&");
        StringBuffer buf = new StringBuffer();

        while(tokenizer.hasMoreTokens())
        {
                String query = tokenizer.nextToken();
                if(query.startsWith("request_type"))
                {
                        continue;
                }
                buf.append(query).append('&');
        }

        return buf.toString();
    }

/**
 * Maps each display name in activeParam back to a component type, then walks the list in reverse
 * and disables the config, historical and repository datastores among them. Other components are
 * reported as Activated only if they are enabled. On success it pauses five seconds and returns a
 * fresh getNodeComponents result. Either way, this call's map replaces the componentStatus session
 * attribute.
 */
private ExecuteResult deactivateDatastore(HttpServletRequest req, LocaleBean localeBean){
		LinkedHashMap componentStatus = new LinkedHashMap();
		ExecuteResult result = new ExecuteResult();

		Component.Controller controller = null;
		String nodeid = req.getParameter("nodeid");

		String serverSetupErrorMessage = null;  

		ServerSetupErrorBean serverSetupErrorBean = new ServerSetupErrorBean();

			Cluster clusterhandle = Cluster.getCluster();
			// A missing nodeid or a failed cluster lookup here is not caught and goes to execute's
			// outer handler.
			Node node = clusterhandle.getNode(Integer.parseInt(nodeid));

			String activeString = getParameter(req, "activeParam");

			log("ServerSetupServlet.deactivateDatastore() - Deactivate datastores on node:" + nodeid);
			log("ServerSetupServlet.deactivateDatastore() - Activated Component String : " + activeString);

			if (activeString != null && !activeString.equals("")) 
			{
				// The ^ and & characters each split the text, and countTokens sizes the array to
				// exactly the number of non-empty names.
				StringTokenizer tokenizer = new StringTokenizer(activeString, "^&^");
				String[] components = new String[tokenizer.countTokens()];

				int ii = 0;
				while(tokenizer.hasMoreTokens())
				{
					components[ii] = CRSComponent.getComponentTypeByDisplayName(tokenizer.nextToken());
					ii++;
				}
	
				// deactivate in reverse order of activation
				for(int xy = components.length - 1; xy >= 0; --xy)
				{
					String compStr = "";
					try
					{
						compStr = components[xy];

						log("ServerSetupServlet.deactivateDatastore() - deactivate Component Name :: "+compStr);
	
						Component acComponent = node.getComponent(compStr);

						if(acComponent == null)
						{
							log("ServerSetupServlet.deactivateDatastore() - component not found, getting the child component.");
							acComponent = getChildComponent(node, compStr);
						}
						else
						{
							log("ServerSetupServlet.deactivateDatastore() - component found.");
						}

						if(acComponent != null)
						{
							compStr = compStr.trim();
						
							if(compStr.equals("CRS Repository Datastore") || compStr.equals("CRS Historical Datastore") || compStr.equals("CRS Config Datastore"))
							{
								log("ServerSetupServlet.deactivateDatastore() - deactivating component:"+compStr);
								controller = (Component.Controller) acComponent.getController(null);

								if (acComponent.isEnabled())
								{
									controller.disable();
								}
								else
								{
									log("ServerSetupServlet.deactivateDatastore() -" + compStr + "already disabled");
								}
								
								// Recorded as Deactivated whether the component was just disabled
								// or was already off.
								componentStatus.put(compStr, "Deactivated");
								log("ServerSetupServlet.deactivateDatastore() - component disabled.");
							}
							else
							{
								if (acComponent.isEnabled())
								{
									componentStatus.put(compStr, "Activated");
								}
							}
						}
					}
					catch (Exception e) 
					{
						log("ServerSetupServlet.deactivateDatastore() - Error in deactivating - " + e.getMessage(), e);
						serverSetupErrorMessage = localeBean.getResourceBundle().getString("control.error.deactivatecomponents");
						serverSetupErrorMessage += "<BR>" + ThrowableFormat.getHtmlString(e);
						serverSetupErrorBean.setErrorOccurred(true);
						serverSetupErrorBean.setErrorMessage(serverSetupErrorMessage);
						componentStatus.put(compStr, serverSetupErrorMessage);             		
					}
				}
			}

			if (serverSetupErrorBean.hasErrorOccurred()) 
			{
				log("ServerSetupServlet.deactivateDatastore() - Error Occurred.");               
				result.setErrorBean(serverSetupErrorBean);
			}
			else
			{
				log("ServerSetupServlet.deactivateDatastore() - Success."); 
				try
				{ 
					Thread.sleep(5000); 
				}
				catch (Exception e) { }
				req.setAttribute("nodeId", req.getParameter("nodeid"));
				result=getNodeComponents(req,localeBean);
			}

			HttpSession session=req.getSession();
			if(session != null){
				session.setAttribute("componentStatus", componentStatus);
			}
			log("ServerSetupServlet.deactivateDatastore() - componentStatus=" + componentStatus);

	return result;
	}

/**
 * Returns the IVR_PORTS count from the cluster license. It is used as the session count of the
 * default CMT group and passed to the default SIP group's constructor.
 */
public int getNoOfIVRLicensePorts(){
 License lic = Cluster.getCluster().getLicense();
 log("getNoOfIVRLicensePorts");
return lic.get("IVR_PORTS");
}


	/**
	 * Writes CMT call control group 0, described as "Default", with as many sessions as there are
	 * licensed IVR ports. If group 0 already exists, this also counts as success. It returns false
	 * when the write fails or any exception is thrown, including a failure to read the license.
	 */
	public boolean createDefaultCMTDialogGroup(LocaleBean localeBean){
		try	
			{
			log("createDefaultCMTDialogGroup");
			int upd_status=0;
			int groupId=0;
			String groupDesc="Default";
			int no_of_sessions=getNoOfIVRLicensePorts();
			log("createDefaultCMTDialogGroup+no_of_sessions"+no_of_sessions+"groupDesc"+groupDesc);
			boolean cmtDialogErrorOccurred = false;
			String i18n = null;
			String cmtDialogErrorMessage = null;
			
			log("Serversetup CMTDialogController.createDefaultCMTDialogGroup() - group id:"+groupId+",group Desc:"+groupDesc+",no of sessions:"+no_of_sessions);

			// groupId and upd_status are both 0 here, so checkGroupExists alone decides which
			// branch runs.
			if(groupId >= 0 && upd_status==0 && (JTAPICallControlGroupUtil.checkGroupExists(CHANNEL_CLASS_CMT, groupId)))
			{
			      cmtDialogErrorOccurred = true;
			      log("Serversetup CMTDialogController.writeCMTGroup() - Information Message: Group with this ID alread exists so there is no need to create it");
				return true;
			}else
			{
	
			      boolean writeLDAPSuccess = JTAPICallControlGroupUtil.writeGroup(CHANNEL_CLASS_CMT,"Cisco Media Channel",groupId, groupDesc, no_of_sessions, null,upd_status,false,-1 );
			      if (writeLDAPSuccess)
			      {
				log("CMT group creation is successful");
				return true;
			      }
			      else
			      {
				log("CMT group creation is failed");
				cmtDialogErrorOccurred = true;
				i18n = "cmtdialog.error.genericwrite";

  			            cmtDialogErrorMessage = localeBean.getResourceBundle().getString(i18n);
				log("CMTDialogController.writeCMTGroup() - DSError:" + cmtDialogErrorMessage);
				return false;
			      }
			}
			} catch(Exception e)
			{
			log("Filed to create default CMTDialogGroup"+ e.getMessage());
			}
			return false;
}


// This will add default SIP Callcontrol group while activating CRSEngine
public boolean createDefaultSIPCallControlGroup()
{
	boolean retValue=true;

	try
	{
	// Builds group 0 sized by the licensed IVR ports and stores it with replace(). Any exception,
	// including a failure to read the license, makes the method return false.
	SIPCallControlGroupConfig sipCallControlGroupConfig = new SIPCallControlGroupConfig(0,getNoOfIVRLicensePorts());
	sipCallControlGroupConfig.replace();
	log("SIPCallControlGroupConfig default value creation is successful");
	}
	catch (IOException ioe)
	{
		log("SIPCallControlGroupConfig.SIPCallControlGroupConfig() - IO Error occured during object import "+ioe.getMessage(), ioe);
		retValue=false;
	}
	catch (ConfigException ce)
	{
		log("SIPCallControlGroupConfig.SIPCallControlGroupConfig() - Config Error Occured "+ce.getMessage(), ce);
		retValue=false;
	}
	catch (Exception ce)
	{
		log("SIPCallControlGroupConfig.sipCallControlGroupConfig() - SIPCallControlGroupConfig class not found "+ce.getMessage(), ce);
		retValue=false;
	}
	return retValue;

}

    /**
     * Installs the JTAPI client on the node only when isJTAPIVersionSame reports a mismatch, and
     * returns the installer's result; a matching version returns true. Each exception type is
     * logged and rethrown unchanged, so the caller's matching catch block handles it.
     */
    private boolean installJTAPIClient(HttpServletRequest req, Node node) 
        throws UnknownHostException, ClassNotFoundException, 
               IOException, ConfigException, 
               ClusterException, JtapiClientInstallException, 
               Exception {

        boolean installSuccessful = true;

        try{

            boolean JTAPIVersionSame = JTAPIUtil.isJTAPIVersionSame(node);

            AppAdminUtil.log("ServerSetupServlet.installJTAPIClient() - JTAPIVersionSame is: " + JTAPIVersionSame);

            if (!JTAPIVersionSame) {
                 installSuccessful = JTAPIUtil.installJTAPIClient(req, node);  
                 AppAdminUtil.log("ServerSetupServlet.installJtapiClient() - installSuccessful is: " + installSuccessful);
            }

        }
        catch(UnknownHostException uhe)
        {
            AppAdminUtil.log("ServerSetupServlet.installJTAPIClient() - Unknown Host Error Occured ");
            throw uhe;
        }
        catch(ClassNotFoundException ce)
        {
            AppAdminUtil.log("ServerSetupServlet.installJTAPIClient() - JTAPIProviderConfig class not found ");
            throw ce;
        }
        catch(IOException ioe)
        {
            AppAdminUtil.log("ServerSetupServlet.installJTAPIClient() - IO Error occured during object import ");
            throw ioe;
        }
        catch(ConfigException ce)
        {
            AppAdminUtil.log("ServerSetupServlet.installJTAPIClient() - Config Error Occured ");
            throw ce;
        }
        catch(ClusterException ce)
        {
            AppAdminUtil.log("ServerSetupServlet.installJTAPIClient() - Cluster Error Occured ");
            throw ce;
        }
        catch(JtapiClientInstallException je)
        {
            AppAdminUtil.log("ServerSetupServlet.installJTAPIClient() - JTAPI Client Install Error Occured ");
            throw je;
        }
        catch(Exception e)
        {
            AppAdminUtil.log("ServerSetupServlet.installJTAPIClient() - An Exception has Occured ");
            throw e;
        }

        return installSuccessful;

   }

    /**
     * Builds a list of the local node's component types, each followed by "^&^", with the config
     * datastore placed first. The second pass adds every component, so the config datastore is
     * listed twice; a node with an engine and a config datastore gives "CRS Config
     * Datastore^&^<engine>^&^CRS Config Datastore^&^" when the engine is listed first. It also
     * stores the local node id in the session as nodeid.
     */
    private String getAllComponents(HttpServletRequest req)throws Exception{
	    log("strat ServerSetupServlet---getAllComponents");
	String finalAcString="";
	LinkedHashMap activateComponentStatus = new LinkedHashMap();

	HttpSession session = req.getSession();
	try{
        activateComponentStatus = (LinkedHashMap) session.getAttribute("componentStatus");
        if (activateComponentStatus == null) {
             activateComponentStatus = new LinkedHashMap();
        }

        Cluster clusterhandle = Cluster.getCluster();
        Node node = clusterhandle.getLocalNode();
        log("getAllComponents Getting the Node");
        int nodeId = node.getId();
        session.setAttribute("nodeid", Integer.toString(nodeId));
        log("getAllComponents NodeId is "+nodeId);
        node = clusterhandle.getNode(nodeId);

        ArrayList components = new ArrayList();

        // the config datastore goes first, followed by all components of the node
        Iterator compIterator = node.getComponents();
        while (compIterator.hasNext())
        {
                Component tmpComp = (Component) compIterator.next();
                if(tmpComp.getType().equals("CRS Config Datastore"))
                {
                components.add(tmpComp);
                log("ServerSetupServlet.getAllComponents() CRS Config Datastore retrived .");
                break;
                }
        }
        compIterator = node.getComponents();
        while (compIterator.hasNext())
        {
                Component tmpComp = (Component) compIterator.next();
                components.add(tmpComp);
                log("getAllComponents "+tmpComp.getType()+" retrived .");
        }
        log("getAllComponents retrived successfully.");
        int ComponentsLength= components.size();
        for(int i=0;i<ComponentsLength;i++)
        {
                Component tmpComp = (Component)components.get(i);
                finalAcString+=tmpComp.getType()+ "^&^";
        }
	}
	catch(Exception e)
	{
		finalAcString="";
		log("Exception while retrieving the component names");
		throw e;
	}
	return finalAcString;
}

    /**
     * Activates each component type in activeString on the local node, using the same
     * per-component lookup and enable steps as componentActivation. For the engine type, it
     * creates the default SIP group when cme is true, then the default CMT group, and installs the
     * JTAPI client on deployment type 1. It returns false if any component fails. Its status map
     * starts empty and replaces componentStatus in the session.
     */
    private boolean AllComponentActivation(String activeString, HttpServletRequest req, LocaleBean localeBean, boolean cme) {

        boolean returnValue = true;
		LinkedHashMap activateComponentStatus = new LinkedHashMap();
		ExecuteResult result = new ExecuteResult();

		HttpSession session = req.getSession();
    	Object authenticatedUser = session.getAttribute("appadmin.authenticatedUser");
    	User user = (User)authenticatedUser;
    	log("AllComponentActivation ....authenticated user " + user);
		Component.Controller controller = null;
		int  nodeid = Cluster.getCluster().getLocalNode().getId();
		log("nodeId is" + nodeid);

		String serverSetupErrorMessage = null;  
		String jtapiClientErrorMsg = "";

		ServerSetupErrorBean serverSetupErrorBean = new ServerSetupErrorBean();

			Cluster clusterhandle = Cluster.getCluster();
			Node node = clusterhandle.getNode(nodeid);

			log("ServerSetupServlet.AllComponentActivation() - Activating the components on node:" + nodeid);
			log("ServerSetupServlet.AllComponentActivation() - Active Component String :: " + activeString);
			String compStr="";
			if (activeString != null && !activeString.equals("")) 
			{
				// The delimiter string is a character set, so the text splits on every ^ and &,
				// and empty tokens are skipped.
				StringTokenizer activeTokenizer = new StringTokenizer(activeString, "^&^");

				while (activeTokenizer.hasMoreElements())
				{
					compStr="";
    					try
					{		
						compStr = activeTokenizer.nextToken();
						log(" ServerSetupServlet.AllComponentActivation() - Active Component Name :: " + compStr);
	
						Component acComponent = node.getComponent(compStr);

						if(acComponent == null)
						{
							log(" ServerSetupServlet.AllComponentActivation() - component not found, getting the child component.");
							acComponent = getChildComponent(node, compStr);
						}
						else
						{
							log(" ServerSetupServlet.AllComponentActivation() - component found.");
						}

						if(acComponent != null)
						{
							ServerSetupErrorBean errbean = null;
/* JTAPI Default CTI and CMT ports creation */
							try{
								// The engine steps have their own try block. An exception there
								// records the CMT error under this component, but the enable step
								// below still runs.
								if(compStr.trim().equals("Cisco Unified CCX Engine") && nodeid >= 1) 
								{
/* Creating the default SIP callcontrol group */	
             			log("Engine AllComponentActivation");			
								if(cme){
             										log("createDefaultSIPCallControlGroup");			
													boolean sipCallControlFlag = createDefaultSIPCallControlGroup();
													if(!sipCallControlFlag)
													{
													serverSetupErrorMessage = localeBean.getResourceBundle().getString("control.error.activatingengine.sipcallcontrolgroup");
		                									   activateComponentStatus.put(compStr, serverSetupErrorMessage);             		
													log("Failed to createDefaultSIPCallControlGroup");
													}
								}


/* Creating the default CMT dialog groups */

			             		log(" createDefaultCMTDialogGroup");			
			                 							boolean defaultCMTFlag = createDefaultCMTDialogGroup(localeBean);


														//putting the error for the engine
														serverSetupErrorMessage = localeBean.getResourceBundle().getString("control.error.activatingengine.cmtCallControlGroup");   
		                			     		 activateComponentStatus.put(compStr, serverSetupErrorMessage);             
														log(" Failed to createDefaultCMTDialogGroup");
								
/* JTAPI Client installation code */
				
				
					log("ServerSetupServlet.AllComponentActivation() - Install JTAPI Client if necessary.");
				 	try{
						log("ServerSetupServlet.AllComponentActivation() - Getting the type of license");
						int typeOfLicense;
						try
						{
							 License license = Cluster.getCluster().getLicense();
							 typeOfLicense = license.getDeploymentType();
						    } 
						catch (Exception e) 
						{
							log("ServerSetupServlet.AllComponentActivation() - Exception getting the license type");
							typeOfLicense = 1;
						}
											
						if(typeOfLicense == 1 && compStr.trim().equals("Cisco Unified CCX Engine") && nodeid >= 1)
							{
							    boolean installJTAPIClientFlag = installJTAPIClient(req,node);
							    log("ServerSetupServlet.AllComponentActivation() - installJTAPIClientFlag is: " + installJTAPIClientFlag );
							    if(!installJTAPIClientFlag)
							    {
							        jtapiClientErrorMsg = "<BR><b>" + "The Cisco JTAPI Client installation failed. Please go to Cisco JTAPI Resync in the Unified CM Telephony Subsystem to install the Cisco JTAPI Client." + "</b>";
							        log("ServerSetupServlet.AllComponentActivation() - Failed to install the JTAPI Client");      	
							    }
							}   
					    }
		            catch(UnknownHostException uhe)
		            {
		                AppAdminUtil.log("ServerSetupServlet.AllComponentActivation() - Unknown Host Error Occured ");
		                jtapiClientErrorMsg = "<BR><b>" + "The Cisco JTAPI Client installation failed. Please go to Cisco JTAPI Resync in the Unified CM Telephony Subsystem to install the Cisco JTAPI Client." + "</b>";
		            }
		            catch(ClassNotFoundException ce)
		            {
		                AppAdminUtil.log("ServerSetupServlet.AllComponentActivation() - JTAPIProviderConfig class not found ");
		                jtapiClientErrorMsg = "<BR><b>" + "The Cisco JTAPI Client installation failed. Please go to Cisco JTAPI Resync in the Unified CM Telephony Subsystem to install the Cisco JTAPI Client." + "</b>";
		            }
		            catch(IOException ioe)
		            {
		                AppAdminUtil.log("ServerSetupServlet.AllComponentActivation() - IO Error occured during object import ");
		                jtapiClientErrorMsg = "<BR><b>" + "The Cisco JTAPI Client installation failed. Please go to Cisco JTAPI Resync in the Unified CM Telephony Subsystem to install the Cisco JTAPI Client." + "</b>";
		            }
		            catch(ConfigException ce)
		            {
		                AppAdminUtil.log("ServerSetupServlet.AllComponentActivation() - Config Error Occured ");
		                jtapiClientErrorMsg = "<BR><b>" + "The Cisco JTAPI Client installation failed. Please go to Cisco JTAPI Resync in the Unified CM Telephony Subsystem to install the Cisco JTAPI Client." + "</b>";
		            }
		            catch(ClusterException ce)
		            {
		                AppAdminUtil.log("ServerSetupServlet.AllComponentActivation() - Cluster Error Occured ");
		                jtapiClientErrorMsg = "<BR><b>" + "The Cisco JTAPI Client installation failed. Please go to Cisco JTAPI Resync in the Unified CM Telephony Subsystem to install the Cisco JTAPI Client." + "</b>";
		            }
		            catch(JtapiClientInstallException je)
		            {
		                AppAdminUtil.log("ServerSetupServlet.AllComponentActivation() - JTAPI Client Install Error Occured ");
		                jtapiClientErrorMsg = "<BR><b>" + "The Cisco JTAPI Client installation failed. Please go to Cisco JTAPI Resync in the Unified CM Telephony Subsystem to install the Cisco JTAPI Client." + "</b>";
		            }
		            catch(Exception e)
		            {
		                AppAdminUtil.log("ServerSetupServlet.AllComponentActivation() - An Exception has Occured ");
		                jtapiClientErrorMsg = "<BR><b>" + "The Cisco JTAPI Client installation failed. Please go to Cisco JTAPI Resync in the Unified CM Telephony Subsystem to install the Cisco JTAPI Client." + "</b>";
		            }
														 		 
  						}
					}
												catch (Exception ex) 
					{
								log("Exception while creating CMTDialogGroup"+ ex.getMessage());
								serverSetupErrorMessage = localeBean.getResourceBundle().getString("control.error.activatingengine.cmtCallControlGroup");
		  			    		activateComponentStatus.put(compStr, serverSetupErrorMessage); 
												   }

								log("ServerSetupServlet.AllComponentActivation() - activating the component.");

								controller = (Component.Controller) acComponent.getController(user);
											// A null controller is only logged, and the component
											// is still reported as Activated.
											if (controller!=null)
											{	
												if (!acComponent.isEnabled()) 
												{
								log("ServerSetupServlet.componentActivation()" + compStr + "is not enabled");
													controller.enable();
						
												} 
												else 
												{
													log("ServerSetupServlet.componentActivation()" + compStr + "is already enabled");
												}
											}
											else{
													log("AllComponentActivation controller is null for component" + compStr + "Controller is null");
												}

							String compStatus = "Activated";
							if(compStr.trim().equals("Cisco Unified CCX Engine"))
							{
								compStatus += jtapiClientErrorMsg;
							}									
							activateComponentStatus.put(compStr, compStatus);
							log("ServerSetupServlet.AllComponentActivation() - component enabled.");
						}
					}
					catch (Exception e) 
					{
						log("ServerSetupServlet.AllComponentActivation() - Error in Activating - " + e.getMessage(), e);
						serverSetupErrorMessage = localeBean.getResourceBundle().getString("control.error.activatecomponents");
						serverSetupErrorMessage += "<BR>" + ThrowableFormat.getHtmlString(e);
						serverSetupErrorBean.setErrorOccurred(true);
						serverSetupErrorBean.setErrorMessage(serverSetupErrorMessage);
						activateComponentStatus.put(compStr, serverSetupErrorMessage);             		
									returnValue = false;
								}
							}
						}

						// returnValue is already false after any failure inside the loop; this
						// check sets it again from the error bean.
						if (serverSetupErrorBean.hasErrorOccurred()) 
						{
							log("ServerSetupServlet.componentActivation() - Error Occurred.");               
								returnValue = false;
						} 
						else 
						{
							log("ServerSetupServlet.componentActivation() - Success.");
							try{ Thread.sleep(5000); } catch (Exception e) { }	
						}

						session = req.getSession();
						if(session != null){
							session.setAttribute("componentStatus", activateComponentStatus);
							synchronized(session) {
								session.setAttribute("jtapiresult", "DONE");
							}
						}

	    				log("ServerSetupServlet.AllComponentActivation() - ICDLicense="+util.hasICDLicense());
						log("ServerSetupServlet.componentActivation() - activateComponentStatus=" + activateComponentStatus);

						return returnValue;
					}


/**
 * Promotes the local node to primary for each datastore whose bean from getPublisherDetails has no
 * publisher name. It uses the same setPrimary and subscriber-listing steps as activatePublisher.
 * It returns false if any setPrimary call or lookup fails, and saves the status text for each
 * datastore in the publisherStatus session attribute after every type.
 */
private boolean activateAllPublisher(LocaleBean localeBean, HttpServletRequest request, ActivatePublisherDataBean HDS_dataBean,ActivatePublisherDataBean RDS_dataBean) throws SQLException {

                        int countDS=0;
                        log("start activateAllPublisher");
                        String HDS_dataStore=null;
                        String RDS_dataStore=null;
                        boolean result_Value = true; // successful

			HttpSession session=request.getSession();
			int nodeId = Cluster.getCluster().getLocalNode().getId();	
			String nodeid = String.valueOf(nodeId);
                        log("activateAllPublisher : nodeid " + nodeid);
                        LinkedHashMap publisherStatusMap = new LinkedHashMap();
			Object authenticatedUser = session.getAttribute("appadmin.authenticatedUser");
			User user =(User)authenticatedUser;
                        log("activateAllPublisher authenticated user" +user);

                        int[] DataStoreTypes = new int[3];
                        String[] nodeID_arr = new String[3];

			// For example, an HDS bean with a publisher name and an RDS bean without one give
			// countDS 1, so only type 3 is processed, on the local node.
			if(HDS_dataBean.getPublisherName() == null) {
					DataStoreTypes[countDS] = 2;
					nodeID_arr[countDS]=nodeid;
                                        log("nodeID_arr[countDS]1" + nodeid + 2);
				countDS++;
			}

                        log("activateAllPublisher " + HDS_dataBean.getPublisherName());

			if(RDS_dataBean.getPublisherName() == null) {
					DataStoreTypes[countDS] = 3;
					nodeID_arr[countDS]=nodeid;
                                        log("nodeID_arr[countDS]1" + nodeid + 3);
				countDS++;
			}
			ExecuteResult result=new ExecuteResult();
			ServerSetupErrorBean serverSetupErrorBean	=	null;

			log("activateAllPublisher countDS" + countDS);	

			if(countDS != 0)
			 {

				 log("ServerSetup.activateAllPublisher() - inside the ativation of publisher count "+countDS );				 
				 for(int i = 0; i < countDS; i++) 
				{

           				int datastoreType = DataStoreTypes[i];
					int nodeIdParam = Integer.valueOf(nodeID_arr[i]);
					ActivatePublisherDataBean publisherDataBean = new ActivatePublisherDataBean(datastoreType);
					log("ServerSetup.activateAllPublisher() - after creating the publisher databean");
					 serverSetupErrorBean	= new ServerSetupErrorBean();
					String publisherActivateErrorMessage = null;
					Cluster clusterHandle=Cluster.getCluster();

					log("ServerSetup.activateAllPublisher() - activating the publisher for "+ DSControlCenterUtil.getDatastoreTypeStr(datastoreType));
					String datastoreTypeStr = DSControlCenterUtil.getDatastoreTypeStr(datastoreType);
					log("ServerSetup.activateAllPublisher() - datastoretypString is "+ datastoreTypeStr );
						try
						{	
						       	log("ServerSetup.activateAllPublisher()Reading replication status for datastore type:"+datastoreTypeStr+" on node "+nodeIdParam);
						       

							Primary primary=clusterHandle.getPrimary(datastoreTypeStr);

							log("ServerSetup.activateAllPublisher()creating the replication managaer  primary"+primary);
						     	
							if(primary!=null)
							{
								log("ServerSetup.activateAllPublisher() before creating the controller object");
					
								Primary.Controller controller = (Primary.Controller)primary.getController(user);						
								
								log("ServerSetup.activateAllPublisher() after creating the controller object " +"  Primary.SET_PRIMARYsetPrimary");
								if(!controller.supports("setPrimary"))
								{
									log("ServerSetupServlet::activateAllPublisher()The Primary does not support SET_PRIMARY");
								}
								else
								{	
									log("ServerSetup.activateAllPublisher() INSIDE THE PRIMARY IF "+datastoreTypeStr);
									Component component = clusterHandle.getNode(nodeIdParam).getComponent(datastoreTypeStr);
									log("ServerSetup.activateAllPublisher() CALLING SET PRIMARY ");
									if(component.isPrimary())
									{
										Node local_node = clusterHandle.getLocalNode();
				                                               	log("ServerSetup.activateAllPublisher(): after getting the cluster handle"+datastoreTypeStr);
                                                                	        String node_hostname = local_node.getComputerName();
										log("GGServerSetup.activateAllPublisher(): after getting the node_hostname  "+node_hostname);
										try
										{
										ReplicationManager replManager=new ReplicationManager();
										Publisher myPublisher=replManager.getPublisher(node_hostname, datastoreTypeStr);
										myPublisher.isPublicationAgtRunning();
										log("ServerSetup.activateAllPublisher()creating the replication managaer  replManager"+replManager);
 										log("The selected node is already a primary.");
										}
										catch(Exception e)
                            							{
                                    							log("ServerSetupServlet::activateAllPublisher() EXCEPTION T HE SELECTED NODE IS NOT A PRIMARY  "+e.getMessage(), e);
                                    							try
											{
                                    							controller.setPrimary(component);
                                    							publisherStatusMap.put(datastoreTypeStr,"Publisher is Activated");
                                    							publisherDataBean.setPublisherStatus(publisherStatusMap);
                                    							log("ServerSetupServlet::activateAllPublisher() setting the publisher status");
											}
                                        						catch(Exception ex)
                                                					{
                                                					 log("ServerSetupServlet::activateAllPublisher() THE STATUS OF THE PRIMARY IS NOT MATCHING IN LDAP AND DATABASE VALUES"+ex.getMessage(), ex);
											log("ServerSetupServlet::activateAllPublisher() THE STATUS OF THE PRIMARY IS NOT MATCHING   WITH DATABASE VALUES"+ex.getMessage(), ex);
											publisherActivateErrorMessage = localeBean.getResourceBundle().getString("serversetup.mismatchprimary.error");
											serverSetupErrorBean.setErrorOccurred(true);
											serverSetupErrorBean.setErrorMessage(publisherActivateErrorMessage);
											log("ServerSetupServlet::activateAllPublisher() exception occured "+ publisherActivateErrorMessage) ;
											publisherStatusMap.put(datastoreTypeStr,"Failed Publisher Activation");
										         publisherDataBean.setPublisherStatus(publisherStatusMap);
							result_Value = false; // failed publisher activation
											}	
                                    							}
									}
									else
									{
										log("ServerSetup.activateAllPublisher() "+datastoreTypeStr+" IS NOT PRIMARY SETTING IT AS PRIMARY ");
										try 
										{
											controller.setPrimary(component);
											publisherStatusMap.put(datastoreTypeStr,"Publisher is Activated");
				                        				        publisherDataBean.setPublisherStatus(publisherStatusMap);
											log("ServerSetup.activateAllPublisher() "+datastoreTypeStr+"  PRIMARY SETTING is done ");
										}
										catch(Exception ex)
										{
										 	log("ServerSetupServlet::activateAllPublisher() THE STATUS OF THE PRIMARY IS NOT MATCHING WITH DATABASE VALUES"+ ex.getMessage(), ex);
                                								publisherActivateErrorMessage = localeBean.getResourceBundle().getString("serversetup.mismatchprimary.error");
                                								serverSetupErrorBean.setErrorOccurred(true);
                                								serverSetupErrorBean.setErrorMessage(publisherActivateErrorMessage);
										
                                								publisherStatusMap.put(datastoreTypeStr,"Failed Publisher Activation");
										 		publisherDataBean.setPublisherStatus(publisherStatusMap);
							result_Value = false; // failed publisher activation
										}	
									}
								}
							
								/* ADD ALL OTHER COMPONENTS AS SUBSCRIBER AND PRIMARY COMPONENT AS PUBLISHER */										
								{
		
									Primary newprimary=clusterHandle.getPrimary(datastoreTypeStr);
									log("ServerSetup.activateAllPublisher() MAKE OTHER COMPONENTS AS SUBSCRIBERS");
									Component primary_component=newprimary.getComponent();
									log("ServerSetup.activateAllPublisher() PRIMARY COMPONENT  "+"****"+primary_component+"**");			
									
									if(primary_component!=null)
									{
										log("ServerSetup.activateAllPublisher() PRIMARY COMPONENT IS NOT NULL "+"****"+primary_component+"**");			
										Node primary_node = primary_component.getNode();
										log("ServerSetup.activateAllPublisher() PRIMARY NODE "+"****"+primary_node+"**");			
				
										InetAddress primary_inetaddress = primary_node.getAddress();
										log("ServerSetup.activateAllPublisher() primary_inetaddress "+"****"+primary_inetaddress+"**");			
									
										int primary_nodeid = primary_node.getId();
										log("ServerSetup.activateAllPublisher() primary_nodeid "+"****"+primary_nodeid+"**");			
										
										String primary_ipaddress = primary_inetaddress.getHostAddress();
										log("ServerSetup.activateAllPublisher() primary_ipaddress "+"****"+primary_ipaddress+"**");			
									
										String primary_hostname = primary_node.getComputerName();
										log("ServerSetup.activateAllPublisher() primary_hostname "+"****"+primary_hostname+"**");			
										log("ServerSetup.activateAllPublisher()  ADDMING PUBLISHER TO DATABEAN ");
										publisherDataBean.addPublisher(datastoreType,primary_nodeid,primary_component.getState());
		
										log("ServerSetup.activateAllPublisher()  Primary for datastore "+ datastoreTypeStr + " is on Hostname:"+primary_hostname+"Node Ip Address:"+primary_ipaddress+"Node id:"+String.valueOf(primary_nodeid));
		
										/* BEGIN: Adding other components in this datastore as Subscribers */
		
										Iterator componentIterator=clusterHandle.getComponents(datastoreTypeStr);
										log("ServerSetup.activateAllPublisher()  ADDINT OTHER COMPONENTS AS SUBSCRIBERS ");
		
										while(componentIterator.hasNext())
										{
											Component sub_component=(Component)componentIterator.next();
											log("ServerSetup.activateAllPublisher()  ADDINT OTHER COMPONENTS AS SUBSCRIBERS  sub_component"+sub_component);
											if(sub_component.isEnabled())
											{
												log("ServerSetup.activateAllPublisher()  ADDINg OTHER COMPONENTS AS SUBSCRIBERS  sub_component IS ENABLED");	
					
	 											Node sub_node = sub_component.getNode();
												log("ServerSetup.activateAllPublisher()  ADDINT OTHER COMPONENTS AS SUBSCRIBERS  sub_node"+sub_node);	
					
												InetAddress sub_inetaddress = sub_node.getAddress();
												int sub_nodeid = sub_node.getId();
												String sub_ipaddress = sub_inetaddress.getHostAddress();
												String sub_hostname = sub_node.getComputerName();
												log("ServerSetup.activateAllPublisher()  ADDINT OTHER COMPONENTS AS SUBSCRIBERS  sub_ipaddress"+sub_ipaddress+"sub_hostname  "+sub_hostname);
					
												if(sub_nodeid != primary_nodeid)
												{
													publisherDataBean.addSubscriber(sub_hostname,datastoreType,sub_nodeid,sub_component.getState());
													log(" ServerSetup.activateAllPublisher() SUB NODE IS NOT SAME AS PRIMARY NODE Component on Hostname:"+sub_hostname+"Node Ip Address:"+sub_ipaddress+"Node id:"+String.valueOf(sub_nodeid)+"is a subscriber");
												}
												else
												{
													log("ServerSetup.activateAllPublisher() SUB NODE IS SAME AS PRIMARY NODE Component on Hostname:"+sub_hostname+"Node Ip Address:"+sub_ipaddress+"Node id:"+String.valueOf(sub_nodeid)+"is not a subscriber");
												}
											}
                                                     					else
                                                       					{
                                                               					log("ServerSetupServlet::activateAllPublisher()Component is not enabled");
	
                                                       					}
                                             					}	//end of while Iteration
                                     					} // end of if primary_component not null
									else
									{
										log("ServerSetupServlet::activateAllPublisher()Primary Component does not exist for datastore"+ datastoreTypeStr);
									}
								}		
								/* END: Adding other components in this datastore as Subscribers */
								}
                                                		else
                                                		{
                                                        		log("ServerSetupServlet::activateAllPublisher()Primary does not exist for datastore"+ datastoreTypeStr);
					
                                                		}
						result.setDataBean(publisherDataBean);
				        }
					catch (Exception e) 
					{
						log("ServerSetupServlet::activateAllPublisher() - Error:" + e.getMessage(), e);
						publisherActivateErrorMessage = localeBean.getResourceBundle().getString("dscontrol.error");
						publisherActivateErrorMessage += "<BR>" + ThrowableFormat.getHtmlString(e);
						serverSetupErrorBean.setErrorOccurred(true);
						serverSetupErrorBean.setErrorMessage(publisherActivateErrorMessage);
						
						publisherStatusMap.put(datastoreTypeStr,publisherActivateErrorMessage);
						publisherDataBean.setPublisherStatus(publisherStatusMap);
						result_Value = false; // failed publisher activation
						
					}
					
					result.setDataBean(publisherDataBean);

					if(session != null){
						session.setAttribute("publisherStatus", publisherStatusMap);
					}
					
			}
		}
			result.setErrorBean(serverSetupErrorBean);
			return result_Value;
	}

/**
 * Returns the CME host from CMEAuthenticationConfig, or an empty string when the config cannot be
 * read. Every exception is caught and only logged.
 */
public String getCMEHostname() {
		String cmvalue="";
		try{
                        	CMEAuthenticationConfig cmeConfig = CMEAuthenticationConfig.getCMEAuthenticationConfig();
                        	cmvalue = cmeConfig.getCmeHost();
                	}catch(ClassNotFoundException ce){
                        	log("CMEAuthenticationConfig.getCMEAuthenticationConfig() - CMEAuthenticationConfig class not found "+ce.getMessage(), ce);
                	}catch(IOException ioe){
                        	log("CMEAuthenticationConfig.getCMEAuthenticationConfig() - IO Error occured during object import "+ioe.getMessage(), ioe);
                	}catch(ConfigException ce){
                        	log("CMEAuthenticationConfig.getCMEAuthenticationConfig() - Config Error Occured "+ce.getMessage(), ce);
                	}
                	catch(Exception e)
                	{
                        	log("CMEAuthenticationConfig.getCMEAuthenticationConfig() - CCM Host is " + cmvalue);
                	}
		 return cmvalue;
	}
/**
 * Returns the CCM host from CCMAuthenticationConfig, or an empty string when the config cannot be
 * read. Every exception is caught and only logged.
 */
public String getCCMHostname() {
                String cmvalue="";
                try{
                        CCMAuthenticationConfig ccmConfig = CCMAuthenticationConfig.getCCMAuthenticationConfig();
                        cmvalue = ccmConfig.getCcmHost();
                }catch(ClassNotFoundException ce){
                        log("CMEAuthenticationConfig.getCMEAuthenticationConfig() - CMEAuthenticationConfig class not found "+ce.getMessage(), ce);
                }catch(IOException ioe){
                        log("CMEAuthenticationConfig.getCMEAuthenticationConfig() - IO Error occured during object import "+ioe.getMessage(), ioe);
                }catch(ConfigException ce){
                        log("CMEAuthenticationConfig.getCMEAuthenticationConfig() - Config Error Occured "+ce.getMessage(), ce);
                }
                catch(Exception e)
                {
                        log("CMEAuthenticationConfig.getCMEAuthenticationConfig() - CCM Host is " + cmvalue);
                }
                 return cmvalue;
} 


/**
 * Returns true as soon as any top-level local component other than the node manager is enabled. It
 * also stores the local node id in the session as nodeid.
 */
public boolean isAnyComponentEnabled(HttpSession session)
{
	log("Enter isAnyComponentEnabled");
        Cluster clusterhandle = Cluster.getCluster();
        Node node = clusterhandle.getLocalNode();
        log("getAllComponents Getting the Node:isAnyComponentEnabled");
        int nodeId = node.getId();
        session.setAttribute("nodeid", Integer.toString(nodeId));
        log("getAllComponents NodeId is "+nodeId);
        Iterator compIterator = node.getComponents();
	boolean enabled=false;
        while (compIterator.hasNext())
        {
        	Component tmpComp = (Component) compIterator.next();
		if(tmpComp.getType().equals("CRS Node Manager"))
		{
			log("Ignoring the node manager");
			continue;
		}
		log("Checking for component "+tmpComp.getType());
		if(tmpComp.isEnabled())
		{
			enabled=true;
			break;
		}
	}
	return enabled;
}
/**
 * Returns the number of node configurations, or 0 when there are none or reading them fails. A
 * count of 0 lets add-to-cluster go ahead with the join.
 */
public int getNumberOfNodes()
{
	int count=0;
	try {
                Config[] nodeconfigs = NodeConfig.getAllNodeConfig();
                if(nodeconfigs != null)
                        count=nodeconfigs.length;
        } catch (Exception ex) {
                log("Serversetup Servlet Exception in gettting the number of nodes"+ex.getMessage());
        }
	return count;
}

	/**
	 * Returns getDBHdSize from ClusterDependentConfig, or 0 when the config cannot be loaded
	 * because of any of the four caught exceptions.
	 */
	private long getHisDatSize()
	{
		ClusterDependentConfig clusdepConfig = null;
		long aHisDatSize=0;
		
		log("ServerSetupServlet.getHisDatSize() - Starts ");
		try
		{
			//get ClusterDependentConfig Object which has History table dat size for .dat file
			clusdepConfig = ClusterDependentConfig.getClusterDependentConfig();
		}
		catch (ConfigNotFoundException cnfNFEx) 
		{
			log("ServerSetupServlet.getHisDatSize - ConfigNotFoundException occured" + cnfNFEx.getMessage(), cnfNFEx);
		}
		catch (IOException ioEx) 
		{
			log("ServerSetupServlet.getHisDatSize - IOException occured" + ioEx.getMessage(), ioEx);
		}
		catch (ClassNotFoundException clnfEx) 
		{
			log("ServerSetupServlet.getHisDatSize - ClassNotFoundException occured" + clnfEx.getMessage(), clnfEx);
		}
		catch (ConfigException cnfEx) 
		{
			log("ServerSetupServlet.getHisDatSize - ConfigException occured" + cnfEx.getMessage(), cnfEx);
		}
			
		if (clusdepConfig != null)
		{
			aHisDatSize = clusdepConfig.getDBHdSize();
			log("ServerSetupServlet.getHisDatSize - aHisDatSize=" + aHisDatSize);	
		}
		return aHisDatSize;
	}

	/**
	 * Chooses the step after publisher handling. A node-specific cluster config redirects to the
	 * CCMConfig configure page; otherwise setServerSetup is called and setup_results.jsp is set on
	 * the passed result. A failure marks the session failed, appends a note to clusterStatus and
	 * still names the results page. The same result object is returned.
	 */
	public ExecuteResult checkIfNodeSpecific(HttpServletRequest req, HttpServletResponse res,ExecuteResult result)
	{
        try
		{
		ClusterSpecificConfig csconfig = ClusterSpecificConfig.getClusterSpecificConfig();
		log("ServerSetupServlet.checkIfNodeSpecific(): Deployment Type :" + csconfig.getNetworkDeploymentType());
                                log("ServerSetupServlet.checkIfNodeSpecific(): Is Node Specific is :" + csconfig.isNodeSpecific());
		if (csconfig.isNodeSpecific())
		{
			res.sendRedirect("/appadmin/CCMConfig?request_type=configure&setup=cluster");
		}
                                else 
		{
			AppAdminUtil.setServerSetup();
			result.setNextPage("setup_results.jsp");
		}
		}
		catch (Exception exp)
		{
                                  	log("Problem while going to the next page");
                                   	clusterStatus.append("Problem moving to the Next Page;");
                                  	HttpSession session=req.getSession();
                                  	session.setAttribute("failed", "failed");
                                  	session.setAttribute("clusterstatus", clusterStatus);
                                  	result.setNextPage("setup_results.jsp");
		}
		return result;
	}		
}
