/*
 * Holds the state of a SIP validation step and is passed around as a DataBean: flags for whether
 * validation, CME credentials or a host correction are needed, plus the strings that go with them.
 * Setters store values unchanged, and nothing keeps the fields consistent with each other.
 */
package com.cisco.appadmin.sip.bean;

import com.cisco.appadmin.bean.DataBean;

public class SIPValidateBean implements DataBean {
	/**
	 * Starts as null, while the other strings here start empty, so reading it before setResult is
	 * called returns null.
	 */
	private String result;
	private boolean needValidate = false;
	private String cme = "";
	private boolean cmeCredentialsNeeded = false;
	private String url = "";
	private boolean invalidHost = false;
	private String errorMsg = "";
	private String advanceToURL = "";
	
	public void setAdvanceToURL(String advanceToURL) {
		this.advanceToURL = advanceToURL;
	}
	public String getAdvanceToURL() {
		return this.advanceToURL;
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	
	public String getErrorMsg() {
		return this.errorMsg;
	}
	
	public void setInvalidHost(boolean invalidHost) {
		this.invalidHost = invalidHost;
	}
	
	public boolean isInvalidHost() {
		return invalidHost;
	}
	
	public void setResult(String result) {
		this.result = result;
	}

	public String getResult() {
		return result;
	}

	public void setNeedValidate(boolean needValidate) {
		this.needValidate = needValidate;
	}

	public boolean isNeedValidate() {
		return needValidate;
	}

	public void setCME(String cme) {
		this.cme = cme;
	}

	public String getCME() {
		return cme;
	}

	public void setCMECredentialsNeeded(boolean cmeCredentialsNeeded) {
		this.cmeCredentialsNeeded = cmeCredentialsNeeded;
	}

	/**
	 * Uses a get prefix instead of is, unlike the other boolean getters in this class.
	 */
	public boolean getCMECredentialsNeeded() {
		return cmeCredentialsNeeded;
	}

	public void setURL(String url) {
		this.url = url;
	}

	public String getURL() {
		return url;
	}
}
