package com.cisco.expression;

/**
 * Stand-in for the platform's expression exception: the text of an expression does not parse, or
 * its value cannot stand where the expected type is required.
 */
public class ExpressionException extends Exception {

    public ExpressionException(String message) {
        super(message);
    }

    public ExpressionException(String message, Throwable cause) {
        super(message, cause);
    }
}
