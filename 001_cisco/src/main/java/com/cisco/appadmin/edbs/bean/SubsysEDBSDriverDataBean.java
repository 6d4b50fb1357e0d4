/*
 * Carries driver data between the servlet and its pages: the configured drivers to show in the
 * list, the driver classes offered on the upload form, and a new-record flag that starts true.
 * Both lists start null. The servlet fills only the class list when it shows the configure form,
 * so a page must cope with a bean where only one list is set.
 */
package com.cisco.appadmin.edbs.bean;

import com.cisco.appadmin.bean.DataBean;

import java.util.List;

/**
 * This is driver configuration bean
 * 
 */
public class SubsysEDBSDriverDataBean implements DataBean {

	private boolean newRecord = true;

	/**
	 * Stays null when reading the drivers fails, because readDriverList sets it only after the
	 * lookup succeeds.
	 */
	private List driverList = null; // List of user drivers

	private List classList = null;  // Driver class List

	/**
	 * isNewRecord()
	 * Returns true while the record has not been saved yet.
	 */
    public boolean isNewRecord() {
        return newRecord;
    }

    /**
     *
     * @param nr Boolean
     */
    public void setNewRecord(boolean nr) {
        newRecord = nr;
    }

    /**
     * getDriverList()
     * @return  List
     */
    public List getDriverList() {
    	return driverList;
    }

   /**
    * setDriverList()
    * @param driverIdList List
    */
    public void setDriverList(List driverIdList) {
    	driverList = driverIdList;
    }

    /**
      * getClassList()
      * @return  List
      */
     public List getClassList() {
     	return classList;
     }

    /**
     * setClassList()
     * @param clsList List
     */
     public void setClassList(List clsList) {
     	classList = clsList;
     }

}
