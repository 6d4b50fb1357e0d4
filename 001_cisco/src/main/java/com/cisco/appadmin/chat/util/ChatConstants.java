/*
 * Shared string and int constants for the chat and email admin screens: view names, request
 * parameter names, model attribute names, message bundle keys and HTTP status codes kept as
 * strings. Several keys hold the same value as others, so different constants can show the same
 * message.
 */
package com.cisco.appadmin.chat.util;

public class ChatConstants {
    /**
     * View names for the canned response list and edit screens.
     */
    public static final String CANNED_LIST_SCREEN = "/chat/canned_cwListScreen";
    public static final String CANNED_NEW_SCREEN = "/chat/canned_cwConfigure";
    /**
     * Request parameter names and values used by the canned response screens.
     */
    public static final String CANNED_RESPONSE_ID = "cid";
    public static final String NEW =  "new";
    public static final String ACTION =  "action";
    /**
     * Holds the same bundle key as the widget controller's social miner config error, so both
     * screens show the same text.
     */
    public static final String SMCONF_ERROR_KEY = "css.widget.listsocialminer.config.error";
    public static final String SM_RESOURCE_NOT_AVIALABLE = "css.canned.generic.404msg";
    /**
     * SM_RESOURCE_NOT_AVIALABLE and GENERIC_ERROR_404_KEY hold the same key, so either shows the
     * same 404 text.
     */
    public static final String SM_INTERNAL_SERVER_ERROR = "css.canned.generic.500msg";
    public static final String GENERIC_OPERATION_ERROR = "css.canned.generic.error";
    public static final String GENERIC_OPERATION_LIST_ERROR = "css.canned.list.error";
    public static final String SQL_EXCEPTION = "css.canned.generic.sqlexception";
    /**
     * Sort and list parameters; the values are matched as exact strings, including their spelling.
     */
    public static final String STR_DESCENDING = "descending";
    public static final String PARAM_DIRECTION = "direction";
    public static final String PARAM_CANNEDLIST = "cannedList";
    public static final String PARAM_LOCALEBEAN = "localebean";
    /**
     * Group names matched literally against the remote store.
     */
    public static final String UCCX_CANNED_RESP_GROUP_NAME = "UCCX-CANNED-RESPONSE";
    public static final String UCCX_EMAIL_RESP_GROUP_NAME = "UCCX-EMAIL-GLOBAL-RESPONSE";
    public static final String CANNED_BEAN = "cannedresponse";
    public static final String EMPTY_STRING = "";
    /**
     * HTTP status codes held as strings, so comparisons against them must use string equality.
     */
    public static final String NOT_FOUND = "404";
    public static final String DELETE_ERROR_KEY = "css.canned.delete.msg";
    public static final String GENERIC_ERROR_404_KEY = "css.canned.generic.404msg";
    /**
     * Numeric limit on response templates, kept as an int rather than a string.
     */
    public static final int MAX_RESPONSE_TEMPLATES = 500;
    /**
     * The parameter name looked up is the literal value shown, not the constant's name.
     */
    public static final String MEDIA_TYPE = "medaiType";
    /**
     * Chat responses are plain text and email responses are HTML.
     */
    public static final String CHAT_PREDEFINED_RESPONSE_CONTENT_TYPE = "text/plain";
    public static final String EMAIL_PREDEFINED_RESPONSE_CONTENT_TYPE  = "text/html";
    /**
     * Display names that separate global responses from customized ones.
     */
    public static final String GLOBAL_RESPONSE_TYPE_NAME = "Global";
    public static final String CUSTOMIZED_RESPONSE_TYPE_NAME = "Custom";
    /**
     * Tag values that mark a CSQ as email or chat.
     */
    public static final String EMAIL_TAG = "email_csq";
    public static final String CHAT_TAG = "chat_csq";   
    public static final String CSQ_TAG = "Csq";
    /**
     * Sort column parameter name and value, with the ascending direction that pairs with
     * STR_DESCENDING above.
     */
    public static final String SORT_COLUMN_NAME = "coulmn";
    public static final String TYPE_COLUMN = "type";
    public static final String ASCENDING_SORT_DIRECTION = "ascending";
    
    //Constants for EmailSignature
    
    public static final String EMAIL_SIGNATURE_RESPONSE_TYPE = "signature";
    /**
     * Email signature keys and views. GENERIC_EMAILSIG_404_ERROR_KEY and
     * SM_EMAILSIG_RESOURCE_NOT_AVIALABLE hold the same key.
     */
    public static final String GENERIC_EMAILSIG_LIST_ERROR = "css.emailsignature.list.error";
    public static final String EMAIL_SIGNATURE_LIST_SCREEN = "/email/emailSignaturesListScreen";
    public static final String EMAIL_SIGNATURE_NEW_SCREEN = "/email/addEmailSignatures";
    public static final String GENERIC_EMAILSIG_404_ERROR_KEY = "css.emailsignature.generic.404msg";
    public static final String EMAILSIG_DELETE_ERROR_KEY = "css.emailsignature.delete.msg";
    public static final String SM_EMAILSIG_RESOURCE_NOT_AVIALABLE = "css.emailsignature.generic.404msg";
    /**
     * Separate keys for duplicate tag signatures and duplicate global signatures.
     */
    public static final String EMAIL_SIGNATURE_TAGS_DUPLICATE_ERROR = "css.emailsignature.tags.duplicate.errmsg";
    public static final String EMAIL_SIGNATURE_GLOBAL_DUPLICATE_ERROR = "css.emailsignature.global.duplicate.errmsg";
    
    /**
     * Model attribute name for the signature list.
     */
    public static final String PARAM_SIGNATURELIST = "signatureList";
    /**
     * Further status codes kept as strings, like NOT_FOUND above.
     */
    public static final String EXPECTATION_FAILED = "417";
	public static final String INTERNAL_SERVER_ERROR = "500";
	/**
	 * Bundle key for a change-stamp conflict. CHANGE_STAMP_MISMATCH below is plain text rather
	 * than a key.
	 */
	public static final String CHANGESTAMP_MISMATCH_ERROR ="css.emailsignature.changestamp.mismatch";
	/**
	 * Bundle key for an incompatible version of the chat server.
	 */
	public static final String INCOMPATIBLE_SM_VERSION = "css.incompatible.sm.version";
	public static final String CHANGE_STAMP_MISMATCH = "changeStamp Mismatch";
	
	
	// Preview keys for bubble chat widget
    
    public static final String BUBBLECHAT_WAITMSG_KEY = "css.wizard.chatmsg.widgetwaitmsg";
    /**
     * Bundle keys for the default chat messages in the bubble widget preview; all share the
     * "css.wizard.chatmsg." prefix.
     */
    public static final String BUBBLECHAT_JOINTIMEOUTMSG_KEY = "css.wizard.chatmsg.jointimeoutmsg";
    public static final String BUBBLECHAT_TEXTTYPINGMSG_KEY = "css.wizard.chatmsg.texttypingmsg";
    public static final String BUBBLECHAT_AGENTJOINEDMSG_KEY = "css.wizard.chatmsg.agentjoinedmsg";
    public static final String BUBBLECHAT_AGENTLEFTMSG_KEY = "css.wizard.chatmsg.agentleftmsg";
    public static final String BUBBLECHAT_AFTERRESUMENEWMSG_KEY = "css.wizard.chatmsg.afterresumenewmsg";
    public static final String BUBBLECHAT_DOWNLOADTRANSCRIPTMSG_KEY = "css.wizard.chatmsg.downloadtranscriptmsg";
    public static final String BUBBLECHAT_NEGATIVERES_KEY = "css.wizard.chatmsg.negativeres";
    public static final String BUBBLECHAT_POSITIVERES_KEY = "css.wizard.chatmsg.positiveres";
    public static final String BUBBLECHAT_CLOSECHATMSG_KEY = "css.wizard.chatmsg.closechatmsg";
    public static final String BUBBLECHAT_CONNECTIVITYERRORMSG_KEY = "css.wizard.chatmsg.connectivityerrormsg";
    public static final String BUBBLECHAT_ERRORMSG_KEY = "css.wizard.chatmsg.errormsg";

    //PostChat Rating Popup
    public static final String BUBBLE_POSTCHATRATING_LABEL_KEY = "css.wizard.postchatrating.label";
    /**
     * Keys for the label and button text of the post-chat rating popup.
     */
    public static final String BUBBLE_POSTCHATRATING_BUTTONTEXT_KEY = "css.wizard.postchatrating.buttontext";
    
    //Problem Statement
    public static final String BUBBLECHAT_PROBLEMSTMTCAPTION_KEY = "css.wizard.problemstmt.caption";
    
    
    //Branding Preview keys for Bubble Chat
    
    public static final String BRANDING_BUBBLE_FONTTYPE_KEY = "css.wizard.page.identity.branding.preview.fontType.default";
    /**
     * Default branding keys for the bubble chat preview. Some name default colours or fonts,
     * others the title and start-chat button text.
     */
    public static final String BRANDING_BUBBLE_AGENT_MESSAGE_BACKGROUND_COLOR_KEY = "css.wizard.page.identity.branding.preview.agent.message.background.color.default";
    public static final String BRANDING_BUBBLE_AGENT_MESSAGE_TEXT_COLOR_KEY = "css.wizard.page.identity.branding.preview.agent.message.text.color.default";
    public static final String BRANDING_BUBBLE_BUTTON_TEXT_KEY = "css.wizard.page.identity.preview.bubble.chat.field.start.chat";
    public static final String BRANDING_BUBBLE_BUTTON_TEXT_COLOR_KEY = "css.wizard.page.identity.branding.preview.start.chat.button.text.color.default";
    public static final String BRANDING_BUBBLE_BUTTON_BACKGROUND_COLOR_KEY = "css.wizard.page.identity.branding.preview.start.chat.button.background.color.default";
    public static final String BRANDING_BUBBLE_TITLE_TEXT_KEY = "css.wizard.page.identity.preview.bubble.chat.title";
    public static final String BRANDING_BUBBLE_TITLE_TEXT_COLOR_KEY = "css.wizard.page.identity.branding.preview.bubble.chat.title.text.color.default";
    
    // Calendar messages
    public static final String BUBBLECHAT_CAL_OFFHOUR_MSG_KEY = "css.wizard.calendar.offhour.message.default";
    /**
     * Keys for the default off-hour and holiday messages and the business hour label.
     */
    public static final String BUBBLECHAT_CAL_HOLIDAY_MSG_KEY = "css.wizard.calendar.holiday.message.default";
    public static final String BUBBLECHAT_CAL_BUSINESS_HOUR_LABEL_MSG_KEY = "css.wizard.calendar.buisnesshour.label.default";
    /**
     * The weekday labels reuse the widget schedule keys, MON through SUN, instead of wizard keys.
     */
    public static final String BUBBLECHAT_CAL_MONDAY_LABEL_MSG_KEY = "css.widget.schedule.day.MON";
    public static final String BUBBLECHAT_CAL_TUESDAY_LABEL_MSG_KEY = "css.widget.schedule.day.TUE";
    public static final String BUBBLECHAT_CAL_WEDNESDAY_LABEL_MSG_KEY = "css.widget.schedule.day.WED";
    public static final String BUBBLECHAT_CAL_THURSDAY_LABEL_MSG_KEY = "css.widget.schedule.day.THU";
    public static final String BUBBLECHAT_CAL_FRIDAY_LABEL_MSG_KEY = "css.widget.schedule.day.FRI";
    public static final String BUBBLECHAT_CAL_SATURDAY_LABEL_MSG_KEY = "css.widget.schedule.day.SAT";
    public static final String BUBBLECHAT_CAL_SUNDAY_LABEL_MSG_KEY = "css.widget.schedule.day.SUN";
}
