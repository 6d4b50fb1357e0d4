/*
 * Names shared by the SIP provider configuration page: form field keys, request type values,
 * target JSP, redirect error keys, and the int flags for creating versus updating a record.
 */
package com.cisco.appadmin.sip.util;

public interface SIPProviderConstants {

     static final String RESOURCE_BUNDLE = "com.cisco.appadmin.text.resources.SIPProviderRB";
    //UI Elements
    static final String REMOTEPORT      = "remoteport";
    static final String LOCALPORT       = "localport";
    static final String USERAGENT       = "useragent";
    static final String HIDUSERAGENT    = "hiduseragent";
    static final String SSID            = "ssid";
    /**
     * Holds the same string as SSID, so both constants refer to one form field.
     */
    static final String HIDSSID         = "ssid";
    static final String KAINTERVAL      = "kainterval";
    static final String TRANSPORT       = "transport";


    static final String CONFIGURE = "provider.configure";

    static final String CONFIG_UPDATE = "update";
    static final String CONFIG_CANCEL = "cancel";

    static final String SIP_PROVIDER_CONFIGURE_JSP = "sip_provider_configure.jsp";

    //Redirect Errors
    static final String CREATE_TRIGGER_ERROR = "sip.provider.error.trigger.creation";
    /**
     * Same name and value as DUPE_TRIGGER_CME in SIPTriggerConstants.
     */
    static final String DUPE_TRIGGER_CME     = "dupe_trigger_cme";

    //Creating a new record
    static final int NEWOTDN = 0;

    //Updating existing record
    static final int UPDATE = 1;

    /**
     * Form field key for the otdn value.
     */
    static final String OTDNNAME = "otdn";




}
