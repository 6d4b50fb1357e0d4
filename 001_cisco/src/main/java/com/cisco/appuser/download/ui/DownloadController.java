/*
 * Decides which page the download screen shows and gives that page two things: the state of a copy
 * step and an HTML table of downloads. execute sends a request with no type, a blank type or
 * "download" to download.jsp. For any other type, the next page stays as the parent controller
 * left it.
 */
package com.cisco.appuser.download.ui;

import com.cisco.appadmin.plugins.ui.PluginsController;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DownloadController extends PluginsController
{
	private boolean copyFailed = false;

	private String copyFailedErrorMessage = null;

	public static final String WEBAPPS_LOCATION = "/usr/local/thirdparty/jakarta-tomcat/webapps/";

	public DownloadController()
	{
		super();
	}

	public DownloadController(HttpServletRequest req, HttpServletResponse res)
	{
		super(req, res);
	}

	public void execute()
	{
		String requestType = getRequestType();
		// trim() makes a type made only of spaces count as blank, so "  " also goes to
		// download.jsp.
		if ((requestType == null) || (requestType.trim().length() < 1) || requestType.equals("download"))
		{
			setNextPage("download.jsp");
		}
	}
	
	public boolean hasCopyFailed() {
		return copyFailed;
	}

	public String getCopyFailedErrorMessage() {
		return copyFailedErrorMessage;
	}
	
	/**
	 * Returns only the opening and closing tags of a full-width table with no border.
	 */
	public String constructAvailableDownloads() {
		StringBuffer sb = new StringBuffer("");
		
		sb.append("<table border=\"0\" cellspacing=\"0\" width=\"100%\">");
		
		
		sb.append("</table>");
		
		return sb.toString();
	}
}
