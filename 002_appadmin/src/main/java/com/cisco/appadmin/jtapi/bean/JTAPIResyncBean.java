/*
 * Holds resync-related state in plain fields, with no logic linking them: a results list, a
 * resync-needed flag, a server name and URL that start empty, a credentials-needed flag, and a
 * validation status code with its message. Callers set and read each value independently.
 */
package com.cisco.appadmin.jtapi.bean;

import com.cisco.appadmin.bean.DataBean;

import java.util.ArrayList;

public class JTAPIResyncBean implements DataBean {

    /**
     * Null until setResultsList runs; no empty list is created by default.
     */
    private ArrayList resultsList;

    private boolean resyncneeded = false;

    private String callmanager = "";

    private boolean ccmCredentialsNeeded = false;

    private String url = "";

    /**
     * -1 until setCcmValidationStatus runs; the message stays null until set on its own, so a
     * status can be present without a message.
     */
    private int ccmValidationStatus = -1;

    private String ccmValidationStatusMsg = null;

    public JTAPIResyncBean() {

    }

    public void setResultsList(ArrayList resultsList) {
        this.resultsList = resultsList;
    }

    public ArrayList getResultsList() {
        return this.resultsList;
    }

    public void setResyncNeeded(boolean resyncneeded) {
        this.resyncneeded = resyncneeded;
    }

    public boolean getResyncNeeded() {
        return this.resyncneeded;
    }

    public void setCallManager(String callmanager) {
        this.callmanager = callmanager;
    }
    public String getCallManager() {
        return this.callmanager;
    }

    /**
     * Takes no argument and can only set the flag to true; no method resets it, so once set it
     * stays true for the life of the bean.
     */
    public void setCcmCredentialsNeeded() {
        this.ccmCredentialsNeeded = true;
    }
    public boolean getCcmCredentialsNeeded() {
        return this.ccmCredentialsNeeded;
    }

    public String getURL() {
        return this.url;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public int getCcmValidationStatus() {
        return ccmValidationStatus;
    }

    public void setCcmValidationStatus(int ccmValidationStatus) {
        this.ccmValidationStatus = ccmValidationStatus;
    }

    public String getCcmValidationStatusMsg() {
        return ccmValidationStatusMsg;
    }

    public void setCcmValidationStatusMsg(String ccmValidationStatusMsg) {
        this.ccmValidationStatusMsg = ccmValidationStatusMsg;
    }
}
