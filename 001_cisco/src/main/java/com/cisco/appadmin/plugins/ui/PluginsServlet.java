/*
 * Servlet for the plugins pages: for each request it returns a new PluginsController built on that
 * request and response, and it names PluginsRB as its resource bundle. init only delegates to the
 * base servlet and is final, so subclasses cannot replace it.
 */
package com.cisco.appadmin.plugins.ui;

import com.cisco.appadmin.ui.AppAdminController;
import com.cisco.appadmin.ui.AppAdminServlet;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PluginsServlet extends AppAdminServlet
{
    private static final String RESOURCE_BUNDLE = "com.cisco.appadmin.text.resources.PluginsRB";
    
    public AppAdminController getController(HttpServletRequest req, HttpServletResponse res)
    {
        return new PluginsController(req, res);
    }
    
    public final void init(ServletConfig config)
                    throws ServletException, UnavailableException
    {
        super.init(config);
    }
    
    public String getResourceBundleClassName()
    {
        return RESOURCE_BUNDLE;
    }
}
