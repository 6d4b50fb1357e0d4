package com.cisco.persistence.entities;

import java.io.Serializable;

/** Stand-in for the platform's contact service queue row (id and name). */
public class ContactServiceQueueEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private int contactservicequeueid;
    private String csqname;

    public int getContactservicequeueid() { return contactservicequeueid; }
    public void setContactservicequeueid(int contactservicequeueid) { this.contactservicequeueid = contactservicequeueid; }
    public String getCsqname() { return csqname; }
    public void setCsqname(String csqname) { this.csqname = csqname; }
}
