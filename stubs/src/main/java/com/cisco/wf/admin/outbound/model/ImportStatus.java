package com.cisco.wf.admin.outbound.model;

import com.cisco.wf.admin.util.ScheduledImportResult;

import java.io.Serializable;

/** Stand-in for the platform's record of a campaign's last scheduled contact import. */
public class ImportStatus implements Serializable {

    private static final long serialVersionUID = 1L;

    private final ScheduledImportResult importResult;
    private final int contactsImportedCount;
    private final long importStartTime;

    public ImportStatus(ScheduledImportResult importResult, int contactsImportedCount, long importStartTime) {
        this.importResult = importResult;
        this.contactsImportedCount = contactsImportedCount;
        this.importStartTime = importStartTime;
    }

    public ScheduledImportResult getImportResult() {
        return importResult;
    }

    public int getContactsImportedCount() {
        return contactsImportedCount;
    }

    /** Epoch milliseconds. */
    public long getImportStartTime() {
        return importStartTime;
    }
}
