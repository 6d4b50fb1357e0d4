package com.cisco.appadmin.email.ui;

import com.cisco.appadmin.ui.AppAdminController;
import com.cisco.appadmin.ui.AppAdminServlet;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EmailServlet extends AppAdminServlet
{
    /**
     * Base name of the resource bundle that getResourceBundleClassName returns for the email
     * pages.
     */
    private static final String RESOURCE_BUNDLE = "com.cisco.appadmin.text.resources.EmailRB";

    /**
     *  Gets the appropriate controller for the given request and
     *  response
     *
     *@param  req  the servlet request
     *@param  res  the servlet response
     *@return      The controller value
     */
    public AppAdminController getController(HttpServletRequest req, HttpServletResponse res)
    {
        // A new controller per request means the error flag and cached fields start fresh each
        // time.
        return new EmailController(req, res);
    }


    /**
     * Declared final so subclasses cannot replace the setup done by AppAdminServlet.init.
     */
    public final void init(ServletConfig config) throws ServletException, UnavailableException
    {
        super.init(config);

    }

    public String getResourceBundleClassName()
    {
        return EmailServlet.RESOURCE_BUNDLE;
    }
}
