package com.cisco.crs.app;

import com.cisco.app.ApplicationConfig;

/** Stand-in for the platform's "Cisco Simulation Script" application: an application that runs a script with simulated variables. */
public class SimulationScriptConfig extends ApplicationConfig {

    private static final String TYPE = "Cisco Simulation Script";

    public SimulationScriptConfig(String name, int id, String description, int maxSessions) {
        super(TYPE, name, id, description, maxSessions);
    }
}
