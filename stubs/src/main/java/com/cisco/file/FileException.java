package com.cisco.file;

/**
 * Stand-in for the platform's exception of its file repository (not an IOException: callers
 * catch the two apart).
 */
public class FileException extends Exception {

    private static final long serialVersionUID = 1L;

    public FileException(String message) {
        super(message);
    }

    public FileException(String message, Throwable cause) {
        super(message, cause);
    }
}
