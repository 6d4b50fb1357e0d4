package com.cisco.appadmin.customfileconfig.bean;

import com.cisco.appadmin.bean.DataBean;

import java.util.ArrayList;

/**
 * Data bean for the handler to pass data to the servlet.
 */
public class CustomFileDataBean implements DataBean {

	private ArrayList fileList;

	private ArrayList currentClasspathList;

	/**
	 * Starts false, and setSDKRequired can only set it to true, so once marked the bean cannot be
	 * cleared.
	 */
	private boolean isSDKRequired = false;

	/**
	 * Default Constructor
	 */
	public CustomFileDataBean() {
		super();
	}

	/**
	 * Method to set the customfilelist to the servlet.
	 */
	public void setFileList(ArrayList fileList) {

		// Keeps the caller's list reference, so later changes to that list show through this
		// getter.
		this.fileList = fileList;
	}

	/**
	 * Method to get the customfilelist for the servlet.
	 */
	public ArrayList getFileList() {

		return fileList;
	}

	/**
	 * Method to set the current classpath list for the servlet.
	 */
	public void setCurrentClasspathList(ArrayList fileList) {

		this.currentClasspathList = fileList;
	}

	/**
	 * Method to get the current classpath list for the servlet.
	 */
	public ArrayList getCurrentClasspathList() {

		return currentClasspathList;
	}

	/**
	 * Method to mark the SDK as required.
	 */
	public void setSDKRequired() {

		this.isSDKRequired = true;
	}

	/**
	 * Method to get if SDK is required.
	 */
	public boolean getSDKRequired() {

		return isSDKRequired;
	}

}
