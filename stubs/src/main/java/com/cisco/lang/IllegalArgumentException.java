package com.cisco.lang;

/** Stand-in for the platform's illegal argument exception: an argument was refused, with the reason as the cause. */
public class IllegalArgumentException extends java.lang.IllegalArgumentException {

    private static final long serialVersionUID = 1L;

    public IllegalArgumentException(String message, Throwable cause) {
        super(message, cause);
    }
}
