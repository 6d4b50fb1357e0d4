/*
 * Client-side counterpart of AppAdminBindTest. It looks up the bound AppAdmin server by name,
 * lists a log directory remotely, then fetches each listed file by name from a second directory,
 * printing the results and any exception.
 */
package com.cisco.appadmin.remote.test;

import com.cisco.appadmin.remote.RemoteAppAdmin;
import com.cisco.appadmin.util.AppAdminFile;

import java.io.File;
import java.rmi.Naming;
import java.rmi.RMISecurityManager;

public class RMITest {
    public static void main (String[] args) throws Exception {
        System.out.println("Start LOOKUP test");
        try {
            System.setSecurityManager(new RMISecurityManager());
            System.out.println("Set Security Manager");
            RemoteAppAdmin admin = (RemoteAppAdmin) Naming.lookup("//appadmin-host.example/appadmin");
            System.out.println("Got object");
            // The relative path is resolved on the server against its working directory; a null
            // result would throw NullPointerException at the loop test, which the catch below
            // prints.
            AppAdminFile[] logFileList = admin.getLogFileList(new File("NodeManager2"));
            for(int i = 0; i < logFileList.length; i++) {
                System.out.println("logFileList[i].getName() = " + ((File) (Object) logFileList[i]).getName());
                System.out.println("logFileList[i].lastModified() = " + ((File) (Object) logFileList[i]).lastModified());
                System.out.println("logFileList[i].length() = " + ((File) (Object) logFileList[i]).length());

                admin.getLogFile(new File("MADM",((File) (Object) logFileList[i]).getName()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("End LOOKUP test");
    }
}
