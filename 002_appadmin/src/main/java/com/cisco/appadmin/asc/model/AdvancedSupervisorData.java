/*
 * Gathers one supervisor's display data: name and login id, primary and secondary team names, a
 * set of CSQ names, capabilities, and two lists of boolean flags, one primary and one secondary.
 * Callers fill it one item at a time through the add methods, then the DisplayStr getters turn
 * each collection into a comma-separated string, or a dash when nothing was added. The boolean
 * lists are not tied to the team lists by this class; each grows only through its own add method.
 */
package com.cisco.appadmin.asc.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Represents Advanced Supervisor data
 *
 */
public class AdvancedSupervisorData {
    
    private String supervisorName; 
    private String supervisorLoginId;
    private List<String> primarySupervisorTeams = new ArrayList<String>(); 
    private List<String> secondarySupervisorTeams = new ArrayList<String>();
    /**
     * A HashSet, so a repeated CSQ name is kept once and the display order is not the order of
     * insertion.
     */
    private Set<String> csqNames = new HashSet<String>();
    /**
     * Unlike the other collections this has no starting value and stays null until setCapabilities
     * is called.
     */
    private List<String> capabilities;
    private List<Boolean> primarySupervisorAcdBusyOnNonAcdBusyList = new ArrayList<Boolean>();
    private List<Boolean> secondarySupervisorAcdBusyOnNonAcdBusyList = new ArrayList<Boolean>();
    
    
    public String getSupervisorName() {
        return supervisorName;
    }
    
    public void setSupervisorName(String supervisorName) {
        this.supervisorName = supervisorName;
    }

    public String getSupervisorLoginId() {
        return supervisorLoginId;
    }

    public void setSupervisorLoginId(String supervisorLoginId) {
        this.supervisorLoginId = supervisorLoginId;
    }

    public List<String> getPrimarySupervisorTeams() {
        return primarySupervisorTeams;
    }
    
    /**
     * Null and empty team names are dropped; for example adding "" leaves the list unchanged.
     */
    public void addPrimarySupervisorTeam(String team) {
        if (StringUtils.isNotEmpty(team)) {
            primarySupervisorTeams.add(team);
        }
    }
    
    public List<String> getSecondarySupervisorTeams() {
        return secondarySupervisorTeams;
    }
    
    public void addSecondarySupervisorTeam(String team) {
        if (StringUtils.isNotEmpty(team)) {
            secondarySupervisorTeams.add(team);
        }
    }

    public Set<String> getCsqNames() {
        return csqNames;
    }
    
    public void addCsqNames(List<String> csqNamesList) {
        // Only the list as a whole is checked for emptiness; its entries are not, so an empty name
        // inside the list is added to the set.
        if (csqNamesList.size() > 0) {
            CollectionUtils.addAll(csqNames, csqNamesList.iterator());
        }
    }

    public List<String> getCapabilities() {
        return capabilities;
    }
    
    public void setCapabilities(List<String> capabilities) {
        this.capabilities = capabilities;
    }
    
    public List<Boolean> getPrimarySupervisorAcdBusyOnNonAcdBusyList() {
        return primarySupervisorAcdBusyOnNonAcdBusyList;
    }
    
    public void addPrimarySupervisorAcdBusyOnNonAcdBusyListItem(boolean acdBusyOnNonAcdBusy) {
        primarySupervisorAcdBusyOnNonAcdBusyList.add(acdBusyOnNonAcdBusy);
    }
    
    public List<Boolean> getSecondarySupervisorAcdBusyOnNonAcdBusyList() {
        return secondarySupervisorAcdBusyOnNonAcdBusyList;
    }
    
    public void addSecondarySupervisorAcdBusyOnNonAcdBusyListItem(boolean acdBusyOnNonAcdBusy) {
        secondarySupervisorAcdBusyOnNonAcdBusyList.add(acdBusyOnNonAcdBusy);
    }
    
    public String getPrimarySupervisorTeamsDisplayStr() {
        return getDisplayString(primarySupervisorTeams);
    }
    
    public String getSecondarySupervisorTeamsDisplayStr() {
        return getDisplayString(secondarySupervisorTeams);
    }
    
    public String getCsqNamesDisplayStr() {
        return getDisplayString(csqNames);
    }
    
    /**
     * Shared by the three DisplayStr getters: an empty collection yields "-", otherwise the items
     * are joined with ", ", so teams A and B give "A, B".
     */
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
    
    public String getAcdBusyOnNonAcdBusyListDisplayString() {
        final String SEPERATOR = ", ";
        final String DEFAULT_DISPLAY_STR = "-";
        String displayStr;
        List<String> out;
        Iterator<Boolean> ite;
        
        // A dash only when both lists are empty. Otherwise primary flags come first, then
        // secondary, each shown as Enabled or Disabled; primary [true] with secondary [false,
        // true] gives "Enabled, Disabled, Enabled".
        if (primarySupervisorAcdBusyOnNonAcdBusyList.isEmpty() && secondarySupervisorAcdBusyOnNonAcdBusyList.isEmpty()) {
            displayStr =  DEFAULT_DISPLAY_STR;
        } else {
            out = new ArrayList<String>();
            if (!primarySupervisorAcdBusyOnNonAcdBusyList.isEmpty()) {
                ite = primarySupervisorAcdBusyOnNonAcdBusyList.iterator();
                while(ite.hasNext()) {
                    if (ite.next()) {
                        out.add("Enabled");
                    } else {
                        out.add("Disabled");
                    }
                }
            } 
            
            if (!secondarySupervisorAcdBusyOnNonAcdBusyList.isEmpty()){
                ite = secondarySupervisorAcdBusyOnNonAcdBusyList.iterator();
                while(ite.hasNext()) {
                    if (ite.next()) {
                        out.add("Enabled");
                    } else {
                        out.add("Disabled");
                    }
                }
            }
            // Both this and the StringUtils join above produce items separated by ", ".
            displayStr = String.join(SEPERATOR, out);
        }

        return displayStr;
    }
}
