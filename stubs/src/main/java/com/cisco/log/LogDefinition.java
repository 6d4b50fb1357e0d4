package com.cisco.log;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

/**
 * Stand-in for the platform's definition of one log message in a catalog: its mnemonic, severity,
 * text, parameters and further attributes (e.g. "ListedOnly": the destinations it goes to, which
 * this stand-in keeps but does not route by).
 */
public class LogDefinition {

    private final String mnemonic;
    private final Level severity;
    private final String text;
    private final LogParameter[] parameters;
    private final Map<String, Object> attributes = new LinkedHashMap<>();

    /**
     * @param description what the message means (not kept: the log shows {@code text})
     * @param action what to do about it (not kept)
     */
    public LogDefinition(String mnemonic, Level severity, String description, String action, String text,
            LogParameter... parameters) {
        this.mnemonic = mnemonic;
        this.severity = severity;
        this.text = text;
        this.parameters = parameters == null ? new LogParameter[0] : parameters.clone();
    }

    /** Sets an attribute of this definition and returns the definition. */
    public LogDefinition set(String name, Object value) {
        attributes.put(name, value);
        return this;
    }

    public String getMnemonic() {
        return mnemonic;
    }

    public Level getSeverity() {
        return severity;
    }

    public String getText() {
        return text;
    }

    public LogParameter[] getParameters() {
        return parameters.clone();
    }
}
