package com.cisco.appadmin.outbound.util;

import com.cisco.appadmin.util.AppAdminUtil;

/*
******************************************************************************************************
**
** OutboundSubsystemConsts Interface
** ---------------
** defines constants used by the Outbound Subsystem admin pages
**
******************************************************************************************************
*/

public interface OutboundSubsystemConsts {

    /* Outbound Subsystem related */
    public final String OUTBOUND_REQ = "outbound";
    /**
     * Interface fields are implicitly public static final. Those built only from literals are
     * compile-time constants copied into callers, so changing one needs the callers recompiled.
     */
    public final String CAMPAIGN_REQ = "campaign";
    public final String AREACODE_REQ = "areacodes";
    public final String GATEWAY_REQ = "gateway";

    /**
     * Request names are prefix, dot and action, e.g. "outbound.configure".
     */
    public final String OUTBOUND_CONFIGURE = OUTBOUND_REQ + "." + "configure";
    public final String OUTBOUND_UPDATE = OUTBOUND_REQ + "." + "update";
    public final String OUTBOUND_CANCEL = OUTBOUND_REQ + "." + "cancel";

    public final String CAMPAIGN_LIST = CAMPAIGN_REQ + "." + "list";
    public final String CAMPAIGN_SORT = CAMPAIGN_REQ + "." + "sort";
    public final String CAMPAIGN_DELETE = CAMPAIGN_REQ + "." + "delete";
    public final String CAMPAIGN_CANCEL = CAMPAIGN_REQ + "." + "cancel";
    public final String CAMPAIGN_OPENREPORT = CAMPAIGN_REQ + "." + "openreport";
    public final String CAMPAIGN_CONFIGURE = CAMPAIGN_REQ + "." + "configure";
    public final String CAMPAIGN_UPDATE = CAMPAIGN_REQ + "." + "update";
    public final String CAMPAIGN_TYPE = CAMPAIGN_REQ + "." + "type";

    /**
     * Same dotted form but with literal prefixes. IMPORT_RESULTS and FETCH_RESULTS below carry no
     * dot.
     */
    public final String IMPORT_CONTACTS = "import" + "." + "contacts";
    public final String IMPORT_UPDATE = "import" + "." + "update";
    public final String AUTO_IMPORT_UPDATE = "autoimport.update";
    public final String AUTO_IMPORT_SFTP_TEST = "autoimport.testSftpConn";
    public final String AUTO_IMPORT_HTTPS_TEST = "autoimport.testHttpsConn";
    public final String COMMA_DELIM = "commadelim";
    public final String CONTACTS_DELETE = "contacts" + "." + "delete";
    public final String IMPORT_RESULTS = "import_results";
    public final String FETCH_RESULTS = "fetch_results";

    public final String AREACODE_CONFIGURE = AREACODE_REQ + "." + "configure";
    public final String AREACODE_UPDATE = AREACODE_REQ + "." + "update";
    public final String AREACODE_CANCEL = AREACODE_REQ + "." + "cancel";
    public final String AREACODE_DELETE = AREACODE_REQ + "." + "delete";
    public final String AREACODE_DISPLAY = AREACODE_REQ + "." + "display";
    public final String AREACODE_SHOWADD = AREACODE_REQ + "." + "showadd";
    public final String AREACODE_ADD = AREACODE_REQ + "." + "add";

    public final String GATEWAY_CONFIGURE = GATEWAY_REQ + "." + "configure";
    public final String GATEWAY_UPDATE = GATEWAY_REQ + "." + "update";
    public final String GATEWAY_CANCEL = GATEWAY_REQ + "." + "cancel";

    /* JSP page names */
    public final String OUTBOUND_CONFIG_JSP = "outbound_general_configure.jsp";
    public final String GATEWAY_CONFIG_JSP = "outbound_sipgateway_configure.jsp";
    public final String CAMPAIGN_LIST_JSP = "outbound_campaign_list.jsp";
    public final String CAMPAIGN_CONFIGURE_JSP = "outbound_campaign_configure.jsp";
    public final String CAMPAIGN_REPORT_JSP = "outbound_campaign_report.jsp";
    public final String IMPORT_CONTACTS_JSP = "outbound_import.jsp";
    public final String IMPORT_RESULTS_JSP = "outbound_import_results.jsp";
    public final String AREACODE_CONFIG_JSP = "outbound_areacode_configure.jsp";
    public final String AREACODE_ADD_JSP = "outbound_areacode_add.jsp";
    public final String AREACODE_DISPLAY_JSP = "outbound_areacode_display.jsp";
    public final String CAMPAIGN_TYPE_JSP = "outbound_campaign_type.jsp";

    public final int BOGUS_ID = 1111;
    public final String RESOURCE_BUNDLE = "com.cisco.appadmin.text.resources.OutboundRB";
    public final int TYPE_CSD = 1;
    public final String CSQ_SEPARATOR = ";";
    public final int CAMPAIGN_NAME_LEN = 40;	// max len for campaign name

    /**
     * Read from the system when the interface is initialized, so this and every command built from
     * it are not compile-time constants.
     */
    public final String FILE_SEPERATOR = System.getProperty("file.separator");
    public final String UCCX_PATH = AppAdminUtil.getPath();
    public final String USR_DIR = "usr";
    public final String BIN_DIR = "bin";
    /**
     * Where the separator is "/", this is "/usr/bin/sudo -u root  ". The trailing spaces let a
     * command path follow directly.
     */
    public final String BASIC_CMD = FILE_SEPERATOR + USR_DIR + FILE_SEPERATOR + BIN_DIR + FILE_SEPERATOR + "sudo -u root  ";
    /**
     * Depends on AppAdminUtil.getPath() at initialization. The trailing spaces let arguments be
     * appended directly.
     */
    public final String CHECK_CMD = BASIC_CMD + UCCX_PATH + FILE_SEPERATOR + BIN_DIR + FILE_SEPERATOR + "ipprefs_check_port_available  ";
    public final String IPPREFS_CMD = BASIC_CMD + " /usr/local/bin/base_scripts/ipprefs  ";
    
    /* Limit on total unprocessed contacts */
    public final int CONTACTS_MAX_LIMIT = 1000000; //1 million
	
    /* Limit on total scheduled contacts */
    public final int SCHEDULED_CONTACTS_MAX_LIMIT = 20000;

	/* URL Timeout for reading / connecting to the URL. Set to 5 secs */
	public final int URL_CONNECT_TIMEOUT_IN_MILLIS = 5000;
	public final int URL_READ_TIMEOUT_IN_MILLIS = 5000;
    
    /* Certificate Error for Https URL */
    public final int CERTIFICATE_ERROR = 2;
    
    /* Unknown Host Error for Http/Https URL */
    public final int UNKNOWN_HOST = 3;
    
    /* Connection Refused Error for Http/Https URL */
    public final int CONNECTION_REFUSED = 4;
    
    /**
     * Same value as ServerType.UNSUPPORTED.
     */
    public final int UNSUPPORTED_PROTOCOL = 5;

    /**
     * Enums nested in an interface are implicitly public and static.
     */
    static enum ServerType {
        // Variable
        SFTP(0), HTTPS(1), UNSUPPORTED(5);

        // Internal State
        private int type;

        // Constructor
        private ServerType(int type) {
            this.type = type;
        };

        /**
         * Returns int value of the Server Type.
         * @return type value of the type.
         */

        public int getValue() {
            return type;
        };

        /**
         * Returns the Server Type of the corresponding int type value.
         * @param type int value of the type.
         * @return Server Type, UNSUPPORTED if no type matches.
         */
        public static ServerType getServerType(int type) {

            // Unknown values fall back to UNSUPPORTED, and 5 itself maps there too, so the result
            // is never null.
            ServerType serverType = UNSUPPORTED;

            for (ServerType server : ServerType.values()) {
                if (server.type == type) {
                    serverType = server;
                    break;
                }
            }

            return serverType;
        };
    }

    static enum AutoImportStatus {
        // Variable
        ENABLED("Enabled"), DISABLED("Disabled"), NOT_CONFIGURED("Not Configured");

        // Internal State
        private String status;

        // Constructor
        private AutoImportStatus(String status) {
            this.status = status;
        };

        /**
         * Returns String value of the Status.
         * @return status for the Auto Import Fature.
         */

        public String getValue() {
            return status;
        };

        /**
         * Returns the Status for Auto Import Feature matching the given String.
         * @param status String value of the status.
         * @return matching Status, NOT_CONFIGURED if none matches.
         */
        public static AutoImportStatus getImportStatus(String status) {

            // Matching is exact and case-sensitive on the display text. Null or unknown text
            // yields NOT_CONFIGURED, never null.
            AutoImportStatus autoImportStatus = NOT_CONFIGURED;

            for (AutoImportStatus importStatus : AutoImportStatus.values()) {
                if (importStatus.status.equals(status)) {
                    autoImportStatus = importStatus;
                    break;
                }
            }

            return autoImportStatus;
        };
    }
}
