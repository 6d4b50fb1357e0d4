/*
 * Serves the admin pages for CTI port call control groups: execute reads the request type and
 * either fills a data bean for a list or configure JSP, or, for update, update_new and delete,
 * changes the group and answers with plain Ajax text. Creating and updating build ports and lines
 * through the AXL admin handles on each cluster node, link them to that node's JTAPI application
 * user, and then save the group through writeToLDAP. While that work runs, the session attribute
 * jtapiresult holds a list of status lines, later replaced by "DONE", and the fetch_results action
 * polls it. Write requests check the archive state and hold the cluster mutex until execute's
 * finally block releases it.
 */
package com.cisco.appadmin.jtapi.ui;

import com.cisco.appadmin.bean.ClusterMutexBean;
import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.ccmconfig.util.CCMUtil;
import com.cisco.appadmin.jtapi.bean.JTAPICallControlGroupCCMDataBean;
import com.cisco.appadmin.jtapi.bean.JTAPICallControlGroupDataBean;
import com.cisco.appadmin.jtapi.bean.JTAPICallControlGroupErrorBean;
import com.cisco.appadmin.jtapi.util.JTAPICallConstants;
import com.cisco.appadmin.jtapi.util.JTAPICallControlGroupUtil;
import com.cisco.appadmin.jtapi.util.JTAPITriggerUtil;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.ui.GenericGroupController;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.appadmin.util.GenericTriggerUtil;
import com.cisco.channel.GroupConfig;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.License;
import com.cisco.cluster.Node;
import com.cisco.config.Config;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.InvalidUserAXLException;
import com.cisco.config.axl.ServiceDisabledAXLException;
import com.cisco.config.axl.TimeoutAXLException;
import com.cisco.config.axl.UnknownHostAXLException;
import com.cisco.crs.cmt.CMTDialogChannel;
import com.cisco.crs.cmt.CMTDialogGroupConfig;
import com.cisco.crs.jtapi.JTAPICallControlGroupConfig;
import com.cisco.crs.jtapi.JTAPITriggerConfig;
import com.cisco.wf.admin.iaq.util.NotifyRemoteRsrcMgr;
import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import com.cisco.config.ConfigException;
import com.cisco.config.axl.CCMApplicationUserSOAPAdmin;
import com.cisco.config.axl.CCMLineSOAPAdmin;
import com.cisco.config.axl.CCMPhoneSOAPAdmin;
import com.cisco.crs.jtapi.JTAPIProviderConfig;
import com.cisco.persistence.Provider;
import com.cisco.persistence.dao.CrsGroupDAO;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Hashtable;
import java.util.Set;
import java.util.StringTokenizer;
import com.cisco.appadmin.jtapi.util.JTAPIUtil;
import com.cisco.config.axl.AXLPhone;
import com.cisco.config.axl.util.XMLUtil;
import java.util.List;
import org.w3c.dom.Element;
import com.cisco.appadmin.jtapi.util.CTIPortInfo;
import com.cisco.config.axl.AXLUtil;
import com.cisco.util.ResourceBundle;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import com.cisco.appadmin.jtapi.bean.JTAPITriggerCCMDataBean;
import com.cisco.appadmin.jtapi.bean.JTAPITriggerDataBean;
import com.cisco.crs.jtapi.NodeSpecificJTAPICallControlGroupConfigData;
import com.cisco.crs.outbound.CampaignConfig;

/**
 * Request handler built on AppAdminBaseServlet; CHANNEL_CLASS and MAX_PHONE_CODE come from
 * JTAPICallConstants, and getRequestType, getParameter, getJtapiProviderConfig, the cluster mutex
 * calls and log come from the base servlet.
 */
public class JTAPICallControlGroupServlet extends AppAdminBaseServlet
implements JTAPICallConstants
{

	// Keep track of the failed servers
	private ArrayList failedServers = null;
	/**
	 * Instance field, so one value is shared by every request this servlet object handles;
	 * createCTIPortGroup and the update paths set it true after building a node's ports and false
	 * after the config write or, in the node-specific path, after a successful user update.
	 */
	boolean dirFlag = false;
	/**
	 * Copied from each execute call's locale bean; removeGroupFromCCM and both update methods read
	 * this field rather than a parameter for their progress texts, so execute must store it before
	 * any of them runs.
	 */
	LocaleBean localebean = null;




	/**
	 * Fully qualified class name of the resource bundle holding this servlet's page texts.
	 */
	public String getResourceBundleClassName()
	{
		//This is the class name of the resource bundle

		return "com.cisco.appadmin.text.resources.CTIGROUPRB";
	}

	/**
	 * Only runs the base servlet's init and logs; being final, no subclass can replace this
	 * start-up step.
	 */
	public final void init(ServletConfig config) throws ServletException, UnavailableException

	{
		super.init(config);
		log("JTAPICallControlGroupServlet.init() - ");
	}

	/**
	 * Handles a request in one pass: fills the node fields of a new bean, runs the AXL-server and
	 * authentication retry steps that parameters ask for, then branches on the request type. List,
	 * cancel, reload, reloadall and sort show the list page; new_ctigroup, configure and copy show
	 * the configure page; update, update_new and delete make the change and answer with Ajax text;
	 * the fetch_results action reports progress. Each AXLException caught along the way becomes
	 * axlerror plus an axlerrorcode name.
	 */
	public ExecuteResult execute(HttpServletRequest req, HttpServletResponse res, LocaleBean localeBean)
	throws Exception
	{
		// Null until a write branch takes the mutex; the finally block of the write branches hands
		// it to releaseClusterMutex whichever way they leave.
		ClusterMutexBean clusterMutexBean = null;
		ErrorBean errBean = null;
		// A non-empty value names an archive operation in progress; new_ctigroup, update,
		// update_new, delete and copy then stop at once and show this text on error.jsp.
		String archiveReqVal = AppAdminUtil.getArchiveRequestValue();

		// Stored in the field so removeGroupFromCCM and the update loops, which take no locale for
		// their progress lines, find this request's bundle.
		localebean = localeBean;

		String requestType = getRequestType(req);

		log("JTAPICallControlGroupServlet.execute() -- requestType: "+requestType);

		ExecuteResult result = new ExecuteResult();



		// An absent parameter becomes "", so the later "true".equals test and the wizard attribute
		// need no null check.
		String wizard = (req.getParameter("wizard") != null) ? req.getParameter("wizard") : "";
		String ccm_validated="";

		// New bean per request; getNodeSpecificInfo puts the selected node, the node-specific flag
		// and the cluster node list on it, and every later branch reads those three values.
		JTAPICallControlGroupDataBean jtapiCallControlGroupDataBean = new JTAPICallControlGroupDataBean();
		// License read once per request: its IVR_PORTS value goes on the bean in most branches,
		// and its OUTBOUND_IVR_PORT value only after a checkout of OUTBOUND_IVR succeeds.
		License lic = Cluster.getCluster().getLicense();
		ArrayList<GroupConfig> groupData=null;
		boolean doWrite = false;
		String ccmUser = null;
		String ccmDecryptedPassword = null;
		// Provider configuration value from the base servlet; when it is null or empty, every
		// request type other than list, cancel, reload, reloadall and sort ends on the list page
		// with ccm_validated set to NO_CM, so no write branch runs.
		String cmValue = getJtapiProviderConfig();
		// When either of these parameters is "true", a retry block below runs: one re-checks the
		// chosen AXL servers, the other saves new AXL credentials.
		String axlservererror=req.getParameter("axlservererror");
		String authenticationerror=req.getParameter("authenticationerror");
		String addnew=req.getParameter("addnew");
		// On success the bean is put on the result before the request type is even looked at; a
		// failure is only logged, so later branches run with a bean lacking node information.
		try{
			jtapiCallControlGroupDataBean=getNodeSpecificInfo(req,jtapiCallControlGroupDataBean);
			result.setDataBean(jtapiCallControlGroupDataBean);
         }
		catch(Exception ex)
		{
			log("CallManagerConfigServlet.execute() : Exception getting the Node Specific Information. ", ex);
		}

						// Runs after the page reported an AXL server error, and acts only when
						// addnew is present and either is not "true", or is "true" while
						// hasCallManagerChanged finds no change against the stored AXL info; that
						// info list must have at least four entries, as items 2 and 3 are read.
						if((axlservererror!=null && "true".equals(axlservererror)))
						{
						boolean isNodeSpecific = jtapiCallControlGroupDataBean.isNodeSpecific();

						int localNodeId = AppAdminUtil.getLocalNodeId();
						ArrayList axlInfo = CCMUtil.getAXLInfoFromDB(isNodeSpecific, localNodeId);
						if( (addnew !=null  && "true".equals(addnew) && !CCMUtil.hasCallManagerChanged(CCMUtil.getTotalList(isNodeSpecific, localNodeId),req.getParameter("selectedcm"),axlInfo.get(2).toString(), axlInfo.get(3).toString())) ||
								(addnew !=null  && !"true".equals(addnew)))
						{
							// Unless the user already confirmed service activation, the selected
							// and available servers are saved first and the thread sleeps one
							// second before the status check; the parameter must be present, since
							// toString is called on it.
							if(!req.getParameter("axlServiceActivationConfirmed").toString().equals("true"))
							{
								CCMUtil.writeAXLConfigInfo(req.getParameter("selectedcm"),req.getParameter("availablecm"), isNodeSpecific, localNodeId);
								Thread.sleep(1000);
							}

							// checkServiceStatus may return null, a String or another object; only
							// the last case means servers still need enabling, and then the page
							// is shown again with that object as serversToEnable and axlerror set
							// to "true".
							Object status = CCMUtil.checkServiceStatus(req.getParameter("axlServiceActivationConfirmed"),
									req.getParameter("enableServers"),req.getParameter("selectedcm"),
									req, isNodeSpecific, localNodeId);
							log("JTAPICallControlGroupServlet.execute - status " + status + " selected cms " +  req.getParameter("selectedcm"));
							if(status !=null && !(status instanceof String))
							{
								req.setAttribute("serversToEnable",status);
								req.setAttribute("axlerror","true");
								JTAPICallControlGroupCCMDataBean jtapiCallControlGroupCCMDataBean = new JTAPICallControlGroupCCMDataBean();
								// The port count is copied only when sent; a non-numeric value
								// makes Integer.parseInt throw, and that exception leaves execute.
								if(req.getParameter("numberOfCTIPorts")!=null)
								jtapiCallControlGroupCCMDataBean.setNumctiPorts(Integer.parseInt(req.getParameter("numberOfCTIPorts").toString()));
								// createCallControlDataBean unboxes the groupid request attribute,
								// so it is set here when absent: the groupid parameter as an
								// Integer when non-empty, otherwise -1.
								if(req.getAttribute("groupid") == null)
									req.setAttribute("groupid", (getParameter(req,"groupid") != null && getParameter(req,"groupid").length() > 0) ? Integer.valueOf(getParameter(req,"groupid")) : Integer.valueOf(-1));
								jtapiCallControlGroupDataBean = createCallControlDataBean(req,localeBean,jtapiCallControlGroupDataBean);
								jtapiCallControlGroupDataBean.setJTAPICallControlGroupCCMDataBean(jtapiCallControlGroupCCMDataBean);
						        jtapiCallControlGroupDataBean.setNumIVRPorts(lic.get("IVR_PORTS"));
								result.setDataBean(jtapiCallControlGroupDataBean);
								// Stays empty when neither isFromConfigure nor isFromList is
								// "true", so the result then carries an empty page name.
								String nextPage ="";
								if (getParameter(req,"isFromConfigure")!=null && "true".equalsIgnoreCase(getParameter(req,"isFromConfigure")))
								{
									nextPage = "jtapi_call_control_group_configure.jsp";
								}
								else if (getParameter(req,"isFromList")!=null && "true".equalsIgnoreCase(getParameter(req,"isFromList")))
								{
									nextPage = "jtapi_call_control_group_list.jsp";
								}
								result.setNextPage(nextPage);
								return result;
							}
							//end of status !=null

							req.setAttribute("axlerror",null);
							req.setAttribute("axlerrorcode",null);
						}

						}
				// Saves the user and password sent after an authentication failure, clears the AXL
				// error marks and sleeps two seconds before the normal request handling continues.
				if((authenticationerror!=null && "true".equals(authenticationerror)))
				{
					CCMUtil.writeAXLAuthenticationInfo(req.getParameter("axluser"), req.getParameter("axlpsswd"));
					req.setAttribute("axlerror",null);
					req.setAttribute("axlerrorcode",null);

					Thread.sleep(2000);
				}


		log("JTAPICallControlGroupServlet.execute -- requestType:" + requestType + " GROUP_TYPE " + "Cisco CTI Port");

		// Amounts to: a non-null type that is neither list nor cancel; a null type, list and
		// cancel all take the final else branch, which rebuilds the list page.
		if(requestType != null && (requestType == null || (!requestType.equals("list")) && !(requestType.equals("cancel"))  ))
		{
			// Reload of one group; a missing groupid leaves the result without page or bean, since
			// nothing inside the id test runs.
			if (requestType.equals("reload"))
			{
				String idString = getParameter(req, "groupid");
				log("JTAPICallControlGroupServlet.execute -- in the reload loop: groupId: " + idString);

				if (idString != null)
				{
					// parseInt throws NumberFormatException for a non-numeric id, and nothing in
					// execute catches it on this path.
					int groupId = Integer.parseInt(idString);

					try
					{
						// A failed reload is only logged so the list below is still read and
						// shown.
						JTAPICallControlGroupUtil.reloadGroup(CHANNEL_CLASS, groupId);
					}
					catch (Exception ex1)
					{
						log("JTAPICallControlGroupServlet.execute - ", ex1);
					}

					groupData = JTAPICallControlGroupUtil.readGroupList(CHANNEL_CLASS, "Cisco CTI Port");

					jtapiCallControlGroupDataBean.setGroupList(groupData);

					jtapiCallControlGroupDataBean.setNumIVRPorts(lic.get("IVR_PORTS"));

					jtapiCallControlGroupDataBean.setCMFromDatabase(getJtapiProviderConfig());

					// The outbound port count and outbound flag reach the bean only when the
					// OUTBOUND_IVR feature checks out; otherwise the bean keeps its defaults for
					// them.
					if(lic!=null&&(lic.checkout("OUTBOUND_IVR")))
					{
						jtapiCallControlGroupDataBean.setNumOutboundIVRPorts(lic.get("OUTBOUND_IVR_PORT"));
						jtapiCallControlGroupDataBean.setOutboundCCG(JTAPICallControlGroupUtil.checkIsOutboundCCG());
					}
					result.setDataBean(jtapiCallControlGroupDataBean);
					log("JTAPICallControlGroupServlet.execute - After setting DataBean " + jtapiCallControlGroupDataBean);
					result.setNextPage("jtapi_call_control_group_list.jsp");
				}
			}

			else if (requestType.equals("reloadall"))
			{
				log("JTAPICallControlGroupServlet.execute -- in the reload all loop: ");

				try
				{
					// Reloads every group of this channel class with the CTI port group type; a
					// failure is logged and the fresh list is still read and shown.
					JTAPICallControlGroupUtil.reloadAllGroups(CHANNEL_CLASS, "Cisco CTI Port");
				}
				catch (Exception ex1)
				{
					log("JTAPICallControlGroupServlet.execute - ", ex1);
				}
				groupData = JTAPICallControlGroupUtil.readGroupList(CHANNEL_CLASS, "Cisco CTI Port");
				jtapiCallControlGroupDataBean.setGroupList(groupData);
				// Hands the servlet-wide failedServers field to the page exactly as it stands on
				// this object.
				jtapiCallControlGroupDataBean.setFailedServers(failedServers);
				jtapiCallControlGroupDataBean.setNumIVRPorts(lic.get("IVR_PORTS"));
				jtapiCallControlGroupDataBean.setCMFromDatabase(getJtapiProviderConfig());

				if(lic!=null&&(lic.checkout("OUTBOUND_IVR")))
				{
					jtapiCallControlGroupDataBean.setNumOutboundIVRPorts(lic.get("OUTBOUND_IVR_PORT"));
					jtapiCallControlGroupDataBean.setOutboundCCG(JTAPICallControlGroupUtil.checkIsOutboundCCG());
				}

				result.setDataBean(jtapiCallControlGroupDataBean);
				log("JTAPICallControlGroupServlet.execute - After setting DataBean " + jtapiCallControlGroupDataBean);
				result.setNextPage("jtapi_call_control_group_list.jsp");
			}
			else if(requestType.equals("sort")) {
				// Reads the list, orders it with sort from sort_by and sort_dir (sort returns null
				// for any other pair), and then loads the AXL lookup lists into the bean.
				ArrayList groupListData = JTAPICallControlGroupUtil.readGroupList(CHANNEL_CLASS, "Cisco CTI Port");
				groupListData = sort(req, groupListData, localebean);
				try{
					jtapiCallControlGroupDataBean = setAXLDataInBean(jtapiCallControlGroupDataBean);
				}catch(AXLException axlex){
					log("JTAPICallControlGroupServlet.execute - ",axlex);
					jtapiCallControlGroupDataBean.setCMFromDatabase(getJtapiProviderConfig());

					result.setDataBean(jtapiCallControlGroupDataBean);
					String axlerrorcode = null;
					// Turns the AXL failure into a code name for the page: the unknown-host,
					// service-disabled, invalid-user and timeout subclasses each give their class
					// name, and any other AXLException leaves the code null while axlerror is
					// still "true".
					if(axlex instanceof UnknownHostAXLException)
						axlerrorcode = "UnknownHostAXLException";
					else if(axlex instanceof ServiceDisabledAXLException)
						axlerrorcode = "ServiceDisabledAXLException";
					else if(axlex instanceof InvalidUserAXLException)
						axlerrorcode = "InvalidUserAXLException";
					else if(axlex instanceof TimeoutAXLException)
					axlerrorcode = "TimeoutAXLException";
					req.setAttribute("axlerror", "true");
					req.setAttribute("axlerrorcode",axlerrorcode);
					result.setNextPage("jtapi_call_control_group_list.jsp");
					return result;

				}//ends for catch for AXLExceptions

				jtapiCallControlGroupDataBean.setGroupList(groupListData);


				jtapiCallControlGroupDataBean.setNumIVRPorts(lic.get("IVR_PORTS"));
				jtapiCallControlGroupDataBean.setCMFromDatabase(getJtapiProviderConfig());

				if(lic!=null&&(lic.checkout("OUTBOUND_IVR")))
				{
					jtapiCallControlGroupDataBean.setNumOutboundIVRPorts(lic.get("OUTBOUND_IVR_PORT"));
					jtapiCallControlGroupDataBean.setOutboundCCG(JTAPICallControlGroupUtil.checkIsOutboundCCG());
				}

				result.setDataBean(jtapiCallControlGroupDataBean);
				log("JTAPICallControlGroupServlet.execute - After setting DataBean " + jtapiCallControlGroupDataBean);
				result.setNextPage("jtapi_call_control_group_list.jsp");

			}else{
				log("JTAPICallControlGroupServlet.execute() - else.....");

				// A provider value present is the only condition for the write branch;
				// ccm_validated is set but not read further in this method.
				if(cmValue!=null && cmValue.length()>0)
				{
					ccm_validated = "TRUE";
					doWrite = true;
				}
				else
				{
					log("JTAPICallControlGroupServlet.execute() - No CM Value and no permission to add/delete.");
					ccm_validated = "NO_CM";
					// No provider value: the list is shown and nothing is changed, whatever the
					// request type asked for.
					groupData = JTAPICallControlGroupUtil.readGroupList(CHANNEL_CLASS, "Cisco CTI Port");
					jtapiCallControlGroupDataBean.setGroupList(groupData);
					jtapiCallControlGroupDataBean.setNumIVRPorts(lic.get("IVR_PORTS"));
					jtapiCallControlGroupDataBean.setCMFromDatabase(getJtapiProviderConfig());
					result.setDataBean(jtapiCallControlGroupDataBean);
					log("JTAPICallControlGroupServlet.execute - After setting DataBean " + jtapiCallControlGroupDataBean);
					result.setNextPage("jtapi_call_control_group_list.jsp");
				}
				// Every create, edit, update, delete, copy and fetch_results step lives in this
				// block; its finally releases the cluster mutex and its catch marks progress DONE
				// before rethrowing.
				if(doWrite)
				{
					try
					{
						String flag="";
						log("JTAPICallControlGroupServlet.execute() - Has permission to add/delete.");
						log("JTAPICallControlGroupServlet.execute() - requestType:"+requestType );

						// Opens an empty configure page for a new group; the archive state is
						// checked once before and once after taking the mutex.
						if(requestType.equals("new_ctigroup"))
						{
							log("requestType.equals(NEW_CTI_GRP_REQ)");
							// Checked before the mutex is taken; a non-empty value ends the
							// request on error.jsp with that text.
							if(archiveReqVal.length() >0 ){
								log("Inside archive Request NOT EMPTY Block");
								log("Performing '"+archiveReqVal+"'Operation");
								errBean=new ErrorBean();
								errBean.setErrorMessage(archiveReqVal);
								req.setAttribute("errbean",errBean );
								result.setNextPage("error.jsp");
								return result;
							}

							flag="false";
							log("Inside NEW_CTI_GRP_REQ request: Value of flag=" + flag);


							// The MutexUsage attribute is set on the request before
							// attemptClusterMutex, which receives the same request.
							req.setAttribute("MutexUsage","Cluster Mutex acquired by Unified CM Telephony CTI PG - Add.");
							clusterMutexBean=attemptClusterMutex(req);
							// Read again now that the mutex is held, so an archive that began
							// while this request waited for it also stops the add.
							archiveReqVal = AppAdminUtil.getArchiveRequestValue();
							if(archiveReqVal.length() >0 ){
								log("Inside archive Request NOT EMPTY Block");
								log("Performing '"+archiveReqVal+"'Operation");
								errBean=new ErrorBean();
								errBean.setErrorMessage(archiveReqVal);
								req.setAttribute("errbean",errBean );
								result.setNextPage("error.jsp");
								releaseClusterMutex(clusterMutexBean);
								return result;
							}

							// A bean without a selected node (getNodeSpecificInfo leaves -1 when
							// the cluster is not node-specific) gets the local node id.
							if(jtapiCallControlGroupDataBean.getSelectedNodeId()<0)
								jtapiCallControlGroupDataBean.setSelectedNodeId(AppAdminUtil.getLocalNodeId());

							License license =null;
							if(lic!=null&&(lic.checkout("OUTBOUND_IVR")))
							{
								jtapiCallControlGroupDataBean.setNumOutboundIVRPorts(lic.get("OUTBOUND_IVR_PORT"));
								jtapiCallControlGroupDataBean.setOutboundCCG(JTAPICallControlGroupUtil.checkIsOutboundCCG());
							}

							jtapiCallControlGroupDataBean.setNumIVRPorts(lic.get("IVR_PORTS"));
							// flag is always "false" for a new group; the configure and copy
							// branches instead derive it from the stored CMT dialog groups.
							req.setAttribute("flag",flag );
							try{
								// Loads the AXL lookup lists the configure page offers; an
								// AXLException shows that page with axlerror and a code name but
								// no data bean, and any other failure leads to error.jsp with the
								// database status message.
								jtapiCallControlGroupDataBean = setAXLDataInBean(jtapiCallControlGroupDataBean);
							}catch(AXLException axlex){
								log("JTAPICallControlGroupServlet.execute - ", axlex);

								String axlerrorcode = null;
								if(axlex instanceof UnknownHostAXLException)
									axlerrorcode = "UnknownHostAXLException";
								else if(axlex instanceof ServiceDisabledAXLException)
									axlerrorcode = "ServiceDisabledAXLException";
								else if(axlex instanceof InvalidUserAXLException)
									axlerrorcode = "InvalidUserAXLException";
								else if(axlex instanceof TimeoutAXLException)
								axlerrorcode = "TimeoutAXLException";
								req.setAttribute("axlerror","true");
								req.setAttribute("axlerrorcode",axlerrorcode);
								result.setNextPage("jtapi_call_control_group_configure.jsp");
								return result;
							}
							catch(Exception e){
					            log("JTAPICallControlGroupServlet.execute() - ERROR - " + e.getMessage(), e);
				            	log("Exception while creating a new CCG as cucm db is down ");
								errBean = new ErrorBean();
						        errBean.setErrorMessage(getMessage("error.cucmdb.status", null, localeBean));
								req.setAttribute("errbean",errBean);
								result.setNextPage("error.jsp");
								return result;
							}
							log("JTAPICallControlGroupServlet.execute() - creating new CTI PortGroup");
							result.setDataBean(jtapiCallControlGroupDataBean);
							result.setNextPage("jtapi_call_control_group_configure.jsp");
							return result;

						}

						else if(requestType.equals("configure"))
						{
							// Loads an existing group for editing: picks the node whose data to
							// show, fills the bean from the stored config and AXL lists, and works
							// out the CMT dialog flag.
							log("Inside requestType.equals(CONFIG_GRP_REQ)");

							boolean isNodeIdChanged = false;
							int selectedNodeId = 0;
							int dataNodeId = 0;
							//extracting the group id.
							int groupid = Integer.valueOf(getParameter(req, "groupid"));
                            log("groupid: "+groupid );

							JTAPICallControlGroupConfig grData = (JTAPICallControlGroupConfig)JTAPICallControlGroupUtil.readGroup(CHANNEL_CLASS,groupid);

							// Only node-specific groups choose a node: the selected one when it
							// has a starting DN stored, otherwise a donor node.
							if(jtapiCallControlGroupDataBean.isNodeSpecific()){
								selectedNodeId = jtapiCallControlGroupDataBean.getSelectedNodeId();
								log("JTAPICallControlGroupServlet.execute():" +
										"CONFIG_GRP_REQ selectedNodeId - " + selectedNodeId);
								// use another node's data, if the selected node's data is not available
								if(grData.getStartingDN(selectedNodeId) == null){
									// No starting DN stored for the selected node: the first other
									// cluster node, in getClusterNodes order, that has one
									// supplies the data; if no node has one, the bean's node id is
									// left untouched.
									log("JTAPICallControlGroupServlet.execute(): " +
											"Node specific CCG data not available for " +selectedNodeId);

									// Look for another node than the selected one that has data for this group
									for (Iterator iter = AppAdminUtil.getClusterNodes().iterator(); iter.hasNext();)
									{
										Node nodei = (Node)iter.next();
										if((selectedNodeId != nodei.getId()) &&
												grData.getStartingDN(nodei.getId()) != null){
											dataNodeId = nodei.getId();
											isNodeIdChanged=true;
											// The bean's node id now names the donor, and
											// isNodeIdChanged tells the code further down to
											// switch it back to the selected node afterwards.
											jtapiCallControlGroupDataBean.setNodeId(dataNodeId);
											log("JTAPICallControlGroupServlet.execute(): Using Secondary nodeId  "
													+ dataNodeId);
											break;
										}
									}
								}else{
									// Selected node has its own data, so the bean's node id is
									// simply the selected node.
									jtapiCallControlGroupDataBean.setNodeId(selectedNodeId);
								}
							}

							// Fills the bean from the stored group config, passing in the bean
							// whose node id was chosen above.
							jtapiCallControlGroupDataBean = JTAPICallControlGroupUtil.createCallControlGroupDataBean(grData,
									jtapiCallControlGroupDataBean);
							try{
								// On an AXLException the configure page is shown with axlerror,
								// the code name and the group id as a request attribute; any other
								// failure goes to error.jsp.
								jtapiCallControlGroupDataBean = setAXLDataInBean(jtapiCallControlGroupDataBean);
							}catch(AXLException axlex){
								log("JTAPICallControlGroupServlet.execute - ", axlex);

								String axlerrorcode = null;
								if(axlex instanceof UnknownHostAXLException)
									axlerrorcode = "UnknownHostAXLException";
								else if(axlex instanceof ServiceDisabledAXLException)
									axlerrorcode = "ServiceDisabledAXLException";
								else if(axlex instanceof InvalidUserAXLException)
									axlerrorcode = "InvalidUserAXLException";
								else if(axlex instanceof TimeoutAXLException)
								axlerrorcode = "TimeoutAXLException";
								req.setAttribute("axlerror","true");
								req.setAttribute("groupid",groupid);
								req.setAttribute("axlerrorcode",axlerrorcode);
								result.setNextPage("jtapi_call_control_group_configure.jsp");
								return result;
							}
							catch(Exception e){

					            log("JTAPICallControlGroupServlet.execute() - ERROR - while configuring " + e.getMessage(), e);
								errBean = new ErrorBean();
						        errBean.setErrorMessage(getMessage("error.cucmdb.status", null, localeBean));
								req.setAttribute("errbean",errBean);
								result.setNextPage("error.jsp");
								return result;
							}

							// The outbound port count is copied only for an outbound group; the
							// plain IVR count is copied for every group.
							jtapiCallControlGroupDataBean.setNumIVRPorts(lic.get("IVR_PORTS"));
							if(jtapiCallControlGroupDataBean.isOutbound())
							{
								jtapiCallControlGroupDataBean.setNumOutboundIVRPorts(lic.get("OUTBOUND_IVR_PORT"));
							}

							// Names of cluster nodes with no data stored for this group,
							// comma-joined; empty for a cluster-wide group.
							String noPortsNodesList = getNoPortsNodesList(jtapiCallControlGroupDataBean, grData);
							jtapiCallControlGroupDataBean.setNoPortsNodesList(noPortsNodesList);

							// Check if CTI Ports are equal or not on each Nodes
							boolean isEqualNodeSpecificPorts = isEqualNodeSpecificPorts(jtapiCallControlGroupDataBean,
									grData);
							// Whether the first two nodes with stored data hold the same number of
							// ports; always true for a cluster-wide group.
							jtapiCallControlGroupDataBean.setEqualNodeSpecificPorts(isEqualNodeSpecificPorts);

							// Same default as the add branch: no selected node means the local
							// node.
							if(jtapiCallControlGroupDataBean.getSelectedNodeId()<0)
								jtapiCallControlGroupDataBean.setSelectedNodeId(AppAdminUtil.getLocalNodeId());

							// If NodeId was changed, then reset the primary nodeId
							// and port list, and show the Edit form to add/delete ports.
							// Also, in this case show the ports from secondary Node.
							if(isNodeIdChanged){
								log("JTAPICallControlGroupServlet.execute(): Reset primary nodeId and port list  "
										+ isNodeIdChanged);
								// The selected node is restored and the port list cleared, so the
								// form belongs to the selected node even though its values came
								// from the donor.
								jtapiCallControlGroupDataBean.setNodeId(selectedNodeId);
								jtapiCallControlGroupDataBean.setCtiPortList(null);
							}

							result.setDataBean(jtapiCallControlGroupDataBean);

							//check that we have to display the checkbox or not for reused CMT Dialog
							String grpId = String.valueOf(groupid);
							log("CONFIG_GRP_REQ:: grpId  "+ grpId);
							try{
								Config[] cmtDialogConfig = null;
								// A ConfigNotFoundException here means no CMT dialog groups at all
								// and sets flag "false"; any other exception leaves this branch
								// and reaches the outer catch.
								cmtDialogConfig = CMTDialogGroupConfig.getAllCMTDialogGroups();
								log("CONFIG_GRP_REQ:: cmtDialogConfig.length " + cmtDialogConfig.length);
								// flag ends "true" at the first group whose description is exactly
								// "CMT Auto#" plus the id, and "false" when the last group checked
								// does not match; an empty array keeps the "" set at the top of
								// the write block.
								for(int count = 0;count < cmtDialogConfig.length;count++)
								{
									String desc = ((CMTDialogGroupConfig)cmtDialogConfig[count]).getDescription();
									log("CONFIG_GRP_REQ::  desc " + desc);
									// A group matches when its description is "CMT Auto#" followed
									// by the group id, e.g. "CMT Auto#5" for group 5.
									if(desc.equals("CMT Auto#"+grpId))
									{
										log("CONFIG_GRP_REQ::  desc endwiths GrpId:: desc " + desc +  " == grpId " + grpId);

										//CMT group found for this group; pass this value to the configure page
										flag="true";
										log("Value of flag: "+flag);
										break;

									}
									else
									{
										flag="false";
										log("flag is false");
									}

								}
							}
							catch(ConfigNotFoundException cnfe)
							{
								flag="false";
							}
							// The mts parameter is only logged here; it matters in the update and
							// update_new branches, where "true" keeps a CMT dialog group sized to
							// the group.
							String chkStatus=req.getParameter("mts");
							log("Value of chkStatus not reqd:"+chkStatus);
							log("Inside configure request: Value of flag=" + flag);
							req.setAttribute("flag", flag);

							result.setNextPage("jtapi_call_control_group_configure.jsp");
							return result;

						}
						else if(requestType.equals("update") && (req.getParameter("action")==null))
						{
							// Ajax update of an existing group: archive check, mutex, database
							// status check, a fresh progress list, updateCTIPortGroup, a change
							// notice and CMT dialog group upkeep; the reply is the success text,
							// an error text, an AXL code name or the database status message.
							log("Inside requestType.equals(UPDATE_REQ)&& (req.getParameter(ACTION_REQ)!=null && req.getParameter(ACTION_REQ).equals(UPDATE_ADD_REQ))){");

							// Checked before taking the mutex; a running archive ends the update
							// on error.jsp.
							if(archiveReqVal.length() >0)
							{
								log("Inside archive Request NOT EMPTY Block");
								log("Performing '"+archiveReqVal+"'Operation");
								errBean= new ErrorBean();
								errBean.setErrorMessage(archiveReqVal);
								req.setAttribute("errbean",errBean );
								result.setNextPage("error.jsp");
								return result;
							}

							req.setAttribute("MutexUsage","Cluster Mutex acquired by Unified CM Telephony CTI PG - Update.");
							// Takes the mutex for the update; the archive state is read again once
							// it is held.
							clusterMutexBean=attemptClusterMutex(req);
							archiveReqVal = AppAdminUtil.getArchiveRequestValue();
							if(archiveReqVal.length() >0)
							{
								log("Inside archive Request NOT EMPTY Block");
								log("Performing '"+archiveReqVal+"'Operation");
								errBean=new ErrorBean();
								errBean.setErrorMessage(archiveReqVal);
								req.setAttribute("errbean",errBean );
								result.setNextPage("error.jsp");
								releaseClusterMutex(clusterMutexBean);
								return result;
							}

							// A non-empty database status is written as the whole Ajax reply and
							// nothing is changed; the finally block still releases the mutex.
							String clusterDbStatus = getClusterDBStatus(localeBean);
							if (clusterDbStatus != null && clusterDbStatus.length()>0) {
								res.getWriter().write(clusterDbStatus);
								result.setAjaxFlag(true);
								return result;
							}

							// getSession() returns the current session or creates one, as the
							// servlet API defines.
							HttpSession session = req.getSession();
							try{
								log("JTAPICallControlGroupServlet.execute - update loop");

								if(session != null)
								{
									synchronized(session)
									{
										// A new empty list starts the progress that
										// updateCTIPortGroup and removeGroupFromCCM append to;
										// they cast the attribute to ArrayList, so it must be a
										// list, not "DONE", while they run.
										session.setAttribute("jtapiresult", new ArrayList());

									}
								}

								// groupid goes on the request as an Integer because
								// createCallControlDataBean, writeToLDAP and
								// updateNodeSpecificCTIPortGroup unbox that attribute.
								int gid=Integer.valueOf(getParameter(req,"groupid"));
								req.setAttribute("groupid",gid);
								//previous port list
								ArrayList oldPorts = JTAPICallControlGroupUtil.getCTIPortNumbers(CHANNEL_CLASS, gid,
										jtapiCallControlGroupDataBean.isNodeSpecific(),
										jtapiCallControlGroupDataBean.getSelectedNodeId());
								String temp = req.getParameter("mts");
								log("mts from request: " + temp);
								// Runs the whole update; an AXLException or any other failure from
								// it is caught below and turned into Ajax text.
								result = updateCTIPortGroup(req,localeBean,jtapiCallControlGroupDataBean);
								// Progress is marked DONE as soon as the update returns, failed or
								// not, so a fetch_results poll stops waiting.
								if(session != null) {
									synchronized(session) {
										session.setAttribute("jtapiresult", "DONE");
									}
								}
								// updateCTIPortGroup returns no error bean when nothing changed,
								// hence the null test; with an error, the AXL lists are reloaded
								// into the returned bean and the error text becomes the reply.
								if(result.getErrorBean()!=null&&result.getErrorBean().hasErrorOccurred())
								{

									try{
										jtapiCallControlGroupDataBean = (JTAPICallControlGroupDataBean)result.getDataBean();
										jtapiCallControlGroupDataBean = setAXLDataInBean(jtapiCallControlGroupDataBean);
										result.setDataBean(jtapiCallControlGroupDataBean);

									}catch(AXLException axlex){
										if(session != null) {
											synchronized(session) {
												session.setAttribute("jtapiresult", "DONE");
											}
										}

										log("JTAPICallControlGroupServlet.execute - ", axlex);
										String axlerrorcode = null;
										if(axlex instanceof UnknownHostAXLException)
											axlerrorcode = "UnknownHostAXLException";
										else if(axlex instanceof ServiceDisabledAXLException)
											axlerrorcode = "ServiceDisabledAXLException";
										else if(axlex instanceof InvalidUserAXLException)
											axlerrorcode = "InvalidUserAXLException";
										else if(axlex instanceof TimeoutAXLException)
										axlerrorcode = "TimeoutAXLException";
										req.setAttribute("axlerror","true");
										req.setAttribute("axlerrorcode",axlerrorcode);
										res.getWriter().write(axlerrorcode);
										result.setAjaxFlag(true);
										return result;

									}

									//in case there are errors, just send the error and exit.. don't go further
									String errormessage = ((JTAPICallControlGroupErrorBean)result.getErrorBean()).getJTAPIErrorMessage();
									// Only the error text is written; the change notice and CMT
									// dialog steps below are skipped for a failed update.
									res.getWriter().write(errormessage);
									result.setAjaxFlag(true);
									return result;

								}//ends for if result has errors



								try{
									log("JTAPICallControlGroupServlet.execute - lastgroupId:"+gid);
									// Announces the update with 2, the group id, the port numbers
									// now stored and the ones read before the update; the add path
									// passes 1 and the delete path 3. A failure is logged and the
									// reply still reports success.
									NotifyRemoteRsrcMgr.notifyCTIGroupChange(2, gid,
											JTAPICallControlGroupUtil.getCTIPortNumbers(CHANNEL_CLASS, gid,
													jtapiCallControlGroupDataBean.isNodeSpecific(),
													jtapiCallControlGroupDataBean.getSelectedNodeId()), oldPorts, null);
								}
								catch(Exception e){
									log("JTAPICallControlGroupServlet.execute - Error retrieving the id",e);
								}

								// b becomes 1 when an existing CMT dialog group matched and was
								// resized, and stays 0 otherwise so a new one is created below.
								int b=0;
								String noofports = req.getParameter("numberOfCTIPorts");
								// A missing or non-numeric numberOfCTIPorts throws
								// NumberFormatException here, after the group update is already
								// done, and the general catch then answers with the database
								// status message.
								int noofsessions = Integer.parseInt(noofports);
								String chkStatus=req.getParameter("mts");
								// Stays null when no CMT dialog groups exist or the lookup fails;
								// both loops below test for null.
								Config[] cmtDialogConfig = null;
								try
								{
									cmtDialogConfig = CMTDialogGroupConfig.getAllCMTDialogGroups();
								}
								catch(ConfigNotFoundException ce)
								{
									log("JTAPICallControlGroupServlet.execute - No CMT Dialog groups to delete " + ce);
								}
								catch(Exception e)
								{
									log("JTAPICallControlGroupServlet.execute - Exception while getting CMT dialog groups " + e );
								}
								log("Value of chkStatus read from the form:"+chkStatus);
								// mts "true": the group's CMT dialog group, found by the
								// description "CMT Auto#" plus the group id, gets as many channels
								// as the group has ports, or is created when none matches.
								if(("true").equals(chkStatus))
								{ log("Inside chkStatus=true loop");
								for(int count = 0;cmtDialogConfig != null && count < cmtDialogConfig.length;count++){

									int id = ((CMTDialogGroupConfig)cmtDialogConfig[count]).getId();
									String desc = ((CMTDialogGroupConfig)cmtDialogConfig[count]).getDescription();
									log("desc value"+count+" is: "+desc);
									log("jtapiGroupId value"+count+" is: "+gid);
									if(desc.equals("CMT Auto#"+gid))
									{
										((CMTDialogGroupConfig)cmtDialogConfig[count]).setNumChannels(noofsessions);
										((CMTDialogGroupConfig)cmtDialogConfig[count]).replace();
										log("Modifed CMT with id "+id+"to channel value "+noofsessions);
										b=1;
										break;
									}
									else
									{
										log("Not found");
										b=0;
									}
								}
								// No match: a new CMT dialog group takes the next id free in its
								// own channel class, the description "CMT Auto#" plus gid and the
								// port count as channels; the flag attribute reports whether the
								// write worked.
								if(b==0)
								{
									int groupId = JTAPICallControlGroupUtil.getNextAvailGroupId(
											CMTDialogChannel.ChannelClass.getName());
									String description = "CMT Auto#"+gid;
									int upds=0;
									log("Group ID"+groupId+"Description: "+description+"Number of Ports: "+noofports+" Number of Sessions: "+noofsessions);
									boolean check = JTAPICallControlGroupUtil.writeGroup(CMTDialogChannel.ChannelClass.getName(), "Cisco Media Channel", groupId, description, noofsessions, null, upds, false,-1);
									if(check)
									{
										req.setAttribute("flag","true");
										log("CMT creation successful");
									}
									else
									{
										log("CMTDialogController.writeCMTGroup() - DSError:");
										req.setAttribute("flag","false");
										log("CMT creation unsuccessful");
									}
								}
								}
								else
								{
									// mts not "true": every CMT dialog group described for this
									// group is deleted together with its contact application
									// trigger; the loop does not stop at the first match.
									if(cmtDialogConfig != null)
									{
										for(int count = 0;count < cmtDialogConfig.length;count++)
										{
											int id = ((CMTDialogGroupConfig)cmtDialogConfig[count]).getId();
											String desc = ((CMTDialogGroupConfig)cmtDialogConfig[count]).getDescription();

											if(desc.equals("CMT Auto#"+gid))
											{
												JTAPICallControlGroupUtil.deleteGroup(CMTDialogChannel.ChannelClass.getName(),id);
												log("Deleted CMT with id: "+id+"of JTAPI ID:"+gid);
												//Deleting the selected CMT trigger from Contact Application Group as well
												GenericGroupController.deleteFromContactApplicationTriggerConfig(id);
											}
										}
									}
								}
								// Success text from the bundle is the whole Ajax reply; the page
								// shows it as the end of the request.
								String success = localeBean.getResourceBundle().getString("cti.update.success");
								log("JTAPICallControlGroupServlet.execute - " + success + " returning response to JSP, End of 1st Dojo call.");
								res.getWriter().write(success);
								result.setAjaxFlag(true);

								return result;

							}
							catch(AXLException axlex)
							{
								// An AXL failure anywhere in the update: progress is marked DONE
								// and the reply is the code name, which is null for an
								// AXLException subclass not listed.
								log("JTAPICallControlGroupServlet.execute - ", axlex);
								if(session != null) {
									synchronized(session) {
										session.setAttribute("jtapiresult", "DONE");
									}
								}

								String axlerrorcode = null;
								if(axlex instanceof UnknownHostAXLException)
									axlerrorcode = "UnknownHostAXLException";
								else if(axlex instanceof ServiceDisabledAXLException)
									axlerrorcode = "ServiceDisabledAXLException";
								else if(axlex instanceof InvalidUserAXLException)
									axlerrorcode = "InvalidUserAXLException";
								else if(axlex instanceof TimeoutAXLException)
								axlerrorcode = "TimeoutAXLException";
								req.setAttribute("axlerror","true");
								req.setAttribute("axlerrorcode",axlerrorcode);
								res.getWriter().write(axlerrorcode);
								result.setAjaxFlag(true);
								return result;

							}catch(Exception e){
								// Any other failure: progress is marked DONE and the reply is the
								// localized database status message.
								log("JTAPICallControlGroupServlet.execute -error while updating ", e);
								if(session != null) {
									synchronized(session) {
										session.setAttribute("jtapiresult", "DONE");
									}
								}

								res.getWriter().write(getMessage("error.cucmdb.status", null, localeBean));
								result.setAjaxFlag(true);
								return result;
							}
						}//ends for if requestType.equals(UPDATE_REQ)
						else if(requestType.equals("update_new") && req.getParameter("action")==null)
						{
							// Creates a new group in one Ajax call: archive check, mutex, database
							// status check, a fresh progress list, a reserved group id,
							// createCTIPortGroup, then a CMT dialog group when mts is "true" and a
							// change notice.
							log("requestType.equals(UPDATE_NEW_REQ) && (req.getParameter(ACTION_REQ)==null)");
							log("JTAPICallControlGroupServlet.execute() - requestType " + requestType);
							if(archiveReqVal.length() >0 ){
								log("Inside archive Request NOT EMPTY Block");
								log("Performing '"+archiveReqVal+"'Operation");
								errBean=new ErrorBean();
								errBean.setErrorMessage(archiveReqVal);
								req.setAttribute("errbean",errBean );
								result.setNextPage("error.jsp");
								return result;
							}
							req.setAttribute("MutexUsage","Cluster Mutex acquired by Unified CM Telephony CTI PG - Add.");
							clusterMutexBean=attemptClusterMutex(req);
							archiveReqVal = AppAdminUtil.getArchiveRequestValue();
							if(archiveReqVal.length() >0 ){
								log("Inside archive Request NOT EMPTY Block");
								log("Performing '"+archiveReqVal+"'Operation");
								errBean=new ErrorBean();
								errBean.setErrorMessage(archiveReqVal);
								req.setAttribute("errbean",errBean );
								result.setNextPage("error.jsp");
								releaseClusterMutex(clusterMutexBean);

								return result;
							}
							log("JTAPICallControlGroupServlet.execute() - requestType =update_new; displaying wait page");
							// Keeps the query string and the wizard value as request attributes
							// alongside the reply.
							String queryString = req.getQueryString();
							req.setAttribute("query_string", queryString);
							req.setAttribute("wizard",wizard);

							// Same database status gate as update: a non-empty status is the reply
							// and nothing is created.
							String clusterDbStatus = getClusterDBStatus(localeBean);
							if (clusterDbStatus != null && clusterDbStatus.length()>0) {
								res.getWriter().write(clusterDbStatus);
								result.setAjaxFlag(true);
								return result;
							}

							HttpSession  session = req.getSession();
							if(session != null)
							{
								synchronized(session)
								{
									log("JTAPICallControlGroupServlet.execute() - setting jtapiresult attr to new arraylist");
									session.setAttribute("jtapiresult", new ArrayList());
								}
							}
							// Reserves the id through the DAO; as an Integer request attribute it
							// is read by createCallControlDataBean and becomes the new group's id.
							int groupId = getNextAvailableGroupId();
							req.setAttribute("groupid",groupId);
							log("JTAPICallControlGroupServlet.execute() - before createCTIPortGroup()");
							try{
								// AXL failures during creation become the code name reply; any
								// other failure becomes the database status message; both mark
								// progress DONE first.
								result = createCTIPortGroup(req,localeBean,jtapiCallControlGroupDataBean);
							}catch(AXLException axlex){
								log("JTAPICallControlGroupServlet.execute - ", axlex);
								if(session != null) {
									synchronized(session) {
										session.setAttribute("jtapiresult", "DONE");
									}
								}

								String axlerrorcode = null;

								if(axlex instanceof UnknownHostAXLException)
									axlerrorcode = "UnknownHostAXLException";
								else if(axlex instanceof ServiceDisabledAXLException)
									axlerrorcode = "ServiceDisabledAXLException";
								else if(axlex instanceof InvalidUserAXLException)
									axlerrorcode = "InvalidUserAXLException";
								else if(axlex instanceof TimeoutAXLException)
								axlerrorcode = "TimeoutAXLException";
								req.setAttribute("axlerror","true");
								req.setAttribute("axlerrorcode",axlerrorcode);
								res.getWriter().write(axlerrorcode);
								result.setAjaxFlag(true);
								return result;
							}
							catch(Exception e){
								if(session != null) {
									synchronized(session) {
										session.setAttribute("jtapiresult", "DONE");
									}
								}

								res.getWriter().write(getMessage("error.cucmdb.status", null, localeBean));
								result.setAjaxFlag(true);
								return result;
							}
							// createCTIPortGroup sets an error bean on every return, so
							// getErrorBean is never null here; only a group created without error
							// gets its CMT dialog group.
							if(!result.getErrorBean().hasErrorOccurred())
							{
								String chkStatus=req.getParameter("mts");
								log("Value of chkStatus read from the form:"+chkStatus);
								if(("true").equals(chkStatus))
								{
									// The CMT dialog group's id comes from its own channel class;
									// its description ties it to the new group, e.g. group 7 gives
									// "CMT Auto#7", the text the configure, update and delete
									// branches match on.
									int cmtGroupId = JTAPICallControlGroupUtil.getNextAvailGroupId(
											CMTDialogChannel.ChannelClass.getName());
									String description = "CMT Auto#"+groupId;
									String noofports = req.getParameter("numberOfCTIPorts");
									int noofsessions = Integer.parseInt(noofports);
									int upds=0;
									log("Group ID"+cmtGroupId+"Description: "+description+"Number of Ports: "+noofports+" Number of Sessions: "+noofsessions);
									boolean check =
										JTAPICallControlGroupUtil.writeGroup(CMTDialogChannel.ChannelClass.getName(), "Cisco Media Channel", cmtGroupId, description, noofsessions, null, upds, false,-1);
									if(check)
									{
										req.setAttribute("flag","true");
										log("CMT creation successful");
									}
									else
									{
										log("CMTDialogController.writeCMTGroup() - DSError:");
										req.setAttribute("flag","false");
										log("CMT creation unsuccessful");
									}
								}
							}
							// Progress is marked DONE before the reply, whether creation failed or
							// not.
							if(session != null) {
								synchronized(session) {
									session.setAttribute("jtapiresult", "DONE");
								}
							}

							//error occurring
							if(result.getErrorBean().hasErrorOccurred())
							{

								// Failed create: reloads the IVR counts and AXL lists into the
								// returned bean before replying with the error text.
								try{
									jtapiCallControlGroupDataBean = (JTAPICallControlGroupDataBean)result.getDataBean();
									jtapiCallControlGroupDataBean.setNumIVRPorts(lic.get("IVR_PORTS"));
									jtapiCallControlGroupDataBean = setAXLDataInBean(jtapiCallControlGroupDataBean);
									if(lic!=null&&(lic.checkout("OUTBOUND_IVR")))
									{
										jtapiCallControlGroupDataBean.setNumOutboundIVRPorts(lic.get("OUTBOUND_IVR_PORT"));
										jtapiCallControlGroupDataBean.setOutboundCCG(JTAPICallControlGroupUtil.checkIsOutboundCCG());
									}
									result.setDataBean(jtapiCallControlGroupDataBean);
								}catch(AXLException axlex){
									if(session != null) {
										synchronized(session) {
											session.setAttribute("jtapiresult", "DONE");
										}
									}
									log("JTAPICallControlGroupServlet.execute - ", axlex);
									String axlerrorcode = null;
									if(axlex instanceof UnknownHostAXLException)
										axlerrorcode = "UnknownHostAXLException";
									else if(axlex instanceof ServiceDisabledAXLException)
										axlerrorcode = "ServiceDisabledAXLException";
									else if(axlex instanceof InvalidUserAXLException)
										axlerrorcode = "InvalidUserAXLException";
									else if(axlex instanceof TimeoutAXLException)
									axlerrorcode = "TimeoutAXLException";
									req.setAttribute("axlerror", "true");
									req.setAttribute("axlerrorcode", axlerrorcode);
									res.getWriter().write(axlerrorcode);
									result.setAjaxFlag(true);
									return result;

								}
								//in case there are errors, just send the server error and exit.. don't go further

								String errormessage = ((JTAPICallControlGroupErrorBean)result.getErrorBean()).getJTAPIErrorMessage();
								// The reply is only the error text from the error bean; no notice
								// is sent for a failed create.
								res.getWriter().write(errormessage);
								result.setAjaxFlag(true);
								return result;

							}//ends if error has occured

							else
							{
								log("JTAPICallControlGroupServlet.execute() - inside if loop ");

								try{
									log("JTAPICallControlGroupServlet.execute - lastgroupId:"+groupId);
									// Announces the new group with 1 and its stored port numbers;
									// no old ports or triggers exist yet, so those two arguments
									// are null.
									NotifyRemoteRsrcMgr.notifyCTIGroupChange(1, groupId, JTAPICallControlGroupUtil.getCTIPortNumbers(CHANNEL_CLASS, groupId,
											jtapiCallControlGroupDataBean.isNodeSpecific(),
											jtapiCallControlGroupDataBean.getSelectedNodeId()), null, null);
								}
								catch(Exception e){
									log("JTAPICallControlGroupServlet.execute - Error retrieving the id",e);
								}
								// The wizard attribute is set again only when it is "true"; the
								// earlier attribute already held the same value.
								if("true".equals(wizard))
								{
									req.setAttribute("wizard",wizard );
								}
								// Success text from the bundle ends the add as the Ajax reply.
								String success = localeBean.getResourceBundle().getString("cti.add.success");
								log("JTAPICallControlGroupServlet.execute - " + success + " returning response to JSP, End of 1st Dojo call.");
								res.getWriter().write(success);
								result.setAjaxFlag(true);
								log("JTAPICallControlGroupServlet.execute - returning the response ");
								return result;
							}//ends if no error has occured..

						}//ends for UPDATE_NEW_REQ.


						else if(req.getParameter("action")!=null && req.getParameter("action").equals("fetch_results"))
						{


							// Reached for action=fetch_results only when the request type is not
							// new_ctigroup or configure, which are tested first, and the write
							// branch is enabled; it reports the progress list written by the other
							// branches.
							log("JTAPICallControlGroupServlet.execute() - Sending response for an Ajax call to fetch intermediate results ");

							HttpSession session = req.getSession();
							// getSession() creates a session when none exists; the attribute is
							// then null and the reply is the plain in-progress text.
							Object jtapiresult = session.getAttribute("jtapiresult");
							String jtapiResultsList = "";
							if(jtapiresult != null) {
								// A String value other than "DONE" produces an empty reply; "DONE"
								// is sent once and then removed, so the following poll sees no
								// attribute.
								if(jtapiresult instanceof String) {
									jtapiResultsList = jtapiresult.toString();
									log("JTAPICallControlGroupServlet.execute() - Sending response for an Ajax call - jtapiResultsList "+ jtapiResultsList);
									if(jtapiResultsList.equals("DONE")) {
										log("JTAPICallControlGroupServlet.execute() - Process Done");
										session.removeAttribute("jtapiresult");
										res.getWriter().write(jtapiResultsList);
										log("JTAPICallControlGroupServlet returning the string " + jtapiResultsList);
									}
								}
								else if(jtapiresult instanceof ArrayList){

									// All lines are joined for the log, but the reply holds only
									// the newest one after the in-progress text, e.g. a list
									// ending in a deleted-port message sends just that message.
									Iterator it = ((ArrayList)jtapiresult).iterator();
									StringBuffer sbResults = new StringBuffer();
									String lastStatus ="";
									while(it.hasNext()) {
										lastStatus = (String)it.next();
										sbResults.append("<BR>").append(lastStatus);
									}
									log("JTAPICallControlGroupServlet.execute() - fetch_results " + sbResults.toString());
									log("JTAPICallControlGroupServlet.execute() - fetch_results + lastStatus "+lastStatus);
									res.getWriter().write("In progress...." + lastStatus);
								}
							}
							else{
								// No progress attribute yet: the poll gets the bare in-progress
								// text.
								res.getWriter().write("In progress....");
							}
							result.setAjaxFlag(true);
							return result;
						}

						else if (requestType.equals("delete") && (req.getParameter("action")==null))
						{
							// Ajax delete: archive check, mutex, database status check, removal of
							// the ports and config, change notice, CMT dialog cleanup and handling
							// of the tied triggers; the reply is a success, trigger error, AXL
							// code or database status text.
							log("requestType.equals(DEL_REQ) && (req.getParameter(ACTION_REQ)==null)");

							if(archiveReqVal.length() >0 ){
								log("Inside archive Request NOT EMPTY Block");
								log("Performing '"+archiveReqVal+"'Operation");
								errBean=new ErrorBean();
								errBean.setErrorMessage(archiveReqVal);
								req.setAttribute("errbean",errBean );
								result.setNextPage("error.jsp");
								return result;
							}
							req.setAttribute("MutexUsage","Cluster Mutex acquired by Unified CM Telephony CTI PG - Delete.");
							clusterMutexBean=attemptClusterMutex(req);
							archiveReqVal = AppAdminUtil.getArchiveRequestValue();
							if(archiveReqVal.length() >0 ){
								log("Inside archive Request NOT EMPTY Block");
								log("Performing '"+archiveReqVal+"'Operation");
								errBean=new ErrorBean();
								errBean.setErrorMessage(archiveReqVal);
								req.setAttribute("errbean",errBean );
								result.setNextPage("error.jsp");
								releaseClusterMutex(clusterMutexBean);
								return result;
							}
							String clusterDbStatus = getClusterDBStatus(localeBean);
							if (clusterDbStatus != null && clusterDbStatus.length()>0) {
								res.getWriter().write(clusterDbStatus);
								result.setAjaxFlag(true);
								return result;
							}

							// groupid comes from the parameter when non-empty and is then kept in
							// the session; with no parameter the session's last id is used, and
							// with neither it stays -1.
							int groupId = -1;
							HttpSession session = req.getSession();
							if (getParameter(req, "groupid") != null
									&& getParameter(req, "groupid").toString().length() > 0)
							{

								groupId =Integer.valueOf(getParameter(req, "groupid"));
							}
							if(groupId >= 0)
								session.setAttribute("groupid", Integer.valueOf(groupId));
							else if(session.getAttribute("groupid") != null)
								groupId = ((Integer)session.getAttribute("groupid")).intValue();
							if(session != null)
							{
								synchronized(session)
								{
									session.setAttribute("jtapiresult", new ArrayList());

								}
							}
							log("JTAPICallControlGroupServlet.execute() - Deleting CTI PG...."+groupId);
							try
							{
								// Read before anything is removed, because its per-node port names
								// drive removeGroupFromCCM.
								JTAPICallControlGroupConfig grpData = (JTAPICallControlGroupConfig)JTAPICallControlGroupUtil.readGroup(CHANNEL_CLASS, groupId);

								// Captured before deletion for the notice: the port numbers and
								// the names of the triggers tied to this group.
								ArrayList ctiPorts = JTAPICallControlGroupUtil.getCTIPortNumbers(CHANNEL_CLASS, groupId,
										jtapiCallControlGroupDataBean.isNodeSpecific(),
										jtapiCallControlGroupDataBean.getSelectedNodeId());

								//retrieving asc triggers based on jtapi id.
								ArrayList assocRPList = JTAPITriggerUtil.getJTAPIRPList(groupId);
								// false with node -1 removes the ports on every cluster node,
								// whatever the node-specific setting of the cluster.
								removeGroupFromCCM(req, grpData, false, -1);
								try
								{
									// A failed config delete is only logged; the ports are already
									// removed from the call-control side by then.
									JTAPICallControlGroupUtil.deleteGroup(CHANNEL_CLASS, groupId);
								}
								catch (Exception ex3)
								{
									log("JTAPICallControlGroupServlet.execute - ", ex3);
								}

								log("JTAPICallControlGroupServlet.execute() - deleted CTI PG from LDAP, deleting from CCM.");

								// Progress is marked DONE before the notice, the CMT cleanup and
								// the trigger handling, so a poll may report DONE while those
								// steps still run.
								if(session != null) {
									synchronized(session) {
										ArrayList tmpResultsList = (ArrayList)session.getAttribute("jtapiresult");
										tmpResultsList = null;
										session.setAttribute("jtapiresult", "DONE");
									}
								}
								try{
									log("JTAPICallControlGroupServlet.execute - lastgroupId:"+groupId);
									// 3 with no new ports, the old ports and the tied trigger
									// names.
									NotifyRemoteRsrcMgr.notifyCTIGroupChange(3,
											groupId, null, ctiPorts, assocRPList);
								}
								catch(Exception e){
									log("JTAPICallControlGroupServlet.execute - Error retrieving the id",e);
								}

								//Deleting the CMT's
								try
								{
									// Deletes each CMT dialog group described as "CMT Auto#" plus
									// this id, with its contact application trigger; finding none
									// is logged, not an error.
									Config[] cmtDialogConfig = null;
									cmtDialogConfig = CMTDialogGroupConfig.getAllCMTDialogGroups();
									for(int count = 0;count < cmtDialogConfig.length;count++){
										int id = ((CMTDialogGroupConfig)cmtDialogConfig[count]).getId();
										String desc = ((CMTDialogGroupConfig)cmtDialogConfig[count]).getDescription();
										if(desc.equals("CMT Auto#"+groupId))
										{
											JTAPICallControlGroupUtil.deleteGroup(CMTDialogChannel.ChannelClass.getName(),id);
											log("Deleted CMT with id: "+id);
											//Deleting the selected CMT trigger from Contact Application Group as well
											GenericGroupController.deleteFromContactApplicationTriggerConfig(id);
										}

									}
								}
								catch(ConfigNotFoundException ce)
								{
									log("JTAPICallControlGroupServlet.execute - No CMT Dialog groups to delete " + ce);
								}
								catch(Exception e)
								{
									log("JTAPICallControlGroupServlet.execute - Exception while getting CMT dialog groups " + e );
								}
								String axlErrorCode = null;
								// delete_asc_triggers "YES" deletes the tied triggers; "NO" keeps
								// them but detaches their campaigns and sets their campaign id to
								// -1; any other value leaves them as they are.
								String deleteTriggers = getParameter(req, "delete_asc_triggers");

								if ( deleteTriggers != null &&  "YES".equals(deleteTriggers) ) {
									try{
										// deleteAssociatedTriggers reports only the last trigger
										// it attempted, so false puts the trigger-delete message
										// in the reply instead of success.
										if(!deleteAssociatedTriggers(assocRPList))
										{
											req.setAttribute("axlerrorcode",localeBean.getResourceBundle().getString("ctigroup.delete.trigger.error"));
											axlErrorCode = localeBean.getResourceBundle().getString("ctigroup.delete.trigger.error");
										}
									} catch(Exception ex){
										req.setAttribute("axlerrorcode",localeBean.getResourceBundle().getString("ctigroup.delete.trigger.error"));
										axlErrorCode = localeBean.getResourceBundle().getString("ctigroup.delete.trigger.error");
									}
								}
								else if(deleteTriggers != null && "NO".equals(deleteTriggers))
								{
									// Keeping the triggers: each is read by name, its campaigns
									// are unlinked and disabled, and its campaign id is cleared.
									GenericTriggerUtil trigUtil = new GenericTriggerUtil();
									String tname = null;
									if(assocRPList != null && assocRPList.size()>0)
									{
										for (Iterator iter = assocRPList.iterator(); iter.hasNext();)
										{
											try{
												tname = (String)iter.next();
												if(tname!=null)
												{
													// A failure on one trigger is logged and the loop
													// goes on with the next one.
													JTAPITriggerConfig trigData = (JTAPITriggerConfig)trigUtil.readTrigger("Cisco JTAPI Trigger", tname);
													log("JTAPICallControlGroupServlet.execute - Trigger is :" +tname);
													replaceAssociatedCampaigns(trigData);
													trigData.setCampaignID(-1);
													trigData.replace();
													log("Replaced Jtapi Trigger in JTAPICallControlGroupServlet.execute is trigData.replace() :" +trigData);
												}
											}catch(Exception e){
												log("JTAPICallControlGroupServlet.execute - Exception while clearing the campaign data" + e);

											}//ends for catch
										}//ends for iter
									}
								}
								// The reply is either the trigger error text or the delete success
								// text; both set the Ajax flag.
								if (axlErrorCode != null){
									res.getWriter().write(axlErrorCode);
								}else {
									String success = localeBean.getResourceBundle().getString("cti.delete.success");
									log("JTAPICallControlGroupServlet.execute - " + success + " returning response to JSP, End of 1st Dojo call.");
									res.getWriter().write(success);
								}
								result.setAjaxFlag(true);
								return result;

							}
							catch(AXLException axlex)
							{
								String nextPage ="";
								if (getParameter(req,"isFromConfigure")!=null && "true".equalsIgnoreCase(getParameter(req,"isFromConfigure")))
								{
									nextPage = "jtapi_call_control_group_configure.jsp";
								}
								else if (getParameter(req,"isFromList")!=null && "true".equalsIgnoreCase(getParameter(req,"isFromList")))
								{
									nextPage = "jtapi_call_control_group_list.jsp";
								}
								log("JTAPICallControlGroupServlet.execute - ", axlex);
								if(session != null) {
									synchronized(session) {
										session.setAttribute("jtapiresult", "DONE");
									}
								}

								// An AXL failure while removing ports: progress DONE and the code
								// name as the reply.
								String axlerrorcode = null;
								if(axlex instanceof UnknownHostAXLException)
									axlerrorcode = "UnknownHostAXLException";
								else if(axlex instanceof ServiceDisabledAXLException)
									axlerrorcode = "ServiceDisabledAXLException";
								else if(axlex instanceof InvalidUserAXLException)
									axlerrorcode = "InvalidUserAXLException";
								else if(axlex instanceof TimeoutAXLException)
								axlerrorcode = "TimeoutAXLException";
								req.setAttribute("axlerror", "true");
								req.setAttribute("axlerrorcode", axlerrorcode);
								res.getWriter().write(axlerrorcode);
								result.setAjaxFlag(true);
								return result;

							}catch(Exception e){
								if(session != null) {
									synchronized(session) {
										session.setAttribute("jtapiresult", "DONE");
									}
								}
								// Any other failure: progress DONE and the database status message
								// as the reply.
								log ("JTAPICallControlGroupServlet : Exception while Deleting CCG");
								res.getWriter().write(getMessage("error.cucmdb.status", null, localeBean));
								result.setAjaxFlag(true);
								return result;
							}
						}
						else if (requestType.equals("copy"))
						{

							// Opens the configure page filled from an existing group but carrying
							// a newly proposed id; nothing is written by this branch.
							log("requestType.equals(COPY_REQ)");
							if(archiveReqVal.length() >0 ){
								log("Inside archive Request NOT EMPTY Block");
								log("Performing '"+archiveReqVal+"'Operation");
								errBean=new ErrorBean();
								errBean.setErrorMessage(archiveReqVal);
								req.setAttribute("errbean",errBean );
								result.setNextPage("error.jsp");
								return result;
							}

							int groupId = -1;
							HttpSession session = req.getSession();

							// Integer.valueOf throws NumberFormatException for a missing or
							// non-numeric id, which reaches the outer catch.
							groupId = Integer.valueOf(getParameter(req, "groupid"));
							// A negative id returns the result with no page or bean set.
							if (groupId >= 0)
							{
								JTAPICallControlGroupConfig grData = (JTAPICallControlGroupConfig)JTAPICallControlGroupUtil.readGroup(CHANNEL_CLASS, groupId);

								// A node-specific copy takes its values from the selected node.
								if(jtapiCallControlGroupDataBean.isNodeSpecific())
									jtapiCallControlGroupDataBean.setNodeId(jtapiCallControlGroupDataBean.getSelectedNodeId());

								jtapiCallControlGroupDataBean = JTAPICallControlGroupUtil.createCallControlGroupDataBean(grData,
										jtapiCallControlGroupDataBean);
								try{
									jtapiCallControlGroupDataBean = setAXLDataInBean(jtapiCallControlGroupDataBean);
								}catch(AXLException axlex){
									log("JTAPICallControlGroupServlet.execute - ", axlex);
									result.setDataBean(jtapiCallControlGroupDataBean);
									String axlerrorcode = null;
									if(axlex instanceof UnknownHostAXLException)
										axlerrorcode = "UnknownHostAXLException";
									else if(axlex instanceof ServiceDisabledAXLException)
										axlerrorcode = "ServiceDisabledAXLException";
									else if(axlex instanceof InvalidUserAXLException)
										axlerrorcode = "InvalidUserAXLException";
									else if(axlex instanceof TimeoutAXLException)
									axlerrorcode = "TimeoutAXLException";
									req.setAttribute("axlerror","true");
									req.setAttribute("axlerrorcode",axlerrorcode);
									req.setAttribute("groupid",groupId);
									result.setNextPage("jtapi_call_control_group_configure.jsp");
									return result;
								}



								jtapiCallControlGroupDataBean.setNumIVRPorts(lic.get("IVR_PORTS"));
								// The copy proposes the next free id from
								// JTAPICallControlGroupUtil; a later update_new submit reserves
								// its own id through getNextAvailableGroupId.
								jtapiCallControlGroupDataBean.setGroupID(
										JTAPICallControlGroupUtil.getNextAvailGroupId(CHANNEL_CLASS));

								if(lic!=null&&(lic.checkout("OUTBOUND_IVR")))
								{
									jtapiCallControlGroupDataBean.setNumOutboundIVRPorts(lic.get("OUTBOUND_IVR_PORT"));
									jtapiCallControlGroupDataBean.setOutboundCCG(JTAPICallControlGroupUtil.checkIsOutboundCCG());
								}

								//check that we have to display the checkbox or not for reused CMT Dialog

								String grpId = String.valueOf(groupId);
								try{
									Config[] cmtDialogConfig = null;
									cmtDialogConfig = CMTDialogGroupConfig.getAllCMTDialogGroups();
									// flag follows the source group's CMT dialog group: "true" on
									// the first match, "false" after a mismatch; with no groups or
									// a failed lookup it keeps its earlier value.
									for(int count = 0;count < cmtDialogConfig.length;count++)
									{
										String desc = ((CMTDialogGroupConfig)cmtDialogConfig[count]).getDescription();
										if(desc.equals("CMT Auto#"+grpId))
										{
											//CMT group found for this group; pass this value to the configure page
											flag="true";
											log("Value of flag: "+flag);
											break;
										}
										flag="false";
									}
								}
								catch(ConfigNotFoundException ce)
								{
									log("JTAPICallControlGroupServlet.execute - No CMT Dialog groups to delete " + ce);
								}
								catch(Exception e)
								{
									log("JTAPICallControlGroupServlet.execute - Exception while getting CMT dialog groups " + e );
								}
								log("Inside copy request: Value of flag=" + flag);
								req.setAttribute("flag", flag);

								result.setDataBean(jtapiCallControlGroupDataBean);
								result.setNextPage("jtapi_call_control_group_configure.jsp");


							}//ends for if groupId >=0

							// Returned with or without a page, depending on the id test above.
							return result;
						}//ends for copy
						else
						{
							// Any other request type with the write branch enabled: only the list
							// page name is set, with no data bean on the result.
							log("JTAPICallControlGroupServlet.execute() - No permission to add/delete.");
							groupData = JTAPICallControlGroupUtil.readGroupList(CHANNEL_CLASS, "Cisco CTI Port");
							result.setNextPage("jtapi_call_control_group_list.jsp");
						}

					}
					catch(Exception ex)
					{
						// Marks progress DONE so a polling page stops, then rethrows to the caller
						// of execute; the finally still releases the mutex.
						log("JTAPICallControlGroupServlet.execute() - ERROR - " + ex.getMessage(), ex);
						HttpSession session = req.getSession();
						if(session != null) {
							synchronized(session) {
								session.setAttribute("jtapiresult", "DONE");
							}
						}
						throw ex;
					}
					finally
					{
						// Runs on every exit of the write block, including the early returns that
						// already called releaseClusterMutex.
						releaseClusterMutex(clusterMutexBean);
					}

				}
			}
		}
			else//list or cancel request
			{
				// List, cancel or a null request type: reloads all groups and the AXL lookup
				// lists; an AXL failure still shows the list page, with axlerror and the provider
				// value but without the group list.
				groupData = JTAPICallControlGroupUtil.readGroupList(CHANNEL_CLASS, "Cisco CTI Port");				

				try
				{
					jtapiCallControlGroupDataBean = setAXLDataInBean(jtapiCallControlGroupDataBean);
				}
				catch(AXLException axlex)
				{
					log("JTAPICallControlGroupServlet.execute - ", axlex);
					jtapiCallControlGroupDataBean.setCMFromDatabase(getJtapiProviderConfig());
					result.setDataBean(jtapiCallControlGroupDataBean);
					String axlerrorcode = null;
					if(axlex instanceof UnknownHostAXLException)
						axlerrorcode = "UnknownHostAXLException";
					else if(axlex instanceof ServiceDisabledAXLException)
						axlerrorcode = "ServiceDisabledAXLException";
					else if(axlex instanceof InvalidUserAXLException)
						axlerrorcode = "InvalidUserAXLException";
					else if(axlex instanceof TimeoutAXLException)
					axlerrorcode = "TimeoutAXLException";
					req.setAttribute("axlerror","true");
					req.setAttribute("axlerrorcode",axlerrorcode);
					result.setNextPage("jtapi_call_control_group_list.jsp");
					return result;

				}

				catch(Exception e){
					// Any non-AXL failure while loading the lists leads to error.jsp with the
					// database status message.
					log("JTAPICallControlGroupServlet.execute() - ERROR - while cancelling and going back to the list" + e.getMessage(), e);
					errBean = new ErrorBean();
					errBean.setErrorMessage(getMessage("error.cucmdb.status", null, localeBean));
					req.setAttribute("errbean",errBean);
					result.setNextPage("error.jsp");
					return result;

				}

				jtapiCallControlGroupDataBean.setGroupList(groupData);
				jtapiCallControlGroupDataBean.setNumIVRPorts(lic.get("IVR_PORTS"));
				jtapiCallControlGroupDataBean.setCMFromDatabase(getJtapiProviderConfig());
				if(lic!=null&&(lic.checkout("OUTBOUND_IVR")))
				{
					jtapiCallControlGroupDataBean.setNumOutboundIVRPorts(lic.get("OUTBOUND_IVR_PORT"));
					jtapiCallControlGroupDataBean.setOutboundCCG(JTAPICallControlGroupUtil.checkIsOutboundCCG());
				}

				result.setDataBean(jtapiCallControlGroupDataBean);
				log("JTAPICallControlGroupServlet.execute - After setting DataBean "+jtapiCallControlGroupDataBean);
				result.setNextPage("jtapi_call_control_group_list.jsp");
			}
			// Reached by the branches that only set a page and a bean; every Ajax branch has
			// returned before this.
			return result;
		}//ends for main execute method
	


    /**
     * Reserves the next group id through CrsGroupDAO.txGetNextGroupId with a key built from
     * CHANNEL_CLASS; only update_new uses it, while copy asks JTAPICallControlGroupUtil for an id
     * instead.
     */
    private int getNextAvailableGroupId() {
        CrsGroupDAO crsGroupDAO = (CrsGroupDAO) Provider.getDAO("CrsGroupDAO");

        // Key is "CrsGroup_" followed by the channel class
        StringBuffer entityGroupIDKeyBuf = new StringBuffer(20);
        // The 20 given to the buffer is only its starting capacity; it grows for longer channel
        // class names.
        entityGroupIDKeyBuf.append("CrsGroup");
        entityGroupIDKeyBuf.append('_');
        entityGroupIDKeyBuf.append(CHANNEL_CLASS);
        log("JTAPICallControlGroupServlet.getNextAvailableGroupId() - entityGroupIDKeyBuf: " + entityGroupIDKeyBuf.toString());
        int groupId = crsGroupDAO.txGetNextGroupId(entityGroupIDKeyBuf.toString());
        log("JTAPICallControlGroupServlet.getNextAvailableGroupId() - groupId: " + groupId);
        return groupId;
    }

	/*
     * Create Call Control Group */

    private ExecuteResult createCTIPortGroup(HttpServletRequest req, LocaleBean localeBean,
            JTAPICallControlGroupDataBean jtapiCallControlGroupDataBean) throws AXLException, ClassNotFoundException, IOException {

        // Creates the group's CTI ports and lines on each target node, links them to that node's
        // JTAPI user, then writes the group config. Targets are the selected node when
        // node-specific, else all cluster nodes, skipping those for which isCRSServer is false.
        // The result always carries the data bean and an error bean whose flag tells execute
        // whether creation failed.
        CCMPhoneSOAPAdmin phoneAdmin = CCMPhoneSOAPAdmin.getHandle();
        CCMApplicationUserSOAPAdmin userAdmin = CCMApplicationUserSOAPAdmin.getHandle();
        CCMLineSOAPAdmin lineAdmin = CCMLineSOAPAdmin.getHandle();
        Cluster cluster = Cluster.getCluster();
        License license = cluster.getLicense();
        // updateUser must return 4 for a user update to count as done; the initial 4 keeps the
        // test passing until a call is made.
        int updateUser = 4;
        HashMap nodeDevicesMap = null;
        JTAPICallControlGroupCCMDataBean jtapiCallControlGroupCCMDataBean = null;
        String ccmUsername = null;
        String ccmDecryptedPassword = null;
        ArrayList<Integer> nodeList = new ArrayList<Integer>(0);
        JTAPIProviderConfig jtapiProviderConfigObj = null;
        ExecuteResult result = new ExecuteResult();
        JTAPICallControlGroupErrorBean jtapiCallControlGroupErrorBean =
                new JTAPICallControlGroupErrorBean();
        String ctiGroupErrorMessage = null;
        log("JTAPICallControlGroupServlet.createCTIPortGroup() - "
                + "in the method req	" + req);
        // getSession() makes sure a session exists for this request; the returned object is not
        // kept.
        req.getSession();

        // ClassNotFound and IO failures are logged and rethrown to execute; a ConfigException is
        // only logged and the provider object stays null.
        try {
            jtapiProviderConfigObj = JTAPIProviderConfig.getJTAPIProviderConfig();
        } catch (ClassNotFoundException ce) {
            log("JTAPICallControlGroupServlet.createCTIPortGroup() - JTAPIProviderConfig "
                    + "class not found " + ce.getMessage(), ce);
            throw ce;
        } catch (IOException ioe) {
            log("JTAPICallControlGroupServlet.createCTIPortGroup() - IO Error occured during "
                    + "object import " + ioe.getMessage(), ioe);
            throw ioe;
        } catch (ConfigException ce) {
            log("JTAPICallControlGroupServlet.createCTIPortGroup() - Config Error Occured "
                    + ce.getMessage(), ce);
        }
        //Create the JTAPICallControlGroupCCMDataBean
        jtapiCallControlGroupCCMDataBean = JTAPICallControlGroupUtil.createCCMDataBean(req);
        /*
         * Create JTAPICallControlGroupDataBean
         */
        jtapiCallControlGroupDataBean = createCallControlDataBean(req, localeBean,
                jtapiCallControlGroupDataBean);
        // The IVR_PORTS count is copied after the bean has been refilled from the request fields.
        jtapiCallControlGroupDataBean.setNumIVRPorts(
                license.get("IVR_PORTS"));
        /*
         * Set JTAPICallControlGroupCCMDataBean for the dataBean
         * */
        jtapiCallControlGroupDataBean.setJTAPICallControlGroupCCMDataBean(
                jtapiCallControlGroupCCMDataBean);
        int groupId = jtapiCallControlGroupDataBean.getGroupID();
        log("JTAPICallControlGroupServlet.createCTIPortGroup() - DevicePools list:"
                + jtapiCallControlGroupDataBean.getJTAPICallControlGroupCCMDataBean().getDevicePool().toString());

        nodeDevicesMap = new HashMap<Integer, ArrayList>();
        ArrayList origCtiPortList = new ArrayList();
        ArrayList<Node> nodeObjList = jtapiCallControlGroupDataBean.getClusterNodes();
        // A node-specific group gets ports only on the selected node; otherwise every cluster node
        // is a target, in getClusterNodes order.
        if (jtapiCallControlGroupDataBean.isNodeSpecific()) {
            nodeList.clear();
            nodeList.add(jtapiCallControlGroupDataBean.getSelectedNodeId());
            log("JTAPICallControlGroupServlet.createCTIPortGroup() - Node Specific"
                    + " Configuration - NodeID : " + jtapiCallControlGroupDataBean.getSelectedNodeId()
                    + " is the only node to create port on.");
        } else {
            for (Node node : nodeObjList) {
                nodeList.add(node.getId());
            }
        }
        long startTime = System.currentTimeMillis();
        ArrayList ctiPortList = null;
        //creating CTI ports and lines on each node
        for (Integer nodeId : nodeList) {
            // A node for which isCRSServer is false gets no ports, no map entry and no user
            // update.
            if (!(AppAdminUtil.isCRSServer(nodeId))) {
                log("JTAPICallControlGroupServlet.createCTIPortGroup() - NodeID : " + nodeId
                        + " not a CRS Node.");
                continue;
            }
            log("JTAPICallControlGroupServlet.createCTIPortGroup() - Creating CTI Ports on"
                    + " NodeID : " + nodeId);
            log("Jordan - temp log- DevicePools list:"
                    + jtapiCallControlGroupDataBean.getJTAPICallControlGroupCCMDataBean().getDevicePool().toString()
                    + " node id is: " + nodeId);
            long nodeStartTime = System.currentTimeMillis();
            // The util call reads the bean, so the node id is set on it before each node's pass.
            jtapiCallControlGroupDataBean.setNodeId(nodeId);
            // Holds only this node's new ports; the AXLException handler removes exactly these, so
            // ports built on earlier nodes are not part of that undo.
            origCtiPortList = new ArrayList();
            try {
                ctiPortList =
                        JTAPICallControlGroupUtil.createCTIPortsAndLinesOnCCM(req,
                        jtapiCallControlGroupDataBean,
                        false);
                // Each new port name is copied into the undo list before any later step of this
                // node can fail.
                if (ctiPortList != null) {
                    int ctiPortListsize = ctiPortList.size();
                    for (int x = 0; x < ctiPortListsize; x++) {
                        log("Adding element " + (String) ctiPortList.get(x) + "to origCtiPortList ");
                        origCtiPortList.add((String) ctiPortList.get(x));
                    }
                    log("JTAPICallControlGroupServlet.createCTIPortGroup() - ArrayList of original ctiPortList:\t" + origCtiPortList);
                }
                if (ctiPortList != null) {
                    String curdirNo = "";
                    int portlistSize = ctiPortList.size();
                    String lastCtiPort = "";
                    // The starting DN is taken from the last port: its text after the device name
                    // prefix and one separator, wrapped in the bean's DN prefix and suffix. E.g.
                    // prefix "CTP" and last port "CTP_1005" give index 0+3+1 = 4 and "1005"; with
                    // empty DN prefix and suffix the starting DN becomes "1005". When the index
                    // reaches the name's length the DN is left unchanged.
                    if (portlistSize > 0) {
                        lastCtiPort = (String) ctiPortList.get(portlistSize - 1);
                        //Extract the last portion of the devicename after deviceNamePrefix
                        //Replace the last portion with last calculated directory number
                        String deviceNamePrefix = jtapiCallControlGroupDataBean.getDeviceNamePrefix();
                        log("JTAPICallControlGroupServlet.createCTIPortGroup() - deviceNamePrefix="
                                + deviceNamePrefix);
                        int indexDevNamePrefix = lastCtiPort.indexOf(deviceNamePrefix);
                        indexDevNamePrefix = indexDevNamePrefix + deviceNamePrefix.length() + 1;
                        if (indexDevNamePrefix < lastCtiPort.length()) {
                            curdirNo = lastCtiPort.substring(indexDevNamePrefix);
                            log("JTAPICallControlGroupServlet.createCTIPortGroup()"
                                    + " - curdirNo=" + curdirNo);
                            curdirNo = jtapiCallControlGroupDataBean.getDirNoPrefix() +
                                    curdirNo + jtapiCallControlGroupDataBean.getDirNoSuffix();
                            jtapiCallControlGroupDataBean.setStartingDirectoryNumber(curdirNo);
                        }
                        log("JTAPICallControlGroupServlet.createCTIPortGroup()"
                                + " - curdirNo=" + curdirNo);
                    }
                }

                dirFlag = true;
                log("JTAPICallControlGroupServlet.createCTIPortGroup() - ArrayList of ctiPortList:\t" + ctiPortList);
                // A null or empty port list ends creation at once with the creation error; ports
                // already built on earlier nodes stay in place.
                if (ctiPortList == null || ctiPortList.size() == 0) {
                    log("JTAPICallControlGroupServlet.createCTIPortGroup() - Error: Failed "
                            + "to create CTI Ports");
                    ctiGroupErrorMessage =
                            localeBean.getResourceBundle().getString("ctigroup.error.creation");
                    jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(true);
                    jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(
                            ctiGroupErrorMessage);
                    result.setErrorBean(jtapiCallControlGroupErrorBean);
                    result.setDataBean(jtapiCallControlGroupDataBean);
                    return result;
                }
                // A clone goes into the map so the map's list stays as it is if ctiPortList
                // changes later.
                nodeDevicesMap.put(nodeId, ((ArrayList) ctiPortList.clone()));


                // Each node has its own JTAPI user: the provider user id, "_" and the node id,
                // e.g. user "jtapi" on node 2 gives "jtapi_2"; its device list becomes this node's
                // ports.
                String jtapiUser = jtapiProviderConfigObj.getUserID() +
                        "_" + nodeId;
                updateUser = userAdmin.updateUser(jtapiUser, ctiPortList);

                // Any value other than 4 records the user-update error on the result, but the loop
                // still goes on to the next node and to the config write.
                if (updateUser != 4) {
                    log("JTAPICallControlGroupServlet.createCTIPortGroup() - Error: "
                            + "Failed to update user on CM");
                    ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.update.user");
                    jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(true);
                    jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(
                            ctiGroupErrorMessage);
                    result.setErrorBean(jtapiCallControlGroupErrorBean);
                    result.setDataBean(jtapiCallControlGroupDataBean);
                }
                long nodeEndTime = System.currentTimeMillis();
                // Integer division by 60000 drops the seconds, e.g. 90000 ms is logged as 1
                // minute.
                log("JTAPICallControlGroupServlet.createCTIPortGroup() - Time on node is :"
                        + ((nodeEndTime - nodeStartTime) / 60000) + " minutes.");
            } catch (AXLException ae) {
                // AXL failure on a node: this node's new ports are removed again, and the message
                // is the max-phone text when the AXL message starts with MAX_PHONE_CODE written in
                // decimal, otherwise the generic AXL text.
                log("JTAPICallControlGroupServlet.execute AXLException- ", ae);
                log("JTAPICallControlGroupServlet.createCTIPortGroup() - Error: "
                        + "Failed due to AXL Exception");
                log("Original list is: " + origCtiPortList);
                if (origCtiPortList != null) {
                    if (origCtiPortList.size() > 0) {
                        int origCtiPortListSize = origCtiPortList.size();
                        for (int ii = 0;
                                ii < origCtiPortListSize;
                                ii++) {
                            JTAPICallControlGroupUtil.removeCTIPortFromCCM(req,
                                    (String) origCtiPortList.get(ii));
                            log("Removed " + (String) origCtiPortList.get(ii) + "from CM");

                        }

                    }

                }

                log("JTAPICallControlGroupServlet.createCTIPortGroup();"
                        + " After deleting the list");

                String errmsg = ae.getMessage();
                if (errmsg != null && errmsg.startsWith(Integer.toString(MAX_PHONE_CODE))) {
                    ctiGroupErrorMessage =
                            localeBean.getResourceBundle().getString("ctigroup.error.max_phone");
                } else {
                    ctiGroupErrorMessage =
                            localeBean.getResourceBundle().getString("ctigroup.error.axl");
                }
                jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(true);
                jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(
                        ctiGroupErrorMessage);
                result.setDataBean(jtapiCallControlGroupDataBean);
                result.setErrorBean(jtapiCallControlGroupErrorBean);
                return result;
            }
        }//end of for loop-nodeList
        long endTime = System.currentTimeMillis();
        log("JTAPICallControlGroupServlet.createCTIPortGroup() - Total time on all nodes is :"
                + ((endTime - startTime) / 60000) + " minutes.");


        // Record that these are the ctiports that belong to the jtapiprovider
        // created in ccm. Add them to the repository.

        dirFlag = false;
        // The device pools sent with the request go to the config write together with each node's
        // port list.
        HashMap devicePoolMap = jtapiCallControlGroupDataBean.getJTAPICallControlGroupCCMDataBean().getDevicePool();
        log("JTAPICallControlGroupServlet.createCTIPortGroup(): devicePoolMap=" + devicePoolMap);
        boolean isLDAPWriteSucessful = writeToLDAP(req, nodeDevicesMap, false, localeBean, devicePoolMap);

        // A failed config write only sets the write error; the data bean and error bean are
        // returned either way.
        if (!isLDAPWriteSucessful) {
            jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(true);
            ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.write");
            jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(true);
            jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(
                    ctiGroupErrorMessage);
            result.setErrorBean(jtapiCallControlGroupErrorBean);
        }
        result.setErrorBean(jtapiCallControlGroupErrorBean);
        result.setDataBean(jtapiCallControlGroupDataBean);
        return result;
    }

    //Write DN to CTI Port mappings to LDAP
    //nodeDevicesMap = - the Nodeid to arraylist of CTI ports mapping structure
    private boolean writeToLDAP(HttpServletRequest req, HashMap nodeDevicesMap, boolean isUpdate,
            LocaleBean localeBean, boolean deviceNamePrefixChanged, JTAPICallControlGroupConfig jcg, JTAPICallControlGroupDataBean jcgbean) {

        // Picks the device pool map for an update write: when the prefix changed, the bean is
        // refilled from the request and each stored pool's port names get the new prefix;
        // otherwise the stored pools are converted by toDataBeanDevicePool. The five-argument
        // writeToLDAP then does the write.
        Map dpmap = null;
        log("JTAPICallControlGroupServlet.writeToLDAP() --- deviceNamePrefixChanged " + deviceNamePrefixChanged);
        if (deviceNamePrefixChanged) {
            // Refilled from the request so getDeviceNamePrefix returns the prefix the user just
            // entered, not the stored one.
            jcgbean = createCallControlDataBean(req, localeBean, jcgbean);
            String prefix = jcgbean.getDeviceNamePrefix();
            Map dpcpmap = jcg.getCMDevicePoolCTIPortMappings();
            dpmap = new HashMap(dpcpmap.size());

            Iterator iterator = dpcpmap.keySet().iterator();
            log("JTAPICallControlGroupServlet.writeToLDAP() --- deviceNamePrefix " + prefix);

            while (iterator.hasNext()) {
                String dp = ((String) iterator.next());
                log("JTAPICallControlGroupServlet.writeToLDAP() --- devicePool " + dp);

                String[] cps = (String[]) dpcpmap.get(dp);

                for (int ii = 0; ii < cps.length; ii++) {
                    // Keeps the text from the first '_' onward, e.g. "OLD_1001" with prefix "NEW"
                    // becomes "NEW_1001"; a name with no '_' makes indexOf return -1 and
                    // substring(-1) throw StringIndexOutOfBoundsException.
                    int index = cps[ii].indexOf('_');
                    String ctiPortDN = cps[ii].substring(index, cps[ii].length());
                    cps[ii] = prefix + ctiPortDN;
                    log("JTAPICallControlGroupServlet.writeToLDAP() --- cps[" + ii + "] " + cps[ii]);
                }
                dpmap.put(dp, cps);
            }


        } else {
            // Prefix unchanged: the stored pools for the selected node, or for the whole group,
            // are converted for the write.
            dpmap = JTAPICallControlGroupUtil.toDataBeanDevicePool(jcg, jcgbean.isNodeSpecific(), jcgbean.getSelectedNodeId());
        }
        return writeToLDAP(req, nodeDevicesMap, isUpdate, localeBean, dpmap);
    }




    /**
     * This is the core function that face the display and write the required information into the ldap for this particualr group.
     */
    private boolean writeToLDAP(final HttpServletRequest req, final HashMap nodeDevicesMap, final boolean isUpdate, final LocaleBean localeBean, Map devicePoolMap){
        // Collects the optional data for JTAPICallControlGroupUtil.writeGroup: the CCM data bean,
        // device name prefix, DN prefix and suffix, starting DN, redirect CSS, each node's
        // comma-joined port names keyed by node id, and the group type. For an update it first
        // reads the stored group named by the groupid request attribute. Returns writeGroup's
        // result.
        JTAPICallControlGroupCCMDataBean jtapiCallControlGroupCCMDataBean = null;
        JTAPICallControlGroupDataBean jtapiCallControlGroupDataBean = new JTAPICallControlGroupDataBean();
        boolean isCRSEngineInstalled = false;
        log("JTAPICallControlGroupServlet.writeToLDAP() --- in the write to ldap method");
        JTAPICallControlGroupConfig ldapGroupData = null;
        if(isUpdate){
            // The groupid request attribute must hold an Integer here; execute sets it before each
            // update call, and unboxing a missing one throws NullPointerException.
            final int groupId = (Integer)req.getAttribute("groupid");
            ldapGroupData = (JTAPICallControlGroupConfig) JTAPICallControlGroupUtil.readGroup(CHANNEL_CLASS, groupId);
        }
        final ArrayList<Integer> nodeList = new ArrayList<Integer>(0);
        try{
            // Node info is read again from the request into this method's own new bean, not the
            // caller's; a failure is only logged.
            jtapiCallControlGroupDataBean = getNodeSpecificInfo(req,jtapiCallControlGroupDataBean);
        }catch(Exception ex){
            log("JTAPICallControlGroupServlet.writeToLDAP() --- Exception while getting Node Specific Info", ex);
        }
        for (Integer nodeId : nodeList) {
            if(! AppAdminUtil.isCRSServer(nodeId))
            {
                isCRSEngineInstalled = true;
            }
        }
        // A null or empty node map makes this method write nothing and return false.
        if(((nodeDevicesMap != null) && (nodeDevicesMap.size() >= 1)) || isCRSEngineInstalled){
            final ArrayList<Node> nodeObjList = jtapiCallControlGroupDataBean.getClusterNodes();
            if(jtapiCallControlGroupDataBean.isNodeSpecific()){
                //We get the data bean for jtapictiBean for the selected node.
                nodeList.clear();
                // Node-specific: the node comes from the map, the first key above 0 in HashMap
                // order, or the last key seen when none is above 0.
                int nodeId = -1;
                for(Object nodeIdObj: nodeDevicesMap.keySet()){
                    log("JTAPICallControlGroupServlet.writeToLDAP() - Node Specific Configuration - NodeID from DeviceMap:" + nodeIdObj);
                    nodeId = (Integer)nodeIdObj;
                    if(nodeId > 0)
                    {
                        break;
                    }
                }
                log("JTAPICallControlGroupServlet.writeToLDAP() - Node Specific Configuration - NodeID from DeviceMap: " + nodeId);
                //call ths to get the get the node specific port and settings DB
                jtapiCallControlGroupDataBean = getNodeSpecificCallControlGroupDataBean(req,localeBean,jtapiCallControlGroupDataBean, ldapGroupData, nodeId);
                // The CCM bean of that node's bean; a non-null devicePoolMap then replaces its
                // pools.
                jtapiCallControlGroupCCMDataBean = jtapiCallControlGroupDataBean.getJTAPICallControlGroupCCMDataBean();
                //we need to set the CCM DB
                if(devicePoolMap != null)
                    jtapiCallControlGroupCCMDataBean.setDevicePool((HashMap) devicePoolMap);


                nodeList.add(jtapiCallControlGroupDataBean.getNodeId());
                log("JTAPICallControlGroupServlet.writeToLDAP() - Node Specific Configuration - NodeID : " + jtapiCallControlGroupDataBean.getNodeId() + " is the only node to create port on.");
                }
                else{
                for(Node node: nodeObjList)
                    nodeList.add(Integer.valueOf(node.getId()));
            }
            // writeGroup receives 1 for an update and 0 for a new group.
            int isUpdating;
            if(isUpdate)
                isUpdating=1;
            else
                isUpdating=0;
            // Hashtable refuses null values with a NullPointerException, which is why the DN
            // prefix and suffix are put only when non-null.
            final Hashtable optionalLDAPData = new Hashtable();
            // Cluster-wide: the CCM bean and the group bean are both rebuilt from the request, and
            // devicePoolMap replaces the pools when given.
            if(!jtapiCallControlGroupDataBean.isNodeSpecific()){
                jtapiCallControlGroupCCMDataBean = JTAPICallControlGroupUtil.createCCMDataBean(req);
                //we need to set the CCM DB
                if(devicePoolMap != null)
                    jtapiCallControlGroupCCMDataBean.setDevicePool((HashMap) devicePoolMap);
                jtapiCallControlGroupDataBean = createCallControlDataBean(req,localeBean,jtapiCallControlGroupDataBean);
            }
            optionalLDAPData.put("CCMData",jtapiCallControlGroupCCMDataBean);
            optionalLDAPData.put("devicenameprefix",jtapiCallControlGroupDataBean.getDeviceNamePrefix());
            final String dirNoPrefix = jtapiCallControlGroupDataBean.getDirNoPrefix();
            final String dirNoSuffix = jtapiCallControlGroupDataBean.getDirNoSuffix();
            if(dirNoPrefix!=null){
                log("JTAPICallControlGroupServlet.writeToLDAP()" + dirNoPrefix);
                optionalLDAPData.put("cti.ports.DN.prefix",dirNoPrefix);
            }
            if(dirNoSuffix!=null)
                optionalLDAPData.put("cti.ports.DN.suffix",dirNoSuffix);
            // startingDN and css.redirect are put without a null test, so both must be non-null on
            // the bean at this point.
            optionalLDAPData.put("startingDN",jtapiCallControlGroupDataBean.getStartingDirectoryNumber());
            optionalLDAPData.put("css.redirect",jtapiCallControlGroupDataBean.getRedirectCSS());
            // The first port name of the joined list, from whichever node HashMap order yields
            // first, is the phone whose location is copied into the CCM bean.
            final String portNamesString = covertToCommaDelimitedString(nodeDevicesMap);
            log("JTAPICallControlGroupServlet.writeToLDAP() ---- "+portNamesString);
            // The first port name is used to look up the location.
            String dname = "";
            final StringTokenizer stport = new StringTokenizer(portNamesString, ",");
            if(stport!=null){
                while(stport.hasMoreTokens()) {
                    dname = stport.nextToken();
                    break;
                }
            }

            //Set the Location
            jtapiCallControlGroupCCMDataBean = setLocationFromCM(dname, jtapiCallControlGroupCCMDataBean);
            // Each node's ports are stored under its Integer node id, e.g. ["P_1","P_2"] becomes
            // "P_1,P_2" with no trailing comma; these keys sit in the same table as the String
            // keys above.
            final Set<Integer> nodes = nodeDevicesMap.keySet();
            for (Integer nodeID : nodes) {
                final StringBuffer commaDelimitedString = new StringBuffer();
                final ArrayList nodeDevices = (ArrayList)nodeDevicesMap.get(nodeID);
                final int deviceCount = nodeDevices.size();
                for (int j = 0; j < deviceCount; j++) {
                    commaDelimitedString.append(nodeDevices.get(j));
                    if (j != deviceCount-1)
                        commaDelimitedString.append(",");
                }
                log("JTAPICallControlGroupServlet.writeToLDAP() commaDelimitedString:"+commaDelimitedString.toString()+"for nodeID :"+nodeID);
                optionalLDAPData.put(nodeID,commaDelimitedString.toString());
            }
            // grouptype is stored as the Boolean outbound flag.
            optionalLDAPData.put("grouptype",jtapiCallControlGroupDataBean.isOutbound());
            // The port count comes from the CCM bean, the node id from the group bean; both must
            // be set by the branches above.
            final boolean isLDAPWriteSucessful = JTAPICallControlGroupUtil.writeGroup(CHANNEL_CLASS,  "Cisco CTI Port", jtapiCallControlGroupDataBean.getGroupID(), jtapiCallControlGroupDataBean.getDescription(), jtapiCallControlGroupCCMDataBean.getNumctiPorts(), optionalLDAPData, isUpdating,
                jtapiCallControlGroupDataBean.isNodeSpecific(), jtapiCallControlGroupDataBean.getNodeId());
            log("JTAPICallControlGroupServlet.writeToLDAP() isLDAPWriteSucessful = "+isLDAPWriteSucessful);
            return isLDAPWriteSucessful;
        }
        return false;
    }



     /**
      * Joins every node's ports with a comma after each name, in HashMap key order, e.g. {1:[A,B],
      * 2:[C]} gives "A,B,C,"; StringTokenizer ignores the trailing comma when the result is split.
      */
     private String covertToCommaDelimitedString(HashMap nodeDevicesMap){
        final StringBuffer commaDelimitedString = new StringBuffer();
        final Set<Integer> nodes = nodeDevicesMap.keySet();
        for (Integer nodeID : nodes) {
            final ArrayList nodeDevices = (ArrayList)nodeDevicesMap.get(nodeID);
            final int deviceCount = nodeDevices.size();
            for (int j = 0; j < deviceCount; j++)
                commaDelimitedString.append(nodeDevices.get(j)).append(",");

        }
        log("JTAPICallControlGroupServlet.covertToCommaDelimitedString() commaDelimitedString:"+commaDelimitedString.toString());
        return commaDelimitedString.toString();

    }



    /**
     * Copies the request's group id attribute, description, starting DN, redirect CSS, device name
     * prefix and group type into the given bean and returns that same bean; the DN is split so the
     * bean also gets its DN prefix and suffix. With a null request the bean comes back unchanged.
     */
    private JTAPICallControlGroupDataBean createCallControlDataBean(final HttpServletRequest req,
           final LocaleBean localeBean, JTAPICallControlGroupDataBean jtapiCallControlGroupDataBean){
        int  groupId = -1;
        int numberOfPorts = 0;
        String description;
        String startingDirectoryNumber = "";
        String deviceNamePrefix;
        boolean ctiGroupErrorOccurred = false;
        String ctiGroupErrorMessage = null;
        boolean isOutbound =false;
        String redirectCSS = "css.redirect";
        log("JTAPICallControlGroupServlet.createCallControlDataBean() - inside the createCallControlDataBean method");
        if(req!=null){
            // Unboxes the groupid request attribute, so callers must set it as an Integer first; a
            // missing attribute throws NullPointerException.
            groupId = (Integer)req.getAttribute("groupid");
            if(groupId <0){
                ctiGroupErrorOccurred = true;
                ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.groupid.greaterthanzero");
                log("CTIPortGroupData() - Negative GroupID" + groupId);


            }
            jtapiCallControlGroupDataBean.setGroupID(groupId);
            description = getParameter(req, "description");
            jtapiCallControlGroupDataBean.setDescription(description);
            try{
                startingDirectoryNumber = getParameter(req, "startingDN");
            }catch(Exception ex){
                ctiGroupErrorOccurred = true;
                ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.startingnumber.invalid");
                log("CTIPortGroupData() - Invalid Starting Directory Number" + startingDirectoryNumber);
            }
            jtapiCallControlGroupDataBean.setStartingDirectoryNumber(startingDirectoryNumber);
            // splitCtiPort must return at least three parts: index 0 becomes the DN prefix and
            // index 2 the DN suffix; index 1 is not used here.
            final String[] parts = JTAPICallControlGroupUtil.splitCtiPort(startingDirectoryNumber);
            jtapiCallControlGroupDataBean.setDirNoPrefix(parts[0]);
            jtapiCallControlGroupDataBean.setDirNoSuffix(parts[2]);
            redirectCSS = getParameter(req, "redirectCSS");
            jtapiCallControlGroupDataBean.setRedirectCSS(redirectCSS);
            deviceNamePrefix = getParameter(req, "devicenameprefix");
            if(deviceNamePrefix == null || "".equals(deviceNamePrefix)){
                ctiGroupErrorOccurred = true;
                ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.device_name_prefix.invalid");
            }
            jtapiCallControlGroupDataBean.setDeviceNamePrefix(deviceNamePrefix);
            try{
                // Boolean.parseBoolean gives true only for "true" in any letter case and false for
                // anything else, null included, so the catch never runs for that reason.
                isOutbound = Boolean.parseBoolean(getParameter(req, "grouptype"));
            }catch(Exception e)
            {
                log("createCallControlDataBean() - Exception while parsing group Type value " + e);
            }
            jtapiCallControlGroupDataBean.setOutbound(isOutbound);
            log("createCallControlDataBean() - groupId = "+groupId);
            log("createCallControlDataBean() - description = "+description);
            log("createCallControlDataBean() - numberOfPorts = "+numberOfPorts);
            log("createCallControlDataBean() - startingDirectoryNumber = "+startingDirectoryNumber);
            log("createCallControlDataBean() - deviceNamePrefix = "+deviceNamePrefix);
            log("createCallControlDataBean() - isOutbound = "+isOutbound);
            log("createCallControlDataBean() - setDirNoPrefix = "+parts[0]);
           log("createCallControlDataBean() - setDirNoSuffix = "+parts[2]);
        }

        return jtapiCallControlGroupDataBean;

    }

  
  /**
   * Applies edits to a cluster-wide group, trying change kinds in a fixed order and handling only
   * the first that matches: starting DN (rebuild all ports), port count or pool set (reassign, add
   * or drop ports), line, phone, description or prefix (update each port in place), redirect CSS
   * (rewrite the config only). Node-specific groups go to updateNodeSpecificCTIPortGroup. An
   * unchanged group returns a result without error bean.
   */
  private ExecuteResult updateCTIPortGroup(HttpServletRequest req, LocaleBean localeBean, JTAPICallControlGroupDataBean jtapiCallControlGroupDataBean) throws AXLException, ClassNotFoundException, IOException {
    try {
      CCMPhoneSOAPAdmin phoneAdmin = CCMPhoneSOAPAdmin.getHandle();
      CCMApplicationUserSOAPAdmin userAdmin = CCMApplicationUserSOAPAdmin.getHandle();
      CCMLineSOAPAdmin lineAdmin = CCMLineSOAPAdmin.getHandle();
      JTAPIProviderConfig jtapiProviderConfigObj = null;
      JTAPICallControlGroupConfig jtapiCallControlGroupObj_Read = null;
      final Cluster clust = Cluster.getCluster();
      License lic = clust.getLicense();
      String ccmUsername = null;
      String ccmDecryptedPassword = null;
      ArrayList<Integer> nodeList = new ArrayList(0);
      boolean isNodeSpecific = jtapiCallControlGroupDataBean.isNodeSpecific();
      // Node-specific clusters use their own update, which works node by node.
      if (isNodeSpecific) {
        log("JTAPICallControlGroupServlet.updateCTIPortGroup() - Since it is Node Specific, we go to the corresponding method");
        return updateNodeSpecificCTIPortGroup(req, localeBean, jtapiCallControlGroupDataBean);
      } 
      String ports = null;
      boolean ctiGroupErrorOccurred = false;
      int updateUser = 4;
      String ctiGroupErrorMessage = null;
      ExecuteResult result = new ExecuteResult();
      JTAPICallControlGroupErrorBean jtapiCallControlGroupErrorBean = new JTAPICallControlGroupErrorBean();
      JTAPICallControlGroupCCMDataBean jtapiCallControlGroupCCMDataBean = null;
      HttpSession session = req.getSession();
      // Same provider lookup as in createCTIPortGroup: ClassNotFound and IO failures are rethrown,
      // a ConfigException only logged.
      try {
        jtapiProviderConfigObj = JTAPIProviderConfig.getJTAPIProviderConfig();
      } catch (ClassNotFoundException ce) {
        log("JTAPICallControlGroupServlet.updateCTIPortGroup() - JTAPIProviderConfig class not found " + ce.getMessage(), ce);
        throw ce;
      } catch (IOException ioe) {
        log("JTAPICallControlGroupServlet.updateCTIPortGroup() - IO Error occured during object import " + ioe.getMessage(), ioe);
        throw ioe;
      } catch (ConfigException ce) {
        log("JTAPICallControlGroupServlet.updateCTIPortGroup() - Config Error Occured " + ce.getMessage(), ce);
      } 
      // The request is read into both beans before any comparison, so every check below compares
      // the submitted form against the stored group.
      jtapiCallControlGroupCCMDataBean = JTAPICallControlGroupUtil.createCCMDataBean(req);
      jtapiCallControlGroupDataBean = createCallControlDataBean(req, localeBean, jtapiCallControlGroupDataBean);
      jtapiCallControlGroupDataBean.setNumIVRPorts(lic.get("IVR_PORTS"));
      jtapiCallControlGroupDataBean.setJTAPICallControlGroupCCMDataBean(jtapiCallControlGroupCCMDataBean);
      int numOfCTIPortsFromRequest = jtapiCallControlGroupCCMDataBean.getNumctiPorts();
      log("JTAPICallControlGroupServlet.updateCTIPortGroup() - Nmber of CTI Ports from request:" + numOfCTIPortsFromRequest);
      int groupId = jtapiCallControlGroupDataBean.getGroupID();
      jtapiCallControlGroupObj_Read = (JTAPICallControlGroupConfig)JTAPICallControlGroupUtil.readGroup(CHANNEL_CLASS, groupId);
      // No difference at all: the bare result goes back and execute's null test on the error bean
      // treats it as success.
      if (!hasDataChanged(jtapiCallControlGroupDataBean, jtapiCallControlGroupObj_Read)) {
        log("JTAPICallControlGroupServlet.updateCTIPortGroup() - NO DATA CHANGE, don't do update");
        return result;
      } 
      // The pickup group id is resolved once here and used by every updateLine call below.
      String pickupGroupPkid = JTAPIUtil.getPickupGroupPkid(jtapiCallControlGroupCCMDataBean.getCallPickUpGroup());
      // A new starting DN means new numbers for every port, so all ports are removed on every node
      // and the full set is built again.
      if (hasStartingDirectoryNumberChanged(jtapiCallControlGroupDataBean, jtapiCallControlGroupObj_Read)) {
        log("JTAPICallControGroupServlet.updateCTIPortGroup() - StartingDirectoryNumberChanged.");
        HashMap nodeDevicesMap = new HashMap();
        jtapiCallControlGroupObj_Read.getChannelDeviceNamePrefix();
        Node node = null;
        // The bean is cluster-wide on this path, so removeGroupFromCCM receives false and clears
        // the ports on every node.
        removeGroupFromCCM(req, jtapiCallControlGroupObj_Read, jtapiCallControlGroupDataBean.isNodeSpecific(), jtapiCallControlGroupDataBean.getSelectedNodeId());
        ArrayList<Node> nodeObjList = jtapiCallControlGroupDataBean.getClusterNodes();
        for (Iterator<Node> nodeIDIndex = nodeObjList.iterator(); nodeIDIndex.hasNext(); ) {
          node = nodeIDIndex.next();
          nodeList.add(Integer.valueOf(node.getId()));
        } 
        Integer nodeId = null;
        String jtapiUser = "";
        String prevjtapiUser = "";
        for (Iterator<Integer> nodeIDIndex1 = nodeList.iterator(); nodeIDIndex1.hasNext(); ) {
          nodeId = nodeIDIndex1.next();
          // The util call reads the node id from the bean, so it is set before the node test and
          // the port creation.
          jtapiCallControlGroupDataBean.setNodeId(nodeId);
          if (!AppAdminUtil.isCRSServer(nodeId.intValue())) {
            log("JTAPICallControlGroupServlet.updateCTIPortGroup() - NodeID : " + nodeId + " not a CRS Node.");
            continue;
          } 
          // The node's JTAPI user, e.g. provider user "jtapi" on node 3 gives "jtapi_3";
          // prevjtapiUser repeats it for the log lookups.
          jtapiUser = jtapiProviderConfigObj.getUserID() + "_" + nodeId;
          prevjtapiUser = jtapiUser;
          ArrayList newlyCreatedCtiPortList = JTAPICallControlGroupUtil.createCTIPortsAndLinesOnCCM(req, jtapiCallControlGroupDataBean, false);
          dirFlag = true;
          if (newlyCreatedCtiPortList != null) {
            // A null port list gets no map entry, but still goes to updateUser below.
            nodeDevicesMap.put(nodeId.intValue(), newlyCreatedCtiPortList.clone());
          } 
          // The getUser and getAssociatedDevices calls around updateUser only feed the log.
          String userXML = userAdmin.getUser(jtapiUser);
          log("JTAPIResyncServlet.resyncJTAPIUsers() - userXML=" + userXML);
          if (userXML != null) {
            ArrayList assDevicesfromCCM = userAdmin.getAssociatedDevices(userXML);
            log("JTAPIResyncServlet.resyncJTAPIUsers() - assDevicesfromCCM=" + assDevicesfromCCM);
          } 
          updateUser = userAdmin.updateUser(jtapiUser, newlyCreatedCtiPortList);
          userXML = userAdmin.getUser(prevjtapiUser);
          log("JTAPIResyncServlet.resyncJTAPIUsers() - userXML=" + userXML);
          if (userXML != null) {
            ArrayList assDevicesfromCCM = userAdmin.getAssociatedDevices(userXML);
            log("JTAPIResyncServlet.resyncJTAPIUsers() - assDevicesfromCCM=" + assDevicesfromCCM);
          } 
          // A failed user update returns at once with the update-user error; nodes handled before
          // keep their rebuilt ports.
          if (updateUser != 4) {
            log("JTAPICallControlGroupServlet.createCTIPortGroup() - Error: Failed to update user on CM");
            ctiGroupErrorOccurred = true;
            ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.update.user");
            jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(ctiGroupErrorOccurred);
            jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(ctiGroupErrorMessage);
            result.setErrorBean(jtapiCallControlGroupErrorBean);
            result.setDataBean(jtapiCallControlGroupDataBean);
            return result;
          } 
        } 
        dirFlag = false;
        boolean ldapUpdateSucesful = false;
        HashMap devicePoolMap = jtapiCallControlGroupDataBean.getJTAPICallControlGroupCCMDataBean().getDevicePool();
        // The config write uses the device pools sent with the request.
        ldapUpdateSucesful = writeToLDAP(req, nodeDevicesMap, true, localeBean, devicePoolMap);
        if (!ldapUpdateSucesful) {
          ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.genericwrite");
          jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(true);
          jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(ctiGroupErrorMessage);
          result.setErrorBean(jtapiCallControlGroupErrorBean);
        } 
        log("JTAPICallControlGroupServlet.createCTIPortGroup() - returning back");
        String userXML = userAdmin.getUser(prevjtapiUser);
        log("JTAPIResyncServlet.resyncJTAPIUsers() - userXML=" + userXML);
        if (userXML != null) {
          ArrayList assDevicesfromCCM = userAdmin.getAssociatedDevices(userXML);
          log("JTAPIResyncServlet.resyncJTAPIUsers() - assDevicesfromCCM=" + assDevicesfromCCM);
        } 
        result.setDataBean(jtapiCallControlGroupDataBean);
        return result;
      } 
      // Port count up or down, or the pool set or per-pool counts changed: existing ports are
      // redistributed over the pools, then extra ports are created or surplus ones removed.
      if (hasNumberOfCTIPortsChanged(jtapiCallControlGroupDataBean, jtapiCallControlGroupObj_Read) == 1 || hasNumberOfCTIPortsChanged(jtapiCallControlGroupDataBean, jtapiCallControlGroupObj_Read) == -1 || hasDevicePoolOrderChanged(jtapiCallControlGroupDataBean, jtapiCallControlGroupObj_Read)) {
        log("JTAPICallControlGroupServlet.updateCTIPortGroup() - in the number if cti ports changed loop:");
        HashMap nodeDevicesMap = new HashMap();
        ArrayList newCtiPortList = null;
        Node node = null;
        Integer nodeId = null;
        String jtapiUser = null;
        ArrayList<Node> nodeObjList = jtapiCallControlGroupDataBean.getClusterNodes();
        for (Iterator<Node> nodeIDIndex = nodeObjList.iterator(); nodeIDIndex.hasNext(); ) {
          node = nodeIDIndex.next();
          nodeList.add(Integer.valueOf(node.getId()));
        } 
        nodeId = null;
        ArrayList<String> portsListDeleted = null;
        HashMap tmpPool1 = null, devicePools = null, tmpPool = null;
        Map dpmap1 = new HashMap();
        List cpdevices1 = new ArrayList();
        for (Iterator<Integer> nodeIDIndex1 = nodeList.iterator(); nodeIDIndex1.hasNext(); ) {
          nodeId = nodeIDIndex1.next();
          ArrayList existingCTIPortList = new ArrayList();
          ArrayList newCTIPortList = new ArrayList();
          ports = null;
          // The ports stored for this node, as one comma-separated string or null.
          ports = jtapiCallControlGroupObj_Read.getChannelDeviceNames(nodeId);
          log("JTAPICallControlGroupServlet.updateCTIPortGroup() - found cti ports:" + ports + " for node id :" + nodeId);
          jtapiCallControlGroupDataBean.setNodeId(nodeId);
          if (!AppAdminUtil.isCRSServer(nodeId.intValue())) {
            log("JTAPICallControlGroupServlet.updateCTIPortGroup() - NodeID : " + nodeId + " not a CRS Node.");
            continue;
          } 
          jtapiUser = jtapiProviderConfigObj.getUserID() + "_" + nodeId;
          String ldapDeviceNamePrefix = jtapiCallControlGroupObj_Read.getChannelDeviceNamePrefix();
          String newDeviceNamePrefix = jtapiCallControlGroupDataBean.getDeviceNamePrefix();
          boolean deviceNamePrefixFlag = false;
          if (!ldapDeviceNamePrefix.equals(newDeviceNamePrefix)) {
            deviceNamePrefixFlag = true;
          } 
          String ctiPortLineName = "";
          if (ports != null) {
            // Builds the renamed list when the prefix changed, e.g. "OLD_1001" with new prefix
            // "NEW": substring after "OLD" plus one character gives "1001", then "NEW_1001".
            for (StringTokenizer tokens = new StringTokenizer(ports, ","); tokens.hasMoreTokens(); ) {
              ctiPortLineName = tokens.nextToken();
              existingCTIPortList.add(ctiPortLineName);
              if (deviceNamePrefixFlag) {
                ctiPortLineName = ctiPortLineName.substring(ldapDeviceNamePrefix.length() + 1, ctiPortLineName.length());
                String newCtiPortLineName = newDeviceNamePrefix + "_" + ctiPortLineName;
                log("JTAPICallControlGroupServlet.hasLineDataChanged -- newCtiPortLineName: " + ctiPortLineName);
                newCTIPortList.add(newCtiPortLineName);
              } 
            } 
          } 
          log("JTAPICallControlGroupServlet.updateCTIPortGroup() - existingCTIPortList: " + existingCTIPortList);
          log("JTAPICallControlGroupServlet.updateCTIPortGroup() - newCTIPortList: " + newCTIPortList);
          devicePools = null;
          devicePools = jtapiCallControlGroupCCMDataBean.getDevicePool();
          tmpPool1 = new HashMap();
          portsListDeleted = new ArrayList();
          // Starts as every existing port; each port reassigned below is removed from it, so what
          // remains are the ports beyond the new count.
          portsListDeleted = (ArrayList<String>)existingCTIPortList.clone();
          devicePools.size();
          // Ports to reassign: the new count when shrinking, the existing count otherwise, e.g.
          // stored 10 and requested 6 gives 6 with 4 left for deletion; 10 to 12 reassigns all 10
          // and creates 2 later.
          int numPorts = (hasNumberOfCTIPortsChanged(jtapiCallControlGroupDataBean, jtapiCallControlGroupObj_Read) == -1) ? jtapiCallControlGroupCCMDataBean.getNumctiPorts() : existingCTIPortList.size();
          int finalCount = 0;
          log("JTAPICallControlGroupServlet.updateCTIPortGroup() - numPorts:" + numPorts);
          // Spread the ports over the device pools, one port per pool and pass, counting down each pool's remaining share
          for (; finalCount <= numPorts - 1; finalCount++) {
            // Each pass gives one port to each pool still holding quota, in key order; with pools
            // A and B and 4 ports, pass one sets ports 0 and 1, the for step moves finalCount to
            // 2, and pass two sets ports 2 and 3.
            log("JTAPICallControlGroupServlet.updateCTIPortGroup() - finalCount:" + finalCount + " " + devicePools);
            String nameuuid = null;
            String devicePoolName = "";
            String devicePoolNameUUIDStr = "";
            Set devicePoolKeySet = devicePools.keySet();
            Iterator devicePoolIterator = devicePoolKeySet.iterator();
            tmpPool = (HashMap)devicePools.clone();
            // Inside a pass finalCount advances itself while pools remain; the break after the
            // last pool hands the increment back to the for loop.
            while (devicePoolIterator != null && devicePoolIterator.hasNext() && finalCount <= numPorts - 1) {
              devicePoolName = (String)devicePoolIterator.next();
              nameuuid = new String(devicePoolName);
              devicePoolNameUUIDStr = devicePoolName;
              // StringTokenizer splits on each of the characters '@' and '!', so the pool name is
              // the last token of the key, e.g. "X@!@Y" gives "Y"; the full key stays in
              // devicePoolNameUUIDStr for the quota lookup.
              for (StringTokenizer stokenizer = new StringTokenizer(devicePoolName, "@!@"); stokenizer.hasMoreElements(); ) {
                devicePoolName = (String)stokenizer.nextElement();
                for (StringTokenizer devicePoolTokenizer = new StringTokenizer(devicePoolName, "@!@"); devicePoolTokenizer.hasMoreTokens();)
                  devicePoolName = devicePoolTokenizer.nextToken(); 
              } 
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - NodeID : " + nodeId);
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - in the while loop, final count:" + finalCount);
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - in the while loop, existing CTIPortList:" + existingCTIPortList);
              // The port reassigned now is the existing port at finalCount, so ports keep their
              // order while pools take turns.
              ctiPortLineName = (String)existingCTIPortList.get(finalCount);
              portsListDeleted.remove(ctiPortLineName);
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - in the while loop, portsList Deleted:" + portsListDeleted);
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - devicePoolName:" + devicePoolName);
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - ctiPortLineName:" + ctiPortLineName);
              // The phone record supplies the line, directory number and device ids that
              // updateLine and updatePhone need.
              Element phoneXML = phoneAdmin.getPhoneByName(ctiPortLineName);
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - phoneXML:" + phoneXML);
              String strPhone = XMLUtil.convertToString(phoneXML);
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - strPhone:" + strPhone);
              AXLPhone axlPhone = new AXLPhone(phoneXML);
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - axlPhone:" + axlPhone);
              String lineUUID = axlPhone.getLineUUID();
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - lineUUID:" + lineUUID);
              String dirnUUID = axlPhone.getDirectoryNumberUUID();
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - dirnUUID:" + dirnUUID);
              String aarUUID = jtapiCallControlGroupCCMDataBean.getAARGroup();
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - aarUUID:" + aarUUID);
              String routePartitionUUID = jtapiCallControlGroupCCMDataBean.getPartition();
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - routePartitionUUID:" + routePartitionUUID);
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - pickupGroupPkid:" + pickupGroupPkid);
              // "None" as the chosen name is sent as "" to updateLine.
              String voiceMailProfileUUID = "None".equals(jtapiCallControlGroupCCMDataBean.getVoiceMailProfileName()) ? "" : jtapiCallControlGroupCCMDataBean.getVoiceMailProfileName();
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - voiceMailProfileUUID:" + voiceMailProfileUUID);
              String presenceGroupUUID = "None".equals(jtapiCallControlGroupCCMDataBean.getPresenceGroupName()) ? "" : jtapiCallControlGroupCCMDataBean.getPresenceGroupName();
              log("JTAPICallControlGroupServlet.updateCtiPortGroup() -- PresenceGroup name before updateLine method::  " + presenceGroupUUID);
              String deviceUUID = axlPhone.getDeviceUUID();
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - deviceUUID:" + deviceUUID);
              boolean updateCTIPortSuccess = false;
              // Line settings are pushed only when they differ from the stored ones; a null reply
              // from updateLine ends the update with the line error.
              if (hasLineDataChanged(jtapiCallControlGroupDataBean, jtapiCallControlGroupObj_Read)) {
                String updateLineRV = lineAdmin.updateLine(lineUUID, dirnUUID, aarUUID, false, null, null, false, null, null, false, null, null, false, null, null, routePartitionUUID, pickupGroupPkid, voiceMailProfileUUID, null, presenceGroupUUID);
                if (updateLineRV == null) {
                  log("JTAPICallControlGroupServlet.updateCTIPortGroup() - Error: Failed to update line on CM");
                  ctiGroupErrorOccurred = true;
                  ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.update.line");
                  jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(true);
                  jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(ctiGroupErrorOccurred);
                  jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(ctiGroupErrorMessage);
                  result.setErrorBean(jtapiCallControlGroupErrorBean);
                  result.setDataBean(jtapiCallControlGroupDataBean);
                  return result;
                } 
                updateCTIPortSuccess = true;
              } 
              String newCtiPortLineName = "";
              if (deviceNamePrefixFlag) {
                newCtiPortLineName = ctiPortLineName.substring(ldapDeviceNamePrefix.length() + 1, ctiPortLineName.length());
                newCtiPortLineName = newDeviceNamePrefix + "_" + newCtiPortLineName;
                log("JTAPICallControlGroupServlet.hasLineDataChanged -- newCtiPortLineName: " + newCtiPortLineName);
              } 
              // The phone is moved into the pool chosen for it, renamed when the prefix changed,
              // and its description becomes the group description, "-" and the node id.
              boolean phoneUUID = phoneAdmin.updatePhone(deviceUUID, ctiPortLineName, newCtiPortLineName, jtapiCallControlGroupDataBean.getDescription() + "-" + nodeId, devicePoolName, jtapiCallControlGroupCCMDataBean.getNetWorkHoldASSrcId(), jtapiCallControlGroupCCMDataBean.getUserHoldASSrcId(), jtapiCallControlGroupCCMDataBean.getMediaResourceGL(), jtapiCallControlGroupCCMDataBean.getCallingSearchSpace(), jtapiCallControlGroupCCMDataBean.getLocation(), jtapiCallControlGroupCCMDataBean.getAARGroup(), lineUUID, dirnUUID, jtapiCallControlGroupCCMDataBean.getExternalPhNumMask(), jtapiCallControlGroupCCMDataBean.getDisplay(), jtapiCallControlGroupCCMDataBean.getExternalPhNumMask(), "2", "1", false);
              if (!phoneUUID) {
                ctiGroupErrorOccurred = true;
                ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.update.phone");
                jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(ctiGroupErrorOccurred);
                jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(ctiGroupErrorMessage);
                result.setErrorBean(jtapiCallControlGroupErrorBean);
                result.setDataBean(jtapiCallControlGroupDataBean);
                return result;
              } 
              updateCTIPortSuccess = true;
              if (phoneUUID) {
                JTAPIUtil.updatePortGroupInCM(ctiPortLineName, jtapiCallControlGroupCCMDataBean.getPresenceGroup(), jtapiCallControlGroupCCMDataBean.getAlertingNameAscii(), jtapiCallControlGroupCCMDataBean.getDTMFRequired());
              } 
              // Collects the port's current name, the new one when renamed, for this pool's entry
              // in dpmap1.
              cpdevices1.add((newCtiPortLineName.length() > 0) ? newCtiPortLineName : ctiPortLineName);
              if (updateCTIPortSuccess && session != null) {
                synchronized (session) {
                  ArrayList jtapiResultsList = (ArrayList)session.getAttribute("jtapiresult");
                  log("jtapiResultsList=" + jtapiResultsList);
                  // Progress line for the poll, taken from the field localebean; the list must be
                  // the one execute placed in the session.
                  jtapiResultsList.add(localebean.getResourceBundle().getString("ctigroup.fetchresults.status.modifiedctiport") + ctiPortLineName);
                  session.setAttribute("jtapiresult", jtapiResultsList);
                } 
              } 
              log("Device Pool distribution Name " + devicePoolName);
              log("Device Pool distribution CTI Port " + ctiPortLineName);
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - devicePoolName:" + devicePoolName);
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - before decrementing: " + tmpPool.get(devicePoolName));
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - devicePoolNameUUIDStr: " + devicePoolNameUUIDStr);
              // Quota left in this pool: a String count, or a String[] length divided by the
              // group's number of CRS nodes, e.g. 6 names over 2 nodes gives 3; one port is taken
              // off.
              Object deviceValObj = tmpPool.get(devicePoolNameUUIDStr);
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - deviceValObj): " + deviceValObj);
              String deviceVal = "";
              if (deviceValObj instanceof String) {
                deviceVal = (String)deviceValObj;
              } else if (deviceValObj instanceof String[]) {
                deviceVal = Integer.toString(((String[])deviceValObj).length / JTAPIUtil.getTotalCRSNode(groupId));
              } 
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - deviceVal: " + deviceVal);
              int value = Integer.parseInt(deviceVal) - 1;
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - value: " + value);
              tmpPool.put(devicePoolNameUUIDStr, new String("" + value));
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - after decrementing: " + tmpPool.get(devicePoolName));
              log("JTAPICallControlGroupServlet.updateCTIPortGroup() - after decrementing: tmpPool: " + tmpPool);
              tmpPool1 = (HashMap)tmpPool.clone();
              // Pools whose quota reaches 0 are dropped from tmpPool1, which becomes the pool set
              // of the next pass.
              Iterator temp = tmpPool.keySet().iterator();
              while (temp.hasNext()) {
                String dpKey1 = (String)temp.next();
                String val = (String)tmpPool.get(dpKey1);
                if (Integer.parseInt(val) == 0)
                  log("from hasmap removed : " + tmpPool1.remove(dpKey1)); 
              } 
              String[] ctips = null;
              // Adds the port to this pool's entry, newest first: an entry ["a"] plus new port "b"
              // becomes ["b","a"].
              if (dpmap1.containsKey(nameuuid)) {
                String[] oldports = (String[])dpmap1.get(nameuuid);
                ctips = new String[oldports.length + cpdevices1.size()];
                for (int ii = 0; ii < oldports.length; ii++)
                  cpdevices1.add(oldports[ii]); 
              } else {
                ctips = new String[cpdevices1.size()];
              } 
              cpdevices1.toArray(ctips);
              dpmap1.put(nameuuid, ctips);
              cpdevices1.clear();
              // Moves to the next pool within the pass only while ports remain; otherwise the pass
              // ends.
              if (devicePoolIterator.hasNext() && finalCount < numPorts - 1)
                finalCount++;
              else
                break;
            } 
            // The next pass uses only the pools that still have quota.
            devicePools = (HashMap)tmpPool1.clone();
          } 
          log("JTAPICallControlGroupServlet.updateCtiPorts -- remaining devicePools :" + devicePools);
          // Growing: the pools still holding quota are handed over for the new ports, and
          // numbering continues after the last reassigned port.
          if (hasNumberOfCTIPortsChanged(jtapiCallControlGroupDataBean, jtapiCallControlGroupObj_Read) == 1) {
            HashMap extraDeivePoolMap = devicePools;
            jtapiCallControlGroupDataBean.setExtraDevicePools(extraDeivePoolMap);
            log("JTAPICallControlGroupServlet.updateCtiPorts -- remain device pools hashmap: " + extraDeivePoolMap);
            // After the loop finalCount equals numPorts, so index finalCount-1 is the last
            // reassigned port.
            String extendedDir = (String)existingCTIPortList.get(finalCount - 1);
            log("JTAPICallControlGroupServlet.updateCtiPorts -- extendedDir=" + extendedDir);
            String dir = extendedDir.substring(ldapDeviceNamePrefix.length() + 1, extendedDir.length());
            String ldapDirNoPrefix = jtapiCallControlGroupObj_Read.getChannelDNPrefix();
            log("JTAPICallControlGroupServlet.updateCtiPorts - ldapDirNoPrefix=" + ldapDirNoPrefix);
            ldapDirNoPrefix = (ldapDirNoPrefix == null) ? "" : ldapDirNoPrefix;
            String ldapDirNoSuffix = jtapiCallControlGroupObj_Read.getChannelDNSuffix();
            log("JTAPICallControlGroupServlet.updateCtiPorts - ldapDirNoSuffix=" + ldapDirNoSuffix);
            ldapDirNoSuffix = (ldapDirNoSuffix == null) ? "" : ldapDirNoSuffix;
            log("JTAPICallControlGroupServlet.updateCtiPorts -- dir =" + dir);
            // The number after the prefix is wrapped in the stored DN prefix and suffix before
            // getNextCtiPort gives the first number of the new ports.
            dir = JTAPICallControlGroupUtil.getNextCtiPort(ldapDirNoPrefix + dir + ldapDirNoSuffix);
            log("JTAPICallControlGroupServlet.updateCtiPorts -- next dir no =" + dir);
            jtapiCallControlGroupDataBean.setExtendedStartingDirectoryNumber(dir);
            // The signed difference, e.g. 12 requested and 10 stored gives 2 new ports.
            jtapiCallControlGroupDataBean.setNewCtiPorts(getChangeInCTIPortCount(jtapiCallControlGroupDataBean, jtapiCallControlGroupObj_Read));
            // true asks the util for the extra ports only; a null result ends the update with the
            // creation error.
            newCtiPortList = JTAPICallControlGroupUtil.createCTIPortsAndLinesOnCCM(req, jtapiCallControlGroupDataBean, true);
            if (newCtiPortList == null) {
              ctiGroupErrorOccurred = true;
              ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.creation");
              jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(ctiGroupErrorOccurred);
              jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(ctiGroupErrorMessage);
              result.setErrorBean(jtapiCallControlGroupErrorBean);
              result.setDataBean(jtapiCallControlGroupDataBean);
              return result;
            } 
            // For each pool in both maps whose bean entry is a String[], the new ports are
            // appended after the reassigned ones, e.g. [p2,p1] and [p3] give [p2,p1,p3].
            HashMap map = jtapiCallControlGroupDataBean.getJTAPICallControlGroupCCMDataBean().getDevicePool();
            Iterator iterator = dpmap1.keySet().iterator();
            while (iterator.hasNext()) {
              String dpmapkey = (String)iterator.next();
              if (map.containsKey(dpmapkey)) {
                String[] dpmapval = (String[])dpmap1.get(dpmapkey);
                if (map.get(dpmapkey) instanceof String[]) {
                  String[] mapval = (String[])map.get(dpmapkey);
                  String[] cps = new String[dpmapval.length + mapval.length];
                  for (int ii = 0; ii < dpmapval.length; ii++)
                    cps[ii] = dpmapval[ii]; 
                  for (int xx = dpmapval.length; xx < cps.length; xx++)
                    cps[xx] = mapval[xx - dpmapval.length]; 
                  dpmap1.put(dpmapkey, cps);
                } 
              } 
            } 
            dirFlag = true;
            // The node's list is the new ports followed by all existing ones, renamed when the
            // prefix changed.
            if (deviceNamePrefixFlag) {
              newCtiPortList.addAll(newCTIPortList);
            } else {
              newCtiPortList.addAll(existingCTIPortList);
            } 
            nodeDevicesMap.put(nodeId, newCtiPortList.clone());
          } else if (hasNumberOfCTIPortsChanged(jtapiCallControlGroupDataBean, jtapiCallControlGroupObj_Read) == -1) {
            // Shrinking: each leftover port is removed from the call-control side and from the
            // node's final list.
            ArrayList finalCtiPortList = (ArrayList)existingCTIPortList.clone();
            newCtiPortList = new ArrayList();
            for (int ii = 0; ii < portsListDeleted.size(); ii++) {
              log("Port to be deleted : " + portsListDeleted.get(ii));
              JTAPICallControlGroupUtil.removeCTIPortFromCCM(req, portsListDeleted.get(ii));
              finalCtiPortList.remove(portsListDeleted.get(ii));
              log("newCTIPortList: " + newCTIPortList);
              if (deviceNamePrefixFlag) {
                String portDeleted = portsListDeleted.get(ii);
                // The renamed form of a deleted port is rebuilt from its last '_', e.g. "OLD_1009"
                // gives "NEW_1009", so it can be dropped from the renamed list too.
                portDeleted = newDeviceNamePrefix + portDeleted.substring(portDeleted.lastIndexOf('_'), portDeleted.length());
                log("devicenameprefix changed Port to be deleted : " + portDeleted);
                newCTIPortList.remove(portDeleted);
              } 
            } 
            if (deviceNamePrefixFlag) {
              newCtiPortList.addAll((ArrayList)newCTIPortList.clone());
            } else {
              newCtiPortList.addAll((ArrayList)finalCtiPortList.clone());
            } 
            nodeDevicesMap.put(nodeId, newCtiPortList.clone());
            log("JTAPICallControlGroupServlet. condition when number of ports are decreased newCtiPortList : " + newCtiPortList);
          } else if (hasNumberOfCTIPortsChanged(jtapiCallControlGroupDataBean, jtapiCallControlGroupObj_Read) == 0) {
            // Same count, only the pool layout changed: the node keeps all its ports, renamed when
            // the prefix changed.
            if (deviceNamePrefixFlag) {
              nodeDevicesMap.put(nodeId, newCTIPortList.clone());
              newCtiPortList = (ArrayList)newCTIPortList.clone();
            } else {
              nodeDevicesMap.put(nodeId, existingCTIPortList.clone());
              newCtiPortList = (ArrayList)existingCTIPortList.clone();
            } 
          } 
          // The node's JTAPI user gets the final port list; any value other than 4 ends the update
          // with the user error.
          updateUser = userAdmin.updateUser(jtapiUser, newCtiPortList);
          if (updateUser != 4) {
            ctiGroupErrorOccurred = true;
            ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.update.user");
            jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(ctiGroupErrorOccurred);
            jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(ctiGroupErrorMessage);
            result.setErrorBean(jtapiCallControlGroupErrorBean);
            result.setDataBean(jtapiCallControlGroupDataBean);
            return result;
          } 
        } 
        // The pool map written is the one rebuilt above from the reassigned and new ports.
        Map devicePool = dpmap1;
        boolean ldapUpdateSucesful = false;
        log("JTAPICallControlGroupServlet.updateCTIPortGroup() -- before update to LDAP " + nodeDevicesMap);
        ldapUpdateSucesful = writeToLDAP(req, nodeDevicesMap, true, localeBean, devicePool);
        if (!ldapUpdateSucesful) {
          jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(true);
          ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.genericwrite");
          jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(ctiGroupErrorMessage);
          result.setErrorBean(jtapiCallControlGroupErrorBean);
        } 
        dirFlag = false;
        result.setDataBean(jtapiCallControlGroupDataBean);
        return result;
      } 
      // Settings that need no port added or removed: each existing port is updated in place on
      // every node.
      boolean hasDescriptionChanged = hasDescriptionChanged(jtapiCallControlGroupDataBean, jtapiCallControlGroupObj_Read);
      boolean hasDeviceNamePrefixChanged = hasDeviceNamePrefixChanged(jtapiCallControlGroupDataBean, jtapiCallControlGroupObj_Read);
      if (hasLineDataChanged(jtapiCallControlGroupDataBean, jtapiCallControlGroupObj_Read) || hasCTIPortDataChanged(jtapiCallControlGroupDataBean, jtapiCallControlGroupObj_Read) || hasDescriptionChanged || hasDeviceNamePrefixChanged) {
        HashMap nodeDevicesMap = new HashMap();
        Node node = null;
        ArrayList<Node> nodeObjList = jtapiCallControlGroupDataBean.getClusterNodes();
        for (Iterator<Node> nodeIDIndex = nodeObjList.iterator(); nodeIDIndex.hasNext(); ) {
          node = nodeIDIndex.next();
          nodeList.add(Integer.valueOf(node.getId()));
        } 
        Integer nodeId = null;
        String jtapiUser = null;
        // Declared outside the node loop, so once a node sees a new prefix the flag stays true for
        // the later nodes and for the config write.
        boolean deviceNamePrefixFlag = false;
        for (Iterator<Integer> nodeIDIndex1 = nodeList.iterator(); nodeIDIndex1.hasNext(); ) {
          nodeId = nodeIDIndex1.next();
          jtapiCallControlGroupDataBean.setNodeId(nodeId);
          if (!AppAdminUtil.isCRSServer(nodeId.intValue())) {
            log("JTAPICallControlGroupServlet.updateCTIPortGroup() - NodeID : " + nodeId + " not a CRS Node.");
            continue;
          } 
          log("JTAPICallControlGroupServlet.updateCTIPortGroup() - NodeID : " + nodeId);
          jtapiUser = jtapiProviderConfigObj.getUserID() + "_" + nodeId;
          log("JTAPICallControlGroupServlet.updateCTIPortGroup() - jtapiUser: " + jtapiUser);
          ArrayList existingCTIPortList = new ArrayList();
          ArrayList newCTIPortList = new ArrayList();
          ports = null;
          ports = jtapiCallControlGroupObj_Read.getChannelDeviceNames(Integer.valueOf(nodeId.intValue()));
          log("JTAPICallControlGroupServlet.updateCTIPortGroup() - found cti ports:" + ports);
          String ldapDeviceNamePrefix = jtapiCallControlGroupObj_Read.getChannelDeviceNamePrefix();
          log("JTAPICallControlGroupServlet.updateCTIPortGroup() - ldapDeviceNamePrefix: " + ldapDeviceNamePrefix);
          String newDeviceNamePrefix = jtapiCallControlGroupDataBean.getDeviceNamePrefix();
          log("JTAPICallControlGroupServlet.updateCTIPortGroup() - newDeviceNamePrefix: " + newDeviceNamePrefix);
          if (!ldapDeviceNamePrefix.equals(newDeviceNamePrefix))
            deviceNamePrefixFlag = true; 
          String ctiPortLineName = "";
          if (ports != null) {
            for (StringTokenizer tokens = new StringTokenizer(ports, ","); tokens.hasMoreTokens(); ) {
              ctiPortLineName = tokens.nextToken();
              existingCTIPortList.add(ctiPortLineName);
              if (deviceNamePrefixFlag) {
                ctiPortLineName = ctiPortLineName.substring(ldapDeviceNamePrefix.length() + 1, ctiPortLineName.length());
                String newCtiPortLineName = newDeviceNamePrefix + "_" + ctiPortLineName;
                log("JTAPICallControlGroupServlet.hasLineDataChanged -- newCtiPortLineName: " + ctiPortLineName);
                newCTIPortList.add(newCtiPortLineName);
              } 
            } 
          } 
          log("JTAPICallControlGroupServlet.updateCTIPortGroup() - existingCTIPortList: " + existingCTIPortList);
          log("JTAPICallControlGroupServlet.updateCTIPortGroup() - newCTIPortList: " + newCTIPortList);
          // The map holds the renamed ports when the prefix changed, otherwise the stored ones.
          if (deviceNamePrefixFlag) {
            nodeDevicesMap.put(nodeId, newCTIPortList.clone());
          } else {
            nodeDevicesMap.put(nodeId, existingCTIPortList.clone());
          } 
          int citiPortListSize = existingCTIPortList.size();
          if (citiPortListSize > 0)
            for (int i = 0; i < citiPortListSize; i++) {
              Element phoneXML;
              boolean updateCTIPortSuccess = false;
              ctiPortLineName = (String)existingCTIPortList.get(i);
              phoneXML = phoneAdmin.getPhoneByName(ctiPortLineName);
              XMLUtil.convertToString(phoneXML);
              AXLPhone axlPhone = new AXLPhone(phoneXML);
              String lineUUID = axlPhone.getLineUUID();
              String dirnUUID = axlPhone.getDirectoryNumberUUID();
              String aarUUID = jtapiCallControlGroupCCMDataBean.getAARGroup();
              String routePartitionUUID = jtapiCallControlGroupCCMDataBean.getPartition();
              String voiceMailProfileUUID = "None".equals(jtapiCallControlGroupCCMDataBean.getVoiceMailProfileName()) ? "" : jtapiCallControlGroupCCMDataBean.getVoiceMailProfileName();
              String presenceGroupUUID = "None".equals(jtapiCallControlGroupCCMDataBean.getPresenceGroupName()) ? "" : jtapiCallControlGroupCCMDataBean.getPresenceGroupName();
              log("JTAPICallControlGroupServlet.updateCtiPortGroup() -- voicemailprofie name before updateLine method::  " + voiceMailProfileUUID);
              log("JTAPICallControlGroupServlet.updateCtiPortGroup() -- PresenceGroup name before updateLine method::  " + presenceGroupUUID);
              String deviceUUID = axlPhone.getDeviceUUID();
              if (hasLineDataChanged(jtapiCallControlGroupDataBean, jtapiCallControlGroupObj_Read)) {
                String updateLineRV = lineAdmin.updateLine(lineUUID, dirnUUID, aarUUID, false, null, null, false, null, null, false, null, null, false, null, null, routePartitionUUID, pickupGroupPkid, voiceMailProfileUUID, null, presenceGroupUUID);
                if (updateLineRV == null) {
                  log("JTAPICallControlGroupServlet.updateCTIPortGroup() - Error: Failed to update line on CM");
                  ctiGroupErrorOccurred = true;
                  ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.update.line");
                  jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(ctiGroupErrorOccurred);
                  jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(ctiGroupErrorMessage);
                  result.setErrorBean(jtapiCallControlGroupErrorBean);
                  result.setDataBean(jtapiCallControlGroupDataBean);
                  return result;
                } 
                updateCTIPortSuccess = true;
              } 
              log("JTAPICallControlGroupServlet.hasLineDataChanged -- ctiPortLineName: " + ctiPortLineName);
              String newCtiPortLineName = "";
              if (deviceNamePrefixFlag) {
                newCtiPortLineName = ctiPortLineName.substring(ldapDeviceNamePrefix.length() + 1, ctiPortLineName.length());
                newCtiPortLineName = newDeviceNamePrefix + "_" + newCtiPortLineName;
                log("JTAPICallControlGroupServlet.hasLineDataChanged -- newCtiPortLineName: " + newCtiPortLineName);
              } 
              log("JTAPICallControlGroupServlet.hasLineDataChanged -- description: " + jtapiCallControlGroupDataBean.getDescription());
              boolean phoneUUID = false;
              // Here an empty pool name is passed, while the count branch passes the pool chosen
              // for the port; a false reply ends the update with the phone error.
              phoneUUID = phoneAdmin.updatePhone(deviceUUID, ctiPortLineName, newCtiPortLineName, jtapiCallControlGroupDataBean.getDescription() + "-" + nodeId, "", jtapiCallControlGroupCCMDataBean.getNetWorkHoldASSrcId(), jtapiCallControlGroupCCMDataBean.getUserHoldASSrcId(), jtapiCallControlGroupCCMDataBean.getMediaResourceGL(), jtapiCallControlGroupCCMDataBean.getCallingSearchSpace(), jtapiCallControlGroupCCMDataBean.getLocation(), jtapiCallControlGroupCCMDataBean.getAARGroup(), lineUUID, dirnUUID, jtapiCallControlGroupCCMDataBean.getExternalPhNumMask(), jtapiCallControlGroupCCMDataBean.getDisplay(), jtapiCallControlGroupCCMDataBean.getExternalPhNumMask(), "2", "1", false);
              if (!phoneUUID) {
                log("JTAPICallControlGroupServlet.updateCTIPortGroup() - Error: Failed to update phone on CM");
                ctiGroupErrorOccurred = true;
                ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.update.phone");
                jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(ctiGroupErrorOccurred);
                jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(ctiGroupErrorMessage);
                result.setErrorBean(jtapiCallControlGroupErrorBean);
                result.setDataBean(jtapiCallControlGroupDataBean);
                return result;
              } 
              updateCTIPortSuccess = true;
              if (phoneUUID) {
                // The renamed port name is used after a prefix change, since updatePhone has
                // already renamed it.
                JTAPIUtil.updatePortGroupInCM(deviceNamePrefixFlag ? newCtiPortLineName : ctiPortLineName, jtapiCallControlGroupCCMDataBean.getPresenceGroup(), jtapiCallControlGroupCCMDataBean.getAlertingNameAscii(), jtapiCallControlGroupCCMDataBean.getDTMFRequired());
              } 
              if (updateCTIPortSuccess && session != null)
                synchronized (session) {
                  ArrayList jtapiResultsList = (ArrayList)session.getAttribute("jtapiresult");
                  log("jtapiResultsList=" + jtapiResultsList);
                  jtapiResultsList.add(localebean.getResourceBundle().getString("ctigroup.fetchresults.status.modifiedctiport") + ctiPortLineName);
                  session.setAttribute("jtapiresult", jtapiResultsList);
                }  
            }  
        } 
        // The seven-argument write rebuilds the stored pools with the new prefix when the flag is
        // set, otherwise uses them as stored.
        boolean ldapUpdateSucesful = writeToLDAP(req, nodeDevicesMap, true, localeBean, deviceNamePrefixFlag, jtapiCallControlGroupObj_Read, jtapiCallControlGroupDataBean);
        if (!ldapUpdateSucesful) {
          jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(true);
          ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.genericwrite");
          jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(ctiGroupErrorMessage);
          result.setErrorBean(jtapiCallControlGroupErrorBean);
        } 
        result.setDataBean(jtapiCallControlGroupDataBean);
        return result;
      } 
      // Redirect CSS alone: no port calls, only the config is written again with the stored ports
      // and pools.
      boolean hasJTAPIUserDataChanged = hasRedirectCSSChanged(jtapiCallControlGroupDataBean, jtapiCallControlGroupObj_Read);
      if (hasJTAPIUserDataChanged) {
        HashMap nodeDevicesMap = new HashMap();
        Node node = null;
        ArrayList<Node> nodeObjList = jtapiCallControlGroupDataBean.getClusterNodes();
        for (Iterator<Node> nodeIDIndex = nodeObjList.iterator(); nodeIDIndex.hasNext(); ) {
          node = nodeIDIndex.next();
          nodeList.add(Integer.valueOf(node.getId()));
        } 
        Integer nodeId = null;
        for (Iterator<Integer> nodeIDIndex1 = nodeList.iterator(); nodeIDIndex1.hasNext(); ) {
          nodeId = nodeIDIndex1.next();
          if (!AppAdminUtil.isCRSServer(nodeId.intValue())) {
            log("JTAPICallControlGroupServlet.updateCTIPortGroup() - NodeID : " + nodeId + " not a CRS Node.");
            continue;
          } 
          ArrayList existingCTIPortList = new ArrayList();
          ports = null;
          ports = jtapiCallControlGroupObj_Read.getChannelDeviceNames(Integer.valueOf(nodeId.intValue()));
          log("JTAPICallControlGroupServlet.updateCTIPortGroup() - found cti ports:" + ports);
          String ldapDeviceNamePrefix = jtapiCallControlGroupObj_Read.getChannelDeviceNamePrefix();
          log("JTAPICallControlGroupServlet.updateCTIPortGroup() - ldapDeviceNamePrefix: " + ldapDeviceNamePrefix);
          if (ports != null)
            for (StringTokenizer tokens = new StringTokenizer(ports, ","); tokens.hasMoreTokens(); )
              existingCTIPortList.add(tokens.nextToken());  
          nodeDevicesMap.put(nodeId, existingCTIPortList.clone());
        } 
        Map dbmap = JTAPICallControlGroupUtil.toDataBeanDevicePool(jtapiCallControlGroupObj_Read, jtapiCallControlGroupDataBean.isNodeSpecific(), jtapiCallControlGroupDataBean.getSelectedNodeId());
        boolean ldapUpdateSucesful = writeToLDAP(req, nodeDevicesMap, true, localeBean, dbmap);
        if (!ldapUpdateSucesful) {
          jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(true);
          ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.genericwrite");
          jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(ctiGroupErrorMessage);
          result.setErrorBean(jtapiCallControlGroupErrorBean);
        } 
        result.setDataBean(jtapiCallControlGroupDataBean);
        return result;
      } 
      // Reached when hasDataChanged saw a difference none of the branches above handles; the
      // result carries an empty error bean.
      result.setErrorBean(jtapiCallControlGroupErrorBean);
      result.setDataBean(jtapiCallControlGroupDataBean);
      return result;
    } catch (AXLException axle) {
      // AXL failures pass to execute, which turns them into the code name reply.
      throw axle;
    } 
  }


    /**
     * True when any compared field differs between the request bean and the stored config: line
     * data, port data, port count, starting DN, redirect CSS, description, pool layout or device
     * name prefix.
     */
    private boolean hasDataChanged(JTAPICallControlGroupDataBean jtapiCallControlGroupDataBean,
            JTAPICallControlGroupConfig ldapGroupData) {
        boolean lineDataChanged = hasLineDataChanged(jtapiCallControlGroupDataBean, ldapGroupData);

        boolean ctiPortDataChanged =
                hasCTIPortDataChanged(jtapiCallControlGroupDataBean, ldapGroupData);

        int numberOfCTIPortsChanged = hasNumberOfCTIPortsChanged(jtapiCallControlGroupDataBean,
                ldapGroupData);

        boolean startingDirectoryNumberChanged = hasStartingDirectoryNumberChanged(
                jtapiCallControlGroupDataBean, ldapGroupData);
        log("JTAPICallControlGroupServlet.startingDirectoryNumberChanged : "
                        + startingDirectoryNumberChanged);

        boolean redirectCCSChanged =
                hasRedirectCSSChanged(jtapiCallControlGroupDataBean, ldapGroupData);

        boolean descriptionChanged =
                hasDescriptionChanged(jtapiCallControlGroupDataBean, ldapGroupData);

        boolean deviceNamePrefixChanged = hasDeviceNamePrefixChanged(jtapiCallControlGroupDataBean,
                ldapGroupData);

        log("JTAPICallControlGroupServlet.hasDataChanged() -- hasDevicePoolOrderChanged(jtapiCallControlGroupDataBean, ldapGroupData) "
                        + hasDevicePoolOrderChanged(jtapiCallControlGroupDataBean, ldapGroupData));
        return (lineDataChanged || ctiPortDataChanged || (numberOfCTIPortsChanged != 0)
                || startingDirectoryNumberChanged || redirectCCSChanged || descriptionChanged
                || hasDevicePoolOrderChanged(jtapiCallControlGroupDataBean, ldapGroupData) || deviceNamePrefixChanged);
    }

    /**
     * Compares the pool sets and per-pool port counts, not their order: true when either map is
     * null, the sizes differ, a request key is missing from the stored map, a stored value is
     * null, or any count differs.
     */
    private boolean
            hasDevicePoolOrderChanged(JTAPICallControlGroupDataBean jtapiCallControlGroupDataBean,
                    JTAPICallControlGroupConfig ldapGroupData) {
        JTAPICallControlGroupCCMDataBean jtapiCallControlGroupCCMDataBean =
                jtapiCallControlGroupDataBean.getJTAPICallControlGroupCCMDataBean();
        JTAPICallControlGroupCCMDataBean ldapJTAPICallControlGroupCCMDataBean =
                setCTIPortCCMDataBean(ldapGroupData, jtapiCallControlGroupDataBean
                        .isNodeSpecific(), jtapiCallControlGroupDataBean.getSelectedNodeId());

        HashMap devicePoolMap = jtapiCallControlGroupCCMDataBean.getDevicePool();
        HashMap ldapDevicePoolMap = ldapJTAPICallControlGroupCCMDataBean.getDevicePool();

        if ((devicePoolMap == null) || (ldapDevicePoolMap == null)
                || (devicePoolMap.size() != ldapDevicePoolMap.size())) {
            return true;
        }
        Set devicePoolKeySet = devicePoolMap.keySet();
        Set ldapdevicePoolKeySet = ldapDevicePoolMap.keySet();
        Iterator devicePoolIterator = devicePoolKeySet.iterator();
        Iterator ldapdevicePoolIterator = ldapdevicePoolKeySet.iterator();
        // Walks only the request's keys; membership in the stored map is tested by lookup, so key
        // order does not matter.
        for (int i = 0; i < devicePoolMap.size(); i++) {
            String devicePoolKey = (String) devicePoolIterator.next();
            String ldapdevicePoolKey = (String) ldapdevicePoolIterator.next();

            if (!ldapDevicePoolMap.containsKey(devicePoolKey)) {
                return true;
            }
            Object obj = devicePoolMap.get(devicePoolKey);

            int devicePoolVal = 0;
            // A request count may be a String, or a String[] whose length is divided by the
            // group's number of CRS nodes, e.g. 6 names over 2 nodes counts as 3.
            if (obj instanceof String) {
                devicePoolVal = Integer.parseInt((String) obj);
            } else {
                if (obj instanceof String[]) {
                    devicePoolVal = ((String[]) obj).length
                            / JTAPIUtil.getTotalCRSNode(jtapiCallControlGroupDataBean
                                    .getGroupID());
                }
            }

            // Stored values must be String[]; the stored count is the array length, e.g. request
            // "3" against 3 stored names means no change.
            String[] ldapDevicePoolVal = (String[]) ldapDevicePoolMap.get(devicePoolKey);
            if (ldapDevicePoolVal == null) {
                return true;
            }
            int ldapdevicePoolVal = ldapDevicePoolVal.length;

            if (devicePoolVal != ldapdevicePoolVal) {
                return true;
            }

        }

        return false;
    }

    /**
     * Returns -1 for fewer ports than stored, 1 for more and 0 for the same number, e.g. 8
     * requested against 10 stored gives -1.
     */
    private int
            hasNumberOfCTIPortsChanged(JTAPICallControlGroupDataBean jtapiCallControlGroupDataBean,
                    JTAPICallControlGroupConfig ldapGroupData) {

        int numberOfPorts = jtapiCallControlGroupDataBean
                .getJTAPICallControlGroupCCMDataBean().getNumctiPorts();
        int ldapNumberOfPorts = ldapGroupData.getNumChannels();

        AppAdminUtil.log("JTAPICallControlGroupServlet.hasNumberOfCTIPortsChanged - numberOfPorts="
                + numberOfPorts + " ldapNumberOfPorts=" + ldapNumberOfPorts);
        // A node-specific group with no ports stored for the selected node counts as -1, whatever
        // the numbers say.
        if (jtapiCallControlGroupDataBean.isNodeSpecific()) {
            String devicename =
                    ldapGroupData.getChannelDeviceNames(jtapiCallControlGroupDataBean
                            .getSelectedNodeId());
            if (null == devicename) { return -1; }
        }
        if (numberOfPorts < ldapNumberOfPorts) {
            return -1;
        } else {
            if (numberOfPorts > ldapNumberOfPorts) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Signed difference of requested and stored port counts, e.g. 12 and 10 give 2.
     */
    private int
            getChangeInCTIPortCount(JTAPICallControlGroupDataBean jtapiCallControlGroupDataBean,
                    JTAPICallControlGroupConfig ldapGroupData) {
        int numberOfPorts = jtapiCallControlGroupDataBean
                .getJTAPICallControlGroupCCMDataBean().getNumctiPorts();
        int ldapNumberOfPorts = ldapGroupData.getNumChannels();
        return (numberOfPorts - ldapNumberOfPorts);
    }

    /**
     * True when the request's starting DN differs from the stored one; the request value must be
     * non-null, as equals is called on it.
     */
    private boolean hasStartingDirectoryNumberChanged(
            JTAPICallControlGroupDataBean jtapiCallControlGroupDataBean,
            JTAPICallControlGroupConfig ldapGroupData) {
        String startingDirectoryNumber =
                jtapiCallControlGroupDataBean.getStartingDirectoryNumber();
        String ldapStartingDirectoryNumber = ldapGroupData.getStartingDN();

        // Node-specific groups compare against the selected node's stored DN, others against the
        // group-wide DN.
        if (jtapiCallControlGroupDataBean.isNodeSpecific()) { // only for node specific
            ldapStartingDirectoryNumber =
                    ldapGroupData.getStartingDN(jtapiCallControlGroupDataBean
                            .getSelectedNodeId());
        }

        AppAdminUtil
                .log("JTAPICallControlGroupServlet.hasStartingDirectoryNumberChanged()- startingDirectoryNumber :"
                        + startingDirectoryNumber
                        + " ldapStartingDirectoryNumber: "
                        + ldapStartingDirectoryNumber);

        if (startingDirectoryNumber.equals(ldapStartingDirectoryNumber)) { return false; }
        return true;
    }

    /**
     * Compares the line settings one by one, presence group, alerting name, AAR group, partition,
     * pickup group, voice mail profile and presence group name, and returns true at the first
     * difference.
     */
    private boolean hasLineDataChanged(
            JTAPICallControlGroupDataBean jtapiCallControlGroupDataBean,
            JTAPICallControlGroupConfig ldapGroupData) {
        JTAPICallControlGroupCCMDataBean jtapiCallControlGroupCCMDataBean =
                jtapiCallControlGroupDataBean.getJTAPICallControlGroupCCMDataBean();
        JTAPICallControlGroupCCMDataBean ldapJTAPICallControlGroupCCMDataBean =
                setCTIPortCCMDataBean(ldapGroupData, jtapiCallControlGroupDataBean
                        .isNodeSpecific(), jtapiCallControlGroupDataBean.getSelectedNodeId());

        String presenceGroup = jtapiCallControlGroupCCMDataBean.getPresenceGroup();
        String dbPresenceGroup = ldapJTAPICallControlGroupCCMDataBean.getPresenceGroup();
        if (!presenceGroup.equals(dbPresenceGroup)) { return true; }

        String alertingNameAscii = jtapiCallControlGroupCCMDataBean.getAlertingNameAscii();
        String dbAlertingNameAscii = ldapJTAPICallControlGroupCCMDataBean.getAlertingNameAscii();
        if (!alertingNameAscii.equals(dbAlertingNameAscii)) { return true; }

        String aarGroup = jtapiCallControlGroupCCMDataBean.getAARGroup();
        String ldapAARGroup = ldapJTAPICallControlGroupCCMDataBean.getAARGroup();
        if (!aarGroup.equals(ldapAARGroup)) { return true; }

        String partion = jtapiCallControlGroupCCMDataBean.getPartition();
        String ldapPartion = ldapJTAPICallControlGroupCCMDataBean.getPartition();
        if (!partion.equals(ldapPartion)) { return true; }

        String callPickupGroup = jtapiCallControlGroupCCMDataBean.getCallPickUpGroup();
        String ldapCallPickupGroup = ldapJTAPICallControlGroupCCMDataBean.getCallPickUpGroup();

        if (!callPickupGroup.equals(ldapCallPickupGroup)) { return true; }

        String voiceMailProfile = jtapiCallControlGroupCCMDataBean.getVoiceMailProfile();
        String ldapVoiceMailProfile = ldapJTAPICallControlGroupCCMDataBean.getVoiceMailProfile();

        if (!voiceMailProfile.equals(ldapVoiceMailProfile)) { return true; }

        String presenceGroupName = jtapiCallControlGroupCCMDataBean.getPresenceGroupName();
        String dbPresenceGroupName = ldapJTAPICallControlGroupCCMDataBean.getPresenceGroupName();

        if (!presenceGroupName.equals(dbPresenceGroupName)) { return true; }

        return false;
    }

    /**
     * Compares the phone settings, hold sources, media resource list, search space, location, AAR
     * group, external mask, display and DTMF setting, returning true at the first difference;
     * request values must be non-null.
     */
    private boolean hasCTIPortDataChanged(
            JTAPICallControlGroupDataBean jtapiCallControlGroupDataBean,
            JTAPICallControlGroupConfig ldapGroupData) {
        JTAPICallControlGroupCCMDataBean jtapiCallControlGroupCCMDataBean =
                jtapiCallControlGroupDataBean.getJTAPICallControlGroupCCMDataBean();
        JTAPICallControlGroupCCMDataBean ldapJTAPICallControlGroupCCMDataBean =
                setCTIPortCCMDataBean(ldapGroupData, jtapiCallControlGroupDataBean
                        .isNodeSpecific(), jtapiCallControlGroupDataBean.getSelectedNodeId());

        String networkHoldAudioSource = jtapiCallControlGroupCCMDataBean.getNetWorkHoldAS();
        String ldapNetworkHoldAudioSource =
                ldapJTAPICallControlGroupCCMDataBean.getNetWorkHoldAS();
        if (!networkHoldAudioSource.equals(ldapNetworkHoldAudioSource)) { return true; }

        String userHoldAudioSource = jtapiCallControlGroupCCMDataBean.getUserHoldAS();
        String ldapUserHoldAudioSource = ldapJTAPICallControlGroupCCMDataBean.getUserHoldAS();
        if (!userHoldAudioSource.equals(ldapUserHoldAudioSource)) { return true; }

        String mediaResourceGroupList = jtapiCallControlGroupCCMDataBean.getMediaResourceGL();
        String ldapMediaResouceGroupList =
                ldapJTAPICallControlGroupCCMDataBean.getMediaResourceGL();
        if (!mediaResourceGroupList.equals(ldapMediaResouceGroupList)) { return true; }

        String callingSearchSpace = jtapiCallControlGroupCCMDataBean.getCallingSearchSpace();
        String ldapCallingSearchSpace =
                ldapJTAPICallControlGroupCCMDataBean.getCallingSearchSpace();
        if (!callingSearchSpace.equals(ldapCallingSearchSpace)) { return true; }

        String location = jtapiCallControlGroupCCMDataBean.getLocation();
        String ldapLocation = ldapJTAPICallControlGroupCCMDataBean.getLocation();
        if (!location.equals(ldapLocation)) { return true; }

        String aarGroup = jtapiCallControlGroupCCMDataBean.getAARGroup();
        String ldapAARGroup = ldapJTAPICallControlGroupCCMDataBean.getAARGroup();
        if (!aarGroup.equals(ldapAARGroup)) { return true; }

        String externalPhoneNumberMask = jtapiCallControlGroupCCMDataBean.getExternalPhNumMask();
        String ldapExternalPhoneNumberMask =
                ldapJTAPICallControlGroupCCMDataBean.getExternalPhNumMask();
        if (!externalPhoneNumberMask.equals(ldapExternalPhoneNumberMask)) { return true; }

        String display = jtapiCallControlGroupCCMDataBean.getDisplay();
        String ldapDisplay = ldapJTAPICallControlGroupCCMDataBean.getDisplay();
        if (!display.equals(ldapDisplay)) { return true; }

        String dtmfRequired = jtapiCallControlGroupCCMDataBean.getDTMFRequired();
        String dbDtmfRequired = ldapJTAPICallControlGroupCCMDataBean.getDTMFRequired();
        if (!dtmfRequired.equals(dbDtmfRequired)) { return true; }

        return false;
    }

    /**
     * True when the request's description differs from the stored one.
     */
    private boolean hasDescriptionChanged(
            JTAPICallControlGroupDataBean jtapiCallControlGroupDataBean,
            JTAPICallControlGroupConfig ldapGroupData) {
        String description = jtapiCallControlGroupDataBean.getDescription();
        String ldapDescription = ldapGroupData.getDescription();
        if (!description.equals(ldapDescription)) { return true; }

        return false;
    }

    /**
     * True when the request's device name prefix differs from the stored one.
     */
    private boolean hasDeviceNamePrefixChanged(
            JTAPICallControlGroupDataBean jtapiCallControlGroupDataBean,
            JTAPICallControlGroupConfig ldapGroupData) {
        String deviceNamePrefix = jtapiCallControlGroupDataBean.getDeviceNamePrefix();
        log("deviceNamePrefix from Ui = " + deviceNamePrefix);
        String ldapDeviceNamePrefix = ldapGroupData.getChannelDeviceNamePrefix();
        log("deviceNamePrefix from Config = " + ldapDeviceNamePrefix);
        if (!deviceNamePrefix.equals(ldapDeviceNamePrefix)) { return true; }

        return false;
    }

    /**
     * Node-specific groups compare against the selected node's stored redirect CSS, others against
     * the group-wide one.
     */
    private boolean hasRedirectCSSChanged(
            JTAPICallControlGroupDataBean jtapiCallControlGroupDataBean,
            JTAPICallControlGroupConfig ldapGroupData) {
        String redirectCallingSearchSpace = jtapiCallControlGroupDataBean.getRedirectCSS();
        String ldapRedirectCallingSearchSpace = null;

        if (jtapiCallControlGroupDataBean.isNodeSpecific()) { // only for node specific
            ldapRedirectCallingSearchSpace =
                    ldapGroupData.getRedirectCSS(jtapiCallControlGroupDataBean
                            .getSelectedNodeId());
        } else {
            ldapRedirectCallingSearchSpace = ldapGroupData.getRedirectCSS();
        }
        if (!redirectCallingSearchSpace.equals(ldapRedirectCallingSearchSpace)) { return true; }

        return false;
    }




    /**
     * Deletes each of the group's ports by name on the given node when node-specific, else on
     * every cluster node, skipping nodes for which isCRSServer is false and nodes with no stored
     * ports. Each deletion adds a status line to the session's jtapiresult list, which must
     * already be an ArrayList.
     */
    private void removeGroupFromCCM(HttpServletRequest req,JTAPICallControlGroupConfig ldapGroupData, boolean isNodeSpecific, int thisNode) throws AXLException {

        log("JTAPICallControlGroupServlet.removeGroupFromCCM() - Deleting the CTI Ports " +
           "from the database with isNodeSpecific:"+isNodeSpecific+" Node is :"+thisNode);
        boolean deleteResult = false;
        ArrayList<Integer> nodeList = new ArrayList<Integer>(0);
        String ccmUsername, ccmDecryptedPassword;
        ccmUsername = null;
        ccmDecryptedPassword = null;
        CCMPhoneSOAPAdmin phoneAdmin = null;
        CCMApplicationUserSOAPAdmin applicationUserAdmin = null;
        CCMLineSOAPAdmin lineAdmin = null;
        phoneAdmin = CCMPhoneSOAPAdmin.getHandle();
        applicationUserAdmin = CCMApplicationUserSOAPAdmin.getHandle();
        lineAdmin = CCMLineSOAPAdmin.getHandle();
        HttpSession session;

        session = req.getSession();
        if(isNodeSpecific)
        {
            nodeList.add(thisNode);
        } else {
            // A failure to read the cluster nodes is logged; the node list stays empty and nothing
            // is removed.
            try{
                ArrayList<Node> cluster = AppAdminUtil.getClusterNodes();
                for(Node node : cluster)
                {
                    nodeList.add(node.getId());
                }
            }
            catch (Exception ex) {
                AppAdminUtil.log(
                    "JTAPICallControlGroupServlet.removeGroupFromCCM: Error getting list of Nodes:");
            }
        }

        for(Integer nodeId : nodeList)
        {
            if(!AppAdminUtil.isCRSServer(nodeId))
            {
                log(
                        "JTAPICallControlGroupServlet.removeGroupFromCCM() - NodeID : " + nodeId + " not a CRS Node.");
                continue;
            }
            JTAPICallControlGroupConfig groupToBeRemovedData =
                    ldapGroupData;
            String ctiPortListString = groupToBeRemovedData.getChannelDeviceNames(nodeId);
            log("JTAPICallControlGroupServlet.removeGroupFromCCM() - ctiPortList "+ctiPortListString);
            // A node with no stored ports for this group is skipped.
            if(ctiPortListString == null)
                continue;
            log("JTAPICallControlGroupServlet.removeGroupFromCCM() - ctiPortList "+ctiPortListString);
            StringTokenizer commaTokenizer = new StringTokenizer(ctiPortListString,",");
            while(commaTokenizer.hasMoreElements()) {
                String ctiPortDevName = (String)commaTokenizer.nextElement();
                // The session is fetched per port so each status line joins the same progress list
                // the poll reads.
                deleteResult = JTAPICallControlGroupUtil.removeCTIPortByName(ctiPortDevName);
                session = req.getSession();
                if(session!=null) {
                    synchronized (session) {
                        ArrayList jtapiResultsList =
                                (ArrayList) session.getAttribute("jtapiresult");
                        log("JTAPICallControlGroupServlet.removeGroupFromCCM() - jtapiResultsList=" +
                            jtapiResultsList);
                        String msg = localebean.getResourceBundle().getString("ctigroup.fetchresults.status.deletedctiport");
                        // A failed removal also drops the port from CTIPortInfo and uses the
                        // deleted-externally text instead of the deleted text.
                        if(!deleteResult){
                            //Remove the ctiport from the CTIPortInfo data structure.
                            CTIPortInfo.getInstance().removePort(ctiPortDevName);
                            msg = localebean.getResourceBundle().getString("ctigroup.fetchresults.status.deletedctiportexternally");
                        }
                        jtapiResultsList.add(msg+" "+ctiPortDevName);
                        session.setAttribute("jtapiresult", jtapiResultsList);
                    }
                }
            }
            log("JTAPICallControlGroupServlet.removeGroupFromCCM() - removed all the CTI Ports.");
       }//for
    }

    /**
     * Sorts the call control groups by the request's sort_by and sort_dir parameters.
     */
    private ArrayList sort(HttpServletRequest req, ArrayList groupData, LocaleBean localebean) {
        // sort_by 1 orders by id, 2 by description, 3 by port count, 4 by group type; "down" gives
        // ascending order and "up" its reverse, e.g. ids [3,1,2] with "up" give [3,2,1]. Any other
        // pair returns null, which execute puts on the bean as the list.
        String sortBy = null;
        String sortDir = null;
        sortBy = getParameter(req,"sort_by");
        sortDir = getParameter(req,"sort_dir");
        ArrayList sortedList = null;
        if (("1".equals(sortBy))&& ("up".equals(sortDir))){
            sortedList=reverseGroupID(groupData);
        } else if (("1".equals(sortBy))&& ("down".equals(sortDir))){
            sortedList=sortGroupID(groupData);
        } else if (("2".equals(sortBy))&& ("up".equals(sortDir))){
            sortedList= reverseDescription(groupData);
        } else if (("2".equals(sortBy))&& ("down".equals(sortDir))){
            sortedList= sortDescription(groupData);
        } else if (("3".equals(sortBy))&& ("up".equals(sortDir))){
            sortedList= reverseNoPorts(groupData);
        } else if (("3".equals(sortBy))&& ("down".equals(sortDir))){
            sortedList=sortNoPorts(groupData);
        } else if (("4".equals(sortBy))&& ("up".equals(sortDir))){
            sortedList=reverseGroupType(groupData, localebean.getResourceBundle());
        } else if (("4".equals(sortBy))&& ("down".equals(sortDir))){
            sortedList= sortGroupType(groupData, localebean.getResourceBundle());
        }
        return sortedList;
    }

    /**
     * Sort by Group Id
     * @param groupData
     * @return ArrayList
     */
    private ArrayList sortGroupID(ArrayList groupData) {
        // Sorts the list in place and returns the same list, ascending by group id.
        Collections.sort(groupData, new Comparator () {
             public int compare(Object o1,Object o2) {
                 JTAPICallControlGroupConfig d1 = (JTAPICallControlGroupConfig) o1;
                 JTAPICallControlGroupConfig d2 = (JTAPICallControlGroupConfig) o2;
                 return ((d1.getId()< d2.getId()? -1 : (d1.getId() ==
                  d2.getId() ? 0 : 1)));
                   }
             });
        return groupData;
    }

    /**
     * Sort by reverse GroupID
     * @param groupData
     * @return ArrayList
     */
    private ArrayList reverseGroupID(ArrayList groupData) {
        Collections.sort(groupData, new Comparator () {
             public int compare(Object o1,Object o2) {
                 JTAPICallControlGroupConfig d1 = (JTAPICallControlGroupConfig) o1;
                 JTAPICallControlGroupConfig d2 = (JTAPICallControlGroupConfig) o2;
                 return ((d1.getId()< d2.getId()? -1 : (d1.getId() ==
                  d2.getId() ? 0 : 1)));
                   }
             });
        // Sorting ascending and then reversing means groups with equal keys also end in reversed
        // relative order.
        Collections.reverse(groupData);
        return groupData;
    }


    /**
     * Sort by Description
     * @param groupData
     * @return ArrayList
     */
    private ArrayList sortDescription(ArrayList groupData) {
        Collections.sort(groupData, new Comparator () {
             public int compare(Object o1,Object o2) {
                 JTAPICallControlGroupConfig d1 = (JTAPICallControlGroupConfig) o1;
                 JTAPICallControlGroupConfig d2 = (JTAPICallControlGroupConfig) o2;
                 // Collator.getInstance uses the default locale, so description order follows that
                 // locale's rules rather than plain character codes.
                 Collator myCollator = Collator.getInstance();
                 return myCollator.compare(d1.getDescription(),d2.getDescription());
            }
             });
        return groupData;
    }

    /**
     * Sort by reverse Description
     * @param groupData
     * @return ArrayList
     */
    private ArrayList reverseDescription(ArrayList groupData) {

        Collections.sort(groupData, new Comparator () {
             public int compare(Object o1,Object o2) {
                 JTAPICallControlGroupConfig d1 = (JTAPICallControlGroupConfig) o1;
                 JTAPICallControlGroupConfig d2 = (JTAPICallControlGroupConfig) o2;
                 Collator myCollator = Collator.getInstance();
                 return myCollator.compare(d1.getDescription(),d2.getDescription());
            }
             });
        // Same ascending description sort, then reversed for the "up" direction.
        Collections.reverse(groupData);
        return groupData;
    }

    /**
     * Sort by No Of CTI Ports
     * @param groupData
     * @return ArrayList
     */
    private ArrayList sortNoPorts(ArrayList groupData) {
        Collections.sort(groupData, new Comparator () {

             public int compare(Object o1,Object o2) {
                 JTAPICallControlGroupConfig d1 = (JTAPICallControlGroupConfig) o1;
                 JTAPICallControlGroupConfig d2 = (JTAPICallControlGroupConfig) o2;
                 // Ascending by stored channel count, the group's port count.
                 return ((d1.getNumChannels()< d2.getNumChannels()?-1:
                 (d1.getNumChannels() == d2.getNumChannels()?0:1)));
            }
             });
        return groupData;
    }

    /**
     * Sort by reverse No Of CTI Ports
     * @param groupData
     * @return ArrayList
     */
    private ArrayList reverseNoPorts(ArrayList groupData) {
        Collections.sort(groupData, new Comparator () {
             public int compare(Object o1,Object o2) {
                 JTAPICallControlGroupConfig d1 = (JTAPICallControlGroupConfig) o1;
                 JTAPICallControlGroupConfig d2 = (JTAPICallControlGroupConfig) o2;
                 return ((d1.getNumChannels()< d2.getNumChannels()?-1:
                 (d1.getNumChannels() == d2.getNumChannels()?0:1)));
            }
             });
        // Reversed after the ascending sort, so the group with the most ports comes first.
        Collections.reverse(groupData);
        return groupData;
    }

    /**
     * Sort by Group Type
     * @param groupData
     * @param rb
     * @return ArrayList
     */
    private ArrayList sortGroupType(ArrayList groupData, ResourceBundle rb) {
        Collections.sort(groupData, new Comparator () {
             public int compare(Object o1,Object o2) {
                 JTAPICallControlGroupConfig d1 = (JTAPICallControlGroupConfig) o1;
                 JTAPICallControlGroupConfig d2 = (JTAPICallControlGroupConfig) o2;
                 // Group types are compared by their localized display text, e.g. the bundle's
                 // outbound and inbound labels, so the order depends on the bundle.
                 String t1 = JTAPICallControlGroupUtil.getControlGroupTypeValue(rb,d1.isOutboundGroup());
                 String t2 = JTAPICallControlGroupUtil.getControlGroupTypeValue(rb,d2.isOutboundGroup());
                 Collator myCollator = Collator.getInstance();
                 return myCollator.compare(t1,t2);
            }
             });
        return groupData;
    }

    /**
     * Sort by reverse Group Type
     * @param groupData
     * @param rb
     * @return ArrayList
     */
    private ArrayList reverseGroupType(ArrayList groupData, ResourceBundle rb) {
        Collections.sort(groupData, new Comparator () {
             public int compare(Object o1,Object o2) {
                 JTAPICallControlGroupConfig d1 = (JTAPICallControlGroupConfig) o1;
                 JTAPICallControlGroupConfig d2 = (JTAPICallControlGroupConfig) o2;
                 String t1 = JTAPICallControlGroupUtil.getControlGroupTypeValue(rb,d1.isOutboundGroup());
                 String t2 = JTAPICallControlGroupUtil.getControlGroupTypeValue(rb,d2.isOutboundGroup());
                 Collator myCollator = Collator.getInstance();
                 return myCollator.compare(t1,t2);
            }
        });
        // Reversed after the ascending type sort for the "up" direction.
        Collections.reverse(groupData);
        return groupData;
    }

    /**
     * Fills the bean with the AXL lookup lists (device pools, CSS, MRGL, locations,
     * partitions, pickup groups, MOH sources, voice mail profiles, AAR groups, presence groups).
     */
    private JTAPICallControlGroupDataBean setAXLDataInBean(JTAPICallControlGroupDataBean bean) throws AXLException{
        AXLUtil axlHTMLUtil = null;
        try {
            // The lists are set one after the other; an AXLException midway leaves the bean with
            // only the lists set before it, and callers then show the page with axlerror.
            axlHTMLUtil = new AXLUtil();
            bean.setAllDevicePoolNameUUID(axlHTMLUtil.getAllDevicePoolNameUUID());
            bean.setAllCSSNameUUID(axlHTMLUtil.getAllCSSByNameAndUUIDOnly());
            bean.setAllMGRLNameUUID(axlHTMLUtil.getAllMGRLNameUUID());
            bean.setAllLocationNameUUID(axlHTMLUtil.getAllLocationNameUUID());
            bean.setAllPartitionNameUUID(axlHTMLUtil.getAllPartitionNameUUID());
            bean.setAllCallPickupGroupUUID(axlHTMLUtil.getAllCallPickupGroupUUID());
            bean.setMOHAS(JTAPIUtil.getMOHAS());
            bean.setVoiceMailProfile(JTAPIUtil.getVoiceMailProfile());
            bean.setAARGroupNameUUID(JTAPIUtil.getAARGroupNameUUID());
            bean.setPresenceGroup(JTAPIUtil.getPresenceGroup());
        } catch (AXLException axe) {
            throw axe;
        }
        return bean;
    }

    /**
     * Copies the phone's location, and the presence group when none is set,
     * from CallManager into the bean.
     */
    private JTAPICallControlGroupCCMDataBean setLocationFromCM(String name, JTAPICallControlGroupCCMDataBean ccmbean){
        // Looks up the phone by name and copies its location into the bean; when the bean's
        // presence group name is "None", also sets the presence group found for the phone's
        // directory number. An AXLException is only logged and the bean is returned unchanged from
        // that point.
        log(
                "JTAPICallControlGroupServlet.getLocationFromCM() - id " + name);
        String pkid="";
        try {
            CCMPhoneSOAPAdmin phoneAdmin =
                    CCMPhoneSOAPAdmin.getHandle();


            Element phoneXML = phoneAdmin.getPhoneByName(name);
            log(
                    "JTAPICallControlGroupServlet.getLocationFromCM() - phoneXML " +
                    phoneXML);
            if (phoneXML != null) {
                AXLPhone axlPhone = new AXLPhone(phoneXML);
                log(
                        "JTAPICallControlGroupServlet.getLocationFromCM() - axlPhone " +
                        axlPhone);
                if (axlPhone != null) {
                    String location = axlPhone.getLocationName();
                    log(
                            "JTAPICallControlGroupServlet.getLocationFromCM() - location " +
                            location);
                    if (location != null) {
                        ccmbean.setLocationName(location);
                    }
                    // Strips the first and last character of the directory number id, trims it and
                    // lower-cases it, e.g. "{AB-CD}" gives "ab-cd", the form passed to the
                    // presence group lookup.
                    pkid =
                            axlPhone.getDirectoryNumberUUID().substring(1, axlPhone.getDirectoryNumberUUID().length() -
                                                                        1).trim().toLowerCase();
                    // presence group selected...
                    log(
                            "JTAPICallControlGroupServlet.getLocationFromCM()" +
                            ccmbean.getPresenceGroupName() + ":");

                    // Only an unset presence group is filled from the phone; a group the user
                    // chose is kept.
                    if ("None".equals(ccmbean.getPresenceGroupName())) {
                        String prGroupUUID =
                                JTAPIUtil.getPresenceGroupSelected(pkid);
                        String prGroupName =
                                JTAPIUtil.getPresenceGroupName(prGroupUUID);
                        ccmbean.setPresenceGroup(prGroupUUID);
                        ccmbean.setPresenceGroupName(prGroupName);
                        log(
                                "JTAPICallControlGroupServlet.getLocationFromCM() - prGroupUUID " +
                                prGroupUUID);
                        log(
                                "JTAPICallControlGroupServlet.getLocationFromCM() - prGroupUUID " +
                                prGroupName);
                    }
                }
            }
        } catch (AXLException axle) {
            log(
                    "JTAPICallControlGroupServlet.getLocationFromCM() - AXL Exception ocurred");

        }
        return ccmbean;
    }


    private JTAPICallControlGroupCCMDataBean setCTIPortCCMDataBean(
            JTAPICallControlGroupConfig ctiData, boolean isNodeSpecific,
            int nodeId) {
        // Builds a CCM bean from the stored group: per-node getters for the given node when
        // node-specific, group-wide getters otherwise; the change checks compare the request
        // against this bean.
        JTAPICallControlGroupCCMDataBean ctiCCMDataBean = new JTAPICallControlGroupCCMDataBean();
        if (isNodeSpecific) {
            ctiCCMDataBean
                    .setAARGroup(ctiData.getCMAARGroupUUID(nodeId));
            ctiCCMDataBean.setAARGroupName(ctiData
                    .getCMAARGroupName(nodeId));
            ctiCCMDataBean.setAlertingNameAscii(ctiData
                    .getCMAlertingNameASCII(nodeId));
            ctiCCMDataBean.setCallPickUpGroup(ctiData
                    .getCMCallPickUpGroupUUID(nodeId));
            ctiCCMDataBean.setCallPickUpGroupName(ctiData
                    .getCMCallPickUpGroupName(nodeId));
            ctiCCMDataBean.setCallingSearchSpace(ctiData
                    .getCMCallingSearchSpaceUUID(nodeId));
            ctiCCMDataBean.setCallingSearchSpaceName(ctiData
                    .getCMCallingSearchSpaceName(nodeId));
            ctiCCMDataBean
                    .setDevicePool((HashMap) JTAPICallControlGroupUtil
                            .toCCMDataDevicePool(ctiData, isNodeSpecific,
                                    nodeId));
            AppAdminUtil
                    .log("JTAPICallControlGroupServlet.setCTIPortCCMDataBean() - The Devicepool from Config Object is:"
                            + ctiCCMDataBean.getDevicePool());
            ctiCCMDataBean.setDisplay(ctiData.getCMDisplay(nodeId));
            ctiCCMDataBean.setExternalPhNumMask(ctiData
                    .getCMExternalPhNumMask(nodeId));
            ctiCCMDataBean.setMediaResourceGL(ctiData
                    .getCMMediaResourceGroupListUUID(nodeId));
            ctiCCMDataBean.setMediaResourceGLName(ctiData
                    .getCMMediaResourceGroupListName(nodeId));
            ctiCCMDataBean.setUserHoldAS(ctiData
                    .getCMUserHoldAudioSourceUUID(nodeId));
            ctiCCMDataBean.setUserHoldASName(ctiData
                    .getCMUserHoldAudioSourceName(nodeId));
            ctiCCMDataBean.setUserHoldASSrcId(ctiData
                    .getCMUserHoldAudioSourceID(nodeId));
            ctiCCMDataBean.setNetWorkHoldAS(ctiData
                    .getCMNetworkHoldAudioSourceUUID(nodeId));
            ctiCCMDataBean.setNetWorkHoldASName(ctiData
                    .getCMNetworkHoldAudioSourceName(nodeId));
            ctiCCMDataBean.setNetWorkHoldASSrcId(ctiData
                    .getCMNetworkHoldAudioSourceID(nodeId));
            ctiCCMDataBean.setLocation(ctiData
                    .getCMLocationUUID(nodeId));
            ctiCCMDataBean.setLocationName(ctiData
                    .getCMLocationName(nodeId));
            ctiCCMDataBean.setPartition(ctiData.getCMPartitionUUID(nodeId));
            ctiCCMDataBean.setPartitionName(ctiData
                    .getCMPartitionName(nodeId));
            ctiCCMDataBean.setPresenceGroup(ctiData
                    .getCMPresenceGroupUUID(nodeId));
            ctiCCMDataBean.setPresenceGroupName(ctiData
                    .getCMPresenceGroupName(nodeId));
            ctiCCMDataBean.setVoiceMailProfile(ctiData
                    .getCMVoiceMailProfileUUID(nodeId));
            ctiCCMDataBean.setVoiceMailProfileName(ctiData
                    .getCMVoiceMailProfileName(nodeId));
            // Convert boolean to String in lowerCase
            ctiCCMDataBean.setDTMFRequired(Boolean.valueOf(
                    ctiData.isCMDtmfRequired(nodeId)).toString()
                    .toLowerCase());
        } else {
            ctiCCMDataBean.setAARGroup(ctiData.getCMAARGroupUUID());
            ctiCCMDataBean.setAARGroupName(ctiData.getCMAARGroupName());
            ctiCCMDataBean.setAlertingNameAscii(ctiData
                    .getCMAlertingNameASCII());
            ctiCCMDataBean.setCallPickUpGroup(ctiData
                    .getCMCallPickUpGroupUUID());
            ctiCCMDataBean.setCallPickUpGroupName(ctiData
                    .getCMCallPickUpGroupName());
            ctiCCMDataBean.setCallingSearchSpace(ctiData
                    .getCMCallingSearchSpaceUUID());
            ctiCCMDataBean.setCallingSearchSpaceName(ctiData
                    .getCMCallingSearchSpaceName());
            ctiCCMDataBean
                    .setDevicePool((HashMap) JTAPICallControlGroupUtil
                            .toCCMDataDevicePool(ctiData, false, -1));
            ctiCCMDataBean.setDisplay(ctiData.getCMDisplay());
            ctiCCMDataBean.setExternalPhNumMask(ctiData
                    .getCMExternalPhNumMask());
            ctiCCMDataBean.setMediaResourceGL(ctiData
                    .getCMMediaResourceGroupListUUID());
            ctiCCMDataBean.setMediaResourceGLName(ctiData
                    .getCMMediaResourceGroupListName());
            ctiCCMDataBean.setUserHoldAS(ctiData
                    .getCMUserHoldAudioSourceUUID());
            ctiCCMDataBean.setUserHoldASName(ctiData
                    .getCMUserHoldAudioSourceName());
            ctiCCMDataBean.setUserHoldASSrcId(ctiData
                    .getCMUserHoldAudioSourceID());
            ctiCCMDataBean.setNetWorkHoldAS(ctiData
                    .getCMNetworkHoldAudioSourceUUID());
            ctiCCMDataBean.setNetWorkHoldASName(ctiData
                    .getCMNetworkHoldAudioSourceName());
            ctiCCMDataBean.setNetWorkHoldASSrcId(ctiData
                    .getCMNetworkHoldAudioSourceID());
            ctiCCMDataBean.setLocation(ctiData.getCMLocationUUID());
            ctiCCMDataBean.setLocationName(ctiData.getCMLocationName());
            ctiCCMDataBean.setPartition(ctiData.getCMPartitionUUID());
            ctiCCMDataBean.setPartitionName(ctiData.getCMPartitionName());
            ctiCCMDataBean.setPresenceGroup(ctiData
                    .getCMPresenceGroupUUID());
            ctiCCMDataBean.setPresenceGroupName(ctiData
                    .getCMPresenceGroupName());
            ctiCCMDataBean.setVoiceMailProfile(ctiData
                    .getCMVoiceMailProfileUUID());
            ctiCCMDataBean.setVoiceMailProfileName(ctiData
                    .getCMVoiceMailProfileName());
            // Convert boolean to String in lowerCase
            ctiCCMDataBean.setDTMFRequired(Boolean.valueOf(
                    ctiData.isCMDtmfRequired()).toString().toLowerCase());
        }
        // The port count is the stored channel count in both cases.
        ctiCCMDataBean.setNumctiPorts(ctiData.getNumChannels());
        return ctiCCMDataBean;

    }

    /**
     * Appends the group configs of the given class to gList, then appends a label
     * "description(id)" to gdList for every entry of gList, e.g. "Sales(5)", including any entries
     * gList held before the call. Config read failures are logged and leave gList as it was.
     */
    public void readGroupDisplayList(ArrayList gdList, ArrayList gList,
            String groupClassName) {
        try {
            // Retrieving group config objects
            Config ccgList[] = GroupConfig.getAllGroups(groupClassName);
            AppAdminUtil
                    .log("JTAPITriggerServlet.readGroupDisplayList() - DB Data is:"
                            + ccgList);
            if (ccgList != null) {
                for (int i = 0; i < ccgList.length; i++) {
                    GroupConfig gd = (GroupConfig) ccgList[i];
                    AppAdminUtil
                            .log("JTAPITriggerServlet.readGroupDisplayList() - GroupID is:"
                                    + gd.getId());
                    gList.add(gd);
                }
            }
        } catch (ConfigNotFoundException ex) {
            AppAdminUtil
                    .log("JTAPITriggerServlet.readGroupDisplayList() - No specified criteria available- ERROR - "
                            + ex.getMessage(), ex);
        } catch (java.lang.ClassNotFoundException ce) {
            AppAdminUtil
                    .log("JTAPITriggerServlet.readGroupDisplayList() - GroupConfig class not found "
                            + ce.getMessage(), ce);
        } catch (IOException ioe) {
            AppAdminUtil
                    .log("JTAPITriggerServlet.readGroupDisplayList() - IO Error occured during object import "
                            + ioe.getMessage(), ioe);
        } catch (ConfigException ce) {
            AppAdminUtil
                    .log("JTAPITriggerServlet.readGroupDisplayList() - Config Error Occured "
                            + ce.getMessage(), ce);
        }
        if (gList != null) {
            for (int i = 0; i < gList.size(); i++) {
                GroupConfig gd = (GroupConfig) gList.get(i);
                gdList.add(gd.getDescription() + "(" + gd.getId() + ")");

            }
        }
    }

    /**
     * Deletes each named trigger whose device name is set: removes its route point and line first
     * and, only if that worked, its config, then unlinks its campaigns, refreshes the trigger
     * configs and sends a change notice. Returns the result of the last trigger attempted, e.g.
     * [ok, failed] gives false, [failed, ok] gives true, and an empty list gives false.
     */
    private boolean deleteAssociatedTriggers(List trigList) throws Exception {
        GenericTriggerUtil trigUtil = new GenericTriggerUtil();
        JTAPITriggerDataBean bean = null;
        boolean deleteTriggerResult = false;
        String tname = null;

        try {
            if (trigList != null && trigList.size() > 0) {
                Iterator iterator = trigList.iterator();
                while (iterator.hasNext()) {
                    tname = (String) iterator.next();
                    bean = new JTAPITriggerDataBean();
                    JTAPITriggerConfig trigData = (JTAPITriggerConfig) trigUtil
                            .readTrigger("Cisco JTAPI Trigger", tname);
                    log("JTAPITriggerServlet.deleteTrigger() - Trigger to be deleted is :"
                            + tname);

                    if (tname != null) {

                        bean = JTAPITriggerUtil
                                .createJTAPIDataBeanFromLDAP(trigData);
                        bean.setIsCRSEngineEnabled(JTAPIUtil
                                .isCRSEngineInstalled());
                        log("JTAPITriggerServlet.deleteTrigger() - Trigger to removed is:"
                                + trigData.getName());
                        JTAPITriggerCCMDataBean ccmBean = bean
                                .getJTAPITriggerCCMDataBean();
                        String deviceToBeRemoved = ccmBean.getDeviceName();
                        log("JTAPITriggerServlet.removeRPFromCCM() -  DeviceToBeRemoved Name "
                                + deviceToBeRemoved);

                        if (deviceToBeRemoved == null
                                || deviceToBeRemoved.trim().length() <= 0) {
                            // Skip triggers without a device name
                            continue;
                        }
                        // Route point and line are removed before the config, so a failed removal
                        // leaves the trigger config in place.
                        deleteTriggerResult = JTAPITriggerUtil
                                .removeRPAndLineFromCCM(deviceToBeRemoved);

                        if (deleteTriggerResult) {

                            deleteTriggerResult = trigUtil.deleteTrigger(
                                    "Cisco JTAPI Trigger", tname);

                            log("JTAPITriggerServlet.execute() - Trigger "
                                    + trigData.getName() + " removed from LDAP");

                            try {
                                // A campaign failure is logged and does not stop the trigger
                                // deletion.
                                replaceAssociatedCampaigns(trigData);
                            } catch (Exception e) {
                                log("JTAPITriggerServlet.execute() - Exception while clearing the campaign data"
                                        + e);
                            }

                            // Refreshes the trigger configs after each deletion so later reads see
                            // it gone.
                            Config.refreshAll(JTAPITriggerConfig.class);

                            // Notice with 3, the trigger name and the trigger's call control
                            // group.
                            NotifyRemoteRsrcMgr.notifyRoutePointChange(
                                    3, tname, bean
                                            .getCallControlGroup());

                        }
                    }
                }
            }
            return deleteTriggerResult;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Unlinks every campaign tied to the trigger's DN: each gets no application trigger, is
     * disabled and saved again. Lookup failures are logged and leave campaigns untouched; a
     * failure while saving propagates to the caller.
     */
    private void replaceAssociatedCampaigns(JTAPITriggerConfig trigData)
            throws Exception {
        List<CampaignConfig> campaigns = null;
        try {
            campaigns = CampaignConfig.getCampaignForTrigger(trigData.getDN());
        } catch (ConfigException ce) {
            log("ConfigException while replacing campaign in JTAPICallControlGroupServlet.replaceAssociatedCampaigns(): "
                    + ce);
        } catch (IOException ie) {
            log("IOException while replacing campaign in JTAPICallControlGroupServlet.replaceAssociatedCampaigns(): "
                    + ie);
        } catch (ClassNotFoundException cnfe) {
            log("ClassNotFoundException while replacing campaign in JTAPICallControlGroupServlet.replaceAssociatedCampaigns(): "
                    + cnfe);
        }
        CampaignConfig camp = null;
        if (null != campaigns) {
            log("Replacing campaigns in JTAPICallControlGroupServlet.replaceAssociatedCampaigns()");
            Iterator<CampaignConfig> it = campaigns.listIterator();
            while (it.hasNext()) {
                camp = it.next();
                camp.setApplicationTrigger(null);
                camp.setEnabled(false);
                camp.replace();
                log("Replaced campaign in JTAPICallControlGroupServlet.replaceAssociatedCampaigns() is :"
                        + camp);
            }
        }
    }

    private JTAPICallControlGroupDataBean getNodeSpecificInfo(
            HttpServletRequest req,
            JTAPICallControlGroupDataBean jtapictiBean) throws Exception {
        int nodeIdForConfig = -1;
        boolean isNodeSpecific = false;
        ArrayList<Node> clusterNodes = AppAdminUtil.getClusterNodes();
        // Node-specific clusters take the node from the nodeid parameter, or the local node when
        // it is empty; other clusters keep -1.
        isNodeSpecific = AppAdminUtil.isNodeSpecific();
        if (isNodeSpecific) {
            String nodeIdStr = req.getParameter("nodeid");
            if (nodeIdStr != null && nodeIdStr.length() > 0) {
                // A non-numeric nodeid throws NumberFormatException; both callers catch and log
                // it.
                nodeIdForConfig = Integer.valueOf(nodeIdStr).intValue();
            } else {
                nodeIdForConfig = AppAdminUtil.getLocalNodeId();
            }
            log("CallManagerConfigServlet.readConfigurationInformation() - Node Id of Selected Node "
                    + nodeIdForConfig);
        }
        // These three fields are what execute and the update methods read to choose between
        // node-specific and cluster-wide handling.
        jtapictiBean.setSelectedNodeId(nodeIdForConfig);
        jtapictiBean.setNodeSpecific(isNodeSpecific);
        jtapictiBean.setClusterNodes(clusterNodes);
        return jtapictiBean;
    }

    /**
     * Lists the names of cluster nodes that have no data stored for this group; empty for
     * cluster-wide groups or when an exception interrupts, which is logged.
     */
    private String getNoPortsNodesList(
            JTAPICallControlGroupDataBean databean,
            JTAPICallControlGroupConfig grdata) {
        String noPortsNodesList = "";
        try {
            if (databean.isNodeSpecific()) {
                Map<Integer, NodeSpecificJTAPICallControlGroupConfigData> groupPerNodeData = grdata
                        .getAllNodeSpecificData();
                ArrayList<Node> nodes = AppAdminUtil.getClusterNodes();
                int nodeId;
                int count = 0;
                for (Node node : nodes) {
                    nodeId = node.getId();
                    ++count;
                    if (groupPerNodeData.get(nodeId) == null) {
                        noPortsNodesList = noPortsNodesList
                                + AppAdminUtil.getNodeName(nodeId);
                    }
                    // A comma follows positions 2 through size-1 whether or not a name was added
                    // there, e.g. 3 nodes with the first and third lacking data give "N1,N3".
                    if (count < nodes.size() && count > 1) {
                        noPortsNodesList = noPortsNodesList + ",";
                    }
                }
            }
        } catch (Exception ex) {
            AppAdminUtil
                    .log("JTAPICallControlGroupServlet.getNoPortsNodesList(): Exception occured :",
                            ex);
        }
        AppAdminUtil
                .log("JTAPICallControlGroupServlet.getNoPortsNodesList(): List of Nodes without ports is :"
                        + noPortsNodesList);
        return noPortsNodesList;

    }

    /**
     * Compares the port counts of only the first two node ids in the stored map's key order; true
     * for cluster-wide groups or when at most one node has data.
     */
    private boolean isEqualNodeSpecificPorts(
            JTAPICallControlGroupDataBean databean,
            JTAPICallControlGroupConfig grdata) {
        Map<Integer, NodeSpecificJTAPICallControlGroupConfigData> groupPerNodeData = grdata
                .getAllNodeSpecificData();
        boolean equalNoOfPortsPerNode = true;
        try {
            if (databean.isNodeSpecific() && groupPerNodeData != null
                    && groupPerNodeData.size() > 1) {

                Set<Integer> nodeIds = groupPerNodeData.keySet();
                Object[] nodeIdsArray = nodeIds.toArray();
                AppAdminUtil
                        .log(" JTAPICallControlGroupServlet.isEqualNodeSpecificPorts() - nodeIdsArray is :"
                                + nodeIdsArray.toString());
                // Ports are counted by splitting the comma-separated names, e.g. "A,B,C" gives 3.
                String data1 = groupPerNodeData.get((Integer) nodeIdsArray[0])
                        .getChannelDeviceNames();
                String data2 = groupPerNodeData.get((Integer) nodeIdsArray[1])
                        .getChannelDeviceNames();
                String[] data1Array = null;
                if (data1 != null && data1.length() > 0) {
                    data1Array = data1.split(",");
                }
                AppAdminUtil
                        .log(" JTAPICallControlGroupServlet.isEqualNodeSpecificPorts() - node 1 list of ports length:"
                                + data1Array.length);
                String[] data2Array = null;
                if (data2 != null && data2.length() > 0) {
                    data2Array = data2.split(",");
                }
                AppAdminUtil
                        .log(" JTAPICallControlGroupServlet.isEqualNodeSpecificPorts() - node 2 list of ports length:"
                                + data2Array.length);
                equalNoOfPortsPerNode = (data1Array.length == data2Array.length);
            }
        } catch (Exception ex) {
            // An empty port string leaves its array null, the length read throws, and the catch
            // keeps the initial true.
            AppAdminUtil
                    .log("JTAPICallControlGroupServlet.isEqualNodeSpecificPorts: Exception occured :",
                            ex);
        }
        AppAdminUtil
                .log(" JTAPICallControlGroupServlet.isEqualNodeSpecificPorts() - Are the ports in equal Number : "
                        + equalNoOfPortsPerNode);
        return equalNoOfPortsPerNode;

    }

    

	/**
	 * Updates a node-specific group node by node. Each node's bean is rebuilt, the selected node
	 * from the request and others from their stored data, and unchanged nodes or other nodes
	 * without stored data are skipped. The selected node is rebuilt when its DN, port count or
	 * pools changed; ports are updated in place for its line or port changes, or on any node for
	 * description or prefix changes; a redirect CSS change rewrites the config only.
	 */
	private ExecuteResult updateNodeSpecificCTIPortGroup(HttpServletRequest req, LocaleBean localeBean, 
			                                              JTAPICallControlGroupDataBean jtapiCallControlGroupDataBean)
	throws AXLException, ClassNotFoundException, IOException
	{
		try
		{
			CCMPhoneSOAPAdmin phoneAdmin = CCMPhoneSOAPAdmin.getHandle();
			CCMApplicationUserSOAPAdmin userAdmin = CCMApplicationUserSOAPAdmin.getHandle();
			CCMLineSOAPAdmin lineAdmin = CCMLineSOAPAdmin.getHandle();
			
			JTAPIProviderConfig jtapiProviderConfigObj = null;
			String ccmUsername = null;
			String ccmDecryptedPassword = null;
			ArrayList jtapiCallControlGroupDataBeans = new ArrayList(0);
			/* Get the group id from requests */
			int groupId = ((Integer) req.getAttribute("groupid")).intValue();
			/* get existing data from ldap in cisco object format */
			JTAPICallControlGroupConfig ldapGroupData = (JTAPICallControlGroupConfig) JTAPICallControlGroupUtil.readGroup(CHANNEL_CLASS, groupId);		
			/* get the selected nodes */
			boolean isNodeSpecific = jtapiCallControlGroupDataBean.isNodeSpecific();
			// The node the user edited; only this node takes the request's CCM settings.
			int selectedNodeId = jtapiCallControlGroupDataBean.getSelectedNodeId();
			String ports = null;
			
			boolean ctiGroupErrorOccurred = false;
			int updateUser = 4;
			String ctiGroupErrorMessage = null;

			ExecuteResult result = new ExecuteResult();
			JTAPICallControlGroupErrorBean jtapiCallControlGroupErrorBean =  new JTAPICallControlGroupErrorBean();
			JTAPICallControlGroupCCMDataBean jtapiCallControlGroupCCMDataBean = null;

			HttpSession session = req.getSession();
			
			try
			{
				jtapiProviderConfigObj = JTAPIProviderConfig.getJTAPIProviderConfig();
			}
			catch(ClassNotFoundException ce)
			{
				log("JTAPICallControlGroupServlet.updateNodeSpecificCTIPortGroup() - JTAPIProviderConfig class not found " + ce.getMessage(), ce);
				throw ce;
			}
			catch(java.io.IOException ioe)
			{
				log("JTAPICallControlGroupServlet.updateNodeSpecificCTIPortGroup() - IO Error occured during object import " + ioe.getMessage(), ioe);
				throw ioe;
			}
			catch(ConfigException ce)
			{
				log("JTAPICallControlGroupServlet.updateNodeSpecificCTIPortGroup() - Config Error Occured " + ce.getMessage(), ce);
			}

			// Every cluster node is visited, because a new description or prefix also renames and
			// relabels ports on other nodes.
			ArrayList<Node> nodeObjList = jtapiCallControlGroupDataBean.getClusterNodes();
			for(Node node : nodeObjList) {
				int nodeId = node.getId();
				/* Build the data bean for this node from the user's changes and the LDAP data. */
				jtapiCallControlGroupDataBean = getNodeSpecificCallControlGroupDataBean(req, localeBean, jtapiCallControlGroupDataBean, ldapGroupData, nodeId);
				// The same bean object is refilled for each node, so after the loop it holds the
				// last node's values.
				jtapiCallControlGroupCCMDataBean = jtapiCallControlGroupDataBean.getJTAPICallControlGroupCCMDataBean();

				/* Has anything actually changed for this node? */
				if (!hasDataChanged(jtapiCallControlGroupDataBean, ldapGroupData)){
					log("JTAPICallControlGroupServlet.updateNodeSpecificCTIPortGroup() for Node Id :" + nodeId +
							" with selected Node id=" + selectedNodeId + " - NO DATA CHANGE, don't do update");
					continue;
				}
				
					// Computed before the skip test below and used by the later branch conditions
					// for any node.
					boolean hasDescriptionChanged = hasDescriptionChanged(jtapiCallControlGroupDataBean, ldapGroupData);
					boolean hasDeviceNamePrefixChanged = hasDeviceNamePrefixChanged(jtapiCallControlGroupDataBean, ldapGroupData);
					
					// The pickup group id is resolved per node from that node's CCM bean.
					String pickupGroupPkid = JTAPIUtil.getPickupGroupPkid(jtapiCallControlGroupCCMDataBean.getCallPickUpGroup());
					/* Skip other nodes that have no node-specific data. */
					if(nodeId != selectedNodeId && ldapGroupData.getNodeSpecificData(nodeId) == null) {
						continue;
					}
					
					// Only the selected node is rebuilt: a changed starting DN, port count or pool
					// set removes its ports and builds the full set again from the request.
					if(nodeId == selectedNodeId && (hasStartingDirectoryNumberChanged(jtapiCallControlGroupDataBean, ldapGroupData) || (hasNumberOfCTIPortsChanged(jtapiCallControlGroupDataBean, ldapGroupData) == 1) || 
							(hasNumberOfCTIPortsChanged(jtapiCallControlGroupDataBean, ldapGroupData) == -1) || hasDevicePoolOrderChanged(jtapiCallControlGroupDataBean, ldapGroupData))) {
						
						log("JTAPICallControGroupServlet.updateNodeSpecificCTIPortGroup() - StartingDirectoryNumberChanged.");
						
						HashMap nodeDevicesMap = new HashMap();
					
					    ldapGroupData.getChannelDeviceNamePrefix();
					
						// Node-specific removal: only this node's ports are deleted.
						removeGroupFromCCM(req, ldapGroupData, isNodeSpecific, nodeId);

						String prevjtapiUser = "";
					
						jtapiCallControlGroupDataBean.setNodeId(nodeId);
						// removeGroupFromCCM also skips nodes for which isCRSServer is false, so
						// no ports were removed on such a node before this skip.
						if (!AppAdminUtil.isCRSServer(nodeId))
						{
							log("JTAPICallControlGroupServlet.updateNodeSpecificCTIPortGroup() - NodeID : " + nodeId + 
																	" not a CRS Node.");
							continue;
						}
						
						String jtapiUser = jtapiProviderConfigObj.getUserID() + "_" + nodeId;
						prevjtapiUser = jtapiUser;
						
						// false asks for the full port set of this node, built from the bean's
						// node id set just above.
						ArrayList newlyCreatedCtiPortList = JTAPICallControlGroupUtil.createCTIPortsAndLinesOnCCM(req, jtapiCallControlGroupDataBean, false);
						
						
						dirFlag = true;
						
						if(newlyCreatedCtiPortList != null)
							nodeDevicesMap.put(nodeId, (ArrayList)newlyCreatedCtiPortList.clone());

						// To Dump Existing JTAPI User Info
						String userXML=userAdmin.getUser(jtapiUser);
						// The user lookups before and after updateUser only feed the log.
						log ( "JTAPIResyncServlet.resyncJTAPIUsers() - userXML=" + userXML);
						ArrayList assDevicesfromCCM = null;
						if(userXML != null){
							assDevicesfromCCM = userAdmin.getAssociatedDevices(userXML);
							log ("JTAPIResyncServlet.resyncJTAPIUsers() - assDevicesfromCCM=" +assDevicesfromCCM);							
						}

						updateUser = userAdmin.updateUser(jtapiUser, newlyCreatedCtiPortList);

						// To Dump Existing JTAPI User Info
						userXML=userAdmin.getUser(prevjtapiUser);
						log ( "JTAPICallControlGroupServlet.updateNodeSpecificCTIPortGroup() - userXML=" + userXML);
						if(userXML != null){
							assDevicesfromCCM = userAdmin.getAssociatedDevices(userXML);
							log ("JTAPIResyncServlet.resyncJTAPIUsers() - assDevicesfromCCM=" +assDevicesfromCCM);							
						}
							
						
						// A failed user update returns at once, leaving later nodes unprocessed.
						if(updateUser != 4) {
							log("JTAPICallControlGroupServlet.createCTIPortGroup() - Error: Failed to update user on CM");
							ctiGroupErrorOccurred = true;
							ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.update.user");
							jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(ctiGroupErrorOccurred);
							jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(ctiGroupErrorMessage);
							result.setErrorBean(jtapiCallControlGroupErrorBean);
							result.setDataBean(jtapiCallControlGroupDataBean);
							return result;
						}
						else {
							dirFlag = false;
						}
						
						HashMap devicePoolMap = jtapiCallControlGroupDataBean.getJTAPICallControlGroupCCMDataBean().getDevicePool();
						// The config write uses the device pools from the rebuilt bean of this
						// node.
						boolean ldapUpdateSucesful = writeToLDAP(req, nodeDevicesMap, true, localeBean, devicePoolMap);
						if(!ldapUpdateSucesful) {
							ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.genericwrite");
							jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(true);
							jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(ctiGroupErrorMessage);
							result.setErrorBean(jtapiCallControlGroupErrorBean);
						}
						log("JTAPICallControlGroupServlet.createCTIPortGroup() - returning back" );
						userXML=userAdmin.getUser(prevjtapiUser);
						log ( "JTAPIResyncServlet.resyncJTAPIUsers() - userXML=" + userXML);
						if(userXML != null){
							assDevicesfromCCM = userAdmin.getAssociatedDevices(userXML);
							log ("JTAPIResyncServlet.resyncJTAPIUsers() - assDevicesfromCCM=" +assDevicesfromCCM);							
						}

						if(nodeId == selectedNodeId) {
							result.setDataBean(jtapiCallControlGroupDataBean);
						}
 					}
					else if ((nodeId == selectedNodeId && (hasLineDataChanged(jtapiCallControlGroupDataBean, ldapGroupData) || hasCTIPortDataChanged(jtapiCallControlGroupDataBean, ldapGroupData))) || hasDescriptionChanged || hasDeviceNamePrefixChanged) {
						
						// Updates ports in place: on the selected node when its line or port data
						// changed, and on any node with stored data when the description or prefix
						// changed.
						HashMap nodeDevicesMap = new HashMap();
						boolean deviceNamePrefixFlag = false;

						log("JTAPICallControlGroupServlet.updateNodeSpecificCTIPortGroup() - NodeID : " + nodeId);
						
						// The node's JTAPI user name, the provider user id, "_" and the node id;
						// here it is only logged.
						String jtapiUser = jtapiProviderConfigObj.getUserID() + "_" + nodeId;
						log ("JTAPICallControlGroupServlet.updateNodeSpecificCTIPortGroup() - jtapiUser: " + jtapiUser);			
						ArrayList existingCTIPortList = new ArrayList();
						ArrayList newCTIPortList = new ArrayList();

						ports = null;
						ports = ldapGroupData.getChannelDeviceNames(Integer.valueOf(nodeId));
						log("JTAPICallControlGroupServlet.updateNodeSpecificCTIPortGroup() - found cti ports:" + ports);
						
						// Stored prefix against the request's prefix decides whether port names
						// are rewritten.
						String ldapDeviceNamePrefix = ldapGroupData.getChannelDeviceNamePrefix();
						log("JTAPICallControlGroupServlet.updateNodeSpecificCTIPortGroup() - ldapDeviceNamePrefix: " + ldapDeviceNamePrefix);

						String newDeviceNamePrefix = jtapiCallControlGroupDataBean.getDeviceNamePrefix();
						log("JTAPICallControlGroupServlet.updateNodeSpecificCTIPortGroup() - newDeviceNamePrefix: " + newDeviceNamePrefix);

						/*
					     * Compare existing device name prefix from LDAP with new device name prefix from UI. Set deviceNamePrefixFlag value
					     * accordingly.
						 */
						if (!ldapDeviceNamePrefix.equals(newDeviceNamePrefix)) {
							deviceNamePrefixFlag = true;
						}
						        
						String ctiPortLineName = "";
						if (ports != null) {
							StringTokenizer tokens = new StringTokenizer(ports, ",");
							while (tokens.hasMoreTokens()) {
								ctiPortLineName = tokens.nextToken();
								existingCTIPortList.add(ctiPortLineName); 
								/*
								 * Form the newCTIPortList if device name prefix is changed.
								 */
								if (deviceNamePrefixFlag) {
									/* Retrieve that part of the CTI port line number which is the original
									 * CTI port line number.
									 */
									ctiPortLineName = ctiPortLineName.substring(ldapDeviceNamePrefix.length()+1, ctiPortLineName.length());
									String newCtiPortLineName = newDeviceNamePrefix + "_" + ctiPortLineName; 
									log("JTAPICallControlGroupServlet.hasLineDataChanged -- newCtiPortLineName: " + ctiPortLineName);
									newCTIPortList.add(newCtiPortLineName);
								}
							}
						}

						log("JTAPICallControlGroupServlet.updateNodeSpecificCTIPortGroup() - existingCTIPortList: " + existingCTIPortList);
						log("JTAPICallControlGroupServlet.updateNodeSpecificCTIPortGroup() - newCTIPortList: " + newCTIPortList);

						// The map gets the renamed ports when the prefix changed, otherwise the
						// stored ones.
						if (deviceNamePrefixFlag) {
							nodeDevicesMap.put(nodeId, (ArrayList)newCTIPortList.clone());
						}
						else {
							nodeDevicesMap.put(nodeId, (ArrayList)existingCTIPortList.clone());
						}

						int citiPortListSize = existingCTIPortList.size();
						/*
						 * Get the Phone names from the existingCTIPortList and update them on CUCM.
						 */
						if(citiPortListSize > 0) {
							for (int i = 0; i < citiPortListSize; i++) {
								boolean updateCTIPortSuccess = false;
								ctiPortLineName = (String)existingCTIPortList.get(i);			       	
						    	Element phoneXML = phoneAdmin.getPhoneByName(ctiPortLineName);
						    	XMLUtil.convertToString(phoneXML);
						    	AXLPhone axlPhone = new AXLPhone(phoneXML);
						        String lineUUID = axlPhone.getLineUUID();
						        String dirnUUID = axlPhone.getDirectoryNumberUUID();
						        String aarUUID = jtapiCallControlGroupCCMDataBean.getAARGroup();
						        String routePartitionUUID = jtapiCallControlGroupCCMDataBean.getPartition();
						        String voiceMailProfileUUID = ("None".equals((jtapiCallControlGroupCCMDataBean.getVoiceMailProfileName()))) ? "": jtapiCallControlGroupCCMDataBean.getVoiceMailProfileName() ;
						        String presenceGroupUUID = ("None".equals(jtapiCallControlGroupCCMDataBean.getPresenceGroupName())) ? "": jtapiCallControlGroupCCMDataBean.getPresenceGroupName();
						        log("JTAPICallControlGroupServlet.updateCtiPortGroup() -- voicemailprofie name before updateLine method::  "
										+ voiceMailProfileUUID);
						        log("JTAPICallControlGroupServlet.updateCtiPortGroup() -- PresenceGroup name before updateLine method::  "
										+ presenceGroupUUID);
						        String deviceUUID = axlPhone.getDeviceUUID();
						        
							        // Line settings are pushed only on the selected node; other
							        // nodes keep their lines.
							        if((nodeId == selectedNodeId) && hasLineDataChanged(jtapiCallControlGroupDataBean, ldapGroupData))
								      {
									      String updateLineRV = lineAdmin.updateLine(lineUUID, dirnUUID, aarUUID, false, null,
									    		       null, false, null,
									    		       null, false, null,
									    		       null, false, null, 
									    		       null, routePartitionUUID, pickupGroupPkid, voiceMailProfileUUID, null, presenceGroupUUID);
									      
									      if(updateLineRV == null)
									        {
										        log("JTAPICallControlGroupServlet.updateNodeSpecificCTIPortGroup() - Error: Failed to update line on CM");
										        ctiGroupErrorOccurred = true;
										        ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.update.line");
										        jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(ctiGroupErrorOccurred);
										        jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(ctiGroupErrorMessage);
										        result.setErrorBean(jtapiCallControlGroupErrorBean);
										        result.setDataBean(jtapiCallControlGroupDataBean);
										        return(result);
									        }
									      else
									      {
									    	  
									    	updateCTIPortSuccess = true;
									        
									      }
								       }
							        
							        
							        /*
								     * Form modified CTI port line name based on new device name prefix received from UI.
								     */
								    log("JTAPICallControlGroupServlet.hasLineDataChanged -- ctiPortLineName: " + ctiPortLineName);
								    // Defaults to the old name, so updatePhone receives the same
								    // name as old and new when the prefix is unchanged.
								    String newCtiPortLineName = ctiPortLineName;
								    if (deviceNamePrefixFlag) {
										/* Retrieve that part of the CTI port line number which is the original
										 * CTI port line number.
										 */
										newCtiPortLineName = ctiPortLineName.substring(ldapDeviceNamePrefix.length()+1, ctiPortLineName.length());
										newCtiPortLineName = newDeviceNamePrefix + "_" + newCtiPortLineName; 
										log("JTAPICallControlGroupServlet.hasLineDataChanged -- newCtiPortLineName: " + newCtiPortLineName);
								    }
								    
								      log("JTAPICallControlGroupServlet.hasLineDataChanged -- description: " + jtapiCallControlGroupDataBean.getDescription());
								      boolean phoneUUID = false;
								      // Other nodes keep their own stored hold sources, media
								      // list, search space, location, AAR group, mask and display;
								      // only name and description change.
								      if(nodeId != selectedNodeId && (hasDescriptionChanged || hasDeviceNamePrefixChanged)) {
									      phoneUUID =  phoneAdmin.updatePhone(deviceUUID,
								    	                                 ctiPortLineName ,
								    	                                 newCtiPortLineName,
								    	                                 jtapiCallControlGroupDataBean.getDescription() + "-" +nodeId , "", 
								    	                                 ldapGroupData.getCMNetworkHoldAudioSourceID(nodeId),
								    	                                 ldapGroupData.getCMUserHoldAudioSourceID(nodeId),
								    	                                 ldapGroupData.getCMMediaResourceGroupListUUID(nodeId),
								    	                                 ldapGroupData.getCMCallingSearchSpaceUUID(nodeId),
								    	                                 ldapGroupData.getCMLocationUUID(nodeId) , 
								    	                                 ldapGroupData.getCMAARGroupUUID(nodeId) , lineUUID , dirnUUID, 
								    	                                 ldapGroupData.getCMExternalPhNumMask(nodeId), 
								    	                                 ldapGroupData.getCMDisplay(nodeId), ldapGroupData.getCMExternalPhNumMask(nodeId),"2","1",false);
								      }
								      else if(nodeId == selectedNodeId) {
								    	   
									      // The selected node takes every setting from the
									      // request's CCM bean.
									      phoneUUID =  phoneAdmin.updatePhone(deviceUUID, 
									    		                         ctiPortLineName, 
									    		                         newCtiPortLineName, 
									    		                         jtapiCallControlGroupDataBean.getDescription() + "-" +nodeId, "", 
									    		                         jtapiCallControlGroupCCMDataBean.getNetWorkHoldASSrcId(), 
									    		                         jtapiCallControlGroupCCMDataBean.getUserHoldASSrcId(), 
									    		                         jtapiCallControlGroupCCMDataBean.getMediaResourceGL(), 
									    		                         jtapiCallControlGroupCCMDataBean.getCallingSearchSpace(),
									    		                         jtapiCallControlGroupCCMDataBean.getLocation(), jtapiCallControlGroupCCMDataBean.getAARGroup(), lineUUID, dirnUUID, 
									    		                         jtapiCallControlGroupCCMDataBean.getExternalPhNumMask(), jtapiCallControlGroupCCMDataBean.getDisplay(), jtapiCallControlGroupCCMDataBean.getExternalPhNumMask() ,"2","1",false);
								      }
								      
								      
								      // A failed phone update records the error and the loop goes
								      // on with the next port; the config write below still runs.
								      if(!phoneUUID)
								      {
									      log("JTAPICallControlGroupServlet.updateNodeSpecificCTIPortGroup() - Error: Failed to update phone on CM");
									      ctiGroupErrorOccurred = true;
									      ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.update.phone");
									      jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(ctiGroupErrorOccurred);
									      jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(ctiGroupErrorMessage);
									      result.setErrorBean(jtapiCallControlGroupErrorBean);
									      result.setDataBean(jtapiCallControlGroupDataBean);
								      }
								      else
								      {
									     updateCTIPortSuccess = true;
									     if(phoneUUID) {
									    	 JTAPIUtil.updatePortGroupInCM(deviceNamePrefixFlag ? newCtiPortLineName : ctiPortLineName, jtapiCallControlGroupCCMDataBean.getPresenceGroup(), jtapiCallControlGroupCCMDataBean.getAlertingNameAscii(), jtapiCallControlGroupCCMDataBean.getDTMFRequired());
									     }
									     
									     if(updateCTIPortSuccess && session != null)
									     {
								    		  synchronized (session){
								    			  ArrayList jtapiResultsList = (ArrayList) session.getAttribute("jtapiresult");
								    			  log("jtapiResultsList="+jtapiResultsList);
								    			  jtapiResultsList.add(localebean.getResourceBundle().getString("ctigroup.fetchresults.status.modifiedctiport")+ ctiPortLineName);
								    			  session.setAttribute("jtapiresult", jtapiResultsList);
								    		  }
									     }
								      }
							}
						}
						// Rebuilds the stored pools with the new prefix when it changed, then
						// writes this node's ports.
						boolean ldapUpdateSucesful = writeToLDAP(req, nodeDevicesMap, true, localeBean, deviceNamePrefixFlag, ldapGroupData, jtapiCallControlGroupDataBean);
						if(!ldapUpdateSucesful) {
						   ctiGroupErrorOccurred = true;
						   jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(true);
						   ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.genericwrite");
						   jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(ctiGroupErrorOccurred);
						   jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(ctiGroupErrorMessage);
						   result.setErrorBean(jtapiCallControlGroupErrorBean);
						}
						if(nodeId == selectedNodeId) {
							result.setDataBean(jtapiCallControlGroupDataBean);
						}
					}
					else if (hasRedirectCSSChanged(jtapiCallControlGroupDataBean, ldapGroupData)) {
						
						// Redirect CSS only: the config is written again with this node's stored
						// ports and no port calls are made.
						HashMap nodeDevicesMap = new HashMap();

						ArrayList existingCTIPortList = new ArrayList();

						ports = null;
						ports = ldapGroupData.getChannelDeviceNames(Integer.valueOf(nodeId));
						log("JTAPICallControlGroupServlet.updateNodeSpecificCTIPortGroup() - found cti ports:" + ports);
						
						String ldapDeviceNamePrefix = ldapGroupData.getChannelDeviceNamePrefix();
						log("JTAPICallControlGroupServlet.updateNodeSpecificCTIPortGroup() - ldapDeviceNamePrefix: " + ldapDeviceNamePrefix);
						        
						if (ports != null) {
							StringTokenizer tokens = new StringTokenizer(ports, ",");
							while (tokens.hasMoreTokens()) {
								existingCTIPortList.add(tokens.nextToken()); 
							}
						}

						nodeDevicesMap.put(nodeId, (ArrayList)existingCTIPortList.clone());

						/* Keep the device pools as stored in LDAP. */
						Map dbmap = JTAPICallControlGroupUtil.toDataBeanDevicePool(ldapGroupData, jtapiCallControlGroupDataBean.isNodeSpecific(), selectedNodeId);
						// The stored pools of the selected node are kept in the write.
						boolean ldapUpdateSucesful = writeToLDAP(req, nodeDevicesMap, true, localeBean, dbmap);
						if(!ldapUpdateSucesful) {
						   ctiGroupErrorOccurred = true;
						   jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(true);
						   ctiGroupErrorMessage = localeBean.getResourceBundle().getString("ctigroup.error.genericwrite");
						   jtapiCallControlGroupErrorBean.setJTAPIErrorOccurred(ctiGroupErrorOccurred);
						   jtapiCallControlGroupErrorBean.setJTAPIErrorMessage(ctiGroupErrorMessage);
						   result.setErrorBean(jtapiCallControlGroupErrorBean);
						}
						if(nodeId == selectedNodeId) {
							result.setDataBean(jtapiCallControlGroupDataBean);
						}
					}
			}
			// The error bean is attached even when empty; the data bean is set only when the
			// selected node went through a branch, otherwise the result has none.
			result.setErrorBean(jtapiCallControlGroupErrorBean);
			return result;
		} catch (AXLException axle) {
			throw axle;
		}
	}

    /**
     * The data bean of one node of a node-specific group, built afresh from the request: the
     * selected node takes the request's values; another node keeps its own starting number and
     * CallManager values (device pools and their ports among them) from the stored group.
     */
    private JTAPICallControlGroupDataBean getNodeSpecificCallControlGroupDataBean(HttpServletRequest req,
            LocaleBean localeBean, JTAPICallControlGroupDataBean bean, JTAPICallControlGroupConfig ldapGroupData,
            int nodeId) {
        // Refills and returns the same bean object each call, so the caller's bean always reflects
        // the last node asked for.
        bean = createCallControlDataBean(req, localeBean, bean);
        bean.setJTAPICallControlGroupCCMDataBean(JTAPICallControlGroupUtil.createCCMDataBean(req));
        bean.setNodeId(nodeId);
        // The selected node, a missing stored group and a node without stored data all keep the
        // request's values.
        if (nodeId != bean.getSelectedNodeId() && ldapGroupData != null
                && ldapGroupData.getNodeSpecificData(nodeId) != null) {
            bean.setStartingDirectoryNumber(ldapGroupData.getStartingDN(nodeId));
            bean.setJTAPICallControlGroupCCMDataBean(setCTIPortCCMDataBean(ldapGroupData, true, nodeId));
        }
        return bean;
    }

    /**
     * The cluster database status as the message the Ajax reply shows: "" when the databases are
     * fine (see JTAPITriggerServlet.getClusterDBStatus, which keeps it in an error bean).
     */
    private String getClusterDBStatus(LocaleBean localeBean) {
        // Status 1 and 2 each add a different second message after the common invalid-status text;
        // any other code returns "", which callers treat as no problem.
        int statusCode = AppAdminUtil.getClusterDBStatus();
        log("JTAPICallControlGroupServlet.getClusterDBStatus() - status code:" + statusCode);
        if (1 == statusCode) {
            return getMessage("error.invalid.DBstatus", null, localeBean) + getMessage("error.pubDB.down", null, localeBean);
        } else if (2 == statusCode) {
            return getMessage("error.invalid.DBstatus", null, localeBean)
                    + getMessage("error.subDB.invalid.status", null, localeBean);
        }
        return "";
    }

    /** The bundle's text of the key, with the arguments formatted in when there are any (as JTAPITriggerServlet's). */
    private String getMessage(String messageKey, Object[] specialArgs, LocaleBean localeBean) {
        // With arguments the bundle's format fills them into the text; without them the plain text
        // is returned.
        ResourceBundle rb = localeBean.getResourceBundle();
        return specialArgs != null ? rb.format(messageKey, specialArgs) : rb.getString(messageKey);
    }
}
