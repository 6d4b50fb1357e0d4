/*
 * Abstract base for AppAdmin RMI servers. Extending UnicastRemoteObject exports each instance as
 * soon as a constructor runs, so subclasses only supply the method bodies.
 */
package com.cisco.appadmin.remote.rmi;

import java.rmi.RemoteException;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;

/**
* This class loadable initializes a rmi object for remote socket communication.
*/

public abstract class RMIAppAdminImpl extends UnicastRemoteObject implements RMIAppAdmin { 
    protected RMIAppAdminImpl() throws RemoteException {
        super();
    }
    protected RMIAppAdminImpl(int port) throws RemoteException {
        super(port);
    }
    /**
     * Exports on the given port using custom socket factories; port 0 lets the runtime pick a free
     * one.
     */
    protected RMIAppAdminImpl(int port, RMIClientSocketFactory csf, RMIServerSocketFactory ssf) throws RemoteException {
        super(port,csf,ssf);
    }
}
