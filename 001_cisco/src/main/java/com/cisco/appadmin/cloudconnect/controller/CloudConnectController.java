/*
 * Spring MVC controller behind the Cloud Connect admin pages. The GET status page fills request
 * attributes for one JSP view: deployment id and name, publisher status, subscriber status on HA
 * setups, this node's role and registration status, and proxy details. Most failures become an
 * "errorMsg" attribute on that page rather than an error page. The two POST handlers write a small
 * JSON body through sendSuccessResponse or sendErrorResponse. The only instance state is the Gson
 * used to serialize those bodies.
 */
package com.cisco.appadmin.cloudconnect.controller;

import com.cisco.appadmin.asc.service.ResponseType;
import com.cisco.appadmin.framework.controller.BaseController;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.impl.base.platform.PublisherNodeInfo;
import com.cisco.cluster.util.SystemUtil;
import com.cisco.wf.admin.cloudconnect.CloudConnectConstants;
import com.cisco.wf.admin.cloudconnect.CloudConnectUtil;
import com.cisco.wf.admin.cloudconnect.bean.CloudConnectProxyConfig;
import com.cisco.wf.admin.cloudconnect.service.CloudConnectService;
import com.cisco.wf.admin.cloudconnect.service.DeploymentInfoService;
import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.jersey.api.client.ClientHandlerException;

import java.io.IOException;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.NoResultException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.Response;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
@RequestMapping(value = { "/cloudconnect/*.do" })

public class CloudConnectController extends BaseController {
	// View name returned on every path of displayDashboard, including the low-memory and error
	// paths.
	public static final String STATUS_JSP = "cloudconnect_status";
	private Gson gson = new Gson(); 
	public static final String FAILED_TO_DISPLAY_STATUS_MSG = "Failed to get the current status from Cloud Connect due to an internal error. Contact Cisco Support."; 
	private static final String FAILED_TO_UPDATE_DATA_STREAMING = "Failed to update data streaming status";
	private static final String FAILED_TO_UPDATE_DEPLOYMENT_NAME = "Failed to update deployment name";
	
	private static final String FAILED_TO_UPDATE_PROXY = "Failed to update proxy";
	public static final String FAILED_TO_CONNECT_TO_CC_PUB = "Unable to get the details for publisher. Check if Cloud Connect is running on publisher node. If the problem persists, contact Cisco Support.";
	public static final String FAILED_TO_CONNECT_TO_CC_SUB = "Unable to get the details for subscriber. Check if Cloud Connect is running on subscriber node. If the problem persists, contact Cisco Support.";
	public static final String FAILED_TO_GET_CC_DETAILS = "Unable to get Cloud Connect details. Check if Cloud Connect is running. If the problem persists, contact Cisco Support.";

	@RequestMapping(value = { "/cloudconnect/status.do" }, method = RequestMethod.GET)
	public String displayDashboard(HttpServletRequest request, HttpServletResponse response) {
		try {
			// Checked before any service call: when memory is short, the page gets only
			// isMemInsufficient and none of the other attributes.
			if (SystemUtil.isMemInsufficientForCloudServices()) {
				request.setAttribute("isMemInsufficient", true);
				return STATUS_JSP;
			}
			
			// The id is read first because getDeploymentName falls back to it when no name is
			// stored.
			String deploymentId = getDeploymentId();
			request.setAttribute("deploymentId", deploymentId);
			String deploymentName = getDeploymentName(deploymentId);
			request.setAttribute("deploymentName", deploymentName);


			CloudConnectConstants.REGISTRATION_STATUS registrationStatus = CloudConnectConstants.REGISTRATION_STATUS.UNKNOWN;
			Optional<String> maybeStatusForPublisher = Optional.absent();
			Optional<String> maybeStatusForSubscriber = Optional.absent();
			// Only connection-type failures are caught here, leaving the publisher status absent;
			// any other exception jumps to the outer catch. On HA the message names the publisher,
			// otherwise it is the general one.
			try {
				maybeStatusForPublisher = getStatusForPublisher();
			} catch (ClientHandlerException | ConnectException ce) {
				AppAdminUtil.log("Exception when trying to reach cloud connect for publisher", ce);
				String errMsg = CloudConnectUtil.isHASetup() ? FAILED_TO_CONNECT_TO_CC_PUB : FAILED_TO_GET_CC_DETAILS;
				request.setAttribute("errorMsg", errMsg);
			}
			
			// pubStatus is always set, possibly to an absent Optional, while subStatus is set only
			// on HA setups.
			request.setAttribute("pubStatus", maybeStatusForPublisher);
			if (CloudConnectUtil.isHASetup()) {
				try {
					maybeStatusForSubscriber = getStatusForSubscriber();
				} catch (ClientHandlerException | ConnectException ce) {
					AppAdminUtil.log("Exception when trying to reach cloud connect for subscriber", ce);
					// errorMsg is a single attribute, so this replaces any publisher message. If
					// the publisher answered, the text names the subscriber; if both failed, the
					// general message is shown.
					String errorMsg = maybeStatusForPublisher.isPresent() ? FAILED_TO_CONNECT_TO_CC_SUB
							 : FAILED_TO_GET_CC_DETAILS;
					request.setAttribute("errorMsg", errorMsg);
				}
				request.setAttribute("subStatus", maybeStatusForSubscriber);
			}

			// Node role comes from the local node, not from which status calls succeeded.
			request.setAttribute("node",
					PublisherNodeInfo.getInstance().isVosPublisher() ? CloudConnectConstants.NODE.PUBLISHER
							: CloudConnectConstants.NODE.SUBSCRIBER);
			// Only the status matching this node's role counts. For example, on a subscriber whose
			// subscriber status is absent the result is UNKNOWN even when the publisher status is
			// present.
			registrationStatus = getRegistrationStatusForCurrentNode(maybeStatusForPublisher, maybeStatusForSubscriber);
			AppAdminUtil.log("Registration status " + registrationStatus);
			request.setAttribute("registrationStatus", registrationStatus);
			
			Optional<CloudConnectProxyConfig> maybeProxyConfig = Optional.absent();
			// Proxy lookup failures are only logged; the page then receives an absent Optional for
			// proxy.
			try {
				maybeProxyConfig = CloudConnectService.INSTANCE.getProxyDetails();
			} catch (ConnectException | ClientHandlerException ce) {
				AppAdminUtil.log("Connect exception when trying to get proxy details", ce);
			}
			if(maybeProxyConfig.isPresent()){
				AppAdminUtil.log("Proxy obtained is " + maybeProxyConfig.get().toString());
			}else{
				AppAdminUtil.log("Proxy details absent");
			}
			request.setAttribute("proxy", maybeProxyConfig);
						
			
		} catch (Exception e) {
			// Attributes set before the failure stay on the request; only errorMsg is replaced by
			// the generic message.
			AppAdminUtil.log("Exception when trying to display cloud connect status",e);
			request.setAttribute("errorMsg", FAILED_TO_DISPLAY_STATUS_MSG);
		}
		return STATUS_JSP;
	}

	@RequestMapping(value = { "/cloudconnect/update.do" }, method = RequestMethod.POST)
	public void updateConfig(HttpServletResponse response,@RequestBody() String config) {
		// Parsing runs before either try block, so a body that is not a JSON object, or has no
		// deploymentName member, raises out of the method instead of producing the JSON error
		// response.
		JsonParser parser = new JsonParser();
		JsonObject json = (JsonObject)parser.parse(config);
		String deploymentName = json.get("deploymentName").getAsString();
		AppAdminUtil.log(String.format("Updating cloud connect config. Request param deploymentName : %s",deploymentName));
		try {
			// A blank name skips persistence, but the proxy update below still runs.
			if (StringUtils.isNotBlank(deploymentName)) {
				DeploymentInfoService.INSTANCE.persistDeploymentName(deploymentName);
		
			}
		}catch (Exception e) {
			AppAdminUtil.log("Exception when trying to persist deployment name",e);
			sendErrorResponse(response, FAILED_TO_UPDATE_DEPLOYMENT_NAME);
			return;
		}

		try {
			// Element 0 is the proxy host and element 1 the port. This step runs only after the
			// name step succeeded, since that step returns early on failure.
			String[] proxyFromSysParams = CloudConnectUtil.getProxyHostAndPortFromSysParamsConfig();
			CloudConnectService.INSTANCE.updateProxy(proxyFromSysParams[0],proxyFromSysParams[1]);
		}catch (Exception e) {
			AppAdminUtil.log("Exception when trying to update proxy",e);
			sendErrorResponse(response, FAILED_TO_UPDATE_PROXY);
			return;
		}

		// Success body carries only the status, no message.
		sendSuccessResponse(response, Optional.<String> absent());
	}
	
	@RequestMapping(value = { "/cloudconnect/testConnection.do" }, method = RequestMethod.POST)
	public void testConnection(HttpServletResponse response) {
		try {
			JsonObject testConnectionResult = CloudConnectService.INSTANCE.testConnection();
			AppAdminUtil.log("Test connection result:" + testConnectionResult);
			// Success requires a non-null result whose "success" member is true; both branches
			// take the user-facing text from the result's "message" member.
			if (testConnectionResult != null && testConnectionResult.get("success").getAsBoolean()) {
				sendSuccessResponse(response, Optional.of(testConnectionResult.get("message").getAsString()));
			} else {
				// A null result means no message is available, so a fixed internal-error text is
				// sent instead.
				String errorMsg = testConnectionResult != null ? testConnectionResult.get("message").getAsString()
						: "Test Connection failed due to an internal error. Try again and if problem persists, contact Cisco Support.";
				sendErrorResponse(response, errorMsg);
			}
		} catch (Exception e) { 
			AppAdminUtil.log("Failed to perform Test Connection", e);
			sendErrorResponse(response,
					"Test Connection failed due to an internal error. Try again and if problem persists, contact Cisco Support.");
		}
	}	

	// Returns an empty string if the lookup fails, which getDeploymentName then uses as its
	// fallback.
	private String getDeploymentId(){
		String deploymentId = "";
		try {
			deploymentId = DeploymentInfoService.INSTANCE.getDeploymentId();
			AppAdminUtil.log("Deployment id is " + deploymentId);
		}catch (Exception e) {
			AppAdminUtil.log("Exception when trying to get deployment ID",e);
		}
		return deploymentId;
	}
		
	// Three outcomes: the stored name; the deployment id when the query finds no row
	// (NoResultException); or an empty string for any other exception.
	private String getDeploymentName(String deploymentId){
		String deploymentName = deploymentId;
		try {
			deploymentName = DeploymentInfoService.INSTANCE.getDeploymentName();
			AppAdminUtil.log("Deployment name is " + deploymentName);
		}catch(NoResultException nre){
			AppAdminUtil.log("Deployment name not found in DB. Hence, defaulting to deployment id ");
		} catch (Exception e) {
			AppAdminUtil.log("Exception when trying to get deployment name",e);
			deploymentName="";
		}
		return deploymentName;
		 
	}
	
	// Picks the publisher or subscriber status according to this node's role and turns it into a
	// registration status; anything missing stays UNKNOWN.
	private CloudConnectConstants.REGISTRATION_STATUS getRegistrationStatusForCurrentNode(Optional<String> maybeStatusForPublisher, Optional<String> maybeStatusForSubscriber){
		CloudConnectConstants.REGISTRATION_STATUS registrationStatus = CloudConnectConstants.REGISTRATION_STATUS.UNKNOWN;		

		if(PublisherNodeInfo.getInstance().isVosPublisher() && maybeStatusForPublisher.isPresent()){
			registrationStatus = CloudConnectUtil.getRegistrationStatusFromResponse(maybeStatusForPublisher.get());
		}else if(!PublisherNodeInfo.getInstance().isVosPublisher() && maybeStatusForSubscriber.isPresent()){
			registrationStatus = CloudConnectUtil.getRegistrationStatusFromResponse(maybeStatusForSubscriber.get());
		}else{
			AppAdminUtil.log(String.format("Registration status could not be obtained for %s node", PublisherNodeInfo.getInstance().isVosPublisher() ? "Publisher" : "Subscriber"));
		}
		return registrationStatus;
	 
	}

	// Called only on HA setups. Exceptions propagate; displayDashboard handles
	// ClientHandlerException and ConnectException and leaves the rest to its outer catch.
	private Optional<String> getStatusForSubscriber() throws Exception{

		Optional<String> maybeStatusForSubscriber = Optional.absent();
		AppAdminUtil.log("This is a HA setup. Getting status for subscriber node");
		maybeStatusForSubscriber = CloudConnectService.INSTANCE.getCloudConnectStatusForSubscriber();
		if(maybeStatusForSubscriber.isPresent()){
			AppAdminUtil.log("Status obtained for subscriber is " + maybeStatusForSubscriber.get().toString());
		}else{
			AppAdminUtil.log("Could not obtain status for subscriber");
		}
		return maybeStatusForSubscriber;
		
	}

	// Same contract as getStatusForSubscriber, for the publisher node; an absent result is logged
	// but is not an error.
	private Optional<String> getStatusForPublisher() throws Exception{
		Optional<String> maybeStatusForPublisher = Optional.absent();
		maybeStatusForPublisher = CloudConnectService.INSTANCE.getCloudConnectStatusForPublisher();
		if(maybeStatusForPublisher.isPresent()){
			AppAdminUtil.log("Status obtained for publisher is " + maybeStatusForPublisher.get());
		}else{
			AppAdminUtil.log("Could not obtain status for publisher");
		}
		return maybeStatusForPublisher;
	}

	
	// Map sized for at most two entries, status and an optional message, serialized as a flat JSON
	// object with HTTP 200.
	private void sendSuccessResponse(HttpServletResponse response,Optional<String> mayBeMessage) {
		Map<String,String> successJson = new HashMap<>(2);
		successJson.put("status", ResponseType.SUCCESS.getResponseMsg());
		if(mayBeMessage.isPresent()){
			successJson.put("message", mayBeMessage.get());
		}
		response.setContentType("application/json");
		response.setStatus(Response.Status.OK.getStatusCode());
		try {
			response.getWriter().write(gson.toJson(successJson));
		} catch (IOException e) {
			// A write failure falls back to the error response, which sets status 500 and writes
			// to the same response again.
			AppAdminUtil.log("IOException occurred while writing the response", e);
			sendErrorResponse(response,"Exception when trying to update the response");
			
		}
	}

	// Writes {"errorMsg": ...} with HTTP 500. An IOException here is only logged, so callers get
	// no sign that the write failed.
	private void sendErrorResponse(HttpServletResponse response, String errorResponseMsg) {
		try {
			Map<String,String> errorJson = new HashMap<>(2);
			errorJson.put("errorMsg", errorResponseMsg);
			response.setContentType("application/json");
			response.setStatus(Response.Status.INTERNAL_SERVER_ERROR.getStatusCode());
			response.getWriter().write(gson.toJson(errorJson));
		} catch (IOException ex) {
			AppAdminUtil.log("IOException occurred while writing the response", ex);
		}
	}
}
