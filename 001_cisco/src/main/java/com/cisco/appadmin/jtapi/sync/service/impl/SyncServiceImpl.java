/*
 * Runs a check pass or a sync pass over call control groups, triggers, users, device associations
 * and secure config by delegating to four helper services. Each pass first calls init(), which
 * builds fresh helpers, a new SyncResult filled from their result getters, and an empty error
 * list. It then runs the steps selected in the SyncConfig in a fixed order: CCG, trigger, user,
 * device association and SRTP. Every step catches its own exception into the error list, so an
 * exception in one step does not stop later steps. The trigger steps also need the caller-set HTTP
 * request and the user-to-device map from the user service.
 */
package com.cisco.appadmin.jtapi.sync.service.impl;

import com.cisco.appadmin.jtapi.sync.bean.SyncConfig;
import com.cisco.appadmin.jtapi.sync.bean.SyncResult;
import com.cisco.appadmin.jtapi.sync.service.SyncService;
import com.cisco.appadmin.jtapi.util.JTAPIResync;
import com.cisco.appadmin.jtapi.util.SRTPSyncService;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.uccxtelephonyadmin.ccg.service.TelephonyCCGService;
import com.cisco.uccxtelephonyadmin.ccg.service.TelephonyCCGServiceImpl;
import com.cisco.uccxtelephonyadmin.user.service.TelephonyUserService;
import com.cisco.uccxtelephonyadmin.user.service.TelephonyUserServiceImpl;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service("syncService")
@Lazy
public class SyncServiceImpl implements SyncService{
	/**
	 * init() overwrites the injected values at the start of every startCheck or startSync, so a
	 * pass always works with freshly constructed helpers rather than injected or setter-supplied
	 * ones.
	 */
	@Autowired
	private TelephonyCCGService telephonyCCGService;

	@Autowired
	private JTAPIResync telephonyTriggerService;

	@Autowired
	private TelephonyUserService telephonyUserService;

	@Autowired
	private SRTPSyncService sRTPSyncService;

	/**
	 * init() rebuilds this on every run, so it holds the results of the most recent pass only.
	 */
	private SyncResult syncResult;


	/**
	 * init() does not reset this, so a request set once persists across runs until it is replaced.
	 */
	private HttpServletRequest request;

	/**
	 * Gets one entry per failed step, plus one if the device lookup in getAssociatedDevices fails.
	 * The capacity of 3 is only an initial size, not a limit.
	 */
	private List<Exception> errors;

	
	
	public SyncServiceImpl()
	{
		// Running init() here means getSyncResult and getErrors return non-null objects even
		// before any run.
		init();
	}
	
	/* (non-Javadoc)
	 * @see com.cisco.appadmin.jtapi.sync.service.SyncService#startCheck(com.cisco.appadmin.jtapi.sync.bean.SyncConfig)
	 */
	@Override
	public void startCheck(SyncConfig syncConfig) {
		log("SyncServiceImpl.startCheck() - Starting data check ");

		// A null config only logs and returns, without calling init(), so the previous run's
		// result and errors stay readable.
		if (syncConfig == null) {
			log("SyncServiceImpl.startCheck() - Abort data check syncConfig is null ");
			return;
		}

		// Resetting before the steps gives each pass fresh helpers, an empty error list and a new
		// SyncResult. Anything gathered by the previous run is dropped.
		init();

		if (syncConfig.isCallControlGroup()) {
			checkCcg();
		}

		if (syncConfig.isTrigger()) {
			checkTrigger();
		}

		if (syncConfig.isUser()) {
			checkUser();
		}

		// Device association is checked on every pass, whatever the flags say.
		checkDeviceAssociation();

		if (syncConfig.isSrtpConfig()) {
			checkSRTPConfig();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.cisco.appadmin.jtapi.sync.service.SyncService#startSync(com.cisco.appadmin.jtapi.sync.bean.SyncConfig)
	 */
	@Override
	public void startSync(SyncConfig syncConfig) {

		log("SyncServiceImpl.startSync() - Starting data sync ");

		if (syncConfig == null) {
			log("SyncServiceImpl.startCheck() - Abort data sync syncConfig is null ");
			return;
		}

		init();

		if (syncConfig.isCallControlGroup()) {
			syncCcg();
		}

		if (syncConfig.isTrigger()) {
			syncTrigger();
		}

		if (syncConfig.isUser()) {
			syncUser();
		}

		// Unlike the check path, this passes the whole config, so the association sync can be
		// narrowed to the selected areas.
		syncDeviceAssociation(syncConfig);

		if (syncConfig.isSrtpConfig()) {
			synSRTPConfig();
		}
	}


	/*
	 * Creates fresh service instances and links their result lists into a new SyncResult.
	 */
	private void init() {

		log("SyncServiceImpl.init() - Resets cache");
		telephonyCCGService = new TelephonyCCGServiceImpl();
		telephonyTriggerService = new JTAPIResync();
		telephonyUserService = new TelephonyUserServiceImpl();
		sRTPSyncService = new SRTPSyncService();
		
		syncResult = new SyncResult();
		errors = new ArrayList<Exception>(3);

		log("SyncServiceImpl.init() - Setting results in SyncResult");
		syncResult.setCcgResults(telephonyCCGService.getResults());
		syncResult.setTriggerResults(telephonyTriggerService.getTriggerResultList());
		syncResult.setUserResults(telephonyUserService.getUserResults());
		syncResult.setSecureJTAPIConfigResult(sRTPSyncService.getSecureJTAPISyncCheckResult());
		syncResult.setSecureRmcmConfigResult(sRTPSyncService.getSecureRmcmConfigSyncResult());
		log("SyncServiceImpl.init() - Setting results in SyncResult");
	}

	/**
	 * An exception is logged and recorded rather than thrown, which is what lets startCheck go on
	 * to the next step.
	 */
	public void checkCcg() {

		log("SyncServiceImpl.checkCcg() - checking all CCGs. ");
		try {
			telephonyCCGService.checkAll();
			log("SyncServiceImpl.checkCcg() - checking all CCGs completed. ");
		} catch (Exception e) {
			log("SyncServiceImpl.checkCcg() - Exception occured. ", e);
			errors.add(e);
		}

	}
	
	public void syncCcg() {

		log("SyncServiceImpl.syncCcg() - sycning all CCGs ");
		try {
			telephonyCCGService.syncAll();
			log("SyncServiceImpl.syncCcg() - sycning all CCGs completed.");
		} catch (Exception e) {
			log("SyncServiceImpl.syncCcg() - Exception occured. ", e);
			errors.add(e);
		}
	}

	/**
	 * Passes false as the second argument of syncJTAPI, where syncTrigger passes true. The device
	 * map comes from getAssociatedDevices and is null if that lookup failed.
	 */
	public void checkTrigger() {

		log("SyncServiceImpl.checkTrigger() - Checking all triggers. ");
		
		// Without a request the step records a synthetic exception and returns, so the error list
		// shows that the trigger check was skipped.
		if(request == null){
			log("SyncServiceImpl.checkTrigger() - HttpServletRequest is not set in SyncServiceImpl ");
			errors.add(new Exception("HttpServletRequest is not set in SyncServiceImpl"));
			log("SyncServiceImpl.checkTrigger() - Abort trigger check ");
			return;
		}
		
		try {
			telephonyTriggerService.syncJTAPI(request, false,getAssociatedDevices());
			log("SyncServiceImpl.syncTrigger() - Checking triggers completed. ");
		} catch (Exception e) {
			log("SyncServiceImpl.checkTrigger() - Exception occured.", e);
			errors.add(e);
		}

	}
	
	/**
	 * The JTAPI check runs before the RMCM check inside one try block, so an exception in the
	 * first skips the second.
	 */
	public void checkSRTPConfig() {

		try {
			log("SyncServiceImpl.checkSRTPConfig() - Checking Secure JTAPI config ");

			sRTPSyncService.checkSecureJTAPIConfigStatus();

			log("SyncServiceImpl.checkSRTPConfig() - Checking Secure JTAPI config completed");

			sRTPSyncService.checkSecureRmCmConfigStatus();

			log("SyncServiceImpl.checkSRTPConfig() - Checking Secure RMCM config completed" + sRTPSyncService.getSecureRmcmConfigSyncResult().toString());


		} catch (Exception e) {
			log("SyncServiceImpl.checkSRTPConfig() - Exception occured.", e);
			errors.add(e);
		}

	}

	/**
	 * Mirrors checkTrigger with true as the second argument of syncJTAPI, including the same
	 * null-request skip and error entry.
	 */
	public void syncTrigger() {
		log("SyncServiceImpl.syncTrigger() - Syncing all triggers. ");

		if(request == null){
			log("SyncServiceImpl.syncTrigger() - HttpServletRequest is not set in SyncServiceImpl ");
			errors.add(new Exception("HttpServletRequest is not set in SyncServiceImpl"));
			log("SyncServiceImpl.syncTrigger() - Abort trigger sync. ");
			return;
		}

		try {
			telephonyTriggerService.syncJTAPI(request, true,getAssociatedDevices());
			log("SyncServiceImpl.syncTrigger() - Syncing triggers completed. ");
		} catch (Exception e) {
			log("SyncServiceImpl.syncTrigger() - Exception occured. ", e);
			errors.add(e);
		}

	}

	public void checkUser() {
		log("SyncServiceImpl.checkUser() - Checking user. ");

		try {
			// The boolean is true on the check path and false in syncUser. It is the only
			// difference between the two methods.
			telephonyUserService.resyncUser(true);
			log("SyncServiceImpl.checkUser() - Checking user competed. ");
		} catch (Exception e) {
			log("SyncServiceImpl.checkUser() - Exception occured. ", e);
			errors.add(e);
		}

	}

	public void syncUser() {
		
		log("SyncServiceImpl.syncUser() - Syncing user. ");

		try {
			telephonyUserService.resyncUser(false);
			log("SyncServiceImpl.syncUser() - Syncing user completed.");
		} catch (Exception e) {
			log("SyncServiceImpl.syncUser() - Exception occured. ", e);
			errors.add(e);
		}
	}

	/**
	 * Uses the same ordering as checkSRTPConfig, so an exception in the JTAPI sync skips the RMCM
	 * sync.
	 */
	public void synSRTPConfig() {

		log("SyncServiceImpl.synSRTPConfig() - Syncing SRTP Config started. ");
		try {
			sRTPSyncService.syncSecureJTAPIConfig();
			log("SyncServiceImpl.synSRTPConfig() - Syncing Secure JTAPI Config completed");

			sRTPSyncService.syncSecureRmCmConfig();
			log("SyncServiceImpl.synSRTPConfig() - Syncing Secure RMCM Config completed");

		} catch (Exception e) {
			log("SyncServiceImpl.synSRTPConfig() - Exception", e);
			errors.add(e);
		}
	}

	private void checkDeviceAssociation() {
		log("SyncServiceImpl.checkDeviceAssociation() - Checking device association. ");
		try {
			// The first argument is true here and false in syncDeviceAssociation, matching
			// resyncUser. On the check path the other two arguments are always true.
			telephonyUserService.resyncControlledDevices(true, true, true);
			log("SyncServiceImpl.checkDeviceAssociation() - Checking device association completed. ");
		} catch (Exception e) {
			log("SyncServiceImpl.checkDeviceAssociation() - Exceptin occured. ", e);
			errors.add(e);
		}
	}

	public void syncDeviceAssociation(SyncConfig syncConfig){
		log("SyncServiceImpl.syncDeviceAssociation() - Syncing device association. ");
		try {
			// For example, with user off, trigger on and CCG off, the call is
			// resyncControlledDevices(false, true, false). With user on, both remaining arguments
			// are forced to true whatever the other flags say.
			if (syncConfig.isUser())
			{
				telephonyUserService.resyncControlledDevices(false, true, true);
			}
			else
			{
				telephonyUserService.resyncControlledDevices(false, syncConfig.isTrigger(), syncConfig.isCallControlGroup());
			}

			log("SyncServiceImpl.syncDeviceAssociation() -Syncing device association completed.");
		} catch (Exception e) {
			log("SyncServiceImpl.syncDeviceAssociation() -Exception occured.", e);
			errors.add(e);
		}
	}
	
	/**
	 * Returns null when the lookup throws. The exception joins the error list, and the trigger
	 * step still goes ahead with the null map.
	 */
	private Map<String, List<String>> getAssociatedDevices(){
		Map<String, List<String>> devices = null;

		log("SyncServiceImpl.getAssociatedDevices() - Getting associated devices. ");
		try {
			devices = telephonyUserService.getDevicesAssWithUsers();
			log("SyncServiceImpl.getAssociatedDevices() - Getting associated devices completed ");
		} catch (Exception e) {
			log("SyncServiceImpl.getAssociatedDevices() - Exception occured. ", e);
			errors.add(e);
		}
		if (devices != null) {
			log("SyncServiceImpl.getAssociatedDevices() - Associated devices " + devices.size());
		}

		return devices;
	}

	/* (non-Javadoc)
	 * @see com.cisco.appadmin.jtapi.sync.service.SyncService#getSyncResult()
	 */
	@Override
	public SyncResult getSyncResult() {
		return syncResult;
	}

	/* (non-Javadoc)
	 * @see com.cisco.appadmin.jtapi.sync.service.SyncService#setSyncResult(com.cisco.appadmin.jtapi.sync.bean.SyncResult)
	 */
	@Override
	public void setSyncResult(SyncResult syncResult) {
		// A value set here is replaced by the next run's init().
		this.syncResult = syncResult;
	}

	/* (non-Javadoc)
	 * @see com.cisco.appadmin.jtapi.sync.service.SyncService#getTelephonyCCGService()
	 */
	@Override
	public TelephonyCCGService getTelephonyCCGService() {
		return telephonyCCGService;
	}

	/* (non-Javadoc)
	 * @see com.cisco.appadmin.jtapi.sync.service.SyncService#setTelephonyCCGService(com.cisco.uccxtelephonyadmin.ccg.service.TelephonyCCGService)
	 */
	@Override
	public void setTelephonyCCGService(TelephonyCCGService telephonyCCGService) {
		this.telephonyCCGService = telephonyCCGService;
	}

	/* (non-Javadoc)
	 * @see com.cisco.appadmin.jtapi.sync.service.SyncService#getTelephonyTriggerService()
	 */
	@Override
	public JTAPIResync getTelephonyTriggerService() {
		return telephonyTriggerService;
	}

	/* (non-Javadoc)
	 * @see com.cisco.appadmin.jtapi.sync.service.SyncService#setTelephonyTriggerService(com.cisco.appadmin.jtapi.util.JTAPIResync)
	 */
	@Override
	public void setTelephonyTriggerService(JTAPIResync telephonyTriggerService) {
		this.telephonyTriggerService = telephonyTriggerService;
	}

	/* (non-Javadoc)
	 * @see com.cisco.appadmin.jtapi.sync.service.SyncService#getSecureJTAPISyncService()
	 */
	@Override
	public SRTPSyncService getSecureJTAPISyncService() {
		return sRTPSyncService;
	}

	/* (non-Javadoc)
	 * @see com.cisco.appadmin.jtapi.sync.service.SyncService#setSecureJTAPISyncService(com.cisco.appadmin.jtapi.util.SRTPSyncService)
	 */
	@Override
	public void setSecureJTAPISyncService(SRTPSyncService secureJTAPISyncService) {
		this.sRTPSyncService = secureJTAPISyncService;
	}

	/* (non-Javadoc)
	 * @see com.cisco.appadmin.jtapi.sync.service.SyncService#getTelephonyUserService()
	 */
	@Override
	public TelephonyUserService getTelephonyUserService() {
		return telephonyUserService;
	}

	/* (non-Javadoc)
	 * @see com.cisco.appadmin.jtapi.sync.service.SyncService#setTelephonyUserService(com.cisco.uccxtelephonyadmin.user.service.TelephonyUserService)
	 */
	@Override
	public void setTelephonyUserService(TelephonyUserService telephonyUserService) {
		this.telephonyUserService = telephonyUserService;
	}

	/* (non-Javadoc)
	 * @see com.cisco.appadmin.jtapi.sync.service.SyncService#getRequest()
	 */
	@Override
	public HttpServletRequest getRequest() {
		return request;
	}

	/* (non-Javadoc)
	 * @see com.cisco.appadmin.jtapi.sync.service.SyncService#setRequest(javax.servlet.http.HttpServletRequest)
	 */
	@Override
	public void setRequest(HttpServletRequest request) {
		// Must be called before startCheck or startSync when triggers are selected, because init()
		// does not supply a request.
		this.request = request;
	}

	/* (non-Javadoc)
	 * @see com.cisco.appadmin.jtapi.sync.service.SyncService#getErrors()
	 */
	@Override
	public List<Exception> getErrors() {
		return errors;
	}

	/* (non-Javadoc)
	 * @see com.cisco.appadmin.jtapi.sync.service.SyncService#setErrors(java.util.List)
	 */
	@Override
	public void setErrors(List<Exception> errors) {
		// Replaces the list that the steps add to. The next init() discards it and creates a new,
		// empty list.
		this.errors = errors;
	}
	

	

	/**
	 * Both log overloads delegate to AppAdminUtil, so every message from this class goes through
	 * the same logging path.
	 */
	public void log(String msg) {
		AppAdminUtil.log(msg);
	}

	public void log(String msg, Exception e) {
		AppAdminUtil.log(msg, e);
	}

	/**
	 * Renders a throwable's stack trace into a string by printing it into a StringWriter. A null
	 * input is logged and yields null. The auto-flushing PrintWriter and the explicit flushes make
	 * sure the buffer holds the full trace before toString reads it.
	 */
	private String getStackTrace(Throwable t) {
		if (t == null) {
			log("getStackTrace(): Empty");
			return null;
		}

		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw, true);
		t.printStackTrace(pw);
		pw.flush();
		sw.flush();

		return sw.toString();
	}
}
