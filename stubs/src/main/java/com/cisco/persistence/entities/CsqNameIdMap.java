package com.cisco.persistence.entities;

/** Stand-in for the platform's CSQ name/id pair. */
public class CsqNameIdMap {

    private final String csqName;
    private final int contactServiceQueueID;

    public CsqNameIdMap(String csqName, int contactServiceQueueID) {
        this.csqName = csqName;
        this.contactServiceQueueID = contactServiceQueueID;
    }

    public String getCSQName() { return csqName; }
    public int getContactServiceQueueID() { return contactServiceQueueID; }
}
