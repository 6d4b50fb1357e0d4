/*
 * Outcome codes for a save operation, each pairing a short code of 0, 1 or 2 with a display
 * message.
 */
package com.cisco.appadmin.asc.service;

public enum ResponseType {
	SUCCESS((short) 0, "success"), PARTIAL_FAILURE((short) 1,
			"partial failure"), FULL_FAILURE((short) 2, "failure");
	private final short type;
	private final String responseMsg;

	ResponseType(short type, String dispName) {
		this.type = type;
		this.responseMsg = dispName;
	}

	public short getType() {
		return this.type;
	}

	public String getResponseMsg() {
		return responseMsg;
	}

	/**
	 * Compares short codes rather than enum identity; since every code is distinct this agrees
	 * with ==, so PARTIAL_FAILURE (code 1) is never SUCCESS (code 0).
	 */
	public boolean isSuccess() {
		return this.type == ResponseType.SUCCESS.getType();
	}

	public boolean isFullFailure() {
		return this.type == ResponseType.FULL_FAILURE.getType();
	}

	public boolean isPartialFailure() {
		return this.type == ResponseType.PARTIAL_FAILURE.getType();
	}

}
