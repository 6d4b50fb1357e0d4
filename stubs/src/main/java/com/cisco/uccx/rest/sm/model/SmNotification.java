package com.cisco.uccx.rest.sm.model;

import java.util.Objects;

/**
 * Stand-in for SocialMiner's notification resource: what it posts, for a campaign, to the contact
 * center's HTTP URL (and the alternate URL of the second node). Two notifications are equal when
 * their name, description, reference URL and campaign are (the URLs are checked by the caller).
 */
public class SmNotification implements Cloneable {

    private String refURL;
    private String name;
    private String description;
    private String campaignUrl;
    private String httpUrl;
    private String alternateHttpUrl;
    private String tag;
    private String changeStamp;

    public String getRefURL() { return refURL; }
    public void setRefURL(String refURL) { this.refURL = refURL; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getCampaignUrl() { return campaignUrl; }
    public void setCampaignUrl(String campaignUrl) { this.campaignUrl = campaignUrl; }
    public String getHttpUrl() { return httpUrl; }
    public void setHttpUrl(String httpUrl) { this.httpUrl = httpUrl; }
    public String getAlternateHttpUrl() { return alternateHttpUrl; }
    public void setAlternateHttpUrl(String alternateHttpUrl) { this.alternateHttpUrl = alternateHttpUrl; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public String getChangeStamp() { return changeStamp; }
    public void setChangeStamp(String changeStamp) { this.changeStamp = changeStamp; }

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
        return Objects.equals(name, other.name) && Objects.equals(description, other.description)
                && Objects.equals(refURL, other.refURL) && Objects.equals(campaignUrl, other.campaignUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, refURL);
    }

    @Override
    public String toString() {
        return "SmNotification[" + name + ", " + refURL + ", campaign=" + campaignUrl + ", url=" + httpUrl
                + ", alternate=" + alternateHttpUrl + "]";
    }
}
