package com.cisco.crs.sip;

import com.cisco.call.CallControlChannel;
import com.cisco.call.CallControlGroupConfig;
import com.cisco.channel.GroupConfig;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;

import java.io.IOException;

/**
 * Stand-in for the configuration of a SIP call control group, group type "Cisco SIP Call Control",
 * kept as the other groups are (see {@link GroupConfig}).
 */
public class SIPCallControlGroupConfig extends CallControlGroupConfig {

    static final String TYPE = "Cisco SIP Call Control";

    public SIPCallControlGroupConfig(int id, int numChannels, String description) {
        super(TYPE, id, numChannels, description);
    }

    /** A group without a description (the one server setup makes, group 0). */
    public SIPCallControlGroupConfig(int id, int numChannels) {
        this(id, numChannels, null);
    }

    /** The SIP group of that id; ConfigNotFoundException when there is none. */
    public static SIPCallControlGroupConfig getSIPCallControlGroup(int id)
            throws ConfigException, IOException, ClassNotFoundException {
        GroupConfig group = getGroup(CallControlChannel.class, id);
        if (!(group instanceof SIPCallControlGroupConfig)) {
            throw new ConfigNotFoundException("No SIP call control group " + id);
        }
        return (SIPCallControlGroupConfig) group;
    }
}
