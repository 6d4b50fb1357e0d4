/*
 * English resource strings for the supervisor pages. getContents hands back one static table of
 * key/value pairs, and AppSupervisorController looks up keys such as "download.reporting.label"
 * and "rtr.error.init" through getResourceBundle().
 */
package com.cisco.appsupervisor.text.resources;

import com.cisco.util.ListResourceBundle;

public final class AppSupervisorRB extends ListResourceBundle {
	protected final Object[][] getContents() {
		return contents;
	}

	/**
	 * Each inner array is a {key, value} pair. A key must match exactly the string passed to
	 * getString by the pages and the controller.
	 */
	private static final Object[][] contents = { { "appsupervisor.title", "Unified CCX Supervisor" }, { "download.header", "Download Page" },

	{ "download.reporting.label", "Real Time Reporting" }, { "download.reporting.description", "View Real Time Reports" },

	{ "rtr.error.init", "Error initializing the Real Time Reports" },

	{ "download.hrc.label", "Cisco Unified CCX Historical Reports" }, { "download.hrc.description", "Installs client-side historical reporting." },

	{ "download.error.copy", "Error while copying the files" },

	{ "download.label.step1", "Step 1" }, { "download.label.step1.instruction1", "Download the directory access configuration file." },
	{ "download.label.step2", "Step 2" },

	{ "appsupervisor.welcome", "Welcome" },
	{ "appsupervisor.logout", "Logout" },
	{ "appsupervisor.rtr.server", "Server" },
	{ "appsupervisor.rtr.licenses", "Licensed: Unified ICD, Outbound, Outbound IVR" },
	{ "appsupervisor.rtr.icdstats", "ICD statistics shown" },
	{ "appsupervisor.help", "Help" } };
}
