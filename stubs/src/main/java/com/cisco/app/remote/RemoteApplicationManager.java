package com.cisco.app.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Stand-in for the platform's remote application manager: the engine's RMI service, found in the
 * engine service's cluster context as "com.cisco.app.remote.rmi.RMIApplicationManager", that reloads
 * or unloads applications. Each node's engine registers one ({@code RMIApplicationManager}).
 */
public interface RemoteApplicationManager extends Remote {

    void reloadAll() throws RemoteException;

    void reloadAll(String scriptName) throws RemoteException;

    void reload(String applicationName) throws RemoteException;

    void unload(String applicationName) throws RemoteException;
}
