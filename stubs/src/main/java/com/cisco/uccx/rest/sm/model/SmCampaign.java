package com.cisco.uccx.rest.sm.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for SocialMiner's campaign resource (a named set of feeds). Two campaigns are equal
 * when their name, description, reference URL and feeds are (no feeds and an empty list are the
 * same; the change stamp is not compared).
 */
public class SmCampaign extends SmResource {

    private List<String> feeds;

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
        return alike(other) && mine.equals(theirs);
    }

    @Override
    public String toString() {
        return "SmCampaign[" + getName() + ", " + getRefURL() + ", feeds=" + feeds + ", changeStamp=" + getChangeStamp() + "]";
    }
}
