package com.cisco.persistence.entities;

import java.io.Serializable;

/** Stand-in for the platform's application entity: the database row of an application (id and name). */
public class CrsApplicationEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int applicationID;
    private final String applicationName;

    public CrsApplicationEntity(int applicationID, String applicationName) {
        this.applicationID = applicationID;
        this.applicationName = applicationName;
    }

    public int getApplicationID() {
        return applicationID;
    }

    public String getApplicationName() {
        return applicationName;
    }
}
