package com.cisco.wf.subsystems.rmcm.jtapi;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Stand-in for the remote interface of the engine's resource manager subsystem, found in the engine
 * service's cluster context under this interface's name. Each node's engine registers one
 * ({@link SubsystemRmCm}).
 */
public interface RemoteSubsystemRmCm extends Remote {

    boolean enableSecureJTAPI(String capfServer, String callManager, String user, String instanceId,
            String authString) throws RemoteException;

    boolean disableSecureJTAPI(String capfServer, String callManager, String user, String instanceId)
            throws RemoteException;

    boolean updateSecureJTAPIProvider(String capfServer, String callManager, String user, String instanceId)
            throws RemoteException;

    boolean isSecureJTAPIEnabled(String callManager, String user, String instanceId) throws RemoteException;
}
