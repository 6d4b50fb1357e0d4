package com.cisco.doc;

/** Stand-in for the platform's JDBC driver jar document: its items are kept in the repository "driverjars". */
public class DriverJar extends Document {

    private static final long serialVersionUID = 1L;
}
