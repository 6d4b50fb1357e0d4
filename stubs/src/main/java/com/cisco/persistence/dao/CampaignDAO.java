package com.cisco.persistence.dao;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the platform's campaign DAO: the outbound campaigns of the database, records of the
 * in-memory store, kind "db.campaigns", keyed by campaign id.
 */
public class CampaignDAO {

    /** A campaign row: id, name, campaign type and dialer type (numeric strings), and whether it is active. */
    public static final class Campaign implements Serializable {

        private static final long serialVersionUID = 1L;

        final int id;
        final String name;
        final String campaignType;
        final String dialerType;
        final boolean active;

        public Campaign(int id, String name, String campaignType, String dialerType, boolean active) {
            this.id = id;
            this.name = name;
            this.campaignType = campaignType;
            this.dialerType = dialerType;
            this.active = active;
        }
    }

    /** Campaign id to name, for the active campaigns. */
    public Map<Integer, String> getActiveCampaigns() {
        Map<Integer, String> campaigns = new LinkedHashMap<>();
        for (Object row : Rows.all(Rows.CAMPAIGNS)) {
            Campaign campaign = (Campaign) row;
            if (campaign.active) {
                campaigns.put(campaign.id, campaign.name);
            }
        }
        return campaigns;
    }

    /** The name of the campaign, active or not; null when there is none. */
    public String getCampaignName(Integer campaignId) {
        Campaign campaign = (Campaign) Rows.table(Rows.CAMPAIGNS).get(campaignId);
        return campaign == null ? null : campaign.name;
    }
}
