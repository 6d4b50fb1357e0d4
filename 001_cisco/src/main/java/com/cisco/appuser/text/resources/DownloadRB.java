package com.cisco.appuser.text.resources;

import com.cisco.util.ListResourceBundle;

public final class DownloadRB extends ListResourceBundle  
{
	public DownloadRB(){
	}

	protected final Object[][] getContents(){
		return contents;
	}
	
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
		{ "appuser.logout" , "Logout" }
	};
	
}
