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

/**
 * Admin servlet for CTI port call control groups of group type "Cisco CTI Port". One execute call
 * serves page requests (list, reload, sort, add, configure, copy) and Ajax requests (update,
 * update_new, delete, fetch_results). For Ajax requests, the reply text is written straight to the
 * response.
 */
public class JTAPICallControlGroupServlet extends AppAdminBaseServlet
implements JTAPICallConstants
{

	// Keep track of the failed servers
	private ArrayList failedServers = null;
	boolean dirFlag = false;
	LocaleBean localebean = null;




	public String getResourceBundleClassName()
	{
		//This is the class name of the resource bundle

		return "com.cisco.appadmin.text.resources.CTIGROUPRB";
	}

	/**
	 * Declared final so subclasses cannot replace the initialisation.
	 */
	public final void init(ServletConfig config) throws ServletException, UnavailableException

	{
		super.init(config);
		log("JTAPICallControlGroupServlet.init() - ");
	}

	/**
	 * Dispatches on the request type. Before that, a pending AXL server or authentication error
	 * reported by the previous form is retried.
	 */
	public ExecuteResult execute(HttpServletRequest req, HttpServletResponse res, LocaleBean localeBean)
	throws Exception
	{
		ClusterMutexBean clusterMutexBean = null;
		ErrorBean errBean = null;
		String archiveReqVal = AppAdminUtil.getArchiveRequestValue();

		// This field is shared by every request on the servlet instance and holds the locale of
		// whichever request set it last; the sort branch reads it.
		localebean = localeBean;

		String requestType = getRequestType(req);

		log("JTAPICallControlGroupServlet.execute() -- requestType: "+requestType);

		ExecuteResult result = new ExecuteResult();



		// An absent wizard parameter becomes the empty string.
		String wizard = (req.getParameter("wizard") != null) ? req.getParameter("wizard") : "";
		String ccm_validated="";

		JTAPICallControlGroupDataBean jtapiCallControlGroupDataBean = new JTAPICallControlGroupDataBean();
		License lic = Cluster.getCluster().getLicense();
		ArrayList<GroupConfig> groupData=null;
		boolean doWrite = false;
		String ccmUser = null;
		String ccmDecryptedPassword = null;
		// Read once here; it later decides whether add, update, delete and copy are allowed.
		String cmValue = getJtapiProviderConfig();
		String axlservererror=req.getParameter("axlservererror");
		String authenticationerror=req.getParameter("authenticationerror");
		String addnew=req.getParameter("addnew");
		try{
			// A failure here is only logged. The bean then keeps its default node settings, and
			// result has no data bean yet.
			jtapiCallControlGroupDataBean=getNodeSpecificInfo(req,jtapiCallControlGroupDataBean);
			result.setDataBean(jtapiCallControlGroupDataBean);
         }
		catch(Exception ex)
		{
			log("CallManagerConfigServlet.execute() : Exception getting the Node Specific Information. ", ex);
		}

						// Retry after an AXL server error. The selection is written and the
						// service status checked in two cases: addnew is "true" and the chosen
						// Unified CM is unchanged, or addnew is any other non-null value. A null
						// addnew skips the whole step.
						if((axlservererror!=null && "true".equals(axlservererror)))
						{
						boolean isNodeSpecific = jtapiCallControlGroupDataBean.isNodeSpecific();

						int localNodeId = AppAdminUtil.getLocalNodeId();
						ArrayList axlInfo = CCMUtil.getAXLInfoFromDB(isNodeSpecific, localNodeId);
						// Entries 2 and 3 of axlInfo go to hasCallManagerChanged together with the
						// selectedcm parameter.
						if( (addnew !=null  && "true".equals(addnew) && !CCMUtil.hasCallManagerChanged(CCMUtil.getTotalList(isNodeSpecific, localNodeId),req.getParameter("selectedcm"),axlInfo.get(2).toString(), axlInfo.get(3).toString())) ||
								(addnew !=null  && !"true".equals(addnew)))
						{
							// The selection is written only while service activation has not been
							// confirmed; once it is confirmed, only the status check runs.
							if(!req.getParameter("axlServiceActivationConfirmed").toString().equals("true"))
							{
								CCMUtil.writeAXLConfigInfo(req.getParameter("selectedcm"),req.getParameter("availablecm"), isNodeSpecific, localNodeId);
								Thread.sleep(1000);
							}

							Object status = CCMUtil.checkServiceStatus(req.getParameter("axlServiceActivationConfirmed"),
									req.getParameter("enableServers"),req.getParameter("selectedcm"),
									req, isNodeSpecific, localNodeId);
							log("JTAPICallControlGroupServlet.execute - status " + status + " selected cms " +  req.getParameter("selectedcm"));
							// A non-null status that is not a String is the set of servers still
							// to enable. The form is shown again with axlerror set, and execute
							// ends here. A null or String status clears the AXL error attributes
							// and processing goes on.
							if(status !=null && !(status instanceof String))
							{
								req.setAttribute("serversToEnable",status);
								req.setAttribute("axlerror","true");
								JTAPICallControlGroupCCMDataBean jtapiCallControlGroupCCMDataBean = new JTAPICallControlGroupCCMDataBean();
								// numberOfCTIPorts is optional here; a non-numeric value throws
								// NumberFormatException out of execute.
								if(req.getParameter("numberOfCTIPorts")!=null)
								jtapiCallControlGroupCCMDataBean.setNumctiPorts(Integer.parseInt(req.getParameter("numberOfCTIPorts").toString()));
								jtapiCallControlGroupDataBean = createCallControlDataBean(req,localeBean,jtapiCallControlGroupDataBean);
								jtapiCallControlGroupDataBean.setJTAPICallControlGroupCCMDataBean(jtapiCallControlGroupCCMDataBean);
						        jtapiCallControlGroupDataBean.setNumIVRPorts(lic.get("IVR_PORTS"));
								result.setDataBean(jtapiCallControlGroupDataBean);
								String nextPage ="";
								// With neither isFromConfigure nor isFromList equal to "true",
								// nextPage stays empty.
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
				// Retry after an authentication error. The new AXL credentials are stored and the
				// error attributes cleared, and two seconds later the request goes on to its
				// normal handling.
				if((authenticationerror!=null && "true".equals(authenticationerror)))
				{
					CCMUtil.writeAXLAuthenticationInfo(req.getParameter("axluser"), req.getParameter("axlpsswd"));
					req.setAttribute("axlerror",null);
					req.setAttribute("axlerrorcode",null);

					Thread.sleep(2000);
				}


		log("JTAPICallControlGroupServlet.execute -- requestType:" + requestType + " GROUP_TYPE " + "Cisco CTI Port");

		// A null requestType, "list" and "cancel" all fall to the list branch at the end; every
		// other type is handled here.
		if(requestType != null && (requestType == null || (!requestType.equals("list")) && !(requestType.equals("cancel"))  ))
		{
			// A reload without a groupid sets neither a data bean nor a next page.
			if (requestType.equals("reload"))
			{
				String idString = getParameter(req, "groupid");
				log("JTAPICallControlGroupServlet.execute -- in the reload loop: groupId: " + idString);

				if (idString != null)
				{
					int groupId = Integer.parseInt(idString);

					try
					{
						// A failed reload is only logged; the list is read and shown anyway.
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

					// Outbound port counts are added only when the OUTBOUND_IVR license checks
					// out.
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
					JTAPICallControlGroupUtil.reloadAllGroups(CHANNEL_CLASS, "Cisco CTI Port");
				}
				catch (Exception ex1)
				{
					log("JTAPICallControlGroupServlet.execute - ", ex1);
				}
				groupData = JTAPICallControlGroupUtil.readGroupList(CHANNEL_CLASS, "Cisco CTI Port");
				jtapiCallControlGroupDataBean.setGroupList(groupData);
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
				ArrayList groupListData = JTAPICallControlGroupUtil.readGroupList(CHANNEL_CLASS, "Cisco CTI Port");
				// Sorting uses the localebean field set at the start of execute.
				groupListData = sort(req, groupListData, localebean);
				try{
					jtapiCallControlGroupDataBean = setAXLDataInBean(jtapiCallControlGroupDataBean);
				}catch(AXLException axlex){
					log("JTAPICallControlGroupServlet.execute - ",axlex);
					jtapiCallControlGroupDataBean.setCMFromDatabase(getJtapiProviderConfig());

					result.setDataBean(jtapiCallControlGroupDataBean);
					String axlerrorcode = null;
					// Only these four subclasses get a code. Any other AXLException leaves
					// axlerrorcode null, so the page sees axlerror "true" with no code. The same
					// mapping repeats in every AXL catch below.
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

				// Add, configure, update, delete and copy are only reachable when a JTAPI provider
				// value is configured. Without one, the list page is shown with NO_CM and doWrite
				// stays false.
				if(cmValue!=null && cmValue.length()>0)
				{
					ccm_validated = "TRUE";
					doWrite = true;
				}
				else
				{
					log("JTAPICallControlGroupServlet.execute() - No CM Value and no permission to add/delete.");
					ccm_validated = "NO_CM";
					groupData = JTAPICallControlGroupUtil.readGroupList(CHANNEL_CLASS, "Cisco CTI Port");
					jtapiCallControlGroupDataBean.setGroupList(groupData);
					jtapiCallControlGroupDataBean.setNumIVRPorts(lic.get("IVR_PORTS"));
					jtapiCallControlGroupDataBean.setCMFromDatabase(getJtapiProviderConfig());
					result.setDataBean(jtapiCallControlGroupDataBean);
					log("JTAPICallControlGroupServlet.execute - After setting DataBean " + jtapiCallControlGroupDataBean);
					result.setNextPage("jtapi_call_control_group_list.jsp");
				}
				if(doWrite)
				{
					// Every return inside this try passes through the finally below, which
					// releases clusterMutexBean. Paths that never call attemptClusterMutex reach
					// it with clusterMutexBean still null.
					try
					{
						String flag="";
						log("JTAPICallControlGroupServlet.execute() - Has permission to add/delete.");
						log("JTAPICallControlGroupServlet.execute() - requestType:"+requestType );

						if(requestType.equals("new_ctigroup"))
						{
							log("requestType.equals(NEW_CTI_GRP_REQ)");
							// A non-empty archive request value blocks the change and becomes the
							// error message shown on error.jsp.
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


							req.setAttribute("MutexUsage","Cluster Mutex acquired by Unified CM Telephony CTI PG - Add.");
							clusterMutexBean=attemptClusterMutex(req);
							// The archive state is read again after the mutex is acquired, because
							// an archive operation can begin while this request waits. The earlier
							// check avoids taking the mutex at all when one is already running.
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

							// A negative selected node id means none was chosen, so the local node
							// is used.
							if(jtapiCallControlGroupDataBean.getSelectedNodeId()<0)
								jtapiCallControlGroupDataBean.setSelectedNodeId(AppAdminUtil.getLocalNodeId());

							License license =null;
							if(lic!=null&&(lic.checkout("OUTBOUND_IVR")))
							{
								jtapiCallControlGroupDataBean.setNumOutboundIVRPorts(lic.get("OUTBOUND_IVR_PORT"));
								jtapiCallControlGroupDataBean.setOutboundCCG(JTAPICallControlGroupUtil.checkIsOutboundCCG());
							}

							jtapiCallControlGroupDataBean.setNumIVRPorts(lic.get("IVR_PORTS"));
							req.setAttribute("flag",flag );
							try{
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
							log("Inside requestType.equals(CONFIG_GRP_REQ)");

							boolean isNodeIdChanged = false;
							int selectedNodeId = 0;
							int dataNodeId = 0;
							//extracting the group id.
							int groupid = Integer.valueOf(getParameter(req, "groupid"));
                            log("groupid: "+groupid );

							JTAPICallControlGroupConfig grData = (JTAPICallControlGroupConfig)JTAPICallControlGroupUtil.readGroup(CHANNEL_CLASS,groupid);

							if(jtapiCallControlGroupDataBean.isNodeSpecific()){
								selectedNodeId = jtapiCallControlGroupDataBean.getSelectedNodeId();
								log("JTAPICallControlGroupServlet.execute():" +
										"CONFIG_GRP_REQ selectedNodeId - " + selectedNodeId);
								// use another node's data, if the selected node's data is not available
								if(grData.getStartingDN(selectedNodeId) == null){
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
											jtapiCallControlGroupDataBean.setNodeId(dataNodeId);
											log("JTAPICallControlGroupServlet.execute(): Using Secondary nodeId  "
													+ dataNodeId);
											break;
										}
									}
								}else{
									jtapiCallControlGroupDataBean.setNodeId(selectedNodeId);
								}
							}

							jtapiCallControlGroupDataBean = JTAPICallControlGroupUtil.createCallControlGroupDataBean(grData,
									jtapiCallControlGroupDataBean);
							try{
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
								req.setAttribute("groupID",groupid);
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

							jtapiCallControlGroupDataBean.setNumIVRPorts(lic.get("IVR_PORTS"));
							if(jtapiCallControlGroupDataBean.isOutbound())
							{
								jtapiCallControlGroupDataBean.setNumOutboundIVRPorts(lic.get("OUTBOUND_IVR_PORT"));
							}

							String noPortsNodesList = getNoPortsNodesList(jtapiCallControlGroupDataBean, grData);
							jtapiCallControlGroupDataBean.setNoPortsNodesList(noPortsNodesList);

							// Check if CTI Ports are equal or not on each Nodes
							boolean isEqualNodeSpecificPorts = isEqualNodeSpecificPorts(jtapiCallControlGroupDataBean,
									grData);
							jtapiCallControlGroupDataBean.setEqualNodeSpecificPorts(isEqualNodeSpecificPorts);

							if(jtapiCallControlGroupDataBean.getSelectedNodeId()<0)
								jtapiCallControlGroupDataBean.setSelectedNodeId(AppAdminUtil.getLocalNodeId());

							// If NodeId was changed, then reset the primary nodeId
							// and port list, and show the Edit form to add/delete ports.
							// Also, in this case show the ports from secondary Node.
							if(isNodeIdChanged){
								log("JTAPICallControlGroupServlet.execute(): Reset primary nodeId and port list  "
										+ isNodeIdChanged);
								jtapiCallControlGroupDataBean.setNodeId(selectedNodeId);
								jtapiCallControlGroupDataBean.setCtiPortList(null);
							}

							result.setDataBean(jtapiCallControlGroupDataBean);

							//check that we have to display the checkbox or not for reused CMT Dialog
							String grpId = String.valueOf(groupid);
							log("CONFIG_GRP_REQ:: grpId  "+ grpId);
							try{
								Config[] cmtDialogConfig = null;
								cmtDialogConfig = CMTDialogGroupConfig.getAllCMTDialogGroups();
								log("CONFIG_GRP_REQ:: cmtDialogConfig.length " + cmtDialogConfig.length);
								// Each non-matching group sets flag to "false", and a match stops
								// the loop, so flag ends "true" only if some group matches. With
								// no CMT groups, flag keeps the empty value set at the start of
								// the try.
								for(int count = 0;count < cmtDialogConfig.length;count++)
								{
									String desc = ((CMTDialogGroupConfig)cmtDialogConfig[count]).getDescription();
									log("CONFIG_GRP_REQ::  desc " + desc);
									// A group matches when its description starts with "CMT Auto#"
									// and ends with the group id, e.g. "CMT Auto#5" for group 5.
									if(desc.startsWith("CMT Auto#") && desc.endsWith(grpId))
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
							String chkStatus=req.getParameter("mts");
							log("Value of chkStatus not reqd:"+chkStatus);
							log("Inside configure request: Value of flag=" + flag);
							req.setAttribute("flag", flag);

							result.setNextPage("jtapi_call_control_group_configure.jsp");
							return result;

						}
						else if(requestType.equals("update") && (req.getParameter("action")==null))
						{
							log("Inside requestType.equals(UPDATE_REQ)&& (req.getParameter(ACTION_REQ)!=null && req.getParameter(ACTION_REQ).equals(UPDATE_ADD_REQ))){");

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

							// A non-empty cluster database status is sent as the Ajax response
							// before any work starts; jtapiresult is not reset on this path.
							String clusterDbStatus = getClusterDBStatus(localeBean);
							if (clusterDbStatus != null && clusterDbStatus.length()>0) {
								res.getWriter().write(clusterDbStatus);
								result.setAjaxFlag(true);
								return result;
							}

							HttpSession session = req.getSession();
							try{
								log("JTAPICallControlGroupServlet.execute - update loop");

								if(session != null)
								{
									synchronized(session)
									{
										// The jtapiresult session attribute drives the progress
										// polling served by fetch_results. It holds an ArrayList
										// while work is under way and the string DONE once it
										// ends, whether it succeeded or failed. Every exit of this
										// branch sets DONE so polling can stop.
										session.setAttribute("jtapiresult", new ArrayList());

									}
								}

								int gid=Integer.valueOf(getParameter(req,"groupid"));
								req.setAttribute("groupid",gid);
								//previous port list
								ArrayList oldPorts = JTAPICallControlGroupUtil.getCTIPortNumbers(CHANNEL_CLASS, gid,
										jtapiCallControlGroupDataBean.isNodeSpecific(),
										jtapiCallControlGroupDataBean.getSelectedNodeId());
								String temp = req.getParameter("mts");
								log("mts from request: " + temp);
								result = updateCTIPortGroup(req,localeBean,jtapiCallControlGroupDataBean);
								if(session != null) {
									synchronized(session) {
										session.setAttribute("jtapiresult", "DONE");
									}
								}
								// On failure, the AXL data is reloaded into the returned bean and
								// the JTAPI error message becomes the Ajax response; the CMT steps
								// below are skipped.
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
									res.getWriter().write(errormessage);
									result.setAjaxFlag(true);
									return result;

								}//ends for if result has errors



								try{
									log("JTAPICallControlGroupServlet.execute - lastgroupId:"+gid);
									// The first argument is 2 on this update path, 1 after a
									// create and 3 after a delete. A failed notification is only
									// logged, and the update still reports success.
									NotifyRemoteRsrcMgr.notifyCTIGroupChange(2, gid,
											JTAPICallControlGroupUtil.getCTIPortNumbers(CHANNEL_CLASS, gid,
													jtapiCallControlGroupDataBean.isNodeSpecific(),
													jtapiCallControlGroupDataBean.getSelectedNodeId()), oldPorts, null);
								}
								catch(Exception e){
									log("JTAPICallControlGroupServlet.execute - Error retrieving the id",e);
								}

								// b ends as 1 when an existing linked CMT group was resized and as
								// 0 when a new one must be written.
								int b=0;
								String noofports = req.getParameter("numberOfCTIPorts");
								// The CMT group gets one channel per CTI port, so numberOfCTIPorts
								// must be present and numeric here. Otherwise the outer catch
								// answers with the database status message.
								int noofsessions = Integer.parseInt(noofports);
								String chkStatus=req.getParameter("mts");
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
								// When mts is "true", a linked CMT dialog group is kept sized to
								// the port count and created if none exists. Any other value
								// deletes every linked group together with its contact application
								// triggers.
								if(("true").equals(chkStatus))
								{ log("Inside chkStatus=true loop");
								for(int count = 1;cmtDialogConfig != null && count < cmtDialogConfig.length;count++){

									int id = ((CMTDialogGroupConfig)cmtDialogConfig[count]).getId();
									String desc = ((CMTDialogGroupConfig)cmtDialogConfig[count]).getDescription();
									log("desc value"+count+" is: "+desc);
									log("jtapiGroupId value"+count+" is: "+gid);
									if(desc.startsWith("CMT Auto#"+gid))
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
								if(b==0)
								{
									int groupId = JTAPICallControlGroupUtil.getNextAvailGroupId(
											CMTDialogChannel.ChannelClass.getName());
									// Linked CMT groups are found by this description; for
									// example, group 7 owns "CMT Auto#7".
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
									if(cmtDialogConfig != null)
									{
										for(int count = 1;count < cmtDialogConfig.length;count++)
										{
											int id = ((CMTDialogGroupConfig)cmtDialogConfig[count]).getId();
											String desc = ((CMTDialogGroupConfig)cmtDialogConfig[count]).getDescription();

											if(desc.startsWith("CMT Auto#"+gid))
											{
												JTAPICallControlGroupUtil.deleteGroup(CMTDialogChannel.ChannelClass.getName(),id);
												log("Deleted CMT with id: "+id+"of JTAPI ID:"+gid);
												//Deleting the selected CMT trigger from Contact Application Group as well
												GenericGroupController.deleteFromContactApplicationTriggerConfig(id);
											}
										}
									}
								}
								// The success text is the whole Ajax response; the ajax flag
								// stands in place of a next page.
								String success = localeBean.getResourceBundle().getString("cti.update.success");
								log("JTAPICallControlGroupServlet.execute - " + success + " returning response to JSP, End of 1st Dojo call.");
								res.getWriter().write(success);
								result.setAjaxFlag(true);

								return result;

							}
							catch(AXLException axlex)
							{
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
							String queryString = req.getQueryString();
							req.setAttribute("query_string", queryString);
							req.setAttribute("wizard",wizard);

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
							// Set as the groupid request attribute before createCTIPortGroup runs,
							// and reused below for the notification and the CMT description.
							int groupId = getNextAvailableGroupId();
							req.setAttribute("groupid",groupId);
							log("JTAPICallControlGroupServlet.execute() - before createCTIPortGroup()");
							try{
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
							// A CMT dialog group is created only when the port group was created
							// without error and mts is "true".
							if(!result.getErrorBean().hasErrorOccurred())
							{
								String chkStatus=req.getParameter("mts");
								log("Value of chkStatus read from the form:"+chkStatus);
								if(("true").equals(chkStatus))
								{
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
							// DONE is set before the error check, so polling stops whether
							// creation failed or succeeded.
							if(session != null) {
								synchronized(session) {
									session.setAttribute("jtapiresult", "DONE");
								}
							}

							//error occurring
							if(result.getErrorBean().hasErrorOccurred())
							{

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
								res.getWriter().write(errormessage);
								result.setAjaxFlag(true);
								return result;

							}//ends if error has occured

							else
							{
								log("JTAPICallControlGroupServlet.execute() - inside if loop ");

								try{
									log("JTAPICallControlGroupServlet.execute - lastgroupId:"+groupId);
									NotifyRemoteRsrcMgr.notifyCTIGroupChange(1, groupId, JTAPICallControlGroupUtil.getCTIPortNumbers(CHANNEL_CLASS, groupId,
											jtapiCallControlGroupDataBean.isNodeSpecific(),
											jtapiCallControlGroupDataBean.getSelectedNodeId()), null, null);
								}
								catch(Exception e){
									log("JTAPICallControlGroupServlet.execute - Error retrieving the id",e);
								}
								if("true".equals(wizard))
								{
									req.setAttribute("wizard",wizard );
								}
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


							log("JTAPICallControlGroupServlet.execute() - Sending response for an Ajax call to fetch intermediate results ");

							HttpSession session = req.getSession();
							// Polling rules for jtapiresult. Null answers "In progress....". An
							// ArrayList answers "In progress...." followed by its last entry only.
							// The string DONE is answered once and then removed, so the next poll
							// sees null. Any other string gets an empty body.
							Object jtapiresult = session.getAttribute("jtapiresult");
							String jtapiResultsList = "";
							if(jtapiresult != null) {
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

									Iterator it = ((ArrayList)jtapiresult).iterator();
									// sbResults gathers every entry but only goes to the log; the
									// client sees just the last one.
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
								res.getWriter().write("In progress....");
							}
							result.setAjaxFlag(true);
							return result;
						}

						else if (requestType.equals("delete") && (req.getParameter("action")==null))
						{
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

							// -1 marks that no id is known yet. The id comes from the groupid
							// parameter and is saved in the session. When the parameter is empty,
							// the id saved by an earlier delete request is used.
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
								// The group data, its port numbers and its associated triggers are
								// read first, because the steps below remove the group.
								JTAPICallControlGroupConfig grpData = (JTAPICallControlGroupConfig)JTAPICallControlGroupUtil.readGroup(CHANNEL_CLASS, groupId);

								ArrayList ctiPorts = JTAPICallControlGroupUtil.getCTIPortNumbers(CHANNEL_CLASS, groupId,
										jtapiCallControlGroupDataBean.isNodeSpecific(),
										jtapiCallControlGroupDataBean.getSelectedNodeId());

								//retrieving asc triggers based on jtapi id.
								ArrayList assocRPList = JTAPITriggerUtil.getJTAPIRPList(groupId);
								// The group is removed from CCM before its configuration is
								// deleted. A failure to delete the configuration is only logged,
								// and the delete goes on.
								removeGroupFromCCM(req, grpData, false, -1);
								try
								{
									JTAPICallControlGroupUtil.deleteGroup(CHANNEL_CLASS, groupId);
								}
								catch (Exception ex3)
								{
									log("JTAPICallControlGroupServlet.execute - ", ex3);
								}

								log("JTAPICallControlGroupServlet.execute() - deleted CTI PG from LDAP, deleting from CCM.");

								if(session != null) {
									synchronized(session) {
										ArrayList tmpResultsList = (ArrayList)session.getAttribute("jtapiresult");
										tmpResultsList = null;
										session.setAttribute("jtapiresult", "DONE");
									}
								}
								try{
									log("JTAPICallControlGroupServlet.execute - lastgroupId:"+groupId);
									NotifyRemoteRsrcMgr.notifyCTIGroupChange(3,
											groupId, null, ctiPorts, assocRPList);
								}
								catch(Exception e){
									log("JTAPICallControlGroupServlet.execute - Error retrieving the id",e);
								}

								//Deleting the CMT's
								String jtapiGroupId = req.getParameter("groupid");
								try
								{
									Config[] cmtDialogConfig = null;
									cmtDialogConfig = CMTDialogGroupConfig.getAllCMTDialogGroups();
									for(int count = 1;count < cmtDialogConfig.length;count++){
										int id = ((CMTDialogGroupConfig)cmtDialogConfig[count]).getId();
										String desc = ((CMTDialogGroupConfig)cmtDialogConfig[count]).getDescription();
										if(desc.startsWith("CMT Auto#"+jtapiGroupId))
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
								String deleteTriggers = getParameter(req, "delete_asc_triggers");

								// YES deletes the associated triggers, and any failure becomes the
								// response text. NO keeps the triggers but detaches each from its
								// campaign; a trigger that fails is logged and skipped. Any other
								// value leaves the triggers untouched.
								if ( deleteTriggers != null &&  "YES".equals(deleteTriggers) ) {
									try{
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
													JTAPITriggerConfig trigData = (JTAPITriggerConfig)trigUtil.readTrigger("Cisco JTAPI Trigger", tname);
													log("JTAPICallControlGroupServlet.execute - Trigger is :" +tname);
													replaceAssociatedCampaigns(trigData);
													// -1 is stored as the campaign id only after
													// replaceAssociatedCampaigns has run for this
													// trigger.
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
								// When the trigger error text is set, it is sent in place of the
								// success text.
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
								log ("JTAPICallControlGroupServlet : Exception while Deleting CCG");
								res.getWriter().write(getMessage("error.cucmdb.status", null, localeBean));
								result.setAjaxFlag(true);
								return result;
							}
						}
						else if (requestType.equals("copy"))
						{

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

							// copy needs a numeric groupid. A negative one returns result with
							// neither a data bean nor a next page.
							groupId = Integer.valueOf(getParameter(req, "groupid"));
							if (groupId >= 0)
							{
								JTAPICallControlGroupConfig grData = (JTAPICallControlGroupConfig)JTAPICallControlGroupUtil.readGroup(CHANNEL_CLASS, groupId);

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
									req.setAttribute("groupID",groupId);
									result.setNextPage("jtapi_call_control_group_configure.jsp");
									return result;
								}



								jtapiCallControlGroupDataBean.setNumIVRPorts(lic.get("IVR_PORTS"));
								// The copy gets the next free group id, so the form holds a new id
								// instead of the source group's.
								jtapiCallControlGroupDataBean.setGroupID(
										JTAPICallControlGroupUtil.getNextAvailGroupId(CHANNEL_CLASS));

								if(lic!=null&&(lic.checkout("OUTBOUND_IVR")))
								{
									jtapiCallControlGroupDataBean.setNumOutboundIVRPorts(lic.get("OUTBOUND_IVR_PORT"));
									jtapiCallControlGroupDataBean.setOutboundCCG(JTAPICallControlGroupUtil.checkIsOutboundCCG());
								}

								//check that we have to display the checkbox or not for reused CMT Dialog

								String grpId = String.valueOf(groupId);
								// The CMT flag is worked out from the source group's id, with the
								// same matching as configure.
								try{
									Config[] cmtDialogConfig = null;
									cmtDialogConfig = CMTDialogGroupConfig.getAllCMTDialogGroups();
									for(int count = 0;count < cmtDialogConfig.length;count++)
									{
										String desc = ((CMTDialogGroupConfig)cmtDialogConfig[count]).getDescription();
										if(desc.startsWith("CMT Auto#") && desc.endsWith(grpId))
										{
											//CMT group found for this group; pass this value to the configure page
											flag="true";
											log("Value of flag: "+flag);
											break;
										}
										// Each non-matching group before a match sets flag to
										// "false".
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

							return result;
						}//ends for copy
						else
						{
							// Any other request type falls back to the list page.
							log("JTAPICallControlGroupServlet.execute() - No permission to add/delete.");
							groupData = JTAPICallControlGroupUtil.readGroupList(CHANNEL_CLASS, "Cisco CTI Port");
							result.setNextPage("jtapi_call_control_group_list.jsp");
						}

					}
					catch(Exception ex)
					{
						// The session is marked DONE before the rethrow so that progress polling
						// stops.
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
						releaseClusterMutex(clusterMutexBean);
					}

				}
			}
		}
			else//list or cancel request
			{
				groupData = JTAPICallControlGroupUtil.readGroupList(CHANNEL_CLASS, "Cisco CTI Port");				

				try
				{
					// AXL failures keep the list page with the error attributes set; any other
					// failure goes to error.jsp with the database status message.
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
			return result;
		}//ends for main execute method
	}
