package com.cisco.crs.http;

import com.cisco.app.ApplicationTriggerConfig;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.contact.ContactApplicationTriggerConfig;

import java.io.IOException;

/**
 * Stand-in for the configuration of an HTTP trigger (type "Cisco HTTP Trigger"): a trigger that
 * starts its application for requests to its URL path. Kept with the other triggers (see
 * {@link ApplicationTriggerConfig}).
 */
public class CiscoHttpApplicationTriggerConfig extends ContactApplicationTriggerConfig {

    static final String TYPE = "Cisco HTTP Trigger";

    private final String url;

    public CiscoHttpApplicationTriggerConfig(String name, int maxSessions, String url) {
        super(name, TYPE, maxSessions);
        this.url = url;
    }

    /** The HTTP trigger of that name; ConfigNotFoundException when there is none. */
    public static CiscoHttpApplicationTriggerConfig getCiscoHttpAppTrigger(String name)
            throws ConfigException, IOException, ClassNotFoundException {
        ApplicationTriggerConfig trigger = getAppTrigger(name);
        if (!(trigger instanceof CiscoHttpApplicationTriggerConfig)) {
            throw new ConfigNotFoundException("No HTTP trigger named " + name);
        }
        return (CiscoHttpApplicationTriggerConfig) trigger;
    }

    @Override
    public String toString() {
        return super.toString() + " " + url;
    }
}
