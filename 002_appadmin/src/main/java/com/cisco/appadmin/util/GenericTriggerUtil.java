/*
 * Backs the trigger admin pages: it copies request flags into a GenericTriggerBean, looks up
 * applications and triggers through ApplicationConfig and ApplicationTriggerConfig, and saves
 * triggers as JTAPITriggerConfig objects. Most lookups catch their checked config exceptions, log
 * them and return an empty, null or false result instead of throwing. writeTrigger is the main
 * path: it resolves a locale from the bean, builds a new trigger or loads the stored one according
 * to NEW or UPDATE, copies bean fields and optional data onto it, then calls create or replace.
 * readApplicationList fills the appList field that getAppList returns, so getAppList yields null
 * until readApplicationList has run on the same instance.
 */
package com.cisco.appadmin.util;

import com.cisco.app.ApplicationConfig;
import com.cisco.app.ApplicationTriggerConfig;
import com.cisco.appadmin.bean.GenericTriggerBean;
import com.cisco.appadmin.jtapi.bean.JTAPITriggerCCMDataBean;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.jtapi.JTAPITriggerConfig;
import com.cisco.dialog.DialogChannel;
import com.cisco.locale.AppLocale;
import com.cisco.text.LocaleFormat;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

public class GenericTriggerUtil {
	
	/**
	 * Mode codes passed as upd_stat; under NEW writeTrigger constructs a fresh trigger and calls
	 * create(), under UPDATE it loads the stored trigger by name and calls replace().
	 */
	public static final int NEW = 0;
	public static final int UPDATE = 1;
	
	/**
	 * Bean locale value, matched ignoring case, that makes writeTrigger use the application
	 * default locale and set its nolocale flag.
	 */
	public static final String NO_LOCALE = "NO_LOCALE";
	/**
	 * Key in the bean's optional data map under which writeTrigger expects a
	 * JTAPITriggerCCMDataBean carrying the device settings.
	 */
	public static final String CCM_DATA_KEY_NAME = "CCMData";
	
	private String stat = null;
	/**
	 * Application names from the most recent readApplicationList call; null before the first call
	 * on this instance.
	 */
	private ArrayList appList = null;
	
	
	
	/**
	 * from_app counts as true only when it equals yes in any letter case, and a missing parameter
	 * means false. The appname parameter is copied only in the true case, so otherwise the bean
	 * keeps whatever app name it already held.
	 */
	public void executeFromBase(GenericTriggerBean bean, HttpServletRequest req) throws Exception
	{
		boolean fromApp = false;
		String from_app = req.getParameter("from_app");
		fromApp = ( from_app == null ? false : from_app.equalsIgnoreCase("yes") );
		bean.setFromApp(fromApp);
		AppAdminUtil.log("GenericTriggerUtil.executeFromBase() - fromApp:" + fromApp);
		if ( true == fromApp )
		{
			String appName = req.getParameter("appname");
			bean.setAppName(appName);
		}
	
	}
	
	/**
	 * Hands back an enumeration over the vector of supported locales that AppLocale supplies.
	 */
	public Enumeration getLocaleList()
	{
		AppLocale locale = new AppLocale();
		if(locale != null)
			return (Enumeration) locale.getSupportedLocalesInVector().elements(); 
		return null;
	}
	
	public Locale getDefaultLocale()
	{
		AppLocale locale = new AppLocale();
		if(locale != null)
			return locale.getApplicationDefaultLocale(); 
		return Locale.getDefault();
	}
	
	/**
	 * True only when ApplicationConfig.getApp returns a non-null entry for the name. A
	 * ConfigNotFoundException returns false at once; the other lookup failures are logged and fall
	 * through to return exist, which is still false.
	 */
	public boolean isAppExist(String name)
	{
		boolean exist = false;
		AppAdminUtil.log("GenericTriggerUtil.isAppExist() - Appname:"+ name);
        	try 
        	{
            		ApplicationConfig appConfig = ApplicationConfig.getApp(name);
            		if ( appConfig != null )
				exist = true;
            	}
        	catch ( ConfigNotFoundException cfe)
        	{
            		AppAdminUtil.log("GenericTriggerUtil.isAppExist() - Search criteria not found " + cfe.getMessage(), cfe);
            		return false;
        	}
        	catch (ClassNotFoundException ce)
        	{
            		AppAdminUtil.log("GenericTriggerUtil.isAppExist() - ApplicationConfig class not found " + ce.getMessage(), ce);
        	}
        	catch (IOException ioe) 
        	{
            		AppAdminUtil.log("GenericTriggerUtil.isAppExist() - IO Error occured during object import " + ioe.getMessage(), ioe);
        	}
        	catch (ConfigException ce) 
        	{
            		AppAdminUtil.log("GenericTriggerUtil.isAppExist() - Config Error Occured " + ce.getMessage(), ce);
        	}
	
		AppAdminUtil.log("GenericTriggerUtil.isAppExist() - exist:" + exist);
		return exist;
	}
	
	//builds the query string used to open the application's configure page
	public String getAppQuery(GenericTriggerBean bean)
	{
		// Stays empty when the app is missing or the lookup fails, so callers get an empty string
		// rather than null.
		String query="";
		
        	try 
        	{
            		ApplicationConfig appConfig = ApplicationConfig.getApp(bean.getAppName());
			if ( appConfig != null )
			{			
				// Name and type go through the one-argument URLEncoder.encode, which uses the
				// platform default charset; an app named My App of type X gives
				// ?appname=My+App&apptype=X&request_type=configure.
				query = "?appname=" + URLEncoder.encode(appConfig.getName()) +
						"&" + "apptype" + "=" + URLEncoder.encode(appConfig.getType()) +
						"&request_type=" + "configure";
			}
            		
            	}
        	catch (ClassNotFoundException ce)
        	{
            		AppAdminUtil.log("GenericTriggerUtil.getAppQuery() - ApplicationConfig class not found " + ce.getMessage(), ce);
        	}
        	catch (IOException ioe) 
        	{
            		AppAdminUtil.log("GenericTriggerUtil.getAppQuery() - IO Error occured during object import " + ioe.getMessage(), ioe);
        	}
        	catch (ConfigException ce) 
        	{
            		AppAdminUtil.log("GenericTriggerUtil.getAppQuery() - Config Error Occured " + ce.getMessage(), ce);
        	}
	
		return query;
	}
	
    	/**
    	 * Keeps only triggers whose type equals the given type, ignoring case. Every failure,
    	 * including ConfigNotFoundException when no triggers exist, is logged and the list built
    	 * so far is returned, so the result is never null but may be empty.
    	 */
    	public ArrayList readTriggerList(String type)
    	{
    		ArrayList triggerList = new ArrayList();
    		try 
    		{ 
			Config[] triggerListAll = ApplicationTriggerConfig.getAllAppTriggers();
			int size = triggerListAll.length;
			AppAdminUtil.log("GenericTriggerUtil.readTriggerList() - DB Data is:" + triggerListAll);
			for ( int count = 0 ; count < size; count++  )
			{
				ApplicationTriggerConfig trigger = (ApplicationTriggerConfig) triggerListAll[count];
				AppAdminUtil.log("GenericTriggerUtil.readTriggerList() - DB Data is:" + trigger.getType());
	    			if (trigger.getType().equalsIgnoreCase(type) ) 
				{
	   	     			triggerList.add(trigger);
            	     		} 
    			}        	    
	    	} 
    		catch (ClassNotFoundException ce) 
    		{
	    		AppAdminUtil.log("GenericTriggerUtil.readTriggerList() - ApplicationTriggerConfig class not found " + ce.getMessage(), ce);
    		} 
    		catch (IOException ioe) 
    		{
	    		AppAdminUtil.log("GenericTriggerUtil.readTriggerList() - IO Error occured during object import " + ioe.getMessage(), ioe);
    		}
    		catch (ConfigNotFoundException cnfe)
    		{
    			AppAdminUtil.log("GenericTriggerUtil.readTriggerList() - no " + type + " defined");
    		}
    		catch (ConfigException ce) 
    		{
	    		AppAdminUtil.log("GenericTriggerUtil.readTriggerList() - Config Error Occured " + ce.getMessage(), ce);
    		}

    		return triggerList;
	}
    
   	 /**
   	  * Looks the trigger up by name alone; returns null when tname is null, when no trigger is
   	  * found, or when a lookup error has been logged.
   	  */
   	 public ApplicationTriggerConfig readTrigger(String type,String tname)
    	{
    		ApplicationTriggerConfig trigger = null;
    		try 
    		{
	    		if(tname != null)
	    		{
	       			trigger = ApplicationTriggerConfig.getAppTrigger(tname);
	       			AppAdminUtil.log("GenericTriggerUtil.readTrigger() - trigger:" + trigger);
				// Guards the detail log so that a missing trigger is not dereferenced.
				if (trigger != null)
				AppAdminUtil.log("GenericTriggerUtil.readTrigger() - TriggerData: trigger:" + trigger.getName() +
								" appName:" + trigger.getApplicationName());
	    		}
	    	} 
    		catch (ClassNotFoundException ce) 
    		{
	    		AppAdminUtil.log("GenericTriggerUtil.readTrigger() - ApplicationTriggerConfig class not found " + ce.getMessage(), ce);
    		}
    		catch (IOException ioe) 
    		{
	    		AppAdminUtil.log("GenericTriggerUtil.readTrigger() - IO Error occured during object import " + ioe.getMessage(), ioe);
    		}
    		catch (ConfigException ce) 
    		{
	    		AppAdminUtil.log("GenericTriggerUtil.readTrigger() - Config Error Occured " + ce.getMessage(), ce);
    		}
    		    
   	 	return trigger;
    	}
    
	/**
	 * Returns true once ApplicationTriggerConfig.delete completes; a null name returns false
	 * without touching the configuration, and a ConfigException is logged and also gives false.
	 */
	public boolean deleteTrigger(String type,String tname)
	{
    		AppAdminUtil.log("GenericTriggerUtil.deleteTrigger() - Deleting Trigger name :"+tname);    
    		try 
    		{
    			if ( tname == null )
       	 			return false;
       	 		else
       	 		{
       	 			AppAdminUtil.log("GenericTriggerUtil.deleteTrigger()- inserting escape " + 
         					         "sequence for #  before formating triggerName = " + tname);    
       	 			AppAdminUtil.log("GenericTriggerUtil.deleteTrigger()- after formating triggerName = " + tname);    
       	 			ApplicationTriggerConfig.delete(tname);
       	 			return true;
       	 		}
	    	} 
    		catch (ConfigException e) 
    		{
			AppAdminUtil.log("GenericTriggerUtil.deleteTrigger() - Error - " + e.getMessage(),e);
       	 	}
	    	return false;
	}
    
   	 /**
   	  * True only when getAppTrigger returns a non-null trigger; lookup errors are logged and
   	  * reported as false, so callers cannot tell a failure apart from a missing trigger.
   	  */
   	 public boolean checkTriggerExists(String type,String tname)
    	{
    		try
    		{
       	 		if( ApplicationTriggerConfig.getAppTrigger(tname) == null)
				return false;
	    		else
       	 		{
            	 			AppAdminUtil.log("GenericTriggerUtil.checkTriggerExists() - Exists" );
    	     			return true;
       	 		}
       		}
    		catch (ClassNotFoundException ce) 
    		{
	    		AppAdminUtil.log("GenericTriggerUtil.checkTriggerExists() - ApplicationTriggerConfig class not found " + ce.getMessage(), ce);
    		}
    		catch (IOException ioe) 
    		{
	    		AppAdminUtil.log("GenericTriggerUtil.checkTriggerExists() - IO Error occured during object import " + ioe.getMessage(), ioe);
    		}
    		catch (ConfigException ce) 
    		{
	    		AppAdminUtil.log("GenericTriggerUtil.checkTriggerExists() - Config Error Occured " + ce.getMessage(), ce);
    		}
    		
		return false;
    	}
    
	/**
	 * Nothing is saved here: the bean's values are run through the JTAPITriggerConfig constructor
	 * and setDN so that a bad name surfaces as an exception. Every exception is logged and
	 * rethrown, so a returned value is always true.
	 */
	public boolean validateTriggerName(GenericTriggerBean bean,int upd_stat) 
		throws Exception 
    	{
    		JTAPITriggerConfig triggerConfigObj = null;
    		String trgName = bean.getTriggerName();
    		AppAdminUtil.log("GenericTriggerUtil.validateTriggerName() - TriggerName = "+trgName );
    		
    		try
	    	{
    			if (upd_stat == NEW || upd_stat == UPDATE) 
	    		{
				AppAdminUtil.log("GenericTriggerUtil.validateTriggerName() - New Data" );
 	           		 triggerConfigObj = new JTAPITriggerConfig(trgName,bean.getTriggerType(), bean.getMaxSessions());
 	       		}
 	       		triggerConfigObj.setDN(trgName);
			}
	
		catch (IllegalArgumentException illEx)
 	       	{
 	       		// An IllegalArgumentException from the constructor or setDN is logged as an
 	       		// invalid directory number and passed on unchanged.
 	       		AppAdminUtil.log("GenericTriggerUtil.validateTriggerName() - Invalid Directory Number entered"+illEx);
			throw illEx;
		}
	
	    	catch (Exception e) 
	    	{
			AppAdminUtil.log("GenericTriggerUtil.validateTriggerName() - Error - " + e.getMessage(),e);
			throw e;
	    	}
    
    		return true;
    	}
   	 /**
   	  * sdg holds Integer contact group ids, each added under the DialogChannel class.
   	  * IllegalArgumentException reaches the caller, any other exception inside the try is logged
   	  * and gives false, and true means create or replace finished.
   	  */
   	 public boolean writeTrigger(GenericTriggerBean bean,int upd_stat, ArrayList sdg)
    	{
    		JTAPITriggerConfig triggerConfigObj = null;
		
		AppAdminUtil.log("GenericTriggerUtil.writeTrigger() - Starting........................" );
   
		Set parameterKeySet = null;
		Iterator parameterIterator = null;
       	 	
       	 	// bean.getLocale() must be non-null, since its length is read before any check and
       	 	// outside the try.
       	 	String loc =bean.getLocale(); 
       	 	
       	 	Locale locale = null;
       	 	
       	 	boolean nolocale = false;
       	 	// An empty string and NO_LOCALE both select the application default locale; any other
       	 	// value is handed to LocaleFormat.parseLocale.
       	 	boolean systemDefault = (loc.length() == 0);
       	 	
       	 	if (!systemDefault)
		{
			if (loc.compareToIgnoreCase(NO_LOCALE) == 0)
			{
				locale = (new AppLocale()).getApplicationDefaultLocale();
				nolocale = true;
			}
   	    		else
   	    			locale = LocaleFormat.parseLocale(loc);
   	    		}
       	 	else 
       	 	{
   	    			locale = (new AppLocale()).getApplicationDefaultLocale();        
   	    		}
       	 	String triggerName = bean.getTriggerName();
       	 	AppAdminUtil.log("GenericTriggerUtil.writeTrigger()- inserting escape " + 
       	 					 "sequence for #  before formating triggerName = " + triggerName);    
       	 	AppAdminUtil.log("GenericTriggerUtil.writeTrigger()- after formating triggerName = " + triggerName);    
       	 	
       	 	// sdg must be non-null; its size is read outside the try, so a null list throws
       	 	// NullPointerException to the caller instead of returning false.
       	 	int s = sdg.size();
       	 	AppAdminUtil.log("GenericTriggerUtil.writeTrigger()- size of arraylist = " + s);
       	 	
       	 	try
	    	{
    			if (upd_stat == NEW) 
	    		{
	       			AppAdminUtil.log("GenericTriggerUtil.writeTrigger() - New Data" );
 	           		// The constructor takes name, type and max sessions; the UPDATE branch has no
 	           		// constructor call, so it sets max sessions on the loaded trigger and leaves
 	           		// the stored type as it is.
 	           		triggerConfigObj = new JTAPITriggerConfig(triggerName,bean.getTriggerType(), bean.getMaxSessions());
 	           		if ( s > 0)
   	    			{
	    				for(int i = 0; i < s; i++)
   	    				{
						AppAdminUtil.log("Inside for loop"+i);
						// Every entry must be an Integer; any other type fails the cast and the
						// generic catch turns the write into a false return.
						Integer gc =(Integer)sdg.get(i);
						AppAdminUtil.log("GroupConfig.getId="+gc.intValue());							
						triggerConfigObj.addContactGroup(DialogChannel.class,gc.intValue());
					}
				}
 	       	 	} 
 	       	 	else if (upd_stat == UPDATE)
 	       	 	{
	    			AppAdminUtil.log("GenericTriggerUtil.writeTrigger() - Modify Data" );
 	       			// The trigger is found by the bean's name, so the name itself cannot be
 	       			// changed through an update.
 	       			triggerConfigObj = JTAPITriggerConfig.getJTAPITrigger(triggerName);
	       			triggerConfigObj.setMaxSessions(bean.getMaxSessions());
	       			// Clearing first makes sdg the complete new set of contact groups; an empty
	       			// sdg leaves the trigger with none.
	       			triggerConfigObj.clearContactGroups();
	    			if ( s > 0)
   	    			{
	    				for(int i = 0; i < s; i++)
   	    				{
						AppAdminUtil.log("Inside for loop"+i);
						Integer gc =(Integer)sdg.get(i);
						AppAdminUtil.log("GroupConfig.getId="+gc.intValue());							
						triggerConfigObj.addContactGroup(DialogChannel.class,gc.intValue());
					}
				}
	       	 	}
	       	 	// Fields applied in both modes before the save; bean.getOptionalData() must be
	       	 	// non-null from here on.
	       	 	triggerConfigObj.setIdleTimeout(bean.getIdleTime());
	    		triggerConfigObj.setEnabled(bean.getEnabled());
			triggerConfigObj.setLocale(locale);
			
			// Applied only when the entry is present, and the value must be a String.
			if( bean.getOptionalData().get("css.redirect") != null )
				triggerConfigObj.setRedirectCSS((String)bean.getOptionalData().get("css.redirect"));
			
	       	 	if( bean.getOptionalData().get(CCM_DATA_KEY_NAME) != null )
	       	 	{
	       	 	 	JTAPITriggerCCMDataBean ccmbean = (JTAPITriggerCCMDataBean) bean.getOptionalData().get(CCM_DATA_KEY_NAME);
	       	 	 	triggerConfigObj.setCMAlertingNameASCII(ccmbean.getAlertingNameAscii());
	       	 	 	triggerConfigObj.setCMCallPickUpGroup(ccmbean.getCallPickUpGroup(), ccmbean.getCallPickUpGroupName());
	       	 	 	triggerConfigObj.setCMCallingSearchSpace(ccmbean.getCallingSearchSpace(), ccmbean.getCallingSearchSpaceName());
	       	 	 	triggerConfigObj.setCMDescription(ccmbean.getDescription());
	       	 	 	triggerConfigObj.setCMDeviceName(ccmbean.getDeviceName());
	       	 	 	triggerConfigObj.setCMDevicePool(ccmbean.getDevicePool(), ccmbean.getDevicePoolName());
	       	 	 	triggerConfigObj.setCMDisplay(ccmbean.getDisplay());
	       	 	 	triggerConfigObj.setCMExternalPhNumMask(ccmbean.getExternalPhNumMask());
	       	 	 	triggerConfigObj.setCMForwardBusyCallingSearchSpace(ccmbean.getForwardBusyCSS(), ccmbean.getForwardBusyCSSName());
	       	 	 	triggerConfigObj.setCMForwardBusyDestination(ccmbean.getForwardBusyDestination());
 
	       	 	 	// Voicemail forwarding is off for null, blank or "0" and on for any other
	       	 	 	// value, so "1" and "true" both enable it.
	       	 	 	String fbVM = (String)ccmbean.getForwardBusyVM();
						boolean fbVmbool = true;
	       	 	 	if (fbVM==null || fbVM.trim().length()==0 || fbVM.equals("0"))
	       	 	 	    fbVmbool = false;
	       	 	 	triggerConfigObj.setCMForwardBusyToVoicemail(fbVmbool);
	       	 	 	
	       	 	 	triggerConfigObj.setCMPartition(ccmbean.getPartition(), ccmbean.getPartitionName());
	       	 	 	triggerConfigObj.setCMLocation(ccmbean.getLocation(), ccmbean.getLocationName());

	       	 	 	triggerConfigObj.setCMPresenceGroup(ccmbean.getPresenceGroup(), ccmbean.getPresenceGroupName());
	       	 	 	triggerConfigObj.setCMVoiceMailProfile(ccmbean.getVoiceMailProfile(), ccmbean.getVoiceMailProfileName());
	       	 	 	// If any referenced CCM item carries an invalid flag the device is marked
	       	 	 	// invalid; when none do, setCMDeviceInvalid is not called at all.
	       	 	 	if ( ccmbean.getCallPickUpGroup_invalid_flag() ||
		       	 	 	 		ccmbean.getCss_invalid_flag() ||
				   	 	 	ccmbean.getDevicePool_invalid_flag() ||
    					 	ccmbean.getForwardcss_invalid_flag() ||
    					 	ccmbean.getLocation_invalid_flag() ||
					 		ccmbean.getPartition_invalid_flag() || 
					 		ccmbean.getPresenceGroup_invalid_flag() ||
	       	 	 	 		ccmbean.getVoiceMailProfile_invalid_flag() )
					 	{
						 	triggerConfigObj.setCMDeviceInvalid(true); 
       	       	 	 	}
	       	 	}

		       	triggerConfigObj.setDN(triggerName);
		       	triggerConfigObj.setApplicationName(bean.getAppName());
		       	// callControlGroup must be an Integer or absent; when absent, null is passed
		       	// straight to setControlGroupId.
		       	triggerConfigObj.setControlGroupId(((Integer) bean.getOptionalData().get("callControlGroup")));
		       	// create inserts the newly built trigger; replace overwrites the stored one loaded
		       	// above.
		       	if (upd_stat == NEW) 
		       	{
		       		AppAdminUtil.log("GenericTriggerUtil.writeTrigger() - New Data" );
 	           		triggerConfigObj.create();
 	       	 	} 
 	       	 	else if (upd_stat == UPDATE)
 	       	 	{
	    			AppAdminUtil.log("GenericTriggerUtil.writeTrigger() - Modify Data" );
	       			triggerConfigObj.replace();
	       	 	}
		}
	       
		 catch (IllegalArgumentException illEx)
 	       	{
			// Argument errors are rethrown without logging, while every other exception becomes a
			// false return.
			throw illEx;
		}
	    catch (Exception e) 
	    	{
			AppAdminUtil.log("GenericTriggerUtil.writeTrigger() - Error - " + e.getMessage(),e);
			return false;
        	}
    
    		AppAdminUtil.log("GenericTriggerUtil.writeTrigger() - Trigger created....." );
   
		AppAdminUtil.log("GenericTriggerUtil.writeTrigger() - End........................" );
    		return true;
    	}
   	
    	
    	 /**
    	  * Replaces appList with a fresh list on every call and fills it with the name of each
    	  * configured application. On a logged error the new list is still stored and returned,
    	  * empty or holding only the names added before the failure.
    	  */
    	 public ArrayList readApplicationList() {
        
        appList = new ArrayList();
        
        try 
        	{
            		Config[] appConfig = ApplicationConfig.getAllApps();
	    		int size = appConfig.length;
	    		if(appConfig != null)
	    		{
	    			for ( int count = 0 ; count < size; count++  )
				{
					ApplicationConfig app = (ApplicationConfig) appConfig[count];
					appList.add(app.getName());			
				}
			}	
        	} catch (ClassNotFoundException ce) 
        	{
            	AppAdminUtil.log("GenericTriggerUtil.writeTrigger() - ApplicationConfig class not found " + ce.getMessage(), ce);
        	} catch (IOException ioe) {
            AppAdminUtil.log("GenericTriggerUtil.writeTrigger() - IO Error occured during object import " + ioe.getMessage(), ioe);
        	} catch (ConfigException ce) {
            AppAdminUtil.log("GenericTriggerUtil.writeTrigger() - Config Error Occured " + ce.getMessage(), ce);
        	}
        
        return appList;
    }
    
    	/**
    	 * Returns the list stored by the last readApplicationList call without reloading it.
    	 */
    	public ArrayList getAppList() {
        return appList;

    	}
    
    	public String getStatVal() {
        return stat;
    	}
}
