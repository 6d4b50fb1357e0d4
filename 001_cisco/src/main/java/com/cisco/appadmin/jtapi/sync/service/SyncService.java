/*
 * Declares a service with two entry points, startCheck and startSync, that are each driven by a
 * SyncConfig. It also declares accessors for the four helper services it delegates to, the HTTP
 * request it needs, the errors it collects and the SyncResult it produces.
 */
package com.cisco.appadmin.jtapi.sync.service;

import com.cisco.appadmin.jtapi.sync.bean.SyncConfig;
import com.cisco.appadmin.jtapi.sync.bean.SyncResult;
import com.cisco.appadmin.jtapi.util.JTAPIResync;
import com.cisco.appadmin.jtapi.util.SRTPSyncService;
import com.cisco.uccxtelephonyadmin.ccg.service.TelephonyCCGService;
import com.cisco.uccxtelephonyadmin.user.service.TelephonyUserService;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public interface SyncService {

	/**
	 * Neither entry point returns a value. Callers read the outcome afterwards through
	 * getSyncResult and getErrors.
	 */
	public abstract void startCheck(SyncConfig syncConfig);

	public abstract void startSync(SyncConfig syncConfig);

	
	public abstract TelephonyCCGService getTelephonyCCGService();

	public abstract void setTelephonyCCGService(TelephonyCCGService telephonyCCGService);

	public abstract JTAPIResync getTelephonyTriggerService();

	public abstract void setTelephonyTriggerService(JTAPIResync telephonyTriggerService);

	public abstract SRTPSyncService getSecureJTAPISyncService();

	public abstract void setSecureJTAPISyncService(SRTPSyncService secureJTAPISyncService);

	public abstract TelephonyUserService getTelephonyUserService();

	public abstract void setTelephonyUserService(TelephonyUserService telephonyUserService);

	/**
	 * In the shown implementation only the trigger steps read this request. When it is null, those
	 * steps are skipped and an error is recorded.
	 */
	public abstract HttpServletRequest getRequest();

	public abstract void setRequest(HttpServletRequest request);

	public abstract List<Exception> getErrors();

	public abstract void setErrors(List<Exception> errors);

	public abstract SyncResult getSyncResult();

	public abstract void setSyncResult(SyncResult syncResult);

}
