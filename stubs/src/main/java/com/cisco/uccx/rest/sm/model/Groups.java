package com.cisco.uccx.rest.sm.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the tag list of SocialMiner's response template resource. */
public class Groups {

    private List<String> group = new ArrayList<>();

    public List<String> getGroup() { return group; }
    public void setGroup(List<String> group) { this.group = group; }

    @Override
    public String toString() {
        return String.valueOf(group);
    }
}
