/*
 * Serves trigger requests by creating a new TriggerController for each call and naming TriggerRB
 * as its resource bundle. Its final init only delegates to the parent servlet.
 */
package com.cisco.appadmin.ui;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Trigger servlet
 */


public class TriggerServlet extends AppAdminServlet
{

    @Override
    public AppAdminController getController(HttpServletRequest req, HttpServletResponse res)
    {
    	return new TriggerController(req, res);
    }

    
    @Override
    public final void init(ServletConfig config) throws ServletException, UnavailableException {
        super.init(config);
    }
    
    @Override
    public String getResourceBundleClassName()
    {
        return "com.cisco.appadmin.text.resources.TriggerRB";
    }
	
}
