/*
 * Serves the RMI calls that one admin node makes on another. These calls list and copy log files,
 * read service VM settings, merge property values, refresh the data-source configuration, copy
 * prompt directories per codec and locale, write and read files by path, and save JTAPI settings
 * and trace levels. The methods share no working state; each works directly on the local file
 * system or hands off to another subsystem. Fetching a log runs getLogFile into copyFile, which
 * first empties a fixed temp folder. Copying prompts runs copyDefaultDirectory into delFile and
 * copyDirectory, which recurses down to doCopyFile.
 */
package com.cisco.starter;

import com.cisco.appadmin.jtapi.bean.JTAPIAdvancedSettingsBean;
import com.cisco.appadmin.remote.rmi.RMIAppAdminImpl;
import com.cisco.appadmin.util.AppAdminFile;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.Node;
import com.cisco.config.Config;
import com.cisco.database.config.DBConfigException;
import com.cisco.database.config.DSConfigProp;
import com.cisco.jtapi.JTAPIProperties;
import com.cisco.jtapiclient.JtapiClientInstall;
import com.cisco.jtapiclient.JtapiClientInstallException;
import com.cisco.uccx.webapp.util.SvcVmParamsConfiguration;
import com.cisco.util.Properties;
import com.cisco.wf.subsystems.jtapi.RemoteSubsystemJTAPI;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Map;
import java.util.StringTokenizer;

//class for implementing RMIAppAdmin interface. contains implementations of APIs needed for inter-appadmin communication 
//over RMI.
class InterAppAdminCommunication extends RMIAppAdminImpl
{
    /**
     * The platform's file separator, read once at class load and used to build the prompt paths.
     */
    public static final String PATH_SEPARATOR = System.getProperty("file.separator");    
	private String applicationPath = null;
	private Properties localeProperties = null;

  /** Public constructor */
	public InterAppAdminCommunication() throws java.rmi.RemoteException, InstantiationException
	{
		// Read once here. copyDefaultDirectory calls AppAdminUtil.getPath() again instead of
		// reading this field.
		applicationPath = AppAdminUtil.getPath();
		AppAdminUtil.log("InterAppAdminCommunication() - applicationPath = "+ applicationPath);
	}

    /**
     * Get a list of the log files in the given directory.
     * @param logDirectory A logDirectory could be : 
     * 		'localecmservlogs', 'ecmservlogs', 'ecmreplserlogs', etc.
     * @return A sorted array with an entry for each log file encountered, 
     * 		or null if the directory is null or cannot be listed.
     */
     public AppAdminFile[] getLogFileList(File logDirectory) throws java.rmi.RemoteException 
     {
        AppAdminFile[] logFileList = null;
      	
      	// A null directory returns null, the same result as a directory that cannot be listed, so
      	// a caller cannot tell the two cases apart.
      	if (logDirectory == null)
      	{
      		AppAdminUtil.log("InterAppAdminCommunication.getLogFileList() - logDirectory is NULL.");
      	    return logFileList;
      	}
        AppAdminUtil.log("InterAppAdminCommunication.getLogFileList() - Start getLogFileList - logDirectory:"
        					+ logDirectory.getPath());
        AppAdminUtil.log("InterAppAdminCommunication.getLogFileList() - logDirectory = " + logDirectory);
        // listFiles returns null when the path is not a directory or cannot be read, and the
        // result then stays null. An empty directory gives an empty, non-null array.
        File[] logFiles = logDirectory.listFiles();
        if (logFiles != null)
        {
            AppAdminUtil.log("InterAppAdminCommunication.getLogFileList() - number of logFiles:" + logFiles.length);
	        // Each entry records the name, the size as a decimal string and the last-modified time
	        // in milliseconds. Subdirectories are listed as entries just like files.
	        logFileList = new AppAdminFile[logFiles.length];
			for (int i = 0; i < logFiles.length; i++)
			{
				String filename = null, fileLen = null;
				long date = 0;
				File fileObj = logFiles[i];
		      	filename  = fileObj.getName();
		      	fileLen = String.valueOf(fileObj.length());
		      	date = fileObj.lastModified();
		      	AppAdminUtil.log("InterAppAdminCommunication.getLogFileList() - filename:"+ filename +"fileLen:"+ fileLen +"date:"+ date);
				// Entries are filled in listing order and then sorted by AppAdminFile's natural
				// ordering. Arrays.sort needs that type to be Comparable once there are two or
				// more entries.
				logFileList[i] = new AppAdminFile(filename, fileLen, date);
			}
			// Sort the logArray
	        Arrays.sort(logFileList);
        }
        else 
        {
        	AppAdminUtil.log("InterAppAdminCommunication.getLogFileList() - no logFiles.");
        }

        return logFileList;
    } // end of getLogFileList()

     
    /**
     * Copies the log file into the appadmin temp folder.
     * @param logFile File
     * @return An empty String, or null if the file is null or doesn't exist.
     */
     public String getLogFile(File logFile) throws java.rmi.RemoteException
     {
      	
     	if (logFile == null)
     	{
     		AppAdminUtil.log("InterAppAdminCommunication.getLogFile() - Start - logFile is NULL.");
        	return null;
     	}
     	
        AppAdminUtil.log("InterAppAdminCommunication.getLogFile() - Start - logFile:" + logFile.getPath());
        File logDirectory = null;

        if (!logFile.exists())
        {
    		AppAdminUtil.log("InterAppAdminCommunication.getLogFile() - Start - logFile doesn't exist.");
    		return null; 
        }
        // Nothing is ever appended to this buffer, so a file that exists always yields an empty
        // string. The contents reach the caller only as a copy in the temp folder.
        StringBuffer fileContents = new StringBuffer();
        //the logFile content is written to a file instead of being returned
        try {
            // Copy failures are logged and swallowed, so the caller also gets an empty string when
            // the copy fails.
            copyFile(logFile);
        }
        catch (FileNotFoundException noFoundEx) {
            AppAdminUtil.log("InterAppAdminCommunication.getLogFile() - Error: file doesn't exist.", noFoundEx);
        }
        catch (IOException ioEx) {
           AppAdminUtil.log("InterAppAdminCommunication.getLogFile() - Error: IO Error.", ioEx);
        }
        AppAdminUtil.log("InterAppAdminCommunication.getLogFile() - Done reading Data.");
        return fileContents.toString();
     } //end getLogFile() 

    // Returns the current VM parameter settings of the given service
	public Map<String,String> getSvcVmParams(String svcName) throws java.rmi.RemoteException
	{
		// Builds a configuration reader for the named service on every call and returns that
		// service's current VM parameter map.
		SvcVmParamsConfiguration vmConfig = new SvcVmParamsConfiguration(svcName);
		return vmConfig.getCurrentVmParamSettings();
	}
   
   public void copyFile(File oldfile)throws IOException
   {
   		AppAdminUtil.log("InterAppAdminCommunication.copyFile() - oldfile="+oldfile);
   		File tempDir = new File("C:\\Progra~1\\wfavvid\\tomcat_appadmin\\webapps\\appadmin\\temp\\");
   		// Every file already in the temp folder is deleted first, so only the most recently
   		// fetched log remains there. Delete results are ignored, and a missing folder gives a null
   		// listing that skips this cleanup.
   		File[] fileList = tempDir.listFiles();//clean up existing log file in the temp folder
   		if (fileList != null)
   		{
   				for (int i=0 ; i < fileList.length ; i++ )
   				{
   					fileList[i].delete();
   				}	
   			}
   			File oldFile=oldfile;
   			//Create reader and writer object
   			FileReader reader=new FileReader(oldFile);
   			// The copy keeps the source file's name inside the temp folder, and FileWriter creates
   			// or truncates that file.
   			FileWriter writer=new FileWriter(new File("C:\\Progra~1\\wfavvid\\tomcat_appadmin\\webapps\\appadmin\\temp\\"+oldFile.getName() ) ) ;
			
   			//Declare variable
   			char[] b = new char[1000] ;
   			// pos counts the copied characters and length is only printed. Neither bounds the
   			// loop, which stops when read returns -1.
   			int pos=0 ;
				//Obtain the file size
   			int length=(int)oldFile.length() ;
   			System.out.println("length="+length);
   			// FileReader and FileWriter use the platform default charset, so this copies decoded
   			// characters rather than raw bytes.
   			int len = 0;
   			//Copy file
			while((len = reader.read(b)) != -1)
			{
				writer.write(b,0,len);
				pos+=len;
			}
			reader.close();
      writer.close();
   } 
   
	public void synchronizePropertyFile(String filename, Properties properties) throws RemoteException
	{
		AppAdminUtil.log("InterAppAdminCommunication.sychronizePropertyFile() - START - filename:"+ filename);
		// A null filename or null properties makes the call a no-op that returns without error.
		if ((filename == null) || (properties == null))
		{
			AppAdminUtil.log("InterAppAdminCommunication.sychronizePropertyFile() - filename and/or properties is null - noop");
			return;
		}
		long currTime = System.currentTimeMillis();
		Properties fileProperties = null;
		try
		{
			// The file is obtained through Config. Any failure there is wrapped in a
			// RemoteException, so the remote caller sees the cause.
			fileProperties = Config.getProperties(filename);
			AppAdminUtil.log("InterAppAdminCommunication.sychronizePropertyFile() - retrieved property file " + filename + " using Cfg Mgr.");
		}catch (Exception e)
		{
			AppAdminUtil.log("InterAppAdminCommunication.sychronizePropertyFile() - Error:" + e.getMessage(), e);
			throw new RemoteException(e.getMessage(), e);
		}
		// Each name in the incoming properties is set on the Config copy, replacing any value of
		// the same name. Names that exist only in the file are left unchanged.
		for (Enumeration e = properties.propertyNames(); e.hasMoreElements();)
		{
			String name = (String)e.nextElement();
			String value = properties.getProperty(name);
			AppAdminUtil.log("InterAppAdminCommunication.sychronizePropertyFile() - setting "+name+"="+value);
			fileProperties.setProperty(name, value);
		}
		// Elapsed time is logged in whole seconds by integer division. For example, a 1500 ms run
		// logs 1, and anything under one second logs 0.
		currTime = System.currentTimeMillis() - currTime;
		AppAdminUtil.log("InterAppAdminCommunication.sychronizePropertyFile() - time it took to write out PropertyFile:" + (currTime/1000));
		AppAdminUtil.log("InterAppAdminCommunication.sychronizePropertyFile() - END - filename:"+ filename);
	}
	
	public boolean refreshDSConfig() throws java.rmi.RemoteException
	{
		try
		{
			// Refreshes the DSConfigProp instance. A DBConfigException becomes a RemoteException
			// that carries only its message, and success always returns true.
			DSConfigProp dsConfigProp = DSConfigProp.getDSConfigProp();
			dsConfigProp.refresh();
			return true;
		} catch (DBConfigException ex)
		{
			throw new RemoteException(ex.getMessage());
		}
	}
	
	public void copyDefaultDirectory(String codec,String default_locale_str_copy)throws RemoteException
	{
		String sourceDirectory="";
		String absDirectory="";
		String desDiretory = "";
		try{
			// A trailing separator is added if the install path lacks one, so that Prompts can be
			// appended directly after it.
			String wfavvidpath=AppAdminUtil.getPath();
			
			if(!wfavvidpath.endsWith(PATH_SEPARATOR))
				wfavvidpath = wfavvidpath+PATH_SEPARATOR;
			// Any codec name that begins with G711 selects the G711_ULAW prompt folder. Every
			// other value, including an empty one, selects G729.
			if(codec.startsWith("G711"))
			{
				AppAdminUtil.log("insdie G711");
				 absDirectory = wfavvidpath+"Prompts"+PATH_SEPARATOR+"system"+PATH_SEPARATOR+"G711_ULAW";
			}		
			else	 
			absDirectory = wfavvidpath+"Prompts"+PATH_SEPARATOR+"system"+PATH_SEPARATOR+"G729";
			// comma separated list of locale directories, e.g. en_US_v1.4
        	StringTokenizer defaultStrtokenizer = new StringTokenizer(default_locale_str_copy,",");
			while(defaultStrtokenizer.hasMoreTokens())
			{
				String default_locale_str_token = defaultStrtokenizer.nextToken() ;	
				sourceDirectory=absDirectory+PATH_SEPARATOR+default_locale_str_token;
				AppAdminUtil.log("jdoe source file is"+sourceDirectory);
				// The destination is named by the text before the first underscore. For example,
				// the token en_US_v1.4 copies the codec folder's en_US_v1.4 directory into its en
				// directory.
				StringTokenizer strtokenizer = new StringTokenizer(default_locale_str_token,"_");
				String  dirName = strtokenizer.nextToken(); 	
				// Prefixes of one character are skipped. nextToken never returns null, so only the
				// length test can skip a token.
				if (dirName==null || dirName.length() <= 1)
				{
	           	  continue;
				}
	            
	             desDiretory = absDirectory+PATH_SEPARATOR+dirName;
				 AppAdminUtil.log("desDiretory "+desDiretory);
	             File source=new File(sourceDirectory);
				 File dest=new File(desDiretory);
	             AppAdminUtil.log("jdoe destination file "+dest.getName());
	             // A missing source directory skips that locale before anything is deleted, so the
	             // existing destination is kept.
	             if (!source.isDirectory())
	             {
	            	 AppAdminUtil.log("source directory not found "+sourceDirectory);
	            	 continue;
	             }
	             // The destination is removed entirely before copying, so files that are not in
	             // the source do not survive. The result of delFile is not checked, so the copy
	             // still runs over whatever remains if the delete stops early.
	             delFile(dest);
	             copyDirectory(source,dest);
			 }
		}
		catch(IOException ioex)
		{
			// Only IOException is caught here. The first locale that fails to copy ends the loop,
			// and the later tokens are not processed.
			AppAdminUtil.log("IO Exception is thrown"+ioex.getMessage());
		}
	}
	
	/**
	 * Deletes depth-first, removing each child before its directory. The first failure returns
	 * false at once and leaves the rest in place. A path that does not exist counts as deleted and
	 * returns true.
	 */
	public  boolean delFile(File fileobj)
	{
		
	  // A directory is deleted only if it is empty. A directory is empty if 
	  // it doesn't contain any files or subdirectories. 
	  //
	  //	 if the directory has something in it, delete those files and directories
	  //
	  if (fileobj.exists())
	  {
		  if (fileobj.isDirectory()) 
		  {
			  String[] children = fileobj.list();
			  if(children != null)
			  {
				  for (int i = 0; i < children.length; i++) 
				  {
					  AppAdminUtil.log("Deleting ..."+fileobj.getName());
					  boolean success = delFile(new File(fileobj, children[i]));
					  if (!success) 
					  {
						return false;
					  }
				  }
			  }
		  }
		  return fileobj.delete();
	  } else
		  return true;
	}
	
	
	
	/**
	 * Creates the destination tree if it is absent, then mirrors each entry. Plain files are
	 * copied byte for byte by doCopyFile, and anything else recurses into a matching subdirectory.
	 * Destination files with the same name are overwritten.
	 */
	public void copyDirectory(File srcDirectory,File destDirectory)throws IOException{
       if(!destDirectory.exists())
           destDirectory.mkdirs();
       
       File[] srcs = srcDirectory.listFiles();
       // copyDefaultDirectory confirms that the top source is a directory before calling, and
       // recursion only descends into entries that are not plain files.
       for(int i=0;i<srcs.length;i++)
       {
           File src = srcs[i];
           File dest = new File(destDirectory,src.getName());
           if(src.isFile())
               doCopyFile(src,dest);
           else
               copyDirectory(src,dest);
       }
   }
	
	/**
	 * Copies raw bytes in chunks of 4096 until read returns -1. FileOutputStream creates or
	 * truncates the destination.
	 */
	private void doCopyFile(File srcFile, File destFile) throws IOException {
		int BUFFER_SIZE=4096;
		byte[] buff = new byte[BUFFER_SIZE];		
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(srcFile));
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(destFile));
		while(true)
		 {
		  int len = bis.read(buff,0,BUFFER_SIZE);
		  if(len==-1)
		   break;
		  bos.write(buff,0,len);
		 }
		 bis.close();
		 bos.close();

	}
	
	
	/**
	 * Replaces the file at filepath with the buffer's text, creating the file if needed. The
	 * finally block closes the writer even when the write fails, and the IOException still reaches
	 * the caller.
	 */
	public void SyncSLFile(StringBuffer fileContents, String filepath ) throws RemoteException ,IOException
	{
		BufferedWriter bw = null ;
		
		try
		{
			bw = new BufferedWriter(new FileWriter(new File(filepath)));
			bw.write(fileContents.toString());
		}
		finally
		{
			if (bw!=null)
			{
				bw.close();
			}
		}

	}
	
	/**
	 * Loads the key-value pairs of the given file into a new Properties and returns it. A missing
	 * file makes the stream constructor throw FileNotFoundException to the caller.
	 */
	public Properties getExtUsersProperties(String filepath ) throws RemoteException ,IOException
	{
		AppAdminUtil.log("Tomcat Startable - getExtUsersProperties "+filepath );
		FileInputStream fis = new FileInputStream(filepath) ;
		Properties extUsersProps = new Properties();
		extUsersProps.load(fis);
		fis.close();
		AppAdminUtil.log("Tomcat Startable - getExtUsersProperties "+extUsersProps.size() );
		return extUsersProps;
	}
	
	 public String getLocalJtapiClientVersion(String winntDir, String jtapiExeDir)
	 throws java.rmi.RemoteException, JtapiClientInstallException
	 {
	 	AppAdminUtil.log("InterAppAdminCommunication.getLocalJtapiClientVersion() - Start ");
		String JTAPICRSVersion = "";
		try
		{
			// Hands off to JtapiClientInstall. Its exception is logged and rethrown unchanged, so
			// the empty default is returned only if the call itself returns nothing different.
			JTAPICRSVersion = JtapiClientInstall.getLocalJtapiClientVersion(winntDir, jtapiExeDir);	
			AppAdminUtil.log("InterAppAdminCommunication.getLocalJtapiClientVersion() - JTAPICRSVersion" + JTAPICRSVersion);
		}catch (JtapiClientInstallException je)
		{
			AppAdminUtil.log("InterAppAdminCommunication.getLocalJtapiClientVersion() - JtapiClientInstallException Occured : ");
			throw je ;		
		}	
		return JTAPICRSVersion;
	}
	
	/**
	 * Does no work. A caller learns that the remote side is reachable only because the RMI call
	 * returns without a RemoteException.
	 */
	public void isTomcatRemoteConnectionUp() 
	throws java.rmi.RemoteException
	{
		AppAdminUtil.log("InterAppAdminCommunication.isTomcatRemoteConnectionUp() - success");
	}
	
	
	/**
	 * Copies eleven advanced settings from the bean onto the JTAPI properties read from jtapiPath,
	 * then saves them back to the same path. A save failure propagates as an exception rather than
	 * a false result, so a normal return always gives true.
	 */
	public boolean copyJTAPISettings(JTAPIAdvancedSettingsBean databean, String jtapiPath)
	throws java.rmi.RemoteException, IOException
	{
		boolean saved = false;
		//saving changes to the Advanced settings file
		JTAPIProperties jProps = new JTAPIProperties(jtapiPath);
		if(null != jProps)
		{
			jProps.setPeriodicWakeupEnabled(databean.isPeriodicWakeupEnabled());
			jProps.setQueueStatsEnabled(databean.isQueueStatsEnabled());
			jProps.setPeriodicWakeupInterval(databean.getPeriodicWakeupInterval());
			jProps.setQueueSizeThreshold(databean.getQueueSizeThreshold());
			jProps.setCtiRequestTimeout(databean.getCtiReqTimeout());
			jProps.setProviderOpenRequestTimeout(databean.getProviderOpenReqTimeout());
			jProps.setProviderRetryInterval(databean.getProviderRetryInterval());
			jProps.setDesiredServerHeartbeatInterval(databean.getServerHeartbeatInterval());
			jProps.setRouteSelectTimeout(databean.getRouteSelectTimeout());
			jProps.setJtapiPostConditionTimeout(databean.getPostConditionTimeout());
			jProps.setUseProgressAsDisconnectedCauses(databean.getUseProgressAsDisconnect());
			jProps.save(jtapiPath);
			saved = true;
		}
		return saved;
	}
	
	/**
	 * Saves the JTAPI trace settings and passes them to the local JTAPI subsystem over RMI.
	 */
	public void syncJtapiTracing(Map<String, String> map) throws java.rmi.RemoteException, IOException, NotBoundException
	{
		// The map must hold PATH, SIZE and FILES, plus the WARNING, INFORMATIONAL and DEBUG flags.
		// SIZE and FILES must be decimal integers, or Integer.valueOf throws
		// NumberFormatException.
		JTAPIProperties jProps = new JTAPIProperties(map.get("PATH"));
		jProps.setTraceFileSize(Integer.valueOf(map.get("SIZE")));
		jProps.setNumTraceFiles(Integer.valueOf(map.get("FILES")));

		// Boolean.valueOf gives true only for the text true in any letter case, so a missing or
		// misspelt flag turns that level off.
		jProps.setTraceValue("WARNING", Boolean.valueOf(map.get("WARNING")));
		jProps.setTraceValue("INFORMATIONAL", Boolean.valueOf(map.get("INFORMATIONAL")));
		jProps.setTraceValue("DEBUG", Boolean.valueOf(map.get("DEBUG")));
		
		
		// The six debugging categories are written only when DEBUG is true. Otherwise their stored
		// values stay as they were in the file.
		if( Boolean.valueOf(map.get("DEBUG")))
		{
			jProps.setDebuggingValue("JTAPI_DEBUGGING", Boolean.valueOf(map.get("JTAPI_DEBUGGING")));
			jProps.setDebuggingValue("JTAPIIMPL_DEBUGGING", Boolean.valueOf(map.get("JTAPIIMPL_DEBUGGING")));
			jProps.setDebuggingValue("CTI_DEBUGGING", Boolean.valueOf(map.get("CTI_DEBUGGING")));
			jProps.setDebuggingValue("CTIIMPL_DEBUGGING", Boolean.valueOf(map.get("CTIIMPL_DEBUGGING")));
			jProps.setDebuggingValue("PROTOCOL_DEBUGGING", Boolean.valueOf(map.get("PROTOCOL_DEBUGGING")));
			jProps.setDebuggingValue("MISC_DEBUGGING", Boolean.valueOf(map.get("MISC_DEBUGGING")));
		}
		AppAdminUtil.log("InterAppAdminCommunication.syncJtapiTracing() - saving");
		// The file is saved before the running subsystem is told, so the settings persist even if
		// the RMI lookup below fails.
		jProps.save(map.get("PATH"));

		Node localNode = Cluster.getCluster().getLocalNode();
		// The lookup targets the local node's own address on the fixed port 6999. The whole map,
		// including PATH, is then passed on to the subsystem.
		String rmiUrl = "rmi://"+localNode.getAddress().getHostAddress()+":6999/com.cisco.wf.subsystems.jtapi.RemoteSubsystemJTAPI";
		AppAdminUtil.log("InterAppAdminCommunication.syncJtapiTracing() rmiUrl - " + rmiUrl);
		RemoteSubsystemJTAPI rjtapi = (RemoteSubsystemJTAPI)Naming.lookup(rmiUrl);
		rjtapi.setJtapiClientTrace(map);
	}

}
