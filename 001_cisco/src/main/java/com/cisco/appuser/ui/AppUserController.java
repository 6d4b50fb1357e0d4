/*
 * Runs the user options pages. execute reads the request type and then either shows a form or
 * carries out an action before choosing the JSP to show next. The actions are: change the
 * signed-in user's password or PIN after checking the current one, read or save alternate
 * pronunciations of the first and last name, store an uploaded wave file as the spoken name, and
 * end the session. Results reach the JSP in two ways: through request attributes (errorType,
 * passwordSuccess, pinSuccess), and through fields the page reads with the getters after execute
 * returns. AppUserServlet builds a new controller for every request and response, so these fields
 * hold one request's state.
 */
package com.cisco.appuser.ui;

import com.cisco.appadmin.ui.AppAdminController;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.crs.cluster.config.CCMAuthenticationConfig;
import com.cisco.doc.util.FileDocumentImpl;
import com.cisco.user.AlternatePronunciationCapability;
import com.cisco.user.AuthenticationCapability;
import com.cisco.user.CapabilityNotFoundException;
import com.cisco.user.SpokenNameCapability;
import com.cisco.user.User;
import com.cisco.user.UserException;
import com.cisco.user.UserIOException;
import com.cisco.user.UserNotFoundException;
import com.oreilly.servlet.MultipartRequest;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class AppUserController extends AppAdminController
{
	/**
	 * Pronunciations shown on the page, filled by readNickNames or saveNickNames. They stay empty
	 * lists on branches that call neither.
	 */
	private ArrayList fnList = new ArrayList();
	private ArrayList lnList = new ArrayList();

	private static final String APPUSER_LOGOUT = "appuser.logout";
	private static final String APPUSER_URL = "/appuser";
	
	/**
	 * Set to false at the start of execute, then set by the action that runs and by getCMHostName;
	 * the page reads it through hasErrorOccured().
	 */
	private boolean hasErrorOccured = false;
	private String errMsg = "";
	
	/**
	 * Folder the multipart upload writes into. It is set only in the
	 * spokennameupload.prompt.results branch, just before promptUpload, which needs it.
	 */
	private String promptUploadDirectory  = null;
	
	/**
	 * Holds success text as well as error text for the pronunciation and upload actions;
	 * getErrorMessage returns it.
	 */
	private String promptUploadErrorMessage  = null;


	public AppUserController()
	{
		super();
	}

	public AppUserController(HttpServletRequest req, HttpServletResponse res)
	{
		super(req, res);
	}

	public void execute()
	{
		String requestType = getRequestType();
		AppAdminUtil.log("RequestType is: " + requestType);
		// Each request starts with no message and no error, so only the branch taken below sets
		// them.
		promptUploadErrorMessage = "";
		hasErrorOccured=false;
		// A missing type, or "cancel", shows the start page, with the remote user name added to
		// the query string.
		if ((requestType == null) || requestType.equals("cancel"))
		{
			readData();
			setNextPage("CCMAppUser.jsp?user=" + req.getRemoteUser());
		}
		else if (requestType.equals("update"))
		{
			saveNickNames();
			setNextPage("AppUser.jsp");
		}
		else if (requestType.equals("childFrame"))
		{
			readNickNames();
			setNextPage("AppUser.jsp");
		}
		else if (requestType.equals("change_password"))
		{
			setNextPage("AppUser_changepassword.jsp");
		}
		else if (requestType.equals("update_password"))
		{
			// Get the current and new passwords.
			String current_password = getParameter("current_password");
			String new_password = getParameter("new_password");
			
			// These null checks only set errorType and do not stop the flow. The try block below
			// still runs with the null value, and the not-authenticated branch or any of the
			// catches sets errorType again, replacing the value set here.
			if (current_password == null)
			{
				AppAdminUtil.log("AppUserController.execute() - current_password is null.");
				
				hasErrorOccured=true; // Set the flag to true so that the page knows that an error has occured.
				
				// Set the attribute so the page knows which error msg to use.
				req.setAttribute("errorType", "null_current_password");
			}
			else if (new_password == null)
			{
				AppAdminUtil.log("AppUserController.execute() - new_password is null.");
				hasErrorOccured=true;
				
				req.setAttribute("errorType", "null_new_password");
			}
			
			try
			{
				// Load the userID from the request.
				String uid = req.getRemoteUser();
				
				// Retrieve the user matching the userID.
				User user = User.getUserById(uid);
				
				// Check to see if the current password entered is correct.
				user.authenticate(current_password, true); 
				
				// If execution reaches this point where no exception has been thrown by the authenticate method, then
				// the current_password entered is correct for the user. Therefore, update user password with the new_password.
				if (user.isAuthenticated())
				{
					AppAdminUtil.log("AppUserController.execute() - the user is authenticated.");
					
					// The new password is set on the user's AuthenticationCapability and then
					// committed. Only the page reached here receives passwordSuccess=true.
					AuthenticationCapability ap = (AuthenticationCapability)user.getCapability(AuthenticationCapability.class);
					
					// Update the user's password.
					ap.setPassword(new_password);
					ap.commit();
					
					req.setAttribute("passwordSuccess", "true");
					getResourceBundle().getString("appuser.password.success");
					hasErrorOccured=false;
					
					setNextPage("AppUser_changepassword.jsp");
				}
				else
				{
					// If authenticate returns without throwing but the user is still not
					// authenticated, this is reported the same way as a wrong current password.
					AppAdminUtil.log("AppUserController.execute() - the user is not authenticated.");
					
					hasErrorOccured=true;
					req.setAttribute("errorType", "invalid_current_password");
					
					setNextPage("AppUser_changepassword.jsp");
				}
			}
			catch (NullPointerException ne)
			{
				// Any NullPointerException inside the try, from a missing password or from
				// anywhere else in the chain, is reported as the null_password text.
				AppAdminUtil.log("AppUserController.execute() - one of the passwords is null.");
				
				hasErrorOccured=true;
				req.setAttribute("errorType", "null_password");	
				
				setNextPage("AppUser_changepassword.jsp");
			}
			catch (SecurityException se)
			{
				AppAdminUtil.log("AppUserController.execute() - cannot authenticate with the provided current_password.");
				
				hasErrorOccured=true;
				req.setAttribute("errorType", "invalid_current_password");	
				
				setNextPage("AppUser_changepassword.jsp");
			}
			catch (UserIOException uioe)
			{
				AppAdminUtil.log("AppUserController.execute() - a UserIOException has occured when accessing the user's" +
				" current_password.");
				
				hasErrorOccured = true;
				
				req.setAttribute("errorType", "error_current_password");
				
				setNextPage("AppUser_changepassword.jsp");
			}
			catch (UserException ue)
			{
				AppAdminUtil.log("AppUserController.execute() - a UserException has occured.");
				
				hasErrorOccured = true;
				
				req.setAttribute("errorType", "error_current_password");
				
				setNextPage("AppUser_changepassword.jsp");
			}
			catch (IllegalArgumentException iae)
			{
				// An IllegalArgumentException raised in the try is shown as the
				// invalid_new_password text, which tells the user to enter at least 5 characters.
				AppAdminUtil.log("AppUserController.execute() - the new_password does not follow system guidelines.");
				
				hasErrorOccured=true;
				req.setAttribute("errorType", "invalid_new_password");	
				
				setNextPage("AppUser_changepassword.jsp");
			}
		}
		else if (requestType.equals("change_pin"))
		{
			setNextPage("AppUser_changepin.jsp");
		}
		else if (requestType.equals("update_pin"))
		{
			// Get the current and new PINs.
			String current_pin = getParameter("current_pin");
			String new_pin = getParameter("new_pin");
			
			if (current_pin == null)
			{
				AppAdminUtil.log("AppUserController.execute() - current_pin is null.");
				
				hasErrorOccured=true; // Set the flag to true so that the page knows that an error has occured.
				
				req.setAttribute("errorType", "null_current_pin");
			}
			else if (new_pin == null)
			{
				AppAdminUtil.log("AppUserController.execute() - new_pin is null.");
				
				hasErrorOccured=true;
				
				req.setAttribute("errorType", "null_new_pin");
			}
			
			try
			{
				// Load the userID from the request.
				String uid = req.getRemoteUser();
				
				// Retrieve the user matching the userID.
				User user = User.getUserById(uid);
				
				// Check to see if the current_pin entered is correct.
				user.authenticate(current_pin, false); 
				
				// If execution reaches this point where no exception has been thrown by the authenticate method, then
				// the current PIN entered is correct for the user. Therefore, update the user's PIN to the new_pin.
				if (user.isAuthenticated())
				{
					AppAdminUtil.log("AppUserController.execute() - the user is authenticated.");
					
					// The PIN branch uses the same steps as the password branch and sets
					// pinSuccess on success. Its errorType values end in _pin so the page picks
					// the PIN texts.
					AuthenticationCapability ap = (AuthenticationCapability)user.getCapability(AuthenticationCapability.class);
					
					// Update the user's PIN
					ap.setPIN(new_pin);
					ap.commit();
					
					req.setAttribute("pinSuccess", "true");
					getResourceBundle().getString("appuser.pin.success");
					hasErrorOccured=false;
					
					setNextPage("AppUser_changepin.jsp");
				}
				else
				{
					AppAdminUtil.log("AppUserController.execute() - the user is not authenticated.");
					
					hasErrorOccured=true;
					req.setAttribute("errorType", "invalid_current_pin");
					
					setNextPage("AppUser_changepin.jsp");
				}
			}
			catch (NullPointerException ne)
			{
				// As in the password branch, any NullPointerException here is shown as null_pin.
				AppAdminUtil.log("AppUserController.execute() - one of the pins is null.");
				
				hasErrorOccured=true;
				req.setAttribute("errorType", "null_pin");	
				
				setNextPage("AppUser_changepin.jsp");
			}
			catch (SecurityException se)
			{
				AppAdminUtil.log("AppUserController.execute() - cannot authenticate with the provided current_pin."); 
				
				hasErrorOccured=true;
				req.setAttribute("errorType", "invalid_current_pin");	
				
				setNextPage("AppUser_changepin.jsp");
			}
			catch (UserIOException uioe)
			{
				AppAdminUtil.log("AppUserController.execute() - a UserIOException has occured when accessing the user's" +
				" current_pin.");
				
				hasErrorOccured = true;
				
				req.setAttribute("errorType", "error_current_pin");
				
				setNextPage("AppUser_changepin.jsp");
			}
			catch (UserException ue)
			{
				AppAdminUtil.log("AppUserController.execute() - a UserException has occured.");
				
				hasErrorOccured = true;
				
				req.setAttribute("errorType", "error_current_pin");
				
				setNextPage("AppUser_changepin.jsp");
			}
			catch (IllegalArgumentException iae)
			{
				AppAdminUtil.log("AppUserController.execute() - the new_pin does not follow system guidelines.");
				
				hasErrorOccured=true;
				req.setAttribute("errorType", "invalid_new_pin");	
				
				setNextPage("AppUser_changepin.jsp");
			}
		}
		else if (requestType.equals("spoken_name_upload"))
		{
			setNextPage("AppUser_spoken_name_prompt_upload.jsp");
		}
		else if(requestType.equals("spokennameupload.prompt.results"))
		{
			// The upload goes into the web application's temp directory, read from the standard
			// javax.servlet.context.tempdir context attribute, which holds a File.
			promptUploadDirectory = ((File)getServletContext().getAttribute("javax.servlet.context.tempdir")).getPath();
			AppAdminUtil.log("AppUserController.execute() - Path:"+ promptUploadDirectory);
			promptUpload();
			setNextPage("AppUser_spoken_name_prompt_upload.jsp");
		}
		else if(requestType.equals(APPUSER_LOGOUT))
		{
			// getSession(true) creates a session if there is none, so invalidate always has one to
			// end. This branch sends a redirect to /appuser and sets no next page.
			HttpSession session = req.getSession(true);
			session.invalidate();
			try
			{
			 	res.sendRedirect(APPUSER_URL);
			}
			catch(Exception e)
			{
			    e.printStackTrace();
			} 
		}
		
	}

	private void readData()
	{
		String fromAddrs = null;
		String mailServer = null;
	}

	/**
	 * Loads the pronunciations of the User stored in the session under appadmin.authenticatedUser
	 * into fnList and lnList. If there is no session or no such user, or a UserException comes
	 * before the names are read, both lists end empty because fns and lns keep their empty
	 * starting arrays.
	 */
	private void readNickNames()
	{

		String[] fns = {};
		String[] lns = {};

		try
		{
			HttpSession session = req.getSession(false);
			if(session != null)
			{
				Object authenticatedUser = session.getAttribute("appadmin.authenticatedUser");
				// instanceof is false for null, so a missing attribute also takes the else branch.
				if(authenticatedUser instanceof User)
				{
					User user = (User)authenticatedUser;
					String uid = user.getId();

					AlternatePronunciationCapability capability = (AlternatePronunciationCapability)user.getCapability(AlternatePronunciationCapability.class);
					log("AppUserController: Retrieving alternate pronunciations for " + uid);
					capability.refresh();
					fns = capability.getFirstNames();
					lns = capability.getLastNames();
				}
				else
				{
					log("AppUserController: readNickNames() - User not in session");
				}
			}
			else
			{
				log("AppUserController: readNickNames() - session is null");
			}
		}
		catch (UserException e)
		{
			log("AppUserController: Unable to retrieve pronunciations", e);
		}

		// A single blank entry means no names, so [""] becomes an empty array; saveNickNames
		// stores [""] when the form sends no names. A null from the capability is also made empty,
		// so arrayToList never receives null.
		if (fns != null && fns.length == 1 && fns[0].equals(""))fns = new String[0];
		if (lns != null && lns.length == 1 && lns[0].equals(""))lns = new String[0];
		if (fns == null)fns = new String[0];
		if (lns == null)lns = new String[0];

		fnList =  arrayToList(fns);
		lnList =  arrayToList(lns);
	}

	/**
	 * Returns the controller's own list, not a copy.
	 */
	public ArrayList getFnlist()
	{
		return fnList;
	}

	public ArrayList getLnlist()
	{
		return lnList;
	}

	/**
	 * Copies the array in order into a new list trimmed to its size. The array must not be null.
	 */
	private ArrayList arrayToList(String[] values)
	{
		ArrayList tempAl = new ArrayList();

		for (int i = 0; i < values.length; i++)
		{
    		tempAl.add(i,values[i]);
		}
		tempAl.trimToSize();

		return tempAl;
	}

	/**
	 * Saves the fns and lns request values as the pronunciations of the User in the session, then
	 * puts the same values in the lists for the page. A missing parameter is sent to the
	 * capability as one empty string, for example no fns gives [""], which readNickNames later
	 * reads back as no names.
	 */
	private void saveNickNames()
	{
		// get the first names and last names from the request
		String[] fns = this.getParameterValues("fns");
		String[] lns = this.getParameterValues("lns");

		if(fns==null){
			fns = new String[1];
			fns[0]="";
		}

		if(lns==null){
			lns = new String[1];
			lns[0]="";
		}
		try
		{
			HttpSession session = req.getSession(false);
			if(session != null)
			{
				Object authenticatedUser = session.getAttribute("appadmin.authenticatedUser");
				// instanceof also rejects a null attribute. With no session user, nothing is saved
				// and neither an error flag nor a message is set.
				if(authenticatedUser instanceof User)
				{
					User user = (User)authenticatedUser;
					String uid = user.getId();

					AlternatePronunciationCapability capability = (AlternatePronunciationCapability)user.getCapability(AlternatePronunciationCapability.class);
					log("AppUserController: Commiting alternate pronunciations for " + uid);
					capability.setFirstNames(fns);
					capability.setLastNames(lns);
					capability.commit();

					// Everything goes fine.
					this.hasErrorOccured = false;
					// On success the message slot holds "Update was successful.", joined from two
					// bundle keys with a space.
					this.promptUploadErrorMessage = getResourceBundle().getString("appuser.button.submit")
													+ " "
													+ getResourceBundle().getString("appuser.success");
				}
				else
				{
					log("AppUserController: saveNickNames() - User not in session");
				}
			}
			else
			{
				log("AppUserController: saveNickNames() - session is null");
			}

		}
		catch (UserException e)
		{
			log("AppUserController:Unable to commit pronunciations", e);

			// Error happens.
			this.hasErrorOccured = true;
			// The failure text speaks of letters only, but any UserException from the capability
			// lands here.
			this.promptUploadErrorMessage = getResourceBundle().getString("appuser.error.altpronunciation");
		}

		// Only the first entry is checked: [""] becomes empty, but ["a", ""] stays as it is.
		if (fns[0].equals(""))fns = new String[0];
		if (lns[0].equals(""))lns = new String[0];

		fnList =  arrayToList(fns);
		lnList =  arrayToList(lns);
	}

	/**
	 * Returns the first host of the comma-separated host list in CCMAuthenticationConfig, so
	 * "cm1,cm2" gives "cm1". An empty list gives null. Any exception also gives null and sets
	 * hasErrorOccured.
	 */
	public String getCMHostName()
	{
		String cmHost = null;

		try
		{
			CCMAuthenticationConfig ccmAuthenticationConfig = CCMAuthenticationConfig.getCCMAuthenticationConfig();
			log("AppUserController: CallManager host = " + cmHost);
			StringTokenizer strToken = new StringTokenizer(ccmAuthenticationConfig.getCcmHost(), ",");

			if(strToken.hasMoreTokens())
			{
				// use the first CM host listed.
				cmHost = strToken.nextToken();
			}

			log("THE CM host found is : " + cmHost);
		}
		catch(Exception e)
		{
			log("AppUserController: CallManager host could not be determined", e);
			hasErrorOccured = true;
		}

		return cmHost;
	}
	
	/**
	 * Indicates if an error has occured.
	 * @return	true if an error has occurred, false otherwise
	 */
	public boolean hasErrorOccured()
	{
		return this.hasErrorOccured;
	}

	/**
	 * Returns an error message.
	 * @return An error message
	 */
	public String getErrorMessage()
	{
		return promptUploadErrorMessage;
	}
	
	/**
	 * Receives an uploaded wave file and stores it as the spoken name
	 * of the user who is logged in.
	 * @return the formatted upload results, or null if the upload failed
	 */

	public String promptUpload()
	{
		AppAdminUtil.log("AppUserController.promptUpload() - Prompt Upload Starts....");
		String srcFilePath =  null;
		String destFileName = null;
		String destFilePath =  null;
		File srcFile = null;
		File destFile = null;
		MultipartRequest mRequest = null;
		// maxUploadSize is in megabytes and becomes bytes below: 2 gives 2*1024*1024 = 2097152.
		// The int product stays in range only up to 2047.
		int maxUpload  = AppAdminUtil.maxUploadSize();
		StringBuffer sb = new StringBuffer("");

		try
		{
			// this takes care of the upload
			mRequest = new MultipartRequest(req,
												promptUploadDirectory,
												maxUpload * 1024 * 1024); // maximum upload size in megabytes
			// The multipart parser saves each posted file into promptUploadDirectory. The loop
			// keeps only the path of the last file, so when several are posted only the last is
			// used.
			Enumeration fileNames     = mRequest.getFileNames();

			while (fileNames.hasMoreElements())
	        {
		            srcFilePath    = mRequest.getFile((String)fileNames.nextElement()).getPath();
		 	}

		    // The codec check runs first, so its message takes priority over the empty-file and
		    // extension checks that follow.
		    if(!AppAdminUtil.promptCompatible(srcFilePath))
		    {
		        AppAdminUtil.log("AppUserController.promptUpload() - incompatible codec: " + srcFilePath);
		        this.hasErrorOccured = true;
		        this.promptUploadErrorMessage = getResourceBundle().getString("appuser.error.spokenname.incompatible.wavefile");
		        return null;
		    }
			
			AppAdminUtil.log("AppUserController.promptUpload() - srcFilePath:" + srcFilePath);
			String userId =  req.getRemoteUser();
			AppAdminUtil.log("AppUserController.promptUpload() - userId:" + userId);
			srcFile = new  File(srcFilePath);
			
			// A zero-length file is refused before any user data is changed.
			if(srcFile.length() == 0)
			{
			    this.hasErrorOccured = true;
			    this.promptUploadErrorMessage = getResourceBundle().getString("appuser.error.spokenname.validfile");
			    return null;
			}

			AppAdminUtil.log("SpokenNameUpload.promptUpload() - srcFile.getPath():" + srcFile.getPath());
			String resultString = updateSpokenName(userId,srcFile.getPath());
			// updateSpokenName returns exactly "Upload Successful" on success and otherwise a
			// readable reason, which becomes the page message unchanged.
			if(!"Upload Successful".equals(resultString))
			{
			    this.hasErrorOccured = true;
			    this.promptUploadErrorMessage = resultString;
			    return null;
			}

			AppAdminUtil.log("SpokenNameUpload.promptUpload() - srcFile.getPath():" + srcFile.getPath());

			// One MessageFormat is reused, and each applyPattern replaces the previous pattern
			// before format runs. The size is passed as a String so it prints as 4096 and not with
			// locale grouping such as 4,096.
			MessageFormat formatter = new MessageFormat("");
			Object[] messageArgsUserId = {userId};
			formatter.applyPattern(getResourceBundle().getString("appuser.label.spokenname.upload.userid"));
			String outputUserId = formatter.format(messageArgsUserId);

			Object[] messageArgsFileName = {srcFile.getPath()};
			formatter.applyPattern(getResourceBundle().getString("appuser.label.spokenname.upload.filename"));
			String outputFileName = formatter.format(messageArgsFileName);


			Object[] msgArgsFileSize = {String.valueOf(srcFile.length())};
			formatter.applyPattern(getResourceBundle().getString("appuser.label.spokenname.upload.filesize"));
			String outputFileSize = formatter.format(msgArgsFileSize);


			Object[] messageArgsOutput = {resultString, outputUserId, outputFileName, outputFileSize};
			formatter.applyPattern(getResourceBundle().getString("appuser.spokenname.upload.results"));
			String output = formatter.format(messageArgsOutput);

			sb.append(output);
			
			AppAdminUtil.log("SpokenNameUpload.promptUpload() - Output:" + output);
			
			// everything was successful
			this.hasErrorOccured = false;
		
			// On success the message slot holds "Upload was successful.", while the returned
			// string holds the detailed summary.
			this.promptUploadErrorMessage = getResourceBundle().getString("appuser.button.upload")
													+ " "
													+ getResourceBundle().getString("appuser.success");
		
			return sb.toString();

		}
		catch (Exception e)
		{
			// Any other failure ends here with the general upload message, including a file larger
			// than the limit, which the parser refuses.
			AppAdminUtil.log("SpokenNameUpload.promptUpload - Error:" + e.getMessage());
			e.printStackTrace();
			
			// An exception occured. So set the error flag to true
		    this.hasErrorOccured = true;
		    this.promptUploadErrorMessage = getResourceBundle().getString("appuser.error.spokenname.upload");
		    
			return null;
		}
	}

    /**
     * Stores the wave file as the spoken name of userId and reports the outcome as text rather
     * than as an exception. The extension check ignores case, so a.WAV and a.wav both pass; other
     * files are refused before any user lookup.
     */
    private static String updateSpokenName(String userId, String wavefile){
    	String errString = "Upload Successful";

		if(!wavefile.toUpperCase().endsWith(".WAV")){
			errString="Please choose a .wav file";
			return errString;
		}

    	SpokenNameCapability snc = null;
    	try {
        	User user = User.getUserById(userId);
 		   	snc = (SpokenNameCapability) user.getCapability(SpokenNameCapability.class);

 		   	AppAdminUtil.log("AppUserController.updateSpokenName() - snc is: " + snc);
 		   	String codec = AppAdminUtil.getPromptCodec();
 		   	AppAdminUtil.log("AppUserController.updateSpokenName() - codec is: " + codec);
 		   	// The payload number given to setName depends on the system prompt codec: G711 gives 4
 		   	// and G729 gives 11. Any other codec returns before the user is changed.
 		   	int payload = 0;
 		   	if(codec.equals("G711")) payload = 4;
 		   	else if (codec.equals("G729")) payload = 11;
 		   	else {
 		   		return "Unsupport codec: " + codec;
 		   	}
   	    	snc.setName(payload,new FileDocumentImpl(wavefile));
    	    snc.commit();
    	}
    	catch(CapabilityNotFoundException cnfe){
    		AppAdminUtil.log("Unable to upload spoken name.", cnfe);
    		errString = "Unable to upload spoken name. Please check the log";
    	}
    	catch(UserIOException uie){
    		AppAdminUtil.log("Unable to upload spoken name.", uie);
    		errString = "Unable to upload spoken name. Please check the log";
    	}
    	catch(UserNotFoundException unfe){
    		AppAdminUtil.log("Invalid user ID.", unfe);
    		errString = "Invalid user ID.";
    	}
    	catch(UserException ue){
    		// This last catch handles any other UserException with the general message. The more
    		// specific cases above keep their own texts, for example "Invalid user ID.".
    		AppAdminUtil.log("Unable to upload spoken name.", ue);
    		errString = "Unable to upload spoken name. Please check the log";
    	}
    	return errString;
    }

}
