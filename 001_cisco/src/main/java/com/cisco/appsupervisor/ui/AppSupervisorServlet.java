/*
 * Servlet that plugs the supervisor pages into AppAdminServlet: it creates a new
 * AppSupervisorController for each request and names AppSupervisorRB as its resource bundle. init
 * only delegates to the parent.
 */
package com.cisco.appsupervisor.ui;

import com.cisco.appadmin.ui.AppAdminController;
import com.cisco.appadmin.ui.AppAdminServlet;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AppSupervisorServlet extends AppAdminServlet {

    /**
     * Must be the fully qualified name of the AppSupervisorRB class.
     */
    private static final String RESOURCE_BUNDLE = "com.cisco.appsupervisor.text.resources.AppSupervisorRB";

    @Override
    public AppAdminController getController(HttpServletRequest req, HttpServletResponse res) {
        return new AppSupervisorController(req, res);
    }

    @Override
    public final void init(ServletConfig config) throws ServletException, UnavailableException {
        super.init(config);
    }

    @Override
    public String getResourceBundleClassName() {
        return RESOURCE_BUNDLE;
    }
    
}
