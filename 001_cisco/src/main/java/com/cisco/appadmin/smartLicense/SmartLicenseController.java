/*
 * Serves the smart licensing admin pages and their JSON endpoints, and passes each operation to a
 * remote smart license service that it looks up on every call through
 * SmartLicenseUtil.getRMIRemoteSmartLicense. GET handlers fill request and model attributes and
 * return a view name. POST handlers either write a small JSON body, with status 200 for success or
 * 500 for any failure, or rebuild the license config page with a "result" attribute. Most paths
 * read the persisted license JSON from the "smartlicense.json" LicenseConfig. Remote calls take
 * their timeouts from appadmin.properties. Every handler that changes configuration first refuses
 * to run while a backup or restore is in progress. The only state shared across requests is the
 * Gson instance.
 */
package com.cisco.appadmin.smartLicense;

import com.cisco.License.flexlm.LicenseConstants;
import com.cisco.License.util.LicenseInfo;
import com.cisco.appadmin.asc.service.ResponseType;
import com.cisco.appadmin.framework.controller.BaseController;
import com.cisco.appadmin.license.util.LicenseUtil;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.util.SystemUtil;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.cluster.config.AppAdminSetupConfig;
import com.cisco.crs.cluster.config.LicenseConfig;
import com.cisco.crs.sysparams.SystemParamsConfig;
import com.cisco.license.impl.LicenseImpl;
import com.cisco.license.impl.SmartLicenseEntitlements;
import com.cisco.license.impl.SmartLicenseEntitlements.LICENSE_TYPE;
import com.cisco.smartlicense.EntitlementInfo;
import com.cisco.smartlicense.RMIRemoteSmartLicense;
import com.cisco.smartlicense.bean.EntitlementMetaData;
import com.cisco.smartlicense.bean.SmartAgentInfo;
import com.cisco.smartlicense.bean.SmartLicenseConnectionSettings;
import com.cisco.smartlicense.bean.SmartLicenseResponse;
import com.cisco.smartlicense.util.Constants;
import com.cisco.smartlicense.util.Constants.ResultType;
import com.cisco.smartlicense.util.SmartLicenseUtil;
import com.cisco.util.Properties;
import com.cisco.vos.platform.api.manager.ClusterManager;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.Response;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.Range;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@Controller
@RequestMapping("/smartlicense/*.do")
public class SmartLicenseController extends BaseController {

	/**
	 * View names returned by the display handlers and by the register, renew and deregister flows;
	 * the view resolver maps them to JSPs.
	 */
	public static final String SMART_LICENSE_TYPE_JSP = "smartlicense/license_type";
	public static final String SMART_LICENSE_CONFIG_JSP = "smartlicense/license_config";
	public static final String SMART_LICENSE_CONFIG_SECONDARY_JSP = "smartlicense/license_config_secondary";
	public static final String SELECT_LICENSE_MODE_JSP = "license_mode";
	public static final String REGISTER_JSP = "smartlicense/register";
	public static final String UPDATE_TRANSPORT_SETTINGS_JSP = "smartlicense/update_transport_settings";
	public static final String UPDATE_OVERAGE_ALLOWANCE_CONFIG="smartlicense/update_overage_allowance_config";
	/**
	 * Shared by every request for both parsing request bodies and serialising model values; it
	 * holds no per-request state.
	 */
	Gson gson = new Gson();

   
	/**
	 * Cisco Unified CCX Administration Menu:
	 * Allows to chose License Mode
	 * 
	 * @return String
	 */
	@RequestMapping(value="/smartlicense/licmode.do", method = RequestMethod.GET)
	public String chooseLicenseMode(){
		return	SELECT_LICENSE_MODE_JSP;
	}   
	
	/**
	 * 
	 * Enables SmartLicense .
	 * Checks if SmartLicensing is already enabled. If yes, then it doesn't attempt to enable again.
	 * Persists the given license if it differs from the persisted one.
	 * @param request
	 * @param response
	 * @param license
	 * 		    On success, a JSON success response is written.
	 * 			Else, a JSON error response stating the failure reason is written.
	 */
	@RequestMapping(value="/smartlicense/enable.do", method=RequestMethod.POST)
	public void enableSmartLicense(HttpServletRequest request,HttpServletResponse response, @RequestBody String license) {
		 
		// This check runs before any remote lookup, so nothing is changed during a backup or
		// restore; the error body carries both "result" and "errorMsg".
		if(isArchiveInProgress())	{
			AppAdminUtil.log("'Enable SmartLicense' operation is cancelled as Backup/Restore operation is in progress.");
			sendErrorResponse(response, ResultType.ERROR, Optional.of("Backup/Restore operation is in progress. Configuration changes are not allowed."));
			return;
		}
		//This execution will be performed only if the obtained rmiRemoteSmartLicense is present. 
		Optional<RMIRemoteSmartLicense> maybeRMIRemoteSmartLicense = SmartLicenseUtil.getRMIRemoteSmartLicense();
		 
		if(maybeRMIRemoteSmartLicense.isPresent()){
			RMIRemoteSmartLicense remoteLic = maybeRMIRemoteSmartLicense.get();

			try{
				Properties prop = Config.getProperties("appadmin.properties");
				// A missing or non-numeric SL_ENABLE_TIMEOUT_MILLIS makes Long.valueOf throw
				// NumberFormatException, which the catch below turns into the generic error
				// response.
				Long timeout = Long.valueOf(prop.getProperty("SL_ENABLE_TIMEOUT_MILLIS"));

				// isSmartLicensingEnabled does its own remote lookup and asks the service, so
				// enable is never sent twice; the method then goes on to persist the license even
				// when licensing was already on.
				if(isSmartLicensingEnabled()){  
					AppAdminUtil.log("Smart licensing is already enabled ! Hence, not enabling again"); //Enable is already successful
				}else{
					boolean enabled = remoteLic.enable(timeout);
					AppAdminUtil.log("Smart licensing enabled? "+enabled);
					if(!enabled){//if enabled is false, then it is a failure
						sendErrorResponse(response, "Failed to enable Smart Licensing due to an internal error.Try again and if problem persists contact Cisco Support.");
						return;
					}
				}
				
			}catch(Exception e){
				AppAdminUtil.log("Exception occured while enabling Smart License",e);
				sendErrorResponse(response, "Failed to enable Smart Licensing due to an internal error.Try again and if problem persists contact Cisco Support.");
				return;
			}
			
			// Runs only after enabling succeeded or was skipped, so a failed enable never persists
			// a new license. The comparison is a case-insensitive match of the whole JSON text
			// against the persisted one, and it counts as changed when nothing is persisted.
			if(isLicenseChanged(license)){
				SmartLicenseEntitlements licenseObj = gson.fromJson(license, SmartLicenseEntitlements.class);
				boolean licensePersisted = SmartLicenseUtil.persistLicenseInConfig(licenseObj);
				if(!licensePersisted){
					sendErrorResponse(response, "Failed to enable Smart Licensing due to an internal error.Try again and if problem persists contact Cisco Support.");
					return;
				}
				// The refresh must follow the persist, so that isLicenseValid below judges the
				// license just written and not the old one.
				SystemUtil.refreshLicense();
				clearLastSentEntitlementInfoList();//clearing last sent cached entitlement information
				
				// The client sees success only when the refreshed license is valid, even though
				// the new license has already been saved at this point.
				if(LicenseUtil.isLicenseValid()){
					sendSuccessResponse(response);
				}else{//Internal Error
					sendErrorResponse(response, "Failed to enable Smart Licensing due to an internal error.Try again and if problem persists contact Cisco Support.");
				}
				
			}else{
				AppAdminUtil.log("No change in License, hence not updating the license again");
				sendSuccessResponse(response);
			}
			
			
		}else{ 
			//RMIRemoteSmartLicense could not be obtained
			AppAdminUtil.log("Unable to get RMIRemoteSmartLicense ");
			sendErrorResponse(response, "Failed to enable Smart Licensing due to an internal error.Try again and if problem persists contact Cisco Support."); 
		}
		
	}
 

	 

	@RequestMapping(value="/smartlicense/type.do", method = RequestMethod.GET)
	public String displayLicenseType(HttpServletRequest request,Model model) throws RemoteException {
		// The persisted license JSON and the deployment type are alternatives: when a config
		// exists the page gets "licenseTypeObj", otherwise it gets "deploymentType" if one can be
		// worked out.
		Optional<String> mayBeLicTypeObj = getSmartLicenseConfig();

		if (mayBeLicTypeObj.isPresent()) {//smartlicense config is persisted
			request.setAttribute("licenseTypeObj", mayBeLicTypeObj.get());
		}
		else{//no smartlicense config persisted, hence send the deployment type
			Optional<String> mayBeDeploymentType = getDeploymentType();
			if(mayBeDeploymentType.isPresent()){
				request.setAttribute("deploymentType", mayBeDeploymentType.get());
			}
		}
		// This is set on both branches; when the state lookup fails the attribute is simply left
		// unset for the JSP.
		Optional<String> licenseState = getLicenseStateOfTheSystem();
		if(licenseState.isPresent()){
			request.setAttribute("license_state", licenseState.get());
		}
		return SMART_LICENSE_TYPE_JSP;
	}
 

	@RequestMapping(value="/smartlicense/config.do", method = RequestMethod.GET)
	public String displayLicenseInfo(HttpServletRequest request,HttpServletResponse response,Model model) {
		 
		try{
			Optional<String>  mayBeLicObj=getSmartLicenseConfig();//read the license and launch the corresponding JSP
			// When no config is persisted, Optional.get throws IllegalStateException and the outer
			// catch writes an error body and falls back to the license type page.
			SmartLicenseEntitlements licenseObj = gson.fromJson(mayBeLicObj.get(), SmartLicenseEntitlements.class);
			
			// The node check runs after the parse, so a node without a readable license config
			// also ends up in the catch and not on the secondary page.
			if(!ClusterManager.isPrimaryNode()){ //Display secondary node UI
				AppAdminUtil.log("SmartLicenseController: This is a secondary node. Hence, License information will not be displayed.");
				return SMART_LICENSE_CONFIG_SECONDARY_JSP;
			}
			
			//These license types are deregistered and redirected to the license type page
			if(SmartLicenseEntitlements.LICENSE_TYPE.PERPETUAL_PREMIUM.equals(licenseObj.getLicenseType()) || (SmartLicenseEntitlements.LICENSE_TYPE.PERPETUAL_ENHANCED.equals(licenseObj.getLicenseType())) || (SmartLicenseEntitlements.LICENSE_TYPE.HCS_FLEX.equals(licenseObj.getLicenseType())) || (SmartLicenseEntitlements.LICENSE_TYPE.NFR.equals(licenseObj.getLicenseType()))){
				try {
					if(SmartLicenseUtil.isRegistered()){
						AppAdminUtil.log("Try deregister for invalid license types");
						// Only the side effects of deregister are used here, that is its remote
						// call, its cleanup and its request attributes; the view name it returns
						// is discarded.
						deregister(request,response,model);
					}
				}catch(Exception e) {
					AppAdminUtil.log("Exception when trying to perform Deregistration",e);
				}
				
				AppAdminUtil.log("No valid license found and redirecting to license type page");
				return SMART_LICENSE_TYPE_JSP;
			} else if(isSmartLicensingEnabled()){
				AppAdminUtil.log("Smartlicense is enabled and hence redirecting to smart license management page");
				//Smart license is enabled
				return displaySmartLicenseConfig(request, response,model);
			}else if(isIPIVRdeploymentType()){
				AppAdminUtil.log("Ip-IVR deployment and hence redirecting to license type selection page with disabled fields");
				request.setAttribute("deploymentType", SmartLicenseConstants.DEPLOYMENT_TYPE.IP_IVR.toString());
				return SMART_LICENSE_TYPE_JSP;
			}else if(!LicenseUtil.isLicenseValid()){
				AppAdminUtil.log("No valid license found and redirecting to license type page");
				return SMART_LICENSE_TYPE_JSP;
			} else{//Valid license, loading the license selection page
				AppAdminUtil.log("Valid license found and redirecting to license type page");
				Optional<String> mayBeDeploymentType = getDeploymentType();
				AppAdminUtil.log("DeploymentType:: "+mayBeDeploymentType.get());
				if(mayBeDeploymentType.isPresent()){
					request.setAttribute("deploymentType", mayBeDeploymentType.get());
				}  
				 
				return SMART_LICENSE_TYPE_JSP;
			}
		}catch (Exception e) {
			sendErrorResponse(response,"Failed to display the license information");
			AppAdminUtil.log("Redirecting to license type page");
			return SMART_LICENSE_TYPE_JSP;
		}
	}  
	
	@RequestMapping(value="/smartlicense/displayOverageAllowanceCfg.do", method = RequestMethod.GET)
	public String displayOverageAllowanceCfg(HttpServletRequest request,HttpServletResponse response,Model model) {
		// The license config is read once and used twice: once for the filtered feature counts and
		// once for the parsed entitlement object.
		try{
			log("Displaying overage allowance config");
			Optional<String>  mayBeLicObj=getSmartLicenseConfig();
			
			if(!mayBeLicObj.isPresent()) {
				log("Failed to obtain overage allowance config");
				request.setAttribute("result", ResultType.ERROR);
				return UPDATE_OVERAGE_ALLOWANCE_CONFIG;
			}
			
			//Filtering the featureMap with just agent count, IP-IVR port count and OB port count
			Map<String,Integer> featureMap = getFilteredFeatureMap(mayBeLicObj);
			// The map goes to the JSP as its toString text, such as "{AGENT_PREM=10}", not as
			// JSON; displaySmartLicenseConfig passes the Map object itself.
			request.setAttribute("featureMap", featureMap.toString());
			SmartLicenseEntitlements smartLicenseEntitlements = gson.fromJson(mayBeLicObj.get(), SmartLicenseEntitlements.class);
			List<LicenseQuantity> licenseQuantities = buildFeatureQuantityDetails(smartLicenseEntitlements);
			
			model.addAttribute("licenseType", smartLicenseEntitlements.getLicenseType().toString());
			model.addAttribute("isOverageAllowed", smartLicenseEntitlements.isOverageAllowanceEnabled());
			model.addAttribute("licenseQuantities",licenseQuantities);
			
			return UPDATE_OVERAGE_ALLOWANCE_CONFIG;
		} catch(Exception e){
			log("Exception when trying to display overage allowance config ",e);
			request.setAttribute("result", ResultType.ERROR);
			return UPDATE_OVERAGE_ALLOWANCE_CONFIG;
		}
		
		
	}
	
	@RequestMapping(value="/smartlicense/updateOverageAllowanceCfg.do", method = RequestMethod.POST)
	public void updateOverageAllowanceCfg(HttpServletRequest request,HttpServletResponse response,@RequestBody String updatedOACfg) {
		try{
			log("Updating overage allowance config. Updated config : "+updatedOACfg);
			// The body must be a JSON object, because the cast fails for an array or primitive; it
			// must also hold "isOverageAllowed" and, when that is false, "licenseFeatureMap".
			JsonObject json= (JsonObject)new JsonParser().parse(updatedOACfg);

			// Validation is skipped when the persisted license type is NPS or NFR or cannot be
			// read, but the update below still runs in those cases.
			if(isOverageAllowanceSupported()){
				boolean isOverageAllowanceDataValid=isValidOverageAllowanceData(json);
				if(!isOverageAllowanceDataValid) {
					AppAdminUtil.log("Validation of Overage allowance data failed");
					sendErrorResponse(response,"You have entered invalid Overage Allowance details.");
					return;
				}
			}
			boolean isUpdateSuccessful=updateOverageAllowanceData(json);

			if(isUpdateSuccessful) {
				log("Successfully updated overage allowance config.");
				sendSuccessResponse(response);
			} else{
				sendErrorResponse(response,"Unable to update License Control details. Try again and if problem persists contact Cisco Support.");
			}
		}catch(Exception e){
			log("Exception when trying to update overage allowance config ",e);
			sendErrorResponse(response,"Unable to update License Control details. Try again and if problem persists contact Cisco Support.");
		}
		
	}
	
	/**
	 * Collects the smart license config, agent info, entitlement info and connection settings
	 * and loads the license_config jsp.
	 * On failure, an error response is written.
	 * @param request
	 * @param response
	 * @param model
	 * @return String representation of the jsp to be loaded
	 *  
	 */
	private String displaySmartLicenseConfig(HttpServletRequest request,
			HttpServletResponse response,Model model) {
		// Each source is optional, and a missing one only leaves its attribute unset. An exception
		// anywhere still returns the config view, after an error body has been written to the
		// response.
		try { 
			Optional<String>  mayBeLicObj=getSmartLicenseConfig(); // smartLicenseentitlement obtained in JSON format
			Optional<SmartAgentInfo> mayBeSmartAgentInfo=SmartLicenseUtil.getSmartAgentInfo();
			List<EntitlementInfo> entitlementInfo = getEntitlementInfo();
			Optional<String> mayBeConnSettings = Optional.absent();
			// Connection settings are fetched in their own try, so a failure to read them is
			// logged and the page still renders, reporting the settings as not persisted.
			try {
				mayBeConnSettings = SmartLicenseUtil.getSmartLicConnSettings(); //ConnectionsSettings jsonStr
			} catch (ConfigException | ClassNotFoundException | IOException e) {
				AppAdminUtil.log(String.format("Failed to retrieve license config %s", "connectionsettings.json"), e);
			}
			
			if (mayBeLicObj.isPresent()) {
				request.setAttribute("licenseTypeObj", mayBeLicObj.get());
			}
			if (mayBeSmartAgentInfo.isPresent()) {
				request.setAttribute("agentInfo", gson.toJson(mayBeSmartAgentInfo.get()));
			}
			//To show the entitlement info table
			model.addAttribute("entitlementInfo",entitlementInfo);
			
		        //Check if SLR/PLR is in INSTALLED reservation state
			//Show warning to the customer if it is installed 
			if(isSLRInstalled(mayBeSmartAgentInfo)){ 
				model.addAttribute("isSLRInstalled", true);
			}
			if(isPLRInstalled(mayBeSmartAgentInfo)){
				model.addAttribute("isPLRInstalled", true);
			}
			
			// getFilteredFeatureMap calls get on the Optional, so an absent license config throws
			// here and the catch writes the error body.
			Map<String,Integer> featureMap = getFilteredFeatureMap(mayBeLicObj);
			//Sending featureMap to UI only if reservation is not enabled
			if(mayBeSmartAgentInfo.isPresent() && !(mayBeSmartAgentInfo.get().isReservationEnabled())){
				request.setAttribute("featureMap", featureMap);
			}
			request.setAttribute("isConnSettingPersisted", mayBeConnSettings.isPresent()); //tells the JSP whether connection settings are persisted

			// This overrides nothing set earlier in this method, but it runs last, so the
			// fresh-install state wins over any "license_state" a caller set before.
			if(isSystemInFreshInstallState()){
				//"nolicense_freshinstall" state helps the client to load the registration section instead of the transport settings section
				request.setAttribute("license_state", "nolicense_freshinstall");
			}
		} catch (Exception e) {
			AppAdminUtil.log("Failed to construct all required info for display: ",e);
			sendErrorResponse(response, "Failed to display the license information");
		}
		return SMART_LICENSE_CONFIG_JSP;
	}


	/**
	 * Gets all customer licensed feature such as Agents, IP-IVR or Outbound ports. Excludes
	 * SERVER_HA, SERVER_SA and, unless the license type is IP_IVR, PORT_INB.
	 * 
	 * @param mayBeLicObj
	 * @return Filtered featureMap
	 */
	private Map<String, Integer> getFilteredFeatureMap(Optional<String> mayBeLicObj) {
		// Parses the license JSON again from the raw string. The caller must pass a present
		// Optional, otherwise get throws IllegalStateException.
		SmartLicenseEntitlements licenseObj = gson.fromJson(mayBeLicObj.get(), SmartLicenseEntitlements.class);
		// Removals are made on this new HashMap, so the feature map held by the parsed entitlement
		// object is not modified.
		Map<String,Integer> featureMap = new HashMap<String,Integer> (licenseObj.getLicenseFeatureMap());
		 
		//Remove SA and HA
		featureMap.remove(LicenseConstants.FEATURE_FAMILY.SERVER_HA.toString());
		featureMap.remove(LicenseConstants.FEATURE_FAMILY.SERVER_SA.toString());
		 			 
		// Example: a FLEX license with {AGENT_PREM=10, SERVER_HA=1, PORT_INB=5} comes out as
		// {AGENT_PREM=10}. An IP_IVR license with the same map keeps PORT_INB=5.
		if(!(SmartLicenseEntitlements.LICENSE_TYPE.IP_IVR.equals(licenseObj.getLicenseType())))
		{
			featureMap.remove(LicenseConstants.FEATURE_FAMILY.PORT_INB.toString());
		}
		AppAdminUtil.log("Filtered feature map is "+featureMap.toString());
		return featureMap;
	}
	
	/**
	 * Checks if reservation is enabled and the reservationStatus is SPECIFIC, stating that the SLR is installed.
	 * @param mayBeSmartAgentInfo
	 * @return true (if SPECIFIC reservation is installed)/ false (otherwise)
	 */
	private boolean isSLRInstalled(Optional<SmartAgentInfo> mayBeSmartAgentInfo){
		if(mayBeSmartAgentInfo.isPresent()){
			// Both conditions are needed: a SPECIFIC status left over after reservation was turned
			// off does not count as installed.
			return (mayBeSmartAgentInfo.get().isReservationEnabled() &&  SmartAgentInfo.ReservationStatus.SPECIFIC.equals(mayBeSmartAgentInfo.get().getReservationStatus()));
		}else{
			return false;
		}
	}

	/**
	 * Checks if reservation is enabled and the reservationStatus is UNIVERSAL, stating that the PLR is installed.
	 * @param mayBeSmartAgentInfo
	 * @return true (if UNIVERSAL reservation is installed)/ false (otherwise)
	 */
	private boolean isPLRInstalled(Optional<SmartAgentInfo> mayBeSmartAgentInfo){
		if(mayBeSmartAgentInfo.isPresent()){
			// This mirrors isSLRInstalled, but checks for the UNIVERSAL reservation status.
			return (mayBeSmartAgentInfo.get().isReservationEnabled() &&  SmartAgentInfo.ReservationStatus.UNIVERSAL.equals(mayBeSmartAgentInfo.get().getReservationStatus()));
		}else{
			return false;
		}
	}
	
	
	
	/**
	 * Builds one LicenseQuantity per feature family that the license type lets the user cap. Each
	 * entry carries the current count from the license and the platform maximum, and the UI uses
	 * them for the overage allowance controls.
	 */
	private List<LicenseQuantity> buildFeatureQuantityDetails(SmartLicenseEntitlements licenseObj) {
		//No null check for licenseObj, as caller handles it
		List<LicenseQuantity> licQuantitiesList = new ArrayList<LicenseQuantity>();

		// All three maximums are read from the cluster license on every call, before the switch,
		// even though each license type uses at most two of them.
		int maxIvrPorts = Cluster.getCluster().getLicense().getMaxPermitsForPlatform("IVR_PORTS");
		int maxOBPorts = Cluster.getCluster().getLicense().getMaxPermitsForPlatform("OUTBOUND_IVR_PORT");
		int maxAgents = Cluster.getCluster().getLicense().get("ICD_MAX_AGENTS");

		switch(licenseObj.getLicenseType()){
		case FLEX:
		case HCS_FLEX:
			// Flex licenses share a single agent maximum, ICD_MAX_AGENTS, between standard and
			// premium agents.
			licQuantitiesList.add(buildLicenseQuantity(LicenseConstants.FEATURE_FAMILY.AGENT_STD,licenseObj,maxAgents));
			licQuantitiesList.add(buildLicenseQuantity(LicenseConstants.FEATURE_FAMILY.AGENT_PREM,licenseObj,maxAgents));
			break;
		case IP_IVR:
			licQuantitiesList.add(buildLicenseQuantity(LicenseConstants.FEATURE_FAMILY.PORT_INB, licenseObj, maxIvrPorts));
			break;
		case PERPETUAL_ENHANCED:
			licQuantitiesList.add(buildLicenseQuantity(LicenseConstants.FEATURE_FAMILY.AGENT_PERPETUAL,licenseObj,maxAgents));
			break;
		case PERPETUAL_PREMIUM:
			// Example: a PERPETUAL_PREMIUM license with AGENT_PERPETUAL=50 and PORT_OB=20 gives
			// two entries: (AGENT_PERPETUAL, 50, max agents) and (PORT_OB, 20, max outbound
			// ports).
			licQuantitiesList.add(buildLicenseQuantity(LicenseConstants.FEATURE_FAMILY.AGENT_PERPETUAL,licenseObj,maxAgents));
			licQuantitiesList.add(buildLicenseQuantity(LicenseConstants.FEATURE_FAMILY.PORT_OB, licenseObj, maxOBPorts));
			break;
		// Any other type, such as NPS or NFR, yields an empty list, so the UI shows no quantity
		// rows for it.
		default:
			AppAdminUtil.log("Invalid license type "+ licenseObj.getLicenseType().name());
			break;
		}

		return licQuantitiesList;
	}

	private LicenseQuantity buildLicenseQuantity(LicenseConstants.FEATURE_FAMILY ff, SmartLicenseEntitlements licenseObj, int maxQuantity) {
		// The enum constant name is used as the feature label, and the same name is the key that
		// isValidOverageAllowanceData later parses back with valueOf.
		LicenseQuantity stdAgentBean =  new  LicenseQuantity(ff.name(), getFeatureCount(ff, licenseObj), maxQuantity);
		return stdAgentBean;
	}

	private int getFeatureCount(LicenseConstants.FEATURE_FAMILY ff, SmartLicenseEntitlements licenseObj) {
		// A family missing from the license counts as 0, so its row still appears with a zero
		// quantity.
		Optional<Integer> cnt = licenseObj.getCount(ff.name());
		return cnt.isPresent() ? cnt.get().intValue() : 0;
	}
 

	/**
	 * 
	 * @return Optional String representation of smartLicenseConfig object,
	 * 			if smartLicenseConfig exists.
	 * 			Otherwise, absent value returned.
	 */
	private Optional<String> getSmartLicenseConfig() {
		try {  
			// Any failure here yields absent, including a missing config entry or a decode error,
			// and callers treat absent as "no smart license config persisted".
			LicenseConfig config = LicenseConfig.getLicenseConfig("smartlicense.json");
			final String UTF8_ENCODING = "UTF-8"; 
			// The stored license is kept as bytes and is decoded as UTF-8 into the JSON text that
			// the rest of this class parses with Gson.
			String licenseTypeObj=new String(config.getLicense(),UTF8_ENCODING);
			return Optional.of(licenseTypeObj); 
		} catch (Exception e) {
			AppAdminUtil.log("Exception occured while trying to fetch Smart License config",e);
			return Optional.absent();
		}
	}
	
 
	private List<EntitlementInfo> getEntitlementInfo(){
		// Both a missing remote handle and any exception fall through to a new empty list, so the
		// entitlement table renders with no rows.
		try{
			Optional<RMIRemoteSmartLicense> maybeRMIRemoteSmartLicense = SmartLicenseUtil.getRMIRemoteSmartLicense();
			if(maybeRMIRemoteSmartLicense.isPresent()){
				List<EntitlementInfo> entitlementInfoList = maybeRMIRemoteSmartLicense.get().getEntitlementInfoList();
				return entitlementInfoList;
			}	
		}catch(Exception e){
			AppAdminUtil.log("Exception occured while trying to fetch EntitlementInfo",e);
		}

		return Lists.newArrayList();
	}
	 
	
	@RequestMapping(value = "/smartlicense/testconnection.do", method = RequestMethod.POST)
	public void testConnection(HttpServletResponse response, 
			@RequestBody String transportSettings) {

		AppAdminUtil.log("Testing connection .. transportSettings is"+transportSettings);
		// The body is parsed outside the try, and only IOException from the connection attempt is
		// caught below.
		SmartLicenseConnectionSettings transportInfo = gson.fromJson(transportSettings, SmartLicenseConnectionSettings.class);
		String url = transportInfo.getTransportUrl();
		boolean isReachable=false;
		
		try {
			// Only PROXY mode routes through a proxy; DIRECT and TRANSPORT_GATEWAY both connect to
			// the transport URL straight away, and any other mode leaves isReachable false.
			switch (transportInfo.getTransportMode()) {
			case DIRECT:
				isReachable = isReachable(url,Optional.absent());
				break;
			case PROXY:
				// The proxy host and port come from the submitted settings, not from the system
				// proxy parameters, so a proxy can be tested before it is saved.
				Proxy proxy = new Proxy(Proxy.Type.HTTP, 
						new InetSocketAddress(transportInfo.getProxyAddress(), 
								transportInfo.getProxyPort()));
				isReachable = isReachable(url,Optional.of(proxy));
				break;
			case TRANSPORT_GATEWAY:
				isReachable = isReachable(url,Optional.absent());
				break;
			default:
				break;
			}
		} catch (IOException e) {
			AppAdminUtil.log(String.format("Exception when trying to reach %s",url),e);
			isReachable = false;
		}

		// Only an HTTP 200 reply to the OPTIONS probe counts as reachable; a redirect, a 204 or an
		// auth challenge all produce the error response.
		if(isReachable){
			AppAdminUtil.log("Url is Reachable !Setting success response");
			sendSuccessResponse(response);
		}else{
			AppAdminUtil.log("Url is NOT Reachable !Setting error response");
			sendErrorResponse(response,"Exception when trying to reach the URL");
		}
	}


	/**
	 * Loads the transport_settings.jsp to configure the following attributes:
	 * "Transport URL", "Transport mode", "Proxy server address" and "Proxy port".
	 * 
	 * @param request
	 * @param response
	 * @return string representation of the jsp.
	 */
	@RequestMapping(value = "/smartlicense/transportsettings.do", method = RequestMethod.GET)
	public String displayTransportSettings(HttpServletRequest request, HttpServletResponse response) {
		
		try {
			Optional<String> mayBeConnSettings =SmartLicenseUtil.getSmartLicConnSettings(); //ConnectionsSettings jsonstring
			// When nothing is persisted the JSP gets "{}", so its JSON parsing still has an object
			// to read; on a read exception the attribute is not set at all.
			String connSettings =(mayBeConnSettings.isPresent())?mayBeConnSettings.get():"{}";
			request.setAttribute("connectionSettings", connSettings); //send to JSP the ConnectionsSettings jsonStr
			
		} catch (ConfigException | ClassNotFoundException | IOException e) {
			AppAdminUtil.log(String.format("Failed to retrieve license config %s", "connectionsettings.json"),e);
		} 
		Optional<RMIRemoteSmartLicense> maybeRMIRemoteSmartLicense = SmartLicenseUtil.getRMIRemoteSmartLicense();
		if(maybeRMIRemoteSmartLicense.isPresent()){
			boolean isRegistered;
			try {
				// "isRegistered" is set only when the remote call succeeds, so the JSP has to cope
				// with the attribute being absent.
				isRegistered = maybeRMIRemoteSmartLicense.get().isRegistered();
				request.setAttribute("isRegistered",isRegistered);
			} catch (RemoteException e) {
				AppAdminUtil.log("Remote Exception occured checking if SmartLicensing is registered",e);
			}	
		}else{
			AppAdminUtil.log("Unable to get RMIRemoteSmartLicense ");
		}
		
		// The current system proxy is offered to the page separately from the persisted transport
		// settings, so the two can differ.
		Optional<JsonObject> mayBeProxyDetails = getSystemProxyDetails();
		if(mayBeProxyDetails.isPresent()){
			request.setAttribute("proxyDetails",mayBeProxyDetails.get().toString());
		}
		
		return UPDATE_TRANSPORT_SETTINGS_JSP;
	}

	/**
	 * 	Requires three attributes: "TRANSPORT_MODE" (TRANSPORT_GATEWAY, DIRECT, PROXY),
	 * 	"TRANSPORT_URL" and "PROXY_ADDRESS" (only for PROXY mode).
	 *  Updates the transport settings and persists them.
	 *  Also, sets the proxy in system params if the transport mode is PROXY.
	 */
	@RequestMapping(value = "/smartlicense/updatetransportsettings.do", method = RequestMethod.POST)
	public void updateTransportSettings(
			HttpServletRequest request,
			HttpServletResponse response,
			@RequestBody String transportSettings) {

		// This refuses the change before any remote or persistent update, so the transport
		// settings are left untouched during a backup or restore.
		if(isArchiveInProgress()){
			AppAdminUtil.log("'Update Transport settings' operation is cancelled as Backup/Restore operation is in progress.");
			sendErrorResponse(response, ResultType.ERROR, Optional.of("Backup/Restore operation is in progress. Configuration changes are not allowed."));
			return;
		}
		
		Optional<RMIRemoteSmartLicense> optionalRMIRemoteSmartLicense = SmartLicenseUtil.getRMIRemoteSmartLicense();
		if(optionalRMIRemoteSmartLicense.isPresent()){
			try {
				// The remote service is updated before persistence, so if persisting fails the
				// running service already uses the new settings while the stored copy keeps the
				// old ones.
				optionalRMIRemoteSmartLicense.get().updateTransportSettings(transportSettings);
				boolean isPersistanceSuccessful = SmartLicenseUtil.persistTransportSettings(transportSettings);
				if(isPersistanceSuccessful){
					AppAdminUtil.log("Successfully persisted transport settings");
					SmartLicenseConnectionSettings transportInfo = gson.fromJson(transportSettings, SmartLicenseConnectionSettings.class);

					// The proxy is also written into the system parameters only in PROXY mode.
					// Switching to DIRECT or TRANSPORT_GATEWAY leaves any earlier system proxy in
					// place.
					if(SmartLicenseConnectionSettings.TransportMode.PROXY.equals(transportInfo.getTransportMode())){
						boolean isSuccess = updateProxyInSystemParams(transportInfo.getProxyAddress(),transportInfo.getProxyPort());
						if(isSuccess){
							AppAdminUtil.log("Successfully updated system params");
						}else{
							AppAdminUtil.log("Failed to update the proxy details in SystemParamsConfig");
							// Both the remote service and the stored settings already hold the new
							// values when this error is sent, so the message reports a partial
							// success.
							sendErrorResponse(response, "Transport Settings updated successfully but failed to update system's Proxy Parameter due to an internal error. Try again and if problem persists, Contact Cisco Support.");
							return; 
						}
					}

					sendSuccessResponse(response);
				}else{
					sendErrorResponse(response,"Unable to update transport settings due to an internal error. Try again and if problem persists, Contact Cisco Support.");
				}
			} catch (RemoteException e) {
				AppAdminUtil.log("Exception occured while updating transport settings",e);
				sendErrorResponse(response,"Unable to update transport settings due to an internal error. Try again and if problem persists, Contact Cisco Support.");
			}
		}else{
			AppAdminUtil.log("Unable to get RMIRemoteSmartLicense ");
			sendErrorResponse(response,"Unable to update transport settings due to an internal error. Try again and if problem persists, Contact Cisco Support.");
		}
	  
	}

	/**
	 * Loads register.jsp section of the UI.
	 * If the prerequisite check fails, the error result is set for the jsp.
	 * @param request
	 * @param response
	 * @return String representation of jsp
	 */
	@RequestMapping(value = "/smartlicense/registerdisplay.do", method = RequestMethod.GET)
	public String registerDisplay(HttpServletRequest request,HttpServletResponse response,Model model) {
		try{

			// "isRegisterRequest" is true only when the request_type parameter is exactly
			// "register"; it is false when the parameter is missing or spelled in a different
			// case.
			boolean isRegisterRequest = "register".equals(request.getParameter("request_type"));
			model.addAttribute("isRegisterRequest", isRegisterRequest);

			// License control data is loaded only when entitlement validation returns SUCCESS. Any
			// other result is passed unchanged to the JSP as "result".
			ResultType result = checkRegisterPrerequisite(); //entitlement validation
			if(ResultType.SUCCESS.equals(result)){

				//Fetch License control details from LicenseConfig and pass it to the UI
				Optional<SmartLicenseEntitlements> smartLicenseEntitlements = SmartLicenseUtil.readLicenseFromConfig();
				if(smartLicenseEntitlements.isPresent()){
					List<LicenseQuantity> licenseQuantities = buildFeatureQuantityDetails(smartLicenseEntitlements.get());
					LICENSE_TYPE currentLicenseType = smartLicenseEntitlements.get().getLicenseType();
					model.addAttribute("licenseType", currentLicenseType.toString());
					model.addAttribute("isOverageAllowed", smartLicenseEntitlements.get().isOverageAllowanceEnabled());
					model.addAttribute("licenseQuantities",licenseQuantities);

					// The JSP receives an explicit false, so it never has to tell a missing
					// attribute apart from "not required".
					if(isHALicenseCheckRequired(currentLicenseType)){
						model.addAttribute("isHALicenseCheckRequired",true);
					}else{
						model.addAttribute("isHALicenseCheckRequired",false);
					}
				}else{
					AppAdminUtil.log("Failed to fetch Overage allowance data from licenseConfig");
					// A successful validation is turned into ERROR when the license cannot be read
					// back, so the page never shows quantities from an unknown license.
					result = ResultType.ERROR;
				}
			}else{
				AppAdminUtil.log("Register prerequisite check failed");
			}
			// "result" is always set, either here or in the catch, so the register JSP can rely on
			// it.
			request.setAttribute("result", result.toString());

		}catch(Exception e){
			AppAdminUtil.log("Failed to fetch LicenseConfig",e);
			request.setAttribute("result", ResultType.ERROR.toString());
		}
		return REGISTER_JSP;
	}

	

	@RequestMapping(value = "/smartlicense/register.do", method = RequestMethod.POST)
	public void register(HttpServletRequest request, 
			HttpServletResponse response, 
			@RequestBody String data) {

		if(isArchiveInProgress()){
			AppAdminUtil.log("'Register SmartLicense' operation is cancelled as Backup/Restore operation is in progress.");
			sendErrorResponse(response, ResultType.ERROR, Optional.of("Backup/Restore operation is in progress. Configuration changes are not allowed."));
			return;
		}
		
		Optional<RMIRemoteSmartLicense> maybeRMIRemoteSmartLicense = SmartLicenseUtil.getRMIRemoteSmartLicense();
		if(maybeRMIRemoteSmartLicense.isPresent()){

			try {

				// Registration needs smart licensing to be enabled first, which is the job of the
				// enable endpoint.
				if(!maybeRMIRemoteSmartLicense.get().isEnabled()){
					sendErrorResponse(response, "Smart licensing is not enabled");
					return;
				}


				JsonParser parser = new JsonParser();
				// The body must be a JSON object with "IdToken" and "forceFlag", and also
				// "overageAllowanceData" when overage is supported. A missing member makes
				// json.get return null, and the NullPointerException ends in the generic error and
				// an alert.
				JsonObject json = (JsonObject)parser.parse(data);
				String idToken = json.get("IdToken").getAsString();
				boolean force = json.get("forceFlag").getAsBoolean();

				boolean overageAllowanceSupported = isOverageAllowanceSupported();
				
				// The overage data is validated before the remote register call, so invalid limits
				// stop the request before the product is registered.
				if(overageAllowanceSupported) {
					boolean isOverageAllowanceDataValid=isValidOverageAllowanceData(json.get("overageAllowanceData").getAsJsonObject());
					if(!isOverageAllowanceDataValid) {
						AppAdminUtil.log("Validation of Overage allowance data is failed");
				       //Validation of OverageAllowance data failed
						sendErrorResponse(response,ResultType.ERROR,Optional.of("You have entered invalid Overage Allowance details."));
						return;
					}
				}
				
				Properties prop = Config.getProperties("appadmin.properties");
				Long timeout = Long.valueOf(prop.getProperty("SL_REGISTER_TIMEOUT_MILLIS"));

				// The force flag and the token are passed through unchanged; the timeout comes
				// from SL_REGISTER_TIMEOUT_MILLIS.
				SmartLicenseResponse slresponse = maybeRMIRemoteSmartLicense.get().register(idToken, force, timeout);
				log("Response received for Register operation:"+slresponse.toString());

				if(ResultType.SUCCESS.equals(slresponse.getResutlType())) { //update Overage allowance config

					// After a successful registration the overage data is applied, and that step
					// alone writes the response, either success or a partial-success error.
					checkAndUpdateOverageAllowanceData(overageAllowanceSupported, response, json);
					
				}else{ 
					// The remote result type and its optional message are passed straight to the
					// client, still with status 500.
					sendErrorResponse(response,slresponse.getResutlType(), slresponse.getMsg());
					SmartLicenseUtil.raiseRTMTAlert("SMART_LICENSE_REGISTRATION_FAILURE");//raise RTMT alert on failure;
				}

			} catch (Exception e) {
				log("Failed to register the product",e);
				sendErrorResponse(response, ResultType.ERROR, Optional.<String>absent()); //send unexpected error 
				SmartLicenseUtil.raiseRTMTAlert("SMART_LICENSE_REGISTRATION_FAILURE");//raise RTMT alert on failure;
			}
		}else{
			AppAdminUtil.log("Unable to get RMIRemoteSmartLicense ");
			sendErrorResponse(response, ResultType.ERROR, Optional.<String>absent()); //send unexpected error 
			SmartLicenseUtil.raiseRTMTAlert("SMART_LICENSE_REGISTRATION_FAILURE");//raise RTMT alert on failure;
		 
		}
	}

	/**
	 * Renews the authorization and loads the smart license config page
	 * with the result of the renewal.
	 * 
	 * @param request
	 * @param response
	 * @param model
	 * 
	 */
	@RequestMapping(value = "/smartlicense/renewauth.do", method = RequestMethod.POST)
	public String renewAuthorization(HttpServletRequest request, 
			HttpServletResponse response,Model model) {
		String result;
		// "task" is set before the backup check, so even the backup-in-progress page knows which
		// action was refused.
		request.setAttribute("task", Constants.TaskType.RENEW_AUTH.toString());
		if(isArchiveInProgress()){
			AppAdminUtil.log("'Renew authorization of SmartLicense' operation is cancelled as Backup/Restore operation is in progress.");
			return displayBackUpInProgressErrorMsg(request,response,model);
		}
		
		Optional<RMIRemoteSmartLicense> maybeRMIRemoteSmartLicense = SmartLicenseUtil.getRMIRemoteSmartLicense();

		try {  
			if(maybeRMIRemoteSmartLicense.isPresent()){

				Properties prop = Config.getProperties("appadmin.properties");
				Long timeout = Long.valueOf(prop.getProperty("SL_RENEW_AUTH_TIMEOUT_MILLIS"));

				SmartLicenseResponse renewAuthResponse = maybeRMIRemoteSmartLicense.get().renewAuthorization(timeout);
				AppAdminUtil.log("Response for renew authorization is "+renewAuthResponse.toString());
				// The page receives the remote result type as text. A non-SUCCESS result does not
				// raise an alert here; alerts are raised only for a missing handle or a caught
				// exception.
				result=renewAuthResponse.getResutlType().toString();
			}else{
				AppAdminUtil.log("Unable to get RMIRemoteSmartLicense ");
				result = ResultType.ERROR.toString();
				SmartLicenseUtil.raiseRTMTAlert("SMART_LICENSE_RENEW_AUTH_FAILURE");//raise RTMT alert on renew auth failure;
			}
		}catch(ConfigNotFoundException | RemoteException e) {
			log("Exception when trying to renew authorization",e);
			result = ResultType.ERROR.toString();
			SmartLicenseUtil.raiseRTMTAlert("SMART_LICENSE_RENEW_AUTH_FAILURE");//raise RTMT alert on renew auth failure;
		} 

		AppAdminUtil.log("Renew authorization request result is:"+result);
		request.setAttribute("result",result);
		// Whatever the outcome, the full config page is rebuilt so it shows the authorization
		// state after the attempt.
		return displaySmartLicenseConfig(request,response,model);
	}

	/**
	 * Renews the registration and loads the smart license config page
	 * with the result of the renewal.
	 * 
	 * @param request
	 * @param response
	 * @param model
	 * 
	 */
	@RequestMapping(value = "/smartlicense/renewregistration.do", method = RequestMethod.POST)
	public String renewRegistration(HttpServletRequest request,
			HttpServletResponse response,Model model) {
	 
		String result;
		// As in renewAuthorization, the task is recorded before the backup check so the refusal
		// message belongs to the right action.
		request.setAttribute("task", Constants.TaskType.RENEW_REGISTRATION.toString());
		if(isArchiveInProgress()){
			AppAdminUtil.log("'Renew Registration of SmartLicense' operation is cancelled as Backup/Restore operation is in progress.");
			return displayBackUpInProgressErrorMsg(request,response,model);
		}
		
		Optional<RMIRemoteSmartLicense> maybeRMIRemoteSmartLicense = SmartLicenseUtil.getRMIRemoteSmartLicense();

		try {  
			if(maybeRMIRemoteSmartLicense.isPresent()){

				Properties prop = Config.getProperties("appadmin.properties");
				Long timeout = Long.valueOf(prop.getProperty("SL_RENEW_REG_TIMEOUT_MILLIS"));

				SmartLicenseResponse renewRegResponse = maybeRMIRemoteSmartLicense.get().renewRegistration(timeout);
				AppAdminUtil.log("Response for renew registration is "+renewRegResponse.toString());
				// The remote result text is passed to the page unchanged; alerts are raised only
				// in the two branches below.
				result=renewRegResponse.getResutlType().toString();
			}else{
				AppAdminUtil.log("Unable to get RMIRemoteSmartLicense ");
				result = ResultType.ERROR.toString();
				SmartLicenseUtil.raiseRTMTAlert("SMART_LICENSE_RENEW_REG_FAILURE");//raise RTMT alert on renew reg failure;
			}
		}catch(ConfigNotFoundException | RemoteException e) {
			log("Exception when trying to renew registration",e); 
			result = ResultType.ERROR.toString();
			SmartLicenseUtil.raiseRTMTAlert("SMART_LICENSE_RENEW_REG_FAILURE");//raise RTMT alert on renew reg failure;
		} 
		AppAdminUtil.log("Renew Registration request result is:"+result);
		request.setAttribute("result",result);

		return displaySmartLicenseConfig(request,response,model);
	}

	/**
	 * Deregisters the product and loads the smart license config page
	 * with the result of the deregistration.
	 * @param request
	 * @param response
	 * @return String representation of the jsp
	 *  
	 */

	@RequestMapping(value = "/smartlicense/deregister.do", method = RequestMethod.POST)
	public String deregister(HttpServletRequest request,
			HttpServletResponse response,Model model) {
		 
		// Set first so that displaySmartLicenseConfig and the JSP report the outcome against the
		// deregister task, including the backup refusal.
		request.setAttribute("task", Constants.TaskType.DEREGISTER.toString());
		if(isArchiveInProgress()){
			AppAdminUtil.log("'Deregister SmartLicense' operation is cancelled as Backup/Restore operation is in progress.");
			return displayBackUpInProgressErrorMsg(request,response,model);
		}
		
		Optional<RMIRemoteSmartLicense> maybeRMIRemoteSmartLicense = SmartLicenseUtil.getRMIRemoteSmartLicense();

		try { 
			if(maybeRMIRemoteSmartLicense.isPresent()){

				Properties prop = Config.getProperties("appadmin.properties");
				Long timeout = Long.valueOf(prop.getProperty("SL_DEREGISTER_TIMEOUT_MILLIS"));

				SmartLicenseResponse deregisterResponse = maybeRMIRemoteSmartLicense.get().deregister(timeout);
				AppAdminUtil.log("Response for deregistration is :"+deregisterResponse.toString());
				String result = deregisterResponse.getResutlType().toString();
				AppAdminUtil.log("Deregistration request result is:"+result);

				// The "result" attribute for this branch is written by clearOverageAllowanceData.
				// It can replace a SUCCESS with ERROR when the license control data could not be
				// cleared.
				clearOverageAllowanceData(request, result);
			}else{
				AppAdminUtil.log("Unable to get RMIRemoteSmartLicense ");
				// No cleanup of overage data is attempted when the remote service cannot be
				// reached.
				request.setAttribute("result",ResultType.ERROR.toString());
				SmartLicenseUtil.raiseRTMTAlert("SMART_LICENSE_DEREGISTRATION_FAILURE");//raise RTMT alert on dereg failure;
			}
		}catch(ConfigNotFoundException | RemoteException e) {
			log("Exception when trying to perform Deregistration",e); 
			request.setAttribute("result",ResultType.ERROR.toString());
			SmartLicenseUtil.raiseRTMTAlert("SMART_LICENSE_DEREGISTRATION_FAILURE");//raise RTMT alert on dereg failure;
		} 
		return displaySmartLicenseConfig(request,response,model);
	}
	
	
	

	/**
	 * HA license check is required only for PERPETUAL_PREMIUM, PERPETUAL_ENHANCED and IP_IVR
	 * license types on a cluster with more than one node.
	 * 
	 * @param licenseType
	 * @return
	 */
	private boolean isHALicenseCheckRequired(LICENSE_TYPE licenseType) {
		// Example: an IP_IVR license on a two-node cluster returns true, and the same license on a
		// single node returns false; FLEX and the other types always return false.
		if(LICENSE_TYPE.PERPETUAL_PREMIUM.equals(licenseType) || LICENSE_TYPE.PERPETUAL_ENHANCED.equals(licenseType) || LICENSE_TYPE.IP_IVR.equals(licenseType)){
			return Cluster.getCluster().getNodeCount()>1;
		}
		return false;
	}
	
	private boolean isOverageAllowanceSupported() {
		// Reads the license type from the persisted config. An unreadable type counts as
		// unsupported, as do NPS and NFR, compared by their enum text.
		Optional<String> licenseType = SmartLicenseUtil.getLicenseTypeFromConfig();
		return licenseType.isPresent() && !(licenseType.get().equals(SmartLicenseEntitlements.LICENSE_TYPE.NPS.toString())) && !(licenseType.get().equals(SmartLicenseEntitlements.LICENSE_TYPE.NFR.toString()));
	}
	
	private void checkAndUpdateOverageAllowanceData(boolean overageAllowanceSupported,HttpServletResponse response, JsonObject json) {
		// In the supported case this method writes the final response; the register call has
		// already succeeded by then, so a failure here is reported as a partial success.
		if(overageAllowanceSupported){
			boolean isupdated = updateOverageAllowanceData(json.get("overageAllowanceData").getAsJsonObject());
			if(isupdated) {
				sendSuccessResponse(response);
			}else{
				sendErrorResponse(response,"Registration completed successfully but failed to update License Control details. Please close this window and update License Control again.");
			}
		}else {
			sendSuccessResponse(response);
		}
		
	}
	/**
	 * Persists the current overage allowance status and licenseFeatureMap in the LicenseConfig
	 * based  - on the deregisterResult and result of cisco smart license registration status
	 * 
	 * @param request
	 * @param deregisterResult
	 */
	private void clearOverageAllowanceData(HttpServletRequest request, String deregisterResult) {
		// In case of success, update license config with cleared overage allowance data. On failure, log the error.
		String result = deregisterResult;
		try {
			// For NPS, NFR or an unreadable type, the deregistration result is passed to the page
			// unchanged and nothing is persisted.
			if(!isOverageAllowanceSupported()){
				AppAdminUtil.log("Not clearing the overage allowance data as the Current license type does not support Overage allowance");
				request.setAttribute("result", result);
				return;
			}
			
			//This will be executed in below cases: 
			//1.Deregistration successfull; 
			//2.Overall result of deregistration is failure but smart licensing is not yet registered
			if(ResultType.SUCCESS.toString().equals(deregisterResult) || !(SmartLicenseUtil.isRegistered())){ 

				HashMap<String, Integer> emptyLicenseFeatureMap = new HashMap<>();
				// Clearing means allowing overage again with no per-feature limits, which is the
				// same shape updateOverageAllowanceData persists when overage is allowed.
				boolean isPersisted = persistOverageAllowanceData(true,emptyLicenseFeatureMap);
				if(!isPersisted){
					AppAdminUtil.log("Failed to clear overage allowance data after deregister");
					// This downgrades the page result to ERROR, while the alert message is still
					// chosen from the original deregistration result.
					result=ResultType.ERROR.toString();
					//Failed to clear license control details. Please raise RTMT alert.
					raiseAlertOnLicenseControlDetailsClearFailure(request,deregisterResult);
				}
			}
		}catch(Exception e){
			AppAdminUtil.log("Failed to clear the Overage Allowance Data after Deregister",e);
			result=ResultType.ERROR.toString();
			//Failed to clear license control details. Please raise RTMT alert.
			raiseAlertOnLicenseControlDetailsClearFailure(request,deregisterResult);
		}
		// Reached on every path except the early unsupported return, which sets the attribute
		// itself, so "result" is always set for the page.
		request.setAttribute("result", result);
	}
	
	

	/**
	 * Sets the failure message for the UI and raises an RTMT alert when
	 * license control details could not be cleared.
	 * 
	 * @param request
	 * @param deregisterResult
	 */
	private void raiseAlertOnLicenseControlDetailsClearFailure(HttpServletRequest request,String deregisterResult ){
		// The wording depends only on whether the deregistration itself succeeded; either way the
		// page gets "msg" and one alert is raised.
		String msg = ResultType.SUCCESS.toString().equals(deregisterResult)? //overall result of deregistration is success
				"Deregistration completed successfully but failed to clear License Control details. Please register and deregister again to clear License Control details. If problem persists contact Cisco Support." :"Deregistration is incomplete due to an error. You may have to manually remove the product instance from Cisco SSM/Cisco SSM On-Prem, to release the licenses that are used by the product instance.\n Also, failed to clear License Control details. Please register and deregister again to clear License Control details. If problem persists contact Cisco Support.";
				request.setAttribute("msg", msg);
				SmartLicenseUtil.raiseRTMTAlert("FAILED_TO_CLEAR_LICENSE_CONTROL_DETAILS");
	}
	
	/**
	 * 
	 * @param overageAllowanceData
	 * @return true (if successfully updated license control details)
	 *         false (otherwise)
	 */
	private boolean updateOverageAllowanceData(JsonObject overageAllowanceData) {
		try{
			AppAdminUtil.log("Overage allowance data received is:"+overageAllowanceData.toString());

			Optional<SmartLicenseEntitlements> lic = SmartLicenseUtil.readLicenseFromConfig();
			if(lic.isPresent()){
				SmartLicenseEntitlements licenseObj = lic.get();

				// A missing "isOverageAllowed" member throws, and the catch turns that into false,
				// so nothing is persisted.
				boolean isOverageAllowed = overageAllowanceData.get("isOverageAllowed").getAsBoolean();
				HashMap<String, Integer> newLicenseFeatureMap = new HashMap<>();
				// When overage is allowed the feature map is persisted empty, so any earlier
				// per-feature limits are dropped.
				if(!isOverageAllowed){
					JsonObject licenseFeatureMapReceived = (JsonObject)overageAllowanceData.get("licenseFeatureMap");
					// The allowed feature families come from the metadata for the persisted
					// license type. If that type has no entry the list is null, the loop throws,
					// and the method returns false.
					List<EntitlementMetaData> entitlementMetaDataList=SmartLicenseUtil.populateLicenseEntitlementMap().get(licenseObj.getLicenseType().toString());
					for(EntitlementMetaData em:entitlementMetaDataList){
						// Keys the license type does not define are silently dropped. Example: for
						// FLEX with {AGENT_STD=5, PORT_OB=3}, only AGENT_STD=5 is kept if FLEX
						// lists only agent families.
						if(licenseFeatureMapReceived.has(em.getFeatureFamily().name())){
							newLicenseFeatureMap.put(em.getFeatureFamily().name(),licenseFeatureMapReceived.get(em.getFeatureFamily().name()).getAsInt());
						}
					}
				}

				return persistOverageAllowanceData(licenseObj, isOverageAllowed, newLicenseFeatureMap);
			}else{
				AppAdminUtil.log("Failed to fetch the LicenseConfig");
				return false;
			}
		}catch(Exception e){
			AppAdminUtil.log("Failed to persist the license config ", e);
			return false;
		}
	}

	/**
	 * Persists the given overageAllowanceStatus and License Feature Map in the license config obect
	 * 
	 * @param isOverageAllowed
	 * @param licenseFeatureMap
	 * @return true (if successfully persisted)
	 *         false (otherwise)
	 */
	private boolean persistOverageAllowanceData(boolean isOverageAllowed,HashMap<String, Integer> licenseFeatureMap){
		try {
			// The license is read fresh from config so the overage fields are written onto the
			// current persisted license and not onto a copy held elsewhere.
			Optional<SmartLicenseEntitlements> licenseObj = SmartLicenseUtil.readLicenseFromConfig();
			if(licenseObj.isPresent()){
				return persistOverageAllowanceData(licenseObj.get(), isOverageAllowed, licenseFeatureMap);
			}else{
				AppAdminUtil.log("Failed to fetch LicenseConfig object");
				return false;
			}
		} catch (Exception e) {
			AppAdminUtil.log("Failed to persist OverageAllowance data in license config ",e);
			return false;
		}
		
	}

	/**
	 * Persists the given overageAllowanceStatus and License Feature Map in the license config obect
	 * 
	 * @param licenseObj
	 * @param isOverageAllowed
	 * @param licenseFeatureMap
	 * @return true (if successfully persisted)
	 *         false (otherwise)
	 */
	private boolean persistOverageAllowanceData(SmartLicenseEntitlements licenseObj, boolean isOverageAllowed,HashMap<String, Integer> licenseFeatureMap){
		try {
			// This mutates the passed entitlement object before persisting, so a caller's object
			// reflects the new values even when the persist fails.
			licenseObj.setOverageAllowanceEnabled(isOverageAllowed);
			licenseObj.setLicenseFeatureMap(licenseFeatureMap);

			boolean isPersisted = SmartLicenseUtil.persistLicenseInConfig(licenseObj);
			// The license is refreshed only after a successful write, so a failed write leaves the
			// runtime license as it was.
			if(isPersisted)
				SystemUtil.refreshLicense();
			return isPersisted;
		} catch (Exception e) {
			AppAdminUtil.log("Failed to persist OverageAllowance data in license config ",e);
			return false;
		}
		
	}

	private boolean isValidOverageAllowanceData(JsonObject overageAllowanceData){
		AppAdminUtil.log("Overage allowance data received:"+overageAllowanceData.toString());
		try {
			// When overage is allowed no limits apply, so the feature map is not read or checked.
			if(overageAllowanceData.get("isOverageAllowed").getAsBoolean()) //isOverageAllowed is true, hence no need to check of overage allowance data
				return true;

			JsonObject licenseFeatureMapReceived = (JsonObject)overageAllowanceData.get("licenseFeatureMap");
			//Agents
			int maxAgents = Cluster.getCluster().getLicense().get("ICD_MAX_AGENTS");
			// commons-lang3 Range.between is inclusive at both ends. With ICD_MAX_AGENTS at 400, a
			// value from 0 to 400 passes, while -1 or 401 fails.
			Range<Integer> agentSeatRange = Range.between(0, maxAgents);
			//IP_IVR ports
			int  maxIvrPorts = Cluster.getCluster().getLicense().getMaxPermitsForPlatform("IVR_PORTS");
			Range<Integer> ivrPortRange = Range.between(0, maxIvrPorts);
			//OB ports
			int maxOBPorts = Cluster.getCluster().getLicense().getMaxPermitsForPlatform("OUTBOUND_IVR_PORT");
			Range<Integer> obPortRange = Range.between(0, maxOBPorts);

			   
			// An empty feature map passes. The first out-of-range or unknown entry ends the loop
			// with false.
			for(Map.Entry<String, JsonElement> entry : licenseFeatureMapReceived.entrySet()){
				// A key that is not a FEATURE_FAMILY constant makes valueOf throw
				// IllegalArgumentException, which the catch turns into false.
				LicenseConstants.FEATURE_FAMILY featureFamilyName = LicenseConstants.FEATURE_FAMILY.valueOf(entry.getKey());
				// getAsInt throws for a non-numeric value, which also lands in the catch and
				// returns false.
				int licQuantity = entry.getValue().getAsInt();
				
				switch(featureFamilyName){
				case AGENT_STD:
				case AGENT_PREM:
				case AGENT_PERPETUAL:
					if(!agentSeatRange.contains(licQuantity)) 
						return false;
					break;
				case PORT_INB:
					if(!ivrPortRange.contains(licQuantity))
						return false;
					break;
				case PORT_OB:
					if(!obPortRange.contains(licQuantity))
						return false;
					break;
				// Known families outside these five, such as SERVER_HA, are rejected, so a client
				// cannot set limits on server features.
				default: //Invalid Licensed Feature
					AppAdminUtil.log(String.format("Invalid Feature family name: %s received in Overage allowance data",featureFamilyName));
					return false;
				}
			}
			
			return true;
		}catch(Exception e) {
			AppAdminUtil.log("Failed to validate overage allowance data",e);
			return false;
		}
		
	}

	/**
	 * The System's proxy parameters will be colleced and returned as a JSON Object.
	 *  
	 * @return
	 */
	private Optional<JsonObject> getSystemProxyDetails() {
		try {
			SystemParamsConfig sysParamsConfig = SystemParamsConfig.getSystemParamsConfig();
			// Builds {"proxyHostName": ..., "proxyPort": ...} from the system parameters; the JSP
			// receives it as text.
			JsonObject proxyJson = new JsonObject();
			proxyJson.addProperty("proxyHostName", sysParamsConfig.getHttpProxyHostName());
			proxyJson.addProperty("proxyPort", sysParamsConfig.getHttpProxyPort());
			
			return Optional.of(proxyJson);
		} catch (Exception e) {
			AppAdminUtil.log("Failed to fetch the system Proxy details", e);
			return Optional.absent();
		}
	}


	private boolean updateProxyInSystemParams(String proxyAddress, int proxyPort) {
		// The method starts optimistic and flips to false only when the load, the replace or the
		// create throws one of the listed exceptions.
		boolean isUpdateSuccessful = true;
		try {
			SystemParamsConfig sysParamsConfig = SystemParamsConfig.getSystemParamsConfig();
			sysParamsConfig.setHttpProxyHostName(proxyAddress);
			// The port is stored as text, so the value written is String.valueOf of the int, for
			// example "8080".
			sysParamsConfig.setHttpProxyPort(String.valueOf(proxyPort));
			
			// The replace is tried first; the create is attempted only when the config entry does
			// not exist yet.
			try {
				sysParamsConfig.replace(); //Replace throws ConfigNotFoundException, if absent.										
				AppAdminUtil.log("Replaced proxysystem params ");
			} catch (ConfigNotFoundException cnfe) {
				sysParamsConfig.create(); //Config is absent, hence creating it.
			}
			
		} catch (ConfigException | IOException | ClassNotFoundException e) {
			AppAdminUtil.log("Exception when trying to update system params",e);
			isUpdateSuccessful = false;
		}
		return isUpdateSuccessful;
	}

	private void clearLastSentEntitlementInfoList() {
		// The clear is best effort: a missing handle or a failed call is only logged, and the
		// enable response is decided elsewhere.
		Optional<RMIRemoteSmartLicense> maybeRMIRemoteSmartLicense = SmartLicenseUtil.getRMIRemoteSmartLicense();

		try {  
			if(maybeRMIRemoteSmartLicense.isPresent()){

				Properties prop = Config.getProperties("appadmin.properties");
				// A missing SL_CLEAR_ENTITLEMENTINFO_LIST_TIMEOUT_MILLIS makes Long.valueOf throw
				// NumberFormatException, which this catch does not cover, so it propagates to the
				// caller.
				Long timeout = Long.valueOf(prop.getProperty("SL_CLEAR_ENTITLEMENTINFO_LIST_TIMEOUT_MILLIS"));

				maybeRMIRemoteSmartLicense.get().clearLastSentEntitlementInfoList(timeout);
			}else{
				AppAdminUtil.log("Unable to get RMIRemoteSmartLicense ");
			}
		}catch(ConfigNotFoundException | RemoteException e) { 
			AppAdminUtil.log("Exception occurred while trying to clear last sent EntitlementInfoList",e); 
		} 
	}
	
	/**
	 * Send success response to the client as JSON String
	 * 
	 * @param response
	 */
	private void sendSuccessResponse(HttpServletResponse response) {
		// The body is always {"status": ...} with HTTP 200. Clients tell success from failure by
		// the status code together with the key used.
		Map<String,String> successJson=new HashMap<String,String>(2);
		successJson.put("status", ResponseType.SUCCESS.getResponseMsg());
		response.setContentType("application/json");
		response.setStatus(Response.Status.OK.getStatusCode());
		try {
			response.getWriter().write(gson.toJson(successJson));
		} catch (IOException e) {
			// If the write fails, this attempts an error body on the same response, which also
			// fails if the writer itself is broken.
			sendErrorResponse(response,"Exception when trying to update the response");
		}

	}
	 
	/**
	 * send failure response to the client as JSON string with the "error msg"
	 * and http status internal server error
	 * 
	 * @param response
	 * @param errorResponseMsg to display
	 */
	private void sendErrorResponse(HttpServletResponse response,String errorResponseMsg){
		try {
			Map<String,String> errorJson=new HashMap<String,String>(2);
			errorJson.put("errorMsg", errorResponseMsg);
			response.setContentType("application/json");
			// Every error from this controller uses HTTP 500, whatever caused it, including user
			// input errors such as invalid overage data.
			response.setStatus(Response.Status.INTERNAL_SERVER_ERROR.getStatusCode());
			response.getWriter().write(gson.toJson(errorJson));
		} catch (IOException ex) {
			log("IOException occurred while writing the response",ex);
		}
		
	}

	/**
	 * send the response to the client as JSON String.
	 * resultType can be "Success" or "Error" or "In Progress" as per class ResultType
	 * 
	 * @param response
	 * @param resultType
	 * @param errorMsg
	 */
	private void sendErrorResponse(HttpServletResponse response,ResultType resultType,Optional<String> errorMsg) {
		try {
			Map<String,String> errorJson = new HashMap<String,String>(2);
			// "result" is always present. "errorMsg" is added only when a message is given, so
			// generic failures carry only {"result": "..."}.
			errorJson.put("result", resultType.toString());
			if(errorMsg.isPresent()){
				errorJson.put("errorMsg", errorMsg.get());
			}
			response.setContentType("application/json");
			// The status is 500 even when resultType is not ERROR, for example when a remote
			// register result other than SUCCESS is passed through.
			response.setStatus(Response.Status.INTERNAL_SERVER_ERROR.getStatusCode());
			response.getWriter().write(gson.toJson(errorJson));
		} catch (IOException ex) {
			log("IOException occurred while writing the response",ex);
		}
	}
	 
	/**
	 * 
	 * @return true (if smart licensing is enabled)
	 * 		   false (otherwise)
	 * @throws RemoteException
	 */
	private boolean isSmartLicensingEnabled() throws RemoteException {

		Optional<RMIRemoteSmartLicense> maybeRMIRemoteSmartLicense = SmartLicenseUtil.getRMIRemoteSmartLicense();
		// An unreachable service counts as disabled, while a failed remote call propagates as
		// RemoteException to the caller.
		if(maybeRMIRemoteSmartLicense.isPresent()){
			return maybeRMIRemoteSmartLicense.get().isEnabled();
		}
		return false;
	}

	
	/**
	 * It pings the URL and return true if it is reachable.
	 * An optional proxy is enabled if it is present.
	 * 
	 * @return true (if URL is reachable),
	 * 		   false (otherwise)
	 */
	private boolean isReachable(String url, Optional<Proxy> optionalProxy) throws MalformedURLException, IOException {
		// The URL must be https, because the connection is cast to HttpsURLConnection.
		HttpsURLConnection conn = null;
		if(optionalProxy.isPresent()){
			conn = (HttpsURLConnection) new URL(url).openConnection(optionalProxy.get());
		}else{
			conn = (HttpsURLConnection) new URL(url).openConnection(); //with no proxy
		}
		// OPTIONS is used instead of GET, so the probe asks only what the resource supports.
		conn.setRequestMethod("OPTIONS");//OPTIONS request indicates the methods that are supported by resource
		
		// getResponseCode performs the request, and connect or read errors surface here as
		// IOException.
		int respCode=conn.getResponseCode();
		AppAdminUtil.log(String.format("Response code when trying to reach %s is %s", url,respCode));
		return (respCode == 200);
	}
	
	
	private String displayBackUpInProgressErrorMsg(HttpServletRequest request, HttpServletResponse response, Model model) {
		// The config page is rebuilt with ERROR and the backup message, so form-based actions show
		// the refusal inline instead of as a JSON body.
		request.setAttribute("result", ResultType.ERROR.toString());
		request.setAttribute("msg", "Backup/Restore operation is in progress. Configuration changes are not allowed.");
		return displaySmartLicenseConfig(request,response,model);
	}
 

	/**
	 * @return true , if backup/restore process is in-progress or else false
	 */
	private boolean isArchiveInProgress() {
		// Any non-blank archive request value means a backup or restore is running; a null or
		// blank value means none is.
		return StringUtils.isNotBlank(AppAdminUtil.getArchiveRequestValue());
	}
	private Optional<String> getDeploymentType() {
		Optional<String> deploymentType = Optional.absent();
		// A valid current license decides the type directly: IP_IVR for an IVR license, otherwise
		// UCCX. Only without a valid license is the inactive version consulted.
		if(LicenseUtil.isLicenseValid()){
			deploymentType = LicenseUtil.isIVRLicense()?Optional.of(SmartLicenseConstants.DEPLOYMENT_TYPE.IP_IVR.toString()):Optional.of(SmartLicenseConstants.DEPLOYMENT_TYPE.UCCX.toString());
		}else{
			deploymentType= getDeploymentTypeFromInactiveVersion();
		}
		return deploymentType;
	} 
	
	/**
	 * @return true (if deployment type of the system is IP_IVR)
	 * 		   false (otherwise)
	 */
	private boolean isIPIVRdeploymentType(){
		Optional<String> depType = getDeploymentType();
		// Absent is logged as "null", and both absent and UCCX lead to false.
		AppAdminUtil.log("Retrieved deployment type is "+(depType.isPresent()?depType.get().toString():"null"));
		return depType.isPresent() && SmartLicenseConstants.DEPLOYMENT_TYPE.IP_IVR.toString().equals(depType.get());
		 
	}

	/**
	 * 1."Cisco Unified IP IVR", indicating IP_IVR.
	 * 2. "None", indicating fresh install state. Hence, deployment type is absent.
	 * 3. Anything else, indicating UCCX.
	 *  
	 * @return deployment type of the Inactive version, if present.
	 * 		   absent, otherwise.
	 */
	private Optional<String> getDeploymentTypeFromInactiveVersion() {
		Optional<String> deploymentType = Optional.<String>absent();
		try {
			// The license of the inactive version is read, so the deployment type can still be
			// found when the active version has no valid license.
			LicenseImpl licImpl = new LicenseImpl(true);
			LicenseInfo licInfo = new LicenseInfo(licImpl.fetchLicenseForInactiveVersion());
			String packageName = licInfo.getLicensePackage();
			
			// Both comparisons ignore case, so any casing of these package names matches.
			if("Cisco Unified IP IVR".equalsIgnoreCase(packageName)){
				deploymentType = Optional.of(SmartLicenseConstants.DEPLOYMENT_TYPE.IP_IVR.toString());
			}else if (!"None".equalsIgnoreCase(packageName)) {
				deploymentType = Optional.of(SmartLicenseConstants.DEPLOYMENT_TYPE.UCCX.toString());
			}else{
				AppAdminUtil.log(String.format("Unexpected package name: %s obtained while getting the deployment type from incative version", packageName));
			}
		}catch(Exception e) {
			AppAdminUtil.log("Failed to get the deployment type from the inactive version",e);
		}
		return deploymentType;
	}


	/**
	 * Validates the current entitlements before registration.
	 *  
	 * @return result of the entitlement validation,
	 * 		   ERROR if the validation could not be performed
	 */
	private ResultType checkRegisterPrerequisite() {
		Optional<RMIRemoteSmartLicense> maybeRMIRemoteSmartLicense = SmartLicenseUtil.getRMIRemoteSmartLicense();
		ResultType result;
		if(maybeRMIRemoteSmartLicense.isPresent()){
			try {
				// The remote validation result decides the register page state directly. A
				// RemoteException or a missing handle both become ERROR.
				SmartLicenseResponse slResponse = maybeRMIRemoteSmartLicense.get().validateCurrentEntitlements();
				AppAdminUtil.log("Response for Entitlement validation is:"+slResponse.toString());
				result = slResponse.getResutlType();
			} catch (RemoteException e) {
				AppAdminUtil.log("Exception occured while validating current Entitlements", e);
				result=ResultType.ERROR;
			}
		}else{
			AppAdminUtil.log("Unable to get RMIRemoteSmartLicense");
			result=ResultType.ERROR;
		}
		return result;
	}

	/**
	 * Classifies the licensed state of system into one of the following states:
	 * fresh install, smart licensing, no valid license, traditional license.
	 * 
	 * @return the license state, absent if it could not be found
	 */
	private Optional<String> getLicenseStateOfTheSystem() {
		Optional<String> licenseState = Optional.absent();
		
		try{
			// The checks run in priority order: fresh install, then smart licensing enabled, then
			// no valid license, then a valid traditional license. Example: a fresh install with
			// smart licensing enabled still reports "nolicense_freshinstall".
			if(isSystemInFreshInstallState()){
				licenseState = Optional.of("nolicense_freshinstall");
			}else if(isSmartLicensingEnabled()){
				licenseState = Optional.of("smartlicense");
			}else if(!LicenseUtil.isLicenseValid()){
				licenseState = Optional.of("novalidlicense");
			}else if(LicenseUtil.isLicenseValid()){
				licenseState = Optional.of("traditionallicense");
			}else{  
				AppAdminUtil.log("Failed to find the license state of the system");
			}
		}catch(Exception e){
			// A RemoteException from isSmartLicensingEnabled lands here and leaves the state
			// absent, so the JSP gets no "license_state".
			AppAdminUtil.log("Failed to find the license state of the system",e);
		}
		return licenseState;
	}


	/**
	 * @return true (if AppAdministration is in FRESH_INSTALL state),
	 * 		   false (otherwise)
	 */
	private boolean isSystemInFreshInstallState() {
		try { 
			// The state is always read from the publisher node's setup config, whichever node is
			// serving the request.
			int nodeId = Cluster.getCluster().getVosPublisherNode().getId();
			AppAdminSetupConfig nodeSetup = AppAdminSetupConfig.getAppAdminSetupConfig(nodeId);
			String nodeSpecificSetupStatus=nodeSetup.getSetupState();
			AppAdminUtil.log("Publisher node setup state is:"+nodeSpecificSetupStatus);
			// The comparison ignores case; any failure to read the setup config, including a null
			// state, counts as not fresh install.
			return nodeSpecificSetupStatus.equalsIgnoreCase("FRESH_INSTALL");
		} catch (Exception e) {
			AppAdminUtil.log("Failed to find out the AppAdminSetupConfig state",e);
			return false;
		}
	}

	/**
	 * Compares the newLicenseType with the persisted license Type
	 * Note: If the current license type is absent, then, license must be considered to be changed.
	 * 
	 * @param newLicenseType
	 * @return true (if license is changed),
	 * 		   false (otherwise)
	 */
	private boolean isLicenseChanged(String newLicenseType) {
		Optional<String> mayBeCurrentLicTypeObj = getSmartLicenseConfig();
		// Example: a persisted license whose text differs from the submitted one only in letter
		// case counts as unchanged, and a missing persisted config always counts as changed.
		boolean licenseChanged = mayBeCurrentLicTypeObj.isPresent()?
				!mayBeCurrentLicTypeObj.get().equalsIgnoreCase(newLicenseType):true;
			
		return licenseChanged;
	}
}
