/*
 * Base servlet for the admin web module. On init it copies the servlet's init parameters into a
 * map and caches the cluster License in the servlet context under CRA_LICENSE. A GET whose host is
 * a literal IP address is redirected to the local host's canonical name. Otherwise GET and POST
 * both disable caching and call processService, which picks a resource bundle from the request
 * headers, configures the subclass's controller, checks access once setup is done, and runs the
 * controller. Failures are mapped to error.jsp with a message key, and the chosen page is
 * forwarded unless the controller is flagged as ajax.
 */
package com.cisco.appadmin.ui;

import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.License;
import com.cisco.config.axl.AXLCallManagerCommunicationException;
import com.cisco.config.axl.AXLOutOfMemoryException;
import com.cisco.config.axl.AXLPublisherDownException;
import com.cisco.crs.cluster.config.AppAdminSetupConfig;
import com.cisco.log.Log;
import com.cisco.log.LogLevels;
import com.cisco.text.ThrowableFormat;
import com.cisco.util.ResourceBundle;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.validator.routines.InetAddressValidator;

public abstract class AppAdminServlet extends HttpServlet{

    /**
     * Assigned in init; both log methods dereference it, so neither may be called before init
     * runs.
     */
    private Log log = null;
	protected final Locale defaultLocale = Locale.getDefault();
	/**
	 * Stays null if the container returns no parameter-name enumeration; the same map is handed to
	 * every controller.
	 */
	protected HashMap initParameters = null;

	/**
	 * Each subclass needs to provide an implementation for this method
	 */
	protected abstract AppAdminController getController(HttpServletRequest req,
			HttpServletResponse res);

	/**
	 * Hook to get resource bundle class name, to be specified in the subclass
	 */
	protected abstract String getResourceBundleClassName();

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.servlet.GenericServlet#init(javax.servlet.ServletConfig)
	 */
	public void init(ServletConfig config) throws ServletException,
			UnavailableException {

	    // Set before super.init because log(String) overrides GenericServlet.log, and any call to
	    // it during initialisation would use this field.
	    log = Log.getLog("ADM_CFG");
		super.init(config);

		Enumeration e = null;
		e = config.getInitParameterNames();
		if (e != null) {
			initParameters = new HashMap();
			String key = null;
			String value = null;
			while ((e != null) && e.hasMoreElements()) {

				key = (String) e.nextElement();
				value = config.getInitParameter(key);
				log("AppAdminServlet.Init - Key:" + key + ",Value:" + value);
				initParameters.put(key, value);
			}
		}

		ServletContext context = getServletContext();
		// The License is shared through the context: the first servlet to initialise fetches it
		// from the cluster, and later ones reuse that instance.
		License license = (License) context.getAttribute("CRA_LICENSE");
		if (license == null) {
			license = Cluster.getCluster().getLicense();
			context.setAttribute("CRA_LICENSE", license);
			log("AppAdminServlet.Init License added to the context............");
		}
		else {
			log("AppAdminServlet.Init License retrieved from the context..........");
		}

		log("AppAdminServlet.Init done.................");
	}

	/**
	 * If the request addresses the server by IP address, redirects to the
	 * same URL using the local fully qualified host name; otherwise processes
	 * the request.
	 */
	public void doGet(final HttpServletRequest req,
			final HttpServletResponse res) throws IOException, ServletException {
		String svrIPName = req.getServerName();
		if (InetAddressValidator.getInstance().isValid(svrIPName)) {
			String localhostFQHN = null;
			try {
				localhostFQHN = InetAddress.getLocalHost().getCanonicalHostName();
				StringBuffer targetURL = new StringBuffer();
				targetURL.append(req.getScheme()).append("://")
						.append(localhostFQHN).append(':')
						.append(req.getServerPort())
						.append(req.getRequestURI());
				String queryString = req.getQueryString();
				if (queryString != null) {
					targetURL.append('?').append(queryString);
				}
				res.sendRedirect(targetURL.toString());
	     		return;
			} catch (UnknownHostException uhe) {
				// If the local name cannot be resolved, no redirect is sent and the request is
				// served under the IP address.
				log("Could not get localhost FQHN", uhe);
			}
		}
		res.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
		processService(req, res);
	}

	public void doPost(final HttpServletRequest req,
			final HttpServletResponse res) throws IOException, ServletException {
		res.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");

		processService(req, res);
	}

	/**
	 * This method gets invoked by both doGet() and doPost() API. It provides
	 * the steps that are executed for all requests received by the web
	 * module, like loading the resource bundle for the locale and setting
	 * up the controller before forwarding to the JSP.
	 *
	 * @param req
	 * @param res
	 * @throws IOException
	 * @throws ServletException
	 */
	protected void processService(final HttpServletRequest req,
			final HttpServletResponse res) throws IOException, ServletException {

		log("AppAdminServlet.processService().. Process started...");
		AppAdminController controller = null;
		String setupStatus = null;

		try {

			ResourceBundle rBundle = processLanguage(req, res);
			Locale locale = null;

			locale = rBundle.getLocale();

			// A null locale falls back to the JVM default, while an empty one (the base bundle) is
			// treated as en_US.
			if (locale == null) {
				locale = Locale.getDefault();
			} else if(locale.toString().equals("")){
				locale = new Locale("en", "US");
			}

			String charset = rBundle.getCharset();
			// A missing or blank bundle charset falls back to the platform file encoding, and the
			// three ISO-2022 variants below are replaced by UTF-8.
			if (charset == null || charset.trim().length() < 1) {
				charset = System.getProperty("file.encoding");
             }

			if (charset.equals("ISO-2022-JP-2") ||
			     charset.equals("ISO-2022-KR") ||
			     charset.equals("ISO-2022-CN-EXT") ) {
			    charset = "UTF-8";
			}


			log("AppAdminServlet.processService() - encoding or charset is:"
					+ charset);

			controller = getController(req, res);

			controller.setInitParameters(initParameters);
			controller.setServletContext(getServletContext());
			controller.setResourceBundle(rBundle);
			controller.setLocale(locale);
			// The derived charset is only logged; the controller and the LocaleBean are both given
			// UTF-8.
			controller.setCharset("UTF-8");

			LocaleBean localeBean = new LocaleBean();
			localeBean.setResourceBundle(rBundle);
			localeBean.setLocale(locale);
			localeBean.setCharset("UTF-8");
			// JSPs read locale, bundle and charset from this request attribute.
			req.setAttribute("localebean", localeBean);

			/*
			 * Once setup is done (and the CallManager has not changed), users
			 * without access are sent to the access error page.
			 */
			final String SETUP_DONE = "DONE";
			final String CALLMANAGERCHANGED = "callManagerChanged";
			final String FALSE = "false";
			String hasCallManagerChanged = null;
			// getting the node id.
			int nodeId = Cluster.getCluster().getLocalNode().getId();

			AppAdminSetupConfig nodeSetup = null;
			// Setup state is stored per cluster node, keyed by the local node's id.
			nodeSetup = AppAdminSetupConfig.getAppAdminSetupConfig(nodeId);
			setupStatus = nodeSetup.getSetupState();
			ServletContext context = getServletContext();
			if(context!=null)
			{
				try {
					// If the attribute is absent, toString on null throws, the catch logs it, and
					// hasCallManagerChanged stays null, which the check below treats like "false".
					hasCallManagerChanged = context.getAttribute(CALLMANAGERCHANGED).toString();
					log("AppAdminServlet.processService() - hasCallManagerChanged = " + hasCallManagerChanged);

				} catch (Exception e) {
					log("AppAdminServlet.processService()AppAdminInterceptor.contextInit() - Exception occured while accessing the attribute hasCallManager changed");
				}
			}
			 // The access check applies only when setup is DONE (case-insensitive) and the
			 // CallManager has not changed; during setup, or after a change, every request goes
			 // straight to execute.
			 if ( setupStatus != null && setupStatus.equalsIgnoreCase(SETUP_DONE) && (hasCallManagerChanged==null || hasCallManagerChanged.equalsIgnoreCase(FALSE)))
			 {

				 if(! AppAdminUtil.hasAccess(req))
				 {

		        		try{
		        			// The controller is exposed to the access error page, and the return
		        			// skips execute and the normal forward.
		        			req.setAttribute("controller", controller);
					        RequestDispatcher dispatcher = getServletContext().getRequestDispatcher(AppAdminUtil.ACCESS_ERROR_JSP);
					        dispatcher.forward(req, res);
					        return;
		        		}catch(Exception ex){
		        			log( "error in dispatching for invalid user access " + ex.getMessage());
		        			ex.printStackTrace();
		        			// The rethrown exception is caught by the generic handler below, which
		        			// points the controller at error.jsp.
		        			throw ex;
		        		}
				 }
			 }

			controller.execute();

			Map jspAttributes = null;
			jspAttributes = new HashMap(10);
			// The controller is always published to the JSP as "controller", alongside anything
			// setJSPRequestAttributes receives.
			jspAttributes.put("controller", controller);

			// populate the jspAttributes with any attributes the servlet wants
			// to send as request attributes to the JSP.
			setJSPRequestAttributes(req, jspAttributes);

			log("AppAdminServlet.processService().. Process done...");

		} catch (AXLOutOfMemoryException ae) {
			log("AppAdminServlet.processService() - AXLOutOfMemoryException"
					+ ae.getMessage());
			// Besides the log entry, the exception's error message is passed to the page as
			// errmsg.
			req.setAttribute("errmsg", ae.getErrorMessage());
			// forwardToJSP uses the nextPage property, hence
			// set it to the error jsp
			controller.setNextPage("error.jsp");
		} catch (AXLPublisherDownException ae) {
			log("AppAdminServlet.processService() - AXLPublisherDownException"
					+ ae.getMessage());
			final String setupMode = "DONE";
			String errMessageKey = null;
			// Once setup is DONE the plain key is used. Otherwise, including when the failure
			// happened before setupStatus was read, the menu is hidden and the ".setup" key is
			// chosen.
			if (setupStatus != null && setupStatus.equalsIgnoreCase(setupMode))
			{
				errMessageKey = "error.ccm.pub.down";
			}
			else
			{
				req.setAttribute("showmenu","false");
				errMessageKey = "error.ccm.pub.down.setup";
			}

			req.setAttribute("errMessageKey", errMessageKey);
			controller.setNextPage("error.jsp");
		} catch (AXLCallManagerCommunicationException ae) {
			log("AppAdminServlet.processService() - AXLCallManagerCommunicationException"
					+ ae.getMessage());
			final String setupMode = "DONE";
			String errMessageKey = null;
			// Same selection as for a publisher outage, but with the database-down keys.
			if (setupStatus != null && setupStatus.equalsIgnoreCase(setupMode))
			{
				errMessageKey = "error.ccm.db.down";
			}
			else
			{
				req.setAttribute("showmenu","false");
				errMessageKey = "error.ccm.db.down.setup";
			}

			req.setAttribute("errMessageKey", errMessageKey);
			controller.setNextPage("error.jsp");
		}
		catch (Exception e) {
			log("AppAdminServlet.processService() - Error in execute() method.",
					e);

			// The rendered throwable is lowercased so that the search for the persistence
			// exception class name is case-insensitive.
			String errMessage = ThrowableFormat.getHtmlString(e);
			errMessage = errMessage.toLowerCase();
			log("errMessage" +errMessage);
			String errMessageKey = null;

			if(errMessage.indexOf("javax.persistence.persistenceexception")!=-1)
			{
				log("root cause is PersistenceException ");
				errMessageKey = "generic.persistance.error";
				req.setAttribute("errMessageKey", errMessageKey);
			}
			else
			{
				errMessageKey = "generic.error";
				req.setAttribute("errMessageKey", errMessageKey);
			}

			controller.setNextPage("error.jsp");
		}

		log("AppAdminServlet.processService() - ajax flag ... " + controller.isAjaxFlag());

		// Ajax-flagged controllers have written their own response, so no JSP is forwarded.
		if (!controller.isAjaxFlag()) {
			forwardToJSP(req, res, controller);
		}
	}

	/**
	 * Finds the resource bundle matching the request's Accept-Language and
	 * Accept-Charset headers.
	 *
	 * @param req
	 * @param res
	 * @return the matched bundle, or null if it is missing
	 */
	protected ResourceBundle processLanguage(HttpServletRequest req,
			HttpServletResponse res) {

		// Either header may be null; both are passed through unchanged to the bundle lookup.
		String acceptLanguage = req.getHeader("Accept-Language");
		String acceptCharset = req.getHeader("Accept-Charset");

		log("AppAdminServlet.processService() - Accept-Language:"
				+ acceptLanguage);

		log("AppAdminServlet.processService() - Accept-Charset:"
				+ acceptCharset);
		log("AppAdminServlet.processService() - RBClassName():"
				+ getResourceBundleClassName());

		ResourceBundle rBundle = null;
		try {
			rBundle = ResourceBundle.getBundle(getResourceBundleClassName(),
					acceptLanguage, acceptCharset);
			log("AppAdminServlet.processService() - Matched Locale:"
					+ rBundle.getLocale());

			log("AppAdminServlet.processService() - Matched Locale.toString():"
					+ rBundle.getLocale().toString());

			log("AppAdminServlet.processService() - Matched Charset:"
					+ rBundle.getCharset());

			// if no locale specific bundle matched, fall back to the
			// bundle for en_US.
			Locale locale = rBundle.getLocale();

			// A blank locale means only the base bundle matched. The lookup is then repeated with
			// the language "en" alone; the country is not passed.
			if (StringUtils.isBlank(locale.toString())) {
				log("AppAdminServlet.processService() - bundle doesn't exists giving en_us as default locale");

				locale = new Locale("en", "US");

				log("AppAdminServlet.processService() - New Matched Locale.toString():"
					+ locale.getLanguage());

				rBundle = ResourceBundle.getBundle(getResourceBundleClassName(),
						locale.getLanguage(), acceptCharset);

				log("AppAdminServlet.processService() - Default Matched Locale:"
						+ rBundle.getLocale());

				log("AppAdminServlet.processService() - Default Matched Locale.toString():"
						+ rBundle.getLocale().toString());

				log("AppAdminServlet.processService() - Default Matched Charset:"
						+ rBundle.getCharset());

			}

		} catch (MissingResourceException mre) {
			// Callers receive null when no bundle exists for the class name.
			mre.printStackTrace();
			log("AppAdminServlet.processService() - Missing Resource Exception");
			rBundle = null;
		}

		return rBundle;

	}

	/**
	 * Sets each entry of the given map as a request attribute for the JSP.
	 *
	 * @param req
	 * @param attributes
	 */
	protected void setJSPRequestAttributes(HttpServletRequest req, Map attributes) {
		Map.Entry anEntry = null;
		// Every key must be a String, or the cast throws ClassCastException.
		for (Iterator i = attributes.entrySet().iterator(); i.hasNext();) {
			anEntry = (Map.Entry) i.next();
			req.setAttribute((String) anEntry.getKey(), anEntry.getValue());
		}
	}

	/**
	 * Forward to JSP
	 *
	 */
	protected void forwardToJSP(HttpServletRequest req, HttpServletResponse res,
			AppAdminController controller) throws ServletException, IOException {
		String jspPath = null;
		ServletContext context = getServletContext();
		int i;

		// Resolves a placeholder file name only to find the web application's directory on disk.
		// For example, /opt/app/web/xxx.txt becomes /opt/app/web/jsp. When getRealPath returns
		// null, the JSP path stays null and is passed on as null.
		jspPath = context.getRealPath("xxx.txt");
		if(jspPath!=null) {
			i = -1;
			i = jspPath.lastIndexOf(File.separator);
			jspPath = jspPath.substring(0, i);

			jspPath = jspPath + File.separator + "jsp";
		}

		log("AppAdminServlet.Init JSP_PATH:" + jspPath);

		String nextPage = controller.getNextPage();
		log("AppAdminServlet.fwd2JSP() - nextPage:"
				+ nextPage + ",locale:" + controller.getLocale().toString()
				+ ",jspPath:" + jspPath);

		// With no next page set, nothing is forwarded.
		if (nextPage != null) {
			String path = AppAdminUtil.findJSP(nextPage, controller.getLocale(),
					jspPath);
			log("AppAdminServlet.fwd2JSP() - path:" + path);

			// Dispatcher paths are relative to the context, so the leading "/appadmin" (9
			// characters) is removed: "/appadmin/jsp/x.jsp" becomes "/jsp/x.jsp", and a bare
			// "/appadmin" or "/appadmin/" becomes "/main".
			if (path.startsWith("/appadmin")) {
				if (path.equals("/appadmin/") || path.equals("/appadmin")) {
					path = "/main";
				} else {
					path = path.substring(9);
				}
			}

			RequestDispatcher dispatcher = context.getRequestDispatcher(path);
			dispatcher.forward(req, res);
		}
	}

	public void log(String message) {
		// Messages are written only when debug logging is enabled.
		if(log.isEnabled(LogLevels.DEBUG)) {
			log.debug(message);
		}
	}

	public void log(String message, Throwable throwable) {
		// Records the throwable under the ADM_EXCEPTION message key; the message text is not
		// passed to the logger.
		log.log("ADM_EXCEPTION", new Object [] { throwable });
	}


}
