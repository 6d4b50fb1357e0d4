package com.cisco.appadmin.sso.util;

import com.cisco.appadmin.sso.model.SSOComponentModel;
import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.ccbu.common.ids.client.IdSClientException;
import com.cisco.ccbu.common.ids.client.models.ApiError;
import com.cisco.ccbu.common.ids.client.util.Utils;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.Node;
import com.cisco.config.Config;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.uccx.rest.client.RestClientException;
import com.cisco.uccx.rest.util.common.CommonRestUtil;
import com.cisco.util.Properties;
import com.cisco.vos.platform.api.manager.ClusterManager;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

/**
 * 
 * This class provide common methods for use in SSO Admin page.
 *
 */
public class SSOUtil 
{
	
	/**
	 * Property keys; those starting with an underscore are suffixes joined to a component name, so
	 * component "A" reads "A_PORT", "A_SSO_CONFIG_REST_PATH" and so on.
	 */
	private static final String APPADMIN_PROPERTIES = "appadmin.properties";
	private static final String APPNAME_LIST = "APPNAME_LIST";
	private static final String CONFIG_REST_PATH = "_SSO_CONFIG_REST_PATH";
	private static final String STATUS_REST_PATH = "_SSO_STATUS_REST_PATH";
	private static final String TEST_REST_PATH = "_SSO_TEST_REST_PATH";
	private static final String APP_PORT = "_PORT";
	private static final String SSO_TEST_TIMEOUT = "SSO_TEST_TIMEOUT";
	private static final String SSO_TEST_COOKIE_POLLING_INTERVAL_IN_SECONDS = "SSO_TEST_COOKIE_POLLING_INTERVAL_IN_SECONDS";
    /**
     * Filled by init() and read by the URL builders; a static boolean starts false, so before
     * init() runs the host name getters treat this node as non-primary.
     */
    private static boolean isPrimaryNode;
    private static String primaryNodeHostName;
    private static String secondaryNodeHostName;
    private static Properties properties = null;
    private static String[] componentNames = null;

	/**
	 * Reloads all shared state on every call, so configuration or cluster changes are seen by the
	 * next public call.
	 */
	private static void init()
	{
		// Must be set before the two host name lookups below, because both branch on it.
		isPrimaryNode = ClusterManager.isPrimaryNode();
        log("SSOUtil::init() isPrimaryNode = "+isPrimaryNode);

        primaryNodeHostName = getPrimaryNodeHostName();
        secondaryNodeHostName = getSecondaryNodeHostName();
        try
        {   
        	// On ConfigNotFoundException the error is only logged and properties keeps whatever
        	// value it already held.
        	properties = Config.getProperties(APPADMIN_PROPERTIES);
        }
        catch(ConfigNotFoundException e)
        {
            log("getAllComponentDetails(): ConfigNotFoundException - ", e);
        }
       
        // Splits APPNAME_LIST on commas without trimming, so "A,B" gives "A" and "B" while "A, B"
        // gives " B" and then reads the key " B_PORT".
        componentNames = getComponentNames(properties);
	}
	
	/**
	 * This method return all information related to each product SSO Configuration API
	 * and Status API.
	 * @return sso component lists
	 */
	public static List<SSOComponentModel> getAllComponentDetails()
	{
        // Refreshes node role, host names and properties before any URL is built.
        init();
        
		String configRestPath = null;
        String statusRestPath = null;
        String componentPort = null;
        SSOComponentModel ssoComponentModel = null;

        List<SSOComponentModel> ssoComponentList = new ArrayList<SSOComponentModel>();
        try
        {   
            for(String componentName :componentNames)
            {
            	componentPort = getComponentPort(properties, componentName);
            	configRestPath = getComponentConfigRestPath(properties, componentName);
            	statusRestPath = getComponentStatusRestPath(properties, componentName);
            	// Builds the entry for the primary host first, so the list alternates primary then
            	// secondary for each component.
            	ssoComponentModel = buildRestUrl(componentName,primaryNodeHostName,componentPort, 
            			configRestPath,statusRestPath);
            	
                // The default IdS URL follows where the code runs, not which host the entry is
                // for: on the primary node the primary host entry gets URL_1, while on the
                // secondary node it gets URL_2, because there the primary host is the other node.
                if(isPrimaryNode)
            	{
            		log("SSOUtil::getAllComponentDetails defaultIDSURI = "+SSOConstants.IDS_DEFAULT_URL_1);
            		ssoComponentModel.setDefaultIdSUrl(SSOConstants.IDS_DEFAULT_URL_1);
            	}
            	else
            	{
            		log("SSOUtil::getAllComponentDetails defaultIDSURI = "+SSOConstants.IDS_DEFAULT_URL_2);
            		ssoComponentModel.setDefaultIdSUrl(SSOConstants.IDS_DEFAULT_URL_2);
            	}
            	ssoComponentList.add(ssoComponentModel);
            	
            	/**
            	 * Build secondary node entries.
            	 */
            	if(secondaryNodeHostName!=null)
            	{
            		ssoComponentModel = buildRestUrl(componentName,secondaryNodeHostName,componentPort, 
                			configRestPath,statusRestPath);
            		
            		if(isPrimaryNode)
                	{
                		log("SSOUtil::getAllComponentDetails defaultIDSURI = "+SSOConstants.IDS_DEFAULT_URL_2);
						ssoComponentModel.setDefaultIdSUrl(SSOConstants.IDS_DEFAULT_URL_2);
                	}
                	else
                	{
                		log("SSOUtil::getAllComponentDetails defaultIDSURI = "+SSOConstants.IDS_DEFAULT_URL_1);
						ssoComponentModel.setDefaultIdSUrl(SSOConstants.IDS_DEFAULT_URL_1);
                	}
            		
                	ssoComponentList.add(ssoComponentModel);
            	}
            }
        }
        catch(MalformedURLException e)
        {
			log("getAllComponentDetails(): MalformedURLException - "+e.getMessage());
        }
        catch(Exception e)
        {
        	log("getAllComponentDetails(): Exception - "+e.getMessage());
        }
		return ssoComponentList;
	}

	
	/**
	 * This method return all information related to each product SSO Test API.
	 * @return sso test component lists
	 */
	public static List<String> getComponentTestURLs()
	{
        init();
        
        String testRestPath = null;
        String componentPort = null;
        String ssoComponentModel = null;

        List<String> ssoComponentList = new ArrayList<String>();
        try
        {   
        	for (String componentName :componentNames)
            {
            	componentPort = getComponentPort(properties, componentName);
            	testRestPath = getComponentTestRestPath(properties, componentName);
            	ssoComponentModel = buildSSOTestUrl(componentName,primaryNodeHostName,
            			componentPort,testRestPath);
            	ssoComponentList.add(ssoComponentModel);
            	
            	/**
            	 * Build secondary node entries.
            	 */
            	if(secondaryNodeHostName!=null)
            	{
            		ssoComponentModel = buildSSOTestUrl(componentName,secondaryNodeHostName,
            				componentPort,testRestPath);
                	ssoComponentList.add(ssoComponentModel);
            	}
            }
        	log("getComponentTestURLs(): ssoComponentList - "+ssoComponentList);
        }
        catch(MalformedURLException e)
        {
            log("getComponentTestURLs(): MalformedURLException - ", e);
        }
        catch(Exception e)
        {
        	log("getComponentTestURLs(): Exception - ", e);
        }
        return ssoComponentList;
	}
	
	/**
	 * This method returns the SSO Test Timeout value.
	 */
	public static String getSSOTestTimeout()
	{		
		init();
		String timeout = properties.getProperty(SSO_TEST_TIMEOUT);
		timeout = (timeout != null)?timeout:SSOConstants.SSO_TEST_TIMEOUT_SECS_DEFAULT;
		return timeout;
	}
	
	/**
	 * This method returns the SSO Test Cookie Polling Interval Value.
	 */
	public static String getSSOTestCookiePollingInetrval()
	{
		init();
		String timeout = properties.getProperty(SSO_TEST_COOKIE_POLLING_INTERVAL_IN_SECONDS);
		timeout = (timeout != null)?timeout:SSOConstants.SSO_TEST_COOKIE_POLLING_INTERVAL_DEFAULT_IN_SECONDS;
		return timeout;
	}
	
	/**
	 * This method return primary host name.
	 * @return primary host name
	 */
	public static String getPrimaryNodeHostName()
	{
		String primaryNodeHostName = null;
		try
		{
			if(isPrimaryNode)
			{
				primaryNodeHostName = getCurrentNodeHostName();
			}
			else
			{
				primaryNodeHostName = getOtherNodeHostName();
			}
			log("getPrimaryNodeHostName(): primaryNodeHostName - "+primaryNodeHostName);
		}
		catch(UnknownHostException e)
		{
			// Only the getOtherNodeHostName path can throw here; the method then returns null.
			log("getPrimaryNodeHostName(): UnknownHostException - "+e.getMessage());
		}
		return primaryNodeHostName;
	}
	
	/**
	 * This method returns secondary node host name.
	 * @return secondary node host name
	 */
	public static String getSecondaryNodeHostName()
	{
		String secondaryNodeHostName = null;
		try
		{
			if(isPrimaryNode)
			{
				secondaryNodeHostName = getOtherNodeHostName();
			}
			else
			{
				secondaryNodeHostName = getCurrentNodeHostName();
			}
			log("getSecondaryNodeHostName(): secondaryNodeHostName - "+secondaryNodeHostName);
		}
		catch(UnknownHostException e)
		{
			log("getSecondaryNodeHostName(): UnknownHostException - "+e.getMessage());
		}
		return secondaryNodeHostName;
	}
	
	/**
	 * 
	 * This method returns current node host name.
	 * @return current node host name
	 */
	public static String getCurrentNodeHostName()
	{
		 	String currentNodeHostName = null;
		 	try
	        {
		        // Turns the local host into its IP text and resolves a name from that address, so
		        // the result comes from a reverse lookup of the IP; if that lookup finds no name,
		        // getHostName returns the IP text itself.
		        InetAddress localHost = InetAddress.getByName(InetAddress.getLocalHost().getHostAddress());
		        currentNodeHostName = localHost.getHostName();
		        log("getCurrentNodeHostName(): currentNodeHostName - "+currentNodeHostName);
	        }
	        catch(UnknownHostException e)
	        {
	            // On failure the error is logged and null is returned rather than thrown.
	            log("getCurrentNodeHostName(): UnknownHostException - "+e.getMessage());
	        }
		 	return currentNodeHostName;
	}
	
	/**
	 * This method returns the other node host name.
	 * @return other node host name
	 * @throws UnknownHostException
	 */
	public static String getOtherNodeHostName()
			throws UnknownHostException
	{
		String otherHostName = null;
		for(Iterator it = Cluster.getCluster().getNodes(); it.hasNext();)
		{
			Node node = (Node)it.next();
			InetAddress tempHostAddr = InetAddress.getByName(node.getAddress().getHostAddress());
			// The local name is resolved again on each pass, so both sides of the comparison use
			// the same reverse lookup.
			if(!tempHostAddr.getHostName().equals(getCurrentNodeHostName()))
			{
				otherHostName = tempHostAddr.getHostName();
			}
		}
		return otherHostName;
	}
	
	/**
	 * This method return product list.
	 * @param properties
	 * @return
	 */
	private static String[] getComponentNames(Properties properties)
	{
		String componentName = null;
        componentName = properties.getProperty(APPNAME_LIST);
        return componentName.split(",");
	}
	
	/**
	 * This method return specific product port information.
	 * @param properties
	 * @param componentName
	 * @return
	 */
	private static String getComponentPort(Properties properties, String componentName)
	{
        return properties.getProperty(componentName+APP_PORT);
	}
	
	/**
	 * This method return specific product SSO Configuration path.
	 * @param properties
	 * @param componentName
	 * @return
	 */
	private static String getComponentConfigRestPath(Properties properties, String componentName)
	{
        return properties.getProperty(componentName+CONFIG_REST_PATH);
	}
	
	/**
	 * This method return specific product SSO status path.
	 * @param properties
	 * @param componentName
	 * @return
	 */
	private static String getComponentStatusRestPath(Properties properties, String componentName)
	{
		String statusRestPath = null;
		statusRestPath = properties.getProperty(componentName+STATUS_REST_PATH);
        return statusRestPath;
	}
	
	/**
	 * This method return specific product SSO test path.
	 * @param properties
	 * @param componentName
	 * @return
	 */
	private static String getComponentTestRestPath(Properties properties, String componentName)
	{
		String testRestPath = null;
		testRestPath = properties.getProperty(componentName+TEST_REST_PATH);
        return testRestPath;
	}
	
	/**
	 * This method creates SSO component model object.
	 * @param componentName
	 * @param hostName
	 * @param port
	 * @param configRestPath
	 * @param statusRestPath
	 * @return
	 * @throws MalformedURLException
	 */
	private static SSOComponentModel buildRestUrl(String componentName, String hostName, 
			String port, String configRestPath, String statusRestPath)
					throws MalformedURLException
	{
		StringBuilder configRestUrl = new StringBuilder();
        StringBuilder statusRestUrl = new StringBuilder();
        SSOComponentModel ssoComponentModel = new SSOComponentModel();
        
        configRestUrl.append(SSOConstants.HTTPS)
        .append(hostName)
        .append(":")
        .append(port)
        .append(configRestPath);
        
        log("getAllComponentDetails(): "+configRestUrl.toString());
        
        statusRestUrl.append(SSOConstants.HTTPS)
        .append(hostName)
        .append(":")
        .append(port)
        .append(statusRestPath);
        
        log("getAllComponentDetails(): "+statusRestUrl.toString());
        
        // Wrapping in java.net.URL parses the text, which is where MalformedURLException can come
        // from.
        ssoComponentModel.setComponentConfigUrl(new URL(configRestUrl.toString()));
        ssoComponentModel.setComponentStatusUrl(new URL(statusRestUrl.toString()));
        // Adds the host to the name, as in "A_node1", so the two entries for one component on
        // different nodes stay distinct.
        ssoComponentModel.setAppName(componentName+"_"+hostName);  
        
        log("getAllComponentDetails() ssoComponentModel: "+ssoComponentModel.toString());
        
        return ssoComponentModel;
	}
	
	/**
	 * This method forms SSO test API for given product.
	 * @param componentName
	 * @param hostName
	 * @param componentPort
	 * @param testRestPath
	 * @return
	 * @throws MalformedURLException 
	 */
	private static String buildSSOTestUrl(String componentName, String hostName, 
			String componentPort,String testRestPath)
			throws MalformedURLException
	{
		StringBuilder testRestUrl = new StringBuilder();
		
		testRestUrl.append(SSOConstants.HTTPS)
		.append(hostName)
		.append(":")
        .append(componentPort)
        .append(testRestPath);
        
        log("buildSSOTestUrl(): "+testRestUrl.toString());
		return testRestUrl.toString();
	}
	
	/**
	 * This method logs the information.
	 * @param msg
	 */
	private static void log(String msg)
	{
		// Prefixes every message with "SSOUtil()." before handing it to the shared application
		// logger.
		AppAdminUtil.log("SSOUtil()."+msg);
	}
	
	/**
	 * This method logs the error.
	 * @param msg
	 */
	private static void log(String msg, Throwable ex)
	{
		AppAdminUtil.log("SSOUtil()."+msg, ex);
	}
	
	/**
	 * This method will authenticate the user credential.
	 * 
	 * @param base64EncodedUserCredential
	 * @return boolean (true or false)
	 * @throws IdSClientException 
	 */
	public static boolean authenticateUserCredential(String base64EncodedUserCredential)
		throws IdSClientException
	{
		boolean loginStatus = false;
		String[] platformAdminCredentials = null;
		String[] base64EncodedUserCredentialArray = null;
		String base64EncodedPlatformAdminCredential = null;
		try
		{
			// Only index 1 of the split is read, so any text after a second space is ignored.
			base64EncodedUserCredentialArray = base64EncodedUserCredential.split(" ");
			//get the platformadmin credentials
			platformAdminCredentials = CommonRestUtil.getPlatformAdminCredentials();
			base64EncodedPlatformAdminCredential = Utils.base64Encode(platformAdminCredentials[0],
					platformAdminCredentials[1], ':');
			log("authenticateUserCredential(): " +
					"Validating user credentials ");				
			if(base64EncodedPlatformAdminCredential.equals(base64EncodedUserCredentialArray[1]))
			{
				loginStatus = true;
			}
		}
		catch (RestClientException e) 
		{
			log("authenticateUserCredential() - RestClientException :" + e.getMessage());
			ApiError error = new ApiError(Utils.Error.CLIENT_ERROR.toString(), e.getMessage());
			throw new IdSClientException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, error);
		}
		catch (Exception e) 
		{
			log("authenticateUserCredential() - Exception :" + e.getMessage());
			ApiError error = new ApiError(Utils.Error.CLIENT_ERROR.toString(), e.getMessage());
			throw new IdSClientException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, error);
		}
		return loginStatus;
	}
	
	/**
	 * This method will return the root domain.
	 * 
	 * @return rootDomain
	 */
	public static String getRootDomain()
	{
   		String rootDomain = null;   	
	   	try
		{
			// Resolves only the short name before the first dot, so the canonical name comes from
			// the resolver rather than from the local name as configured.
			InetAddress addr = InetAddress.getByName(
					InetAddress.getLocalHost().getHostName().split("\\.")[0]);
			String domainName = addr.getCanonicalHostName();
			log("getRootDomain(): Canonical Host name of the client is - "+ domainName);
			if(!Utils.checkIPAddr(domainName))
				{
					// For "node1.example.com" the result is ".example.com"; a name with no dot is
					// returned whole.
					if (domainName.indexOf('.') > -1) {
					domainName = domainName.substring(domainName.indexOf('.'), domainName.length());
					}
				log("getRootDomain(): Root domain name is - "+domainName);
				rootDomain = domainName;
			}
		}
		catch(UnknownHostException e)
		{
			log("getRootDomain(): Error occured while finding the root domain - ", e);
		}
	   return rootDomain;
	}
}
