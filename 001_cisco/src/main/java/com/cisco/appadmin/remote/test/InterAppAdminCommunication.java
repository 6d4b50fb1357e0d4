/*
 * Test server implementation of the AppAdmin remote contract, exported on construction through its
 * RMI base class. Only log listing, log reading, service VM parameter reads and property reloading
 * do real work, against the server's local file system; the remaining operations return fixed
 * values without side effects. The constructor caches the application path from AppAdminUtil and
 * logs it; no method here reads it afterwards.
 */
package com.cisco.appadmin.remote.test;

import com.cisco.appadmin.jtapi.bean.JTAPIAdvancedSettingsBean;
import com.cisco.appadmin.remote.rmi.RMIAppAdminImpl;
import com.cisco.appadmin.util.AppAdminFile;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.jtapiclient.JtapiClientInstallException;
import com.cisco.uccx.webapp.util.SvcVmParamsConfiguration;
import com.cisco.util.Properties;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

class InterAppAdminCommunication extends RMIAppAdminImpl {

    private String applicationPath = null;
    private Properties localeProperties;

  public InterAppAdminCommunication() throws RemoteException, InstantiationException {
      super();
      applicationPath = AppAdminUtil.getPath();
      AppAdminUtil.log("InterAppAdminCommunication() - applicationPath = " + applicationPath);
  }

    /**
     * Acts as a liveness probe: returning normally tells the caller the remote call path works,
     * and any failure reaches them as a RemoteException.
     */
    public void isTomcatRemoteConnectionUp() throws RemoteException {
        AppAdminUtil.log("InterAppAdminCommunication.isTomcatRemoteConnectionUp() - success");
    }

    /**
    * Gets a list of log files.
    * @param logDirectory logDirectory
    * @return Array describing the log files in the directory.
    */
    public AppAdminFile[] getLogFileList(File logDirectory)
            throws RemoteException {

        AppAdminFile [] appAdminFiles = null;
        // Returns null, not an empty array, for a null directory or when listFiles fails (path
        // missing, not a directory, or I/O error); an empty directory yields a zero-length array.
        if (logDirectory == null)
            return null;

        AppAdminUtil.log("InterAppAdminCommunication.getLogFileList() - Start getLogFileList - facility:"
                + logDirectory.getPath());

        AppAdminUtil.log("InterAppAdminCommunication.getLogFileList() - logDirectory = " + logDirectory);

        File[]  logFiles = logDirectory.listFiles();

        AppAdminUtil.log("InterAppAdminCommunication.getLogFileList() - number of logFiles:"
                + (logFiles == null ? 0 : logFiles.length));
        if (logFiles != null)
        {
            // One entry per listed file in listFiles order, which the platform does not guarantee
            // to be sorted; subdirectories are included too, since no filter is applied.
            appAdminFiles = new AppAdminFile[logFiles.length];
            for (int i=0; i<logFiles.length; i++)
            {
                File fileObj = logFiles[i];
                String filename = fileObj.getName();
                // The length is passed as a decimal string, e.g. a 2048-byte file gives "2048",
                // while the modification time stays a millisecond long.
                String fileLen = String.valueOf(fileObj.length());
                long lastModified = fileObj.lastModified();
                AppAdminUtil.log("InterAppAdminCommunication.getLogFileList() - filename:" + filename
                        + "fileLen:" + fileLen + "date:" + lastModified);

                appAdminFiles[i] = new AppAdminFile(filename, fileLen, lastModified);
            }
        }
        return appAdminFiles;

    }



    /**
    * Retrieves a specified, local log file.
    * @param logFile logFile
    * @return String containing contents of logfile
    */
    public String getLogFile(File logFile)
            throws RemoteException {

        File logDirectory = null;
        // Null input or a file that does not exist on the server returns null, whereas a read
        // failure returns whatever was read before it.
        if (logFile == null)
            return null;

        AppAdminUtil.log("InterAppAdminCommunication.getLogFile() - Start - logFile:" + logFile.getPath());

        if (logFile.exists() == false) {
            return null;
        }

        // The capacity is presized from the byte length as a hint only; the buffer grows if
        // needed.
        StringBuffer fileContents = new StringBuffer((int) logFile.length());
        try (BufferedReader inputReader = new BufferedReader(new FileReader(logFile))) {
            String content;
            while ((content = inputReader.readLine()) != null) {
                // Line terminators are dropped and each line is followed by an HTML <BR>, so lines
                // "a" and "b" come back as "a<BR>b<BR>"; an empty file yields "".
                fileContents.append(content);
                fileContents.append("<BR>");
            }
        } catch (FileNotFoundException noFoundEx) {
            AppAdminUtil.log(
                    "InterAppAdminCommunication.getLogFile() - Error: file doesn't exist.",
                    noFoundEx);
        } catch (IOException ioEx) {
            AppAdminUtil.log("InterAppAdminCommunication.getLogFile() - Error: IO Error.", ioEx);
        }
 		AppAdminUtil.log("InterAppAdminCommunication.getLogFile() - Done reading Data.");

        return fileContents.toString();

    }


    /**
     * Retrieves the VM Parameters from the Service VM Config
     * @return Map containing VM parameter values
     * @throws RemoteException
     */
    public Map<String, String> getSvcVmParams(String vmConfigFile)
            throws RemoteException {
        // Delegates entirely to SvcVmParamsConfiguration, so the path is interpreted on the server
        // and any unchecked exception it raises propagates to the caller.
        SvcVmParamsConfiguration vmConfig = new SvcVmParamsConfiguration(vmConfigFile);
        return vmConfig.getCurrentVmParamSettings();
    }


    /**
     * Reloads the given Properties object
     * @param filename - name of the property file
     * @param props - Properties object to reload
     */
    public void synchronizePropertyFile(String filename, Properties props) throws RemoteException {

        AppAdminUtil.log("InterAppAdminCommunication.sychronizePropertyFile() - START - filename:"
                + filename);

        // Null arguments make the call a no-op; otherwise the file name is used only for logging,
        // and the passed Properties object is reloaded rather than written to disk.
        if (filename == null || props == null)
        {
            return;
        }

        props.reload();

        AppAdminUtil.log("InterAppAdminCommunication.sychronizePropertyFile() - End.");

    }

    /**
     * This method is not part of the remote contract, so remote callers cannot reach it; it always
     * returns false.
     */
    public boolean sychronizeCCNDirFile(HashMap ccnDirVals) throws RemoteException, IOException
    {
        return false;
    }




    public boolean refreshDSConfig()
                throws RemoteException
    {
        return false;
    }

    public void copyDefaultDirectory(String codec, String default_locale_str_copy)
        throws RemoteException
    {

    }

    public String getLocalJtapiClientVersion(String winntDir, String jtapiExeDir)
     	throws RemoteException,JtapiClientInstallException {
		return "";
    }


    public void SyncSLFile(StringBuffer ccnoutputSSCbuffer, String SLserviceparameterfileName)
        throws RemoteException, IOException
    {

    }

    public Properties getExtUsersProperties(String extUsersRelativePath)
            throws RemoteException, IOException    
    {
        return null;
    }

    public boolean copyJTAPISettings(JTAPIAdvancedSettingsBean databean,String relativeSavedir)
        throws RemoteException, IOException
    {
        return true;    
    }



    public void syncJtapiTracing(Map<String, String> jTapitracingValues) throws RemoteException, IOException 
    {
        
    }   
    
    
}
