/*
 * Holds a flag and a message for a name grammar configuration failure. Setting the flag also sets
 * the inherited errorOccurred field, so the base ErrorBean reports the same state.
 */
package com.cisco.appadmin.namegrammar.bean;

import com.cisco.appadmin.bean.ErrorBean;

/*
 *    Error bean used for holding name grammar generation error.
 */
public class NameGrammarConfigErrorBean extends ErrorBean {
	
	private boolean resourceErrorOccurred = false;

	private String resourceErrorMessage;

	public boolean hasNameGrammarConfigErrorOccurred() {
		return resourceErrorOccurred;
	}

	public void setNameGrammarConfiglErrorOccurred(boolean error) {
		resourceErrorOccurred = error;
		errorOccurred = error;
	}

	public String getNameGrammarConfigErrorMessage() {
		return resourceErrorMessage;
	}

	public void setNameGrammarConfigErrorMessage(String msg) {
		resourceErrorMessage = msg;
	}

}
