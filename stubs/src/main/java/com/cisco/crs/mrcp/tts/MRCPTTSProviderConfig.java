package com.cisco.crs.mrcp.tts;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.standin.NamedConfig;

/**
 * Stand-in for the configuration of an MRCP text-to-speech (TTS) provider: its name, number of
 * licensed ports and description; records of {@code Store.kind("mrcpTtsProviders")}.
 */
public class MRCPTTSProviderConfig extends NamedConfig {

    private static final String KIND = "mrcpTtsProviders";

    private int numLicenses;
    private String description;

    public MRCPTTSProviderConfig(String providerName) {
        super(KIND, providerName);
    }

    public static MRCPTTSProviderConfig getMRCPTTSProvider(String providerName) throws ConfigException {
        return (MRCPTTSProviderConfig) get(KIND, providerName);
    }

    public static Config[] getAllMRCPTTSProviders() throws ConfigException {
        return getAll(KIND);
    }

    public static void delete(String providerName) throws ConfigException {
        delete(KIND, providerName);
    }

    /** Reads are always fresh from the store: nothing to reload. */
    public static void refreshAll() {
    }

    public String getProviderName() {
        return name();
    }

    public int getNumLicenses() {
        return numLicenses;
    }

    public void setNumLicenses(int numLicenses) {
        this.numLicenses = numLicenses;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "MRCPTTSProvider[" + name() + ", licenses=" + numLicenses + "]";
    }
}
