/*
 * Supplies the provider-specific hooks for the generic config servlet: beans for new, submitted,
 * stored and copied providers, plus an existence check and deletion through MRCPTTSProviderConfig.
 * It registers under the "provider" config type with the provider configuration page, which turns
 * on the provider-only steps in execute. New and copied providers get an unused generated name
 * from nextProviderName.
 */
package com.cisco.appadmin.mrcp.tts.ui;

import com.cisco.appadmin.bean.DataBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.mrcp.tts.bean.TTSProviderBean;
import com.cisco.appadmin.mrcp.util.MRCPAdminConstants;
import com.cisco.crs.mrcp.tts.MRCPTTSProviderConfig;

import javax.servlet.http.HttpServletRequest;

public class TTSProviderServlet extends TTSConfigServlet implements MRCPAdminConstants {

    public static final String ASSOCIATED_JSP = "mrcpttsprovider_configure.jsp";
    
    public TTSProviderServlet () {
        super("provider", ASSOCIATED_JSP);
    }

    
    @Override
    protected DataBean getDataBean (LocaleBean localeBean) {
        return new TTSProviderBean(nextProviderName(localeBean));
    }

    /**
     * Adds an increasing counter to the localized default name and stops at the first name with no
     * stored provider; with default name "P" and stored P0 and P1 it returns P2.
     */
    private String nextProviderName (LocaleBean localeBean) {
        log("TTSProviderServlet.nextProviderName(): Getting next available Provider Name");
    	
    	String defaultName = localeBean.getResourceBundle().getString("mrcptts.provider.text.defaultprovidername");
        int i = 0;
        TTSProviderBean provider = null;
        String providerName = "";
        
        do {
            providerName = defaultName + i++;
    	  
            log("TTSProviderServlet.nextProviderName(): Checking if provider " + providerName + " exists");
            
            provider = TTSProviderBean.getTTSProviderBean(providerName);
        } while (null != provider);
        
        log("TTSProviderServlet.nextProviderName(): Got name " + providerName);
        
        return providerName;
    }


    @Override
    protected DataBean getDataBeanFromRequest (HttpServletRequest req, LocaleBean localeBean, boolean bIsNew) {
    
        // Only the default parameter is read here; the bean receives that name and the bIsNew
        // flag.
        TTSProviderBean bean = new TTSProviderBean(getDefaultParameter(req), bIsNew);
    
        log("TTSProviderServlet.getDataBeanFromRequest(): Prepared Config Object from request " + bean);
                
        return bean;
    }


    @Override
    protected DataBean getDataBeanFromRepos(String name, LocaleBean localeBean) {
        return TTSProviderBean.getTTSProviderBean(name);
    }


    @Override
    protected DataBean copyDataBean (String name, LocaleBean localeBean) {
       TTSProviderBean data = (TTSProviderBean)getDataBeanFromRepos(name, localeBean);
          
        // The copy takes the source provider's config object under a fresh name from
        // nextProviderName.
        return new TTSProviderBean( nextProviderName(localeBean), (MRCPTTSProviderConfig)data.getConfigObject() );
    }


    @Override
    protected boolean configObjectExists(String name) {
        return (null != TTSProviderBean.getTTSProviderBean(name));
    }


    @Override
    protected void deleteConfigObject (String name) {
    	try {
            // Delete failures are logged and swallowed, so execute still goes on to the list page.
            MRCPTTSProviderConfig.delete(name);
    	} catch (Exception e) {
    		log("TTSProviderServlet.deleteConfigObject(): Unable to delete config object with id " + name, e);
    	}
    
    }
}
