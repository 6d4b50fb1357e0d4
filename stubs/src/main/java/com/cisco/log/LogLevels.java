package com.cisco.log;

import java.util.logging.Level;

/**
 * Stand-in for the platform's log levels, as java.util.logging levels: the severities of catalog
 * definitions and the debug trace levels.
 */
public interface LogLevels {

    /** Severity of a condition that needs action at once; logged above SEVERE. */
    Level ALERT = new Level("ALERT", Level.SEVERE.intValue() + 100) {
        private static final long serialVersionUID = 1L;
    };

    /** Severity of an error. */
    Level ERROR = Level.SEVERE;

    /** Debug trace (java.util.logging FINE). */
    DebugLevel DEBUG = new DebugLevel("DEBUG", Level.FINE.intValue());

    /** Detailed debug trace (java.util.logging FINER). */
    DebugLevel XDEBUG = new DebugLevel("XDEBUG", Level.FINER.intValue());
}
