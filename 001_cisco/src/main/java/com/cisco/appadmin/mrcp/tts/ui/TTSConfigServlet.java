/*
 * Handles the create, modify, copy, refresh, delete and cancel actions for one MRCP TTS
 * configuration type and decides which JSP page shows the outcome. execute reads the request type
 * and the default name parameter, then relies on the abstract hooks a subclass supplies: a fresh
 * bean, a bean built from submitted parameters, a stored bean, a copy, an existence check and
 * deletion. Every branch except cancel and an unknown type first checks
 * AppAdminUtil.getArchiveRequestValue() and sends the user to error.jsp when it is non-empty.
 * Actions that finish work switch to mrcptts_list.jsp with a list bean from getListBean. For
 * providers, a successful create also merges new provider names into TTSProvider.properties.
 */
package com.cisco.appadmin.mrcp.tts.ui;

import com.cisco.appadmin.bean.DataBean;
import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.mrcp.bean.MRCPDataBean;
import com.cisco.appadmin.mrcp.bean.MRCPErrorBean;
import com.cisco.appadmin.mrcp.util.MRCPAdminConstants;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.util.Properties;

import java.util.ArrayList;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Generic handler class for Config Objects
 */

public abstract class TTSConfigServlet extends TTSServlet implements MRCPAdminConstants {

    /**
     * Type key fixed by the subclass constructor; it is compared with "provider" to enable the
     * provider-only steps and passed to getListBean to pick which listing follows an action.
     */
    protected String configType;

    /**
     * The superclass keeps associatedJSP, and execute uses it as the default next page for
     * form-style results.
     */
    public TTSConfigServlet (String configType, String associatedJSP) {
        super(associatedJSP);

        this.configType = configType;
    }


    /**
     * Returns an ExecuteResult holding the data bean, an MRCPErrorBean and the next page. For
     * example, a "create_exec" request for a new provider builds the bean from the request, calls
     * create() on its config object, updates the properties file and forwards to mrcptts_list.jsp
     * with a fresh list bean. A ConfigException also stores a generic ErrorBean under "errbean"
     * before it is rethrown.
     */
    @Override
    public ExecuteResult execute (HttpServletRequest req, HttpServletResponse res, LocaleBean localeBean) throws Exception {
        ExecuteResult result = new ExecuteResult();
        MRCPErrorBean error = new MRCPErrorBean();
        DataBean data = null;
        String requestType = getRequestType(req);
        String name = getDefaultParameter(req);
        // Stays the subclass's form page unless bGotoList is set, in which case the list page
        // replaces it.
        String nextPage = super.associatedJSP;
    
        boolean bGotoList = false;

        ErrorBean errBean = null;
	    // A non-empty value blocks every editing action below, and the text itself becomes the
	    // message shown on error.jsp.
	    String archiveReqVal = AppAdminUtil.getArchiveRequestValue();
	    String errorKey = "mrcptts.common.text.errorinternal";
       
        log("TTSConfigServlet.execute(): Executing with default parameter=" + name + ", request type=" + requestType + ", query string=" + req.getQueryString());

        // A missing request type is treated as "create", so a bare request opens the form for a
        // new object.
        if (null == requestType) {
        	log("TTSConfigServlet.execute(): Unable to configure MRCP TTS Config Type: Null request type (assuming create).");
        	
        	requestType = "create";
        }


        try {
        	if (requestType.equals("copy")) {
        		// On this early return no data bean is built, and the ErrorBean travels as a
        		// request attribute rather than inside the result.
        		if(archiveReqVal.length()>0){
            		log("Inside archive Request NOT EMPTY Block");
            		log("Performing '"+archiveReqVal+"'Operation");
            		errBean = new ErrorBean();
            		errBean.setErrorMessage(archiveReqVal);
            		req.setAttribute("errbean", errBean);
            		result.setNextPage("error.jsp");
            		return result;
            	}
                // The copy is built by the subclass from the stored object named by the default
                // parameter.
                data = copyDataBean(name, localeBean);
        	}
        	else if (requestType.equals("create") || requestType.equals("modify")) {
        		if(archiveReqVal.length()>0){
            		log("Inside archive Request NOT EMPTY Block");
            		log("Performing '"+archiveReqVal+"'Operation");
            		errBean = new ErrorBean();
            		errBean.setErrorMessage(archiveReqVal);
            		req.setAttribute("errbean", errBean);
            		result.setNextPage("error.jsp");
            		return result;
            	}
            	if (requestType.equals("create")) {
		            log("TTSProviderServlet.execute(): Getting a new config object.");
		    
		            data = getDataBean(localeBean);
            	}
            	else {
                    // A null result is only logged, so the form page then receives a null data
                    // bean.
                    data = getDataBeanFromRepos(name, localeBean);
                    
                    if (null == data) {
                    	log("TTSConfigServlet.execute(): Unable to get bean from repos.");
                    }
            	}
            }
        	else if (requestType.equals("create_refresh") || requestType.equals("modify_refresh")) {
        		if(archiveReqVal.length()>0){
            		log("Inside archive Request NOT EMPTY Block");
            		log("Performing '"+archiveReqVal+"'Operation");
            		errBean = new ErrorBean();
            		errBean.setErrorMessage(archiveReqVal);
            		req.setAttribute("errbean", errBean);
            		result.setNextPage("error.jsp");
            		return result;
            	}

            	log("TTSConfigServlet.execute(): Reloading configuration page (likely applying new Provider for Group).");
            	
            	// Rebuilds the bean from the submitted form values so edits survive the reload;
            	// the flag tells the subclass whether the bean describes a new object.
            	data = getDataBeanFromRequest(req, localeBean, requestType.equals("create_refresh"));
            	
            	
            }
        	else if (requestType.equals("create_exec") || requestType.equals("modify_exec")) {
        		if(archiveReqVal.length()>0){
            		log("Inside archive Request NOT EMPTY Block");
            		log("Performing '"+archiveReqVal+"'Operation");
            		errBean = new ErrorBean();
            		errBean.setErrorMessage(archiveReqVal);
            		req.setAttribute("errbean", errBean);
            		result.setNextPage("error.jsp");
            		return result;
            	}

            	// The duplicate check applies only to create_exec: the form is shown again with
            	// the submitted values and the duplicate flag set, and no second object with the
            	// same name is created.
            	if (configObjectExists(name) && requestType.equals("create_exec")) {
            		if(archiveReqVal.length()>0){
                		log("Inside archive Request NOT EMPTY Block");
                		log("Performing '"+archiveReqVal+"'Operation");
                		errBean = new ErrorBean();
                		errBean.setErrorMessage(archiveReqVal);
                		req.setAttribute("errbean", errBean);
                		result.setNextPage("error.jsp");
                		return result;
                	}
                    log("TTSConfigServlet.execute(): Invalid configuration selection: Unable to add "+ configType +" as it already exists.");
                    
                    data = getDataBeanFromRequest(req, localeBean, requestType.equals("create_exec"));
                    
                    error.setDupConfigType(true);
                    error.setErrorMessage( localeBean.getResourceBundle().getString("mrcptts.common.text.errorexists") );
            	}
            	else {
            		// create_exec builds a new bean and calls create(); otherwise, for
            		// modify_exec, a bean built with bIsNew false is written back with replace().
            		if( requestType.equals("create_exec") ){
            			if(archiveReqVal.length()>0){
                    		log("Inside archive Request NOT EMPTY Block");
                    		log("Performing '"+archiveReqVal+"'Operation");
                    		errBean = new ErrorBean();
                    		errBean.setErrorMessage(archiveReqVal);
                    		req.setAttribute("errbean", errBean);
                    		result.setNextPage("error.jsp");
                    		return result;
                    	}
            			MRCPDataBean mrcpDataBean = null;
            			// A failed bean build is caught here so that only the add-error message is
            			// set; the null bean then takes the else branch below, and create() is
            			// skipped.
            			try{
            				mrcpDataBean = (MRCPDataBean) getDataBeanFromRequest(req, localeBean, true);
            			} catch (Exception e) {
            				log("TTSConfigServlet.execute(): Error in retrieving bean data");
            				error.setErrorMessage (localeBean.getResourceBundle().getString("mrcptts.provider.text.adderror") );
            			}
                  
            			if(mrcpDataBean != null) {
            				// Exceptions from create() are not caught here and reach the outer
            				// handlers.
            				mrcpDataBean.getConfigObject().create();
            			} else {
            				error.setDupConfigType(true);
                			error.setErrorMessage( localeBean.getResourceBundle().getString("mrcptts.provider.text.adderror") );
            			}
		        
            			// Only providers update TTSProvider.properties, using the names from the
            			// cumProviderList request parameter.
            			if (configType.equals("provider")){
            				log("TTSConfigServlet.execute() - cumProviderList:" + getParameter(req, "cumProviderList"));
            				setProvidersInPropertiesFile(getParameter(req, "cumProviderList"));
            			}
            			// The list page is shown even after a failed add, with the error bean
            			// carrying the message.
            			bGotoList = true;
            		}
            		else{
            			((MRCPDataBean)getDataBeanFromRequest(req, localeBean, false)).getConfigObject().replace();
            			bGotoList = true;
            		}
            	} 
            }
        	else if (requestType.equals("delete")) {
        		if (archiveReqVal.length() > 0) {
                    log("Inside archive Request NOT EMPTY Block");
                    log("Performing '" + archiveReqVal + "'Operation");
                    errBean = new ErrorBean();
                    errBean.setErrorMessage(archiveReqVal);
                    req.setAttribute("errbean", errBean);
                    result.setNextPage("error.jsp");
                    return result;
                }
            	// The provider name for the in-use test comes from the "name" parameter, while
            	// deletion below uses the default parameter. A provider in use is kept, and the
            	// list page shows the in-use error.
            	if ( configType.equals("provider") && isProviderInUse( getParameter(req, "name") ) ) {
            		log("TTSConfigServlet.execute(): Invalid configuration selection: Provider cannot be deleted as it is in use.");
            		
            		error.setInUseProviderDeleted(true);
                    error.setErrorMessage( localeBean.getResourceBundle().getString("mrcptts.common.text.errorproviderinuse") );
                    
                    bGotoList = true;
            	}
            	else {
            		// Whether the delete succeeded depends on the subclass hook; the list page
            		// follows either way.
            		deleteConfigObject(name);
            		bGotoList = true;
            	}
            }
        	else if (requestType.equals("cancel")) {
        		bGotoList = true;
        	}
        	else {
                // Unknown types leave bGotoList false, so the form page is forwarded with a null
                // data bean.
                log("TTSConfigServlet.execute(): Unable to add " + configType + " as the request type is in valid: " + requestType  );
               
            }

        	// The list is rebuilt after the action so the page shows the create, update or delete
        	// that was just done.
        	if (bGotoList) {
            	data = getListBean(configType);

            	nextPage = "mrcptts_list.jsp";
            }
            result.setDataBean(data);
            result.setErrorBean(error);
            result.setNextPage(nextPage);
            log("TTSConfigServlet.execute(): Forwarding data " + data + " to page " + nextPage);
        
            return result;

        } catch (ConfigException ce) {
            // The generic message is stored in the request before rethrowing, so the error page
            // can show it even though the result is discarded.
            log("TTSConfigServlet.execute(): Error " + ce.getMessage(), ce);
            errBean = new ErrorBean();
        	errBean.setErrorMessage(localeBean.getResourceBundle().getString("generic.error"));
        	req.setAttribute("errbean", errBean);
            throw(ce);
        } catch (Exception e) {
            log("TTSConfigServlet.execute(): Error " + e.getMessage(), e);
            throw (e);
        }
    }

    /**
     * Add new TTS Providers as custom properties to the TTSProvider.properties file if they haven't been added yet
     * @param ttsProviders comma-separated string of the names of new providers to be added in MRCP TTS Provider Page
     */
    private void setProvidersInPropertiesFile(String ttsProviders){
    	// Appends each comma-separated name in ttsProviders that is in neither
    	// TTSProviders.supported nor TTSProviders.supported.custom to the custom property, each
    	// with a leading comma. For example, supported "A,B", custom "C" and input "B,D" give
    	// custom "C,D". The whole properties object is then sent to
    	// AppAdminUtil.updateClusterFile.
    	Properties properties = null;
    	// Both sets only serve membership tests against the names already listed.
    	Set providerSet = new TreeSet();
		Set customSet = new TreeSet();
			
		log("TTSConfigServlet.setProvidersInPropertiesFile(): Upating file TTSProvider.properties with properties "+ ttsProviders);
	
		// Null or empty input returns before the file is read, so nothing is written.
		if(null == ttsProviders || ttsProviders.equals("")){
			return;
		}
    
		
		try {
			properties = Config.getProperties("TTSProvider.properties");
			properties.reload();
    		log("TTSConfigServlet.setProvidersInPropertiesFile(): Obtained properties file from Config Mgr");
		} catch (Exception e){
			log("TTSProviderServlet.setProvidersInPropertiesFile(): Error reading properties file " + e.getMessage(), e);
		}
		
		String sProviders = properties.getProperty("TTSProviders.supported");
		
		// A missing property counts as an empty list, so every new name is treated as unknown.
		if ( null == sProviders){
			sProviders = "";
		}
    	
		String sCustom	  = properties.getProperty("TTSProviders.supported.custom");
		
		if ( null == sCustom){
			sCustom = "";
		}
	
		String s = "";
		StringTokenizer st = null;
		
		st = new StringTokenizer(sProviders, ",");    
		while (st.hasMoreTokens()){
			s = st.nextToken().trim();
			log("Adding to Provider Set:'" + s + "'");
			providerSet.add(s.trim());
		}

		   
	    st = new StringTokenizer(sCustom, ",");
	    while (st.hasMoreTokens()){
	    	s = st.nextToken().trim();
			log("Adding to Custom Set:'" + s + "'"); 
	    	customSet.add(s.trim());
	    }
		    
	    st = new StringTokenizer( ttsProviders.trim(), ",");
	    while (st.hasMoreTokens()){
	    	s = st.nextToken();
	    	// The test uses the trimmed token, but the token is appended as it was given.
	    	if (  !providerSet.contains(s.trim()) && !customSet.contains(s.trim()) ){
	    		sCustom += ("," + s);
	    	}
	    }

	    try {
		    synchronized(properties){
		    	properties.setProperty("TTSProviders.supported.custom", sCustom);
				
		    	log("TTSProviderServlet.setProvidersInPropertiesFile(): Adding custom propert(ies) " + sCustom);
		    }
		    
		    // The returned list is only logged, so servers that were not updated are never
		    // reported to the user.
		    ArrayList failedServers = AppAdminUtil.updateClusterFile("TTSProvider.properties", properties);
		         	
		    if (failedServers != null ) {
		       	log("TTSProviderServlet.setProvidersInPropertiesFile(): failed servers " + failedServers.toString()
         	    		+ ", failedServers.size()=" + failedServers.size());
         	} else {
         	     log("TTSProviderServlet.setProvidersInPropertiesFile(): failedServers is null");
         	}
		    
	    } catch (Exception e) {
	    	// Write failures are logged and not rethrown, so the create that triggered this call
	    	// still goes to the list page.
	    	log("TTSProviderServlet.setProvidersInPropertiesFile(): Error writing to TTSProvider.properties file" + e.getMessage(), e);
	    }
	   
    }

    /**
     * Supplies the bean behind the "create" form.
     */
    protected abstract DataBean getDataBean(LocaleBean localeBean);

    /**
     * bIsNew is true for create_refresh and create_exec and false for the modify variants;
     * create_exec casts the result to MRCPDataBean.
     */
    protected abstract DataBean getDataBeanFromRequest(HttpServletRequest req, LocaleBean localeBean, boolean bIsNew);

    /**
     * Looked up by the default name for "modify"; a null return is only logged by execute.
     */
    protected abstract DataBean getDataBeanFromRepos(String name, LocaleBean localeBean);

    /**
     * Builds a new object from the stored one named name, for the "copy" request.
     */
    protected abstract DataBean copyDataBean(String name, LocaleBean localeBean);

    /**
     * Used only to reject create_exec for a name that is already stored.
     */
    protected abstract boolean configObjectExists(String name);

    /**
     * Called for "delete" once the provider in-use check has passed.
     */
    protected abstract void deleteConfigObject(String name);
}
