package com.cisco.crs.mrcp.asr;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.standin.NamedProviderConfig;

/**
 * Stand-in for the configuration of an MRCP speech-recognition (ASR) provider: its name, number of
 * licensed ports, grammar variant and description; records of {@code Store.kind("mrcpAsrProviders")}.
 */
public class MRCPASRProviderConfig extends NamedProviderConfig {

    private static final String KIND = "mrcpAsrProviders";

    private int variant;

    public MRCPASRProviderConfig(String providerName) {
        super(KIND, providerName);
    }

    public static MRCPASRProviderConfig getMRCPASRProvider(String providerName) throws ConfigException {
        return (MRCPASRProviderConfig) get(KIND, providerName);
    }

    public static Config[] getAllMRCPASRProviders() throws ConfigException {
        return getAll(KIND);
    }

    public static void delete(String providerName) throws ConfigException {
        delete(KIND, providerName);
    }

    /** Reads are always fresh from the store: nothing to reload. */
    public static void refreshAll() {
    }

    public int getVariant() {
        return variant;
    }

    public void setVariant(int variant) {
        this.variant = variant;
    }

    @Override
    public String toString() {
        return "MRCPASRProvider[" + getProviderName() + ", licenses=" + getNumLicenses() + ", variant=" + variant + "]";
    }
}
