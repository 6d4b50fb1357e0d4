package com.cisco.wf.admin.iaq;

import java.io.Serializable;

/**
 * Stand-in for the platform's common record of the contact-center configuration database (skills,
 * CSQs, resource groups, teams): an id and a name. Records are copied in and out of the in-memory
 * store (see {@link DBIAQConfiguration}).
 */
public class GenericIAQData implements Cloneable, Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String descName;

    public GenericIAQData() {
    }

    public GenericIAQData(int id, String descName) {
        this.id = id;
        this.descName = descName;
    }

    public int getID() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    public String getDescName() {
        return descName;
    }

    public void setDescName(String descName) {
        this.descName = descName;
    }

    /** A copy for the store, so that a record read is changed only when it is saved. */
    GenericIAQData copy() {
        try {
            return (GenericIAQData) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
