/*
 * Runs the admin pages for HTTP triggers: execute reads the request type, then lists, sorts,
 * opens, adds, updates, deletes, reloads or copies triggers and picks the next page or redirects.
 * Reads and writes use inherited trigger-controller methods, and the sort helpers reorder in place
 * the list that readTriggerList filled. Add, update and delete check for a pending archive
 * operation both before and after taking the cluster mutex, and execute's finally block releases
 * the mutex on every path. Write and delete failures are kept in fields that pages read through
 * getters.
 */
package com.cisco.appadmin.http.ui;

import com.cisco.app.ApplicationTriggerConfig;
import com.cisco.appadmin.bean.ClusterMutexBean;
import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.ui.GenericTriggerController;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.appadmin.wizard.bean.WizardAppConfigDataBean;
import com.cisco.config.ConfigException;
import com.cisco.crs.http.CiscoHttpApplicationTriggerConfig;

import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HTTPTriggerController extends GenericTriggerController {

	public static final String TRIGGER_TYPE = "Cisco HTTP Trigger";

	/**
	 * Set to true, with a message from the resource bundle, when writeHTTPTrigger rejects or fails
	 * a write or a delete throws. Nothing in this class clears it again.
	 */
	private boolean HTTPTriggerErrorOccurred = false;
	private String HTTPTriggerErrorMessage = null;
	/**
	 * Holds 0 for a new trigger and REFRESH for an edit. Only the update_new and update branches
	 * assign it.
	 */
	private int upd_status = REFRESH;
	private boolean copy = false;
    private ArrayList failedServers = null;
	
	/**
	 * Passed to writeHTTPTrigger for edits so that it skips the duplicate-name check. Any other
	 * value, such as the 0 used for new triggers, makes it reject a name that already exists.
	 */
	private static final int REFRESH = 1;
	private static final int DELETE = 2;
		
	/**
	* HTTPTriggerController() Constructor to instantiate the 
	* HTTPTriggerController. Performs no function.
	*/
	public HTTPTriggerController() {}
	
	/**
	* HTTPTriggerController() Constructor with an HTTPServletRequest
	* and HTTPServletResponse as Parameters. 
	* @param req HttpServletRequest of the servlet request.
	* @param res HttpServletResponse of the servlet request.
	*/
	public HTTPTriggerController(HttpServletRequest req, HttpServletResponse res) {
		super(req, res);
	} 	

	/**
	* execute Method from AppAdminController class to execute actions for
	* reading and writing HTTP trigger configuration.
	*/
	public void execute() throws Exception {
		ClusterMutexBean clusterMutexBean = null;
		String requestType = getRequestType();

		// A missing wizard parameter becomes "", so the equals("true") checks below never meet a
		// null.
		String wizard = (req.getParameter("wizard") != null) ? req.getParameter("wizard") : "";
			
		if (wizard.equals("true")) {
			WizardAppConfigDataBean wizard_databean = new WizardAppConfigDataBean();
			
			//sets the trigger selected earlier
			wizard_databean.setServletName("Trigger");			
			// The bean is handed to the next page as the request attribute wizard_databean.
			req.setAttribute("wizard_databean", wizard_databean);				
		}
	
                ErrorBean errBean = null;
		// A non-empty value means an archive operation is pending. The mutating branches then show
		// that text on error.jsp instead of writing.
		String archiveReqVal =  AppAdminUtil.getArchiveRequestValue();
		String closeWinURL = "/appadmin/html/CloseWindow.html";
		log("HTTPTriggerController.execute() - requestType="+requestType);
		try { 
			// An unlicensed page returns before super.execute and sets no next page. The finally
			// block still runs, with a null mutex bean.
			if (!AppAdminUtil.isPageLicensed("HTTP_Menu"))
				return;
				
			super.execute();
			// A null request type, "list" and "cancel" all show the plain list.
			if (requestType == null || requestType.equals("list") || requestType.equals("cancel")) {
				readTriggerList(TRIGGER_TYPE);
				setNextPage("httptrig_list.jsp");
			} else if (requestType.equals("sort")) {
				readTriggerList(TRIGGER_TYPE);
				// sort must follow readTriggerList, because it reorders the list that the read
				// just filled.
				sort();
				setNextPage("httptrig_list.jsp");
			} else if (requestType.equals("new_trig")) {
				readApplicationList();
				setNextPage("httptrig_configure.jsp");
			} else if (requestType.equals("configure")) {
				// Read the configuration from the ConfigObject Instance.
				if (getParameter("trigname") != null) {
					String tname = getParameter("trigname");
					readTrigger(TRIGGER_TYPE, tname);
					readApplicationList();
					setNextPage("httptrig_configure.jsp");
				}
			} else if (requestType.equals("update_new")) {
                                // The first archive check runs before the lock is taken, so
                                // returning here holds no mutex.
                                if(archiveReqVal.length() > 0){
                                  log("Inside archive Request NOT EMPTY Block");
                                  log("Performing '"+archiveReqVal+"'Operation");
                                  errBean = new ErrorBean();
                                  errBean.setErrorMessage(archiveReqVal);
                                  req.setAttribute("errbean",errBean);
                                  setNextPage("error.jsp");
                                  return ;
                                } 
                                log("Inside archive Request EMPTY Block"); 

                                // Get the cluster lock; it is released when the update is completed.
                                req.setAttribute("MutexUsage", "Cluster Mutex acquired by HTTP Trigger - Add.");
                                clusterMutexBean = attemptClusterMutex(req);
                                // Checked again after the mutex is acquired, because an archive
                                // operation may have started while waiting. This return releases
                                // the mutex explicitly.
                                archiveReqVal = AppAdminUtil.getArchiveRequestValue();
                                if(archiveReqVal.length() > 0){
                                  log("Inside archive Request NOT EMPTY Block");
                                  log("Performing '"+archiveReqVal+"'Operation");
                                  errBean = new ErrorBean();
                                  errBean.setErrorMessage(archiveReqVal);
                                  req.setAttribute("errbean",errBean); 
                                  setNextPage("error.jsp");
                                  releaseClusterMutex(clusterMutexBean);
                                  return ;
                                } 

				// new trigger: the name must not exist yet
				upd_status = 0;
				
				if (writeHTTPTrigger(upd_status)) {
					// fromApp is inherited. When it is true, the page closes through closeWinURL
					// plus the application query instead of going back to the list.
					if (!fromApp) {
						try {					
							if (wizard.equals("true")) {
								setNextPage("httptrig_configure.jsp");
							} else {
								// The redirect sets no next page, and an IOException from it is
								// dropped without logging.
								res.sendRedirect("/appadmin/HTTPTrigger?request_type=list");
							}
						} catch (java.io.IOException e) { 
							// redirect failed; nothing more to do
						} 
					} else {
						try { 
							res.sendRedirect(closeWinURL+getAppQuery()); 
						} catch (java.io.IOException e) { 
							// redirect failed; nothing more to do
						} 
					}
				} else {
					// something went wrong in DB transaction during
					// write
					// Stay on same page and display error message
					readApplicationList();
					// writeHTTPTrigger has already set the error flag and message, so the
					// configure page is shown again with the application list reloaded.
					setNextPage("httptrig_configure.jsp");
				}
			} else if (requestType.equals("update")) {
                                if(archiveReqVal.length() > 0){
                                  log("Inside archive Request NOT EMPTY Block");
                                  log("Performing '"+archiveReqVal+"'Operation");
                                  errBean = new ErrorBean();
                                  errBean.setErrorMessage(archiveReqVal);
                                  req.setAttribute("errbean",errBean);
                                  setNextPage("error.jsp");
                                  return ;
                                } 
                                log("Inside archive Request EMPTY Block"); 

				// Get the cluster lock at update and release lock when done
				req.setAttribute("MutexUsage", "Cluster Mutex acquired by HTTP Trigger - Update.");
  			        clusterMutexBean = attemptClusterMutex(req);

                                archiveReqVal =  AppAdminUtil.getArchiveRequestValue();
                                if(archiveReqVal.length() > 0){
                                  log("Inside archive Request NOT EMPTY Block");
                                  log("Performing '"+archiveReqVal+"'Operation");
                                  errBean = new ErrorBean();
                                  errBean.setErrorMessage(archiveReqVal);
                                  req.setAttribute("errbean",errBean); 
                                  setNextPage("error.jsp");
                                  releaseClusterMutex(clusterMutexBean);
                                  return ;
                                } 


				upd_status = REFRESH;
			    // REFRESH skips the name-exists check, so the write applies to the trigger of that
			    // name.
			    if (writeHTTPTrigger(REFRESH)){
			    	if (!fromApp) {
						readTriggerList(TRIGGER_TYPE);
						setNextPage("httptrig_list.jsp");					
					} else {								
						try { 
							res.sendRedirect(closeWinURL+getAppQuery()); 
						} catch (java.io.IOException e) { 
							// redirect failed; nothing more to do
						} 
					}
				} else {
					readApplicationList();
					setNextPage("httptrig_configure.jsp");									
				} 	
			} else if (requestType.equals("delete")) {
                                // Make sure no archive in progress and that we get the cluster lock.
                                if(archiveReqVal.length() > 0){
                                  log("Inside archive Request NOT EMPTY Block");
                                  log("Performing '"+archiveReqVal+"'Operation");
                                  errBean = new ErrorBean();
                                  errBean.setErrorMessage(archiveReqVal);
                                  req.setAttribute("errbean",errBean);
                                  setNextPage("error.jsp");
                                  return ;
                                } 
                                log("Inside archive Request EMPTY Block"); 

				// Get the cluster lock at delete and release lock when done
				req.setAttribute("MutexUsage", "Cluster Mutex acquired by HTTP Trigger - Delete.");
  			        clusterMutexBean = attemptClusterMutex(req);

                                archiveReqVal =  AppAdminUtil.getArchiveRequestValue();
                                if(archiveReqVal.length() > 0){
                                  log("Inside archive Request NOT EMPTY Block");
                                  log("Performing '"+archiveReqVal+"'Operation");
                                  errBean = new ErrorBean();
                                  errBean.setErrorMessage(archiveReqVal);
                                  req.setAttribute("errbean",errBean); 
                                  setNextPage("error.jsp");
                                  releaseClusterMutex(clusterMutexBean);
                                  return ;
                                } 

				// Without a trigname, the delete branch only takes and releases the mutex.
				if (getParameter("trigname") != null) {
					try {
						String tname = getParameter("trigname");
						deleteTrigger(tname);
						readTriggerList(TRIGGER_TYPE);
						if (fromApp) {
							try { 
								res.sendRedirect(closeWinURL+getAppQuery()); 
							} catch (java.io.IOException e) { 
								// redirect failed; nothing more to do
							} 
						} else {
							setNextPage("httptrig_list.jsp");
						}
					} catch (Exception ex) {
						// A failed delete is not rethrown. The list is reread and the generic
						// write error is shown on the list page.
						readTriggerList(TRIGGER_TYPE);								
						setNextPage("httptrig_list.jsp");
						log("HTTPTriggerController.execute() - During delete of HTTP trigger"+ex);
						HTTPTriggerErrorOccurred = true;
						HTTPTriggerErrorMessage = getResourceBundle().getString("httptrig.error.genericwrite");
					}									
				}
			} else if (requestType.equals("reload")) {
				String tname = getParameter("trigname");
				// Looks up the trigger object by the trigname parameter and calls refresh on it
				// before the list is reread.
				CiscoHttpApplicationTriggerConfig htc =	CiscoHttpApplicationTriggerConfig.getCiscoHttpAppTrigger(tname);
				htc.refresh();
				readTriggerList(TRIGGER_TYPE);
				setNextPage("httptrig_list.jsp");
			} else if (requestType.equals("copy")) {
				// Set before reading, so the shared configure page sees isCopy() as true for this
				// request.
				copy = true;
				String tname = getParameter("trigname");
				if (tname != null) {		
					readTrigger(TRIGGER_TYPE,tname);
					readApplicationList();				
					setNextPage("httptrig_configure.jsp");				
				}
			} 
		} catch (ClassNotFoundException ce) {
			log("HTTPTriggerController.execute() - GroupConfig class not found "+ce.getMessage(),ce);
			throw ce;
		} catch (IOException ioe) {
			AppAdminUtil.log("HTTPTriggerController.execute()- IO Error occured during object import "+ ioe.getMessage(),ioe);
			throw ioe;
		} catch (ConfigException ce) {
			log("HTTPTriggerController.execute() - Config Error Occured "+ce.getMessage(),ce);
			throw ce;
		} catch (Exception e) {
                	log("HTTPTriggerController.execute() - Error:"+e.getMessage(),e);
                	throw e;
		} finally {
                  // Runs on every exit, including the early returns. The bean is null when no
                  // branch took the mutex.
                  releaseClusterMutex(clusterMutexBean);
                } 
	}
	
	/**
	* hasHTTPTriggerErrorOccurred gets errors for HTTP Trigger.
	* @return boolean boolean value for boolean input.
	*/
	public boolean hasHTTPTriggerErrorOccurred() {
		return HTTPTriggerErrorOccurred;
	}

	/**
	* getHTTPTriggerErrorMessage gets the HTTP Trigger error message.
	* @return String String message input.
	*/
	public String getHTTPTriggerErrorMessage() {
		return HTTPTriggerErrorMessage;
	}
	
	/**
	* isCopy Method to perform actions about copy.
	* @return boolean boolean value for copy.
	*/
	public boolean isCopy() {
		// True only after this controller instance has handled a copy request.
		return copy;
	}

	/**
	* sort Method to sort the trigger list by the requested column and direction.
	*/
	private void sort() {
		// sort_by 1 orders by trigger name, 2 by application name and 3 by max sessions. "down"
		// sorts ascending and "up" sorts ascending and then reverses. Any other combination leaves
		// the list in the order it was read.
		String sortBy = null;
		String sortDir = null;		

		sortBy = getParameter("sort_by");		
		sortDir = getParameter("sort_dir");
	
		if (sortBy.equals("1") && sortDir.equals("up")) {
			reverseTrigName();
		} else if (sortBy.equals("1") && sortDir.equals("down")) {
			sortTrigName();
		} else if (sortBy.equals("3") && sortDir.equals("up")) {
			reverseMaxSessions();
		} else if (sortBy.equals("3") && sortDir.equals("down")) {
			sortMaxSessions();
		} else if (sortBy.equals("2") && sortDir.equals("up")) {
			reverseAppName();
		} else if (sortBy.equals("2") && sortDir.equals("down")) {
			sortAppName();
		}	
	}

	/** 
	* Method sortTrigName() 
	*/
	private void sortTrigName() {
		Collections.sort(getTriggerList(), new Comparator() {
			public int compare(Object o1, Object o2) {
				ApplicationTriggerConfig d1 = (ApplicationTriggerConfig) o1;
				ApplicationTriggerConfig d2 = (ApplicationTriggerConfig) o2;
				// Collator.getInstance() uses the default locale, so names compare by locale rules
				// rather than raw char codes. A new instance is fetched on each comparison.
				return Collator.getInstance().compare(	d1.getName(), d2.getName() );
			}
		});	
	}

	/**
	* Method reverseTrigName()
	*/
	private void reverseTrigName() {
		Collections.sort(getTriggerList(), new Comparator() {
			public int compare(Object o1, Object o2) {
				ApplicationTriggerConfig d1 = (ApplicationTriggerConfig) o1;
				ApplicationTriggerConfig d2 = (ApplicationTriggerConfig) o2;
				return Collator.getInstance().compare(	d1.getName(), d2.getName() );
			}
		});

		// Reversing an ascending sort gives descending order: names A, B, C become C, B, A, and
		// the order of equal keys is reversed too.
		Collections.reverse(getTriggerList());
	}

	/**
	* Method sortAppName()
	*/
	private void sortAppName() {
		Collections.sort(getTriggerList(), new Comparator() {
			public int compare(Object o1, Object o2) {
				ApplicationTriggerConfig d1 = (ApplicationTriggerConfig) o1;
				ApplicationTriggerConfig d2 = (ApplicationTriggerConfig) o2;
				return Collator.getInstance().compare(	d1.getApplicationName(), d2.getApplicationName() );
			}
		});
	}

	/**
	* Method reverseAppName()
	*/
	private void reverseAppName() {
		Collections.sort(getTriggerList(), new Comparator() {
			public int compare(Object o1, Object o2) {
				ApplicationTriggerConfig d1 = (ApplicationTriggerConfig) o1;
				ApplicationTriggerConfig d2 = (ApplicationTriggerConfig) o2;
				return Collator.getInstance().compare(	d1.getApplicationName(), d2.getApplicationName() );
			}
		});	
		Collections.reverse(getTriggerList());
	}
	
	/**
	* Method sortMaxSessions()
	*/
	private void sortMaxSessions() {
		Collections.sort(getTriggerList(), new Comparator() {
			public int compare(Object o1, Object o2) {
				ApplicationTriggerConfig d1 = (ApplicationTriggerConfig) o1;
				ApplicationTriggerConfig d2 = (ApplicationTriggerConfig) o2;
				// A three-way comparison of ints. For example, 5 against 10 gives -1, so 5 comes
				// first. Direct comparisons avoid the overflow that subtraction could cause.
				return d1.getMaxSessions() < d2.getMaxSessions() ? -1 : (d1.getMaxSessions() == d2.getMaxSessions() ? 0 : 1);
			}
		});	
	}	

	/** 
	* Method reverseMaxSessions() 
	*/	
	private void reverseMaxSessions() {
		Collections.sort(getTriggerList(), new Comparator() {
			public int compare(Object o1, Object o2) {
				ApplicationTriggerConfig d1 = (ApplicationTriggerConfig) o1;
				ApplicationTriggerConfig d2 = (ApplicationTriggerConfig) o2;
				return d1.getMaxSessions() < d2.getMaxSessions() ? -1 : 
						(d1.getMaxSessions() == d2.getMaxSessions() ? 0: 1);
			}
		});	
		Collections.reverse(getTriggerList());
	}	

	/**
	* writeHTTPTrigger() 
	* Method writes the HTTP trigger from the request parameters.
	* @param updStatus int
	* @return boolean true if the trigger was written.
	*/
	private boolean writeHTTPTrigger(int updStatus){

		String trigName = null;
		String appName = null;
		boolean enabled = false;
		String defLoc = null;
		int maxSessions = 0;
		int ccg = 0;
		int pdcg = 0;
		int sdcg = 0;

		//Get parameters
		trigName = getParameter("trigname");
		// This value is kept alongside the trimmed name but is not used later in this method.
		String trigNameOrig = trigName;
		appName = getParameter("appname");
		AppAdminUtil.log("enabled is:"+ getParameter("enabled"));
		
		// Only the exact, case-sensitive string "Yes" enables the trigger, and any other value
		// disables it.
		if (getParameter("enabled").compareTo("Yes") == 0 ) {
			enabled = true;
		} else {
			enabled = false;
		}
		
		// Both fields are parsed with Integer. Non-numeric input throws NumberFormatException,
		// which reaches execute's generic catch and is rethrown.
		maxSessions = new Integer(getParameter("maxsessions")).intValue();
		int idleTimeout = new Integer(getParameter("idleTimeout")).intValue();
		defLoc = getParameter("locale");
		log("HTTPTriggerController.writeHTTPTrigger() - trigname:"+trigName+",AppName:"+appName+",Max sessions:"+maxSessions);			
		
		// The trigger name is the key for add/modify, so a new trigger must not reuse an existing name.
		if(trigName != null && updStatus != REFRESH) {
	   		if (checkTriggerExists(TRIGGER_TYPE,trigName))	{	    		
	    		HTTPTriggerErrorOccurred = true;
	      		HTTPTriggerErrorMessage = getResourceBundle().getString("httptrig.error.trigname");
          		log("HTTPTriggerController.writeHTTPTrigger() - DSError:"+HTTPTriggerErrorMessage);
        	  	return false;
  			}
		} 
		// updStatus is passed on unchanged, so writeTrigger gets the same add or update choice
		// that execute made.
		if (!writeTrigger(TRIGGER_TYPE, trigName, appName,
				maxSessions,  idleTimeout, defLoc, enabled,
				null, updStatus)) {
			// something went wrong in DB transaction during write
			// Stay on same page and display error message
			HTTPTriggerErrorOccurred = true;
       		HTTPTriggerErrorMessage = getResourceBundle().getString("httptrig.error.genericwrite");
       		log("HTTPTriggerController.writeTrigger() - DSError:"+HTTPTriggerErrorMessage);
			return false;
		}
		// Reached only when the name check passed, or was skipped, and writeTrigger returned true.
		return true;
	}
	
	/**
	* getFailedServers Method to get FailedServers
	* @return list list for arrayList input.
	*/
	public ArrayList getFailedServers() {
		return failedServers;
	}
}
