package com.cisco.app.aar;

/** Stand-in for the platform's application archive exception: a manifest of the archive cannot be read. */
public class AARCfgException extends Exception {

    private static final long serialVersionUID = 1L;

    public AARCfgException(String message) {
        super(message);
    }

    public AARCfgException(String message, Throwable cause) {
        super(message, cause);
    }
}
