package com.cisco.script;

/** Stand-in for the platform's user script: a script a user put in the repository. */
public class UserScript extends Script {

    private static final long serialVersionUID = 1L;

    public UserScript(String name) {
        super(name);
    }
}
