package com.cisco.wf.subsystems.jtapi;

import com.cisco.standin.Store;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the JTAPI subsystem of one node's engine, which the engine registers in its cluster
 * context under the name of {@link RemoteSubsystemJTAPI}. The engine runs in this process, so its
 * connection answers alive. Its JTAPI client is the one installed on the node (the value "version"
 * of {@code Store.kind("jtapi.client")}, recorded by the client install). Its secure JTAPI
 * providers are kept in {@code Store.kind("jtapi.secure.<node id>")}, one a CallManager, user and
 * instance; its client trace settings in {@code Store.kind("jtapi.trace.<node id>")}.
 */
public class SubsystemJTAPI implements RemoteSubsystemJTAPI {

    private final int nodeId;

    public SubsystemJTAPI(int nodeId) {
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

    @Override
    public boolean enableSecureJTAPI(String capfServer, String callManager, String user, String instanceId,
            String authString) {
        secure().put(Arrays.asList(callManager, user, instanceId), Boolean.TRUE);
        return true;
    }

    @Override
    public boolean disableSecureJTAPI(String capfServer, String callManager, String user, String instanceId) {
        secure().remove(Arrays.asList(callManager, user, instanceId));
        return true;
    }

    /** Moves the user's secure provider of that instance to that CallManager; false when there is none. */
    @Override
    public boolean updateSecureJTAPIProvider(String capfServer, String callManager, String user,
            String instanceId) {
        List<String> provider = Arrays.asList(user, instanceId);
        if (!secure().keySet().removeIf(key -> ((List<?>) key).subList(1, 3).equals(provider))) {
            return false;
        }
        secure().put(Arrays.asList(callManager, user, instanceId), Boolean.TRUE);
        return true;
    }

    @Override
    public boolean isSecureJTAPIEnabled(String callManager, String user, String instanceId) {
        return secure().containsKey(Arrays.asList(callManager, user, instanceId));
    }

    private Map<Object, Object> secure() {
        return Store.kind("jtapi.secure." + nodeId);
    }
}
