/*
 * Plugs the ICM admin pages into the shared AppAdminServlet by supplying a new ICMController for
 * each request and the class name of the ICM resource bundle.
 */
package com.cisco.appadmin.icm.ui;

import com.cisco.appadmin.ui.AppAdminController;
import com.cisco.appadmin.ui.AppAdminServlet;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ICMServlet extends AppAdminServlet
{


    private static final String RESOURCE_BUNDLE
            = "com.cisco.appadmin.text.resources.ICMRB";


    public AppAdminController getController(HttpServletRequest req,
                                            HttpServletResponse res)
    {
        return new ICMController(req, res);
    }


    /**
     * Declared final so subclasses cannot replace initialization; it only passes the config to the
     * parent.
     */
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
