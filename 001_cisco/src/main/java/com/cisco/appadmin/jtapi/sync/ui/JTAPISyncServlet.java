/*
 * Checks or resynchronizes telephony configuration (call control groups, triggers and users) and
 * reports the outcome as localized HTML fragments. execute dispatches on the request type. Page
 * loads and form posts only capture the selected options, while the two start requests run
 * startSync and answer an Ajax call with either an error message or the rendered results. During
 * startSync the user and CCG services sit in the HTTP session, so a fetch_results request in the
 * same session can render progress through convertResultsToHTML. The finally block of startSync
 * renders the final results before it removes that session state.
 */
package com.cisco.appadmin.jtapi.sync.ui;

import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.jtapi.sync.bean.JTAPISyncBean;
import com.cisco.appadmin.jtapi.sync.util.JTAPISyncConstants;
import com.cisco.appadmin.jtapi.util.JTAPIResync;
import com.cisco.appadmin.jtapi.util.JTAPIUtil;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.axl.client.exception.AXLServiceException;
import com.cisco.crs.jtapi.JTAPICallControlGroupConfig;
import com.cisco.crs.jtapi.JTAPITriggerConfig;
import com.cisco.uccxtelephonyadmin.ccg.model.TelephonyCCGResult;
import com.cisco.uccxtelephonyadmin.ccg.service.TelephonyCCGFactory;
import com.cisco.uccxtelephonyadmin.ccg.service.TelephonyCCGService;
import com.cisco.uccxtelephonyadmin.model.AttributeResult;
import com.cisco.uccxtelephonyadmin.user.model.TelephonyUserResult;
import com.cisco.uccxtelephonyadmin.user.service.TelephonyUserFactory;
import com.cisco.uccxtelephonyadmin.user.service.TelephonyUserService;
import com.cisco.util.ResourceBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The servlet keeps no per-request fields of its own. All per-operation state lives in the
 * HttpSession under the keys "telephonyUserService", "telephonyCCGService" and "jtapiresult", so
 * requests from one session share it.
 */
public class JTAPISyncServlet extends AppAdminBaseServlet implements JTAPISyncConstants {

    private static final long serialVersionUID = 1L;

    @Override
    public final void init(ServletConfig config) throws ServletException, UnavailableException {

        // perform generic initialization
        super.init(config);
    }

    /**
     * overrides the AppAdminBaseServlet method
     */
    @Override
    public String getResourceBundleClassName() {
        return "com.cisco.appadmin.text.resources.JTAPISyncRB";
    }
    
    @Override
    public ExecuteResult execute(HttpServletRequest req, HttpServletResponse res, LocaleBean localeBean)
        throws Exception {
        // Every branch returns this result or a replacement. A request type that matches no branch
        // returns it with no next page and no data.
        ExecuteResult result = new ExecuteResult();
        try {
            String requestType = getRequestType(req);
            log("JTAPISyncServlet:execute() - Starts - requestType:" + requestType);
            // A missing request type means a first visit, so only the configure form is shown and
            // no sync runs.
            if (requestType == null) {
                // Show the initial HTML page
                result.setNextPage("jtapi_sync_configure.jsp");
                return result;
            } else if ("jtapi_resync".equals(requestType)) {
                // A non-empty archive request value blocks the resync. That value itself becomes
                // the error text, and the user stays on the configure page.
                String archiveReqVal = AppAdminUtil.getArchiveRequestValue();
                if (archiveReqVal.length() > 0) {
                    log("Inside archive Request NOT EMPTY Block");
                    log("Performing '" + archiveReqVal + "'Operation");
                    result.setErrorBean(setErrorBean(archiveReqVal));
                    result.setNextPage("jtapi_sync_configure.jsp");
                } else {
                    log("Inside archive Request EMPTY Block");
                    // doSync only records the chosen options for the results page. The real work
                    // happens later through the start_jtapi_resync Ajax request.
                    result = doSync(req, res, localeBean);
                    result.setNextPage("jtapi_sync_results.jsp");
                }
                return result;

            } else if ("jtapi_check".equals(requestType)) {
                // captureInputs marks this as a check because "jtapi_check" is a suffix of
                // "start_jtapi_check", whereas "jtapi_resync" is not a suffix of it.
                result = doSync(req, res, localeBean);
                result.setNextPage("jtapi_sync_results.jsp");
                return result;
            } else if ("start_jtapi_check".equals(requestType) || "start_jtapi_resync".equals(requestType)) {
            	// Both start request types share startSync. captureInputs tells check from resync
            	// by the request_type parameter.
            	result = startSync(req, res, localeBean);
            	// answer the Ajax call with the error message or the converted results
            	res.setContentType("text/xml");
            	log("JTAPISyncServlet - returning response to DOJO callback: ");
                // startSync returns an error bean only on failure. Otherwise its finally block has
                // stored the rendered HTML in the JTAPISyncBean, which the cast below relies on.
                if(result.getErrorBean() != null && result.getErrorBean().hasErrorOccurred()){
                	log("JTAPISyncServlet - error block:" + result.getErrorBean().getErrorMessage());
                	res.getWriter().write(result.getErrorBean().getErrorMessage());
                }else{
                	String out_result = ((JTAPISyncBean)result.getDataBean()).getSyncResult().toString();
                	res.getWriter().write(out_result);
            	}
		        // The Ajax flag marks that the body has already been written. The next page is
		        // still set for the base servlet.
		        result.setAjaxFlag(true);
                result.setNextPage("jtapi_sync_results.jsp");
				return result;
            } else if ("fetch_results".equals(requestType)) {
                log("JTAPISyncServlet.execute() - Sending response for an Ajax call to fetch intermediate results ");
                res.setContentType("text/xml");
                res.getWriter().write(convertResultsToHTML(req, localeBean).toString());
                result.setAjaxFlag(true);      
            }
            return result;
        } catch (Exception ex) {
            // handle any exceptions
        	log("JTAPISyncServlet.execute() - ERROR - " + ex.getMessage(), ex);
            // Any exception in dispatch, including one thrown while writing the Ajax body, falls
            // back to the configure page with the raw exception message.
            result.setErrorBean(setErrorBean(ex.getMessage()));
            result.setNextPage("jtapi_sync_configure.jsp");
            return result;
        }
    }

    
    /**
     * Runs the selected check or resync in a fixed order: cluster DB check (resync only), CCGs,
     * triggers, users, then controlled devices. It returns an ErrorBean on failure, or the
     * rendered HTML in the data bean on success. The finally block runs on every path, including
     * the early returns.
     */
    public ExecuteResult startSync(HttpServletRequest req, HttpServletResponse res, LocaleBean localeBean) {

        ExecuteResult result = new ExecuteResult();
        // Used only for the log line in the finally block. The CCG results shown to the user are
        // read again from the service in the session.
        List<TelephonyCCGResult> listCcgResult =null;
        
        JTAPISyncBean inputSyncBean = captureInputs(req, localeBean);
        ResourceBundle rb = localeBean.getResourceBundle();
        HttpSession session = req.getSession();
        log("JTAPISyncServlet.startSync() - start, isCheck: " + inputSyncBean.isCheck());
        // Created before the try block so that the finally block can always clear its map, even
        // when a step fails early.
        TelephonyUserService telephonyUserService =TelephonyUserFactory.getServiceInstance();
        try {
            boolean isCheck = inputSyncBean.isCheck();
			// Perform cluster checks only when resynchronizing
			if (!isCheck) {
				// A null return means both the publisher and subscriber databases are usable. Any
				// other value is a ready-to-show localized message, so the resync stops before
				// anything is changed.
				String errorMessage = this.getClusterDBStatus(rb);
	            log("JTAPISyncServlet.startSync() - errorMessage: " + errorMessage);
	            if (errorMessage != null) {
	                log("JTAPISyncServlet.startSync() - publisher node is not active or (Sub DB is down and CDS is not disabled), " +
	                        "display the error on the page");
	                result.setErrorBean(this.setErrorBean(errorMessage));
	                return result;
	            }
			}
			// Keep the user service in the session so intermediate results can be fetched
			session.setAttribute("telephonyUserService",telephonyUserService);
			// Devices associated with users, passed on to the trigger resync
			Map<String,List<String>> devicesAssWithUsers = telephonyUserService.getDevicesAssWithUsers();
			
			
            boolean isCCG = inputSyncBean.isCCG();
			if(isCCG){
                TelephonyCCGService telephonyCCGService = TelephonyCCGFactory.getServiceInstance();
                // The CCG service shares the same user service instance, so associations it
                // records land in the same user results that are rendered later.
                telephonyCCGService.setUserService(telephonyUserService);
                session.setAttribute("telephonyCCGService",telephonyCCGService);
				// Check or resync all Call Control Groups
                if (isCheck) {
                    listCcgResult = telephonyCCGService.checkAll();
                } else {
                    listCcgResult = telephonyCCGService.syncAll();
                }

                if (!isCheck) {
                    // force reload of CallControlGroups
                    JTAPICallControlGroupConfig.refreshAll();
                }
            }
            boolean isTrigger = inputSyncBean.isTrigger();
            if (isTrigger) {
                log("JTAPISyncServlet.startSync() - start resync Triggers");
                JTAPIResync jtapiResync = new JTAPIResync();
                // The second argument is true only for a resync, so a check runs the same trigger
                // pass without applying changes.
                jtapiResync.syncJTAPI(req, !isCheck,devicesAssWithUsers);
                log("JTAPISyncServlet.startSync() - resync of Triggers done");
                // The cached configuration is reloaded only after a real resync. A check leaves
                // the running configuration untouched.
                if (!isCheck) {
                    // force reload of JTAPI triggers
                    JTAPITriggerConfig.refreshAll();
                }
            }
            boolean isUser = inputSyncBean.isUser();
            if (isUser) {
                log("JTAPISyncServlet.startSync() - start resync of Users ");
                // The same boolean switches the user pass between reporting and applying changes.
                telephonyUserService.resyncUser(isCheck);
                log("JTAPISyncServlet.startSync() - resync of users done");
                // include CCG and trigger devices in the controlled devices resync
                isCCG = true;
                isTrigger = true;
            }
            /*
             * If isCheck is TRUE, we will do resync controlled devices only if users are selected.
             * Meaning we will not call reset resync controlled device if users are not selected.
             * Else if isCheck is FALSE, we will always check for resyncing controlled devices 
             * irrespective of whether users are selected or not.
           */
           if(!isCheck || isUser)
            telephonyUserService.resyncControlledDevices(isCheck,isTrigger,isCCG);
            
            log("JTAPISyncServlet.startSync() - resync device associations of the users done");
        } catch (AXLServiceException ase) {
            ase.printStackTrace();
            // AXL failures get a message chosen from their error code and text. The check or
            // resync wording goes into the AXL-down message.
            result.setErrorBean(handleAXLServiceException(ase, localeBean, inputSyncBean));
            return result;
        } catch (Exception e) {
            log("jtapisyncservlet.startSync() - Exception occured: " + e.getMessage());
            e.printStackTrace();
            // Any other failure shows only the generic localized error. The detail goes to the log
            // and the stack trace.
            String errorMessage = rb.getString("error.prefix") + rb.getString("error.generic");
            result.setErrorBean(setErrorBean(errorMessage));
            return result;
        }finally{
            log("jtapisyncservlet - finished opeartion " + listCcgResult);
            // converting the result to html for display in the success/failure page when using the AJAX code.
            inputSyncBean.setSyncResult(convertResultsToHTML(req, localeBean));
            // Clear the state kept by the user service and the session for this operation
            telephonyUserService.clearTelephonyUserMap();
            session.removeAttribute("jtapiresult"); 
            session.removeAttribute("telephonyCCGService");
            session.removeAttribute("telephonyUserService");
            result.setDataBean(inputSyncBean);
        }
        return result;
    }

    
    /**
     * Returns null when the cluster allows a resync, or else one localized message. The publisher
     * check comes first and returns at once, so a down publisher hides any subscriber problem.
     */
    private String getClusterDBStatus(ResourceBundle rb) {
        log("jtapisyncservlet.getClusterDBStatus() - start");

        StringBuffer errorMessage = null;
        String errorPrefix = rb.getString("error.prefix");
        // check publisher DB is active or not
        boolean pubDBStatus = com.cisco.appadmin.util.AppAdminUtil.isValidPublisherDBStatus();
        if (!pubDBStatus) {
            errorMessage = new StringBuffer(errorPrefix);
            errorMessage.append(rb.getString("error.invalid.DBstatus")).append(rb.getString("error.pubDB.down"));
            return errorMessage.toString();
        }
        
        // check subscriber DB is active or not
        boolean subDBStatus = com.cisco.appadmin.util.AppAdminUtil.isValidSubscriberDBStatus();
        if (!subDBStatus) {
            errorMessage = new StringBuffer(errorPrefix);
            errorMessage.append(rb.getString("error.invalid.DBstatus")).append(rb.getString("error.subDB.invalid.status"));
        }
        
        log("jtapisyncservlet.getClusterDBStatus() - errorMessage: " + errorMessage);
        
        // The message is built only on failure. Example: a valid publisher with an invalid
        // subscriber gives prefix + invalid-status text + subscriber text.
        return errorMessage != null ? errorMessage.toString() : null;
    }
    
    /**
     * Builds the progress or results HTML in a fixed order: the CCG section, then the trigger
     * lines plus a break, then the user section. Each section comes from whatever the session
     * holds at call time, so the same method serves both polling and the final summary.
     */
    private StringBuffer convertResultsToHTML(HttpServletRequest req, LocaleBean localeBean) {
        StringBuffer resultsbuff = new StringBuffer(2);
        log("jtapisyncservlet - starting conversion to HTML");
        HttpSession session = req.getSession();
        if (session != null) {
            // check for CCG service
            TelephonyCCGService telephonyCCGService = 
            	 (TelephonyCCGService) session.getAttribute("telephonyCCGService");
            if (telephonyCCGService != null) {
                // Present only while a CCG operation is running or has not yet been cleaned up.
                // getResults may be called before syncAll has finished.
                resultsbuff.append(convertTelephonyCCGResultToHTML(telephonyCCGService.getResults(), localeBean));
            }
            
            // check for JTAPI trigger service
            resultsbuff.append(convertTriggerResultsToString(session)).append("<BR>");
            
            // check for User sync service
            TelephonyUserService telephonyUserService = 
                (TelephonyUserService) session.getAttribute("telephonyUserService");
            if (telephonyUserService != null) {
                resultsbuff.append("<BR>").append(
                        convertUserResultsToHTML(telephonyUserService.getUserResults(), localeBean));
            }
        }
        log("jtapisyncservlet - finished conversion to HTML" +resultsbuff.toString());
        return resultsbuff;
    }
    
    /**
     * Produces one line per user in the device association map, as "name -- status". Users that
     * appear only in the user status map are never listed. No header is written when that map is
     * empty.
     */
    private String convertUserResultsToHTML(TelephonyUserResult userResults, LocaleBean localeBean) {
        log("JTAPITSyncServlet.convertUserResultsToHTML() - start");
        StringBuffer results = new StringBuffer(2);
        
        Map<String, Integer> userStatus = userResults.getUserStatus();
        log("JTAPITSyncServlet.convertUserResultsToHTML() - userStatus:" + userStatus.toString());
        
        Map<String, Integer> deviceAssociationStatus = userResults.getDeviceAssociationStatus();
        log("JTAPITSyncServlet.convertUserResultsToHTML() - deviceAssociationStatus:" + deviceAssociationStatus.toString());
        
        Map<String, String> deviceNotAssociatedMap = userResults.getDevicesNotAssociated();
        
        if (deviceAssociationStatus != null && deviceAssociationStatus.size() > 0) {
            
            results.append("<B>").append(this.formatMessage("jtapi.sync.user.result.header", null, localeBean)).append("</B>")
                    .append("<BR>");
            
            for (Map.Entry<String, Integer> entry : deviceAssociationStatus.entrySet()) {
                
                String userName = entry.getKey();
                int deviceAssociationStatusCode = entry.getValue().intValue();
                // A user with no entry in the user status map keeps code 0. That code adds no user
                // message, so only the device association status decides the line.
                int userStatusCode = 0;
                if (userStatus.get(userName)!= null) {
                    userStatusCode = userStatus.get(userName).intValue();
                }
                log("JTAPITSyncServlet.convertUserResultsToHTML() - userName:" + userName 
                        + ", userStatus:" + userStatusCode + ", deviceAssociationStatus:" + deviceAssociationStatusCode);
                // This may be null. The message builder then shows the not-associated text without
                // a device list.
                String deviceNotAssociated = deviceNotAssociatedMap.get(userName); 
                
                String statusMessage = getUserStatusMessage(userStatusCode, deviceAssociationStatusCode, 
                        deviceNotAssociated, localeBean);
                
                results.append(userName).append(" -- ").append(statusMessage).append("<BR>");
            }
        }
        
        return results.toString();
    }

    /**
     * Combines a user status code and a device association status code into one localized message.
     * Success text goes first and errors follow in one formatted block. When no code produces
     * text, the result is the OK message. Example: user code 3 with device code 5 and list "SEP1"
     * gives the CTI-role error, ", ", the not-associated error, then "<BR>SEP1", all formatted as
     * one error.
     */
    private String getUserStatusMessage(int userStatusCode, int deviceAssociationStatusCode, 
            String devicesNotAssociated, LocaleBean localeBean) {
        StringBuffer statusMsg = new StringBuffer(2);
        StringBuffer errorMessage = new StringBuffer(2);
        
        boolean displayDeviceAssoStatus = true;
        
        if (1 == userStatusCode) {
            // User Created
            statusMsg.append(formatMessage("jtapi.user.result.created", null, localeBean));
        } else if (2 == userStatusCode) {
            // User creation failed
            errorMessage.append(formatMessage("error.user.create.failed", null, localeBean));
            // Codes 2, 4, 6 and 8 hide the device association status, since those users were not
            // created, were not found, or have already reported a device failure.
            displayDeviceAssoStatus = false;
        } else if (3 == userStatusCode) {
            // User cti role update failed
            errorMessage.append(formatMessage("error.user.cti.role.update.failed", null, localeBean));
        } else if (6 == userStatusCode) {
            // User creation failed, associated device not found
            errorMessage.append(formatMessage("error.user.create.failed", null, localeBean))
                .append(", ").append(formatMessage("error.user.assoc.device.not.found", null, localeBean));
            displayDeviceAssoStatus = false;
        } else if (4 == userStatusCode) {
            // User not found
            errorMessage.append(formatMessage("error.user.not.found", null, localeBean));
            displayDeviceAssoStatus = false;
        } else if (8 == userStatusCode) {
            // User created, association failed, associated device not found
            statusMsg.append(formatMessage("jtapi.user.result.created", null, localeBean))
                .append(", ");
            errorMessage.append(formatMessage("error.user.device.assoc.failed", null, localeBean))
                .append(", ").append(formatMessage("error.user.assoc.device.not.found", null, localeBean));
            displayDeviceAssoStatus = false;
        } 
        
        if (displayDeviceAssoStatus) {
            // add device association status message
            if (errorMessage.length() > 0 && deviceAssociationStatusCode != 0) {
                errorMessage.append(", ");
            }
            if (4 == deviceAssociationStatusCode) {
                // User not found
                errorMessage.append(formatMessage("error.user.not.found", null, localeBean));
            } else if (5 == deviceAssociationStatusCode) {
                // Devices not associated
                errorMessage.append(formatMessage("error.user.device.not.assoc", null, localeBean));
                if (devicesNotAssociated != null) {
                    errorMessage.append("<BR>").append(devicesNotAssociated);
                }
            } else if (6 == deviceAssociationStatusCode) {
                // controlled devices not found
                errorMessage.append(formatMessage("error.user.device.assoc.failed", null, localeBean))
                    .append(", ").append(formatMessage("error.user.assoc.device.not.found", null, localeBean));
            } else if (7 == deviceAssociationStatusCode) {
                // device association failed
                errorMessage.append(formatMessage("error.user.device.assoc.failed", null, localeBean));
            }
        }
        
        if (errorMessage.length() > 0 ) {
            statusMsg.append(JTAPIUtil.formatErrorMessage(errorMessage.toString()));     
        }
        
        // Reached for user code 0 or 1 with device code 0, among others. Code 1 alone yields only
        // the created message, never OK.
        if (statusMsg.length() <= 0) {
            statusMsg.append(formatMessage("jtapi.result.ok", null, localeBean));
        }
        
        log("JTAPISyncServlet.getUserStatusMessage() - statusMessage:" + statusMsg.toString());
        
        return statusMsg.toString();
    }
    
    /**
     * Reads the trigger resync progress from the session. A String is passed through as is, a list
     * becomes one line per element with a break before each, and anything else, including no
     * attribute, gives an empty string.
     */
    private String convertTriggerResultsToString(HttpSession session) {
        Object jtapiResyncResult = session.getAttribute("jtapiresult");
        String jtapiResultsList = "";
        if (jtapiResyncResult instanceof String) {
            jtapiResultsList = jtapiResyncResult.toString();  
            log("JTAPISyncServlet.convertJtapiResyncResult() - jtapiResultsList "+jtapiResultsList);
            /*
             * We do not process anything in session once we get DONE 
             * which means the Sync Process has completed.
             * Hence we remove the attribute from the session
             */
            if ("DONE".equals(jtapiResultsList)) {
            	log("JTAPISyncServlet.convertJtapiResyncResult() - Sync Process Done");
                session.removeAttribute("jtapiresult");
            }
        } else if (jtapiResyncResult instanceof ArrayList) {
            Iterator it = ((ArrayList) jtapiResyncResult).iterator();
            StringBuffer sbResults = new StringBuffer(2);
            while (it.hasNext()) {
                sbResults.append("<BR>").append(it.next());
            }
            log("JTAPITSyncServlet.convertJtapiResyncResult() - results "+sbResults.toString());
            jtapiResultsList = sbResults.toString();
        }
        return jtapiResultsList;
    }
    
    /**
     * Renders a header, then one paragraph per call control group: the in-sync note or the missing
     * and created ports and lines, then the device association line, then the attribute table. A
     * null or empty list renders only an empty-group message under the header.
     */
    private String convertTelephonyCCGResultToHTML(List<TelephonyCCGResult> listResult, LocaleBean localeBean) {
        log("JTAPITSyncServlet.convertTelephonyCCGResultToHTML() - start");
        StringBuffer buff = new StringBuffer(2);
        buff.append("<B>").append(formatMessage("jtapi.sync.ccg.result.header", null, localeBean)).append("</B>")
                .append("<BR>");
        if (listResult != null && listResult.size() > 0) {
            for (TelephonyCCGResult ccgResult : listResult) {
                buff.append("<p>")
                        .append("<B>").append(formatMessage("jtapi.sync.ccg.header", null, localeBean));
                        buff.append(" ").append(ccgResult.getGroupID()).append("</B>")
                        .append("<BR>");
                
                if (ccgResult.isCcgInSync()) {
                    buff.append(formatMessage("jtapi.sync.ccg.allinsync", null, localeBean)).append("<BR>");
                } else {
                    // Each call appends nothing when its map is empty, so only the categories with
                    // entries appear.
                    updateResultsForPorts(ccgResult.getMissingPorts(), "jtapi.ccg.missing.ports", buff, localeBean);
                    updateResultsForPorts(ccgResult.getMissingLines(), "jtapi.ccg.missing.lines", buff, localeBean);
                    updateResultsForPorts(ccgResult.getCreatedPorts(), "jtapi.ccg.created.ports", buff, localeBean);
                    updateResultsForPorts(ccgResult.getCreatedLines(), "jtapi.ccg.created.lines", buff, localeBean);
                }
                
                getDeviceAssociationMessage(buff, ccgResult, localeBean);
                constructHTMLForAttributes(ccgResult, buff, localeBean);
                buff.append("</p>").append("<BR>");
            }
        } else {
        	buff.append("<p>");
            buff.append("<B>");
            buff.append(formatMessage("jtapi.ccg.empty", null, localeBean));
            buff.append("</B>");
            buff.append("</p>"); 
        }
        
        return buff.toString();
    }
    
    /**
     * Appends the device association label and then a status. Code 0 shows OK. Code 5 shows OK
     * after a resync but the mismatch error after a check. Code 4 adds the user-not-found text to
     * the mismatch error. Any other code leaves the label with nothing after it and no line break.
     */
    private void getDeviceAssociationMessage(StringBuffer buff, 
            TelephonyCCGResult ccgResult, LocaleBean localeBean) {
        buff.append(formatMessage("jtapi.result.device.association", null, localeBean));
        int statusCode = ccgResult.getDevicesAssociatedWithUser();
        // The mismatch text is built up front but is used only for codes 4 and 5.
        StringBuffer errorMessage = new StringBuffer(formatMessage("jtapi.result.mismatch", null, localeBean));
        // statusCode 5 (CCG devices association failed) should be displayed as OK, when CUCM sync operation is invoked
        // but when CUCM check is performed, status code 5 should be displayed as error (not OK).
        if (statusCode == 0 || 
                (statusCode == 5 && ccgResult.isCheck() == false)) {
            buff.append(formatMessage("jtapi.result.ok", null, localeBean)).append("<BR>");
        } else {
            if (statusCode == 4) {
                errorMessage.append(", user(s)").append(formatMessage("error.user.not.found", null, localeBean));
                buff.append(JTAPIUtil.formatErrorMessage(errorMessage.toString())).append("<BR>");
            } else if (statusCode == 5 && ccgResult.isCheck()) {
                buff.append(JTAPIUtil.formatErrorMessage(errorMessage.toString())).append("<BR>");
            } 
        } 
    }

    /**
     * Appends one localized line per map entry. Argument 0 is the entry value and argument 1 is
     * the key as text; the third slot stays null. Lines follow the map's own iteration order.
     */
    private void updateResultsForPorts(Map<Integer, String> tempMap, String messageKey, 
                                       StringBuffer buff, LocaleBean localeBean) {
        Object[] specialArgs = new String[3];
        for (Map.Entry<Integer, String> e : tempMap.entrySet()) {
            specialArgs[0] = e.getValue();
            specialArgs[1] = e.getKey().toString();
            buff.append(formatMessage(messageKey, specialArgs, localeBean));
            buff.append("<BR>");
        }
    }
    /**
     * Writes a fixed list of CCG attributes in a fixed order. Each row shows the stored mismatch
     * reason when the merged map has that exact attribute name, and OK otherwise. Reasons are
     * written as is, not localized here.
     */
    private void constructHTMLForAttributes(TelephonyCCGResult ccgResult, StringBuffer buff, LocaleBean localeBean) {
        log("JTAPITSyncServlet.constructHTMLForAttributes() - start");
        final String OK = formatMessage("jtapi.result.ok", null, localeBean);
        boolean isMultipleDevicePools = ccgResult.isMultipleDevicePools();
        boolean isCheck = ccgResult.isCheck();
        
        buff.append("<BR>").append(formatMessage("jtapi.result.ccmdata", null, localeBean)).append("<BR>");
        // check all mismatched attributes and display any mismatched attribute
        Map<String, AttributeResult> tempMap = new HashMap<String, AttributeResult>(2);
        
        Map<Integer, Map<String, AttributeResult>> mismatchedAttributeReultMap = ccgResult.getMismatchedAttributeReultMap() ;
        // Merges the per-key attribute maps. For each attribute name, the first value seen in the
        // outer map's iteration order wins. Example: if entry 1 has Location=A and entry 2 has
        // Location=B and Display=C, the merged map holds Location=A and Display=C.
        for(Map.Entry<Integer, Map<String, AttributeResult>> me:mismatchedAttributeReultMap.entrySet()) {
            if(tempMap.size() > 0) {
                for(Map.Entry<String, AttributeResult> tmp : me.getValue().entrySet()) {
                    if (!tempMap.containsKey(tmp.getKey())) {
                        tempMap.put(tmp.getKey(), tmp.getValue());
                    }
                }
            } else {
                tempMap.putAll(me.getValue());
            }
        }
        
        // This initial instance is never read. Each row below replaces it before use.
        AttributeResult attrResult = new AttributeResult();
        // Checking for Description attribute
        buff.append("&nbsp;&nbsp;&nbsp;&nbsp;").append(formatMessage("jtapi.result.description", null, localeBean)).append(" -- ");
        if (tempMap.containsKey("Description")) {
            attrResult = tempMap.get("Description");
            buff.append(attrResult.getReason()).append("<BR>");
        } else {
            buff.append(OK).append("<BR>");
        }
        
        // Checking for Location attribute
        buff.append("&nbsp;&nbsp;&nbsp;&nbsp;").append(formatMessage("jtapi.result.location", null, localeBean)).append(" -- ");
        if (tempMap.containsKey("Location")) {
            attrResult = tempMap.get("Location");
            buff.append(attrResult.getReason()).append("<BR>");
        } else {
            buff.append(OK).append("<BR>");
        }
        
        // Checking for Media Resource Group List attribute
        buff.append("&nbsp;&nbsp;&nbsp;&nbsp;").append(formatMessage("jtapi.result.mrglist", null, localeBean)).append(" -- ");
        if (tempMap.containsKey("Media Resource Group List")) {
            attrResult = tempMap.get("Media Resource Group List");
            buff.append(attrResult.getReason()).append("<BR>");
        } else {
            buff.append(OK).append("<BR>");
        }
        
        // Checking for User MOH attribute
        buff.append("&nbsp;&nbsp;&nbsp;&nbsp;").append(formatMessage("jtapi.result.user.moh", null, localeBean)).append(" -- ");
        if (tempMap.containsKey("User MOH")) {
            attrResult = tempMap.get("User MOH");
            buff.append(attrResult.getReason()).append("<BR>");
        } else {
            buff.append(OK).append("<BR>");
        }
        
        // Checking for Alerting Name attribute
        buff.append("&nbsp;&nbsp;&nbsp;&nbsp;").append(formatMessage("jtapi.result.alerting.ascii", null, localeBean)).append(" -- ");
        if (tempMap.containsKey("ASCII Alerting Name")) {
            attrResult = tempMap.get("ASCII Alerting Name");
            buff.append(attrResult.getReason()).append("<BR>");
        } else {
            buff.append(OK).append("<BR>");
        }
        
        // Checking for Device Pool attribute
        buff.append("&nbsp;&nbsp;&nbsp;&nbsp;").append(formatMessage("jtapi.result.devicepool", null, localeBean)).append(" -- ");
        if (tempMap.containsKey("Device Pool")) {
            attrResult = tempMap.get("Device Pool");
            buff.append(attrResult.getReason()).append("<BR>");
        } else {
            buff.append(OK).append("<BR>");
        }
        
        // The multiple-device-pools note sits directly under the Device Pool row, with deeper
        // indentation. A check says pools were found and a resync says they were merged.
        if (isMultipleDevicePools) {
            buff.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
            
            String msg = null;
            if (isCheck) {
                msg = formatMessage("jtapi.result.multiple.devicepools.found", null, localeBean);
            } else {
                msg = formatMessage("jtapi.result.multiple.devicepools.merged", null, localeBean);
            }
            buff.append(JTAPIUtil.formatErrorMessage(msg)).append("<BR>");
        }
        
        // Checking for Route Partition attribute
        buff.append("&nbsp;&nbsp;&nbsp;&nbsp;").append(formatMessage("jtapi.result.route.partition", null, localeBean)).append(" -- ");
        if (tempMap.containsKey("Route Partition")) {
            attrResult = tempMap.get("Route Partition");
            buff.append(attrResult.getReason()).append("<BR>");
        } else {
            buff.append(OK).append("<BR>");
        }
        
        // Checking for Calling Search Space attribute
        buff.append("&nbsp;&nbsp;&nbsp;&nbsp;").append(formatMessage("jtapi.result.css", null, localeBean)).append(" -- ");
        if (tempMap.containsKey("Calling Search Space")) {
            attrResult = tempMap.get("Calling Search Space");
            buff.append(attrResult.getReason()).append("<BR>");
        } else {
            buff.append(OK).append("<BR>");
        }
        
        // Checking for Voice-mail Profile attribute
        buff.append("&nbsp;&nbsp;&nbsp;&nbsp;").append(formatMessage("jtapi.result.vmprofile", null, localeBean)).append(" -- ");
        if (tempMap.containsKey("Voice Mail Profile")) {
            attrResult = tempMap.get("Voice Mail Profile");
            buff.append(attrResult.getReason()).append("<BR>");
        } else {
            buff.append(OK).append("<BR>");
        }
        
        // Checking for AAR(Automated Alternate Routing) Group attribute
        buff.append("&nbsp;&nbsp;&nbsp;&nbsp;").append(formatMessage("jtapi.result.aar", null, localeBean)).append(" -- ");
        if (tempMap.containsKey("AAR Group")) {
            attrResult = tempMap.get("AAR Group");
            buff.append(attrResult.getReason()).append("<BR>");
        } else {
            buff.append(OK).append("<BR>");
        }
        
        // Checking for Network MOH attribute
        buff.append("&nbsp;&nbsp;&nbsp;&nbsp;").append(formatMessage("jtapi.result.network.moh", null, localeBean)).append(" -- ");
        if (tempMap.containsKey("Network MOH")) {
            attrResult = tempMap.get("Network MOH");
            buff.append(attrResult.getReason()).append("<BR>");
        } else {
            buff.append(OK).append("<BR>");
        }
        
        // Checking for CallPickupGroup attribute
        buff.append("&nbsp;&nbsp;&nbsp;&nbsp;").append(formatMessage("jtapi.result.call.pickup.group", null, localeBean)).append(" -- ");
        if (tempMap.containsKey("Call Pickup Group")) {
            attrResult = tempMap.get("Call Pickup Group");
            buff.append(attrResult.getReason()).append("<BR>");
        } else {
            buff.append(OK).append("<BR>");
        }
        
        // Checking for Presence Group attribute
        buff.append("&nbsp;&nbsp;&nbsp;&nbsp;").append(formatMessage("jtapi.result.presence.group", null, localeBean)).append(" -- ");
        if (tempMap.containsKey("Presence Group")) {
            attrResult = tempMap.get("Presence Group");
            buff.append(attrResult.getReason()).append("<BR>");
        } else {
            buff.append(OK).append("<BR>");
        }
        
        // Checking for Display attribute
        buff.append("&nbsp;&nbsp;&nbsp;&nbsp;").append(formatMessage("jtapi.result.display", null, localeBean)).append(" -- ");
        if (tempMap.containsKey("Display")) {
            attrResult = tempMap.get("Display");
            buff.append(attrResult.getReason()).append("<BR>");
        } else {
            buff.append(OK).append("<BR>");
        }
        
        // Checking for External Phone Number Mask attribute
        buff.append("&nbsp;&nbsp;&nbsp;&nbsp;").append(formatMessage("jtapi.result.ext.phnum.mask", null, localeBean)).append(" -- ");
        if (tempMap.containsKey("External Phone Number Mask")) {
            attrResult = tempMap.get("External Phone Number Mask");
            buff.append(attrResult.getReason()).append("<BR>");
        } else {
            buff.append(OK).append("<BR>");
        }
    }

    /**
     * Captures only the chosen options into the data bean for the results page. No sync work runs
     * here.
     */
    public ExecuteResult doSync(HttpServletRequest req, HttpServletResponse res, LocaleBean localeBean) {
        ExecuteResult result = new ExecuteResult();

        JTAPISyncBean inputBean = captureInputs(req, localeBean);
        result.setDataBean(inputBean);

        return result;
    }

    /**
     * Reads the three checkbox parameters and request_type into a JTAPISyncBean. It adds two
     * option strings: the operation (check or resync), then the label of the selected components.
     * A checkbox counts only when its value equals CCG, TRIGGER or USER exactly.
     */
    public JTAPISyncBean captureInputs(HttpServletRequest req, LocaleBean localeBean){
        
        JTAPISyncBean inputBean = new JTAPISyncBean();

        String ccg = req.getParameter("chkCCG");
        String trigger = req.getParameter("chkTrigger");
        String user = req.getParameter("chkUser");

        log("JTAPISyncServlet.captureInputs() user:" + user + ", ccg:" + ccg + ", trigger:" + trigger);
        
        StringBuilder buff = new StringBuilder(2);
        buff.append(localeBean.getResourceBundle().getString("jtapi.sync.operation"));
        // A check is chosen when request_type is a suffix of "start_jtapi_check". That holds for
        // "start_jtapi_check" and "jtapi_check" but not for the resync types, which leave the bean
        // as a resync.
        if ("start_jtapi_check".endsWith(req.getParameter("request_type"))){
            inputBean.setCheck(true);
            buff.append(localeBean.getResourceBundle().getString("jtapi.sync.check"));
        }else{
            buff.append(localeBean.getResourceBundle().getString("jtapi.sync.resync"));
        }
        inputBean.addOptionsStr(buff.toString());
        // The same builder is reused for the components string, so it is emptied after the
        // operation string is stored.
        buff.setLength(0);
        buff.append(localeBean.getResourceBundle().getString("jtapi.sync.components"));
        
        if (ccg != null && "CCG".equals(ccg)) {
            inputBean.setCCG(true);
            buff.append(localeBean.getResourceBundle().getString("jtapi.sync.ccg"));
        }
        
        if (trigger != null && "TRIGGER".equals(trigger)){
        	inputBean.setTrigger(true);
        	// The buffer already holds the components label here, so a selected trigger or user is
        	// always preceded by ", ".
        	if (buff.length() > 0) {
				buff.append(", ").append(localeBean.getResourceBundle().getString("jtapi.sync.trigger"));
			} else {
				buff.append(localeBean.getResourceBundle().getString("jtapi.sync.trigger"));
			}
        }
        
        if (user != null && "USER".equals(user)){
        	inputBean.setUser(true);
        	if (buff.length() > 0) {
				buff.append(", ").append(localeBean.getResourceBundle().getString("jtapi.sync.user"));
			} else {
				buff.append(localeBean.getResourceBundle().getString("jtapi.sync.user"));
			}
        }
        
        inputBean.addOptionsStr(buff.toString());
        
        return inputBean;
    }
    
    /**
     * Maps an AXL failure to one localized message with the error prefix. The checks run in order
     * and the first match wins: the 404 transport code, throttling in the message, the 401
     * transport code, connection timeout in the message, then code -275 with no INSERT permission.
     * Any other non-blank code is shown followed by the generic error. A null, empty or
     * single-space code gives only the generic error.
     */
    private ErrorBean handleAXLServiceException(AXLServiceException ase, 
            LocaleBean localeBean, JTAPISyncBean inputSyncBean) {
        ResourceBundle rb = localeBean.getResourceBundle();
        StringBuffer errorMessage = new StringBuffer(rb.getString("error.prefix"));
        String errorCode = ase.getErrorCode();
        String errorMsg = ase.getErrorMessage();
        // Only slot 0 is filled, with the check or resync word. It feeds the AXL-down message.
        Object[] specialArgs = new String[5];
        if (inputSyncBean.isCheck()) {
            specialArgs[0] = rb.getString("jtapi.sync.check");
        } else {
            specialArgs[0] = rb.getString("jtapi.sync.resync");
        }
        log("JTAPISyncServlet.startSync() - handleAXLServiceException(), AXLServiceException occured, " +
        		"error code: " + errorCode + ", error message: " + ase.getErrorMessage());
        if (errorCode != null) {
            if ("Transport error: 404 Error: Not Found".equals(errorCode)) {
                log("JTAPISyncServlet.startSync() - handleAXLServiceException() AXL service is down on all " +
                        "selected providers");
                errorMessage.append(formatMessage("error.axl.down", specialArgs, localeBean));
                
            } else if (errorMsg.contains("AXL Throttling")) {
            	log("JTAPISyncServlet.startSync() - handleAXLServiceException() AXL service is throttling");
            	errorMessage.append(rb.getString("error.AXL.throttling"));
            	
            } else if ("Transport error: 401 Error: Unauthorized".equals(errorCode)) {
            	log("JTAPISyncServlet.startSync() - handleAXLServiceException() AXL authentication failure");
            	errorMessage.append(rb.getString("error.generic"))
				.append(rb.getString("error.AXL.authentication"));
            	
			} else if (errorMsg.contains("Timeout waiting for connection")) {
				log("JTAPISyncServlet.startSync() - handleAXLServiceException() AXL service timeout waiting for connection");
				errorMessage.append(rb.getString("error.generic"))
						.append(rb.getString("error.AXL.timeout"));
				
			} else if ("-275".equals(errorCode) && errorMsg.contains("No INSERT permission")) {
                log("JTAPISyncServlet.startSync() - handleAXLServiceException() CUCM Publisher node is down, only " +
                		"read is permitted ");
                errorMessage.append(rb.getString("error.generic"))
                        .append(rb.getString("error.AXL.readonly"));
            } else if (!("").equals(errorCode) && !(" ").equals(errorCode)){
            	errorMessage.append(errorCode)
                .append(", ")
                .append(rb.getString("error.generic"));         
            } else {
            	errorMessage.append(rb.getString("error.generic"));         
            }
        }else {
			errorMessage.append(rb.getString("error.generic"));         
		}
        
        
        return setErrorBean(errorMessage.toString());
    }
    
    /**
     * Uses the bundle's format method when arguments are given and plain lookup otherwise. A null
     * argument array is therefore the way to fetch a message with no placeholders.
     */
    private String formatMessage(String messageKey, Object[] specialArgs, LocaleBean localeBean){
        ResourceBundle rb = localeBean.getResourceBundle();
        String message = null;
        if (specialArgs != null){
            message = rb.format(messageKey, specialArgs);
        }else{
            message = rb.getString(messageKey);
        }

        return message;
    }        

    /**
     * Every error path in this servlet goes through here, so the returned bean always has its
     * error flag set along with the message.
     */
    private ErrorBean setErrorBean(String message){
        ErrorBean errBean = new ErrorBean();
        errBean.setErrorOccurred(true);
        errBean.setErrorMessage(message);
        return errBean;
    }
} // end JTAPISyncServlet.java
