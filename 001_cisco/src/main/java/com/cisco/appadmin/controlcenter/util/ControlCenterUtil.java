package com.cisco.appadmin.controlcenter.util;

import com.cisco.appadmin.icd.util.ICDUtil;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.Master;
import com.cisco.cluster.Service;
import com.cisco.crs.cluster.CRSComponent;
import com.cisco.user.User;

import java.util.Iterator;
import java.util.LinkedHashMap;

/*
 * ControlCenterUtil - static helper methods for the Control Center
 */
public class ControlCenterUtil {

    //Returns the name of the status image to be displayed
    public static String getStatusImage(int status) {

        AppAdminUtil.log("ControlCenterUtil.getStatusImage() - Status: "+ status);
	// Every case assigns the image, so this initial value only matters if a case is removed.
	String image = "unknown_state.gif";
        switch(status){
		
		//unknown state
		case 0:
			image = "unknown.gif";
			break;
		//initializing
		case 1:
			image = "initializing.gif";
			break;
		//In service
		case 2:
			image = "in_service.gif";
			break;
		//Out of service
		case 3:
			image = "out_of_service.gif";
			break;
		//shutting down
		case 4:
			image = "shutting_down.gif";
			break;
		//shutdown
		case 5:
			image = "shutdown.gif";
			break;
		//partial service
		case 6:
			image = "partial_service.gif";
			break;
		//not configured
		case 7:
			image = "non_configured.gif";
			break;
		//disabled
		case 4096:
			image = "disabled.gif";
			break;
		//removed
		case 4097:
			image = "removed.gif";
			break;
		default:
			image = "unknown_state.gif";
			break;
	}
	return image;	
		
    }

    /**
     * Checks if renegotiation is supported by the controller of the
     * service's master.
     * @param service
     * @param user
     * @return true if the controller supports "renegotiate"
     */
    public static boolean isRenegotiationSupported(Service service, User user){
        // Checked before logging, since the log line dereferences service.
        if (service == null) {
            return false;
        }
        AppAdminUtil.log("ControlCenterUtil.isRenegotiationSupported() - service:"+ service.getName());
        Master clusterMaster = null;
        Cluster.getCluster();
	clusterMaster = Cluster.getCluster().getMaster(service.getName());
        
	// There is no master registered under the service name, so renegotiation is reported as
	// unsupported.
	if(clusterMaster == null){
 	    AppAdminUtil.log("ControlCenterUtil.isRenegotiationSupported() - Master is NULL.");
	    return false;	
	}
        Master.Controller controller =(Master.Controller)clusterMaster.getController(user);
        if (controller == null) {
            AppAdminUtil.log("ControlCenterUtil.isRenegotiationSupported() - controller is NULL.");
            return false;
        } 
        AppAdminUtil.log("ControlCenterUtil.isRenegotiationSupported() - Renegotitate supported:"+ controller.supports("renegotiate"));
        return controller.supports("renegotiate");        
    }
    
    /**
     * Constructs the HTML report for activate components.
     */
    public static String constructStatusReport(LinkedHashMap componentsStatus) {
        // Returns an empty string for a null or empty map. Keys and values must be Strings, or the
        // casts below throw ClassCastException.
        String componentName = "";
        String isActive = "";
        StringBuffer sb = new StringBuffer("");

        if (componentsStatus != null) {
            Iterator iter = componentsStatus.keySet().iterator();
            while (iter.hasNext()) {
                componentName = (String) iter.next();
                isActive = (String) componentsStatus.get(componentName);
                // Trimming happens after the map lookup, so the value is fetched with the
                // untrimmed key. A null key throws NullPointerException here.
                componentName=componentName.trim();
                
                AppAdminUtil.log("ControlCenterUtil.constructStatusReport() - componentName:"+componentName);
                AppAdminUtil.log("ControlCenterUtil.constructStatusReport() - isActive:"+isActive);

                //Displays component display name and its activation state.
                sb.append("<TR><TD valign=\"top\">" + CRSComponent.getComponentDisplayName(componentName) + "</TD><TD>" + isActive + "</TD><TR>\n");
            }
        }
        return sb.toString();
    }
    
    /**
     * checks if the basic or enterprise icd license is installed.
     */    
    public static boolean hasICDLicense() {
        // Either the basic or the enterprise license is enough.
        if (ICDUtil.isICDBasicInstalled() || ICDUtil.isICDEnterpriseInstalled()) {
           return true; 
        }
        return false;
    }

}
