package com.cisco.script;

import com.cisco.standin.Store;

import java.io.Serializable;

/**
 * Stand-in for the platform's script: a workflow script known by its name. The scripts of the
 * repository are records of the in-memory store, kind "scripts", keyed by name, each holding the
 * loaded workflow ({@link com.cisco.wfapi.WFWorkflow}). A script made with this constructor is a
 * system script; {@link UserScript} is one a user uploaded.
 */
public class Script implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String KIND = "scripts";

    private final String name;

    public Script(String name) {
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("A script needs a name");
        }
        this.name = name;
    }

    /** The script of that name in the repository; ScriptException when there is none. */
    public static Script getScript(String name) throws ScriptException {
        if (name == null || !Store.kind(KIND).containsKey(name)) {
            throw new ScriptException("No script named " + name);
        }
        return new UserScript(name);
    }

    public String getName() {
        return name;
    }

    /** The workflow of the script; ScriptException when it is no longer in the repository. */
    public Object load() throws ScriptException {
        Object workflow = Store.kind(KIND).get(name);
        if (workflow == null) {
            throw new ScriptException("No script named " + name);
        }
        return workflow;
    }

    @Override
    public String toString() {
        return (this instanceof UserScript ? "SCRIPT[" : "SSCRIPT[") + name + "]";
    }
}
