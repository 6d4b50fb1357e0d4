/*
 * Gathers the fixed strings used by the Smart Licensing screens: license state tokens, transport
 * mode names, property key names, and user-facing error and banner texts. Three product values are
 * not literals. They are read from productConfig.properties under the UCCX_HOME directory by
 * getPropertyFromProductConfig during static initialization. Because they are static finals set
 * once, a later change to that file is seen only after the class is loaded again.
 */
package com.cisco.appadmin.smartLicense;

import com.cisco.appadmin.util.AppAdminUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Properties;

/**
 * <p>
 * Description: This class contains constants used in Smart Licensing UI
 * </p>
 *
 **/
public class SmartLicenseConstants {


    /**
     * Tokens naming the license states, from a fresh install with no license through to smart
     * licensing.
     */
    public static final String NO_LICENSE_FRESH_INSTALL = "nolicense_freshinstall";
    public static final String NO_VALID_LICENSE = "novalidlicense";
    public static final String TRADITIONAL_LICENSE = "traditionallicense";
    public static final String SMART_LICENSE = "smartlicense";
    /**
     * User-facing error texts returned verbatim; unlike the banner messages further down, none of
     * them carries a placeholder.
     */
    public static final String ENABLE_SMART_LICENSE_ERROR_MSG = "Failed to enable Smart Licensing due to an internal error.Try again and if problem persists contact Cisco Support.";
    public static final String DISPLAY_SMART_LICENSE_CONFIG_ERROR_MSG = "Failed to display Smart License Configuration";
    public static final String DISPLAY_TRANSPORT_SETTINGS_ERROR_MSG = "Failed to display transport settings";
    public static final String UPDATE_TRANSPORT_SETTINGS_ERROR_MSG = "Unable to update transport settings due to an internal error. Try again and if problem persists, Contact Cisco Support.";
    public static final String PROXY_UPDATE_FAILED_ERROR_MSG = "Transport Settings updated successfully but failed to update system's Proxy Parameter due to an internal error. Try again and if problem persists, Contact Cisco Support.";
    public static final String REGISTER_SMART_LICENSE_ERROR_MSG = "Failed to Register for Smart License";
    public static final String TEST_CONNECTION_ERROR_MSG = "Exception when trying to reach the URL";
    public static final String BACKUP_INPROGRESS_ERROOR_MSG = "Backup/Restore operation is in progress. Configuration changes are not allowed.";
    /**
     * Each of these three constants triggers its own read of the properties file at class
     * initialization. A read failure leaves the constant as an empty string, and a key absent from
     * the file leaves it null.
     */
    public static final String PROD_CSSM_URL = getPropertyFromProductConfig("prodCSSMUrl");
    public static final String PROD_CSSM_SMART_TRANSPORT_URL = getPropertyFromProductConfig("prodCSSMUrlSmartTransport");
    public static final String PROD_SERIAL_NUMBER = getPropertyFromProductConfig("productSerialNumber");
    /**
     * Transport mode values; each constant's value differs from its name only for the gateway
     * mode.
     */
    public static final String TRANSPORT_MODE_DIRECT = "DIRECT";
    public static final String TRANSPORT_MODE_GATEWAY = "TRANSPORT_GATEWAY";
    public static final String TRANSPORT_MODE_PROXY = "PROXY";
    /**
     * Key names whose values equal the constant names themselves.
     */
    public static final String CRS_ADV_QM_SEAT_MAX_COUNT = "CRS_ADV_QM_SEAT_MAX_COUNT";
    public static final String CRS_WFM_SEAT_MAX_COUNT = "CRS_WFM_SEAT_MAX_COUNT";
    public static final String CRS_CR_SEAT_MAX_COUNT = "CRS_CR_SEAT_MAX_COUNT";
    /**
     * These hold the names of timeout properties, not the timeouts themselves.
     */
    public static final String RENEW_AUTH_TIMEOUT_PROPERTY = "SL_RENEW_AUTH_TIMEOUT_MILLIS";
    public static final String REGISTER_TIMEOUT_PROPERTY = "SL_REGISTER_TIMEOUT_MILLIS";
    public static final String RENEW_REG_TIMEOUT_PROPERTY = "SL_RENEW_REG_TIMEOUT_MILLIS";
    public static final String DEREGISTER_TIMEOUT_PROPERTY = "SL_DEREGISTER_TIMEOUT_MILLIS";
	public static final String CLEAR_ENTITILEMENTINFO_LIST_TIMEOUT_PROPERTY ="SL_CLEAR_ENTITLEMENTINFO_LIST_TIMEOUT_MILLIS";
	
    /**
     * In this message and the out-of-compliance buffer message, {0} is a placeholder for a count
     * of days. The EXPIRING_TODAY variants cover the last day, where no number is shown.
     */
    public static final String EVALUATION_PERIOD_REMAINING_BANNER_MSG = "This Product Instance is in Evaluation period and will expire in {0} days. Register this Product Instance at the earliest.";
    public static final String EVALUATION_PERIOD_EXPIRING_TODAY_BANNER_MSG = "This Product Instance is in Evaluation period and will expire by today. Register this Product Instance at the earliest.";
    public static final String OOC_BUFFER_DAYS_REMAINING_BANNER_MSG = "This Product Instance is currently in Out of Compliance state because of insufficient licenses. "
            + "Purchase additional licenses within {0} days to avoid Enforcement mode.";
    public static final String OOC_BUFFER_DAYS_EXPIRING_TODAY_BANNER_MSG = "This Product Instance is currently in Out of Compliance state because of insufficient licenses. "
            + "Purchase additional licenses by today to avoid Enforcement mode.";
    public static final String ENFORCEMENT_BANNER_MSG = "This Product Instance is in Enforcement mode. Refer to the Unified CCX Features Guide to know how to exit Enforcement mode and be In Compliance.";
    public static final String DEREGISTER_FAILED_DUE_TO_OOC_MSG = "You cannot Deregister this Product Instance as it is in Out of Compliance state.";
    public static final String REGISTER_SUCCESS_OVERAGE_ALLOWANCE_FAILED_MSG = "Registration completed successfully but failed to update License Control details. Please close this window and update License Control again.";
    public static final String DEREGISTER_SUCCESS_OVERAGE_ALLOWANCE_FAILED_MSG = "Deregistration completed successfully but failed to clear License Control details. "
    		+ "Please register and deregister again to clear License Control details. If problem persists contact Cisco Support.";
    /**
     * Contains an embedded newline, so the text breaks into two lines wherever it is shown
     * verbatim.
     */
    public static final String DEREGISTER_PARTIAL_SUCCESS_OVERAGE_ALLOWANCE_FAILED_MSG = "Deregistration is incomplete due to an error. "
    		+ "You may have to manually remove the product instance from Cisco SSM/Cisco SSM On-Prem, to release the licenses that are used by the product instance.\n"
    		+ " Also, failed to clear License Control details. Please register and deregister again to clear License Control details. If problem persists contact Cisco Support.";
    public static final String INVALID_OVERAGE_ALLOWANCE_DATA = "You have entered invalid Overage Allowance details.";
    /**
     * Setup state token used for a fresh installation.
     */
    public static final String SETUP_STATE_FRESH_INSTALL="FRESH_INSTALL";
    public static final String DISPLAY_OVERAGE_ALLOWANCE_CONFIG_ERROR_MSG = "Failed to display License Control details. Try again and if problem persists contact Cisco Support.";
    public static final String UPDATE_OVERAGE_ALLOWANCE_CONFIG_ERROR_MSG = "Unable to update License Control details. Try again and if problem persists contact Cisco Support.";
    
    
    /**
     * Enum for Deployment Type -> IP-IVR or CCX
     * 
     */
    public enum DEPLOYMENT_TYPE {
        /**
         * Two deployment kinds; the product config read below is the one for whichever is
         * installed.
         */
        IP_IVR, UCCX
    }
    
        
        
    

    /**
     * Returns the based property based on the product.It will be IP-IVR or CCX
     * 
     * @param propKey
     *            - Key for property to be read from file
     * 
     * @return - value of the property
     */

        public static String getPropertyFromProductConfig(String propKey) {
        // Resolves UCCX_HOME/smartlicense/conf/productConfig.properties anew on each call; nothing
        // is cached between calls.
        Path confFilePath = Paths.get(System.getenv("UCCX_HOME"), "smartlicense", "conf",
                "productConfig.properties");
        // try-with-resources closes the stream whether load succeeds or throws.
        try (InputStream stream = Files.newInputStream(confFilePath, StandardOpenOption.READ);) {
        Properties properties = new Properties();
        properties.load(stream);
        // Yields null when the key is missing, since getProperty is called without a default.
        return properties.getProperty(propKey);
        } catch (IOException e) {
        	AppAdminUtil.log("Exception when trying to read productConfig.properties");
            // An IOException, such as a missing or unreadable file, is logged and turned into an
            // empty string, so callers get "" rather than an exception.
            return "";
        }
    }

}
