/*
 * Gathers constants for the chat and email admin screens: screen paths, request parameter and
 * attribute names, message resource keys, HTTP status codes held as strings, response group names,
 * content types, and mail folder and server kind names. Every field is public static final, so the
 * class keeps no state and needs no calls in any order. Several names share one value, so either
 * name gives the same key.
 */
package com.cisco.appadmin.nonvoice.util;

public class NonVoiceConstants {


    public static final String CANNED_LIST_SCREEN = "/chat/canned_cwListScreen";
    public static final String CANNED_NEW_SCREEN = "/chat/canned_cwConfigure";
    public static final String CANNED_RESPONSE_ID = "cid";
    public static final String NEW = "new";
    public static final String ACTION = "action";

    /**
     * Message resource keys. SM_RESOURCE_NOT_AVIALABLE and GENERIC_ERROR_404_KEY hold the same
     * key, so a message looked up through either name is the same text.
     */
    public static final String SMCONF_ERROR_KEY = "css.widget.listsocialminer.config.error";
    public static final String SM_RESOURCE_NOT_AVIALABLE = "css.canned.generic.404msg";
    public static final String SM_INTERNAL_SERVER_ERROR = "css.canned.generic.500msg";
    public static final String GENERIC_OPERATION_ERROR = "css.canned.generic.error";
    public static final String GENERIC_OPERATION_LIST_ERROR = "css.canned.list.error";
    public static final String SQL_EXCEPTION = "css.canned.generic.sqlexception";

    /**
     * Sort direction words are lowercase, "descending" here and "ascending" below, and
     * String.equals tests against them are case-sensitive, so "Descending" would not match.
     */
    public static final String STR_DESCENDING = "descending";
    public static final String PARAM_DIRECTION = "direction";
    public static final String PARAM_CANNEDLIST = "cannedList";
    public static final String PARAM_LOCALEBEAN = "localebean";
    /**
     * The group names are exact uppercase, hyphenated literals; a lookup by name matches only this
     * exact spelling.
     */
    public final static String UCCX_CANNED_RESP_GROUP_NAME = "UCCX-CANNED-RESPONSE";
    public final static String UCCX_EMAIL_RESP_GROUP_NAME = "UCCX-EMAIL-GLOBAL-RESPONSE";
    public static final String CANNED_BEAN = "cannedresponse";
    public final static String EMPTY_STRING = "";
    /**
     * Status codes are held as strings ("404", and "417" below), so comparing them with a numeric
     * status needs a conversion first, or the number must be turned into text.
     */
    public static final String NOT_FOUND = "404";
    public static final String DELETE_ERROR_KEY = "css.canned.delete.msg";
    public static final String GENERIC_ERROR_404_KEY = "css.canned.generic.404msg";
    /**
     * The only int constant in the class; every other field is a String.
     */
    public static final int MAX_RESPONSE_TEMPLATES = 500;
    public static final String MEDIA_TYPE = "medaiType";
    /**
     * Chat responses are tagged as plain text and email responses as HTML, through these standard
     * MIME type strings.
     */
    public static final String CHAT_PREDEFINED_RESPONSE_CONTENT_TYPE = "text/plain";
    public static final String EMAIL_PREDEFINED_RESPONSE_CONTENT_TYPE = "text/html";
    public static final String GLOBAL_RESPONSE_TYPE_NAME = "Global";
    public static final String CUSTOMIZED_RESPONSE_TYPE_NAME = "Custom";
    public static final String EMAIL_TAG = "email_csq";
    public static final String CHAT_TAG ="chat_csq";
    public static final String SORT_COLUMN_NAME = "coulmn";
    public static final String TYPE_COLUMN = "type";
    public static final String ASCENDING_SORT_DIRECTION = "ascending";
    public static final String GENERIC_EMAILSIG_LIST_ERROR = "css.emailsignature.list.error";
    public static final String EMAIL_SIGNATURE_LIST_SCREEN = "/email/emailSignaturesListScreen";
    /**
     * GENERIC_EMAILSIG_404_ERROR_KEY and SM_EMAILSIG_RESOURCE_NOT_AVIALABLE hold the same key, as
     * the canned response 404 pair above does.
     */
    public static final String GENERIC_EMAILSIG_404_ERROR_KEY = "css.emailsignature.generic.404msg";
    public static final String EMAILSIG_DELETE_ERROR_KEY = "css.emailsignature.delete.msg";
    public static final String SM_EMAILSIG_RESOURCE_NOT_AVIALABLE = "css.emailsignature.generic.404msg";
    public static final String PARAM_SIGNATURELIST = "signatureList";
    /**
     * 417 is the standard HTTP Expectation Failed status, kept as text like NOT_FOUND.
     */
    public static final String EXPECTATION_FAILED = "417";
    public static final String INCOMPATIBLE_SM_VERSION="css.incompatible.sm.version";

    /**
     * Lowercase folder type identifiers, paired with the default folder display names below. The
     * Gmail entries carry their "[Gmail]/" prefixed paths in place of the plain "Drafts" and "Sent
     * Items" names.
     */
    public static final String DRAFTS_TYPE = "drafts";
    public static final String OUTBOX_TYPE = "outbox";
    public static final String SENT_TYPE = "sent";

    public static final String DEFAULT_DRAFTS_FOLDERNAME = "Drafts";
    public static final String DEFAULT_OUTBOX_FOLDERNAME = "Outbox";
    public static final String DEFAULT_SENTITEMS_FOLDERNAME = "Sent Items";
    public static final String DEFAULT_GMAIL_DRAFTS_FOLDERNAME = "[Gmail]/Drafts";
    public static final String DEFAULT_GMAIL_SENTITEMS_FOLDERNAME = "[Gmail]/Sent Mail";
    public static final String GMAIL = "gmail";

    /**
     * The Office 365 value begins with the Exchange value, so a startsWith or contains test for
     * "microsoft" matches both; only equals tells them apart.
     */
    public static final String MS_EXCHANGE_SERVER = "microsoft";
    public static final String MS_OFFICE365_SERVER = "microsoftO365";

}
