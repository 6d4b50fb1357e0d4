/*
 * Serves the JTAPI trigger admin pages: it lists and sorts triggers, reloads one, fills the
 * configure form for a new, existing or copied trigger, and creates, updates or deletes triggers.
 * execute() dispatches on the request type and fills the trigger list, the call-control and dialog
 * group lists and the application list that the JSP reads. Then it names the next page, or
 * redirects when the request came from the application launcher. Create and update write to CCM
 * first through the SOAP admin handles (line, then CTI route point, then per-node application
 * users), and only then write the trigger record with writeTrigger. Delete removes the route point
 * and line before the trigger record, and every failure is reported to the page through the error
 * flag and message fields. The inner CCMRoutePointData pairs each form value with the stored value
 * so that an update can tell device changes from trigger-only changes.
 */
package com.cisco.appadmin.jtapi.ui;

import com.cisco.appadmin.jtapi.bean.JTAPITriggerCCMDataBean;
import com.cisco.appadmin.jtapi.util.JTAPIUtil;
import com.cisco.appadmin.ui.GenericTriggerController;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.call.CallControlChannel;
import com.cisco.call.CallControlGroupConfig;
import com.cisco.channel.GroupConfig;
import com.cisco.cluster.Node;
import com.cisco.config.Config;
import com.cisco.config.axl.AXLCTIRoutePoint;
import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.CCMApplicationUserSOAPAdmin;
import com.cisco.config.axl.CCMCTIRoutePointSOAPAdmin;
import com.cisco.config.axl.CCMLineSOAPAdmin;
import com.cisco.config.axl.DuplicateValueAXLException;
import com.cisco.config.axl.util.XMLUtil;
import com.cisco.crs.jtapi.JTAPIProviderConfig;
import com.cisco.crs.jtapi.JTAPITriggerConfig;
import com.cisco.dialog.DialogChannel;
import com.cisco.dialog.DialogGroupConfig;

import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.w3c.dom.Element;

/**
 * 
 * This class handles the JTAPI trigger configuration links.
 * It handles the displaying of the trigger list, the
 * configuration/re-configuration of triggers, the creation
 * of new triggers, the copying of existing triggers, and the deleting
 * of existing triggers.
 *
 */

public class JTAPITriggerController extends GenericTriggerController {


    /**
     * Class name handed to readGroupDisplayList, which loads it with Class.forName and asks
     * GroupConfig for every group bound to that channel class.
     */
    public static final String CALL_CHANNEL_CLASS = 
                com.cisco.call.CallControlChannel.class.getName();

    /**
     * Channel class name used the same way for the dialog group lists; it is read from the
     * ChannelClass member rather than from a class literal.
     */
    public static final String DIALOG_CHANNEL_CLASS =
                com.cisco.crs.cmt.CMTDialogChannel.ChannelClass.getName();

    /**
     * Trigger type key passed to every inherited trigger call here: readTriggerList, readTrigger,
     * checkTriggerExists and writeTrigger.
     */
    public static final String TRIGGER_TYPE = "Cisco JTAPI Trigger";

    /**
     * Value the form sends in pdg or sdg when no dialog group is picked; writeToLDAP then leaves
     * that group out of the map instead of storing it.
     */
    public static final String NO_GROUP = "-1";
    
   	/**
   	 * Resource bundle key shown when CCM reports a DuplicateValueAXLException while the route
   	 * point for a new trigger is being created.
   	 */
   	private static final String RP_EXISTS_ERROR = "jtapitrig.error.ctirpexists";
	
   	/**
   	 * Resource bundle key shown when the line or route point step returns null, and also when an
   	 * AXLException escapes createTriggerData or updateTriggerData into execute.
   	 */
   	private static final String CREATE_RP_ERROR = "jtapitrig.error.creation";
	
   	/**
   	 * Resource bundle key shown when userAdmin.updateUser returns any code other than 4 for one of
   	 * the cluster nodes.
   	 */
   	private static final String UPDATE_USER_ERROR = "jtapitrig.error.update.user";

    private java.util.ArrayList failedServers = null;

    // These are used to mark data that is retrieved from the UI in LDAP
    public static final String APP_NAME = "appname";
    /**
     * Request parameter parsed with Integer.parseInt, both in writeToLDAP and in
     * CCMRoutePointData; a missing or non-numeric value throws NumberFormatException.
     */
    public static final String MAX_SESSIONS = "maxsessions";
    public static final String IDLE_TIMEOUT = "idleTimeout";
    public static final String LOCALE = "locale";
    public static final String ENABLED = "enabled";
    /**
     * Public and not final, so a change here affects every later route point write; it is passed
     * as the second last argument to addCTIRoutePoint and updateCTIRoutePointByName.
     */
    public static String MAX_NUMBER_OF_CALLS = "10000";
    /**
     * Also public and not final; it is passed as the last argument to the same two route point
     * calls.
     */
    public static String BUSY_TRIGGER = "10000";

    // These are used to tag data that is retrieved from the UI in the CCM DB
    public static final String DESCRIPTION = "description";
    /**
     * The trigger name and the directory number are the same request value: CCMRoutePointData
     * copies it into both routePoint and directoryNumber, and execute looks triggers up by it.
     */
    public static final String DIRECTORY_NUMBER = "trigname";
    public static final String DEVICE_NAME = "deviceName";
    public static final String DEVICE_POOL = "devicePool";
    public static final String DEVICE_POOL_NAME = "devicePoolName";
    /**
     * Each of these parameter names is also the key under which writeToLDAP stores the matching
     * value in the optional data map, so the form field and the stored key share one spelling.
     */
    public static final String CALLING_SEARCH_SPACE = "css";
    public static final String CALLING_SEARCH_SPACE_NAME = "cssName";
    public static final String LOCATION = "location";
    public static final String LOCATION_NAME = "locationName";
    public static final String PARTITION = "partition";
    public static final String PARTITION_NAME = "partitionName";
    public static final String VOICE_MAIL_PROFILE = "vmProfile";
    public static final String VOICE_MAIL_PROFILE_NAME = "vmProfileName";
    public static final String PRESENCE_GROUP = "presenceGroup";
    public static final String PRESENCE_GROUP_NAME = "presenceGroupName";
    public static final String FORWARD_BUSY_VM = "forwardBusyVM";
    public static final String FORWARD_BUSY_DESTINATION = "forwardBusyDestination";
    public static final String FORWARD_BUSY_CSS = "forwardBusyCSS";
    public static final String FORWARD_BUSY_CSS_NAME = "forwardBusyCSSName";
    public static final String CALL_PICKUP_GROUP = "callPickupGroup";
    public static final String CALL_PICKUP_GROUP_NAME = "callPickupGroupName";
    public static final String DISPLAY = "display";
    public static final String EXTERNAL_PHONE_NUMBER_MASK = "epnm";
    /**
     * Despite the key name, writeToLDAP stores rpList.get(0) under it, which is the device name
     * returned by createRPAndLineOnCCM.
     */
    public static final String ROUTE_POINT_UUID = "rpUUID";

	public static final String COPY="copy";
	
	/**
	 * The three SOAP admin handles are fetched once in each constructor and then shared by every
	 * CCM step in this controller.
	 */
	private CCMCTIRoutePointSOAPAdmin rpAdmin;
	private CCMApplicationUserSOAPAdmin userAdmin;
	private CCMLineSOAPAdmin lineAdmin;
	/**
	 * Reloaded at the start of createTriggerData and updateTriggerData. Its getUserID is
	 * dereferenced in the user update loops, so the load must have worked by the time a node
	 * passes isCRSServer.
	 */
	private JTAPIProviderConfig jtapiProviderConfigObj;
	/**
	 * Set from getRequestType at the start of execute and compared against the request type
	 * strings there.
	 */
	private String requestType;
	private String ccmUsername;
	private String ccmPassword;
	
	public String ccm_validated = "";
	
	/**
	 * Set to true only by the copy request type, which otherwise behaves like configure; the page
	 * reads it through isCopy.
	 */
	private boolean copy = false;
		
	// Set when an error occurred while writing the trigger configuration.
	private boolean JTAPITriggerErrorOccurred = false;
    /**
     * Text from the resource bundle that goes with the error flag; each failing step sets both
     * together, and the page reads them through the two getters.
     */
    private String JTAPITriggerErrorMessage = null;
	private int upd_status = 1;
	
    // Holder for the list of values to be displayed in the UI for
    // available Call Control Groups.  The user has to correlate these back to
    // the ID for the Group that they want used for the trigger
    private ArrayList callControlDisplayList = new ArrayList();

    // Holder for the list of values to be displayed in the UI for
    // available Dialog Groups.  The user has to correlate these back to
    // the ID for the Group that they want used for the trigger
    private ArrayList dialogDisplayList = new ArrayList();

    // Holder of the list of Call Control Groups that are available for
    // This trigger
    private ArrayList callControlList = new ArrayList();

    // Holder of the list of Dialog Groups that are available for
    // This trigger
    private ArrayList dialogList = new ArrayList();

    // Default constructor
    public JTAPITriggerController() {
		// Both constructors do the same setup after calling super: fetch the admin handles, then
		// load the provider config, catching and logging each load failure.
		super();

		rpAdmin = CCMCTIRoutePointSOAPAdmin.getHandle();
	        userAdmin = CCMApplicationUserSOAPAdmin.getHandle();
		lineAdmin = CCMLineSOAPAdmin.getHandle();

		//JTAPIProviderConfig
		try 
		{
			// A failed load is only logged, so the controller is still built and
			// jtapiProviderConfigObj stays null until createTriggerData or updateTriggerData loads
			// it again.
			jtapiProviderConfigObj = JTAPIProviderConfig.getJTAPIProviderConfig();
		}
		catch(ClassNotFoundException ce)
		{
			log("JTAPITriggerController - JTAPIProviderConfig class not found " +ce.getMessage(), ce);
		}
		catch(IOException ioe)
		{
			log("JTAPITriggerController - IO Error occured during object import "+ioe.getMessage(), ioe);
		}
		catch(com.cisco.config.ConfigException ce)
		{
			log("JTAPITriggerController - Config Error Occured " +ce.getMessage(), ce);
		}
    }
    
    // Constructor - sets the http request and response objects that will
    // be used
    public JTAPITriggerController(HttpServletRequest req, HttpServletResponse res) {
        // Same setup as the default constructor, with the request and response handed to the
        // superclass first.
        super(req, res);
		rpAdmin = CCMCTIRoutePointSOAPAdmin.getHandle();
	        userAdmin = CCMApplicationUserSOAPAdmin.getHandle();
		lineAdmin = CCMLineSOAPAdmin.getHandle();

		//JTAPIProviderConfig
		try 
		{
			jtapiProviderConfigObj = JTAPIProviderConfig.getJTAPIProviderConfig();
		}
		catch(ClassNotFoundException ce)
		{
			log("JTAPITriggerController - JTAPIProviderConfig class not found " +ce.getMessage(), ce);
		}
		catch(IOException ioe)
		{
			log("JTAPITriggerController - IO Error occured during object import "+ioe.getMessage(), ioe);
		}
		catch(com.cisco.config.ConfigException ce)
		{
			log("JTAPITriggerController - Config Error Occured " +ce.getMessage(), ce);
		}

    }

    /**
     * Calls the super's execute then using the parameter from the request
     * object do the required task.
     */
    public void execute() throws Exception{

        // Always call the super's execute
        super.execute();

        // Grab the request type from the request
        requestType = getRequestType();
        // Defaults to an empty string so the later wizard.equals("true") test can't throw when the
        // parameter is absent.
        String wizard =  (req.getParameter("wizard") != null) ? 
				req.getParameter("wizard") : "";
	// When fromApp is true, a request finishes with a redirect to this page plus getAppQuery
	// instead of forwarding to a JSP.
	String closeWinURL = "/appadmin/html/CloseWindow.html";

	String ccmUser = null;
	String ccmDecryptedPassword = null;
	
	boolean doWrite = false;

	getJtapiProviderConfig();
	
        // A missing request type is handled like list, and cancel also shows the list again. All
        // three read the triggers and both group lists before picking jtapitrig_list.jsp.
        if (requestType == null || 
	    requestType.equals("list") || 
	    requestType.equals("cancel")) {
            // Read the list of triggers of this type to display in the
            // UI
            readTriggerList(TRIGGER_TYPE);

            // Read the list of Call Control groups and dialog groups - this
            // way the UI will provide a correct listing
            readGroupDisplayList(callControlDisplayList, 
                                    callControlList,
                                    CALL_CHANNEL_CLASS);
            readGroupDisplayList(dialogDisplayList,
                                    dialogList,
                                    DIALOG_CHANNEL_CLASS);

            // Same page as sort and reload; sort only adds a reorder of the trigger list after it
            // has been read.
            setNextPage("jtapitrig_list.jsp");
        }
        else if (requestType.equals("sort")) {

            // Read the list of triggers of this type to display in the
            // UI
            readTriggerList(TRIGGER_TYPE);

            // Read the list of Call Control groups and dialog groups - this
            // way the UI will provide a correct listing
            readGroupDisplayList(callControlDisplayList, 
                                    callControlList,
                                    CALL_CHANNEL_CLASS);
            readGroupDisplayList(dialogDisplayList,
                                    dialogList,
                                    DIALOG_CHANNEL_CLASS);

            // Sort the trigger list
            sort();

            setNextPage("jtapitrig_list.jsp");
        }

        else if (requestType.equals("reload")) {

            // If the trigger name is missing, this branch sets no next page.
            String jtapiTrigger = getParameter(DIRECTORY_NUMBER);

            if (jtapiTrigger != null) {
                // Refresh the object
                JTAPITriggerConfig jtc = 
                    JTAPITriggerConfig.getJTAPITrigger(jtapiTrigger);
                // Re-reads this one trigger's configuration before the list is rebuilt, so the row
                // shown for it carries the refreshed values.
                jtc.refresh();

                // Read the list of triggers of this type to display in the
                // UI
                readTriggerList(TRIGGER_TYPE);

                // Read the list of Call Control groups and dialog groups - this
                // way the UI will provide a correct listing
                readGroupDisplayList(callControlDisplayList, 
                                        callControlList,
                                        CALL_CHANNEL_CLASS);
                readGroupDisplayList(dialogDisplayList,
                                        dialogList,
                                        DIALOG_CHANNEL_CLASS);

                setNextPage("jtapitrig_list.jsp");
            }
        }

	else{
		doWrite = true;

		if (!doWrite) {
			if (validateSessionCCMUser() != 0) {
				readTriggerList(TRIGGER_TYPE);

            			// Read the list of Call Control groups and dialog groups - this
            			// way the UI will provide a correct listing
            			readGroupDisplayList(callControlDisplayList, 
                                    callControlList,
                                    CALL_CHANNEL_CLASS);
            			readGroupDisplayList(dialogDisplayList,
                     			               dialogList,
                               			DIALOG_CHANNEL_CLASS);

            			setNextPage("jtapitrig_list.jsp");
			}
		}

		// No trigger is read here, so the configure page starts empty and only has the group and
		// application choices filled in.
		if (requestType.equals("new_trig")) {
            		readGroupDisplayList(callControlDisplayList, 
                               	                 callControlList,
                                       	CALL_CHANNEL_CLASS);
	            	readGroupDisplayList(dialogDisplayList,
                                dialogList,
                                DIALOG_CHANNEL_CLASS);

		    // Get the list of applications that are configured for CRS.
            	    readApplicationList();
            	    setNextPage("jtapitrig_configure.jsp");
            	}

            	else if (requestType.equals("configure")) {

                    // Grab the Trigger name if it was passed in
                    String tname = getParameter(DIRECTORY_NUMBER);

                    // As with reload, a missing trigger name leaves the next page unset.
                    if (tname != null) {
                        // Read the trigger information
                        readTrigger(TRIGGER_TYPE, tname);
                     
                        // Read the list of Call Control groups and dialog groups - this
                        // way the UI will provide a correct listing
                        readGroupDisplayList(callControlDisplayList, 
                                                callControlList,
                                                CALL_CHANNEL_CLASS);
                        readGroupDisplayList(dialogDisplayList,
                                                dialogList,
                                                DIALOG_CHANNEL_CLASS);

                        // Get the list of applications that are configured for CRS.
                        readApplicationList();
                        setNextPage("jtapitrig_configure.jsp");
                    }
                }
		else if (requestType.equals("update_new")) {
			try{
				// Returns true only after the CCM writes and the trigger write have all succeeded.
				// False means the error fields are set, and the form is shown again with its
				// choice lists reloaded.
				if(createTriggerData(req))
				{
			            // Check if this request was sent from the application launcher
			            if (!fromApp) {
			                readTriggerList(TRIGGER_TYPE);
			                readGroupDisplayList(callControlDisplayList, 
			                                        callControlList,
			                                        CALL_CHANNEL_CLASS);
		                    	readGroupDisplayList(dialogDisplayList,
			                                        dialogList,
			                                        DIALOG_CHANNEL_CLASS);
					// A wizard request goes to a separate configure page instead of back to the
					// list.
					if (wizard.equals("true")) 
						setNextPage("jtapi_triger_configure.jsp");
					else
						setNextPage("jtapitrig_list.jsp");
			            }
			            else {
		    		        try {
		                	    	// An IOException from the redirect is caught and dropped, so
		                	    	// the request ends without a page or an error message.
		                	    	res.sendRedirect(closeWinURL + getAppQuery());
		    		        }
		    		        catch(IOException ioe) {
		        		}
			            
			            }	
				}
				else{
		                    // Read the list of Call Control groups and dialog groups - this
		                    // way the UI will provide a correct listing
		                    readGroupDisplayList(callControlDisplayList,
		                                            callControlList,
		                                            CALL_CHANNEL_CLASS);
		                    readGroupDisplayList(dialogDisplayList,
		                                            dialogList,
		                                            DIALOG_CHANNEL_CLASS);
		                    // Get the list of applications that are configured for CRS.
		                    readApplicationList();
		                    setNextPage("jtapitrig_configure.jsp");
				}
			}catch(AXLException axe){
				// Reached when createRPAndLineOnCCM or updateUser throws an AXLException that is
				// not a duplicate. Only the application list is reloaded on this path before the
				// form is shown.
				log("JTAPITriggerController.execute() - During create of trigger" +axe);
				JTAPITriggerErrorOccurred = true;
				JTAPITriggerErrorMessage = getResourceBundle().getString(CREATE_RP_ERROR);
				readApplicationList();
				setNextPage("jtapitrig_configure.jsp");
			}
			
		}

		
		else if (requestType.equals("update")) {

			try{

				// Also returns true when hasDataChanged reports nothing to write, so that case
				// looks the same as a successful save.
				if(updateTriggerData(req))
				{
				        // Check if this request was sent from the application launcher
				        if (!fromApp) {
				            readTriggerList(TRIGGER_TYPE);

				            // Read the list of Call Control groups and dialog groups - this
				            // way the UI will provide a correct listing
				            readGroupDisplayList(callControlDisplayList, 
				                                    callControlList,
				                                    CALL_CHANNEL_CLASS);
			                    readGroupDisplayList(dialogDisplayList,
				                                    dialogList,
				                                    DIALOG_CHANNEL_CLASS);

				            setNextPage("jtapitrig_list.jsp");
				        }
				        else {
		    		            try {
		                		    res.sendRedirect(closeWinURL + getAppQuery());
		    		            }
		    		            catch(IOException ioe) {
		    			    }
				        }	
				}
				else{
		                    // Read the list of Call Control groups and dialog groups - this
		                    // way the UI will provide a correct listing
		                    readGroupDisplayList(callControlDisplayList,
		                                            callControlList,
		                                            CALL_CHANNEL_CLASS);
		                    readGroupDisplayList(dialogDisplayList,
		                                            dialogList,
		                                            DIALOG_CHANNEL_CLASS);
		                    // Get the list of applications that are configured for CRS.
		                    readApplicationList();
		                    setNextPage("jtapitrig_configure.jsp");
				}
			}catch(AXLException axe){
				log("JTAPITriggerController.execute() - During update of trigger" +axe);
				JTAPITriggerErrorOccurred = true;
				// The update path reuses the create error key, so the page shows the same text for
				// a failed create and a failed update.
				JTAPITriggerErrorMessage = getResourceBundle().getString(CREATE_RP_ERROR);
				readApplicationList();
				setNextPage("jtapitrig_configure.jsp");
			}

			
		}
        	else if (requestType.equals("delete")) {
			
			try{
				// readTrigger loads the trigger into the inherited trigger data before anything
				// else; both the log line below and removeRPFromCCM read it through
				// getTriggerData.
				String tname = getParameter(DIRECTORY_NUMBER);	
                                readTrigger(TRIGGER_TYPE,tname);
                		log("JTAPITriggerController.execute() - Trigger name to be deleted is :"+tname);
                		

				if(tname != null)
				{	
                			// Order matters here: the route point and its line are removed from
                			// CCM first, and the trigger record is deleted only if that returns
                			// true. Otherwise the record stays and an error is shown.
                			JTAPITriggerConfig trigData =
                                            (JTAPITriggerConfig)getTriggerData();

                			log("JTAPITriggerController.execute() - Trigger to removed is:"+trigData.getName());
				
					// 1st Remove Route Point from CCM
					if( removeRPFromCCM() ) 
					{
						// 2nd Remove the trigger from the configuration
						deleteTrigger(tname);
                                                // Runs only after both the CCM removal and
                                                // deleteTrigger, so the list read next does not show
                                                // the removed trigger.
                                                Config.refreshAll(JTAPITriggerConfig.class);
					}
					else
					{
		                    		// removeRPFromCCM returned false, because the device name was
		                    		// blank or the route point or line could not be removed; the
		                    		// trigger record is kept.
		                    		JTAPITriggerErrorOccurred = true;
		                    		JTAPITriggerErrorMessage = getResourceBundle().
                                             getString("jtapitrig.error.deletetrigger");
					}
					readTriggerList(TRIGGER_TYPE);
					 readGroupDisplayList(callControlDisplayList,
		                                            callControlList,
		                                            CALL_CHANNEL_CLASS);
		                   	 readGroupDisplayList(dialogDisplayList,
		                                            dialogList,
		                                            DIALOG_CHANNEL_CLASS);
					// The launcher case redirects and ignores an IOException, just like the create
					// and update branches.
					if (fromApp)
	                                	try{
							res.sendRedirect(closeWinURL+getAppQuery());
						}catch(IOException e){}
					else
						setNextPage("jtapitrig_list.jsp");
				}
				
			}catch(AXLException axe){
				log("JTAPITriggerController.execute() - During delete of trigger" +axe);
				JTAPITriggerErrorOccurred = true;
				JTAPITriggerErrorMessage = getResourceBundle().getString("jtapitrig.error.deletetrigger");
				// Only the trigger list is re-read on this path, not the group lists.
				readTriggerList(TRIGGER_TYPE);
				setNextPage("jtapitrig_list.jsp");
			}
			catch(Exception ex){
				// Any other exception during delete, for example from getTriggerData or
				// deleteTrigger, ends on the list page with the generic write error.
				setNextPage("jtapitrig_list.jsp");
				log("JTAPITriggerController.execute() - During delete of trigger" +ex);
				JTAPITriggerErrorOccurred = true;
				JTAPITriggerErrorMessage = getResourceBundle().
				getString("jtapitrig.error.genericwrite");
			}
			
        	}

		else if (requestType.equals("copy")) {
		    // This request type will setup for duplicating a
		    // selected trigger.  This is really the same as the
		    // configure mode, except that the copy flag is set.
                    copy = true;
                    // Grab the Trigger name if it was passed in
                    String jtapiTrigger = getParameter(DIRECTORY_NUMBER);

                    // Loads the source trigger into the form exactly as configure does; only the
                    // copy flag differs, and the page reads it with isCopy.
                    if (jtapiTrigger != null) {
                        readTrigger(TRIGGER_TYPE, jtapiTrigger);

                        // Read the list of Call Control groups and dialog groups - this
                        // way the UI will provide a correct listing
                        readGroupDisplayList(callControlDisplayList, 
                                                callControlList,
                                                CALL_CHANNEL_CLASS);
                        readGroupDisplayList(dialogDisplayList,
                                                dialogList,
                                                DIALOG_CHANNEL_CLASS);

                        // Get the list of applications that are configured for CRS.
                        readApplicationList();
                        setNextPage("jtapitrig_configure.jsp");
                    }
		}
		
	}
	
    }

	/**
	 * Exposes ccm_validated to the page.
	 */
	public String isCCMValidated()
	{
		return ccm_validated;	
	}
	
	/**
	 * Create path: it rejects a name already in use, creates the line and route point on CCM, adds
	 * the device to the application user of each node that passes isCRSServer, and then writes the
	 * trigger record with mode 0. Every failure sets the error fields and returns false, except
	 * AXLExceptions that are not duplicates, which propagate to execute.
	 */
	private boolean createTriggerData(HttpServletRequest req) throws AXLException
	{
		// Starts at 4 so the check after the loop passes when no node passes isCRSServer and
		// updateUser is never called.
		int updateUser = 4;
		String deviceName = null;
		ArrayList rpList = null;

		String ccmUsername = null;
		String ccmDecryptedPassword = null;
		try 
		{
			// The provider config is reloaded so the user ID below is current; a failure is only
			// logged and leaves the previous value in place.
			jtapiProviderConfigObj = JTAPIProviderConfig.getJTAPIProviderConfig();
		}
		catch(ClassNotFoundException ce)
		{
			log("JTAPITriggerController.createTriggerData() - JTAPIProviderConfig class not found " +ce.getMessage(), ce);
		}
		catch(IOException ioe)
		{
			log("JTAPITriggerController.createTriggerData() - IO Error occured during object import "+ioe.getMessage(), ioe);
		}
		catch(com.cisco.config.ConfigException ce)
		{
			log("JTAPITriggerController.createTriggerData() - Config Error Occured " +ce.getMessage(), ce);
		}

		
		// Built with null trigger data, so only the request side is filled; the stored fields it
		// would compare against stay null.
		CCMRoutePointData requestRPData = new CCMRoutePointData(req, null);
		// The directory number doubles as the trigger name, so a clash with an existing trigger of
		// this type is caught before anything is written to CCM.
		String routePoint = requestRPData.directoryNumber;
		// First we check to see if there is a trigger configured
		// in LDAP with the directoryNumber of this trigger.
		if(checkTriggerExists(TRIGGER_TYPE, routePoint))
		{
			JTAPITriggerErrorOccurred = true;
			JTAPITriggerErrorMessage = getResourceBundle().getString("jtapitrig.error.trigname");
			log("JTAPITriggerController.createTriggerData() - Trigger Exists in LDAP.");
			return false;
		}
		else
		{
			try
			{
				// Mode 0 creates a new line and then a new CTI route point, and returns the device
				// name, or null when either step failed.
				deviceName = createRPAndLineOnCCM(requestRPData, 0);
			}
			catch(DuplicateValueAXLException dvae)
			{
				log("JTAPITriggerController.createTriggerData - DuplicateValueAXLException: routePoint :" + routePoint + " : already Exists");
				JTAPITriggerErrorOccurred = true;
				JTAPITriggerErrorMessage = getResourceBundle().getString(RP_EXISTS_ERROR);
				return false;
			}
			if(deviceName != null)
			{
				// For every cluster node a one-element list holding the device name is built. For
				// nodes that pass isCRSServer, the application user name is the provider user ID,
				// an underscore and the node id: user ID u on node 3 gives u_3. The loop stops at
				// the first return code other than 4.
				Iterator nodeList = cluster.getNodes();
 				while(nodeList.hasNext())
				{
					// Rebuilt on each pass, so after the loop it holds just the device name. If
					// the cluster has no nodes it stays null, and writeToLDAP then stores no route
					// point entry.
					rpList = new ArrayList();
					rpList.add(deviceName);
					Node node = (Node) nodeList.next();
					int nodeId = node.getId();
						
					if(AppAdminUtil.isCRSServer(nodeId))
	                                {

						String jtapiUser = jtapiProviderConfigObj.getUserID()+"_"+nodeId;
	
						updateUser = userAdmin.updateUser(jtapiUser, rpList);
						if(updateUser != 4)
							break;
		
				
					}
					else
					{
						 log("JTAPITriggerController.createTriggerData() - NodeID : "+nodeId+" not a CRS Node.");
					}
				}
				
				// A failed user update returns here; the line and route point already created are
				// left in place by this method.
				if(updateUser != 4)
				{
					log("JTAPITriggerController.createTriggerData() - Error: Failed to update user on CM");
					JTAPITriggerErrorOccurred = true;
					JTAPITriggerErrorMessage = getResourceBundle().getString(UPDATE_USER_ERROR);
					return false;
				}
			}
			else
			{
				// createRPAndLineOnCCM has already removed the new line if the route point itself
				// could not be added.
				log("JTAPITriggerController.createTriggerData() - Error: Failed to create Route Point");
				JTAPITriggerErrorOccurred = true;
				JTAPITriggerErrorMessage = getResourceBundle().getString(CREATE_RP_ERROR);
				return false;
			}
			// Mode 0 tells writeTrigger that this is a new trigger; its result is the final result
			// of the create.
			return writeToLDAP(req, rpList, 0);
		}
}

	/**
	 * Status 0 adds a line and then a CTI route point on it. Status 1 updates the line and route
	 * point already stored for the trigger, found by the stored device name. Any other status runs
	 * neither branch, so lineUUID stays null and the method returns null. On success it returns
	 * the device name from the request.
	 */
	private String createRPAndLineOnCCM(CCMRoutePointData requestRPData, int status) throws AXLException
	{
		int errorCount = 0;
		String routePoint = null;
		String deviceName = null;
		boolean forwardBusyVM = true;
		String routePointUUID = null;
		String ccmUsername = null;
		String ccmDecryptedPassword = null;
		HttpSession session = null;
		
		log("JTAPITriggerController.createRPAndLineOnCCM() - Mode:" + status);
		
		routePoint = requestRPData.directoryNumber;
		deviceName = requestRPData.deviceName;
		
		String lineUUID = null;

		// Forward-busy-to-voicemail is off when the form value is null, blank or "0"; any other
		// value, such as "1", turns it on.
		if(requestRPData.forwardBusyVM == null ||
			requestRPData.forwardBusyVM.trim().length() == 0 ||
			requestRPData.forwardBusyVM.equals("0"))
		{
			forwardBusyVM = false;
		}
			
		log("JTAPITriggerController.createRPAndLineOnCCM() - forwardBusyVM:" + forwardBusyVM);

		// Both line calls take the pickup group as the pkid returned by JTAPIUtil, not as the raw
		// form value.
		String pickupGroupPkid = JTAPIUtil.getPickupGroupPkid(requestRPData.callPickupGroup);  	

		if(status == 0)
		{
			log("JTAPITriggerController.createRPAndLineOnCCM() - Creating a LINE");
			
			// First we create a new Line.
			lineAdmin.toString();
			// The directory number is passed twice, as the first and the thirteenth argument. The
			// returned line UUID is needed to attach the line to the route point and to remove it
			// again if the route point can't be added.
			lineUUID = lineAdmin.addLine(
			 routePoint, 	// DN
			 null,
			 false, 
			 null, 
			 null, 
			 forwardBusyVM, 
			 requestRPData.forwardBusyDestination, 
			 requestRPData.forwardBusyCSS, 
			 false, 
			 null, 
			 null, 
			 false, 
			 routePoint,
			 requestRPData.callingSearchSpace,
			 requestRPData.partition,
			 pickupGroupPkid, 
			 requestRPData.voiceMailProfile,
			 requestRPData.asciiAlertingName,
			 requestRPData.presenceGroup);
		}
		else if(status == 1)
		{
			log("JTAPITriggerController.createRPAndLineOnCCM() - updating a LINE");

			// The existing route point is looked up by the device name stored with the trigger,
			// not by the name in the form, because a rename only takes effect in
			// updateCTIRoutePointByName further down.
			Element ctiRPXML = rpAdmin.getCTIRoutePointByName(requestRPData.ldapDeviceName);
			AXLCTIRoutePoint axlCTIRP = new AXLCTIRoutePoint(ctiRPXML);

			lineUUID = axlCTIRP.getLineUUID();
			String dirnUUID = axlCTIRP.getDirnUUID();
			// The UUID returned by updateLine replaces the one read from the route point, and it
			// is what is attached to the route point below; null means the update failed.
			lineUUID = lineAdmin.updateLine( 
			 lineUUID,
			 dirnUUID,
			 null,
			 false, 
			 null, 
			 null, 
			 forwardBusyVM, 
			 requestRPData.forwardBusyDestination, 
			 requestRPData.forwardBusyCSS, 
			 false, 
			 null, 
			 null, 
			 false, 
			 routePoint,
			 requestRPData.callingSearchSpace,
			 requestRPData.partition,
			 pickupGroupPkid, 
			 requestRPData.voiceMailProfile,
			 requestRPData.asciiAlertingName,
			 requestRPData.presenceGroup);
		}

		// Null here covers a failed add, a failed update, and a status that is neither 0 nor 1.
		if(lineUUID == null)
		{
			log("JTAPITriggerController.createRPAndLineOnCCM() - ERROR - Line couldn't be created/updated.");
			return null;
		}
		else
			log("JTAPITriggerController.createRPAndLineOnCCM() - Line successful.");

                if(status == 0)
                {
			log("JTAPITriggerController.createRPAndLineOnCCM() - Adding a new CTI Route Point.");
			// The external phone number mask is passed twice, as the seventh and the ninth
			// argument; the last two are the shared call constants.
			routePointUUID = rpAdmin.addCTIRoutePoint(
			 deviceName,
			 requestRPData.description,
			 requestRPData.devicePool,
			 requestRPData.location,
			 lineUUID,
			 requestRPData.callingSearchSpace,
			 requestRPData.externalPhoneNumberMask,
			 requestRPData.display,
			 requestRPData.externalPhoneNumberMask,
			 MAX_NUMBER_OF_CALLS,
			 BUSY_TRIGGER);

			if(routePointUUID == null)
			{
				log("JTAPITriggerController.createRPAndLineOnCCM() - ERROR creating a CTI RP.");
				// Undoes the line that was just added so that no orphan line is left behind. The
				// result is only logged, because the method returns null either way.
				boolean isLineRemoved = lineAdmin.removeLine(lineUUID);	

				if(isLineRemoved)
				{
					log("JTAPITriggerController.createRPAndLineOnCCM() - Line deleted.");
				}
				else
					log("JTAPITriggerController.createRPAndLineOnCCM() - ERROR - Deleting the line.");
				
				return null;
			}
			else
				log("JTAPITriggerController.createRPAndLineOnCCM() - CTI RP created.");
                }		
		else if(status == 1)
                {
			log("JTAPITriggerController.createRPAndLineOnCCM() - updating CTI Route Point.");
			// The route point is read again by its stored name, to get the UUIDs that
			// updateCTIRoutePointByName needs.
			Element ctiRPXML = rpAdmin.getCTIRoutePointByName(requestRPData.ldapDeviceName);
                        AXLCTIRoutePoint axlCTIRP = new AXLCTIRoutePoint(ctiRPXML);

			String rpUUID = axlCTIRP.getUUID();
			String dirnUUID = axlCTIRP.getDirnUUID();

                        // Addressed by the old name, with the form's device name passed as the new
                        // one, so a renamed device keeps the same route point record.
                        boolean routePointUpdated = rpAdmin.updateCTIRoutePointByName(
			 requestRPData.ldapDeviceName,
			 rpUUID,
			 deviceName,
			 requestRPData.description,
			 requestRPData.devicePool,
			 requestRPData.location,
			 lineUUID,
			 dirnUUID,
			 requestRPData.callingSearchSpace,
			 requestRPData.externalPhoneNumberMask,
			 requestRPData.display,
			 requestRPData.externalPhoneNumberMask, 
			 MAX_NUMBER_OF_CALLS,
			 BUSY_TRIGGER);

			if(!routePointUpdated)
			{
				log("JTAPITriggerController.createRPAndLineOnCCM() - ERROR updating a CTI RP.");
				return null;
			}
			else
				log("JTAPITriggerController.createRPAndLineOnCCM() - CTI RP updated.");
                }

		log("JTAPITriggerController.createRPAndLineOnCCM() - Created a Route Point = " + routePoint);

		// The device name from the form is returned, which after a rename is the new name; callers
		// put it into the list sent to updateUser and writeToLDAP.
		return deviceName;
	}

	public boolean  isCopy() {
        	return copy;
    	}

    	/**
    	 * Stays true for the rest of the request once any step has failed; nothing here resets it.
    	 */
    	public boolean hasJTAPITriggerErrorOccurred() {
        	return JTAPITriggerErrorOccurred;
    	}

    	public String getJTAPITriggerErrorMessage() {
        	return JTAPITriggerErrorMessage;
    	}

    /**
     * sort_by 1 orders by trigger name, 2 by application name and 3 by maximum sessions; up gives
     * descending order and down ascending. Both parameters must be present, since a missing one
     * makes equals throw NullPointerException. Any other pair leaves the list unchanged.
     */
    private void sort() {
        String sortBy = null;
        String sortDir = null;

        sortBy = getParameter("sort_by");
        sortDir = getParameter("sort_dir");

        // Determine the directory that the data should be sorted in
        if (sortBy.equals("1") && sortDir.equals("up")) {
            // Sort the data in descending order by trigger name
            reverseTrigName();
        }
        else if (sortBy.equals("1") && sortDir.equals("down")) {
            // Sort the data in ascending order by trigger name
            sortTrigName();
        }
        else if (sortBy.equals("3") && sortDir.equals("up")) {
            // Sort the data in descending order by maximum sessions
            reverseMaxSessions();
        }
        else if (sortBy.equals("3") && sortDir.equals("down")) {
            // Sort the data in ascending order by maximum sessions
            sortMaxSessions();
        }
        else if (sortBy.equals("2") && sortDir.equals("up")) {
            // Sort the data in descending order by application name
            reverseAppName();
        }
        else if (sortBy.equals("2") && sortDir.equals("down")) {
            // Sort the data in ascending order by application name
            sortAppName();
        }
    }

    /**
     * Sorts the inherited trigger list in place, so the page sees the new order. Names are
     * compared with the default locale's Collator, which is fetched for each comparison.
     */
    private void sortTrigName() {
        Collections.sort(getTriggerList(), new Comparator() {
            public int compare(Object o1, Object o2) {
                JTAPITriggerConfig d1 = (JTAPITriggerConfig)o1;
                JTAPITriggerConfig d2 = (JTAPITriggerConfig)o2;

                return Collator.getInstance().compare(d1.getName(),
                                                        d2.getName());
            }
        });
    }

    /**
     * Descending order comes from an ascending sort followed by a reverse, so triggers with equal
     * names also come out reversed relative to the ascending result.
     */
    private void reverseTrigName() {
        Collections.sort(getTriggerList(), new Comparator() {
            public int compare(Object o1, Object o2) {
                JTAPITriggerConfig d1 = (JTAPITriggerConfig)o1;
                JTAPITriggerConfig d2 = (JTAPITriggerConfig)o2;

                return Collator.getInstance().compare(d1.getName(),
                                                        d2.getName());
            }
        });

        Collections.reverse(getTriggerList());
    }

    /**
     * Same collation as the name sort, applied to each trigger's application name.
     */
    private void sortAppName() {
        Collections.sort(getTriggerList(), new Comparator() {
            public int compare(Object o1, Object o2) {
                JTAPITriggerConfig d1 = (JTAPITriggerConfig)o1;
                JTAPITriggerConfig d2 = (JTAPITriggerConfig)o2;

                return Collator.getInstance().compare(d1.getApplicationName(),
                                                        d2.getApplicationName());
            }
        });
    }

    /**
     * Sorts ascending by application name and then reverses the whole list.
     */
    private void reverseAppName() {
        Collections.sort(getTriggerList(), new Comparator() {
            public int compare(Object o1, Object o2) {
                JTAPITriggerConfig d1 = (JTAPITriggerConfig)o1;
                JTAPITriggerConfig d2 = (JTAPITriggerConfig)o2;

                return Collator.getInstance().compare(d1.getApplicationName(),
                                                        d2.getApplicationName());
            }
        });

        Collections.reverse(getTriggerList());
    }

    /**
     * Compares the counts explicitly instead of subtracting them, which avoids int overflow: 5
     * against 7 gives -1, 7 against 7 gives 0, 9 against 7 gives 1.
     */
    private void sortMaxSessions() {
        Collections.sort(getTriggerList(), new Comparator() {
            public int compare(Object o1, Object o2) {
                JTAPITriggerConfig d1 = (JTAPITriggerConfig)o1;
                JTAPITriggerConfig d2 = (JTAPITriggerConfig)o2;

                return (d1.getMaxSessions() < d2.getMaxSessions()) ? -1 :
                        ((d1.getMaxSessions() == d2.getMaxSessions()) ? 0 : 1);
            }
        });
    }

    /**
     * Ascending numeric sort followed by a reverse gives descending maximum sessions.
     */
    private void reverseMaxSessions() {
        Collections.sort(getTriggerList(), new Comparator() {
            public int compare(Object o1, Object o2) {
                JTAPITriggerConfig d1 = (JTAPITriggerConfig)o1;
                JTAPITriggerConfig d2 = (JTAPITriggerConfig)o2;

                return (d1.getMaxSessions() < d2.getMaxSessions()) ? -1 :
                        ((d1.getMaxSessions() == d2.getMaxSessions()) ? 0 : 1);
            }
        });
        Collections.reverse(getTriggerList());
    }

	/**
	 * Needs readTrigger to have loaded the trigger first, since the device name comes from
	 * getTriggerData. It removes the CTI route point by name, then removes its line, and returns
	 * true only when both removals succeed.
	 */
	private boolean removeRPFromCCM() throws AXLException {

		log("JTAPITriggerController.removeRPFromCCM() - Deleting the Route Point from the database");
		boolean deleteResult = false;
		
		String ccmUsername = null;
		String ccmDecryptedPassword = null;

		JTAPITriggerConfig triggerToBeRemovedData =
                                            (JTAPITriggerConfig)getTriggerData();
		JTAPITriggerCCMDataBean jtapiTriggerCCMDataBean = null;

		String deviceToBeRemoved = triggerToBeRemovedData.getCMDeviceName();
		
		log("JTAPITriggerController.removeRPFromCCM() -  DeviceToBeRemoved Name "+deviceToBeRemoved);
		
		// A null or blank stored device name returns false straight away, so execute keeps the
		// trigger record.
		if(deviceToBeRemoved != null && deviceToBeRemoved.trim().length() >= 1)
                {

	                // Now we get the CTI Route Point data
        	        Element ctiRPXML = rpAdmin.getCTIRoutePointByName(deviceToBeRemoved);

			log("JTAPITriggerController.removeRPFromCCM() ---- CTI RP XML ----");
                log(XMLUtil.convertToString(ctiRPXML));

			// The line's UUID is taken from the route point XML here, before the route point is
			// removed, because the line is removed by that UUID afterwards.
			AXLCTIRoutePoint axlCTIRP = new AXLCTIRoutePoint(ctiRPXML);
		
			// First we get the line information related to this Route Point.
        	        // We need to do this so that we can delete it properly.
                	String dirnUUID = axlCTIRP.getDirnUUID();
		
			// Then we delete the Route Point.
			deleteResult = rpAdmin.removeCTIRoutePointByName(deviceToBeRemoved);
			if(deleteResult)
			{
				log("JTAPITriggerController.removeRPFromCCM() -  CTI RP deleted.");

				// Now we delete the line belonging to this CTI Route Point.
				log("JTAPITriggerController.removeRPFromCCM() -  Deleting line with uuid:" + dirnUUID);
				// If the line removal fails, false is returned even though the route point is
				// already gone, so execute still keeps the trigger record.
				boolean isLineRemoved = lineAdmin.removeLine(dirnUUID);

				if(isLineRemoved)
					log("JTAPITriggerController.removeRPFromCCM() - Line deleted.");
				else
				{
					log("JTAPITriggerController.removeRPFromCCM() - ERROR - Deleting the line.");
					return false;
				}
			}
			else
			{
				log("JTAPITriggerController.removeRPFromCCM() -  Error - deleting CTI RP.");
				return false;
			}
		}
		else
		{
			log("JTAPITriggerController.removeRPFromCCM() -  device name is null.");
			return false;
		}
		return true;
	}

	/**
	 * Update path: it loads the stored trigger, compares it with the form through
	 * CCMRoutePointData, and writes only what changed. Device changes update the line and route
	 * point on CCM, then the application users, then the trigger record; trigger-only changes go
	 * straight to writeTrigger with mode 1.
	 */
	private boolean updateTriggerData(HttpServletRequest req) throws AXLException
	{
		String ccmUsername = null;
		String ccmDecryptedPassword = null;
		String deviceName = null;
		ArrayList rpList = null;
		int updateUser = 4;
		Iterator nodeList = null;
		Node node = null;


		try 
		{
			// Reloaded for the same reason as in createTriggerData; a failure is only logged.
			jtapiProviderConfigObj = JTAPIProviderConfig.getJTAPIProviderConfig();
		}
		catch(ClassNotFoundException ce)
		{
			log("JTAPITriggerController.updateTriggerData() - JTAPIProviderConfig class not found" +ce.getMessage(), ce);
		}
		catch(IOException ioe)
		{
			log("JTAPITriggerController.updateTriggerData() - IO Error occured during object import "+ioe.getMessage(), ioe);
		}
		catch(com.cisco.config.ConfigException ce)
		{
			log("JTAPITriggerController.updateTriggerData() - Config Error Occured " +ce.getMessage(), ce);
		}

		// Directory number of the trigger
        	String routePoint = getParameter("trigname");

		// Now we attempt to load the data from Ldap - to ensure that we have
        	// something there.
		readTrigger(TRIGGER_TYPE, routePoint);
		// readTrigger just above fills the inherited trigger data; passing it to CCMRoutePointData
		// fills the stored side that the form values are compared against.
		JTAPITriggerConfig ldapTriggerData =
                                            (JTAPITriggerConfig)getTriggerData();

		CCMRoutePointData unifiedRPData = new CCMRoutePointData(req, ldapTriggerData);

		// When hasDataChanged reports false, the method returns true without any write, so execute
		// treats the request as a successful update.
		if(!unifiedRPData.hasDataChanged()) 
		{
			log("JTAPITriggerController.updateTriggerData() - NO DATA CHANGE, don't do update");
			return true;
		}
		
		// Device changes take mode 1 through createRPAndLineOnCCM, which looks the route point up
		// by its stored name.
		if(unifiedRPData.hasDeviceDataChanged())
		{
			log("JTAPITriggerController.updateTriggerData() - CTI RP DATA Changed, updating line..");
			
			deviceName = createRPAndLineOnCCM(unifiedRPData, 1);
		
			if(deviceName != null)
			{
				// Same per-node loop as in createTriggerData: a one-element device list for each
				// node, the user name built from the provider ID and node id, and a stop at the
				// first code other than 4.
				nodeList = cluster.getNodes();

                        	while(nodeList.hasNext())
                        	{
                                	rpList = new ArrayList();
					rpList.add(deviceName);
					node = (Node) nodeList.next();
                                	int nodeId = node.getId();
					log("JTAPITriggerController.updateTriggerData() - NodeID : "+nodeId);

					if(AppAdminUtil.isCRSServer(nodeId))
                                        {
						String jtapiUser = jtapiProviderConfigObj.getUserID()+"_"+nodeId;
						log("JTAPITriggerController.updateTriggerData() - jtapiUser : "+jtapiUser);
					 	updateUser = userAdmin.updateUser(jtapiUser, rpList);
						if(updateUser != 4)
							break;
					}
					else
					{
                                                 log("JTAPITriggerController.updateTriggerData() - NodeID : "+nodeId+" not a CRS Node.");
                                        }
                        	}

				// Stays 4 when no node passes isCRSServer, which counts as success.
				if(updateUser != 4)
				{
					log("JTAPITriggerController.updateTriggerData() - Error: Failed to update user on CM");
					JTAPITriggerErrorOccurred = true;
					JTAPITriggerErrorMessage = getResourceBundle().getString(UPDATE_USER_ERROR);
					return false;
				}
				else
				{
					log("JTAPITriggerController.updateTriggerData() - updating LDAP.");	
					// rpList carries the device name, so writeToLDAP stores it under the route
					// point key with mode 1.
					boolean ldapUpdateSucesful = writeToLDAP(req, rpList, 1);
					log("JTAPITriggerController.updateTriggerData() - LDAP Write:"+ldapUpdateSucesful);
					return ldapUpdateSucesful;
				}
			}
			else
			{
				log("JTAPITriggerController.updateTriggerData() - Error: Failed to update Route Point");
				JTAPITriggerErrorOccurred = true;
				JTAPITriggerErrorMessage = getResourceBundle().getString(CREATE_RP_ERROR);
				return false;
			}
		}
		else
		{
			if(unifiedRPData.hasTriggerDataChanged())
			{
				log("JTAPITriggerController.updateTriggerData() - Trigger Data Changed, updating LDAP.");
				// A trigger-only change passes a null list, so writeToLDAP leaves the route point
				// key out of the map.
				return writeToLDAP(req, null, 1);
			}
			else
			{
				log("JTAPITriggerController.updateTriggerData() - Trigger Data Changed, updated.");
				return true;
			}
		}
	}

	/**
	 * Gathers the form values and the optional map (groups, the CCM fields and the route point
	 * entry) and hands them to writeTrigger. upds is 0 on create and 1 on update. A failed write
	 * sets the generic error and returns false.
	 */
	private boolean writeToLDAP ( HttpServletRequest req, 
				 ArrayList rpList, 
				 int upds )
	{
		log("JTAPITriggerController.writeToLDAP() - Starting........................");
		HashMap optionalLDAPData = new HashMap();

        	// Grab the parameters from the UI
        	String trigName = getParameter(DIRECTORY_NUMBER);
        	String appName = getParameter(APP_NAME);

		boolean enabled = false;
        	// Only the exact string Yes enables the trigger. The parameter must be present, since
        	// compareTo on null throws NullPointerException.
        	if (getParameter(ENABLED).compareTo("Yes") == 0) {
            		enabled = true;
        	}
        	else {
            		enabled = false;
        	}

        	// A missing or non-numeric value throws NumberFormatException, which execute does not
        	// catch on the create or update path.
        	int maxSessions = Integer.parseInt(getParameter(MAX_SESSIONS));

        	int timeout = Integer.parseInt(getParameter(IDLE_TIMEOUT));

        	String defLoc = getParameter(LOCALE);

		// The call control group is always stored, even when it equals NO_GROUP. The two dialog
		// groups below are omitted in that case, and both parameters must be present.
		String temp = getParameter("ccg");
		optionalLDAPData.put("callControlGroup", temp);

		temp = getParameter("pdg");
		if (!temp.equals(NO_GROUP)) {
			optionalLDAPData.put("primaryDialogGroup", temp);
		}

		temp = getParameter("sdg");
		if (!temp.equals(NO_GROUP)) {
			optionalLDAPData.put("secondaryDialogGroup", temp);
		}

		log("JTAPITriggerController.writeToLDAP() - trigname:"+trigName+",AppName:"+appName+",Max sessions:"+maxSessions);

				
		log("JTAPITriggerController.writeToLDAP() - Initiallly HashMap=:"+optionalLDAPData+" pdg:"+getParameter("pdg")+" : "+optionalLDAPData.get("primaryDialogGroup"));

// Place RP Data in LDAP

		CCMRoutePointData requestRPData = new CCMRoutePointData(req, null);

                // Each value is stored under its parameter name constant, so for example the
                // device pool goes in under devicePool.
                optionalLDAPData.put(DEVICE_NAME, requestRPData.deviceName);
                optionalLDAPData.put(DESCRIPTION, requestRPData.description);
                optionalLDAPData.put(DEVICE_POOL, requestRPData.devicePool);
                optionalLDAPData.put(CALLING_SEARCH_SPACE, requestRPData.callingSearchSpace);
                optionalLDAPData.put(LOCATION, requestRPData.location);
                optionalLDAPData.put(PARTITION, requestRPData.partition);
                optionalLDAPData.put(VOICE_MAIL_PROFILE, requestRPData.voiceMailProfile);
                optionalLDAPData.put(PRESENCE_GROUP, requestRPData.presenceGroup);
                optionalLDAPData.put(FORWARD_BUSY_VM, requestRPData.forwardBusyVM);
                optionalLDAPData.put(FORWARD_BUSY_DESTINATION, requestRPData.forwardBusyDestination);
                optionalLDAPData.put(FORWARD_BUSY_CSS, requestRPData.forwardBusyCSS);
                optionalLDAPData.put(CALL_PICKUP_GROUP, requestRPData.callPickupGroup);
                optionalLDAPData.put(DISPLAY, requestRPData.display);
                optionalLDAPData.put(EXTERNAL_PHONE_NUMBER_MASK, requestRPData.externalPhoneNumberMask);

		// rpList is null on trigger-only updates and when the cluster has no nodes; then no route
		// point entry is written.
		if(rpList != null)
		{
			optionalLDAPData.put(ROUTE_POINT_UUID, rpList.get(0));
		}


        	// writeTrigger is inherited; its boolean result decides between the error path and
        	// success.
        	boolean isLDAPWriteSucessful= writeTrigger(TRIGGER_TYPE, trigName, appName,
			                        maxSessions,
                        			timeout,
                        			defLoc,
                        			enabled,
                        			optionalLDAPData,
						upds);

		if(!isLDAPWriteSucessful)
		{
			JTAPITriggerErrorOccurred = true;
            		JTAPITriggerErrorMessage = getResourceBundle().getString("jtapitrig.error.genericwrite");
			log("JTAPITriggerController.writeToLDAP() - DSError:"+JTAPITriggerErrorMessage);
                    	return false;
		}
		else
		{
			return true;
		}
	}

    /**
     *  Reads the list of Groups and returns the list in the
     *  format used for the JSP display.
     */
    private void readGroupDisplayList(ArrayList gdList, 
                                        ArrayList gList,
                                        String cl) {

        // Appends every group of the given channel class to gList without clearing it first, so
        // two calls on the same lists would duplicate entries. Each exception is logged, and the
        // lists keep whatever was added before it.
        try {
            Config[] ccgList =
                    (Config[])com.cisco.channel.GroupConfig.getAllGroups(
                        Class.forName(cl));
		log("JTAPITriggerController.readGroupDisplayList() - DB Data is:"+ccgList);
            if (ccgList != null) {
                for (int i = 0; i < ccgList.length; i ++) {
                    com.cisco.channel.GroupConfig gd =
                            (com.cisco.channel.GroupConfig)ccgList[i];

                    log("JTAPITriggerController GroupID is:"+gd.getId());

                    gList.add(gd);

                }
            }


        }
        catch(com.cisco.config.ConfigNotFoundException ex) {
            log("JTAPITriggerController.readGroupDisplayList() - No specified criteria available- ERROR - "
            + ex.getMessage(), ex);

        }
        catch(ClassNotFoundException ce) {
            log("JTAPITriggerController.readGroupDisplayList() - GroupConfig class not found " + ce.getMessage(), ce);

        }
        catch(IOException ioe) {
            log("JTAPITriggerController.readGroupDisplayList() - IO Error occured during object import " + ioe.getMessage(), ioe);

        }
        catch(com.cisco.config.ConfigException ce) {
            log("JTAPITriggerController.readGroupDisplayList() - Config Error Occured " + ce.getMessage(), ce);
        }

        // Check if the gList is null - if it is not null, then
        // the gdList holder must be initialized with the UI
        // display values
        if (gList != null) {

            // The display entries are rebuilt from the whole of gList, so gdList stays
            // index-aligned with gList only when both start empty. Each entry is the description
            // followed by the id in brackets: description Main with id 3 gives Main(3).
            for (int i = 0; i < gList.size(); i ++) {

                // Get the group for the information we want to show
                com.cisco.channel.GroupConfig gd =
                    (com.cisco.channel.GroupConfig)gList.get(i);

                gdList.add(gd.getDescription() + "(" + gd.getId() + ")");
            }
        }
    }
    
    /**
     * Fills both lists the first time the display list is empty, so a page can call this even when
     * execute read no groups in this request.
     */
    public ArrayList getCallControlDisplayList() {

        if (callControlDisplayList == null ||
                callControlDisplayList.size() == 0) {
            readGroupDisplayList(callControlDisplayList, callControlList,
                                    CALL_CHANNEL_CLASS);
        }

        return callControlDisplayList;
    }
    
    /**
     * Same lazy fill, keyed on the group list instead of the display list.
     */
    public ArrayList getCallControlList() {

        if (callControlList == null ||
                callControlList.size() == 0) {
            readGroupDisplayList(callControlDisplayList, callControlList,
                                    CALL_CHANNEL_CLASS);
        }

        return callControlList;
    }

    /**
     * Lazy fill for the dialog lists, keyed on the display list.
     */
    public ArrayList getDialogDisplayList() {
        if (dialogDisplayList == null ||
                dialogDisplayList.size() == 0) {
            readGroupDisplayList(dialogDisplayList, dialogList,
                                    DIALOG_CHANNEL_CLASS);
        }

        return dialogDisplayList;
    }

    /**
     * Lazy fill for the dialog lists, keyed on the group list.
     */
    public ArrayList getDialogList() {
        if (dialogList == null ||
                dialogList.size() == 0) {
            readGroupDisplayList(dialogDisplayList, dialogList,
                                    DIALOG_CHANNEL_CLASS);
        }

        return dialogList;
    }

    /**
     *  Finds the Group display name based on a group ID
     */
    public String getGroupDisplayName(ArrayList dispList,
                                        ArrayList list, int gdid) {

        AppAdminUtil.log("JTAPITriggerDataBean.getGroupDisplayName() - GroupID:"+gdid);

        // Walks list and dispList by the same index, so both must come from one
        // readGroupDisplayList call and dispList must be at least as long. With ids [4, 7] and
        // gdid 7, index 1 matches and dispList.get(1) is returned. A null list or no match gives
        // null.
        if (list != null ) {
            AppAdminUtil.log("JTAPITriggerDataBean.getGroupDisplayName() - In group Disp not null");

            for (int i = 0; i < list.size(); i++) {
                String displayName = (String)dispList.get(i);
                int tmpVal2 = 0;
                Class channelClazz =
                        ((GroupConfig)list.get(i)).getChannelClass();

                // isAssignableFrom is true when the group's channel class is CallControlChannel or
                // one of its supertypes. A group matching neither test keeps tmpVal2 at 0, so a
                // gdid of 0 matches it.
                if (channelClazz.isAssignableFrom(
                        CallControlChannel.class)) {

                    tmpVal2 = ((CallControlGroupConfig)
                                    list.get(i)).getId();
                }
                else if (channelClazz.isAssignableFrom(
                            DialogChannel.class)) {

                    tmpVal2 = ((DialogGroupConfig)
                                    list.get(i)).getId();
                }

                AppAdminUtil.log( "JTAPITriggerDataBean.getGroupDisplayName() - tmpVal2:"+tmpVal2);

                if (gdid == tmpVal2) {
                    AppAdminUtil.log("JTAPITriggerDataBean.getGroupDisplayName() - GroupDispName:"+displayName);
                    return displayName;
                }

            }
        }

        return null;
    }

/**
 * An inner class, so it uses the controller's getParameter and log. Each form field has a stored
 * counterpart prefixed ldap. A null request fills only the stored side, and null trigger data
 * fills only the form side. The change checks compare the two.
 */
class CCMRoutePointData 
	{
        
		// Fields received from the UI and their stored counterparts
        	String appName;
        	/**
        	 * Stored counterpart of appName, read from the trigger's application name.
        	 */
        	String ldapAppName;

        	int maxSessions;
        	int ldapMaxSessions;

        	int idleTimeout;
        	int ldapIdleTimeout;

        	boolean enabled;
        	boolean ldapEnabled;

       		String defLocale;
        	String ldapLocale;
		/**
		 * Holds the trigger name from the form; directoryNumber gets the same value.
		 */
		String routePoint = null;
        	String description;
        	String directoryNumber;
        	String deviceName;
        	String devicePool;
        	String callingSearchSpace;
        	String location;
        	String partition;
        	String voiceMailProfile;
		String presenceGroup;			
		String forwardBusyVM;
		String forwardBusyDestination;
		String forwardBusyCSS;
		String callPickupGroup;
		String display;
        	String externalPhoneNumberMask;

		String ldapDescription;
		/**
		 * Temporary holder for the stored trigger name before it becomes ldapDirectoryNumber.
		 */
		String resultHolder;
		/**
		 * Set to "0" when the stored trigger has no name, otherwise the name itself.
		 */
		String ldapDirectoryNumber;
		/**
		 * Not normalized to empty like the other stored fields; it is the name used to find the
		 * existing route point on update.
		 */
		String ldapDeviceName;
		String ldapDevicePool;
		String ldapCallingSearchSpace;
		String ldapLocation;
		String ldapPartition;
		String ldapVoiceMailProfile;
		String ldapPresenceGroup;
		String ldapForwardBusyVM;
		String ldapForwardBusyDestination;
		String ldapForwardBusyCSS;
		String ldapCallPickupGroup;
		String ldapDisplay;
		String ldapExternalPhoneNumberMask;

        	/**
        	 * Read from the alertingnameascii parameter and passed to the line calls as the
        	 * alerting name.
        	 */
        	String asciiAlertingName;
		/**
		 * Kept so that hasDeviceDataChanged can compare the alerting name directly against the
		 * stored CM value.
		 */
		JTAPITriggerConfig triggerData = null;

		/**
		 * Intermediate holder: the stored CM values are copied into it first and then read back
		 * into the ldap fields.
		 */
		JTAPITriggerCCMDataBean jtapiTriggerCCMDataBean;
		
		public CCMRoutePointData(HttpServletRequest req, JTAPITriggerConfig triggerData)  
		{
			this.triggerData = triggerData;

			// A null request skips the form side, leaving its strings null and its numbers 0 or
			// false.
			if(req != null)
			{
				appName = getParameter(APP_NAME);
        		
				// Same rule as writeToLDAP: only the exact string Yes means enabled, and a missing
				// parameter throws.
				if (getParameter(ENABLED).compareTo("Yes") == 0) 
				{
            				enabled = true;
        			}
				else 
				{
            				enabled = false;
        			}

        			// Both numbers must parse, or the constructor throws NumberFormatException
        			// before any stored value is read.
        			maxSessions = Integer.parseInt(getParameter(MAX_SESSIONS));
				
        			idleTimeout = Integer.parseInt(getParameter(IDLE_TIMEOUT));
	
        			defLocale = getParameter(LOCALE);

				routePoint = getParameter(DIRECTORY_NUMBER);
				description = getParameter(DESCRIPTION);
				directoryNumber = routePoint;
				deviceName = getParameter(DEVICE_NAME);
				devicePool = getParameter(DEVICE_POOL);

				callingSearchSpace = getParameter(CALLING_SEARCH_SPACE);

				location = getParameter(LOCATION);
				partition = getParameter(PARTITION);
				voiceMailProfile = getParameter(VOICE_MAIL_PROFILE);
				// The presence group is read from the literal parameter presencegroup.
				presenceGroup = getParameter("presencegroup");
				forwardBusyVM = getParameter(FORWARD_BUSY_VM);

				// The forward busy fields become empty rather than null, and the stored side is
				// normalized the same way, so an absent field matches an absent stored value.
				if(forwardBusyVM == null)
					forwardBusyVM = "";

				forwardBusyDestination = getParameter(FORWARD_BUSY_DESTINATION);

				if(forwardBusyDestination == null)
					forwardBusyDestination = "";

				forwardBusyCSS = getParameter(FORWARD_BUSY_CSS);

				if(forwardBusyCSS == null) 
					forwardBusyCSS = "";

				callPickupGroup = getParameter(CALL_PICKUP_GROUP);
				display = getParameter(DISPLAY);
				externalPhoneNumberMask = getParameter(EXTERNAL_PHONE_NUMBER_MASK);
				asciiAlertingName = getParameter("alertingnameascii");
			}

			log("JTAPITriggerController appName = "+appName);
        		log("JTAPITriggerController maxSessions = "+maxSessions);

       			log("JTAPITriggerController idleTimeout = "+idleTimeout);
        		
 			log("JTAPITriggerController defLocale = "+defLocale);
						 
			log("JTAPITriggerController enabled = "+enabled);
						
			log("JTAPITriggerController routePoint = "+routePoint);	
			log("JTAPITriggerController description = "+description);
			log("JTAPITriggerController deviceName = "+deviceName);	
			log("JTAPITriggerController devicePool = "+devicePool);	
			log("JTAPITriggerController callingSearchSpace = "+callingSearchSpace);	
			log("JTAPITriggerController location = "+location);	
			log("JTAPITriggerController partition = "+partition);	
			log("JTAPITriggerController voiceMailProfile = "+voiceMailProfile);	
			log("JTAPITriggerController presenceGroup = "+presenceGroup);	
			log("JTAPITriggerController forwardBusyVM = "+forwardBusyVM);	
			log("JTAPITriggerController forwardBusyDestination = "+forwardBusyDestination);	
			log("JTAPITriggerController forwardBusyCSS = "+forwardBusyCSS);	
			log("JTAPITriggerController callPickupGroup = "+callPickupGroup);	
			log("JTAPITriggerController display = "+display);	
			log("JTAPITriggerController externalPhoneNumberMask = "+externalPhoneNumberMask);	
			log("JTAPITriggerController ASCIIALERTNG NAME = "+asciiAlertingName);	
		
			try 
			{
				// The stored side is filled only when trigger data was given. Any exception while
				// it is read is caught below, leaving the remaining stored fields at their
				// defaults.
				if(triggerData != null)
				{
					ldapAppName = triggerData.getApplicationName();
        		
					ldapMaxSessions = triggerData.getMaxSessions();
	
        				ldapIdleTimeout = triggerData.getIdleTimeout();
        		
 					ldapEnabled = triggerData.isEnabled();

					// The stored locale is compared as a string, so the form must send the same
					// form that Locale.toString gives, such as en_US.
					ldapLocale = triggerData.getLocale().toString();
					
					ldapDescription = (String)triggerData.getParameter(DESCRIPTION);

					if(ldapDescription == null)
						ldapDescription = "";
						
					// A null stored name becomes "0" for the directory number.
					resultHolder = triggerData.getName();

					if(resultHolder == null)
						ldapDirectoryNumber = "0";
					else
						ldapDirectoryNumber = resultHolder;

					// Copy the CM values stored with the trigger
					jtapiTriggerCCMDataBean = new JTAPITriggerCCMDataBean();

					// Copies every stored CM attribute into the bean before the ldap fields are
					// read back from it.
					jtapiTriggerCCMDataBean.setDirectoryNumber(triggerData.getDN());
		                        jtapiTriggerCCMDataBean.setAlertingNameAscii(triggerData.getCMAlertingNameASCII());
		                        jtapiTriggerCCMDataBean.setCallPickUpGroup(triggerData.getCMCallPickUpGroupUUID());
		                        jtapiTriggerCCMDataBean.setCallPickUpGroupName(triggerData.getCMCallPickUpGroupName());
		                        jtapiTriggerCCMDataBean.setCallingSearchSpace(triggerData.getCMCallingSearchSpaceUUID());
		                        jtapiTriggerCCMDataBean.setCallingSearchSpaceName(triggerData.getCMCallingSearchSpaceName());
		                        jtapiTriggerCCMDataBean.setDescription(triggerData.getCMDescription());
		                        jtapiTriggerCCMDataBean.setDeviceName(triggerData.getCMDeviceName());
		                        jtapiTriggerCCMDataBean.setDevicePool(triggerData.getCMDevicePoolUUID());
		                        jtapiTriggerCCMDataBean.setDevicePoolName(triggerData.getCMDevicePoolName());
		                        jtapiTriggerCCMDataBean.setDisplay(triggerData.getCMDisplay());
		                        jtapiTriggerCCMDataBean.setExternalPhNumMask(triggerData.getCMExternalPhNumMask());
		                        jtapiTriggerCCMDataBean.setForwardBusyCSS(triggerData.getCMForwardBusyCallingSearchSpaceUUID());
		                        jtapiTriggerCCMDataBean.setForwardBusyCSSName(triggerData.getCMForwardBusyCallingSearchSpaceName());
		                        jtapiTriggerCCMDataBean.setForwardBusyDestination(triggerData.getCMForwardBusyDestination());
		                        // Stored forward-to-voicemail becomes "1" when on and empty when
		                        // off; the change check only looks at whether it is non-empty.
		                        String fbVm = "1";
		
		                        if(!triggerData.isCMForwardBusyToVoicemail())
                		                fbVm = "";
		
		                        jtapiTriggerCCMDataBean.setForwardBusyVM(fbVm);
		                        jtapiTriggerCCMDataBean.setLocation(triggerData.getCMLocationUUID());
		                        jtapiTriggerCCMDataBean.setLocationName(triggerData.getCMLocationName());
		                        jtapiTriggerCCMDataBean.setPartition(triggerData.getCMPartitionUUID());
		                        jtapiTriggerCCMDataBean.setPartitionName(triggerData.getCMPartitionName());
		                        jtapiTriggerCCMDataBean.setPresenceGroup(triggerData.getCMPresenceGroupUUID());
		                        jtapiTriggerCCMDataBean.setPresenceGroupName(triggerData.getCMPresenceGroupName());
		                        jtapiTriggerCCMDataBean.setVoiceMailProfile(triggerData.getCMVoiceMailProfileUUID());
		                        jtapiTriggerCCMDataBean.setVoiceMailProfileName(triggerData.getCMVoiceMailProfileName());

					ldapDeviceName = jtapiTriggerCCMDataBean.getDeviceName();
					
					ldapDevicePool = jtapiTriggerCCMDataBean.getDevicePool();

					// Null becomes empty so that an empty form value equals an unset stored one: a
					// form devicePool of "" against a stored null gives "" against "", so no
					// change.
					if(ldapDevicePool == null)
						ldapDevicePool = "";
					
					ldapCallingSearchSpace = jtapiTriggerCCMDataBean.getCallingSearchSpace();
					
					if(ldapCallingSearchSpace == null)
						ldapCallingSearchSpace = "";
					
					ldapLocation = jtapiTriggerCCMDataBean.getLocation();
					
					if(ldapLocation == null)
						ldapLocation = "";
					
					ldapPartition = jtapiTriggerCCMDataBean.getPartition();
					
					if(ldapPartition == null)
						ldapPartition = "";
					
					ldapVoiceMailProfile = jtapiTriggerCCMDataBean.getVoiceMailProfile();
					
					if(ldapVoiceMailProfile == null)
						ldapVoiceMailProfile = "";
					
					ldapPresenceGroup = jtapiTriggerCCMDataBean.getPresenceGroup();
					
					if(ldapPresenceGroup == null)
						ldapPresenceGroup = "";
					
					ldapForwardBusyVM = jtapiTriggerCCMDataBean.getForwardBusyVM();
					
					if(ldapForwardBusyVM == null)
						ldapForwardBusyVM = "";
					
					ldapForwardBusyDestination = jtapiTriggerCCMDataBean.getForwardBusyDestination();
					
					if(ldapForwardBusyDestination == null)
						ldapForwardBusyDestination = "";
					
					ldapForwardBusyCSS = jtapiTriggerCCMDataBean.getForwardBusyCSS();
					
					if(ldapForwardBusyCSS == null)
						ldapForwardBusyCSS = "";
					
					ldapCallPickupGroup = jtapiTriggerCCMDataBean.getCallPickUpGroup();
					
					if(ldapCallPickupGroup == null)
						ldapCallPickupGroup = "";
					
					ldapDisplay = jtapiTriggerCCMDataBean.getDisplay();
					
					if(ldapDisplay == null)
						ldapDisplay = "";
					
					ldapExternalPhoneNumberMask = jtapiTriggerCCMDataBean.getExternalPhNumMask();

					if(ldapExternalPhoneNumberMask == null)
						ldapExternalPhoneNumberMask = "";
	
					log("JTAPITriggerController ldapAppName = "+ldapAppName);
        				
					log("JTAPITriggerController ldapMaxSessions = "+ldapMaxSessions);
	
        				log("JTAPITriggerController ldapIdleTimeout = "+ldapIdleTimeout);
        				
 					log("JTAPITriggerController ldapEnabled = "+ldapEnabled);

					log("JTAPITriggerController LDirectoryNumber = "+ldapLocale);

					log("JTAPITriggerController LDirectoryNumber = "+ldapDirectoryNumber);

		        		log("JTAPITriggerController ldapDescription = "+ldapDescription);
					log("JTAPITriggerController LdeviceName = "+ldapDeviceName);

		        		log("JTAPITriggerController LdevicePool = "+ldapDevicePool);

					log("JTAPITriggerController LcallingSearchSpace = "+ldapCallingSearchSpace);

					log("JTAPITriggerController Llocation = "+ldapLocation);

					log("JTAPITriggerController Lpartition = "+ldapPartition);

					log("JTAPITriggerController LvoiceMailProfile = "+ldapVoiceMailProfile);

					log("JTAPITriggerController LPresenceGroup = "+ldapPresenceGroup);

					log("JTAPITriggerController LforwardBusyVM = "+ldapForwardBusyVM);

		        		log("JTAPITriggerController LforwardBusyDestination = "+ldapForwardBusyDestination);

					log("JTAPITriggerController LforwardBusyCSS = "+ldapForwardBusyCSS);

					log("JTAPITriggerController LcallPickupGroup = "+ldapCallPickupGroup);

					log("JTAPITriggerController Ldisplay = "+display);

					log("JTAPITriggerController LexternalPhoneNumberMask = "+ldapExternalPhoneNumberMask);		
				}
			}
			catch(Exception ee)
			{
				log("JTAPITriggerController - Error Occured " +ee.getMessage(), ee);
			}

		}

		/**
		 * The device check runs first, and because of short-circuiting the trigger check runs only
		 * when no device field differs.
		 */
		public boolean hasDataChanged()
		{
			return (hasDeviceDataChanged() || hasTriggerDataChanged());
		}

		/**
		 * Returns true at the first differing field. A form field that is null counts as
		 * unchanged, so only fields the form actually sent are compared with the stored values,
		 * which were normalized to empty.
		 */
		public boolean hasDeviceDataChanged()
		{
			if(deviceName != null && !deviceName.equals(ldapDeviceName))
			{
				log("JTAPITriggerController.hasDeviceDataChanged() - deviceName changed.");
				return true;
			}
			else if(description != null && !description.equals(ldapDescription))
			{
				log("JTAPITriggerController.hasDeviceDataChanged() - description changed.");
				return true;
			}
			else if(devicePool != null && !devicePool.equals(ldapDevicePool))
			{
				log("JTAPITriggerController.hasDeviceDataChanged() - devicePool changed.");
				return true;
			}
			else if(callingSearchSpace != null && !callingSearchSpace.equals(ldapCallingSearchSpace))
			{
				log("JTAPITriggerController.hasDeviceDataChanged() - callingSearchSpace changed.");
				return true;
			}
			else if(location != null && !location.equals(ldapLocation))
			{
				log("JTAPITriggerController.hasDeviceDataChanged() - location changed.");
				return true;
			}
			else if(partition != null && !partition.equals(ldapPartition))
			{
				log("JTAPITriggerController.hasDeviceDataChanged() - partition changed.");
				return true;
			}
			else if(callPickupGroup != null && !callPickupGroup.equals(ldapCallPickupGroup))
			{
				log("JTAPITriggerController.hasDeviceDataChanged() - callPickupGroup changed.");
				return true;
			}
			else if(voiceMailProfile != null && !voiceMailProfile.equals(ldapVoiceMailProfile))
			{
				log("JTAPITriggerController.hasDeviceDataChanged() - voiceMailProfile changed.");
				return true;
			}
			else if(presenceGroup != null && !presenceGroup.equals(ldapPresenceGroup))
			{
				log("JTAPITriggerController.hasDeviceDataChanged() - presenceGroup changed.");
				return true;
			}
			else if(display != null && !display.equals(ldapDisplay))
			{
				log("JTAPITriggerController.hasDeviceDataChanged() - display changed.");
				return true;
			}
			else if(externalPhoneNumberMask != null && !externalPhoneNumberMask.equals(ldapExternalPhoneNumberMask))
			{
				log("JTAPITriggerController.hasDeviceDataChanged() - externalPhoneNumberMask changed.");
				return true;
			}
			else if(forwardBusyVM != null && (forwardBusyVM.trim().length() > 0 && !forwardBusyVM.equals("0")) != (ldapForwardBusyVM != null && ldapForwardBusyVM.length() > 0))
			{
				log("JTAPITriggerController.hasDeviceDataChanged() - forwardBusyVM changed.");
				return true;
			}
			else if(forwardBusyDestination != null && !forwardBusyDestination.equals(ldapForwardBusyDestination))
			{
				log("JTAPITriggerController.hasDeviceDataChanged() - forwardBusyDestination changed.");
				return true;
			}
			else if(forwardBusyCSS != null && !forwardBusyCSS.equals(ldapForwardBusyCSS))
			{
				log("JTAPITriggerController.hasDeviceDataChanged() - forwardBusyCSS changed.");
				return true;
			}
			else if(asciiAlertingName != null && triggerData != null && !asciiAlertingName.equals(triggerData.getCMAlertingNameASCII() == null ? "" : triggerData.getCMAlertingNameASCII()))
			{
				log("JTAPITriggerController.hasDeviceDataChanged() - asciiAlertingName changed.");
				return true;
			}
			else
			{
				log("JTAPITriggerController.hasDeviceDataChanged() - No change.");
				return false;
			}
		}

		/**
		 * Compares the trigger-level values: application name, maximum sessions, locale, idle
		 * timeout and enabled. The name and locale are skipped when the form did not send them.
		 */
		public boolean hasTriggerDataChanged()
		{
			if(appName != null && !appName.equals(ldapAppName))
			{
				log("JTAPITriggerController.hasTriggerDataChanged() - appname changed.");
				return true;
			}				
			else if(maxSessions != ldapMaxSessions)
			{
				log("JTAPITriggerController.hasTriggerDataChanged() - maxSessions changed.");
				return true;
			}
			else if(defLocale != null && !defLocale.equals(ldapLocale))
			{
				log("JTAPITriggerController.hasTriggerDataChanged() - defLocale changed.");
				return true;
			}
			else if(idleTimeout != ldapIdleTimeout)
			{
				log("JTAPITriggerController.hasTriggerDataChanged() - idleTimeout changed.");
				return true;
			}
			else if(enabled != ldapEnabled)
			{
				log("JTAPITriggerController.hasTriggerDataChanged() - enabled changed.");
				return true;
			}
			else
			{
				log("JTAPITriggerController.hasTriggerDataChanged() - No change.");
				return true;
			}
		}
	} // End Inner Class

    public ArrayList getFailedServers() {

        return failedServers;
    }

	
	/**
	 * Builds a JTAPITriggerCCMDataBean straight from the raw request parameters; a null request
	 * returns null. Besides enabled and the two numbers, alertingnameascii, presencegroup and
	 * presenceGroupName must be present, because toString is called on each of them.
	 */
	private JTAPITriggerCCMDataBean createCCMTriggerDataBean(HttpServletRequest req) {
            JTAPITriggerCCMDataBean ccmBean = null;

            if (req != null) {
                // Get the data that is entered for the attributes that 
                // we want to modify
                String appName = req.getParameter(APP_NAME);

                boolean enabled = false;
                // Only the exact string Yes sets enabled, and compareTo throws when the parameter
                // is missing.
                if (req.getParameter(ENABLED).compareTo("Yes") == 0) {
                    enabled = true;
                }
                else {
                    enabled = false;
                }

                int maxSessions =
                        Integer.parseInt(req.getParameter(MAX_SESSIONS));

                int idleTimeout =
                        Integer.parseInt(req.getParameter(IDLE_TIMEOUT));
                String defLocale = req.getParameter(LOCALE);

                String ccg = req.getParameter("ccg");
                String pdg = req.getParameter("pdg");
                String sdg = req.getParameter("sdg");

                // Load the data for the other attributes
                String routePoint = req.getParameter(DIRECTORY_NUMBER);
		String description = req.getParameter(DESCRIPTION);
                String deviceName = req.getParameter(DEVICE_NAME);
                String devicePool = req.getParameter(DEVICE_POOL);
                String devicePoolName = req.getParameter(DEVICE_POOL_NAME);
                String callingSearchSpace = req.getParameter(CALLING_SEARCH_SPACE);
                String callingSearchSpaceName = req.getParameter(CALLING_SEARCH_SPACE_NAME);
                String location = req.getParameter(LOCATION);
                String locationName = req.getParameter(LOCATION_NAME);
                String partition = req.getParameter(PARTITION);
                String partitionName = req.getParameter(PARTITION_NAME);
                String voiceMailProfile = req.getParameter(VOICE_MAIL_PROFILE);
                String voiceMailProfileName = req.getParameter(VOICE_MAIL_PROFILE_NAME);
                String presenceGroupName = req.getParameter(PRESENCE_GROUP_NAME);
		String forwardBusyVM = req.getParameter(FORWARD_BUSY_VM);

                // The forward busy fields and the forward busy CSS name are turned from null into
                // empty, matching how CCMRoutePointData treats them.
                if(forwardBusyVM == null)
                        forwardBusyVM = "";

                String forwardBusyDestination = req.getParameter(FORWARD_BUSY_DESTINATION);

                if(forwardBusyDestination == null)
                        forwardBusyDestination = "";

                String forwardBusyCSS = req.getParameter(FORWARD_BUSY_CSS);

                if(forwardBusyCSS == null)
                        forwardBusyCSS = "";

		String forwardBusyCSSName = req.getParameter(FORWARD_BUSY_CSS_NAME);

		if(forwardBusyCSSName == null)
			forwardBusyCSSName = "";

                String callPickupGroup = req.getParameter(CALL_PICKUP_GROUP);
                String callPickupGroupName = req.getParameter(CALL_PICKUP_GROUP_NAME);
                String display = req.getParameter(DISPLAY);
                String externalPhoneNumberMask = req.getParameter(EXTERNAL_PHONE_NUMBER_MASK);
	
		log("JTAPITriggerController appName = "+appName);
                log("JTAPITriggerController maxSessions = "+maxSessions);
                log("JTAPITriggerController idleTimeout = "+idleTimeout);
                log("JTAPITriggerController defLocale = "+defLocale);
                log("JTAPITriggerController enabled = "+enabled);
                log("JTAPITriggerController routePoint = "+routePoint);
                log("JTAPITriggerController description = "+description);
                log("JTAPITriggerController deviceName = "+deviceName);
                log("JTAPITriggerController devicePool = "+devicePool);
                log("JTAPITriggerController devicePoolName = "+devicePoolName);
                log("JTAPITriggerController callingSearchSpace = "+callingSearchSpace);
                log("JTAPITriggerController callingSearchSpaceName = "+callingSearchSpaceName);
                log("JTAPITriggerController location = "+location);
                log("JTAPITriggerController locationName = "+locationName);
                log("JTAPITriggerController partition = "+partition);
                log("JTAPITriggerController partitionName = "+partitionName);
                log("JTAPITriggerController voiceMailProfile = "+voiceMailProfile);
                log("JTAPITriggerController voiceMailProfileName = "+voiceMailProfileName);
                log("JTAPITriggerController presenceGroupName = "+presenceGroupName);
                log("JTAPITriggerController forwardBusyVM = "+forwardBusyVM);
                log("JTAPITriggerController forwardBusyDestination = "+forwardBusyDestination);
                log("JTAPITriggerController forwardBusyCSS = "+forwardBusyCSS);
		log("JTAPITriggerController forwardBusyCSSName = "+forwardBusyCSSName);
                log("JTAPITriggerController callPickupGroup = "+callPickupGroup);
                log("JTAPITriggerController callPickupGroupName = "+callPickupGroupName);
                log("JTAPITriggerController display = "+display);
                log("JTAPITriggerController externalPhoneNumberMask = "+externalPhoneNumberMask);

                // Arguments follow the bean constructor's order; the alerting name and the two
                // presence group values are passed last.
                ccmBean = new JTAPITriggerCCMDataBean(routePoint, 
                                                deviceName,
                                                description,
                                                devicePool,
                                                devicePoolName,
                                                callingSearchSpace,
                                                callingSearchSpaceName,
                                                location,
                                                locationName,
                                                partition,
                                                partitionName,
                                                voiceMailProfile,
                                                voiceMailProfileName,
                                                callPickupGroup,
                                                callPickupGroupName,
                                                display,
                                                externalPhoneNumberMask,
                                                forwardBusyVM,
                                                forwardBusyDestination,
                                                forwardBusyCSS,
                                                forwardBusyCSSName,
                                                req.getParameter("alertingnameascii").toString(),
                                                req.getParameter("presencegroup").toString(),
                                                req.getParameter("presenceGroupName").toString());
 	   }
	    // Null when no request was given, otherwise the bean built from the request.
	    return ccmBean;
	}

}
