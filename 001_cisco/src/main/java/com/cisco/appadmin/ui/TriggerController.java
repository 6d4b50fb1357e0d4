/*
 * Handles the first step of trigger configuration. It publishes appname, and a wizard bean when
 * wizard=true, as request attributes, then picks the next JSP from the request type.
 */
package com.cisco.appadmin.ui;

import com.cisco.appadmin.wizard.bean.WizardAppConfigDataBean;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TriggerController extends AppAdminController
{
	public TriggerController()
	{
	}
	
	public TriggerController(HttpServletRequest req, HttpServletResponse res)
	{
		super(req, res);
	}
	
	@Override
	public void execute()
	{
		String requestType = getRequestType();
		// A missing wizard parameter becomes an empty string, so only the exact value "true" turns
		// wizard mode on.
		String wizard = req.getParameter("wizard")!=null?(String)req.getParameter("wizard"):"";
		WizardAppConfigDataBean wizard_databean = new WizardAppConfigDataBean();
		if(wizard.equals("true"))
		{	
			wizard_databean.setServletName("Trigger");
			req.setAttribute("wizard_databean",wizard_databean);
		}
		req.setAttribute("appname", getParameter("appname"));
		// No request type, or new_configuration, shows triggerSelect.jsp. "next" forwards the
		// trigger type and the ccmUser and ccmPassword values to TriggerForward.jsp. Any other
		// type sets no next page here.
		if(requestType != null && !requestType.equals("new_configuration"))
		{	
			if(requestType.equals("next"))
			{	
				req.setAttribute("triggertype",getParameter("triggertype"));
				req.setAttribute("ccmUser",getParameter("ccmUser"));
				req.setAttribute("ccmPassword",getParameter("ccmPassword"));
				setNextPage("TriggerForward.jsp");
			}
		}
		else
		{
			setNextPage("triggerSelect.jsp");
		}
	}
}
