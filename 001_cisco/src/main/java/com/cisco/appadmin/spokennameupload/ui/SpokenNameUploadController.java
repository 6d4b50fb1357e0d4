/*
 * Lets an administrator upload a WAV recording as a user's spoken name. execute dispatches on the
 * request type. It either shows the upload page, or, when no archive operation is pending, records
 * the servlet temp directory and runs promptUpload, putting the returned status in the request
 * attribute "uploadStatus". promptUpload parses the multipart body into that directory, checks the
 * file's codec and size, and hands the saved path and the "userid" field to updateSpokenName.
 * updateSpokenName stores the file through the user's SpokenNameCapability. Both methods report
 * failure through the shared promptUploadErrorOccurred and promptUploadErrorMessage fields, which
 * promptUpload reads after updateSpokenName returns.
 */
package com.cisco.appadmin.spokennameupload.ui;

import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.ui.AppAdminController;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.doc.util.FileDocumentImpl;
import com.cisco.user.CapabilityNotFoundException;
import com.cisco.user.SpokenNameCapability;
import com.cisco.user.User;
import com.cisco.user.UserIOException;
import com.cisco.user.UserNotFoundException;
import com.oreilly.servlet.MultipartRequest;

import java.io.File;
import java.net.URLDecoder;
import java.text.MessageFormat;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.owasp.esapi.ESAPI;

//CHECKSTYLE IGNORE NEXT 69 LINES
public class SpokenNameUploadController extends AppAdminController {
    /**
     * Only ever set to true in this class; promptUpload checks it after updateSpokenName to decide
     * whether the result gets the " for <user>" suffix.
     */
    public boolean promptUploadErrorOccurred  = false; // indicates if any error occurs during Spoken Name Upload
    /**
     * Holds either resource-bundle text or a literal message from updateSpokenName, and is
     * returned by getErrorMessage.
     */
    private String promptUploadErrorMessage = null; // error message displayed to user
    /**
     * Request-type values compared by execute; any other non-null type leaves the next page unset
     * here.
     */
    private static final String SPOKEN_NAME_PROMPT_UPLOAD = "spokennameupload.prompt";
    private static final String SPOKEN_NAME_PROMPT_UPLOAD_RESULTS = "spokennameupload.prompt.results";
    private static final String SPOKEN_NAME_PROMPT_UPLOAD_JSP = "spoken_name_prompt_upload.jsp";

    /**
     * Must be set before promptUpload runs, since the multipart parser writes the uploaded file
     * into this directory; execute fills it in just before the call.
     */
    String promptUploadDirectory = null; // A temporary location to store the file being uploaded

    public SpokenNameUploadController() {
    }

    public SpokenNameUploadController(final HttpServletRequest req,
            final HttpServletResponse res) {
        super(req, res);
    }

    public String getErrorMessage() {
        return promptUploadErrorMessage;
    }

    public void execute() {
        String requestType = getRequestType();
        ErrorBean errBean=null;
        // A non-empty value means an archive operation is pending and blocks the upload branch
        // below.
        String archiveReqVal = AppAdminUtil.getArchiveRequestValue();
        if(requestType!=null)
        {
            // Shows the upload form.
            if (requestType.equals(SPOKEN_NAME_PROMPT_UPLOAD))
            {
                setNextPage(SPOKEN_NAME_PROMPT_UPLOAD_JSP);
            }
            // Processes the uploaded spoken name prompt.
            else if (requestType.equals(SPOKEN_NAME_PROMPT_UPLOAD_RESULTS))
            {
                /*
                 * @desc : If archive backup request is present don't allow the
                 * operations do like set user as main,group level operation.. etc
                 */
                if (archiveReqVal.length() > 0)
                {
                    log("Inside archive Request NOT EMPTY Block");
                    log("Performing '" + archiveReqVal + "'Operation");
                    // The pending operation's value is passed to the page as "err" and the method
                    // returns without parsing the body, so no file is written.
                    req.setAttribute("err", archiveReqVal);
                    setNextPage(SPOKEN_NAME_PROMPT_UPLOAD_JSP);
                    return;
                }
                else
                {
                    log("Inside archive Request EMPTY Block");
                    // Servlet-spec temp directory attribute, read as a File and reduced to its
                    // path for the multipart parser.
                    promptUploadDirectory = ((File) this.getServletContext().getAttribute("javax.servlet.context.tempdir")).getPath();
                    log("SNUController.execute() - Path:" + promptUploadDirectory);
                    log("SNUController.execute() - redirecting to :" + SPOKEN_NAME_PROMPT_UPLOAD_JSP);
                    String uploadStatus = promptUpload();
                    // The JSP reads this string to show either the success line or the error text.
                    req.setAttribute("uploadStatus", uploadStatus);
                    setNextPage(SPOKEN_NAME_PROMPT_UPLOAD_JSP);
                }
           }
        }
        else
        {
            // A missing request type falls back to showing the upload form.
            setNextPage(SPOKEN_NAME_PROMPT_UPLOAD_JSP);
        }
    }

    /**
     * @desc
     *       Method name = promptUpload Description: This method gets the
     *       wavFile to be uploaded from the Client,Validates
     *       the user enterd UserID and uploads the .wav file to CORRESPONDING
     *       USER
     */

    public String promptUpload() {
        // Returns the page message: the error text on any failure, otherwise the result of
        // updateSpokenName followed by " for " and the formatted user id.
        com.cisco.appadmin.util.AppAdminUtil.log("SpokenNameUpload.promptUpload() - Prompt Upload Starts....");
        String srcFilePath = null;
        String destFileName = null;
        String destFilePath = null;
        File srcFile = null;
        File destFile = null;
        MultipartRequest mRequest = null;
        // The configured limit is in megabytes and is converted to bytes on the next line, e.g. 5
        // gives 5 * 1024 * 1024 = 5242880.
        int maxUpload = AppAdminUtil.maxUploadSize();
        StringBuffer sb = new StringBuffer("");
        try {
            mRequest = new MultipartRequest(req, promptUploadDirectory, maxUpload * 1024 * 1024);
            // If several files are posted, only the path of the last one enumerated is kept; with
            // none, srcFilePath stays null.
            Enumeration fileNames = mRequest.getFileNames();
            while (fileNames.hasMoreElements()) {
                srcFilePath = mRequest.getFile((String) fileNames.nextElement()).getPath();
            }

            // The codec check runs before the null and empty-file check further down.
            if( !AppAdminUtil.promptCompatible(srcFilePath) ) {
                com.cisco.appadmin.util.AppAdminUtil.log("SpokenNameUpload.promptUpload() - incompatible codec: "+srcFilePath);

                promptUploadErrorOccurred = true;
                promptUploadErrorMessage = (String)getResourceBundle().getString("spokenname.error.incompatible.wavefile");
                return sb.append(promptUploadErrorMessage).toString();
            }


            com.cisco.appadmin.util.AppAdminUtil.log("SpokenNameUpload.promptUpload() - srcFilePath:" + srcFilePath);
            // The form field has to be read from the multipart parser, because the body is
            // multipart-encoded.
            String userId = mRequest.getParameter("userid");
            com.cisco.appadmin.util.AppAdminUtil.log("SpokenNameUpload.promptUpload() - userId:" + userId);
            try {
                srcFile = new File(srcFilePath);
            } catch (Exception e)
            {
                promptUploadErrorOccurred = true;
                promptUploadErrorMessage = getResourceBundle().getString("spokenname.error.validfile");
                return sb.append(promptUploadErrorMessage).toString();
            }

            // A zero-length upload is rejected with the same message as an unreadable path.
            if (srcFilePath == null || srcFile.length() == 0) {
                promptUploadErrorOccurred = true;
                promptUploadErrorMessage = getResourceBundle().getString("spokenname.error.validfile");
                return sb.append(promptUploadErrorMessage).toString();
            } else {
                com.cisco.appadmin.util.AppAdminUtil.log("SpokenNameUpload.promptUpload() - srcFile.getPath():" + srcFile.getPath());
                // May set the shared error flag and return its own message, which is checked after
                // the formatting below.
                String resultString = updateSpokenName(userId, srcFile.getPath());
                com.cisco.appadmin.util.AppAdminUtil.log("SpokenNameUpload.promptUpload() - srcFile.getPath():" + srcFile.getPath());
                MessageFormat formatter = new MessageFormat("");

                // The user id is HTML-encoded before it is put into text that is shown on the
                // page.
                Object messageArgsUserId[] = {ESAPI.encoder().encodeForHTML(userId)};
                formatter.applyPattern(getResourceBundle().getString("spokenname.upload.userid"));
                String outputUserId = formatter.format(messageArgsUserId);

                Object messageArgsFileName[] = {srcFile.getPath()};
                formatter.applyPattern(getResourceBundle().getString("spokenname.upload.filename"));
                String outputFileName = formatter.format(messageArgsFileName);

                Object msgArgsFileSize[] = {String.valueOf(srcFile.length())};
                formatter.applyPattern(getResourceBundle().getString("spokenname.upload.filesize"));
                String outputFileSize = formatter.format(msgArgsFileSize);

                formatter.applyPattern(getResourceBundle().getString("spokenname.upload.results"));

                // On failure the bare message from updateSpokenName is returned; on success the
                // result reads, for example, "Upload Successful for " followed by the formatted
                // user id text.
                if (promptUploadErrorOccurred) {
                    return resultString;
                } else {
                    String output = resultString + " for " + outputUserId;
                    sb.append(output);
                    com.cisco.appadmin.util.AppAdminUtil.log("SpokenNameUpload.promptUpload() - Output:" + output);
                }
            }
        } catch (Exception e) {
            // Any exception from parsing or processing ends in the generic upload error message.
            com.cisco.appadmin.util.AppAdminUtil.log("SpokenNameUpload.promptUpload - Error:" + e.getMessage());
            e.printStackTrace();
            promptUploadErrorOccurred = true;
            promptUploadErrorMessage = getResourceBundle().getString("spokenname.error.upload");
            return sb.append(promptUploadErrorMessage).toString();
        } finally {
            // Runs after the early returns as well, so each temp file the parser saved is removed
            // once the request is handled.
            if (mRequest != null) {
                Enumeration uploadedFiles = mRequest.getFileNames();
                while (uploadedFiles.hasMoreElements()) {
                    File uploaded = mRequest.getFile((String) uploadedFiles.nextElement());
                    if (uploaded != null) {
                        uploaded.delete();
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * @desc
     *     Method name = updateSpokenName Description: This method sets the
     *     Spoken name of the user to the .wav file to be uploaded Returns
     *     success or failure of the above set spoken name operation
     */

    private String updateSpokenName(String userId, String wavefile) {
        // Returned unchanged when the capability commits without an exception.
        String errString = "Upload Successful";
        String codec ="";
        int payload=0;
        //only wav
        if ( !wavefile.toUpperCase().endsWith( ".WAV" ) )
        {
            // This return does not set the error flag, so promptUpload still appends " for <user>"
            // to this message.
            return "Please choose a .wav file";
        }

        SpokenNameCapability snc = null;

        try
        {
           // The user id arrives URL-encoded; decode it as UTF-8.
           String userID_decoded = java.net.URLDecoder.decode(userId,"UTF-8");
           AppAdminUtil.log("User Id Decoded:"+ userID_decoded);
           // The user is looked up by the URL-decoded id; a failed lookup lands in the
           // UserNotFoundException handler below.
           User user = User.getUserById(userID_decoded);
           snc = (SpokenNameCapability)user.getCapability(
              com.cisco.user.SpokenNameCapability.class );

           // Only the exact, case-sensitive strings "G711" and "G729" are accepted; any other
           // value returns "Unsupport codec: " plus the value without setting the error flag.
           codec = AppAdminUtil.getPromptCodec();

           if(codec.equals("G711")) {
              payload = 4;
           } else if(codec.equals("G729")) {
              payload = 11;
           } else {
             return "Unsupport codec: "+codec;
           }

           // setName only stages the payload number and the file document; commit on the next line
           // persists the change.
           snc.setName(payload, new com.cisco.doc.util.FileDocumentImpl(wavefile));
           snc.commit();
        }
        catch( com.cisco.user.CapabilityNotFoundException cnfe )
        {
           AppAdminUtil.log("Unable to upload spoken name.",cnfe);
           promptUploadErrorOccurred = true;
           promptUploadErrorMessage = "Unable to upload spoken name. Please check the log";
           return promptUploadErrorMessage;
        }
        catch( com.cisco.user.UserIOException uie )
        {
           AppAdminUtil.log("Unable to upload spoken name.",uie);
           promptUploadErrorOccurred = true;
           promptUploadErrorMessage = "Unable to upload spoken name. Please check the log";
           return promptUploadErrorMessage;
        }
       catch( com.cisco.user.UserNotFoundException unfe )
        {
        // The id is encoded once and used in both the log and the page message, because the
        // message reaches the browser.
        String encodedUserId = ESAPI.encoder().encodeForHTML(userId);
        AppAdminUtil.log("Invalid user ID: "+ encodedUserId,unfe);
           promptUploadErrorOccurred = true;
          promptUploadErrorMessage = "Invalid user ID: " + encodedUserId;
           return promptUploadErrorMessage;
        }
       catch( Exception ue )
        {
           // Catches everything else, such as runtime exceptions from the lookup or codec steps,
           // and gives the same generic message as the I/O cases.
           AppAdminUtil.log("Unable to upload spoken name.",ue);
           promptUploadErrorOccurred = true;
           promptUploadErrorMessage = "Unable to upload spoken name. Please check the log";
           return promptUploadErrorMessage;
        }
        return errString;
    }
 }
