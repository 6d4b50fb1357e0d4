package com.cisco.persistence;

import com.cisco.persistence.dao.AdvancedSupervisorDAO;
import com.cisco.persistence.dao.ApplicationPromptMapDAO;
import com.cisco.persistence.dao.CCCalendarAssociationDAO;
import com.cisco.persistence.dao.CampaignDAO;
import com.cisco.persistence.dao.CrsApplicationDAO;
import com.cisco.persistence.dao.ResourceDAO;
import com.cisco.persistence.dao.SupervisorApplicationMapDAO;
import com.cisco.persistence.dao.SupervisorCalendarMapDAO;
import com.cisco.persistence.dao.SupervisorCampaignMapDAO;
import com.cisco.persistence.dao.SupervisorDAO;
import com.cisco.persistence.dao.TeamDAO;

/**
 * Stand-in for the platform's persistence provider: hands out the data access objects of the
 * database by their simple class name. They work on the in-memory store.
 */
public final class Provider {

    private Provider() {
    }

    /** The DAO of that name (e.g. "TeamDAO"); an unknown name is refused. */
    public static Object getDAO(String name) {
        switch (String.valueOf(name)) {
            case "AdvancedSupervisorDAO":
                return new AdvancedSupervisorDAO();
            case "ApplicationPromptMapDAO":
                return new ApplicationPromptMapDAO();
            case "CCCalendarAssociationDAO":
                return new CCCalendarAssociationDAO();
            case "CampaignDAO":
                return new CampaignDAO();
            case "CrsApplicationDAO":
                return new CrsApplicationDAO();
            case "ResourceDAO":
                return new ResourceDAO();
            case "SupervisorApplicationMapDAO":
                return new SupervisorApplicationMapDAO();
            case "SupervisorCalendarMapDAO":
                return new SupervisorCalendarMapDAO();
            case "SupervisorCampaignMapDAO":
                return new SupervisorCampaignMapDAO();
            case "SupervisorDAO":
                return new SupervisorDAO();
            case "TeamDAO":
                return new TeamDAO();
            default:
                throw new IllegalArgumentException("No DAO named " + name);
        }
    }
}
