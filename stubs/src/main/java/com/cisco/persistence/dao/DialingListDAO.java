package com.cisco.persistence.dao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's dialing list DAO: the contacts of the outbound campaigns, records of
 * the in-memory store, kind "db.dialingList", keyed by record number (from 1). Each contact has its
 * campaign, its call status (1 pending, 4 callback, 6 and 8 retries, others done) and its fields.
 */
public class DialingListDAO {

    static final String DIALING_LIST = "db.dialingList";

    /** A contact of a campaign's dialing list. */
    public static final class Contact implements Serializable {

        private static final long serialVersionUID = 1L;

        final int campaignId;
        final int callStatus;
        final Map<String, String> fields;

        public Contact(int campaignId, int callStatus, Map<String, String> fields) {
            this.campaignId = campaignId;
            this.callStatus = callStatus;
            this.fields = new LinkedHashMap<>(fields);
        }

        public int getCampaignId() {
            return campaignId;
        }

        public int getCallStatus() {
            return callStatus;
        }

        /** Field name (e.g. "Phone1") to value; a copy. */
        public Map<String, String> getFields() {
            return new LinkedHashMap<>(fields);
        }
    }

    /** Campaign id to the number of its contacts with one of those call statuses (campaigns with none left out). */
    public Map<Integer, Integer> getNumContactsByCallStatus(int[] callStatus) {
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (Object row : Rows.all(DIALING_LIST)) {
            Contact contact = (Contact) row;
            if (hasStatus(contact, callStatus)) {
                counts.merge(contact.campaignId, 1, Integer::sum);
            }
        }
        return counts;
    }

    /** The number of the campaign's contacts with one of those call statuses. */
    public int getNumContactsByCallStatus(int campaignId, int[] callStatus) {
        Integer count = getNumContactsByCallStatus(callStatus).get(campaignId);
        return count == null ? 0 : count;
    }

    /** The campaign's contacts, in the order they were added. */
    public List<Contact> readByCampaignID(int campaignId) {
        List<Contact> contacts = new ArrayList<>();
        for (Object row : Rows.all(DIALING_LIST)) {
            if (((Contact) row).campaignId == campaignId) {
                contacts.add((Contact) row);
            }
        }
        return contacts;
    }

    /** Adds a contact to the dialing list. */
    public void txAdd(Contact contact) {
        Map<Object, Object> table = Rows.table(DIALING_LIST);
        synchronized (table) {
            long id = 1;
            for (Object key : table.keySet()) {
                id = Math.max(id, (Long) key + 1);
            }
            table.put(id, contact);
        }
    }

    /** Removes every contact of the campaign; returns how many there were. */
    public int txDeleteByCampaignID(int campaignId) {
        Map<Object, Object> table = Rows.table(DIALING_LIST);
        synchronized (table) {
            int before = table.size();
            table.values().removeIf(row -> ((Contact) row).campaignId == campaignId);
            return before - table.size();
        }
    }

    private static boolean hasStatus(Contact contact, int[] callStatus) {
        for (int status : callStatus) {
            if (contact.callStatus == status) {
                return true;
            }
        }
        return false;
    }
}
