package com.cisco.persistence;

import com.cisco.persistence.dao.AdvancedSupervisorDAO;
import com.cisco.persistence.dao.ApplicationPromptMapDAO;
import com.cisco.persistence.dao.CCCalendarAssociationDAO;
import com.cisco.persistence.dao.CRSPropertiesDAO;
import com.cisco.persistence.dao.CampaignDAO;
import com.cisco.persistence.dao.ChannelProviderDAO;
import com.cisco.persistence.dao.ContactServiceQueueDAO;
import com.cisco.persistence.dao.CrsApplicationDAO;
import com.cisco.persistence.dao.CrsGroupDAO;
import com.cisco.persistence.dao.ResourceDAO;
import com.cisco.persistence.dao.SupervisorApplicationMapDAO;
import com.cisco.persistence.dao.SupervisorCalendarMapDAO;
import com.cisco.persistence.dao.SupervisorCampaignMapDAO;
import com.cisco.persistence.dao.SupervisorDAO;
import com.cisco.persistence.dao.TeamDAO;
import com.cisco.persistence.dao.ChatTriggerPointDAO;
import com.cisco.persistence.dao.WrapupCategoryDAO;
import com.cisco.persistence.dao.DialingListDAO;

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
            case "ChannelProviderDAO":
                return new ChannelProviderDAO();
            case "ContactServiceQueueDAO":
                return new ContactServiceQueueDAO();
            case "CRSPropertiesDAO":
                return new CRSPropertiesDAO();
            case "CrsApplicationDAO":
                return new CrsApplicationDAO();
            case "CrsGroupDAO":
                return new CrsGroupDAO();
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
            case "DialingListDAO":
                return new DialingListDAO();
            case "WrapupCategoryDAO":
                return new WrapupCategoryDAO();
            case "ChatTriggerPointDAO":
                return new ChatTriggerPointDAO();
            default:
                throw new IllegalArgumentException("No DAO named " + name);
        }
    }
}
