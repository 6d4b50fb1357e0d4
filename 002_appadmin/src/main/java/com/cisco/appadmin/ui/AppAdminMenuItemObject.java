/*
 * Holds one node of the admin menu tree: a name, a URL, an optional license key and minimum user
 * role, and an ordered list of child items, so top-level menus and nested entries share one type.
 */
package com.cisco.appadmin.ui;

import java.util.ArrayList;

public class AppAdminMenuItemObject {

	 	String itemName;
	 	String itemURL;
	 	String licenseKey = null;
	 	String minRole = null;
	 	ArrayList menuItemList = new ArrayList();
	 	

	 	
	 	/**
	 	 * Create the menu Item Object with its license key and minimum user role
	 	 * @param name
	 	 * @param url
	 	 * @param key
	 	 * @param mrole
	 	 */
	 	
	 	public AppAdminMenuItemObject(String name, String url, String key, String mrole) {
	 		itemName = name;
	 		itemURL = url;
	 		licenseKey = key;
	 		minRole = mrole;
	 	}

	 	/**
	 	 * Leaves the license key and minimum role null, whereas the processor passes empty strings
	 	 * for absent attributes through the four-argument form.
	 	 */
	 	public AppAdminMenuItemObject(String name, String url) {
	 		itemName = name;
	 		itemURL  = url;
	 	}
	 	
	 	
	 	public String getItemName() {
	 		return itemName;
	 	}
	 	
	 	public void setItemName(String nm) {
	 		itemName = nm;
	 	}
	 	
	 	public String getItemURL() {
	 		return itemURL;
	 	}
	 		
	 	public void setItemURL(String url) {
	 		itemURL = url;
	 	}
	 	
	 	public String getLicenseKey() {
	 		return licenseKey;
	 	}
	 	
	 	public void setLicenseKey(String key) {
	 		licenseKey = key;
	 	}
	 	
	 	public String getMinRole() {
	 		return minRole;
	 	}
	 	
	 	public void setMinRole(String key) {
	 		minRole = key;
	 	}
	 	
	 	public void addMenuItem(AppAdminMenuItemObject miobj) {
	 		menuItemList.add(miobj);
	 	}
	 	
	 	/**
	 	 * Returns the list field itself, so callers that add to it change this item's children.
	 	 */
	 	public ArrayList getAllMenuItems() {
	 		return menuItemList;
	 	}
	 	
	 	public AppAdminMenuItemObject getMenuItemAt(int i) {
	 		if(menuItemList != null) {
	 			return (AppAdminMenuItemObject) menuItemList.get(i);
	 		} else {
	 			return null;
	 		}
	 	}
	 	
	 	
	 }
