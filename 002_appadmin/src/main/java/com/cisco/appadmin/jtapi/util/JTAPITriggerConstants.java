/*
 * Holds the shared keys, defaults and codes used by the JTAPI trigger admin code, on an interface
 * whose implementing classes read them unqualified, along with anything inherited from
 * AppAdminBaseConstants. Three values are class names computed when the interface is initialised;
 * the rest are literals inlined into their users at compile time. Several keys hold the same
 * string as another constant here or in JTAPICallConstants, so a value can match more than one
 * name.
 */
package com.cisco.appadmin.jtapi.util;

import com.cisco.call.CallControlChannel;
import com.cisco.crs.cmt.CMTDialogChannel;
import com.cisco.crs.jtapi.JTAPICallControlChannel;

/**
 *    Contains the static constants used by this application.
 */
public interface JTAPITriggerConstants extends com.cisco.appadmin.util.AppAdminBaseConstants {

    // Resource Bundle
    public static final String RESOURCE_BUNDLE               = "com.cisco.appadmin.text.resources.JTAPITriggerRB";
    /**
     * CALL_CHANNEL_CLASS and CHANNEL_CLASS name two different classes, CallControlChannel and
     * JTAPICallControlChannel. Both come from getName() at initialisation, not from literals.
     */
    public static final String CALL_CHANNEL_CLASS            = CallControlChannel.class.getName();
    /**
     * Holds the same string as CALL_CTRL_GRP. The two dialog keys below likewise equal
     * PRIMARY_DLG_GRP and SECONDARY_DLG_GRP.
     */
    public static final String CALL_CHANNEL_KEY              = "callControlGroup";
    public static final String GROUP_TYPE                    = "Cisco CTI Port";
    /**
     * Taken from CMTDialogChannel.ChannelClass at initialisation rather than written as a literal.
     */
    public static final String DIALOG_CHANNEL_CLASS          = CMTDialogChannel.ChannelClass.getName();
    public static final String CMT_TYPE                      = "Cisco Media Channel";
    public static final String PRIMARY_DIALOG_KEY            = "primaryDialogGroup";
    public static final String SECONDARY_DIALOG_KEY          = "secondaryDialogGroup";
    public static final String TRIGGER_TYPE                  = "Cisco JTAPI Trigger";
    /**
     * String and int forms of one no-group marker: Integer.parseInt(NO_GROUP) gives -1, which
     * equals NO_GROUP_ID.
     */
    public static final String NO_GROUP                      = "-1";
    public static final int    NO_GROUP_ID                   = -1;
    public static final String CHANNEL_CLASS                 = JTAPICallControlChannel.class.getName();
    
    // Error messages
    public static final String RP_EXISTS_ERROR               = "jtapitrig.error.ctirpexists";
    /**
     * Dotted message keys with a jtapitrig. prefix, not display text.
     */
    public static final String CREATE_RP_ERROR               = "jtapitrig.error.creation";
    public static final String UPDATE_RP_ERROR               = "jtapitrig.error.update";
    public static final String UPDATE_USER_ERROR             = "jtapitrig.error.update.user";
    public static final String DEVICENAME_EXISTS_ERROR       = "jtapitrig.error.devicenameexists";
    
    public static final String APP_NAME                      = "appname";
    public static final String MAX_SESSIONS                  = "maxsessions";
    public static final String IDLE_TIMEOUT                  = "idleTimeout";
    public static final String LOCALE                        = "locale";
    public static final String ENABLED                       = "enabled";
    
    /**
     * CONFIG is 1 here, the same value that JTAPICallConstants calls UPDATE.
     */
    public static final int NEW                              = 0;
    public static final int CONFIG                           = 1;
    /**
     * Both are strings holding 10000, against 4 and 2 for call-control groups.
     */
    public static final String MAX_NUMBER_OF_CALLS           = "10000";
    public static final String BUSY_TRIGGER                  = "10000";
    public static final String DESCRIPTION                   = "description";
    /**
     * The key string is trigname, whatever the constant's name suggests.
     */
    public static final String DIRECTORY_NUMBER              = "trigname";
    public static final String DEVICE_NAME                   = "deviceName";
    public static final String DEVICE_POOL                   = "devicePool";
    public static final String DEVICE_POOL_NAME              = "devicePoolName";
    public static final String CALLING_SEARCH_SPACE          = "css";
    public static final String CALLING_SEARCH_SPACE_NAME     = "cssName";
    /**
     * These repeat the strings of CFG_CSS_DEFAULT, CFG_CSS_CALLING_PARTY and
     * CFG_CSS_REDIRECTING_PARTY in JTAPICallConstants.
     */
    public static final String REDIRECT_CSS_DEFAULT          = "default";

    public static final String REDIRECT_CSS_CALLING_PARTY    = "calling.party";
    public static final String REDIRECT_CSS_REDIRECTING_PARTY = "redirecting.party";
    public static final String LOCATION                      = "location";
    public static final String LOCATION_NAME                 = "locationName";
    public static final String PARTITION                     = "partition";
    public static final String PARTITION_NAME                = "partitionName";
    public static final String VOICE_MAIL_PROFILE            = "vmProfile";
    public static final String VOICE_MAIL_PROFILE_NAME       = "vmProfileName";
    public static final String FORWARD_BUSY_VM               = "forwardBusyVM";
    public static final String FORWARD_BUSY_DESTINATION      = "forwardBusyDestination";
    public static final String FORWARD_BUSY_CSS              = "forwardBusyCSS";
    public static final String FORWARD_BUSY_CSS_NAME         = "forwardBusyCSSName";
    public static final String CALL_PICKUP_GROUP             = "callPickupGroup";
    public static final String CALL_PICKUP_GROUP_NAME        = "callPickupGroupName";
    public static final String DISPLAY                       = "display";
    public static final String EXTERNAL_PHONE_NUMBER_MASK    = "epnm";
    public static final String ROUTE_POINT_UUID              = "rpUUID";
    public static final String PRESENCE_GROUP_UUID           = "presencegroup";
    public static final String PRESENCE_GROUP_NAME           = "presenceGroupName";
    public static final String ALERTING_NAME_ASCII           = "alertingnameascii";

    /**
     * Holds the same value as RP_COPY_REQ.
     */
    public static final String COPY                          = "copy";
    
    // Keys used for Http Requests
    public static final String CCM_USER_REQ                  = "ccmUser";
    public static final String CCM_PWD_REQ                   = "ccmPassword";
    public static final String RP_LIST_REQ                   = "list";
    public static final String RP_SORT_REQ                   = "sort";
    public static final String RP_CANCEL_REQ                 = "cancel";
    public static final String RP_RELOAD_REQ                 = "reload";
    public static final String RP_NEW_REQ                    = "new_trig";
    public static final String RP_CONFIG_REQ                 = "configure";
    public static final String RP_UPDATE_NEW_REQ             = "update_new";
    public static final String RP_UPDATE_REQ                 = "update";
    public static final String RP_DELETE_REQ                 = "delete";
    public static final String RP_COPY_REQ                   = "copy";
    
    // Jsp pages
    public static final String JTAPI_TRIGGER_LIST_JSP        = "jtapi_trigger_list.jsp";
    public static final String JTAPI_TRIGGER_CONFIG_JSP      = "jtapi_trigger_configure.jsp";
    public static final String CALL_CTRL_GRP                 = "callControlGroup";
    public static final String PRIMARY_DLG_GRP               = "primaryDialogGroup";
    public static final String SECONDARY_DLG_GRP             = "secondaryDialogGroup";
    
    public static final String LOCATION_DEFAULT               = "Hub_None";
    public static final String PRESENCE_GROUP_DEFAULT         = "Standard Presence group";
    /**
     * Literal database error text rather than a message key, so any comparison against it depends
     * on the exact wording, down to the final period.
     */
    public static final String UNIQUE_INDEX_ERROR             = "Could not insert new row - duplicate value in a UNIQUE INDEX column.";
    public static final int    COMMAND_RETRY_COUNT            = 3;
}
