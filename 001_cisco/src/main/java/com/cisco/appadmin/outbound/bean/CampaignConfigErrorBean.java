/*
 * Adds three members to the inherited ErrorBean state: a campaign name error flag, its message,
 * and a flag marking a campaign as corrupted.
 */
package com.cisco.appadmin.outbound.bean;

import com.cisco.appadmin.bean.ErrorBean;

public class CampaignConfigErrorBean extends ErrorBean {

    private boolean  campaignNameErrorOccurred = false;
    private String   campaignNameErrorMessage;
    private boolean  campaignCorrupted = false;

    public boolean hasCampaignNameErrorOccurred() {
        return campaignNameErrorOccurred;
    }
    
    /**
     * Also writes the inherited errorOccurred, so passing false clears the shared flag.
     */
    public void setCampaignNameErrorOccurred(boolean error) {
        campaignNameErrorOccurred = error;
        errorOccurred = error;
    }

    public boolean isCampaignCorrupted() {
        return campaignCorrupted;
    }

    /**
     * Unlike setCampaignNameErrorOccurred, this setter leaves errorOccurred untouched, so a
     * corrupted campaign alone does not raise the inherited error flag.
     */
    public void setCampaignCorrupted(boolean campaignCorrupted) {
        this.campaignCorrupted = campaignCorrupted;
    }

    public String getCampaignNameErrorMessage() {
        return campaignNameErrorMessage;
    }
    
    public void setCampaignNameErrorMessage(String msg) {
        campaignNameErrorMessage = msg;
    }

	

}
