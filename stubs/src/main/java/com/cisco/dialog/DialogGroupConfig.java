package com.cisco.dialog;

import com.cisco.channel.GroupConfig;
import com.cisco.config.ConfigException;

/**
 * Stand-in for the configuration of a group of dialog channels (channel class
 * {@link DialogChannel}).
 */
public abstract class DialogGroupConfig extends GroupConfig {

    protected DialogGroupConfig(String type, int id, int numChannels, String description) {
        super(DialogChannel.class, type, id, numChannels, description);
    }

    /** Deletes the dialog group of that id, whatever its type. */
    public static void delete(int id) throws ConfigException {
        delete(DialogChannel.class, id);
    }
}
