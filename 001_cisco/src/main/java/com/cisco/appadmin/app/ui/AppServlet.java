package com.cisco.appadmin.app.ui;

import com.cisco.appadmin.ui.AppAdminController;
import com.cisco.appadmin.ui.AppAdminServlet;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AppServlet
    extends AppAdminServlet {


    /**
     * Builds a new AppController on every call, so no controller instance is shared between
     * requests.
     */
    public AppAdminController getController(HttpServletRequest request, HttpServletResponse response) {
        return new AppController(request, response);
    }

    /**
     * Final, so subclasses cannot override it; it only delegates to the superclass.
     */
    public final void init(ServletConfig servletConfig) throws ServletException, UnavailableException {
        super.init(servletConfig);
    }

    public String getResourceBundleClassName() {
        return "com.cisco.appadmin.text.resources.AppRB";
    }
}
