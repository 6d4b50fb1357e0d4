package com.cisco.axl.client.exception;

/**
 * Stand-in for the error of the telephony services' AXL client: the AXL fault code and message.
 */
public class AXLServiceException extends RuntimeException {

    private final String errorCode;

    public AXLServiceException(String errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
