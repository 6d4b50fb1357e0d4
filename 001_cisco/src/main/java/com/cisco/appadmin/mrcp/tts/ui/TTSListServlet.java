/*
 * Serves the MRCP TTS list pages: the provider or server listing with sort, reload and delete
 * actions, and the per-locale default gender page. execute does anything only when
 * AppAdminUtil.isPageLicensed("MRCP_TTS_Menu") is true; otherwise it returns an ExecuteResult with
 * nothing set. A missing request type defaults to "list" and a missing config type to "provider".
 * The locale path may save submitted default genders through modifyDefLocaleGenderInRepos and
 * returns early. Every other path performs its action and then rebuilds the list with
 * getListBean(configType, sortBy, sortDir). Deletes and locale saves are blocked when
 * AppAdminUtil.getArchiveRequestValue() is non-empty.
 */
package com.cisco.appadmin.mrcp.tts.ui;

import com.cisco.appadmin.bean.DataBean;
import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.mrcp.bean.MRCPErrorBean;
import com.cisco.appadmin.mrcp.tts.bean.TTSProviderBean;
import com.cisco.appadmin.mrcp.tts.bean.TTSServerBean;
import com.cisco.appadmin.mrcp.util.MRCPAdminConstants;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.ConfigException;
import com.cisco.crs.mrcp.tts.MRCPTTSProviderConfig;
import com.cisco.crs.mrcp.tts.MRCPTTSServerConfig;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TTSListServlet extends TTSServlet implements MRCPAdminConstants {

    /**
     * Default page for provider and server listings.
     */
    public static final String ASSOCIATED_JSP = "mrcptts_list.jsp";
    
    /**
     * Page used instead of the list page whenever config_type is "locale".
     */
    public static final String DEFAULT_GENDER_FOR_LOCALES_PAGE = "mrcptts_locales_defgender_list.jsp";
    
    public TTSListServlet () {
        super(ASSOCIATED_JSP);
    }


    @Override
    public ExecuteResult execute (HttpServletRequest req, HttpServletResponse res, LocaleBean localeBean) throws Exception {
       
        ExecuteResult result = new ExecuteResult();
        MRCPErrorBean error = new MRCPErrorBean();
        DataBean data = null;
        String requestType = getRequestType(req);
        String name = getDefaultParameter(req);
        String nextPage = ASSOCIATED_JSP;
        // Expected values are "provider", "server" and "locale"; any other value is only logged,
        // but its list is still requested.
        String configType = getParameter(req, "config_type");
        String sortBy = null;
        String sortDir = null;
        ErrorBean errBean = null;
	    String archiveReqVal = AppAdminUtil.getArchiveRequestValue();
        
        log("TTSListServlet.execute(): Executing with default parameter=" + name + ", request type=" + requestType + ", query string=" + req.getQueryString());

        try {
        	// Without this license the method returns a result with no page set.
        	if(AppAdminUtil.isPageLicensed("MRCP_TTS_Menu")){
        		if (null == requestType) {
        			log("TTSListServlet.execute(): Invalid query string: Null request type (assuming list).");
        			requestType = "list";
        		}
		        // Both branches fall back to "provider"; they differ only in the log text.
		        if (null == configType) {
		        	if (!requestType.equals("list")) {
		        		log("TTSListServlet.execute(): Assuming providers config");
		        	}
		        	else {
		        		log("TTSListServlet.execute(): Invalid query string: Null configType (assuming providers).");
		        	}
		        	
		        	configType = "provider";
		        }
		        
		        // The locale type never reaches the shared list-building code: it saves on
		        // modify_exec, then always forwards a fresh bean from getTTSLocaleBean.
		        if (configType.equals("locale")) {
		        	nextPage = DEFAULT_GENDER_FOR_LOCALES_PAGE;
		        	
		        	if (requestType.equals("modify_exec")) {
		        		if(archiveReqVal.length()>0){
		                	log("Inside archive Request NOT EMPTY Block");
		                	log("Performing '"+archiveReqVal+"'Operation");
		                	errBean = new ErrorBean();
		                	errBean.setErrorMessage(archiveReqVal);
		                	req.setAttribute("errbean", errBean);
		                	result.setNextPage("error.jsp");
		                	return result;
		                }
		        		
		        		// The boolean result is ignored because the method always returns true.
		        		modifyDefLocaleGenderInRepos(req, localeBean);
		        		
		        		
		        	}
		        	data = getTTSLocaleBean();
		        	
		        	result.setDataBean(data);
		            result.setErrorBean(error);
		            result.setNextPage(nextPage);
		            log("TTSListServlet.execute(): Forwarding data " + data + " to page " + nextPage);
		        
		            return result;
		        }
		        
		        // list and sort apply to every config type and skip the type-specific actions.
		        if (requestType.equals("list")) {
		            // plain listing needs no handling before the list is built
		        }
		        else if (requestType.equals("sort")) {
		        	// Only the sort request fills these; every other request passes null sort
		        	// values to getListBean.
		        	sortBy = getParameter(req, "sort_by");
		        	
		        	sortDir = getParameter(req, "sort_dir");
		        }
		        else if (configType.equals("provider")) {
		        	if (requestType.equals("reload_all")) {
		        		log("TTSListServlet.execute(): Refreshing all providers.");
		        		// Refreshes every provider at once, for the "reload all" request.
		        		MRCPTTSProviderConfig.refreshAll();
		        	}
		        	else if (requestType.equals("reload")) {
		        		log("TTSListServlet.execute(): Refreshing provider " + name);
		        		// Refreshes only the provider named by the default parameter.
		        		MRCPTTSProviderConfig.getMRCPTTSProvider(name).refresh();
		        	}
		            else if (requestType.equals("delete")) {
		            	if(archiveReqVal.length()>0){
		            		log("Inside archive Request NOT EMPTY Block");
		            		log("Performing '"+archiveReqVal+"'Operation");
		            		errBean = new ErrorBean();
		            		errBean.setErrorMessage(archiveReqVal);
		            		req.setAttribute("errbean", errBean);
		            		result.setNextPage("error.jsp");
		            		return result;
		            	}
		            	// A provider still in use is kept, and the in-use error is attached to the
		            	// list result.
		            	if (isProviderInUse(name)) {
		            		log("TTSListServlet.execute(): Invalid list selection: Provider cannot be deleted as it is in use.");
		                    
		                    error.setInUseProviderDeleted(true);
		                    error.setErrorMessage( localeBean.getResourceBundle().getString("mrcptts.common.text.errorproviderinuse") );
		            	}
		            	else {
		            		MRCPTTSProviderConfig.delete(name);
		            	}
		            	// refreshAll runs whether or not the delete happened, so provider state is
		            	// reloaded either way.
		            	MRCPTTSProviderConfig.refreshAll();
		            }
		            else {
		        		log("TTSListServlet.execute(): Invalid request type for provider " + requestType);
		            }
		        }
		        else if (configType.equals("server")) {
		            if (requestType.equals("delete")) {
		            	if(archiveReqVal.length()>0){
		            		log("Inside archive Request NOT EMPTY Block");
		            		log("Performing '"+archiveReqVal+"'Operation");
		            		errBean = new ErrorBean();
		            		errBean.setErrorMessage(archiveReqVal);
		            		req.setAttribute("errbean", errBean);
		            		result.setNextPage("error.jsp");
		            		return result;
		            	}
		            	
		            	// The owning provider is looked up before the server is deleted so that it
		            	// can be refreshed afterwards.
		            	String associatedProviderName = TTSServerBean.getTTSServerBean(name).getProviderName();
		            	log("TTSListServlet.execute(): associatedProviderName-" + associatedProviderName);
		            	MRCPTTSServerConfig.delete(name);
		            	
		            	log("TTSListServlet.execute(): deleted server with name '" + name + "' successfully");
		            	// Refreshes the owning provider once the server it used is gone.
		            	MRCPTTSProviderConfig.getMRCPTTSProvider(associatedProviderName).refresh();		            	
		            	
		        		log("TTSListServlet.execute(): refreshed Provider '" + associatedProviderName + "' successfully after deleting Server.");
		        		
		            }
		            else {
		        		log("TTSListServlet.execute(): Invalid request type for server " + requestType);
		            }
		        }
		        else {
		    		log("TTSListServlet.execute(): Unable to list MRCP data: Invalid configType: " + configType);
		        }
		        
		        // Every non-locale path ends here, including unknown config and request types.
		        data = getListBean(configType, sortBy, sortDir);
		    	
		        result.setDataBean(data);
		        result.setErrorBean(error);
		        result.setNextPage(nextPage);
		        log("ASRListServlet.execute(): Forwarding data " + data + " to page " + nextPage);
        	}
        	// Reached both after a licensed listing and when the page is unlicensed.
        	return result;

        } catch (ConfigException ce) {
        	// The generic message is stored as "errbean" before rethrowing, as in the config
        	// servlet.
        	log("TTSListServlet.execute(): Error " + ce.getMessage(), ce);
        	errBean = new ErrorBean();
        	errBean.setErrorMessage(localeBean.getResourceBundle().getString("generic.error"));
        	req.setAttribute("errbean", errBean);
        	throw(ce);
        } catch (Exception e) {
            log("TTSListServlet.execute(): Error " + e.getMessage(), e);
            throw(e);
        }
    }

    /**
     * Merges the locale/default gender pair selected by the user with the data in the repos
     * and updates the repos.
     */
    protected boolean modifyDefLocaleGenderInRepos(HttpServletRequest req, LocaleBean localeBean) {
    	// For every provider, goes through all servers of that provider. For each server locale
    	// that has a request parameter named provider:locale, it replaces the matching defGenders
    	// entry with locale:value. For example, provider P, server locales [en_US] and the
    	// parameter "P:en_US=female" set defGenders[0] to "en_US:female". Each server of a
    	// provider is written back with replace() even when no parameter matched. Store failures
    	// are logged per server, and the method still returns true.
    	TTSServerBean server;
    	
    	String providerName;
    	
    	String[] locales = null;
    	String[] defGenders = null;
    	
    	String thisLocale;
    	
    	TTSProviderBean provider;
    	
    	Set localeSet = null;
    	Iterator it;
    	Iterator sit;
    	
    	int c=0;
    	
    	log("TTSListServlet.modifyDefLocaleGenderInRepos(): Getting default gender data from request.");
    	
    	List list = TTSProviderBean.getAllTTSProviderBeans(); // stored provider bean objects
    	
    	it = list.iterator();
    	
    	while (it.hasNext()) {
    		provider = (TTSProviderBean) it.next();
    		providerName = provider.getProviderName();
    		
    		log("TTSListServlet.modifyDefLocaleGenderInRepos(): Got Provider " + providerName);
    		localeSet = new TreeSet();
    		// All servers are fetched again for each provider, so the work grows with providers
    		// times servers.
    		sit = TTSServerBean.getAllTTSServerBeans().iterator();
    		
    		while (sit.hasNext()) {
    			server = (TTSServerBean) sit.next();
    			
    			// Servers belonging to other providers are skipped, so a parameter only touches
    			// its own provider's servers.
    			if (server.getProviderName().equals(providerName)) {
    				log("TTSListServlet.modifyDefLocaleGenderInRepos(): Got Server " + server.getServerName());
    				locales = server.getLocales();
    				
    				defGenders = server.getDefGenders();
    				
    				// defGenders is indexed in step with locales, so it must hold at least as many
    				// entries as there are locales.
    				for (int i = 0; i<locales.length; i++) {
    					thisLocale = locales[i];
    					
    					if (null != getParameter(req, providerName + ":" + thisLocale)) {
	    		    		log("TTSListServlet.modifyDefLocaleGenderInRepos(): Found param " + (providerName + ":" + thisLocale) + " in request");
    						
	    		    		log("TTSListServlet.modifyDefLocaleGenderInRepos(): Value for param " + (providerName + ":" + thisLocale) + "=" + getParameter(req, providerName + ":" + thisLocale));
    						
	    		    		// Entries keep the locale:gender form, so locales without a submitted
	    		    		// parameter keep their stored value.
	    		    		defGenders[i] = thisLocale + ":" +  getParameter(req, providerName + ":" + thisLocale);
    					}
    				}
    				server.setDefGenders(defGenders);
    				
    				// A failure is caught per server, so the remaining servers are still saved.
    				try {
    					server.getConfigObject().replace();
    				} catch (Exception e) {
    					log("TTSListServlet.modifyDefLocaleGenderInRepos(): Unable to store server " + server, e);
    				}
    			}
    		}
    	}
    	
    	return true;
    }
}
