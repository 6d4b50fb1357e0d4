package com.cisco.call;

import com.cisco.channel.GroupConfig;

/**
 * Stand-in for the configuration of a group of call control channels (channel class
 * {@link CallControlChannel}).
 */
public abstract class CallControlGroupConfig extends GroupConfig {

    protected CallControlGroupConfig(String type, int id, int numChannels, String description) {
        super(CallControlChannel.class, type, id, numChannels, description);
    }
}
