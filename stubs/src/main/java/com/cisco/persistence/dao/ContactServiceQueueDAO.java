package com.cisco.persistence.dao;

import com.cisco.persistence.entities.ContactServiceQueueEntity;
import com.cisco.persistence.entities.CsqNameIdMap;
import com.cisco.wf.admin.iaq.CsqType;
import com.cisco.wf.admin.iaq.DBIAQConfiguration;
import com.cisco.wf.admin.iaq.EventServiceDeskData;
import com.cisco.wf.admin.iaq.RoutingType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.persistence.NoResultException;

/**
 * Stand-in for the platform's contact service queue DAO, over the CSQ records of the
 * contact-center configuration (see {@link DBIAQConfiguration}).
 */
public class ContactServiceQueueDAO {

    /** The profile of this cluster: there is one, profile 1. */
    public int getProfileID() {
        return 1;
    }

    /** The CSQ of that id; NoResultException when there is none. */
    public ContactServiceQueueEntity readById(int id) {
        for (EventServiceDeskData csq : csqs(null)) {
            if (csq.getID() == id) {
                ContactServiceQueueEntity entity = new ContactServiceQueueEntity();
                entity.setContactservicequeueid(csq.getID());
                entity.setCsqname(csq.getDescName());
                return entity;
            }
        }
        throw new NoResultException("No CSQ " + id);
    }

    /** The CSQs of those queue types and routing types. */
    public List<ContactServiceQueueEntity> readByCsqCategory(List<Integer> queueTypes, List<String> routingTypes) {
        List<ContactServiceQueueEntity> entities = new ArrayList<>();
        try {
            for (EventServiceDeskData csq : DBIAQConfiguration.getInstance().getAllCSQDataByCategory(queueTypes,
                    routingTypes)) {
                ContactServiceQueueEntity entity = new ContactServiceQueueEntity();
                entity.setContactservicequeueid(csq.getID());
                entity.setCsqname(csq.getDescName());
                entities.add(entity);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return entities;
    }

    /** The number of CSQs of that queue type and routing type. */
    public int getNumberOfActiveCSQsByType(int queueType, String routingType) {
        try {
            return DBIAQConfiguration.getInstance().getAllCSQDataByCategory(Collections.singletonList(queueType),
                    Collections.singletonList(routingType)).size();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The chat CSQs (name and id) a channel can queue to, at most that many. */
    public List<CsqNameIdMap> readAvailableCSQs(int max) {
        List<CsqNameIdMap> available = new ArrayList<>();
        for (EventServiceDeskData csq : csqs(CsqType.CHAT)) {
            if (available.size() < max) {
                available.add(new CsqNameIdMap(csq.getDescName(), csq.getID()));
            }
        }
        return available;
    }

    private static List<EventServiceDeskData> csqs(CsqType type) {
        List<Integer> types = new ArrayList<>();
        for (CsqType each : CsqType.values()) {
            if (type == null || each == type) {
                types.add(each.getType());
            }
        }
        List<String> routingTypes = new ArrayList<>();
        for (RoutingType each : RoutingType.values()) {
            routingTypes.add(each.getRoutingType());
        }
        routingTypes.add(null);
        routingTypes.add("");
        try {
            return DBIAQConfiguration.getInstance().getAllCSQDataByCategory(types, routingTypes);
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }
}
