/*
 * Supplies a validator whose getValidInput builds a fresh rule on each call from configured
 * patterns. The rule uses the type's own pattern plus the shared BlackListPattern.
 * HTTPParameterValue input is the exception: it is checked against the stored and password
 * blocklists instead of its own pattern. The rule then applies the caller's length, null and
 * canonicalize settings and returns its result. A missing type pattern or a missing
 * BlackListPattern entry raises IllegalArgumentException, and getInstance hands out one shared
 * instance.
 */
package com.cisco.appadmin.esapi;

import java.util.regex.Pattern;

import org.owasp.esapi.ESAPI;
import org.owasp.esapi.Encoder;
import org.owasp.esapi.Validator;
import org.owasp.esapi.errors.ValidationException;
import org.owasp.esapi.reference.DefaultValidator;

/**
 * This Class is extends Default Validator to add support for Retaining Null String as Null String
 * instead of  returning  null value as per default implementation in ESAPI library jar.
 * All appadmin callers should make use of this class, until ESAPI library jar is fixed 
 * to return NULL String as NULL String instead of returning as empty String.
 */
public class CCBUValidator extends DefaultValidator {
	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully built instance to
	 * other threads.
	 */
	private static volatile Validator instance = null;

	private int max_length = 65536;
	private Encoder encoder = null;

	/**
	 * Class constructor - Default Validator native method
	 */
	public CCBUValidator() {
		super();
		encoder = ESAPI.encoder();
	}

	/**
	 * Class constructor - Default Validator native method
	 */
	public CCBUValidator(Encoder enc) {
		// super() still runs implicitly here; only the source of the encoder differs from the
		// no-argument constructor.
		this.encoder = enc;
	}
	
	// block list
	private static final String BLOCKLIST_STR = "BlackListPattern";
	private static final String BLOCKLIST_STR_STORED = "BlackListStored";
	//Exempt Password Parameters from ESAPI validation 
	private static final String BLOCKLIST_STR_PWD = "blackListPasswordPattern";

	public static Validator getInstance() {
		if (instance == null) {
			synchronized (Validator.class) {
				if (instance == null) {
					instance = new CCBUValidator();

				}
			}
		}
		return instance;
	}

	@Override
	public String getValidInput(String context, String input, String type,
			int maxLength, boolean allowNull, boolean canonicalize)
			throws ValidationException {
		String valid=null;
		//RetainNullStringValidationRule returns an empty input as is instead of as null
		RetainNullStringValidationRule rvr = new RetainNullStringValidationRule(type, encoder);


		Pattern pWhite = ESAPI.securityConfiguration().getValidationPattern(
				type);
		Pattern pBlack = ESAPI.securityConfiguration().getValidationPattern(
				BLOCKLIST_STR);
		Pattern pBlackStored = ESAPI.securityConfiguration().getValidationPattern(
				BLOCKLIST_STR_STORED);
		Pattern pBlackStoredPwd = ESAPI.securityConfiguration().getValidationPattern(
				BLOCKLIST_STR_PWD);
		// Check pattern, for the combination of whitelist + backlist, to be non-null.
		if(pWhite!=null && pBlack !=null){	
			// Example: a type such as "Email" adds its own pattern as the allow-list, while
			// "HTTPParameterValue" skips its own pattern and gets the two stored blocklists; every
			// type gets BlackListPattern below.
			if(false == "HTTPParameterValue".equals(type)){
				rvr.addWhitelistPattern(pWhite);
			} else{
				rvr.addBlacklistPattern(pBlackStored);
				//Exempt Password Parameters from ESAPI validation 
				rvr.addBlacklistPattern(pBlackStoredPwd);
			}
			rvr.addBlacklistPattern(pBlack);
			rvr.setMaximumLength(maxLength);
			rvr.setAllowNull(allowNull);
			rvr.setCanonicalize(canonicalize);

			valid=rvr.getValid(context, input);
		}else {
			throw new IllegalArgumentException("The selected type ["
                        + type + ", BLACKLIST_STR] was not set via "
                        + "the ESAPI validation configuration");
			
		}
		return valid;
	}

}
