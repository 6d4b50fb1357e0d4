/*
 * Routes AXL error requests to pages: execute reads request_type and picks a JSP for each error
 * kind. For unknown-host or disabled-service errors it loads the stored AXL record, asks for the
 * current cluster's call managers, and falls back to the configured host list from getTotalList
 * when that yields nothing. It hands the list, host and credentials to the page through an
 * AXLHandlerBean. The ChangeCluster case only copies request parameters into attributes. A request
 * type matching none of the cases returns a result with no next page, so the base servlet forwards
 * nowhere.
 */
package com.cisco.appadmin.ui;

import com.cisco.appadmin.bean.AXLHandlerBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.ccmconfig.util.CCMConstants;
import com.cisco.appadmin.ccmconfig.util.CCMUtil;
import com.cisco.appadmin.jtapi.util.JTAPIUtil;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.cluster.config.CCMAuthenticationConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AXLErrorHandler extends AppAdminBaseServlet implements CCMConstants{
    public ExecuteResult execute(HttpServletRequest req,
            HttpServletResponse res,
            LocaleBean localeBean) throws Exception{

    	ExecuteResult result = new ExecuteResult();
    	String requestType =  getRequestType(req);
        AXLHandlerBean bean = new AXLHandlerBean();
        
        log("AXLErrorHandler.execute - requestType:" + requestType + File.separator);
        if ((requestType.equals("UnknownHostAXLException"))||(requestType.equals("ServiceDisabledAXLException"))){
        	System.out.println("Inside server error loop");	
        	String axlUser = null;
        	String axlPsswd = null;
        	String axlCallManager = "";
        	ArrayList latestListOfCMs = null;
            // The stored record is read by position: index 0 is the call manager shown to the
            // user, index 1 is passed to the cluster lookup, and 2 and 3 are user name and
            // password. A null or empty record leaves user and password null and the host empty,
            // and skips the lookup.
            ArrayList axlInfoInDB = CCMUtil.getAXLInfoFromDB(AppAdminUtil.isNodeSpecific(),AppAdminUtil.getLocalNodeId());
            if(axlInfoInDB != null && axlInfoInDB.size() > 0){
                axlUser = (String)axlInfoInDB.get(2);
                axlPsswd = (String)axlInfoInDB.get(3);
                axlCallManager = (String)axlInfoInDB.get(0);
                latestListOfCMs = JTAPIUtil.getCCMCluster((String)axlInfoInDB.get(1),axlUser,axlPsswd);
            }
        	
        	// When the live lookup gives nothing, the cached comma-separated list is split
        	// instead, so "cm1,cm2" becomes [cm1, cm2], and an empty string gives an empty list.
        	if (latestListOfCMs != null && latestListOfCMs.size() > 0){
               bean.setCallManagersInCluster(latestListOfCMs); 	    
        	}else{
        		latestListOfCMs = new ArrayList();
        		StringTokenizer stCachedList = new StringTokenizer(getTotalList(),",");
        		while(stCachedList.hasMoreTokens()){
        			latestListOfCMs.add(stCachedList.nextToken());
                }
        		bean.setCallManagersInCluster(latestListOfCMs);
        	}	
        	bean.setCallManager(axlCallManager);
        	bean.setAxlUserName(axlUser);
        	bean.setAxlPasswd(axlPsswd);
           result.setDataBean(bean);
        	
           result.setNextPage("axl_serverpopup.jsp");
        	
        }else if (requestType.equals("InvalidUserAXLException")){
        	result.setNextPage("axl_authentication.jsp");
        }else if (requestType.equals("TimeoutAXLException")){
        	System.out.println("Inside time out loop");	
        	result.setNextPage("axl_timeout.jsp");
        }else if (requestType.equals("ChangeCluster")){
        	System.out.println("In Change cluster loop");
        	// The parameters are copied by name so the change-cluster page can read them back as
        	// attributes; a missing parameter is stored as null.
        	req.setAttribute("error",req.getParameter("error"));
        	req.setAttribute("activation",req.getParameter("activation"));
        	req.setAttribute("cm",req.getParameter("cm"));
        	req.setAttribute("user",req.getParameter("user"));
        	req.setAttribute("psswd",req.getParameter("psswd"));
        	result.setNextPage("axl_changecluster.jsp");
        	
        }
		return result;
    }
    /**
     * Names the bundle class that the base servlet's processLanguage loads for this handler.
     */
    public String getResourceBundleClassName() {
        return "com.cisco.appadmin.text.resources.CCMConfigRB";
    }
    
    /**
     * Joins the configured host with the unselected hosts, so host "cm1" and unselected "cm2,cm3"
     * give "cm1,cm2,cm3". If the configuration can't be loaded, each failure is logged and an
     * empty string comes back. An empty unselected list adds no trailing comma.
     */
    private String getTotalList(){
    	String totalList = "";
    	String availableList = null;
    	 CCMAuthenticationConfig ccmConfig = null;
    	try{
    		ccmConfig = CCMAuthenticationConfig.getCCMAuthenticationConfig();
		  } catch (ConfigNotFoundException cne){
			  AppAdminUtil.log("AXLErrorHandler.getUnassignedList() - Config class not found " + cne.getMessage(),cne);
		  } catch (ClassNotFoundException ce) {
		   	  AppAdminUtil.log("AXLErrorHandler.getUnassignedList() - Config class not found "+ce.getMessage(),ce);
		  } catch (IOException ioe){
		      AppAdminUtil.log("AXLErrorHandler.getUnassignedList() - IO Error occured during object import "+ioe.getMessage(),ioe);
		  } catch (ConfigException ce){
			  AppAdminUtil.log("AXLErrorHandler.getUnassignedList() - Config Error Occured "+ce.getMessage(),ce);
	      }
		  
	      if(ccmConfig!=null){
	    	  totalList = ccmConfig.getCcmHost();
	    	  availableList = ccmConfig.getCcmHostUnselected();
	      }
	      if((availableList != null) && (!availableList.equals(""))){
	         totalList = totalList+","+availableList;
	      }
	      AppAdminUtil.log("AXLErrorHandler.totalList - totalList"+ totalList);
	      return totalList;
    }
}
