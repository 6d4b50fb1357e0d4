package com.cisco.io;

/** Stand-in for the platform's unchecked input/output error (an object could not be read or written). */
public class IOException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public IOException(String message) {
        super(message);
    }
}
