/*
 * Drives a web dashboard that registers each configured component with an IdS server, switches SSO
 * mode on or off across all of them, and records test results sent from the browser. Every handler
 * except the test one first calls init(), which reloads the component list, node host names, IdS
 * URLs and platform admin credentials into instance fields that the helper methods then read. The
 * dashboard GET builds a fresh SSOModel and fills in each component's registration, test and
 * enablement status, while each POST acts on all components and refreshes only the part of the
 * session-held model it changed. Test results pass from the test POST to the next dashboard GET
 * through the ssoTestResults map, which that GET reads and then empties.
 */
package com.cisco.appadmin.sso.controller;

import static com.cisco.ccbu.common.ids.client.factory.IdSClientFactory.getIdSClient;

import com.cisco.appadmin.framework.controller.BaseController;
import com.cisco.appadmin.sso.model.SSOComponentModel;
import com.cisco.appadmin.sso.model.SSOModel;
import com.cisco.appadmin.sso.util.SSOConstants.COMPONENT_NAME;
import com.cisco.appadmin.sso.util.SSOUtil;
import com.cisco.ccbu.common.ids.client.IdSClientConstants.IdSState;
import com.cisco.ccbu.common.ids.client.IdSClientException;
import com.cisco.ccbu.common.ids.client.IdSRESTClient;
import com.cisco.ccbu.common.ids.client.SSOAdmin;
import com.cisco.ccbu.common.ids.client.models.ClientWithResource;
import com.cisco.ccbu.common.ids.client.models.IdSStatusResponse;
import com.cisco.ccbu.common.ids.client.models.SSOConfiguration;
import com.cisco.ccbu.common.ids.client.models.SSOState;
import com.cisco.ccbu.common.ids.client.util.Utils.SSOMode;
import com.cisco.uccx.rest.client.RestClientException;
import com.cisco.uccx.rest.util.common.CommonRestUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.SessionAttributes;

@Controller
@RequestMapping("/ssoweb/*.do")
@SessionAttributes("ssoModel")
public class SSOWebController extends BaseController {

	/**
	 * Component records holding config and status URLs. init() replaces the list and then stamps
	 * admin credentials onto each entry, so the status and update helpers depend on init() having
	 * run earlier in the same request.
	 */
	private List<SSOComponentModel> componentList;

	/**
	 * Null on a single node. That leaves the dashboard marked non-HA, gives an empty ids2URL, and
	 * makes every secondary-node name key end in "_null".
	 */
	private String primaryNodeHostName;

	private String secondaryNodeHostName;

	/**
	 * Registration and the status check use only ids1URL, but both URLs are written into each
	 * component's SSO configuration.
	 */
	private String ids1URL;

	private String ids2URL;

	/**
	 * Platform admin credentials. They are used as they stand for IdS registration and copied onto
	 * each component for that component's own REST calls.
	 */
	private String adminUsername;

	private String adminPassword;

	/**
	 * Test outcomes keyed by component name plus "_" plus host, with the values PASSED, FAILED or
	 * NO_STATUS. The test POST writes them; the next dashboard GET consumes and clears them.
	 */
	private Map<String, String> ssoTestResults = new HashMap<String, String>();

	/**
	 * The order is required: host names must be set before the URLs are built from them, and the
	 * component list must exist before credentials are copied onto it. Any failure is logged and
	 * rethrown so each caller can map it to its own error key.
	 */
	public void init() throws Exception {
		try {
			// 1. Get all the component details including Component REST and IdS URL.
			componentList = SSOUtil.getAllComponentDetails();
			primaryNodeHostName = SSOUtil.getPrimaryNodeHostName();
			secondaryNodeHostName = SSOUtil.getSecondaryNodeHostName();
			ids1URL = buildIdSUrl(primaryNodeHostName);
			ids2URL = buildIdSUrl(secondaryNodeHostName);
			updateComponentListWithUserCredentials();
		} catch(Exception e) {
			log("SSOWebController.init(): Exception - ", e);
			throw e;
		}
	}

	/**
	 * The GET mapping also covers the enable, disable and config paths, so a plain GET to any of
	 * them renders the dashboard instead of acting. An empty component list disables registration.
	 * An IdS that answers but reports out of service or not configured marks initialization as
	 * failed. An unreachable IdS yields "sso.ids.down.error".
	 */
	@RequestMapping(value = { "/ssoweb/uccxssodashboard.do","/ssoweb/disablesso.do", "/ssoweb/enablesso.do","/ssoweb/config.do" }, method = RequestMethod.GET)
	public String getUCCXSSODashboard(final HttpServletRequest request, Model model) {
		log("SSOWebController.getUCCXSSODashboard - request_type: uccxssodashboard.do");
		SSOModel ssoModel = new SSOModel();
		
		try{
			init();

			// HA or local
			if (secondaryNodeHostName != null) {
				// A non-null secondary host marks an HA pair, and the test check then requires
				// passes on both nodes.
				ssoModel.setHaNode(true);
			}

			// 1.Initialize - Get Component detail and configuration
			if (!isComponentListValid()) {
					ssoModel.setRegisterEnabled(false);
				    saveErrorKey(request, "sso.registration.no.data.error");
			} else if (!isIdSConfigured()) {
					ssoModel.setRegisterEnabled(false);
					ssoModel.setIdsConfigureStatus("sso.initialization.error");
			} else {
				ssoModel.setIdsConfigureStatus("sso.initialization.success");
			}
			
		} catch (IdSClientException e) {
			// Reached, for example, when isIdSConfigured rethrows a refused or timed-out
			// connection.
			ssoModel.setRegisterEnabled(false);
			ssoModel.setIdsConfigureStatus("sso.ids.down.error");
		} catch (Exception e) {
			ssoModel.setRegisterEnabled(false);
			saveErrorKey(request, "sso.registration.no.data.error");
		}
		// 2.Get SSO register and test and enable status for all component
		ssoModel = updateSSOModelForAllComponent(ssoModel, request, model);
		// Adding the model under "ssoModel" also stores it in the session, where the POST handlers
		// below pick it up.
		model.addAttribute("ssoModel", ssoModel);
		log("getUCCXDashboard: ssoModel: " + ssoModel.toString());
		return "/sso/sso_dashboard";
	}


	/**
	 * Registers every component with IdS and writes the client details back to each one, then
	 * refreshes only the registration statuses on the session model. A failure from init() or from
	 * registration skips the success message, saves "sso.register.error", and returns the model as
	 * it came in.
	 */
	@RequestMapping(value = "/ssoweb/config.do", method = RequestMethod.POST)
	public String registerSSOComponents(final HttpServletRequest request, @ModelAttribute("ssoModel") SSOModel ssoModel, Model model) {
		try {
			log("SSOWebController.getUCCXSSODashboard - request_type: config.do");
			init();

			// 1. Register all component
			//2.Update SSO configuration for all component
			registerComponentsAndUpdateSSOConfig();
			// Saved before the status refresh, so per-component lookup errors from that refresh
			// can appear alongside it.
			saveMessageKey(request, "sso.register.label.success");

			// 3.Get SSO register status for all component
			ssoModel = getAllComponentSSORegisterState(ssoModel, request);
		} catch(IdSClientException e) {
			log("SSOWebController.registerSSOComponents(): IdSClientException - ", e);			
			saveErrorKey(request, "sso.register.error");
		} catch(Exception e) {
			log("SSOWebController.registerSSOComponents(): Exception - ", e);
			saveErrorKey(request, "sso.register.error");
		}

		model.addAttribute("ssoModel", ssoModel);
		return "/sso/sso_dashboard";
	}

	/**
	 * Puts every component into SSO mode, then re-reads each component's state. The enable
	 * statuses and the overall status therefore show what the components report, not what was
	 * requested. Failures are mapped to the enable-specific error key.
	 */
	@RequestMapping(value = "/ssoweb/enablesso.do", method = RequestMethod.POST)
	public String enableComponentSSOStatus(final HttpServletRequest request, @ModelAttribute("ssoModel") SSOModel ssoModel, Model model) {
		try {
			log("SSOWebController.getUCCXSSODashboard - request_type: enablesso.do");
			init();

			// 1. Enable SSO mode state for all component
			updateComponentsSSOState(SSOMode.SSO);
			saveMessageKey(request, "sso.enable.success");

			// 2. Get SSO enablement status for all component
			ssoModel = getAllComponentSSOEnableState(ssoModel, request);
		} catch(IdSClientException e) {
			log("SSOWebController.enableComponentSSOStatus(): IdSClientException - ", e);
			updateStatusError(request, SSOMode.SSO);
		} catch(Exception e) {
			log("SSOWebController.enableComponentSSOStatus(): Exception - ", e);
			updateStatusError(request, SSOMode.SSO);
		}

		model.addAttribute("ssoModel", ssoModel);
		return "/sso/sso_dashboard";
	}

	/**
	 * Mirrors the enable handler with NON_SSO. The same read-back runs, so after a successful
	 * disable each component shows FAILED and the overall status becomes "sso.status.nonssomode".
	 */
	@RequestMapping(value = "/ssoweb/disablesso.do", method = RequestMethod.POST)
	public String disableComponentSSOStatus(final HttpServletRequest request, @ModelAttribute("ssoModel") SSOModel ssoModel, Model model) {
		try {
			log("SSOWebController.getUCCXSSODashboard - request_type: disablesso.do");
			init();

			// 1. Enable Non-SSO mode state for all component
			updateComponentsSSOState(SSOMode.NON_SSO);
			saveMessageKey(request, "sso.disable.success");

			// 2. Get SSO enablement status for all component
			ssoModel = getAllComponentSSOEnableState(ssoModel, request);
		} catch(IdSClientException e) {
			log("SSOWebController.disableComponentSSOStatus(): IdSClientException - ", e);
			updateStatusError(request, SSOMode.NON_SSO);
		} catch(Exception e) {
			log("SSOWebController.disableComponentSSOStatus(): Exception - ", e);
			updateStatusError(request, SSOMode.NON_SSO);
		}

		model.addAttribute("ssoModel", ssoModel);
		return "/sso/sso_dashboard";
	}

	/**
	 * Asks only the IdS at ids1URL for its state. Any state other than out of service or not
	 * configured counts as configured. A client error whose description mentions a refused
	 * connection or a connect timeout is rethrown so the dashboard can report IdS as down; any
	 * other client error is logged and gives false.
	 */
	private boolean isIdSConfigured() throws IdSClientException {
		boolean result = false;

		try {
			IdSStatusResponse statusResponse = IdSRESTClient.getStatus(ids1URL);
			log("SSOWebController.isIdSConfigured(): state = " + statusResponse.getState());

			if (statusResponse.getState() != IdSState.STATE_OUT_OF_SERVICE && statusResponse.getState() != IdSState.STATE_NOT_CONFIGURED) {
				result = true;
			}
		} catch (IdSClientException e) {
			if (e.getApiError().getError_description().contains("Connection refused")
					|| e.getApiError().getError_description().contains("connect timed out")) {
				log("SSOWebController.isIdSConfigured(): Exception - ", e);
				throw e;
			} else {
				log("SSOWebController.isIdSConfigured(): Exception - ", e);
			}
		}

		return result;
	}

	/**
	 * Fills the model in a fixed order: registration, then test results (which also consume
	 * ssoTestResults), then enablement. The registration and enablement steps each overwrite their
	 * status field with a message key, and those keys are then saved as page messages.
	 */
	private SSOModel updateSSOModelForAllComponent(SSOModel ssoModel, final HttpServletRequest request, Model model) {
		// 1. Get SSO register status for all component
		ssoModel = getAllComponentSSORegisterState(ssoModel, request);

		// 2. Get SSO test status for all component
		ssoModel = getAllComponentSSOTestState(ssoModel, request);

		// 3. Get SSO enablement status for all component
		ssoModel = getAllComponentSSOEnableState(ssoModel, request);

		if (!ssoModel.getSsoStatus().equals("NO_STATUS"))
			saveMessageKey(request, ssoModel.getSsoStatus());
		if (!ssoModel.getSsoRegisterStatus().equals("NO_STATUS"))
			saveMessageKey(request, ssoModel.getSsoRegisterStatus());

		log("updateSSOModelForAllComponent: ssoModel: " + ssoModel.toString());
		return ssoModel;
	}

	/**
	 * Reads each component's SSO configuration and records whether it holds a client id. The flag
	 * starts true and is cleared by any FAILED result or exception, so a single bad component
	 * turns the summary into "sso.enable.status.register.pending"; an empty list leaves it at
	 * success. A component whose call throws keeps its earlier per-component status and adds
	 * "sso.register.api.error".
	 */
	private SSOModel getAllComponentSSORegisterState(SSOModel ssoModel, final HttpServletRequest request) {
		String ssoRegisterStatus = "NO_STATUS";
		boolean ssoRegisterStatusFlag = true;
		SSOConfiguration ssoConfig;

		log("SSOWebController.getAllComponentSSORegisterState() - componentList list size is:" + componentList.size());
		for (SSOComponentModel ssoComponentModel : componentList) {
			try {
				log("SSOWebController.getAllComponentSSORegisterState() - ComponentConfigUrl " + ssoComponentModel.getComponentConfigUrl());
				ssoConfig = SSOAdmin.getSSOConfig(ssoComponentModel.getComponentConfigUrl(), ssoComponentModel.getAdminUserName(),
						ssoComponentModel.getAdminPassword());
				ssoRegisterStatus = updatessoModelWithComponentRegistrationStatus(ssoModel, ssoComponentModel, ssoConfig);
				if (ssoRegisterStatus.equals("FAILED")) {
					ssoRegisterStatusFlag = false;
				}
			} catch(IdSClientException e) {
				ssoRegisterStatusFlag = false;
				log("SSOWebController.getAllComponentSSORegisterState(): IdSClientException - ", e);
				saveErrorKey(request, "sso.register.api.error");
			} catch(Exception e) {
				ssoRegisterStatusFlag = false;
				log("SSOWebController.getAllComponentSSORegisterState(): Exception - ", e);
				saveErrorKey(request, "sso.register.api.error");
			}
		}
		ssoRegisterStatus = ssoRegisterStatusFlag?"sso.register.label.success":"sso.enable.status.register.pending";
		ssoModel.setRegisteredFlag(ssoRegisterStatusFlag);
		ssoModel.setSsoRegisterStatus(ssoRegisterStatus);
		return ssoModel;
	}

	/**
	 * Stores the status on the field whose key matches the app name, ignoring case. For example,
	 * an app name equal to COMPONENT_NAME.CCX + "_" + the primary host sets the primary CCX
	 * status. A name that matches none of the six keys only affects the returned value.
	 */
	private String updatessoModelWithComponentRegistrationStatus(SSOModel ssoModel, SSOComponentModel ssoComponentModel, SSOConfiguration ssoConfig) {
		String ssoRegisterStatus = getComponentRegisteredStatus(ssoConfig);
		if (ssoComponentModel.getAppName().equalsIgnoreCase(COMPONENT_NAME.CCX + "_" + primaryNodeHostName)) {
			ssoModel.setCcxPrimaryRegisterStatus(ssoRegisterStatus);
		} else if (ssoComponentModel.getAppName().equalsIgnoreCase(COMPONENT_NAME.CCX + "_" + secondaryNodeHostName)) {
			ssoModel.setCcxSecondaryRegisterStatus(ssoRegisterStatus);
		} else if (ssoComponentModel.getAppName().equalsIgnoreCase(COMPONENT_NAME.CUIC + "_" + primaryNodeHostName)) {
			ssoModel.setCuicPrimaryRegisterStatus(ssoRegisterStatus);
		} else if (ssoComponentModel.getAppName().equalsIgnoreCase(COMPONENT_NAME.CUIC + "_" + secondaryNodeHostName)) {
			ssoModel.setCuicSecondaryRegisterStatus(ssoRegisterStatus);
		} else if (ssoComponentModel.getAppName().equalsIgnoreCase(COMPONENT_NAME.FINESSE + "_" + primaryNodeHostName)) {
			ssoModel.setFinessePrimaryRegisterStatus(ssoRegisterStatus);
		} else if (ssoComponentModel.getAppName().equalsIgnoreCase(COMPONENT_NAME.FINESSE + "_" + secondaryNodeHostName)) {
			ssoModel.setFinesseSecondaryRegisterStatus(ssoRegisterStatus);
		}
		return ssoRegisterStatus;
	}

	/**
	 * PASSED requires a non-null config with a non-null, non-empty client id; anything else,
	 * including a null config, gives FAILED.
	 */
	private String getComponentRegisteredStatus(SSOConfiguration ssoConfig) {
		String ssoRegisterStatus;
		if (ssoConfig != null && ssoConfig.getClient_id() != null && !ssoConfig.getClient_id().isEmpty()) {
			ssoRegisterStatus = "PASSED";
		} else {
			ssoRegisterStatus = "FAILED";
		}
		log("SSOWebController.getComponentRegisteredStatus() - ssoRegisterStatus :" + ssoRegisterStatus);
		return ssoRegisterStatus;
	}
	
	/**
	 * With no stored results, only a pending message is saved and the per-component test fields
	 * keep their values. Otherwise each component's field is loaded from the map, followed by an
	 * overall success or error message. The map is cleared either way, so results appear only on
	 * the first dashboard load after a test POST.
	 */
	private SSOModel getAllComponentSSOTestState(SSOModel ssoModel, final HttpServletRequest request) {

		log("SSOWebController.getAllComponentSSOTestState: ssoTestResults:" + ssoTestResults);

		// Edge case where no results came from front end
		if (ssoTestResults.isEmpty())
			saveMessageKey(request, "sso.test.status.pending");
		else {
			for (SSOComponentModel ssoComponentModel : componentList) {
				updateComponentTestStatus(ssoModel, ssoComponentModel);
			}

			if (didSSOTestSucceedForAllComponents(ssoModel))
				saveMessageKey(request, "sso.test.status.success");
			else
				saveErrorKey(request, "sso.test.status.error");
		}
		
		ssoTestResults.clear();
		log("SSOWebController::getAllComponentSSOTestState clearing ssoTestResults: " + ssoTestResults);

		log("SSOWebController::getAllComponentSSOTestState: ssoModel: " + ssoModel.toString());
		return ssoModel;
	}

	/**
	 * Queries each component's SSO state; PASSED means the reported mode value equals SSO's value.
	 * Any FAILED component or exception clears the system flag and gives "sso.status.nonssomode",
	 * while an empty list keeps "sso.status.ssomode". A component whose call throws keeps its
	 * previous per-component status.
	 */
	private SSOModel getAllComponentSSOEnableState(SSOModel ssoModel, final HttpServletRequest request) {
		SSOState ssoState = null;
		boolean ccxSytemSSOStatus = true;
		String ssoStatus = "NO_STATUS";

		log("SSOWebController.getAllComponentSSOEnableState() - componentList list size is:" + componentList.size());
		for (SSOComponentModel ssoComponentModel : componentList) {
			try {
				ssoState = isComponentSSOEnabled(ssoComponentModel);
				boolean ssoStateStatus = ssoState.getSSOMode().getValue().equals(SSOMode.SSO.getValue());
				if (ssoStateStatus) {
					ssoStatus = "PASSED";
				} else {
					ssoStatus = "FAILED";
					ccxSytemSSOStatus = false;
				}
				updateComponentEnablementStatus(ssoModel, ssoComponentModel, ssoStatus);
			} catch(IdSClientException e) {
				ccxSytemSSOStatus = false;
				log("SSOWebController.getAllComponentSSOEnableState(): IdSClientException - ", e);
				saveErrorKey(request, "sso.state.api.error");
			} catch(Exception e) {
				ccxSytemSSOStatus = false;
				log("SSOWebController.getAllComponentSSOEnableState(): Exception - ", e);
				saveErrorKey(request, "sso.state.api.error");
			}
		}

		ssoStatus = ccxSytemSSOStatus?"sso.status.ssomode":"sso.status.nonssomode";
		ssoModel.setSsoStatus(ssoStatus);
		return ssoModel;
	}

	/**
	 * Fetches the state from the component's status URL using the admin credentials stamped on it
	 * by init(). Client errors are logged here and rethrown for the caller to count as a failure.
	 */
	private SSOState isComponentSSOEnabled(SSOComponentModel ssoComponentModel) throws IdSClientException {
		SSOState ssoState = null;
		log("SSOWebController.isComponentSSOEnabled() - ComponentStatusUrl " + ssoComponentModel.getComponentStatusUrl());
		try {
			ssoState = SSOAdmin.getSSOState(ssoComponentModel.getComponentStatusUrl(), ssoComponentModel.getAdminUserName(), ssoComponentModel.getAdminPassword());
		} catch (IdSClientException e) {
			log("SSOWebController.isComponentSSOEnabled(): IdSClientException - ", e);
			throw e;
		}
		log("SSOWebController.isComponentSSOEnabled() - ssoState " + ssoState);

		return ssoState;
	}

	/**
	 * Uses the same name-to-field matching as the registration variant, here for enablement
	 * status; names that match no key are ignored.
	 */
	private void updateComponentEnablementStatus(SSOModel ssoModel, SSOComponentModel ssoComponentModel, String ssoStatus) {
		if (ssoComponentModel.getAppName().equalsIgnoreCase(COMPONENT_NAME.CCX + "_" + primaryNodeHostName)) {
			ssoModel.setCcxPrimaryEnableStatus(ssoStatus);
		} else if (ssoComponentModel.getAppName().equalsIgnoreCase(COMPONENT_NAME.CCX + "_" + secondaryNodeHostName)) {
			ssoModel.setCcxSecondaryEnableStatus(ssoStatus);
		} else if (ssoComponentModel.getAppName().equalsIgnoreCase(COMPONENT_NAME.CUIC + "_" + primaryNodeHostName)) {
			ssoModel.setCuicPrimaryEnableStatus(ssoStatus);
		} else if (ssoComponentModel.getAppName().equalsIgnoreCase(COMPONENT_NAME.CUIC + "_" + secondaryNodeHostName)) {
			ssoModel.setCuicSecondaryEnableStatus(ssoStatus);
		} else if (ssoComponentModel.getAppName().equalsIgnoreCase(COMPONENT_NAME.FINESSE + "_" + primaryNodeHostName)) {
			ssoModel.setFinessePrimaryEnableStatus(ssoStatus);
		} else if (ssoComponentModel.getAppName().equalsIgnoreCase(COMPONENT_NAME.FINESSE + "_" + secondaryNodeHostName)) {
			ssoModel.setFinesseSecondaryEnableStatus(ssoStatus);
		}
	}
	
	/**
	 * Copies each matched component's entry from ssoTestResults into the model. A key absent from
	 * the map stores null, as HashMap.get returns.
	 */
	private void updateComponentTestStatus(SSOModel ssoModel, SSOComponentModel ssoComponentModel) {
		if (ssoComponentModel.getAppName().equalsIgnoreCase(COMPONENT_NAME.CCX + "_" + primaryNodeHostName)) {
			ssoModel.setCcxPrimaryTestStatus(
				ssoTestResults.get(COMPONENT_NAME.CCX + "_" + primaryNodeHostName) );
		} else if (ssoComponentModel.getAppName().equalsIgnoreCase(COMPONENT_NAME.CCX + "_" + secondaryNodeHostName)) {
			ssoModel.setCcxSecondaryTestStatus(
				ssoTestResults.get(COMPONENT_NAME.CCX + "_" + secondaryNodeHostName));
		} else if (ssoComponentModel.getAppName().equalsIgnoreCase(COMPONENT_NAME.CUIC + "_" + primaryNodeHostName)) {
			ssoModel.setCuicPrimaryTestStatus(
				ssoTestResults.get(COMPONENT_NAME.CUIC + "_" + primaryNodeHostName));
		} else if (ssoComponentModel.getAppName().equalsIgnoreCase(COMPONENT_NAME.CUIC + "_" + secondaryNodeHostName)) {
			ssoModel.setCuicSecondaryTestStatus(
				ssoTestResults.get(COMPONENT_NAME.CUIC + "_" + secondaryNodeHostName));
		} else if (ssoComponentModel.getAppName().equalsIgnoreCase(COMPONENT_NAME.FINESSE + "_" + primaryNodeHostName)) {
			ssoModel.setFinessePrimaryTestStatus(				
				ssoTestResults.get(COMPONENT_NAME.FINESSE + "_" + primaryNodeHostName));
		} else if (ssoComponentModel.getAppName().equalsIgnoreCase(COMPONENT_NAME.FINESSE + "_" + secondaryNodeHostName)) {
			ssoModel.setFinesseSecondaryTestStatus(
				ssoTestResults.get(COMPONENT_NAME.FINESSE + "_" + secondaryNodeHostName));
		}
	}

	/**
	 * For each component: read its SSO config, split the redirect base URI on commas (for example
	 * "a,b" gives ["a","b"], untrimmed), register it under the config's name at ids1URL, then
	 * write the returned client details back to the component. An IdSClientException mentioning
	 * "already registered" skips the rest of that component and continues. Any other
	 * IdSClientException stops the loop and is rethrown, leaving earlier components updated.
	 */
	public void registerComponentsAndUpdateSSOConfig() throws IdSClientException {

		for (SSOComponentModel ssoComponentModel : componentList) {
			try {
				log("SSOWebController::updateComponentSSOConfig - componentRESTURL = " + ssoComponentModel.getComponentConfigUrl());
				// Get SSO config for each component
				SSOConfiguration ssoConfig = SSOAdmin.getSSOConfig(ssoComponentModel.getComponentConfigUrl(), ssoComponentModel.getAdminUserName(),
						ssoComponentModel.getAdminPassword());
				log("SSOWebController::updateComponentSSOConfig - ssoConfig.getName() = " + ssoConfig.getName() + " ssoConfig.getRedirect_base_uri() = "
						+ ssoConfig.getRedirect_base_uri());

				// Register the component with IdS
				List<String> redirectURLs = Arrays.asList(ssoConfig.getRedirect_base_uri().split(","));
				log("SSOWebController redirectURLs:" + redirectURLs);

				// Registers with the platform credentials, not the per-component user name, which
				// carries a prefix for CUIC components.
				ClientWithResource client = getIdSClient().register(ssoConfig.getName(), redirectURLs, ids1URL, adminUsername, adminPassword);
				
				log("SSOWebController.registerComponentsAndUpdateSSOConfig defaultIDSURI = " + ssoComponentModel.getDefaultIdSUrl());

				// 2. Update SSO Config
				SSOConfiguration ssoConfiguration = transformClientToSSOConfig(ssoComponentModel, client);

				SSOAdmin.updateSSOConfig(ssoConfiguration, ssoComponentModel.getComponentConfigUrl(), ssoComponentModel.getAdminUserName(),
						ssoComponentModel.getAdminPassword());
			} catch (IdSClientException e) {
				if (e.getApiError().getError_description().contains("already registered")) {
					log("SSOWebController.updateComponentSSOConfig(): IdSClientException - ", e);
				} else {
					log("SSOWebController.updateComponentSSOConfig(): IdSClientException - ", e);
					throw e;
				}
			}
		}
	}

	/**
	 * Builds a new configuration rather than editing the fetched one, so any field not set here
	 * keeps SSOConfiguration's default. A null client secret is replaced with "" on the client
	 * object itself before it is copied. ids2URL is "" on a single node.
	 */
	private SSOConfiguration transformClientToSSOConfig(SSOComponentModel ssoComponentModel, ClientWithResource client) {
		SSOConfiguration ssoConfig = new SSOConfiguration();

		ssoConfig.setDefault_ids_ref(ssoComponentModel.getDefaultIdSUrl());
		ssoConfig.setClient_id(client.getId());
		if(client.getSecret() == null) {
			client.setSecret("");
		}
		ssoConfig.setSecret(client.getSecret());
		ssoConfig.setCluster_name("OPTIONAL");
		ssoConfig.setCluster_mode("PAIR");
		ssoConfig.setIds1_url(ids1URL);
		ssoConfig.setIds2_url(ids2URL);
		ssoConfig.setResource_id(client.getResource_id());
		ssoConfig.setResource_secret(client.getResource_secret());

		return ssoConfig;
	}

	/**
	 * Sends one shared SSOState carrying the requested mode to each component's status URL, in
	 * list order. The first client error stops the loop and is rethrown, so components before it
	 * are switched and those after it are not. An empty list sends nothing.
	 */
	public void updateComponentsSSOState(SSOMode ssoMode) throws IdSClientException {
		try {
			SSOState ssoState = new SSOState();
			ssoState.setSSOMode(ssoMode);

			for (SSOComponentModel ssoComponentModel : componentList) {
				log("SSOWebController.updateComponentsSSOState() - ComponentStatusUrl " + ssoComponentModel.getComponentStatusUrl());
				SSOAdmin.updateSSOState(ssoState, ssoComponentModel.getComponentStatusUrl(), ssoComponentModel.getAdminUserName(),
						ssoComponentModel.getAdminPassword());
			}
		} catch (IdSClientException e) {
			log("SSOWebController.updateComponentsSSOState(): IdSClientException - ", e);
			throw e;
		}
	}

	/**
	 * Picks the enable or disable error key according to the mode that was being applied.
	 */
	private void updateStatusError(final HttpServletRequest request, SSOMode ssoMode) {
		if (ssoMode == SSOMode.SSO) {
			saveErrorKey(request, "sso.state.status.enable.error");
		} else {
			saveErrorKey(request, "sso.state.status.disable.error");
		}
	}

	/**
	 * Requires componentList to be non-null; init() assigns it before this runs.
	 */
	private boolean isComponentListValid() {
		return !componentList.isEmpty();
	}

	private String buildIdSUrl(String hostName) {
		StringBuilder idsUrl = new StringBuilder();
		if (hostName != null) {
			idsUrl.append("https://");
			idsUrl.append(hostName);
			idsUrl.append(":8553/ids/v1/");
		}
		log("SSOWebController.buildIdSUrl(): IdS URL - " + idsUrl.toString());
		return idsUrl.toString();
	}

	/**
	 * Expects the user name at index 0 and the password at index 1. A component whose app name
	 * contains COMPONENT_NAME.CUIC's text logs in as that name, a backslash and the user name;
	 * every other component uses the plain user name. All components get the same password.
	 */
	private void updateComponentListWithUserCredentials() throws RestClientException {
		String[] adminCredential = CommonRestUtil.getPlatformAdminCredentials();
		adminUsername = adminCredential[0];
		adminPassword = adminCredential[1];
		for (SSOComponentModel ssoComponentModel : componentList) {
			if (ssoComponentModel.getAppName().contains(COMPONENT_NAME.CUIC.toString())) {
				ssoComponentModel.setAdminUserName(COMPONENT_NAME.CUIC + "\\" + adminUsername);
			} else {
				ssoComponentModel.setAdminUserName(adminUsername);
			}
			ssoComponentModel.setAdminPassword(adminPassword);
		}
	}
	
	/**
	 * Stores the submitted test results, then redirects to the dashboard GET, which reads them. It
	 * does not call init(), so the map keys use the host names left by the last request that did;
	 * before any such request those names are null.
	 */
	@RequestMapping(value = "/ssoweb/testsso.do", method = RequestMethod.POST)
	public String testComponentSSOStatus(final HttpServletRequest request, @ModelAttribute("ssoModel") SSOModel ssoModel, Model model) {
		log("SSOWebController.testComponentSSOStatus ssoModel: " + ssoModel.toString());
		try {
			saveSSOTestResultToMap(ssoModel);
		}

		catch (Exception e) {
			log("SSOWebController.testComponentSSOStatus(): Exception - ", e);
			saveErrorKey(request, "sso.test.status.error");
		}

		log("SSOWebController.testComponentSSOStatus redirecting to: /ssoweb/uccxssodashboard.do");
		model.addAttribute("ssoModel", ssoModel);
		return "redirect:/ssoweb/uccxssodashboard.do";
	}
	
	/**
	 * Clears earlier results, then writes all six keys, primary node first, in the name + "_" +
	 * host form the dashboard matches on. On a single node the secondary keys end in "_null".
	 */
	private void saveSSOTestResultToMap(SSOModel model) {
		ssoTestResults.clear();
		
		ssoTestResults.put(COMPONENT_NAME.CCX + "_" + primaryNodeHostName, mapResult(model.getCcxPrimaryTestStatus()));
		ssoTestResults.put(COMPONENT_NAME.CUIC + "_" + primaryNodeHostName, mapResult(model.getCuicPrimaryTestStatus()));
		ssoTestResults.put(COMPONENT_NAME.FINESSE + "_" + primaryNodeHostName, mapResult(model.getFinessePrimaryTestStatus()));

		ssoTestResults.put(COMPONENT_NAME.CCX + "_" + secondaryNodeHostName, mapResult(model.getCcxSecondaryTestStatus()));
		ssoTestResults.put(COMPONENT_NAME.CUIC + "_" + secondaryNodeHostName, mapResult(model.getCuicSecondaryTestStatus()));
		ssoTestResults.put(COMPONENT_NAME.FINESSE + "_" + secondaryNodeHostName, mapResult(model.getFinesseSecondaryTestStatus()));

		log("SSOWebController.saveSSOTestResultToMap ssoTestResults: " + ssoTestResults);
	}

	// Maps the front end's "true"/"false" test results to PASSED/FAILED
	private String mapResult(String status){
		// Matching ignores case, so "TRUE" gives PASSED, "False" gives FAILED, and any other text
		// such as "pending" gives NO_STATUS.
		String testStatus = "NO_STATUS";
		
		if(status.equalsIgnoreCase("true")) 
			testStatus = "PASSED";
		else if(status.equalsIgnoreCase("false")) 
			testStatus = "FAILED";

		return testStatus;
	}

	/**
	 * In HA mode all three statuses on both nodes must be PASSED; otherwise only the primary
	 * node's three are checked. The result is also stored as the model's test flag.
	 */
	private boolean didSSOTestSucceedForAllComponents(SSOModel model) {
		boolean result = false;
		
		// HA Scenario
		if(model.isHaNode()) {
			result = isSSOTestSucceedPrimaryNode(model) && isSSOTestSucceedSecondaryNode(model);
		}
		else {
			result = isSSOTestSucceedPrimaryNode(model);
		}

		model.setSsoTestFlag(result);
		return result;
	}
	
	/**
	 * True only when all three primary test statuses equal PASSED, ignoring case; a NO_STATUS or
	 * FAILED in any one gives false.
	 */
	private boolean isSSOTestSucceedPrimaryNode(SSOModel model) {
		boolean result = false;
		
		if(model.getCcxPrimaryTestStatus().equalsIgnoreCase("PASSED") &&
		   model.getCuicPrimaryTestStatus().equalsIgnoreCase("PASSED") &&
		   model.getFinessePrimaryTestStatus().equalsIgnoreCase("PASSED"))
				result = true;

		return result;
	}
	
	/**
	 * Applies the same rule to the secondary node's three statuses, and is consulted only when the
	 * model is marked HA.
	 */
	private boolean isSSOTestSucceedSecondaryNode(SSOModel model) {
		boolean result = false;
		
		if(model.getCcxSecondaryTestStatus().equalsIgnoreCase("PASSED") &&
		   model.getCuicSecondaryTestStatus().equalsIgnoreCase("PASSED") &&
		   model.getFinesseSecondaryTestStatus().equalsIgnoreCase("PASSED"))
		  		result = true;

		return result;
	}

}
