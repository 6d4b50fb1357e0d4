package com.cisco.persistence.entities;

import java.io.Serializable;

/** Stand-in for the key of a chat trigger point: the id of the CSQ it routes to. */
public class ChatTriggerPointEntityPK implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int csqId;

    public ChatTriggerPointEntityPK(int csqId) {
        this.csqId = csqId;
    }

    public int getCsqId() {
        return csqId;
    }
}
