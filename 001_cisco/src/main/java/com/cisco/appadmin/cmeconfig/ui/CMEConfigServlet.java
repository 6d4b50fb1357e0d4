/*
 * Handles the CME configuration page: each request builds a CMEDataBean from the posted form, and
 * the request type then decides whether to show the stored AXL settings or save new ones. Showing
 * goes through readCMEAuthenticationConfig, which loads the stored CMEAuthenticationConfig into
 * the result's bean. Saving can first check the credentials against the CME host with
 * checkAXLAuthenticated, and then writeAXLConfig creates or replaces the stored record. Updates
 * run only while a cluster mutex is held and no archive operation is pending, and the mutex is
 * released in a finally block. Setup-wizard variants of configure and update keep the page in
 * cluster-setup mode and carry a status buffer in the session.
 */
package com.cisco.appadmin.cmeconfig.ui;

import com.cisco.appadmin.bean.ClusterMutexBean;
import com.cisco.appadmin.bean.ErrorBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.cmeconfig.bean.CMEDataBean;
import com.cisco.appadmin.cmeconfig.util.CMEConstants;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.ServiceDisabledAXLException;
import com.cisco.config.axl.UnknownHostAXLException;
import com.cisco.config.axl.cme.CMEAXLExecutionContext;
import com.cisco.config.axl.cme.CMEUserAuthenticationSOAPAdmin;
import com.cisco.crs.cluster.config.CMEAuthenticationConfig;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Class that displays the CME configuration data
 * This class is a front controller for all requests.
 *
 */
public class CMEConfigServlet extends AppAdminBaseServlet implements CMEConstants {

	/**
	 * Localized generic error text. It is set at the start of every execute call and copied into
	 * the bean by the helper methods when a config read or write fails. As an instance field, it
	 * is shared by all requests this servlet handles.
	 */
	String errMsg = null;
	/**
	 * Init method.
	 * @param config ServletConfig
	 * @exception ServletException UnavailableException
	 */
	@Override
	public final void init(ServletConfig config) throws ServletException, UnavailableException {
		super.init(config);
	}

	/**
	 * Overrides the getResourceBundleClassName() method.
	 * returns Resource Bundle's class name to be used for key to message
	 * resolution.
	 * @return String resource bundle class name
	 */
	@Override
	public String getResourceBundleClassName() {
		return "com.cisco.appadmin.text.resources.CMEConfigRB";
	}

	/**
	 * Executes method.
	 * @param req HttpServletRequest
	 * @param res HttpServletResponse
	 * @param lb LocaleBean
	 * @exception Exception
	 */
	@Override
	public ExecuteResult execute(HttpServletRequest req, HttpServletResponse res, LocaleBean lb) throws Exception {

		// Null, configure and setupconfigure show the page, cancel reloads it, and update and
		// setupupdate save. Any other value falls through every branch and returns an empty result
		// with no next page.
		String requestType = getRequestType(req);
		log("CMEConfigServlet.execute - requestType = " + requestType);
		ErrorBean errBean = null;
        // A non-empty value means an archive operation is in progress, and updates are refused
        // while it is set.
        String archiveReqVal = AppAdminUtil.getArchiveRequestValue();
        log("archiveReqVal = " + archiveReqVal);
		ExecuteResult result = new ExecuteResult();
		// Looked up on every request from the caller's locale bundle, overwriting the shared
		// field.
		errMsg = lb.getResourceBundle().getString("cme.config.servlet.error.message");
		ClusterMutexBean clusterMutexBean = null;

                // Between setup pages, the session carries the setup status buffer under the
                // "cmpage" attribute.
                HttpSession session =req.getSession();
		StringBuffer cmSetupStatus = null;
		try {
			// This form-derived bean is used only by the update path. The configure and cancel
			// paths build their own bean from stored config.
			CMEDataBean bean = new CMEDataBean();
			// Set the form fields in the bean
			createCmeDataBean(bean, req);

			if ((requestType == null) || requestType.equals("configure") || requestType.equals("setupconfigure")) {
				// The request type configure is called the first time,
				// when the configure page is reached via the "Configure" link
				// of the applicaiton.  All that happens here is that the
				// config info is put in the bean, and the page is forwarded to
				// the configure page.
				log ("CMEConfigServlet.execute - inside null or configure block");
				// The result has no bean yet, so this loads the stored settings into a new bean
				// rather than using the form values.
				readCMEAuthenticationConfig(result);
				if ("setupconfigure".equals(requestType)) {
					result.setNextPage("cme_configuration.jsp?setup=cluster");
				} else {
					result.setNextPage("cme_configuration.jsp");
				}

			} else if (requestType.equals("cancel")) {
				// The request type cancel is called when cancel is hit.
				// All that happens is the config info is put in the bean, and
				// then goes to the configure page.
				log ("CMEConfigServlet.execute - inside config cancel block");
				// Cancel discards the submitted form and reloads the stored settings, always onto
				// the non-setup page.
				readCMEAuthenticationConfig(result);
				result.setNextPage("cme_configuration.jsp");

			} else if (requestType.equals("update") || requestType.equals("setupupdate")) {
				log ("CMEConfigServlet.execute - inside config update block");


				// Only the setup flow keeps cmSetupStatus. It starts as ";" when the session has
				// none and stays null for a plain update, which is why every append below is
				// guarded by a setupupdate check.
				if (requestType.equals("setupupdate")) {
                                        cmSetupStatus = (StringBuffer) session.getAttribute("cmpage");
					if(cmSetupStatus == null)
						cmSetupStatus = new StringBuffer(";");
				}

				// Checked before taking the mutex, so an archive in progress sends the request to
				// the error page without waiting for the lock.
				if(archiveReqVal.length() > 0){
		           log("Inside archive Request NOT EMPTY Block");
		           log("Performing '" + archiveReqVal + "'Operation");
		           errBean = new ErrorBean();
		           errBean.setErrorMessage(archiveReqVal);
		           req.setAttribute("errbean", errBean);
		           result.setNextPage("error.jsp");
		           return result;
		        }

				req.setAttribute("MutexUsage", "Cluster Mutex acquired by Unified CME Telephony Provider - UPDATE.");
				// The returned bean is kept in clusterMutexBean so that the finally block releases
				// it on every exit, including exceptions.
				clusterMutexBean = attemptClusterMutex(req);

				 // Read again now that the mutex is held, so an archive that began while the mutex
				 // was being acquired still stops the update.
				 archiveReqVal = AppAdminUtil.getArchiveRequestValue();

				if(archiveReqVal.length() > 0){
					log("Inside archive Request NOT EMPTY Block");
					log("Performing '" +  archiveReqVal + "'Operation");
					errBean = new ErrorBean();
					errBean.setErrorMessage(archiveReqVal);
					req.setAttribute("errbean",errBean);
					result.setNextPage("error.jsp");
					// Release ClusterMutex
					releaseClusterMutex(clusterMutexBean);
					return result;
				}

				// The request type update is called when update is hit.
				// get the data in the bean .
				String isValidate = req.getParameter("isValidate") == null ? "" :req.getParameter("isValidate");
				
				// Only the exact string "true" triggers a credential check against the CME host.
				// Any other value, including an absent parameter, saves the form values straight
				// away.
				if("true".equals(isValidate)){
				 	
				  req.setAttribute("Is_validate_done","validate_done");//To check Is_validate is Done or not.
				  bean.setIsValidate(isValidate);
				log ("CMEConfigServlet.execute - inside config update block - Validate is true");

				try {
					// A false result covers both rejected credentials and an unresolvable host
					// name, because checkAXLAuthenticated swallows UnknownHostException and
					// IllegalArgumentException. The configuration is written only when the result
					// is true.
					boolean isAXLAuthenticated = checkAXLAuthenticated(bean);
					log ("CMEConfigServlet.execute - isAXLAuthenticated = " + isAXLAuthenticated );
					if (isAXLAuthenticated) {
						 log ("CMEConfigServlet.execute - isAXLAuthenticated true block");
						//writeAXLConfig
						writeAXLConfig(bean,result);
					} else {
						 log ("CMEConfigServlet.execute - isAXLAuthenticated false block");
						 bean.setAXLAuthenticationFailed();
					}
				} catch (ServiceDisabledAXLException sdae) {
					// A disabled AXL service is reported to the page with the same invalid host or
					// IP flag as an unknown host. Unlike the other failures, it is not added to
					// the setup status.
					bean.setInvalidCmeHostOrIP();
					if(sdae.getMessage() != null && sdae.getMessage().length() != 0)
						log ("CMEConfigServlet.execute - ServiceDisabledAXLException" + sdae.getMessage());
					else
						log ("CMEConfigServlet.execute - ServiceDisabledAXLException");
				} catch (UnknownHostAXLException ukhEx) {
					if(ukhEx.getMessage() != null && ukhEx.getMessage().length() != 0)
					  log ("CMEConfigServlet.execute - UnknownHostAXLException" + ukhEx.getMessage());
					else
					  log ("CMEConfigServlet.execute - UnknownHostAXLException");
					bean.setInvalidCmeHostOrIP();
					if(requestType.equals("setupupdate"))
						cmSetupStatus.append("Failed validating Unified CME Configuration"+' '+"UnknownHostAXLException;");
				} catch (AXLException axlEx) {
					if(axlEx.getMessage() != null && axlEx.getMessage().length() != 0)
					  log ("CMEConfigServlet.execute - AXLException" + axlEx.getMessage());
					else
					  log ("CMEConfigServlet.execute - AXLException");
					// Other AXL failures show the generic localized message instead of setting a
					// flag.
					bean.setErrorMsg(errMsg);
					if(requestType.equals("setupupdate"))
						cmSetupStatus.append("Failed validating Unified CME Configuration"+' '+"AXLException;");
				}
				
				// The setup page gets a fresh result. The bean is attached after this block, so
				// the bean is not lost.
				if(requestType.equals("setupupdate")){
                                    log("setting to CME_SETUP_CONFIGURE_JSP");
                                    result = new ExecuteResult();
                                    result.setNextPage("cme_configuration.jsp?setup=cluster");
				}
				}
				else{
				 	  // Without validation, the form values are saved unchecked, and then the SIP
				 	  // port for the CME address is opened.
				 	  bean.setIsValidate(isValidate);
                                          log("isValidate = " + isValidate); 
					  log ("CMEConfigServlet.execute - inside config update block - Validate is false, simply update");
					  writeAXLConfig(bean,result);
                                          try {
                                            if(AppAdminUtil.openSIPPortForCMEIP()){
                                                                log ("CMEConfigServlet.execute - opening the local SIP port for CME Successful.");
                                                        }else{
                                                                log ("CMEConfigServlet.execute - opening the local SIP port for CME Failed.");
                                                                req.setAttribute("error" ,  "Failed to open port for CME.");
                                                        }
                                                } catch (Exception e) {
                                                        log ("CMEConfigServlet.execute - ERROR: opening the local SIP port for CME Failed.");
                                                        req.setAttribute("error" , "Error occurred while opening port for CME.");
                                            	}
					  // The setup flow saves the status buffer back to the session and redirects
					  // straight to the licensing page, returning a result with no page or bean.
					  // The finally block still releases the mutex.
					  if(requestType.equals("setupupdate")){
						  session.setAttribute("cmpage",cmSetupStatus); 
						  result = new ExecuteResult();
						  res.sendRedirect("/appadmin/License?request_type=lic.configure&setup=cluster");
						  return result;
 					  }

				}
				// Reached by a plain update and by a validating setupupdate. The bean now holds
				// either the saved values re-read from storage or the form values with failure
				// flags set.
				result.setDataBean(bean);
				log ("CMEConfigServlet.execute - end of config update");
				// setupconfigure cannot reach this point, so this branch serves a validating
				// setupupdate, while a plain update takes the else branch.
				if (requestType.equals("setupconfigure") || requestType.equals("setupupdate")) {
					log("CMEConfigServlet inside setup SETUPCONFIGURE or SETUP_CONFIG_UPDATE");
					result.setNextPage("cme_configuration.jsp?setup=cluster");
					req.setAttribute("setup", "cluster");
                                } else if (!requestType.equals("setupupdate")) {
					log("CMEConfigServlet inside setup Not of SETUP_CONFIG_UPDATE");
                                        result.setNextPage("cme_configuration.jsp");
                                }
                                // A failure to open the port only sets an "error" request
                                // attribute. The saved configuration is kept and the page still
                                // renders.
                                try {
					if(AppAdminUtil.openSIPPortForCMEIP()){
				        	log ("CMEConfigServlet.execute - opening the local SIP port for CME Successful." );
                        	        } else{
                                	        log ("CMEConfigServlet.execute - opening the local SIP port for CME Failed." );
		                                req.setAttribute("error" ,  "Failed to open port for CME.");

                		        }
                        	} catch (Exception e) {
		                  log ("CMEConfigServlet.execute - ERROR: opening the local SIP port for CME Failed." );
                		  req.setAttribute("error" , "Error occurred while opening port for CME.");
		                }
			}
			// The configure, cancel and update paths all return here, and the finally block then
			// releases the mutex.
			return result;

		} catch (Exception ex) {
			// Every exception is logged and rethrown to the base servlet. The finally block runs
			// either way, with clusterMutexBean still null for requests that never took the mutex.
			if(ex.getMessage() != null && ex.getMessage().length() != 0)
				log("CMEConfigServlet - execute IOException occured" + ex.getMessage(), ex);
			else
				log("CMEConfigServlet - execute IOException occured");
			throw ex;
		} finally {

			// Release ClusterMutex
			releaseClusterMutex(clusterMutexBean);
		}
	}

	/**
	 * createCmeDataBean method.
	 * @param bean CMEDataBean
	 * @param req HttpServletRequest
	 */

	public void createCmeDataBean(CMEDataBean bean, HttpServletRequest req) {
		// Copies three form parameters into the bean. Each one is trimmed when present and left
		// null when absent.
		log ("CMEConfigServlet.createCmeDataBean - Beginning");
		//cmeHost
		String cmeHost = req.getParameter("cmeHost");
		log ("CMEConfigServlet.createCmeDataBean - from request - cmeHost = " + cmeHost);
		if (cmeHost != null) {
			cmeHost = cmeHost.trim();
		}
		bean.setCmeHost(cmeHost);

		//axlUserName
		String axlUserName = req.getParameter("axlUserName");
		if (axlUserName != null) {
			axlUserName = axlUserName.trim();
		}
		bean.setAXLUserName(axlUserName);

		//axlPassword
		String axlPasswordEncrypted = req.getParameter("axlPassword");
                // The password arrives encrypted and is decrypted here, so the bean and everything
                // downstream see plain text. An absent parameter leaves it null, and a decryption
                // failure makes it an empty string.
                String axlPassword = null;
                if (axlPasswordEncrypted != null) {
		        axlPasswordEncrypted = axlPasswordEncrypted.trim();
                        try {
                                axlPassword = AppAdminUtil.decrypt(axlPasswordEncrypted);
                        } catch(IOException ie) {
                                log("CMEConfigServlet.checkAXLAuthentication() - Error decrypting the password.");
                                if(ie.getMessage() != null && ie.getMessage().length() != 0)
                                	log("CMEConfigServlet - createCmeDataBean IOException occured" + ie.getMessage(), ie);
                                else
                                	log("CMEConfigServlet - createCmeDataBean IOException occured");
                                axlPassword = "";
                        }
                }
		bean.setAXLPassword(axlPassword);
		log ("CMEConfigServlet.createCmeDataBean - End");
	}

	/**
	 * readCMEAuthenticationConfig method.
	 * @param result ExecuteResult
	 */
	public void readCMEAuthenticationConfig(ExecuteResult result) {
		log ("11CMEConfigServlet.readCMEAuthenticationConfig method - Begining");

		// Reuses a bean already on the result, or else makes a new one. execute never sets one
		// before calling this method, so a new bean is the usual case.
		CMEDataBean cmeBean = (CMEDataBean) result.getDataBean();
		log ("22CMEConfigServlet.readCMEAuthenticationConfig - CMEDataBean = " + cmeBean);
		if (cmeBean == null) {
			cmeBean = new CMEDataBean();
		}
		log ("33CMEConfigServlet.readCMEAuthenticationConfig - CMEDataBean = " + cmeBean);

		CMEAuthenticationConfig cmeAuthenticationObj = null;

		try {
			cmeAuthenticationObj = CMEAuthenticationConfig.getCMEAuthenticationConfig();
			log("44CMEConfigServlet.readCMEAuthenticationConfig - cmeAuthenticationObj = " + cmeAuthenticationObj);
			// When there is no stored record, the fields get empty strings, so the page shows
			// blank fields rather than null.
			if (cmeAuthenticationObj != null) {
				 log ("55CMEConfigServlet.readCMEAuthenticationConfig - cmeAuthenticationObj not null block");
				cmeBean.setCmeHost(cmeAuthenticationObj.getCmeHost());
				cmeBean.setAXLUserName(cmeAuthenticationObj.getAxlUid());
				cmeBean.setAXLPassword(cmeAuthenticationObj.getAxlPwd());
			} else {
				 log ("66CMEConfigServlet.readCMEAuthenticationConfig -  cmeAuthenticationObj null block");
				//set empty strings
				cmeBean.setCmeHost("");
				cmeBean.setAXLUserName("");
				cmeBean.setAXLPassword("");
			}
		} catch(ConfigNotFoundException cnfEx) {
			// A missing config is only logged: the fields stay null and no error message is set,
			// unlike the other failures.
			if(cnfEx.getMessage() != null && cnfEx.getMessage().length() != 0)
				log("CMEConfigServlet - readCMEAuthenticationConfig ConfigNotFoundException occured" + cnfEx.getMessage(), cnfEx);
			else
				log("CMEConfigServlet - readCMEAuthenticationConfig ConfigNotFoundException occured");
		} catch(ClassNotFoundException clnfEx) {
			if(clnfEx.getMessage() != null && clnfEx.getMessage().length() != 0)
				log("CMEConfigServlet - readCMEAuthenticationConfig ClassNotFoundException occured" + clnfEx.getMessage(), clnfEx);
			else
				log("CMEConfigServlet - readCMEAuthenticationConfig ClassNotFoundException occured");
			cmeBean.setErrorMsg(errMsg);
		} catch (IOException ioEx) {
			if(ioEx.getMessage() != null && ioEx.getMessage().length() != 0)
				log("CMEConfigServlet - readCMEAuthenticationConfig IOException occured" + ioEx.getMessage(), ioEx);
			else
				log("CMEConfigServlet - readCMEAuthenticationConfig IOException occured");
			cmeBean.setErrorMsg(errMsg);
		} catch (ConfigException cEx) {
			if(cEx.getMessage() != null && cEx.getMessage().length() != 0)
				log("CMEConfigServlet - readCMEAuthenticationConfig ConfigException occured" + cEx.getMessage(), cEx);
			else
				log("CMEConfigServlet - readCMEAuthenticationConfig ConfigException occured");
			cmeBean.setErrorMsg(errMsg);
		}
		// The bean is attached in every case, even after an exception, so the page always has
		// something to render.
		result.setDataBean(cmeBean);
	}


	/**
	 * checkAXLAuthenticated method.
	 * @param bean CMEDataBean
	 * @return boolean isAXLAuthenticated
	 */
	public boolean checkAXLAuthenticated(CMEDataBean bean) throws UnknownHostAXLException, IllegalArgumentException, AXLException {

		//initialize AXL
		CMEAXLExecutionContext axlContext = null;

		CMEUserAuthenticationSOAPAdmin cmeUserAuthenSoapAdmin = null;
		boolean isAXLAuthenticated = false;
		int size = 1;

		// Get the values from the bean
		String cmeHost = bean.getCmeHost();
		log("CMEConfigServlet.checkAXLAuthenticated - from request - cmeHost = " + cmeHost);
		String axlUserName = bean.getAXLUserName();
		String axlPassword = bean.getAXLPassword();

		try {
			InetAddress[] cmeHosts = new InetAddress[1];
			// A name that cannot be resolved throws UnknownHostException, which is caught below
			// and produces false rather than an error.
			cmeHosts[0] = InetAddress.getByName(cmeHost);

			// The execution context wraps the single resolved address with the same credentials
			// that are passed again to isUserAuthenticated.
			axlContext = new CMEAXLExecutionContext(cmeHosts, axlUserName, axlPassword);
			cmeUserAuthenSoapAdmin = CMEUserAuthenticationSOAPAdmin.getHandle();
			isAXLAuthenticated = cmeUserAuthenSoapAdmin.isUserAuthenticated(axlUserName, axlPassword, axlContext);
			// The user name is logged only when authentication succeeded, and the password is
			// never logged.
			log("CMEConfigServlet:checkAXLAuthenticated:: isAXLAuthenticated = " + isAXLAuthenticated + " with cmeHost: " + cmeHost + (isAXLAuthenticated ? (",user: "+ axlUserName) : ""));
		} catch(UnknownHostException ukhEx0) {
			// Logged and swallowed, so the method returns false and execute marks authentication
			// as failed rather than flagging the host as invalid.
			if(ukhEx0.getMessage() != null && ukhEx0.getMessage().length() != 0)
				log("CMEConfigServlet - checkAXLAuthenticated UnknownHostException occured" + ukhEx0.getMessage(), ukhEx0);
			else
				log("CMEConfigServlet - checkAXLAuthenticated UnknownHostException occured");
		} catch(UnknownHostAXLException ukhEx) {
			if(ukhEx.getMessage() != null && ukhEx.getMessage().length() != 0)
				log("CMEConfigServlet - checkAXLAuthenticated UnknownHostAXLException occured" + ukhEx.getMessage(), ukhEx);
			else
				log("CMEConfigServlet - checkAXLAuthenticated UnknownHostAXLException occured");
			// Rethrown so that execute can flag the host as invalid.
			throw ukhEx;
		} catch (IllegalArgumentException illargEx) {
			// Also swallowed, so the method returns false.
			if(illargEx.getMessage() != null && illargEx.getMessage().length() != 0)
				log("CMEConfigServlet - checkAXLAuthenticated IllegalArgumentException occured" + illargEx.getMessage(), illargEx);
			else
				log("CMEConfigServlet - checkAXLAuthenticated IllegalArgumentException occured");
		} catch (ServiceDisabledAXLException sdae) {
			if(sdae.getMessage() != null && sdae.getMessage().length() != 0)
				log("CMEConfigServlet - checkAXLAuthenticated ServiceDisabledAXLException occured" + sdae.getMessage(), sdae);
			else
				log("CMEConfigServlet - checkAXLAuthenticated ServiceDisabledAXLException occured");
			// Rethrown, and execute maps it to the invalid host flag.
			throw sdae;
		} catch (AXLException axlEx) {
			if(axlEx.getMessage() != null && axlEx.getMessage().length() != 0)
				log("CMEConfigServlet - checkAXLAuthenticated ServiceDisabledAXLException occured" + axlEx.getMessage(), axlEx);
			else
				log("CMEConfigServlet - checkAXLAuthenticated ServiceDisabledAXLException occured");
			// Any other AXL failure reaches execute, which sets the generic error message.
			throw axlEx;
		}
		return isAXLAuthenticated;
	}

	/**
	 * writeAXLConfig method.
	 * @param bean CMEDataBean
	 * @param result ExecuteResult
	 */
	public void writeAXLConfig(CMEDataBean bean, ExecuteResult result) {
		//cmeHost
		String CMEServer = bean.getCmeHost();
		log("CMEConfigServlet.writeAXLConfig - CMEServer from bean = " + CMEServer);
		//AXLUserName
		String axlUserName = bean.getAXLUserName();
		//AXLPassword
		String axlPassword = bean.getAXLPassword();

		// Set only when no stored record exists yet. In that case cmeAuthenConfig stays null and a
		// new record is created below.
		boolean isCreate = false;

		//initialize CMEAuthenticationConfig
		CMEAuthenticationConfig cmeAuthenConfig = null;

		try {
			// Class, I/O and general config errors set the generic message and return without
			// writing. Only a missing record continues, so that it can be created.
			cmeAuthenConfig = CMEAuthenticationConfig.getCMEAuthenticationConfig();
		} catch(ClassNotFoundException cnfEx) {
			if(cnfEx.getMessage() != null && cnfEx.getMessage().length() != 0)
				log("CMEConfigServlet - writeAXLConfig ClassNotFoundException occured" + cnfEx.getMessage(), cnfEx);
			else
				log("CMEConfigServlet - writeAXLConfig ClassNotFoundException occured");
			bean.setErrorMsg(errMsg);
			return;
		} catch (IOException ioEx) {
			if(ioEx.getMessage() != null && ioEx.getMessage().length() != 0)
				log("CMEConfigServlet - writeAXLConfig IOException occured" + ioEx.getMessage(), ioEx);
			else
				log("CMEConfigServlet - writeAXLConfig IOException occured");
			bean.setErrorMsg(errMsg);
			return;
		} catch (ConfigNotFoundException confnfEx) {
			if(confnfEx.getMessage() != null && confnfEx.getMessage().length() != 0)
				log("CMEConfigServlet - writeAXLConfig ConfigNotFoundException occured" + confnfEx.getMessage(), confnfEx);
			else
				log("CMEConfigServlet - writeAXLConfig ConfigNotFoundException occured");
			isCreate = true;
		} catch (ConfigException conEx) {
			if(conEx.getMessage() != null && conEx.getMessage().length() != 0)
				log("CMEConfigServlet - writeAXLConfig ConfigException occured" + conEx.getMessage(), conEx);
			else
				log("CMEConfigServlet - writeAXLConfig ConfigException occured");
			bean.setErrorMsg(errMsg);
			return;
		}
		log ("CMEConfigServlet.writeAXLConfig - isCreate = " + isCreate);

		try {
			// An existing record is replaced only when the host, user or password differs from the
			// form, so an unchanged save does no write. All three setters run together before
			// replace().
			if (cmeAuthenConfig != null && !isCreate) {
				 log ("CMEConfigServlet.writeAXLConfig - cmeAuthenConfig not null block and isCreate is false");
				  log("CMEServer from config object = " + cmeAuthenConfig.getCmeHost());
				if (!cmeAuthenConfig.getCmeHost().equals(CMEServer) ||
					!cmeAuthenConfig.getAxlUid().equals(axlUserName) ||
					!cmeAuthenConfig.getAxlPwd().equals(axlPassword)) {

					 cmeAuthenConfig.setCmeHost(CMEServer);
					 cmeAuthenConfig.setAxlUid(axlUserName);
					 cmeAuthenConfig.setAxlPwd(axlPassword);
					 cmeAuthenConfig.replace();
				}
			}
			else if (cmeAuthenConfig == null) {
					 // Reached both for a missing record and for a loader that returned null
					 // without throwing.
					 log ("CMEConfigServlet.writeAXLConfig - cmeAuthenConfig null block and isCreate is true");
					 cmeAuthenConfig = new CMEAuthenticationConfig(CMEServer, axlPassword, axlUserName);
					 cmeAuthenConfig.create();
				}

		} catch(IOException ioEx) {
			if(ioEx.getMessage() != null && ioEx.getMessage().length() != 0)
				log("CMEConfigServlet - writeAXLConfig IOException occured" + ioEx.getMessage(), ioEx);
			else
				log("CMEConfigServlet - writeAXLConfig IOException occured");
			// After a failed write, the bean keeps the form values rather than the stored ones,
			// because the return skips the refresh at the end.
			bean.setErrorMsg(errMsg);
			return;
		} catch (ConfigException conEx) {
			if(conEx.getMessage() != null && conEx.getMessage().length() != 0)
				log("CMEConfigServlet - writeAXLConfig ConfigException occured" + conEx.getMessage(), conEx);
			else
				log("CMEConfigServlet - writeAXLConfig ConfigException occured");
			bean.setErrorMsg(errMsg);
			return;
		}

		//set the variables
	    log ("CMEConfigServlet.writeAXLConfig - axlUserName from config object =" + cmeAuthenConfig.getAxlUid());
		// Refreshes the bean from the stored record, so the page shows what was actually saved,
		// including an unchanged record when nothing differed.
		bean.setCmeHost(cmeAuthenConfig.getCmeHost());
		bean.setAXLUserName(cmeAuthenConfig.getAxlUid());
		bean.setAXLPassword(cmeAuthenConfig.getAxlPwd());
	}
}
