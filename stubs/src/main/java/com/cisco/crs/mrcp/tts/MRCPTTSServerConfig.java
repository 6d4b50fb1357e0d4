package com.cisco.crs.mrcp.tts;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.standin.NamedConfig;
import com.cisco.standin.NamedServerConfig;

/**
 * Stand-in for the configuration of an MRCP text-to-speech (TTS) server (see
 * {@link NamedServerConfig}), with the genders of each locale it serves and its default gender;
 * records of {@code Store.kind("mrcpTtsServers")}.
 */
public class MRCPTTSServerConfig extends NamedServerConfig {

    private static final String KIND = "mrcpTtsServers";

    private String[] genders;
    private String[] defGenders;

    public MRCPTTSServerConfig(String serverName) {
        super(KIND, serverName);
    }

    public static MRCPTTSServerConfig getMRCPTTSServer(String serverName) throws ConfigException {
        return (MRCPTTSServerConfig) get(KIND, serverName);
    }

    public static Config[] getAllMRCPTTSServers() throws ConfigException {
        return getAll(KIND);
    }

    public static void delete(String serverName) throws ConfigException {
        delete(KIND, serverName);
    }

    public String[] getGenders() {
        return genders == null ? null : genders.clone();
    }

    public void setGenders(String[] genders) {
        this.genders = genders == null ? null : genders.clone();
    }

    public String[] getDefGenders() {
        return defGenders == null ? null : defGenders.clone();
    }

    public void setDefGenders(String[] defGenders) {
        this.defGenders = defGenders == null ? null : defGenders.clone();
    }

    @Override
    protected NamedConfig copy() {
        MRCPTTSServerConfig copy = (MRCPTTSServerConfig) super.copy();
        copy.setGenders(genders);
        copy.setDefGenders(defGenders);
        return copy;
    }
}
