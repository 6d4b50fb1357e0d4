/*
 * Collects the names this license code shares: the resource bundle, page names, request action
 * strings, expiry-message fragments, and the feature keys passed to License.getExpDate. The shown
 * expiry logic picks one key per licensed package or seat, formats the result with the message
 * fragments, and adds a separate LINE_SEPARATOR entry after each message.
 */
package com.cisco.appadmin.license.util;

/**
 * This class defines constants to be used by this package.
 */
public interface LicenseConstants {

    // Get the Locale-specific Resource Bundle
    public static final String RESOURCE_BUNDLE = "com.cisco.appadmin.text.resources.LicenseConfigRB";

    // Define the JSP pge names
    public static final String LICENSE_CONFIG_INFO = 
        "license_config_information.jsp";
    public static final String LICENSE_CONFIG_UPLOAD_JSP = 
        "license_config_upload.jsp";
    public static final String LICENSE_CONFIG_UPLOAD_RESULTS_JSP = 
        "license_config_upload_results.jsp";
    public static final String LICENSE_CONFIG_DISPLAY_JSP = 
        "license_config_display.jsp";

    // Define redirect jsp pages
    public static final String LDAP_SETUP_USER_MAINTENANCE_JSP_WITH_PARAM =
        "/appadmin/LDAPSetup?request_type=ldapsetup.waitpage.usermaintenance&setup=cluster";

    // Define the license class name
    public static final String USER_LICENSE_CLASS = "com.cisco.License.License";

    
    // Constants for License Actions
    public static final int DISPLAY = 0;          
    /**
     * These three action codes must stay distinct from one another.
     */
    public static final int UPLOAD = 1;           
    public static final int UPLOAD_RESULTS = 2;    

    
    // AppAdmin Action strings
    public static final String LIC_REQ = "lic.add";
    public static final String LIC_DISPLAY = "lic.display";
    public static final String LIC_DO_UPLOAD_RESULT = "lic.do.upload_result";
    public static final String LIC_DO_UPLOAD = "lic.do.upload";
    public static final String LIC_CANCEL = "lic.cancel";
    public static final String LIC_CONFIGURE = "lic.configure";
    public static final String LIC_NEXT = "lic.next";
    public static final String LIC_REMOVE = "lic.remove";
    
    
    //AppAdmin Upgrade Strings
    public static final String EXPIRYDATE = " <font STYLE=\"color:#486FBA\">Some/All of Temporary License </font><font STYLE=\"color:#CC0000 \">Expiry date: ";
    /**
     * Matches EXPIRYDATE except for the "[" before the label; both end inside an open font
     * element.
     */
    public static final String EXPIRYSERVERDATE = " <font STYLE=\"color:#486FBA\">[Some/All of Temporary License </font><font STYLE=\"color:#CC0000 \">Expiry date: ";
    /**
     * The shown expiry check skips any date equal to "PERMANENT", ignoring case, and compares
     * against its own literal rather than this constant.
     */
    public static final String PERMANENT = "PERMANENT";
    /**
     * Every expiry-date key below starts with this prefix.
     */
    public static final String EXP = "EXP_DATE_";
    /**
     * getLicenseExpiry picks one of these five keys from the first package that checks out, trying
     * Premium, Enhanced, Standard, IVR and then QM in that order.
     */
    public static final String EXP_STD = "EXP_DATE_CRS_STDICDSRVR";
    public static final String EXP_ENH = "EXP_DATE_CRS_ENHICDSRVR";
    public static final String EXP_PRE = "EXP_DATE_CRS_PREICDSRVR";
    public static final String EXP_IVR = "EXP_DATE_CRS_IPIVRSW";
    public static final String EXP_QM = "EXP_DATE_CRS_IPQMSW";
    /**
     * Read only when the deployment type is 1 and WARM_STANDBY checks out; the messages use
     * HA_LICEXPIRY_WARNING as their prefix.
     */
    public static final String HA_EXP_STD = "EXP_DATE_CRS_EXP_STD_WARM_STBY";
    public static final String HA_EXP_ENH = "EXP_DATE_CRS_EXP_ENH_WARM_STBY";
    public static final String HA_EXP_PRE = "EXP_DATE_CRS_EXP_PRE_WARM_STBY";
    public static final String HA_EXP_IVR = "EXP_DATE_CRS_IVR_WARM_STBY";
    public static final String HA_EXP_QM = "EXP_DATE_CRS_QM_WARM_STBY";
    /**
     * A seat key is queried only when that seat's count from License.get is above zero.
     */
    public static final String EXP_STD_SEAT = "EXP_DATE_CRS_STD_SEAT";
    public static final String EXP_ENH_SEAT = "EXP_DATE_CRS_ENH_SEAT";
    public static final String EXP_PRE_SEAT = "EXP_DATE_CRS_PRE_SEAT";
    public static final String EXP_OUTBOUND_IVR_PORT = "EXP_DATE_CRS_OUTBOUND_IVR_PORT";
    public static final String EXP_OB_SEAT = "EXP_DATE_CRS_PREVIEW_OBD_SEAT";    
    public static final String EXP_CRS_REC_PORT = "EXP_DATE_CRS_REC_PORT";
    public static final String EXP_EMAIL_SEAT = "EXP_DATE_CRS_EMAIL_SEAT";
    public static final String EXP_ADV_EMAIL_SEAT = "EXP_DATE_CRS_ADV_EMAIL_SEAT";
    public static final String EXP_WEB_SEAT = "EXP_DATE_CRS_WEB_SEAT";    
    public static final String EXP_ADV_WEB_SEAT = "EXP_DATE_CRS_ADV_WEB_SEAT";  
    public static final String EXP_QM_SEAT = "EXP_DATE_CRS_QM_SEAT";
    public static final String EXP_ADV_QM_SEAT = "EXP_DATE_CRS_ADV_QM_SEAT";  
    public static final String EXP_WFM_SEAT = "EXP_DATE_CRS_WFM_SEAT";    
    
    
    // Compliance Recording
    public static final String CR_SEAT = "EXP_DATE_CRS_CR_SEAT";
    
    
    /**
     * Holds two characters, a backslash and "n", not a newline character, and is stored as its own
     * list entry.
     */
    public static final String LINE_SEPARATOR = "\\n";
    /**
     * Joined as prefix + this + days + DAYS; 12 days left on Standard seats gives "Cisco Unified
     * CCX Standard Seat(s) : Some/All of Temporary License Expires in 12 day(s)."
     */
    public static final String LIC_EXPIRES = " : Some/All of Temporary License Expires in ";
    public static final String DAYS = " day(s).";
    /**
     * Used when the day difference is -1, which getDifferenceInDays returns for any past date.
     */
    public static final String LIC_EXPIRED = " : Some/All of Temporary License have Expired";
    public static final String LIC_EXPIRE_TODAY = " : Some/All of Temporary License Expires Today";
    public static final String HA_LICEXPIRY_WARNING = "High Availability";
    
    /**
     * The root ends with "/" and the directory has no leading "/", so joining them gives
     * "/opt/cisco/uccx/Documents/System/".
     */
    public static final String DEMO_LIC_PATH_ROOT = "/opt/cisco/uccx/";
    public static final String DEMO_LIC_PATH_DIR = "Documents/System/";

}
