package com.cisco.uccx.rest.sm.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Stand-in for SocialMiner's campaign resource (a named set of feeds). Two campaigns are equal
 * when their name, description, reference URL and feeds are (no feeds and an empty list are the
 * same; the change stamp is not compared).
 */
public class SmCampaign implements Cloneable {

    private String refURL;
    private String name;
    private String description;
    private String changeStamp;
    private List<String> feeds;

    public String getRefURL() { return refURL; }
    public void setRefURL(String refURL) { this.refURL = refURL; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getChangeStamp() { return changeStamp; }
    public void setChangeStamp(String changeStamp) { this.changeStamp = changeStamp; }
    public List<String> getFeeds() { return feeds; }
    public void setFeeds(List<String> feeds) { this.feeds = feeds; }

    public void addFeed(String feedUrl) {
        if (feeds == null) {
            feeds = new ArrayList<>();
        }
        feeds.add(feedUrl);
    }

    public SmCampaign copy() {
        try {
            SmCampaign copy = (SmCampaign) clone();
            copy.feeds = feeds == null ? null : new ArrayList<>(feeds);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SmCampaign)) {
            return false;
        }
        SmCampaign other = (SmCampaign) o;
        List<String> mine = feeds == null ? Collections.emptyList() : feeds;
        List<String> theirs = other.feeds == null ? Collections.emptyList() : other.feeds;
        return Objects.equals(name, other.name) && Objects.equals(description, other.description)
                && Objects.equals(refURL, other.refURL) && mine.equals(theirs);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, refURL);
    }

    @Override
    public String toString() {
        return "SmCampaign[" + name + ", " + refURL + ", feeds=" + feeds + ", changeStamp=" + changeStamp + "]";
    }
}
