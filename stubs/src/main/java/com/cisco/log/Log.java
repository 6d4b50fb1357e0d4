package com.cisco.log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the platform's log of one sub-facility, handed on to java.util.logging (logger
 * {@code <FACILITY>.<SUB_FACILITY>}; the facility is the setting {@code com.cisco.log.facility},
 * default MADM). Messages logged by mnemonic take their severity and text from the
 * sub-facility's catalog ({@link ListLogCatalog#forName}); debug trace goes out at
 * {@link LogLevels#DEBUG} / {@link LogLevels#XDEBUG}.
 */
public class Log {

    private static final Map<String, Log> LOGS = new ConcurrentHashMap<>();

    private final String facility;
    private final String subFacility;
    private final Logger logger;

    private Log(String facility, String subFacility) {
        this.facility = facility;
        this.subFacility = subFacility;
        this.logger = Logger.getLogger(facility + "." + subFacility);
    }

    /** The log of {@code subFacility}. */
    public static Log getLog(String subFacility) {
        String facility = System.getProperty("com.cisco.log.facility", "MADM");
        return LOGS.computeIfAbsent(facility + "." + subFacility, k -> new Log(facility, subFacility));
    }

    /** Whether messages of {@code level} are written. */
    public boolean isEnabled(DebugLevel level) {
        return logger.isLoggable(level);
    }

    public void debug(String message) {
        write(LogLevels.DEBUG, message, null);
    }

    public void debug(DebugLevel level, String message) {
        write(level, message, null);
    }

    public void debug(String message, Throwable throwable) {
        write(LogLevels.DEBUG, message, throwable);
    }

    /** Logs the message of {@code mnemonic} (or, with no definition, the text itself). */
    public void log(String mnemonic) {
        log(mnemonic, new Object[0]);
    }

    /**
     * Logs the message of {@code mnemonic} with its parameter values, at the severity its catalog
     * definition gives; a value that is a Throwable goes out with the record. With no definition
     * the mnemonic is logged as text at WARNING.
     */
    public void log(String mnemonic, Object[] parameters) {
        ListLogCatalog catalog = ListLogCatalog.forName(facility, subFacility);
        LogDefinition definition = catalog == null ? null : catalog.getDefinition(mnemonic);
        Object[] values = parameters == null ? new Object[0] : parameters;
        Throwable thrown = null;
        StringBuilder message = new StringBuilder();
        Level level;
        if (definition == null) {
            level = Level.WARNING;
            message.append(mnemonic);
        } else {
            level = definition.getSeverity();
            message.append('%').append(mnemonic).append(": ").append(definition.getText());
        }
        LogParameter[] names = definition == null ? new LogParameter[0] : definition.getParameters();
        for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof Throwable && thrown == null) {
                thrown = (Throwable) values[i];
            }
            message.append(i == 0 ? " [" : ", ");
            if (i < names.length) {
                message.append(names[i].getName()).append('=');
            }
            message.append(values[i]);
            if (i == values.length - 1) {
                message.append(']');
            }
        }
        write(level, message.toString(), thrown);
    }

    /** Writes a record with the class and method that called this log as its source. */
    private void write(Level level, String message, Throwable thrown) {
        if (!logger.isLoggable(level)) {
            return;
        }
        StackWalker.StackFrame caller = StackWalker.getInstance()
                .walk(frames -> frames.filter(f -> !f.getClassName().equals(Log.class.getName())).findFirst())
                .orElse(null);
        logger.logp(level, caller == null ? null : caller.getClassName(),
                caller == null ? null : caller.getMethodName(), message, thrown);
    }
}
