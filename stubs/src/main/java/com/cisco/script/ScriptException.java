package com.cisco.script;

/** Stand-in for the platform's script exception: a script is not in the repository or cannot be loaded. */
public class ScriptException extends Exception {

    public ScriptException(String message) {
        super(message);
    }
}
