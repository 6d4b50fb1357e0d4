package com.cisco.ccbu.cuic.rest.beans.datasource;

/** Stand-in for a reporting server (CUIC) datasource as its REST API lists it: its name. */
public class DataSource {

    private final String name;

    public DataSource(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
