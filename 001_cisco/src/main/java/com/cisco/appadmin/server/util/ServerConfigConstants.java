package com.cisco.appadmin.server.util;

import com.cisco.appadmin.util.AppAdminBaseConstants;
import com.cisco.crs.jtapi.JTAPICallControlChannel;

/**
 * This interface exposes the common constants used for server configuration.
 * 
 * 
 */
public interface ServerConfigConstants extends AppAdminBaseConstants {
	/**
	 * The ResourceBundle name.
	 */
	public static final String RESOURCE_BUNDLE = "com.cisco.appadmin.text.resources.ServerConfigRB";

	/**
	 * The constant for performing 'update' operation.
	 */
	public static final String UPDATE = "update";

	/**
	 * The constant for performing 'configure' operation.
	 */
	public static final String CONFIGURE = "configure";

	/**
	 * The constant for performing 'list' operation.
	 */
	public static final String LIST = "list";

	/**
	 * The constant for performing 'add' operation.
	 */
	public static final String ADD = "add";

	/**
	 * The constant for performing 'delete' server operation.
	 */
	public static final String DELETE = "delete";

	/**
	 * The constant for performing 'delete' server configuration operation.
	 */
	public static final String DELETE_CONFIG = "delete_config";

	/**
	 * The constant for performing 'cancel' operation.
	 */
	public static final String CANCEL = "cancel";

	/**
	 * The constant for performing 'serverdetails' operation.
	 */
	public static final String SERVER_DETAILS = "serverdetails";

	/**
	 * The CCM Login error message key.
	 */
	public static final String CCM_LOGIN_ERROR = "ctigroup.error.ccmloginfailed";

	/**
	 * The Group Type of CTI Group.
	 */
	public static final String GROUP_TYPE = "Cisco CTI Port";

	/**
	 * The constant for the CCM Channel class.
	 */
	public static final String CHANNEL_CLASS = JTAPICallControlChannel.class
			.getName();

	/**
	 * The constant for the server_list JSP file.
	 */
	public static final String SERVER_LIST_JSP = "server_list.jsp";

	/**
	 * The constant for the server_configure JSP file.
	 */
	public static final String SERVER_CONFIGURE_JSP = "server_configure.jsp";

	/**
	 * The constant for the server_details JSP file.
	 */
	public static final String SERVER_DETAILS_JSP = "server_details.jsp";

	/**
	 * The constant for the server_restore_publisher_confirm JSP file.
	 */
	public static final String SERVER_RESTORE_PUBLISHER_CONFIRM_JSP = "server_restore_publisher_confirm.jsp";

	/**
	 * The SELECT SQL statement to get all server information.
	 */
	public static final String SELECT_SQL = "select name,mac,description,ipv6name from processnode";

	/**
	 * The SELECT SQL statement to get all server information in the node id
	 * ascending order.
	 */
	public static final String SELECT_NODE_INFO_SORTED_BY_NODEID = "select name,mac,description,ipv6name from processnode order by nodeid";
	
	/**
	 * The CCM User name Request Parameter.
	 */
	public static final String  CCM_USER_REQ = "ccmUser";
	
	/**
	 * The CCM password Request Parameter.
	 */
	public static final String  CCM_PWD_REQ = "ccmPassword";

    
}
