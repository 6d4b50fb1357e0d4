package com.cisco.wf.admin.util;

import com.cisco.crs.outbound.CampaignConfig;
import com.cisco.wf.admin.iaq.util.jms.OutboundTopicNotifier;
import com.google.common.base.Optional;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** Stand-in for the platform's outbound helpers: dialing-window time conversion, CSQ choice, schedule notice. */
public final class OBUtil {

    private static final int MINUTES_IN_A_DAY = 24 * 60;

    private OBUtil() {
    }

    /** Minutes after midnight in one time zone turned into minutes after midnight in another, today's offsets (may leave the day). */
    public static int getConvertedTime(int minutes, TimeZone from, TimeZone to) {
        long now = new Date().getTime();
        int offsetMinutes = (to.getOffset(now) - from.getOffset(now)) / 60000;
        return minutes + offsetMinutes;
    }

    /** Brings a number of minutes into one day (0 to 1439). */
    public static int adjustTimeWithinMinutesInADay(int minutes) {
        return ((minutes % MINUTES_IN_A_DAY) + MINUTES_IN_A_DAY) % MINUTES_IN_A_DAY;
    }

    /**
     * The names of the CSQs (CSQ id to name) a campaign of that dialer type may use: those that no
     * campaign of another dialer type is assigned.
     */
    @SuppressWarnings("rawtypes")
    public static List<String> getFilteredAvailCSQList(Hashtable csqIdToName, byte dialerType) throws Exception {
        List<Integer> taken = new ArrayList<>();
        for (Object config : CampaignConfig.getAllCampaigns()) {
            CampaignConfig campaign = (CampaignConfig) config;
            if (campaign.getDialerType() != dialerType) {
                for (int id : campaign.getCSQIDs()) {
                    taken.add(id);
                }
            }
        }
        List<String> names = new ArrayList<>();
        for (Object entry : csqIdToName.entrySet()) {
            Map.Entry csq = (Map.Entry) entry;
            if (!taken.contains(csq.getKey())) {
                names.add(String.valueOf(csq.getValue()));
            }
        }
        return names;
    }

    /** Tells the outbound engine the campaign's automatic contact import schedule changed. */
    public static void invokeOutboundTopicNotifier(CampaignConfig campaign) {
        OutboundTopicNotifier.INSTANCE.notifyContactImportScheduleChange(campaign.getCampaignID(),
                campaign.isAutomaticScheduleEnabled(), Optional.of(campaign.getScheduleTime()),
                Optional.of(campaign.getRepeatInterval()));
    }
}
