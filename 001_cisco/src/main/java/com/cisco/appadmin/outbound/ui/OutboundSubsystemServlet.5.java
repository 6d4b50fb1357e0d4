package com.cisco.appadmin.outbound.ui;
import com.cisco.appadmin.outbound.bean.CampaignConfigDataBean;
import com.cisco.appadmin.outbound.util.OutboundSubsystemConsts;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigIOException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.jtapi.JTAPITriggerConfig;
import com.cisco.crs.outbound.CampaignConfig;
import com.cisco.timezone.ClusterTimeZone;
import com.cisco.wf.admin.outbound.model.ImportStatus;
import com.cisco.wf.admin.outbound.service.OutboundImportStatusService;
import com.cisco.wf.admin.util.OBUtil;
import com.cisco.wf.admin.util.ScheduledImportResult;
import com.google.common.base.Optional;
import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * Servlet for the Outbound Subsystem screen. It fills CampaignConfigDataBean objects from the
 * stored campaign configuration, contact counts and scheduled import status.
 */
public class OutboundSubsystemServlet extends AppAdminBaseServlet
		implements OutboundSubsystemConsts {

	/**
	 * Read campaign data from datastore. Returns the given
	 * campaignConfigDataBean filled with data for its campaign ID
	 * 
	 * @param campaignConfigDataBean
	 *          The bean to contain the viewable data in
	 *          the Outbound Subsystem screen
	 * @param csqIdNameTbl
	 *          The hashtable mapping csq ids to names in the system
	 * @return CampaignConfigDataBean (containing DB data), or null
	 */
	@edu.umd.cs.findbugs.annotations.SuppressWarnings(value = "REC_CATCH_EXCEPTION", justification = "exception needs to be caught")
    private CampaignConfigDataBean readCampaignData(
		    CampaignConfigDataBean campaignConfigDataBean,
			Hashtable csqIdNameTbl) throws SQLException,ConfigNotFoundException,ConfigException {
		AppAdminUtil.log("OutboundSubsystemServlet.readCampaignData - Starting...");
		CampaignConfig campConfig = null;
		int campID = campaignConfigDataBean.getCampaignID();
		AppAdminUtil.log("OutboundSubsystemServlet.readCampaignData - campID=" + campID);

		// Any exception thrown inside this try is logged and turns the result into null. Callers
		// see a failed read as a null return, not as a thrown exception.
		try {

			// A new record has nothing stored yet, so the bean comes back unchanged, with no
			// datastore read.
			if (campaignConfigDataBean.isNewRecord()) {
				// nothing happens
			} else {
				// read campaign's config
				campConfig = CampaignConfig.getCampaign(campID);
				// A missing campaign returns null before the bean is touched, so the caller's bean
				// keeps its earlier contents.
				if(campConfig == null){
					return null;
				}
				campaignConfigDataBean.setScheduledStatus(getAutoImportStatus(campConfig).getValue());
				setAutomaticImportData(campaignConfigDataBean, campConfig);
				campaignConfigDataBean.setCampaignType(campConfig.getCampaignType());
				campaignConfigDataBean.setDialerType(campConfig.getDialerType());
				log("OutboundSubsystemServlet.readCampaigns - getCampaignType="+ campConfig.getCampaignType());
				log("OutboundSubsystemServlet.readCampaigns - getDialerType="+ campConfig.getDialerType());

				// get number of contacts for Pending, Callback and Retries call
				// status
				int numPending = 0, numCallback = 0, numRetry = 0;

				// Each array is a set of call status codes passed to getNumContacts. The retry
				// count covers two codes in one call.
				int callbacks[] = { 4 };
				int pending[] = { 1 };

				// call status codes counted as retry contacts
				int retries[] = { 6, 8 };

				numCallback = getNumContacts(campID, callbacks);
				log("OutboundSubsystemServlet.readCampaigns - # of Callbacks="+ numCallback);
				numPending = getNumContacts(campID, pending);
				log("OutboundSubsystemServlet.readCampaigns - # of Pending="+ numPending);
				numRetry = getNumContacts(campID, retries);
				log("OutboundSubsystemServlet.readCampaigns - # Retries="+ numRetry);

				campaignConfigDataBean.setPendingContacts(numPending);
				// callback contacts only for voice campaigns
				if (campConfig.getCampaignType() == 1) {
					campaignConfigDataBean.setCallbackContacts(numCallback);
				}
				campaignConfigDataBean.setRetryContacts(numRetry);

				// Get config for this campaign and set it in the bean

				// -------------------------------------------------------------------------------------
				// Config data for any campaign type and dialing mode
				// -------------------------------------------------------------------------------------
				campaignConfigDataBean.setCampaignID(campID);

				campaignConfigDataBean.setCampaignName(campConfig.getCampaignName());

				campaignConfigDataBean.setEnabled(campConfig.isEnabled());

				String desc = campConfig.getDesc();

				// A null description is stored as an empty string, so the bean never holds null
				// here.
				if (desc != null) {
					campaignConfigDataBean.setDescription(desc);
				} else {
					campaignConfigDataBean.setDescription("");
				}

				// Start and end times are stored in GMT and shown in the cluster's primary time
				// zone.
				int gmtStartTime = campConfig.getStartTime();
				int gmtEndTime = campConfig.getEndTime();

				TimeZone fromTimeZone = TimeZone.getTimeZone("GMT");

				ClusterTimeZone clustertz = new ClusterTimeZone();
				TimeZone toTimeZone = clustertz.getPrimaryTimezone();
				// With no primary time zone, GMT is both source and target, so the stored values
				// pass through unchanged.
				if(toTimeZone==null){
					toTimeZone = TimeZone.getTimeZone("GMT");
				}
				int localStartTime = OBUtil.getConvertedTime(gmtStartTime, fromTimeZone, toTimeZone);
				// The converted value goes through adjustTimeWithinMinutesInADay before it is
				// stored. Start and end are each converted on their own.
				int adjustedStartTime = OBUtil.adjustTimeWithinMinutesInADay(localStartTime);

				int localEndTime = OBUtil.getConvertedTime(gmtEndTime, fromTimeZone, toTimeZone);
				int adjustedEndTime = OBUtil.adjustTimeWithinMinutesInADay(localEndTime);

				campaignConfigDataBean.setStartTime(adjustedStartTime);
				campaignConfigDataBean.setEndTime(adjustedEndTime);

				
				campaignConfigDataBean.setMaxAttempts(campConfig.getMaxAttempts());

				campaignConfigDataBean.setCallbackTimeLimit(campConfig.getCallbackTimeLimit());

				// -------------------------------------------------------------------------------------
				// Complete config for Voice campaigns
				// -------------------------------------------------------------------------------------
				if (campConfig.getCampaignType() == 1) {

					// -------------------------------------------------------------------------------------
					// Complete config only for preview voice
					// -------------------------------------------------------------------------------------
					if (campConfig.getDialerType() == 0) {

						campaignConfigDataBean.setCacheSize(campConfig.getCacheSize());

						campaignConfigDataBean.setAnsMachineRetry(campConfig.isAnsMcRetry());

					}

					// -------------------------------------------------------------------------------------
					// End Complete config for preview voice
					// -------------------------------------------------------------------------------------

					campaignConfigDataBean.setMissedCallbackAction(campConfig.getMissedCallbackAction());

					// -------------------------------------------------------------------------------------
					// Complete config for all voice dialer types
					// -------------------------------------------------------------------------------------

					// Set the assigned CSQ
					List csqList = new ArrayList(2);

					// The int ID is autoboxed to Integer for the Hashtable lookup, so the table's
					// keys must be Integers. An ID missing from the table adds a null entry to the
					// assigned list.
					int[] csqs = campConfig.getCSQIDs();
					if (csqs != null) {
						for (int i = 0; i < csqs.length; i++) {
							csqList.add((String) csqIdNameTbl.get(csqs[i]));
							AppAdminUtil.log("OutboundSubsystemServlet.readCampaignData - csq assigned :"+(String) csqIdNameTbl.get(csqs[i]));
						}
						campaignConfigDataBean.setAssignedCSQs(csqList);
					} else {
						// no CSQ was assigned -- set an empty list
						campaignConfigDataBean.setAssignedCSQs(new ArrayList(1));
						AppAdminUtil.log("OutboundSubsystemServlet.readCampaignData - empty csq assigned :");
					}

					// The available list is replaced by the CSQs that are not assigned, compared
					// without regard to case. A null available list becomes an empty one. This
					// happens only for voice campaigns.
					boolean matchFound = false;
					ArrayList unassignedCsqs = new ArrayList(2);
					List availableCsqs = campaignConfigDataBean.getAvailableCSQs();

					if (availableCsqs != null) {
						int numItems = availableCsqs.size();
						for (int i = 0; i < numItems; i++) {

							String csqName = (String) availableCsqs.get(i);

							for (Iterator iter_assignedCSQs = csqList.iterator(); iter_assignedCSQs
									.hasNext();) {
								// A null assigned entry never matches, because equalsIgnoreCase
								// returns false for null.
								if (csqName.equalsIgnoreCase((String) iter_assignedCSQs.next())) {
									matchFound = true;
									break;
								} else {
									matchFound = false;
								}
							}

							// After the inner loop, matchFound is true only if it broke on a
							// match. Every non-matching step resets it to false.
							if (!matchFound) {
								unassignedCsqs.add(csqName);
								AppAdminUtil.log("OutboundSubsystemServlet.readCampaignData - unassigned csq added :"+csqName);
							}
						}
					}

					campaignConfigDataBean.setAvailableCSQs(unassignedCsqs);
					// -------------------------------------------------------------------------------------
					// End complete config for all voice dialer types
					// -------------------------------------------------------------------------------------
				}

				// -------------------------------------------------------------------------------------
				// End Complete config for Voice campaigns
				// -------------------------------------------------------------------------------------

				// -------------------------------------------------------------------------------------
				// Complete config for dedicated voice campaigns and non-preview voice
				// campaigns
				// -------------------------------------------------------------------------------------
				if ((campConfig.getCampaignType() == 0)
						|| (campConfig.getCampaignType() == 1 && campConfig
								.getDialerType() != 0)) {

					// -------------------------------------------------------------------------------------
					// Complete config only for dedicated voice campaigns
					// -------------------------------------------------------------------------------------
					if (campConfig.getCampaignType() == 0) {

						// Assign the JTAPITrigger objects identified based on the trigger
						// name to be retrieved

						campaignConfigDataBean.setDedicatedPorts(campConfig.getDedicatedPorts());

						String triggerName = campConfig.getApplicationTrigger();
						AppAdminUtil.log("OutboundSubsystemServlet.readCampaignData - triggerName :"+triggerName);
						// A trigger is shown only if its configuration names this same campaign
						// ID. A trigger that cannot be found is logged and left unset, and the
						// read still succeeds.
						if (triggerName != null && !triggerName.isEmpty()) {
							//Check for non-null and non-blank.
							try {
								JTAPITriggerConfig triggerConfig = JTAPITriggerConfig.getJTAPITrigger(triggerName);
								AppAdminUtil.log("OutboundSubsystemServlet.readCampaignData - triggerConfig :"+triggerConfig);
								if (triggerConfig.getCampaignID() == campConfig.getCampaignID()) {
									campaignConfigDataBean.setApplicationTrigger(triggerName);
								}
							} catch (ConfigNotFoundException cnfe) {
								AppAdminUtil.log("OutboundSubsystemServlet.readCampaignData - ConfigNotFoundException while getting triggerConfig :", cnfe);
							}
						}
						// End Assign of application trigger
					} else if (campConfig.getCampaignType() == 1
							&& campConfig.getDialerType() != 0) {
						// -------------------------------------------------------------------------------------
						// Complete config for non-preview voice campaigns
						// -------------------------------------------------------------------------------------
						// Assign the JTAPITrigger objects identified based on the trigger
						// names
						// to be retrieved
						String ansMacTrmtAppTrgr = campConfig.getAnsMacTrmtAppTrgr();
						AppAdminUtil.log("OutboundSubsystemServlet.readCampaignData - ansMacTrmtAppTrgr :"+ansMacTrmtAppTrgr);
						// Same rule as the application trigger: the trigger is set only when it
						// exists and belongs to this campaign.
						if (ansMacTrmtAppTrgr != null && ! ansMacTrmtAppTrgr.isEmpty()) {
							//Check for non-null and non-blank.
							try {
								JTAPITriggerConfig ansMacTrmtAppTrgrConfig = JTAPITriggerConfig.getJTAPITrigger(ansMacTrmtAppTrgr);
								AppAdminUtil.log("OutboundSubsystemServlet.readCampaignData - ansMacTrmtAppTrgrConfig :"+ ansMacTrmtAppTrgrConfig);
								if (ansMacTrmtAppTrgrConfig.getCampaignID() == campConfig.getCampaignID()) {
									campaignConfigDataBean.setAnsMacTrmtAppTrgr(ansMacTrmtAppTrgr);
								}
							} catch (ConfigNotFoundException cnfe) {
								AppAdminUtil.log("OutboundSubsystemServlet.readCampaignData - ConfigNotFoundException while getting triggerConfig :", cnfe);
							}
						}

						String abanCallTrmtAppTrgr = campConfig.getAbanCallTrmtAppTrgr();
						AppAdminUtil.log("OutboundSubsystemServlet.readCampaignData - abanCallTrmtAppTrgr :"+abanCallTrmtAppTrgr);
						// Same rule for the abandoned-call trigger.
						if (abanCallTrmtAppTrgr != null && ! abanCallTrmtAppTrgr.isEmpty()) {
							//Check for non-null and non-blank.
							try {
								JTAPITriggerConfig abanCallTrmtAppTrgrConfig = JTAPITriggerConfig.getJTAPITrigger(abanCallTrmtAppTrgr);
								AppAdminUtil.log("OutboundSubsystemServlet.readCampaignData - abanCallTrmtAppTrgrConfig :"+ abanCallTrmtAppTrgrConfig);
								if (abanCallTrmtAppTrgrConfig.getCampaignID() == campConfig.getCampaignID()) {
									campaignConfigDataBean.setAbanCallTrmtAppTrgr(abanCallTrmtAppTrgr);
								}
							} catch (ConfigNotFoundException cnfe) {
								AppAdminUtil.log("OutboundSubsystemServlet.readCampaignData - ConfigNotFoundException while getting triggerConfig :", cnfe);
							}
						}
						// End assign of Application triggers

					}

					// -------------------------------------------------------------------------------------
					// End Complete config for non-preview voice campaigns
					// -------------------------------------------------------------------------------------

					campaignConfigDataBean.setCampaignCallingNum(campConfig.getCampaignCallingNum());

					campaignConfigDataBean.setLinesPerPort(campConfig.getLinesPerPort());

					// Predictive pacing fields are read only for dialer type 1. For other dialer
					// types the bean keeps its current values.
					if (campConfig.getDialerType() == 1) {

						campaignConfigDataBean.setMaxLinesPerPort(campConfig.getMaxLinesPerPort());

						campaignConfigDataBean.setPredictiveCorrectionPace(campConfig.getPredictiveCorrectionPace());

						campaignConfigDataBean.setPredictiveGain(campConfig
								.getPredictiveGain());

						campaignConfigDataBean.setAbandonCallLimit(campConfig.getCallAbandonLimit());

					}

					campaignConfigDataBean.setNoAnsLimit(campConfig.getDialerRingNoAnswerTime());

					campaignConfigDataBean.setAbandonedCallWaitTime(campConfig.getAbandonedCallWaitTime());

					campaignConfigDataBean.setTreatLowVolAsVoice(campConfig.isLowVolumeHandledAsVoice());

					campaignConfigDataBean.setRetryIntervalNoAns(campConfig.getRetryIntervalForNoAnswer());

					campaignConfigDataBean.setRetryIntervalBusy(campConfig.getRetryIntervalForBusyCall());

					campaignConfigDataBean.setRetryIntervalCustAbandon(campConfig.getRetryIntervalForCustomerAbandonedCall());

					campaignConfigDataBean.setRetryIntervalDialerAbandon(campConfig.getRetryIntervalForDialerAbandonedCall());

					campaignConfigDataBean.setAnsMachineTreatment(campConfig.getAnsweringMCTreatment());

					campaignConfigDataBean.setAbandonCallTreament(campConfig.getAbandonedCallTreatment());

				}
			}
		} catch (IOException ioe) {
			// assign null to the campaign config bean
			campaignConfigDataBean = null;
			log("Import error for CampaignConfig object ", ioe);

		} catch (ClassNotFoundException cnfe) {
			// assign null to the campaign config bean
			campaignConfigDataBean = null;
			log("Cannot load class CampaignConfig object ", cnfe);

		} catch (ConfigIOException cioe) {
			// assign null to the campaign config bean
			campaignConfigDataBean = null;
			log("I/O error occured while retreiving CampaignConfig object from datastore ", cioe);

		} catch (ConfigException ce) {
			// assign null to the campaign config bean
			campaignConfigDataBean = null;
			log("Error retreiving CampaignConfig object ", ce);

		} catch (Exception e) {
			// assign null to the campaign config bean
			campaignConfigDataBean = null;
			log("Error retreiving CampaignConfig object ", e);

		}

		// For a new record campConfig is still null here, so the log shows null.
		AppAdminUtil.log("OutboundSubsystemServlet.readCampaignData - Done with config :"+campConfig);
		return campaignConfigDataBean;
	}

	/**
	 * Copies the latest scheduled import result for the campaign into the bean. If no import
	 * status exists, nothing is set and the bean keeps its previous import fields.
	 */
	private void setAutomaticImportData(CampaignConfigDataBean campaignConfigDataBean, CampaignConfig campConfig) {
		// The import time is formatted in the JVM's default time zone, not the cluster primary
		// zone used for start and end times. That default zone's name is stored next to the time
		// so the two can be told apart.
		Calendar now = Calendar.getInstance();
		TimeZone timeZone = now.getTimeZone();
		// The pattern gives a 12-hour clock with an AM/PM marker and the full month name in the
		// default locale. A new formatter is made on each call because SimpleDateFormat is not
		// thread-safe.
		SimpleDateFormat importTimeFormatter = new SimpleDateFormat("dd-MMMM-yyyy hh:mm:ss a");
		
          Optional<ImportStatus> importStatus = new OutboundImportStatusService().getScheduledImportStatus(campConfig.getCampaignID());
          
		  if(importStatus.isPresent()) {
			campaignConfigDataBean.setScheduledImportStatus(importStatus.get().getImportResult().getCode());
			campaignConfigDataBean.setNumContactsImported(importStatus.get().getContactsImportedCount());
			campaignConfigDataBean.setScheduledImportStatusMsg(ScheduledImportResult.getScheduledImportStatusMsg(importStatus.get().getImportResult().getCode()));
            // The start time is read as epoch milliseconds, which is what Date(long) expects.
            campaignConfigDataBean.setContactImportedTime(importTimeFormatter.format(new Date(importStatus.get().getImportStartTime())));
            campaignConfigDataBean.setTimezone(timeZone.getDisplayName());

		  }
	}
}
