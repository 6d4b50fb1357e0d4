/*
 * Servlet that handles cluster server administration requests: listing nodes, showing a node's
 * edit form, adding or updating a node record, deleting a node, and showing one node's details.
 * execute reads the request type and calls private helpers. Each helper returns an ExecuteResult
 * carrying a ServerConfigDataBean and a ServerConfigErrorBean, and execute then picks the next
 * JSP. Update and delete first check an archive-operation value, take a cluster mutex and check
 * the value again. A delete then runs storage pool scripts, clears the node from the system
 * configuration fetched through FinesseRestClient, removes the node from the cluster along with
 * its CTI ports and telephony user, and deletes its table rows. An add or update writes the node
 * table and then the second node table, and undoes the first write if the second fails.
 */
package com.cisco.appadmin.server.ui;

import com.cisco.appadmin.bean.ClusterMutexBean;
import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.jtapi.util.JTAPICallControlGroupUtil;
import com.cisco.appadmin.server.bean.ServerConfigDataBean;
import com.cisco.appadmin.server.bean.ServerConfigErrorBean;
import com.cisco.appadmin.server.util.ServerConfigConstants;
import com.cisco.appadmin.server.util.ServerConfigUtil;
import com.cisco.appadmin.systemparams.util.SystemParameterRmCmService;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.appadmin.util.RunCommandutil;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.ClusterException;
import com.cisco.cluster.License;
import com.cisco.cluster.Node;
import com.cisco.config.ConfigException;
import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.CCMApplicationUserSOAPAdmin;
import com.cisco.crs.cluster.config.CCMAuthenticationConfig;
import com.cisco.crs.cluster.config.ClusterSpecificConfig;
import com.cisco.crs.jtapi.JTAPICallControlGroupConfig;
import com.cisco.crs.jtapi.JTAPIProviderConfig;
import com.cisco.crs.rmcm.IAQJtapiProviderConfig;
import com.cisco.io.IOException;
import com.cisco.uccx.rest.client.FinesseRestClient;
import com.cisco.uccx.rest.util.common.CommonRestUtil;
import com.cisco.user.User;
import com.google.common.base.Optional;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Keeps no per-request state in fields, so each request's data travels only in locals and beans.
 * Implementing ServerConfigConstants brings in constants such as CHANNEL_CLASS, which
 * removeCtiPortsFromPG uses.
 */
public class ServerConfigServlet extends AppAdminBaseServlet implements ServerConfigConstants
{		
	private static final long serialVersionUID = 1L;	
	
    /**
		* Initialize this servlet.
		* 
		* @param config
		*            ServletConfig object.
		* 
		* @throws ServletException
		* @throws UnavailableException
		*/
	public final void init(ServletConfig config) throws ServletException, UnavailableException
	{
		super.init(config);
	}

	
	public String getResourceBundleClassName() 
	{
		return "com.cisco.appadmin.text.resources.ServerConfigRB";
	}
	

    /**
     * This method implements application specific business logic for this servlet.
     *
     * @param req - HttpServletRequest object.
     * @return ExecuteResult object reference.
     * @throws Exception, if an error occurs.
     */
	public ExecuteResult execute(HttpServletRequest req,HttpServletResponse res,LocaleBean localeBean) throws Exception
	{						
		// Stays null when the request type matches none of the branches below, so such a request
		// ends at the final return with a null result.
		ExecuteResult       result              		= null;
		// Set only by the update and delete branches. The finally block hands it to
		// releaseClusterMutex on every path, including read-only requests where it is still null.
		ClusterMutexBean clusterMutexBean = null;
		ErrorBean errBean = null;	
		// Read once before dispatch. A non-empty value stops both update and delete before
		// anything is changed.
		String archiveReqVal=AppAdminUtil.getArchiveRequestValue();
		try {
			String requestType = getRequestType( req );			
			log("ServerConfigServlet:execute() - Starts - requestType:" +requestType);
			// A missing request type, "list" and "cancel" all show the node list.
			if (requestType == null || "list".equals(requestType) || "cancel".equals(requestType)) {
				
				result = readServersList( localeBean, req );
				
				//Prepare the next page to display to the user.
				result.setNextPage("server_list.jsp" );
				return result;
			} else if( "configure".equals( requestType ) ) {
				
				//Read the server config for the selected node
				result = readServerConfig( req,localeBean );
				
				//Prepare the next page to display to the user.
				result.setNextPage("server_configure.jsp" );
				return result;
			} else if( "delete".equals( requestType ) || "delete_config".equals( requestType ) ) {
				
				// The archive value itself becomes the message of the ErrorBean stored under the
				// request attribute "errbean" that error.jsp receives.
				if(archiveReqVal.length()>0){
					log("Inside archive Request NOT EMPTY Block");
					log("Performing '"+archiveReqVal+"'Operation");
					errBean = new ErrorBean();
	                errBean.setErrorMessage(archiveReqVal);
	                req.setAttribute("errbean", errBean);
					result = new ExecuteResult();
					result.setNextPage("error.jsp");
					return result;
				}else{
					log("Inside archive Request EMPTY Block");
					clusterMutexBean = attemptClusterMutex(req);
					// Read again once the mutex is held, so a value set between the first check
					// and taking the mutex still stops the delete. That early return releases the
					// mutex itself.
					archiveReqVal=AppAdminUtil.getArchiveRequestValue();
					if (archiveReqVal.length() > 0) {
						log("Inside archive Request NOT EMPTY Block");
				        log("Performing '"+archiveReqVal+"'Operation");
				        errBean = new ErrorBean();
		                errBean.setErrorMessage(archiveReqVal);
		                req.setAttribute("errbean", errBean);
				        result = new ExecuteResult();
				        result.setNextPage("error.jsp");
				        releaseClusterMutex(clusterMutexBean);
				        return result;
			        }			       	
				}
				// Adding the storage pool
				Optional<String> mayBeOtherNodeIPAddress = CommonRestUtil.getOtherNodeIpAddress();
				// The storage pool step must succeed before anything is deleted. On failure the
				// node is left untouched and the error page is shown.
				result = AddStoragePool(req,localeBean ,mayBeOtherNodeIPAddress);
				ServerConfigErrorBean errorBean = (ServerConfigErrorBean) result.getErrorBean();
				if (errorBean.hasErrorOccurred()) {
					log("ServerConfigServlet.execute() - ERROR - Failed to  add the storage pool on sysadmin database for smart trigger");
					result.setNextPage("error.jsp");
			        releaseClusterMutex(clusterMutexBean);
					return result;
				}
				
				//Delete the node from the cluster
				result = deleteServerConfig( req,localeBean );
				errorBean = (ServerConfigErrorBean) result.getErrorBean();
				// A "delete_config" request comes from the configure page, so on error it reloads
				// that node's form and shows the delete error there. A plain "delete" falls
				// through to the list page even on error.
				if (errorBean.hasErrorOccurred() && "delete_config".equals( requestType ) ) {
					//Prepare the next page to display to the user.
					result = readServerConfig( req,localeBean );
					result.setErrorBean(errorBean);
					result.setNextPage("server_configure.jsp" );
					return result;
				}
				
				//Read the node list after deleting a single node
				result = readServersList( localeBean, req );
				ServerConfigDataBean serverConfigDataBean = (ServerConfigDataBean) result.getDataBean();
				if (errorBean.hasErrorOccurred()) {
					serverConfigDataBean.setDeleteSuccessful(false);
					result.setErrorBean(errorBean);
				} else {
					serverConfigDataBean.setDeleteSuccessful(true);	
				}
				result.setDataBean(serverConfigDataBean);
				//Prepare the next page to display to the user.
				result.setNextPage("server_list.jsp" );					
				return result;
			} else if( "update".equals( requestType ) ) {
				if(archiveReqVal.length()>0){
					log("Inside archive Request NOT EMPTY Block");
					log("Performing '"+archiveReqVal+"'Operation");
					errBean = new ErrorBean();
	                errBean.setErrorMessage(archiveReqVal);
	                req.setAttribute("errbean", errBean);
					result = new ExecuteResult();
					result.setNextPage("error.jsp");
					return result;
				}else{
					log("Inside archive Request EMPTY Block");
					clusterMutexBean = attemptClusterMutex(req);
					archiveReqVal=AppAdminUtil.getArchiveRequestValue();
					if (archiveReqVal.length() > 0) {
						log("Inside archive Request NOT EMPTY Block");
				        log("Performing '"+archiveReqVal+"'Operation");
				        errBean = new ErrorBean();
		                errBean.setErrorMessage(archiveReqVal);
		                req.setAttribute("errbean", errBean);
				        result = new ExecuteResult();
				        result.setNextPage("error.jsp");
				        releaseClusterMutex(clusterMutexBean);
				        return result;
			        }			       	
				}				
				//Update the node details
				result = updateServerConfig( req,localeBean );
				// Read from the request here, because updateServerConfig's result does not carry
				// it on success.
				String setupType = getParameter(req,"setupType");
				log("Restore publisher ServerConfigServlet:execute() SetupType is "+setupType);
				// On failure the form is shown again with the bean that updateServerConfig filled,
				// which holds either the entered values or the stored record.
				if (result.getErrorBean().hasErrorOccurred()) {
					result.setNextPage("server_configure.jsp" );
					return result;
				} else if("6".equalsIgnoreCase(setupType)){
					result.setNextPage("server_restore_publisher_confirm.jsp" );
					return result;
				}
								
				// Read the list of configured nodes
				result = readServersList( localeBean, req );
				
				//Prepare the next page to display to the user.
				result.setNextPage("server_list.jsp" );
				return result;
			} else if("serverdetails".equals(requestType)) {
				
				//Read the node details
				result = getServerDetails(req,localeBean);
				// This branch does not return here; it reaches the shared return below.
				result.setNextPage("server_details.jsp");
				
			}
			
			// Reached only by "serverdetails" or by an unknown request type; the unknown case
			// returns null.
			return result;			
		}

		catch (Exception ex)
		{
			// Any exception thrown by the helpers or by the casts above ends here and sends the
			// user to error.jsp.
			log("ServerConfigServlet.execute() - ERROR - " + ex.getMessage(), ex);
			
			result = new ExecuteResult();
			errBean = new ErrorBean();
			errBean.setErrorMessage(ex.getMessage());

			//Forward control to the error page.
			result.setNextPage("error.jsp" );					
			return result;
		}
		finally{
			// Runs after every return above, including the paths that already called
			// releaseClusterMutex.
			releaseClusterMutex(clusterMutexBean);
		}
	}
	
	
	
	/**
	 * This method is called to delete a Server Config.
	 * @param req - HttpServletRequest object.
	 * @return ExecuteResult object reference.
	 */
	private ExecuteResult deleteServerConfig( HttpServletRequest req ,LocaleBean localeBean)
	{
		// Order matters: the system configuration entry is removed first, then the cluster node,
		// then the table rows. A failed cluster removal restores the saved configuration XML.
		ExecuteResult       result     = new ExecuteResult();
		ServerConfigErrorBean	serverConfigErrorBean = new ServerConfigErrorBean();
		result.setErrorBean(serverConfigErrorBean);
		log( "ServerConfigServlet.deleteServerConfig() - Starts" );

		// Read the computerName that need to be deleted.
		String hostName = getParameter( req, "hostName" );
		String serverErrorMessage= null;
		Node node = null;
		
		log("ServerConfigServlet.deleteServerConfig() - hostName: "+hostName);
		//Get InetAddress object for the hostName.
		InetAddress inetAddress = null;
		try {
			// An unresolvable host name leaves inetAddress null. The cluster steps are then
			// skipped and the else branch deletes rows by the raw hostName string.
			inetAddress = InetAddress.getByName(hostName);
			log("ServerConfigServlet.deleteServerConfig()- InetAddress "+inetAddress);
		} catch (UnknownHostException e1) {
			log("ServerConfigServlet.deleteServerConfig() - Exception Occured."+e1.getMessage());
			e1.printStackTrace();
		}
		
		// Returns the configuration XML as it was before the change, so it can be written back
		// later. On failure it flags the error bean, which skips everything below, and returns
		// null.
		String xmlToRevert = deleteEntryFromFinesseDatabase( result,localeBean,serverConfigErrorBean );
		 
		if (!result.getErrorBean().hasErrorOccurred()) {
			try {
				// Remove the node from the cluster
				if (inetAddress != null) {
					// node is null when the address is not a cluster member. The branch at the
					// next check then deletes rows by hostName only.
					node = Cluster.getCluster().getNode(inetAddress);
					// delete of node from cluster
					if (node != null) {
						AppAdminUtil.log("ServerConfigServlet.deleteServerConfig()-delete of node from cluster start");
						result = removeNode(req, node, localeBean);
						if (result.getErrorBean().hasErrorOccurred()) {
							// revertDeleteEntryFromFinesseDatabase can throw. That exception lands
							// in the catch below and adds its message to the error bean.
							revertDeleteEntryFromFinesseDatabase(xmlToRevert);
						}
					}
				}
				
				if (inetAddress != null && node != null) {
					// From here on, the local bean variable is the one returned by removeNode, so
					// the catch below adds to that bean.
					serverConfigErrorBean = (ServerConfigErrorBean) result
							.getErrorBean();
					// Rows are deleted only when removeNode did not set the cluster error flag. A
					// CTI port or user cleanup error sets only the general flag, so the rows are
					// still deleted in that case.
					if (!serverConfigErrorBean.isClusterErrorOccured()) {
						// Delete the node from the remote database (processnode_table)
						ServerConfigUtil.deleteNodeInfo(hostName);
						// Called once with the numeric address and once with the resolved host
						// name.
						ServerConfigUtil.deleteNodeInfoInCuic(inetAddress
								.getHostAddress());
						ServerConfigUtil.deleteNodeInfoInCuic(inetAddress
								.getHostName());
					}
				} else {
					// Delete the node from the remote database (processnode_table)
					ServerConfigUtil.deleteNodeInfo(hostName);		
					// Delete the node from CUIC database (mmca_table)
					ServerConfigUtil.deleteNodeInfoInCuic(hostName);
						
				}
			} catch (Exception e) {
				log("ServerConfigServlet.deleteServerConfig() - Exception Occured.",e);
				// An existing message and the exception message are joined with no separator, so
				// "Remove failed" and "timeout" give "Remove failedtimeout".
				if (serverConfigErrorBean.getErrorMessage() != null) {
					log("ServerConfigServlet.deleteServerConfig() - valid error bean Exception Occured.");
					serverErrorMessage = serverConfigErrorBean.getErrorMessage() + e.getMessage();
				}else {
					log("ServerConfigServlet.deleteServerConfig() - null bean Exception Occured.");
					serverErrorMessage = e.getMessage();
				}
				serverConfigErrorBean.setErrorOccurred(true);		
				serverConfigErrorBean.setErrorMessage(serverErrorMessage);
			}
		}
		
		
		log( "ServerConfigServlet.deleteServerConfig() - Ends" );
		
		return result;
	}
	
	/**
	 * Writes the saved XML back as-is. The no-argument getBytes() encodes it with the platform
	 * default charset.
	 */
	private void revertDeleteEntryFromFinesseDatabase(String xml) throws Exception {
		log("ServerConfigServlet.revertDeleteEntryFromFinesseDatabase - "
				+ xml);
		FinesseRestClient client = new FinesseRestClient();
		client.updateFinesseSystemConfig(xml.getBytes());
	}
	 
	/**
	 * Fetches the current system configuration, transforms it with ServerConfigUtil.transformXML,
	 * and writes the result back. On any exception it sets both the cluster and the general error
	 * flags and attaches the bean to the caller's result.
	 */
	private String deleteEntryFromFinesseDatabase(ExecuteResult result,
			LocaleBean localeBean, ServerConfigErrorBean serverConfigErrorBean) {
		// delete node info from finesse DB
		String xmlToRevert = null;
		try {
			log("ServerConfigServlet.deleteEntryFromFinesseDatabase started");
			FinesseRestClient client = new FinesseRestClient();
			// Kept untransformed so the caller can restore exactly this text if removing the
			// cluster node fails.
			xmlToRevert = client.getFinesseSystemConfig();
			String xmlDefault = ServerConfigUtil.transformXML( xmlToRevert);					
			client.updateFinesseSystemConfig(xmlDefault.getBytes());
		} catch (Exception e) {
			log("ServerConfigServlet.deleteEntryFromFinesseDatabase failed",e);
			serverConfigErrorBean.setClusterErrorOccured( true );
			serverConfigErrorBean.setErrorOccurred( true );		
			serverConfigErrorBean.setErrorMessage( localeBean.getResourceBundle().getString( "server.error.finesse.api" ) + ". " + e.getMessage() );
			result.setErrorBean( serverConfigErrorBean );
		}
		 
		log("ServerConfigServlet.deleteEntryFromFinesseDatabase completed" );
		return xmlToRevert;
	}
	
	/**
	 * This method is called to remove a cluster node
	 * @param req - HttpServletRequest object.
	 * @return ExecuteResult object reference.
	 */
	
	private ExecuteResult removeNode( HttpServletRequest req,Node node,LocaleBean localeBean )
	{
		log("ServerConfigServlet.removeNode() - inside the remove Node method  ");
		ExecuteResult       result     = new ExecuteResult();
		ServerConfigErrorBean	serverConfigErrorBean = new ServerConfigErrorBean();				
		int nodeId = node.getId();		
		String nodeid = null;
		boolean isNodeSpecific = false;
		
		try {
			
			isNodeSpecific = AppAdminUtil.isNodeSpecific(); //check whether HaoW deployment or Traditional or HaoL
			log( "ServerConfigServlet.removeNode() -  isNodeSpecific  is "+isNodeSpecific);
			
			log("ServerConfigServlet.removeNode() -  removing the node with nodeid  "+nodeId);
			
			HttpSession session = req.getSession();		
			// The session attribute is cast to User with no check. A missing attribute passes a
			// null user to getController.
			Object authenticatedUser = session.getAttribute("appadmin.authenticatedUser");
			User user = (User) authenticatedUser;					
			Node.Controller controller = (Node.Controller) node.getController(user);
									
			log("ServerConfigServlet.removeNode() -  removing the node with nodeid  "+nodeId);
			// A ClusterException thrown here skips every cleanup step below.
			controller.remove();
			
			if (isNodeSpecific) {
				log( "ServerConfigServlet.removeNode() -  Since HAoWAN deployment, Sync the CCM Config Data");
				result = syncClusterPrimaryNodeCCMConfigData( req ,isNodeSpecific,localeBean);
				// The sync's bean replaces the local one, so a sync error carries into the final
				// result together with any port errors.
				serverConfigErrorBean = (ServerConfigErrorBean) result.getErrorBean();
			}
									
			log( "ServerConfigServlet.removeNode() -  Node" +nodeId+ " removed succesfully, start cleaning of Jtapi data for this node");
			//Remove ports and Jtapi Users from the config
			log( "ServerConfigServlet.removeNode() - removing Jtapi User and ports for node " + nodeId); 
			result = removeCtiPortsFromPG( req, nodeId, localeBean );
			ServerConfigErrorBean portsErrorBean = (ServerConfigErrorBean) result.getErrorBean();
			if (portsErrorBean.hasErrorOccurred()) {
				serverConfigErrorBean.setErrorOccurred( true );
				// Merges the port message into any sync message. With "Sync failed" and "Port
				// failed" the result is "Sync failed Port failed"; with no sync message only the
				// port message is kept.
				serverConfigErrorBean.setErrorMessage( serverConfigErrorBean.getErrorMessage() == null ? portsErrorBean.getErrorMessage() : serverConfigErrorBean.getErrorMessage() + " " + portsErrorBean.getErrorMessage() );
			}
			
			// The shadow user is removed only when the cluster has SRTP configured.
			boolean secureJTAPIstatus = ClusterSpecificConfig.getClusterSpecificConfig().isSRTPConfigured();
			log("ServerConfigServlet.removeNode() - secureJTAPIstatus: " + secureJTAPIstatus);
			if(secureJTAPIstatus) {
				SystemParameterRmCmService.removeShadowRmCmAppUser();
			}
					
		} catch(ClusterException e) {			
			log("ServerConfigServlet.removeNode() - ClusterException occured while removing the node "+e.getMessage());
			serverConfigErrorBean.setClusterErrorOccured( true );
			serverConfigErrorBean.setErrorOccurred( true );		
			serverConfigErrorBean.setErrorMessage( localeBean.getResourceBundle().getString( "server.error.node.remove" ) + ". " + e.getMessage() );
			e.printStackTrace();		
		
		} catch(Exception e) { 
				log("ServerConfigServlet.removeNode() - Exception occured while removing the node "+e.getMessage());
				serverConfigErrorBean.setClusterErrorOccured( true );
				serverConfigErrorBean.setErrorOccurred( true );		
				serverConfigErrorBean.setErrorMessage( localeBean.getResourceBundle().getString( "server.error.node.remove" ) + ". " + e.getMessage() );
				e.printStackTrace();
		}
						
		result.setErrorBean( serverConfigErrorBean );
		return result;
	}
	
	/**
	 * This method is called to remove all the CTI Ports associated with the CTI port group
	 * @param req - HttpServletRequest object.
	 * @return ExecuteResult object reference.
	 */
	
	
	public ExecuteResult removeCtiPortsFromPG( HttpServletRequest req ,int nodeId,LocaleBean localeBean)  {
		
		log( "ServerConfigServlet.removeCtiPortsFromPG() - inside removeCtiPortsFromPG method."); 		
		
		ServerConfigErrorBean	serverConfigErrorBean = new ServerConfigErrorBean();
		String ccmUsername = null;
		String ccmDecryptedPassword = null;
		// Error message to display to user on main page in case of cti port removal failure
		String ctiGroupErrorMessage = null;
		
		
		// The handle is obtained before the credential check, so it is fetched even when the
		// credentials are missing.
		CCMApplicationUserSOAPAdmin	userAdmin = CCMApplicationUserSOAPAdmin.getHandle();
		String	username = null;
		String userPrefix = null;
		boolean removeUser = true;
		
		ExecuteResult result = new ExecuteResult();
		StringBuffer errorMessage = new StringBuffer();
		JTAPIProviderConfig jtapiProConfig = null;		
		
		//get session
		HttpSession	session	= req.getSession();	
		
		
		if ( session != null ) {
			
			//Get CCM Username from session.
			ccmUsername = ( String ) session.getAttribute( "appadmin.ccmuserid" );
			
			//Get CCM password from session.
			ccmDecryptedPassword = ( String ) session.getAttribute( "appadmin.ccmpassword" );
			
			log( "ServerConfigServlet.removeCtiPortsFromPG() - ccmUsername from session:"+ccmUsername);
		}
		
		
		if ( ccmUsername != null && ccmDecryptedPassword != null ) {					
			
		// remove Jtapi user from CMCUM of node with specified node ID
		try{
			
			jtapiProConfig = JTAPIProviderConfig.getJTAPIProviderConfig();
			log( "ServerConfigServlet.removeCtiPortsFromPG() - jtapiProConfig "+jtapiProConfig);
			userPrefix = jtapiProConfig.getUserID();							   								    
		    // The per-node user name is the configured prefix, an underscore and the node id, so
		    // prefix "tel" with node 2 gives "tel_2".
		    username = userPrefix+"_"+nodeId; //generate the user as per the format for this node
		    log("ServerConfigServlet.removeCtiPortsFromPG() - removing user for this node as:"+username);
		    removeUser = userAdmin.removeUser( username );
		    
			// A false return from removeUser adds the localized failure text followed by the user
			// name. The port cleanup below still runs.
			if (! removeUser) {
				errorMessage.append( localeBean.getResourceBundle().getString( "server.error.jtapi.remove" )+username+". ");
				serverConfigErrorBean.setErrorOccurred( true );
				log("ServerConfigServlet.removeCtiPortsFromPG() - Could not remove user on CCM");
		    } else {
				log( "ServerConfigServlet.removeCtiPortsFromPG() - Removed Unified CM Telephony User " + username + "." );
		    }
		    						
			} catch ( ClassNotFoundException ce ) {
				log( "ServerConfigServlet.removeCtiPortsFromPG() - JTAPIProviderConfig class not found " + ce.getMessage(), ce );
				errorMessage.append( localeBean.getResourceBundle().getString( "server.error.jtapi.remove" )+username+". ");
				serverConfigErrorBean.setErrorOccurred( true );
				ce.printStackTrace();
			} catch ( IOException ioe ) {
				log( "ServerConfigServlet.removeCtiPortsFromPG() - IO Error occured during object import " + ioe.getMessage(), ioe );
				errorMessage.append( localeBean.getResourceBundle().getString( "server.error.jtapi.remove" )+username+". ");
				serverConfigErrorBean.setErrorOccurred( true );
				ioe.printStackTrace();
			} catch ( ConfigException ce ) {
				log( "ServerConfigServlet.removeCtiPortsFromPG() - Config Error Occured " + ce.getMessage(), ce );
				errorMessage.append( localeBean.getResourceBundle().getString( "server.error.jtapi.remove" )+username+". ");
				serverConfigErrorBean.setErrorOccurred( true );
				ce.printStackTrace();
			} catch ( java.io.IOException e ) {
				log( "ServerConfigServlet.removeCtiPortsFromPG() - Config Error Occured " + e.getMessage(), e);
				errorMessage.append( localeBean.getResourceBundle().getString( "server.error.jtapi.remove" )+username+". ");
				serverConfigErrorBean.setErrorOccurred( true );
				e.printStackTrace();
			} catch (AXLException e) {
				log( "ServerConfigServlet.removeCtiPortsFromPG() - AXL exception occured while removing Jtapi user "+e.getMessage());
				errorMessage.append( localeBean.getResourceBundle().getString( "server.error.jtapi.remove" )+username+". ");
				serverConfigErrorBean.setErrorOccurred( true );
				e.printStackTrace();
			}	
			
			
			// read all CTI Groups from CISCO_CCMCCG_DEVICES table
			List allCtiPGsList = JTAPICallControlGroupUtil.readGroupList( CHANNEL_CLASS,"Cisco CTI Port" );
			int size = allCtiPGsList.size();
			if (size > 0) {
				log( "ServerConfigServlet.removeCtiPortsFromPG() - CTI Ports exist, starting deletion of ports for node"+nodeId); 								
		
				// since ccg exists, we get node specific ports and attempt to remove them
				Iterator iterator = allCtiPGsList.iterator();
				String ports = null;
				Integer nid = nodeId; 
								
				while (iterator.hasNext()) {
					
					JTAPICallControlGroupConfig ctiInfo	= ( JTAPICallControlGroupConfig ) iterator.next();						
					// A comma-separated list of this node's port names in the group, or null when
					// the group has none for the node.
					ports = ctiInfo.getChannelDeviceNames(nid); 
					log( "ServerConfigServlet.removeCtiPortsFromPG() - found cti ports: "+ports);
					
					// if no cti port entry for this node, continue to next record in CISCO_CCMCCG_DEVICES table
					if (ports != null) {
							
						// since there are cti ports for this node, vanish them from the ccm first and then from uccx
						StringTokenizer tokens = new StringTokenizer (ports,",");
						while (tokens.hasMoreTokens()) {				
								String ctiPort = tokens.nextToken();  
								log( "ServerConfigServlet.removeCtiPortsFromPG() - ctiPort."+ctiPort);
								try {						
									JTAPICallControlGroupUtil.removeCTIPortFromCCM( req ,ctiPort );
								} catch (AXLException e) {
									log( "ServerConfigServlet.removeCtiPortsFromPG() - AXL exception occured while removing ctiPort: "+ctiPort+", " +e.getMessage() );
									// The first failed port starts the message with the localized
									// prefix and a colon; later ones add a comma and the port
									// name. Failures on P1 and P3 give "prefix:P1,P3".
									if(ctiGroupErrorMessage != null) {
										ctiGroupErrorMessage = ctiGroupErrorMessage+","+ ctiPort;
									}else {
									   ctiGroupErrorMessage = localeBean.getResourceBundle().getString( "server.error.CCG.remove" )+":"+ctiPort;
									}
									serverConfigErrorBean.setErrorOccurred( true );		
									e.printStackTrace();
								}	
								log( "ServerConfigServlet.removeCtiPortsFromPG() - ctiPort."+ctiPort+" removed from CUCM, now remove from UCCX config");		
						}
						
						// deleting node specific data for this node only
						deleteNodeSpecificPortsFromUccx(localeBean, ctiInfo, nid, result);
					}
				}
				
				if(ctiGroupErrorMessage != null) {
					errorMessage.append( ctiGroupErrorMessage );	
				}
			}
			
			if (errorMessage != null && errorMessage.length() > 0) {
				// The collected text is followed by ". " and the localized
				// delete-from-call-manager notice.
				serverConfigErrorBean.setErrorMessage( errorMessage.toString()+". "+localeBean.getResourceBundle().getString( "server.error.delete.cucm" ) );
			} 	
						
			result.setErrorBean( serverConfigErrorBean );
			
			
		} else {
			log( "ServerConfigServlet.removeCtiPortsFromPG() - Invalid CCM Userid or Password.");
			// The error bean carries only the login-failed message, and no user or port is
			// touched.
			ctiGroupErrorMessage = localeBean.getResourceBundle().getString( "ctigroup.error.ccmloginfailed" );
			serverConfigErrorBean.setErrorOccurred( true );		
			serverConfigErrorBean.setErrorMessage( ctiGroupErrorMessage );
			result.setErrorBean( serverConfigErrorBean );
		}
		  
		return result;
	}
	
	/** 
	 * If UCCX Server is HAS then get cti group from ccm and remove all entries of specific node ID
	 * and replace the ccg
	 * @param localeBean
	 * @param ctiInfo
	 * @param nid
	 * @param result
	 */
	private void deleteNodeSpecificPortsFromUccx(LocaleBean localeBean,JTAPICallControlGroupConfig ctiInfo,int nid,ExecuteResult result) {
		//NODE SPECIFIC data will be found when the group was created and last time when it was deleted.				
		if (ctiInfo.getChannelDeviceNames(nid) == null) {
			return;
		}			
		//If UCCX server is HAS setup
		log( "removing ports of node 2 for the node"+nid);
		try {
				ctiInfo.removeChannelDeviceNames(nid);								
				// Remove NodeSpecific ports for the nodeid passed
				ctiInfo.removeNodeSpecificData(nid);
				ctiInfo.replace(); // save in uccx
				//cisco CCG refresh with cucm
				JTAPICallControlGroupUtil.refreshCTIPortInfo();	
			
		} catch (Exception ce) {
			log( "exception occured while removing ports of node 2" );		
			ServerConfigErrorBean	serverConfigErrorBean = new ServerConfigErrorBean();
			serverConfigErrorBean.setErrorOccurred( true );	
			serverConfigErrorBean.setErrorMessage( localeBean.getResourceBundle().getString( "server.error.CCG.remove" ) );
			result.setErrorBean( serverConfigErrorBean );	
		}
	}
	
	/**
	 * This method is called to update an existing Server config, or to add a new Server config.
	 * @param req - HttpServletRequest object.
	 * @return ExecuteResult object reference.
	 */
	private ExecuteResult updateServerConfig( HttpServletRequest req,LocaleBean localeBean )
	{
		ExecuteResult       result                      = new ExecuteResult();
		ServerConfigDataBean	serverConfigDataBean					= new ServerConfigDataBean();
		ServerConfigErrorBean	serverConfigErrorBean					= new ServerConfigErrorBean();
			
		log( "ServerConfigServlet.updateServerConfig() - Starts" );
		
		//Read all the form fields.
		String hostName   = getParameter( req, "hostName" );
		String mac 				= getParameter( req, "mac" );
		String description = getParameter( req, "description" );
		String ipv6Name = getParameter( req, "ipv6Name" );
		//Is this a new node or existing one.
		boolean isNew = Boolean.valueOf(getParameter(req, "isnewrecord")).booleanValue();
		log("ServerConfigServlet.updateServerConfig() - isNew: "+isNew);
		serverConfigDataBean.setNewRecord( isNew );
		String oldName = getParameter(req, "name");
		boolean isSuccess = false;
		
		// Code to update the node in the processnode table
		// and Synchronize the database changes with cuic db table
		if (isNew) {
			isSuccess = addNodeInfo(hostName, mac, description,ipv6Name);					
		} else {
			if (hostName == null)
				hostName = oldName;
			isSuccess = updateNodeInfo(hostName, mac, description,oldName,ipv6Name);
		}
				
		if (!isSuccess) {
			log("ServerConfigServlet.updateServerConfig() Update/Insert Failed");
			String serverErrorMessage = localeBean.getResourceBundle().getString( "server.error.update" );
			serverConfigErrorBean.setErrorMessage( serverErrorMessage );
			serverConfigErrorBean.setErrorOccurred( true );
			// A failed insert shows the entered values again. A failed edit reloads the stored
			// record by its old name, or shows just that name if reading it also fails.
			if (isNew) {
				serverConfigDataBean.setComputerName( hostName );
				serverConfigDataBean.setMacAddress( mac );
				serverConfigDataBean.setDescription( description );
				serverConfigDataBean.setNewRecord( isNew );
				serverConfigDataBean.setIPv6Name( ipv6Name );
			} else {
				try {
				serverConfigDataBean = getServerConfig(oldName, req);
				 } catch (Exception e) {
					 log("ServerConfigServlet.updateServerConfig() - reading node info failed");
					 e.printStackTrace();
					 serverConfigDataBean.setComputerName(oldName);
				 }
				serverConfigDataBean.setNewRecord( isNew );
			}		
		}
				
		//Set the node information and error bean objects in the result object.
		result.setDataBean(serverConfigDataBean);
		result.setErrorBean(serverConfigErrorBean);
		return result;
	
	}

	/**
	 * Loads the node's stored row, clears the publisher fields, and attaches the server id list
	 * and any non-empty setupType from the request. It then marks the node as publisher only if
	 * the name resolves and ServerConfigUtil.isPublisherNode confirms it. Exceptions from
	 * getNodeInfo and getNodeslist reach the caller.
	 */
	private ServerConfigDataBean getServerConfig(String name,HttpServletRequest req) throws Exception {
		ServerConfigDataBean serverConfigDataBean = new ServerConfigDataBean();
		
		log("ServerConfigServlet.getServerConfig() - getting the Node info");
		serverConfigDataBean = ServerConfigUtil.getNodeInfo(name);				
		// Both publisher setters are reset, so a node counts as publisher only when the check
		// below proves it.
		serverConfigDataBean.setPublisherNode("");
		serverConfigDataBean.setPublisherNode(false);
		
		ServerConfigDataBean serverConfigDataBean_IDlist = ServerConfigUtil.getNodeslist();
		serverConfigDataBean.setServerIDList(serverConfigDataBean_IDlist.getServerIDList());
		
		
		//Get Setup Type
		String setupType = getParameter(req,"setupType");
		log("ServerConfigServlet.getServerConfig() SetupType is "+setupType);
		// A null or empty setupType leaves the bean's setup type unset.
		if (setupType != null && setupType.length() > 0) {
			serverConfigDataBean.setSetupType(setupType);					
		}
		
		// Getting the information of the publisher node and
		// setting the same in the bean var
		try {
			InetAddress inetAddress = InetAddress.getByName(name);
			if (inetAddress != null) {
				log("ServerConfigServlet.getServerConfig() - getting the publisher info for == " +inetAddress);
				if (ServerConfigUtil.isPublisherNode(inetAddress)){
					serverConfigDataBean.setPublisherNode(name);				
					serverConfigDataBean.setPublisherNode(true);					
				}
			}
		
		} catch (UnknownHostException e) {				
			// An unresolvable name leaves the publisher fields cleared; it is not reported as an
			// error.
			log("ServerConfigServlet.getServerConfig() - UnknownHostException occured " +e.getMessage());
		}
		
		return serverConfigDataBean;
	}

	/**
	 * Updates the node table first and returns false at once if that fails. The second table is
	 * updated only when the name changed, and an SQLException there rolls the first update back.
	 * Other exceptions from addOrUpdateNodeInfoInCuic are not caught here.
	 */
	private boolean updateNodeInfo(String hostName, String mac, String description,String oldName,String ipv6Name) {
		boolean isSuccess = true;		
		try {
			// UPDATE node in node data
			ServerConfigUtil.updateNodeInfo(hostName, mac, description,oldName,ipv6Name);
			
		} catch (Exception e) {
			log("ServerConfigServlet.updateNodeInfo() - exception occured while updating node to processNode");
			e.printStackTrace();
			return false;
		}
		
		if (!oldName.equals(hostName)) {
			log("ServerConfigServlet.updateNodeInfo() - updates in cuic only  if hostname is changed");
			try {
				ServerConfigUtil.addOrUpdateNodeInfoInCuic(hostName,oldName);
			} catch (SQLException e) {		
				isSuccess = false;
				log("ServerConfigServlet.updateNodeInfo() - exception occured while updating node to CUIC mmca_table");
				e.printStackTrace();				
				log("ServerConfigServlet.updateNodeInfo() - reverting back node info from processNode");
				try {						
					// REVERT back updating of node in node data
					ServerConfigUtil.updateNodeInfo(oldName, mac, description,hostName,ipv6Name);
				} catch (Exception e1) {
					log("ServerConfigServlet.updateNodeInfo() - failed to revert back node info from processNode");	
					e1.printStackTrace();
				}
			}
		}
		return isSuccess;
	}

	/**
	 * Inserts the node row, then adds the second-table row with no old name. An SQLException there
	 * deletes the inserted row and the method returns false. An insert failure returns false
	 * before the second table is touched.
	 */
	private boolean addNodeInfo(String hostName, String mac, String description, String ipv6Name) {
		boolean isSuccess = true;
		try {
			// ADDING node in node data
			ServerConfigUtil.insertNodeInfo(hostName, mac, description,ipv6Name);
		} catch (Exception e) {
			log("ServerConfigServlet.addNodeInfo() - exception occured while adding node to processNode");
			e.printStackTrace();
			return false;
		}
				
		try {
			ServerConfigUtil.addOrUpdateNodeInfoInCuic(hostName, null);
		} catch (SQLException e) {		
			isSuccess = false;
			log("ServerConfigServlet.addNodeInfo() - exception occured while adding node to CUIC");
			e.printStackTrace();
			log("ServerConfigServlet.addNodeInfo() - reverting back node info from processNode");
			try {						
				// REVERT back ADDING of node in node data
				ServerConfigUtil.deleteNodeInfo(hostName);
			} catch (Exception e1) {
				log("ServerConfigServlet.addNodeInfo() - failed to delete node from process node table");	
				e1.printStackTrace();
			}
		}
		return isSuccess;
	}

	/**
	 * This method is called to read the values of the Server config that
	 * this user has selected to display or update or delete.
	 * @param req - HttpServletRequest object.
	 * @return ExecuteResult object reference.
	 */
	private ExecuteResult readServerConfig( HttpServletRequest req,LocaleBean localeBean )
	{
		ExecuteResult       result                      = new ExecuteResult();
		ServerConfigDataBean	serverConfigDataBean					= new ServerConfigDataBean();
		ServerConfigErrorBean	serverConfigErrorBean					= new ServerConfigErrorBean();
		ServerConfigDataBean serverConfigDataBean_IDlist = new ServerConfigDataBean();
		String name = null;
		
		log( "ServerConfigServlet.readServerConfig() - Starts" );
		
		//Get the name of the node whose details have to be read.
		name = getParameter( req, "name" );
		
		log("ServerConfigServlet.readServerConfig() - name is:"+name);
		
		String setupType = getParameter(req,"setupType");
		log("Restore publisher ServerConfigServlet:readServerConfig() SetupType is "+setupType);
		if(name != null) {
			//Get the node information.
			try {
			  serverConfigDataBean = getServerConfig(name, req);
			} catch (Exception e) {
				 log( "ServerConfigServlet.readServerConfig() - Exception Occured." + e.getMessage() );
				 String serverErrorMessage = localeBean.getResourceBundle().getString( "server.error.node" );
				 serverConfigErrorBean.setErrorOccurred( true );
				 serverConfigErrorBean.setErrorMessage( serverErrorMessage );	
				 // Keeps the name on the bean so the page can still show which node failed to
				 // load.
				 serverConfigDataBean.setComputerName( name );
				 e.printStackTrace();
			}
			serverConfigDataBean.setNewRecord(false);
						
		} else {
			try {
				log( "ServerConfigServlet.readServerConfig() - new record");
				serverConfigDataBean_IDlist = ServerConfigUtil.getNodeslist();
				serverConfigDataBean.setServerIDList(serverConfigDataBean_IDlist.getServerIDList());
				// For a new record setupType is stored even when it is null, unlike
				// getServerConfig, which skips null and empty values.
				serverConfigDataBean.setSetupType(setupType);
				serverConfigDataBean.setNewRecord(true);
			} catch (Exception e) {
				log( "ServerConfigServlet.readServerConfig() - Exception Occured." + e.getMessage() );
				String serverErrorMessage = localeBean.getResourceBundle().getString( "server.error.node" );
				serverConfigErrorBean.setErrorOccurred( true );
				serverConfigErrorBean.setErrorMessage( serverErrorMessage );	
				e.printStackTrace();
			}
		}
		
		
		//Set the node information and error bean objects in the result object.
		result.setDataBean(serverConfigDataBean);
		result.setErrorBean(serverConfigErrorBean);
		
		log( "ServerConfigServlet.readServerConfig() - Ends" );
		
		return result;
	}
	
	/**
	 * This method is called to read the values of the List of Servers that
	 * this user has selected to display 
	 * @param req - HttpServletRequest object.
	 * @return ExecuteResult object reference.
	 */
	private ExecuteResult readServersList(LocaleBean localeBean,HttpServletRequest req) {
				
		ExecuteResult       result						= new ExecuteResult();
		ServerConfigDataBean  serverConfigDataBean	= new ServerConfigDataBean();
		ServerConfigErrorBean	serverConfigErrorBean			= new ServerConfigErrorBean();
		boolean deploymentType=true;
		boolean isHALicenseInstalled=true;
		
		log("ServerConfigServlet.readServersList() - Starts");
		
		License license = Cluster.getCluster().getLicense();	
		
		log("ServerConfigServlet.readServersList() getting the getDeploymentType");
		
		if ( 2 == license.getDeploymentType())
		{
			deploymentType=false;				
		} 
		log("ServerConfigServlet.readServersList() getting the getDeploymentType is successful, CCMDeploymentType: "+deploymentType);
		
		if(deploymentType && license.get("CRS Engine")>1){
			isHALicenseInstalled =true;
		}else{
			isHALicenseInstalled=false;
		}
		log("ServerConfigServlet.readServersList() isHALicenseInstalled: "+isHALicenseInstalled);
		
		try {		
			serverConfigDataBean  = ServerConfigUtil.getNodeslist();
			serverConfigDataBean.setDeploymentType(deploymentType);
			serverConfigDataBean.setHALicenseInstalled(isHALicenseInstalled);
			// 0 when the call manager credentials in the session validate, otherwise -1.
			serverConfigDataBean.setValidateSessionCCMUser( ServerConfigUtil.validateCCMCredentials(req) ? 0 : -1 );			
		} catch (Exception e) {
			log( "ServerConfigServlet.readServersList() - Exception Occured." + e.getMessage() );
			String serverErrorMessage = localeBean.getResourceBundle().getString( "server.error.clusternodes" );
			serverConfigErrorBean.setErrorOccurred( true );
			serverConfigErrorBean.setErrorMessage( serverErrorMessage );	
			// The flags are set again because the bean may be the blank one created above or the
			// list read before the failing credential check.
			serverConfigDataBean.setDeploymentType(deploymentType);
			serverConfigDataBean.setHALicenseInstalled(isHALicenseInstalled);
			e.printStackTrace();
		}
		
		result.setDataBean(serverConfigDataBean);
		result.setErrorBean(serverConfigErrorBean);
		
		log( "ServerConfigServlet.readServersList() - Ends" );
		
		return result;
		
	}
	
	/**
	 * This method is called to read the values of the Server that
	 * this user has selected to view the Details
	 * @param req - HttpServletRequest object.
	 * @return ExecuteResult object reference.
	 */
	private ExecuteResult getServerDetails(HttpServletRequest req,LocaleBean localeBean) {
		Node node = null;
		ExecuteResult         result     = new ExecuteResult();
		ServerConfigDataBean  serverConfigDataBean  = new ServerConfigDataBean();
		ServerConfigErrorBean  serverConfigErrorBean  = new ServerConfigErrorBean();
		
		log("ServerConfigServlet.getServerDetails() - Starts");
		
		String hostName = getParameter(req, "hostName");
		log("ServerConfigServlet.getServerDetails() - name: "+hostName);
		
		/*
		 * Get InetAddress object for the hostName
		 */
		InetAddress IPAddress = null;
		try {
			IPAddress = InetAddress.getByName(hostName);
			AppAdminUtil.log("ServerConfigServlet - getNodeslist() IPAddress: "+IPAddress );
			node = Cluster.getCluster().getNode(IPAddress);
			if (node != null) { 
				serverConfigDataBean.setNode(node);
			} else {
				serverConfigErrorBean.setErrorOccurred(true);
				serverConfigErrorBean.setErrorMessage(localeBean.getResourceBundle().getString( "server.error.addtocluster" ));						
			}
		
		} catch (UnknownHostException e) {				
			log("ServerConfigServlet.getServerDetails() - UnknownHostException : "+e.getMessage());
			e.printStackTrace();
			serverConfigErrorBean.setErrorOccurred(true);
			serverConfigErrorBean.setErrorMessage(localeBean.getResourceBundle().getString( "server.error.addtocluster" ));
		} 
		result.setDataBean(serverConfigDataBean);
		result.setErrorBean(serverConfigErrorBean);
		
		log("ServerConfigServlet.getServerDetails() - Ends");
		
		return result;
	}
	
	/**
	 * This method is called to reset the CCM config data to the primary node's values
	 * and clear all node specific data
	 * @param req - HttpServletRequest object.
	 * @return ExecuteResult object reference.
	 */
	
	public ExecuteResult syncClusterPrimaryNodeCCMConfigData( HttpServletRequest req ,boolean isNodeSpecific,LocaleBean localeBean)  {
		
		log( "ServerConfigServlet.syncClusterPrimaryNodeCCMConfigData() - inside syncClusterPrimaryNodeCCMConfigData method."); 
		ServerConfigErrorBean	serverConfigErrorBean = new ServerConfigErrorBean();
		ExecuteResult result = new ExecuteResult();
		StringBuffer errorMessage = new StringBuffer();		
		JTAPIProviderConfig jtapiConfig = null;
		CCMAuthenticationConfig ccmConfig = null;
		IAQJtapiProviderConfig rmcmConfig = null;
		
		//Refreshing config data
		try{			
			log( "ServerConfigServlet.syncClusterPrimaryNodeCCMConfigData(): getting the Provider Config Data" );
			ccmConfig = CCMAuthenticationConfig.getCCMAuthenticationConfig();
			jtapiConfig = JTAPIProviderConfig.getJTAPIProviderConfig();
			rmcmConfig  = IAQJtapiProviderConfig.getIAQJtapiProviderConfig();
			log( "ServerConfigServlet.syncClusterPrimaryNodeCCMConfigData()- setting Cluster AXL Config data" );
		    // The getters take the primary node id, so the values copied are the ones stored for
		    // that node.
		    ccmConfig.setCcmHost(ccmConfig.getCcmHost( AppAdminUtil.getPrimaryNodeId()));
		    ccmConfig.setCcmHostUnselected(ccmConfig.getCcmHostUnselected( AppAdminUtil.getPrimaryNodeId()));
			ccmConfig.clearAllNodeSpecificData();
			ccmConfig.replace();
			log( "ServerConfigServlet.syncClusterPrimaryNodeCCMConfigData()- setting Cluster JTAPI Config data" );
			jtapiConfig.setCallManager(jtapiConfig.getCallManager( AppAdminUtil.getPrimaryNodeId()));
			jtapiConfig.clearAllNodeSpecificData();
			jtapiConfig.replace();
			log( "ServerConfigServlet.syncClusterPrimaryNodeCCMConfigData()- setting Cluster RMCM Config data" );
			rmcmConfig.setCallManager(rmcmConfig.getCallManager( AppAdminUtil.getPrimaryNodeId()));
			rmcmConfig.clearAllNodeSpecificData();
			rmcmConfig.replace();
		    
			} catch ( ClassNotFoundException ce ) {
			
			log( "ServerConfigServlet.syncClusterPrimaryNodeCCMConfigData() - JTAPIProviderConfig class not found " + ce.getMessage(), ce );
			errorMessage.append(localeBean.getResourceBundle().getString( "server.error.ccmconfig.data.sync" ));
			serverConfigErrorBean.setErrorOccurred( true );
			serverConfigErrorBean.setErrorMessage( errorMessage.toString() );	
			ce.printStackTrace();
			
		} catch ( ConfigException ce ) {
			
			log( "ServerConfigServlet.syncClusterPrimaryNodeCCMConfigData() - Config Error Occured " + ce.getMessage(), ce );
			errorMessage.append(localeBean.getResourceBundle().getString( "server.error.ccmconfig.data.sync" ));
			serverConfigErrorBean.setErrorOccurred( true );
			serverConfigErrorBean.setErrorMessage( errorMessage.toString() );	
			ce.printStackTrace();
			
		} catch ( java.io.IOException e ) {
			
			log( "ServerConfigServlet.syncClusterPrimaryNodeCCMConfigData() - I/O Error Occured " + e.getMessage(), e );
			errorMessage.append(localeBean.getResourceBundle().getString( "server.error.ccmconfig.data.sync" ));
			serverConfigErrorBean.setErrorOccurred( true );
			serverConfigErrorBean.setErrorMessage( errorMessage.toString() );	
			e.printStackTrace();
		}		  
		
		result.setErrorBean( serverConfigErrorBean );
		return result;
	}
	
	
	/**
	 * Builds the script paths from AppAdminUtil.getPath() and runs the local add command. If
	 * another node address is present, it then runs the wrapper script for that node. A nonzero
	 * exit status or an exception sets the error with the node-remove message. The error bean is
	 * always set on the result, so execute's cast and hasErrorOccurred check get a bean.
	 */
	private ExecuteResult AddStoragePool( HttpServletRequest req ,LocaleBean localeBean ,Optional<String> otherNodeIpAddr)  {
		
		String UCCX_PATH = AppAdminUtil.getPath();
		// With a base path of /opt/app, the command is "sudo /opt/app/bin/storagepool_mgmt_st.sh
		// add"; the command is run with sudo.
		String STORAGE_POOL_MGMT_CMD =  "sudo "+UCCX_PATH+"/bin/storagepool_mgmt_st.sh add";
		String STORAGE_POOL_MGMT_REMOTE_SCRIPT = UCCX_PATH+"/bin/storagepool_mgmt_wrapper_st.sh";
		
		
		log( "ServerConfigServlet.AddStoragePool() - inside the AddStoragePool method  ");
		ExecuteResult       result     = new ExecuteResult();
		ServerConfigErrorBean	serverConfigErrorBean = new ServerConfigErrorBean();
		
		try {
			RunCommandutil cmdUtil = new RunCommandutil();
			log("Add storage pool command in the local node is "+STORAGE_POOL_MGMT_CMD); 
			int status = cmdUtil.execute(STORAGE_POOL_MGMT_CMD, null);						
			// Any nonzero exit status counts as failure and returns before the remote node is
			// tried.
			if(status!= 0)  
			{	
				log("ServerConfigServlet.AddStoragePool() - Failed for the local node");
				serverConfigErrorBean.setErrorOccurred( true );
				serverConfigErrorBean.setErrorMessage( localeBean.getResourceBundle().getString( "server.error.node.remove" ) );
				result.setErrorBean( serverConfigErrorBean );
				return result;
			}
			// Comparing isPresent() with true is the same as testing !isPresent(). An absent
			// address is only logged and is not treated as an error.
			if (otherNodeIpAddr.isPresent() != true)	
			{
				log("No remote IP Address found");
			}
			else
			{
				String otherNodeIpAddress = otherNodeIpAddr.get();
				// The remote script runs as the ccxcluster user, with the other node's address
				// appended as its only argument.
				String addStoragePoolRemoteCmd = "sudo -u ccxcluster "+ STORAGE_POOL_MGMT_REMOTE_SCRIPT+ " " +otherNodeIpAddress; 
				log("Add storage pool command in the other node is "+addStoragePoolRemoteCmd); 
				status = cmdUtil.execute(addStoragePoolRemoteCmd, null);						
				if(status != 0)  
				{	
					log("ServerConfigServlet.AddStoragePool() - Failed for the other node");
					serverConfigErrorBean.setErrorOccurred( true );
					serverConfigErrorBean.setErrorMessage( localeBean.getResourceBundle().getString( "server.error.node.remove" ) );
					result.setErrorBean( serverConfigErrorBean );
					return result;
				}
			}
		} catch (Exception e) {
			log("Exception while adding storage pool on sysadmin database for smart trigger",e);
			serverConfigErrorBean.setErrorOccurred( true );
			// An exception adds its own message after the localized text and ". ".
			serverConfigErrorBean.setErrorMessage( localeBean.getResourceBundle().getString( "server.error.node.remove" )+ ". " +e.getMessage() );							
		}
		log("ServerConfigServlet.AddStoragePool() - AddStoragePool Completed");								
		result.setErrorBean( serverConfigErrorBean );
		return result;
	}

}
