/*
 * Holds the one result text of the import page: getMessageStr returns whatever setMessageStr
 * stored last, and null until then.
 */
package com.cisco.appadmin.aar.bean;

import com.cisco.appadmin.bean.DataBean;

/**
 * Data bean of the AAR import page: the result text of the last import.
 */
public class AARFileMgmtDataBean implements DataBean {

	private String messageStr;

	public AARFileMgmtDataBean() {
		super();
	}

	public void setMessageStr(String messageStr) {
		this.messageStr = messageStr;
	}

	public String getMessageStr() {
		return messageStr;
	}
}
