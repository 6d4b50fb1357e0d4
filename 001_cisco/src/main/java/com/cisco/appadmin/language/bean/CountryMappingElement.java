/*
 * Holds one country short name from a language's mapping list, with two flags that default to
 * false.
 */
package com.cisco.appadmin.language.bean;

public class CountryMappingElement
{
	String shortName = "";
	boolean selected = false;
	/**
	 * lanugateCountryMappings sets only shortName, so this flag and selected stay false until a
	 * caller sets them.
	 */
	boolean defaultInex = false;
	
	public void setshortName(String p_short_name) {
		shortName = p_short_name;
	}
	public String getshortName() {
		return shortName;
	}
	public boolean getselected() {
		return selected;
	}
	public void setselected(boolean p_selected) {
		selected = p_selected;
	}

	public boolean getdefaultIndex() {
		return defaultInex;
	}
	public void setdefaultIndex(boolean p_defaultInex) {
		defaultInex = p_defaultInex;
	}

}
