/*
 * Holds the form state for a JTAPI sync page: check, CCG, trigger and user flags, a CCG ID string,
 * a list of option strings and a buffer for sync output. Apart from addOptionsStr it is only
 * getters and setters over these fields.
 */
package com.cisco.appadmin.jtapi.sync.bean;

import com.cisco.appadmin.bean.DataBean;

import java.util.ArrayList;
import java.util.List;

public class JTAPISyncBean implements DataBean {

	private boolean isCheck=false;
	private boolean isCCG=false;
	private boolean isTrigger=false;
	private boolean isUser=false;
	private String ccgIdList="";
	private List<String> optionsStrList =new ArrayList<String>(2); 
	private StringBuffer syncResult = new StringBuffer(2);
	
	public String getCcgIdList() {
		return ccgIdList;
	}
	public void setCcgIdList(String ccgIdList) {
		this.ccgIdList = ccgIdList;
	}
	public boolean isCCG() {
		return isCCG;
	}
	public void setCCG(boolean isCCG) {
		this.isCCG = isCCG;
	}
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	public boolean isTrigger() {
		return isTrigger;
	}
	public void setTrigger(boolean isTrigger) {
		this.isTrigger = isTrigger;
	}
	public boolean isUser() {
		return isUser;
	}
	public void setUser(boolean isUser) {
		this.isUser = isUser;
	}
	public List<String> getOptionsStr() {
		return optionsStrList;
	}
	public void setOptionsStr(List<String> optionsStrList ) {
		this.optionsStrList  = optionsStrList ;
	}
	/**
	 * Appends to whatever list is current, so after setOptionsStr the list the caller passed in is
	 * the one that changes. The getter hands back the same live list.
	 */
	public void addOptionsStr(String optionsStr) {
		this.optionsStrList.add(optionsStr);
	}
	public StringBuffer getSyncResult() {
		return syncResult;
	}
	public void setSyncResult(StringBuffer syncResult) {
		this.syncResult = syncResult;
	}
}
