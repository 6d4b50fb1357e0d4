/*
 * Serializable holder mapping one application, by name and integer id, to the supervisors linked
 * to it, kept as separate lists of names and login ids. Setters replace each list with the
 * caller's own list object.
 */
package com.cisco.appadmin.asc.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * SupervisorApplicationData
 * Represents supervisor to Applciation Mapping data
 *
 */
public class SupervisorApplicationData implements Serializable{
    /**
     * Generated Serial Number
     */
    private static final long serialVersionUID = 1L;
    
    private String applicationName;
    private int applicationId;
    /**
     * Names and login ids are separate lists; nothing in this class keeps them the same length or
     * in the same order.
     */
    private List<String> supervisorNames = new ArrayList<String>();
    private List<String> supervisorLoginIds = new ArrayList<String>();
    
    public String getApplicationName() {
        return applicationName;
    }
    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }
    public List<String> getSupervisorNames() {
        return supervisorNames;
    }
    public void setSupervisorNames(List<String> supervisorNames) {
        this.supervisorNames = supervisorNames;
    }
    public int getApplicationId() {
        return applicationId;
    }
    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
    }
    public List<String> getSupervisorLoginIds() {
        return supervisorLoginIds;
    }
    public void setSupervisorLoginIds(List<String> supervisorLoginIds) {
        this.supervisorLoginIds = supervisorLoginIds;
    }
    @Override
    public String toString() {
        // The lists print through their own toString, as bracketed comma-separated items such as
        // [a, b].
        return "SupervisorApplicationData [applicationName=" + applicationName + ", " +
                "applicationType=" + "" + ", applicationId=" + applicationId + 
                ", supervisorNames=" + supervisorNames + ", "
                + "supervisorLoginIds=" + supervisorLoginIds + "]";
    }
}
