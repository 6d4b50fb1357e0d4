/*
 * Controller servlet using the server setup bundle. For request type halt_session.timeout it
 * writes the session's maximum inactive interval as text and sets the ajax flag; any other type
 * gets an empty ExecuteResult.
 */
package com.cisco.appadmin.ui;

import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.util.GenericConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GenericController extends AppAdminBaseServlet
	implements GenericConstants {


	public String getResourceBundleClassName() {
		return "com.cisco.appadmin.text.resources.ServerSetupRB";
	}

	public ExecuteResult execute(HttpServletRequest req, HttpServletResponse res,
			LocaleBean lBean) throws Exception {

		ExecuteResult result = new ExecuteResult();

		try {
			final String IDENTIFIER = "halt_session.timeout";
			String requestType = getRequestType(req);
			if (IDENTIFIER.equals(requestType)) {
				// getSession() creates a session if the request has none.
				log("GenericController.execute() - returning MaxInactiveInterval="
							+ req.getSession().getMaxInactiveInterval());

				res.getWriter().write(
						"Session retained upto:"
								+ req.getSession().getMaxInactiveInterval());
				result.setAjaxFlag(true);
			}
		} catch (Exception e) {
			// errors are ignored; the result is returned as it stands
		}
		return result;

	}
}
