/*
 * Carries one LDAP server configuration between layers as a mutable holder implementing DataBean:
 * callers fill it through the setters and read it back through the matching getters, with no
 * validation or conversion in between. Until set, serverType reads 0 and every String property
 * reads null.
 */
package com.cisco.appadmin.ldapconfig.bean;

import com.cisco.appadmin.bean.DataBean;

public class LDAPConfigDataBean implements DataBean {

    private int serverType;

    private String hostNames;

    /**
     * The port is held as a String, so no numeric range check happens here.
     */
    private String portNum;

    private String identity;

    private String credentials;

    private String baseCtx;

    private String profileName;

    private String failedNodes;

    public void setServerType(int serverType) {
        this.serverType = serverType;
    }

    /**
     * Writes the hostNames field, which getHostName returns; the String is kept as given and is
     * not split or parsed here.
     */
    public void setHostName(String hostNames) {
        this.hostNames = hostNames;
    }

    public void setPortNum(String portNum) {
        this.portNum = portNum;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setCredentials(String credentials) {
        this.credentials = credentials;
    }

    public void setBaseCtx(String baseCtx) {
        this.baseCtx = baseCtx;
    }

    public void setFailedNodes(String failedNodes) {
        this.failedNodes = failedNodes;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public int getServerType() {
        return this.serverType;
    }

    public String getHostName() {
        return this.hostNames;
    }

    public String getPortNum() {
        return this.portNum;
    }

    public String getIdentity() {
        return this.identity;
    }

    public String getCredentials() {
        return this.credentials;
    }

    public String getBaseCtx() {
        return this.baseCtx;
    }

    public String getFailedNodes() {
        return this.failedNodes;
    }

    public String getProfileName() {
        return this.profileName;
    }

}
