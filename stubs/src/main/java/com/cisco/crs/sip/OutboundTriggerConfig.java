package com.cisco.crs.sip;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for the configuration of the outbound trigger (type "Cisco Outbound Trigger"): the
 * directory number outbound calls are placed from, held on the CallManager Express as a SIP
 * trigger's is. Kept with the other triggers.
 */
public class OutboundTriggerConfig extends SIPTriggerConfig {

    static final String TYPE = "Cisco Outbound Trigger";

    public OutboundTriggerConfig(String name, int maxSessions) {
        super(name, TYPE, maxSessions, true);
    }

    /** Every outbound trigger; ConfigNotFoundException when there is none. */
    public static Config[] getAllOutboundTriggers() throws ConfigException, IOException, ClassNotFoundException {
        return ofType(TYPE);
    }

    /** The voice register pool tags of the outbound triggers (an empty list when there is none). */
    public static List getAllVoiceRegPoolTags() throws ConfigException, IOException, ClassNotFoundException {
        return poolTags(TYPE);
    }
}
