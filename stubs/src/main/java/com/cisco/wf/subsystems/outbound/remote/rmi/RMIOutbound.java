package com.cisco.wf.subsystems.outbound.remote.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Stand-in for the engine's outbound subsystem's remote interface. No engine runs here, so none is
 * registered in a cluster context.
 */
public interface RMIOutbound extends Remote {

    int getAvailableInboundPorts() throws RemoteException;

    int getDedicatedOutboundPorts() throws RemoteException;

    int getAvailableAgentLicenses() throws RemoteException;
}
