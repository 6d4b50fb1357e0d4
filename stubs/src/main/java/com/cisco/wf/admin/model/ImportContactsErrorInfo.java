package com.cisco.wf.admin.model;

/**
 * Stand-in for the platform's contact import outcome: what went wrong while a contact file was
 * imported (invalid contacts, duplicates left out, the dialing list's limit), filled by
 * DialingListStore.
 */
public class ImportContactsErrorInfo {

    private boolean errorOccurred;
    private boolean importContactsErrorOccurred;
    private boolean duplicateContactsExists;
    private boolean maxContactLimitExceeded;
    private String errorMessage;
    private String importContactsErrorMessage;
    private int numRecords;

    public boolean hasErrorOccurred() {
        return errorOccurred;
    }

    public void setErrorOccurred(boolean errorOccurred) {
        this.errorOccurred = errorOccurred;
    }

    public boolean hasImportContactsErrorOccurred() {
        return importContactsErrorOccurred;
    }

    public void setImportContactsErrorOccurred(boolean importContactsErrorOccurred) {
        this.importContactsErrorOccurred = importContactsErrorOccurred;
    }

    public boolean isDuplicateContactsExists() {
        return duplicateContactsExists;
    }

    public void setDuplicateContactsExists(boolean duplicateContactsExists) {
        this.duplicateContactsExists = duplicateContactsExists;
    }

    public boolean isMaxContactLimitExceeded() {
        return maxContactLimitExceeded;
    }

    public void setMaxContactLimitExceeded(boolean maxContactLimitExceeded) {
        this.maxContactLimitExceeded = maxContactLimitExceeded;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getImportContactsErrorMessage() {
        return importContactsErrorMessage;
    }

    public void setImportContactsErrorMessage(String importContactsErrorMessage) {
        this.importContactsErrorMessage = importContactsErrorMessage;
    }

    /** The number of contacts left out as invalid. */
    public int getNumRecords() {
        return numRecords;
    }

    public void setNumRecords(int numRecords) {
        this.numRecords = numRecords;
    }
}
