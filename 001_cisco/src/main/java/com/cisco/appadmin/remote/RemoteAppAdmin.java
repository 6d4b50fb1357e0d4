/*
 * Declares the RMI contract for a remotely loadable AppAdmin service. Callers get a stub and call
 * it for log listing and retrieval, property file synchronisation, service VM parameter reads and
 * JTAPI settings operations, all of which run in the server process. Every method declares
 * RemoteException, so any call can fail on transport or server errors and callers must handle
 * that. File arguments are serialized and resolved against the server's file system, not the
 * caller's.
 */
package com.cisco.appadmin.remote;

import com.cisco.appadmin.jtapi.bean.JTAPIAdvancedSettingsBean;
import com.cisco.appadmin.util.AppAdminFile;
import com.cisco.jtapiclient.JtapiClientInstallException;
import com.cisco.util.Properties;

import java.io.File;
import java.io.IOException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Map;

/** RMI loadable AppAdmin application */
public interface RemoteAppAdmin extends java.rmi.Remote {

    /**
     * Overwrites a file with the contents of a Properties object
     * @param filename - relative path to file w.r.t. root directory
     * @param props - Properties object to copy to the file
     */
    public void synchronizePropertyFile(String filename, Properties props) throws RemoteException;

    /**
    * Gets a list of log files.
    * @param logDirectory logDirectory
    * @return Array describing the log files in the directory.
    */
    public AppAdminFile[] getLogFileList(File logDirectory) throws RemoteException;

    /**
    * Retrieves a specified, local log file.
    * @param logFile logFile
    * @return String containing contents of logfile
    */
    public String getLogFile(File logFile) throws RemoteException;


    /**
     * Retrieves the VM Parameters from the Service VM Config
     * @return Map containing VM parameter values
     * @throws RemoteException
     */
    public Map<String, String> getSvcVmParams(String vmConfigFile)
            throws RemoteException;


    /**
     * Declared with RemoteException only, so the boolean result is the sole signal of outcome a
     * caller gets.
     */
    public boolean refreshDSConfig() throws RemoteException; 

    public void copyDefaultDirectory(String codec, String default_locale_str_copy)
        throws RemoteException;

    public String getLocalJtapiClientVersion(String winntDir, String jtapiExeDir)
    throws RemoteException,JtapiClientInstallException;


    public void isTomcatRemoteConnectionUp() throws RemoteException;

    public void SyncSLFile(StringBuffer ccnoutputbuffer, String SLserviceparameterfileName)
        throws RemoteException, IOException;

    public Properties getExtUsersProperties(String extUsersRelativePath)
            throws RemoteException, IOException;

    /**
     * This member has no public modifier in source, but interface members are implicitly public,
     * so it is remotely callable like the rest.
     */
    boolean copyJTAPISettings(JTAPIAdvancedSettingsBean databean, String fileURL)
        throws RemoteException, IOException;
        
    /**
     * Also declares NotBoundException, so callers must handle it in addition to remote and I/O
     * failures.
     */
    public void syncJtapiTracing(Map<String, String> jtapiTraces)
    		throws RemoteException, IOException, NotBoundException; 

}
