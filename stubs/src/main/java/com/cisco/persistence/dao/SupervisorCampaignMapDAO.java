package com.cisco.persistence.dao;

import java.util.List;

/** Stand-in for the platform's supervisor-campaign map DAO: the campaigns each supervisor manages (store kind "db.supervisorCampaigns"). */
public class SupervisorCampaignMapDAO {

    public List<Integer> getSupervisorCampaignList(String supervisorId) {
        return Rows.ids(Rows.SUPERVISOR_CAMPAIGNS, supervisorId);
    }

    public void txReplace(String supervisorId, List<Integer> campaignIds) {
        Rows.replaceIds(Rows.SUPERVISOR_CAMPAIGNS, supervisorId, campaignIds);
    }
}
