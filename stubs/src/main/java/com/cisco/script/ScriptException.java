package com.cisco.script;

/**
 * Stand-in for the platform's script exception: a script is not in the repository or cannot be
 * loaded. Unchecked: {@code Script.getScript} is called with and without a catch.
 */
public class ScriptException extends RuntimeException {

    public ScriptException(String message) {
        super(message);
    }
}
