/*
 * Pairs each wrapup category type with the display string that the controller compares against.
 */
package com.cisco.appadmin.wrapup.controller;

public enum WrapupReasonType {
	GLOBAL("Global"), CUSTOM ("Custom");

	private String reasonType;

	WrapupReasonType(String reasonType) {
		this.reasonType = reasonType;
	}

	public String getReasonType() {
		return reasonType;
	}

}
