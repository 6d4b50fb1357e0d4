package com.cisco.uccx.rest.sm.exception;

/**
 * Stand-in for the SocialMiner REST client's exception: an answer of SocialMiner with an HTTP
 * error code (e.g. "404" for what it does not hold, "401" for wrong credentials, "500" with its
 * message), or a failure to reach it (the cause).
 */
public class SmException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private String errorCode;
    private final String errorMessage;
    private String errorType;
    private String errorData;

    public SmException(String errorCode, String errorMessage) {
        super(errorCode + ": " + errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /** An answer of SocialMiner refusing a value: its code and message, the kind of refusal and the field refused. */
    public SmException(String errorCode, String errorMessage, String errorType, String errorData) {
        this(errorCode, errorMessage);
        this.errorType = errorType;
        this.errorData = errorData;
    }

    public SmException(String message) {
        super(message);
        this.errorCode = null;
        this.errorMessage = message;
    }

    /** A failure with no message yet: its code is set with {@link #setErrorCode(String)}. */
    public SmException() {
        this.errorMessage = null;
    }

    public SmException(Throwable cause) {
        super(cause);
        this.errorCode = null;
        this.errorMessage = String.valueOf(cause.getMessage());
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** The kind of refusal (e.g. "invalidInput.unexpectedValue"); null for none. */
    public String getErrorType() {
        return errorType;
    }

    /** The field refused (e.g. "type"); null for none. */
    public String getErrorData() {
        return errorData;
    }
}
