package com.cisco.app.remote.rmi;

import com.cisco.app.ApplicationConfig;
import com.cisco.app.remote.RemoteApplicationManager;

import java.rmi.RemoteException;

/**
 * Stand-in for the engine's application manager of one node, which the node's engine registers in
 * its cluster context under this class's name. Applications are read from the store
 * ({@link ApplicationConfig}) at each use, so a reload loads nothing again; reloading or unloading
 * an application that is not configured is refused.
 */
public class RMIApplicationManager implements RemoteApplicationManager {

    @Override
    public void reloadAll() {
    }

    @Override
    public void reloadAll(String scriptName) {
    }

    @Override
    public void reload(String applicationName) throws RemoteException {
        configured(applicationName);
    }

    @Override
    public void unload(String applicationName) throws RemoteException {
        configured(applicationName);
    }

    private static void configured(String applicationName) throws RemoteException {
        try {
            ApplicationConfig.getApp(applicationName);
        } catch (Exception e) {
            throw new RemoteException("No application " + applicationName, e);
        }
    }
}
