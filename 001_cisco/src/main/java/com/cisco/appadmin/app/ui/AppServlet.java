/*
 * Serves application administration: getController builds a new AppController for each request and
 * response it is given. Start-up also loads application and trigger types through AppUtil. Page
 * text comes from the AppRB bundle.
 */
package com.cisco.appadmin.app.ui;

import com.cisco.appadmin.ui.AppAdminController;
import com.cisco.appadmin.ui.AppAdminServlet;
import com.cisco.appadmin.util.AppUtil;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AppServlet
    extends AppAdminServlet {


    public AppAdminController getController(HttpServletRequest request, HttpServletResponse response) {
        return new AppController(request, response);
    }

    /**
     * Final, so subclasses cannot override it; it delegates to the superclass, then loads the
     * licensed application and trigger types the pages list.
     */
    public final void init(ServletConfig servletConfig) throws ServletException, UnavailableException {
        super.init(servletConfig);
        try {
            AppUtil.loadApplicationType();
            AppUtil.loadTriggerType();
        } catch (Exception e) {
            // The failure is logged and swallowed, so the servlet still starts even if the types
            // were not loaded.
            log("AppServlet.init() - application and trigger types not loaded", e);
        }
    }

    public String getResourceBundleClassName() {
        return "com.cisco.appadmin.text.resources.AppRB";
    }
}
