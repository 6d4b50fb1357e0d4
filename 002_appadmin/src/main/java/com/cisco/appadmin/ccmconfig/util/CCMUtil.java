/*
 * Static helpers that keep the AXL host lists and AXL credentials in CCMAuthenticationConfig,
 * check and switch the AXL service on those hosts through CCMControlCenterCommunication, find
 * cluster membership with SQL over AXL, and manage application-user rows in
 * applicationuserdirgroupmap. Host lists are stored as comma-separated strings: a selected list
 * and an unselected list, kept per node when isNodeSpecific is true and nodeId is positive, and
 * globally otherwise. The service-control methods read credentials from getAXLInfoFromDB by
 * position. They share one HTTP session flag, "SSLConnection", so the SSL connection is set up at
 * most once per session. The group helpers check both pkids against VALID_PKID_PATTERN before
 * placing them in SQL text, and they report success as an update result other than -1.
 */
package com.cisco.appadmin.ccmconfig.util;

import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.AXLUtil;
import com.cisco.config.axl.CCMAXLExecutionContext;
import com.cisco.config.axl.CCMApplicationUserSOAPAdmin;
import com.cisco.config.axl.CCMExecuteSQLQuerySOAPAdmin;
import com.cisco.config.axl.CCMVersionSOAPAdmin;
import com.cisco.crs.cluster.config.CCMAuthenticationConfig;
import com.cisco.crs.jtapi.JTAPIProviderConfig;
import com.cisco.crs.rmcm.IAQJtapiProviderConfig;
import com.cisco.wf.admin.servicecontrol.CCMControlCenterCommunication;
import com.cisco.wf.admin.servicecontrol.ServiceControlException;
import com.google.common.base.Optional;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;

/**
 * Every member is static, so the class holds no per-instance state; the only shared values are the
 * three constants below.
 */
public class CCMUtil implements CCMConstants {
	/**
	 * Passed as the service name to every status, enable and disable call to
	 * CCMControlCenterCommunication, so all of them act on the same service.
	 */
	public static final String AXL_SERVICE_NAME = "Cisco AXL Web Service";
	/**
	 * Timeout passed to every service-control call: 6 * 60 * 1000 = 360000 ms, which is six
	 * minutes.
	 */
	public static final int IDLE_TIME_OUT = 6 * 60 * 1000;
	/**
	 * One or more letters, digits or hyphens; a value holding a quote, space or semicolon fails
	 * the match, so it is rejected before any SQL string is built from it.
	 */
	private static final String VALID_PKID_PATTERN = "[a-zA-Z0-9-]+";

	/***************************************************************************
	 * Reads the selected and unselected AXL hosts and the AXL credentials from
	 * CCMAuthenticationConfig
	 **************************************************************************/
	public static ArrayList getAXLInfoFromDB(boolean isNodeSpecific,int nodeId) {
		// The result is positional: index 0 is the selected host list, 1 the unselected host list,
		// 2 the AXL user id and 3 the AXL password; callers read it by these indices.
		ArrayList axlInfoFromDB = new ArrayList();
		CCMAuthenticationConfig ccmConfig = null;
		try {

			ccmConfig = CCMAuthenticationConfig
							.getCCMAuthenticationConfig();
		} catch (ConfigNotFoundException cne) {
			AppAdminUtil.log("CCMUtil.readConfigurationInformation() - Config class not found "
					+ cne.getMessage(), cne);
			// ConfigNotFoundException and ConfigException return null, and callers then fall back
			// to empty credentials. ClassNotFoundException and IOException only log, which leaves
			// ccmConfig null and the list empty.
			return null;
		} catch (ClassNotFoundException ce) {
			AppAdminUtil.log("CCMUtil.readConfigurationInformation() - Config class not found "
					+ ce.getMessage(), ce);
		} catch (IOException ioe) {
			AppAdminUtil.log("CCMUtil.readConfigurationInformation() - IO Error occured during object import "
					+ ioe.getMessage(), ioe);
		} catch (ConfigException ce) {
			AppAdminUtil.log("CCMUtil.readConfigurationInformation() - Config Error Occured "
					+ ce.getMessage(), ce);
			return null;
		}

		if (ccmConfig != null) {

			String cmList=null;
			String unSelCmList= null;
			// The per-node getters are used only when both conditions hold; isNodeSpecific true
			// with nodeId 0 still reads the global lists.
			if(isNodeSpecific&&nodeId>0)
			{
			  cmList = ccmConfig
			.getCcmHost(nodeId);
			  unSelCmList = ccmConfig
				.getCcmHostUnselected(nodeId);
			}
			else
			{
			 cmList = ccmConfig
			.getCcmHost();
			 unSelCmList = ccmConfig
				.getCcmHostUnselected();
			}
			
			axlInfoFromDB.add(cmList);
			axlInfoFromDB.add(unSelCmList);
			axlInfoFromDB.add(ccmConfig.getAxlUid());
			axlInfoFromDB.add(ccmConfig.getAxlPwd());
		}

		// Logs only entries 0 to 2, so the password at index 3 is kept out of the log.
		AppAdminUtil.log("CCMUtil.getAXLInfoFromDB - " + axlInfoFromDB.get(0)
				+ " " + axlInfoFromDB.get(1) + " " + axlInfoFromDB.get(2));

		return axlInfoFromDB;
	}

	/***************************************************************************
	 * Returns whether a JTAPIProviderConfig can be loaded
	 **************************************************************************/
	public static boolean isJtapiConfigured() {
		// The loaded object itself is never used; the answer is simply whether the load finished
		// without throwing.
		JTAPIProviderConfig jtapiConfig = null;
		try {

			// Any of the four checked failures below maps to false after logging, so a broken
			// config reads the same as an absent one.
			jtapiConfig = JTAPIProviderConfig.getJTAPIProviderConfig();
			return true;
		} catch (ConfigNotFoundException cne) {
			AppAdminUtil.log("CCMUtil.readConfigurationInformation() - Config class not found "
					+ cne.getMessage(), cne);
			return false;
		} catch (ClassNotFoundException ce) {
			AppAdminUtil.log("CCMUtil.readConfigurationInformation() - Config class not found "
					+ ce.getMessage(), ce);
			return false;
		} catch (IOException ioe) {
			AppAdminUtil.log("CCMUtil.readConfigurationInformation() - IO Error occured during object import "
					+ ioe.getMessage(), ioe);
			return false;
		} catch (ConfigException ce) {
			AppAdminUtil.log("CCMUtil.readConfigurationInformation() - Config Error Occured "
					+ ce.getMessage(), ce);
			return false;
		}
	}

	/***************************************************************************
	 * Returns whether an IAQJtapiProviderConfig can be loaded
	 **************************************************************************/
	public static boolean isRmcmConfigured() {
		// Same pattern as isJtapiConfigured, applied to IAQJtapiProviderConfig.
		IAQJtapiProviderConfig rmcmConfig = null;
		try {

			rmcmConfig = IAQJtapiProviderConfig
					.getIAQJtapiProviderConfig();
			return true;
		} catch (ConfigNotFoundException cne) {
			AppAdminUtil.log("CCMUtil.readConfigurationInformation() - Config class not found "
					+ cne.getMessage(), cne);
			return false;
		} catch (ClassNotFoundException ce) {
			AppAdminUtil.log("CCMUtil.readConfigurationInformation() - Config class not found "
					+ ce.getMessage(), ce);
			return false;
		} catch (IOException ioe) {
			AppAdminUtil.log("CCMUtil.readConfigurationInformation() - IO Error occured during object import "
					+ ioe.getMessage(), ioe);
			return false;
		} catch (ConfigException ce) {
			AppAdminUtil.log("CCMUtil.readConfigurationInformation() - Config Error Occured "
					+ ce.getMessage(), ce);
			return false;
		}
	}

	/***************************************************************************
	 * check the status of AXL service in all the nodes and bring back a list
	 * that are not enabled
	 **************************************************************************/
	public static ArrayList checkAXLEnablingStatus(String selectedAxlCms,
			HttpServletRequest req,boolean isNodeSpecific,int nodeId) {
		// alAxlCMList holds the hosts named in the request, in the order given. successList
		// collects the ones whose AXL service reports "Stopped", despite its name.
		ArrayList alAxlCMList = new ArrayList();
		ArrayList successList = new ArrayList();

		String cmServiceStatus = null;

		AppAdminUtil.log("CCMUtil.checkAXLEnablingStatus() - axlCMList "
				+ selectedAxlCms);

		// Spaces are collapsed before the comma split. StringTokenizer skips empty tokens, so
		// "h1,,h2" yields only h1 and h2, and an empty string yields no hosts.
		selectedAxlCms = AppAdminUtil.collapseSpaces(selectedAxlCms);

		StringTokenizer stAxlCMList = new StringTokenizer(selectedAxlCms, ",");

		while (stAxlCMList.hasMoreTokens()) {
			alAxlCMList.add(stAxlCMList.nextToken());
		}

		ArrayList axlInfoFromDB = getAXLInfoFromDB(isNodeSpecific,nodeId);
		String userNameInDB = "";
		String psswdInDB = "";
		// When the config could not be read, the status calls go out with empty user name and
		// password strings.
		if (axlInfoFromDB != null) {
			userNameInDB = (String) axlInfoFromDB.get(2);
			psswdInDB = (String) axlInfoFromDB.get(3);
		}

		AppAdminUtil
				.log("CCMUtil.checkAXLEnablingStatus() - CM Info from DB - userNameInDB "
						+ userNameInDB);

		// Iterate through the list of CMs received from the request and inquire
		// about the service status
		for (int count = 0; count < alAxlCMList.size(); count++) {
			try {
				// The SSL connection is opened only for the first host handled in a session
				// without the flag. The flag is set right after, so later hosts and later requests
				// in the same session skip getSSLConnection, and nothing here clears it.
				HttpSession session = req.getSession();
				if (session != null
						&& session.getAttribute("SSLConnection") == null) {
					CCMControlCenterCommunication
							.getSSLConnection(alAxlCMList.get(count).toString());
					session.setAttribute("SSLConnection", "true");
				}

				cmServiceStatus = CCMControlCenterCommunication
						.getServiceStatus(alAxlCMList.get(count).toString(),
								userNameInDB, psswdInDB, IDLE_TIME_OUT,
								AXL_SERVICE_NAME);

				AppAdminUtil
						.log("CCMUtil.checkAXLEnablingStatus() - cmServiceStatus "
								+ cmServiceStatus);

			} catch (ServiceControlException sce) {
				AppAdminUtil
						.log("CCMUtil.checkAXLEnablingStatus() - Cannot check service status "
								+ sce.getMessage(), sce);
				// A host whose status can't be read is skipped. It is left out of the result
				// rather than reported as stopped.
				continue;
			}

			// The comparison ignores case, so "stopped" and "STOPPED" both count;
			// checkAXLDisablingStatus compares "started" with case.
			if (cmServiceStatus.equalsIgnoreCase("Stopped")) {
				successList.add(alAxlCMList.get(count));
			}

		}
		return successList;
	}

	/***************************************************************************
	 * check the status of AXL service in all the nodes and bring back a list
	 * that are not disabled
	 **************************************************************************/
	public static ArrayList checkAXLDisablingStatus(String selectedAxlCms,
			ArrayList totalList, HttpServletRequest req,boolean isNodeSpecific,int nodeId) {
		// returnList collects the hosts that are in totalList but not selected in the request and
		// whose AXL service still reports "started".
		ArrayList alAxlCMList = new ArrayList();
		ArrayList returnList = new ArrayList();
		String cmServiceStatus = null;

		AppAdminUtil.log("CCMUtil.checkAXLEnablingStatus() - axlCMList "
				+ selectedAxlCms);

		selectedAxlCms = AppAdminUtil.collapseSpaces(selectedAxlCms);

		StringTokenizer stAxlCMList = new StringTokenizer(selectedAxlCms, ",");

		while (stAxlCMList.hasMoreTokens()) {
			alAxlCMList.add(stAxlCMList.nextToken());
		}

		// Credentials come from the same node-scoped or global config that the selected lists use,
		// so isNodeSpecific and nodeId must match the caller's view of the lists.
		ArrayList axlInfoFromDB = getAXLInfoFromDB(isNodeSpecific,nodeId);
		String userNameInDB = "";
		String psswdInDB = "";
		if (axlInfoFromDB != null) {

			userNameInDB = (String) axlInfoFromDB.get(2);
			psswdInDB = (String) axlInfoFromDB.get(3);
		}

		AppAdminUtil
				.log("CCMUtil.enableAxlService() - CM Info from DB - userNameInDB "
						+ userNameInDB);

		// Compare each node in the total list against the AXL list received
		// from the request
		for (int count = 0; count < totalList.size(); count++) {
			boolean newEntry = true;
			for (int axlCount = 0; axlCount < alAxlCMList.size(); axlCount++) {
				// totalList entries are cast to String, so the list must hold strings. The match
				// is exact and case-sensitive, so "H1" and "h1" are different hosts.
				if ((((String) totalList.get(count)))
						.equals(((String) alAxlCMList.get(axlCount)))) {
					// if a particular node in DB has also come from the AXL
					// list from screen
					newEntry = false;
				}
			}

			// A host found in the selected list needs no disabling check, so the loop moves on
			// without any network call.
			if (!newEntry) {
				continue;
			}

			try {
				HttpSession session = req.getSession();
				// Shares the same session flag as the enabling check, so whichever method runs
				// first in a session opens the SSL connection.
				if (session != null
						&& session.getAttribute("SSLConnection") == null) {
					CCMControlCenterCommunication
							.getSSLConnection(totalList.get(count).toString());
					session.setAttribute("SSLConnection", "true");
				}

				cmServiceStatus = CCMControlCenterCommunication
						.getServiceStatus(totalList.get(count).toString(),
								userNameInDB, psswdInDB, IDLE_TIME_OUT,
								AXL_SERVICE_NAME);

				AppAdminUtil.log("cmServiceStatus " + cmServiceStatus);

			} catch (ServiceControlException sce) {
				AppAdminUtil
						.log("CCMUtil.enableAxlService() - CM cannot be reached "
								+ sce.getMessage(), sce);
				// An unreachable host is left out of returnList, so the caller can't tell it apart
				// from a host that is already stopped.
				continue;
			}

			// The match is exact, so a status of "Started" would not be counted here.
			if (cmServiceStatus.equals("started")) {
				returnList.add(totalList.get(count));
			}

		}
		return returnList;
	}

	/***************************************************************************
	 * This is the API that enables service in all the nodes received from the
	 * request
	 **************************************************************************/
	public static ArrayList enableAxlService(String axlCMList,
			HttpServletRequest req,boolean isNodeSpecific,int nodeId) {
		// The result holds, in request order, only the hosts for which enableService returned
		// without throwing.
		ArrayList successList = new ArrayList();

		ArrayList alAxlCMList = new ArrayList();

		AppAdminUtil.log("CCMUtil.enableAxlService() - axlCMList " + axlCMList);

		axlCMList = AppAdminUtil.collapseSpaces(axlCMList);

		StringTokenizer stAxlCMList = new StringTokenizer(axlCMList, ",");

		while (stAxlCMList.hasMoreTokens()) {
			alAxlCMList.add(stAxlCMList.nextToken());
		}

		// Credentials come from the stored config, not from the request, so they must be saved
		// before this is called.
		ArrayList axlInfoFromDB = getAXLInfoFromDB(isNodeSpecific,nodeId);
		String userNameInDB = "";
		String psswdInDB = "";
		if (axlInfoFromDB != null) {
			userNameInDB = (String) axlInfoFromDB.get(2);
			psswdInDB = (String) axlInfoFromDB.get(3);
		}

		AppAdminUtil
				.log("CCMUtil.enableAxlService() - CM Info from DB - userNameInDB "
						+ userNameInDB);

		String cmServiceStatus = null;

		for (int count = 0; count < alAxlCMList.size(); count++) {
			try {
				// Same once-per-session SSL setup as the status checks; the flag set here also
				// spares them the setup later.
				HttpSession session = req.getSession();
				if (session != null
						&& session.getAttribute("SSLConnection") == null) {
					CCMControlCenterCommunication
							.getSSLConnection(alAxlCMList.get(count).toString());
					session.setAttribute("SSLConnection", "true");
				}

				// The host is added to successList only after enableService returns. A
				// ServiceControlException skips the add, and the loop then carries on with the
				// next host.
				CCMControlCenterCommunication.enableService(alAxlCMList.get(
						count).toString(), userNameInDB, psswdInDB,
						IDLE_TIME_OUT, AXL_SERVICE_NAME);
				successList.add(alAxlCMList.get(count));

			} catch (ServiceControlException sce) {
				AppAdminUtil
						.log("CCMUtil.enableAxlService() - Unable to enable the AXL Service "
								+ sce.getMessage(), sce);
			}
		}
		return successList;
	}

	/***************************************************************************
	 * This is the API that disables service in the nodes of the total list
	 * that are not in the AXL list;
	 * returns "failed" if any node could not be disabled
	 **************************************************************************/
	public static String disableAxlService(String axlCMList, ArrayList totalList,boolean isNodeSpecific,int nodeId) {
		// The result is the string "true" unless at least one disable fails, in which case it
		// becomes "failed"; it is never a boolean.
		String serviceDisableStatus = "true";

		ArrayList alAxlCMList = new ArrayList();

		AppAdminUtil.log("CCMUtil.enableAxlService() - axlCMList " + axlCMList);

		axlCMList = AppAdminUtil.collapseSpaces(axlCMList);

		StringTokenizer stAxlCMList = new StringTokenizer(axlCMList, ",");

		while (stAxlCMList.hasMoreTokens()) {
			alAxlCMList.add(stAxlCMList.nextToken());
		}

		// Reads credentials the same way as enableAxlService. With no request parameter, this
		// method neither reads nor sets the session SSL flag.
		ArrayList axlInfoFromDB = getAXLInfoFromDB(isNodeSpecific,nodeId);
		String userNameInDB = "";
		String psswdInDB = "";
		if (axlInfoFromDB != null) {
			userNameInDB = (String) axlInfoFromDB.get(2);
			psswdInDB = (String) axlInfoFromDB.get(3);
		}

		AppAdminUtil
				.log("CCMUtil.enableAxlService() - CM Info from DB - userNameInDB "
						+ userNameInDB);

		String cmServiceStatus = null;
		// As in checkAXLDisablingStatus, only totalList hosts missing from the selected list are
		// acted on. Entries are compared through toString, so non-String elements are accepted.
		for (int count = 0; count < totalList.size(); count++) {
			boolean newEntry = true;
			for (int axlCount = 0; axlCount < alAxlCMList.size(); axlCount++) {

				if ((totalList.get(count).toString())
						.equals(alAxlCMList.get(axlCount).toString())) {
					newEntry = false;
				}
			}

			if (!newEntry) {
				continue;
			}

			try {
				CCMControlCenterCommunication.disableService(totalList.get(
						count).toString(), userNameInDB, psswdInDB,
						IDLE_TIME_OUT, AXL_SERVICE_NAME);

			} catch (ServiceControlException sce) {
				AppAdminUtil
						.log("CCMUtil.enableAxlService() - Unable to enable the AXL Service "
								+ sce.getMessage(), sce);
				// A failure does not stop the loop, so every remaining unselected host is still
				// tried. One failure among many still yields "failed".
				serviceDisableStatus = "failed";
			}
		}
		return serviceDisableStatus;
	}
    /***************************************************************************
     * Stores the selected and available AXL hosts in CCMAuthenticationConfig
     **************************************************************************/

    public static void writeAXLConfigInfo(String selectedcm, String availablecm,boolean isNodeSpecific,int nodeId) {
	
    	// Both lists are stored with spaces collapsed, the same normalisation the readers apply
    	// before splitting on commas.
    	CCMAuthenticationConfig ccmConfig = null;
    	
    	AppAdminUtil
				.log("CCMUtil.writeAXLConfigInfo() - selected cms: "
						+ AppAdminUtil.collapseSpaces(selectedcm));
    	
    	AppAdminUtil.log("CCMUtil.writeAXLConfigInfo() - available cms: "
				+ AppAdminUtil.collapseSpaces(availablecm));

         try {
	    	 ccmConfig = CCMAuthenticationConfig
	    			.getCCMAuthenticationConfig();

   	 if (ccmConfig != null) {
		// The same node rule as the readers applies: the per-node setters are used only for a
		// node-specific call with a positive nodeId.
		if(isNodeSpecific&&nodeId>0)
		{
			ccmConfig.setCcmHost(nodeId,
					AppAdminUtil.collapseSpaces(selectedcm));
			ccmConfig.setCcmHostUnselected(nodeId, AppAdminUtil
					.collapseSpaces(availablecm));
		}
		else
		{
		  ccmConfig.setCcmHost(AppAdminUtil
				.collapseSpaces(selectedcm));
		  ccmConfig.setCcmHostUnselected(AppAdminUtil
				.collapseSpaces(availablecm));
		}		  
		}
                  // replace writes the changed bean back to storage; without it the setters above
                  // only change the object in memory.
                  ccmConfig.replace();
             
         } catch (ConfigNotFoundException cne) {
             // All four failures are logged and swallowed, so the caller gets no signal that the
             // lists were not saved.
             AppAdminUtil.log("CCMUtil.writeAXLConfigInfo() - Config class not found " + cne.getMessage(), cne);
         }
         catch (ClassNotFoundException ce) {
            AppAdminUtil.log("CCMUtil.writeAXLConfigInfo() - Config class not found " + ce.getMessage(),ce);
         }
         catch (IOException ioe) { 
             AppAdminUtil.log("CCMUtil.writeAXLConfigInfo() - IO Error occured during object import " + ioe.getMessage(),ioe);
         }
         catch (ConfigException ce) {
            AppAdminUtil.log("CCMUtil.writeAXLConfigInfo() - Config Error Occured " + ce.getMessage(),ce);
         }
     } 
    
    /***************************************************************************
     * Stores the AXL user and password in CCMAuthenticationConfig
     **************************************************************************/

    public static void writeAXLAuthenticationInfo(String axluser, String axlpsswd) 
    {
           // Writes the AXL credentials and gives no result; load and save errors are only logged.
           CCMAuthenticationConfig ccmConfig = null;
           

         try {
	    	 ccmConfig = CCMAuthenticationConfig
	    			.getCCMAuthenticationConfig();
  	
  	 if (ccmConfig != null)
           {
  		ccmConfig.setAxlUid(axluser);
  		ccmConfig.setAxlPwd(axlpsswd);
  		// The same password is stored as both the AXL password and the CCM password, so the two
  		// always match after this call.
  		ccmConfig.setCcmPwd(axlpsswd);
           }
  	 // Persists all three setter changes in one replace call.
  	 ccmConfig.replace();

         } catch (ConfigNotFoundException cne) {
             AppAdminUtil.log("CCMUtil.writeAXLAuthenticationInfo() - Config class not found " + cne.getMessage(), cne);
         }
         catch (ClassNotFoundException ce) {
           AppAdminUtil.log("CCMUtil.writeAXLAuthenticationInfo() - Config class not found " + ce.getMessage(),ce);
         }
         catch (IOException ioe) { 
             AppAdminUtil.log("CCMUtil.writeAXLAuthenticationInfo() - IO Error occured during object import " + ioe.getMessage(),ioe);
         }
         catch (ConfigException ce) {
           AppAdminUtil.log("CCMUtil.writeAXLAuthenticationInfo() - Config Error Occured " + ce.getMessage(),ce);
         }
    }
    
    /***************************************************************************
     *Returns the cluster information from the CM using AXL 
     * 
     * @return   clustId
     **************************************************************************/

    public static String getClusterId()
        throws AXLException {
        // Runs the query through the default AXL handle, with no per-request execution context.
        String clusterInfo = null;
        String[][] data = null;
        String sql = "Select paramValue from ProcessConfig where paramName='clusterID'";

        try {
	    	CCMExecuteSQLQuerySOAPAdmin sqlQuerySOAPAdmin = CCMExecuteSQLQuerySOAPAdmin
			.getHandle();
            data = sqlQuerySOAPAdmin.executeSQLQuery(sql);

            // Row 0 is skipped and the value is read from the first column of row 1. With fewer
            // than two rows, or an empty row 1, the method returns null.
            if (data != null && data.length > 1 && data[1].length > 0) {
                clusterInfo = data[1][0];
            }

            return clusterInfo;
        }
        catch (AXLException ex) {
            AppAdminUtil.log("JTAPIUtil.getCCMCluster() - ERROR - " +
                ex.getMessage(), ex);
            // The AXLException is logged and then thrown again, so callers must handle it.
            throw ex;
        }
    }
    
    
    /***************************************************************************
     *Returns the list of servers that are not selected in the request but available in DB 
     * 
     * @return   ArrayList
     **************************************************************************/

    public static ArrayList getListOfDeselectedServers(String availableServers,boolean isNodeSpecific,int nodeId) {
        // Returns the hosts that are in the stored selected list (index 0) but missing from the
        // request string. For example, stored "h1,h2,h3" and request "h1 h3" give [h2].
        ArrayList deselectedServers = new ArrayList();
        ArrayList alListInDB = new ArrayList();
        ArrayList alListInReq = new ArrayList();
        
            ArrayList axlInfoFromDB = getAXLInfoFromDB(isNodeSpecific,nodeId);
            // A missing config or a null first entry becomes an empty string, which yields no
            // tokens and so an empty result.
            String availabeListInDB = (axlInfoFromDB != null && axlInfoFromDB.get(0) != null)
            		? axlInfoFromDB.get(0).toString() : "";
            
            AppAdminUtil.log("CCMUtil.getListOfDeselectedServers() - availabeListInDB "
				+ availabeListInDB);
            
            // The stored list is split on commas, matching how writeAXLConfigInfo stores it.
            StringTokenizer stListInDb = new StringTokenizer(availabeListInDB,",");
            if(stListInDb!=null)
            {
            	while(stListInDb.hasMoreTokens())
            		alListInDB.add(stListInDb.nextToken());
            }
            else if(availabeListInDB.length()>0)
            	alListInDB.add(availabeListInDB);

            AppAdminUtil.log("CCMUtil.alListInDB() - alListInDB "
    				+ alListInDB);
            
            // The request string is split on spaces, not commas, so "h1,h3" would be one token and
            // would match neither host.
            StringTokenizer stListInReq = new StringTokenizer(availableServers," ");
            if(stListInReq!=null)
            {
            	while(stListInReq.hasMoreTokens())
            		alListInReq.add(stListInReq.nextToken());
            }
            else if(availableServers.length()>0)
            	alListInReq.add(availableServers);

            AppAdminUtil.log("CCMUtil.alListInDB() - alListInReq "
    				+ alListInReq);
            
            for(int count=0;count<alListInDB.size();count++)
            {
            	// contains uses String.equals, so the match is exact and case-sensitive.
            	if(!alListInReq.contains(alListInDB.get(count).toString()))
            	{
            		deselectedServers.add(alListInDB.get(count));
            	}
            }
            
			return deselectedServers;
		}

	
    /***************************************************************************
     *Returns the total list of servers available in DB 
     * 
     * @return   String
     **************************************************************************/

    public static String getTotalList(boolean isNodeSpecific,int nodeId) {
        // Returns the selected list and the unselected list joined by a comma. For example,
        // "h1,h2" and "h3" give "h1,h2,h3".
        String totalList = null;
        String availableList=null;
        CCMAuthenticationConfig ccmConfig =null;
        
        try{
         
        	ccmConfig = CCMAuthenticationConfig
	    			.getCCMAuthenticationConfig();
         
        }catch (ConfigNotFoundException cne) {
            AppAdminUtil.log("CCMUtil.getTotalList() - Config class not found " + cne.getMessage(), cne);
        }
        catch (ClassNotFoundException ce) {
          AppAdminUtil.log("CCMUtil.getTotalList() - Config class not found " + ce.getMessage(),ce);
        }
        catch (IOException ioe) { 
            AppAdminUtil.log("CCMUtil.getTotalList() - IO Error occured during object import " + ioe.getMessage(),ioe);
        }
        catch (ConfigException ce) {
          AppAdminUtil.log("CCMUtil.getTotalList() - Config Error Occured " + ce.getMessage(),ce);
        }

        // When the config can't be loaded, both values stay null and the method returns null.
        if(ccmConfig!=null)
        {
        	if(isNodeSpecific&&nodeId>0)
        	{
            	totalList = ccmConfig
					.getCcmHost(nodeId);
        		availableList = ccmConfig
	                .getCcmHostUnselected(nodeId);
        	}
        	else
        	{
        	totalList = ccmConfig
				.getCcmHost();
          availableList = ccmConfig
                .getCcmHostUnselected();
        	}
        }

        // An empty or null unselected list adds nothing, so there is no trailing comma: "h1,h2"
        // with "" stays "h1,h2".
        if(availableList!=null&&(!availableList.equals("")))
        {
        	totalList = totalList + "," +availableList;
        }
        
        AppAdminUtil.log("CCMUtil.getTotalList - totalList" +
				totalList);
		
        return totalList;
    }

    /***************************************************************************
     *Check if service is activated on CMS or not
     * 
     * @return   Object
     **************************************************************************/
    public static Object checkServiceStatus(String axlServiceActivationConfirmed,String enableAxlService,String selectedCms,
    HttpServletRequest req,boolean isNodeSpecific,int nodeId) {
    // Returns one of three things: an ArrayList of stopped hosts, the string "true" after
    // enabling, or the string "false". Callers must check the type of the result.
    String returnString = null;

	AppAdminUtil.log("CCMUtil.checkServiceStatus() - axlServiceActivationConfirmed "
			+ axlServiceActivationConfirmed);
	
	// Any value other than exactly "true" runs the status check and does not enable anything.
	if (!axlServiceActivationConfirmed.equals("true")) {

		ArrayList listOfServersNotEnabled = checkAXLEnablingStatus(selectedCms, req,isNodeSpecific,nodeId);

		AppAdminUtil.log("CCMUtil.checkServiceStatus() - listOfServersNotEnabled "
				+ listOfServersNotEnabled);
		// If no selected host reports stopped, control falls through to "false".
		if (listOfServersNotEnabled != null
				&& listOfServersNotEnabled.size() > 0) {
			return listOfServersNotEnabled;
		}

	} else if (axlServiceActivationConfirmed.equals("true")
			&& enableAxlService.equals("true")) {

		AppAdminUtil.log("CCMUtil.checkServiceStatus() - selectedCms "
				+ selectedCms);
		
		// The list of hosts enabled is thrown away. "true" is returned even if every host failed
		// to enable.
		enableAxlService(selectedCms, req,isNodeSpecific,nodeId);

		try {
			// Pauses 2000 ms before returning "true". An interrupt, or any other exception, during
			// the sleep is swallowed and the method returns anyway.
			Thread.sleep(2000);
		} catch (Exception e) {

		}

		return "true";
	}
	
	// This is also reached when activation is confirmed but enableAxlService is not "true".
	return "false";
}

    /***************************************************************************
     * Get list of call manager hosts in the cluster.   Queries the node names
     * of the cluster and then does a dns look up to get IP addresses of all the nodes. 
     * 
     * @return ArrayList of IP addresses of call managers in the cluster
     **************************************************************************/

    public static ArrayList getCCMCluster(String cm,String user,String psswd)
        throws AXLException {
           	// The result holds IP address strings, not host names, in query order; duplicates are
           	// not removed.
           	ArrayList ccmHosts = new ArrayList();
           	String sqlQuery = "";	
           	
           	String[][] data = null;
    	    // The SQL text comes from AppAdminUtil and depends on the CCM version, so the columns
    	    // it returns are decided there.
    	    sqlQuery = AppAdminUtil.getQueryBasedOnCCMVersion();
    	    
	        try {
	             
	            // With no cm, the default handle is used. With a cm, an execution context is built
	            // from that single resolved host and the given credentials.
	            if (cm==null)
	            {
	            	CCMExecuteSQLQuerySOAPAdmin sqlQuerySOAPAdmin = CCMExecuteSQLQuerySOAPAdmin
					.getHandle();
		            data = sqlQuerySOAPAdmin.executeSQLQuery(sqlQuery);
	            }
	            else if (cm!=null)
	            {
	            	System.out.println("In Ex Context loop**************************####");
	            	
	            	try {
						    InetAddress[] addr = new InetAddress[1];
						    // cm is resolved as one host name, so a comma-separated list passed
						    // here fails the lookup.
						    addr[0]= InetAddress.getByName(cm);
						    System.out.println("In Ex Context loop**************************####" +addr[0]);
						    CCMAXLExecutionContext context = new CCMAXLExecutionContext(addr, user, psswd);
						    CCMExecuteSQLQuerySOAPAdmin query = com.cisco.config.axl.CCMExecuteSQLQuerySOAPAdmin.getHandle();
						    data = query.executeSQLQuery(sqlQuery,context);
						    
					    }
						catch(Exception e) {
							AppAdminUtil.log("CCMUtil.getCCMCluster() - DNS error");
						}
	            	
	            }

	           
	            if (data!=null) {
	                // Row 0 is skipped, and every column of each later row is treated as a host
	                // name.
	                for (int x = 1; x < data.length; x++) {
	                    for (int y = 0; y < data[x].length; y++) {
	                        String hostname = data[x][y];
	                        String ipAddress = null;
	
	                        AppAdminUtil.log(
	                            "CCMUtil.getCCMCluster() - hostname:" + hostname);
	
	                        // Null cells and the value "EnterpriseWideData" (any case) are never
	                        // resolved or added.
	                        if ((hostname != null) &&
	                                (!hostname.equalsIgnoreCase("EnterpriseWideData"))) {
				                try {
				                    // Each name is resolved to its IP address string. A name that
				                    // can't be resolved is logged and dropped, and the loop goes
				                    // on.
				                    ipAddress = InetAddress.getByName(hostname)
				                                           .getHostAddress();
				
				                    AppAdminUtil.log(
				                        "CCMUtil.getCCMCluster() - ipAddress:" +
				                        ipAddress);
				
				                    ccmHosts.add(ipAddress);
				                }
				
				                catch (UnknownHostException uhe) {
				                    AppAdminUtil.log(
				                        "CCMUtil.getCCMCluster() - Error evaluating ipaddress.");
				                }
	                        }
	                    }
	                }
	            }
	
	            return ccmHosts;
	        }
	        catch (AXLException ex) {
	            AppAdminUtil.log("CCMUtil.getCCMCluster() - ERROR - " +
	                ex.getMessage(), ex);
	            throw ex;
	        }
        
        
    }

    /***************************************************************************
     * Determine if the user has modified the call manager hosts.
     * 
     * @return <code>true</code> if the call manager hosts have been modified;
     *         <code>false</code> otherwise.
     **************************************************************************/
    public static boolean hasCallManagerChanged(String oldUnparsedCCMHosts,
        String newUnparsedCCMHosts,String userName,String psswd) {
        // Starts as changed and switches to false only when an old host is confirmed in the
        // current cluster, or when the cluster can't be read.
        boolean changed = true;
        // The old hosts are split on commas. The new value is passed unsplit to getCCMCluster,
        // which treats it as a single host name.
        String[] ccmParsedHosts = AppAdminUtil.parseString(oldUnparsedCCMHosts,
                ",");

        ArrayList ccmClusterHosts = new ArrayList();

        try {
        	
        	//If credentials are given, get the CCM hosts using the context
        	if (userName==null)
        	{
        		ccmClusterHosts = getCCMCluster(newUnparsedCCMHosts,null,null);
        	}
        	else
        	{
        		ccmClusterHosts = getCCMCluster(newUnparsedCCMHosts,userName,psswd);
        	}
        	
          
        }
        catch (AXLException e) {
        }
        AppAdminUtil.log("CCMUtil.hasCallManagerChanged() - ccmClusterHosts.size() - " + ccmClusterHosts.size());

        if (ccmClusterHosts.size() > 0) {
            for (int i = 0; i < ccmParsedHosts.length; i++) {
                try {
                    String ipAddress = InetAddress.getByName(ccmParsedHosts[i])
                                                  .getHostAddress();

                    if (ccmClusterHosts.contains(ipAddress)) {
                        AppAdminUtil.log(
                            ("CallManagerConfigServlet.hasCallManagerChanged() - " +
                            "this node :" + ipAddress) +
                            " exists in current cluster.");
                        changed = false;
                        break;
                    }
                }
                catch (Exception e) {
                    AppAdminUtil.log("CCMUtil.hasCallManagerChanged - ERROR - " +
                        e.getMessage(), e);
                }
            }
        }
        else {
            // An empty cluster list, from a DNS or AXL failure or an empty query, is reported as
            // unchanged rather than changed.
            changed = false;
            AppAdminUtil.log("Cluster change could not be verified due to DNS error");
        }       

        if (changed)
            AppAdminUtil.log("CCMUtil.hasCallManagerChanged() - CCM Cluster changed.");
        else
            AppAdminUtil.log("CCMUtil.hasCallManagerChanged() - CCM Cluster hasn't changed.");

        return changed;
	}

    /***************************************************************************
     * Delete the old jtapi/rmcm provider values.
    **************************************************************************/

    public static void deleteOldProviderInfo(){
    	// Each provider config is loaded twice: once in the is...Configured check and again here
    	// for the delete.
    	if(isJtapiConfigured()){
    		JTAPIProviderConfig jtapiConfig = null;
    		try {
    			jtapiConfig = JTAPIProviderConfig.getJTAPIProviderConfig();
    			if(jtapiConfig!=null){
    				// Any failure in loading or deleting is swallowed, so the caller gets no
    				// signal. The JTAPI and RMCM deletes do not depend on each other.
    				jtapiConfig.delete();
    			}
    		
    		} catch (Exception e) {
    		}
    			
    	}
    	if(isRmcmConfigured()){
    		IAQJtapiProviderConfig rmcmConfig = null;
    		try {
    			rmcmConfig = IAQJtapiProviderConfig.getIAQJtapiProviderConfig();
    			if(rmcmConfig!=null){
    				rmcmConfig.delete();
    			}
    		
    		} catch (Exception e) {
    		}
    	}
    }

    /***************************************************************************
     * Create an application user in CCM and add it to the CTI groups
     * 
    **************************************************************************/
    public static boolean createCTIUser( String firstName , String lastName , String ldapRN , String ldapDN ,
                                  String email , String userid , String password, String pin, boolean enableCTI, int userType) throws AXLException
    {
        // added uses 0 for success. It starts at 0, takes the return value of addUser, and is set
        // to 1 when the CTI group step fails.
        int added = 0;
        AppAdminUtil.log("CCMUtil.createCTIUser() - adding user - " + userid);
    	try{
		    CCMApplicationUserSOAPAdmin userAdmin = CCMApplicationUserSOAPAdmin.getHandle();
               
             // Add Application user to CCM
             added = userAdmin.addUser( userid, password);
             AppAdminUtil.log("CCMUtil.createCTIUser() - user added - " + userid);
                             
             if(added==0)
             {
            	 // If the pkid lookup finds no row, it returns null. addUserToCTIGroup then fails
            	 // pkid validation, and the new user is removed.
            	 String pkidForUser = getUserPkid(userid);
            	 
            	// When adding to the CTI group fails, the user just created is removed, so a
            	// failed call does not leave a user without that group.
            	if (!addUserToCTIGroup(pkidForUser)) {
            	    added = 1;
            	    AppAdminUtil.log("CCMUtil.createCTIUser() - unable to add user to CTI Group. Removed the user created");
            	    userAdmin.removeUser(userid);
            	}             
            	 
             	// User type 1 is also added to the phone-control group. A failure there is only
             	// logged; the user is kept and the return value does not change.
             	if(userType==1) {
             		if(!addUserToCTIPhoneControlGroup(pkidForUser))
             			AppAdminUtil.log("CCMUtil.createCTIUser() - unable to add user to CTI Phone Control Group. Removed the user created");
             	}
             
             }
                         
        } catch (AXLException excpt) {
            AppAdminUtil.log("CCMUtil.createCTIUser() - AXLException: " + excpt);
            // Any AXLException, including one thrown by removeUser, is logged and thrown again
            // instead of being turned into false.
            throw excpt;
        }
        
    	// Returns true only when addUser returned 0 and the CTI group insert succeeded.
    	if (added == 0)
    	    return true;
    	else
    	    return false ;
    }

	/**
	 * @param pkidForUser
	 * @param pkidForGroup
	 * @return whether the user is a member of the group
	 * @throws AXLException
	 */
	public static boolean isUserPresentInAccessControlGroup(String pkidForUser,
			String pkidForGroup) throws AXLException {
		// Checks membership by counting the map rows that pair this user pkid with this group
		// pkid.
		AppAdminUtil.log(String.format(
				"CCMUtil.isUserPresentInAccessControlGroup() - pkidForUser: %s pkidForGroup: %s", 
				pkidForUser, pkidForGroup));
		
		// Invalid pkids return false without running any query. A null user pkid, for example, is
		// reported as not a member.
		if(!isPKIDValid(pkidForUser, pkidForGroup)){
			AppAdminUtil.log("CCMUtil.isUserPresentInAccessControlGroup() invalid pkid");
			return false;
		}

		// Both pkids have passed the pattern check above, so only letters, digits and hyphens
		// reach these literals.
		String sqlStmt = "select count(*) from applicationuserdirgroupmap where fkapplicationuser='"
				+ pkidForUser + "' and fkdirgroup='" + pkidForGroup + "'";

		AppAdminUtil.log("CCMUtil.isUserPresentInAccessControlGroup() - select sql "
				+ sqlStmt);

		CCMExecuteSQLQuerySOAPAdmin sqlQuerySOAPAdmin = CCMExecuteSQLQuerySOAPAdmin
				.getHandle();
		String[][] result = sqlQuerySOAPAdmin.executeSQLQuery(sqlStmt);
		AppAdminUtil.log(String.format("CCMUtil.isUserPresentInAccessControlGroup() - rows returned: %s", result));
       	// AXLUtil looks up the column named "count" in the result. If it is missing, the answer is
       	// false.
       	Optional<String> value = AXLUtil.getValueOfColumnIfPresent(result, "count");
    	if(!value.isPresent()){
    		return false;
    	}
		// Only a count of exactly "1" means present; "0", and also "2", give false.
		return value.get().equals("1");
	}

	/**
	 * Both values must be non-empty and match the pattern. StringUtils.isNotEmpty is false for
	 * null, so matches is never called on null. For example, "ab-12" passes and "a'b" fails.
	 */
	private static boolean isPKIDValid(String pkidForUser, String pkidForGroup) {
		return (StringUtils.isNotEmpty(pkidForUser) && pkidForUser.matches(VALID_PKID_PATTERN) 
		&& StringUtils.isNotEmpty(pkidForGroup) && pkidForGroup.matches(VALID_PKID_PATTERN));
	}
	/**
     * Add the user to "Standard CTI Enabled" user group in CCM
     */
    public static boolean addUserToCTIGroup(String pkidForUser) throws AXLException
    {
		// Inserts without checking membership first, unlike the checkAndAdd helpers, so an
		// existing membership is left to the database to handle.
		return addUserToAccessControlGroup(pkidForUser, "64a8af58-7a0d-4a06-a7e9-d8e033510cea");
    }
    
    /**
     * Add the user to "Standard SECURE Connection user group in CCM
     */
    public static boolean addUserToStandardSecureConnectionGroup(String pkidForUser) throws AXLException
    {
		// Goes through checkAndAdd, so an existing membership returns true without a second
		// insert.
		return checkAndAddUserToAccessControlGroup(pkidForUser, "53576043-7be1-48ea-92da-5794cca42b38");
    }
    
    /**
     * Remove the user from "Standard SECURE Connection user group in CCM
     */
    public static boolean removeUserFromStandardSecureConnectionGroup(String pkidForUser) throws AXLException
    {
		// Returns true when the user is not in the group, so calling it twice is harmless.
		return removeUserFromAccessControlGroup(pkidForUser, "53576043-7be1-48ea-92da-5794cca42b38");
    }
    
    /**
     * Add the user to the allow SRTP key material user group in CCM
     */
    public static boolean addUserToAllowSRTPKeyMaterialGroup(String pkidForUser) throws AXLException
    {
		// Same check-then-insert path as the secure connection group, with a different group pkid.
		return checkAndAddUserToAccessControlGroup(pkidForUser, "55bff9d7-a3b8-4eb6-ad95-03eb76bf19f5");
    }

    /**
     * Remove the user from the allow SRTP key material user group in CCM
     */
    public static boolean removeUserFromAllowSRTPKeyMaterialGroup(String pkidForUser) throws AXLException
    {
		// Same remove path, which reports true when there is no membership to delete.
		return removeUserFromAccessControlGroup(pkidForUser, "55bff9d7-a3b8-4eb6-ad95-03eb76bf19f5");
    }
	
	/**
	 * groupName is passed on as a pkid, so it must match VALID_PKID_PATTERN. A real group name
	 * with spaces would fail validation and return false.
	 */
	private static boolean checkAndAddUserToAccessControlGroup(
			String pkidForUser, String groupName) throws AXLException {
		boolean result = false;
		
		AppAdminUtil.log(String.format(
				"CCMUtil.checkAndAddUserToAccessControlGroup() - user: %s group: %s", 
				pkidForUser, groupName));
		
        // The membership query runs first, so adding an existing member costs one query and no
        // insert.
        if(isUserPresentInAccessControlGroup(pkidForUser, groupName)){
        	result = true;
    	    AppAdminUtil.log("CCMUtil.checkAndAddUserToAccessControlGroup() - user already part of group");
    	    return result;
        }
		
		result = addUserToAccessControlGroup(pkidForUser, groupName);
	    AppAdminUtil.log("CCMUtil.checkAndAddUserToAccessControlGroup() - result: " + result);
		return result;
	}
    
	/**
	 * Returns false on invalid pkids, and otherwise true when executeSQLUpdate returns anything
	 * but -1. An AXLException from the update goes to the caller.
	 */
	private static boolean addUserToAccessControlGroup(String pkidForUser,String pkidForGroup) throws AXLException {
	
  		AppAdminUtil.log(String.format("CCMUtil.addUserToAccessControlGroup() - adding user %s to group %s",
  				pkidForUser, pkidForGroup));
 
  		if(!isPKIDValid(pkidForUser, pkidForGroup)){
  			AppAdminUtil.log("CCMUtil.addUserToAccessControlGroup() invalid pkid");
  			return false;
  		}
  		
        String sqlStmt = "Insert into applicationuserdirgroupmap (fkapplicationuser, fkdirgroup) values('" 
        	+ pkidForUser + "','" + pkidForGroup + "') ";
        
         AppAdminUtil.log("CCMUtil.addUserToAccessControlGroup() - insert sql " + sqlStmt);
  		
 		 CCMExecuteSQLQuerySOAPAdmin sqlQuerySOAPAdmin = CCMExecuteSQLQuerySOAPAdmin.getHandle();
  		 int insertResult = sqlQuerySOAPAdmin.executeSQLUpdate(sqlStmt);
  		 AppAdminUtil.log("CCMUtil.addUserToAccessControlGroup() - insertResult " + insertResult);
  		 return (insertResult!=-1);
  	}
	
	/**
	 * Validates the pkids, checks membership with a separate query, and only then deletes. That
	 * makes two AXL round trips when the user is a member.
	 */
	public static boolean removeUserFromAccessControlGroup(String pkidForUser,String pkidForGroup) throws AXLException {
	
  		AppAdminUtil.log(String.format("CCMUtil.removeUserToAccessControlGroup() - removing user %s to group %s",
  				pkidForUser, pkidForGroup));

  		if(!isPKIDValid(pkidForUser, pkidForGroup)){
  			AppAdminUtil.log("CCMUtil.removeUserToAccessControlGroup() invalid pkid");
  			return false;
  		}
  		
  		// A user who is not in the group counts as removed, so true is returned without running
  		// the delete.
  		if(!isUserPresentInAccessControlGroup(pkidForUser, pkidForGroup)){
	  		AppAdminUtil.log("CCMUtil.removeUserToAccessControlGroup() - user doesn't exist in the group");
  			return true;
  		}
 
        String sqlStmt = "delete from applicationuserdirgroupmap where fkapplicationuser ='" + pkidForUser + "' and fkdirgroup='" + pkidForGroup + "'";
        
         AppAdminUtil.log("CCMUtil.removeUserToAccessControlGroup() - delete sql " + sqlStmt);
  		
 		 CCMExecuteSQLQuerySOAPAdmin sqlQuerySOAPAdmin = CCMExecuteSQLQuerySOAPAdmin.getHandle();
  		 int deleteResult = sqlQuerySOAPAdmin.executeSQLUpdate(sqlStmt);
  		 AppAdminUtil.log("CCMUtil.removeUserToAccessControlGroup() - deleteResult " + deleteResult);
  		 // As with the insert, any result other than -1 counts as success, so a delete that
  		 // matched no rows still returns true.
  		 return (deleteResult!=-1);
  	}
	
    /**
     Add the user to the CTI monitoring user group to allow
     the user capability for Monitoring
    */
    public static boolean addUserToCTIMonitorGroup(String pkidForUser ) throws AXLException
    {
        // Unlike addUserToAccessControlGroup, an AXLException from the insert is caught and
        // reported as false. An exception from getHandle still reaches the caller.
        AppAdminUtil.log("CCMUtil.addUserToCTIMonitorGroup() - adding user to group");
        String sqlStmt = null;
        boolean result = false;
         
        //Stdmonitor user group  - af032e82-bd68-4c3e-a27e-7e33cd797b3c
        String pkidForGroup = "af032e82-bd68-4c3e-a27e-7e33cd797b3c";

	   AppAdminUtil.log("CCMUtil.addUserToCTIMonitorGroup() - " +
	            "pkidForGroup "  + pkidForGroup);

	    // Only the user pkid can fail here, since the group pkid is a fixed value that matches the
	    // pattern.
	    if(!isPKIDValid(pkidForUser, pkidForGroup)){
	    	AppAdminUtil.log("CCMUtil.addUserToCTIMonitorGroup() invalid pkid");
	    	return false;
	    }

	    sqlStmt = "Insert into applicationuserdirgroupmap (fkapplicationuser, fkdirgroup) values('" + 
	        pkidForUser + "','" + pkidForGroup + "') "; 
	   
	    AppAdminUtil.log("CCMUtil.addUserToCTIMonitorGroup() - insert sql " + sqlStmt);
        
    CCMExecuteSQLQuerySOAPAdmin sqlQuerySOAPAdmin = CCMExecuteSQLQuerySOAPAdmin.getHandle();
      
    int insertResult = -1;
    try 
    {
    	insertResult = sqlQuerySOAPAdmin.executeSQLUpdate(sqlStmt);
	}
	catch (AXLException e)
	{
		// The caught exception becomes insertResult -1, so both a thrown error and a -1 result
		// lead to the same false.
		AppAdminUtil.log("AXLException - Error happened while adding Monitoring capability to user - Ignoring as the capability already exists for user");
        insertResult = -1;
	}
    result = (insertResult != -1);
    
    if( ! result )
    {
    	AppAdminUtil.log("Error happened while adding Monitoring capability to user - Ignoring as the capability already exists for user");
    }
    
    AppAdminUtil.log("CCMUtil.addUserToCTIMonitorGroup() - insertResult " + insertResult);
    AppAdminUtil.log("CCMUtil.addUserToCTIMonitorGroup() - user added to group: " + result);    
    return result;
    }
    
    /**
     * Same flow as addUserToCTIMonitorGroup with a different fixed group pkid: validate, insert,
     * and turn an AXLException from the insert into false.
     */
    public static boolean addUserToCTIRecordingGroup(String pkidForUser ) throws AXLException
    {
        AppAdminUtil.log("CCMUtil.addUserToCTIRecordingGroup() - adding user to group");
        String sqlStmt = null;
        boolean result = false;
         
        //Recording user group  - 0b5b7b9b-f261-447a-a9b9-3aefa73f0c0a
        String pkidForGroup = "0b5b7b9b-f261-447a-a9b9-3aefa73f0c0a";

	   AppAdminUtil.log("CCMUtil.addUserToCTIRecordingGroup() - " +
	            "pkidForGroup "  + pkidForGroup);

	    if(!isPKIDValid(pkidForUser, pkidForGroup)){
	    	AppAdminUtil.log("CCMUtil.addUserToCTIRecordingGroup() invalid pkid");
	    	return false;
	    }

	    sqlStmt = "Insert into applicationuserdirgroupmap (fkapplicationuser, fkdirgroup) values('" + 
	        pkidForUser + "','" + pkidForGroup + "') "; 
	   
	    AppAdminUtil.log("CCMUtil.addUserToCTIRecordingGroup() - insert sql " + sqlStmt);
        
    CCMExecuteSQLQuerySOAPAdmin sqlQuerySOAPAdmin = CCMExecuteSQLQuerySOAPAdmin.getHandle();
      
    int insertResult = -1;
    try 
    {
    	// Only the update is inside the try; getHandle above can still throw AXLException to the
    	// caller.
    	insertResult = sqlQuerySOAPAdmin.executeSQLUpdate(sqlStmt);
	}
	catch (AXLException e)
	{
		AppAdminUtil.log("AXLException - Error happened while adding Recording capability to user - Ignoring as the capability already exists for user");
        insertResult = -1;
	}
    result = (insertResult != -1);
    
    if( ! result )
    {
    	AppAdminUtil.log("Error happened while adding Recording capability to user - Ignoring as the capability already exists for user");
    }
    
    AppAdminUtil.log("CCMUtil.addUserToCTIRecordingGroup() - insertResult " + insertResult);
    AppAdminUtil.log("CCMUtil.addUserToCTIRecordingGroup() - user added to group: " + result);    
    return result;
    }

    /**
     Add the user to the CTI phone control user group, looked up by name
    */
    public static boolean addUserToCTIPhoneControlGroup(String pkidForUser )
    {
    	// Never throws: every exception is caught and becomes false. The group pkid is looked up
    	// by name at call time instead of being fixed.
    	AppAdminUtil.log("CCMUtil.addUserToCTIPhoneControlGroup() - adding user to CTIPhoneControl group");

    	// Starts as true, but every path below sets it again or returns early.
    	boolean result = true;

		try {
			    String pkidForGroup = null;
				AppAdminUtil.log("CCMUtil.addUserToCTIPhoneControlGroup() - " +
						"pkidForGroup "  + pkidForGroup);
				
				String sqlStmt = null;
				
				CCMExecuteSQLQuerySOAPAdmin  sqlQuerySOAPAdmin = CCMExecuteSQLQuerySOAPAdmin
				.getHandle();
				
				// The group name is written as a double-quoted literal inside the SQL.
				sqlStmt = "select pkid from dirgroup where name=\"Standard CTI Allow Control of Phones supporting Connected Xfer and conf\" ";
				String[][] fkusergroup = sqlQuerySOAPAdmin.executeSQLQuery(sqlStmt);
				
				// The pkid comes from the first column of row 1. With no matching row it stays
				// null, and the validity check then returns false.
				if(fkusergroup!=null&&fkusergroup.length>1&&fkusergroup[1].length>0)
				{
					pkidForGroup = fkusergroup[1][0];
				}
				
				AppAdminUtil.log("CCMUtil.getUserPkid() - " +
						"pkidForGroup "  + pkidForGroup);
				
				if(!isPKIDValid(pkidForUser, pkidForGroup)){
					AppAdminUtil.log("CCMUtil.addUserToCTIPhoneControlGroup() invalid pkid");
					return false;
				}
				
			    sqlStmt = "Insert into applicationuserdirgroupmap (fkapplicationuser, fkdirgroup) values('" + 
			        pkidForUser + "','" + pkidForGroup + "') "; 
			    
			    AppAdminUtil.log("CCMUtil.addUserToCTIPhoneControlGroup() - insert sql " + sqlStmt);
		        
		        int insertResult = sqlQuerySOAPAdmin.executeSQLUpdate(sqlStmt);
			    // Any insert result other than -1 counts as success, as in the other group
			    // helpers.
			    result = (insertResult != -1);
			    
			    AppAdminUtil.log("CCMUtil.addUserToCTIPhoneControlGroup() - insertResult " + insertResult);
			    AppAdminUtil.log("CCMUtil.addUserToCTIPhoneControlGroup() - user added to group: " + result);    
			} 
			catch (AXLException aex) 
			{
				AppAdminUtil.log("CCMUtil.addUserToCTIPhoneControlGroup() - AXL Exception occured associating RmCm User to  CTI Phone Role", aex);
			    result = false;
			} catch(Exception ex)
			{
				AppAdminUtil.log("CCMUtil.addUserToCTIPhoneControlGroup() - Exception occured associating RmCm User to  CTI Phone Role", ex);
			    result = false;
			}

			return result;
      }
        
    /**
     * Get pkid for a user using the userid of the user. userid is the loginname of the user
     * @param userid
     */
    public static String getUserPkid(String userid) throws AXLException
    {
        // Returns the pkid of the application user with this login name, or null if no row
        // matches.
        AppAdminUtil.log("CCMUtil.getUserPkid() - adding user to group");
        // Single quotes are doubled so the userid stays inside the SQL literal
        String sqlStmt = "Select pkid from applicationuser where name = '" + StringUtils.replace(userid, "'", "''") + "'";
	   
         AppAdminUtil.log("CCMUtil.getUserPkid() - SQL to get pk id of Created User " + sqlStmt);
        
        String pkidForUser = null;
        
         CCMExecuteSQLQuerySOAPAdmin sqlQuerySOAPAdmin = CCMExecuteSQLQuerySOAPAdmin
			.getHandle();
        String[][] fkenduser = sqlQuerySOAPAdmin.executeSQLQuery(sqlStmt);        
        // The same row-1, column-0 rule as the other lookups. An empty result leaves null, which
        // every group helper rejects in isPKIDValid.
        if(fkenduser!=null&&fkenduser.length>1&&fkenduser[1].length>0)
        {
        	 pkidForUser = fkenduser[1][0];
        }
        
        AppAdminUtil.log("CCMUtil.getUserPkid() - pkidForUser " + pkidForUser);

        return pkidForUser;
    }

	public static String getCCMVersion() throws Exception
	{
		// The call and its log are inside the try, so on success the fetched version is returned.
		// Any exception is logged and thrown again.
		String ccmVersion = "";
		try
		{
			ccmVersion = CCMVersionSOAPAdmin.getHandle().getVersion();
			AppAdminUtil.log("Call Manager version is "+ ccmVersion);
			return ccmVersion;
		}catch(Exception ex)
		{
			AppAdminUtil.log("Exception occured while getting the CCM version"+ex);
			throw ex;
		}
	}

		
    /***************************************************************************
     *Returns the cluster information from the CM using AXL 
     * 
     * @return   clustId
     **************************************************************************/

    public static String getClusterId(HttpServletRequest req)
        throws Exception {
        // Unlike the no-argument getClusterId, this builds an execution context from the request's
        // hosts and credentials instead of using the default handle.
        String clusterInfo = null;
        String[][] data = null;
        String sql = "Select paramValue from ProcessConfig where paramName='clusterID'";
        String axlUserName = req.getParameter("axlUserName");
        String axlPassword = null;
        try {
        	// The password comes either from the request, decrypted, or from the stored config.
        	// Only an IOException maps to "false" here; config exceptions reach the caller.
        	axlPassword = getAxlPassword(req, req.getParameter("axlpasswd"));
        }
        catch (IOException ie) {
        	ie.printStackTrace();
            AppAdminUtil.log("CCMUtil.getClusterId - Error decrypting the password.");
        	// A decrypt I/O failure returns the string "false", not null, so callers must tell it
        	// apart from a real cluster id.
        	return "false";
        }
        
        List<String> axlProvidersInReq = getSelectedAXLProvidersFromReq(req);
        int size = axlProvidersInReq.size();
        // With no hosts in "axlcms", null is returned and no query runs.
        if (size <=0) {
    		AppAdminUtil.log("CCMUtil.getClusterId() -size should be > 0");
        	return clusterInfo;
        }
        try {
		    // Every request host must resolve. One unknown host aborts the call with the
		    // UnknownHostException thrown below.
		    InetAddress[] addr = new InetAddress[size];
		    for (int count=0; count<size; count++)
		    {
		    	addr[count]= InetAddress.getByName(axlProvidersInReq.get(count).toString());
		    }

		    CCMAXLExecutionContext context = new CCMAXLExecutionContext(addr, axlUserName, axlPassword);
		    
	        CCMExecuteSQLQuerySOAPAdmin sqlQuerySOAPAdmin = CCMExecuteSQLQuerySOAPAdmin
			.getHandle();
	        data = sqlQuerySOAPAdmin.executeSQLQuery(sql, context);

	        // Read the same way as the no-argument version: the first column of row 1, or null
	        // when there is no such row.
	        if (data != null && data.length > 1 && data[1].length > 0) {
	            clusterInfo = data[1][0];
	        }
	
	        return clusterInfo;
	    }
	    catch (AXLException ex) {
	        AppAdminUtil.log("CCMUtil.getClusterId() - ERROR - " + ex.getMessage(), ex);
	        throw ex;
	    }
        catch (UnknownHostException ue) {
	        AppAdminUtil.log("CCMUtil.getClusterId() - ERROR - " + ue.getMessage(), ue);
	        throw ue;
        }

    }

	/**
	 * Decrypts the request value only when axlInfoChanged equals "true" in any case and the value
	 * is not blank. For example, "TRUE" with " abc " decrypts "abc". Otherwise the stored AXL
	 * password is used.
	 */
	private static String getAxlPassword(HttpServletRequest req, String axlPasswordEncrypted) throws IOException, ConfigException, ClassNotFoundException, ConfigNotFoundException {
		String axlPassword;
		if ("true".equalsIgnoreCase(req.getParameter("axlInfoChanged")) && StringUtils.isNotBlank(axlPasswordEncrypted)) {
			// Trimming before decrypting means surrounding whitespace from the form does not reach
			// decrypt.
			axlPasswordEncrypted = axlPasswordEncrypted.trim();
			axlPassword = AppAdminUtil.decrypt(axlPasswordEncrypted);
		} else {
			AppAdminUtil.log("CCMUtil.getAxlPassword - from request - axlInfoChanged is false, retrieving axl pwd from config bean");
			CCMAuthenticationConfig ccmConfig = CCMAuthenticationConfig.getCCMAuthenticationConfig();
			axlPassword = ccmConfig.getAxlPwd();
		}
		return axlPassword;
	}

	/**
	 * Never returns null: a missing "axlcms" parameter gives an empty list.
	 */
	public static List<String> getSelectedAXLProvidersFromReq(HttpServletRequest req) {
		String selectedAXLProviderss  = req.getParameter("axlcms");
        
        AppAdminUtil.log("CCMUtil.getSelectedAXLProvidersFromReq() - selectedAXLServers: " + selectedAXLProviderss);
        
        List<String> axlProvidersInReq = new ArrayList<String>();
        if (selectedAXLProviderss != null) {
        	// Splits on spaces, not commas. "h1 h2" gives [h1, h2], while "h1,h2" stays one token.
        	StringTokenizer stListInReq = new StringTokenizer(selectedAXLProviderss, " ");
        	while(stListInReq.hasMoreTokens()) {
        		axlProvidersInReq.add(stListInReq.nextToken());
            }
        }
        AppAdminUtil.log("CCMUtil.getSelectedAXLProvidersFromReq() - axlProvidersInReq "
				+ axlProvidersInReq);
		return axlProvidersInReq;
	}

}
