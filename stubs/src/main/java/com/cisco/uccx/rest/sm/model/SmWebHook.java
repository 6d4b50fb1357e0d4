package com.cisco.uccx.rest.sm.model;

/** Stand-in for SocialMiner's web hook resource: where it calls the contact center for a chat widget. */
public class SmWebHook implements Cloneable {

    private String refURL;
    private String type;
    private String defaultUrl;
    private String alternateUrl;
    private boolean authenticated;

    public String getRefURL() { return refURL; }
    public void setRefURL(String refURL) { this.refURL = refURL; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getDefaultUrl() { return defaultUrl; }
    public void setDefaultUrl(String defaultUrl) { this.defaultUrl = defaultUrl; }
    public String getAlternateUrl() { return alternateUrl; }
    public void setAlternateUrl(String alternateUrl) { this.alternateUrl = alternateUrl; }
    public boolean isAuthenticated() { return authenticated; }
    public void setAuthenticated(boolean authenticated) { this.authenticated = authenticated; }

    public SmWebHook copy() {
        try {
            return (SmWebHook) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
