/*
 * Base controller for trigger admin pages that reads, writes and deletes application trigger
 * configurations for its subclasses. execute() copies the from_app and appname request parameters
 * into protected fields. Subclasses then call readTriggerList, readTrigger, readApplicationList or
 * writeTrigger, which fill instance state (trigger list, current trigger, application names) that
 * the page later reads through the public getters. writeTrigger resolves a locale, builds a JTAPI
 * or HTTP trigger config from its arguments and a parameter map, then creates or replaces it. Most
 * lookups log configuration errors and swallow them, returning false or an empty result instead of
 * throwing.
 */
package com.cisco.appadmin.ui;

import com.cisco.app.ApplicationConfig;
import com.cisco.app.ApplicationTriggerConfig;
import com.cisco.appadmin.jtapi.bean.JTAPITriggerCCMDataBean;
import com.cisco.appadmin.jtapi.util.JTAPITriggerUtil;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.http.CiscoHttpApplicationTriggerConfig;
import com.cisco.crs.jtapi.JTAPICallContact;
import com.cisco.crs.jtapi.JTAPITriggerConfig;
import com.cisco.locale.AppLocale;
import com.cisco.text.LocaleFormat;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class GenericTriggerController extends AppAdminController
{	
	/**
	 * Values for writeTrigger's upd_stat: NEW calls create() on the built config and UPDATE calls
	 * replace(). Any other value builds the config but saves nothing.
	 */
	public static final int NEW 	= 0;
	public static final int UPDATE 	= 1;
	
	/**
	 * Sentinel locale string. When writeTrigger receives it, compared case-insensitively, the
	 * application default locale is used.
	 */
	public static final String NO_LOCALE="NO_LOCALE";
	/**
	 * Fully qualified class name that writeTrigger loads with Class.forName to tag the primary and
	 * secondary dialog groups.
	 */
	public static final String DIALOG_CHANNEL_CLASS = JTAPICallContact.class.getName();
	/**
	 * Filled by readTriggerList and exposed through getTriggerList. It stays null until that call.
	 */
	private ArrayList TriggerList = null;
	/**
	 * Holds the trigger loaded by readTrigger, and stays null until then.
	 */
	private ApplicationTriggerConfig trigdata = null;

	private String stat = null;
	
	// Indicates whether it is invoked from the application admin page
	protected boolean fromApp = false;
	
	// If invoked from the application admin page, this name represents the 
	// application name
	protected String appName = null;

	public GenericTriggerController(){}
	
	public GenericTriggerController(HttpServletRequest req, HttpServletResponse res)
	{
		super(req, res);
	}
	
	/**
	 * fromApp and appName are set only here, so an overriding subclass must call super.execute()
	 * before reading them.
	 */
	@Override
	public void execute() throws Exception
	{
		// get if invoked from app admin page
		String from_app = getParameter("from_app");
		// Only a case-insensitive "yes" sets fromApp. A missing parameter or any other value
		// leaves it false.
		fromApp = from_app == null? false : from_app.equalsIgnoreCase("yes");
		
		// set name of the application
		appName = getParameter("appname");
	}

	public ArrayList getTriggerList()
	{
		return TriggerList;
	}
	
	public ApplicationTriggerConfig getTriggerData()
	{
		return trigdata;
	}
	
	/**
	 * Builds a new AppLocale on each call and returns an Enumeration over its vector of supported
	 * locales.
	 */
	public Enumeration getLocaleList()
	{	
		AppLocale locale = new AppLocale();
		if (locale != null)
		{
			return locale.getSupportedLocalesInVector().elements();
		}
		return null;
	}
	
	/**
	 * Asks a new AppLocale for the application default locale on each call.
	 */
	public Locale getDefaultLocale()
	{
		AppLocale locale = new AppLocale();
		if (locale != null)
		{
			return locale.getApplicationDefaultLocale();
		}

		return Locale.getDefault();
	}
	
	/**
	 *  Checking whether Application name is there exist here
	 * 
	 */
	public boolean isAppExist(String name)
	{
		// Gives true only when ApplicationConfig.getApp returns a non-null config. A not-found
		// exception returns false at once. Class, IO or config errors are logged and also end with
		// false.
		boolean exist = false;
		AppAdminUtil.log("GenericTriggerController.isAppExist() - Appname:"+name);
		try
		{
			ApplicationConfig appConfig = ApplicationConfig.getApp(name);
			if(appConfig != null) 
			{ 
				exist =  true; 
			}
		}
		catch(ConfigNotFoundException cfe)
		{
			AppAdminUtil.log("GenericTriggerController.isAppExist() - Search criteria not found "+cfe.getMessage(), cfe);
			return false;
		}
		catch(ClassNotFoundException ce)
		{
			AppAdminUtil.log("GenericTriggerController.isAppExist() - ApplicationConfig class not found "+ce.getMessage(), ce);
		}
		catch(IOException ioe)
		{
			AppAdminUtil.log("GenericTriggerController.isAppExist() - IO Error occured during object import "+ioe.getMessage(), ioe);
		}
		catch(ConfigException ce)
		{
			AppAdminUtil.log("GenericTriggerController.isAppExist() - Config Error Occured "+ce.getMessage(), ce);
		}
		AppAdminUtil.log("GenericTriggerController.isAppExist() - exist:"+exist);
		return exist;
	}
	
	// return the query string that includes application parameter
	protected String getAppQuery()
	{
		// Stays empty when the lookup fails or finds no config, so callers can append it to a URL
		// unconditionally.
		String query = "";
		try
		{
			ApplicationConfig appConfig = ApplicationConfig.getApp(getParameter("appname"));
			System.out.println("From GenericTriggerController -> getAppQuery -> applicationName="+getParameter("appname"));
			if(appConfig != null)
			{
				// Uses the stored name and type, each URL-encoded. For an app "My App" of type
				// "script" the result is ?appname=My+App&apptype=script&request_type=configure.
				query = "?appname="+URLEncoder.encode(appConfig.getName())
							+"&" + "apptype" + "="+URLEncoder.encode(appConfig.getType())
							+"&request_type=configure";
			}
		}
		catch(ClassNotFoundException ce)
		{
			AppAdminUtil.log("GenericTriggerController.getAppQuery() - ApplicationConfig class not found "+ce.getMessage(), ce);
		}
		catch(IOException ioe)
		{
			AppAdminUtil.log("GenericTriggerController.getAppQuery() - IO Error occured during object import "+ioe.getMessage(), ioe);
		}
		catch(ConfigException ce)
		{
			AppAdminUtil.log("GenericTriggerController.getAppQuery() - Config Error Occured "+ce.getMessage(), ce);
		}
		
		return query;
	}
	
	protected void readTriggerList(String type)
	{
		// Replaces any previously cached list with the utility's result for this type.
		TriggerList = JTAPITriggerUtil.readTriggerList(type);
	}
	
	protected void readTrigger(String type,String tname)
	{
		// Loads one trigger by type and name into trigdata for getTriggerData.
		trigdata = JTAPITriggerUtil.readTrigger(type, tname);
	}
		
	protected boolean checkTriggerExists(String type, String tname)
	{
		// The lookup goes by trigger name through getAppTrigger. The result is true only for a
		// non-null config, and not-found or other lookup errors are logged and give false.
		boolean doesTriggerExist = false;
		ApplicationTriggerConfig triggerConfig = null;
		try
		{
			triggerConfig = ApplicationTriggerConfig.getAppTrigger(tname);
			if(triggerConfig != null) 
			{ 
				log("GenericTriggerController.CheckTrigger() - Exists");
				doesTriggerExist	= true; 
			}
		}
		catch(ConfigNotFoundException ex)
		{
			log("GenericTriggerController.CheckTrigger() - No specified criteria available- ERROR - "+ex.getMessage() , ex);
			doesTriggerExist	= false;
		}
		catch(ClassNotFoundException ce)
		{
			log("GenericTriggerController.CheckTrigger()  - ApplicationTriggerConfig class not found "+ce.getMessage(), ce);
		}
		catch(IOException ioe)
		{
			log("GenericTriggerController.CheckTrigger() - IO Error occured during object import "+ioe.getMessage(), ioe);
		}
		catch(ConfigException ce)
		{
			log("GenericTriggerController.CheckTrigger()  - Config Error Occured "+ce.getMessage(), ce);
		}
		
		return doesTriggerExist;
	}

	/**
	 * Returns true once the config is built and, for NEW or UPDATE, saved. Any exception is logged
	 * and turns into false, including a failed cast on a map value. A type matching neither
	 * trigger string skips the build and still reaches the true return.
	 */
	protected boolean writeTrigger(String type, String tname,  String aname, int nos, int timeout, String loc, boolean en, HashMap list, int upd_stat)
	{
		log("GenericTriggerController.writeTrigger() - Starting........................");
		AppAdminUtil.log("GenericTriggerController.writeTrigger() - Starting........................");
		log("GenericTriggerController.writeTrigger() - Trigger name:"+tname+",App name:"+aname+", no of sess:"+nos);
		AppAdminUtil.log("GenericTriggerController.writeTrigger() - Trigger name:"+tname+",App name:"+aname+", no of sess:"+nos);
		try
		{	
			Set parameterKeySet = null;
			Iterator parameterIterator = null;
			Locale locale = null;
			boolean nolocale = false;
				
			// Empty loc and NO_LOCALE both end in the application default locale, and any other
			// string goes through LocaleFormat.parseLocale. A null loc throws here and lands in
			// the catch-all, so the method returns false.
			boolean systemDefault = loc.length() == 0;
				if(!systemDefault)
				{
					if(loc.compareToIgnoreCase(NO_LOCALE) == 0)
					{
						locale = new AppLocale().getApplicationDefaultLocale();
						System.out.println(" locale:"+locale);
						nolocale = true;
					}
					else
					{
						locale = LocaleFormat.parseLocale(loc);
					}
				}
				else
					locale = new AppLocale().getApplicationDefaultLocale();
			
			// Type strings are matched case-insensitively. Only this branch reads the parameter
			// map.
			if(type.equalsIgnoreCase("Cisco JTAPI Trigger"))
			{
				JTAPITriggerConfig triggerConfig = new JTAPITriggerConfig(tname, type, nos);
				triggerConfig.setApplicationName(aname);
				triggerConfig.setIdleTimeout(timeout);
				triggerConfig.setLocale(locale);
				triggerConfig.setEnabled(en);
				
				// The trigger name is also stored as the DN.
				triggerConfig.setDN(tname);
				
				// set control group id and dialog group ids
				if (list != null)
				{
					// Group keys must map to Integer and CCMData to a JTAPITriggerCCMDataBean. A
					// wrong type throws ClassCastException, which ends as false. Absent keys leave
					// those settings untouched.
					if(list.get("callControlGroup") != null)
					{
						triggerConfig.setControlGroupId(((Integer)list.get("callControlGroup")).intValue());
					}
					// primary dialog group
					if(list.get("primaryDialogGroup") != null)
					{
						// Slot 1 holds the primary and slot 2 the secondary dialog group. Both are
						// tied to the class named by DIALOG_CHANNEL_CLASS.
						triggerConfig.setContactGroup(1, Class.forName(DIALOG_CHANNEL_CLASS), ((Integer)list.get("primaryDialogGroup")).intValue());
					}
					// secondary dialog group
					if(list.get("secondaryDialogGroup") != null)
					{
						triggerConfig.setContactGroup(2, Class.forName(DIALOG_CHANNEL_CLASS), ((Integer)list.get("secondaryDialogGroup")).intValue());
					}
					//domain specific
					if(list.get ("CCMData") != null)
					{
						JTAPITriggerCCMDataBean ccmbean = (JTAPITriggerCCMDataBean)list.get ("CCMData");
						triggerConfig.setCMAlertingNameASCII(ccmbean.getAlertingNameAscii());
						triggerConfig.setCMCallPickUpGroup(ccmbean.getCallPickUpGroup(), ccmbean.getCallPickUpGroupName());
						triggerConfig.setCMCallingSearchSpace(ccmbean.getCallingSearchSpace(), ccmbean.getCallingSearchSpaceName());
						triggerConfig.setCMDescription(ccmbean.getDescription());
						triggerConfig.setCMDeviceName(ccmbean.getDeviceName());
						triggerConfig.setCMDevicePool(ccmbean.getDevicePool(), ccmbean.getDevicePoolName());
						triggerConfig.setCMDisplay(ccmbean.getDisplay());
						triggerConfig.setCMExternalPhNumMask(ccmbean.getExternalPhNumMask());
						
						triggerConfig.setCMForwardBusyCallingSearchSpace(ccmbean.getForwardBusyCSS(), ccmbean.getForwardBusyCSSName());
						
						triggerConfig.setCMForwardBusyDestination(ccmbean.getForwardBusyDestination());

						// Forward-busy-to-voicemail is true unless the bean's value is null, blank
						// or exactly "0". For example "1" enables it, while "0" or "  " disables
						// it.
						String fbVM = ccmbean.getForwardBusyVM();
						boolean fbVmbool = true;
						if ((fbVM == null) || (fbVM.trim().length() == 0) || (fbVM.equals("0")))
						{
							fbVmbool = false;
						}
						triggerConfig.setCMForwardBusyToVoicemail(fbVmbool);
						
						triggerConfig.setCMPartition(ccmbean.getPartition(), ccmbean.getPartitionName());
						triggerConfig.setCMLocation(ccmbean.getLocation(), ccmbean.getLocationName());
						
						triggerConfig.setCMPresenceGroup(ccmbean.getPresenceGroup(), ccmbean.getPresenceGroupName());
						triggerConfig.setCMVoiceMailProfile(ccmbean.getVoiceMailProfile(), ccmbean.getVoiceMailProfileName());
						
						// mark the device invalid if any referenced CCM entity is invalid
						if(ccmbean.getCallPickUpGroup_invalid_flag()||
								ccmbean.getCss_invalid_flag() ||
								ccmbean.getDevicePool_invalid_flag() ||
								ccmbean.getForwardcss_invalid_flag() ||
								ccmbean.getLocation_invalid_flag() ||
								ccmbean.getPartition_invalid_flag() ||
								ccmbean.getPresenceGroup_invalid_flag() ||
								ccmbean.getVoiceMailProfile_invalid_flag())
						{
							// One true flag among the eight is enough to mark the device invalid.
							// This code only ever sets the mark and never clears it.
							triggerConfig.setCMDeviceInvalid(true);
						}										
					}				
				}

				if(upd_stat == NEW)
				{	
					AppAdminUtil.log("New Data");
					triggerConfig.create();	
				}
				else if(upd_stat == UPDATE)
				{
					AppAdminUtil.log("Modify Data");
					triggerConfig.replace();
				}	
			}

			else if(type.equalsIgnoreCase("Cisco HTTP Trigger"))
			{
				// Passes tname as both the first and third constructor arguments. The map and its
				// CCM data play no part in the HTTP branch.
				CiscoHttpApplicationTriggerConfig triggerConfig = new CiscoHttpApplicationTriggerConfig(tname, nos, tname);
				triggerConfig.setApplicationName(aname);
				triggerConfig.setIdleTimeout(timeout);
				triggerConfig.setLocale(locale);
				triggerConfig.setEnabled(en);
				if(upd_stat == NEW)
				{	
					AppAdminUtil.log("New Data");
					triggerConfig.create();	
				}
				else if(upd_stat == UPDATE)
				{
					AppAdminUtil.log("Modify Data");
					triggerConfig.replace();
				}	
			}

		} 
		catch(IOException ioe)
		{
			log("GenericTriggerController.writeTrigger() - IO Error occured during object import "+ioe.getMessage(), ioe);
			return false;
		}
		catch(ConfigException ce)
		{
			log("GenericTriggerController.writeTrigger() - Config Error Occured "+ce.getMessage(), ce);
			return false;
		}
		catch(Exception e)
		{
			// Also catches ClassNotFoundException from Class.forName and runtime errors such as
			// bad casts or a null loc.
			log("GenericTriggerController.writeTrigger() - Config Error Occured "+e.getMessage(), e);
			return false;
		}

		log("GenericTriggerController.writeTrigger() - Trigger created.....");
		log("GenericTriggerController.writeTrigger() - End........................");
		return true;
	}

	/**
	 * Each readApplicationList call appends to this list, so calling it twice repeats every name.
	 */
	private ArrayList appList = new ArrayList();

	//to get application name list
	protected void readApplicationList()
	{

		try
		{
			// Adds every application's name in the order getAllApps returns them. If an error
			// occurs, the names already added stay in the list.
			Config appConfig[] = ApplicationConfig.getAllApps();
			int size = appConfig.length;
			if(appConfig != null)
			{
				for(int count=0; count<size; count++)
				{
					ApplicationConfig app = (ApplicationConfig)appConfig[count];
					appList.add(app.getName());
				}
			}
		}
		catch(ClassNotFoundException ce)
		{
			AppAdminUtil.log("GenericTriggerUtil.writeTrigger() - ApplicationConfig class not found "+ce.getMessage(), ce);
		}
		catch(IOException ioe)
		{
			AppAdminUtil.log("GenericTriggerUtil.writeTrigger() - IO Error occured during object import "+ioe.getMessage(), ioe);
		}
		catch(ConfigException ce)
		{
			AppAdminUtil.log("GenericTriggerUtil.writeTrigger() - Config Error Occured "+ce.getMessage(), ce);
		}
	}	


	protected boolean deleteTrigger(String tname)
	throws Exception
	{
		// Returns false for a null name and true after a successful delete. Any failure, including
		// one raised while looking up the name, is logged and rethrown instead of becoming false.
		AppAdminUtil.log			("GenericTriggerController.deleteTrigger() - Deleting Trigger name :"+tname);
	
		try 
		{
			if (tname == null) 
			{
				return false;
			}		

			ApplicationTriggerConfig cfg = ApplicationTriggerConfig.getAppTrigger(tname);
			cfg.delete();
			return true;
		}
		catch(Exception e)
		{
			AppAdminUtil.log		("GenericTriggerController.deleteTrigger() - Error - " + e.getMessage(), e);
			throw e;
		}
	}
	
	public ArrayList getAppList()
   {
   	// Hands out the field itself, so callers see any later appends.
   	return this.appList;
   }
   
   public String getStatVal()
	{
		return stat;
	}
	
	public boolean invokeFromApp ()
	{
		// True only when execute saw from_app=yes.
		return fromApp;
	}
	
	public String getAppName ()
	{
		return appName;
	}
}
