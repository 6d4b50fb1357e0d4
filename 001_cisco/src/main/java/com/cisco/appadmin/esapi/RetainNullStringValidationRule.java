/*
 * Changes only the empty-input shortcut; every other step of validation, including how empty input
 * is treated when null is not allowed, stays in the superclass.
 */
package com.cisco.appadmin.esapi;

import org.owasp.esapi.Encoder;
import org.owasp.esapi.StringUtilities;
import org.owasp.esapi.errors.ValidationException;
import org.owasp.esapi.reference.validation.StringValidationRule;

/**
 * ESAPI's string rule, except that an empty or null input, where null is allowed, is handed back
 * as it came (an empty string stays an empty string) instead of as null. Any other input is
 * checked exactly as StringValidationRule checks it.
 */
public class RetainNullStringValidationRule extends StringValidationRule {

	public RetainNullStringValidationRule(String typeName, Encoder encoder) {
		super(typeName, encoder);
	}

	@Override
	public String getValid(String context, String input) throws ValidationException {
		// Both conditions must hold: with allowNull false, an empty input still goes to
		// super.getValid.
		if (StringUtilities.isEmpty(input) && isAllowNull()) {
			return input;
		}
		// Any non-empty input takes this path, whatever isAllowNull says.
		return super.getValid(context, input);
	}
}
