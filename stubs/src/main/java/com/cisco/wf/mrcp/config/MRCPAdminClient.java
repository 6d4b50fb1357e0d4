package com.cisco.wf.mrcp.config;

import com.cisco.wf.mrcp.MRCPException;

/**
 * Stand-in for the client of the MRCP subsystem's administration service, which the engine's master
 * node serves under an RMI name. The engine is a host program that is not run here: every status
 * query answers that the engine master cannot be reached.
 */
public class MRCPAdminClient {

    private final String serviceName;

    public MRCPAdminClient(String serviceName) throws MRCPException {
        this.serviceName = serviceName;
    }

    public int getProviderStatusFromEngineMaster(String providerName) throws MRCPException {
        throw new MRCPException("The engine master serving " + serviceName + " is not running");
    }

    public int getServerStatusFromEngineMaster(String serverName, String providerName) throws MRCPException {
        throw new MRCPException("The engine master serving " + serviceName + " is not running");
    }
}
