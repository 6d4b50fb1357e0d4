package com.cisco.wfapi;

import java.io.Serializable;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the platform's workflow context definition: the variables a workflow script
 * declares, each with its type name, default value and attribute bits (1 readable, 2 writable from
 * outside the script: a configuration parameter has both).
 */
public class WFContextDefinition implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<String, Object[]> variables = new LinkedHashMap<>();

    /** Declares a variable; a name already declared is refused. */
    public synchronized void define(String name, String typeName, Object value, int attributes) {
        if (variables.containsKey(name)) {
            throw new IllegalArgumentException("Variable " + name + " is already defined");
        }
        variables.put(name, new Object[] {typeName, value, attributes});
    }

    /** The variable names, in the order they were declared. */
    public synchronized Enumeration getNames() {
        return Collections.enumeration(variables.keySet());
    }

    public synchronized int getAttribute(String name) {
        return (Integer) variable(name)[2];
    }

    public synchronized Object getValue(String name) {
        return variable(name)[1];
    }

    public synchronized String getTypeName(String name) {
        return (String) variable(name)[0];
    }

    private Object[] variable(String name) {
        Object[] variable = variables.get(name);
        if (variable == null) {
            throw new IllegalArgumentException("No variable named " + name);
        }
        return variable;
    }
}
