package com.cisco.appadmin.icd.ui;

import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.icd.bean.RMJTAPIProviderDataBean;
import com.cisco.appadmin.icd.bean.SkillListDataBean;
import com.cisco.appadmin.icd.util.ICDConstants;
import com.cisco.appadmin.icd.util.ICDUtil;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.rmcm.IAQJtapiProviderConfig;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;
import com.cisco.wf.admin.iaq.LDAPIAQWebConfig;
import com.cisco.wf.admin.iaq.SkillListItem;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <code>RmCmProviderServlet</code>.
 * <p>
 * <code>com.cisco.appadmin.icd.ui.RmCmProviderServlet.execute(HttpServletRequest req, HttpServletResponse res, LocaleBean localeBean)</code> 
 * is used to gather data to be displayed in the ICD Sub system. The HttpServletRequest Param <code>request_type</code> 
 * is used to identify what action should be performed.<br>
 * <pre>
 * Param:<code>request_type</code>
 * 	  
 *    Value: <code>rmjtapi.configure</code>
 *           <code>readRMJTAPI()</code> is called to get the Data Bean for this Data.   
 *           next jsp page is <code>icd_rmjtapi_configure.jsp</code>
 *                           
 * 
 */
public class RmCmProviderServlet extends AppAdminBaseServlet implements ICDConstants{
	private LocaleBean localeBean;
	/**
	 * Set to true by the error handlers in execute and readRMJTAPI. Nothing in this class sets it
	 * back to false.
	 */
	private boolean rmjtapiErrorOccurred = false;
	private String rmjtapiErrorMessage = null;
	
	/**
	 * <code>init</code> method.
	 * 
	 * 
	 * @param config a <code>ServletConfig</code> value
	 * @exception ServletException if an error occurs that interferes with the servlet's normal operation occurred
	 * @exception UnavailableException This exception is thrown by a server when a servlet is unable to handle requests either temporarily or permanently.
	 */
	public void init(ServletConfig config) throws ServletException, UnavailableException {
		super.init(config);
	}

	/**
	 * 
	 * Returns the resource bundle class name used by this servlet.
	 * 
	 * @return <code>com.cisco.appadmin.text.resources.ICDRB</code>
	 */
	public String getResourceBundleClassName() {
		return "com.cisco.appadmin.text.resources.ICDRB";
	}

	/**
	 * <code>execute</code> method.
	 * 
	 * @param req a <code>HttpServletRequest</code> value
	 * @param res a <code>HttpServletResponse</code> value
	 * @param localeBean a <code>LocaleBean</code> value whose resource bundle
	 *        supplies the error messages
	 * @return an <code>ExecuteResult</code> value
	 * @exception Exception if an error occurs  
	 */
	public ExecuteResult execute(HttpServletRequest req, HttpServletResponse res, LocaleBean localeBean) throws Exception {

		// Kept in a field so readRMJTAPI can look up localized error messages without the request.
		this.localeBean = localeBean;
		String requestType = getRequestType(req);
		log("RmCmProviderServlet.execute() - requestType=" + requestType);
		ExecuteResult result = new ExecuteResult();

		try {
			// A missing request_type is handled like rmjtapi.configure. Any other value skips
			// every branch and returns an empty ExecuteResult with no next page set.
			if( requestType == null || 	requestType.equals("rmjtapi.configure")) {
	
				// Only administrators on deployments other than type 2 see the provider
				// configuration page. Everyone else falls through to the license check.
				if (AppAdminUtil.getDeploymentType() != 2	&& AppAdminUtil.getSessionUserRole(req).equals(AppAdminUtil.ADMINISTRATOR_ROLE)) {
					log("inside null request type");
	
					result = readRMJTAPI();
					result.setNextPage("icd_rmjtapi_configure.jsp");
					
				}
				else
				if (!ICDUtil.isICDBasicInstalled()) {
					log("License is not ICD basic");
					log("reading skills");
					result = readSkillsList(req);
					log("setting next page to skills list");
					result.setNextPage("icd_skill_list.jsp");
				} else {
	
					log("License is basic");
					log("setting resources");
		
					// The next page here is a servlet URL that lists resources, not a JSP.
					result.setNextPage("/appadmin/ICD?request_type=resource.list");
				}
			}
			

		}
		catch (SQLException sqx) {
			// The exception is absorbed and the caller gets error.jsp with the message, which
			// comes from the resource bundle of the LocaleBean passed to execute.
			rmjtapiErrorOccurred = true;
            rmjtapiErrorMessage = localeBean.getResourceBundle().getString("sql.error.general");
            log("RmCmProviderServlet.execute() - SQL Exception Occured - " + sqx.getMessage(), sqx);
            sqx.printStackTrace();
            ErrorBean error = new ErrorBean();
            error.setErrorMessage(rmjtapiErrorMessage);
            error.setErrorOccurred(true);
            result.setErrorBean(error);
            result.setNextPage("error.jsp");
		}
		catch (Exception ex) {
			rmjtapiErrorOccurred = true;
            rmjtapiErrorMessage = localeBean.getResourceBundle().getString("rmjtapi.error.GEx");
            log("RmCmProviderServlet.execute() - Generic Exception Occured - " + ex.getMessage(), ex);
            ex.printStackTrace();
            ErrorBean error = new ErrorBean();
            error.setErrorMessage(rmjtapiErrorMessage);
            error.setErrorOccurred(true);
            result.setErrorBean(error);
            result.setNextPage("error.jsp");
		}
		return result;
	}
	
	/**
	 * <code>readRMJTAPI</code> gets the rmjtapi data
	 * that is used by the rmcmprovider.exe application
	 *  
	 * 
	 * @return an <code>ExecuteResult</code> value
	 * @exception Exception if an error occurs
	 */
	private ExecuteResult readRMJTAPI() throws Exception {
	    String cmList[] = null;
	    String callManager = "";
	    String secondaryCallManager = "";
	    
        ExecuteResult result = new ExecuteResult();
        RMJTAPIProviderDataBean rmDataBean = new RMJTAPIProviderDataBean();
        IAQJtapiProviderConfig iaqJtapiProviderConfig = null;
        
        // Each load failure records a localized error and leaves the config null. The else branch
        // then fills the bean with empty strings, so the page can still render.
        try {
            iaqJtapiProviderConfig = IAQJtapiProviderConfig.getIAQJtapiProviderConfig();
        } 
        catch (ClassNotFoundException cnfe) {
            rmjtapiErrorOccurred = true;
            rmjtapiErrorMessage = localeBean.getResourceBundle().getString("rmjtapi.error.classNFE");
            log("RmCmProviderServlet.readRMJTAPI() - IAQJtapiProviderConfig class not found " + cnfe.getMessage(), cnfe);
            cnfe.printStackTrace();
        }
        catch (IOException ioe) {
            rmjtapiErrorOccurred = true;
            rmjtapiErrorMessage = localeBean.getResourceBundle().getString("rmjtapi.error.IOE");
            log("RmCmProviderServlet.readRMJTAPI() - IO Error occured during object import " + ioe.getMessage(), ioe);
            ioe.printStackTrace();
        }
        catch (ConfigException ce) {
            rmjtapiErrorOccurred = true;
            rmjtapiErrorMessage = localeBean.getResourceBundle().getString("rmjtapi.error.CE");
            log("RmCmProviderServlet.readRMJTAPI() - Config Error Occured " + ce.getMessage(), ce);
            ce.printStackTrace();
        }
        
        if (iaqJtapiProviderConfig != null) {
            boolean isNodeSpecific = AppAdminUtil.isNodeSpecific();
            int localNodeId = AppAdminUtil.getLocalNodeId();   
            
            log("RMCMProviderServlet.readRMJTAPI() - isNodeSpecific:" + isNodeSpecific + " Local Node ID:" + localNodeId);
            
            /* 
             * In a node specific setup the call manager is read for the local node,
             * otherwise the general call manager setting is used.
             */
            callManager = null;
            if( isNodeSpecific ) {
                callManager = iaqJtapiProviderConfig.getCallManager( localNodeId );
            } else {
                callManager = iaqJtapiProviderConfig.getCallManager() ;
            }
            
            log("RmCmProviderServlet.readRMJTAPI() - callManager:" + callManager);
            
            /* 
             * The call manager value is comma separated: the first entry is the
             * primary call manager, the second one (if any) the secondary.
             */
            int count = 0;
            // Worked example: "cm1,cm2,cm3" gives three tokens. Primary is cm1, secondary is cm2,
            // and cm3 is ignored. StringTokenizer skips empty tokens, so "cm1,,cm2" also yields
            // two entries. Tokens are not trimmed, so "cm1, cm2" gives a secondary of " cm2".
            StringTokenizer stk = new StringTokenizer( callManager == null ? "" : callManager, "," );
            int callManagerCount = stk.countTokens();
            cmList = new String[callManagerCount];
            
            while( stk.hasMoreElements() ) {
                cmList[count] = stk.nextToken();              
                count++;
            }
            
            // Only the first two entries are used. With a single entry the secondary is set to the
            // empty string rather than left unset.
            if(callManagerCount > 1 ) {
                secondaryCallManager = cmList[1];
            } else {
                secondaryCallManager = "";
            }
           
            rmDataBean.setCallManager(callManagerCount > 0 ? cmList[0] : "");
            rmDataBean.setSecondaryCallManager(secondaryCallManager);
            rmDataBean.setUsername(iaqJtapiProviderConfig.getUserID());
        } else {
            rmDataBean.setCallManager("");
            rmDataBean.setSecondaryCallManager("");
            rmDataBean.setUsername("");
        }

		result.setDataBean(rmDataBean);
        
		return result;
    }
	
	/**
	 * Reads all skills for the skill list page. SQLException and ConfigNotFoundException are not
	 * caught here, so execute's handlers record the error.
	 */
	private ExecuteResult readSkillsList(HttpServletRequest request)
	throws SQLException, ConfigNotFoundException {
		
		ExecuteResult result = new ExecuteResult();
		SkillListDataBean skillListDataBean = new SkillListDataBean();
		LDAPIAQWebConfig iaqWebConfig=null;
		DBIAQConfiguration dbc = ICDUtil.getDbConfig();
	
        iaqWebConfig = new LDAPIAQWebConfig(dbc);
                
		skillListDataBean.setSkillList(iaqWebConfig.getAllSkillsAsItem());
		skillListDataBean.setLDAPIAQWebConfig(iaqWebConfig);
		result.setDataBean(skillListDataBean);
		
		// log every skill that was read
		ArrayList list2= skillListDataBean.getSkillList();
		for(int i=0;i < list2.size(); i++) {
			// Each list entry is cast to SkillListItem. An entry of any other type throws
			// ClassCastException, which execute's generic handler catches.
			SkillListItem sd = (SkillListItem) list2.get(i);
			log("ICDServlet-readSkillsList Skill Name:"+ sd.getDescName()+ " Skill ID:"+sd.getID());
		}
		
		return result;
	}
}
