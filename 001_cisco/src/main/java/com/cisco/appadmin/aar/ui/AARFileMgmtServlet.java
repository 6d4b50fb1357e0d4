/*
 * Handles the upload of an application archive, a zip with a manifest, through the admin web
 * pages. execute takes the cluster mutex and refuses the upload while an archive operation is
 * reported, then hands the request to readAARFile. readAARFile streams the multipart body into the
 * container's temp directory, opens it as an AARFile and checks the manifest, the minimum
 * supported version, and the application and subsystem versions. Valid archives then create each
 * application through saveApplication, write the subsystem startup order and class path entries to
 * custom property files pushed to the cluster, and build an HTML status message. The dispFlag
 * field passes state from each save step to the getMessage call that follows it.
 */
package com.cisco.appadmin.aar.ui;

import com.cisco.app.ApplicationConfig;
import com.cisco.app.aar.AARCfgException;
import com.cisco.app.aar.AARFile;
import com.cisco.app.aar.AARManifest;
import com.cisco.app.aar.AARVersion;
import com.cisco.app.aar.ApplicationCfg;
import com.cisco.app.aar.BaseVersionInfo;
import com.cisco.app.aar.SubsystemCfg;
import com.cisco.appadmin.aar.bean.AARFileMgmtDataBean;
import com.cisco.appadmin.aar.bean.AARFileMgmtErrorBean;
import com.cisco.appadmin.aar.util.AARFileConstants;
import com.cisco.appadmin.bean.ClusterMutexBean;
import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.appadmin.util.cfgvar.ConfigVarBool;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.License;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.app.BusyConfig;
import com.cisco.crs.app.RingNoAnswerConfig;
import com.cisco.crs.app.ScriptApplicationConfig;
import com.cisco.crs.app.icm.PostRoutingConfig;
import com.cisco.crs.app.icm.TranslationRoutingConfig;
import com.cisco.doc.util.FileDocumentImpl;
import com.cisco.expression.Expression;
import com.cisco.expression.TextExpression;
import com.cisco.script.Script;
import com.cisco.text.ThrowableFormat;
import com.cisco.user.User;
import com.cisco.util.Properties;
import com.cisco.wf.admin.iaq.util.NotifyRemoteRsrcMgr;
import com.oreilly.servlet.multipart.FilePart;
import com.oreilly.servlet.multipart.MultipartParser;
import com.oreilly.servlet.multipart.ParamPart;
import com.oreilly.servlet.multipart.Part;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Manages web request from clients and server responses for aar file management
 */

public class AARFileMgmtServlet extends AppAdminBaseServlet implements AARFileConstants {
	private static final long serialVersionUID = 1L;

	/**
	 * The integer representation of the maximum integer.
	 */
	public static final int INT_MAX = Integer.MAX_VALUE;
	/**
	 * Set by the subsystem and class path save steps to ask the next getMessage call for a status
	 * line. getMessage clears it, so each save must be followed by its own getMessage before the
	 * next save runs.
	 */
	boolean dispFlag = false;

	/**
	 * Construct an instance of AARFileMgmtServlet.java
	 */
	public AARFileMgmtServlet() {

	}

	@Override
	public String getResourceBundleClassName() {
		return "com.cisco.appadmin.text.resources.AARConfigRB";
	}

	/**
	 * Only two request types do anything: no type returns to the management page, and
	 * aar.fileupload runs the upload. Any other type returns a result with no next page set.
	 * Exceptions are logged and rethrown, and the finally block releases the cluster mutex on
	 * every exit path, passing null when it was never acquired.
	 */
	@Override
	public ExecuteResult execute(HttpServletRequest req, HttpServletResponse res, LocaleBean localeBean) throws Exception {

		ErrorBean errBean = null;

		//BEGIN ARCHIVED OPERATIONS
		String archiveReqVal = AppAdminUtil.getArchiveRequestValue();
		// Stays null unless the upload branch acquires the mutex, and the finally block releases
		// whatever this holds.
		ClusterMutexBean clusterMutexBean = null;
		//END ARCHIVED OPERATIONS

		String requestType = getRequestType(req);
		// Replaced by readAARFile's result on the upload path; on the other paths only the next
		// page is set on it.
		ExecuteResult result = new ExecuteResult();

		log("AAR Servlet RequestType " + requestType);

		try {

			if (requestType == null) { // back to parent menu
				result.setNextPage("aar_file_mgmt.jsp");

			} else if (requestType.equals("aar.fileupload")) {

				// A non-empty value means an archive operation is in progress. Its text becomes
				// the error shown on error.jsp, and the upload is refused before the mutex is
				// taken.
				if (archiveReqVal.length() > 0) {
					log("Inside archive Request NOT EMPTY Block");
					log("Performing '" + archiveReqVal + "'Operation");
					errBean = new ErrorBean();
					errBean.setErrorMessage(archiveReqVal);
					req.setAttribute("errbean", errBean);
					result.setNextPage("error.jsp");
					return result;
				}

				log("Inside archive Request EMPTY Block");

				req.setAttribute("MutexUsage", "Cluster Mutex acquired by AAR File Management");
				// Records the holder's description on the request before the cluster mutex is
				// acquired.
				clusterMutexBean = attemptClusterMutex(req);

				//BEGIN ARCHIVED OPERATIONS
				archiveReqVal = AppAdminUtil.getArchiveRequestValue();
				if (archiveReqVal.length() > 0) {
					log("Inside archive Request NOT EMPTY Block");
					log("Performing '" + archiveReqVal + "'Operation");
					errBean = new ErrorBean();
					errBean.setErrorMessage(archiveReqVal);
					req.setAttribute("errbean", errBean);
					result.setNextPage("error.jsp");
					releaseClusterMutex(clusterMutexBean);
					return result;
				}
				//END ARCHIVED OPERATIONS

				result = readAARFile(req, localeBean);
				log("readAARFile is successful - ");
				result.setNextPage("aar_file_mgmt.jsp");
			}

		} catch (Exception ex) {
			log("AAR Servlet.execute() - ERROR - " + ex.getMessage(), ex);
			throw ex;
		} finally {
			releaseClusterMutex(clusterMutexBean);
		}

		return result;
	}

	//============PUBLIC METHODS BEGIN=====================

	//================Server-Client Communicators Begin=============================	
	/**
	 * readAARFile reads a new archive file uploaded by the client,
	 * validates its manifest, application and subsystem versions,
	 * creates the applications it contains
	 * and writes the subsystem and class path entries to the custom property files
	 */
	public ExecuteResult readAARFile(HttpServletRequest req, LocaleBean localeBean) {
		// The data bean receives the success message and the error bean receives any failure.
		// Which one carries content depends on the path taken below.
		ExecuteResult result = new ExecuteResult();
		AARFileMgmtDataBean aarFileMgmtDataBean = new AARFileMgmtDataBean();
		AARFileMgmtErrorBean aarFileMgmtErrorBean = new AARFileMgmtErrorBean();
		String msg = new String();
		// Collects one line per invalid application or subsystem version, so all of them are
		// reported at once.
		StringBuffer msgBuffer = new StringBuffer();

		// The limit is taken as megabytes and converted to bytes for the parser: a limit of 5
		// gives 5 * 1024 * 1024 = 5242880.
		int maxUpload = AppAdminUtil.maxUploadSize();
		Part newPart = null;
		FilePart filePart = null;
		// Empty until an overwrite form field arrives. Only the exact value true allows replacing
		// an existing file.
		String overwrite = "";
		String fileName = null;
		File destFile = null;
		// Set when a file part names a file already in the temp directory and overwrite is not
		// true. Once set, it stays set for the rest of the request.
		boolean isErr = false;

		try {
			log("AARFileMgmtServlet.readAARFile()");
			// Parts are read in the order the browser sent them, so the overwrite field only
			// affects file parts that come after it. If several file parts arrive, destFile ends
			// up as the last one written.
			MultipartParser mParser = new MultipartParser(req, maxUpload * 1024 * 1024);
			while ((newPart = mParser.readNextPart()) != null) {
				if (newPart.isParam()) {
					ParamPart paramPart = (ParamPart) newPart;
					if (((paramPart).getName()).equals("overwrite"))
						overwrite = ((paramPart).getStringValue());
				} else if (newPart.isFile()) {
					filePart = (FilePart) newPart;

					// File parts with no file name, such as an empty file input, are skipped and
					// write nothing.
					if (filePart.getFileName() != null) {
						fileName = filePart.getFileName();
						if (!overwrite.equals("true")) {
							if (isFileExists(fileName)) {
								isErr = true;
							} else {
								//uploading the zip file from client m/c to server
								log("AARFileMgmtServlet.readAARFile() - uploading the zip file from client m/c to server.");
								// The container's temp directory is the staging area. isFileExists
								// checks the same directory, so the duplicate test and the write
								// refer to the same path.
								String promptUploadDirectory = ((File) getServletContext().getAttribute("javax.servlet.context.tempdir")).getPath();
								log("AARFileMgmtServlet.readAARFile() - promptUploadDirectory:" + promptUploadDirectory);

								if (filePart.getFileName() != null) {
									destFile = new File(promptUploadDirectory, filePart.getFileName());
									filePart.writeTo(destFile);
								}
							}
						} else {
							//uploading the zip file from client m/c to server
							log("AARFileMgmtServlet.readAARFile() - uploading the zip file from client m/c to server.");
							// With overwrite chosen, the file is written whether or not it already
							// exists, replacing any earlier copy of that name.
							String promptUploadDirectory = ((File) getServletContext().getAttribute("javax.servlet.context.tempdir")).getPath();
							log("AARFileMgmtServlet.readAARFile() - promptUploadDirectory:" + promptUploadDirectory);

							if (filePart.getFileName() != null) {
								destFile = new File(promptUploadDirectory, filePart.getFileName());
								filePart.writeTo(destFile);
							}
						}
					}
				}
			}

			// Begin AAR file validation process

			if (isErr) {
				// A duplicate name is reported without opening or validating the archive.
				log("AARFileMgmtServlet.readAARFile() - File already exists and Overwrite option is not selected ");
				aarFileMgmtErrorBean.setErrorMessage("AAR file already exists. Please try with another file.");
				aarFileMgmtErrorBean.setErrorOccurred(true);
				result.setErrorBean(aarFileMgmtErrorBean);
				return result;
			} else if ((null != destFile) && (!("".equals(destFile.getPath())))
					&& (destFile.exists()) && (destFile.isFile())) { //null or empty string or file does not exists or not a file check
				// Only a path that was written and is now a regular file reaches validation.
				// Anything else falls through to the final else branch as an invalid file.
				try {
					log("AARFileMgmtServlet.readAARFile() - destFile:" + destFile.getPath());
					// The staged file is handed to uploadArchive, with the session's user, before
					// any archive validation. A NullPointerException from it is reported as an
					// invalid archive.
					uploadArchive(destFile, req);
				} catch (NullPointerException e) {
					StringBuffer errMsg = new StringBuffer(localeBean.getResourceBundle().getString("aar.error.read"));
					log(errMsg.toString(), e);
					e.printStackTrace();
					aarFileMgmtErrorBean.setErrorMessage(
							"AAR file upload error occured: invalid AAR file. Please try again. ");
					aarFileMgmtErrorBean.setErrorOccurred(true);
					result.setErrorBean(aarFileMgmtErrorBean);
					return result;
				}

				AARFile aarFile = null;
				try {
					// Constructing the AARFile parses the file as a zip. A ZipException means the
					// file is not a zip, and the staged copy is deleted before returning.
					aarFile = new AARFile(destFile);
				}
				//destFile is not zip file format.
				catch (ZipException e) {
					StringBuffer errMsg = new StringBuffer(localeBean.getResourceBundle().getString("aar.error.read"));
					log(errMsg.toString(), e);
					e.printStackTrace();
					aarFileMgmtErrorBean.setErrorMessage(
							"AAR file upload error occured: invalid AAR file. Please try again. ");
					aarFileMgmtErrorBean.setErrorOccurred(true);
					result.setErrorBean(aarFileMgmtErrorBean);

					String promptUploadDirectory = ((File) getServletContext().getAttribute("javax.servlet.context.tempdir")).getPath();
					// Rebuilds the staged path from the temp directory and the file name, which is
					// the same location destFile was written to.
					File file = new File(promptUploadDirectory + File.separatorChar + destFile.getName());
					log("AARFileMgmtServlet.uploadArchive() - 2 promptUploadDirectory+File.separatorChar+fileName====" + promptUploadDirectory + File.separatorChar + destFile.getName());
					file.delete();
					log("AARFileMgmtServlet.uploadArchive() - DELETED");

					return result;
				}

				// Installed platform version, compared below against the minimum that the manifest
				// declares.
				String crsVersion = AppAdminUtil.getApplicationVersion();
				log("AARFileMgmtServlet.readAARFile() - Installed CRS Version=" + crsVersion);
				AARManifest aarManifest = aarFile.getAARManifest();
				String aarVersion = null;
				// An archive without a main manifest is rejected, and its staged copy is removed.
				if (aarManifest == null) {
					String initialMsg = localeBean.getResourceBundle().getString("aar.error.mainmanifest.missing");
					aarFileMgmtErrorBean.setErrorMessage(initialMsg);
					aarFileMgmtErrorBean.setErrorOccurred(true);
					result.setErrorBean(aarFileMgmtErrorBean);

					//Remove the uploaded file
					String promptUploadDirectory = ((File) getServletContext().getAttribute("javax.servlet.context.tempdir")).getPath();
					File file = new File(promptUploadDirectory + File.separatorChar + destFile.getName());
					log("AARFileMgmtServlet.uploadArchive() - 3 promptUploadDirectory+File.separatorChar+fileName====" + promptUploadDirectory + File.separatorChar + destFile.getName());
					file.delete();
					log("AARFileMgmtServlet.uploadArchive() - DELETED");

					return result;
				}
				String manifestVersion = null;
				manifestVersion = aarManifest.getManifestVersion();
				// aarVersion holds the minimum supported version declared in the manifest, not the
				// manifest format version read just above.
				aarVersion = aarManifest.getCRSVersion();
				log("AARFileMgmtServlet.readAARFile() - AAR Manifest-Version=" + manifestVersion);
				// Manifest-Version must be present and accepted by AARVersion.isValidVersion. The
				// rejected value is appended to the message, so a missing one shows as null.
				if ((null == manifestVersion) || !AARVersion.isValidVersion(manifestVersion)) { // null or invalid version check
					String initialMsg = localeBean.getResourceBundle().getString("aar.error.manifestversion.invalid");
					aarFileMgmtErrorBean.setErrorMessage(initialMsg + " - " + manifestVersion);
					aarFileMgmtErrorBean.setErrorOccurred(true);
					result.setErrorBean(aarFileMgmtErrorBean);

					//Remove the uploaded file
					String promptUploadDirectory = ((File) getServletContext().getAttribute("javax.servlet.context.tempdir")).getPath();
					File file = new File(promptUploadDirectory + File.separatorChar + destFile.getName());
					log("AARFileMgmtServlet.uploadArchive() - 4 promptUploadDirectory+File.separatorChar+fileName====" + promptUploadDirectory + File.separatorChar + destFile.getName());
					file.delete();
					log("AARFileMgmtServlet.uploadArchive() - DELETED");

					return result;
				}

				log("AARFileMgmtServlet.readAARFile() - Minimum supported version specified in AAR manifest file=" + aarVersion);
				//comparing versions begin
				if (aarVersion == null || crsVersion == null) {
					//skip

				} else {
					// A negative compareTo result means the installed version is lower than the
					// required one, so the archive is rejected and its staged copy removed. Zero
					// or positive lets it through. If either version string is missing, the
					// comparison is skipped entirely.
					log("AARFileMgmtServlet.readAARFile() - Comparing minimum supported version & installed crs version");
					BaseVersionInfo crsVer = new BaseVersionInfo(crsVersion);
					BaseVersionInfo aarVer = new BaseVersionInfo(aarVersion);
					int versionDiff = crsVer.compareTo(aarVer);
					if (versionDiff < 0) {
						log("AARFileMgmtServlet.readAARFile() - Installed CRS version <" + crsVersion + "> is lesser than minimum supported version <" + aarVersion + "> in AAR manifest file.");
						aarFileMgmtErrorBean.setErrorMessage(localeBean.getResourceBundle().getString("aar.error.versionDiff") + "<BR> Installed CRS Version : " + crsVersion + " ;<BR> CRS Version in AAR manifest file : " + aarVersion + ".<BR>");
						aarFileMgmtErrorBean.setErrorOccurred(true);
						result.setErrorBean(aarFileMgmtErrorBean);

						//Remove the uploaded file
						String promptUploadDirectory = ((File) getServletContext().getAttribute("javax.servlet.context.tempdir")).getPath();
						File file = new File(promptUploadDirectory + File.separatorChar + destFile.getName());
						log("AARFileMgmtServlet.uploadArchive() - 5 promptUploadDirectory+File.separatorChar+fileName====" + promptUploadDirectory + File.separatorChar + destFile.getName());
						file.delete();
						log("AARFileMgmtServlet.uploadArchive() - DELETED");

						return result;
					}
				}
				//comparing versions end

				//validating versions for application or subsystem-begin
				boolean invalidVersion = false;
				// Every application entry is checked, not only up to the first bad one. Each
				// application whose Application-Version is null or invalid adds one line of the
				// form name - message - version<BR>.
				Iterator appConIterator = aarFile.getApplicationCfg();
				ApplicationCfg appConfg = null;
				while (appConIterator.hasNext()) {
					appConfg = (ApplicationCfg) appConIterator.next();
					String appMfName = appConfg.getMfName();
					String appVersion = appConfg.getVersion();
					log("AARFileMgmtServlet.readAARFile() - application " + appMfName + " has Application-Version=" + appVersion);
					if (appVersion == null || !AARVersion.isValidVersion(appVersion)) {
						invalidVersion = true;
						log("AARFileMgmtServlet.readAARFile() - invalid Application-Version - application " + appMfName + " has Application-Version=" + appVersion);
						String initialMsg = localeBean.getResourceBundle().getString("aar.error.appversion.invalid");
						StringBuffer errMsg = new StringBuffer(appMfName).append(" - ").append(initialMsg)
								.append(" - ").append(appVersion).append("<BR>");
						msgBuffer.append(errMsg.toString());
					}
				}

				// Subsystems are checked the same way and add to the same buffer, so one response
				// reports both kinds of bad version.
				Iterator subSysIterator = aarFile.getSubsystemCfg();
				SubsystemCfg subSysCfg = null;
				while (subSysIterator.hasNext()) {
					subSysCfg = (SubsystemCfg) subSysIterator.next();
					String subsysMfName = subSysCfg.getMfName();
					String subsysVersion = subSysCfg.getVersion();
					log("AARFileMgmtServlet.readAARFile() - subsystem " + subsysMfName + " has Subsystem-Version=" + subsysVersion);
					if (subsysVersion == null || !AARVersion.isValidVersion(subsysVersion)) {
						invalidVersion = true;
						log("AARFileMgmtServlet.readAARFile() - invalid Subsystem-Version - subsystem " + subsysMfName + " has Subsystem-Version=" + subsysVersion);
						String initialMsg = localeBean.getResourceBundle().getString("aar.error.subsysversion.invalid");
						StringBuffer errMsg = new StringBuffer(subsysMfName)
								.append(" - ")
								.append(initialMsg)
								.append(" - ")
								.append(subsysVersion)
								.append("<BR>");
						msgBuffer.append(errMsg.toString());
					}
				}

				// Any invalid version stops the upload before anything is saved. The localized
				// hint to check versions follows the list.
				if (invalidVersion) {
					String checkVersionMsg = localeBean.getResourceBundle().getString("aar.msg.checkversion");
					aarFileMgmtErrorBean.setErrorMessage(msgBuffer.append("<BR>").append(checkVersionMsg).append("<BR>").toString());
					aarFileMgmtErrorBean.setErrorOccurred(true);
					result.setErrorBean(aarFileMgmtErrorBean);
					return result;
				}
				//validating versions for application or subsystem-end

				Object obj = null;
				// Application creation runs first. Its failures set the error bean, which later
				// suppresses the success message but not the subsystem and class path writes that
				// follow. msgBuffer is empty at this point, so msg starts with a line break.
				msg = msgBuffer.toString() + "<BR>" + saveApplicationCfg(aarFile, localeBean, aarFileMgmtErrorBean);
				log("completed saveApplicationCfg");

				// Each save step is immediately followed by getMessage, which consumes the
				// dispFlag that step set. Reordering these calls would attach a status line to the
				// wrong component.
				obj = saveSubsystemCfg(aarFile);
				log("completed saveSubsystemCfg");
				msg = getMessage(msg, (ArrayList) obj, "SubsystemCfg");

				obj = saveCustomClassPath(aarFile);
				log("completed saveCustomClassPath");
				msg = getMessage(msg, (ArrayList) obj, "Class-Path");

				obj = saveSubsystemClassPath(aarFile);
				log("completed saveSubsystemClassPath");
				msg = getMessage(msg, (ArrayList) obj, "Subsystem-Class-Path");

				String successMsg = localeBean.getResourceBundle().getString("aar.upload.success");
				log("AARFileMgmtServlet.readAARFile(): Has Errors? :" + aarFileMgmtErrorBean.isErrorOccurred());
				// The success text and any reset notice appear only when no application failed.
				// Otherwise the error bean's message is shown instead.
				if (!aarFileMgmtErrorBean.isErrorOccurred()) {
					msg = new StringBuffer(msg).append(successMsg).toString();

					// getResetMsg reopens the staged archive to look for default class path
					// entries.
					msg = getResetMsg(destFile, msg, localeBean);

					aarFileMgmtDataBean.setMessageStr(msg);
					aarFileMgmtDataBean.setMessageStr(msg);
				}

				// The data bean is attached even when it holds no message.
				result.setDataBean(aarFileMgmtDataBean);

			} else {
				// Reached when no file was written, for example a form with no file part or a
				// blank file name.
				aarFileMgmtErrorBean.setErrorMessage(
						"AAR file upload error occured: invalid AAR file. Please try again. ");
				aarFileMgmtErrorBean.setErrorOccurred(true);
				result.setErrorBean(aarFileMgmtErrorBean);
				return result;
			}

		} catch (Exception e) {
			// Any other exception becomes an error made of the localized read error followed by
			// the exception rendered as HTML.
			StringBuffer errMsg = new StringBuffer(localeBean.getResourceBundle().getString("aar.error.read"));
			log(errMsg.toString(), e);
			e.printStackTrace();
			errMsg.append("<BR>").append(ThrowableFormat.getHtmlString(e));
			aarFileMgmtErrorBean.setErrorMessage(errMsg.toString());
			aarFileMgmtErrorBean.setErrorOccurred(true);
			result.setDataBean(aarFileMgmtDataBean);
		}

		// Reached on success and after the catch. The error bean is attached whether or not an
		// error occurred, so callers must check isErrorOccurred.
		result.setErrorBean(aarFileMgmtErrorBean);
		return result;

	}

	//================Server-Client Communicators End================================
	public String saveApplicationCfg(AARFile aarFile, LocaleBean localeBean, AARFileMgmtErrorBean aarFileMgmtErrorBean) throws IOException, AARCfgException {
		// Creates every application in the archive and returns an HTML summary: a created list, a
		// failed list, both, or an empty string when the archive has no applications.
		// saveApplication returns Boolean.TRUE on success and a message string otherwise, so the
		// type of its result decides which list an entry joins.
		Object obj = null;
		String msg = "";
		StringBuffer appsCreatedMsg = new StringBuffer("The following applications got created:-<BR>");
		StringBuffer appsFailedMsg = new StringBuffer("The following applications got failed:-<BR>");
		Iterator appConIterator = aarFile.getApplicationCfg();
		ApplicationCfg appConfg = null;
		boolean display_flag = false;
		boolean failflag = false;

		while (appConIterator.hasNext()) {
			appConfg = (ApplicationCfg) appConIterator.next();

			obj = saveApplication(appConfg, localeBean);

			if (obj instanceof java.lang.Boolean) {
				appsCreatedMsg.append(appConfg.getName() + "<BR>");
				if (display_flag == false) {
					display_flag = true;
				}
			} else {
				appsFailedMsg.append((String) obj + "<BR>");
				if (failflag == false) {
					failflag = true;
				}
				log("AARFileMgmtServlet.saveApplicationCfg() - : Save Applicaton failed: " + appsFailedMsg.toString());
				// Each failure rewrites the error bean's message with the whole failed list so
				// far, so after two failures it holds both entries.
				aarFileMgmtErrorBean.setErrorOccurred(true);
				aarFileMgmtErrorBean.setErrorMessage(appsFailedMsg.toString());
			}
		}
		// A heading appears only when its list has at least one entry.
		if (display_flag) {
			msg = appsCreatedMsg.toString() + "<BR>";
		}
		if (failflag) {
			msg = msg + appsFailedMsg.toString() + "<BR>";
		}
		return msg;
	}

	public Object saveApplication(ApplicationCfg appCfg, LocaleBean localeBean) {
		// Validates one application entry, builds the configuration object for its type, saves it
		// and notifies remote nodes. Returns Boolean.TRUE on success. Every failure, including
		// exceptions, is returned as an HTML message string instead of being thrown.
		ApplicationConfig app = null;
		String appname = appCfg.getName();
		int appId = appCfg.getId();
		int maxSessions = appCfg.getMaxSessions();

		// Rejects a max sessions count of zero or less, and one equal to Integer.MAX_VALUE. A
		// count of 1 is accepted and a count of 0 is not.
		if (maxSessions <= 0 || maxSessions == INT_MAX) {
			log("AARFileMgmtServlet.saveApplication() - Invalide MaxSessions : " + maxSessions + " in Application name: " + appname);
			String msg = localeBean.getResourceBundle().getString("aar.error.invalidmaxsessions");
			return "Invalid MaxSessions : " + maxSessions + " in " + appname + "<BR>" + msg + "<BR>";
		}
		// The entry's version selects how scripts are converted and whether the idle timeout is
		// read.
		String version = appCfg.getVersion();

		try {
			// Name check: getApp returning normally means the name is taken.
			// ConfigNotFoundException means the name is free and checking continues, and any other
			// exception ends with a validation error.
			ApplicationConfig.getApp(appname);
			log("AARFileMgmtServlet.saveApplication() - app name already exist: " + appname);
			String msg = localeBean.getResourceBundle().getString("aar.error.appname.exists");
			return "Application name: " + appname + " - " + msg + "<BR>";
		} catch (ConfigNotFoundException e) {
			//pass			
		} catch (Exception excpt) {
			log("AARFileMgmtServlet.saveApplication() - Exception Occurred while perform validation: ", excpt);
			excpt.printStackTrace();
			StringBuffer errMsg = new StringBuffer(localeBean.getResourceBundle().getString("aar.error.validation"));
			errMsg.append("<BR>").append(ThrowableFormat.getHtmlString(excpt));
			return errMsg.toString();
		}

		try {
			// Id check: an id of -1 never counts as a clash, so such entries pass this test. A
			// ConfigNotFoundException here is treated as no clash.
			Config[] config = ApplicationConfig.getAllApps(appId);
			for (int ii = 0; ii < config.length; ii++) {
				ApplicationConfig ac = (ApplicationConfig) config[ii];
				if (appId != -1 && ac.getId() == appId) {
					log("AARFileMgmtServlet.saveApplication() - app id already exist: " + appId);
					String msg = localeBean.getResourceBundle().getString("aar.error.appid.exists");
					return "Application name: " + appname + '-' + msg + "<BR>";
				}
			}
		} catch (ConfigNotFoundException e) {
			//pass
		} catch (Exception excpt) {
			log("AARFileMgmtServlet.saveApplication() - Exception Occurred while perform validation: ", excpt);
			excpt.printStackTrace();
			StringBuffer errMsg = new StringBuffer(localeBean.getResourceBundle().getString("aar.error.validation"));
			errMsg.append("<BR>").append(ThrowableFormat.getHtmlString(excpt));
			return errMsg.toString();
		}

		try {
			String type = appCfg.getType();
			// A null license stops creation with a message naming the application.
			License lic = Cluster.getCluster().getLicense();

			if (lic == null) {
				log("AARFileMgmtServlet.saveApplication() - getLicense(): NULL license found from cluster");
				String errMsg = "Application name: " + appname + " -  NULL license found from cluster <BR>";
				return errMsg;
			}

			// The type string picks one of five configuration classes. The script, post-routing
			// and translation-routing types also need a license feature, and an unknown type
			// returns an invalid-type message.
			if ("Cisco Script Application".equals(type)) {

				// Creation proceeds if either of the two feature checkouts succeeds. Because &&
				// short-circuits, the second checkout is tried only when the first fails.
				if (!lic.checkout("ICD") && !lic.checkout("IVR")) {
					log("AARFileMgmtServlet.saveApplication() - Not licensed to create the application " + type + " : Application name: " + appname);
					String msg = localeBean.getResourceBundle().getString("aar.error.notlicensed");
					String msg1 = localeBean.getResourceBundle().getString("aar.msg.checklicense");
					String errMsg = "Application name: " + appname + " - " + msg + ' ' + type + "  <BR>" + msg1 + " <BR>";
					return errMsg;
				}

				// For every type, the entry's name, id, description and max sessions go into the
				// constructor.
				app = new ScriptApplicationConfig(appname, appId, appCfg.getDescription(), appCfg.getMaxSessions());
				ScriptApplicationConfig sac = (ScriptApplicationConfig) app;

				String scriptExpr = appCfg.getScript();
				log("AARFileMgmtServlet.saveApplication() - scriptExpr: " + scriptExpr);

				// The main script is optional. When present, version 1.0 entries are converted
				// through createV10Script, while other versions keep the text as given.
				if (scriptExpr != null) {
					TextExpression textExpr = null;

					if ("1.0".equals(version)) {
						textExpr = createV10Script(scriptExpr);
					} else {
						textExpr = createScript(scriptExpr);
					}
					sac.setScriptExpression(textExpr);
				}

				// The default script follows the same optional, version-dependent conversion.
				scriptExpr = appCfg.getDefaultScript();
				log("AARFileMgmtServlet.saveApplication() - scriptExpr: " + scriptExpr);
				if (scriptExpr != null) {
					TextExpression defaultTextExpr = null;
					if ("1.0".equals(version)) {
						defaultTextExpr = createV10Script(scriptExpr);
					} else {
						defaultTextExpr = createScript(scriptExpr);
					}
					sac.setDefaultScriptExpression(defaultTextExpr);
				}
			} else if ("Busy".equals(type)) {

				// Busy and ring-no-answer applications need neither scripts nor a license check.
				app = new BusyConfig(appname, appId, appCfg.getDescription(), appCfg.getMaxSessions());
			} else if ("Ring-No-Answer".equals(type)) {

				app = new RingNoAnswerConfig(appname, appId, appCfg.getDescription(), appCfg.getMaxSessions());
			} else if ("Cisco ICM Post-Routing".equals(type)) {

				if (!lic.checkout("ICM") && !lic.checkout("IVR")) {
					log("AARFileMgmtServlet.saveApplication() - Do not licensed to run application " + type + " : Application name: " + appname);
					String msg = localeBean.getResourceBundle().getString("aar.error.notlicensed");
					String msg1 = localeBean.getResourceBundle().getString("aar.msg.checklicense");
					String errMsg = "Application name: " + appname + " - " + msg + ' ' + type + "  <BR>" + msg1 + " <BR>";
					return errMsg;
				}

				app = new PostRoutingConfig(appname, appId, appCfg.getDescription(), appCfg.getMaxSessions());

				PostRoutingConfig prc = (PostRoutingConfig) app;
				String scriptExpr = appCfg.getDefaultScript();
				log("AARFileMgmtServlet.saveApplication() - scriptExpr: " + scriptExpr);

				if (scriptExpr != null) {
					TextExpression defaultTextExpr = null;
					if ("1.0".equals(version)) {
						defaultTextExpr = createV10Script(scriptExpr);
					} else {
						defaultTextExpr = createScript(scriptExpr);
					}

					prc.setDefaultScriptExpression(defaultTextExpr);
				}

				// Post-routing also takes an optional initial script, converted by the same
				// version rule.
				scriptExpr = appCfg.getInitialScript();
				log("AARFileMgmtServlet.saveApplication() - scriptExpr: " + scriptExpr);

				if (scriptExpr != null) {
					TextExpression initialTextExpr = null;
					if ("1.0".equals(version)) {
						initialTextExpr = createV10Script(scriptExpr);
					} else {
						initialTextExpr = createScript(scriptExpr);
					}
					prc.setInitialScriptExpression(initialTextExpr);
				}

				// The idle timeout is read only for version 1.1. It is divided by 1000 for the
				// test, so 2500 gives 2 and is kept as 2500, while 800 gives 0 and is replaced by
				// 4000. Other versions leave the timeout unset.
				if ("1.1".equals(version)) {
					int sec = appCfg.getIdleTimeout() / 1000;
					if (sec > 0 && sec < INT_MAX) {
						prc.setIdleTimeout(appCfg.getIdleTimeout());
					} else {
						prc.setIdleTimeout(4000);
					}
				} else if ("1.0".equals(version)) {
					log("AARFileMgmtServlet.saveApplication() - idleTimeout is ignored for version 1.0");
				}

			} else if ("Cisco ICM Translation-Routing".equals(type)) {

				if (!lic.checkout("ICM") && !lic.checkout("IVR")) {
					log("AARFileMgmtServlet.saveApplication() - Do not licensed to run application " + type + " : Application name: " + appname);
					String msg = localeBean.getResourceBundle().getString("aar.error.notlicensed");
					String msg1 = localeBean.getResourceBundle().getString("aar.msg.checklicense");
					String errMsg = "Application name: " + appname + " - " + msg + ' ' + type + "  <BR>" + msg1 + " <BR>";
					return errMsg;
				}

				app = new TranslationRoutingConfig(appname, appId, appCfg.getDescription(), appCfg.getMaxSessions());
				TranslationRoutingConfig trc = (TranslationRoutingConfig) app;

				String scriptExpr = appCfg.getDefaultScript();
				log("AARFileMgmtServlet.saveApplication() - scriptExpr: " + scriptExpr);
				if (scriptExpr != null) {
					TextExpression defaultTextExpr = null;
					if ("1.0".equals(version)) {
						defaultTextExpr = createV10Script(scriptExpr);
					} else {
						defaultTextExpr = createScript(scriptExpr);
					}
					trc.setDefaultScriptExpression(defaultTextExpr);
				}

				// Same idle timeout rule as for post-routing: values under 1000 fall back to 4000.
				if ("1.1".equals(version)) {

					int sec = appCfg.getIdleTimeout() / 1000;
					if (sec > 0 && sec < INT_MAX) {
						trc.setIdleTimeout(appCfg.getIdleTimeout());
					} else {
						trc.setIdleTimeout(4000);
					}
				} else if ("1.0".equals(version)) {
					log("AARFileMgmtServlet.saveApplication() - idleTimeout is ignored for version 1.0");
				}

			} else {
				// Unknown types end here, before any object is saved.
				log("AARFileMgmtServlet.saveApplication() - Invalide application-type " + type + " : Application name: " + appname);
				String msg = localeBean.getResourceBundle().getString("aar.error.apptype.invalid");
				String msg1 = localeBean.getResourceBundle().getString("arr.msg.checkapptype");
				return " Application name: " + appname + " - " + type + ' ' + msg + " <BR>" + msg1 + " <BR>";
			}
			// Each type branch that reaches this point has assigned app. The enabled flag is
			// copied before replace, so it is part of what gets written, and remote nodes are
			// notified afterwards.
			app.setEnabled(appCfg.isEnabled());
			app.replace();

			//syn the remote app.
			NotifyRemoteRsrcMgr.notifyApplicationChange(1, appname, appId, appId, null);
		} catch (Exception excpt) {

			// Errors while building, writing or notifying are returned as text that names the
			// application and includes the exception in HTML.
			log("AARFileMgmtServlet.saveApplication() - Error in writing application. Application name: " + appname, excpt);
			excpt.printStackTrace();

			StringBuffer errMsg = new StringBuffer(localeBean.getResourceBundle().getString("aar.error.write"));
			errMsg.append(" Application name: ").append(appname);
			errMsg.append("<BR>").append(ThrowableFormat.getHtmlString(excpt));
			return errMsg.toString();
		}
		return Boolean.TRUE;
	}

	private ArrayList saveSubsystemCfg(AARFile aarFile) throws ConfigNotFoundException, AARCfgException,
	IOException, ClassNotFoundException, ConfigException {
		// Collects each subsystem's class in manifest order and writes the list as the custom
		// startup order. Any subsystem sets dispFlag so getMessage reports the result. With no
		// subsystems, null entries give an empty value, which still replaces the stored list.
		ArrayList obj = null;
		Properties customSubsystemPropertyFile = Config.getProperties("CustomSubsystem.properties");
		Iterator subSysIterator = aarFile.getSubsystemCfg();
		SubsystemCfg subSysCfg = null;

		List<String> subsystementries = new ArrayList<String>(10);

		while (subSysIterator.hasNext()) {
			dispFlag = true;
			subSysCfg = (SubsystemCfg) subSysIterator.next();
			String subsysVersion = subSysCfg.getVersion();
			log("AARFileMgmtServlet.writeStepOrderList() - " + subSysCfg.getMfName() + " - Step-Version=" + subsysVersion);
			subsystementries.add(subSysCfg.getSubsystemClass());
		}
		if (subsystementries.size() >= 1) {
			String[] subSysEntries = new String[subsystementries.size()];
			subsystementries.toArray(subSysEntries);
			obj = saveSubSystemCfg(customSubsystemPropertyFile, subSysEntries);
		} else {
			obj = saveSubSystemCfg(customSubsystemPropertyFile, null);
		}

		return obj;
	}

	private ArrayList saveSubSystemCfg(Properties customSubsystemPropertyFile, String[] subsystemEntries)
			throws ConfigException, IOException, ClassNotFoundException, ClassNotFoundException {

		// Writes the joined entries under the startup order key, then pushes the whole property
		// file to the cluster. The returned list names any servers that failed, and it may be
		// null.
		setProperty(customSubsystemPropertyFile, "StartupOrder_Custom-subsystem", subsystemEntries);
		ArrayList failedServers = AppAdminUtil.updateClusterFile("CustomSubsystem.properties", customSubsystemPropertyFile);
		// Server failures force a status line even when the archive had no subsystems.
		if (failedServers != null && failedServers.size() > 0)
			dispFlag = true;
		return failedServers;
	}

	private void uploadArchive(File fileObject, HttpServletRequest req) throws Exception {
		// Takes the logged-in user from the session and passes the staged file, wrapped as a
		// FileDocumentImpl, to the archive upload under that user. The target class is fully
		// qualified because java.io.File is imported under the same simple name.
		HttpSession session = req.getSession();
		User user = (User) session.getAttribute("appadmin.authenticatedUser");
		//uploading the zip file from client m/c to server
		log("AARFileMgmtServlet.uploadArchive() - " + fileObject.getPath());
		FileDocumentImpl fileDocumentImpl = new FileDocumentImpl(fileObject.getPath());
		com.cisco.file.File.uploadArchive(fileDocumentImpl, user);

	}

	private Object getValue(String className, String parm) {
		// Turns a text parameter into a typed value. The ConfigVarBool type name yields a Boolean,
		// with true matched without case. Any other name is loaded by reflection and built through
		// its String constructor, so java.lang.Integer with 42 gives Integer 42. Any failure is
		// logged and gives null.
		if (className.equals(ConfigVarBool.type)) {
			return ("true".equalsIgnoreCase(parm) ? Boolean.TRUE : Boolean.FALSE);
		}
		Object value = null;

		try {
			Class clazz = Class.forName(className);
			Class[] parameters = { String.class };
			Object[] arguments = { parm };

			value = clazz.getDeclaredConstructor(parameters).newInstance(arguments);
		} catch (Exception e) {
			e.printStackTrace();
			log("AppController.getValue(" + className + ", " + parm + ')', e);
		}
		return value;
	}

	private void setProperty(java.util.Properties propFile, String key, String[] entries) {
		// Joins the entries with commas and no spaces, so {a.jar, b.jar} becomes a.jar,b.jar. Null
		// entries store an empty string, and put replaces any earlier value for the key.
		StringBuffer value = new StringBuffer();
		if (entries != null) {
			for (int i = 0; i < entries.length; i++) {
				value.append(entries[i]);
				if (i < entries.length - 1) {
					value.append(",");
				}
			}
		}
		log("CustomFileConfigServlet.setProperty() key=" + key + " value=" + value);
		propFile.put(key, value.toString());
	}

	/**
	 * Appends a status for one save step only when dispFlag is set, and clears the flag in that
	 * case. A non-empty server list adds a failure line: node1 and node2 with Class-Path give
	 * Failed to update the servers node1, node2, while uploadingClass-Path. An empty list adds
	 * completed Class-Path, and a null list adds nothing. Exceptions are logged and the text built
	 * so far is returned.
	 */
	private String getMessage(String msg, ArrayList obj, String ComponentStr) {
		StringBuffer returnMsg = new StringBuffer(msg);
		try {
			if (dispFlag) {
				dispFlag = false;
				if (obj != null) {
					List failedservers = (ArrayList) obj;
					if (!failedservers.isEmpty()) {
						returnMsg.append("<br>Failed to update the servers ");
						int size = failedservers.size();
						for (int i = 0; i < size; i++) {
							String servername = (String) failedservers.get(i);
							returnMsg.append(servername).append(", ");
						}
						returnMsg.append("while uploading").append(ComponentStr).append("<br>");
					} else {
						returnMsg.append(" <br> completed ").append(ComponentStr).append(" <br>");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			log(msg, e);
		}
		return returnMsg.toString();
	}

	private ArrayList saveCustomClassPath(AARFile aarFile) throws ConfigNotFoundException, AARCfgException,
	IOException, ClassNotFoundException, ConfigException {
		// Starts as an empty list, so a manifest without Class-Path entries reports nothing and
		// leaves the property file untouched. Otherwise the entries replace the custom class key
		// and the file is pushed to the cluster.
		ArrayList failedServers = new ArrayList();
		Properties customClassPropertyFile = Config.getProperties("CustomFileClasspath.properties");

		AARManifest manifest = aarFile.getAARManifest();
		// readAARFile rejects archives without a manifest before calling this, so manifest is not
		// null on that path.
		String[] classEntries = manifest.getClasspath();
		if ((classEntries != null) && (classEntries.length > 0)) {
			dispFlag = true;
			setProperty(customClassPropertyFile, "classpath_custom-class", classEntries);
			failedServers = AppAdminUtil.updateClusterFile("CustomFileClasspath.properties", customClassPropertyFile);
		}
		return failedServers;
	}

	private ArrayList saveSubsystemClassPath(AARFile aarFile) throws ConfigNotFoundException, AARCfgException,
	IOException, ClassNotFoundException, ConfigException {
		// Mirrors saveCustomClassPath for Subsystem-Class-Path entries, stored under their own key
		// in the same property file. Each method reads the file again before writing it.
		ArrayList failedServers = new ArrayList();
		Properties customClassPropertyFile = Config.getProperties("CustomFileClasspath.properties");

		AARManifest manifest = aarFile.getAARManifest();
		String[] classEntries = manifest.getSubsystemClasspath();
		if ((classEntries != null) && (classEntries.length > 0)) {
			dispFlag = true;
			setProperty(customClassPropertyFile, "classpath_custom-subsystem", classEntries);
			failedServers = AppAdminUtil.updateClusterFile("CustomFileClasspath.properties", customClassPropertyFile);
		}
		return failedServers;
	}

	private String getResetMsg(File destFile, String msg, LocaleBean localeBean) {
		// Scans the archive's entry names for the default classpath folder and stops at the first
		// match, which appends the localized reset notice. Read errors are logged and leave the
		// message unchanged.
		boolean flag = false;
		String retMsg = msg;
		FileInputStream fis = null;
		ZipInputStream zis = null;
		try {
			String resetjarpath = "documents/default/classpath/";
			fis = new FileInputStream(destFile);
			zis = new ZipInputStream(new BufferedInputStream(fis));
			ZipEntry entry;

			while ((entry = zis.getNextEntry()) != null) {

				// Lowercasing makes the match ignore case, so Documents/Default/ClassPath/x.jar
				// also counts. The folder may appear anywhere in the name, not only at its start.
				String entryName = entry.getName().toLowerCase();

				if (null != entryName) {

					int index = entryName.indexOf(resetjarpath, 0);
					if (index != -1) {
						//Found reset classpath entry.
						flag = true;
						break;
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			log("", e);
		} finally {
			// Each stream is closed in its own try, so a failure closing one still lets the other
			// be closed.
			try {
				if (zis != null) {
					zis.close();
				}
			} catch (IOException ioe) {
				log("unable to close the ZipInputStream", ioe);
			}
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException ioe) {
				log("unable to close the FileInputStream", ioe);
			}
		}
		if (flag) {
			retMsg = retMsg + " " + localeBean.getResourceBundle().getString("aar.reset.msg") + "<BR>";
		}
		return retMsg;
	}

	/**
	 * Converts a version 1.0 script reference by loading it with Script.getScript and rendering it
	 * with Expression.stringOf. A null input or a null result gives an empty expression.
	 */
	private TextExpression createV10Script(String scriptExpr) {
		String newScriptExpr = null;
		if (scriptExpr != null) {
			Script scriptScript = Script.getScript(scriptExpr);
			newScriptExpr = Expression.stringOf(scriptScript);
			log("AARFileMgmtServlet.saveApplication() - convert 1.0 scriptExpr.  Old: '" + scriptExpr + "'.  converted: '" + newScriptExpr + '\'');
		}
		return new TextExpression((newScriptExpr == null) ? "" : newScriptExpr);
	}

	/**
	 * Versions other than 1.0 keep the script text unchanged, and null becomes an empty
	 * expression.
	 */
	private TextExpression createScript(String scriptExpr) {
		return new TextExpression((scriptExpr == null) ? "" : scriptExpr);
	}

	//check overwrite option begin
	public boolean isFileExists(String fileName) {
		// Looks for the name in the container temp directory where uploads are staged. An
		// exception while checking reports false, which lets the upload proceed as if the name
		// were new.
		boolean isExists = true;
		String promptUploadDirectory = ((File) getServletContext().getAttribute("javax.servlet.context.tempdir")).getPath();
		try {
			File file = new File(promptUploadDirectory + File.separatorChar + fileName);
			log("AARFileMgmtServlet.isFileExists() - promptUploadDirectory+File.separatorChar+fileName====" + promptUploadDirectory + File.separatorChar + fileName);
			isExists = file.exists();
			log("AARFileMgmtServlet.isFileExists() - File Exists====" + isExists);
		} catch (Exception e) {
			isExists = false;
		}
		return isExists;
	}
	//check overwrite option end
}
