package com.cisco.persistence.entities;

import java.io.Serializable;

/**
 * Stand-in for the platform's supervisor entity: one team a resource supervises, as primary or
 * secondary supervisor (kept on the team records of the contact-center configuration).
 */
public class SupervisorEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String resourceloginid;
    private int managedteamid;
    private short supervisortype;

    public String getResourceloginid() {
        return resourceloginid;
    }

    public void setResourceloginid(String resourceloginid) {
        this.resourceloginid = resourceloginid;
    }

    public int getManagedteamid() {
        return managedteamid;
    }

    public void setManagedteamid(int managedteamid) {
        this.managedteamid = managedteamid;
    }

    public short getSupervisortype() {
        return supervisortype;
    }

    public void setSupervisortype(short supervisortype) {
        this.supervisortype = supervisortype;
    }
}
