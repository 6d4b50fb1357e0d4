package com.cisco.wfapi.util;

import com.cisco.wfapi.WFNameValueTuple;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Stand-in for the platform's workflow name-value pair: one script variable (name, type name,
 * value). Two pairs are equal when they name the same variable of the same type, whatever their
 * values.
 */
public class WFNameValuePair implements WFNameValueTuple, Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String typeName;
    private Object value;

    public WFNameValuePair(String name, String typeName, Object value) {
        this.name = name;
        this.typeName = typeName;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getTypeName() {
        return typeName;
    }

    /** The type named by the type name; null when no such class can be loaded. */
    public Class<?> getType() {
        try {
            return Class.forName(typeName);
        } catch (ClassNotFoundException | RuntimeException e) {
            return null;
        }
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WFNameValuePair)) {
            return false;
        }
        WFNameValuePair other = (WFNameValuePair) o;
        return String.valueOf(name).equals(String.valueOf(other.name))
                && String.valueOf(typeName).equals(String.valueOf(other.typeName));
    }

    @Override
    public int hashCode() {
        return String.valueOf(name).hashCode();
    }

    @Override
    public String toString() {
        return name + "(" + typeName + ")=" + value;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(name);
        out.writeObject(typeName);
        out.writeObject(value);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        name = (String) in.readObject();
        typeName = (String) in.readObject();
        value = in.readObject();
    }
}
