package com.cisco.log;

/**
 * Stand-in for the platform's description of one parameter of a log message: the values a log
 * call passes are shown under these names, in this order.
 */
public class LogParameter {

    /** The exception behind a logged error. */
    public static final LogParameter EXCEPTION_REASON = new LogParameter("Exception", "Exception Reason",
            "Throwable", "The exception that caused the error.");

    private final String name;

    /**
     * @param name the name the value is shown under
     * @param displayName its name for people (not kept: the log shows {@code name})
     * @param type the type of the value (not kept)
     * @param description what the value is (not kept)
     */
    public LogParameter(String name, String displayName, String type, String description) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
