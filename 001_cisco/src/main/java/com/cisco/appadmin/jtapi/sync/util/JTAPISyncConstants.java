/*
 * Shared constants for a JTAPI resynchronisation and check feature: JSP page names, request action
 * keys, the resource bundle name, type labels, an initial size and error markers. Any class that
 * implements the interface can use these names without qualifying them.
 */
package com.cisco.appadmin.jtapi.sync.util;

public interface JTAPISyncConstants {

    //Page action pairs
    public static final String JTAPI_SYNC_JSP = "jtapi_sync_configure.jsp";
    public final static String JTAPI_SYNC_RESULTS = "jtapi_sync_results.jsp";
    
    /**
     * The plain keys and their START_ counterparts are separate actions, and FETCH_RESULTS is a
     * third.
     */
    public final static String JTAPI_RESYNC = "jtapi_resync";
    public final static String JTAPI_CHECK = "jtapi_check";
    public final static String START_JTAPI_RESYNC = "start_jtapi_resync";
    public final static String START_JTAPI_CHECK = "start_jtapi_check";
    public final static String FETCH_RESULTS = "fetch_results";
    
	// Resource bundle name
    public final static String RESOURCE_BUNDLE = "com.cisco.appadmin.text.resources.JTAPISyncRB";
    
    public final static String CCG = "CCG";
    
    public final static String TRIGGER = "TRIGGER";
    
    public final static String USER = "USER";
    
    public final static int INITIAL_DATA_SIZE = 2;
    
    public final static String PUBLISHER_DOWN_ERROR = "publisher_down_error";
    
    /**
     * This value is message text rather than a key; the two entries below are an error code and a
     * second piece of message text.
     */
    public final static String AXL_TIMEOUT_ERROR = "Timeout waiting for connection";
    public final static String AXL_READ_ONLY_ERROR_CODE = "-275";
    public final static String AXL_READ_ONLY_ERROR_MESSAGE = "No INSERT permission";
}
