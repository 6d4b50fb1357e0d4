package com.cisco.appadmin.ccmconfig.ui;

import com.cisco.appadmin.bean.ClusterMutexBean;
import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.ccmconfig.bean.CCMDataBean;
import com.cisco.appadmin.ccmconfig.util.CCMConstants;
import com.cisco.appadmin.ccmconfig.util.CCMUtil;
import com.cisco.appadmin.jtapi.util.JTAPICallConstants;
import com.cisco.appadmin.jtapi.util.JTAPITriggerUtil;
import com.cisco.appadmin.jtapi.util.JTAPIUtil;
import com.cisco.appadmin.ldapconfig.util.CRSServer;
import com.cisco.appadmin.serversetup.bean.ServerSetupErrorBean;
import com.cisco.appadmin.systemparams.util.CUCMConnectException;
import com.cisco.appadmin.systemparams.util.SystemParameterJTAPIService;
import com.cisco.appadmin.systemparams.util.SystemParameterRmCmService;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.channel.GroupConfig;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.License;
import com.cisco.cluster.Node;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.axl.AXLCallManagerCommunicationException;
import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.AXLPublisherDownException;
import com.cisco.config.axl.CCMAXLExecutionContext;
import com.cisco.config.axl.CCMApplicationUserSOAPAdmin;
import com.cisco.config.axl.CCMCTIRoutePointSOAPAdmin;
import com.cisco.config.axl.CCMExecuteSQLQuerySOAPAdmin;
import com.cisco.config.axl.DuplicateValueAXLException;
import com.cisco.config.axl.InvalidUserAXLException;
import com.cisco.config.axl.ServiceDisabledAXLException;
import com.cisco.config.axl.TimeoutAXLException;
import com.cisco.config.axl.UnknownHostAXLException;
import com.cisco.crs.cluster.config.CCMAuthenticationConfig;
import com.cisco.crs.cluster.config.ClusterSpecificConfig;
import com.cisco.crs.jtapi.JTAPICallControlGroupConfig;
import com.cisco.crs.jtapi.JTAPIProviderConfig;
import com.cisco.crs.jtapi.JTAPITriggerConfig;
import com.cisco.crs.rmcm.IAQJtapiProviderConfig;
import com.cisco.crs.util.UccxConfigHelper;
import com.cisco.jtapiclient.JtapiClientInstallException;
import com.cisco.vos.platform.api.manager.ClusterManager;
import com.google.common.base.Optional;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.net.ssl.SSLException;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.w3c.dom.Element;

/**
 * execute returns an ExecuteResult whose data bean, error bean and next-page name describe what to
 * render. Branches that redirect return without setting a next page.
 */
public class CallManagerConfigServlet extends AppAdminBaseServlet implements CCMConstants{

	private static final long serialVersionUID = -2756507404631989340L;

	private ArrayList resultsList= new ArrayList();

	Cluster cluster= Cluster.getCluster();

	boolean hasCallManagerClusterChanged=false;

	public String ccm_validated="";

	/**
	 * hasCallManagerChanged sets this to true when the new cluster's member list comes back empty,
	 * meaning a change could not be judged. execute reads it inside the same condition, right
	 * after that call, so the retry of a failed AXL write is skipped in that case.
	 */
	private boolean unDeterminable=false;

	/**
	 * Carries the last error message between methods. validatecm overwrites its message on each
	 * failed host, and the failing branch of setupconfigure_update copies that message into a
	 * ServerSetupErrorBean or hands the bean itself back to the page. The archive checks replace
	 * it with a fresh ErrorBean.
	 */
	ErrorBean   errBean = new ErrorBean();
	/**
	 * Holds the outcome of validatecm for the setupconfigure_update branch.
	 */
	boolean retValue =false;

	/**
	 * Both handles are fetched in init. userAdmin performs every getUser, addUser, updateUser and
	 * removeUser call in this class, so those calls depend on init having run first.
	 */
	private CCMApplicationUserSOAPAdmin userAdmin = null;
	private CCMCTIRoutePointSOAPAdmin   rpAdmin = null;

	public static final String DEFAULT_CCM_FIRSTNAME = "crs";

	public static final String DEFAULT_CCM_LASTNAME = "user";

	public static final String DEFAULT_CCM_EMAIL = "help@support.example";

	public static final String DEFAULT_CCM_PIN = "12345";

	public static final String CLUSTERSETUP = "cluster";

	public static final String SETUP ="setup";

	/**
	 * Used only as a credential probe. checkAXLAuthentication ignores the returned rows and reads
	 * the outcome from the exception type, and validatecm only checks whether the result is null.
	 */
	public static final String SQL ="Select name from ProcessNode";

	/**
	 * Semicolon-separated list of setup messages. The setupconfigure and setupconfigure_update
	 * branches start a fresh buffer holding a single semicolon, and validatecm appends one
	 * resource string per failed host, so the buffer must be non-null before validatecm runs.
	 */
	StringBuffer cmSetupStatus = null;

	/**
	 * Redirect target once the setup flow has saved working CCM credentials.
	 */
	private static final String LICENSE_TYPE_URL = "/appadmin/smartlicense/type.do";

	/**
	 * super.init runs first so the base servlet is ready before the AXL handles are fetched. Both
	 * handles are then kept for the servlet's lifetime.
	 */
	public void init(ServletConfig config) throws ServletException, UnavailableException {
		super.init(config);
		userAdmin = CCMApplicationUserSOAPAdmin.getHandle();
		rpAdmin = CCMCTIRoutePointSOAPAdmin.getHandle();
	}

	/**
	 * This method gets executed when there is a new request is in.
	 * The request_type tells us what request is in and accordingly
	 * the action is performed.
	 */
	public ExecuteResult execute(HttpServletRequest req,
			HttpServletResponse res, LocaleBean lb) throws Exception {

		// Stays null unless a branch acquires the mutex. The finally block passes it to
		// releaseClusterMutex on every exit, including after the explicit releases that come
		// before some early returns.
		ClusterMutexBean clusterMutexBean=null;
		// A non-empty value names an archive operation in progress. The update and changeCluster
		// branches then stop on error.jsp showing that value, and read it again after taking the
		// mutex in case an archive started while they waited.
		String archiveReqVal = AppAdminUtil.getArchiveRequestValue();
		String ccmVersion = "";
		ExecuteResult result=new ExecuteResult();
		try{
			CCMDataBean bean = new CCMDataBean();

			HttpSession session = req.getSession();

			//set the ICD flag
			License license = Cluster.getCluster().getLicense();
			// The ICD license result later decides whether writeRmcmConfig runs in the update
			// branch.
			boolean isICD=license.checkout("ICD");
			log("CallManagerConfigServlet.execute() - isICD "  + isICD );
			bean.setICD(isICD);

			/** Retrieve the request type from the request object */
			String requestType = getRequestType(req);
			log("CallManagerConfigServlet.execute - requestType "  + requestType);

			// getCcmVersion never throws. A failed lookup yields an empty version and may set the
			// CUCM auth failure or SSL handshake flag on the bean.
			ccmVersion = getCcmVersion(req, bean, requestType);
			bean.setCCMVersion(ccmVersion);

			// Echoes the form's change flags back as attributes so that a re-rendered page keeps
			// them.
			req.setAttribute("axlInfoChanged", req.getParameter("axlInfoChanged"));
			req.setAttribute("jtapiInfoChanged", req.getParameter("jtapiInfoChanged"));
			req.setAttribute("rmcmInfoChanged", req.getParameter("rmcmInfoChanged"));
			req.setAttribute("ntpInfoChanged", req.getParameter("ntpInfoChanged"));

			String axlservererror = req.getParameter("axlservererror");
			log("CallManagerConfigServlet.execute - axlservererror: "  + axlservererror);
			String authenticationerror = req.getParameter("authenticationerror");
			log("CallManagerConfigServlet.execute - authenticationerror: "  + authenticationerror);


			String addnew = req.getParameter("addnew");
			log("CallManagerConfigServlet.execute - addnew: "  + addnew);
			String clusterID = null;
			
			// The below code gives the Node Specific Info.
			try	{
				// Fills in the node id, the node-specific mode and the cluster nodes. The bean is
				// stored in the result only when this succeeds, and later branches read it back
				// through result.getDataBean(). A non-numeric nodeid parameter fails here and is
				// only logged.
				bean = getNodeSpecificInfo(req, bean);
				result.setDataBean(bean);
				
			} catch(Exception ex){
				log("CallManagerConfigServlet.execute() : Exception getting the Node Specific Information. " , ex);
			}
			log("CallManagerConfigServlet.execute() : Is Node Specific: "+ bean.isNodeSpecific() + " selected Node is :" + bean.getSelectedNodeId());
			
    		/** if the page has come up with the error message check if the authentication
                    has changed and store it in the database **/
			if( (requestType != null && requestType.equals("setupconfigure")) ||
					(requestType != null && requestType.equals("setupconfigure_update")) ) {
				log("simple call manager configuration page ignoring axl errors ");
			} else {
				// The AXL write is retried after a reported server error in two cases: the form
				// sent an addnew value other than true, or addnew is true and the selected hosts
				// still belong to the stored cluster. Elements 2 and 3 of the stored AXL info are
				// passed to hasCallManagerChanged as its user name and password. Because &&
				// evaluates left to right, unDeterminable is read right after
				// hasCallManagerChanged has set it, so a cluster that cannot be read also blocks
				// the retry.
				if((axlservererror != null && axlservererror.equals("true")) &&
						((addnew != null && addnew.equals("true") &&
								(!hasCallManagerChanged(CCMUtil.getTotalList(bean.isNodeSpecific(), bean.getSelectedNodeId()), (String) req.getParameter("selectedcm"), CCMUtil.getAXLInfoFromDB(bean.isNodeSpecific(), bean.getSelectedNodeId()).get(2).toString(), CCMUtil.getAXLInfoFromDB(bean.isNodeSpecific(), bean.getSelectedNodeId()).get(3).toString()) &&
								!unDeterminable) ) ||
								(addnew != null && !addnew.equals("true")))) {

					// Until activation is confirmed, the submitted selected and available hosts
					// are saved before the service-status check. The axlServiceActivationConfirmed
					// parameter must be present, because it is dereferenced directly.
					if (!req.getParameter("axlServiceActivationConfirmed").toString().equals("true")){
						CCMUtil.writeAXLConfigInfo(req.getParameter("selectedcm"),req.getParameter("availablecm"), bean.isNodeSpecific(), bean.getSelectedNodeId());
						Thread.sleep(1000);
					}
					
					// checkServiceStatus returns either a list of servers still lacking the AXL
					// service or the string true or false. Only the list form sends the user back
					// to ccm_config.jsp with serversToEnable set.
					Object status=checkServiceStatus(result, req.getParameter("axlServiceActivationConfirmed"), req
							.getParameter("enableServers"), req.getParameter("selectedcm"), req);
					log("CallManagerConfigServlet.execute - status "  + status + " selected cms " + req.getParameter("selectedcm"));
					// Refreshes the cluster member list and the stored available hosts from the
					// CCM before the page is built.
					bean = setClusterCmsInDB(bean);

					if (status != null && !(status instanceof String)){
						
						req.setAttribute("serversToEnable", status);
						req.setAttribute("axlerror", "true");
						// Rebuilds the bean from the result's copy plus the form values, so the
						// page shows what was submitted rather than the stored configuration.
						bean=(CCMDataBean)result.getDataBean();
						bean = setBeanWithDataInRequest(bean, req);
						bean.setCallManager(AppAdminUtil.collapseSpaces((String) req.getParameter("selectedcm")));
						result.setDataBean(bean);
						result.setNextPage("ccm_config.jsp");
						return result;
					} else {
						req.setAttribute("axlerror", null);
						req.setAttribute("axlerrorcode", null);
					}
				}

				// A reported authentication error means the form carries corrected AXL
				// credentials. They are stored and the error attributes are cleared before
				// processing continues.
				if (authenticationerror != null && authenticationerror.equals("true")) {
					CCMUtil.writeAXLAuthenticationInfo(req.getParameter("axluser"),req.getParameter("axlpsswd"));
					req.setAttribute("axlerror", null);
					req.setAttribute("axlerrorcode", null);
					Thread.sleep(1000);
				}

				// The update request looks up the cluster id from request data, and other request
				// types use the stored settings. A null id becomes default.
				if (requestType != null && !requestType.equals("changeCluster")) {
					try{
						if(requestType.equals("update"))
							clusterID = CCMUtil.getClusterId(req);
						else
							clusterID = CCMUtil.getClusterId();

						if(clusterID == null) {
							clusterID = "default";
						}

					} catch(Exception axlex) {
						// Any failure falls back to the id Default. The four known AXL exception
						// types are mapped to an error code for the page, and any other type
						// leaves the code null.
						clusterID = "Default";
						String axlerrorcode = null;
						if (axlex instanceof UnknownHostAXLException){
							axlerrorcode = "UnknownHostAXLException";
						} else if (axlex instanceof ServiceDisabledAXLException){
							axlerrorcode = "ServiceDisabledAXLException";
						} else if (axlex instanceof InvalidUserAXLException){
							axlerrorcode = "InvalidUserAXLException";
						} else if (axlex instanceof TimeoutAXLException){
							axlerrorcode = "TimeoutAXLException";
						}

						req.setAttribute("axlerror", "true");
						req.setAttribute("axlerrorcode", axlerrorcode);

						result.setNextPage("ccm_config.jsp");
						bean = setClusterCmsInDB(bean);
						result.setDataBean(bean);

						// If the form carried an AXL user name and the request was not cancel, the
						// page is rebuilt from the submitted values so the user's input is kept.
						// Otherwise it is reloaded from the stored configuration.
						if( req.getParameter("axlUserName") != null && !requestType.equals("cancel")){
							bean = setBeanWithDataInRequest(bean, req);
							result.setDataBean(bean);
							return result;
						}
						result = readConfigurationInformation(req, result); //initialize the bean with already stored data
						return result;

					}
				}
				// Reached by changeCluster and by a null request type, both of which skip the
				// lookup above.
				if (clusterID == null) {
					clusterID = "default";
				}
				bean = setClusterCmsInDB(bean);
				bean.setClusterID(clusterID);
				result.setDataBean(bean);
			}

			/** Based on the request type, take action. */
			if (requestType == null || requestType.equals("configure")) {
				// A missing request_type is handled like configure and shows the stored
				// configuration.
				log("CallManagerConfigServlet.execute -In configure loop");				
				/*If setup parameter is present and it has cluster as a value*/
				String setup=req.getParameter(SETUP);
				log("Cluster setup value is " + setup);
				// setup=cluster marks the page as part of the cluster setup wizard, which also
				// changes where a successful update redirects.
				if(setup != null && setup.trim().equals(CLUSTERSETUP)) {
					try {
						req.setAttribute("setup", "cluster");
						log("setting the attribute for cluster");
					} catch(Exception e) {
						log("CallManagerConfigServlet.execute() - exception "+e.getMessage(), e);
					}
				}
				result = readConfigurationInformation(req, result);
				result.setNextPage("ccm_config.jsp");
			} else if (requestType.equals("update")) {
				log("CallManagerConfigServlet.execute -In update loop");					

				// Configuration changes are refused while an archive operation runs. This check
				// happens before the mutex is requested, so no lock is taken in that case.
				if(archiveReqVal.length() > 0){

					log("CallManagerConfigServlet.execute() - Inside archive Request NOT EMPTY Block");
					log("Performing '"+archiveReqVal+"'Operation");
					errBean = new ErrorBean();
					errBean.setErrorMessage(archiveReqVal);
					req.setAttribute("errbean",errBean);
					result.setNextPage("error.jsp");
					return (result);
				}
				String clusterFlag = (String)req.getParameter("clusterflag");
				req.setAttribute("clusterflag",clusterFlag);
				req.setAttribute("MutexUsage","Cluster Mutex acquired by CCMConfig - Update.");				
				// The archive value is read a second time once the mutex is held, because an
				// archive may have started while waiting. That exit releases the mutex itself
				// before returning.
				clusterMutexBean=attemptClusterMutex(req);


				archiveReqVal = AppAdminUtil.getArchiveRequestValue();
				if(archiveReqVal.length() > 0){
					log("Inside archive Request NOT EMPTY Block");
					log("Performing '"+archiveReqVal+"'Operation");	
					errBean = new ErrorBean();
					errBean.setErrorMessage(archiveReqVal);
					req.setAttribute("errbean",errBean);
					result.setNextPage("error.jsp");
					/**Release Cluster Mutex before making page forward.*/
					releaseClusterMutex(clusterMutexBean);
					return (result);

				}

				try {

					// Returns true, false for bad credentials or an undecryptable password, or
					// invalidccm for an unreachable or unresolvable host or an empty host list.
					String isAXLAuthenticated = checkAXLAuthentication(req, result);
					log("CallManagerConfigServlet.execute - isAXLAuthenticated "  + isAXLAuthenticated);

					if (isAXLAuthenticated.equals("true")) {
						// Hosts dropped from the stored selection are only reported to the page;
						// nothing here acts on them.
						ArrayList deselectedServers = CCMUtil.getListOfDeselectedServers(req.getParameter("axlcms"), bean.isNodeSpecific(), bean.getSelectedNodeId());

						if (deselectedServers != null &&
								deselectedServers.size() > 0){
							req.setAttribute("serversDeselected", deselectedServers);
						}

						String axlServiceActivationConfirmed = req.getParameter("axlServiceActivationConfirmed");
						log("CallManagerConfigServlet.execute - axlServiceActivationConfirmed "  + axlServiceActivationConfirmed);

						// Until the user confirms activation, any selected host without the AXL
						// service sends the page back with serversToEnable, and nothing is
						// written. After confirmation, the service is enabled only when
						// enableServers is true.
						if (!axlServiceActivationConfirmed.equals("true")){
							ArrayList listOfServersNotEnabled = CCMUtil.checkAXLEnablingStatus(req.getParameter("axlcms"), req,  bean.isNodeSpecific(),  bean.getSelectedNodeId());
							log("CallManagerConfigServlet.execute - listOfServersNotEnabled "  + listOfServersNotEnabled  );

							if (listOfServersNotEnabled != null &&
									listOfServersNotEnabled.size() > 0){
								if (listOfServersNotEnabled != null &&
										listOfServersNotEnabled.size() > 0)
									req.setAttribute("serversToEnable", listOfServersNotEnabled);

								bean = (CCMDataBean)result.getDataBean();
								bean = setBeanWithDataInRequest(bean, req);

								result.setNextPage("ccm_config.jsp");
								return (result);
							}
						} else if (axlServiceActivationConfirmed.equals("true")){
							String enableAxlService = req.getParameter("enableServers");
							if (enableAxlService.equals("true")){
								CCMUtil.enableAxlService(req.getParameter("axlcms"), req, bean.isNodeSpecific(), bean.getSelectedNodeId());
							}
						}

						// The form must post all three flags, since each is compared with
						// equalsIgnoreCase directly.
						String hasAxlInfoChanged = (String) req.getParameter("axlInfoChanged");
						String hasJtapiInfoChanged = (String) req.getParameter("jtapiInfoChanged");
						String hasRmcmInfoChanged = (String) req.getParameter("rmcmInfoChanged");

						log("CallManagerConfigServlet.execute - hasAxlInfoChanged "  + hasAxlInfoChanged  );
						log("CallManagerConfigServlet.execute - hasJtapiInfoChanged "  + hasJtapiInfoChanged);
						log("CallManagerConfigServlet.execute - hasRmcmInfoChanged "  + hasRmcmInfoChanged);

						// The writes run in a fixed order: AXL, then JTAPI, then RmCM. Each one
						// reads and updates the same data bean held in result.
						if (hasAxlInfoChanged.equalsIgnoreCase("true")){
							result = writeAxlConfig( req,  result);
						}

						log("(String)req.getParameter(JTAPI_PROVIDER):"+(String)req.getParameter("jtapicms") + " " + hasJtapiInfoChanged+":");


						// Checks one JTAPI user per cluster node, named prefix_nodeId. For prefix
						// app on nodes 1 and 2, app_1 and app_2 are looked up; if app_2 is
						// missing, userExists becomes false and writeJtapiConfig runs even though
						// no JTAPI field changed.
						ArrayList<Node> nodeList = AppAdminUtil.getClusterNodes();
						boolean userExists = true;


						String userPrefix = (String)req.getParameter("jtapiusername");
						HashMap<Integer, Boolean> userExistList = doesUserExist(result, userPrefix, nodeList);


						for (Integer nodeId : userExistList.keySet()) {
							if (userExistList.get(nodeId) == false){

								userExists = false;
								break;
							}						
						}

						log("CallManagerConfigServlet.execute - Before JTAPI Write, Checking if User Exists:"+ userExists + " for User Prefix :"+userPrefix);


						// JTAPI is written when its settings changed or were never configured and
						// a host list was given, or whenever any node's user is missing.
						if( ((hasJtapiInfoChanged.equalsIgnoreCase("true") || !CCMUtil.isJtapiConfigured())
								&& !req.getParameter("jtapicms").equals("")) || !userExists ){
							result = writeJtapiConfig(req, result);
							log("CallManagerConfigServlet.execute - after writing jtapi info - is writing successful?"+((CCMDataBean)result.getDataBean()).isJTAPIUpdateSuccess());
						}
						AppAdminUtil.log("(String)req.getParameter(RMJTAPI_PROVIDER):"+(String)req.getParameter("jtapicms") + " " + hasRmcmInfoChanged+":");
						String rmcmUserPrefix = (String)req.getParameter("rmcmusername");
						// The RmCM user is a single user named exactly as the prefix, with no node
						// suffix. Its absence forces writeRmcmConfig just as a missing JTAPI user
						// forces the JTAPI write, but only when the ICD license is present.
						boolean isRmcmUserExists = doesRmcmUserExist(result, null, null, rmcmUserPrefix);
						log("rmcmUserPrefix ? " + rmcmUserPrefix + " isRmcmUserExists ? " + isRmcmUserExists);
						if(isICD) {
							if( ((hasRmcmInfoChanged.equalsIgnoreCase("true") || !CCMUtil.isRmcmConfigured())
									&& !req.getParameter("rmcmcms").equals("")) || !isRmcmUserExists ){
								result = writeRmcmConfig(req, result);
							}
						}
						// The final bean keeps the flags set by the writers and overlays the
						// submitted form values for display.
						bean = (CCMDataBean)result.getDataBean();
						bean = setBeanWithDataInRequest(bean, req);
						result.setDataBean(bean);

					} else if (isAXLAuthenticated.equals("false")) {
						// Authentication results other than true write nothing and only flag the
						// bean for the page.
						bean = (CCMDataBean)result.getDataBean();
						bean.setAxlAuthenticationFailed();
						bean = setBeanWithDataInRequest(bean, req);
						result.setDataBean(bean);
					} else if (isAXLAuthenticated.equals("invalidccm")) {
						bean = (CCMDataBean)result.getDataBean();
						bean.setUpdateConfigError();
						bean = setBeanWithDataInRequest(bean, req);
						result.setDataBean(bean);
					}

				} catch(AXLException axlex){
					System.out.println("inside catch 2");

					// An AXL failure during the update returns to ccm_config.jsp with axlerror
					// set, using the same exception-to-code mapping as the cluster id lookup.
					String axlerrorcode=null;
					if (axlex instanceof UnknownHostAXLException){
						axlerrorcode = "UnknownHostAXLException";
					} else if (axlex instanceof ServiceDisabledAXLException){
						axlerrorcode = "ServiceDisabledAXLException";
					} else if (axlex instanceof InvalidUserAXLException){
						axlerrorcode = "InvalidUserAXLException";
					} else if (axlex instanceof TimeoutAXLException){
						axlerrorcode = "TimeoutAXLException";
					}

					req.setAttribute("axlerror", "true");
					req.setAttribute("axlerrorcode", axlerrorcode);

					result.setNextPage("ccm_config.jsp");
					bean = setClusterCmsInDB(bean);
					bean = setBeanWithDataInRequest(bean, req);
					result.setDataBean(bean);
					return result;

				}

				// In the cluster setup wizard, a clean update moves on by redirect: the primary
				// node goes to system parameters setup, and other nodes go to the server setup
				// results. Any user or group error flag keeps the user on ccm_config.jsp.
				String setup = req.getParameter(SETUP);

				bean = (CCMDataBean)result.getDataBean();
				log("User error Ocurred? " + bean.isUpdateGroupError());
				if (setup != null && setup.trim().equals(CLUSTERSETUP)) {
					if(!bean.isUpdateGroupError() && !bean.isCreateUserError() && !bean.isRmcmCreateUserError()
							&& !bean.isRmcmUserSuperAdminError() && !bean.isRmcmCreateUserInternalError()) {
						try {
							log("cluster setup inside ccm  update");
							log("CallManagerServlet.execute() - Check if Node is Primary Node :" + ClusterManager.getInstance().isPrimaryNode());
							if (ClusterManager.getInstance().isPrimaryNode()) {
								res.sendRedirect("/appadmin/SystemParams?request_type=sysparams.setup.configure");
							} else {
								res.sendRedirect("/appadmin/ServerSetup?request_type=show_results&setup=cluster");
							}
						} catch(IOException e) {
							log("CCMInfoServlet.execute() - exception "+e.getMessage(), e);
						}
						return result;
					}
				}

				result.setNextPage("ccm_config.jsp");

			} else if (requestType.equals("setupconfigure")) {
				// Starts the setup flow. A fresh status buffer is stored in the session under
				// cmpage, and the bean is loaded from the stored AXL settings; readCallManagerData
				// creates empty settings when none exist.
				log("redirecting to ccm config page");
				// Clear the setup page and redirect it to ccm configuration page
				cmSetupStatus = new StringBuffer(";");
				session.setAttribute("cmpage", cmSetupStatus);
				log("clearing the setup errors");
				bean=readCallManagerData(bean);
				result.setDataBean(bean);
				result.setNextPage("ccm_configuration.jsp");
				log("CallManagerConfigServlet.execute() setting page to  ccm_configuration.jsp");

			} else if (requestType.equals("changeCluster")) {
				// Switches the stored configuration to a different CCM cluster, guarded by the
				// same archive checks and mutex as update.
				log("CallManagerConfigServlet.execute -In change cluster loop");

				if(archiveReqVal.length() > 0){

					log("CallManagerConfigServlet.execute() - Inside archive Request NOT EMPTY Block");
					log("Performing '"+archiveReqVal+"'Operation");
					errBean = new ErrorBean();
					errBean.setErrorMessage(archiveReqVal);
					req.setAttribute("errbean",errBean);
					result.setNextPage("error.jsp");
					return (result);
				}

				req.setAttribute("MutexUsage","Cluster Mutex acquired by CCMConfig - Change Cluster.");
				clusterMutexBean=attemptClusterMutex(req);

				archiveReqVal = AppAdminUtil.getArchiveRequestValue();
				if(archiveReqVal.length() > 0){
					log("Inside archive Request NOT EMPTY Block");
					log("Performing '"+archiveReqVal+"'Operation");	
					errBean = new ErrorBean();
					errBean.setErrorMessage(archiveReqVal);
					req.setAttribute("errbean",errBean);
					result.setNextPage("error.jsp");
					/**Release Cluster Mutex before making page forward.*/
					releaseClusterMutex(clusterMutexBean);
					return (result);

				}

				String cm = req.getParameter("changeclustercm");
				String useName = req.getParameter("changeclusterusername");
				String passwd = req.getParameter("changeclusterpsswd");
				
				// An absent or undecryptable password becomes an empty string and is still used
				// for the cluster check below.
				if (passwd != null && !passwd.equals("")) {
					passwd = passwd.trim();
					try {
						passwd = AppAdminUtil.decrypt(passwd);
					} catch (IOException ie) {
						ie.printStackTrace();
						log("CallManagerConfigServlet.execute() - Error decrypting the password.");
						passwd = "";
					}
				} else {
					passwd = "";
				}
				
				ArrayList axlInfoFromDb = CCMUtil.getAXLInfoFromDB(bean.isNodeSpecific(), bean.getSelectedNodeId());

				// The submitted values are echoed back as attributes so the change-cluster dialog
				// can be shown again with them filled in.
				req.setAttribute("changeclustercm", cm);
				req.setAttribute("changeclusterusername", useName);
				req.setAttribute("changeclusterpasswd", passwd);
				
				String axlServiceActivationConfirmed = (String) req.getParameter("axlServiceActivationConfirmed");
				log("CallManagerConfigServlet.execute() - axlServiceActivationConfirmed "+axlServiceActivationConfirmed);

				// Element 0 of the stored AXL info is compared as the old host list, and the new
				// hosts are queried with the new credentials. If that query fails,
				// hasCallManagerChanged reports no change, and the branch below then treats the
				// cluster as the same.
				if (hasCallManagerChanged(axlInfoFromDb.get(0).toString(), cm, useName, passwd)) {
					log("CallManagerConfigServlet.execute() - cm cluster changed!");

					ServletContext context = getServletContext();
					if (context != null) {

						// Records the change at application scope, where every session can see it
						// through the servlet context.
						context.setAttribute("callManagerChanged", "true");
						log("CallManagerConfigServlet.execute() - callManagerChanged set to true");

					}

					// Once the user confirms activation, the service is enabled on the new hosts
					// if requested. This branch only fills the bean with the new host and
					// credentials, blanks the JTAPI and RmCM fields and sets the change flag; it
					// does not write the stored configuration.
					if (axlServiceActivationConfirmed.equals("true")) {

						log("CallManagerConfigServlet.execute() - axl service needs to be enabled");
						String enableAxlService = req.getParameter("enableServers");
						log("CallManagerConfigServlet.execute() - enableAxlService"+enableAxlService);
						ArrayList listOfEnabledServers = new ArrayList();
						if (enableAxlService.equals("true")) {
							listOfEnabledServers = CCMUtil.enableAxlService(cm, req, bean.isNodeSpecific(), bean.getSelectedNodeId());
						}
						log("CallManagerConfigServlet.execute() - listOfEnabledServers"+listOfEnabledServers);
						if (listOfEnabledServers != null && listOfEnabledServers.size() > 0) {
							log("CallManagerConfigServlet.execute() - axl service enabled on the new cm");
							bean = (CCMDataBean)result.getDataBean();
							bean = setBeanWithDataInRequest(bean, req);
							bean = setClusterCmsInDB(bean);
							bean.setCallManager(cm);
							bean.setAXLUserName(useName);
							bean.setAXLPasswd(passwd);

							bean.setJtapiProviders("");
							bean.setJtapiUserName("");
							bean.setJtapiPasswd("");

							bean.setRmcmProviders("");
							bean.setRmcmUserName("");
							bean.setRmcmPasswd("");

							//Cluster Change.
							bean.setClusterChanged();

							try {

								// A JTAPI client version mismatch with the new cluster sets the
								// resync flag. Each failure type becomes an error bean with its
								// own message.
								if (!isJTAPIVersionSame()) {
									bean.setResyncJtapi();
								}
							} catch(UnknownHostException uhe) {
								errBean = new ErrorBean();
								errBean.setErrorOccurred(true);
								log("CallManagerConfigServlet.execute() - Unknown Host Error Occured");
								errBean.setErrorMessage("UnknownHostException Occured while trying to obtain the Unified CM.");
								result.setErrorBean(errBean);

							} catch(ClassNotFoundException ce) {
								errBean = new ErrorBean();
								errBean.setErrorOccurred(true);
								log("CallManagerConfigServlet.execute() - JTAPIProviderConfig class not found");
								errBean.setErrorMessage("ClassNotFoundException occured while trying to obtain the Cisco JTAPI Client Version from the ClusterDependentConfig.");
								result.setErrorBean(errBean);

							} catch(IOException ioe) {
								errBean = new ErrorBean();
								errBean.setErrorOccurred(true);
								log("CallManagerConfigServlet.execute() - IO Error occured during object import");
								errBean.setErrorMessage("IOException occured while trying to obtain the CRS Cisco JTAPI Client Version from the ClusterDependentConfig.");
								result.setErrorBean(errBean);

							} catch(ConfigException ce) {
								errBean = new ErrorBean();
								errBean.setErrorOccurred(true);
								log("CallManagerConfigServlet.execute() - Config Error Occured");
								errBean.setErrorMessage("ConfigException occured while trying to obtain the CRS Cisco JTAPI Client Version from the ClusterDependentConfig.");
								result.setErrorBean(errBean);

							} catch(JtapiClientInstallException je) {
								errBean = new ErrorBean();
								errBean.setErrorOccurred(true);
								log("CallManagerConfigServlet.execute() - JTAPI Client Install Error Occured.");
								errBean.setErrorMessage("JTAPIClientInstallException occured while trying to install the Cisco JTAPI Client.");
								result.setErrorBean(errBean);

							} catch(Exception e){
								errBean = new ErrorBean();
								errBean.setErrorOccurred(true);
								log("CallManagerConfigServlet.execute() - JTAPI Client Install Error Occured.", e);
								errBean.setErrorMessage("Exception occurred while installing Cisco JTAPI client. Retry; If the issue persists, contact Cisco Support.");
								result.setErrorBean(errBean);
							}
							result.setDataBean(bean);
						}

					} else {
						// On the first submission for a new cluster, its member list is read with
						// the new credentials, the new settings are stored through
						// writeNewClusterData, and the page data is reloaded.
						log("CallManagerConfigServlet.execute() - first time...");
						try {
							ArrayList newCcmList = getCCMCluster(cm, useName, passwd);
							log("CallManagerConfigServlet.execute() - service enabled in new cluster already");
							bean = (CCMDataBean)result.getDataBean();
							bean.setCallManagersInCluster(newCcmList);
							bean = writeNewClusterData(cm, useName, passwd, bean);
							result.setDataBean(bean);
							result = readConfigurationInformation(req, result); //initialize the bean with already stored data
						} catch(AXLException axlex) {
							// Each AXL failure type sets a flag on the bean and reloads the stored
							// data. A timeout falls through with no flag set.
							if (axlex instanceof UnknownHostAXLException) {
								log("CallManagerConfigServlet.execute() - cm entered is invalid");
								bean = (CCMDataBean)result.getDataBean();
								bean.setUpdateConfigError();
								bean.setFromChangeCluster();
								result.setDataBean(bean);
								result = readConfigurationInformation(req, result);
							} else if (axlex instanceof ServiceDisabledAXLException) {
								log("CallManagerConfigServlet.execute() - axl service not enabled in cm entered");
								req.setAttribute("serversToEnable", cm);
								bean = (CCMDataBean)result.getDataBean();
								bean.setFromChangeCluster();
								result.setDataBean(bean);
								result = readConfigurationInformation(req, result);
							} else if (axlex instanceof InvalidUserAXLException) {
								log("CallManagerConfigServlet.execute() - auth failed in cm entered");
								bean = (CCMDataBean)result.getDataBean();
								bean.setAxlAuthenticationFailed();
								bean.setFromChangeCluster();
								result.setDataBean(bean);
								result = readConfigurationInformation(req, result);
							} else if (axlex instanceof TimeoutAXLException) {
							}
						} catch(UnknownHostException uhe) {
							// Other failures, which can come from the JTAPI version check inside
							// writeNewClusterData, set the resync flag and report an error bean.
							bean.setResyncJtapi();
							errBean = new ErrorBean();
							errBean.setErrorOccurred(true);
							log("CallManagerConfigServlet.execute() - Unknown Host Error Occured");
							errBean.setErrorMessage("UnknownHostException Occured while trying to obtain the Unified CM.");
							result.setErrorBean(errBean);

						} catch(ClassNotFoundException ce) {
							bean.setResyncJtapi();
							errBean = new ErrorBean();
							errBean.setErrorOccurred(true);
							log("CallManagerConfigServlet.execute() - JTAPIProviderConfig class not found");
							errBean.setErrorMessage("ClassNotFoundException occured while trying to obtain the CRS Cisco JTAPI Client Version from the ClusterDependentConfig.");
							result.setErrorBean(errBean);

						} catch(IOException ioe) {
							bean.setResyncJtapi();
							errBean = new ErrorBean();
							errBean.setErrorOccurred(true);
							log("CallManagerConfigServlet.execute() - IO Error occured during object import");
							errBean.setErrorMessage("IOException occured while trying to obtain the CRS Cisco JTAPI Client Version from the ClusterDependentConfig.");
							result.setErrorBean(errBean);

						} catch(ConfigException ce) {
							bean.setResyncJtapi();
							errBean = new ErrorBean();
							errBean.setErrorOccurred(true);
							log("CallManagerConfigServlet.execute() - Config Error Occured");
							errBean.setErrorMessage("ConfigException occured while trying to obtain the CRS Cisco JTAPI Client Version from the ClusterDependentConfig.");
							result.setErrorBean(errBean);

						} catch(JtapiClientInstallException je) {
							bean.setResyncJtapi();
							errBean = new ErrorBean();
							errBean.setErrorOccurred(true);
							log("CallManagerConfigServlet.execute() - JTAPI Client Install Error Occured.");
							errBean.setErrorMessage("JTAPIClientInstallException occured while trying to install the Cisco JTAPI Client.");
							result.setErrorBean(errBean);

						} catch(Exception e){
							bean.setResyncJtapi();
							errBean = new ErrorBean();
							errBean.setErrorOccurred(true);
							log("CallManagerConfigServlet.execute() - JTAPI Client Install Error Occured.", e);
							errBean.setErrorMessage("Exception occurred while installing Cisco JTAPI client. Retry; If the issue persists, contact Cisco Support.");
							result.setErrorBean(errBean);
						}

					}
				}  else { //if the cm hasnt changed still initialize the bean with db data
					// Same cluster: the stored settings are kept, and the page is told the entered
					// hosts were not a different cluster.
					bean = (CCMDataBean)result.getDataBean();
					bean.setFromChangeCluster();
					bean.setNotADiffCluster();
					result.setDataBean(bean);
					result = readConfigurationInformation(req, result); //initialize the bean with already stored data
				}

				result.setNextPage("ccm_config.jsp");

			} else if (requestType.equals("changeCluster.logout")) {
				// Logout after a cluster change invalidates the session and sends the browser to
				// the application root; no next page is set.
				log("CallManagerConfigServlet.execute() - logout after change of CUCM cluster");
				session.invalidate();
				try {
					res.sendRedirect("/appadmin");
				} catch (Exception e) {
					e.printStackTrace();					
				}

			} else if (requestType.equals("setupconfigure_update")) {
				// Setup wizard submission of the CCM host and AXL credentials. The status buffer
				// always starts fresh here.
				log("MainMenuController.SETUP_CONFIG_UPDATE");
				cmSetupStatus = (StringBuffer)session.getAttribute("cmpage");
				cmSetupStatus = new StringBuffer(";");

				//Read the values from the form
				log("cmeServer IP"+req.getParameter("cmeServer"));
				String ipaddress=(String)req.getParameter("cmeServer");
				bean.setCallManager(ipaddress);
				log("CCM Server IP ADDRESS"+ipaddress);
				String usernm=(String)req.getParameter("axluname");
				bean.setAXLUserName(usernm);
				log("CCM Server User Name"+ipaddress);
				String encpasswd=(String)req.getParameter("temppasswd");
				if(encpasswd != null) {
					log("CCM Server pwd is not null");
				}
				String retryCount = (String)req.getParameter("retryCount");

				// A missing or non-numeric retryCount counts as zero.
				int intRetryCount=0;
				try {
					if(retryCount != null) {
						intRetryCount = Integer.parseInt(retryCount);
					}
				} catch(Exception numExp){
					log("Number format exception"+numExp.getMessage());
					intRetryCount=0;
				}
				// temppasswd holds the encrypted password. A decryption failure here is not caught
				// locally and reaches the outer catch of execute.
				String decpwd = AppAdminUtil.decrypt(encpasswd);
				bean.setAXLPasswd(decpwd);

				log("set the result to  licensing page");


				/***Validate the CallManger details. */
				retValue = validatecm(ipaddress.trim(),usernm.trim(),decpwd.trim(),lb);

				// validatecm tries the comma-separated hosts in turn and records its messages in
				// cmSetupStatus and errBean.
				if (retValue){
					log("CallManagerConfigServlet.execute():Call Manger Authentication is successful");
					// On success, the stored AXL and CCM credentials are updated, or created if
					// none exist, with the same user name and password for both pairs. The user
					// then continues to the license type page.
					clusterMutexBean=attemptClusterMutex(req);
					try	{
						CCMAuthenticationConfig ccmConfig =null;
						try {
							ccmConfig = CCMAuthenticationConfig.getCCMAuthenticationConfig();
							if(ccmConfig != null) {
								ccmConfig.setCcmHost(ipaddress.trim());
								ccmConfig.setAxlUid(usernm.trim());
								ccmConfig.setAxlPwd(decpwd.trim());
								ccmConfig.setCcmUid(usernm.trim());
								ccmConfig.setCcmPwd(decpwd.trim());
								ccmConfig.replace();
								log("SuccessfulResponse");
							}
						} catch (ConfigNotFoundException e) {
							log("creating the new CCMAuthenticationConfig");
							ccmConfig = new CCMAuthenticationConfig(ipaddress.trim(),usernm.trim(),decpwd.trim(), decpwd.trim(), usernm.trim()  );
							ccmConfig.replace();
							log("SuccessfulResponse Created NEW CCMAuthenticationConfig");
						}

						// Keeps the CCM credentials in the session for later setup pages.
						addUserInfoToSession(req,usernm.trim(), decpwd.trim());
						String ccmUser= (String)session.getAttribute("appadmin.ccmuserid");
						log("CRS50  "+ccmUser);

						String ccmDecryptedPassword= (String)session.getAttribute("appadmin.ccmpassword");

						res.sendRedirect(LICENSE_TYPE_URL);
					} catch (ClassNotFoundException ce) {
						// Each failure records a resource message in the status buffer (the
						// ConfigException case only looks it up), marks the session failed and
						// shows the setup results page.
						log("CallManagerConfigServlet.execute() - CCMAuthenticationConfig class not found " + ce.getMessage(), ce);
						cmSetupStatus.append(lb.getResourceBundle().getString("ccmconfig.CCMAuthenticationConfig.updateFailed")+';');
						session.setAttribute("failed", "failed");
						result.setNextPage("setup_results.jsp");
					} catch (IOException ioe) {
						log("CallManagerConfigServlet.execute: CCMAuthenticationConfig() - IO Error occured during object import " + ioe.getMessage(), ioe);
						cmSetupStatus.append(lb.getResourceBundle().getString("ccmconfig.CCMAuthenticationConfig.updateFailed")+';');
						session.setAttribute("failed", "failed");
						result.setNextPage("setup_results.jsp");
					} catch (ConfigException ce) {
						log("CallManagerConfigServlet.execute CCMAuthenticationConfig- Config Error Occured " + ce.getMessage(), ce);
						lb.getResourceBundle().getString("ccmconfig.CCMAuthenticationConfig.updateFailed");
						session.setAttribute("failed", "failed");
						result.setNextPage("setup_results.jsp");
					} catch ( Exception e) {
						log("CallManagerConfigServlet.execute() -CCMAuthenticationConfig Exception "+ipaddress.trim()+e.getMessage());
						cmSetupStatus.append(lb.getResourceBundle().getString("ccmconfig.CCMAuthenticationConfig.updateFailed")+';');
						session.setAttribute("failed", "failed");
						session.setAttribute("cmpage", cmSetupStatus);
						result.setNextPage("setup_results.jsp");
					}
					/**Release Cluster Mutex before making page forward.*/
					releaseClusterMutex(clusterMutexBean);
					return (result);
				} else {
					// Failed validation: the last message from validatecm is placed in a separate
					// error bean for the results page.
					String  errMsg = errBean.getErrorMessage();
					ServerSetupErrorBean server_setup_result_errorbean = new ServerSetupErrorBean();
					log("AXL Error is : " + errMsg);
					server_setup_result_errorbean.setErrorMessage(errMsg);
					log("Failed authenticating the Call Manger redirecting to setup restult page");

					// The retry counter travels in the URL. Starting with no retryCount,
					// successive failures move it from 0 to 1, 1 to 2 and 2 to 3; the fourth
					// failure arrives with 3 and ends on setup_results.jsp with the session marked
					// failed.
					if (intRetryCount >= 3){
						log("value of intRetryCount is:"+intRetryCount);
						session.setAttribute("failed", "failed");
						cmSetupStatus.append((String)lb.getResourceBundle().getString("ccmconfig.error.authentication")+";");
						session.setAttribute("cmpage", cmSetupStatus);
						result.setNextPage("setup_results.jsp");
						result.setErrorBean(server_setup_result_errorbean);
						return (result);
					} else {
						intRetryCount++;
						result.setErrorBean(errBean);
						result.setDataBean(bean);
						result.setNextPage("ccm_configuration.jsp?retryCount="+intRetryCount);
						return (result);
					}
				}

			} else if (requestType.equals("cancel")) {
				// cancel discards the form and reloads the stored configuration.
				result = readConfigurationInformation(req, result);
				result.setNextPage("ccm_config.jsp");

			}
			return (result);

		} catch (AXLPublisherDownException ae) {
			// Publisher-down errors are logged without a stack trace and rethrown unchanged. Any
			// other exception is logged with its stack trace and rethrown.
			log("CallManagerConfigServlet.execute() - AXLPublisherDownException - " + ae.getMessage());
			throw ae;
		} catch (Exception ex) {
			log("CallManagerConfigServlet.execute() - ERROR - " + ex.getMessage(), ex);
			throw ex;
		}
		finally
		{	
			// Runs on every exit, including redirects and rethrown exceptions, so a held mutex is
			// not left locked.
			releaseClusterMutex(clusterMutexBean);  
		}

	}

	/**
	 * Returns the CCM version, or an empty string on failure, and never throws. A failure sets the
	 * CUCM auth failure flag unless the request type is update or null, and any SSLException found
	 * in the cause chain also sets the SSL handshake flag.
	 */
	private String getCcmVersion(HttpServletRequest req, CCMDataBean bean, String requestType) {
		String ccmVersion = "";
		try {
			ccmVersion = CCMUtil.getCCMVersion();
			log("CallManagerConfigServlet.getCcmVersion -- ccmVersion:" + ccmVersion);

		} catch(AXLCallManagerCommunicationException ae) {
			log("CallManagerConfigServlet.getCcmVersion -- " + ae.getMessage());
			if(requestType != null && !requestType.equals("update")) {
			   bean.setCucmAuthFailure(true);
			}
		} catch(Exception e) {
			log("CallManagerConfigServlet.getCcmVersion -- " + e.getMessage());
			if(ExceptionUtils.indexOfThrowable(e, SSLException.class) != -1) {
				bean.setSslHandshakeFailure(true);
			}
			if(requestType != null && !requestType.equals("update")) {
			   bean.setCucmAuthFailure(true);
			}
		}
		return ccmVersion;
	}

	/**
	 * Proves the AXL credentials by running the probe SQL against the selected providers. The
	 * password comes encrypted from the form, or from stored config when the form sends none; if
	 * it cannot be obtained, the result is false. UnknownHostAXLException and any other error,
	 * including a host name that does not resolve, give invalidccm, while InvalidUserAXLException
	 * gives false. An empty provider list gives invalidccm without contacting any server.
	 */
	private String checkAXLAuthentication(HttpServletRequest req, ExecuteResult result) {

		String isAXLAuthenticated = "true";
		String axlUserName = req.getParameter("axlUserName");
		String axlPasswordEncrypted = req.getParameter("axlpasswd");
		String axlPassword = null;
		if (StringUtils.isNotBlank(axlPasswordEncrypted)) {
			axlPasswordEncrypted = axlPasswordEncrypted.trim();
			try {
				axlPassword = AppAdminUtil.decrypt(axlPasswordEncrypted);
			} catch (IOException ie) {
				ie.printStackTrace();
				log("CallManagerConfigServlet.checkAXLAuthentication() - Error decrypting the password.");
				return "false";
			}
		} else {
			//No password was sent from the page, read it from CCMAuthenticationConfig
			try {
				CCMAuthenticationConfig ccmConfig = CCMAuthenticationConfig.getCCMAuthenticationConfig();
				axlPassword = ccmConfig.getAxlPwd();
			} catch (Exception e) {
				e.printStackTrace();
				log("CallManagerConfigServlet.checkAXLAuthentication() - Error while retrieving CCM Auth Config.");
				return "false";
			}
		}
		List<String> axlProvidersInReq = CCMUtil.getSelectedAXLProvidersFromReq(req);
		int size = axlProvidersInReq.size();
		if (size > 0) {
			try {
				InetAddress[] addr = new InetAddress[size];
				for (int count = 0; count < size; count++) {
					// All providers are resolved up front and passed together in one execution
					// context.
					addr[count] = InetAddress.getByName(axlProvidersInReq.get(count));
				}
				CCMAXLExecutionContext context = new CCMAXLExecutionContext(addr, axlUserName,
						axlPassword);
				CCMExecuteSQLQuerySOAPAdmin query = CCMExecuteSQLQuerySOAPAdmin
						.getHandle();
				query.executeSQLQuery(SQL, context);
			} catch (UnknownHostAXLException uhe) {
				isAXLAuthenticated = "invalidccm";
			} catch (InvalidUserAXLException iue) {
				isAXLAuthenticated = "false";
			} catch (Exception e) {
				isAXLAuthenticated = "invalidccm";
			}
		} else {
			isAXLAuthenticated = "invalidccm";
		}
		return isAXLAuthenticated;
	}

	/**
	 * Saves the submitted AXL hosts and credentials when they differ from the stored values, then
	 * fills the bean from what is stored. A blank or undecryptable password keeps the stored one.
	 */
	private ExecuteResult writeAxlConfig(HttpServletRequest req, ExecuteResult result) throws AXLException{

		String callManager=req.getParameter("axlcms");		
		// A missing availablecms counts as an empty list so the comparison below can run.
		String availableCallManager=req.getParameter("availablecms") == null? "":req.getParameter("availablecms");
		String axlUserName = req.getParameter("axlUserName");
		String axlPassword = req.getParameter("axlpasswd");
		String axlDecryptedPassword=null;

		CCMAuthenticationConfig ccmConfig=null;
		req.getSession();
		CCMDataBean bean =(CCMDataBean)(CCMDataBean)result.getDataBean();

		boolean isCreate=false;

		callManager= AppAdminUtil.collapseSpaces(callManager);
		try {
			// A failed decryption leaves an empty password, which later falls back to the stored
			// one.
			axlDecryptedPassword = AppAdminUtil.decrypt(axlPassword);
		} catch (IOException ie) {
			ie.printStackTrace();
			log("CallManagerConfigServlet.writeAxlConfig() - Error decrypting the password.");
			axlDecryptedPassword = "";
		}

		try {
			ccmConfig = CCMAuthenticationConfig.getCCMAuthenticationConfig();
		} catch (ClassNotFoundException ce) {
			log("CallManagerConfigServlet.writeAxlConfig() - Config class not found " + ce.getMessage(), ce);
		} catch (IOException ioe) {
			log("CallManagerConfigServlet.writeAxlConfig() - IO Error occured during object import " + ioe.getMessage(), ioe);

		} catch (ConfigException ce) {
			// A ConfigException sets isCreate, and then nothing is written, because no new config
			// is created here. Other failures leave ccmConfig null, with the same effect.
			log("CallManagerConfigServlet.writeAxlConfig() - Config Error Occured " + ce.getMessage(), ce);
			isCreate=true;
		}catch (Exception ex) {
			log("CallManagerConfigServlet.writeAxlConfig() - Other Exception " + ex.getMessage(), ex);
		}
		log("Dana isCreate " + isCreate + " " + ccmConfig);
		try {
			if((ccmConfig != null) && !isCreate) {

				String callManagerFromConfig = (String) ccmConfig.getCcmHost();
				 String cmUnSelectedFromConfig = (String) ccmConfig.getCcmHostUnselected();
				 
				 if (bean.isNodeSpecific()) {
					 callManagerFromConfig = (String) ccmConfig.getCcmHost(bean.getSelectedNodeId());
					 cmUnSelectedFromConfig = (String) ccmConfig.getCcmHostUnselected(bean.getSelectedNodeId());
				 }

				// Writes only if the host list, the unselected list, the user or the password
				// differs. In node-specific mode the selected node's entries are compared. A null
				// stored unselected list does not count as a difference.
				if((callManagerFromConfig == null) || ((callManagerFromConfig != null)&&(!callManagerFromConfig.equals(callManager))) ||
						((cmUnSelectedFromConfig != null)&&(!cmUnSelectedFromConfig.equals(availableCallManager))) || (!ccmConfig.getAxlUid().equals(axlUserName))||
						(!ccmConfig.getAxlPwd().equals(axlDecryptedPassword))) {

					if (bean.isNodeSpecific()){
						int thisNodeIdForConfig = bean.getSelectedNodeId();
						log("*********CallManagerConfigServlet.writeAxlConfig()" + "Node Specific:" + thisNodeIdForConfig + "  - callManager:" + callManager + " availableCallManager:" + availableCallManager);
						ccmConfig.setCcmHost(thisNodeIdForConfig, AppAdminUtil.collapseSpaces(callManager));
						ccmConfig.setCcmHostUnselected(thisNodeIdForConfig, AppAdminUtil.collapseSpaces(availableCallManager));

						String setup = req.getParameter(SETUP);
						if(setup != null && setup.trim().equals(CLUSTERSETUP)) {

							log("CallManagerServlet.execute() - Check if Node is Primary Node :" + ClusterManager.getInstance().isPrimaryNode());

							// During cluster setup on a non-primary node, the cluster-wide host
							// values are also copied into the primary node's entry.
							if (thisNodeIdForConfig != AppAdminUtil.getPrimaryNodeId()){
								// Ensure that setup on the primary is also made
								ccmConfig.setCcmHost(AppAdminUtil.getPrimaryNodeId(), ccmConfig.getCcmHost());
								ccmConfig.setCcmHostUnselected(AppAdminUtil.getPrimaryNodeId(), ccmConfig.getCcmHostUnselected());
							}
						}
					} else {
						ccmConfig.setCcmHost(AppAdminUtil.collapseSpaces(callManager));
						ccmConfig.setCcmHostUnselected(AppAdminUtil.collapseSpaces(availableCallManager));
					}
					ccmConfig.setAxlUid(axlUserName);
					ccmConfig.setCcmUid(axlUserName);
					// The form may leave the password out. The stored password is then kept, so
					// saving other fields does not clear it.
					if (StringUtils.isBlank(axlDecryptedPassword)) {
						axlDecryptedPassword = ccmConfig.getAxlPwd();
					}
					ccmConfig.setAxlPwd(axlDecryptedPassword);
					ccmConfig.setCcmPwd(axlDecryptedPassword);

					ccmConfig.replace();
				}
			}
		} catch (IOException ioe) {
			log("CallManagerConfigServlet.writeAxlConfig() - IO Error occured during object import " + ioe.getMessage(), ioe);

		} catch (ConfigException ce) {
			log("CallManagerConfigServlet.writeAxlConfig() - Config Error Occured "+ce.getMessage(), ce);
		}

		// Runs even when nothing was written, so the bean always shows the stored values. A
		// selected node id of 0 or below shows the cluster-wide host list.
		if(ccmConfig != null) {
			//'callManager' holds only one value here, on which the page is built.
			//For node specific configuration, show the hosts of the selected node.
			
			if (bean.isNodeSpecific() && bean.getSelectedNodeId()>0){
				bean.setCallManager(ccmConfig.getCcmHost(bean.getSelectedNodeId()));
			}else{
				bean.setCallManager(ccmConfig.getCcmHost());
			}
			
			log("CallManagerConfigServlet.writeAxlConfig() - Update was successful: ccmConfig is :"+ccmConfig);
			bean.setAXLUserName(ccmConfig.getAxlUid());
			bean.setAXLPasswd(ccmConfig.getAxlPwd());
			result.setDataBean(bean);
		}

		return result;

	}

	/**
	 * Loads the stored AXL, JTAPI and RmCM settings into the data bean for display. Each store is
	 * read in its own try block, so a failure in one leaves the others intact. The JTAPI and RmCM
	 * fields are filled only when the AXL config was read.
	 */
	public ExecuteResult readConfigurationInformation(HttpServletRequest req, ExecuteResult result) {

		CCMDataBean ccmDataBean =(CCMDataBean)(CCMDataBean)result.getDataBean();
		CCMAuthenticationConfig ccmConfig=null;
		JTAPIProviderConfig jtapiProviderConfigObj =null;
		IAQJtapiProviderConfig rmcmProviderConfigObj =null;


		String cmList[]= new String[2];
		boolean isNodeSpecific=false;
		int nodeIdForConfig=-1;
		
		try {        	
			isNodeSpecific=ccmDataBean.isNodeSpecific();
			nodeIdForConfig = ccmDataBean.getSelectedNodeId();

			// A negative node id is replaced with the local node id and saved on the bean.
			if (nodeIdForConfig<0){
				nodeIdForConfig=AppAdminUtil.getLocalNodeId(); 
				ccmDataBean.setSelectedNodeId(nodeIdForConfig);
			}

			// This exit is taken only when the local node id is itself negative.
			if (isNodeSpecific && nodeIdForConfig<0) {
				return result;
			}

			ccmConfig = CCMAuthenticationConfig.getCCMAuthenticationConfig();
			if(ccmConfig != null ) {

				String callManagerFromConfig = null;
				if (isNodeSpecific){
					callManagerFromConfig=ccmConfig.getCcmHost(nodeIdForConfig);
					ccmDataBean.setCallManager(callManagerFromConfig);
				}else{
					callManagerFromConfig=ccmConfig.getCcmHost();
					ccmDataBean.setCallManager(callManagerFromConfig);
				}


				ccmDataBean.setAXLUserName(ccmConfig.getAxlUid());
				ccmDataBean.setAXLPasswd(ccmConfig.getAxlPwd());


			} else {
				ccmDataBean.setCallManager("");
				ccmDataBean.setAXLUserName("");
				ccmDataBean.setAXLPasswd("");
			}
				
		} catch (ConfigNotFoundException e) {
			// With no AXL config stored, every field is blanked and the method returns without
			// reading JTAPI or RmCM.
			log("CallManagerConfigServlet.readConfigurationInformation() - CCMAuthenticationConfig Not found "+e.getMessage(), e);
			ccmDataBean.setCallManager("");
			ccmDataBean.setAXLUserName("");
			ccmDataBean.setAXLPasswd("");
			ccmDataBean.setJtapiProviders("");
			ccmDataBean.setJtapiUserName("");
			ccmDataBean.setJtapiPasswd("");
			ccmDataBean.setRmcmProviders("");
			ccmDataBean.setRmcmUserName("");
			ccmDataBean.setRmcmPasswd("");
			result.setDataBean(ccmDataBean);
			return result;
		} catch (ClassNotFoundException ce) {
			log("CallManagerConfigServlet.readConfigurationInformation() - Config class not found " + ce.getMessage(), ce);
		} catch (IOException ioe) {
			log("CallManagerConfigServlet.readConfigurationInformation() - IO Error occured during object import " + ioe.getMessage(), ioe);
		} catch (ConfigException ce) {
			log("CallManagerConfigServlet.readConfigurationInformation() - Config Error Occured "+ce.getMessage(), ce);
		}catch (Exception e) {
			log("CallManagerConfigServlet.readConfigurationInformation() - Config Error Occured "+e.getMessage(), e);
		}
		
		
		
		//The below code is enough to give the Jtapi config information.
		try {
			jtapiProviderConfigObj = JTAPIProviderConfig.getJTAPIProviderConfig();

			if ((ccmConfig != null) && (jtapiProviderConfigObj != null)) {
				String jtapiPrimary = null;
				if (isNodeSpecific){ 
					jtapiPrimary = jtapiProviderConfigObj.getCallManager(nodeIdForConfig);
				}else{
					jtapiPrimary = jtapiProviderConfigObj.getCallManager();
				}
				
				AppAdminUtil.log("CallManagerConfigServlet.readConfigurationInformation() - Jtapi Primary "+ jtapiPrimary);

				// A list of more than two comma-separated hosts is cut to its first two, and the
				// shorter list is saved back. For example, a,b,c becomes a,b: the loop appends
				// "a," and "b," and the trailing comma is then removed.
				StringTokenizer stk = new StringTokenizer(jtapiPrimary == null ? "" : jtapiPrimary, ",");
				if ((stk.countTokens() > 2)) {

					StringBuffer jtapiProviders = new StringBuffer();
					int count = 0;
					while ((stk.hasMoreElements()) && (count != 2)) {
						jtapiProviders.append(stk.nextToken()).append(",");
						count++;
					}
					jtapiProviders.deleteCharAt(jtapiProviders.lastIndexOf(","));
					jtapiPrimary = jtapiProviders.toString();
					AppAdminUtil.log("CallManagerConfigServlet.readConfigurationInformation() - Jtapi providers after modifying "+jtapiPrimary);
					// The per-node write requires a node id above zero, while the read above used
					// the node entry for any id in node-specific mode.
					if (isNodeSpecific && (nodeIdForConfig>0))
						jtapiProviderConfigObj.setCallManager(nodeIdForConfig, jtapiPrimary);
					else
						jtapiProviderConfigObj.setCallManager(jtapiPrimary);
					// User and password are set to their own stored values before replace, so only
					// the host list actually changes.
					jtapiProviderConfigObj.setUserID(jtapiProviderConfigObj.getUserID());
					jtapiProviderConfigObj.setPassword(jtapiProviderConfigObj.getPassword());
					jtapiProviderConfigObj.replace();

				}
				ccmDataBean.setJtapiProviders(jtapiPrimary);
				ccmDataBean.setJtapiUserName(jtapiProviderConfigObj.getUserID());
				ccmDataBean.setJtapiPasswd(jtapiProviderConfigObj.getPassword());
			} else {
				ccmDataBean.setJtapiProviders("");
				ccmDataBean.setJtapiUserName("");
				ccmDataBean.setJtapiPasswd("");
			}

		} catch (ConfigNotFoundException e) {
			log("CallManagerConfigServlet.readConfigurationInformation() - JTAPIProviderConfig Not found "+e.getMessage(), e);
			ccmDataBean.setJtapiProviders("");
			ccmDataBean.setJtapiUserName("");
			ccmDataBean.setJtapiPasswd("");


		} catch (ClassNotFoundException ce) {
			log("CallManagerConfigServlet.readConfigurationInformation() - Config class not found " + ce.getMessage(), ce);
		} catch (IOException ioe) {
			log("CallManagerConfigServlet.readConfigurationInformation() - IO Error occured during object import " + ioe.getMessage(), ioe);

		} catch (ConfigException ce) {
			log("CallManagerConfigServlet.readConfigurationInformation() - Config Error Occured "+ce.getMessage(), ce);
		}

		try {
			rmcmProviderConfigObj = IAQJtapiProviderConfig.getIAQJtapiProviderConfig();

			if ((ccmConfig != null) && (rmcmProviderConfigObj != null)) {
				String rmcmPrimary = null;
				if (isNodeSpecific){ 
					rmcmPrimary = rmcmProviderConfigObj.getCallManager(nodeIdForConfig);
				}else{
					rmcmPrimary = rmcmProviderConfigObj.getCallManager();
				}
				
				
				AppAdminUtil.log("CallManagerConfigServlet.readConfigurationInformation() - rmcm Primary "+ rmcmPrimary);

				// The same two-host limit as the JTAPI list, applied to the RmCM provider hosts.
				StringTokenizer stk = new StringTokenizer(rmcmPrimary == null ? "" : rmcmPrimary, ",");
				if ((stk.countTokens() > 2)) {

					StringBuffer rmcmProviders = new StringBuffer();
					int count = 0;
					while ((stk.hasMoreElements()) && (count != 2)) {
						rmcmProviders.append(stk.nextToken()).append(",");
						count++;
					}
					rmcmProviders.deleteCharAt(rmcmProviders.lastIndexOf(","));
					rmcmPrimary = rmcmProviders.toString();
					AppAdminUtil.log("CallManagerConfigServlet.readConfigurationInformation() - rmcm providers after modifying "+rmcmPrimary);
					if (isNodeSpecific && (nodeIdForConfig>0))
						rmcmProviderConfigObj.setCallManager(nodeIdForConfig, rmcmPrimary);
					else
						rmcmProviderConfigObj.setCallManager(rmcmPrimary);
					rmcmProviderConfigObj.setUserID(rmcmProviderConfigObj.getUserID());
					rmcmProviderConfigObj.setPassword(rmcmProviderConfigObj.getPassword());
					rmcmProviderConfigObj.replace();

				}
				ccmDataBean.setRmcmProviders(rmcmPrimary);
				ccmDataBean.setRmcmUserName(rmcmProviderConfigObj.getUserID());
				ccmDataBean.setRmcmPasswd(rmcmProviderConfigObj.getPassword());
			} else {
				ccmDataBean.setRmcmProviders("");
				ccmDataBean.setRmcmUserName("");
				ccmDataBean.setRmcmPasswd("");
			}

		} catch (ConfigNotFoundException e) {
			log("CallManagerConfigServlet.readConfigurationInformation() - IAQJtapiProviderConfig Not found "+e.getMessage(), e);
			ccmDataBean.setRmcmProviders("");
			ccmDataBean.setRmcmUserName("");
			ccmDataBean.setRmcmPasswd("");
		} catch (ClassNotFoundException ce) {
			log("CallManagerConfigServlet.readConfigurationInformation() - Config class not found " + ce.getMessage(), ce);
		} catch (IOException ioe) {
			log("CallManagerConfigServlet.readConfigurationInformation() - IO Error occured during object import " + ioe.getMessage(), ioe);
		} catch (ConfigException ce) {
			log("CallManagerConfigServlet.readConfigurationInformation() - Config Error Occured "+ce.getMessage(), ce);
		}
		result.setDataBean(ccmDataBean);
		return result;
	}

	/**
	 * Maps a failure to one secure JTAPI error code by searching the whole cause chain. The checks
	 * run in the order ConfigException, AXLException, CUCMConnectException, so a chain containing
	 * several of these gets the code for the first one listed. Anything else gets the internal
	 * server error code.
	 */
	private void handleException(Exception e, CCMDataBean bean) {
		if (ExceptionUtils.indexOfThrowable(e,ConfigException.class) != -1) {
			log("CallManagerConfigServlet.handleException() - ConfigException occurred", e);
			bean.setSecureJTAPIError();
			bean.setSecureJTAPIErrorCode("ccmconfig.CCMSRTPConfig.updateFailed.ConfigError");
		} else if (ExceptionUtils.indexOfThrowable(e,AXLException.class) != -1) {
			log("CallManagerConfigServlet.handleException() - AXLException occurred", e);
			bean.setSecureJTAPIError();
			bean.setSecureJTAPIErrorCode("ccmconfig.CCMSRTPConfig.updateFailed.axlError");
		} else if (ExceptionUtils.indexOfThrowable(e,CUCMConnectException.class) != -1) {
			log("CallManagerConfigServlet.handleException() - CUCMConnectException occurred", e);
			bean.setSecureJTAPIError();
			bean.setSecureJTAPIErrorCode("ccmconfig.CCMSRTPConfig.updateFailed.publisherNotAvailableError");
		} else {
			log("CallManagerConfigServlet.handleException() - Exception occurred", e);
			bean.setSecureJTAPIError();
			bean.setSecureJTAPIErrorCode("ccmconfig.CCMSRTPConfig.updateFailed.internalServerError");
		}
	}

	/**
	 * Saves the JTAPI provider settings and keeps one application user per cluster node, named
	 * prefix_nodeId, in step with them on the CCM. It creates users when there is no previous
	 * prefix, updates passwords or adds missing users when the prefix is unchanged, and replaces
	 * users when the prefix is new. Users added in this call are rolled back when a later add
	 * fails, and secure JTAPI is adjusted when SRTP is configured. Results are reported as bean
	 * flags; AXLPublisherDownException is rethrown, and any other unexpected failure sets the
	 * JTAPI update error.
	 */
	private ExecuteResult writeJtapiConfig(HttpServletRequest req, ExecuteResult result) throws AXLPublisherDownException, AXLException{

		boolean isUpdate = true;
		String callmanager=null;
		String callManagerSecondary = null;
		HashMap<Integer, Boolean> userExistList = new HashMap<Integer, Boolean>(0);
		String userPrefix = null;
		String decryptedPassword = null;
        String encryptedPassword = null;
        String previousCallManager = null;
        String previousUserPrefix = null;
        String previousPassword = null;
        boolean userExists = true;
        String ccmUsername=null;
		String ccmDecryptedPassword=null;
		Element userXML =null;
		boolean userPrefixChanged=false;
		CCMDataBean bean=null;
		JTAPIProviderConfig jtapiProviderConfigObj  = null;
		boolean isNodeSpecific = false;
		int selectedNodeId = -1;

		// Users added during this call, so that a later failure can remove them again.
		ArrayList createdUsers = new ArrayList();
		//for Rollback, if any error occurs while adding users, the users created
		//so far are removed from the CallManager

		int updateUserResult = 4;

		HttpSession session = req.getSession();
        if(session!=null)
        {
            ccmUsername=null;
		    ccmDecryptedPassword=null;
        }
		try {
			callmanager = (String) req.getParameter("jtapicms");
			userPrefix = (String) req.getParameter("jtapiusername");
			encryptedPassword = (String) req.getParameter("jtapipasswd");
			// An undecryptable password ends the method with no flag set and nothing written.
			if (encryptedPassword != null ) {
                encryptedPassword = encryptedPassword.trim();
				try {
					decryptedPassword = AppAdminUtil.decrypt(encryptedPassword);
				} catch (IOException ie) {
					ie.printStackTrace();
					log("JTAPIController.writeJTAPIConfig() - Error decrypting the password.");
					return result;
				}
			}
			// jtapicms must be present. It is trimmed and collapsed before any comparison.
			callmanager = callmanager.trim();
			callmanager= AppAdminUtil.collapseSpaces(callmanager);

			String setup=req.getParameter(SETUP);

			try {
				bean= (CCMDataBean)(CCMDataBean)result.getDataBean();

				isNodeSpecific=bean.isNodeSpecific();
				selectedNodeId=bean.getSelectedNodeId();

				// The previous host list, user and password are captured before the object is
				// changed, because the decisions below compare against them.
				jtapiProviderConfigObj = JTAPIProviderConfig.getJTAPIProviderConfig();
				
				
				if (isNodeSpecific && (selectedNodeId>0)){
					previousCallManager = jtapiProviderConfigObj.getCallManager(selectedNodeId);
					
				} else {
					previousCallManager = jtapiProviderConfigObj.getCallManager();
				}

				previousUserPrefix = jtapiProviderConfigObj.getUserID();
				previousPassword = jtapiProviderConfigObj.getPassword();

				// A blank form password means keep the stored one, which also makes the password
				// compare as unchanged below.
				if (StringUtils.isBlank(decryptedPassword)) {
					decryptedPassword = jtapiProviderConfigObj.getPassword();
				}
				// New values are only set on the object here. Nothing is saved until a later
				// replace or create call.
				if (isNodeSpecific && (selectedNodeId>0)){
					jtapiProviderConfigObj.setCallManager(selectedNodeId, callmanager);
					if(setup != null && setup.trim().equals(CLUSTERSETUP)) {
						log("CallManagerServlet.writeJTAPIProviderConfig() - Check if Node is Primary Node :" + ClusterManager.getInstance().isPrimaryNode());
						if (selectedNodeId != AppAdminUtil.getPrimaryNodeId()){
							jtapiProviderConfigObj.setCallManager(AppAdminUtil.getPrimaryNodeId(), jtapiProviderConfigObj.getCallManager());
						}
					}
				} else {
					jtapiProviderConfigObj.setCallManager(callmanager);
				}

				jtapiProviderConfigObj.setUserID(userPrefix);
				jtapiProviderConfigObj.setPassword(decryptedPassword);

			 } catch (ClassNotFoundException ce) {
				log("CallManagerConfigServlet.writeJTAPIConfig() - JTAPIProviderConfig class not found " + ce.getMessage(), ce);
			} catch (IOException ioe) {
				log("CallManagerConfigServlet.writeJTAPIConfig() - IO Error occured during object import " + ioe.getMessage(), ioe);

			} catch (ConfigException ce) {
				// With no stored provider config, a new object is built from the form values. In
				// node-specific mode its hosts go to the selected node, or to the local node when
				// none is selected. previousUserPrefix stays null, so the create path below is
				// taken.
				log("CallManagerConfigServlet.writeJTAPIConfig() - Config Error Occured "+ce.getMessage(), ce);
			   /* Attempt to create. */
			   Node thisnode = Cluster.getCluster().getLocalNode();
			   int thisNodeIdForConfig=thisnode.getId();
			   log("CallManagerConfigServlet.writeJTAPIConfig() - Node Id of Local Node " + thisNodeIdForConfig);

			   jtapiProviderConfigObj = new JTAPIProviderConfig(userPrefix,decryptedPassword,callmanager);

				if (isNodeSpecific){
					if (selectedNodeId>0){
						thisNodeIdForConfig=selectedNodeId;
					}
					jtapiProviderConfigObj.setCallManager(thisNodeIdForConfig, callmanager);
				} else {
					jtapiProviderConfigObj.setCallManager(callmanager);
				}
		   }

		   log("CallManagerConfigServlet.writeJTAPIConfig() - oldCCM:" + previousCallManager + ", newCCM:" + callmanager + " , cm in request " + req.getParameter("axlcms"));

		   if(setup != null) {
			   setup=setup.trim();
		   }
		   log("CallManagerConfigServlet.writeJTAPIConfig() - callmanager = " + callmanager +
					",userPrefix = " + userPrefix + ",previousUserPrefix = " + previousUserPrefix
					+", setup="+setup);



		   /**Only the callManager selection changed, so no AXL call is needed.*/
		   if( (null != callmanager) && (!callmanager.equals(previousCallManager)) &&
				(null != previousUserPrefix) && previousUserPrefix.equals(userPrefix) &&
				   (null != previousPassword) && previousPassword.equals(decryptedPassword) &&
				   	!CLUSTERSETUP.equals(setup) ) {

				// Fast path, taken when only the host list differs, user and password match the
				// stored ones, and the request is not cluster setup. It saves, refreshes the
				// secure provider if SRTP is on, and reports success with no user call. Example:
				// stored hosts a, form hosts b, same prefix, blank password field.
				log("CallManagerConfigServlet.writeJTAPIConfig() - nothing changed, only callManager nodes selection is swapped, no need of any AXL call");
				jtapiProviderConfigObj.replace();
				bean =(CCMDataBean)(CCMDataBean)result.getDataBean();

		        try {
					updateJtapiProviderIfSecurityEnabled();
					bean.setJTAPIUpdateSuccess();
				} catch (Exception e) {
					handleException(e, bean);
				}
				result.setDataBean(bean);
				return result;
		   }
		   /**For both add and update, check if the user exists on every node.*/
			ArrayList<Node> nodeList = AppAdminUtil.getClusterNodes();
			// One lookup per node. A node whose lookup fails has no entry, so the keySet loop
			// below does not count it as missing.
			userExistList = doesUserExist(result, userPrefix, nodeList);

			for (Integer nodeId : userExistList.keySet()) {
				if (userExistList.get(nodeId) == false){
					userExists = false;
					break;
				}
			}

			/**First time addition?*/
				if (previousUserPrefix != null && !previousUserPrefix.equals("")){
				   // A previous prefix makes this an update. If prefix and password both match and
				   // every node's user exists, only the config is saved and the secure provider
				   // refreshed. If a user is missing, execution falls through to the per-node
				   // loop, which adds it.
				   if ((previousUserPrefix.equals(userPrefix)) && (previousPassword != null)
						   && previousPassword.equals(decryptedPassword)){

					   /**Both prefix and password have NOT changed*/
					   log("CallManagerConfigServlet.writeJTAPIConfig() - User prefix and password didn't change.");

					   if (userExists){

							jtapiProviderConfigObj.replace();
							try {
								updateJtapiProviderIfSecurityEnabled();
								bean.setJTAPIUpdateSuccess();
							} catch (Exception e) {
								handleException(e, bean);
							}
							result.setDataBean(bean);
							return result;
					   }

				   } else {
					   isUpdate = true;

					} //End of userPrefix, password checking.. if loop.

				} else {
					/* Prev Prefix was == "" */
					 isUpdate = false;
				}

				// For each node, jtapiUser is the new name and prevJtapiUser the old one; for
				// example, app_3 and old_3 on node 3.
				for (Node thisnode : nodeList) {
					int nodeId = thisnode.getId();
					String prevJtapiUser = null; //Only for Update...
					String jtapiUser = null;

		            jtapiUser = userPrefix + "_"+ nodeId;
		            prevJtapiUser = previousUserPrefix + "_" + nodeId;

		            int addUser=0;

					if (!isUpdate ){
						log("CallManagerConfigServlet.writeJTAPIConfig - Creating new JTAPI Provider Entry for " + jtapiUser);

						try {                            
							// In create mode, a user that already exists on the current node stops
							// everything with createUserError before that node is changed.
							if (userExistList.get(nodeId) == true) {
								//The jtapi provider user already exists
								bean = (CCMDataBean) result.getDataBean();
								bean.setCreateUserError();
								result.setDataBean(bean);
								return result;

							} else {


								// An addUser result of 0 counts as success. The user is recorded
								// for rollback and joined to the CTI group, and a failed join sets
								// addUser to 2 so the finally block treats it as a failure.
								addUser = userAdmin.addUser(jtapiUser, decryptedPassword);
								if (addUser==0) {
									createdUsers.add(jtapiUser);
									log("CallManagerConfigServlet.writeJTAPIConfig - Added User :"+jtapiUser);
									String pkidForUser = CCMUtil.getUserPkid(jtapiUser);
									if ( !CCMUtil.addUserToCTIGroup(pkidForUser) ) {
										addUser=2;

										bean =(CCMDataBean)(CCMDataBean)result.getDataBean();
										bean.setUpdateGroupError();
										result.setDataBean(bean);
									}
								}
							}

						} catch(DuplicateValueAXLException dvae) {
							log("CallManagerConfigServlet.writeJTAPIConfig - Error: User :" + jtapiUser + " : already Exists");
							addUser=1;
							bean =(CCMDataBean)(CCMDataBean)result.getDataBean();
							bean.setCreateUserError();
							result.setDataBean(bean);
						} catch(AXLException ae) {
							log("CallManagerConfigServlet.writeJTAPIConfig - Error: AXLException :" + ae.getMessage() );
							addUser=1;
							throw ae;
						}  finally {

							// Any nonzero addUser removes every user recorded so far and returns
							// without saving config. Because this block returns, an AXLException
							// rethrown above does not reach the caller. Otherwise create is
							// called, once for each node whose add succeeded.
							if (addUser != 0) {
								log("CallManagerConfigServlet.writeJTAPIConfig - Error: Could not add user on CCM");
								bean =(CCMDataBean)(CCMDataBean)result.getDataBean();
								bean.setCreateUserError();
								result.setDataBean(bean);

								/**Remove all previously added users in this transaction*/
								log("CallManagerConfigServlet.writeJTAPIConfig - Removing previously created users.");
								if (createdUsers.size() > 0) {
									Iterator createdUsersIterator =createdUsers.iterator();
									while (createdUsersIterator.hasNext()){
										String removeCreatedUser = (String) createdUsersIterator.next();
										try {
											userAdmin.removeUser(removeCreatedUser);
											log("CallManagerConfigServlet.writeJTAPIConfig - removed user" + removeCreatedUser);

										} catch (Exception e){
											log("CallManagerConfigServlet.writeJTAPIConfig - Error: Could not remove :" +
														removeCreatedUser + " : user on CCM");
										}
									}
								}
								// Don't write into the configuration store
								return result;
							}
							// Perform only if add user was successful
							jtapiProviderConfigObj.create();

						}

					} else {


						/**If userPrefix is the same, update the password of the
						 * user (or add it when missing). If it changed, replace
						 * the previous user with the new one.
						 */

						log("CallManagerConfigServlet.writeJTAPIConfig - JTAPI Provider Exists.");
						int updateUser = 3;

						// The prefix is compared ignoring case. When it is unchanged, an existing
						// user gets the new password, and a missing user is added, joined to the
						// CTI group and given the node's device list.
						if (previousUserPrefix.equalsIgnoreCase(userPrefix)) {
							userPrefixChanged=false;
							log("CallManagerConfigServlet.writeJTAPIConfig - userPrefixChanged ="+userPrefixChanged);
							log("CallManagerConfigServlet.writeJTAPIConfig - User Prefix didn't change.");
							try {
								if (userExistList.get(nodeId) == true) {
									updateUser = userAdmin.updateUser(jtapiUser, decryptedPassword);
									log("CallManagerConfigServlet.writeJTAPIConfig - application user password updated");
								} else {
									updateUser = userAdmin.addUser(jtapiUser, decryptedPassword);
									String pkidForUser = CCMUtil.getUserPkid(jtapiUser);
									if(CCMUtil.addUserToCTIGroup(pkidForUser)) {
										log("CallManagerConfigServlet.writeJTAPIConfig - Successfully Added User :" + jtapiUser);
										log("CallManagerConfigServlet.writeJTAPIConfig - Updating User :" + jtapiUser + " with the list of devices");
										 ArrayList allDeviceNames = null;
		                                allDeviceNames = getDeviceNames(nodeId);
										if (allDeviceNames != null) {
											// updateUserResult starts at 4 and is changed only by
											// these device-list updates. The check after the loop
											// treats any other value as usersNotUpdatedError.
											updateUserResult = userAdmin.updateUser(jtapiUser, allDeviceNames);
										}
									} else {
										updateUser = 2;
										bean = (CCMDataBean)result.getDataBean();
										bean.setUpdateGroupError();
										result.setDataBean(bean);
									}
								}

		                        log("CallManagerConfigServlet.writeJTAPIConfig - updateUser=" + updateUser);

								// An updateUser result of 0 or 4 is accepted and the user
								// recorded; any other value sets updateUserError and stops. A
								// failed group join sets the value to 2, so it also stops here.
								if ((updateUser == 4) || (updateUser == 0)) {
									createdUsers.add(jtapiUser);
								} else {
									bean = (CCMDataBean)result.getDataBean();
									bean.setUpdateUserError();
									result.setDataBean(bean);
									log("CallManagerConfigServlet.writeJTAPIConfig - Error:Could not update user on CM");
									return result;
								}

							} catch(DuplicateValueAXLException dvae) {
								log("CallManagerConfigServlet.writeJTAPIConfig - Error: User :" + jtapiUser + " : already Exists");
								updateUser = 1;
								bean = (CCMDataBean)result.getDataBean();
								bean.setCreateUserError();
								result.setDataBean(bean);
							} catch(AXLException ae) {
								log("CallManagerConfigServlet.writeJTAPIConfig - Error: AXLException :" + ae.getMessage() );
								updateUser = 1;
								throw ae;
							}
						} else {
							/**UserPrefix changed for an existing JTAPIProviderConfig Object*/
							userPrefixChanged=true;
							log("CallManagerConfigServlet.writeJTAPIConfig --- User Prefix changed---.");

		                   ArrayList allDeviceNames = null;
		                   // The device list is read before the old user is removed, so that it
		                   // can be given to the new user.
		                   allDeviceNames = getDeviceNames(nodeId);

							/** Replace the previous user only when the new user doesn't exist yet. */

							if(!userExistList.get(nodeId)){
								try {
									if (ClusterSpecificConfig.getClusterSpecificConfig().isSRTPConfigured()) {
										SystemParameterJTAPIService.disableSecurity(Optional.of(prevJtapiUser),thisnode);
									}
								} catch(Exception e) {
									handleException(e, bean);
									result.setDataBean(bean);
								}
								/** Remove the old jtapi user; a failed removal is ignored. */
								try {
									log("CallManagerConfigServlet.writeJTAPIConfig --- Removing user--- "+prevJtapiUser);
									userAdmin.removeUser(prevJtapiUser);
								} catch (Exception e){
									log("CallManagerConfigServlet.writeJTAPIConfig - Error: Could not remove :" +
												prevJtapiUser + " : user on CCM");
								}

								/** now add new user*/
								log("CallManagerConfigServlet.writeJTAPIConfig - Adding user "+jtapiUser);
								try {
									addUser=userAdmin.addUser(jtapiUser, decryptedPassword);
									if (addUser==0) {
										createdUsers.add(jtapiUser);
										String pkidForUser = CCMUtil.getUserPkid(jtapiUser);
										if(CCMUtil.addUserToCTIGroup(pkidForUser)) {
											log("CallManagerConfigServlet.writeJTAPIConfig - Successfully Added User :" + jtapiUser);
											log("CallManagerConfigServlet.writeJTAPIConfig - Updating User :" + jtapiUser + " with the list of devices");
											updateUserResult = userAdmin.updateUser(jtapiUser, allDeviceNames);
										} else {
											addUser = 2;
											bean = (CCMDataBean)result.getDataBean();
											bean.setUpdateGroupError();
											result.setDataBean(bean);
										}
									}
								} catch(DuplicateValueAXLException dvae) {
									log("CallManagerConfigServlet.writeJTAPIConfig - Error: User :" + jtapiUser + " : already Exists");
									addUser=1;
									bean =(CCMDataBean)(CCMDataBean)result.getDataBean();
									bean.setCreateUserError();
									result.setDataBean(bean);
								} catch(AXLException ae) {
									log("CallManagerConfigServlet.writeJTAPIConfig - Error: AXLException :" + ae.getMessage() );
									addUser=1;
									throw ae;
								}  finally {
									if (addUser != 0) {
										log("CallManagerConfigServlet.writeJTAPIConfig - Error: Could not add user on CCM");
										bean =(CCMDataBean)(CCMDataBean)result.getDataBean();
										bean.setCreateUserError();
										result.setDataBean(bean);

										/**Remove all previously added users in this transaction*/
										log("CallManagerConfigServlet.writeJTAPIConfig - Removing previously created users.");
										if (createdUsers.size() > 0) {
											Iterator createdUsersIterator =createdUsers.iterator();
											while (createdUsersIterator.hasNext()){
												String removeCreatedUser = (String) createdUsersIterator.next();
												try {
													userAdmin.removeUser(removeCreatedUser);
													log("CallManagerConfigServlet.writeJTAPIConfig - removed user" + removeCreatedUser);

												} catch (Exception e){
													log("CallManagerConfigServlet.writeJTAPIConfig - Error: Could not remove :" +
																removeCreatedUser + " : user on CCM");
												}
											}
										}
										// Don't write into the configuration store
										return result;
									}


								}
							}

						}	/**END OF CHECKING IF THE USER PREFIX HAS CHANGED */
					}

				}

				// Saved after all nodes are processed. The failure paths above return earlier and
				// do not reach this.
				jtapiProviderConfigObj.replace();


				
				log("CallManagerConfigServlet.writeJTAPIConfig - value of userPrefixChanged ="+userPrefixChanged);

				// If no user was recorded while some were missing, noCRSNodesError is set; this
				// happens after the save above.
				if( (createdUsers.size()<1) && !userExists){
					// All the users were non CRS nodes. So users are not created.
					log("CallManagerConfigServlet.writeJTAPIConfig - No Users created for this cluster, " +
								"may be all the nodes are non-CRS nodes.");
					bean =(CCMDataBean)(CCMDataBean)result.getDataBean();
					bean.setNoCRSNodesError();
					result.setDataBean(bean);
					return result;
				}
				// If every new-prefix user already existed, the loop changed nothing on the CCM.
				// The saved prefix and password are then reverted to the previous ones, keeping
				// only the new host list, and createUserError is reported. Example: old prefix a,
				// new prefix b, with b_1 and b_2 already present.
				if(userExists && userPrefixChanged) {
					log("CallManagerConfigServlet.writeJTAPIConfig - User already exists in call manager");
					if (isNodeSpecific && (selectedNodeId>0))
						jtapiProviderConfigObj.setCallManager(selectedNodeId, callmanager);
					else
						jtapiProviderConfigObj.setCallManager(callmanager);
					jtapiProviderConfigObj.setUserID(previousUserPrefix);
					jtapiProviderConfigObj.setPassword(previousPassword);
					jtapiProviderConfigObj.replace();
					try {
						updateJtapiProviderIfSecurityEnabled();
					}catch (ConfigException e) {
						log("CallManagerConfigServlet.writeJTAPIConfig() - Exception occurred when updateSecureJTAPIProvider", e);
					}catch (AXLException e) {
						log("CallManagerConfigServlet.writeJTAPIConfig() - Exception occurred when updateSecureJTAPIProvider", e);
					}catch (Exception ex){
						log("CallManagerConfigServlet.writeJTAPIConfig() - Exception occurred when updateSecureJTAPIProvider", ex);
					}
					bean =(CCMDataBean)(CCMDataBean)result.getDataBean();
					bean.setCreateUserError();
					result.setDataBean(bean);
					return result;
				}

				log("CallManagerConfigServlet.writeJTAPIConfig - updateUserResult=" + updateUserResult);

				if (updateUserResult != 4) {
					bean = (CCMDataBean)result.getDataBean();
					bean.setUsersNotUpdatedError();
					result.setDataBean(bean);
					return result;
				}
				// Secure JTAPI follows what changed. A new prefix re-enables it under SRTP, a
				// changed password together with a changed host list refreshes the provider, and
				// otherwise nothing is done.
				if (updateUserResult == 4) {
					try {
						if (userPrefixChanged) {
							log("CallManagerConfigServlet.writeJTAPIConfig - JTAPI SS user prefix modified so enabling secure JTAPI status ");

							if( ClusterSpecificConfig.getClusterSpecificConfig().isSRTPConfigured() ) {

								SystemParameterJTAPIService.enableSecurity();
							}
						}else if(previousPassword != null && !previousPassword.equals(decryptedPassword) && !callmanager.equals(previousCallManager)){
							log("CallManagerConfigServlet.writeJTAPIConfig - user passsword and call manager modified so updating secure JTAPI status ");
							updateJtapiProviderIfSecurityEnabled();
						}else{
							log("CallManagerConfigServlet.writeJTAPIConfig - only password has been modified. No change in secure JTAPI status ");
						}

					} catch (Exception e) {
						handleException(e, bean);
					}
					result.setDataBean(bean);
				}

		} catch (AXLPublisherDownException ae) {
				log("CallManagerConfigServlet.writeJTAPIConfig - AXLPublisherDownException occured" + ae);
				throw ae;
		} catch(Exception e) {
				// Any other failure, including a missing form field, sets the JTAPI update error.
				log("CallManagerConfigServlet.writeJTAPIConfig - Error in writing JTAPI Config data.", e);
				bean=(CCMDataBean)result.getDataBean();
				bean.setJTAPIUpdateError();
				result.setDataBean(bean);
				return result;
		}

		bean =(CCMDataBean)(CCMDataBean)result.getDataBean();
		bean.setJTAPIUpdateSuccess();
		result.setDataBean(bean);
		return result;

	}
	
	/**
	 * Both refresh helpers act only when SRTP is configured and pass any failure up to the caller,
	 * which hands it to handleException.
	 */
	private void updateJtapiProviderIfSecurityEnabled() throws Exception {
        if( ClusterSpecificConfig.getClusterSpecificConfig().isSRTPConfigured() ) {

            SystemParameterJTAPIService.updateSecureJTAPIProvider();
        }
    }

	private void updateRmCmProviderIfSecurityEnabled() throws Exception {
        if( ClusterSpecificConfig.getClusterSpecificConfig().isSRTPConfigured() ) {

            SystemParameterRmCmService.updateSecureJTAPIProvider();
        }
    }

	public String getResourceBundleClassName() {
		return "com.cisco.appadmin.text.resources.CCMConfigRB";
	}

	/**
     * Verifies if the user configured in the CallManager
     */
	private HashMap<Integer, Boolean> doesUserExist(ExecuteResult result, String userPrefix, ArrayList<Node> nodeList) {
		String userXML = null;
		// Maps each node id to whether prefix_nodeId is found on the CCM; a non-null getUser
		// result counts as existing. An AXL failure for a node sets axlError and leaves that node
		// out of the map.
		HashMap<Integer, Boolean> userExistList = new HashMap<Integer, Boolean>(0);
		for (Node node : nodeList) {
			String jtapiUser = userPrefix + "_" + node.getId();
			try {
				userXML = userAdmin.getUser(jtapiUser);
				log("userXML "+userXML);
				if (userXML != null) {
					userExistList.put(node.getId(), true);
				} else {
					userExistList.put(node.getId(), false);
				}

			} catch(AXLException ae) {
				log("CallManagerConfigServlet.doesUserExist - Error: AXLException :" + ae.getMessage() );
				CCMDataBean bean=(CCMDataBean)result.getDataBean();
				bean.setAxlError();
				result.setDataBean(bean);
			}
		}
		return userExistList;
	}


	/**
     * Verifies if the RmCM user exists in the Call Manager
     */
	private boolean doesRmcmUserExist(ExecuteResult result, String ccmUsername, String ccmDecryptedPassword, String userPrefix) {

		// The RmCM user is looked up under the prefix alone. An AXL failure sets axlError and
		// reports the user as absent.
		String rmcmUser = userPrefix;
		boolean theUserExists = false;
		String userXML = null;
		try {
			userXML = userAdmin.getUser(rmcmUser);

			if (userXML != null) {
				theUserExists = true;
			}

			log("CallManagerConfigServlet.doesRmcmUserExist - rmcmUser: " + rmcmUser + "userXML: " + userXML + "userExists: " + theUserExists );

		} catch(AXLException ae) {
			log("CallManagerConfigServlet.doesRmcmUserExist - Error: AXLException :" + ae.getMessage() );
			CCMDataBean bean=(CCMDataBean)result.getDataBean();
			bean.setAxlError();
			result.setDataBean(bean);
		}
		log("CallManagerConfigServlet.doesRmcmUserExist - theUserExists=" + theUserExists);
		return theUserExists;
	}

	/**
	 * Gathers the device names a new JTAPI user is given on a node: each call control group's
	 * comma-separated channel devices for that node, then each trigger's device name. Duplicates
	 * are kept, and if the groups cannot be read, only the trigger devices are returned.
	 */
	private ArrayList getDeviceNames(int nodeId) {
		Config[] allGroups = null;
		ArrayList deviceNames = new ArrayList();

		try	{

			allGroups = GroupConfig.getAllGroups(Class.forName(JTAPICallConstants.CHANNEL_CLASS));
		} catch(ClassNotFoundException ce) {
			AppAdminUtil.log("CallManagerConfigServlet.getDeviceNames() - JTAPICallControlGroupConfig class not found " + ce.getMessage(), ce);
		} catch(IOException ioe) {
			AppAdminUtil.log("CallManagerConfigServlet.getDeviceNames() - IO Error occured during object import " + ioe.getMessage(), ioe);

		} catch(ConfigException ce) {
			AppAdminUtil.log("CallManagerConfigServlet.getDeviceNames() - Config Error Occured "+ce.getMessage(), ce);
		}

		if (allGroups != null) {
			//Gather the device names of the call control groups
			for(int i=0;i<allGroups.length;i++) {
				JTAPICallControlGroupConfig groupData = (JTAPICallControlGroupConfig)allGroups[i];
				log("CallManagerConfigServlet.getDeviceNames() -- group Id:: "+groupData.getId());
				String deviceNameList = groupData.getChannelDeviceNames(new Integer(nodeId));
				log("CallManagerConfigServlet.getDeviceNames() -- deviceNameList:: "+deviceNameList);
				if (deviceNameList != null) {
					StringTokenizer tokenizer = new StringTokenizer(deviceNameList, ",");
					while (tokenizer.hasMoreElements()) {
						String name = (String) tokenizer.nextElement();
						log("CallManagerConfigServlet.getDeviceNames() -- device read from the group :: "+name);
						deviceNames.add(name);
					}
				}
			}
		}

		ArrayList allTriggers = JTAPITriggerUtil.readTriggerList("Cisco JTAPI Trigger");
		int triggersSize = allTriggers.size();
		if (triggersSize > 0) {
			log("CallManagerConfigServlet.getDeviceNames() - past Triggers exist.");
			Iterator triggersIterator = allTriggers.iterator();
			while (triggersIterator.hasNext()){
				JTAPITriggerConfig trigInfo=(JTAPITriggerConfig)triggersIterator.next();
				String otherDevName=trigInfo.getCMDeviceName();
				log("CallManagerConfigServlet.getDeviceNames() -- past trigger name otherDevName:: "+otherDevName);
				deviceNames.add(otherDevName);
			}
		}
		return deviceNames;
	}

	/**
	 * RmCM counterpart of writeJtapiConfig, with a single user named by the prefix instead of one
	 * per node. It adds the user to four groups (CTI, monitor, recording and phone control),
	 * refuses an existing standard or super-admin user, and can take over another existing user
	 * when useExistingUser is true. Unless it returns earlier, it ends by setting RmCM update
	 * success, even when an error flag such as noCRSNodesError or userExistsError was set along
	 * the way.
	 */
	private ExecuteResult writeRmcmConfig(HttpServletRequest req, ExecuteResult result) throws AXLPublisherDownException, AXLException{
		String callmanager=null;
		String callManagerSecondary = null;
		String userPrefix = null;
		String decryptedPassword = null;
        String encryptedPassword = null;
        String previousCallManager = null;
        String previousUserPrefix = null;
        String previousPassword = null;
        boolean userExists = false;
        String ccmUsername=null;
		String ccmDecryptedPassword=null;
		Element userXML =null;
		boolean userPrefixChanged=false;
		IAQJtapiProviderConfig rmcmProviderConfigObj  = null;
		req.getParameter("axlcms");
		// The form must post useExistingUser in the paths that compare it.
		String useExistingUser = req.getParameter("useExistingUser");

		boolean isNodeSpecific=false;
		int selectedNodeId = -1;

		ArrayList createdUsers = new ArrayList(); //for Rollback, if any error occurs while adding users, the users created
		//so far are removed from the CallManager

		HttpSession session = req.getSession();
        if(session!=null)
        {
            ccmUsername=null;
		    ccmDecryptedPassword=null;
        }
		try {

			callmanager = (String) req.getParameter("rmcmcms");
			userPrefix = (String) req.getParameter("rmcmusername");
			encryptedPassword = (String) req.getParameter("rmcmpasswd");
			if (encryptedPassword != null ) {
				encryptedPassword = encryptedPassword.trim();
				try {
					decryptedPassword = AppAdminUtil.decrypt(encryptedPassword);
				} catch (IOException ie) {
					ie.printStackTrace();
					log("JTAPIController.writeRMCMConfig() - Error decrypting the password.", ie);
					return result;
				}
			}
			// rmcmcms must be present. It is trimmed and collapsed in the same way as the JTAPI
			// host list.
			callmanager = callmanager.trim();
			callmanager= AppAdminUtil.collapseSpaces(callmanager);

			try {
				CCMDataBean bean= (CCMDataBean)(CCMDataBean)result.getDataBean();
				isNodeSpecific=bean.isNodeSpecific();
				selectedNodeId=bean.getSelectedNodeId();

				result.setDataBean(bean);

				rmcmProviderConfigObj = IAQJtapiProviderConfig.getIAQJtapiProviderConfig();
				if (isNodeSpecific && (selectedNodeId>0)){
					previousCallManager = rmcmProviderConfigObj.getCallManager(selectedNodeId);
				}else{
					previousCallManager = rmcmProviderConfigObj.getCallManager();
				}

				previousUserPrefix = rmcmProviderConfigObj.getUserID();
				previousPassword = rmcmProviderConfigObj.getPassword();

				// A blank form password keeps the stored one.
				if (StringUtils.isBlank(decryptedPassword)) {
					decryptedPassword = rmcmProviderConfigObj.getPassword();
				}

				if (isNodeSpecific && (selectedNodeId>0)){
					rmcmProviderConfigObj.setCallManager(selectedNodeId, callmanager);
					String setup=req.getParameter(SETUP);
					if(setup != null && setup.trim().equals(CLUSTERSETUP)) {
						log("CallManagerServlet.writeRMCMProviderConfig() - Check if Node is Primary Node :" + ClusterManager.getInstance().isPrimaryNode());
						if (selectedNodeId != AppAdminUtil.getPrimaryNodeId()){
							rmcmProviderConfigObj.setCallManager( AppAdminUtil.getPrimaryNodeId(), rmcmProviderConfigObj.getCallManager());
						}
					}
				}else{
					rmcmProviderConfigObj.setCallManager(callmanager );
				}

				rmcmProviderConfigObj.setUserID(userPrefix);
				rmcmProviderConfigObj.setPassword(decryptedPassword);

			 } catch (ClassNotFoundException ce) {
				log("CallManagerConfigServlet.writeRmcmConfig() - JTAPIProviderConfig class not found " + ce.getMessage(), ce);
			} catch (IOException ioe) {
				log("CallManagerConfigServlet.writeRmcmConfig() - IO Error occured during object import " + ioe.getMessage(), ioe);

			} catch (ConfigException ce) {
				log("CallManagerConfigServlet.writeRmcmConfig() - Config Error Occured "+ce.getMessage(), ce);
			   /* Attempt to create. */
				Node thisnode = Cluster.getCluster().getLocalNode();
			   int thisNodeIdForConfig=thisnode.getId();
			   log("CallManagerConfigServlet.writeJTAPIConfig() - Node Id of Local Node " + thisNodeIdForConfig);

			   CCMDataBean bean= (CCMDataBean)(CCMDataBean)result.getDataBean();
			   // With no stored config and no usable password, the method stops with the internal
			   // error flag instead of creating a provider.
			   if(null == decryptedPassword) {
				   log("CallManagerConfigServlet.writeRmcmConfig - Not able to update RmCm user credentials since the decrypted password in the request is null.");
				   bean.setRmcmCreateUserInternalError(true);
				   result.setDataBean(bean);
				   return result;
			   }
			   // A super-admin error already on the bean blocks building the new provider object.
			   if(!bean.isRmcmUserSuperAdminError()) {

				   rmcmProviderConfigObj = new IAQJtapiProviderConfig(userPrefix,decryptedPassword,callmanager);
				   log("CallManagerConfigServlet.writeRmcmConfig - UserPrefix set in the new Provider Config : " + rmcmProviderConfigObj.getUserID());
				   if (isNodeSpecific){
					   if (selectedNodeId>0){
						   thisNodeIdForConfig=selectedNodeId;
					   }
					   rmcmProviderConfigObj.setCallManager(thisNodeIdForConfig, callmanager);
				   }else{
					   rmcmProviderConfigObj.setCallManager(callmanager );
				   }
			   }
		   }

		   log("CallManagerConfigServlet.writeRmcmConfig() - oldCCM:" + previousCallManager + ", newCCM:" + callmanager );

		   log("CallManagerConfigServlet.writeRmcmConfig() - callmanager = " + callmanager +
					",userPrefix = " + userPrefix + ",previousUserPrefix = " + previousUserPrefix );

		   /**Only the callManager selection changed, so no AXL call is needed.*/
		   if( (null != callmanager) && (!callmanager.equals(previousCallManager)) &&
				(null != previousUserPrefix) && previousUserPrefix.equals(userPrefix) &&
				(null != previousPassword) && previousPassword.equals(decryptedPassword) ) {
				// Only the host list differs: the config is saved, the secure RmCM provider is
				// refreshed under SRTP, and both the JTAPI and RmCM success flags are set, with no
				// user call.
				log("CallManagerConfigServlet.writeRmcmConfig() - nothing changed, only callManager nodes selection is swapped, no need of any AXL call");

				rmcmProviderConfigObj.replace();
				CCMDataBean bean = (CCMDataBean)(CCMDataBean)result.getDataBean();
				try {
					updateRmCmProviderIfSecurityEnabled();
					bean.setJTAPIUpdateSuccess();
				} catch (Exception e) {
					handleException(e, bean);
				}
				bean.setRmcmUpdateSuccess();
				result.setDataBean(bean);
				return result;
		   }

		   /**For both add and update, check if the user exists.*/

			userExists = doesRmcmUserExist(result, ccmUsername, ccmDecryptedPassword, userPrefix);
			String prevRmcmUser = null;
			String rmcmUser = userPrefix;


		   /**First time addition?*/
			boolean isUpdate;
			// A non-empty previous prefix makes this an update, and the previous user becomes
			// prevRmcmUser. Otherwise both the provider and the user are created.
			if (previousUserPrefix != null && !previousUserPrefix.equals("")){

				log("CallManagerConfigServlet.writeRmcmConfig() - Updating the RmCm user details");

				if ((previousUserPrefix.equals(userPrefix)) && (previousPassword != null) && (previousPassword.equals(encryptedPassword)) ){

					/**Both prefix and password have NOT changed*/
					log("CallManagerConfigServlet.writeRmcmConfig() - User prefix and password didn't change.");
					rmcmProviderConfigObj.replace();
					return result;
				}

				prevRmcmUser = previousUserPrefix;
				isUpdate = true;
			} else {

				log("CallManagerConfigServlet.writeRmcmConfig() - Creating a new RmCm user");
				isUpdate = false;
			}

		   int addUser=0;

			if (!isUpdate ){
				log("CallManagerConfigServlet.writeRmcmConfig() - Creating new JTAPI Provider Entry for " + rmcmUser);


				try {
					// A missing user is added and joined to the groups. A failed CTI, monitor or
					// recording join sets addUser to 2, while a failed phone-control join only
					// sets its own flag.
					if (!userExists) {

						log("CallManagerConfigServlet.writeRmcmConfig - Create Operation - User: "+rmcmUser+" does not exists in Call Manager");
						addUser=userAdmin.addUser(rmcmUser, decryptedPassword);
						if (addUser==0) {
							createdUsers.add(rmcmUser);
							log("CallManagerConfigServlet.writeRmcmConfig - Added User :"+rmcmUser);
							String pkidForUser = CCMUtil.getUserPkid(rmcmUser);
							if ( !CCMUtil.addUserToCTIGroup(pkidForUser) ) {
								addUser=2;

								CCMDataBean bean = (CCMDataBean)result.getDataBean();
								bean.setUpdateGroupError();
								result.setDataBean(bean);
							}
							if ( !CCMUtil.addUserToCTIMonitorGroup(pkidForUser) ) {
								addUser=2;

								CCMDataBean bean = (CCMDataBean)result.getDataBean();
								result.setDataBean(bean);
							}
							if ( !CCMUtil.addUserToCTIRecordingGroup(pkidForUser) ) {
								addUser=2;

								CCMDataBean bean = (CCMDataBean)result.getDataBean();
								result.setDataBean(bean);
							}
							if ( !CCMUtil.addUserToCTIPhoneControlGroup(pkidForUser) ) {
								CCMDataBean bean = (CCMDataBean)result.getDataBean();
								bean.setRmcmUpdateUserPhoneAssociateError(true);
								result.setDataBean(bean);
							}
						}
					} else { //if user exists

						// An existing user that is neither standard nor super-admin may be reused
						// only when useExistingUser is true: the config is saved with the new
						// credentials and the user joined to the groups. Without that,
						// userExistsError asks the user what to do. In create mode a standard or
						// super-admin user is always refused with the super-admin error.
						if(!isUserAStandardUserOrHasSuperAdminPrivileges(result, userPrefix)) {

							log("CallManagerConfigServlet.writeRmcmConfig() - Create Operation - User: "+userPrefix+" exists but is neither a standard user created on Cisco Unified CM by default, nor part of Standard CM Super Users group.");

							CCMDataBean bean =(CCMDataBean)result.getDataBean();
							if (!useExistingUser.equals("true")) {
							    bean.setRmcmUserExistsError();
							    result.setDataBean(bean);
							    return result;

							} else { //User exists, but the password is to be replaced for the existing user

							    if (isNodeSpecific && (selectedNodeId>0)){
							                rmcmProviderConfigObj.setCallManager(selectedNodeId, callmanager);
							    }else{
							                rmcmProviderConfigObj.setCallManager(callmanager );
							    }

							    rmcmProviderConfigObj.setUserID(userPrefix);
							    rmcmProviderConfigObj.setPassword(decryptedPassword);
							    rmcmProviderConfigObj.replace();
							    try {
									String pkidForUser = CCMUtil.getUserPkid(userPrefix);
							        if ( !CCMUtil.addUserToCTIGroup(pkidForUser) ) {
							            addUser=2;

							            bean =(CCMDataBean)result.getDataBean();
							            bean.setUpdateGroupError();
							            result.setDataBean(bean);
							        }
							        if ( !CCMUtil.addUserToCTIMonitorGroup(pkidForUser) ) {
							            addUser=2;

							            bean =(CCMDataBean)result.getDataBean();
							            result.setDataBean(bean);
							        }
							        if ( !CCMUtil.addUserToCTIRecordingGroup(pkidForUser) ) {
							            addUser=2;

							            bean =(CCMDataBean)result.getDataBean();
							            result.setDataBean(bean);
							        }
							        if ( !CCMUtil.addUserToCTIPhoneControlGroup(pkidForUser) ) {
							            bean =(CCMDataBean)result.getDataBean();
							            bean.setRmcmUpdateUserPhoneAssociateError(true);
							            result.setDataBean(bean);
							        }
							    } catch(AXLException ae) {
							        log("CallManagerConfigServlet.writeRmcmConfig - Error Occurred : AXLException :", ae);
							    }

							    bean.setRmcmUpdateSuccess();
							    bean.setrmcmUserExistsSuccess();

							}

						} else {
							log("CallManagerConfigServlet.writeRmcmConfig - Create Operation - User: "+userPrefix+" exists but is either a standard user created in Cisco Unified CM by default, or part of the Standard CM Super Users group.");

							CCMDataBean bean =(CCMDataBean)result.getDataBean();
							bean.setRmcmUserSuperAdminError(true);
							result.setDataBean(bean);
							return result;

						}
					}

				} catch(DuplicateValueAXLException dvae) {
					log("CallManagerConfigServlet.writeRmcmConfig - Error: User :" + rmcmUser + " : already Exists. ", dvae);
					addUser=1;
					CCMDataBean bean =(CCMDataBean)(CCMDataBean)result.getDataBean();
					bean.setRmcmCreateUserError();
					result.setDataBean(bean);
				} catch(AXLException ae) {
					log("CallManagerConfigServlet.writeRmcmConfig - Error: AXLException : ", ae);
					addUser=1;
					throw ae;
				}  finally {


					// A nonzero addUser rolls back the users added here and returns without
					// creating config, which also discards a rethrown AXLException. Otherwise the
					// config is created unless the super-admin error flag is set.
					if (addUser != 0) {
						log("CallManagerConfigServlet.writeRmcmConfig - Error: Could not add user on CCM");
						CCMDataBean bean = (CCMDataBean)result.getDataBean();
						bean.setRmcmCreateUserError();
						result.setDataBean(bean);

						/**Remove all previously added users in this transaction*/
						log("CallManagerConfigServlet.writeRmcmConfig - Removing previously created users.");
						if (createdUsers.size() > 0) {
							Iterator createdUsersIterator =createdUsers.iterator();
							while (createdUsersIterator.hasNext()){
								String removeCreatedUser = (String) createdUsersIterator.next();
								try {
									userAdmin.removeUser(removeCreatedUser);
									log("CallManagerConfigServlet.writeRmcmConfig - removed user" + removeCreatedUser);

								} catch (Exception e){
									log("CallManagerConfigServlet.writeRmcmConfig - Error: Could not remove :" +
												removeCreatedUser + " : user on CCM");
								}
							}
						}
						// Don't write into the configuration store
						return result;
					}

					CCMDataBean bean = (CCMDataBean)result.getDataBean();
					if(!bean.isRmcmUserSuperAdminError()) {
						rmcmProviderConfigObj.create();
						log("CallManagerConfigServlet.writeRmcmConfig() - Successfully created RmCmProviderConfig object: " + rmcmProviderConfigObj.toString());
					}
				}

			} else { // update of an existing RmCm provider


				/**If userPrefix is the same, update the password of the
				 * user (or add it when missing). If it changed, replace
				 * the previous user with the new one.
				 */

				log("CallManagerConfigServlet.writeRmcmConfig() - RMCM Provider Exists.");
				int updateUser=4;



				// Same prefix: a missing user is added through addRmCmUser, and an existing one
				// gets the new password.
				if (previousUserPrefix.equalsIgnoreCase(userPrefix)) {
					userPrefixChanged=false;

					log("CallManagerConfigServlet.writeRmcmConfig() - Update Operation - previousUserPrefix : "+previousUserPrefix+" userPrefix : "+userPrefix);
					log("CallManagerConfigServlet.writeRmcmConfig() - Update Operation - userPrefixChanged:"+userPrefixChanged);

					if (!userExists) {

						log("CallManagerConfigServlet.writeRmcmConfig() - Update Operation - userExists: "+	userExists);
						// addUser is passed by value, so changes made inside addRmCmUser do not
						// reach this method; its failures show up only as bean flags.
						result = addRmCmUser(result, decryptedPassword, createdUsers, rmcmUser, addUser);

					} else { //userExists with rmcm as userprefix


						updateUser = userAdmin.updateUser(rmcmUser, decryptedPassword);

						log("CallManagerConfigServlet.writeRmcmConfig - updateUser=" + updateUser);

						// Under SRTP, the shadow RmCM user derived from the provider config gets
						// the same password, and that result replaces the first updateUser value.
						if(ClusterSpecificConfig.getClusterSpecificConfig().isSRTPConfigured())
						{
								String shadowRmCmUserId = UccxConfigHelper.getRmCmProviderShadowUserID(rmcmProviderConfigObj);
								updateUser = userAdmin.updateUser(shadowRmCmUserId, decryptedPassword);
								log( "CallManagerConfigServlet.writeRmcmConfig - SRTP enabled. Updated password for shadow rmcm application user: " + shadowRmCmUserId);
						}
						// Only 4 is accepted here, while the JTAPI path also accepts 0.
						if ( updateUser != 4){

							CCMDataBean bean = (CCMDataBean)result.getDataBean();
							bean.setRmcmUpdateUserError();
							result.setDataBean(bean);

							log("CallManagerConfigServlet.writeRmcmConfig - Error:Could not update user on CM");
							return result;

						} else {

							// The user is recorded so that the no-users check below passes, and is
							// then joined to the monitor and recording groups.
							createdUsers.add(rmcmUser);

							String pkidForUser = CCMUtil.getUserPkid(rmcmUser);
							if ( !CCMUtil.addUserToCTIMonitorGroup(pkidForUser) ) {
								addUser=2;

								CCMDataBean bean = (CCMDataBean)result.getDataBean();
								result.setDataBean(bean);
							}
							if ( !CCMUtil.addUserToCTIRecordingGroup(pkidForUser) ) {
								addUser=2;

								CCMDataBean bean = (CCMDataBean)result.getDataBean();
								result.setDataBean(bean);
							}

						}

					}

				 } else {
				   userPrefixChanged=true;
				   log("CallManagerConfigServlet.writeRmcmConfig() - Update Operation - User Prefix changed");

				   // New prefix whose user does not exist yet. The previous user is removed only
				   // if it is neither standard nor super-admin, after RmCM security is disabled
				   // under SRTP. Any failure there is logged, and the new user is still added.
				   if (!userExists) {

					   log("CallManagerConfigServlet.writeRmcmConfig() - Update Operation - User: "+rmcmUser+" does not exists in Call Manager");


					   try {
						   if (!isUserAStandardUserOrHasSuperAdminPrivileges(result, prevRmcmUser)){
									try {
										if (ClusterSpecificConfig.getClusterSpecificConfig().isSRTPConfigured()) {
											SystemParameterRmCmService.disableSecurity();
										}
									} catch(Exception e) {
										CCMDataBean bean = (CCMDataBean)result.getDataBean();
										handleException(e, bean);
										result.setDataBean(bean);
									}
									/** Remove the old RmCm user; a failed removal is ignored. */

									log("CallManagerConfigServlet.writeRmcmConfig() - Update Operation - Removing user:"+prevRmcmUser);

									userAdmin.removeUser(prevRmcmUser);
								}
						} catch (Exception e){
							log("CallManagerConfigServlet.writeRmcmConfig - Error: Could not remove :" +
										prevRmcmUser + " : user on CCM.", e);
						}

					   log("CallManagerConfigServlet.writeRmcmConfig() - Update Operation - adding user:"+rmcmUser);
					   result = addRmCmUser(result, decryptedPassword, createdUsers, rmcmUser, addUser);

				   }else if(isUserAStandardUserOrHasSuperAdminPrivileges(result, userPrefix)) {
					   // A new prefix naming an existing standard or super-admin user is refused.
					   // Any other existing user falls through to the checks after the save.
					   log("CallManagerConfigServlet.writeRmcmConfig() - Update Operation - User: "+userPrefix+" exists but is either a standard user created in Cisco Unified CM by default, or part of the Standard CM Super Users group.");

					   CCMDataBean bean = (CCMDataBean)result.getDataBean();
					   bean.setRmcmUserSuperAdminError(true);
					   result.setDataBean(bean);
					   return result;
				   }
				}
		   }
		   // Saved on every path that reaches this point.
		   rmcmProviderConfigObj.replace();

		   log("CallManagerConfigServlet.writeRmcmConfig - userPrefixChanged: " + userPrefixChanged);

		   // If no user was recorded and none existed, noCRSNodesError is set. An existing user
		   // under a new prefix first reverts the config to the previous prefix and password. It
		   // then either takes over that user when useExistingUser is true, or asks with
		   // userExistsError.
		   if ( (createdUsers.size()<1) && !userExists) {
				log("CallManagerConfigServlet.writeRmcmConfig - No Users created for this cluster, may be all the nodes are non-CRS nodes.");
				CCMDataBean bean = (CCMDataBean)result.getDataBean();
				bean.setNoCRSNodesError();
				result.setDataBean(bean);
		   } else if (userExists && userPrefixChanged) {

			   log("CallManagerConfigServlet.writeRmcmConfig() - User prefix changed. User: "+userPrefix+" already exists in Call Manager.");
			   if (isNodeSpecific && (selectedNodeId>0)){
			                rmcmProviderConfigObj.setCallManager(selectedNodeId, callmanager);
			   }else{
			                rmcmProviderConfigObj.setCallManager(callmanager );
			   }
			   rmcmProviderConfigObj.setUserID(previousUserPrefix);
			   rmcmProviderConfigObj.setPassword(previousPassword);
			   rmcmProviderConfigObj.replace();

               CCMDataBean bean = (CCMDataBean)result.getDataBean();

			   if (useExistingUser.equals("true")) {
				   log("CallManagerConfigServlet.writeRmcmConfig() - User Exists, but the password is to be replaced");
				   if (isNodeSpecific && (selectedNodeId>0)){
				                rmcmProviderConfigObj.setCallManager(selectedNodeId, callmanager);
				   }else{
				                rmcmProviderConfigObj.setCallManager(callmanager );
				   }
				   rmcmProviderConfigObj.setUserID(userPrefix);
				   rmcmProviderConfigObj.setPassword(decryptedPassword);
				   rmcmProviderConfigObj.replace();
				   try {

					String pkidForUser = CCMUtil.getUserPkid(userPrefix);
					if ( !CCMUtil.addUserToCTIGroup(pkidForUser) ) {
						addUser=2;

						bean =(CCMDataBean)(CCMDataBean)result.getDataBean();
						bean.setUpdateGroupError();
						result.setDataBean(bean);
					}
					if ( !CCMUtil.addUserToCTIMonitorGroup(pkidForUser) ) {
						addUser=2;

						bean = (CCMDataBean)result.getDataBean();
						result.setDataBean(bean);
					}
					if ( !CCMUtil.addUserToCTIRecordingGroup(pkidForUser) ) {
						addUser=2;

						bean = (CCMDataBean)result.getDataBean();
						result.setDataBean(bean);
					}
					if ( !CCMUtil.addUserToCTIPhoneControlGroup(pkidForUser) ) {
						bean = (CCMDataBean)result.getDataBean();
						bean.setRmcmUpdateUserPhoneAssociateError(true);
						result.setDataBean(bean);
					}
				} catch(AXLException ae) {
						log("CallManagerConfigServlet.writeRmcmConfig - Error: AXLException : " , ae);
				}

			   bean.setRmcmUpdateSuccess();
			   bean.setrmcmUserExistsSuccess();

			   } else { //userExists but we need to ask the user if they want to use the existing user

				   log("CallManagerConfigServlet.writeRmcmConfig() - User Exists, need to ask the user if they want to use it");
				   bean.setRmcmUserExistsError();
				   result.setDataBean(bean);
			   }

		   }

		   /**
		    * if SRTP is set up enable secure JTAPI status if user prefix is changed
		    */
		   try {
				// Secure RmCM follows what changed. A new prefix re-enables security under SRTP,
				// and a changed password together with a changed host list refreshes the provider;
				// failures go to handleException.
				if ((userPrefixChanged && ClusterSpecificConfig.getClusterSpecificConfig().isSRTPConfigured())) {
					log("CallManagerConfigServlet.writeRmcmConfig - RmCm SS user prefix modified so enabling secure JTAPI");

					SystemParameterRmCmService.enableSecurity();
				} else if (previousPassword != null && !previousPassword.equals(decryptedPassword) && !callmanager.equals(previousCallManager)) {
					log("CallManagerConfigServlet.writeRmcmConfig - user passsword and call manager modified so updating secure JTAPI status ");
					updateRmCmProviderIfSecurityEnabled();
				}
			} catch (Exception e) {
				CCMDataBean bean = (CCMDataBean)result.getDataBean();
				
				handleException(e, bean);
			}
	    } catch (AXLPublisherDownException ae) {
			   log("CallManagerConfigServlet.writeRmcmConfig - AXLPublisherDownException occured. ", ae);
			   throw ae;
	   } catch(Exception e) {
			   log("CallManagerConfigServlet.writeRmcmConfig - Error in writing JTAPI Config data.", e);
			   CCMDataBean bean=(CCMDataBean)result.getDataBean();
			   bean.setRmcmUpdateError();
			   result.setDataBean(bean);
			   return result;
	   }

	   CCMDataBean bean=(CCMDataBean)result.getDataBean();
	   bean.setRmcmUpdateSuccess();
	   result.setDataBean(bean);
	   return result;

   }

   /**
    * Asks the CCM whether the user is a default standard user or a super-admin. An AXL failure
    * sets axlError and returns false, so callers then treat the user as an ordinary one.
    */
   private boolean isUserAStandardUserOrHasSuperAdminPrivileges(ExecuteResult result, String userPrefix) {
	   boolean isStandardUserOrSuperAdmin = false;
	   try {
           isStandardUserOrSuperAdmin = userAdmin.isUserAStandardUserOrHasSuperAdminPrivileges(userPrefix);
       }catch(AXLException ae) {
           log("CallManagerConfigServlet.isUserAStandardUserOrHasSuperAdminPrivileges() - Error: AXLException :", ae);
           CCMDataBean bean=(CCMDataBean)result.getDataBean();
           bean.setAxlError();
           result.setDataBean(bean);
       }
	   log("CallManagerConfigServlet.isUserAStandardUserOrHasSuperAdminPrivileges() - User: "+userPrefix+" isSuperAdmin: "+isStandardUserOrSuperAdmin);
	   return isStandardUserOrSuperAdmin;
   }

   /**
    * Adds the RmCM user and joins it to the four groups under the same failure rules as
    * writeRmcmConfig. On a nonzero addUser it removes the users recorded in createdUsers and flags
    * the create error. Its finally block does not return, so a rethrown AXLException does reach
    * the caller.
    */
   private ExecuteResult addRmCmUser(ExecuteResult result, String decryptedPassword, ArrayList createdUsers, String rmcmUser, int addUser) throws AXLException {
		CCMDataBean bean =(CCMDataBean)(CCMDataBean)result.getDataBean();
	   try {
		   addUser = userAdmin.addUser(rmcmUser, decryptedPassword);
		   if (addUser==0) {

			  log("Successfully added rmcm user"+rmcmUser);
			    createdUsers.add(rmcmUser);

				String pkidForUser = CCMUtil.getUserPkid(rmcmUser);
			    if ( !CCMUtil.addUserToCTIGroup(pkidForUser)) {
			                addUser=2;

			                bean =(CCMDataBean)result.getDataBean();
			                bean.setUpdateGroupError();
			                result.setDataBean(bean);
			    }
			    if ( !CCMUtil.addUserToCTIMonitorGroup(pkidForUser)) {
			                addUser=2;

			                bean = (CCMDataBean)result.getDataBean();
			                result.setDataBean(bean);
			    }
			    if ( !CCMUtil.addUserToCTIRecordingGroup(pkidForUser) ) {
			                addUser=2;

			                bean =(CCMDataBean)result.getDataBean();
			                result.setDataBean(bean);
			    }
			    if ( !CCMUtil.addUserToCTIPhoneControlGroup(pkidForUser) ) {
			                bean =(CCMDataBean)result.getDataBean();
			                bean.setRmcmUpdateUserPhoneAssociateError(true);
			                result.setDataBean(bean);
			    }
		    }
	    } catch(DuplicateValueAXLException dvae) {
               log("CallManagerConfigServlet.writeRmcmConfig - Error: User :" + rmcmUser + " : already Exists");
               addUser=1;
               bean=(CCMDataBean)(CCMDataBean)result.getDataBean();
               bean.setRmcmCreateUserError();
               result.setDataBean(bean);
	    } catch(AXLException ae) {
		        log("CallManagerConfigServlet.writeRmcmConfig - Error: AXLException :" + ae.getMessage() );
		        addUser=1;
		        throw ae;
	        }  finally {


	           if (addUser != 0) {
	               log("CallManagerConfigServlet.writeRmcmConfig - Error: Could not add user on CCM");
	               bean=(CCMDataBean)(CCMDataBean)result.getDataBean();
	               bean.setRmcmCreateUserError();
	               result.setDataBean(bean);

	               /**Remove all previously added users in this transaction*/
	               log("CallManagerConfigServlet.writeRmcmConfig - Removing previously created users.");
	               if (createdUsers.size() > 0) {
	                   Iterator createdUsersIterator =createdUsers.iterator();
	                   while (createdUsersIterator.hasNext()){
	                       String removeCreatedUser = (String) createdUsersIterator.next();
	                       try {
	                           userAdmin.removeUser(removeCreatedUser);
	                           log("CallManagerConfigServlet.writeRmcmConfig - removed user" + removeCreatedUser);

	                       } catch (Exception e){
	                           log("CallManagerConfigServlet.writeRmcmConfig - Error: Could not remove :" +
	                                       removeCreatedUser + " : user on CCM", e);
	                       }
	                   }
	               }
	           }
	        }

	   return result;

   }


	/**
	 * Decides whether the entered hosts belong to a different cluster than the stored ones by
	 * asking the new hosts for their cluster members. The stored list is split on commas and each
	 * host resolved to an address; the cluster counts as unchanged as soon as one stored host is a
	 * member. If the member list comes back empty, unDeterminable is set and false is returned.
	 * Example: stored hosts A,B and a member list that includes B's address give false.
	 */
	private boolean hasCallManagerChanged(String oldUnparsedCCMHosts, String newUnparsedCCMHosts, String userName, String psswd) {

		boolean changed = true;
		String[] ccmParsedHosts = AppAdminUtil.parseString(oldUnparsedCCMHosts, ",");
		ArrayList ccmClusterHosts = new ArrayList();

		try {
			if (userName == null){
				// A null user name sends null credentials; otherwise user and password are passed
				// to getCCMCluster together.
				ccmClusterHosts = getCCMCluster(newUnparsedCCMHosts, null, null);
			}else{
				ccmClusterHosts = getCCMCluster(newUnparsedCCMHosts, userName, psswd );
			}
		} catch (AXLException e) {
			// An empty host list is treated below as undeterminable
		}

		log("CallManagerConfigServlet.hasCallManagerChanged() - ccmClusterHosts.size() - " + ccmClusterHosts.size());

		if (ccmClusterHosts.size() >  0)
		{
			for (int i=0; i< ccmParsedHosts.length; i++)
			{
				try
				{
					// A stored host that cannot be resolved is logged and skipped.
					String ipAddress = InetAddress.getByName(ccmParsedHosts[i]).getHostAddress();
					if(ccmClusterHosts.contains(ipAddress))
					{
						log("CallManagerConfigServlet.hasCallManagerChanged() - this node :" + ipAddress + " exists in current cluster.");
						changed = false;
						break;
					}
				}
				catch (Exception e)
				{
					log("CallManagerConfigServlet.hasCallManagerChanged - ERROR - " + e.getMessage(), e);
				}
			}
		}
		else
		{
			// The cluster could not be read, so a change can't be determined.
			unDeterminable = true;
			changed = false;
			log("Cluster change could not be verified due to DNS error");
		}

		if (changed)
			log("CallManagerConfigServlet.hasCallManagerChanged() - CCM Cluster changed.");
		else
			log("CallManagerConfigServlet.hasCallManagerChanged() - CCM Cluster hasn't changed.");
		return changed;
	}

	/**
	 * Writes the JTAPI hosts, user and password straight into the stored config, with no user
	 * calls on the CCM. The primary and secondary host fields are joined with a space and then
	 * collapsed, and a blank or undecryptable password keeps the stored one. Returns false on any
	 * exception, including a missing config.
	 */
	public boolean saveJTAPIConfig(HttpServletRequest req, ExecuteResult result){

		log("CallManagerConfigServlet.saveJTAPIConfig() - start of method");
		try {
			CCMDataBean bean = (CCMDataBean)(CCMDataBean)result.getDataBean();
			JTAPIProviderConfig jtapiProviderConfigObj = JTAPIProviderConfig.getJTAPIProviderConfig();
			String jtapiPrimary = (String) req.getParameter("jtapicms");
			String jtapiSecondary = req.getParameter("jtapisecondary") == null? "":(String) req.getParameter("jtapisecondary");
			String jtapiUserName = (String) req.getParameter("jtapiusername");
			String jtapiPassword = (String) req.getParameter("jtapipasswd");


			//When a password is present decrypt it, else use an empty password
			if (jtapiPassword != null &&
					!jtapiPassword.equals("")) {
				jtapiPassword = jtapiPassword.trim();
				try {
					jtapiPassword = AppAdminUtil.decrypt(jtapiPassword);
				} catch (IOException ie) {
					ie.printStackTrace();
					log("CallManagerConfigServlet.setBeanWithDataInRequest() - Error decrypting the password.");
					jtapiPassword = "";
				}
			} else {
				jtapiPassword = "";
			}

			log("CallManagerConfigServlet.saveJTAPIConfig() - jtapiPrimary " + jtapiPrimary + " jtapiSecondary " + jtapiSecondary + " jtapiUserName " + jtapiUserName);
			jtapiPrimary = jtapiPrimary + " " + jtapiSecondary;
			jtapiPrimary= AppAdminUtil.collapseSpaces(jtapiPrimary);

			if (bean.isNodeSpecific() && bean.getSelectedNodeId()>0){
				jtapiProviderConfigObj.setCallManager(bean.getSelectedNodeId(), jtapiPrimary);
			}else{
				jtapiProviderConfigObj.setCallManager(jtapiPrimary);
			}

			jtapiProviderConfigObj.setUserID(jtapiUserName);

			if (StringUtils.isBlank(jtapiPassword)) {
				jtapiPassword = jtapiProviderConfigObj.getPassword();
			}

			jtapiProviderConfigObj.setPassword(jtapiPassword);
			jtapiProviderConfigObj.replace();

			log("CallManagerConfigServlet.saveJTAPIConfig()- DONE");

			return true;
		} catch(Exception e) {
			log("CallManagerConfigServlet.saveJTAPIConfig() Exception=" + e);
			return false;
		}

	}

	
	/**
	 * Same as saveJTAPIConfig, but for the RmCM provider. Unlike saveJTAPIConfig, a blank or
	 * undecryptable password is stored as empty rather than keeping the stored value.
	 */
	public boolean saveRmcmConfig(HttpServletRequest req, ExecuteResult result){

		log("CallManagerConfigServlet.saveRmcmConfig() - start of method");
		try {
			CCMDataBean bean = (CCMDataBean)(CCMDataBean)result.getDataBean();
			IAQJtapiProviderConfig rmcmProviderConfigObj = IAQJtapiProviderConfig.getIAQJtapiProviderConfig();
			String rmcmPrimary = (String) req.getParameter("rmcmcms");
			String rmcmSecondary = req.getParameter("rmcmsecondary") == null? "":(String) req.getParameter("rmcmsecondary");
			String rmcmUserName = (String) req.getParameter("rmcmusername");
			String rmcmPassword = (String) req.getParameter("rmcmpasswd");


			//When a password is present decrypt it, else use an empty password
			if (rmcmPassword != null &&
					!rmcmPassword.equals("")) {
				rmcmPassword = rmcmPassword.trim();
				try {
					rmcmPassword = AppAdminUtil.decrypt(rmcmPassword);
				} catch (IOException ie) {
					ie.printStackTrace();
					log("CallManagerConfigServlet.setBeanWithDataInRequest() - Error decrypting the password.");
					rmcmPassword = "";
				}
			} else {
				rmcmPassword = "";
			}

			log("CallManagerConfigServlet.saveRmcmConfig() - rmcmPrimary " + rmcmPrimary + " rmcmSecondary " + rmcmSecondary + " rmcmUserName " + rmcmUserName);
			rmcmPrimary = rmcmPrimary + " " + rmcmSecondary;
			rmcmPrimary= AppAdminUtil.collapseSpaces(rmcmPrimary);

			if (bean.isNodeSpecific() && bean.getSelectedNodeId()>0){
				rmcmProviderConfigObj.setCallManager(bean.getSelectedNodeId(), rmcmPrimary);
			}else{
				rmcmProviderConfigObj.setCallManager(rmcmPrimary);
			}

			rmcmProviderConfigObj.setUserID(rmcmUserName);
			rmcmProviderConfigObj.setPassword(rmcmPassword);

			rmcmProviderConfigObj.replace();

			log("CallManagerConfigServlet.saveRmcmConfig()- DONE");

			return true;
		} catch(Exception e) {
			log("CallManagerConfigServlet.saveRmcmConfig() Exception=" + e);
			return false;
		}

	}

   /**
    * Copies the submitted hosts, users and decrypted passwords onto the bean for redisplay. The
    * AXL password is set only when non-blank, so the bean otherwise keeps its earlier value. The
    * JTAPI and RmCM passwords are always overwritten, with empty strings when the input is blank
    * or cannot be decrypted.
    */
   private CCMDataBean setBeanWithDataInRequest(CCMDataBean bean,HttpServletRequest req){
               String axlPsswd = (String)req.getParameter("axlpasswd");
               String jtapiPsswd = (String)req.getParameter("jtapipasswd");
               String rmcmPsswd = (String)req.getParameter("rmcmpasswd");
               axlPsswd = getDecryptedPassword(axlPsswd);
               jtapiPsswd = getDecryptedPassword(jtapiPsswd);
               rmcmPsswd = getDecryptedPassword(rmcmPsswd);

               bean.setCallManager(AppAdminUtil.collapseSpaces((String)req.getParameter("axlcms")));
               bean.setAXLUserName((String)req.getParameter("axlUserName"));
               if (StringUtils.isNotBlank(axlPsswd)) {
            	   bean.setAXLPasswd(axlPsswd);
               }
               bean.setJtapiProviders(AppAdminUtil.collapseSpaces((String)req.getParameter("jtapicms")));
               bean.setJtapiUserName((String)req.getParameter("jtapiusername"));
               bean.setJtapiPasswd(jtapiPsswd);

               bean.setRmcmProviders(AppAdminUtil.collapseSpaces((String)req.getParameter("rmcmcms")));
               bean.setRmcmUserName((String)req.getParameter("rmcmusername"));
               bean.setRmcmPasswd(rmcmPsswd);
               return bean;
           }

   /**
    * Returns the decrypted password, or an empty string for blank input or a decryption failure.
    */
   private String getDecryptedPassword(String passwd) {
	   if (StringUtils.isNotBlank(passwd)) {
           passwd = passwd.trim();
           try {
               return AppAdminUtil.decrypt(passwd);
           } catch (IOException ie) {
               ie.printStackTrace();
               log("CallManagerConfigServlet.getDecryptedPassword() - Error decrypting the password.");
           }
       }

       return "";
   }
	
	/**
	 * Null host and credentials make getCCMCluster query through the default handle.
	 */
	private CCMDataBean setClusterCmsInDB(CCMDataBean bean){
		return setClusterCmsInDB(bean, null, null, null);
	}

	/**
	 * Refreshes the cluster member list on the bean and recomputes the stored unselected hosts as
	 * the members missing from the selected list. Any lookup failure sets CUCM auth failure, and
	 * the bean then falls back to every host in the stored config. Errors while saving are
	 * swallowed.
	 */
	private CCMDataBean setClusterCmsInDB(CCMDataBean bean, String cm, String user, String psswd){

		// A single stored host name is first replaced with its address, so the comparison with
		// member addresses below can match.
		checkForHostNameinDB(bean);

		ArrayList cmsFromCM = null;

		try {
           cmsFromCM = getCCMCluster(cm, user, psswd);
		}catch(AXLCallManagerCommunicationException ae) {
			log("CallManagerConfigServlet.setClusterCmsInDB -- " + ae.getMessage());
			bean.setCucmAuthFailure(true);
		}
		catch(AXLException axlex) {
			log("CallManagerConfigServlet.setClusterCmsInDB -- " + axlex.getMessage());
			bean.setCucmAuthFailure(true);
		}
		catch(Exception e) {
			log("CallManagerConfigServlet.setClusterCmsInDB -- " + e.getMessage());
			bean.setCucmAuthFailure(true);
		}

		CCMAuthenticationConfig ccmObject=null;

		try {
			if( (cmsFromCM != null) && (cmsFromCM.size() > 0) ) {

				AppAdminUtil.log("CallManagerConfigServlet.setClusterCmsInDB() - in if loop");
				bean.setCallManagersInCluster(cmsFromCM);

				ccmObject = CCMAuthenticationConfig.getCCMAuthenticationConfig();
				String selectedListInDB=null;
				if (bean.isNodeSpecific() && bean.getSelectedNodeId()>0){
					 selectedListInDB = ccmObject.getCcmHost(bean.getSelectedNodeId());
				}else{
					 selectedListInDB = ccmObject.getCcmHost();
				}
				//The servers of the cluster that are not selected form the available list.
				ArrayList alSelectedList = new ArrayList();
	            StringTokenizer stSelectedList = new StringTokenizer(selectedListInDB,",") ;
	            while (stSelectedList!=null && stSelectedList.hasMoreTokens()){
	                alSelectedList.add(stSelectedList.nextToken());
	            }

				StringBuffer sbCmsFromDb = new StringBuffer();
				// A comma follows each kept member except one at the last index. Members A,B,C
				// with A selected give B,C; with C selected they give A,B followed by a comma.
				for (int count=0; count<cmsFromCM.size(); count++){
					if (!alSelectedList.contains(cmsFromCM.get(count))){

						if (count != (cmsFromCM.size()-1)){
							sbCmsFromDb.append(cmsFromCM.get(count).toString()).append(",");
						} else {
							sbCmsFromDb.append(cmsFromCM.get(count).toString());
						}
					}
				}

				AppAdminUtil.log("CallManagerConfigServlet.setClusterCmsInDB() - available list"+sbCmsFromDb.toString());

				if (bean.isNodeSpecific() && bean.getSelectedNodeId()>0){
					ccmObject.setCcmHostUnselected(bean.getSelectedNodeId(), sbCmsFromDb.toString() );
				}else{
					ccmObject.setCcmHostUnselected(sbCmsFromDb.toString());
				}
				ccmObject.replace();

			} else {
				AppAdminUtil.log("CallManagerConfigServlet.setClusterCmsInDB() - in else loop");

				ccmObject = CCMAuthenticationConfig.getCCMAuthenticationConfig();
				// Without member data from the CCM, the bean lists every host known to the stored
				// config.
				String cmsFromConfig = ccmObject.getAllCcmHost();

				ArrayList alCmsFromConfig = new ArrayList();
	            StringTokenizer stCmsFromConfig = new StringTokenizer(cmsFromConfig,",") ;
	            while (stCmsFromConfig!=null && stCmsFromConfig.hasMoreTokens()){
	                alCmsFromConfig.add(stCmsFromConfig.nextToken());
	            }
				AppAdminUtil.log("CallManagerConfigServlet.setClusterCmsInDB() - alCmsFromConfig 1 "+alCmsFromConfig);
				bean.setCallManagersInCluster(alCmsFromConfig);

			}
		} catch (Exception e){

		}
		return bean;

	}

	// to get a list of ccm ip addresses in a cluster
	public ArrayList getCCMCluster(String cm, String user, String psswd) throws  AXLException{

		// Returns the addresses of the CCM cluster members. A null cm queries through the default
		// handle; otherwise cm is split on spaces, not commas, each host is resolved, and the
		// query is sent with the given credentials. Any failure in that second path, AXL errors
		// included, is logged and yields an empty list, so only the null path throws AXLException.
		ArrayList ccmHosts = new ArrayList();
		String data[][]=null;
		// The SQL text depends on the CCM version.
		String sqlQuery = AppAdminUtil.getQueryBasedOnCCMVersion();

		try {

			if (cm == null ) {
				CCMExecuteSQLQuerySOAPAdmin sqlQuerySOAPAdmin = CCMExecuteSQLQuerySOAPAdmin.getHandle();
				data = sqlQuerySOAPAdmin.executeSQLQuery(sqlQuery);
		   } else if (cm != null) {
			   AppAdminUtil.log("CallManagerConfigServlet.getCCMCluster - In Ex Context loop - new cm" + cm);
			   ArrayList alCm = new ArrayList();
			   StringTokenizer stcm = new StringTokenizer(cm, " ");
			   while (stcm != null && stcm.hasMoreTokens()){
				   alCm.add( stcm.nextToken());
			    }

			   int size = alCm.size();
			   try {
				   InetAddress[] addr = new InetAddress[size];
				   for (int count = 0; count < size; count++) {
					   addr[count] = InetAddress.getByName(alCm.get(count).toString());
					   AppAdminUtil.log("CallManagerConfigServlet.getCCMCluster - count " + count + " : " + addr[count]);
				   }

				   CCMAXLExecutionContext context = new CCMAXLExecutionContext(addr, user, psswd);
				   CCMExecuteSQLQuerySOAPAdmin query = CCMExecuteSQLQuerySOAPAdmin.getHandle();
				   data = query.executeSQLQuery(sqlQuery, context);

			   }catch(Exception e){
				   AppAdminUtil.log("CallManagerConfigServlet.getCCMCluster() - DNS error");
			   }
		   }

			if( data != null) {
				// The loop starts at index 1, so the first row is skipped. Every other cell except
				// null and EnterpriseWideData is resolved to an address, and names that do not
				// resolve are dropped.
				for(int x=1; x<data.length; x++) {
					for(int y=0; y<data[x].length; y++) {
						String hostname = data[x][y];
						String ipAddress = null;
						AppAdminUtil.log("CallManagerConfigServlet.getCCMCluster() - hostname:" + hostname );

						if((hostname != null) && !hostname.equalsIgnoreCase("EnterpriseWideData")) {
							try {
									ipAddress = InetAddress.getByName(hostname).getHostAddress();
									AppAdminUtil.log("CallManagerConfigServlet.getCCMCluster() - ipAddress:" + ipAddress);
									ccmHosts.add(ipAddress);
								} catch(UnknownHostException uhe) {
									AppAdminUtil.log("CallManagerConfigServlet.getCCMCluster() - Error evaluating ipaddress.");
								}
						}
					}
				}
			}
		} catch(AXLException ex) {
			AppAdminUtil.log("CallManagerConfigServlet.getCCMCluster() - ERROR - " + ex.getMessage(), ex);
			throw ex;
		}
		return ccmHosts;
	}


   /**
    * Checks the JTAPI client version against each cluster node and returns the value computed for
    * the last node in iteration order, or false when there are no nodes. Each failure is logged
    * and rethrown unchanged.
    */
   private boolean isJTAPIVersionSame() throws Exception {

		boolean JTAPIVersionSame=false;
		Iterator nodeList =null;
		try {
			nodeList = Cluster.getCluster().getNodes();
			while(nodeList.hasNext()) {
				Node node =(Node)nodeList.next();
				JTAPIVersionSame=JTAPIUtil.isJTAPIVersionSame(node);
				log("CallManagerConfigServlet.isJTAPIVersionSame() - JTAPIVersionSame is: " + JTAPIVersionSame);

			}
		} catch( UnknownHostException uhe) {
			AppAdminUtil.log("CallManagerConfigServlet.isJTAPIVersionSame() - UnknownHostException Occured");
			throw uhe;

		} catch( ClassNotFoundException ce) {
			AppAdminUtil.log("CallManagerConfigServlet.isJTAPIVersionSame() - ClassNotFoundException Occured");
			throw ce;

		} catch( IOException ioe) {
			AppAdminUtil.log("CallManagerConfigServlet.isJTAPIVersionSame() - IOException Occured");
			throw ioe;

		} catch (ConfigException ce){
			AppAdminUtil.log("CallManagerConfigServlet.isJTAPIVersionSame() - ConfigException Occured");
			throw ce;
		} catch(JtapiClientInstallException je){
			AppAdminUtil.log("CallManagerConfigServlet.isJTAPIVersionSame() - JtapiClientInstallException Occured");
			throw je;
		} catch (Exception e){
			AppAdminUtil.log("CallManagerConfigServlet.isJTAPIVersionSame() - Exception",e);
			throw e;
		}
		return JTAPIVersionSame;

	}

	/**
	 * Commits a cluster change: it sets the change flag, checks JTAPI versions (failures
	 * propagate), stores the new host, user and password, deletes old provider data, and then runs
	 * the AA and ICD setup. AXL failures after the version check set EnableAAICDError, and other
	 * failures are only logged.
	 */
	private CCMDataBean writeNewClusterData(String cm, String user, String passwd, CCMDataBean bean) throws Exception{
		CCMAuthenticationConfig ccmObject=null;

		AppAdminUtil.log("CallManagerConfigServlet::writeNewClusterData() - start");
		//Cluster Change.
		bean.setClusterChanged();

		if (!isJTAPIVersionSame()) {
			bean.setResyncJtapi();
		}

		try {
			ccmObject = CCMAuthenticationConfig.getCCMAuthenticationConfig();
			if(ccmObject != null ) {

				// The host is stored per node only in node-specific mode with a positive node id.
				if (bean.isNodeSpecific() && bean.getSelectedNodeId()>0){
					ccmObject.setCcmHost(bean.getSelectedNodeId(), cm);
				}else{
					ccmObject.setCcmHost(cm);
				}
				ccmObject.setAxlUid(user);
				ccmObject.setAxlPwd(passwd);
				ccmObject.setCcmPwd(passwd);
				ccmObject.replace();
				
				/* Remove the old devices/triggers from db when the CCM cluster changed*/
				CCMUtil.deleteOldProviderInfo();
			}

			CRSServer crss = new CRSServer();
			AppAdminUtil.log("CallManagerConfigServlet::writeNewClusterData() before  setupAA and  setupICD");
			crss.setupAA();
			AppAdminUtil.log("CallManagerConfigServlet::writeNewClusterData() before  setupICD");
			crss.setupICD();
			AppAdminUtil.log("CallManagerConfigServlet::writeNewClusterData() after  setupICD");

		} catch (AXLException axlex){
			AppAdminUtil.log("CallManagerConfigServlet::writeNewClusterData() AXLException occured" + axlex.getMessage());
			axlex.printStackTrace();
	
			bean.setEnableAAICDError(true);
		} catch (Exception e){
			AppAdminUtil.log("CallManagerConfigServlet::writeNewClusterData() Exception occured" + e.getMessage());
			e.printStackTrace();
		}
		return bean;

	}
	/**
	 * Returns the list of selected hosts that lack the AXL service when activation is unconfirmed
	 * and some host lacks it. Returns true after enabling the service and waiting two seconds when
	 * activation is confirmed and enabling was requested. Returns false in every other case.
	 */
	private Object checkServiceStatus(ExecuteResult result, String axlServiceActivationConfirmed, String enableAxlService,String selectedCms, HttpServletRequest req ){

		String returnString = null;

		log("CallManagerConfigServlet.checkServiceStatus() - axlServiceActivationConfirmed "+axlServiceActivationConfirmed);

		CCMDataBean bean=(CCMDataBean)result.getDataBean();

		if (!axlServiceActivationConfirmed.equals("true")){
			ArrayList listOfServersNotEnabled = CCMUtil.checkAXLEnablingStatus(selectedCms, req,  bean.isNodeSpecific(),  bean.getSelectedNodeId());
			log("CallManagerConfigServlet.checkServiceStatus() - listOfServersNotEnabled "  + listOfServersNotEnabled );

			if (listOfServersNotEnabled != null &&
					listOfServersNotEnabled.size() > 0){
				return listOfServersNotEnabled;
			}
		}else if (axlServiceActivationConfirmed.equals("true") && enableAxlService.equals("true")){
			//axlservicesactivation confirmed

			log("CallManagerConfigServlet.checkServiceStatus() - selectedCms "+selectedCms);
			CCMUtil.enableAxlService(selectedCms, req, bean.isNodeSpecific(),  bean.getSelectedNodeId());
			try	{
				Thread.sleep(2000);
			} catch(Exception e){}
			returnString = "true";
			return returnString;
		}
		returnString = "false";
		return returnString;

	}
	// Replaces a single configured host name with its ip address.
	public static void checkForHostNameinDB(CCMDataBean bean){
		// When the stored host list holds exactly one entry, that entry is replaced by the host's
		// address and saved; for example, a single host name becomes its numeric address, while
		// A,B stays as it is. Any failure, including a name that does not resolve, is ignored.
		CCMAuthenticationConfig ccmConfig=null;

		ArrayList alCm = new ArrayList();
		String cm=null;
		try {
			ccmConfig = CCMAuthenticationConfig.getCCMAuthenticationConfig();
			if(ccmConfig != null ) {
				if (bean.isNodeSpecific() && bean.getSelectedNodeId()>0){
					cm = ccmConfig.getCcmHost(bean.getSelectedNodeId());
				}else{
					cm = ccmConfig.getCcmHost();
				}
				StringTokenizer stCm = new StringTokenizer(cm,",");
				if (stCm != null) {
				   while (stCm.hasMoreTokens()){
				        alCm.add(stCm.nextToken());
				    }
				}
				if (alCm.size()==1){
						cm = InetAddress.getByName(alCm.get(0).toString()).getHostAddress();
						if (bean.isNodeSpecific() && bean.getSelectedNodeId()>0){
							ccmConfig.setCcmHost(bean.getSelectedNodeId(), cm);
						}else{
							ccmConfig.setCcmHost(cm);
						}
						ccmConfig.replace();
				}

			}
		} catch (Exception e) {

		}

		return ;
	}

	/**
	 * Tries each comma-separated host until one answers the probe query. Every failure appends a
	 * resource message to cmSetupStatus, overwrites errBean's message and moves on to the next
	 * host, while a non-null result stops the loop. The flag starts true and only failures change
	 * it, so an empty host string returns true without contacting anything. cmSetupStatus must be
	 * non-null when this runs.
	 */
	public boolean validatecm(String ipadd, String axlUserName,String axlPassword, LocaleBean lb){
		boolean isAXLAuthenticated=true;

		  String callManager="";
		  StringTokenizer callManagerTokenizer = new StringTokenizer(ipadd, ",");

		  while(callManagerTokenizer.hasMoreTokens()) {
			callManager = callManagerTokenizer.nextToken();
			log("validatecm: callManagerTokenizer.nextToken" +callManager);

		   try {
			    InetAddress addr[] = new InetAddress[1];
			    addr[0] = InetAddress.getByName(callManager);
			    log("validatecm: InetAddress " +addr[0]);
				CCMAXLExecutionContext context = new CCMAXLExecutionContext(addr, axlUserName,axlPassword);
			    CCMExecuteSQLQuerySOAPAdmin query = CCMExecuteSQLQuerySOAPAdmin.getHandle();
			    String rslt[][] = query.executeSQLQuery(SQL, context);
			    log("validatecm: rslt " +rslt);
			     // A null result also stops the loop, after recording a failure.
			     if(rslt == null){
			    	 isAXLAuthenticated=false;
		             log("validatecm: in rslt null");
		             cmSetupStatus.append(lb.getResourceBundle().getString("ccmconfig.axl.ccmhost")+";");
		             errBean.setErrorMessage((String)lb.getResourceBundle().getString("ccmconfig.axl.ccmhost"));
			     }
			} catch(UnknownHostAXLException uhe) {
				String uiErrorMessage="ccmconfig.unkown.ccmhost";
				// An SSL handshake cause changes only the errBean message key; the status buffer
				// still gets the unknown-host message.
				if(ExceptionUtils.indexOfThrowable(uhe, SSLException.class) != -1) {
					uiErrorMessage="ccmconfig.ccmhost.sslhandshake";
				}
		        log("validatecm: CCM Authentication Failed;UnknownHostAXLException"+uhe.getMessage());
                cmSetupStatus.append(lb.getResourceBundle().getString("ccmconfig.unkown.ccmhost")+";");
                isAXLAuthenticated=false;
		        log("validatecm: CCM Authentication Failed return false");
                errBean.setErrorMessage((String)lb.getResourceBundle().getString(uiErrorMessage));
				continue;
			} catch(InvalidUserAXLException iue) {
				/* Do not break. Check if a successful cm can be found
                                     and then carry on ... */
				isAXLAuthenticated=false;
		        log("validatecm: CCM Authentication Failed;InvalidUserAXLException"+iue.getMessage());
                cmSetupStatus.append(lb.getResourceBundle().getString("ccmconfig.axl.ccmhost")+";");
                log("validatecm: InvalidUserAXLException  return false");
                errBean.setErrorMessage((String)lb.getResourceBundle().getString("ccmconfig.axl.ccmhost"));
                continue;
			} catch(AXLException ade) {
				if( ade instanceof ServiceDisabledAXLException) {
					isAXLAuthenticated=false;
					log("validatecm: ServiceDisabledAXLException  return false");
                	cmSetupStatus.append(lb.getResourceBundle().getString("ccmconfig.service.ccmhost")+";");
                	errBean.setErrorMessage((String)lb.getResourceBundle().getString("ccmconfig.service.ccmhost"));
                	continue;

				} else if(ade instanceof TimeoutAXLException) {
					isAXLAuthenticated=false;
					log("validatecm: TimeoutAXLException  return false");
				    cmSetupStatus.append(lb.getResourceBundle().getString("ccmconfig.timeout.ccmhost")+";");
				    errBean.setErrorMessage((String)lb.getResourceBundle().getString("ccmconfig.timeout.ccmhost"));
				    continue;
				} else {
					isAXLAuthenticated=false;
					log("validatecm: in else of axl exception -- return false");
				    cmSetupStatus.append(lb.getResourceBundle().getString("ccmconfig.gen.exception.ccmhost")+";");
				    errBean.setErrorMessage((String)lb.getResourceBundle().getString("ccmconfig.gen.exception.ccmhost"));
				    continue;
				}
			} catch(Exception e) {
				isAXLAuthenticated=false;
		        log("validatecm: CCM Authentication Failed;because of AXLException"+e.getMessage());
                cmSetupStatus.append(lb.getResourceBundle().getString("ccmconfig.gen.exception.ccmhost")+";");
                errBean.setErrorMessage((String)lb.getResourceBundle().getString("ccmconfig.gen.exception.ccmhost"));
                log("validatecm: Generic Exception  return false");
                continue;
			}
		     break;

			} //end of while loop
		   return isAXLAuthenticated;
	}
	/**
	 * Fills the bean's host, AXL user and password from the stored config, using the selected
	 * node's hosts in node-specific mode. If nothing is stored, an empty config is created and the
	 * bean is left unchanged; other errors are only logged.
	 */
	public CCMDataBean readCallManagerData(CCMDataBean bean){
		log("readCallManagerData");
		String cmList= null;
		CCMAuthenticationConfig ccmConfig=null;
		try {
			ccmConfig = CCMAuthenticationConfig.getCCMAuthenticationConfig();
			if(ccmConfig != null ) {
				log("reading call manager value from ccm");

				if (bean.isNodeSpecific() && bean.getSelectedNodeId()>0){
					cmList = ccmConfig.getCcmHost(bean.getSelectedNodeId());
				}else{
					cmList = ccmConfig.getCcmHost();
				}

				bean.setCallManager(cmList);

				log("reading AXL user name value from ccm");
				bean.setAXLUserName(ccmConfig.getAxlUid());

				log("reading AXL pwd value from ccm");
				bean.setAXLPasswd(ccmConfig.getAxlPwd());
			} else {
				log("CCMConfig is null");
			}
	    }catch (ConfigNotFoundException enf) {
			try {
				log("readCallManagerData: creating the new CCMAuthenticationConfig");
				ccmConfig = new CCMAuthenticationConfig("","","", "","");
				if(ccmConfig != null ) {
					ccmConfig.setCcmHostUnselected("");
					ccmConfig.setAxlUid("");
					ccmConfig.setAxlPwd("");
					ccmConfig.create();
					log("readCallManagerData: SuccessfulResponse Created NEW CCMAuthenticationConfig");
				}else {
					log("readCallManagerData:ConfigNotFoundException: ccmConfig is null");
				}
			}catch (Exception ex) {
				  log("readCallManagerData:config not found exception"+ex.getMessage());
			}
		}catch (Exception e) {
			 log("readCallManagerData: CallManagerConfigServlet.readCallManagerData Error reading the data from ccmconfig "+e.getMessage());
	    }
		return bean;
	}
	
	/**
	 * This method reads the node specific information of the request
	 */
	private CCMDataBean getNodeSpecificInfo(HttpServletRequest req, CCMDataBean ccmDataBean) throws Exception {
		// Decides which node's settings the request edits. In node-specific mode, the cluster
		// setup flow uses the local node, other requests use the nodeid parameter, and a missing
		// nodeid gives -1. Outside node-specific mode the id is always -1, and a non-numeric
		// nodeid throws to the caller.
		log("CallManagerConfigServlet.getNodeSpecificInfo() - Start new request :" + req.getParameter("request_type"));
		int nodeIdForConfig=-1;
        
        boolean isNodeSpecific = false;
        ArrayList<Node> clusterNodes = AppAdminUtil.getClusterNodes();
        isNodeSpecific=AppAdminUtil.isNodeSpecific();
        
        
        if (isNodeSpecific){
        	String setup=req.getParameter(SETUP);
        	if(setup != null && setup.trim().equals(CLUSTERSETUP)) {
        		nodeIdForConfig = AppAdminUtil.getLocalNodeId();
        	} else {
                String nodeIdStr= req.getParameter("nodeid");
                if (nodeIdStr != null && nodeIdStr.length() > 0)
                    nodeIdForConfig=Integer.valueOf(nodeIdStr);
                else
                    nodeIdForConfig=-1;

                
        		log("CallManagerConfigServlet.readConfigurationInformation() - Node Id of Selected Node "+nodeIdForConfig);
        	}
        	
        }
        log("CallManagerConfigServlet.getNodeSpecificInfo() - Node Id of Selected Node "+nodeIdForConfig);
        ccmDataBean.setSelectedNodeId(nodeIdForConfig);
        ccmDataBean.setNodeSpecific(isNodeSpecific);
        
        ccmDataBean.setClusterNodes(clusterNodes);
        return ccmDataBean;
    }
}
