/*
 * Holds the connection details for one component as a mutable bean filled through setters: its
 * name, its configuration and status URLs, a default IdS URL string, and admin credentials.
 * toString renders these fields as JSON, with the password masked.
 */
package com.cisco.appadmin.sso.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URL;

public class SSOComponentModel {
	
	private String appName;
	private URL componentConfigUrl;
	private URL componentStatusUrl;
	private String defaultIdSUrl;
	private String adminUserName;
    private String adminPassword;

    
	public String getAppName() {
		return appName;
	}
	
	public void setAppName(String appName) {
		this.appName = appName;
	}
	
	public URL getComponentConfigUrl() {
		return componentConfigUrl;
	}
	
	public void setComponentConfigUrl(URL componentConfigUrl) {
		this.componentConfigUrl = componentConfigUrl;
	}
	
	public URL getComponentStatusUrl() {
		return componentStatusUrl;
	}
	
	public void setComponentStatusUrl(URL componentStatusUrl) {
		this.componentStatusUrl = componentStatusUrl;
	}
	
	public String getDefaultIdSUrl() {
		return defaultIdSUrl;
	}
	
	public void setDefaultIdSUrl(String defaultIdSUrl) {
		this.defaultIdSUrl = defaultIdSUrl;
	}
	
	public String getAdminUserName() {
		return adminUserName;
	}
	
	public void setAdminUserName(String adminUserName) {
		this.adminUserName = adminUserName;
	}
	
	public String getAdminPassword() {
		return adminPassword;
	}
	
	public void setAdminPassword(String adminPassword) {
		this.adminPassword = adminPassword;
	}

	@Override
	public String toString() {
	    // Gson builds a JSON tree from the non-null fields only. A null password is therefore
	    // absent, has() returns false, and no placeholder is added.
	    JsonObject ob = new Gson().toJsonTree(this).getAsJsonObject();
	    if(ob.has("adminPassword")) {
	        ob.remove("adminPassword");
	        // The stored password never reaches the returned string. The four asterisks appear
	        // only when a password was actually set, so their presence shows that one exists.
	        ob.add("adminPassword", new JsonPrimitive("****"));
	    }
	    return ob.toString();
	}

}
