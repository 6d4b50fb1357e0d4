package com.cisco.appadmin.jtapi.util;

import com.cisco.appadmin.ccmconfig.util.CCMConstants;
import com.cisco.appadmin.jtapi.bean.JTAPITriggerCCMDataBean;
import com.cisco.appadmin.systemparams.util.SystemParameterSecurityService;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.ClusterException;
import com.cisco.cluster.Node;
import com.cisco.config.ConfigException;
import com.cisco.jtapiclient.JtapiClientInstallException;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Prototype scope gives each lookup its own instance, so resultsList is not shared between
 * instances; repeated calls on one instance keep appending to the same list.
 */
@Scope("prototype")
@Service("telephonyTriggerService")
@Lazy
public class JTAPIResync implements JTAPICallConstants, CCMConstants {

	private ArrayList resultsList = new ArrayList();
	public static String successfulClientInstall = "<b>For the changes to take effect, please restart the Cisco Unified CCX Engine.</b>";

    /**
     * <p>
     * Verifies that the JTAPI clients in the cluster are the same version.  If
     * the versions are not the same and 'reSync' is set to true, then it 
     * attempts to install the JTAPI client on each node whose version differs.
     * </p>
     * The method returns false if the JTAPI client on all of the nodes is the
     * same or if it was able to install the JTAPI client on the inconsistent
     * nodes.
     * <p>
     * If the versions of JTAPI client on the nodes is not the same and 'reSync' 
     * is set to false, then the method returns true.  It also returns true when
     * the FIPS dependencies cannot be downloaded or an error occurs.
     * </p>
     */
    @SuppressWarnings({ "rawtypes" })
	private boolean resyncJTAPIClient(boolean reSync, HttpServletRequest request) {
        // This starts false, so an empty node list returns false and leaves only the header in
        // resultsList.
        boolean resyncNeeded = false;
        boolean installJTAPI = false;
        Iterator nodeList = null;
        Node node = null;
        String resultsMsg = "";
        
        // The header is added before any node is checked, so it appears even when an early failure
        // ends the run.
        this.resultsList.add("<b>Cisco JTAPI Client</b>");

        try {
            nodeList = Cluster.getCluster().getNodes();
            while(nodeList.hasNext()) {
                node = (Node) nodeList.next();
                int nodeid = node.getId();
            	boolean isSecureRTP = false;
    			// The SRTP setting is read again for every node, so each node follows the config
    			// value as it stands when that node is reached.
    			isSecureRTP = SystemParameterSecurityService.getSecureRTPStatusFromConfig();
    			
    			if (isSecureRTP) {
	            	AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - SRTP enabled."
	            					+ " FIPS dependencies needs to be downloaded on node " + node.getId());
	            	if (!JTAPIUtil.downloadFIPSDependencies(request, node)) {
	                	AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - Failed to download FIPS dependencies");
	                    this.resultsList.add("An error has occurred while trying to download FIPS dependencies from CUCM. Please try again and if the problem persists, contact Cisco Support.");
	                    // Returning here stops the loop, so nodes after this one get no version
	                    // check and no result line. The caller sees true, the same as an
	                    // inconsistent cluster.
	                    return true;
	                }
	            	AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - "
	            					+ "FIPS dependencies check completed. Checking consistancy for node id: " + nodeid);
    			} else {
	            	AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - SRTP disabled."
	            					+ " Not downloading FIPS dependencies on node " + node.getId());    				
    			}    			              
    			boolean JTAPIVersionSame = JTAPIUtil.isJTAPIVersionSame(node);
    			AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - JTAPIVersionSame is: " + JTAPIVersionSame);
                if(JTAPIVersionSame) {
                	AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - JTAPI Versions are consistent for node id " + nodeid);
                    this.resultsList.add("Node ID: " + nodeid + " -- Cisco JTAPI Client versions are consistent");
                } else {
                	AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - JTAPIVersionSame is: " + JTAPIVersionSame);
                    if(reSync) {
                    	AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - JTAPI Versions are inconsistent and it is in Syncronize mode.");
                        // Trying to install JTAPI
                        boolean installSuccessful = JTAPIUtil.installJTAPIClient(request, node);
                        AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - installSuccessful is: " + installSuccessful);
                        if(installSuccessful) {
                            // Check if the installation was successful
                            boolean JTAPIVersionInstallSame = JTAPIUtil.isJTAPIVersionSame(node);
                            AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - JTAPIVersionSame is: " + JTAPIVersionSame);
                            if(JTAPIVersionInstallSame) {
                                this.resultsList.add("Node ID: " + nodeid
                                    + " -- Cisco JTAPI Client has been installed successfully. "
                                    + JTAPIUtil.formatErrorMessage(successfulClientInstall));
                                AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - resyncNeeded is: " + resyncNeeded);
                            } else {
                                this.resultsList.add(JTAPIUtil.formatErrorMessage("Node ID: " + nodeid 
                                                                    + " - Failed to install the Cisco JTAPI Client"));
                                // The install ran but the version still differs, so the node
                                // counts as unsynchronized.
                                resyncNeeded = true;
                                AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - resyncNeeded is: " + resyncNeeded);
                            }
                        } else {
                            resyncNeeded = true;
                            AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - resyncNeeded is: " + resyncNeeded);
                        }
                    } else {
                        this.resultsList.add(JTAPIUtil.formatErrorMessage("Node ID: " + nodeid 
                                                            + " - Cisco JTAPI Client versions are inconsistent"));
                        // In check-only mode nothing is installed; any mismatch makes the method
                        // return true.
                        resyncNeeded = true;
                    }
                }
            }
            
        	AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - Finished checking all of the nodes.");
            
        } catch (UnknownHostException e) {
        	AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - UnknownHostException Occured", e);
        	resyncNeeded = true;
        	this.resultsList.add("An error has occurred while trying to resynchronize Cisco JTAPI Client. Please try again and if the problem persists, contact Cisco Support.");
        } catch (ClassNotFoundException e) {
        	AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - ClassNotFoundException Occured", e);
        	resyncNeeded = true;
        	this.resultsList.add("An error has occurred while trying to resynchronize Cisco JTAPI Client. Please try again and if the problem persists, contact Cisco Support.");
        } catch (IOException e) {
        	AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - IOException Occured", e);
        	resyncNeeded = true;
        	this.resultsList.add("An error has occurred while trying to resynchronize Cisco JTAPI Client. Please try again and if the problem persists, contact Cisco Support.");
        } catch (ConfigException e) {
        	AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - ConfigException Occured", e);
        	resyncNeeded = true;
        	this.resultsList.add("An error has occurred while trying to resynchronize Cisco JTAPI Client. Please try again and if the problem persists, contact Cisco Support.");
        } catch (ClusterException e) {
        	AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - ClusterException Occured", e);
        	resyncNeeded = true;
        	this.resultsList.add("An error has occurred while trying to resynchronize Cisco JTAPI Client. Please try again and if the problem persists, contact Cisco Support.");
        } catch (JtapiClientInstallException e) {
        	AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - JTAPIClientInstallException Occured", e);
        	resyncNeeded = true;
        	this.resultsList.add("An error has occurred while trying to resynchronize Cisco JTAPI Client. Please try again and if the problem persists, contact Cisco Support.");
        } catch (Exception e) {
        	AppAdminUtil.log("JTAPIResync.resyncJTAPIClient() - An Exception has Occured", e);
        	resyncNeeded = true;
        	this.resultsList.add("An error has occurred while trying to resynchronize Cisco JTAPI Client. Please try again and if the problem persists, contact Cisco Support.");
 		}
        
		return resyncNeeded;
	}
	/**
	 * Replaces null with "" on the listed text fields and leaves non-null values unchanged, so
	 * later code can treat those fields as strings.
	 */
	private void setNullToEmpty(JTAPITriggerCCMDataBean triggerCCMDatabean) {
		// set null to empty.
		triggerCCMDatabean.setDisplay(triggerCCMDatabean.getDisplay() != null ? triggerCCMDatabean.getDisplay() : "");
		triggerCCMDatabean.setExternalPhNumMask(triggerCCMDatabean.getExternalPhNumMask() != null ? triggerCCMDatabean.getExternalPhNumMask() : "");
        triggerCCMDatabean.setVoiceMailProfile(triggerCCMDatabean.getVoiceMailProfile() != null ? triggerCCMDatabean.getVoiceMailProfile() : "");
        triggerCCMDatabean.setPresenceGroup(triggerCCMDatabean.getPresenceGroup() != null ? triggerCCMDatabean.getPresenceGroup() : "");
        triggerCCMDatabean.setPartition(triggerCCMDatabean.getPartition() != null ? triggerCCMDatabean.getPartition() : "");
        triggerCCMDatabean.setCallPickUpGroup(triggerCCMDatabean.getCallPickUpGroup() != null ? triggerCCMDatabean.getCallPickUpGroup() : "");
        triggerCCMDatabean.setForwardBusyDestination(triggerCCMDatabean.getForwardBusyDestination() != null ? triggerCCMDatabean.getForwardBusyDestination() : "");
        triggerCCMDatabean.setPartition(triggerCCMDatabean.getPartition() != null ? triggerCCMDatabean.getPartition() : "");
        triggerCCMDatabean.setForwardBusyCSS(triggerCCMDatabean.getForwardBusyCSS() != null ? triggerCCMDatabean.getForwardBusyCSS() : "");
        triggerCCMDatabean.setDescription(triggerCCMDatabean.getDescription() != null ? triggerCCMDatabean.getDescription() : "");
        triggerCCMDatabean.setLocationName(triggerCCMDatabean.getLocationName() != null ? triggerCCMDatabean.getLocationName() : "");
        triggerCCMDatabean.setCallingSearchSpaceName(triggerCCMDatabean.getCallingSearchSpaceName() != null ? triggerCCMDatabean.getCallingSearchSpaceName() : "");
        triggerCCMDatabean.setDevicePoolName(triggerCCMDatabean.getDevicePoolName() != null ? triggerCCMDatabean.getDevicePoolName() : "");
        // Only an empty calling search space becomes "None"; a null one stays null. This field is
        // separate from CallingSearchSpaceName, which was handled above.
        String css = triggerCCMDatabean.getCallingSearchSpace();
        if (css != null && css.equals(""))
        	triggerCCMDatabean.setCallingSearchSpace("None");
        String location = triggerCCMDatabean.getLocation();
        // Location follows the same rule: "" becomes "None" and null is left as is.
        if (location != null && location.equals(""))
        	triggerCCMDatabean.setLocation("None");
	}
}
