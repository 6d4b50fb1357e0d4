/*
 * Shows and saves the SMTP settings of a reporting component through a Spring MVC form whose
 * backing SMTPConfigBean is kept in the session between requests. A GET reads the current settings
 * over a REST client and renders the form. A POST sends the edited bean to the cluster's publisher
 * node and redirects back to the GET, so the page is rebuilt from freshly read settings. Both
 * handlers first check whether reporting is enabled; when it is not, they make no REST call and
 * only post an informational message.
 */
package com.cisco.appadmin.hr.ui;

import com.cisco.appadmin.framework.controller.BaseController;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.ccbu.cuic.rest.beans.smtp.SMTPConfigBean;
import com.cisco.cluster.Cluster;
import com.cisco.uccx.rest.client.CuicSMTPConfigRestClient;
import com.cisco.uccx.rest.client.RestClientException;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.SessionAttributes;
import org.springframework.web.bind.support.SessionStatus;

@Controller
@RequestMapping({ "/hr/smtpconfig.do" })
@SessionAttributes("cuicSMTPConfigBean")
public class CuicSMTPConfigServlet extends BaseController {


	// The @SessionAttributes annotation repeats this name as a literal, so both must change
	// together or the bean built by GET is no longer the one Spring binds into POST.
	private final static String  CUIC_SMTP_CONFIG_BEAN = "cuicSMTPConfigBean";
	private final static String  CUIC_SMTP_FORM_JSP = "/protected/cuic_smtp_config";
	// The redirect: prefix makes Spring send an HTTP redirect to the GET handler rather than
	// render a view.
	private final static String  REDIRECT_CUIC_SMTP_FORM_URL = "redirect:/hr/smtpconfig.do";

	@RequestMapping(method={RequestMethod.GET})
	public String setupForm(HttpServletRequest request,Model model) {

		// check for activation/deactivation for cuic client
		boolean cuicEnabled;
		SMTPConfigBean	cuicSMTPConfigBean = null; 

		cuicEnabled  = AppAdminUtil.isCuicReportingEnabled();

		// Set on every path so the view can tell the enabled case from the disabled one.
		request.setAttribute("cuicEnabled",cuicEnabled);

		if(! cuicEnabled) {
			log("CuicSMTPConfigServlet.setupForm() - CUIC reporting client is not enabled") ;
			//provide the message to the admin
			saveMessageKey(request, "cuic.component.ACTIVATE.check.false");
			// An empty bean still goes into the model so the form has an object to bind to even
			// though nothing was read.
			cuicSMTPConfigBean = new SMTPConfigBean();
			model.addAttribute(CUIC_SMTP_CONFIG_BEAN,cuicSMTPConfigBean);
			return CUIC_SMTP_FORM_JSP ;
		}

		log("CuicSMTPConfigServlet.setupForm() - CUIC reporting client is enabled..") ;

		try{

			CuicSMTPConfigRestClient restClient = new CuicSMTPConfigRestClient();
			// The no-argument client is used for reading, while saving builds a client aimed at
			// the publisher node.
			cuicSMTPConfigBean = restClient.getCuicSMTPConfig();

			// The null check only guards the log call; a null result is still put into the model
			// on the next line.
			if(null != cuicSMTPConfigBean) {
				log("CuicSMTPConfigServlet.setupForm() "+cuicSMTPConfigBean.toString());
			}

			model.addAttribute(CUIC_SMTP_CONFIG_BEAN,cuicSMTPConfigBean);

		}catch(RestClientException restClientEx){

			// To avoid null pointer, if we are unable to read the config
			if(null == cuicSMTPConfigBean) {
				// Only a failed read reaches this catch, so the bean is still null and an empty
				// one keeps the form renderable.
				log("CuicSMTPConfigServlet.setupForm() - cuicSMTPConfigBean returned Null");

				cuicSMTPConfigBean = new SMTPConfigBean();
				model.addAttribute(CUIC_SMTP_CONFIG_BEAN,cuicSMTPConfigBean);

			}

			AppAdminUtil.log("CuicSMTPConfigServlet.setupForm() - Exception occured: ", restClientEx);
			saveErrorKey(request,"cuic.component.rest.client.readException",restClientEx.getMessage());
		}

		log("CuicSMTPConfigServlet.setupForm() - Done -> cuic_smtp_config ");

		return CUIC_SMTP_FORM_JSP;

	}


	@RequestMapping(method={RequestMethod.POST})
	public String saveForm( HttpServletRequest request, 
			@ModelAttribute(CUIC_SMTP_CONFIG_BEAN) SMTPConfigBean cuicSMTPConfigBean, BindingResult result,
			SessionStatus status,Model model) {

		log("CuicSMTPConfigServlet.saveForm()") ;

		// check for activation/deactivation for cuic client
		boolean cuicEnabled;
		cuicEnabled  = AppAdminUtil.isCuicReportingEnabled();
		request.setAttribute("cuicEnabled",cuicEnabled);

		if(! cuicEnabled) {
			log("CuicSMTPConfigServlet.saveForm() - CUIC reporting client is not enabled") ;
			//provide the message to the admin
			saveMessageKey(request, "cuic.component.ACTIVATE.check.false");
			// The GET handler reached by this redirect sets the same message key itself, since
			// request attributes do not survive a redirect.
			return REDIRECT_CUIC_SMTP_FORM_URL ;
		}

		log("CuicSMTPConfigServlet.saveForm() - CUIC reporting client is enabled..") ;

		try {

			Cluster cluster = Cluster.getCluster();
			// The publisher's address is turned into a canonical host name, which the write client
			// is then built with.
			String pubNodeFQDN = cluster.getVosPublisherNode().getAddress().getCanonicalHostName();

			log("CuicSMTPConfigServlet.saveForm() - pubNodeIp:" + pubNodeFQDN);
			CuicSMTPConfigRestClient restClient = new CuicSMTPConfigRestClient(pubNodeFQDN);

			String smtpPassword = cuicSMTPConfigBean.getSmtpPassword();

			// A null password stays null and a non-empty one is sent as typed; only an empty
			// string is nulled, e.g. a field left blank arrives as "" and goes out as null.
			if (null != smtpPassword && smtpPassword.isEmpty()) {
				// a blank password means it is not changed, so it is left out of the payload
				log("CuicSMTPConfigServlet.saveForm() - SMTP password is not changed. Hence not sending it in payload");
				cuicSMTPConfigBean.setSmtpPassword(null);
			}

			Boolean updateStatus = restClient.updateCuicSMTPConfig(cuicSMTPConfigBean);

			// Both outcomes only differ in the message key and then fall through to the same
			// redirect.
			if(!updateStatus){
				log("CuicSMTPConfigServlet.saveForm() - unable to update SMTP config..");
				saveErrorKey(request, "cuic.component.smtp.configure.updatefail");
			} else {
				log("CuicSMTPConfigServlet.saveForm() - Successfully updated SMTP config.. ");
				saveMessageKey(request, "cuic.component.smtp.configure.updatepass");
			}
		} catch (RestClientException restClientEx) {

			AppAdminUtil.log("CuicSMTPConfigServlet.saveFrom() - Exception occured: ", restClientEx);
			saveErrorKey(request, "cuic.component.rest.client.writeException",restClientEx.getMessage());

			// Renders the form directly and leaves the session bean in place, so the submitted
			// values stay on screen after a write failure.
			return CUIC_SMTP_FORM_JSP;
		} 

		log("CuicSMTPConfigServlet.saveForm() - Done -> cuic_smtp_config ");

		status.setComplete(); // This will remove cuicSMTPConfigBean from the session
		return REDIRECT_CUIC_SMTP_FORM_URL;


	}



}
