/*
 * Spring service that reads and writes the chat gateway configuration through a REST client
 * obtained from ChatConfigUtil. It reads contact service queue data through a DAO from Provider
 * and through ChatHome. Each REST call first reads its connection and read timeouts from
 * "application.MADM.properties", with defaults of 5000 and 7000. getChannelConfig and
 * getGatewayHttpProxy each fetch the whole gateway configuration again and pick one part from it.
 * Failures are handled differently per method: getGatewayConfiguration wraps them in
 * RuntimeException, updateGatewayConfiguration lets them propagate, getCsqName turns them into
 * absent, and validateConfig turns them into a "FAILED_NETWORK" status.
 */
package com.cisco.appadmin.chat.integration.service;

import com.cisco.appadmin.chat.util.ChatConfigUtil;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.Config;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.persistence.Provider;
import com.cisco.persistence.dao.ContactServiceQueueDAO;
import com.cisco.persistence.entities.ContactServiceQueueEntity;
import com.cisco.persistence.entities.CsqNameIdMap;
import com.cisco.uccx.rest.sm.model.ChatGatewayConfig;
import com.cisco.uccx.rest.sm.model.FBMConfig;
import com.cisco.uccx.rest.sm.model.FBMConfigTestStatus;
import com.cisco.wf.admin.icd.ChatHome;
import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service("chatIntegrationService")
public class ChatIntegrationServiceImpl implements ChatIntegrationService {


	/**
	 * Registry key for Provider.getDAO; the result is cast to ContactServiceQueueDAO, so an object
	 * of another type under this key causes a ClassCastException.
	 */
	private static final String CONTACTSERVICEQUEUE_DAO_NAME = "ContactServiceQueueDAO";

	/**
	 * Compares the type case-insensitively and returns the first match, so "chat" matches a
	 * channel typed "CHAT". A fetch failure reaches the caller as a RuntimeException. A null
	 * channelType throws NullPointerException once any channel is examined.
	 */
	@Override
	public Optional<ChatGatewayConfig.Channel> getChannelConfig(String channelType) {
		log("Entering - " + "getChannelConfig(" + channelType + ")");
		Optional<ChatGatewayConfig> optionalGatewayConfig = this.getGatewayConfiguration();
		if(optionalGatewayConfig.isPresent()){
			for (ChatGatewayConfig.Channel channel : optionalGatewayConfig.get().getChannels()) {
				if (channelType.equalsIgnoreCase(channel.getType())) {
					log("Exiting - " + "getChannelConfig(" + channelType + ") - Found: " + channel);
					return Optional.fromNullable(channel);
				}
			}
		}
		log("Exiting - " + "getChannelConfig(" + channelType + ") - Found: None");
		return Optional.absent();
	}

	/**
	 * Returns absent only when the client returns null; any failure, including a bad timeout
	 * property, is logged and rethrown wrapped in RuntimeException.
	 */
	@Override
	public Optional<ChatGatewayConfig> getGatewayConfiguration() {
		log("Entering - " + "getGatewayConfiguration");
		try {
			// Timeouts are read on every call rather than held in a field of this class.
			int connectionTimeout = getPropertyValue("com.cisco.ccbu.uccx.SM_REST_CONNECTION_TIMEOUT", 5000);
			int readTimeout = getPropertyValue("com.cisco.ccbu.uccx.SM_REST_READ_TIMEOUT", 7000);

			return Optional.fromNullable(ChatConfigUtil.getSMRestClient(connectionTimeout, readTimeout).getChatGatewayConfig());

		} catch (Exception e) {
			log("Exiting - " + "getGatewayConfiguration" + " - Found: None");
			log("Failed to get gateway configuration from sm",e);
			throw new RuntimeException(e);
		}
		
	}

	/**
	 * Has no catch, so client and property-parsing exceptions reach the caller, and the success
	 * message is logged only after the update call returns.
	 */
	@Override
	public void updateGatewayConfiguration(ChatGatewayConfig chatGatewayConfig) throws Exception {
		log("Entering - " + "updateGatewayConfiguration");
		int connectionTimeout = getPropertyValue("com.cisco.ccbu.uccx.SM_REST_CONNECTION_TIMEOUT", 5000);
		int readTimeout = getPropertyValue("com.cisco.ccbu.uccx.SM_REST_READ_TIMEOUT", 7000);
		ChatConfigUtil.getSMRestClient(connectionTimeout, readTimeout).updateChatGatewayConfig(chatGatewayConfig);

		log("Updated chat gateway configuration. " + chatGatewayConfig);
		log("Exiting - " + "updateGatewayConfiguration");
	}
	
	/**
	 * Present only when a configuration was returned and its proxy is non-null. A fetch failure
	 * propagates as RuntimeException, and the exit line is logged only on the absent path.
	 */
	@Override
	public Optional<ChatGatewayConfig.HttpProxy> getGatewayHttpProxy() {
		log("Entering - " + "getGatewayHttpProxy");
		Optional<ChatGatewayConfig> optionalGatewayConfig = this.getGatewayConfiguration();
		if(optionalGatewayConfig.isPresent()){
			if(null != optionalGatewayConfig.get().getHttpProxy()){
				return Optional.fromNullable(optionalGatewayConfig.get().getHttpProxy());
			}
		}
		log("Exiting - " + "getGatewayHttpProxy");
		return Optional.absent();
	}


	@Override
	public List<String> getAllChatCsqs() {
		log("Get all Chat Csq's");
		// Delegates to the ChatHome singleton without catching exceptions.
		return ChatHome.getInstance().getAllCsqs();
	}

	
	/**
	 * Any exception, including the NullPointerException thrown when readById returns null, is
	 * printed to standard error and leaves the result absent.
	 */
	@Override
	public Optional<String> getCsqName(int csqId) {

		log("Entering - " + "getCsqName("+csqId+")");

		Optional<String> csqName = Optional.absent();
		try{
			ContactServiceQueueEntity contactServiceQueueEntity = getContactServiceQueueDAO().readById(csqId);
			csqName = Optional.fromNullable(contactServiceQueueEntity.getCsqname());
			
		}catch (Exception e) {
			e.printStackTrace();
		}

		log("Exiting - " + "getCsqName" + " - Found: " + csqName);
		return csqName;
	}

	/**
	 * Builds a name-to-id map from the DAO rows. If two rows share a name, the later one
	 * overwrites the earlier, and DAO exceptions propagate.
	 */
	@Override
	public Map<String, Integer> getCsqNameIdMap() {
		log("Entering - " + "getCsqNameIdMap()");
		
		Map<String, Integer> csqNameIdMap = new HashMap<>();
		List<CsqNameIdMap> csqIdMap = getContactServiceQueueDAO().readAvailableCSQs(50);
		for(CsqNameIdMap csqMap : csqIdMap){
			csqNameIdMap.put(csqMap.getCSQName(), csqMap.getContactServiceQueueID());
		}
		log("Exiting - " + "getCsqNameIdMap()");
		return csqNameIdMap;
	}

	private ContactServiceQueueDAO getContactServiceQueueDAO() {
		return (ContactServiceQueueDAO) Provider.getDAO(CONTACTSERVICEQUEUE_DAO_NAME);
	}

	/**
	 * Never returns null: an absent reply or any client exception becomes a "FAILED_NETWORK"
	 * status. The access token is left out of the log line; only host and port appear.
	 */
	@Override
	public FBMConfigTestStatus validateConfig(String accessToken, boolean isProxyEnabled, String httpProxyHost,
			Integer httpProxyPort) {
		log("Entering - validateConfig(" + httpProxyHost + ",  " + httpProxyPort + ")");
		Optional<FBMConfigTestStatus> testStatus = Optional.absent();
		int connectionTimeout = getPropertyValue("com.cisco.ccbu.uccx.SM_REST_CONNECTION_TIMEOUT", 5000);
		int readTimeout = getPropertyValue("com.cisco.ccbu.uccx.SM_REST_READ_TIMEOUT", 7000);
		// Built outside the try, and the timeout reads above are also outside it, so exceptions
		// from those steps are not converted into a failed status.
		FBMConfig fbmConfig = getFBMConfig(accessToken, isProxyEnabled, httpProxyHost, httpProxyPort);
		try{
			testStatus = ChatConfigUtil.getSMRestClient(connectionTimeout, readTimeout).validateConfig(fbmConfig);
			if(!testStatus.isPresent()){
				testStatus = Optional.of(getFBMConfigTestStatus());
			}
		}catch(Exception e){
			log("Failed to validate configuration ",e);
			testStatus = Optional.of(getFBMConfigTestStatus());
		}
		log("Exiting - validateConfig()");
		return testStatus.get();
	}

	/**
	 * Creates a fresh status each time with only the status field set.
	 */
	private FBMConfigTestStatus getFBMConfigTestStatus() {
		log("Entering - getFBMConfigTestStatus()");
		FBMConfigTestStatus status = new FBMConfigTestStatus();
		status.setStatus("FAILED_NETWORK");
		log("Exiting - getFBMConfigTestStatus()");
		return status;
	}

	/**
	 * Host and port are sent only when the proxy is enabled. When it is enabled, null host or port
	 * values pass through unchanged.
	 */
	private FBMConfig getFBMConfig(final String accessToken, final boolean isProxyEnabled, final String httpProxyHost,
			final Integer httpProxyPort) {
		FBMConfig fbmConfig = new FBMConfig();
		fbmConfig.setAccessToken(accessToken);
		if(isProxyEnabled){
			FBMConfig.HttpProxy proxy = new FBMConfig.HttpProxy();
			proxy.setHostname(httpProxyHost);
			proxy.setPort(httpProxyPort);
			fbmConfig.setHttpProxy(proxy);
		}
		return fbmConfig;
	}

	/**
	 * A missing key yields the default as text, for example "5000", which parses back to 5000. A
	 * missing properties file is caught and keeps the default. A non-numeric value throws
	 * NumberFormatException, which is not caught here.
	 */
	private int getPropertyValue(String propName, int defaultValue) {
		int limitInt = defaultValue;
		try {
			String limit = Config.getProperties("application.MADM.properties").getProperty(propName,String.valueOf(defaultValue));
			limitInt = Integer.valueOf(limit);
		}catch (ConfigNotFoundException e) {
            log("Defaulting value for property: " + propName, e);
        }
		return limitInt;
	}

	/*
	 * Logging methods
	 */
	public static void log(String msg) {
		AppAdminUtil.log(msg);
	}

	/**
	 * Both log overloads forward to AppAdminUtil; this one also passes the throwable along.
	 */
	public static void log(String msg, Throwable ex) {
		AppAdminUtil.log(msg, ex);
	}
}
