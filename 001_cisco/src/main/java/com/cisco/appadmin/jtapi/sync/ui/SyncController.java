/*
 * Spring MVC controller for the sync page: a GET shows an empty SyncConfig form, a POST runs a
 * check or a sync through the injected SyncService, and a GET with actionId=POLL hands back the
 * service's current SyncResult for the results view. A POST first calls init, which resets the
 * session's done flag, stores the action and heading, and passes the request to the service. The
 * service then runs, and its errors, per-node AXL health and success messages are appended to the
 * session lists kept by the base class. Finally done is set back to true. The form object is held
 * across requests as a session attribute.
 */
package com.cisco.appadmin.jtapi.sync.ui;

import com.cisco.appadmin.jtapi.sync.bean.SyncConfig;
import com.cisco.appadmin.jtapi.sync.bean.SyncResult;
import com.cisco.appadmin.jtapi.sync.service.SyncService;
import com.cisco.appadmin.jtapi.util.SecureJTAPIConfigSyncResult;
import com.cisco.appadmin.jtapi.util.SecureRmcmConfigSyncResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.uccxtelephonyadmin.ccg.model.TelephonyCCGResult;
import com.cisco.uccxtelephonyadmin.user.model.TelephonyUserResult;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.bind.support.SessionStatus;

/**
 * Controller for the sync configuration page.
 */
@Controller
@RequestMapping(value = { SyncBaseController.SYNC_URL_PATTERN})
@SessionAttributes( {SyncBaseController.SYNC_CONFIG_OBJ} )
@Lazy
public class SyncController extends SyncBaseController {
	

	/**
	 * A reference to the sync service.
	 */
	@Autowired
	private SyncService syncService;
	
	

	/**
	 * Initialize form for handling GET requests.
	 */
	@RequestMapping(method = RequestMethod.GET)
	public String setupForm(final HttpServletRequest request, final Model model) {

		log("SyncController.setupForm() - request_type: ");
		// A new SyncConfig is created on every GET, so the form replaces whatever config the
		// session held before.
		model.addAttribute(SyncBaseController.SYNC_CONFIG_OBJ, new SyncConfig());
						
		return SYNC_CONFIG_JSP;
	}	


	/**
	 * Run a check or a sync for the submitted sync config.
	 * @param syncConfig - all the form fields encapsulated
	 * @param actionId - identifies processing type of the request
	 * @return String 
	 */	
	@RequestMapping(method = RequestMethod.POST)
	public String doSync(final HttpServletRequest request,
			@ModelAttribute(SyncBaseController.SYNC_CONFIG_OBJ) final SyncConfig syncConfig,
			@RequestParam(value = SyncBaseController.ACTION_ID, required = true) final String actionId,
			final SessionStatus status) {
		String clusterDbStatus = null;
		log("SyncController.doSync() - Performing data sync " + actionId);
		// The message key comes from the action, so "CHECK" gives "CHECK.success" and "SYNC" gives
		// "SYNC.success".
		String msgKey = actionId + ".success";
		String srtpMsgKey = "SRTPSYNC.success";
		
		// This must run before the service starts, because it resets DONE to false and hands the
		// request to syncService.
		init(request, actionId );
		if (SyncBaseController.ACTION_ID_CHECK.equals(actionId)) {		
			syncService.startCheck(syncConfig);
		} else if (SyncBaseController.ACTION_ID_SYNC.equals(actionId)){		

			// A null result means neither bad status code (1 or 2) was returned. A failed lookup
			// also gives null, after saving its own error.
			clusterDbStatus = getClusterDBStatus(request);
			
			if (clusterDbStatus ==null) {
				syncService.startSync(syncConfig);
			} else {
				// With the database in a bad state, a blank SyncResult replaces the previous one,
				// so the following result reads and polls see no stale data.
				syncService.setSyncResult(new SyncResult());
				saveError(request, clusterDbStatus);				
			}
		} else {
			// An actionId other than CHECK or SYNC stops here, before node health, errors or any
			// success message is recorded.
			log("SyncController.doSync() - The request is not valid. " + actionId);
			return "The request is not valid.";
		}

		setNodeHealthStatus(request);
		// saveErrors drops a message text already present in the combined string, so repeated
		// failures appear once.
		saveErrors(request, syncService.getErrors());		
		saveMessageKey(request, msgKey);
     	 
	    SecureJTAPIConfigSyncResult sJTAPISyncResult = 
				syncService.getSyncResult().getSecureJTAPIConfigResult();
	    SecureRmcmConfigSyncResult  secureRmcmConfigSyncResult = 
				syncService.getSyncResult().getSecureRmcmConfigResult();

	    // The SRTP message needs at least one of the two secure syncs to have actually run. SRTP
	    // being selected in the form is not enough.
	    boolean isSyncExecuted = sJTAPISyncResult.isSJTAPISyncExecuted() || secureRmcmConfigSyncResult.isSecureRmCmSyncExecuted() ; 
    	log(String.format("SyncController.doSync() - SRTPConfig: %b Action is Sync: %b isSyncExecuted: %b",
    			syncConfig.isSrtpConfig(),	SyncBaseController.ACTION_ID_SYNC.equals(actionId), isSyncExecuted));


		if (syncConfig.isSrtpConfig() && SyncBaseController.ACTION_ID_SYNC.equals(actionId)
				&& isSyncExecuted) { 
			log("SyncController.doSync() - adding messageKey: " + srtpMsgKey);
			saveMessageKey(request, srtpMsgKey);    		
		} 

		// Setting DONE back to true marks the operation as finished for the status view.
		request.getSession().setAttribute(DONE, true);

		// The one-second pause happens only when the service reported no errors.
		if (syncService.getErrors().isEmpty())
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				log("SyncController.doSync() - Exception: " + e.getMessage() );
				
			}

		return SyncBaseController.SYNC_STATUS_JSP;			
	}
	
    /**
     * checks how many out of 2 nodes in a cluster has axl down or not.
     * @param request
     */
    private void setNodeHealthStatus(HttpServletRequest request ) {
 		log("SyncController.setNodeHealthStatus() - checking the nodes health for HAoWAN setup");
    	try {
			// Only node-specific setups are checked. The health maps of every CCG result and of
			// the user result are merged, and any false entry marks its node as down; keys other
			// than 1 and 2 are ignored. For example, CCG {1:true, 2:false} plus user {1:false}
			// marks both nodes down, so both messages are joined into a single error.
			if (AppAdminUtil.isNodeSpecific()) {

				boolean n1Health = true;
				boolean n2Health = true;
				
				// The 2 is only an initial capacity; the buffer grows as messages are appended.
				StringBuffer errMsg = new StringBuffer(2); //N1 N2
				

				List<TelephonyCCGResult> ccgResults = syncService.getSyncResult().getCcgResults();
				log("SyncController.setNodeHealthStatus() - ccgresults: " + ccgResults.toString());
				for (TelephonyCCGResult result : ccgResults) {
					log("SyncController.setNodeHealthStatus() - ccgresult.nodeHealthStatus:" + result.getNodeHealthStatus());
					for (Map.Entry<Integer, Boolean> entry : result.getNodeHealthStatus().entrySet()) {
						if (!entry.getValue()) {
							if (entry.getKey() == 1) {
								n1Health = false;
							} else if (entry.getKey() == 2) {
								n2Health = false;
							}
						}
					}					
				}	
				
				TelephonyUserResult userResult = syncService.getSyncResult().getUserResults();
				log("SyncController.setNodeHealthStatus() - userResult: " + userResult.toString());
				for (Map.Entry<Integer, Boolean> entry : userResult.getNodeHealthStatus().entrySet()) {
					log("SyncController.setNodeHealthStatus() - userResult.nodeHealthStatus:" + userResult.getNodeHealthStatus());
					if (!entry.getValue()) {
						if (entry.getKey() == 1) {
							n1Health = false;
						} else if (entry.getKey() == 2) {
							n2Health = false;
						}
					}
				}
				          
				if (! n1Health) {
					errMsg.append(getMessage("error.n1.axl.down", request.getLocale()));
				}
			
				if (! n2Health) {
					errMsg.append(getMessage("error.n2.axl.down", request.getLocale()));
				}
				
				// If both nodes are healthy, no error is saved.
				if (errMsg.length() > 0){
					saveError(request, errMsg.toString());
				}
			} 
		} catch (Exception e) {
			// Any failure here is logged and swallowed, so the sync still reports its own errors
			// and messages.
			log("SyncController.setNodeHealthStatus() - exception occured to get the cluster specific config");
			e.printStackTrace();
		}
         	
    }


	/**
	 * Get process status.
	 * @param request
	 * @param actionId
	 * @return String 
	 */	
	@RequestMapping(method = RequestMethod.GET, params = SyncBaseController.ACTION_ID_POLL)
	public String doPoll(final HttpServletRequest request,
			@RequestParam(value = SyncBaseController.ACTION_ID, required = true) final String actionId,
			final SessionStatus status) {
		log("SyncController.doPoll() - Polling for intermediate results ");
		// This returns whatever the service holds at the moment, which may be partial while an
		// operation is running.
		SyncResult syncResult = syncService.getSyncResult();
		log("SyncController.doPoll() - Polling results found : " + syncResult.toString());
		request.setAttribute("syncResult", syncResult);	
		
		return SYNC_RESULT_JSP;
	}

	
	/**
	 * Initialize the session attributes for the requested operation.
	 * @param request
	 * @param actionId
	 */	
	private void init(HttpServletRequest request, final String actionId ) {
		log("SyncController.init() - init sync operation. ");
		// For example, "SYNC" gives the key "SYNC.heading".
		String headingKey = actionId + ".heading";
		try {
			HttpSession session  = request.getSession();
			session.setAttribute(DONE, false);
			session.setAttribute(ACTION, actionId);
			// The attribute names and the single-node flag are computed once per session, on its
			// first operation.
			if (session.getAttribute(CCGATTRIBUTES) ==null){
				session.setAttribute(CCGATTRIBUTES, getAttributeNames());
				session.setAttribute(SINGLENODE, isSingleNode());
			}
				
			//Key would be like this CHECK.heading
			session.setAttribute(HEADING, getMessage(headingKey, request.getLocale()));
			
			syncService.setRequest(request);
		} catch (Exception e) {
			log("SyncController.init() - Exception: ");
			log(e);
			// A failure in init becomes a session error, but doSync still goes on to start the
			// service.
			saveError(request, getExMsg(e, request.getLocale()));
		}
		
		log("SyncController.init() - init sync operation completed. ");
	}	
		

	
}
