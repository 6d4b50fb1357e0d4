/*
 * Records the outcome of a contact import: a flag and message for a general import failure, the
 * record count, and three separate flags for duplicate contacts, exceeding the contact limit and a
 * concurrent import. Each field is set and read on its own; nothing here derives one flag from
 * another or combines them into a single status.
 */
package com.cisco.appadmin.outbound.bean;

import com.cisco.appadmin.bean.ErrorBean;

/*
******************************************************************************************************
**
** Java Bean
** ---------------
** ImportContactsErrorBean
** holds error data for Import Contacts
**
******************************************************************************************************
*/

public class ImportContactsErrorBean extends ErrorBean {
	
	private int numRecs = 0;
	private boolean ImportContactsErrorOccurred = false;
	private String ImportContactsErrorMessage = null;
	
	/**
	 * These three flags start false and are not tied to ImportContactsErrorOccurred, so setting
	 * one of them does not mark the import as failed.
	 */
	private boolean duplicateContactsExists;
	private boolean maxContactLimitExceeded;
	private boolean isConcurrentImport;

	// Constructor
	public ImportContactsErrorBean() {
	}
	
	// ImportContactsErrorOccurred methods
	
	public boolean hasImportContactsErrorOccurred() {
		return ImportContactsErrorOccurred;
	}

	/**
	 * Unlike the other outbound error beans, this setter leaves the inherited errorOccurred flag
	 * unchanged.
	 */
	public void setImportContactsErrorOccurred(boolean error) {
		ImportContactsErrorOccurred = error;
	}
	
	// ImportContactsErrorMessage methods
	
	public String getImportContactsErrorMessage() {
		return ImportContactsErrorMessage;
	}
	
	public void setImportContactsErrorMessage(String msg) {
		ImportContactsErrorMessage = msg;
	}
	
	public void setNumRecords( int num) {
		numRecs = num;
    }
	
	public long getNumRecords() {
		return numRecs;
    }

	public void setDuplicateContactsExists(boolean duplicateContactsExists) {
		this.duplicateContactsExists = duplicateContactsExists;
	}

	public boolean isDuplicateContactsExists() {
		return duplicateContactsExists;
	}

	public boolean isMaxContactLimitExceeded() {
		return maxContactLimitExceeded;
	}

	public void setMaxContactLimitExceeded(boolean maxContactLimitExceeded) {
		this.maxContactLimitExceeded = maxContactLimitExceeded;
	}

	public boolean isConcurrentImport() {
		return isConcurrentImport;
	}

	public void setConcurrentImport(boolean isConcurrentImport) {
		this.isConcurrentImport = isConcurrentImport;
	}
}
