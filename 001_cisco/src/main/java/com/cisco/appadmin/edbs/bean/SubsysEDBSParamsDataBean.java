/*
 * Holds the database subsystem's connection settings: the retry interval, the attempt limit, the
 * login timeout and an SQL state string. The no-argument constructor fills in defaults. The
 * four-argument one takes every value as given, with no range check. Each getter and setter writes
 * its value to the application log through AppAdminUtil on every call.
 */
package com.cisco.appadmin.edbs.bean;

import com.cisco.appadmin.bean.DataBean;
import com.cisco.appadmin.util.AppAdminUtil;

/**
 * This is db sql state handler configuration bean
 * 
 */
public class SubsysEDBSParamsDataBean implements DataBean {

	/**
	 * The fields have package access, so code in this package can read or change them without
	 * going through the logging accessors.
	 */
	int retryConnectInterval; // Retry Connection Interval  in ms
	int numAttempts; // Maximum Number of Connection Attempts
	int loginTimeOut; // Login TimeOut
    String dbSQLState;

    /*
     * This method is to define default values for the EDBS parameters.
     */
    public SubsysEDBSParamsDataBean (){
    	// default retryConnectInterval: 15 s
    	retryConnectInterval = 15000;
    	numAttempts = 5;
    	loginTimeOut = 10;
    	// The SQL state defaults to an empty string rather than null, so getDBSQLState returns
    	// null only if a caller stored null.
    	dbSQLState ="";
    }

    /*
     * This method is to set the values passed for the EDBS parameters.
     */
    public SubsysEDBSParamsDataBean (int retryConnectInterval,
			int numAttempts,
			int loginTimeOut,
			String dbSQLState){
    	this.retryConnectInterval = retryConnectInterval;
    	this.numAttempts = numAttempts;
    	this.loginTimeOut = loginTimeOut;
    	this.dbSQLState = dbSQLState;

    }
    /**
     * Every read is logged, including reads made only to fill a page.
     */
    public int getRetryConnectInterval() {
    	AppAdminUtil.log("SubsysEDBSParamsDataBean:getRetryConnectInterval medhod "+ retryConnectInterval);
    	return retryConnectInterval;
    }
    public  void setRetryConnectInterval(int retryConnectInterval){
    	this.retryConnectInterval = retryConnectInterval;
    	AppAdminUtil.log("SubsysEDBSParamsDataBean:setRetryConnectInterval medhod"+ retryConnectInterval);
    }

    public int getNumAttempts(){
    	AppAdminUtil.log("SubsysEDBSParamsDataBean:getNumAttempts medhod "+ numAttempts);
    	return numAttempts;
    }
    public void setNumAttempts(int numAttempts){
    	this.numAttempts = numAttempts;
    	AppAdminUtil.log("SubsysEDBSParamsDataBean:setNumAttempts medhod"+ numAttempts);
    }

    public int getLoginTimeOut(){
    	AppAdminUtil.log("SubsysEDBSParamsDataBean:getLoginTimeOut medhod "+ loginTimeOut);
    	return loginTimeOut;
    }
    public void setLoginTimeOut(int loginTimeOut){
    	this.loginTimeOut = loginTimeOut;
    	AppAdminUtil.log("SubsysEDBSParamsDataBean:setLoginTimeOut medhod "+ loginTimeOut);
    }

    public String getDBSQLState(){
    	AppAdminUtil.log("SubsysEDBSParamsDataBean:getDBSQLState"+ dbSQLState);
    	return dbSQLState;
    }
    public void setDBSQLState(String dbSQLState){
    	this.dbSQLState = dbSQLState;
    	AppAdminUtil.log("SubsysEDBSParamsDataBean:setDBSQLState method" + dbSQLState);
    }


 }
