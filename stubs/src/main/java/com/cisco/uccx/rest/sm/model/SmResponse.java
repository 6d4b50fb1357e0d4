package com.cisco.uccx.rest.sm.model;

import java.util.ArrayList;

/**
 * Stand-in for SocialMiner's response template resource: a predefined response (no type) or an
 * email signature (type "signature"), its text, content type, tags (groups) and change stamp.
 */
public class SmResponse implements Cloneable {

    private String id;
    private String title;
    private String text;
    private String type;
    private String contentType;
    private String changeStamp;
    private Groups groups;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getContentType() { return contentType; }
    public void setContentType(String contentType) { this.contentType = contentType; }
    public String getChangeStamp() { return changeStamp; }
    public void setChangeStamp(String changeStamp) { this.changeStamp = changeStamp; }
    public Groups getGroups() { return groups; }
    public void setGroups(Groups groups) { this.groups = groups; }

    public SmResponse copy() {
        try {
            SmResponse copy = (SmResponse) clone();
            if (groups != null) {
                copy.groups = new Groups();
                copy.groups.setGroup(new ArrayList<>(groups.getGroup()));
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "SmResponse[" + id + ", " + title + ", type=" + type + ", groups=" + groups + ", changeStamp="
                + changeStamp + "]";
    }
}
