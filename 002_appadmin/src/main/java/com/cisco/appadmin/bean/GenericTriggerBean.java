/*
 * Carries the settings of one trigger: name, type, application, locale, session and idle limits,
 * enabled state, optional data and a trigger list. The fields have no initializers, so any value
 * that was never set reads as null, 0 or false.
 */
package com.cisco.appadmin.bean;

import java.util.ArrayList;
import java.util.HashMap;

public class GenericTriggerBean implements DataBean {

    private String trigName;
    private String appName;
    private String locale;
    private int sessions;
    private int idleTime;
    private boolean enabled;
    private HashMap optionalData;
    private boolean fromApp;
    private String trigType;
    private ArrayList triggerList;
    private boolean isSysDefault;

    /**
     * Exposed as the systemDefault bean property, although the field is named isSysDefault.
     */
    public boolean isSystemDefault() {
        return isSysDefault;
    }

    public void setSystemDefault(boolean sysDefault) {
        this.isSysDefault = sysDefault;
    }

    public String getTriggerType() {
        return trigType;
    }

    public void setTriggerType(String type) {
        this.trigType = type;
    }

    public String getTriggerName() {
        return trigName;
    }

    public void setTriggerName(String name) {
        this.trigName = name;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String name) {
        this.appName = name;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String name) {
        this.locale = name;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean en) {
        this.enabled = en;
    }

    /**
     * Reads and writes the sessions field, which is exposed as the maxSessions property.
     */
    public int getMaxSessions() {
        return sessions;
    }

    public void setMaxSessions(int ses) {
        this.sessions = ses;
    }

    public int getIdleTime() {
        return idleTime;
    }

    public void setIdleTime(int time) {
        this.idleTime = time;
    }

    public HashMap getOptionalData() {
        return optionalData;
    }

    public void setOptionalData(HashMap data) {
        this.optionalData = data;
    }

    public boolean getFromApp() {
        return fromApp;
    }

    public void setFromApp(boolean en) {
        this.fromApp = en;
    }

    public ArrayList getTriggerList() {
        return triggerList;
    }

    /**
     * Sets the list that getTriggerList reads; because the names differ, bean introspection sees a
     * write-only "trigger" property and a read-only "triggerList" property.
     */
    public void setTrigger(ArrayList data) {
        this.triggerList = data;
    }
}
