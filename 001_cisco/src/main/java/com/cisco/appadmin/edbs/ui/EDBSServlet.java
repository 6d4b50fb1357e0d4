/*
 * Hands every request to a new EDBSController built from that request and response, and names the
 * EDBSRB bundle for its text. init only passes through to AppAdminServlet.
 */
package com.cisco.appadmin.edbs.ui;

import com.cisco.appadmin.ui.AppAdminController;
import com.cisco.appadmin.ui.AppAdminServlet;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This servlet is called all the operations related to EDBSHandler.
 * 
 */		
public class EDBSServlet extends AppAdminServlet {
	private static final String RESOURCE_BUNDLE = "com.cisco.appadmin.text.resources.EDBSRB";
	
	public AppAdminController getController(HttpServletRequest req, HttpServletResponse res) {
		// A fresh controller per call means this servlet keeps no controller state between
		// requests.
		return new EDBSController(req,res);
	}
	
	public final void init(ServletConfig config)  throws ServletException, UnavailableException {
        super.init(config);
    }


    public String getResourceBundleClassName() {
        return RESOURCE_BUNDLE;
    }
}
