/*
 * Re-runs a CRSServer's AA and ICD setup each time the license monitoring thread reports a newly
 * installed license, and does nothing when a validation fails. TomcatStartable registers this
 * observer after it publishes the RMI admin object. Each update builds a fresh CRSServer and runs
 * setupAA and then setupICD under the instance lock. Failures are only logged, so no Exception
 * reaches the calling thread.
 */
package com.cisco.starter;

import com.cisco.appadmin.ldapconfig.util.CRSServer;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.License;
import com.cisco.cluster.LicenseObserver;
import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.InvalidUserAXLException;
import com.cisco.config.axl.ServiceDisabledAXLException;
import com.cisco.config.axl.TimeoutAXLException;
import com.cisco.config.axl.UnknownHostAXLException;

//license observer which re-runs the AA and ICD setup when the license changes
class AppAdminLicenseObserver implements LicenseObserver 
{
    /**
     * This method is invoked by the license monitoring callback thread to update when new license is installed.
     *
     * @param license      An instance of com.cisco.cluster.License the observer has to query to get the new license
     */
   
    public void update(License license) 
    {
    	AppAdminUtil.log("AppAdminLicenseObserver::update() invoked.");
    	
    	try
    	{
    	    AppAdminUtil.log("AppAdminLicenseObserver::update() before synchronized block");
    		// Holding this observer's own monitor makes two license callbacks on the same instance
    		// run one after the other instead of overlapping. A separate observer instance would
    		// not share this lock.
    		synchronized (this)
    		{
    			AppAdminUtil.log("AppAdminLicenseObserver::update() Inside synchronized block");
				// A new CRSServer is built on every update, so no state carries over from an
				// earlier run. A failure in its constructor is caught by the outer handler, not by
				// the AXL branches.
				CRSServer crss = new CRSServer();
		          try
		          {
		          		AppAdminUtil.log("AppAdminLicenseObserver::update() before  setupAA and  setupICD");
		          		// setupAA has to finish before setupICD runs. If setupAA throws, setupICD
		          		// is skipped for this license change.
		          		crss.setupAA();
				  		AppAdminUtil.log("AppAdminLicenseObserver::update() before  setupICD");
				  		crss.setupICD();
	            		AppAdminUtil.log("AppAdminLicenseObserver::update() after  setupICD");
		          }				
				  catch (AXLException axlex) 
				  {
				  		// An error code name is picked for each subtype, but only the log line is
				  		// used. An AXLException of any other subtype matches no branch and is
				  		// dropped without a log entry.
				  		String axlerrorcode = null;
				  		if (axlex instanceof UnknownHostAXLException)
				  		{
				  				axlerrorcode = "UnknownHostAXLException";
				  				AppAdminUtil.log("AppAdminLicenseObserver::update() UnknownHostAXLException. The Call Manager Host could not be detected. Please check if the netwrok cable is plugged out or CM is down or the Host IP/Name is wrong");				
				  		}
				  		else if(axlex instanceof ServiceDisabledAXLException)
				  		{
								axlerrorcode = "ServiceDisabledAXLException";
								AppAdminUtil.log("AppAdminLicenseObserver::update() ServiceDisabledAXLException. The AXL service is disabled . Please enable the AXL service.");
						}
				  		else if(axlex instanceof InvalidUserAXLException)
				  		{
					  		axlerrorcode = "InvalidUserAXLException";
					  		AppAdminUtil.log("AppAdminLicenseObserver::update() InvalidUserAXLException. The Call Manager/ AXL username or password is invalid . Please provide proper credentials. ");				
				  		}
						else if(axlex instanceof TimeoutAXLException)
						{
							axlerrorcode = "TimeoutAXLException";
							AppAdminUtil.log("AppAdminLicenseObserver::update() TimeoutAXLException. The AXL session timed out. Please relogin.");
						}	
				  }
		          catch (Exception ex) 
		          {
		          		// Non-AXL failures from either setup step are printed to standard error
		          		// rather than to the app log.
		          		ex.printStackTrace();
				  }
				  
				  // This is logged after every attempt, including failed ones, so it does not show
				  // that setupICD succeeded.
				  AppAdminUtil.log("AppAdminLicenseObserver::update() called setupICD.");
    		}
    	}
    	catch(Exception e)
    	{
    		AppAdminUtil.log("AppAdminLicenseObserver::update() reported exception" + e.getMessage(), e);
    	}
    
    }

    /**
     * This method is invoked by the license monitoring callback thread to update when periodic license validation
     * has failed. Nothing is done here.
     *
     * @param license      An instance of com.cisco.cluster.License the observer has to query to get the new license
     */
    public void failure(License license) 
    {
    }
}
