/*
 * Serves the admin web pages for a list of VRUScriptConfig script records and for the ICM
 * subsystem and PG host settings. execute() picks a branch by request type, calls private readers
 * that fill the controller's fields or writers that save form values, and then names the JSP to
 * render. The public getters expose those fields, along with the error flags and messages that the
 * read and write helpers set. Each write branch (delete, update, general update) checks the
 * archive request value, takes the cluster mutex, and checks the value again. The finally block of
 * execute() releases the mutex. Changing the VRU port runs an external check command and then an
 * update command through RunCommandutil before the new value is saved.
 */
package com.cisco.appadmin.icm.ui;

import com.cisco.appadmin.bean.ClusterMutexBean;
import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.ui.AppAdminController;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.appadmin.util.RunCommandutil;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.ConfigSchemaNotFoundException;
import com.cisco.crs.icm.ICMPGHostConfig;
import com.cisco.crs.icm.ICMSubsystemConfig;
import com.cisco.crs.icm.VRUScriptConfig;
import com.cisco.expression.ExpressionException;
import com.cisco.expression.TextExpression;

import java.io.IOException;
import java.net.InetAddress;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The instance fields hold one request's results. The private helpers store their output here
 * instead of returning it, and the public getters read it back after execute() has run.
 */
public class ICMController extends AppAdminController
{
	/**
	 * Holds the VRUScriptConfig entries loaded by readVRUList() and reordered by the sort helpers.
	 * readVRUList() appends to it without clearing it first. writeVRU() clears it in its finally
	 * block, so execute() calls readVRUList() again after a successful update.
	 */
	private ArrayList 				m_vruList = new ArrayList();
	/**
	 * Holds the script names, added in the same order as m_vruList. writeVRU() scans it for the
	 * uniqueness check.
	 */
	private ArrayList 				m_vruIdentifierNameList =new ArrayList();
	private VRUScriptConfig vruArray[] = null;

	/**
	 * Holds the single script being configured. readVRU() loads it by id, and writeVRU() reloads
	 * or creates it. Any failed read or write sets it back to null.
	 */
	private VRUScriptConfig 		m_vruScriptConfig = null;
	private ICMSubsystemConfig 		m_icmSubsystemConfig = null;
	private ICMPGHostConfig 		m_icmPGHostConfig = null;
	/**
	 * These two flags are only ever set to true in this class, by displayUniqueError() and
	 * displayInvalidScriptExpnError(). writeVRU() checks them to decide whether to go on to save.
	 */
	private boolean					m_bScriptIDError = false;
	private boolean					m_bScriptFileError = false;
	
	/**
	 * This message is shared by every helper. I/O, config and uniqueness failures all write it, so
	 * it holds whichever message was written last.
	 */
	private String					m_scriptErrorMsg = null;
	private String                  m_licenseErrorMsg = null;
	private String					m_scriptFileErrorMsg = null;

	/**
	 * Timeout in milliseconds for each InetAddress.isReachable probe of a PG host address.
	 */
	private static final  int       TIMEOUT_VAL = 3000;
	public static final String FILE_SEPERATOR = System.getProperty("file.separator");
	public static final String UCCX_PATH = AppAdminUtil.getPath();
	public static final String USR_DIR="usr";
	public static final String BIN_DIR="bin";
	/**
	 * Prefix that runs a command through sudo as root. Where the separator is "/", it reads
	 * "/usr/bin/sudo -u root  ".
	 */
	public static final String BASIC_CMD=FILE_SEPERATOR+USR_DIR+
		                                 FILE_SEPERATOR+BIN_DIR+FILE_SEPERATOR+
										 "sudo -u root  ";
	/**
	 * Command that checks whether a port is free. writeGeneralConfiguration() appends the port
	 * number and " tcp", and a non-zero exit code means the check failed.
	 */
	public static final String CHECK_CMD=BASIC_CMD+"" +
		                                 UCCX_PATH+FILE_SEPERATOR+BIN_DIR+FILE_SEPERATOR+
										 "ipprefs_check_port_available  ";
	/**
	 * Command that records the new port. The port number is appended directly after "--port ".
	 */
	public static final String UPDATE_CMD=BASIC_CMD+" /usr/local/bin/base_scripts/ipprefs "+
		                                 " --portTag UnifiedICMESS --port ";

	public ICMController()

	{
		super();
	}


	/**
	 * Hands the request and response to AppAdminController. That base class supplies req,
	 * getParameter() and the page-selection helpers used below.
	 */
	public ICMController(HttpServletRequest req, HttpServletResponse res)
	{
		super(req, res);
	}

	/**
	 * Dispatches on the request type. A null type behaves like "vru.list". An unknown type does
	 * nothing and sets no next page. Checked failures are logged, stored in m_scriptErrorMsg and
	 * rethrown, and the finally block always releases whatever mutex was taken.
	 */
	public void execute() throws Exception
	{
		String 				requestType = getRequestType();
		ClusterMutexBean 	clusterMutexBean = null;
		ErrorBean			errBean = null;
		// A non-empty value means an archive operation is being reported. Every write branch shows
		// that value on error.jsp instead of writing.
		String          	archiveReqVal=AppAdminUtil.getArchiveRequestValue();
		
		try
		{
			//check page is enabled
			if(!AppAdminUtil.isPageLicensed("ICM_Menu"))
			{
			 	// Returning here leaves no next page set and does no reading or writing.
			 	return;	
			}

			if( null == requestType || requestType.equals("vru.list") ||
					requestType.equals("vru.cancel") )
			{
				log("ICMController.execute() - requestType.equals(null/vru.list/vru.cancel) Before");

				readVRUList();

				log("ICMController.execute() - requestType.equals(null/vru.list/vru.cancel) After");
				setNextPage("icm_vru_list.jsp");
			}
			else if( requestType.equals("vru.delete"))
			{
				// This is checked before taking the mutex, so a pending archive operation blocks
				// the delete without any locking.
				if (archiveReqVal.length() > 0) 
				{
					log("Inside archive Request NOT EMPTY Block");
					log("Performing '"+archiveReqVal+"'Operation");					
					errBean=new ErrorBean();
					errBean.setErrorMessage( archiveReqVal);
					req.setAttribute("errbean",errBean);
					setNextPage("error.jsp");
					return;
				} 
				else 
				{
					log("Inside archive Request EMPTY Block");
					log("ICMController.execute() - requestType.equals(vru.delete) Before");
					req.setAttribute("MutexUsage", "Cluster Mutex acquired by ICM Delete.");
					// The archive value is read again after the mutex is acquired, so an archive
					// that began while the mutex was being taken still blocks the delete.
					clusterMutexBean = attemptClusterMutex(req);					
					archiveReqVal=AppAdminUtil.getArchiveRequestValue();		
				    if (archiveReqVal.length() > 0) 
					{
						log("Inside archive Request NOT EMPTY Block");
						log("Performing '"+archiveReqVal+"'Operation");					
						errBean=new ErrorBean();
						errBean.setErrorMessage( archiveReqVal);
						req.setAttribute("errbean",errBean);
						setNextPage("error.jsp");
						// Releases the mutex here because this branch returns before the normal
						// path. The finally block also runs after this return.
						releaseClusterMutex(clusterMutexBean);
						return;
					}
				    // The list is read after the delete so that the page shows the remaining
				    // scripts.
				    deleteVRU();
				    readVRUList();
				    log("ICMController.execute() - requestType.equals(vru.delete) After");
				    setNextPage("icm_vru_list.jsp");
				}
			}
			else if( requestType.equals("vru.reload"))
			{
				log("ICMController.execute() - requestType.equals(vru.reload) Before");

				try{

					// Reloads the stored VRUScriptConfig data. Each failure below only records a
					// message, and the list is still read and shown.
					Config.refreshAll( VRUScriptConfig.class );
				}catch(ConfigSchemaNotFoundException ce)
				{
					log("ICMController.execute() - During reload - VRUScriptConfig Schema class not found");
					ce.printStackTrace();
					m_scriptErrorMsg = "VRUScriptConfig Schema class not found";
				}
				catch (NullPointerException ioe)
				{
					log("ICMController.execute() - During reload - - No class provided for Refresh");

					ioe.printStackTrace();

					m_scriptErrorMsg = "No class provided for Refresh";
				}
				catch( ConfigException ce)
				{
					log("ICMController.execute() - During reload - Config Error Occured");

					ce.printStackTrace();
					m_scriptErrorMsg = "Config Error Occured";
				}
				catch( IllegalArgumentException ce)
				{
					log("ICMController.execute() - During reload -Object does not extend the Config class");
					ce.printStackTrace();
					m_scriptErrorMsg = "Config Error Occured";
				}

				readVRUList();
				log("ICMController.execute() - requestType.equals(vru.reload) After");
				setNextPage("icm_vru_list.jsp");

			}
			else if( requestType.equals("vru.sort"))
			{
				// The list must be loaded first, because the sort helpers reorder m_vruList in
				// place.
				readVRUList();
				sort();
				setNextPage("icm_vru_list.jsp");
			}
			else if( requestType.equals("vru.configure"))
			{
				log("ICMController.execute() - requestType.equals(vru.configure) Before");

				readVRU();

				log("ICMController.execute() - requestType.equals(vru.configure) After");

				setNextPage("icm_vru_configure.jsp");
			}
			else if( requestType.equals("vru.update"))
			{
				if (archiveReqVal.length() > 0) 
				{
					log("Inside archive Request NOT EMPTY Block");
					log("Performing '"+archiveReqVal+"'Operation");					
					errBean=new ErrorBean();
					errBean.setErrorMessage( archiveReqVal);
					req.setAttribute("errbean",errBean);
					setNextPage("error.jsp");
					return;
				} 
				else 
				{
					log("Inside archive Request EMPTY Block");
					log("ICMController.execute() - requestType.equals(vru.update) Before");
					req.setAttribute("MutexUsage", "Cluster Mutex acquired by ICM Update.");
					clusterMutexBean = attemptClusterMutex(req);
					archiveReqVal = AppAdminUtil.getArchiveRequestValue();		
					if (archiveReqVal.length() > 0) 
					{
						log("Inside archive Request NOT EMPTY Block");
						log("Performing '"+archiveReqVal+"'Operation");					
						errBean=new ErrorBean();
						errBean.setErrorMessage( archiveReqVal);
						req.setAttribute("errbean",errBean);
						setNextPage("error.jsp");
						releaseClusterMutex(clusterMutexBean);
						return;
					}
				}
				// writeVRU() runs only after the mutex has been taken and the archive check has
				// passed. True returns to the list page. False reopens the configure page, where
				// the error flags and messages explain the failure.
				if(writeVRU())
				{
					//Valid update, so show list again...
					readVRUList();
					log("ICMController.execute() - requestType.equals(vru.update) After writeVRU() returns true");
					setNextPage("icm_vru_list.jsp");
				}
				else
				{
					//invalid update, so show the same page again...
					log("ICMController.execute() - requestType.equals(vru.update) After writeVRU() returns false");
					setNextPage("icm_vru_configure.jsp");
				}
			}
			else if( requestType.equals("general.configure"))
			{	
				// Fills m_icmSubsystemConfig and m_icmPGHostConfig for the general configuration
				// page.
				readGeneralConfiguration();
				setNextPage("icm_general_configure.jsp");
			}
			else if( requestType.equals("general.update"))
			{	
				if (archiveReqVal.length() > 0) 
				{
					log("Inside archive Request NOT EMPTY Block");
					log("Performing '"+archiveReqVal+"'Operation");					
					errBean=new ErrorBean();
					errBean.setErrorMessage( archiveReqVal);
					req.setAttribute("errbean",errBean);
					setNextPage("error.jsp");
					return;
				} 
				else 
				{
					log("Inside archive Request EMPTY Block");
					req.setAttribute("MutexUsage", "Cluster Mutex acquired by ICM General Update.");
					clusterMutexBean = attemptClusterMutex(req);
					archiveReqVal = AppAdminUtil.getArchiveRequestValue();		
					if (archiveReqVal.length() > 0) 
					{
						log("Inside archive Request NOT EMPTY Block");
						log("Performing '"+archiveReqVal+"'Operation");					
						errBean=new ErrorBean();
						errBean.setErrorMessage( archiveReqVal);
						req.setAttribute("errbean",errBean);
						setNextPage("error.jsp");
						releaseClusterMutex(clusterMutexBean);
						return;
					}
				}
				// The bean is attached to the request only when it reports an error, but the
				// configure page is shown again either way.
				ErrorBean errbean = writeGeneralConfiguration();
				
				if (errbean.hasErrorOccurred() ) {
					req.setAttribute("errbean", errbean);
				} 
				
				setNextPage("icm_general_configure.jsp");
			}

			else if( requestType.equals("general.cancel"))
			{
					log("ICMController.execute() - requestType.equals(general.cancel) Before redirection");
					redirectToMainPage();
			}
	
		}
		catch( java.lang.ClassNotFoundException ce)
		{
			// Each catch records a message, logs it and rethrows, so the caller still sees the
			// exception. The mutex is released in the finally block.
			m_scriptErrorMsg = "VRUScriptConfig class not found while refreshing";
			log("ICMController.execute() - " + m_scriptErrorMsg, ce);
			throw ce;
		}
		catch ( java.io.IOException ioe)
		{
			m_scriptErrorMsg = "IO Error occured during object import while refreshing";
			log("ICMController.execute() - " + m_scriptErrorMsg, ioe);
			throw ioe;
		}
		catch( ConfigException ce)
		{
			m_scriptErrorMsg = "Config Error Occured while reading refreshing";
			log("ICMController.execute() - " + m_scriptErrorMsg, ce);
			throw ce;
		}catch(Exception e)
		{
			log("ICMController.execute() - Error:" + e.getMessage(), e);
			throw e;
		}
		finally
		{
			releaseClusterMutex(clusterMutexBean);
		}
	}

	/**
	 * Returns m_licenseErrorMsg.
	 */
	public String getLicenseErrorMsg()
	{
		return m_licenseErrorMsg;
	}
			
	public ArrayList getVRUList()
	{
		return m_vruList;
	}

	public VRUScriptConfig getVRUScriptConfig()
	{
		return m_vruScriptConfig;
	}

	public ICMSubsystemConfig getICMSubsystemConfig()
	{
		return m_icmSubsystemConfig;
	}

	public ICMPGHostConfig getICMPGHostConfig()
	{
		return m_icmPGHostConfig;
	}
	
	public boolean hasScriptIDErrorOccurred()
	{
		return m_bScriptIDError;
	}

	public boolean hasScriptFileNameErrorOccurred()
	{
		return m_bScriptFileError;
	}

	/**
	 * Returns the shared m_scriptErrorMsg. It may hold an I/O or config error from any helper, not
	 * only a script id error.
	 */
	public String getScriptIDErrorMessage()
	{
		return m_scriptErrorMsg;
	}

	public String getScriptFileErrorMessage()
	{
		return m_scriptFileErrorMsg;
	}

	/**
	 * Loads the script named by the "scriptid" parameter. A missing parameter leaves
	 * m_vruScriptConfig unchanged. A failed load sets it to null and records a message.
	 */
	private void readVRU() {
	
		String			vruScriptIdentifierName = null;
		
		try
		{
			vruScriptIdentifierName = getParameter("scriptid");
			log("ICMController.readVRU() -vruScriptIdentifierName is "+vruScriptIdentifierName);
			
			if(vruScriptIdentifierName != null)
				m_vruScriptConfig = VRUScriptConfig.getVRUScript(vruScriptIdentifierName);
		}
		catch(java.lang.ClassNotFoundException ce)
		{
			m_scriptErrorMsg = "VRUScriptConfig class not found while reading VRUScript";
			log("ICMController.readVRU() - " + m_scriptErrorMsg, ce);
			m_vruScriptConfig = null;
		}
		catch ( java.io.IOException ioe)
		{
			m_scriptErrorMsg = "IO Error occured during object import while reading VRUScript";
			log("ICMController.readVRU() - " + m_scriptErrorMsg, ioe);
			m_vruScriptConfig = null;
		}
		catch( ConfigException ce)
		{
			m_scriptErrorMsg = "Config Error Occured while reading VRUScript";
			log("ICMController.readVRU() - " + m_scriptErrorMsg, ce);			
			m_vruScriptConfig = null;
		}	
	}

	/**
	 * Loads both the subsystem and the PG host settings. Any failure sets both fields to null,
	 * even if the first one had already loaded.
	 */
	private void readGeneralConfiguration() {
	
		try
		{
			m_icmSubsystemConfig = ICMSubsystemConfig.getICMSubsystem();
			m_icmPGHostConfig = ICMPGHostConfig.getICMPGHostConfig();
		}
		catch(java.lang.ClassNotFoundException ce)
		{
			m_scriptErrorMsg = "VRUScriptConfig class not found while reading GeneralConfiguration";
			log("ICMController.readGeneralConfiguration() - " + m_scriptErrorMsg, ce);
			m_icmSubsystemConfig = null;
			m_icmPGHostConfig = null;
		}
		catch ( java.io.IOException ioe)
		{
			m_scriptErrorMsg = "IO Error occured during object import while reading GeneralConfiguration";
			log("ICMController.readGeneralConfiguration() - " + m_scriptErrorMsg, ioe);
			m_icmSubsystemConfig = null;
			m_icmPGHostConfig = null;
		}
		catch( ConfigException ce)
		{
			m_scriptErrorMsg = "Config Error Occured while reading GeneralConfiguration";
			log("ICMController.readGeneralConfiguration() - " + m_scriptErrorMsg, ce);			
			m_icmSubsystemConfig = null;
			m_icmPGHostConfig = null;
		}
	}

	/**
	 * Reads the general form, validates the port and the PG host addresses, and saves both config
	 * records. Problems are reported in the returned ErrorBean rather than thrown. The subsystem
	 * record is saved before the PG hosts are checked, so an invalid host can leave new port and
	 * flag values already stored.
	 */
	private ErrorBean writeGeneralConfiguration()
	{
		String		port=null;
		int 		iPort=-1;
		boolean		bSvcControl=false;
		boolean		bTaskID=false;
		boolean		bMediaID=false;
		boolean		bLastRedirectAddr=false;
		boolean		bArrivalType=false;
		boolean		bSessionHandled=false;
		boolean		bScriptName=false;
		boolean		bConfigParam=false;
		boolean 	bAgentWhisper=false;
		
		String 		pg_a_addr ="";
		String 		pg_b_addr="";
		ErrorBean errbean = new ErrorBean();
        try
		{
			log("ICMController.writeGeneralConfiguration - Params - port:" + getParameter("tcpport")+
					",SvcControl:"+getParameter("svccontrol")+
					",taskid:"+ getParameter("taskid")+
					",mediaid:"+ getParameter("mediaid")+
					",lastredirect:"+ getParameter("lastredirect"));
			
			port = getParameter("tcpport");
			bSvcControl = getParameter("svccontrol").equals("Yes");
			// Each checkbox flag is true only when its parameter is exactly "on". An absent or
			// other value gives false.
			if((getParameter("taskid") != null) && (getParameter("taskid").equals("on") ))
				bTaskID = true;
			else		bTaskID=false;
			
			if((getParameter("mediaid") != null) && (getParameter("mediaid").equals("on") ))
				 bMediaID=true;
			else		bMediaID=false;
			
			if((getParameter("lastredirect") != null) && (getParameter("lastredirect").equals("on") ))
				 bLastRedirectAddr=true;
			else		bLastRedirectAddr=false;
			
			if((getParameter("arrivaltype") != null) && (getParameter("arrivaltype").equals("on") ))
				 bArrivalType=true;
			else		bArrivalType=false;

			if((getParameter("sesshandled") != null) && (getParameter("sesshandled").equals("on") ))
				 bSessionHandled=true;
			else		bSessionHandled=false;

			if((getParameter("scriptname") != null) && (getParameter("scriptname").equals("on") ))
				 bScriptName=true;
			else		bScriptName=false;

			if((getParameter("configparam") != null) && (getParameter("configparam").equals("on") ))
				 bConfigParam=true;
			else		bConfigParam=false;

			if((getParameter("agentwhisper") != null) && (getParameter("agentwhisper").equals("on") ))
				 bAgentWhisper=true;
			else		bAgentWhisper=false;

			try{
				// Any parse failure, including a missing parameter, gives -1. For example, "5000"
				// becomes 5000 and "abc" becomes -1.
				iPort=Integer.parseInt(port);
			}catch(Exception e)
			{
				iPort=-1;
			}

			pg_a_addr = getParameter("pg_a_address");
			pg_b_addr = getParameter("pg_b_address");
			

			// Fresh copies are fetched here instead of reusing what readGeneralConfiguration()
			// loaded, so replace() below acts on the current stored records.
			m_icmSubsystemConfig = ICMSubsystemConfig.getICMSubsystem();
			m_icmPGHostConfig = ICMPGHostConfig.getICMPGHostConfig();
		
			if(m_icmSubsystemConfig!=null)
			{
				int old_port = m_icmSubsystemConfig.getVRUPort();
				// The external commands run only when the port changes. For example, an old port
				// of 5000 and a new port of 5001 runs CHECK_CMD + "5001 tcp", then UPDATE_CMD +
				// "5001". A non-zero exit from either command returns an error before anything is
				// saved.
				if(old_port != iPort )
				{
					RunCommandutil cmdUtil = new RunCommandutil();
					String tmpCmd = CHECK_CMD+""+iPort+ " tcp";
					log("ICMController.writeGeneralConfiguration - check command " +tmpCmd );
					if(cmdUtil.execute(tmpCmd,null)!= 0)
					{
						log("ICMController.writeGeneralConfiguration - check port failed for  -- "+iPort);
						errbean.setErrorOccurred(true);					
						errbean.setErrorMessage(getResourceBundle().getString("icm.error.chkfailed"));
						return errbean;
					}
					tmpCmd=UPDATE_CMD+iPort;
					log("ICMController.writeGeneralConfiguration - UPDATE command " +tmpCmd );
					if(cmdUtil.execute(tmpCmd,null)!= 0)
					{
						log("ICMController.writeGeneralConfiguration - update port failed for  -- "+iPort);
						errbean.setErrorOccurred(true);					
						errbean.setErrorMessage(getResourceBundle().getString("icm.error.updatefailed"));
						return errbean;
					}
				}
				// All values are set on the record first, and then replace() writes them in one
				// call.
				m_icmSubsystemConfig.setVRUPort(iPort);
				m_icmSubsystemConfig.setServiceControl(bSvcControl);
				m_icmSubsystemConfig.setTaskIDFlag(bTaskID);
				m_icmSubsystemConfig.setMediaIDFlag(bMediaID);
				m_icmSubsystemConfig.setLastRedirectFlag(bLastRedirectAddr);
				m_icmSubsystemConfig.setArrivalTypeFlag(bArrivalType);
				m_icmSubsystemConfig.setSessHandledFlag(bSessionHandled);
				m_icmSubsystemConfig.setScriptNameFlag(bScriptName);
				m_icmSubsystemConfig.setConfigParamFlag(bConfigParam);
				m_icmSubsystemConfig.setAgentWhisperFlag(bAgentWhisper);
				m_icmSubsystemConfig.replace();
			}
			// Nothing is written for the PG hosts unless both address parameters are present.
			if(m_icmPGHostConfig!=null )
			{
				log("ICMController.writeGeneralConfiguration - Params -- "+pg_a_addr +"  "+pg_b_addr);
				if((pg_a_addr!=null) && (pg_b_addr!=null ) ) {
					// "ALL" or "NONE" for host A skips resolution, and both addresses are stored
					// exactly as entered.
					if( ! ( "ALL".equals(pg_a_addr) || "NONE".equals(pg_a_addr) ) ) {
						// hostnum is appended to the error message to say which host failed. It
						// becomes " 2" once host A has passed.
						String hostnum = " 1";
						try {
							// The host is resolved and probed within TIMEOUT_VAL. If it answers,
							// the numeric address replaces the entered text, so a host name is
							// stored as its IP string.
							InetAddress inetaddr = InetAddress.getByName(pg_a_addr);
							if(!inetaddr.isReachable(TIMEOUT_VAL)) { 
								errbean.setErrorOccurred(true);
								errbean.setErrorMessage(getResourceBundle().getString("icm.error.invalidhost")+hostnum);
								return errbean;		            
							}
							pg_a_addr = inetaddr.getHostAddress();
							
							hostnum = " 2";
							// An empty host B is allowed and stored as empty without being
							// resolved or probed.
							if(pg_b_addr.length() > 0) {
								inetaddr = InetAddress.getByName(pg_b_addr);
								if(!inetaddr.isReachable(TIMEOUT_VAL)) { 
									errbean.setErrorOccurred(true);
									errbean.setErrorMessage(getResourceBundle().getString("icm.error.invalidhost")+hostnum);
									return errbean;		            
								}
								pg_b_addr = inetaddr.getHostAddress();
							}
						} catch (Exception ex) {

							// Any resolution or probe exception is reported as an invalid host,
							// using the current hostnum.
							errbean.setErrorOccurred(true);
							errbean.setErrorMessage(getResourceBundle().getString("icm.error.invalidhost")+hostnum);

							return errbean;
						}
					}
					m_icmPGHostConfig.setPg_a_address(pg_a_addr);
					m_icmPGHostConfig.setPg_b_address(pg_b_addr);			
					m_icmPGHostConfig.replace();
				}
			}
		}
		catch( java.lang.ClassNotFoundException ce)
		{
			// These catches mark the bean with the generic write error and set both config fields
			// to null, so the page has no stale records to show.
			m_scriptErrorMsg = "ICMSubsystemConfig class not found while writing Scriptlist";
			errbean.setErrorOccurred(true);
			errbean.setErrorMessage(getResourceBundle().getString("vru.general.write.error"));
			log("ICMController.writeGeneralConfiguration() - " + m_scriptErrorMsg, ce);

			m_icmSubsystemConfig = null;
			m_icmPGHostConfig = null; 
		}
		catch ( java.io.IOException ioe)
		{
			m_scriptErrorMsg = "IO Error occured during object import while reading Scriptlist";
			errbean.setErrorOccurred(true);
			errbean.setErrorMessage(getResourceBundle().getString("vru.general.write.error"));
			log("ICMController.writeGeneralConfiguration() - " + m_scriptErrorMsg, ioe);

			m_icmSubsystemConfig = null;
			m_icmPGHostConfig = null; 
		}
		catch( ConfigException ce)
		{
			m_scriptErrorMsg = "Config Error Occured while reading Scriptlist ";
			errbean.setErrorOccurred(true);
			errbean.setErrorMessage(getResourceBundle().getString("vru.general.write.error"));
			log("ICMController.writeGeneralConfiguration() - " + m_scriptErrorMsg, ce);			
			m_icmSubsystemConfig = null;
			m_icmPGHostConfig = null; 
		}
		catch(Exception e)
		{
			// For any other exception, the message is taken from the resource bundle and is used
			// both for the shared field and for the bean.
			m_scriptErrorMsg = getResourceBundle().getString("vru.general.write.error");
			log("ICMController.writeGeneralConfiguration() - " + m_scriptErrorMsg, e);
			errbean.setErrorOccurred(true);
			errbean.setErrorMessage(m_scriptErrorMsg);

		}
		
		return errbean;
	}

	/**
	 * Saves the script from the form. The "scriptname" value becomes the script expression,
	 * "scriptid" is the new id, and "scriptid_old" is empty when adding a new script. Returns
	 * false when an id or expression error is found or any exception is caught.
	 */
	private boolean writeVRU()
	{
		log("ICMController.writeVRU - starting......................");
		boolean 	bNotUnique = false;
		boolean		writeSuccess=true;
		String		vruScriptFileName=null;
		String 		vruScriptIdentifierName = null;
		String		vruScriptIdentifierNameOld = null;
		
        try
			{
			vruScriptFileName = getParameter("scriptname");			
			vruScriptIdentifierName = getParameter("scriptid");
			vruScriptIdentifierNameOld = getParameter("scriptid_old");

			log("ICMController.writeVRU - ScriptIDOld:" + vruScriptIdentifierNameOld +
					",ScriptID:"+ vruScriptIdentifierName+",scriptName:"+ vruScriptFileName);

			//if these REALLY ARE two different names, and they ARE unique, then we certainly have no error
			// (other than vru script expression may be)
			if((vruScriptIdentifierNameOld.length() <= 0) || (Collator.getInstance().compare(vruScriptIdentifierName, vruScriptIdentifierNameOld) != 0))
			{
				//Lets check to see if this one (the new name) is unique, if not, let's display error
				readVRUList();
				log("ICMController.writeVRU - Before checking uniqueness, m_vruIdentifierNameList is "+m_vruIdentifierNameList);
				Iterator itr = m_vruIdentifierNameList.iterator();
				while (itr.hasNext())
				{
					String vruScriptIDName = (String)itr.next();
					log("ICMController.writeVRU - vruScriptIDName: "+ vruScriptIDName +" and vruScriptIdentifierName: " + vruScriptIdentifierName);

					if (vruScriptIdentifierName.equalsIgnoreCase(vruScriptIDName) == true) {

						bNotUnique = true;
						break;
					}
				}
				log("ICMController.writeVRU - bNotUnique:" + bNotUnique);
				if (bNotUnique) {
					displayUniqueError( bNotUnique );
					writeSuccess = false;
				}
			}

			// Saving goes ahead only if no id error has been flagged. That includes a flag set by
			// the uniqueness check above.
			if (!m_bScriptIDError)
			{
				//bNotUnique is false, hence Name is unique or it is the old one - no errors (with respect to this new name,
				//lets go ahead and save it. Even if the user has modified the vruScriptFileName.
				log("ICMController.writeVRU - valid scriptid......................");
				boolean bUpdate = false;
				boolean bIdNotModified = true;
				boolean bSameid=false;

				log("ICMController.writeVRU - m_vruScriptConfig Before TextExpression creation :"+m_vruScriptConfig);
				// Built before branching so that both the replace path and the create path apply
				// the same expression text.
				TextExpression expr = new TextExpression(vruScriptFileName);

				//The real test for equality here is whether the two names are same, not their references...
				bSameid = (Collator.getInstance().compare(vruScriptIdentifierName, vruScriptIdentifierNameOld) == 0);

				//if vruScriptIdentifierNameOld is "" - we are still to create a new one...this is *not* really an old one!
				if (vruScriptIdentifierNameOld.length() > 0)
				{
					//This is when the user pressed the configure button on the page with the list of all VRU scripts.
					//(and having created one already)...

					//He may have modified the fields, and want *those* to be applied, not the old ones that he saw
					//when he brought our the render page...lets just replace that (old) one
                    if (bSameid )
                    {
						// Reached when an existing script is kept under the same id and only its
						// expression may have changed.
						log("ICMController.writeVRU - The user has modified this script (possibly) by changing the vruScriptFileName");
						// NEED TO FIND THE ACTUAL INSTANCE OF THIS OBJECT, otherwise the replace will fail.
						m_vruScriptConfig = VRUScriptConfig.getVRUScript(vruScriptIdentifierNameOld);

						log("ICMController.writeVRU - old VRU Script is: "+ m_vruScriptConfig);
						// If the stored script is not found, nothing is saved and writeSuccess
						// stays true.
						if (m_vruScriptConfig != null) {
							try {
                                log("ICMController.writeVRU -Before setScriptExpression");
                                
                                // This list editing only lasts for this call, because the finally
                                // block clears m_vruList before returning.
                                m_vruList.remove(m_vruScriptConfig);
								// An expression that fails to parse throws ExpressionException.
								// That sets m_bScriptFileError, which skips the replace() below.
								m_vruScriptConfig.setScriptExpression(expr);			
                            } catch (ExpressionException ee) {

								log("ICMController.writeVRU - m_vruScriptConfig before displayInvalidScriptExpnError");
								displayInvalidScriptExpnError();
								//we need to replace this in the HTML page, so that the user sees with what
								//he is working.
								m_vruList.add(m_vruScriptConfig);
								// writeSuccess is set false so that execute() shows the configure
								// page again, with the expression error.
								writeSuccess = false;
								log("ICMController.writeVRU - m_vruScriptConfig after displayInvalidScriptExpnError");
							}

							if (!m_bScriptFileError) {
                                
								log("ICMController.writeVRU -After setScriptExpression");
								// replace() updates the stored record that was looked up above by
								// its old id.
								m_vruScriptConfig.replace();
								
                                m_vruList.add(m_vruScriptConfig);

								log("ICMController.writeVRU - m_vruScriptConfig after replace");
								bUpdate = true;
								log("ICMController.writeVRU - old Script replaced.");
							}
						}			
                    }
					else
					{
						// A changed id on an existing script reaches this branch.
						// displayUniqueError(false) sets no flag or message, so this branch only
						// makes writeSuccess false.
						bIdNotModified = false;
						displayUniqueError( bIdNotModified );
						writeSuccess = false;
					}
				}
				else
				{
					//vruScriptIdentifierNameOld is "". This is when the person has explicitly pressed the Add button on 
					//the page with the list of all VRU scripts. Lets just create a new one
					log("ICMController.writeVRU - m_vruScriptConfig is UNIQUE and NEW - After TextExpression creation");
					// A new script is created only while m_vruScriptConfig is still null.
					// Otherwise nothing is created and writeSuccess stays true.
					if ((m_vruScriptConfig == null)) {
						m_vruScriptConfig = new VRUScriptConfig(vruScriptIdentifierName);
						try {
                            log("ICMController.writeVRU -Before setScriptExpression");

                            m_vruList.remove(m_vruScriptConfig);
                            // This fails the same way as the replace path. On failure, create() is
                            // skipped and the method returns false.
                            m_vruScriptConfig.setScriptExpression(expr);
                        } catch (ExpressionException ee) {
							log("ICMController.writeVRU - m_vruScriptConfig before displayInvalidScriptExpnError");

							displayInvalidScriptExpnError();
							//we need to replace this in the HTML page, also by re-adding with the changed ScriptExpression, so that the user sees with what
							//he is working. (we need to replace this as the user has modified the filename)
							m_vruList.add(m_vruScriptConfig);
							writeSuccess = false;

							log("ICMController.writeVRU - m_vruScriptConfig after displayInvalidScriptExpnError");
						}

						if(!m_bScriptFileError)
						{
							log("ICMController.writeVRU -After setScriptExpression");
							// create() stores the new record under the new id.
							m_vruScriptConfig.create();
							m_vruList.add(m_vruScriptConfig);
							log("ICMController.writeVRU - m_vruScriptConfig after create");
						}
					}
				}		
			}
		}
		catch ( java.io.IOException ioe)
		{
			m_vruScriptConfig = null;
			m_scriptErrorMsg = "IO Error occured during object import while writing VRUScript";
			log("ICMController.writeVRU() - " + m_scriptErrorMsg, ioe);
			writeSuccess = false;
		}
		catch( ConfigException ce)
		{
			m_vruScriptConfig = null;
			m_scriptErrorMsg = "Config Error Occured while writing VRUScript";
			log("ICMController.writeVRU() - " + m_scriptErrorMsg, ce);			
			writeSuccess = false;
		}
        catch(Exception e)
			{
            m_vruScriptConfig = null;
            log("ICMController.writeVRU - Error:" + e.getMessage(), e);
            writeSuccess = false;
        }
        finally {
            // The list is cleared on every exit path. Because the return is inside finally, the
            // method returns writeSuccess even if a throwable escaped the catches.
            if (m_vruList != null)
				m_vruList.clear();
            return writeSuccess;
        }
	}


	/**
	 * Appends every stored script to m_vruList and its name to m_vruIdentifierNameList, skipping
	 * null entries. When no scripts exist, both lists are left unchanged and no error message is
	 * set.
	 */
	private void readVRUList()
	{
		Config configList[] = null;

		try
		{
			log("ICMController.readVRUList() - Before calling getAllVRUScripts" + configList);
			configList=VRUScriptConfig.getAllVRUScripts();
			log("ICMController.readVRUList() - After calling getAllVRUScripts" + configList);

			if(configList!=null)
				for (int i=0;i<configList.length;i++)
				{
					VRUScriptConfig vruScriptconfig=null;

					log("ICMController.readVRUList() - Before calling configList[i] :" + configList.length);
					// Each element returned by getAllVRUScripts() is cast to VRUScriptConfig to
					// read its name.
					vruScriptconfig=(VRUScriptConfig)configList[i];

					if(vruScriptconfig!=null)
					{
						String vruIdName = vruScriptconfig.getName();
						m_vruList.add(vruScriptconfig);
						m_vruIdentifierNameList.add(vruIdName);

						log("ICMController.readVRUList() - :" + i + "  :"+configList[i]+": Name is :" + vruIdName);
					}
				}

		}
		catch( java.lang.ClassNotFoundException ce)
		{
			configList = null;
			m_scriptErrorMsg = "VRUScriptConfig class not found while reading Scriptlist";
			log("ICMController.readVRUList() - " + m_scriptErrorMsg, ce);
		}
		catch ( java.io.IOException ioe)
		{
			configList = null;
			m_scriptErrorMsg = "IO Error occured during object import while reading Scriptlist";
			log("ICMController.readVRUList() - " + m_scriptErrorMsg, ioe);
		}
		catch( com.cisco.config.ConfigNotFoundException cnfe) // no scripts.
		{
			configList = null;
			log("ICMController.readVRUList() - no VRU scripts defined");
		}
		catch( ConfigException ce)
		{
			configList = null;
			m_scriptErrorMsg = "Config Error Occured while reading Scriptlist ";
			log("ICMController.readVRUList() - " + m_scriptErrorMsg, ce);			
		}
	}

	/**
	 * Deletes the script named by "scriptid_old" after trimming surrounding spaces. A null or
	 * blank id deletes nothing. Failures are logged and stored in m_scriptErrorMsg.
	 */
	private void deleteVRU()
	{
		try
		{
			log("ICMController.deleteVRU() - Before VRUScriptConfig.delete ");
			String vruScriptIdentifierNameOld = getParameter("scriptid_old");
			//clean up any leading or trailing spaces
			if (vruScriptIdentifierNameOld != null)
				vruScriptIdentifierNameOld = vruScriptIdentifierNameOld.trim();

			if((vruScriptIdentifierNameOld != null) && (vruScriptIdentifierNameOld.length() != 0))
			{
				log("ICMController.deleteVRU() - vruScriptIdentifierNameOld is :" + vruScriptIdentifierNameOld + ": End");
				// The stored instance is looked up first, and delete() is then called on that
				// instance.
				VRUScriptConfig vruScfg = VRUScriptConfig.getVRUScript(vruScriptIdentifierNameOld);
				vruScfg.delete();
			}
			else
			{
				log("ICMController.deleteVRU() - vruScriptIdentifierNameOld is empty/null string");
			}
		}
		catch ( java.io.IOException ioe)
		{
			m_scriptErrorMsg = "IOException Occured while getting instance and deleting OldScriptIdentifier";
			log("ICMController.deleteVRU() - " + m_scriptErrorMsg, ioe);
		}

		catch(java.lang.ClassNotFoundException cnfe)
		{
			m_scriptErrorMsg = "ClassNotFoundException Occured while getting instance and deleting OldScriptIdentifier";
			log("ICMController.deleteVRU() - " + m_scriptErrorMsg, cnfe);
		}
		catch(ConfigException ce)
		{
			m_scriptErrorMsg = "Config Error Occured while deleting OldScriptIdentifier";
			log("ICMController.deleteVRU() - " + m_scriptErrorMsg, ce);
		}
	}

	/**
	 * Sort key "1" means the script id and "2" means the expression text. "down" sorts ascending
	 * and "up" sorts descending. For example, sort_by=2 with sort_dir=up calls reverseName(). Any
	 * other combination leaves the order unchanged.
	 */
	private void sort()
	{
		String sortBy = null;
		String sortDir = null;

		sortBy = getParameter("sort_by");
		sortDir = getParameter("sort_dir");

		if(sortBy.equals("2") && sortDir.equals("up"))
				reverseName();
		else if(sortBy.equals("2") && sortDir.equals("down"))
				sortName();
		else if(sortBy.equals("1") && sortDir.equals("up"))
				reverseID();
		else if(sortBy.equals("1") && sortDir.equals("down"))
				sortID();
	}

	/**
	 * Sorts ascending by expression text, using the default-locale Collator.
	 */
	private void sortName()
	{
		java.util.Collections.sort( m_vruList, new java.util.Comparator()
		{
			public int compare( Object o1, Object o2 )
			{

				VRUScriptConfig v1 = (VRUScriptConfig)o1;
				VRUScriptConfig v2 = (VRUScriptConfig)o2;

				return java.text.Collator.getInstance().compare(v1.getScriptExpression().getText(), v2.getScriptExpression().getText() );
			}
		});
	}

	/**
	 * Sorts ascending with the same comparator as sortName() and then reverses the list. That
	 * gives descending order, with ties also in reversed order.
	 */
	private void reverseName()
	{
		java.util.Collections.sort( m_vruList, new java.util.Comparator()
		{
			public int compare( Object o1, Object o2 )
			{
				VRUScriptConfig v1 = (VRUScriptConfig)o1;
				VRUScriptConfig v2 = (VRUScriptConfig)o2;
				return java.text.Collator.getInstance().compare(v1.getScriptExpression().getText(), v2.getScriptExpression().getText());
			}
		});

		Collections.reverse(m_vruList);
	}


	/**
	 * Sorts ascending by script id, which is getName(), using the default-locale Collator.
	 */
	private void sortID()
	{
		java.util.Collections.sort( m_vruList, new java.util.Comparator()
		{
			public int compare( Object o1, Object o2 )
			{

				VRUScriptConfig v1 = (VRUScriptConfig)o1;
				VRUScriptConfig v2 = (VRUScriptConfig)o2;

				//Sorting based on the script ID
				return java.text.Collator.getInstance().compare(v1.getName(), v2.getName() );
			}
		});
	}

	/**
	 * Sorts ascending by id and then reverses the list to give descending order.
	 */
	private void reverseID()
	{
		java.util.Collections.sort( m_vruList, new java.util.Comparator()
		{
			public int compare( Object o1, Object o2 )
			{
				VRUScriptConfig v1 = (VRUScriptConfig)o1;
				VRUScriptConfig v2 = (VRUScriptConfig)o2;

				//Reverse sorting based on the script ID
				return java.text.Collator.getInstance().compare(v1.getName(), v2.getName());
			}
		});
		Collections.reverse(m_vruList);
	}

	/**
	 * Acts only when the argument is true. It sets the id error flag and loads the uniqueness
	 * message from the resource bundle. A false argument changes nothing.
	 */
	private void displayUniqueError(boolean bUniq_modified )
	{
		if (bUniq_modified)
		{
			m_bScriptIDError = true;
			log("ICMController.displayUniqueError - hasScriptIDErrorOccurred() returns: " +hasScriptIDErrorOccurred());

			m_scriptErrorMsg = getResourceBundle().getString("vru.error.scriptid.unique");
			log("ICMController.displayUniqueError - m_scriptErrorMsg is "+ m_scriptErrorMsg);	
		}
	}

	/**
	 * Sets the expression error flag and loads the lexical error message that the configure page
	 * reports.
	 */
	private void displayInvalidScriptExpnError()
	{
			m_bScriptFileError = true;
			log("ICMController.displayInvalidScriptExpnError - hasScriptFileNameErrorOccurred() returns " +hasScriptFileNameErrorOccurred());

			m_scriptFileErrorMsg = getResourceBundle().getString("vru.error.scriptexpression.lexical");
			log("ICMController.displayInvalidScriptExpnError - m_scriptFileErrorMsg is "+ m_scriptFileErrorMsg);	
	}
}
