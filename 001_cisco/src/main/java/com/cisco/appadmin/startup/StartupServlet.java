/*
 * Adds no behaviour of its own: init only delegates to AppAdminBaseServlet, execute returns no
 * result, and no resource bundle name is given, so whatever it does at startup comes from the base
 * class.
 */
package com.cisco.appadmin.startup;

import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class StartupServlet extends AppAdminBaseServlet {
	
	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
	}
	
    @Override
    protected ExecuteResult execute(HttpServletRequest req,
                                    HttpServletResponse res,
                                    LocaleBean localeBean) throws Exception {
        return null;
    }
    
	@Override
	protected String getResourceBundleClassName() {
		return null;
	}


	
}
