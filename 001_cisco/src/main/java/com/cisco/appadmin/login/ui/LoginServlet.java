/*
 * Servlet entry for the login pages: getController hands each request and response to a new
 * LoginController, and getResourceBundleClassName names the LoginRB bundle that supplies the login
 * text.
 */
package com.cisco.appadmin.login.ui;

import com.cisco.appadmin.ui.AppAdminController;
import com.cisco.appadmin.ui.AppAdminServlet;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LoginServlet
	extends AppAdminServlet 
{



/******************************************************************************
* CONSTANTS
*******************************************************************************
*/
	
	private static final String RESOURCE_BUNDLE = "com.cisco.appadmin.text.resources.LoginRB";



/******************************************************************************
* METHOD OVERRIDES
*******************************************************************************
*/
	
	public AppAdminController getController (HttpServletRequest req, 
											  HttpServletResponse res)
	{
		// A fresh controller is built on each call, since each controller holds the request and
		// response it was given.
		return new LoginController (req, res);
	}


	/**
	 * Declared final so subclasses cannot change startup, which only passes the config to the base
	 * servlet.
	 */
	public final void init (ServletConfig config)
		throws ServletException, UnavailableException
	{
		super.init (config);
	}

	public String getResourceBundleClassName ()
	{
		return RESOURCE_BUNDLE;
	}
	

}
