/*
 * Shows and saves the advanced JTAPI client settings kept in a properties file, in a directory
 * taken from the application configuration. execute dispatches on the request type.
 * "jtapi.setting" copies the stored values into the data bean. "jtapi.update.setting" checks for
 * an archive operation, takes the cluster mutex, checks again, then parses the form, saves the
 * local file and pushes the bean to every other cluster node over RMI. Outcomes travel back in an
 * error bean on the ExecuteResult, and every returned result points to
 * jtapi_advanced_settings.jsp. The locale bean is held in a field so that the helper methods can
 * look up localized alert text.
 */
package com.cisco.appadmin.jtapi.ui;

import com.cisco.appadmin.bean.ClusterMutexBean;
import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.jtapi.bean.JTAPIAdvSettingsErrorBean;
import com.cisco.appadmin.jtapi.bean.JTAPIAdvancedSettingsBean;
import com.cisco.appadmin.jtapi.util.JTAPICallConstants;
import com.cisco.appadmin.remote.rmi.RMIAppAdmin;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.ClusterContext;
import com.cisco.cluster.Node;
import com.cisco.cluster.Service;
import com.cisco.config.Config;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.jtapi.JTAPIProperties;
import com.cisco.util.Properties;
import com.cisco.util.ResourceBundle;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Iterator;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This is servlet class for advanced JTAPI Setting page.
 *
 */
public class JTAPAdvancedSettingServlet extends AppAdminBaseServlet implements JTAPICallConstants{
	
	
	private static final long serialVersionUID = -8223252268642966938L;
	/**
	 * Set at the start of each execute call and read later by readJTAPISettings and
	 * updateJTAPISettings; the one field serves every request that this servlet instance handles.
	 */
	private LocaleBean localeBean = null;
	@Override
	public final void init(ServletConfig config) throws ServletException, UnavailableException {
		super.init(config);
	}
	
	/**
	*
	* This method handles the requests for the advanced Java Telephony API
	*
	* Setting page
	*
	* @param req
	*            HTTP request
	* @param res
	*            HTTP response
	* @param localeBean
	*            locale of the request
	*/
	@Override
	public ExecuteResult execute(HttpServletRequest req, HttpServletResponse res,
			LocaleBean localeBean) throws Exception {
		ErrorBean errBean = null;
		JTAPIAdvancedSettingsBean databean = new JTAPIAdvancedSettingsBean();
		ExecuteResult result = new ExecuteResult();
		
		this.localeBean = localeBean;
		
		// This generic bean is used only when an exception reaches the outer catch; normal
		// outcomes, including errors, go through advSettingErrBean.
		errBean = new JTAPIAdvSettingsErrorBean();
		ClusterMutexBean clusterMutexBean = null;
		try {
			JTAPIAdvSettingsErrorBean advSettingErrBean = new JTAPIAdvSettingsErrorBean();
			String requestType = getRequestType(req);
			log("JTAPAdvancedSettingServlet.execute() - requestType="
					+ requestType);
			// A null or unknown request type reads and writes nothing, so the page gets an
			// untouched error bean and a data bean that holds only its defaults.
			if (null != requestType) {
				//Read the current settings
				if ("jtapi.setting".equals(requestType)) {
					readJTAPISettings(databean,advSettingErrBean);

				} else if ("jtapi.update.setting".equals(requestType)) {
					//Fail if an archive operation is in progress
					String archiveReqVal = AppAdminUtil.getArchiveRequestValue();
					// A non-empty value names an archive operation in progress, and that value
					// becomes the error message; no setting is changed and no mutex is taken.
					if (archiveReqVal.length() > 0) {
						log("Inside archive Request NOT EMPTY Block");
						log("Performing '" + archiveReqVal + "'Operation");
						advSettingErrBean.setErrorMessage(archiveReqVal);
						advSettingErrBean.setErrorOccurred(true);
					} else {
						log("Inside archive Request EMPTY Block");
	
						//Get the cluster mutex
						clusterMutexBean = attemptClusterMutex(req);
						//Recheck for an archive operation
						archiveReqVal = AppAdminUtil.getArchiveRequestValue();
						if (archiveReqVal.length() > 0) {
							log("Inside archive Request NOT EMPTY Block");
							log("Performing '" + archiveReqVal + "'Operation");
							advSettingErrBean.setErrorMessage(archiveReqVal);
							advSettingErrBean.setErrorOccurred(true);
							//Release the cluster mutex
							releaseClusterMutex(clusterMutexBean);
						}
						else{
							try {
								// The finally releases the mutex even when parsing throws, for
								// example a NumberFormatException on a non-numeric field, and that
								// exception then reaches the outer catch.
								updateJTAPISettings(req,databean,advSettingErrBean);
							} finally {
								releaseClusterMutex(clusterMutexBean);
							}
						}
					}
				}
			}
			// Reached only when no exception escaped; otherwise the catch below sets the generic
			// bean instead.
			result.setErrorBean(advSettingErrBean);
		}
		catch (Exception e) {
			log("JTAPAdvancedSettingServlet.execute() - ERROR"
					+ e.getMessage(), e);
			errBean.setErrorOccurred(true);
			// getMessage() may be null, so the page can get an error flag with no text.
			errBean.setErrorMessage(e.getMessage());
			result.setErrorBean(errBean);
		}
		log("JTAPAdvancedSettingServlet.execute() values are : PeriodicWakeupEnabled - " + databean.isPeriodicWakeupEnabled()
				+ " PeriodicWakeupInterval - " + databean.getPeriodicWakeupInterval()
				+ " QueueStatsEnabled - " + databean.isQueueStatsEnabled()
				+ " QueueSizeThreshold - " + databean.getQueueSizeThreshold());
		result.setDataBean(databean);
		// The data bean is attached on both the success and the exception path, so the page always
		// has values to render.
		result.setNextPage("jtapi_advanced_settings.jsp");
		return result;
	}
	
	@Override
	public String getResourceBundleClassName() {
		// This is a different bundle from the one named in JTAPISyncConstants;
		// localeBean.getResourceBundle() supplies the alert texts used below.
		return "com.cisco.appadmin.text.resources.JTAPIRB";
	}
	
    /**
     * Builds the directory holding the JTAPI properties by appending "/.jtapi/lib/" to the
     * configured root, so a root of "/x" gives "/x/.jtapi/lib/". If the configuration file is not
     * found, a fixed default directory is used. Both the read and the save paths call this, so
     * they share one location.
     */
    private String getJTAPIPath(){
		String jardir = null;
		try
		{
		 Properties props = Config.getProperties("application.MCVD.properties");
		 jardir = props.getProperty("com.cisco.cluster.impl.cvd.jtapi.rootDir")+"/.jtapi/lib/";
		}
		catch(ConfigNotFoundException e)
		{
		 //setting the default
		 jardir = "/opt/cisco/uccx/.jtapi/lib/";
		 log("Exception in JTAPAdvancedSettingServlet.getJTAPIPath()",e); 
		}
		log("JTAPI INI Path is : " + jardir);
		return jardir;	
	}
	
    /**
     * Copies each stored setting into the bean through the matching getter. Any exception, whether
     * in construction or in a getter, leaves the bean partly filled and flags the "file absent"
     * alert, whatever the real cause was.
     */
    private void readJTAPISettings(JTAPIAdvancedSettingsBean databean,JTAPIAdvSettingsErrorBean errBean)
    {
    	ResourceBundle rb = localeBean.getResourceBundle();
    	try{
    		JTAPIProperties jProps=new JTAPIProperties(getJTAPIPath());
    		//JTAPI_Advance_Settings
    		databean.setCtiReqTimeout(jProps.getCtiRequestTimeout());
    		databean.setPeriodicWakeupEnabled(jProps.getPeriodicWakeupEnabled());
    		databean.setPeriodicWakeupInterval(jProps.getPeriodicWakeupInterval());
    		databean.setPostConditionTimeout(jProps.getJtapiPostConditionTimeout());
    		databean.setProviderOpenReqTimeout(jProps.getProviderOpenRequestTimeout());
    		databean.setProviderRetryInterval(jProps.getProviderRetryInterval());
    		databean.setQueueSizeThreshold(jProps.getQueueSizeThreshold());
    		databean.setQueueStatsEnabled(jProps.getQueueStatsEnabled());
    		databean.setRouteSelectTimeout(jProps.getRouteSelectTimeout());
    		databean.setServerHeartbeatInterval(jProps.getDesiredServerHeartbeatInterval());
    		databean.setUseProgressAsDisconnect(jProps.getUseProgressAsDisconnectedCauses());
    		
    		log("JTAPAdvancedSettingServlet.readJTAPISettings() values are : PeriodicWakeupEnabled - " + jProps.getPeriodicWakeupEnabled()
    				+ " PeriodicWakeupInterval - " + jProps.getPeriodicWakeupInterval()
    				+ " QueueStatsEnabled - " + jProps.getQueueStatsEnabled()
    				+ " QueueSizeThreshold - " + jProps.getQueueSizeThreshold()
    				+ " ctiReqTimeout - " + jProps.getCtiRequestTimeout()
    				+ " providerOpenReqTimeout - " + jProps.getProviderOpenRequestTimeout()
    				+ " providerRetryInterval - " + jProps.getProviderRetryInterval()
    				+ " serverHeartbeatInterval - " + jProps.getDesiredServerHeartbeatInterval() 
    				+ "  routeSelectTimeout- " + jProps.getRouteSelectTimeout()
    				+ " postConditionTimeout - " + jProps.getJtapiPostConditionTimeout()
    				+"UseProgressAsDisconnectedCauses -"+jProps.getUseProgressAsDisconnectedCauses());
    		
    	}catch(Exception e){
    		log("JTAPAdvancedSettingServlet.readJTAPISettings() - ERROR"
					+ e.getMessage(), e);
    		
			errBean.setErrorMessage(rb.getString("jtapi.alert.fileabsent"));
			errBean.setErrorOccurred(true);
    	}
    	
    }
	    
	private void updateJTAPISettings(HttpServletRequest req, JTAPIAdvancedSettingsBean databean,JTAPIAdvSettingsErrorBean errBean)
	{
		// Tags the error bean as an update result, even when the update later fails, so the page
		// can tell it apart from a plain read.
		errBean.setJtapiaction("jtapi_adv_setting_update");
		String periodicWakeupEnabledParam=getParameter(req, "periodicWakeupEnabled");
		String queueStatsEnabledParam=getParameter(req,"queueStatsEnabled");
		String periodicWakeupIntervalParam=getParameter(req,	"periodicWakeupInterval_Value");
		String queueSizeThresholdParam=getParameter(req,"queueSizeThreshold_Value");
		String ctiReqTimeoutParam = getParameter(req, "ctiReqTimeout");
		String providerOpenReqTimeoutParam = getParameter(req, "providerOpenReqTimeout");
		String providerRetryIntervalParam = getParameter(req, "providerRetryInterval");
		String serverHeartbeatIntervalParam = getParameter(req, "serverHeartbeatInterval");
		String routeSelectTimeoutParam = getParameter(req, "routeSelectTimeout");
		String postConditionTimeoutParam = getParameter(req, "postConditionTimeout");
		String useProgressAsDisconnectParam= getParameter(req,"useProgressAsDisconnect");
		
		log("JTAPAdvancedSettingServlet.updateJTAPISettings() with params : "
				+ "periodicWakeupEnabled - " + periodicWakeupEnabledParam
				+ "queueStatsEnabled - " + queueStatsEnabledParam
				+ " periodicWakeupInterval_Value - " + periodicWakeupIntervalParam
				+ " queueSizeThreshold_Value - " + queueSizeThresholdParam
				+ " ctiReqTimeout - " + ctiReqTimeoutParam
				+ " providerOpenReqTimeout - " + providerOpenReqTimeoutParam
				+ " providerRetryInterval - " + providerRetryIntervalParam
				+ " serverHeartbeatInterval - " + serverHeartbeatIntervalParam 
				+ "  routeSelectTimeout- " + routeSelectTimeoutParam
				+ " postConditionTimeout - " + postConditionTimeoutParam
				+ " useProgressAsDisconnect - " + useProgressAsDisconnectParam);
		
		// These defaults are what gets saved for absent input: an unchecked checkbox is not
		// submitted and so stays false, and an empty numeric field is written as 0.
		boolean periodicWakeupEnabled=false;
		boolean queueStatsEnabled=false;
		int periodicWakeupInterval=0;
		int queueSizeThreshold=0;
		int ctiReqTimeout = 0;
		int providerOpenReqTimeout = 0;
		int providerRetryInterval = 0;
		int serverHeartbeatInterval = 0;
		int routeSelectTimeout = 0;
		int postConditionTimeout = 0;
		JTAPIProperties jProps=null;
		
		String jtapiPath = getJTAPIPath();
		ResourceBundle rb = localeBean.getResourceBundle();
		try{
			// If the file cannot be loaded, the method returns before anything changes, so the
			// data bean keeps its defaults and no remote node is contacted.
			jProps=new JTAPIProperties(jtapiPath);
		}catch(Exception e)
		{
			log("JTAPAdvancedSettingServlet.updateJTAPISettings() - ERROR"
					+ e.getMessage(), e);
			
			errBean.setErrorMessage(rb.getString("jtapi.alert.fileabsent"));
			errBean.setErrorOccurred(true);
			return;
		}
		
		// Always true once the constructor has returned, because new never yields null.
		if(null != jProps)
		{
			// Only "on", in any case, enables the option; "ON" gives true, while "yes" or an
			// absent field gives false.
			if(periodicWakeupEnabledParam!=null && periodicWakeupEnabledParam.length()>0){
				
				if("on".equalsIgnoreCase(periodicWakeupEnabledParam)){
						periodicWakeupEnabled=true;
				}
			}
			jProps.setPeriodicWakeupEnabled(periodicWakeupEnabled);
			
			if(queueStatsEnabledParam!=null && queueStatsEnabledParam.length()>0){
				
				if("on".equalsIgnoreCase(queueStatsEnabledParam)){
					queueStatsEnabled=true;	
				}
			}
			jProps.setQueueStatsEnabled(queueStatsEnabled);
			
			if(periodicWakeupIntervalParam!=null && periodicWakeupIntervalParam.length()>0){
				// A value such as "10s" makes parseInt throw. The exception leaves this method
				// before save is called, so the file on disk is not changed, and execute's catch
				// reports the error.
				periodicWakeupInterval=Integer.parseInt(periodicWakeupIntervalParam);
			}
			jProps.setPeriodicWakeupInterval(periodicWakeupInterval);
			
			if(queueSizeThresholdParam!=null && queueSizeThresholdParam.length()>0){
				queueSizeThreshold=Integer.parseInt(queueSizeThresholdParam);
			}
			jProps.setQueueSizeThreshold(queueSizeThreshold);
			
			if(ctiReqTimeoutParam!=null && ctiReqTimeoutParam.length()>0)
				ctiReqTimeout = Integer.parseInt(ctiReqTimeoutParam);
			jProps.setCtiRequestTimeout(ctiReqTimeout);
			
			if(providerOpenReqTimeoutParam!=null && providerOpenReqTimeoutParam.length()>0)
				providerOpenReqTimeout = Integer.parseInt(providerOpenReqTimeoutParam);
			jProps.setProviderOpenRequestTimeout(providerOpenReqTimeout);
			
			if(providerRetryIntervalParam!=null && providerRetryIntervalParam.length()>0)
				providerRetryInterval = Integer.parseInt(providerRetryIntervalParam);
			jProps.setProviderRetryInterval(providerRetryInterval);
			
			if(serverHeartbeatIntervalParam!=null && serverHeartbeatIntervalParam.length()>0)
				serverHeartbeatInterval = Integer.parseInt(serverHeartbeatIntervalParam);
			jProps.setDesiredServerHeartbeatInterval(serverHeartbeatInterval);
			
			if(routeSelectTimeoutParam!=null && routeSelectTimeoutParam.length()>0)
				routeSelectTimeout = Integer.parseInt(routeSelectTimeoutParam);
			jProps.setRouteSelectTimeout(routeSelectTimeout);
			
			if(postConditionTimeoutParam!=null && postConditionTimeoutParam.length()>0)
				postConditionTimeout = Integer.parseInt(postConditionTimeoutParam);
			jProps.setJtapiPostConditionTimeout(postConditionTimeout);
			
			// A missing or empty field is passed on as null rather than as an empty string.
			if(useProgressAsDisconnectParam != null && useProgressAsDisconnectParam.length() != 0)
				jProps.setUseProgressAsDisconnectedCauses(useProgressAsDisconnectParam);
			else
				jProps.setUseProgressAsDisconnectedCauses(null);
			
			try
			{
				log("JTAPAdvancedSettingServlet.updateJTAPISettings() before jtapi save : "
						+ "periodicWakeupEnabled - " + jProps.getPeriodicWakeupEnabled()
						+ " queueStatsEnabled - " + jProps.getQueueStatsEnabled()
						+ " periodicWakeupInterval - " + jProps.getPeriodicWakeupInterval()
						+ " queueSizeThreshold - " + jProps.getQueueSizeThreshold()
						+ " useProgressAsDisconnectParam - " + jProps.getUseProgressAsDisconnectedCauses()
						+ " postConditionTimeout - " + jProps.getJtapiPostConditionTimeout());
						
				// Writes back to the same directory the file was loaded from, which is also the
				// path that is later sent to the remote nodes.
				jProps.save(jtapiPath);
			}
			catch(Exception e)
			{
				log("JTAPAdvancedSettingServlet.updateJTAPISettings() - ERROR"
						+ e.getMessage(), e);
				
				// On a failed save the method returns, so the data bean is not filled with the
				// submitted values and no remote copy is attempted.
				errBean.setErrorMessage(rb.getString("jtapi.alert.savesetting"));
				errBean.setErrorOccurred(true);
				return;
			}
		}
		// The bean gets the parsed request values rather than values re-read from the file, so the
		// page shows what was submitted; for example, an empty timeout field is shown as 0.
		databean.setPeriodicWakeupEnabled(periodicWakeupEnabled);
		databean.setQueueStatsEnabled(queueStatsEnabled);
		databean.setPeriodicWakeupInterval(periodicWakeupInterval);
		databean.setQueueSizeThreshold(queueSizeThreshold);
		databean.setCtiReqTimeout(ctiReqTimeout);
		databean.setProviderOpenReqTimeout(providerOpenReqTimeout);
		databean.setProviderRetryInterval(providerRetryInterval);
		databean.setServerHeartbeatInterval(serverHeartbeatInterval);
		databean.setRouteSelectTimeout(routeSelectTimeout);
		databean.setPostConditionTimeout(postConditionTimeout);
		databean.setUseProgressAsDisconnect(useProgressAsDisconnectParam);
		
		// Reached only after the local save has succeeded.
		updateRemoteNode(databean,errBean,jtapiPath);
	}
	/**
	 * Walks every node in the cluster and skips the local one, which is already saved. For each
	 * remote node it looks up the RMIAppAdmin object in that node's service context and asks it to
	 * copy the bean to the same path. A false return, a RemoteException, an IOException or any
	 * other exception sets the HA error flag on the shared error bean.
	 */
	private void updateRemoteNode(JTAPIAdvancedSettingsBean databean,JTAPIAdvSettingsErrorBean errBean,String jtapiPath){
		
		Cluster clusterHandle = Cluster.getCluster();
		Node node = clusterHandle.getLocalNode();
		int localNodeId = node.getId();
		Iterator iterator = clusterHandle.getNodes();
		int nodeId = 0;
		RMIAppAdmin remoteAdmin = null;
		while (iterator.hasNext()) {
			Node remoteNode = (Node) iterator.next();
			nodeId = remoteNode.getId();
			
			if (localNodeId != nodeId) {
				// The service is found by its name string, and the RMI object by its class name in
				// that service's context.
				Service adminService = clusterHandle.getNode(nodeId).getService("Cisco Unified CCX Serviceability");
				ClusterContext clusterContext = adminService.getContext();
				
				remoteAdmin = (RMIAppAdmin)clusterContext.get("com.cisco.appadmin.remote.rmi.RMIAppAdmin");
				// A node without a registered admin object is skipped, and the HA flag is left as
				// it was.
				if (remoteAdmin != null) {
					try{
						// The flag is true exactly when copyJTAPISettings reports failure by
						// returning false.
						errBean.setErrrorInHA(!remoteAdmin.copyJTAPISettings(databean,jtapiPath));
					}
					catch (RemoteException e){
						log("RemoteException in JTAPAdvancedSettingServlet.updateRemoteNode",e);
						errBean.setErrrorInHA(true);
					} catch (IOException e) {
						log("IOException in JTAPAdvancedSettingServlet.updateRemoteNode",e);
						errBean.setErrrorInHA(true);
					} catch (Exception e) {
						log("Exception in JTAPAdvancedSettingServlet.updateRemoteNode",e);
						errBean.setErrrorInHA(true);
					}
				}
			}
		}
	}
}
