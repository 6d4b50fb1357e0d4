/*
 * Carries values for an AXL handler through plain accessors: the call manager, a user name, a
 * password and a list of call managers in the cluster.
 */
package com.cisco.appadmin.bean;

import java.util.ArrayList;

public class AXLHandlerBean implements com.cisco.appadmin.bean.DataBean {

    String callManager = "";
    String axlUserName = "";
    String axlPasswd = "";
    /**
     * Raw ArrayList that stays null until setCallManagersInCluster is called; the getter returns
     * this same reference, so changes made through the returned list show here too.
     */
    ArrayList cmList = null;

    public AXLHandlerBean() {
    }

    public String getCallManager() {
        return this.callManager;
    }

    public void setCallManager(String cm) {
        callManager = cm;
    }

    public String getAxlUserName() {
        return this.axlUserName;
    }

    public void setAxlUserName(String usr) {
        axlUserName = usr;
    }

    public String getAxlPasswd() {
        return this.axlPasswd;
    }

    public void setAxlPasswd(String pass) {
        axlPasswd = pass;
    }

    public ArrayList getCallManagersInCluster() {
        return this.cmList;
    }

    public void setCallManagersInCluster(ArrayList l) {
        this.cmList = l;
    }
}
