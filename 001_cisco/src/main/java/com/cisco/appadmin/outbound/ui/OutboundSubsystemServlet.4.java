package com.cisco.appadmin.outbound.ui;

import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.icd.util.ICDUtil;
import com.cisco.appadmin.outbound.bean.CampaignConfigDataBean;
import com.cisco.appadmin.outbound.bean.CampaignConfigErrorBean;
import com.cisco.appadmin.outbound.bean.CampaignListDataBean;
import com.cisco.appadmin.outbound.bean.SIPGatewayConfigDataBean;
import com.cisco.appadmin.outbound.util.CampDisplayInfo;
import com.cisco.appadmin.outbound.util.OutboundSubsystemConsts;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.outbound.CampaignConfig;
import com.cisco.crs.outbound.OutboundSIPGatewayConfig;
import com.cisco.crs.sysparams.SystemParamsConfig;
import com.cisco.persistence.Provider;
import com.cisco.persistence.dao.DialingListDAO;
import com.cisco.timezone.ClusterTimeZone;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;
import com.cisco.wf.admin.iaq.EventServiceDeskData;
import com.cisco.wf.admin.iaq.GenericIAQData;
import com.cisco.wf.admin.util.OBUtil;
import java.io.EOFException;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

public class OutboundSubsystemServlet extends AppAdminBaseServlet
                implements OutboundSubsystemConsts
{
        
    
    
    /**
     * Reads the outbound SIP gateway settings into a SIPGatewayConfigDataBean.
     */
    private ExecuteResult readOutboundSIPGatewayConfig(LocaleBean localeBean) 
    throws SQLException,
        ConfigNotFoundException {
        log("OutboundSubsystemServlet.readOutboundSIPGatewayConfig - START.");
        ExecuteResult result = null;
        SIPGatewayConfigDataBean outboundSIPGWConfigDataBean = null; 
        OutboundSIPGatewayConfig obSIPGWConfig  = null;
        
        try{
            result = new ExecuteResult();
            outboundSIPGWConfigDataBean = new SIPGatewayConfigDataBean();
            
            // The data bean is attached only after every field is copied, so any failure leaves
            // the result with no data bean at all.
            try{
                // Copy every gateway parameter into the data bean
                obSIPGWConfig = OutboundSIPGatewayConfig.getOutboundSIPGatewayConfig();
                outboundSIPGWConfigDataBean.setRemoteHost(obSIPGWConfig.getRemoteHost());
                outboundSIPGWConfigDataBean.setRemotePort(obSIPGWConfig.getRemotePort());
                outboundSIPGWConfigDataBean.setLocalPort(obSIPGWConfig.getLocalPort());
                outboundSIPGWConfigDataBean.setLocalUserAgent(obSIPGWConfig.getLocalUserAgent());
                outboundSIPGWConfigDataBean.setTransport(obSIPGWConfig.getTransport());
                outboundSIPGWConfigDataBean.setCpaMinSilencePeriod(obSIPGWConfig.getCpaMinSilencePeriod());
                outboundSIPGWConfigDataBean.setCpaAnalysisPeriod(obSIPGWConfig.getCpaAnalysisPeriod());
                outboundSIPGWConfigDataBean.setCpaMaxTimeAnalysis(obSIPGWConfig.getCpaMaxTimeAnalysis());
                outboundSIPGWConfigDataBean.setCpaMinValidSpeechTime(obSIPGWConfig.getCpaMinValidSpeechTime());
                outboundSIPGWConfigDataBean.setCpaMaxTermToneAnalysis(obSIPGWConfig.getCpaMaxTermToneAnalysis());
                log("OutboundSubsystemServlet.readOutboundSIPGatewayConfig- DONE");
                result.setDataBean(outboundSIPGWConfigDataBean);
            }catch(ConfigException ce){
                log("OutboundSubsystemServlet.readOutboundConfig() - Config Error Occured " + ce.getMessage(), ce);
            }catch(IOException ioe){
                log("OutboundSubsystemServlet.readOutboundConfig() - IO Error occured during object import " + ioe.getMessage(), ioe);
            }catch(ClassNotFoundException ce){
                log("OutboundSubsystemServlet.readOutboundConfig() - OutboundSubsystemConfig class not found " + ce.getMessage(), ce);
            }
        }catch(Exception ex){
            // Any other exception, including a runtime one, is also only logged, so this method
            // returns a non-null result in every case.
            log("OutboundSubsystemServlet.readOutboundConfig() - caught exception: " + ex.getMessage(), ex);
        }
        
        return result;
    }
    
    /**
     * Builds the list of campaigns shown on the campaign list page.
     */
    private ExecuteResult readCampaigns(LocaleBean localeBean)
    throws ConfigException, IOException, ClassNotFoundException {

        // Every exception from the body is caught and logged, and the finally block always
        // attaches both beans, so callers always receive a data bean and an error bean.
        ExecuteResult result = new ExecuteResult();
        CampaignListDataBean campaignListDataBean = new CampaignListDataBean();
        CampaignConfigErrorBean campaignConfigErrBean = new CampaignConfigErrorBean();
        AppAdminUtil.log("OutboundSubsystemServlet.readCampaigns - Starting...");
        ArrayList campList = new ArrayList(2);

        Config[] campaigns = null;
        CampaignConfig campConfig = null;
        CampDisplayInfo campInfo = null;
        int pendingContacts = 0;
        Map<Integer, Integer> campIDPendingContactMap = null;
        // Call statuses counted as callbacks, pending and retries
              int[] callStatusToGet = { 4, 1, 6, 8 };

         //Retrieves the # of Pending contacts, callbacks and retries for all the campaigns.
         //For IVR campaigns, these are callbacks + pending contacts (init+retry)
         //For Progressive/Agent-Pred, these are callbacks + pending contacts (init+retry)
         //We send in a list of statuses and get a Map that
         //contains Campaign ID and # of contacts, in one query
         //instead of one per campaign.
        try {
            // All campaigns are counted in one query. A RuntimeException from the DAO lookup or
            // the query is caught here, and the null map is reported as an error after the loop.
            DialingListDAO dao = (DialingListDAO) Provider.getDAO("DialingListDAO");
            campIDPendingContactMap = dao.getNumContactsByCallStatus(callStatusToGet);
        } catch(RuntimeException e) {
            // When the count query fails the map stays null, so the per-campaign lookup below
            // never runs and every campaign in the list reports -1 pending contacts instead of 0.
            pendingContacts = -1;
            log("OutboundSubsystemServlet.readCampaigns - Exception while trying to get the number pending contacts for campaigns." + e.getMessage(), e);
        }

        try{
            try{
                // Read the campaigns from storage
                campaigns = CampaignConfig.getAllCampaigns();

                //check whether there is at least one agent progressive or predictive campaign.
                boolean isAgentProgPredPresent = false;
                    for(int i= 0; i < campaigns.length; i++){
                        campConfig = (CampaignConfig) campaigns[i];
                        //agent campaign with a progressive or predictive dialer
                        if(campConfig.getCampaignType() == 1 &&
                                (campConfig.getDialerType() == 2 ||
                                 campConfig.getDialerType() == 1)){
                                        isAgentProgPredPresent = true;
                                }
                        campInfo = new CampDisplayInfo();
                        campInfo.setCampID(campConfig.getCampaignID());
                        campInfo.setCampName(campConfig.getCampaignName());
                        //Campaign schedule is stored in GMT. Hence, need to convert to
                        //the cluster's primary time zone before displaying.
                        int gmtStartTime = campConfig.getStartTime();
                        int gmtEndTime =   campConfig.getEndTime();

                        TimeZone fromTimeZone = TimeZone.getTimeZone("GMT");
                        ClusterTimeZone clustertz = new ClusterTimeZone();
                        TimeZone toTimeZone = clustertz.getPrimaryTimezone();
                        //Fall back to GMT when no primary time zone is available.
                        if (toTimeZone == null) {
                            toTimeZone = TimeZone.getTimeZone("GMT");
                        }

                        // A converted time can fall outside a single day's range, which is why
                        // each result is passed through the day adjustment before display.
                        int localStartTime = OBUtil.getConvertedTime(gmtStartTime, fromTimeZone, toTimeZone);
                        //Adjust the converted start/end time to lie
                        //within the minutes of a day
                        int adjustedStartTime = OBUtil.adjustTimeWithinMinutesInADay(localStartTime);
                        //Similarly convert End Time
                        int localEndTime = OBUtil.getConvertedTime(gmtEndTime, fromTimeZone,toTimeZone);
                        int adjustedEndTime = OBUtil.adjustTimeWithinMinutesInADay(localEndTime);

                        campInfo.setStartTime(adjustedStartTime);
                        campInfo.setEndTime(adjustedEndTime);

                        //give the timezone name as set in the cluster.
                        campInfo.setTimeZone(toTimeZone.getDisplayName(toTimeZone.inDaylightTime(new Date()),TimeZone.LONG));
                        
                        campInfo.setEnabled(campConfig.isEnabled());
                        campInfo.setCampType(campConfig.getCampaignType());
                        campInfo.setDialerType(campConfig.getDialerType());

                        //Get the # of contacts from the map that we got above
                        if (null != campIDPendingContactMap) {
                            // A campaign missing from the map has no contacts in the counted
                            // statuses, so it shows 0 rather than the previous campaign's count.
                            if(campIDPendingContactMap.containsKey(campConfig.getCampaignID())) {
                               pendingContacts = ((Integer)campIDPendingContactMap.get(campConfig.getCampaignID())).intValue();
                            } else {
                               pendingContacts = 0;
                            }
                        }
                        log("OutboundSubsystemServlet.readCampaigns - CampaignID:" + campConfig.getCampaignID()
                             + "  # of Callbacks+Pending+Retries=" + pendingContacts);
                        campInfo.setPendContacts(pendingContacts);
                        campInfo.setAutoImportStatus(getAutoImportStatus(campConfig).getValue());
                        campList.add(campInfo);
                    } //for
                
            } catch (ConfigNotFoundException cfe){
                log("OutboundSubsystemServlet.readCampaigns - Config Error Occured " + cfe.getMessage(), cfe);
            } catch (EOFException eofe) {
                // Campaigns already added before the exception stay in campList, and the error
                // bean is flagged as corrupted so the page can report it.
                campaignConfigErrBean.setErrorMessage(localeBean.getResourceBundle().getString("obss.error.campaignRead"));
                campaignConfigErrBean.setErrorOccurred(true);
                campaignConfigErrBean.setCampaignCorrupted(true);
                log("OutboundSubsytemServlet.readCampaigns -EOF Error Occured " + eofe.getMessage(), eofe);
            }
            // The list is set even after a ConfigNotFoundException or EOFException, so the page
            // gets an empty or partial list rather than none.
            campaignListDataBean.setCampaignList(campList);
            // Before calling this method we need to set the campaign list
            checkAndSetPreviewOBSeatFlag(campaignListDataBean);
            // check to see if we had a failure getting the number of pending contacts per campaign.
            
            if (null ==  campIDPendingContactMap){
                setErrorBean(result, campaignConfigErrBean, "Failed to retrieve the number of remaining contacts for the campaigns.");
                campaignConfigErrBean.setCampaignNameErrorMessage("Failed to retrieve the number of remaining contacts for the campaigns.");
                campaignConfigErrBean.setCampaignNameErrorOccurred(true);
                log("OutboundSubsystemServlet.readCampaigns : setting the error bean for the campaings...");                
            }    
            
        } catch (ConfigException cfe){
            log("OutboundSubsystemServlet.readCampaigns - Config Error Occured " + cfe.getMessage(), cfe);
            //on exception will still call checkAndSetPreviewOBSeatFlag
            checkAndSetPreviewOBSeatFlag(campaignListDataBean);
        } catch(IOException ioe){
            log("OutboundSubsystemServlet.readCampaigns - IO Error occured  " + ioe.getMessage(), ioe);
        } catch(ClassNotFoundException cnfe){
            log("OutboundSubsystemServlet.readCampaigns - CampaignConfig/DialingListConfig class not found " + cnfe.getMessage(), cnfe);
        }catch(Exception e){
            log("OutboundSubsystemServlet.readCampaigns - Exception  " + e.getMessage(), e);
        } finally {
            // Set the bean in ExecuteResult
            result.setDataBean(campaignListDataBean);
            // Set the error bean in ExecuteResult
            // - will contain info on Corrupt Campaign Flag
            result.setErrorBean(campaignConfigErrBean);
        }
        AppAdminUtil.log("OutboundSubsystemServlet.readCampaigns - Done.");

        return result;
    }
    
        /**
     * Returns the automatic import status of the campaign: ENABLED when the
     * automatic schedule is on, DISABLED when an SFTP host or HTTPS URL is
     * configured, NOT_CONFIGURED otherwise.
     */
    private AutoImportStatus getAutoImportStatus(CampaignConfig campConfig)
    {

        AutoImportStatus importStatus = AutoImportStatus.NOT_CONFIGURED;

        // If automatic import of the csv file is enabled, return that.
        // Otherwise, depending on the server type (SFTP or HTTPS), check whether
        // the host or URL is set and derive the status from it.
        if(campConfig.isAutomaticScheduleEnabled()){
            log("OutboundSubsystemServlet.getAutoImportStatus:" + AutoImportStatus.ENABLED.getValue());
            return AutoImportStatus.ENABLED;
        }


        // A server type that is neither SFTP nor HTTPS leaves the status NOT_CONFIGURED.
        ServerType type = ServerType.getServerType(campConfig.getServerType());

        if(type==ServerType.SFTP){
            // DISABLED means a source is configured but the automatic schedule is off. A null or
            // empty host counts as not configured.
            if((campConfig.getIpAddress()!=null) && (!StringUtils.isEmpty(campConfig.getIpAddress())))
            importStatus =  AutoImportStatus.DISABLED;
            else
            importStatus = AutoImportStatus.NOT_CONFIGURED;
        }else if(type==ServerType.HTTPS){
            if((campConfig.getHttpsUrl()!=null) && (!StringUtils.isEmpty(campConfig.getHttpsUrl())))
            importStatus = AutoImportStatus.DISABLED;
            else
            importStatus = AutoImportStatus.NOT_CONFIGURED;
        }
        log("OutboundSubsystemServlet.getAutoImportStatus:" + importStatus);
        return importStatus;
    }

        /**
     * Method to check for enabling the Preview Outbound Dialer Type in the
     * Outbound Campaign Page. The flag is updated in the
     * CampaignListDataBean's OBSeats attribute.
     */
    private void checkAndSetPreviewOBSeatFlag(CampaignListDataBean campaignListDataBean) {

        try{
            SystemParamsConfig sysParamsConfigObject = SystemParamsConfig.getSystemParamsConfig();
            int POBSeats = sysParamsConfigObject.getPreviewOutboundSeatCount();
            log("OutboundSubsystemServlet.checkAndSetPreviewOBSeatFlag - OB seats " + POBSeats);
            // Zero or a negative seat count clears the flag. If reading the system parameters
            // fails, the flag keeps the bean's current value.
            if(POBSeats >0)
                campaignListDataBean.setOBSeats(true);
            else
                campaignListDataBean.setOBSeats(false);
        } catch(IOException ioe){
            log("OutboundSubsystemServlet.checkAndSetPreviewOBSeatFlag - IO Error occured  " + ioe.getMessage(), ioe);
        } catch(ClassNotFoundException cnfe){
            log("OutboundSubsystemServlet.checkAndSetPreviewOBSeatFlag - CampaignConfig/DialingListConfig class not found " + cnfe.getMessage(), cnfe);
        }catch(Exception e){
            log("OutboundSubsystemServlet.checkAndSetPreviewOBSeatFlag- Exception  " + e.getMessage(), e);
        }
    }



    private void setErrorBean(ExecuteResult result, CampaignConfigErrorBean campaignConfigErrBean, String errorMsg)  {
        // The existing campaign-name message is appended with no separator. For example, "A"
        // followed by an existing "B" becomes "AB".
        String campaignNameErrorMsg = campaignConfigErrBean.getCampaignNameErrorMessage();
        if(campaignNameErrorMsg!=null){
            errorMsg = errorMsg + campaignNameErrorMsg;
        }
        campaignConfigErrBean.setCampaignNameErrorMessage(errorMsg);
        campaignConfigErrBean.setCampaignNameErrorOccurred(true);
        log("OutboundSubsystemServlet.setErrorBean : setting the error bean for the campaings..." + errorMsg);
        // campaignConfigErrBean is the same object that readCampaigns attaches in its finally
        // block, so either assignment leaves the same bean on the result.
        result.setErrorBean(campaignConfigErrBean);
    }


    private int getNumContacts(int campaignID, int[] callStatus)
    {
        DialingListDAO dao = (DialingListDAO) Provider.getDAO("DialingListDAO");
        return dao.getNumContactsByCallStatus(campaignID, callStatus);
    }
    
    /**
     * Reads a single campaign, or builds a default one for a new campaign.
     */
    private ExecuteResult readCampaign(HttpServletRequest req, LocaleBean localeBean, boolean isReport)
				throws SQLException, ConfigNotFoundException, ConfigException {
			AppAdminUtil.log("OutboundSubsystemServlet.readCampaign - Starting...");
			ExecuteResult result = new ExecuteResult();
			CampaignConfigDataBean campaignConfigDataBean = new CampaignConfigDataBean();
			CampaignConfigErrorBean campaignConfigErrBean = new CampaignConfigErrorBean();
			DBIAQConfiguration iaqConfig = null;
			Hashtable csqIdToNameTbl = new Hashtable(3);
			int campID = -1;

			String strCampID = null;
			String campName = null;
			String strCampType = null;
			String strDialerType = null;
			byte campType = 1;
			byte dialerType = 0;
			// Any parse failure resets only campID and campName, so the request is treated as a
			// new campaign, while campType and dialerType keep whatever was parsed before the
			// failure. For example, camptype=0 with a bad dialertype gives campType 0 and
			// dialerType 0.
			try {
				strCampType = getParameter(req, "camptype");
				if (null != strCampType) {
					campType = Byte.parseByte(strCampType);
				}
				log("OutboundSubsystemServlet.readCampaign() - campType:"
						+ campType);
				strDialerType = getParameter(req, "dialertype");
				if (null != strDialerType) {
					dialerType = Byte.parseByte(strDialerType);
				}
				log("OutboundSubsystemServlet.readCampaign() - dialerType:"
						+ dialerType);
				strCampID = getParameter(req, "campid");
				if (strCampID != null) {
					campID = Integer.parseInt(strCampID);
                                }
				campName = getParameter(req, "campname");
                        } catch (Exception e) {
				campID = -1;
				campName = null;
				log("OutboundSubsystemServlet.readCampaign() - Error - "
						+ e.getMessage(), e);
			}
			log("OutboundSubsystemServlet.readCampaign() - campName:"
					+ campName);
			// An existing campaign needs both a campaign id and a name.
			if ((campID >= 0) && (campName != null)) {
				campaignConfigDataBean.setNewRecord(false);
				campaignConfigDataBean.setCampaignID(campID);
			} else {
				log("OutboundSubsystemServlet.readCampaign() for new Campaign - campType:"
						+ campType + " dialerType:" + dialerType);
				// create a default data bean
				campaignConfigDataBean.setNewRecord(true);
				campaignConfigDataBean.setCampaignType(campType);
				campaignConfigDataBean.setDialerType(dialerType);
				campaignConfigDataBean.setCampaignID(-1);
				campaignConfigDataBean.setCampaignName("");
				campaignConfigDataBean.setEnabled(false);
				campaignConfigDataBean.setDescription("");
				campaignConfigDataBean
						.setStartTime(480);
				campaignConfigDataBean
						.setEndTime(1260);
				campaignConfigDataBean
						.setMaxAttempts(3);
				campaignConfigDataBean
						.setCallbackTimeLimit(15);
				// Port and retry defaults apply to campaign type 0, and to type 1 with a nonzero
				// dialer type. Type 1 with dialer type 0 instead gets the cache-size defaults
				// further down.
				if ((campType == 0)
						|| ((campType == 1) && (dialerType != 0))) {
					campaignConfigDataBean
							.setLinesPerPort(1.0F);

					// Dialer type 1 overrides the 1.0 lines-per-port set just above with 1.5, and
					// also gets the predictive limits.
					if (dialerType == 1) {
						float lpppredictive = 1.5F;
						campaignConfigDataBean.setLinesPerPort(lpppredictive);
						campaignConfigDataBean
								.setMaxLinesPerPort(3.0F);
						campaignConfigDataBean
								.setPredictiveCorrectionPace(100);
						campaignConfigDataBean
								.setPredictiveGain(1.0);
						campaignConfigDataBean
								.setAbandonCallLimit(3.0F);
					}
					campaignConfigDataBean
							.setNoAnsLimit(15);
					campaignConfigDataBean
							.setAbandonedCallWaitTime(2);
					campaignConfigDataBean
							.setTreatLowVolAsVoice(true);
					campaignConfigDataBean
							.setRetryIntervalNoAns(60);
					campaignConfigDataBean
							.setRetryIntervalBusy(60);
					campaignConfigDataBean
							.setRetryIntervalCustAbandon(0);
					campaignConfigDataBean
							.setRetryIntervalDialerAbandon(0);

					// Both campaign types get answering-machine treatment 0. Only type 0 gets
					// dedicated ports, and only type 1 gets abandon-call treatment.
					byte ansmctm = 0;
					if (campType == 0) {
						campaignConfigDataBean.setDedicatedPorts(0);
					} else if (campType == 1) {
						byte abncalltm = 0;
						campaignConfigDataBean
								.setAbandonCallTreament(abncalltm);
					}
					campaignConfigDataBean.setAnsMachineTreatment(ansmctm);
				}

				if (campType == 1) {
					if (dialerType == 0) {
						campaignConfigDataBean
								.setCacheSize(20);
						campaignConfigDataBean
								.setAnsMachineRetry(false);
					}
					campaignConfigDataBean
							.setMissedCallbackAction(0);
				}
			}

			// campType comes from the request, defaulting to 1, even for an existing campaign. Any
			// failure here is only logged: the available CSQ list stays unset, the table may be
			// partly filled, and readCampaignData still runs with it.
			if (campType == 1) {
				// Get CSQs and skills.
				try {
					iaqConfig = ICDUtil.getDbConfig();
					GenericIAQData[] genericList = null;
					genericList = ICDUtil.getGenericIAQListVoice(iaqConfig,
							1);

					if ((genericList != null) && (genericList.length > 0)) {
						for (int i = 0; i < genericList.length; i++) {
							EventServiceDeskData esdData = (EventServiceDeskData) genericList[i];
							// Hashtable rejects null keys and values with a NullPointerException,
							// which the catch below turns into a logged error.
							csqIdToNameTbl.put(esdData.getID(),
									esdData.getDescName());
                }
            }
					List<String> avail_csqList = OBUtil.getFilteredAvailCSQList(
							csqIdToNameTbl, dialerType);
					campaignConfigDataBean.setAvailableCSQs(avail_csqList);
				} catch (Exception e) {
					log("OutboundSubsystemServlet.readCampaign() - Error ocurred "
							+ e.getMessage(), e);
                }
			}
			// The pre-filled bean is stored first because the next line reassigns the local
			// variable. If readCampaignData returns null, the result still carries this bean
			// alongside the error bean.
			result.setDataBean(campaignConfigDataBean);
			// now read the stored campaign data
			campaignConfigDataBean = readCampaignData(campaignConfigDataBean, csqIdToNameTbl);
			if(campaignConfigDataBean != null) {
				 result.setDataBean(campaignConfigDataBean);

			 } else {
				campaignConfigErrBean.setCampaignNameErrorMessage(localeBean.getResourceBundle().getString("obss.error.readcamp"));
				campaignConfigErrBean.setCampaignNameErrorOccurred(true);
				result.setErrorBean(campaignConfigErrBean);
			 }
			AppAdminUtil.log("OutboundSubsystemServlet.readCampaign - Done.");
			return result;
		}
}
