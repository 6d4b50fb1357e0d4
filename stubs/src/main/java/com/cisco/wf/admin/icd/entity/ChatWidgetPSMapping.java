package com.cisco.wf.admin.icd.entity;

/** Stand-in for the platform's chat widget problem statement: its text and the CSQ (tag and name) it queues to. */
public class ChatWidgetPSMapping {

    private String problemStatement;
    private String CSQTag;
    private String CSQName;

    public ChatWidgetPSMapping() {
    }

    public ChatWidgetPSMapping(String problemStatement, String csqTag, String csqName) {
        this.problemStatement = problemStatement;
        this.CSQTag = csqTag;
        this.CSQName = csqName;
    }

    public String getProblemStatement() { return problemStatement; }
    public void setProblemStatement(String problemStatement) { this.problemStatement = problemStatement; }
    public String getCSQTag() { return CSQTag; }
    public void setCSQTag(String csqTag) { this.CSQTag = csqTag; }
    public String getCSQName() { return CSQName; }
    public void setCSQName(String csqName) { this.CSQName = csqName; }

    @Override
    public String toString() {
        return problemStatement + " -> " + CSQName;
    }
}
