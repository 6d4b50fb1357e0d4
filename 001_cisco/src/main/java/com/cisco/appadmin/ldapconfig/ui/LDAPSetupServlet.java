/*
 * Serves LDAP setup pages by plugging two hooks into AppAdminServlet: a fresh LDAPSetupController
 * built for each request and response pair, and the LDAPSetupRB resource bundle name for UI text.
 */
package com.cisco.appadmin.ldapconfig.ui;

import com.cisco.appadmin.ui.AppAdminController;
import com.cisco.appadmin.ui.AppAdminServlet;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LDAPSetupServlet extends AppAdminServlet {

    private static String RESOURCE_BUNDLE = "com.cisco.appadmin.text.resources.LDAPSetupRB";

    public LDAPSetupServlet() {
        super();
    }

    public AppAdminController getController(HttpServletRequest req, HttpServletResponse res) {
        return new LDAPSetupController(req, res);
    }

    /**
     * Declared final so subclasses cannot change initialisation; it only delegates to the parent.
     */
    public final void init(ServletConfig config) throws ServletException, UnavailableException {
        super.init(config);
    }

    public String getResourceBundleClassName() {
        return RESOURCE_BUNDLE;
    }
}
