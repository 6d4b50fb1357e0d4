package com.cisco.wf.subsystems.jtapi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

/**
 * Stand-in for the remote interface of the engine's JTAPI subsystem, found in the engine service's
 * cluster context under this interface's name. Each node's engine registers one ({@link SubsystemJTAPI}).
 */
public interface RemoteSubsystemJTAPI extends Remote {

    /** The version of the JTAPI client the engine runs. */
    String getJtapiVersion() throws RemoteException;

    /** Makes the engine's JTAPI client take the trace settings given. */
    void setJtapiClientTrace(Map<String, String> settings) throws RemoteException;

    /** Answers while the engine's RMI connection is up. */
    boolean isEngineRMIConnectionAlive() throws RemoteException;

    boolean enableSecureJTAPI(String capfServer, String callManager, String user, String instanceId,
            String authString) throws RemoteException;

    boolean disableSecureJTAPI(String capfServer, String callManager, String user, String instanceId)
            throws RemoteException;

    boolean updateSecureJTAPIProvider(String capfServer, String callManager, String user, String instanceId)
            throws RemoteException;

    boolean isSecureJTAPIEnabled(String callManager, String user, String instanceId) throws RemoteException;
}
