/*
 * Holds three strings that start empty, so a freshly built bean returns "" from every getter.
 */
package com.cisco.appadmin.jtapi.bean;

import com.cisco.appadmin.bean.DataBean;

/**
 * This class acts as the SessionBean for storing the primary and secondary
 * Callmanager and the username.
 */
public class JTAPIProviderDataBean implements DataBean {
    private String callManager = "";
    private String secondaryCallManager = "";
    private String username = "";

    public String getCallManager() {
        return callManager;
    }

    public void setCallManager(String cm) {
        this.callManager = cm;
    }

    public String getSecondaryCallManager() {
        return secondaryCallManager;
    }

    public void setSecondaryCallManager(String scm) {
        // Null becomes "", so getSecondaryCallManager never returns null; setCallManager and
        // setUsername do no such check and store null as given.
        if (scm == null)
            scm = "";
        this.secondaryCallManager = scm;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String un) {
        this.username = un;
    }
}
