package com.cisco.wf.subsystems.jtapi;

import com.cisco.standin.Store;
import com.cisco.wf.subsystems.rmcm.jtapi.SubsystemRmCm;

import java.util.Map;

/**
 * Stand-in for the JTAPI subsystem of one node's engine, which the engine registers in its cluster
 * context under the name of {@link RemoteSubsystemJTAPI}. The engine runs in this process, so its
 * connection answers alive. Its JTAPI client is the one installed on the node (the value "version"
 * of {@code Store.kind("jtapi.client")}, recorded by the client install). Its secure JTAPI
 * providers are kept in {@code Store.kind("jtapi.secure.<node id>")}, one a CallManager, user and
 * instance (as the resource manager's, {@link SubsystemRmCm}); its client trace settings in
 * {@code Store.kind("jtapi.trace.<node id>")}.
 */
public class SubsystemJTAPI extends SubsystemRmCm implements RemoteSubsystemJTAPI {

    private final int nodeId;

    public SubsystemJTAPI(int nodeId) {
        super("jtapi.secure." + nodeId);
        this.nodeId = nodeId;
    }

    /** The version of the JTAPI client installed; null while none is. */
    @Override
    public String getJtapiVersion() {
        return (String) Store.kind("jtapi.client").get("version");
    }

    @Override
    public void setJtapiClientTrace(Map<String, String> settings) {
        Store.kind("jtapi.trace." + nodeId).putAll(settings);
    }

    @Override
    public boolean isEngineRMIConnectionAlive() {
        return true;
    }
}
