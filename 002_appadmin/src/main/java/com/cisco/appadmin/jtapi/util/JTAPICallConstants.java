/*
 * Collects the string keys, page names, default values and small numeric codes shared by the JTAPI
 * call-control group admin code, as constants on an interface. Classes implement the interface to
 * use these names unqualified, as JtapiUserManipulateUtil does with the DEFAULT_CCM_* values, and
 * they also inherit whatever AppAdminBaseConstants declares. Several constants hold the same
 * string under different names, so a value seen in a request or setting can match more than one of
 * them. There is no state and no call order. Nearly every value is a compile-time constant inlined
 * into the classes that use it, so changing a literal means those classes must be rebuilt.
 */
package com.cisco.appadmin.jtapi.util;

import com.cisco.call.CallControlChannel;

/**
 *    Contains the static constants used by this application only.
 */
public interface JTAPICallConstants extends com.cisco.appadmin.util.AppAdminBaseConstants {

    // Resource Bundle
    public static final String RESOURCE_BUNDLE                = "com.cisco.appadmin.text.resources.CTIGROUPRB"; 
    /**
     * Holds the same string as TYPE further down, so changing only one of them makes the two
     * differ.
     */
    public static final String GROUP_TYPE                     = "Cisco CTI Port";
    /**
     * Not a compile-time constant: getName() runs when the interface is initialised, so the value
     * tracks the fully qualified name of CallControlChannel and is not inlined into callers.
     */
    public static final String CHANNEL_CLASS                  = CallControlChannel.class.getName();
    public static final String CRSGROUP                       = "CrsGroup";
    public static final String CONFIGNAME                     = "wfjtapi";
    
    // Default Values used in CCM users
    public static final String DEFAULT_CCM_FIRSTNAME          = "crs";
    /**
     * JtapiUserManipulateUtil.createUser passes these defaults as the first name, last name, email
     * and PIN arguments of addUser; the user id and password come from its caller.
     */
    public static final String DEFAULT_CCM_LASTNAME           = "user";
    public static final String DEFAULT_CCM_EMAIL              = "help@support.example";
    public static final String DEFAULT_CCM_PIN                = "12345";

    // Parameters
    public static final String DEL_CCG_ASC_TRIGGERS           = "delete_asc_triggers";

    // Error messages
    public static final String CREATE_PORTS_ERROR             = "ctigroup.error.creation";
    /**
     * The error constants hold dotted message keys rather than display text, unlike
     * INSTALL_CLIENT_ERROR and DOWNLOAD_FIPS_DEPENDENCIES_ERROR near the end, which hold full
     * sentences.
     */
    public static final String UPDATE_USER_ERROR              = "ctigroup.error.update.user";
    public static final String UPDATE_LINE_ERROR              = "ctigroup.error.update.line";
    public static final String UPDATE_PHONE_ERROR             = "ctigroup.error.update.phone";
    public static final String CCM_LOGIN_ERROR                = "ctigroup.error.ccmloginfailed";
    public static final String GROUP_ID_EXISTS_ERROR          = "ctigroup.error.groupid.exists";
    public static final String CREATE_AXL_ERROR               = "ctigroup.error.axl";
    public static final String GENERIC_ERROR                  = "ctigroup.error.genericwrite";
    public static final String WRITE_ERROR                    = "ctigroup.error.write";
    public static final String WRITE_LDAP_ERROR               = "ctigroup.error.ldap";
    public static final String MAX_PHONE_ERROR                = "ctigroup.error.max_phone";

    /**
     * GROUP_ID and GRP_ID_REQ both hold groupid, so one request parameter answers to either name.
     */
    public static final String GROUP_ID                       = "groupid";
    public static final String DESCRIPTION                    = "description";    
    /**
     * The key string is grouptype, whatever the constant's name suggests.
     */
    public static final String IS_OUTBOUND                    = "grouptype";
    public static final String NUMBER_OF_CTI_PORTS            = "numberOfCTIPorts";
    /**
     * Holds the same value as STARTINGDN below.
     */
    public static final String STARTING_DIRECTORY_NUMBER      = "startingDN";
    public static final String DEVICE_NAME_PREFIX             = "devicenameprefix";
    /**
     * DIRNO_PREFIX and DIRNO_SUFFIX repeat the configuration keys CFG_CTIP_DN_PREFIX and
     * CFG_CTIP_DN_SUFFIX letter for letter.
     */
    public static final String DIRNO_PREFIX                   = "cti.ports.DN.prefix";
    public static final String DIRNO_SUFFIX                   = "cti.ports.DN.suffix";
    public static final String DEVICE_POOL                    = "devicePoolString";
    /**
     * Each *_UUID key from here on has a matching *_NAME key. The keys are exact, case-sensitive
     * strings, so spellings such as redirectcssName and callpickGroupName have to stay as they
     * are.
     */
    public static final String CALLING_SEARCH_SPACE_UUID      = "css";
    public static final String CALLING_SEARCH_SPACE_NAME      = "cssName";
    public static final String REDIRECT_CALLING_SEARCH_SPACE_UUID    = "redirectCSS";
    public static final String REDIRECT_CALLING_SEARCH_SPACE_NAME = "redirectcssName";
    public static final String MEDIA_RESOURCE_GROUP_LIST_UUID = "mrgl";
    public static final String MEDIA_RESOURCE_GROUP_LIST_NAME = "mrglName";
    public static final String LOCATION_UUID                  = "location";
    public static final String LOCATION_NAME                  = "locationName";
    public static final String PARTITION_UUID                 = "partition";
    public static final String PARTITION_NAME                 = "partitionName";
    public static final String VOICE_MAIL_PROFILE_UUID        = "vmProfile";
    public static final String VOICE_MAIL_PROFILE_NAME        = "voiceProfileName";
    public static final String AAR_GROUP_UUID                 = "aarGroup";
    public static final String AAR_GROUP_NAME                 = "aarGroupName";
    public static final String USER_HOLD_AUDIO_SOURCE_UUID    = "uhas";
    public static final String USER_HOLD_AUDIO_SOURCE_NAME    = "uhasName";
    public static final String NETWORK_HOLD_AUDIO_SOURCE_UUID = "nhas";
    public static final String NETWORK_HOLD_AUDIO_SOURCE_NAME = "nhasName";
    public static final String CALL_PICKUP_GROUP_UUID         = "callPickupGroup";
    public static final String CALL_PICKUP_GROUP_NAME         = "callpickGroupName";
    public static final String DISPLAY                        = "display";
    public static final String EXTERNAL_PHONE_NUMBER_MASK     = "epnm";
    public static final String PRESENCE_GROUP_UUID            = "presencegroup";
    public static final String PRESENCE_GROUP_NAME            = "presenceGroupName";
    public static final String ALERTING_NAME_ASCII            = "alertingnameascii";
    public static final String DTMF_REQUIRED                  = "dtmfreception";

    /**
     * The three port-change codes are ordered like the sign of a comparison: with 4 ports before
     * and 6 after, the sign of 6 - 4 is 1, which is PORTS_INCREASED.
     */
    public static final int   PORTS_DECREASED                 = -1;
    public static final int   PORTS_NOT_CHANGED               = 0;    
    public static final int   PORTS_INCREASED                 = 1;
    /**
     * Both are strings rather than ints. They differ from the trigger values in
     * JTAPITriggerConstants, where each is 10000.
     */
    public static final String MAX_NUMBER_OF_CALLS            = "4";
    public static final String BUSY_TRIGGER                   = "2";

    /**
     * These are mode codes. JTAPITriggerConstants also uses 0 for NEW, but it calls 1 CONFIG
     * instead of UPDATE.
     */
    public static final int NEW                               = 0;
    public static final int UPDATE                            = 1;

    // Jsp pages
    public static final String JTAPI_CALL_CONTROL_GRP_LIST              = "jtapi_call_control_group_list.jsp";
    public static final String JTAPI_CALL_CONTROL_GRP_CONFIGURE         = "jtapi_call_control_group_configure.jsp";
    /**
     * Wait-page names for creating, updating and deleting a group, kept separate from the list and
     * configure pages above.
     */
    public static final String JTAPI_CALL_CONTROL_GRP_WAIT_JSP          = "wait_page_jtapictiportsetup.jsp";
    public static final String JTAPI_CALL_CONTROL_GRP_UPDATE_WAIT_JSP   = "wait_page_jtapictiupdateportsetup.jsp";
    public static final String JTAPI_CALL_CONTROL_GRP_DELETE_WAIT_JSP   = "wait_page_jtapicti_delete.jsp";
    public static final String JTAPI_CONFIGURE_JSP                      = "jtapi_configure.jsp";   
    public static final String JTAPI_RECREATE_WAIT_JSP                  = "wait_page_jtapirecreatesetup.jsp";
    public static final String JTAPI_FETCHRESULTS_JSP                   = "jtapi_fetchresults.jsp";
    public static final String JTAPI_RESYNC_JSP                         = "jtapi_resync.jsp";
    public static final String JTAPI_RESYNC_WAIT_JSP                    = "wait_page_jtapiresync.jsp";
    public static final String JTAPI_ADVANCED_SETTING_JSP               = "jtapi_advanced_settings.jsp";

    // Keys used for Http Requests
    public static final String CCM_USER_REQ                   = "ccmUser";
    /**
     * Holds the same value as CCM_PASSWORD further down.
     */
    public static final String CCM_PWD_REQ                    = "ccmPassword";
    public static final String PG_LIST_REQ                    = "list";
    public static final String GRP_ID_REQ                     = "groupid";
    public static final String RELOAD_REQ                     = "reload";
    public static final String RELOAD_ALL_REQ                 = "reloadall";
    public static final String SORT_REQ                       = "sort";    
    public static final String NEW_CTI_GRP_REQ                = "new_ctigroup";
    public static final String CONFIG_GRP_REQ                 = "configure";
    public static final String UPDATE_REQ                     = "update";
    public static final String UPDATE_ADD_REQ                 = "add_update";
    public static final String ACTION_REQ                     = "action";
    public static final String UPDATE_NEW_REQ                 = "update_new";
    public static final String ADD_UPDATE_NEW_REQ             = "add_update_new";
    public static final String DEL_REQ                        = "delete";
    public static final String DEL_GRP_REQ                    = "delete_group";
    public static final String CANCEL_REQ                     = "cancel";
    public static final String COPY_REQ                       = "copy";
    public static final String FETCH_RESULTS_REQ              = "fetch_results";
    /**
     * From here on, request keys use a jtapi. prefix, except CCM_RECREATE_PG_RP_REQ, which uses
     * underscores.
     */
    public static final String CCM_CHANGED_REQ                = "jtapi.ccmchanged";
    public static final String SECURE_DIRECTORY_REQ           = "jtapi.securedirectory";
    public static final String CCM_RECREATE_PG_RP_REQ         = "jtapi_recreatePG_RP";
    public static final String CONFIGURE_JTAPI_REQ            = "jtapi.configure";
    public static final String UPDATE_JTAPI_SETTING_REQ       = "jtapi.update.setting";
    public static final String JTAPI_SETTING_REQ              = "jtapi.setting";
    /**
     * CANCEL_JTAPI_SETTING_REQ and CANCEL_JTAPI_REQ both hold jtapi.cancel, so a request carrying
     * that value matches both constants.
     */
    public static final String CANCEL_JTAPI_SETTING_REQ       = "jtapi.cancel";
    public static final String UPDATE_JTAPI_REQ               = "jtapi.update";
    public static final String UPDATE_JTAPIONLY_REQ           = "jtapi.updateJtapiOnly";
    public static final String UPDATE_CANCEL_REQ              = "jtapi.updateCancel";
    public static final String CANCEL_JTAPI_REQ               = "jtapi.cancel";
    public static final String INSTALL_CLIENT                 = "installClient";

    //publish node config
    public static final String CALLMANAGER                      = "callmanager";
    public static final String CALLMANAGERSECONDARY             = "callManagerSecondary";
    public static final String USERNAME                         = "username";
    public static final String PASSWORD                         = "password";
    public static final String SYNC_REQ                         = "jtapi.sync";
    public static final String CHECK_REQ                        = "jtapi.check";

    public static final String DESC                             = "desc";
    public static final String INVALID_FLAG                     = "invalid_flag";
    public static final String ID                               = "id";
    /**
     * Holds the same value as CFG_CSS_FOR_REDIRECT.
     */
    public static final String CSS_REDIRECT                     = "css.redirect";
    public static final String STARTINGDN                       = "startingDN";

    // Keys used to pass parameters from configure.jsp to wizard jsps
    public static final String CCM_DATA                         = "CCMData";
    public static final String CHAN                             = "chan";
    public static final String CCM_USERID                       = "ccmUserId";
    public static final String CCM_PASSWORD                     = "ccmPassword";

    // Keys used to obtain configuration settings (UCCX admin)
    public static final String CFG_CTI_PORTS                    = "cti.ports.node.";
    public static final String CFG_CTIP_DN_PREFIX               = "cti.ports.DN.prefix";
    public static final String CFG_CTIP_DN_SUFFIX               = "cti.ports.DN.suffix";
    public static final String CFG_CSS_FOR_REDIRECT             = "css.redirect";
      // values for REDIRECT_CSS
    public static final String CFG_CSS_DEFAULT                  = "default";
    public static final String CFG_CSS_CALLING_PARTY            = "calling.party";
    public static final String CFG_CSS_REDIRECTING_PARTY        = "redirecting.party";

    // Keys for Configuration Properties
    public static final String CFG_DEV_NAME_PREFIX              = "deviceNamePrefix";

    // Sub-Types
    public static final String TYPE                           = "Cisco CTI Port";

    //Location Default Value
    public static final String LOCATION_DEFAULT               = "Hub_None";
    //Presence group Default value
    public static final String PRESENCE_GROUP_DEFAULT         = "Standard Presence group";

    //Number of AXL errors before client fails
    public static final int NUMBER_OF_AXL_ERRORS              = 10;

    //Max Phone Code
    public static final int MAX_PHONE_CODE                    = 443;
    /**
     * Full user-facing sentences rather than dotted message keys like the ctigroup.error.*
     * constants.
     */
    public static final String INSTALL_CLIENT_ERROR           = "An error has occurred while trying to resynchronize Cisco JTAPI Client. Please try again and if the problem persists, contact Cisco Support.";
    public static final String DOWNLOAD_FIPS_DEPENDENCIES_ERROR   = "An error has occurred while trying to download FIPS dependencies from CUCM. Please try again and if the problem persists, contact Cisco Support.";
    
    public static final String MCVD_PROPERTIES                 ="application.MCVD.properties";
	public static final String JTAPI_ROOT_DIR                  ="com.cisco.cluster.impl.cvd.jtapi.rootDir";
    /**
     * JTAPI_LIB is a path segment, and DEFAULT_JTAPI_LIB_PATH ends with that same /.jtapi/lib/
     * segment, trailing slash included.
     */
    public static final String JTAPI_LIB                       ="/.jtapi/lib/";
    public static final String DEFAULT_JTAPI_LIB_PATH          ="/opt/cisco/uccx/.jtapi/lib/";
    public static final String JTAPI_ADV_SETTING_UPDATE        ="jtapi_adv_setting_update";
    /**
     * An HTML checkbox with no value attribute submits on when ticked and sends nothing when
     * unticked.
     */
    public static final String CHECKBOX_ENABLED                ="on";
    public static final int ALL_NODES                          =0;
    
    /**
     * PLUS_CHAR_FOR_CCG_DEVICE_NAME is the letter p, while PLUS_SIGN_FOR_CCG_STARTING_DEVICE_NAME
     * is the + character itself.
     */
    public final static char PLUS_CHAR_FOR_CCG_DEVICE_NAME          = 'p';    
    public final static char PLUS_SIGN_FOR_CCG_STARTING_DEVICE_NAME = '+'; 
    /**
     * '\\' is Java's escape for a single backslash character.
     */
    public final static char SLASH_CHAR_FOR_CCG_LINE_DN             = '\\';
}
