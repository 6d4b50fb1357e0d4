/*
 * Unchecked Error carrying a user-facing message and an optional cause; because it is not an
 * Exception, catch (Exception) blocks such as the filter's do not intercept it.
 */
package com.cisco.appadmin.esapi;

/**
 * This is the Exception Class for the scenario when Esapi is invoked and the 
 * filter attempts and deems the request as invalid one. 
 */
public class DataValidationError extends java.lang.Error {
	private static final long serialVersionUID = 1L;
	/** Constructs an instance of DataValidationError with the specified user message. */
    public DataValidationError(String userMessage) {
        super(userMessage);
    }

    public DataValidationError(String message, Throwable cause){
        super(message, cause);
    }
}
