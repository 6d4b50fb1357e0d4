/*
 * Constants for CME host configuration: request action names, form field keys, the JSP targets for
 * the normal and cluster-setup flows, and the pieces of a root command line and a properties file
 * path.
 */
package com.cisco.appadmin.cmeconfig.util;

import com.cisco.appadmin.util.AppAdminUtil;

import java.io.File;

public interface CMEConstants {

    public static final String RESOURCE_BUNDLE = "com.cisco.appadmin.text.resources.CMEConfigRB";
	public static final String CONFIGURE="configure";
	public static final String CONFIG_UPDATE="update";
	public static final String CONFIG_CANCEL="cancel";
	public static final String CME_CONFIGURE_JSP="cme_configuration.jsp";
	public static final String CME_HOST="cmeHost";
	public static final String AXL_PASSWORD="axlPassword";
	public static final String AXL_USERNAME="axlUserName";
    public static final String SETUPCONFIGURE="setupconfigure";
    /**
     * Same JSP as CME_CONFIGURE_JSP with the setup=cluster query added.
     */
    public static final String CME_SETUP_CONFIGURE_JSP="cme_configuration.jsp?setup=cluster";
    public static final String SETUP_CONFIG_UPDATE="setupupdate";
    public static final String LICENSE_CONFIG_UPLOAD = "/appadmin/License?request_type=lic.configure&setup=cluster";

    /**
     * Evaluated once when the interface is initialized; the trailing separator lets
     * SIP_SCRIPT_NAME be appended directly to form the script path.
     */
    public static final String SIP_SCRIPT_PATH = AppAdminUtil.getPath()+ File.separator + "bin" + File.separator;
    public static final String SIP_SCRIPT_NAME = "ipspecificportctl";
    /**
     * Prefixes the full script path with "sudo -u root ", so the command runs the script as the
     * root user.
     */
    public static final String SIP_OPEN_IPTABLES_SCRIPT = "sudo -u root " + (SIP_SCRIPT_PATH + SIP_SCRIPT_NAME);
    /**
     * Ends with a separator, so appending SIP_CME_IPS_FILE gives the full file path.
     */
    public static final String SIP_CME_IPS_FILE_PATH = AppAdminUtil.getPath() + File.separator + "properties" + File.separator;
    public static final String SIP_CME_IPS_FILE = "UccxCme.ips";
    public static final String UNIQUE_TAG = "CME_ACCESS_PORT";
    public static final String CME_ACCESS_PROTOCOL = "TCP";
    public static final String PRODUCT_TAG = "Cisco_CME";
    public static final String CME_APPLICATION = "Cisco_Unified_Call_Manager_Express";
    public static final String CME_DESCRIPTION = "The_CME_Host_communicates_with_UCCX_using_this_port";


}
