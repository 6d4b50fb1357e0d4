/*
 * Serves the admin pages that edit three cluster property files. CustomFileClasspath.properties
 * holds the classpath entries for custom classes, steps and subsystems, CustomSubsystem.properties
 * holds the subsystem startup order, and CustomStep.properties holds the step pallettes. init
 * loads the three Properties objects once, and execute picks a branch by request type and names
 * the JSP to show next. Read branches build a CustomFileDataBean through the get helpers. Update
 * branches check for a pending archive request, take a cluster mutex, change the in-memory
 * properties, push the whole file to the cluster with AppAdminUtil.updateClusterFile and rebuild
 * the view with the matching get helper. Per-request state (locale, SDK flags, user) is kept in
 * instance fields that execute sets before any helper reads it.
 */
package com.cisco.appadmin.customfileconfig.ui;

import com.cisco.appadmin.bean.ClusterMutexBean;
import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.customfileconfig.bean.CustomFileDataBean;
import com.cisco.appadmin.customfileconfig.bean.CustomFileErrorBean;
import com.cisco.appadmin.customfileconfig.util.CustomFileConfigConstants;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.License;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.file.File;
import com.cisco.file.FileNotFoundException;
import com.cisco.user.User;
import com.cisco.util.Properties;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Class that handles the configuration of custom files: the classpath
 * entries for custom classes, steps and subsystems, and the custom step and
 * subsystem lists.
 */
public class CustomFileConfigServlet extends AppAdminBaseServlet implements
		CustomFileConfigConstants {

	// Property files managed by this servlet.
	private Properties customFileClasspathPropertyFile;
	/**
	 * Holds one key per pallette, whose value is that pallette's comma-separated steps;
	 * writeStepOrderList and readStepOrderList treat every non-empty key in this file as a
	 * pallette.
	 */
	private Properties customStepPropertyFile;
	/**
	 * Holds the custom subsystem startup order as one comma-separated value under the key
	 * StartupOrder_Custom-subsystem.
	 */
	private Properties customSubsystemPropertyFile;

	// Bean containing the locale information for the requesting client.
	private LocaleBean localeBean;
	/**
	 * Raw showSDK value from appadmin.properties, read again on each execute call; only a
	 * case-insensitive "true" marks the data beans as SDK-required.
	 */
	private String showSDK;
	/**
	 * Result of checking out the CRS_SDK license in execute; either this or a showSDK of "true"
	 * sets the SDK flag on every data bean the get helpers build.
	 */
	private boolean isSDKRequired;
	/**
	 * Authenticated user taken from the session in execute; getDocumentList passes it to
	 * AppAdminUtil when it has to create the default folders.
	 */
	private User user;
	/**
	 * Platform path separator; getFileList uses it to cut the leading segment from the directory
	 * of each listed entry.
	 */
	public final static String separatorChar = System
			.getProperty("file.separator");
	
	/**
	 * Initialize global variables
	 * 
	 * @param ServletConfig
	 *            config - servlet configuration
	 */
	public void init(ServletConfig config) throws ServletException,
			UnavailableException {
		// The base servlet is initialised first because log, used below, relies on the servlet
		// configuration that super.init stores.
		super.init(config);

		// The three files are loaded in this order. If one is not found, the catch only logs it,
		// so that field and every field after it stay null for the life of the servlet.
		try {
			customFileClasspathPropertyFile = Config
					.getProperties("CustomFileClasspath.properties");
			customFileClasspathPropertyFile.reload();
			customStepPropertyFile = Config
					.getProperties("CustomStep.properties");
			customStepPropertyFile.reload();
			customSubsystemPropertyFile = Config
					.getProperties("CustomSubsystem.properties");
			customSubsystemPropertyFile.reload();

			log("CustomFileConfigServlet.init() - " + "initialization done.");

		} catch (ConfigNotFoundException configEx) {
			log("CustomFileConfigServlet.init() - " + "ERROR - "
					+ configEx.getMessage(), configEx);
		}
	}

	/**
	 * The name of the AppAdminRB (resource bundle .properties) class to use for
	 * the locale specific properties
	 * 
	 * @return the resource bundle class name
	 */
	public String getResourceBundleClassName() {
		return "com.cisco.appadmin.text.resources.CustomFileConfigRB";
	}

	/**
	 * Process the request and perform the appropriate commands to get the configuration data
	 * 
	 * @param HttpServletRequest
	 *            req - http request object
	 * @param HttpServletResponse
	 *            res - http response object
	 * @param LocaleBean
	 *            localeBean - the locale information for this request.
	 * @return ExecuteResult - the data requested and the next page to show.
	 * @throws Exception -
	 *             if an exception occurs, the exception is thrown.
	 */
	public ExecuteResult execute(HttpServletRequest req,
			HttpServletResponse res, LocaleBean localeBean) throws Exception {
		
		ErrorBean errBean = null;
		// Read before any branch runs. A non-empty value is shown as the message on error.jsp, and
		// no update branch writes anything while it is set.
		String archiveReqVal = AppAdminUtil.getArchiveRequestValue();
		// Default result: a request type that matches no branch returns it unchanged, with no data
		// bean and no next page.
		ExecuteResult result = new ExecuteResult();
		// Stays null unless an update branch acquires the mutex. The finally block passes it to
		// releaseClusterMutex on every exit path, including the returns inside the try.
		ClusterMutexBean clusterMutexBean = null;

		try {
			// Kept in a field because the helpers take the resource bundle for their error
			// messages from it, so it must be set before any branch runs.
			this.localeBean = localeBean;

			String requestType = getRequestType(req);
			log("CustomFileConfigServlet.execute() - " + "requestType ="
					+ requestType);

			// Get the appadmin properties to check whether showSDK variable is
			// set true
			com.cisco.util.Properties prop = Config
					.getProperties("appadmin.properties");
			// When appadmin.properties is not found, showSDK keeps whatever an earlier request
			// left in it, since the field is assigned only here.
			if (prop != null) {
				// get value of showSDK property
				showSDK = (String) prop.getProperty("showSDK");
			}
			log("CustomFileConfigServlet.getDocumentList()-showSDK: " + showSDK);

			// Checking out CRS_SDK product
			License license = Cluster.getCluster().getLicense();
			// The boolean from the CRS_SDK checkout is kept in a field so the get helpers can
			// combine it with showSDK.
			isSDKRequired = license.checkout("CRS_SDK");
			log("CustomFileConfigServlet.getDocumentList()-isSDKRequired: "
					+ isSDKRequired);

			// Get the session
			HttpSession session = req.getSession();
			Object authenticatedUser = session
					.getAttribute("appadmin.authenticatedUser");
			// getAttribute returns null when the session has no such attribute, so user is null
			// for a session without an authenticated user.
			user = (User) authenticatedUser;
			

			// A missing request type is treated like classpath.class, which makes the custom
			// classes page the default view.
			if (requestType == null
					|| requestType.equals("classpath.class")) {

				// The classes, subsystems and steps pages each read their own key in
				// CustomFileClasspath.properties: classpath_custom-class,
				// classpath_custom-subsystem or classpath_custom-step.
				result = getDocumentList("classpath_custom-class");
				log("CustomFileConfigServlet.execute() - "
						+ "Redirecting to cp_custom_classes.jsp.");
				result.setNextPage("cp_custom_classes.jsp");
				return result;
				
			} else if (requestType.equals("classpath.subsystems")) {

				result = getDocumentList("classpath_custom-subsystem");
				log("CustomFileConfigServlet.execute() - "
						+ "Redirecting to cp_custom_subsystems.jsp.");
				result.setNextPage("cp_custom_subsystems.jsp");
				return result;
				
			} else if (requestType.equals("classpath.steps")) {

				result = getDocumentList("classpath_custom-step");
				log("CustomFileConfigServlet.execute() - "
						+ "Redirecting to cp_custom_steps.jsp.");
				result.setNextPage("cp_custom_steps.jsp");
				return result;
				
			} else if (requestType.equals("list.steps")) {
				
				// Step pallettes come from CustomStep.properties, not from the classpath file, and
				// readStepOrderList flattens them into a single list.
				result = getStepOrderList();
				log("CustomFileConfigServlet.execute() - "
						+ "Redirecting to list_custom_steps.jsp.");
				result.setNextPage("list_custom_steps.jsp");
				return result;
				
			} else if (requestType.equals("list.subsystems")) {				
				
				// The subsystem order is read from CustomSubsystem.properties and shown as a plain
				// list.
				result = getSubsytemOrderList();
				log("CustomFileConfigServlet.execute() - "
						+ "Redirecting to list_custom_subsystems.jsp.");
				result.setNextPage("list_custom_subsystems.jsp");
				return result;
				
			} else if (requestType.equals("classpath.classes.update")) {				
				
				// Each update branch checks the archive value twice, once before taking the mutex
				// and once after. A value that appears while the mutex is being acquired is still
				// caught, and either non-empty check goes to error.jsp without writing.
				if (archiveReqVal != null && archiveReqVal.length() > 0) {
					log("Inside archive Request NOT EMPTY Block");
					log("Performing '" + archiveReqVal + "'Operation");
					errBean = new ErrorBean();
					errBean.setErrorMessage(archiveReqVal);
					// Set the error bean and forward to the error page.
					req.setAttribute("errbean", errBean);
					result.setNextPage("error.jsp");
					return result;
				} else {
					
					log("Inside archive Request EMPTY Block");
					// Describes this update. It is placed on the request before
					// attemptClusterMutex, which is given the same request.
					req.setAttribute("MutexUsage",
							"Cluster Mutex acquired by Custom Class Classpath update.");
					// Attempt to acquire a Cluster Mutex
					clusterMutexBean = attemptClusterMutex(req);
					// Read again now that the mutex is held, because the value taken at the start
					// of execute may be stale.
					archiveReqVal = AppAdminUtil.getArchiveRequestValue();
					if (archiveReqVal != null && archiveReqVal.length() > 0) {
						log("Inside archive Request NOT EMPTY Block");
						log("Performing '" + archiveReqVal + "'Operation");
						errBean = new ErrorBean();
						errBean.setErrorMessage(archiveReqVal);
						// Set the error bean and forward to the error page.
						req.setAttribute("errbean", errBean);
						result.setNextPage("error.jsp");
						releaseClusterMutex(clusterMutexBean);
						return result;

					}
					// AssignedList carries one classpath entry per value. When the parameter is
					// absent the array is null, and setProperty then stores an empty string under
					// the key.
					String[] classpathEntries = req
							.getParameterValues("AssignedList");

					result = updateClasspathList("classpath_custom-class",
							classpathEntries);
					log("CustomFileConfigServlet.execute() - "
							+ "Redirecting to cp_custom_classes.jsp.");
					result.setNextPage("cp_custom_classes.jsp");
					return result;
				}
				
			} else if (requestType.equals("classpath.steps.update")) {
				
				if (archiveReqVal != null && archiveReqVal.length() > 0) {
					log("Inside archive Request NOT EMPTY Block");
					log("Performing '" + archiveReqVal + "'Operation");
					errBean = new ErrorBean();
					errBean.setErrorMessage(archiveReqVal);
					// Set the error bean and forward to the error page.
					req.setAttribute("errbean", errBean);
					result.setNextPage("error.jsp");
					return result;				
				} else {
					log("Inside archive Request EMPTY Block");
					req.setAttribute("MutexUsage",
							"Cluster Mutex acquired by Custom Step Classpath update.");
					// Attempt to acquire a Cluster Mutex
					clusterMutexBean = attemptClusterMutex(req);
					archiveReqVal = AppAdminUtil.getArchiveRequestValue();
					if (archiveReqVal != null && archiveReqVal.length() > 0) {
						log("Inside archive Request NOT EMPTY Block");
						log("Performing '" + archiveReqVal + "'Operation");
						errBean = new ErrorBean();
						errBean.setErrorMessage(archiveReqVal);
						// Set the error bean and forward to the error page.
						req.setAttribute("errbean", errBean);
						result.setNextPage("error.jsp");
						releaseClusterMutex(clusterMutexBean);
						return result;

					}
					String[] classpathEntries = req
							.getParameterValues("AssignedList");

					// Same flow as the classes update, but it writes the classpath_custom-step key
					// and returns to the steps page.
					result = updateClasspathList("classpath_custom-step",
							classpathEntries);
					log("CustomFileConfigServlet.execute() - "
							+ "Redirecting to cp_custom_steps.jsp.");
					result.setNextPage("cp_custom_steps.jsp");
					return result;		
				}
			} else if (requestType.equals("classpath.subsystems.update")) {
				
				if (archiveReqVal != null && archiveReqVal.length() > 0) {
					log("Inside archive Request NOT EMPTY Block");
					log("Performing '" + archiveReqVal + "'Operation");
					errBean = new ErrorBean();
					errBean.setErrorMessage(archiveReqVal);
					// Set the error bean and forward to the error page.
					req.setAttribute("errbean", errBean);
					result.setNextPage("error.jsp");
					return result;
				} else {
					
					log("Inside archive Request EMPTY Block");
					req.setAttribute("MutexUsage",
							"Cluster Mutex acquired by Custom SS Classpath update.");
					// Attempt to acquire a Cluster Mutex
					clusterMutexBean = attemptClusterMutex(req);
					archiveReqVal = AppAdminUtil.getArchiveRequestValue();
					if (archiveReqVal != null && archiveReqVal.length() > 0) {
						log("Inside archive Request NOT EMPTY Block");
						log("Performing '" + archiveReqVal + "'Operation");
						errBean = new ErrorBean();
						errBean.setErrorMessage(archiveReqVal);
						// Set the error bean and forward to the error page.
						req.setAttribute("errbean", errBean);
						result.setNextPage("error.jsp");
						releaseClusterMutex(clusterMutexBean);
						return result;

					}
					
					String[] classpathEntries = req
							.getParameterValues("AssignedList");

					// Same flow again, writing the classpath_custom-subsystem key.
					result = updateClasspathList("classpath_custom-subsystem",
							classpathEntries);
					log("CustomFileConfigServlet.execute() - "
							+ "Redirecting to cp_custom_subsystems.jsp.");
					result.setNextPage("cp_custom_subsystems.jsp");
					return result;			
				}
			} else if (requestType.equals("list.subsystems.update")) {
				
				if (archiveReqVal != null && archiveReqVal.length() > 0) {
					log("Inside archive Request NOT EMPTY Block");
					log("Performing '" + archiveReqVal + "'Operation");
					errBean = new ErrorBean();
					errBean.setErrorMessage(archiveReqVal);
					// Set the error bean and forward to the error page.
					req.setAttribute("errbean", errBean);
					result.setNextPage("error.jsp");
					return result;
				} else {
					
					log("Inside archive Request EMPTY Block");
					req.setAttribute("MutexUsage",
							"Cluster Mutex acquired by Custom SS List update.");
					// Attempt to acquire a Cluster Mutex
					clusterMutexBean = attemptClusterMutex(req);
					archiveReqVal = AppAdminUtil.getArchiveRequestValue();
					if (archiveReqVal != null && archiveReqVal.length() > 0) {
						log("Inside archive Request NOT EMPTY Block");
						log("Performing '" + archiveReqVal + "'Operation");
						errBean = new ErrorBean();
						errBean.setErrorMessage(archiveReqVal);
						// Set the error bean and forward to the error page.
						req.setAttribute("errbean", errBean);
						result.setNextPage("error.jsp");
						releaseClusterMutex(clusterMutexBean);
						return result;

					}
					
					// SubsystemsList values are joined in the order received and stored under
					// StartupOrder_Custom-subsystem.
					String[] subsystemEntries = req
							.getParameterValues("SubsystemsList");

					result = updateSubsystemsList(subsystemEntries);
					log("CustomFileConfigServlet.execute() - "
							+ "Redirecting to list_custom_subsystems.jsp.");
					result.setNextPage("list_custom_subsystems.jsp");
					return result;
					
				}
			} else if (requestType.equals("list.steps.update")) {
				
				if (archiveReqVal != null && archiveReqVal.length() > 0) {
					log("Inside archive Request NOT EMPTY Block");
					log("Performing '" + archiveReqVal + "'Operation");
					errBean = new ErrorBean();
					errBean.setErrorMessage(archiveReqVal);
					// Set the error bean and forward to the error page.
					req.setAttribute("errbean", errBean);
					result.setNextPage("error.jsp");
					return result;
				} else {
					log("Inside archive Request EMPTY Block");
					req.setAttribute("MutexUsage",
							"Cluster Mutex acquired by Custom Step List update.");
					// Attempt to acquire a Cluster Mutex
					clusterMutexBean = attemptClusterMutex(req);
					archiveReqVal = AppAdminUtil.getArchiveRequestValue();
					if (archiveReqVal != null && archiveReqVal.length() > 0) {
						log("Inside archive Request NOT EMPTY Block");
						log("Performing '" + archiveReqVal + "'Operation");
						errBean = new ErrorBean();
						errBean.setErrorMessage(archiveReqVal);
						// Set the error bean and forward to the error page.
						req.setAttribute("errbean", errBean);
						result.setNextPage("error.jsp");
						releaseClusterMutex(clusterMutexBean);
						return result;

					}
					// Unlike the other updates, the pallettes arrive as a single string parameter
					// in the form "pallette=step1,step2|pallette2=..." that writeStepOrderList
					// splits.
					String stepEntries = req.getParameter("PalletteList");

					result = updateStepsList(stepEntries);
					log("CustomFileConfigServlet.execute() - "
							+ "Redirecting to list_custom_steps.jsp.");
					result.setNextPage("list_custom_steps.jsp");
					return result;
				}
			} else if (requestType.equals("customfile.cancel")) {
				// Cancel does not return inside the try, so it runs through the finally block and
				// the final return with an empty data bean and the main page.
				result = new ExecuteResult();
				result.setDataBean(new CustomFileDataBean());
				result.setNextPage("/appadmin/main");
			} 
		} catch (Exception ex) {
			log("CustomFileConfigServlet.execute() - " + "ERROR - "
					+ ex.getMessage(), ex);
			// Rethrown after logging so the caller of execute sees the failure; the finally block
			// still runs releaseClusterMutex.
			throw ex;
		} finally {
			releaseClusterMutex(clusterMutexBean);
		}

		return result;
	}

	/**
	 * Builds the list of classpath files and the current classpath entries
	 * stored under the given key.
	 * 
	 * @return the result holding the data bean
	 */
	private ExecuteResult getDocumentList(String key) {
		// The files offered for the page are listed from this folder under the user document root.
		String path = "/default/classpath/";
		String fileMgmtErrorMsg = null;
		ExecuteResult result = new ExecuteResult();
		CustomFileDataBean customfileDataBean = new CustomFileDataBean();
		CustomFileErrorBean errorBean = new CustomFileErrorBean();
		// Check showSDK (in appadmin.properties) variable
		if ((showSDK != null && showSDK.equalsIgnoreCase("true"))
				|| isSDKRequired) {
			customfileDataBean.setSDKRequired();
		}

		try {
			// An empty path lists the document root. getFileList appends "." whenever a listing
			// exists, so this size check fails only when the root listing is null.
			ArrayList fileList = getFileList("");
			if (null != fileList && fileList.size() > 0) {
				// Default directory exists.
				fileList = getFileList(path);
			} else {
				log("CustomFileConfigServlet.getFileList() - "
								+ "Default directories doesn't exist, creating....");

				// When the root has no listing, the default locale and document folders are
				// created. fileList keeps the null from the root listing, so the page gets no
				// files on this request.
				Class clazz = Class.forName("com.cisco.doc.UserDocument");
				try {
					// Create Default locale folders.If not exists
					AppAdminUtil.createDefaultLocaleFolders(user, clazz);
					AppAdminUtil.createDefaultDocumentFolders(user, "default", clazz);
					log("CustomFileConfigServlet.getFileList() - "
							+ "Default directories creation done");
				} catch (Exception e) {
					log("CustomFileConfigServlet.getDocumentList() - "
									+ "Error creating default folders:"
									+ e.getMessage(), e);
					// Error creating the default folders...
					fileMgmtErrorMsg = localeBean
							.getResourceBundle()
							.getString(
									"customfileconfig.error.create.default.folders");
					errorBean.setFileErrorOccurred(true);
					errorBean.setFileErrorMessage(fileMgmtErrorMsg);
					// The error is stored on the result, and the method goes on to fill the data
					// bean with the current entries.
					result.setErrorBean(errorBean);
				}
			}
			// Read after the folder handling, so the current entries are shown even when folder
			// creation failed; a missing key gives a null list.
			ArrayList currentList = getProperty(customFileClasspathPropertyFile,
					key);
					
			customfileDataBean.setFileList(fileList);
			customfileDataBean.setCurrentClasspathList(currentList);
			result.setDataBean(customfileDataBean);
		} catch (FileNotFoundException e) {
			log("CustomFileConfigServlet.getDocumentList() - " + "Error:" + e.getMessage(), e);
			// Error getting file list from Document Repository...
			fileMgmtErrorMsg = localeBean.getResourceBundle().getString(
					"customfileconfig.error.foldernotfound");
			errorBean.setFileErrorOccurred(true);
			errorBean.setFileErrorMessage(fileMgmtErrorMsg);
			result.setErrorBean(errorBean);
		} catch (ClassNotFoundException e) {
			log("CustomFileConfigServlet.getDocumentList() - " + "Error:" + e.getMessage(), e);
			// Error getting file list from Document Repository...
			fileMgmtErrorMsg = localeBean.getResourceBundle().getString(
					"customfileconfig.error.documentrepository");
			errorBean.setFileErrorOccurred(true);
			errorBean.setFileErrorMessage(fileMgmtErrorMsg);
			result.setErrorBean(errorBean);
		} catch (Exception e) {
			// Any other failure sets only the error flag, with no localized message.
			log("CustomFileConfigServlet.getDocumentList() - " + "Error:" + e.getMessage(), e);
			// Error getting file list from Document Repository...
			errorBean.setFileErrorOccurred(true);
			result.setErrorBean(errorBean);
		}

		return result;
	}

	/**
	 * Reads the custom subsystem startup order.
	 * 
	 * @return the result holding the data bean
	 */
	private ExecuteResult getSubsytemOrderList() {
		ArrayList currentList;
		String fileMgmtErrorMsg = null;
		ExecuteResult result = new ExecuteResult();
		CustomFileDataBean customfileDataBean = new CustomFileDataBean();
		CustomFileErrorBean errorBean = new CustomFileErrorBean();

		// Get status of SDK Required.
		if ((showSDK != null && showSDK.equalsIgnoreCase("true"))
				|| isSDKRequired) {
			customfileDataBean.setSDKRequired();
		}
			// The stored startup order is returned in the file-list slot of the data bean; a
			// missing key yields null.
			currentList = getProperty(customSubsystemPropertyFile, "StartupOrder_Custom-subsystem");
			customfileDataBean.setFileList(currentList);
			result.setDataBean(customfileDataBean);		
		return result;
	}

	/**
	 * Reads the custom step pallettes and their steps.
	 * 
	 * @return the result holding the data bean
	 */
	private ExecuteResult getStepOrderList() {
		ArrayList currentList;
		String fileMgmtErrorMsg = null;
		ExecuteResult result = new ExecuteResult();
		CustomFileDataBean customfileDataBean = new CustomFileDataBean();
		CustomFileErrorBean errorBean = new CustomFileErrorBean();
		ArrayList rawOrderList = new ArrayList();
		// Get status of SDK Required.
		if ((showSDK != null && showSDK.equalsIgnoreCase("true"))
				|| isSDKRequired) {
			customfileDataBean.setSDKRequired();
		}
	
		// readStepOrderList interleaves pallette names with "pallette|step" entries, and the page
		// receives that mix as its file list.
		currentList = readStepOrderList();
		customfileDataBean.setFileList(currentList);
		result.setDataBean(customfileDataBean);
	
		log("CustomFileConfigServlet.getStepOrderList() - " + "currentList="
				+ currentList);
		return result;
	}

	/**
	 * Stores the classpath entries under the given key and updates the cluster.
	 * 
	 * @param classpathEntries
	 * @return the result holding the data and error beans
	 */
	private ExecuteResult updateClasspathList(String key, String[] classpathEntries) {
		ExecuteResult result;
		try {
			CustomFileErrorBean errorBean = new CustomFileErrorBean();
			// Only the in-memory properties change here. updateClusterFile then sends the whole
			// file and returns the servers it could not update.
			setProperty(customFileClasspathPropertyFile, key,
					classpathEntries);

			// Update properties in the cluster
			ArrayList failedServers =
			AppAdminUtil.updateClusterFile("CustomFileClasspath.properties", customFileClasspathPropertyFile);

			if (failedServers != null && failedServers.size() > 0){
				String fileMgmtErrorMsg = localeBean.getResourceBundle().getString(
						"customfileconfig.error.updatefailure");
				errorBean.setClusterupdateFailed(true);
				errorBean.setErrorMessage(fileMgmtErrorMsg);
				errorBean.setFailedServers(failedServers);
			}
			// The page data is rebuilt from the updated properties, and then its error bean is
			// replaced by this one. Any folder error that getDocumentList recorded is dropped, and
			// only cluster-update failures are reported.
			result = getDocumentList(key);
			result.setErrorBean(errorBean);
		} catch (ConfigException ce) {
			// On these failures the result carries an error bean but no data bean, so the page has
			// nothing to list.
			result = new ExecuteResult();
			CustomFileErrorBean errorBean = new CustomFileErrorBean();
			String fileMgmtErrorMsg = localeBean.getResourceBundle().getString(
					"customfileconfig.error.clusterupdate");
			errorBean.setFileErrorOccurred(true);
			errorBean.setFileErrorMessage(fileMgmtErrorMsg);
			result.setErrorBean(errorBean);
		} catch (IOException ioe) {
			result = new ExecuteResult();
			CustomFileErrorBean errorBean  = new CustomFileErrorBean();
			String fileMgmtErrorMsg = localeBean.getResourceBundle().getString(
										"customfileconfig.error.clusterupdate");
			errorBean.setFileErrorOccurred(true);
			errorBean.setFileErrorMessage(fileMgmtErrorMsg);
			result.setErrorBean(errorBean);
		} catch (ClassNotFoundException cnfe) {
			result = new ExecuteResult();
			CustomFileErrorBean errorBean  = new CustomFileErrorBean();
			String fileMgmtErrorMsg = localeBean.getResourceBundle().getString(
										"customfileconfig.error.clusterupdate");
			errorBean.setFileErrorOccurred(true);
			errorBean.setFileErrorMessage(fileMgmtErrorMsg);
			result.setErrorBean(errorBean);			
		}
		
		return result;

	}
	
	/**
	 * Stores the subsystem entries as the startup order and pushes CustomSubsystem.properties to
	 * the cluster, reporting failed servers the same way as updateClasspathList. The returned page
	 * data comes from getSubsytemOrderList, and exceptions give a result with only an error bean.
	 */
	private ExecuteResult updateSubsystemsList(String[] subsystemEntries) {
		ExecuteResult result;
		try {
			CustomFileErrorBean errorBean = new CustomFileErrorBean();
			setProperty(customSubsystemPropertyFile, "StartupOrder_Custom-subsystem", subsystemEntries);

			// Update properties in the cluster
			ArrayList failedServers =
			AppAdminUtil.updateClusterFile("CustomSubsystem.properties", customSubsystemPropertyFile);

			if (failedServers != null && failedServers.size() > 0){
				String fileMgmtErrorMsg = localeBean.getResourceBundle().getString(
						"customfileconfig.error.updatefailure");
				errorBean.setClusterupdateFailed(true);
				errorBean.setErrorMessage(fileMgmtErrorMsg);
				errorBean.setFailedServers(failedServers);
			}
			
			result = getSubsytemOrderList();
			result.setErrorBean(errorBean);
		} catch (ConfigException ce) {
			result = new ExecuteResult();
			CustomFileErrorBean errorBean  = new CustomFileErrorBean();
			String fileMgmtErrorMsg = localeBean.getResourceBundle().getString(
						"customfileconfig.error.clusterupdate");
			errorBean.setFileErrorOccurred(true);
			errorBean.setFileErrorMessage(fileMgmtErrorMsg);
			result.setErrorBean(errorBean);
		} catch (IOException ioe) {
			result = new ExecuteResult();
			CustomFileErrorBean errorBean  = new CustomFileErrorBean();
			String fileMgmtErrorMsg = localeBean.getResourceBundle().getString(
										"customfileconfig.error.clusterupdate");
			errorBean.setFileErrorOccurred(true);
			errorBean.setFileErrorMessage(fileMgmtErrorMsg);
			result.setErrorBean(errorBean);
		} catch (ClassNotFoundException cnfe) {
			result = new ExecuteResult();
			CustomFileErrorBean errorBean  = new CustomFileErrorBean();
			String fileMgmtErrorMsg = localeBean.getResourceBundle().getString(
										"customfileconfig.error.clusterupdate");
			errorBean.setFileErrorOccurred(true);
			errorBean.setFileErrorMessage(fileMgmtErrorMsg);
			result.setErrorBean(errorBean);			
		}
		return result;
	}

	/**
	 * Rewrites the pallettes in CustomStep.properties from the submitted string, pushes the whole
	 * file to the cluster and rebuilds the pallette view. The failed-server and exception handling
	 * matches the other two update methods.
	 */
	private ExecuteResult updateStepsList(String stepEntries) {
		ExecuteResult result;
		try {
			CustomFileErrorBean errorBean = new CustomFileErrorBean();
			writeStepOrderList(stepEntries);

			// Update properties in the cluster
			ArrayList failedServers =
			AppAdminUtil.updateClusterFile("CustomStep.properties", customStepPropertyFile);

			if (failedServers != null && failedServers.size() > 0){
				String fileMgmtErrorMsg = localeBean.getResourceBundle().getString(
						"customfileconfig.error.updatefailure");
				errorBean.setClusterupdateFailed(true);
				errorBean.setErrorMessage(fileMgmtErrorMsg);
				errorBean.setFailedServers(failedServers);
			}			
			result = getStepOrderList();
			result.setErrorBean(errorBean);
		} catch (ConfigException ce) {
			result = new ExecuteResult();
			CustomFileErrorBean errorBean = new CustomFileErrorBean();
			String fileMgmtErrorMsg = localeBean.getResourceBundle().getString(
					"customfileconfig.error.clusterupdate");
			errorBean.setFileErrorOccurred(true);
			errorBean.setFileErrorMessage(fileMgmtErrorMsg);
			result.setErrorBean(errorBean);
		} catch (IOException ioe) {
			result = new ExecuteResult();
			CustomFileErrorBean errorBean  = new CustomFileErrorBean();
			String fileMgmtErrorMsg = localeBean.getResourceBundle().getString(
										"customfileconfig.error.clusterupdate");
			errorBean.setFileErrorOccurred(true);
			errorBean.setFileErrorMessage(fileMgmtErrorMsg);
			result.setErrorBean(errorBean);
		} catch (ClassNotFoundException cnfe) {
			result = new ExecuteResult();
			CustomFileErrorBean errorBean  = new CustomFileErrorBean();
			String fileMgmtErrorMsg = localeBean.getResourceBundle().getString(
										"customfileconfig.error.clusterupdate");
			errorBean.setFileErrorOccurred(true);
			errorBean.setFileErrorMessage(fileMgmtErrorMsg);
			result.setErrorBean(errorBean);			
		}
		
		return result;
	}

	/**
	 * Method to get list of files in the directory specified.
	 * 
	 * @return files
	 * @throws Exception
	 */
	private ArrayList getFileList(String path) throws Exception {
		// Files are listed through the UserDocument class. If that class cannot be loaded,
		// ClassNotFoundException propagates, and getDocumentList reports it with its own message.
		Class clazz = Class.forName("com.cisco.doc.UserDocument");
		// Stays null when the path has no listing, which getDocumentList treats as the default
		// folders being missing.
		ArrayList allFilesList = null;
		boolean isRootFileExists = false;
		boolean isDirExist = false;

		File file = new File(clazz, path);
		File[] filelist = file.listFiles();
		log("CustomFileConfigServlet.getFileList() - " + "path :" + path);
		if (filelist != null) {
			log("CustomFileConfigServlet.getFileList() - "
					+ "files exist and # of files are:" + filelist.length);
			allFilesList = new ArrayList();
			for (int i = 0; i < filelist.length; i++) {
				String dir = filelist[i].getDirectory();
				log("CustomFileConfigServlet.getFileList() - " + "dir=" + dir);
				// Cuts everything up to the first separator after position 0. With "/" as
				// separator, the directory "/default/classpath/" gives index 8 and leaves
				// "classpath/"; if no separator follows, dir stays whole.
				int start = dir.indexOf(separatorChar, 1);
				if (start >= 0)
					dir = dir.substring(start + 1);
				log("CustomFileConfigServlet.getFileList() - " + "start:"
						+ start + ", dir:" + dir);
				if (filelist[i] != null && filelist[i].isDirectory()) {
					log("CustomFileConfigServlet.getFileList() - " + "file:"
							+ filelist[i] + " is a directory.");
					log("CustomFileConfigServlet.getFileList() - "
							+ "traversing " + filelist[i].getPath());
					// The recursion walks the whole subtree. A non-null nested result already
					// holds its own "." entry, which the check at the end of this call then finds.
					ArrayList tmpFileList = getFileList(filelist[i].getPath());
					// Only a non-empty directory string is listed. Its last character, expected to
					// be the separator, is cut, so "classpath/" is added as "classpath".
					if (dir != null && dir.trim() != null && dir.trim().length() > 0){
						// remove '/' at last position.
						dir = dir.substring(0, dir.length()-1);
						log("CustomFileConfigServlet.getFileList() - "
									+ "Added the directory " + dir
									+ " to the list.");
						allFilesList.add(dir);
						isDirExist = true;
					} 
					if (tmpFileList != null) {
						allFilesList.addAll(tmpFileList);
					}
				} else {
					log("CustomFileConfigServlet.getFileList() - " + "file:"
							+ filelist[i].getFile() + " is a file.");
					String fileName = filelist[i].getFile();
					fileName = fileName.trim();
					log("CustomFileConfigServlet.getFileList() - "
							+ "dir + fileName:" + dir + fileName);
					// Only .jar and .zip files become classpath choices, each prefixed with the
					// trimmed directory; dir "classpath/" and file "a.jar" give "classpath/a.jar".
					if (fileName != null
							&& (fileName.endsWith(".jar") || fileName
									.endsWith(".zip")))
						allFilesList.add(dir + fileName);
				}
			}
		} else {
			log("CustomFileConfigServlet.getFileList() - "
					+ "NO files exist.");
		}
		// Check the value "." is there in the list
		// Add only if not exist.
		if(allFilesList != null) {
			// "." is offered as a choice whenever any listing exists, and is added here only if
			// the list does not already contain it.
			boolean dotExist = false;
			for (int i = 0; i < allFilesList.size(); i++) {
				String dotValue = (String) allFilesList.get(i);
				if (dotValue != null && dotValue.equals(".")) {
					dotExist = true;
					break;
				}
			}
			if (!dotExist) {
				allFilesList.add(".");
			}
		}
		return allFilesList;
	}

	/**
	 * Method to read CSV string properties, and construct list.
	 * 
	 * @return ArrayList
	 */
	private ArrayList getProperty(Properties propFile, String key) {
		ArrayList valueList = null;
		// A missing key returns null rather than an empty list. StringTokenizer skips empty
		// tokens, so "a.jar,,b.zip" gives [a.jar, b.zip], and an empty value gives an empty list.
		String propValue = (String) propFile.get(key);
		log("CustomFileConfigServlet.getProperty() key=" + key + "  propValue="
				+ propValue);
		if (propValue != null) {
			valueList = new ArrayList();
			StringTokenizer tkns = new StringTokenizer(propValue, ",");
			while (tkns.hasMoreTokens()) {
				valueList.add(tkns.nextToken());
			}
		}
		return valueList;
	}

	/**
	 * Joins the entries with commas and stores them under the given key.
	 * 
	 * @param propFile
	 * @param key
	 * @param entries
	 */
	private void setProperty(Properties propFile, String key, String[] entries) {
		String delimiter = "";
		String value = "";

		// The delimiter becomes a comma after the first entry, so ["a.jar", "b.zip"] becomes
		// "a.jar,b.zip"; a null or empty array stores an empty string.
		if (entries != null) {
			for (int i = 0; i < entries.length; i++) {
				value += delimiter + entries[i];
				if (i < (entries.length - 1))
					delimiter = ",";
			}
		}

		log("CustomFileConfigServlet.setProperty() key=" + key + " value="
				+ value);
		// Only the in-memory properties change; the update methods push the file to the cluster
		// afterwards.
		propFile.put(key, value);
	}

	/**
	 * Receives entries of the form 'pallette=step1,step2,...' separated by '|'
	 * and puts these values into the custom step properties file
	 * 
	 * @param stepEntries
	 */
	private void writeStepOrderList(String stepEntries) {

		// first remove pallettes 
		removePallettes();

		// The pallette names collected here are only logged; the pallettes themselves are the keys
		// written below.
		StringBuffer pallettes = new StringBuffer("");
		if (stepEntries != null) {
			// For example, "Pal1=stepA,stepB|Pal2=stepC" stores Pal1 as "stepA,stepB" and Pal2 as
			// "stepC". An entry without '=', or one that starts with '=', is skipped.
			StringTokenizer tkns = new StringTokenizer(stepEntries, "|");
			while (tkns.hasMoreTokens()) {
				String palletteEntry = tkns.nextToken();
				int index = palletteEntry.indexOf('=');
				if (index > 0) {
					String pallette = palletteEntry.substring(0, index);
					pallettes.append(pallette);
					if (tkns.hasMoreTokens()) {
						pallettes.append(",");
					}
					log("CustomFileConfigServlet.writeStepOrderList() writing pallette="
							+ pallette);
					customStepPropertyFile.put(pallette, palletteEntry.substring(index + 1));
				}
			}
			log("CustomFileConfigServlet.writeSubsystemOrderList() pallettes="
					+ pallettes.toString());
		}

	}

	/**
	 * Removes every key currently in the step properties, since fetchPropertyValue returns all
	 * non-empty property names. Pallettes dropped on the page are cleared before
	 * writeStepOrderList stores the submitted ones.
	 */
	private void removePallettes() {

		String palletes = fetchPropertyValue();
		if (palletes != null) {
			StringTokenizer tkns = new StringTokenizer(palletes, ",");
			while (tkns.hasMoreTokens()) {
				String pallette = tkns.nextToken();
				log("CustomFileConfigServlet.removePallettes()--removing pallete"
						+ pallette);
				customStepPropertyFile.remove(pallette);
			}
		}

	}

	/**
	 * Joins every non-empty property name with a comma after each, e.g. "Pal1,Pal2,". With no
	 * names it returns an empty string, never null, and the callers' tokenizers ignore the
	 * trailing comma.
	 */
	private String fetchPropertyValue() {
		StringBuffer property_KEY = new StringBuffer();
		for (Enumeration names = customStepPropertyFile.propertyNames(); names.hasMoreElements();) {
			String propName = (String) names.nextElement();
			String palletes = (String) customStepPropertyFile.get(propName);
			if (!"".equals(propName)) {
				property_KEY = property_KEY.append(propName).append(",");
			}
		}
		return property_KEY.toString();
	}

	/**
	 * Flattens the pallettes into one list of each pallette name followed by "pallette|step" for
	 * its steps, so Pal1 with "stepA,stepB" gives [Pal1, Pal1|stepA, Pal1|stepB].
	 * fetchPropertyValue never returns null, so an empty file gives an empty list.
	 */
	private ArrayList readStepOrderList() {
		ArrayList orderList = null;
		String palletes = fetchPropertyValue();
		log("CustomFileConfigServlet.readStepOrderList()--read palletes"
				+ palletes);
		if (palletes != null) {
			orderList = new ArrayList();
			StringTokenizer tkns = new StringTokenizer(palletes, ",");
			while (tkns.hasMoreTokens()) {
				String pallette = tkns.nextToken();
				orderList.add(pallette);
				String steps = (String) customStepPropertyFile.get(pallette);
				StringTokenizer stepTkns = new StringTokenizer(steps, ",");
				while (stepTkns.hasMoreTokens()) {
					orderList.add(pallette + '|' + stepTkns.nextToken());
				}
			}
		}

		return orderList;
	}

}
