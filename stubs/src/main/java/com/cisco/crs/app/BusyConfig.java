package com.cisco.crs.app;

import com.cisco.app.ApplicationConfig;

/** Stand-in for the platform's "Busy" application: an application that answers a call with a busy signal. */
public class BusyConfig extends ApplicationConfig {

    private static final String TYPE = "Busy";

    public BusyConfig(String name, int id, String description, int maxSessions) {
        super(TYPE, name, id, description, maxSessions);
    }
}
