/*
 * Joins the AppAdmin remote contract with java.rmi.Remote and defines a constant service name
 * string.
 */
package com.cisco.appadmin.remote.rmi;

import com.cisco.appadmin.remote.RemoteAppAdmin;

import java.rmi.Remote;

/** RMI loadable AppAdmin application */
public interface RMIAppAdmin extends RemoteAppAdmin, Remote {
    public static final String SERVICE_NAME = "com.cisco.appadmin.remote.rmi.RMIAppAdmin";
}
