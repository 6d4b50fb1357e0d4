/*
 * Serializable holder for one team as a supervisor sees it: team name, role string, a list of CSQ
 * names and a boolean flag. CSQ names are only ever appended, never replaced.
 */
package com.cisco.appadmin.asc.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

/**
 * Represents supervisor team information
 * 
 */
public class SupervisorTeamData implements Serializable {

    /**
     * Added serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    private String teamName;
    private String role;
    /**
     * A list, so the same CSQ name added twice appears twice, unlike the set kept in
     * AdvancedSupervisorData.
     */
    private List<String> csqNames = new ArrayList<String>();
    private boolean acdBusyOnNonAcdBusy;

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public List<String> getCsqs() {
        return csqNames;
    }

    public void addCsqNames(List<String> csqNamesList) {
        // Empty input is skipped; each call appends to whatever earlier calls added.
        if (csqNamesList.size() > 0) {
            CollectionUtils.addAll(csqNames, csqNamesList.iterator());
        }
    }

    public boolean isAcdBusyOnNonAcdBusy() {
        return acdBusyOnNonAcdBusy;
    }

    public void setAcdBusyOnNonAcdBusy(boolean acdBusyOnNonAcdBusy) {
        this.acdBusyOnNonAcdBusy = acdBusyOnNonAcdBusy;
    }

    @Override
    public String toString() {
        // The boolean flag is not part of this text.
        return "SupervisorTeamData [teamName=" + teamName + ", role=" + role + ", csqNames=" + csqNames + "]";
    }
}
