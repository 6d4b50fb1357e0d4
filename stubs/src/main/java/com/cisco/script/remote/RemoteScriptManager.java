package com.cisco.script.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Stand-in for the platform's remote script manager: the engine's RMI service, found in the engine
 * service's cluster context as "com.cisco.script.rmi.RMIScriptManager", that reloads scripts. Each
 * node's engine registers one ({@code RMIScriptManager}).
 */
public interface RemoteScriptManager extends Remote {

    void refreshAllScripts() throws RemoteException;

    void refreshScript(String name) throws RemoteException;
}
