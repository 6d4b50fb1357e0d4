package com.cisco.appadmin.outbound.ui;

import com.cisco.appadmin.asc.service.AdvancedSupervisorService;
import com.cisco.appadmin.asc.service.AdvancedSupervisorServiceImpl;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.outbound.bean.CampaignConfigErrorBean;
import com.cisco.appadmin.outbound.util.OutboundSubsystemConsts;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Cluster;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.jtapi.JTAPITriggerConfig;
import com.cisco.crs.outbound.CampaignConfig;
import com.cisco.wf.admin.iaq.util.jms.OutboundTopicNotifier;
import com.google.common.base.Optional;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.servlet.http.HttpServletRequest;

/**
 * This is a servlet class for Outbound Subsystem
 *
 */

public class OutboundSubsystemServlet extends AppAdminBaseServlet implements OutboundSubsystemConsts {

    private boolean validateDedicatedPorts(CampaignConfigErrorBean campConfigErrBean, LocaleBean localeBean, int dedicatedPorts, int currentCampaignID, int currentDialingGMTStartTime, int currentDialingGMTEndTime) {

        // A zero count means nothing is reserved, so the license and overlap checks are skipped
        // entirely.
        if (dedicatedPorts == 0) {

            return true;
        }

        // This is the licensed number of outbound IVR ports. It is the upper bound for a single
        // campaign and for all overlapping campaigns together.
        int maxlicensedoutboundports = Cluster.getCluster().getLicense().get("OUTBOUND_IVR_PORT");

        if (dedicatedPorts > maxlicensedoutboundports) {

            campConfigErrBean.setCampaignNameErrorMessage(localeBean.getResourceBundle().getString("obss.campaign.error.dedicatedports.license") + ":" + maxlicensedoutboundports);
            campConfigErrBean.setCampaignNameErrorOccurred(true);
            AppAdminUtil.log("OutboundSubsystemServlet.validateDedicatedPorts - ERROR - requested ports range: " + dedicatedPorts + " is greater than the max range:" + maxlicensedoutboundports + " for the campaign id: " + currentCampaignID);
            return false;
        }

        CampaignConfig campConfig = null;
        int alreadyDedicatedPorts = 0;
        int tempCampaignID = 0;
        int tempCampaignStartTime = 0;
        int tempCampaignEndTime = 0;
        List<CampaignConfig> sortedCampaigns = new ArrayList<CampaignConfig>();

        int size = 0;

        try {
            Config[] campArray = CampaignConfig.getAllCampaigns();

            /** filter out the overlapping campaigns and add them into the list. */
            for (int i = 0; i < campArray.length; i++) {

                campConfig = (CampaignConfig) campArray[i];
                tempCampaignID = campConfig.getCampaignID();

                // Disabled campaigns are ignored. The campaign being edited is left out so that
                // its stored ports are not counted against its own new value.
                if (campConfig.isEnabled() && (tempCampaignID != currentCampaignID)) {
                    tempCampaignStartTime = campConfig.getStartTime();
                    tempCampaignEndTime = campConfig.getEndTime();

                    // Both bounds are inclusive, so a campaign that ends exactly when this one
                    // starts still counts here. For example, 100-200 and 200-300 overlap at 200.
                    // The per-interval count below does not add ports for a shared endpoint alone.
                    if (tempCampaignStartTime <= currentDialingGMTEndTime && tempCampaignEndTime >= currentDialingGMTStartTime) {
                        /** case i: start time of present campaign is under current campaign and end time of present campaign is  greater than current campaign start time
                         * Case ii: start time of current campaign is under present campaign and end time of current campaign greater than present campaign start time */
                        AppAdminUtil.log("OutboundSubsystemServlet.validateDedicatedPorts - Campaign Time Overlap:Current Campaign:[CampaignID=" + currentCampaignID + ", StartTime=" + currentDialingGMTStartTime + ", EndTime=" + currentDialingGMTEndTime + "] with Campaign:[CampaignID=" + tempCampaignID + ", StartTime=" + tempCampaignStartTime + ", EndTime=" + tempCampaignEndTime + "]");
                        /** container for all overlapping campaigns */
                        size = sortedCampaigns.size();
                        int index;
                        // This is an insertion sort on start time. The strict comparison places a
                        // campaign after any with the same start time, so equal starts keep the
                        // order they were read in.
                        for (index = 0; index < size; index++) {
                            /**sort the campaign in an ascending order of start time*/
                            if (tempCampaignStartTime < sortedCampaigns.get(index).getStartTime()) {
                                sortedCampaigns.add(index, campConfig);
                                break;
                            }
                        }
                        if (index == size) {
                            /**add the campaign to the end of the list(if start time greater than all existing start time then it is added to the end of the list)*/
                            sortedCampaigns.add(campConfig);
                        }
                    }
                }
            }
        } catch (ConfigException cfe) {
            // Read failures are only logged, and validation goes on with the campaigns gathered so
            // far. A partial list can let a request pass.
            log("OutboundSubsystemServlet.validateDedicatedPorts() - Error Occured " + cfe.getMessage(), cfe);
        } catch (IOException ioe) {
            log("OutboundSubsystemServlet.validateDedicatedPorts() - IO Error occured  " + ioe.getMessage(), ioe);
        } catch (ClassNotFoundException cnfe) {
            log("OutboundSubsystemServlet.validateDedicatedPorts() - class not found " + cnfe.getMessage(), cnfe);
        }

        /** log the overlapping campaigns in start time order*/
        size = sortedCampaigns.size();
        for (int campindex = 0; campindex < size; campindex++) {
            AppAdminUtil.log("OutboundSubsystemServlet.validateDedicatedPorts - sorted campaigns:" + sortedCampaigns.get(campindex));
        }
        /** get maximum used ports for the overlapping campaigns*/
        alreadyDedicatedPorts = getMaxDedicatedPortsFromCampaigns(sortedCampaigns);

        AppAdminUtil.log("OutboundSubsystemServlet.validateDedicatedPorts - alreadyDedicatedPorts:" + alreadyDedicatedPorts);

        /**total ports(OUTBOUND_IVR_PORT ie. live voice ports) - maximum utilized ports*/
        int availablePortsForDedication = maxlicensedoutboundports - alreadyDedicatedPorts;

        // If earlier campaigns already use the whole license, no ports can be given, whatever was
        // requested.
        if ((availablePortsForDedication < 0) || (availablePortsForDedication == 0)) {
            campConfigErrBean.setCampaignNameErrorMessage(localeBean.getResourceBundle().getString("obss.campaign.error.dedicatedports.zero"));
            campConfigErrBean.setCampaignNameErrorOccurred(true);
            AppAdminUtil.log("OutboundSubsystemServlet.validateDedicatedPorts - ERROR - No more available ports. OUTBOUND_IVR_PORT=" + maxlicensedoutboundports + ". Already Dedicated Ports=" + alreadyDedicatedPorts);
            return false;
        }

        if (dedicatedPorts > availablePortsForDedication) {
            // The message carries the number of ports still free, so the user can enter a value
            // that fits.
            campConfigErrBean.setCampaignNameErrorMessage(localeBean.getResourceBundle().format("obss.campaign.error.dedicatedports.range", new Object[]{availablePortsForDedication}));
            campConfigErrBean.setCampaignNameErrorOccurred(true);
            AppAdminUtil.log("OutboundSubsystemServlet.validateDedicatedPorts - ERROR - dedicatedPorts not in range. OUTBOUND_IVR_PORT=" + maxlicensedoutboundports + ". Already Dedicated Ports=" + alreadyDedicatedPorts);
            return false;
        }
        return true;
    }

    /**
     * Returns the highest number of dedicated ports the listed campaigns use at the same moment.
     * This is 0 for an empty list and the single campaign's own count for one entry.
     */
    private int getMaxDedicatedPortsFromCampaigns(List<CampaignConfig> sortedCampaigns) {

        int alreadyUtilizedDedicatedPorts = 0;

        if (sortedCampaigns.isEmpty()) {
            AppAdminUtil.log("OutboundSubsystemServlet.getMaxDedicatedPortsFromCampaigns - There are no overlapping campaigns present in the system for the given interval, So the maximum used dedicated port count is 0.");
        } else if (sortedCampaigns.size() == 1) {
            AppAdminUtil.log("OutboundSubsystemServlet.getMaxDedicatedPortsFromCampaigns - There are only one overlapping campaigns present in the system for the given interval, hence max used dedicated port count is the dedicated port used by this campaign.");
            alreadyUtilizedDedicatedPorts = sortedCampaigns.get(0).getDedicatedPorts();
        } else {

            // These are the distinct start and end times of all listed campaigns, in ascending
            // order.
            List<Integer> campaignIntervalList = getAllIntervalsFromCampaignsInSortedList(sortedCampaigns);

            /** maximize the number of ports utilized for the campaigns for the given time period */
            int intervalArraySize = campaignIntervalList.size() - 1;

            /**
             * Create two arrays startIntervalArray and endIntervalArray. These arrays will have same size and are part of archived
             * 'map' kind of structure. Elements at different indices of both arrays collectively form a map element.
             * endIntervalArray elements (i.e. end times) are mapped to startIntervalArray elements (start times).
             */
            int[] startIntervalArray = new int[intervalArraySize];
            int[] endIntervalArray = new int[intervalArraySize];

            // Consecutive points become intervals. Points 100, 150, 200, 300 give the intervals
            // 100-150, 150-200 and 200-300, so there is always one interval fewer than points.
            for (int i = 0; i < intervalArraySize; i++) {
                startIntervalArray[i] = campaignIntervalList.get(i);
                endIntervalArray[i] = campaignIntervalList.get(i + 1);
            }

            AppAdminUtil.log("OutboundSubsystemServlet.getMaxDedicatedPortsFromCampaigns - Start Time Interval array :" + Arrays.toString(startIntervalArray) + ", End Time Interval Array :" + Arrays.toString(endIntervalArray));

            alreadyUtilizedDedicatedPorts = getPortUtilizationForeachInterval(sortedCampaigns, startIntervalArray, endIntervalArray);
        }
        return alreadyUtilizedDedicatedPorts;
    }

    /**
     * The set removes repeated times, so campaigns that share a boundary do not create a
     * zero-length interval.
     */
    private List<Integer> getAllIntervalsFromCampaignsInSortedList(List<CampaignConfig> sortedCampaigns) {

        /**A SET does not allow duplicates.
         * Hence prevents from repeating the count in duplicate intervals.
         */
        Set<Integer> campaignIntervals = new HashSet<Integer>(sortedCampaigns.size());
        List<Integer> campaignIntervalList = new ArrayList<Integer>(sortedCampaigns.size());
        /** The set is unordered, so the list built from it is sorted afterwards.
         */
        for (CampaignConfig pc : sortedCampaigns) {
            campaignIntervals.add(pc.getStartTime());
            campaignIntervals.add(pc.getEndTime());
        }
        campaignIntervalList.addAll(campaignIntervals);
        Collections.sort(campaignIntervalList);
        return campaignIntervalList;
    }

    /**
     * For each interval, this adds the ports of every campaign that covers it, then returns the
     * peak. With A at 100-200 using 5 ports and B at 150-300 using 3, the intervals 100-150,
     * 150-200 and 200-300 get 5, 8 and 3, and the result is 8. The peak covers the whole span of
     * the listed campaigns, not just the requested window.
     */
    private int getPortUtilizationForeachInterval(List<CampaignConfig> sortedCampaigns, int[] startIntervalArray, int[] endIntervalArray) {

        int outerStartTime = 0;
        int outerEndTime = 0;
        int outerPort = 0;
        int innerStartTime = 0;
        int innerEndTime = 0;
        int innerPort = 0;

        /**
         * Initialize an array for storing and summing up dedicated ports, whose size is the number of intervals. The array must
         * be initialized with zeroes in all positions (which is the default behavior for integer arrays). This array is then used
         * to sum up the dedicated ports by looping through campaigns.
         */
        int[] dedicatedPortsArray = new int[startIntervalArray.length];
        /**
         * Assuming the campaignMangerList to be sorted in start dialing time (to obtain overlapping campaigns only) Check for
         * overlapping campaigns Logic: Outer Loop Condition 1: start time index. Outer loop condition 2: end time index. Inner
         * loop: dedicated ports summing up logic is within this loop.
         */
        for (CampaignConfig pc : sortedCampaigns) { // need the whole data of this campaign
            // object so that we can extract the
            // other data to iterate campaigns
            outerStartTime = pc.getStartTime();
            outerEndTime = pc.getEndTime();
            outerPort = pc.getDedicatedPorts();
            // loop through only the schedule for which start and end times of the outer loop overlap
            for (int inner = 0; inner < startIntervalArray.length; inner++) {
                innerStartTime = startIntervalArray[inner];
                innerEndTime = endIntervalArray[inner];
                innerPort = dedicatedPortsArray[inner];
                // the current campaign of the outer loop has already ended. Which means no need to check any further. The
                // subsequent campaigns will have end times ahead on time scale.
                if ((innerStartTime > outerEndTime && innerEndTime > outerEndTime) || ((outerEndTime == innerStartTime))) {
                    // Intervals are in ascending order, so once one starts at or after the
                    // campaign's end, every later one does too. A campaign with equal start and
                    // end times therefore adds ports to no interval.
                    break;
                }
                // if two campaigns have same start and end time, then their intervals do not overlap.
                if (((outerStartTime == innerEndTime) || (innerStartTime > outerEndTime) || (innerEndTime < outerStartTime))) {
                    // An interval that ends exactly where the campaign starts only touches it and
                    // gets no ports.
                    continue;
                } else { // sum up the dedicated ports for all intervals between start and end time of a bounded campaign. This
                    // also includes the end time point
                    dedicatedPortsArray[inner] = innerPort + outerPort;
                }
            }
        }
        AppAdminUtil.log("OutboundSubsystemServlet.getMaxDedicatedPortsFromCampaigns: dedicatedPortsArray : " + Arrays.toString(dedicatedPortsArray));
        // Sorting this local array puts the largest sum last, which is the peak.
        Arrays.sort(dedicatedPortsArray);
        int alreadyUtilizedDedicatedPorts = dedicatedPortsArray[dedicatedPortsArray.length - 1];
        return alreadyUtilizedDedicatedPorts;
    }

    /**
     * This method does the following:
     *
     * It set the CampaignID of the application trigger to the given CampaignID. If given campaignID = -1 then it resets the
     * campaignID of the given trigger.
     *
     */
    private void setCampaignIDinTrigger(int campaignID, String applicationTrigger) {

        // A null trigger is only logged. The caller cannot tell this apart from success.
        if (applicationTrigger != null) {
            try {
                /** Get the JTAPITriggerConfig object */
                JTAPITriggerConfig jtapiTriggerConfig = JTAPITriggerConfig.getJTAPITrigger(applicationTrigger);
                jtapiTriggerConfig.setCampaignID(campaignID);
                // The new campaign ID is stored only once replace() succeeds. Config and I/O
                // failures are logged and swallowed, so deletion goes on.
                jtapiTriggerConfig.replace();

                log("OutboundSubsystemServlet.setCampaignIDinTrigger() - Setting CampaignID= " + campaignID + " for Trigger= " + applicationTrigger);
            } catch (ConfigException cfe) {
                log("OutboundSubsystemServlet.setCampaignIDinTrigger() - JTAPITriggerConfig Error Occured " + cfe.getMessage(), cfe);
            } catch (IOException ioe) {
                log("OutboundSubsystemServlet.setCampaignIDinTrigger() - JTAPITriggerConfig IO Error occured  " + ioe.getMessage(), ioe);
            } catch (ClassNotFoundException cnfe) {
                log("OutboundSubsystemServlet.setCampaignIDinTrigger() - JTAPITriggerConfig class not found " + cnfe.getMessage(), cnfe);
            }
        } else {
            log("OutboundSubsystemServlet.setCampaignIDinTrigger() - applicationTrigger= null ");
        }
    }

    private ExecuteResult deleteCampaign(HttpServletRequest req,
            LocaleBean localeBean) throws
            ConfigNotFoundException, ConfigException, IOException, ClassNotFoundException {
        ExecuteResult result = new ExecuteResult();
        int campID = -1;
        try {
            // A missing or non-numeric id becomes -1. The method then returns an empty result with
            // no next page set.
            campID = Integer.parseInt(getParameter(req, "campid"));
            log("OutboundSubsystemServlet.deleteCampaign() - campID=" + campID);
        } catch (Exception e) {
            campID = -1;
            e.printStackTrace();
        }

        if (campID > -1) {
            boolean errorOccurred = false;
            try {
                CampaignConfig camp = CampaignConfig.getCampaign(campID);
                /** setting campaign id to -1 in Application Triggers */
                if ((camp.getCampaignType() == 0)
                        || ((camp.getCampaignType() == 1) && (camp.getDialerType() != 0))) {
                    /** set campaign ID to -1 in given application trigger */
                    setCampaignIDinTrigger(-1, camp.getApplicationTrigger());
                    /** set campaign ID to -1 in application trigger which is set on answered macd call */
                    if (0 == camp.getAnsweringMCTreatment()) {
                        setCampaignIDinTrigger(-1, camp.getAnsMacTrmtAppTrgr());
                    }
                    /** set campaign ID to -1 in application trigger which is set on abandoned call */
                    if (0 == camp.getAbandonedCallTreatment()) {
                        setCampaignIDinTrigger(-1, camp.getAbanCallTrmtAppTrgr());
                    }
                    log("OutboundSubsystemServlet.deleteCampaign() - setting campaignID to -1 in associated trigger: " + campID);
                }
                // revoke campaign management capability from all supervisors
                AdvancedSupervisorService advancedSupervisorService = new AdvancedSupervisorServiceImpl();
                // The campaign name is read from the loaded config before the delete, while it
                // still exists.
                advancedSupervisorService.revokeCampaignMgmtCapabilityFromAllSupervisorsOnCampaignDelete(camp.getCampaignName());

                // Trigger resets and capability revocation come first. If they throw, the campaign
                // record stays in place.
                CampaignConfig.delete(campID);
                log("OutboundSubsystemServlet.deleteCampaign() - deleted campaign: " + campID);
                // campaign attributes reset: when it is getting deleted
                // campaignId,campaignState is default value as a deleted campaign only
                OutboundTopicNotifier.
                        INSTANCE.
                        notifyContactImportScheduleChange(campID, false, Optional.absent(),
                                Optional.absent());
            } catch (Exception e) {
                // Any failure here is reported only as a generic message. Trigger resets and
                // revocations already done are not rolled back.
                errorOccurred = true;
            }
            // The list is reloaded even after a failure, so the page shows what is actually
            // stored.
            result = readCampaigns(localeBean);
            if (errorOccurred) {
                CampaignConfigErrorBean campConfigErrorBean = new CampaignConfigErrorBean();
                campConfigErrorBean.setCampaignNameErrorMessage("error deleting campaign");
                campConfigErrorBean.setCampaignNameErrorOccurred(true);
                result.setErrorBean(campConfigErrorBean);
            }
            result.setNextPage("outbound_campaign_list.jsp");
        }
        log("OutboundsubsystemServlet.deleteCampaign - Delete DONE.......");
        return result;
    }
}
