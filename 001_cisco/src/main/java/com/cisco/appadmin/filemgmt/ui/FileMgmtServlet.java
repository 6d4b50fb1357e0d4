/*
 * Serves a web admin UI that lists, uploads, downloads, creates, renames, deletes and refreshes
 * the per-language folders and files of one stored user class. Subclasses supply that class, the
 * page names, the resource bundle and the script refresh. execute dispatches on the request type;
 * write requests first pass an archive-state check and take the cluster mutex, which its finally
 * block releases. An upload runs fileUpload2Server, which stages the file in the servlet's upload
 * folder and fills the shared fields sourceFile, userPromptDir, commandType, unzip and
 * srcFilePath. The file then passes path, zip-entry, JSP, content and audio-header checks before
 * uploadFile stores it.
 */
package com.cisco.appadmin.filemgmt.ui;

import com.cisco.appadmin.bean.ClusterMutexBean;
import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.filemgmt.bean.FileMgmtDataBean;
import com.cisco.appadmin.filemgmt.bean.FileMgmtErrorBean;
import com.cisco.appadmin.filemgmt.util.FileConstants;
import com.cisco.appadmin.language.util.LanguageUtil;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.appadmin.wizard.bean.WizardAppConfigDataBean;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.Node;
import com.cisco.doc.util.FileDocumentImpl;
import com.cisco.file.FileException;
import com.cisco.prompt.SystemPrompt;
import com.cisco.user.User;
import com.cisco.wf.admin.application.ApplicationPromptService;
import com.oreilly.servlet.MultipartRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.Collator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang3.StringUtils;

/**
 * userClass and userClassName are never assigned in this class, so a subclass must set them before
 * execute runs. userClass is the domain of the store File objects built here, except System prompt
 * downloads, which use SystemPrompt. userClassName prefixes bundle keys such as userClassName +
 * ".error.folderlist". The upload fields below persist across requests, so an overwrite
 * confirmation round can reuse what the first round stored.
 */
public abstract class FileMgmtServlet extends AppAdminBaseServlet  implements FileConstants{

    /**
     * Type keys passed from execute to renamePGDFolder, renameFolder, deletePGDFolder and delete.
     * FOLDER paths get a trailing "/" appended and FILE paths do not. downloadFile(req) also
     * compares the fileType parameter with FOLDER.
     */
    private static final String FILE = "file";
    private static final String FOLDER = "folder";  
    /**
     * Compared with userClass.getName() to give scripts their own behaviour: the default folder is
     * listed on entry, no default locale folders are created, an existing language folder raises
     * no error, and the controller upload gets true as its third argument.
     */
    private static final String USER_SCRIPT = "com.cisco.script.UserScript";
    /**
     * The file as received on this server: the file MultipartRequest saved on a fresh upload, or
     * the path named by srcfile on a confirmation round. getSrcPromptName falls back to its name,
     * and execute URL-encodes its path into the srcPath attribute.
     */
    protected File sourceFile=null;
    /**
     * Store directory the upload goes to, taken from currentDir by fileUpload2Server. A fresh
     * multipart upload with an empty currentDir keeps the previous value, and getUserPromptDir
     * turns null or blank into "/".
     */
    protected String userPromptDir=null;
    /**
     * Value of the req parameter from the last upload. "modify" lets execute skip the overwrite
     * confirmation, and it makes fileUpload2Server rename the received file even when the
     * destination already exists.
     */
    private String commandType = null;
    protected Class userClass = null;
    protected String userClassName = null;
    /**
     * Whether the store upload expands a zip. It is reset to true on each fresh multipart upload
     * and changed only by an unzipValue of "true" or "false" in any case, so a confirmation round
     * reuses the value of the last fresh upload.
     */
    private boolean unzip=true;
    /**
     * The filePath parameter of the last multipart request, handed to refreshScript by the two
     * script refresh requests.
     */
    protected String srcFilePath = null;
    /**
     * 20971520 bytes is 20 × 1024 × 1024, the 20 MB cap on each zip entry. execute also looks for
     * this number in an IOException message to pick its 20 MB error text.
     */
    private static final long MAX_ENTRY_SIZE = 20971520L;

    @Override
    protected abstract String getResourceBundleClassName();

    public abstract String getServletName();
    /**
     * Maps a page number to the view execute forwards to. The numbers used run from 0 to 12, for
     * example 0 after folder listings, 3 for upload outcomes, 9 for listing errors and 11 for the
     * status page that refreshes the listing.
     */
    protected abstract String getPage(int pagenumber);

    // One request at a time: an upload keeps its state in the fields above, and the servlet is
    // one instance for every user.
    @Override
    public synchronized ExecuteResult execute(HttpServletRequest req,
                                 HttpServletResponse res, LocaleBean localeBean)
            throws Exception {
        // Set before any parameter is read, because the servlet API applies the request encoding
        // only to parameters parsed after this call. Without it, non-ASCII folder and file names
        // would be decoded with the container's default charset.
        req.setCharacterEncoding("UTF-8");
        // A non-empty value blocks every write-type request below, and its text becomes the
        // ErrorBean message shown on error.jsp. Read-only listing, download and refresh requests
        // do not consult it.
        String archiveReqVal = AppAdminUtil.getArchiveRequestValue();
        // Stays null unless a write branch acquires the mutex. The finally block at the end passes
        // it to releaseClusterMutex on every exit path, including early returns and rethrown
        // exceptions.
        ClusterMutexBean clusterMutexBean = null;
        String requestType = getRequestType(req);
        // wizard=true marks the setup wizard flow. The wizard bean goes into the request, and
        // parameter carries "&wizard=true" into the redirect URL built for script refreshes, so
        // the flag survives the redirect.
        String wizard = ((req.getParameter("wizard")!=null)?req.getParameter("wizard"):"")    ;
        WizardAppConfigDataBean wizard_databean = new WizardAppConfigDataBean();
        String parameter="";
        if(wizard.equals("true")){
            parameter="&wizard=true";
            wizard_databean.setServletName(getServletName());
            req.setAttribute("wizard_databean", wizard_databean);
        }
        ExecuteResult result =  new ExecuteResult();
        // Paging offset, 0 when absent, echoed back as a string attribute for the listing page.
        int startIndex = (req.getParameter("startindex")==null)?0:Integer.parseInt(req.getParameter("startindex"));
        req.setAttribute("startindex",""+startIndex);
        try{
            // The default request type: the language folders at the store root plus the free space
            // figure. getLanguageList creates the default folders on first use, when the root is
            // empty.
            if(requestType==null || requestType.equals("pgd.root")){

                log("FileMgmtServlet.execute -PGD_ROOT_REQ");
                result = getLanguageList(req,localeBean);
                freeSpaceInfo(result);                       
                req.setAttribute("request_type","pgd.root");

                /**
                 * For scripts the default language folder is listed automatically
                 * when the user enters the file management UI.
                 */
                if(userClass.getName().equals(USER_SCRIPT)) {
                    // For scripts this listing replaces the language list in result, so the error
                    // check below tests the "default" listing. Because absPath equals the language
                    // name, getPGDList lists that language folder through its own store path.
                    String absPath = "default";
                    String userSelectedLang = absPath ;
                    result = getPGDList(absPath,userSelectedLang,localeBean);
                    if(result !=null ){
                        FileMgmtDataBean fileMgmtDataBean = (FileMgmtDataBean) result.getDataBean();
                        if(fileMgmtDataBean!=null) {
                            fileMgmtDataBean.setSubFolderPath(absPath);
                            freeSpaceInfo(result);
                            result.setDataBean(fileMgmtDataBean);
                        }
                    }

                }

                // getLanguageList and getPGDList attach an error bean on every path, so
                // hasErrorOccurred is called here without a null check.
                if(result.getErrorBean().hasErrorOccurred()){

                    log("FileMgmtServlet.execute - execute() is ERROR...");
                    result.setNextPage(getPage(9));//displaying error in the jsp
                    return result;
                }
                result.setNextPage(getPage(0));
                return result;
            }
            else if(requestType.equals("pgd.list") && req.getParameter("absolutePath")!=null && req.getParameter("dir_name")!=null){
                log("FileMgmtServlet.execute - request_Type...PGD_REQ::\tpgd.list");
                String userSelectedLang = req.getParameter("promptFolders");
                log("FileMgmtServlet.execute - userSelected Language :: "+userSelectedLang);
                // Opening a subfolder joins the current path and the clicked name with a trailing
                // slash. For example, absolutePath "/en_US/" and dir_name "greetings" give
                // "/en_US/greetings/", and promptFolders names the language.
                String absPath = req.getParameter("absolutePath")+ req.getParameter("dir_name")+"/";

                result = getPGDList(absPath,userSelectedLang,localeBean);
                FileMgmtDataBean fileMgmtDataBean = ((FileMgmtDataBean) result.getDataBean());
                // subFolderPath records for the page which folder is open.
                fileMgmtDataBean.setSubFolderPath(absPath);

                log("User Class  = "+userClass);

                freeSpaceInfo(result);

                result.setDataBean(fileMgmtDataBean);
                result.setNextPage(getPage(0));

                return result;
            }
            else if(requestType.equals("pgd.list") && req.getParameter("promptFolders")==null) {

                // First visit with no language chosen: the folder named by the UI locale's
                // toString, such as "en_US", is listed. getPGDList matches folder domains ignoring
                // case and falls back to the first root entry when none matches.
                Locale locale = localeBean.getLocale();
                String localeString = locale.toString();
                String absPath = localeString;
                result = getPGDList(absPath,localeString,localeBean);

                if(result.getErrorBean().hasErrorOccurred()){

                    log("FileMgmtServlet.execute - execute() is ERROR...");
                    result.setNextPage(getPage(9));//displaying error in the jsp
                    return result;
                } 

                log("FileMgmtServlet.execute - execute() is OK...");
                freeSpaceInfo(result);

                result.setNextPage(getPage(0));
                return result;

            } 
            else if(requestType.equals("pgd.list") && req.getParameter("promptFolders")!=null && req.getParameter("dir_name")==null){
                //this path is for the PROMPTFOLDERS LIST, displayed in the second Column
                String userSelectedLang = req.getParameter("promptFolders");
                // Lists a language picked in the second column. With no absolutePath the language
                // name itself is the path, which getPGDList resolves to that language folder. An
                // absolutePath lists that folder instead and is recorded as subFolderPath.
                String absPath = userSelectedLang;
                if(req.getParameter("absolutePath")!=null)
                    absPath= req.getParameter("absolutePath");

                result = getPGDList(absPath,userSelectedLang,localeBean);
                if(result.getErrorBean().hasErrorOccurred()){

                    log("FileMgmtServlet.execute - execute() is ERROR...");
                    result.setNextPage(getPage(9));//displaying error in the jsp
                    return result;
                } 
                log("FileMgmtServlet.execute - execute() is OK...");

                if(req.getParameter("absolutePath")!=null){
                    FileMgmtDataBean fileMgmtDataBean = (FileMgmtDataBean) result.getDataBean();
                    fileMgmtDataBean.setSubFolderPath(absPath);
                    result.setDataBean(fileMgmtDataBean);
                    freeSpaceInfo(result);
                }else{
                    freeSpaceInfo(result);
                }

                result.setNextPage(getPage(0));
                return result;
            }  
            else if(requestType.equals("pgd.create.language")) {
                //here we are displaying the JSP with available Locale language properties
                if(archiveReqVal.length() > 0) {
                	// The archive check comes before anything else, so a blocked request never
                	// takes the cluster mutex.
                	log("Inside archive Request NOT EMPTY Block");
                	log("Performing '"+archiveReqVal+"'Operation");

                	ErrorBean errBean =  new ErrorBean();
                	errBean.setErrorMessage(archiveReqVal);
                	req.setAttribute("errbean", errBean);
                	result.setNextPage("error.jsp");
                	return result;
                }
                else {
                	log("Inside archive Request EMPTY Block");
                }

                // action=createfolder submits the create-language form. Without it, the branch
                // only shows the locales that have no folder yet.
                if(req.getParameter("action")!=null && req.getParameter("action").equals("createfolder")) {

                	// Acquire the Cluster Mutex for FileMgmt specific changes
                	req.setAttribute("MutexUsage", "Cluster Mutex acquired by FileMgmt - Create Folder.");
                	// The archive value is read again after the mutex is acquired, so a value that
                	// appeared while this request waited still stops the change. That path
                	// releases the mutex before returning.
                	clusterMutexBean = attemptClusterMutex(req);
                	archiveReqVal = AppAdminUtil.getArchiveRequestValue();

                	if(archiveReqVal.length() > 0) {
                		log("Inside archive Request NOT EMPTY Block");
                		log("Performing '"+archiveReqVal+"'Operation");

                		ErrorBean errBean =  new ErrorBean();
                		errBean.setErrorMessage(archiveReqVal);
                		req.setAttribute("errbean", errBean);
                		result.setNextPage("error.jsp");
                		releaseClusterMutex(clusterMutexBean);
                		return result;
                	}
                	else {
                		log("Inside archive Request EMPTY Block");
                	}                	

                    boolean createStatus=true;
                    // createLanguageFolder's error bean is kept aside because result is replaced
                    // by the locale list below. Putting it back lets page 1 show both the
                    // refreshed choices and any creation error.
                    result = createLanguageFolder(req,localeBean);
                    FileMgmtErrorBean errorBean =  ((FileMgmtErrorBean) result.getErrorBean());
                    if(errorBean!=null && ((FileMgmtErrorBean) result.getErrorBean()).hasFileErrorOccurred()) {
                        // errors are handled in the same page itself
                        createStatus=false;
                    }

                    // The typed name is echoed back so the form can show it again.
                    req.setAttribute("languageName", req.getParameter("languageName"));


                    result = getLocaleProperties(localeBean);                
                    result.setErrorBean(errorBean);
                    FileMgmtDataBean fileMgmtDataBean =  ((FileMgmtDataBean) result.getDataBean());
                    // createFolderflag is false only when a file error was flagged, for example
                    // for an invalid name or an existing folder.
                    fileMgmtDataBean.setCreateFolderflag(createStatus);
                    result.setDataBean(fileMgmtDataBean);

                }else{
                    result = getLocaleProperties(localeBean);
                }


                result.setNextPage(getPage(1));

                return result;
            }
            else if(requestType.equals("create.pgd") || requestType.equals("upload.pgd")){     

				// create.pgd and upload.pgd only open the upload input page with the incoming
				// values echoed. Nothing is written here, yet the archive check still blocks the
				// form.
				if(archiveReqVal.length() > 0) {
					log("Inside archive Request NOT EMPTY Block");
					log("Performing '"+archiveReqVal+"'Operation");

					ErrorBean errBean =  new ErrorBean();
					errBean.setErrorMessage(archiveReqVal);
					req.setAttribute("errbean", errBean);
					result.setNextPage("error.jsp");
					return result;
				}
				else {
					log("Inside archive Request EMPTY Block");
				}

                //this will display the JSP which takes input(File) from the client machine
                req.setAttribute("req",getParameter(req,"req"));
                req.setAttribute("overwrite", getParameter(req,"overwrite"));
                req.setAttribute("filename", getParameter(req,"filename"));
                req.setAttribute("currentDir", getParameter(req,"currentDir"));
                req.setAttribute("sourcelink", getParameter(req,"sourcelink"));

                result.setNextPage(getPage(2));
                return result;

            }
            else if(requestType.equals("pgd.upload")){  
            	if(archiveReqVal.length() > 0) {
            		log("Inside archive Request NOT EMPTY Block");
            		log("Performing '"+archiveReqVal+"'Operation");

            		ErrorBean errBean =  new ErrorBean();
            		errBean.setErrorMessage(archiveReqVal);
            		req.setAttribute("errbean", errBean);
            		result.setNextPage("error.jsp");
            		return result;
            	}
            	else {
            		log("Inside archive Request EMPTY Block");
            	}
            	// Acquire the Cluster Mutex for FileMgmt specific changes
            	req.setAttribute("MutexUsage", "Cluster Mutex acquired by FileMgmt - Upload.");
            	clusterMutexBean = attemptClusterMutex(req);
            	archiveReqVal = AppAdminUtil.getArchiveRequestValue();
            	if(archiveReqVal.length() > 0) {
            		log("Inside archive Request NOT EMPTY Block");
            		log("Performing '"+archiveReqVal+"'Operation");

            		ErrorBean errBean =  new ErrorBean();
            		errBean.setErrorMessage(archiveReqVal);
            		req.setAttribute("errbean", errBean);
            		result.setNextPage("error.jsp");
            		releaseClusterMutex(clusterMutexBean);
            		return result;
            	}
            	else {
            		log("Inside archive Request EMPTY Block");
            	}

                //this path directly used for writing the file in to
                //the remote machine where userClass files located
                File destFile= null;
                // srcPath first holds the raw srcfile parameter. The outcome branches below
                // overwrite it with the URL-encoded path of sourceFile.
                req.setAttribute("srcPath", req.getParameter("srcfile"));
                log("FileMgmtServlet.execute() - setting path:" + req.getParameter("srcfile"));

                String abspath = "/";
                // fileUpload2Server must run before getUserPromptDir and getCommandType, because
                // it fills the userPromptDir and commandType fields they read.
                try{
	                //Get the file that needs to be uploaded
	                destFile = fileUpload2Server(req);
	
	                /*get the absPath*/
	                abspath = getUserPromptDir();
	                // A null destFile means the multipart body held no file, so the checks below
	                // run only for a file that was actually received.
	                if(null != destFile){
	                	log("FileMgmtServlet.execute() - destFile.getName() is " + destFile.getName());
	                	
	                	// Validate the destination file path
	                	if(!isValidPath(destFile.getName())) {
		                	// Display the pop-up with error message
							result = displayError(localeBean);
		                	result.setNextPage(getPage(3));
		                    return result;
	                	}

	                	try {
	                		// Checking for zip folder
		                    if( destFile.getName().endsWith(".zip")) {
		                    	// The suffix test relies on fileUpload2Server having lower-cased
		                    	// the extension, so "Audio.ZIP" arrives as "Audio.zip".
		                    	log("FileMgmtServlet.execute() - Validating zip folder");
		                    	// validateZipFolder checks entry names only. Entry contents are
		                    	// scanned afterwards by validateAndDeleteMaliciousZipFile.
		                    	if(!validateZipFolder(destFile)) {
		                    		// Display the pop-up with error message
		    						result = displayError(localeBean);
		    	                	result.setNextPage(getPage(3));
		    	                    return result;
		                    	} else {
									// File validation for zip folder. This call will delete the zip file if it is malicious file.
									validateAndDeleteMaliciousZipFile(destFile);
		                    	}
							} else {
								// File validation for non-zip folder
								log("DEBUG: Processing as NON-ZIP file: " + destFile.getName());
								// A file with a valid WAV or AEF header ends the checks. Any other
								// file is checked for JSP and disallowed content, and a rejected
								// file ends in a FileException.
								validateAndDeleteMaliciousNonZipFile(destFile);
							}
						} catch (FileException e) {
							// These handlers only log. Each one rethrows, so the outer catch
							// blocks choose the message and page 3.
							log("FileException in file validation: " + e.getMessage());
							throw e; // Re-throw to be caught by specific handler below
						} catch (java.io.IOException e) {
							log("IOException in file validation: " + e.getMessage());
							throw e; // Re-throw to be caught by specific handler below
						} catch (Exception e) {
							log("Exception in file validation: " + e.getMessage());
							throw e; // Re-throw to be caught by specific handler below
						}
	                	
	                }  
	                log("After validateAndDeleteMaliciousZipFile()  method call there is no jsp files");

                } catch (IOException ioe) {
                    // iOException may happen if the file size exceeds the max limit.
                    log("FileMgmtServlet.execute() - ERROR - " + ioe.getMessage());
                    // We send error message in the same page.
                    String fileErrorMessage = "An error occured. Please check log for more details.<BR>";
                    // The size text is chosen only when the IOException message contains "exceeds
                    // limit of 20971520". Any other IOException, such as a failed multipart parse,
                    // gets the generic text.
                    if(ioe.getMessage().contains("exceeds limit of "+MAX_ENTRY_SIZE)) {
                        fileErrorMessage =  "ERROR: Only files upto a maximum size of 20 MB can be uploaded.<BR>";     
                    }
                    //Setting the errorbean in result for error message
                    FileMgmtErrorBean fileMgmtErrorBean = 
                            new FileMgmtErrorBean();
                    fileMgmtErrorBean.setFileErrorOccurred(true);
                    fileMgmtErrorBean.setFileErrorMessage(fileErrorMessage);
                    result.setErrorBean(fileMgmtErrorBean);
                    req.setAttribute("currentDir", getParameter(req,"currentDir"));
                    
                    result.setNextPage(getPage(3));
                    return result;
                }  catch (FileException ex) {
                	// Handle internal FileException from internal validation
                	String exceptionMessage = ex.getMessage();
                	log("FileMgmtServlet.execute() - FileException occurred - " + exceptionMessage, ex);
                	
                	String fileErrorMessage;
                	// An exception that carries a message shows that message, so the texts thrown
                	// by the validators reach the user, such as the JSP or corrupted-file
                	// messages. An empty message falls back to the upload.error.fileexception
                	// bundle text.
                	if (StringUtils.isEmpty(exceptionMessage)) {
                		// Use properties file message
                		fileErrorMessage = localeBean.getResourceBundle().getString("upload.error.fileexception");
                	} else {
                		// Use exception message directly
                		fileErrorMessage = exceptionMessage;
                	}
                	FileMgmtErrorBean fileMgmtErrorBean = new FileMgmtErrorBean();
                	fileMgmtErrorBean.setFileErrorOccurred(true);
                	fileMgmtErrorBean.setFileErrorMessage(fileErrorMessage);
                	result.setErrorBean(fileMgmtErrorBean);
                	req.setAttribute("currentDir", getParameter(req,"currentDir"));
                	
                	result.setNextPage(getPage(3));
                	return result;
                } catch (Exception e) {
					// Handle general exceptions
					log("FileMgmtServlet.execute() - ERROR - " + e.getMessage(), e);
					
					// Any other failure shows the fixed upload.error.general text rather than the
					// exception message. This includes the invalid-path and rejected-destination
					// exceptions from fileUpload2Server.
					String fileErrorMessage = localeBean.getResourceBundle().getString("upload.error.general");
					FileMgmtErrorBean fileMgmtErrorBean = new FileMgmtErrorBean();
					fileMgmtErrorBean.setFileErrorOccurred(true);
					fileMgmtErrorBean.setFileErrorMessage(fileErrorMessage);
					result.setErrorBean(fileMgmtErrorBean);
					req.setAttribute("currentDir", getParameter(req,"currentDir"));
					
					result.setNextPage(getPage(3));
					return result;
				}
                 

                // A missing overwrite parameter becomes "", which never equals "true" in the test
                // below.
                String overwrite = (getParameter(req,"overwrite")==null)?"":getParameter(req,"overwrite");
                // Reads the field that fileUpload2Server has just set. This local hides the field
                // of the same name for the rest of the branch.
                String commandType = getCommandType();               


                // Without a currentDir parameter, the page gets the directory that
                // fileUpload2Server recorded.
                if(getParameter(req,"currentDir")==null){
                    req.setAttribute("currentDir", abspath);
                }else{
                    req.setAttribute("currentDir", getParameter(req,"currentDir"));
                }

                log("FileMgmtServlet.PGD_REQ_UPLOAD abspath::" + abspath);
                log("FileMgmtServlet.PGD_REQ_UPLOAD overwrite::"+overwrite);
                log("FileMgmtServlet.PGD_REQ_UPLOAD - DESTINATION FILE ::  " 
                        + destFile.getName());

                FileMgmtDataBean fileMgmtDataBean = new FileMgmtDataBean();

                // isFileExists drives the overwrite confirmation. When it stays false, the file is
                // uploaded straight away with overwrite true.
                boolean isFileExists=false;
                // The literal "/null/" counts as no directory: no existence check is made and the
                // path becomes empty.
                if(abspath.equals("/null/")) {
                    log("FileMgmtServlet.execute() - absPath is null.");
                    isFileExists = false;
                    abspath = "";

                } else if(destFile.getName().endsWith(".zip")) {
                    // Zips skip the existence check and are never held for confirmation here; the
                    // store upload runs with overwrite true.
                    isFileExists = false;
                } else {
                    // isFileExists returns false when the store lookup throws, so such a failure
                    // skips the confirmation.
                    isFileExists = isFileExists(userClass,destFile.getName(),abspath);
                } 
                // The directory is normalised before the upload. null becomes "/", and any other
                // path containing "null", such as "/null/greet/", becomes "/". The "/null/" case
                // was already emptied above.
                if(abspath==null) {
                    abspath="/";
                } else if(abspath.equals("/null/")) {
                    // Case of language root and  user class com.cisco.script.UserScript
                    abspath="";                     
                } else if(abspath.contains("null")) {
                    // Case of language root and  user class com.cisco.doc.UserDocument
                    abspath="/";     
                }

                // Confirmation round: when the file exists, overwrite is not "true" and the
                // command is not "modify", page 3 is returned with promptExistsFlag set. srcPath
                // holds the staged file's plain path and targetfile its name. The page can send
                // these back with overwrite=true, so fileUpload2Server takes its non-multipart
                // branch.
                if(isFileExists && !overwrite.equals("true") && !commandType.equals("modify")) {
                    log("FileMgmtServlet.execute() - Overwrite flag is not true.");
                    fileMgmtDataBean.setPromptExistsFlag(true);

                    req.setAttribute("req",getParameter(req,"req"));
                    req.setAttribute("overwrite", getParameter(req,"overwrite"));
                    req.setAttribute("filename", getParameter(req,"filename"));
                    req.setAttribute("currentDir", abspath);
                    req.setAttribute("sourcelink", getParameter(req,"sourcelink"));
                    req.setAttribute("srcPath", destFile.getPath());
                    req.setAttribute("targetfile", destFile.getName());
                    result.setDataBean(fileMgmtDataBean);
                    result.setNextPage(getPage(3));
                    return result;
                } else {
                    log("FileMgmtServlet.execute() -- Overwrite is true.");
                    // so need to upload the files to remote database
                    boolean uploadStatus = true;
                    try {
                        // The uploading user comes from the session attribute
                        // appadmin.authenticatedUser. The store controllers act on behalf of that
                        // User.
                        HttpSession session = req.getSession();
                        Object authenticatedUser = session.getAttribute("appadmin.authenticatedUser");
                        User user = (User) authenticatedUser;
                        // overwrite is passed as true because any existing file was confirmed,
                        // marked "modify", or is a zip. unzip is the field set by the last fresh
                        // upload.
                        uploadStatus = uploadFile(userClass,destFile,true,abspath,user,unzip);
                        log("FileMgmtServlet.execute() - upload success:" + uploadStatus);
                        // This page is provisional; after the bean is filled below, the next page
                        // is chosen again.
                        result.setNextPage(getPage(11));// That is status page....which will facilitate to refresh.
                    } catch (FileException ex) {
                        // Handle file exception.
                        String exceptionMessage = ex.getMessage();
                        log("FileMgmtServlet.execute() - FileException occurred - " + exceptionMessage, ex);
                        // Same message rule as the validation handler: the exception text if there
                        // is one, otherwise the bundle text.
                        String fileErrorMessage = StringUtils.isEmpty(exceptionMessage) ?
                                                    localeBean.getResourceBundle().getString("upload.error.fileexception") :
                                                    exceptionMessage;
                        FileMgmtErrorBean fileMgmtErrorBean = new FileMgmtErrorBean();
                        fileMgmtErrorBean.setFileErrorOccurred(true);
                        fileMgmtErrorBean.setFileErrorMessage(fileErrorMessage);
                        result.setErrorBean(fileMgmtErrorBean);
                        req.setAttribute("req",getParameter(req,"req"));
                        req.setAttribute("overwrite", getParameter(req,"overwrite"));
                        req.setAttribute("filename", getParameter(req,"filename"));
                        req.setAttribute("currentDir", abspath);
                        req.setAttribute("sourcelink", getParameter(req,"sourcelink"));
                        // sourceFile still names the path the file was received at, even when
                        // fileUpload2Server renamed it to destFile, because a java.io.File path
                        // never changes.
                        req.setAttribute("srcPath",  URLEncoder.encode(sourceFile.getPath(), "UTF-8"));
                        result.setNextPage(getPage(3));
                        return result;
                    }  catch (Exception e) {
                        // Other failures, such as the invalid-path exception from uploadFile, show
                        // the raw exception message followed by "<BR>".
                        log("FileMgmtServlet.execute() - ERROR - " + e.getMessage());
                        // We send error message in the same page.
                        String fileErrorMessage = e.getMessage() + "<BR>";

                        //Setting the errorbean in result for error message
                        FileMgmtErrorBean fileMgmtErrorBean = 
                                new FileMgmtErrorBean();
                        fileMgmtErrorBean.setFileErrorOccurred(true);
                        fileMgmtErrorBean.setFileErrorMessage(fileErrorMessage);
                        result.setErrorBean(fileMgmtErrorBean);
                        req.setAttribute("req",getParameter(req,"req"));
                        req.setAttribute("overwrite", getParameter(req,"overwrite"));
                        req.setAttribute("filename", getParameter(req,"filename"));
                        req.setAttribute("currentDir", abspath);
                        req.setAttribute("sourcelink", getParameter(req,"sourcelink"));
                        req.setAttribute("srcPath",  URLEncoder.encode(sourceFile.getPath(), "UTF-8"));                        
                        result.setNextPage(getPage(3));
                        return result;
                    }
                    log("FileMgmtServlet.execute() - Setting the Data Bean.");
                    // The size and name of the staged file are read before it is deleted at the
                    // end of this branch.
                    fileMgmtDataBean.setUploadFileSize(destFile.length());
                    fileMgmtDataBean.setUploadFilePath(destFile.getName());
                    fileMgmtDataBean.setUploadFlag(uploadStatus);
                    // Zips are not recorded. Any other upload name goes into the wizard bean field
                    // chosen by getServletName(), but only while that field is still null.
                    if(wizard.equals("true") && !destFile.getName().endsWith(".zip")){
                        String servletName = getServletName(); 
                        if(servletName.equals("Script") && wizard_databean.getScriptName()==null){
                            log("FileMgmtServlet.execute() - Its a script.... baby...");
                            wizard_databean.setScriptName(destFile.getName());
                        }
                        else if(servletName.equals("Prompt") && wizard_databean.getPromptName()==null){                       
                            wizard_databean.setPromptName(destFile.getName());

                        }
                        else if(servletName.equals("Grammar") && wizard_databean.getGrammarName()==null){                       
                            wizard_databean.setGrammarName(destFile.getName());

                        } 
                        else if(servletName.equals("Document") && wizard_databean.getDocumentName()==null){                       
                            wizard_databean.setDocumentName( destFile.getName());

                        }  
                        req.setAttribute("wizard_databean", wizard_databean);

                    }


                    req.setAttribute("req",getParameter(req,"req"));
                    req.setAttribute("overwrite", getParameter(req,"overwrite"));
                    req.setAttribute("filename", getParameter(req,"filename"));
                    req.setAttribute("currentDir", abspath);
                    req.setAttribute("sourcelink", getParameter(req,"sourcelink"));
                    req.setAttribute("srcPath",  URLEncoder.encode(sourceFile.getPath(), "UTF-8"));
                    // Here targetfile comes from the request, not from destFile as in the
                    // confirmation branch.
                    req.setAttribute("targetfile",getParameter(req,"targetfile"));
                    result.setDataBean(fileMgmtDataBean);
                    log("FileMgmtServlet.execute() - databean set");
                    // used for the case when file upload is there for script.
                    if ("true".equalsIgnoreCase(getParameter(req,"overwrite")) && "Script".equalsIgnoreCase(getServletName())) {
                        // Only a script upload whose overwrite parameter is "true" goes to the
                        // status page 11. Every other success shows page 3.
                        log("FileMgmtServlet.execute() - Setting the next page as refresh prompt page.");
                        result.setNextPage(getPage(11));// That is status page....which will facilitate to refresh.
                    } else {
                        log("FileMgmtServlet.execute() - Setting the next page as Upload page.");
                        result.setNextPage(getPage(3));
                    }

                    // Clean up any residual resource.
                    if (destFile.exists()) {
                        // The staged copy in the upload folder is removed once the store holds the
                        // file. This runs on the success path of this branch.
                        destFile.delete();
                    }
                    return result;

                }
            }else if(requestType.equals("pgd.play")){
                // downloadFile(req) validates the path and copies the store entry into the
                // servlet's temp folder, giving folders a .zip name. A null result means there is
                // nothing to send.
                File downloadFile = downloadFile(req);
                
                // Check if the file exists or not, if not send the appropriate resposne code.
                if (downloadFile != null) {
                	String dwnFileName = downloadFile.getName();
                	try {
                		// probeContentType guesses the type from the file. The Content-Disposition
                		// header makes the browser save it under dwnFileName.
                		String mimeType = Files.probeContentType(downloadFile.toPath());    
                		res.setContentType(mimeType);
                		log("Content Type of the source file : "+mimeType);
                		res.setHeader("Content-Disposition", "attachment; filename=" +  dwnFileName);
                		res.setContentLength((int)downloadFile.length());
                		// The bytes are streamed straight into the response, so no next page is
                		// set and the bare result is returned.
                		Files.copy(downloadFile.toPath(), res.getOutputStream());
                		return result;
                	}catch(IOException e){
                		log("Exception While Performing The I/O Operation : ",e); 
                		throw e;
                	}
                	
                } else {
                	log("File not found for download request: " + req.getParameter("filename"));
                	// 404 is sent when the path fails validation or the store entry does not
                	// exist.
                	res.sendError(HttpServletResponse.SC_NOT_FOUND, "File not found");
                	return result;
                }
            }else if(requestType.equals("create.folder")){
               
               if(archiveReqVal.length() > 0) {
                   log("Inside archive Request NOT EMPTY Block");
                   log("Performing '"+archiveReqVal+"'Operation");

                   ErrorBean errBean =  new ErrorBean();
                   errBean.setErrorMessage(archiveReqVal);
                   req.setAttribute("errbean", errBean);
                   result.setNextPage("error.jsp");
                   return result;
               }
               else {
                   log("Inside archive Request EMPTY Block");
               }
                // Form-only request: shows create-folder page 4 with its inputs echoed. The folder
                // itself is made by do.create.folder.
                req.setAttribute("createFlag", getParameter(req,"createFlag"));
                req.setAttribute("currentDir", getParameter(req,"currentDir"));
                result.setNextPage(getPage(4));
                return result;
            }else if(requestType.equals("do.create.folder")){
               
               if(archiveReqVal.length() > 0) {
                   log("Inside archive Request NOT EMPTY Block");
                   log("Performing '"+archiveReqVal+"'Operation");

                   ErrorBean errBean =  new ErrorBean();
                   errBean.setErrorMessage(archiveReqVal);
                   req.setAttribute("errbean", errBean);
                   result.setNextPage("error.jsp");
                   return result;
               }
               else {
                   log("Inside archive Request EMPTY Block");
               }
                // Acquire the Cluster Mutex for FileMgmt specific changes
                req.setAttribute("MutexUsage", "Cluster Mutex acquired by FileMgmt - Create Lang.");
                clusterMutexBean = attemptClusterMutex(req);
                archiveReqVal = AppAdminUtil.getArchiveRequestValue();
                if(archiveReqVal.length() > 0) {
                    log("Inside archive Request NOT EMPTY Block");
                    log("Performing '"+archiveReqVal+"'Operation");

                    ErrorBean errBean =  new ErrorBean();
                    errBean.setErrorMessage(archiveReqVal);
                    req.setAttribute("errbean", errBean);
                    result.setNextPage("error.jsp");
                    releaseClusterMutex(clusterMutexBean);
                    return result;
                }
                else {
                    log("Inside archive Request EMPTY Block");
                }
                
                // createPGDFolder validates folderName and absPath, refuses an existing folder,
                // and otherwise creates absPath + folderName + "/".
                result = createPGDFolder(req,localeBean);
                req.setAttribute("currentDir", getParameter(req,"absPath"));

                // createPGDFolder attaches an error bean on every path, so no null check is
                // needed. CREATE_STATUS tells page 4 that the folder now exists.
                if(!result.getErrorBean().hasErrorOccurred()) {
                    log("FileMgmtServlet.execute - folder created successfully...");
                    req.setAttribute("CREATE_STATUS","CREATE_COMPLETE");
                }
                req.setAttribute("currentDir", getParameter(req,"absPath"));
                result.setNextPage(getPage(4));
                return result;
            }else if(requestType.equals("pgd.root.refresh") || requestType.equals("pgd.refresh") ) {

                // refresh(req) first refreshes the store entry named by currentDir and promptName.
                // The view is then rebuilt: pgd.refresh relists the current folder, and
                // pgd.root.refresh relists the language root.
                result = refresh(req);

                // refresh sets an error bean only when the store refresh throws, hence the null
                // checks.
                if(result!=null && result.getErrorBean()!=null && result.getErrorBean().hasErrorOccurred()) {
                    log("FileMgmtServlet.execute - execute() is ERROR...");
                    result.setNextPage(getPage(9));//displaying error in the jsp
                    return result;
                }

                String absPath = req.getParameter("currentDir");                
                String localelang = req.getParameter("promptFolders");

                if (requestType.equals("pgd.refresh")) {

                    result = getPGDList(absPath,localelang,localeBean);
                    if(result.getErrorBean().hasErrorOccurred()){
                        log("FileMgmtServlet.execute - execute() is ERROR...");
                        result.setNextPage(getPage(9));//displaying error in the jsp
                        return result;
                    } 

                    log("FileMgmtServlet.execute - execute() is OK...");
                    FileMgmtDataBean fileMgmtDataBean = ((FileMgmtDataBean) result.getDataBean());
                    fileMgmtDataBean.setSubFolderPath(absPath);
                    freeSpaceInfo(result);
                    result.setNextPage(getPage(0));
                    return result;
                } else {

                    result = getLanguageList(req,localeBean);
                    req.setAttribute("request_type","pgd.root");
                    freeSpaceInfo(result);
                    result.setNextPage(getPage(0));
                    return result;
                }              

            }else if (requestType.equals("pgd.rename.file")){
               // Form-only request: opens rename-file page 8 for fileName in currentDir.
               if(archiveReqVal.length() > 0) {
                   log("Inside archive Request NOT EMPTY Block");
                   log("Performing '"+archiveReqVal+"'Operation");

                   ErrorBean errBean =  new ErrorBean();
                   errBean.setErrorMessage(archiveReqVal);
                   req.setAttribute("errbean", errBean);
                   result.setNextPage("error.jsp");
                   return result;
               }
               else {
                   log("Inside archive Request EMPTY Block");
               }
                req.setAttribute("currentDir", getParameter(req,"currentDir"));
                req.setAttribute("srcFolderName", getParameter(req,"fileName"));
                result.setNextPage(getPage(8));
                return result;

            }else if(requestType.equals("rename.folder")){
               if(archiveReqVal.length() > 0) {
                   log("Inside archive Request NOT EMPTY Block");
                   log("Performing '"+archiveReqVal+"'Operation");

                   ErrorBean errBean =  new ErrorBean();
                   errBean.setErrorMessage(archiveReqVal);
                   req.setAttribute("errbean", errBean);
                   result.setNextPage("error.jsp");
                   return result;
               }
               else {
                   log("Inside archive Request EMPTY Block");
               }
                // The entries of the current folder feed rename-folder page 5.
                result = getFolderList(req,localeBean);
                req.setAttribute("currentDir", getParameter(req,"currentDir"));
                req.setAttribute("srcFolderName", getParameter(req,"fileName"));
                result.setNextPage(getPage(5));
                return result;

            }else if (requestType.equals("rename.languagefolder")){
               if(archiveReqVal.length() > 0) {
                   log("Inside archive Request NOT EMPTY Block");
                   log("Performing '"+archiveReqVal+"'Operation");

                   ErrorBean errBean =  new ErrorBean();
                   errBean.setErrorMessage(archiveReqVal);
                   req.setAttribute("errbean", errBean);
                   result.setNextPage("error.jsp");
                   return result;
               }
               else {
                   log("Inside archive Request EMPTY Block");
               }
                // The language list feeds rename-language page 6, with selectedlanguage passed as
                // srcFolderName.
                result = getLanguageList(req,localeBean);
                req.setAttribute("srcFolderName", getParameter(req,"selectedlanguage"));
                result.setNextPage(getPage(6));
                return result;            

            }else if(requestType.equals("do.rename.folder") || requestType.equals("do.rename.file") ||
                    requestType.equals("do.rename.languagefolder")){
               
               // The three rename submits share one path: two archive checks around the mutex, the
               // rename, then a reload of the folder list for the page the rename came from.
               if(archiveReqVal.length() > 0) {
                   log("Inside archive Request NOT EMPTY Block");
                   log("Performing '"+archiveReqVal+"'Operation");

                   ErrorBean errBean =  new ErrorBean();
                   errBean.setErrorMessage(archiveReqVal);
                   req.setAttribute("errbean", errBean);
                   result.setNextPage("error.jsp");
                   return result;
               }
               else {
                   log("Inside archive Request EMPTY Block");
               }
                // Acquire the Cluster Mutex for FileMgmt specific changes
                req.setAttribute("MutexUsage", "Cluster Mutex acquired by FileMgmt - Rename Folder/Lang.");
                clusterMutexBean = attemptClusterMutex(req);
                archiveReqVal = AppAdminUtil.getArchiveRequestValue();
                if(archiveReqVal.length() > 0) {
                    log("Inside archive Request NOT EMPTY Block");
                    log("Performing '"+archiveReqVal+"'Operation");

                    ErrorBean errBean =  new ErrorBean();
                    errBean.setErrorMessage(archiveReqVal);
                    req.setAttribute("errbean", errBean);
                    result.setNextPage("error.jsp");
                    releaseClusterMutex(clusterMutexBean);
                    return result;
                }
                else {
                    log("Inside archive Request EMPTY Block");
                }
                
                String type = "";
                // A language folder is renamed as a FOLDER under currentDir, so its path also gets
                // the trailing slash.
                if(requestType.equals("do.rename.folder")  || requestType.equals("do.rename.languagefolder")) {
                    type = FOLDER;
                }
                if(requestType.equals("do.rename.file")){
                    type = FILE;
                }
                // renamePGDFolder validates the three names. renameFolder then renames in the
                // store and updates the prompt assignments.
                result = renamePGDFolder(req,type,localeBean);
                req.setAttribute("currentDir", req.getParameter("currentDir"));         

                //Setting the data result
                ErrorBean errorBean =  result.getErrorBean();
                // renameStatus turns false only on a flagged file error. The entered names go back
                // to the page either way.
                boolean renameStatus=true;
                if(errorBean!=null && ((FileMgmtErrorBean) result.getErrorBean()).hasFileErrorOccurred()){
                    req.setAttribute("srcFolderName", req.getParameter("srcFolderName"));
                    req.setAttribute("destFolderName", req.getParameter("destFolderName"));
                    renameStatus=false;

                }else{
                    req.setAttribute("srcFolderName", req.getParameter("srcFolderName"));
                    req.setAttribute("destFolderName", req.getParameter("destFolderName"));

                }

                // The folder list of currentDir replaces result, and the rename's error bean is
                // put back on it, so page 5, 8 or 6 sees both.
                result = getFolderList(req, localeBean);
                FileMgmtDataBean fileMgmtDataBean =  ((FileMgmtDataBean) result.getDataBean());
                fileMgmtDataBean.setRenameFlag(renameStatus);
                result.setDataBean(fileMgmtDataBean);
                result.setErrorBean(errorBean);                

                // These are separate ifs, but the request types exclude each other, so exactly one
                // page is set.
                if(requestType.equals("do.rename.folder")){
                    result.setNextPage(getPage(5));
                }if(requestType.equals("do.rename.file")){
                    result.setNextPage(getPage(8));
                }if(requestType.equals("do.rename.languagefolder")){
                    result.setNextPage(getPage(6));
                }

                return result;
            }else if(requestType.equals("delete.folder")){
               
               if(archiveReqVal.length() > 0) {
                   log("Inside archive Request NOT EMPTY Block");
                   log("Performing '"+archiveReqVal+"'Operation");

                   ErrorBean errBean =  new ErrorBean();
                   errBean.setErrorMessage(archiveReqVal);
                   req.setAttribute("errbean", errBean);
                   result.setNextPage("error.jsp");
                   return result;
               }
               else {
                   log("Inside archive Request EMPTY Block");
               }

                // Confirmation page 7 lists currentDir so the user can pick deleteFolders.
                req.setAttribute("currentDir", getParameter(req,"currentDir"));
                result = getFolderList(req, localeBean);            
                result.setNextPage(getPage(7));

                return result;

            } else if(requestType.equals("do.delete.folder") || requestType.equals("do.delete.file") || requestType.equals("do.delete.language") || 
                    requestType.equals("do.delete.folder.main") || requestType.equals("do.delete.folder.root")){
               // All delete submits share one path: archive checks around the mutex, the delete,
               // then a view that depends on what was deleted.
               if(archiveReqVal.length() > 0) {
                   log("Inside archive Request NOT EMPTY Block");
                   log("Performing '"+archiveReqVal+"'Operation");

                   ErrorBean errBean =  new ErrorBean();
                   errBean.setErrorMessage(archiveReqVal);
                   req.setAttribute("errbean", errBean);
                   result.setNextPage("error.jsp");
                   return result;
               }
               else {
                   log("Inside archive Request EMPTY Block");
               }
               // Acquire the Cluster Mutex for FileMgmt specific changes
               req.setAttribute("MutexUsage", "Cluster Mutex acquired by FileMgmt - Delete.");
               clusterMutexBean = attemptClusterMutex(req);
               archiveReqVal = AppAdminUtil.getArchiveRequestValue();
               if(archiveReqVal.length() > 0) {
                   log("Inside archive Request NOT EMPTY Block");
                   log("Performing '"+archiveReqVal+"'Operation");

                   ErrorBean errBean =  new ErrorBean();
                   errBean.setErrorMessage(archiveReqVal);
                   req.setAttribute("errbean", errBean);
                   result.setNextPage("error.jsp");
                   releaseClusterMutex(clusterMutexBean);
                   return result;
               }
               else {
                   log("Inside archive Request EMPTY Block");
               }
                String type = "";
                req.setAttribute("currentDir", req.getParameter("currentDir"));
                // Folder deletes from the folder page, the main listing and the root all use the
                // FOLDER type. do.delete.language uses "language", which deletePGDFolder resolves
                // from the root "/".
                if(requestType.equals("do.delete.folder") || requestType.equals("do.delete.folder.main") || requestType.equals("do.delete.folder.root")) {                    
                    type = FOLDER;
                }
                if(requestType.equals("do.delete.file")) {
                    type = FILE;
                }
                if(requestType.equals("do.delete.language")){
                    type = "language";
                }

                // The delete's error bean is kept and put back at the end on whichever result is
                // built below.
                result = deletePGDFolder(req,type,localeBean);              

                boolean deleteStatus = true;
                String currentDir = req.getParameter("currentDir");
                ErrorBean errorBean =  result.getErrorBean();
                if(errorBean!=null && ((FileMgmtErrorBean) errorBean).hasFileErrorOccurred()){
                    req.setAttribute("currentDir",currentDir);
                    deleteStatus=false;

                }else{
                    req.setAttribute("currentDir",currentDir);
                    req.setAttribute("deleteFolderName", req.getParameter("deleteFolders"));

                }           


                log("FileMgmtServlet.execute - execute() is OK...");                

                // After a delete from the folder page, the list of currentDir is rebuilt, with
                // deleteFlag showing the outcome.
                if(requestType.equals("do.delete.folder")) {                       
                    result = getFolderList(req, localeBean);
                    FileMgmtDataBean fileMgmtDataBean =  ((FileMgmtDataBean) result.getDataBean());
                    fileMgmtDataBean.setDeleteFlag(deleteStatus);
                    result.setDataBean(fileMgmtDataBean);
                    result.setNextPage(getPage(7));
                }if(requestType.equals("do.delete.file") || requestType.equals("do.delete.folder.main") || requestType.equals("do.delete.folder.root")) {

                    // Deletes from the main listing relist currentDir in the language given by
                    // promptFolders. A failure's message goes to STATUS_MESSAGE, but the page is 0
                    // either way.
                    String localelang = req.getParameter("promptFolders");
                    req.setAttribute("currentDir", req.getParameter("currentDir"));
                    result = getPGDList(currentDir,localelang,localeBean);                  
                    FileMgmtDataBean fileMgmtDataBean = ((FileMgmtDataBean) result.getDataBean());
                    fileMgmtDataBean.setSubFolderPath(currentDir);
                    freeSpaceInfo(result);

                    // A root delete replaces that listing with the language list and the root
                    // request type, the same view pgd.root gives.
                    if(requestType.equals("do.delete.folder.root")){
                        log("FileMgmtServlet.execute - insidedo.delete.folder.root");
                        result = new ExecuteResult();
                        result = getLanguageList(req,localeBean);
                        freeSpaceInfo(result);
                        req.setAttribute("request_type","pgd.root");                    
                    }

                    if(errorBean!=null && ((FileMgmtErrorBean) errorBean).hasFileErrorOccurred()){                    

                        req.setAttribute("STATUS_MESSAGE", ((FileMgmtErrorBean) errorBean).getFileErrorMessage());
                        result.setNextPage(getPage(0));
                    }else{

                        result.setNextPage(getPage(0));
                    }

                }if(requestType.equals("do.delete.language")) {                   


                    // A language delete returns to page 10 with the remaining languages and
                    // deleteFlag.
                    result = getLanguageList(req, localeBean);
                    FileMgmtDataBean fileMgmtDataBean =  ((FileMgmtDataBean) result.getDataBean());
                    fileMgmtDataBean.setDeleteFlag(deleteStatus);
                    result.setDataBean(fileMgmtDataBean);
                    result.setNextPage(getPage(10));


                }
                result.setErrorBean(errorBean);               

                return result;
            }else if(requestType.equals("delete.languagefolder")){
               if(archiveReqVal.length() > 0) {
                   log("Inside archive Request NOT EMPTY Block");
                   log("Performing '"+archiveReqVal+"'Operation");

                   ErrorBean errBean =  new ErrorBean();
                   errBean.setErrorMessage(archiveReqVal);
                   req.setAttribute("errbean", errBean);
                   result.setNextPage("error.jsp");
                   return result;
               }
               else {
                   log("Inside archive Request EMPTY Block");
               }
                // Confirmation page 10 for deleting the chosen language.
                result = getLanguageList(req, localeBean);
                req.setAttribute("selectedlanguage", getParameter(req,"selectedlanguage")); 
                result.setNextPage(getPage(10));
                return result;
            }

            // Sends the prompt/script view to the status page, which refreshes the listing.
            else if(("script.prompt.refresh".equals(requestType))){
                req.setAttribute("currentDir", req.getParameter("currentDir"));
                result.setNextPage(getPage(11));
                return result;
            }else if((requestType.equals("script.refresh.both") || requestType.equals("script.refresh")) ) {

                // Script refresh: refreshScript reports the servers it could not refresh. With
                // none, the browser is redirected to the Script listing of the same folder;
                // otherwise page 12 lists the failures.
                log("FileMgmtServlet.Script/Application refresh...... - ");
                String absolutePath_value = "";
                String script = req.getParameter("script");
                // absolutePath, dir_name and promptFolders must all be present. Each is
                // URL-encoded so slashes and spaces survive the redirect query.
                absolutePath_value = URLEncoder.encode(req.getParameter("absolutePath"), "UTF-8");
                String dir_name_value = URLEncoder.encode(req.getParameter("dir_name"), "UTF-8");
                String promptFolders_value = URLEncoder.encode(req.getParameter("promptFolders"), "UTF-8");
                String URL = "";
                result = new ExecuteResult();
                Hashtable failedServers= new Hashtable();
                FileMgmtDataBean fileMgmtDataBean = new FileMgmtDataBean(); 
                if(requestType.equals("script.refresh.both")){
                    log("FileMgmtServlet.execute - SCRIPT_REFRESH_BOTH...");
                    // both is true for script.refresh.both and false for script.refresh.
                    // srcFilePath is the filePath sent with the last multipart upload.
                    failedServers = refreshScript(req,true,srcFilePath);
                } else if(requestType.equals("script.refresh")){
                    log("FileMgmtServlet.execute - SCRIPT_REFRESH...");
                    failedServers = refreshScript(req,false,srcFilePath);

                }
                // True when the table of failed servers is empty.
                if(!(failedServers.size()>=1)){

                    Locale locale = localeBean.getLocale();
                    String localeString = locale.toString();
                    String absPath = localeString;
                    // This listing is used only for its error check; on success the redirect
                    // replaces the response.
                    result = getPGDList(absPath,localeString,localeBean);

                    if(result.getErrorBean().hasErrorOccurred()){

                        log("FileMgmtServlet.execute - execute() is ERROR...");
                        result.setNextPage(getPage(9));//displaying error in the jsp
                        return result;
                    } 

                    log("FileMgmtServlet.execute - execute() is OK...");
                    // The query joins its pairs with "&&" and ends with the wizard marker when
                    // present. For example, "/en_US/" is encoded as "%2Fen_US%2F" in absolutePath.
                    URL = "request_type=pgd.list&&absolutePath="+absolutePath_value+"&&dir_name="+dir_name_value+"&&promptFolders="+promptFolders_value+parameter;
                    freeSpaceInfo(result);
                    // The target is always the Script servlet path, whichever subclass handles
                    // this request.
                    res.sendRedirect("/appadmin/Script?"+URL);
                }
                else{
                    FileMgmtErrorBean fileMgmtErrorBean =
                            new FileMgmtErrorBean();
                    // The failed-server table reaches page 12 inside the error bean.
                    fileMgmtErrorBean.setRefreshFailed(failedServers);                    
                    result.setErrorBean(fileMgmtErrorBean);
                    result.setNextPage(getPage(12));
                }
                return result;
            }
            else if (requestType.equals("remote.node.status.check")) {
                // Get the cluster
                Cluster cluster = Cluster.getCluster();
                // AJAX probe: the body is "UNKNOWN" when any cluster node reports state 0, and
                // empty otherwise. When there is no cluster, the body is also empty.
                String remoteNodeStatus = "";
                if (cluster != null) {
                	Iterator nodeIter = cluster.getNodes();
                	while(nodeIter.hasNext()) {
                		Node n = (Node)nodeIter.next();
                		// state 0 is the unknown node state
                		if (n.getState() == 0) {
                			log("FileMgmtServlet.execute(): Node " + n.getAddress().getHostAddress() + " is in UNKNOWN state.");
                			log("FileMgmtServlet.execute(): WARNING: Avoid uploading/modifying files till the cluster is completely restored.");
                			remoteNodeStatus = "UNKNOWN";
                		}
                	}
                	
                }
                res.getWriter().write(remoteNodeStatus);
                // The ajax flag marks the response as already written, so no page is set.
                result.setAjaxFlag(true);
                return result;            
            }
        } catch(Exception ex) {
			log("FileMgmtServlet.execute() - ERROR - " + ex.getMessage(), ex);
        	throw ex;
        } finally {
        	// Runs for every branch, including read-only ones where clusterMutexBean is still
        	// null.
        	releaseClusterMutex(clusterMutexBean);
        }

        // Reached only by a request type that matches no branch; the result carries no next page.
        return result;
    }       

    /**
     * Returns true when the string contains at least one of & ( ) \ { } : " ' , ? / * + < > | %.
     * The lookahead anchored at ^ lets find() scan the line from its start. For example, "fr/CA"
     * gives true and "fr_CA" gives false.
     */
    public boolean isSpecialCharString(String inputString) {

        final String regExp = "^(?=.*[&()\\\\{}:\"',?/*+<>|%])";

        // Compile the ReGex
        Pattern pattern = Pattern.compile(regExp);

        Matcher matcher = pattern.matcher(inputString);

        if (matcher.find()) {

            return true;

        }

        else     

            return false;

    }

    /**
     * Creates the language folder named by languageName and rejects names with special characters.
     * For the "default" language of the UserDocument class it creates classpath, webapps and
     * webapps/ROOT in turn; for others, one folder. The LANGUAGE_FOLDER attribute reports
     * LANGUAGE_VALIDATION or LANGUAGE_EXISTS to the page.
     */
    private ExecuteResult createLanguageFolder(
            HttpServletRequest req, LocaleBean localeBean) {
        ExecuteResult result = new ExecuteResult();
        // A leading separator roots the path in the store; for example, "fr_FR" becomes "/fr_FR"
        // where the separator is "/".
        String langFolderName = File.separator+req.getParameter("languageName");
        String langFolderNameClasspath = null;
        String langFolderNameWebapps = null;
        String langFolderNameRoot = null;
        boolean isdoc=false,isScript=false;
        if(isSpecialCharString(req.getParameter("languageName")))  { 

            log("validateInputString:- Entered   Invalid characters in LanguageName");                       
            // Bundle keys are prefixed with userClassName, so each user class has its own wording.
            String fileMgmtErrorMsg = localeBean.getResourceBundle().getString(userClassName+".error.langValidation");
            FileMgmtErrorBean fileMgmtErrorBean = 
                new FileMgmtErrorBean();
            fileMgmtErrorBean.setFileErrorOccurred(true);
            fileMgmtErrorBean.setFileErrorMessage(fileMgmtErrorMsg);
            result.setErrorBean(fileMgmtErrorBean);
            req.setAttribute("LANGUAGE_FOLDER","LANGUAGE_VALIDATION");
            return result;
        }else{   
            // The default document language gets classpath, webapps and webapps/ROOT folders.
            if((langFolderName.equals(File.separator+"default")) && (userClass.getName().equals("com.cisco.doc.UserDocument"))){
                // For "default" the three paths are "/default/classpath/", "/default/webapps/" and
                // "/default/webapps/ROOT/" when the separator is "/".
                isdoc = true;
                langFolderNameClasspath = langFolderName+File.separator+"classpath"+File.separator; 
                langFolderNameWebapps = langFolderName+File.separator+"webapps"+File.separator; 
                langFolderNameRoot = langFolderName+File.separator+"webapps"+File.separator+"ROOT"+File.separator; 
            }

            if(req.getParameter("languageName")==null && userClass.getName().equals(USER_SCRIPT)){
                langFolderNameClasspath =File.separator+"default"; 
                isScript = true;
            }

            log("FileMgmtServlet.createPGDFolder() - langFolderName:" + langFolderName);
            log("FileMgmtServlet.createPGDFolder() - langFolderNameClasspath:" + langFolderNameClasspath);
            log("FileMgmtServlet.createPGDFolder() - langFolderNameWebapps:" + langFolderNameWebapps);
            log("FileMgmtServlet.createPGDFolder() - langFolderNameRoot:" + langFolderNameRoot);
            log("FileMgmtServlet.createPGDFolder() - userClass:" + userClass);
            // Despite its name, this checks the language folder itself, such as "/fr_FR/". For
            // documents in "default", that folder decides whether classpath is created.
            boolean isExistsClasspath = isFolderExists(userClass,langFolderName+File.separator);
            boolean isExistsWebapps = isFolderExists(userClass,langFolderNameWebapps+File.separator);

            HttpSession session = req.getSession();
            Object authenticatedUser = session.getAttribute("appadmin.authenticatedUser");
            User user = (User) authenticatedUser;
            // The session must hold a User; a null id skips every create call.
            String userId =  user.getId();

            log("FileMgmtServlet.createPGDFolder() - userid:" + userId);

            if(!isExistsClasspath && userId!=null){

                // Documents in "default" create the classpath path; every other case creates the
                // language folder itself.
                if(isdoc || isScript){
                    result = createLanguageFolder(userClass,langFolderNameClasspath,user);
                }else{
                    result = createLanguageFolder(userClass,langFolderName,user);
                }
            }
            else if(!(userClass.getName().equals(USER_SCRIPT))){ 
                // Scripts get no error for an existing folder. Other classes get the alreadyexitis
                // bundle text and LANGUAGE_EXISTS.
                String fileMgmtErrorMsg = localeBean.getResourceBundle().getString(userClassName+".error.alreadyexitis");
                FileMgmtErrorBean fileMgmtErrorBean = 
                    new FileMgmtErrorBean();
                fileMgmtErrorBean.setFileErrorOccurred(true);
                fileMgmtErrorBean.setFileErrorMessage(fileMgmtErrorMsg);
                result.setErrorBean(fileMgmtErrorBean);
                req.setAttribute("LANGUAGE_FOLDER","LANGUAGE_EXISTS");
            }

            // Each step below replaces result, so the outcome returned is that of the last step,
            // creating ROOT or an already-exists error for it. For example, a store with /default/
            // but no webapps creates webapps and ROOT and returns ROOT's result.
            if(isdoc && !isExistsWebapps && userId!=null){ // only the default document language has webapps folders
                result = createLanguageFolder(userClass,langFolderNameWebapps,user);

            }else if(isdoc){                
                String fileMgmtErrorMsg = localeBean.getResourceBundle().getString(userClassName+".error.alreadyexitis");
                FileMgmtErrorBean fileMgmtErrorBean = 
                    new FileMgmtErrorBean();
                fileMgmtErrorBean.setFileErrorOccurred(true);
                fileMgmtErrorBean.setFileErrorMessage(fileMgmtErrorMsg);
                result.setErrorBean(fileMgmtErrorBean);
                req.setAttribute("LANGUAGE_FOLDER","LANGUAGE_EXISTS");
            }

            boolean isExistsRoot = isFolderExists(userClass,langFolderNameRoot+File.separator);
            if(isdoc && !isExistsRoot && userId!=null){

                result = createLanguageFolder(userClass,langFolderNameRoot,user);
                
               
            }else if(isdoc){                
                String fileMgmtErrorMsg = localeBean.getResourceBundle().getString(userClassName+".error.alreadyexitis");
                FileMgmtErrorBean fileMgmtErrorBean = 
                    new FileMgmtErrorBean();
                fileMgmtErrorBean.setFileErrorOccurred(true);
                fileMgmtErrorBean.setFileErrorMessage(fileMgmtErrorMsg);
                result.setErrorBean(fileMgmtErrorBean);
                req.setAttribute("LANGUAGE_FOLDER","LANGUAGE_EXISTS");
            }

        }

        return result;
    }

    /**
     * Calls mkdirs through a controller bound to user. Success returns a result with no error
     * bean; failure returns one whose message is the exception text plus "<BR>".
     */
    public ExecuteResult createLanguageFolder(Class clazz,String folderName,User user) {

        ExecuteResult result =  new ExecuteResult();
        try{

            // The store File is built from clazz and the path. The controller from
            // getController(user) performs the change as that user.
            com.cisco.file.File file = new com.cisco.file.File(clazz, folderName);
            com.cisco.file.File.Controller controller = file.getController(user);
            controller.mkdirs();

        }catch (Exception e){
            log("FileMgmtServlet.createLanguageFolder() - Error:" + e.getMessage(), e);
            //Setting the errorbean in result for error message
            String fileErrorMessage = e.getMessage() + "<BR>";

            FileMgmtErrorBean fileMgmtErrorBean = 
                new FileMgmtErrorBean();
            fileMgmtErrorBean.setFileErrorOccurred(true);
            fileMgmtErrorBean.setFileErrorMessage(fileErrorMessage);
            result.setErrorBean(fileMgmtErrorBean);
        }
        return result;
    }

    /**
     * Lists path in the store and hands the array to sort. A FileException from listFiles
     * propagates, and a null or empty listing comes back unchanged.
     */
    public com.cisco.file.File[] getFileList(Class clazz, String path, LocaleBean localeBean) throws FileException{

        log("FileMgmtServlet.getFileList() - Path:" + path);
        com.cisco.file.File file = new com.cisco.file.File(clazz, path);   
        com.cisco.file.File[] filelist = null;

        filelist  = file.listFiles();
        filelist = sort(filelist, localeBean);

        return filelist;
    }

    /**
     * Called when the root listing is empty. It returns the new root listing straight from
     * listFiles, so unlike getFileList the result is not sorted.
     */
    public com.cisco.file.File[] createDefaultFolders(HttpServletRequest req, Class clazz, LocaleBean localeBean) throws Exception{

        HttpSession session = req.getSession();
        Object authenticatedUser = session.getAttribute("appadmin.authenticatedUser");
        User user = (User) authenticatedUser;
        // Scripts get no locale folders, only the plain default folder below.
        if(!(clazz.getName().equals(USER_SCRIPT))){
            AppAdminUtil.createDefaultLocaleFolders(user, clazz);
        }
        
        String defaultDir="default";

        // Documents get their own default folder layout; other classes get a plain default folder.
        if(clazz.getName().equals("com.cisco.doc.UserDocument")){
            AppAdminUtil.createDefaultDocumentFolders(user, defaultDir, clazz);
        } else {
            com.cisco.file.File localeFile = new com.cisco.file.File(clazz, File.separator+ defaultDir + File.separator);
            com.cisco.file.File.Controller controllerdef = localeFile.getController(user);
            controllerdef.mkdirs();
        }
        com.cisco.file.File file = new com.cisco.file.File(clazz,"" );
        return file.listFiles();
    }

    /**
     * Returns a Collator-ordered listing with directories first, then files. For example, [b.wav,
     * Music (dir), a.txt] gives [Music, a.txt, b.wav].
     */
    public com.cisco.file.File[] sort(com.cisco.file.File[] list, LocaleBean localeBean) {
        com.cisco.file.File tmp = null;
        com.cisco.file.File[] finalSortedList = null;
        com.cisco.file.File[] dirList = null;
        // The Collator follows the UI locale, so the order follows that language's alphabet rules
        // rather than raw code points.
        Collator collator = Collator.getInstance(localeBean.getLocale());

        int counter=0,dircount=0;
        // Both arrays are sized to the full list, which leaves null slots after the last file or
        // directory.
        if (list != null && list.length > 0) {
            finalSortedList = new com.cisco.file.File[list.length];
            dirList = new com.cisco.file.File[list.length];

            for (int k = 0; k < list.length; k++) {
                if (!list[k].isDirectory()) {
                    finalSortedList[counter] = list[k];
                    counter++;
                } else {
                    dirList[dircount] = list[k];
                    dircount++;
                }
            }


            // Exchange sort with O(n²) comparisons: each slot i ends up holding the smallest
            // remaining name. The null checks skip the empty tail.
            for (int i = 0; i < finalSortedList.length; i++) {
                for (int j = i + 1; j < finalSortedList.length; j++) {
                    if (finalSortedList[i] != null && finalSortedList[j] != null) {
                        String baseName1 = finalSortedList[i].getName();
                        // Char code 46 is '.', so files are compared by name without the last
                        // extension: "intro.wav" is compared as "intro", and a name without a dot
                        // is compared whole.
                        int p = baseName1.lastIndexOf(46);
                        if (p != -1) {
                            baseName1 = baseName1.substring(0, p);
                        }
                        String baseName2 = finalSortedList[j].getName();
                        p = baseName2.lastIndexOf(46);
                        if (p != -1) {
                            baseName2 = baseName2.substring(0, p);
                        }
                        if ((collator.compare(baseName1, baseName2)) > 0) {
                            tmp = finalSortedList[i];
                            finalSortedList[i] = finalSortedList[j];
                            finalSortedList[j] = tmp;
                        }
                    }
                }
            }


            // Directories are compared by their full name.
            for (int i = 0; i < dirList.length; i++) {
                for (int j = i + 1; j < dirList.length; j++) {
                    if (dirList[i] != null && dirList[j] != null) {
                        String dirName1 = dirList[i].getName();
                        log("FileMgmtServlet:: Directory 1 : " +dirName1);
                        String dirName2 = dirList[j].getName();
                        log("FileMgmtServlet.Directory 2 : " +dirName2);
                        if ((collator.compare(dirName1, dirName2)) > 0) {
                            tmp = dirList[i];
                            dirList[i] = dirList[j];
                            dirList[j] = tmp;
                        }
                    }
                }
            }
            
            // Directories first, then the sorted files in the remaining slots.
            int ii=0;
            // dirList holds the directories in its first dircount slots. The null slots after them
            // receive the sorted files in order, and since dircount + counter equals the list
            // length, every slot is filled.
            for(int jj=0;jj<dirList.length;jj++){
                if(dirList[jj]==null){
                    dirList[jj] = finalSortedList[ii];
                    ii++;
                }
            }

            return dirList;

        } else {            
            // A null or empty listing is returned as it came.
            return list;
        }


    }

    /**
     * Returns an empty string before any file is received. fileUpload2Server uses this name when
     * targetfile is blank.
     */
    public String getSrcPromptName() {        
        return (sourceFile==null)?"":sourceFile.getName(); 
    }

    public File getSrcPrompt(){
        return sourceFile;
    }

    /**
     * Wraps the staged file for the store and builds the target path. A plain file, or a zip with
     * unzip false, is stored as directory + name and scanned by fileValidateMalicious. A zip to be
     * expanded keeps the directory as its path. For example, pathName "/en_US/" and "hello.wav"
     * give "/en_US/hello.wav".
     */
    protected boolean uploadFile(Class clazz, File fileObject, 
                                 boolean overwrite, String pathName, User user, boolean unzip) throws Exception {
            boolean uploadStatus = true;

            try{
                log("FileMgmtServlet.uploadFile() - fileObject.getPath():" + fileObject.getPath());
                log("FileMgmtServlet.uploadFile() - pathName:" + pathName);
                log("FileMgmtServlet.uploadFile() - userId:" + user.getId());
                
                // Validate pathName before processing
                if (pathName == null) {
                    log("FileMgmtServlet.uploadFile() - CRITICAL: pathName is null, setting to default");
                    pathName = "/";
                }
                
                FileDocumentImpl fileDocumentImpl = new FileDocumentImpl(fileObject.getPath());
                log("FileMgmtServlet.uploadFile() -- fileDocumentImpl "+fileDocumentImpl);
                
                // This zip test ignores case and checks the suffix "zip" without the dot.
                if( !StringUtils.endsWithIgnoreCase(fileObject.getName(), "zip") || !unzip ){
                    // For uploading single file upload. Concatenating dir & file path.
                    String originalPathName = pathName;
                    pathName = pathName + fileObject.getName();
                    log("FileMgmtServlet.uploadFile() - PathName updated from '" + originalPathName + "' to '" + pathName + "'");
                    
                    fileValidateMalicious(fileObject);

                }
                
                log("FileMgmtServlet.uploadFile() - Final pathName before validation: '" + pathName + "'");

                // The full target path is checked for "..", ":" or "$" before the store sees it. A
                // failure becomes a plain Exception, which execute shows as its raw message.
                if (!isValidPath(pathName)) {
                    log("FileMgmtServlet.uploadFile() - Invalid path detected: pathName=" + pathName);
                    throw new Exception("Upload directory path is invalid. Please choose valid path and try again");
                }
                
                log("FileMgmtServlet.uploadFile() - About to call uploadFile(clazz, fileDocumentImpl, overwrite, pathName, user)");
                // Delegates to the private overload, which normalises the path and calls the
                // controller upload.
                uploadStatus = uploadFile(clazz, fileDocumentImpl, overwrite, pathName, user);
                log("FileMgmtServlet.uploadFile() -- uploadStatus "+uploadStatus); 
            }catch(Exception e){
                log("FileMgmtServlet.uploadFile() -- Exception occurred while uploading files ",e);
                throw e;
            }
            return uploadStatus;
        }

    private boolean validateZipFolder(File fileObject) throws java.io.IOException {
        boolean isValidFolder = true;
        // Only entry names are checked: each must pass isValidPath and isValidFolder, and the
        // first failing one ends the scan. For example, "sounds/../x.wav" fails on ".." and
        // "docs/a&b.txt" fails on "&". A file that ZipFile cannot open is caught and also reported
        // invalid.
        try (ZipFile zipFile = new ZipFile(fileObject.getPath())) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // no directory traversal, etc
                if (!isValidPath(entry.getName()) || !isValidFolder(entry.getName())) {
                    isValidFolder = false;
                    break;
                }
            }
        } catch (Exception e) {
            log("FileMgmtServlet.validateZipFolder() - Exception occurred while validating zip folders ",e);
            isValidFolder = false;
        }
        return isValidFolder;
    }


    /**
     * maliciousPatternInspector identifies a disallowed pattern in the content read from the reader.
     * The reader is closed afterwards.
     *
     * @param bfFile
     *
     * @return boolean - true if malicious content is detected
     */
    private boolean maliciousPatternInspector(BufferedReader bfFile) {
        String line;
        boolean isMalicious = false;

        try {
        	// Lines are checked one at a time against MALICIOUS_DISALLOWED_PATTERN, and the first
        	// hit stops reading. An IOException ends the scan and returns the result reached so
        	// far.
        	while ((line = bfFile.readLine()) != null) {
                if (MALICIOUS_DISALLOWED_PATTERN.matcher(line).find()) {
                    isMalicious = true;
                    log("FileMgmtServlet.maliciousPatternInspector() - Malicious content detected in file");
                    break;
                }
            }

        } catch (IOException e) {
            log("FileMgmtServlet.maliciousPatternInspector() - IOException occured, File upload failed", e);

        } finally {
            // Closing here means callers must not read the reader again afterwards.
            if (bfFile != null) {
                try {
                    bfFile.close();
                } catch (IOException e) {
                    log("FileMgmtServlet.maliciousPatternInspector() - IOException occured, File upload failed", e);
                }
            }
        }
        return isMalicious;
    }

    /**
     * fileValidateMalicious method will identify the malformed pattern and throw a FileException if any malformed pattern is identified.
     *
     * @param fileObject
     */
    private void fileValidateMalicious(File fileObject) throws FileException {
        // Names ending ".jar" or ".wav", compared case-sensitively, are not read at all.
        // Everything else is decoded as UTF-8, where malformed bytes become replacement characters
        // instead of failing.
        if (!(fileObject.getName().endsWith(".jar") || fileObject.getName().endsWith(".wav"))) {
            try {
            	BufferedReader brFile = new BufferedReader(new InputStreamReader(new FileInputStream(fileObject), StandardCharsets.UTF_8));
                try {
                	// The inspector already closes brFile; the second close in finally has no
                	// effect on a closed BufferedReader.
                	if (maliciousPatternInspector(brFile)) {
                        log("FileMgmtServlet.fileValidateMalicious()- Malicious content detected in :" + fileObject.getName() + " file. Please try again.");
                        throw new FileException("Malicious content detected in file. Please try again.");
                    }
                } finally {
                    if (brFile != null) {
                        brFile.close();
                    }
                }
            } catch (java.io.IOException e) {
                // A failure to open or read, including a missing file, becomes a FileException
                // naming the file.
                log("FileMgmtServlet.fileValidateMalicious() - Exception occurred while reading the file: " + fileObject.getName(), e);
                throw new FileException("Error reading file: " + fileObject.getName(), e);
            }
        }
    }

    /**
     * zipFileValidateMalicious - to identify the malformed pattern in the zip file.
     *
     * @param fileObject
     *
     * @return map with "isMalicious" and "message"
     */
    private Map<String,String> zipFileValidateMalicious(File fileObject) throws java.io.IOException{
        // Checks each non-directory entry in turn and stops at the first rejection. The checks
        // are, in order: size over MAX_ENTRY_SIZE, an unreadable entry, a JSP name or JSP content,
        // then disallowed content outside .jar and .wav entries. An entry with a valid WAV or AEF
        // header skips the later checks. The map holds "isMalicious" as "true" or "false" and the
        // message, "VALID_FILE" when everything passes.
        log("zipFileValidateMalicious() - Validating ZIP file: " + fileObject.getName());
        Map<String, String> map = new HashMap<>();
        String isMalicious = "false";
        String message = "VALID_FILE";
        int entryCount = 0;
        
        try (ZipFile zipFile = new ZipFile(fileObject)) {

            Enumeration<? extends ZipEntry> entries = zipFile.entries();

            log("DEBUG: zipFileValidateMalicious() - Starting ZIP validation for: " + fileObject.getName());

            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                entryCount++;

                log("DEBUG: zipFileValidateMalicious() - Processing entry #" + entryCount + ": " + entry.getName());
                
                if (entry.isDirectory()) {
                    log("DEBUG: zipFileValidateMalicious() - Skipping directory: " + entry.getName());
                    continue;
                }
                
                // size validations
                long entrySize = entry.getSize();
                // getSize is the size recorded in the zip; for example, an entry of 26214400 bytes
                // (25 MB) exceeds 20971520 and stops the scan.
                if (entrySize > MAX_ENTRY_SIZE)  {
                    log("ERROR: zipFileValidateMalicious() - Entry exceeds 20 MB: " + entry.getName() + " (size=" + entrySize + " bytes)");
                    isMalicious = "true";
                    message = "The file is not uploaded. File inside the zip is larger than 20 MB: " + entry.getName();
                    break;
                }
                
                // Check WAV/AEF audio file by header first
                try (InputStream in = zipFile.getInputStream(entry)) {
                    // Each check opens a fresh stream, because reading the header consumes the
                    // first bytes.
                    if (checkAudioFileByHeader(in, entry.getName(), "zipFileValidateMalicious()")) {
                        continue;
                    }
                } catch (IOException e) {
                    log("ERROR: zipFileValidateMalicious() - IOException opening entry: " + e.getMessage());
                    isMalicious = "true";
                    message = "The file is not uploaded. Please check if the file is corrupted: " + entry.getName() + " in the zip.";
                    break;
                } catch (Exception e) {
                    log("ERROR: zipFileValidateMalicious() - Exception opening entry: " + e.getMessage());
                    isMalicious = "true";
                    message = "The file is not uploaded. Please check if the file is corrupted: " + entry.getName() + " in the zip.";
                    break;
                }
                
                log("DEBUG: zipFileValidateMalicious() - Checking JSP extension for: " + entry.getName());
                // jspPatternInspectorByFileName reads the whole entry into memory when the name
                // alone does not match.
                try (InputStream inputStream = zipFile.getInputStream(entry);
                	BufferedReader brFile = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
                	if (jspPatternInspectorByFileName(entry.getName(), brFile)) {
                		log("zipFileValidateMalicious() - JSP FILE or JSP CONTENT DETECTED in ZIP: " + entry.getName());
                        isMalicious = "true";
                        message = "JSP files cannot be uploaded. Found JSP file: " + entry.getName() + " in the zip.";
                        break;
                    }
                } catch (IOException e) {
                    // A failure opening or closing this stream is only logged, and the scan goes
                    // on to the next check.
                    log("zipFileValidateMalicious() - IOException while checking JSP patterns for " + entry.getName() + ": " + e.getMessage());
                }

                // this check skip jar and wav
                if (!(entry.getName().endsWith(".jar") || entry.getName().endsWith(".wav"))) {
                    log("DEBUG: zipFileValidateMalicious() - Checking malicious patterns for: " + entry.getName());
                    try (InputStream inputStream = zipFile.getInputStream(entry);
                         BufferedReader brReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {

                        // Runs after the JSP check, so a JSP entry is reported with the JSP
                        // message rather than this one.
                        if (maliciousPatternInspector(brReader)) {
                            log("zipFileValidateMalicious() - MALICIOUS PATTERN DETECTED in ZIP: " + entry.getName());
                            isMalicious="true";
                            message = "Upload failed. Malicious content detected in :"+entry.getName()+" file, which is part of zip file.";
                            map.put("isMalicious", isMalicious);
                            map.put("message", message);
                            break;
                        }
                    } catch (IOException e) {
                        log("zipFileValidateMalicious() - IOException while validating ZIP entry: " + entry.getName() + " - " + e.getMessage());
                    }
                }
            }
        } catch (IOException e) {
            log("zipFileValidateMalicious() - IOException: " + e.getMessage());
            throw e;
        }

        // Written here for every outcome, overriding the earlier puts with the same values.
        map.put("isMalicious", isMalicious);
        map.put("message", message);
        return map;
    }

    /**
     * Normalises the target path and uploads through a controller bound to user. Null, blank, or
     * any path containing "null" becomes "/"; for example, "/null/hello.wav" turns into "/". It
     * returns true whenever it returns, and every failure is rethrown.
     */
    private boolean uploadFile(Class clazz, FileDocumentImpl fileDocumentImpl,boolean overwrite, String pathName, User user)
    throws Exception{
        boolean uploadDB = true;

        try{
            log("FileMgmtServlet.uploadFileDB - clazz:" + clazz + ", pathName:" + pathName);
            
            // Ensure pathName is not null and has valid value
            if (pathName == null) {
                log("FileMgmtServlet.uploadFileDB - CRITICAL ERROR: pathName is null! Setting to default value");
                pathName = "/";
            }
            
            if (pathName.trim().isEmpty()) {
                log("FileMgmtServlet.uploadFileDB - WARNING: pathName is empty string, setting to default");
                pathName = "/";
            }
            
            // Check for "null" string pattern
            if (pathName.contains("null")) {
                log("FileMgmtServlet.uploadFileDB - WARNING: pathName contains 'null': '" + pathName + "', setting to default");
                pathName = "/";
            }
            
            com.cisco.file.File file = new com.cisco.file.File(clazz, pathName);
            com.cisco.file.File.Controller controller = file.getController(user);
            log("FileMgmtServlet.uploadFile - controller--------: "+controller);
            // The third upload argument is true for the script class and the DriverJar class and
            // false for every other class, decided by the userClass field.
            if(!(userClass.getName().equals(USER_SCRIPT)) && 
                !userClass.getName().equals("com.cisco.doc.DriverJar")){

                controller.upload(fileDocumentImpl,overwrite,false);

            }else{
                controller.upload(fileDocumentImpl,overwrite,true);
            }
            log("FileMgmtServlet.uploadFile() -- uploaded.");

        }catch(FileException ex){
            log("FileMgmtServlet.uploadFile() - Upload failed due to FileException..");
            throw ex;
            
        }
        catch(Exception e){
            log("FileMgmtServlet.uploadFile() -- failed."+e);
            e.printStackTrace();
            throw e;
        }
        return uploadDB;
    }

    /**
     * Returns the supported locales that have no folder yet. For example, suppLocale [en_US,
     * fr_FR, default] with an en_US folder gives [fr_FR, default]. Removing from a clone keeps the
     * loop over suppLocale's indexes stable and leaves the caller's vector unchanged.
     */
    public Vector getLanguageList(Vector suppLocale, com.cisco.file.File[] langList){
        Vector localeList = new Vector();
        localeList = (Vector)suppLocale.clone();
        int len = suppLocale.size();
        if(langList!=null){
            for(int j=0;j<langList.length;j++){
                String tmpLang = langList[j].getName();
                for(int i=0;i<len;i++){
                    String locale = (String)suppLocale.get(i);
                    if(locale.equals(tmpLang)){
                        localeList.remove(locale);
                    }
                }
            }
        }
        return localeList;
    }

    /**
     * Refreshes the store entry at filePath + fileName. A failure goes into the error bean as the
     * exception text plus "<BR>"; success returns a result without an error bean.
     */
    public ExecuteResult refresh(Class clazz, String filePath, String fileName){
        ExecuteResult result =  new ExecuteResult();
        try{            

            com.cisco.file.File file = new com.cisco.file.File(clazz, filePath+fileName);
            file.refresh();         

        }catch (Exception e){
            log("FileMgmtServlet.refresh - Error:" + e.getMessage(), e);
            //Setting the errorbean in result for error message
            String fileErrorMessage = e.getMessage() + "<BR>";

            FileMgmtErrorBean fileMgmtErrorBean = 
                new FileMgmtErrorBean();
            fileMgmtErrorBean.setFileErrorOccurred(true);
            fileMgmtErrorBean.setFileErrorMessage(fileErrorMessage);
            result.setErrorBean(fileMgmtErrorBean);
        }

        return result;
    }

    public String getUserPromptDir() {
        // Writes "/" back into the field, so the default persists for later reads.
        if(userPromptDir == null || userPromptDir.trim().isEmpty()){
            userPromptDir = "/";
        }
        return userPromptDir; 
    }

    public String getCommandType() {        
        return commandType;        
    }

    public boolean isFileExists(Class clazz, String fileName, String filePath) {
        boolean isExists=true;
        try{
            com.cisco.file.File file = new com.cisco.file.File(clazz, filePath, fileName);
            isExists = file.exists();           

        }catch (Exception e){
            log("FileMgmtServlet.isFileExists - Error:" + e.getMessage(), e);
            // Any exception counts as the file not existing, so execute uploads without asking to
            // confirm an overwrite.
            return false;
        } 
        log("FileMgmtServlet.isFileExists - " + isExists);
        return isExists;

    }

    public boolean  isFolderExists(Class clazz, String folderPath) {
        boolean  isExists=true;
        try{
            log("FileMgmtServlet.isFolderExists - folderPath:" + folderPath);
            com.cisco.file.File file = new com.cisco.file.File(clazz, folderPath);
            isExists = file.exists();   

        }catch (Exception e){
            log("FileMgmtServlet.isFileExists - Error:" + e.getMessage(), e);
            // Same rule as isFileExists: a failed lookup reports the folder as missing, which lets
            // callers go on to create it.
            isExists=false;            
        }

        return isExists;
    }        

    /**
     * Copies a store entry into the servlet's temp folder and returns that local file, or null
     * when the entry does not exist. A name without any dot is taken as a folder path ending in
     * "/": that last character is dropped and ".zip" added, so "greetings/" becomes
     * "greetings.zip". Other exceptions are only logged.
     */
    public File downloadFile(Class clazz, String pathName, String fileName) {
        com.cisco.file.File file = null;
        File downloadedFile =null;
        try{
            log("FileMgmtServlet.downloadFile():"+pathName+fileName);
            file = new com.cisco.file.File(clazz, pathName+fileName);
            // Check if the file exists before proceeding with download
            if (!file.exists()) {
                log("FileMgmtServlet.downloadFile() - File does not exist: " + pathName+fileName);
                return null;
            }
            
            // getRealPath maps "temp" to a folder inside the web application's directory.
            String promptDownloadDirectory = getServletContext().getRealPath("temp");
            
            // A folder is downloaded as a zip archive
            if(fileName.indexOf('.') == -1){
                fileName = fileName.substring(0, fileName.length()-1)+".zip";
            }
            downloadedFile = new File(promptDownloadDirectory+File.separator+fileName);
            log("FileMgmtServlet.downloadFile(): tempFile="+downloadedFile);
            // download writes the store content into the local file.
            file.download(downloadedFile);

        }catch (Exception e){
            log("FileMgmtServlet.downloadFile() - Error:" + e.getMessage(), e);
        }
        return downloadedFile;
    }

    /**
     * getPGDList() is used to fetch the file(s)/folder(s) of the selected language
     * and wrap them in a FileMgmtDataBean.
     */
    private ExecuteResult getPGDList(String absPath,String localeLang,LocaleBean localeBean) {
        // Builds the listing view: the root folders become the language column, and the display
        // list is the matching language folder or absPath. When no folder's domain matches
        // localeLang, the first root entry is listed instead; after sort that is the first
        // directory in collation order. A FileException gives the readfilelist and folderlistError
        // texts; any other error gives readfilelist plus the exception message.
        String fileMgmtErrorMsg = null;
        ExecuteResult result = new ExecuteResult();
        FileMgmtErrorBean errorBean = new FileMgmtErrorBean();
        FileMgmtDataBean fileMgmtDataBean = new FileMgmtDataBean();
        try {
            com.cisco.file.File[] langList = getFileList(userClass, "", localeBean);
            logFileList("FileMgmtServlet.getPGDList() - LangList",langList);

            fileMgmtDataBean.setLanguageDirectory(langList);
            com.cisco.file.File[] dispList;
            if(langList != null) {
                boolean langFound = false;
                for(int i =0; i<langList.length; i++) {
                    if(langList[i].isDirectory()) {
                        log("FileMgmtServlet.getPGDList() - comparing "+ langList[i].getDomain() + " and "+localeLang);
                        // Domains are compared ignoring case, so "EN_us" selects "en_US".
                        if(langList[i].getDomain().equalsIgnoreCase(localeLang)) {
                            log("FileMgmtServlet.getPGDList() - comparison Matched.");
                            langFound = true;
                            dispList = null;
                            // When the path equals the language name, the language folder itself
                            // is listed through its store path. Any other absPath is listed as
                            // given.
                            if(absPath.equals(localeLang))
                            {
                                dispList = getFileList(userClass,langList[i].getPath(), localeBean);
                                logFileList("FileMgmtServlet.getPGDList() in the if loop- dispList",dispList);
                            }else{
                                dispList = getFileList(userClass,absPath, localeBean);
                            }
                            logFileList("FileMgmtServlet.getPGDList() - DispList",dispList);

                            fileMgmtDataBean.setUserSelectedLanguage(localeLang);
                            fileMgmtDataBean.setDisplayList(dispList);

                            break;
                        }
                    }
                }

                if(!langFound){
                    dispList = null;
                    log("FileMgmtServlet.getPGDList() - "+localeLang+" not found.");
                    fileMgmtDataBean.setUserSelectedLanguage(langList[0].getDomain());
                    dispList = getFileList(userClass,langList[0].getPath(), localeBean);
                    logFileList("FileMgmtServlet.getPGDList() - DispList",dispList);
                    fileMgmtDataBean.setDisplayList(dispList);
                }
            }
            result.setErrorBean(errorBean);
            // The data bean is set only on success; the error paths return just the error bean.
            result.setDataBean(fileMgmtDataBean);}catch(Exception e){
                if(e instanceof com.cisco.file.FileException){                    
                    log("FileMgmtServlet.getPGDList() - Error:" + e.getMessage(), e);
                    fileMgmtErrorMsg = localeBean.getResourceBundle().getString(userClassName+".error.readfilelist");
                    fileMgmtErrorMsg = fileMgmtErrorMsg + "<BR>"+localeBean.getResourceBundle().getString(userClassName+".error.folderlistError");
                    //Setting the errorbean in result for error message
                    errorBean.setFileErrorOccurred(true);
                    errorBean.setFileErrorMessage(fileMgmtErrorMsg);
                    result.setErrorBean(errorBean);
                }else{
                    log("FileMgmtServlet.getPGDList() - Error:" + e.getMessage(), e);
                    fileMgmtErrorMsg = localeBean.getResourceBundle().getString(userClassName+".error.readfilelist");
                    fileMgmtErrorMsg = fileMgmtErrorMsg + "<BR>"+e.getMessage();
                    //Setting the errorbean in result for error message
                    errorBean.setFileErrorOccurred(true);
                    errorBean.setFileErrorMessage(fileMgmtErrorMsg);
                    result.setErrorBean(errorBean);
                }
            }        

            return result;        
        }

        /**
         * Builds the choices for a new language: each supported Locale's toString, such as
         * "fr_FR", plus "default", minus those already present as root folders. Any failure sets
         * no data bean and uses the readlocale bundle text.
         */
        private ExecuteResult getLocaleProperties(LocaleBean localeBean) {
            String fileMgmtErrorMsg = null;
            ExecuteResult result = new ExecuteResult();
            FileMgmtErrorBean errorBean = new FileMgmtErrorBean();
            FileMgmtDataBean fileMgmtDataBean = new FileMgmtDataBean();
            Vector suppLocale = new Vector();
            try{
                HashSet testLocale = LanguageUtil.getSupportedLocales();
                log("FileMgmtServlet.getLocaleProperties() - local properties::\t"+testLocale);

            Iterator iterator = testLocale.iterator();
            while(iterator.hasNext()) {
                Locale tmpLocale = (Locale)iterator.next();
                String dirString = tmpLocale.toString();
                suppLocale.add(dirString);
            }

            suppLocale.add("default");
            com.cisco.file.File[] langList = getFileList(userClass, "",localeBean);
            suppLocale = getLanguageList(suppLocale, langList);

            log("FileMgmtServlet.getLocaleProperties() - local properties after comparing with existing list\t"+suppLocale);
            fileMgmtDataBean.setLocaleLangList(suppLocale);
            result.setDataBean(fileMgmtDataBean);
        } catch (Exception e) {
            log("FileMgmtServlet.getLocaleProperties() - Error:" + e.getMessage(), e);
            fileMgmtErrorMsg =localeBean.getResourceBundle().getString(userClassName+".error.readlocale");
            errorBean.setFileErrorOccurred(true);
            errorBean.setFileErrorMessage(fileMgmtErrorMsg);
        } 
        // The error bean is attached in every case, empty on success.
        result.setErrorBean(errorBean);
        return result;
    }

    /**
     * checkLanguage() is used to verify the supported language properties
     * with the installed language properties
     */
    private boolean checkLanguage(Vector suppLocale, String language) {

        // Returns false when language is found in suppLocale, and true otherwise, including for an
        // empty vector or any exception during the scan.
        try {
            if(suppLocale.size() > 0) {
                for(Enumeration elements = suppLocale.elements(); elements.hasMoreElements();) {
                    String lang = (String) elements.nextElement();

                    if(lang.equals(language)) {
                        return false;
                    }
                }
            }
        } catch (Exception e){
            log("FileMgmtServlet.checkLanguage() - Error:" + e.getMessage(), e);
            return true;
        } 

        return true;
    }


    private ExecuteResult createPGDFolder(HttpServletRequest req, LocaleBean localeBean) {

        // Creates one folder below absPath. Both request values must pass isValidPath, otherwise
        // the input-path error is returned. The new path is absPath + folderName + "/"; for
        // example, "/en_US/" and "menus" give "/en_US/menus/". An existing folder or a missing
        // user id gives the alreadyexitis text.
        String absPath = req.getParameter("absPath");
        String folderName = req.getParameter("folderName");       
        boolean createStatus = false;
        String userId = null;
        String fileMgmtErrorMsg = null;
        ExecuteResult result = new ExecuteResult();
        FileMgmtErrorBean errorBean = new FileMgmtErrorBean();

        if (isValidPath(folderName) && isValidPath(absPath)) {
            absPath = absPath + folderName + "/";

            try {
                boolean isExists = isFolderExists(userClass, absPath);
                log("FileMgmtServlet.createPGDFolder() - folder path\t" + absPath);
                log("FileMgmtServlet.createPGDFolder() - is folder exists\t" + isExists);
                HttpSession session = req.getSession();
                Object authenticatedUser = session.getAttribute("appadmin.authenticatedUser");
                User user = (User) authenticatedUser;
                userId = user.getId();
                log("FileMgmtServlet.createPGDFolder() - userid:" + userId);

                if (!isExists && userId != null) {
                    createStatus = createFolder(userClass, absPath, user);
                    log("FileMgmtServlet.createPGDFolder() - create Status\t" + createStatus);

                } else {
                    createStatus = false;
                    fileMgmtErrorMsg = localeBean.getResourceBundle().getString(userClassName + ".error.alreadyexitis");
                    errorBean.setFileErrorOccurred(true);
                    errorBean.setFileErrorMessage(fileMgmtErrorMsg);
                }

            } catch (Exception e) {
                log("FileMgmtServlet.createPGDFolder() - Error:" + e.getMessage(), e);
                // For scripts, every exception is shown as an already-exists message. Other
                // classes get the createfolder text plus the exception message.
                if (userClassName.equals("com.cisco.script.UserScript")) {
                    fileMgmtErrorMsg = "This folder already exists! Please try again.";
                    errorBean.setFileErrorOccurred(true);
                    errorBean.setFileErrorMessage(fileMgmtErrorMsg);
                } else {
                    fileMgmtErrorMsg = localeBean.getResourceBundle().getString(userClassName + ".error.createfolder");
                    fileMgmtErrorMsg = fileMgmtErrorMsg + "<BR>" + e.getMessage();
                    errorBean.setFileErrorOccurred(true);
                    errorBean.setFileErrorMessage(fileMgmtErrorMsg);
                }
            }

            // Attached on success too, empty, so execute can call hasErrorOccurred without a null
            // check.
            result.setErrorBean(errorBean);            
            return result;
        }
        else {
        	// Display the pop-up with error message
        	return displayError(localeBean);
        }
    }

    public boolean createFolder(Class clazz, String absPath, User user) 
    throws Exception {
        boolean createStatus = false;
        com.cisco.file.File file = new com.cisco.file.File(clazz, absPath);       
        com.cisco.file.File.Controller controller = file.getController(user);
        // Returns true once mkdir returns; any failure surfaces as an exception rather than false.
        controller.mkdir();
        createStatus = true;

        return createStatus;

    }

    private ExecuteResult getFolderList(HttpServletRequest req, LocaleBean localeBean) {

        String fileMgmtErrorMsg = null;
        ExecuteResult result = new ExecuteResult();
        FileMgmtDataBean fileMgmtDataBean = new FileMgmtDataBean();
        FileMgmtErrorBean errorBean = new FileMgmtErrorBean();

        try {
            // Lists currentDir for the rename and delete pages. On failure only the folderlist
            // error bean is set, with no data bean.
            String absPath = req.getParameter("currentDir");
            log("FileMgmtServlet.getFolderList() - absPath\t" + absPath);
            com.cisco.file.File[] fileList = getFileList(userClass, absPath, localeBean);

            fileMgmtDataBean.setFileList(fileList);
            result.setDataBean(fileMgmtDataBean);

        } catch (Exception e) {
            log("FileMgmtServlet.getFolderList() - Error:" + e.getMessage(), e);
            fileMgmtErrorMsg = localeBean.getResourceBundle().getString(userClassName + ".error.folderlist");
            //Setting the errorbean in result for error message
            errorBean.setFileErrorOccurred(true);
            errorBean.setFileErrorMessage(fileMgmtErrorMsg);
            result.setErrorBean(errorBean);
        }         

        return result;
    }


    private ExecuteResult renamePGDFolder(HttpServletRequest req, String type, LocaleBean localeBean) {

        String fileMgmtErrorMsg = null;
        ExecuteResult result = new ExecuteResult();      

        // A missing currentDir means the store root "/".
        String absPath = req.getParameter("currentDir")==null?"/":req.getParameter("currentDir");
        log("FileMgmtServlet.renamePGDFolder() - absPath\t" + absPath);

        String sourceFile = req.getParameter("srcFolderName");
        String destFile = req.getParameter("destFolderName");

        log("FileMgmtServlet.renamePGDFolder() - sourceFile\t" +sourceFile);
        log("FileMgmtServlet.renamePGDFolder() - destFile\t" + destFile);

        HttpSession session = req.getSession();
        Object authenticatedUser = session.getAttribute("appadmin.authenticatedUser");
        User user = (User) authenticatedUser;
        log("FileMgmtServlet.renamePGDFolder() - userId\t" + user);

        // Source, destination and directory must each pass isValidPath. Otherwise the input-path
        // error comes back and nothing is renamed.
        if(isValidPath(sourceFile) &&  isValidPath(destFile) && isValidPath(absPath)) {
            result = renameFolder(userClass, absPath, sourceFile, destFile,type,user);           
        }else {
        	// Display the pop-up with error message
        	return displayError(localeBean);
        }
        return result;
        
    }    

    public ExecuteResult renameFolder(Class clazz, String absPath, String sourceFile, 
                                      String desFile,String type,User user){

        // Renames a store entry and keeps the prompt assignments in step. FOLDER adds a trailing
        // "/" to both names and FILE does not; for example, "/en_US/" with "old" and "new" gives
        // "/en_US/old/" and "/en_US/new/". The assignments are updated only after renameTo
        // returns, so a failed rename leaves them untouched. Any exception becomes an error bean
        // holding its message and "<BR>".
        ExecuteResult result =  new ExecuteResult();
        try{
            com.cisco.file.File srcFile= null, destFile=null;

            if(type.equals(FOLDER)){
                srcFile = new com.cisco.file.File(clazz, absPath+sourceFile+"/");
                destFile = new com.cisco.file.File(clazz, absPath+desFile+"/");
            }
            if(type.equals(FILE)){
                srcFile = new com.cisco.file.File(clazz, absPath+sourceFile);
                destFile = new com.cisco.file.File(clazz, absPath+desFile);
            }
            com.cisco.file.File.Controller controller = srcFile.getController(user);    
            log(String.format("FileMgmtServlet.renameFolder() - Renaming folder/file from %s to %s", srcFile,destFile));
            controller.renameTo(destFile);
            // Keep the application prompt assignments in line with the renamed entry.
            ApplicationPromptService applicationPromptService = new ApplicationPromptService();
            if(type.equals(FOLDER)) {
                applicationPromptService.renameAssignedPromptFolder(srcFile.toString(),destFile.toString());
            }
            if(type.equals(FILE)){
                applicationPromptService.renameAssignedPromptFile(srcFile.toString(),destFile.toString());

            }
            
        } catch (Exception e) {
            log("FileMgmtServlet.renameFolder() - Error:" + e.getMessage(), e);

            //Setting the errorbean in result for error message
            String fileErrorMessage = e.getMessage() + "<BR>";

            FileMgmtErrorBean fileMgmtErrorBean = 
                new FileMgmtErrorBean();
            fileMgmtErrorBean.setFileErrorOccurred(true);
            fileMgmtErrorBean.setFileErrorMessage(fileErrorMessage);
            result.setErrorBean(fileMgmtErrorBean);
        }    

        return result;

    }

    protected ExecuteResult deletePGDFolder(HttpServletRequest req , String type, LocaleBean localeBean) 
    throws UnsupportedEncodingException{       

        log("FileMgmtServlet.deletePGDFolder() - type\t"+type);
        ExecuteResult result = new ExecuteResult();
        String fileMgmtErrorMsg = null;
        String sourceFile = null;

        // The entry name comes from deleteFolders for folders and languages, and from promptName
        // for files. Languages always sit at the root "/".
        String absPath = req.getParameter("currentDir");
        log("FileMgmtServlet.deletePGDFolder() - absPath\t" + absPath);

        if(type.equals(FOLDER)) {
            sourceFile = req.getParameter("deleteFolders");

        } else  if(type.equals(FILE)){
            sourceFile = req.getParameter("promptName");

        } else if(type.equals("language")){
            absPath = "/";
            sourceFile = req.getParameter("deleteFolders");
        }       

        log("FileMgmtServlet.deletePGDFolder() - sourceFile\t" +sourceFile);

        // Both parts must pass isValidPath; otherwise nothing is deleted and the input-path error
        // comes back.
        if(isValidPath(sourceFile) && isValidPath(absPath)) {
            HttpSession session = req.getSession();
            Object authenticatedUser = session.getAttribute("appadmin.authenticatedUser");
            User user = (User) authenticatedUser;
            result = delete(userClass, absPath, sourceFile,type,user);           
        }else {
        	// Display the pop-up with error message
        	return displayError(localeBean);
        }
        return result;
    }        

    public ExecuteResult delete(Class clazz, String absPath, String fileName, String type, User user){
        // Deletes a store entry, with a trailing "/" for folders and languages, then removes the
        // prompt assignments for folders and files. A language delete leaves assignments alone. A
        // failed delete throws before the assignments are touched and is reported in the error
        // bean.
        ExecuteResult result =  new ExecuteResult();
        com.cisco.file.File file = null;
        try{
            if(type.equals(FOLDER) || type.equals("language")){
                file = new com.cisco.file.File(clazz, absPath+fileName+"/");
            }
            if(type.equals(FILE)){
                file = new com.cisco.file.File(clazz, absPath+fileName);
            }

            com.cisco.file.File.Controller controller = file.getController(user);    
            log(String.format("FileMgmtServlet.renameFolder() - Deleting folder/file %s", file));
            controller.delete();
            // Remove the application prompt assignments of the deleted entry.
            ApplicationPromptService applicationPromptService = new ApplicationPromptService();
            if(type.equals(FOLDER))
             applicationPromptService.deleteAssignedPromptFolder(file.toString());
            if(type.equals(FILE))
              applicationPromptService.deleteAssignedPromptFile(file.toString());
            
        }catch(Exception e){
            log("FileMgmtServlet.deleteFile() - Error:" + e.getMessage(), e);

            //Setting the errorbean in result for error message
            String fileErrorMessage = e.getMessage() + "<BR>";
            FileMgmtErrorBean fileMgmtErrorBean = 
                new FileMgmtErrorBean();
            fileMgmtErrorBean.setFileErrorOccurred(true);
            fileMgmtErrorBean.setFileErrorMessage(fileErrorMessage);
            result.setErrorBean(fileMgmtErrorBean);
        }   
        return result;
    }

    
    private ExecuteResult refresh(HttpServletRequest req){            
        String fileName = req.getParameter("promptName");
        String fileType = (req.getParameter("refreshType")==null)?"":req.getParameter("refreshType");
        // refreshType "folder" adds "/" to promptName; for example, currentDir "/en_US/" with
        // "menus" refreshes "/en_US/menus/".
        if(fileType.equals("folder")){
            fileName = fileName+"/";
        }
        String filePath = req.getParameter("currentDir");
        return refresh(userClass, filePath,fileName);
    }

    private void logFileList(String methodCalling,com.cisco.file.File[] langList)  
    {
        // Directories are logged with their parent and files with their name; a null list gets one
        // line.
        if(langList==null){
            log(methodCalling+" - list is null");
            return;
        }
        for(int i=0;i<langList.length; i++){
            if(langList[i].isDirectory()){
                log(methodCalling + " - Path:" + langList[i].getPath() + " - Domain:" + langList[i].getDomain() + " - Directory:" + langList[i].getParent());
            }else{
                log(methodCalling + " - Path:" + langList[i].getPath() + " - Domain:" + langList[i].getDomain() + " - File:" + langList[i].getName());
            }
        }
    }

    private File downloadFile(HttpServletRequest req){            
        String fileType = req.getParameter("fileType");
        String currentDir = req.getParameter("currentDir");
        
        String filename = req.getParameter("filename");
        File downloadedFilePath = null;
        // Downloads use SystemPrompt as the class when promptType is "System", and userClass
        // otherwise. Folder names get a trailing "/" before validation and lookup.
        String promptType = (req.getParameter("promptType")==null)?"":req.getParameter("promptType");
        if(FOLDER.equals(fileType)){
            filename = filename+"/";
        }
        
        // Validate path before download
        if(isValidPath(filename) && isValidPath(currentDir)) {
            if("System".equals(promptType)){ 
                downloadedFilePath = downloadFile(SystemPrompt.class,currentDir,filename);
            }else{
                downloadedFilePath = downloadFile(userClass,currentDir,filename);
            }
            log("FileMgmtServlet.downloadFile() - downloadedFilePath\t" + downloadedFilePath);
        } else {
            log("FileMgmtServlet.downloadFile() - Invalid path detected: filename=" + filename + ", currentDir=" + currentDir);
        }
       
        return downloadedFilePath;
    }

    private ExecuteResult getLanguageList(HttpServletRequest req, LocaleBean localeBean) {

        String fileMgmtErrorMsg = null;
        log("FileMgmtServlet.getLanguageList() -- inside the getLanguageList method "); 
        ExecuteResult result = new ExecuteResult();
        FileMgmtDataBean fileMgmtDataBean = new FileMgmtDataBean();
        FileMgmtErrorBean errorBean=new FileMgmtErrorBean();
        try {
            // Lists the store root as the language list. When it is null or empty, the default
            // folders are created and their listing is used. A failure creating them still returns
            // the data bean, holding the empty or null list, together with the error text.
            com.cisco.file.File[] fileList = getFileList(userClass, "", localeBean);            

            if(fileList == null || !(fileList.length>0)){
                try{
                    fileList = createDefaultFolders(req,userClass, localeBean);
                }catch(Exception e){
                    log("FileMgmtServlet.getLanguageList() - Error creating default folders" + e.getMessage(),e);
                    if(e instanceof com.cisco.file.FileException){                        
                        // A FileException gets the folderlist and folderlistError texts; other
                        // failures get the create.default.folders text.
                        fileMgmtErrorMsg = localeBean.getResourceBundle().getString(userClassName+".error.folderlist");
                        fileMgmtErrorMsg = fileMgmtErrorMsg + "<BR>"+localeBean.getResourceBundle().getString(userClassName+".error.folderlistError");
                    }else{
                        fileMgmtErrorMsg = localeBean.getResourceBundle().getString(userClassName+".error.create.default.folders");
                    }
                    //Setting the errorbean in result for error message
                    errorBean.setFileErrorOccurred(true);
                    errorBean.setFileErrorMessage(fileMgmtErrorMsg);
                    result.setErrorBean(errorBean);
                }
            }
            log("FileMgmtServlet.getLanguageList() -- fileList::  "+fileList);
            fileMgmtDataBean.setFileList(fileList);           
            result.setDataBean(fileMgmtDataBean); 
        } catch (Exception e) {
            // Outer failures combine the folderlist text with folderlistError for a FileException,
            // or with the exception message otherwise.
            log("FileMgmtServlet.getFolderList() - Error:" + e.getMessage(), e);
            fileMgmtErrorMsg =localeBean.getResourceBundle().getString(userClassName+".error.folderlist")+"<BR>";
            if(e instanceof com.cisco.file.FileException){                
                fileMgmtErrorMsg = fileMgmtErrorMsg+localeBean.getResourceBundle().getString(userClassName+".error.folderlistError");
            }else{
                fileMgmtErrorMsg = fileMgmtErrorMsg+e.getMessage();
            }            
            //Setting the errorbean in result for error message
            errorBean.setFileErrorOccurred(true);
            errorBean.setFileErrorMessage(fileMgmtErrorMsg);
        }   
        // errorBean is attached in every case, empty when nothing failed.
        result.setErrorBean(errorBean);
        return result;
    }    

    /**
     * Receives an upload or an overwrite confirmation and moves the file to its destination name
     * in the upload directory. Returns null when a multipart body has no file. Synchronized for
     * the subclasses that call it from their own execute.
     */
    public synchronized File fileUpload2Server(HttpServletRequest req) 
    throws Exception{
        // A fresh multipart upload carries the literal text "null" as overwrite. Any other
        // overwrite value takes the overwrite path, and "true" forces it to read plain parameters.
        // Both paths end with the received file renamed to targetfile inside the upload folder.
        MultipartRequest mRequest = null;
        boolean isMultipartRequest = false;
        File destFile=null;
        boolean overwrite = false;
        Object owrite = null;
        // The real file-system path of the web application's upload folder; uploads are saved and
        // renamed only inside it.
        String promptUploadDirectory = getServletContext().getRealPath("upload");
        // maxUploadSize is in megabytes and is turned into bytes in int arithmetic; for example,
        // 20 gives 20971520.
        int maxUpload=AppAdminUtil.maxUploadSize(); 
        log("FileMgmtServlet.fileUpload2Server() - uploading the zip file from client m/c to server.");
        try{
                // The MultipartRequest constructor parses the body and saves each file part into
                // the upload folder at once. A body that is not multipart, or one over the byte
                // limit, throws IOException.
                mRequest = new MultipartRequest(req, promptUploadDirectory,maxUpload*1024*1024);
                isMultipartRequest = true;
                owrite = mRequest.getParameter("overwrite");
                
                srcFilePath = mRequest.getParameter("filePath");
                log("FileMgmtServlet.fileUpload2Server() - srcFilePath "+srcFilePath);
            }catch (IOException ioe){
                // An IOException with no overwrite parameter is rethrown to execute. When one is
                // present, the request is taken as a plain confirmation round.
                owrite = req.getParameter("overwrite");
                if(owrite == null){
                    log("FileMgmtServlet.fileUpload2Server - Error:" + ioe.getMessage(), ioe);
                    throw ioe;
                }
                isMultipartRequest = false;
            } catch (Exception e) {
                // Any other parse failure falls back to the plain parameters.
                isMultipartRequest = false;
                owrite = req.getParameter("overwrite");
            }
            
            // The isMultiPart parameter can force the non-multipart handling.
            String isMultipartFlag = req.getParameter("isMultiPart");
            log("FileMgmtServlet.fileUpload2Server() - isMultipartFlag:"+isMultipartFlag);
            if ((isMultipartFlag !=null && isMultipartFlag.equals("false")) ){
                isMultipartRequest=false;
                log("FileMgmtServlet.fileUpload2Server() - Setting the multipart to:"+isMultipartFlag);
            }
            // this is for the case when overwrite is set. We need to second time re-affirm that it is not a multipart.
            if(owrite.equals("true"))
                isMultipartRequest=false;

            log("FileMgmtServlet.fileUpload2Server() - owrite:"+owrite+" isMultipartRequest "+isMultipartRequest);

            try{
                // here we are directly over writing the file,
                if(!owrite.equals("null")) {                
                    // Overwrite path: overwrite stays true for the rest of the method, so the
                    // received file is always renamed onto the destination.
                    log("FileMgmtServlet.fileUpload2Server() - owrite is NOT Null.");
                    overwrite = true;
                    if(isMultipartRequest) {
                        log("FileMgmtServlet.fileUpload2Server() - MULTIPART");
                        commandType = mRequest.getParameter("req");
                        // On this branch currentDir arrives URL-encoded and is decoded, so it must
                        // be present.
                        userPromptDir = URLDecoder.decode(mRequest.getParameter("currentDir"), "UTF-8");
                        String srcFile = mRequest.getParameter("srcfile");
                        if (srcFile !=null) {
                            srcFile = URLDecoder.decode(srcFile, "UTF-8");
                        }                       
                        log("FileMgmtServlet.fileUpload2Server()- sourceFile "+srcFile);  

                        // No file part means nothing to store, and execute skips its checks for
                        // the null result.
                        Enumeration names = mRequest.getFileNames();
                        if (!names.hasMoreElements()) {                            
                            return null;
                        }                        
                        sourceFile = mRequest.getFile((String) names.nextElement());
                        
                        // targetfile may name the file differently from the upload. A blank one
                        // falls back to the received file's name, and lcaseExtn then lowers the
                        // extension, so "Menu.WAV" becomes "Menu.wav".
                        String destFileName = mRequest.getParameter("targetfile");
                        if(destFileName!=null){
                            destFileName = URLDecoder.decode(destFileName, "UTF-8");
                        }
                        log("FileMgmtServlet.fileUpload2Server() - destFileName "+destFileName);
                        if(destFileName==null || destFileName.trim().length()<1){
                            destFileName = getSrcPromptName();
                        }
                        destFileName = lcaseExtn(destFileName);
                        
                        // The destination always sits directly in the upload folder.
                        // validateUploadFilePath throws when the name puts it elsewhere, as
                        // "sub/x.wav" or "../x.wav" would.
                        String destFilePath = getServletContext().getRealPath("upload")+File.separator+ destFileName;           
                        destFile = new File(destFilePath);      
                        // Validating the destination path for preventing Path TraversalSecurity Vulnerability issue
                        validateUploadFilePath(promptUploadDirectory, destFile);
                    } else { 

                        log("FileMgmtServlet.fileUpload2Server() - NOT MULTIPART");
                        commandType = req.getParameter("req");
                        // Plain parameters are taken as sent, without the URL decoding that the
                        // multipart branch applies.
                        userPromptDir = req.getParameter("currentDir");
                        
                        String srcFile = req.getParameter("srcfile");
                        log("FileMgmtServlet.fileUpload2Server()- sourceFile "+srcFile);
                        // srcfile is a server path, the srcPath sent by the confirmation page.
                        // Comparing canonical forms requires it to sit directly in the upload
                        // folder, whatever ".." segments or links it contains.
                        sourceFile = new File(srcFile);
                        // The source file must be one received earlier into the upload directory
                        validateUploadFilePath(new File(promptUploadDirectory).getCanonicalPath(), sourceFile.getCanonicalFile());

                        String destFileName = req.getParameter("targetfile");
                        log("FileMgmtServlet.fileUpload2Server() - destFileName "+destFileName);
                        // Here the extension is lowered before the blank check; lcaseExtn returns
                        // null unchanged.
                        destFileName = lcaseExtn(destFileName);

                        if(destFileName==null || destFileName.trim().length()<1){
                            destFileName = getSrcPromptName();
                        }
                        
                        String destFilePath = getServletContext().getRealPath("upload")+File.separator+ destFileName;           
                        destFile = new File(destFilePath);  
                        
                        // Validating the destination path for preventing Path TraversalSecurity Vulnerability issue
                        validateUploadFilePath(promptUploadDirectory, destFile);
                        
                    }
                } else {                    
                    // Fresh upload: the parameters come from the parsed multipart body.
                    commandType = mRequest.getParameter("req");
                    String currentDirParam = mRequest.getParameter("currentDir");
                    // Kept so an empty currentDir can reuse the directory of the last upload. That
                    // value may come from another user's request, because the field lives on the
                    // shared servlet instance.
                    String previousUserPromptDir = userPromptDir;
                    
                    // Handle empty currentDir parameter - preserve previous value if available
                    if(currentDirParam != null && !currentDirParam.trim().isEmpty()){
                        userPromptDir = URLDecoder.decode(currentDirParam,"UTF-8");
                    }else if(previousUserPromptDir != null && !previousUserPromptDir.trim().isEmpty()){
                        // Use previous value if current parameter is empty or null
                        userPromptDir = previousUserPromptDir;
                    }else{
                        // Fallback to default if both are null/empty
                        userPromptDir = "/";
                    }
                    
                    log("FileMgmtServlet.fileUpload2Server() - promptUploadDirectory:"+promptUploadDirectory);
                    log("FileMgmtServlet.fileUpload2Server() - userPromptDir:"+userPromptDir);
                    // Validating and deleting the uploaded file if the path is invalid to prevent security issues    
                    try {
                    // The uploaded file is already saved in the upload directory, so it is removed there using the filePath.
	                    if(!isValidPath(userPromptDir)) {
	                    	log("FileMgmtServlet.fileUpload2Server() - Invalid path detected: userPromptDir:=" + userPromptDir);
	                    	// Only the last element of filePath is used, so "a/b/hello.wav" gives
	                    	// "hello.wav" and the delete stays within the upload folder.
	                    	String fileName = mRequest.getParameter("filePath");
	                    	 log("filename is: " +fileName);
	                         // Validate filename to prevent Path Traversal / Directory Traversal attacks
	                        if (fileName != null && !fileName.trim().isEmpty()) {
	                            // Extract only the filename part to prevent path traversal
	                            fileName = Paths.get(fileName).getFileName().toString();
	                            
	                            String uploadDir = getServletContext().getRealPath("upload");
	                            log("file uploaded directory is: " + uploadDir);
	                            
	                            File targetFile = new File(uploadDir, fileName);
	                            
	                            if (targetFile.exists() && targetFile.isFile()) {
	                                if(!targetFile.delete()){
	                                	log("Failed to delete file: " + targetFile.getAbsolutePath());
	                                }else {
	                                	log("File deleted: " + targetFile.getAbsolutePath());
	                                }
	                            } else {
	                            	log("File not found: " + targetFile.getAbsolutePath());
	                            }
	                        } else {
	                            log("No filePath parameter provided.");
	                        }
	                    	// Thrown after the cleanup and then wrapped by the catch below, so
	                    	// execute receives a generic Exception and shows the
	                    	// upload.error.general text.
	                    	throw new Exception("Upload directory path is invalid. Please choose valid path and try again");
	                    }
                    } catch (Exception e) {
                    	log("Exception in fileUpload2Server: " + e.getMessage());
                    	// Every exception from the check, including the invalid-path one, leaves
                    	// here wrapped with this message and the original as its cause.
                    	throw new Exception("FileMgmtServlet.fileUpload2Server() - error in deleting the file", e);
                    }
                    
                    unzip = true;
                    String strUnzip = mRequest.getParameter("unzipValue");
                    log("FileMgmtServlet.fileUpload2Server() - strUnzip:"+strUnzip);
                    // A blank value keeps true. "true" or "false" in any case sets the flag, and
                    // any other text also leaves it true.
                    if (strUnzip == null || strUnzip.trim().length() <1) {
                        unzip = true;
                    } else if (strUnzip.equalsIgnoreCase("true") || strUnzip.equalsIgnoreCase("false")) {
                        unzip = Boolean.valueOf(strUnzip);
                    }
                    log("FileMgmtServlet.fileUpload2Server() - unzip:"+unzip);

                    Enumeration names = mRequest.getFileNames();
                    if (!names.hasMoreElements()) {                        
                        return null;
                    }
                    // Only the first file part is used; its field name is URL-decoded before the
                    // lookup.
                    String srcFile = (String) names.nextElement();                 
                    sourceFile = mRequest.getFile(URLDecoder.decode(srcFile, "UTF-8"));
                    String destFileName = mRequest.getParameter("targetfile");
                    // targetfile must be present on a fresh upload, since it is decoded before the
                    // blank check.
                    destFileName = URLDecoder.decode(destFileName, "UTF-8");
                    destFileName = lcaseExtn(destFileName);
                    log("FileMgmtServlet.fileUpload2Server()  - sourceFile:"+sourceFile);
                    log("FileMgmtServlet.fileUpload2Server() -  destFileName:"+destFileName);
                    if(destFileName==null || destFileName.trim().length()<1){
                        destFileName = getSrcPromptName();
                        log("FileMgmtServlet.fileUpload2Server() - destFileName is null, so modified one is :"+destFileName);
                    }

                    String destFilePath = promptUploadDirectory+File.separator+ destFileName;           
                    log("FileMgmtServlet.fileUpload2Server() - destFilePath:"+destFilePath);
                    destFile = new File(destFilePath);                   
                    // Validating the destination path for preventing Path TraversalSecurity Vulnerability issue
                    validateUploadFilePath(promptUploadDirectory, destFile);
                    
                    // A missing req parameter becomes "" on this branch.
                    if(commandType==null){
                        commandType="";
                    }
                }
                log("Values of each of these commandType"+commandType);
                log("Values of each of these overwrite"+overwrite);
                log("Values of each of these destFile"+destFile);
                // A file of the same name left from an earlier round gives way to the received file.
                if(!overwrite && destFile.exists() && !destFile.equals(sourceFile)){
                    // equals compares abstract paths, so a received file that already has the
                    // destination name is kept.
                    destFile.delete();
                }
                // Move the received file to its destination name in the upload directory.
                if("modify".equals(commandType) || overwrite || !destFile.exists()){
                    log("Value of SOURCEFILE"+sourceFile);
                    log("FileMgmtServlet.promptUpload2Server - srcFile:" + sourceFile.getPath());
                    log("FileMgmtServlet.promptUpload2Server - destFile:" + destFile.getPath());
                    // renameTo's result is only logged. When it is false, the destination keeps
                    // what it held and execute continues with that path.
                    boolean test = sourceFile.renameTo(destFile);
                    log("FileMgmtServlet.fileUpload2Server() - rename result "+test);                    
                }

        }catch(Exception e){
            log("FileMgmtServlet.promptUpload - Error:" + e.getMessage(), e);
            throw e;
        }

        // Returns the destination path in the upload folder, which execute then validates, uploads
        // and deletes.
        return destFile;
    }

    /**
     * validateUploadFilePath method is to validate the destination path and throw the exception 
     * if the destination path is not matched while uploading the file. This method is to prevent 
     * the uploading of file outside of upload folders.
     * @param parentDirPath
     * @param targetFile
     * 
     * @throws Exception
     */
    private void validateUploadFilePath(String parentDirPath, File targetFile) throws Exception {
        // Compares the text before the last separator of targetFile's absolute path with
        // parentDirPath, exactly and without normalising. For example, with parent
        // "/srv/app/upload", "/srv/app/upload/x.wav" passes, while "/srv/app/upload/../x.wav"
        // yields "/srv/app/upload/.." and is rejected. Both arguments must be in the same form,
        // which is why the plain branch passes canonical paths for both.
        String uploadFolderAbsPath = targetFile.getAbsolutePath().substring(0,
                targetFile.getAbsolutePath().lastIndexOf(File.separator));
        if (!uploadFolderAbsPath.equals(parentDirPath)) {
        	log("FileMgmtServlet.validateUploadFilePath - Error: Upload to requested directory is not allowed due to security policies. Please check. " +
        	        "destFile uploadFolderAbsPath="+uploadFolderAbsPath +", parentDirPath="+parentDirPath);
            throw new Exception("Upload directory path is invalid. Please choose valid path and try again");
        }
    }
    public String lcaseExtn(String fileName){
        // Lowers only the part from the last dot, so "Menu.Main.WAV" becomes "Menu.Main.wav"; null
        // or a name without a dot comes back unchanged. execute's ".zip" suffix tests depend on
        // this.
        if(fileName!=null && fileName.lastIndexOf('.') != -1){
            String fname = fileName.substring(0,fileName.lastIndexOf('.'));
            String ext = fileName.substring(fileName.lastIndexOf('.'), fileName.length());
            fileName = fname+ext.toLowerCase();
        }
        return fileName;
    }
    
    /**
     * Implemented by subclasses. execute treats an empty table as success and sends a non-empty
     * one to page 12 as the list of failed servers.
     */
    public abstract Hashtable refreshScript(HttpServletRequest req, boolean both,String srcFilePath);
    

    /**
     * Adds the store's free space for userClass, in whole megabytes, to the result's data bean.
     * Integer division floors, so 5000000000 bytes gives 4768 MB. Any failure, including a result
     * with no data bean, is only logged.
     */
    public void freeSpaceInfo(ExecuteResult result){
        try{
            String absPath = "/default";
            new com.cisco.file.File(userClass, absPath);

            long freespace = com.cisco.file.File.getFreeSpace(userClass);
            FileMgmtDataBean fileMgmtDataBean = ((FileMgmtDataBean) result.getDataBean());
            // free space in MB
            fileMgmtDataBean.setFreeSpaceinfo((freespace)/(1024*1024));
        }catch(Exception e){
            log("FileMgmtServlet.freeSpaceInfo - Error:" + e.getMessage(), e);
        }
            
    }
    
    /**
     * Validate input string for Path Traversal
     * 
     * @param input the path to validate
     * @return true if path is valid, false otherwise
     */
    private boolean isValidPath(String input) {
        // Plain substring tests: any "..", ":" or "$" fails the path. "C:/x", "$HOME/x" and
        // "v1..2.wav" are rejected, while "/en_US/menus/" passes.
        if (input.contains("..")  || input.contains(":") || input.contains("$")) {
            return false;
        }
        return true;
    }

    /**
     * Validate folder name for unsafe characters
     * 
     * @param input the folder name to validate
     * @return true if folder name contains none of the disallowed characters
     */
    private boolean isValidFolder(String input) {
        // Disallowed characters: | < > ' " % ? * \ &
        Pattern regex = Pattern.compile("[|<>'\"%?*\\\\&]");

        // The pattern is compiled on each call. find() fails the name when any listed character
        // appears anywhere, so "a|b.txt" is rejected and "menus/main.wav" passes.
        Matcher matcher = regex.matcher(input);

        return !matcher.find();
    }

    private ExecuteResult displayError(LocaleBean localeBean) {
    	ExecuteResult result = new ExecuteResult();
    	String msg = null;
    	
    	// Get message from properties file
    	FileMgmtErrorBean errorBean = new FileMgmtErrorBean();
    	
    	String errorKey = "error.input.path";
    	// Uses the shared bundle key error.input.path, without the userClassName prefix the other
    	// messages carry. Callers forward to their own page with this result.
    	msg = localeBean.getResourceBundle().getString(errorKey);
    	
    	//Setting the errorbean in result for error message
    	errorBean.setFileErrorOccurred(true);
    	errorBean.setFileErrorMessage(msg);    	
    	result.setErrorBean(errorBean);
    	
    	log("FileMgmtServlet.displayError(): " + msg );
    	return result;
    }
    
	/**
	 * Validates a ZIP file by scanning all entries for malicious content patterns.
	 * Deletes the ZIP file in the upload folder if malicious content is detected.
	 * 
	 * @param destFile The ZIP file to validate in the upload directory
	 * @throws FileException if malicious content is detected in the ZIP
	 * @throws IOException if file reading fails
	 */
	private void validateAndDeleteMaliciousZipFile(File destFile) throws FileException, IOException {
		log("validateAndDeleteMaliciousZipFile() - START: Validating ZIP file: " + destFile.getName());
		
		try {
			// A malicious result triggers one delete attempt on the staged zip and then a
			// FileException with the scan's message, whether or not the delete succeeded. An
			// IOException from opening the zip propagates without a delete.
			Map<String, String> map = zipFileValidateMalicious(destFile);
			log("validateAndDeleteMaliciousZipFile() - Validation result received for: " + destFile.getName());

			if (Boolean.parseBoolean(map.get("isMalicious"))) {
				log("validateAndDeleteMaliciousZipFile() - MALICIOUS CONTENT DETECTED in ZIP file: " + destFile.getName());
				
				// Gather deletion details
				String fileName = destFile.getName();
				String detectionReason = map.get("message");	
				long fileSize = destFile.length();
				String filePath = destFile.getAbsolutePath();

				log("validateAndDeleteMaliciousZipFile() - DELETION DETAILS:");
				log("  File being deleted: " + fileName);
				log("  File path: " + filePath);
				log("  File size: " + fileSize + " bytes");
				log("  Reason for deletion: " + detectionReason);
				log("  Detection type: JSP file or JSP content found in ZIP");
				
				// Remove the temporarily uploaded file from the upload directory
				if (destFile.delete()) {
					log("validateAndDeleteMaliciousZipFile() - ZIP File SUCCESSFULLY DELETED: " + fileName + " (" + fileSize + " bytes)");
				} else {
					log("validateAndDeleteMaliciousZipFile() - FAILED TO DELETE ZIP file: " + fileName +" (" + fileSize + " bytes)");
				}

				// Throw exception with appropriate message
				log("validateAndDeleteMaliciousZipFile() - Throwing FileException for malicious ZIP file");
				throw new FileException(map.get("message"));
			}
			
			log("validateAndDeleteMaliciousZipFile() - ZIP file validation PASSED: " + destFile.getName());
			
		} catch (java.io.IOException e) {
			log("validateAndDeleteMaliciousZipFile() - IOException occurred: " + e.getMessage());
			throw e;
		} catch (FileException e) {
			log("validateAndDeleteMaliciousZipFile() - FileException occurred: " + e.getMessage());
			throw e;
		}
		
		log("validateAndDeleteMaliciousZipFile() - END: ZIP file validation completed for: " + destFile.getName());
	}
	
	/**
	 * Validates a non-ZIP file for JSP patterns and malicious content.
	 * Deletes the file in the upload folder if malicious content is detected.
	 * 
	 * @param destFile The file to validate in the upload directory
	 * @throws FileException if JSP content or malicious patterns are detected
	 * @throws IOException if file reading fails
	 */
	private void validateAndDeleteMaliciousNonZipFile(File destFile) throws FileException, IOException {
		log("validateAndDeleteMaliciousNonZipFile() - Validating file: " + destFile.getName());
		
		// Three checks run in order: audio header, JSP by name or content, then disallowed
		// content. A file that fails either of the first two is deleted before the FileException;
		// fileValidateMalicious throws without deleting.
		BufferedReader brFile = null;
		String fileName = destFile.getName();

		// Wave, AEF file header check using InputStream
		try (InputStream in = new FileInputStream(destFile)) {
			// We will read just the header, not the file body
			if (checkAudioFileByHeader(in, fileName, "validateAndDeleteMaliciousNonZipFile()")) {
				// A .wav or .aef with a matching header ends validation here, so its content is
				// never scanned.
				return;
			}
		} catch (Exception e) {
			// A failure reading the header deletes the file and reports it as possibly corrupted.
			log("ERROR: validateAndDeleteMaliciousNonZipFile() - Exception checking audio header: " + e.getMessage());
			// Deletion Step : Delete File
			try {
				if (destFile.delete()) {
					log("validateAndDeleteMaliciousNonZipFile() - File DELETED successfully: " + fileName);
				} else {
					log("validateAndDeleteMaliciousNonZipFile() - FAILED TO DELETE file: " + fileName);
				}
			} catch (Exception ex) {
				log("validateAndDeleteMaliciousNonZipFile() - FAILED TO DELETE file: " + fileName);
			}
			throw new FileException("The file is not uploaded. Please check if the file is corrupted: " + destFile.getName());
		}
		
		// Check 1: JSP extension
		try {
			log("DEBUG: validateAndDeleteMaliciousNonZipFile() - Checking JSP extension...");
			// FileReader decodes with the platform default charset, unlike the UTF-8 readers used
			// elsewhere.
			brFile = new BufferedReader(new FileReader(destFile));
			
			// .jar files skip the JSP check. jspPatternInspectorByFileName reads the whole file
			// when the name does not match.
			if (!fileName.endsWith(".jar") && jspPatternInspectorByFileName(fileName, brFile)) {
				log("validateAndDeleteMaliciousNonZipFile() - JSP FILE DETECTED BY EXTENSION: " + fileName);
				
				// Gather deletion details
				long fileSize = destFile.length();
				String filePath = destFile.getAbsolutePath();
				log("validateAndDeleteMaliciousNonZipFile() - DELETING JSP file: " + fileName + 
				    " (" + fileSize + " bytes) at " + filePath);
				
				// Deletion step : Delete File
				if (destFile.delete()) {
					log("validateAndDeleteMaliciousNonZipFile() - File DELETED successfully: " + fileName);
				} else {
					log("validateAndDeleteMaliciousNonZipFile() - FAILED TO DELETE file: " + fileName);
				}
				
				throw new FileException("JSP files cannot be uploaded");
			}
			
			log("DEBUG: validateAndDeleteMaliciousNonZipFile() - Proceeding to general malicious file validation...");
			// Reopens the file for the disallowed-pattern scan, which skips .jar and .wav names.
			fileValidateMalicious(destFile);
			log("validateAndDeleteMaliciousNonZipFile() - END: Non-ZIP file validation completed for: " + fileName);
			
		} catch (java.io.IOException e) {
			log("validateAndDeleteMaliciousNonZipFile() - IOException occurred: " + e.getMessage());
			throw e;
		} catch (FileException e) {
			log("validateAndDeleteMaliciousNonZipFile() - FileException occurred: " + e.getMessage());
			throw e;
		} finally {
			if (brFile != null) {
				try {
					brFile.close();
				} catch (IOException e) {
					log("FileMgmtServlet.maliciousPatternInspector() - IOException occured, File upload failed", e);
				}
				brFile = null;
			}
		}
		
		log("validateAndDeleteMaliciousNonZipFile() - END: Non-ZIP file validation completed for: " + fileName);
	}

	/**
	 * jspPatternInspectorByFileName method will identify the JSP pattern by filename or content.
	 *
	 * @param filename - Name of the file to check
	 * @param brFile - BufferedReader for reading file content
	 * @return boolean - true if JSP content is detected, false otherwise
	 */
	private boolean jspPatternInspectorByFileName(String filename, BufferedReader brFile) {
		// A matching name needs no reading. Otherwise the content counts as JSP only if it matches
		// both JSP_PATTERN and JSP_PATTERN_2 somewhere. The reader is read to its end but not
		// closed here.
		boolean patternPresent = false;
		
		// Check 1: JSP file extension in filename
		if(filename != null && filename.length() > 0 && JSP_EXTENSION_PATTERN.matcher(filename.toLowerCase()).matches()){
			log("jspPatternInspectorByFileName() - JSP extension detected: " + filename);
			patternPresent = true;
		}
	
		// Check 2: JSP content patterns
		if(!patternPresent){
			try{
				// Read entire content
				StringBuilder sb = new StringBuilder();
				String line;
				while((line = brFile.readLine()) != null){
					// Lines are rejoined with the system line separator, so patterns that span
					// lines can still match across the break.
					sb.append(line).append(System.lineSeparator());
				}
				String content = sb.toString();
				
				Matcher matcher = JSP_PATTERN.matcher(content);
				boolean firstRegExp = matcher.find();
				log("jspPatternInspectorByFileName() - firstRegExp: " + firstRegExp);
				
				if (firstRegExp){
					matcher = JSP_PATTERN_2.matcher(content);
					boolean secondRegExp = matcher.find();
					
					if (secondRegExp) {
						patternPresent = true;
						log("jspPatternInspectorByFileName() - JSP content detected in file: " + filename);
					}
				}
				
				// Clear references
				sb = null;
				content = null;
				
			} catch (java.io.IOException e) {
				// A read failure counts as JSP, so the caller rejects the file.
				log("IOException in jspPatternInspectorByFileName(): " + e.getMessage());
				log("jspPatternInspectorByFileName() - IOException occurred, file inspection failed", e);
				// Treat as malicious to prevent potential security issues.
				patternPresent = true;
			}
		}
		
		return patternPresent;
	}

	/**
	 * Reads up to 15 bytes with one read call, which may return fewer, and needs more than 2
	 * before isWavOrAef is asked. The stream has advanced afterwards, which is why callers open a
	 * new stream for the content checks. Read errors become an IOException with a fixed message.
	 */
	private boolean checkAudioFileByHeader(InputStream in, String fileName, String logPrefix) throws IOException {
		boolean isAudio = false;
		try {
			byte[] bytes = new byte[15];
			int read = in.read(bytes, 0, 15);
			if (read > 2 && isWavOrAef(fileName, bytes)) {
				isAudio = true;
				log(logPrefix + " - WAV/AEF file detected, skipping: " + fileName);
			}
		} catch (IOException e) {
			log("ERROR: " + logPrefix + " - Exception reading header: " + e.getMessage());
			throw new IOException("IOException reading audio file header");
		}
		return isAudio;
	}

	/**
	 * The name must end in .wav or .aef, ignoring case. A WAV needs "RIFF" at bytes 0–3 and "WAVE"
	 * at 8–11, with bytes 4–7 unchecked; an AEF needs "AEF" at bytes 0–2. Either header is
	 * accepted for either extension. bytes.length is the array size, so after a short read the
	 * unused slots hold zero and cannot match a letter.
	 */
	public static boolean isWavOrAef(String fileName, byte[] bytes) {
		if (fileName == null || bytes == null || bytes.length == 0)
			return false;
		String name = fileName.toLowerCase();
		if (name.endsWith(".wav") || name.endsWith(".aef")) {
			if (bytes.length >= 12 && bytes[0] == 'R' && bytes[1] == 'I' && bytes[2] == 'F' && bytes[3] == 'F'
					&& bytes[8] == 'W' && bytes[9] == 'A' && bytes[10] == 'V' && bytes[11] == 'E') {
				return true; // WAV
			}
			if (bytes.length >= 3 && bytes[0] == 'A' && bytes[1] == 'E' && bytes[2] == 'F') {
				return true; // AEF
			}
		}
		return false;
	}
}
