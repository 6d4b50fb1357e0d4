package com.cisco.crs.mrcp.asr;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.standin.NamedServerConfig;

/**
 * Stand-in for the configuration of an MRCP speech-recognition (ASR) server (see
 * {@link NamedServerConfig}); records of {@code Store.kind("mrcpAsrServers")}.
 */
public class MRCPASRServerConfig extends NamedServerConfig {

    private static final String KIND = "mrcpAsrServers";

    public MRCPASRServerConfig(String serverName) {
        super(KIND, serverName);
    }

    public static MRCPASRServerConfig getMRCPASRServer(String serverName) throws ConfigException {
        return (MRCPASRServerConfig) get(KIND, serverName);
    }

    public static Config[] getAllMRCPASRServers() throws ConfigException {
        return getAll(KIND);
    }

    public static void delete(String serverName) throws ConfigException {
        delete(KIND, serverName);
    }
}
