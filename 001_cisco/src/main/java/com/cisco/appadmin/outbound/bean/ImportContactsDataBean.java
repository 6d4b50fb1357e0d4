/*
 * Holds the state of one contact upload as plain properties: whether an upload happened, where the
 * file was put, its size and how many records it held. Setters overwrite values without any
 * checks, so values must be validated before they are stored.
 */
package com.cisco.appadmin.outbound.bean;

import com.cisco.appadmin.bean.DataBean;

/*
******************************************************************************************************
**
** Java Bean
** ---------------
** ImportContactsDataBean
** holds data for Import contact subsystem
**
******************************************************************************************************
*/

public class ImportContactsDataBean implements DataBean {
	
	private boolean uploadFlag = false;
	private String uploadFilePath;
	private long uploadFileSize;
	private int numRecs = 0;

	// Constructor
	public ImportContactsDataBean() {
	}

	public void setUploadFlag(boolean flag) {
		uploadFlag = flag;
    }

	public boolean getUploadFlag() {
		return uploadFlag;
    }
	
	public void setUploadFilePath(String filePath) {
		uploadFilePath = filePath;
    }
	
	public String getUploadFilePath() {
		return uploadFilePath;
    }
	
	public void setUploadFileSize(long size) {
		uploadFileSize = size;
    }
	
	public long getUploadFileSize() {
		return uploadFileSize;
    }
	
	public void setNumRecords( int num) {
		numRecs = num;
    }
	
	/**
	 * Widens the int record count to long, so the value returned can never exceed the int range
	 * accepted by setNumRecords.
	 */
	public long getNumRecords() {
		return numRecs;
    }
}
