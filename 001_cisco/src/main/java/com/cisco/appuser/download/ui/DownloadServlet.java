/*
 * Entry servlet for the download pages. For each request and response, the parent servlet calls
 * getController, which builds a new DownloadController. getResourceBundleClassName names
 * DownloadRB, the class the page text comes from.
 */
package com.cisco.appuser.download.ui;

import com.cisco.appadmin.ui.AppAdminController;
import com.cisco.appadmin.ui.AppAdminServlet;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DownloadServlet extends AppAdminServlet
{
	private static final String RESOURCE_BUNDLE = "com.cisco.appuser.text.resources.DownloadRB";

	@Override
	public AppAdminController getController(HttpServletRequest req, HttpServletResponse res) {
		return new DownloadController(req, res);
	}

	@Override
	public final void init(ServletConfig config) throws ServletException, UnavailableException {
		super.init(config);
	}

	@Override
	public String getResourceBundleClassName()
	{
		return RESOURCE_BUNDLE;
	}
}
