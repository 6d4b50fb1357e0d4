package com.cisco.crs.sip;

import com.cisco.app.ApplicationTriggerConfig;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.contact.ContactApplicationTriggerConfig;

import java.io.IOException;

/**
 * Stand-in for the configuration of a SIP trigger (type "Cisco SIP Trigger"). Kept with the other
 * triggers (see {@link ApplicationTriggerConfig}).
 */
public class SIPTriggerConfig extends ContactApplicationTriggerConfig {

    static final String TYPE = "Cisco SIP Trigger";

    public SIPTriggerConfig(String name, int maxSessions) {
        super(name, TYPE, maxSessions);
    }

    /** The SIP trigger of that name; ConfigNotFoundException when there is none. */
    public static SIPTriggerConfig getSIPTrigger(String name)
            throws ConfigException, IOException, ClassNotFoundException {
        ApplicationTriggerConfig trigger = getAppTrigger(name);
        if (!(trigger instanceof SIPTriggerConfig)) {
            throw new ConfigNotFoundException("No SIP trigger named " + name);
        }
        return (SIPTriggerConfig) trigger;
    }
}
