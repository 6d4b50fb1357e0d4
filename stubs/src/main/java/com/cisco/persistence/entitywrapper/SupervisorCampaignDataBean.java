package com.cisco.persistence.entitywrapper;

import java.util.List;

/**
 * Stand-in for the platform's supervisor campaign bean: a campaign with its type and dialer type
 * (numeric strings) and the supervisors assigned to it.
 */
public class SupervisorCampaignDataBean {

    private final int campaignId;
    private final String campaignName;
    private final String campaignType;
    private final String dialerType;
    private final List<String> supervisorNames;
    private final List<String> supervisorLoginIds;

    public SupervisorCampaignDataBean(int campaignId, String campaignName, String campaignType, String dialerType,
            List<String> supervisorNames, List<String> supervisorLoginIds) {
        this.campaignId = campaignId;
        this.campaignName = campaignName;
        this.campaignType = campaignType;
        this.dialerType = dialerType;
        this.supervisorNames = supervisorNames;
        this.supervisorLoginIds = supervisorLoginIds;
    }

    public int getCampaignId() {
        return campaignId;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public String getCampaignType() {
        return campaignType;
    }

    public String getDialerType() {
        return dialerType;
    }

    public List<String> getSupervisorNames() {
        return supervisorNames;
    }

    public List<String> getSupervisorLoginIds() {
        return supervisorLoginIds;
    }

    @Override
    public String toString() {
        return campaignName + "(" + campaignId + ") supervisors=" + supervisorLoginIds;
    }
}
