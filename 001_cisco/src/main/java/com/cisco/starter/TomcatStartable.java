/*
 * Connects the admin side to the cluster when the manager framework starts this component. It
 * finds the local service and publishes an InterAppAdminCommunication object in that service's
 * context under the RMIAppAdmin name. It then registers an AppAdminLicenseObserver so that license
 * changes re-run setup. Start returns quietly when the node ID is invalid, the context is null, or
 * the cluster throws IllegalStateException; any other failure is wrapped in a ManagerException.
 * keepAlive and stop do nothing.
 */
package com.cisco.starter;

import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.ClusterContext;
import com.cisco.cluster.License;
import com.cisco.cluster.MonitoringNotSupportedException;
import com.cisco.cluster.Service;
import com.cisco.manager.ManagerException;
import com.cisco.manager.Startable;
import com.cisco.manager.StartableController;

/**
 * Implements the code required by the Manager Framework.
 */
public class TomcatStartable implements Startable
{
	/**
	 * Holds the published admin object for the life of this startable. It stays null if start
	 * returns early.
	 */
	private InterAppAdminCommunication remoteAdmin;

    /**
     * Performs first-time initialization.
     * @param controller the outside world for the thread
     * @param args command line arguments
     */ 
	public void start(StartableController controller, String[] args) 
		throws ManagerException
	{
		//get the RMIAppAdmin Serviceinstance
		ClusterContext context = null;
		Cluster cluster = null;
		Service localService = null;
		// -1 means no local service was found. It is kept when getLocalService returns null, which
		// makes start return below.
		int nodeId = -1;
		//
		// Get Cluster Handle
		//
		AppAdminUtil.log("TomcatStartable.start() - initializing, getting cluster handle for Cluster.");
		try
		{
			cluster = Cluster.getCluster();
    		AppAdminUtil.log("TomcatStartable.start() - Cluster handle retrieved.");
			localService = cluster.getLocalService();
			
			if(localService != null)
			{
				nodeId = localService.getNode().getId();
				context = localService.getContext();
			}
			else
			{
				AppAdminUtil.log("TomcatStartable.start() - localService is null.");
			}
			AppAdminUtil.log("TomcatStartable.start() - Node ID:" + nodeId);
		//
		// If we got an invalid ID, simply return from init.
		//
		if (nodeId < 0)
		{
			// A negative ID means no local service was found, so neither the admin object nor the
			// license observer is set up.
			AppAdminUtil.log("TomcatStartable.start() - Invalid Node ID, so return from init.");
			return;
		}

		// A null context skips both the publishing and the observer registration, and start still
		// returns normally.
		if(context != null)
		{
		    // Instantiate the remote admin class
		    remoteAdmin = new InterAppAdminCommunication();
		    // Register the remote admin with the CS
		    context.put( "com.cisco.appadmin.remote.rmi.RMIAppAdmin", remoteAdmin );
		    AppAdminUtil.log("TomcatStartable.start() - RMIAppadmin Service is put in Cluster.");

	    	//
            // Register a License Observer
            // This license observer should be called when there is a change in the license.
            // 
			AppAdminLicenseObserver appadminLicenseObserver = new AppAdminLicenseObserver();
    		// The license comes from a fresh Cluster.getCluster() call rather than from the handle
    		// obtained above.
    		License aLicense = Cluster.getCluster().getLicense();
    		try
    		{
    			AppAdminUtil.log("TomcatStartable.start() Adding license observer.");
	            // If license monitoring is not supported, the observer is not added and start
	            // carries on normally. The admin object has already been published by that point.
	            aLicense.addObserver(appadminLicenseObserver);
    			AppAdminUtil.log("TomcatStartable.start() License observer added succesfully.");
        	}catch (MonitoringNotSupportedException e)
            {
                 AppAdminUtil.log("TomcatStartable.start() Exception caught by license.addObserver() + e.getMessage", e);
            }

		} // end if ( context != null )
		else
		{
			AppAdminUtil.log("TomcatStartable.start() - cluster context is null.");
		}
		} // end try
		catch ( IllegalStateException ie )
		{
			// This handler comes before the general one, so an IllegalStateException from the
			// cluster lets start return normally, with whatever was published before it still in
			// place.
			AppAdminUtil.log("Ignoring IllegalStateException, Cluster not available");
		}
        catch(Exception e)
        {
        	
        	// Every other exception, including a RemoteException from building the admin object,
        	// fails start as a ManagerException.
        	throw new ManagerException( "Error with Cluster Handle", e);
        }

	} //end start()

    /**
     * Called by the manager to notify the instance that it should keep
     * working.
     */
	public void keepAlive()
		throws ManagerException
	{
	}

    /**
     * Called by the Manager when we want to shutdown.
     */
	public void stop()
	throws ManagerException
	{

	}
} // end TomcatStartable()
