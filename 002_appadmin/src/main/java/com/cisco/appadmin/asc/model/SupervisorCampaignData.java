/*
 * Serializable holder for one campaign with its type, dialer type and the sets of supervisor names
 * and login ids linked to it. The two enums index two fixed maps of resource-bundle keys, and
 * getCampaignNameToDisplay looks up the text for the campaign type, the dialer type and a fixed
 * campaign word in the OutboundRB bundle, joining them with spaces. campaignDisplayName is a
 * separate field set by callers; that method does not fill it. Supervisor names and ids are sets,
 * so adding a name twice keeps one copy.
 */
package com.cisco.appadmin.asc.model;

import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.util.ResourceBundle;
import com.google.common.collect.ImmutableMap;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Represents Campaign to Supervisor Mapping data
 *
 */
public class SupervisorCampaignData implements Serializable{
	/**
	 * Generated Serial Number
	 */
	private static final long serialVersionUID = 1L;
	
	private String campaignName;
	private int campaignId;
	private CampaignType campaignType;
	private DialerType dialerType;
	private String campaignDisplayName; //campaignType + dialerType + campaign
	private Set<String> supervisorNames = new HashSet<String>();
	private Set<String> supervisorLoginIds = new HashSet<String>();
	
	public static final String DIALER_TYPE_DIRECTPREVIEW_NAME = "obss.campaign.dialer.directPreview";
    public static final String DIALER_TYPE_PREDICTIVE_NAME = "obss.campaign.dialer.predictive";
    public static final String DIALER_TYPE_PROGRESSIVE_NAME = "obss.campaign.dialer.progressive";
	
	public enum CampaignType{
		IVR,AGENT
	}
	
	public enum DialerType{
		DIRECT_PREVIEW,
		PREDICTIVE,
		PROGRESSIVE
	}
	
	/**
	 * Instance fields, so each object builds its own copy of these immutable maps; together they
	 * cover every constant of both enums, so any non-null type finds a key.
	 */
	public Map<CampaignType, String> campaignTypeMap = ImmutableMap.of(CampaignType.IVR, "obss.campaign.type.ivr",
	        CampaignType.AGENT, "obss.campaign.type.icd");
	
	public Map<DialerType, String> dialerTypeMap = ImmutableMap.of(DialerType.DIRECT_PREVIEW, 
	        DIALER_TYPE_DIRECTPREVIEW_NAME, 
	        DialerType.PREDICTIVE, DIALER_TYPE_PREDICTIVE_NAME, 
	        DialerType.PROGRESSIVE, DIALER_TYPE_PROGRESSIVE_NAME);
	
	private static final String SPACE_STR = " ";
	
	public String getCampaignNameToDisplay() {
	    // The bundle is fetched on every call. campaignType and dialerType must both be set first,
	    // since the maps hold no entry for null.
	    ResourceBundle rb = ResourceBundle.getBundle("com.cisco.appadmin.text.resources.OutboundRB"); 
        final StringBuilder campaignName = new StringBuilder();
        // For an AGENT campaign with a PREDICTIVE dialer the keys are obss.campaign.type.icd,
        // obss.campaign.dialer.predictive and obss.campaign, and their texts are joined by single
        // spaces.
        campaignName.append(rb.getString(campaignTypeMap.get(this.campaignType)));
        campaignName.append(SPACE_STR);
        campaignName.append(rb.getString(dialerTypeMap.get(this.dialerType)));
        campaignName.append(SPACE_STR);
        campaignName.append(rb.getString("obss.campaign"));
        AppAdminUtil.log("getCampaignNameToDisplay campaignName: " + campaignName.toString());
        
        return campaignName.toString();
	}
	
	public String getCampaignName() {
		return campaignName;
	}

	public void setCampaignName(String campaignName) {
		this.campaignName = campaignName;
	}

	public int getCampaignId() {
		return campaignId;
	}

	public void setCampaignId(int campaignId) {
		this.campaignId = campaignId;
	}

	public CampaignType getCampaignType() {
		return campaignType;
	}

	public void setCampaignDisplayName(String displayName) {
		this.campaignDisplayName = displayName;
	}
	
	public String getCampaignDisplayName() {
		return campaignDisplayName;
	}

	public void setCampaignType(CampaignType type) {
		this.campaignType = type;
	}
	
	public DialerType getDialerType() {
		return dialerType;
	}
	
	public void setDialerType(DialerType type) {
		dialerType = type;
	}
	public Set<String> getSupervisorNames() {
		return supervisorNames;
	}
	/**
	 * Adds to the existing set instead of replacing it; duplicate names collapse to one.
	 */
	public void addSupervisorNames(List<String> supervisorNameList) {
	    CollectionUtils.addAll(supervisorNames, supervisorNameList.iterator());
	}
	public Set<String> getSupervisorLoginIds() {
		return supervisorLoginIds;
	}
	/**
	 * Merges the given ids into the current set rather than replacing it, so after two calls the
	 * set holds the ids from both.
	 */
	public void setSupervisorLoginIds(List<String> supervisorLoginIdList) {
	    CollectionUtils.addAll(supervisorLoginIds, supervisorLoginIdList.iterator());
	}
	
	/**
	 * Joins the supervisor names, not campaign names, with ", ", or gives "-" when the set is
	 * empty; the order is the set's, not the order of insertion.
	 */
	public String getCampaignNamesDisplayStr() {
        return getDisplayString(supervisorNames);
    }
	
	private String getDisplayString(Collection<String> data) {
	    final String SEPERATOR = ", ";
	    final String DEFAULT_DISPLAY_STR = "-";
	    String displayStr;
        
        if (data.isEmpty()) {
            displayStr = DEFAULT_DISPLAY_STR;
        } else {
            displayStr = StringUtils.join(data, SEPERATOR);
        }

        return displayStr;
	}

	@Override
	public String toString() {
		return "SupervisorCampaignData [campaignName=" + campaignName + ", "
				+ "campaignType=" + campaignType + ", dialerType=" 
				+ dialerType + ", " + "campaignDisplayName=" + campaignDisplayName 
				+ ", supervisorNames=" + supervisorNames + ", , supervisorLoginIds=" 
				+ supervisorLoginIds + "campaignId=" 
				+ campaignId + "]";
	}

	

}
