/*
 * Serves main menu requests by handing each one to a new MainMenuController. It names MainMenuRB
 * as the resource bundle for the base servlet. init is final and only delegates to the parent, so
 * subclasses cannot change start-up.
 */
package com.cisco.appadmin.ui;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Main menu servlet. It creates the MainMenuController that handles the
 * main menu requests.
 */


public class MainMenuServlet extends AppAdminServlet
{

    @Override
    public AppAdminController getController( HttpServletRequest req, HttpServletResponse res)
    {
        return new MainMenuController(req, res);
    }

    
    @Override
    public final void init(ServletConfig config) throws ServletException, UnavailableException {
        super.init(config);
    }
    
    @Override
    public String getResourceBundleClassName()
    {
        return "com.cisco.appadmin.text.resources.MainMenuRB";
    }
}
