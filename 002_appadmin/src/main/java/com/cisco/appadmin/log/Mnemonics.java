package com.cisco.appadmin.log;

import com.cisco.log.LogMnemonics;

/**
 * Interface that allows static import of keys for logging actions. These will
 * be used to tie log definitions with calls to write log messages.
 */
public interface Mnemonics extends LogMnemonics, Constants {

	// General ADM exception
	final static String ADM_EXCEPTION = "ADM_EXCEPTION";
	
	/**
	 * Each value equals its own name. Log calls and LogCatalog definitions must use the same key
	 * string.
	 */
	final static String EMAIL_SERVER_DOWN = "EMAIL_SERVER_DOWN";

	final static String EMAIL_OAUTH_CONNECTION_FAILED = "EMAIL_OAUTH_CONNECTION_FAILED";

	final static String EMAIL_AUTHENTICATION_FAILED = "EMAIL_AUTHENTICATION_FAILED";

	final static String AXL_DELETE_SHADOW_RMCM_USER_FAILED = "AXL_DELETE_SHADOW_RMCM_USER_FAILED";
	}
