/*
 * Holds the English text of the user pages as pairs of key and text, which reach the
 * ListResourceBundle base class through getContents. DownloadServlet and AppUserServlet both name
 * this class as their bundle. That is why the download page keys sit here beside the keys for user
 * options, password, PIN, pronunciation and spoken name that AppUserController looks up by name.
 */
package com.cisco.appuser.text.resources;

import com.cisco.util.ListResourceBundle;

public final class DownloadRB extends ListResourceBundle  
{
	public DownloadRB(){
	}

	/**
	 * Returns the shared static array itself, so callers must not change its rows.
	 */
	protected final Object[][] getContents(){
		return contents;
	}
	
	/**
	 * Each row is a key followed by its text, and keys must stay unique and match the getString
	 * calls in the controllers. Texts holding {0} to {3} are MessageFormat patterns that
	 * promptUpload fills. The userid, filename and filesize lines take one value each.
	 * upload.results puts the result first and then the three formatted lines, for example "Upload
	 * Successful (User: u1, File: /tmp/a.wav, Size: 812 bytes)". Some messages are built by
	 * joining two keys with a space: button.submit plus success gives "Update was successful.",
	 * and button.upload plus success gives "Upload was successful.".
	 */
	private static final Object[][] contents =
	{	
		{ "appuser.title", "CRA User"},
		{ "download.header", "Download Page"},
		{ "download.error.copy", "Error while copying the files."},

		/* Step 1 */
		{ "download.label.step1", "Step 1"},
		{ "download.label.step1.instruction1", "Download the directory access configuration file."},

		{ "download.label.step2", "Step 2"},

		{ "appuser.help", "Help"},
		{ "appuser.header", "Choose from the following options :" },
		{ "appuser.welcome", "Welcome" },
		{ "appuser.button.submit", "Update" },
		{ "appuser.error.nonicknames", "Please enter a nickname" },
		{ "appuser.header.nicknames" , "AlternatePronunciations :" },
		{ "appuser.label.firstname", "First Name" },
		{ "appuser.label.backtohomepage" , "Back to Cisco Unified CCX User home page" },
		{ "appuser.label.lastname", "Last Name" },
		{ "appuser.label.nicknames", "Alternative Pronunciations for call by Name" },
		{ "appuser.label.ccmuser" , "Cisco Unified CM User page" },
		{ "appuser.button.addfnButton" , "Add >>" },
		{ "appuser.button.addlnButton" , "Add >>" },
		{ "appuser.button.removefnButton" , "Remove" },
		{ "appuser.button.removelnButton" , "Remove" },
		{ "appuser.label.relatedlinks" , "Related Links :" },
		{ "appuser.success", "was successful." },
		{ "appuser.button.upload", "Upload" },
		{ "appuser.password.success", "The password was changed." },
		{ "appuser.pin.success", "The PIN was changed." },
		{ "appuser.error.altpronunciation", "The alternate pronunciations could not be saved: enter names of letters only." },
		{ "appuser.error.spokenname.incompatible.wavefile", "The file is not a wave file in the prompt codec of this system." },
		{ "appuser.error.spokenname.validfile", "Choose a wave file that is not empty." },
		{ "appuser.error.spokenname.upload", "The spoken name could not be uploaded." },
		{ "appuser.label.spokenname.upload.userid", "User: {0}" },
		{ "appuser.label.spokenname.upload.filename", "File: {0}" },
		{ "appuser.label.spokenname.upload.filesize", "Size: {0} bytes" },
		{ "appuser.spokenname.upload.results", "{0} ({1}, {2}, {3})" },
		{ "appuser.label.home", "User Options" },
		{ "appuser.label.user", "Signed in as" },
		{ "appuser.label.ccmhost", "Unified CM" },
		{ "appuser.label.changepassword", "Change Password" },
		{ "appuser.label.changepin", "Change PIN" },
		{ "appuser.label.spokenname", "Upload Spoken Name" },
		{ "appuser.label.download", "Downloads" },
		{ "appuser.label.currentpassword", "Current password" },
		{ "appuser.label.newpassword", "New password" },
		{ "appuser.label.currentpin", "Current PIN" },
		{ "appuser.label.newpin", "New PIN" },
		{ "appuser.label.wavefile", "Wave file (.wav)" },
		{ "appuser.error.null_current_password", "Enter the current password." },
		{ "appuser.error.null_new_password", "Enter a new password." },
		{ "appuser.error.null_password", "Enter the current and the new password." },
		{ "appuser.error.invalid_current_password", "The current password is wrong." },
		{ "appuser.error.error_current_password", "The password could not be checked or changed." },
		{ "appuser.error.invalid_new_password", "The new password must have at least 5 characters." },
		{ "appuser.error.null_current_pin", "Enter the current PIN." },
		{ "appuser.error.null_new_pin", "Enter a new PIN." },
		{ "appuser.error.null_pin", "Enter the current and the new PIN." },
		{ "appuser.error.invalid_current_pin", "The current PIN is wrong." },
		{ "appuser.error.error_current_pin", "The PIN could not be checked or changed." },
		{ "appuser.error.invalid_new_pin", "The new PIN must have at least 5 characters." },
		{ "download.none", "There are no downloads for this user." },
		{ "appuser.logout" , "Logout" }
	};
	
}
