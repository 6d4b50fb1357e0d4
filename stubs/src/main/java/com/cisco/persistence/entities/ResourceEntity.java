package com.cisco.persistence.entities;

import java.io.Serializable;

/**
 * Stand-in for the platform's resource entity: an agent or supervisor, read from the resource
 * records of the contact-center configuration. The resource name is "first last".
 */
public class ResourceEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String resourceloginid;
    private final String resourcefirstname;
    private final String resourcelastname;
    private final short resourcetype;
    private short capabilities;

    public ResourceEntity(String resourceloginid, String resourcefirstname, String resourcelastname,
            short resourcetype) {
        this.resourceloginid = resourceloginid;
        this.resourcefirstname = resourcefirstname;
        this.resourcelastname = resourcelastname;
        this.resourcetype = resourcetype;
    }

    public String getResourceloginid() {
        return resourceloginid;
    }

    public String getResourcefirstname() {
        return resourcefirstname;
    }

    public String getResourcelastname() {
        return resourcelastname;
    }

    public String getResourcename() {
        return (resourcefirstname + " " + resourcelastname).trim();
    }

    public short getResourcetype() {
        return resourcetype;
    }

    /** The advanced supervisor capabilities, one bit per capability. */
    public short getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(short capabilities) {
        this.capabilities = capabilities;
    }
}
