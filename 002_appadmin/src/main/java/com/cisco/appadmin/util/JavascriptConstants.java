/*
 * Shared constants, which are implicitly public static final as interface fields. They hold
 * special-character lists written as readable text, numeric bounds for integer and KB fields, and
 * maximum lengths for canned chat and bubble chat texts. The lists separate entries with ", " and
 * spell the comma as the word comma, so they name characters rather than form a pattern.
 */
package com.cisco.appadmin.util;

/**
 * This holds the constants and the list of special characters to be validated matching the input string
 *
 */

public interface JavascriptConstants {
    
	/**
	 * Inside these Java literals, \\\" becomes a backslash plus a quote in the value and \\\\
	 * becomes two backslashes, while \' becomes a bare apostrophe.
	 */
	String DSN_SPL_CHARS = "`, ~, !, @, #, $, %, ^, &, *, (, ), =, [, ], {, }, ;, \\\\, ?, \\\", <, >, \' and comma";
	String PASSWORD_SPL_CHARS = "&, \\\", <, >, \\\', %" + " and comma";
	String LDAP_SPL_CHARS = "*, \\\\, !, {, }, [, ],<, >, ^, :, ;, " + "\\\", /, (, ), %, +, ?, \\\', |, &, #" +  ", @, %, $, ~, `";
	String FILENAME_SPL_CHARS = "&, %, :, *, ?, \\\"" +  ", <, >, |, \\\' ";
	String FILEORFOLDERNAME_SPL_CHARS = "&, %, :, *, ?, \\\", <, >, |, \\\', \\\\ and / ";
	String ICD_SPL_CHARS = "`, ~, !, @, #, $, %, ^, &, *, (, ), =, [, ], {, }, ;, \\\\, ?, \\\", <, >, \', +, |, :, ., / and comma";
	String BUBBLE_CHAT_MSG_CHARS_WHITELIST = "?, ."; // Only these special chars are allowed
	String CHAT_LOGOURL_SPL_CHARS = "`, !, @, #, ^, *, (, ), [, ], {, }, ;, \\\", <, >, \', |" + " and comma";
	String CHAT_MSGS_SPL_CHARS = "(, ), \\\", <, > and |";
	String SQLSTATE_SPL_CHARS = "`, ~, !, @, #, $, %, ^, &, *, (, ), =, [, ], {, }, ;, \\\\, ?, \\\", <, >, \', +, :, ., /";
	String SPL_CHARS = "|, {, }, <, >, \', \\\", (, ), \\\\, /, %, +, ?, *, :, & and comma";
	String SPL_CHARS_CHAT_MSG = "|, {, }, <, >, \', (, ), \\\\, /, %, +, ?, *, &";
	String SPL_CHARS_PLUSCOLON = "|, {, }, <, >, \', \\\", (, ), \\\\, /, %, +, ?, *, & ,(:) and comma";
	String SPL_CHARS_PLUSDOT = "|, {, }, <, >, \', \\\", (, ), \\\\, /, %, +, ?, *, &, (.) and comma";
        String SPL_CHARS_CUST = "|, {, }, <, >, \', \\\", (, ), \\\\, /, %, +, ?, *, (:), (;) and & ";
        String APPVAR_SPL_CHARS = "|, {, }, <, >, \', \\\", (, ), \\\\, *, and comma";
    // Special characters for EIM fields
       String SPL_CHARS_EIM =  "|, {, }, <, >, \', \\\", (, ), \\\\, /, %, +, ?, *, &, !, #, $, ^ and comma"; 
	
	String RP_DESC_CHARS = " \\\", <, >, \\\\, & and %";

	// Range limits
	long INT_MAX_VAL = 2147483647;
	/**
	 * KB_MAX_VAL is INT_MAX_VAL divided by 1000 and rounded down: 2147483647 / 1000 = 2147483.647,
	 * kept as 2147483.
	 */
	long KB_MAX_VAL = 2147483;
	int INT_MIN_VAL = 2;
	int KB_MIN_VAL = 1;
	
	
	int CHAT_CANNED_TITLE_MAX_LENGTH = 100;
	int CHAT_CANNED_DESCRIPTION_MAX_LENGTH = 1500;
	
	// Constant for validating Email polling timers
	int EMAIL_POLL_INTERVAL_MIN_VALUE_SEC = 60;
	/**
	 * The poll interval spans 60 to 3600 seconds, that is one minute to one hour.
	 */
	int EMAIL_POLL_INTERVAL_MAX_VALUE_SEC = 3600;
	int EMAIL_SNAPSHOT_AGE_MIN_VALUE_MINUTES = 60;
	/**
	 * The snapshot age spans 60 to 43200 minutes, that is one hour to 30 days (43200 / 1440 = 30).
	 */
	int EMAIL_SNAPSHOT_AGE_MAX_VALUE_MINUTES = 43200;

	// Constants for validating each field of Bubble Chat
	int BUBBLE_CHAT_TYPEFACE_MAX_LENGTH = 30;
	int BUBBLE_CHAT_TITLE_MAX_LENGTH = 24;
	int BUBBLE_CHAT_START_BUTTON_TITLE_MAX_LENGTH = 15;
	int BUBBLE_CHAT_WD_WAIT_MSG = 90;
	int BUBBLE_CHAT_JOIN_TIMEOUT_MSG = 90;
	int BUBBLE_CHAT_TYPING_BOX_MSG = 40;
	int BUBBLE_CHAT_AGENT_JOINED_MSG = 20;
	int BUBBLE_CHAT_AGENT_TYPING_MSG = 20;
	int BUBBLE_CHAT_AGENT_LEFT_MSG = 30;
	int BUBBLE_CHAT_DOWNLOAD_TRANSCRIPT_MSG = 75;
	int BUBBLE_CHAT_CLOSE_CHAT_MSG = 35;
	int BUBBLE_CHAT_DOWNLOAD_TRANSCRIPT_RESPONSE = 7;
	int BUBBLE_CHAT_CLOSE_CHAT_RESPONSE = 7;
	int BUBBLE_CHAT_ERROR_MSG = 90;
	int BUBBLE_CHAT_CONNECTIVITY_ERROR_MSG = 75;
	int BUBBLE_CHAT_PROBLEM_STMT_CAPTION_MAX_LENGTH = 30;
	int BUBBLE_CHAT_RATING_LABEL_MAX_LENGTH = 30;
	int BUBBLE_CHAT_RATING_BUTTONTEXT_MAX_LENGTH = 10;
	int BUBBLE_CHAT_HOLIDAY_MSG_MAX_LENGTH = 120;
	int BUBBLE_CHAT_OFFHOUR_MSG_MAX_LENGTH = 120;
	int BUBBLE_CHAT_BUSINESS_HOUR_LABEL_MAX_LENGTH = 50;
	int BUBBLE_CHAT_DAYS_NAME_LABEL_MAX_LENGTH = 15;

	/**
	 * Holds the same characters as CHAT_MSGS_SPL_CHARS, written together with no separators, plus
	 * the backslash that the \\\" escape leaves before the quote.
	 */
	String INVALID_CHAT_MSGS_SPL_CHARS = "()\\\"<>|";

}
