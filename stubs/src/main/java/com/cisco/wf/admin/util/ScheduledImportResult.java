package com.cisco.wf.admin.util;

/** Stand-in for the platform's outcome of a scheduled contact import: its code and its text. */
public enum ScheduledImportResult {

    SUCCESS(0, "Contacts imported"),
    PARTIAL(1, "Some contacts were not imported"),
    FAILED(2, "Contact import failed");

    private final int code;
    private final String message;

    ScheduledImportResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    /** The text of the outcome of that code; null for an unknown code. */
    public static String getScheduledImportStatusMsg(int code) {
        for (ScheduledImportResult result : values()) {
            if (result.code == code) {
                return result.message;
            }
        }
        return null;
    }
}
