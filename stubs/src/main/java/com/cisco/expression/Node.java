package com.cisco.expression;

import java.io.Serializable;

/**
 * Stand-in for the platform's expression node: an expression that is not a single constant (an
 * operator applied to constants or other nodes), kept as parsed together with the type of its
 * result.
 */
public class Node implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String operator;
    private final Object[] operands;
    private final Class<?> type;

    Node(String operator, Class<?> type, Object... operands) {
        this.operator = operator;
        this.type = type;
        this.operands = operands;
    }

    /** The type of the value this node gives. */
    public Class<?> getType() {
        return type;
    }

    @Override
    public String toString() {
        if (operands.length == 1) {
            return operator + text(operands[0]);
        }
        return "(" + text(operands[0]) + " " + operator + " " + text(operands[1]) + ")";
    }

    private static String text(Object operand) {
        return operand instanceof Node ? operand.toString() : Expression.stringOf(operand);
    }
}
