package com.cisco.appadmin.outbound.ui;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.outbound.bean.AreaCodeConfigDataBean;
import com.cisco.appadmin.outbound.bean.AreaCodeConfigErrorBean;
import com.cisco.appadmin.outbound.bean.AutoImportScheduleDataBean;
import com.cisco.appadmin.outbound.bean.CampaignListDataBean;
import com.cisco.appadmin.outbound.util.CampDisplayInfo;
import com.cisco.appadmin.outbound.util.OutboundSubsystemConsts;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigIOException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.util.ConfigPropertyUtil;
import com.cisco.crs.outbound.AreaCodeConfig;
import com.cisco.crs.outbound.CampaignConfig;
import com.cisco.uccx.rest.client.CommonRestClient;
import com.cisco.util.ResourceBundle;
import com.cisco.wf.admin.util.SftpClient;
import com.sun.jersey.api.client.ClientHandlerException;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;
import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.sql.SQLException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class OutboundSubsystemServlet extends AppAdminBaseServlet implements OutboundSubsystemConsts {

	private ExecuteResult deleteAreaCode(HttpServletRequest req, LocaleBean localeBean) throws ConfigNotFoundException,
			ConfigException, IOException, ClassNotFoundException {
		ExecuteResult result = new ExecuteResult();
		AreaCodeConfigErrorBean acConfigErrorBean = new AreaCodeConfigErrorBean();
		
	    String areaCode = null;
		areaCode = getParameter(req, "areacode");
		log("OutboundSubsystemServlet.deleteAreaCode() - areaCode=" + areaCode);

		// When no areacode parameter is present, nothing is deleted and the result has no next
		// page set, only an empty error bean.
		if(areaCode != null) {
			// errorOccurred is only written to the log below and does not affect the result.
			boolean errorOccurred = false;
			AreaCodeConfig acConfig = null;

			try {
				Config [] config = AreaCodeConfig.getAreaCode(areaCode);
				acConfig = (AreaCodeConfig) config[0];
			}
			catch (Exception ex)
			{
				errorOccurred = true;
				result.setErrorBean(acConfigErrorBean);
				result.setNextPage("outbound_areacode_configure.jsp");
				// A lookup that fails with "Query returned 0 results" is treated as a missing area
				// code: it falls through with acConfig still null and gets the not-exists message
				// below. Any other failure is reported through handleException and the method
				// returns at once.
				if(!ex.getMessage().contains("Query returned 0 results"))
				{
					handleException(acConfigErrorBean, ex, localeBean);
					return result;
				}
			}

			// acConfig is null here either when the lookup reported zero results or when it
			// returned a null first element.
			if(acConfig == null)
			{	
				acConfigErrorBean.setAreaCodeConfigErrorMessage("Area Code doesn't exists.");
				acConfigErrorBean.setAreaCodeConfigErrorOccurred(true);
			} else {
				try {
					log("OutboundSubsystemServlet.deleteAreaCode() - about to delete areaCode: " + areaCode);
					AreaCodeConfig.delete(areaCode);
					log("OutboundSubsystemServlet.deleteAreaCode() - deleted areaCode: " + areaCode);
				}
				catch (Exception ex) {
					errorOccurred = true;
					handleException(acConfigErrorBean, ex, localeBean);
				}
			}
			log("OutboundSubsystemServlet.deleteAreaCode() - Delete... errorOccurred=" + errorOccurred + "...");
			result.setNextPage("outbound_areacode_configure.jsp");
        }

		result.setErrorBean(acConfigErrorBean);
		log("OutboundsubsystemServlet.deleteAreaCode - Delete DONE.......");
		
		return result;
	}
	
	private ExecuteResult readAreaCode(HttpServletRequest req, LocaleBean localeBean) throws SQLException, 
	ConfigNotFoundException 
    {		
		log("OutboundSubsystemServlet.readAreaCode() - START.");
		ExecuteResult result = new ExecuteResult();
		AreaCodeConfigDataBean acConfigDataBean = new AreaCodeConfigDataBean();
		AreaCodeConfigErrorBean acConfigErrorBean = new AreaCodeConfigErrorBean();
		String AreaCodeConfigErrorMessage = null;
		AreaCodeConfig acConfig = null;
	    String areaCode = null;
		areaCode = getParameter(req, "areacode");		
		log("OutboundSubsystemServlet.readAreaCode() - areaCode:" + areaCode);
		
		// With no areacode parameter the bean is set up as a new record with default region "140",
		// time zone 140 and DST "Y". No lookup is done for it.
		if(areaCode == null) {
			acConfigDataBean.setNewRecord(true);
			acConfigDataBean.setAreaCode("");
			acConfigDataBean.setRegion("140");
			acConfigDataBean.setTimeZone(140);
			acConfigDataBean.setIsDst("Y");
		} else {
			acConfigDataBean.setNewRecord(false);
			acConfigDataBean.setAreaCode(areaCode);
		}

		if(acConfigDataBean.isNewRecord() == false) {	
			//This case handles the requests to get area code configuration initially	
			try {						
				Config [] config = AreaCodeConfig.getAreaCode(areaCode);   
			    acConfig = (AreaCodeConfig) config[0];
			    if(acConfig != null) {
			    	log("OutboundSubsystemServlet.readAreaCode() - acConfig is not null.");
			        acConfigDataBean.setAreaCode(areaCode);
			        String region = acConfig.getRegionCode();
			        // A null region is stored as "" so the bean never holds null for it.
			        if(region != null)
			        acConfigDataBean.setRegion(region);
			        else
			        acConfigDataBean.setRegion("");
			        log("OutboundSubsystemServlet.readAreaCode() - region:" + region);
			        acConfigDataBean.setTimeZone(acConfig.getGMTzone());
			        acConfigDataBean.setIsDst(acConfig.getDSTenabled());
			    }
			} catch (IOException ioe) {
			        log("Import error for AreaCodeConfig object " + ioe);
			} catch (ClassNotFoundException cnfe) {
			        log("Cannot load class AreaCodeConfig object " + cnfe);
			} catch(ConfigIOException cioe) {
			        log("I/O error occured while retreiving AreaCodeConfig object from datastore " + cioe);
			} catch (ConfigException ce) {
			        log("Error retreiving AreaCodeConfig object " + ce);
			}
		} 
		// The data bean is attached only when a stored record was loaded. Otherwise only the error
		// bean, carrying a localized message plus the requested code, is returned.
		if(acConfig != null) {
		    result.setDataBean(acConfigDataBean);
		    acConfigErrorBean.setAreaCodeConfigErrorOccurred(false);
		} else {
			if(acConfigDataBean.isNewRecord() == false) {
				// Existing-record requests that found nothing get "areacodenotfound". The other
				// branch uses "readareacode".
				acConfigErrorBean.setAreaCodeConfigErrorMessage(localeBean.getResourceBundle().getString("obss.error.areacodenotfound") + ": "+areaCode);
			} else {
			    acConfigErrorBean.setAreaCodeConfigErrorMessage(localeBean.getResourceBundle().getString("obss.error.readareacode") + ": "+areaCode);
			}
			acConfigErrorBean.setAreaCodeConfigErrorOccurred(true);
		}
		result.setErrorBean(acConfigErrorBean);
		return result;
    }


    //sorting campaign columns.
    private void sort(HttpServletRequest req, CampaignListDataBean campListDataBean,LocaleBean localeBean){
    
    	final String NAME_COL = "1"; 
        final String STIME_COL = "2";
        final String ETIME_COL = "3";
        final String REM_CONCTS_COL = "4";
        final String ENABLED_COL = "5";
        final String CAMPTYPE_COL = "6";
         final String DIALERTYPE_COL = "7";
         final String AUTO_IMPORT_STATUS_COL = "8";

        final String UP = "up";
        final String DOWN = "down";

        ArrayList<CampDisplayInfo> campgnList;

         campgnList = campListDataBean.getCampaignList();
        String sortBy = getParameter(req, "sort_by");
        String sortDir = getParameter(req, "sort_dir");
        // sort_by is a column code from "1" to "8" and sort_dir is "up" or "down". Any other
        // combination leaves the list in its current order. The list is sorted in place inside
        // campListDataBean.
        if (sortBy.equals(NAME_COL) && sortDir.equals(DOWN)) {
            reverseName(campgnList);
        } 
        else if (sortBy.equals(NAME_COL) && sortDir.equals(UP)) {
            sortName(campgnList);
        } 
        else if(sortBy.equals(STIME_COL) && sortDir.equals(DOWN)){
            reverseSTime(campgnList);
        }
        else if(sortBy.equals(STIME_COL) && sortDir.equals(UP)){
            sortSTime(campgnList);
        }
        else if(sortBy.equals(ETIME_COL) && sortDir.equals(DOWN)){
            reverseETime(campgnList);
        }
        else if(sortBy.equals(ETIME_COL) && sortDir.equals(UP)){
            sortETime(campgnList);
        }
        else if(sortBy.equals(REM_CONCTS_COL) && sortDir.equals(DOWN)){
            reverseRemContacts(campgnList);
        }
        else if(sortBy.equals(REM_CONCTS_COL) && sortDir.equals(UP)){
            sortRemContacts(campgnList);
        }
        else if(sortBy.equals(ENABLED_COL) && sortDir.equals(DOWN)){
            reverseEnabled(campgnList,localeBean);
        }
        else if(sortBy.equals(ENABLED_COL) && sortDir.equals(UP)){
            sortEnabled(campgnList,localeBean);
        }
	else if(sortBy.equals(CAMPTYPE_COL) && sortDir.equals(DOWN)){
            reverseCampType(campgnList,localeBean);
        }
        else if(sortBy.equals(CAMPTYPE_COL) && sortDir.equals(UP)){
            sortCampType(campgnList,localeBean);
        }
	else if(sortBy.equals(DIALERTYPE_COL) && sortDir.equals(DOWN)){
            reverseDialerType(campgnList,localeBean);
        }
        else if(sortBy.equals(DIALERTYPE_COL) && sortDir.equals(UP)){
            sortDialerType(campgnList,localeBean);
        }
        else if(sortBy.equals(AUTO_IMPORT_STATUS_COL) && sortDir.equals(DOWN)){
            // For the auto-import status column, "down" passes true and "up" passes false.
            sortAutoImportStatus(campgnList,true);
        }
        else if(sortBy.equals(AUTO_IMPORT_STATUS_COL) && sortDir.equals(UP)){
            sortAutoImportStatus(campgnList,false);
        }       
        
    }

    /**
     * Tries an SFTP login with the submitted host and credentials and disconnects again on
     * success. The outcome is returned as JSON with a localized reason on failure.
     */
    private JSONObject testSftpConnection(HttpServletRequest req, LocaleBean localeBean)
    {
        String sftpHost = req.getParameter("sftphost");
        String user = req.getParameter("sftpusername");
        String password = req.getParameter("sftppassword");
        String rsaKey = req.getParameter("sftprsa");
        // The port is always 22 and is not taken from the request.
        final int sftpPort = 22;
        String reqStatus = "error";
        String reason = "";
        int connectStatus = -1;
        SftpClient client = null;
        // The RSA key is not part of validation, so it may be blank here.
        if(validateServerDetails(sftpHost, user, password)) {
            client = new SftpClient(sftpHost, user, password, rsaKey, sftpPort);
            connectStatus = client.connect();
        }

        // connectStatus stays -1 when validation fails, which lands in the default branch. Case 0
        // only arises after connect() ran, so client is non-null there.
        switch(connectStatus)
        {
            case 0 :    client.disconnect();
                        reqStatus = "success";
                        break; 
            case 1 :    reason = localeBean.getResourceBundle().getString("obss.import.automatic.testconnection.error.authfail");
                        break;
            case 2 :    reason = localeBean.getResourceBundle().getString("obss.import.automatic.testconnection.error.authfailrsa");
                        break;
            case 3 :    reason = localeBean.getResourceBundle().getString("obss.import.automatic.testconnection.error.sftpchannel");
                        break;
            default:    reason = localeBean.getResourceBundle().getString("obss.import.automatic.testconnection.error.incorrectdetails");     
        }

        Map<String, String> result = new HashMap<String, String>();
        result.put("status", reqStatus);
        // The reason key is present only on failure. Success gives {"status":"success"}, and
        // failure gives {"status":"error","reason":"<localized text>"}.
        if(!reason.isEmpty())
        {
          result.put("reason", reason);  
        }
        JSONObject json = new JSONObject(result);
        log("testSftpConnection: Result ->  "+json);
        return json;
    }

    /**
     * Sends one GET to the submitted URL with the given credentials. Only a 200 response counts as
     * success.
     */
    private JSONObject testHttpsConnection(HttpServletRequest req, LocaleBean localeBean)
    {
        String httpsUrl = req.getParameter("httpsurl");
        String userName = req.getParameter("httpsusername");
        String password = req.getParameter("httpspassword");
        String reqStatus = "error";
        String reason = "";
        int status = -1;
        ClientResponse response = null;

        if(validateServerDetails(httpsUrl, userName, password))
        {
           if(httpsUrl.toLowerCase().startsWith("http:"))
            {
                status = 5;
            }
            else
            {
                try
                {
                    boolean verifyHostname = ConfigPropertyUtil.isVerifyHostnameEnabled();
                    // Both 5000 values are passed straight to CommonRestClient. Hostname
                    // verification follows the system-wide setting rather than anything in the
                    // request.
                    CommonRestClient restClient = new CommonRestClient(true, verifyHostname, httpsUrl, userName, password, 5000, 5000, false, "", 0);
                    WebResource resource = restClient.getWebResource();
                    response = resource.get(ClientResponse.class);
                    status = response.getStatus();
                }
                catch(ClientHandlerException ce)
                {
                    log("Exception during test connection of url: "+httpsUrl, ce);
                    // Only these three causes map to a specific message. A ClientHandlerException
                    // with any other cause leaves status at -1.
                    if(ce.getCause() instanceof SSLHandshakeException) 
                        status = 2;
                    else if(ce.getCause() instanceof UnknownHostException) 
                        status = 3;
                    else if(ce.getCause() instanceof ConnectException)
                        status = 4;
                }
                catch(Exception e)
                {
                    log("Exception during test connection of url: "+httpsUrl, e);
                }
                finally
                {
                    // The response is closed on every path that got one, including when getStatus
                    // or a later step throws.
                    if(response != null)
                    {
                        response.close();
                    }
                }
            }
        }

        log("Response status is = " + status);

        // Statuses 2, 3, 4 and 5 are local codes set above, not HTTP statuses, so they cannot
        // collide with a real response code. Any HTTP status other than 200, 401 or 404 (for
        // example 500 or 302) gets the generic error. So does -1, which is left when validation
        // fails or an unmatched exception occurs.
        switch(status)
        {
            case 200 : reqStatus = "success";
                       break;
            case 2   : reason = localeBean.getResourceBundle().getString("obss.import.automatic.https.testconnection.cert.error");
                       break;
            case 3   : reason = localeBean.getResourceBundle().getString("obss.import.automatic.https.testconnection.unknown.host.error");
                       break;
            case 4   : reason = localeBean.getResourceBundle().getString("obss.import.automatic.https.testconnection.connect.error");
                       break;
            case 404 : reason = localeBean.getResourceBundle().getString("obss.import.automatic.https.testconnection.error.notfound");
                       break;
            case 401 : reason = localeBean.getResourceBundle().getString("obss.import.automatic.https.testconnection.error.authfail");
                       break;
            case 5   : reason = localeBean.getResourceBundle().getString("obss.import.https.protocol.check");
                       break;
            default  : reason = localeBean.getResourceBundle().getString("obss.import.automatic.https.testconnection.other.error");
        }

        Map<String, String> result = new HashMap<String, String>();
        result.put("status", reqStatus);
        if(!reason.isEmpty())
        {
          result.put("reason", reason);  
        }
        JSONObject json = new JSONObject(result);
        log("testHttpsConnection: Result ->  "+json);
        return json;
    }

    private boolean validateServerDetails(String host, String user, String password)
    {
        boolean isValid = true;
        // isBlank treats null, "" and whitespace-only strings alike. All three values must be
        // non-blank for a connection attempt to be made.
        if(StringUtils.isBlank(host) || StringUtils.isBlank(user) || StringUtils.isBlank(password))
        {
            isValid = false;
        }
        return isValid;
    }

    /**
     * Copies both the SFTP and the HTTPS settings whatever the server type, so the bean carries
     * every auto-import field of the campaign.
     */
    private AutoImportScheduleDataBean getImportContactData(CampaignConfig config)
    {
        AutoImportScheduleDataBean contactData = new AutoImportScheduleDataBean();
        contactData.setServerType(config.getServerType());
        contactData.setIpAddress(config.getIpAddress());
        contactData.setRsaKey(config.getRsaKey());
        contactData.setSftpUserName(config.getSftpUserName());
        contactData.setSftpPassword(config.getSftpPassword());
        contactData.setCsvFilePath(config.getCsvFilePath());
        contactData.setSftpAllowDuplicateContact(config.isSftpAllowDuplicateContact());

        contactData.setHttpsUrl(config.getHttpsUrl());
        contactData.setHttpsUserName(config.getHttpsUserName());
        contactData.setHttpsPassword(config.getHttpsPassword());
        contactData.setHttpsCertificateUploaded(config.isHttpsCertificateUploaded());

        contactData.setHttpsAllowDuplicateContact(config.isHttpsAllowDuplicateContact());
        contactData.setContactFields(config.getAutoImportContactFields());
        contactData.setScheduleTime(config.getScheduleTime());
        contactData.setAllowRepeat(config.isAllowRepeat());
        contactData.setRepeatInterval(config.getRepeatInterval());
        contactData.setAutomaticScheduleEnabled(config.isAutomaticScheduleEnabled());
        return contactData;
    }

    private void sortName(ArrayList campgnList) {
        Collections.sort(campgnList, new Comparator () {
                public int compare(Object o1, Object o2) {
                    CampDisplayInfo a1 = (CampDisplayInfo) o1;
                    CampDisplayInfo a2 = (CampDisplayInfo) o2;
                    // Collator.getInstance() uses the JVM default locale, not the locale in
                    // localeBean. A new instance is fetched on every comparison.
                    return (Collator.getInstance().compare(a1.getCampName(),a2.getCampName()));
                }
            });
    }
    private void reverseName(ArrayList campgnList) {
         Collections.sort(campgnList, new Comparator () {
                 public int compare(Object o1, Object o2) {
                     CampDisplayInfo a1 = (CampDisplayInfo) o1;
                     CampDisplayInfo a2 = (CampDisplayInfo) o2;
                     return (Collator.getInstance().compare(a1.getCampName(),a2.getCampName()));
                 }
             });
         // Reverse order comes from an ascending sort followed by a reverse. Collections.sort is
         // stable, so elements that compare equal also end up in the opposite of their original
         // order.
         Collections.reverse(campgnList);
    }
    private void sortSTime(ArrayList campgnList) {
        Collections.sort(campgnList, new Comparator () {
                public int compare(Object o1, Object o2) {
                    CampDisplayInfo a1 = (CampDisplayInfo) o1;
                    CampDisplayInfo a2 = (CampDisplayInfo) o2;
                    // The explicit three-way comparison avoids the overflow that subtracting two
                    // large values could cause.
                    return (a1.getStartTime() < a2.getStartTime() ? -1 : (a1.getStartTime() == a2.getStartTime() ? 0 : 1));
                }
            });
    }
    private void reverseSTime(ArrayList campgnList) {
         Collections.sort(campgnList, new Comparator () {
                 public int compare(Object o1, Object o2) {

                     CampDisplayInfo a1 = (CampDisplayInfo) o1;
                     CampDisplayInfo a2 = (CampDisplayInfo) o2;
                     return (a1.getStartTime() < a2.getStartTime() ? -1 : (a1.getStartTime() == a2.getStartTime() ? 0 : 1));
                 }
             });
         Collections.reverse(campgnList);
    }
    private void sortETime(ArrayList campgnList) {
        Collections.sort(campgnList, new Comparator () {
                public int compare(Object o1, Object o2) {
                    CampDisplayInfo a1 = (CampDisplayInfo) o1;
                    CampDisplayInfo a2 = (CampDisplayInfo) o2;
                    return (a1.getEndTime() < a2.getEndTime() ? -1 : (a1.getEndTime() == a2.getEndTime() ? 0 : 1));
                }
            });
    }

    private void reverseETime(ArrayList campgnList) {
         Collections.sort(campgnList, new Comparator () {
                 public int compare(Object o1, Object o2) {

                     CampDisplayInfo a1 = (CampDisplayInfo) o1;
                     CampDisplayInfo a2 = (CampDisplayInfo) o2;
                     return (a1.getEndTime() < a2.getEndTime() ? -1 : (a1.getEndTime() == a2.getEndTime() ? 0 : 1));
                 }
             });
         Collections.reverse(campgnList);
    }
    private void sortRemContacts(ArrayList campgnList) {
        Collections.sort(campgnList, new Comparator () {
                public int compare(Object o1, Object o2) {
                    CampDisplayInfo a1 = (CampDisplayInfo) o1;
                    CampDisplayInfo a2 = (CampDisplayInfo) o2;
                    return (a1.getPendContacts() < a2.getPendContacts() ? -1 : (a1.getPendContacts() == a2.getPendContacts() ? 0 : 1));
                }
            });
    }
    private void reverseRemContacts(ArrayList campgnList) {
         Collections.sort(campgnList, new Comparator () {
                 public int compare(Object o1, Object o2) {

                     CampDisplayInfo a1 = (CampDisplayInfo) o1;
                     CampDisplayInfo a2 = (CampDisplayInfo) o2;
                     return (a1.getPendContacts() < a2.getPendContacts() ? -1 : (a1.getPendContacts() == a2.getPendContacts() ? 0 : 1));
                 }
             });
         Collections.reverse(campgnList);
    }
    private void sortEnabled(ArrayList campgnList,LocaleBean localeBean) {
        final ResourceBundle rb = localeBean.getResourceBundle();
        Collections.sort(campgnList, new Comparator () {
                public int compare(Object o1, Object o2) {
                    CampDisplayInfo a1 = (CampDisplayInfo) o1;
                    CampDisplayInfo a2 = (CampDisplayInfo) o2;
                    // Campaigns are ordered by the localized yes/no label, not by the boolean. The
                    // resulting order therefore depends on the translation in use.
                    String e1 = a1.getEnabled() ? rb.getString("obss.label.yes") : rb.getString("obss.label.no");
                    String e2 = a2.getEnabled() ? rb.getString("obss.label.yes") : rb.getString("obss.label.no");
                    return Collator.getInstance().compare(e1, e2);
                }
            });
    }

}
