package com.cisco.log;

import java.util.logging.Level;

/**
 * Stand-in for the platform's debug trace level: a {@link Level} of java.util.logging below INFO,
 * so a sub-facility's debug trace is on when its logger is set to that level or finer.
 */
public class DebugLevel extends Level {

    private static final long serialVersionUID = 1L;

    protected DebugLevel(String name, int value) {
        super(name, value);
    }
}
