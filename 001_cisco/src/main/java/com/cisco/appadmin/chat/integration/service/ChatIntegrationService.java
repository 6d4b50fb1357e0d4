package com.cisco.appadmin.chat.integration.service;

import com.cisco.uccx.rest.sm.model.ChatGatewayConfig;
import com.cisco.uccx.rest.sm.model.FBMConfigTestStatus;
import com.google.common.base.Optional;

import java.util.List;
import java.util.Map;

/**
 * Lookups return Guava Optional and use absent, not null, when nothing is found. In validateConfig
 * the token parameter is named fbmToken here and accessToken in the implementation.
 */
public interface ChatIntegrationService {
	
	/**
	 * Get the configured HTTP Proxy for the Chat Gateway.
	 * @return the proxy, or absent if none is configured
	 */
	public Optional<ChatGatewayConfig.HttpProxy> getGatewayHttpProxy();
	
	/**
	 * Get the configuration details for a Chat channel. 
	 * @return the channel of the given type, or absent if none matches
	 */
	public Optional<ChatGatewayConfig.Channel> getChannelConfig(String channelType);
	
	/**
	 * Get the Chat gateway configuration 
	 * @return the gateway configuration, or absent if none is returned
	 */
	public Optional<ChatGatewayConfig> getGatewayConfiguration();

	/**
	 * Update the Chat gateway configuration
	 * @throws Exception if the update fails
	 */
	public void updateGatewayConfiguration(ChatGatewayConfig chatGatewayConfig) throws Exception ;
	
	/**
	 * Get all Chat CSQ's 
	 * @return the CSQ names
	 */
	public List<String> getAllChatCsqs(); 
	
	/**
	 * Get Name of a CSQ
	 * @return the CSQ name, or absent if it cannot be read
	 */
	public Optional<String> getCsqName(int csqId);
	
	/**
	 * Gets a {@link Map} of CSQ names to CSQ ids
	 * @return the map of names to ids
	 */
	public Map<String, Integer> getCsqNameIdMap();
	
	/**
	 * Validate FBM configuration
	 * @return the test status
	 */
	public FBMConfigTestStatus validateConfig(String fbmToken, boolean isProxyEnabled, String httpProxyHost, Integer httpProxyPort);
	
	
	
}
