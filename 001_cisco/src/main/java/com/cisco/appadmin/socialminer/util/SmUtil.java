/*
 * Static helpers for an admin module that talks to an SM server. They build HTTP URLs for the
 * cluster's publisher and subscriber nodes from keys in appadmin.properties, copy stored chat and
 * channel config into an SmModel, and map failed calls to message keys. The URL getters pick a
 * node address, try to turn it into a canonical host name, and pass it to buildHttpUrl, which adds
 * a protocol, an optional port and a path. The email helpers read email CSQs through a
 * profile-scoped CSQHome and either form feed URLs or build feed payloads merged with feeds
 * already known. Nothing is cached, so each call reads the cluster, config or database again.
 */
package com.cisco.appadmin.socialminer.util;

import com.cisco.appadmin.socialminer.model.SmModel;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.Node;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.chat.ChannelParametersConfig;
import com.cisco.crs.chat.ChatSocialMinerConfig;
import com.cisco.crs.cluster.config.NodeConfig;
import com.cisco.log.DebugLevel;
import com.cisco.log.LogLevels;
import com.cisco.persistence.Provider;
import com.cisco.persistence.dao.ResourceDAO;
import com.cisco.persistence.entities.ChannelProviderEntity;
import com.cisco.uccx.rest.client.SmRestClient;
import com.cisco.uccx.rest.sm.exception.SmException;
import com.cisco.uccx.rest.sm.model.SmCampaign;
import com.cisco.uccx.rest.sm.model.SmFeed;
import com.cisco.uccx.rest.sm.model.SmNotification;
import com.cisco.util.Properties;
import com.cisco.wf.admin.iaq.CsqType;
import com.cisco.wf.admin.iaq.EventServiceDeskData;
import com.cisco.wf.admin.iaq.RoutingType;
import com.cisco.wf.admin.icd.CSQHome;
import com.cisco.wf.admin.util.SocialMinerConfigurationUtil;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * Has only static members and keeps no state, so its methods can be called in any order.
 */
public class SmUtil {
	
	 // Exception keys
	private static final String ERROR_DB_DOWN = "error.DB.down";
	/**
	 * Message keys returned by the two getErrorKey methods; callers receive these keys rather than
	 * error text.
	 */
	private static final String SM_AUTH_ERROR = "sm.auth.error";
	private static final String SM_TIMEOUT_ERROR = "sm.timeout.error";
	private static final String ERROR_GENERIC = "error.generic";
	public static final String SM_API_ERROR = "sm.api.error";
	public static final String SM_XMPP_ERROR = "sm.xmpp.error";
	public static final String SM_RUNTIME_ERROR = "sm.runtime.error";
	private static final String SM_DOWN_ERROR = "sm.down.error";
	private static final String SM_CERT_ERROR = "sm.cert.error";	
	
	// property keys used to build the CCX and SM HTTP urls
	 private static final String SM_CCX_PROTOCOL = "SM_CCX_PROTOCOL";
	 private static final String SM_PROTOCOL = "SM_PROTOCOL";
	 private static final String SM_CCX_PORT = "SM_CCX_PORT";
	 private static final String SM_PORT = "SM_PORT";
	 /**
	  * Name of the properties file every URL builder reads; the keys above are looked up in it and
	  * never used as literal URL parts.
	  */
	 private static final String APPADMIN_PROPERTIES = "appadmin.properties";
	 private static final String SM_CCX_HTTPURL = "SM_CCX_HTTPURL";
	 private static final String SM_BASE_URI = "SM_BASE_URI";
	 private static final String SM_FEED_PATH = "SM_FEED_PATH";
	 private static final String CCX_CHAT_WEBHOOK_URL = "CCX_CHAT_WEBHOOK_URL";
	
	 
	 	/**
	 	 * Builds the publisher node's URL and prefers its canonical host name; if resolving the
	 	 * address throws, the raw IP is used in the same URL shape instead.
	 	 */
	 	public static String getPubHttpUrl() {
	 		String pubNodeIp = Cluster.getCluster().getVosPublisherNode().getAddress().getHostAddress();
	 		try {
	 			String hostnameCanonical = getFQDN(pubNodeIp);
	 			return buildHttpUrl(hostnameCanonical, SM_CCX_PROTOCOL, SM_CCX_PORT, SM_CCX_HTTPURL);
	 		} catch (UnknownHostException e) {
	 			log("getPubHttpUrl(): Exception - " + e.getMessage());
	 		}
	 		// just another fall back
	 		return buildHttpUrl(pubNodeIp, SM_CCX_PROTOCOL, SM_CCX_PORT, SM_CCX_HTTPURL);
	 	}
	 
	 	/**
	 	 * getByName on an IP literal does not query DNS. getCanonicalHostName then does a reverse
	 	 * lookup and returns the IP text itself when no name is found, so the result may still be
	 	 * an IP.
	 	 */
	 	private static String getFQDN(String nodeIp) throws UnknownHostException {
			InetAddress address = InetAddress.getByName(nodeIp);
			String hostnameCanonical = address.getCanonicalHostName();
			log("getFQDN(): IP - " + nodeIp + ", FQDN is - " + hostnameCanonical);			
			return hostnameCanonical;
		}
		    
	 	/**
	 	 * Same as getPubHttpUrl but for the first non-publisher node. On a one-node cluster
	 	 * getSubNodeIp returns null, and getByName(null) resolves to the loopback address instead
	 	 * of throwing.
	 	 */
	 	public static String getSubHttpUrl() {
	 		String subNodeIp = getSubNodeIp();
	 		try {
	 			String hostnameCanonical = getFQDN(subNodeIp);
	 			return buildHttpUrl(hostnameCanonical, SM_CCX_PROTOCOL, SM_CCX_PORT, SM_CCX_HTTPURL);
	 		} catch (UnknownHostException e) {
	 			log("getSubHttpUrl(): Exception - " + e.getMessage());
	 		}
	 		// just another fall back
	 		return buildHttpUrl(subNodeIp, SM_CCX_PROTOCOL, SM_CCX_PORT, SM_CCX_HTTPURL);
	 	}
	 	
		/**
		 * Uses the publisher's canonical host name directly, with no IP fallback, and reads the
		 * webhook path key instead of SM_CCX_HTTPURL.
		 */
		public static String getChatWebHookDefaultUrl() {
			String pubNodeHostName = Cluster.getCluster().getVosPublisherNode().getAddress().getCanonicalHostName();
			return buildHttpUrl(pubNodeHostName, SM_CCX_PROTOCOL, SM_CCX_PORT, CCX_CHAT_WEBHOOK_URL);
		}

		/**
		 * Returns an empty string, not null, when the cluster has one node. Otherwise it returns
		 * the webhook URL for the first non-publisher node the iterator yields.
		 */
		public static String getChatWebHookAlternateUrl() {
			String alternateUrl = "";
			int noOfNodes = Cluster.getCluster().getNodeCount();
			if (noOfNodes > 1) {
				Iterator it = Cluster.getCluster().getNodes();
				while (it.hasNext()) {
					Node node = (Node) it.next();
					if (!node.isVosPublisherNode()) {
						String subNodeHostName = node.getAddress().getCanonicalHostName();						
						alternateUrl = buildHttpUrl(subNodeHostName, SM_CCX_PROTOCOL, SM_CCX_PORT, CCX_CHAT_WEBHOOK_URL);
						break;
					}
				}
			}
			return alternateUrl;
		}
		
	 	/**
	 	 * Returns null when no node other than the publisher exists.
	 	 */
	 	private static String getSubNodeIp() {
			String subNodeIp = null;
			Iterator it = Cluster.getCluster().getNodes();
			while (it.hasNext()) {
				Node node = (Node) it.next();
				if (!node.isVosPublisherNode()) {
					subNodeIp = node.getAddress().getHostAddress();
					break;
				}
			}
			return subNodeIp;
		}
	 	
	 	public static String buildHttpUrl(String ip, String protocol, String port, String baseUrl) {
			String url = null;
			StringBuilder sb = new StringBuilder();
			Properties properties = null;
			try {
				properties = Config.getProperties(APPADMIN_PROPERTIES);
				sb.append(properties.getProperty(protocol));
				sb.append(ip);
				// The port parameter is reused to hold the looked-up value. When that value is
				// absent or empty, the colon and port are both left out.
				port = properties.getProperty(port);
				if (port != null && !port.isEmpty()) {
					sb.append(':');
					sb.append(port);
				}
				sb.append(properties.getProperty(baseUrl));

			} catch (Exception e) {
				log("buildHttpUrl(): Exception - " + e.getMessage());
			}
			url = sb.toString();
			log("buildHttpUrl(): " + url);
			return url;
		}
	 	
	 	/**
	 	 * Names and descriptions come from SM properties held by the REST client, while ref URLs,
	 	 * change stamps and timeouts come from the two config objects. The campaign's feed list
	 	 * holds only the feed's ref URL, and each notification carries its campaign's URL, so the
	 	 * objects are linked only through these URLs.
	 	 */
	 	public static SmModel copyToModel(ChatSocialMinerConfig smConfig, ChannelParametersConfig generalChannelParamsConfig, SmRestClient smRestClient) {
	 		SmModel smModel = new SmModel();
			
			// Initialize the new Feed object
			SmFeed smFeed = new SmFeed();
			smFeed.setName(smRestClient.getSmProperty("SM_FEED_NAME"));
			smFeed.setDescription(smRestClient.getSmProperty("SM_FEED_DESC"));
			// Initialize the new Campaign object
			SmCampaign smCampaign = new SmCampaign();
			smCampaign.setName(smRestClient.getSmProperty("SM_CAMPAIGN_NAME"));
			smCampaign.setDescription(smRestClient.getSmProperty("SM_CAMPAIGN_DESC"));
						
			SmNotification notification = new SmNotification();
			notification.setName(smRestClient.getSmProperty("SM_NOTIFICATION_NAME"));
			notification.setDescription(smRestClient.getSmProperty("SM_NOTIFICATION_DESC"));
			
			// Initialize the new email Campaign object
			SmCampaign smEmailCampaign = new SmCampaign();
			smEmailCampaign.setName(smRestClient.getSmProperty("SM_EMAIL_CAMPAIGN_NAME"));
			smEmailCampaign.setDescription(smRestClient.getSmProperty("SM_EMAIL_CAMPAIGN_DESC"));
			
			SmNotification emailNotification = new SmNotification();
			emailNotification.setName(smRestClient.getSmProperty("SM_EMAIL_NOTIFICATION_NAME"));
			emailNotification.setDescription(smRestClient.getSmProperty("SM_EMAIL_NOTIFICATION_DESC"));
				
			// Copy config data to SmModel
			smModel.setIpAddress(smConfig.getIPAddress());
			smModel.setUserId(smConfig.getUsername());
			smModel.setPassword(smConfig.getPassword());
			smModel.setChatNoAnswerTimeout(generalChannelParamsConfig.getChatJoinTimeOut());
			smModel.setInactivityTimeout(generalChannelParamsConfig.getChatInactivityTimeOut());
			smFeed.setRefURL(smConfig.getFeedURL());
			// The feed gets the timeouts multiplied by 60, while the model keeps the raw values; a
			// stored join timeout of 5 becomes 300 on the feed.
			smFeed.setChatInactivityTimeout(generalChannelParamsConfig.getChatInactivityTimeOut()*60);
			smFeed.setChatJoinTimeout(generalChannelParamsConfig.getChatJoinTimeOut()*60);
			// Change stamps are boxed as Long and sent as decimal strings.
			smFeed.setChangeStamp(Long.valueOf(smConfig.getFeedChangeStamp()).toString());
			
			smModel.setFeed(smFeed);
						
			smCampaign.setRefURL(smConfig.getCampaignURL());
			smCampaign.setChangeStamp(Long.valueOf(smConfig.getCampaignChangeStamp()).toString());
			smCampaign.setFeeds(Arrays.asList(smFeed.getRefURL())); // Update with the feedURL.
			smModel.setCampaign(smCampaign);
			
			notification.setRefURL(smConfig.getNotificationURL());
			notification.setCampaignUrl(smConfig.getCampaignURL());
			notification.setChangeStamp(Long.valueOf(smConfig.getNotificationChangeStamp()).toString());
			
			smModel.setNotification(notification);
			
			smEmailCampaign.setRefURL(smConfig.getEmailCampaignURL());
			smEmailCampaign.setChangeStamp(Long.valueOf(smConfig.getEmailCampaignChangeStamp()).toString());
			smModel.setEmailCampaign(smEmailCampaign);
			
			emailNotification.setRefURL(smConfig.getEmailNotificationURL());
			emailNotification.setCampaignUrl(smConfig.getEmailCampaignURL());
			emailNotification.setChangeStamp(Long.valueOf(smConfig.getEmailNotificationChangeStamp()).toString());
			smModel.setEmailNotification(emailNotification);

			return smModel;
	 	}
	 	
	 	 /**
	 	  * Returns true only when more than one node config exists. A null array, a single config
	 	  * or any exception while reading config all give false.
	 	  */
	 	 public static Boolean isHaSetup() {
		        log ("SmUtil.isHaSetup()- checking.");
		        try {
		        	Config[] nodeConfigs = NodeConfig.getAllNodeConfig();
		        	if (nodeConfigs != null && nodeConfigs.length > 1) {
		        		log ("SmUtil.isHaSetup()- true");
		        		return true;
		        	}
		        } catch (Exception e) {
		        	log ("SmUtil.isHaSetup() - ConfigNotFoundException: " + e.getMessage());
		        } 
		        
		        log ("SmUtil.isHaSetup()- false");
		        return false;
		    }		 	
	 	/**
	 	 * Codes are compared as exact strings. 404, 403, 503, 504 and 301 map to the down key, 401
	 	 * to the auth key and 407 to the timeout key. Any other code, or a null code, keeps the
	 	 * generic key.
	 	 */
	 	public static String getErrorKey(SmException e) {
			String errorCode = e.getErrorCode();
			String errorKey = ERROR_GENERIC;
			log("SmUtil.getErrorKey() - SmException: " + errorCode + ": " + e.getErrorMessage());
			if (errorCode != null) {
				if ("404".equals(errorCode)) {
					errorKey = SM_DOWN_ERROR;
				} else if ("401".equals(errorCode)) { // Auth error
					errorKey = SM_AUTH_ERROR;
				} else if ("407".equals(errorCode)) {
					errorKey = SM_TIMEOUT_ERROR;
				} else if ("403".equals(errorCode)) {
					// permission denied
					// SM server is not reachable.
					errorKey = SM_DOWN_ERROR;
				} else if ("503".equals(errorCode)) {
					// Service not available
					// SM server is not reachable.
					errorKey = SM_DOWN_ERROR;
				} else if ("504".equals(errorCode)) {
					// Gateway timeout
					// SM hostname is not known or reachable
					errorKey = SM_DOWN_ERROR;
				} else if ("301".equals(errorCode)) {
					// Moved permanently
					// SM server is not reachable
					errorKey = SM_DOWN_ERROR;
				}
			}	
			log("SmUtil.getErrorKey() -  Error key - " + errorKey);
			return errorKey;
		}
	 	
		/**
		 * Classifies the error by its innermost cause. getRootCause returns null when t has no
		 * cause, so only a cause-less SmException reaches the status-code mapping. An SmException
		 * that wraps another exception is classified by that cause instead.
		 */
		public static String getErrorKey(Throwable t) {
			String errorKey = ERROR_GENERIC;
			Throwable rootCause = ExceptionUtils.getRootCause(t);
			log("SmUtil.getErrorKey() - Exception: root cause is " + rootCause);
			if (rootCause == null && t instanceof SmException) {
				return getErrorKey((SmException) t);
			}
			// The network checks are exclusive and are tried in order. A ConfigException root
			// cause maps to the database key, and the listed socket and host errors map to the
			// down key.
			if (rootCause instanceof NoRouteToHostException) {
				log("SmUtil.getErrorKey() - Exception: NoRouteToHostException");
				errorKey = SM_DOWN_ERROR;
			} else if (rootCause instanceof ConfigException) {
				log("SmUtil.getErrorKey() - Exception: ConfigException");
				errorKey = ERROR_DB_DOWN;
			} else if (rootCause instanceof SocketTimeoutException) {
				log("SmUtil.getErrorKey() - Exception: SocketTimeoutException");
				errorKey = SM_DOWN_ERROR;
			} else if (rootCause instanceof ConnectException) {
				log("SmUtil.getErrorKey() - Exception: ConnectException");
				errorKey = SM_DOWN_ERROR;
			} else if (rootCause instanceof UnknownHostException) {
				log("SmUtil.getErrorKey() - Exception: UnknownHostException");
				errorKey = SM_DOWN_ERROR;
			} else if (ExceptionUtils.indexOfType(t.getCause(), SSLException.class) != -1) {
				log("SmUtil.getErrorKey() - Exception caused by SSLException");
				errorKey = SM_CERT_ERROR;
			} 
			log("SmUtil.getErrorKey() -  Error key - " + errorKey);
			return errorKey;
		}		 
	 		
		/**
		 * Prefixes each message so entries from this class can be found in the shared admin log.
		 */
		public static void log (String msg) {
	   	 	AppAdminUtil.log("SmUtil()."+msg);
	    }
	   	  
		public static void log (String msg, Throwable th) {
	   	 	AppAdminUtil.log("SmUtil()."+msg, th);
	    }
	   	  
		/**
		 * Called only for the verbose feed dump at the end of setEmailCcxFeedListAndFeedUrlList.
		 */
		private static void log(String msg, DebugLevel level) {
	   	  	AppAdminUtil.log("SmServiceImpl."+msg, level);
	    }

		
		/**
		 * This method would give the list of email feed URLs 
		 * @return emailFeedURLs
		 */
		public static List<String> constructEmailFeedURLs(ChatSocialMinerConfig smConfig){
			// If the database read fails, the id list stays empty and the method returns an empty
			// list instead of throwing. If the properties file is missing, the feed path stays
			// empty.
			List<String> emailFeedIds = new ArrayList<String>();
			List<String> emailFeedURLs = new ArrayList<String>();
			
			String emailFeedURL = "";
	        String smIp = "";
	        String smFeedPath = ""; 
	        Properties properties = null;
	        
			if(smConfig !=null){
				smIp = smConfig.getIPAddress();        	
			}
			// The base URL is built even when smConfig is null, and the host part is then an empty
			// string.
			String baseHttpSMUrl = buildHttpUrl(smIp, SM_PROTOCOL, SM_PORT, SM_BASE_URI);
			
			try {
				CSQHome csqHome = getCsqHome();
				emailFeedIds = csqHome.getEmailFeedIds();
							
			} catch (SQLException se) {
				log("constructEmailFeedURLs(): " + "Encountered exception - SQLException", se);
			} 
			try {
				properties = Config.getProperties(APPADMIN_PROPERTIES);				
			} catch (ConfigNotFoundException e) {
				log("constructEmailFeedURLs(): " + "Encountered exception - ConfigNotFoundException", e);
			}
			
			if(properties!= null){
				smFeedPath=properties.getProperty(SM_FEED_PATH);
			}			
			
			for(String feedId : emailFeedIds){
				emailFeedURL = baseHttpSMUrl + smFeedPath + feedId;
				emailFeedURLs.add(emailFeedURL);
			}
			
			
			log("constructEmailFeedURLs(): " + "emailFeedURLs:"+emailFeedURLs);
			return emailFeedURLs;
		}
		
		/**
		 * This method would form the email feed objects 
		 */
		public static void setEmailCcxFeedListAndFeedUrlList(ChatSocialMinerConfig smConfig, SmRestClient smRestClient, 
				List<SmFeed> ccxEmailFeeds, List<String> feedURLList, Map<String, SmFeed> smFeedMap) throws SQLException, ConfigNotFoundException {
			
			// Fills the caller's lists in place instead of returning them. Unlike
			// constructEmailFeedURLs, it lets database and config errors reach the caller.
			CSQHome csqHome = getCsqHome();
			SmFeed emailSmFeed;
			SmFeed ccxFeed = null;
			// Lower-cased with the English locale so the default locale cannot change the result.
			// smFeedMap keys must be this lower-case prefix followed by the CSQ id; a tag of
			// Email_ and CSQ id 12 look up email_12.
			String emailFeedTagPrefix = smRestClient.getSmProperty("SM_CCX_EMAIL_CSQ_TAG").toLowerCase(Locale.ENGLISH);

			// Only email CSQs with non-interactive routing are turned into feeds.
			List<EventServiceDeskData> csqList = csqHome.readByCsqCategory(Arrays.asList(CsqType.EMAIL.getType()), 	
					Arrays.asList(RoutingType.NONINTERACTIVE.getRoutingType()));				
			
			for (EventServiceDeskData csq : csqList) {
				ChannelProviderEntity channelProvider = csqHome.readChannelProviderById(csq.getChannelProviderId());
				ccxFeed = SocialMinerConfigurationUtil.prepareSmFeedPayloadObject(csq.getID(), smRestClient, csq, channelProvider);	
				// reuse the ref URL and change stamp of a matching feed already known to SocialMiner
				emailSmFeed = smFeedMap.get(emailFeedTagPrefix + csq.getID());
				// A CSQ with no matching feed is still added to ccxEmailFeeds but adds no URL, so
				// feedURLList can end up shorter than ccxEmailFeeds. Its ref URL and change stamp
				// stay as prepareSmFeedPayloadObject set them.
				if (emailSmFeed != null) {
					ccxFeed.setRefURL(emailSmFeed.getRefURL());
					ccxFeed.setChangeStamp(emailSmFeed.getChangeStamp());
					feedURLList.add(emailSmFeed.getRefURL());
				}
				ccxEmailFeeds.add(ccxFeed);
			}
			log("getEmailCcxFeeds() : emailCcxFeedList: " + ccxEmailFeeds + " List Size = " + ccxEmailFeeds.size() + " feedURLList= " + feedURLList + " feed Url list size= " + feedURLList.size(), LogLevels.XDEBUG);
		}
		
		
		/**
		 * Each call reads the profile id again and creates a new CSQHome scoped to that id.
		 */
		private static CSQHome getCsqHome() throws SQLException {
			int profileID = ((ResourceDAO) Provider.getDAO("ResourceDAO")).getProfileID();
			return new CSQHome(profileID);
		}
}
