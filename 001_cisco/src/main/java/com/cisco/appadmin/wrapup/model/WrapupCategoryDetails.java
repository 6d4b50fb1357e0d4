/*
 * A plain holder for one row of the wrap-up category list. It has no logic beyond getters, setters
 * and toString.
 */
package com.cisco.appadmin.wrapup.model;

/**
 * One row of the wrap-up category list: the category's id and name, its reasons as one
 * comma-separated text, and "Global" or the names of the CSQs it applies to.
 */
public class WrapupCategoryDetails {

	/**
	 * Until a setter is called, categoryID stays 0 and the three String fields stay null, and
	 * toString prints null for each unset String.
	 */
	private int categoryID;
	private String name;
	private String reasons;
	private String globalCsqs;

	public int getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(int categoryID) {
		this.categoryID = categoryID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getReasons() {
		return reasons;
	}

	public void setReasons(String reasons) {
		this.reasons = reasons;
	}

	public String getGlobalCsqs() {
		return globalCsqs;
	}

	public void setGlobalCsqs(String globalCsqs) {
		this.globalCsqs = globalCsqs;
	}

	@Override
	public String toString() {
		// With id 3, name A, reasons x,y and globalCsqs Global, the result is "[3, A, x,y,
		// Global]". Commas inside reasons are not escaped, so the output cannot be split back into
		// its four fields.
		return "[" + categoryID + ", " + name + ", " + reasons + ", " + globalCsqs + "]";
	}
}
