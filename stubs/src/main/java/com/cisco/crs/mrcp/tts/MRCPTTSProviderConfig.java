package com.cisco.crs.mrcp.tts;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.standin.NamedProviderConfig;

/**
 * Stand-in for the configuration of an MRCP text-to-speech (TTS) provider: its name, number of
 * licensed ports and description; records of {@code Store.kind("mrcpTtsProviders")}.
 */
public class MRCPTTSProviderConfig extends NamedProviderConfig {

    private static final String KIND = "mrcpTtsProviders";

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

    @Override
    public String toString() {
        return "MRCPTTSProvider[" + getProviderName() + ", licenses=" + getNumLicenses() + "]";
    }
}
