package com.cisco.expression;

import com.cisco.cccalendar.CCCalendar;
import com.cisco.doc.NameDocument;
import com.cisco.grammar.NameGrammar;
import com.cisco.prompt.NamePrompt;
import com.cisco.script.Script;
import com.cisco.script.UserScript;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the platform's expression: the base of expressions kept as text, and the writer of
 * values as expression text that {@link TextExpression} reads back.
 */
public abstract class Expression implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final SimpleExpressionContext DEFAULT_CONTEXT = new SimpleExpressionContext();

    static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** The context expressions are parsed in when no other is given. */
    public static SimpleExpressionContext getDefaultContext() {
        return DEFAULT_CONTEXT;
    }

    /**
     * A value written as expression text: "abc" with quotes for a string, 'c' for a character, 42,
     * 42L, 1.5F, 1.5 and 42B for numbers, true/false, P[name], G[name], DOC[name], SCRIPT[name],
     * SSCRIPT[name] for repository items, CAL["id"] for a calendar, and quoted text for other
     * values (locale, time zone, date, time, ...). An expression gives its own text.
     */
    public static String stringOf(Object value) {
        if (value == null) {
            return "null";
        }
        if (value instanceof Expression || value instanceof Node) {
            return value.toString();
        }
        if (value instanceof String) {
            return quote((String) value, '"');
        }
        if (value instanceof Character) {
            return quote(value.toString(), '\'');
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte
                || value instanceof Double || value instanceof Boolean) {
            return value.toString();
        }
        if (value instanceof Long) {
            return value + "L";
        }
        if (value instanceof Float) {
            return value + "F";
        }
        if (value instanceof BigInteger) {
            return value + "B";
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString() + "B";
        }
        if (value instanceof NamePrompt) {
            return "P[" + ((NamePrompt) value).getName() + "]";
        }
        if (value instanceof NameGrammar) {
            return "G[" + ((NameGrammar) value).getName() + "]";
        }
        if (value instanceof NameDocument) {
            return "DOC[" + ((NameDocument) value).getName() + "]";
        }
        if (value instanceof UserScript) {
            return "SCRIPT[" + ((Script) value).getName() + "]";
        }
        if (value instanceof Script) {
            return "SSCRIPT[" + ((Script) value).getName() + "]";
        }
        if (value instanceof CCCalendar) {
            return "CAL[" + quote(((CCCalendar) value).getId(), '"') + "]";
        }
        if (value instanceof TimeZone) {
            return quote(((TimeZone) value).getID(), '"');
        }
        if (value instanceof Date && !(value instanceof java.sql.Time)) {
            return quote(new SimpleDateFormat(DATE_TIME_PATTERN, Locale.ROOT).format((Date) value), '"');
        }
        return quote(value.toString(), '"');
    }

    /** Text between quote characters, with quotes, backslashes and control characters escaped. */
    static String quote(String text, char quote) {
        StringBuilder sb = new StringBuilder().append(quote);
        for (char c : text.toCharArray()) {
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c == quote) {
                        sb.append('\\');
                    }
                    sb.append(c);
            }
        }
        return sb.append(quote).toString();
    }
}
