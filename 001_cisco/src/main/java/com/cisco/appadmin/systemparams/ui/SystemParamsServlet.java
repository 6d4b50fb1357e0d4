/*
 * Serves the pages that show and change cluster-wide system parameters. It gathers values from the
 * stored system-parameters row, the cluster-specific config and several cached property files into
 * a SystemParamsDataBean for systemparams_configure.jsp, and writes changes back. On each request,
 * execute refreshes the licence flags and the outbound-seat limit in instance fields, then routes
 * to readSysParams, saveSysParams, resetSysParams or the setup pair readSetupSysParams and
 * saveSetupSysParams. Save and reset first call readSysParams to capture the old values, write
 * mostly the settings that differ, push changed property files to the other nodes and persist
 * every cached file, then read the page again. Write branches hold the cluster mutex that execute
 * takes and releases in its finally block. Messages travel either in a SystemParamsErrorBean on
 * the result or as text appended to the StringBuffer stored in the session under sysparamspage.
 */
package com.cisco.appadmin.systemparams.ui;

import com.cisco.appadmin.bean.ClusterMutexBean;
import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.systemparams.bean.SystemParamsDataBean;
import com.cisco.appadmin.systemparams.bean.SystemParamsErrorBean;
import com.cisco.appadmin.systemparams.util.CUCMAXLException;
import com.cisco.appadmin.systemparams.util.CUCMConnectException;
import com.cisco.appadmin.systemparams.util.InternalServerException;
import com.cisco.appadmin.systemparams.util.RemoteJTAPIException;
import com.cisco.appadmin.systemparams.util.SystemParameterSecurityService;
import com.cisco.appadmin.systemparams.util.SystemParamsConstants;
import com.cisco.appadmin.systemparams.util.SystemParamsUtil;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.appadmin.util.RunCommandutil;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.License;
import com.cisco.cluster.Node;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.cluster.config.ClusterSpecificConfig;
import com.cisco.crs.cluster.config.NodeConfig;
import com.cisco.crs.cluster.config.PropertiesConfig;
import com.cisco.crs.http.CiscoHttpApplicationTriggerConfig;
import com.cisco.crs.jtapi.JTAPITriggerConfig;
import com.cisco.crs.mrcp.asr.MRCPASRServerConfig;
import com.cisco.crs.mrcp.tts.MRCPTTSServerConfig;
import com.cisco.crs.sysparams.SystemParamsConfig;
import com.cisco.persistence.entities.ChannelProviderEntity;
import com.cisco.text.LocaleFormat;
import com.cisco.text.ThrowableFormat;
import com.cisco.util.Currency;
import com.cisco.util.Properties;
import com.cisco.util.ResourceBundle;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;
import com.cisco.wf.admin.iaq.util.NotifyRemoteRsrcMgr;
import com.google.common.base.Optional;

import java.io.IOException;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;

/**
 * Constants such as DEFAULT_RTPPORT_NUM, TIME_UNIT_CONVERSION and the port-check command prefixes
 * come unqualified from SystemParamsConstants. Every field below lives on the one servlet
 * instance, so all requests read and overwrite the same property objects, licence flags and seat
 * limit.
 */
public class SystemParamsServlet extends AppAdminBaseServlet implements SystemParamsConstants {

	// Private Instance Variables
	private Properties applicationMEDTPropertyFile;

	/**
	 * The four application.M*.properties objects are loaded once in init and kept for the
	 * servlet's lifetime. Saves edit these objects in memory, push them to the cluster with
	 * AppAdminUtil.updateClusterFile and persist them through PropertiesConfig, so the copies held
	 * here are the source for every later write.
	 */
	private Properties applicationMIVRPropertyFile;

	private Properties applicationMCVDPropertyFile;

	private Properties applicationMADMPropertyFile;

	/**
	 * Holds default.locale, languages.supported and languages.customized. The page reads these
	 * keys, and save or reset rewrites the customized list and, on reset, the default locale.
	 */
	private Properties localePropertyFile;

	/**
	 * Only default.currency is read or written. With no such key, readSysParams shows
	 * Currency.getDefault().
	 */
	private Properties currencyPropertyFile;

	/**
	 * This object is never edited here and is only written back unchanged on each save and reset.
	 * The default and fallback TTS provider values live in the MIVR file instead.
	 */
	private Properties TTSProviderPropertyFile;

	/**
	 * Holds the RmCm settings this page edits: agent state after ring-no-answer, move-to-not-ready
	 * on non-ICD calls, agent device selection and the RmCm TCP port.
	 */
	private Properties SubsytemRmCmPropertyFile;

	/**
	 * The last system-parameters row that was loaded. A failed reload keeps the earlier object, so
	 * readSysParams takes its defaults branch only while no load has yet succeeded.
	 */
	private SystemParamsConfig sysParamsConfigObject;

	/**
	 * Refreshed from the licence on each execute call and logged there; no other code in this
	 * class reads it.
	 */
	private boolean isICD = false;
	/**
	 * Error text for the page, normally the buffer taken from the session by getErrorBuffer.
	 * Because it is an instance field, it keeps whatever an earlier request last assigned until a
	 * branch fetches it again.
	 */
	StringBuffer sysparamStatus = null;

	// server model to max outbound seats
	public Map<String, Integer> serverModelMap = new HashMap<String, Integer>();
	/**
	 * The upper bound for preview outbound seats. It starts at 300, and execute replaces it with
	 * the map value of the first model key found in the node model; when no key matches, the last
	 * value stays.
	 */
	int max_OBseats = 300; // max OB seats or Preview campaign limit
	/**
	 * True when the IVR_ENHANCED licence can be checked out. Together with typeOfLicense == 1, it
	 * lets the outbound seat count be read from the form and stored.
	 */
	private boolean isPremium = false;
	/**
	 * The deployment type from the licence, refreshed on each execute call. Only the value 1 is
	 * tested, and it gates outbound-seat handling together with isPremium.
	 */
	private int typeOfLicense = 2;

	/**
	 * Selects which email-provider proxy setting hasEmptyHostnameError checks. Its name also fills
	 * the placeholder of the proxy-host error message.
	 */
	public enum ProxyServerType {
		SOCKS, HTTP;
	}

	/**
	 * Loads the property files and maps the server models to the max outbound
	 * seat count.
	 */

	public void init(ServletConfig config) throws ServletException, UnavailableException {
		// super.init runs first, so a failure there throws before any property file is loaded.
		super.init(config);

		// Each file loads on its own, and a missing file becomes an empty Properties, so lookups
		// return null and the readers fall back to defaults. Any other exception jumps to the
		// outer catch, which only logs, leaving that field and every later one null.
		try {
			// Read the property files
			try {
				applicationMIVRPropertyFile = Config.getProperties("application.MIVR.properties");
			} catch (ConfigNotFoundException cne) {
				applicationMIVRPropertyFile = new Properties();
			}
			try {
				applicationMEDTPropertyFile = Config.getProperties("application.MEDT.properties");
			} catch (ConfigNotFoundException cne) {
				applicationMEDTPropertyFile = new Properties();
			}
			try {
				applicationMCVDPropertyFile = Config.getProperties("application.MCVD.properties");
			} catch (ConfigNotFoundException cne) {
				applicationMCVDPropertyFile = new Properties();
			}
			try {
				applicationMADMPropertyFile = Config.getProperties("application.MADM.properties");
			} catch (ConfigNotFoundException cne) {
				applicationMADMPropertyFile = new Properties();
			}
			try {
				localePropertyFile = Config.getProperties("locale.properties");
			} catch (ConfigNotFoundException cne) {
				localePropertyFile = new Properties();
			}
			try {
				currencyPropertyFile = Config.getProperties("currency.properties");
			} catch (ConfigNotFoundException cne) {
				currencyPropertyFile = new Properties();
			}
			try {
				TTSProviderPropertyFile = Config.getProperties("TTSProvider.properties");
			} catch (ConfigNotFoundException cne) {
				TTSProviderPropertyFile = new Properties();
			}
			try {
				SubsytemRmCmPropertyFile = Config.getProperties("SubsystemRmCm.properties");
			} catch (ConfigNotFoundException cne) {
				SubsytemRmCmPropertyFile = new Properties();
			}

			log("SystemParamsServlet.init() - initialization done.");

		} catch (Exception cne) {
			log("SystemParamsServlet.init() - ERROR - " + cne.getMessage(), cne);
		}

		// Keys are matched as substrings of the node model in execute; for example, a model string
		// containing 7816 sets the seat limit to 50. These entries are added even when a property
		// load above failed.
		serverModelMap.put("7835", 75);
		serverModelMap.put("7825", 75);
		serverModelMap.put("7816", 50);
		// Virtual server
		serverModelMap.put("VMware", 150);
	}

	/**
	 * Returns the name of the resource bundle that should be used for text
	 * lookups.
	 * 
	 * @return class name of the resource bundle
	 */
	public String getResourceBundleClassName() {
		return "com.cisco.appadmin.text.resources.SystemParams";
	}

	/**
	 * Handles the system parameters requests and returns the page to show.
	 * 
	 */
	public ExecuteResult execute(HttpServletRequest req, HttpServletResponse res, LocaleBean localeBean)
			throws Exception {

		// Stays null on every read-only branch. Only the two save branches and the setup-update
		// branch acquire a mutex, and the finally block passes this variable to
		// releaseClusterMutex on every exit.
		ExecuteResult result = null;
		ClusterMutexBean clusterMutexBean = null;
		ErrorBean errBean = null;
		// A non-empty value means an archive operation is running. Its text becomes the error
		// shown on error.jsp, and it blocks both savesysparams branches and both wait-page
		// branches.
		String archiveReqVal = AppAdminUtil.getArchiveRequestValue();

		try {

			String requestType = getRequestType(req);

			// The licence values go into instance fields because validateApplicationParams,
			// saveSysParams and saveSetupSysParams read isPremium and typeOfLicense directly
			// instead of taking them as arguments.
			License license = Cluster.getCluster().getLicense();
			typeOfLicense = license.getDeploymentType();
			log("SystemParamsServlet.execute() - typeOfLicense " + typeOfLicense);
			isICD = license.checkout("ICD");
			log("SystemParamsServlet.execute() - isICD " + isICD);
			isPremium = license.checkout("IVR_ENHANCED");
			log("SystemParamsServlet.execute() - isPremium " + isPremium);

			// Set the max OBSeats for the server model
			Cluster cluster = Cluster.getCluster();
			Node node = cluster.getLocalNode();
			NodeConfig nodeConfig = NodeConfig.getNodeConfig(node.getId());

			String server_Model = nodeConfig.getModel();
			log("SystemParamsServlet.execute() - server_Model " + server_Model);

			// A null model, or one shorter than three characters, leaves max_OBseats unchanged.
			// The map is a HashMap, so if a model held two keys, the one chosen would follow the
			// map's iteration order; a model containing 7835 gives 75.
			if (server_Model != null && server_Model.length() >= 3) {
				for (Map.Entry<String, Integer> e : serverModelMap.entrySet()) {
					if (server_Model.contains(e.getKey())) {
						max_OBseats = e.getValue();
						break;
					}
				}
				log("SystemParamsServlet.execute() - server_Model : " + server_Model + " max_OBseats : " + max_OBseats);
			}

			// check request type
			if (requestType == null || requestType.equals("sysparams.configure")
					|| requestType.equals("sysparams.cancel")) {
				// A missing request type, configure and cancel all just show the stored values,
				// and none of them takes the mutex.
				result = readSysParams(localeBean);
				return result;
			} else if (requestType.equals("sysparams.update") && req.getParameter("action") != null
					&& req.getParameter("action").equals("savesysparams")) {

				// Report error back if the archive request is already in
				// progress
				if (archiveReqVal.length() > 0) {
					log("Inside archive Request NOT EMPTY Block");
					log("Performing '" + archiveReqVal + "'Operation");
					errBean = new ErrorBean();
					errBean.setErrorMessage(archiveReqVal);
					req.setAttribute("errbean", errBean);
					result = new ExecuteResult();
					result.setNextPage("error.jsp");

					return result;
				}

				// attempt to lock the cluster for (shared) usage as the sysbean
				// has the changes
				req.setAttribute("MutexUsage", "Cluster Mutex acquired by System Parameters - Update.");
				// The mutex is taken only after the first archive check. The check is repeated
				// after acquisition, and that second failure path releases the mutex explicitly
				// before returning.
				clusterMutexBean = attemptClusterMutex(req);

				// an archive may have started while waiting for the mutex
				archiveReqVal = AppAdminUtil.getArchiveRequestValue();
				if (archiveReqVal.length() > 0) {
					log("Inside archive Request NOT EMPTY Block");
					log("Performing '" + archiveReqVal + "'Operation");
					errBean = new ErrorBean();
					errBean.setErrorMessage(archiveReqVal);
					req.setAttribute("errbean", errBean);
					result = new ExecuteResult();
					result.setNextPage("error.jsp");
					releaseClusterMutex(clusterMutexBean);
					return result;
				}

				// saveSysParams
				sysparamStatus = getErrorBuffer(req);
				// The session buffer fetched just above lets the codec, MRCP and sliding-window
				// steps inside saveSysParams append their failures where the page can read them.
				result = saveSysParams(req, localeBean);
				return result;
			} else if (requestType.equals("sysparams.reset") && req.getParameter("action") != null
					&& req.getParameter("action").equals("savesysparams")) {

				// Report error back if the archive request is already in
				// progress
				if (archiveReqVal.length() > 0) {
					log("Inside archive Request NOT EMPTY Block");
					log("Performing '" + archiveReqVal + "'Operation");
					errBean = new ErrorBean();
					errBean.setErrorMessage(archiveReqVal);
					req.setAttribute("errbean", errBean);
					result = new ExecuteResult();
					result.setNextPage("error.jsp");

					return result;
				}

				// attempt to lock the cluster for (shared) usage as the sysbean
				// has the changes
				req.setAttribute("MutexUsage", "Cluster Mutex acquired by System Parameters - Update.");
				clusterMutexBean = attemptClusterMutex(req);

				// an archive may have started while waiting for the mutex
				archiveReqVal = AppAdminUtil.getArchiveRequestValue();
				if (archiveReqVal.length() > 0) {
					log("Inside archive Request NOT EMPTY Block");
					log("Performing '" + archiveReqVal + "'Operation");
					errBean = new ErrorBean();
					errBean.setErrorMessage(archiveReqVal);
					req.setAttribute("errbean", errBean);
					result = new ExecuteResult();
					result.setNextPage("error.jsp");
					releaseClusterMutex(clusterMutexBean);
					return result;
				}

				// resetSysParams
				result = resetSysParams(req, localeBean);
				return result;
			} else if (requestType.equals("sysparams.reset") && req.getParameter("action") == null) {

				// Report error back if the archive request is already in
				// progress
				if (archiveReqVal.length() > 0) {
					log("Inside archive Request NOT EMPTY Block");
					log("Performing '" + archiveReqVal + "'Operation");
					errBean = new ErrorBean();
					errBean.setErrorMessage(archiveReqVal);
					req.setAttribute("errbean", errBean);
					result = new ExecuteResult();
					result.setNextPage("error.jsp");

					return result;
				}

				// Without an action parameter, neither update nor reset writes anything. The query
				// string is handed to the wait page, and values change only on a request whose
				// action is savesysparams.
				req.setAttribute("QueryString", req.getQueryString());
				result = new ExecuteResult();
				result.setNextPage("wait_page_sysparams.jsp");
				return result;
			} else if (requestType.equals("sysparams.update") && req.getParameter("action") == null) {

				// Report error back if the archive request is already in
				// progress
				if (archiveReqVal.length() > 0) {
					log("Inside archive Request NOT EMPTY Block");
					log("Performing '" + archiveReqVal + "'Operation");
					errBean = new ErrorBean();
					errBean.setErrorMessage(archiveReqVal);
					req.setAttribute("errbean", errBean);
					result = new ExecuteResult();
					result.setNextPage("error.jsp");

					return result;
				}

				req.setAttribute("QueryString", req.getQueryString());
				result = new ExecuteResult();
				result.setNextPage("wait_page_sysparams.jsp");
				return result;
				// Setup Case
			}

			else if (requestType.equals("sysparams.setup.configure")) {
				// Only the setup configure request clears the buffer, so messages left from
				// earlier setup steps are dropped before the setup read appends new ones.
				resetErrorBuffer(req);
				sysparamStatus = getErrorBuffer(req);

				try {
					// readSetupSysParams catches its own exceptions, so this catch sees only
					// failures outside its try block. In that case result stays null and only the
					// session buffer carries the message.
					result = readSetupSysParams(req, localeBean);
					log("readSetupSysParams completed");
				} catch (Exception e) {
					errBean = new ErrorBean();
					String errMsg = localeBean.getResourceBundle().getString("sysparams.error.read");
					log("SystemParamsServlet:: " + "readSetupSysParams exception" + errMsg + "<BR>"
							+ ThrowableFormat.getHtmlString(e));
					sysparamStatus.append(errMsg + "; ");
				}

				HttpSession session = req.getSession();
				session.setAttribute("sysparamspage", sysparamStatus);

				return result;
			} else if (requestType.equals("sysparams.setup.update")) {
				
				log("SystemParamsServlet.SYSPARAMS_SETUP_UPDATE : action");
				
				req.setAttribute("MutexUsage", "Cluster Mutex acquired by System Parameters - Update.");
				// The setup update takes the mutex without consulting the archive request value,
				// which the other write branches check first.
				clusterMutexBean = attemptClusterMutex(req);

				result = new ExecuteResult();
				sysparamStatus = getErrorBuffer(req);
				try {
					saveSetupSysParams(req, localeBean);

					HttpSession session = req.getSession();
					String setupValue = (String) session.getAttribute("CRSSetup");
					log(" The value of setup is " + setupValue);

					// CRSSetup values 1 and 2 redirect the browser to the language page and leave
					// result as an ExecuteResult with no next page. Any other value, including a
					// missing one, shows setup_results.jsp.
					if ("1".equalsIgnoreCase(setupValue) || "2".equalsIgnoreCase(setupValue)) {
						log("SystemParamsServlet redirecting to Language Page12234");
						res.sendRedirect("/appadmin/LanguagePage?request_type=readlanuages&setup=cluster");
					}

					else {

						result = new ExecuteResult();

						log("SystemParamsServlet redirecting to SERVER_SINLE_SETUP_RESULTS_JSP");
						result.setNextPage("setup_results.jsp");
					}
				} catch (UnsupportedOperationException exception) {

					// The unsupported-operation path shows the configure page in setup mode with a
					// fresh, empty data bean, so none of the stored values appear next to the
					// message.
					SystemParamsErrorBean sysParamsErrorBean = new SystemParamsErrorBean();
					String errMsg = localeBean.getResourceBundle().getString("sysparams.error.read");
					errMsg = errMsg + " unsupported operation on a non-IPCC Express system ";

					sysparamStatus.append(errMsg + ";");

					sysParamsErrorBean.setSystemParamsErrorOccurred(true);
					sysParamsErrorBean.setSystemsParamErrorMessage(errMsg);
					SystemParamsDataBean sysParamsDataBean = new SystemParamsDataBean();
					sysParamsDataBean.setSetup(true);
					result.setErrorBean(sysParamsErrorBean);
					result.setDataBean(sysParamsDataBean);
					result.setNextPage("systemparams_configure.jsp");

					sysparamStatus.append(errMsg + ";");

				} catch (Exception ex) {

					// A general save failure is recorded only in the session buffer. result keeps
					// the empty ExecuteResult created before the try, and no error bean is
					// attached.
					errBean = new ErrorBean();
					String errMsg = localeBean.getResourceBundle().getString("sysparams.error.save");
					errMsg = errMsg + "<BR>" + ThrowableFormat.getHtmlString(ex);

					sysparamStatus.append(errMsg + ";");

				}

				// Storing the buffer back makes a newly created buffer visible to the next page as
				// well as one that came from the session.
				HttpSession session = req.getSession();
				session.setAttribute("sysparamspage", sysparamStatus);
			}

			// Request types not matched by any branch reach this line with result still null.
			return result;

		} catch (Exception ex) {
			log("SystemParamsServlet.execute() - ERROR - " + ex.getMessage(), ex);
			throw ex;

		} finally {
			// Runs on every exit path, including a thrown save, so a mutex taken by any branch is
			// handed back before the exception reaches the caller.
			releaseClusterMutex(clusterMutexBean);
		}
	}

	/**
	 * ReadSysParams Reads the value of the variables from PropertyFile and
	 * Database
	 */

	private ExecuteResult readSysParams(LocaleBean localeBean) {

		log("SystemParamsServlet.readSysParams() - START.");
		ExecuteResult result = null;
		// Only the outer catch attaches this error bean. Each inner lookup failure is logged and
		// replaced by a default, so the page still renders with partial data.
		SystemParamsErrorBean systemParamsErrorBean = new SystemParamsErrorBean();
		String systemParamsErrorMessage = null;
		int recordingCount = 0;

		try {

			result = new ExecuteResult();

			SystemParamsDataBean sysParamsDataBean = new SystemParamsDataBean();

			// Read the system parameters from the database
			try {
				// The log line masks the SOCKS password. A missing row is created with
				// SystemParamsConfig defaults, while the other three exceptions only log and keep
				// the field's previous object.
				sysParamsConfigObject = SystemParamsConfig.getSystemParamsConfig();
				log("SystemParamsServlet.readSysParams() - RTP Port: " + sysParamsConfigObject.getRTPStartPort()
						+ " Param Separator: " + sysParamsConfigObject.getParamSeparator() + " Max Num of Steps: "
						+ sysParamsConfigObject.getMaxSteps() + " Tasks: "
						+ sysParamsConfigObject.getAdditionalTasks()
						+ " Supervisor Access: " + sysParamsConfigObject.getSupervisorAccess()
						+ " Num of Outbound Seats: " + sysParamsConfigObject.getPreviewOutboundSeatCount()
						+ ", ENC Flag="+sysParamsConfigObject.isEncFlag()
						+ ", Http Proxy Hostname=" + sysParamsConfigObject.getHttpProxyHostName()
						+ ", Http Proxy Port=" + sysParamsConfigObject.getHttpProxyPort()
						+ ", Socks Proxy Hostname=" + sysParamsConfigObject.getSocksProxyHostName()
						+ ", Socks Proxy Port=" + sysParamsConfigObject.getSocksProxyPort()
						+ ", Socks Username=" + sysParamsConfigObject.getSocksUsername()
						+ ", Socks Password=" + "****");
			} catch (ConfigNotFoundException cne) {
				log("SystemParamsServlet.readSysParams() - SystemParamsConfig class not found " + cne.getMessage(), cne);

				sysParamsConfigObject = new SystemParamsConfig();
				sysParamsConfigObject.create();
			} catch (ClassNotFoundException ce) {
				log("SystemParamsServlet.readSysParams() - SystemParamsConfig class not found " + ce.getMessage(), ce);

			} catch (IOException ioe) {
				log("SystemParamsServlet.readSysParams() - IO Error occured during object import " + ioe.getMessage(),
						ioe);
			} catch (ConfigException ce) {
				log("SystemParamsServlet.readSysParams() - Config Error Occured " + ce.getMessage(), ce);
			}

			// Copy the stored values into the data bean
			if (sysParamsConfigObject != null) {
				// The stored row supplies these values. The else branch shows "|" as separator,
				// encryption on, zero seats, zero supervisor access and empty proxy settings.
				sysParamsDataBean.setRTPPort(sysParamsConfigObject.getRTPStartPort());
				sysParamsDataBean.setParamSeparator("" + sysParamsConfigObject.getParamSeparator());
				sysParamsDataBean.setSupervisorAccess(sysParamsConfigObject.getSupervisorAccess());

				// Outbound Seats from the database
				sysParamsDataBean.setOBSeats(sysParamsConfigObject.getPreviewOutboundSeatCount());
				sysParamsDataBean.setEncFlag(sysParamsConfigObject.isEncFlag());
				// Http and Socks proxy configuration
				sysParamsDataBean.setHttpProxyHostName(sysParamsConfigObject.getHttpProxyHostName());
				sysParamsDataBean.setHttpProxyPort(sysParamsConfigObject.getHttpProxyPort());
				sysParamsDataBean.setSocksProxyHostName(sysParamsConfigObject.getSocksProxyHostName());
				sysParamsDataBean.setSocksProxyPort(sysParamsConfigObject.getSocksProxyPort());
				sysParamsDataBean.setSocksUsername(sysParamsConfigObject.getSocksUsername());
				sysParamsDataBean.setSocksPassword(sysParamsConfigObject.getSocksPassword());
			} else {
				sysParamsDataBean.setRTPPort(DEFAULT_RTPPORT_NUM);
				sysParamsDataBean.setParamSeparator("|");
				SystemParamsConfig sysParamsConfigObject = this.sysParamsConfigObject;
				sysParamsDataBean.setSupervisorAccess(0);
				sysParamsDataBean.setOBSeats(0);
				sysParamsDataBean.setEncFlag(true);

				sysParamsDataBean.setHttpProxyHostName("");
				sysParamsDataBean.setHttpProxyPort("");
				sysParamsDataBean.setSocksProxyHostName("");
				sysParamsDataBean.setSocksProxyPort("");
				sysParamsDataBean.setSocksUsername("");
				sysParamsDataBean.setSocksPassword("");
			}

			// The limit comes from the model lookup in execute, so the seat field can be bounded
			// by the local node's model.
			sysParamsDataBean.setMaxOBSeats(max_OBseats); // set the max OB seats
															// configured

			// Read the RMI port and check that all modules use the same one
			try {
				// The MADM value is the port the page shows, and the four files are then compared
				// against the MCVD value; for example, MCVD 1099 with MIVR 1100 sets the mismatch
				// flag. A missing or non-numeric value in any file throws, which skips the
				// comparison and leaves the flag unset.
				int rmiPort = Integer.parseInt(applicationMADMPropertyFile.getProperty("com.cisco.manager.rmi.port"));
				sysParamsDataBean.setRMIPort(rmiPort);

				// see if the rmiPorts are the same
				String Mivr_rmiPort = applicationMIVRPropertyFile
						.getProperty("com.cisco.manager.rmi.port");
				String MEDT_rmiPort = applicationMEDTPropertyFile
						.getProperty("com.cisco.manager.rmi.port");
				String MCVD_rmiPort = applicationMCVDPropertyFile
						.getProperty("com.cisco.manager.rmi.port");
				String MADM_rmiPort = applicationMADMPropertyFile
						.getProperty("com.cisco.manager.rmi.port");

				int Mivr_rmiPortInt = Integer.parseInt(Mivr_rmiPort);
				int MEDT_rmiPortInt = Integer.parseInt(MEDT_rmiPort);
				int MCVD_rmiPortInt = Integer.parseInt(MCVD_rmiPort);
				int MADM_rmiPortInt = Integer.parseInt(MADM_rmiPort);

				if (MCVD_rmiPortInt != Mivr_rmiPortInt || MCVD_rmiPortInt != MEDT_rmiPortInt
						|| MCVD_rmiPortInt != MADM_rmiPortInt) {
					sysParamsDataBean.setRMIportMismatch(true);
					log("SystemParamsServlet:RMIPort Mismatch in application.MXXX.Property files: Select update from system parameters config page for updating all application.Mxxx.property files");
				}

			} catch (Exception e) {
				log("SystemParamsServlet.readSysParams() - ERROR - " + e.getMessage(), e);
			}

			sysParamsDataBean.setMaxSteps(sysParamsConfigObject.getMaxSteps());
			sysParamsDataBean.setTasks(sysParamsConfigObject.getAdditionalTasks());

			// ************************ MIVR PROPERTY FILE ****************************

			log("SystemParamsServlet.readSysParams():before getting applicationMIVRPropertyFile");

			// get the sessionTimeout
			String strSessionTimeout = "";
			if (applicationMIVRPropertyFile != null) {
				// The file stores milliseconds and the page shows minutes, so the value is divided
				// by TIME_UNIT_CONVERSION. A missing or non-numeric value shows 30 minutes.
				strSessionTimeout = applicationMIVRPropertyFile.getProperty("com.cisco.session.timeout");
			}
			int sessionTimeout = 30;
			try {
				sessionTimeout = Integer.parseInt(strSessionTimeout);
				sessionTimeout = sessionTimeout / TIME_UNIT_CONVERSION;
			} catch (Exception e) {
				sessionTimeout = 30;
			}

			// ********************** MCVD PROPERTY FILE ******************************
			// get the MasterListener TCP port
			try {
				// A missing or non-numeric master-listener port is logged, and the bean keeps its
				// own initial value.
				int mlTcpPort = Integer.parseInt(applicationMCVDPropertyFile
						.getProperty("com.cisco.cluster.masterlistener.port"));
				sysParamsDataBean.setMLTCPPort(mlTcpPort);
			} catch (Exception e) {
				log("SystemParamsServlet.readSysParams() - ERROR - " + e.getMessage(), e);
			}

			// get the default currency
			Currency currency = null;
			// default.currency overrides the platform default. When the key is absent,
			// Currency.getDefault() is shown instead.
			String defCurrency = currencyPropertyFile.getProperty("default.currency");
			if (defCurrency != null) {
				currency = new Currency(defCurrency);
			} else {
				currency = Currency.getDefault();
			}

			// An unset provider becomes an empty string, so the old value that saveSysParams
			// compares against is never null.
			String defTTSProvider = applicationMIVRPropertyFile.getProperty("com.cisco.prompt.tts.provider");
			if (defTTSProvider == null) {
				defTTSProvider = "";
			}

			String fallbackTTSProvider = applicationMIVRPropertyFile.getProperty("com.cisco.prompt.tts.fallback.provider");
			if (fallbackTTSProvider == null) {
				fallbackTTSProvider = "";
			}	
			log("SystemParamsServlet.readSysParams() - FallbackTTS Provider:" + fallbackTTSProvider);
			
			String sysPromptToggle = applicationMIVRPropertyFile.getProperty("com.cisco.prompt.impl.sysPromptToggle");
			if (sysPromptToggle == null) {
				sysPromptToggle = "false";
			}

			// get the Secure RTP status
			boolean secureRTPStatus = SystemParameterSecurityService.getSecureRTPStatusFromConfig();

			// ********************** SUBSYSTEMRMCM PROPERTY FILE **********************
			// get agentStateRNA
			String agentStateRNA = SubsytemRmCmPropertyFile.getProperty("com.cisco.wf.subsystems.rmcm.agentUnavailRNA");
			// A blank value counts as missing here. Agent state after ring-no-answer defaults to
			// "true", while move-to-not-ready and agent device selection default to "false".
			if (agentStateRNA == null || agentStateRNA.trim().length() < 1) {
				agentStateRNA = "true";
			}
			// get MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL
			String MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL = SubsytemRmCmPropertyFile
					.getProperty("com.cisco.wf.subsystems.rmcm.moveAgentToNotReadyOnNonICDCall");
			if (MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL == null
					|| MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL.trim().length() < 1) {
				MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL = "false";
			}

			// get Agent Device Selection
			String agentDeviceSelection = SubsytemRmCmPropertyFile
					.getProperty("com.cisco.wf.subsystems.rmcm.agentDeviceSelection");

			if (StringUtils.isBlank(agentDeviceSelection))
				agentDeviceSelection = "false";

			// get RmCm_TCP
			String tcpPort = SubsytemRmCmPropertyFile.getProperty("com.cisco.wf.subsystems.rmcm.tcpPort");

			// A missing or non-numeric RmCm port shows DEFAULT_TCPPORT_NUM.
			if (tcpPort == null) {
				tcpPort = "";
			}
			int int_tcpPort = DEFAULT_TCPPORT_NUM;
			try {
				int_tcpPort = Integer.parseInt(tcpPort);
			} catch (Exception e) {
				int_tcpPort = DEFAULT_TCPPORT_NUM;
			}

			// ******************** LOCALE PROPERTY FILE ******************************
			// get the default locale
			String strLocale = localePropertyFile.getProperty("default.locale");

			// get the Locale List
			String strLocaleList = localePropertyFile.getProperty("languages.supported");

			// From this file, only the customized list goes to the bean, with null turned into
			// empty. The supported locales shown come from SystemParamsUtil.getSupportedLocales.
			String strCustomizableLocale = localePropertyFile.getProperty("languages.customized");
			if (strCustomizableLocale == null) {
				strCustomizableLocale = "";
			}

			Locale locale = LocaleFormat.parseLocale(strLocale);

			// display the cluster time zone in the page
			String timeZoneToDisplay = AppAdminUtil.getClusterTimeZone();
			// The cluster time zone is display-only and is never written by this servlet.
			sysParamsDataBean.setSystemTimeZone(timeZoneToDisplay);

			ClusterSpecificConfig csc = null;
			try {
				// Only the network deployment type is taken from the cluster-specific config here.
				// Codec and MRCP values are read further down through their own helpers.
				csc = ClusterSpecificConfig.getClusterSpecificConfig();
				sysParamsDataBean.setDeploymentType(csc.getNetworkDeploymentType());

			} catch (ConfigNotFoundException cne) {
				log("SystemParamsServlet.readSysParams() - ClusterSpecificConfig class not found " + cne.getMessage(),
						cne);

			} catch (ClassNotFoundException ce) {
				log("SystemParamsServlet.readSysParams() - ClusterSpecificConfig class not found " + ce.getMessage(),
						ce);

			} catch (IOException ioe) {
				log("SystemParamsServlet.readSysParams() - IO Error occured during object import " + ioe.getMessage(),
						ioe);
			} catch (ConfigException ce) {
				log("SystemParamsServlet.readSysParams() - Config Error Occured " + ce.getMessage(), ce);
			}

			// Populate the sysParamsDataBean with all the data retrieved
			sysParamsDataBean.setDefCurrency(currency);
			sysParamsDataBean.setDefSessionTimeout(sessionTimeout);
			sysParamsDataBean.setDefLocale(locale);
			sysParamsDataBean.setSupportedLocales(com.cisco.appadmin.systemparams.util.SystemParamsUtil
					.getSupportedLocales());
			sysParamsDataBean.setSupportedLocaleString(strCustomizableLocale.trim());
			sysParamsDataBean.setAvailableCurrencies(SystemParamsUtil.getAvailableCurrencies());
			sysParamsDataBean.setDefTTSProvider(defTTSProvider);
			sysParamsDataBean.setFallbackTTSProvider(fallbackTTSProvider);
			sysParamsDataBean.setSupportedTTSProviders(SystemParamsUtil.getSupportedTTSProviders());
			sysParamsDataBean.setCustomSupportedTTSProviders(SystemParamsUtil.getCustomSupportedTTSProviders());
			sysParamsDataBean.setAgentState(agentStateRNA);
			sysParamsDataBean.setMoveAgentToNotReadyOnNonICDCall(MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL);
			sysParamsDataBean.setAgentDeviceSelection(agentDeviceSelection);
			sysParamsDataBean.setsysPromptToggle(sysPromptToggle);
			sysParamsDataBean.setSecureRTPstatus(secureRTPStatus);
			sysParamsDataBean.setTcpPort(int_tcpPort);

			// The total seat count comes from SystemParamsUtil and is display-only.
			sysParamsDataBean.setNbrOfSeats(SystemParamsUtil.getNumberOfSeats());

			// Codec Start
			try {

				// getPromptCodec already turns failures into "" and shortens stored codec lists to
				// G711 or G729, so the null branch is only a fallback.
				String codecStr = getPromptCodec();
				if (codecStr != null) {
					sysParamsDataBean.setCodec(codecStr);
					log("SystemParamsServlet:readSysParams() - Codec value from DB :  " + codecStr);
				} else {
					sysParamsDataBean.setCodec("");
					log("SystemParamsServlet:readSysParams() - Codec value from DB is null");
				}

			} catch (Exception exp) {
				log("SystemParamsServlet:readSysParams() Exception setting codec value to SystemParamsDataBean"
						+ exp.getMessage(), exp);
			}
			// Set the sliding Window Values
			try {
				// getSlidingWindow1Value throws when the MIVR key is missing or not a number, and
				// the page then shows 5 minutes.
				int lowSlidingValue = getSlidingWindow1Value();
				sysParamsDataBean.setSlidingWindow1Value(lowSlidingValue);
			} catch (Exception exp) {
				log("SystemParamsServlet.readParams() - Exception getting sliding window::hence using default value"
						+ exp.getMessage());
				sysParamsDataBean.setSlidingWindow1Value(5);
			}

			// Codec End

			// MRCP Version Start
			try {
		
				// An empty or null version is shown as "".
				String mrcpVersion = getMrcpVersionValue();
				log("SystemParamsServlet:readSysParams() mrcpVersion from DB " + mrcpVersion);
				if (StringUtils.isNotEmpty(mrcpVersion)) {
					sysParamsDataBean.setMrcpVersion(mrcpVersion);
					log("SystemParamsServlet:readSysParams() Setting mrcpVerion: " + mrcpVersion + " in SystemParamsDataBean");
					
				} 
				else {
					sysParamsDataBean.setMrcpVersion("");
					log("SystemParamsServlet:readSysParams() setting mrcpVersion value to null");
				}

			} catch (Exception exp) {
				log("SystemParamsServlet:readSysParams() Exception while setting mrcp to SystemParamsDataBean " + exp.getMessage(), exp);
			}

			// Either kind of MRCP server being configured sets the flag. Each helper turns any
			// lookup exception into false.
			if(	isMRCPTTSServersConfigured() || isMRCPASRServersConfigured()){
				sysParamsDataBean.setMRCPServersConfigured(true);
			}
			
			// Populate the result and send it back
			result.setDataBean(sysParamsDataBean);

			result.setNextPage("systemparams_configure.jsp");

			log("RMI Port Mismatch " + sysParamsDataBean.getRMIportMismatch());
			log("SystemParamsServlet.readSysParams() - End.");

		}

		catch (Exception ex) {
			// result is non-null here because it is created first in the try. The page keeps any
			// data bean set before the failure, which is none when the failure came before
			// setDataBean.
			log("SystemParamsServlet.readSysParams() - ERROR - " + ex.getMessage(), ex);
			systemParamsErrorBean.setSystemParamsErrorOccurred(true);
			systemParamsErrorMessage = localeBean.getResourceBundle().getString("sysparams.error.read");
			systemParamsErrorBean.setSystemsParamErrorMessage(systemParamsErrorMessage);
			result.setErrorBean(systemParamsErrorBean);
			result.setNextPage("systemparams_configure.jsp");
		}
		return result;
	}

	/**
	 * Stores the sliding window duration (given in minutes) in
	 * application.MIVR.properties and synchronizes it with the cluster.
	 */
	public boolean setSlidingWindow1Value(int val) {

		// Returns false on any of the four config exceptions, and saveSysParams then appends the
		// sliding-window error to the session buffer.
		boolean retValue = false;
		try {

			log("SystemParamsServlet.setSlidingWindow1Value() -com.cisco.wfframework.RTR_SLIDING_WINDOW_1_DURATION_MILLISECOND  changed, updating and synchronizing application.MIVR.properties.");
			val = val * TIME_UNIT_CONVERSION;// minutes to milliseconds
			// The whole cached MIVR object is pushed, so other in-memory edits to it, such as a
			// new RMI port, session timeout or TTS provider, reach the other nodes at this point
			// too.
			applicationMIVRPropertyFile.setProperty("com.cisco.wfframework.RTR_SLIDING_WINDOW_1_DURATION_MILLISECOND",
					String.valueOf(val));

			AppAdminUtil.updateClusterFile("application.MIVR.properties", applicationMIVRPropertyFile);

			retValue = true;
		} catch (ConfigNotFoundException e) {
			retValue = false;
			log("SystemParamsServlet.setSlidingWindow1Value() - ConfigNotFoundException: " + e.getMessage());
		} catch (ConfigException ce) {
			retValue = false;
			log("SystemParamsServlet.setSlidingWindow1Value() - ConfigException: " + ce.getMessage());
		} catch (IOException ioe) {
			retValue = false;
			log("SystemParamsServlet.setSlidingWindow1Value() - IOException: " + ioe.getMessage());
		} catch (ClassNotFoundException cnfe) {
			retValue = false;
			log("SystemParamsServlet.setSlidingWindow1Value() - ClassNotFoundException: " + cnfe.getMessage());
		}

		return retValue;
	}

	/**
	 * Validates the form inputs and saves the changed system parameters.
	 */

	private ExecuteResult saveSysParams(HttpServletRequest req, LocaleBean localeBean) throws Exception {

		log("SystemParamsServlet.saveSysParams() - START.");

		// The save compares each submitted value with the stored one so that it writes and
		// announces mainly what changed. The old values all come from the readSysParams call
		// below.
		ExecuteResult result = new ExecuteResult();
		int updateStatus = 1;
		boolean showEngineRestartMsg = false;

		SystemParamsDataBean sysParamsDataBean = null;
		SystemParamsErrorBean systemParamsErrorBean = new SystemParamsErrorBean();

		int rmiPort = DEFAULT_RMIPORT_NUM;
		int old_rmiPort = 0;
		int maxSteps = DEFAULT_MAXSTEP_NUM;
		String maxStepsString = "";
		int old_maxSteps = 0;
		int tasks = 0;
		String tasksString = "";
		int old_tasks = 0;
		int rtpPort = DEFAULT_RTPPORT_NUM;
		String strPort = null;
		int old_rtpPort = DEFAULT_RTPPORT_NUM;
		String oldStrPort = null;
		// read from Property XML File
		String agentStateRNA = "";
		String old_agentStateRNA = "";
		String MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL = "";
		String old_MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL = "";
		String agentDeviceSelection = "";
		String old_agentDeviceSelection = "";
		//Secure Store : userprompts override system prompts
		String sysPromptToggle = "";
		String old_sysPromptToggle = "";
		String tcpPort = "";
		int int_tcpPort = 0;
		int old_tcpPort = 1024;
		// read from property XML
		int mlTcpPort = DEFAULT_MLTCPPORT;
		String strMLTcpPort = null;
		int old_mlTcpPort = DEFAULT_MLTCPPORT;
		// read from Property XML File
		Locale old_defLocale = null;
		HashSet old_supportedLocales = null;
		String old_customizableLocale = null;
		String strCustLocale = null;
		String old_strSuppLocale = null;
		String sCustomizableLocales = "";
		String strCurrency = null;
		String strCurrencyList = null;
		String old_strCurrency = null;
		Currency old_defCurrency = null;
		HashSet old_availableCurrencies = null;
		String old_availableCurrencies_list = null;
		String strTTSProvider = null;
		String strTTSProviderList = null;
		String old_defTTSProvider = "";
		HashSet old_supportedTTSProviders = null;
		String strSessionTimeout = null;
		// The milliseconds fallback used when the form's session timeout is not a number.
		int sessionTimeout = 1800000;
		int old_sessionTimeout = 1800000;
		String paramSeparator = null;
		String old_paramSeparator = null;
		boolean rmi_port_update_error = false;
		int superAccess = 0;
		String superAccessString = null;
		int old_superAccess = 0;
		boolean superAccessError = false;

		int processReturnValue = 0;

		String codecVal = null;
		String old_codecVal = null;

		String mrcpVal = null;
		String old_mrcpVersion = null;
		int slvalue = 0;

		int nbrOfOBSeats = 0;
		String strOBSeats = null;
		int old_OBSeats = 0;

		// Http and Socks proxy configuration
		String old_httpProxyHostName = "";
		String old_httpProxyPort = "";
		String old_socksProxyHostName = "";
		String old_socksProxyPort = "";
		String old_socksUsername = "";

		// This read also becomes the page returned when validation fails, so the form then shows
		// stored values next to the message.
		result = readSysParams(localeBean);
		sysParamsDataBean = (SystemParamsDataBean) result.getDataBean();
		sysParamsDataBean.setRecCountErrorMessage(false);

		// Get Old Values
		old_rmiPort = sysParamsDataBean.getRMIPort();
		old_maxSteps = sysParamsDataBean.getMaxSteps();
		old_tasks = sysParamsDataBean.getTasks();
		old_rtpPort = sysParamsDataBean.getRTPPort();

		// old values of media parameters
		old_agentStateRNA = sysParamsDataBean.getAgentState();
		old_MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL = sysParamsDataBean.getMoveAgentToNotReadyOnNonICDCall();
		old_agentDeviceSelection = sysParamsDataBean.getAgentDeviceSelection();
		old_tcpPort = sysParamsDataBean.getTcpPort();
		old_mlTcpPort = sysParamsDataBean.getMLTCPPort();
		old_defLocale = sysParamsDataBean.getDefLocale();
		old_supportedLocales = sysParamsDataBean.getSupportedLocales();
		old_defCurrency = sysParamsDataBean.getDefCurrency();
		// Currency is compared as the string form of the stored Currency object against the form's
		// raw value.
		old_strCurrency = old_defCurrency.toString();
		old_availableCurrencies_list = com.cisco.appadmin.systemparams.util.SystemParamsUtil
				.constructLanguages(old_supportedLocales, old_defLocale);
		old_codecVal = sysParamsDataBean.getCodec();

		old_mrcpVersion = sysParamsDataBean.getMrcpVersion();

		old_defTTSProvider = sysParamsDataBean.getDefTTSProvider();
		//Secure Store : current setting of userprompts override systemprompts
		old_sysPromptToggle = sysParamsDataBean.getsysPromptToggle();
		boolean old_secureRTPStatus = sysParamsDataBean.getSecureRTPstatus (); 
		old_supportedTTSProviders = sysParamsDataBean.getSupportedTTSProviders();
		old_sessionTimeout = sysParamsDataBean.getDefSessionTimeout();

		// The bean holds minutes, so the old value is converted back to milliseconds to match the
		// form value, which is converted the same way below.
		old_sessionTimeout = old_sessionTimeout * TIME_UNIT_CONVERSION;
		old_paramSeparator = sysParamsDataBean.getParamSeparator();
		old_customizableLocale = sysParamsDataBean.getSupportedLocaleString();
		old_superAccess = sysParamsDataBean.getSupervisorAccess();
		old_OBSeats = sysParamsDataBean.getOBSeats();

		boolean old_enc_flag = sysParamsDataBean.isEncFlag();
		
		//HTTP Proxy config
		old_httpProxyHostName = sysParamsDataBean.getHttpProxyHostName();
		old_httpProxyPort = sysParamsDataBean.getHttpProxyPort();
		old_socksProxyHostName = sysParamsDataBean.getSocksProxyHostName();
		old_socksProxyPort = sysParamsDataBean.getSocksProxyPort();
		old_socksUsername = sysParamsDataBean.getSocksUsername();
		
		log("SystemParamsServlet.saveSysParams() - old_rmiPort - " + old_rmiPort + "\nold_maxSteps - " + old_maxSteps
				+ "\nold_tasks - " + old_tasks + "\nold_rtpPort - " + old_rtpPort + "\nold_agentStateRNA - "
				+ old_agentStateRNA + "\nold_MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL - "
				+ old_MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL + "\nold_agentDeviceSelection - "
				+ old_agentDeviceSelection + "\nold_tcpPort - " + old_tcpPort + "\nold_mlTcpPort - " + old_mlTcpPort
				+ "\nold_strCurrency - " + old_strCurrency + "\nold_availableCurrencies_list - "
				+ old_availableCurrencies_list + "\nold_codecVal - " + old_codecVal + "\nold_mrcpVersion - "
				+ old_mrcpVersion + "\nold_defTTSProvider - " + old_defTTSProvider + "\nold_sysPromptToggle - "
				+ old_sysPromptToggle + "\nold_secureRTPStatus - " +   old_secureRTPStatus+ "\nold_sessionTimeout - " + old_sessionTimeout
				+ "\nold_paramSeparator - " + old_paramSeparator + "\nold_strSuppLocale - " + old_strSuppLocale
				+ "\nold_superAccess - " + old_superAccess + "\nold_OBSeats - " + old_OBSeats + "\nold_enc_flag -"
				+ old_enc_flag
				+ "\nold_httpProxyHostName - " + old_httpProxyHostName
				+ "\nold_httpProxyPort - " + old_httpProxyPort
				+ "\nold_socksProxyHostName - " + old_socksProxyHostName
				+ "\nold_socksProxyPort - " + old_socksProxyPort
				+ "\nold_socksUsername - " + old_socksUsername 
				+ "\nold_socksPassword - " + "****" 
				);

		// Get Form Inputs
		ResourceBundle rsrcBundle = localeBean.getResourceBundle();
		// Validation stops at the first failing group. On failure nothing is written, and the
		// message goes both into the session buffer and into the error bean of the page just read.
		Optional<String> errorMsg = validateFormInputs(req, rsrcBundle);
		
		if (errorMsg.isPresent()) {
			if (sysparamStatus == null) {
				sysparamStatus = getErrorBuffer(req);
			}
			log("Validation of system parameters received for configuration update has failed - " + errorMsg.get());
			sysparamStatus.append(errorMsg.get());
			SystemParamsErrorBean sysParamErrorBean = new SystemParamsErrorBean();
			sysParamErrorBean.setSystemParamsErrorOccurred(true);
			sysParamErrorBean.setSystemsParamErrorMessage(errorMsg.get());
			result.setErrorBean(sysParamErrorBean);
			result.setNextPage("systemparams_configure.jsp");
			return result;
		}
		log("Validation of system parameters received for configuration update has succeeded");
		
		String rmiPortString = getParameter(req, "rmiPort");
		// Boolean.valueOf gives true only for "true" in any case, so any other value saves
		// encryption as off.
		boolean encFlag  = Boolean.valueOf(getParameter(req, "encValue"));
		String httpProxyHostName = getParameter(req, "httpproxyhostname");
		String httpProxyPort = getParameter(req, "httpproxyport");
		String socksProxyHostName = getParameter(req, "socksproxyhostname");
		String socksProxyPort = getParameter(req, "socksproxyport");
		String socksUsername = getParameter(req, "socksusername");
		String socksPassword = getParameter(req, "sockspassword");

		try {
			// Numeric fields that fail to parse fall back to their defaults instead of failing the
			// save. Validation has already rejected the empty and out-of-range values it checks
			// for.
			rmiPort = Integer.parseInt(rmiPortString);
		} catch (Exception e) {
			rmiPort = DEFAULT_RMIPORT_NUM;
		}

		boolean rmiMismatch = false;

		try {
			// A "true" rmimismatch field, after trimming, forces the RMI update path even when the
			// port is unchanged. Any exception while reading the field leaves the flag false.
			String rmiMismatchStr = getParameter(req, "rmimismatch");
			log("rmimismatch " + rmiMismatchStr);
			if ("true".equals(rmiMismatchStr.trim())) {
				rmiMismatch = true;
			}
			log("rmimismatch" + rmiMismatch);
		} catch (Exception e) {
			rmiMismatch = false;
		}

		maxStepsString = getParameter(req, "maxSteps");
		try {
			maxSteps = Integer.parseInt(maxStepsString);
		} catch (Exception e) {
			maxSteps = DEFAULT_MAXSTEP_NUM;
		}

		tasksString = getParameter(req, "tasks");
		try {
			tasks = Integer.parseInt(tasksString);
		} catch (Exception e) {
			tasks = 0;
		}

		strPort = getParameter(req, "rtpPort");
		try {
			rtpPort = Integer.parseInt(strPort);
		} catch (Exception e) {
			rtpPort = DEFAULT_RTPPORT_NUM;
		}

		// get agent state after RNA
		agentStateRNA = getParameter(req, "agentstate");
		MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL = getParameter(req, "MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL");
		// get agent device selection
		agentDeviceSelection = getParameter(req, "AGENT_DEVICE_SELECTION");

		tcpPort = getParameter(req, "tcpPort");
		try {
			// When the port does not parse, the string form is replaced as well, because that
			// string is what gets written to SubsystemRmCm.properties and sent to RmCm.
			int_tcpPort = Integer.parseInt(tcpPort);
		} catch (Exception e) {
			int_tcpPort = DEFAULT_TCPPORT_NUM;
			tcpPort = String.valueOf(int_tcpPort);
		}
		// get MasterListener TCP port
		strMLTcpPort = getParameter(req, "mlTcpPort");
		try {
			mlTcpPort = Integer.parseInt(strMLTcpPort);

		} catch (Exception e) {
			mlTcpPort = DEFAULT_MLTCPPORT;
		}

		strCustLocale = getParameter(req, "supplocale");

		strCurrency = getParameter(req, "defaultCurrency");
		strTTSProvider = getParameter(req, "defaultTTSProvider");
		if (strTTSProvider == null) {
			strTTSProvider = "";
		}
		sysPromptToggle = getParameter(req, "userdef");
		if (sysPromptToggle == null) {
			strTTSProvider = "false";
		}
		
		// A missing securertpstatus counts as disabled. validateMediaParams has already required
		// true or false for it.
		String secureRTPStatusParam   = getParameter(req, "securertpstatus");
		log ("saveSysParams() secureRTPStatusParam: " +  secureRTPStatusParam);
		boolean secureRTPStatus;
		if (secureRTPStatusParam == null) {
			secureRTPStatus = false;
		} else {
			secureRTPStatus = Boolean.valueOf(secureRTPStatusParam);
			log ("saveSysParams() secureRTPStatus: " +  secureRTPStatus);
		}
		strTTSProviderList = getParameter(req, "ttsProviderList");
		strSessionTimeout = getParameter(req, "sessionTimeout");

		try {
			// Form minutes are multiplied by TIME_UNIT_CONVERSION to match the stored
			// milliseconds. A non-number falls back to 1800000, which is already in milliseconds.
			sessionTimeout = Integer.parseInt(strSessionTimeout);
			sessionTimeout = sessionTimeout * TIME_UNIT_CONVERSION;
		} catch (Exception e) {
			sessionTimeout = 1800000;
		}
		strSessionTimeout = String.valueOf(sessionTimeout);
		paramSeparator = getParameter(req, "paramSeparator");
		// A separator given in double quotes is unwrapped. Splitting on the quote character keeps
		// the last non-empty token, so "\"|\"" becomes "|" and "\"a\"b\"" becomes "b". An empty
		// or missing field is not unwrapped and falls back to "|" below.
		String temp = null;
		// strip surrounding double quotes from the separator
		if (StringUtils.isNotEmpty(paramSeparator) && String.valueOf(paramSeparator.charAt(0)).equals("\"")
				&& String.valueOf(paramSeparator.charAt(paramSeparator.length() - 1)).equals("\"")) {

			StringTokenizer separator = new StringTokenizer(paramSeparator, "\"");
			while (separator.hasMoreTokens()) {
				temp = separator.nextToken();
				if (!temp.equals("")) {
					paramSeparator = temp;
				}
			}
		}
		if (StringUtils.isEmpty(paramSeparator)) {
			paramSeparator = "|";
		}

		// Seats are read only for a premium licence of deployment type 1. Otherwise nbrOfOBSeats
		// stays 0, and the stored count becomes 0 whenever the row is rewritten.
		if (isPremium && typeOfLicense == 1) {
			strOBSeats = getParameter(req, "obseats");
			try {
				nbrOfOBSeats = Integer.parseInt(strOBSeats);
				log("SystemParamsServlet.saveSysParams() - nbrOfOBSeats=" + nbrOfOBSeats);
			} catch (Exception e) {
				nbrOfOBSeats = 0;
			}
		}

		// supervisor Access
		superAccessString = getParameter(req, "supaccess");
		// A non-numeric supervisor access value is saved as 0.
		try {
			superAccess = Integer.parseInt(superAccessString);
		} catch (Exception e) {
			superAccess = 0;
			superAccessError = true;
		}

		// Sliding Window
		String slvalueString = getParameter(req, "swValue");
		// There is no fallback here: a missing or non-numeric swValue throws NumberFormatException
		// out of saveSysParams before any setting is written.
		slvalue = Integer.parseInt(slvalueString);

		log("SystemParamsServlet.saveSysParams() - rmiPort - " + rmiPort + "\nmaxSteps - " + maxSteps + "\ntasks - "
				+ tasks + "\nrtpPort - " + rtpPort + "\nagentStateRNA - " + agentStateRNA
				+ "\nMOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL - " + MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL
				+ "\nagentDeviceSelection - " + agentDeviceSelection + "\ntcpPort - " + tcpPort + "\nmlTcpPort - "
				+ mlTcpPort +

				"\nstrCurrency - " + strCurrency + "\nstrCurrencyList - " + strCurrencyList + "\nstrTTSProvider - "
				+ strTTSProvider + "\nsysPromptToggle - " + sysPromptToggle
				+ "\nstrTTSProviderList - " + strTTSProviderList + "\nstrSessionTimeout - " + strSessionTimeout
				 + "\nparamSeparator - " 
				+ paramSeparator +
				"\nstrCustLocale - " + strCustLocale + "\nsuperAccess - " + superAccess + "\nslvalue -" + slvalue + "\nslvalue -" + slvalue 
				+ "\nsecureRTPStatus - " + secureRTPStatus + "\nencFlag - " + encFlag);

		if (isPremium && typeOfLicense == 1) {
			log("nbrOfOBSeats - " + nbrOfOBSeats + "\n");
		}

		try {
			
			String systemParamsErrorMessage = null;
			
			// A proxy host may be blank only when the first email channel provider does not use
			// that proxy. Both checks run, and return, before any value is written.
			if (hasEmptyHostnameError(httpProxyHostName, ProxyServerType.HTTP)) {
				systemParamsErrorMessage = MessageFormat.format(localeBean.getResourceBundle().getString(
						"sysparams.error.proxyhost"), ProxyServerType.HTTP.toString());
				log("SystemParamsServlet.saveSysParams() - ERROR -" + systemParamsErrorMessage);
				
				return updateSystemParamsError(localeBean, result, systemParamsErrorBean,
						systemParamsErrorMessage);
			}
			
			if (hasEmptyHostnameError(socksProxyHostName, ProxyServerType.SOCKS)) {
				systemParamsErrorMessage = MessageFormat.format(localeBean.getResourceBundle().getString(
						"sysparams.error.proxyhost"), ProxyServerType.SOCKS.toString());
				log("SystemParamsServlet.saveSysParams() - ERROR -" + systemParamsErrorMessage);
				
				return updateSystemParamsError(localeBean, result, systemParamsErrorBean,
						systemParamsErrorMessage);
		    }
	
			// The row is reloaded so that the proxy helpers and the setters below edit the current
			// stored object before replace() runs.
			sysParamsConfigObject = SystemParamsConfig.getSystemParamsConfig();
			
			// The proxy helpers set changed fields on the row at once. Their return values join
			// the comparisons below in deciding whether replace() runs.
			boolean isProxyParamsModified = setChangedHttpProxyParams(sysParamsConfigObject, old_httpProxyHostName,
					httpProxyHostName, old_httpProxyPort, httpProxyPort);
			
			boolean isSocksProxyParamsModified = setChangedSocksProxyParams(sysParamsConfigObject,
					sysParamsDataBean, socksProxyHostName, socksProxyPort, socksUsername, socksPassword);

			// update the database when any of the stored parameters changed
			if (isProxyParamsModified 
					|| isSocksProxyParamsModified
					|| maxSteps != old_maxSteps
					|| tasks != old_tasks
					|| rtpPort != old_rtpPort
					|| !paramSeparator.equals(old_paramSeparator)
					|| (superAccess != old_superAccess)
					|| (isPremium && typeOfLicense == 1 && nbrOfOBSeats != old_OBSeats) || (old_enc_flag != encFlag)
					) {


				// All compared fields are written together whenever any one of them differs. For
				// example, changing only tasks still rewrites the RTP port, separator, supervisor
				// access, encryption flag and seat count from the form.
				log("SystemParamsServlet.saveSysParams() - RMI or MaxSteps or Tasks or Rtp or RecordingCount or Supervisor Access changed, updating Database.");
				// Update the database
				sysParamsConfigObject.setRTPStartPort(rtpPort);
				sysParamsConfigObject.setParamSeparator(paramSeparator);
				sysParamsConfigObject.setMaxSteps(maxSteps);
				sysParamsConfigObject.setAdditionalTasks(tasks);
				sysParamsConfigObject.setSupervisorAccess(superAccess);
				sysParamsConfigObject.setEncFlag(encFlag);
				if (isPremium && typeOfLicense == 1) {
					sysParamsConfigObject.setPreviewOutboundSeatCount(nbrOfOBSeats);
				} else {
					sysParamsConfigObject.setPreviewOutboundSeatCount(0);
				}

				sysParamsConfigObject.replace();
			}

			// if rmi has changed, update the property file
			boolean script_status = false;

			// The port changes only after CHECK_AVAILABILITY_CMD exits 0 for it and UPDATE_CMD
			// over the cluster node list also exits 0. Only then do the four files get the new
			// port. A nonzero exit sets rmi_port_update_error, keeps the old port in the files and
			// reports the error after the remaining steps run.
			if (rmiPort != old_rmiPort || rmiMismatch) {
				log("SystemParamsServlet.saveSysParams() - RMI changed, updating application.xxxx.properties files.");

				RunCommandutil cmdUtil = new RunCommandutil();

				// check if the selected port is available and usable.
				// check_port is a cmd script used on all nodes of
				// cluster to check port and set the flag for
				// update_port
				String tmpCmd = CHECK_AVAILABILITY_CMD + rmiPort + " tcp";
				if (cmdUtil.execute(tmpCmd, null) == 0) {
					log("SystemParamsServlet.saveSetupSysParams() - RMI Port is available");
					script_status = true;
				} else {
					script_status = false;
					log("SystemParamsServlet.saveSetupSysParams() - RMI Port is not available");
					rmi_port_update_error = true;
				}

				// update the port on all cluster nodes
				if (script_status) {
					tmpCmd = UPDATE_CMD + rmiPort + " --enable --private --nodelist "
							+ "/usr/local/platform/conf/clm/cluster_nodes ";								
					log("SystemParamsServlet.saveSysParams() - UPDATE command " + tmpCmd);
					if (cmdUtil.execute(tmpCmd, null) != 0) {
						log("SystemParamsServlet.saveSysParams() - update port failed for  -- " + rmiPort);
						rmi_port_update_error = true;
					} else {
						applicationMCVDPropertyFile.setProperty("com.cisco.manager.rmi.port", String.valueOf(rmiPort));
						applicationMIVRPropertyFile.setProperty("com.cisco.manager.rmi.port", String.valueOf(rmiPort));
						applicationMEDTPropertyFile.setProperty("com.cisco.manager.rmi.port", String.valueOf(rmiPort));
						applicationMADMPropertyFile.setProperty("com.cisco.manager.rmi.port", String.valueOf(rmiPort));

						log("SystemParamsServlet.saveSetupSysParams() - RMI Port property files updated");
						showEngineRestartMsg = true;
					}
				}

			}

			// Property changes are first made in memory. Which files are pushed to other nodes is
			// decided just below from the RMI outcome.
			if (mlTcpPort != old_mlTcpPort) {
				log("SystemParamsServlet.saveSysParams() - ML TCP Port chaged, updating application.MCVD.properties.");
				applicationMCVDPropertyFile.setProperty("com.cisco.cluster.masterlistener.port",
						String.valueOf(mlTcpPort));
			}

			if (sessionTimeout != old_sessionTimeout) {
				log("SystemParamsServlet.saveSysParams() - sessionTimeout changed, updating application.MIVR.properties.");
				applicationMIVRPropertyFile.setProperty("com.cisco.session.timeout", strSessionTimeout);
			}

			// With RMI unchanged, MCVD is pushed when the RTP or master-listener port changed;
			// otherwise MIVR is pushed when the session timeout changed. The MIVR file is pushed
			// again later by setSlidingWindow1Value. With RMI changed, all four files are pushed
			// only when the availability script succeeded.
			if (rmiPort == old_rmiPort && !rmiMismatch) {
				if (rtpPort != old_rtpPort || mlTcpPort != old_mlTcpPort ) {
					log("SystemParamsServlet.saveSysParams() - RTP or UDP or ML_TCP changed, synchronizing application.MCVD.properties with other nodes.");
					AppAdminUtil.updateClusterFile("application.MCVD.properties", applicationMCVDPropertyFile);

				} else {
					if (sessionTimeout != old_sessionTimeout) {

						log("SystemParamsServlet.saveSysParams() - sessionTimeout changed, synchronizing application.MIVR.properties with other nodes.");
						AppAdminUtil.updateClusterFile("application.MIVR.properties", applicationMIVRPropertyFile);
					}
				}
			} else {
				log("SystemParamsServlet.saveSysParams() - rmiPort changed, synchronizing application.xxxx.properties with other nodes.");

				if (script_status) {
					AppAdminUtil.updateClusterFile("application.MCVD.properties", applicationMCVDPropertyFile);
					AppAdminUtil.updateClusterFile("application.MADM.properties", applicationMADMPropertyFile);
					AppAdminUtil.updateClusterFile("application.MEDT.properties", applicationMEDTPropertyFile);
					AppAdminUtil.updateClusterFile("application.MIVR.properties", applicationMIVRPropertyFile);
					log("SystemParamsServlet.saveSetupSysParams() - RMI Port cluster property files updated");
				}
			}

			// The RmCm port block sits under the same null check as agent state. Each change is
			// written, pushed, and announced to RmCm through NotifyRemoteRsrcMgr with its own
			// code.
			if (agentStateRNA != null) {
				if (!agentStateRNA.equals(old_agentStateRNA)) {
					log("SystemParamsServlet.saveSysParams() - agentStateRNA changed, updating and synchronizing SubsystemRmCm.properties.");
					SubsytemRmCmPropertyFile.setProperty("com.cisco.wf.subsystems.rmcm.agentUnavailRNA", agentStateRNA);
					AppAdminUtil.updateClusterFile("SubsystemRmCm.properties", SubsytemRmCmPropertyFile);
					// Notify RsrcMgr/RmCm about the agent state change
					NotifyRemoteRsrcMgr.notifySystemParamsChanges(1, agentStateRNA);
				}

				if (int_tcpPort != old_tcpPort) {
					log("SystemParamsServlet.saveSysParams() -  RmCm_TCP changed, updating and synchronizing SubsystemRmCm.properties.");
					SubsytemRmCmPropertyFile.setProperty("com.cisco.wf.subsystems.rmcm.tcpPort", tcpPort);
					AppAdminUtil.updateClusterFile("SubsystemRmCm.properties", SubsytemRmCmPropertyFile);
					// Notify RmCm of the TCP Port
					NotifyRemoteRsrcMgr.notifySystemParamsChanges(2, tcpPort);
				}

			}

			// A move-to-not-ready change is pushed and announced. An agent device selection change
			// is pushed without an announcement and instead asks for the engine-restart message.
			if (MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL != null
					&& !MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL.equals(old_MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL)) {
				log("SystemParamsServlet.saveSysParams() - MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL changed, updating and synchronizing SubsystemRmCm.properties.");
				SubsytemRmCmPropertyFile.setProperty("com.cisco.wf.subsystems.rmcm.moveAgentToNotReadyOnNonICDCall",
						MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL);
				AppAdminUtil.updateClusterFile("SubsystemRmCm.properties", SubsytemRmCmPropertyFile);
				NotifyRemoteRsrcMgr.notifySystemParamsChanges(4,
						MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL);
			}

			if (agentDeviceSelection != null && !agentDeviceSelection.equals(old_agentDeviceSelection)) {
				log("SystemParamsServlet.saveSysParams() - agentDeviceSelection changed, updating and synchronizing SubsystemRmCm.properties.");
				SubsytemRmCmPropertyFile.setProperty("com.cisco.wf.subsystems.rmcm.agentDeviceSelection",
						agentDeviceSelection);
				AppAdminUtil.updateClusterFile("SubsystemRmCm.properties", SubsytemRmCmPropertyFile);
				showEngineRestartMsg = true;
			}

			// The separator itself was stored in the row above; RmCm only receives a notification
			// here.
			if (!paramSeparator.equals(old_paramSeparator)) {
				NotifyRemoteRsrcMgr.notifySystemParamsChanges(3, paramSeparator);
				log("SystemParamsServlet.saveSysParams() - RmCm Subsystem notification sent.");
			}

			// Rebuilds languages.customized from the comma list, dropping a token only when it
			// equals the whole languages.supported value; for example, "en_US, fr_FR" with
			// supported "en_US" stores "fr_FR". The JTAPI and HTTP trigger configs are then
			// refreshed.
			if (!strCustLocale.equals(old_customizableLocale)) {

				log("SystemParamsServlet.saveSysParams() - Lang changed, updating and synchronizing locale.properties.");

				if (!strCustLocale.equals(old_customizableLocale)) {
					String installerSupportedLocale = localePropertyFile.getProperty("languages.supported");
					StringTokenizer stcustomizableLocales = new StringTokenizer(strCustLocale, ",");
					int noOfLocales = stcustomizableLocales.countTokens();
					StringBuffer sbCustomizableLocales = new StringBuffer();
					sCustomizableLocales = "";
					if (noOfLocales > 0) {
						while (stcustomizableLocales.hasMoreTokens()) {
							noOfLocales--;
							String stemp = (String) stcustomizableLocales.nextToken().trim();
							if (!stemp.equals(installerSupportedLocale)) {
								if (noOfLocales > 0) {
									sbCustomizableLocales.append(stemp).append(",");
								} else {
									sbCustomizableLocales.append(stemp);
								}
							}
						}
						sCustomizableLocales = sbCustomizableLocales.toString();
					}
					localePropertyFile.setProperty("languages.customized", sCustomizableLocales);
				}

				AppAdminUtil.updateClusterFile("locale.properties", localePropertyFile);

				// send the notification of the changes
				// to the JTAPI Subsystem
				Config.refreshAll(JTAPITriggerConfig.class);
				log("SystemParamsServlet.saveSysParams() - JTAPI Subsystem notification sent.");

				Config.refreshAll(CiscoHttpApplicationTriggerConfig.class);
				log("SystemParamsServlet.saveSysParams() - HTTP Subsystem notification sent.");
			}

			// A form value equal to the stored currency's string form is not rewritten.
			if (!strCurrency.equals(old_strCurrency)) {
				log("SystemParamsServlet.saveSysParams() - Currency changed, updating and synchronizing currency.properties.");
				currencyPropertyFile.setProperty("default.currency", strCurrency);
				AppAdminUtil.updateClusterFile("currency.properties", currencyPropertyFile);
			}

			// The default TTS provider is stored in the MIVR file, not in TTSProvider.properties.
			if (strTTSProvider != null && !strTTSProvider.equals(old_defTTSProvider)) {
				log("SystemParamsServlet.saveSysParams() - TTS Provider changed, updating and synchronizing ttsprovider.properties.");
				applicationMIVRPropertyFile.setProperty("com.cisco.prompt.tts.provider", strTTSProvider);
				AppAdminUtil.updateClusterFile("application.MIVR.properties", applicationMIVRPropertyFile);	
			}
			
			// sysPromptToggle Changed
			if (sysPromptToggle != null && !sysPromptToggle.equals(old_sysPromptToggle)) {
				log("SystemParamsServlet.saveSysParams() - System prompt toggle changed. Updating promperties file");
				applicationMIVRPropertyFile.setProperty("com.cisco.prompt.impl.sysPromptToggle",sysPromptToggle);
				AppAdminUtil.updateClusterFile("application.MIVR.properties", applicationMIVRPropertyFile);
			}

			// ********************** MCVD PROPERTY FILE CHANGES **********************
			PropertiesConfig prop = null;
			// When a save reaches this point, every cached file is written to its persisted
			// configuration, changed or not. A file without a stored configuration is skipped
			// silently.
			try {
				prop = PropertiesConfig.getPropertiesConfig("application.MCVD.properties");
				prop.setProperties(applicationMCVDPropertyFile);
				prop.replace();
			} catch (ConfigNotFoundException e) {
			}

			// ********************** MADM PROPERTY FILE CHANGES **********************
			try {
				prop = PropertiesConfig.getPropertiesConfig("application.MADM.properties");
				prop.setProperties(applicationMADMPropertyFile);
				prop.replace();
			} catch (ConfigNotFoundException e) {
			}

			// ********************** MEDT PROPERTY FILE CHANGES **********************
			try {
				prop = PropertiesConfig.getPropertiesConfig("application.MEDT.properties");
				prop.setProperties(applicationMEDTPropertyFile);
				prop.replace();
			} catch (ConfigNotFoundException e) {
			}

			// ********************** MIVR PROPERTY FILE CHANGES **********************
			try {
				prop = PropertiesConfig.getPropertiesConfig("application.MIVR.properties");
				prop.setProperties(applicationMIVRPropertyFile);
				prop.replace();
			} catch (ConfigNotFoundException e) {
			}

			// ********************** LOCALE PROPERTIES FILE CHANGES ******************
			try {
				prop = PropertiesConfig.getPropertiesConfig("locale.properties");
				prop.setProperties(localePropertyFile);
				prop.replace();
			} catch (ConfigNotFoundException e) {
			}

			// ********************** CURRENCY PROPERTIES FILE CHANGES ****************
			try {
				prop = PropertiesConfig.getPropertiesConfig("currency.properties");
				prop.setProperties(currencyPropertyFile);
				prop.replace();
			} catch (ConfigNotFoundException e) {
			}

			// ********************** TTSPROVIDER PROPERTIES FILE CHANGES *************
			try {
				prop = PropertiesConfig.getPropertiesConfig("TTSProvider.properties");
				prop.setProperties(TTSProviderPropertyFile);
				prop.replace();
			} catch (ConfigNotFoundException e) {
			}

			// ********************** SubsystemRmCm PROPERTIES FILE CHANGES ***********
			try {
				prop = PropertiesConfig.getPropertiesConfig("SubsystemRmCm.properties");
				prop.setProperties(SubsytemRmCmPropertyFile);
				prop.replace();
			} catch (ConfigNotFoundException e) {
			}

			// **********Codec Changes*********

			codecVal = req.getParameter("codecValue");
			// The page receives the short codec name from getPromptCodec, so a stored G711 list
			// compares equal to G711 here and is left alone.
			try {
				log("SystemParamsServlet:saveSetupSysParams() - codec value read from System Parameters Appadmin Page "
						+ codecVal);

				if (codecVal != null && !codecVal.equals(old_codecVal)) {
					boolean updateStaus = setPromptCodec(codecVal.trim());
					if (updateStaus) {
						log("SystemParamsServlet:saveSetupSysParams() - Codec updation is successful");
						showEngineRestartMsg = true;
					} else {
						String errMsg = localeBean.getResourceBundle().getString("sysparams.error.codec.update");
						sysparamStatus.append(errMsg + "; ");
						log("SystemParamsServlet:saveSetupSysParams() - Codec updation is Failed");
					}
				} else {
					log("SystemParamsServlet:saveSetupSysParams() - Codec value is null");
				}
			} catch (Exception ex) {
				log("SystemParamsServlet:saveSetupSysParams() - problem setting codec value");
			}

			// MRCP start

			mrcpVal = req.getParameter("mrcpValue");
			// StringUtils.equals treats two nulls as equal, so a missing value with no stored
			// version skips the save. A missing value against a stored one reaches
			// saveMRCPValueToDB, which throws, and the MRCP error is added to the buffer.
			if (!StringUtils.equals(mrcpVal, old_mrcpVersion)) {
				try {
					log("SystemParamsServlet:saveSetupSysParams() - mrcp value from System Parameters - Appadmin Page: " + mrcpVal);
					boolean isSaveMRCPSuccess = saveMRCPValueToDB(mrcpVal);
					if (isSaveMRCPSuccess) {
						showEngineRestartMsg = true;
					}
				} catch (Exception ex) {
					String errMsg = localeBean.getResourceBundle().getString("sysparams.error.mrcp.update");
					sysparamStatus.append(errMsg + "; ");
					log("SystemParamsServlet:saveSetupSysParams() - Mrcp updation to DB Failed", ex);
				}
			}

			// MRCP end

			// Sliding Window Changes
			log("SystemParamsServlet.saveSysParams() -  Sliding Window value read is:: " + slvalue);

			// Runs on every save, whatever the value, and is also the step that pushes the
			// complete MIVR file to the other nodes.
			boolean updateStaus = setSlidingWindow1Value(slvalue);
			if (updateStaus) {
				log("SystemParamsServlet.saveSysParams() - Sliding Window updation is successful");
			} else {
				String errMsg = localeBean.getResourceBundle().getString("sysparams.error.swvalue.update");
				sysparamStatus.append(errMsg + "; ");
				log("SystemParamsServlet.saveParams() - Sliding Window updation is Failed");
			}

			// A failed RMI change returns only after every other setting was saved. The page is
			// read again and shows the RMI status message.
			if (rmi_port_update_error) {
				systemParamsErrorMessage = localeBean.getResourceBundle().getString("sysparams.status.rmiport");
	
				return updateSystemParamsError(localeBean, result, systemParamsErrorBean,
						systemParamsErrorMessage);
			}
			
			log(String.format("SystemParamsServlet.saveSysParams() - secureRTPStatus called old value {%b} new value {%b}",
					old_secureRTPStatus, secureRTPStatus));
			
			// proceed with Secure RTP enable/disable request only when requested status is differ with what is there in configuration
			if (secureRTPStatus != old_secureRTPStatus) {
				// Returning here means the secure RTP outcome message replaces the engine-restart
				// notice this save may have set.
				return saveSecureRTPStatus(localeBean, result, secureRTPStatus);
			}
			
			// re-read the saved values and show the engine restart message when needed
			result = readSysParams(localeBean);
			
			// The restart notice travels in the error bean with the error flag set, which is how
			// this page displays status text.
			if (showEngineRestartMsg) {
				systemParamsErrorBean.setSystemParamsErrorOccurred(true);
				systemParamsErrorBean.setSystemsParamErrorMessage(localeBean.getResourceBundle().getString("systemparams.engine.restart.status.msg"));
				result.setErrorBean(systemParamsErrorBean);
			}
			result.setNextPage("systemparams_configure.jsp");

			log("SystemParamsServlet.saveSysParams() - End.");
		} catch (Exception ex) {
			// Any failure after validation reads the page again, but then replaces its data bean
			// with an empty setup-mode bean, so the form shows no stored values next to the
			// message.
			log("SystemParamsServlet.saveSysParams() - ERROR - " + ex.getMessage(), ex);

			result = readSysParams(localeBean);
			log("SystemParamsServlet.saveSysParams() - ERROR -  after read from exception ");

			SystemParamsErrorBean sysParamErrorBean = new SystemParamsErrorBean();
			String errMsg = localeBean.getResourceBundle().getString("sysparams.error.read");
			errMsg = errMsg + " Unsupported operation on a non-IPCC Express system ";

			if (sysparamStatus == null) {
				sysparamStatus = getErrorBuffer(req);
			}
			sysparamStatus.append(errMsg + "hereh   ;");

			sysParamErrorBean.setSystemParamsErrorOccurred(true);
			sysParamErrorBean.setSystemsParamErrorMessage(errMsg);
			SystemParamsDataBean sysParamDataBean = new SystemParamsDataBean();
			sysParamDataBean.setSetup(true);
			result.setErrorBean(sysParamErrorBean);
			result.setDataBean(sysParamDataBean);
			result.setNextPage("systemparams_configure.jsp");
		}

		return result;
	}

	/**
	 * Turns secure RTP on or off through the security service and returns the configure page, read
	 * again, with a message. The three service exception types carry their own message key; any
	 * other exception maps to the generic internal-server message.
	 */
	private ExecuteResult saveSecureRTPStatus(LocaleBean localeBean, ExecuteResult result, boolean secureRTPStatus) {
		try {
			if (secureRTPStatus) {
				return performSecureRtpEnable(localeBean, result);
			} else {
				return performSecureRtpDisable(localeBean, result);
			}
		} catch (RemoteJTAPIException | CUCMAXLException | InternalServerException e) {
			log("Failed to change secure JTAPI state, exception found ", e);
			SystemParamsErrorBean sysParamErrorBean = new SystemParamsErrorBean();
			String errMsg = localeBean.getResourceBundle().getString(e.getErrorKey());
			return updateSystemParamsSecJTAPIError(localeBean, result, sysParamErrorBean, errMsg);
		} catch (Exception e) {
			log("Failed to change secure JTAPI state, Exception ", e);
			SystemParamsErrorBean sysParamErrorBean = new SystemParamsErrorBean();
			String errMsg = localeBean.getResourceBundle().getString("systemparams.securertp.internalserver.error");
			return updateSystemParamsSecJTAPIError(localeBean, result, sysParamErrorBean, errMsg);
		}
	}
	
	/**
	 * Disables JTAPI security first and records false in the cluster config only after that
	 * succeeds. A ConfigException from either step returns the config-failed message, other
	 * exceptions propagate to saveSecureRTPStatus, and success shows the engine-restart notice.
	 */
	private ExecuteResult performSecureRtpDisable(LocaleBean localeBean, ExecuteResult result)
			throws MissingResourceException, Exception {

		log ("SystemParamsServlet.performSecureRtpDisable() - Going to disable Secure RTP");

		SystemParamsErrorBean sysParamErrorBean = new SystemParamsErrorBean();

		try {
			SystemParameterSecurityService.disableJTAPISecurity();
			log ("SystemParamsServlet.performSecureRtpDisable() - Secure RmCm disabled successfully");
			saveSecureRTPStatusToConfig (false);
			String systemParamSuccessMessage = localeBean.getResourceBundle()
					.getString("systemparams.engine.restart.status.msg");

			return updateSystemParamsError(localeBean, result, sysParamErrorBean,
					systemParamSuccessMessage);
		} catch (ConfigException e) {
			log ("SystemParamsServlet.performSecureRtpDisable() - Failed to save secure RTP `disabled` status in CCX configuration");
			String systemParamSuccessMessage = localeBean.getResourceBundle()
					.getString("systemparams.securertp.disable.config.failed.status");

			return updateSystemParamsError(localeBean, result, sysParamErrorBean,
					systemParamSuccessMessage);
		} catch (Exception e) {
			log ("SystemParamsServlet.performSecureRtpDisable() - Failed to disable Secure RTP");
			throw e;
		}
	}

	/**
	 * Refuses before changing anything when CUCM is not in mixed mode. Otherwise it enables JTAPI
	 * security, then records true in the cluster config. A CUCMConnectException is shown with the
	 * CUCM address filled into its message, using the not-found key when the exception carries
	 * none.
	 */
	private ExecuteResult performSecureRtpEnable(LocaleBean localeBean, ExecuteResult result)
			throws MissingResourceException, Exception {

		String systemParamsErrorMessage = "";

		boolean isCUCMMixModeEnable = SystemParameterSecurityService.getCUCMClusterSecurityMode();
		SystemParamsErrorBean sysParamErrorBean = new SystemParamsErrorBean();

		if (!isCUCMMixModeEnable) {
			log ("SystemParamsServlet.performSecureRtpEnable - Secure RTP cannot be enabled as Cluster Security Mode in CUCM is not set to Mixed Mode");
			systemParamsErrorMessage = localeBean.getResourceBundle().getString(
					"systemparams.securertp.cucm.mixedmode.disable.status");
			return updateSystemParamsSecJTAPIError(localeBean, result, sysParamErrorBean,
					systemParamsErrorMessage);
		}
		log ("SystemParamsServlet.performSecureRtpEnable() - Going to enable Secure RTP");
		try {
			SystemParameterSecurityService.enableJTAPISecurity();
			log ("SystemParamsServlet.performSecureRtpEnable() - Secure RTP enabled successfully");

			saveSecureRTPStatusToConfig (true);

			String systemParamSuccessMessage = localeBean.getResourceBundle()
					.getString("systemparams.engine.restart.status.msg");

			return updateSystemParamsError(localeBean, result, sysParamErrorBean,
					systemParamSuccessMessage);
		} catch (ConfigException e) {
			log ("SystemParamsServlet.performSecureRtpEnable() - Failed to save Secure RTP `enabled` status in CCX configuration");
			String systemParamSuccessMessage = localeBean.getResourceBundle()
					.getString("systemparams.securertp.enable.config.failed.status");

			return updateSystemParamsError(localeBean, result, sysParamErrorBean,
					systemParamSuccessMessage);
		} catch (CUCMConnectException e) {
			log ("SystemParamsServlet.performSecureRtpEnable() - request rejected due to unavailability of CUCM node ");
			String errorKey = e.getErrorKey() != null ? e.getErrorKey() : "systemparams.securertp.cucm.notfound.error";
			String systemParamErrorMessage = MessageFormat.format(localeBean.getResourceBundle().getString(
					errorKey), e.getCucmIPaddress());
			return updateSystemParamsError(localeBean, result, sysParamErrorBean,
					systemParamErrorMessage);
		} catch (Exception e) {
			log ("SystemParamsServlet.performSecureRtpEnable() - Failed to enable Secure RTP");
			throw e;
		}
	}
	
	/**
	 * Runs the groups in a fixed order and returns the first message; Optional.absent() means
	 * every check passed. A digit string too large for an int throws NumberFormatException from
	 * the group that parses it instead of producing a message.
	 */
	private Optional<String> validateFormInputs(HttpServletRequest req, ResourceBundle rsrcBundle) {
		Optional<String> validationError = validateInternationalizationParams(req, rsrcBundle);
		if (validationError.isPresent()) {
			return validationError;
		}

		validationError = validateMediaParams(req, rsrcBundle);
		if (validationError.isPresent()) {
			return validationError;
		}

		validationError = validateApplicationParams(req, rsrcBundle);
		if (validationError.isPresent()) {
			return validationError;
		}

		validationError = validateSystemPortsParams(req, rsrcBundle);
		if (validationError.isPresent()) {
			return validationError;
		}

		validationError = validateProxyParams(req, rsrcBundle);
		if (validationError.isPresent()) {
			return validationError;
		}

		 return Optional.absent();
	}

	/**
	 * The customized-locale field may contain no whitespace and none of the listed characters. The
	 * currency character class also holds a space, so a currency value containing a space is
	 * rejected as well. Each message lists the rejected characters.
	 */
	private Optional<String> validateInternationalizationParams(HttpServletRequest req, ResourceBundle rsrcBundle) {
		
			String supportedLocale = getParameter(req, "supplocale");
			String defaultCurrency = getParameter(req, "defaultCurrency");

			if (StringUtils.containsWhitespace(supportedLocale) || Pattern.matches(
					".*[\\| | { | } | < | > | ' | \" | ( | ) | \\\\ | \\/ | % | + | ? | * | & | : | ;].*",
					supportedLocale)) {
				return Optional.of(MessageFormat.format(
						rsrcBundle.getString("sysparams.error.customizedlanguage.specialchrs"),
						"|, {, }, <, >, ', \\\", (, ), \\\\, /, %, +, ?, *, (:), (;) and & "));
			}

			if (Pattern.matches(".*[\\| | { | } | < | > | ' | \" | ( | ) | \\\\ | \\/ | % | + | ? | * | & | ,].*",
					defaultCurrency)) {
				return Optional.of(MessageFormat.format(rsrcBundle.getString("sysparams.error.defcurrency.specialchrs"),
						"|, {, }, <, >, ', \\\", (, ), \\\\, /, %, +, ?, *, :, & and comma"));
			}
			return Optional.absent();
	}

	/**
	 * The codec must be exactly G711 or G729. A non-empty TTS provider must be supported, or equal
	 * to the default or fallback already in the MIVR file, so a current value stays valid. Both
	 * toggles must read true or false ignoring case, and they share one message key.
	 */
	private Optional<String> validateMediaParams(HttpServletRequest req, ResourceBundle rsrcBundle) {
		String codecValue = getParameter(req, "codecValue");
		String defaultTTSProvider = getParameter(req, "defaultTTSProvider");
		String sysPromptToggle = getParameter(req, "userdef");
		String sRTPStatus  = getParameter(req, "securertpstatus");

		if (!StringUtils.equals("G711", codecValue) && !StringUtils.equals("G729", codecValue)) {
			return Optional.of(rsrcBundle.getString("sysparams.error.invalid.codec"));
		}

		if (StringUtils.isNotEmpty(defaultTTSProvider)) {
			HashSet supportedTTSProviders = SystemParamsUtil.getSupportedTTSProviders();
			String fallbackTTSProvider = applicationMIVRPropertyFile.getProperty("com.cisco.prompt.tts.fallback.provider");
			if(StringUtils.isNotBlank(fallbackTTSProvider)) {
				supportedTTSProviders.add(fallbackTTSProvider);
			}
			String defTTSProvider = applicationMIVRPropertyFile.getProperty("com.cisco.prompt.tts.provider");
			if(StringUtils.isNotBlank(defTTSProvider)) {
				supportedTTSProviders.add(defTTSProvider);
			}

			if (!supportedTTSProviders.contains(defaultTTSProvider)) {
				return Optional.of(MessageFormat.format(rsrcBundle.getString("sysparams.error.invalid.ttsprovider"),
						supportedTTSProviders));
			}
		}

		if (!isBoolean(sysPromptToggle)) {
			return Optional.of(rsrcBundle.getString("sysparams.error.userprompts.override.systemprompts"));
		}
		
		if (!isBoolean(sRTPStatus)) {
			return Optional.of(rsrcBundle.getString("sysparams.error.userprompts.override.systemprompts"));
		}
	
		return Optional.absent();
	}

	/**
	 * Empty maxSteps, tasks and sessionTimeout are rejected, while non-numeric values pass here
	 * and fall back to defaults in saveSysParams. For a premium licence, the seat count must lie
	 * in 0..max_OBseats; for example, 80 fails on a node whose model gave 75.
	 */
	private Optional<String> validateApplicationParams(HttpServletRequest req, ResourceBundle rsrcBundle) {
		String maxSteps = req.getParameter("maxSteps");
		String tasks = req.getParameter("tasks");
		String sessionTimeout = req.getParameter("sessionTimeout");

		// validate maxsteps
		if (StringUtils.isEmpty(maxSteps)) {
			return Optional.of(rsrcBundle.getString("sysparams.error.maxsteps"));
		}
		if (StringUtils.isNumeric(maxSteps) && Integer.parseInt(maxSteps) < 0) {
			return Optional.of(MessageFormat.format(rsrcBundle.getString("sysparams.error.maxsteps.maxsize"),
					1, 2147483647L));
		}

		// validate tasks
		if (StringUtils.isEmpty(tasks)) {
			return Optional.of(rsrcBundle.getString("sysparams.error.tasks.maxsize"));
		}
		if (StringUtils.isNumeric(tasks) && !isInputInRange(Integer.parseInt(tasks), 0, 2147483647L)) {
			return Optional.of(MessageFormat.format(rsrcBundle.getString("sysparams.error.tasks.maxsize"),
					1, 2147483647L));
		}

		// validate sessionTimeout
		if (StringUtils.isEmpty(sessionTimeout)) {
			return Optional.of(rsrcBundle.getString("sysparams.error.session"));
		}
		if (StringUtils.isNumeric(sessionTimeout) && Integer.parseInt(sessionTimeout) < 0) {
			return Optional.of(MessageFormat.format(rsrcBundle.getString("sysparams.error.session.maxsize"),
					1, 2147483647L));
		}

		// validate OB seats
		if (isPremium) {
			if (StringUtils.isEmpty(req.getParameter("obseats"))) {
				return Optional.of(rsrcBundle.getString("sysparams.error.obseats"));
			}
			if (StringUtils.isNumeric(req.getParameter("obseats"))) {
				int obSeats = Integer.parseInt(req.getParameter("obseats"));
				if (!isInputInRange(obSeats, 0, max_OBseats)) {
					return Optional.of(MessageFormat.format(
							rsrcBundle.getString("sysparams.error.obseats.maxlimit"), max_OBseats));
				}
			}
		}

		Optional<String> errorMsg = validateApplicationParamToggles(req, rsrcBundle);
		if (errorMsg.isPresent()) {
			return errorMsg;
		}
		return Optional.absent();
	}

	/**
	 * Agent state may be absent, but the other three toggles must be present. Each value must be
	 * true or false, ignoring case.
	 */
	private Optional<String> validateApplicationParamToggles(HttpServletRequest req, ResourceBundle rsrcBundle) {
		String encFlag = getParameter(req, "encValue");
		String agentState = getParameter(req, "agentstate");
		String agentToNotReadyOnNonICD = getParameter(req, "MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL");
		String agentDeviceSelection = getParameter(req, "AGENT_DEVICE_SELECTION");

		if ((null != agentState && !isBoolean(agentState))) {
			return Optional.of(rsrcBundle.getString("sysparams.error.agentstate.after.rna"));
		}
		if (!isBoolean(agentToNotReadyOnNonICD)) {
			return Optional.of(rsrcBundle.getString("sysparams.error.agentstate.notready.when.busyon.nonacdline"));
		}
		if (!isBoolean(encFlag)) {
			return Optional.of(rsrcBundle.getString("sysparams.error.persistent.connection"));
		}
		if (!isBoolean(agentDeviceSelection)) {
			return Optional.of(rsrcBundle.getString("sysparams.error.agentstate.acd.sharedline.status"));
		}
		
		return Optional.absent();
	}

	/**
	 * The RMI port is required and, when numeric, must lie in 1025..32767 or 61001..65535: 1099
	 * passes and 40000 fails. The RmCm and master-listener ports are checked against 1..65535 only
	 * when numeric; empty ones fall back to defaults on save.
	 */
	private Optional<String> validateSystemPortsParams(HttpServletRequest req, ResourceBundle rsrcBundle) {

		String rmiPort = req.getParameter("rmiPort");
		String mltcp = req.getParameter("mlTcpPort");

		// validate rmi port
		if (StringUtils.isEmpty(rmiPort)) {
			return Optional.of(rsrcBundle.getString("sysparams.error.rmiportvalue"));
		}
		if (StringUtils.isNumeric(rmiPort)) {
			int rmiPortValue = Integer.parseInt(rmiPort);
			if (!isInputInRange(rmiPortValue, 1025, 32767L)
					&& !isInputInRange(rmiPortValue, 61001, 65535L)) {
				return Optional.of(MessageFormat.format(rsrcBundle.getString("sysparams.error.rmiport.maxsize"),
						1025, 32767, 61001, 65535));
			}
		}

		// validate tcp port
		String tcpport = req.getParameter("tcpPort");
		if (StringUtils.isNumeric(tcpport) && !isInputInRange(Integer.parseInt(tcpport), 1, 65535L)) {
			return Optional.of(rsrcBundle.getString("sysparams.error.tcpmaxerror"));
		}

		// validate mltcp port
		if (StringUtils.isNumeric(mltcp) && !isInputInRange(Integer.parseInt(mltcp), 1, 65535L)) {
			return Optional.of(rsrcBundle.getString("sysparams.error.mltcpmaxerror"));
		}

		return Optional.absent();
	}

	/**
	 * An HTTP host must be a valid FQDN when given, a port needs a host, and a port must be digits
	 * in 1..65535. For HTTP a host without a port is allowed, unlike SOCKS.
	 */
	private Optional<String> validateProxyParams(HttpServletRequest req, ResourceBundle rsrcBundle) {
		
		String httpProxyHostname = getParameter(req, "httpproxyhostname");
		String httpProxyPort = getParameter(req, "httpproxyport");
		
		// Validate HTTP proxy details
		if (StringUtils.isNotEmpty(httpProxyHostname) && !AppAdminUtil.isValidFQDN(httpProxyHostname)) {
			return Optional.of(rsrcBundle.getString("sysparams.error.invalidhostname"));
		}
		if (StringUtils.isEmpty(httpProxyHostname) && StringUtils.isNotEmpty(httpProxyPort)) {
			return Optional.of(rsrcBundle.getString("sysparams.error.portwithouthost"));
		}
		if ((StringUtils.isNotEmpty(httpProxyPort))
				&& (!StringUtils.isNumeric(httpProxyPort)
						|| !isInputInRange(Integer.parseInt(httpProxyPort), 1, 65535L) || httpProxyPort
						.indexOf(".") != -1)) {
			return Optional.of(rsrcBundle.getString("sysparams.error.invalidport"));
		}

		// Validate Socks proxy details
		return validateSocksProxyParams(req, rsrcBundle);
	}

	/**
	 * A SOCKS host must be a valid FQDN, host and port must be given together, and a username
	 * needs a host. The credentials are checked last.
	 */
	private Optional<String> validateSocksProxyParams(HttpServletRequest req, ResourceBundle rsrcBundle) {
		
		String socksProxyHostname = getParameter(req, "socksproxyhostname");
		String socksProxyPort = getParameter(req, "socksproxyport");
		String proxyUserName = getParameter(req, "socksusername");
		
		if (StringUtils.isNotEmpty(socksProxyHostname) && !AppAdminUtil.isValidFQDN(socksProxyHostname)) {
			return Optional.of(rsrcBundle.getString("sysparams.error.invalidhostname"));
		}
		if (StringUtils.isEmpty(socksProxyHostname) && StringUtils.isNotEmpty(socksProxyPort)) {
			return Optional.of(rsrcBundle.getString("sysparams.error.portwithouthost"));
		}
		if (StringUtils.isNotEmpty(socksProxyHostname) && StringUtils.isEmpty(socksProxyPort)) {
			return Optional.of(rsrcBundle.getString("sysparams.error.hostwithoutport")); 
		}
		if ((StringUtils.isNotEmpty(socksProxyPort))
				&& (!StringUtils.isNumeric(socksProxyPort)
						|| !isInputInRange(Integer.parseInt(socksProxyPort), 1, 65535L) || socksProxyPort
						.indexOf(".") != -1)) {
			return Optional.of(rsrcBundle.getString("sysparams.error.invalidport"));
		}
		if (StringUtils.isEmpty(socksProxyHostname) && StringUtils.isNotEmpty(proxyUserName)) {
			return Optional.of(rsrcBundle.getString("sysparams.error.usernamewithouthost")); 
		}
		
		return validateSocksProxyCredentials(req, rsrcBundle);
	}

	/**
	 * The SOCKS username and password must both be empty or both be filled.
	 */
	private Optional<String> validateSocksProxyCredentials(HttpServletRequest req, ResourceBundle rsrcBundle) {
		
		String proxyUserName = getParameter(req, "socksusername");
		String proxyPassword = getParameter(req, "sockspassword");
		if (StringUtils.isEmpty(proxyUserName) && StringUtils.isNotEmpty(proxyPassword)) {
			return Optional.of(rsrcBundle.getString("sysparams.error.passwordwithoutusername"));
		}
		if (StringUtils.isNotEmpty(proxyUserName) && StringUtils.isEmpty(proxyPassword)) {
			return Optional.of(rsrcBundle.getString("sysparams.error.usernamewithoutpassword"));
		}
		
		return Optional.absent();
	}

	/**
	 * A case-insensitive true or false test. A null input throws NullPointerException because the
	 * call is made on the input itself.
	 */
	private boolean isBoolean(String input) {
		if (!input.equalsIgnoreCase("true") && !input.equalsIgnoreCase("false")) {
			return false;
		}
		return true;
	}

	/**
	 * Inclusive at both ends, and max is a long so callers can pass 2147483647L. For example,
	 * (65535, 1, 65535L) is true and (0, 1, 65535L) is false.
	 */
	private boolean isInputInRange(int input, int min, long max) {
		if (input >= min && input <= max) {
			return true;
		}
		return false;
	}
	
	/**
	 * Discards the result passed in and reads the stored values again, so the page shows what is
	 * saved rather than the submitted form, then attaches the message. Success notices use it too.
	 */
	private ExecuteResult updateSystemParamsError(LocaleBean localeBean, ExecuteResult result, SystemParamsErrorBean systemParamsErrorBean,
			String systemParamsErrorMessage) {
		result = readSysParams(localeBean);
		systemParamsErrorBean.setSystemParamsErrorOccurred(true);
		systemParamsErrorBean.setSystemsParamErrorMessage(systemParamsErrorMessage);
		result.setErrorBean(systemParamsErrorBean);
		result.setNextPage("systemparams_configure.jsp");
		return result;
	}
	
	/**
	 * Same steps as updateSystemParamsError, called from the secure RTP paths.
	 */
	private ExecuteResult updateSystemParamsSecJTAPIError(LocaleBean localeBean, ExecuteResult result, SystemParamsErrorBean systemParamsErrorBean,
			String systemParamsErrorMessage) {

		result = readSysParams(localeBean);
		systemParamsErrorBean.setSystemParamsErrorOccurred(true);
		systemParamsErrorBean.setSystemsParamErrorMessage(systemParamsErrorMessage);
		result.setErrorBean(systemParamsErrorBean);
		result.setNextPage("systemparams_configure.jsp");
		return result;
	}
	
	/**
	 * Queries the channel providers of the given type and closes the DAO connections before
	 * returning the list.
	 */
	private List<ChannelProviderEntity> getChannelProviderdata(String providerType ) throws SQLException, ConfigNotFoundException
	{
		DBIAQConfiguration dao=DBIAQConfiguration.getInstance();
		List<ChannelProviderEntity> providerList = dao.getChannelProviderByType(providerType);
		dao.closeConnections();
		return providerList;
	}
	
	/**
	 * Sets only the HTTP proxy fields whose new value differs from the one read before the save,
	 * and reports whether any field changed.
	 */
	private boolean setChangedHttpProxyParams(SystemParamsConfig sysParamsConfigObject, String old_httpProxyHostName,
			String httpProxyHostName, String old_httpProxyPort, String httpProxyPort) {
		
		boolean proxyParamsChanged = false;
		if (!(httpProxyHostName.equals(old_httpProxyHostName))) {
			log("SystemParamsServlet.saveSysParams() -  Proxy hostname : " + httpProxyHostName);
			sysParamsConfigObject.setHttpProxyHostName(httpProxyHostName);
			proxyParamsChanged = true;
		}
		
		if (!(httpProxyPort.equals(old_httpProxyPort))) {
			log("SystemParamsServlet.saveSysParams() -  Proxy port : " + httpProxyPort);
			sysParamsConfigObject.setHttpProxyPort(httpProxyPort);
			proxyParamsChanged = true;
		}
		
		return proxyParamsChanged;
	}
	
	/**
	 * The SOCKS counterpart, comparing against the data bean read before the save. The password is
	 * compared in plain form, while only a masked form is logged.
	 */
	private boolean setChangedSocksProxyParams(SystemParamsConfig sysParamsConfigObject,
			SystemParamsDataBean sysParamsDataBean, String socksProxyHostName, String socksProxyPort,
			String socksUsername, String socksPassword)  throws ConfigNotFoundException, SQLException {
		
		boolean socksProxyParamsChanged = false;
		if (!(socksProxyHostName.equals(sysParamsDataBean.getSocksProxyHostName()))) {
			log("SystemParamsServlet.saveSysParams() - Socks proxy hostname : " + socksProxyHostName);
			sysParamsConfigObject.setSocksProxyHostName(socksProxyHostName);
			socksProxyParamsChanged = true;
		}
		
		if (!(socksProxyPort.equals(sysParamsDataBean.getSocksProxyPort()))) {
			log("SystemParamsServlet.saveSysParams() - Socks proxy port : " + socksProxyPort);
			sysParamsConfigObject.setSocksProxyPort(socksProxyPort);
			socksProxyParamsChanged = true;
		}
		
		if (!(socksUsername.equals(sysParamsDataBean.getSocksUsername()))) {
			log("SystemParamsServlet.saveSysParams() - Socks Username : " + socksUsername);
			sysParamsConfigObject.setSocksUsername(socksUsername);
			socksProxyParamsChanged = true;
		}

		if (!(socksPassword.equals(sysParamsDataBean.getSocksPassword()))) {
			log("SystemParamsServlet.saveSysParams() - Socks password : " + "****");  // Password shouldn't get populated in logs
			sysParamsConfigObject.setSocksPassword(socksPassword);
			socksProxyParamsChanged = true;
		}	

		return socksProxyParamsChanged;
	}
	
	/**
	 * Only the first email provider row counts, and with no rows nothing is required. SOCKS needs
	 * a host when that row's proxy type is socks, ignoring case; HTTP needs one when the row uses
	 * the HTTP proxy.
	 */
	private boolean hasEmptyHostnameError(String proxyHostName, ProxyServerType proxyServerType)
			throws SQLException, ConfigNotFoundException {

		boolean emptyHostnameError = false;
		List<ChannelProviderEntity> providerList = getChannelProviderdata("email");
		if(providerList != null && providerList.size() > 0 ) {
			ChannelProviderEntity providerEntity = providerList.get(0);
			if (ProxyServerType.SOCKS.equals(proxyServerType)) {
				if (providerEntity.getProxyType().equalsIgnoreCase("socks") && StringUtils.isBlank(proxyHostName)) {
					emptyHostnameError = true;
				}
			} else if (ProxyServerType.HTTP.equals(proxyServerType)){
				if (providerEntity.isUseHttpProxy() && StringUtils.isBlank(proxyHostName)) {
					emptyHostnameError = true;
				}
			}
		}
        return emptyHostnameError;
	}
		
	/**
	 * The setup-mode read shows only outbound seats, the encryption flag, codec and MRCP version.
	 * Failures are appended to the session buffer instead of an error bean, and the buffer is
	 * stored back in the session before returning.
	 */
	private ExecuteResult readSetupSysParams(HttpServletRequest req, LocaleBean localeBean) {
		log("SystemParamsServlet.readSetupSysParams() - START.");
		ExecuteResult result = null;
		SystemParamsErrorBean systemParamsErrorBean = new SystemParamsErrorBean();
		String systemParamsErrorMessage = null;
		sysparamStatus = getErrorBuffer(req);

		int recordingCount = 0;

		try {

			result = new ExecuteResult();

			SystemParamsDataBean sysParamsDataBean = new SystemParamsDataBean();

			sysParamsDataBean.setSetup(true);

			// Read the system parameters from the database
			try {
				sysParamsConfigObject = SystemParamsConfig.getSystemParamsConfig();
				log("SystemParamsServlet.readSetupSysParams() - RTP Port: " + sysParamsConfigObject.getRTPStartPort()
						+ " Param Separator: " + sysParamsConfigObject.getParamSeparator() + " Max Num of Steps: "
						+ sysParamsConfigObject.getMaxSteps() + " Tasks: "
						+ sysParamsConfigObject.getAdditionalTasks()
						+ " Num of Outbound Seats: " + sysParamsConfigObject.getPreviewOutboundSeatCount() + "EnC flag:" + sysParamsConfigObject.isEncFlag());
			} catch (ConfigNotFoundException cne) {
				log("SystemParamsServlet.readSetupSysParams() - SystemParamsConfig class not found " + cne.getMessage(),
						cne);

				sysParamsConfigObject = new SystemParamsConfig();
				sysParamsConfigObject.create();
			} catch (ClassNotFoundException ce) {
				log("SystemParamsServlet.readSetupSysParams() - SystemParamsConfig class not found " + ce.getMessage(),
						ce);

				sysparamStatus.append(localeBean.getResourceBundle().getString("sysparams.error.read") + "; ");

			} catch (IOException ioe) {
				log("SystemParamsServlet.readSetupSysParams() - IO Error occured during object import "
						+ ioe.getMessage(), ioe);

				sysparamStatus.append(localeBean.getResourceBundle().getString("sysparams.error.read") + "; ");

			} catch (ConfigException ce) {
				log("SystemParamsServlet.readSetupSysParams() - Config Error Occured " + ce.getMessage(), ce);

				sysparamStatus.append(localeBean.getResourceBundle().getString("sysparams.error.read") + "; ");

			}
			// Set the outbound seats and the enc flag
			if (sysParamsConfigObject != null) {
				// Stored seats are capped to the node limit for display; for example, 200 stored
				// on a node limited to 75 shows 75.
				sysParamsDataBean.setOBSeats(Math.min(sysParamsConfigObject.getPreviewOutboundSeatCount(), max_OBseats));
				sysParamsDataBean.setEncFlag(sysParamsConfigObject.isEncFlag());
			} else {
				sysParamsDataBean.setOBSeats(0);
			}

			log("SystemParamsServlet.readSetupSysParams() - OB seats - " + sysParamsDataBean.getOBSeats());

			sysParamsDataBean.setMaxOBSeats(max_OBseats);
			sysParamsDataBean.setNbrOfSeats(SystemParamsUtil.getNumberOfSeats());

			String codecStr = getPromptCodec();

			if (codecStr != null) {
				sysParamsDataBean.setCodec(codecStr);
				log("SystemParamsServlet.codecStr() " + codecStr);
			} else {
				sysParamsDataBean.setCodec("");
				log("SystemParamsServlet.codecStr() is null");

			}
			// MRCP Start
			String mrcpVersion = getMrcpVersionValue();
			log("SystemParamsServlet.getMrcpVersionvalue() in readSetupSysParams() " + mrcpVersion);
			
			if (StringUtils.isNotEmpty(mrcpVersion)) {
				sysParamsDataBean.setMrcpVersion(mrcpVersion);
				log("SystemParamsServlet.mrcpVersion() in readSetupSysParams() " + mrcpVersion);
			}
	
			else {
				sysParamsDataBean.setMrcpVersion("");
				log("SystemParamsServlet.mrcpVersion() in readSetupSysParams() is null");
			}
		
			// MRCP End

			// Populate the result and send it back
			result.setDataBean(sysParamsDataBean);
			result.setNextPage("systemparams_configure.jsp");

			log("SystemParamsServlet.readSetupSysParams() - End.");
		} catch (Exception ex) {
			// result may already hold a data bean. No error bean is attached, so the failure
			// appears only through the buffer.
			log("SystemParamsServlet.readSetupSysParams() - ERROR - " + ex.getMessage(), ex);
			systemParamsErrorBean.setSystemParamsErrorOccurred(true);

			sysparamStatus.append(localeBean.getResourceBundle().getString("sysparams.error.read") + "; ");
		}

		HttpSession session = req.getSession();
		session.setAttribute("sysparamspage", sysparamStatus);

		return result;
	}

	/**
	 * The setup-mode save reads old values through readSetupSysParams and always rewrites the row
	 * with the encryption flag. It stores the seat count for a premium type-1 licence when it
	 * changed, updates the codec when it differs, and always tries to store MRCP. Row failures are
	 * rethrown to execute, while codec and MRCP failures go to the buffer.
	 */
	private void saveSetupSysParams(HttpServletRequest req, LocaleBean localeBean) throws Exception {
		log("SystemParamsServlet.saveSetupSysParams() - START.");

		try {

			ExecuteResult result = new ExecuteResult();
			int updateStatus = 1;

			SystemParamsDataBean sysParamsDataBean = null;
			SystemParamsErrorBean systemParamsErrorBean = null;

			int nbrOfOBSeats = 0;
			String strOBSeats = null;
			int old_OBSeats = 0;

			int processReturnValue = 0;

			String old_Codec = "";

			// read the current values to check whether they changed

			result = readSetupSysParams(req, localeBean);
			sysParamsDataBean = (SystemParamsDataBean) result.getDataBean();
			sysParamsDataBean.setRecCountErrorMessage(false);

			old_Codec = sysParamsDataBean.getCodec();
			boolean old_encFlag = sysParamsDataBean.isEncFlag();
			
			// old_OBSeats is the capped display value; for example, a stored 200 under a limit of
			// 75 reads as 75, so resubmitting 75 counts as unchanged.
			if (isPremium) {
				old_OBSeats = sysParamsDataBean.getOBSeats();
			}
			log("SystemParamsServlet.saveSetupSysParams() - old_Codec - " + old_Codec + "\n");

			if (isPremium) {
				log("old_OBSeats - " + old_OBSeats + "\n");
			}

			// Boolean.valueOf gives false for anything but "true" ignoring case, including a
			// missing field.
			boolean encFlag  = Boolean.valueOf(getParameter(req, "encValue"));
			log("SystemParamsServlet.saveSetupSysParams() - old_encFlag - " + old_encFlag + "\n" + "encFlag - " + encFlag + "\n");
			
			if (isPremium && typeOfLicense == 1) {
				strOBSeats = getParameter(req, "obseats");
				try {
					nbrOfOBSeats = Integer.parseInt(strOBSeats);
					log("SystemParamsServlet.saveSysParams() - nbrOfOBSeats=" + nbrOfOBSeats);
				} catch (Exception e) {
					nbrOfOBSeats = 0;
				}


			}

			if (isPremium && typeOfLicense == 1) {
				log("nbrOfOBSeats - " + nbrOfOBSeats + "\n");
			}

			try {

				// The stored row is reloaded in both branches below, and the enc flag is set on it
				// before replace() runs.
				if (isPremium && typeOfLicense == 1 && old_OBSeats != nbrOfOBSeats) {
					log("SystemParamsServlet.saveSetupSysParams() - RMI or MaxSteps or Tasks or Rtp or RecordingCount changed, updating Database.");
					sysParamsConfigObject = SystemParamsConfig.getSystemParamsConfig();
					sysParamsConfigObject.setEncFlag(encFlag);

					if (isPremium) {
						sysParamsConfigObject.setPreviewOutboundSeatCount(nbrOfOBSeats);
					} else {
						sysParamsConfigObject.setPreviewOutboundSeatCount(0);
					}

					sysParamsConfigObject.replace();
				} else {
					// When seats are unchanged, the stored config is loaded and replaced with only the
					// enc flag set, so a setup run always leaves a stored row.
					log("SystemParamsServlet.saveSetupSysParams() - in else block, nothing got changed, "
									+ "creating a default/replacing existing sysparams config object");
					sysParamsConfigObject = SystemParamsConfig.getSystemParamsConfig();
					sysParamsConfigObject.setEncFlag(encFlag);
					sysParamsConfigObject.replace();
				}
			} catch (Exception e) {
				log("SystemParamsServlet.saveSetupSysParams() - sysParamsConfigObject" + e.getMessage(), e);
				throw e;
			}

			log(" saveSetupSysParams codecValue is " + req.getParameter("codecValue"));

			String codecVal = req.getParameter("codecValue");

			// Unlike saveSysParams, this codec comparison ignores case.
			if (codecVal != null) {
				if (!(old_Codec.equalsIgnoreCase(codecVal))) {
					boolean updateStaus = setPromptCodec(codecVal.trim());
					if (updateStaus) {
						log("SystemParamsServlet.saveSetupSysParams() - Codec updation is successful");

					} else {
						sysparamStatus.append(localeBean.getResourceBundle().getString("sysparams.error.codec.update")
								+ "; ");
						log("SystemParamsServlet.saveSetupSysParams() - Codec updation is Failed");
					}
				} else {
					log("SystemParamsServlet.saveSetupSysParams() - Codec updation is same as previous value");
				}
			} else {
				log("SystemParamsServlet.saveSetupSysParams() - Codec value is null");
			}
			
			
			// MRCP changes
			
				try
				{
					log("SystemParamsServlet:saveSetupSysParams - mrcpValue is from Request :" + req.getParameter("mrcpValue"));
					// Saved unconditionally. An empty or missing value makes saveMRCPValueToDB
					// throw, which adds the MRCP error to the buffer.
					String mrcpVal = req.getParameter("mrcpValue");
					saveMRCPValueToDB(mrcpVal);
				}
				catch(Exception ex){
					String errMsg= localeBean.getResourceBundle().getString("sysparams.error.mrcp.update");
					sysparamStatus.append(errMsg+"; ");				
					log("SystemParamsServlet:saveSetupSysParams - Mrcp updation to DB Failed",ex);
				}		

			log("SystemParamsServlet.saveSetupSysParams() - End.");

		} catch (Exception ex) {
			log("SystemParamsServlet.saveSetupSysParams() - ERROR - " + ex.getMessage(), ex);
			throw ex;

		}

	}

	/**
	 * Stores the codec in the cluster-specific config and swaps it into the IVR language string.
	 * G711 in any case is stored as G711ULAW64K,G711ALAW64K, and other values are stored trimmed
	 * as given. Any exception makes it return false.
	 */
	public boolean setPromptCodec(String val) {
		boolean retValue = false;

		String valueUpdated = val.trim();
		String oldCodec = null;

		try {

			ClusterSpecificConfig prop = null;
			log("setting the codec value during setup:ClusterDependentConfig");

			if (val.trim().equalsIgnoreCase("G711")) {
				valueUpdated = "G711ULAW64K,G711ALAW64K";
			}

			try {
				int nodeId = Cluster.getCluster().getLocalNode().getId();
				prop = ClusterSpecificConfig.getClusterSpecificConfig();
				oldCodec = prop.getCodec();
				if (prop != null) {

					prop.setCodec(valueUpdated.trim());
				}
				log("CODEC value updation is succesful to config object ClusterDependentConfig");

				// replace the old codec value with the new codec value in the
				// ivrLanguage String
				String ivrLang = prop.getIVRLang();
				log("SystemParamsServlet.setPromptCodec() - the original IVR Lang string is: " + ivrLang);
				// An old value starting with G711 is reduced to G711 before replacing, so each
				// G711 in the IVR string becomes the new short name, for example G729. replaceAll
				// treats the old codec as a regular expression, and an empty old codec leaves the
				// string as it was.
				if (oldCodec != null && !"".equals(oldCodec)) {
					// for backward compatibility (G711 for upgraded system)
					if (oldCodec.startsWith("G711")) {
						oldCodec = "G711";
					}
					ivrLang = ivrLang.replaceAll(oldCodec, val.trim());
					log("SystemParamsServlet.setPromptCodec() - the new IVR Lang string is: " + ivrLang);
					prop.setIVRLang(ivrLang);

				}

				prop.replace();

				retValue = true;

			} catch (ConfigNotFoundException cne) {
				retValue = false;
				log("ClusterDependentConfig:ConfigNotFoundException" + cne.getMessage(), cne);

			}

		} catch (Exception e) {			
			log("ClusterDependentConfig.Exception() - ERROR - Codec Updation Failed" + e.getMessage(), e);
			retValue = false;
		}

		log("Updating the properties file");

		return retValue;
	}

	// MRCP version Starts
	public boolean saveMRCPValueToDB(String mrcpValue) throws Exception {
		// A null or empty value throws instead of returning false, so callers must catch. true
		// means the config was replaced with the trimmed value.
		boolean isMRCPSaveSuccess = false;
		if (StringUtils.isNotEmpty(mrcpValue)) {
			
			ClusterSpecificConfig prop = null;
            int nodeId = Cluster.getCluster().getLocalNode().getId();
			log("SystemParamsServlet.saveMRCPValueToDB()  - nodeId value is:" + nodeId);

			prop = ClusterSpecificConfig.getClusterSpecificConfig();
			log("SystemParamsServlet.saveMRCPValueToDB() - value of properties file: " + prop);
			if (prop != null) {
				prop.setMrcp(mrcpValue.trim());
				prop.replace();
				log("SystemParamsServlet.saveMRCPValueToDB() - MRCP updation to DB is successful : MRCPVersion: " + mrcpValue);
				isMRCPSaveSuccess = true;
			}
			return isMRCPSaveSuccess;
		}
		log("SystemParamsServlet.setMRCPValueToDB() - Mrcp value is null");
		throw new Exception("The mrcpValue value is null");
	}

	/**
	 * Records the secure RTP flag in the cluster-specific config. Exceptions propagate so the
	 * enable and disable paths can report a config failure.
	 */
	private void saveSecureRTPStatusToConfig(boolean strpStatus) throws Exception {
		ClusterSpecificConfig clusterConfig = ClusterSpecificConfig.getClusterSpecificConfig();
		clusterConfig.setSRTPConfig(strpStatus);
		clusterConfig.replace();
		log (String.format("SystemParamsServlet::saveSecureRTPStatusToConfig() - secure RTP Status {%b} updated successfully", strpStatus));
	}
	
	/**
	 * Returns the session's sysparamspage buffer, or a new one holding ";" when absent. A new
	 * buffer is not stored here; appends reach the page only if it came from the session or a
	 * caller sets the attribute, as execute and readSetupSysParams do.
	 */
	public StringBuffer getErrorBuffer(HttpServletRequest req) {

		StringBuffer sysparamStatus = null;

		HttpSession session = req.getSession();
		sysparamStatus = (StringBuffer) session.getAttribute("sysparamspage");
		log("SystemParamsServlet.Writeing buffer to result page");
		if (sysparamStatus == null) {
			sysparamStatus = new StringBuffer(";");
		}

		return sysparamStatus;

	}

	/**
	 * Replaces the session buffer with a fresh one holding ";", discarding earlier messages.
	 */
	public void resetErrorBuffer(HttpServletRequest req) {

		StringBuffer sysparamStatus = null;

		HttpSession session = req.getSession();
		sysparamStatus = (StringBuffer) session.getAttribute("sysparamspage");
		log("SystemParamsServlet.resetErrorBuffer buffer reset");

		sysparamStatus = new StringBuffer(";");

		session.setAttribute("sysparamspage", sysparamStatus);

	}

	/**
	 * Values starting with G711 or G729 are shortened; for example, G711ULAW64K,G711ALAW64K
	 * becomes G711. Other stored values come back unchanged, and a missing config or any exception
	 * gives "".
	 */
	public String getPromptCodec() {
		String codec = null;
		try {
			ClusterSpecificConfig prop = null;
			try {
				Cluster.getCluster().getLocalNode().getId();
				prop = ClusterSpecificConfig.getClusterSpecificConfig();
				if (prop != null) {
					codec = prop.getCodec();
				}

			} catch (ConfigNotFoundException e) {
				codec = "";
			}

			if (codec == null) {
				codec = "";
			}

			// needed for backward compatibility (G711 for upgraded system)
			if (codec.startsWith("G711")) {
				codec = "G711";
			} else if (codec.startsWith("G729")) {
				codec = "G729";
			}

		} catch (Exception e) {
			log("AppAdminUtil.getPromptCodec() - ERROR - " + e.getMessage(), e);
			codec = "";
		}
		return codec;

	}

	/**
	 * Returns the stored MRCP version, which is null when the config holds none or the config is
	 * null. Any exception gives "".
	 */
	public String getMrcpVersionValue() {
		String mrcpvalue = null;
		try {
			ClusterSpecificConfig prop = null;
			prop = ClusterSpecificConfig.getClusterSpecificConfig();
			if (prop != null) {
				mrcpvalue = prop.getMrcp();
			}
		} catch (Exception ex) {
			mrcpvalue = "";
			log("SystemParamsServlet:getMrcpVersionValue() - Exception while reading mrcp value from DB ",ex);
		}
		log("SystemParamsServlet:getMrcpVersionValue() - mrcp value from DB: " + mrcpvalue);
		return mrcpvalue;
	}

	
	/**
	 * True when at least one MRCP ASR server exists. Any exception, including one from a null
	 * array, is logged and counts as none.
	 */
	public boolean isMRCPASRServersConfigured() {

		Config[] serverConfigsForASRServers = null;
		boolean isMRCPASRServersConfigured = false;

		try {
			
			serverConfigsForASRServers = (Config[]) MRCPASRServerConfig.getAllMRCPASRServers();

			if (serverConfigsForASRServers.length != 0) {
				isMRCPASRServersConfigured = true;
				log("SystemParamsServlet:isMRCPASRServersConfigured() - MRCP ASR servers configured");
			}

		} catch (Exception ex) {
			log("SystemParamsServlet - No MRCP ASR servers configured");
		}
		return isMRCPASRServersConfigured;
	}
	
	
	/**
	 * True when at least one MRCP TTS server exists. Any exception, including one from a null
	 * array, is logged and counts as none.
	 */
	public boolean isMRCPTTSServersConfigured() {

		Config[] serverConfigsForTTSServers = null;
		boolean isMRCPTTSServersConfigured = false;

		try {
			
			serverConfigsForTTSServers = (Config[]) MRCPTTSServerConfig.getAllMRCPTTSServers();

			if (serverConfigsForTTSServers.length != 0) {
				isMRCPTTSServersConfigured = true;
				log("SystemParamsServlet:isMRCPTTSServersConfigured() - MRCP TTS servers configured");
			}

		} catch (Exception ex) {
			log("SystemParamsServlet - No MRCP TTS servers configured");
		}
		return isMRCPTTSServersConfigured;
	}
	
	
	// MRCP version Ends

	// Sliding window 1 duration in minutes
	int getSlidingWindow1Value() throws ConfigNotFoundException, ConfigException {

		int lowThresholdTime = 0;

		// Long.valueOf throws NumberFormatException for a missing or non-numeric key, which
		// readSysParams turns into the default 5. The milliseconds are divided by
		// TIME_UNIT_CONVERSION to get minutes, and a zero or negative value gives 0.
		long lowThresholdTimeInMilis = Long.valueOf(applicationMIVRPropertyFile
				.getProperty("com.cisco.wfframework.RTR_SLIDING_WINDOW_1_DURATION_MILLISECOND"));
		if (lowThresholdTimeInMilis > 0) {
			lowThresholdTime = (int) (lowThresholdTimeInMilis / TIME_UNIT_CONVERSION);

		}
		return lowThresholdTime;

	}

	// ********************************************************* Reset System
	private ExecuteResult resetSysParams(HttpServletRequest req, LocaleBean localeBean) throws Exception {

		log("SystemParamsServlet.saveSysParams() - START.");

		// Reset writes fixed defaults instead of form values. Old values come from readSysParams,
		// and each default is written only where it differs from them, except the codec and MRCP,
		// which are always written.
		ExecuteResult result = new ExecuteResult();
		int updateStatus = 1;

		SystemParamsDataBean sysParamsDataBean = null;
		SystemParamsErrorBean systemParamsErrorBean = new SystemParamsErrorBean();
		int rmiPort = DEFAULT_RMIPORT_NUM;
		int old_rmiPort = 0;
		int maxSteps = DEFAULT_MAXSTEP_NUM;
		int old_maxSteps = 0;
		int tasks = 0;

		int old_tasks = 0;
		int rtpPort = DEFAULT_RTPPORT_NUM;
		int old_rtpPort = DEFAULT_RTPPORT_NUM;
		String oldStrPort = null;
		// read from Property XML File
		String agentStateRNA = "";
		String old_agentStateRNA = "";
		String MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL = "";
		String old_MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL = "";
		String agentDeviceSelection = "";
		String old_agentDeviceSelection = "";
		String tcpPort = String.valueOf(DEFAULT_TCPPORT_NUM);
		int int_tcpPort = DEFAULT_TCPPORT_NUM;
		int old_tcpPort = 1024;
		// read from property XML
		int mlTcpPort = DEFAULT_MLTCPPORT;
		String strMLTcpPort = null;
		int old_mlTcpPort = DEFAULT_MLTCPPORT;
		// read from Property XML File
		String strLocale = SystemParamsUtil.getDefaultLocale().toString();
		String strLocaleList = null;
		String old_strLocale = null;
		Locale old_defLocale = null;
		HashSet old_supportedLocales = null;
		String old_supportedLocales_list = null;
		String old_customizableLocale = null;
		String strCustLocale = "";
		String old_strSuppLocale = null;
		String strCurrency = SystemParamsUtil.getdefaultCountryCurrency();
		String strCurrencyList = null;
		String old_strCurrency = null;
		Currency old_defCurrency = null;
		HashSet old_availableCurrencies = null;
		String old_availableCurrencies_list = null;
		String strTTSProvider = "";
		String strTTSProviderList = null;
		String old_defTTSProvider = "";
		String sysPromptToggle = "";
		String old_sysPromptToggle = "";
		boolean enc_flag = true;
		HashSet old_supportedTTSProviders = null;
		String strSessionTimeout = null;
		int sessionTimeout = 1800000;
		int old_sessionTimeout = 1800000;
		String paramSeparator = "|";
		String old_paramSeparator = null;

		boolean old_enc_flag = false;
		int processReturnValue = 0;

		// The current stored values are the baseline for every comparison. If the writes fail,
		// this read also becomes the page that is returned.
		result = readSysParams(localeBean);
		sysParamsDataBean = (SystemParamsDataBean) result.getDataBean();
		sysParamsDataBean.setRecCountErrorMessage(false);

		// Get Old Values
		old_rmiPort = sysParamsDataBean.getRMIPort();
		old_maxSteps = sysParamsDataBean.getMaxSteps();
		old_tasks = sysParamsDataBean.getTasks();
		old_rtpPort = sysParamsDataBean.getRTPPort();

		// old values of media parameters
		old_agentStateRNA = sysParamsDataBean.getAgentState();
		old_MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL = sysParamsDataBean.getMoveAgentToNotReadyOnNonICDCall();
		old_agentDeviceSelection = sysParamsDataBean.getAgentDeviceSelection();
		old_tcpPort = sysParamsDataBean.getTcpPort();
		old_mlTcpPort = sysParamsDataBean.getMLTCPPort();
		old_defLocale = sysParamsDataBean.getDefLocale();
		old_strLocale = old_defLocale.toString();
		old_supportedLocales = sysParamsDataBean.getSupportedLocales();
		old_supportedLocales_list = SystemParamsUtil.constructHiddenLanguages(old_supportedLocales);
		old_defCurrency = sysParamsDataBean.getDefCurrency();
		old_strCurrency = old_defCurrency.toString();
		old_availableCurrencies_list = SystemParamsUtil.constructLanguages(old_supportedLocales, old_defLocale);
		old_defTTSProvider = sysParamsDataBean.getDefTTSProvider();
		old_supportedTTSProviders = sysParamsDataBean.getSupportedTTSProviders();
		old_sysPromptToggle = sysParamsDataBean.getsysPromptToggle();
		boolean old_secureRTPStatus = sysParamsDataBean.getSecureRTPstatus (); 
		old_sessionTimeout = sysParamsDataBean.getDefSessionTimeout();
		old_sessionTimeout = old_sessionTimeout * TIME_UNIT_CONVERSION;
		old_paramSeparator = sysParamsDataBean.getParamSeparator();
		old_customizableLocale = sysParamsDataBean.getSupportedLocaleString();
		old_enc_flag = sysParamsDataBean.isEncFlag();
		log("SystemParamsServlet.saveSysParams() - old_rmiPort - " + old_rmiPort + "\nold_maxSteps - " + old_maxSteps
				+ "\nold_tasks - " + old_tasks + "\nold_rtpPort - " + old_rtpPort + "\nold_agentStateRNA - "
				+ old_agentStateRNA + "\nold_MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL - "
				+ old_MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL + "\nold_agentDeviceSelection - "
				+ old_agentDeviceSelection + "\nold_tcpPort - " + old_tcpPort + "\nold_mlTcpPort - " + old_mlTcpPort
				+ "\nold_strLocale - " + old_strLocale + "\nold_supportedLocales_list - " + old_supportedLocales_list
				+ "\nold_strCurrency - " + old_strCurrency + "\nold_availableCurrencies_list - "
				+ old_availableCurrencies_list + "\nold_defTTSProvider - " + old_defTTSProvider
				+ "\nold_sysPromptToggle - " + old_sysPromptToggle + "\nold_sessionTimeout - " + old_sessionTimeout
				+ "\nold_paramSeparator - " + old_paramSeparator + "\nold_strSuppLocale - " + old_strSuppLocale + 
				"\nold_secureRTPStatus - " +   old_secureRTPStatus + "\nold_enc_flag - " + old_enc_flag);

		// Set the default values
		try {
			// The defaults come from SystemParamsConstants. rmiMismatch stays false on reset, so
			// the RMI files change only when the stored port differs from DEFAULT_RMIPORT_NUM.
			rmiPort = DEFAULT_RMIPORT_NUM;
		} catch (Exception e) {
			rmiPort = DEFAULT_RMIPORT_NUM;
		}

		boolean rmiMismatch = false;

		try {
			maxSteps = DEFAULT_MAXSTEP_NUM;
		} catch (Exception e) {
			maxSteps = DEFAULT_MAXSTEP_NUM;
		}

		try {
			tasks = 0;
		} catch (Exception e) {
			tasks = 0;
		}

		try {
			rtpPort = DEFAULT_RTPPORT_NUM;
		} catch (Exception e) {
			rtpPort = DEFAULT_RTPPORT_NUM;
		}

		// agent state after RNA
		agentStateRNA = "";
		// readSysParams maps a blank agent state to "true", so the old value is never empty. A
		// reset therefore always writes and announces the empty value, which later reads back as
		// "true".
		MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL = "false";
		agentDeviceSelection = "false";

		try {
			int_tcpPort = DEFAULT_TCPPORT_NUM;
		} catch (Exception e) {
			int_tcpPort = DEFAULT_TCPPORT_NUM;
		}

		// MasterListener TCP port

		try {
			mlTcpPort = DEFAULT_MLTCPPORT;
		} catch (Exception e) {
			mlTcpPort = DEFAULT_MLTCPPORT;
		}
		enc_flag  = true;

		// The default locale and currency come from SystemParamsUtil. The customized language list
		// is cleared, which writes an empty languages.customized whenever it had content.
		strLocale = SystemParamsUtil.getDefaultLocale().toString();
		strLocaleList = getParameter(req, "languageList");
		// customizable languages
		strCustLocale = "";
		// get the Currency
		strCurrency = SystemParamsUtil.getdefaultCountryCurrency();

		if (strTTSProvider == null) {
			strTTSProvider = "";
		}

		strTTSProviderList = getParameter(req, "ttsProviderList");
		sysPromptToggle = getParameter(req, "userdef");
		
		String secureRTPStatusParam   = getParameter(req, "securertpstatus");
		log ("SystemParamsServlet.saveSysParams()  " + secureRTPStatusParam);
		boolean secureRTPStatus = Boolean.valueOf(secureRTPStatusParam);
		
		// Session timeout returns to 1800000 milliseconds and the separator to "|". With that
		// fixed separator, the quote-stripping branch below is never entered.
		strSessionTimeout = String.valueOf(1800000);
		paramSeparator = "|";
		String temp = null;
		if (String.valueOf(paramSeparator.charAt(0)).equals("\"")
				&& String.valueOf(paramSeparator.charAt(paramSeparator.length() - 1)).equals("\"")) {

			StringTokenizer separator = new StringTokenizer(paramSeparator, "\"");
			while (separator.hasMoreTokens()) {
				temp = separator.nextToken();
				if (!temp.equals("")) {
					paramSeparator = temp;
				}
			}

		}

		if (paramSeparator == null) {
			paramSeparator = "|";
		}

		log("SystemParamsServlet.saveSysParams() - rmiPort - " + rmiPort + "\nmaxSteps - " + maxSteps + "\ntasks - "
				+ tasks + "\nrtpPort - " + rtpPort + "\nagentStateRNA - " + agentStateRNA
				+ "\nMOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL - " + MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL
				+ "\nagentDeviceSelection - " + agentDeviceSelection + "\ntcpPort - " + tcpPort + "\nmlTcpPort - "
				+ mlTcpPort + "\nstrLocale - " + strLocale + "\nstrLocaleList - " + strLocaleList + "\nstrCurrency - "
				+ strCurrency + "\nstrCurrencyList - " + strCurrencyList +

				"\nstrTTSProvider - " + strTTSProvider + "\nstrTTSProviderList - " + strTTSProviderList
				+ "\nsysPromptToggle - " + sysPromptToggle
				+

				"\nparamSeparator - " + paramSeparator + "\nstrCustLocale - " 

				+ strCustLocale + "\nsecureRTPStatus - " + secureRTPStatus +
				"\nenc_flag - " + enc_flag);

		// Update values if they have changed
		
		try {

			// update the database when any of the stored parameters changed
			if (maxSteps != old_maxSteps || tasks != old_tasks || rtpPort != old_rtpPort
					|| !paramSeparator.equals(old_paramSeparator) || (enc_flag != old_enc_flag ) ) {
				// Only the RTP port, separator, max steps, tasks and encryption flag are reset in
				// the row. Supervisor access, outbound seats and proxy settings keep their stored
				// values.
				log("SystemParamsServlet.saveSysParams() - RMI or MaxSteps or Tasks or Rtp or RecordingCount changed, updating Database.");
				// Update the database
				sysParamsConfigObject = SystemParamsConfig.getSystemParamsConfig();
				sysParamsConfigObject.setRTPStartPort(rtpPort);
				sysParamsConfigObject.setParamSeparator(paramSeparator);
				sysParamsConfigObject.setMaxSteps(maxSteps);
				sysParamsConfigObject.setAdditionalTasks(tasks);
				sysParamsConfigObject.setEncFlag(enc_flag);
				sysParamsConfigObject.replace();

			}

			// Unlike the save path, reset puts the RMI port into the four files without running
			// the availability or update commands, and pushes all four whenever the port differs.
			if (rmiPort != old_rmiPort || rmiMismatch) {
				log("SystemParamsServlet.saveSysParams() - RMI changed, updating application.xxxx.properties files.");
				// put into the property files
				applicationMCVDPropertyFile.setProperty("com.cisco.manager.rmi.port", String.valueOf(rmiPort));
				applicationMIVRPropertyFile.setProperty("com.cisco.manager.rmi.port", String.valueOf(rmiPort));
				applicationMEDTPropertyFile.setProperty("com.cisco.manager.rmi.port", String.valueOf(rmiPort));
				applicationMADMPropertyFile.setProperty("com.cisco.manager.rmi.port", String.valueOf(rmiPort));
			}

			if (mlTcpPort != old_mlTcpPort) {
				log("SystemParamsServlet.saveSysParams() - ML TCP Port chaged, updating application.MCVD.properties.");
				applicationMCVDPropertyFile.setProperty("com.cisco.cluster.masterlistener.port",
						String.valueOf(mlTcpPort));
			}

			if (sessionTimeout != old_sessionTimeout) {
				log("SystemParamsServlet.saveSysParams() - sessionTimeout changed, updating application.MIVR.properties.");
				applicationMIVRPropertyFile.setProperty("com.cisco.session.timeout", strSessionTimeout);
			}

			if (rmiPort == old_rmiPort && !rmiMismatch) {
				if (rtpPort != old_rtpPort || mlTcpPort != old_mlTcpPort) {
					log("SystemParamsServlet.saveSysParams() - RTP or UDP or ML_TCP changed, synchronizing application.MCVD.properties with other nodes.");
					AppAdminUtil.updateClusterFile("application.MCVD.properties", applicationMCVDPropertyFile);

				} else {
					if (sessionTimeout != old_sessionTimeout) {

						log("SystemParamsServlet.saveSysParams() - sessionTimeout changed, synchronizing application.MIVR.properties with other nodes.");
						AppAdminUtil.updateClusterFile("application.MIVR.properties", applicationMIVRPropertyFile);
					}
				}
			} else {
				log("SystemParamsServlet.saveSysParams() - rmiPort changed, synchronizing application.xxxx.properties with other nodes.");

				AppAdminUtil.updateClusterFile("application.MCVD.properties", applicationMCVDPropertyFile);
				AppAdminUtil.updateClusterFile("application.MADM.properties", applicationMADMPropertyFile);
				AppAdminUtil.updateClusterFile("application.MEDT.properties", applicationMEDTPropertyFile);
				AppAdminUtil.updateClusterFile("application.MIVR.properties", applicationMIVRPropertyFile);
			}

			if (agentStateRNA != null) {
				if (!agentStateRNA.equals(old_agentStateRNA)) {
					log("SystemParamsServlet.saveSysParams() - agentStateRNA changed, updating and synchronizing SubsystemRmCm.properties.");
					SubsytemRmCmPropertyFile.setProperty("com.cisco.wf.subsystems.rmcm.agentUnavailRNA", agentStateRNA);
					AppAdminUtil.updateClusterFile("SubsystemRmCm.properties", SubsytemRmCmPropertyFile);
					// Notify RsrcMgr/RmCm about the agent state change
					NotifyRemoteRsrcMgr.notifySystemParamsChanges(1, agentStateRNA);
				}

				if (int_tcpPort != old_tcpPort) {
					log("SystemParamsServlet.saveSysParams() -  RmCm_TCP changed, updating and synchronizing SubsystemRmCm.properties.");
					SubsytemRmCmPropertyFile.setProperty("com.cisco.wf.subsystems.rmcm.tcpPort", tcpPort);
					AppAdminUtil.updateClusterFile("SubsystemRmCm.properties", SubsytemRmCmPropertyFile);
					// Notify RmCm of the TCP Port
					NotifyRemoteRsrcMgr.notifySystemParamsChanges(2, tcpPort);
				}

			}

			if (!MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL.equals(old_MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL)) {
				log("SystemParamsServlet.resetSysParams() - MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL changed, updating and synchronizing SubsystemRmCm.properties.");
				SubsytemRmCmPropertyFile.setProperty("com.cisco.wf.subsystems.rmcm.moveAgentToNotReadyOnNonICDCall",
						MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL);
				AppAdminUtil.updateClusterFile("SubsystemRmCm.properties", SubsytemRmCmPropertyFile);
				NotifyRemoteRsrcMgr.notifySystemParamsChanges(4,
						MOVE_AGENT_TO_NOT_READY_ON_NON_ICD_CALL);
			}

			if (!agentDeviceSelection.equals(old_agentDeviceSelection)) {
				log("SystemParamsServlet.resetSysParams() - agentDeviceSelection changed, updating and synchronizing SubsystemRmCm.properties.");
				SubsytemRmCmPropertyFile.setProperty("com.cisco.wf.subsystems.rmcm.agentDeviceSelection",
						agentDeviceSelection);
				AppAdminUtil.updateClusterFile("SubsystemRmCm.properties", SubsytemRmCmPropertyFile);
			}

			if (!paramSeparator.equals(old_paramSeparator)) {
				NotifyRemoteRsrcMgr.notifySystemParamsChanges(3, paramSeparator);
				log("SystemParamsServlet.saveSysParams() - RmCm Subsystem notification sent.");
			}

			if (!strLocale.equals(old_strLocale) || !strCustLocale.equals(old_customizableLocale)) {
				log("SystemParamsServlet.saveSysParams() - Lang changed, updating and synchronizing locale.properties.");

				if (!strLocale.equals(old_strLocale)) {
					localePropertyFile.setProperty("default.locale", strLocale);

				}
				// customized languages
				if (!strCustLocale.equals(old_customizableLocale)) {
					String installerSupportedLocale = localePropertyFile.getProperty("languages.supported");
					StringTokenizer stcustomizableLocales = new StringTokenizer(strCustLocale, ",");
					int noOfLocales = stcustomizableLocales.countTokens();
					StringBuffer sbCustomizableLocales = new StringBuffer();
					String sCustomizableLocales = "";
					if (noOfLocales > 0) {
						while (stcustomizableLocales.hasMoreTokens()) {
							noOfLocales--;
							String stemp = (String) stcustomizableLocales.nextToken().trim();
							if (!stemp.equals(installerSupportedLocale)) {
								if (noOfLocales > 0) {
									sbCustomizableLocales.append(stemp).append(",");
								} else {
									sbCustomizableLocales.append(stemp);
								}
							}
						}
						sCustomizableLocales = sbCustomizableLocales.toString();
					}
					localePropertyFile.setProperty("languages.customized", sCustomizableLocales);
				}

				AppAdminUtil.updateClusterFile("locale.properties", localePropertyFile);

				// send the notification of the changes
				// to the JTAPI Subsystem
				Config.refreshAll(JTAPITriggerConfig.class);
				log("SystemParamsServlet.saveSysParams() - JTAPI Subsystem notification sent.");

				Config.refreshAll(CiscoHttpApplicationTriggerConfig.class);
				log("SystemParamsServlet.saveSysParams() - HTTP Subsystem notification sent.");
			}

			if (!strCurrency.equals(old_strCurrency)) {
				log("SystemParamsServlet.saveSysParams() - Currency changed, updating and synchronizing currency.properties.");
				currencyPropertyFile.setProperty("default.currency", strCurrency);
				AppAdminUtil.updateClusterFile("currency.properties", currencyPropertyFile);
			}

			// The default TTS provider resets to empty, so a configured provider is cleared from
			// the MIVR file and pushed to the other nodes.
			if (strTTSProvider != null && !strTTSProvider.equals(old_defTTSProvider)) {
				log("SystemParamsServlet.saveSysParams() - TTS Provider changed, updating and synchronizing ttsprovider.properties.");
				applicationMIVRPropertyFile.setProperty("com.cisco.prompt.tts.provider", strTTSProvider);
				AppAdminUtil.updateClusterFile("application.MIVR.properties", applicationMIVRPropertyFile);
			}

			// ********************** MCVD PROPERTY FILE CHANGES **********************
			PropertiesConfig prop = null;
			// As in saveSysParams, every cached file is written to its persisted configuration
			// whether changed or not, and a missing configuration is skipped.
			try {
				prop = PropertiesConfig.getPropertiesConfig("application.MCVD.properties");
				prop.setProperties(applicationMCVDPropertyFile);
				prop.replace();
			} catch (ConfigNotFoundException e) {
			}

			// ********************** MADM PROPERTY FILE CHANGES **********************
			try {
				prop = PropertiesConfig.getPropertiesConfig("application.MADM.properties");
				prop.setProperties(applicationMADMPropertyFile);
				prop.replace();
			} catch (ConfigNotFoundException e) {
			}

			// ********************** MEDT PROPERTY FILE CHANGES **********************
			try {
				prop = PropertiesConfig.getPropertiesConfig("application.MEDT.properties");
				prop.setProperties(applicationMEDTPropertyFile);
				prop.replace();
			} catch (ConfigNotFoundException e) {
			}

			// ********************** MIVR PROPERTY FILE CHANGES **********************
			try {
				prop = PropertiesConfig.getPropertiesConfig("application.MIVR.properties");
				prop.setProperties(applicationMIVRPropertyFile);
				prop.replace();
			} catch (ConfigNotFoundException e) {
			}

			// ********************** LOCALE PROPERTIES FILE CHANGES ******************
			try {
				prop = PropertiesConfig.getPropertiesConfig("locale.properties");
				prop.setProperties(localePropertyFile);
				prop.replace();
			} catch (ConfigNotFoundException e) {
			}

			// ********************** CURRENCY PROPERTIES FILE CHANGES ****************
			try {
				prop = PropertiesConfig.getPropertiesConfig("currency.properties");
				prop.setProperties(currencyPropertyFile);
				prop.replace();
			} catch (ConfigNotFoundException e) {
			}

			// ********************** TTSPROVIDER PROPERTIES FILE CHANGES *************
			try {
				prop = PropertiesConfig.getPropertiesConfig("TTSProvider.properties");
				prop.setProperties(TTSProviderPropertyFile);
				prop.replace();
			} catch (ConfigNotFoundException e) {
			}

			// ********************** SubsystemRmCm PROPERTIES FILE CHANGES ***********
			try {
				prop = PropertiesConfig.getPropertiesConfig("SubsystemRmCm.properties");
				prop.setProperties(SubsytemRmCmPropertyFile);
				prop.replace();
			} catch (ConfigNotFoundException e) {
			}

			// **********Codec Changes*********

			try {
				// A reset passes the short name: setPromptCodec stores the codec in the long G711
				// form and puts the short name in place of the old codec in the IVR language string.
				String codecVal = "G711";
				log("codec value read " + codecVal);

				if (codecVal != null) {
					boolean updateStaus = setPromptCodec(codecVal.trim());
					if (updateStaus) {
						log("SystemParamsServlet:resetSysParams() - Codec updation is successful");
					} else {
						sysparamStatus.append(localeBean.getResourceBundle().getString("sysparams.error.codec.update")
								+ "; ");
						log("SystemParamsServlet:resetSysParams() - Codec updation is Failed");
					}
				} else {
					log("SystemParamsServlet:resetSysParams() - Codec value is null");
				}
			} catch (Exception ex) {
				log("SystemParamsServlet:resetSysParams() problem in setting codec value", ex);

			}

			// MRCP changes

			try
			{
				// MRCP resets to MRCPv1; a failure only adds the MRCP message to the buffer.
				String mrcpVal="MRCPv1";
				saveMRCPValueToDB(mrcpVal);
			}
			catch(Exception ex){
				String errMsg= localeBean.getResourceBundle().getString("sysparams.error.mrcp.update");
				sysparamStatus.append(errMsg+"; ");				
				log("SystemParamsServlet:resetSysParams() - Mrcp updation to DB Failed", ex);
			}		

			// The page is read again after the reset so it shows the stored defaults.
			result = readSysParams(localeBean);
			result.setNextPage("systemparams_configure.jsp");
			log("SystemParamsServlet.saveSysParams() - End.");
		} catch (Exception ex) {
			// A failure keeps the read result from the start of the reset with the save error
			// attached, so the page shows the values from before the reset.
			log("SystemParamsServlet.saveSysParams() - ERROR - " + ex.getMessage(), ex);

			ErrorBean errBean = new ErrorBean();
			String errMsg = localeBean.getResourceBundle().getString("sysparams.error.save");
			systemParamsErrorBean.setSystemParamsErrorOccurred(true);
			systemParamsErrorBean.setSystemsParamErrorMessage(errMsg);

			result.setErrorBean(systemParamsErrorBean);
			result.setNextPage("systemparams_configure.jsp");
		}

		return result;
	}
}
