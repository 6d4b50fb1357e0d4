package com.cisco.dialog;

import com.cisco.channel.GroupConfig;

/**
 * Stand-in for the configuration of a group of dialog channels (channel class
 * {@link DialogChannel}).
 */
public abstract class DialogGroupConfig extends GroupConfig {

    protected DialogGroupConfig(String type, int id, int numChannels, String description) {
        super(DialogChannel.class, type, id, numChannels, description);
    }
}
