package com.cisco.crs.cmt;

import com.cisco.channel.GroupConfig;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.dialog.DialogGroupConfig;

import java.io.IOException;

/**
 * Stand-in for the configuration of a media (CMT) dialog group, group type "Cisco Media Channel",
 * kept as the other groups are (see {@link GroupConfig}).
 */
public class CMTDialogGroupConfig extends DialogGroupConfig {

    public CMTDialogGroupConfig(int id, int numChannels, String description) {
        super("Cisco Media Channel", id, numChannels, description);
    }

    /** The media groups (none: an empty list). */
    public static Config[] getAllCMTDialogGroups() throws ConfigException, IOException, ClassNotFoundException {
        try {
            return find(CMTDialogChannel.ChannelClass, "Cisco Media Channel", "No media group");
        } catch (ConfigNotFoundException e) {
            return new Config[0];
        }
    }

    /** The media group of that id; ConfigNotFoundException when there is none. */
    public static CMTDialogGroupConfig getCMTDialogGroup(int id)
            throws ConfigException, IOException, ClassNotFoundException {
        GroupConfig group = getGroup(CMTDialogChannel.ChannelClass, id);
        if (!(group instanceof CMTDialogGroupConfig)) {
            throw new ConfigNotFoundException("No media group " + id);
        }
        return (CMTDialogGroupConfig) group;
    }
}
