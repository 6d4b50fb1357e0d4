package com.cisco.crs.mrcp.asr;

import com.cisco.channel.GroupConfig;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.dialog.DialogGroupConfig;

import java.io.IOException;

/**
 * Stand-in for the configuration of an MRCP ASR dialog group, group type "MRCP ASR Channel": the
 * provider it uses and the locales it recognizes, kept as the other groups are (see
 * {@link GroupConfig}).
 */
public class MRCPASRDialogGroupConfig extends DialogGroupConfig {

    private String providerName;
    private String[] locales;

    public MRCPASRDialogGroupConfig(int id, int numChannels, String description) {
        super("MRCP ASR Channel", id, numChannels, description);
    }

    /** The MRCP group of that id; ConfigNotFoundException when there is none. */
    public static MRCPASRDialogGroupConfig getMRCPDialogGroup(int id)
            throws ConfigException, IOException, ClassNotFoundException {
        GroupConfig group = getGroup(MRCPASRDialogChannelType.ChannelClass, id);
        if (!(group instanceof MRCPASRDialogGroupConfig)) {
            throw new ConfigNotFoundException("No MRCP ASR group " + id);
        }
        return (MRCPASRDialogGroupConfig) group;
    }

    /** Every MRCP group; ConfigNotFoundException when there is none. */
    public static Config[] getAllMRCPDialogGroups() throws ConfigException, IOException, ClassNotFoundException {
        return find(MRCPASRDialogChannelType.ChannelClass, "MRCP ASR Channel", "No MRCP ASR group");
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public String[] getLocales() {
        return locales == null ? null : locales.clone();
    }

    public void setLocales(String[] locales) {
        this.locales = locales == null ? null : locales.clone();
    }

    @Override
    protected void load(GroupConfig stored) {
        super.load(stored);
        providerName = ((MRCPASRDialogGroupConfig) stored).providerName;
        locales = ((MRCPASRDialogGroupConfig) stored).locales;
    }

    @Override
    protected GroupConfig copy() {
        MRCPASRDialogGroupConfig copy = (MRCPASRDialogGroupConfig) super.copy();
        copy.setLocales(locales);
        return copy;
    }

    @Override
    public String toString() {
        return super.toString() + ", provider=" + providerName;
    }
}
