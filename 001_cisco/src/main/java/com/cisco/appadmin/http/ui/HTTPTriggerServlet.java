package com.cisco.appadmin.http.ui;

import com.cisco.appadmin.ui.AppAdminController;
import com.cisco.appadmin.ui.AppAdminServlet;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet for the HTTP trigger admin pages. The base servlet asks getController for a fresh
 * controller per request.
 */
public class HTTPTriggerServlet extends AppAdminServlet {

	/**
	* Method getController creating the HTTP Trigger Controller object.
	* @param req HttpServletRequest.
	* @param resp HttpServletResponse.
	* @return AppAdminController HTTPTriggerController for this request.
	*/
	public AppAdminController getController( HttpServletRequest req, HttpServletResponse resp ) 
	{
		return new HTTPTriggerController( req , resp );
	}
 
	/**
	* Method init() initializing the servlet.
	*/
	public final void init(ServletConfig config)
								throws ServletException, UnavailableException {
		// Declared final so subclasses cannot replace this initialization, which delegates to the
		// base servlet.
		super.init(config);
	}
        /**
        * Method to get resource bundle class name.
        * @return String class name.
        */
        public  String getResourceBundleClassName(){
                return "com.cisco.appadmin.text.resources.HTTPTriggerRB";
        }
}
