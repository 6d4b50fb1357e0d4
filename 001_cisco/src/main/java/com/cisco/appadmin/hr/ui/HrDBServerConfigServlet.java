/*
 * Shows and edits the maximum number of database client connections for each cluster node running
 * the historical datastore component. execute dispatches on the request type. A view, cancel or
 * missing type reads each node's HRConfig into a data bean for the JSP. An update is refused while
 * an archive (backup or restore) request is pending; otherwise it takes a cluster mutex, checks
 * for an archive request again and saves. Saving writes each submitted value into that node's
 * HRConfig, creating it when absent, then resizes the reporting datasource pool and rereads the
 * stored values. It answers an AJAX caller by writing localized text straight into the response.
 * The props field caches the engine properties file for the three getters at the end.
 */
package com.cisco.appadmin.hr.ui;

import com.cisco.appadmin.bean.ClusterMutexBean;
import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.hr.bean.HrDBServerConfigDataBean;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.Component;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.cluster.config.HRConfig;
import com.cisco.database.impl.CuicDataSourceUpdateImpl;
import com.cisco.util.Properties;
import com.cisco.util.ResourceBundle;
import com.cisco.util.password.PasswordUtils;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class HrDBServerConfigServlet extends AppAdminBaseServlet {
	private static final long serialVersionUID = 1L;

	private static final String UPDATE_MAXSESSION_ERROR_KEY  = "update.maxsession.error";

	/**
	 * Session key that receives the localized "in progress" text while connection limits are being
	 * saved.
	 */
	private static final String UPDATE_MAXSESSION_STATUS_KEY  = "update.maxsession.status";

	private static final String RESOURCE_BUNDLE = "com.cisco.appadmin.text.resources.HrDBServerConfigRB";
	private static final String HRDBSERVERCONFIG_VIEW = "hr.dbserverconfig";
	private static final String HRDBSERVERCONFIG_UPDATE = "hr.dbserverconfig.update";
	private static final String HRDBSERVERCONFIG_CANCEL = "hr.dbserverconfig.cancel";
	private static final String POLL_STATUS = "poll.status";
	private static final String HRDBSERVERCONFIG_VIEW_JSP =  "hr_dbserver_config.jsp";

	/**
	 * Fallback limit used when appadmin.properties has no entry for the current node count.
	 */
	private static final int MAX_SQL_CLIENTS_CONNECTIONS_LIMIT = 8;

	private static final String ENGINE_CONFIG_FILE = "wfengine.properties";
	private static final String HISTORICAL_REPORTING_SERVER_UID = "com.cisco.wfframework.HISTORICAL_REPORTING_SERVER_UID";
	private static final String DEFAULT_HR_SERVER_UID = "db_cra";
	private static final String HISTORICAL_REPORTING_SERVER_PWD = "com.cisco.wfframework.HISTORICAL_REPORTING_SERVER_PWD";
	private static final String DEFAULT_HR_SERVER_PWD = "<DEFAULT_HR_SERVER_PASSWORD>";
	private static final String HISTORICAL_REPORTING_DATABASE = "com.cisco.wfframework.HISTORICAL_REPORTING_DATABASE";
	private static final String DEFAULT_HR_DATABASE = "db_cra";

	/**
	 * Loaded lazily by whichever getter first needs it and reused afterwards; if the load fails it
	 * stays null, so the next call tries again.
	 */
	private Properties props = null;

	/**
	 * The cluster's node count is appended, so a two-node cluster looks up
	 * maxDbConn_limit_nodes_2.
	 */
	private static final String MAXDBCONN_LIMIT_KEY = "maxDbConn_limit_nodes_";

	@Override
	public String getResourceBundleClassName() {
		return RESOURCE_BUNDLE;
	}


	@Override
	public ExecuteResult execute(HttpServletRequest req,
			HttpServletResponse res, LocaleBean localeBean) throws Exception {

		ClusterMutexBean clusterMutexBean = null;
		ExecuteResult result = new ExecuteResult();
		ErrorBean errBean = null;
		// A non-empty value means an archive operation is under way; its text becomes the error
		// message shown to the user.
		String archiveReqVal = AppAdminUtil.getArchiveRequestValue ();

		try {

			String requestType = getRequestType(req);

			logMessage("Handling RequestType of: " + requestType );

			// A missing request type is handled like a view request.
			if ((requestType == null) || (requestType.equals (HRDBSERVERCONFIG_VIEW)|| requestType.equals(HRDBSERVERCONFIG_CANCEL))){
				result = readHrDBServerConfig();
				result.setNextPage(HRDBSERVERCONFIG_VIEW_JSP);
				return result;
			}else if (requestType.equals (HRDBSERVERCONFIG_UPDATE)) {
				// Halt configuration change while an archive request (backup/restore) is pending.

				if (archiveReqVal.length() > 0){
					log("Inside archive Request NOT EMPTY Block");
					log ("Performing '" + archiveReqVal+ "'Operation");
					errBean = new ErrorBean( );
					errBean.setErrorMessage(archiveReqVal);
					req.setAttribute("errbean", errBean);
					result.setNextPage("error.jsp");
					return result;
				}

				log("Inside archive Request EMPTY Block");

				log("HrDBServerConfigServlet.attempting to acquire cluster mutex");
				clusterMutexBean = attemptClusterMutex(req);
				log("HrDBServerConfigServlet.acquired cluster mutex successfull");

				// The archive state is read again once the mutex is held, because it can change
				// between the first check and acquiring the mutex.
				archiveReqVal = AppAdminUtil.getArchiveRequestValue ();
				if (archiveReqVal.length() <= 0){
					// Returning here still runs the finally block, which releases the mutex after
					// the save completes.
					result = saveHrDBServerConfig(req, localeBean, res);
					return result;
				}

				log("Inside archive Request NOT EMPTY Block");
				log ("Performing '" + archiveReqVal+ "'Operation");
				errBean = new ErrorBean( );
				errBean.setErrorMessage(archiveReqVal);
				req.setAttribute("errbean", errBean);
				result.setNextPage("error.jsp");
				releaseClusterMutex(clusterMutexBean);
				return result;
			}

			// Any other request type returns an empty result with no next page set.
			return result;
		} catch (Exception ex) {
			log("HrDBServerConfigServlet.execute() - ERROR - " + ex.getMessage(), ex);
			// The exception is logged and rethrown unchanged; the finally block runs on every
			// path, including view requests where clusterMutexBean is still null.
			throw ex;
		} finally {
			log("HrDBServerConfigServlet.finally");
			releaseClusterMutex(clusterMutexBean);
			log("HrDBServerConfigServlet released mutex");
		}
	}


	private ExecuteResult readHrDBServerConfig()
	throws Exception{

		ExecuteResult result = new ExecuteResult();
		// Bean object for datastore config data
		HrDBServerConfigDataBean hrDBServerConfigDataBean = new HrDBServerConfigDataBean();

		String errMsgResID = "";

		log("HrDBServerConfigServlet.readHrDBServerConfig() - Starts");

		try{

			// Read the HR config
			updateDataBeanFrmConfigObject(hrDBServerConfigDataBean);

			log("HrDBServerConfigServlet.readHrDBServerConfig() - return from updateDataBeanFrmConfigObject");

			// set the dataBean on the result
			result.setDataBean(hrDBServerConfigDataBean);

		}catch(Exception ex){
			// exception, so send the errorMessage
			log("HrDBServerConfigServlet.readHrDBServerConfig() - Exception occured: "+ ex.getMessage());

			// Read failures are not thrown to execute; they are logged and recorded on the bean as
			// this resource ID.
			errMsgResID = "link.apphrdb.readfailed.generic" ;

			ex.printStackTrace();

			logMessage("HrDBServerConfigServlet.readHrDBServerConfig() - Error message:" + errMsgResID + "Exception: " + ex);
			log(ex.getLocalizedMessage() + errMsgResID + ex);

			hrDBServerConfigDataBean.setErrMsgResID(errMsgResID);
		}

		return result;
	}

	private int getMaxDbConnsLimit (){

		// Example: with two nodes and maxDbConn_limit_nodes_2=10 the result is 10; with no such
		// property it stays 8. A non-numeric property value makes parseInt throw
		// NumberFormatException.
		int maxDbConnsLimit = MAX_SQL_CLIENTS_CONNECTIONS_LIMIT;

		// The number of nodes in the cluster
		int nodeCount = Cluster.getCluster().getNodeCount();

		log("HrDBServerConfigServlet.getMaxDbConnsLimit() - nodeCount:" + nodeCount);

		// MaxDbConnLimit as per number of nodes.
		String maxDbConnLimit =  AppAdminUtil.getProperty("appadmin.properties",
				MAXDBCONN_LIMIT_KEY+nodeCount);

		log("HrDBServerConfigServlet.getMaxDbConnsLimit() - maxDbConnLimit:" + maxDbConnLimit);

		if (maxDbConnLimit != null)
			maxDbConnsLimit = Integer.parseInt(maxDbConnLimit);

		return maxDbConnsLimit;

	}

	private ExecuteResult saveHrDBServerConfig(HttpServletRequest req, LocaleBean localeBean,
			HttpServletResponse res)
	throws Exception{

		ExecuteResult result = new ExecuteResult();
		// Bean object for datastore config data
		HrDBServerConfigDataBean hrDBServerConfigDataBean = new HrDBServerConfigDataBean();

		String nodeIDsList = null;
		String nodeID = null;
		String maxConn = null;

		String errMsgResID = "";

		HRConfig hRPropertiesConfig = null;

		log("HrDBServerConfigServlet.saveHrDBServerConfig() - Starts");
		ResourceBundle rb = localeBean.getResourceBundle();
		HttpSession session = req.getSession();
		try{

			nodeIDsList = getParameter (req, "nodeIDsList");
			// Each listed node ID needs a matching request parameter, e.g. node 1 reads MAXCONN_1.
			Enumeration<String> nodeIDsEnum  = HrDBServerConfigDataBean.getHdsNodeIDs(nodeIDsList).elements();
			while(nodeIDsEnum.hasMoreElements()){

				nodeID = nodeIDsEnum.nextElement();
				maxConn = getParameter(req, "MAXCONN_" + nodeID);
				// Prepare for data
				int maxConnInt = Integer.valueOf(maxConn);
				int intNodeId = Integer.valueOf(nodeID);

				//update the HRConfig.
				try {
					hRPropertiesConfig = HRConfig.getHRConfig(intNodeId);  
					int currentdbMaxClientConn = hRPropertiesConfig.getDBConn();

					// Only a changed value is written and replaced, so nodes whose limit is
					// unchanged are left untouched.
					if (currentdbMaxClientConn != maxConnInt) {
						try {
							session.setAttribute(UPDATE_MAXSESSION_STATUS_KEY,rb.getString("update.dbconnections.inprogress"));
							hRPropertiesConfig.setDBConn(maxConnInt);
							hRPropertiesConfig.replace();
							log("HrDBServerConfigServlet.saveHrDBServerConfig() - Updated the HRConfig with maxConn value" + maxConnInt);
						}catch (IOException ioe) {
							log("HrDBServerConfigServlet.saveHrDBServerConfig() - IO Error occured during object import");
							errMsgResID = "IO Error occured during object import";
						}catch (ConfigException ce) {
							log("HrDBServerConfigServlet.saveHrDBServerConfig() - Config Error Occured");
							errMsgResID = "Config Error Occured";
						}
					}
				} catch (ConfigNotFoundException nfe) {
					// A node without a stored HRConfig gets a new one created from its ID and the
					// submitted value.
					log("HrDBServerConfigServlet.saveHrDBServerConfig() - HRConfig config not found");
					try {
						hRPropertiesConfig  = new HRConfig(intNodeId,maxConnInt);
						hRPropertiesConfig.replace();
						log("HrDBServerConfigServlet.saveHrDBServerConfig() - created the HRConfig with maxConn value" + maxConnInt);
					}catch (Exception e) {
						log("HrDBServerConfigServlet.saveHrDBServerConfig() - replace failed");
						errMsgResID = "Exception while updating config object";
					}
				}
			}//end while

			// update the CUIC db connection pool size
			session.setAttribute(UPDATE_MAXSESSION_STATUS_KEY,rb.getString("update.dbconnections.inprogress"));

			// The pool is resized once, after every node's value has been written, whether or not
			// any node changed.
			CuicDataSourceUpdateImpl dsUpdateImpl = new CuicDataSourceUpdateImpl();
			boolean isSuccess = dsUpdateImpl.updateCuicDSMaxPoolSize();
			if (!isSuccess) {
				errMsgResID = "maxDbConn.update.failed";
			}

			// The bean is refilled from the stored configs, so it reflects what was actually saved
			// rather than what was submitted.
			updateDataBeanFrmConfigObject(hrDBServerConfigDataBean);

			log("HrDBServerConfigServlet.saveHrDBServerConfig() - return from updateDataBeanFrmConfigObject");

			// set the dataBean on the result
			result.setDataBean(hrDBServerConfigDataBean);
		}catch(Exception ex){
			// The combined text is only logged; the assignment after it leaves just the generic
			// ID, so the reply names only the generic failure.
			if (errMsgResID.length() > 0) {
				errMsgResID = errMsgResID + "\n" + "link.apphrdb.failed.generic";        		
			}else { 
				errMsgResID = "link.apphrdb.failed.generic";  
			}
			ex.printStackTrace();

			logMessage("HrDBServerConfigServlet.saveHrDBServerConfig() - Exception occured " +
					ex.getLocalizedMessage() + " " + ex);
			log("HrDBServerConfigServlet.saveHrDBServerConfig() - ErrorMessage: " + errMsgResID);
			errMsgResID = "link.apphrdb.failed.generic";        		

		}

		result.setAjaxFlag(true);

		// The ID is appended to hrdbserverconfig.error. to form a resource key, e.g. a failed pool
		// update looks up hrdbserverconfig.error.maxDbConn.update.failed.
		if (errMsgResID.length() != 0) {            	
			log("HrDBServerConfigServlet.saveHrDBServerConfig() - ErrorMessage: " + errMsgResID);
			String errMsgKey = "hrdbserverconfig.error." + errMsgResID;
			hrDBServerConfigDataBean.setErrMsgResID(rb.getString(errMsgKey));
			result.setDataBean(hrDBServerConfigDataBean); 
			// The localized text is written to the response body for the AJAX caller; no next page
			// is set on this result.
			res.getWriter().write(rb.getString(errMsgKey));
		} else {

			// update was successful
			res.getWriter().write( rb.getString("update.dbconnections.success"));
		}

		return result;
	}

	/**
	 * Read the Historical Datastore config and populate the data bean
	 * @throws Exception
	 */
	private void updateDataBeanFrmConfigObject(HrDBServerConfigDataBean hrDBServerConfigDataBean)
	throws Exception {

		String dbComputerName = null;
		int dbID = -1, dbMaxClientConn = 0;
		int dbMaxClientConnLimit = MAX_SQL_CLIENTS_CONNECTIONS_LIMIT;
		// dbAvailable is never changed below, so every node is added with false.
		boolean dbAvailable = false;
		HRConfig hRPropertiesConfig = null;

		log("HrDBServerConfigServlet.updateDataBeanFrmConfigObject() - Starts");

		try {

			Cluster					theCluster;
			theCluster = Cluster.getCluster();

			//Read nodes serving HRDS role
			Iterator  hdsComponents = theCluster.getComponents("CRS Historical Datastore");

			// go thru hds components one by one and update the dataBean
			while(hdsComponents.hasNext()){

				// Each component's node ID is used both to find the node's computer name and to
				// load that node's HRConfig.
				Component hdsComponent = (Component)hdsComponents.next();
                                // get the dbID, computer name
				dbID  = hdsComponent.getNode().getId();                
				dbComputerName = theCluster.getNode(dbID).getComputerName();              
		
				//read the HRConfig.
				dbMaxClientConn = 0;
				// dbMaxClientConn is reset to 0 before every read, so a node with no HRConfig
				// shows 0 rather than the previous node's value.
				try {
					hRPropertiesConfig = HRConfig.getHRConfig(dbID);
					dbMaxClientConn = hRPropertiesConfig.getDBConn();
				}catch (ConfigNotFoundException nfe) {
					log("HrDBServerConfigServlet.updateDataBeanFrmConfigObject() - HRConfig class not found: "+ nfe.getMessage());
					nfe.printStackTrace();
				}catch (IOException ioe) {
					log("HrDBServerConfigServlet.updateDataBeanFrmConfigObject() - IO Error occured during object import: "+ ioe.getMessage());
					logMessage(ioe.getLocalizedMessage());
					throw new Exception(ioe.getLocalizedMessage());
				}catch (ConfigException ce) {
					log("HrDBServerConfigServlet.updateDataBeanFrmConfigObject() - Config Error Occured: "+ ce.getMessage());
					logMessage(ce.getLocalizedMessage() );
					throw new Exception(ce.getLocalizedMessage());
				}
                
				// The limit depends only on the cluster's node count, so every node in one read
				// gets the same value.
				dbMaxClientConnLimit = getMaxDbConnsLimit ();

				// update the dataBean
				hrDBServerConfigDataBean.AddHdsNode(dbComputerName,dbID,dbMaxClientConn,dbMaxClientConnLimit,
						5, 
						dbAvailable	);

			}
			return;
		}catch(Exception ex){
			// Every failure reaches the caller as a plain Exception carrying only the localized
			// message, so the original type is not passed on.
			log("HrDBServerConfigServlet.updateDataBeanFrmConfigObject() - Exception occured: "+ ex.getMessage());
			ex.printStackTrace();
			logMessage(ex.getLocalizedMessage());
			throw new Exception(ex.getLocalizedMessage());
		}
	}

	private void logMessage(String msg)
	{
		// Null messages, such as getLocalizedMessage from an exception created without a message,
		// are skipped.
		if (msg != null)
		{
			log(msg);
		}
	}

	private String getHistDatabase(){

		String dbname = null;

		try {
			if (props == null)
				props = Config.getProperties(ENGINE_CONFIG_FILE);
			dbname = props.getProperty(HISTORICAL_REPORTING_DATABASE);
		} catch(Exception e) {
			logMessage("Exception in File " + ENGINE_CONFIG_FILE + e);

		}

		// A file that cannot be read and a key that is absent both fall back to the default
		// database name.
		if (dbname == null )
			dbname = DEFAULT_HR_DATABASE;

		return dbname;

	}

	private String getHistServerUID(){

		String uid = null;

		try {
			if (props == null)
				props = Config.getProperties(ENGINE_CONFIG_FILE);
			uid = props.getProperty(HISTORICAL_REPORTING_SERVER_UID);
		} catch(Exception e) {
			logMessage("Exception in File " + ENGINE_CONFIG_FILE + e);

		}

		// The default user ID applies both when the file cannot be read and when the key is
		// absent.
		if (uid == null )
			uid = DEFAULT_HR_SERVER_UID;

		return uid;

	}


	/**
	 * returns the encrypted password if flag returnEncrypted is true.
	 * Else decrypts and returns the password.
	 * @param returnEncrypted
	 */
	private String getHistServerPWD(boolean returnEncrypted){


		String pwd = null;

		try {
			if (props == null)
				props = Config.getProperties(ENGINE_CONFIG_FILE);
			pwd = props.getProperty(HISTORICAL_REPORTING_SERVER_PWD);
		} catch(Exception e) {
			logMessage("Exception in File " + ENGINE_CONFIG_FILE + e);

		}

		if (pwd == null ) {
			// The default is encrypted so that pwd always holds the encrypted form at this point,
			// and the optional decrypt below works the same whether the value came from the file
			// or from the default.
			pwd = PasswordUtils.encryptPassword(DEFAULT_HR_SERVER_PWD);
		}

		// Passing true returns the stored encrypted form; passing false decrypts it first.
		if (returnEncrypted == false) {
			pwd = PasswordUtils.decryptPassword(pwd);
		}

		return pwd;

	}


}
