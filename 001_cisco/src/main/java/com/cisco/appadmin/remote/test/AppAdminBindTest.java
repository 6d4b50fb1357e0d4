/*
 * Starts an RMI registry inside this JVM, exports an InterAppAdminCommunication server and binds
 * it under a fixed name so RMITest can look it up; every failure is only printed.
 */
package com.cisco.appadmin.remote.test;

import java.net.MalformedURLException;
import java.rmi.AlreadyBoundException;
import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.util.HashMap;

public class AppAdminBindTest {
    private HashMap clusterContext = new HashMap();

    public AppAdminBindTest() {
        try {

            // Port 1099 is the default RMI registry port; if it is already taken this throws a
            // RemoteException, which skips the bind.
            LocateRegistry.createRegistry(1099);
            Naming.bind("//appadmin-host.example/appadmin", new InterAppAdminCommunication());
            
        } catch (RemoteException remoteEx) {
            remoteEx.printStackTrace();
        } catch (AlreadyBoundException alreadyBoundEx) {
            alreadyBoundEx.printStackTrace();
        } catch( MalformedURLException badUrlEx) {
            badUrlEx.printStackTrace();
        } catch( InstantiationException createEx) {
            createEx.printStackTrace();
        }
    }

    public static void main (String[] args) throws Exception {        
        System.out.println("Starting Test");
        System.setSecurityManager(new RMISecurityManager());
        new AppAdminBindTest();
        System.out.println("End Test");
    }
}
