package com.cisco.appadmin.dialog.ui;

import com.cisco.appadmin.ui.AppAdminController;
import com.cisco.appadmin.ui.AppAdminServlet;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet that serves the CMT dialog pages through CMTDialogController.
 */
public class CMTDialogServlet extends AppAdminServlet
{


	public CMTDialogServlet() {
	  
	}

	public AppAdminController getController (HttpServletRequest req,
					         HttpServletResponse res) {
	
	  // A new controller is created for every request, so its error and copy fields never carry
	  // over between requests.
	  return new CMTDialogController(req, res);
	}
	
	/**
	 * init method
	 */
	
	public final void init(ServletConfig config)
	throws ServletException, UnavailableException {

	/*
	 * Only initialize instance variables in the
	 * overidden init(ServletConfig config) method.
	 * If the overidden init method does not eventually call
	 * super.init(config) the ServletConfig object
	 * will not be available in the rest of the servlet.
	 */

	  super.init(config);
	}
     
	/**
	 * 
	 * @see com.cisco.appadmin.ui.AppAdminServlet#getResourceBundleClassName()
	 */
	public String getResourceBundleClassName()
	{
		// Name of the bundle class for this servlet's text.
		return "com.cisco.appadmin.text.resources.CMTDialogRB";
	}
}
