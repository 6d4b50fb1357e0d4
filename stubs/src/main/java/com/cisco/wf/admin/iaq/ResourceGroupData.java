package com.cisco.wf.admin.iaq;

/** Stand-in for the platform's resource group record of the contact-center configuration database. */
public class ResourceGroupData extends GenericIAQData {

    private static final long serialVersionUID = 1L;

    public ResourceGroupData(int id, String name) {
        super(id, name);
    }
}
