package com.cisco.wfframework.variables;

import java.io.Serializable;

/** Stand-in for the platform's string password: a script variable value that holds a password. */
public class StringPassword implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String password;

    public StringPassword(String password) {
        if (password == null) {
            throw new IllegalArgumentException("A password can't be null");
        }
        this.password = password;
    }

    /** The password itself, as the password field of the form shows it. */
    @Override
    public String toString() {
        return password;
    }
}
