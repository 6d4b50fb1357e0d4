package com.cisco.expression;

import com.cisco.cccalendar.CCCalendar;
import com.cisco.doc.UserDocument;
import com.cisco.grammar.UserGrammar;
import com.cisco.prompt.UserPrompt;
import com.cisco.script.Script;
import com.cisco.script.UserScript;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the platform's text expression: an expression kept as the text it was written in,
 * parsed on demand against the type its value must have.
 * <p>
 * The language: literals ("text", 'c', 42, 42L, 1.5F, 1.5, 1.5D, 42B, true, false, null), the
 * repository forms P[prompt], G[grammar], DOC[document], SCRIPT[script], SSCRIPT[system script],
 * CAL[calendar id] (the name may also be a quoted string), parentheses, unary minus and the binary
 * operators + - * / % with Java's rules for numbers and for joining strings. A number literal
 * stands for any number type that can hold it exactly enough; a string literal also stands for a
 * locale ("en_US"), a time zone ("America/New_York"), a date ("2024-01-31" or "2024-01-31 13:45:00"),
 * a time ("13:45:00"), a currency ("USD") or a type built from one string.
 */
public class TextExpression extends Expression {

    private static final long serialVersionUID = 1L;

    private final String text;

    public TextExpression(String text) {
        this.text = (text == null) ? "" : text;
    }

    /**
     * Parses the text against the type its value must have.
     *
     * @param context    the context names are resolved in (it declares no variables)
     * @param type       the type the value must have
     * @param allowNull  whether the literal null is accepted
     * @param allowEmpty whether blank text is accepted (it gives null)
     * @return the constant value, converted to the type, or the {@link Node} of an expression that is
     *         not a single constant
     * @throws ExpressionException when the text does not parse or cannot stand for the type
     */
    public Object parse(SimpleExpressionContext context, Class<?> type, boolean allowNull, boolean allowEmpty)
            throws ExpressionException {
        if (text.trim().length() == 0) {
            if (allowEmpty) {
                return null;
            }
            throw new ExpressionException("The expression is empty");
        }
        Parser parser = new Parser(text);
        Object item = parser.parseAll();
        return convert(item, wrapper(type == null ? Object.class : type), allowNull);
    }

    /** The text the expression was written in. */
    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }

    // ------------------------------------------------------------------ conversion to the type

    private static final List<Class<?>> NUMBER_TYPES = Arrays.asList(Integer.class, Long.class, Float.class,
            Double.class, BigInteger.class, BigDecimal.class);

    private static final Pattern LOCALE = Pattern.compile("([a-z]{2,3})(?:_([A-Z]{2}|[0-9]{3}))?(?:_(\\w+))?");

    private static final Pattern TIME = Pattern.compile("([01]\\d|2[0-3]):[0-5]\\d(:[0-5]\\d)?");

    private static final Pattern GMT_ZONE = Pattern.compile("GMT[+-]\\d{1,2}(:\\d{2})?");

    private static Object convert(Object item, Class<?> type, boolean allowNull) throws ExpressionException {
        if (item instanceof Number_) {
            return ((Number_) item).to(type);
        }
        if (item instanceof Node) {
            Node node = (Node) item;
            if (!assignable(node.getType(), type)) {
                throw new ExpressionException("A " + node.getType().getSimpleName() + " expression cannot stand for a "
                        + type.getSimpleName() + ": " + node);
            }
            return node;
        }
        Object value = ((Constant) item).value;
        if (value == null) {
            if (!allowNull) {
                throw new ExpressionException("null is not allowed here");
            }
            return null;
        }
        if (type.isInstance(value)) {
            return value;
        }
        if (value instanceof String) {
            return fromString((String) value, type);
        }
        throw new ExpressionException("A " + value.getClass().getSimpleName() + " cannot stand for a "
                + type.getSimpleName() + ": " + stringOf(value));
    }

    private static Object fromString(String s, Class<?> type) throws ExpressionException {
        if (type == Locale.class) {
            Matcher m = LOCALE.matcher(s);
            if (!m.matches()) {
                throw new ExpressionException("Not a locale: " + s);
            }
            return new Locale(m.group(1), m.group(2) == null ? "" : m.group(2), m.group(3) == null ? "" : m.group(3));
        }
        if (type == TimeZone.class) {
            Set<String> ids = new HashSet<>(Arrays.asList(TimeZone.getAvailableIDs()));
            if (!ids.contains(s) && !GMT_ZONE.matcher(s).matches()) {
                throw new ExpressionException("Not a time zone: " + s);
            }
            return TimeZone.getTimeZone(s);
        }
        if (type == java.sql.Time.class) {
            if (!TIME.matcher(s).matches()) {
                throw new ExpressionException("Not a time (HH:mm:ss): " + s);
            }
            return java.sql.Time.valueOf(s.length() == 5 ? s + ":00" : s);
        }
        if (type == Date.class) {
            for (String pattern : new String[] {DATE_TIME_PATTERN, "yyyy-MM-dd"}) {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
                format.setLenient(false);
                try {
                    if (s.length() == pattern.length()) {
                        return format.parse(s);
                    }
                } catch (ParseException e) {
                    break;
                }
            }
            throw new ExpressionException("Not a date (yyyy-MM-dd or yyyy-MM-dd HH:mm:ss): " + s);
        }
        if (type == com.cisco.util.Currency.class) {
            try {
                return new com.cisco.util.Currency(java.util.Currency.getInstance(s));
            } catch (IllegalArgumentException e) {
                throw new ExpressionException("Not a currency code: " + s, e);
            }
        }
        if (!type.isInterface() && !Modifier.isAbstract(type.getModifiers()) && !type.getName().startsWith("java.")) {
            try {
                Constructor<?> constructor = type.getConstructor(String.class);
                return constructor.newInstance(s);
            } catch (NoSuchMethodException | InstantiationException | IllegalAccessException e) {
                // not a type made from a string
            } catch (InvocationTargetException e) {
                throw new ExpressionException("Not a " + type.getSimpleName() + ": " + s, e.getCause());
            }
        }
        throw new ExpressionException("A String cannot stand for a " + type.getSimpleName() + ": " + stringOf(s));
    }

    /** Whether a value of type from may stand where type to is required, widening numbers as Java does. */
    private static boolean assignable(Class<?> from, Class<?> to) {
        if (to.isAssignableFrom(from)) {
            return true;
        }
        int f = NUMBER_TYPES.indexOf(from);
        int t = NUMBER_TYPES.indexOf(to);
        if (f < 0 || t < 0 || t <= f) {
            return false;
        }
        // BigInteger holds no fraction, so only integral types widen to it
        return to != BigInteger.class || from == Integer.class || from == Long.class;
    }

    private static Class<?> wrapper(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        }
        if (type == long.class) {
            return Long.class;
        }
        if (type == float.class) {
            return Float.class;
        }
        if (type == double.class) {
            return Double.class;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        if (type == char.class) {
            return Character.class;
        }
        return type;
    }

    // ------------------------------------------------------------------ parsed items

    /** A constant that is not a number literal (null included). */
    private static final class Constant {
        final Object value;

        Constant(Object value) {
            this.value = value;
        }
    }

    /** A number literal, kept as written until the type it must stand for is known. */
    private static final class Number_ {
        final String digits;
        final boolean integral;
        final char suffix;

        Number_(String digits, boolean integral, char suffix) {
            this.digits = digits;
            this.integral = integral;
            this.suffix = suffix;
        }

        Number_ negate() {
            return new Number_(digits.startsWith("-") ? digits.substring(1) : "-" + digits, integral, suffix);
        }

        /** The value with the literal's own type: Integer, Long, BigInteger, Float, Double or BigDecimal. */
        Object natural() throws ExpressionException {
            switch (suffix) {
                case 'L':
                    return to(Long.class);
                case 'F':
                    return to(Float.class);
                case 'D':
                    return to(Double.class);
                case 'B':
                    return integral ? to(BigInteger.class) : to(BigDecimal.class);
                default:
                    if (!integral) {
                        return to(Double.class);
                    }
                    BigInteger value = new BigInteger(digits);
                    if (value.bitLength() < 32) {
                        return value.intValue();
                    }
                    return value.bitLength() < 64 ? (Object) value.longValue() : value;
            }
        }

        Object to(Class<?> type) throws ExpressionException {
            try {
                if (type == Integer.class && integral && suffix == 0) {
                    return Integer.valueOf(digits);
                }
                if (type == Long.class && integral && (suffix == 0 || suffix == 'L')) {
                    return Long.valueOf(digits);
                }
                if (type == Float.class && (suffix == 0 || suffix == 'F' || (integral && suffix == 'L'))) {
                    return finite(Float.valueOf(digits));
                }
                if (type == Double.class && suffix != 'B') {
                    return finite(Double.valueOf(digits));
                }
                if (type == BigInteger.class && integral) {
                    return new BigInteger(digits);
                }
                if (type == BigDecimal.class) {
                    return new BigDecimal(digits);
                }
            } catch (NumberFormatException e) {
                throw new ExpressionException("The number " + this + " is too large for a " + type.getSimpleName(), e);
            }
            Object value = natural();
            if (type.isInstance(value)) {
                return value;
            }
            throw new ExpressionException("The number " + this + " cannot stand for a " + type.getSimpleName());
        }

        private static <N extends Number> N finite(N value) {
            if (Double.isInfinite(value.doubleValue())) {
                throw new NumberFormatException("infinite");
            }
            return value;
        }

        @Override
        public String toString() {
            return suffix == 0 ? digits : digits + suffix;
        }
    }

    // ------------------------------------------------------------------ parser

    /** Recursive descent over the text: sum := product (('+'|'-') product)*, product := unary (('*'|'/'|'%') unary)*. */
    private static final class Parser {
        private final String s;
        private int pos;

        Parser(String s) {
            this.s = s;
        }

        Object parseAll() throws ExpressionException {
            Object item = sum();
            skipSpaces();
            if (pos < s.length()) {
                throw error("Unexpected '" + s.charAt(pos) + "'");
            }
            return item;
        }

        private Object sum() throws ExpressionException {
            Object left = product();
            while (true) {
                skipSpaces();
                if (pos < s.length() && (s.charAt(pos) == '+' || s.charAt(pos) == '-')) {
                    String op = String.valueOf(s.charAt(pos++));
                    left = binary(op, left, product());
                } else {
                    return left;
                }
            }
        }

        private Object product() throws ExpressionException {
            Object left = unary();
            while (true) {
                skipSpaces();
                if (pos < s.length() && "*/%".indexOf(s.charAt(pos)) >= 0) {
                    String op = String.valueOf(s.charAt(pos++));
                    left = binary(op, left, unary());
                } else {
                    return left;
                }
            }
        }

        private Object unary() throws ExpressionException {
            skipSpaces();
            if (pos < s.length() && s.charAt(pos) == '-') {
                pos++;
                Object operand = unary();
                if (operand instanceof Number_) {
                    return ((Number_) operand).negate();
                }
                Class<?> type = typeOf(operand);
                if (numberRank(type) < 0) {
                    throw error("'-' cannot be applied to a " + name(type));
                }
                return new Node("-", type == Character.class ? Integer.class : type, value(operand));
            }
            return primary();
        }

        private Object primary() throws ExpressionException {
            skipSpaces();
            if (pos >= s.length()) {
                throw error("The expression ends too early");
            }
            char c = s.charAt(pos);
            if (c == '(') {
                pos++;
                Object item = sum();
                skipSpaces();
                expect(')');
                return item;
            }
            if (c == '"') {
                return new Constant(quoted('"'));
            }
            if (c == '\'') {
                String chars = quoted('\'');
                if (chars.length() != 1) {
                    throw error("A character literal holds one character");
                }
                return new Constant(chars.charAt(0));
            }
            if (Character.isDigit(c) || (c == '.' && pos + 1 < s.length() && Character.isDigit(s.charAt(pos + 1)))) {
                return number();
            }
            if (Character.isJavaIdentifierStart(c)) {
                return name();
            }
            throw error("Unexpected '" + c + "'");
        }

        private Object number() throws ExpressionException {
            int start = pos;
            boolean integral = true;
            while (pos < s.length() && Character.isDigit(s.charAt(pos))) {
                pos++;
            }
            if (pos < s.length() && s.charAt(pos) == '.') {
                integral = false;
                pos++;
                while (pos < s.length() && Character.isDigit(s.charAt(pos))) {
                    pos++;
                }
            }
            if (pos < s.length() && (s.charAt(pos) == 'e' || s.charAt(pos) == 'E')) {
                integral = false;
                pos++;
                if (pos < s.length() && (s.charAt(pos) == '+' || s.charAt(pos) == '-')) {
                    pos++;
                }
                int digits = pos;
                while (pos < s.length() && Character.isDigit(s.charAt(pos))) {
                    pos++;
                }
                if (digits == pos) {
                    throw error("An exponent needs digits");
                }
            }
            String digits = s.substring(start, pos);
            char suffix = 0;
            if (pos < s.length() && "lLfFdDbB".indexOf(s.charAt(pos)) >= 0) {
                suffix = Character.toUpperCase(s.charAt(pos++));
                if (suffix == 'L' && !integral) {
                    throw error("A long number holds no fraction");
                }
            }
            if (pos < s.length() && Character.isJavaIdentifierPart(s.charAt(pos))) {
                throw error("Malformed number");
            }
            return new Number_(digits, integral, suffix);
        }

        private Object name() throws ExpressionException {
            int start = pos;
            while (pos < s.length() && Character.isJavaIdentifierPart(s.charAt(pos))) {
                pos++;
            }
            String name = s.substring(start, pos);
            int afterName = pos;
            skipSpaces();
            if (pos < s.length() && s.charAt(pos) == '[') {
                pos++;
                return new Constant(repositoryItem(name, bracketContent()));
            }
            pos = afterName;
            switch (name) {
                case "true":
                    return new Constant(Boolean.TRUE);
                case "false":
                    return new Constant(Boolean.FALSE);
                case "null":
                    return new Constant(null);
                default:
                    // the context declares no variables
                    pos = start;
                    throw error("Unknown variable '" + name + "'");
            }
        }

        private Object repositoryItem(String form, String name) throws ExpressionException {
            switch (form) {
                case "P":
                    return new UserPrompt(name);
                case "G":
                    return new UserGrammar(name);
                case "DOC":
                    return UserDocument.create(name);
                case "SCRIPT":
                    return new UserScript(name);
                case "SSCRIPT":
                    return new Script(name);
                case "CAL":
                    return new CCCalendar(name);
                default:
                    throw error("Unknown form " + form + "[...]");
            }
        }

        /** The name inside [...]: a quoted string, or the raw text up to the matching ']'. */
        private String bracketContent() throws ExpressionException {
            skipSpaces();
            String content;
            if (pos < s.length() && s.charAt(pos) == '"') {
                content = quoted('"');
                skipSpaces();
                expect(']');
            } else {
                int start = pos;
                int depth = 0;
                while (pos < s.length() && (s.charAt(pos) != ']' || depth > 0)) {
                    if (s.charAt(pos) == '[') {
                        depth++;
                    } else if (s.charAt(pos) == ']') {
                        depth--;
                    }
                    pos++;
                }
                if (pos >= s.length()) {
                    throw error("Missing ']'");
                }
                content = s.substring(start, pos++).trim();
            }
            if (content.length() == 0) {
                throw error("A name is missing between [ and ]");
            }
            return content;
        }

        private String quoted(char quote) throws ExpressionException {
            int start = pos++;
            StringBuilder sb = new StringBuilder();
            while (pos < s.length() && s.charAt(pos) != quote) {
                char c = s.charAt(pos++);
                if (c == '\\') {
                    if (pos >= s.length()) {
                        break;
                    }
                    char e = s.charAt(pos++);
                    switch (e) {
                        case 'n': sb.append('\n'); break;
                        case 'r': sb.append('\r'); break;
                        case 't': sb.append('\t'); break;
                        case 'b': sb.append('\b'); break;
                        case 'f': sb.append('\f'); break;
                        case 'u':
                            if (pos + 4 > s.length()) {
                                throw error("Malformed \\u escape");
                            }
                            try {
                                sb.append((char) Integer.parseInt(s.substring(pos, pos + 4), 16));
                            } catch (NumberFormatException ex) {
                                throw error("Malformed \\u escape");
                            }
                            pos += 4;
                            break;
                        case '\\': case '"': case '\'':
                            sb.append(e);
                            break;
                        default:
                            throw error("Unknown escape \\" + e);
                    }
                } else {
                    sb.append(c);
                }
            }
            if (pos >= s.length()) {
                pos = start;
                throw error("Unterminated " + (quote == '"' ? "string" : "character") + " literal");
            }
            pos++;
            return sb.toString();
        }

        private Object binary(String op, Object left, Object right) throws ExpressionException {
            Class<?> l = typeOf(left);
            Class<?> r = typeOf(right);
            if (op.equals("+") && (l == String.class || r == String.class)) {
                return new Node(op, String.class, value(left), value(right));
            }
            int lr = numberRank(l);
            int rr = numberRank(r);
            if (lr < 0 || rr < 0) {
                throw error("'" + op + "' cannot be applied to a " + name(l) + " and a " + name(r));
            }
            int rank = Math.max(lr, rr);
            Class<?> type = NUMBER_TYPES.get(rank);
            if (type == BigInteger.class && (l == Float.class || l == Double.class || r == Float.class
                    || r == Double.class)) {
                type = BigDecimal.class;
            }
            return new Node(op, type, value(left), value(right));
        }

        private Class<?> typeOf(Object item) throws ExpressionException {
            if (item instanceof Node) {
                return ((Node) item).getType();
            }
            Object value = value(item);
            return value == null ? Void.class : value.getClass();
        }

        private Object value(Object item) throws ExpressionException {
            if (item instanceof Number_) {
                return ((Number_) item).natural();
            }
            if (item instanceof Constant) {
                return ((Constant) item).value;
            }
            return item;
        }

        private int numberRank(Class<?> type) {
            return type == Character.class ? 0 : NUMBER_TYPES.indexOf(type);
        }

        private String name(Class<?> type) {
            return type == Void.class ? "null" : type.getSimpleName();
        }

        private void expect(char c) throws ExpressionException {
            if (pos >= s.length() || s.charAt(pos) != c) {
                throw error("'" + c + "' expected");
            }
            pos++;
        }

        private void skipSpaces() {
            while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) {
                pos++;
            }
        }

        private ExpressionException error(String message) {
            return new ExpressionException(message + " at position " + (pos + 1) + " of: " + s);
        }
    }
}
