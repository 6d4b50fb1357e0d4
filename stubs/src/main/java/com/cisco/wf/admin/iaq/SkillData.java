package com.cisco.wf.admin.iaq;

/** Stand-in for the platform's skill record of the contact-center configuration database. */
public class SkillData extends GenericIAQData {

    private static final long serialVersionUID = 1L;

    public SkillData(int id, String name) {
        super(id, name);
    }
}
