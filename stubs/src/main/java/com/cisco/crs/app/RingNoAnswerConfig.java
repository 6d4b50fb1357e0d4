package com.cisco.crs.app;

import com.cisco.app.ApplicationConfig;

/** Stand-in for the platform's "Ring-No-Answer" application: an application that lets a call ring unanswered. */
public class RingNoAnswerConfig extends ApplicationConfig {

    private static final String TYPE = "Ring-No-Answer";

    public RingNoAnswerConfig(String name, int id, String description, int maxSessions) {
        super(TYPE, name, id, description, maxSessions);
    }
}
