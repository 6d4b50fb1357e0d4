package com.cisco.wf.admin.icd;

import com.cisco.config.ConfigNotFoundException;
import com.cisco.persistence.dao.ChannelProviderDAO;
import com.cisco.persistence.entities.ChannelProviderEntity;
import com.cisco.wf.admin.Notifications;
import com.cisco.wf.admin.iaq.CsqType;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;
import com.cisco.wf.admin.iaq.EventServiceDeskData;
import com.cisco.wf.admin.iaq.GenericIAQData;
import com.cisco.wf.admin.iaq.RoutingType;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the platform's CSQ home: here only which CSQs the routing-and-queuing subsystem
 * manages (the chat and email queues, routing types "Interactive" and "NonInteractive").
 */
public final class CSQHome {

    private final int profileID;

    private CSQHome() {
        this(1);
    }

    /** The CSQs of that configuration profile (there is one, profile 1). */
    public CSQHome(int profileID) {
        this.profileID = profileID;
    }

    /** A copy of the CSQ of that name, whatever its type (data type 1, CSQ); null when there is none. */
    public EventServiceDeskData readByName(String name) throws SQLException {
        try {
            for (GenericIAQData csq : DBIAQConfiguration.getInstance().getAllData(1)) {
                if (csq.getDescName() != null && csq.getDescName().equals(name)) {
                    return (EventServiceDeskData) csq;
                }
            }
            return null;
        } catch (ConfigNotFoundException e) {
            throw new SQLException(e);
        }
    }

    /** Copies of the CSQs of those queue types and routing types. */
    public List<EventServiceDeskData> readByCsqCategory(List<Integer> queueTypes, List<String> routingTypes)
            throws SQLException {
        try {
            return DBIAQConfiguration.getInstance().getAllCSQDataByCategory(queueTypes, routingTypes);
        } catch (ConfigNotFoundException e) {
            throw new SQLException(e);
        }
    }

    /** The ids of the email CSQs, each the id of the SocialMiner email feed of that CSQ. */
    public List<String> getEmailFeedIds() throws SQLException {
        List<String> ids = new ArrayList<>();
        for (EventServiceDeskData csq : readByCsqCategory(Arrays.asList(CsqType.EMAIL.getType()),
                Arrays.asList(RoutingType.NONINTERACTIVE.getRoutingType()))) {
            ids.add(String.valueOf(csq.getID()));
        }
        return ids;
    }

    /** The mail server of that id; null when there is none. */
    public ChannelProviderEntity readChannelProviderById(int id) throws SQLException {
        return new ChannelProviderDAO().readById(id);
    }

    /** Deletes those CSQs for that user; ConfigNotFoundException when one of them is gone already. */
    public void deleteCSQs(List<EventServiceDeskData> csqs, String invokingUser, String userRole)
            throws SQLException, ConfigNotFoundException {
        if (!DBIAQConfiguration.getInstance().deleteCSQs(csqs)) {
            throw new ConfigNotFoundException("A CSQ to delete is not there");
        }
        for (EventServiceDeskData csq : csqs) {
            Notifications.send("CSQ " + csq.getDescName() + " deleted by " + invokingUser + " (" + userRole + ")");
        }
    }

    public static boolean isCsqManagedBySubsystemRnQ(String routingType) {
        return "Interactive".equalsIgnoreCase(routingType) || "NonInteractive".equalsIgnoreCase(routingType);
    }
}
