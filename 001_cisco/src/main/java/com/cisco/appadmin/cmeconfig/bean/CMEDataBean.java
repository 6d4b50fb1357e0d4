/*
 * Holds one request's CME host, AXL user name and password, along with the outcome of a save or a
 * credential check, as data passed between the servlet and the configuration page. The servlet
 * fills the three connection fields from the form or from the stored config. It then records
 * results through the error message, the two failure flags and the validate marker.
 */
package com.cisco.appadmin.cmeconfig.bean;

import com.cisco.appadmin.bean.DataBean;

/**
 * This class is used to represent data to read and write to the presentation tier.
 *
 * Class that represents the data for the CME display and update.
 *
 */
public class CMEDataBean implements DataBean {

	/**
	 * Host name or IP address. When it comes from the form, the servlet has already trimmed it. It
	 * stays null until set.
	 */
	private String cmeHost = null;

	private String axlUserName = null;

	private String axlPassword = null;

	private String errorMsg = null;

	/**
	 * Only ever turned on, by setAXLAuthenticationFailed. No method clears it, so each request
	 * needs a fresh bean.
	 */
	private boolean  isAXLAuthenticationFailed = false;

	/**
	 * One-way like the flag above. The servlet sets it for both an unknown host and a disabled AXL
	 * service on the CME side.
	 */
	private boolean isInvalidHostOrIp = false;

	/**
	 * Kept as text, not as a boolean. The servlet copies the raw isValidate parameter here, using
	 * an empty string when it is absent.
	 */
	private String isValidate=null; 
	

	/**
	 * Set method.
	 * @param isValidate String isValidate
	 */      
	public void setIsValidate(String isValidate){

		this.isValidate=isValidate;
	}

	/**
	 * Get method.
	 * @return String isValidate
	 */

	public String getIsValidate(){

		return isValidate;
	}
	/**
	 * Set method.
	 * @param cmeHost
	 */
	public void  setCmeHost(String cmeHost){

		this.cmeHost=cmeHost;
	}

	/**
	 * Get method.
	 * @return String cmeHost
	 */
	public String  getCmeHost(){

		return cmeHost;

	}

	/**
	 * Set method.
	 * @param axlUserName
	 */
	public void  setAXLUserName(String axlUserName){

		this.axlUserName=axlUserName;
	}

	/**
	 * Get method.
	 * @return String axlUserName
	 */
	public String  getAXLUserName(){

		return axlUserName;

	}

	/**
	 * Set method.
	 * @param axlPassword
	 */
	public void  setAXLPassword(String axlPassword){

		this.axlPassword=axlPassword;
	}
	/**
	 * Get method.
	 * @return String axlPassword
	 */
	public String  getAXLPassword(){

		return axlPassword;

	}
	/**
	 * Marks the AXL authentication as failed.
	 */

	public void  setAXLAuthenticationFailed(){

		isAXLAuthenticationFailed=true;
	}
	/**
	 * Get method.
	 * @return boolean isAXLAuthenticationFailed
	 */
	public boolean  isAXLAuthenticationFailed(){

		return isAXLAuthenticationFailed;

	}
	/**
	 * Set method.
	 * @param errorMsg
	 */

	public void  setErrorMsg(String errorMsg){

		this.errorMsg=errorMsg;
	}
	/**
	 * Get method.
	 * @return String errorMsg
	 */
	public String  getErrorMsg(){

		return errorMsg;

	}

	/**
	 * Marks the CME host or IP as invalid.
	 */
	public void  setInvalidCmeHostOrIP(){

		isInvalidHostOrIp=true;
	}


	/**
	 * Get method.
	 * @return boolean isInvalidHostOrIp
	 */
	public boolean  isInvalidCmeHostOrIP(){

		return isInvalidHostOrIp;

	}
}
