package com.cisco.wf.subsystems.rmcm.jtapi;

import com.cisco.standin.Store;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the resource manager subsystem of one node's engine, which the engine registers in
 * its cluster context under the name of {@link RemoteSubsystemRmCm}. Its secure JTAPI providers are
 * kept in {@code Store.kind("rmcm.secure.<node id>")}, one a CallManager, user and instance. The
 * node's JTAPI subsystem keeps its own the same way.
 */
public class SubsystemRmCm implements RemoteSubsystemRmCm {

    private final String kind;

    public SubsystemRmCm(int nodeId) {
        this("rmcm.secure." + nodeId);
    }

    protected SubsystemRmCm(String kind) {
        this.kind = kind;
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
        return Store.kind(kind);
    }
}
