package com.cisco.uccx.rest.sm.model;

import java.util.Objects;

/**
 * Part of the SocialMiner stand-in: what its feed, campaign and notification resources share (reference
 * URL, name, description, change stamp). Two are alike when their name, description and reference URL are.
 */
public abstract class SmResource implements Cloneable {

    private String refURL;
    private String name;
    private String description;
    private String changeStamp;

    public String getRefURL() { return refURL; }
    public void setRefURL(String refURL) { this.refURL = refURL; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getChangeStamp() { return changeStamp; }
    public void setChangeStamp(String changeStamp) { this.changeStamp = changeStamp; }

    boolean alike(SmResource other) {
        return Objects.equals(name, other.name) && Objects.equals(description, other.description)
                && Objects.equals(refURL, other.refURL);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, refURL);
    }
}
