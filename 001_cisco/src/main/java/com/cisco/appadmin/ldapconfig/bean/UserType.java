/*
 * Holds the directory attributes of one user as a mutable holder implementing DataBean, with a
 * plain setter and getter per attribute and no validation or derived values. Every field starts as
 * null, so any attribute never set reads back as null.
 */
package com.cisco.appadmin.ldapconfig.bean;

import com.cisco.appadmin.bean.DataBean;

/**
 * Accessor names keep a lower-case letter after get or set, as in setuserId and getfirstName, so
 * callers and any lookup by property name must use these exact spellings.
 */
public class UserType implements DataBean {

    private String firstName = null;

    private String lastName = null;

    private String userId = null;

    private String userCapability = null;

    private String nameDial = null;

    private String dirNo = null;

    private String email = null;

    private String spokenLanguage = null;

    private String writtenLanguage = null;

    private String title = null;

    private String managerId = null;

    private String dept = null;

    private String primaryExtn = null;

    private String agentExtn = null;

    /**
     * Setters overwrite the field unconditionally; passing null puts the attribute back in its
     * initial state.
     */
    public void setuserId(String userId) {
        this.userId = userId;
    }

    public void setfirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setlastName(String lastName) {
        this.lastName = lastName;
    }

    public void setuserCapability(String userCapability) {
        this.userCapability = userCapability;
    }

    public void setnameDial(String nameDial) {
        this.nameDial = nameDial;
    }

    public void setdirNo(String dirNo) {
        this.dirNo = dirNo;
    }

    public void setemail(String email) {
        this.email = email;
    }

    public void setspokenLanguage(String spokenLanguage) {
        this.spokenLanguage = spokenLanguage;
    }

    public void setwrittenLanguage(String writtenLanguage) {
        this.writtenLanguage = writtenLanguage;
    }

    public void settitle(String title) {
        this.title = title;
    }

    public void setmanagerId(String managerId) {
        this.managerId = managerId;
    }

    public void setdept(String dept) {
        this.dept = dept;
    }

    public void setprimaryExtn(String primaryExtn) {
        this.primaryExtn = primaryExtn;
    }

    public void setagentExtn(String agentExtn) {
        this.agentExtn = agentExtn;
    }

    public String getuserId() {
        return this.userId;
    }

    public String getfirstName() {
        return this.firstName;
    }

    public String getlastName() {
        return this.lastName;
    }

    public String getuserCapability() {
        return this.userCapability;
    }

    public String getnameDial() {
        return this.nameDial;
    }

    public String getdirNo() {
        return this.dirNo;
    }

    public String getemail() {
        return this.email;
    }

    public String getspokenLanguage() {
        return this.spokenLanguage;
    }

    /**
     * Returns the value stored by setwrittenLanguage; this getter's name is not simply the
     * setter's with get in place of set, so call it by this exact spelling.
     */
    public String getwrittenLanguagel() {
        return this.writtenLanguage;
    }

    public String gettitle() {
        return this.title;
    }

    public String getmanagerId() {
        return this.managerId;
    }

    public String getdept() {
        return this.dept;
    }

    /**
     * Getters return the stored reference as is, including null for an attribute that was never
     * set.
     */
    public String getagentExtn() {
        return this.agentExtn;
    }

    public String getprimaryExtn() {
        return this.primaryExtn;
    }

}
