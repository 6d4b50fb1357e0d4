/*
 * Handles the driver pages. execute reads request_type and routes it: list and cancel show the
 * driver list; add uploads and validates a jar; configure shows an empty form of supported
 * classes; delete removes a driver and then rereads the list; gethints writes an XML reply
 * straight to the response. The add and delete paths first check AppAdminUtil's archive request
 * value and refuse the change when it is non-empty. A jar is validated by JDBCJarLoader, stored
 * through the inherited uploadFile under /edbsdefault/, and then recorded as a JdbcDriverConfig.
 */
package com.cisco.appadmin.edbs.ui;

import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.edbs.bean.SubsysEDBSDriverDataBean;
import com.cisco.appadmin.edbs.util.EDBSConstants;
import com.cisco.appadmin.edbs.util.EDBSUtil;
import com.cisco.appadmin.filemgmt.ui.FileMgmtServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.ConfigException;
import com.cisco.crs.edbs.JdbcDriverConfig;
import com.cisco.user.User;
import com.cisco.wf.subsystems.edbs.JDBCDriverException;
import com.cisco.wf.subsystems.edbs.JDBCJarLoader;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This is servlet which has to be invoked for driver uploading and configuration
 * 
 */
public class EDBSDriverServlet   extends FileMgmtServlet  implements EDBSConstants
{
    private static final long serialVersionUID = -1L;

    /**
     * Runs the parent setup first, then sets the inherited userClassName and userClass, which
     * uploadFile and isFileExists receive. If the class is missing, the error is only printed and
     * init still completes.
     */
    public final void init(ServletConfig config)  throws ServletException, UnavailableException {
 	        super.init(config);
        try {
        	userClassName = "com.cisco.doc.DriverJar";
            userClass = Class.forName("com.cisco.doc.DriverJar");
            log("EDBSDriverServlet.init() - USER_DRIVER_CLASS: com.cisco.doc.DriverJar");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

	public String getResourceBundleClassName()
	{
	  return "com.cisco.appadmin.text.resources.EDBSRB";
	}

	/**
	 * refreshScript()
	 * @param req
	 * @param refreshApp
	 * @param srcFilePath
	 */
	public Hashtable refreshScript(HttpServletRequest req, boolean refreshApp, String srcFilePath)
	{

		return null;
	}

	/**
	 * Builds one result per request and always returns it from finally. errbean collects errors
	 * from the archive check, from delete, or from any Throwable, and is attached only when its
	 * flag is set. So when errbean stays clear, a result whose error bean was set by a helper
	 * keeps that bean.
	 */
	public ExecuteResult execute(HttpServletRequest req,HttpServletResponse resp,LocaleBean localeBean) throws Exception
	{
		ExecuteResult result = new ExecuteResult();
		ErrorBean errbean = new ErrorBean();
		errbean.setErrorOccurred(false);
		try
		{
			String requestType = getRequestType(req);
			log("EDBSDriverServlet:execute() - request_type:" + requestType);
			// A missing request_type is treated as list, so a bare request shows the driver list.
			if (requestType == null || "list".equals(requestType) || "cancel".equals(requestType)) {
				result = readDriverList(localeBean);
				result.setNextPage("db_driver_list.jsp");
			} else if ("add".equals(requestType)) {
					log("EDBSDriverServlet:execute() - Adding driver file and validating it...  ");
					// Do Archive Validation here
					String archiveReqVal = AppAdminUtil.getArchiveRequestValue();
					
					// A non-empty archive value blocks the upload. Its text becomes the error
					// message, the configure form is shown again with the class list, and
					// addDriver is never called.
					if (archiveReqVal.length() > 0) {
						log("Inside archive Request NOT EMPTY Block");
						log("Performing '"+archiveReqVal+"'Operation");
						errbean.setErrorOccurred(true);
						errbean.setErrorMessage(archiveReqVal);
						result.setErrorBean(errbean);
						SubsysEDBSDriverDataBean edbsDriverBean = new SubsysEDBSDriverDataBean();
					    edbsDriverBean.setClassList(EDBSUtil.getSupportedDriverClasses());
					    result.setDataBean(edbsDriverBean);
						result.setNextPage("db_driver_configure.jsp");		
				
					} else {
						result = addDriver(req,localeBean);
					}  
				
            }  else if ("configure".equals(requestType)) {
                SubsysEDBSDriverDataBean dBean = new SubsysEDBSDriverDataBean();
                dBean.setClassList(EDBSUtil.getSupportedDriverClasses());
                result.setDataBean(dBean);
                result.setNextPage("db_driver_configure.jsp");
           } else if ("delete".equals(requestType)) {

        	    // Do Archive Validation here
				String archiveReqVal = AppAdminUtil.getArchiveRequestValue();
				
				if (archiveReqVal.length() > 0) {
					log("Inside archive Request NOT EMPTY Block");
					log("Performing '"+archiveReqVal+"'Operation");
					errbean.setErrorOccurred(true);
					errbean.setErrorMessage(archiveReqVal);
					result.setErrorBean(errbean);
				} else {
        	    	result = deleteDriver(req,localeBean);
					// Copies a delete error into errbean because result is replaced by
					// readDriverList on the next step. Without this the error would be lost, since
					// the finally block attaches only errbean.
					if(result.getErrorBean()!=null && result.getErrorBean().hasErrorOccurred() ){
						errbean = result.getErrorBean();
					}
				}
        	    // read the driver list after deleting
        	    result = readDriverList(localeBean);
                result.setNextPage("db_driver_list.jsp");

           }
            else if ("gethints".equals(requestType)) {
                    String hints;
                    // No next page is set on this path; the hints string is the whole reply, sent
                    // as text/xml with the result's Ajax flag set.
                    String driverClsName = getParameter(req, "driverclassname");
                    log("EDBSDriverServlet.execute() - get hints-- driverClsName " + driverClsName);
                    hints = EDBSUtil.getURLHints(driverClsName);
                    log("EDBSDriverServlet.execute() - get hints-- hints " + hints);

                    resp.setContentType("text/xml");
                    result.setAjaxFlag(true);

					try {
						// An IOException here is only logged, so the caller still gets a result
						// with no error attached.
						resp.getWriter().write(hints);
					} catch (IOException ioex) {
						log("EDBSDriverServlet.execute() - get hints-- io exception "+ioex.getMessage());
					}
            }
    	}
		catch (Throwable ex)
		{
			log("EDBSDriverServlet.execute() - ERROR - java.lang.Throwable occured" + ex.getMessage(), ex);

			// All other exceptions, pass a generic error message
			errbean.setErrorOccurred(true);
			// The cause goes only to the log; the user sees the bundle's driver.generic.error
			// text.
			errbean.setErrorMessage(localeBean.getResourceBundle().getString("driver.generic.error"));
		}
		finally
		{
		//reset the error bean set by jsp file
		      if (errbean.hasErrorOccurred())
		            result.setErrorBean(errbean);

		      // returning here also swallows anything thrown while handling the error
		      return result;
		}
	}

	/**
	 * Uploads the driver jar, validates it and stores its configuration.
	 * @param req
	 * @param localeBean
	 * @return the result to render
	 */
	private ExecuteResult addDriver(HttpServletRequest req, LocaleBean localeBean) {
        // Stops before any upload when EDBSUtil.checkDriverExists reports the class already
        // configured. Otherwise it uploads, validates, stores and records the jar in that order,
        // and each step runs only if the ones before it succeeded. It ends on either the configure
        // form with errors or the list request path.
        ExecuteResult result = new ExecuteResult();
		ErrorBean errbean =  new ErrorBean();
		boolean isFileExists = false;
		boolean uploadSuccess = true;
    	String driverclassname = getParameter(req, "driverclassname");
    	isFileExists = EDBSUtil.checkDriverExists(driverclassname);
    	if(isFileExists) {
			errbean.setErrorOccurred(true);
			errbean.setErrorMessage(localeBean.getResourceBundle().getString("driver.exists.error"));
			result.setErrorBean(errbean);
			SubsysEDBSDriverDataBean dBean = new SubsysEDBSDriverDataBean();
			dBean.setClassList(EDBSUtil.getSupportedDriverClasses());
			result.setDataBean(dBean);
			result.setNextPage("db_driver_configure.jsp");
		} else {
			//Upload the file to the PGD, then configure the driver the database

			File driverFile = null;
			try {
				// The upload sits inside the outer try, so a failed upload leaves driverFile null
				// and skips validation, storing and recording.
				driverFile = fileUpload2Server(req);
			
				log("EDBSDriverServlet:execute() abspath::/edbsdefault/");
				log("EDBSDriverServlet:execute() - DESTINATION FILE ::  " + driverFile.getName());
				log("EDBSDriverServlet:execute() driverclassname::" + driverclassname);
				//validate the driver
				try {
					uploadSuccess = JDBCJarLoader.isSupportedJdbcDriver(driverFile.getAbsolutePath(), driverclassname);
				} catch (JDBCDriverException jce) {
					log("EDBSDriverServlet:execute() validation not successful "+jce.getMessage());
					errbean.setErrorOccurred(true);
					StringBuilder errorMsgBuffer = new StringBuilder(20);
					errorMsgBuffer.append(localeBean.getResourceBundle().getString("driver.validate.error"));
	                errorMsgBuffer.append(": ");
	                errorMsgBuffer.append(jce.getMessage());
					errbean.setErrorMessage(errorMsgBuffer.toString());
					uploadSuccess = false;
				} catch (UnsupportedClassVersionError eUnsupportedClassVersionError) {
					log("EDBSDriverServlet:execute() validation not successful "+eUnsupportedClassVersionError.getMessage());
					errbean.setErrorOccurred(true);
					StringBuilder errorMsgBuffer = new StringBuilder(20);
					errorMsgBuffer.append(localeBean.getResourceBundle().getString("driver.validate.error"));
	                errorMsgBuffer.append(localeBean.getResourceBundle().getString("unsupported.version"));
					errbean.setErrorMessage(errorMsgBuffer.toString());
					uploadSuccess = false;
				} 
				
				if (uploadSuccess) {					
					log("EDBSDriverServlet:execute() validation successful");
					// Populating the user information here, to store audit
					Object authenticatedUser = req.getSession().getAttribute("appadmin.authenticatedUser");		
					
					User user = (User)authenticatedUser;
				        
				    // uploadFile's boolean result replaces uploadSuccess, so a false return skips
				    // the database record.
				    uploadSuccess = uploadFile(userClass, driverFile, true,"/edbsdefault/",user,false);
				}
			} catch (Exception e) {
				log("EDBSDriverServlet:execute() upload to server failed "+e.getMessage());
				e.printStackTrace();
				errbean.setErrorOccurred(true);
				errbean.setErrorMessage(localeBean.getResourceBundle().getString("driver.upload.repos.error"));
				uploadSuccess = false;
			}

			log("EDBSDriverServlet.execute() - upload success. " + uploadSuccess);

			// If upload to pgd is not successful, do not even try to upload to the db
			if (uploadSuccess) {
				// now store the configured driver info into the database
				try {
					// The record holds the class name and only the file's name, not its path.
					JdbcDriverConfig jConfig = new JdbcDriverConfig(driverclassname, driverFile.getName());
					jConfig.create();
					log("EDBSDriverServlet.execute() - upload success. " + jConfig);
				} catch (Exception ex) {
					log("EDBSDriverServlet:execute() upload to db failed "+ex.getMessage());
					uploadSuccess = false;
					errbean.setErrorOccurred(true);
					errbean.setErrorMessage(localeBean.getResourceBundle().getString("driver.upload.config.error"));
					ex.printStackTrace();
					try {
						//delete the file uploaded on the server
						deletePGDFolder(req,"file",localeBean);
					} catch (Exception ex1) {
						log("EDBSDriverServlet.execute() - error while deleting uploaded jar");
						ex1.printStackTrace();
					}
				}
			}
			// If error, re-set the page; so that error can be viewed!
			// Do NOT include error messages, when sending redirect
			if (errbean.hasErrorOccurred()) {
				result.setErrorBean(errbean);
				result.setNextPage("db_driver_configure.jsp");
                SubsysEDBSDriverDataBean dBean = new SubsysEDBSDriverDataBean();
                dBean.setClassList(EDBSUtil.getSupportedDriverClasses());
                result.setDataBean(dBean);
			} else {
				// On success the next page is the list request path, so the list is read again
				// rather than taken from this result.
				result.setNextPage("/EDBSDriver?request_type=list");
			}

			// Delete the temporary file created, if it exists
			if (driverFile != null && driverFile.exists()) {
				// Runs whether or not the upload succeeded, and the return value of delete is not
				// checked.
				driverFile.delete();
			}
		} // End of upload
		return result;
	}    

	/**
	 * Reads the configured drivers into a data bean.
	 * @param localeBean
	 * @return the result holding the driver list
	 */
	private ExecuteResult readDriverList(LocaleBean localeBean) {
		// Always returns a data bean. On failure its driver list stays null, and the error bean's
		// message is the driver.list.error text, then ": ", then the exception's localized
		// message.
		ExecuteResult result = new ExecuteResult();
		SubsysEDBSDriverDataBean subsysEDBSDriverDataBean = new SubsysEDBSDriverDataBean();
		List<JdbcDriverConfig> driverList = null;
		ErrorBean errBean = new ErrorBean();
		try {
			log("EDBSDriverServlet.readDriverList() - Starts");
			driverList = EDBSUtil.getDriverList();
			subsysEDBSDriverDataBean.setDriverList(driverList);
			log("EDBSDriverServlet.readDriverList() - List retrieved");
		} catch (Exception e) {
			log("EDBSDriverServlet.readDriverList() - Exception Occured." + e.getMessage());
			StringBuilder errorMsgBuffer = new StringBuilder(20);
			errorMsgBuffer.append(localeBean.getResourceBundle().getString("driver.list.error"));
            errorMsgBuffer.append(": ");
            errorMsgBuffer.append(e.getLocalizedMessage());
			errBean.setErrorMessage(errorMsgBuffer.toString());
			errBean.setErrorOccurred(true);
			result.setErrorBean(errBean);
		}
		result.setDataBean(subsysEDBSDriverDataBean);
		log("EDBSDriverServlet.readDriverList() - Ends");
		return result;
	}

	/**
	 * Refuses to delete a driver that EDBSUtil.isDriverReferenced reports in use. Otherwise it
	 * looks up the record, removes the jar named by promptName in currentDir if isFileExists finds
	 * it, and then deletes the record. A missing file therefore does not stop the record's
	 * removal.
	 */
	private ExecuteResult deleteDriver(HttpServletRequest req, LocaleBean localeBean) {
		ExecuteResult result = new ExecuteResult();
		ErrorBean errbean =  new ErrorBean();
		log("EDBSDriverServlet.deleteDriver() - deleting driver");
		try {
			String driverclassname = getParameter(req, "driverclassname");
			log("EDBSDriverServlet.deleteDriver() - driverclassname " + driverclassname);
			if (EDBSUtil.isDriverReferenced(driverclassname)) {
				errbean.setErrorOccurred(true);
				errbean.setErrorMessage(localeBean.getResourceBundle().getString("driver.referenced.error"));
				result.setErrorBean(errbean);
				log("EDBSDriverServlet.deleteDriver() - driver is referenced");
			} else {
				log("EDBSDriverServlet.deleteDriver() - driver is not referenced");
				JdbcDriverConfig cfg = JdbcDriverConfig.getDriverInfo(driverclassname);
				log("EDBSDriverServlet.deleteDriver() - driver " + cfg);
				// currentDir arrives URL-encoded and is decoded as UTF-8. If the parameter is
				// missing, decode throws, and the generic catch reports driver.delete.error.
				String absPath = URLDecoder.decode(req.getParameter("currentDir"), "UTF-8");
				String destFile = req.getParameter("promptName");
				boolean isFileExists = isFileExists(userClass, destFile, absPath);
				log("EDBSDriverServlet.deleteDriver() - isFileExists " + isFileExists);
				if(isFileExists){
					log("EDBSDriverServlet.deleteDriver() - deleting file as it exists");
					deletePGDFolder(req,"file",localeBean);
				}
				log("EDBSDriverServlet.deleteDriver() - deleted from repository - now db");
				cfg.delete();
			}
		} catch (ConfigException ce) {
			// A ConfigException yields the bare driver.delete.error text; other exceptions get
			// their message appended after ": ".
			log("EDBSDriverServlet.execute() - error while deleting uploaded jar",ce);
			errbean.setErrorOccurred(true);
			StringBuilder errorMsgBuffer = new StringBuilder(20);
			errorMsgBuffer.append(localeBean.getResourceBundle().getString("driver.delete.error"));
			errbean.setErrorMessage(errorMsgBuffer.toString()); 
			result.setErrorBean(errbean);
		} catch (Exception ex) {
			log("EDBSDriverServlet.execute() - error while deleting uploaded jar");
			errbean.setErrorOccurred(true);
			StringBuilder errorMsgBuffer = new StringBuilder(20);
			errorMsgBuffer.append(localeBean.getResourceBundle().getString("driver.delete.error"));
            errorMsgBuffer.append(": ");
            errorMsgBuffer.append(ex.getLocalizedMessage());
			errbean.setErrorMessage(errorMsgBuffer.toString());
			result.setErrorBean(errbean);
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns the name of this servlet.
	 *
	 * @return The name of this servlet.
	 */
	public String getServletName()
	{
		// Reports the fixed name "Script" rather than anything derived from the class.
		return "Script";
	}

	public String getPage (int pageType){		
	// Every page type maps to the configure page; pageType is only logged.
	log("EDBSDriverServlet.getPage() - pageType\t"+pageType);	
	return "db_driver_configure.jsp";
  }
}
