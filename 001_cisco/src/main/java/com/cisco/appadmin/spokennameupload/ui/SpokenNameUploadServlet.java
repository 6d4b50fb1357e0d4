/*
 * Servlet entry point for spoken-name upload: it builds a SpokenNameUploadController for each
 * request and names the resource bundle its messages come from, while init only delegates to the
 * base servlet.
 */
package com.cisco.appadmin.spokennameupload.ui;

import com.cisco.appadmin.ui.AppAdminController;
import com.cisco.appadmin.ui.AppAdminServlet;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// CHECKSTYLE IGNORE NEXT 35 LINES
public class SpokenNameUploadServlet extends com.cisco.appadmin.ui.AppAdminServlet {

    
    private static final String RESOURCE_BUNDLE = 
    "com.cisco.appadmin.text.resources.SpokenNameUploadRB";

    public AppAdminController getController( HttpServletRequest req, 
       HttpServletResponse res )
    {
       // A fresh controller per request keeps its error flag and temp-directory fields from being
       // shared between requests.
       return new SpokenNameUploadController(req,res);
    }

    public final void init (ServletConfig config) 
       throws ServletException, UnavailableException
    {
       super.init( config );
    }

    public String getResourceBundleClassName()
    {
       return RESOURCE_BUNDLE;
    } 
}
