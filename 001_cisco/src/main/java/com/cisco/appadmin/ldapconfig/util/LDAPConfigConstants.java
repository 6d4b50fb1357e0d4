/*
 * Gathers shared constants for LDAP configuration: page names, request action keys, request
 * parameter names, trace file property names, and the ports and URL pieces that
 * UccxInvalidateSessionHelper uses to reach the REST services on each node.
 */
package com.cisco.appadmin.ldapconfig.util;

/* Constants interface for LDAPConfig */

public interface LDAPConfigConstants {

    /* jsp files */

    public final static String RESOURCE_BUNDLE = "com.cisco.appadmin.text.resources.LDAPConfigRB";

    public final static String LDAPCONFIGINFO_JSP = "ldapconfig_info.jsp";

    public final static String LDAPCONFIG_RESULTS_JSP = "ldapconfig_results.jsp";

    public final static String WAIT_PAGE_LDAPCONFIG_INFO_JSP = "wait_page_ldapconfig_info.jsp";

    /**
     * Unlike the entries above, this is an absolute path rather than a bare JSP file name.
     */
    public final static String MAINMENU_JSP = "/appadmin/main";

    /* Action detail, detail of what to do when get request is received */

    public final static String LDAPCONFIG_SETUP_REQ = "ldapconfig.setup";

    public final static String LDAPCONFIG_SETUP_UPDATE_REQ = "ldapconfig.setup.update";

    public final static String SETUP = "setup";

    public final static String CLUSTERSETUP = "cluster";

    /* Parameters */

    public final static String SERVERTYPE = "wfServerType";

    /**
     * Request parameter names; each must match the field name the page submits, or getParameter
     * returns null for it.
     */
    public final static String CCMHOSTNAME = "ccmHostname";

    public final static String PORTNUM = "portNum";

    public final static String IDENTITY = "identity";

    public final static String CREDENTIALS = "credentials";

    public final static String BASECTX = "baseContext";

    public final static String TRACEFILE_DEFAULT_PROPERTIES = "tracefile.default.properties";

    public final static String SYSTEM_MIVR_PROPERTIES = "system.MIVR.properties";

    public final static int TRACEFILE_SIZE = 3;

    /**
     * UccxInvalidateSessionHelper always builds its clients with secure HTTP enabled and pairs
     * them with this port and UCCXADMINAPI_PORT.
     */
    public final static String UCCXWEBSERVICES_PORT = "8443";

    public final static String UCCXWEBSERVICES_HTTP_PORT = "8080";

    public final static String UCCXWEBSERVICES_BASE_URL = "/uccx-webservices/";

    /**
     * Ends in a slash because UccxInvalidateSessionHelper appends the user id directly, giving
     * authenticate/agent1 for user agent1.
     */
    public final static String UCCXWEBSERVICES_AUTHENTICATE_PATH = "authenticate/";

    public final static String UCCXADMINAPI_PORT = "8443";

    public final static String UCCXADMINAPI_BASE_URL = "/adminapi/";

    public final static String LOCALHOST = "localhost";

    /**
     * HTTP method name handed to the Jersey resource when removing a session.
     */
    public final static String DELETE = "DELETE";
}
