package com.cisco.uccx.rest.sm.model;

import java.util.Objects;

/**
 * Stand-in for SocialMiner's notification resource: what it posts, for a campaign, to the contact
 * center's HTTP URL (and the alternate URL of the second node). Two notifications are equal when
 * their name, description, reference URL and campaign are (the URLs are checked by the caller).
 */
public class SmNotification extends SmResource {

    private String campaignUrl;
    private String httpUrl;
    private String alternateHttpUrl;
    private String tag;

    public String getCampaignUrl() { return campaignUrl; }
    public void setCampaignUrl(String campaignUrl) { this.campaignUrl = campaignUrl; }
    public String getHttpUrl() { return httpUrl; }
    public void setHttpUrl(String httpUrl) { this.httpUrl = httpUrl; }
    public String getAlternateHttpUrl() { return alternateHttpUrl; }
    public void setAlternateHttpUrl(String alternateHttpUrl) { this.alternateHttpUrl = alternateHttpUrl; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }

    public SmNotification copy() {
        try {
            return (SmNotification) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SmNotification)) {
            return false;
        }
        SmNotification other = (SmNotification) o;
        return alike(other) && Objects.equals(campaignUrl, other.campaignUrl);
    }

    @Override
    public String toString() {
        return "SmNotification[" + getName() + ", " + getRefURL() + ", campaign=" + campaignUrl + ", url=" + httpUrl
                + ", alternate=" + alternateHttpUrl + "]";
    }
}
