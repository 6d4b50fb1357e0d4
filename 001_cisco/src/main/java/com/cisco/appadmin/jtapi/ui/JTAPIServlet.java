package com.cisco.appadmin.jtapi.ui;

import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.jtapi.bean.JTAPIProviderDataBean;
import com.cisco.appadmin.jtapi.util.JTAPICallConstants;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.ConfigException;
import com.cisco.crs.cluster.config.CCMAuthenticationConfig;
import com.cisco.crs.jtapi.JTAPIProviderConfig;

import java.io.IOException;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A Web Controller for handling all incoming requests for JTAPI.
 * Each request must be accounted for.
 */

public class JTAPIServlet extends AppAdminBaseServlet implements
		JTAPICallConstants {

	private LocaleBean localeBean;
	/**
	 * Kept on the servlet instance across requests. getJTAPIConfig reads it only while it is null,
	 * but readJTAPIConfig replaces it on every call.
	 */
	private JTAPIProviderConfig jtapiProviderConfigObj = null;
	private boolean jtapiErrorOccurred = false;
	private String jtapiErrorMessage = null;

	/**
	 * Initializes the servlet.
	 *
	 * @throws javax.servlet.ServletException if an exception occurs that
	*    interferes with the servlet's normal operation.
	 * @throws javax.servlet.UnavailableException if an exception occurs that
	*    interferes with the servlet's normal operation.
	 *
	 * @param config The <code>ServletConfig</code> object that contains
	*           properties for the servlet.  The web container typically
	*           reads these properties from the <code>web.xml</code>
	*           configuration file.
	 */
	@Override
	public final void init(ServletConfig config) throws ServletException,
			UnavailableException {
		super.init(config);
	}

	/**
	 * Retrieves the name of the resource bundle that belongs to
	 * this webapp.
	 *
	 * @return The name of the resource bundle
	 */
	@Override
	public String getResourceBundleClassName() {
		return "com.cisco.appadmin.text.resources.JTAPIRB";
	}

	/**
	 * Demultiplexes the incoming requests.
	 *
	 * This method uses the request parameters to figure out how to distribute
	 * the request. To do this, it defers all the work to the JTAPI
	 * controller utility component. Once the incoming
	 * request has been managed to proper utility component, all processing
	 * is done within each component.  In other words, it is up to each
	 * sub component to fully process the request.
	 *
	 * @throws Exception for any error that occurs.
	 *
	 * @param req The <code>HttpServletRequest</code> object that
	 *              contains the request the client has made
	 *              of the servlet.
	 * @param res The <code>HttpServletResponse</code> object that
	 *              contains the response the servlet sends back
	 *              to the client.
	 * @param localeBean LocaleBean for determining preferred locale of user.
	 * @return The <code>ExecuteResult</code> object that represents
	 *              the results of the execution of this web application.
	 */

	public ExecuteResult execute(HttpServletRequest req,
			HttpServletResponse res, LocaleBean localeBean) throws Exception {
		// Initialize 'localeBean' with the current localeBean.
		this.localeBean = localeBean;

		// Determine the request type from the input string.
		String requestType = getRequestType(req);

		log("JTAPIServlet.execute() - requestType=" + requestType);

		ExecuteResult result = new ExecuteResult();

		// The user credentials to be fetched from the authentication config.
		String ccmUser = null;
		String ccmDecryptedPassword = null;

		// Get JTAPI CM configuration.
		String cmValue = getJtapiProviderConfig();

		// The AXL credentials are copied into the session before any request type is handled.
		// Lookup failures are only logged, and the request carries on.
		if (cmValue != null) {
			try {
				// Initialize 'ccmAuthenticationConfig' with the
				// CCMAuthenticationConfig object instance.
				CCMAuthenticationConfig ccmAuthenticationConfig = CCMAuthenticationConfig
						.getCCMAuthenticationConfig();

				if (ccmAuthenticationConfig != null) {
					// Initialize the user CCM credentials from the
					// CCMAuthenticationConfig instance.
					ccmUser = ccmAuthenticationConfig.getAxlUid();
					ccmDecryptedPassword = ccmAuthenticationConfig.getAxlPwd();

					// Add the user credentials to the session.
					addUserInfoToSession(req, ccmUser, ccmDecryptedPassword);

					log("JTAPIServlet.execute() - ccmUser:" + ccmUser);
				}
			} catch (ClassNotFoundException ce) {
				log("JTAPIServlet.execute() - JTAPIProviderConfig class not found "
						+ ce.getMessage(), ce);
			} catch (IOException ioe) {
				log("JTAPIServlet.execute() - IO Error occured during object import "
						+ ioe.getMessage(), ioe);
			} catch (ConfigException ce) {
				log("JTAPIServlet.execute() - Config Error Occured "
						+ ce.getMessage(), ce);
			}
		}

		// A null request type leads to the Port Group list when a CM is configured.
		// "jtapi.configure" loads the config into a data bean. Any other type reaches the
		// configure page with an empty result.
		try {
			// Determine what to do...
			if (requestType != null) {
				// Literal "jtapi.configure" indicates Add Page.
				if (requestType.equals("jtapi.configure")) {
					// Initialize result with return value of readJTAPIConfig().
					result = readJTAPIConfig();
				}
			} else {
				// Get the JTAPI provider configuration object.
				jtapiProviderConfigObj = getJTAPIConfig();

				if (jtapiProviderConfigObj != null) {
					String callManager = jtapiProviderConfigObj
							.getCallManager();

					// JTAPI is already configured. Redirect to Port Group
					// configure page.
					if (callManager != null && callManager.length() > 0) {
						log("JTAPIController.execute() - JTAPI Provider configured. Transferring control to Port Group configure page");

						result.setNextPage("/JTAPICTIGroup?request_type=list");

						// Return the result.
						return result;
					}
				}
			}
		} catch (Exception ex) {
			jtapiErrorOccurred = true;
			jtapiErrorMessage = localeBean.getResourceBundle().getString(
					"jtapi.error.GEx");
			log("JTAPIServlet.execute() - Generic Exception Occured "
					+ ex.getMessage(), ex);

			// Print the stack trace.
			ex.printStackTrace();

		}

		result.setNextPage("jtapi_configure.jsp");

		return result;
	}

	/*
	 * This method returns the JTAPI provider configuration, reading it
	 * first if it has not been read yet.
	 */
	public JTAPIProviderConfig getJTAPIConfig() throws Exception {
		// A null config, or a failure that readJTAPIConfig caught, leaves the field null, so the
		// read is repeated on the next call.
		if (jtapiProviderConfigObj == null) {
			readJTAPIConfig();
		}

		return jtapiProviderConfigObj;
	}

	/*
	 * This method reads the JTAPIProviderConfig instance and fills a
	 * JTAPIProviderDataBean from it.
	 */

	private ExecuteResult readJTAPIConfig() throws Exception {
		// Array that maintains the call managers.

		String[] cmList = null;

		String callManager = "";
		String secondaryCallManager = "";

		// Result object.
		ExecuteResult result = new ExecuteResult();

		// Initialize the JTAPIProviderDataBean instance.
		JTAPIProviderDataBean jtapiDataBean = new JTAPIProviderDataBean();

		try {
			// Get the JTAPI provider configuration.
			jtapiProviderConfigObj = JTAPIProviderConfig
					.getJTAPIProviderConfig();

			log("JTAPIServlet.readJTAPIConfig() - jtapiProviderConfigObj "
					+ jtapiProviderConfigObj);

			// If the configuration is not null, fill the data bean from it.
			if (jtapiProviderConfigObj != null) {
				boolean isNodeSpecific = AppAdminUtil.isNodeSpecific();

				int localNodeId = AppAdminUtil.getLocalNodeId();

				log("JTAPIServlet.readJTAPIConfig() - isNodeSpecific:"
						+ isNodeSpecific + " Local Node ID:" + localNodeId);

				callManager = null;

				// Node-specific mode reads the CM list stored for the local node id instead of the
				// cluster-wide one.
				if (isNodeSpecific) {
					callManager = jtapiProviderConfigObj
							.getCallManager(localNodeId);
				} else {
					callManager = jtapiProviderConfigObj.getCallManager();
				}

				log("JTAPIServlet.readJTAPIConfig() - callManager:"
						+ callManager);

				// Split the comma separated call manager list.
				int count = 0;
				// Only commas delimit, so spaces stay inside tokens. Example: "a,b,c" gives three
				// entries; a becomes the primary, b the secondary, and c is not used.
				StringTokenizer stk = new StringTokenizer(
						callManager == null ? "" : callManager, ",");
				int callManagerCount = stk.countTokens();

				cmList = new String[callManagerCount];
				while (stk.hasMoreElements()) {
					cmList[count] = stk.nextToken();
					count++;
				}

				if (callManagerCount > 1) {
					secondaryCallManager = cmList[1];
				} else {
					secondaryCallManager = "";
				}

				// Set the following attributes.
				jtapiDataBean.setCallManager(callManagerCount > 0 ? cmList[0] : "");
				jtapiDataBean.setSecondaryCallManager(secondaryCallManager);
				jtapiDataBean.setUsername(jtapiProviderConfigObj.getUserID());
			}

		} catch (ClassNotFoundException cnfe) {
			// Errors are kept in instance fields, not in the returned result.
			jtapiErrorOccurred = true;
			jtapiErrorMessage = localeBean.getResourceBundle().getString(
					"jtapi.error.classNFE");

			log("JTAPIServlet.readJTAPIConfig() - JTAPIProviderConfig class not found "
					+ cnfe.getMessage(), cnfe);

			// Print the stack trace.
			cnfe.printStackTrace();
		} catch (IOException ioe) {
			jtapiErrorOccurred = true;
			jtapiErrorMessage = localeBean.getResourceBundle().getString(
					"jtapi.error.IOE");

			log("JTAPIServlet.readJTAPIConfig() - IO Error occured during object import "
					+ ioe.getMessage(), ioe);

			// Print the stack trace.
			ioe.printStackTrace();
		} catch (ConfigException ce) {
			jtapiErrorOccurred = true;
			jtapiErrorMessage = localeBean.getResourceBundle().getString(
					"jtapi.error.CE");

			log("JTAPIServlet.readJTAPIConfig() - Config Error Occured "
					+ ce.getMessage(), ce);

			// Print the stack trace.
			ce.printStackTrace();

			// Only this handler blanks the bean fields. The other two handlers leave them unset.
			jtapiDataBean.setCallManager("");
			jtapiDataBean.setSecondaryCallManager("");
			jtapiDataBean.setUsername("");
		}

		// Set the data bean with the Databean object.
		result.setDataBean(jtapiDataBean);

		return result;
	}
}
