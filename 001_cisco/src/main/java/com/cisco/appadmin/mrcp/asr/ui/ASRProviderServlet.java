package com.cisco.appadmin.mrcp.asr.ui;

import com.cisco.appadmin.bean.DataBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.mrcp.asr.bean.ASRProviderBean;
import com.cisco.appadmin.mrcp.util.MRCPAdminConstants;
import com.cisco.crs.mrcp.asr.MRCPASRProviderConfig;

import javax.servlet.http.HttpServletRequest;

/**
 * Implementation of the ConfigServlet for configuring ASR Providers.
 */
public class ASRProviderServlet extends ASRConfigServlet implements MRCPAdminConstants {
    /**
     * JSP to forward to/redisplay for editing/adding Providers.
     */
    public static final String ASSOCIATED_JSP = "mrcpasrprovider_configure.jsp";
    
    /**
     * Default constructor. Simply initializes parent class.
     */
    public ASRProviderServlet() {
        super("provider", ASSOCIATED_JSP);
    }
    
    /**
     * Get ASRProviderBean object ready for use.
     * 
     * @param localeBean Locale to present in.
     * @return New, ready ASRProviderBean object
     */
    protected DataBean getDataBean(LocaleBean localeBean) {
        return new ASRProviderBean( nextProviderName(localeBean) );
    }
    
    /**
     * Get the next provider name (localized default name followed by the first free number, starting at 0).
     * 
     * @param localeBean Locale to take the default name from
     * @return Next available provider name
     */
    private String nextProviderName(LocaleBean localeBean) {
        log("ASRProviderServlet.nextProviderName(): Getting next available Provider Name");
        String defaultName = localeBean.getResourceBundle().getString("mrcpasr.provider.text.defaultprovidername");
        int i = 0;
        ASRProviderBean provider = null;
        String providerName = "";
        // keep putting new values in until the name isn't already taken
        do {
            // The post-increment makes the first candidate the default name followed by 0. If the
            // names ending in 0 and 1 are already taken, the loop returns the default name
            // followed by 2.
            providerName = defaultName + (i++);
            log("ASRProviderServlet.nextProviderName(): Checking if provider " + providerName + " exists");
            provider = ASRProviderBean.getASRProviderBean(providerName);
        } while ((null != provider));
        log("ASRProviderServlet.nextProviderName(): Got name " + providerName);
        return providerName;
    }
    

    /**
     * Get ASRProviderBean object, newly created from request parameters.
     * @param req HttpServletRequest to pull values out of
     * @param localeBean Locale to use
     * @param bIsNew boolean is this a new Provider?
     * @return DataBean object created from request, or null if a parameter is invalid
     */
    protected DataBean getDataBeanFromRequest(HttpServletRequest req, LocaleBean localeBean, boolean bIsNew ) {
        ASRProviderBean bean = null;
        // A missing or non-numeric "numlicenses" or "variant" throws NumberFormatException before
        // construction. In that case bean stays null and null is returned.
        try {
            // look for parameters
            bean = new ASRProviderBean(
                getDefaultParameter(req),
                new Integer( getParameter(req, "numlicenses") ).intValue(),
                new Integer( getParameter(req, "variant") ).intValue(),
                bIsNew
            );
        } catch (NumberFormatException e) {
            log("ASRProviderServlet.getConfigObjectFromRequest(): Invalid paramater value: numlicenses=" + getParameter(req, "numlicenses"), e);
        }
        
        log("ASRProviderServlet.getConfigObjectFromRequest(): Prepared Config Object from request " + bean);
        return (DataBean) bean;
    }
    
    /**
     * Get ASRProviderBean object from repository by name.
     * @param name Name of the object to get
     * @param localeBean Locale to use
     * @return DataBean object corresponding to name provided, or null if no such object found
     */
    protected DataBean getDataBeanFromRepos( String name, LocaleBean localeBean ) {
        return ASRProviderBean.getASRProviderBean( name );
    }
    

    /**
     * Copy an ASRProvider object with a new name, but values from an existing object.
     * 
     * @param name Name of the object to copy
     * @param localeBean Locale to use
     * @return ASRProviderBean with new name but configuration from existing object
     */
    protected DataBean copyDataBean( String name, LocaleBean localeBean ) {
        ASRProviderBean data = (ASRProviderBean)getDataBeanFromRepos(name, localeBean);
        // The copy gets the next free default name rather than the source's name, so saving it
        // cannot collide with the original. Only the stored configuration values are carried over.
        return new ASRProviderBean(
            nextProviderName(localeBean),
            (MRCPASRProviderConfig)data.getConfigObject()
        );
    }
    
    /**
     * Check if a ASRProvider config object already exists with a given name.
     * 
     * @param name Name of config object to find
     * @return True if a object already exists with that name, false if not
     */
    protected boolean configObjectExists( String name ) {
        return null != ASRProviderBean.getASRProviderBean( name );
    }

    /**
     * Delete a ASRProvider configuration with a given name.
     * @param name Name of the ASRProvider configuration to delete
     */
    protected void deleteConfigObject( String name ) {
        try {
            // Any failure is only logged, and the caller gets no indication that nothing was
            // deleted.
            MRCPASRProviderConfig.delete( name );
        } catch (Exception e) {
            log("ASRProviderServlet.deleteConfigObject(): Unable to delete config object with name " + name, e);
        }
    }
    
}
