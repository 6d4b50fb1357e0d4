package com.cisco.persistence.dao;

import com.cisco.persistence.entities.ChatTriggerPointEntity;

import javax.persistence.EntityExistsException;

/**
 * Stand-in for the platform's chat trigger point DAO: the trigger points of the chat and email CSQs,
 * records of the in-memory store, kind "db.chatTriggerPoints", keyed by CSQ id.
 */
public class ChatTriggerPointDAO {

    static final String TRIGGER_POINTS = "db.chatTriggerPoints";

    /** The trigger point of that CSQ; null when there is none. */
    public ChatTriggerPointEntity readById(int csqId) {
        return Rows.copy((ChatTriggerPointEntity) Rows.table(TRIGGER_POINTS).get(csqId));
    }

    /** Adds a trigger point; one already there for the CSQ is refused. */
    public void txAdd(ChatTriggerPointEntity entity) {
        int csqId = entity.getChatTriggerPointEntityPK().getCsqId();
        if (Rows.table(TRIGGER_POINTS).putIfAbsent(csqId, Rows.copy(entity)) != null) {
            throw new EntityExistsException("CSQ " + csqId + " has a trigger point");
        }
    }

    /** Removes the CSQ's trigger point, if it has one. */
    public void txDelete(int csqId) {
        Rows.table(TRIGGER_POINTS).remove(csqId);
    }
}
