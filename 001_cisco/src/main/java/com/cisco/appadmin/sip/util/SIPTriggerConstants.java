/*
 * Names shared by the SIP trigger pages: request type strings that servlets compare against, JSP
 * page names, form field keys, redirect error keys, and class names taken from the dialog and call
 * control channel classes.
 */
package com.cisco.appadmin.sip.util;

import com.cisco.call.CallControlChannel;
import com.cisco.crs.cmt.CMTDialogChannel;

public interface SIPTriggerConstants {

static final String RESOURCE_BUNDLE = "com.cisco.appadmin.text.resources.SIPTriggerRB";

static final String TRIGGER_TYPE = "Cisco SIP Trigger";

/**
 * Int mode flags for a new trigger and for configuring an existing one.
 */
static final int NEW    = 0;
static final int CONFIG = 1;

static final String RP_LIST_REQ = "triggers.list";
static final String RP_CANCEL_REQ = "cancel";
static final String RP_SORT_REQ = "sort";
static final String RP_RELOAD_REQ = "reload";
static final String RP_NEW_REQ = "new_trig";
static final String RP_NEW_REQ_WIZARD = "wizard_trigger_config_new_trig";
static final String RP_CONFIG_REQ = "configure";
static final String RP_UPDATE_NEW_REQ = "update_new";
static final String RP_UPDATE_NEW_REQ_WIZARD = "wizard_trigger_config_update_new";
static final String RP_UPDATE_REQ = "update";
static final String RP_UPDATE_REQ_WIZARD = "wizard_trigger_config_update";
static final String RP_DELETE_REQ = "delete";
/**
 * SIPValidateServlet handles this value, a missing request type and RP_CHECK_REQ on the same path.
 */
static final String RP_VALIDATE_REQ = "validate";
static final String RP_CHECK_REQ = "check.and.set";
static final String RP_COPY_REQ = "copy";

static final String SIP_TRIGGER_LIST_JSP = "sip_trigger_list.jsp";
static final String SIP_TRIGGER_CONFIG_JSP = "sip_trigger_configure.jsp";
/**
 * Page that SIPValidateServlet sends the comparison HTML to.
 */
static final String SIP_TRIGGER_VALIDATE_JSP =  "validate_crs_cme_config.jsp";
static final String SIP_VALIDATE_WAIT_JSP = "wait_page_validate_crs_cme.jsp";


/**
 * Not a compile-time constant: the name is computed from CMTDialogChannel.ChannelClass when this
 * interface is initialized.
 */
static final String DIALOG_CHANNEL_CLASS =
                         CMTDialogChannel.ChannelClass.getName();

static final String CMT_TYPE = "Cisco Media Channel";

/**
 * Also computed when the interface is initialized, from the CallControlChannel class.
 */
static final String CALL_CHANNEL_CLASS = CallControlChannel.class.getName();

//UI Elements
static final String DIRECTORY_NUMBER = "trigname";
static final String LOCALE            = "locale";
static final String APP_NAME         = "appname";
static final String ENABLED          = "enabled";
static final String MAX_SESSIONS     = "maxsessions";
static final String IDLE_TIMEOUT        = "idleTimeout";
/**
 * Same name and value as DESCRIPTION in SIPCallControlGroupConstants, so a class implementing both
 * must qualify the name to use it.
 */
static final String DESCRIPTION      = "description";

//Redirect Errors
static final String CREATE_TRIGGER_ERROR = "siptrig.error.creation";
/**
 * CREATE_TRIGGER_ERROR and DUPE_TRIGGER_CME are also declared in SIPProviderConstants. A class
 * implementing both interfaces must qualify either name, even where the values differ.
 */
static final String DUPE_TRIGGER_CME     = "dupe_trigger_cme";

static final String NO_LOCALE            = "NO_LOCALE";

}
