package com.cisco.user;

/**
 * Stand-in for the platform's AuthenticationFailedException: the user directory (the Unified CM over AXL) refused the credentials.
 */
public class AuthenticationFailedException extends UserIOException {

    private static final long serialVersionUID = 1L;

    public AuthenticationFailedException(String message) {
        super(message);
    }

    public AuthenticationFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
