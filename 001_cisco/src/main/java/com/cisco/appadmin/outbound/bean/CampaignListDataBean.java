/*
 * Holds a raw ArrayList of campaigns, which stays null until set and is returned as the same
 * object, not a copy, and an OBSeats flag that starts false.
 */
package com.cisco.appadmin.outbound.bean;

import com.cisco.appadmin.bean.DataBean;

import java.util.ArrayList;

public class CampaignListDataBean implements DataBean {

    private ArrayList campaignList  = null;
    private boolean   OBSeats       = false;

    public ArrayList getCampaignList() {
        return campaignList;
    }
    
    public void setCampaignList(ArrayList campList) {
        campaignList = campList;
    }

    public void setOBSeats(boolean obSeats) {
        OBSeats = obSeats;
    }

    public boolean isOBSeats() {
        return OBSeats;
    }

}
