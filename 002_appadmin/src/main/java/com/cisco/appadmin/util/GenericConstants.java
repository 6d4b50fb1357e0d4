package com.cisco.appadmin.util;

/**
 * GenericConstants stores all generic constants used by Application
 * Administration Tool.
 */

public interface GenericConstants extends AppAdminBaseConstants {

    /**
     * This is the base name used for ResourceBundle lookups, so the properties files must keep
     * this name.
     */
    public final static String RESOURCE_BUNDLE = 
        "com.cisco.appadmin.text.resources.ServerSetupRB";
	
    public final static String HALT_SESSION_TIMEOUT = "halt_session.timeout";
}
