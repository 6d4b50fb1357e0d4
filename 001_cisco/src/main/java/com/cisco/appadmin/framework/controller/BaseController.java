package com.cisco.appadmin.framework.controller;

import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.Config;
import com.cisco.crs.cluster.config.NodeConfig;
import com.cisco.util.ResourceBundle;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.propertyeditors.CustomBooleanEditor;
import org.springframework.context.MessageSource;
import org.springframework.validation.BindingResult;
import org.springframework.validation.Validator;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;

/**
 * Base class for all controller classes in the application.
 */
public abstract class BaseController {

    /**
     * message source for this context
     */
    @Autowired(required=true)
    @Qualifier("messageSource")
    protected MessageSource messageSource;

    /**
     * spring url form validation
     */
    @Autowired(required=false)
    @Qualifier("beanValidator")
    protected Validator validator;

    /**
     * Build any custom property editors here. Right now, Boolean fields are
     * bound with an editor that does not allow empty values.
     * 
     * @param binder
     *            binder to bind editors to.
     */
    @InitBinder
    public final void initBinder(Locale locale, WebDataBinder binder) {
        // With allowEmpty set to false, an empty string for a Boolean field fails binding and
        // becomes a field error. It is not bound as null.
        binder.registerCustomEditor(Boolean.class, new CustomBooleanEditor(false));
    }

    /**
     * validation support
     * 
     * @param validator
     * @param object
     * @param errors
     */
    protected final void validate(final Validator validator, final Object object, final BindingResult errors) {

        // Validation is skipped when no beanValidator bean exists, because the autowiring is
        // optional, or when errors is null. In those cases nothing is recorded.
        if (validator != null && errors != null) {
            validator.validate(object, errors);
        }
    }

    
    /**
     * Utility method for subclasses to use
     * to perform validation and verify whether there are errors or not.
     * 
     */
    protected boolean validateForm(HttpServletRequest request,
    		final Object model, final BindingResult errors) {
    	// A null errors object counts as a valid form.
    	validate(validator, model, errors);
    	// On failure, a global form error is added to the BindingResult, and the same localized
    	// text is added to the session error set, so the page shows it.
    	if (errors != null && errors.hasErrors()) {
	    	errors.reject("error.input.form");
	    	saveErrorKey(request, "error.input.form");
	    	log("BaseController.validateForm() - Errors Found -> Back to input page  ");
    		return false;
    	}
    	return true;
    }

    
    public static void log(String msg) {
        AppAdminUtil.log(msg);
    }
    public static void log(String msg, Throwable ex) {
        AppAdminUtil.log(msg, ex);
    }

    public static void log(Throwable t) {
        // The whole stack trace goes out as a single log message.
        log("Exception Occurred: " + getStackTrace(t));
    }
    
    public static String getStackTrace(Throwable t) {
        StringWriter sw = new StringWriter();
        // The trace is written into memory and returned as text, not printed to a stream.
        PrintWriter pw = new PrintWriter(sw, true);
        t.printStackTrace(pw);
        pw.flush();
        sw.flush();

        return sw.toString();
    }
    
    /**
     * Utility method for subclasses to use
     * to perform validations on DB Status
     * if down saves appropriate error message
     * 
     */    
    protected boolean validateDBStatus(HttpServletRequest request) {
    	// The publisher database is checked first. The subscriber database is checked only when
    	// the publisher is up, so at most one DB error is saved per call.
    	log("BaseController.validateDBStatus()() - getting DB Status");
    	boolean bReturnValue = true;
    	try {
    		//Check for PUB DB status
    		String msg = null;
	    	if (!AppAdminUtil.isValidPublisherDBStatus()) {
	    		//get error message for Pub DB
	    		log("BaseController.validateDBStatus()() - PUB DB down:");
	    		bReturnValue = false;
	    		msg = getMessage("error.publisherDB.down", request.getLocale());
	    		saveError(request, msg);
	    	} else {	    		
        		if (!AppAdminUtil.isValidSubscriberDBStatus()) {
        			//get error message for Sub DB
        			log("BaseController.validateDBStatus()() - SUB DB down:");
	        		bReturnValue = false;
	        		msg = getMessage("error.subscriberDB.down", request.getLocale());
	            	saveError(request, msg);
        		}
	    	}
    	} catch (Exception e) {    		
    		log("BaseController.validateDBStatus()() - Exception :" + e.getMessage());
            log(e);            	
    	}
    	log("BaseController.validateDBStatus()() - is Db Status valid:" + bReturnValue);
   		return bReturnValue;
    }
    
    /**
     * Returns the message for the given key from the locale's resource bundle.
     * 
     * @param msgKey
     *            message key ("finished.order", etc.)
     * @param specialArgs
     *            special arguments for message if required.
     * @param lb
     *            the current localized locale
     */
    
    protected String getMessage(String msgKey, final Object[] specialArgs, LocaleBean lb) {
    	// This overload reads the LocaleBean's own bundle, not messageSource. lb must not be null.
    	// With null args, the plain string is returned with no formatting.
    	String msg = null;
    	ResourceBundle rb = lb.getResourceBundle();
        
        if (specialArgs != null) {
            // add argument support
            msg = rb.format(msgKey, specialArgs);
        } else {
            msg = rb.getString(msgKey);
        }

        return msg;
    }

    
    /**
     * Returns true unless more than one node configuration is found.
     */    

    protected Boolean isSingleNode() {
        // A failed lookup leaves cfgs null, so configuration errors are reported as a single node.
        Config[] cfgs = null;
        try {
            cfgs = NodeConfig.getAllNodeConfig();
        } catch (Exception e) {
        	log("BaseController.isSingleNode() - ConfigNotFoundException occured: " + e.getMessage());
            e.printStackTrace();
        }
        
        if (cfgs == null || cfgs.length <= 1) {
        	log("BaseController.isSingleNode()- true" );
            return Boolean.TRUE;
        }
        
        log("BaseController.isSingleNode()- false" );
        return Boolean.FALSE;
        
    }
    
    /**
     * Return a String contains the message for
     * the specificed key, looked up in the
     * resource bundle.
     */
    protected final String getMessage(String key, Locale locale) {
        // No arguments are passed, so placeholders in the message stay unfilled.
        return messageSource.getMessage(key, null, locale);
    }

    /**
     * Return a String contains the message for the specificed key, looked up in
     * the resource bundle.
     * 
     * @param key
     *            the key in the resource bundle.
     * @param arg
     *            the arguement to use in the message.
     */
    protected final String getMessage(String key, String arg, Locale locale) {
        // A single argument is wrapped as a one-element array, which fills placeholder {0}.
        return getMessage(key, new Object[] { arg }, locale);
    }

    /**
     * Return a String contains the message for the specificed key, looked up in
     * the resource bundle.
     * 
     * @param errorKey
     *            the key in the resource bundle.
     * @param args
     *            list of arguements to use in the message.
     */
    protected final String getMessage(String errorKey, final Object[] args, Locale locale) {
        return messageSource.getMessage(errorKey, args, locale);
    }

    /**
     * Convenience method to return the set of messages stored in the session.
     * 
     * @param request
     *            current servlet request
     * @return set of messages
     */
    protected final Set<String> getMessages(final HttpServletRequest request) {
        // getSession() creates a session if none exists. Any stored "messages" attribute must be a
        // HashSet.
        final Object o = request.getSession().getAttribute("messages");

        // The new empty set is not stored in the session. Callers must pass it to setMessages to
        // keep it.
        if (o == null) {
            return new HashSet<String>(10);
        } else {
            return (HashSet<String>)o;
        }
    }

    
    /**
     * Convenience method to return the set of errors stored in the session.
     * 
     * @param request
     *            current servlet request
     * @return set of errors
     */
    protected final Set<String> getErrors(final HttpServletRequest request) {
        // Any stored "errors" attribute must be a HashSet.
        final Object o = request.getSession().getAttribute("errors");

        if (o == null) {
            return new HashSet<String>(10);
        } else {
            return (HashSet<String>)o;
        }
    }

    /**
     * Saves the given set of messages to the session.
     * 
     * @param request
     *            current servlet request
     * @param msgs
     *            set of messages to save
     */
    protected final void setMessages(final HttpServletRequest request, final Set<String> msgs) {
        // A null set is ignored, so the existing session value is kept.
        if (msgs != null) {
            request.getSession().setAttribute("messages", msgs);
        }
    }

    /**
     * Saves the given set of errors to the session.
     * 
     * @param request
     *            current servlet request
     * @param errors
     *            set of errors to save
     */
    private final void setErrors(final HttpServletRequest request, final Set<String> errors) {
        // A null set is ignored, so the existing session value is kept.
        if (errors != null) {
            request.getSession().setAttribute("errors", errors);
        }
    }

    /**
     * removes any messages
     * 
     * @param request
     */
    protected final void clearMessages(final HttpServletRequest request) {
        // read messages
        Set<String> msgs = getMessages(request);
        // clear
        msgs.clear();
        // save and exit
        setMessages(request, msgs);
    }

    
    /**
     * removes any errors
     * 
     * @param request
     */
    protected final void clearErrors(final HttpServletRequest request) {
        // read errors
        Set<String> errors = getErrors(request);
        // clear
        errors.clear();
        // save and exit
        setErrors(request, errors);
    }
    
    
    /**
     * Adds a new message to the existing messages.
     * 
     * @param request
     *            The current request
     * @param msg
     *            The message to add ("Order Finished", etc.)
     */
    protected final void saveMessage(final HttpServletRequest request, final String msg) {
        // This is a Set, so adding the same text twice stores it only once.
        Set<String> msgs = getMessages(request);
        msgs.add(msg);
        setMessages(request, msgs);
    }

    
    /**
     * Adds a new error to the existing errors.
     * 
     * @param request
     *            The current request
     * @param errs
     *            The error to add ("Order Finished", etc.)
     */
    
    protected final void saveError(final HttpServletRequest request, final String errs) {
        Set<String> errors = getErrors(request);
        errors.add(errs);
        setErrors(request, errors);
    }
    
    
    

    /**
     * Adds a new message to the existing messages.
     * 
     * @param request
     *            current servlet request
     * @param messageKey
     *            message key ("finished.order", etc.)
     */
    protected final void saveMessageKey(HttpServletRequest request, String messageKey) {
        // The key is resolved in the request's locale when the message is saved, not when it is
        // shown.
        saveMessage(request, getMessage(messageKey, request.getLocale()));
    }

    /**
     * Adds a new error to the existing errors.
     * 
     * @param request
     *            current servlet request
     * @param errorKey
     *            message key ("finished.order", etc.)
     */
    protected final void saveErrorKey(HttpServletRequest request, String errorKey) {
        saveError(request, getMessage(errorKey, request.getLocale()));
    }

    /**
     * Adds a new message to the existing messages.
     * 
     * @param request
     *            current servlet request
     * @param messageKey
     *            message key ("finished.order", etc.)
     * @param arg
     *            message argument
     */
    protected final void saveMessageKey(HttpServletRequest request, String messageKey, String arg) {
        saveMessage(request, getMessage(messageKey, arg, request.getLocale()));
    }    
    
    /**
     * Adds a new error to the existing errors.
     * 
     * @param request
     *            current servlet request
     * @param errorKey
     *            message key ("finished.order", etc.)
     *  @param arg
     *  		error argument    
     */
    protected final void saveErrorKey(HttpServletRequest request, String errorKey, String arg) {
        saveError(request, getMessage(errorKey, arg, request.getLocale()));
    }

}
