/*
 * Serves the admin page for a SIP provider, using the request type to choose between showing the
 * stored settings and pushing submitted settings to CME and the CRS config store. For display,
 * readSIPProciderConfig loads SIPProviderConfig and the first OutboundTriggerConfig into a fresh
 * data bean, falling back to fixed defaults when no config object is available. On update,
 * checkSIPProviderExists loads or creates sipConfig, then updateSIPProviderOnCMEandCRS checks the
 * voice register global and the presence server, creates or reconciles the session server, and
 * writes the config. configureOTDN then creates, replaces or reconciles the outbound trigger DN
 * and its pool. All these helpers share the instance fields bean, sipConfig, errMsg and change, so
 * they only work after execute has set bean and errMsg for the current request.
 */
package com.cisco.appadmin.sip.ui;

import com.cisco.appadmin.bean.ClusterMutexBean;
import com.cisco.appadmin.bean.LocaleBean;
import com.cisco.appadmin.sip.bean.SIPErrorBean;
import com.cisco.appadmin.sip.bean.SIPProviderDataBean;
import com.cisco.appadmin.sip.util.SIPProviderConstants;
import com.cisco.appadmin.sip.util.SIPTriggerUtil;
import com.cisco.appadmin.ui.AppAdminBaseServlet;
import com.cisco.appadmin.ui.ExecuteResult;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Cluster;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.axl.AXLException;
import com.cisco.config.axl.NoRecordFoundAXLException;
import com.cisco.config.axl.cme.AXLPresenceServerInfo;
import com.cisco.config.axl.cme.AXLVoiceRegisterDN;
import com.cisco.config.axl.cme.AXLVoiceRegisterGlobal;
import com.cisco.config.axl.cme.AXLVoiceRegisterPool;
import com.cisco.config.axl.cme.AXLVoiceRegisterSessionServer;
import com.cisco.config.axl.cme.CMEPresenceServerSOAPAdmin;
import com.cisco.config.axl.cme.CMEVoiceRegDNSOAPAdmin;
import com.cisco.config.axl.cme.CMEVoiceRegGlobalSOAPAdmin;
import com.cisco.config.axl.cme.CMEVoiceRegPoolSOAPAdmin;
import com.cisco.config.axl.cme.CMEVoiceRegSessionServerSOAPAdmin;
import com.cisco.crs.sip.OutboundTriggerConfig;
import com.cisco.crs.sip.SIPConstants;
import com.cisco.crs.sip.SIPProviderConfig;
import com.cisco.crs.sip.SIPTriggerConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.UnavailableException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Implements the two constants interfaces so their constants can be used unqualified; the
 * per-request work all runs through the synchronized execute method.
 */
public class SIPProviderServlet extends AppAdminBaseServlet implements SIPProviderConstants, SIPConstants {

	/**
	 * Data bean for the current request, replaced at the start of every execute; the helpers write
	 * error messages, update flags and old or new tags into it, and the update path returns it to
	 * the page.
	 */
	SIPProviderDataBean bean=null;
	/**
	 * Config object loaded or created by readSIPProciderConfig or checkSIPProviderExists;
	 * updateSIPProviderOnCMEandCRS reads the stored session server tag and ID from it and writes
	 * the new values back through replace().
	 */
	SIPProviderConfig sipConfig=null;
	/**
	 * Localized generic error text reloaded from the resource bundle on each execute; the
	 * IllegalArgumentException handler in execute replaces it with the key Mxcntreached.
	 */
	String errMsg=null;
	/**
	 * Set to true by the helpers whenever something was written to CME or to the config store;
	 * updateSIPProviderOnCMEandCRS calls bean.setUpdate(true) at its end only when this flag is
	 * set.
	 */
	boolean change=false;

	/**
	 * Declared final, so subclasses cannot change initialization; it only delegates to the base
	 * servlet.
	 */
	public final void init(ServletConfig config) throws ServletException,UnavailableException{
		super.init(config);
	}

	/**
	 * Names the resource bundle class that holds the texts for this page, such as the
	 * sip.provider.* keys read through the LocaleBean.
	 */
	public String getResourceBundleClassName() {
		return "com.cisco.appadmin.text.resources.SIPProviderRB";
	}

	/**
	 * Synchronized because one servlet instance keeps request state in the fields bean, sipConfig,
	 * errMsg and change, so requests are handled one at a time. A null request type,
	 * provider.configure and cancel only read config, while update also writes to CME and the
	 * config store; any other request type falls through and returns a result with no next page
	 * set.
	 */
	public synchronized ExecuteResult execute(HttpServletRequest req, HttpServletResponse res, LocaleBean lb) throws Exception {
		String requestType = getRequestType(req);
		log("SIPProviderServlet.execute - requestType = "+requestType);
		String nextPage = null;
		ExecuteResult result = new ExecuteResult();
		// Must run before any helper, because readSIPProciderConfig, checkSIPProviderExists and
		// updateSIPProviderOnCMEandCRS copy errMsg into the bean when they fail.
		errMsg=lb.getResourceBundle().getString("sip.provider.servlet.error.message");
		// No mutex is acquired in this method, so the finally block passes this variable as it
		// stands.
		ClusterMutexBean clusterMutexBean =null;
		try {
			// The bean is filled from the request on every branch. The read branches still need it
			// because readOutboundTriggerConfig calls setOTDNCreate on it and reads its OTDN name
			// when no trigger is stored.
			bean = new SIPProviderDataBean();
			createSIPProviderDataBean(bean, req);
			if(requestType==null){
				readSIPProciderConfig(result);
				// sipConfig is the freshly read config, but the session server ID tested here
				// comes from the ssid request parameter held in the field bean, not from the
				// display bean built by readSIPProciderConfig.
				if(sipConfig!=null && bean.getSessionServerID()!=null && bean.getSessionServerID().length()>0) {
					nextPage = "/appadmin/SIPCTIGroup?request_type=CCGroup.configure";
					result.setNextPage(nextPage);
				} else {
					nextPage= "sip_provider_configure.jsp";
					result.setNextPage(nextPage);
				}
			} else if(requestType.equals("provider.configure")){
				log("SIPProviderServlet.execute - inside null or configure block");
				readSIPProciderConfig(result);
				nextPage= "sip_provider_configure.jsp";
				result.setNextPage(nextPage);
			} else if(requestType.equals("cancel")){
				log("SIPProviderServlet.execute - inside config cancel block");
				readSIPProciderConfig(result);
				nextPage= "sip_provider_configure.jsp";
				result.setNextPage(nextPage);
			} else if(requestType.equals("update")){
				log("SIPProviderServlet.execute - inside config update block");
				// Collects outbound trigger errors separately from the data bean; configureOTDN
				// and createOutboundTrigger fill it, and the page receives it as the error bean.
				SIPErrorBean outboundErrBean=new SIPErrorBean();
				// CME and trigger work is skipped when no config can be loaded or created; in that
				// case checkSIPProviderExists has already put errMsg on the bean.
				if(checkSIPProviderExists()) {
					updateSIPProviderOnCMEandCRS();
					configureOTDN(outboundErrBean, lb);
				}
				// On update the page shows the field bean, which updateSIPProviderOnCMEandCRS
				// refreshes from the stored config when it completes without an early return.
				result.setDataBean(bean);
				result.setErrorBean(outboundErrBean);
				nextPage= "sip_provider_configure.jsp";
				result.setNextPage(nextPage);
			} 
		} catch(IllegalArgumentException ex) {
			if(CMEVoiceRegSessionServerSOAPAdmin.getHandle().getAvailableTag() <= 0) {
				log("SIPProviderServlet.execute - Exception "+ex.getMessage(), ex);
				errMsg="Mxcntreached";
				log("Maximum count of 8 for voice register session server is reached");
				bean.setErrorMsg(errMsg);
				result.setDataBean(bean);
				nextPage= "sip_provider_configure.jsp";
				result.setNextPage(nextPage);
				return result; 
			} else {
				throw ex;  
			}
		} catch(Exception ex) {
			log("SIPProviderServlet.execute - Exception "+ex.getMessage(), ex);
			throw ex;  
		} finally {
			releaseClusterMutex(clusterMutexBean);
		}
		return result;		
	} 

	/**
	 * Builds the display bean for the configure page. When getSIPProviderConfig throws
	 * ConfigNotFoundException, a new config is created and stored. Any other load or create
	 * failure puts errMsg on the bean, and the fields are then taken from sipConfig if it is
	 * non-null, or from fixed defaults if it is null.
	 */
	private void readSIPProciderConfig(ExecuteResult result) {

		// Reuses a data bean already attached to the result if there is one, otherwise starts from
		// an empty bean.
		SIPProviderDataBean sipBean=(SIPProviderDataBean)result.getDataBean();
		if(sipBean==null)
			sipBean=new SIPProviderDataBean();
		try {
			sipConfig=SIPProviderConfig.getSIPProviderConfig();
		} catch(ConfigNotFoundException cnfe) {
			log("SIPProviderServlet.readSIPProviderConfig - ConfigNotFoundException block "+cnfe.getMessage(), cnfe);
			// A config that is not found is created and stored, so later reads find it. The new
			// object stays in sipConfig even when create() fails, and its getters are then used
			// below.
			try {
				sipConfig=new SIPProviderConfig();
				sipConfig.create();
			} catch(ConfigException conEx){
				log("readSIPProviderConfig - ConfigException occured while creating SIPProviderCongig "+conEx.getMessage(), conEx);
				sipBean.setErrorMsg(errMsg);
			} catch(IOException ioExc) {
				log("readSIPProviderConfig - IOException occured while creating SIPProviderCongig "+ioExc.getMessage(), ioExc);
				sipBean.setErrorMsg(errMsg);
			}
		} catch(ClassNotFoundException clnfEx) {
			log("SIPProviderServlet.readSIPProviderConfig - ClassNotFoundException block "+clnfEx.getMessage(),clnfEx);
			sipBean.setErrorMsg(errMsg);
		} catch(IOException ioEx) {
			log("SIPProviderServlet.readSIPProviderConfig - IOException block "+ioEx.getMessage(),ioEx);
			sipBean.setErrorMsg(errMsg);
		} catch(ConfigException cEx) {
			log("SIPProviderServlet.readSIPProviderConfig - ConfigException block "+cEx.getMessage(),cEx);
			sipBean.setErrorMsg(errMsg);
		}
		log("SIPProviderConfig = "+sipConfig);
		if(sipConfig!=null) {
			log("SIPProviderConfig not null");
			sipBean.setLocalPort(sipConfig.getLocalSIPPort());
			sipBean.setRemotePort(sipConfig.getRemoteSIPPort());
			sipBean.setSessionServerID(sipConfig.getSessionRegID());
			sipBean.setUserAgent(sipConfig.getUserAgent());
			sipBean.setKeepAliveInterval(sipConfig.getKAInterval());
			sipBean.setTransport(sipConfig.getSignalTransport());
			sipBean.setProviderInvalid(sipConfig.isProviderInvalid());
			log("Value of SIPProviderInvalid: "+sipConfig.isProviderInvalid());
		}
		else {
			log("SIPProviderConfig null");
			// Fallback values for when no config object exists; the local port matches the 5062
			// that createSIPProviderDataBean always sets.
			sipBean.setLocalPort(5062);
			sipBean.setRemotePort(5060);
			sipBean.setSessionServerID("");
			sipBean.setUserAgent("Cisco-UCCX");
			sipBean.setKeepAliveInterval(120);
			sipBean.setTransport("TCP");
		}
		// When no trigger is stored, readOutboundTriggerConfig marks the field bean for creation
		// and returns an unsaved config built from the request's otdn name; it returns null only
		// on the other load failures.
		OutboundTriggerConfig outboundCfg = readOutboundTriggerConfig(); 
		if (outboundCfg != null) {
			sipBean.setOTDNName(outboundCfg.getDN());
			sipBean.setOTDNInvalid(outboundCfg.isCMEDeviceInvalid());
			sipBean.setOTDNInvalidReason(outboundCfg.getCMEDeviceInvalidReason());
		}
		else {
			sipBean.setOTDNName("");

		}
		// Stores the filled bean on the result so the JSP can read it, whichever of the branches
		// above ran.
		result.setDataBean(sipBean);
	}

	/**
	 * Copies the form parameters into the bean. Missing or empty remoteport and kainterval become
	 * 0, while non-numeric values throw NumberFormatException from Integer.parseInt, which leaves
	 * this method. For example, remoteport=5070 and kainterval absent give remote port 5070 and a
	 * keepalive of 0.
	 */
	public void createSIPProviderDataBean(SIPProviderDataBean sipBean,HttpServletRequest req){
		log("SIPProviderServlet.createSIPProviderDataBean - Beginning");
		int remotePort=0;
		String empty="";
		String rPort=null;
		rPort = req.getParameter("remoteport");
		log("SIPProviderServlet.createSIPProviderDataBean - remotePort = "+rPort);
		if(rPort!=null && !rPort.equals(empty)){
			remotePort=Integer.parseInt(req.getParameter("remoteport"));
		}
		log("SIPProviderServlet.createSIPProviderDataBean - remotePort = "+remotePort);
		sipBean.setRemotePort(remotePort);
		int localPort=0;
		// The local port does not come from the request; it is always 5062.
		localPort=5062;
		log("SIPProviderServlet.createSIPProviderDataBean - localPort = "+localPort);
		sipBean.setLocalPort(localPort);
		String kAliveInt=null;
		int kAInt=0;
		kAliveInt = req.getParameter("kainterval");
		log("SIPProviderServlet.createSIPProviderDataBean - kAInt = "+kAliveInt);
		if(kAliveInt!=null && !kAliveInt.equals(empty)){
			kAInt=Integer.parseInt(kAliveInt);
		}
		log("SIPProviderServlet.createSIPProviderDataBean - kAInt = "+kAInt);
		sipBean.setKeepAliveInterval(kAInt);
		String userAgent = req.getParameter("hiduseragent");
		log("SIPProviderServlet.createSIPProviderDataBean - userAgent = "+userAgent);
		if(userAgent!=null)
			userAgent.trim();
		sipBean.setUserAgent(userAgent);
		String sigTransport = req.getParameter("transport");
		log("SIPProviderServlet.createSIPProviderDataBean - sigTransport = "+sigTransport);
		if(sigTransport!=null)
			sigTransport.trim();
		sipBean.setTransport(sigTransport);
		String ssId = req.getParameter("ssid");
		log("SIPProviderServlet.createSIPProviderDataBean - session server id = "+ssId);
		if(ssId!=null)
			ssId.trim();
		sipBean.setSessionServerID(ssId);
		String otdnName=req.getParameter("otdn");
		log("SIPProviderServlet.createSIPProviderDataBean - otdnName="+otdnName);
		if(otdnName!=null)
			otdnName.trim();
		// The invalid flags and reason are cleared for every request, so stale invalid states from
		// config never reach the update path through this bean.
		sipBean.setProviderInvalid(false);
		sipBean.setOTDNInvalidReason("");
		sipBean.setOTDNInvalid(false);
		log("SIPProviderServlet.createSIPProviderDataBean - providerInvalid ="+false);
		sipBean.setOTDNName(otdnName);
	}

	/**
	 * Returns true once sipConfig holds a loaded or newly created config. On any of the three
	 * caught failures it stores errMsg on the bean and returns false, and the update branch then
	 * skips all CME and trigger work.
	 */
	private synchronized boolean checkSIPProviderExists(){
		try{
			sipConfig=SIPProviderConfig.getSIPProviderConfig();
			// A null result from getSIPProviderConfig is handled here by creating and storing a
			// new config, unlike readSIPProciderConfig, which creates one only on
			// ConfigNotFoundException.
			if(sipConfig==null) {
				sipConfig=new SIPProviderConfig();
				sipConfig.create();
			}
			return true;
		} catch(ConfigException confEx) {
			log("SIPProviderConfigServlet - checkSIPProviderExists, ConfigException exception occured "+confEx.getMessage(), confEx);
			bean.setErrorMsg(errMsg);
		} catch(IOException ioEx) {
			log("SIPProviderConfigServlet - checkSIPProviderExists,IOException occured "+ioEx.getMessage(), ioEx);
			bean.setErrorMsg(errMsg);
		} catch(ClassNotFoundException clnfEx) {
			log("SIPProviderConfigServlet - checkSIPProviderExists,ClassNotFoundException occured "+clnfEx.getMessage(), clnfEx);
			bean.setErrorMsg(errMsg);
		}
		return false;
	}

	/**
	 * Runs in order: the voice register global check, the presence server check, the session
	 * server step, and then the config write. Any early return sets update to false and an error
	 * message and leaves sipConfig unwritten. On success the bean is refreshed from the stored
	 * config. This method requires sipConfig to be non-null, which checkSIPProviderExists ensures.
	 */
	private void updateSIPProviderOnCMEandCRS() throws Exception{
		log("SIPProviderServlet.updateSIPProviderOnCMEandCRS - Beginning");
		try {
			CMEVoiceRegGlobalSOAPAdmin cmeVRGSoapAdmin=null;
			AXLVoiceRegisterGlobal axlVRG=null;
			CMEVoiceRegSessionServerSOAPAdmin cmeVRSSSoapAdmin=null;
			AXLVoiceRegisterSessionServer axlVRSS=null;
			//----------------------- Begin Voice Register Global Step ----------------------------
			log("Beginning of Voice Register Global Step");
			cmeVRGSoapAdmin = CMEVoiceRegGlobalSOAPAdmin.getHandle();
			axlVRG = cmeVRGSoapAdmin.getVoiceRegisterGlobal();
			String mode=null;
			// Without a voice register global on CME the provider cannot be set up, so the bean is
			// flagged and nothing else is done.
			if(axlVRG==null) {
				log("Voice Register Global not exists in CME");
				bean.setVRGNotExist();
				bean.setUpdate(false);
				return;
			} else {
				log("Voice Register Global exists in CME");
				mode=axlVRG.getMode();
				log("Voice Register Global - mode="+mode);
				// The comparison ignores case, and a null mode fails it because equalsIgnoreCase
				// returns false for null.
				if(!"cme".equalsIgnoreCase(mode)) {
					log("Voice register global mode not cme mode block");
					bean.checkModeChange();
					bean.setUpdate(false);
					return;
				}
			}
			log("End of Voice Register Global Step");

			//----------------------- Begin Presence Server Step ----------------------------
			log("Begininning of the pesence server check");
			// The presence server must be obtainable, enabled, monitorable and subscribable. The
			// first check that fails sets its own error text and ends the update.
			try
            {
                CMEPresenceServerSOAPAdmin CMEPSSOAP = null;
                AXLPresenceServerInfo PSInfo = null;
                CMEPSSOAP = CMEPresenceServerSOAPAdmin.getHandle();
                if (CMEPSSOAP == null)
                {
                    log("The presence server SOAP could not be instantiated");
					bean.setErrorMsg("The presence server could not be checked");
					bean.setUpdate(false);
	                return;
                } else {
                    PSInfo = CMEPSSOAP.getPresenceServer();
                    if (PSInfo == null)
                    {
                        log("The presence server could not be instantiated");
						bean.setErrorMsg("The presence server could not be instantiated");
						bean.setUpdate(false);
		                return;
                    } else {
                        if (!PSInfo.isEnabled())
                        {
                            log("The presence server is not enabled");
							bean.setErrorMsg("The presence server is not enabled");
							bean.setUpdate(false);
			                return;
                        } else {
                            if (!PSInfo.isMonitorable())
                            {
                                log("The presence server is enabled, chcking for monitorable");
								bean.setErrorMsg("The presence server is not monitorable");
								bean.setUpdate(false);
				                return;
                            } else {
                                if (!PSInfo.isSubscribable())
                                {
                                    log("The presence server is enabled and monitorable, chcking for subscribable");
									bean.setErrorMsg("The presence server is not subscribable");
									bean.setUpdate(false);
                                    return;
                                } else {
                                    log("The presence configuration is correct");
                                    log("Go to the Session server check");
                                }
                            }
                        }
                    }
                }
            }
            catch(AXLException ae)
            {
            	// All three branches give the user the same text; they differ only in whether the
            	// exception message is logged.
            	if( ae.getMessage() == null) {
            		log("AXLException in SIPProviderServlet in method updateSIPProviderOnCMEandCRS(). ");
					bean.setErrorMsg("The presence server is not configured properly, please check the logs for more information");
                } else if( ae.getMessage().length() == 0) {
            		log("AXLException in SIPProviderServlet in method updateSIPProviderOnCMEandCRS(). ");
					bean.setErrorMsg("The presence server is not configured properly, please check the logs for more information");
                } else {
            		log("AXLEXception in SIPProviderServlet in method updateSIPProviderOnCMEandCRS() "+ae.getMessage());
					bean.setErrorMsg("The presence server is not configured properly, please check the logs for more information");
                }

				bean.setUpdate(false);
                return;
            }
			//------------------------ End Presence Server Step -------------------------------------
			
			//------------------------ Begin Session Server Step ------------------------------------
			log("Beginning of Voice Register Session Server step");
            // The tag and ID stored in the CRS config decide below whether a new session server is
            // created or an existing one is looked up.
            int ssTag = sipConfig.getSessionServerTag();
            log("SIPProviderServlet.updateSIPProviderOnCMEandCRS - Session Server Tag as obtained in SIPProviderServlet in UpdateSIPProvideronCRSandCME = "+ssTag);
			String srId = sipConfig.getSessionRegID();
			log("SIPProviderServlet.updateSIPProviderOnCMEandCRS - Session Server Id as obtained in SIPProviderServlet in UpdateSIPProvideronCRSandCME = "+srId);
			// The keepalive comes from the request's kainterval parameter, so it is 0 when the
			// form left it empty.
			int kaInt = bean.getKeepAliveInterval();
			log("SIPProviderServlet.updateSIPProviderOnCMEandCRS - Keepalive interval as obtained in SIPProviderServlet in UpdateSIPProvideronCRSandCME = "+kaInt);
			cmeVRSSSoapAdmin=CMEVoiceRegSessionServerSOAPAdmin.getHandle();
					
            // ssInt is boxed from a primitive, so the test below reduces to ssTag <= 0 together
            // with a null stored ID.
            Integer ssInt = ssTag;
            
			// Add a new Session server if there is neither a valid session server tag nor a session server ID.
			if((((ssTag <= 0) || (ssInt == null)) && (srId == null))){
				// Picks a free tag on CME; the new ID is the local node's computer name and
				// install time joined by an underscore.
				ssTag = cmeVRSSSoapAdmin.getAvailableTag();
                log("SIPProviderServlet.updateSIPProviderOnCMEandCRS - ssTag = "+ssTag);
				srId = getSessionServerRegisterId();
                log("SIPProviderServlet.updateSIPProviderOnCMEandCRS - srId = "+srId);
				// Since there is no session server present on CME, create a new one.
                if(!cmeVRSSSoapAdmin.addVoiceRegSessionServer(ssTag, srId, kaInt)){
                	log("SIPProviderServlet.updateSIPProviderOnCMEandCRS - Voice Register Session Server creation failed in CME due to some error");
                	bean.setErrorMsg("Voice Register Session Server creation failed in CME due to some error");
                	bean.setUpdate(false);
                	return;
                } else {
                    log("SIPProviderServlet.updateSIPProviderOnCMEandCRS - Voice Register Session Server created successfully in CME");
                    // Marks a real change so the bean's update flag is set to true at the end; the
                    // config write below then stores the new tag and ID.
                    change = true;
				}
			} else { 
                try {
					axlVRSS = cmeVRSSSoapAdmin.getSessionServerByTag(ssTag);
				} catch(NoRecordFoundAXLException nrfe){
					if( nrfe.getMessage() == null) {
						log("NoRecordFoundAXLException in SIPProviderServlet in UpdateSIPProvideronCRSandCME");
						bean.setErrorMsg("The session server is not configured properly, please check the logs for more details.");
	                } else if( nrfe.getMessage().length() == 0) {
						log("NoRecordFoundAXLException in SIPProviderServlet in UpdateSIPProvideronCRSandCME");
						bean.setErrorMsg("The session server is not configured properly, please check the logs for more details.");
	                } else {
						log("NoRecordFoundAXLException in SIPProviderServlet in UpdateSIPProviderOnCRSandCME"+nrfe.getMessage());
						bean.setErrorMsg("The session server is not configured properly, please check the logs for more details.");
	                }
                    // There is no session server present on CME for the stored tag
					log("Creating a new session server with the session server tag = "+ssTag);	
					// This overwrites the message set in the branches above, so after a successful
					// recreate the user sees this text.
					bean.setErrorMsg("Creating a new session server with the session server tag = "+ssTag);
					try{
						if(cmeVRSSSoapAdmin.addVoiceRegSessionServer(ssTag, srId, kaInt)) {
							log("Voice Register Session Server created successfully in CME");
							bean.setSessionServerID(srId);
							sipConfig.setSessionRegID(srId);
							try {
								// A failed replace is only logged. The method then returns, so the
								// request's ports, transport and user agent are not written in
								// this pass, and the bean keeps the request values instead of
								// being refreshed from config.
								sipConfig.replace();
							}catch(Exception ex123) {
								log("SIPProviderServlet.updateSIPProviderOnCMEandCRS - Exception occured while trying to update the config object");
							}
							change = true;
							return;
						} else {
							log("Voice Register Session Server creation failed in CME due to some error");
							bean.setErrorMsg(errMsg);
							bean.setUpdate(false);
							return;
						}
					} catch(AXLException axle) {
						if( axle.getMessage() == null) {
							log("AXLException in SIPProviderServlet : updateSIPProviderOnCMEandCRS()");
							bean.setErrorMsg("The session server is not configured properly, please check the logs for more details.");
                        } else if( axle.getMessage().length() == 0) {
							log("AXLException in SIPProviderServlet : updateSIPProviderOnCMEandCRS()");
							bean.setErrorMsg("The session server is not configured properly, please check the logs for more details.");
                        } else {
							log("AXLException in SIPProviderServlet : updateSIPProviderOnCMEandCRS() "+axle.getMessage());
							bean.setErrorMsg("The session server is not configured properly, please check the logs for more details.");
                        }
						bean.setUpdate(false);
						return;
					}
				} catch(IllegalArgumentException iae) {
					if( iae.getMessage() == null) {
						log("IllegalArgumentException in SIPProviderServlet : updateSIPProviderOnCRSandCME(). No session server found with the tag "+ssTag);
						bean.setErrorMsg("The session server is not configured properly, please check the logs for more details. No session server found with the tag "+ssTag);
                	} else if( iae.getMessage().length() == 0) {
						log("IllegalArgumentException in SIPProviderServlet : updateSIPProviderOnCRSandCME(). No session server found with the tag "+ssTag);
						bean.setErrorMsg("The session server is not configured properly, please check the logs for more details. No session server found with the tag "+ssTag);
            		} else {
						log("IllegalArgumentException in SIPProviderServlet : updateSIPProviderOnCRSandCME() "+iae.getMessage());
						bean.setErrorMsg("The session server is not configured properly, please check the logs for more details. No session server found with the tag "+ssTag);
                	}
					bean.setUpdate(false);
					return;					
				} catch(AXLException ae) {
					if( ae.getMessage() == null) {
						log("AXLException in SIPProviderServlet : updateSIPProviderOnCMEandCRS()");
						bean.setErrorMsg("The session server is not configured properly, please check the logs for more details.");
                	} else if( ae.getMessage().length() == 0) {
						log("AXLException in SIPProviderServlet : updateSIPProviderOnCMEandCRS()");
						bean.setErrorMsg("The session server is not configured properly, please check the logs for more details.");
            		} else {
						log("AXLException in SIPProviderServlet : updateSIPProviderOnCMEandCRS() "+ae.getMessage());
						bean.setErrorMsg("The session server is not configured properly, please check the logs for more details.");
                	}
					bean.setUpdate(false);
					return;
				} catch(Exception eee) {
					if( eee.getMessage() == null){
						log("Exception in SIPProviderServlet : updateSIPProviderOnCMEandCRS()");	
					}else if( eee.getMessage().length() == 0){
						log("Exception in SIPProviderServlet : updateSIPProviderOnCMEandCRS()");
					}else{
						log("Exception in SIPProviderServlet : updateSIPProviderOnCMEandCRS()"+eee.getMessage());
					}
				}
				// Reconcile the session server ID and keepalive interval with the session server on CME.
				if(axlVRSS!=null) {
					String cmeSSID=axlVRSS.getRegisterID();
					log("Session Server ID from CME="+cmeSSID);
					String crsSSID=sipConfig.getSessionRegID();
					log("Session Server ID from CRS="+crsSSID);
					// If the stored ID differs from the one on CME, a new session server is added
					// under a fresh tag with the stored ID. For example, stored ID nodeA_12
					// against CME ID nodeB_9 under tag 2, with tag 3 free, gives a new server at
					// tag 3, and ssTag 3 is saved below.
					if(crsSSID!=null && !crsSSID.equals(cmeSSID)){
						ssTag = cmeVRSSSoapAdmin.getAvailableTag();
						log("Inside CRS and CME Session server ID not equal block. sstag="+ssTag);
						if(!cmeVRSSSoapAdmin.addVoiceRegSessionServer(ssTag, crsSSID, kaInt)){
							log("Voice Register Session Server creation failed in CME due to some error");
							bean.setErrorMsg(errMsg);
							bean.setUpdate(false);
							return;
						} else {
							log("Voice Register Session Server created successfully in CME");
							srId=crsSSID;
							change = true;
							bean.setDisplayMismatchMessage();
						}
					}
					// The keepalive read from the fetched server is compared with the request
					// value; when they differ, the server at the current ssTag is updated.
					int cmeKAInt = axlVRSS.getKAInterval();
					log("KeepAliveInterval in CME = "+cmeKAInt);
					if(cmeKAInt!=kaInt){
						if(cmeVRSSSoapAdmin.updateVoiceRegSessionServer(ssTag, kaInt)){
							log("Voice Register Session Server updated successfully with new KeepAliveInterval value");
							change = true;
						}else{
							// This failure does not return, so the config write below still runs.
							log("Voice Register Session Server failed to update with new KeepAliveInterval value");
							bean.setUpdate(false);
							bean.setErrorMsg(errMsg);
						}
					}
				}
			}
			
			log("End of Voice Register Session Server Step");
            // Copies the request values into the config and stores them with replace(); the tag
            // and ID saved are the ones chosen by the session server step.
            sipConfig.setRemoteSIPPort(bean.getRemotePort());
            sipConfig.setLocalSIPPort(bean.getLocalPort());
			sipConfig.setKAInterval(kaInt);
            sipConfig.setSignalTransport(bean.getTransport());
            sipConfig.setUserAgent(bean.getUserAgent());
			sipConfig.setSessionRegID(srId);
            sipConfig.setSessionServerTag(ssTag);
			sipConfig.replace();
		} catch(AXLException axlEx) {
			log("SIPProviderServlet.updateSIPProviderOnCMEandCRS, AXLException occured "+axlEx.getMessage(), axlEx);
			bean.setErrorMsg(errMsg);
			bean.setUpdate(false);
			return;
		} catch(IOException ioEx){
			log("SIPProviderServlet.updateSIPProviderOnCMEandCRS, IOException occured "+ioEx.getMessage(), ioEx);
			bean.setUpdate(false);
		} catch(ConfigException confEx) {
			log("SIPProviderServlet.updateSIPProviderOnCMEandCRS, ConfigException occured "+confEx.getMessage(), confEx);
			bean.setUpdate(false);
		} catch(Exception ex) {
			log("SIPProviderServlet.updateSIPProviderOnCMEandCRS - Exception occured "+ex.getMessage(), ex);
			bean.setUpdate(false);
			throw ex;
		}
		// Reached only when no early return or exception happened, so the page shows what is now
		// stored rather than what was submitted.
		bean.setLocalPort(sipConfig.getLocalSIPPort());
		bean.setRemotePort(sipConfig.getRemoteSIPPort());
		bean.setSessionServerID(sipConfig.getSessionRegID());
		bean.setSessionServerTag(sipConfig.getSessionServerTag());
		bean.setUserAgent(sipConfig.getUserAgent());
		bean.setKeepAliveInterval(sipConfig.getKAInterval());
		bean.setTransport(sipConfig.getSignalTransport());
		// The update flag is raised only when CME or config really changed; otherwise it keeps
		// whatever value earlier steps set.
		if(change)
			bean.setUpdate(true);
 	}

	/**
	 * Derives a session server ID from the local cluster node, so the same node always produces
	 * the same ID. For example, computer name node1 and install time 12345 give node1_12345.
	 */
	private String getSessionServerRegisterId() {
		String ssID=null;
        String crsServerName=null;
		long timeStamp=0l;
		crsServerName=Cluster.getCluster().getLocalNode().getComputerName();
        log("SIPProviderServlet.getSessionServerRegisterId - CRS Server Name = "+crsServerName);
		timeStamp=Cluster.getCluster().getLocalNode().getInstallTime();
        log("SIPProviderServlet.getSessionServerRegisterId - Time Stamp = "+timeStamp);
		ssID = crsServerName + '_' + timeStamp;
        log("SIPProviderServlet.getSessionServerRegisterId - Session Server ID = "+ssID);
		return ssID;
	}

	/**
	 * Decides among three cases. If no trigger is stored, one is created with status 0. If the
	 * requested DN differs from the stored one, the trigger is replaced with status 1 and the old
	 * DN is removed. Otherwise the stored trigger's DN tag and pool tag are reconciled with CME.
	 */
	private void configureOTDN(SIPErrorBean outboundErrBean,LocaleBean lb) {
		// Start of loading in the OTDN.
		log("SIPProviderServlet.configureOTDN - Beginning");
		log("Outbound Trigger DN from request="+bean.getOTDNName());
		OutboundTriggerConfig otc=readOutboundTriggerConfig();
		if(otc!=null){
			// Nulls are treated as empty strings, so a null DN and an empty DN count as the same
			// and trigger no update.
			String otdnFromCRS=(otc.getDN()==null?"":otc.getDN());
			log("SIPProviderServlet.configureOTDN - otdnFromCRS="+otdnFromCRS);
			String otdnFromReq=(bean.getOTDNName()==null?"":bean.getOTDNName());
			log("SIPProviderServlet.configureOTDN - otdnFromReq="+otdnFromReq);
			if(otdnFromReq.equals(otdnFromCRS)){
				log("otdn from request and otdn from crs are same");
			} else {
				log("otdn from req and otdn from crs are not same");
				
				// The old tags are kept on the bean so deleteOldOutboundTriggerFromCME can remove
				// the previous DN from CME once the new one is made.
				int oldDNTag = otc.getDNTag();
				log("Old DN Tag="+oldDNTag);
				int oldPoolTag = otc.getVoiceRegPoolTag();
				log("Old Pool Tag="+oldPoolTag);
				bean.setOldDNTag(oldDNTag);
				bean.setOldPoolTag(oldPoolTag);
				bean.setOTDNUpdate();
			}
		}

		// Start of the trigger configuration. 
		log("SIPProviderServlet.configureOTDN - bean.isOTDNCreate() = "+bean.isOTDNCreate());
		log("SIPProviderServlet.configureOTDN - bean.isOTDNUpdate() = "+bean.isOTDNUpdate());
		if(otc!=null){
			log("SIPProviderServlet.configureOTDN - otc.getDN() =  "+otc.getDN());
			log("SIPProviderServlet.configureOTDN - otc.getDNTag() =  "+otc.getDNTag());
			log("SIPProviderServlet.configureOTDN - otc.getVoiceRegPoolTag() =  "+otc.getVoiceRegPoolTag());
		}
		if (bean.isOTDNCreate()) {
			log("SIPProviderServlet.configureOTDN - bean.isOTDNCreate() = "+bean.isOTDNCreate());
			// The create flag was set on the bean by readOutboundTriggerConfig when no trigger was
			// found in config.
			createOutboundTrigger(outboundErrBean, lb, 0);
			change = true;
		} else if (bean.isOTDNUpdate()) {
			// Status 1 is passed when an existing trigger is replaced; 0 is passed when none
			// exists. The old DN is removed only once the new trigger was created and stored.
			createOutboundTrigger(outboundErrBean, lb, 1);
			if (!outboundErrBean.hasOBTriggerErrorOccurred())
				deleteOldOutboundTriggerFromCME();
		} else{
			//Check the dn tags
			CMEVoiceRegDNSOAPAdmin axlTriggerDNSOAP=null;
			AXLVoiceRegisterDN axlTriggerDN=null;
			CMEVoiceRegPoolSOAPAdmin axlVoiceRegPoolSOAP=null;
			AXLVoiceRegisterPool axlVRGPool=null;
			boolean triggerExists=true;
			String triggerName = otc.getDN();

			try {
				axlTriggerDNSOAP=CMEVoiceRegDNSOAPAdmin.getHandle();
				// A NoRecordFoundAXLException means the DN is missing on CME; any other exception
				// ends reconciliation with a user error.
				axlTriggerDN=axlTriggerDNSOAP.getVoiceRegDNByExtn(triggerName);
				log("SIPProviderServlet.configureOTDN - outbound trigger dn = "+axlTriggerDN);
			} catch(NoRecordFoundAXLException nrfe) {
				if(nrfe.getMessage() == null) {
					log("SIPProviderServlet.configureOTDN - NoRecordFoundAXLException occured");
				} else if(nrfe.getMessage().length() == 0) {
					log("SIPProviderServlet.configureOTDN - NoRecordFoundAXLException occured");
				} else {
					log("SIPProviderServlet.configureOTDN - NoRecordFoundAXLException occured "+nrfe.getMessage());
				}
				triggerExists=false;
			} catch (Exception e1){
				if(e1.getMessage() == null) {
                    log("SIPProviderServlet.configureOTDN -  "+e1.toString()+" occured");
                } else if(e1.getMessage().length() == 0) {
                    log("SIPProviderServlet.configureOTDN -  "+e1.toString()+" occured");
                } else {
                	log("SIPProviderServlet.configureOTDN -  "+e1.toString()+" occured "+e1.getMessage());
                }
                log("SIPProviderServlet.configureOTDN - exception = "+e1.toString());
                bean.setErrorMsg("Error while updating the trigger. Please check the logs for more information");
                bean.setUpdate(false);
                return;
			}
			log("SIPProviderServlet.configureOTDN - outbound Trigger Exists on CME = " + triggerExists);
			if(triggerExists==false)
			{
				// The DN is recreated on CME under the same name; the new DN and pool tags are
				// then read from the bean and stored in the trigger config.
				boolean isVRDNCreated=SIPTriggerUtil.createVRDNOnCME(triggerName, bean);
				if(isVRDNCreated) {
					// VRDN created successfully on CME. Update in config.
					log("SIPProviderServlet.configureOTDN - Created a VRDN on CME ");
					try{
						otc.setDNTag(bean.getDNTag());
						otc.setVoiceRegPoolTag(bean.getPoolTag());
						otc.setCMEDeviceInvalidReason("");
						otc.setCMEDeviceInvalid(false);
						otc.replace();
						bean.setOTDNInvalid(false);
						bean.setOTDNInvalidReason("");
						change = true;
					} catch(IOException ioe) {
						bean.setErrorMsg("Error while updating the trigger. Please check the logs for more information");
						if(ioe.getMessage() == null) {
							log("SIPProviderServlet.configureOTDN - ConfigException occured");
						} else if(ioe.getMessage().length() == 0) {
							log("SIPProviderServlet.configureOTDN - ConfigException occured");
						} else {
							log("SIPProviderServlet.configureOTDN - ConfigException occured"+ioe.getMessage());
						}
						bean.setUpdate(false);
						return;
					} catch(ConfigException ce) {
						bean.setErrorMsg("Error while updating the trigger. Please check the logs for more information");
						if(ce.getMessage() == null) {
							log("SIPProviderServlet.configureOTDN - ConfigException occured");
						} else if(ce.getMessage().length() == 0) {
							log("SIPProviderServlet.configureOTDN - ConfigException occured");
						} else {
							log("SIPProviderServlet.configureOTDN - ConfigException occured"+ce.getMessage());
						}
						bean.setUpdate(false);
						return;

					}
					bean.setUpdate(true);
					return;
				}
				else{
					// Failed to update VRDN on CME.
					log("SIPProviderServlet.configureOTDN - Could not create the VRDN on CME, deleting the trigger on CRS");
					// When CME refuses the DN, the stored trigger is deleted from config so the
					// two sides no longer disagree.
					try{
						otc.delete();
					} catch(ConfigException ce) {
						bean.setErrorMsg("Error while updating the trigger. Please check the logs for more information");
						if(ce.getMessage() == null) {
							log("SIPProviderServlet.configureOTDN - ConfigException occured");
						} else if(ce.getMessage().length() == 0) {
							log("SIPProviderServlet.configureOTDN - ConfigException occured");
						} else {
							log("SIPProviderServlet.configureOTDN - ConfigException occured"+ce.getMessage());
						}
						bean.setUpdate(false);
						return;

					}
					bean.setUpdate(true);
					return;
				}
			}
			log("SIPProviderServlet.configureOTDN - axlTriggerDN.getDNTag() = "+axlTriggerDN.getDNTag());
   			log("SIPProviderServlet.configureOTDN - otc.getDNTag() =  "+otc.getDNTag());
   			// The tags are compared as primitive ints; on a mismatch the CME tag is adopted and
   			// the trigger is marked valid again.
   			if(axlTriggerDN.getDNTag() == otc.getDNTag())
   			{
   				log("SIPProviderServlet.configureOTDNE - The DN tags match between the CME and the CRS");
   			}
   			else
   			{
   				log("SIPProviderServlet.configureOTDN - The dn tags are different between CRS and the CME");
   				log("SIPProviderServlet.configureOTDN - The dn tag in the CRS before update = "+otc.getDNTag());
   				log("SIPProviderServlet.configureOTDN - The dn tag in the CME = "+ axlTriggerDN.getDNTag());
				otc.setDNTag(axlTriggerDN.getDNTag());
				otc.setCMEDeviceInvalidReason("");
				otc.setCMEDeviceInvalid(false);
				try {
					otc.replace();
					bean.setOTDNInvalid(false);
					bean.setOTDNInvalidReason("");
					change = true;
				} catch(IOException ioe) {
					bean.setErrorMsg("Error while updating the trigger. Please check the logs for more information");
					if(ioe.getMessage() == null) {
						log("SIPProviderServlet.configureOTDN - ConfigException occured");
					} else if(ioe.getMessage().length() == 0) {
						log("SIPProviderServlet.configureOTDN - ConfigException occured");
					} else {
						log("SIPProviderServlet.configureOTDN - ConfigException occured"+ioe.getMessage());
					}
					bean.setUpdate(false);
					return;
				} catch(ConfigException ce) {
					bean.setErrorMsg("Error while updating the trigger. Please check the logs for more information");
					if(ce.getMessage() == null) {
						log("SIPProviderServlet.configureOTDN - ConfigException occured");
					} else if(ce.getMessage().length() == 0) {
						log("SIPProviderServlet.configureOTDN - ConfigException occured");
					} else {
						log("SIPProviderServlet.configureOTDN - ConfigException occured"+ce.getMessage());
					}
					bean.setUpdate(false);
					return;
	
				}
				log("SIPProviderServlet.configureOTDN - The dn tag in the CRS after the update = "+ otc.getDNTag());
   			}
   			log("SIPProviderServlet.configureOTDN - Comparing the Voice Register Pool now");
   			// Fetches the pool stored for the trigger. A missing pool, or a pool whose DN tag map
   			// has no value equal to the stored DN tag, sets flag to false and starts the search
   			// through other pools.
   			axlVoiceRegPoolSOAP = CMEVoiceRegPoolSOAPAdmin.getHandle();
   			int crsPoolTag = otc.getVoiceRegPoolTag();
   			boolean flag=true;
   			try {
   				axlVRGPool = axlVoiceRegPoolSOAP.getVoiceRegPoolByTag(crsPoolTag);
   			} catch(NoRecordFoundAXLException nrfe) {
   				if(nrfe.getMessage() == null) {
					log("SIPProviderServlet.configureOTDN - The VRP associated with this trigger does not exist on the CME ");
					log("SIPProviderServlet.configureOTDN - SIPTriggerServlet.updateTriggerOnCME - NoRecordFoundAXLException occured");
	            } else if(nrfe.getMessage().length() == 0) {
					log("SIPProviderServlet.configureOTDN - The VRP associated with this trigger does not exist on the CME ");
					log("SIPProviderServlet.configureOTDN - SIPTriggerServlet.updateTriggerOnCME - NoRecordFoundAXLException occured");
	            } else {
					log("SIPProviderServlet.configureOTDN - The VRP associated with this trigger does not exist on the CME ");
					log("SIPProviderServlet.configureOTDN - NoRecordFoundAXLException occured" + nrfe);
	            }
				flag=false;
   			} catch(AXLException ae) {
   				bean.setErrorMsg("Error while updating the trigger. Please check the logs for more information");
   				if(ae.getMessage() == null) {
   					log("SIPProviderServlet.configureOTDN - AXLException occured");
	            } else if(ae.getMessage().length() == 0) {
   					log("SIPProviderServlet.configureOTDN - AXLException occured");
	            } else {
   					log("SIPProviderServlet.configureOTDN - AXLException occured"+ae);
	            }
   				bean.setUpdate(false);
				return;
   			}
   			log("SIPProviderServlet.configureOTDN - The value of the pool tag in the CRS = "+ crsPoolTag);
   			log("SIPProviderServlet.configureOTDN - The value of the dn tag in the CRS = "+ otc.getDNTag());
   			if (flag)
   			{
				Map cmePoolDNMap1 = axlVRGPool.getDNTagMap();
				log("SIPProviderServlet.configureOTDN - The DNtag map is "+ cmePoolDNMap1.toString());
				log("SIPProviderServlet.configureOTDN - cmePoolDNMap1.containsValue(otc.getDNTag()) = "+cmePoolDNMap1.containsValue(Integer.valueOf(otc.getDNTag())));
				if (cmePoolDNMap1.containsValue(Integer.valueOf(otc.getDNTag())))
				{
					log("SIPProviderServlet.configureOTDN - The pool tag for the trigger is same between both CRS and CME. The value of the pool tag is: "+ axlVRGPool);
					log("SIPProviderServlet.configureOTDN - Now checking for the DN tag");		
				}
				else
				{
					flag=false;
				}
   			}
   			if (flag == false)
   			{
   				log("SIPProviderServlet.configureOTDN - The pool tags are different between the CRS and the CME.");
				log("SIPProviderServlet.configureOTDN - Finding the pool tag that contains the dn tag for the trigger with the directory number of "+ triggerName);
				ArrayList tagList = new ArrayList();
				ArrayList tagListOutbound = new ArrayList();
				try {
					// The candidate pool tags come from both the SIP trigger and the outbound
					// trigger configs.
					tagList = (ArrayList) SIPTriggerConfig.getAllVoiceRegPoolTags();
					tagListOutbound = (ArrayList) OutboundTriggerConfig.getAllVoiceRegPoolTags();
				} catch(ConfigException confEx) {
					bean.setErrorMsg("Error while updating the trigger. Please check the logs for more information");		
					if(confEx.getMessage() == null || confEx.getMessage().length()==0) {
						AppAdminUtil.log("SIPProviderServlet.configureOTDN  - ConfigException occured");
					} else {
						AppAdminUtil.log("SIPProviderServlet.configureOTDN  - ConfigException occured"+confEx.getMessage(), confEx);
					}
					bean.setUpdate(false);
					return;
				} catch(IOException ioEx) {
					bean.setErrorMsg("Error while updating the trigger. Please check the logs for more information");		
					if(ioEx.getMessage() != null && ioEx.getMessage().length()==0) {
						AppAdminUtil.log("SIPProviderServlet.configureOTDNE  - IOException occured");
					} else {
						AppAdminUtil.log("SIPProviderServlet.configureOTDN - IOException occured"+ioEx.getMessage(), ioEx);
					}
					bean.setUpdate(false);
					return;
				}  catch(ClassNotFoundException clnfEx) {
					bean.setErrorMsg("Error while updating the trigger. Please check the logs for more information");		
					if(clnfEx.getMessage() != null && clnfEx.getMessage().length()==0) {
						AppAdminUtil.log("SIPProviderServlet.configureOTDN - ClassNotFoundException occured");
					} else {
						AppAdminUtil.log("SIPProviderServlet.configureOTDN - ClassNotFoundException occured"+clnfEx.getMessage(), clnfEx);
					}
					bean.setUpdate(false);
					return;
				}
				int size = tagList.size();
				int sizeOutbound=tagListOutbound.size();
				ArrayList arrayCombined = new ArrayList();
				// The combined list starts with the first outbound pool tag only, so the outbound
				// list must be non-empty here.
				arrayCombined.add(Integer.valueOf(((Integer)tagListOutbound.get(0)).intValue()));
				boolean found = false;
				int pooltag = 0;
				// Adds each SIP trigger pool tag that is neither already listed nor the stored
				// pool tag. For example, outbound [4], SIP [4, 2, 5, 2] and stored pool 5 give [4,
				// 2].
				for (int i=0; i < size; i++)
				{
					if (arrayCombined.contains(Integer.valueOf(((Integer)tagList.get(i)).intValue())) != true) 
					{
						if(((Integer)tagList.get(i)).intValue() != otc.getVoiceRegPoolTag())
						{
							arrayCombined.add(Integer.valueOf(((Integer)tagList.get(i)).intValue()));
							log("SIPProviderServlet.configureOTDN - Added the tag " + ((Integer)tagList.get(i)).intValue() + " to the arrayCombined");
						}
					}
				}
				int combinedSize = arrayCombined.size();
				log("SIPProviderServlet.configureOTDN - Checking all the pools for the dn of the trigger " + triggerName);
				log("SIPProviderServlet.configureOTDN - ARRAY COMBINED ="+arrayCombined);
				// Every candidate is checked with no early exit, so when several pools hold the
				// DN, the last match in list order sets pooltag.
				for (int i=0; i < combinedSize; i++)
				{
					try {
						axlVRGPool = axlVoiceRegPoolSOAP.getVoiceRegPoolByTag(((Integer)arrayCombined.get(i)).intValue());
					} catch(AXLException ae) {
						bean.setErrorMsg("Error while updating the trigger. Please check the logs for more information");
			            if(ae.getMessage() == null) {
			                log("SIPProviderServlet.configureOTDN - AXLException occured");
			            } else if(ae.getMessage().length() == 0) {
			                log("SIPProviderServlet.configureOTDN - AXLException occured");
			            } else {
			                log("SIPProviderServlet.configureOTDN - AXLException occured"+ae);
			            }
			            bean.setUpdate(false);
			            return;
					}
					try
					{
						Map cmePoolDNMap = axlVRGPool.getDNTagMap();
						// Searches by the DN tag reported by CME, which the DN step above has
						// already copied into the config when the two differed.
						if (cmePoolDNMap.containsValue(axlTriggerDN.getDNTag()))
						{
							found = true;
							pooltag = ((Integer)arrayCombined.get(i)).intValue();
							if (found == true)
							{
								log("SIPProviderServlet.configureOTDN - Found the pool that contains the dn for the trigger with the directory number " + triggerName);
								log("SIPProviderServlet.configureOTDN - The pool that contains the trigger is: " + pooltag);
							}
						}
					}
					catch(Exception e2)
					{
						log("SIPProviderServlet.configureOTDN - Can not get the VRP-DN tag map for the VRP tag of " + ((Integer)arrayCombined.get(i)).intValue() + ". Checking the next VRP tag");
					}
				}
				// No pool holds the DN, so the stored trigger is deleted by name and recreated as
				// a replacement. deleteOldOutboundTriggerFromCME then uses whatever old tags the
				// bean holds.
				if (found == false)
				{
					log("SIPProviderServlet.configureOTDN - No pool contains the trigger with the directory number " + triggerName);
					log("SIPProviderServlet.configureOTDN - Delete and recreate the trigger on the CME");
					try{
						OutboundTriggerConfig.delete(triggerName);
					} catch(ConfigException ce) {
						bean.setErrorMsg("Error while updating the trigger. Please check the logs for more information");
						if(ce.getMessage() == null) {
							log("SIPProviderServlet.configureOTDN - ConfigException occured");
						} else if(ce.getMessage().length() == 0) {
							log("SIPProviderServlet.configureOTDN - ConfigException occured");
						} else {
							log("SIPProviderServlet.configureOTDN - ConfigException occured"+ce.getMessage());
						}
						bean.setUpdate(false);
						return;
					}
					createOutboundTrigger(outboundErrBean, lb, 1);
					deleteOldOutboundTriggerFromCME();
					change = true;
					bean.setUpdate(true);
					return;
				}
				else if (found == true)
				{
					// Adopts the pool that really contains the DN and marks the trigger valid
					// again in config.
					otc.setVoiceRegPoolTag(pooltag);
					otc.setCMEDeviceInvalidReason("");
					otc.setCMEDeviceInvalid(false);
					try {
						otc.replace();
						bean.setOTDNInvalid(false);
						bean.setOTDNInvalidReason("");
						change = true;
					} catch(IOException ioe) {
						bean.setErrorMsg("Error while updating the trigger. Please check the logs for more information");
						if(ioe.getMessage() == null) {
							log("SIPProviderServlet.configureOTDN - ConfigException occured");
						} else if(ioe.getMessage().length() == 0) {
							log("SIPProviderServlet.configureOTDN - ConfigException occured");
						} else {
							log("SIPProviderServlet.configureOTDN - ConfigException occured"+ioe.getMessage());
						}
						bean.setUpdate(false);
						return;
					} catch(ConfigException ce) {
						bean.setErrorMsg("Error while updating the trigger. Please check the logs for more information");
						if(ce.getMessage() == null) {
							log("SIPProviderServlet.configureOTDN - ConfigException occured");
						} else if(ce.getMessage().length() == 0) {
							log("SIPProviderServlet.configureOTDN - ConfigException occured");
						} else {
							log("SIPProviderServlet.configureOTDN - ConfigException occured"+ce.getMessage());
						}
						bean.setUpdate(false);
						return;
		
					}
				}
				change = true;
   			}
   		
		}
	}

	/**
	 * Only the first of all stored outbound triggers is used. When none exists, the bean is marked
	 * for creation and an unsaved config is built from the request's DN with the largest int as
	 * its session limit. Other load failures return null.
	 */
	private OutboundTriggerConfig readOutboundTriggerConfig() {
		log("SIPProviderServlet.readOutboundTriggerConfig() - Beginning");
		OutboundTriggerConfig otc=null;
		try {
			Config[] otcArr = OutboundTriggerConfig.getAllOutboundTriggers();
			otc = (OutboundTriggerConfig)otcArr[0];
		} catch (ConfigNotFoundException cnfEx) {
			log("SIPProviderServlet.readOutboundTriggerConfig() - ConfigNotFoundException Occured "+ cnfEx.getMessage(), cnfEx);	
			bean.setOTDNCreate();
			String otdnName = bean.getOTDNName();
			log("SIPProviderServlet.readOutboundTriggerConfig() -  otdnName: "+otdnName);
			int maxNoSess = Integer.MAX_VALUE;
			// maxNoSess is Integer.MAX_VALUE, so only the null check on the name can skip building
			// the config.
			if(otdnName != null && maxNoSess >= 0){
				log("SIPProviderServlet.readOutboundTriggerConfig() -  creating a new Config");
				otc = new OutboundTriggerConfig(otdnName, maxNoSess);
			}
		} catch(ConfigException conEx){
			log("SIPProviderServlet.readOutboundTriggerConfig() - ConfigException Occured "+conEx.getMessage(), conEx);
		} catch(IOException ioEx) {
			log("SIPProviderServlet.readOutboundTriggerConfig() - IOException Occured "+ioEx.getMessage(), ioEx);
		} catch(ClassNotFoundException clnfEx) {
			log("SIPProviderServlet.readOutboundTriggerConfig() - ClassNotFoundException Occured "+clnfEx.getMessage(), clnfEx);
		}	
		return otc;
	}

	/**
	 * Validates the requested DN, rejects a name already used by a trigger in the CRS config,
	 * creates the DN on CME, and then writes the trigger config with the given status. Each
	 * failure sets a localized message on outboundErrBean, which configureOTDN checks before
	 * removing the old DN.
	 */
	private void createOutboundTrigger(SIPErrorBean outboundErrBean,LocaleBean lb,int status) {
		log("SIPProviderServlet.createOutboundTrigger - Begining");
		boolean isVRDNcreated=false;
		String vrdn=null;
		ExecuteResult result=new ExecuteResult();
		vrdn=bean.getOTDNName(); 
		log("SIPProviderServlet.createOutboundTrigger() - outbound trigger name="+vrdn);
		// Validate the outbound trigger name 
		try {
			SIPTriggerUtil.validateTrigger(vrdn, bean.getOBTMaxSessions(), "Outbound");
		} catch (IllegalArgumentException illeArgEx) {
			outboundErrBean.setOBTriggerErrorOccurred(true);
			// An IllegalArgumentException from validation is reported as an invalid DN; any other
			// validation exception is reported as a generic write error.
			outboundErrBean.setOBTriggerErrorMessage(lb.getResourceBundle().getString("sip.provider.error.InvalidDN"));
			log("SIPProviderServlet.createOutboundTrigger() - Invalid Directory Number entered: "+illeArgEx);
			bean.setUpdate(false);
			return;
		}catch (Exception ex) {
			outboundErrBean.setOBTriggerErrorOccurred(true);
			outboundErrBean.setOBTriggerErrorMessage(lb.getResourceBundle().getString("sip.provider.error.genericwrite"));
			log("SIPProviderServlet.createOutboundTrigger() - Exception occured during triiger name validation: "+ex);
			bean.setUpdate(false);
			return;
		}

		// Ensure that a trigger with the same name does not already exist in the CRS DB
		if (SIPTriggerUtil.checkTriggerExists(vrdn)) {
			outboundErrBean.setOBTriggerErrorOccurred(true);
			outboundErrBean.setOBTriggerErrorMessage(lb.getResourceBundle().getString("sip.provider.error.trigname"));
			log("SIPProviderServlet.createOutboundTrigger() - Trigger Exists in CRS.");
			bean.setUpdate(false);
			return;
		}
		// Try to create a VRDN on CME.
		isVRDNcreated = SIPTriggerUtil.createVRDNOnCME(vrdn, bean);
		log("SIPProviderServlet.createOutboundTrigger() - isVRDNcreated = "+isVRDNcreated);
		if (isVRDNcreated == true) {
    		log("SIPProviderServlet.createOutboundTrigger() - VRDN successfully created on CME");
			log("Next, write to SIP Trigger Config");
			writeOutboundTriggerToConfig(bean,lb,outboundErrBean,status);
    		// Set whatever writeOutboundTriggerToConfig returns; a failed write shows only through
    		// outboundErrBean.
    		bean.setUpdate(true);
		} else {
			log("SIPProviderServlet.createOutboundTrigger() - Error: Failed to create VRDN. isVRDNcreated = "+isVRDNcreated);
			outboundErrBean.setOBTriggerErrorOccurred(true);
			if(bean.isDupeAXL())
				outboundErrBean.setOBTriggerErrorMessage(lb.getResourceBundle().getString("dupe_trigger_cme"));
			else outboundErrBean.setOBTriggerErrorMessage(lb.getResourceBundle().getString("sip.provider.error.trigger.creation"));
			bean.setUpdate(false);
			return;
		}
	}

	/**
	 * The bean parameter hides the field of the same name. A false result from the util write
	 * becomes a generic write error on errorBean and is returned as false.
	 */
	private boolean writeOutboundTriggerToConfig(SIPProviderDataBean bean,LocaleBean locBean,SIPErrorBean errorBean,int status) {
		log("SIPProviderServlet.writeOutboundTriggerToConfig() - Beginning");
		boolean isConfigWriteSucessful=SIPTriggerUtil.writeOutboundTriggerToConfig(bean,status);
		if (isConfigWriteSucessful){
			log("SIPProviderServlet.writeOutboundTriggerToConfig() - true block. isConfigWriteSucessful="+isConfigWriteSucessful);
			return true;
		}
		log("SIPProviderServlet.writeOutboundTriggerToConfig() - false block. isConfigWriteSucessful="+isConfigWriteSucessful);
		errorBean.setOBTriggerErrorOccurred(true);
		errorBean.setOBTriggerErrorMessage(locBean.getResourceBundle().getString("sip.provider.error.genericwrite"));
		log("SIPProviderServlet.writeOutboundTriggerToConfig() - DSError:error while writing to Config Datastore");
		return false;
	}

	/**
	 * Removes the previous DN from CME using the old DN and pool tags that configureOTDN stored on
	 * the bean. Every failure is only logged, and the closing log lines are written either way.
	 */
	private void deleteOldOutboundTriggerFromCME() {
		log("deleteOldOutboundTriggerFromCME - Beginning");
		int dnTag=bean.getOldDNTag();
		log("deleteOldOutboundTriggerFromCME - olddnTag="+dnTag);
		int poolTag=bean.getOldPoolTag();
		log("deleteOldOutboundTriggerFromCME - oldpoolTag="+poolTag);
		try {
			CMEVoiceRegDNSOAPAdmin cmeVRDNSoapAdmin = CMEVoiceRegDNSOAPAdmin.getHandle();
			cmeVRDNSoapAdmin.removeVoiceRegDN(dnTag, poolTag);
		} catch (AXLException axlEx) {
			log("deleteOldOutboundTriggerFromCME - AXLException occured"+axlEx.getMessage(), axlEx);
		} catch (IllegalArgumentException illeEx) {
			log("deleteOldOutboundTriggerFromCME - IllegalArgumentException occured"+illeEx.getMessage(), illeEx);
		} catch (Exception ex) {
			log("deleteOldOutboundTriggerFromCME - Exception occured"+ex.getMessage(), ex);
		}
		log("deleteOldOutboundTriggerFromCME - Trigger deleted.....");
		log("deleteOldOutboundTriggerFromCME - End........................");
	}
}
