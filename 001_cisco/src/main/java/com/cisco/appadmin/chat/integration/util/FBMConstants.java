/*
 * Names and keys shared by the FBM chat integration screens. It holds the view paths and request
 * paths for the configure and update pages, and dotted message keys for read errors, enable state
 * and save results. It also sets a limit of three problem statements and the status strings a
 * validation check can report. All values are plain strings or ints, so a change here must match
 * whatever else uses the same text.
 */
package com.cisco.appadmin.chat.integration.util;

public interface FBMConstants {

	public static final String FACEBOOK_MESSENGER = "FACEBOOK_MESSENGER";
	public static final String FBM_CONFIG_JSP = "/chat/integration/fbm_config";
	public static final String FBM_VALIDATION_STATUS_JSP = "/chat/integration/fbm_validation_status";
	/**
	 * The "redirect:" prefix makes a Spring MVC handler send the browser to the configure request
	 * instead of rendering a view, so the path after it must stay equal to INITIAL_CONFIG_REQUEST.
	 */
	public static final String FBM_CONFIG_REDIRECT_URL = "redirect:/chat/integration/fbm_configure.do";
	public static final String INITIAL_CONFIG_REQUEST = "/chat/integration/fbm_configure.do";
	public static final String UPDATE_CONFIG_REQUEST = "/chat/integration/fbm_config_update.do";
	/**
	 * These dotted values are lookup keys, not display text, so renaming one needs a matching
	 * entry wherever the text is defined.
	 */
	public static final String SM_CONFIG_ERROR = "fbm.error.sm.config";
	public static final String GW_CONFIG_READ_ERROR = "fbm.config.error";
	public static final String GW_CONFIG_STATUS_NOT_CONFIGURED_KEY = "fbm.config.status.notconfigured";
	public static final String GW_CONFIG_STATUS_NOT_ENABLED_KEY = "fbm.config.status.notenabled";
	public static final String GW_CONFIG_STATUS_ENABLED_KEY = "fbm.config.status.enabled";
	public static final String GW_CONFIG_SAVE_SUCCESS_KEY = "fbm.config.save.success";
	public static final String GW_CONFIG_SAVE_ERROR_KEY = "fbm.config.save.error";
	public static final String FBM_CONFIG_MODEL = "fbmConfig";
	public static final int MAX_PROBLEM_STATEMENTS = 3;
	
	/**
	 * Validation status strings: three FAILED_ variants name a cause (network, invalid token,
	 * unknown), while plain FAILED names none.
	 */
	public static final String STATUS_VERIFYING = "VERIFYING";
	public static final String STATUS_PENDING = "PENDING";
	public static final String STATUS_PASSED = "PASSED";
	public static final String STATUS_FAILED = "FAILED";
	public static final String STATUS_FAILED_NETWORK = "FAILED_NETWORK";
	public static final String STATUS_FAILED_INVALID_TOKEN = "FAILED_INVALID_TOKEN";
	public static final String STATUS_FAILED_UNKNOWN_ERROR = "FAILED_UNKNOWN_ERROR";
}
