package com.cisco.appadmin.mrcp.asr.ui;

import com.cisco.appadmin.bean.DataBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.mrcp.asr.bean.ASRServerBean;
import com.cisco.appadmin.mrcp.util.MRCPAdminConstants;
import com.cisco.appadmin.mrcp.util.MRCPUtil;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.crs.mrcp.asr.MRCPASRProviderConfig;
import com.cisco.crs.mrcp.asr.MRCPASRServerConfig;

import java.util.LinkedHashSet;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 * Implementation of the ConfigServlet for configuring ASR Servers.
 */
public class ASRServerServlet extends ASRConfigServlet implements MRCPAdminConstants {
    /**
     * JSP to forward to/redisplay for editing/adding Servers.
     */
    public static final String ASSOCIATED_JSP = "mrcpasrserver_configure.jsp";
    
    /**
     * Default constructor. Simply initializes parent class.
     */
    public ASRServerServlet() {
        super("server", ASSOCIATED_JSP);
    }
    
    /**
     * Get ASRServerBean object ready for use.
     * 
     * @param localeBean Locale to present in.
     * @return New, ready ASRServerBean object
     */
    protected DataBean getDataBean(LocaleBean localeBean) {
    	// The name starts empty. Server lists are loaded only in node-specific mode, and a failure
    	// there is logged while the bean is still returned.
    	ASRServerBean bean = new ASRServerBean("");    
        try {    	
	    	bean.setNodeSpecific(AppAdminUtil.isNodeSpecific()); 
	    	if(bean.isNodeSpecific()) 
	    	   {
	    	   	bean.setAllUCCXServers(MRCPUtil.getAllUCCXServers());
	    	   }
        }catch ( Exception ex ) {
            log("ASRServerServlet.getDataBean()- Exception occured while accessing ClusterSpecific Config object", ex);
        }
                    	
        return bean;
    }
  
    /**
     * Get ASRServerBean object, newly created from request parameters.
     * 
     * @param req HttpServletRequest to pull values out of
     * @param localeBean Locale to use
     * @param bIsNew boolean is this a new Server?
     * @return DataBean object created from request
     */
    protected DataBean getDataBeanFromRequest(HttpServletRequest req, LocaleBean localeBean, boolean bIsNew) {
    	ASRServerBean bean = null;
        try {
            // A bad "port" leaves bean null. Any later exception returns the constructed bean with
            // only part of the node data filled in.
            bean = new ASRServerBean(
                getDefaultParameter(req),
                new Integer( getParameter(req, "port") ).intValue(),
                getParameter(req, "providername"),
                getLocaleNamesFromRequest(req),
                bIsNew
            );
            // The "locales" value is added as a selected locale only when "langAdded" is exactly
            // "true".
            if((null != getParameter(req, "langAdded")) && getParameter(req, "langAdded").equals("true")) {           	
	           bean.addSelectedLocale(getParameter(req, "locales"));
            } 
            bean.setNodeSpecific(AppAdminUtil.isNodeSpecific());
            if(bean.isNodeSpecific()){    
            	 // A LinkedHashSet keeps node ids in the order submitted and drops duplicates. For
            	 // example, "3,1,3" yields [3, 1].
            	 LinkedHashSet<Integer> selectedUCCXList = new LinkedHashSet<Integer>(0);
            	 
	           // comma-separated list of selected node ids
	           if (null != getParameter(req, "selectedUCCX")) {
	                String selectedUCCX = getParameter(req, "selectedUCCX");
	                if (selectedUCCX != null && selectedUCCX.length() > 0) {
	                     StringTokenizer stSelectedList = new StringTokenizer(selectedUCCX, ",");
	                     if (stSelectedList != null) {
	                         while (stSelectedList.hasMoreTokens()) 
	                         {		
	                           String nextEl = stSelectedList.nextToken();	                     	
	                           if(nextEl != null)
	                           { 	                          
	                           	 // StringTokenizer skips empty fields, so "1,,2" yields 1 and 2. A
	                           	 // non-numeric or space-padded token throws NumberFormatException.
	                           	 // That lands in the same catch as a bad port and leaves the bean
	                           	 // with only the fields set so far.
	                           	 selectedUCCXList.add(Integer.valueOf(nextEl));
	                           	 log("ASRServerServlet.getConfigObjectFromRequest(): Integer.valueOf(stSelectedList.nextToken())" +
	                           	 		""+Integer.valueOf(nextEl));
	                           }
	                         }
	                     }
	                 }
	               }	               
	            // The associated nodes are set from the parsed ids. The selected-server list below
	            // is derived from the same set.
	            bean.setAssociatedNodes(selectedUCCXList);
	           	bean.setAllUCCXServers(MRCPUtil.getAllUCCXServers());	           	
	            bean.setSelectedUCCXServers(MRCPUtil.getSelectedUCCXServers(selectedUCCXList));
            }           
        } catch (NumberFormatException e) {
            log("ASRServerServlet.getConfigObjectFromRequest(): Invalid paramater value: port=" + getParameter(req, "port"), e);
    	} catch(Exception ex){
    		log("ASRServerServlet.getConfigObjectFromRequest(): Exception occurred",ex);        
        }        
        log("ASRServerServlet.getConfigObjectFromRequest(): Prepared Config Object from request " + bean);
        return (DataBean) bean;
    }
    /**
     * Get ASRServerBean object from the repository by name.
     * 
     * @param name Name of the object to get
     * @param localeBean Locale to use
     * @return DataBean object corresponding to name provided, or null if no such object found
     */
    protected DataBean getDataBeanFromRepos(String name, LocaleBean localeBean) {
    	
        ASRServerBean bean = null;
        boolean isNodeSpecific = false;
        try{ 
        	isNodeSpecific = AppAdminUtil.isNodeSpecific();       	
        	if(isNodeSpecific) {
        		// In node-specific mode, the selected servers are derived from the nodes stored
        		// with this server.
        		bean = ASRServerBean.getASRServerBean( name, isNodeSpecific );   
	        	bean.setAllUCCXServers(MRCPUtil.getAllUCCXServers());       	
	        	bean.setSelectedUCCXServers(MRCPUtil.getSelectedUCCXServers(bean.getAssociatedNodes()));
        	}else{
        		bean = ASRServerBean.getASRServerBean( name );   
        	}
        	// If the lookup finds no server, this call throws on null. The empty catch swallows
        	// it, so null is returned, matching the documented contract.
        	bean.setNodeSpecific(isNodeSpecific);
	        
		}catch(Exception ex){} 
		
		return bean;
    }
    
    /**
     * Copy an ASR Server object with an empty name, but values from an existing object.
     * 
     * @param name Name of the object to copy
     * @param localeBean Locale to use
     * @return ASRServerBean with empty name but configuration from existing object
     */
    protected DataBean copyDataBean(String name, LocaleBean localeBean) {
        ASRServerBean data = (ASRServerBean)getDataBeanFromRepos(name, localeBean);
        // The copy gets an empty name and must be named before saving. Node-specific mode and the
        // full server list follow the source, but the selected servers are not filled in here.
        ASRServerBean newbean =  new ASRServerBean(
             "",
             (MRCPASRServerConfig)data.getConfigObject()
        );
        newbean.setNodeSpecific(data.isNodeSpecific());
        try {
	        if(newbean.isNodeSpecific()){
            	newbean.setAllUCCXServers(MRCPUtil.getAllUCCXServers());
	        }
        }catch ( Exception ex ) {
            log("ASRServerServlet.copyDataBean(): Unable to copy Data Bean object with name " + name, ex);
        }
        return newbean;
    }
    
    /**
     * Check if a ASRServer config object already exists with a given name.
     * 
     * @param name Name of config object to find
     * @return True if a object already exists with that name, false if not
     */
    protected boolean configObjectExists(String name) {
        return null != ASRServerBean.getASRServerBean( name );
    }
    
	/**
	 * Delete a ASRServer configuration with a given name and refresh its provider.
	 * @param name Name of the ASRServer configuration to delete
	 */  
   protected void deleteConfigObject(String name) {
        try {
        	// The provider name is read before the delete because the server record cannot be
        	// looked up once it has been removed.
        	String associatedProviderName = ASRServerBean.getASRServerBean( name ).getProviderName();
        	 log("ASRServerServlet.deleteConfigObject(): associatedProviderName-"+associatedProviderName);  
        	 MRCPASRServerConfig.delete( name );
        	log("ASRServerServlet.deleteConfigObject(): deleted server with name '" + name + "' successfully");
        	// The provider is refreshed so it picks up that the server is gone. If the delete
        	// succeeds but the refresh throws, the server stays deleted and the failure is only
        	// logged.
        	MRCPASRProviderConfig.getMRCPASRProvider(associatedProviderName).refresh();
        	log("ASRServerServlet.deleteConfigObject(): refreshed Provider '"+associatedProviderName +"' successfully after deleting Server.");
            
            
      } catch (Exception e) {
            log("ASRServerServlet.deleteConfigObject(): Unable to delete/refresh config object with name " + name, e);
            
        }
        
    }

}
