package com.cisco.appadmin.editor.ui;

import com.cisco.appadmin.ui.AppAdminController;
import com.cisco.appadmin.ui.AppAdminServlet;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EditorServlet extends AppAdminServlet
{
    /**
     * Editor pages take their text from the Reporting resource bundle, which
     * getResourceBundleClassName returns.
     */
    private static final String RESOURCE_BUNDLE = "com.cisco.appadmin.text.resources.ReportingRB";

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
        // A fresh controller per request keeps request state out of the servlet instance, which
        // the container shares across requests.
        return new EditorController(req, res);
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
        return EditorServlet.RESOURCE_BUNDLE;
    }
}
