/*
 * Serializable value holder describing what one supervisor, identified by a string id, may act on:
 * team names, capability strings, and integer ids of campaigns, applications and calendars. Each
 * collection starts empty, so the getters and isEmpty see null only if a setter or the
 * three-argument constructor passes one in. Setters store the given collection itself, so later
 * changes made by the caller show through here.
 */
package com.cisco.appadmin.asc.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Represents supervisor capabilities over the teams
 *
 */
public class AdvancedSupervisorCapabilities implements Serializable {

    /**
     * Added serialVersionUID
     */
    private static final long serialVersionUID = 1L;
    private String supervisorId;
    private Set<String> teamNames = new HashSet<String>();
    private List<Integer> campaigns = new ArrayList<Integer>();
    private List<String> capabilities = new ArrayList<String>();
    private List<Integer> applications = new ArrayList<Integer>();
    private List<Integer> calendars = new ArrayList<Integer>();
    
    public AdvancedSupervisorCapabilities() {
    }

    /**
     * Sets only the id, teams and capabilities; campaigns, applications and calendars keep their
     * empty defaults. The supervisorName argument is stored as supervisorId.
     */
    public AdvancedSupervisorCapabilities(String supervisorName, Set<String> teamNames, List<String> capabilities) {
        this.supervisorId = supervisorName;
        this.teamNames = teamNames;
        this.capabilities = capabilities;
    }

    public String getSupervisorId() {
        return supervisorId;
    }

    public void setSupervisorId(String supervisorId) {
        this.supervisorId = supervisorId;
    }

    public Set<String> getTeamNames() {
        return teamNames;
    }

    public void setTeamNames(Set<String> teamNames) {
        this.teamNames = teamNames;
    }

    public List<String> getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(List<String> capabilities) {
        this.capabilities = capabilities;
    }
    
    public List<Integer> getApplications() {
        return applications;
    }

    public void setApplications(List<Integer> applications) {
        this.applications = applications;
    }

    public List<Integer> getCampaigns() {
        return campaigns;
    }

    public void setCampaigns(List<Integer> campaigns) {
        this.campaigns = campaigns;
    }
    
    public List<Integer> getCalendars() {
        return calendars;
    }

    public void setCalendars(List<Integer> calendars) {
        this.calendars = calendars;
    }

    @Override
    public String toString() {
        // The whole text is built by string concatenation before the single append, so the
        // starting capacity of 30 only sizes the builder at first.
        StringBuilder stringBuilder = new StringBuilder(30);
        
        stringBuilder.append("AdvancedSupervisorCapabilities [supervisorId=" + supervisorId + ", " +
                "teamNames=" + teamNames + ", capabilities=" + capabilities + ", " +
                "campaigns=" + campaigns + ", " +
                "applications=" + applications + ", " +
                "calendars=" + calendars + "]");

        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Hashes on supervisorId alone while equals compares every field; equal objects always
        // share an id, so they get the same hash.
        return supervisorId.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof AdvancedSupervisorCapabilities)) {
            return false;
        }
        
        AdvancedSupervisorCapabilities advancedSupCap = (AdvancedSupervisorCapabilities) obj;

        // Equal only when the id and all five collections match. Team names compare as sets,
        // ignoring order, while the lists must hold the same items in the same order.
        return supervisorId.equals(advancedSupCap.getSupervisorId()) && teamNames.equals(advancedSupCap.getTeamNames())
                && capabilities.equals(advancedSupCap.getCapabilities()) && campaigns.equals(advancedSupCap.getCampaigns()) 
                && calendars.equals(advancedSupCap.getCalendars()) && applications.equals(advancedSupCap.getApplications());
    }
    
    /**
     * Ignores supervisorId: an object with an id but no teams, capabilities, campaigns,
     * applications or calendars counts as empty.
     */
    public boolean isEmpty() {
        return (teamNames.isEmpty() && capabilities.isEmpty() 
                && campaigns.isEmpty() && applications.isEmpty() && calendars.isEmpty());
    }
}
