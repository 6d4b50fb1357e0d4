package com.cisco.wf.admin.util;

/** Stand-in for the platform's refusal of a contact import while another import of the same campaign runs. */
public class ConcurrentContactImportException extends Exception {

    private static final long serialVersionUID = 1L;

    public ConcurrentContactImportException(String message) {
        super(message);
    }
}
