package com.cisco.appadmin.jtapi.sync.ui;

import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.systemparams.util.BaseException;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.axl.client.exception.AXLServiceException;
import com.cisco.config.Config;
import com.cisco.crs.cluster.config.NodeConfig;
import com.cisco.util.ResourceBundle;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.propertyeditors.CustomBooleanEditor;
import org.springframework.context.MessageSource;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;

public abstract class SyncBaseController {


	public static final String ACTION_ID = "actionId";
	public static final String ACTION_ID_CHECK = "CHECK";
	public static final String ACTION_ID_SYNC = "SYNC";
	/**
	 * Holds key and value together because it serves as a request-mapping params condition: only
	 * requests carrying actionId=POLL match it.
	 */
	public static final String ACTION_ID_POLL = "actionId=POLL";

	public static final String SYNC_CONFIG_OBJ = "syncConfig";


	public static final String SYNC_URL_PATTERN = "/sync/syncconfig.*";
	public static final String SYNC_CONFIG_JSP = "/sync/sync_config";
	public static final String SYNC_RESULT_JSP = "/sync/sync_results";
	public static final String SYNC_STATUS_JSP = "/sync/sync_status";

	public static final String DONE = "done";
	public static final String ACTION = "action";
	public static final String CCGATTRIBUTES = "ccgAttributes";
	public static final String SINGLENODE ="singleNode";
	public static final String HEADING ="heading";
	public static final String PUBLISHER_DOWN_ERROR ="publisher_down_error";
	public static final String AXL_TIMEOUT_ERROR = "Timeout waiting for connection";
	public static final String AXL_READ_ONLY_ERROR_CODE = "-275";
	public static final String AXL_READ_ONLY_ERROR_MESSAGE = "No INSERT permission";

	/**
	 * Register custom property editor for boolean object.
	 * @param locale
	 * @param binder
	 */
	@InitBinder
	public final void initBinder(Locale locale, WebDataBinder binder) {
		// With allowEmpty false, an empty boolean request value is a binding error instead of
		// binding as null.
		binder.registerCustomEditor(Boolean.class, new CustomBooleanEditor(false));
	}

	/**
	 * Names of the attributes handled by the sync.
	 * @return list of attribute names
	 */
	public static final List<String> getAttributeNames() {
		// Fifteen names, so the list grows past its initial capacity of 10. A new list is built on
		// each call, so one caller's changes affect no other caller.
		List<String> ls = new ArrayList<String>(10);
		ls.add("Description");
		ls.add("Device Pool");
		ls.add("Calling Search Space");
		ls.add("Location");
		ls.add("Route Partition");
		ls.add("ASCII Alerting Name");
		ls.add("Media Resource Group List");
		ls.add("Voice Mail Profile");
		ls.add("Presence Group");
		ls.add("AAR Group");
		ls.add("User MOH");
		ls.add("Network MOH");
		ls.add("Call Pickup Group");
		ls.add("Display");
		ls.add("External Phone Number Mask");
		return ls;
	}

	/**
	 * Some internal error message keys returned by sync for received AXLServiceException.
	 * @param ase
	 * @return readable msg for the generated exception.
	 */
	protected String getAxlExMsg(AXLServiceException ase, Locale locale) {
		// Checks run in order and the first match wins. The 404 and 401 cases compare the whole
		// error code; the throttling and timeout cases match a substring of the message. Anything
		// unmatched yields "error.generic".
		String errorCode = ase.getErrorCode();
		String errorMsg = ase.getErrorMessage();
		String errorKey = "error.generic";
		String msg = null;
		log("SyncBaseController.getAxlExMsg() - , AXLServiceException: " 
				+ errorCode + ": "
				+ ase.getErrorMessage());

		// A null error code skips every check, even when the message text would match, and gives
		// the generic message.
		if (errorCode != null) {
			if ("Transport error: 404 Error: Not Found".equals(errorCode)) {
				errorKey = "error.axl.down";
			} else if (errorMsg.contains("AXL Throttling")) {
				errorKey = "error.axl.throttling";
			} else if ("Transport error: 401 Error: Unauthorized".equals(errorCode)) {
				errorKey = "error.axl.authentication";
			} else if (errorMsg.contains("Timeout waiting for connection")) {
				errorKey = "error.axl.timeout";				
			} else if (AXL_READ_ONLY_ERROR_CODE.equals(errorCode) && errorMsg.contains("No INSERT permission")) {
				errorKey = "error.axl.readonly";				
			}
		}	
		msg =  getMessage(errorKey, locale);
		log("SyncBaseController.getAxlExMsg() -  Error Msg - " + msg);		
		return msg;
	}

	/**
	 * Get Locale specific message.
	 * @param messageKey
	 * @param specialArgs
	 * @param localeBean
	 * @return
	 */
	protected String getMessage(final String messageKey, Object[] specialArgs, LocaleBean localeBean) {
		// Reads the LocaleBean's bundle, not the Spring MessageSource. A null argument array gives
		// a plain lookup with no formatting.
		ResourceBundle rb = localeBean.getResourceBundle();
		String message = null;
		if (specialArgs != null) {
			message =rb.format(messageKey, specialArgs);
		} else {
			message = rb.getString(messageKey);
		}
		return message;
	}

	/**
	 * Get DB status.
	 * @param request
	 * @return
	 */
	protected String getClusterDBStatus(HttpServletRequest request){

		// Returns the prefix, the invalid-status text and the specific cause for status 1 or 2,
		// and null for any other status. A thrown exception is saved as a session error and also
		// returns null.
		StringBuffer errorMessage=null;
		log("SyncController.getClusterDBStatus() - getting DB Status");
		try {
			String errorPrefix = getMessage("error.prefix",request.getLocale());
			final int statusCode = AppAdminUtil.getClusterDBStatus();

			log("SyncController.getClusterDBStatus() - status code:" + statusCode);
			// 1: publisher DB down, 2: subscriber DB in invalid state
			if ( 1 ==  statusCode) {
				errorMessage = new StringBuffer(errorPrefix);
				errorMessage.append (getMessage("error.invalid.DBstatus",request.getLocale()))
				.append( getMessage("error.pubDB.down", request.getLocale()));
				return errorMessage.toString();				
			} else if ( 2 ==  statusCode) {
				errorMessage = new StringBuffer(errorPrefix);
				errorMessage.append ( getMessage("error.invalid.DBstatus",request.getLocale()))
				.append( getMessage("error.subDB.invalid.status", request.getLocale()));
				return errorMessage.toString();
			} 

		} catch (Exception e) {
			log(e);
			saveError(request, getExMsg(e,request.getLocale()));
		}

		return null;
	}



	/**
	 * Check if more than 1 node exist in cluster or single node cluster.
	 * @return
	 */
	protected Boolean isSingleNode(){
		// A failed lookup leaves the array null, which reports a single node. FALSE is returned
		// only when more than one node config is found.
		Config[] nodeConfigs = null;
		try {
			nodeConfigs = NodeConfig.getAllNodeConfig();

		} catch (Exception e) {
			log("SyncBaseController.isSingleNode() - ConfigNotFoundException occured: " + e.getMessage());
			e.printStackTrace();
		}

		if(nodeConfigs != null && nodeConfigs.length > 1) {
			log("SyncBaseController.isSingleNode()- false");
			return Boolean.FALSE;
		}
		log("SyncBaseController.isSingleNode()- true");
		return Boolean.TRUE;
	}

	@Autowired(required = true)
	@Qualifier("messageSource")
	MessageSource messageSource;

	/**
	 * @see org.springframework.context.MessageSource#getMessage(String,
	 *      java.lang.Object[], java.util.Locale).
	 * @param messageKey
	 * @param locale
	 * @return Message
	 */
	protected final String getMessage(final String messageKey, Locale locale) {
		return messageSource.getMessage(messageKey, null, locale);
	}

	/**
	 * @see org.springframework.context.MessageSource#getMessage(String,
	 *      java.lang.Object[], java.util.Locale).
	 * @param messageKey
	 * @param argument
	 * @param locale
	 * @return Message
	 */
	protected final String getMessage(final String messageKey,
			final String argument, Locale locale) {
		return getMessage(messageKey, new Object[] { argument }, locale);
	}

	/**
	 * @see org.springframework.context.MessageSource#getMessage(String,
	 *      java.lang.Object[], java.util.Locale).
	 * @param messageKey
	 * @param arguments
	 * @param locale
	 * @return Message
	 */
	protected final String getMessage(final String messageKey,
			final Object[] arguments, Locale locale) {
		return messageSource.getMessage(messageKey, arguments, locale);
	}

	/**
	 * Get a list of messages.
	 * 
	 * @param request
	 * @return List
	 */

	@SuppressWarnings("unchecked")
	protected final ArrayList<String> getMessages(
			final HttpServletRequest request) {
		// The session list is returned by reference, so adding to it changes the stored messages.
		// When absent, a new list is returned that is not yet in the session; it is stored only
		// after a setMessages call.
		final Object object = request.getSession().getAttribute("messages");
		if (object == null) {
			return new ArrayList<String>(10);
		}

		// Unchecked cast: any non-ArrayList value stored under "messages" fails here with
		// ClassCastException.
		return (ArrayList<String>) object;
	}

	/**
	 * Get a list of errors.
	 * 
	 * @param request
	 * @return ArrayList
	 */
	@SuppressWarnings("unchecked")
	protected final ArrayList<String> getErrors(
			final HttpServletRequest request) {
		final Object object = request.getSession().getAttribute("errors");
		if (object == null) {
			return new ArrayList<String>(10);
		}

		return (ArrayList<String>) object;
	}

	// Private helpers...
	private final void setMessages(HttpServletRequest request,
			final List<String> messages) {
		// A null list leaves the session attribute untouched.
		if (messages != null) {
			request.getSession().setAttribute("messages",
					messages);
		}
	}

	private final void setErrors(final HttpServletRequest request,
			final List<String> errors) {
		if (errors != null) {
			request.getSession().setAttribute("errors", errors);
		}
	}

	/**
	 * Clear all messages specified by the requestParameter.
	 * 
	 * @param request
	 */
	protected final void clearMessages(final HttpServletRequest request) {
		// Clears in place, then stores the list, so a list newly created because none existed also
		// ends up in the session.
		final List<String> messages = getMessages(request);
		messages.clear();
		setMessages(request, messages);
	}

	/**
	 * Save a message specified by the requestParameter.
	 * 
	 * @param request
	 * @param message
	 */
	protected final void saveMessage(final HttpServletRequest request,
			final String message) {
		final List<String> messages = getMessages(request);
		messages.add(message);
		setMessages(request, messages);
	}

	/**
	 * Save errors specifed by the requestParameter.
	 * Distinct error messages are appended together.
	 * @param request
	 * @param errors
	 */
	protected final void saveErrors(final HttpServletRequest request, final List<Exception> errors) {
		log("SyncBaseController.saveErrors() - Saving error messages ");
		Locale locale = request.getLocale();
		StringBuilder errMsg = new StringBuilder();
		String err = null;
		if (errors != null && !errors.isEmpty()) {
			for (Exception exception : errors) {
				err =  getExMsg(exception, locale);
				// Duplicates are dropped by substring test on the text built so far, so a message
				// contained in an earlier one is also dropped, and an empty message is always
				// skipped. Survivors are joined with no separator into one session entry. For
				// example, messages "X down", "X down", "Y" save the single entry "X downY".
				if (!errMsg.toString().contains(err)) {
					log("SyncBaseController.saveErrors() - Error Message " + err);
					errMsg.append(err);
				}
			}
			saveError(request, errMsg.toString());
		} else {
			errMsg.append(getMessage("error.generic", locale));
		}
	}

	/**
	 * Get error message for the specified exception.
	 * @param ex
	 * @return errMsg
	 */
	protected final String getExMsg(final Exception ex, Locale locale) {
		log("SyncBaseController.getExMsg() - Exeption " + ex.getMessage() );
		// Order matters: AXL exceptions map by code and message, BaseException by its error key,
		// and anything else gives its raw message or "" when that is null.
		if (ex instanceof AXLServiceException) {
			log("SyncBaseController.getExMsg() - AXLServiceException :");
			return getAxlExMsg((AXLServiceException) ex, locale);
		} else if (ex instanceof BaseException) {
			final String errorKey =  ( (BaseException) ex).getErrorKey();
			// The key is resolved through the Spring MessageSource; an unknown key throws rather
			// than returning null.
			final String errorMsg =  getMessage(errorKey, locale);
			log("SyncBaseController.getExMsg() - BaseException errorMsg: " + errorMsg);
			return errorMsg;
		} else  if (ex.getMessage() != null){
			return ex.getMessage();
		} else {
			return "";
		}
	}

	/**
	 * Save an error specified by the requestParameter.
	 * 
	 * @param request
	 * @param error
	 */
	protected final void saveError(final HttpServletRequest request,
			final String error) {
		final List<String> errors = getErrors(request);
		errors.add(error);
		setErrors(request, errors);
	}	


	/**
	 * Given a message key, retrieve a message and save it.
	 * 
	 * @param request
	 * @param messageKey
	 */
	protected final void saveMessageKey(final HttpServletRequest request,
			final String messageKey) {
		saveMessage(request, getMessage(messageKey, request.getLocale()));
	}

	/**
	 * Given a message key, retrieve an error and save it.
	 * 
	 * @param request
	 * @param errorKey
	 */
	protected final void saveErrorKey(final HttpServletRequest request,
			final String errorKey) {
		saveError(request, getMessage(errorKey, request.getLocale()));
	}	

	/**
	 * Given a message key and an argument , retrieve a message and save it.
	 * 
	 * @param request
	 * @param messageKey
	 * @param argument
	 */
	protected final void saveMessageKey(final HttpServletRequest request,
			final String messageKey, final String argument) {
		saveMessage(request, getMessage(messageKey, argument, request.getLocale()));
	}

	/**
	 * Given a message key and an argument , retrieve an error and save it.
	 * 
	 * @param request
	 * @param errorKey
	 * @param argument
	 */
	protected final void saveErrorKey(final HttpServletRequest request,
			final String errorKey, final String argument) {
		saveError(request, getMessage(errorKey, argument, request.getLocale()));
	}

	/**
	 * Log message.
	 * 
	 * @param msg
	 */
	public static void log(final String msg) {
		AppAdminUtil.log(msg);
	}

	/**
	 * Log exception.
	 * 
	 * @param t
	 */
	public static void log(final Throwable t) {
		log("Exception Occurred: " + getStackTrace(t));
	}

	/**
	 * Converting stack trace to String.
	 * 
	 * @param t
	 * @return String
	 */
	public static String getStackTrace(final Throwable t) {
		// Autoflush is on; the result is the full printed trace, including causes.
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw, true);
		t.printStackTrace(pw);
		pw.flush();
		sw.flush();

		return sw.toString();
	}

}
