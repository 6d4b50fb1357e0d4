package com.cisco.expression;

/**
 * Stand-in for the platform's simple expression context: the context an expression is parsed in.
 * It declares no variables, so an expression parsed in it may only use constants and operators.
 */
public class SimpleExpressionContext {

    public SimpleExpressionContext() {
    }

    /** The short name shown for a type: java.lang.Integer gives "Integer"; null gives "". */
    public String compressType(Class<?> type) {
        return type == null ? "" : type.getSimpleName();
    }
}
