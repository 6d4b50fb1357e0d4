package com.cisco.user;

/**
 * Stand-in for the platform's organization capability: a user's title, manager and department (every user has one).
 */
public class OrganizationCapability extends Capability {

    public OrganizationCapability() {
    }

    @Override
    boolean granted() {
        return false;
    }

    public String getTitle() {
        String value = value("title");
        return value == null ? "" : value;
    }

    public void setTitle(String value) {
        set("title", value);
    }

    public String getManager() {
        String value = value("manager");
        return value == null ? "" : value;
    }

    public void setManager(String value) {
        set("manager", value);
    }

    public String getDepartment() {
        String value = value("department");
        return value == null ? "" : value;
    }

    public void setDepartment(String value) {
        set("department", value);
    }
}
