package com.cisco.appadmin.edbs.util;

/*
 * @description: This is the interface to hold all the constants related to EDBS
 *
 **/


public interface EDBSConstants
{

    /**
     * DATASOURCE and PARAMETERS lack final, unlike the other constants here, so code elsewhere can
     * reassign them.
     */
    public static int DATASOURCE = 1;
    public static int PARAMETERS = 2;

    /**
     * Default values for the EDBS parameters
     */
    public static final int DEFAULT_RETRY_CONNECT_INTERVAL = 15000;
    public static final int DEFAULT_NUM_ATTEMPT = 5;
    public static final int DEFAULT_LOGIN_TIMEOUT = 10;
    public static final String DEFAULT_UNSUPPORTED_DB_SQL_STATE = "";

    /**
     * The maximum number of connections for a datasource
     */
    public static final int MAX_DATASOURCE_CONNECTIONS = 10000;

    /**
     * Property keys of the EDBS parameters
     */
    public static final String RETRY_CONNECT_INTERVAL = "com.cisco.wf.subsystems.edbs.RetryConnectInterval";
    /**
     * Each key pairs with the DEFAULT_ constant of the same name above, e.g. NUM_ATTEMPT with
     * DEFAULT_NUM_ATTEMPT.
     */
    public static final String NUM_ATTEMPT = "com.cisco.wf.subsystems.edbs.NumAttempt";
    public static final String LOGIN_TIMEOUT = "com.cisco.wf.subsystems.edbs.LoginTimeout";
    public static final String UNSUPPORTED_DB_SQL_STATE= "com.cisco.wf.subsystems.edbs.SQLState";

    /**
     * Base name for a java.util.ResourceBundle lookup, so it must match the bundle's class or
     * properties file on the classpath.
     */
    public static final String RESOURCE_BUNDLE = "com.cisco.appadmin.text.resources.EDBSRB";
    /**
     * Some Misc constants used for driver and datasources screens.
     */
    public static final String DRIVER_DIR = "/edbsdefault/";
    public static final String USER_DRIVER_CLASS = "com.cisco.doc.DriverJar";

    /**
     * Request type for the driver configure page
     */
    public static final String EDBS_DRIVER_CONFIGURE = "configure";
    /**
     * Request type for the driver list page
     */
    public static final String EDBS_DRIVER_LIST  = "list";
    /**
     * Request type for deleting a driver
     */
    public static final String EDBS_DRIVER_DELETE = "delete";
    /**
     * Request type for adding a driver
     */
    public static final String EDBS_DRIVER_ADD = "add";
    /**
     * Request type for cancelling the driver page
     */
    public static final String EDBS_DRIVER_CANCEL   = "cancel";

    /**
     * Request type for fetching the URL hints of a driver
     */
    public static final String EDBS_GET_URL_HINTS   = "gethints";

    /**
     * Names of Page templates used by drivers
     */
    public static final String EDBS_DRIVER_CONFIGURE_JSP = "db_driver_configure.jsp";
    public static final String EDBS_DRIVER_LIST_JSP      = "db_driver_list.jsp";
    public static final String EDBS_DRIVER_DELETE_WARNING_JSP  = "db_driver_delete_warning.jsp";

    /**
     * These query strings hard-code the request_type values "list" and "configure", so they must
     * stay equal to EDBS_DRIVER_LIST and EDBS_DRIVER_CONFIGURE.
     */
    public static final String EDBS_DRIVER_LISTURL = "/EDBSDriver?request_type=list";
    public static final String EDBS_DRIVER_CONFIG_URL = "/EDBSDriver?request_type=configure";

};
